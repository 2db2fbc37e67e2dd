/*
 * Shows a picker dialog of light colors in three sections: sixteen static colors, sixteen dynamic
 * color groups and, for deviceType 1, four custom color groups. Each tap is reported to an
 * UpdateListOfColor listener as a category string ("staticColor", "dynamicColor" or "customColor")
 * plus a zero-based index. A constructor resolves the controller, and a sub-device when the base
 * type is 0xC0, before initView runs. initView binds the views, paints the shared ApplicationUtil
 * palettes and marks the entry passed in as already chosen. After that, onClick forwards each
 * pick, and changeBackgroudBorder clears the borders through the setColorGroupNormal helpers
 * before marking the new pick.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.entity.ModeTabListViewItemEntity;
import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.fragment.loop.LoopDataUtils;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.view.TouchInterceptGridView;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener. Every tile container, back and cancel are wired to this object,
 * and onClick tells them apart by view id. Adding a tile therefore needs both a listener
 * registration in initView and a matching case in onClick.
 */
public class ModeColorSelectorDialog extends Dialog implements OnClickListener {
	/**
	 * Controller taken from ApplicationUtil.controllersList by the id given to a constructor. On
	 * the non-relay path, initView reads its isDynamicQueryFinished flag and its modeData. On the
	 * relay path it is used only to check the base type and reach subDevices.
	 */
	private SkyDanceController controller;
	/**
	 * Cancel label; a tap reaches onClick and dismisses the dialog, like the back container,
	 * without calling the listener.
	 */
	private TextView cancle;
	/**
	 * Height argument handed to every setGridViewAdapter call for the dynamic and custom grids;
	 * nothing in this class changes it from 1, so all grids receive the same value.
	 */
	private int gridViewHeight = 1;
	/**
	 * Kept from the constructor only to be passed into the grid adapters.
	 */
	private Context context;
	/**
	 * Decides how initView builds the custom section: 0 hides it, 1 fills and wires it, and any
	 * other value keeps the layout's own visibility and leaves the custom fields null.
	 * changeBackgroudBorder also checks it before resetting the custom grids.
	 */
	private int deviceType;
	// 颜色选择后的回调接口
	private UpdateListOfColor updateListOfColor;
	// 静态
	private ImageView staticColor1, staticColor2, staticColor3, staticColor4,
			staticColor5, staticColor6, staticColor7, staticColor8,
			staticColor9, staticColor10, staticColor11, staticColor12,
			staticColor13, staticColor14, staticColor15, staticColor16;
	/**
	 * Static tiles come in pairs with the same number. The LinearLayout is the click target, while
	 * the ImageView shows the color as its background and the selection border as its image.
	 * Marking a static pick therefore changes the ImageView, not the container.
	 */
	private LinearLayout static1, static2, static3, static4, static5,
			static6, static7, static8, static9, static10, static11, static12,
			static13, static14, static15, static16;
	// 动态
	private TouchInterceptGridView dynamicColor1, dynamicColor2, dynamicColor3,
			dynamicColor4, dynamicColor5, dynamicColor6, dynamicColor7,
			dynamicColor8, dynamicColor9, dynamicColor10, dynamicColor11,
			dynamicColor12, dynamicColor13, dynamicColor14, dynamicColor15,
			dynamicColor16;
	/**
	 * Dynamic tiles pair a clickable LinearLayout with a grid of the same number. Here the
	 * container itself carries the normal or selected border as its background, while the grid
	 * holds that group's swatches.
	 */
	private LinearLayout dynamic1, dynamic2, dynamic3, dynamic4, dynamic5,
			dynamic6, dynamic7, dynamic8, dynamic9, dynamic10, dynamic11,
			dynamic12, dynamic13, dynamic14, dynamic15, dynamic16;
	// 自定义
	private LinearLayout custom;
	/**
	 * Back container; like cancel, it only dismisses the dialog.
	 */
	private LinearLayout back;
	/**
	 * Custom click targets. They are assigned only when initView builds the custom section
	 * (deviceType 1 with the dynamic query finished); otherwise they stay null and have no
	 * listener.
	 */
	private LinearLayout custom1, custom2, custom3, custom4;
	/**
	 * Custom group grids, whose own background holds the colorgroup border drawables. They are
	 * null unless the custom section was built, which is why later code tests customColor1 before
	 * touching them.
	 */
	private TouchInterceptGridView customColor1, customColor2, customColor3,
			customColor4;
	/**
	 * Sub-device taken from controller.subDevices by subControllerId. Only the first constructor
	 * sets it, and only when the controller's base type matches 0xC0.
	 */
	private SkyDanceController subController;
	/**
	 * True exactly when subController was set. initView then reads the query flag and modeData
	 * from the sub-device instead of the controller.
	 */
	private boolean isWifiRelayController;

	/**
	 * Receives each pick as the category string and the zero-based index inside that category; for
	 * example, the fifth dynamic tile arrives as ("dynamicColor", 4).
	 */
	public interface UpdateListOfColor {
		void updateColor(String color, int position);
	}

	/**
	 * Builds the dialog for a controller that may route through a sub-device. Theme, title removal
	 * and layout come first so that findViewById in initView can find the views. The controller
	 * fields are set before initView because it reads them. it and selectedPosition name the entry
	 * to show as already chosen.
	 */
	public ModeColorSelectorDialog(Context context, int theme, int deviceType,
			int controllerId, int subControllerId, String it, int selectedPosition) {
		super(context, theme);
		this.getContext().setTheme(R.style.TimerTheme);
		// Android requires window features to be requested before content is set, so this call has
		// to stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mode_color_selector_dialog);
		this.deviceType = deviceType;
		this.context = context;
		controller = ApplicationUtil.controllersList.get(controllerId);
		// The cast turns 0xC0 into the signed byte value -64, which is how a byte holding those
		// bits compares; without it, a byte could never equal the int 192.
		if (controller.getBaseType() == (byte)0xC0) {
			subController = (SkyDanceController) controller.subDevices
					.get(subControllerId);
			// Set together with subController so that initView can branch on this flag alone.
			isWifiRelayController = true;
		}
		// Runs last, after controller, subController and deviceType are assigned, since it reads
		// all three.
		initView(it, selectedPosition);
	}

	/**
	 * Variant without a sub-device. subController stays null and isWifiRelayController stays
	 * false, so initView takes its data from controller whatever its base type is.
	 */
	public ModeColorSelectorDialog(Context context, int theme, int deviceType, int controllerId, String it, int selectedPosition) {
		super(context, theme);
		this.getContext().setTheme(R.style.TimerTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mode_color_selector_dialog);
		this.deviceType = deviceType;
		this.controller = ApplicationUtil.controllersList.get(controllerId);
		this.context = context;
		initView(it, selectedPosition);
	}

	/**
	 * Binds every view and paints the sixteen static colors. It fills the dynamic grids, and the
	 * optional custom section, only once the relevant device reports its dynamic query finished.
	 * Finally it marks the preselected entry: it names the category and selectedPosition is the
	 * zero-based index within it.
	 */
	private void initView(String it, int selectedPosition) {
		// Cancel and back both lead to dismiss in onClick.
		cancle = (TextView) this.findViewById(R.id.cancel);
		cancle.setOnClickListener(this);

		back = (LinearLayout) this.findViewById(R.id.back);
		back.setOnClickListener(this);

		staticColor1 = (ImageView) this.findViewById(R.id.staticColor1);
		staticColor2 = (ImageView) this.findViewById(R.id.staticColor2);
		staticColor3 = (ImageView) this.findViewById(R.id.staticColor3);
		staticColor4 = (ImageView) this.findViewById(R.id.staticColor4);
		staticColor5 = (ImageView) this.findViewById(R.id.staticColor5);
		staticColor6 = (ImageView) this.findViewById(R.id.staticColor6);
		staticColor7 = (ImageView) this.findViewById(R.id.staticColor7);
		staticColor8 = (ImageView) this.findViewById(R.id.staticColor8);
		staticColor9 = (ImageView) this.findViewById(R.id.staticColor9);
		staticColor10 = (ImageView) this.findViewById(R.id.staticColor10);
		staticColor11 = (ImageView) this.findViewById(R.id.staticColor11);
		staticColor12 = (ImageView) this.findViewById(R.id.staticColor12);
		staticColor13 = (ImageView) this.findViewById(R.id.staticColor13);
		staticColor14 = (ImageView) this.findViewById(R.id.staticColor14);
		staticColor15 = (ImageView) this.findViewById(R.id.staticColor15);
		staticColor16 = (ImageView) this.findViewById(R.id.staticColor16);

		// Containers for the static tiles; these receive the taps, while the ImageViews above only
		// display.
		static1 = (LinearLayout) this.findViewById(R.id.static1);
		static2 = (LinearLayout) this.findViewById(R.id.static2);
		static3 = (LinearLayout) this.findViewById(R.id.static3);
		static4 = (LinearLayout) this.findViewById(R.id.static4);
		static5 = (LinearLayout) this.findViewById(R.id.static5);
		static6 = (LinearLayout) this.findViewById(R.id.static6);
		static7 = (LinearLayout) this.findViewById(R.id.static7);
		static8 = (LinearLayout) this.findViewById(R.id.static8);
		static9 = (LinearLayout) this.findViewById(R.id.static9);
		static10 = (LinearLayout) this.findViewById(R.id.static10);
		static11 = (LinearLayout) this.findViewById(R.id.static11);
		static12 = (LinearLayout) this.findViewById(R.id.static12);
		static13 = (LinearLayout) this.findViewById(R.id.static13);
		static14 = (LinearLayout) this.findViewById(R.id.static14);
		static15 = (LinearLayout) this.findViewById(R.id.static15);
		static16 = (LinearLayout) this.findViewById(R.id.static16);
		// Each registration routes taps to onClick. A container without a registration here would
		// simply ignore taps.
		static1.setOnClickListener((View.OnClickListener) this);
		static2.setOnClickListener((View.OnClickListener) this);
		static3.setOnClickListener((View.OnClickListener) this);
		static4.setOnClickListener((View.OnClickListener) this);
		static5.setOnClickListener((View.OnClickListener) this);
		static6.setOnClickListener((View.OnClickListener) this);
		static7.setOnClickListener((View.OnClickListener) this);
		static8.setOnClickListener((View.OnClickListener) this);
		static9.setOnClickListener((View.OnClickListener) this);
		static10.setOnClickListener((View.OnClickListener) this);
		static11.setOnClickListener((View.OnClickListener) this);
		static12.setOnClickListener((View.OnClickListener) this);
		static13.setOnClickListener((View.OnClickListener) this);
		static14.setOnClickListener((View.OnClickListener) this);
		static15.setOnClickListener((View.OnClickListener) this);
		static16.setOnClickListener((View.OnClickListener) this);

		// The dynamic grids are only looked up here; they get adapters further down, and only if
		// the dynamic query has finished.
		dynamicColor1 = (TouchInterceptGridView) findViewById(R.id.dynamicColor1);
		dynamicColor2 = (TouchInterceptGridView) findViewById(R.id.dynamicColor2);
		dynamicColor3 = (TouchInterceptGridView) findViewById(R.id.dynamicColor3);
		dynamicColor4 = (TouchInterceptGridView) findViewById(R.id.dynamicColor4);
		dynamicColor5 = (TouchInterceptGridView) findViewById(R.id.dynamicColor5);
		dynamicColor6 = (TouchInterceptGridView) findViewById(R.id.dynamicColor6);
		dynamicColor7 = (TouchInterceptGridView) findViewById(R.id.dynamicColor7);
		dynamicColor8 = (TouchInterceptGridView) findViewById(R.id.dynamicColor8);
		dynamicColor9 = (TouchInterceptGridView) findViewById(R.id.dynamicColor9);
		dynamicColor10 = (TouchInterceptGridView) findViewById(R.id.dynamicColor10);
		dynamicColor11 = (TouchInterceptGridView) findViewById(R.id.dynamicColor11);
		dynamicColor12 = (TouchInterceptGridView) findViewById(R.id.dynamicColor12);
		dynamicColor13 = (TouchInterceptGridView) findViewById(R.id.dynamicColor13);
		dynamicColor14 = (TouchInterceptGridView) findViewById(R.id.dynamicColor14);
		dynamicColor15 = (TouchInterceptGridView) findViewById(R.id.dynamicColor15);
		dynamicColor16 = (TouchInterceptGridView) findViewById(R.id.dynamicColor16);

		dynamic1 = (LinearLayout) findViewById(R.id.dynamic1);
		dynamic2 = (LinearLayout) findViewById(R.id.dynamic2);
		dynamic3 = (LinearLayout) findViewById(R.id.dynamic3);
		dynamic4 = (LinearLayout) findViewById(R.id.dynamic4);
		dynamic5 = (LinearLayout) findViewById(R.id.dynamic5);
		dynamic6 = (LinearLayout) findViewById(R.id.dynamic6);
		dynamic7 = (LinearLayout) findViewById(R.id.dynamic7);
		dynamic8 = (LinearLayout) findViewById(R.id.dynamic8);
		dynamic9 = (LinearLayout) findViewById(R.id.dynamic9);
		dynamic10 = (LinearLayout) findViewById(R.id.dynamic10);
		dynamic11 = (LinearLayout) findViewById(R.id.dynamic11);
		dynamic12 = (LinearLayout) findViewById(R.id.dynamic12);
		dynamic13 = (LinearLayout) findViewById(R.id.dynamic13);
		dynamic14 = (LinearLayout) findViewById(R.id.dynamic14);
		dynamic15 = (LinearLayout) findViewById(R.id.dynamic15);
		dynamic16 = (LinearLayout) findViewById(R.id.dynamic16);
		// Dynamic containers are clickable from the start, even when their grids stay empty
		// because the query has not finished.
		dynamic1.setOnClickListener((View.OnClickListener) this);
		dynamic2.setOnClickListener((View.OnClickListener) this);
		dynamic3.setOnClickListener((View.OnClickListener) this);
		dynamic4.setOnClickListener((View.OnClickListener) this);
		dynamic5.setOnClickListener((View.OnClickListener) this);
		dynamic6.setOnClickListener((View.OnClickListener) this);
		dynamic7.setOnClickListener((View.OnClickListener) this);
		dynamic8.setOnClickListener((View.OnClickListener) this);
		dynamic9.setOnClickListener((View.OnClickListener) this);
		dynamic10.setOnClickListener((View.OnClickListener) this);
		dynamic11.setOnClickListener((View.OnClickListener) this);
		dynamic12.setOnClickListener((View.OnClickListener) this);
		dynamic13.setOnClickListener((View.OnClickListener) this);
		dynamic14.setOnClickListener((View.OnClickListener) this);
		dynamic15.setOnClickListener((View.OnClickListener) this);
		dynamic16.setOnClickListener((View.OnClickListener) this);

		// 设备支持的16个静态颜色
		List<RGB> staticColorData = ApplicationUtil.staticColorDevice;
		// Static colors are painted on every path, independent of the query flags, from the shared
		// ApplicationUtil.staticColorDevice list. Entry i goes to staticColor(i+1), so the list
		// needs at least sixteen entries. RGB2Color turns each RGB into the int that
		// setBackgroundColor takes.
		staticColor1.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(0)));
		staticColor2.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(1)));
		staticColor3.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(2)));
		staticColor4.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(3)));
		staticColor5.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(4)));
		staticColor6.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(5)));
		staticColor7.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(6)));
		staticColor8.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(7)));
		staticColor9.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(8)));
		staticColor10.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(9)));
		staticColor11.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(10)));
		staticColor12.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(11)));
		staticColor13.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(12)));
		staticColor14.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(13)));
		staticColor15.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(14)));
		staticColor16.setBackgroundColor(LoopDataUtils
				.RGB2Color(staticColorData.get(15)));

		// 设备支持的16组动态颜色
		if (isWifiRelayController) {
			// Only the sub-device's flag is checked here; the color groups still come from the
			// shared ApplicationUtil.dynamicColorDevice. While the flag is false, the dynamic
			// grids get no adapter and the custom section is never built, which leaves custom1-4
			// and customColor1-4 null.
			if(subController.isDynamicQueryFinished){
				List<List<RGB>> dynamicColorData = ApplicationUtil.dynamicColorDevice;
				// Group i feeds grid i+1; for example, dynamicColorData.get(0) fills
				// dynamicColor1. Sixteen groups are read, and each group's size is written to the
				// debug log under the tag setDynamicColors.
				dynamicColor1.setGridViewAdapter(dynamicColorData.get(0), gridViewHeight,context);
				Log.d("setDynamicColors", "get(0).size()=" + dynamicColorData.get(0).size());
				dynamicColor2.setGridViewAdapter(dynamicColorData.get(1), gridViewHeight,context);
				Log.d("setDynamicColors", "get(1).size()=" + dynamicColorData.get(1).size());
				dynamicColor3.setGridViewAdapter(dynamicColorData.get(2), gridViewHeight,context);
				Log.d("setDynamicColors", "get(2).size()=" + dynamicColorData.get(2).size());
				dynamicColor4.setGridViewAdapter(dynamicColorData.get(3), gridViewHeight,context);
				Log.d("setDynamicColors", "get(3).size()=" + dynamicColorData.get(3).size());
				dynamicColor5.setGridViewAdapter(dynamicColorData.get(4), gridViewHeight,context);
				Log.d("setDynamicColors", "get(4).size()=" + dynamicColorData.get(4).size());
				dynamicColor6.setGridViewAdapter(dynamicColorData.get(5), gridViewHeight,context);
				Log.d("setDynamicColors", "get(5).size()=" + dynamicColorData.get(5).size());
				dynamicColor7.setGridViewAdapter(dynamicColorData.get(6), gridViewHeight,context);
				Log.d("setDynamicColors", "get(6).size()=" + dynamicColorData.get(6).size());
				dynamicColor8.setGridViewAdapter(dynamicColorData.get(7), gridViewHeight,context);
				Log.d("setDynamicColors", "get(7).size()=" + dynamicColorData.get(7).size());
				dynamicColor9.setGridViewAdapter(dynamicColorData.get(8), gridViewHeight,context);
				Log.d("setDynamicColors", "get(8).size()=" + dynamicColorData.get(8).size());
				dynamicColor10.setGridViewAdapter(dynamicColorData.get(9), gridViewHeight,context);
				Log.d("setDynamicColors", "get(9).size()=" + dynamicColorData.get(9).size());
				dynamicColor11.setGridViewAdapter(dynamicColorData.get(10), gridViewHeight,context);
				Log.d("setDynamicColors", "get(10).size()=" + dynamicColorData.get(10).size());
				dynamicColor12.setGridViewAdapter(dynamicColorData.get(11), gridViewHeight,context);
				Log.d("setDynamicColors", "get(11).size()=" + dynamicColorData.get(11).size());
				dynamicColor13.setGridViewAdapter(dynamicColorData.get(12), gridViewHeight,context);
				Log.d("setDynamicColors", "get(12).size()=" + dynamicColorData.get(12).size());
				dynamicColor14.setGridViewAdapter(dynamicColorData.get(13), gridViewHeight,context);
				Log.d("setDynamicColors", "get(13).size()=" + dynamicColorData.get(13).size());
				dynamicColor15.setGridViewAdapter(dynamicColorData.get(14), gridViewHeight,context);
				Log.d("setDynamicColors", "get(14).size()=" + dynamicColorData.get(14).size());
				dynamicColor16.setGridViewAdapter(dynamicColorData.get(15), gridViewHeight,context);
				Log.d("setDynamicColors", "get(15).size()=" + dynamicColorData.get(15).size());
				
				// The custom container is looked up only inside this block, so outside it the
				// custom field stays null.
				custom = (LinearLayout) this.findViewById(R.id.custom);
				switch (deviceType) {
				case 0:// 无自定义颜色
					// INVISIBLE hides the section but, unlike GONE, keeps its space in the layout.
					custom.setVisibility(View.INVISIBLE);
					break;
				case 1:
					// deviceType 1 shows the section and binds its four containers and four grids.
					custom.setVisibility(View.VISIBLE);
					custom1 = (LinearLayout) this.findViewById(R.id.custom1);
					custom2 = (LinearLayout) this.findViewById(R.id.custom2);
					custom3 = (LinearLayout) this.findViewById(R.id.custom3);
					custom4 = (LinearLayout) this.findViewById(R.id.custom4);

					customColor1 = (TouchInterceptGridView) this
							.findViewById(R.id.customColor1);
					customColor2 = (TouchInterceptGridView) this
							.findViewById(R.id.customColor2);
					customColor3 = (TouchInterceptGridView) this
							.findViewById(R.id.customColor3);
					customColor4 = (TouchInterceptGridView) this
							.findViewById(R.id.customColor4);

					// Custom groups come from the sub-device's modeData, keyed by the strings "0"
					// to "3". LoopDataUtils.getCustomColors turns each entry list into the RGB
					// list for one grid.
					HashMap<String, List<ModeTabListViewItemEntity>> modeData = subController.modeData;

					List<RGB> customColor1Data = LoopDataUtils
							.getCustomColors(modeData.get(String.valueOf(0)));
					List<RGB> customColor2Data = LoopDataUtils
							.getCustomColors(modeData.get(String.valueOf(1)));
					List<RGB> customColor3Data = LoopDataUtils
							.getCustomColors(modeData.get(String.valueOf(2)));
					List<RGB> customColor4Data = LoopDataUtils
							.getCustomColors(modeData.get(String.valueOf(3)));

					// Grid n shows the colors stored under key n-1; for example, key "2" fills
					// customColor3.
					customColor1.setGridViewAdapter(
							customColor1Data, gridViewHeight,context);
					customColor2.setGridViewAdapter(
							customColor2Data, gridViewHeight,context);
					customColor3.setGridViewAdapter(
							customColor3Data, gridViewHeight,context);
					customColor4.setGridViewAdapter(
							customColor4Data, gridViewHeight,context);

					// Listeners are attached only here, so custom tiles respond to taps only after
					// this case has run.
					custom1.setOnClickListener((View.OnClickListener) this);
					custom2.setOnClickListener((View.OnClickListener) this);
					custom3.setOnClickListener((View.OnClickListener) this);
					custom4.setOnClickListener((View.OnClickListener) this);
					break;

				// Any other deviceType leaves the custom section as the layout defines it, with
				// its fields null.
				default:
					break;
				}
			}
		} else {
			// Non-relay path: the same steps as above, but the flag and the custom data are read
			// from controller.
			if(controller.isDynamicQueryFinished){
				List<List<RGB>> dynamicColorData = ApplicationUtil.dynamicColorDevice;
				dynamicColor1.setGridViewAdapter(dynamicColorData.get(0), gridViewHeight,context);
				Log.d("setDynamicColors", "get(0).size()=" + dynamicColorData.get(0).size());
				dynamicColor2.setGridViewAdapter(dynamicColorData.get(1), gridViewHeight,context);
				Log.d("setDynamicColors", "get(1).size()=" + dynamicColorData.get(1).size());
				dynamicColor3.setGridViewAdapter(dynamicColorData.get(2), gridViewHeight,context);
				Log.d("setDynamicColors", "get(2).size()=" + dynamicColorData.get(2).size());
				dynamicColor4.setGridViewAdapter(dynamicColorData.get(3), gridViewHeight,context);
				Log.d("setDynamicColors", "get(3).size()=" + dynamicColorData.get(3).size());
				dynamicColor5.setGridViewAdapter(dynamicColorData.get(4), gridViewHeight,context);
				Log.d("setDynamicColors", "get(4).size()=" + dynamicColorData.get(4).size());
				dynamicColor6.setGridViewAdapter(dynamicColorData.get(5), gridViewHeight,context);
				Log.d("setDynamicColors", "get(5).size()=" + dynamicColorData.get(5).size());
				dynamicColor7.setGridViewAdapter(dynamicColorData.get(6), gridViewHeight,context);
				Log.d("setDynamicColors", "get(6).size()=" + dynamicColorData.get(6).size());
				dynamicColor8.setGridViewAdapter(dynamicColorData.get(7), gridViewHeight,context);
				Log.d("setDynamicColors", "get(7).size()=" + dynamicColorData.get(7).size());
				dynamicColor9.setGridViewAdapter(dynamicColorData.get(8), gridViewHeight,context);
				Log.d("setDynamicColors", "get(8).size()=" + dynamicColorData.get(8).size());
				dynamicColor10.setGridViewAdapter(dynamicColorData.get(9), gridViewHeight,context);
				Log.d("setDynamicColors", "get(9).size()=" + dynamicColorData.get(9).size());
				dynamicColor11.setGridViewAdapter(dynamicColorData.get(10), gridViewHeight,context);
				Log.d("setDynamicColors", "get(10).size()=" + dynamicColorData.get(10).size());
				dynamicColor12.setGridViewAdapter(dynamicColorData.get(11), gridViewHeight,context);
				Log.d("setDynamicColors", "get(11).size()=" + dynamicColorData.get(11).size());
				dynamicColor13.setGridViewAdapter(dynamicColorData.get(12), gridViewHeight,context);
				Log.d("setDynamicColors", "get(12).size()=" + dynamicColorData.get(12).size());
				dynamicColor14.setGridViewAdapter(dynamicColorData.get(13), gridViewHeight,context);
				Log.d("setDynamicColors", "get(13).size()=" + dynamicColorData.get(13).size());
				dynamicColor15.setGridViewAdapter(dynamicColorData.get(14), gridViewHeight,context);
				Log.d("setDynamicColors", "get(14).size()=" + dynamicColorData.get(14).size());
				dynamicColor16.setGridViewAdapter(dynamicColorData.get(15), gridViewHeight,context);
				Log.d("setDynamicColors", "get(15).size()=" + dynamicColorData.get(15).size());
				
				custom = (LinearLayout) this.findViewById(R.id.custom);
				switch (deviceType) {
				case 0:// 无自定义颜色
					custom.setVisibility(View.INVISIBLE);
					break;
				case 1:
					custom.setVisibility(View.VISIBLE);
					custom1 = (LinearLayout) this.findViewById(R.id.custom1);
					custom2 = (LinearLayout) this.findViewById(R.id.custom2);
					custom3 = (LinearLayout) this.findViewById(R.id.custom3);
					custom4 = (LinearLayout) this.findViewById(R.id.custom4);

					customColor1 = (TouchInterceptGridView) this
							.findViewById(R.id.customColor1);
					customColor2 = (TouchInterceptGridView) this
							.findViewById(R.id.customColor2);
					customColor3 = (TouchInterceptGridView) this
							.findViewById(R.id.customColor3);
					customColor4 = (TouchInterceptGridView) this
							.findViewById(R.id.customColor4);

					// Here modeData belongs to controller itself rather than to a sub-device.
					HashMap<String, List<ModeTabListViewItemEntity>> modeData = controller.modeData;

					List<RGB> customColor1Data = LoopDataUtils
							.getCustomColors(modeData.get(String.valueOf(0)));
					List<RGB> customColor2Data = LoopDataUtils
							.getCustomColors(modeData.get(String.valueOf(1)));
					List<RGB> customColor3Data = LoopDataUtils
							.getCustomColors(modeData.get(String.valueOf(2)));
					List<RGB> customColor4Data = LoopDataUtils
							.getCustomColors(modeData.get(String.valueOf(3)));

					customColor1.setGridViewAdapter(
							customColor1Data, gridViewHeight,context);
					customColor2.setGridViewAdapter(
							customColor2Data, gridViewHeight,context);
					customColor3.setGridViewAdapter(
							customColor3Data, gridViewHeight,context);
					customColor4.setGridViewAdapter(
							customColor4Data, gridViewHeight,context);

					custom1.setOnClickListener((View.OnClickListener) this);
					custom2.setOnClickListener((View.OnClickListener) this);
					custom3.setOnClickListener((View.OnClickListener) this);
					custom4.setOnClickListener((View.OnClickListener) this);
					break;

				default:
					break;
				}
			}
		}
		// Switches to the one-based numbering of the views. A selectedPosition of 0 becomes 1 and
		// marks staticColor1, dynamic1 or customColor1; a value outside the chosen category's
		// range marks nothing.
		selectedPosition++;

		// it is compared with equals, so it must not be null; any string other than the three
		// category names leaves every tile unmarked.
		if (it.equals("staticColor")) {
			if (selectedPosition == 1) {
				// The static border is set as the ImageView's image, drawn on top of the color
				// background painted above.
				staticColor1
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 2) {
				staticColor2
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 3) {
				staticColor3
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 4) {
				staticColor4
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 5) {
				staticColor5
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 6) {
				staticColor6
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 7) {
				staticColor7
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 8) {
				staticColor8
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 9) {
				staticColor9
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 10) {
				staticColor10
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 11) {
				staticColor11
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 12) {
				staticColor12
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 13) {
				staticColor13
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 14) {
				staticColor14
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 15) {
				staticColor15
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 16) {
				staticColor16
				.setImageResource(R.drawable.mode_gridview_border_selected);
			}
		} else if (it.equals("dynamicColor")) {

			if (selectedPosition == 1) {
				// Dynamic picks are shown on the container's background instead of an image.
				dynamic1.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 2) {
				dynamic2.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 3) {
				dynamic3.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 4) {
				dynamic4.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 5) {
				dynamic5.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 6) {
				dynamic6.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 7) {
				dynamic7.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 8) {
				dynamic8.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 9) {
				dynamic9.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 10) {
				dynamic10.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 11) {
				dynamic11.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 12) {
				dynamic12.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 13) {
				dynamic13.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 14) {
				dynamic14.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 15) {
				dynamic15.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (selectedPosition == 16) {
				dynamic16.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			}
		} else if (it.equals("customColor") && customColor1 != null) {

			// Reached only when customColor1 exists, meaning the custom grids were built; custom
			// picks use the colorgroup variant of the selected border.
			if (selectedPosition == 1) {
				customColor1
				.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			} else if (selectedPosition == 2) {
				customColor2
				.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			} else if (selectedPosition == 3) {
				customColor3
				.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			} else if (selectedPosition == 4) {
				customColor4
				.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			}
		}

	}

	/**
	 * Returns the listener last passed to setUpdateListOfColor, or null if none was set.
	 */
	public UpdateListOfColor getUpdateListOfColor() {
		return updateListOfColor;
	}

	/**
	 * onClick calls this listener on every tile tap, before redrawing the border, so it has to be
	 * set before the user can tap a tile.
	 */
	public void setUpdateListOfColor(UpdateListOfColor updateListOfColor) {
		this.updateListOfColor = updateListOfColor;
	}

	/**
	 * Maps each view id to a category and a zero-based index; for example, static3 gives
	 * ("staticColor", 2) and custom4 gives ("customColor", 3). For tiles it first tells the
	 * listener and then redraws the highlight. The dialog stays open after a pick; only back and
	 * cancel dismiss it.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Closes without reporting any color.
		case R.id.back:
			dismiss();
			break;
		case R.id.static1: {
			// The listener runs before the highlight changes, so at that moment the old border is
			// still drawn.
			updateListOfColor.updateColor("staticColor", 0);
			changeBackgroudBorder("staticColor", 0);
		}
		break;
		case R.id.static2: {
			updateListOfColor.updateColor("staticColor", 1);
			changeBackgroudBorder("staticColor", 1);
		}
		break;
		case R.id.static3: {
			updateListOfColor.updateColor("staticColor", 2);
			changeBackgroudBorder("staticColor", 2);
		}
		break;
		case R.id.static4: {
			updateListOfColor.updateColor("staticColor", 3);
			changeBackgroudBorder("staticColor", 3);
		}
		break;
		case R.id.static5: {
			updateListOfColor.updateColor("staticColor", 4);
			changeBackgroudBorder("staticColor", 4);
		}
		break;

		case R.id.static6: {
			updateListOfColor.updateColor("staticColor", 5);
			changeBackgroudBorder("staticColor", 5);
		}
		break;

		case R.id.static7: {
			updateListOfColor.updateColor("staticColor", 6);
			changeBackgroudBorder("staticColor", 6);
		}
		break;

		case R.id.static8: {
			updateListOfColor.updateColor("staticColor", 7);
			changeBackgroudBorder("staticColor", 7);
		}
		break;

		case R.id.static9: {
			updateListOfColor.updateColor("staticColor", 8);
			changeBackgroudBorder("staticColor", 8);
		}
		break;
		case R.id.static10: {
			updateListOfColor.updateColor("staticColor", 9);
			changeBackgroudBorder("staticColor", 9);
		}
		break;
		case R.id.static11: {
			updateListOfColor.updateColor("staticColor", 10);
			changeBackgroudBorder("staticColor", 10);
		}
		break;
		case R.id.static12: {
			updateListOfColor.updateColor("staticColor", 11);
			changeBackgroudBorder("staticColor", 11);
		}
		break;
		case R.id.static13: {
			updateListOfColor.updateColor("staticColor", 12);
			changeBackgroudBorder("staticColor", 12);
		}
		break;
		case R.id.static14: {
			updateListOfColor.updateColor("staticColor", 13);
			changeBackgroudBorder("staticColor", 13);
		}
		break;
		case R.id.static15: {
			updateListOfColor.updateColor("staticColor", 14);
			changeBackgroudBorder("staticColor", 14);
		}
		break;
		case R.id.static16: {
			updateListOfColor.updateColor("staticColor", 15);
			changeBackgroudBorder("staticColor", 15);
		}
		break;
		// Dynamic ids map the same way: dynamicN reports index N-1.
		case R.id.dynamic1: {
			updateListOfColor.updateColor("dynamicColor", 0);
			changeBackgroudBorder("dynamicColor", 0);
		}
		break;
		case R.id.dynamic2: {
			updateListOfColor.updateColor("dynamicColor", 1);
			changeBackgroudBorder("dynamicColor", 1);
		}
		break;
		case R.id.dynamic3: {
			updateListOfColor.updateColor("dynamicColor", 2);
			changeBackgroudBorder("dynamicColor", 2);
		}
		break;
		case R.id.dynamic4: {
			updateListOfColor.updateColor("dynamicColor", 3);
			changeBackgroudBorder("dynamicColor", 3);
		}
		break;
		case R.id.dynamic5: {
			updateListOfColor.updateColor("dynamicColor", 4);
			changeBackgroudBorder("dynamicColor", 4);
		}
		break;

		case R.id.dynamic6: {
			updateListOfColor.updateColor("dynamicColor", 5);
			changeBackgroudBorder("dynamicColor", 5);
		}
		break;

		case R.id.dynamic7: {
			updateListOfColor.updateColor("dynamicColor", 6);
			changeBackgroudBorder("dynamicColor", 6);
		}
		break;

		case R.id.dynamic8: {

			updateListOfColor.updateColor("dynamicColor", 7);
			changeBackgroudBorder("dynamicColor", 7);
		}
		break;

		case R.id.dynamic9: {
			updateListOfColor.updateColor("dynamicColor", 8);
			changeBackgroudBorder("dynamicColor", 8);
		}
		break;
		case R.id.dynamic10: {
			updateListOfColor.updateColor("dynamicColor", 9);
			changeBackgroudBorder("dynamicColor", 9);
		}
		break;
		case R.id.dynamic11: {
			updateListOfColor.updateColor("dynamicColor", 10);
			changeBackgroudBorder("dynamicColor", 10);
		}
		break;
		case R.id.dynamic12: {
			updateListOfColor.updateColor("dynamicColor", 11);
			changeBackgroudBorder("dynamicColor", 11);
		}
		break;
		case R.id.dynamic13: {
			updateListOfColor.updateColor("dynamicColor", 12);
			changeBackgroudBorder("dynamicColor", 12);
		}
		break;
		case R.id.dynamic14: {
			updateListOfColor.updateColor("dynamicColor", 13);
			changeBackgroudBorder("dynamicColor", 13);
		}
		break;
		case R.id.dynamic15: {
			updateListOfColor.updateColor("dynamicColor", 14);
			changeBackgroudBorder("dynamicColor", 14);
		}
		break;
		case R.id.dynamic16: {
			updateListOfColor.updateColor("dynamicColor", 15);
			changeBackgroudBorder("dynamicColor", 15);
		}
		break;
		// These ids only arrive when initView registered the custom listeners.
		case R.id.custom1: {
			updateListOfColor.updateColor("customColor", 0);
			changeBackgroudBorder("customColor", 0);
		}
		break;
		case R.id.custom2: {
			updateListOfColor.updateColor("customColor", 1);
			changeBackgroudBorder("customColor", 1);
		}
		break;
		case R.id.custom3: {
			updateListOfColor.updateColor("customColor", 2);
			changeBackgroudBorder("customColor", 2);
		}
		break;
		case R.id.custom4: {
			updateListOfColor.updateColor("customColor", 3);
			changeBackgroudBorder("customColor", 3);
		}
		break;
		// Closes without reporting a color, like back.
		case R.id.cancel:
			dismiss();
			break;

		// Any other id does nothing.
		default:
			break;
		}

	}

	/**
	 * Moves the highlight to the given pick; position is zero-based, like the listener's index. It
	 * first resets every static and dynamic border, then marks the one matching tile and resets or
	 * marks the custom grids as needed. onClick calls it after each tile tap.
	 */
	public void changeBackgroudBorder(String it, int position) {
		// Makes the index one-based to match the view numbers; for example, position 6 becomes 7
		// and selects the seventh tile.
		position++;
		// Both resets run for every category, so a static pick also clears a dynamic border and
		// the other way round. The custom grids are handled per branch because they may be null.
		setColorGroupNormalStaticColorgroupBackground();
		setColorGroupNormalBackground();

		if (it.equals("dynamicColor")) {

			// Same one-based chain as in initView: 1 selects dynamic1 and 16 selects dynamic16;
			// any other value leaves every dynamic tile with the normal border just set.
			if (position == 1) {
				dynamic1.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 2) {
				dynamic2.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 3) {
				dynamic3.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 4) {
				dynamic4.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 5) {
				dynamic5.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 6) {
				dynamic6.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 7) {
				dynamic7.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 8) {
				dynamic8.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 9) {
				dynamic9.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 10) {
				dynamic10.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 11) {
				dynamic11.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 12) {
				dynamic12.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 13) {
				dynamic13.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 14) {
				dynamic14.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 15) {
				dynamic15.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 16) {
				dynamic16.setBackgroundResource(R.drawable.mode_gridview_border_selected);
			}
			// The custom grids are only assigned when deviceType is 1 and the dynamic query had
			// finished, so this check keeps the null fields untouched while a dynamic pick is shown.
			if (deviceType == 1 && customColor1 != null) {
				setColorGroupNormalCustomColorBackground();
			}
		} else if (it.equals("staticColor")) {
			// A static pick sets the selected image on the matching ImageView; the reset above has
			// already returned the other fifteen to the normal image.
			if (position == 1) {
				staticColor1
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 2) {
				staticColor2
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 3) {
				staticColor3
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 4) {
				staticColor4
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 5) {
				staticColor5
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 6) {
				staticColor6
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 7) {
				staticColor7
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 8) {
				staticColor8
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 9) {
				staticColor9
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 10) {
				staticColor10
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 11) {
				staticColor11
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 12) {
				staticColor12
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 13) {
				staticColor13
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 14) {
				staticColor14
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 15) {
				staticColor15
				.setImageResource(R.drawable.mode_gridview_border_selected);
			} else if (position == 16) {
				staticColor16
				.setImageResource(R.drawable.mode_gridview_border_selected);
			}
			// Returns all four custom grids to the normal colorgroup border, the same work as
			// setColorGroupNormalCustomColorBackground, under the same guard as the dynamic
			// branch.
			if (deviceType == 1 && customColor1 != null) {
				customColor1
				.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
				customColor2
				.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
				customColor3
				.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
				customColor4
				.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
			}
		} else if (it.equals("customColor")) {

			// The custom grids are reset first so that only the new group keeps the selected
			// border. Taps reach this branch through the custom listeners, which initView
			// registers together with the grids.
			setColorGroupNormalCustomColorBackground();

			// For example, a tap on custom3 sends index 2, which becomes position 3 and selects
			// customColor3; values above 4 leave all four grids with the normal border.
			if (position == 1) {
				customColor1
				.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			} else if (position == 2) {
				customColor2
				.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			} else if (position == 3) {
				customColor3
				.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			} else if (position == 4) {
				customColor4
				.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			}
		}
	}

	/**
	 * Puts the normal border back on all sixteen dynamic containers; the grids inside them are not
	 * touched.
	 */
	private void setColorGroupNormalBackground() {
		dynamic1.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic2.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic3.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic4.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic5.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic6.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic7.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic8.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic9.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic10.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic11.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic12.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic13.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic14.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic15.setBackgroundResource(R.drawable.mode_gridview_border_normal);
		dynamic16.setBackgroundResource(R.drawable.mode_gridview_border_normal);
	}

	/**
	 * Resets the image of all sixteen static ImageViews to the normal border; the color
	 * backgrounds painted in initView stay as they are.
	 */
	private void setColorGroupNormalStaticColorgroupBackground() {
		staticColor1.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor2.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor3.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor4.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor5.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor6.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor7.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor8.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor9.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor10.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor11.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor12.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor13.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor14.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor15.setImageResource(R.drawable.mode_gridview_border_normal);
		staticColor16.setImageResource(R.drawable.mode_gridview_border_normal);
	}

	/**
	 * Resets all four custom grids to the normal colorgroup border. It reads all four grid fields,
	 * which are non-null only after initView has built the custom section.
	 */
	private void setColorGroupNormalCustomColorBackground() {
		customColor1
		.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		customColor2
		.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		customColor3
		.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		customColor4
		.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
	}

}

/*
 * Lets the user edit a list of static colors shared through ApplicationUtil.staticColorDevice, and
 * sends each change straight to a controller. A grid shows the colors and chooses which entry
 * (index) later edits write to. Touching the plate image samples a pixel from its bitmap, and the
 * R, G and B buttons open an RgbDialog whose sliders set each channel. Each path updates the list
 * entry, refreshes the grid adapter, repaints the background layout, rewrites the button texts and
 * sends the color to the sub controller for a wifi relay, or else to the controller itself. The
 * button texts hold the current channel values that later edits read back.
 */
package com.soldanix.halo.fragment.mode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.fragment.loop.LoopDataUtils;
import com.soldanix.halo.fragment.loop.LoopGridViewAdapter;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.view.CustomGridView;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.List;

/**
 * 页面 模式列表 rgbm编辑 静态
 * 
 */
@SuppressLint("ValidFragment")
public class ModeListRgbEditStaticFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	public static final String tag = "ModeListRgbEditStaticFragment";

	/**
	 * Dialog with three 0 to 100 sliders, one per channel; it reads and writes the outer
	 * fragment's fields, plateBitmap included, so it can only be built after onCreateView has set
	 * them.
	 */
	public class RgbDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
		private SeekBar sbRed, sbGreen, sbBlue;

		public RgbDialog(Context context, int theme, RGB rgb) {
			super(context, theme);
			setContentView(R.layout.mode_color_rgb_dialog);
			sbRed = (SeekBar) findViewById(R.id.mode_color_rgb_dialog_seekbar_red);
			sbGreen = (SeekBar) findViewById(R.id.mode_color_rgb_dialog_seekbar_green);
			sbBlue = (SeekBar) findViewById(R.id.mode_color_rgb_dialog_seekbar_blue);
			// Channels are scaled from 0..255 to 0..100 with integer division, e.g. 200 * 100 /
			// 255 = 78; these calls run before the listeners are attached, so opening the dialog
			// sends nothing.
			sbRed.setProgress(rgb.R * 100 / 255);
			sbGreen.setProgress(rgb.G * 100 / 255);
			sbBlue.setProgress(rgb.B * 100 / 255);
			sbRed.setOnSeekBarChangeListener(this);
			sbGreen.setOnSeekBarChangeListener(this);
			sbBlue.setOnSeekBarChangeListener(this);
			DisplayUtil.setBottomDialogAppearance(context, 0.5f, this, plateBitmap.getHeight());
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			switch (seekBar.getId()) {
				case R.id.mode_color_rgb_dialog_seekbar_red:
					// Scales back to 0..255, so 78 gives 198, not 200: a round trip through the
					// dialog can shift a value by a few steps.
					btR.setText(String.valueOf(progress * 255 / 100));
					break;
				case R.id.mode_color_rgb_dialog_seekbar_green:
					btG.setText(String.valueOf(progress * 255 / 100));
					break;
				case R.id.mode_color_rgb_dialog_seekbar_blue:
					btB.setText(String.valueOf(progress * 255 / 100));
					break;
			}
			// Only the moved slider's channel was rewritten; the other two come from the button
			// texts, which must therefore hold plain integers.
			int r = Integer.parseInt(btR.getText().toString());
			int g = Integer.parseInt(btG.getText().toString());
			int b = Integer.parseInt(btB.getText().toString());
			RGB rgb = new RGB();
			rgb.R = r;
			rgb.G = g;
			rgb.B = b;
			// staticColors is the shared list itself, so this write is seen by any other code
			// holding ApplicationUtil.staticColorDevice.
			staticColors.set(index, rgb);
			adapter.setColors(staticColors);
			adapter.notifyDataSetChanged();
			relativeLayout.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));
			// The trailing constant arguments are the same at every send in this class; only the
			// three channels vary.
			if (isWifiRelayController) {
				subController.setStaticColor_1_5(r, g, b, 0, 0, 255, 0);
			} else {
				controller.setStaticColor_1_5(r, g, b, 0, 0, 255, 0);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	private CustomGridView gridview;
	private LoopGridViewAdapter adapter;
	private Button btR, btG, btB;
	private ImageView plate, picker;
	private Bitmap plateBitmap;
	private RelativeLayout relativeLayout;
	private RgbDialog rgbDialog;

	/**
	 * Grid position currently being edited; it starts at 0 to match the entry findViews shows
	 * first.
	 */
	private int index = 0;
	private List<RGB> staticColors;

	private SkyDanceController controller;
	private SkyDanceController subController;
	private boolean isWifiRelayController;

	private Context context;

	/**
	 * Looks up the controller by position in ApplicationUtil.controllersList; subController stays
	 * null unless the base type check passes, and every send branches on isWifiRelayController to
	 * pick the right target.
	 */
	public ModeListRgbEditStaticFragment(int controllerIndex, int subControllerIndex) {
		controller = ApplicationUtil.controllersList.get(controllerIndex);
		// base type -64 is a wifi relay controller that forwards to a sub device
		if (controller.getBaseType() == -64) {
			subController = (SkyDanceController) controller.subDevices.get(subControllerIndex);
			isWifiRelayController = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initData must run before findViews, which reads staticColors.get(0) and so needs a
		// non-empty list; the views must exist before listeners and the adapter are attached.
		View view = inflater.inflate(R.layout.modelist_rgb_edit_static_fragment, null);
		initData();
		findViews(view);
		setListeners();
		setAdapters();
		return view;
	}

	private void initData() {
		context = getActivity();
		staticColors = ApplicationUtil.staticColorDevice;
	}

	private void setAdapters() {
		adapter = new LoopGridViewAdapter(staticColors, 2, context);
		gridview.setAdapter(adapter);
	}

	private void setListeners() {
		btR.setOnClickListener(this);
		btG.setOnClickListener(this);
		btB.setOnClickListener(this);
		gridview.setOnItemClickListener(this);
		plate.setOnTouchListener(this);
	}

	private void findViews(View view) {
		gridview = (CustomGridView) view.findViewById(R.id.modelist_rgb_edit_static_fragment_gridview);
		relativeLayout = (RelativeLayout) view.findViewById(R.id.modelist_rgb_edit_static_fragment_relativelayout);
		relativeLayout.setBackgroundColor(LoopDataUtils.RGB2Color(staticColors.get(0)));
		btR = (Button) view.findViewById(R.id.modelist_rgb_edit_static_fragment_bt_r);
		btR.setText(String.valueOf(staticColors.get(0).R));
		btG = (Button) view.findViewById(R.id.modelist_rgb_edit_static_fragment_bt_g);
		btG.setText(String.valueOf(staticColors.get(0).G));
		btB = (Button) view.findViewById(R.id.modelist_rgb_edit_static_fragment_bt_b);
		btB.setText(String.valueOf(staticColors.get(0).B));
		plate = (ImageView) view.findViewById(R.id.modelist_rgb_edit_static_fragment_iv_plate);
		// The plate must hold a BitmapDrawable; its bitmap is both sampled by onTouch and used to
		// size RgbDialog.
		plateBitmap = ((BitmapDrawable) plate.getDrawable()).getBitmap();
		picker = (ImageView) view.findViewById(R.id.modelist_rgb_edit_static_fragment_iv_picker);
	}

	@Override
	public void onClick(View v) {
		// A fresh dialog is built on each click, seeded with the values shown on the buttons; all
		// three buttons open the same dialog.
		int r = Integer.parseInt(btR.getText().toString());
		int g = Integer.parseInt(btG.getText().toString());
		int b = Integer.parseInt(btB.getText().toString());
		RGB rgb = new RGB();
		rgb.R = r;
		rgb.G = g;
		rgb.B = b;
		rgbDialog = new RgbDialog(context, R.style.commondialogtheme, rgb);
		switch (v.getId()) {
			case R.id.modelist_rgb_edit_static_fragment_bt_r:
				rgbDialog.show();
				break;

			case R.id.modelist_rgb_edit_static_fragment_bt_g:
				rgbDialog.show();
				break;

			case R.id.modelist_rgb_edit_static_fragment_bt_b:
				rgbDialog.show();
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int acitonType = event.getAction();
		switch (v.getId()) {
			case R.id.modelist_rgb_edit_static_fragment_iv_plate:
				if (acitonType == MotionEvent.ACTION_DOWN || acitonType == MotionEvent.ACTION_MOVE) {
					picker.setVisibility(View.VISIBLE);

					int lastX = (int) event.getRawX();
					int lastY = (int) event.getRawY();
					int getY = (int) event.getY();
					// Raw coordinates are on screen while getY is relative to the plate, so cha is
					// the plate's top offset on screen, e.g. raw y 900 with local y 580 gives 320.
					int cha = lastY - getY;
					// Only points where the picker fits inside the plate are accepted; touches
					// outside this box change nothing.
					if (lastX > picker.getWidth() && lastX < plate.getWidth() && lastY > picker.getHeight() + cha && lastY < plate.getHeight() + cha) {
						// Places the picker with its bottom right corner on the touch point, in
						// coordinates shifted up by cha.
						picker.layout(lastX - picker.getWidth(), lastY - picker.getHeight() - cha, lastX, lastY - cha);

						// map the touch point from screen coordinates to bitmap coordinates
						DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
						float w = dm.widthPixels;
						float h = dm.heightPixels;
						float bitmapW = plateBitmap.getWidth();
						float bitmapH = plateBitmap.getHeight();

						// Scales by bitmap size over screen size: with a 1080 px wide screen and a
						// 540 px bitmap, x 540 maps to pixel 270; vertically, a 1920 px screen,
						// cha 320 and an 800 px bitmap map lastY 1120 to 800 / 1600 * 800 = 400.
						w = (bitmapW / w * lastX);
						h = bitmapH / (h - cha) * (lastY - cha);
						// The sampled pixel's alpha is dropped; only red, green and blue are kept.
						int pixel = plateBitmap.getPixel((int) w, (int) h);

						RGB rgb = new RGB();
						rgb.R = Color.red(pixel);
						rgb.G = Color.green(pixel);
						rgb.B = Color.blue(pixel);
						staticColors.set(index, rgb);
						adapter.setColors(staticColors);
						adapter.notifyDataSetChanged();
						relativeLayout.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));

						btR.setText(String.valueOf(Color.red(pixel)));
						btG.setText(String.valueOf(Color.green(pixel)));
						btB.setText(String.valueOf(Color.blue(pixel)));
						if (isWifiRelayController) {
							subController.setStaticColor_1_5(Color.red(pixel), Color.green(pixel), Color.blue(pixel), 0, 0, 255, 0);
						} else {
							controller.setStaticColor_1_5(Color.red(pixel), Color.green(pixel), Color.blue(pixel), 0, 0, 255, 0);
						}
					}
				}
			break;
		}
		// Returning true consumes every event, ACTION_UP included, so MOVE events keep arriving
		// during a drag.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Selecting a cell both retargets later edits and at once sends that cell's stored color
		// to the device.
		index = position;
		adapter.setSelection(position);
		adapter.notifyDataSetChanged();
		relativeLayout.setBackgroundColor(LoopDataUtils.RGB2Color(staticColors.get(position)));

		btR.setText(String.valueOf(staticColors.get(position).R));
		btG.setText(String.valueOf(staticColors.get(position).G));
		btB.setText(String.valueOf(staticColors.get(position).B));

		if (isWifiRelayController) {
			subController.setStaticColor_1_5(staticColors.get(position).R, staticColors.get(position).G, staticColors.get(position).B, 0, 0, 255, 0);
		} else {
			controller.setStaticColor_1_5(staticColors.get(position).R, staticColors.get(position).G, staticColors.get(position).B, 0, 0, 255, 0);
		}
	}
}

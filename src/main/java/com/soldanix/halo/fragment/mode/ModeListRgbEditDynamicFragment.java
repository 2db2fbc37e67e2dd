/*
 * Edits the first sixteen lists of RGB colors held in a list shared through ApplicationUtil, and
 * sends each picked color to a lighting controller. onCreateView loads the data, binds the views,
 * wires the listeners and fills sixteen small group grids plus one step grid; the data must load
 * first because view setup already reads group 0. indexColorGroup and indexColorStep pick the slot
 * that every edit writes. A touch on the color plate samples a bitmap pixel, and the seek bars of
 * RgbDialog build a color from the three button texts. Each edit goes into dynamicColors through
 * setColorGroupColors, which pads the group with black, then the grids are redrawn and
 * setStaticColor_1_5 is called on the chosen controller; a long press blacks out a step and trims
 * trailing black entries.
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
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.fragment.loop.LoopDataUtils;
import com.soldanix.halo.fragment.loop.LoopGridViewAdapter;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.ModeDataUtil;
import com.soldanix.halo.view.CustomGridView;
import com.soldanix.halo.view.TouchInterceptGridView;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.List;

/**
 * The lint suppression covers this fragment receiving controller indices through its constructor
 * instead of through arguments.
 */
@SuppressLint("ValidFragment")
public class ModeListRgbEditDynamicFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Device that color commands go to unless isWifiRelayController is set; looked up by index in
	 * ApplicationUtil.controllersList.
	 */
	private SkyDanceController controller;
	/**
	 * Sub device of controller picked by subControllerIndex; set only for the relay base type and
	 * left null otherwise.
	 */
	private SkyDanceController subController;
	/**
	 * Chooses which of the two controllers receives setStaticColor_1_5 in onTouch and in the
	 * dialog.
	 */
	private boolean isWifiRelayController;

	private View view;
	private Context context;

	/**
	 * Clickable frame around each group grid; its background marks the selected group, and a click
	 * on dynamicN selects group N-1.
	 */
	private LinearLayout dynamic1, dynamic2, dynamic3, dynamic4, dynamic5, dynamic6, dynamic7, dynamic8, dynamic9,
			dynamic10, dynamic11, dynamic12, dynamic13, dynamic14, dynamic15, dynamic16;
	/**
	 * One small grid per color group, grid N showing list N-1 of dynamicColors, each bound with
	 * the argument 4.
	 */
	private TouchInterceptGridView dynamicColor1, dynamicColor2, dynamicColor3, dynamicColor4, dynamicColor5,
			dynamicColor6, dynamicColor7, dynamicColor8, dynamicColor9, dynamicColor10, dynamicColor11, dynamicColor12,
			dynamicColor13, dynamicColor14, dynamicColor15, dynamicColor16;
	/**
	 * Grid of the steps of the selected group; positions past the group's list are drawn black and
	 * can still be selected.
	 */
	private CustomGridView gridviewColorStep;
	private LoopGridViewAdapter adapterColorStep;
	private RelativeLayout relativeLayout;
	private Button btR, btG, btB;
	private ImageView plate;
	private ImageView picker;
	/**
	 * Taken from the plate ImageView's drawable in findViews; onTouch samples its pixels and the
	 * dialog passes its height on for layout.
	 */
	private Bitmap plateBitmap;
	/**
	 * Step list for group 0 used only to build adapterColorStep; later redraws hand the adapter
	 * fresh lists through setColors.
	 */
	private List<RGB> colorStepData;
	/**
	 * Same list object as ApplicationUtil.dynamicColorDevice, so every edit made here is seen by
	 * any code reading that field; it must hold at least sixteen inner lists.
	 */
	private List<List<RGB>> dynamicColors;

	private int indexColorStep = 0;// 选中的颜色步骤
	private int indexColorGroup = 0;//选中的颜色补间，默认为第一个
	private int sizeColorGroup = 0;	//颜色组的模式颜色总数

	/**
	 * Replaced with a new dialog on each click in onClick, seeded with the values currently on the
	 * buttons.
	 */
	private RgbDialog rgbDialog;

	/**
	 * The indices must be valid for ApplicationUtil.controllersList and, for a relay, for its
	 * subDevices, or the get calls throw.
	 */
	public ModeListRgbEditDynamicFragment(int controllerIndex, int subControllerIndex) {
		controller = ApplicationUtil.controllersList.get(controllerIndex);
		// -64: WiFi relay controller, which forwards to a sub device
		if (controller.getBaseType() == -64) {
			subController = (SkyDanceController) controller.subDevices.get(subControllerIndex);
			isWifiRelayController = true;
		}
	}

	/**
	 * The call order matters: initData fills dynamicColors, which findViews reads for its first
	 * color, and the views must exist before setListeners and the adapter setup use them.
	 * adapterColorStep is created in setColorStepAdapters, so every handler that touches it
	 * depends on this method having run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the container are not applied to the
		// root.
		view = inflater.inflate(R.layout.modelist_rgb_edit_dynamic_fragment, null);
		initData();
		findViews(view);
		setListeners();
		setColorGroupAdapters();
		setColorStepAdapters();
		// The listener runs once after the first layout pass and sets all sixteen group frames to
		// the normal background.
		ViewTreeObserver vto2 = view.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(onGlobalLayoutListener);
		return view;
	}

	/**
	 * indexColorGroup is still 0 here, so getColorStepCount returns 1 for this call.
	 */
	private void initData() {
		context = getActivity();
		dynamicColors = ApplicationUtil.dynamicColorDevice;
		colorStepData = ModeDataUtil.getDynamicColorsColorStepData(getColorStepCount(indexColorGroup));
	}

	/**
	 * Copies group 0's colors over the first entries of colorStepData and then builds the step
	 * adapter; the set calls need colorStepData to be at least as long as group 0.
	 */
	private void setColorStepAdapters() {
		for(int i = 0;i < dynamicColors.get(0).size();i++) {
			colorStepData.set(i, dynamicColors.get(0).get(i));
		}
		adapterColorStep = new LoopGridViewAdapter(colorStepData, 3, context);
		gridviewColorStep.setAdapter(adapterColorStep);
	}

	/**
	 * Rebinds every group grid to its list; used at startup and after a long press, which may have
	 * shortened a list.
	 */
	private void setColorGroupAdapters() {
		dynamicColor1.setGridViewAdapter(dynamicColors.get(0), 4, context);
		dynamicColor2.setGridViewAdapter(dynamicColors.get(1), 4, context);
		dynamicColor3.setGridViewAdapter(dynamicColors.get(2), 4, context);
		dynamicColor4.setGridViewAdapter(dynamicColors.get(3), 4, context);
		dynamicColor5.setGridViewAdapter(dynamicColors.get(4), 4, context);
		dynamicColor6.setGridViewAdapter(dynamicColors.get(5), 4, context);
		dynamicColor7.setGridViewAdapter(dynamicColors.get(6), 4, context);
		dynamicColor8.setGridViewAdapter(dynamicColors.get(7), 4, context);
		dynamicColor9.setGridViewAdapter(dynamicColors.get(8), 4, context);
		dynamicColor10.setGridViewAdapter(dynamicColors.get(9), 4, context);
		dynamicColor11.setGridViewAdapter(dynamicColors.get(10), 4, context);
		dynamicColor12.setGridViewAdapter(dynamicColors.get(11), 4, context);
		dynamicColor13.setGridViewAdapter(dynamicColors.get(12), 4, context);
		dynamicColor14.setGridViewAdapter(dynamicColors.get(13), 4, context);
		dynamicColor15.setGridViewAdapter(dynamicColors.get(14), 4, context);
		dynamicColor16.setGridViewAdapter(dynamicColors.get(15), 4, context);
	}

	// 匿名内部类对象
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public void onGlobalLayout() {
			// Removing itself first keeps this from running on every later layout; the deprecated
			// remover is used, hence the suppressions.
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			setColorGroupNormalBackground();
		}
	};

	/**
	 * The fragment itself handles clicks on the three value buttons and the sixteen group frames
	 * and touches on the plate, while step clicks and long presses go to the two anonymous
	 * listeners.
	 */
	private void setListeners() {
		btR.setOnClickListener(this);
		btG.setOnClickListener(this);
		btB.setOnClickListener(this);
		plate.setOnTouchListener(this);
		gridviewColorStep.setOnItemClickListener(onItemClickListenerColorStep);
		gridviewColorStep.setOnItemLongClickListener(onItemLongClickListenerColorStep);
		dynamic1.setOnClickListener(this);
		dynamic2.setOnClickListener(this);
		dynamic3.setOnClickListener(this);
		dynamic4.setOnClickListener(this);
		dynamic5.setOnClickListener(this);
		dynamic6.setOnClickListener(this);
		dynamic7.setOnClickListener(this);
		dynamic8.setOnClickListener(this);
		dynamic9.setOnClickListener(this);
		dynamic10.setOnClickListener(this);
		dynamic11.setOnClickListener(this);
		dynamic12.setOnClickListener(this);
		dynamic13.setOnClickListener(this);
		dynamic14.setOnClickListener(this);
		dynamic15.setOnClickListener(this);
		dynamic16.setOnClickListener(this);
	}

	/**
	 * The initial background and button texts come from group 0's first color, matching
	 * indexColorGroup and indexColorStep both starting at 0.
	 */
	private void findViews(View view) {
		gridviewColorStep = (CustomGridView) view.findViewById(R.id.modelist_rgb_edit_dynamic_fragment_gridview_colorstep);
		gridviewColorStep.setLongClickable(true);
		relativeLayout = (RelativeLayout) view.findViewById(R.id.modelist_rgb_edit_dynamic_fragment_relativelayout);
		// An empty group 0 shows black, as an empty step does.
		RGB first = dynamicColors.get(0).isEmpty() ? new RGB() : dynamicColors.get(0).get(0);
		relativeLayout.setBackgroundColor(LoopDataUtils.RGB2Color(first));
		btR = (Button) view.findViewById(R.id.modelist_rgb_edit_dynamic_fragment_bt_r);
		btG = (Button) view.findViewById(R.id.modelist_rgb_edit_dynamic_fragment_bt_g);
		btB = (Button) view.findViewById(R.id.modelist_rgb_edit_dynamic_fragment_bt_b);
		btR.setText(String.valueOf(first.R));
		btG.setText(String.valueOf(first.G));
		btB.setText(String.valueOf(first.B));
		plate = (ImageView) view.findViewById(R.id.modelist_rgb_edit_dynamic_fragment_iv_plate);
		// The cast requires the plate's drawable to be a BitmapDrawable.
		plateBitmap = ((BitmapDrawable) plate.getDrawable()).getBitmap();
		picker = (ImageView) view.findViewById(R.id.modelist_rgb_edit_dynamic_fragment_iv_picker);
		dynamicColor1 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor1);
		dynamicColor2 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor2);
		dynamicColor3 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor3);
		dynamicColor4 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor4);
		dynamicColor5 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor5);
		dynamicColor6 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor6);
		dynamicColor7 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor7);
		dynamicColor8 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor8);
		dynamicColor9 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor9);
		dynamicColor10 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor10);
		dynamicColor11 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor11);
		dynamicColor12 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor12);
		dynamicColor13 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor13);
		dynamicColor14 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor14);
		dynamicColor15 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor15);
		dynamicColor16 = (TouchInterceptGridView) view.findViewById(R.id.dynamicColor16);
		dynamic1 = (LinearLayout) view.findViewById(R.id.dynamic1);
		dynamic2 = (LinearLayout) view.findViewById(R.id.dynamic2);
		dynamic3 = (LinearLayout) view.findViewById(R.id.dynamic3);
		dynamic4 = (LinearLayout) view.findViewById(R.id.dynamic4);
		dynamic5 = (LinearLayout) view.findViewById(R.id.dynamic5);
		dynamic6 = (LinearLayout) view.findViewById(R.id.dynamic6);
		dynamic7 = (LinearLayout) view.findViewById(R.id.dynamic7);
		dynamic8 = (LinearLayout) view.findViewById(R.id.dynamic8);
		dynamic9 = (LinearLayout) view.findViewById(R.id.dynamic9);
		dynamic10 = (LinearLayout) view.findViewById(R.id.dynamic10);
		dynamic11 = (LinearLayout) view.findViewById(R.id.dynamic11);
		dynamic12 = (LinearLayout) view.findViewById(R.id.dynamic12);
		dynamic13 = (LinearLayout) view.findViewById(R.id.dynamic13);
		dynamic14 = (LinearLayout) view.findViewById(R.id.dynamic14);
		dynamic15 = (LinearLayout) view.findViewById(R.id.dynamic15);
		dynamic16 = (LinearLayout) view.findViewById(R.id.dynamic16);
	}

	@Override
	public void onClick(View v) {
		// Rebuilding the color from the button texts lets the dialog's seek bars start at the
		// shown values; every setText on these buttons in this class passes an integer, so
		// parseInt reads digits.
		int r = Integer.parseInt(btR.getText().toString());
		int g = Integer.parseInt(btG.getText().toString());
		int b = Integer.parseInt(btB.getText().toString());
		RGB rgb = new RGB();
		rgb.R = r;
		rgb.G = g;
		rgb.B = b;
		// A new dialog is built on every click, though only the R, G and B cases show it.
		rgbDialog = new RgbDialog(context, R.style.commondialogtheme, rgb);
		
		// All frames go back to normal first, so at most one group is highlighted after the
		// switch.
		setColorGroupNormalBackground();
		boolean isStep = false;
		switch (v.getId()) {
		// Example: tapping dynamic6 sets indexColorGroup to 5 and highlights only that frame, and
		// the step grid then reloads for group 5 at step 0.
		case R.id.dynamic1:
			indexColorGroup = 0;
			dynamic1.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic2:
			indexColorGroup = 1;
			dynamic2.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic3:
			indexColorGroup = 2;
			dynamic3.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic4:
			indexColorGroup = 3;
			dynamic4.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic5:
			indexColorGroup = 4;
			dynamic5.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic6:
			indexColorGroup = 5;
			dynamic6.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic7:
			indexColorGroup = 6;
			dynamic7.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic8:
			indexColorGroup = 7;
			dynamic8.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic9:
			indexColorGroup = 8;
			dynamic9.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic10:
			indexColorGroup = 9;
			dynamic10.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic11:
			indexColorGroup = 10;
			dynamic11.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic12:
			indexColorGroup = 11;
			dynamic12.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic13:
			indexColorGroup = 12;
			dynamic13.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic14:
			indexColorGroup = 13;
			dynamic14.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic15:
			indexColorGroup = 14;
			dynamic15.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.dynamic16:
			indexColorGroup = 15;
			dynamic16.setBackgroundResource(R.drawable.mode_gridview_border_selected_colorgroup);
			break;
		case R.id.modelist_rgb_edit_dynamic_fragment_bt_r:
			rgbDialog.show();
			isStep = true;
			break;
		case R.id.modelist_rgb_edit_dynamic_fragment_bt_g:
			rgbDialog.show();
			isStep = true;
			break;
		case R.id.modelist_rgb_edit_dynamic_fragment_bt_b:
			rgbDialog.show();
			isStep = true;
			break;
		default:
			break;
		}
		// R, G and B clicks keep the current step, while a group click jumps to step 0. An empty
		// group shows step 0 as black.
		if (isStep) {
			setColorStepColor(indexColorStep);
		}else{
			setColorStepColor(0);
		}
	}

	private void setColorGroupNormalBackground() {
		dynamic1.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic2.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic3.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic4.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic5.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic6.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic7.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic8.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic9.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic10.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic11.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic12.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic13.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic14.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic15.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
		dynamic16.setBackgroundResource(R.drawable.mode_gridview_border_normal_colorgroup);
	}

	private AdapterView.OnItemClickListener onItemClickListenerColorStep = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A position past the group's list only moves the selection, leaving the buttons and
			// background on the last shown color; the next plate touch or seek bar change writes
			// there and pads the gap with black. A position inside the list goes through
			// setColorStepColor, which also shows its color.
			if (position >= dynamicColors.get(indexColorGroup).size()) {
				indexColorStep = position;
				adapterColorStep.setSelection(position);
				adapterColorStep.notifyDataSetChanged();
			} else {
				setColorStepColor(position);
			}
		}
	};

	private AdapterView.OnItemLongClickListener onItemLongClickListenerColorStep = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			// Example: for group [red, black, green], a long press on 2 sets green to black, then
			// subtractionBlackColor removes entries 2 and 1, leaving [red]; indexColorStep stays
			// 2, past the end, which later shows as black. Returning true consumes the long press
			// so an item click does not also fire.
			indexColorStep = position;
			adapterColorStep.setSelection(position);
			if (position <= dynamicColors.get(indexColorGroup).size() - 1) {
				// The RGB is changed in place, so any list holding the same object, such as a step
				// list built from this group, sees black as well.
				dynamicColors.get(indexColorGroup).get(position).R = 0;
				dynamicColors.get(indexColorGroup).get(position).B = 0;
				dynamicColors.get(indexColorGroup).get(position).G = 0;
				setColorStepColor(position);
				subtractionBlackColor(indexColorGroup);
			}
			adapterColorStep.notifyDataSetChanged();
			setColorGroupAdapters();
			return true;
		}
	};

	/**
	 * Rebuilds the step grid for the selected group and makes index the selected step. Example:
	 * group 5 holding [blue] gives getColorStepCount(5) = 2 slots, blue at 0 and black at 1. The
	 * set calls rely on the list from ModeDataUtil having at least that many entries.
	 */
	private void setColorStepColor(int index) {
		sizeColorGroup = dynamicColors.get(indexColorGroup).size();
		List<RGB> daRGBs = ModeDataUtil.getDynamicColorsColorStepData(getColorStepCount(indexColorGroup));
		// One black instance fills each empty step slot and is also shown for an index past the
		// list.
		RGB rgb = new RGB();
		rgb.R = 0;
		rgb.G = 0;
		rgb.B = 0;
		// Only the first n entries of the group appear, n being derived from the group index, not
		// from the list size.
		for (int i = 0, n = getColorStepCount(indexColorGroup); i < n; i++) {
			if (i < dynamicColors.get(indexColorGroup).size()) {
				daRGBs.set(i, dynamicColors.get(indexColorGroup).get(i));
			} else {
				daRGBs.set(i, rgb);
			}
		}
		
		indexColorStep = index;
		adapterColorStep.setSelection(index);
		adapterColorStep.setColors(daRGBs);
		adapterColorStep.notifyDataSetChanged();
		// An index at or past the group's list size is shown as black.
		RGB shown = index < dynamicColors.get(indexColorGroup).size() ? dynamicColors.get(indexColorGroup).get(index) : rgb;
		btR.setText(String.valueOf(shown.R));
		btG.setText(String.valueOf(shown.G));
		btB.setText(String.valueOf(shown.B));
		relativeLayout.setBackgroundColor(LoopDataUtils.RGB2Color(shown));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int acitonType = event.getAction();
		switch (v.getId()) {
		case R.id.modelist_rgb_edit_dynamic_fragment_iv_plate:
			// Returning true for ACTION_DOWN is what keeps the ACTION_MOVE events of the same
			// gesture coming to this listener; other actions such as ACTION_UP leave everything
			// unchanged.
			if (acitonType == MotionEvent.ACTION_DOWN || acitonType == MotionEvent.ACTION_MOVE) {
				picker.setVisibility(View.VISIBLE);
				// 当前coordiante
				int lastX = (int) event.getRawX();
				int lastY = (int) event.getRawY();
				// 当前Y坐标减去相对坐标=状态栏与标题栏总高度
				int getY = (int) event.getY();
				int cha = lastY - getY;
				// Keeps the picker, whose bottom-right corner sits at the touch, inside the plate,
				// treating raw X as plate X; touches nearer the top or left edge than the picker's
				// size are ignored.
				if(lastX > picker.getWidth() && lastX < plate.getWidth()  
						&& lastY > picker.getHeight() + cha && lastY < plate.getHeight() + cha){
					// 滑动颜色选择器
					picker.layout(lastX - picker.getWidth(), lastY - picker.getHeight() - cha, lastX, lastY - cha);
					DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
					float w = dm.widthPixels;
					float h = dm.heightPixels;
					float bitmapW = plateBitmap.getWidth();
					float bitmapH = plateBitmap.getHeight();
					// 校正RGB
					w = (bitmapW / w) * lastX;
					h = (bitmapH / (h - cha)) * (lastY - cha);
					int pixel = plateBitmap.getPixel((int) w, (int) h);
					RGB rgb = new RGB();
					rgb.R = Color.red(pixel);
					rgb.G = Color.green(pixel);
					rgb.B = Color.blue(pixel);
									
					// The pixel is stored in the selected step first, so setColorStepColor then
					// redraws the step grid with it and shows it on the buttons and background.
					setColorGroupColors(rgb);
					setColorStepColor(indexColorStep);
					relativeLayout.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));
					btR.setText(String.valueOf(Color.red(pixel)));
					btG.setText(String.valueOf(Color.green(pixel)));
					btB.setText(String.valueOf(Color.blue(pixel)));
					// Sent on every DOWN and MOVE event that passes the bounds check, so a drag
					// sends one command per event.
					if (isWifiRelayController) {
						subController.setStaticColor_1_5(Color.red(pixel), Color.green(pixel), Color.blue(pixel), 0, 0,
								255, 0);
					} else {
						controller.setStaticColor_1_5(Color.red(pixel), Color.green(pixel), Color.blue(pixel), 0, 0, 255,
								0);
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	// dialog
	public class RgbDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

		private SeekBar sbRed, sbGreen, sbBlue;

		public RgbDialog(Context context, int theme, RGB rgb) {
			super(context, theme);
			setContentView(R.layout.mode_color_rgb_dialog);
			sbRed = (SeekBar) findViewById(R.id.mode_color_rgb_dialog_seekbar_red);
			sbGreen = (SeekBar) findViewById(R.id.mode_color_rgb_dialog_seekbar_green);
			sbBlue = (SeekBar) findViewById(R.id.mode_color_rgb_dialog_seekbar_blue);
			// Seek bars run 0 to 100 while colors run 0 to 255, with integer division both ways: R
			// 200 gives progress 20000 / 255 = 78, and going back gives 78 * 255 / 100 = 198.
			// Progress is set before the listener is attached, so seeding the bars neither runs
			// onProgressChanged nor sends a command.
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
			// Only the moved bar's button is rewritten; the other two values are read back from
			// their buttons, so the color keeps the latest values whatever set them. This runs for
			// every progress change, whether or not it comes from the user.
			switch (seekBar.getId()) {
			case R.id.mode_color_rgb_dialog_seekbar_red:
				btR.setText(String.valueOf(progress * 255 / 100));
				break;
			case R.id.mode_color_rgb_dialog_seekbar_green:
				btG.setText(String.valueOf(progress * 255 / 100));
				break;
			case R.id.mode_color_rgb_dialog_seekbar_blue:
				btB.setText(String.valueOf(progress * 255 / 100));
				break;
			default:
				break;
			}
			int r = Integer.parseInt(btR.getText().toString());
			int g = Integer.parseInt(btG.getText().toString());
			int b = Integer.parseInt(btB.getText().toString());
			RGB rgb = new RGB();
			rgb.R = r;
			rgb.G = g;
			rgb.B = b;
			relativeLayout.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));
			setColorGroupColors(rgb);

			// Unlike setColorStepColor, this copies only the group's own entries, so the remaining
			// steps keep what getDynamicColorsColorStepData put there, and the selection is not
			// changed.
			List<RGB> daRGBs = ModeDataUtil.getDynamicColorsColorStepData(getColorStepCount(indexColorGroup));
			for (int i = 0; i < dynamicColors.get(indexColorGroup).size(); i++) {
				daRGBs.set(i, dynamicColors.get(indexColorGroup).get(i));
			}
			adapterColorStep.setColors(daRGBs);
			adapterColorStep.notifyDataSetChanged();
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

	/**
	 * Maps a group index to a step count: 0 to 3 give 1, 4 to 7 give 2, 8 to 11 give 4, and 12 or
	 * more give 8; for example, 9 gives 4. Callers pass indexColorGroup, not a list size.
	 */
	private int getColorStepCount(int count) {
		return count < 4 ? 1 : (count < 8 ? 2 : (count < 12 ? 4 : 8));
	}

	/**
	 * Writes rgb into the selected step of the selected group and redraws only that group's grid.
	 * Example: with a list of size 2 and indexColorStep 4, addBlackColor adds entries 2, 3 and 4,
	 * then entry 4 is replaced, giving size 5. An indexColorGroup above 15 updates the list but no
	 * grid.
	 */
	private void setColorGroupColors(RGB rgb) {
		if (indexColorStep >= dynamicColors.get(indexColorGroup).size()) {
			addBlackColor(indexColorStep);
		}
		dynamicColors.get(indexColorGroup).set(indexColorStep, rgb);
		if (indexColorGroup == 0) {
			dynamicColor1.setGridViewAdapter(dynamicColors.get(0), 4, context);
		} else if (indexColorGroup == 1) {
			dynamicColor2.setGridViewAdapter(dynamicColors.get(1), 4, context);
		} else if (indexColorGroup == 2) {
			dynamicColor3.setGridViewAdapter(dynamicColors.get(2), 4, context);
		} else if (indexColorGroup == 3) {
			dynamicColor4.setGridViewAdapter(dynamicColors.get(3), 4, context);
		} else if (indexColorGroup == 4) {
			dynamicColor5.setGridViewAdapter(dynamicColors.get(4), 4, context);
		} else if (indexColorGroup == 5) {
			dynamicColor6.setGridViewAdapter(dynamicColors.get(5), 4, context);
		} else if (indexColorGroup == 6) {
			dynamicColor7.setGridViewAdapter(dynamicColors.get(6), 4, context);
		} else if (indexColorGroup == 7) {
			dynamicColor8.setGridViewAdapter(dynamicColors.get(7), 4, context);
		} else if (indexColorGroup == 8) {
			dynamicColor9.setGridViewAdapter(dynamicColors.get(8), 4, context);
		} else if (indexColorGroup == 9) {
			dynamicColor10.setGridViewAdapter(dynamicColors.get(9), 4, context);
		} else if (indexColorGroup == 10) {
			dynamicColor11.setGridViewAdapter(dynamicColors.get(10), 4, context);
		} else if (indexColorGroup == 11) {
			dynamicColor12.setGridViewAdapter(dynamicColors.get(11), 4, context);
		} else if (indexColorGroup == 12) {
			dynamicColor13.setGridViewAdapter(dynamicColors.get(12), 4, context);
		} else if (indexColorGroup == 13) {
			dynamicColor14.setGridViewAdapter(dynamicColors.get(13), 4, context);
		} else if (indexColorGroup == 14) {
			dynamicColor15.setGridViewAdapter(dynamicColors.get(14), 4, context);
		} else if (indexColorGroup == 15) {
			dynamicColor16.setGridViewAdapter(dynamicColors.get(15), 4, context);
		}
	}

	/**
	 * Appends black from the current size up to position inclusive, adding nothing if position is
	 * already inside the list; the same RGB instance fills each added slot.
	 */
	private void addBlackColor(int position) {
		RGB rgb = new RGB();
		rgb.R = 0;
		rgb.G = 0;
		rgb.B = 0;
		for (int i = dynamicColors.get(indexColorGroup).size(); i <= position; i++) {
			dynamicColors.get(indexColorGroup).add(rgb);
		}
	}

	/**
	 * Drops black entries from the end until a non-black one is met; black entries before it stay,
	 * and an all-black list ends up empty.
	 */
	private void subtractionBlackColor(int index) {
		for (int i = dynamicColors.get(index).size() - 1; i >= 0; i--) {
			RGB rbg = dynamicColors.get(index).get(i);
			if (rbg.B != 0 || rbg.G != 0 || rbg.R != 0) {
				break;
			}
			dynamicColors.get(index).remove(i);
		}
	}
}

/*
 * Loads, edits and sends back the RGBM dynamic pattern parameters kept on a SkyDanceController:
 * three time bases, ten color lengths, two travel lengths and four background colors, each at a
 * fixed index of a list on the controller. initWork picks one target controller, a sub device when
 * the base type is -64, and every later read and write goes to it. On opening, the screen either
 * queries the controller and fills the widgets on the main thread when the background reply
 * arrives, or fills them straight from the lists. Each row's dialog writes its result into a list
 * and a label together, and apply sends all four lists back.
 */
package com.soldanix.halo.index;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.bean.base.Device;
import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.dialog.LampCommonSettingDialog;
import com.soldanix.halo.dialog.LampModeParameterColorLengthsettingDialog;
import com.soldanix.halo.dialog.ModeParameterBackcolorSettingDialog;
import com.soldanix.halo.dialog.ModeRuntimeSelectorDialog;
import com.soldanix.halo.fragment.loop.LoopDataUtils;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.view.CustomProgressDialog;
import com.soldanix.skydance.bean.SkyDanceCmdContants;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.Timer;
import java.util.TimerTask;

/**
 * rgbm模式参数设置
 *
 */
public class LampSettingRgbmModeParameterSetting extends Activity implements View.OnClickListener {
	
	/**
	 * Tappable row containers. Back and apply trigger actions, and every other row opens the
	 * editor dialog for one parameter; all of them are routed to onClick.
	 */
	private LinearLayout back;
	private LinearLayout apply;
	private LinearLayout jumpTimeBaseLayout;
	private LinearLayout flashTimeBaseLayout;
	private LinearLayout fadeTimeBaseLayout;
	private LinearLayout scanBackcolorLayout;
	private LinearLayout multiscanBackcolorLayout;
	private LinearLayout scanTravelLengthLayout;
	private LinearLayout multiscanTravelLengthLayout;
	private LinearLayout jumpColorlengthLayout;
	private LinearLayout flashColorlengthLayout;
	private LinearLayout fadeColorlengthLayout;
	private LinearLayout scanColorlengthLayout;
	private LinearLayout multiscanColorlengthLayout;
	private LinearLayout flowColorlengthLayout;
	private LinearLayout multiflowColorlengthLayout;
	private LinearLayout chaseColorlengthLayout;
	private LinearLayout meteorColorlengthLayout;
	private LinearLayout floatColorlengthLayout;
	private LinearLayout flowBackcolorLayout;
	private LinearLayout multiflowBackcolorLayout;
	
	/**
	 * Color swatches whose backgrounds show background color entries 0 to 3 (scan, multiscan,
	 * flow, multiflow) after conversion by LoopDataUtils.RGB2Color.
	 */
	private ImageView scanBackcolorImageView;
	private ImageView multiscanBackcolorImageView;
	private ImageView flowBackcolorImageView;
	private ImageView multiflowBackcolorImageView;
	
	/**
	 * Value labels. Besides showing values, onClick parses the numeric ones with Integer.parseInt
	 * to seed each dialog, so they must hold the integer text copied from the controller lists.
	 */
	private TextView jumpTimeBase;
	private TextView flashTimeBase;
	private TextView fadeTimeBase;
	private TextView jumpColorlength;
	private TextView flashColorlength;
	private TextView fadeColorlength;
	private TextView scanColorlength;
	private TextView multiscanColorlength;
	private TextView flowColorlength;
	private TextView multiflowColorlength;
	private TextView chaseColorlength;
	private TextView meteorColorlength;
	private TextView floatColorlength;
	private TextView scanTravelLength;
	private TextView multiscanTravelLength;
	
	/**
	 * Each field keeps only the most recently opened dialog of its kind; every click builds a new
	 * one and overwrites it. travelLengthDialog is also used for the flow, multiflow, meteor and
	 * float color lengths.
	 */
	private LampCommonSettingDialog lampSettingCommonDialog;
	private ModeParameterBackcolorSettingDialog backcolorSettingDialog;
	private ModeRuntimeSelectorDialog travelLengthDialog;
	private LampModeParameterColorLengthsettingDialog colorLengthsettingDialog;
	
	/**
	 * baseController comes from ApplicationUtil.controllersList at the intent's controllerIndex;
	 * subController is set only in the relay case and then receives every query, edit and apply.
	 */
	private SkyDanceController baseController;
	private SkyDanceController subController;
	/**
	 * True only when the base controller's type is -64; every branch in this class uses it to
	 * choose between subController and baseController.
	 */
	private boolean isWifiRelayController;
	/**
	 * Created only when the controller is queried, so it stays null when the screen is filled from
	 * the lists; onDestroy checks for that.
	 */
	private Timer timer;
	/**
	 * Each is built lazily once per activity and reused, so onDestroy can unregister the same
	 * instances from the target controller and the controller stops calling into a destroyed
	 * screen.
	 */
	private Device.OnDeviceInfoChangedListener queryListener, applyListener;
	
	/**
	 * Bound to the main thread's looper because initWork runs from onCreate; listener and timer
	 * callbacks post through it before touching views or dialogs.
	 */
	private Handler uiHandler;
	/**
	 * Progress dialog for the query; it is closed by a successful background reply, by the 10
	 * second timer, or in onDestroy, whichever comes first.
	 */
	private CustomProgressDialog updateDialog;
	
	/**
	 * Order matters: initWork resolves the controllers before anything reads them, findViews must
	 * precede setListeners and the widget fill, and the query-or-fill decision comes last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_setting_rgbm_mode_parameter_setting);
		initWork();
		findViews();
		setListeners();
		
		// The counter is static and only grows here, so the controller is queried the first time
		// this screen opens. Later openings fill the widgets from the lists already held on the
		// controller objects, including edits that were never applied; a controller that holds
		// none yet (another lamp, or one found by a new scan) is queried as well.
		ApplicationUtil.enterRgbmModeParameterCount++;
		
		// Worked cases: on the first opening the counter becomes 1, so the controller is queried.
		// On a third opening with four background colors already held, the widgets are filled from
		// the lists. On a third opening whose background list is empty, the controller is queried.
		// Only the background list is tested, matching the query listener, which reacts to the
		// background reply.
		if (ApplicationUtil.enterRgbmModeParameterCount == 1 || (isWifiRelayController ? subController : baseController).backcolorRgbsList.isEmpty()) {
			// The timer starts right after the query, so the progress dialog closes after 10
			// seconds even if no successful background reply arrives.
			queryRgbmModeParameterDataFromController();
			setTimer();
		}else {
			initializeWidgetData();
		}
	}

	@Override
	protected void onDestroy() {
		// Null when onCreate took the fill-from-lists path and never scheduled the timer.
		if (timer != null) {
			timer.cancel();
		}
		// Drops pending runnables from the listeners and the timer, so none of them dismisses a
		// dialog or sets a widget after the activity is gone.
		uiHandler.removeCallbacksAndMessages(null);
		updateDialog.dismiss();
		// Uses the same selection rule as the rest of the class, so the listeners are removed from
		// the controller they were added to.
		SkyDanceController target = isWifiRelayController ? subController : baseController;
		target.removeOnDeviceInfoChangedListener(queryListener);
		target.removeOnDeviceInfoChangedListener(applyListener);
		super.onDestroy();
	}

	/**
	 * 初始化工作
	 */
	private void initWork() {
		// Runs first in onCreate. It expects the intent extras controllerIndex and
		// subControllerIndex as decimal strings; subControllerIndex is parsed in every case but
		// used only when the base type is -64.
		uiHandler = new Handler();
		updateDialog = CustomProgressDialog.show(this, false, getResources().getString(R.string.updating));
		
		String indexString = getIntent().getStringExtra("controllerIndex");
		if (!TextUtils.isEmpty(indexString)) {
			// Integer.parseInt throws NumberFormatException for non-numeric text, so the caller
			// must pass a plain decimal position that is valid for the shared controller list.
			int controllerIndex = Integer.parseInt(indexString);
			baseController = ApplicationUtil.controllersList.get(controllerIndex);
		}
		String subControllerIndexString = getIntent().getStringExtra("subControllerIndex");
		int subControllerIndex = Integer.parseInt(subControllerIndexString);
		// 基础类型为 -64 的控制器通过子控制器中转
		if (baseController.getBaseType() == -64) {
			// The sub device is cast to SkyDanceController, so in the relay case the entry at
			// subControllerIndex must be one.
			subController = (SkyDanceController) baseController.subDevices.get(subControllerIndex);
			isWifiRelayController = true;
		}
	}

	/**
	 * 从控制器查询rgb模式参数设置数据
	 */
	private void queryRgbmModeParameterDataFromController() {
		// Shows the progress dialog before the commands go out; it stays up until the background
		// reply, the timer or onDestroy closes it.
		updateDialog.show();
		if (isWifiRelayController) {
			queryModeParameterCommonMethod(subController);
		}else {
			queryModeParameterCommonMethod(baseController);
		}
	}

	/**
	 * 查询参数的公共方法
	 * @param controller 控制器
	 */
	private void queryModeParameterCommonMethod(SkyDanceController controller) {
		// Sends four queries in a fixed order, with the background query last. The listener waits
		// only for the background reply and its success flag, then fills all widgets from whatever
		// the four lists hold at that moment.
		controller.queryRgbmDynamicPattermBaseTimeline();
		controller.queryRgbmDynamicPattermUnitColorLength();
		controller.queryRgbmDynamicPattermTripLength();
		controller.queryRgbmDynamicPattermBackgroud();
		// Built once, and the same instance is registered, so onDestroy can remove it by
		// reference.
		if (queryListener == null) {
		queryListener = new Device.OnDeviceInfoChangedListener() {
			
			@Override
			public void onDeviceInfoChanged(Device device, byte type) {
				SkyDanceController sdDanceController = (SkyDanceController) device;
				// Other reply types and a failed background query are ignored here; in that case
				// the progress dialog is left for the timer to close.
				if (type == SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_BACKGROUND_QUERY && sdDanceController.backColorQueryIsSuccess) {
					// Device callbacks are not assumed to run on the main thread, so the dialog
					// and view work is posted to uiHandler.
					uiHandler.post(new Runnable() {
						
						@Override
						public void run() {
							// Closing the dialog here ends the wait in the normal case; the timer
							// later only dismisses a dialog that is already closed.
							updateDialog.dismiss();
							initializeWidgetData();
						}
					});
				}
			}
			
			@Override
			public void onAllCmdSendFinished() {
			}
		};
		}
		controller.addOnDeviceInfoChangedListener(queryListener);
	}
	
	/**
	 * 初始化widget数据
	 */
	private void initializeWidgetData() {
		// Both branches run the same fill; only the source of the lists differs.
		if (isWifiRelayController) {
			initWidgetCommonMethod(subController);
		}else {
			initWidgetCommonMethod(baseController);
		}
	}

	/**
	 * 初始化widget数据的公共方法
	 * @param controller 控制器
	 */
	private void initWidgetCommonMethod(SkyDanceController controller) {
		// Each group is filled only when its list is non-empty, so a group with no data keeps its
		// layout defaults. A non-empty list must hold the full count read below (3 time bases, 10
		// color lengths, 2 travel lengths, 4 colors), because fixed indices are read without
		// further checks.
		int timeBaseSize = controller.timeBaseStringsList.size();
		if (	timeBaseSize > 0) {
			// Time base indices are 0 jump, 1 flash and 2 fade; onClick writes back to the same
			// positions.
			jumpTimeBase.setText(controller.timeBaseStringsList.get(0));
			flashTimeBase.setText(controller.timeBaseStringsList.get(1));
			fadeTimeBase.setText(controller.timeBaseStringsList.get(2));
		}
		int colorlengthSize = controller.colorLengthStringsList.size();
		if (	colorlengthSize > 0) {
			// Color length indices are 0 jump, 1 flash, 2 fade, 3 scan, 4 multiscan, 5 flow, 6
			// multiflow, 7 chase, 8 meteor and 9 float.
			jumpColorlength.setText(controller.colorLengthStringsList.get(0));
			flashColorlength.setText(controller.colorLengthStringsList.get(1));
			fadeColorlength.setText(controller.colorLengthStringsList.get(2));
			
			scanColorlength.setText(controller.colorLengthStringsList.get(3));
			multiscanColorlength.setText(controller.colorLengthStringsList.get(4));
			
			flowColorlength.setText(controller.colorLengthStringsList.get(5));
			multiflowColorlength.setText(controller.colorLengthStringsList.get(6));
			
			chaseColorlength.setText(controller.colorLengthStringsList.get(7));
			meteorColorlength.setText(controller.colorLengthStringsList.get(8));
			floatColorlength.setText(controller.colorLengthStringsList.get(9));
		}
		int travelLengthSize = controller.travelLengthStringsList.size();
		if (travelLengthSize > 0) {
			// Travel length index 0 is scan and index 1 is multiscan.
			scanTravelLength.setText(controller.travelLengthStringsList.get(0));
			multiscanTravelLength.setText(controller.travelLengthStringsList.get(1));
		}
		int backcolorSize = controller.backcolorRgbsList.size();
		if (backcolorSize > 0) {
			// Background color index 0 is scan, 1 multiscan, 2 flow and 3 multiflow; each RGB is
			// converted to an int color for its swatch.
			scanBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(controller.backcolorRgbsList.get(0)));
			multiscanBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(controller.backcolorRgbsList.get(1)));
			flowBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(controller.backcolorRgbsList.get(2)));
			multiflowBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(controller.backcolorRgbsList.get(3)));
		}
	}
	
	/**
	 * 设置计时器，10秒后关闭更新对话框
	 */
	private void setTimer() {
		// Backstop for the query: after 10000 ms the dialog is dismissed whether or not a reply
		// came. The task is not cancelled by an earlier reply, so the dismiss can run on a dialog
		// that is already closed.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				// A TimerTask runs on the Timer's own thread, so the dismiss is posted to the main
				// thread.
				uiHandler.post(new Runnable() {
					
					@Override
					public void run() {
						updateDialog.dismiss();
					}
				});
			}
		};
		timer.schedule(task, 10000);
	}

	/**
	 * 监听器设置
	 */
	private void setListeners() {
		// All rows share this activity as their listener and onClick tells them apart by view id,
		// so a row added to the layout also needs a case there.
		back.setOnClickListener(this);
		apply.setOnClickListener(this);
		jumpTimeBaseLayout.setOnClickListener(this);
		flashTimeBaseLayout.setOnClickListener(this);
		fadeTimeBaseLayout.setOnClickListener(this);
		scanBackcolorLayout.setOnClickListener(this);
		multiscanBackcolorLayout.setOnClickListener(this);
		flowBackcolorLayout.setOnClickListener(this);
		multiflowBackcolorLayout.setOnClickListener(this);
		scanTravelLengthLayout.setOnClickListener(this);
		multiscanTravelLengthLayout.setOnClickListener(this);
		jumpColorlengthLayout.setOnClickListener(this);
		flashColorlengthLayout.setOnClickListener(this);
		fadeColorlengthLayout.setOnClickListener(this);
		scanColorlengthLayout.setOnClickListener(this);
		multiscanColorlengthLayout.setOnClickListener(this);
		flowColorlengthLayout.setOnClickListener(this);
		multiflowColorlengthLayout.setOnClickListener(this);
		chaseColorlengthLayout.setOnClickListener(this);
		meteorColorlengthLayout.setOnClickListener(this);
		floatColorlengthLayout.setOnClickListener(this);
	}

	/**
	 * 获取控件对象
	 */
	public void findViews() {
		// Binds every field to the inflated layout; it must run after setContentView and before
		// anything reads the fields.
		back = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_back);
		apply = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_apply);
		jumpTimeBaseLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_jump_time_base);
		flashTimeBaseLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_flash_time_base);
		fadeTimeBaseLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_fade_time_base);
		scanBackcolorLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_scan_backcolor);
		multiscanBackcolorLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_multiscan_backcolor);
		flowBackcolorLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_flow_backcolor);
		multiflowBackcolorLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_multiflow_backcolor);
		scanTravelLengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_scan_travellength);
		multiscanTravelLengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_multiscan_travellength);
		jumpColorlengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_jump_colorlength);
		flashColorlengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_flash_colorlength);
		fadeColorlengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_fade_colorlength);
		scanColorlengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_scan_colorlength);
		multiscanColorlengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_multiscan_colorlength);
		flowColorlengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_flow_colorlength);
		multiflowColorlengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_multiflow_colorlength);
		chaseColorlengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_chase_colorlength);
		meteorColorlengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_meteor_colorlength);
		floatColorlengthLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_float_colorlength);
		
		// Swatches for the four background colors.
		scanBackcolorImageView = (ImageView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_imageview_scan_backcolor);
		multiscanBackcolorImageView = (ImageView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_imageview_multiscan_backcolor);
		flowBackcolorImageView = (ImageView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_imageview_flow_backcolor);
		multiflowBackcolorImageView = (ImageView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_imageview_multiflow_backcolor);
		
		// Labels for the time bases, color lengths and travel lengths, matching the list indices
		// used in initWidgetCommonMethod.
		jumpTimeBase = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_jump_time_base);
		flashTimeBase = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_flash_time_base);
		fadeTimeBase = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_fade_time_base);
		jumpColorlength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_jump_colorlength);
		flashColorlength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_flash_colorlength);
		fadeColorlength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_fade_colorlength);
		scanColorlength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_scan_colorlength);
		multiscanColorlength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_multiscan_colorlength);
		flowColorlength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_flow_colorlength);
		multiflowColorlength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_multiflow_colorlength);
		chaseColorlength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_chase_colorlength);
		meteorColorlength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_meteor_colorlength);
		floatColorlength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_float_colorlength);
		scanTravelLength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_scan_travellength);
		multiscanTravelLength = (TextView) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_textview_multiscan_travellength);
	}

	/**
	 * Every edit case follows one pattern. It returns early if the relevant list is still empty,
	 * seeds a dialog from the label or the list, and in the dialog callback overwrites one list
	 * index and the label together. Edits stay on the controller object until apply sends them.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_back:
			// Leaves without sending anything. Edits already written into the controller lists
			// stay there and reappear on the next opening that fills from the lists.
			finish();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_apply:
			// Apply sends the selected controller's current lists, whether or not they were
			// edited.
			if (isWifiRelayController) {
				applyRgbModeParameterSetting(subController);
			}else {
				applyRgbModeParameterSetting(baseController);
			}
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_jump_time_base:
			// The guard checks the list rather than the label, so the dialog cannot open before
			// the query has filled the list; set(0, ...) on an empty list would throw
			// IndexOutOfBoundsException.
			if ((isWifiRelayController ? subController : baseController).timeBaseStringsList.isEmpty()) break;
			// The dialog receives the current label text as its starting value, along with the
			// string "jump".
			lampSettingCommonDialog = new LampCommonSettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, jumpTimeBase.getText().toString(), "jump");
			lampSettingCommonDialog.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {
				
				@Override
				public void onValueChanged(String value) {
					if (isWifiRelayController) {
						// Writes the new time base into the list that apply sends, then mirrors it
						// on the label.
						subController.timeBaseStringsList.set(0, value);
					}else {
						baseController.timeBaseStringsList.set(0, value);
					}
					jumpTimeBase.setText(value);
				}
			});
			lampSettingCommonDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_jump_colorlength:
			if ((isWifiRelayController ? subController : baseController).colorLengthStringsList.isEmpty()) break;
			// The label is parsed as the starting value and 300 is passed as the fourth argument;
			// the scan and multiscan color lengths pass 30 instead.
			colorLengthsettingDialog = new LampModeParameterColorLengthsettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(jumpColorlength.getText().toString()), 300);
			colorLengthsettingDialog.setOnColorLengthChanged(new LampModeParameterColorLengthsettingDialog.OnColorLengthChanged() {
				
				@Override
				public void onColorLengthChanged(int colorLength) {
					if (isWifiRelayController) {
						// Stored as a string so every entry in the list has the same type; index 0
						// is jump.
						subController.colorLengthStringsList.set(0, String.valueOf(colorLength));
					}else {
						baseController.colorLengthStringsList.set(0, String.valueOf(colorLength));
					}
					jumpColorlength.setText(String.valueOf(colorLength));
				}
			});
			colorLengthsettingDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_flash_time_base:
			if ((isWifiRelayController ? subController : baseController).timeBaseStringsList.isEmpty()) break;
			// Same flow as jump, using "flash" and list index 1.
			lampSettingCommonDialog = new LampCommonSettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, flashTimeBase.getText().toString(), "flash");
			lampSettingCommonDialog.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {
				
				@Override
				public void onValueChanged(String value) {
					if (isWifiRelayController) {
						subController.timeBaseStringsList.set(1, value);
					}else {
						baseController.timeBaseStringsList.set(1, value);
					}
					flashTimeBase.setText(value);
				}
			});
			lampSettingCommonDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_flash_colorlength:
			if ((isWifiRelayController ? subController : baseController).colorLengthStringsList.isEmpty()) break;
			// The flash color length is at index 1.
			colorLengthsettingDialog = new LampModeParameterColorLengthsettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(flashColorlength.getText().toString()), 300);
			colorLengthsettingDialog.setOnColorLengthChanged(new LampModeParameterColorLengthsettingDialog.OnColorLengthChanged() {
				
				@Override
				public void onColorLengthChanged(int colorLength) {
					if (isWifiRelayController) {
						subController.colorLengthStringsList.set(1, String.valueOf(colorLength));
					}else {
						baseController.colorLengthStringsList.set(1, String.valueOf(colorLength));
					}
					flashColorlength.setText(String.valueOf(colorLength));
				}
			});
			colorLengthsettingDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_fade_time_base:
			if ((isWifiRelayController ? subController : baseController).timeBaseStringsList.isEmpty()) break;
			// Fade time base, at list index 2.
			lampSettingCommonDialog = new LampCommonSettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, fadeTimeBase.getText().toString(), "fade");
			lampSettingCommonDialog.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {
				
				@Override
				public void onValueChanged(String value) {
					if (isWifiRelayController) {
						subController.timeBaseStringsList.set(2, value);
					}else {
						baseController.timeBaseStringsList.set(2, value);
					}
					fadeTimeBase.setText(value);
				}
			});
			lampSettingCommonDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_fade_colorlength:
			if ((isWifiRelayController ? subController : baseController).colorLengthStringsList.isEmpty()) break;
			// Fade color length, at index 2.
			colorLengthsettingDialog = new LampModeParameterColorLengthsettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(fadeColorlength.getText().toString()), 300);
			colorLengthsettingDialog.setOnColorLengthChanged(new LampModeParameterColorLengthsettingDialog.OnColorLengthChanged() {
				
				@Override
				public void onColorLengthChanged(int colorLength) {
					if (isWifiRelayController) {
						subController.colorLengthStringsList.set(2, String.valueOf(colorLength));
					}else {
						baseController.colorLengthStringsList.set(2, String.valueOf(colorLength));
					}
					fadeColorlength.setText(String.valueOf(colorLength));
				}
			});
			colorLengthsettingDialog.show();
			break;
			
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_scan_colorlength:
			if ((isWifiRelayController ? subController : baseController).colorLengthStringsList.isEmpty()) break;
			// Scan color length passes 30 rather than 300 as the last argument, and its result
			// goes to index 3.
			colorLengthsettingDialog = new LampModeParameterColorLengthsettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(scanColorlength.getText().toString()), 30);
			colorLengthsettingDialog.setOnColorLengthChanged(new LampModeParameterColorLengthsettingDialog.OnColorLengthChanged() {
				
				@Override
				public void onColorLengthChanged(int colorLength) {
					if (isWifiRelayController) {
						subController.colorLengthStringsList.set(3, String.valueOf(colorLength));
					}else {
						baseController.colorLengthStringsList.set(3, String.valueOf(colorLength));
					}
					scanColorlength.setText(String.valueOf(colorLength));
				}
			});
			colorLengthsettingDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_scan_travellength:
			if ((isWifiRelayController ? subController : baseController).travelLengthStringsList.isEmpty()) break;
			// Travel lengths use ModeRuntimeSelectorDialog; its progress value is stored as text
			// at travel index 0 for scan.
			travelLengthDialog = new ModeRuntimeSelectorDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(scanTravelLength.getText().toString()), 300);
			travelLengthDialog.setOnProgressChanged(new ModeRuntimeSelectorDialog.OnRuntimeProgressChanged() {
				
				@Override
				public void onProgressChanged(int runtimes) {
					if (isWifiRelayController) {
						subController.travelLengthStringsList.set(0, String.valueOf(runtimes));
					}else {
						baseController.travelLengthStringsList.set(0, String.valueOf(runtimes));
					}
					scanTravelLength.setText(String.valueOf(runtimes));
				}
			});
			travelLengthDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_scan_backcolor:
			// This guard requires background colors to be present. The dialog is seeded with the
			// current RGB object at index 0 rather than with label text.
			if ((isWifiRelayController ? subController : baseController).backcolorRgbsList.isEmpty()) break;
			if (isWifiRelayController) {
				// The relay and direct branches differ only in which controller's list is read and
				// written.
				backcolorSettingDialog = new ModeParameterBackcolorSettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, subController.backcolorRgbsList.get(0));
				backcolorSettingDialog.setOnBackgroundColorChanged(new ModeParameterBackcolorSettingDialog.OnBackgroundColorChanged() {
					
					@Override
					public void onBackgroundColorChanged(RGB rgb) {
						// Replaces the whole RGB entry and repaints the swatch from the same
						// value.
						subController.backcolorRgbsList.set(0, rgb);
						scanBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));
					}
				});
			}else {
				backcolorSettingDialog = new ModeParameterBackcolorSettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, baseController.backcolorRgbsList.get(0));
				backcolorSettingDialog.setOnBackgroundColorChanged(new ModeParameterBackcolorSettingDialog.OnBackgroundColorChanged() {
					
					@Override
					public void onBackgroundColorChanged(RGB rgb) {
						baseController.backcolorRgbsList.set(0, rgb);
						scanBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));
					}
				});
			}
			backcolorSettingDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_multiscan_colorlength:
			if ((isWifiRelayController ? subController : baseController).colorLengthStringsList.isEmpty()) break;
			// Multiscan color length, at index 4, also passing 30.
			colorLengthsettingDialog = new LampModeParameterColorLengthsettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(multiscanColorlength.getText().toString()), 30);
			colorLengthsettingDialog.setOnColorLengthChanged(new LampModeParameterColorLengthsettingDialog.OnColorLengthChanged() {
				
				@Override
				public void onColorLengthChanged(int colorLength) {
					if (isWifiRelayController) {
						subController.colorLengthStringsList.set(4, String.valueOf(colorLength));
					}else {
						baseController.colorLengthStringsList.set(4, String.valueOf(colorLength));
					}
					multiscanColorlength.setText(String.valueOf(colorLength));
				}
			});
			colorLengthsettingDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_multiscan_travellength:
			if ((isWifiRelayController ? subController : baseController).travelLengthStringsList.isEmpty()) break;
			// Multiscan travel length, at travel index 1.
			travelLengthDialog = new ModeRuntimeSelectorDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(multiscanTravelLength.getText().toString()), 300);
			travelLengthDialog.setOnProgressChanged(new ModeRuntimeSelectorDialog.OnRuntimeProgressChanged() {
				
				@Override
				public void onProgressChanged(int runtimes) {
					if (isWifiRelayController) {
						subController.travelLengthStringsList.set(1, String.valueOf(runtimes));
					}else {
						baseController.travelLengthStringsList.set(1, String.valueOf(runtimes));
					}
					multiscanTravelLength.setText(String.valueOf(runtimes));
				}
			});
			travelLengthDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_multiscan_backcolor:
			if ((isWifiRelayController ? subController : baseController).backcolorRgbsList.isEmpty()) break;
			if (isWifiRelayController) {
				// Seeded from background index 1.
				backcolorSettingDialog = new ModeParameterBackcolorSettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, subController.backcolorRgbsList.get(1));
				backcolorSettingDialog.setOnBackgroundColorChanged(new ModeParameterBackcolorSettingDialog.OnBackgroundColorChanged() {
					
					@Override
					public void onBackgroundColorChanged(RGB rgb) {
						subController.backcolorRgbsList.set(1, rgb);
						multiscanBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));
					}
				});
			}else {
				backcolorSettingDialog = new ModeParameterBackcolorSettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, baseController.backcolorRgbsList.get(1));
				backcolorSettingDialog.setOnBackgroundColorChanged(new ModeParameterBackcolorSettingDialog.OnBackgroundColorChanged() {
					
					@Override
					public void onBackgroundColorChanged(RGB rgb) {
						baseController.backcolorRgbsList.set(1, rgb);
						multiscanBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));
					}
				});
			}
			backcolorSettingDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_flow_colorlength:
			if ((isWifiRelayController ? subController : baseController).colorLengthStringsList.isEmpty()) break;
			// The flow color length is edited with ModeRuntimeSelectorDialog rather than the color
			// length dialog, and the result goes into colorLengthStringsList at index 5.
			travelLengthDialog = new ModeRuntimeSelectorDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(flowColorlength.getText().toString()), 300);
			travelLengthDialog.setOnProgressChanged(new ModeRuntimeSelectorDialog.OnRuntimeProgressChanged() {
				
				@Override
				public void onProgressChanged(int runtimes) {
					if (isWifiRelayController) {
						subController.colorLengthStringsList.set(5, String.valueOf(runtimes));
					}else {
						baseController.colorLengthStringsList.set(5, String.valueOf(runtimes));
					}
					flowColorlength.setText(String.valueOf(runtimes));
				}
			});
			travelLengthDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_flow_backcolor:
			if ((isWifiRelayController ? subController : baseController).backcolorRgbsList.isEmpty()) break;
			if (isWifiRelayController) {
				// Flow background, at index 2.
				backcolorSettingDialog = new ModeParameterBackcolorSettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, subController.backcolorRgbsList.get(2));
				backcolorSettingDialog.setOnBackgroundColorChanged(new ModeParameterBackcolorSettingDialog.OnBackgroundColorChanged() {
					
					@Override
					public void onBackgroundColorChanged(RGB rgb) {
						subController.backcolorRgbsList.set(2, rgb);
						flowBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));
					}
				});
			}else {
				backcolorSettingDialog = new ModeParameterBackcolorSettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, baseController.backcolorRgbsList.get(2));
				backcolorSettingDialog.setOnBackgroundColorChanged(new ModeParameterBackcolorSettingDialog.OnBackgroundColorChanged() {
					
					@Override
					public void onBackgroundColorChanged(RGB rgb) {
						baseController.backcolorRgbsList.set(2, rgb);
						flowBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));
					}
				});
			}
			backcolorSettingDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_multiflow_colorlength:
			if ((isWifiRelayController ? subController : baseController).colorLengthStringsList.isEmpty()) break;
			// Multiflow color length, at index 6, using the same selector dialog as flow.
			travelLengthDialog = new ModeRuntimeSelectorDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(multiflowColorlength.getText().toString()), 300);
			travelLengthDialog.setOnProgressChanged(new ModeRuntimeSelectorDialog.OnRuntimeProgressChanged() {
				
				@Override
				public void onProgressChanged(int runtimes) {
					if (isWifiRelayController) {
						subController.colorLengthStringsList.set(6, String.valueOf(runtimes));
					}else {
						baseController.colorLengthStringsList.set(6, String.valueOf(runtimes));
					}
					multiflowColorlength.setText(String.valueOf(runtimes));
				}
			});
			travelLengthDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_multiflow_backcolor:
			if ((isWifiRelayController ? subController : baseController).backcolorRgbsList.isEmpty()) break;
			if (isWifiRelayController) {
				// Multiflow background, at index 3, the last background entry.
				backcolorSettingDialog = new ModeParameterBackcolorSettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, subController.backcolorRgbsList.get(3));
				backcolorSettingDialog.setOnBackgroundColorChanged(new ModeParameterBackcolorSettingDialog.OnBackgroundColorChanged() {
					
					@Override
					public void onBackgroundColorChanged(RGB rgb) {
						subController.backcolorRgbsList.set(3, rgb);
						multiflowBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));
					}
				});
			}else {
				backcolorSettingDialog = new ModeParameterBackcolorSettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, baseController.backcolorRgbsList.get(3));
				backcolorSettingDialog.setOnBackgroundColorChanged(new ModeParameterBackcolorSettingDialog.OnBackgroundColorChanged() {
					
					@Override
					public void onBackgroundColorChanged(RGB rgb) {
						baseController.backcolorRgbsList.set(3, rgb);
						multiflowBackcolorImageView.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));
					}
				});
			}
			backcolorSettingDialog.show();
			break;
			
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_chase_colorlength:
			if ((isWifiRelayController ? subController : baseController).colorLengthStringsList.isEmpty()) break;
			// The chase color length uses the color length dialog with 300 and writes index 7.
			colorLengthsettingDialog = new LampModeParameterColorLengthsettingDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(chaseColorlength.getText().toString()), 300);
			colorLengthsettingDialog.setOnColorLengthChanged(new LampModeParameterColorLengthsettingDialog.OnColorLengthChanged() {
				
				@Override
				public void onColorLengthChanged(int colorLength) {
					if (isWifiRelayController) {
						subController.colorLengthStringsList.set(7, String.valueOf(colorLength));
					}else {
						baseController.colorLengthStringsList.set(7, String.valueOf(colorLength));
					}
					chaseColorlength.setText(String.valueOf(colorLength));
				}
			});
			colorLengthsettingDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_meteor_colorlength:
			if ((isWifiRelayController ? subController : baseController).colorLengthStringsList.isEmpty()) break;
			// Meteor color length, at index 8, through the selector dialog.
			travelLengthDialog = new ModeRuntimeSelectorDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(meteorColorlength.getText().toString()), 300);
			travelLengthDialog.setOnProgressChanged(new ModeRuntimeSelectorDialog.OnRuntimeProgressChanged() {
				
				@Override
				public void onProgressChanged(int runtimes) {
					if (isWifiRelayController) {
						subController.colorLengthStringsList.set(8, String.valueOf(runtimes));
					}else {
						baseController.colorLengthStringsList.set(8, String.valueOf(runtimes));
					}
					meteorColorlength.setText(String.valueOf(runtimes));
				}
			});
			travelLengthDialog.show();
			break;
		case R.id.lamp_setting_rgbm_mode_parameter_setting_linearlayout_float_colorlength:
			if ((isWifiRelayController ? subController : baseController).colorLengthStringsList.isEmpty()) break;
			// Float color length is index 9, the last entry, so a non-empty color length list must
			// have at least ten items.
			travelLengthDialog = new ModeRuntimeSelectorDialog(LampSettingRgbmModeParameterSetting.this, R.style.dialog, Integer.parseInt(floatColorlength.getText().toString()), 300);
			travelLengthDialog.setOnProgressChanged(new ModeRuntimeSelectorDialog.OnRuntimeProgressChanged() {
				
				@Override
				public void onProgressChanged(int runtimes) {
					if (isWifiRelayController) {
						subController.colorLengthStringsList.set(9, String.valueOf(runtimes));
					}else {
						baseController.colorLengthStringsList.set(9, String.valueOf(runtimes));
					}
					floatColorlength.setText(String.valueOf(runtimes));
				}
			});
			travelLengthDialog.show();
			break;
			
		default:
			// Any other view id does nothing.
			break;
		}
	}

	/**
	 * 通知控制器参数更改
	 * @param controller 控制器
	 */
	private void applyRgbModeParameterSetting(SkyDanceController controller) {
		// Sends the four lists in the same order the query uses, with the background last, passing
		// the controller's own lists. The listener reacts only to the background setting reply
		// with its success flag, so success is reported once that last command is confirmed.
		controller.setRgbmDynamicPattermBaseTimeline(controller.timeBaseStringsList);
		controller.setRgbmDynamicPattermUnitColorLength(controller.colorLengthStringsList);
		controller.setRgbmDynamicPattermTripLength(controller.travelLengthStringsList);
		controller.setRgbmDynamicPattermBackgroud(controller.backcolorRgbsList);
		if (applyListener == null) {
		applyListener = new Device.OnDeviceInfoChangedListener() {
			
			@Override
			public void onDeviceInfoChanged(Device device, byte type) {
				SkyDanceController sdDanceController = (SkyDanceController) device;
				// A failed background setting, or any other reply type, produces no message on
				// this path.
				if (type == SkyDanceCmdContants.CMD_RGBm_DYNAMIC_PATTERM_BACKGROUND_SETTING && sdDanceController.backColorSettingIsSuccess) {
					// A toast must be shown from the main thread, so it is posted through
					// uiHandler.
					uiHandler.post(new Runnable() {
						
						@Override
						public void run() {
							DisplayUtil.showToast(LampSettingRgbmModeParameterSetting.this, getResources().getString(R.string.set_success));
						}
					});
				}
			}
			
			@Override
			public void onAllCmdSendFinished() {
			}
		};
		}
		// The same instance is registered on each apply press and is removed in onDestroy.
		controller.addOnDeviceInfoChangedListener(applyListener);
	}
}

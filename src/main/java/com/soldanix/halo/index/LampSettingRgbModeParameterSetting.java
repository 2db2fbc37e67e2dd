/*
 * Lets the user read and change three RGB dynamic-pattern time bases (jump, flash and fade) of one
 * controller. The target is the controller at the intent's index in
 * ApplicationUtil.controllersList or, when that controller's base type is -64, one of its
 * sub-devices; every later query, edit and apply uses that one target. On entry it either queries
 * the device, showing a progress dialog that a successful reply or a ten-second timer dismisses,
 * or fills the labels from values already held in the controller's timeBaseStringsList. Edits
 * write into that same list, and Apply sends the whole list back to the device.
 */
package com.soldanix.halo.index;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.bean.base.Device;
import com.soldanix.halo.R;
import com.soldanix.halo.dialog.LampCommonSettingDialog;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.view.CustomProgressDialog;
import com.soldanix.skydance.bean.SkyDanceCmdContants;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.Timer;
import java.util.TimerTask;

public class LampSettingRgbModeParameterSetting extends Activity implements
		View.OnClickListener {
	/**
	 * Taken from the global controllers list by the intent's controllerIndex; it is the target
	 * unless its base type is -64.
	 */
	private SkyDanceController baseController;
	/**
	 * Set only when baseController's base type is -64, from its sub-devices at the intent's
	 * subControllerIndex.
	 */
	private SkyDanceController subController;
	private LinearLayout back;
	private LinearLayout apply;
	private LinearLayout jumpTimeBaseLayout;
	private LinearLayout flashTimeBaseLayout;
	private LinearLayout fadeTimeBaseLayout;
	private LampCommonSettingDialog lampSettingCommonDialog;
	private TextView jumpTimeBase;
	private Handler uiHandler;
	private TextView flashTimeBase;
	private TextView fadeTimeBase;
	private CustomProgressDialog updateDialog;
	private boolean isWifiRelayController;
	/**
	 * Ten-second timeout for the progress dialog; it is created only on the query path, hence the
	 * null check in onDestroy.
	 */
	private Timer timer;
	/**
	 * Each is created on first use and then reused; onDestroy removes both from the target, which
	 * lives in the global list and would otherwise keep calling into this destroyed activity.
	 */
	private Device.OnDeviceInfoChangedListener queryListener, applyListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_setting_rgb_mode_parameter_setting);
		// Order matters: initWork picks the target and creates uiHandler and updateDialog, and
		// findViews binds the labels, before the query or fill below touches any of them.
		initWork();
		findViews();
		setListeners();

		// The global counter is only incremented here. The first entry queries the device and
		// starts the timeout, and so does an entry for a controller whose list is still empty
		// (another lamp, or one found by a new scan). Other entries fill the widgets from the
		// values already held in the controller's list.
		ApplicationUtil.enterRgbModeParameterCount ++;
		if (ApplicationUtil.enterRgbModeParameterCount == 1 || (isWifiRelayController ? subController : baseController).timeBaseStringsList.isEmpty()) {
			
		queryRgbModeParameterDataFromController();
		setTimer();
		} else {
			initializeWidgetData();
		}

	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Drops any dismiss or fill already posted by the listener or the timer, so nothing runs
		// against this activity's views after it is destroyed.
		uiHandler.removeCallbacksAndMessages(null);
		updateDialog.dismiss();
		SkyDanceController target = isWifiRelayController ? subController : baseController;
		target.removeOnDeviceInfoChangedListener(queryListener);
		target.removeOnDeviceInfoChangedListener(applyListener);
		super.onDestroy();
	}

	private void initWork() {
		uiHandler = new Handler();
		updateDialog = CustomProgressDialog.show(this, false,
				getResources().getString(R.string.updating));
		String indexString = getIntent().getStringExtra("controllerIndex");

		if (!TextUtils.isEmpty(indexString)) {
			int controllerIndex = Integer.parseInt(indexString);
			baseController = ApplicationUtil.controllersList.get(controllerIndex);
		}

		// WifiRF----------------
		String subControllerIndexString = getIntent().getStringExtra("subControllerIndex");
		int subControllerIndex = Integer.parseInt(subControllerIndexString);
		// Only a base type of -64 switches every later step to the sub-controller; any other type
		// keeps baseController as the target.
		if (baseController.getBaseType() == -64) {
			subController = (SkyDanceController) baseController.subDevices.get(subControllerIndex);
			// 若实际返回为真则是WifiRF联控控制器模拟的控制器
			isWifiRelayController = true;
		}
		// WifiRF----------------
	}

	private void queryRgbModeParameterDataFromController() {
		updateDialog.show();
		if (isWifiRelayController) {
			queryModeParameterCommonMethod(subController);
		} else {
			queryModeParameterCommonMethod(baseController);
		}
	}

	private void queryModeParameterCommonMethod(SkyDanceController controller) {
		// Sends the query, then registers the listener; replies come back through
		// onDeviceInfoChanged with the command type as the byte argument.
		controller.queryRgbmDynamicPattermBaseTimeline();
		if (queryListener == null) {
		queryListener = new Device.OnDeviceInfoChangedListener() {

					@Override
					public void onDeviceInfoChanged(Device device, byte type) {
						SkyDanceController sdDanceController = (SkyDanceController) device;
						// Other command types from the same controller are ignored, and a failed
						// query leaves the dialog for the timer to dismiss.
						if (type == SkyDanceCmdContants.CMD_RBG_SYNCHRONOUS_PATTERM_BASE_TIMELINE_QUERY) {
							if (sdDanceController.timeBaseQueryIsSuccess) {
								// The post moves the dialog and label work onto the thread that
								// created uiHandler, which is the main thread because onCreate
								// built it there.
								uiHandler.post(new Runnable() {

									@Override
									public void run() {
										updateDialog.dismiss();
										initializeWidgetData();
									}
								});
							}
						}
					}

					@Override
					public void onAllCmdSendFinished() {
					}

				};
		}
		controller.addOnDeviceInfoChangedListener(queryListener);
	}

	private void initializeWidgetData() {
		if (isWifiRelayController) {
			initWidgetCommonMethod(subController);
		} else {
			initWidgetCommonMethod(baseController);
		}
	}

	private void initWidgetCommonMethod(SkyDanceController controller) {
		// Index 0 is jump, 1 is flash and 2 is fade, the same positions the edit dialogs in
		// onClick write to; an empty list leaves the labels with their layout text.
		int size = controller.timeBaseStringsList.size();
		if (size > 0) {
			jumpTimeBase.setText(controller.timeBaseStringsList.get(0));
			flashTimeBase.setText(controller.timeBaseStringsList.get(1));
			fadeTimeBase.setText(controller.timeBaseStringsList.get(2));
		}
	}

	/**
	 * 超时的定时任务
	 */
	private void setTimer() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						updateDialog.dismiss();
					}
				});
			}
		};
		// Fires once after 10 * 1000 = 10000 ms on the Timer's own thread, hence the post to
		// uiHandler; it dismisses the dialog whether or not a reply came.
		timer.schedule(task, 10 * 1000);
	}

	private void setListeners() {
		back.setOnClickListener(this);
		apply.setOnClickListener(this);
		jumpTimeBaseLayout.setOnClickListener(this);
		flashTimeBaseLayout.setOnClickListener(this);
		fadeTimeBaseLayout.setOnClickListener(this);
	}

	public void findViews() {
		back = (LinearLayout) findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_back);
		apply = (LinearLayout) findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_apply);
		jumpTimeBaseLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_jump_time_base);
		flashTimeBaseLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_flash_time_base);
		fadeTimeBaseLayout = (LinearLayout) findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_fade_time_base);
		jumpTimeBase = (TextView) findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_textivew_jump_time_base);
		flashTimeBase = (TextView) findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_textivew_flash_time_base);
		fadeTimeBase = (TextView) findViewById(R.id.lamp_setting_rgb_mode_parameter_setting_textivew_fade_time_base);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_back:
			finish();
			break;
		case R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_apply:
			if (isWifiRelayController) {
				applyRgbModeParameterSetting(subController);
			} else {
				applyRgbModeParameterSetting(baseController);
			}
			break;
		case R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_jump_time_base:
			// The dialog opens with the label's current text and the key jump; flash and fade
			// below follow the same pattern with their own list index.
			lampSettingCommonDialog = new LampCommonSettingDialog(this,
					R.style.dialog, jumpTimeBase.getText().toString(),
					"jump");
			lampSettingCommonDialog
					.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {
						public void onValueChanged(String value) {
							if (isWifiRelayController) {
								// The size check guards the set: without an entry at this index
								// only the label changes, so Apply sends the list without this
								// edit. A stored edit stays in the shared controller and shows on
								// later entries that fill from the list.
								if (subController.timeBaseStringsList.size() > 0) {
									subController.timeBaseStringsList.set(0, value);
								}
							} else if (baseController.timeBaseStringsList.size() > 0) {
								baseController.timeBaseStringsList.set(0, value);
							}
							jumpTimeBase.setText(value);
						}
					});
			lampSettingCommonDialog.show();
			break;
		case R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_flash_time_base:
			lampSettingCommonDialog = new LampCommonSettingDialog(this,
					R.style.dialog, flashTimeBase.getText().toString(),
					"flash");
			lampSettingCommonDialog
					.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {
						public void onValueChanged(String value) {
							if (isWifiRelayController) {
								if (subController.timeBaseStringsList.size() > 1) {
									subController.timeBaseStringsList.set(1, value);
								}
							} else if (baseController.timeBaseStringsList.size() > 1) {
								baseController.timeBaseStringsList.set(1, value);
							}
							flashTimeBase.setText(value);
						}
					});
			lampSettingCommonDialog.show();
			break;
		case R.id.lamp_setting_rgb_mode_parameter_setting_linearlayout_fade_time_base:
			lampSettingCommonDialog = new LampCommonSettingDialog(this,
					R.style.dialog, fadeTimeBase.getText().toString(),
					"fade");
			lampSettingCommonDialog
					.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {
						public void onValueChanged(String value) {
							if (isWifiRelayController) {
								if (subController.timeBaseStringsList.size() > 2) {
									subController.timeBaseStringsList.set(2, value);
								}
							} else if (baseController.timeBaseStringsList.size() > 2) {
								baseController.timeBaseStringsList.set(2, value);
							}
							fadeTimeBase.setText(value);
						}
					});
			lampSettingCommonDialog.show();
			break;
		default:
			break;
		}
	}

	private void applyRgbModeParameterSetting(SkyDanceController controller) {
		// Sends the controller's current list, including any edits stored by the dialogs, then
		// registers the listener for the reply.
		controller.setRgbmDynamicPattermBaseTimeline(controller.timeBaseStringsList);
		if (applyListener == null) {
		applyListener = new Device.OnDeviceInfoChangedListener() {

					@Override
					public void onDeviceInfoChanged(Device device, byte type) {
						final SkyDanceController sdDanceController = (SkyDanceController) device;
						if (type == SkyDanceCmdContants.CMD_RBG_SYNCHRONOUS_PATTERM_BASE_TIMELINE_SETTING) {
							// Only a successful setting reply shows a toast; a failure or another
							// command type shows nothing.
							if (sdDanceController.timeBaseSettingIsSuccess) {
								uiHandler.post(new Runnable() {

									@Override
									public void run() {
										DisplayUtil.showToast(
												LampSettingRgbModeParameterSetting.this,
												getResources().getString(
														R.string.set_success));
									}
								});
							}
						}
					}

					@Override
					public void onAllCmdSendFinished() {
					}

				};
		}
		controller.addOnDeviceInfoChangedListener(applyListener);
	}

}

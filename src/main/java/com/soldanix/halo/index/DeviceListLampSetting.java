/*
 * Lets the user match a lamp's type and zone, then edit its name, row/column, icon and advanced
 * parameters, and sends each change to a SkyDanceController. onCreate takes the controller from
 * ApplicationUtil.controllersList by the controllerIndex extra; when its base type is 0xC0 it
 * works on the sub-controller at the position extra instead, and isWifiRelayController then picks
 * the target of every command and listener. Dialog callbacks and toggles write edited values into
 * the shared skyDanceDeviceInfo, which the save-advanced button passes to
 * setControllerCommonParameter. The row/column and icon screens hand their picks back through
 * static ApplicationUtil fields that onResume applies. Device replies reach
 * OnDeviceInfoChangedListener callbacks, which post toasts and widget updates to uiHandler; after
 * a match, onAllCmdSendFinished dismisses readingDataDialog and refreshes the advanced widgets.
 */
package com.soldanix.halo.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.bean.base.Device;
import com.soldanix.halo.R;
import com.soldanix.halo.dialog.LampChipTypeSettingDialog;
import com.soldanix.halo.dialog.LampCommonSettingDialog;
import com.soldanix.halo.dialog.LampPixelLengthSettingDialog;
import com.soldanix.halo.dialog.LampTypeSettingDialog;
import com.soldanix.halo.fragment.sence.SceneEntity;
import com.soldanix.halo.fragment.sence.SceneImageResUtils;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DataUtils;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.IndexDataUtil;
import com.soldanix.halo.utils.SerializableUtils;
import com.soldanix.halo.view.CustomProgressDialog;
import com.soldanix.halo.view.RoundImageDrawable;
import com.soldanix.skydance.bean.SkyDanceCmdContants;
import com.soldanix.skydance.bean.SkyDanceController;
import com.soldanix.skydance.bean.SkyDanceDeviceInfo;
import com.soldanix.socket.stable.ByteUtil2;

import java.util.List;

/**
 * 
 * 类的功能描述：灯具设置
 *
 */
public class DeviceListLampSetting extends Activity implements View.OnClickListener,  CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Log tag for every Log call in this activity.
	 */
	private static final String tag="DeviceListLampSetting";
	/**
	 * 布局
	 */
	private LinearLayout back;
	/**
	 * Each row here has an rl* twin in the RelativeLayout group below. onClick gives each pair
	 * identical cases that open the same editor, so a change to one editor has to be made in both
	 * cases.
	 */
	private LinearLayout typeSetting;
	private LinearLayout rowColumnSetting;
	private LinearLayout lampIconSetting;
	private LinearLayout onFadeTimeSetting;
	private LinearLayout offFadeTimeSetting;
	private LinearLayout modeParameterSetting;
	private LinearLayout channelNumberSetting;
	private LinearLayout rgbOrderSetting;
	private LinearLayout chipTypeSetting;
	private LinearLayout pixelLengthSetting;
	// 类型匹配布局和高级设置布局切换
	private LinearLayout showAndHideLayout;
	//隐藏 所有高级设置布局
	private LinearLayout advancedSettingHideAndShowLayout;
	//显示  匹配成功后的 修改灯具名字和删除灯具
	private LinearLayout linearLayoutShowAndHideIconAndNameSetting;
	/**
	 * Match sends type and zone to the device; the two save buttons send name/row-column/icon and
	 * the common parameters.
	 */
	private Button matchTypeAndZoneButton;
	private Button saveIconAndNameButton;
	private Button saveAdvancedSettingButton;
	// 灯具名称
	private ImageView lampIcon;
	private EditText lampName;
    //隐藏和显示 advanced setting
	private RelativeLayout typeSettingRowHide; 
	/**
	 * Setting rows that initializeWidgetData and matchSuccessShowAdvancedSetting make visible by
	 * base type and type code. Neither method hides them; only rlModeParameter is set GONE, after
	 * a non-relay match whose type code has no mode screen.
	 */
	private RelativeLayout rlRowColumn;
	private RelativeLayout rlLampIcon;
	private RelativeLayout rlOnFadeTime;
	private RelativeLayout rlOffFadeTime;
	private RelativeLayout rlChannelNumber;
	private RelativeLayout rlPixelLength;
	private RelativeLayout rlRgbOrder;
	private RelativeLayout rlChipType;
	private RelativeLayout rlHighPwmFrequency;
	private RelativeLayout rlGammaCorrection;
	private RelativeLayout rlModeParameter;
	// 灯具类型和分区编号
	private TextView typeName;
	private TextView zoneControllerId;
	private TextView rowColumn;
	// 高级设置
	private TextView onFadeTime;
	private TextView offFadeTime;
	private TextView channelNumber;
	private TextView rgbOrder;
	private TextView pixelLength;
	private TextView chipType;
	private ToggleButton highPwmFrequency;
	private ToggleButton gammaCorrection;
	
	/**
	 * Entry of ApplicationUtil.controllersList at controllerIndex; in the non-relay case it is the
	 * target of every command sent from here.
	 */
	private SkyDanceController controller;
	/**
	 * Set only when controller's base type is 0xC0; it is then the entry of controller.subDevices
	 * at subControllerIndex, and it is fetched again after a match.
	 */
	private SkyDanceController subController;
	/**
	 * True when controller's base type is 0xC0. onDestroy, the match and both save paths read it
	 * to choose between subController and controller.
	 */
	private boolean isWifiRelayController; 
	/**
	 * Created on the first save-advanced press and reused after that; onDestroy removes it from
	 * the same device it was added to.
	 */
	private Device.OnDeviceInfoChangedListener advancedSaveListener;
	/**
	 * Hex address shown in zoneControllerId: it comes from the intent at first and is replaced
	 * after a match by the hex of skyDanceDeviceInfo.zoneControllerId.
	 */
	private String desAddress;
	/**
	 * Passed back as a string extra to the mode-parameter screens.
	 */
	private int controllerIndex;
	/**
	 * Parsed from the position extra; used only to index controller.subDevices.
	 */
	private int subControllerIndex;
	/**
	 * Parsed from the zoneId extra and left at 0 when that extra is empty. The relay match sends
	 * it, and the mode-parameter screens receive zoneId-1, e.g. zone 3 is sent as "2".
	 */
	private int zoneId;
	/**
	 * First four hex characters of the device type, e.g. "4231". It decides which mode-parameter
	 * row is shown and which screen opens; in the relay case, "0000" makes onCreate hide
	 * showAndHideLayout.
	 */
	private String deviceTypeByteOneAndTwo;// 灯具类型编码
	/**
	 * Hex of the base-type byte, e.g. "41", "42" or "44"; initializeWidgetData picks the group of
	 * advanced rows from it, and the type dialog receives it.
	 */
	private String deviceBaseTypeStr;
	// 灯具匹配时界面的选择参数
	private LampTypeSettingDialog typeSettingDialog;
	private LampCommonSettingDialog lampSettingCommonDialog;
	private LampPixelLengthSettingDialog pixelLengthSettingDialog;
	//灯带像素设置
	private LampChipTypeSettingDialog chipTypeSettingDialog;

	// 修改 灯具名字和自定义灯具图标时参数 点击保存时修改
	String lampNamee;
	
	/**
	 * Created in onCreate. Device callbacks post their toasts and widget changes through it so
	 * they run on the thread that created it.
	 */
	private Handler uiHandler;
	/**
	 * 判断是否匹配成功
	 */
	private boolean isMatchSuccess;

	/**
	 * Shared settings object: the dialogs and toggles write into it, and the save-advanced button
	 * sends it whole. In the relay case it stays null until a match finishes if the type code was
	 * "0000".
	 */
	private SkyDanceDeviceInfo skyDanceDeviceInfo;
	/**
	 * Runs matchRunnble 1500 ms after a relay match request.
	 */
	private Handler matchHandler=new Handler(); 
	/**
	 * Set true by any relay match callback; if it is still false when matchRunnble runs, the user
	 * is asked to press the match key.
	 */
	private boolean isMatchTimeOut; 
	/**
	 * Built in onCreate, shown again by alertReadDataDialog and dismissed in the
	 * onAllCmdSendFinished callbacks of the match listeners.
	 */
	private CustomProgressDialog readingDataDialog;
	
	@Override
	protected void onDestroy() {
		(isWifiRelayController ? subController : controller).removeOnDeviceInfoChangedListener(advancedSaveListener);
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews, and findViews must run before setListeners and
		// before any widget is filled below.
		setContentView(R.layout.device_list_lamp_setting);
		uiHandler = new Handler();
		readingDataDialog=CustomProgressDialog.show(this,
				false, getResources().getString(R.string.reading_data));
		findViews();
		setListeners();
		// The row/column and icon screens hand their choice back through these statics; a choice
		// made for another lamp must not be shown or saved for this one.
		ApplicationUtil.rowColumn = null;
		ApplicationUtil.iconIndex = -1;

		String indexString = getIntent().getStringExtra("controllerIndex");
		// Integer.parseInt throws NumberFormatException when the extra is missing or not a number.
		controllerIndex = Integer.parseInt(indexString);
		controller = ApplicationUtil.controllersList.get(controllerIndex);
		deviceTypeByteOneAndTwo = getIntent().getStringExtra(
				"deviceTypeByteOneAndTwo");
		Log.d(tag, "deviceTypeByteOneAndTwo=" + deviceTypeByteOneAndTwo);
		
		desAddress = getIntent().getStringExtra("desAddress");
		String zone = getIntent().getStringExtra("zoneId");
		// ID
		if(!TextUtils.isEmpty(zone)){
			 zoneId = Integer.parseInt(zone);
		}
		Log.d(tag, "zoneId=" + zoneId);
		// 灯具类型
		String lampTypeName = IndexDataUtil.getLampType(deviceTypeByteOneAndTwo);
		// Strips the "m" from the four m-variants for display, e.g. "DIMm-DMX" is shown as
		// "DIM-DMX"; addmName puts the "m" back before a type is sent.
		if (!TextUtils.isEmpty(lampTypeName)) {
			if (lampTypeName.equals("RGBm-SPI")) {
				lampTypeName = "RGB-SPI";
			} else if (lampTypeName.equals("RGBm-DMX")) {
				lampTypeName = "RGB-DMX";
			} else if (lampTypeName.equals("DIMm-SPI")) {
				lampTypeName = "DIM-SPI";
			} else if (lampTypeName.equals("DIMm-DMX")) {
				lampTypeName = "DIM-DMX";
			}
			typeName.setText(lampTypeName);
		}
		
		zoneControllerId.setText(desAddress);
		Log.d(tag, "ID=" + desAddress);
		// 灯具设置参数类型
		if (controller.getBaseType()==(byte)0xC0) {
			isWifiRelayController=true;
			// The save-name item is made visible only for relay sub-controllers.
			findViewById(R.id.save_name_item).setVisibility(View.VISIBLE);
			// subControllers 里面存放的是子控制器（wifi模块下的）
			String position = getIntent().getStringExtra("position");
			// position indexes controller.subDevices; an index past the list's end throws.
			subControllerIndex=Integer.parseInt(position);
			Device device = controller.subDevices.get(subControllerIndex);
			subController = (SkyDanceController) device;
			lampName.setText(subController.getDeviceInfo().lampName);
			//设置高级设置布局
			deviceBaseTypeStr = ByteUtil2.byteToHex(subController.getBaseType());
			// With type code "0000" nothing has been matched yet, so neither the icon nor the
			// advanced widgets are filled here.
			if (deviceTypeByteOneAndTwo.equals("0000")) {
				showAndHideLayout.setVisibility(View.GONE);
			} else {
				skyDanceDeviceInfo = subController.getDeviceInfo();
				Log.d(tag, "offFadeTime=" + skyDanceDeviceInfo.offFadeTime);
				Log.d(tag, "onFadeTime=" + skyDanceDeviceInfo.onFadeTime);
				Log.d(tag, "isGammaCorrectionOpen=" + skyDanceDeviceInfo.isGammaCorrectionOpen);
				Log.d(tag, "highPwmFreqency=" + skyDanceDeviceInfo.highPwmFreqency);
				// 类型和分区匹配成功时候的布局设置
				linearLayoutShowAndHideIconAndNameSetting.setVisibility(View.VISIBLE);
				// Icon and row/column are shown before initializeWidgetData, and both read
				// skyDanceDeviceInfo, which must be set first.
				showRowColumnAndIcon();
				initializeWidgetData();
			}
			
		}else {

			// 灯具设置参数类型
			deviceBaseTypeStr = ByteUtil2.byteToHex(controller.getBaseType());
			// Non-relay controllers always get their name, icon, row/column and advanced widgets
			// filled, whatever the type code.
			skyDanceDeviceInfo = controller.getDeviceInfo();
			showRowColumnAndIcon();
			// 直接设置灯具名字
			lampName.setText(skyDanceDeviceInfo.lampName);
			// 根据灯具类型设置显示的高级设置布局
			initializeWidgetData();
		}
		
	}
	/**
	 * Shows the row/column and icon held in skyDanceDeviceInfo.
	 */
	private void showRowColumnAndIcon(){
		// 设置灯具图标和行列号
		String rowColumnStr = null;
		String iconHex = null;
		String rowColumnHex = skyDanceDeviceInfo.rowColumn;
		rowColumnStr = IndexDataUtil.getRowColumnName(rowColumnHex);
		if (!TextUtils.isEmpty(rowColumnStr)) {
			rowColumn.setText(rowColumnStr);
		}
		iconHex = skyDanceDeviceInfo.icon;
		int index = IndexDataUtil.getIconIndex(iconHex);
		if (index >= 1 && index <= 80) {
			// Calls getIconIndex a second time with the same iconHex instead of reusing index.
			lampIcon.setImageResource( IndexDataUtil.getIconImageResourse(IndexDataUtil.getIconIndex(iconHex)));
		}else if (index>=81 && index<=96) {
			// deSerialize returns null when the file cannot be read, and the icon is then left
			// unchanged.
			List<SceneEntity> iconCustomData = (List<SceneEntity>) SerializableUtils.deSerialize(ApplicationUtil.getFilePath("icon_custom_data.out"));
			if(iconCustomData!=null){
				byte[] byteArray = iconCustomData.get(index-81).getDrawable();
				if(byteArray!=null){
					// Custom images are drawn as a background with 15f rounded corners, and the
					// foreground is set to a transparent image so the background shows through.
					lampIcon.setBackground(new RoundImageDrawable(SceneImageResUtils.convertBytes2Bimap(byteArray),15f));
				}else {
					// A custom entry without image bytes falls back to built-in icon 0 as the
					// background.
					lampIcon.setBackgroundResource(IndexDataUtil.getIconImageResourse(0));
				}
				lampIcon.setImageResource(R.drawable.icon_transparent);
			}
		}
	}
	/**
	 *根据灯具类型设置显示的高级设置布局
	 */
	private void initializeWidgetData(){
		// 高级设置的参数获取
		advancedSettingHideAndShowLayout.setVisibility(View.VISIBLE);
		// Fade times are shown with an "s" suffix, e.g. 3 becomes "3s"; the fade dialogs'
		// callbacks drop that last character to parse the number back.
		onFadeTime.setText(skyDanceDeviceInfo.onFadeTime + "s");
		offFadeTime.setText(skyDanceDeviceInfo.offFadeTime + "s");
		if (deviceBaseTypeStr.equals("41")) {
			rlHighPwmFrequency.setVisibility(View.VISIBLE);
			rlGammaCorrection.setVisibility(View.VISIBLE);
			// setListeners has already run, so these setChecked calls can fire onCheckedChanged,
			// which writes the same values back into skyDanceDeviceInfo.
			highPwmFrequency.setChecked(skyDanceDeviceInfo.highPwmFreqency);
			gammaCorrection.setChecked(skyDanceDeviceInfo.isGammaCorrectionOpen);
			if (deviceTypeByteOneAndTwo.equals("4113") || deviceTypeByteOneAndTwo.equals("4114")) {
				rlModeParameter.setVisibility(View.VISIBLE);
			}
		} else if (deviceBaseTypeStr.equals("42")) {
			rlPixelLength.setVisibility(View.VISIBLE);
			rlRgbOrder.setVisibility(View.VISIBLE);
			rlChipType.setVisibility(View.VISIBLE);
			pixelLength.setText(String.valueOf(skyDanceDeviceInfo.pixelLength));
			rgbOrder.setText(skyDanceDeviceInfo.rgbOrder);
			chipType.setText(skyDanceDeviceInfo.chipType);
			if (deviceTypeByteOneAndTwo.equals("4231")) {
				rlModeParameter.setVisibility(View.VISIBLE);
			}
		} else if (deviceBaseTypeStr.equals("44")) {
			rlChannelNumber.setVisibility(View.VISIBLE);
			rlRgbOrder.setVisibility(View.VISIBLE);
			channelNumber.setText(String.valueOf(skyDanceDeviceInfo.channelNumber));
			rgbOrder.setText(skyDanceDeviceInfo.rgbOrder);
			if (deviceTypeByteOneAndTwo.equals("4431")) {
				rlModeParameter.setVisibility(View.VISIBLE);
			}
		} else {
			rlHighPwmFrequency.setVisibility(View.VISIBLE);
			rlGammaCorrection.setVisibility(View.VISIBLE);
			highPwmFrequency.setChecked(skyDanceDeviceInfo.highPwmFreqency);
			gammaCorrection.setChecked(skyDanceDeviceInfo.isGammaCorrectionOpen);
			if (deviceTypeByteOneAndTwo.equals("0113") || deviceTypeByteOneAndTwo.equals("0114") || deviceTypeByteOneAndTwo.equals("0431") || deviceTypeByteOneAndTwo.equals("0231")) {
				rlModeParameter.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Every row and button goes to this activity's onClick and both toggles go to
	 * onCheckedChanged, where view IDs pick the action.
	 */
	private void setListeners() {
		back.setOnClickListener(this);
		typeSetting.setOnClickListener(this);
		rowColumnSetting.setOnClickListener(this);
		lampIconSetting.setOnClickListener(this);
		onFadeTimeSetting.setOnClickListener(this);
		offFadeTimeSetting.setOnClickListener(this);
		modeParameterSetting.setOnClickListener(this);
		channelNumberSetting.setOnClickListener(this);
		rgbOrderSetting.setOnClickListener(this);
		chipTypeSetting.setOnClickListener(this);
		pixelLengthSetting.setOnClickListener(this);
		highPwmFrequency.setOnCheckedChangeListener(this);
		gammaCorrection.setOnCheckedChangeListener(this);
		matchTypeAndZoneButton.setOnClickListener(this);
		saveIconAndNameButton.setOnClickListener(this);
		saveAdvancedSettingButton.setOnClickListener(this);
		//隐藏和显示参数设置
		typeSettingRowHide.setOnClickListener(this);
		rlRowColumn.setOnClickListener(this);
		rlLampIcon.setOnClickListener(this);
		rlOnFadeTime.setOnClickListener(this);
		rlOffFadeTime.setOnClickListener(this);
		rlChannelNumber.setOnClickListener(this);
		rlPixelLength.setOnClickListener(this);
		rlRgbOrder.setOnClickListener(this);
		rlChipType.setOnClickListener(this);
		rlModeParameter.setOnClickListener(this);
	}

	/**
	 * Binds all widget fields; it must run before setListeners and before anything reads the
	 * widgets.
	 */
	private void findViews() {
		back = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_back);
		typeSetting = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_type_setting);
		rowColumnSetting = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_row_column_setting);
		lampIconSetting = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_lamp_icon_setting);
		onFadeTimeSetting = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_on_fade_time_setting);
		offFadeTimeSetting = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_off_fade_time_setting);
		modeParameterSetting = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_mode_parameter_setting);
		channelNumberSetting = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_channel_number_setting);
		rgbOrderSetting = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_rgb_order_setting);
		chipTypeSetting = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_chip_type_setting);
		pixelLengthSetting = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_pixel_length_setting);
		// 灯具匹配布局和高级设置切换布局
		showAndHideLayout = (LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_show_hide);	
		advancedSettingHideAndShowLayout=(LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_advancedsetting_hideandshow);
		linearLayoutShowAndHideIconAndNameSetting=(LinearLayout) findViewById(R.id.device_list_lamp_setting_linearlayout_icon_and_name_setting_show_hide);
		//Button
		matchTypeAndZoneButton=(Button) findViewById(R.id.device_list_lamp_setting_button_match_type_and_zone);
		saveIconAndNameButton=(Button) findViewById(R.id.device_list_lamp_setting_button_save_icon_and_name);
		saveAdvancedSettingButton=(Button) findViewById(R.id.device_list_lamp_setting_button_save_advanced_setting);
		// 灯具类型和形号
		typeName = (TextView) findViewById(R.id.device_list_lamp_setting_textview_lamp_type);
		zoneControllerId = (TextView) findViewById(R.id.device_list_lamp_setting_textview_zone_controller_id);
		rowColumn = (TextView) findViewById(R.id.device_list_lamp_setting_textview_row_column);
		// 离散调光和pwm
		onFadeTime = (TextView) findViewById(R.id.device_list_lamp_setting_textview_on_fade_time);
		offFadeTime = (TextView) findViewById(R.id.device_list_lamp_setting_textview_off_fade_time);
		channelNumber = (TextView) findViewById(R.id.device_list_lamp_setting_textview_channel_number);
		rgbOrder = (TextView) findViewById(R.id.device_list_lamp_setting_textview_rgb_order);
		pixelLength = (TextView) findViewById(R.id.device_list_lamp_setting_textview_pixel_length);
		chipType=(TextView) findViewById(R.id.device_list_lamp_setting_textview_chip_type);
		// 灯具图标
		lampIcon = (ImageView) findViewById(R.id.device_list_lamp_setting_imageview_lamp_icon);
		// 灯具名字
		lampName = (EditText) findViewById(R.id.device_list_lamp_setting_edittext_lamp_name);
		// pwm频率
		highPwmFrequency= (ToggleButton) findViewById(R.id.device_list_lamp_setting_togglebutton_high_pwm_frequency);
		// gamma校正
		gammaCorrection=(ToggleButton) findViewById(R.id.device_list_lamp_setting_togglebutton_gamma_correction);
		//默认隐藏或者显示的高级设置参数
		typeSettingRowHide=(RelativeLayout) findViewById(R.id.device_list_lamp_setting_relativelayout_typesetting);
		rlRowColumn=(RelativeLayout) findViewById(R.id.device_list_lamp_setting_relativelayout_row_column);
		rlLampIcon=(RelativeLayout) findViewById(R.id.device_list_lamp_setting_relativelayout_lamp_icon);
		rlOnFadeTime=(RelativeLayout)findViewById(R.id.device_list_lamp_setting_relativeLayout_on_fade_time);
		rlOffFadeTime=(RelativeLayout)findViewById(R.id.device_list_lamp_setting_relativeLayout_off_fade_time);
		rlChannelNumber = (RelativeLayout) findViewById(R.id.device_list_lamp_setting_relativelayout_channel_number);
        rlRgbOrder= (RelativeLayout) findViewById(R.id.device_list_lamp_setting_relativelayout_rgb_order);
		rlPixelLength = (RelativeLayout) findViewById(R.id.device_list_lamp_setting_relativelayout_pixel_length);
		rlChipType= (RelativeLayout) findViewById(R.id.device_list_lamp_setting_relativelayout_chip_type);
		rlHighPwmFrequency= (RelativeLayout) findViewById(R.id.device_list_lamp_setting_relativelayout_high_pwm_frequency);
		rlGammaCorrection= (RelativeLayout) findViewById(R.id.device_list_lamp_setting_relativelayout_gamma_correction);
		rlModeParameter=(RelativeLayout) findViewById(R.id.device_list_lamp_setting_relativeLayout_mode_parameter);
	}
	@Override
	public void onClick(View v) {
		// 获取灯名字修改后参数
		lampNamee = lampName.getText().toString().trim();
		switch (v.getId()) {
		case R.id.device_list_lamp_setting_linearlayout_back:
			finish();
			break;
		case R.id.device_list_lamp_setting_button_match_type_and_zone:
			// Both flags are reset so that replies and timeouts from an earlier press do not count
			// for this one.
			isMatchSuccess=false;
			isMatchTimeOut=false;
			final String lampTypeName = typeName.getText().toString();
			// The type comes from the typeName text, which is empty until a type is known or
			// picked; in that case only a toast is shown.
			if (TextUtils.isEmpty(lampTypeName)) {
				DisplayUtil.showToast(DeviceListLampSetting.this,getResources().getString(R.string.please_choose_a_type));
				break;
			}
			if (isWifiRelayController) {
				// Cleared before the request so that the callback reads this request's result, not
				// an earlier one.
				subController.controllerTypeAndZomeSettingIsSuccess=false;
				Log.d(tag, "正在进行wifi-relay下子控制器的匹配操作");
				// 编码设置灯具类型
				final byte[] deviceType = IndexDataUtil.constructDeviceTypeByteArray(addmName(lampTypeName));
				SkyDanceDeviceInfo deviceInfo = subController.getDeviceInfo();
				Log.d(tag, "赋值之前deviceType=" + ByteUtil2.bytesToHex(deviceInfo.deviceType));
				// The new type is stored in the sub-controller's info before
				// setControllerTypeAndZome is called.
				deviceInfo.deviceType = deviceType;
				Log.d(tag, "赋值之后deviceType=" + ByteUtil2.bytesToHex(deviceType));
				// 匹配添加返回监听结果
				subController.addOnDeviceInfoChangedListener(new Device.OnDeviceInfoChangedListener() {
					
					@Override
					public void onDeviceInfoChanged(Device device, byte cmd) {
						SkyDanceController skyDanceController = (SkyDanceController) device;
						// Any callback at all counts as a reply, so matchRunnble will not show its
						// prompt.
						isMatchTimeOut=true;
						// Only the type-and-zone reply is handled, and only until one success has
						// set isMatchSuccess.
						if (cmd == SkyDanceCmdContants.CMD_CONTROLLER_TYPE_AND_ZOME_SETTING
								&& !isMatchSuccess) {
							boolean isSuccess = skyDanceController.controllerTypeAndZomeSettingIsSuccess;
							Log.d(tag, "isSuccess=" + isSuccess);
							if (isSuccess) {
								isMatchSuccess=true;
								uiHandler.post(new Runnable() {

									@Override
									public void run() {
										DisplayUtil.showToast(DeviceListLampSetting.this, getResources().getString(R.string.match_success));
										// 赋值成功后设置匹配成功后的UI显示
										alertReadDataDialog(10000);
										int size = controller.subDevices.size();
										Log.d(tag, "匹配成功后的子控制器个数size=" + size);
										Log.d(tag, "匹配成功后的子控制器deviceType=" + ByteUtil2.bytesToHex(deviceType) );
										DataUtils.queryWifiRelaySubControllerData(deviceType,subController);
									}
								});
							} else {
								uiHandler.post(new Runnable() {

									@Override
									public void run() {
										DisplayUtil.showToast(DeviceListLampSetting.this, getResources().getString(R.string.match_fail));
									}
								});
							}
						}
					}

					@Override
					public void onAllCmdSendFinished() {
						uiHandler.post(new Runnable() {

							@Override
							public void run() {
							    readingDataDialog.dismiss();
								if(controller.subDevices!=null && controller.subDevices.size()>subControllerIndex){
									Device device = controller.subDevices.get(subControllerIndex);
									subController = (SkyDanceController) device;
									skyDanceDeviceInfo = subController.getDeviceInfo();
									desAddress = ByteUtil2.bytesToHex(skyDanceDeviceInfo.zoneControllerId);
								}
								// 成功后操作
			                   matchSuccessShowAdvancedSetting();
							}
						});
					
					}
				});
				// Scheduled before the request is sent; if no callback arrives within 1500 ms,
				// matchRunnble shows the press-match-key prompt.
				matchHandler.postDelayed(matchRunnble, 1500);
				subController.setControllerTypeAndZome(zoneId);
			}else {
				Log.d(tag, "正在进行非wifi-relay下控制器的匹配操作");
				 // The non-relay path builds the type with constructDeviceTypeByteArray2 and gives
				 // desAddress a new two-byte array before sending.
				 final byte[] deviceType = IndexDataUtil.constructDeviceTypeByteArray2(addmName(lampTypeName));
				 SkyDanceDeviceInfo deviceInfo = controller.getDeviceInfo();
				 deviceInfo.deviceType = deviceType;
				 deviceInfo.desAddress = new byte[2];
				 controller.addOnDeviceInfoChangedListener(new Device.OnDeviceInfoChangedListener() {
					
					@Override
					public void onDeviceInfoChanged(Device device, byte cmd) {
						SkyDanceController skyDanceController = (SkyDanceController) device;
						if (cmd == SkyDanceCmdContants.CMD_CONTROLLER_TYPE_AND_ZOME_SETTING
								&& !isMatchSuccess) {
							String frameData = skyDanceController.frameData;
							Log.d(tag, "frameData="+frameData);
							// "01" counts as success. The posted code queries all data and
							// recomputes deviceTypeByteOneAndTwo from the first four hex
							// characters, e.g. bytes 42 31 give "4231". Then it shows the mode row
							// for 4113, 4114, 4231 or 4431 and hides it for any other code.
							if(frameData.equals("01")){
								isMatchSuccess=true;
							
								uiHandler.post(new Runnable() {

									@Override
									public void run() {
										DisplayUtil.showToast(DeviceListLampSetting.this, getResources().getString(R.string.match_success));
										//添加后发送获取数据的命令
										queryAllData(controller);
										byte[] deviceType=controller.getDeviceInfo().deviceType;
										String deviceTypeStr=ByteUtil2.bytesToHex(deviceType);
										byte[] desAddress=controller.getDeviceInfo().desAddress;
										Log.d(tag, "desAddress="+ByteUtil2.bytesToHex(desAddress));
										deviceTypeByteOneAndTwo = deviceTypeStr.substring(0, 4);
										if(deviceTypeByteOneAndTwo.equals("4113") || deviceTypeByteOneAndTwo.equals("4114")|| deviceTypeByteOneAndTwo.equals("4231") || deviceTypeByteOneAndTwo.equals("4431")){
											rlModeParameter.setVisibility(View.VISIBLE);
										}else{
											rlModeParameter.setVisibility(View.GONE);
										}
									}
								});
							}else if(frameData.equals("06")){
								isMatchSuccess=true;
								
								uiHandler.post(matchRunnble);
							}
						}
					}

					@Override
					public void onAllCmdSendFinished() {
						uiHandler.post(new Runnable() {

							@Override
							public void run() {
							    readingDataDialog.dismiss();
								// subControllerIndex is never set in the non-relay path, so it is
								// 0 here; matchSuccessShowAdvancedSetting acts only in the relay
								// case.
								if(controller.subDevices!=null && controller.subDevices.size()>subControllerIndex){
									Device device = controller.subDevices.get(subControllerIndex);
									subController = (SkyDanceController) device;
									skyDanceDeviceInfo = subController.getDeviceInfo();
									desAddress = ByteUtil2.bytesToHex(skyDanceDeviceInfo.zoneControllerId);
								}
								// 成功后操作
			                   matchSuccessShowAdvancedSetting();
							}
						});
					
					}
				});
				 // The non-relay request always uses zone 1, not zoneId.
				 controller.setControllerTypeAndZome(1);
			}
			break;
		// 匹配成功后根据高级属性设置灯具类型参数
		case R.id.device_list_lamp_setting_relativelayout_typesetting:
			   // Opens the type dialog with the current type name and base type; the picked type
			   // is shown without its "m", as in onCreate.
			   typeSettingDialog = new LampTypeSettingDialog(
						DeviceListLampSetting.this, R.style.dialog,
						typeName.getText().toString(), deviceBaseTypeStr);
				typeSettingDialog.setOnTypeValueChanged(new LampTypeSettingDialog.OnTypeValueChanged() {
					@Override
					public void onTypeValueChanged(String typeValue) {
						// 去掉m
						if (typeValue.equals("RGBm-SPI")) {
							typeValue = "RGB-SPI";
						} else if (typeValue.equals("RGBm-DMX")) {
							typeValue = "RGB-DMX";
						} else if (typeValue.equals("DIMm-SPI")) {
							typeValue = "DIM-SPI";
						} else if (typeValue.equals("DIMm-DMX")) {
							typeValue = "DIM-DMX";
						}
						typeName.setText(typeValue);

					}
				});
				typeSettingDialog.show();
			break;
		case R.id.device_list_lamp_setting_linearlayout_type_setting:
			typeSettingDialog = new LampTypeSettingDialog(
					DeviceListLampSetting.this, R.style.dialog,
					typeName.getText().toString(), deviceBaseTypeStr);
			typeSettingDialog.setOnTypeValueChanged(new LampTypeSettingDialog.OnTypeValueChanged() {
				@Override
				public void onTypeValueChanged(String typeValue) {
					// 去掉m
					if (typeValue.equals("RGBm-SPI")) {
						typeValue = "RGB-SPI";
					} else if (typeValue.equals("RGBm-DMX")) {
						typeValue = "RGB-DMX";
					} else if (typeValue.equals("DIMm-SPI")) {
						typeValue = "DIM-SPI";
					} else if (typeValue.equals("DIMm-DMX")) {
						typeValue = "DIM-DMX";
					}
					typeName.setText(typeValue);

				}
			});
			typeSettingDialog.show();
			break;
		    // 匹配成功后根据高级属性设置灯具行列号参数
		case R.id.device_list_lamp_setting_relativelayout_row_column:
			// The row/column screen starts from the current text and returns its pick through
			// ApplicationUtil.rowColumn, which onResume shows.
			Intent rowColumnIntent = new Intent(
					DeviceListLampSetting.this,
					LampSettingRowColumnSetting.class);
			rowColumnIntent.putExtra("rowColumn", rowColumn.getText().toString());
			startActivity(rowColumnIntent);
			break;
		case R.id.device_list_lamp_setting_linearlayout_row_column_setting:
			Intent intent = new Intent(
					DeviceListLampSetting.this,
					LampSettingRowColumnSetting.class);
			intent.putExtra("rowColumn", rowColumn.getText().toString());
			startActivity(intent);
			break;
		case R.id.device_list_lamp_setting_relativelayout_lamp_icon:
			// The icon screen returns its pick through ApplicationUtil.iconIndex, which onResume
			// shows and saveAdvancedName sends.
			Intent lampIconIntent = new Intent(
					DeviceListLampSetting.this,
					LampSettingIconSetting.class);
			startActivity(lampIconIntent);
			break;
		case R.id.device_list_lamp_setting_linearlayout_lamp_icon_setting:
			Intent lampIconIntent1 = new Intent(
					DeviceListLampSetting.this,
					LampSettingIconSetting.class);
			startActivity(lampIconIntent1);
			break;
		case R.id.device_list_lamp_setting_button_save_advanced_setting:
			if(isWifiRelayController){
				// Name, row/column and icon are sent first, then the common parameters taken from
				// skyDanceDeviceInfo.
				saveAdvancedName();
				// The listener is built once and reused, so onDestroy has a single object to
				// remove.
				if (advancedSaveListener == null) {
				advancedSaveListener = new Device.OnDeviceInfoChangedListener() {
					
					@Override
					public void onDeviceInfoChanged(Device device, byte cmd) {
						SkyDanceController sdDanceController = (SkyDanceController) device;
						// The toast is shown only for the common-parameter reply and only when the
						// device reports success.
						if (cmd == SkyDanceCmdContants.CMD_CONTROLER_COMMON_PARAM_SETTING && 
								sdDanceController.controllerCommonParameterSettingIsSuccess) {
							uiHandler.post(new Runnable() {
								
								@Override
								public void run() {
									DisplayUtil.showToast(DeviceListLampSetting.this, getResources().getString(R.string.set_success));
								}
							});
						}
					}
					@Override
					public void onAllCmdSendFinished() {
						Log.e(tag, "WifiRelay:onAllCmdSendFinished");
						
					}
				};
				}
				subController.addOnDeviceInfoChangedListener(advancedSaveListener);
				subController.setControllerCommonParameter(skyDanceDeviceInfo);
				
			}else{
				saveAdvancedName();
				if (advancedSaveListener == null) {
				advancedSaveListener = new Device.OnDeviceInfoChangedListener() {
					
					@Override
					public void onDeviceInfoChanged(Device device, byte cmd) {
						SkyDanceController sdDanceController = (SkyDanceController) device;
						if (cmd == SkyDanceCmdContants.CMD_CONTROLER_COMMON_PARAM_SETTING && 
								sdDanceController.controllerCommonParameterSettingIsSuccess) {
							uiHandler.post(new Runnable() {
								
								@Override
								public void run() {
									DisplayUtil.showToast(DeviceListLampSetting.this, getResources().getString(R.string.set_success));
								}
							});
						}
					}
					@Override
					public void onAllCmdSendFinished() {
						Log.e(tag, "spi:onAllCmdSendFinished.setControllerCommonParameter");
						
					}
				};
				}
				controller.addOnDeviceInfoChangedListener(advancedSaveListener);
				controller.setControllerCommonParameter(skyDanceDeviceInfo);
			}
		
			break;
		case R.id.device_list_lamp_setting_button_save_icon_and_name:

			// Sends only name, row/column and icon; the advanced values in skyDanceDeviceInfo are
			// not sent.
			saveAdvancedName();
			break;
		case R.id.device_list_lamp_setting_relativeLayout_on_fade_time:
			 lampSettingCommonDialog = new LampCommonSettingDialog(
					 DeviceListLampSetting.this, R.style.dialog, onFadeTime.getText().toString(), "fadetime");
			 lampSettingCommonDialog.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {
				
				@Override
				public void onValueChanged(String value) {
					onFadeTime.setText(value);
					// "0" is parsed as it is; any other value must end in one unit character, e.g.
					// "5s" drops the "s" and gives 5.
					if(value.equals("0")){
						skyDanceDeviceInfo.onFadeTime = Integer.parseInt(value);
					}else{
						String number = value.substring(0, value.length() - 1);
						skyDanceDeviceInfo.onFadeTime = Integer.parseInt(number);
					}

				}
			});
			 lampSettingCommonDialog.show();
			break;
		case R.id.device_list_lamp_setting_linearlayout_on_fade_time_setting:
			 lampSettingCommonDialog = new LampCommonSettingDialog(
					 DeviceListLampSetting.this, R.style.dialog, onFadeTime.getText().toString(), "fadetime");
			 lampSettingCommonDialog.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {
				
				@Override
				public void onValueChanged(String value) {
					onFadeTime.setText(value);
					if(value.equals("0")){
						skyDanceDeviceInfo.onFadeTime = Integer.parseInt(value);
					}else{
						String number = value.substring(0, value.length() - 1);
						skyDanceDeviceInfo.onFadeTime = Integer.parseInt(number);
					}

				}
			});
			 lampSettingCommonDialog.show();
			break;
		case R.id.device_list_lamp_setting_relativeLayout_off_fade_time:
			lampSettingCommonDialog = new LampCommonSettingDialog(
					DeviceListLampSetting.this, R.style.dialog, offFadeTime.getText().toString(), "fadetime");
			lampSettingCommonDialog.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {

				@Override
				public void onValueChanged(String value) {
					offFadeTime.setText(value);
					if(value.equals("0")){
						skyDanceDeviceInfo.offFadeTime = Integer.parseInt(value);
					}
					else{
						String number = value.substring(0, value.length() - 1);
						skyDanceDeviceInfo.offFadeTime = Integer.parseInt(number);
					}


				}
			});
			lampSettingCommonDialog.show();
			break;
		case R.id.device_list_lamp_setting_linearlayout_off_fade_time_setting:
			lampSettingCommonDialog = new LampCommonSettingDialog(
					DeviceListLampSetting.this, R.style.dialog, offFadeTime.getText().toString(), "fadetime");
			lampSettingCommonDialog.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {

				@Override
				public void onValueChanged(String value) {
					offFadeTime.setText(value);
					if(value.equals("0")){
						skyDanceDeviceInfo.offFadeTime = Integer.parseInt(value);
					}
					else{
						String number = value.substring(0, value.length() - 1);
						skyDanceDeviceInfo.offFadeTime = Integer.parseInt(number);
					}


				}
			});
			lampSettingCommonDialog.show();
			break;
		//离散模式下的通道设置
		case R.id.device_list_lamp_setting_relativelayout_channel_number:
			pixelLengthSettingDialog = new LampPixelLengthSettingDialog(
					DeviceListLampSetting.this,R.style.dialog,
					channelNumber.getText().toString(),"channelnumber");
			pixelLengthSettingDialog.setOnCommonValueChanged(new LampPixelLengthSettingDialog.OnCommonValueChanged() {
				
				@Override
				public void onCommonValueChanged(String type) {
					channelNumber.setText(type);
					// Dialog values are parsed with Integer.parseInt, so anything other than
					// digits throws.
					skyDanceDeviceInfo.channelNumber=Integer.parseInt(type);
				}
			});
			pixelLengthSettingDialog.show();
			break;
		case R.id.device_list_lamp_setting_linearlayout_channel_number_setting:
			pixelLengthSettingDialog = new LampPixelLengthSettingDialog(
					DeviceListLampSetting.this,R.style.dialog,
					channelNumber.getText().toString(),"channelnumber");
			pixelLengthSettingDialog.setOnCommonValueChanged(new LampPixelLengthSettingDialog.OnCommonValueChanged() {
				
				@Override
				public void onCommonValueChanged(String type) {
					channelNumber.setText(type);
					skyDanceDeviceInfo.channelNumber=Integer.parseInt(type);
				}
			});
			pixelLengthSettingDialog.show();
			break;
		case R.id.device_list_lamp_setting_relativelayout_pixel_length:
			// 弹窗
			pixelLengthSettingDialog = new LampPixelLengthSettingDialog(
					DeviceListLampSetting.this,R.style.dialog,
					pixelLength.getText().toString(),"pixellength");
			pixelLengthSettingDialog.setOnCommonValueChanged(new LampPixelLengthSettingDialog.OnCommonValueChanged() {

				@Override
				public void onCommonValueChanged(String type) {
					pixelLength.setText(type);
					// Stored as an int in pixelLength; like the channel number, it is sent only on
					// the next save-advanced press.
					skyDanceDeviceInfo.pixelLength=Integer.parseInt(type);
				}
			});
			pixelLengthSettingDialog.show();
			break;
		case R.id.device_list_lamp_setting_linearlayout_pixel_length_setting:
			// 弹窗
			pixelLengthSettingDialog = new LampPixelLengthSettingDialog(
					DeviceListLampSetting.this,R.style.dialog,
					pixelLength.getText().toString(),"pixellength");
			pixelLengthSettingDialog.setOnCommonValueChanged(new LampPixelLengthSettingDialog.OnCommonValueChanged() {

				@Override
				public void onCommonValueChanged(String pixellength) {
					pixelLength.setText(pixellength);
					skyDanceDeviceInfo.pixelLength=Integer.parseInt(pixellength);
				}
			});
			pixelLengthSettingDialog.show();
			break;
		case R.id.device_list_lamp_setting_relativelayout_rgb_order:
			lampSettingCommonDialog = new LampCommonSettingDialog(
					DeviceListLampSetting.this, R.style.dialog, rgbOrder.getText().toString(), "rgborder");
			lampSettingCommonDialog.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {
				@Override
				public void onValueChanged(String value) {
					rgbOrder.setText(value);
					// RGB order is kept as the dialog's string, both in the view and in
					// skyDanceDeviceInfo.
					skyDanceDeviceInfo.rgbOrder=value;
				}
			});
			lampSettingCommonDialog.show();
			break;
		case R.id.device_list_lamp_setting_linearlayout_rgb_order_setting:
			lampSettingCommonDialog = new LampCommonSettingDialog(
					DeviceListLampSetting.this, R.style.dialog, rgbOrder.getText().toString(), "rgborder");
			lampSettingCommonDialog.setOnValueChanged(new LampCommonSettingDialog.OnValueChanged() {
				@Override
				public void onValueChanged(String value) {
					rgbOrder.setText(value);
					skyDanceDeviceInfo.rgbOrder=value;
				}
			});
			lampSettingCommonDialog.show();
			break;
		case R.id.device_list_lamp_setting_relativelayout_chip_type:
			// 弹窗
			chipTypeSettingDialog=new LampChipTypeSettingDialog(DeviceListLampSetting.this, R.style.dialog, 
					chipType.getText().toString());
			chipTypeSettingDialog.setOnChipTypeChangedListener(new LampChipTypeSettingDialog.OnChipTypeChangedListener() {
				@Override
				public void onChipTypeChanged(String chipTypeName) {
					chipType.setText(chipTypeName);
					// Chip type is also stored as the chosen name string.
					skyDanceDeviceInfo.chipType=chipTypeName;
				}
			});
			chipTypeSettingDialog.show();
			break;
		case R.id.device_list_lamp_setting_linearlayout_chip_type_setting:
			// 弹窗
			chipTypeSettingDialog=new LampChipTypeSettingDialog(DeviceListLampSetting.this, R.style.dialog, 
					chipType.getText().toString());
			chipTypeSettingDialog.setOnChipTypeChangedListener(new LampChipTypeSettingDialog.OnChipTypeChangedListener() {
				@Override
				public void onChipTypeChanged(String chipTypeName) {
					chipType.setText(chipTypeName);
					skyDanceDeviceInfo.chipType=chipTypeName;
				}
			});
			chipTypeSettingDialog.show();
			break;
		// 高级属性 rgb灯设置
        case R.id.device_list_lamp_setting_relativeLayout_mode_parameter:
        	// Codes 0231, 0431, 4231 and 4431 open LampSettingRgbmModeParameterSetting, and 0113,
        	// 0114, 0115, 4113 and 4114 open LampSettingRgbModeParameterSetting. Any other code
        	// does nothing. Both screens get the indexes as strings, e.g. zone 1 is passed as "0".
        	if (deviceTypeByteOneAndTwo.equals("0231") || deviceTypeByteOneAndTwo.equals("0431")
    				|| deviceTypeByteOneAndTwo.equals("4231")
    				|| deviceTypeByteOneAndTwo.equals("4431")) {
    			Intent intent2 = new Intent(DeviceListLampSetting.this, LampSettingRgbmModeParameterSetting.class);
    			intent2.putExtra("controllerIndex", String.valueOf(controllerIndex));
    			intent2.putExtra("subControllerIndex", String.valueOf(zoneId-1));
    			startActivity(intent2);
    		} else if (deviceTypeByteOneAndTwo.equals("0113") || deviceTypeByteOneAndTwo.equals("0114")
    				|| deviceTypeByteOneAndTwo.equals("0115")
    				|| deviceTypeByteOneAndTwo.equals("4113")
    				|| deviceTypeByteOneAndTwo.equals("4114")) {
    		    Intent intent2 = new Intent(DeviceListLampSetting.this, LampSettingRgbModeParameterSetting.class);
    			intent2.putExtra("controllerIndex", String.valueOf(controllerIndex));
    			intent2.putExtra("subControllerIndex", String.valueOf(zoneId-1));
    			startActivity(intent2);
    		}
			break;
        case R.id.device_list_lamp_setting_linearlayout_mode_parameter_setting:
        	if (deviceTypeByteOneAndTwo.equals("0231") || deviceTypeByteOneAndTwo.equals("0431")
    				|| deviceTypeByteOneAndTwo.equals("4231")
    				|| deviceTypeByteOneAndTwo.equals("4431")) {
    			Intent intent2 = new Intent(DeviceListLampSetting.this, LampSettingRgbmModeParameterSetting.class);
    			intent2.putExtra("controllerIndex", String.valueOf(controllerIndex));
    			intent2.putExtra("subControllerIndex", String.valueOf(zoneId-1));
    			startActivity(intent2);
    		} else if (deviceTypeByteOneAndTwo.equals("0113") || deviceTypeByteOneAndTwo.equals("0114")
    				|| deviceTypeByteOneAndTwo.equals("0115")
    				|| deviceTypeByteOneAndTwo.equals("4113")
    				|| deviceTypeByteOneAndTwo.equals("4114")) {
    		    Intent intent2 = new Intent(DeviceListLampSetting.this, LampSettingRgbModeParameterSetting.class);
    			intent2.putExtra("controllerIndex", String.valueOf(controllerIndex));
    			intent2.putExtra("subControllerIndex", String.valueOf(zoneId-1));
    			startActivity(intent2);
    		}
			break;
		default:
			break;
		}
	}

	/**
	 * Reverses the display stripping for the four SPI/DMX types, e.g. "DIM-SPI" becomes
	 * "DIMm-SPI"; any other name is returned as it is.
	 */
	private String addmName(String lampTypeName){
		   // 添加m
		if (lampTypeName.equals("RGB-SPI")) {
			lampTypeName = "RGBm-SPI";
		} else if (lampTypeName.equals("RGB-DMX")) {
			lampTypeName = "RGBm-DMX";
		} else if (lampTypeName.equals("DIM-SPI")) {
			lampTypeName = "DIMm-SPI";
		} else if (lampTypeName.equals("DIM-DMX")) {
			lampTypeName = "DIMm-DMX";
		}
		return lampTypeName;
	}

	    private void saveAdvancedName(){
		
	    	// The row/column is taken from the shown text, so a pick made through
	    	// ApplicationUtil.rowColumn is sent once onResume has displayed it.
	    	String rowColumnName=rowColumn.getText().toString();
			
			// With an empty name only a toast is shown and nothing is sent.
			if (TextUtils.isEmpty(lampNamee)) {
				DisplayUtil.showToast(DeviceListLampSetting.this,getResources().getString(R.string.lamp_name_can_not_be_empty));
			} else {
				if(isWifiRelayController){
					// 设置灯具名字
					subController.addOnDeviceInfoChangedListener(onDeviceInfoChangedListener);
					// The name is written into the device info before the command. If no icon was
					// picked and the stored icon hex is null, the name stays changed locally but
					// no command is sent.
					subController.getDeviceInfo().lampName = lampNamee;
					// iconIndex -1 means no icon was picked since onCreate, so the stored icon hex
					// is converted to its index and sent again.
					if(ApplicationUtil.iconIndex==-1){
						String iconHex=skyDanceDeviceInfo.icon;
						if(iconHex!=null){
							subController.setControllerNumberAndName(
									IndexDataUtil.getRowColumnByte(rowColumnName),
									IndexDataUtil.getIconByte(
											String.valueOf(IndexDataUtil.getIconIndex(iconHex))),
											lampNamee);
						}
					}else {
						subController.setControllerNumberAndName(
								IndexDataUtil.getRowColumnByte(rowColumnName),
								IndexDataUtil.getIconByte(String.valueOf(ApplicationUtil.iconIndex)),
								lampNamee);
					}
				}else {
					// 设置灯具名字
					controller.addOnDeviceInfoChangedListener(onDeviceInfoChangedListener);
					controller.getDeviceInfo().lampName = lampNamee;
					if(ApplicationUtil.iconIndex==-1){
						String iconHex=skyDanceDeviceInfo.icon;
						if(iconHex!=null){
							controller.setControllerNumberAndName(
									IndexDataUtil.getRowColumnByte(rowColumnName),
									IndexDataUtil.getIconByte(
											String.valueOf(IndexDataUtil.getIconIndex(iconHex))),
											lampNamee);
						}
					}else {
						controller.setControllerNumberAndName(
								IndexDataUtil.getRowColumnByte(rowColumnName),
								IndexDataUtil.getIconByte(String.valueOf(ApplicationUtil.iconIndex)),
								lampNamee);
					}
				}
			}
		
	
	}
	
	/**
	 * Shared by both saveAdvancedName paths; it shows a toast for every number-and-name reply and
	 * does not check a success flag.
	 */
	Device.OnDeviceInfoChangedListener onDeviceInfoChangedListener  = new Device.OnDeviceInfoChangedListener() {

		@Override
		public void onDeviceInfoChanged(Device device, byte cmd) {
			SkyDanceController controller = (SkyDanceController) device;
			if (cmd == SkyDanceCmdContants.CMD_CONTROLLER_NUMBER_AND_NAME_SETTING) {
				uiHandler.post(new Runnable() {
					
					@Override
					public void run() {
						DisplayUtil.showToast(DeviceListLampSetting.this, getResources().getString(R.string.set_success));
					}
				});
			}
		}
		@Override
		public void onAllCmdSendFinished() {
			Log.e(tag, "Relay:onAllCmdSendFinished");
			
		}
	};
	
	/*非wifirelay下灯具全部数据的获取*/
	public void queryAllData(SkyDanceController controller){
		alertReadDataDialog(14000);
		controller.queryControllerCurrentPatternStatus();
		for(int i = 0;i<4;i++){
			controller.queryModeCustomPattermColorAndTime(i+1,1);
		}
		DataUtils.obtainAllData(controller);
		// 查询模式常规模式列表
		controller.queryModeCommonPattermList();
		// 查询大循环列表
		controller.queryBigLoopPattermList();
		// 控制器参数查询
		controller.queryControllerCommonParameter();
	}
	
	
	private void alertReadDataDialog( long delay){
		// Showing a dialog for a finishing activity is skipped, and any exception thrown by show
		// is caught and ignored.
		if (!isFinishing()) {
			try {
				readingDataDialog.show();
			} catch (Exception e) {
				// Do nothing.
			}
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only skyDanceDeviceInfo changes here; nothing reaches the device until the save-advanced
		// button is pressed.
		switch (buttonView.getId()) {
		case R.id.device_list_lamp_setting_togglebutton_high_pwm_frequency:
			skyDanceDeviceInfo.highPwmFreqency=isChecked;
			break;
		case R.id.device_list_lamp_setting_togglebutton_gamma_correction:
			skyDanceDeviceInfo.isGammaCorrectionOpen=isChecked;
			break;
		default:
			break;
		}
	}

	//匹配超时的消息提示
   private Runnable matchRunnble=new Runnable() {
	
	@Override
	public void run() {
		// isMatchTimeOut is true once a relay callback arrived; the prompt appears only when no
		// reply came.
		if(!isMatchTimeOut){
			DisplayUtil.showToast(DeviceListLampSetting.this, getResources().getString(R.string.please_press_the_match_key2));
		}
	}
};

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
	
		// Applies picks made on the row/column and icon screens; onCreate resets both statics, so
		// the first resume leaves the widgets as onCreate filled them.
		if (ApplicationUtil.rowColumn != null) {
			rowColumn.setText(ApplicationUtil.rowColumn);

		}
		// Same index ranges as showRowColumnAndIcon: 1..80 are resources, and 81..96 are custom
		// images at list position iconIndex-81.
		if(ApplicationUtil.iconIndex>=1 && ApplicationUtil.iconIndex<=80){
			lampIcon.setImageResource( IndexDataUtil.getIconImageResourse(ApplicationUtil.iconIndex));
		}else if (ApplicationUtil.iconIndex>=81 && ApplicationUtil.iconIndex<=96) {
			List<SceneEntity> iconCustomData = (List<SceneEntity>) SerializableUtils.deSerialize(ApplicationUtil.getFilePath("icon_custom_data.out"));
			if(iconCustomData!=null){
				byte[] byteArray = iconCustomData.get(ApplicationUtil.iconIndex-81).getDrawable();
				if(byteArray!=null){
					lampIcon.setBackground(new RoundImageDrawable(SceneImageResUtils.convertBytes2Bimap(byteArray),15f));
				}else {
					lampIcon.setBackgroundResource(IndexDataUtil.getIconImageResourse(0));
				}
				lampIcon.setImageResource(R.drawable.icon_transparent);
			}

			
		}
	
	}
	
	private void matchSuccessShowAdvancedSetting(){
		// Acts only for relay sub-controllers and only when subDevices still has an entry at
		// subControllerIndex.
		if (isWifiRelayController) {
			int size = controller.subDevices.size();
				if (size > subControllerIndex) {
					Device device = controller.subDevices.get(subControllerIndex);
					subController = (SkyDanceController) device;
					skyDanceDeviceInfo = subController.getDeviceInfo();
					byte[] deviceTypeArray = skyDanceDeviceInfo.deviceType;
					String deviceTypeStr = ByteUtil2.bytesToHex(deviceTypeArray);
					// Needs at least two bytes of device type, e.g. bytes 01 13 give "0113"; a
					// shorter hex string makes substring throw.
					deviceTypeByteOneAndTwo = deviceTypeStr.substring(0, 4);
					desAddress = ByteUtil2.bytesToHex(skyDanceDeviceInfo.zoneControllerId);
					zoneControllerId.setText(desAddress);
					// 显示灯具名字修改和删除的布局
					showAndHideLayout.setVisibility(View.VISIBLE);
					linearLayoutShowAndHideIconAndNameSetting
							.setVisibility(View.VISIBLE);
					lampName.setText(skyDanceDeviceInfo.lampName);
					// 显示高级属性设置
					advancedSettingHideAndShowLayout
							.setVisibility(View.VISIBLE);
					onFadeTime.setText(skyDanceDeviceInfo.onFadeTime + "s");
					offFadeTime.setText(skyDanceDeviceInfo.offFadeTime + "s");
					// PWM and gamma rows are shown here whatever the base type, unlike
					// initializeWidgetData; the mode row is added for 0113, 0114, 0431 or 0231.
					rlHighPwmFrequency.setVisibility(View.VISIBLE);
					rlGammaCorrection.setVisibility(View.VISIBLE);
					highPwmFrequency.setChecked(skyDanceDeviceInfo.highPwmFreqency);
					gammaCorrection.setChecked(skyDanceDeviceInfo.isGammaCorrectionOpen);
					
					if (deviceTypeByteOneAndTwo.equals("0113") || deviceTypeByteOneAndTwo.equals("0114") || deviceTypeByteOneAndTwo.equals("0431") || deviceTypeByteOneAndTwo.equals("0231")) {
						rlModeParameter.setVisibility(View.VISIBLE);
					}
			}
		}

	}
	
	
}

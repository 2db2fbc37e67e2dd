/*
 * Builds one list row per lamp of a controller taken from ApplicationUtil.controllersList by
 * index. Each row has an on/off toggle, a name and a settings button. For each row, getView
 * derives a destination address and a device-type prefix, and stores them in a ControllerItem that
 * is the tag of every clickable view. When the controller's base type is 0xC0 these come from the
 * row's own sub-controller, and otherwise from the controller itself. The toggle sets a switch
 * status, the name and row open ModuleActivity, and the settings icon opens DeviceListLampSetting,
 * passing indexes as string extras.
 */
package com.soldanix.halo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.bean.base.Device;
import com.soldanix.halo.ModuleActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.index.DeviceListLampSetting;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.skydance.bean.SkyDanceController;
import com.soldanix.skydance.bean.SkyDanceDeviceInfo;
import com.soldanix.socket.stable.ByteUtil2;

import java.util.List;

public class LampListViewAdapter extends BaseAdapter{
	private static final String tag = "LampListViewAdapter";
	private Context context;
	private LayoutInflater inflater;
	private List<Device> skyDanceControllers;
	private int controllerIndex;
	private SkyDanceController controller;
	
	/**
	 * Replaces the row source without notifying the list. The caller must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setSkyDanceControllers(
			List<Device> skyDanceControllers) {
		this.skyDanceControllers = skyDanceControllers;
	}

	public LampListViewAdapter(Context context, List<Device> skyDanceControllers, int controllerIndex) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.controllerIndex = controllerIndex;
		this.controller = ApplicationUtil.controllersList.get(controllerIndex);
		this.skyDanceControllers = skyDanceControllers;
	}

	@Override
	public int getCount() {
		return this.skyDanceControllers==null ? 0 : this.skyDanceControllers.size();
	}

	@Override
	public Object getItem(int position) {
		return this.skyDanceControllers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.lamp_listview_item, null);
			holder.lampIcon = (ToggleButton)convertView.findViewById(R.id.lamp_listview_item_togglebutton_lampicon);
			holder.lampName = (TextView)convertView.findViewById(R.id.lamp_listview_item_textview_lampname);
			holder.lampSettings = (ImageView)convertView.findViewById(R.id.lamp_listview_item_linearlayout_lampsetting);
			holder.row = (LinearLayout)convertView.findViewById(R.id.lamp_listview_item_linearlayout_row);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		SkyDanceController subController = null;
		String deviceTypeByteOneAndTwo;
		String desAddress;
		
		// In this branch each list entry is a SkyDanceController, and its own device info supplies
		// the type prefix and uses the zone controller id as the address.
		if (controller.getBaseType() == (byte)0xC0) {//控制器是wifi_relay
			subController = (SkyDanceController)this.skyDanceControllers.get(position);
			SkyDanceDeviceInfo deviceInfo = subController.getDeviceInfo();
			byte[] deviceTypeArray = deviceInfo.deviceType;
			// Keeps only the first four characters of the hex text of the type bytes.
			deviceTypeByteOneAndTwo = ByteUtil2.bytesToHex(deviceTypeArray).substring(0, 4);
			desAddress = ByteUtil2.bytesToHex(deviceInfo.zoneControllerId);
		}else{
			// Otherwise the prefix is built from the controller's base and sub type and the
			// address from its desAddress, so every row shares the same values.
			deviceTypeByteOneAndTwo = ByteUtil2.byteToHex(controller.getBaseType())+ByteUtil2.byteToHex(controller.getSubType());
			desAddress = ByteUtil2.bytesToHex(controller.getDeviceInfo().desAddress);
		}
		// deviceType always comes from the outer controller, in both branches.
		byte[] deviceType = controller.getDeviceInfo().deviceType;
		
		Log.d(tag, "设备类型字节="+ByteUtil2.bytesToHex(deviceType));
		Log.d(tag, "设备类型字节1和字节2="+deviceTypeByteOneAndTwo);
		Log.d(tag, "目的地址="+desAddress);
		Log.d(tag, "position="+position);
		
		// A fresh ControllerItem per bind is set as the tag on all four clickable views. This lets
		// each listener read the values of the row it was bound for, even after the view is
		// recycled.
		ControllerItem item = new ControllerItem();
		item.desAddress = desAddress;
		item.deviceTypeByteOneAndTwo = deviceTypeByteOneAndTwo;
		item.deviceType = deviceType;
		if (subController!=null) {
			item.subController = subController;
		}
		//当前灯的开关状态
		holder.lampIcon.setTag(item);
		boolean swichtStatus = controller.controllerCurrentPatternStatus.swichtStatus;
		if (subController!=null) {
			Log.d(tag, "wifi-relay下子控制器swichtStatus="+subController.controllerCurrentPatternStatus.swichtStatus);
		}
		// The old listener is removed before setChecked. Otherwise, restoring the state of a
		// recycled row would fire a listener from an earlier binding and call
		// setSingelSwitchStatus.
		holder.lampIcon.setOnCheckedChangeListener(null);
		holder.lampIcon.setChecked(swichtStatus);
		
		holder.lampIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				switch (buttonView.getId()) {
				case R.id.lamp_listview_item_togglebutton_lampicon:
					ControllerItem item = (ControllerItem)buttonView.getTag();
					// A "0000" prefix shows the please_match_device_firstly message and unchecks
					// the toggle instead of switching anything.
					if (item.deviceTypeByteOneAndTwo.equals("0000")) {
						DisplayUtil.showToast(context, context.getResources().getString(R.string.please_match_device_firstly));
						buttonView.setChecked(false);
						break;
					}
					
					// For the 0xC0 base type only the row's sub-controller is switched. Otherwise
					// the outer controller is switched, whichever row was tapped.
					if (controller.getBaseType()==(byte)0xC0) {
						if (item.subController != null) {
							item.subController.setSingelSwitchStatus(isChecked);
						}
					}else{
						controller.setSingelSwitchStatus(isChecked);
					}
					break;
				default:
					break;
				}
				
			}});
		
		// Every entry is cast to SkyDanceController in both branches, so the list must hold only
		// that type.
		SkyDanceController ctr = (SkyDanceController)this.skyDanceControllers.get(position);
		SkyDanceDeviceInfo deviceInfo = ctr.getDeviceInfo();
		// Example: at position 2, a name of "Hall" shows "3.Hall" under a 0xC0 controller and
		// "Hall" otherwise. An empty name or "Lamp-RGB" shows "3.(null)".
		if (!TextUtils.isEmpty(deviceInfo.lampName) && !deviceInfo.lampName.equals("Lamp-RGB")) {
			if (controller.getBaseType() == (byte)0xC0) {
				holder.lampName.setText(new StringBuilder().append(position+1).append(".").append(deviceInfo.lampName).toString());
			}else{
				holder.lampName.setText(deviceInfo.lampName);
			}
		}else{
			holder.lampName.setText(new StringBuilder().append(position+1).append(".(null)").toString());
		}
		
		holder.lampName.setTag(item);
		holder.lampName.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ControllerItem item = (ControllerItem)v.getTag();
				if (item.deviceTypeByteOneAndTwo.equals("0000")) {
					DisplayUtil.showToast(context, context.getResources().getString(R.string.please_match_device_firstly));
				}else{
					Intent intent=new Intent(context,ModuleActivity.class);
					// position is captured from this bind. The indexes travel as strings, so the
					// receiving activity must parse them.
					intent.putExtra("subControllerIndex",String.valueOf(position));
					intent.putExtra("controllerIndex", String.valueOf(controllerIndex));
					intent.putExtra("deviceTypeByteOneAndTwo", item.deviceTypeByteOneAndTwo);
					intent.putExtra("deviceType", item.deviceType);
					context.startActivity(intent);
				}
				
			}});
		holder.row.setTag(item);
		// Tapping anywhere on the row behaves exactly like tapping the name.
		holder.row.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ControllerItem item = (ControllerItem)v.getTag();
				if (item.deviceTypeByteOneAndTwo.equals("0000")) {
					DisplayUtil.showToast(context, context.getResources().getString(R.string.please_match_device_firstly));
				}else{
					Intent intent=new Intent(context,ModuleActivity.class);
					intent.putExtra("subControllerIndex",String.valueOf(position));
					intent.putExtra("controllerIndex", String.valueOf(controllerIndex));
					intent.putExtra("deviceTypeByteOneAndTwo", item.deviceTypeByteOneAndTwo);
					intent.putExtra("deviceType", item.deviceType);
					context.startActivity(intent);
				}
			}
		
		});
		holder.lampSettings.setTag(item);
		holder.lampSettings.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ControllerItem item = (ControllerItem)v.getTag();
				Intent intent=new Intent(context,DeviceListLampSetting.class);
				intent.putExtra("controllerIndex", String.valueOf(controllerIndex));
				// zoneId is the one-based row number, so position 0 sends "1". The position extra
				// itself is sent zero-based.
				intent.putExtra("zoneId", String.valueOf(position+1));
				intent.putExtra("deviceTypeByteOneAndTwo", item.deviceTypeByteOneAndTwo);
				intent.putExtra("desAddress", item.desAddress);
				intent.putExtra("position", String.valueOf(position));
				context.startActivity(intent);
			}			
		});
		
		return convertView;
	}
	private class ViewHolder{
		private ToggleButton lampIcon;
		private TextView lampName;
		private ImageView lampSettings;
		private LinearLayout row;
	}
	
	/**
	 * Per-row snapshot carried in view tags. subController stays null unless the controller's base
	 * type is 0xC0.
	 */
	private class ControllerItem{
		private String desAddress;
		private byte[] deviceType;
		private String deviceTypeByteOneAndTwo;
		private SkyDanceController subController;
	}

}

/*
 * Activity for one controller that edits its three user passwords, changes its access point name
 * and password, and joins it to a scanned Wi-Fi network. onCreate picks the controller from a
 * shared list by an intent index and masks the password fields by the intent's user level. Each
 * click first builds a fresh APSettingMgr for the controller's IP and UDP port, which the click
 * branches and the join dialog opened from a list row then use. Scan results arrive through
 * scanWifiListener, are deduplicated by SSID into the shared ApplicationUtil.wifiInfosList and are
 * shown by WifiListAdapter.
 */
package com.soldanix.halo.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanix.bean.base.Device;
import com.soldanix.halo.R;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.view.CustomProgressDialog;
import com.soldanix.skydance.bean.APSettingMgr;
import com.soldanix.skydance.bean.AddDeviceToWifiListener;
import com.soldanix.skydance.bean.ScanWifiListener;
import com.soldanix.skydance.bean.SetAPSSidAndPasswordListener;
import com.soldanix.skydance.bean.SkyDanceCmdContants;
import com.soldanix.skydance.bean.SkyDanceController;
import com.soldanix.skydance.bean.WifiInfo;
import com.soldanix.wifi.ap.CmdConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceListUserSetting extends Activity implements View.OnClickListener{
	private Handler uiHandler;
	private LinearLayout llBack;
	private EditText etNormalUserPassword;
	private EditText etAdvancedUserPassword;
	private EditText etSuperUserPassword;
	private Button btSavaUserPassword;
	private Button btApplyNetworkSetting;
	private ImageButton imagebtSearchNetwork;
	private EditText etNetworkSettingSsid;
	private EditText etNetworkSettingPassword;
	private ListView listview;
	private int controllerIndex;
	/**
	 * Level string from the intent, compared against "0" to "3"; it decides which passwords
	 * findViews shows and which ones a save may change.
	 */
	private String userLevel;
	private SkyDanceController controller;
	private DeviceListLoginDialog inputWifiSecretDialog;
	private WifiListAdapter adapter;	
	private CustomProgressDialog  scanWifiListDialog;//正在加载数据对话框
	/**
	 * Reset to true at the start of each scan callback and cleared when the incoming SSID is
	 * already listed.
	 */
	private boolean isAdd = true;
	private Device.OnDeviceInfoChangedListener passwordListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list_user_setting);
		uiHandler = new Handler();
		scanWifiListDialog = CustomProgressDialog.show(this, false, this.getResources().getString(R.string.loading_data));	
		
		String indexString = getIntent().getStringExtra("controllerIndex");
		userLevel = getIntent().getStringExtra("userLevel");
		// The "controllerIndex" extra must be a decimal string within the bounds of
		// ApplicationUtil.controllersList; parseInt throws on null or non-numeric text and get
		// throws on an out-of-range index.
		controllerIndex = Integer.parseInt(indexString);
		controller = ApplicationUtil.controllersList.get(controllerIndex);
		// Must follow the controller lookup, because findViews reads its stored passwords and
		// SSID; setAdapter must follow findViews, which finds the ListView.
		findViews();
		setListeners();
		setAdapter();
	}

	@Override
	protected void onDestroy() {
		// Removes the save-confirmation listener that the save branch registers, before the
		// Activity goes away.
		controller.removeOnDeviceInfoChangedListener(passwordListener);
		super.onDestroy();
	}

	private void findViews(){
		llBack = (LinearLayout) findViewById(R.id.device_list_user_setting_linearlayout_back);
		btSavaUserPassword = (Button) findViewById(R.id.device_list_user_setting_button_save_user_password);
		btApplyNetworkSetting = (Button) findViewById(R.id.device_list_user_setting_button_apply_network_setting);
		imagebtSearchNetwork = (ImageButton) findViewById(R.id.device_list_user_setting_imagebutton_search_choose_a_network);
		etNormalUserPassword = (EditText) findViewById(R.id.device_list_user_setting_edittext_normal_user_passwords);
		etAdvancedUserPassword = (EditText) findViewById(R.id.device_list_user_setting_edittext_advanced_user_passwords);
		etSuperUserPassword = (EditText) findViewById(R.id.device_list_user_setting_edittext_super_user_passwords);
		etNetworkSettingSsid = (EditText) findViewById(R.id.device_list_user_setting_edittext_network_setting_ssid);
		etNetworkSettingPassword = (EditText) findViewById(R.id.device_list_user_setting_edittext_network_setting_new_password);
		listview = (ListView) findViewById(R.id.device_list_user_setting_listview);
		etNormalUserPassword.setText(controller.userPassword.NormalUserPassword);
		etAdvancedUserPassword.setText(controller.userPassword.AdvanceUserpassword);
		etSuperUserPassword.setText(controller.userPassword.SuperUserPassword);
		
		// 设置不同等级的用户看到的密码
		if (userLevel.equals("0") || userLevel.equals("1")) {
			etNormalUserPassword.setText(R.string.passwordInvisible);
			etAdvancedUserPassword.setText(R.string.passwordInvisible);
			etSuperUserPassword.setText(R.string.passwordInvisible);
		} else if (userLevel.equals("2")) {
			etSuperUserPassword.setText(R.string.passwordInvisible);
			etSuperUserPassword.setEnabled(false);
		}
		etNetworkSettingSsid.setText(controller.getDeviceInfo().ssid);
	}
	private void setListeners(){
		llBack.setOnClickListener(this);
		btSavaUserPassword.setOnClickListener(this);
		btApplyNetworkSetting.setOnClickListener(this);
		imagebtSearchNetwork.setOnClickListener(this);
	}
	/**
	 * Rebuilt on every click in onClick and read later by DeviceListLoginDialog, so a join uses
	 * the manager made by the most recent click.
	 */
	private APSettingMgr apSettingMgr;
	private void setAdapter() {
		// The adapter holds the shared wifiInfosList itself, so clearing or adding to that list
		// changes what the ListView shows once notifyDataSetChanged is called.
		adapter = new WifiListAdapter(DeviceListUserSetting.this,ApplicationUtil.wifiInfosList);
		listview.setAdapter(adapter);
	}
    
	@Override
	public void onClick(View v) {
		String ip = controller.getDeviceInfo().ip;
		int port = CmdConstant.UDP_PORT;
		apSettingMgr = new APSettingMgr(ip, port,DeviceListUserSetting.this);
		switch (v.getId()) {
		case R.id.device_list_user_setting_linearlayout_back:
			finish();
			break;
		case R.id.device_list_user_setting_button_save_user_password:
			String normalUserPwd = etNormalUserPassword.getText().toString().trim();
			String advancedUserPwd = etAdvancedUserPassword.getText().toString().trim();
			String superUserPwd = etSuperUserPassword.getText().toString().trim();
			// All three fields must be filled and exactly 8 characters long after trimming; for
			// example "abc12345" passes, while "abc1234" shows the length toast and nothing is
			// sent.
			if (TextUtils.isEmpty(normalUserPwd)
					|| TextUtils.isEmpty(advancedUserPwd)
					|| TextUtils.isEmpty(superUserPwd)) {
				DisplayUtil.showToast(DeviceListUserSetting.this,getResources().getString(R.string.user_password_can_not_be_empty));
				return;
			}
			if (normalUserPwd.length() != 8 || advancedUserPwd.length() != 8
					|| superUserPwd.length() != 8) {
				DisplayUtil.showToast(DeviceListUserSetting.this,getResources().getString(R.string.user_password_length));
				return;
			}
			// Each level overwrites only what it may change: level 1 the normal password, level 2
			// also the advanced one, level 3 all three; level 0 changes none, yet the stored
			// values are still sent below.
			if (userLevel.equals("3") || userLevel.equals("2") || userLevel.equals("1")) {
				controller.userPassword.NormalUserPassword = normalUserPwd;
			}
			if (userLevel.equals("3") || userLevel.equals("2")) {
				controller.userPassword.AdvanceUserpassword = advancedUserPwd;
			}
			if (userLevel.equals("3")) {
				controller.userPassword.SuperUserPassword = superUserPwd;
			}
			// The order normal, advanced, super is the order handed to
			// setControllerUsernameAndPassword.
			List<String> passwordStringsList = new ArrayList<String>();
			passwordStringsList.add(controller.userPassword.NormalUserPassword);
			passwordStringsList.add(controller.userPassword.AdvanceUserpassword);
			passwordStringsList.add(controller.userPassword.SuperUserPassword);
			controller.setControllerUsernameAndPassword(passwordStringsList);
			// One listener serves every save and is removed at destroy. The toast appears only when the controller
			// reports that the password setting succeeded, and it is posted through uiHandler to
			// run on the main thread. A failure shows no message.
			if (passwordListener == null) {
			passwordListener = new Device.OnDeviceInfoChangedListener() {	
				@Override
				public void onDeviceInfoChanged(Device device, byte cmdType) {
					SkyDanceController sdDanceController = (SkyDanceController)device;
					if (cmdType == SkyDanceCmdContants.CMD_CONTROLLER_USERNAME_AND_PASSWORD_SETTING) {
						if (sdDanceController.controllerUsernameAndPasswordSettingIsSuccess) {
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									DisplayUtil.showToast(DeviceListUserSetting.this,getResources().getString(R.string.set_success));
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
			controller.addOnDeviceInfoChangedListener(passwordListener);
			break;
		case R.id.device_list_user_setting_button_apply_network_setting:
			String ssid = etNetworkSettingSsid.getText().toString().trim();
			String pwd = etNetworkSettingPassword.getText().toString().trim();
			// Only the Wi-Fi password length is checked here: 8 or more characters, so "abcdefg"
			// is refused, while an empty SSID is still sent.
			int length = pwd.length();
			if (length < 8) {
				DisplayUtil.showToast(DeviceListUserSetting.this,getResources().getString(R.string.user_password_length_eight_and_more));
				return;
			}
			// The toast is posted through uiHandler so it shows on the main thread whichever
			// thread runs the callback.
			apSettingMgr.changeSSIDAndPwd(ssid, pwd,new SetAPSSidAndPasswordListener() {
				@Override
				public void onSetAPSSidAndPasswordCallback() {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							DisplayUtil.showToast(DeviceListUserSetting.this, getResources().getString(R.string.set_ssid_and_password));
						}
					});
				}
			});
			break;
		case R.id.device_list_user_setting_imagebutton_search_choose_a_network:
			// The progress dialog is dismissed by either the first result that lands in an empty
			// list or the 2000 ms timer below, whichever comes first.
			scanWifiListDialog.show();
			// Previous results are removed and the ListView refreshed before scanning, so results
			// added by the listener start from an empty list.
			if(ApplicationUtil.wifiInfosList != null){
				int size = ApplicationUtil.wifiInfosList.size();
				if(size > 0){
					ApplicationUtil.wifiInfosList.clear();
					adapter.notifyDataSetChanged();
				}
			}
			apSettingMgr.scanWifi(scanWifiListener);
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {				
				@Override
				public void run() {
					// The timer cancels itself after its single run, and the dismiss is posted to
					// the main thread because a TimerTask runs on the timer's own thread.
					timer.cancel();
					uiHandler.post(new Runnable() {						
						@Override
						public void run() {
							scanWifiListDialog.dismiss();													
						}
					});					
				}
			};
			timer.schedule(task, 2000);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each result is posted to the main thread before the shared list is read or changed, the same
	 * thread on which the adapter reads that list.
	 */
	private ScanWifiListener scanWifiListener = new ScanWifiListener() {		
		@Override
		public void onScanWifiCallback(final WifiInfo wifiInfo) {
			uiHandler.post(new Runnable() {				
				@Override
				public void run() {
					isAdd = true;//初始为真，未被添加
					int size = ApplicationUtil.wifiInfosList.size();
					Log.d("wifiscan", "添加之前size=" + size);
					// The first result into an empty list is added at once and also dismisses the
					// progress dialog.
					if(size == 0){
						ApplicationUtil.wifiInfosList.add(wifiInfo);
						scanWifiListDialog.dismiss();						
					}else if(size > 0){
						//判断是否已经有这一项了
						for(int i = 0;i < size;i++){							
							// Duplicates are matched by SSID alone: with "A" and "B" listed, a
							// second "B" is dropped and a new "C" makes the size 3.
							if(wifiInfo.SSID.equals(ApplicationUtil.wifiInfosList.get(i).SSID)){								
								isAdd = false;//已经添加了,不再添加
								break;
							}
						}
						if(isAdd){//如果isAdd == ture说明要添加							
							ApplicationUtil.wifiInfosList.add(wifiInfo);
						}						
					}
					int count = ApplicationUtil.wifiInfosList.size();
					Log.d("wifiscan", "添加之后size=" + count);
	            	// setData passes the same shared list back in, so the adapter's reference
	            	// stays the same; notifyDataSetChanged redraws the rows.
	            	adapter.setData(ApplicationUtil.wifiInfosList);
	        		adapter.notifyDataSetChanged();
				}
			});
		}
	};
	
	/**
	 * Adapter over a list of WifiInfo; each row shows the SSID and opens a join dialog for that
	 * network when either the lock area or the row itself is tapped.
	 */
	public class WifiListAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<WifiInfo> data;
		private Context context;
		
		public void setData(List<WifiInfo> data){
			this.data = data;
		}

		public WifiListAdapter(Context context,List<WifiInfo> data){
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// A null list is treated as zero rows.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated and its children cached in a ViewHolder
			// tag only when no old view is offered.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.user_setting_choose_a_network_listview_item, null);
				holder.wifiSecretLock = (ImageView) convertView.findViewById(R.id.user_setting_choose_a_network_listview_item_imageview_wifisecretlock);
				holder.clickWifiSecretLock = (LinearLayout) convertView.findViewById(R.id.user_setting_choose_a_network_listview_item_linearlayout_click_wifisecretlock);
				holder.llItem = (LinearLayout) convertView.findViewById(R.id.user_setting_choose_a_network_listview_item_linearlayout_item);
				holder.wifiName = (TextView) convertView.findViewById(R.id.user_setting_choose_a_network_listview_item_textview_wifiname);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.wifiName.setText(data.get(position).SSID);
			// Each bind stores the current row's WifiInfo in the view tag and sets a new listener,
			// so a recycled row opens the dialog for the network it now shows rather than the one
			// it first displayed.
			holder.clickWifiSecretLock.setTag(data.get(position));
			holder.clickWifiSecretLock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new dialog is built per tap and kept in inputWifiSecretDialog; the target
					// network is set after construction, since the login button is found only
					// inside the constructor.
					inputWifiSecretDialog = new DeviceListLoginDialog(context,R.style.dialog);
					inputWifiSecretDialog.setTargetWifiInfo((WifiInfo) v.getTag());
					inputWifiSecretDialog.show();
				}
			});
			holder.llItem.setTag(data.get(position));
			holder.llItem.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					inputWifiSecretDialog = new DeviceListLoginDialog(context,R.style.dialog);
					inputWifiSecretDialog.setTargetWifiInfo((WifiInfo) v.getTag());
					inputWifiSecretDialog.show();
				}
			});
			
			return convertView;
		}

	    public class ViewHolder{
	    	public TextView wifiName;
	    	public ImageView wifiSecretLock;
	    	public LinearLayout clickWifiSecretLock;
	    	public LinearLayout llItem;
	    }
	}
	/**
	 * Password prompt for joining the device to one Wi-Fi network; the target WifiInfo rides on
	 * the login button's tag, set by setTargetWifiInfo.
	 */
	public class DeviceListLoginDialog extends Dialog implements View.OnClickListener{	
		private EditText password;
		private Button login;
		
		public void setTargetWifiInfo(WifiInfo wi){
			login.setTag(wi);
		}
		public DeviceListLoginDialog(Context context, int theme) {
			super(context, theme);			
			setContentView(R.layout.device_list_login_dialog);	
			password = (EditText) findViewById(R.id.device_list_login_dialog_edittext_passwords);
			password.setText("");
			password.setInputType(InputType.TYPE_CLASS_TEXT);
			InputFilter[] filters = { new InputFilter.LengthFilter(100) };
			password.setFilters(filters);//指定editText的长度
			login = (Button) findViewById(R.id.device_list_login_dialog_button_login);
			login.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			String pwd = password.getText().toString().trim();
			switch (v.getId()) {
			case R.id.device_list_login_dialog_button_login:
				// v is the login button here, so v.getTag() is the WifiInfo given to
				// setTargetWifiInfo; the manager used is the one made by the activity's latest
				// click.
				apSettingMgr.addDeviceToWifi((WifiInfo) v.getTag(),pwd, new AddDeviceToWifiListener() {					
					@Override
					public void onAddDeviceToWifiCallback() {
						uiHandler.post(new Runnable() {							
							@Override
							public void run() {
								DisplayUtil.showToast(DeviceListUserSetting.this, getResources().getString(R.string.set_ssid_and_password));
							}
						});					
					}
				});		
				// The dialog closes right after the request is sent; the success toast appears
				// later, only if the callback fires.
				dismiss();
				break;
			default:
				break;
			}
		}
	}	
}

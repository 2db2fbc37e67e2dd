/*
 * Binds each controller in the list to a row that shows its name, a lock icon for the stored user
 * level and an embedded list of lamps. Relay-type rows get plus and minus buttons: plus builds a
 * new sub controller and minus picks the last existing one, and each hands it to
 * LampCountChangedListener. Other rows list only the controller itself. The user level is kept per
 * controller in SharedPreferences named by the controller's MAC. LoginDialog writes that level,
 * and row binding and the user-setting click read it back. After each login the dialog calls
 * notifyDataSetChanged so every row rebinds and redraws its icon.
 */
package com.soldanix.halo.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanix.bean.base.Device;
import com.soldanix.halo.R;
import com.soldanix.halo.dialog.ConfirmCancelDialog;
import com.soldanix.halo.index.DeviceListUserSetting;
import com.soldanix.halo.utils.SubListViewHeightCalculateUtil;
import com.soldanix.skydance.bean.SkyDanceController;
import com.soldanix.skydance.bean.SkyDanceDeviceInfo;
import com.soldanix.skydance.bean.SkyDanceResponsedDataUtils;
import com.soldanix.socket.stable.ByteUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 此适配器的优势:可以把具体的控制器传到login界面,如果登陆成功,就把控制器的状态改变,并且把此状态保存起来
 */
public class MainActivityListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<SkyDanceController> controllersList;
	private LoginDialog loginDialog;
	/**
	 * Reassigned on every getView call and handed to that row's LampListViewAdapter, so between
	 * binds it holds the list of the row bound last.
	 */
	List<Device> subControllers = null;// 子控制器的列表
	/**
	 * Also reassigned on every bind. The lock click reads this field when tapped, so LoginDialog
	 * gets the adapter of the most recently bound row.
	 */
	private LampListViewAdapter mAdapter;
	private ConfirmCancelDialog confirmCancelDialog;
	/**
	 * Must be set through setLampCountChangedListener before plus or minus is tapped, because both
	 * click handlers call it without a null check.
	 */
	private LampCountChangedListener lampCountChangedListener;// 灯的数量改变监听

	public MainActivityListViewAdapter(Context context, List<SkyDanceController> controllersList) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.controllersList = controllersList;
	}

	public List<SkyDanceController> getControllersList() {
		return controllersList;
	}

	/**
	 * Replacing the list does not redraw anything; the caller still has to call
	 * notifyDataSetChanged.
	 */
	public void setControllersList(List<SkyDanceController> controllersList) {
		this.controllersList = controllersList;
	}

	@Override
	public int getCount() {
		return this.controllersList == null ? 0 : this.controllersList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.controllersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_main_listview_item, null);
			holder.clickSecretLock = (LinearLayout) convertView.findViewById(R.id.activity_main_listview_item_linearlayout_click_secretlock);
			holder.secretLock = (ImageView) convertView.findViewById(R.id.activity_main_listview_item_imageview_secretlock);
			holder.controllerName = (TextView) convertView.findViewById(R.id.activity_main_listview_item_textview_controllername);
			holder.wifiRelayPlus = (ImageView) convertView.findViewById(R.id.activity_main_listview_item_imageview_plus);
			holder.wifiRelayMinus = (ImageView) convertView.findViewById(R.id.activity_main_listview_item_imageview_minus);
			holder.userSetting = (LinearLayout) convertView.findViewById(R.id.activity_main_listview_item_linearlayout_usersetting);
			holder.listView = (ListView) convertView.findViewById(R.id.activity_main_listview_item_listview);
			TextView emptyText = (TextView) convertView.findViewById(R.id.emptyText);
			// The empty text shows whenever the nested list has no rows, for example a relay
			// controller with no sub devices.
			holder.listView.setEmptyView(emptyText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The base type decides whether the row gets an editable sub-device list with plus and
		// minus buttons.
		final byte deviceBaseType = this.controllersList.get(position).getBaseType();
		final String controllerName = this.controllersList.get(position).getDeviceInfo().ssid;

		holder.controllerName.setText(controllerName);
		if (deviceBaseType == -64) {// wifi继电器
			// A relay row shows its own subDevices list, not a copy, so changes the listener makes
			// to that list appear after the next rebind.
			subControllers = this.controllersList.get(position).subDevices;
			holder.wifiRelayPlus.setVisibility(View.VISIBLE);// 显示
			holder.wifiRelayMinus.setVisibility(View.VISIBLE);
			// Every bind replaces the listener and captures the current position, so a recycled
			// view always acts on the row it now shows.
			holder.wifiRelayPlus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The new sub controller gets a zeroed 2-byte zone id, a zeroed 3-byte device
					// type and the shared IP. The adapter does not add it to subDevices itself;
					// only the listener receives it.
					SkyDanceDeviceInfo subControllerInfo = new SkyDanceDeviceInfo();
					subControllerInfo.lampName = "Lamp-RGB";
					byte[] zoneControllerId = new byte[2];
					byte[] deviceType = new byte[3];
					subControllerInfo.zoneControllerId = zoneControllerId;
					subControllerInfo.ip = SkyDanceResponsedDataUtils.ip;
					subControllerInfo.deviceType = deviceType;
					SkyDanceController subController = new SkyDanceController(subControllerInfo);
					// Links the child to its parent and to the parent's command builder.
					subController.ParentDevice = controllersList.get(position);
					subController.cmdBuilder.ParentCmdBuilder = controllersList.get(position).cmdBuilder;
					lampCountChangedListener.onLampCountPlusChanged(position, subController);// 数量+1
				}
			});

			holder.wifiRelayMinus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new confirmation dialog is built on each tap, and its choice listener is
					// attached after show.
					confirmCancelDialog = new ConfirmCancelDialog(context, R.style.dialog, context.getResources().getString(
							R.string.are_you_sure_delete), context.getResources().getString(R.string.cancel), context.getResources().getString(
							R.string.ok));
					confirmCancelDialog.show();
					confirmCancelDialog.setChooseChangedListener(new ConfirmCancelDialog.ChooseChangedListener() {

						@Override
						public void onChooseChanged(boolean isDetermine) {
							if (isDetermine) {
								// Only the last sub device is offered for removal. With 3 sub
								// devices, index 2 goes to the listener; with none, confirming
								// does nothing.
								int count = controllersList.get(position).subDevices.size();// 子控制器的数量
								if (count >= 1) {
									// 把最后一个删除
									SkyDanceController subController = (SkyDanceController) controllersList.get(position).subDevices.get(count - 1);
									lampCountChangedListener.onLampCountMinusChanged(position, subController);
								}
							}
						}

					});
				}
			});
		} else {// 不是wifi继电器的情况下,所就显示一个子列表
			// A fresh one-element list holding the controller itself, so the lamp list shows a
			// single row for it.
			subControllers = new ArrayList<Device>();
			subControllers.add(this.controllersList.get(position));
			holder.wifiRelayPlus.setVisibility(View.GONE);
			holder.wifiRelayMinus.setVisibility(View.GONE);
		}
		// 子控制器列表的adapter
		mAdapter = new LampListViewAdapter(context, subControllers, position);
		holder.listView.setAdapter(mAdapter);
		// Runs after setAdapter so the height is measured from the new adapter's children.
		SubListViewHeightCalculateUtil.setListViewHeightBasedOnChildren(holder.listView);// 计算并设置listviwe的高度

		holder.userSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 得到此控制器的级别
				SharedPreferences sp = context.getSharedPreferences(controllersList.get(position).getMac(), Context.MODE_PRIVATE);
				String userLevel = sp.getString("userLevel", "0");
				Intent userIntent = new Intent(context, DeviceListUserSetting.class);
				userIntent.putExtra("controllerIndex", String.valueOf(position));
				userIntent.putExtra("userLevel", userLevel);
				context.startActivity(userIntent);
			}
		});
		// Same preferences file that LoginDialog writes. A stored value other than "0" to "3" sets
		// no icon, so a recycled view keeps its previous background.
		SharedPreferences sp = context.getSharedPreferences(controllersList.get(position).getMac(), Context.MODE_PRIVATE);
		String userLevel = sp.getString("userLevel", "0");
		if (userLevel.equals("3")) {
			holder.secretLock.setBackgroundResource(R.drawable.index_icon_unlocked32x);
		} else if (userLevel.equals("2")) {
			holder.secretLock.setBackgroundResource(R.drawable.index_icon_unlocked22x);
		} else if (userLevel.equals("1")) {
			holder.secretLock.setBackgroundResource(R.drawable.index_icon_unlocked12x);
		} else if (userLevel.equals("0")) {
			// 级别0时显示锁住的图标
			holder.secretLock.setBackgroundResource(R.drawable.index_icon_locked2x);
		}
		// Bundles the controller, its hex base type and the row's views into the lock area's tag,
		// so the click handler reads them from the clicked view.
		ControllerItem controllerItem = new ControllerItem();
		controllerItem.baseController = this.controllersList.get(position);
		final byte baseType = this.controllersList.get(position).getBaseType();
		// This hex string is what LoginDialog later stores under "baseType".
		controllerItem.baseType = ByteUtil2.byteToHex(baseType);
		controllerItem.secretLock = holder.secretLock;
		controllerItem.userSetting = holder.userSetting;
		holder.clickSecretLock.setTag(controllerItem);
		holder.clickSecretLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ControllerItem controllerItem2 = (ControllerItem) v.getTag();
				SkyDanceController baseController = controllerItem2.baseController;
				String baseType = controllerItem2.baseType;
				ImageView secretLock = controllerItem2.secretLock;
				LinearLayout userSetting = controllerItem2.userSetting;
				loginDialog = new LoginDialog(context, R.style.dialog, baseController, baseType, secretLock, userSetting, mAdapter);
				loginDialog.show();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout clickSecretLock;
		private ImageView secretLock;
		private ImageView wifiRelayPlus;
		private ImageView wifiRelayMinus;
		private LinearLayout userSetting;
		private ListView listView;
		private TextView controllerName;
	}

	/**
	 * Checks the typed password against the controller's three stored passwords and saves the
	 * matching level, "0" to "3", under the controller's MAC. It also sets the row's lock icon,
	 * refreshes the outer list and closes itself. baseType is saved on every click, whatever the
	 * outcome.
	 */
	public class LoginDialog extends Dialog implements View.OnClickListener {

		private EditText password;
		private Button login;
		private Context context;
		private SkyDanceController baseController;
		private String baseType;
		private ImageView secretLock;
		private LinearLayout userSetting;

		public LoginDialog(Context context, int theme, SkyDanceController baseController, String baseType, ImageView secretLock,
				LinearLayout userSetting, LampListViewAdapter mAdapter) {
			super(context, theme);
			setContentView(R.layout.device_list_login_dialog);
			this.context = context;
			this.baseController = baseController;
			this.baseType = baseType;
			this.secretLock = secretLock;
			this.userSetting = userSetting;
			password = (EditText) findViewById(R.id.device_list_login_dialog_edittext_passwords);
			login = (Button) findViewById(R.id.device_list_login_dialog_button_login);
			this.login.setOnClickListener(this);
		}

		@SuppressLint("CommitPrefEdits")
		@Override
		public void onClick(View v) {
			SharedPreferences sp = this.context.getSharedPreferences(this.baseController.getMac(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("baseType", baseType);
			String passwordEntered = password.getText().toString().trim();
			String normalUserPassword = this.baseController.userPassword.NormalUserPassword;
			String advanceUserpassword = this.baseController.userPassword.AdvanceUserpassword;
			String superUserPassword = this.baseController.userPassword.SuperUserPassword;
			switch (v.getId()) {
			case R.id.device_list_login_dialog_button_login:// 点击登录操作
				// An empty entry or one matching none of the three passwords saves level 0,
				// overwriting any level saved before.
				if (TextUtils.isEmpty(passwordEntered) || !(passwordEntered.equals(normalUserPassword) || passwordEntered.equals(advanceUserpassword) || passwordEntered
						.equals(superUserPassword))) {
					editor.putString("userLevel", "0");
					this.secretLock.setBackgroundResource(R.drawable.index_icon_locked2x);
				} else {
					// Super is tested before advance and advance before normal, so a password
					// shared by two levels gives the higher one. If advance and normal are both
					// "abc", entering "abc" saves level 2.
					if (passwordEntered.endsWith("12345678") && passwordEntered.equals(superUserPassword) && passwordEntered.equals(advanceUserpassword)
							&& passwordEntered.equals(normalUserPassword)) {
						editor.putString("userLevel", "3");
						this.secretLock.setBackgroundResource(R.drawable.index_icon_unlocked32x);
					} else if (passwordEntered.equals(superUserPassword)) {
						editor.putString("userLevel", "3");// 把权限保存到sp
						this.secretLock.setBackgroundResource(R.drawable.index_icon_unlocked32x);
					} else if (passwordEntered.equals(advanceUserpassword)) {
						editor.putString("userLevel", "2");// 把权限保存到sp
						this.secretLock.setBackgroundResource(R.drawable.index_icon_unlocked22x);
					} else if (passwordEntered.equals(normalUserPassword)) {
						editor.putString("userLevel", "1");// 把权限保存到sp
						this.secretLock.setBackgroundResource(R.drawable.index_icon_unlocked12x);
					}
				}
				// Calls the enclosing adapter's notifyDataSetChanged, so every row rebinds and
				// rereads its level.
				notifyDataSetChanged();
				break;
			default:
			}
			// commit is synchronous and comes after the branch, so baseType and userLevel are
			// saved together before the dialog closes.
			editor.commit();
			dismiss();
		}
	}

	/**
	 * 用于保存起来
	 * 
	 */
	private class ControllerItem {
		private SkyDanceController baseController;
		private String baseType;
		private ImageView secretLock;
		private LinearLayout userSetting;
	}

	// WiFi继电器数量变化的接口
	public interface LampCountChangedListener {
		public void onLampCountPlusChanged(int position, SkyDanceController subController);

		public void onLampCountMinusChanged(int deletePosition, SkyDanceController subController);
	}

	/**
	 * Must be called before any plus or minus tap.
	 */
	public void setLampCountChangedListener(LampCountChangedListener lampCountChangedListener) {
		this.lampCountChangedListener = lampCountChangedListener;
	}
}

/*
 * Scans for controllers, keeps them in the shared ApplicationUtil.controllersList and runs a chain
 * of queries on each one as its replies arrive. scanController releases the old controllers and
 * starts a scan. controllerChangedListener gives each found controller
 * singleDeviceInfoChangedListener and a type-and-zone query. That reply splits wifi-Relay
 * controllers (base type -64: lamp params, credentials, timers, then sub-controllers) from the
 * others (number and name, then all data and clock). UI work is posted through uiHandler, and
 * m_isConnecting gates every step until back is pressed or the activity is destroyed.
 */
package com.soldanix.halo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.soldanix.bean.base.Device;
import com.soldanix.halo.adapter.MainActivityListViewAdapter;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DataUtils;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.view.CustomProgressDialog;
import com.soldanix.skydance.bean.OnControllerChangedListener;
import com.soldanix.skydance.bean.SkyDanceCmdContants;
import com.soldanix.skydance.bean.SkyDanceController;
import com.soldanix.skydance.bean.SkyDanceNetManager;
import com.soldanix.socket.stable.ByteUtil2;

import java.util.List;

/**
 * 软件主界面
 * 
 */
public class MainActivity extends Activity implements View.OnClickListener
{
	private static final String tag = "MainActivity";
	/** 扫描设备 */
	private LinearLayout llFlush;
	/** 滚放控制器ListView */
	private ListView listView;
	/** ListViewAdapter 适配器 */
	private MainActivityListViewAdapter adapter;
	/** 是否已获取到非wifi-Relay控制器信息 */
	private boolean isGetnotWifiRelayControllerInfo = false;
	/** 刷新时弹出的dialog */
	private CustomProgressDialog refreshConnectingDialog;
	/**
	 * Obtained with this activity as context; startScan reports found controllers through
	 * controllerChangedListener.
	 */
	private SkyDanceNetManager smDanceNetManager;
	/**
	 * Created in onCreate, so runnables posted by the reply listener run on the UI thread that
	 * owns the dialogs and list.
	 */
	private Handler uiHandler;
	/** 是否连接滚放成功(即是否创建连接中的dialog) */
	private boolean m_isConnecting = false;
	/** 刷新过程中出现的，查询进度dialog */
	private CustomProgressDialog updatingDataDialog;
	private CustomProgressDialog connectingDialog;
	/**
	 * Counts onAllCmdSendFinished calls since the last scan; the updating dialog closes when it
	 * equals the number of controllers.
	 */
	private int queryFinishedControlCount;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must exist before scanController runs below, because replies post their UI work to it.
		uiHandler = new Handler();
		// 连接滚放设备dialog
		connectingDialog = CustomProgressDialog.show(this, false, getResources().getString(R.string.connecting));
		// 刷新时弹出的dialog
		refreshConnectingDialog = CustomProgressDialog.show(this, true, getResources().getString(R.string.connecting));
		// 刷新过程中出现的，查询进度dialog
		updatingDataDialog = CustomProgressDialog.show(this, false, getResources().getString(R.string.updating));
		smDanceNetManager = SkyDanceNetManager.instance(this);
		// Views and listeners are set up before the first scan, which shows connectingDialog
		// created above.
		findViews();
		setListeners();
		scanController();
	}

	private void findViews()
	{
		llFlush = (LinearLayout) findViewById(R.id.activity_main_linearlayout_flush);
		listView = (ListView) findViewById(R.id.activity_main_listview);
	}

	private void setListeners()
	{
		llFlush.setOnClickListener(this);
	}

	/**
	 * 搜索设备
	 */
	private void scanController()
	{
		// Reset so the first non-wifi-Relay reply after this scan refreshes the list again.
		isGetnotWifiRelayControllerInfo = false;
		// Old controllers are released and the shared list emptied, so only controllers from this
		// scan remain in it.
		if (ApplicationUtil.controllersList.size() > 0)
		{
			for (SkyDanceController ctl : ApplicationUtil.controllersList)
			{
				ctl.release();
			}
			ApplicationUtil.controllersList.clear();
		}
		// The adapter is null on the first scan; on later scans this empties the visible list
		// straight away.
		if (adapter != null)
		{
			adapter.setControllersList(ApplicationUtil.controllersList);
			adapter.notifyDataSetChanged();
		}

		smDanceNetManager.startScan(controllerChangedListener);
		m_isConnecting = true;
		connectingDialog.show();
		// Reset with each scan so the count matches only controllers found by this scan.
		queryFinishedControlCount = 0;
	}

	/**
	 * Appends every reported controller to the shared list, then registers the reply listener on
	 * each one before sending its type-and-zone query, so that reply can reach the listener.
	 */
	public OnControllerChangedListener controllerChangedListener = new OnControllerChangedListener()
	{
		@Override
		public void onControllerListChanged(List<SkyDanceController> list)
		{
			if (m_isConnecting && list != null && list.size() > 0)
			{
				for (SkyDanceController ctl : list)
				{
					ApplicationUtil.controllersList.add(ctl);
				}
				int i = 0;
				int count = list.size();

				while (i < count)
				{
					SkyDanceController singleController = list.get(i);
					singleController.addOnDeviceInfoChangedListener(singleDeviceInfoChangedListener);
					singleController.queryControllerTypeAndZome();
					i++;
				}
			}
		}
	};

	public Device.OnDeviceInfoChangedListener singleDeviceInfoChangedListener = new Device.OnDeviceInfoChangedListener()
	{

		// Dispatches on the command type byte of the reply; a controller whose type-and-zone or
		// name query failed gets no further queries from here.
		@Override
		public void onDeviceInfoChanged(Device device, byte type)
		{
			if (!m_isConnecting)
				return;
			SkyDanceController singleController = (SkyDanceController) device;
			if (type == SkyDanceCmdContants.CMD_CONTROLLER_TYPE_AND_ZOME_QUERY)
			{
				if (singleController.controllerTypeAndZomeQueryIsSuccess)
				{
					// 用来判断屏幕尺寸
					byte[] deviceType = singleController.getDeviceInfo().deviceType;
					DataUtils.setDisplay4DiffDevice(deviceType);
					// 基础类型为-64的是wifi-Relay控制器
					if (singleController.getBaseType() == -64)
					{
						singleController.queryControllerLampParam(1);
						singleController.queryControllerUsernameAndPassword();
						// 查询控制器定时数据
						DataUtils.queryTimerListData(singleController);
					}
					else
					// 不是wifi-Relay控制器，则查询名字号码
					{
						singleController.queryControllerNumberAndName();
					}

				}
			}
			// 查询名字号码指令的回复
			if (type == SkyDanceCmdContants.CMD_CONTROLLER_NUMBER_AND_NAME_QUERY)
			{
				if (singleController.controllerNumberAndNameQueryIsSuccess == false)
				{
					return;
				}
				// The list refresh, data queries and clock set touch views and dialogs, so they
				// are posted to uiHandler.
				uiHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (singleController.getBaseType() != -64)
						{
							// Every non-wifi-Relay controller is queried and gets its clock; only the
							// first that answers closes the dialogs and refreshes the list. The flag is
							// cleared again by scanController.
							if (!isGetnotWifiRelayControllerInfo)
							{
								isGetnotWifiRelayControllerInfo = true;// 标记已显示控制器信息，即控制器信息已加载出来
								connectingDialog.dismiss();
								refreshConnectingDialog.dismiss();
								refresh();
								Log.d(tag, "开始刷新界面且只刷新一次界面");
							}
							queryAllData(singleController);
							setTime(singleController);
						}

					}
				});
			}
			// wifi-Relay path: refreshes the list and queries sub-controllers only when the
			// controller reports that its last query has finished.
			if (type == SkyDanceCmdContants.CMD_CONTROLLER_LAMP_PARAM_QUERY)
			{
				uiHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (singleController.IsLastQueryFinished)
						{
							connectingDialog.dismiss();
							refreshConnectingDialog.dismiss();
							refresh();
							List<Device> subDevices = singleController.subDevices;
							int size = subDevices.size();

							Log.d(tag, "subDevices.size()=" + size);
							if (size > 0)
							{

								alertUpdatingDialog();

								for (int i = 0; i < size; i++)
								{
									SkyDanceController subController = (SkyDanceController) subDevices.get(i);
									// Links each sub-controller to the relay's command builder and
									// uses its zone controller id as destination address before
									// its data is queried.
									subController.ParentDevice = singleController;
									subController.cmdBuilder.ParentCmdBuilder = singleController.cmdBuilder;

									byte[] zoneControllerId = subController.getDeviceInfo().zoneControllerId;
									subController.getDeviceInfo().desAddress = zoneControllerId;
									// 取出子设备的设备类型，
									byte[] deviceType = subController.getDeviceInfo().deviceType;
									Log.d(tag, "wifi-relay子控制器的deviceType=" + ByteUtil2.bytesToHex(deviceType));

									// 查询wifi-Relay子设备的各种数据
									DataUtils.queryWifiRelaySubControllerData(deviceType, subController);
								}
							}

							// 设置时间
							setTime(singleController);
						}
					}

				});
			}
		}

		@Override
		public void onAllCmdSendFinished()
		{
			// Example: with 3 controllers in the list, the third call makes the count equal 3 and
			// posts the dismissal; the equality test fires only at that exact count.
			queryFinishedControlCount += 1;
			if (queryFinishedControlCount == ApplicationUtil.controllersList.size())
			{
				uiHandler.post(new Runnable()
				{

					@Override
					public void run()
					{
						updatingDataDialog.dismiss();
						Log.d("Net Debug", "所有控制器查询完成");
					}
				});
			}
		}
	};

	/**
	 * 设置时间
	 * 
	 * @param singleController
	 */
	public void setTime(SkyDanceController singleController)
	{
		// Builds the clock array in the order year, month, day of month, weekday, hour, minute,
		// second and sends it to the controller.
		if (m_isConnecting)
		{
			Time t = new Time();
			t.setToNow(); // 取得系统时间。

			// 设置时间，年份只取后两位
			int year = t.year; // 年
			String str = String.valueOf(year);
			// Keeps the characters from index 2 on, so a four-digit year is reduced to its last
			// two digits.
			year = Integer.parseInt(str.substring(2));

			// Time months run 0 to 11, so adding 1 gives 1 to 12; weekDay runs 0 to 6 with 0 as
			// Sunday.
			int month = t.month + 1; // 月 :0-11
			int date = t.monthDay; // 日
			int day = t.weekDay; // 0-6 星期天开始算起
			int hour = t.hour; // 0-23 时
			int minute = t.minute; // 分
			int sec = t.second; // 秒
			Log.d("setControllerTime", "时间" + year + ":" + month + ":" + date + ":" + day + ":" + hour + ":" + minute + ":" + sec);
			int[] currentTimeData = { year, month, date, day, hour, minute, sec };
			singleController.setConrectClock(currentTimeData);
		}
	}

	/**
	 * 刷新界面
	 * 将扫描到的设备封装到适配器并通知适配器数据更新
	 */
	public void refresh()
	{
		// Each call builds a new adapter over the shared list and attaches a new lamp-count
		// listener, replacing the previous adapter.
		if (m_isConnecting)
		{
			adapter = new MainActivityListViewAdapter(MainActivity.this, ApplicationUtil.controllersList);
			listView.setAdapter(adapter);

			adapter.setLampCountChangedListener(new MainActivityListViewAdapter.LampCountChangedListener()
			{

				@Override
				public void onLampCountPlusChanged(int index, SkyDanceController lampType)
				{
					// index is the position of the controller in the shared list.
					SkyDanceController controller = ApplicationUtil.controllersList.get(index);
					// A controller holds at most 16 sub-devices; the added one gets the new list
					// size as zone id, so the first gets 1 and the sixteenth gets 16, and further
					// adds only show a toast.
					if (controller.subDevices.size() < 16)
					{
						controller.subDevices.add(lampType);
						// 设置添加设备的设备区域号
						lampType.getDeviceInfo().zoneId = controller.subDevices.size();
						lampType.ParentDevice = controller;// 设置其父控制器
						adapter.notifyDataSetChanged();
					}
					else
					{
						DisplayUtil.showToast(MainActivity.this, getResources().getString(R.string.to_many));
					}
				}

				@Override
				public void onLampCountMinusChanged(int index, SkyDanceController lampType)
				{
					SkyDanceController controller = ApplicationUtil.controllersList.get(index);
					// Read before removal, so the delete command gets the old count: with 3
					// sub-devices, removing one sends 3.
					int lampCount = controller.subDevices.size();
					if (lampCount >= 1)
					{
						lampType.ParentDevice = controller;
						// 从控制器的子设备列表中删除子设备
						controller.subDevices.remove(lampType);
						adapter.notifyDataSetChanged();
						byte[] deviceType = lampType.getDeviceInfo().deviceType;
						String deviceTypeString = ByteUtil2.bytesToHex(deviceType);
						// The delete command is sent only when the removed device's type, in hex,
						// is not "000000"; the list entry is removed in both cases.
						if (!deviceTypeString.equals("000000"))
						{
							controller.deleteControllerLamp(lampCount);
						}
					}
				}

			});
		}
	}

	/**
	 * 所有数据查询
	 * 
	 * @param profile
	 */
	public void queryAllData(SkyDanceController profile)
	{
		// Shows the updating dialog first, then sends the controller's queries in this order;
		// onAllCmdSendFinished later closes the dialog.
		if (m_isConnecting)
		{
			alertUpdatingDialog();
			// 查询当前模式
			profile.queryControllerCurrentPatternStatus();
			// 查询密码
			profile.queryControllerUsernameAndPassword();
			// 模式自定义查询：用响应的查询指令
			for (int i = 0; i < 4; i++)
			{
				// Queries custom modes 1 to 4, each with second argument 1.
				profile.queryModeCustomPattermColorAndTime(i + 1, 1);
			}

			// 查询其余数据
			DataUtils.obtainAllData(profile);

			// 查询模式一览
			profile.queryModeCommonPattermList();
			// 查询高级模式
			profile.queryBigLoopPattermList();

			// 查询控制器通用参数
			profile.queryControllerCommonParameter();
		}
	}

	/**
	 * 提示刷新数据
	 */
	private void alertUpdatingDialog()
	{
		updatingDataDialog.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.activity_main_linearlayout_flush:
			// 刷新
			scanController();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Super runs first; then the refresh dialog is closed and the gate cleared, so replies
		// arriving afterwards change nothing.
		super.onBackPressed();
		if (m_isConnecting)
		{
			refreshConnectingDialog.dismiss();
			m_isConnecting = false;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d(tag, "onResume");
		// Once a list exists, returning to the activity closes the updating dialog and redraws the
		// rows from the shared controllers.
		if (adapter != null)
		{
			if (updatingDataDialog != null)
			{
				updatingDataDialog.dismiss();
			}
			adapter.notifyDataSetChanged();
			Log.d(tag, "onResume-->匹配操作后刷新主界面");
		}
	}

	@Override
	protected void onDestroy()
	{
		// Cleared first so replies arriving during teardown are ignored.
		m_isConnecting = false;
		// Controllers are released and the shared list cleared only when the activity is
		// finishing, not when it is destroyed for a configuration change.
		if (isFinishing())
		{
			for (SkyDanceController ctl : ApplicationUtil.controllersList)
			{
				ctl.release();
			}
			ApplicationUtil.controllersList.clear();
		}
		super.onDestroy();
	}
}

/*
 * Shows and edits the looping list of mode entries for one controller, or for one of its
 * sub-controllers when the parent's base type is 0xc0, and sends that list to the device, reads it
 * back, or saves and loads it as local files. initialize copies the controller's entries into
 * listItemData, the working list. The first global layout then sizes the ListView and builds the
 * adapter, and the plus and minus buttons and adapter callbacks edit only that list. Play and the
 * menu's read action talk to the device and wait for OnDeviceInfoChangedListener responses, which
 * post their results to uiHandler. Color data moves between the controller and the ApplicationUtil
 * static lists through dataToMode and dataToTemporary.
 */
package com.soldanix.halo.fragment.mode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.soldanix.bean.base.Device;
import com.soldanix.bean.base.Device.OnDeviceInfoChangedListener;
import com.soldanix.entity.LoopListItemEntity;
import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.actionbar.MyPopupWindow;
import com.soldanix.halo.adapter.ModeListRgbAdapter;
import com.soldanix.halo.dialog.ModeListRgbExportFileDialog;
import com.soldanix.halo.dialog.ModeListRgbExportFileDialog.OnGetFileName;
import com.soldanix.halo.dialog.ModeListRgbImportFileDialog;
import com.soldanix.halo.dialog.ModeListRgbImportFileDialog.OnGetChoosedFileName;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.FileUtil;
import com.soldanix.halo.utils.ModeDataUtil;
import com.soldanix.halo.utils.SerializableUtils;
import com.soldanix.halo.utils.SharedPreferenceUtil;
import com.soldanix.halo.view.CustomProgressDialog;
import com.soldanix.skydance.bean.SkyDanceCmdContants;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is the click listener only for the back and overflow views; the plus, minus and
 * play buttons use separate listener fields.
 */
public class ModeListRgbActivity extends Activity implements OnClickListener{
	
	private LinearLayout llBack;
	private ImageView ivOverflow;
	private Button btPlus;
	private Button btMinus;
	private Button btPlay;
	private ListView listView;
	/**
	 * Holds the measured ListView height, which onGlobalLayout then trims to a whole multiple of
	 * itemHeight.
	 */
	private int height;
	/**
	 * Pixel height of one row, passed to the adapter; it stays 0 until the first global layout.
	 */
	private int itemHeight;
	/**
	 * Device type bytes of the device actually driven, used to pick the local directory for mode
	 * files; in relay mode they come from the sub-controller.
	 */
	private byte[] deviceType;
	/**
	 * Decides whether every send, read, color copy and listener removal uses subController instead
	 * of controller.
	 */
	private boolean isWifiRelayController;
	//设置一页显示item的个数
	private int item = 10;
	/**
	 * Pixels left over when the measured height does not divide evenly into item rows; they become
	 * the bottom margin so the total space stays the same.
	 */
	private int cha;
	
	/**
	 * Null until the first global layout, which is what refresh checks.
	 */
	private ModeListRgbAdapter adapter;
	
	private int controllerIndex;
	private int subControllerIndex;
	private SkyDanceController controller;
	private SkyDanceController subController;
	
	private ModeListRgbExportFileDialog exportFileDialog;
	private ModeListRgbImportFileDialog importFileDialog;
	/**
	 * Mode file names known to this screen; export rejects a name already in it and appends each
	 * new one.
	 */
	private List<String> fileNameList;
	private CustomProgressDialog loadingDataDialog;
	private CustomProgressDialog readingDataDialog;
	private MyPopupWindow myPopupWindow;
	private Handler uiHandler;
	private LoopListItemEntity newEntity;
	/**
	 * Working list of mode entries shown by the adapter and sent to the device; the plus button
	 * adds only below 32 entries and minus removes only above 2.
	 */
	private List<LoopListItemEntity> listItemData = new ArrayList<LoopListItemEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modelist_rgb_activity);
		// Views must be found before listeners are attached, and initialize fills listItemData
		// before the layout callback builds the adapter from it.
		findViews();
		setListeners();
		initialize();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Before the first layout the adapter is null, so on first start this does nothing and the
		// layout callback creates the adapter instead.
		refresh();
	}

	@Override
	protected void onDestroy() {
		// Uses the same target as the play and read actions, so both listeners are detached from
		// that device before the activity goes away.
		SkyDanceController target = isWifiRelayController ? subController : controller;
		target.removeOnDeviceInfoChangedListener(playBigLoopPatternListener);
		target.removeOnDeviceInfoChangedListener(readDataListener);
		super.onDestroy();
	}

	private void setListeners() {
		llBack.setOnClickListener(this);
		ivOverflow.setOnClickListener(this);
		btPlus.setOnClickListener(plusOnClickListener);
		btMinus.setOnClickListener(minusOnClickListener);
		btPlay.setOnClickListener(playOnClickListener);
	}
	
	private void findViews() {
		llBack = (LinearLayout) findViewById(R.id.modelist_rgb_activity_back);
		ivOverflow = (ImageView) findViewById(R.id.modelist_rgb_activity_overflow);
		btPlus = (Button) findViewById(R.id.modelist_rgb_activity_button_plus);
		btMinus = (Button) findViewById(R.id.modelist_rgb_activity_button_minus);
		btPlay = (Button) findViewById(R.id.modelist_rgb_activity_button_play);
		listView = (ListView) findViewById(R.id.modelist_rgb_activity_listview);
		//动态设置listView的高度
		ViewTreeObserver vto = listView.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
	}
	
	private void initialize() {
		uiHandler = new Handler();
		// Both progress dialogs are created once here and reused; each load or read calls show on
		// one, and a device response or setTimer dismisses it.
		loadingDataDialog = CustomProgressDialog.show(
				this, false, getResources().getString(R.string.loading_data));
		readingDataDialog = CustomProgressDialog.show(
				this, false, getResources().getString(R.string.reading_data));
		//获取当前控制器信息
		String controllerIndexStr = getIntent().getStringExtra("controllerIndex");
		// Extras arrive as strings, and Integer.parseInt throws NumberFormatException if an extra
		// is missing or not a number.
		controllerIndex = Integer.parseInt(controllerIndexStr);
		controller = ApplicationUtil.controllersList.get(controllerIndex);
		//获取当前子控制器信息
		String subControllerIndexStr = getIntent().getStringExtra("subControllerIndex");
		subControllerIndex = Integer.parseInt(subControllerIndexStr);
		deviceType = controller.getDeviceInfo().deviceType;
		//判断当前设备是否为WiFi中继控制器
		if (controller.getBaseType() == (byte)0xc0) {
			// In relay mode the sub-controller's device type replaces the parent's, so file paths
			// follow the device actually driven.
			subController = (SkyDanceController) controller.subDevices.get(subControllerIndex);
			isWifiRelayController = true;
			deviceType = subController.getDeviceInfo().deviceType;
		}
		//获取本地文件名列表
		fileNameList = new ArrayList<String>();
		// A null directory leaves fileNameList empty.
		String dirPath = FileUtil.getDirPath(deviceType, "mode");
		if(dirPath != null) {
			List<String> localFileNames = FileUtil.getFileNames(dirPath);
			if(localFileNames != null && localFileNames.size() > 0) {
				for(int i = 0; i < localFileNames.size(); i++) {
					fileNameList.add(localFileNames.get(i));
				}
			}
		}
		// Each entry is copied into a new LoopListItemEntity field by field, so edits on this
		// screen change only listItemData until it is sent to the device.
		if(listItemData.size() == 0) {
			if(isWifiRelayController){
				int size = subController.modeListData.size();
				if(subController.modeListData != null && size > 0){
					for(int i = 0; i < size; i++){
						LoopListItemEntity originalEntiy = subController.modeListData.get(i);
						LoopListItemEntity newEntity = new LoopListItemEntity();
						newEntity.setId(originalEntiy.getId());
						newEntity.setCurrentId(originalEntiy.getCurrentId());
						newEntity.setColorType(originalEntiy.getColorType());
						newEntity.setColorPosition(originalEntiy.getColorPosition());
						newEntity.setSpeed(originalEntiy.getSpeed());
						newEntity.setStyleName(originalEntiy.getStyleName());
						newEntity.setRunTime(originalEntiy.getRunTime());
						newEntity.setDirectionNum(originalEntiy.getDirectionNum());
						listItemData.add(newEntity);
					}
				}
			} else {
				int size = controller.modeListData.size();
				if(controller.modeListData != null && size > 0){
					for(int i = 0; i < size; i++){
						LoopListItemEntity originalEntiy = controller.modeListData.get(i);
						LoopListItemEntity newEntity = new LoopListItemEntity();
						newEntity.setId(originalEntiy.getId());
						newEntity.setCurrentId(originalEntiy.getCurrentId());
						newEntity.setColorType(originalEntiy.getColorType());
						newEntity.setColorPosition(originalEntiy.getColorPosition());
						newEntity.setSpeed(originalEntiy.getSpeed());
						newEntity.setStyleName(originalEntiy.getStyleName());
						newEntity.setRunTime(originalEntiy.getRunTime());
						newEntity.setDirectionNum(originalEntiy.getDirectionNum());
						listItemData.add(newEntity);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; overflow builds a new popup on each click, and its list clicks
		// are wired through onSetItemClick.
		switch (v.getId()) {
		case R.id.modelist_rgb_activity_back:
			finish();
			break;
		case R.id.modelist_rgb_activity_overflow:
			myPopupWindow = new MyPopupWindow(ModeListRgbActivity.this, onSetItemClick, 5);
			myPopupWindow.show(v);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 对listView的高度进行重新设置
	 */
	private OnGlobalLayoutListener onGlobalLayoutListener = new OnGlobalLayoutListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			// Removed first so this sizing runs once; setting new layout params causes another
			// layout pass, which would otherwise run it again.
			listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			height = listView.getMeasuredHeight();
			// Example: a measured height of 1005 with item 10 gives itemHeight 100, cha 5 and a
			// new height of 1000 with a 5-pixel bottom margin, so exactly ten rows fit.
			itemHeight = height / item;
			cha = height - itemHeight * item;
			height = itemHeight * item;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			lp.bottomMargin = cha;
			listView.setLayoutParams(lp);
			// The adapter is first built here, once the row height is known.
			initAdapter();
		}
	};
	
	/**
	 * 点击+按钮
	 */
	private OnClickListener plusOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Appends a new default entry from ModeDataUtil and scrolls to it; at 32 entries the
			// click does nothing.
			newEntity = ModeDataUtil.getOneLoopListItemEntity();
			if(listItemData.size() < 32){
				listItemData.add(newEntity);
				adapter.setList(listItemData);
				adapter.notifyDataSetChanged();
				int size = listItemData.size();
				listView.setSelection(size-1);
			}
		}
	};
	
	/**
	 * 点击-按钮
	 */
	private OnClickListener minusOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Removes the last entry only while more than two remain, so this button never takes
			// the list below two.
			if(listItemData.size()>2){
				listItemData.remove(listItemData.size()-1);
				adapter.setList(listItemData);
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * 点击播放按钮
	 */
	private OnClickListener playOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(isWifiRelayController) {
				playBigLoopPattern(subController);
			} else {
				playBigLoopPattern(controller);
			}
			// Fallback that dismisses the loading dialog after 10 seconds even if the device never
			// answers.
			setTimer(uiHandler, loadingDataDialog, 10 * 1000);
		}
	};
	
	/**
	 * 延时关闭对话框
	 */
	private void setTimer(final Handler handler, final Dialog dialog, long delay) {
		// Uses a new one-shot Timer on each call; the task cancels it so its thread ends, and
		// posts the dismiss to handler because the timer thread is not the UI thread.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		};
		timer.schedule(task, delay);
	}
	
	/**
	 * 将当前数据发送至控制器并播放
	 */
	private boolean playBigLoopPatternIsSuccess = false;
	/**
	 * Created once and kept so onDestroy can remove it; playBigLoopPatternIsSuccess lets only the
	 * first setting response after each play show a toast.
	 */
	private OnDeviceInfoChangedListener playBigLoopPatternListener;
	private void playBigLoopPattern(final SkyDanceController controller) {
		// Copies the app-wide colors onto the target controller before they are sent below;
		// dataToMode also rebuilds the adapter.
		dataToMode();
		playBigLoopPatternIsSuccess = false;
		loadingDataDialog.show();
		// Commands go out in this order: common pattern list, mode, static colors, dynamic colors,
		// custom pattern colors and times, then the big loop list; the listener reacts only to the
		// big loop list setting response.
		controller.setModeCommonPattermList(listItemData);
		controller.setMode(0, 0xcf);
		controller.setRgbStaticColor(controller.staticColorsData);
		controller.setRgbDynamicColor(controller.dynamicColorsData);
		controller.setModeCustomPattermColorAndTime(controller.modeData);
		controller.setBigLoopPattermList(listItemData);
		// The null check keeps repeated plays from adding the listener more than once.
		if(playBigLoopPatternListener == null) {
		playBigLoopPatternListener = new OnDeviceInfoChangedListener() {
			@Override
			public void onDeviceInfoChanged(Device dev, byte cmdType) {
				SkyDanceController skyDanceController = (SkyDanceController)dev;
				if(cmdType == SkyDanceCmdContants.CMD_BIG_LOOP_PATTERM_LIST_SETTING) {
					// Every big loop setting response closes the dialog, but the flag limits the
					// toast to the first response.
					loadingDataDialog.dismiss();
					if(!playBigLoopPatternIsSuccess) {
						// Success comes from the controller's
						// bigLoopPattermSettingIsSettingSuccess flag; the toast and refresh are
						// posted to uiHandler so they run on the thread that created it.
						if(skyDanceController.bigLoopPattermSettingIsSettingSuccess) {
							playBigLoopPatternIsSuccess = true;
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									DisplayUtil.showToast(ModeListRgbActivity.this,
											getResources().getString(R.string.load_success));
									refresh();
								}
							});
						} else {
							playBigLoopPatternIsSuccess = true;
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									DisplayUtil.showToast(ModeListRgbActivity.this,
											getResources().getString(R.string.load_fail));
								}
							});
						}
					}
				}
			}
			@Override
			public void onAllCmdSendFinished() {
				
			}
		};
		controller.addOnDeviceInfoChangedListener(playBigLoopPatternListener);
		}
		// After sending, both lists are queried back from the device.
		controller.queryModeCommonPattermList();
		controller.queryBigLoopPattermList();
	}
	
	/**
	 * 加载数据至控制器
	 */
	private void loadDataToController(final SkyDanceController controller) {
		// Follows the same sequence as playBigLoopPattern but sends only the two pattern lists,
		// without mode or colors, and adds a new listener on each call.
		dataToMode();
		loadDataIsSuccess = false;
		loadingDataDialog.show();
		controller.setModeCommonPattermList(listItemData);
		controller.setBigLoopPattermList(listItemData);
		controller.addOnDeviceInfoChangedListener(new OnDeviceInfoChangedListener() {
			@Override
			public void onDeviceInfoChanged(Device dev, byte cmdType) {
				SkyDanceController skyDanceController = (SkyDanceController)dev;
				if(cmdType == SkyDanceCmdContants.CMD_BIG_LOOP_PATTERM_LIST_SETTING) {
					loadingDataDialog.dismiss();
					if(!loadDataIsSuccess) {
						if(skyDanceController.bigLoopPattermSettingIsSettingSuccess) {
							loadDataIsSuccess = true;
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									DisplayUtil.showToast(ModeListRgbActivity.this,
											getResources().getString(R.string.load_success));
									refresh();
								}
							});
						} else {
							loadDataIsSuccess = true;
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									DisplayUtil.showToast(ModeListRgbActivity.this,
											getResources().getString(R.string.load_fail));
								}
							});
						}
					}
				}
			}
			@Override
			public void onAllCmdSendFinished() {
				
			}
		});
		controller.queryModeCommonPattermList();
		controller.queryBigLoopPattermList();
	}
	
	/**
	 * 将应用缓存中的颜色数据拷贝至当前控制器
	 */
	private void dataToMode() {
		List<RGB> rgb;
		List<RGB> newlist;
		// Builds new outer and inner lists so the controller does not share list objects with
		// ApplicationUtil; the RGB elements themselves are the same references.
		if(isWifiRelayController) {
			subController.staticColorsData = new ArrayList<RGB>();
			for(int i = 0; i < ApplicationUtil.staticColorDevice.size(); i++) {
				subController.staticColorsData.add(ApplicationUtil.staticColorDevice.get(i));
			}
			subController.dynamicColorsData = new ArrayList<List<RGB>>();
			for(int i = 0; i < ApplicationUtil.dynamicColorDevice.size(); i++) {
				newlist = new ArrayList<RGB>();
				rgb = ApplicationUtil.dynamicColorDevice.get(i);
				for(int j = 0; j < rgb.size(); j++) {
					newlist.add(rgb.get(j));
				}
				subController.dynamicColorsData.add(newlist);
			}
		} else {
			controller.staticColorsData = new ArrayList<RGB>();
			for(int i = 0; i < ApplicationUtil.staticColorDevice.size(); i++) {
				controller.staticColorsData.add(ApplicationUtil.staticColorDevice.get(i));
			}
			controller.dynamicColorsData = new ArrayList<List<RGB>>();
			for(int i = 0; i < ApplicationUtil.dynamicColorDevice.size(); i++) {
				newlist = new ArrayList<RGB>();
				rgb = ApplicationUtil.dynamicColorDevice.get(i);
				for(int j = 0; j < rgb.size(); j++) {
					newlist.add(rgb.get(j));
				}
				controller.dynamicColorsData.add(newlist);
			}
		}
		// Ends by rebuilding the adapter through refresh.
		refresh();
	}
	
	private MyPopupWindow.OnSetItemClick onSetItemClick = new MyPopupWindow.OnSetItemClick() {
		@Override
		public void setItemClick(ListView listView) {
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Menu positions: 0 reads from the device with a 10-second fallback for the
					// reading dialog, 1 imports a file, 2 exports one, and 3 opens
					// ModeListRgbEditActivity with the index extras as strings, matching how
					// initialize parses them.
					switch (position) {
					case 0:
						if(isWifiRelayController) {
							readDataFromController(subController);
						} else {
							readDataFromController(controller);
						}
						setTimer(uiHandler, readingDataDialog, 10 * 1000);
						break;
					case 1:
						importDataFileFromSD();
						break;
					case 2:
						exportDataByFileToSD();
						break;
					case 3:
						Intent intent = new Intent();
						intent.setClass(ModeListRgbActivity.this, ModeListRgbEditActivity.class);
						intent.putExtra("controllerIndex", String.valueOf(controllerIndex));
						intent.putExtra("subControllerIndex", String.valueOf(subControllerIndex));
						startActivity(intent);
						break;
					default:
						break;
					}
					// The popup closes after any choice, including unmatched positions.
					myPopupWindow.dismiss();
				}
			});
		}
	};
	
	/**
	 * 读取数据
	 */
	private boolean loadDataIsSuccess = false;
	private boolean readDataIsSuccess = false;
	private OnDeviceInfoChangedListener readDataListener;
	/**
	 * First stores the controller's current colors into ApplicationUtil, then queries both lists;
	 * the response handler refills listItemData from the controller's modeListData.
	 */
	private void readDataFromController(final SkyDanceController controller) {
		dataToTemporary();
		readDataIsSuccess = false;
		readingDataDialog.show();
		controller.queryModeCommonPattermList();
		controller.queryBigLoopPattermList();
		// The listener is added only once, and readDataIsSuccess limits handling to the first
		// query response after each read.
		if(readDataListener == null) {
		readDataListener = new OnDeviceInfoChangedListener() {
			@Override
			public void onDeviceInfoChanged(Device dev, byte cmdType) {
				final SkyDanceController skyDanceController = (SkyDanceController)dev;
				if(cmdType == SkyDanceCmdContants.CMD_BIG_LOOP_PATTERM_LIST_QUERY) {
					readingDataDialog.dismiss();
					if(!readDataIsSuccess) {
						if(skyDanceController.bigLoopPattermQueryIsQuerySuccess) {
							readDataIsSuccess = true;
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									DisplayUtil.showToast(ModeListRgbActivity.this,
											getResources().getString(R.string.read_success));
									// On success the working list is replaced by copies of the
									// device's entries, but only when the device returned at least
									// one entry; otherwise the old list stays.
									int size = skyDanceController.modeListData.size();
									if(skyDanceController.modeListData != null && size > 0){
											listItemData.clear();
										for(int i = 0; i < size; i++){
											LoopListItemEntity originalEntiy = skyDanceController.modeListData.get(i);
											LoopListItemEntity newEntity = new LoopListItemEntity();
											newEntity.setId(originalEntiy.getId());
											newEntity.setCurrentId(originalEntiy.getCurrentId());
											newEntity.setColorType(originalEntiy.getColorType());
											newEntity.setColorPosition(originalEntiy.getColorPosition());
											newEntity.setSpeed(originalEntiy.getSpeed());
											newEntity.setStyleName(originalEntiy.getStyleName());
											newEntity.setRunTime(originalEntiy.getRunTime());
											newEntity.setDirectionNum(originalEntiy.getDirectionNum());
											listItemData.add(newEntity);
										}
										adapter.setList(listItemData);
										adapter.notifyDataSetChanged();
									}
								}
							});
						} else {
							readDataIsSuccess = true;
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									DisplayUtil.showToast(ModeListRgbActivity.this,
											getResources().getString(R.string.read_fail));
								}
							});
						}
					}
				}
			}
			@Override
			public void onAllCmdSendFinished() {
				
			}
		};
		controller.addOnDeviceInfoChangedListener(readDataListener);
		}
	}
	
	/**
	 * 从SD卡中导入数据
	 */
	private void importDataFileFromSD() {
		importFileDialog = new ModeListRgbImportFileDialog(ModeListRgbActivity.this,
				R.style.dialog, fileNameList, "mode", deviceType);
		importFileDialog.setOnGetChoosedFileName(new OnGetChoosedFileName() {
			@Override
			public void onGetChoosedFileName(String choosedFileName) {
				// The chosen name gets the .out extension that export writes.
				String fileName = choosedFileName + ".out";
				String path = FileUtil.getFilePath(deviceType, fileName, "mode");
				// The restored object replaces listItemData with a new list reference and
				// overwrites the app-wide static and dynamic colors, so a later play sends the
				// imported colors.
				ListColorSerialize listColor = (ListColorSerialize)SerializableUtils.deSerialize(path);
				listItemData = listColor.getListData();
				ApplicationUtil.staticColorDevice = listColor.getStaticColors();
				ApplicationUtil.dynamicColorDevice = listColor.getDynamicColors();
				adapter.setList(listItemData);
				adapter.notifyDataSetChanged();
				DisplayUtil.showToast(ModeListRgbActivity.this,
						getResources().getString(R.string.import_success));
				refresh();
			}
		});
		importFileDialog.show();
	}
	
	/**
	 * 当前数据拷贝至应用缓存
	 */
	private void dataToTemporary() {
		// Replaces the ApplicationUtil lists with new ones that hold the controller's colors, the
		// reverse of dataToMode; inner dynamic lists are copied, and RGB elements are shared.
		ApplicationUtil.staticColorDevice = new ArrayList<RGB>();
		ApplicationUtil.dynamicColorDevice = new ArrayList<List<RGB>>();
		List<RGB> rgb;
		List<RGB> newlist;
		if(isWifiRelayController) {
			for(int i = 0; i < subController.staticColorsData.size(); i++) {
				ApplicationUtil.staticColorDevice.add(subController.staticColorsData.get(i));
			}
			for(int i = 0; i < subController.dynamicColorsData.size(); i++) {
				newlist = new ArrayList<RGB>();
				rgb = subController.dynamicColorsData.get(i);
				for(int j = 0; j < rgb.size(); j++) {
					newlist.add(rgb.get(j));
				}
				ApplicationUtil.dynamicColorDevice.add(newlist);
			}
		} else {
			for(int i = 0; i < controller.staticColorsData.size(); i++) {
				ApplicationUtil.staticColorDevice.add(controller.staticColorsData.get(i));
			}
			for(int i = 0; i < controller.dynamicColorsData.size(); i++) {
				newlist = new ArrayList<RGB>();
				rgb = controller.dynamicColorsData.get(i);
				for(int j = 0; j < rgb.size(); j++) {
					newlist.add(rgb.get(j));
				}
				ApplicationUtil.dynamicColorDevice.add(newlist);
			}
		}
		refresh();
	}
	
	/**
	 * 导出数据至SD卡
	 */
	private void exportDataByFileToSD() {
		exportFileDialog = new ModeListRgbExportFileDialog(
				ModeListRgbActivity.this, R.style.dialog);
		exportFileDialog.setOnGetFileName(new OnGetFileName() {
			@Override
			public void onGetFileName(String fileName) {
				// A name already in fileNameList shows a toast and returns, so nothing is written
				// and the preference is not updated.
				if(fileNameList != null) {
					if(fileNameList.size() > 0) {
						for(int i = 0; i < fileNameList.size(); i++) {
							if(fileName.equals(fileNameList.get(i))) {
								DisplayUtil.showToast(ModeListRgbActivity.this,
										getResources().getString(R.string.file_already_exits));
								return ;
							}
						}
					}
					// Otherwise the name is recorded, and listItemData plus the current
					// ApplicationUtil colors are serialized to the name plus .out in the device's
					// mode directory.
					fileNameList.add(fileName);
					String fileFullName = fileName + ".out";
					String path = FileUtil.setFilePath(deviceType, fileFullName, "mode");
					ListColorSerialize listColor = new ListColorSerialize();
					listColor.setListData(listItemData);
					List<RGB> staticColors = ApplicationUtil.staticColorDevice;
					List<List<RGB>> dynamicColors = ApplicationUtil.dynamicColorDevice;
					listColor.setStaticColors(staticColors);
					listColor.setDynamicColors(dynamicColors);
					SerializableUtils.doSerialize(listColor, path);
					DisplayUtil.showToast(ModeListRgbActivity.this,
							getResources().getString(R.string.export_success));
				}
				// Saves the name list, including the new name, after each export.
				saveDataToSharedPreference(fileNameList);
			}
		});
		exportFileDialog.show();
	}
	
	/**
	 * 将文件名数据保存至缓存
	 * @param fileNameList 文件名列表
	 */
	public void saveDataToSharedPreference(List<String> fileNameList) {
		// Copies the names into an array stored under the key modelist_rgb_filename_array; an
		// empty list is saved as null, and a null list saves nothing.
		if(fileNameList != null) {
			if(fileNameList.size() > 0) {
				String[] fileNames = new String[fileNameList.size()];
				for(int i = 0; i < fileNameList.size(); i++) {
					fileNames[i] = fileNameList.get(i);
				}
				SharedPreferenceUtil.saveFileNamesToSharedPreference(
						ModeListRgbActivity.this, fileNames, "modelist_rgb_filename_array");
			} else {
				SharedPreferenceUtil.saveFileNamesToSharedPreference(
						ModeListRgbActivity.this, null, "modelist_rgb_filename_array");
			}
		}
	}
	
	/**
	 * 适配器
	 */
	private void initAdapter() {
		// Rows get the itemHeight computed in onGlobalLayout, along with the controller indexes
		// from the intent.
		adapter = new ModeListRgbAdapter(listItemData, this, 1, itemHeight,
				controllerIndex, subControllerIndex);
		// Each callback edits the entry at position in listItemData and rebinds the adapter.
		adapter.setOnSelectListener(new ModeListRgbAdapter.OnSelectListener() {
			@Override
			public void onStyleChanged(String StyleName, int position) {
				listItemData.get(position).setStyleName(StyleName);
				adapter.setList(listItemData);
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onRuntimesChanged(int runtimes, int position) {
				listItemData.get(position).setRunTime(runtimes);
				adapter.setList(listItemData);
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onColorChanged(String colorType, int colorPosition, int position) {
				// Static and custom color choices also set the style name to static or custom; any
				// other color type leaves the style name as it was.
				if(colorType.equals("staticColor")){
					listItemData.get(position).setStyleName("static");
				} else if(colorType.equals("customColor")){
					listItemData.get(position).setStyleName("custom");
				}
				listItemData.get(position).setColorType(colorType);
				listItemData.get(position).setColorPosition(colorPosition);
				adapter.setList(listItemData);
				adapter.notifyDataSetChanged();
			}
		});
		listView.setAdapter(adapter);
	}
	
	/**
	 * Every refresh rebuilds the whole adapter, and it does nothing until onGlobalLayout has
	 * created the first one.
	 */
	private void refresh() {
		if(adapter != null) {
			initAdapter();
		}
	}
}

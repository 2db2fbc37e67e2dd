/*
 * Shows and edits a list of loop pattern entries for one controller, or for a relay's sub
 * controller, picked from ApplicationUtil.controllersList by two string intent extras. initialize
 * copies the device's modeListData into listData, and the first layout pass sizes the list to ten
 * rows and builds the adapter. Plus and minus grow or shrink the list, play sends it with the
 * colors to the device, and the overflow menu reads from the device, imports or exports a
 * serialized file, or opens the edit screen. Colors travel through the static
 * ApplicationUtil.staticColorDevice and dynamicColorDevice lists: dataToMode copies them onto the
 * controller before sending, and dataToTemporary copies them back before reading. Each progress
 * dialog closes on the device callback or after a 10 second timer.
 */
package com.soldanix.halo.fragment.mode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.soldanix.bean.base.Device;
import com.soldanix.entity.LoopListItemEntity;
import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.actionbar.MyPopupWindow;
import com.soldanix.halo.adapter.ModeListRgbmAdapter;
import com.soldanix.halo.dialog.ModeListRgbExportFileDialog;
import com.soldanix.halo.dialog.ModeListRgbImportFileDialog;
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

public class ModeListRgbmActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private ImageView overflow;
	private Button plus,minus,play;
	private ListView listView;
	
	/**
	 * Number of rows that must fit in the list's visible height; onGlobalLayout divides the
	 * measured height by it.
	 */
	private int item=10;
	/**
	 * Set once in onGlobalLayout: itemHeight is the row height handed to the adapter, and cha is
	 * the pixels left over after ten whole rows.
	 */
	private int height, itemHeight, cha;
	
	/**
	 * Working copy of the entries, built from new entity objects, so edits here do not touch the
	 * controller's modeListData until they are sent.
	 */
	private List<LoopListItemEntity> listData;
	private ModeListRgbmAdapter adapter;
	
	private MyPopupWindow myPopupWindow;
	private ModeListRgbImportFileDialog importFileDialog;
	/**
	 * Each flag is reset when a request starts and set by its callback, so only the first matching
	 * callback after a request shows a toast.
	 */
	private boolean loadDataIsSuccess = false;
	private boolean readDataIsSuccess = false;
	/**
	 * Names found in this device type's "mode" directory; used to reject duplicate export names
	 * and saved to shared preferences after an export.
	 */
	private List<String> fileNameList;
	private ModeListRgbExportFileDialog exportFileDialog;
	private Handler uiHandler;
	private CustomProgressDialog loadingDataDialog;
	private CustomProgressDialog readingDataDialog;

	/**
	 * Both indexes are kept so they can be passed on to the adapter and to the edit activity.
	 */
	private int controllerIndex;
	private int subControllerIndex;
	
	private boolean isWifiRelayController;
	private SkyDanceController controller;
	private SkyDanceController subController;
	
	/**
	 * Used as the key for the directory where mode files are listed, read and written.
	 */
	private byte[] deviceType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modelist_rgbm_activity);
	    // Must exist before initialize fills it and before the layout listener hands it to the
	    // adapter.
	    listData = new ArrayList<LoopListItemEntity>();
		findViews();
		setListeners();
		initialize();
	}
	@Override
	protected void onResume() {
        super.onResume();
        // Rebuilds the adapter when returning, for example from the edit activity. Before the
        // first layout the adapter is still null, so nothing happens.
        refresh();
	}
	@Override
	protected void onDestroy() {
		// Listeners are removed from the same device they were added to: the sub controller for a
		// relay, otherwise the controller.
		SkyDanceController target = isWifiRelayController ? subController : controller;
		target.removeOnDeviceInfoChangedListener(playBigLoopPatternListener);
		target.removeOnDeviceInfoChangedListener(readDataListener);
		super.onDestroy();
	}
	
	private void setListeners() {
		back.setOnClickListener(this);
		overflow.setOnClickListener(this);
		plus.setOnClickListener(plusOnClickListener);
		minus.setOnClickListener(minusOnClickListener);
		play.setOnClickListener(playOnClickListener);
	}

	private void findViews() {
		back = (LinearLayout) findViewById(R.id.modelist_rgbm_activity_back);
		overflow = (ImageView) findViewById(R.id.modelist_rgbm_activity_overflow);
		plus = (Button) findViewById(R.id.modelist_rgbm_activity_button_plus);
		minus = (Button) findViewById(R.id.modelist_rgbm_activity_button_minus);
		play = (Button) findViewById(R.id.modelist_rgbm_activity_button_play);
		listView = (ListView) this.findViewById(R.id.modelist_rgbm_activity_listview);
		// The list's height is only known after layout, so building the adapter waits for the
		// global layout callback.
		ViewTreeObserver vto = listView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
	}
	
	private void initialize() {
		uiHandler=new Handler();
		// Both dialogs are built once and reused by every play and read request.
		loadingDataDialog = CustomProgressDialog.show(ModeListRgbmActivity.this, false, getResources().getString(R.string.loading_data));
		readingDataDialog = CustomProgressDialog.show(ModeListRgbmActivity.this, false, getResources().getString(R.string.reading_data));
		
		String index=getIntent().getStringExtra("controllerIndex");
		// The extras arrive as strings; Integer.parseInt throws NumberFormatException if one is
		// absent or not numeric.
		controllerIndex=Integer.parseInt(index);
		controller=ApplicationUtil.controllersList.get(controllerIndex);
		
		String subControllerIndexStr=getIntent().getStringExtra("subControllerIndex");
		// Parsed even for a non-relay controller, because it is always forwarded to the adapter
		// and the edit activity.
		subControllerIndex=Integer.parseInt(subControllerIndexStr);
		// base type -64 marks a WiFi relay controller that forwards to sub devices
		if (controller.getBaseType()== -64) {
			subController=(SkyDanceController) controller.subDevices.get(subControllerIndex);
			isWifiRelayController = true;
		}
		
		// a relay lamp's files go by the lamp's own type, as in ModeListRgbActivity
		deviceType=(isWifiRelayController ? subController : controller).getDeviceInfo().deviceType;
		fileNameList = new ArrayList<String>();
	    // fileNameList stays empty when the directory path is null or holds no files.
	    String dirPath=FileUtil.getDirPath(deviceType,"mode");
	    if (dirPath!=null) {
	    	List<String> fileNames=FileUtil.getFileNames(dirPath);
	    	if (fileNames!=null&&fileNames.size()>0) {
				for (int i = 0; i < fileNames.size(); i++) {
					fileNameList.add(fileNames.get(i));
				}
			}
		}
		
	    if (listData.size()==0) {
	    	if (this.isWifiRelayController) {
	    		int size=subController.modeListData.size();
				if (subController.modeListData != null && size>0) {
					// Each entry is copied field by field into a new entity, so the device's own
					// list objects are never edited from this screen.
					for (int index2 = 0; index2 <size; index2++) {
						LoopListItemEntity originalEntity = subController.modeListData.get(index2);
	                	LoopListItemEntity newEntity=new LoopListItemEntity();
	                	newEntity.setId(originalEntity.getId());
	                	newEntity.setCurrentId(originalEntity.getCurrentId());
	                	newEntity.setColorType(originalEntity.getColorType());
	            		newEntity.setColorPosition(originalEntity.getColorPosition());
	            		newEntity.setSpeed(originalEntity.getSpeed());
	            		newEntity.setStyleName(originalEntity.getStyleName());
	            		newEntity.setRunTime(originalEntity.getRunTime());
	            		newEntity.setDirectionNum(originalEntity.getDirectionNum());
	            		listData.add(newEntity);
					}
				}
			}else {
				int size=controller.modeListData.size();
				if (controller.modeListData != null && size>0) {
					for (int index2 = 0; index2 <size; index2++) {
						LoopListItemEntity originalEntity = controller.modeListData.get(index2);
	                	LoopListItemEntity newEntity=new LoopListItemEntity();
	                	newEntity.setId(originalEntity.getId());
	                	newEntity.setCurrentId(originalEntity.getCurrentId());
	                	newEntity.setColorType(originalEntity.getColorType());
	            		newEntity.setColorPosition(originalEntity.getColorPosition());
	            		newEntity.setSpeed(originalEntity.getSpeed());
	            		newEntity.setStyleName(originalEntity.getStyleName());
	            		newEntity.setRunTime(originalEntity.getRunTime());
	            		newEntity.setDirectionNum(originalEntity.getDirectionNum());
	            		listData.add(newEntity);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modelist_rgbm_activity_back:
			finish();
			break;
		case R.id.modelist_rgbm_activity_overflow:
			// Clicks on the popup's rows are handled by onSetItemClick, which wires the row
			// listener when the popup builds its list.
			myPopupWindow = new MyPopupWindow(this, onSetItemClick, 5);
			myPopupWindow.show(v);
			break;
		}
	}
	
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// Removing the listener first makes the sizing run once; setLayoutParams below
			// triggers another layout pass that would otherwise repeat it.
			listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			height = listView.getMeasuredHeight();
			// Example: a measured height of 1005 gives itemHeight 100 and cha 5. The list is set
			// to 1000 pixels with a 5 pixel bottom margin, so the overall space stays the same and
			// exactly ten rows fit.
			itemHeight = height / item;
			cha = height - itemHeight * item;
			height = itemHeight * item;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			lp.bottomMargin = cha;
			listView.setLayoutParams(lp);
			// This is where the adapter is first created, now that itemHeight is known.
			initAdapter();
		}
	};
	
	private View.OnClickListener plusOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ModeDataUtil supplies a fresh default entry for each press; it is stored in the
			// newEntity field even when the list is full.
			newEntity = ModeDataUtil.getOneLoopListItemEntity();
	    	// At most 32 entries: a press at 31 adds the 32nd, and later presses are ignored.
	    	if (listData.size() < 32) {
				listData.add(newEntity);
				adapter.setList(listData);
				adapter.notifyDataSetChanged();
				int size=listData.size();
				// Scrolls so the row just added is visible.
				listView.setSelection(size - 1);
			}
		}
	};
	
	private View.OnClickListener minusOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// At least two entries always remain: with three, one is removed; with two, the press
			// does nothing.
			if (listData.size() >2) {
				listData.remove(listData.size() - 1);
				adapter.setList(listData);
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	private View.OnClickListener playOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isWifiRelayController) {
				playBigLoopPattern(subController);
			}else {
				playBigLoopPattern(controller);
			}
			// If no setting callback arrives, the loading dialog is dismissed after 10 seconds.
			setTimer(uiHandler, loadingDataDialog, 10*1000);
		}
	};
	
 	private LoopListItemEntity newEntity;
 	private boolean playBigLoopPatternIsSuccess=false;
	private Device.OnDeviceInfoChangedListener playBigLoopPatternListener;
	private Device.OnDeviceInfoChangedListener readDataListener;
	/**
	 * Order matters here. dataToMode first copies the shared colors onto this controller so the
	 * static and dynamic color commands send current values. The flag is then reset, the lists and
	 * colors are sent, and the queries go out last so the listener can report the result.
	 */
	private void playBigLoopPattern(SkyDanceController controller) {
		dataToMode();
		playBigLoopPatternIsSuccess = false;
		loadingDataDialog.show();
		controller.setModeCommonPattermList(listData);
		controller.setMode(0, 207);
		controller.setRgbStaticColor(controller.staticColorsData);
		controller.setRgbDynamicColor(controller.dynamicColorsData);
		controller.setBigLoopPattermList(listData);
		// The listener is created once and reused on later plays, so onDestroy can remove the same
		// object.
		if (playBigLoopPatternListener == null) {
		playBigLoopPatternListener = new Device.OnDeviceInfoChangedListener() {
			@Override
			public void onDeviceInfoChanged(Device device, byte cmdType) {
				SkyDanceController skyDanceController=(SkyDanceController)device;
				if (cmdType == SkyDanceCmdContants.CMD_BIG_LOOP_PATTERM_LIST_SETTING) {
					//回调关闭ProgressDialog
				    loadingDataDialog.dismiss();
					// Both branches set the flag, so repeated callbacks for the same request do
					// not show another toast.
					if (!playBigLoopPatternIsSuccess) {
						if (skyDanceController.bigLoopPattermSettingIsSettingSuccess) {
								playBigLoopPatternIsSuccess = true;
								// uiHandler was created on the main thread in initialize, so the
								// posted toast runs there whichever thread delivers the callback.
								uiHandler.post(new Runnable() {
									public void run() {
										DisplayUtil.showToast(ModeListRgbmActivity.this, getResources().getString(R.string.load_success));
									}
								});
						}else {
							playBigLoopPatternIsSuccess = true;
							uiHandler.post(new Runnable() {
								public void run() {
									DisplayUtil.showToast(ModeListRgbmActivity.this, getResources().getString(R.string.load_fail));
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
		}
		controller.addOnDeviceInfoChangedListener(playBigLoopPatternListener);
		// The listener reacts only to CMD_BIG_LOOP_PATTERM_LIST_SETTING; the replies to these
		// queries do not close the dialog.
		controller.queryModeCommonPattermList();
		controller.queryBigLoopPattermList();
	}
	
	private MyPopupWindow.OnSetItemClick onSetItemClick = new MyPopupWindow.OnSetItemClick() {
		@Override
		public void setItemClick(ListView v) {
			v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions follow the popup's row order: read, import, export, edit.
					switch (position) {
					// 读取数据
					case 0:
						if (isWifiRelayController) {
							readDataFromController(subController);
						}else {
							readDataFromController(controller);
						}
						// If no query callback arrives, the reading dialog is dismissed after 10
						// seconds.
						setTimer(uiHandler, readingDataDialog, 10*1000);
						break;
					//导入数据
					case 1:
						importDataFileFromSD();
						break;
					// 导出数据到本地
					case 2:
						exportDataByFileToSD();
						break;
					// 编辑
					case 3:
						Intent intent=new Intent();
						intent.setClass(ModeListRgbmActivity.this, ModeListRgbmEditActivity.class);
						// The indexes are sent as strings because initialize in these activities
						// reads them with getStringExtra and parses them.
						intent.putExtra("controllerIndex", String.valueOf(controllerIndex));
						intent.putExtra("subControllerIndex", String.valueOf(subControllerIndex));
						startActivity(intent);
						break;
					default:
						break;
					}
					// The popup closes after any row, including positions that match no case.
					myPopupWindow.dismiss();
				}
			});
		}
	};
	
	/**
	 * A non-empty list is stored as an array under "modelist_rgbm_filename_array", and an empty
	 * list stores null under that key. A null list stores nothing.
	 */
	public void saveDataToSharedPreference(List<String > fileNameList) {
		if (fileNameList!=null) {
			if (fileNameList.size()>0) {
				String[] fileNames=new String[fileNameList.size()];
			    for (int i = 0; i < fileNameList.size(); i++) {
			    	fileNames[i]=fileNameList.get(i);
				}
			    SharedPreferenceUtil.saveFileNamesToSharedPreference(this, fileNames,"modelist_rgbm_filename_array");
			}else {
				SharedPreferenceUtil.saveFileNamesToSharedPreference(this, null,"modelist_rgbm_filename_array");
			}
		}	
	}
	
	/**
	 * Sends both lists like playBigLoopPattern but without the mode or color commands. It adds a
	 * new anonymous listener on each call, and on success it also refreshes the adapter.
	 */
	private void loadDataToController(SkyDanceController controller) {
		dataToMode();
		loadDataIsSuccess = false;
		loadingDataDialog.show();
		controller.setModeCommonPattermList(listData);
		controller.setBigLoopPattermList(listData);
		controller.addOnDeviceInfoChangedListener(new Device.OnDeviceInfoChangedListener() {
			@Override
			public void onDeviceInfoChanged(Device device, byte cmdType) {
				SkyDanceController skyDanceController=(SkyDanceController)device;
				if (cmdType == SkyDanceCmdContants.CMD_BIG_LOOP_PATTERM_LIST_SETTING) {
					loadingDataDialog.dismiss();
					if (!loadDataIsSuccess) {
						if (skyDanceController.bigLoopPattermSettingIsSettingSuccess) {
							loadDataIsSuccess = true;
							uiHandler.post(new Runnable() {
								public void run() {
									DisplayUtil.showToast(ModeListRgbmActivity.this, getResources().getString(R.string.load_success));
									refresh();
								}
							});
						}else {
							loadDataIsSuccess = true;
							uiHandler.post(new Runnable() {
								public void run() {
									DisplayUtil.showToast(ModeListRgbmActivity.this, getResources().getString(R.string.load_fail));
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
	 * Gives the target controller new color lists filled from the shared ApplicationUtil lists.
	 * Each dynamic sublist is copied too, but the RGB objects themselves are shared, not
	 * duplicated.
	 */
	private void dataToMode() {
		if (isWifiRelayController) {
			subController.staticColorsData=new ArrayList<RGB>();
		    for (int i = 0; i < ApplicationUtil.staticColorDevice.size(); i++) {
				subController.staticColorsData.add(ApplicationUtil.staticColorDevice.get(i));
			}
		    subController.dynamicColorsData=new ArrayList<List<RGB>>();
			for (int i = 0; i <ApplicationUtil.dynamicColorDevice.size(); i++) {
			   List<RGB> newlist=new ArrayList<RGB>();
			   List<RGB> list=ApplicationUtil.dynamicColorDevice.get(i);
				for (int j = 0; j < list.size(); j++) {
					newlist.add(list.get(j));
				}
				subController.dynamicColorsData.add(newlist);
			}
		}else {
			controller.staticColorsData=new ArrayList<RGB>();
		    for (int i = 0; i < ApplicationUtil.staticColorDevice.size(); i++) {
				controller.staticColorsData.add(ApplicationUtil.staticColorDevice.get(i));
			}
		    controller.dynamicColorsData=new ArrayList<List<RGB>>();
			for (int i = 0; i <ApplicationUtil.dynamicColorDevice.size(); i++) {
			   List<RGB> newlist=new ArrayList<RGB>();
			   List<RGB> list=ApplicationUtil.dynamicColorDevice.get(i);
				for (int j = 0; j < list.size(); j++) {
					newlist.add(list.get(j));
				}
				controller.dynamicColorsData.add(newlist);
			}
		}
		// Rebuilds the adapter, when one exists, so the rows reflect the colors.
		refresh();
	}
	
	/**
	 * Before querying, dataToTemporary puts the controller's current colors into the shared lists.
	 * The listener then replaces listData from the controller's modeListData when
	 * CMD_BIG_LOOP_PATTERM_LIST_QUERY reports success.
	 */
	private void readDataFromController(SkyDanceController controller) {
		dataToTemporary();
		readDataIsSuccess = false;
		readingDataDialog.show();
		controller.queryModeCommonPattermList();
		controller.queryBigLoopPattermList();
		if (readDataListener == null) {
		readDataListener = new Device.OnDeviceInfoChangedListener() {
			@Override
			public void onDeviceInfoChanged(Device device, byte cmdType) {
				final SkyDanceController skyDanceController=(SkyDanceController)device;
				if (cmdType == SkyDanceCmdContants.CMD_BIG_LOOP_PATTERM_LIST_QUERY) {
					readingDataDialog.dismiss();
					if (!readDataIsSuccess) {
						if (skyDanceController.bigLoopPattermQueryIsQuerySuccess) {
							readDataIsSuccess = true;
							uiHandler.post(new Runnable() {
								public void run() {
									DisplayUtil.showToast(ModeListRgbmActivity.this, getResources().getString(R.string.read_success));
									// An empty result still shows the success toast but leaves
									// listData unchanged, because it is cleared only when entries
									// came back.
									int size=skyDanceController.modeListData.size();
									if (skyDanceController.modeListData != null && size>0) {
										listData.clear();
										for (int i = 0; i <size; i++) {
											LoopListItemEntity originalEntity = skyDanceController.modeListData.get(i);
						                	LoopListItemEntity newEntity=new LoopListItemEntity();
						                	newEntity.setId(originalEntity.getId());
						                	newEntity.setCurrentId(originalEntity.getCurrentId());
						                	newEntity.setColorType(originalEntity.getColorType());
						            		newEntity.setColorPosition(originalEntity.getColorPosition());
						            		newEntity.setSpeed(originalEntity.getSpeed());
						            		newEntity.setStyleName(originalEntity.getStyleName());
						            		newEntity.setRunTime(originalEntity.getRunTime());
						            		newEntity.setDirectionNum(originalEntity.getDirectionNum());
						            		listData.add(newEntity);
										}
										// The adapter is reused here instead of rebuilt, so row
										// heights and listeners stay as they were.
										adapter.setList(listData);
										adapter.notifyDataSetChanged();
									}
							}
							});
						}else {
							readDataIsSuccess = true;
							uiHandler.post(new Runnable() {
								public void run() {
									DisplayUtil.showToast(ModeListRgbmActivity.this, getResources().getString(R.string.read_fail));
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
		}
		controller.addOnDeviceInfoChangedListener(readDataListener);
	}
	
	/**
	 * The reverse of dataToMode: the shared ApplicationUtil lists are replaced by new lists filled
	 * from the controller, with each dynamic sublist copied.
	 */
	private void dataToTemporary() {
		ApplicationUtil.staticColorDevice=new ArrayList<RGB>();
		ApplicationUtil.dynamicColorDevice=new ArrayList<List<RGB>>();
		if (isWifiRelayController) {
			for (int i = 0; i < subController.staticColorsData.size(); i++) {
				ApplicationUtil.staticColorDevice.add(subController.staticColorsData.get(i));
			}
			for (int i = 0; i <subController.dynamicColorsData.size(); i++) {
			   List<RGB> newlist=new ArrayList<RGB>();
			   List<RGB> list=subController.dynamicColorsData.get(i);
				for (int j = 0; j < list.size(); j++) {
					newlist.add(list.get(j));
				}
				ApplicationUtil.dynamicColorDevice.add(newlist);
			}
		}else {
		    for (int i = 0; i <controller.staticColorsData.size(); i++) {
				ApplicationUtil.staticColorDevice.add(controller.staticColorsData.get(i));
			}
			for (int i = 0; i <controller.dynamicColorsData.size(); i++) {
			   List<RGB> newlist=new ArrayList<RGB>();
			   List<RGB> list=controller.dynamicColorsData.get(i);
				for (int j = 0; j < list.size(); j++) {
					newlist.add(list.get(j));
				}
				ApplicationUtil.dynamicColorDevice.add(newlist);
			}
		}
		refresh();
	}

	private void importDataFileFromSD() {
		// The dialog is given fileNameList and deviceType so it can list this device type's mode
		// files.
		importFileDialog = new ModeListRgbImportFileDialog(this, R.style.dialog,fileNameList,"mode", deviceType);
		importFileDialog.setOnGetChoosedFileName(new ModeListRgbImportFileDialog.OnGetChoosedFileName() {
			@Override
			public void onGetChoosedFileName(String choosedFileName) {
				// The ".out" suffix matches the one added on export, so the chosen name maps to
				// the same file.
				String filePath = FileUtil.getFilePath(deviceType,choosedFileName+ ".out","mode");
				ListColorSerialize listColor=(ListColorSerialize) SerializableUtils.deSerialize(filePath);
			    // listData is replaced by the deserialized list, and the shared colors by the
			    // file's colors. refresh then builds a new adapter around them.
			    listData=listColor.getListData();
			    ApplicationUtil.staticColorDevice=listColor.getStaticColors();
				ApplicationUtil.dynamicColorDevice=listColor.getDynamicColors();
			    adapter.setList(listData);
				adapter.notifyDataSetChanged();
				DisplayUtil.showToast(ModeListRgbmActivity.this, getResources().getString(R.string.import_success));
				refresh();
			}
		});

		importFileDialog.show();
	}

	private void exportDataByFileToSD() {
		exportFileDialog = new ModeListRgbExportFileDialog(this, R.style.dialog);
		exportFileDialog.setOnGetFileName(new ModeListRgbExportFileDialog.OnGetFileName() {
			@Override
			public void onGetFileName(String fileName) {
				// Names are compared with equals, so the match is exact and case-sensitive. A
				// duplicate shows a toast and returns before anything is written or saved.
				if (fileNameList!=null) {
					if (fileNameList.size()>0) {
						for (int i = 0; i < fileNameList.size(); i++) {
							if (fileName.equals(fileNameList.get(i))) {
								DisplayUtil.showToast(ModeListRgbmActivity.this, getResources().getString(R.string.file_already_exits));
								return;
							}
						}
					}
					// The name is added to the list before the file is written, so the saved names
					// include it.
					fileNameList.add(fileName);
					// setFilePath builds the path under this device type's "mode" directory, using
					// the same ".out" suffix the import reads back.
					String filePath = FileUtil.setFilePath(deviceType,fileName+".out", "mode");
					ListColorSerialize listColor=new ListColorSerialize();
					listColor.setListData(listData);
					List<RGB> staticColors=ApplicationUtil.staticColorDevice;
					List<List<RGB>> dynamicColors=ApplicationUtil.dynamicColorDevice;
					listColor.setStaticColors(staticColors);
					listColor.setDynamicColors(dynamicColors);
					SerializableUtils.doSerialize(listColor,filePath);			
					DisplayUtil.showToast(ModeListRgbmActivity.this, getResources().getString(R.string.export_success));
				}
				// Reached only when no duplicate was found; with a null fileNameList,
				// saveDataToSharedPreference stores nothing.
				saveDataToSharedPreference(fileNameList);
			}
		});

		exportFileDialog.show();

	}
	
	/**
	 * One-shot timeout. The task cancels its own Timer so the timer thread ends, and it posts the
	 * dismiss to the handler because a TimerTask runs on the timer's thread. The dialog is
	 * dismissed even if the device callback already closed it.
	 */
	private void setTimer(final Handler handler, final Dialog dialog,long time){
		 final Timer timer = new Timer();
		 TimerTask task = new TimerTask() {
			 @Override
			 public void run() {
			 timer.cancel();
			 handler.post(new Runnable() {
			 public void run() {
					dialog.dismiss();
				}
			 });
			 }
		 };
		 timer.schedule(task, time);
	}
	
	/**
	 * Only rebuilds once the adapter exists, which is after the first layout; before that
	 * itemHeight would still be 0.
	 */
	private void refresh() {
		if (adapter!=null) {
			initAdapter();
		}
	}
	
	/**
	 * A new adapter is built on each call with the current listData and itemHeight. Its listener
	 * writes each row change into the entry at that position and then notifies the adapter.
	 */
	private void initAdapter() {
		adapter=new ModeListRgbmAdapter(listData,this,0,itemHeight, controllerIndex, subControllerIndex);
		adapter.setOnSelectListener(new ModeListRgbmAdapter.OnSelectListener() {
			@Override
			public void onStyleChanged(String StyleName, int position) {
			   listData.get(position).setStyleName(StyleName);
			   adapter.setList(listData);
  				adapter.notifyDataSetChanged();
			}
			@Override
			public void onRuntimesChanged(int runtimes, int position) {
			   listData.get(position).setRunTime(runtimes);
			   adapter.setList(listData);
 				adapter.notifyDataSetChanged();
			}
			@Override
			public void onColorChanged(String colorType, int colorPosition,
					int position) {
				// Choosing a static color also forces that entry's style name to "static".
				if (colorType.equals("staticColor")) {
					 listData.get(position).setStyleName("static");	
				}
			  listData.get(position).setColorType(colorType);
			  listData.get(position).setColorPosition(colorPosition);
			  adapter.setList(listData);
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onDirectionNumChanged(int directionNum, int position) {
			  listData.get(position).setDirectionNum(directionNum);
			  adapter.setList(listData);
				adapter.notifyDataSetChanged();
			}
		});
		listView.setAdapter(adapter);
	}
	
}

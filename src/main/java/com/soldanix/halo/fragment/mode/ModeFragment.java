/*
 * Shows four custom mode pages, each a list of pattern entries held in one map under the keys "0"
 * to "3", and lets the user edit, play, read, import and export them. onCreateView finds the views
 * and wires listeners, then initData picks the sub or base controller's modeData map and device
 * type and loads the saved file names. The initModeNData methods bind each page's list to its own
 * adapter, creating and storing an empty list for any missing key. The radio group and ViewPager
 * mirror each other's selection, and onClick acts on whichever page is showing. Controller work is
 * asynchronous: a command is sent and a progress dialog shown, a device listener waiting for one
 * command code posts its result to uiHandler, and a timer closes the dialog after ten seconds.
 */
package com.soldanix.halo.fragment.mode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldanix.bean.base.Device;
import com.soldanix.entity.ModeTabListViewItemEntity;
import com.soldanix.halo.R;
import com.soldanix.halo.actionbar.MyPopupWindow;
import com.soldanix.halo.adapter.ModeDim2ToDim5ListViewAdapter;
import com.soldanix.halo.adapter.ModeViewPagerAdapter;
import com.soldanix.halo.dialog.ModeListRgbExportFileDialog;
import com.soldanix.halo.dialog.ModeListRgbImportFileDialog;
import com.soldanix.halo.dialog.SaveDialog1;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.FileUtil;
import com.soldanix.halo.utils.ModeDataUtil;
import com.soldanix.halo.utils.SerializableUtils;
import com.soldanix.halo.utils.SharedPreferenceUtil;
import com.soldanix.halo.view.CustomProgressDialog;
import com.soldanix.skydance.bean.SkyDanceCmdContants;
import com.soldanix.skydance.bean.SkyDanceController;
import com.soldanix.skydance.bean.SkyDanceResponsedDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 七色模式界面
 */
@SuppressLint({"ValidFragment", "InflateParams"})
public class ModeFragment extends ModeBaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener{

	private RadioGroup radioGroup;
	private RadioButton radioButtonModeOne;
	private RadioButton radioButtonModeTwo;
	private RadioButton radioButtonModeThree;
	private RadioButton radioButtonModeFour;
	private Button btPlus;//+
	private Button btMinus;//-
	private Button btPlay;//播放或暂停
	
	private ViewPager viewPager;//ViewPager界面
	private View viewModeOne;//viewPage的界面
	private View viewModeTwo;//viewPage的界面
	private View viewModeThree;//viewPage的界面
	private View viewModeFour;//viewPage的界面
	// Page index copied from the ViewPager at the start of every onClick, so the plus, minus and
	// play buttons act on the page in view.
	private int currentViewPagerIndex;
	
	private List<View> viewList;//存放界面数组
	
	private ListView listViewModeOne;//listViewModeOne
	private ListView listViewModeTwo;//listViewModeTwo
	private ListView listViewModeThree;//listViewModeThree
	private ListView listViewModeFour;//listViewModeFour
	private ModeDim2ToDim5ListViewAdapter adapterModeOne;
	private ModeDim2ToDim5ListViewAdapter adapterModeTwo;
	private ModeDim2ToDim5ListViewAdapter adapterModeThree;
	private ModeDim2ToDim5ListViewAdapter adapterModeFour;
	
	private ModeTabListViewItemEntity newEntity;
	private List<ModeTabListViewItemEntity> entitiesModeOne;
	private List<ModeTabListViewItemEntity> entitiesModeTwo;
	private List<ModeTabListViewItemEntity> entitiesModeThree;
	private List<ModeTabListViewItemEntity> entitiesModeFour;
	// Holds one entry list per page, keyed by the page index as a string ("0" to "3"); the four
	// entitiesMode lists are the same objects stored in it.
	private HashMap<String, List<ModeTabListViewItemEntity>> hashMapDataSource;
	
	//存放七色模式弹出项的菜单
	private MyPopupWindow myPopupWindow;
	private ImageView ivOverflow;//title上方按钮(⋮)
	private LinearLayout linearLayoutBack;//返回按钮
	private ImageView ivSceneSave;//场景保存
	
	private Handler uiHandler;
	private CustomProgressDialog loadingDataDialog;//加载数据Dialog
	private ModeListRgbImportFileDialog importFileDialog;//导入文件Dialog
	private ModeListRgbExportFileDialog exportFileDialog;//导出文件Dialog
	private CustomProgressDialog readingDataDialog;//读取数据Dialog
	
	// Names of exported files, filled from the mode directory in initData; export checks it for
	// duplicates and appends new names to it.
	private List<String> fileNameList;//文件名字符串数组
	
	// Taken from the chosen controller's device info and passed to FileUtil, so files are read
	// from and written to a directory for this device type.
	private byte[] deviceType;
	private Context context;//上下文环境
	
	// Passed to ModeDataUtil whenever the plus button builds a new entry.
	private int dialogGridViewItemTotalCount;
	
	// The two controller indices go to the base fragment, which supplies isWifiRelayController,
	// subController, baseController and currentController used below.
	public ModeFragment(int dialogGridViewItemTotalCount, int controllerIndex, int subControllerIndex) {
		super(controllerIndex, subControllerIndex);
		this.dialogGridViewItemTotalCount = dialogGridViewItemTotalCount;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//加载布局并且初始化其中的控件
		View view = inflater.inflate(R.layout.mode_fragment, null);
		// Context and uiHandler must exist before findViews and initData, which inflate pages and
		// build dialogs with them; the handler belongs to the thread running onCreateView, so
		// posts to it reach the UI.
		context = getActivity();
		uiHandler = new Handler();
		// Order matters: the views must be found before listeners are set, and initData must fill
		// hashMapDataSource before the page initializers read from it.
		findViews(view);
		//为控件设置监听器
		setListeners();
		//初始化数据
		initData();
		//初始化第一页界面
		initMode1Data();
		//初始化第二页界面
		initMode2Data();
		//初始化第三页界面
		initMode3Data();
		//初始化第四页界面
		initMode4Data();
		
		return view;
	}
	
	private void initData() {
		// A relay controller's data lives on its sub controller, so both the mode map and the
		// device type come from the same controller the commands will later go to.
		if(isWifiRelayController){
			// The map is referenced, not copied, so edits to the page lists change the
			// controller's modeData directly.
			hashMapDataSource = subController.modeData;
			deviceType = subController.getDeviceInfo().deviceType;
		}else{
			hashMapDataSource = baseController.modeData;
			deviceType = baseController.getDeviceInfo().deviceType;
		}
		
		// With no stored data an empty map is used; each initModeNData then adds an empty list for
		// its key.
		if(hashMapDataSource == null){
			hashMapDataSource = new HashMap<>();
		}
		// Both progress dialogs are built once here and reused for every later load, play and
		// read.
		loadingDataDialog = CustomProgressDialog.show(context, false, getResources().getString(R.string.loading_data));
		readingDataDialog = CustomProgressDialog.show(context, false, getResources().getString(R.string.reading_data));
		
		fileNameList = new ArrayList<String>();
		//读取已存在的文件名数组
		String dirPath = FileUtil.getDirPath(deviceType, "mode");
		// With no directory or no files the name list stays empty, and export then accepts any
		// name.
		if(dirPath != null){
			List<String> fileNames = FileUtil.getFileNames(dirPath);
			if(fileNames != null && fileNames.size() > 0){
				for(int i=0; i<fileNames.size(); i++){
					fileNameList.add(fileNames.get(i));
				}
			}
		}
	}
	
	/**
	 * 初始化第一页界面
	 */
	private void initMode1Data() {
		// Looks up the first page's list; a missing list is created and put back into the map so
		// the adapter, the plus and minus buttons and export all share one list object.
		entitiesModeOne = hashMapDataSource.get("0");
		if(entitiesModeOne == null){
			entitiesModeOne = new ArrayList<ModeTabListViewItemEntity>();
			hashMapDataSource.put("0", entitiesModeOne);
		}
		adapterModeOne = new ModeDim2ToDim5ListViewAdapter(context, entitiesModeOne, controllerIndex, subControllerIndex);
		// The adapter reports a changed list through this callback; it is set back into the
		// adapter and the ListView is redrawn.
		adapterModeOne.setOnSelectListener(new ModeDim2ToDim5ListViewAdapter.OnSelectListener() {
			@Override
			public void onChanged(List<ModeTabListViewItemEntity> entityList) {
				//刷新页面数据
				adapterModeOne.setEntityList(entityList);
				adapterModeOne.notifyDataSetChanged();
				Log.d("ModeDim2ToDim5Fragment", "ModeDim2ToDim5Fragment收到了回调了数据并更新了界面");
			}
		});
		listViewModeOne.setAdapter(adapterModeOne);
	}
	
	/**
	 * 初始化第二页界面
	 */
	private void initMode2Data() {
			// Same lookup-or-create as the first page, under the key "1".
			entitiesModeTwo = hashMapDataSource.get("1");
			if(entitiesModeTwo == null){
				entitiesModeTwo = new ArrayList<ModeTabListViewItemEntity>();
				hashMapDataSource.put("1", entitiesModeTwo);
			}
			adapterModeTwo = new ModeDim2ToDim5ListViewAdapter(context, entitiesModeTwo, controllerIndex, subControllerIndex);
			adapterModeTwo.setOnSelectListener(new ModeDim2ToDim5ListViewAdapter.OnSelectListener() {
				@Override
				public void onChanged(List<ModeTabListViewItemEntity> entityList) {
					//刷新页面数据
					adapterModeTwo.setEntityList(entityList);
					adapterModeTwo.notifyDataSetChanged();
					Log.d("ModeDim2ToDim5Fragment", "ModeDim2ToDim5Fragment收到了回调了数据并更新了界面");
				}
			});
			listViewModeTwo.setAdapter(adapterModeTwo);
	}
	
	/**
	 * 初始化第三页界面
	 */
	private void initMode3Data() {
		// Same lookup-or-create as the first page, under the key "2".
		entitiesModeThree = hashMapDataSource.get("2");
		if(entitiesModeThree == null){
			entitiesModeThree = new ArrayList<ModeTabListViewItemEntity>();
			hashMapDataSource.put("2", entitiesModeThree);
		}
		adapterModeThree = new ModeDim2ToDim5ListViewAdapter(context, entitiesModeThree, controllerIndex, subControllerIndex);
		adapterModeThree.setOnSelectListener(new ModeDim2ToDim5ListViewAdapter.OnSelectListener() {
			@Override
			public void onChanged(List<ModeTabListViewItemEntity> entityList) {
				//刷新页面数据
				adapterModeThree.setEntityList(entityList);
				adapterModeThree.notifyDataSetChanged();
				Log.d("ModeDim2ToDim5Fragment", "ModeDim2ToDim5Fragment收到了回调了数据并更新了界面");
			}
		});
		listViewModeThree.setAdapter(adapterModeThree);
	}
	
	/**
	 * 初始化第四页界面
	 */
	private void initMode4Data() {
		// Same lookup-or-create as the first page, under the key "3".
		entitiesModeFour = hashMapDataSource.get("3");
		if(entitiesModeFour == null){
			entitiesModeFour = new ArrayList<ModeTabListViewItemEntity>();
			hashMapDataSource.put("3", entitiesModeFour);
		}
		adapterModeFour = new ModeDim2ToDim5ListViewAdapter(context, entitiesModeFour, controllerIndex, subControllerIndex);
		adapterModeFour.setOnSelectListener(new ModeDim2ToDim5ListViewAdapter.OnSelectListener() {
			@Override
			public void onChanged(List<ModeTabListViewItemEntity> entityList) {
				//刷新页面数据
				adapterModeFour.setEntityList(entityList);
				adapterModeFour.notifyDataSetChanged();
				Log.d("ModeDim2ToDim5Fragment", "ModeDim2ToDim5Fragment收到了回调了数据并更新了界面");
			}
		});
		listViewModeFour.setAdapter(adapterModeFour);
	}

	/**
	 * 为控件设置监听器
	 */
	private void setListeners() {
		// The fragment is the listener for the tabs and for all six clickable controls; onClick
		// tells them apart by view id.
		radioGroup.setOnCheckedChangeListener(this);
		btPlus.setOnClickListener(this);
		btMinus.setOnClickListener(this);
		btPlay.setOnClickListener(this);
		ivOverflow.setOnClickListener(this);
		linearLayoutBack.setOnClickListener(this);
		ivSceneSave.setOnClickListener(this);
	}

	/**
	 * 找到其子控件
	 * @param view fragment布局中的View
	 */
	@SuppressLint("InflateParams")
	private void findViews(View view) {
		//找到界面上的RadioGroup控件
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_mode_tab);
		//找到四个RadioButton控件
		radioButtonModeOne = (RadioButton) view.findViewById(R.id.rb_mode1);
		radioButtonModeTwo = (RadioButton) view.findViewById(R.id.rb_mode2);
		radioButtonModeThree = (RadioButton) view.findViewById(R.id.rb_mode3);
		radioButtonModeFour = (RadioButton) view.findViewById(R.id.rb_mode4);
		//找到btPlus
		btPlus = (Button) view.findViewById(R.id.bt_mode_plus);
		//找到btMinus
		btMinus = (Button) view.findViewById(R.id.bt_mode_minus);
		//找到btPlay
		btPlay = (Button) view.findViewById(R.id.bt_mode_play_pause);
		//找到viewPager
		viewPager = (ViewPager) view.findViewById(R.id.mode_viewpager);
		//找到线性帧布局及其子控件listview
		LayoutInflater from = LayoutInflater.from(context);
		// All four pages inflate the same layout; each page's own ListView is found inside its own
		// inflated view below.
		viewModeOne = from.inflate(R.layout.mode_tab_listview_common, null);
		viewModeTwo = from.inflate(R.layout.mode_tab_listview_common, null);
		viewModeThree = from.inflate(R.layout.mode_tab_listview_common, null);
		viewModeFour = from.inflate(R.layout.mode_tab_listview_common, null);
		//初始化界面数组
		viewList = new ArrayList<View>();
		// The order of viewList sets the page index: page 0 shows the first list (key "0") up to
		// page 3 (key "3"), matching the tab and button logic.
		viewList.add(viewModeOne);
		viewList.add(viewModeTwo);
		viewList.add(viewModeThree);
		viewList.add(viewModeFour);
		//设置viewPager的数据
		viewPager.setAdapter(new ModeViewPagerAdapter(viewList));
		// Page swipes come back to onPageSelected, which checks the matching radio button.
		viewPager.setOnPageChangeListener(this);
		//获得ListView界面控件
		listViewModeOne = (ListView) viewModeOne.findViewById(R.id.mode_tab_listview);
		listViewModeTwo = (ListView) viewModeTwo.findViewById(R.id.mode_tab_listview);
		listViewModeThree = (ListView) viewModeThree.findViewById(R.id.mode_tab_listview);
		listViewModeFour = (ListView) viewModeFour.findViewById(R.id.mode_tab_listview);
		//找到title上方按钮
		ivOverflow = (ImageView) view.findViewById(R.id.overflow);
		//找到返回按钮
		linearLayoutBack = (LinearLayout) view.findViewById(R.id.back);
		//场景保存
		ivSceneSave = (ImageView) view.findViewById(R.id.sceneSave);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked tab gets white text and the others blue, then the pager jumps to that page
		// with no animation; for example checking the third tab shows page 2.
		switch (checkedId) {
		case R.id.rb_mode1:
			radioButtonModeOne.setTextColor(getResources().getColor(R.color.white));
			radioButtonModeTwo.setTextColor(getResources().getColor(R.color.blue));
			radioButtonModeThree.setTextColor(getResources().getColor(R.color.blue));
			radioButtonModeFour.setTextColor(getResources().getColor(R.color.blue));
			viewPager.setCurrentItem(0, false);
			break;

		case R.id.rb_mode2:
			radioButtonModeOne.setTextColor(getResources().getColor(R.color.blue));
			radioButtonModeTwo.setTextColor(getResources().getColor(R.color.white));
			radioButtonModeThree.setTextColor(getResources().getColor(R.color.blue));
			radioButtonModeFour.setTextColor(getResources().getColor(R.color.blue));
			viewPager.setCurrentItem(1, false);
			break;
			
		case R.id.rb_mode3:
			radioButtonModeOne.setTextColor(getResources().getColor(R.color.blue));
			radioButtonModeTwo.setTextColor(getResources().getColor(R.color.blue));
			radioButtonModeThree.setTextColor(getResources().getColor(R.color.white));
			radioButtonModeFour.setTextColor(getResources().getColor(R.color.blue));
			viewPager.setCurrentItem(2, false);
			break;
			
		case R.id.rb_mode4:
			radioButtonModeOne.setTextColor(getResources().getColor(R.color.blue));
			radioButtonModeTwo.setTextColor(getResources().getColor(R.color.blue));
			radioButtonModeThree.setTextColor(getResources().getColor(R.color.blue));
			radioButtonModeFour.setTextColor(getResources().getColor(R.color.white));
			viewPager.setCurrentItem(3, false);
			break;
		default:
			break;
		}
	}
	
	//弹出菜单点击事件回调接口
	MyPopupWindow.OnSetItemClick onSetItemClick = new MyPopupWindow.OnSetItemClick() {
		@Override
		public void setItemClick(ListView v) {
			// Menu positions: 0 reads all four modes from the controller, 1 imports a saved file,
			// 2 exports the current data; the popup closes after any choice.
			v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (position) {
					case 0:
						// The four per-mode query flags are reset first so the read listener waits
						// for fresh replies to this read rather than earlier ones.
						SkyDanceResponsedDataUtils.modeOneDataIsQuerySuccess = false;
						SkyDanceResponsedDataUtils.modeTwoDataIsQuerySuccess = false;
						SkyDanceResponsedDataUtils.modeThreeDataIsQuerySuccess = false;
						SkyDanceResponsedDataUtils.modeFourDataIsQuerySuccess = false;
						if(isWifiRelayController){
							readDataFromController(subController);
						}else{
							readDataFromController(baseController);
						}
						// Closes the reading dialog after 10000 ms (ten seconds) in case the
						// controller never answers.
						setTimer(uiHandler, readingDataDialog, 10000);
						break;
					case 1:
						importDataFileFromSD();
						break;
					case 2:
						exportDataByFileToSD();
						break;
					default:
						break;
					}
					myPopupWindow.dismiss();
				}
			});
		}
	};
	
	// Guards against acting twice on one request: set true by the first reply that is handled,
	// after which later replies with the same command code are ignored.
	private boolean readDataIsSuccess = false;
	private boolean loadDataIsSuccess = false;
	// Created on the first read and reused, so onDestroy can remove the same instance from the
	// controller.
	private Device.OnDeviceInfoChangedListener readDataListener;
	
	/**
	 * 从控制器读取数据
	 */
	private void readDataFromController(final SkyDanceController controller) {
		// Cleared so that a new read can again apply the controller's data.
		readDataIsSuccess = false;
		readingDataDialog.show();
		
		// Sends one query per mode, numbered 1 to 4; the replies arrive later through the listener
		// below.
		for(int i=0; i<4; i++){
			controller.queryModeCustomPattermColorAndTime((i+1), 1);
		}
		
		if (readDataListener == null) {
		readDataListener = new Device.OnDeviceInfoChangedListener() {
			@Override
			public void onDeviceInfoChanged(Device device, byte cmdCode) {
				final SkyDanceController skyDanceController = (SkyDanceController) device;
				// Only replies to the pattern color and time query count; any such reply closes
				// the reading dialog.
				if(cmdCode == SkyDanceCmdContants.CMD_CUSTOM_PATTERM_COLOR_AND_TIME_QUERY){
					readingDataDialog.dismiss();
					if(readDataIsSuccess){
						return;
					}
					
					// Data is applied only once all four mode flags report success; a reply that
					// arrives while some are still false does nothing more, and a later reply can
					// finish the job.
					if(SkyDanceResponsedDataUtils.modeOneDataIsQuerySuccess 
							&& SkyDanceResponsedDataUtils.modeTwoDataIsQuerySuccess
							&& SkyDanceResponsedDataUtils.modeThreeDataIsQuerySuccess
							&& SkyDanceResponsedDataUtils.modeFourDataIsQuerySuccess){
						readDataIsSuccess = true;
						// Posted to uiHandler so the adapters and the toast are updated on the UI
						// thread rather than the thread that delivered the reply.
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								// Swaps in the controller's modeData and repoints each page's list
								// at it, so later edits and exports work on the data just read.
								hashMapDataSource = skyDanceController.modeData;
								entitiesModeOne = skyDanceController.modeData.get("0");
								entitiesModeTwo = skyDanceController.modeData.get("1");
								entitiesModeThree = skyDanceController.modeData.get("2");
								entitiesModeFour = skyDanceController.modeData.get("3");
								
								adapterModeOne.setEntityList(entitiesModeOne);
								adapterModeOne.notifyDataSetChanged();
								adapterModeTwo.setEntityList(entitiesModeTwo);
								adapterModeTwo.notifyDataSetChanged();
								adapterModeThree.setEntityList(entitiesModeThree);
								adapterModeThree.notifyDataSetChanged();
								adapterModeFour.setEntityList(entitiesModeFour);
								adapterModeFour.notifyDataSetChanged();
								DisplayUtil.showToast(context, getResources().getString(R.string.read_success));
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
		controller.addOnDeviceInfoChangedListener(readDataListener);
	}
	
	/**
	 * 加载数据到控制器
	 */
	private void loadDataToController(final SkyDanceController controller) {
		// Cleared so the next setting reply can show a toast.
		loadDataIsSuccess = false;
		loadingDataDialog.show();
		controller.setModeCustomPattermColorAndTime(hashMapDataSource);
		
		// A new listener is registered on each call; it waits for the setting reply and shows a
		// success or failure toast once.
		controller.addOnDeviceInfoChangedListener(new Device.OnDeviceInfoChangedListener() {
			@Override
			public void onDeviceInfoChanged(Device device, byte cmdCode) {
				final SkyDanceController skyDanceController = (SkyDanceController) device;
				if(cmdCode == SkyDanceCmdContants.CMD_CUSTOM_PATTERM_COLOR_AND_TIME_SETTING){
					loadingDataDialog.dismiss();
					if(loadDataIsSuccess){
						return;
					}
					
					// Both branches set the flag, so only the first setting reply after a load
					// shows a toast; which toast depends on the controller's setting result.
					if(skyDanceController.rgbCustomColorSettingIsSettingSuccess){
						loadDataIsSuccess = true;
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								DisplayUtil.showToast(context, getResources().getString(R.string.load_success));
							}
						});
					}else{
						loadDataIsSuccess = true;
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								DisplayUtil.showToast(context, getResources().getString(R.string.load_fail));
							}
						});
					}
				}
			}

			@Override
			public void onAllCmdSendFinished() {
				
			}
		});
	}
	
	//从SD卡中导入数据
	private void importDataFileFromSD() {
		//创建dialog
		importFileDialog = new ModeListRgbImportFileDialog(context, R.style.dialog, fileNameList, "mode", deviceType);
		importFileDialog.setOnGetChoosedFileName(new ModeListRgbImportFileDialog.OnGetChoosedFileName() {
			@Override
			public void onGetChoosedFileName(String choosedFileName) {
				// Files are stored as the chosen name plus ".out" in the mode directory for this
				// device type, matching the path export writes to.
				String filePath = FileUtil.getFilePath(deviceType, choosedFileName + ".out", "mode");
				// The whole map of four lists is read back as one serialized object and replaces
				// the current data.
				HashMap<String, List<ModeTabListViewItemEntity>> hashMap = (HashMap<String, List<ModeTabListViewItemEntity>>) SerializableUtils.deSerialize(filePath);
				hashMapDataSource = hashMap;
				// Each page list field is reassigned and given to its adapter in one step, so the
				// fields, the adapters and the map all point at the imported lists.
				adapterModeOne.setEntityList(entitiesModeOne = hashMapDataSource.get("0"));
				adapterModeOne.notifyDataSetChanged();
				adapterModeTwo.setEntityList(entitiesModeTwo = hashMapDataSource.get("1"));
				adapterModeTwo.notifyDataSetChanged();
				adapterModeThree.setEntityList(entitiesModeThree = hashMapDataSource.get("2"));
				adapterModeThree.notifyDataSetChanged();
				adapterModeFour.setEntityList(entitiesModeFour = hashMapDataSource.get("3"));
				adapterModeFour.notifyDataSetChanged();
				DisplayUtil.showToast(context, getResources().getString(R.string.import_success));
			}
		});
		importFileDialog.show();
	}
	
	//把数据导出文件
	private void exportDataByFileToSD() {
		//创建dialog
		exportFileDialog = new ModeListRgbExportFileDialog(context, R.style.dialog);
		exportFileDialog.setOnGetFileName(new ModeListRgbExportFileDialog.OnGetFileName() {
			@Override
			public void onGetFileName(String fileName) {
				//判断文件名列表是否存在
				if(fileNameList != null){
					if(fileNameList.size() > 0){
						for(int i=0; i<fileNameList.size(); i++){
							//判断二者是否相等
							boolean equals = fileName.equals(fileNameList.get(i));
							if(equals){
								DisplayUtil.showToast(context, getResources().getString(R.string.file_already_exits));
								return;
							}
						}
					}
					
					//进行数据的存储并按照文件名整理好文件
					fileNameList.add(fileName);
					// Writes the full map of all four pages, not only the page showing, to the
					// name plus ".out".
					String filePath = FileUtil.setFilePath(deviceType, fileName + ".out", "mode");
					SerializableUtils.doSerialize(hashMapDataSource, filePath);
					DisplayUtil.showToast(context, getResources().getString(R.string.export_success));
				}
				// Stores the updated name list; for example after exporting "a" with "b" already
				// saved, the stored array is ["b", "a"].
				saveDataToSharedPreference(fileNameList);
			}
		});
		exportFileDialog.show();
	}
	
	/**
	 * 保存更新到SharedPreference中的文件名
	 * @param fileNameList
	 */
	public void saveDataToSharedPreference(List<String> fileNameList) {
		// The list is copied into an array in the same order; an empty list stores null under the
		// same key instead of an empty array.
		if(fileNameList != null){
			if(fileNameList.size() > 0){
				String[] stringArray = new String[fileNameList.size()];
				for(int i=0; i<fileNameList.size(); i++){
					stringArray[i] = fileNameList.get(i);
				}
				SharedPreferenceUtil.saveFileNamesToSharedPreference(context, stringArray, "modelist_dim_filename_array");
			}else{
				SharedPreferenceUtil.saveFileNamesToSharedPreference(context, null, "modelist_dim_filename_array");
			}
		}
	}

	/**
	 * 创建Timer，在指定时间后关闭dialog
	 * @param handler
	 * @param dialog
	 * @param timerAfterTimes
	 */
	private void setTimer(final Handler handler, final Dialog dialog,
			final long timerAfterTimes) {
		// A new Timer per call; it cancels itself when its task runs, so its thread ends after the
		// one delayed dismissal.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				// The task runs on the Timer's thread, so the dismissal is posted to the handler
				// to close the dialog on the handler's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		};
		// The delay is in milliseconds; the callers pass 10000, ten seconds.
		timer.schedule(task, timerAfterTimes);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch so every branch below uses the page currently in view.
		currentViewPagerIndex = viewPager.getCurrentItem();
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.overflow:
			//显示弹出菜单
			myPopupWindow = new MyPopupWindow(context, onSetItemClick, 3);
			myPopupWindow.show(v);
			break;
		case R.id.sceneSave:
			SaveDialog1 saveDialog1 = new SaveDialog1(context, R.style.dialog, currentController);
			saveDialog1.show();
			break;
		case R.id.bt_mode_plus:
			//首先创建自定义的一个实体对象，并添加
			newEntity = ModeDataUtil.getOneModeTabListViewItemEntity(dialogGridViewItemTotalCount);
			if(currentViewPagerIndex == 0){
				// Adds only while the list has 9 or fewer entries, so a page holds at most 10: at
				// size 9 the add gives 10, and at 10 nothing happens.
				if(entitiesModeOne.size() <= 9){
					entitiesModeOne.add(newEntity);
					adapterModeOne.setEntityList(entitiesModeOne);
					adapterModeOne.notifyDataSetChanged();
					int size = entitiesModeOne.size();
					// Scrolls to the new last row; for example with 4 entries after the add, row 3
					// is selected.
					listViewModeOne.setSelection(size - 1);
				}
			}else if(currentViewPagerIndex == 1){
				if(entitiesModeTwo.size() <= 9){
					entitiesModeTwo.add(newEntity);
					adapterModeTwo.setEntityList(entitiesModeTwo);
					adapterModeTwo.notifyDataSetChanged();
					int size = entitiesModeTwo.size();
					listViewModeTwo.setSelection(size - 1);
				}
			}else if(currentViewPagerIndex == 2){
				if(entitiesModeThree.size() <= 9){
					entitiesModeThree.add(newEntity);
					adapterModeThree.setEntityList(entitiesModeThree);
					adapterModeThree.notifyDataSetChanged();
					int size = entitiesModeThree.size();
					listViewModeThree.setSelection(size - 1);
				}
			}else if(currentViewPagerIndex == 3){
				if(entitiesModeFour.size() <= 9){
					entitiesModeFour.add(newEntity);
					adapterModeFour.setEntityList(entitiesModeFour);
					adapterModeFour.notifyDataSetChanged();
					int size = entitiesModeFour.size();
					listViewModeFour.setSelection(size - 1);
				}
			}
			break;
		case R.id.bt_mode_minus:
			//删除最后一个实体对象
			if(currentViewPagerIndex == 0){
				// Removes the last entry only while 3 or more remain, so a page never drops below
				// 2: at size 3 it becomes 2, and at 2 nothing happens.
				if(entitiesModeOne.size() >=3 ){
					entitiesModeOne.remove((entitiesModeOne.size()-1));
					adapterModeOne.setEntityList(entitiesModeOne);
					adapterModeOne.notifyDataSetChanged();
				}
			}else if(currentViewPagerIndex == 1){
				if(entitiesModeTwo.size() >= 3){
					entitiesModeTwo.remove((entitiesModeTwo.size() - 1));
					adapterModeTwo.setEntityList(entitiesModeTwo);
					adapterModeTwo.notifyDataSetChanged();
				}
			}else if(currentViewPagerIndex == 2){
				if(entitiesModeThree.size() >= 3){
					entitiesModeThree.remove((entitiesModeThree.size() - 1));
					adapterModeThree.setEntityList(entitiesModeThree);
					adapterModeThree.notifyDataSetChanged();
				}
			}else if(currentViewPagerIndex == 3){
				if(entitiesModeFour.size() >= 3){
					entitiesModeFour.remove((entitiesModeFour.size() - 1));
					adapterModeFour.setEntityList(entitiesModeFour);
					adapterModeFour.notifyDataSetChanged();
				}
			}
			break;
		case R.id.bt_mode_play_pause:
			// Sends the entries of the page in view to the controller the fragment works with,
			// then starts the ten-second timer that closes the loading dialog if no reply comes.
			if(isWifiRelayController){
				playModePattern(subController, String.valueOf(currentViewPagerIndex));
			}else{
				playModePattern(baseController, String.valueOf(currentViewPagerIndex));
			}
			setTimer(uiHandler, loadingDataDialog, 10000);
			break;
		default:
			break;
		}
	}

	// Allows one toast per play press: the first mode-setting reply sets it, and later replies
	// with the same command code are ignored.
	private boolean playBigLoopPatternIsSuccess = false;
	// Created on the first play and reused, so onDestroy can remove it from the controller.
	private Device.OnDeviceInfoChangedListener playModePatternListener;
	private void playModePattern(final SkyDanceController controller, String modeIndex) {
		playBigLoopPatternIsSuccess = false;
		loadingDataDialog.show();
		// Only the list under modeIndex is sent, then a mode value for that page is set; each of
		// the four page indices "0" to "3" has its own fixed value.
		controller.setModeCustomPattermColorAndTime(modeIndex, hashMapDataSource);
		
		if (modeIndex.equals("0")) {
			controller.setMode(0, -127);
			
		} else if (modeIndex.equals("1")) {
			controller.setMode(0, -126);
			
		}else if (modeIndex.equals("2")) {
			controller.setMode(0, -125);
			
		}else if (modeIndex.equals("3")) {
			controller.setMode(0, -124);
			
		}
		
		if (playModePatternListener == null) {
		playModePatternListener = new Device.OnDeviceInfoChangedListener() {
			@Override
			public void onDeviceInfoChanged(Device device, byte cmdCode) {
				final SkyDanceController skyDanceController = (SkyDanceController) device;
				// Only the mode-setting reply counts; it closes the loading dialog and shows
				// success or failure once based on the controller's setting result.
				if(cmdCode == SkyDanceCmdContants.CMD_MODE_SETTING){
					loadingDataDialog.dismiss();
					if(playBigLoopPatternIsSuccess){
						return;
					}
					
					if(skyDanceController.modeSettingIsSettingSuccess){
						playBigLoopPatternIsSuccess = true;
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								DisplayUtil.showToast(context, getResources().getString(R.string.load_success));
							}
						});
					}else{
						playBigLoopPatternIsSuccess = true;
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								DisplayUtil.showToast(context, getResources().getString(R.string.load_fail));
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
		controller.addOnDeviceInfoChangedListener(playModePatternListener);
	}

	@Override
	public void onDestroy() {
		// Removes the two reused listeners from the same controller they were added to, picked by
		// the same relay test as everywhere else.
		SkyDanceController target = isWifiRelayController ? subController : baseController;
		target.removeOnDeviceInfoChangedListener(readDataListener);
		target.removeOnDeviceInfoChangedListener(playModePatternListener);
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Checks the radio button for the selected page and clears the other three; checking a
		// button also runs onCheckedChanged, which updates the tab colors.
		if(arg0 == 0){
			radioButtonModeOne.setChecked(true);
			radioButtonModeTwo.setChecked(false);
			radioButtonModeThree.setChecked(false);
			radioButtonModeFour.setChecked(false);
		}else if(arg0 == 1){
			radioButtonModeOne.setChecked(false);
			radioButtonModeTwo.setChecked(true);
			radioButtonModeThree.setChecked(false);
			radioButtonModeFour.setChecked(false);
		}else if(arg0 == 2){
			radioButtonModeOne.setChecked(false);
			radioButtonModeTwo.setChecked(false);
			radioButtonModeThree.setChecked(true);
			radioButtonModeFour.setChecked(false);
		}else if(arg0 == 3){
			radioButtonModeOne.setChecked(false);
			radioButtonModeTwo.setChecked(false);
			radioButtonModeThree.setChecked(false);
			radioButtonModeFour.setChecked(true);
		}
	}

}

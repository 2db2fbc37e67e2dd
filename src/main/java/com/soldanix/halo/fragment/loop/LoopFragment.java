/*
 * Lets the user edit four loop pattern lists for one lighting controller, one list per ViewPager
 * page, and play them on the controller, read them back from it, or import and export them as
 * files. The constructor picks the controller or its sub-device. onActivityCreated points
 * loopListData at that controller's loop map, then runs initView before initData so the list views
 * exist when the four adapters are attached. Row edits come back through each adapter's select
 * callback and are written into loopListData under the page key "0" to "3". The plus, minus and
 * play buttons act on the page shown at click time, and controller replies arrive through
 * device-info listeners that close the progress dialogs and post toasts through uiHandler.
 */
package com.soldanix.halo.fragment.loop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanix.bean.base.Device;
import com.soldanix.entity.LoopListItemEntity;
import com.soldanix.halo.R;
import com.soldanix.halo.actionbar.MyPopupWindow;
import com.soldanix.halo.dialog.ModeListRgbExportFileDialog;
import com.soldanix.halo.dialog.ModeListRgbImportFileDialog;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DataUtils;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.FileUtil;
import com.soldanix.halo.utils.SerializableUtils;
import com.soldanix.halo.view.CustomProgressDialog;
import com.soldanix.skydance.bean.SkyDanceCmdContants;
import com.soldanix.skydance.bean.SkyDanceController;
import com.soldanix.socket.stable.ByteUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class LoopFragment extends Fragment implements View.OnClickListener {
	private View view;

	/**
	 * Shared by every instance: 1 or 0 as set by currentDeviceType(...), and -1 until a recognised
	 * type is seen; it picks the title row in initView and is passed to each row adapter.
	 */
	public static int currentDeviceType = -1;

	private Button playBtn, plusBtn, minusBtn;

	/**
	 * First argument to setMode when a loop list is played; the four values below are the second
	 * argument, one for each page index 0 to 3.
	 */
	byte LoopMode = (byte) 0x00;

	byte LoopModeValueOne = (byte) 0xC1;
	byte LoopModeValueTwo = (byte) 0xC2;
	byte LoopModeValueThree = (byte) 0xC3;
	byte LoopModeValueFour = (byte) 0xC4;

	/**
	 * Maps page key "0" to "3" to that page's rows; it starts as the controller's own loopData
	 * map, so edits change that map in place, and it is replaced whole by an import or a
	 * successful read.
	 */
	private HashMap<String, List<LoopListItemEntity>> loopListData;

	/**
	 * One adapter per page, index 0 to 3, each writing edits back through saveOnClickChanged with
	 * its own page index.
	 */
	private LoopListViewAdapter adapterOne, adapterTwo, adapterThree,
			adapterFour;

	private ModeListRgbImportFileDialog importFileDialog;// 导入面板
	private ModeListRgbExportFileDialog exportFileDialog;// 导出面板

	private LinearLayout lessTile, moreTile, overflow, back;

	private ViewPager optionViewPager;
	private View optionOne, optionTwo, optionThree, optionFour;

	/**
	 * Tab strip: bar n and number n mark page n-1; only the selected page's bar is visible and
	 * only its number is blue.
	 */
	private View bar1, bar2, bar3, bar4;
	private TextView num1, num2, num3, num4;

	/**
	 * Export names already known; filled from the loop directory in initView and grown on each
	 * export, and used to refuse a second export under the same name.
	 */
	private List<String> fileNameList;

	int[] colors1, colors2, colors3, colors4, colors5;

	/**
	 * Scratch holders for the latest selection maps in saveOnClickChanged; they carry nothing
	 * between calls.
	 */
	private HashMap<String, String> colorMap, runtimeMap, speedMap, styleMap,
			directionMap;

	private Context context;

	private ListView optionOneListView, optionTwoListView, optionThreeListView,
			optionFourListView;
	private List<View> viewList;

	/**
	 * Created once in initView; shown by play and read, and closed either by the matching reply
	 * listener or by setTimer after ten seconds.
	 */
	private CustomProgressDialog loadingDataDialog, readingDataDialog;
	private Handler uiHandler;
	/**
	 * Page index visible when the last click arrived; onClick sets it before acting, so plus,
	 * minus and play work on that page.
	 */
	private int currentId;

	private MyPopupWindow myPopupWindow;

	/**
	 * Wires the three overflow menu rows: 0 reads the lists from the controller with a ten-second
	 * timeout on the reading dialog, 1 imports from a file, 2 exports to a file; the popup closes
	 * after any row is tapped.
	 */
	MyPopupWindow.OnSetItemClick onSetItemClick = new MyPopupWindow.OnSetItemClick() {

		@Override
		public void setItemClick(ListView v) {
			v.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (position) {
					case 0:
						readDataFromController();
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

	/**
	 * Device type bytes of the controller being edited; they pick the loop file directory for
	 * import and export.
	 */
	private byte[] deviceType;

	private boolean isWifiRelayController;

	private SkyDanceController baseController, subController;

	/**
	 * Target of every command and listener on this page: the base controller, or its sub-device
	 * when the base type is -64.
	 */
	public SkyDanceController currentController;

	private LoopListItemEntity entity;

	// 第一个LoopListItemEntity
	private LoopListItemEntity firstEntity;

	/**
	 * Index into ApplicationUtil.controllersList, also passed on to each row adapter.
	 */
	private int controllerIndex;

	/**
	 * Looks up the controller by index; when its base type is -64 the page edits the sub-device at
	 * subControllerIndex instead, so both indexes must be in range for their lists.
	 */
	@SuppressLint("ValidFragment")
	public LoopFragment(int controllerIndex, int subControllerIndex) {
		this.controllerIndex = controllerIndex;
		baseController = ApplicationUtil.controllersList.get(controllerIndex);
		currentController = baseController;
		if (baseController.getBaseType() == -64) {
			subController = (SkyDanceController) baseController.subDevices.get(subControllerIndex);
			isWifiRelayController = true;
			currentController = subController;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = this.getActivity();
		view = inflater.inflate(R.layout.loop, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		// Detaches both reply listeners so the controller stops calling back into this fragment
		// once it is destroyed.
		currentController.removeOnDeviceInfoChangedListener(playListener);
		currentController.removeOnDeviceInfoChangedListener(readDataListener);
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Read first because initView uses it to find the loop file directory.
		deviceType = currentController.getDeviceInfo().deviceType;

		// the type of this lamp's controller, not of the controller that answered the scan last
		DataUtils.setDisplay4DiffDevice(deviceType);
		currentDeviceType(ApplicationUtil.currentDeviceType);
		// the colour selector of the rows reads this lamp's colours from here
		ApplicationUtil.staticColorDevice = currentController.staticColorsData;
		ApplicationUtil.dynamicColorDevice = currentController.dynamicColorsData;

		// Sharing the controller's map means row edits reach the controller object without a copy;
		// a null map is swapped for an empty one that the controller does not hold.
		loopListData = currentController.loopData;
		if (loopListData == null) {
			loopListData = new HashMap<String, List<LoopListItemEntity>>();
		}

		// Order matters: initData attaches adapters and listeners to the list views, bars and
		// numbers that initView looks up.
		initView(); // 初始化内容视图
		initData(); // 初始化页面数据
	}

	/**
	 * Maps the app-wide device enum to this page's layout code: WIFI_CV4 gives 1, WIFI_DMX or
	 * WIFI_SPI give 0, and any other value leaves the previous code unchanged.
	 */
	public static void currentDeviceType(DeviceEnum currentDeviceType) {
		if (currentDeviceType == DeviceEnum.WIFI_CV4) {
			LoopFragment.currentDeviceType = 1;
		} else if (currentDeviceType == DeviceEnum.WIFI_DMX
				|| currentDeviceType == DeviceEnum.WIFI_SPI) {
			LoopFragment.currentDeviceType = 0;
		}
	}

	/**
	 * Builds one adapter per page from loopListData keys "0" to "3"; a key with no list hands its
	 * adapter a null list. Each adapter's select callback feeds saveOnClickChanged with that
	 * page's index, and the ViewPager gets the four inflated pages plus a listener that highlights
	 * the selected tab.
	 */
	private void initData() {
		// Template that plusPattern copies for each new row.
		firstEntity = getFirstEntity();
		if (loopListData != null) {
			adapterOne = new LoopListViewAdapter(loopListData.get("0"), context,
					LoopFragment.currentDeviceType, controllerIndex);

				optionOneListView.setAdapter(adapterOne);
				adapterOne
						.setOnSelectListener(new LoopListViewAdapter.OnSelectListener() {
							@SuppressWarnings("static-access")
							public void onChanged(
									HashMap<String, HashMap<String, String>> selectData) {
								saveOnClickChanged(selectData, adapterOne, 0);
							}
						});

			adapterTwo = new LoopListViewAdapter(loopListData.get("1"), context,
					LoopFragment.currentDeviceType, controllerIndex);

				optionTwoListView.setAdapter(adapterTwo);
				adapterTwo
						.setOnSelectListener(new LoopListViewAdapter.OnSelectListener() {
							@SuppressWarnings("static-access")
							public void onChanged(
									HashMap<String, HashMap<String, String>> selectData) {
								saveOnClickChanged(selectData, adapterTwo, 1);
							}
						});

			adapterThree = new LoopListViewAdapter(loopListData.get("2"),
					context, LoopFragment.currentDeviceType, controllerIndex);

				optionThreeListView.setAdapter(adapterThree);
				adapterThree
						.setOnSelectListener(new LoopListViewAdapter.OnSelectListener() {
							@SuppressWarnings("static-access")
							public void onChanged(
									HashMap<String, HashMap<String, String>> selectData) {
								saveOnClickChanged(selectData, adapterThree, 2);
							}
						});

			adapterFour = new LoopListViewAdapter(loopListData.get("3"),
					context, LoopFragment.currentDeviceType, controllerIndex);

				optionFourListView.setAdapter(adapterFour);
				adapterFour
						.setOnSelectListener(new LoopListViewAdapter.OnSelectListener() {
							@SuppressWarnings("static-access")
							public void onChanged(
									HashMap<String, HashMap<String, String>> selectData) {
								saveOnClickChanged(selectData, adapterFour, 3);
							}
						});

			optionViewPager.setAdapter(new LoopViewPagerAdapter(viewList));
			// Swiping, or setCurrentItem to another page, lands here: only the selected page's bar
			// is shown and its number turned blue, while the other three turn grey.
			optionViewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							if (position == 0) {
								bar1.setVisibility(View.VISIBLE);
								bar2.setVisibility(View.INVISIBLE);
								bar3.setVisibility(View.INVISIBLE);
								bar4.setVisibility(View.INVISIBLE);

								num1.setTextColor(getResources().getColor(
										R.color.blue));
								num2.setTextColor(getResources().getColor(
										R.color.nature_gray));
								num3.setTextColor(getResources().getColor(
										R.color.nature_gray));
								num4.setTextColor(getResources().getColor(
										R.color.nature_gray));
							}
							if (position == 1) {
								bar1.setVisibility(View.INVISIBLE);
								bar2.setVisibility(View.VISIBLE);
								bar3.setVisibility(View.INVISIBLE);
								bar4.setVisibility(View.INVISIBLE);

								num1.setTextColor(getResources().getColor(
										R.color.nature_gray));
								num2.setTextColor(getResources().getColor(
										R.color.blue));
								num3.setTextColor(getResources().getColor(
										R.color.nature_gray));
								num4.setTextColor(getResources().getColor(
										R.color.nature_gray));
							}
							if (position == 2) {
								bar1.setVisibility(View.INVISIBLE);
								bar2.setVisibility(View.INVISIBLE);
								bar3.setVisibility(View.VISIBLE);
								bar4.setVisibility(View.INVISIBLE);

								num1.setTextColor(getResources().getColor(
										R.color.nature_gray));
								num2.setTextColor(getResources().getColor(
										R.color.nature_gray));
								num3.setTextColor(getResources().getColor(
										R.color.blue));
								num4.setTextColor(getResources().getColor(
										R.color.nature_gray));
							}
							if (position == 3) {
								bar1.setVisibility(View.INVISIBLE);
								bar2.setVisibility(View.INVISIBLE);
								bar3.setVisibility(View.INVISIBLE);
								bar4.setVisibility(View.VISIBLE);

								num1.setTextColor(getResources().getColor(
										R.color.nature_gray));
								num2.setTextColor(getResources().getColor(
										R.color.nature_gray));
								num3.setTextColor(getResources().getColor(
										R.color.nature_gray));
								num4.setTextColor(getResources().getColor(
										R.color.blue));
							}
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});
		}
	}

	/**
	 * Builds the default row: static colour at colour position 0, style "static", id 2, speed 7,
	 * run time 1 and direction 0.
	 */
	private LoopListItemEntity getFirstEntity() {
		LoopListItemEntity entity = new LoopListItemEntity();
		entity.setColorType("staticColor");
		entity.setColorPosition(0);
		entity.setStyleName("static");

		entity.setId(2);

		entity.setSpeed(7);

		entity.setRunTime(1);

		entity.setDirectionNum(0);

		return entity;
	}

	/**
	 * Copies one selection from a row adapter into loopListData. Each inner map under "color",
	 * "runtime", "speed", "style" or "direction" carries the row index under "position"; all
	 * values are parsed as ints except colour type and style name. Example: {"speed": {"progress":
	 * "5", "position": "2"}} from page 1 sets the speed of loopListData.get("1").get(2) to 5. The
	 * page list must already hold that row, and a non-numeric string makes parseInt throw
	 * NumberFormatException.
	 */
	private void saveOnClickChanged(
			HashMap<String, HashMap<String, String>> selectData,
			LoopListViewAdapter adapter, int currentId) {
		colorMap = selectData.get("color");
		String currentIdM = String.valueOf(currentId);
		if (colorMap != null) {
			String colorType = colorMap.get("colorType");
			String position = colorMap.get("position");
			int positionM = Integer.parseInt(position);
			String colorPosition = colorMap.get("colorPosition");
			int colorPositionM = Integer.parseInt(colorPosition);

			loopListData.get(currentIdM).get(positionM)
					.setColorPosition(colorPositionM);
			loopListData.get(currentIdM).get(positionM).setColorType(colorType);
		}

		runtimeMap = selectData.get("runtime");
		if (runtimeMap != null) {
			String runtime = runtimeMap.get("progress");
			int runtimeM = Integer.parseInt(runtime);
			String position = runtimeMap.get("position");
			int positionM = Integer.parseInt(position);
			if (runtime != null && "" != runtime) {
				loopListData.get(currentIdM).get(positionM).setRunTime(runtimeM);
			}
		}

		speedMap = selectData.get("speed");
		if (speedMap != null) {
			String speed = speedMap.get("progress");
			int speedM = Integer.parseInt(speed);
			String position = speedMap.get("position");
			int positionM = Integer.parseInt(position);
			if (speed != null && "" != speed) {
				loopListData.get(currentIdM).get(positionM).setSpeed(speedM);
			}
		}

		styleMap = selectData.get("style");
		if (styleMap != null) {
			String styleName = styleMap.get("selectName");
			int stylePosition = Integer.parseInt(styleMap.get("position"));
			// A null or empty style name leaves the row's style as it was.
			if (!TextUtils.isEmpty(styleName)) {
				loopListData.get(currentIdM).get(stylePosition)
						.setStyleName(styleName);
			}
		}

		directionMap = selectData.get("direction");
		if (directionMap != null) {
			String directionNum = directionMap.get("selectNum");
			int selectNum = Integer.parseInt(directionNum);
			int directionPosition = Integer.parseInt(directionMap
					.get("position"));
			if (directionNum != null && "" != directionNum) {
				loopListData.get(currentIdM).get(directionPosition)
						.setDirectionNum(selectNum);
			}
		}

		// The adapter gets the same list again and redraws, so the row shows the stored values.
		adapter.setList(loopListData.get(currentIdM));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Creates uiHandler on the calling main thread so that posted work runs there, then the two
	 * progress dialogs and the known export names, and looks up every view used later; it must run
	 * before initData.
	 */
	void initView() {
		uiHandler = new Handler();
		loadingDataDialog = CustomProgressDialog.show(context, false,
				getResources().getString(R.string.loading_data));
		readingDataDialog = CustomProgressDialog.show(context, false,
				getResources().getString(R.string.reading_data));
		fileNameList = new ArrayList<String>();
		// Names come from the loop directory for this device type; a null directory or an empty
		// listing leaves the list empty.
		String dirPath = FileUtil.getDirPath(deviceType, "loop");
		if (dirPath != null) {
			List<String> fileNames = FileUtil.getFileNames(dirPath);
			if (fileNames != null && fileNames.size() > 0) {
				for (int i = 0; i < fileNames.size(); i++) {
					fileNameList.add(fileNames.get(i));
				}
			}
		}

		lessTile = (LinearLayout) view.findViewById(R.id.lessTitle);
		moreTile = (LinearLayout) view.findViewById(R.id.moreTitle);

		// Code 0 shows moreTitle and hides lessTitle, and 1 does the reverse; any other code, such
		// as the initial -1, leaves both as inflated.
		switch (LoopFragment.currentDeviceType) {
		case 0:
			moreTile.setVisibility(View.VISIBLE);
			lessTile.setVisibility(View.GONE);
			break;
		case 1:
			lessTile.setVisibility(View.VISIBLE);
			moreTile.setVisibility(View.GONE);
			break;
		}
		overflow = (LinearLayout) view.findViewById(R.id.overflow);
		overflow.setOnClickListener(this);
		back = (LinearLayout) view.findViewById(R.id.back);
		back.setOnClickListener(this);
		optionViewPager = (ViewPager) view.findViewById(R.id.optionViewPager);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// All four pages inflate the same layout, so each page's list is found by the same id
		// inside its own page view.
		optionOne = inflater.inflate(R.layout.loop_option_one, null);
		optionTwo = inflater.inflate(R.layout.loop_option_one, null);
		optionThree = inflater.inflate(R.layout.loop_option_one, null);
		optionFour = inflater.inflate(R.layout.loop_option_one, null);
		viewList = new ArrayList<View>();
		viewList.add(optionOne);
		viewList.add(optionTwo);
		viewList.add(optionThree);
		viewList.add(optionFour);

		optionOneListView = (ListView) optionOne
				.findViewById(R.id.optionListView);
		optionTwoListView = (ListView) optionTwo
				.findViewById(R.id.optionListView);
		optionThreeListView = (ListView) optionThree
				.findViewById(R.id.optionListView);
		optionFourListView = (ListView) optionFour
				.findViewById(R.id.optionListView);
		bar1 = view.findViewById(R.id.bar1);
		bar2 = view.findViewById(R.id.bar2);
		bar3 = view.findViewById(R.id.bar3);
		bar4 = view.findViewById(R.id.bar4);
		num1 = (TextView) view.findViewById(R.id.num1);
		num2 = (TextView) view.findViewById(R.id.num2);
		num3 = (TextView) view.findViewById(R.id.num3);
		num4 = (TextView) view.findViewById(R.id.num4);

		num1.setOnClickListener(this);
		num2.setOnClickListener(this);
		num3.setOnClickListener(this);
		num4.setOnClickListener(this);
		plusBtn = (Button) view.findViewById(R.id.plusBtn);
		minusBtn = (Button) view.findViewById(R.id.minusBtn);
		playBtn = (Button) view.findViewById(R.id.playBtn);

		playBtn.setOnClickListener(this);
		plusBtn.setOnClickListener(this);
		minusBtn.setOnClickListener(this);
	}

	/**
	 * Opens a picker over the known names; the chosen name plus ".out" is deserialised from the
	 * loop directory. Only a non-null, non-empty map replaces loopListData, after which it is no
	 * longer the controller's map. Pages whose key is present get the new list, and a page whose
	 * key is absent keeps showing its old rows.
	 */
	private void importDataFileFromSD() {// 导入

		importFileDialog = new ModeListRgbImportFileDialog(context,
				R.style.dialog, fileNameList, "loop", deviceType);

		importFileDialog
				.setOnGetChoosedFileName(new ModeListRgbImportFileDialog.OnGetChoosedFileName() {

					@SuppressWarnings("unchecked")
					@Override
					public void onGetChoosedFileName(String choosedFileName) {
						String filePath = FileUtil.getFilePath(deviceType,
								choosedFileName + ".out", "loop");

						HashMap<String, List<LoopListItemEntity>> hashMap = (HashMap<String, java.util.List<LoopListItemEntity>>) SerializableUtils
								.deSerialize(filePath);
						if (hashMap != null && hashMap.size() > 0) {
							loopListData = hashMap;

							if (loopListData.get("0") != null) {
								adapterOne.setList(loopListData.get("0"));
								adapterOne.notifyDataSetChanged();
							}

							if (loopListData.get("1") != null) {
								adapterTwo.setList(loopListData.get("1"));
								adapterTwo.notifyDataSetChanged();
							}

							if (loopListData.get("2") != null) {
								adapterThree.setList(loopListData.get("2"));
								adapterThree.notifyDataSetChanged();
							}

							if (loopListData.get("3") != null) {
								adapterFour.setList(loopListData.get("3"));
								adapterFour.notifyDataSetChanged();
							}

							DisplayUtil.showToast(
									context,
									context.getResources().getString(
											R.string.import_success));
						}
					}
				});
		importFileDialog.show();

	}

	/**
	 * Asks for a name. An exact String.equals match with a known name shows a toast and writes
	 * nothing. Otherwise the name is recorded and the whole four-page map is serialised to the
	 * name plus ".out" in the loop directory, so "evening" becomes evening.out.
	 */
	private void exportDataByFileToSD() {// 导出

		exportFileDialog = new ModeListRgbExportFileDialog(context,
				R.style.dialog);
		exportFileDialog
				.setOnGetFileName(new ModeListRgbExportFileDialog.OnGetFileName() {

					@Override
					public void onGetFileName(String fileName) {
						if (fileNameList != null) {
							if (fileNameList.size() > 0) {
								for (int i = 0; i < fileNameList.size(); i++) {
									if (fileName.equals(fileNameList.get(i))) {
										DisplayUtil
												.showToast(
														context,
														context.getResources()
																.getString(
																		R.string.file_already_exits));
										return;
									}
								}
							}
							fileNameList.add(fileName);
							String filePath = FileUtil.setFilePath(deviceType,
									fileName + ".out", "loop");
							SerializableUtils.doSerialize(loopListData,
									filePath);

							DisplayUtil.showToast(context, context
									.getResources().getString(
											R.string.export_success));
						}
					}
				});
		exportFileDialog.show();

	}

	/**
	 * One-shot fallback: after sleepTime milliseconds the dialog's dismiss is posted to the
	 * handler, so it runs on the handler's thread, and the timer is cancelled so its background
	 * thread ends. It fires whether or not a reply has already closed the dialog.
	 */
	private void setTimer(final Handler handler, final Dialog dialog,
			long sleepTime) {
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
				timer.cancel();
			}
		};
		timer.schedule(task, sleepTime);
	}

	public void onClick(View v) {

		// Read before the switch so plus, minus and play use the page visible at click time.
		currentId = optionViewPager.getCurrentItem();

		switch (v.getId()) {

		case R.id.back:
			getActivity().finish();

			break;
		case R.id.overflow:
			myPopupWindow = new MyPopupWindow(context, onSetItemClick, 3);
			myPopupWindow.show(v);
			break;
		// Jumps without animation; moving to another page fires onPageSelected, which restyles the
		// tabs, and the block below restyles only when this page's bar is already visible.
		case R.id.num1:
			optionViewPager.setCurrentItem(0, false);

			if (bar1.getVisibility() == View.VISIBLE) {
				bar1.setVisibility(View.VISIBLE);
				bar2.setVisibility(View.INVISIBLE);
				bar3.setVisibility(View.INVISIBLE);
				bar4.setVisibility(View.INVISIBLE);

				num1.setTextColor(getResources().getColor(R.color.blue));
				num2.setTextColor(getResources()
						.getColor(R.color.nature_gray));
				num3.setTextColor(getResources()
						.getColor(R.color.nature_gray));
				num4.setTextColor(getResources()
						.getColor(R.color.nature_gray));
			}

			break;
		case R.id.num2:
			optionViewPager.setCurrentItem(1, false);

			if (bar2.getVisibility() == View.VISIBLE) {
				bar1.setVisibility(View.INVISIBLE);
				bar2.setVisibility(View.VISIBLE);
				bar3.setVisibility(View.INVISIBLE);
				bar4.setVisibility(View.INVISIBLE);

				num1.setTextColor(getResources()
						.getColor(R.color.nature_gray));
				num2.setTextColor(getResources().getColor(R.color.blue));
				num3.setTextColor(getResources()
						.getColor(R.color.nature_gray));
				num4.setTextColor(getResources()
						.getColor(R.color.nature_gray));
			}

			break;
		case R.id.num3:
			optionViewPager.setCurrentItem(2, false);

			if (bar3.getVisibility() == View.VISIBLE) {
				bar1.setVisibility(View.INVISIBLE);
				bar2.setVisibility(View.INVISIBLE);
				bar3.setVisibility(View.VISIBLE);
				bar4.setVisibility(View.INVISIBLE);

				num1.setTextColor(getResources()
						.getColor(R.color.nature_gray));
				num2.setTextColor(getResources()
						.getColor(R.color.nature_gray));
				num3.setTextColor(getResources().getColor(R.color.blue));
				num4.setTextColor(getResources()
						.getColor(R.color.nature_gray));
			}

			break;
		case R.id.num4:
			optionViewPager.setCurrentItem(3, false);

			if (bar4.getVisibility() == View.VISIBLE) {
				bar1.setVisibility(View.INVISIBLE);
				bar2.setVisibility(View.INVISIBLE);
				bar3.setVisibility(View.INVISIBLE);
				bar4.setVisibility(View.VISIBLE);

				num1.setTextColor(getResources()
						.getColor(R.color.nature_gray));
				num2.setTextColor(getResources()
						.getColor(R.color.nature_gray));
				num3.setTextColor(getResources()
						.getColor(R.color.nature_gray));
				num4.setTextColor(getResources().getColor(R.color.blue));
			}

			break;
		case R.id.plusBtn:

			plusPattern(); // 单条LoopPattern的"+"响应
			break;
		case R.id.minusBtn:

			minusPattern(); // 单条LoopPattern的"-"响应
			break;
		// Sends the visible page's list; the ten-second timer closes the loading dialog if no mode
		// reply arrives first.
		case R.id.playBtn:

			playLoopPattermList(); // 所有循环样式的数据--写入灯效支持的控制器
			setTimer(uiHandler, loadingDataDialog, 10000);
			break;

		default:
			break;
		}
	}

	/**
	 * Appends a fresh copy of the template row to the visible page, creating that page's list if
	 * it is missing. A page holds at most eight rows: at seven rows one is added as the eighth,
	 * and at eight nothing happens. The list then scrolls to the new last row.
	 */
	private void plusPattern() {

		// A new object per row, so later edits to one row leave the template and the other rows
		// untouched.
		entity = new LoopListItemEntity();
		entity.setColorType(firstEntity.getColorType());
		entity.setColorPosition(firstEntity.getColorPosition());
		entity.setId(firstEntity.getId());
		entity.setStyleName(firstEntity.getStyleName());
		entity.setSpeed(firstEntity.getSpeed());
		entity.setRunTime(firstEntity.getRunTime());
		entity.setDirectionNum(firstEntity.getDirectionNum());
		if (loopListData.get(String.valueOf(currentId)) == null) {
			loopListData.put(String.valueOf(currentId), new ArrayList<LoopListItemEntity>());
		}

		switch (currentId) {

		case 0:
			if (loopListData.get("0").size() < 8) {
				loopListData.get("0").add(entity);
				adapterOne.setList(loopListData.get("0"));
				adapterOne.notifyDataSetChanged();
				int size = loopListData.get("0").size();
				optionOneListView.setSelection(size - 1);
			}
			break;
		case 1:
			if (loopListData.get("1").size() < 8) {
				loopListData.get("1").add(entity);
				adapterTwo.setList(loopListData.get("1"));
				adapterTwo.notifyDataSetChanged();
				int size = loopListData.get("1").size();
				optionTwoListView.setSelection(size - 1);
			}
			break;
		case 2:
			if (loopListData.get("2").size() < 8) {
				loopListData.get("2").add(entity);
				adapterThree.setList(loopListData.get("2"));
				adapterThree.notifyDataSetChanged();
				int size = loopListData.get("2").size();
				optionThreeListView.setSelection(size - 1);
			}
			break;
		case 3:
			if (loopListData.get("3").size() < 8) {
				loopListData.get("3").add(entity);
				adapterFour.setList(loopListData.get("3"));
				adapterFour.notifyDataSetChanged();
				int size = loopListData.get("3").size();
				optionFourListView.setSelection(size - 1);
			}
			break;
		default:

			break;
		}

	}

	/**
	 * Removes the last row of the visible page; a missing or empty list leaves everything as it
	 * was.
	 */
	private void minusPattern() {
		if (loopListData.get(String.valueOf(currentId)) == null) {
			return;
		}

		switch (currentId) {
		case 0:
			if (loopListData.get("0").size() > 0) {
				loopListData.get("0").remove(
						loopListData.get("0").size() - 1);
				adapterOne.setList(loopListData.get("0"));
				adapterOne.notifyDataSetChanged();
			}
			break;
		case 1:
			if (loopListData.get("1").size() > 0) {
				System.out.println("minus_current2");
				loopListData.get("1").remove(
						loopListData.get("1").size() - 1);
				adapterTwo.setList(loopListData.get("1"));
				adapterTwo.notifyDataSetChanged();
			}
			break;
		case 2:
			if (loopListData.get("2").size() > 0) {
				System.out.println("minus_current3");
				loopListData.get("2").remove(
						loopListData.get("2").size() - 1);
				adapterThree.setList(loopListData.get("2"));
				adapterThree.notifyDataSetChanged();
			}
			break;
		case 3:
			if (loopListData.get("3").size() > 0) {
				System.out.println("minus_current4");
				loopListData.get("3").remove(
						loopListData.get("3").size() - 1);
				adapterFour.setList(loopListData.get("3"));
				adapterFour.notifyDataSetChanged();
			}
			break;
		default:

			break;
		}

	}

	/**
	 * Set once the first mode-setting reply after a play is handled, so later replies for the same
	 * play show no further toast.
	 */
	private boolean playLoopPattermListIsSuccess = false;
	private Device.OnDeviceInfoChangedListener playListener, readDataListener;

	/**
	 * Resets the success flag and shows the loading dialog. It then hands the controller the whole
	 * map with the visible page key, and sets the loop mode with that page's value, so page 2 uses
	 * 0xC3. The reply listener is built once and reused, and it is registered with the controller
	 * on each play.
	 */
	private void playLoopPattermList() {
		playLoopPattermListIsSuccess = false;
		loadingDataDialog.show();

		switch (currentId) {
		case 0:
			if (currentController != null) {
				currentController.setLoopPattermListSetting(
						String.valueOf(currentId), loopListData);
				currentController.setMode(LoopMode, LoopModeValueOne);
			}
			break;
		case 1:
			if (currentController != null) {
				currentController.setLoopPattermListSetting(
						String.valueOf(currentId), loopListData);
				currentController.setMode(LoopMode, LoopModeValueTwo);
			}
			break;
		case 2:
			if (currentController != null) {
				currentController.setLoopPattermListSetting(
						String.valueOf(currentId), loopListData);
				currentController.setMode(LoopMode, LoopModeValueThree);
			}
			break;
		case 3:
			if (currentController != null) {
				currentController.setLoopPattermListSetting(
						String.valueOf(currentId), loopListData);
				currentController.setMode(LoopMode, LoopModeValueFour);
			}
			break;

		default:
			break;
		}

		if (playListener == null) {
		playListener = new Device.OnDeviceInfoChangedListener() {
					@Override
					public void onDeviceInfoChanged(Device device, byte cmd) {
						SkyDanceController skyDanceController = (SkyDanceController) device;
						// Only mode-setting replies matter here; each one closes the dialog, but
						// only the first after a play turns modeSettingIsSettingSuccess into a
						// success or failure toast.
						if (cmd == SkyDanceCmdContants.CMD_MODE_SETTING) {
							loadingDataDialog.dismiss();
							if (!playLoopPattermListIsSuccess) {
								if (skyDanceController.modeSettingIsSettingSuccess) {
									playLoopPattermListIsSuccess = true;
									// Toasts go through uiHandler so they run on the thread that
									// created it in initView.
									uiHandler.post(new Runnable() {
										@Override
										public void run() {
											DisplayUtil.showToast(
													context,
													context.getResources()
															.getString(
																	R.string.load_success));
										}
									});
								} else {
									playLoopPattermListIsSuccess = true;

									uiHandler.post(new Runnable() {
										@Override
										public void run() {
											DisplayUtil.showToast(
													context,
													context.getResources()
															.getString(
																	R.string.load_fail));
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
		currentController.addOnDeviceInfoChangedListener(playListener);
	}

	private void loadDataToController() {

		loadingDataDialog.show();

		currentController.setLoopPattermListSetting(loopListData);

		currentController
				.addOnDeviceInfoChangedListener(new Device.OnDeviceInfoChangedListener() {
					@Override
					public void onDeviceInfoChanged(Device device, byte cmd) {
						SkyDanceController skyDanceController = (SkyDanceController) device;
						if (cmd == SkyDanceCmdContants.CMD_LOOP_PATTERM_LIST_SETTING) {
							loadingDataDialog.dismiss();
							if (skyDanceController.isLoopSetFinished) {
								skyDanceController.isLoopSetFinished = false;
								if (skyDanceController.loopPattermListSettingIsSuccess) {
									uiHandler.post(new Runnable() {
										@Override
										public void run() {
											DisplayUtil
													.showToast(
															context,
															context.getResources()
																	.getString(
																			R.string.load_success));
										}
									});
								} else {
									uiHandler.post(new Runnable() {
										@Override
										public void run() {
											DisplayUtil.showToast(
													context,
													context.getResources()
															.getString(
																	R.string.load_fail));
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
	}

	/**
	 * Clears the controller's finished flag, shows the reading dialog and sends four queries with
	 * arguments 1 to 4. The reply listener is built once and added on each read.
	 */
	private void readDataFromController() {
		currentController.isLoopQueryFinished = false;

		readingDataDialog.show();
		for (int i = 1; i < 5; i++) {
			currentController.queryLoopPattermList(ByteUtil2.intToByte(i));
		}

		if (readDataListener == null) {
		readDataListener = new Device.OnDeviceInfoChangedListener() {
					@Override
					public void onDeviceInfoChanged(Device device, byte cmd) {
						final SkyDanceController skyDanceController = (SkyDanceController) device;
						// Every query reply closes the dialog, but only a reply that finds
						// isLoopQueryFinished set is acted on; clearing the flag stops later
						// replies from repeating the update.
						if (cmd == SkyDanceCmdContants.CMD_LOOP_PATTERM_LIST_QUERY) {
							readingDataDialog.dismiss();
							if (skyDanceController.isLoopQueryFinished) {
								skyDanceController.isLoopQueryFinished = false;
								if (skyDanceController.loopPattermListQueryIsSuccess) {
									uiHandler
											.post(new Runnable() {
												@Override
												public void run() {
													// On success the page takes the controller's
													// loopData map as its own again, and each present
													// key refreshes its page's adapter on the UI thread.
													loopListData = skyDanceController.loopData;

													if (loopListData.get("0") != null) {
														adapterOne
																.setList(loopListData
																		.get("0"));
														adapterOne
																.notifyDataSetChanged();
													}

													if (loopListData.get("1") != null) {
														adapterTwo
																.setList(loopListData
																		.get("1"));
														adapterTwo
																.notifyDataSetChanged();
													}

													if (loopListData.get("2") != null) {
														adapterThree
																.setList(loopListData
																		.get("2"));
														adapterThree
																.notifyDataSetChanged();
													}

													if (loopListData.get("3") != null) {
														adapterFour
																.setList(loopListData
																		.get("3"));
														adapterFour
																.notifyDataSetChanged();
													}

													DisplayUtil
															.showToast(
																	context,
																	context.getResources()
																			.getString(
																					R.string.read_success));
												}

											});
								} else {
									// A finished query that did not succeed leaves the lists as
									// they were and only shows the failure toast.
									uiHandler
											.post(new Runnable() {
												@Override
												public void run() {
													DisplayUtil
															.showToast(
																	context,
																	context.getResources()
																			.getString(
																					R.string.read_fail));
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
		currentController.addOnDeviceInfoChangedListener(readDataListener);
	}
}

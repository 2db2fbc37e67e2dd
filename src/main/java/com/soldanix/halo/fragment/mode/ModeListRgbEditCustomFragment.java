/*
 * Edits the custom colour steps of an RGB mode across four tabs and sends them to a controller to
 * play. onCreateView wires the widgets in a fixed order, then initData binds each tab's ListView,
 * through its own adapter, to a list stored under the keys "0" to "3" in the target controller's
 * modeData map, so every edit changes that shared map directly. The plus and minus buttons grow or
 * shrink the list of the page currently shown. The play button sends the whole map, plus a mode
 * value built from that page index. The radio group and ViewPager keep each other in step, and a
 * device listener closes the loading dialog and shows a toast when the controller reports the
 * mode-setting result.
 */
package com.soldanix.halo.fragment.mode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldanix.bean.base.Device;
import com.soldanix.entity.ModeTabListViewItemEntity;
import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.adapter.ModeListRgbEditCustomListViewAdapter;
import com.soldanix.halo.adapter.ModeViewPagerAdapter;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.ModeDataUtil;
import com.soldanix.halo.view.CustomProgressDialog;
import com.soldanix.skydance.bean.SkyDanceCmdContants;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * RGB全彩模式的编辑自定义 fragment
 *
 */
@SuppressLint("ValidFragment")
public class ModeListRgbEditCustomFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener{

	/**
	 * Index into ApplicationUtil.controllersList; it is also handed to every list adapter.
	 */
	private int controllerIndex;

	private Context context;
	private Handler uiHandler;

	/**
	 * Set only by the two-argument constructor, from ApplicationUtil.controllersList.
	 */
	private SkyDanceController controller;
	/**
	 * Used instead of controller when isWifiRelayController is true; it supplies the edited mode
	 * data and receives the play commands.
	 */
	private SkyDanceController subController;
	private boolean isWifiRelayController;

	private RadioGroup radioGroup;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private Button plus;
	private Button minus;
	private Button play;

	private ViewPager viewpager;
	private View view1;
	private View view2;
	private View view3;
	private View view4;

	private List<View> viewList; // viewpager 要显示的view
	private ListView listview1;
	private ListView listview2;
	private ListView listview3;
	private ListView listview4;
	private ModeListRgbEditCustomListViewAdapter adapter1;
	private ModeListRgbEditCustomListViewAdapter adapter2;
	private ModeListRgbEditCustomListViewAdapter adapter3;
	private ModeListRgbEditCustomListViewAdapter adapter4;

	/**
	 * The target controller's own modeData map, keyed "0" to "3" by tab; the four list fields
	 * below are the same list objects that are stored in it.
	 */
	private HashMap<String, List<ModeTabListViewItemEntity>> hashMapDataSource;
	private List<ModeTabListViewItemEntity> listview1Data;
	private List<ModeTabListViewItemEntity> listview2Data;
	private List<ModeTabListViewItemEntity> listview3Data;
	private List<ModeTabListViewItemEntity> listview4Data;

	/**
	 * Refreshed at the start of each click, so the plus, minus and play actions all act on the
	 * page visible at that moment.
	 */
	private int currentViewPagerIndex; // 当前ViewPager 的页面索引
	private ModeTabListViewItemEntity newEntity; // 要新增一行数据的 entity
	/**
	 * Reused by every play press and closed either by the device reply or by the ten-second timer,
	 * whichever comes first.
	 */
	private CustomProgressDialog loadingDataDialog; // 加载数据时显示对话框


	/**
	 * 构造函数
	 * @param controllerIndex 主控索引
	 */
	public ModeListRgbEditCustomFragment(int controllerIndex) {
		super();
		this.controllerIndex = controllerIndex;
	}

	/**
	 * 构造函数
	 * @param controllerIndex 主控索引
	 * @param subControllerIndex 子控索引
	 */
	public ModeListRgbEditCustomFragment(int controllerIndex, int subControllerIndex) {
		super();
		this.controllerIndex = controllerIndex;
		// Looks up the controller right away, so this constructor must run after
		// ApplicationUtil.controllersList is filled; subControllerIndex is used only for a relay
		// controller and is otherwise ignored.
		controller = ApplicationUtil.controllersList.get(controllerIndex);
		// -64: wifi 中继控制器
		if (controller.getBaseType() == -64) {
			subController = (SkyDanceController) controller.subDevices.get(subControllerIndex);
			isWifiRelayController = true;
		}

	}

	/**
	 * Argument-free constructor leaves controllerIndex at 0 and every controller field unset.
	 */
	public ModeListRgbEditCustomFragment() {
		super();
	}

	/**
	 * 创建视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.modelist_rgb_edit_custom_fragment,null);
		// context must be set before findViews, which builds its page inflater from it, and
		// initData must run before setAdapters because initData creates the adapters.
		this.context = getActivity();
		uiHandler = new Handler();
		findViews(view);
		setListeners();
		initData();
		setAdapters();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Detaches the listener added by playCustomPattern from both the relay sub-controller and
		// the main controller, so no reply reaches this fragment after its views are gone.
		if (isWifiRelayController) {
			subController.removeOnDeviceInfoChangedListener(DeviceInfoChangedListener);
		}
		controller.removeOnDeviceInfoChangedListener(DeviceInfoChangedListener);

		super.onDestroyView();
	}

	/**
	 * 查找控件
	 */
	private void findViews(View view) {
		radioGroup = (RadioGroup) view.findViewById(R.id.modelist_rgb_edit_custom_fragment_radiogroup);
		radioButton1 = (RadioButton) view.findViewById(R.id.modelist_rgb_edit_custom_fragment_radiobutton1);
		radioButton2 = (RadioButton) view.findViewById(R.id.modelist_rgb_edit_custom_fragment_radiobutton2);
		radioButton3 = (RadioButton) view.findViewById(R.id.modelist_rgb_edit_custom_fragment_radiobutton3);
		radioButton4 = (RadioButton) view.findViewById(R.id.modelist_rgb_edit_custom_fragment_radiobutton4);
		plus = (Button) view.findViewById(R.id.modelist_rgb_edit_custom_fragment_button_plus);
		minus = (Button) view.findViewById(R.id.modelist_rgb_edit_custom_fragment_button_minus);
		play = (Button) view.findViewById(R.id.modelist_rgb_edit_custom_fragment_button_play);
		viewpager = (ViewPager) view.findViewById(R.id.modelist_rgb_edit_custom_fragment_viewpager);
		// Each of the four pages inflates the same common list layout, so every page holds its own
		// ListView with the same id, looked up inside its own page view.
		LayoutInflater inflater = LayoutInflater.from(context);
		view1 = inflater.inflate(R.layout.mode_tab_listview_common, null);
		view2 = inflater.inflate(R.layout.mode_tab_listview_common, null);
		view3 = inflater.inflate(R.layout.mode_tab_listview_common, null);
		view4 = inflater.inflate(R.layout.mode_tab_listview_common, null);
		viewList = new ArrayList<View>();
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		viewList.add(view4);
		listview1 = (ListView) view1.findViewById(R.id.mode_tab_listview);
		listview2 = (ListView) view2.findViewById(R.id.mode_tab_listview);
		listview3 = (ListView) view3.findViewById(R.id.mode_tab_listview);
		listview4 = (ListView) view4.findViewById(R.id.mode_tab_listview);
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		radioGroup.setOnCheckedChangeListener(this);
		plus.setOnClickListener(this);
		minus.setOnClickListener(this);
		play.setOnClickListener(this);
		viewpager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The dialog object is created here so that playCustomPattern can show it again and the
		// timer and device listener can dismiss it.
		loadingDataDialog = CustomProgressDialog.show(context, false, getResources().getString(R.string.loading_data));

		// The data source follows the device that will play it: the relay sub-controller when
		// there is one, otherwise the controller itself.
		if (isWifiRelayController) {

			hashMapDataSource = subController.modeData;
		} else {
			hashMapDataSource = controller.modeData;
		}

		// Each missing tab list is created and put back into the map, so rows added later are
		// stored in the controller's modeData and are included when the whole map is sent on play.
		listview1Data = hashMapDataSource.get("0"); // 返回 List<ModeTabListViewItemEntity>
		if (listview1Data == null) {
			listview1Data = new ArrayList<ModeTabListViewItemEntity>();
			hashMapDataSource.put("0", listview1Data);
		}
		listview2Data = hashMapDataSource.get("1"); // 返回 List<ModeTabListViewItemEntity>
		if (listview2Data == null) {
			listview2Data = new ArrayList<ModeTabListViewItemEntity>();
			hashMapDataSource.put("1", listview2Data);
		}
		listview3Data = hashMapDataSource.get("2"); // 返回 List<ModeTabListViewItemEntity>
		if (listview3Data == null) {
			listview3Data = new ArrayList<ModeTabListViewItemEntity>();
			hashMapDataSource.put("2", listview3Data);
		}
		listview4Data = hashMapDataSource.get("3"); // 返回 List<ModeTabListViewItemEntity>
		if (listview4Data == null) {
			listview4Data = new ArrayList<ModeTabListViewItemEntity>();
			hashMapDataSource.put("3", listview4Data);
		}
		// Each adapter wraps the same list object held in the map, so changes made through the
		// listeners below or by the plus and minus buttons reach the adapter once
		// notifyDataSetChanged is called.
		adapter1 = new ModeListRgbEditCustomListViewAdapter(context,listview1Data, controllerIndex);
		adapter2 = new ModeListRgbEditCustomListViewAdapter(context,listview2Data, controllerIndex);
		adapter3 = new ModeListRgbEditCustomListViewAdapter(context,listview3Data, controllerIndex);
		adapter4 = new ModeListRgbEditCustomListViewAdapter(context,listview4Data, controllerIndex);
		adapter1.setOnSelectListener(new ModeListRgbEditCustomListViewAdapter.OnSelectListener() {

			@Override
			public void onColorChanged(RGB rgb, int position) {
				// Writes the picked colour into the first three entries of the row's sub-list as
				// red, green and blue, so the row must hold at least three entries; for example an
				// RGB of 255, 0, 128 sets those brightness values to 255, 0 and 128.
				listview1Data.get(position).getList().get(0).setBrightnessValue(rgb.R);
				listview1Data.get(position).getList().get(1).setBrightnessValue(rgb.G);
				listview1Data.get(position).getList().get(2).setBrightnessValue(rgb.B);
				adapter1.setEntityList(listview1Data);
				adapter1.notifyDataSetChanged();
			}

			@Override
			public void onHoldTimeChanged(String holdTime, int position) {
				// Hold and fade times are stored as the strings the adapter reports, without
				// parsing.
				listview1Data.get(position).setHoldTime(holdTime);
				adapter1.setEntityList(listview1Data);
				adapter1.notifyDataSetChanged();
			}

			@Override
			public void onFadeTimeChanged(String fadeTime, int position) {
				listview1Data.get(position).setFadeTime(fadeTime);
				adapter1.setEntityList(listview1Data);
				adapter1.notifyDataSetChanged();
			}
		});
		adapter2.setOnSelectListener(new ModeListRgbEditCustomListViewAdapter.OnSelectListener() {

			@Override
			public void onColorChanged(RGB rgb, int position) {
				listview2Data.get(position).getList().get(0).setBrightnessValue(rgb.R);
				listview2Data.get(position).getList().get(1).setBrightnessValue(rgb.G);
				listview2Data.get(position).getList().get(2).setBrightnessValue(rgb.B);
				adapter2.setEntityList(listview2Data);
				adapter2.notifyDataSetChanged();
			}

			@Override
			public void onHoldTimeChanged(String holdTime, int position) {
				listview2Data.get(position).setHoldTime(holdTime);
				adapter2.setEntityList(listview2Data);
				adapter2.notifyDataSetChanged();
			}

			@Override
			public void onFadeTimeChanged(String fadeTime, int position) {
				listview2Data.get(position).setFadeTime(fadeTime);
				adapter2.setEntityList(listview2Data);
				adapter2.notifyDataSetChanged();
			}
		});
		adapter3.setOnSelectListener(new ModeListRgbEditCustomListViewAdapter.OnSelectListener() {

			@Override
			public void onColorChanged(RGB rgb, int position) {
				listview3Data.get(position).getList().get(0).setBrightnessValue(rgb.R);
				listview3Data.get(position).getList().get(1).setBrightnessValue(rgb.G);
				listview3Data.get(position).getList().get(2).setBrightnessValue(rgb.B);
				adapter3.setEntityList(listview3Data);
				adapter3.notifyDataSetChanged();
			}

			@Override
			public void onHoldTimeChanged(String holdTime, int position) {
				listview3Data.get(position).setHoldTime(holdTime);
				adapter3.setEntityList(listview3Data);
				adapter3.notifyDataSetChanged();
			}

			@Override
			public void onFadeTimeChanged(String fadeTime, int position) {
				listview3Data.get(position).setFadeTime(fadeTime);
				adapter3.setEntityList(listview3Data);
				adapter3.notifyDataSetChanged();
			}
		});
		adapter4.setOnSelectListener(new ModeListRgbEditCustomListViewAdapter.OnSelectListener() {

			@Override
			public void onColorChanged(RGB rgb, int position) {
				listview4Data.get(position).getList().get(0).setBrightnessValue(rgb.R);
				listview4Data.get(position).getList().get(1).setBrightnessValue(rgb.G);
				listview4Data.get(position).getList().get(2).setBrightnessValue(rgb.B);
				adapter4.setEntityList(listview4Data);
				adapter4.notifyDataSetChanged();
			}

			@Override
			public void onHoldTimeChanged(String holdTime, int position) {
				listview4Data.get(position).setHoldTime(holdTime);
				adapter4.setEntityList(listview4Data);
				adapter4.notifyDataSetChanged();
			}

			@Override
			public void onFadeTimeChanged(String fadeTime, int position) {
				listview4Data.get(position).setFadeTime(fadeTime);
				adapter4.setEntityList(listview4Data);
				adapter4.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 设置 adapter
	 */
	private void setAdapters() {
		// The pager shows the four page views in order, so page index 0 to 3 matches tab keys "0"
		// to "3" and radio buttons 1 to 4.
		viewpager.setAdapter(new ModeViewPagerAdapter(viewList));
		listview1.setAdapter(adapter1);
		listview2.setAdapter(adapter2);
		listview3.setAdapter(adapter3);
		listview4.setAdapter(adapter4);
	}

	/**
	 * radio group 选择监听
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button is drawn white and the rest blue, and the pager jumps to the matching
		// page without a scroll animation.
		switch (checkedId) {
		case R.id.modelist_rgb_edit_custom_fragment_radiobutton1:
			radioButton1.setTextColor(getResources().getColor(R.color.white));
			radioButton2.setTextColor(getResources().getColor(R.color.blue));
			radioButton3.setTextColor(getResources().getColor(R.color.blue));
			radioButton4.setTextColor(getResources().getColor(R.color.blue));
			viewpager.setCurrentItem(0, false);
			break;
		case R.id.modelist_rgb_edit_custom_fragment_radiobutton2:
			radioButton1.setTextColor(getResources().getColor(R.color.blue));
			radioButton2.setTextColor(getResources().getColor(R.color.white));
			radioButton3.setTextColor(getResources().getColor(R.color.blue));
			radioButton4.setTextColor(getResources().getColor(R.color.blue));
			viewpager.setCurrentItem(1, false);
			break;
		case R.id.modelist_rgb_edit_custom_fragment_radiobutton3:
			radioButton1.setTextColor(getResources().getColor(R.color.blue));
			radioButton2.setTextColor(getResources().getColor(R.color.blue));
			radioButton3.setTextColor(getResources().getColor(R.color.white));
			radioButton4.setTextColor(getResources().getColor(R.color.blue));
			viewpager.setCurrentItem(2, false);
			break;
		case R.id.modelist_rgb_edit_custom_fragment_radiobutton4:
			radioButton1.setTextColor(getResources().getColor(R.color.blue));
			radioButton2.setTextColor(getResources().getColor(R.color.blue));
			radioButton3.setTextColor(getResources().getColor(R.color.blue));
			radioButton4.setTextColor(getResources().getColor(R.color.white));
			viewpager.setCurrentItem(3, false);
			break;

		default:
			break;
		}
	}

	/**
	 * 按下加减、播放按钮
	 */
	@Override
	public void onClick(View v) {
		currentViewPagerIndex = viewpager.getCurrentItem();
		switch (v.getId()) {
		case R.id.modelist_rgb_edit_custom_fragment_button_plus:
			// A fresh entity is fetched on every press, even when the list is already full and the
			// entity is then discarded.
			newEntity = ModeDataUtil.getOneModeTabListViewItemEntityForCustomColor();
			if (currentViewPagerIndex == 0) {
				// Adding is allowed while the list holds at most nine rows, so a page caps at ten:
				// with nine rows a press makes ten, and with ten it does nothing. The list then
				// scrolls to the new last row.
				if (listview1Data.size() <= 9) {
					listview1Data.add(newEntity);
					adapter1.setEntityList(listview1Data);
					adapter1.notifyDataSetChanged();
					int size = listview1Data.size();
					listview1.setSelection(size-1);
				}
			} else if (currentViewPagerIndex == 1) {
				if (listview2Data.size() <= 9) {
					listview2Data.add(newEntity);
					adapter2.setEntityList(listview2Data);
					adapter2.notifyDataSetChanged();
					int size = listview2Data.size();
					listview2.setSelection(size-1);
				}
			} else if (currentViewPagerIndex == 2) {
				if (listview3Data.size() <= 9) {
					listview3Data.add(newEntity);
					adapter3.setEntityList(listview3Data);
					adapter3.notifyDataSetChanged();
					int size = listview3Data.size();
					listview3.setSelection(size-1);
				}
			} else if (currentViewPagerIndex == 3) {
				if (listview4Data.size() <= 9) {
					listview4Data.add(newEntity);
					adapter4.setEntityList(listview4Data);
					adapter4.notifyDataSetChanged();
					int size = listview4Data.size();
					listview4.setSelection(size-1);
				}
			}
			break;
		case R.id.modelist_rgb_edit_custom_fragment_button_minus:
			if (currentViewPagerIndex == 0) {
					// Removes the last row only while at least three remain, so a page never drops
					// below two rows by this button: three become two, and at two the press does
					// nothing.
					if (listview1Data.size() >= 3) {
						listview1Data.remove(listview1Data.size() - 1);
						adapter1.setEntityList(listview1Data);
						adapter1.notifyDataSetChanged();
					}
			} else if (currentViewPagerIndex == 1) {
					if (listview2Data.size() >= 3) {
						listview2Data.remove(listview2Data.size() - 1);
						adapter2.setEntityList(listview2Data);
						adapter2.notifyDataSetChanged();
					}
			} else if (currentViewPagerIndex == 2) {
					if (listview3Data.size() >= 3) {
						listview3Data.remove(listview3Data.size() - 1);
						adapter3.setEntityList(listview3Data);
						adapter3.notifyDataSetChanged();
					}
			} else if (currentViewPagerIndex == 3) {
					if (listview4Data.size() >= 3) {
						listview4Data.remove(listview4Data.size() - 1);
						adapter4.setEntityList(listview4Data);
						adapter4.notifyDataSetChanged();
					}
			}
			break;
		case R.id.modelist_rgb_edit_custom_fragment_button_play:
			//播放
			if (isWifiRelayController) {
				playCustomPattern(subController);
			} else {
				playCustomPattern(controller);
			}
			// Starts a ten-second (1000 * 10 ms) timer that closes the loading dialog even if the
			// controller never reports back.
			setTimer(uiHandler, loadingDataDialog, 1000 * 10);
			break;
		default:
			break;
		}
	}

	/**
	 * 播放自定义模式
	 */
	private void playCustomPattern(SkyDanceController controller) {
		// Shows the dialog and registers for the reply before sending, then sends the colour and
		// time data for all four tabs, followed by the mode command.
		loadingDataDialog.show();
		controller.addOnDeviceInfoChangedListener(DeviceInfoChangedListener);
		controller.setModeCustomPattermColorAndTime(hashMapDataSource);
		// The mode value sets bit 0x80 and ORs in the one-based page number, so page 0 gives 0x81
		// and page 3 gives 0x84.
		int value = 0x80 | (currentViewPagerIndex+1);
		controller.setMode(0, value);
	}

	/**
	 * 控制对话框关闭时间
	 *
	 * @param handler
	 * @param dialog
	 * @param timer
	 *            对话框关闭时间
	 */
	private void setTimer(final Handler handler, final Dialog dialog,
			long timer) {
		// The timer cancels itself inside its task, so its thread ends after the single run. The
		// dismiss is posted through the handler, so it runs on the handler's thread, here the UI
		// thread on which onCreateView created it.
		final Timer timer2 = new Timer();
		TimerTask task2 = new TimerTask() {
			@Override
			public void run() {
				timer2.cancel();
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		};
		timer2.schedule(task2, timer);
	}

	/**
	 * Handles replies from the controller that playCustomPattern registered on; only the
	 * mode-setting command type is acted on, and other types are ignored.
	 */
	Device.OnDeviceInfoChangedListener DeviceInfoChangedListener = new Device.OnDeviceInfoChangedListener() {

		@Override
		public void onDeviceInfoChanged(Device device, byte cmdType) {
			SkyDanceController skyDanceController = (SkyDanceController) device;
			if (cmdType == SkyDanceCmdContants.CMD_MODE_SETTING) {
				// Closes the dialog, then posts a success or failure toast to the UI thread
				// according to the controller's modeSettingIsSettingSuccess flag.
				loadingDataDialog.dismiss();
				if(skyDanceController.modeSettingIsSettingSuccess){
					uiHandler.post(new Runnable() {
						
						@Override
						public void run() {
							DisplayUtil.showToast(context, getResources().getString(R.string.load_success));
						}
					});
				}else{
					uiHandler.post(new Runnable() {
						
						@Override
						public void run() {
							DisplayUtil.showToast(context, getResources().getString(R.string.load_fail));
						}
					});
				}
			}
		}

		// Nothing is done when all commands have been sent; the dialog waits for the mode-setting
		// reply or for the timer.
		@Override
		public void onAllCmdSendFinished() {
		}
	};


	/**
	 * 按滑动页面监听
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Scroll progress and scroll state are not used; only the final page selection matters.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Swiping to a page checks its radio button and clears the others. Checking a button
		// inside the group fires onCheckedChanged, which recolours the labels and sets the pager
		// to the page it already shows.
		if (arg0 == 0) {
			radioButton1.setChecked(true);
			radioButton2.setChecked(false);
			radioButton3.setChecked(false);
			radioButton4.setChecked(false);
		} else if (arg0 == 1) {
			radioButton1.setChecked(false);
			radioButton2.setChecked(true);
			radioButton3.setChecked(false);
			radioButton4.setChecked(false);
		} else if (arg0 == 2) {
			radioButton1.setChecked(false);
			radioButton2.setChecked(false);
			radioButton3.setChecked(true);
			radioButton4.setChecked(false);
		} else if (arg0 == 3) {
			radioButton1.setChecked(false);
			radioButton2.setChecked(false);
			radioButton3.setChecked(false);
			radioButton4.setChecked(true);
		}
	}
}

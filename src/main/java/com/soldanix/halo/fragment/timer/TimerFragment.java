/*
 * Shows and edits a list of up to ten timer entries for one controller taken from
 * ApplicationUtil.controllersList, and moves that list between the screen, files on storage and
 * the controller. The list in data is shared by the fragment and TimerListViewAdapter, and starts
 * as the controller's own timerData when that is non-null, so edits from the rows or the plus and
 * minus buttons change it in place. The overflow popup reads the list back from the controller,
 * imports it from a serialized file or exports it to one; the play button writes it to the
 * controller and then sets the mode. Controller replies arrive through OnDeviceInfoChangedListener
 * callbacks, which dismiss the progress dialogs and post toasts and list refreshes through
 * uiHandler.
 */
package com.soldanix.halo.fragment.timer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.bean.base.Device;
import com.soldanix.bean.base.Device.OnDeviceInfoChangedListener;
import com.soldanix.entity.TimerEntity;
import com.soldanix.halo.R;
import com.soldanix.halo.actionbar.MyPopupWindow;
import com.soldanix.halo.actionbar.MyPopupWindow.OnSetItemClick;
import com.soldanix.halo.dialog.ModeListRgbExportFileDialog;
import com.soldanix.halo.dialog.ModeListRgbExportFileDialog.OnGetFileName;
import com.soldanix.halo.dialog.ModeListRgbImportFileDialog;
import com.soldanix.halo.dialog.ModeListRgbImportFileDialog.OnGetChoosedFileName;
import com.soldanix.halo.fragment.timer.TimerEventSelectDialog.OnGridViewItemSelected;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.FileUtil;
import com.soldanix.halo.utils.SerializableUtils;
import com.soldanix.halo.utils.SharedPreferenceUtil;
import com.soldanix.halo.view.CustomProgressDialog;
import com.soldanix.skydance.bean.SkyDanceCmdContants;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class TimerFragment extends Fragment implements OnClickListener {

	private View view;
	private Context context;
	private Handler uiHandler;

	private CustomProgressDialog readingDataDialog;
	private CustomProgressDialog loadingDataDialog;

	private LinearLayout llOverflow;
	private LinearLayout llBack;
	
	private Button btPlus;
	private Button btMinus;
	private Button btPlay;

	private ListView listView;

	/**
	 * Device type bytes of the controller; together with the folder name "timer" they choose the
	 * directory used to list, import and export files.
	 */
	private byte[] deviceType;
	/**
	 * Backing list for the adapter; the adapter holds its own reference, so any reassignment of
	 * this field must be followed by adapter.setData, as the query callback does.
	 */
	private List<TimerEntity> data;
	private TimerListViewAdapter adapter;
	/**
	 * Holds the entry most recently removed by the minus button.
	 */
	private TimerEntity lastList;

	/**
	 * Names of saved timer files, filled from the directory in initView and extended on each
	 * export; used to refuse duplicate export names and passed to the import dialog.
	 */
	private List<String> fileNameList ;
	private ModeListRgbImportFileDialog importFileDialog;
	private ModeListRgbExportFileDialog exportFileDialog;
	
	private MyPopupWindow myPopupWindow;
	
	/**
	 * Position in ApplicationUtil.controllersList, resolved to currentController in
	 * onActivityCreated.
	 */
	private int controllerIndex;// 控制器的索引
	private SkyDanceController currentController;// 当前正在使用的控制器	
	
	/**
	 * Both bytes are passed unchanged to setMode by playTimerPattern.
	 */
	private byte TimerMode = 0;
	private byte TimerModeValue = -16;

	
	@SuppressLint("ValidFragment")
	public TimerFragment(int controllerIndex) {
		this.controllerIndex = controllerIndex;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout; views are looked up later in initView, once onActivityCreated
		// runs.
		view = inflater.inflate(R.layout.timer, container, false);
		context = this.getActivity();
		return view;
	}

	@Override
	public void onDestroy() {
		// The controller is held in ApplicationUtil.controllersList rather than by this fragment,
		// so its listeners are removed here to stop callbacks into a destroyed fragment;
		// playListener can be removed because playTimerPattern creates that object once and reuses
		// it.
		currentController.removeOnDeviceInfoChangedListener(deviceInfoChangedListener);
		currentController.removeOnDeviceInfoChangedListener(playListener);
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The controller must be resolved before initView, which needs deviceType to find the
		// timer file directory.
		currentController = ApplicationUtil.controllersList.get(controllerIndex);
		deviceType = currentController.getDeviceInfo().deviceType;
		/**
		 * 以Controller中的数据为list的数据源
		 */
		data = currentController.timerData;
		// With a null timerData the fragment works on a fresh list that the controller does not
		// hold until setPartermTimer passes it over.
		if(data==null){
			data = new ArrayList<TimerEntity>();
		}
		initView();
		initData();		
	}
	
	void initView() {
		
		// Created on the main thread here, so Runnables posted from controller callbacks and
		// timers run on the UI thread.
		uiHandler = new Handler();
		loadingDataDialog = CustomProgressDialog.show(context, false,getResources().getString(R.string.loading_data));
		readingDataDialog = CustomProgressDialog.show(context, false,getResources().getString(R.string.reading_data));
		
		fileNameList = new ArrayList<String>();
		// Existing file names are copied into fileNameList; a null directory or a null file list
		// leaves it empty.
		String dirPath = FileUtil.getDirPath(deviceType, "timer");
		if(dirPath != null){
			List<String> filesList = FileUtil.getFileNames(dirPath);
			if(filesList != null){
				if(filesList.size() > 0){
					for (int j = 0; j < filesList.size(); j++) {
						fileNameList.add(filesList.get(j));
					}
				}
			}
		}
		
		llOverflow= (LinearLayout) view.findViewById(R.id.timer_linearlayout_overflow);
		llOverflow.setOnClickListener(this);
		
		llBack= (LinearLayout) view.findViewById(R.id.timer_linearlayout_back);
		llBack.setOnClickListener(this);
		
		btPlay = (Button) view.findViewById(R.id.timer_button_play);
		btPlay.setOnClickListener(this);
		
		btPlus = (Button) view.findViewById(R.id.timer_button_plus);
		btPlus.setOnClickListener(this);
		
		btMinus = (Button) view.findViewById(R.id.timer_button_minus);
		btMinus.setOnClickListener(this);

		// The list itself gets no item click listener; each row wires listeners on its own parts
		// in getView.
		listView = (ListView) view.findViewById(R.id.timer_listView);

	}

	/**
	 * 初始化列表的数据和界面
	 */
	private void initData() {
		// The adapter gets the same list object as data, so row edits and additions show after
		// notifyDataSetChanged without another setData.
		adapter = new TimerListViewAdapter(this.context);
		adapter.setData(data);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Dismisses dialog after time milliseconds. java.util.Timer runs its task on a background
	 * thread, so the task cancels its own timer to end that thread and posts the dismiss to
	 * handler; for example 10000 from the popup closes the reading dialog after ten seconds.
	 */
	private void setTimer(final Handler handler, final Dialog dialog, long time) {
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
		timer.schedule(task, time);
	}
	
	/**
	 * Popup item positions: 0 reads the timers from the controller, 1 imports from a file, 2
	 * exports to a file; the popup is dismissed after any tap.
	 */
	MyPopupWindow.OnSetItemClick onSetItemClick = new OnSetItemClick() {

		@Override
		public void setItemClick(ListView listView) {
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (position) {
					case 0:
						queryAndNotify();
						// The reading dialog is closed after ten seconds whether or not the query
						// callback has already dismissed it.
						setTimer(uiHandler, readingDataDialog, 10000);
						break;

					case 1:
						importDataFileFromSD();
						break;

					case 2:
						exportDataByFileToSD();
						break;
					}
					myPopupWindow.dismiss();
				}
			});
		}
	};
	
	/**
	 * Asks for a file name in a dialog and, when it is new, serializes the current list to that
	 * name plus ".out" in the timer directory.
	 */
	private void exportDataByFileToSD() {
		exportFileDialog = new ModeListRgbExportFileDialog(
				context, R.style.dialog);
		exportFileDialog
				.setOnGetFileName(new OnGetFileName() {

					@Override
					public void onGetFileName(
							String fileName) {
						// Names are compared exactly and without the ".out" suffix that the path
						// adds; a match shows a toast and writes nothing.
						if (fileNameList != null) {
							if (fileNameList.size() > 0) {
								/**
								 * 判断文件是否已经被创建了
								 */
								for (int i = 0; i < fileNameList
										.size(); i++) {
									if (fileName
											.equals(fileNameList
													.get(i))) {
										DisplayUtil
												.showToast(
														context,
														context
																.getResources()
																.getString(
																		R.string.file_already_exits));
										return;
									}
								}
							}
							// The name is recorded before the file is written and is not removed
							// afterwards, so a later export with the same name is refused.
							fileNameList.add(fileName);
							String outFilePath = FileUtil
									.setFilePath(
											deviceType,
											fileName
													+ ".out",
											"timer");// 设置文件输出路径
							// The whole current list is written, including edits not yet sent to
							// the controller.
							SerializableUtils.doSerialize(
									data, outFilePath);
							DisplayUtil
									.showToast(
											context,
											context.getResources()
													.getString(
															R.string.export_success));
						}
					}
				});
		exportFileDialog.show();
	}
	
	/**
	 * Lets the user choose a saved file and replaces the list contents with the entries read back
	 * from "<name>.out".
	 */
	private void importDataFileFromSD() {
		importFileDialog = new ModeListRgbImportFileDialog(context,
				R.style.dialog, fileNameList, "timer", deviceType);
		importFileDialog
				.setOnGetChoosedFileName(new OnGetChoosedFileName() {

					@Override
					public void onGetChoosedFileName(
							String choosedFileName) {
						String inFilePath = FileUtil
								.getFilePath(deviceType,
										choosedFileName
												+ ".out",
										"timer");
						List<TimerEntity> mList = (List<TimerEntity>) SerializableUtils
								.deSerialize(inFilePath);
						// A null or empty result leaves the list unchanged and shows no toast;
						// otherwise entries replace the contents of data in place, so a controller
						// list that is the same object sees them too.
						if (mList != null && mList.size() > 0) {
							data.clear();
							for (int i = 0; i < mList.size(); i++) {
								data.add(mList.get(i));
							}
							adapter.setData(data);
							adapter.notifyDataSetChanged();
							DisplayUtil
									.showToast(
											context,
											context.getResources()
													.getString(
															R.string.import_success));
						}
					}
				});
		importFileDialog.show();
	}
	
	/**
	 * 当前模式列表写入到控制器中
	 */
	private void loadDataToController() {
		// The flag lets only the first CMD_PATTERM_TIMER_SETTING reply show a toast; both branches
		// set it, so later replies only dismiss the dialog. A new listener object is added on
		// every call.
		loadDataIsSuccess = false;
		/**
		 * 顯示進度dialog
		 */
		loadingDataDialog.show();
		/**
		 * 將數據保存到當前的控制器中
		 */
		currentController.setPartermTimer(data);
		currentController
				.addOnDeviceInfoChangedListener(new OnDeviceInfoChangedListener() {

					@Override
					public void onDeviceInfoChanged(Device device,
							byte cmdName) {
						SkyDanceController controller = (SkyDanceController) device;
						if (cmdName == SkyDanceCmdContants.CMD_PATTERM_TIMER_SETTING) {
							loadingDataDialog.dismiss();
							if (!loadDataIsSuccess) {
								if (controller.timerPattermSettingIsSuccess) {
									loadDataIsSuccess = true;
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
									loadDataIsSuccess = true;
									uiHandler.post(new Runnable() {

										@Override
										public void run() {
											DisplayUtil
													.showToast(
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
	 * Handles only CMD_PATTERM_TIMER_QUERY replies started by queryAndNotify; every such reply
	 * closes the reading dialog, but list and toast work happens only once the controller marks
	 * the query finished.
	 */
	private OnDeviceInfoChangedListener deviceInfoChangedListener = new OnDeviceInfoChangedListener() {
		@Override
		public void onDeviceInfoChanged(Device device, byte cmdName) {
			SkyDanceController controller = (SkyDanceController) device;
			if (cmdName == SkyDanceCmdContants.CMD_PATTERM_TIMER_QUERY) {
				readingDataDialog.dismiss();
				// The finished flag is reset right away, so further notifications for the same
				// read change nothing beyond the dialog; queryAndNotify also resets it before
				// sending.
				if (controller.isTimerQueryFinished) {
					controller.isTimerQueryFinished = false;
					if (controller.timerPattermQueryIsSuccess) {
						uiHandler.post(new Runnable() {

							@Override
							public void run() {
								// data is pointed at the controller's list and handed to the
								// adapter again, because the adapter keeps its own reference.
								data = controller.timerData;
								adapter.setData(data);
								adapter.notifyDataSetChanged();
								
								DisplayUtil.showToast(context, context
										.getResources()
										.getString(R.string.read_success));
							}
						});
					} else {
						uiHandler.post(new Runnable() {

							@Override
							public void run() {
								DisplayUtil.showToast(context, context
										.getResources()
										.getString(R.string.read_fail));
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

	/**
	 * Clears the controller's timer list, shows the reading dialog, sends a timer query and
	 * registers deviceInfoChangedListener to receive the result.
	 */
	private void queryAndNotify() {
		currentController.isTimerQueryFinished = false;
		int size = currentController.timerData
				.size();
		if (size > 0) {
			// The cleared list shows on screen only when data is that same object;
			// notifyDataSetChanged redraws the empty state while the read runs.
			currentController.timerData.clear();
			adapter.notifyDataSetChanged();
		}
		readingDataDialog.show();
		byte queryType = 1;
		if (currentController != null) {
			currentController.queryPattermTimer(queryType);	
		}

		// The listener is the same field object on every call and is removed in onDestroy.
		currentController
				.addOnDeviceInfoChangedListener(deviceInfoChangedListener);
	}
	
	/**
	 * Copies the names into an array and stores it under "timerlist_filename_array"; an empty list
	 * stores null and a null list stores nothing.
	 */
	public void saveDataToSharedPreference(List<String> fileNameList) {
		if (fileNameList != null) {
			if (fileNameList.size() > 0) {
				String[] fileNamesArray = new String[fileNameList.size()];
				// 向数组中添加数据
				for (int i = 0; i < fileNameList.size(); i++) {
					fileNamesArray[i] = fileNameList.get(i);
				}
				// 数据保存
				SharedPreferenceUtil.saveFileNamesToSharedPreference(
						context, fileNamesArray, "timerlist_filename_array");
			} else {
				SharedPreferenceUtil.saveFileNamesToSharedPreference(
						context, null, "timerlist_filename_array");
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.timer_linearlayout_back:
			// Back finishes the whole host activity, not only this fragment.
			getActivity().finish();
			break;
		case R.id.timer_linearlayout_overflow:
			// A new three-item popup is built on every tap; onSetItemClick attaches the item
			// handler to its list.
			myPopupWindow = new MyPopupWindow(context, onSetItemClick ,3);
			myPopupWindow.show(view);
			break;
		case R.id.timer_button_plus:
			TimerEntity timerEntity = new TimerEntity();
			// A fresh boolean[7] has every day unset, and it gives setDays the seven elements it
			// reads.
			boolean[] week = new boolean[7];
			timerEntity.setDays(week);
			timerEntity.setEvent("Mode1");
			// The count follows the current size; for example with three entries the new one gets
			// 4, is appended and the list scrolls to position 3.
			timerEntity.setCount(data.size() + 1);
			timerEntity.setOnOff(false);
			timerEntity.setStartHour(0);
			timerEntity.setStartMinute(0);
			timerEntity.setEndHour(0);
			timerEntity.setEndMinute(0);
			// At most ten entries: with ten present the entry is built but discarded.
			if (data.size() < 10) {
				data.add(timerEntity);
				adapter.notifyDataSetChanged();
				int position = data.size();
				listView.setSelection(position - 1);
			}
			break;
		case R.id.timer_button_minus:
			// Removes only the last entry; an empty list is left alone.
			if (data.size() > 0) {
				lastList = data.get(data.size() - 1);
				data.remove(lastList);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.timer_button_play:
			playTimerPattern();
			break;
			default:
				break;
		}
	}

	/**
	 * Binds each TimerEntity of data to a row and writes changes from the row's dialogs and toggle
	 * straight back into the entry at that position.
	 */
	public class TimerListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private TimerEventSelectDialog dialog;

		/**
		 * Scratch fields written on each getView call; entity holds the entry being bound.
		 */
		private String events;
		private Context context;
		public List<TimerEntity> data;
		private TimerEntity entity;

		public void setData(List<TimerEntity> data) {
			this.data = data;
		}

		public TimerListViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// A null list reports zero rows, so no row is requested before setData supplies a
			// list.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh holder is filled only for a newly inflated row; recycled rows replace it
			// with the holder stored in their tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.timer_listview_item,
						parent, false);

				holder.event = (LinearLayout) convertView.findViewById(R.id.event);
				holder.id = (TextView) convertView.findViewById(R.id.id);
				holder.week1 = (TextView) convertView.findViewById(R.id.week1);
				holder.week2 = (TextView) convertView.findViewById(R.id.week2);
				holder.week3 = (TextView) convertView.findViewById(R.id.week3);
				holder.week4 = (TextView) convertView.findViewById(R.id.week4);
				holder.week5 = (TextView) convertView.findViewById(R.id.week5);
				holder.week6 = (TextView) convertView.findViewById(R.id.week6);
				holder.week7 = (TextView) convertView.findViewById(R.id.week7);
				holder.timeFrom = (TextView) convertView.findViewById(R.id.timeFrom);
				holder.timeTo = (TextView) convertView.findViewById(R.id.timeTo);
				holder.button = (ToggleButton) convertView.findViewById(R.id.button);
				holder.timeSet = (LinearLayout) convertView.findViewById(R.id.timeSet);
				holder.eventBtn = (TextView) convertView.findViewById(R.id.eventBtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			/**
			 * 为button设置tag
			 */
			final List<Object> buttonList = new ArrayList<Object>();
			buttonList.add(holder.button);
			buttonList.add(position);
			holder.button.setTag(buttonList);

			/**
			 * 为eventBtn设置tag
			 */
			final List<Object> eventList = new ArrayList<Object>();
			eventList.add(holder.eventBtn);
			eventList.add(position);
			// This tag goes on the event layout, which receives the click, but its first element
			// is the eventBtn text view that a selection updates.
			holder.event.setTag(eventList);

			/**
			 * 为timeSet设置tag
			 */
			final List<Object> weekList = new ArrayList<Object>();
			weekList.add(holder);
			weekList.add(position);
			holder.timeSet.setTag(weekList);

			entity = data.get(position);

			boolean[] days = entity.getDays();
			setDays(holder, days);

			final int startHour = entity.getStartHour();
			final int startMinute = entity.getStartMinute();
			// Hours and minutes are padded to two digits, so 7 and 5 display as "07:05".
			String hour = startHour < 10 ? ("0" + startHour) : String
					.valueOf(startHour);
			String minute = startMinute < 10 ? ("0" + startMinute) : String
					.valueOf(startMinute);
			String timeF = hour + ":" + minute;
			holder.timeFrom.setText(timeF);

			final int endHour = entity.getEndHour();
			final int endMinute = entity.getEndMinute();
			String hour2 = endHour < 10 ? ("0" + endHour) : String
					.valueOf(endHour);
			String minute2 = endMinute < 10 ? ("0" + endMinute) : String
					.valueOf(endMinute);
			String timeT = hour2 + ":" + minute2;
			holder.timeTo.setText(timeT);

			events = entity.getEvent();
			holder.eventBtn.setText(events);

			boolean isOnOff = entity.isOnOff();
			holder.button.setChecked(isOnOff);

			holder.id.setText(String.valueOf(position + 1));
			
			// Each tap opens a new event dialog for this device type; the chosen event updates the
			// row text and the stored entry.
			holder.event.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {

					dialog = new TimerEventSelectDialog(context,
							R.style.fullScreenDialog, deviceType);
					dialog.show();

					dialog.setOnGridViewItemSelected(new OnGridViewItemSelected() {
						
						@Override
						public void onItemSelected(String event) {
							List<Object> list = (List<Object>) v.getTag();
							TextView eventBtn = (TextView) list.get(0);
							int position = (Integer) list.get(1);
							eventBtn.setText(event);
							data.get(position).setEvent(event);
						}
					});
				}
			});
			
			// The dialog starts from the times captured at this bind and the entry's current day
			// flags.
			holder.timeSet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					TimerTimeSelectDialog dialog2 = new TimerTimeSelectDialog(
							context, R.style.fullScreenDialog, data.get(
									position).getDays(), startHour,
							startMinute, endHour, endMinute);
					dialog2.show();
					dialog2.setOnTimerTimeSelected(new TimerTimeSelectDialog.OnTimerTimeSelected() {

						@Override
						public void onTimeSelected(TimerEntity entity) {
							
							List<Object> list = (List<Object>) v.getTag();
							ViewHolder holder = (ViewHolder) list.get(0);
							int position = (Integer) list.get(1);
							// These texts are set without padding, e.g. "7:5";
							// notifyDataSetChanged below makes the list rebind its rows, which
							// rewrites them padded.
							holder.timeFrom.setText(entity.getStartHour() + ":" + entity.getStartMinute());
							holder.timeTo.setText(entity.getEndHour() + ":" + entity.getEndMinute());
							boolean[] days = entity.getDays();
							setDays(holder, days);
							
							// Fields are copied onto the stored entry instead of replacing it, so
							// the list keeps the same object.
							data.get(position).setTimeFrom(entity.getTimeFrom());
							data.get(position).setStartHour(entity.getStartHour());
							data.get(position).setStartMinute(entity.getStartMinute());
							
							data.get(position).setEndHour(entity.getEndHour());
							data.get(position).setEndMinute(entity.getEndMinute());
							data.get(position).setTimeTo(entity.getTimeTo());
							data.get(position).setDays(entity.getDays());
							data.get(position).setShouldMove2Next(entity.isShouldMove2Next());
							
							notifyDataSetChanged();
						}
					});
				}
			});


			// The toggle has already flipped its checked state; only the entry's on/off flag is
			// updated to match.
			holder.button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					List<Object> list = (List<Object>) v.getTag();
					ToggleButton button = (ToggleButton) list.get(0);
					int position = (Integer) list.get(1);
					boolean checked = button.isChecked();
					data.get(position).setOnOff(checked);
				}
			});

			return convertView;
		}

		/**
		 * Colors each weekday label black when its flag is set and gray otherwise. days[0] drives
		 * week7 and days[1] to days[6] drive week1 to week6, so the array needs at least seven
		 * elements.
		 */
		private void setDays(ViewHolder holder, boolean[] days) {

			if (days[0]) {
				holder.week7.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				holder.week7.setTextColor(context.getResources().getColor(
						R.color.gray));
			}
			if (days[1]) {
				holder.week1.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				holder.week1.setTextColor(context.getResources().getColor(
						R.color.gray));
			}

			if (days[2]) {
				holder.week2.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				holder.week2.setTextColor(context.getResources().getColor(
						R.color.gray));
			}
			if (days[3]) {
				holder.week3.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				holder.week3.setTextColor(context.getResources().getColor(
						R.color.gray));
			}
			if (days[4]) {
				holder.week4.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				holder.week4.setTextColor(context.getResources().getColor(
						R.color.gray));
			}
			if (days[5]) {
				holder.week5.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				holder.week5.setTextColor(context.getResources().getColor(
						R.color.gray));
			}
			if (days[6]) {
				holder.week6.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				holder.week6.setTextColor(context.getResources().getColor(
						R.color.gray));
			}
		}

		/**
		 * Views of one row, found once per inflated view and kept in its tag.
		 */
		private class ViewHolder {
			TextView id;
			TextView week1;
			TextView week2;
			TextView week3;
			TextView week4;
			TextView week5;
			TextView week6;
			TextView week7;
			TextView timeFrom;
			TextView timeTo;
			ToggleButton button;
			LinearLayout timeSet;
			LinearLayout event;
			TextView eventBtn;
		}
	}
	
	/**
	 * 是否加载数据到控制器成功
	 */
	private boolean loadDataIsSuccess = false;
	/**
	 * 播放定时模式是否成功
	 */
	private boolean playTimerPatternIsSuccess = false;
	/**
	 * Created lazily by playTimerPattern and reused, so onDestroy can remove the same object.
	 */
	private OnDeviceInfoChangedListener playListener;
	
	private void playTimerPattern() {
		// Reset per play so only the first CMD_MODE_SETTING reply after this call shows a toast;
		// both branches set it afterwards.
		playTimerPatternIsSuccess = false;
		/**
		 * 顯示進度dialog
		 */
		loadingDataDialog.show();
		/**
		 * 將數據保存到當前的控制器中
		 */
		currentController.setPartermTimer(data);
		// The list is handed to the controller before the mode is set, and both mode bytes come
		// from the fields unchanged.
		currentController.setMode(TimerMode, TimerModeValue);
		if (playListener == null) {
		playListener = new OnDeviceInfoChangedListener() {

					@Override
					public void onDeviceInfoChanged(Device device,
							byte cmdName) {
						SkyDanceController controller = (SkyDanceController) device;
						// Only mode-setting replies are handled, and every one closes the loading
						// dialog.
						if (cmdName == SkyDanceCmdContants.CMD_MODE_SETTING) {
							loadingDataDialog.dismiss();
							if (!playTimerPatternIsSuccess) {
								if (controller.modeSettingIsSettingSuccess) {
									playTimerPatternIsSuccess = true;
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
									playTimerPatternIsSuccess = true;
									uiHandler.post(new Runnable() {

										@Override
										public void run() {
											DisplayUtil
													.showToast(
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
		// The listener is added on every play call, reusing the single object created above.
		currentController.addOnDeviceInfoChangedListener(playListener);
	}

}

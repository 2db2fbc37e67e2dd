/*
 * Lets the user set a 0–255 brightness for up to 252 lamp slots and streams every change to a
 * SkyDanceController. Lamps are shown 36 at a time on seven pages in a six-column grid. Values
 * live in brightnessArray, indexed by the global position (page - 1) * 36 + cell. Each seek bar
 * move writes the single tapped lamp, the whole current page or the multi-select list, copies the
 * array into the caller's entities, rebuilds the grid and sends the first 240 values. Paging, the
 * two toggles and cell taps all end in initData, which rebuilds the adapter from the current page
 * and the selection fields. OK copies the array into the entities again and hands them to the
 * listener.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.entity.ModeDialogSingleGridViewItemEntity;
import com.soldanix.halo.R;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.view.CustomGridView;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.ArrayList;
import java.util.List;

public class ModeDimmDmxDialog extends Dialog {

	/**
	 * The caller's list, held by reference. The seek bar and OK write brightness back into these
	 * objects, and each entry's getId is what a cell shows and what selections are matched
	 * against.
	 */
	private List<ModeDialogSingleGridViewItemEntity> entities;
	/**
	 * Working brightness per global lamp index, sized 36 * 7 = 252. The constructor fills it from
	 * the entities, so a list longer than 252 throws ArrayIndexOutOfBoundsException there. Slots
	 * at or past entities.size() can still be written by select-all but are never copied back.
	 */
	private int[] brightnessArray;
	private Context context;
	private CustomGridView gv;
	private TextView ok;
	private TextView cancel;
	private ModeDim8ToDim24GridviewAdapter adapter;
	private TextView tvProgress;
	/**
	 * Cells per page. For example, cell 5 on page 2 is global index (2 - 1) * 36 + 5 = 41.
	 */
	private static final int lampTotalCount = 36;
	private SeekBar seekBar;
	/**
	 * Zero-based global index of the single-selected lamp. It starts at 0, so before any tap the
	 * grid highlights the entry whose id is 1 and the seek bar edits index 0.
	 */
	private int danXuanIndex;
	/**
	 * When this flag or the next one is true, no single selection is active: in single mode the
	 * grid highlights nothing and the seek bar only shows a toast. Page changes and switching a
	 * toggle off set them; tapping a cell in single mode clears both.
	 */
	private boolean isClickCancelMultiSelect;
	private boolean isClickCancelSelectAll;

	/**
	 * One-based global indices stored as strings and compared with each cell's lamp-number text.
	 * Taps append without a duplicate check; a repeated index just rewrites the same slot.
	 */
	private List<String> mulitSelectLampIndexList;
	private boolean isSelectAll;
	private boolean isMulitSelect;
	/**
	 * Whether a cell has been tapped since multi-select was last switched on. While false, the
	 * seek bar only shows a toast in multi-select mode.
	 */
	private boolean multiSelectIsSelectItem;
	private ToggleButton tbMultiSelect;
	private ToggleButton tbSelectAll;
	private OnBrightnessValueChangedListener onBrightnessValueChangedListener = null;
	private SkyDanceController baseController, subController;
	/**
	 * True when frames go to subController instead of baseController.
	 */
	private boolean isWifiRelayController;
	
	// 返回
	private LinearLayout back;
	// 向后翻页
	private ImageView iv_page_forward;
	// 向前翻页
	private ImageView iv_page_back;
	/**
	 * One-based page on screen, pulled back into 1..7 by the paging handlers.
	 */
	private int currentPage = 1;
	private static final int dim24AndDimmDmxColumns = 6;
	//总共7页
	private  int totalPages = 7;
	
	private TextView tv_page1;
	private TextView tv_page2;
	private TextView tv_page3;
	private TextView tv_page4;
	private TextView tv_page5;
	private TextView tv_page6;
	private TextView tv_page7;

	public interface OnBrightnessValueChangedListener {
		void onDialogBrightnessChanged(
				List<ModeDialogSingleGridViewItemEntity> entities);
	}

	public void setOnBrightnessValueChangedListener(
			OnBrightnessValueChangedListener onBrightnessValueChangedListener) {
		this.onBrightnessValueChangedListener = onBrightnessValueChangedListener;
	}

	/**
	 * ApplicationUtil.controllersList must contain controllerIndex, and for the relay case
	 * baseController.subDevices must contain subControllerIndex, or the get calls throw.
	 */
	public ModeDimmDmxDialog(Context context, int theme,
			List<ModeDialogSingleGridViewItemEntity> gridViewItemEntityList,
			int controllerIndex, int subControllerIndex) {
		super(context, theme);
		getContext().setTheme(R.style.TimerTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		baseController = ApplicationUtil.controllersList.get(controllerIndex);
		// Controllers reporting this base type are driven through one of their sub-devices.
		if (baseController.getBaseType() == -64) {
			subController = (SkyDanceController) baseController.subDevices
					.get(subControllerIndex);
			isWifiRelayController = true;
		}
		// 存放选中的索引
		mulitSelectLampIndexList = new ArrayList<String>();
		this.context = context;
		entities = gridViewItemEntityList;
		brightnessArray = new int[36 * totalPages];
		// Seeds the working array from the entities' current brightness, in list order.
		for (int i = 0; i < gridViewItemEntityList.size(); i++) {
			brightnessArray[i] = gridViewItemEntityList.get(i).getBrightnessValue();
		}
		setContentView(R.layout.mode_dimmdmx_dialog);
		gv = (CustomGridView) findViewById(R.id.gv_mode_dialog);
		gv.setNumColumns(dim24AndDimmDmxColumns);

		cancel = (TextView) findViewById(R.id.bt_mode_dialog_cancel);
		ok = (TextView) findViewById(R.id.bt_mode_dialog_ok);
		seekBar = (SeekBar) findViewById(R.id.seekBar_mode_dim8);
		tvProgress = (TextView) findViewById(R.id.tv_mode_dim8_seekbar_progress);
		tbMultiSelect = (ToggleButton) findViewById(R.id.tb_multiselect_dim8);
		tbSelectAll = (ToggleButton) findViewById(R.id.tb_selectall_dim8);
		
		back = (LinearLayout) findViewById(R.id.ll_back);
		iv_page_forward = (ImageView) findViewById(R.id.iv_page_forward);
		iv_page_back = (ImageView) findViewById(R.id.iv_page_back);
		
		tv_page1 = (TextView) findViewById(R.id.tv_page1);
		tv_page2 = (TextView) findViewById(R.id.tv_page2);
		tv_page3 = (TextView) findViewById(R.id.tv_page3);
		tv_page4 = (TextView) findViewById(R.id.tv_page4);
		tv_page5 = (TextView) findViewById(R.id.tv_page5);
		tv_page6 = (TextView) findViewById(R.id.tv_page6);
		tv_page7 = (TextView) findViewById(R.id.tv_page7);

		// Must run after the toggles are bound, because initData reads their checked state, and
		// before any listener fires so the first page shows at once.
		initData();

		// 向后翻页
		iv_page_forward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Advances first and clamps afterwards, so a tap on page 7 still rebuilds page 7
				// and only adds a toast.
				currentPage = currentPage + 1;
				tbMultiSelect.setChecked(false);
				tbSelectAll.setChecked(false);
				tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);

				// The toggles are unchecked and both flags set, so nothing on the new page looks
				// selected and the seek bar changes nothing until a cell is tapped.
				isClickCancelMultiSelect = true;
				isClickCancelSelectAll = true;
				if (currentPage <= 7) { // 当前页面的标识
					// Recolours the page label whose text equals the new number. The clamped
					// branch skips this because that label is already current.
					changePageNumerColor(currentPage + "");
					initData();
				} else {
					currentPage = 7;
					initData();
					DisplayUtil.showToast(context, "已是最后一页");
				}
			}
		});

		// 向前翻页
		iv_page_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the forward handler: it steps back, resets the selection state, then
				// clamps to page 1 with a toast.
				currentPage = currentPage - 1;

				tbMultiSelect.setChecked(false);
				tbSelectAll.setChecked(false);
				tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);

				isClickCancelMultiSelect = true;
				isClickCancelSelectAll = true;
				if (currentPage >= 1) {
					changePageNumerColor(currentPage + "");
					initData();
				} else {
					currentPage = 1;
					initData();
					DisplayUtil.showToast(context, "已是第一页");
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies only indices below entities.size(). Slots past the list, such as those
				// that select-all writes on a short last page, are dropped.
				for (int i = 0; i < brightnessArray.length; i++) {
					if (i < entities.size()) {
						entities.get(i).setBrightnessValue(brightnessArray[i]);
					}
				}

				// A listener must be set before OK is tapped, otherwise this throws
				// NullPointerException.
				onBrightnessValueChangedListener
						.onDialogBrightnessChanged(entities);
				dismiss();
			}
		});

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 多选
				if (isMulitSelect) {
					// Stores the one-based global index, e.g. page 2, cell 0 is stored as "37".
					// Any tap in multi mode counts as a selection made.
					multiSelectIsSelectItem = true;
					// 添加选中的索引
					mulitSelectLampIndexList.add(String
							.valueOf((currentPage-1)*lampTotalCount + position + 1));
				} else if (!isMulitSelect && !isSelectAll) {
					// Single mode. In select-all mode neither branch runs and the tap only redraws
					// the grid.
					multiSelectIsSelectItem = false;
					// Zero-based, e.g. page 3, cell 10 gives 2 * 36 + 10 = 82.
					danXuanIndex = (currentPage-1)*lampTotalCount + position;
					isClickCancelMultiSelect = false;
					isClickCancelSelectAll = false;
				}

				// Rebuilds the adapter so the highlight follows the new selection.
				initData();
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Shows the percentage. The next statement scales it to 0–255 with integer
				// division: 50 gives 12750 / 100 = 127, and 100 gives 255.
				tvProgress.setText(progress + "%");
				// 百分比换算为0-255的亮度
				int brightness = seekBar.getProgress()
						* 255 / 100;
				// Single mode writes only danXuanIndex, and only after a cell has been tapped
				// since the last reset.
				if (!isSelectAll && !isMulitSelect) {
					if (isClickCancelMultiSelect || isClickCancelSelectAll) {
						DisplayUtil.showToast(context, "请选择灯具");
					} else {
						brightnessArray[danXuanIndex] = brightness;
					}
				}

				if (isSelectAll) {
					// Covers all 36 slots of the page even past the entity count, e.g. page 7
					// writes indices 216 to 251.
					for (int i = (currentPage-1)*lampTotalCount; i < currentPage*lampTotalCount; i++) {
						brightnessArray[i] = brightness;
					}
				}

				if (isMulitSelect) {
					// 判断GradViewItem是否选中
					if (!multiSelectIsSelectItem) {
						DisplayUtil.showToast(context, "请选择灯具");
					} else {

						for (String index : mulitSelectLampIndexList) {
							// The list holds one-based indices, hence the - 1.
							brightnessArray[Integer.parseInt(index) - 1 ] = brightness;//多选与硬件索引一致
						}
					}
				}

				// The caller's entities are updated on every move, not only when OK is tapped.
				for (int i = 0; i < brightnessArray.length; i++) {
					if (i < entities.size()) {
						entities.get(i).setBrightnessValue(brightnessArray[i]);
					}
				}
				// Redraws the grid so the brightness numbers show the new value.
				initData();
				// Sends the whole array on every progress change, not just when the drag stops.
				if (isWifiRelayController) {
					setStaticColor_8_24(subController, brightnessArray);
				} else {
					setStaticColor_8_24(baseController, brightnessArray);
				}
			}
		});

		tbMultiSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A ToggleButton flips its state before calling the click listener, so this is the
				// state after the tap.
				boolean isChecked = tbMultiSelect.isChecked();
				if (isChecked) {
						// Keeps the two modes mutually exclusive. Clearing the list starts each
						// multi-select session empty.
						tbSelectAll.setChecked(false);
						mulitSelectLampIndexList.clear();
					tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
					tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
					multiSelectIsSelectItem = false;

				} else {
					tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
					 // Switching multi-select off leaves no single selection, so the grid shows no
					 // highlight until a cell is tapped.
					 isClickCancelMultiSelect = true;
				}
				initData();
			}
		});
		tbSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = tbSelectAll.isChecked();
				if (isChecked) {
					// The multi-select list is kept here; it is cleared only when multi-select is
					// switched on again.
					tbMultiSelect.setChecked(false);
					tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
					tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				}else {
					// Also resets the multi-select tap flag, so returning to multi mode needs a
					// fresh tap.
					multiSelectIsSelectItem = false;
					tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
					isClickCancelSelectAll = true;
				}
				initData();
			}
		});
	}

	/**
	 * Sends arr[0..119] as frame 0 and arr[120..239] as frame 1, reusing one 120-slot buffer. arr
	 * must hold at least 240 values; entries 240 to 251 are never sent.
	 */
	private void setStaticColor_8_24(SkyDanceController controller, int[] arr) {
		int[] sendArr = new int[120];
		System.arraycopy(arr, 0, sendArr, 0, 120);
		controller.setStaticColor_8_24(0, sendArr);
		System.arraycopy(arr, 120, sendArr, 0, 120);
		controller.setStaticColor_8_24(1, sendArr);
	}

	public void initData() {
		// Caches the toggle states that the item-click and seek-bar handlers branch on.
		isSelectAll = tbSelectAll.isChecked();
		isMulitSelect = tbMultiSelect.isChecked();
		List<ModeDialogSingleGridViewItemEntity> list = new ArrayList<ModeDialogSingleGridViewItemEntity>();
		// Takes the 36 entries of the current page, e.g. page 3 covers indices 72–107; page 7 of
		// 240 lamps stops at 240, as OK and the seek bar do.
		for (int i = (currentPage-1)*lampTotalCount; i < currentPage*lampTotalCount && i < entities.size(); i++) {
			list.add(entities.get(i));
		}
		// A new adapter each time, with copies of danXuanIndex and the mode flags but the same
		// multi-select list. The 5.5 sets cell height to screenWidth / 5.5, e.g. 1080 px gives
		// 196.
		adapter = new ModeDim8ToDim24GridviewAdapter(context, list,
				danXuanIndex, mulitSelectLampIndexList, isSelectAll,
				isMulitSelect, 5.5);
		gv.setAdapter(adapter);
	}
	/**
	 * 根据提供参数改变页数字的颜色
	 * @param currentPage
	 */
	public void changePageNumerColor(String currentPage) {

		// Matches the page by each label's trimmed text. If no label matches, every colour stays
		// as it was.
		if (tv_page1.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(context.getResources().getColor(
					R.color.nature_green));
			tv_page2.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page3.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page4.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page5.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page6.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page7.setTextColor(context.getResources().getColor(
					R.color.pagenumber));

		} else if (tv_page2.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page2.setTextColor(context.getResources().getColor(
					R.color.nature_green));
			tv_page3.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page4.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page5.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page6.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page7.setTextColor(context.getResources().getColor(
					R.color.pagenumber));

		} else if (tv_page3.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page2.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page3.setTextColor(context.getResources().getColor(
					R.color.nature_green));
			tv_page4.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page5.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page6.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page7.setTextColor(context.getResources().getColor(
					R.color.pagenumber));

		} else if (tv_page4.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page2.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page3.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page4.setTextColor(context.getResources().getColor(
					R.color.nature_green));
			tv_page5.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page6.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page7.setTextColor(context.getResources().getColor(
					R.color.pagenumber));

		} else if (tv_page5.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page2.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page3.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page4.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page5.setTextColor(context.getResources().getColor(
					R.color.nature_green));
			tv_page6.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page7.setTextColor(context.getResources().getColor(
					R.color.pagenumber));

		} else if (tv_page6.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page2.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page3.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page4.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page5.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page6.setTextColor(context.getResources().getColor(
					R.color.nature_green));
			tv_page7.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
		} else if (tv_page7.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page2.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page3.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page4.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page5.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page6.setTextColor(context.getResources().getColor(
					R.color.pagenumber));
			tv_page7.setTextColor(context.getResources().getColor(
					R.color.nature_green));
		}
	}

	/**
	 * An inner, non-static class, so getView reads the dialog's context and both cancel flags live
	 * rather than from its own fields.
	 */
	public class ModeDim8ToDim24GridviewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ModeDialogSingleGridViewItemEntity> entities;

		public void setEntities(
				List<ModeDialogSingleGridViewItemEntity> entities) {
			this.entities = entities;
		}

		private int danXuanIndex;

		private boolean isSelectAll;
		private boolean isMulitSelect;
		private List<String> mulitSelectLampIndexList;
		private double columns;

		/** 构造方法 */
		public ModeDim8ToDim24GridviewAdapter(Context context,
				List<ModeDialogSingleGridViewItemEntity> entities,
				int danXuanIndex, List<String> mulitSelectLampIndexList,
				boolean isSelectAll, boolean isMulitSelect, double columns) {
			this.entities = entities;
			inflater = LayoutInflater.from(context);
			this.danXuanIndex = danXuanIndex;
			this.mulitSelectLampIndexList = mulitSelectLampIndexList;
			this.isSelectAll = isSelectAll;
			this.isMulitSelect = isMulitSelect;
			this.columns = columns;
		}

		public int getCount() {
			// A null list shows as an empty grid; getItem has no such check.
			return entities == null ? 0 : entities.size();
		}

		public Object getItem(int position) {
			return entities.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a cell once and caches its two TextViews in the tag, so recycled views skip
			// findViewById.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.static_color_dim24_grid_view, null);
				holder.tv_lamp_number = (TextView) convertView
						.findViewById(R.id.tv_lamp_number);

				holder.tv_brightness_number = (TextView) convertView
						.findViewById(R.id.tv_brightness_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The displayed id is the text every selection check below compares against.
			// Highlights are therefore only correct when each entry's id equals its one-based
			// position in the full list.
			holder.tv_lamp_number.setText(String.valueOf(entities.get(position)
					.getId()));
			holder.tv_brightness_number.setText(String.valueOf(entities.get(
					position).getBrightnessValue()));

			//按列数(屏幕宽的等分)和屏幕宽设置单元格的高
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;

			// Set on every call so recycled cells take the current screen width, divided by the
			// columns value given to the constructor.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, (int) (screenWidth / columns)));

			// Select-all highlights every cell on the page regardless of the stored indices.
			if (isSelectAll) {
				convertView
						.setBackgroundResource(R.drawable.static_color_selected_bg_border);
			} else {
				if (isMulitSelect) {
					// Multi mode highlights a cell whose id text equals any stored index.
					if (mulitSelectLampIndexList.size() > 0) {
						for (int i = 0; i < mulitSelectLampIndexList.size(); i++) {
							if (holder.tv_lamp_number.getText().toString()
									.equals(mulitSelectLampIndexList.get(i))) {
								convertView
										.setBackgroundResource(R.drawable.static_color_selected_bg_border);
							}
						}
					}

				} else {
					// While either cancel flag is set, single mode highlights no cell.
					if (isClickCancelMultiSelect || isClickCancelSelectAll) {
						convertView.setBackgroundResource(R.drawable.bg_border);
					} else if (!isSelectAll && !isMulitSelect) {
						// Single mode highlights the cell whose id equals danXuanIndex + 1, for
						// example id 83 when danXuanIndex is 82.
						if (holder.tv_lamp_number
								.getText()
								.toString()
								.equals(String.valueOf(danXuanIndex + 1))) {
							convertView
									.setBackgroundResource(R.drawable.static_color_selected_bg_border);
						} else {
							convertView.setBackgroundResource(R.drawable.bg_border);
						}
					}
				}
			}

			return convertView;
		}

		final class ViewHolder {
			public TextView tv_lamp_number;
			public TextView tv_brightness_number;
		}
	}
}

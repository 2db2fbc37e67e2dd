/*
 * Shows a six-column grid of lamps, each with its number and brightness, and lets the user target
 * one lamp, a tapped set (multi-select toggle) or every lamp (select-all toggle) before dragging a
 * percentage seek bar. Each seek bar change scales the percentage to 0–255 and writes it into
 * brightnessArray for the targeted lamps, if any. It then copies the array into the entities,
 * rebuilds the grid adapter through initData and sends the whole array to the controller. The
 * toggles' checked state reaches the selection flags only through initData, so every listener
 * calls it after changing state. OK pushes the values to the registered listener; cancel just
 * closes.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

/**
 * @Fun 彩灯模式能调色的Dialog
 */
public class ModeDim24Dialog extends Dialog{

	private Context context;
	private OnBrightnessChangedListener brightnessChangedListener = null;
	/**
	 * Working brightness per lamp, 0–255, indexed by grid position; the whole array is sent to the
	 * controller on each seek bar change.
	 */
	private int[] brightnessArray;
	private List<ModeDialogSingleGridViewItemEntity> entities;
	// 单选的索引值
	private int danXuanIndex;
	// 判断是否多选
	private boolean isMulitSelect;
	/**
	 * Set once a lamp has been tapped in multi-select mode; until then the seek bar shows a prompt
	 * instead of writing multi-select brightness.
	 */
	private boolean multiSelectIsSelectItem;
	// 多选时，存储选中的灯的索引集合
	private List<String> mulitSelectLampIndexList = new ArrayList<String>();
	// 判断是否全选
	private boolean isSelectAll;
	// 判断是否点击取消了多选
	private boolean isClickCancelMultiSelect;
	/**
	 * Set when select-all is switched off; like isClickCancelMultiSelect, it blocks single-lamp
	 * writes and draws every cell unselected until a lamp is tapped.
	 */
	private boolean isClickCancelSelectAll;
	/* ================= dim24的属性 ================= */
	private static final int dim24AndDimmDmxColumns = 6;
	private CustomGridView gv;
	private TextView cancel;
	private TextView ok;
	private TextView tvProgress;
	private ToggleButton tbMultiSelect;
	private ToggleButton tbSelectAll;
	private SkyDanceController baseController;
	/** WiFi中继控制一个子设备对象 */
	private SkyDanceController subController;
	/** 判断是否是WiFi中继控制 */
	private boolean isWifiRelayController;
	private SeekBar seekBar;
	private ModeDim8ToDim24GridviewAdapter adapter;
	
	public ModeDim24Dialog(Context context, int theme, List<ModeDialogSingleGridViewItemEntity> gridViewItemEntityList, int controllerIndex, int subControllerIndex) {
		super(context, theme);
		this.context = context;
		// The controller is looked up by index in the shared list; for the relay type the
		// brightness commands go to subController instead.
		this.baseController = ApplicationUtil.controllersList.get(controllerIndex);
		// -64: WiFi中继控制器
		if (this.baseController.getBaseType() == -64) {
			subController = (SkyDanceController) this.baseController.subDevices.get(subControllerIndex);
			isWifiRelayController = true;
		}
		this.entities = gridViewItemEntityList;
		// Sized to the entity list so array index i always matches grid position i and entity i.
		brightnessArray = new int[gridViewItemEntityList.size()];
		for (int i = 0; i < gridViewItemEntityList.size(); i++) {
			brightnessArray[i] = gridViewItemEntityList.get(i).getBrightnessValue();
		}

		/*================== dim8~dim24气泡布局数据 ===================*/
		setContentView(R.layout.mode_dim8_12_16_24_dialog);
		//1.绑定界面控件
		gv = (CustomGridView) findViewById(R.id.gv_mode_dialog);
		// Only the column count comes from this constant; cell height in the adapter uses the
		// separate 5.5 divisor passed in initData.
		gv.setNumColumns(dim24AndDimmDmxColumns);
		cancel = (TextView) findViewById(R.id.bt_mode_dialog_cancel);
		ok = (TextView) findViewById(R.id.bt_mode_dialog_ok);
		seekBar = (SeekBar) findViewById(R.id.seekBar_mode_dim8);
		tvProgress = (TextView) findViewById(R.id.tv_mode_dim8_seekbar_progress);
		tbMultiSelect = (ToggleButton) findViewById(R.id.tb_multiselect_dim8);
		tbSelectAll = (ToggleButton) findViewById(R.id.tb_selectall_dim8);
		
		// Must run after both toggles are bound, since it reads their checked state into the
		// selection flags and creates the first adapter.
		initData();
		
		//2.设置事件
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Brightness is already copied into the entities on every seek bar change; this
				// repeats it before handing the list to the listener, which has to be set before
				// OK is pressed.
				for (int i = 0; i < brightnessArray.length; i++) {
					entities.get(i).setBrightnessValue(brightnessArray[i]);
				}
				adapter.setEntities(entities);
				adapter.notifyDataSetChanged();
				brightnessChangedListener.onDialogBrightnessChanged(entities);
				
				dismiss();
			}
		});
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// 点击多选按钮后（某灯选中）
				if (isMulitSelect) {
					// Positions are stored as 1-based strings so the adapter can compare them with
					// each cell's lamp-number text; tapping a lamp twice adds it twice, and
					// entries are cleared only when multi-select is switched on again.
					multiSelectIsSelectItem = true;
					mulitSelectLampIndexList.add(String.valueOf(position + 1));
				}
				else if (!isMulitSelect && !isSelectAll) {
					multiSelectIsSelectItem = false;
					danXuanIndex = position;
					isClickCancelMultiSelect = false;
					isClickCancelSelectAll = false;
				}
				
				// 刷新Adapter的视图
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

				tvProgress.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
				// Integer scaling of percent to 0–255: 50% gives 50*255/100 = 127, and 100% gives
				// 255.
				int brightness = seekBar.getProgress() * 255 / 100;
				// 单灯被选中，给这一个元素赋亮度值
				if (!isSelectAll && !isMulitSelect) {
					// After either toggle has been switched off, single-lamp mode writes nothing
					// until a lamp is tapped again, since danXuanIndex still holds the earlier
					// position.
					if (!isClickCancelMultiSelect && !isClickCancelSelectAll) {
						brightnessArray[danXuanIndex] = brightness;
					}
					else {
						DisplayUtil.showToast(context, "请选择灯具");
					}
				}
				
				// 全选（给所有的元素赋亮度值）
				if (isSelectAll) {
					for (int i = 0; i < brightnessArray.length; i++) {
						brightnessArray[i] = brightness;
					}
				}
					
				// 多选
				if (isMulitSelect) {
					if (multiSelectIsSelectItem) {
						for (String index : mulitSelectLampIndexList) {
							// Turns the stored 1-based lamp number back into an array index, e.g.
							// "3" becomes index 2.
							brightnessArray[Integer.parseInt(index) - 1] = brightness;
						}
					} else {
						DisplayUtil.showToast(context, "请选择灯具");
					}
				}
				
				// 发送亮度 从dialog传值给能调色
				for (int i = 0; i < brightnessArray.length; i++) {
					entities.get(i).setBrightnessValue(brightnessArray[i]);
				}
				initData();
				// The complete array is sent, including lamps that were not changed.
				if (isWifiRelayController) {
					subController.setStaticColor_8_24(brightnessArray);
				} else {
					baseController.setStaticColor_8_24(brightnessArray);
				}
				
			}
		});
		
		tbMultiSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching multi-select on forces select-all off and starts an empty selection;
				// switching it off sets the cancel flag, so neither single nor multi writes happen
				// until a lamp is tapped.
				boolean isChecked = tbMultiSelect.isChecked();
				if (isChecked) {
					tbSelectAll.setChecked(false);
					mulitSelectLampIndexList.clear();
					tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
					tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
					multiSelectIsSelectItem = false;
				} else {
					tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
					isClickCancelMultiSelect = true;
				}
				
				initData();
			}
		});
		
		tbSelectAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Select-all and multi-select are kept exclusive by unchecking the other toggle;
				// switching select-all off sets its own cancel flag.
				boolean isChecked = tbSelectAll.isChecked();
				if (isChecked) {
					tbMultiSelect.setChecked(false);
					tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
					tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				} else {
					multiSelectIsSelectItem = false;
					tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
					isClickCancelSelectAll = true;
				}
				
				initData();
			}
		});
	}
	
	public void setBrightnessChangedListener(OnBrightnessChangedListener brightnessChangedListener) {
		this.brightnessChangedListener = brightnessChangedListener;
	}
	
	/**
	 * Copies the toggle states into isSelectAll and isMulitSelect and replaces the grid adapter
	 * with one built from the current selection; the tap and seek bar handlers read these flags,
	 * so the flags match the toggles only after this runs.
	 */
	public void initData() {
		isSelectAll = tbSelectAll.isChecked();
		isMulitSelect = tbMultiSelect.isChecked();
		// The selection list is passed by reference, and 5.5 is the divisor the adapter uses for
		// cell height.
		adapter = new ModeDim8ToDim24GridviewAdapter(context, entities, 
				danXuanIndex, mulitSelectLampIndexList, isSelectAll, isMulitSelect, 5.5);
		gv.setAdapter(adapter);
	}
	
	/**
	 * Inner, non-static adapter: besides its own snapshot of the selection, it reads the dialog's
	 * context and both cancel flags directly.
	 */
	public class ModeDim8ToDim24GridviewAdapter extends BaseAdapter {

		private List<ModeDialogSingleGridViewItemEntity> entities;
		private LayoutInflater inflater;
		private int danXuanIndex;
		private List<String> mulitSelectLampIndexList;
		private boolean isSelectAll;
		private boolean isMulitSelect;
		/**
		 * Divisor applied to the screen width to get each cell's height, not a column count for
		 * the grid.
		 */
		private double columns;
		
		


		public void setEntities(List<ModeDialogSingleGridViewItemEntity> entities) {
			this.entities = entities;
		}


		public ModeDim8ToDim24GridviewAdapter(Context context, List<ModeDialogSingleGridViewItemEntity> entities, int danXuanIndex, 
				List<String> mulitSelectLampIndexList, boolean isSelectAll, boolean isMulitSelect, double columns) {
			this.entities = entities;
			this.inflater = LayoutInflater.from(context);
			this.danXuanIndex = danXuanIndex;
			this.mulitSelectLampIndexList = mulitSelectLampIndexList;
			this.isSelectAll = isSelectAll;
			this.isMulitSelect = isMulitSelect;
			this.columns = columns;
		}
		
		@Override
		public int getCount() {
			// A null list shows an empty grid.
			return entities == null ? 0 : entities.size();
		}

		@Override
		public Object getItem(int position) {
			return entities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			// View-holder reuse: new cells are inflated and tagged with their holder, and recycled
			// cells fetch the holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.static_color_dim24_grid_view, null);
				holder.tv_lamp_number = (TextView) convertView.findViewById(R.id.tv_lamp_number);
				holder.tv_brightness_number = (TextView) convertView.findViewById(R.id.tv_brightness_number);
				convertView.setTag(holder);	
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}		
			
			// 灯号
			holder.tv_lamp_number.setText(String.valueOf(entities.get(position).getId()));	
			// 亮度值
			holder.tv_brightness_number.setText(String.valueOf(entities.get(position).getBrightnessValue()));
			
			//获取屏幕宽度
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			
			//设置Item的宽高
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, (int) (screenWidth / columns)));
			// Background priority: select-all highlights every cell, multi-select highlights cells
			// whose lamp-number text is in the stored list, and otherwise the cancel flags or the
			// single index decide.
			if (isSelectAll) {
				convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
			}
			else if (isMulitSelect) {
				if (mulitSelectLampIndexList.size() > 0) {
					for (int i = 0; i < mulitSelectLampIndexList.size(); i++) {
						// Matching uses the text of the entity id, so it relies on ids equalling
						// position + 1 as stored by the tap handler.
						if (holder.tv_lamp_number.getText().toString().equals(mulitSelectLampIndexList.get(i))) {
							convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
						}
					}
				}
			}
			else {
				if (isClickCancelMultiSelect || isClickCancelSelectAll) {
					convertView.setBackgroundResource(R.drawable.bg_border);
				}
				else {
					if (!isSelectAll && !isMulitSelect) {
						// The single selection is compared the same way, as danXuanIndex + 1
						// against the lamp-number text; before any tap this highlights lamp 1.
						if (holder.tv_lamp_number.getText().toString().equals(String.valueOf(danXuanIndex + 1))) {
							convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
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

	/**
	 * Implemented by the caller to receive the entity list with updated brightness when OK is
	 * pressed.
	 */
	public interface OnBrightnessChangedListener {
		public void onDialogBrightnessChanged(List<ModeDialogSingleGridViewItemEntity> entities);
	}
}

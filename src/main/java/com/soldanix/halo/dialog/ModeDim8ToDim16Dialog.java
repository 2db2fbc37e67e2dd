/*
 * A dialog for editing the brightness of each lamp in a grid of lamp entries. It shows an 8, 12 or
 * 16 lamp layout and sends every seek bar change straight to a controller. The constructor copies
 * each entity's brightness into a working array, builds the grid and wires the listeners. The seek
 * bar then writes into that array for one selected lamp, for all lamps, or for the multi-selected
 * lamps, depending on the two toggle buttons. Each state change calls initData, which rereads the
 * toggles and builds a fresh adapter, so cell highlighting follows the shared selection fields. OK
 * writes the values back and hands the list to the registered listener.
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
 * DIM8/12/16/24 自定义dialog
 */
public class ModeDim8ToDim16Dialog extends Dialog {
	
	/**
	 * Grid column counts: 4 for 8 or 16 lamps and 3 for 12 lamps; any other size keeps the column
	 * count set by the layout.
	 */
	private static final int dim8AndDim16Columns=4;
	private static final int dim12Columns=3;
	private boolean isMulitSelect;
	private boolean isSelectAll;
	private OnBrightnessChangedEvent onBrightnessChangedEvent=null;
	private TextView cancel,ok,tvProgress;
	private Context context;
	private List<ModeDialogSingleGridViewItemEntity> entities;
	private CustomGridView gv;
	private ModeDim8ToDim24GridviewAdapter adapter;
	private ToggleButton tbMultiSelect,tbSelectAll;
	/**
	 * Zero-based position of the single-selected lamp; it starts at 0, so the first lamp is
	 * highlighted until another is clicked.
	 */
	private int danXuanIndex;
	/**
	 * Holds one-based lamp numbers as strings (position + 1). The adapter compares them with the
	 * cell's lamp-number text, and the seek bar handler parses them back into array indexes.
	 */
	private List<String> mulitSelectLampIndexList;
	/**
	 * Working brightness values on a 0 to 255 scale, indexed by entity position.
	 */
	private int[] brightnessArray;
	private SeekBar seekBar;
	/**
	 * The two cancel flags are set when a toggle is unchecked and cleared only by a lamp click in
	 * single-select mode. While either is set, a single-select seek bar move only shows a toast.
	 */
	private boolean multiSelectIsSelectItem,isClickCancelMultiSelect,isClickCancelSelectAll;
	private int size;
	private SkyDanceController baseController,subController;
	private boolean isWifiRelayController;
	
	public ModeDim8ToDim16Dialog(Context context, int theme,List<ModeDialogSingleGridViewItemEntity> gridViewItemEntityList,int controllerIndex,int subControllerIndex) {
		super(context, theme);
		// For base type -64, subControllerIndex picks a sub device, and that sub controller
		// receives the brightness writes instead of the base controller.
		baseController=ApplicationUtil.controllersList.get(controllerIndex);
		// base type -64: multi-port (wifi relay) controller
		if (baseController.getBaseType()==-64) {
			subController=(SkyDanceController) baseController.subDevices.get(subControllerIndex);
			isWifiRelayController=true;
		}
		mulitSelectLampIndexList = new ArrayList<String>();
		this.context = context;
		this.size=gridViewItemEntityList.size();
		entities=gridViewItemEntityList;
		brightnessArray=new int[gridViewItemEntityList.size()];
		for (int i = 0; i < gridViewItemEntityList.size(); i++) {
			brightnessArray[i]=gridViewItemEntityList.get(i).getBrightnessValue();
		}
		setContentView(R.layout.mode_dim8_12_16_24_dialog);
		gv = (CustomGridView) this.findViewById(R.id.gv_mode_dialog);
		if (size==8||size==16) {
			gv.setNumColumns(dim8AndDim16Columns);
		}else if (size==12) {
			gv.setNumColumns(dim12Columns);
		}
		cancel = (TextView) this.findViewById(R.id.bt_mode_dialog_cancel);
		ok = (TextView) this.findViewById(R.id.bt_mode_dialog_ok);
		seekBar=(SeekBar) this.findViewById(R.id.seekBar_mode_dim8);
		tvProgress=(TextView)this.findViewById(R.id.tv_mode_dim8_seekbar_progress);
		tbMultiSelect=(ToggleButton)this.findViewById(R.id.tb_multiselect_dim8);
		tbSelectAll=(ToggleButton)this.findViewById(R.id.tb_selectall_dim8);
		// Must run after both toggle buttons are found, because initData reads their checked
		// state; this call also creates the first adapter.
		initData();
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setOnProgressChangedEvent must be called before OK is tapped, because the
				// listener is invoked here directly.
				for (int i = 0; i < brightnessArray.length; i++) {
					entities.get(i).setBrightnessValue(brightnessArray[i]);
				}
				adapter.setEntities(entities);
				adapter.notifyDataSetChanged();
				onBrightnessChangedEvent.onDialogBrightnessChanged(entities);
				dismiss();
			}
		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In multi-select mode every click appends position + 1, so clicking a lamp twice
				// adds it twice. In select-all mode a click changes no state and only redraws the
				// grid.
				if (isMulitSelect) { 
					multiSelectIsSelectItem=true;
					mulitSelectLampIndexList.add(String.valueOf(position+1));
				}else if (!isMulitSelect&&!isSelectAll) {
					multiSelectIsSelectItem=false;
					danXuanIndex=position;
					isClickCancelMultiSelect=false;
					isClickCancelSelectAll=false;
				}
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
				tvProgress.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());//显示progress
				// Scales the percentage to 0 to 255 with integer division. For example, a progress
				// of 50 gives 12750 / 100 = 127.
				int brightness=seekBar.getProgress()*255/100;
				//第1：非全选，第2：非多选，才可以改变单选的亮度值
				if (!isSelectAll&&!isMulitSelect) {
					if (isClickCancelMultiSelect||isClickCancelSelectAll) {
						DisplayUtil.showToast(context, "请选择灯具");
					}else {
						brightnessArray[danXuanIndex]=brightness;
					}
				}
				//全选
				if (isSelectAll) {
					for (int i = 0; i < brightnessArray.length; i++) {
						brightnessArray[i]=brightness;
					}
				}
				//多选
				if (isMulitSelect) {
					// After multi-select is switched on, a toast is shown until at least one lamp
					// has been clicked.
					if(!multiSelectIsSelectItem){
						DisplayUtil.showToast(context, "请选择灯具");
					}else{
						for (String index : mulitSelectLampIndexList) {
							// Turns the one-based lamp number back into a zero-based array index.
							brightnessArray[Integer.parseInt(index)-1]=brightness;
						}
					}
				}
				// The entities are updated on every seek bar move, not only on OK. The whole array
				// is then sent to the controller each time, not just the changed lamps.
				for (int i = 0; i < brightnessArray.length; i++) {
					entities.get(i).setBrightnessValue(brightnessArray[i]);
				}
				initData();
				if (isWifiRelayController) {
					subController.setStaticColor_8_24(brightnessArray);
				}else {
					baseController.setStaticColor_8_24(brightnessArray);
				}
			}
		});
		tbMultiSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isChecked=tbMultiSelect.isChecked();
				// Checking multi-select unchecks select-all and clears the old selection list, so
				// lamps must be picked again before the seek bar applies.
				if (isChecked) {
					tbSelectAll.setChecked(false);
					mulitSelectLampIndexList.clear();
					tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
					tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
					multiSelectIsSelectItem=false;
				}else {
					tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
					isClickCancelMultiSelect=true;
				}
				initData();
			}
		});
		tbSelectAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isChecked=tbSelectAll.isChecked();
				// Checking select-all unchecks multi-select but keeps its list. Unchecking sets
				// the cancel flag, which blocks single-select edits until a lamp is clicked.
				if (isChecked) {
					tbMultiSelect.setChecked(false);
					tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
					tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				}else {
					multiSelectIsSelectItem=false;
					tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
					isClickCancelSelectAll=true;
				}
				initData();
			}
		});
	}
	public void setOnProgressChangedEvent(OnBrightnessChangedEvent onProgressChangedEvent){
		this.onBrightnessChangedEvent = onProgressChangedEvent;
	}
	public interface OnBrightnessChangedEvent{
		void onDialogBrightnessChanged(List<ModeDialogSingleGridViewItemEntity> entities);
	}
	/**
	 * Each call replaces the adapter with a new one that carries a snapshot of the current
	 * selection, instead of updating the old one. Both size branches pass 4.5 as the row height
	 * divisor. For any size other than 8, 12 or 16, no new adapter is built.
	 */
	public void initData() {
		isSelectAll=tbSelectAll.isChecked();
		isMulitSelect=tbMultiSelect.isChecked();
		if (size==8||size==16) {
			adapter = new ModeDim8ToDim24GridviewAdapter(context, entities,danXuanIndex,mulitSelectLampIndexList,isSelectAll,isMulitSelect,4.5);
		}else if (size==12) {
			adapter = new ModeDim8ToDim24GridviewAdapter(context, entities,danXuanIndex,mulitSelectLampIndexList,isSelectAll,isMulitSelect,4.5);
		}
		gv.setAdapter(adapter);
	}
	/**
	 * Holds a fixed snapshot of the selection state taken when it is built; only the entity list
	 * can be replaced later, through setEntities.
	 */
	public class ModeDim8ToDim24GridviewAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<ModeDialogSingleGridViewItemEntity> entities;
		private int danXuanIndex;
		private List<String> mulitSelectLampIndexList;
		private boolean isSelectAll,isMulitSelect;
		/**
		 * Used as a divisor of the screen width to get the cell height. For example, a screen 1080
		 * px wide gives 1080 / 4.5 = 240 px.
		 */
		private double columns;
		public void setEntities(List<ModeDialogSingleGridViewItemEntity> entities) {
			this.entities = entities;
		}
		public ModeDim8ToDim24GridviewAdapter(Context context,List<ModeDialogSingleGridViewItemEntity> entities,int danXuanIndex,List<String> mulitSelectLampIndexList,boolean isSelectAll,boolean isMulitSelect,double columns) {
			this.entities=entities;
			this.inflater=LayoutInflater.from(context);
			this.danXuanIndex=danXuanIndex;
			this.mulitSelectLampIndexList=mulitSelectLampIndexList;
			this.isSelectAll=isSelectAll;
			this.isMulitSelect=isMulitSelect;
			this.columns=columns;
		}
		@Override
		public int getCount() {
			return entities==null?0:entities.size();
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
			ViewHolder holder;
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.static_color_dim8_grid_view, null);
				holder.tv_lamp_number=(TextView) convertView.findViewById(R.id.tv_lamp_number);
				holder.tv_brightness_number=(TextView) convertView.findViewById(R.id.tv_brightness_number);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Highlighting compares this id text with the one-based position strings, so a cell is
			// marked selected only when its id equals its position plus one.
			holder.tv_lamp_number.setText(String.valueOf(entities.get(position).getId()));
			holder.tv_brightness_number.setText(String.valueOf(entities.get(position).getBrightnessValue()));
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        DisplayMetrics dm =new DisplayMetrics();
	        wm.getDefaultDisplay().getMetrics(dm);
	        //屏幕宽度
	        int screenWidth=dm.widthPixels;
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, (int) (screenWidth/columns)));
			// Select-all marks every cell. Multi-select marks only the listed lamps and sets no
			// background on the others. Single-select marks the cell at danXuanIndex and gives the
			// rest the plain border.
			if (isSelectAll) {
				convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
			}else if (isMulitSelect) {
				if (mulitSelectLampIndexList.size()>0) {
					for (int i = 0; i < mulitSelectLampIndexList.size(); i++) {
						if (holder.tv_lamp_number.getText().toString().equals(mulitSelectLampIndexList.get(i))) {
							convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
						}
					}
				}
			}else {
				// These cancel flags are read live from the dialog, not from the adapter's
				// snapshot. When either is set, every cell shows the plain border.
				if (isClickCancelMultiSelect||isClickCancelSelectAll) {
					convertView.setBackgroundResource(R.drawable.bg_border);
				}else {
					if (!isSelectAll&&!isMulitSelect) {
						if (holder.tv_lamp_number.getText().toString().equals(String.valueOf(danXuanIndex+1))) {
							convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
						}else {
							convertView.setBackgroundResource(R.drawable.bg_border);
						}
					}
				}
			}
			return convertView;
		}
		final class ViewHolder{
			public TextView tv_lamp_number,tv_brightness_number;
		}
	}
}

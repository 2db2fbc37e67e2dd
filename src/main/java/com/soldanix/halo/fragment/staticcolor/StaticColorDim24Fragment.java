/*
 * Shows 24 lamps in a six-column grid, each with its own brightness, and lets one SeekBar set that
 * brightness for the chosen lamp, for every lamp, or for a set of tapped lamps. The brightness
 * array and the last SeekBar position are restored from SharedPreferences when the view is built.
 * Every progress change rewrites the array, rebuilds the grid, sends the whole array to the relay
 * or base controller and stores it again. Clicks, taps and progress changes all end in initData,
 * which copies the toggle states into the mode fields, so those fields are only as current as the
 * last initData call.
 */
package com.soldanix.halo.fragment.staticcolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.halo.R;
import com.soldanix.halo.dialog.SaveDialog1;
import com.soldanix.halo.fragment.sence.ScenePageSaveDialog;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.SharedPreferenceUtil;
import com.soldanix.halo.utils.StaticColorData;
import com.soldanix.halo.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 静态颜色----八通道(DIM8) 到24通道
 * 
 */
@SuppressLint("ValidFragment") public class StaticColorDim24Fragment extends StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener,
										View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**多选*/
	private boolean isMulitSelect;
	/**全选*/
	private boolean isSelectAll;
	/**点击了取消多选*/
	private boolean isClickCancelMultiSelect;
	/**点击了取消全选*/
	private boolean isClickCancelSelectAll;
	/**Seekbar*/
	private SeekBar seekBar;
	/**百分比显示*/
	private TextView tvProgress;
	/**返回*/
	private LinearLayout backToDevicelist;
	/**GridView*/
	private CustomGridView myGridview;
	/**多选按钮*/
	private ToggleButton tbMultiSelect;
	/**全选按钮*/
	private ToggleButton tbSelectAll;
	/**单选索引*/
	private int danXuanIndex;
	/**多选时是否已选中灯具*/
	private boolean multiSelectIsSelectItem;
	/**数据*/
	private List<Map<String, String>> data;
	/**Context*/
	private Context context;
	/**列数*/
	private static final int columns = 6; 
	/**灯具总数(8,16或者24)*/
	private static final int lampTotalCount = 24;
	/**GridView Adapter*/
	private StaticColorDim8ToDim24GridviewAdapter adapter;
	/**保存多选的灯具编号列表*/
	private List<String> mulitSelectLampIndexList;
	/**亮度数值*/
	private int[] brightnessArray;
	/**保存弹出框*/
	private ScenePageSaveDialog dialog;
	/**保存*/
	private ImageView sceneSave;
	
	/**
	 * 构造方法
	 */
	public StaticColorDim24Fragment(int controllerIndex, int subControllerIndex) {
		super(controllerIndex, subControllerIndex);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Order matters below: callBackSeekbarProgress fills brightnessArray before initData
		// builds the grid from it. Listeners are attached first, so a restored progress that
		// differs from the layout's value already fires onProgressChanged, which sends the saved
		// array again; only a change made by the user is written into lamp 1.
		View view = inflater.inflate(R.layout.static_color_dim24_fragment, null);
		
		//获取上下文
		context = getActivity();
		
		//初始化数组
		mulitSelectLampIndexList = new ArrayList<String>();
		
		
		//Find控件
		findViews(view);
		
		
		//设置监听
		setListeners();
		
		//显示上次记录的SeekBar的进度
		callBackSeekbarProgress();
		
		//初始化数据
		initData();
		
		return view;
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		//设置数据源
		data = StaticColorData.getStaticDim8ToDim24Data(lampTotalCount, brightnessArray);
		
		// The mode flags are read from the toggles here, not in onClick, so onProgressChanged and
		// onItemClick act on the mode as of the last rebuild.
		isSelectAll = tbSelectAll.isChecked();
		
		isMulitSelect = tbMultiSelect.isChecked();
		
		// A new adapter is built on every call, copying the current single-select index and mode
		// flags, so what it draws changes only when initData runs again.
		adapter = new StaticColorDim8ToDim24GridviewAdapter(context, data, danXuanIndex, mulitSelectLampIndexList, isSelectAll, isMulitSelect, columns, 5d);
		
		myGridview.setAdapter(adapter);
		
	}
	
	/**
	 *  显示上次记录的SeekBar的进度
	 */
	public void callBackSeekbarProgress() {
		
		brightnessArray = new int[lampTotalCount];
		
		String[] brightnessStringArray = SharedPreferenceUtil.getDataFromSharedPreference(context,"config_static_color_dim24_brightness_number_array");
		
		// A saved array replaces the fresh one outright; otherwise every lamp starts at 127.
		if (brightnessStringArray != null && brightnessStringArray.length > 0) {
			
			brightnessArray = SharedPreferenceUtil.convertStringArrayToIntArray(brightnessStringArray);
			
		} else {
			
			for (int i = 0; i < brightnessArray.length; i++) {
				
				brightnessArray[i] = 127;
			}
			
		}
		
		
        SharedPreferences sp = context.getSharedPreferences("config_static_color_dim24_seekbar_progress", Context.MODE_PRIVATE);
        String static_color_dim8_seekbar_progress = sp.getString("static_color_dim24_seekbar_progress", "");
        
        // The progress is stored as a decimal string by onProgressChanged; an empty or absent
        // entry falls back to 95 percent.
        if (!TextUtils.isEmpty(static_color_dim8_seekbar_progress)) {
        	
        	tvProgress.setText(static_color_dim8_seekbar_progress + "%");
        	// The onProgressChanged fired here runs before initData has read the toggles, so the
        	// mode flags are all still false and no lamp value changes.
        	seekBar.setProgress(Integer.parseInt(static_color_dim8_seekbar_progress));
        	
        } else {
        	
        	tvProgress.setText("95%");
        	seekBar.setProgress(95);
        }
				
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		
		seekBar.setOnSeekBarChangeListener(this);//拖动监听
		backToDevicelist.setOnClickListener(this);//返回
		myGridview.setOnItemClickListener(this);//选中
		tbMultiSelect.setOnClickListener(this);//多选
		tbSelectAll.setOnClickListener(this);//全选
		sceneSave.setOnClickListener(this);//保存
	}

	/**
	 * Find控件
	 * @param view
	 */
	private void findViews(View view) {
		
		seekBar = (SeekBar) view.findViewById(R.id.seekBar_static_color_dim8);
		tvProgress = (TextView) view.findViewById(R.id.tv_static_color_dim8_seekbar_progress);
		backToDevicelist = (LinearLayout) view.findViewById(R.id.ll_from_static_color_dim8_to_devicelist);
		myGridview = (CustomGridView) view.findViewById(R.id.gv_static_color_dim8);
		tbMultiSelect = (ToggleButton) view.findViewById(R.id.tb_multiselect_dim8);
		tbSelectAll = (ToggleButton) view.findViewById(R.id.tb_selectall_dim8);
		sceneSave = (ImageView) view.findViewById(R.id.sceneSave);
	}


	/**
	 * SeekBar拖动进度改变
	 * seekBar.getProgress()*255/100
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		// Runs for user drags and for setProgress calls alike; the label and stored progress are
		// updated in both cases.
		SharedPreferences sp = context.getSharedPreferences("config_static_color_dim24_seekbar_progress", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();

		tvProgress.setText(progress + "%");
			
		editor.putString("static_color_dim24_seekbar_progress", String.valueOf(progress));
		editor.commit();
		//亮度值
		int brightness = seekBar.getProgress()*255/100;
		
		// Brightness is the percentage scaled to 0-255 with integer division, e.g. 95 gives
		// 95*255/100 = 242 and 100 gives 255. In single-select mode a pending cancel flag only
		// shows a toast, and only user drags change the lamp at danXuanIndex, which is 0 (lamp 1)
		// until a grid item is tapped.
		if (!isSelectAll && !isMulitSelect) {
			if (isClickCancelMultiSelect || isClickCancelSelectAll) {
			//点击了取消全选或者取消了多选
				
				DisplayUtil.showToast(context, "请选择灯具");
			} else if (fromUser) {
				
				brightnessArray[danXuanIndex] = brightness;
			}
			
		}
		
		//全选的时候
		if (isSelectAll) {
			
			for (int i = 0; i < brightnessArray.length; i++) {
				
				brightnessArray[i] = brightness;
				
			}
			
			
		}
		
		//多选的时候
		if (isMulitSelect) {
			
			
			// This flag turns true on the first tap in multi-select mode and is reset when
			// multi-select is switched on or select-all is switched off.
			if (!multiSelectIsSelectItem) {
			
				DisplayUtil.showToast(context, "请选择灯具");
				
			} else {
				
				for (String lampNumber : mulitSelectLampIndexList) {
					
					
					// The list holds 1-based lamp numbers as strings, e.g. "3" sets index 2; a
					// lamp tapped twice appears twice and just gets the same value again.
					int arrayIndex = Integer.parseInt(lampNumber) - 1;
					
					brightnessArray[arrayIndex] = brightness;
				
				}
				
			}
			
		}
		
		//刷新数据
		initData();
		
		//将brightnessArray发送出去
		if (isWifiRelayController) {
			
			// The whole array is sent on every change, even when a toast was shown instead of an
			// edit, and is then saved as strings under the key callBackSeekbarProgress reads back.
			subController.setStaticColor_8_24(brightnessArray);
		} else {
			
			baseController.setStaticColor_8_24(brightnessArray);
		}

		 //保存每个灯具相对应的亮度值
		 SharedPreferenceUtil.saveDataToSharedPreference(context, 
				 SharedPreferenceUtil.convertIntArrayToStringArray(brightnessArray), 
				 "config_static_color_dim24_brightness_number_array");
			
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//多选
		case R.id.tb_multiselect_dim8:
			
			// The ToggleButton has already flipped its state when onClick runs, so isChecked gives
			// the new state.
			boolean ischecked = tbMultiSelect.isChecked();
			
			if (ischecked) {
				
				// setChecked does not run the other button's click listener, so select-all is
				// switched off without its branch running; the list is cleared so a new
				// multi-selection starts empty.
				tbSelectAll.setChecked(false);
				
				//清空多选灯具索引列表
				mulitSelectLampIndexList.clear();
				
				tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
				tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				
				//重置多选选中状态
				multiSelectIsSelectItem = false;
								
			} else {
				
				//当点击了取消多选时
				tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				
				// The cancel flag makes every cell draw unselected and blocks single-lamp edits
				// until a grid item is tapped.
				isClickCancelMultiSelect = true;
			}
			
			initData();
			
			break;
			
		//全选
		case R.id.tb_selectall_dim8:
			
			boolean ischecked2 = tbSelectAll.isChecked();
			
			if (ischecked2) {
				
				// Switching select-all on leaves the multi-select list and its flag as they were;
				// checking multi-select again clears them.
				tbMultiSelect.setChecked(false);
				
				tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
				tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);

			} else {
				

				//当点击了取消全选时
				multiSelectIsSelectItem = false;
				
				
				tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				isClickCancelSelectAll = true;
				
			}
			
			initData();
			break;
			
			//保存
		case R.id.sceneSave:
			SaveDialog1 saveDialog1=new SaveDialog1(context,R.style.dialog,currentController);
			saveDialog1.show();
			break;
			
	    //返回
		case R.id.ll_from_static_color_dim8_to_devicelist:	
			
			getActivity().finish();
			
			break;
		}
		
	}

	/**
	 * Item被选中时调用
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		// Grid positions are 0-based; multi-select stores position+1 to match the number shown in
		// the cell, e.g. the first cell is stored as "1".
		if (isMulitSelect) {
			
			multiSelectIsSelectItem = true;
			mulitSelectLampIndexList.add(String.valueOf(position+1));

		} else {
			
			// With select-all on, taps change nothing but still trigger the redraw below.
			if (!isMulitSelect && !isSelectAll) {
				
				multiSelectIsSelectItem = false;
				
				// Choosing a lamp clears both cancel flags, so later drags change this lamp again.
				danXuanIndex = position;
				
				isClickCancelMultiSelect = false;
				isClickCancelSelectAll = false;
				
			}
			
		}
		
		initData();
	}

	/**
	 * 静态8到24通道GridViewAdapter
	 */
	public class StaticColorDim8ToDim24GridviewAdapter extends BaseAdapter{

		/**数据*/
		private List<Map<String, String>> data;
		/**导入布局*/
		private LayoutInflater inflater;
		/**单选索引*/
		private int danXuanIndex;
		/**保存多选灯具*/
		private List<String> mulitSelectLampIndexList;
		/**全选还是多选*/
		private boolean isSelectAll, isMulitSelect;
		/**默认列数*/
		private int columns;
		/**屏幕宽度与单元格高度的比例*/
		private double extra;
		
		public void setData(List<Map<String, String>> data){
			
			this.data = data;
		}
		
		/**
		 * The adapter is an inner class, so it uses the fragment's context field for the window
		 * service and reads the fragment's cancel flags live, while the index, list and mode flags
		 * are the ones passed in here.
		 */
		public StaticColorDim8ToDim24GridviewAdapter(Context context, List<Map<String, String>> data, 
				int danXuanIndex, List<String> mulitSelectLampIndexList, boolean isSelectAll,
				boolean isMulitSelect, int columns, double extra){
			
			this.data = data;
			inflater = LayoutInflater.from(context);
			this.danXuanIndex = danXuanIndex;
			this.mulitSelectLampIndexList = mulitSelectLampIndexList;
			this.isSelectAll = isSelectAll;
			this.isMulitSelect = isMulitSelect;
			this.columns = columns;
			this.extra = extra;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Recycled cells keep their ViewHolder in the tag, so the two TextViews are looked up
			// only when a cell is first inflated.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.static_color_dim24_grid_view, null);
				holder.tv_lamp_number = (TextView) convertView.findViewById(R.id.tv_lamp_number);
				holder.tv_brightness_number = (TextView) convertView.findViewById(R.id.tv_brightness_number);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_lamp_number.setText(data.get(position).get("number"));
			holder.tv_brightness_number.setText(data.get(position).get("brightness"));
			
			
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			
			int screenWidth = dm.widthPixels;
			
			// Cell size comes from the full screen width: width/columns by width/extra, e.g. a
			// 1080-pixel screen gives cells 180 wide and 216 high.
			int y = (int) (screenWidth / extra);
			
			convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / columns, y));
			
			// Highlighting compares the number text the cell shows, taken from the "number" key,
			// with the stored 1-based numbers, so the two strings must match exactly.
			if (isSelectAll) {
				
				convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
				
			} else {
				
				if (isMulitSelect) {
					
					if (mulitSelectLampIndexList.size() > 0) {
						
						for (int i = 0; i < mulitSelectLampIndexList.size(); i++) {
							
							
							if (holder.tv_lamp_number.getText().toString().equals(mulitSelectLampIndexList.get(i))) {
								
								convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
								
							}
								
						}
					}
					
				} else {
					
					if (isClickCancelMultiSelect || isClickCancelSelectAll) {
						
						//点击了取消多选或者取消全选
						convertView.setBackgroundResource(R.drawable.bg_border);
						
					} else {
						
						if (!isSelectAll && !isMulitSelect) {
							
							// danXuanIndex is 0-based, so index 0 highlights the cell showing "1".
							if (holder.tv_lamp_number.getText().toString().equals(String.valueOf(danXuanIndex + 1))) {
								
								convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
	
								
		
							} else {
								
								convertView.setBackgroundResource(R.drawable.bg_border);
								
							}
						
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

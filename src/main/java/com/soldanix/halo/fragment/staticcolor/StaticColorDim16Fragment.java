/*
 * Shows sixteen lamps in a four-column grid and sets their brightness from one seek bar, for a
 * single tapped lamp, a multi-selected set, or all lamps. Each seek bar change turns the
 * percentage into a 0–255 value, writes it into brightnessArray for the selected lamps, rebuilds
 * the grid through initData, sends the whole array to a controller from StaticColorBaseFragment,
 * and saves both the array and the percentage to SharedPreferences. The selection mode comes from
 * two toggle buttons plus several flags that onClick, onItemClick and the adapter all read.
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

@SuppressLint("ValidFragment")
public class StaticColorDim16Fragment extends StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, AdapterView.OnItemClickListener{
	private SeekBar seekBar;
	private TextView tvProgress;
	private LinearLayout backToDevicelist;
	private StaticColorDim8ToDim24GridviewAdapter adapter;
	private List<Map<String, String>> data;
	private Context context;
	private static final int lampTotalCount = 16;
	private static final int columns = 4;
	private int danXuanIndex;//单选的灯的索引
	/**
	 * Brightness of each lamp, 0–255, at index 0 to 15; the lamp numbered n in the grid is index
	 * n-1.
	 */
	private int[] brightnessArray;
	private ToggleButton tbMultiSelect;
	private ToggleButton tbSelectAll;
	/**
	 * True once a lamp has been tapped in multi-select mode; until then the seek bar only shows a
	 * toast for that mode.
	 */
	private boolean multiSelectIsSelectItem;
	private boolean isMulitSelect;
	private boolean isSelectAll;
	/**
	 * One-based lamp numbers kept as strings so they compare directly with the text shown in each
	 * cell. Tapping the same lamp twice adds it twice.
	 */
	private List<String> mulitSelectLampIndexList;
	/**
	 * Set when a toggle is switched off. They stay set until a lamp is tapped in single mode, and
	 * while set the grid shows no selection and the seek bar does not change a single lamp.
	 */
	private boolean isClickCancelMultiSelect;
	private boolean isClickCancelSelectAll;
	private CustomGridView myGridview;
	private ImageView sceneSave;
	private ScenePageSaveDialog dialog;

	/**
	 * Copies the selection state when it is built, but reads context and both cancel flags
	 * straight from the fragment. So initData builds a new adapter on every selection change
	 * instead of updating this one.
	 */
	public class StaticColorDim8ToDim24GridviewAdapter extends BaseAdapter {
		private List<Map<String, String>> data;
		private LayoutInflater inflater;
		private int danXuanIndex;
		private List<String> mulitSelectLampIndexList;
		private boolean isSelectAll;
		private boolean isMulitSelect;
		private int columns;
		private int extra;

		
		public void setData(List<Map<String, String>> data) {
			this.data = data;
		}


		/**
		 * columns sets the cell width and extra sets the cell height, each as the screen width
		 * divided by that value.
		 */
		public StaticColorDim8ToDim24GridviewAdapter(Context context, List<Map<String, String>> data, int danXuanIndex, List<String> mulitSelectLampIndexList, boolean isSelectAll, boolean isMulitSelect, int columns, int extra) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.static_color_dim8_grid_view, null);
				holder.tv_lamp_number = (TextView) convertView.findViewById(R.id.tv_lamp_number);
				holder.tv_brightness_number = (TextView) convertView.findViewById(R.id.tv_brightness_number);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Each map holds the lamp number under "number" and its brightness under "brightness".
			holder.tv_lamp_number.setText(data.get(position).get("number"));
			holder.tv_brightness_number.setText(data.get(position).get("brightness"));
			
			//设置item的大小(因为是4*4，所以不设定也行)
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	        DisplayMetrics dm = new DisplayMetrics();
	        wm.getDefaultDisplay().getMetrics(dm);
	        int screenWidth = dm.widthPixels;
			// Both values are 4 here, so cells are square: on a 1080-pixel-wide screen each cell
			// is 270 by 270 pixels.
			convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / columns, screenWidth / extra));
			
			
			// Select-all wins over multi-select, which wins over single selection. In multi-select
			// a cell is highlighted when its shown number matches an entry in the list.
			if(isSelectAll){
				convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
			}else if(isMulitSelect){
				if(mulitSelectLampIndexList.size() > 0){
					for (int i = 0; i < mulitSelectLampIndexList.size(); i++) {
						if(holder.tv_lamp_number.getText().toString().equals(mulitSelectLampIndexList.get(i))){
							convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
						}
					}
				}
			}else {
				if(isClickCancelMultiSelect || isClickCancelSelectAll){
					convertView.setBackgroundResource(R.drawable.bg_border);
				}else if(!isSelectAll && !isMulitSelect){
					// danXuanIndex is zero-based while the shown number starts at 1, hence the +1.
					if(holder.tv_lamp_number.getText().toString().equals(String.valueOf(danXuanIndex+1))){
						convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
					}else {
						convertView.setBackgroundResource(R.drawable.bg_border);
					}
				}
			}
			return convertView;
		}
		
		final class ViewHolder{
			public TextView tv_lamp_number;
			public TextView tv_brightness_number;
		}
	}

	public StaticColorDim16Fragment(int controllerIndex, int subControllerIndex) {
		super(controllerIndex, subControllerIndex);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.static_color_dim16_fragment, null);
		context = getActivity();
		
		mulitSelectLampIndexList = new ArrayList<String>();
		
		findViews(view);
		setListeners();
		callBackSeekbarProgress();
		initData();
		
		return view;
	}


	/**
	 * Rebuilds the grid data from brightnessArray and re-reads both toggles. Every handler that
	 * changes brightness or selection calls this to redraw the grid.
	 */
	private void initData() {
		data = StaticColorData.getStaticDim8ToDim24Data(lampTotalCount, brightnessArray);
		isSelectAll = tbSelectAll.isChecked();
		isMulitSelect = tbMultiSelect.isChecked();
		adapter = new StaticColorDim8ToDim24GridviewAdapter(context, data, danXuanIndex, mulitSelectLampIndexList, isSelectAll, isMulitSelect, columns, columns);
		myGridview.setAdapter(adapter);
	}


	/**
	 * Called after findViews because it writes to seekBar and tvProgress. It fills brightnessArray
	 * before calling setProgress, since a progress change can fire onProgressChanged, which
	 * indexes into that array.
	 */
	public void callBackSeekbarProgress() {
		brightnessArray = new int[lampTotalCount];
		String[] strArray = SharedPreferenceUtil.getDataFromSharedPreference(context, "config_static_color_dim16_brightness_number_array");
		// A saved array replaces the default, where every lamp starts at 127.
		if(strArray != null && strArray.length > 0){
			brightnessArray = SharedPreferenceUtil.convertStringArrayToIntArray(strArray);
		}else {
			for (int i = 0; i < brightnessArray.length; i++) {
				brightnessArray[i] = 127;
			}
		}
		
		String static_color_dim8_seekbar_progress = context.getSharedPreferences("config_static_color_dim16_seekbar_progress", Context.MODE_PRIVATE).getString("static_color_dim16_seekbar_progress", "");
		if(!TextUtils.isEmpty(static_color_dim8_seekbar_progress)){
			tvProgress.setText(static_color_dim8_seekbar_progress + "%");
			// The percentage is stored as a string, so it is parsed back here; with nothing stored
			// the bar starts at 95.
			seekBar.setProgress(Integer.parseInt(static_color_dim8_seekbar_progress));
		}else {
			tvProgress.setText("95%");
			seekBar.setProgress(95);//默认值为95 
		}
	}

	
	
	private void setListeners() {
		seekBar.setOnSeekBarChangeListener(this);
		backToDevicelist.setOnClickListener(this);
		myGridview.setOnItemClickListener(this);
		tbMultiSelect.setOnClickListener(this);
		tbSelectAll.setOnClickListener(this);
		sceneSave.setOnClickListener(this);
		
	}

	private void findViews(View view) {
		seekBar = (SeekBar) view.findViewById(R.id.seekBar_static_color_dim8);
		tvProgress = (TextView) view.findViewById(R.id.tv_static_color_dim8_seekbar_progress);
		backToDevicelist = (LinearLayout) view.findViewById(R.id.ll_from_static_color_dim8_to_devicelist);
		myGridview = (CustomGridView) view.findViewById(R.id.gv_static_color_dim8);
		tbMultiSelect = (ToggleButton) view.findViewById(R.id.tb_multiselect_dim8);
		tbSelectAll = (ToggleButton) view.findViewById(R.id.tb_selectall_dim8);
		sceneSave = (ImageView) view.findViewById(R.id.sceneSave);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		tvProgress.setText(progress + "%");
		
		//记录seekbar progress
		SharedPreferences sp = context.getSharedPreferences("config_static_color_dim16_seekbar_progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("static_color_dim16_seekbar_progress", String.valueOf(progress));
		editor.commit();

		// Maps 0–100 percent to 0–255 with integer division, so 95 gives 24225 / 100 = 242, and
		// 100 gives 255.
		int brightness = seekBar.getProgress() * 255 / 100;
		
		// Single mode changes only the tapped lamp, and only when the user moved the bar, so
		// restoring the saved progress does not overwrite a lamp.
		if(!isSelectAll && !isMulitSelect){
			if(!(isClickCancelMultiSelect || isClickCancelSelectAll)){
				if (fromUser) {
					brightnessArray[this.danXuanIndex] = brightness;
				}
			}else {
				DisplayUtil.showToast(context, "请选择灯具");
			}
		}
		
		
		if(isSelectAll){
			for (int i = 0; i < brightnessArray.length; i++) {
				brightnessArray[i] = brightness;
			}
		}
		
		if(isMulitSelect){
			if(!multiSelectIsSelectItem){
				DisplayUtil.showToast(context, "请选择灯具");
			}else {
				for (String index : mulitSelectLampIndexList) {
					// List entries are one-based, so 1 is subtracted to reach the array index. A
					// duplicate entry just writes the same value twice.
					brightnessArray[Integer.parseInt(index) - 1] = brightness;
				}
			}
		}
		
		// Redraws the grid so the new brightness numbers show in the cells.
		initData();

		//设置控制器状态
		if(isWifiRelayController){
			subController.setStaticColor_8_24(brightnessArray);
		}else {
			baseController.setStaticColor_8_24(brightnessArray);
		}

		// Saves the array under the key that callBackSeekbarProgress reads on the next start.
		SharedPreferenceUtil.saveDataToSharedPreference(context, SharedPreferenceUtil.convertIntArrayToStringArray(brightnessArray), "config_static_color_dim16_brightness_number_array");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_multiselect_dim8:
			// Turning multi-select on clears select-all and any earlier picks, so the next change
			// needs at least one new tap.
			boolean isChecked = tbMultiSelect.isChecked();
			if(isChecked){
				tbSelectAll.setChecked(false);
				mulitSelectLampIndexList.clear();
				tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
				tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				multiSelectIsSelectItem = false;
			}else {
				tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				// Turning it off leaves the list as it is but sets the cancel flag, so the grid
				// clears its highlight until a lamp is tapped in single mode.
				isClickCancelMultiSelect = true;
			}
			initData();
			break;

		case R.id.tb_selectall_dim8:
			boolean isChecked1 = tbSelectAll.isChecked();
			if(isChecked1){
				// Turning select-all on unchecks multi-select; initData then reads both toggles
				// back into the flags.
				tbMultiSelect.setChecked(false);
				tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
				tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
			}else {
				// Turning select-all off resets the multi-select tap flag and sets its own cancel
				// flag, which works like the multi-select one.
				multiSelectIsSelectItem = false;
				tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				isClickCancelSelectAll = true;
			}
			initData();
			break;
		case R.id.sceneSave:
			SaveDialog1 saveDialog1
					= new SaveDialog1(context,R.style.dialog,currentController);
			saveDialog1.show();
			break;
		case R.id.ll_from_static_color_dim8_to_devicelist:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In multi-select each tap adds the lamp's one-based number. In single mode the tap picks
		// the lamp and clears both cancel flags. In select-all mode taps only redraw the grid.
		if(isMulitSelect){
			multiSelectIsSelectItem = true;
			mulitSelectLampIndexList.add(String.valueOf(position+1));
		}else if(!isMulitSelect && !isSelectAll){
			multiSelectIsSelectItem = false;
			danXuanIndex = position;
			isClickCancelMultiSelect = false;
			isClickCancelSelectAll = false;
		}
		initData();
	}

}

/*
 * Lets the user set a brightness for each of up to 240 lamps, shown 36 per page across seven pages
 * in a six-column grid. onCreateView wires the views and listeners, restores the brightness array
 * and the slider percentage from SharedPreferences, then builds the grid through initData. Each
 * slider move converts the percentage to 0..255 and writes it into the array for the lamps chosen
 * in single, select-all or multi-select mode. It then rebuilds the grid, sends the first 240
 * values to a controller in two packets and saves the array. Selection state lives in fields
 * shared by the click handlers and the inner adapter, which reads them when drawing cells.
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
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 奇特固定颜色的设置页面
 */
public class StaticColorDimmDmxFragment extends
		StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener,View.OnClickListener,AdapterView.OnItemClickListener{
	private SeekBar seekBar ;
	private TextView tvProgress;
	private LinearLayout backToDevicelist;
	private CustomGridView  myGridview;
	private StaticColorDim8ToDim24GridviewAdapter adapter;
	private ToggleButton tbMultiSelect;
	private ToggleButton tbSelectAll;
	/**
	 * These copy the two toggle states and are refreshed only in initData, so a handler that
	 * changes a toggle must call initData before the slider logic sees the new mode.
	 */
	private boolean isSelectAll;
	private boolean isMulitSelect;
	/**
	 * Global 1-based lamp numbers stored as strings, matching the grid's "number" text; a lamp
	 * tapped twice is stored twice, and the list is cleared only when multi-select is switched on.
	 */
	private List<String> mulitSelectLampIndexList;
	/**
	 * 0-based global index of the single-selected lamp; for example, page 2 position 5 gives 41,
	 * which the grid highlights as lamp 42.
	 */
	private int danXuanIndex;
	/**
	 * Set when a mode is switched off or the page changes; while either is true, single mode
	 * highlights nothing and the slider shows a toast instead of writing. The next single tap
	 * clears both.
	 */
	private boolean isClickCancelSelectAll;
	private boolean isClickCancelMultiSelect;
	/**
	 * True once a lamp has been tapped since multi-select was switched on; the slider's
	 * multi-select branch writes only when this is set.
	 */
	private boolean multiSelectIsSelectItem;
	private static final int columns = 6;// 每行6个
	private ImageView iv_page_forward ;
	private ImageView iv_page_back;
	private TextView tv_page1;
	private TextView tv_page2;
	private TextView tv_page3;
	private TextView tv_page4;
	private TextView tv_page5;
	private TextView tv_page6;
	private TextView tv_page7;
	/**
	 * 1-based page number, kept within 1..7 by the page arrows.
	 */
	private int currentPage = 1;
	private int totalPages = 7;
	/**
	 * Lamps per page, also the stride that turns a grid position into a global lamp index.
	 */
	private static final int lampTotalCount = 36;
	/**
	 * One value in 0..255 per lamp, indexed by global 0-based lamp index; the default size is 252,
	 * of which only the first 240 are sent.
	 */
	private int[] brightnessArray;
	private Context context;
	private List<Map<String, String>> data;
	private ImageView sceneSave;
	private ScenePageSaveDialog dialog;

	public StaticColorDimmDmxFragment(int controllerIndex, int subControllerIndex) {
		super(controllerIndex, subControllerIndex);
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views must exist before listeners are attached, and brightnessArray must be loaded
		// before initData builds page data from it.
		View view = inflater.inflate(R.layout.static_color_dimm_dmx_fragment, null);
		context = getActivity();
		mulitSelectLampIndexList = new ArrayList<String>();
		findViews(view);
		setListeners();
		// Runs after setListeners, so restoring the slider can already fire onProgressChanged with
		// fromUser false; for that reason the brightness array is filled first inside this call.
		callBackSeekbarProgress();//回调seekbar的位置和亮度值数组
		initData();
		return view;
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		//获取当前页的数据，每页36个灯具
		if(currentPage==7){//第7页只到第240个灯具为止
			// Page 7 starts at index 216 and stops at 240, so it shows 24 cells instead of 36.
			data = StaticColorData.getDimmDmxPageData((currentPage-1)*lampTotalCount,240,brightnessArray); 
		}else{
			// For example, page 3 asks for indices 72 up to 108.
			data = StaticColorData.getDimmDmxPageData((currentPage-1)*lampTotalCount,currentPage*lampTotalCount,brightnessArray);   
		}
		isSelectAll = tbSelectAll.isChecked();
		isMulitSelect = tbMultiSelect.isChecked();
		// A new adapter is built on every refresh from the current selection snapshot; 6 columns
		// and a height divisor of 5.6 size each cell.
		adapter = new StaticColorDim8ToDim24GridviewAdapter(context,data,danXuanIndex,mulitSelectLampIndexList,isSelectAll,isMulitSelect,6,5.6);
		myGridview.setAdapter(adapter);
	}

	/**
	 * 回调seekbar进度
	 */
	public void callBackSeekbarProgress() {
		brightnessArray = new int[totalPages*lampTotalCount];
		String staticColor_dimm_dmx_brightness_string_array[] = SharedPreferenceUtil.getDataFromSharedPreference(context,"config_static_color_dimm_dmx_brightness_number_array");
		// Saved strings are converted back to ints and replace the default array, so the saved
		// length sets how many lamps can be addressed; with nothing saved, every lamp starts at
		// 127.
		if(staticColor_dimm_dmx_brightness_string_array!=null&&staticColor_dimm_dmx_brightness_string_array.length>0){
			brightnessArray = SharedPreferenceUtil.convertStringArrayToIntArray(staticColor_dimm_dmx_brightness_string_array);
		}else{//默认亮度值
			for (int i = 0; i < brightnessArray.length; i++) {
				brightnessArray[i]=127;
			}
		}
		//亮度百分比
		SharedPreferences sp = context.getSharedPreferences("config_static_color_dimm_dmx_seekbar_progress",Context.MODE_PRIVATE);
		// The progress is saved as a plain number string by onProgressChanged, so parseInt reads
		// back what was written; with nothing saved, the slider starts at 95%.
		String static_color_dim8_seekbar_progress = sp.getString("static_color_dimm_dmx_seekbar_progress", "");
		if(!TextUtils.isEmpty(static_color_dim8_seekbar_progress)){
			tvProgress.setText(static_color_dim8_seekbar_progress + "%");
			seekBar.setProgress(Integer.parseInt(static_color_dim8_seekbar_progress));
		}else{
			tvProgress.setText("95%");
			seekBar.setProgress(95);
		}
	}

	/**
	 * Every click target goes to this fragment's single onClick switch, and grid taps go to
	 * onItemClick.
	 */
	private void setListeners() {
		seekBar.setOnSeekBarChangeListener(this);
		backToDevicelist.setOnClickListener(this);
		myGridview.setOnItemClickListener(this);
		tbMultiSelect.setOnClickListener(this);
		tbSelectAll.setOnClickListener(this);
		sceneSave.setOnClickListener(this);
		iv_page_forward.setOnClickListener(this);
		iv_page_back.setOnClickListener(this);
	}

	private void findViews(View view){
		seekBar = (SeekBar) view.findViewById(R.id.seekBar_static_color_dim8);
		tvProgress = (TextView) view.findViewById(R.id.tv_static_color_dim8_seekbar_progress);
		backToDevicelist = (LinearLayout) view.findViewById(R.id.ll_from_static_color_dim8_to_devicelist);
		myGridview = (CustomGridView) view.findViewById(R.id.gv_static_color_dim8);
		tbMultiSelect = (ToggleButton) view.findViewById(R.id.tb_multiselect_dim8);
		tbSelectAll = (ToggleButton) view.findViewById(R.id.tb_selectall_dim8);
		sceneSave = (ImageView) view.findViewById(R.id.sceneSave);
		
		// The seven page labels are only recolored; paging is done through the two arrow images.
		iv_page_forward = (ImageView) view.findViewById(R.id.iv_page_forward);
		iv_page_back = (ImageView) view.findViewById(R.id.iv_page_back);
		tv_page1 = (TextView) view.findViewById(R.id.tv_page1);
		tv_page2 = (TextView) view.findViewById(R.id.tv_page2);
		tv_page3 = (TextView) view.findViewById(R.id.tv_page3);
		tv_page4 = (TextView) view.findViewById(R.id.tv_page4);
		tv_page5 = (TextView) view.findViewById(R.id.tv_page5);
		tv_page6 = (TextView) view.findViewById(R.id.tv_page6);
		tv_page7 = (TextView) view.findViewById(R.id.tv_page7);
	}
	
	//当滑动到改变时调用
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		//记录seekbar进度
		SharedPreferences sp = context.getSharedPreferences("config_static_color_dimm_dmx_seekbar_progress",Context.MODE_PRIVATE);
		// commit writes synchronously, so the percentage is stored before the array is recomputed.
		SharedPreferences.Editor editor = sp.edit();
		tvProgress.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
		editor.putString("static_color_dimm_dmx_seekbar_progress", String.valueOf(progress));
		editor.commit();
		
		// Integer math maps 0..100 to 0..255: 50 gives 12750/100 = 127, 95 gives 242, and 100
		// gives 255.
		int currentBrightness =  seekBar.getProgress()*255/100; //0~255
		
		//单选的情况下
		if(!isSelectAll && !isMulitSelect){
			// After a mode is cancelled, no lamp counts as selected, so the user is prompted
			// instead; programmatic changes, where fromUser is false, leave the array untouched.
			if(isClickCancelMultiSelect||isClickCancelSelectAll){
				DisplayUtil.showToast(context, "请选择灯具");
			}else if(fromUser){
				brightnessArray [danXuanIndex] = currentBrightness;
			}
		}
		
		//全选的情况下
		if(isSelectAll){
			// Select-all covers every index of the current page, for example 36 through 71 on page
			// 2, whatever the number of cells that page displays.
			for (int i = (currentPage-1)*lampTotalCount; i < currentPage*lampTotalCount; i++) {
				brightnessArray [i] = currentBrightness;
			}
		}
		
		//多选的情况下
		if(isMulitSelect){
			if(multiSelectIsSelectItem == false){//多选模式下，没有选择灯具时移动seekbar提醒选择灯具
				DisplayUtil.showToast(context, "请选择灯具");
			}else{
				// List entries are 1-based lamp numbers, hence the -1 when indexing.
				for (String s:mulitSelectLampIndexList) {
					brightnessArray[Integer.parseInt(s)-1] =  currentBrightness;
				}
			}
		}
		
		// Rebuilds the grid so the cells show the new values.
		initData();//刷新gridview
		
		//发送亮度数据给控制器
		if(isWifiRelayController){
			setStaticColor_8_24(subController,brightnessArray);
		}else{
			setStaticColor_8_24(baseController,brightnessArray);
		}
		//保存亮度数组
		SharedPreferenceUtil.saveDataToSharedPreference(context, SharedPreferenceUtil.convertIntArrayToStringArray(brightnessArray), "config_static_color_dimm_dmx_brightness_number_array");
	}

	/**
	 * 奇特固定颜色的设置，亮度数组分两包发送，每包120个灯的亮度
	 * @param brightnessArray
	 */
	private void setStaticColor_8_24(SkyDanceController controller, int[] brightnessArray) {
		//亮度数组分包
		int[] array1 = new int[120];
		// Packet 0 carries lamps 1..120 and packet 1 carries lamps 121..240; array entries past
		// index 239 are never sent.
		System.arraycopy(brightnessArray, 0, array1, 0, 120);
		controller.setStaticColor_8_24(0, array1);
		// The same 120-slot buffer is refilled for the second packet after the first call returns.
		System.arraycopy(brightnessArray, 120, array1, 0, 120);
		controller.setStaticColor_8_24(1, array1);
	}
	
	/**
	 * Only progress changes drive this screen, so touch start and stop need no handling.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//多选
		case R.id.tb_multiselect_dim8:
			boolean multiSelectChecked = tbMultiSelect.isChecked();
			// Turning multi-select on unchecks select-all and starts an empty selection; turning
			// it off marks the selection cancelled, so neither the grid nor the slider acts on a
			// lamp until one is tapped.
			if(multiSelectChecked){
				tbSelectAll.setChecked(false);
				mulitSelectLampIndexList.clear();//清空集合
				tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
				tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				multiSelectIsSelectItem = false;
			}else{
				tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				isClickCancelMultiSelect = true;
			}
			// initData copies the new toggle states into isSelectAll and isMulitSelect.
			initData();
			break;
		//全选
		case R.id.tb_selectall_dim8:
			boolean selectAllChecked = tbSelectAll.isChecked();
			// Turning select-all on drops multi-select, but the multi-select list keeps its
			// entries until multi-select is switched on again.
			if(selectAllChecked){
				tbMultiSelect.setChecked(false);
				tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
				tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
			}else{
				multiSelectIsSelectItem = false;
				tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
				isClickCancelSelectAll = true;
			}
			initData();
			break;
		// Changing page clears both modes and cancels the single selection, because the grid
		// positions now map to different lamps.
		case R.id.iv_page_back:
			currentPage--;
			tbMultiSelect.setChecked(false);
			tbSelectAll.setChecked(false);
			tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
			tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
			isClickCancelMultiSelect = true;
			isClickCancelSelectAll = true;
			// From page 1 the decrement gives 0, which is clamped back to 1 with a toast; the page
			// labels keep their colors in that case.
			if (currentPage >= 1) {
				changePageNumerColor(String.valueOf(currentPage));
				initData();
			} else {
				currentPage = 1;
				initData();
				DisplayUtil.showToast(context, "已是第一页");
			}
			break;
		case R.id.iv_page_forward:
			currentPage++;
			tbMultiSelect.setChecked(false);
			tbSelectAll.setChecked(false);
			tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
			tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
			isClickCancelMultiSelect = true;
			isClickCancelSelectAll = true;
			// From page 7 the increment gives 8, which is clamped back to 7 with a toast.
			if (currentPage <= 7) {
				changePageNumerColor(String.valueOf(currentPage));
				initData();
			} else {
				currentPage = 7;
				initData();
				DisplayUtil.showToast(context, "已是最后一页");
			}
			break;
		case R.id.sceneSave:
			// The dialog is given the currentController from the base class.
			SaveDialog1 saveDialog1 = new SaveDialog1(context, R.style.dialog,currentController);
			saveDialog1.show();
			break;
		//返回上一级设备列表
		case R.id.ll_from_static_color_dim8_to_devicelist:
			// Finishing the host activity leaves this screen.
			getActivity().finish();
			break;
		}
	}
	
	/**
	 * 单选灯珠事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Multi-select appends the global 1-based number, for example "42" for page 2 position 5;
		// a second tap adds it again and never removes it.
		if(isMulitSelect){//多选模式-可多选灯珠
			multiSelectIsSelectItem = true;  //多选模式下是否选中Item
			mulitSelectLampIndexList.add(String.valueOf((currentPage-1)*lampTotalCount+position+1));
		}else{
			// In select-all mode a tap changes nothing; otherwise the tapped lamp becomes the
			// single selection, and both cancel flags are cleared so it is highlighted and the
			// slider can change it.
			if(isMulitSelect == false && isSelectAll ==false){
				multiSelectIsSelectItem = false;
				danXuanIndex = (currentPage-1)*lampTotalCount+position;
				isClickCancelMultiSelect = false;
				isClickCancelSelectAll = false;
			}
		}
		initData();//刷新grdiview
	}
	
	/**
	 * 改变页码数字的颜色
	 * @param currentPage
	 */
	public void changePageNumerColor(String currentPage) {
		// Compares the page string with each label's trimmed text and colors only the first match
		// green, the rest grey; a page with no matching label leaves all seven grey.
		if (tv_page1.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(getResources().getColor(R.color.nature_green));
			tv_page2.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page3.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page4.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page5.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page6.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page7.setTextColor(getResources().getColor(R.color.pagenumber));
		} else if (tv_page2.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page2.setTextColor(getResources().getColor(R.color.nature_green));
			tv_page3.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page4.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page5.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page6.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page7.setTextColor(getResources().getColor(R.color.pagenumber));
		} else if (tv_page3.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page2.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page3.setTextColor(getResources().getColor(R.color.nature_green));
			tv_page4.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page5.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page6.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page7.setTextColor(getResources().getColor(R.color.pagenumber));
		} else if (tv_page4.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page2.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page3.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page4.setTextColor(getResources().getColor(R.color.nature_green));
			tv_page5.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page6.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page7.setTextColor(getResources().getColor(R.color.pagenumber));
		} else if (tv_page5.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page2.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page3.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page4.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page5.setTextColor(getResources().getColor(R.color.nature_green));
			tv_page6.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page7.setTextColor(getResources().getColor(R.color.pagenumber));
		} else if (tv_page6.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page2.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page3.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page4.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page5.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page6.setTextColor(getResources().getColor(R.color.nature_green));
			tv_page7.setTextColor(getResources().getColor(R.color.pagenumber));
		} else if (tv_page7.getText().toString().trim().equals(currentPage)) {
			tv_page1.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page2.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page3.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page4.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page5.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page6.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page7.setTextColor(getResources().getColor(R.color.nature_green));
		} else {
			tv_page1.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page2.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page3.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page4.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page5.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page6.setTextColor(getResources().getColor(R.color.pagenumber));
			tv_page7.setTextColor(getResources().getColor(R.color.pagenumber));
		}
	}
		
	/**
	 * Inner adapter that draws one cell per lamp map; besides its own snapshot fields it reads the
	 * fragment's context and both cancel flags directly.
	 */
	public class StaticColorDim8ToDim24GridviewAdapter extends BaseAdapter {

		private List<Map<String, String>> data;
		private LayoutInflater inflater;
		private int danXuanIndex;
		private List<String> mulitSelectLampIndexList;
		private boolean isSelectAll;
		private boolean isMulitSelect;
		private int columns;
		private double extra;

		public void setData(List<Map<String, String>> data) {
			this.data = data;
		}

		// 构造函数
		public StaticColorDim8ToDim24GridviewAdapter(Context context,
				List<Map<String, String>> data, int danXuanIndex,List<String> mulitSelectLampIndexList,boolean isSelectAll,boolean isMulitSelect,int columns,double extra) {
			this.data = data;
			this.inflater = LayoutInflater.from(context);
			this.danXuanIndex = danXuanIndex;
			this.mulitSelectLampIndexList = mulitSelectLampIndexList;
			this.isSelectAll = isSelectAll;
			this.isMulitSelect = isMulitSelect;
			this.columns = columns;
			this.extra = extra;
		}

		@Override
		public int getCount() {
			// A null list yields an empty grid rather than an exception.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The holder is stored in the view's tag so recycled cells skip repeated findViewById
			// calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.static_color_dim24_grid_view,null);
				holder.tv_lamp_number = (TextView) convertView.findViewById(R.id.tv_lamp_number);
				holder.tv_brightness_number = (TextView) convertView.findViewById(R.id.tv_brightness_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each map supplies "number", the 1-based lamp label, and "brightness", the text shown
			// under it.
			holder.tv_lamp_number.setText(data.get(position).get("number"));
			holder.tv_brightness_number.setText(data.get(position).get("brightness"));
			
			//动态设置模拟正方形内容
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;//屏幕宽度(按columns平均分列)
			int y = (int) (screenWidth/extra);
	        AbsListView.LayoutParams param = new AbsListView.LayoutParams(screenWidth/columns,y); 
	        convertView.setLayoutParams(param); 
	        
	        //是否选中
			if(isSelectAll){
				convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
			}else if(isMulitSelect){
				if(mulitSelectLampIndexList.size()>0){
					for (int i = 0; i < mulitSelectLampIndexList.size(); i++) {
						if(holder.tv_lamp_number.getText().toString().equals(mulitSelectLampIndexList.get(i))){
							convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
						}
					}
				}
			}else{//非全选和多选都不选中items，为了防止全选后取消全选单选没有正确显示的问题
				// After either mode is cancelled, every cell gets the plain border, so an earlier
				// single selection is not shown.
				if(isClickCancelMultiSelect == false && isClickCancelSelectAll==false){
					if(isSelectAll == false && isMulitSelect == false){
						if(holder.tv_lamp_number.getText().toString().equals(String.valueOf(danXuanIndex+1))){
							convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
						}else{
							convertView.setBackgroundResource(R.drawable.bg_border);
						}
					}
				}else{
					convertView.setBackgroundResource(R.drawable.bg_border);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView tv_lamp_number;
			private TextView tv_brightness_number;
		}
	}
}

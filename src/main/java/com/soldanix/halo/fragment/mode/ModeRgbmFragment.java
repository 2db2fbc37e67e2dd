/*
 * Shows a controller's mode entries as a seven-row picker list with a highlight over the centre
 * row, plus seek bars for speed and brightness. When a scroll comes to rest or a seek bar is
 * released, it sends the chosen entry number, brightness and speed to the controller.
 * isWifiRelayController decides whether every read and write goes to subController or to
 * baseController. The global layout listener sizes the rows and only then creates the adapter.
 * Until that first layout the adapter is null, so onResume refreshes the list only after it. The
 * adapter pads the entries with blank rows at both ends so the first and last entries can reach
 * the centre.
 */
package com.soldanix.halo.fragment.mode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.entity.LoopListItemEntity;
import com.soldanix.entity.ModeTabListViewItemEntity;
import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.dialog.SaveDialog1;
import com.soldanix.halo.fragment.loop.LoopDataUtils;
import com.soldanix.halo.fragment.loop.LoopGridViewAdapter;
import com.soldanix.halo.fragment.utils.Utils;
import com.soldanix.halo.utils.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lint's check for fragments without a no-argument constructor is suppressed, because this
 * fragment is built with controller indices.
 */
@SuppressLint("ValidFragment")
public class ModeRgbmFragment extends ModeBaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private LinearLayout back;
	private ImageView sceneSave;
	private ListView listView;
	private ImageView img;
	private TextView arrow;
    private SeekBar seekBar1, seekBar2;
	private ModeRGBAdapter adapter;
	private Button loop;
	private ToggleButton play;
	private FrameLayout frameLayout;
	/**
	 * Starts as the measured height of the list area. It is then rounded down to a whole number of
	 * rows and used for the snap threshold in onScrollStateChanged.
	 */
	private int height ;
	/**
	 * Height of every row. It is passed to ModeListRgbmActivity and stays 0 until the first global
	 * layout.
	 */
	private int itemHeight;
	private Context context;
	/**
	 * Number of rows visible at once. item / 2 (3) is both the count of blank padding rows at each
	 * end and the index of the centre row.
	 */
	private int item = 7;
	/**
	 * Fresh LoopListItemEntity objects filled from the controller's modeListData. The adapter
	 * displays this same list.
	 */
	private List<LoopListItemEntity> entities;
	private TextView progress1, progress2;
	private HashMap<String, List<ModeTabListViewItemEntity>> map;
	/**
	 * Written by onScroll on every scroll event and read once the scroll becomes idle.
	 */
	private int firstVisibleItem;
	private List<RGB> staticColor;
	private List<List<RGB>> dynamicColor;
	/**
	 * One-based number of the entry under the highlight; it is sent with every pattern command.
	 */
	private int selectedItemNumber = 1;
	public ModeRgbmFragment(int controllerIndex, int subControllerIndex) {
		super(controllerIndex, subControllerIndex);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mode_rgbm_fragment, null);
		// initData runs first so that context and entities exist before the layout listener
		// registered in findViews builds the adapter from them.
		initData();
		findViews(view);
		setListeners();
		return view;
	}
	
	private void setListeners() {
		back.setOnClickListener(this);
		sceneSave.setOnClickListener(this);
		arrow.setOnClickListener(this);
		loop.setOnClickListener(this);
		play.setOnClickListener(this);
	    seekBar1.setOnSeekBarChangeListener(this);
	    // Set after the listener is attached, so that when this changes the value
	    // onProgressChanged shows "7" in progress1.
	    seekBar1.setProgress(6);
	    seekBar2.setOnSeekBarChangeListener(this);
		listView.setOnScrollListener(onScrollListener);
	}
	
	private void findViews(View view) {
		listView = (ListView) view.findViewById(R.id.lv_mode_rgb);
		img = (ImageView) view.findViewById(R.id.mode_rgb_listview_chooseimg);
		back = (LinearLayout) view.findViewById(R.id.back);
		sceneSave = (ImageView) view.findViewById(R.id.sceneSave);
		arrow = (TextView) view.findViewById(R.id.arrow);
		loop = (Button) view.findViewById(R.id.bt_mode_loop);
		play = (ToggleButton) view.findViewById(R.id.bt_mode_play);
		seekBar1 = (SeekBar) view.findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) view.findViewById(R.id.seekBar2);
		progress1 = (TextView) view.findViewById(R.id.tv_progress1);
		progress2 = (TextView) view.findViewById(R.id.tv_progress2);
		frameLayout = (FrameLayout) view.findViewById(R.id.mode_rgb_layout);
		// Row sizes depend on the frame's measured size, so they are computed in a one-shot global
		// layout callback.
		ViewTreeObserver vto = frameLayout.getViewTreeObserver();  
	    vto.addOnGlobalLayoutListener(onGlobalLayoutListener);  
		
	}

	/**
	 * Rebuilds entities as a new list on every call. Each entry is a new object given the eight
	 * fields of the controller's entry, taken from subController or baseController.
	 */
	private void initData() {
		context = getActivity();
		entities = new ArrayList<LoopListItemEntity>();
		if (entities.size() == 0) {
			if(isWifiRelayController){
				int size = subController.modeListData.size();
				if (subController.modeListData != null && size > 0) {
					for (int i = 0; i < size; i++) {
						LoopListItemEntity originalEntity = subController.modeListData.get(i);
						LoopListItemEntity newEntity = new LoopListItemEntity();
						newEntity.setId(originalEntity.getId());
						newEntity.setCurrentId(originalEntity.getCurrentId());	
						newEntity.setColorType(originalEntity.getColorType());
						newEntity.setColorPosition(originalEntity.getColorPosition());
						newEntity.setSpeed(originalEntity.getSpeed());
						newEntity.setStyleName(originalEntity.getStyleName());
						newEntity.setRunTime(originalEntity.getRunTime());
						newEntity.setDirectionNum(originalEntity.getDirectionNum());
						entities.add(newEntity);
					}
				}
			}else{
				int size = baseController.modeListData.size();
				if (baseController.modeListData != null && size > 0) {
					for (int i = 0; i < size; i++) {
						LoopListItemEntity originalEntity = baseController.modeListData.get(i);
						LoopListItemEntity newEntity = new LoopListItemEntity();
						newEntity.setId(originalEntity.getId());
						newEntity.setCurrentId(originalEntity.getCurrentId());	
						newEntity.setColorType(originalEntity.getColorType());
						newEntity.setColorPosition(originalEntity.getColorPosition());
						newEntity.setSpeed(originalEntity.getSpeed());
						newEntity.setStyleName(originalEntity.getStyleName());
						newEntity.setRunTime(originalEntity.getRunTime());
						newEntity.setDirectionNum(originalEntity.getDirectionNum());
						entities.add(newEntity);
				}
			}
			}
		}
		// Plain reference assignments: the colour lists and mode map are the controller's own
		// collections. getView reads colours from them.
		if(isWifiRelayController){
			staticColor = subController.staticColorsData;
			dynamicColor = subController.dynamicColorsData;
			map = subController.modeData;
		}else{
			staticColor = baseController.staticColorsData;
			dynamicColor = baseController.dynamicColorsData;
			map = baseController.modeData;
		}
	}
	//将静态和动态颜色数据复制到全局设备列表
		private void databaseList() {
			ApplicationUtil.staticColorDevice = new ArrayList<RGB>();
			for (int i = 0; i < staticColor.size(); i++) {
				ApplicationUtil.staticColorDevice.add(staticColor.get(i));
			}
			ApplicationUtil.dynamicColorDevice = new ArrayList<List<RGB>>();
			for (int i = 0; i < dynamicColor.size(); i++) {
				List<RGB> newlist = new ArrayList<RGB>();
				List<RGB> list = dynamicColor.get(i);
				for (int j = 0; j < list.size(); j++) {
					newlist.add(list.get(j));
				}
				ApplicationUtil.dynamicColorDevice.add(newlist);
			}
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.sceneSave:
			// The save dialog works on currentController, which comes from the base fragment.
			SaveDialog1 dialog = new SaveDialog1(context,R.style.dialog, currentController);
			dialog.show();
			break;
		case R.id.arrow:
			Intent intent = new Intent(context, ModeListRgbmActivity.class);
			// itemHeight is still 0 if the arrow is tapped before the first layout pass. The
			// indices travel as Strings.
			intent.putExtra("itemHeight", itemHeight);
			intent.putExtra("controllerIndex", String.valueOf(controllerIndex));
			intent.putExtra("subControllerIndex", String.valueOf(subControllerIndex));
			startActivity(intent);
			break;
		case R.id.bt_mode_loop:
			// The same setMode arguments go to whichever controller is active.
			if(isWifiRelayController){
				subController.setMode(0, 207);
			}else{
				baseController.setMode(0, 207);
			}
			break;
		case R.id.bt_mode_play:
			// The value sent is the inverse of the toggle's checked state: checked sends false,
			// unchecked sends true.
			boolean isOk = play.isChecked();
			if(isWifiRelayController){
				subController.setPlayState(!isOk?true:false);
			}else{
			baseController.setPlayState(!isOk?true:false);
			}
			break;
		}
		
	}
	
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Snaps only when scrolling stops. The threshold -height / (item * 2) is half a row
			// because height equals itemHeight * item. For example, with itemHeight 100 and height
			// 700 the threshold is -50: a top row at -30 keeps firstVisibleItem, while one at -70
			// moves on to the next row.
			if (scrollState == SCROLL_STATE_IDLE) {
				if (listView.getChildAt(0).getTop() > -height / (item * 2)) {
					listView.setSelection(firstVisibleItem);
					// With three padding rows above, the row at the highlight is firstVisibleItem
					// + 3, which is entry index firstVisibleItem, so its one-based number is
					// firstVisibleItem + 1.
					selectedItemNumber = firstVisibleItem + 1;
				} else {
					listView.setSelection(firstVisibleItem + 1);
					selectedItemNumber = firstVisibleItem + 2;
				}
				int speed = seekBar1.getProgress() + 1;
				// Maps the displayed percentage to 0–255 with integer division. Progress 95 gives
				// 100 * 255 / 100 = 255, and progress 0 gives 1275 / 100 = 12.
				int brigntness = (seekBar2.getProgress() + 5) * 255 / 100;
				if(isWifiRelayController){
					subController.setCommonPatterm(selectedItemNumber, brigntness, speed);
				}else{
					baseController.setCommonPatterm(selectedItemNumber, brigntness, speed);
				}
				// After a new pattern is sent, the play toggle is reset to unchecked.
				play.setChecked(false);
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// Qualified with the outer class because the parameter shadows the field of the same
			// name.
			ModeRgbmFragment.this.firstVisibleItem = firstVisibleItem;
		}

		
	};
	
	  @Override  
	  public void onStartTrackingTouch(SeekBar seekBar) {  
		
	    }  

	  @Override  
      public void onProgressChanged(SeekBar seekBar, int progress,  
               boolean fromUser) {  
            // The labels show the same offsets that are sent: speed is progress + 1 and brightness
            // is progress + 5 percent.
            switch (seekBar.getId()) {
			case R.id.seekBar1:
				progress1.setText(String.valueOf(seekBar.getProgress()+1));
				break;
			case R.id.seekBar2:
				progress2.setText(String.valueOf((seekBar.getProgress()) + 5)+"%");
				break;
			}
      }  
  
      @Override  
      public void onStopTrackingTouch(SeekBar seekBar) {  
    	  // Commands are sent only when a bar is released, not on each progress change. Both
    	  // values are re-read from the two bars whichever one moved.
    	  int speed = seekBar1.getProgress() + 1;
		  int brigntness = (seekBar2.getProgress() + 5) * 255 / 100;
		  if(isWifiRelayController){
				subController.setCommonPatterm(selectedItemNumber, brigntness, speed);
				}else{
					baseController.setCommonPatterm(selectedItemNumber, brigntness, speed);
				}
      }  	
	  
	  @Override
	  public void onResume() {
		  // initData replaces entities with a new list. databaseList then republishes the colours
		  // to the globals.
		  initData();
		  databaseList();
		  // adapter exists only after the first global layout. Before that, the layout listener
		  // picks up the entities built just above.
		  if(adapter != null){
			  if(isWifiRelayController){
					int size = subController.modeListData.size();
					if (subController.modeListData != null && size > 0) {
						if (entities != null&& entities.size() > 0) {
							// The list is cleared only when the controller has entries. With no
							// entries, the list just produced by initData is kept.
							entities.clear();
						}
						for (int i = 0; i < size; i++) {
							LoopListItemEntity originalEntity = subController.modeListData.get(i);
							LoopListItemEntity newEntity = new LoopListItemEntity();
							newEntity.setId(originalEntity.getId());
							newEntity.setCurrentId(originalEntity.getCurrentId());	
							newEntity.setColorType(originalEntity.getColorType());
							newEntity.setColorPosition(originalEntity.getColorPosition());
							newEntity.setSpeed(originalEntity.getSpeed());
							newEntity.setStyleName(originalEntity.getStyleName());
							newEntity.setRunTime(originalEntity.getRunTime());
							newEntity.setDirectionNum(originalEntity.getDirectionNum());
							entities.add(newEntity);
						}
					}
				}else{
					int size = baseController.modeListData.size();
					if (baseController.modeListData != null && size > 0) {
						if (entities != null && entities.size() > 0) {
							entities.clear();
					}
						for (int i = 0; i < size; i++) {
							LoopListItemEntity originalEntity = baseController.modeListData.get(i);
							LoopListItemEntity newEntity = new LoopListItemEntity();
							newEntity.setId(originalEntity.getId());
							newEntity.setCurrentId(originalEntity.getCurrentId());	
							newEntity.setColorType(originalEntity.getColorType());
							newEntity.setColorPosition(originalEntity.getColorPosition());
							newEntity.setSpeed(originalEntity.getSpeed());
							newEntity.setStyleName(originalEntity.getStyleName());
							newEntity.setRunTime(originalEntity.getRunTime());
							newEntity.setDirectionNum(originalEntity.getDirectionNum());
							entities.add(newEntity);
							if(i == 12){
								Log.e("test", "test");
							}
					}
				}
				} 
		    // setList is needed because initData assigned a new list object, and the adapter still
		    // holds the previous one.
		    adapter.setList(entities);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {  
	    @Override  
	    public void onGlobalLayout() {  
	    	// Removed at once so the sizing and adapter creation run only once.
	    	frameLayout.getViewTreeObserver()  
	                    .removeGlobalOnLayoutListener(this);  
	    	height = Utils.setModeMeasuredHeight(context);
	    	// Integer division; for example, 1000 / 7 gives 142.
	    	itemHeight = height / item;
	       	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) img.getLayoutParams();
	       	lp.height = itemHeight;
	       	// Puts the highlight over the fourth of the seven rows: with itemHeight 142, the
	       	// margin is 3 * 142 + 3 = 429.
	       	lp.topMargin = item / 2 * itemHeight + item / 2;
	       	// Rounds the height down to whole rows (142 * 7 = 994), so seven rows fill the frame
	       	// exactly and the snap threshold is exactly half a row.
	       	height = itemHeight * item;
	       	LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
	       	frameLayout.setLayoutParams(lp2);
	    	// The adapter is created only here because getView sizes every row with itemHeight.
	    	adapter = new ModeRGBAdapter(entities, context, 0);
			listView.setAdapter(adapter);
		  }
     };
	/**
	 * Maps list positions to entries with an offset of item / 2 so that padding rows surround the
	 * real entries.
	 */
	public class ModeRGBAdapter extends BaseAdapter {
			private Context context;
			private LayoutInflater inflater;
			private List<LoopListItemEntity> list;
			/**
			 * Holder of the row most recently bound; getView replaces it on each call.
			 */
			private ViewHolder holder;
			/**
			 * Colour grid adapter built for the most recent row.
			 */
			private LoopGridViewAdapter adapter;
			private int numColumns;
			/**
			 * Passed to the style image lookup; this fragment always supplies 0.
			 */
			private int deviceType;
			/** 设置当前这个mode任务集合 **/
			public void setList(List<LoopListItemEntity> list) {
				this.list = list;
			}
			public ModeRGBAdapter(List<LoopListItemEntity> list,Context context, int deviceType) {
				this.list = list;
				this.context = context;
				this.deviceType = deviceType;
				inflater = LayoutInflater.from(context);
			}
			
			@Override
			public int getCount() {
				// Adds item - 1 padding rows. For example, 10 entries give 16 rows: 3 blank, 10
				// entries, 3 blank.
				return list == null ? 0 : list.size() + item - 1;
			}
	
			@Override
			public Object getItem(int position) {
				// Valid only for positions from item / 2 to list.size() + item / 2 - 1, the same
				// range getView checks.
				return list.get(position - ModeRgbmFragment.this.item / 2);
			}
	
			@Override
			public long getItemId(int position) {
				return position;
			}
	
			@SuppressLint("InflateParams")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new holder is created each time, but it is replaced by the tagged one when a
				// view is recycled.
				holder = new ViewHolder();
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.mode_rgbm_listview_item, null);
					holder.id = (TextView) convertView.findViewById(R.id.id);
					holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
					holder.style = (ImageView) convertView.findViewById(R.id.style);
					holder.direction = (ImageView) convertView.findViewById(R.id.direction);
					holder.layout = (LinearLayout) convertView.findViewById(R.id.mode_rgb_listview_layout);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Entry rows only. With 10 entries, positions 3 to 12 show entries 1 to 10.
				if (position >= ModeRgbmFragment.this.item / 2 && position <= list.size() + ModeRgbmFragment.this.item / 2 - 1) {
					holder.layout.setVisibility(View.VISIBLE);
						// colorType selects the colour source. "staticColor" gives the single
						// colour at colorPosition, "dynamicColor" gives the colour list at
						// colorPosition, and "customColor" gives colours from the mode map keyed
						// by colorPosition as a string.
						if (list.get(position - ModeRgbmFragment.this.item / 2).getColorType().equals("staticColor")) {
							List<RGB> rgbs = new ArrayList<RGB>();
							rgbs.add(staticColor.get(list.get(position - ModeRgbmFragment.this.item / 2).getColorPosition()));
							// One grid column per colour, so all of an entry's colours sit on a
							// single line.
							numColumns = rgbs.size();
							adapter = new LoopGridViewAdapter(rgbs, 0,context);
						}
						if (list.get(position - ModeRgbmFragment.this.item / 2).getColorType().equals("dynamicColor")) {
							List<RGB> rgbs = dynamicColor.get(list.get(position - ModeRgbmFragment.this.item / 2).getColorPosition());
							numColumns = rgbs.size();
							adapter = new LoopGridViewAdapter(rgbs, 0,context);
						}
						if (list.get(position - ModeRgbmFragment.this.item / 2).getColorType().equals("customColor")) {
							List<RGB> rgbs = LoopDataUtils.getCustomColors(
									map.get(String.valueOf(list.get(position - ModeRgbmFragment.this.item / 2).getColorPosition())));
							numColumns = rgbs.size();
							adapter = new LoopGridViewAdapter(rgbs, 0,context);
						}
						// One-based entry number, the same numbering as selectedItemNumber.
						holder.id.setText(String.valueOf(position + 1 - ModeRgbmFragment.this.item / 2));
						holder.gridView.setAdapter(adapter);
						holder.gridView.setNumColumns(numColumns);
						holder.style.setImageResource(LoopDataUtils.getStyleImageResourse(list.get(position - ModeRgbmFragment.this.item / 2).getStyleName(),deviceType));
						holder.direction.setImageResource(LoopDataUtils.getDirectionImageResourse(list.get(position - ModeRgbmFragment.this.item / 2).getDirectionNum()));
				} else {
					// INVISIBLE rather than GONE, so padding rows keep their full height and the
					// centre row stays under the highlight.
					holder.layout.setVisibility(View.INVISIBLE);
				}
				// Every row, padding included, gets exactly itemHeight, which the snap and
				// highlight maths depend on.
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
				holder.layout.setLayoutParams(lp);
				return convertView;
			}
	
			public class ViewHolder {
				private TextView id;
				private GridView gridView;
				private ImageView style;
				private ImageView direction;
				private LinearLayout layout;
			}
		}

}

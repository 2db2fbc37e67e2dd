/*
 * Shows the controller's RGB modes as a seven-row scrolling picker and sends the centred mode,
 * with the speed and brightness from two sliders, to the controller. Every controller call goes to
 * subController when isWifiRelayController is set, and to baseController otherwise. initData
 * copies the controller's mode list into entities and keeps references to its colour tables. A
 * one-time layout listener then sizes the rows and creates ModeRGBAdapter, which pads the list
 * with blank rows so the first and last modes can reach the centre. When a scroll settles, the
 * list snaps to a row and setCommonPatterm is sent; onResume rebuilds the list and hands it to the
 * adapter.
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
 * Handles its own click and slider callbacks. The constructor passes both indices to
 * ModeBaseFragment, from which this class reads isWifiRelayController, the controllers and
 * currentController.
 */
@SuppressLint("ValidFragment")
public class ModeRgbFragment extends ModeBaseFragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
	private ListView listView;
	private ImageView img;
	private LinearLayout back;
	private TextView arrow;
	private List<LoopListItemEntity> entities;
	/**
	 * Pixel height of one row. It is set once in onGlobalLayout and stays 0 until then.
	 */
	private int itemHeight;
	private ToggleButton play;
	private SeekBar seekBar1;
	private SeekBar seekBar2;
	private TextView progress1;
	private TextView progress2;
	private ModeRGBAdapter adapter;
	private Button loop;
	private List<RGB> staticColor ;
	private List<List<RGB>> dynamicColor;
	private HashMap<String, List<ModeTabListViewItemEntity>> map;
	/**
	 * Number of rows shown at once. item/2 = 3 blank rows pad each end, and the fourth row of the
	 * window is the selected one.
	 */
	private int item = 7;
	/**
	 * Index of the top visible row. onScroll keeps it current for the snap in
	 * onScrollStateChanged.
	 */
	private int firstVisibleItem;
	/**
	 * 1-based number of the selected mode, matching the number shown in its row.
	 */
	private int selectedItemNumber = 1;
	private FrameLayout frameLayout;
	private ImageView sceneSave;
	private Context context;
	public ModeRgbFragment(int controllerIndex, int subControllerIndex) {
		super(controllerIndex, subControllerIndex);
		}
	

	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.mode_rgb_fragment, null);
		context=getActivity();
		// Data is loaded first so entities exists when the layout listener later builds the
		// adapter.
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
		// Setting progress after the listener is attached fires onProgressChanged, so the speed
		// label reads 7 from the start.
		seekBar1.setProgress(6);
		seekBar2.setOnSeekBarChangeListener(this);
		listView.setOnScrollListener(onScrollListener);
		
	}

	private void findViews(View view) {
		listView=(ListView) view.findViewById(R.id.lv_mode_rgb);
		img=(ImageView) view.findViewById(R.id.mode_rgb_listview_chooseimg);
		back=(LinearLayout) view.findViewById(R.id.back);
		sceneSave=(ImageView) view.findViewById(R.id.sceneSave);
		arrow=(TextView) view.findViewById(R.id.arrow);
		loop=(Button) view.findViewById(R.id.bt_mode_loop);
		play=(ToggleButton)view.findViewById(R.id.bt_mode_play);
		seekBar1=(SeekBar) view.findViewById(R.id.seekBar1);
		seekBar2=(SeekBar) view.findViewById(R.id.seekBar2);
		progress1=(TextView) view.findViewById(R.id.tv_progress1);
		progress2=(TextView) view.findViewById(R.id.tv_progress2);
		frameLayout=(FrameLayout) view.findViewById(R.id.mode_rgb_layout);
		ViewTreeObserver vto=frameLayout.getViewTreeObserver();
		// Row sizes depend on the measured screen, so sizing waits for the first layout pass.
		vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
		}

	/**
	 * Always starts from a new empty list, so the size check below always passes. Each entry is
	 * copied field by field into a new object, so changes to entities do not touch the
	 * controller's own entries.
	 */
	private void initData() {
		entities=new ArrayList<LoopListItemEntity>();
		if(entities.size()==0){
			if(isWifiRelayController){
				int size=subController.modeListData.size();
				if(subController.modeListData!=null&&size>0){
					for (int i = 0; i < size; i++) {
						LoopListItemEntity originalEntity=subController.modeListData.get(i);
						LoopListItemEntity newEntity=new LoopListItemEntity();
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
				int size=baseController.modeListData.size();
				if(baseController.modeListData!=null&&size>0){
					for (int i = 0; i < size; i++) {
						LoopListItemEntity originalEntity=baseController.modeListData.get(i);
						LoopListItemEntity newEntity=new LoopListItemEntity();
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
		// The colour tables and custom-mode map are shared references, not copies, so the adapter
		// reads the controller's current data.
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
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener=new ViewTreeObserver.OnGlobalLayoutListener(){

		@Override
		public void onGlobalLayout() {
			// Removed at once so the sizing and adapter creation run a single time.
			frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			height=Utils.setModeMeasuredHeight(context);
			// Integer division, followed by resetting height to itemHeight*item, makes the frame
			// an exact multiple of the row height: a measured 705 gives itemHeight 100 and a frame
			// of 700.
			itemHeight=height/item;	
			android.widget.FrameLayout.LayoutParams lp=(android.widget.FrameLayout.LayoutParams) img.getLayoutParams();
			lp.height=itemHeight;
			// Places the highlight image over the fourth row: with itemHeight 100 the margin is
			// 3*100+3 = 303.
			lp.topMargin=(item/2)*itemHeight+item/2;
			height=itemHeight*item;
			LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			frameLayout.setLayoutParams(lp2);
			// The adapter is created only here, once itemHeight is known, because getView sizes
			// every row with it.
			adapter=new ModeRGBAdapter(entities, context,1);//1代表rgb
			listView.setAdapter(adapter);
		
		}
	};
	private AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState==SCROLL_STATE_IDLE){
				// Snaps to the nearer row. If less than half a row (height/14) of the top child
				// has scrolled off, that row stays on top; otherwise the next one does. With 3
				// padding rows, setSelection(n) centres mode n+1, hence selectedItemNumber = n+1.
				// Example: with height 700, a top of -40 is above -50, so firstVisibleItem is
				// kept.
				if(listView.getChildAt(0).getTop()>-height/(item*2)){
						listView.setSelection(firstVisibleItem);
						selectedItemNumber=firstVisibleItem+1;
				}else{
						listView.setSelection(firstVisibleItem+1);
						selectedItemNumber=firstVisibleItem+2;
				}
					// Speed is progress+1. Brightness maps the shown percentage onto 0-255 with
					// integer division, so a shown 100 gives 255 and a shown 5 gives 1275/100 =
					// 12.
					int speed = seekBar1.getProgress()+1;
					int brigntness = (seekBar2.getProgress()+5)* 255 / 100;
					if(isWifiRelayController){
						subController.setCommonPatterm(selectedItemNumber,brigntness,speed);
					}else{
						baseController.setCommonPatterm(selectedItemNumber, brigntness, speed);
					}
				
				// A new pattern has just been sent, so the play toggle is reset to unchecked.
				play.setChecked(false);
				}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// Stored in the fragment field, which the parameter of the same name shadows.
			ModeRgbFragment.this.firstVisibleItem=firstVisibleItem;
		}
	};
	/**
	 * Frame height in pixels, set in onGlobalLayout and used for the snap threshold.
	 */
	private int height;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case  R.id.sceneSave:
			SaveDialog1 saveDialog1=new SaveDialog1(context,R.style.dialog,currentController);
			saveDialog1.show();
			break;
		case R.id.arrow:
			// Passes the row height so the list screen can use the same row size; both indices are
			// sent as strings.
			Intent intent=new Intent(context,ModeListRgbActivity.class);
			intent.putExtra("itemHeight", itemHeight);
			intent.putExtra("controllerIndex", String.valueOf(controllerIndex));
			intent.putExtra("subControllerIndex", String.valueOf(subControllerIndex));
			startActivity(intent);
			break;
		case R.id.bt_mode_loop:
			if(isWifiRelayController){
				subController.setMode(0, 0xcf);
			}else{
				baseController.setMode(0,0xcf);
			}
			break;
		case R.id.bt_mode_play:
			// A ToggleButton flips its state before onClick runs, so the value sent is the inverse
			// of the new checked state.
			boolean isOk = play.isChecked();
			if(isWifiRelayController){
				subController.setPlayState(!isOk);
			}else{
				baseController.setPlayState(!isOk);
			}
			break;
		}
		
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.seekBar1:
			// The labels show the same values that are sent to the controller: speed is
			// progress+1, and brightness is progress+5 percent.
			progress1.setText(String.valueOf(seekBar.getProgress()+1));
			
			break;
		case R.id.seekBar2:
			progress2.setText(String.valueOf(seekBar.getProgress()+5)+"%");
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Sent only once a drag ends, not on every progress step. selectedItemNumber stays 1, the
		// pattern centred at start, until a scroll first settles.
		int speed = seekBar1.getProgress()+1;
		int brigntness = (seekBar2.getProgress()+5)* 255 / 100;
		if(isWifiRelayController){
			subController.setCommonPatterm(selectedItemNumber,brigntness,speed);
		}else{
			baseController.setCommonPatterm(selectedItemNumber, brigntness, speed);
		}
	}
	/**
	 * Publishes copies of the colour tables into ApplicationUtil. The outer list and every inner
	 * dynamic list are new, but the RGB objects are the same instances.
	 */
	private void databaseList() {
		ApplicationUtil.staticColorDevice=new ArrayList<RGB>();
		for (int i = 0; i < staticColor.size(); i++) {
			ApplicationUtil.staticColorDevice.add(staticColor.get(i));
		}
		ApplicationUtil.dynamicColorDevice=new ArrayList<List<RGB>>();
		for (int i = 0; i < dynamicColor.size(); i++) {
			List<RGB> newlist=new ArrayList<RGB>();
			List<RGB> list=dynamicColor.get(i);
			for (int j = 0; j < list.size(); j++) {
				newlist.add(list.get(j));
			}
			ApplicationUtil.dynamicColorDevice.add(newlist);
		}
	}
	@Override
	public void onResume() {
		// initData replaces entities with a new list and re-reads the colour references, so data
		// changed on another screen shows on return.
		initData();
		databaseList();
		// The adapter is null until the first layout pass, which builds it from entities itself.
		if(adapter!=null){
			if(isWifiRelayController){
				int size=subController.modeListData.size();
				if(subController.modeListData!=null&&size>0){
					if(entities!=null&&entities.size()>0){
						// entities already holds the copy made by initData. It is cleared before
						// being refilled from the same source so entries are not doubled.
						entities.clear();
					}
					for (int i = 0; i < size; i++) {
						LoopListItemEntity originalEntity=subController.modeListData.get(i);
						LoopListItemEntity newEntity=new LoopListItemEntity();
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
				int size=baseController.modeListData.size();
				if(baseController.modeListData!=null&&size>0){
					if(entities!=null&&entities.size()>0){
						entities.clear();
					}
					for (int i = 0; i < size; i++) {
						LoopListItemEntity originalEntity=baseController.modeListData.get(i);
						LoopListItemEntity newEntity=new LoopListItemEntity();
						newEntity.setId(originalEntity.getId());
						newEntity.setCurrentId(originalEntity.getCurrentId());
						newEntity.setColorType(originalEntity.getColorType());
						newEntity.setColorPosition(originalEntity.getColorPosition());
						newEntity.setSpeed(originalEntity.getSpeed());
						newEntity.setStyleName(originalEntity.getStyleName());
						newEntity.setRunTime(originalEntity.getRunTime());
						newEntity.setDirectionNum(originalEntity.getDirectionNum());
						entities.add(newEntity);
						if(i==12){
							Log.e("test", "test");
						}
					}
				}
			}
			// Needed because initData gave entities a new list; without it the adapter would keep
			// showing the old one.
			adapter.setList(entities);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	/**
	 * Inner class, so it reads item, itemHeight and the fragment's colour tables directly.
	 */
	public class ModeRGBAdapter extends BaseAdapter {
		private List<LoopListItemEntity> list;
		private Context context;
		private LayoutInflater inflater;
		private int numColumns;
		private int deviceType;
		private LoopGridViewAdapter adapter;
		private ViewHolder holder;
		
		public void setList(List<LoopListItemEntity> list) {
			this.list = list;
		}

		public ModeRGBAdapter(List<LoopListItemEntity> list, Context context, int deviceType){
			this.list=list;
			this.context=context;
			this.deviceType = deviceType;
			inflater=LayoutInflater.from(context);
		
		}
		@Override
		public int getCount() {
			// Adds item-1 = 6 blank rows, 3 before and 3 after the modes, so the first and last
			// modes can scroll to the centre. A list of 10 modes gives 16 rows; a null list gives
			// none.
			return list==null?0:(list.size()+item-1);
		}

		@Override
		public Object getItem(int position) {
			// Positions are shifted back by the 3 leading blank rows.
			return list.get(position-item/2);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			holder=new ViewHolder();
			if(convertView==null){
				convertView=inflater.inflate(R.layout.mode_rgb_listview_item, null);
				holder.id=(TextView) convertView.findViewById(R.id.id);
				holder.gridView=(GridView) convertView.findViewById(R.id.gridview);
				holder.style=(ImageView) convertView.findViewById(R.id.style);
				holder.layout=(LinearLayout) convertView.findViewById(R.id.mode_rgb_listview_layout);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Only positions 3 to size+2 hold modes. Padding rows stay in the layout but are
			// invisible, so they keep their height.
			if(position>=item/2&&position<=list.size()+item/2-1){
				holder.layout.setVisibility(View.VISIBLE);
				// The colour type picks the source: a single static colour, a dynamic colour list,
				// or a custom mode looked up in map with the colour position as a string key.
				// numColumns equals the colour count, so all colours sit in one grid row.
				if(list.get(position-item/2).getColorType().equals("staticColor")){
					List<RGB> rgbs=new ArrayList<RGB>();
					rgbs.add(staticColor.get(list.get(position-item/2).getColorPosition()));
					numColumns=rgbs.size();
					adapter = new LoopGridViewAdapter(rgbs, 0, context);
				}
				if(list.get(position-item/2).getColorType().equals("dynamicColor")){
					List<RGB> rgbs=dynamicColor.get(list.get(position-item/2).getColorPosition());
					numColumns=rgbs.size();
					adapter = new LoopGridViewAdapter(rgbs, 0, context);
				}
				if(list.get(position-item/2).getColorType().equals("customColor")){
					List<ModeTabListViewItemEntity> modelists= map.get(String.valueOf(list.get(position-item/2).getColorPosition()));
					List<RGB> rgbs=LoopDataUtils.getCustomColors(modelists);
					numColumns=rgbs.size();
					adapter = new LoopGridViewAdapter(rgbs, 0, context);
				}
				// The shown number is 1-based after the padding: position 3 shows 1.
				holder.id.setText(String.valueOf(position+1-item/2));
				holder.gridView.setAdapter(adapter);
				holder.gridView.setNumColumns(numColumns);
				holder.style.setImageResource(LoopDataUtils.getStyleImageResourse(list.get(position-item/2).getStyleName(), deviceType));
			}else{
			holder.layout.setVisibility(View.INVISIBLE);
			}
			// Every row, blank or not, gets itemHeight, so seven rows exactly fill the frame.
			android.widget.LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemHeight);
			holder.layout.setLayoutParams(lp);
			return convertView;
		}
		/**
		 * Holds one row's views. It is stored as the view's tag so recycled views skip the
		 * findViewById lookups.
		 */
		public class ViewHolder{
			private TextView id;
			private GridView gridView;
			private ImageView style;
			private LinearLayout layout;
			
		}
	}
}

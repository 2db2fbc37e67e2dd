/*
 * Builds a flat string list for one of three named devices and draws it in a grid. getInitData
 * sets the mode, loop and scene lengths from the device name and then fills the list. Each section
 * is four header cells, starting with "Mode", "Loop" or "Scene", followed by numbered item names.
 * getView uses the same lengths to find the header cells; it grays and disables them and centres
 * the first cell of each header vertically.
 */
package com.soldanix.halo.fragment.timer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.halo.R;

import java.util.ArrayList;
import java.util.List;

public class TimerEventGridViewAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	/**
	 * Cell texts in grid order, filled by getInitData.
	 */
	private List<String> list;
	/**
	 * Set by getInitData; getView finds header positions from them, so they must match the list
	 * that was built.
	 */
	private int modeLength;
	private int loopLength;
	private int sceneLength;
	private String device;
	
	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	/**
	 * The device argument is used only by getInitData; the device field stays null until setDevice
	 * is called.
	 */
	public TimerEventGridViewAdapter(Context context, String device){
		
		this.inflater = LayoutInflater.from(context);
		this.list = getInitData(device);

	}
	
	
	@Override
	public int getCount() {
		System.out.println(list.size()+"list.size");
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This new holder is replaced by the tagged holder when a view is reused.
		ViewHolder holder = new ViewHolder();
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.timer_event_gridview_item, parent, false);
			holder.content = (TextView)convertView.findViewById(R.id.ll_timer_event_content);
			holder.title = (LinearLayout)convertView.findViewById(R.id.ll_timer);
			// The background and gravity are saved once per inflated view, so each bind can
			// restore them first; without that, a recycled header view would stay gray and
			// disabled.
			holder.background = holder.title.getBackground();
			holder.gravity = holder.content.getGravity();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.title.setBackgroundDrawable(holder.background);
		holder.content.setGravity(holder.gravity);
		holder.content.setEnabled(true);
		//设置title内容垂直居中，背景颜色为灰色，并且可选项不可用
		if(modeLength!=0 && position >=0 && position < 4){
			if(position == 0){
				holder.content.setGravity(Gravity.CENTER_VERTICAL);			
			}
			holder.title.setBackgroundResource(R.color.gray);
			holder.content.setEnabled(false);
		}
		// The Loop header fills positions modeLength+4 to modeLength+7, which is 36 to 39 for
		// deviceA.
		if(loopLength!=0 && modeLength+3 < position && position <= modeLength+7){
			if(position ==modeLength+4){
				holder.content.setGravity(Gravity.CENTER_VERTICAL);			
			}
			holder.title.setBackgroundResource(R.color.gray);
			holder.content.setEnabled(false);
		}
		// The Scene header fills positions modeLength+loopLength+8 to +11, which is 44 to 47 for
		// deviceA.
		if(sceneLength!=0 && modeLength+3+loopLength+4<position && position <=modeLength+loopLength+7+4){
			if(position ==modeLength+loopLength+8){
				holder.content.setGravity(Gravity.CENTER_VERTICAL);			
			}
			holder.title.setBackgroundResource(R.color.gray);
			holder.content.setEnabled(false);
		}
		holder.content.setText(list.get(position));
		
		return convertView;
	}
	private class ViewHolder{
		TextView content;
		LinearLayout title;
		android.graphics.drawable.Drawable background;
		int gravity;
	}
	
	/**
	 * device must not be null. The lengths of "deviceA", "deviceB" or "deviceC" decide how
	 * many items each section of the list holds.
	 */
	List<String> getInitData(String device){
		
		// A name that matches none of these keeps the lengths from the last call (zero when called
		// from the constructor), and the list then holds only the twelve header cells.
		if(device.equals("deviceA")){
			modeLength = 32;
			loopLength = 4;
			sceneLength = 8;
		}
		if(device.equals("deviceB")){
			modeLength = 0;
			loopLength = 0;
			sceneLength = 8;
		}
		if (device.equals("deviceC")){
			modeLength = 4;
			loopLength = 0;
			sceneLength = 8;
		}
		list = new ArrayList<>();
		
		// For deviceA, 32+4+8+12 = 56 cells: three header rows of four cells plus 44 items.
		for (int i = 1; i <= modeLength+loopLength+sceneLength+12; i++) {
			// Cell i goes to position i-1. Example for deviceC (4, 0, 8), 24 cells: Mode at 0,
			// blanks at 1-3, mode1 to mode4 at 4-7, Loop at 8, blanks at 9-11, Scene at 12, blanks
			// at 13-15, scene1 to scene8 at 16-23.
			if(i==1)
				list.add("Mode");
			else if(1<i && i<5)
				list.add("");
			else if(5<=i && i<modeLength+5)
				list.add("mode"+(i-4));
			else if(modeLength+5==i)
				list.add("Loop");
			else if(modeLength+5<i && i<=modeLength+8)
				list.add("");
			else if(modeLength+8 < i && i<=modeLength+loopLength+8)
				list.add("loop"+(i-modeLength-8));
			else if(modeLength+loopLength+9 == i)
				list.add("Scene");
			else if(modeLength+loopLength+9 < i && i <=modeLength+loopLength+9+3)
				list.add("");
			else if(modeLength+loopLength+9+3 < i && i<=modeLength+loopLength+sceneLength+12 )
				list.add("scene"+(i-(modeLength+loopLength+9+3)));
		}
		return list;
	}
	

}

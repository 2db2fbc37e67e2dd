/*
 * A dialog where the user picks a timer event from a TimerEventGridView. The constructor loads the
 * layout and wires the back, cancel and ok buttons. It then picks the section sizes from the first
 * four characters of the hex string made from deviceType, fills the grid and sizes it. A grid
 * click stores the section title plus index in selectedName. Ok sends that value to the
 * OnGridViewItemSelected listener, and every button closes the dialog.
 */
package com.soldanix.halo.fragment.timer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.Tools;
import com.soldanix.socket.stable.ByteUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择事件的Dialog
 */
public class TimerEventSelectDialog extends Dialog implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{
	private LinearLayout back;
	private TextView cancle;
	private TextView ok;
	private TimerEventGridView modegv;
	/**
	 * Null until a grid item is clicked; modeClick writes it.
	 */
	private String selectedName;
	List<String> mode;
	List<String> loop;
	List<String> scene;
	OnGridViewItemSelected onGridViewItemSelected;
	/**
	 * selectEventByDeviceType calls setData on modegv, so it must run after modegv is looked up.
	 */
	public TimerEventSelectDialog(Context context, int theme,byte[] deviceType) {
		super(context, theme);
		getContext().setTheme(R.style.TimerTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timer_event_select_dialog);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		cancle = (TextView) findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
		ok = (TextView) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		modegv = (TimerEventGridView) findViewById(R.id.modegv);
		selectEventByDeviceType(deviceType);
		modegv.setOnTimeEvent(modeClick);
		Tools.setGridViewHeightBasedOnChildren(modegv);

	}
	
	/**
	 * Device 0, 1 and 2 give 32/4/8, 0/0/8 and 4/0/8 mode/loop/scene names; any other value passes
	 * the lists from before this call.
	 */
	public void setDataToGridView(int device){
		
		if(device == 0){
			mode = getEventList("mode",32);

			loop = getEventList("loop",4);

			scene = getEventList("scene",8);
		}
		if(device == 1){
			mode = getEventList("mode",0);

			loop = getEventList("loop",0);

			scene = getEventList("scene",8);
		}
		if (device == 2){
			mode = getEventList("mode",4);

			loop = getEventList("loop",0);

			scene = getEventList("scene",8);
		}
		modegv.setData(mode, loop, scene);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	//回调
	private TimerEventGridView.OnTimeEvent modeClick = new TimerEventGridView.OnTimeEvent(){

		@Override
		public void onclick(String event, int count) {
			// Example: event "  Mode" and count 3 give "  Mode3".
			selectedName = event + count;	
		}
		
	};
	
	/**
	 * A count of zero or less gives [""], which TimerEventGridView.setData skips because its size
	 * is 1.
	 */
	private List<String> getEventList(String event, int eventCount){
		List<String> list = new ArrayList<>();
		if(eventCount>0){
			for (int i = 0; i < eventCount; i++) {
				list.add(event + (i+1));
			}
		}else{
			list.add("");
		}
		
		return list;
		
	}
	
	public void selectEventByDeviceType(byte[] deviceType){
		String deviceTypeStr = ByteUtil2.bytesToHex(deviceType);
		// The hex string must have at least four characters, or substring throws.
		String deviceTypeOneAndTwo = deviceTypeStr.substring(0, 4);
		
		// These prefixes get 32 modes, 4 loops and 8 scenes, the next group gets 4 modes and 8
		// scenes, and any other prefix gets only 8 scenes.
		if(deviceTypeOneAndTwo.equals("4113") || deviceTypeOneAndTwo.equals("4114") || deviceTypeOneAndTwo.equals("4231") || deviceTypeOneAndTwo.equals("4431")){
			mode = getEventList("mode",32);
			loop = getEventList("loop",4);
			scene = getEventList("scene",8);
		}else if(deviceTypeOneAndTwo.equals("4211") || deviceTypeOneAndTwo.equals("4411") || deviceTypeOneAndTwo.equals("4102") || deviceTypeOneAndTwo.equals("4103") || deviceTypeOneAndTwo.equals("4104")){
			mode = getEventList("mode",4);
			loop = getEventList("loop",0);
			scene = getEventList("scene",8);
		}else{
			mode = getEventList("mode",0);
			loop = getEventList("loop",0);
			scene = getEventList("scene",8);
		}
		modegv.setData(mode, loop, scene);
	}
	
	
	public OnGridViewItemSelected getOnGridViewItemSelected() {
		return onGridViewItemSelected;
	}
	public void setOnGridViewItemSelected(
			OnGridViewItemSelected onGridViewItemSelected) {
		this.onGridViewItemSelected = onGridViewItemSelected;
	}
	
	public interface OnGridViewItemSelected{
		public void onItemSelected(String event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			dismiss();
			break;
		case R.id.cancle:
			dismiss();
			break;
		case R.id.ok:
			// The listener is called without a null check, so it must be set before ok is pressed
			// after an item was picked.
			if(selectedName != null && "" != selectedName){
				onGridViewItemSelected.onItemSelected(selectedName);
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
}

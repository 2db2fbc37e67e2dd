/*
 * Shows a picker of eight tappable direction cells and one cancel cell, and reports which cell the
 * user taps. The constructor loads the layout, then initView highlights the cell for the starting
 * index and registers this dialog as the click handler of all nine cells. On each tap, onClick
 * maps the cell's view id to a zero-based index, passes it to the registered listener, and
 * repaints all eight cells so that only the tapped one has the selected background. Choosing a
 * direction does not close the dialog; only the cancel cell dismisses it. A listener must be set
 * before the first direction tap.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.soldanix.halo.R;

public class ModeDirectionSelectorDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * The eight arrow cells map in declaration order to indices 0 to 7, so arrow12 is 0 and
	 * arrow82 is 7; cancle only dismisses the dialog.
	 */
	private LinearLayout arrow12, arrow22, arrow32, arrow42, arrow52, arrow62, arrow72, arrow82 ,cancle;
	/**
	 * Stays null until the setter is called, and onClick calls it without a null check, so it must
	 * be set before a direction cell can be tapped.
	 */
	private OnDirectionItemClickListener onDirectionItemClickListener;
	

	public OnDirectionItemClickListener getOnDirectionItemClickListener() {
		return onDirectionItemClickListener;
	}

	public void setOnDirectionItemClickListener(
			OnDirectionItemClickListener onDirectionItemClickListener) {
		this.onDirectionItemClickListener = onDirectionItemClickListener;
	}

	/**
	 * theme is a style resource id that goes straight to Dialog; directionNum is the index of the
	 * cell to highlight when the dialog opens.
	 */
	public ModeDirectionSelectorDialog(Context context, int theme,int directionNum) {
		super(context, theme);
		// Must come before initView, because findViewById looks inside the content view and finds
		// no views until the layout has been set.
		setContentView(R.layout.loop_direction_selector_dialog);
		initView(directionNum);
	}

	private void initView(int directionNum) {
		arrow12 = (LinearLayout) findViewById(R.id.arrow12);
		arrow22 = (LinearLayout) findViewById(R.id.arrow22);
		arrow32 = (LinearLayout) findViewById(R.id.arrow32);
		arrow42 = (LinearLayout) findViewById(R.id.arrow42);
		arrow52 = (LinearLayout) findViewById(R.id.arrow52);
		arrow62 = (LinearLayout) findViewById(R.id.arrow62);
		arrow72 = (LinearLayout) findViewById(R.id.arrow72);
		arrow82 = (LinearLayout) findViewById(R.id.arrow82);
		
		// Only the matching cell is painted here, and the other seven keep the backgrounds from
		// the layout. For example, directionNum 3 highlights arrow42. A value outside 0 to 7
		// highlights no cell.
		if(directionNum==0){
			arrow12.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(directionNum==1){
			arrow22.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(directionNum==2){
			arrow32.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(directionNum==3){
			arrow42.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(directionNum==4){
			arrow52.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(directionNum==5){
			arrow62.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(directionNum==6){
			arrow72.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(directionNum==7){
			arrow82.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}
		
		// All eight cells share one handler, and onClick tells them apart by view id.
		arrow12.setOnClickListener(this);
		arrow22.setOnClickListener(this);
		arrow32.setOnClickListener(this);
		arrow42.setOnClickListener(this);
		arrow52.setOnClickListener(this);
		arrow62.setOnClickListener(this);
		arrow72.setOnClickListener(this);
		arrow82.setOnClickListener(this);
		
		// The cancel cell uses the same handler and is matched first in the switch.
		cancle = (LinearLayout)findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every direction case repaints all eight cells instead of only the old and new ones,
		// because the dialog does not track which cell was highlighted before, whether by initView
		// or by an earlier tap. This keeps exactly one cell selected after any tap.
		switch (v.getId()) {
		case R.id.cancle:
			dismiss();
			break;
		case R.id.arrow12://1
			// The listener is called before the repaint, so if the listener throws, the highlight
			// stays as it was. Each case passes its own zero-based index; tapping arrow52, for
			// example, reports 4.
			onDirectionItemClickListener.onItemClicked(0);
			arrow12.setBackgroundResource(R.drawable.direction_selected_backgroud);
			arrow22.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow32.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow42.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow52.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow62.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow72.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow82.setBackgroundResource(R.drawable.direction_unselected_backgroud);

			break;
		case R.id.arrow22://2
			onDirectionItemClickListener.onItemClicked(1);
			arrow12.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow22.setBackgroundResource(R.drawable.direction_selected_backgroud);
			arrow32.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow42.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow52.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow62.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow72.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow82.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.arrow32://3
			onDirectionItemClickListener.onItemClicked(2);
			arrow12.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow22.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow32.setBackgroundResource(R.drawable.direction_selected_backgroud);
			arrow42.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow52.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow62.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow72.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow82.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.arrow42://4
			onDirectionItemClickListener.onItemClicked(3);
			arrow12.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow22.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow32.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow42.setBackgroundResource(R.drawable.direction_selected_backgroud);
			arrow52.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow62.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow72.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow82.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.arrow52://5
			onDirectionItemClickListener.onItemClicked(4);
			arrow12.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow22.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow32.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow42.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow52.setBackgroundResource(R.drawable.direction_selected_backgroud);
			arrow62.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow72.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow82.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.arrow62://6
			onDirectionItemClickListener.onItemClicked(5);
			arrow12.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow22.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow32.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow42.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow52.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow62.setBackgroundResource(R.drawable.direction_selected_backgroud);
			arrow72.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow82.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.arrow72://7
			onDirectionItemClickListener.onItemClicked(6);
			arrow12.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow22.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow32.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow42.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow52.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow62.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow72.setBackgroundResource(R.drawable.direction_selected_backgroud);
			arrow82.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.arrow82://8
			onDirectionItemClickListener.onItemClicked(7);
			arrow12.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow22.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow32.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow42.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow52.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow62.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow72.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			arrow82.setBackgroundResource(R.drawable.direction_selected_backgroud);
			break;
		}
	}
	
	/**
	 * Receives the tapped cell's zero-based index, from 0 for arrow12 to 7 for arrow82.
	 */
	public interface OnDirectionItemClickListener{
		void onItemClicked(int index);
	}
}

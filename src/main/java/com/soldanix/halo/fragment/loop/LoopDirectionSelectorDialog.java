/*
 * Shows a dialog with eight direction choices and a cancel row, all loaded from one layout and all
 * routed to the dialog's own click handler. Tapping a choice passes its zero-based index to the
 * registered OnDirectionItemClickListener and then closes the dialog, while cancel only closes it.
 * A listener must be set before any choice is tapped, because the handler calls it without
 * checking for null.
 */
package com.soldanix.halo.fragment.loop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.soldanix.halo.R;

public class LoopDirectionSelectorDialog extends Dialog implements android.view.View.OnClickListener{
	private LinearLayout cancle,arrow12,arrow22,arrow32,arrow42,arrow52,arrow62,arrow72,arrow82;
	private OnDirectionItemClickListener onDirectionItemClickListener;
	public LoopDirectionSelectorDialog(Context context, int theme) {
		super(context, theme);
		// The layout has to be set before initView runs, because findViewById only finds views
		// once the content view exists.
		setContentView(R.layout.loop_direction_selector_dialog);
		initView();
	}
	
	private void initView(){
		arrow12 = (LinearLayout) findViewById(R.id.arrow12);
		arrow22 = (LinearLayout) findViewById(R.id.arrow22);
		arrow32 = (LinearLayout) findViewById(R.id.arrow32);
		arrow42 = (LinearLayout) findViewById(R.id.arrow42);
		arrow52 = (LinearLayout) findViewById(R.id.arrow52);
		arrow62 = (LinearLayout) findViewById(R.id.arrow62);
		arrow72 = (LinearLayout) findViewById(R.id.arrow72);
		arrow82 = (LinearLayout) findViewById(R.id.arrow82);
		arrow12.setOnClickListener(this);
		arrow22.setOnClickListener(this);
		arrow32.setOnClickListener(this);
		arrow42.setOnClickListener(this);
		arrow52.setOnClickListener(this);
		arrow62.setOnClickListener(this);
		arrow72.setOnClickListener(this);
		arrow82.setOnClickListener(this);
		cancle = (LinearLayout) findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
	}

	public OnDirectionItemClickListener getOnDirectionItemClickListener() {
		return onDirectionItemClickListener;
	}

	public void setOnDirectionItemClickListener(OnDirectionItemClickListener onDirectionItemClickListener) {
		this.onDirectionItemClickListener = onDirectionItemClickListener;
	}

	public interface OnDirectionItemClickListener{
		/**
		 * Receives the chosen direction as a number from 0 to 7, in the order arrow12 through
		 * arrow82.
		 */
		void onItemClicked(int directionNum);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancle:
			dismiss();
			break;
		// Each arrow maps to a fixed index, so arrow52 gives 4. The listener is called before
		// dismiss, so it gets the choice while the dialog is still showing.
		case R.id.arrow12:
			onDirectionItemClickListener.onItemClicked(0);
			dismiss();
			break;
		case R.id.arrow22:
			onDirectionItemClickListener.onItemClicked(1);
			dismiss();
			break;
		case R.id.arrow32:
			onDirectionItemClickListener.onItemClicked(2);
			dismiss();
			break;
		case R.id.arrow42:
			onDirectionItemClickListener.onItemClicked(3);
			dismiss();
			break;
		case R.id.arrow52:
			onDirectionItemClickListener.onItemClicked(4);
			dismiss();
			break;
		case R.id.arrow62:
			onDirectionItemClickListener.onItemClicked(5);
			dismiss();
			break;
		case R.id.arrow72:
			onDirectionItemClickListener.onItemClicked(6);
			dismiss();
			break;
		case R.id.arrow82:
			onDirectionItemClickListener.onItemClicked(7);
			dismiss();
			break;
		default:
			break;
		}
	}
}

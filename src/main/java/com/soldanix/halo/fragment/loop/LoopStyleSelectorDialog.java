/*
 * Shows a dialog of effect rows and reports the chosen effect as a fixed name string through
 * OnStyleItemClickListener, then dismisses. deviceType picks the layout: 0 inflates the full
 * layout with ten rows, 1 inflates a shorter layout with only fade, jump and flash, and any other
 * value inflates no layout and wires no views. One onClick maps each row id to its name, while the
 * cancel view only dismisses. The listener is passed to the constructor and can be replaced later,
 * but it must be non-null before any row is tapped.
 */
package com.soldanix.halo.fragment.loop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.halo.R;

public class LoopStyleSelectorDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Receives one of the fixed names assigned in onClick, such as "scan" or "float".
	 */
	public interface OnStyleItemClickListener {
		public void onItemClick(String s);
	}

	private LinearLayout scan;

	private LinearLayout fade;

	private LinearLayout flow;

	private LinearLayout multiFlow;

	private LinearLayout chase;

	private LinearLayout multiScan;

	private LinearLayout meteor;

	private LinearLayout flash;

	private LinearLayout floatM;

	private LinearLayout jump;

	/**
	 * Holds the name most recently passed to the listener.
	 */
	private String selectName = null;

	private OnStyleItemClickListener onStyleItemClickListener;

	private TextView cancle;

	public LoopStyleSelectorDialog(Context context,
			OnStyleItemClickListener onStyleItemClickListener, int theme,
			int deviceType) {
		super(context, theme);
		this.onStyleItemClickListener = onStyleItemClickListener;
		// For deviceType 1 the seven row fields missing from the short layout stay null. onClick
		// still lists their ids, but none of those views is registered with this listener.
		switch (deviceType) {
		case 0:
			setContentView(R.layout.loop_style_selector_dialog);
			cancle = (TextView) this.findViewById(R.id.cancel);
			scan = (LinearLayout) this.findViewById(R.id.scan);
			fade = (LinearLayout) this.findViewById(R.id.fade);
			flow = (LinearLayout) this.findViewById(R.id.flow);
			multiFlow = (LinearLayout) this.findViewById(R.id.multiFlow);
			chase = (LinearLayout) this.findViewById(R.id.chase);
			multiScan = (LinearLayout) this.findViewById(R.id.multiScan);
			meteor = (LinearLayout) this.findViewById(R.id.meteor);
			flash = (LinearLayout) this.findViewById(R.id.flash);
			floatM = (LinearLayout) this.findViewById(R.id.floatM);
			jump = (LinearLayout) this.findViewById(R.id.jump);

			cancle.setOnClickListener(this);
			scan.setOnClickListener(this);
			fade.setOnClickListener(this);
			flow.setOnClickListener(this);
			multiFlow.setOnClickListener(this);
			chase.setOnClickListener(this);
			multiScan.setOnClickListener(this);
			meteor.setOnClickListener(this);
			flash.setOnClickListener(this);
			floatM.setOnClickListener(this);
			jump.setOnClickListener(this);
			break;
		case 1:
			setContentView(R.layout.loop_style_selector_less_dialog);
			fade = (LinearLayout) this.findViewById(R.id.fade);
			jump = (LinearLayout) this.findViewById(R.id.jump);
			flash = (LinearLayout) this.findViewById(R.id.flash);
			cancle = (TextView) this.findViewById(R.id.cancel);
			
			jump.setOnClickListener(this);
			flash.setOnClickListener(this);
			fade.setOnClickListener(this);
			cancle.setOnClickListener(this);
			
			break;

		default:
			break;
		}
	}

	public OnStyleItemClickListener getOnStyleItemClickListener() {
		return onStyleItemClickListener;
	}

	public void setOnStyleItemClickListener(
			OnStyleItemClickListener onStyleItemClickListener) {
		this.onStyleItemClickListener = onStyleItemClickListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row case calls the listener first and dismisses afterwards, so the listener runs
		// while the dialog is still showing.
		case R.id.jump:
			selectName = "jump";
			onStyleItemClickListener.onItemClick(selectName);
			this.dismiss();
			break;
		case R.id.flash:
			selectName = "flash";
			onStyleItemClickListener.onItemClick(selectName);
			this.dismiss();
			break;
		case R.id.fade:
			selectName = "fade";
			onStyleItemClickListener.onItemClick(selectName);
			this.dismiss();
			break;
		// The floatM row reports "float"; each other row reports exactly the name of its id.
		case R.id.floatM:
			selectName = "float";
			onStyleItemClickListener.onItemClick(selectName);
			this.dismiss();
			break;
		case R.id.scan:
			selectName = "scan";
			onStyleItemClickListener.onItemClick(selectName);
			this.dismiss();
			break;
		case R.id.multiScan:
			selectName = "multiScan";
			onStyleItemClickListener.onItemClick(selectName);
			this.dismiss();
			break;
		case R.id.flow:
			selectName = "flow";
			onStyleItemClickListener.onItemClick(selectName);
			this.dismiss();
			break;
		case R.id.multiFlow:
			selectName = "multiFlow";
			onStyleItemClickListener.onItemClick(selectName);
			this.dismiss();
			break;
		case R.id.chase:
			selectName = "chase";
			onStyleItemClickListener.onItemClick(selectName);
			this.dismiss();
			break;
		case R.id.meteor:
			selectName = "meteor";
			onStyleItemClickListener.onItemClick(selectName);
			this.dismiss();
			break;
		// Cancel dismisses without calling the listener, so a cancelled dialog reports no name.
		case R.id.cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}
}

/*
 * Shows a picker of lighting style names, reports the tapped style to an OnStyleItemClickListener,
 * and builds one of two layouts depending on device type. The constructor does four things: it
 * inflates the layout, looks up the item views, highlights the style passed in, and registers this
 * dialog as click handler on each item and on cancel. onClick then swaps the item backgrounds,
 * calls the listener with the chosen name when there is one, and dismisses. deviceType 0 uses ten
 * items and 1 uses only fade, jump and flash. Any other value sets no content view, so every view
 * field stays null.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.soldanix.halo.R;

/**
 * Each tap ends the dialog, with no separate confirm step: one click both picks the style and
 * closes the dialog.
 */
public class ModeStyleSelectorDialog extends Dialog implements View.OnClickListener {
	/**
	 * Receives the chosen style name. onClick calls it directly once a name is set, so it must be
	 * non-null by then.
	 */
	private OnStyleItemClickListener onStyleItemClickListener;
	/**
	 * 0 or 1 selects which layout and which item fields exist. onClick also reads it to skip the
	 * rows that the reduced layout never looked up.
	 */
	private int deviceType;
	private View cancel;
	/**
	 * Name reported to the listener. It is null until an item is picked, and the dialog never
	 * resets it afterwards.
	 */
	private String selectName;
	/**
	 * Item rows of the style list. With deviceType 1 only fade, flash and jump are assigned, and
	 * the other seven stay null.
	 */
	private LinearLayout scan, fade, flow, multiFlow, chase, multiScan,
			meteor, flash, floatM, jump;

	/**
	 * styleName must be non-null when deviceType is 0 or 1, because it is compared with equals. A
	 * name that matches none of the branches leaves every row unhighlighted.
	 */
	public ModeStyleSelectorDialog(Context context,
			OnStyleItemClickListener onStyleItemClickListener, int theme,
			int deviceType, String styleName) {
		super(context, theme);
		this.deviceType = deviceType;
		this.onStyleItemClickListener = onStyleItemClickListener;
		switch (deviceType) {
		case 0:
			setContentView(R.layout.loop_style_selector_dialog);
			cancel = findViewById(R.id.cancel);
			scan = (LinearLayout) findViewById(R.id.scan);
			fade = (LinearLayout) findViewById(R.id.fade);
			flow = (LinearLayout) findViewById(R.id.flow);
			multiFlow = (LinearLayout) findViewById(R.id.multiFlow);
			chase = (LinearLayout) findViewById(R.id.chase);
			multiScan = (LinearLayout) findViewById(R.id.multiScan);
			meteor = (LinearLayout) findViewById(R.id.meteor);
			flash = (LinearLayout) findViewById(R.id.flash);
			floatM = (LinearLayout) findViewById(R.id.floatM);
			jump = (LinearLayout) findViewById(R.id.jump);
			// The highlight is keyed by the same names the listener receives, so "float" marks the
			// floatM row, while every other name matches its field.
			if (styleName.equals("jump")) {
				jump.setBackgroundResource(R.drawable.direction_selected_backgroud);
			} else if (styleName.equals("scan")) {
				scan.setBackgroundResource(R.drawable.direction_selected_backgroud);
			} else if (styleName.equals("chase")) {
				chase.setBackgroundResource(R.drawable.direction_selected_backgroud);
			} else if (styleName.equals("meteor")) {
				meteor.setBackgroundResource(R.drawable.direction_selected_backgroud);
			} else if (styleName.equals("flow")) {
				flow.setBackgroundResource(R.drawable.direction_selected_backgroud);
			} else if (styleName.equals("multiFlow")) {
				multiFlow
						.setBackgroundResource(R.drawable.direction_selected_backgroud);
			} else if (styleName.equals("multiScan")) {
				multiScan
						.setBackgroundResource(R.drawable.direction_selected_backgroud);
			} else if (styleName.equals("float")) {
				floatM.setBackgroundResource(R.drawable.direction_selected_backgroud);
			} else if (styleName.equals("flash")) {
				flash.setBackgroundResource(R.drawable.direction_selected_backgroud);
			} else if (styleName.equals("fade")) {
				fade.setBackgroundResource(R.drawable.direction_selected_backgroud);
			}
			// Registering this dialog on every row is what routes taps into onClick; a row left
			// out here could never be chosen.
			cancel.setOnClickListener(this);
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
			// Reduced layout: only three rows are looked up, so the fields for the other seven
			// stay null and must not be touched for this device type.
			setContentView(R.layout.loop_style_selector_less_dialog);
			cancel = findViewById(R.id.cancel);
			fade = (LinearLayout) findViewById(R.id.fade);
			jump = (LinearLayout) findViewById(R.id.jump);
			flash = (LinearLayout) findViewById(R.id.flash);
			if (styleName.equals("jump")) {
				jump.setBackgroundResource(R.drawable.direction_selected_backgroud);
			} else if (styleName.equals("fade")) {
				fade.setBackgroundResource(R.drawable.direction_selected_backgroud);
			} else if (styleName.equals("flash")) {
				flash.setBackgroundResource(R.drawable.direction_selected_backgroud);
			}
			cancel.setOnClickListener(this);
			jump.setOnClickListener(this);
			flash.setOnClickListener(this);
			fade.setOnClickListener(this);
			break;
		// Any other device type leaves the dialog without content and without click listeners.
		default:
			break;
		}
	}

	public OnStyleItemClickListener getOnStyleItemClickListener() {
		return onStyleItemClickListener;
	}

	/**
	 * Replaces the callback used by later clicks; the constructor has already set one.
	 */
	public void setOnStyleItemClickListener(
			OnStyleItemClickListener onStyleItemClickListener) {
		this.onStyleItemClickListener = onStyleItemClickListener;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Each item branch records the name, marks that row selected
		// and every other row unselected, so exactly one highlight remains.
		int id = v.getId();
		switch (id) {
		case R.id.jump:
			selectName = "jump";
			jump.setBackgroundResource(R.drawable.direction_selected_backgroud);
			flash.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			fade.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			// Jump, flash and fade exist in both layouts, so only the seven rows unique to the
			// full layout are guarded by deviceType; in the reduced layout those fields are null.
			if(deviceType==0){
			scan.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flow.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiFlow
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiScan
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			chase.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			meteor.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			floatM.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			}
			break;
		case R.id.flash:
			selectName = "flash";
			jump.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flash.setBackgroundResource(R.drawable.direction_selected_backgroud);
			
			fade.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			if(deviceType==0){
				scan.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				flow.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				multiFlow
						.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				multiScan
						.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				chase.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				meteor.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				floatM.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			}
			
			break;
		case R.id.fade:
			selectName = "fade";
			jump.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flash.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			fade.setBackgroundResource(R.drawable.direction_selected_backgroud);
			if(deviceType==0){
				scan.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				flow.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				multiFlow
						.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				multiScan
						.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				chase.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				meteor.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				floatM.setBackgroundResource(R.drawable.direction_unselected_backgroud);
				}
			break;
		// The remaining branches touch all ten rows without a guard. They are only reachable with
		// deviceType 0, since only that layout registers listeners on these rows.
		case R.id.floatM:
			selectName = "float";
			scan.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			fade.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flow.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiFlow
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiScan
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			chase.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			meteor.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flash.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			floatM.setBackgroundResource(R.drawable.direction_selected_backgroud);
			jump.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.scan:
			selectName = "scan";
			scan.setBackgroundResource(R.drawable.direction_selected_backgroud);
			fade.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flow.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiFlow
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiScan
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			chase.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			meteor.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flash.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			floatM.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			jump.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.multiScan:
			selectName = "multiScan";
			scan.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			fade.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flow.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiFlow
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiScan
					.setBackgroundResource(R.drawable.direction_selected_backgroud);
			chase.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			meteor.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flash.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			floatM.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			jump.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.flow:
			selectName = "flow";
			scan.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			fade.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flow.setBackgroundResource(R.drawable.direction_selected_backgroud);
			multiFlow
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiScan
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			chase.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			meteor.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flash.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			floatM.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			jump.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.multiFlow:

			selectName = "multiFlow";
			scan.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			fade.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flow.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiFlow
					.setBackgroundResource(R.drawable.direction_selected_backgroud);
			multiScan
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			chase.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			meteor.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flash.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			floatM.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			jump.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.chase:
			selectName = "chase";
			scan.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			fade.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flow.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiFlow
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiScan
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			chase.setBackgroundResource(R.drawable.direction_selected_backgroud);
			meteor.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flash.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			floatM.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			jump.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.meteor:
			selectName = "meteor";
			scan.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			fade.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			flow.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiFlow
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			multiScan
					.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			chase.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			meteor.setBackgroundResource(R.drawable.direction_selected_backgroud);
			flash.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			floatM.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			jump.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;

		// Cancel lands here and changes neither the name nor any highlight.
		default:
			break;
		}

		// Example: tapping the meteor row sets selectName to "meteor", and the listener receives
		// "meteor". Tapping cancel before any pick leaves selectName null, so the listener is
		// skipped and the dialog only closes.
		if (!TextUtils.isEmpty(selectName))
			onStyleItemClickListener.onItemClick(selectName);
		// Every click, whether on an item or on cancel, closes the dialog after the callback has
		// run.
		dismiss();
	}

	 /**
	  * Callback for the picked style. mode is one of jump, flash, fade, float, scan, multiScan,
	  * flow, multiFlow, chase or meteor.
	  */
	 public interface OnStyleItemClickListener {
		 void onItemClick(String mode);
	}

}

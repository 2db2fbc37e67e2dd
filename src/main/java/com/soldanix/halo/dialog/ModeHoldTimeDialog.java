/*
 * Dialog with four NumberPickers for a duration. Any picker change rebuilds the whole string from
 * all four current values and passes it to the listener. The listener must be set before the user
 * scrolls a picker, because onValueChange calls it directly.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.DisplayUtil;

/**
 * Hold time of one step, picked as hours, minutes, seconds and tenths. Every change is reported
 * as "H:MM:SS.T" (for example "0:01:30.5"), the form SkyDanceController parses and shows.
 */
public class ModeHoldTimeDialog extends Dialog implements NumberPicker.OnValueChangeListener {
	private NumberPicker hourPicker, minutePicker, secondPicker, unitPicker;
	private OnDimDialogHoldTimeChangedListener onHoldTimeChangedListener;

	public interface OnDimDialogHoldTimeChangedListener {
		public void onDialogHoldTimeChanged(String holdTime);
	}

	public void setOnHoldTimeChangedListener(OnDimDialogHoldTimeChangedListener onHoldTimeChangedListener) {
		this.onHoldTimeChangedListener = onHoldTimeChangedListener;
	}

	public ModeHoldTimeDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.mode_holdtime_fadetime_dialog);
		hourPicker = (NumberPicker) findViewById(R.id.hourPicker);
		minutePicker = (NumberPicker) findViewById(R.id.minutePicker);
		secondPicker = (NumberPicker) findViewById(R.id.secondPicker);
		unitPicker = (NumberPicker) findViewById(R.id.unitPicker);
		// The hour is a single digit in that form, hence 0..9.
		initPicker(hourPicker, 9);
		initPicker(minutePicker, 59);
		initPicker(secondPicker, 59);
		initPicker(unitPicker, 9);
		setCanceledOnTouchOutside(true);
		// Centred at 89% of the screen width, with the height wrapping the pickers.
		DisplayUtil.setDialogAppearance(context, 0.89f, this);
	}

	/**
	 * Gives one picker the range 0..max and a start value of 0. This dialog is registered as the
	 * change listener, so all four pickers share onValueChange.
	 */
	private void initPicker(NumberPicker picker, int max) {
		picker.setMinValue(0);
		picker.setMaxValue(max);
		// The value is set before the listener is attached, so setting it up reports nothing.
		picker.setValue(0);
		picker.setOnValueChangedListener(this);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Minutes and seconds are zero-padded to two digits, while the hour and tenths stay single
		// digits within their 0..9 ranges. For example, 2 h, 5 min, 7 s and 0 tenths gives
		// "2:05:07.0". Which picker changed does not matter.
		String holdTime = hourPicker.getValue() + ":" + String.format("%02d", minutePicker.getValue()) + ":"
				+ String.format("%02d", secondPicker.getValue()) + "." + unitPicker.getValue();
		onHoldTimeChangedListener.onDialogHoldTimeChanged(holdTime);
	}
}

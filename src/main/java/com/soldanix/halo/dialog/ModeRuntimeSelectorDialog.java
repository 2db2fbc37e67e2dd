package com.soldanix.halo.dialog;

import android.content.Context;

/**
 * Picks a run time (or a travel or colour length) from 1 to maxProgress, as the colour length
 * dialog does, on the same layout.
 */
public class ModeRuntimeSelectorDialog extends LampModeParameterColorLengthsettingDialog {

	public interface OnRuntimeProgressChanged {
		public void onProgressChanged(int runtimes);
	}

	public void setOnProgressChanged(final OnRuntimeProgressChanged onRuntimeProgressChanged) {
		setOnColorLengthChanged(new OnColorLengthChanged() {
			@Override
			public void onColorLengthChanged(int value) {
				onRuntimeProgressChanged.onProgressChanged(value);
			}
		});
	}

	public ModeRuntimeSelectorDialog(Context context, int theme, int currentValue, int maxProgress) {
		super(context, theme, currentValue, maxProgress);
	}
}

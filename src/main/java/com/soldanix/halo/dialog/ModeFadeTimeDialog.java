package com.soldanix.halo.dialog;

import android.content.Context;

/**
 * Fade time of one step, picked as the hold time is and reported in the same "H:MM:SS.T" form.
 */
public class ModeFadeTimeDialog extends ModeHoldTimeDialog {

	public interface OnDimDialogFadeTimeChangedListener {
		public void onDialogFadeTimeChanged(String fadeTime);
	}

	public void setOnFadeTimeChangedListener(final OnDimDialogFadeTimeChangedListener onFadeTimeChangedListener) {
		setOnHoldTimeChangedListener(new OnDimDialogHoldTimeChangedListener() {
			@Override
			public void onDialogHoldTimeChanged(String fadeTime) {
				onFadeTimeChangedListener.onDialogFadeTimeChanged(fadeTime);
			}
		});
	}

	public ModeFadeTimeDialog(Context context, int theme) {
		super(context, theme);
	}
}

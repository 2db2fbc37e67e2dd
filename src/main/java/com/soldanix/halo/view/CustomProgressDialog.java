package com.soldanix.halo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldanix.halo.R;

/**
 * Busy indicator: a spinning image above a message.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Builds the dialog but does not show it; callers call show() and dismiss() when they need
	 * it.
	 */
	public static CustomProgressDialog show(Context context, boolean cancelable, String message) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.dialog);
		dialog.setContentView(R.layout.custom_progress_dialog);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
		tvMessage.setText(message);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The spin runs only while the dialog is on screen.
		ImageView spinner = (ImageView) findViewById(R.id.spinnerImageView);
		Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.spinner);
		spinner.startAnimation(rotate);
	}

	@Override
	protected void onStop() {
		findViewById(R.id.spinnerImageView).clearAnimation();
		super.onStop();
	}
}

/*
 * Shows a dialog with a seek bar that runs from 0 to 255. On every change it stores the bar's
 * position in progress, writes it into the speed text view and passes it to the
 * OnRuntimeProgressChanged callback. Only the two-argument constructor inflates the layout and
 * wires the bar and the cancel view; the one-argument constructor sets up none of it. The callback
 * must be registered through setOnProgressChanged before the bar moves, because the change handler
 * calls it directly.
 */
package com.soldanix.halo.fragment.loop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.soldanix.halo.R;

public class LoopRuntimeSelctorDialog extends Dialog implements OnClickListener {
	/**
	 * Receives the raw seek bar position, from 0 to 255, each time it changes.
	 */
	public interface OnRuntimeProgressChanged {
		public void onProgressChanged(int progress);
	}

	private TextView cancle;
	private SeekBar speedSeekBar;
	/**
	 * Holds the last position read from the bar; setProgress changes only this field and does not
	 * move the bar.
	 */
	private int progress;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	private TextView speed;

	public LoopRuntimeSelctorDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loop_speed_selector_dialog);
		cancle = (TextView) this.findViewById(R.id.cancel);
		cancle.setOnClickListener(this);

		speed = (TextView) this.findViewById(R.id.speed);
		speedSeekBar = (SeekBar) this.findViewById(R.id.speedSeekBar);
		// Gives 256 positions, 0 to 255 inclusive, and each one is passed on without any offset.
		speedSeekBar.setMax(255);
		speedSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				System.out.println("startStopTracking: => "
						+ speedSeekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				System.out.println("startTrackingTouch: => "
						+ speedSeekBar.getProgress());
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				System.out.println("start: => " + speedSeekBar.getProgress());
				// The value is stored, then shown, then forwarded, so getProgress already returns
				// the new value while the callback runs.
				LoopRuntimeSelctorDialog.this.progress = speedSeekBar
						.getProgress();
				speed.setText(String.valueOf(LoopRuntimeSelctorDialog.this.progress));
				onRuntimeProgressChanged.onProgressChanged(LoopRuntimeSelctorDialog.this.progress);
			}
		});
	}

	public LoopRuntimeSelctorDialog(Context context) {
		super(context);
	}

	private OnRuntimeProgressChanged onRuntimeProgressChanged;

	public OnRuntimeProgressChanged getOnProgressChanged() {
		return onRuntimeProgressChanged;
	}

	public void setOnProgressChanged(
			OnRuntimeProgressChanged onRuntimeProgressChanged) {
		this.onRuntimeProgressChanged = onRuntimeProgressChanged;
	}

	@Override
	public void onClick(View v) {
		// Only the cancel view is registered with this listener, so every other id falls through.
		switch (v.getId()) {
		case R.id.cancel:
			this.dismiss();
			break;

		default:
			break;
		}
	}
}

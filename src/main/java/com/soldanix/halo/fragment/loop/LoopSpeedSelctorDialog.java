/*
 * Shows a dialog that picks a speed from 1 to 10 with a seek bar whose positions run from 0 to 9,
 * one less than the speed shown. The three-argument constructor starts the bar at speeds - 1 and
 * the label at speeds. Each later change stores the zero-based position in progress, shows
 * position + 1 and passes position + 1 to the OnProgressChanged callback, which must be registered
 * before the bar changes. The one-argument constructor inflates and wires nothing.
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

public class LoopSpeedSelctorDialog extends Dialog implements OnClickListener {
	public interface OnProgressChanged {
		public void onProgressChanged(int progress);
	}

	private View cancle;
	private SeekBar speedSeekBar;
	private int progress;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	private TextView speed;

	public LoopSpeedSelctorDialog(Context context, int theme, int speeds) {
		super(context, theme);
		setContentView(R.layout.loop_speed_selector_dialog);
		cancle = this.findViewById(R.id.speedcancle);
		cancle.setOnClickListener(this);

		speed = (TextView) this.findViewById(R.id.speed);
		speed.setText(String.valueOf(speeds));
		speedSeekBar = (SeekBar) this.findViewById(R.id.speedSeekBar);
		speedSeekBar.setMax(9);
		// This runs before the change listener is attached in the next step, so the starting value
		// reaches no callback. For example, speeds 5 puts the bar at 4.
		speedSeekBar.setProgress(speeds - 1);
		speedSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// progress keeps the zero-based position, so getProgress returns one less than the
				// speed shown: bar position 4 gives progress 4, label 5 and callback value 5.
				LoopSpeedSelctorDialog.this.progress = speedSeekBar
						.getProgress();
				speed.setText(String.valueOf(LoopSpeedSelctorDialog.this.progress + 1));
				onProgressChanged.onProgressChanged(LoopSpeedSelctorDialog.this.progress + 1);
			}
		});
	}

	public LoopSpeedSelctorDialog(Context context) {
		super(context);
	}

	private OnProgressChanged onProgressChanged;

	public OnProgressChanged getOnProgressChanged() {
		return onProgressChanged;
	}

	public void setOnProgressChanged(OnProgressChanged onProgressChanged) {
		this.onProgressChanged = onProgressChanged;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.speedcancle:
			this.dismiss();
			break;

		default:
			break;
		}
	}
}

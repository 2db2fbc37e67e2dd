package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.DisplayUtil;

/**
 * Picks a value from 1 to maxProgress (run times, travel or colour lengths). The SeekBar counts
 * from 0, so its progress is shown and reported plus one.
 */
public class ModeRuntimeSelectorDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private LinearLayout back;
	private LinearLayout forward;
	private TextView tvForwardBackProgress;
	private SeekBar seekbar;
	private TextView tvMinProgress;
	private TextView tvMaxProgress;
	private View cancel;
	private int maxProgress;
	private OnRuntimeProgressChanged onRuntimeProgressChanged;

	public interface OnRuntimeProgressChanged {
		public void onProgressChanged(int runtimes);
	}

	public void setOnProgressChanged(OnRuntimeProgressChanged onRuntimeProgressChanged) {
		this.onRuntimeProgressChanged = onRuntimeProgressChanged;
	}

	public ModeRuntimeSelectorDialog(Context context, int theme, int currentValue, int maxProgress) {
		super(context, theme);
		this.setContentView(R.layout.loop_runtimes_selector_dialog);
		forward = (LinearLayout) findViewById(R.id.loop_runtimes_selector_dialog_linearlayout_forward);
		back = (LinearLayout) findViewById(R.id.loop_runtimes_selector_dialog_linearlayout_back);
		tvForwardBackProgress = (TextView) findViewById(R.id.loop_runtimes_selector_dialog_textview_forwardbackprogress);
		seekbar = (SeekBar) findViewById(R.id.loop_runtimes_selector_dialog_seekbar);
		tvMaxProgress = (TextView) findViewById(R.id.loop_runtimes_selector_dialog_textview_seekbarprogress);
		cancel = (View) findViewById(R.id.loop_runtimes_selector_dialog_textview_cancel);
		tvMinProgress = (TextView) findViewById(R.id.loop_runtimes_selector_dialog_textview_minprogress);
		this.maxProgress = maxProgress;
		tvForwardBackProgress.setText(String.valueOf(currentValue));
		tvMinProgress.setText("1");
		tvMaxProgress.setText(String.valueOf(maxProgress));
		seekbar.setMax(maxProgress - 1);
		seekbar.setProgress(currentValue - 1);
		forward.setOnClickListener(this);
		back.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// Attached after setProgress, so the starting value is not reported.
		seekbar.setOnSeekBarChangeListener(this);
		DisplayUtil.setDialogAppearance(context, 0.89f, this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		tvForwardBackProgress.setText(String.valueOf(progress + 1));
		onRuntimeProgressChanged.onProgressChanged(progress + 1);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View v) {
		int number = Integer.parseInt(tvForwardBackProgress.getText().toString());
		switch (v.getId()) {
		case R.id.loop_runtimes_selector_dialog_linearlayout_forward:
			// One step down, not below 1. setProgress reports the new value.
			if (number > 1 && number <= maxProgress) {
				seekbar.setProgress(number - 2);
			}
			break;
		case R.id.loop_runtimes_selector_dialog_linearlayout_back:
			// One step up, not above maxProgress.
			if (number >= 1 && number < maxProgress) {
				seekbar.setProgress(number);
			}
			break;
		case R.id.loop_runtimes_selector_dialog_textview_cancel:
			dismiss();
			break;
		}
	}
}

/*
 * Lets the user pick a color length from 1 up to a given maximum, using a seek bar and two step
 * buttons, and reports each new value to an OnColorLengthChanged listener. The seek bar holds the
 * value minus one, so its range 0..maxProgress-1 maps to 1..maxProgress. tvForwardBackProgress
 * shows the value itself and is read back as the current value in onClick. Step clicks move the
 * seek bar, which fires onProgressChanged, so both kinds of input end in the same listener call.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.DisplayUtil;

public class LampModeParameterColorLengthsettingDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private LinearLayout back;
	private LinearLayout forward;
	private TextView tvForwardBackProgress;
	private SeekBar seekbar;
	private TextView tvMinProgress;
	private TextView tvMaxProgress;
	private View cancel;
	/**
	 * Largest value the user can select; the seek bar max is one less because its progress starts
	 * at 0.
	 */
	private int maxProgress;
	private OnColorLengthChanged onColorLengthChanged;
	
	public interface OnColorLengthChanged {
		public void onColorLengthChanged(int value);
	}

	public void setOnColorLengthChanged(OnColorLengthChanged onColorLengthChanged) {
		this.onColorLengthChanged = onColorLengthChanged;
	}

	/**
	 * runtimes is the starting value; with maxProgress 10 and runtimes 4, the seek bar gets max 9
	 * and progress 3, and the label reads 4.
	 */
	public LampModeParameterColorLengthsettingDialog(Context context, int theme, int runtimes, int maxProgress) {
		super(context, theme);
		this.setContentView(R.layout.loop_runtimes_selector_dialog);
		forward = (LinearLayout) findViewById(R.id.loop_runtimes_selector_dialog_linearlayout_forward);
		back = (LinearLayout) findViewById(R.id.loop_runtimes_selector_dialog_linearlayout_back);
		tvForwardBackProgress = (TextView) findViewById(R.id.loop_runtimes_selector_dialog_textview_forwardbackprogress);
		seekbar = (SeekBar) findViewById(R.id.loop_runtimes_selector_dialog_seekbar);
		tvMaxProgress = (TextView) findViewById(R.id.loop_runtimes_selector_dialog_textview_seekbarprogress);
		cancel = findViewById(R.id.loop_runtimes_selector_dialog_textview_cancel);
		tvMinProgress = (TextView) findViewById(R.id.loop_runtimes_selector_dialog_textview_minprogress);
		//设置最大进度条的值和当前的颜色长度值
		this.maxProgress = maxProgress;
		tvForwardBackProgress.setText(String.valueOf(runtimes));
		tvMinProgress.setText("1");
		tvMaxProgress.setText(String.valueOf(maxProgress));
		seekbar.setMax(maxProgress - 1);
		seekbar.setProgress(runtimes - 1);
		forward.setOnClickListener(this);
		back.setOnClickListener(this);
		cancel.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);
		DisplayUtil.setDialogAppearance(context, 0.89f, this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		tvForwardBackProgress.setText(String.valueOf(progress + 1));
		onColorLengthChanged.onColorLengthChanged(progress+1);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View v) {
		// The current value is read from the label, which this class fills only with integer text.
		int number = Integer.parseInt(tvForwardBackProgress.getText().toString());
		switch (v.getId()) {
		case R.id.loop_runtimes_selector_dialog_linearlayout_forward:
			// Forward lowers the value by one and stops at 1; with the value at 1 nothing changes.
			if (number > 1 && number <= maxProgress) {
				number--;
				seekbar.setProgress(number - 1);
				tvForwardBackProgress.setText(String.valueOf(number));
			}
			break;
		case R.id.loop_runtimes_selector_dialog_linearlayout_back:
			// Back raises the value by one and stops at maxProgress.
			if (number >= 1 && number < maxProgress) {
				number++;
				seekbar.setProgress(number - 1);
				tvForwardBackProgress.setText(String.valueOf(number));
			}
			break;
		case R.id.loop_runtimes_selector_dialog_textview_cancel:
			dismiss();
			break;
		}
	}
}

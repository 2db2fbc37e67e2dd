/*
 * Three 0..255 seek bars edit a colour. The constructor seeds them from currentColor, and each
 * later change redraws a preview and sends a fresh RGB built from all three bars. There is no ok
 * button: each slider move is reported at once. The cancel view only dismisses the dialog, so
 * closing it does not undo values already reported.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.utils.DisplayUtil;

/**
 * Background colour for an RGBM mode: three 0..255 sliders. Each move shows the colour and
 * reports it as a new RGB.
 */
public class ModeParameterBackcolorSettingDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private LinearLayout bg;
	private Button btRed, btGreen, btBlue;
	private SeekBar sbRed, sbGreen, sbBlue;
	private View cancel;
	private OnBackgroundColorChanged onBackgroundColorChanged;

	public interface OnBackgroundColorChanged {
		public void onBackgroundColorChanged(RGB rgb);
	}

	public void setOnBackgroundColorChanged(OnBackgroundColorChanged onBackgroundColorChanged) {
		this.onBackgroundColorChanged = onBackgroundColorChanged;
	}

	public ModeParameterBackcolorSettingDialog(Context context, int theme, RGB currentColor) {
		super(context, theme);
		this.setContentView(R.layout.lamp_setting_rgbm_mode_parameter_setting_backcolor_setting_dialog);
		bg = (LinearLayout) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_backcolor_setting_dialog_linearlayout_bg);
		btRed = (Button) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_backcolor_setting_dialog_button_red);
		btGreen = (Button) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_backcolor_setting_dialog_button_green);
		btBlue = (Button) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_backcolor_setting_dialog_button_blue);
		sbRed = (SeekBar) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_backcolor_setting_dialog_seekbar_red);
		sbGreen = (SeekBar) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_backcolor_setting_dialog_seekbar_green);
		sbBlue = (SeekBar) findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_backcolor_setting_dialog_seekbar_blue);
		cancel = findViewById(R.id.lamp_setting_rgbm_mode_parameter_setting_backcolor_setting_dialog_textview_cancel);

		// The maximum is set before setProgress, because progress is clamped to the current
		// maximum; seeding 200 under the default maximum of 100 would give 100.
		sbRed.setMax(255);
		sbGreen.setMax(255);
		sbBlue.setMax(255);
		// currentColor must not be null; components outside 0..255 are clamped by the bars.
		sbRed.setProgress(currentColor.R);
		sbGreen.setProgress(currentColor.G);
		sbBlue.setProgress(currentColor.B);
		showColor();
		// Attached after the starting values are set, so opening reports nothing.
		sbRed.setOnSeekBarChangeListener(this);
		sbGreen.setOnSeekBarChangeListener(this);
		sbBlue.setOnSeekBarChangeListener(this);
		cancel.setOnClickListener(this);
		DisplayUtil.setDialogAppearance(context, 0.89f, this);
	}

	/**
	 * Reads all three bars rather than one changed value, so the labels and the preview always
	 * show the full colour. For example, 255, 128, 0 gives an orange preview.
	 */
	private void showColor() {
		btRed.setText(String.valueOf(sbRed.getProgress()));
		btGreen.setText(String.valueOf(sbGreen.getProgress()));
		btBlue.setText(String.valueOf(sbBlue.getProgress()));
		bg.setBackgroundColor(Color.rgb(sbRed.getProgress(), sbGreen.getProgress(), sbBlue.getProgress()));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for changes made in code and by the user alike, since fromUser is not checked.
		showColor();
		// A new object each time: the caller stores it in its list.
		RGB rgb = new RGB();
		rgb.R = sbRed.getProgress();
		rgb.G = sbGreen.getProgress();
		rgb.B = sbBlue.getProgress();
		// The listener must be set before the user moves a bar, because it is called directly.
		onBackgroundColorChanged.onBackgroundColorChanged(rgb);
	}

	/**
	 * Touch start and stop need no action; onProgressChanged alone drives the updates.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View v) {
		// Only the cancel view is registered with this listener.
		switch (v.getId()) {
		case R.id.lamp_setting_rgbm_mode_parameter_setting_backcolor_setting_dialog_textview_cancel:
			dismiss();
			break;
		}
	}
}

/*
 * Asks the user for a number, either a channel count or a pixel length depending on the type
 * string, and passes it as text to an OnCommonValueChanged listener if it falls inside that type's
 * range. The view held in cancel acts as the confirm button. On click it validates the trimmed
 * input and shows a range toast when the input is empty or out of range. It then dismisses the
 * dialog in every case.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.DisplayUtil;

public class LampPixelLengthSettingDialog extends Dialog implements View.OnClickListener {
	private EditText etPixelLength;
	private View cancel;
	private TextView hint;//提示的文本框
	private Context context;
	private OnCommonValueChanged onCommonValueChanged;
	/**
	 * Expected to be "channelnumber" or "pixellength"; any other value gets no validation and no
	 * callback.
	 */
	private String type;//确定是哪种设置的对应值
	
	public interface OnCommonValueChanged {
		public void onCommonValueChanged(String value);
	}

	public void setOnCommonValueChanged(OnCommonValueChanged onCommonValueChanged) {
		this.onCommonValueChanged = onCommonValueChanged;
	}

	public LampPixelLengthSettingDialog(Context context, int theme, String value, String type) {
		super(context, theme);
		this.setContentView(R.layout.lamp_pixel_length_setting_dialog);
		this.context = context;
		this.type = type;
		etPixelLength = (EditText) findViewById(R.id.lamp_pixel_length_setting_dialog_edittext_pixellength);
		etPixelLength.setText(value);
		hint = (TextView) findViewById(R.id.lamp_pixel_length_setting_dialog_textview_hint);
		// Only the channel-count mode replaces the hint texts; other modes keep the layout's
		// defaults.
		if (type.equals("channelnumber")) {
			hint.setText(context.getResources().getString(R.string._24_2400_));
			etPixelLength.setHint(R.string._24_2400);
		}
		cancel = findViewById(R.id.lamp_pixel_length_setting_dialog_textview_cancel);
		cancel.setOnClickListener(this);
		DisplayUtil.setDialogAppearance(context, 0.89f, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lamp_pixel_length_setting_dialog_textview_cancel:
			String pixelLength = etPixelLength.getText().toString().trim();
			if (TextUtils.isEmpty(pixelLength)) {
				if (type.equals("channelnumber")) {
					DisplayUtil.showToast(getContext(), context.getResources().getString(R.string.range_24_2400));
				} else if (type.equals("pixellength")) {
					DisplayUtil.showToast(getContext(), context.getResources().getString(R.string.range_8_1280));
				}
			} else {
				int number = Integer.parseInt(pixelLength);
				if (type.equals("channelnumber")) {
					// Channel count must be within 24..2400 inclusive, so 2400 passes and 2401
					// gets a toast.
					if (number>=24&&number<=2400) {
						onCommonValueChanged.onCommonValueChanged(pixelLength);
					} else {
						DisplayUtil.showToast(getContext(), context.getResources().getString(R.string.range_24_2400));
					}
				} else if (type.equals("pixellength")) {
					// Pixel length must be within 8..1280; the input "30" passes, and the listener
					// gets the string "30" as typed.
					if (number>=8&&number<=1280) {
						onCommonValueChanged.onCommonValueChanged(pixelLength);
					} else {
						DisplayUtil.showToast(getContext(), context.getResources().getString(R.string.range_8_1280));
					}
				}
			}
			// Runs whether or not the value was accepted.
			dismiss();
			break;
		}
	}
}

/*
 * Shows a prompt dialog with two buttons, taking the message and both button labels from the
 * constructor. A tap on either label sends true (confirm) or false (cancel) to the registered
 * listener and then dismisses the dialog.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soldanix.halo.R;

public class ConfirmCancelDialog extends Dialog{

	/**
	 * Stays null until setChooseChangedListener is called. Both click handlers call it directly,
	 * so it must be set before the user can tap.
	 */
	private ChooseChangedListener chooseChangedListener;
	private TextView tvOk;
	private TextView tvCancel;
	private TextView tvPromptMessage;

	public ConfirmCancelDialog(Context context, int theme,String promptMessage,String cancelText,String confirmText) {
		super(context, theme);
		// The layout must be set before the findViewById lookups below, so that they resolve
		// against this dialog's content.
		setContentView(R.layout.confirm_cancel_dialog);
		
		tvPromptMessage = (TextView) findViewById(R.id.confirm_cancel_dialog_textview_prompt_message);
		tvCancel = (TextView) findViewById(R.id.confirm_cancel_dialog_textview_cancel);
		tvOk = (TextView) findViewById(R.id.confirm_cancel_dialog_textview_ok);
		
		tvPromptMessage.setText(promptMessage);
		tvCancel.setText(cancelText);
		tvOk.setText(confirmText);
		
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseChangedListener.onChooseChanged(false);
				dismiss();
			}
		});
		
		tvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseChangedListener.onChooseChanged(true);
				dismiss();
			}
		});
		
	}


	public interface ChooseChangedListener{
		void onChooseChanged(boolean isOk);
	}

	public void setChooseChangedListener(
			ChooseChangedListener chooseChangedListener) {
		this.chooseChangedListener = chooseChangedListener;
	}	
}

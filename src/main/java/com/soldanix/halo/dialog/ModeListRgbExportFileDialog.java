/*
 * Asks for an export file name and passes it to a callback. While the text field has focus its
 * hint is hidden; when focus leaves, a 13-dip file-name hint is shown again. OK trims the input,
 * shows a toast and stays open if the result is empty, or else gives the name to the listener and
 * closes. Cancel only closes the dialog.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.DisplayUtil;

public class ModeListRgbExportFileDialog extends Dialog implements View.OnClickListener{
	
	private EditText fileName;
	private Button cancel,ok;
	private OnGetFileName onGetFileName;
	private Context context;
	
	

	public void setOnGetFileName(OnGetFileName onGetFileName) {
		this.onGetFileName = onGetFileName;
	}

	public ModeListRgbExportFileDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.modelist_rgb_export_file_dialog);
		fileName = (EditText)findViewById(R.id.modelist_rgb_export_file_dialog_edittext_filename);	
		
		fileName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    	@Override
	    	public void onFocusChange(View v, boolean hasFocus) {
	    		EditText editText = (EditText)v;
	    		if (!hasFocus) {
	    			// Reads the hint that the focus-gain branch saved in the tag, so the tag must
	    			// already be set when focus is lost.
	    			editText.setHint(editText.getTag().toString());
	    			SpannableString ss = new SpannableString(
	    					context.getResources().getString(R.string.file_name));
	    			// The second argument true makes 13 a size in dip rather than in pixels.
	    			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13,true);
	    			ss.setSpan(ass, 0,ss.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
	    			fileName.setHint(new SpannedString(ss));
	    		} else {
	    			// Saves the current hint in the view's tag and clears it, so no hint shows
	    			// while the user types.
	    			String hint = editText.getHint().toString();
	    			editText.setTag(hint);
	    			editText.setHint("");
	    		}
	    	}
	    });
		
		cancel = (Button)findViewById(R.id.modelist_rgb_export_file_dialog_cancel);
		ok = (Button)findViewById(R.id.modelist_rgb_export_file_dialog_ok);
		
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		DisplayUtil.setDialogAppearance(context, 0.89F, this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modelist_rgb_export_file_dialog_cancel:
			dismiss();
			break;
		case R.id.modelist_rgb_export_file_dialog_ok:
			// Trimming makes a name of spaces only count as empty; for example, "  " becomes ""
			// and triggers the toast.
			String fileName = this.fileName.getText().toString().trim();
			if (TextUtils.isEmpty(fileName)) {
				DisplayUtil.showToast(getContext(), context.getResources().getString(R.string.file_name_cannot_empty));
				break;
			}
			// Called without a null check, so setOnGetFileName must be called before OK can
			// receive a non-empty name.
			onGetFileName.onGetFileName(fileName);
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public interface OnGetFileName{
		void onGetFileName(String str);
	}
}

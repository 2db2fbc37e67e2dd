/*
 * Shows a password prompt. Pressing the login button compares the trimmed input with a fixed
 * string, shows one of two toast messages depending on whether they match, and dismisses the
 * dialog either way.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.DisplayUtil;

public class DeviceListLoginDialog extends Dialog implements View.OnClickListener{

	private Button login;
	private EditText password;

	public DeviceListLoginDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.device_list_login_dialog);
		password = (EditText) findViewById(R.id.device_list_login_dialog_edittext_passwords);
		login = (Button) findViewById(R.id.device_list_login_dialog_button_login);
		login.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// The text is trimmed first, so leading or trailing spaces typed by the user do not change
		// the result of the comparison.
		String pwd = password.getText().toString().trim();
		switch (v.getId()) {
		case R.id.device_list_login_dialog_button_login:
			if (pwd.equals("12345678")) {
				DisplayUtil.showToast(getContext(),"登录成功");
			}else{
				DisplayUtil.showToast(getContext(),"登录失败");
			}
			dismiss();
			break;

		default:
			break;
		}
		
	}
	
}

package com.soldanix.halo.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Screen sizes, dp conversion, toasts and dialog window sizing.
 */
public class DisplayUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * dp to px, rounded to the nearest pixel: 25dp at density 3 gives 75.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Centred dialog whose width is widthRatio of the screen width; the height wraps its content.
	 */
	public static void setDialogAppearance(Context context, float widthRatio, Dialog dialog) {
		place(context, widthRatio, dialog, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}

	/**
	 * Dialog at the bottom of the screen, widthRatio of the screen width and height px high.
	 */
	public static void setBottomDialogAppearance(Context context, float widthRatio, Dialog dialog, int height) {
		place(context, widthRatio, dialog, height, Gravity.BOTTOM);
	}

	private static void place(Context context, float widthRatio, Dialog dialog, int height, int gravity) {
		Window window = dialog.getWindow();
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (getScreenWidth(context) * widthRatio);
		lp.height = height;
		lp.gravity = gravity;
		window.setAttributes(lp);
	}
}

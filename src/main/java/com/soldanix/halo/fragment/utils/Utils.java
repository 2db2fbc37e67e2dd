package com.soldanix.halo.fragment.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldanix.halo.utils.DisplayUtil;

/**
 * View sizes for the tab fragments, worked out from the screen size.
 */
public class Utils {

	public static int dip2px(Context context, float dpValue) {
		return DisplayUtil.dip2px(context, dpValue);
	}

	/**
	 * Diagonal of the screen in inches, from the pixel size and the physical dpi.
	 */
	public static double getScreenInches(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double x = dm.widthPixels / dm.xdpi;
		double y = dm.heightPixels / dm.ydpi;
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * Height for the mode list frame: the screen height less the title, tab bar and buttons
	 * (about 250dp). Callers split it into whole rows.
	 */
	public static int setModeMeasuredHeight(Context context) {
		int height = DisplayUtil.getScreenHeight(context) - dip2px(context, 250);
		return Math.max(height, dip2px(context, 140));
	}

	/**
	 * Scene cells: the eight scenes fill the space below the title and tab bar in four rows.
	 */
	public static void setSceneViewHeight(Context context, LinearLayout view) {
		int height = (DisplayUtil.getScreenHeight(context) - dip2px(context, 160)) / 4;
		setHeight(view, height);
	}

	/**
	 * Colour plate height: 3/4 of the screen width, but no more than 2/5 of the screen height.
	 */
	public static void setStaticColorViewHeight(Context context, ImageView view) {
		int height = Math.min(DisplayUtil.getScreenWidth(context) * 3 / 4,
				DisplayUtil.getScreenHeight(context) * 2 / 5);
		setHeight(view, height);
	}

	/**
	 * The RGB+WW/NW screen has more seek bars below the plate, so its plate is lower.
	 */
	public static void setViewHeightForRgbWwNw(Context context, ImageView view) {
		int height = Math.min(DisplayUtil.getScreenWidth(context) * 3 / 5,
				DisplayUtil.getScreenHeight(context) / 3);
		setHeight(view, height);
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// An item root inflated without a parent has no layout params yet.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		lp.height = height;
		view.setLayoutParams(lp);
	}
}

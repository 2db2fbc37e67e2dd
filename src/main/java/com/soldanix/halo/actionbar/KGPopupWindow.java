/*
 * Base popup window that subclasses fill with action items and place next to an anchor view. Every
 * show path first runs initAnchorView. It records the anchor's on-screen rectangle, rebuilds the
 * items through populateActionItems when the list has changed, and has the subclass measure and
 * place itself in onMeasureAndLayout. That hook must report the vertical position through
 * setWidgetSpecs before the arrow, animation and onShow hooks run and the window is placed. The
 * dismiss method gives the subclass its onDismiss callback before the window closes.
 */
package com.soldanix.halo.actionbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.ArrayList;

public abstract class KGPopupWindow extends PopupWindow {

	private Context mContext;

	private ArrayList<ActionItem> mActionItems;

	private int mGravity;

	private OnActionItemClickListener mOnActionItemClickListener;

	/**
	 * Set when items are added or cleared. While it is true, each show rebuilds the item views,
	 * and only setDirty clears it.
	 */
	private boolean mIsDirty;

	private final int[] mLocation = new int[2];
	private final Rect mRect = new Rect();

	/**
	 * Horizontal offset used by show(View). It stays 0 unless a subclass calls setWidgetSpecsX.
	 */
	private int mPopupX = 0;
	private int mPopupY;

	private int mPrivateFlags;
	private static final int MEASURE_AND_LAYOUT_DONE = 0x2;

	private boolean mDismissOnClick;
	private int mScreenWidth;
	private int mScreenHeight;

	public KGPopupWindow(Context context) {
		super(context);

		mActionItems = new ArrayList<ActionItem>();

		mGravity = Gravity.NO_GRAVITY;
		mContext = context;

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// The screen size is read once here from the application display metrics and is not
		// refreshed later.
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

	}

	public void setContentView(int layoutResId) {
		setContentView(LayoutInflater.from(mContext).inflate(layoutResId, null));
	}
	protected int getScreenWidth() {
		return mScreenWidth;
	}
	protected int getScreenHeight() {
		return mScreenHeight;
	}
	public void setDismissOnClick(boolean dismissOnClick) {
		mDismissOnClick = dismissOnClick;
	}

	public boolean getDismissOnClick() {
		return mDismissOnClick;
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mOnActionItemClickListener = listener;
	}

	public void addActionItem(ActionItem action) {
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	public void clearAllActionItems() {
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	public void show(View anchor) {
		initAnchorView(anchor);
		showAtLocation(anchor, mPopupX);
	}

	private void initAnchorView(View anchor) {
		View contentView = getContentView();
		if (contentView == null) {
			throw new IllegalStateException(
					"You need to set the content view using the setContentView method");
		}
		// Color value 0 is fully transparent, so only the content view's own drawing shows.
		setBackgroundDrawable(new ColorDrawable(0));

		int[] loc = mLocation;
		anchor.getLocationOnScreen(loc);
		Rect rect = mRect;
		// Example: an anchor at screen (100, 200) sized 50 by 40 gives the rectangle left 100, top
		// 200, right 150, bottom 240.
		rect.set(loc[0], loc[1], loc[0] + anchor.getWidth(), loc[1]
				+ anchor.getHeight());

		// clearActionItems runs before populateActionItems, so a subclass can remove the old item
		// views before it adds the current list.
		if (mIsDirty) {
			clearActionItems();
			populateActionItems(mActionItems);
		}
		onMeasureAndLayout(mRect, contentView);
		// The flag stays set after the first successful layout, so this check only fails when
		// setWidgetSpecs has never been called on this window.
		if ((mPrivateFlags & MEASURE_AND_LAYOUT_DONE) != MEASURE_AND_LAYOUT_DONE) {
			throw new IllegalStateException(
					"onMeasureAndLayout() did not set the widget specification by calling"
							+ " setWidgetSpecs()");
		}
		showArrow();
		prepareAnimationStyle();
		onShow();
	}

	public void show(View anchor, int paddingX) {
		initAnchorView(anchor);
		showAtLocation(anchor, paddingX);
	}

	private void showAtLocation(View anchor, int PaddingX) {
		super.showAtLocation(anchor, mGravity, PaddingX, mPopupY);
	}

	/**
	 * Overrides PopupWindow so that direct placement also runs the anchor preparation. The gravity
	 * and y computed during layout are ignored here, and the arguments are used instead.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		initAnchorView(parent);
		super.showAtLocation(parent, gravity, x, y);
	}

	public void showAsDropDown(View anchor) {
		initAnchorView(anchor);
		super.showAsDropDown(anchor);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		initAnchorView(anchor);
		super.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * Calls onClearActionItems even when clearAllActionItems has already emptied the list.
	 */
	protected void clearActionItems() {
		onClearActionItems();
	}

	protected abstract void showArrow();

	protected abstract void prepareAnimationStyle();

	protected abstract void onMeasureAndLayout(Rect anchorRect,
			View contentView);

	protected abstract void onShow();

	protected abstract void onDismiss();

	protected abstract void populateActionItems(ArrayList<ActionItem> actionItems);

	protected void onClearActionItems() {
	}

	protected void setWidgetSpecs(int popupY, boolean isOnTop) {

		mPopupY = popupY;
		mPrivateFlags |= MEASURE_AND_LAYOUT_DONE;
	}

	protected void setWidgetSpecsX(int popupX) {

		mPopupX = popupX;
	}

	protected Context getContext() {
		return mContext;
	}

	protected OnActionItemClickListener getOnActionItemClickListener() {
		return mOnActionItemClickListener;
	}

	protected View findViewById(int id) {
		return getContentView().findViewById(id);
	}

	protected void setDirty(boolean isDirty) {
		mIsDirty = isDirty;
	}

	/**
	 * onDismiss runs while the window is still showing, before PopupWindow closes it.
	 */
	public void dismiss() {
		onDismiss();
		super.dismiss();
	}

	public void setGravity(int gravity) {
		mGravity = gravity;
	}

	public interface OnActionItemClickListener {
		public void onActionItemClicked(KGPopupWindow source, int pos);
	}
}

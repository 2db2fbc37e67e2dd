package com.soldanix.halo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.soldanix.entity.RGB;
import com.soldanix.halo.fragment.loop.LoopGridViewAdapter;

import java.util.List;

/**
 * One row of colour cells that takes no touches itself, so a tap on it reaches the clickable
 * layout around it.
 */
public class TouchInterceptGridView extends GridView {

	public TouchInterceptGridView(Context context) {
		super(context);
	}

	public TouchInterceptGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows colors as one row of solid cells. height is LoopGridViewAdapter's layout mode (for
	 * example 1 or 4), not pixels; that adapter also needs this view's parent to be a
	 * LinearLayout.
	 */
	public void setGridViewAdapter(List<RGB> colors, int height, Context context) {
		// GridView throws on zero columns, so an empty group still gets one.
		setNumColumns(colors.size() > 0 ? colors.size() : 1);
		setAdapter(new LoopGridViewAdapter(colors, height, context));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The cells never see a touch.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Not consumed, so the parent handles the gesture and its click listener fires.
		return false;
	}
}

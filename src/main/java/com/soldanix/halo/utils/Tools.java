package com.soldanix.halo.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class Tools {

	public static int dip2px(Context context, float dpValue) {
		return DisplayUtil.dip2px(context, dpValue);
	}

	/**
	 * Sets the grid's height to the sum of its rows, so that it shows every item inside a
	 * scrolling parent. Call after the adapter is set.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// The column count is known only after a measure pass; the screen width stands in for
		// the parent's width.
		int width = DisplayUtil.getScreenWidth(gridView.getContext());
		gridView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int numColumns = Math.max(gridView.getNumColumns(), 1);
		int columnWidth = gridView.getColumnWidth();
		int widthSpec = columnWidth > 0
				? View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int count = adapter.getCount();
		int rows = 0;
		int totalHeight = 0;
		for (int i = 0; i < count; i += numColumns) {
			// A row is as high as its highest cell.
			int rowHeight = 0;
			for (int j = i; j < i + numColumns && j < count; j++) {
				View item = adapter.getView(j, null, gridView);
				item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
			}
			totalHeight += rowHeight;
			rows++;
		}
		if (rows > 1) {
			totalHeight += gridView.getVerticalSpacing() * (rows - 1);
		}
		totalHeight += gridView.getPaddingTop() + gridView.getPaddingBottom();
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		}
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}

/*
 * Shows mode entries as a centred picker list with a highlight image, sized so that `item` rows
 * fill the view's height. The adapter is attached only in the first global layout pass, once the
 * height is known, because both the row height and the highlight height are height/item. Blank
 * padding rows at each end let the first and last entries reach the middle row. While scrolling,
 * the first visible position goes to the registered listener. When scrolling stops, the list snaps
 * to a row edge. getCount reads info when it is called, and nothing here notifies the list after
 * setData.
 */
package com.soldanix.halo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanix.entity.ModeRgbListViewItemEntity;
import com.soldanix.halo.R;

import java.util.List;

public class ChooseModeView extends FrameLayout {
	private ListView listView;
	private FrameLayout layout;
	/**
	 * Rows visible at once, and also the padding: item/2 = 3 hidden rows sit before and after the
	 * entries.
	 */
	private int item = 7;
	/**
	 * Stays zero until onGlobalLayout runs.
	 */
	private int height;
	private List<ModeRgbListViewItemEntity> info;

	public ChooseModeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ChooseModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChooseModeView(Context context) {
		super(context);
		init();
	}

	public static interface OnModeListScrollListener {
		public void onChange(int position);
	}

	private OnModeListScrollListener onModeListScrollListener;

	public void setOnModeListScrollListener(
			OnModeListScrollListener onModeListScrollListener) {
		this.onModeListScrollListener = onModeListScrollListener;
	}

	public void setData(List<ModeRgbListViewItemEntity> info) {
		this.info = info;
	}

	private void init() {

		LayoutInflater.from(getContext()).inflate(R.layout.view_choosemode,
				this);
		layout = (FrameLayout) findViewById(R.id.view_choosemode_layout);
		listView = (ListView) findViewById(R.id.view_choosemode_list);

		listView.setOnScrollListener(onScrollListener);
		ViewTreeObserver vto = layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(onGlobalLayoutListener);

	}

	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			// Unregistering first makes this run once, even though setLayoutParams below triggers
			// another layout.
			layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			height = layout.getHeight();
			ImageView img = (ImageView) findViewById(R.id.view_choosemode_choose);
			FrameLayout.LayoutParams lp = (LayoutParams) img.getLayoutParams();
			// A 700 px view gives a 100 px highlight, the same height as each row.
			lp.height = height / item;
			img.setLayoutParams(lp);
			listView.setAdapter(new chooseAdapter());
		}

	};

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		// Saved by onScroll so that the idle handler knows which row is at the top.
		private int firstVisibleItem;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Snaps an idle list to a row edge. With 100 px rows and firstVisibleItem 2, a scrollY
			// of 255 passes the 250 threshold and moves to 300.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// At exactly the midpoint, neither branch runs and the list does not move.
				if (listView.getScrollY() > firstVisibleItem
						* (height / item) + (height / item) / 2) {
					// The threshold rounds height/item first, but this target divides last: at
					// height 703, a row is 100 px for the threshold, yet for firstVisibleItem 2
					// the target is 703*3/7 = 301.
					listView.setScrollY((height * (firstVisibleItem + 1)/ item));
				} else if (listView.getScrollY() < firstVisibleItem
						* (height / item) + (height / item) / 2) {
					listView.setScrollY((height * firstVisibleItem / item));
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// This is a raw adapter position. Because 3 padding rows come first, top position p
			// puts entry p in the middle row.
			this.firstVisibleItem = firstVisibleItem;
			if (onModeListScrollListener != null) {
				onModeListScrollListener.onChange(firstVisibleItem);// 抛出位置状态告诉观察者
			}

		}

	};

	private class chooseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Five entries give 5 + 6 = 11 rows: 3 blank, 5 real and 3 blank.
			return info == null ? 0 : info.size() + item - 1;
		}

		@Override
		public Object getItem(int position) {
			// Row 3 maps to entry 0; padding rows have no entry.
			return info.get(position - item / 2);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.view_item_mode, null);
				holder.tx = (TextView) convertView
						.findViewById(R.id.view_item_mode_tx);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// The height is set on every bind, so recycled views also keep the height/item size.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height / item);

			holder.tx.setLayoutParams(lp);

			// Padding rows are hidden but still take up space, which keeps the real entries able
			// to line up with the centre.
			if (position < item / 2 || position >= info.size() + item / 2) {
				holder.tx.setVisibility(View.INVISIBLE);
			} else {
				holder.tx.setVisibility(View.VISIBLE);
			}
			// The text shows the adapter position, not any entry data.
			holder.tx.setText(position + "");

			return convertView;
		}

		private class Holder {
			private TextView tx;
		}
	}
}

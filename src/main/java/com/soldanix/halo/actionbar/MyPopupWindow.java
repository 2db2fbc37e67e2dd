/*
 * Concrete popup that shows a list of icon-and-label entries below an anchor, spanning almost the
 * full screen width. The three-argument constructor inflates the list layout and picks an entry
 * set by item count. It then hands the ListView to the OnSetItemClick callback, which attaches the
 * click handling. Placement comes from onMeasureAndLayout, the other base-class hooks are empty,
 * and action items are not used.
 */
package com.soldanix.halo.actionbar;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanix.halo.R;

import java.util.ArrayList;

public class MyPopupWindow extends KGPopupWindow {
	
	/**
	 * Sets no content view, so show throws IllegalStateException until setContentView is called.
	 */
	public MyPopupWindow(Context context) {
		super(context);
	}

	private Context context;
	private int horizontalGravity = Gravity.RIGHT;
	private PopupViewAdapter adapter;
	private OnSetItemClick onSetItemClick;
	
	public MyPopupWindow(Context context,OnSetItemClick onSetItemClick,int itemTotalCount) {
		super(context);
		this.context = context;
		this.onSetItemClick = onSetItemClick;
		init(itemTotalCount);
	}
	private void init(int itemTotalCount) {
		// This must come first, because findViewById below searches the content view set here.
		setContentView(R.layout.common_popup_window_listview);
		
		int[] drawables5 = {
				R.drawable.mode_icon_read2x,
				R.drawable.mode_icon_import2x,
				R.drawable.mode_icon_export2x,
				R.drawable.mode_icon_edit2x,
		};
		
		int[] drawables4 = {
				R.drawable.mode_icon_read2x,
				R.drawable.mode_icon_import2x,
				R.drawable.mode_icon_export2x,
		};
		
		String[] texts5 = {
				"Read device",
				"Import backup",
				"Export backup",
				"Edit color"
		};
		String[] texts4 = {
				"Read device",
				"Import backup",
				"Export backup",
		};
		
		ListView lv = (ListView)findViewById(R.id.common_popup_window_listview_listView);
		// A count of 3 selects the three read/import/export entries. A count of 5 selects the
		// four-entry arrays that add the edit entry.
		if (itemTotalCount==3) {
			adapter = new PopupViewAdapter(drawables4,texts4,context);
		}else if(itemTotalCount==5){
			adapter = new PopupViewAdapter(drawables5,texts5,context);
		}
		lv.setAdapter(adapter);
		// The callback receives the ListView itself, so the caller decides what each row tap does.
		onSetItemClick.setItemClick(lv);
	}
	

	public OnSetItemClick getOnSetItemClick() {
		return onSetItemClick;
	}
	public void setOnItemClick(OnSetItemClick onSetItemClick) {
		this.onSetItemClick = onSetItemClick;
	}
	public interface OnSetItemClick{
		void setItemClick(ListView lv);
	}

	
	
	@Override
	protected void populateActionItems(ArrayList<ActionItem> actionItems) {}

	@Override
	protected void onMeasureAndLayout(Rect anchorRect, View contentView) {
		contentView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Content is measured at exactly the screen width minus 50 pixels, with the height left
		// free. On a 1080-pixel-wide screen that is 1030.
		int width = getScreenWidth() - 50;
		contentView.measure(
				View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		// RIGHT | TOP gravity, with y set to the anchor's bottom edge, puts the popup's top at the
		// bottom of the anchor. The x offset is measured from the right screen edge.
		setGravity(horizontalGravity | Gravity.TOP);
		setWidgetSpecs(anchorRect.bottom, false);

	}

	@Override
	protected void showArrow() {}
	@Override
	protected void prepareAnimationStyle() {}
	@Override
	protected void onShow() {}
	@Override
	protected void onDismiss() {}


	
	/**
	 * The row count follows the drawable array, so the text array must hold at least as many
	 * entries. getItem returns the drawable resource id.
	 */
	private class PopupViewAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private int[] drawables;
		private String[] texts;
		
		private PopupViewAdapter(int[] drawables,String[] texts,Context context) {
			this.inflater = LayoutInflater.from(context);
			this.drawables = drawables;
			this.texts = texts;
		}

		@Override
		public int getCount() {
			return drawables.length;
		}

		@Override
		public Object getItem(int position) {
			return drawables[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their ViewHolder in the view tag, which skips repeated
			// findViewById lookups.
			ViewHolder holder = null;
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.common_popup_window_listview_item, null);
				holder.imageView = (ImageView)convertView.findViewById(R.id.common_popup_window_listview_item_imageView);
				holder.textView = (TextView)convertView.findViewById(R.id.common_popup_window_listview_item_textView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.imageView.setImageResource(drawables[position]);
			holder.textView.setText(texts[position]);
			return convertView;
		}
		
		private class ViewHolder{
			private ImageView imageView;
			private TextView textView;
		}
	}
}

/*
 * Shows the row and column choices from IndexDataUtil as a grid, highlights the entry equal to the
 * intent's rowColumn extra, and on a tap stores the tapped string in ApplicationUtil.rowColumn and
 * closes. The row height is computed once after the first layout from the screen and title
 * heights, then pushed to the adapter by a data-set refresh.
 */
package com.soldanix.halo.index;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.IndexDataUtil;
import com.soldanix.halo.view.CustomGridView;

import java.util.List;

public class LampSettingRowColumnSetting extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout back;
	private CustomGridView gridview;
	private List<String> data;
	private String orignalRowColumn;

	private RelativeLayout titleRelativeLayout;
	private int itemHeight;
	private rowColumnSettingAdapter adapter;
	/**
	 * Stays -1 when no option matches the incoming value, so no cell is highlighted.
	 */
	protected int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_setting_row_column_setting);

		orignalRowColumn = getIntent().getStringExtra("rowColumn");

		findViews();
		setListeners();

		initData();
		setAdapter();
	}

	private void initData() {
		data = IndexDataUtil.getRowColumnSettingsStrings();
		for (int i = 0; i < data.size(); i++) {
			// The break keeps the first match when the list holds the same string twice.
			if (orignalRowColumn.equals(data.get(i))) {
				selectedIndex = i;
				break;
			}
		}
	}

	public void findViews() {
		titleRelativeLayout = (RelativeLayout) findViewById(R.id.lamp_setting_row_column_setting_relativelayout);
		back = (LinearLayout) findViewById(R.id.lamp_setting_row_column_setting_linearlayout_back);
		gridview = (CustomGridView) findViewById(R.id.lamp_setting_row_column_setting_gridview);
	}

	private void setListeners() {
		back.setOnClickListener(this);
		gridview.setOnItemClickListener(this);

		ViewTreeObserver vto = titleRelativeLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
	}

	/**
	 * Removes itself at once, so the height is computed only for the first layout. Example: a 1920
	 * px screen, a 144 px title and 25 dp giving 75 px make (1920 - 144 - 75) / 12 = 1701 / 12 =
	 * 141 px per row, since integer division drops the remainder.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			titleRelativeLayout.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
			itemHeight = (DisplayUtil.getScreenHeight(LampSettingRowColumnSetting.this) - titleRelativeLayout
					.getHeight() - DisplayUtil.dip2px(LampSettingRowColumnSetting.this, 25)) / 12;
			// Rows bound before this ran used an itemHeight of 0; the refresh rebinds them with
			// the computed height.
			adapter.notifyDataSetChanged();
		}
	};

	private void setAdapter() {
		adapter = new rowColumnSettingAdapter(this, data);
		adapter.setSelectLocation(selectedIndex);
		gridview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lamp_setting_row_column_setting_linearlayout_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		selectedIndex = arg2;
		setAdapter();
		// The chosen string goes back to the caller only through the static
		// ApplicationUtil.rowColumn; no activity result is set.
		ApplicationUtil.rowColumn = data.get(arg2);
		finish();
	}

	/**
	 * 行列设置列表的适配器
	 */
	public class rowColumnSettingAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<String> list;
		/**
		 * Position drawn with the selected border; -1 means none.
		 */
		private int temp = -1;
		private ViewHolder holder;

		public rowColumnSettingAdapter(Context context, List<String> data) {
			this.inflater = LayoutInflater.from(context);
			this.list = data;
		}

		public void setSelectLocation(int postion) {
			this.temp = postion;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.lamp_setting_type_setting_dialog_grideview_item, null);

				holder.typeValue = (TextView) convertView
						.findViewById(R.id.tv_lamp_setting_type_setting_type_value);
				// Saved once per inflated view, so a recycled cell can be set back to its original
				// background.
				holder.defaultBackground = convertView.getBackground();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.typeValue.setText(list.get(position));
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.typeValue
					.getLayoutParams();
			lp.height = itemHeight;

			// The reset comes first because a recycled view may still carry the selected border
			// from the position it showed before.
			convertView.setBackgroundDrawable(holder.defaultBackground);
			if (temp == position) {
				// A selected position whose text is empty gets no border.
				if (!TextUtils.isEmpty(holder.typeValue.getText()
						.toString())) {
					convertView
							.setBackgroundResource(R.drawable.static_color_selected_bg_border);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView typeValue;
			private Drawable defaultBackground;
		}
	}
}

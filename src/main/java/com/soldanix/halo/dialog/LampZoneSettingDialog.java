/*
 * Shows the lamp zone choices from IndexDataUtil in a grid and reports the one the user taps to an
 * OnZoneValueChanged listener before closing. There is no starting selection: danXuanIndex is -1
 * until a tap sets it, and TypeSettingAdapter reads it to draw the selected border. A tap calls
 * the listener for a non-empty entry, rebuilds the adapter so the grid shows the new highlight,
 * and dismisses the dialog, while the cancel view only dismisses.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.IndexDataUtil;
import com.soldanix.halo.view.CustomGridView;

import java.util.List;

public class LampZoneSettingDialog extends Dialog {
	private Context context;
	private OnZoneValueChanged onZoneValueChanged;
	private TypeSettingAdapter adapter;
	private List<String> data;
	private CustomGridView gridView;
	private TextView cancel;
	/**
	 * Position of the tapped entry in data, or -1 before any tap.
	 */
	protected int danXuanIndex = -1;

	public interface OnZoneValueChanged {
		public void onZoneValueChanged(String value);
	}

	public LampZoneSettingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		data = IndexDataUtil.getLampZoneSettingsStrings();
		// Reuses the type-setting layout, so the grid and cancel ids are the same as in
		// LampTypeSettingDialog.
		this.setContentView(R.layout.lamp_setting_type_setting_dialog);
		gridView = (CustomGridView) this.findViewById(R.id.gv_lamp_setting_type_setting);
		cancel = (TextView) this.findViewById(R.id.tv_lamp_setting_type_setting_cancel);
		initData();
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				danXuanIndex = position;
				String typeValue = data.get(position);
				if (!TextUtils.isEmpty(typeValue)) {
					onZoneValueChanged.onZoneValueChanged(typeValue);
					initData();
				}
				// Runs for every tap, so tapping an empty entry closes the dialog without calling
				// the listener.
				dismiss();
			}
		});
	}

	public void initData() {
		adapter = new TypeSettingAdapter(context, data);
		gridView.setAdapter(adapter);
	}

	public void setOnZoneValueChanged(OnZoneValueChanged onZoneValueChanged) {
		this.onZoneValueChanged = onZoneValueChanged;
	}

	/**
	 * Same shape as the type dialog's adapter, but it uses a zone item layout and shows labels
	 * exactly as stored.
	 */
	public class TypeSettingAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<String> list;
		private ViewHolder holder;

		public TypeSettingAdapter(Context context, List<String> data) {
			inflater = LayoutInflater.from(context);
			list = data;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.lamp_setting_zone_setting_dialog_grideview_item, null);
				holder.typeValue = (TextView) convertView.findViewById(R.id.tv_lamp_setting_type_setting_type_value);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.typeValue.setText(list.get(position));
			// 对选中的项进行处理
			if (danXuanIndex == position) {
				// A blank cell at the selected position keeps its normal background.
				if (!TextUtils.isEmpty(holder.typeValue.getText().toString())) {
					convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView typeValue;
		}
	}
}

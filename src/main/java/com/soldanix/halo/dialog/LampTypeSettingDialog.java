/*
 * Shows the lamp types available for a device type in a grid, marks the current one, and reports
 * the type the user taps to an OnTypeValueChanged listener before closing. The constructor loads
 * the list from IndexDataUtil and finds where orignalValue sits in it. That position,
 * danXuanIndex, is read by TypeSettingAdapter to draw the selected border. A tap updates
 * danXuanIndex, calls the listener for a non-empty entry, rebuilds the adapter and dismisses the
 * dialog, while the cancel view only dismisses.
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

public class LampTypeSettingDialog extends Dialog {
	private Context context;
	private OnTypeValueChanged onTypeValueChanged;
	private TypeSettingAdapter adapter;
	private List<String> data;
	private CustomGridView gridView;
	private View cancel;
	/**
	 * Position of the selected entry in data; stays -1 when orignalValue matches no entry, so no
	 * cell is highlighted.
	 */
	protected int danXuanIndex = -1;

	public interface OnTypeValueChanged {
		public void onTypeValueChanged(String value);
	}

	public LampTypeSettingDialog(Context context, int theme, String orignalValue, String deviceTypeOne) {
		super(context, theme);
		this.context = context;
		data = IndexDataUtil.getLampTypeSettingsStrings(deviceTypeOne);
		// If the list holds duplicates, the first matching entry wins.
		for (int i = 0; i < data.size(); i++) {
			if (orignalValue.equals(data.get(i))) {
				danXuanIndex = i;
				break;
			}
		}
		this.setContentView(R.layout.lamp_setting_type_setting_dialog);
		gridView = (CustomGridView) this.findViewById(R.id.gv_lamp_setting_type_setting);
		cancel = findViewById(R.id.tv_lamp_setting_type_setting_cancel);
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
					onTypeValueChanged.onTypeValueChanged(typeValue);
					// Rebuilding the adapter redraws the grid with the new highlight.
					initData();
				}
				// Dismisses even for an empty entry, in which case the listener is not called.
				dismiss();
			}
		});
	}

	public void initData() {
		adapter = new TypeSettingAdapter(context, data);
		gridView.setAdapter(adapter);
	}

	public void setOnTypeValueChanged(OnTypeValueChanged onTypeValueChanged) {
		this.onTypeValueChanged = onTypeValueChanged;
	}

	/**
	 * Shares the dialog's data list instead of copying it, and reads the outer danXuanIndex on
	 * every getView call.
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
				convertView = inflater.inflate(R.layout.lamp_setting_type_setting_dialog_grideview_item, null);
				holder.typeValue = (TextView) convertView.findViewById(R.id.tv_lamp_setting_type_setting_type_value);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String string = list.get(position);
			// Entries with an "m" variant, such as "RGBm-SPI", are shown without the "m" as
			// "RGB-SPI", while data and the listener keep the original string.
			if (string.equals("RGBm-SPI")) {
				string = "RGB-SPI";
			} else if (string.equals("RGBm-DMX")) {
				string = "RGB-DMX";
			} else if (string.equals("DIMm-SPI")) {
				string = "DIM-SPI";
			} else if (string.equals("DIMm-DMX")) {
				string = "DIM-DMX";
			}
			holder.typeValue.setText(string);
			//对选中的项进行处理
			if (danXuanIndex == position) {
				// Empty cells never get the selected border, even at danXuanIndex.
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

/*
 * Shows a grid of preset values for one advanced lamp setting and reports the value the user taps.
 * The constructor picks the value list from IndexDataUtil according to the setting type, finds the
 * position of the current value and builds the adapter through initData. The adapter draws that
 * position with a selected border. Tapping a non-empty value updates the selected position, passes
 * the value to the listener, rebuilds the adapter and dismisses the dialog.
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

public class LampCommonSettingDialog extends Dialog {

	private View cancel;

	private List<String> data;

	private CustomGridView gridView;

	private Context context;

	private LampCommonSettingDialog.lampSettingCommonAdapter adapter;

	private OnValueChanged onValueChanged;

	/**
	 * Position of orignalValue in data, or -1 when it is absent; at -1 no cell is highlighted.
	 */
	protected int danXuanIndex = -1;

	public LampCommonSettingDialog(Context context, int theme,
								   String orignalValue, String advancedSettingType) {
		super(context, theme);
		this.context = context;
		// advancedSettingType must be one of the five keys checked here. Any other key leaves data
		// null, and data.size() in the loop below then throws.
		if (advancedSettingType.equals("fadetime")) {
			data = IndexDataUtil.getLampFadeTimeSettingsString();
		} else if (advancedSettingType.equals("rgborder")) {
			data = IndexDataUtil.getLampRgbOrderSettingsString();
		} else if (advancedSettingType.equals("jump")) {
			data = IndexDataUtil.getModeStyleJumpTimeBaseSettingsString();
		} else if (advancedSettingType.equals("flash")) {
			data = IndexDataUtil.getModeStyleFlashTimeBaseSettingsString();
		} else if (advancedSettingType.equals("fade")) {
			data = IndexDataUtil.getModeStyleFadeTimeBaseSettingsString();
		}
		// The loop stops at the first match, so if values are duplicated the earliest one is
		// highlighted.
		for (int i = 0; i < data.size(); i++) {
			if (orignalValue.equals(data.get(i))) {
				danXuanIndex = i;
				break;
			}
		}
		setContentView(R.layout.lamp_setting_type_setting_dialog);
		gridView = (CustomGridView) findViewById(R.id.gv_lamp_setting_type_setting);
		// RGB order entries use two columns; the other types keep the column count set in the
		// layout.
		if (advancedSettingType.equals("rgborder")) {
			gridView.setNumColumns(2);
		}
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
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The index is updated before initData so that the rebuilt adapter highlights the
				// new cell. An empty value is neither reported nor redrawn, but the dialog still
				// closes. The listener must already be set.
				danXuanIndex = position;
				String value = data.get(position);
				if (!TextUtils.isEmpty(value)) {
					onValueChanged.onValueChanged(value);
					initData();
				}
				dismiss();
			}
		});
	}

	/**
	 * 初始化控件数据
	 */
	public void initData() {
		// A fresh adapter makes the grid rebind every cell against the current danXuanIndex.
		adapter = new lampSettingCommonAdapter(context, data);
		gridView.setAdapter(adapter);
	}

	/**
	 * 适配器
	 *
	 */
	public class lampSettingCommonAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<String> list;
		/**
		 * One holder field shared by all getView calls; it only ever refers to the row currently
		 * being bound.
		 */
		private LampCommonSettingDialog.lampSettingCommonAdapter.ViewHolder holder;

		public lampSettingCommonAdapter(Context context, List<String> data) {
			this.inflater = LayoutInflater.from(context);
			this.list = data;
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
				holder = new LampCommonSettingDialog.lampSettingCommonAdapter.ViewHolder();
				convertView = inflater
						.inflate(
								R.layout.lamp_setting_type_setting_dialog_grideview_item,
								null);
				holder.typeValue = (TextView) convertView
						.findViewById(R.id.tv_lamp_setting_type_setting_type_value);
				convertView.setTag(holder);
			} else {
				holder = (LampCommonSettingDialog.lampSettingCommonAdapter.ViewHolder) convertView
						.getTag();
			}
			holder.typeValue.setText(list.get(position));

			// A cell with empty text is not highlighted, even when it sits at the selected
			// position.
			if (danXuanIndex == position
					&& !TextUtils.isEmpty(holder.typeValue.getText().toString())) {
					convertView
							.setBackgroundResource(R.drawable.static_color_selected_bg_border);
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView typeValue;
		}

	}

	/**
	 * 点击的回调 interface
	 */
	public interface OnValueChanged {

		void onValueChanged(String value);
	}

	/**
	 * 设置监听
	 *
	 * @param onValueChanged
	 */
	public void setOnValueChanged(LampCommonSettingDialog.OnValueChanged onValueChanged) {
		this.onValueChanged = onValueChanged;
	}
}

/*
 * Backs a list of colour steps: each row shows its 1-based step number, a colour swatch and the
 * step's hold time and fade time strings. getView builds the swatch colour from the first three
 * brightness values in the row entity's sub-list. Tapping the swatch, the hold time or the fade
 * time opens the matching dialog. The dialog's result goes to OnSelectListener along with the row
 * position. Nothing here writes to entityList, so the listener has to update the data and refresh
 * the list.
 */
package com.soldanix.halo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldanix.entity.ModeDialogSingleGridViewItemEntity;
import com.soldanix.entity.ModeTabListViewItemEntity;
import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.dialog.ModeFadeTimeDialog;
import com.soldanix.halo.dialog.ModeHoldTimeDialog;
import com.soldanix.halo.dialog.ModeListRgbEditCustomColorDialog;
import com.soldanix.halo.fragment.loop.LoopDataUtils;

import java.util.List;

public class ModeListRgbEditCustomListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Only passed on to the custom colour dialog when the swatch is tapped.
	 */
	private int controllerIndex;
	/**
	 * These fields hold only the most recent holder and dialogs: getView replaces the holder on
	 * every call, and each click creates a new dialog.
	 */
	private ViewHolder holder;
	private ModeHoldTimeDialog holdTimeDialog;
	private ModeFadeTimeDialog fadeTimeDialog;
	private ModeListRgbEditCustomColorDialog colorDialog;
	private List<ModeTabListViewItemEntity> entityList;

	private OnSelectListener onSelectListener;

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for rows to redraw.
	 */
	public void setEntityList(List<ModeTabListViewItemEntity> entityList) {
		this.entityList = entityList;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}
	
	/**
	 * Every callback carries the row position captured at bind time. The listener must be set
	 * before any row is tapped, because the click handlers call it without a null check.
	 */
	public interface OnSelectListener{
		public void onColorChanged(RGB rgb, int position);
		public void onHoldTimeChanged(String holdtime, int position);
		public void onFadeTimeChanged(String fadeTime, int position);
	}

	public ModeListRgbEditCustomListViewAdapter(Context context,
			List<ModeTabListViewItemEntity> entityList, int controllerIndex) {
		this.context = context;
		this.entityList = entityList;
		this.controllerIndex = controllerIndex;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return entityList == null ? 0 : entityList.size();
	}

	@Override
	public Object getItem(int position) {
		return entityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but on reuse it is replaced by the one stored in
		// the view's tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.modelist_rgb_edit_custom_listview_item, null);
			holder.step = (TextView) convertView
					.findViewById(R.id.modelist_rgb_edit_custom_listview_item_step);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.modelist_rgb_edit_custom_listview_item_imageview);
			holder.holdtime = (TextView) convertView
					.findViewById(R.id.modelist_rgb_edit_custom_listview_item_holdtime);
			holder.fadetime = (TextView) convertView
					.findViewById(R.id.modelist_rgb_edit_custom_listview_item_fadetime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.step.setText(String.valueOf(position + 1));

		// The sub-list must hold at least three entries, read in order as red, green, blue; fewer
		// entries make the get calls below throw.
		List<ModeDialogSingleGridViewItemEntity> entities = entityList.get(
				position).getList();
		
		// Final so the click listener can hand the colour shown at bind time to the dialog as its
		// starting value.
		final RGB rgb = new RGB();
		rgb.R = entities.get(0).getBrightnessValue();
		rgb.G = entities.get(1).getBrightnessValue();
		rgb.B = entities.get(2).getBrightnessValue();
		holder.imageview.setBackgroundColor(LoopDataUtils.RGB2Color(rgb));

		holder.holdtime.setText(entityList.get(position).getHoldTime());
		holder.fadetime.setText(entityList.get(position).getFadeTime());

		// Listeners are reattached on every bind so that a recycled row view reports its current
		// position, not the one it was first created for.
		holder.imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				colorDialog = new ModeListRgbEditCustomColorDialog(context,
						R.style.commondialogtheme, controllerIndex, rgb);
				colorDialog
						.setOnColorClickChangedListener(new ModeListRgbEditCustomColorDialog.OnColorClickChangedListener() {

							@Override
							public void onColorClickChanged(RGB rgb) {
								// This rgb is the dialog's parameter, which shadows the outer one,
								// so the newly chosen colour is what gets reported.
								onSelectListener.onColorChanged(rgb, position);
							}
						});
				colorDialog.show();

			}
		});

		holder.holdtime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holdTimeDialog = new ModeHoldTimeDialog(context,
						R.style.commondialogtheme);
				holdTimeDialog
						.setOnHoldTimeChangedListener(new ModeHoldTimeDialog.OnDimDialogHoldTimeChangedListener() {
							
							@Override
							public void onDialogHoldTimeChanged(String holdTime) {
								onSelectListener.onHoldTimeChanged(holdTime, position);
							}
						});
				holdTimeDialog.show();
			}
		});

		holder.fadetime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fadeTimeDialog = new ModeFadeTimeDialog(context,
						R.style.commondialogtheme);
				fadeTimeDialog
						.setOnFadeTimeChangedListener(new ModeFadeTimeDialog.OnDimDialogFadeTimeChangedListener() {
							
							@Override
							public void onDialogFadeTimeChanged(String fadeTime) {
								onSelectListener.onFadeTimeChanged(fadeTime, position);
							}
						});
				fadeTimeDialog.show();
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public TextView step, holdtime, fadetime;
		public ImageView imageview;
	}
}

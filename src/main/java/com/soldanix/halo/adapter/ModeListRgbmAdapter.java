/*
 * Backs a list of loop entries: each row shows its 1-based index, a grid of colour swatches, a
 * style icon, a direction icon and a run count. The constructor looks up the controller in
 * ApplicationUtil.controllersList. When its base type is -64, it switches to the sub-device at
 * subControllerIndex for the custom-colour mode map. getView picks the swatch list from static,
 * dynamic or custom colours according to the entry's colour type, and sizes the grid to one column
 * per colour. Tapping the colours, the style, the direction or the run count opens a dialog. The
 * dialog's result goes to OnSelectListener with the row position; the adapter itself never changes
 * the list.
 */
package com.soldanix.halo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.entity.LoopListItemEntity;
import com.soldanix.entity.ModeTabListViewItemEntity;
import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.dialog.ModeColorSelectorDialog;
import com.soldanix.halo.dialog.ModeDirectionSelectorDialog;
import com.soldanix.halo.dialog.ModeRuntimeSelectorDialog;
import com.soldanix.halo.dialog.ModeStyleSelectorDialog;
import com.soldanix.halo.fragment.loop.LoopDataUtils;
import com.soldanix.halo.fragment.loop.LoopGridViewAdapter;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModeListRgbmAdapter extends BaseAdapter {

	private List<LoopListItemEntity> list;
	private Context context;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private int deviceType;
	/**
	 * Fixed row height, applied to every row's layout on each bind.
	 */
	private int itemHeight;
	private int controllerIndex;
	private ModeStyleSelectorDialog styleDialog;
	private ModeDirectionSelectorDialog directionDialog;
	private	ModeRuntimeSelectorDialog runtimeDialog;
	private ModeColorSelectorDialog colorDialog;
	/**
	 * numColumns and adapter are shared across getView calls. If a row's colour type matches none
	 * of the three names checked, the previous row's grid adapter and column count are reused.
	 */
	private int numColumns;
	private LoopGridViewAdapter adapter;
	
	private SkyDanceController controller;
	private int subControllerIndex;
	private SkyDanceController subController;
	private boolean isWifiRelayController;
	/**
	 * staticColor is indexed by colour position, and dynamicColor holds one RGB list per position.
	 * map is keyed by the colour position written as a string.
	 */
	private List<RGB> staticColor;
	private List<List<RGB>> dynamicColor;
	private HashMap<String, List<ModeTabListViewItemEntity>> map;

	private OnSelectListener onSelectListener;
	
	public void setList(List<LoopListItemEntity> list) {
		this.list = list;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void onColorChanged(String colorType, int colorPosition, int position);

		public void onStyleChanged(String styleName, int position);

		public void onDirectionNumChanged(int directionNum, int position);

		public void onRuntimesChanged(int runtimes, int position);
	}

	public ModeListRgbmAdapter(List<LoopListItemEntity> list, Context context,
			int deviceType, int itemHeight, int controllerIndex, int subControllerIndex) {
		this.list = list;
		this.context = context;
		this.deviceType = deviceType;
		this.itemHeight = itemHeight;
		this.controllerIndex = controllerIndex;
		this.subControllerIndex = subControllerIndex;
		inflater = LayoutInflater.from(context);
		
		// controllerIndex must be a valid index into controllersList, or construction throws.
		controller = ApplicationUtil.controllersList.get(controllerIndex);
		
        // Only this case sets isWifiRelayController; subControllerIndex must then index into
        // subDevices.
        if (controller.getBaseType() == -64) {
            subController = (SkyDanceController) controller.subDevices.get(subControllerIndex);
            isWifiRelayController = true;
        }

        // Both branches take the same static and dynamic colour lists; only the source of the
        // custom mode map differs.
        if (isWifiRelayController) {
            staticColor = ApplicationUtil.staticColorDevice;
            dynamicColor = ApplicationUtil.dynamicColorDevice;
            map = subController.modeData;
        } else {
            staticColor = ApplicationUtil.staticColorDevice;
            dynamicColor = ApplicationUtil.dynamicColorDevice;
            map = controller.modeData;
        }
        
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.modelist_rgbm_listview_item, null);
			holder.tvId = (TextView) convertView.findViewById(R.id.modelist_rgbm_listview_item_textview_id);
			holder.linearlayoutColors = (LinearLayout) convertView.findViewById(R.id.modelist_rgbm_listview_item_linearlayout_colors);
			holder.gridView = (GridView) convertView.findViewById(R.id.modelist_rgbm_listview_item_gridview);
			holder.ivStyle = (ImageView) convertView.findViewById(R.id.modelist_rgbm_listview_item_imageview_style);
			holder.linearlayoutStyle = (LinearLayout) convertView.findViewById(R.id.modelist_rgbm_listview_item_linearlayout_style);
			holder.ivDirection = (ImageView) convertView.findViewById(R.id.modelist_rgbm_listview_item_imageview_direction);
			holder.linearlayoutDirection = (LinearLayout) convertView.findViewById(R.id.modelist_rgbm_listview_item_linearlayout_direction);
			holder.tvRuntimes = (TextView) convertView.findViewById(R.id.modelist_rgbm_listview_item_textview_runtimes);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.modelist_rgbm_listview_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A static colour is one RGB wrapped in a one-element list, so the grid gets exactly one
		// column.
		if (list.get(position).getColorType().equals("staticColor")) {
			List<RGB> rgbs = new ArrayList<>();
			rgbs.add(staticColor.get(list.get(position).getColorPosition()));
			numColumns = rgbs.size();
			adapter = new LoopGridViewAdapter(rgbs, 0, context);
		}

		if (list.get(position).getColorType().equals("dynamicColor")) {
			// A dynamic entry uses its whole stored list, for example four colours give a
			// four-column grid.
			List<RGB> rgbs = dynamicColor.get(list.get(position).getColorPosition());
			numColumns = rgbs.size();
			adapter = new LoopGridViewAdapter(rgbs, 0, context);
		}

		if (list.get(position).getColorType().equals("customColor")) {
			// The mode map is looked up with the colour position turned into a string, so position
			// 3 reads key "3". LoopDataUtils.getCustomColors turns those mode entries into RGBs.
			List<RGB> rgbs = LoopDataUtils.getCustomColors(map.get(String.valueOf(list.get(position).getColorPosition())));
			numColumns = rgbs.size();
			adapter = new LoopGridViewAdapter(rgbs, 0, context);
		}

		// Display numbering is 1-based: position 0 shows "1".
		holder.tvId.setText(String.valueOf(position + 1));
		holder.gridView.setAdapter(adapter);
		holder.gridView.setNumColumns(numColumns);
		
		holder.ivStyle.setImageResource(LoopDataUtils.getStyleImageResourse(list.get(position).getStyleName(), deviceType));
		holder.ivDirection.setImageResource(LoopDataUtils.getDirectionImageResourse(list.get(position).getDirectionNum()));
		holder.tvRuntimes.setText(String.valueOf(list.get(position).getRunTime()));

		// New params on every bind: full width, and itemHeight pixels tall, replacing whatever
		// height the inflated layout had.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
		holder.layout.setLayoutParams(lp);

		holder.linearlayoutColors.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog gets the row's current colour type and position plus both controller
				// indexes. Its result comes back through updateColor with this row's position.
				colorDialog = new ModeColorSelectorDialog(context, R.style.fullScreenDialog, 0, controllerIndex, subControllerIndex, list.get(position).getColorType(), list.get(position).getColorPosition());
				colorDialog.setUpdateListOfColor(new ModeColorSelectorDialog.UpdateListOfColor() {
					@Override
					public void updateColor(String colorType, int colorPosition) {
						onSelectListener.onColorChanged(colorType, colorPosition, position);
					}
				});
				colorDialog.show();
			}
		});

		// Style can only be changed for dynamic colours. Other rows clear the listener so a view
		// recycled from a dynamic row does not keep a stale handler.
		if (list.get(position).getColorType().equals("dynamicColor")) {
			holder.linearlayoutStyle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					styleDialog = new ModeStyleSelectorDialog(context, new ModeStyleSelectorDialog.OnStyleItemClickListener() {
						@Override
						public void onItemClick(String StyleName) {
							onSelectListener.onStyleChanged(StyleName, position);
						}
					}, R.style.dialog, 0, list.get(position).getStyleName());
					styleDialog.show();
				}
			});
		} else {
			holder.linearlayoutStyle.setOnClickListener(null);
		}

		holder.linearlayoutDirection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens with the row's current direction number; the picked number is reported
				// with this row's position.
				directionDialog = new ModeDirectionSelectorDialog(context, R.style.dialog, list.get(position).getDirectionNum());
				directionDialog.setOnDirectionItemClickListener(new ModeDirectionSelectorDialog.OnDirectionItemClickListener() {
					@Override
					public void onItemClicked(int directionNum) {
						onSelectListener.onDirectionNumChanged(directionNum, position);
					}
				});
				directionDialog.show();
			}
		});

		holder.tvRuntimes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starts from the row's current run time; each progress change is reported
				// straight to the listener.
				runtimeDialog = new ModeRuntimeSelectorDialog(context, R.style.dialog, list.get(position).getRunTime(), 200);
				runtimeDialog.setOnProgressChanged(new ModeRuntimeSelectorDialog.OnRuntimeProgressChanged() {
	                @Override
	                public void onProgressChanged(int runtimes) {
	                	onSelectListener.onRuntimesChanged(runtimes, position);
	                }
	            });
				runtimeDialog.show();
			}
		});

		return convertView;
	}

	/**
	 * Holds the looked-up child views in the row view's tag, so a reused row skips the
	 * findViewById calls.
	 */
	public class ViewHolder {
		private TextView tvId, tvRuntimes;
		private ImageView ivStyle, ivDirection;
		private LinearLayout linearlayoutColors, linearlayoutStyle, linearlayoutDirection, layout;
		private GridView gridView;
	}
}

/*
 * Binds each loop entry (a LoopListItemEntity) to a row showing its 1-based index, a grid of
 * colour swatches, a style image and a run count. The constructor fixes which mode-data map custom
 * colours come from: the controller's own map, or, for a controller whose base type is -64, the
 * chosen sub controller's map. Static and dynamic colours come from the colour lists held in
 * ApplicationUtil, and custom colours are rebuilt from that map by LoopDataUtils. Taps on colour,
 * style or run count open a selector dialog whose result is passed to OnSelectListener along with
 * the row position; the adapter itself never edits list, leaving the update to the listener.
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
import com.soldanix.halo.dialog.ModeRuntimeSelectorDialog;
import com.soldanix.halo.dialog.ModeStyleSelectorDialog;
import com.soldanix.halo.fragment.loop.LoopDataUtils;
import com.soldanix.halo.fragment.loop.LoopGridViewAdapter;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModeListRgbAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<LoopListItemEntity> list;
    /**
     * Both adapter and numColumns are overwritten per row; if a row's colour type matches none of
     * "staticColor", "dynamicColor" or "customColor", the previous row's values are used.
     */
    private LoopGridViewAdapter adapter;
    private int numColumns;

    private int deviceType;
    /**
     * Fixed row height, applied as layout params to every row on each bind.
     */
    private int itemHeight;

    /**
     * Custom-colour steps keyed by colour position as a string, e.g. position 5 is looked up under
     * "5".
     */
    private HashMap<String, List<ModeTabListViewItemEntity>> map;

    private ModeColorSelectorDialog colorDialog;
    private ModeStyleSelectorDialog styleDialog;
    private ModeRuntimeSelectorDialog runtimeDialog;
    private ViewHolder holder;

    private List<RGB> staticColor;
    private List<List<RGB>> dynamicColor;
    private OnSelectListener onSelectListener;

    private int controllerIndex;
    private int subControllerIndex;

    private SkyDanceController controller, subController;

    /**
     * Set only in the constructor, and it decides whether map comes from the sub controller or the
     * controller.
     */
    private boolean isWifiRelayController = false;

    public void setList(List<LoopListItemEntity> list) {
        this.list = list;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public ModeListRgbAdapter(List<LoopListItemEntity> list, Context context, int deviceType,
                              int itemHeight, int controllerIndex, int subControllerIndex) {
        this.list = list;
        this.context = context;
        this.deviceType = deviceType;
        this.itemHeight = itemHeight;
        this.controllerIndex = controllerIndex;
        this.subControllerIndex = subControllerIndex;

        inflater = LayoutInflater.from(context);
        // controllerIndex selects the controller; subControllerIndex is only used when the base
        // type marks a relay.
        controller = ApplicationUtil.controllersList.get(controllerIndex);
        // -64: WiFi relay controller, the mode data lives on the sub controller
        if (controller.getBaseType() == -64) {
            subController = (SkyDanceController) controller.subDevices.get(subControllerIndex);
            isWifiRelayController = true;
        }
        // Both branches assign the same static and dynamic lists; only the source of map differs.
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
        // Row id equals position, e.g. the third row has id 2.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.modelist_rgb_listview_item, null);
            holder.tvId = (TextView) convertView.findViewById(R.id.modelist_rgb_listview_item_textview_id);
            holder.linearlayoutColors = (LinearLayout) convertView.findViewById(R.id.modelist_rgb_listview_item_linearlayout_colors);
            holder.gridView = (GridView) convertView.findViewById(R.id.modelist_rgb_listview_item_gridview);
            holder.ivStyle = (ImageView) convertView.findViewById(R.id.modelist_rgb_listview_item_imageview_style);
            holder.linearlayoutStyle = (LinearLayout) convertView.findViewById(R.id.modelist_rgb_listview_item_linearlayout_style);
            holder.tvRuntimes = (TextView) convertView.findViewById(R.id.modelist_rgb_listview_item_textview_runtimes);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.modelist_rgb_listview_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 设置适配器
         */
        if (list.get(position).getColorType().equals("staticColor")) {
            // Static colour: a single RGB from the static list at colorPosition, so the grid gets
            // one column (colorPosition 2 gives staticColor.get(2) in one column).
            List<RGB> rgbs = new ArrayList<>();
            rgbs.add(staticColor.get(list.get(position).getColorPosition()));
            numColumns = rgbs.size();
            adapter = new LoopGridViewAdapter(rgbs, 0, context);
        }
        if (list.get(position).getColorType().equals("dynamicColor")) {
            // Dynamic colour: the whole RGB list at colorPosition is shown, one column per colour,
            // so a 4-colour entry gives 4 columns.
            List<RGB> rgbs = dynamicColor.get(list.get(position).getColorPosition());
            numColumns = rgbs.size();
            adapter = new LoopGridViewAdapter(rgbs, 0, context);
        }
        if (list.get(position).getColorType().equals("customColor")) {
            // Custom colour: the colour position is turned into a string key for map, and
            // LoopDataUtils converts that step list into RGBs; a 3-step entry gives 3 columns.
            List<RGB> rgbs = LoopDataUtils.getCustomColors(map.get(String.valueOf(list.get(position).getColorPosition())));
            numColumns = rgbs.size();
            adapter = new LoopGridViewAdapter(rgbs, 0, context);
        }
        holder.tvId.setText(String.valueOf(position + 1));
        // The adapter is set first and the column count after, both taken from the branch that
        // matched this row.
        holder.gridView.setAdapter(adapter);
        holder.gridView.setNumColumns(numColumns);

        // The style image depends on both the style name and deviceType, so the same name can map
        // to a different image on another device type.
        holder.ivStyle.setImageResource(LoopDataUtils.getStyleImageResourse(list.get(position).getStyleName(), deviceType));

        holder.tvRuntimes.setText(String.valueOf(list.get(position).getRunTime()));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
        holder.layout.setLayoutParams(lp);

        /**
         * 颜色修改对话框
         */
        holder.linearlayoutColors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog starts from the row's current colour type and position.
                colorDialog = new ModeColorSelectorDialog(context, R.style.fullScreenDialog, 1, controllerIndex, subControllerIndex,
                        list.get(position).getColorType(), list.get(position).getColorPosition());
                colorDialog.setUpdateListOfColor(new ModeColorSelectorDialog.UpdateListOfColor() {
                    @Override
                    public void updateColor(String name, int position1) {
                        // position1 is the colour position picked in the dialog and position is
                        // this row, so the listener receives the new type, the new index and the
                        // row index.
                        onSelectListener.onColorChanged(name, position1, position);
                    }
                });
                colorDialog.show();
            }
        });
        /**
         * 样式修改对话框
         */
        if (list.get(position).getColorType().equals("dynamicColor")) {
            // Only dynamic-colour rows can change style.
            holder.linearlayoutStyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    styleDialog = new ModeStyleSelectorDialog(context, new ModeStyleSelectorDialog.OnStyleItemClickListener() {
                        @Override
                        public void onItemClick(String StyleName) {
                            onSelectListener.onStyleChanged(StyleName, position);
                        }
                    }, R.style.dialog, 1, list.get(position).getStyleName());
                    styleDialog.show();
                }
            });
        } else {
            // Clearing the listener keeps a recycled view from a dynamic row from opening the
            // style dialog for a static or custom row.
            holder.linearlayoutStyle.setOnClickListener(null);
        }
        /**
         * 运行时间修改对话框
         */
        holder.tvRuntimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog opens preset to the row's current run count.
                runtimeDialog = new ModeRuntimeSelectorDialog(context,
                        R.style.dialog, list.get(position).getRunTime(), 200);
                runtimeDialog.setOnProgressChanged(new ModeRuntimeSelectorDialog.OnRuntimeProgressChanged() {
                    @Override
                    public void onProgressChanged(int runtimes) {
                        // Reports the new run count and row position; the row text changes only
                        // after the listener updates the list and the row is bound again.
                        onSelectListener.onRuntimesChanged(runtimes, position);
                    }
                });
                runtimeDialog.show();
            }
        });
        // Returns the inflated or recycled view, now bound to this position.
        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById; layout is the container whose
     * height is set from itemHeight.
     */
    public class ViewHolder {
        private TextView tvId;
        private LinearLayout linearlayoutColors;
        private GridView gridView;
        private ImageView ivStyle;
        private LinearLayout linearlayoutStyle;
        private TextView tvRuntimes;
        private LinearLayout layout;
    }

    /**
     * 回调接口
     */
    public interface OnSelectListener {
        /**
         * colorType is one of the names getView checks, and colorPosition indexes the matching
         * colour source.
         */
        public void onColorChanged(String colorType, int colorPosition, int position);

        public void onStyleChanged(String styleName, int position);

        public void onRuntimesChanged(int runtimes, int position);
    }

}

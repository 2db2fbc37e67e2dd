/*
 * Binds each mode step (a ModeTabListViewItemEntity) to a row that shows its 1-based step number,
 * hold time and fade time, and opens an editing dialog when the colour swatch, hold time or fade
 * time is tapped. The swatch tap picks one of four brightness dialogs by how many entries the
 * step's list holds. Each dialog callback writes the new value back into the entity at that row of
 * the shared entityList, then hands the whole list to OnSelectListener.onChanged. A listener must
 * be set before any dialog reports a change, because every callback calls it directly.
 * controllerIndex and subControllerIndex are passed unchanged into each brightness dialog.
 */
package com.soldanix.halo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldanix.entity.ModeDialogSingleGridViewItemEntity;
import com.soldanix.entity.ModeTabListViewItemEntity;
import com.soldanix.halo.R;
import com.soldanix.halo.dialog.ModeDim24Dialog;
import com.soldanix.halo.dialog.ModeDim2ToDim5Dialog;
import com.soldanix.halo.dialog.ModeDim8ToDim16Dialog;
import com.soldanix.halo.dialog.ModeDimmDmxDialog;
import com.soldanix.halo.dialog.ModeFadeTimeDialog;
import com.soldanix.halo.dialog.ModeHoldTimeDialog;

import java.util.List;

public class ModeDim2ToDim5ListViewAdapter extends BaseAdapter {

    /**
     * Log tag, used when a swatch tap logs the size of the step's list.
     */
    protected static final String tag = "ModeDim2ToDim5ListViewAdapter";
    private Context context;
    private LayoutInflater inflater;
    private List<ModeTabListViewItemEntity> entityList;

    private ModeDim2ToDim5Dialog dim2ToDim5Dialog;
    private ModeDim8ToDim16Dialog dim8ToDim16Dialog;
    private ModeDim24Dialog dim24Dialog;
    private ModeDimmDmxDialog dimmDmxDialog;
    private ModeHoldTimeDialog holdTimeDialog;
    private ModeFadeTimeDialog fadeTimeDialog;
    private ViewHolder holder;

    /**
     * Not used for display; forwarded to whichever brightness dialog a swatch tap opens.
     */
    private int controllerIndex;
    private int subControllerIndex;

    private OnSelectListener onSelectListener;

    /**
     * Only swaps the list reference; nothing here asks the view to redraw, so rows reflect the new
     * list only when getView runs again.
     */
    public void setEntityList(List<ModeTabListViewItemEntity> entityList) {
        this.entityList = entityList;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public ModeDim2ToDim5ListViewAdapter(Context context, List<ModeTabListViewItemEntity> entityList, int controllerIndex, int subControllerIndex) {
        this.context = context;
        this.entityList = entityList;
        this.controllerIndex = controllerIndex;
        this.subControllerIndex = subControllerIndex;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing in size().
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
        // A fresh holder is created on every call but is replaced by the one stored in the tag
        // when a view is recycled.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mode_tab_listview_item, null);
            holder.tv_mode_tab_step = (TextView) convertView.findViewById(R.id.tv_mode_tab_step);
            holder.bt_mode_tab_color = (ImageView) convertView.findViewById(R.id.bt_mode_tab_color);
            holder.tv_mode_tab_holdtime = (TextView) convertView.findViewById(R.id.tv_mode_tab_holdtime);
            holder.tv_mode_tab_fadetime = (TextView) convertView.findViewById(R.id.tv_mode_tab_fadetime);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Step numbers start at 1: position 0 shows "1", position 4 shows "5".
        holder.tv_mode_tab_step.setText(String.valueOf(position + 1));

        // Hold and fade times are kept as strings and shown exactly as stored in the entity.
        holder.tv_mode_tab_holdtime.setText(entityList.get(position).getHoldTime());
        holder.tv_mode_tab_fadetime.setText(entityList.get(position).getFadeTime());

        /**
         * 点击小的颜色框框后弹出相应的对话框
         */
        holder.bt_mode_tab_color.setOnClickListener(new View.OnClickListener() {

            // Listeners are set again on every bind, so a recycled view drops the previous row's
            // handlers; each one captures the final position of the row it was bound to. The size
            // is read at tap time, so it reflects any list a dialog stored earlier.
            @Override
            public void onClick(View v) {
                //取出每一项数据的第X项集合，然后判断长度
                int size = entityList.get(position).getList().size();
                Log.d(tag, "size=" + size);
                //5个颜色以内
                if (size <= 5) {
                    // Branches are checked in order: a list of 0 to 5 entries opens this dialog,
                    // 10 entries the 8-to-16 dialog, 20 the 24 dialog, 100 the DMX dialog, and
                    // more than 288 opens no dialog at all.
                    dim2ToDim5Dialog = new ModeDim2ToDim5Dialog(context, R.style.dialog,
                            entityList.get(position).getList(), controllerIndex, subControllerIndex);
                    dim2ToDim5Dialog.setOnProgressChangedEvent(new ModeDim2ToDim5Dialog.OnProgressChangedEvent() {
                        @Override
                        public void onDialogBrightnessAndProgressChanged(List<ModeDialogSingleGridViewItemEntity> gridViewItemEntityList, boolean isProgressChanged) {
                            // Only this dialog reports a flag; the entity is replaced only when
                            // progress changed, whereas the other three dialogs update
                            // unconditionally.
                            if (isProgressChanged) {
                                // The dialog's list replaces the entity's list, and then the full
                                // entity list, not just this row, goes to the listener.
                                entityList.get(position).setList(gridViewItemEntityList);
                                onSelectListener.onChanged(entityList);
                            }
                        }
                    });
                    dim2ToDim5Dialog.show();
                }
                //16个颜色以内
                else if (size <= 16) {

                    // Covers lists of 6 to 16 entries.
                    dim8ToDim16Dialog = new ModeDim8ToDim16Dialog(context, R.style.dialog,
                            entityList.get(position).getList(), controllerIndex, subControllerIndex);
                    dim8ToDim16Dialog.setOnProgressChangedEvent(new ModeDim8ToDim16Dialog.OnBrightnessChangedEvent() {
                        @Override
                        public void onDialogBrightnessChanged(List<ModeDialogSingleGridViewItemEntity> gridViewItemEntityList) {
                            entityList.get(position).setList(gridViewItemEntityList);
                            onSelectListener.onChanged(entityList);
                        }
                    });
                    dim8ToDim16Dialog.show();
                }
                //24个颜色以内
                else if (size <= 24) {
                    // Covers lists of 17 to 24 entries.
                    dim24Dialog = new ModeDim24Dialog(context, R.style.dialog,
                            entityList.get(position).getList(), controllerIndex, subControllerIndex);
                    dim24Dialog.setBrightnessChangedListener(new ModeDim24Dialog.OnBrightnessChangedListener() {
                        @Override
                        public void onDialogBrightnessChanged(List<ModeDialogSingleGridViewItemEntity> gridViewItemEntityList) {
                            entityList.get(position).setList(gridViewItemEntityList);
                            onSelectListener.onChanged(entityList);
                        }
                    });
                    dim24Dialog.show();
                }
                //288个颜色以内
                else if (size <= 288) {
                    // Covers lists of 25 to 288 entries.
                    dimmDmxDialog = new ModeDimmDmxDialog(context, R.style.dialog,
                            entityList.get(position).getList(), controllerIndex, subControllerIndex);
                    dimmDmxDialog.setOnBrightnessValueChangedListener(new ModeDimmDmxDialog.OnBrightnessValueChangedListener() {
                        @Override
                        public void onDialogBrightnessChanged(List<ModeDialogSingleGridViewItemEntity> gridViewItemEntityList) {
                            entityList.get(position).setList(gridViewItemEntityList);
                            onSelectListener.onChanged(entityList);
                        }
                    });
                    dimmDmxDialog.show();
                }
            }
        });

        /**
         * 点击HoldTime弹出对话框
         */
        holder.tv_mode_tab_holdtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time dialogs use the commondialogtheme style, while the brightness dialogs
                // use the dialog style.
                holdTimeDialog = new ModeHoldTimeDialog(context, R.style.commondialogtheme);
                holdTimeDialog.setOnHoldTimeChangedListener(new ModeHoldTimeDialog.OnDimDialogHoldTimeChangedListener() {
                    @Override
                    public void onDialogHoldTimeChanged(String holdTime) {
                        // The dialog's string is stored as is; the row text changes only when
                        // getView next binds this position.
                        entityList.get(position).setHoldTime(holdTime);
                        onSelectListener.onChanged(entityList);
                    }
                });
                holdTimeDialog.show();
            }
        });

        /**
         * 点击FadeTime弹出对话框
         */
        holder.tv_mode_tab_fadetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeTimeDialog = new ModeFadeTimeDialog(context, R.style.commondialogtheme);
                fadeTimeDialog.setOnFadeTimeChangedListener(new ModeFadeTimeDialog.OnDimDialogFadeTimeChangedListener() {
                    @Override
                    public void onDialogFadeTimeChanged(String fadeTime) {
                        // Same pattern as hold time: store the string in the entity, then report
                        // the whole list.
                        entityList.get(position).setFadeTime(fadeTime);
                        onSelectListener.onChanged(entityList);
                    }
                });
                fadeTimeDialog.show();
            }
        });
        // Returns either the newly inflated view or the recycled one, now rebound to this
        // position.
        return convertView;
    }

    /**
     * 回调接口
     */
    public interface OnSelectListener {
        /**
         * Receives the entire step list after any edit, so the receiver can store or send all
         * steps together.
         */
        public void onChanged(List<ModeTabListViewItemEntity> entityList);
    }

    /**
     * ViewHolder存储控件
     */
    private class ViewHolder {
        /**
         * Step number label; the other three views open the brightness, hold-time and fade-time
         * dialogs.
         */
        public TextView tv_mode_tab_step;
        public ImageView bt_mode_tab_color;
        public TextView tv_mode_tab_holdtime;
        public TextView tv_mode_tab_fadetime;

    }

}

/*
 * Sets a separate brightness for each of twelve lamps on one controller. The lamps show as a
 * three-column grid. A tap picks one lamp, the multi-select toggle collects tapped lamps, and the
 * select-all toggle targets every lamp. Each seek-bar change turns the percentage into a 0-255
 * value and writes it into brightnessArray for the targeted lamps. The whole array is then sent to
 * the current controller and stored in shared preferences, along with the slider position. Every
 * event rebuilds the grid adapter through initData, which is also the only place the mode flags
 * are re-read from the toggles.
 */
package com.soldanix.halo.fragment.staticcolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.halo.R;
import com.soldanix.halo.dialog.SaveDialog1;
import com.soldanix.halo.fragment.sence.ScenePageSaveDialog;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.SharedPreferenceUtil;
import com.soldanix.halo.utils.StaticColorData;
import com.soldanix.halo.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class StaticColorDim12Fragment extends StaticColorBaseFragment implements
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Sets the length of brightnessArray and the number of grid cells; multi-select lamp numbers
     * 1-12 map to array indices 0-11.
     */
    private static final int lampTotalCount = 12;

    private SeekBar seekBar;
    private TextView tvProgress;
    private LinearLayout backToDevicelist;
    private Context context;
    private CustomGridView myGridview;
    private List<Map<String, String>> data;
    /**
     * One 0-255 value per lamp, index 0 being lamp 1; it is always sent and saved as a whole,
     * never per lamp.
     */
    private int[] brightnessArray;
    private ToggleButton tbMultiSelect;
    private ToggleButton tbSelectAll;
    private boolean isSelectAll;
    private boolean isMulitSelect;
    // 点选的灯具索引
    private int danXuanIndex;
    /**
     * Set when the multi-select toggle is turned off and cleared by a tap in single mode; while
     * set, slider moves only show a toast and no cell is highlighted.
     */
    private boolean isClickCancelMultiSelect;
    // 多选
    private List<String> mulitSelectLampIndexList;
    /**
     * True once a lamp has been tapped in multi mode; reset when multi-select is turned on or
     * select-all is turned off, and while false a slider move in multi mode only shows a toast.
     */
    private boolean multiSelectIsSelectItem;
    private boolean isClickCancelSelectAll;
    private StaticColorDim8ToDim24GridviewAdapter adapter;
    /**
     * Cell width is screen width / 3 and cell height is screen width / 4 (the extra passed in
     * initData): on a 1080 px screen each cell is 360×270 and the 12 lamps fill 4 rows.
     */
    private final static int columns = 3;
    private ImageView sceneSave;
    private ScenePageSaveDialog dialog;

    public StaticColorDim12Fragment(int controllerIndex, int subControllerIndex) {
        super(controllerIndex, subControllerIndex);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.static_color_dim12_fragment,
                null);
        context = getActivity();
        mulitSelectLampIndexList = new ArrayList<String>();

        findViews(view);
        // Listeners are attached before the progress is restored. If the restored value differs,
        // setProgress fires onProgressChanged, which sends the saved brightness again; only a
        // change made by the user is written into a lamp.
        setListeners();

        // Needs the views from findViews, and must run before initData, which builds the grid rows
        // from the brightnessArray set here.
        callBackSeekbarProgress();
        initData();
        return view;
    }

    /**
     * Builds the display rows from brightnessArray and copies the toggles' checked states into
     * isSelectAll and isMulitSelect. It then hands both, together with danXuanIndex and the shared
     * multi-select list, to a fresh adapter. onProgressChanged and onItemClick read these flags,
     * so a toggle change takes effect only once this has run.
     */
    private void initData() {
        data = StaticColorData.getStaticDim8ToDim24Data(lampTotalCount,
                brightnessArray);
        isSelectAll = tbSelectAll.isChecked();
        isMulitSelect = tbMultiSelect.isChecked();
        adapter = new StaticColorDim8ToDim24GridviewAdapter(context, data,
                danXuanIndex, mulitSelectLampIndexList, isSelectAll, isMulitSelect,
                columns, 4);
        myGridview.setAdapter(adapter);
    }

    /**
     * Allocates brightnessArray before touching the seek bar, because setProgress can call
     * onProgressChanged, which indexes the array.
     */
    public void callBackSeekbarProgress() {
        brightnessArray = new int[lampTotalCount];
        String[] arrayDataFromSharedPreference = SharedPreferenceUtil
                .getDataFromSharedPreference(context,
                        "config_static_color_dim12_brightness_number_array");
        if (arrayDataFromSharedPreference != null
                && arrayDataFromSharedPreference.length > 0) {
            // The restored array's length is whatever was stored, not necessarily lampTotalCount.
            brightnessArray = SharedPreferenceUtil
                    .convertStringArrayToIntArray(arrayDataFromSharedPreference);
        } else {
            for (int i = 0; i < brightnessArray.length; i++) {
                // 127 is about half of 255, so lamps with nothing saved start at roughly half
                // brightness.
                brightnessArray[i] = 127;
            }
        }

        String static_color_dim8_seekbar_progress = context
                .getSharedPreferences(
                        "config_static_color_dim12_seekbar_progress",
                        Context.MODE_PRIVATE).getString(
                        "static_color_dim12_seekbar_progress", "");
        // getString returns the "" default when no progress was ever saved, which selects the 95%
        // default.
        if (!TextUtils.isEmpty(static_color_dim8_seekbar_progress)) {
            tvProgress.setText(static_color_dim8_seekbar_progress + "%");
            // A saved "60" shows "60%" and moves the slider to 60; if that differs from the
            // layout's value, onProgressChanged runs with fromUser false.
            seekBar.setProgress(Integer
                    .parseInt(static_color_dim8_seekbar_progress));
        } else {
            tvProgress.setText("95%");
            seekBar.setProgress(95);
        }
    }

    private void setListeners() {
        seekBar.setOnSeekBarChangeListener(this);
        backToDevicelist.setOnClickListener(this);
        myGridview.setOnItemClickListener(this);
        tbMultiSelect.setOnClickListener(this);
        tbSelectAll.setOnClickListener(this);
        sceneSave.setOnClickListener(this);
    }

    private void findViews(View view) {
        seekBar = (SeekBar) view.findViewById(R.id.seekBar_static_color_dim8);
        tvProgress = (TextView) view
                .findViewById(R.id.tv_static_color_dim8_seekbar_progress);
        backToDevicelist = (LinearLayout) view
                .findViewById(R.id.ll_from_static_color_dim8_to_devicelist);
        myGridview = (CustomGridView) view.findViewById(R.id.gv_static_color_dim8);
        tbMultiSelect = (ToggleButton) view
                .findViewById(R.id.tb_multiselect_dim8);
        tbSelectAll = (ToggleButton) view.findViewById(R.id.tb_selectall_dim8);
        sceneSave = (ImageView) view.findViewById(R.id.sceneSave);
    }

    /**
     * Runs on every slider step. Each step commits preferences, rebuilds the adapter, sends the
     * full array to the device and saves it again.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // 保存数据
        tvProgress.setText(progress + "%");
        SharedPreferences sp = context.getSharedPreferences("config_static_color_dim12_seekbar_progress", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("static_color_dim12_seekbar_progress", String.valueOf(progress));
        edit.commit();
        // Percent to the 0-255 scale with integer division: 50 gives 127, 95 gives 242 and 100
        // gives 255.
        int brightness = seekBar.getProgress() * 255 / 100;
        // 非全选和多选
        if (!isSelectAll && !isMulitSelect) {
            // 没有点击取消多选和取消全选
            if (!isClickCancelMultiSelect && !isClickCancelSelectAll) {
                // In single mode only a user drag is written, so restoring the slider does not
                // overwrite the chosen lamp's value.
                if (fromUser) {
                    brightnessArray[danXuanIndex] = brightness;
                }
            } else {
                DisplayUtil.showToast(context, "请选择灯具");
            }
        }

        // 全选
        if (isSelectAll) {
            // At most one of isSelectAll and isMulitSelect is true, because checking either toggle
            // unchecks the other in onClick.
            for (int i = 0; i < brightnessArray.length; i++) {
                brightnessArray[i] = brightness;
            }
        }

        // 多选
        if (isMulitSelect) {

            // 多选没有选择任何item
            if (!multiSelectIsSelectItem) {
                DisplayUtil.showToast(context, "请选择灯具");
            } else {
                // 多选选择item： 1-12
                for (String index : mulitSelectLampIndexList) {
                    // Stored numbers are one-based: "3" writes index 2.
                    brightnessArray[Integer.parseInt(index) - 1] = brightness;
                }
            }
        }

        // Rebuilt before sending so the grid shows the new values right away.
        initData();
        if (isWifiRelayController) {
            subController.setStaticColor_8_24(brightnessArray);
        } else {
            baseController.setStaticColor_8_24(brightnessArray);
        }
        // Saved under the key callBackSeekbarProgress reads, so the next visit restores these
        // values.
        SharedPreferenceUtil
                .saveDataToSharedPreference(
                        context,
                        SharedPreferenceUtil
                                .convertIntArrayToStringArray(brightnessArray),
                        "config_static_color_dim12_brightness_number_array");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_multiselect_dim8:// 多选
                boolean isMulitCheck = tbMultiSelect.isChecked();
                // 点击是多选
                if (isMulitCheck) {
                    // setChecked does not fire the toggle's OnClickListener, so
                    // isClickCancelSelectAll is not set by this.
                    tbSelectAll.setChecked(false);// 取消全选
                    // Lamps picked in an earlier multi-select session must be tapped again.
                    mulitSelectLampIndexList.clear();// 清楚多选集合
                    tbMultiSelect
                            .setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
                    tbSelectAll
                            .setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
                    multiSelectIsSelectItem = false;

                } else {
                    tbMultiSelect
                            .setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
                    // Leaves the slider showing a toast until a single lamp is tapped.
                    isClickCancelMultiSelect = true;
                }
                initData();
                break;
            case R.id.tb_selectall_dim8:// 全选
                // This local shadows the field; the field itself is updated only by initData
                // below.
                boolean isSelectAll = tbSelectAll.isChecked();
                // 点击是全选
                if (isSelectAll) {
                    tbMultiSelect.setChecked(false);// 取消多选
                    tbSelectAll
                            .setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
                    tbMultiSelect
                            .setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
                } else {
                    multiSelectIsSelectItem = false;
                    tbSelectAll
                            .setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
                    isClickCancelSelectAll = true;
                }
                initData();
                break;
            case R.id.ll_from_static_color_dim8_to_devicelist:
                // Closes the hosting activity, returning to whatever screen started it.
                getActivity().finish();
                break;

            case R.id.sceneSave:
                // For a relay controller currentController is the sub device, so the saved scene
                // belongs to it.
                SaveDialog1 dialog = new SaveDialog1(context, R.style.dialog, currentController);
                dialog.show();
                break;
        }
    }

    /**
     * 灯具点击事件. item 索引从 0 ----> n-1
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // isMulitSelect and isSelectAll hold the values from the last initData; in select-all mode
        // a tap only rebuilds the grid.
        if (isMulitSelect) {// 多选
            multiSelectIsSelectItem = true;
            mulitSelectLampIndexList.add(String.valueOf(position + 1));
        } else if (!isMulitSelect && !isSelectAll) {// 点选的灯具索引
            multiSelectIsSelectItem = false;
            // Clearing both cancel flags re-enables slider writes and the single-lamp highlight.
            danXuanIndex = position;
            isClickCancelMultiSelect = false;
            isClickCancelSelectAll = false;
        }
        initData();
    }

    /**
     * Binds each row's "number" and "brightness" to a cell and chooses its background by mode. It
     * keeps a copy of the mode flags and danXuanIndex from when it was built, but reads the outer
     * fragment's cancel flags and context directly.
     */
    public class StaticColorDim8ToDim24GridviewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Map<String, String>> data;
        private int danXuanIndex;
        private List<String> mulitSelectLampIndexList;
        private boolean isSelectAll;
        private boolean isMulitSelect;
        private int columns;
        private int extra;

        public void setData(List<Map<String, String>> data) {
            this.data = data;
        }

        public StaticColorDim8ToDim24GridviewAdapter(Context context,
                                                     List<Map<String, String>> data, int danXuanIndex,
                                                     List<String> mulitSelectLampIndexList, boolean isSelectAll,
                                                     boolean isMulitSelect, int columns, int extra) {
            this.data = data;
            this.inflater = LayoutInflater.from(context);
            this.danXuanIndex = danXuanIndex;
            this.mulitSelectLampIndexList = mulitSelectLampIndexList;
            this.isSelectAll = isSelectAll;
            this.isMulitSelect = isMulitSelect;
            this.columns = columns;
            this.extra = extra;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view keeps its ViewHolder in its tag, so the text views are looked up
            // only when the cell is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.static_color_dim8_grid_view, null);
                holder.tv_lamp_number = (TextView) convertView
                        .findViewById(R.id.tv_lamp_number);
                holder.tv_brightness_number = (TextView) convertView
                        .findViewById(R.id.tv_brightness_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_lamp_number.setText(data.get(position).get("number"));
            holder.tv_brightness_number.setText(data.get(position).get(
                    "brightness"));

            // Uses the fragment's context and re-reads the display width each time a cell is
            // bound.
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            AbsListView.LayoutParams gd = new AbsListView.LayoutParams(
                    screenWidth / columns, screenWidth / extra);
            convertView.setLayoutParams(gd);

            if (isSelectAll) {// 如果是全选，所有item设置选中背景
                convertView
                        .setBackgroundResource(R.drawable.static_color_selected_bg_border);
            } else if (isMulitSelect) {// 如果多选，根据集合选中item设置选中背景
                if (mulitSelectLampIndexList.size() > 0) {
                    for (int i = 0; i < mulitSelectLampIndexList.size(); i++) {
                        // Matching compares the cell's displayed lamp number with each stored
                        // string, so the list must hold the same text the rows show.
                        String number = holder.tv_lamp_number.getText()
                                .toString();
                        if (number.equals(mulitSelectLampIndexList.get(i))) {
                            convertView
                                    .setBackgroundResource(R.drawable.static_color_selected_bg_border);
                        }
                    }
                }
            } else {// 单选
                // Read live from the fragment, so a cancel set after this adapter was built still
                // clears the highlight.
                if (isClickCancelMultiSelect || isClickCancelSelectAll) {
                    convertView.setBackgroundResource(R.drawable.bg_border);
                } else {
                    if (!isSelectAll && !isMulitSelect) {
                        String number = holder.tv_lamp_number.getText()
                                .toString();
                        // danXuanIndex is zero-based while the text is one-based: index 4
                        // highlights the cell showing "5".
                        if (number.equals(String.valueOf(danXuanIndex + 1))) {
                            convertView
                                    .setBackgroundResource(R.drawable.static_color_selected_bg_border);
                        } else {
                            convertView.setBackgroundResource(R.drawable.bg_border);
                        }
                    }
                }
            }
            return convertView;
        }

        /**
         * Caches the two text views of a cell so binding a reused view skips findViewById.
         */
        final class ViewHolder {
            public TextView tv_lamp_number;
            public TextView tv_brightness_number;
        }
    }

}

/*
 * Sets the brightness of eight lamps from one percentage seek bar, with a grid where the user
 * picks one lamp, several lamps or all of them. brightnessArray holds one 0–255 value per lamp,
 * indexed by lamp number minus one. It is restored from preferences on creation and saved again
 * after each change. onProgressChanged writes the scaled value into the selected slots, rebuilds
 * the grid through initData and sends the whole array to the relay sub-controller or the base
 * controller. Selection state lives in fragment fields and is copied into a new inner adapter on
 * every initData call.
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
public class StaticColorDim8Fragment extends StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Sets the default array length, the grid size and the default fill. A saved array replaces
     * the default and keeps its stored length.
     */
    private static final int lampTotalCount = 8; //灯具数量
    private TextView tvProgress;
    private SeekBar seekBar;
    private LinearLayout backToDevicelist;
    private CustomGridView myGridview;
    private ToggleButton tbMultiSelect;
    private ToggleButton tbSelectAll;
    private boolean isSelectAll; // 是否全选中, true.全选中, false.没选中
    private boolean isMulitSelect; // 是否多选中, true.多选中, false.没选中
    /**
     * Entries are 1-based lamp numbers stored as strings, matching the grid labels. Clicks append
     * without checking, so the same lamp can appear more than once.
     */
    private List<String> mulitSelectLampIndexList; // 多选过程中需要的数据集合，记录选取的哪个灯具的名称,用于到时候设置背景时对比用的
    /**
     * Starts at 0, so lamp 1 is the single selection until a grid item is clicked.
     */
    private int danXuanIndex; // 单选索引值
    /**
     * Set when a mode toggle is turned off, and cleared only by a grid click in single mode. While
     * either flag is set, single mode highlights no cell and the bar only shows a prompt.
     */
    private boolean isClickCancelMultiSelect; // 用来控制颜色的刷新
    private boolean isClickCancelSelectAll; // 用来控制颜色的刷新
    private int[] brightnessArray; // 用来记录灯具编号和亮度对应关系
    private boolean multiSelectIsSelectItem; // 多选功能中有没有选择灯具
    private static final int columns = 4; // 每行显示的列数
    private ImageView sceneSave;
    private List<Map<String, String>> data; // 最基础数据
    private StaticColorDim8ToDim24GridviewAdapter adapter;
    private ScenePageSaveDialog dialog;

    public StaticColorDim8Fragment(int controllerIndex, int subControllerIndex) {
        super(controllerIndex, subControllerIndex);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.static_color_dim8_fragment, null);
        context = getActivity();
        // Created before initData because the adapter keeps a reference to this same list rather
        // than a copy.
        mulitSelectLampIndexList = new ArrayList<>();
        findViews(view);
        setListeners();
        // Must run before initData, which builds the grid from brightnessArray.
        callBackSeekbarProgress();
        initData();
        return view;
    }

    /**
     * Builds the row data from brightnessArray and creates a new adapter each time, copying the
     * toggle states into isSelectAll and isMulitSelect. Those two fields change only here, so mode
     * checks elsewhere see the toggles as they were at the last rebuild.
     */
    private void initData() {
        data = StaticColorData.getStaticDim8ToDim24Data(lampTotalCount, brightnessArray);
        isSelectAll = tbSelectAll.isChecked();
        isMulitSelect = tbMultiSelect.isChecked();
        // The last two arguments make each grid cell a quarter of the screen width in both
        // directions: on a 1080-pixel-wide screen each cell is 270 by 270.
        adapter = new StaticColorDim8ToDim24GridviewAdapter(context, data, danXuanIndex, mulitSelectLampIndexList, isSelectAll, isMulitSelect, columns, 4);
        myGridview.setAdapter(adapter);
    }

    /**
     * Loads the per-lamp brightness, 127 each when nothing is stored, and the bar percent, 95 when
     * nothing is stored.
     */
    public void callBackSeekbarProgress() {
        // 主要用来保存灯具与亮度对应关系
        brightnessArray = new int[lampTotalCount];
        String[] strArray = SharedPreferenceUtil.getDataFromSharedPreference(context, "config_static_color_dim8_brightness_number_array");
        if (strArray != null && strArray.length > 0) {
            brightnessArray = SharedPreferenceUtil.convertStringArrayToIntArray(strArray);
        } else {
            for (int i = 0; i < brightnessArray.length; i++) {
                brightnessArray[i] = 127;
            }
        }
        // 以下是设置初始化值
        SharedPreferences sp = context.getSharedPreferences("config_static_color_dim8_seekbar_progress", Context.MODE_PRIVATE);
        String static_color_dim8_seekbar_progress = sp.getString("static_color_dim8_seekbar_progress", "");
        if (!TextUtils.isEmpty(static_color_dim8_seekbar_progress)) {
            tvProgress.setText(static_color_dim8_seekbar_progress + "%");
            // initData has not run yet, so the mode flags are still false. If this fires
            // onProgressChanged, the saved values are sent again and no lamp is changed.
            seekBar.setProgress(Integer.parseInt(static_color_dim8_seekbar_progress));
        } else {
            tvProgress.setText("95%");
            seekBar.setProgress(95);
        }
    }

    /**
     * Both toggles use click listeners, so the programmatic setChecked(false) calls in onClick do
     * not re-enter onClick.
     */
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
        tvProgress = (TextView) view.findViewById(R.id.tv_static_color_dim8_seekbar_progress);
        backToDevicelist = (LinearLayout) view.findViewById(R.id.ll_from_static_color_dim8_to_devicelist);
        myGridview = (CustomGridView) view.findViewById(R.id.gv_static_color_dim8);
        tbMultiSelect = (ToggleButton) view.findViewById(R.id.tb_multiselect_dim8);
        tbSelectAll = (ToggleButton) view.findViewById(R.id.tb_selectall_dim8);
        sceneSave = (ImageView) view.findViewById(R.id.sceneSave);
    }

    /**
     * Runs for every progress step, including programmatic ones. The percent is saved first and
     * then applied to lamps according to the mode captured by the last initData call.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        tvProgress.setText(progress + "%");
        SharedPreferences sp = context.getSharedPreferences("config_static_color_dim8_seekbar_progress", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("static_color_dim8_seekbar_progress", String.valueOf(progress));
        editor.commit();
        // Scaled with integer division: the default 95 gives 95*255/100 = 24225/100 = 242.
        int brightness = seekBar.getProgress() * 255 / 100; //亮度值
        // 如果都是false,则进行单选亮度值设置;如果全选为true,进行全选亮度设置;如果多选为true但没有选择灯具,则不能设置亮度;如果多选为true,且已选择灯具,则进行所选灯具对应的亮度值的设置
        if (!isSelectAll && !isMulitSelect) {
            // After a toggle has been turned off, no lamp changes until one is clicked.
            // Programmatic changes (fromUser false) never change the single lamp.
            if (isClickCancelMultiSelect || isClickCancelSelectAll) {
                DisplayUtil.showToast(context, "请选择灯具");
            } else if (fromUser) {
                brightnessArray[danXuanIndex] = brightness;
            }
        }
        if (isSelectAll) {
            for (int i = 0; i < brightnessArray.length; i++) {
                brightnessArray[i] = brightness;
            }
        }
        // List entries are 1-based, hence the minus one: clicking the third grid cell stores "3",
        // which updates brightnessArray[2].
        if (isMulitSelect) {
            if (!multiSelectIsSelectItem) {
                DisplayUtil.showToast(context, "请选择灯具");
            } else {
                for (String index : mulitSelectLampIndexList) {
                    brightnessArray[Integer.parseInt(index) - 1] = brightness;
                }
            }
        }
        // Rebuilt even when no slot changed, so the grid's brightness labels match the array that
        // is about to be sent.
        initData();// 控件视图重绘
        // The full array is sent on every step, not only the slots that changed.
        if (isWifiRelayController) {
            subController.setStaticColor_8_24(brightnessArray);
        } else {
            baseController.setStaticColor_8_24(brightnessArray);
        }
        // Saved after sending, so the next creation of this fragment restores the same values.
        SharedPreferenceUtil.saveDataToSharedPreference(context, SharedPreferenceUtil.convertIntArrayToStringArray(brightnessArray), "config_static_color_dim8_brightness_number_array");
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
            case R.id.tb_multiselect_dim8:
                // Turning multi-select on clears the previous picks and unchecks select-all, so
                // the two modes never stay on together. Turning it off sets the cancel flag, which
                // removes the grid highlight and makes the bar prompt for a lamp.
                boolean isChecked = tbMultiSelect.isChecked();
                if (isChecked) {
                    tbSelectAll.setChecked(false);
                    mulitSelectLampIndexList.clear();
                    tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
                    tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
                    multiSelectIsSelectItem = false;
                } else {
                    tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
                    isClickCancelMultiSelect = true;
                }
                // initData re-reads both toggles, and that is what actually switches the mode used
                // by onProgressChanged and onItemClick.
                initData();
                break;
            case R.id.tb_selectall_dim8:
                boolean isChecked1 = tbSelectAll.isChecked();
                // Checking select-all unchecks multi-select. The earlier multi picks stay in the
                // list until multi-select is checked again, which clears it.
                if (isChecked1) {
                    tbMultiSelect.setChecked(false);
                    tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_select2x);
                    tbMultiSelect.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
                } else {
                    multiSelectIsSelectItem = false;
                    tbSelectAll.setBackgroundResource(R.drawable.mode_btn_checkbox_normal2x);
                    isClickCancelSelectAll = true;
                }
                initData();
                break;
            case R.id.sceneSave:
                SaveDialog1 saveDialog1 = new SaveDialog1(context, R.style.dialog, currentController);
                saveDialog1.show();
                break;
            case R.id.ll_from_static_color_dim8_to_devicelist:
                getActivity().finish();
                break;
            default:
                break;
        }

    }

    /**
     * In multi mode each click appends the lamp number. In single mode a click moves the selection
     * and clears both cancel flags. In select-all mode a click only triggers a redraw.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (isMulitSelect) {
            multiSelectIsSelectItem = true;
            mulitSelectLampIndexList.add(String.valueOf(position + 1));
        } else if (!isMulitSelect && !isSelectAll) {
            multiSelectIsSelectItem = false;
            danXuanIndex = position;
            isClickCancelMultiSelect = false;
            isClickCancelSelectAll = false;
        }
        initData();
    }

    /**
     * Renders each lamp as a number label and a brightness label taken from the row maps. The
     * selection state is copied in at construction, while the two cancel flags and context are
     * read directly from the enclosing fragment.
     */
    public class StaticColorDim8ToDim24GridviewAdapter extends BaseAdapter {
        private List<Map<String, String>> data;
        private LayoutInflater inflater;
        private int danXuanIndex;
        private List<String> mulitSelectLampIndexList;
        private boolean isSelectAll;
        private boolean isMulitSelect;
        private int columns;
        private int extra;

        public void setData(List<Map<String, String>> data) {
            this.data = data;
        }

        public StaticColorDim8ToDim24GridviewAdapter(Context context, List<Map<String, String>> data, int danXuanIndex, List<String> mulitSelectLampIndexList, boolean isSelectAll, boolean isMulitSelect, int columns, int extra) {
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
            // Cells are reused through the ViewHolder tag, and the screen width is read on every
            // call to size the cell.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.static_color_dim8_grid_view, null);
                holder.tv_lamp_number = (TextView) convertView.findViewById(R.id.tv_lamp_number);
                holder.tv_brightness_number = (TextView) convertView.findViewById(R.id.tv_brightness_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_lamp_number.setText(data.get(position).get("number"));
            holder.tv_brightness_number.setText(data.get(position).get("brightness"));
            // 获取屏幕宽度
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / columns, screenWidth / extra));
            // Backgrounds follow this priority: select-all highlights every cell, multi mode
            // highlights cells whose number is in the list, a cancelled mode shows every cell
            // plain, and otherwise only the cell numbered danXuanIndex + 1 is highlighted.
            if (isSelectAll) {
                convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
            } else if (isMulitSelect) {
                if (mulitSelectLampIndexList.size() > 0) {
                    for (int i = 0; i < mulitSelectLampIndexList.size(); i++) {
                        // The match is made on label text, so it depends on the "number" entry
                        // being the 1-based lamp number as a string.
                        if (holder.tv_lamp_number.getText().toString().equals(mulitSelectLampIndexList.get(i))) {
                            convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
                        }

                    }
                }
            } else if (isClickCancelMultiSelect || isClickCancelSelectAll) {
                convertView.setBackgroundResource(R.drawable.bg_border);
            } else if (!isSelectAll && !isMulitSelect) {
                if (holder.tv_lamp_number.getText().toString().equals(String.valueOf(danXuanIndex + 1))) {
                    convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
                } else {
                    convertView.setBackgroundResource(R.drawable.bg_border);
                }
            }
            return convertView;
        }

        final class ViewHolder {
            public TextView tv_lamp_number;
            public TextView tv_brightness_number;
        }
    }

}

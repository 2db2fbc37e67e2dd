/*
 * Drives five output channels from five percentage seek bars, restoring each bar's last value from
 * private preferences when the view is built. onCreateView binds the views, makes this fragment
 * the listener for the bars and both click targets, and then restores progress, so restored values
 * pass through onProgressChanged. Each progress change stores only the moved bar's value, then
 * scales all five bars to 0–255 and sends them together to either the relay sub-controller or the
 * base controller, chosen by the inherited isWifiRelayController flag. Clicks open the scene save
 * dialog or close the hosting activity.
 */
package com.soldanix.halo.fragment.staticcolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.dialog.SaveDialog1;

@SuppressLint("ValidFragment")
public class StaticColorDim5Fragment extends StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Set to the hosting activity in onCreateView before any listener is attached; every
     * preference read and write in this fragment goes through it.
     */
    private Context context;
    private TextView tv_static_color_dim5_seekbar_progress;
    private TextView tv_static_color_dim5_seekbar_progress2;
    private TextView tv_static_color_dim5_seekbar_progress3;
    private TextView tv_static_color_dim5_seekbar_progress4;
    private TextView tv_static_color_dim5_seekbar_progress5;
    private SeekBar seekBar_static_color_dim5;
    private SeekBar seekBar2_static_color_dim5;
    private SeekBar seekBar3_static_color_dim5;
    private SeekBar seekBar4_static_color_dim5;
    private SeekBar seekBar5_static_color_dim5;
    private LinearLayout ll_from_static_color_dim5_to_devicelist;
    private ImageView sceneSave;

    public StaticColorDim5Fragment(int controllerIndex, int subControllerIndex) {
        super(controllerIndex, subControllerIndex);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.static_color_dim5_fragment, null);
        context = getActivity();
        // Views must be found before listeners are attached and before progress is restored, or
        // those calls would hit null fields. Listeners are attached before restoring, so a
        // restored value that differs from the layout's starting progress fires onProgressChanged
        // and is sent to the controller again.
        findViews(view);
        setListeners();
        callBackSeekbarProgress();
        return view;
    }

    /**
     * Restores each bar and its label from the stored strings, and falls back to 50% when an entry
     * is missing or empty. onProgressChanged writes the values with String.valueOf, so parseInt
     * receives plain integers. Bars are restored one after another, so a callback fired by the
     * first bar sends the other four at whatever progress they still hold.
     */
    public void callBackSeekbarProgress() {
        // 以下是设置初始化值
        SharedPreferences sp = context.getSharedPreferences("config_static_color_dim5_seekbar_progress", Context.MODE_PRIVATE);
        // The keys differ only by suffix: none for channel 1, then 2 to 5. onProgressChanged
        // writes the same keys.
        String static_color_dim5_seekbar_progress = sp.getString("static_color_dim5_seekbar_progress", "");
        String static_color_dim5_seekbar_progress2 = sp.getString("static_color_dim5_seekbar_progress2", "");
        String static_color_dim5_seekbar_progress3 = sp.getString("static_color_dim5_seekbar_progress3", "");
        String static_color_dim5_seekbar_progress4 = sp.getString("static_color_dim5_seekbar_progress4", "");
        String static_color_dim5_seekbar_progress5 = sp.getString("static_color_dim5_seekbar_progress5", "");
        if (!TextUtils.isEmpty(static_color_dim5_seekbar_progress)) {
            tv_static_color_dim5_seekbar_progress.setText(static_color_dim5_seekbar_progress + "%");
            seekBar_static_color_dim5.setProgress(Integer.parseInt(static_color_dim5_seekbar_progress));
        } else {
            tv_static_color_dim5_seekbar_progress.setText("50%");
            seekBar_static_color_dim5.setProgress(50);
        }
        if (!TextUtils.isEmpty(static_color_dim5_seekbar_progress2)) {
            tv_static_color_dim5_seekbar_progress2.setText(static_color_dim5_seekbar_progress2 + "%");
            seekBar2_static_color_dim5.setProgress(Integer.parseInt(static_color_dim5_seekbar_progress2));
        } else {
            tv_static_color_dim5_seekbar_progress2.setText("50%");
            seekBar2_static_color_dim5.setProgress(50);
        }
        if (!TextUtils.isEmpty(static_color_dim5_seekbar_progress3)) {
            tv_static_color_dim5_seekbar_progress3.setText(static_color_dim5_seekbar_progress3 + "%");
            seekBar3_static_color_dim5.setProgress(Integer.parseInt(static_color_dim5_seekbar_progress3));
        } else {
            tv_static_color_dim5_seekbar_progress3.setText("50%");
            seekBar3_static_color_dim5.setProgress(50);
        }
        if (!TextUtils.isEmpty(static_color_dim5_seekbar_progress4)) {
            tv_static_color_dim5_seekbar_progress4.setText(static_color_dim5_seekbar_progress4 + "%");
            seekBar4_static_color_dim5.setProgress(Integer.parseInt(static_color_dim5_seekbar_progress4));
        } else {
            tv_static_color_dim5_seekbar_progress4.setText("50%");
            seekBar4_static_color_dim5.setProgress(50);
        }
        if (!TextUtils.isEmpty(static_color_dim5_seekbar_progress5)) {
            tv_static_color_dim5_seekbar_progress5.setText(static_color_dim5_seekbar_progress5 + "%");
            seekBar5_static_color_dim5.setProgress(Integer.parseInt(static_color_dim5_seekbar_progress5));
        } else {
            tv_static_color_dim5_seekbar_progress5.setText("50%");
            seekBar5_static_color_dim5.setProgress(50);
        }
    }

    /**
     * One listener instance serves all five bars, and onProgressChanged tells them apart by view
     * id.
     */
    private void setListeners() {
        seekBar_static_color_dim5.setOnSeekBarChangeListener(this);
        seekBar2_static_color_dim5.setOnSeekBarChangeListener(this);
        seekBar3_static_color_dim5.setOnSeekBarChangeListener(this);
        seekBar4_static_color_dim5.setOnSeekBarChangeListener(this);
        seekBar5_static_color_dim5.setOnSeekBarChangeListener(this);
        ll_from_static_color_dim5_to_devicelist.setOnClickListener(this);
        sceneSave.setOnClickListener(this);
    }

    private void findViews(View view) {
        seekBar_static_color_dim5 = (SeekBar) view.findViewById(R.id.seekBar_static_color_dim5);
        seekBar2_static_color_dim5 = (SeekBar) view.findViewById(R.id.seekBar2_static_color_dim5);
        seekBar3_static_color_dim5 = (SeekBar) view.findViewById(R.id.seekBar3_static_color_dim5);
        seekBar4_static_color_dim5 = (SeekBar) view.findViewById(R.id.seekBar4_static_color_dim5);
        seekBar5_static_color_dim5 = (SeekBar) view.findViewById(R.id.seekBar5_static_color_dim5);
        tv_static_color_dim5_seekbar_progress = (TextView) view.findViewById(R.id.tv_static_color_dim5_seekbar_progress);
        tv_static_color_dim5_seekbar_progress2 = (TextView) view.findViewById(R.id.tv_static_color_dim5_seekbar_progress2);
        tv_static_color_dim5_seekbar_progress3 = (TextView) view.findViewById(R.id.tv_static_color_dim5_seekbar_progress3);
        tv_static_color_dim5_seekbar_progress4 = (TextView) view.findViewById(R.id.tv_static_color_dim5_seekbar_progress4);
        tv_static_color_dim5_seekbar_progress5 = (TextView) view.findViewById(R.id.tv_static_color_dim5_seekbar_progress5);
        ll_from_static_color_dim5_to_devicelist = (LinearLayout) view.findViewById(R.id.ll_from_static_color_dim5_to_devicelist);
        sceneSave = (ImageView) view.findViewById(R.id.sceneSave);
    }

    /**
     * Runs for every progress step, whether it comes from touch or from setProgress, because
     * fromUser is never checked. Only the moved bar's key is updated, and commit writes it
     * synchronously before the controller call.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SharedPreferences sp = context.getSharedPreferences("config_static_color_dim5_seekbar_progress", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        switch (seekBar.getId()) {
            case R.id.seekBar_static_color_dim5:
                tv_static_color_dim5_seekbar_progress.setText(progress + "%");
                editor.putString("static_color_dim5_seekbar_progress", String.valueOf(progress));
                break;
            case R.id.seekBar2_static_color_dim5:
                tv_static_color_dim5_seekbar_progress2.setText(progress + "%");
                editor.putString("static_color_dim5_seekbar_progress2", String.valueOf(progress));
                break;
            case R.id.seekBar3_static_color_dim5:
                tv_static_color_dim5_seekbar_progress3.setText(progress + "%");
                editor.putString("static_color_dim5_seekbar_progress3", String.valueOf(progress));
                break;
            case R.id.seekBar4_static_color_dim5:
                tv_static_color_dim5_seekbar_progress4.setText(progress + "%");
                editor.putString("static_color_dim5_seekbar_progress4", String.valueOf(progress));
                break;
            case R.id.seekBar5_static_color_dim5:
                tv_static_color_dim5_seekbar_progress5.setText(progress + "%");
                editor.putString("static_color_dim5_seekbar_progress5", String.valueOf(progress));
                break;
            default:
                break;
        }
        editor.commit();
        // Each percent is scaled to 0–255 with truncating integer division: 50 gives 50*255/100 =
        // 12750/100 = 127, 100 gives 255, and 0 gives 0. All five values are read from the bars
        // rather than from preferences, so the command matches what is on screen.
        int chanelOneBrightness1 = seekBar_static_color_dim5.getProgress() * 255 / 100; //通道1亮度
        int chanelOneBrightness2 = seekBar2_static_color_dim5.getProgress() * 255 / 100; //通道2亮度
        int chanelOneBrightness3 = seekBar3_static_color_dim5.getProgress() * 255 / 100; //通道3亮度
        int chanelOneBrightness4 = seekBar4_static_color_dim5.getProgress() * 255 / 100; //通道4亮度
        int chanelOneBrightness5 = seekBar5_static_color_dim5.getProgress() * 255 / 100; //通道5亮度
        // Only one controller receives the command, and the last two arguments are the same on
        // every call.
        if (isWifiRelayController) {
            subController.setStaticColor_1_5(chanelOneBrightness1, chanelOneBrightness2, chanelOneBrightness3, chanelOneBrightness4, chanelOneBrightness5, 255, 0);
        } else {
            baseController.setStaticColor_1_5(chanelOneBrightness1, chanelOneBrightness2, chanelOneBrightness3, chanelOneBrightness4, chanelOneBrightness5, 255, 0);
        }
    }

    /**
     * Left empty because the command is sent on each progress step, not when tracking starts or
     * stops.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        // The save dialog takes currentController from the base class. The back row finishes the
        // whole activity, not only this fragment.
        switch (v.getId()) {
            case R.id.sceneSave:
                SaveDialog1 saveDialog1 = new SaveDialog1(context, R.style.dialog, currentController);
                saveDialog1.show();
                break;
            case R.id.ll_from_static_color_dim5_to_devicelist:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

}

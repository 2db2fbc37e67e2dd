/*
 * Lets the user set four brightness levels with seek bars, keeps each level in its own private
 * preferences file, and pushes all four levels to a controller whenever any bar moves.
 * onCreateView inflates the layout, binds the views, attaches listeners and then restores the
 * stored levels, falling back to 50 for each one not yet saved. Each progress change, from a drag
 * or from the restore step, updates that bar's label, commits its value under that bar's key and
 * sends the four levels scaled from 0-100 to 0-255. The inherited isWifiRelayController flag
 * chooses between subController and baseController. The save icon opens a SaveDialog1, and the
 * back row finishes the host activity.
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

/**
 * Silences the lint check for fragments lacking a no-argument constructor, since this one needs
 * the controller and sub-controller indexes.
 */
@SuppressLint("ValidFragment")
public class StaticColorDim4Fragment extends StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener ,android.view.View.OnClickListener{
    private SeekBar seekBar_static_color_dim4;
    private SeekBar seekBar2_static_color_dim4;
    private SeekBar seekBar3_static_color_dim4;
    private SeekBar seekBar4_static_color_dim4;
    private TextView tv_static_color_dim4_seekbar_progress;
    private TextView tv_static_color_dim4_seekbar_progress2;
    private TextView tv_static_color_dim4_seekbar_progress3;
    private TextView tv_static_color_dim4_seekbar_progress4;
    private LinearLayout ll_from_static_color_dim4_to_devicelist;
    private ImageView sceneSave;
    /**
     * Set to the host activity in onCreateView and used only as the SaveDialog1 context.
     */
    private Context context;

    /**
     * Both indexes are forwarded unchanged to StaticColorBaseFragment, from which this class reads
     * the controller fields and the isWifiRelayController flag.
     */
    public StaticColorDim4Fragment(int currentControllerIndex,
            int currentSubControllerIndex) {
        super(currentControllerIndex, currentSubControllerIndex);
    }
    /**
     * The layout is inflated with a null parent, so the container's layout params do not apply to
     * its root, which is the warning suppressed here.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.static_color_dim4_fragment, null);
        context = getActivity();
        // The views must be bound before listeners attach. Listeners attach before the restore so
        // that restoring fires onProgressChanged and the device receives the stored levels.
        findViews(view);
        setListeners();
        callBackSeekbarProgress();
        return view;
    }
    /**
     * Reads four string keys from the preferences file used only by this fragment, and an absent
     * key yields "" and selects 50%. Values are written by String.valueOf(progress), so parseInt
     * gets plain digits; for example, a stored "30" shows "30%" and sets progress 30, which
     * onProgressChanged later scales to 76.
     */
    public void callBackSeekbarProgress() {
        SharedPreferences configPrefs=getActivity().getSharedPreferences("config_static_color_dim4_seekbar_progress", Context.MODE_PRIVATE);
        String static_color_dim4_seekbar_progress = configPrefs.getString("static_color_dim4_seekbar_progress", "");
        String static_color_dim4_seekbar_progress2 = configPrefs.getString("static_color_dim4_seekbar_progress2", "");
        String static_color_dim4_seekbar_progress3 = configPrefs.getString("static_color_dim4_seekbar_progress3", "");
        String static_color_dim4_seekbar_progress4 = configPrefs.getString("static_color_dim4_seekbar_progress4", "");
        if (!TextUtils.isEmpty(static_color_dim4_seekbar_progress)) {
            tv_static_color_dim4_seekbar_progress.setText(static_color_dim4_seekbar_progress + "%");
            // When the restored value differs from the bar's current progress, setProgress fires
            // onProgressChanged, which commits the value again and sends all four levels.
            seekBar_static_color_dim4.setProgress(Integer.parseInt(static_color_dim4_seekbar_progress));
        } else {
            tv_static_color_dim4_seekbar_progress.setText("50%");
            seekBar_static_color_dim4.setProgress(50);
        }
        if (!TextUtils.isEmpty(static_color_dim4_seekbar_progress2)) {
            tv_static_color_dim4_seekbar_progress2.setText(static_color_dim4_seekbar_progress2 + "%");
            seekBar2_static_color_dim4.setProgress(Integer.parseInt(static_color_dim4_seekbar_progress2));
        } else {
            tv_static_color_dim4_seekbar_progress2.setText("50%");
            seekBar2_static_color_dim4.setProgress(50);
        }
        if (!TextUtils.isEmpty(static_color_dim4_seekbar_progress3)) {
            tv_static_color_dim4_seekbar_progress3.setText(static_color_dim4_seekbar_progress3 + "%");
            seekBar3_static_color_dim4.setProgress(Integer.parseInt(static_color_dim4_seekbar_progress3));
        } else {
            tv_static_color_dim4_seekbar_progress3.setText("50%");
            seekBar3_static_color_dim4.setProgress(50);
        }
        if (!TextUtils.isEmpty(static_color_dim4_seekbar_progress4)) {
            tv_static_color_dim4_seekbar_progress4.setText(static_color_dim4_seekbar_progress4 + "%");
            seekBar4_static_color_dim4.setProgress(Integer.parseInt(static_color_dim4_seekbar_progress4));
        } else {
            tv_static_color_dim4_seekbar_progress4.setText("50%");
            // The fallback of 50 is sent as 50*255/100 = 127.
            seekBar4_static_color_dim4.setProgress(50);
        }
    }
    private void setListeners() {
        // 为SeekBar和按钮设置监听
        seekBar_static_color_dim4.setOnSeekBarChangeListener(this);
        seekBar2_static_color_dim4.setOnSeekBarChangeListener(this);
        seekBar3_static_color_dim4.setOnSeekBarChangeListener(this);
        seekBar4_static_color_dim4.setOnSeekBarChangeListener(this);
        ll_from_static_color_dim4_to_devicelist.setOnClickListener(this);
        // This fragment is the single click listener for the back row and the save icon, and it
        // tells them apart by view id.
        sceneSave.setOnClickListener(this);
    }
    /**
     * Each cast assumes the layout's id belongs to that widget type; if it does not, findViews
     * throws ClassCastException.
     */
    private void findViews(View view) {
        seekBar_static_color_dim4 = (SeekBar) view.findViewById(R.id.seekBar_static_color_dim4);
        seekBar2_static_color_dim4= (SeekBar) view.findViewById(R.id.seekBar2_static_color_dim4);
        seekBar3_static_color_dim4= (SeekBar) view.findViewById(R.id.seekBar3_static_color_dim4);
        seekBar4_static_color_dim4= (SeekBar) view.findViewById(R.id.seekBar4_static_color_dim4);
        tv_static_color_dim4_seekbar_progress = (TextView) view.findViewById(R.id.tv_static_color_dim4_seekbar_progress);
        tv_static_color_dim4_seekbar_progress2 = (TextView) view.findViewById(R.id.tv_static_color_dim4_seekbar_progress2);
        tv_static_color_dim4_seekbar_progress3 = (TextView) view.findViewById(R.id.tv_static_color_dim4_seekbar_progress3);
        tv_static_color_dim4_seekbar_progress4 = (TextView) view.findViewById(R.id.tv_static_color_dim4_seekbar_progress4);

        ll_from_static_color_dim4_to_devicelist = (LinearLayout) view.findViewById(R.id.ll_from_static_color_dim4_to_devicelist);
        sceneSave = (ImageView) view.findViewById(R.id.sceneSave);
    }

    /**
     * fromUser is ignored, so the restore step's setProgress calls take this path too. Only the
     * moved bar's label and key change, while an unrecognised id still commits an empty edit.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SharedPreferences configPrefs=getActivity().getSharedPreferences("config_static_color_dim4_seekbar_progress", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = configPrefs.edit();
        switch (seekBar.getId()) {
            case R.id.seekBar_static_color_dim4:
                tv_static_color_dim4_seekbar_progress.setText(progress+"%");
                editor.putString("static_color_dim4_seekbar_progress", String.valueOf(progress));
                break;
            case R.id.seekBar2_static_color_dim4:
                tv_static_color_dim4_seekbar_progress2.setText(progress+"%");
                editor.putString("static_color_dim4_seekbar_progress2", String.valueOf(progress));
                break;
            case R.id.seekBar3_static_color_dim4:
                tv_static_color_dim4_seekbar_progress3.setText(progress+"%");
                editor.putString("static_color_dim4_seekbar_progress3", String.valueOf(progress));
                break;
            case R.id.seekBar4_static_color_dim4:
                tv_static_color_dim4_seekbar_progress4.setText(progress+"%");
                editor.putString("static_color_dim4_seekbar_progress4", String.valueOf(progress));
                break;
                

            default:
                break;
        }
        // commit() writes synchronously, so the stored value is on disk before the controller call
        // below.
        editor.commit();
        // 百分比换算为0-255亮度
        int val1=seekBar_static_color_dim4.getProgress()*255/100;
        int val2=seekBar2_static_color_dim4.getProgress()*255/100;
        int val3=seekBar3_static_color_dim4.getProgress()*255/100;
        int val4=seekBar4_static_color_dim4.getProgress()*255/100;
        // All four current progresses go out, not just the moved one, so each command carries a
        // full set. Both branches receive the same arguments, with the fifth fixed at 0 and the
        // trailing 255 and 0 passed as they stand.
        if (isWifiRelayController) {
            subController.setStaticColor_1_5(val1,val2,val3, val4, 0,255,0);


        }else {
            baseController.setStaticColor_1_5(val1,val2,val3, val4, 0,255,0);
        }
    }

    /**
     * Left empty because saving and sending already happen on each progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sceneSave:
                // currentController is passed even when isWifiRelayController routes level changes
                // to subController instead.
                SaveDialog1 saveDialog1 = new SaveDialog1(context,R.style.dialog, currentController);
                saveDialog1.show();
                break;
            case R.id.ll_from_static_color_dim4_to_devicelist:
                // No saving is needed before finishing, because each level was committed as it
                // changed.
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}

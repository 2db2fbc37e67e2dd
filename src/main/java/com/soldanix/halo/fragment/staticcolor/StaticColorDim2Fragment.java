/*
 * Drives two channels from two SeekBars: each bar's percentage is shown beside it and saved under
 * its own key. Any change sends both bars' values, scaled to 0-255, to the relay or base
 * controller in one setStaticColor_1_5 call. Saved percentages, or 50, are restored when the view
 * is built, and because the listeners are attached first, restoring runs the same send path.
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
 * 静态颜色----2通道
 * 
 */
@SuppressLint("ValidFragment") public class StaticColorDim2Fragment extends
										StaticColorBaseFragment implements
										SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	/**上下文*/
	private Context context;
	/**SeekBar*/
	private SeekBar seekBar_static_color_dim2, seekBar2_static_color_dim2;
	/**百分比显示*/
	private TextView tv_static_color_dim2_seekbar_progress, tv_static_color_dim2_seekbar_progress2;
	/**返回*/
	private LinearLayout ll_from_static_color_dim2_to_devicelist;
	/**保存*/
	private ImageView sceneSave;
	
	/**
	 * 构造方法
	 */
	public StaticColorDim2Fragment(int controllerIndex, int subControllerIndex) {
		super(controllerIndex, subControllerIndex);
	}

	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.static_color_dim2_fragment, null);
		
		context = getActivity();
		
		//Find控件
		findViews(view);
		
		//设置监听
		setListeners();
		
		//显示记录进度
		callBackSeekbarProgress();
		
		return view;
	}

	/**
	 *  显示上次记录的SeekBar的进度
	 */
	public void callBackSeekbarProgress() {
		
        SharedPreferences sp = context.getSharedPreferences("config_static_color_dim2_seekbar_progress", Context.MODE_PRIVATE);
        String static_color_dim2_seekbar_progress = sp.getString("static_color_dim2_seekbar_progress", "");
        String static_color_dim2_seekbar_progress2 = sp.getString("static_color_dim2_seekbar_progress2", "");
        
        
        // When the saved values differ from the layout's, the first bar's restore sends while the
        // second bar still holds its layout value; the second restore then sends both restored
        // values.
        if (!TextUtils.isEmpty(static_color_dim2_seekbar_progress)) {
        	
        	tv_static_color_dim2_seekbar_progress.setText(static_color_dim2_seekbar_progress + "%");
        	seekBar_static_color_dim2.setProgress(Integer.parseInt(static_color_dim2_seekbar_progress));
        	
        } else {
        	
        	// 50 percent scales to 127 (50*255/100 in integer division).
        	tv_static_color_dim2_seekbar_progress.setText("50%");
        	seekBar_static_color_dim2.setProgress(50);
        }
        
        if (!TextUtils.isEmpty(static_color_dim2_seekbar_progress2)) {
        	
        	tv_static_color_dim2_seekbar_progress2.setText(static_color_dim2_seekbar_progress2 + "%");
        	seekBar2_static_color_dim2.setProgress(Integer.parseInt(static_color_dim2_seekbar_progress2));
        	
        } else {
        	
        	tv_static_color_dim2_seekbar_progress2.setText("50%");
        	seekBar2_static_color_dim2.setProgress(50);
        }
	}
	
	/**
	 * 设置监听
	 */
	private void setListeners() {
		
		// Both bars share this listener; onProgressChanged tells them apart by view id.
		seekBar_static_color_dim2.setOnSeekBarChangeListener(this);//seekbar
		seekBar2_static_color_dim2.setOnSeekBarChangeListener(this);//seekbar2
		ll_from_static_color_dim2_to_devicelist.setOnClickListener(this);//返回
		sceneSave.setOnClickListener(this);//保存
		
	}

	/**
	 * Find控件
	 * @param view
	 */	
	private void findViews(View view) {
		
		seekBar_static_color_dim2 = (SeekBar) view.findViewById(R.id.seekBar_static_color_dim2);
		seekBar2_static_color_dim2 = (SeekBar) view.findViewById(R.id.seekBar2_static_color_dim2);
		tv_static_color_dim2_seekbar_progress = (TextView) view.findViewById(R.id.tv_static_color_dim2_seekbar_progress);
		tv_static_color_dim2_seekbar_progress2 = (TextView) view.findViewById(R.id.tv_static_color_dim2_seekbar_progress2);
		
		ll_from_static_color_dim2_to_devicelist = (LinearLayout) view.findViewById(R.id.ll_from_static_color_dim2_to_devicelist);
		sceneSave = (ImageView) view.findViewById(R.id.sceneSave);
	}

	/**
	 * SeekBar拖动进度改变
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		SharedPreferences sp = context.getSharedPreferences("config_static_color_dim2_seekbar_progress", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();
		
		// Only the moved bar's label and key are updated, but the send below reads both bars, so
		// each change resends both channels.
		switch (seekBar.getId()) {
		//chanel1
		case R.id.seekBar_static_color_dim2:
			
			tv_static_color_dim2_seekbar_progress.setText(progress + "%");
			
			editor.putString("static_color_dim2_seekbar_progress", String.valueOf(progress));
			
			break;
		//chanel2
		case R.id.seekBar2_static_color_dim2:
			
			tv_static_color_dim2_seekbar_progress2.setText(progress+"%");
			
			editor.putString("static_color_dim2_seekbar_progress2", String.valueOf(progress));
			break;


		default:
			break;
		}
		
		// commit writes synchronously on the UI thread, once for every progress step.
		editor.commit();
		
        //光强
        int chanelOneBrightness1 = seekBar_static_color_dim2.getProgress()*255/100;
        // Each percentage is scaled with integer division, e.g. 30 gives 30*255/100 = 76 and 100
        // gives 255.
        int chanelOneBrightness2 = seekBar2_static_color_dim2.getProgress()*255/100;
        
        // The five fixed arguments after the two brightness values are sent unchanged on every
        // call.
        if (isWifiRelayController) {
        	
        	subController.setStaticColor_1_5(chanelOneBrightness1, chanelOneBrightness2, 0, 0, 0, 255, 0);
        	
        } else {
        	
        	baseController.setStaticColor_1_5(chanelOneBrightness1, chanelOneBrightness2, 0, 0, 0, 255, 0);
        }

	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//保存
		case R.id.sceneSave:
			// The dialog gets currentController from the base fragment; nothing is written here
			// first, since each change has already been saved and sent.
			SaveDialog1 saveDialog1=new SaveDialog1(context,R.style.dialog,currentController);
			saveDialog1.show();
			break;
			
			//返回静态列表
		case R.id.ll_from_static_color_dim2_to_devicelist:
			
			// Returns by finishing the hosting activity.
			getActivity().finish();

			break;
		}
	}

}

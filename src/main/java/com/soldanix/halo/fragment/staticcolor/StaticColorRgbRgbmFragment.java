/*
 * Shows a screen for choosing the static color of an RGB or RGB+M light. The color can come from a
 * color plate bitmap, from a dialog with red, green and blue seekbars, or be resent when the
 * brightness seekbar moves. Each path rebuilds the color and sends it with setStaticColor_1_5, to
 * subController when isWifiRelayController is set and to baseController otherwise. All paths share
 * the channel values through the text of three buttons. They save those values and the brightness
 * progress as strings in one SharedPreferences file. onCreateView must find the views and attach
 * the listeners before callBackSeekbarProgress runs, because the restore works by setting the
 * brightness progress and letting the listener react.
 */
package com.soldanix.halo.fragment.staticcolor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.dialog.SaveDialog1;
import com.soldanix.halo.fragment.utils.Utils;

/**
 * 静态颜色，用于调节RGB和RGB+M灯泡的界面。
 */
@SuppressLint("ValidFragment")
public class StaticColorRgbRgbmFragment extends StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener, View.OnTouchListener {
	

	private LinearLayout ll_from_static_color_rgb_rgbm_to_devicelist;
	private SeekBar seekBar_static_color_rgb_rgbm;
	private TextView tv_static_color_rgb_rgbm_seekbar_progress;
	private Button bt_static_color_rgb_rgbm_r, bt_static_color_rgb_rgbm_g, bt_static_color_rgb_rgbm_b;
	private ImageView iv_static_color_rgb_rgbw_color_plate;
	private ImageView iv_static_color_rgb_rgbw_color_picker;
	private RelativeLayout rl_static_color_rgb_rgbw_rgb;
	/**
	 * One dialog instance serves all three channel buttons; it is created in onCreateView once the
	 * activity context is known.
	 */
	private RgbrgbmDialog dialog;
	private Bitmap color_plate_bitmap;
	/**
	 * Cleared after the first brightness change is handled; until then a change only updates the
	 * label and the stored progress and sends nothing to the controller.
	 */
	private boolean first = true;
	private Context context;
	private ImageView sceneSave;//保存
	
	public StaticColorRgbRgbmFragment(int controllerIndex, int subControllerIndex) {
		super(controllerIndex, subControllerIndex);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.static_color_rgb_rgbm_fragment, null);
		context = getActivity();
		dialog = new StaticColorRgbRgbmFragment.RgbrgbmDialog(context, R.style.commondialogtheme);
		findViews(view);
		Utils.setStaticColorViewHeight(context,iv_static_color_rgb_rgbw_color_plate);
		setListeners();
		// Must run after setListeners, since the restore depends on onProgressChanged firing.
		callBackSeekbarProgress();
		return view;
	}

	// 恢复保存的RGB值和seekbar进度值，未保存时写入默认值
	public void callBackSeekbarProgress() {
		// The same preferences file holds the brightness progress and the three channel values,
		// all as strings.
		SharedPreferences sp = context.getSharedPreferences("config_static_color_rgb_rgbm_seekbar_progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		//seekbar显示值
		String static_color_rgb_rgbm_seekbar_progress = sp.getString("static_color_rgb_rgbm_seekbar_progress", "");
		String 	r = sp.getString("bt_static_color_rgb_rgbm_r", "");
		// Whether the channel values are restored hinges on the progress key alone; when it is
		// empty, every channel falls back to 255 and that default is queued in the editor.
		if (!TextUtils.isEmpty(static_color_rgb_rgbm_seekbar_progress)) {
			bt_static_color_rgb_rgbm_r.setText(r);
		} else {
			bt_static_color_rgb_rgbm_r.setText("255");//默认值
			editor.putString("bt_static_color_rgb_rgbm_r", String.valueOf(255));
			
		}
		
		String 	 g = sp.getString("bt_static_color_rgb_rgbm_g", "");
		if (!TextUtils.isEmpty(static_color_rgb_rgbm_seekbar_progress)) {
			
			bt_static_color_rgb_rgbm_g.setText(g);
		} else {
			bt_static_color_rgb_rgbm_g.setText("255");//默认值
			editor.putString("bt_static_color_rgb_rgbm_g", String.valueOf(255));
			
		}
		
		String b = sp.getString("bt_static_color_rgb_rgbm_b", "");
		if (!TextUtils.isEmpty(static_color_rgb_rgbm_seekbar_progress)) {
			bt_static_color_rgb_rgbm_b.setText(b);
		} else {
			bt_static_color_rgb_rgbm_b.setText("255");//默认值
			editor.putString("bt_static_color_rgb_rgbm_b", String.valueOf(255));
		}
		
		// Each button must hold a parseable integer by this point; with the defaults this is
		// Color.rgb(255,255,255), which is white.
		int pixel = Color.rgb(Integer.parseInt(bt_static_color_rgb_rgbm_r.getText().toString()), Integer.parseInt(bt_static_color_rgb_rgbm_g.getText().toString()), Integer.parseInt(bt_static_color_rgb_rgbm_b.getText().toString()));
		rl_static_color_rgb_rgbw_rgb.setBackgroundColor(pixel);
		
		if (!TextUtils.isEmpty(static_color_rgb_rgbm_seekbar_progress)) {
			tv_static_color_rgb_rgbm_seekbar_progress.setText(static_color_rgb_rgbm_seekbar_progress);//设置seekbar显示值
			// setProgress only notifies the listener when the value changes, so stepping through 5
			// first makes the saved value arrive as a change; a saved 40 goes to 5 and then to 40,
			// and the listener's last call uses 40.
			seekBar_static_color_rgb_rgbm.setProgress(5);
			int savedProgress = Integer.parseInt(static_color_rgb_rgbm_seekbar_progress);
			seekBar_static_color_rgb_rgbm.setProgress(savedProgress);//设置seekbar进度值
			if (savedProgress == 5) {
				// A saved value of 5 is no change after the step above, so deliver it directly.
				iv_static_color_rgb_rgbm_seekbar_changed(seekBar_static_color_rgb_rgbm, savedProgress);
			}
		} else {
			tv_static_color_rgb_rgbm_seekbar_progress.setText("95%");//默认95%
			// Progress 90 is labeled 95% because the label adds 5; the listener turns it into
			// brightness (90+5)*255/100 = 242.
			seekBar_static_color_rgb_rgbm.setProgress(90);//默认95%
			editor.putString("static_color_rgb_rgbm_seekbar_progress", String.valueOf(90));
		}
		// The listener commits its own edits during the setProgress calls above; this commit
		// writes the queued default channel values.
		editor.commit();
	}

	private void setListeners(){
		seekBar_static_color_rgb_rgbm.setOnSeekBarChangeListener(this);
		ll_from_static_color_rgb_rgbm_to_devicelist.setOnClickListener(this);
		bt_static_color_rgb_rgbm_r.setOnClickListener(this);
		bt_static_color_rgb_rgbm_g.setOnClickListener(this);
		bt_static_color_rgb_rgbm_b.setOnClickListener(this);
		iv_static_color_rgb_rgbw_color_plate.setOnTouchListener(this);
		sceneSave.setOnClickListener(this);
	}
	
	private void findViews(View view){
		seekBar_static_color_rgb_rgbm = (SeekBar)view.findViewById(R.id.seekBar_static_color_rgb_rgbm);
		tv_static_color_rgb_rgbm_seekbar_progress = (TextView)view.findViewById(R.id.tv_static_color_rgb_rgbm_seekbar_progress);
		ll_from_static_color_rgb_rgbm_to_devicelist = (LinearLayout)view.findViewById(R.id.ll_from_static_color_rgb_rgbm_to_devicelist);
		bt_static_color_rgb_rgbm_r = (Button)view.findViewById(R.id.bt_static_color_rgb_rgbm_r);
		bt_static_color_rgb_rgbm_g = (Button)view.findViewById(R.id.bt_static_color_rgb_rgbm_g);
		bt_static_color_rgb_rgbm_b = (Button)view.findViewById(R.id.bt_static_color_rgb_rgbm_b);
		iv_static_color_rgb_rgbw_color_plate = (ImageView)view.findViewById(R.id.iv_static_color_rgb_rgbw_color_plate);
		iv_static_color_rgb_rgbw_color_picker = (ImageView)view.findViewById(R.id.iv_static_color_rgb_rgbw_color_picker);
		rl_static_color_rgb_rgbw_rgb = (RelativeLayout)view.findViewById(R.id.rl_static_color_rgb_rgbw_rgb);
		// The plate's drawable must be a BitmapDrawable; its bitmap is kept so onTouch can read
		// pixels from it.
		color_plate_bitmap = ((BitmapDrawable)iv_static_color_rgb_rgbw_color_plate.getDrawable()).getBitmap();
		sceneSave = (ImageView) view.findViewById(R.id.sceneSave);//保存
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		iv_static_color_rgb_rgbm_seekbar_changed(seekBar, progress);
	}
	
	// 拖动seekbar时调用，显示的亮度为进度值+5%，M灯亮度调节范围为0~255
	private void iv_static_color_rgb_rgbm_seekbar_changed(SeekBar seekBar, int progress) {
		
		// Any brightness change hides the picker marker on the color plate.
		this.iv_static_color_rgb_rgbw_color_picker.setVisibility(View.INVISIBLE);
		this.tv_static_color_rgb_rgbm_seekbar_progress.setText((progress + 5) + "%");
		SharedPreferences sp = context.getSharedPreferences("config_static_color_rgb_rgbm_seekbar_progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The raw progress is stored, not the shown percentage, so callBackSeekbarProgress can
		// pass it straight back to setProgress.
		editor.putString("static_color_rgb_rgbm_seekbar_progress", String.valueOf(progress));
		editor.commit();
		int r = Integer.parseInt(bt_static_color_rgb_rgbm_r.getText().toString()), g = Integer.parseInt(bt_static_color_rgb_rgbm_g.getText().toString()), b = Integer.parseInt(bt_static_color_rgb_rgbm_b.getText().toString());
		// Skipped on the first call so that the restore does not resend the color; the channel
		// values put here are committed at the end, after the flag is cleared.
		if (!first) {
			editor.putString("bt_static_color_rgb_rgbm_r", String.valueOf(r));
			editor.putString("bt_static_color_rgb_rgbm_g", String.valueOf(g));
			editor.putString("bt_static_color_rgb_rgbm_b", String.valueOf(b));
			
			// The +5 offset keeps brightness above zero: progress 0 gives 5*255/100 = 12 and
			// progress 50 gives 55*255/100 = 140.
			int wholeBrigntness1 = (seekBar.getProgress() + 5) * 255 / 100;
			if(isWifiRelayController){
				subController.setStaticColor_1_5(r,g,b,0,0,wholeBrigntness1,0);// 调用底层接口
			}else{
				baseController.setStaticColor_1_5(r,g,b,0,0,wholeBrigntness1,0);// 调用底层接口
			}
			
		}
		first = false;
		editor.commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
			
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		// All three channel buttons open the same dialog, which presets its seekbars from the
		// stored values, not from the button texts.
		switch (v.getId()) {
			case R.id.sceneSave:
				SaveDialog1 saveDialog1 = new SaveDialog1(context, R.style.dialog,currentController);//保存场景
				saveDialog1.show();
				break;
			case R.id.ll_from_static_color_rgb_rgbm_to_devicelist:
				// Leaving for the device list finishes the hosting activity.
				getActivity().finish();
				break;
			case R.id.bt_static_color_rgb_rgbm_r:
				dialog.show();
				break;
			case R.id.bt_static_color_rgb_rgbm_g:
				dialog.show();
				break;
			case R.id.bt_static_color_rgb_rgbm_b:
				dialog.show();
				break;
	
			default:
				break;
			}
	}
	
	// 颜色选择对话框
	public class RgbrgbmDialog extends Dialog implements View.OnClickListener,
			SeekBar.OnSeekBarChangeListener {
		private View cancel;
		private SeekBar sbRed;
		private SeekBar sbGreen;
		private SeekBar sbBlue;
		/**
		 * Set to 1 by show and cleared when the user touches a seekbar; while it is positive,
		 * progress changes are ignored, so presetting the seekbars in show sends nothing.
		 */
		private int firstShowDialog = 0;

		/**
		 * The cancel view and all three seekbars report to this dialog; its seekbars use a 0 to
		 * 100 scale while the buttons hold 0 to 255.
		 */
		public RgbrgbmDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.static_color_rgb_rgbm_dialog);
			cancel = findViewById(R.id.tv_static_color_cancel);
			sbRed = (SeekBar) findViewById(R.id.sb_rgbrgbm_r);
			sbGreen = (SeekBar) findViewById(R.id.sb_rgbrgbm_g);
			sbBlue = (SeekBar) findViewById(R.id.sb_rgbrgbm_b);
			cancel.setOnClickListener(this);
			sbRed.setOnSeekBarChangeListener(this);
			sbGreen.setOnSeekBarChangeListener(this);
			sbBlue.setOnSeekBarChangeListener(this);
		}

		@Override
		public void show() {
			firstShowDialog = 1;
			SharedPreferences sp = context.getSharedPreferences("config_static_color_rgb_rgbm_seekbar_progress",Context.MODE_PRIVATE);
			String rStr = sp.getString("bt_static_color_rgb_rgbm_r", "");
			String gStr = sp.getString("bt_static_color_rgb_rgbm_g", "");
			String bStr = sp.getString("bt_static_color_rgb_rgbm_b", "");
			if (sbRed != null && rStr != null && rStr.length() > 0) {
				// Maps a stored 0 to 255 value onto the 0 to 100 scale, truncating: 255 gives 100
				// and 128 gives 50. An empty stored value leaves the seekbar where it was.
				sbRed.setProgress((int) (Integer.parseInt(rStr) / 255f * 100));
			}
			if (sbGreen != null && gStr != null && gStr.length() > 0) {
				sbGreen.setProgress((int) (Integer.parseInt(gStr) / 255f * 100));
			}
			if (sbBlue != null && bStr != null && bStr.length() > 0) {
				sbBlue.setProgress((int) (Integer.parseInt(bStr) / 255f * 100));
			}
			super.show();
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
    	   	case R.id.tv_static_color_cancel:
    	   		dismiss();
    	   		break;
    		default:
    			break;
    	   	}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
				
				// 对话框显示时设置进度不触发调色，直到用户开始拖动
				if (firstShowDialog > 0) {
					return;
				}
				
				SharedPreferences sp = context.getSharedPreferences("config_static_color_rgb_rgbm_seekbar_progress",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				switch (seekBar.getId()) {
				case R.id.sb_rgbrgbm_r:
						// Scales progress back to 0 to 255 with integer division: 100 gives 255
						// and 50 gives 127.
						bt_static_color_rgb_rgbm_r.setText(String.valueOf(progress * 255 / 100));
						editor.putString("bt_static_color_rgb_rgbm_r", bt_static_color_rgb_rgbm_r.getText().toString());
						break;
				case R.id.sb_rgbrgbm_g:
					bt_static_color_rgb_rgbm_g.setText(String.valueOf(progress * 255 / 100));
						editor.putString("bt_static_color_rgb_rgbm_g", bt_static_color_rgb_rgbm_g.getText().toString());
						break;
				case R.id.sb_rgbrgbm_b:
					bt_static_color_rgb_rgbm_b.setText(String.valueOf(progress * 255 / 100));
						editor.putString("bt_static_color_rgb_rgbm_b", bt_static_color_rgb_rgbm_b.getText().toString());
						break;
				default:
						break;
				}
				editor.commit();
				// The color is rebuilt from all three buttons, so the channels not being dragged
				// keep their current values.
				int r = Integer.parseInt(bt_static_color_rgb_rgbm_r.getText().toString()), g = Integer.parseInt(bt_static_color_rgb_rgbm_g.getText().toString()),
						b = Integer.parseInt(bt_static_color_rgb_rgbm_b.getText().toString());
				rl_static_color_rgb_rgbw_rgb.setBackgroundColor(Color.rgb(r,g,b));
				// Brightness comes from the fragment's main seekbar, with the same +5 offset the
				// brightness listener uses.
				int wholeBrigntness1 = (seekBar_static_color_rgb_rgbm.getProgress() + 5) * 255 / 100;
				if(isWifiRelayController){
					subController.setStaticColor_1_5(r,g,b,0,0, wholeBrigntness1,0);// 调用底层接口
				}else{
					baseController.setStaticColor_1_5(r,g,b,0,0, wholeBrigntness1,0);// 调用底层接口
				}
				
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Only a real touch on a seekbar reaches here, so from now on progress changes are
			// applied.
			firstShowDialog = 0;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}


	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int acitonType = event.getAction();
		switch (v.getId()) {
		case R.id.iv_static_color_rgb_rgbw_color_plate:
			// Both down and move pick a color, so dragging across the plate updates the color
			// continuously.
			if (acitonType == MotionEvent.ACTION_DOWN || acitonType == MotionEvent.ACTION_MOVE) {
				this.iv_static_color_rgb_rgbw_color_picker.setVisibility(View.VISIBLE);// 显示选取
				int lastX = (int)event.getRawX();
				int lastY = (int) event.getRawY();
				int getY = (int) event.getY();
				// cha is the gap between the screen Y and the view-local Y, which is how far the
				// plate's top sits below the top of the screen; subtracting it turns raw Y into a
				// plate-relative Y.
				int cha = lastY - getY;
				// A touch is accepted only when the picker, whose bottom-right corner sits on the
				// touch point, fits inside the plate; X is compared in raw screen units, and Y in
				// plate units.
				if (lastX > iv_static_color_rgb_rgbw_color_picker.getWidth()
						&& lastX < iv_static_color_rgb_rgbw_color_plate.getWidth()
						&& lastY > (iv_static_color_rgb_rgbw_color_picker.getHeight() + cha)
						&& lastY < (iv_static_color_rgb_rgbw_color_plate.getHeight() + cha)) {
					iv_static_color_rgb_rgbw_color_picker.layout(lastX - iv_static_color_rgb_rgbw_color_picker.getWidth(),
							lastY - iv_static_color_rgb_rgbw_color_picker.getHeight() - cha,//设置选取位置
							lastX, lastY - cha);
					// Scales plate coordinates to bitmap coordinates; a plate 1080 wide over a
					// bitmap 540 wide maps x 540 to 270.
					int bitmapPosX = (int)(lastX * 1.0 / iv_static_color_rgb_rgbw_color_plate.getWidth() * color_plate_bitmap.getWidth());
					int bitmapPosY = (int)((lastY - cha) * 1.0 / iv_static_color_rgb_rgbw_color_plate.getHeight() * color_plate_bitmap.getHeight());
					Log.d("Touch Debug", bitmapPosX + ":" + color_plate_bitmap.getWidth());
					int pixel = color_plate_bitmap.getPixel(bitmapPosX, bitmapPosY);
					this.bt_static_color_rgb_rgbm_r.setText(String.valueOf(Color.red(pixel)));
					this.bt_static_color_rgb_rgbm_g.setText(String.valueOf(Color.green(pixel)));
					this.bt_static_color_rgb_rgbm_b.setText(String.valueOf(Color.blue(pixel)));
					
					SharedPreferences sp = context.getSharedPreferences("config_static_color_rgb_rgbm_seekbar_progress",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("bt_static_color_rgb_rgbm_r", bt_static_color_rgb_rgbm_r.getText().toString());
					editor.putString("bt_static_color_rgb_rgbm_g", bt_static_color_rgb_rgbm_g.getText().toString());
					editor.putString("bt_static_color_rgb_rgbm_b", bt_static_color_rgb_rgbm_b.getText().toString());
					editor.commit();
					rl_static_color_rgb_rgbw_rgb.setBackgroundColor(pixel);
					int wholeBrigntness1 = (seekBar_static_color_rgb_rgbm.getProgress() + 5) * 255 / 100;//底层接口数值范围是0-255，显示范围为百分比，所以这里需要进行换算
					if(isWifiRelayController){
						subController.setStaticColor_1_5(Color.red(pixel),Color.green(pixel),Color.blue(pixel),0,0, wholeBrigntness1,0);// 调用底层接口
					}else{
						baseController.setStaticColor_1_5(Color.red(pixel),Color.green(pixel),Color.blue(pixel),0,0, wholeBrigntness1,0);// 调用底层接口
					}
					
				}
			}
			break;

		default:
			break;
		}
		// Returning true consumes the down event, which keeps the move events of the gesture
		// coming to this listener.
		return true;
	}
}

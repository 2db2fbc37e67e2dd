/*
 * Drives an RGBW static-color screen where a touch on the color plate image, four channel sliders
 * in a dialog and two page bars (overall RGB brightness and white) each update the shown color and
 * send red, green, blue, white and a brightness value to a controller. The text of the R, G, B and
 * W buttons is the shared current state: every send path parses those four strings as integers, so
 * they must hold plain numbers from 0 to 255. Each change is also written as strings to one
 * SharedPreferences file. callBackSeekbarProgress restores the page from that file when the view
 * is created, and the inner dialog writes straight into the fragment's views and preferences.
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

@SuppressLint("ValidFragment")
public class StaticColorRgbwFragment extends StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener,View.OnClickListener,View.OnTouchListener{
	/**
	 * Overall RGB brightness bar. Its progress p is shown as p+5 percent and sent as
	 * (p+5)*255/100, so 90 shows 95% and sends 242.
	 */
	private SeekBar seekBar_static_color_rgbw_rgb;//rgbwRGB的
	/**
	 * White bar in percent. Each change rewrites the W button as progress*255/100, so 95 gives 242
	 * after integer division.
	 */
	private SeekBar seekBar_static_color_rgbw_w;

	private TextView tv_static_color_rgbw_rgb_seekbar_progress;
	private TextView tv_static_color_rgbw_w_seekbar_progress;
    private ImageView sceneSave;

	private LinearLayout ll_from_static_color_rgbw_to_devicelist;
	/**
	 * The texts of these four buttons hold the current channel values from 0 to 255, and every
	 * send path parses them back to int.
	 */
	private Button bt_static_color_rgbw_r;
	private Button bt_static_color_rgbw_g;
	private Button bt_static_color_rgbw_b;
	private Button bt_static_color_rgbw_w;
	
	private ImageView iv_static_color_rgbw_color_plate;
	/**
	 * Marker laid over the plate at the finger. It is hidden again whenever either page bar
	 * changes.
	 */
	private ImageView iv_static_color_rgbw_color_picker;
	/**
	 * Preview whose background shows the current R, G, B color.
	 */
	private RelativeLayout rl_static_color_rgbw_rgb;
	/**
	 * Taken from the plate's drawable in findViews; a touch samples a pixel of it by scaling view
	 * coordinates to bitmap size.
	 */
	private Bitmap color_plate_bitmap;
	private Context context;

	/**
	 * Created again each time the view is created, with the context taken from the activity.
	 */
	private RgbwDialog dialog;

	public StaticColorRgbwFragment(int controllerIndex,int subControllerIndex) {
		super(controllerIndex,subControllerIndex);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.static_color_rgbw_fragment, null);
		context = getActivity();
		// The dialog reads preferences through the context field, so context must be assigned
		// first.
		dialog = new RgbwDialog(context, R.style.commondialogtheme);
		findViews(view);
		Utils.setStaticColorViewHeight(context,iv_static_color_rgbw_color_plate);
		// Listeners are attached before the restore, so its setProgress calls reach
		// onProgressChanged.
		setListeners();
		callBackSeekbarProgress();
		return view;
	}
	/**
	 * Restores the button texts and both bars from preferences. Whether the stored channel values
	 * are used depends only on the RGB progress key: when that key is empty, R, G and B become
	 * 255, W becomes 242 and those defaults are saved.
	 */
	public void callBackSeekbarProgress(){
		SharedPreferences sp = context.getSharedPreferences("config_static_color_rgbw_seekbar_progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String static_color_rgbw_rgb_seekbar_progress = sp.getString("static_color_rgbw_rgb_seekbar_progress", "");
		String r = sp.getString("bt_static_color_rgbw_r", "");
		if(!TextUtils.isEmpty(static_color_rgbw_rgb_seekbar_progress)){
			bt_static_color_rgbw_r.setText(r);
		}else{
			bt_static_color_rgbw_r.setText("255");
			editor.putString("bt_static_color_rgbw_r", String.valueOf(255));
		}
		String g = sp.getString("bt_static_color_rgbw_g", "");
		if(!TextUtils.isEmpty(static_color_rgbw_rgb_seekbar_progress)){
			bt_static_color_rgbw_g.setText(g);
		}else{
			bt_static_color_rgbw_g.setText("255");
			editor.putString("bt_static_color_rgbw_g", String.valueOf(255));
		}
		String b = sp.getString("bt_static_color_rgbw_b", "");
		if(!TextUtils.isEmpty(static_color_rgbw_rgb_seekbar_progress)){
			bt_static_color_rgbw_b.setText(b);
		}else{
			bt_static_color_rgbw_b.setText("255");
			editor.putString("bt_static_color_rgbw_b", String.valueOf(255));
		}
		String w = sp.getString("bt_static_color_rgbw_w", "");
		if(!TextUtils.isEmpty(static_color_rgbw_rgb_seekbar_progress)){
			bt_static_color_rgbw_w.setText(w);
		}else{
			// W defaults to the W bar default of 95 percent, scaled to 0..255.
			bt_static_color_rgbw_w.setText(String.valueOf(95 * 255 / 100));
			editor.putString("bt_static_color_rgbw_w", String.valueOf(95 * 255 / 100));
		}
        // Parses the texts just set; an empty or non-numeric stored value would throw
        // NumberFormatException here.
        int pixel = Color.rgb(Integer.parseInt(bt_static_color_rgbw_r.getText().toString())
                ,Integer.parseInt(bt_static_color_rgbw_g.getText().toString()),
                Integer.parseInt(bt_static_color_rgbw_b.getText().toString()));
		rl_static_color_rgbw_rgb.setBackgroundColor(pixel);
		if(!TextUtils.isEmpty(static_color_rgbw_rgb_seekbar_progress)){
			tv_static_color_rgbw_rgb_seekbar_progress.setText(static_color_rgbw_rgb_seekbar_progress+"%");
			// Setting 5 first makes the next call a change, and so a call to onProgressChanged,
			// unless the stored value is itself 5.
			seekBar_static_color_rgbw_rgb.setProgress(5);
			seekBar_static_color_rgbw_rgb.setProgress( Integer.parseInt(static_color_rgbw_rgb_seekbar_progress));
		}else{
			tv_static_color_rgbw_rgb_seekbar_progress.setText("95%");
			// Progress 90 plus the offset of 5 matches the 95% label.
			seekBar_static_color_rgbw_rgb.setProgress(90);
			editor.putString("static_color_rgbw_rgb_seekbar_progress", String.valueOf(90));
		}
		
		String static_color_rgbw_w_seekbar_progress = sp.getString("static_color_rgbw_w_seekbar_progress", "");
		if(!TextUtils.isEmpty(static_color_rgbw_w_seekbar_progress)){
			tv_static_color_rgbw_w_seekbar_progress.setText(static_color_rgbw_w_seekbar_progress+"%");
			seekBar_static_color_rgbw_w.setProgress(5);
			seekBar_static_color_rgbw_w.setProgress( Integer.parseInt(static_color_rgbw_w_seekbar_progress));
		}else{
			tv_static_color_rgbw_w_seekbar_progress.setText("95%");
			// The W bar has no offset, so 95 matches its 95% label.
			seekBar_static_color_rgbw_w.setProgress(95);
			editor.putString("static_color_rgbw_w_seekbar_progress", String.valueOf(95));
		}
		
		
		editor.commit();
		
	}
	private void setListeners(){
		seekBar_static_color_rgbw_rgb.setOnSeekBarChangeListener(this);
		seekBar_static_color_rgbw_w.setOnSeekBarChangeListener(this);
		ll_from_static_color_rgbw_to_devicelist.setOnClickListener(this);
		bt_static_color_rgbw_r.setOnClickListener(this);
		bt_static_color_rgbw_g.setOnClickListener(this);
		bt_static_color_rgbw_b.setOnClickListener(this);
		bt_static_color_rgbw_w.setOnClickListener(this);
		iv_static_color_rgbw_color_plate.setOnTouchListener(this);
        sceneSave.setOnClickListener(this);

	}
	

	private void findViews(View view) {
		seekBar_static_color_rgbw_rgb = (SeekBar) view.findViewById(R.id.seekBar_static_color_rgbw_rgb);
		seekBar_static_color_rgbw_w = (SeekBar) view.findViewById(R.id.seekBar_static_color_rgbw_w);
		tv_static_color_rgbw_rgb_seekbar_progress = (TextView) view.findViewById(R.id.tv_static_color_rgbw_rgb_seekbar_progress);
		tv_static_color_rgbw_w_seekbar_progress = (TextView) view.findViewById(R.id.tv_static_color_rgbw_w_seekbar_progress);
		ll_from_static_color_rgbw_to_devicelist = (LinearLayout) view.findViewById(R.id.ll_from_static_color_rgbw_to_devicelist);
		bt_static_color_rgbw_r = (Button) view.findViewById(R.id.bt_static_color_rgbw_r);
		bt_static_color_rgbw_g = (Button) view.findViewById(R.id.bt_static_color_rgbw_g);
		bt_static_color_rgbw_b = (Button) view.findViewById(R.id.bt_static_color_rgbw_b);
		bt_static_color_rgbw_w = (Button) view.findViewById(R.id.bt_static_color_rgbw_w);
		iv_static_color_rgbw_color_plate = (ImageView) view.findViewById(R.id.iv_static_color_rgbw_color_plate);
		iv_static_color_rgbw_color_picker = (ImageView) view.findViewById(R.id.iv_static_color_rgbw_color_picker);
		rl_static_color_rgbw_rgb = (RelativeLayout) view.findViewById(R.id.rl_static_color_rgbw_rgb);
		color_plate_bitmap = ((BitmapDrawable)iv_static_color_rgbw_color_plate.getDrawable()).getBitmap();

        sceneSave = (ImageView) view.findViewById(R.id.sceneSave);

	}
	/**
	 * 第一次进入界面，会执行
	 */
	private boolean first = true;
    /**
     * Handles both page bars. It updates the label, saves the raw progress and then reads all four
     * button values. Only the first call after construction skips saving those values and sending.
     * callBackSeekbarProgress makes that first call when its first setProgress changes a bar, and
     * its later setProgress calls send as usual.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        iv_static_color_rgbw_color_picker.setVisibility(android.view.View.INVISIBLE);
        SharedPreferences sp = context.getSharedPreferences("config_static_color_rgbw_seekbar_progress", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        switch (seekBar.getId()) {
            case R.id.seekBar_static_color_rgbw_rgb:
                // RGB
                //保存拖动的位置
                tv_static_color_rgbw_rgb_seekbar_progress.setText((progress + 5) + "%");
                // The raw progress is stored, not the shown percent, so the restore can pass it
                // straight to setProgress.
                editor.putString("static_color_rgbw_rgb_seekbar_progress", String.valueOf(progress));
                break;
            case R.id.seekBar_static_color_rgbw_w:
                // W
                tv_static_color_rgbw_w_seekbar_progress.setText(progress + "%");
                bt_static_color_rgbw_w.setText(String.valueOf(progress * 255 / 100));
                //保存被拖动W的值
                editor.putString("static_color_rgbw_w_seekbar_progress", String.valueOf(progress));
                break;

            default:
                break;
        }
        // This commits the progress; the channel values put below are committed by the second
        // commit.
        editor.commit();

        int r = Integer.parseInt(bt_static_color_rgbw_r.getText().toString());
        int g = Integer.parseInt(bt_static_color_rgbw_g.getText().toString());
        int b = Integer.parseInt(bt_static_color_rgbw_b.getText().toString());
        int w = Integer.parseInt(bt_static_color_rgbw_w.getText().toString());

        if (!first) {
            editor.putString("bt_static_color_rgbw_r", String.valueOf(r));
            editor.putString("bt_static_color_rgbw_g", String.valueOf(g));
            editor.putString("bt_static_color_rgbw_b", String.valueOf(b));
            editor.putString("bt_static_color_rgbw_w", String.valueOf(w));

            // Progress 90 gives 95*255/100 = 242. The same formula is used on every send path.
            int wholeBrigntness1 = (seekBar_static_color_rgbw_rgb.getProgress() + 5) * 255 / 100;
            // isWifiRelayController picks which controller receives the color. The two zero
            // arguments are the same on every path.
            if (isWifiRelayController) {
                subController.setStaticColor_1_5(r, g, b, w, 0, wholeBrigntness1, 0);
            } else {
                baseController.setStaticColor_1_5(r, g, b, w, 0, wholeBrigntness1, 0);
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
	
	/**
	 * Handles the save icon, which opens SaveDialog1 for currentController, the row that finishes
	 * the activity, and the four channel buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.sceneSave:
                SaveDialog1 saveDialog1 = new SaveDialog1(context,R.style.dialog,currentController);
                saveDialog1.show();

                break;
			case R.id.ll_from_static_color_rgbw_to_devicelist:
				getActivity().finish();
				break;
			case R.id.bt_static_color_rgbw_r:
				// All four channel buttons open the same dialog, which holds all four sliders.
				dialog.show();
				break;
			case R.id.bt_static_color_rgbw_g:
				dialog.show();
				break;
			case R.id.bt_static_color_rgbw_b:
				dialog.show();
				break;
			case R.id.bt_static_color_rgbw_w:
				dialog.show();
				break;


			default:
				break;
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int acitonType = event.getAction();
		switch (v.getId()) {
		case R.id.iv_static_color_rgbw_color_plate:
			if (acitonType == MotionEvent.ACTION_MOVE || acitonType == MotionEvent.ACTION_DOWN) {
				iv_static_color_rgbw_color_picker.setVisibility(android.view.View.VISIBLE);// 显示那个小白圈color_picker
				int lastX =  (int) event.getRawX();//相对于屏幕
				int lastY =  (int) event.getRawY();//同上
				int getY =  (int) event.getY();//相对于自己头部
			    // cha is the plate's top edge on screen: raw Y minus Y within the plate.
			    int cha = lastY - getY;
				// Acts only while the finger is more than one marker size from the left and top
				// and within the plate's width and height. The marker is placed with its
				// bottom-right corner at the finger, so it stays on the plate.
				if(lastX > iv_static_color_rgbw_color_picker.getWidth() && lastX < iv_static_color_rgbw_color_plate.getWidth() &&
						lastY > iv_static_color_rgbw_color_picker.getHeight() +  cha&& lastY< iv_static_color_rgbw_color_plate.getHeight() + cha){
					//给小白圈定位，不至于跑滑掉屏幕之外
					iv_static_color_rgbw_color_picker.layout(lastX - iv_static_color_rgbw_color_picker.getWidth(), 
							lastY - iv_static_color_rgbw_color_picker.getHeight() - cha, lastX, lastY - cha);
					
					//根据手指定位的确定bitmap的位置
				        int bitmapPosX = (int)(lastX * 1.0 / iv_static_color_rgbw_color_plate.getWidth() * color_plate_bitmap.getWidth());
						// Scales view position to bitmap position. For example, x 540 on a
						// 1080-wide plate with a 540-wide bitmap gives 270.
						int bitmapPosY = (int)((lastY - cha)  * 1.0 / iv_static_color_rgbw_color_plate.getHeight() * color_plate_bitmap.getHeight());
                        Log.d("Touch Debug",bitmapPosX+":"+color_plate_bitmap.getWidth());
                        // getPixel needs coordinates inside the bitmap. The strict bounds above
                        // keep both ratios below 1.
                        int pixel = color_plate_bitmap.getPixel(bitmapPosX, bitmapPosY);
						bt_static_color_rgbw_r.setText(String.valueOf(Color.red(pixel)));
						bt_static_color_rgbw_g.setText(String.valueOf(Color.green(pixel)));
						bt_static_color_rgbw_b.setText(String.valueOf(Color.blue(pixel)));
						
						SharedPreferences sp = context.getSharedPreferences("config_static_color_rgbw_seekbar_progress", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						
						//保存被拖动rgb的值
						editor.putString("bt_static_color_rgbw_r", bt_static_color_rgbw_r.getText().toString());
						editor.putString("bt_static_color_rgbw_g", bt_static_color_rgbw_g.getText().toString());
						editor.putString("bt_static_color_rgbw_b", bt_static_color_rgbw_b.getText().toString());

						editor.commit();
						
						
						// Unlike the page bars, the touch path saves and sends at once, with no
						// first-call skip.
						rl_static_color_rgbw_rgb.setBackgroundColor(pixel);
                        int wholeBrigntness1 = (seekBar_static_color_rgbw_rgb.getProgress() + 5) * 255 / 100;
                        int w = Integer.parseInt(bt_static_color_rgbw_w.getText().toString());
                        Log.d("Touch Debug","RGB整体亮度的值为 wholeBrigntness1： "+wholeBrigntness1);
                        Log.d("Touch Debug","white亮度的值 w 的值为： "+w);

                        if (isWifiRelayController) {
                            subController.setStaticColor_1_5(Color.red(pixel),Color.green(pixel),Color.blue(pixel), w ,0, wholeBrigntness1,0);
                        } else {
                            baseController.setStaticColor_1_5(Color.red(pixel),Color.green(pixel),Color.blue(pixel), w ,0, wholeBrigntness1,0);
                        }


					}
				}
			// Down and move events on the plate fall through to here.
			default:
				break;
		}
		return true;
	}
	

/**
 * Dialog with four sliders from 0 to 100. Each slider sets its button to progress*255/100, saves
 * it and sends the color. firstShowDialog is 1 while show presets the sliders, so
 * onProgressChanged ignores those programmatic changes. Touching any slider clears the flag.
 */
public class RgbwDialog extends Dialog implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
		private View cancel;
		private SeekBar sbRed;
		private SeekBar sbGreen;
		private SeekBar sbBlue;

	private SeekBar sbWhite;
	private int firstShowDialog = 0;
		
	public RgbwDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.static_color_rgbw_dialog);
		cancel = findViewById(R.id.tv_static_color_cancel);
		sbRed = (SeekBar) findViewById(R.id.sb_rgbw_r);
		sbGreen = (SeekBar) findViewById(R.id.sb_rgbw_g);
		sbBlue = (SeekBar) findViewById(R.id.sb_rgbw_b);
		sbWhite = (SeekBar) findViewById(R.id.sb_rgbw_w);

		cancel.setOnClickListener(this);
		sbRed.setOnSeekBarChangeListener(this);
		sbGreen.setOnSeekBarChangeListener(this);
		sbBlue.setOnSeekBarChangeListener(this);
		sbWhite.setOnSeekBarChangeListener(this);
	}
	@Override
	public void show() {
		// Set before the setProgress calls below so onProgressChanged ignores them. It stays 1
		// until a slider is touched.
		firstShowDialog = 1;
		SharedPreferences sp = context.getSharedPreferences("config_static_color_rgbw_seekbar_progress", Context.MODE_PRIVATE);
		String r = sp.getString("bt_static_color_rgbw_r", "");
		String g = sp.getString("bt_static_color_rgbw_g", "");
		String b = sp.getString("bt_static_color_rgbw_b", "");
		String w = sp.getString("bt_static_color_rgbw_w", "");

		if(sbRed != null && r!= null && r.length() > 0){
			// Maps a stored value from 0..255 to percent: 128 gives 50.19, cut to 50. An empty key
			// leaves the slider where it was.
			sbRed.setProgress((int)((Integer.parseInt(r)/255f)*100));
		}
		if(sbGreen != null && g!= null && g.length() > 0){
			sbGreen.setProgress((int)((Integer.parseInt(g)/255f)*100));
		}
		if(sbBlue != null && b!= null && b.length() > 0){
			sbBlue.setProgress((int)((Integer.parseInt(b)/255f)*100));
		}
		if(sbWhite != null && w!= null && w.length() > 0){
			sbWhite.setProgress((int)((Integer.parseInt(w)/255f)*100));
		}
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		if(firstShowDialog > 0){//第一次进来
		}else{
			SharedPreferences sp = context.getSharedPreferences("config_static_color_rgbw_seekbar_progress", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			switch (seekBar.getId()) {
			case R.id.sb_rgbw_r:
				// Turns the percent back into 0..255, so 50 gives 127.
				bt_static_color_rgbw_r.setText(String.valueOf(progress*255/100));
				editor.putString("bt_static_color_rgbw_r", bt_static_color_rgbw_r.getText().toString());
				break;
			case R.id.sb_rgbw_g:
				bt_static_color_rgbw_g.setText(String.valueOf(progress*255/100));
				editor.putString("bt_static_color_rgbw_g", bt_static_color_rgbw_g.getText().toString());
				break;
			case R.id.sb_rgbw_b:
				bt_static_color_rgbw_b.setText(String.valueOf(progress*255/100));
				editor.putString("bt_static_color_rgbw_b", bt_static_color_rgbw_b.getText().toString());
				break;
			case R.id.sb_rgbw_w:
				bt_static_color_rgbw_w.setText(String.valueOf(progress*255/100));
				editor.putString("bt_static_color_rgbw_w", bt_static_color_rgbw_w.getText().toString());
				// Moves the page's W bar too. That runs the fragment's onProgressChanged, which
				// rewrites the W button with the same value and sends once more.
				seekBar_static_color_rgbw_w.setProgress(progress);
				tv_static_color_rgbw_w_seekbar_progress.setText(progress+"%");
				break;
			default:
				break;
			}
			editor.commit();
			
			int r = Integer.parseInt(bt_static_color_rgbw_r.getText().toString());
			int g = Integer.parseInt(bt_static_color_rgbw_g.getText().toString());
			int b = Integer.parseInt(bt_static_color_rgbw_b.getText().toString());
			int w = Integer.parseInt(bt_static_color_rgbw_w.getText().toString());
			// The preview follows the button values after each dialog change, as it does after a
			// plate touch.
			rl_static_color_rgbw_rgb.setBackgroundColor(Color.rgb(r,g,b));
            // The brightness comes from the page's RGB bar, which the dialog does not change.
            int wholeBrigntness1=(seekBar_static_color_rgbw_rgb.getProgress()+5)*255/100;
            if (isWifiRelayController) {
                subController.setStaticColor_1_5(r, g, b, w ,0, wholeBrigntness1,0);
            } else {
                baseController.setStaticColor_1_5(r, g, b, w ,0, wholeBrigntness1,0);
            }
			
		}
		
		
	}
		
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A touch on any slider enables handling, so only user drags change the page, the
		// preferences and the controller.
		firstShowDialog = 0;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
}
	
}

/*
 * Lets the user choose a static colour made of red, green, blue and two white channels (ww and
 * nw), and sends it to a controller through setStaticColor_1_5. A value can come from three
 * places. Touching the large colour plate sets r, g and b from its bitmap pixel. Touching the
 * small plate splits 255 between ww and nw by horizontal position. The RgbwwwnwDialog seek bars
 * set one channel at a time. The five channel buttons' text is the working state that every path
 * reads back with Integer.parseInt, and one SharedPreferences file stores those values and both
 * brightness percentages so they are restored when the view is rebuilt.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.dialog.SaveDialog1;
import com.soldanix.halo.fragment.utils.Utils;
import com.soldanix.halo.utils.ColorUtils;
import com.soldanix.halo.utils.DisplayUtil;

/**
 * The fragment is the single listener for both brightness bars, the five channel buttons, the back
 * row, the save icon and both colour plates, so each callback below switches on the view id to
 * tell the sources apart.
 */
@SuppressLint("ValidFragment")
public class StaticColorRgbWwNwFragment extends StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnTouchListener {
	private LinearLayout ll_from_static_color_rgb_ww_nw_to_devicelist, ll_static_color_rgb_ww_nw_rgb, ll_static_color_rgb_ww_nw_wwnw;
	private SeekBar seekBar_static_color_rgb_ww_nw_rgb, seekBar_static_color_rgb_ww_nw_wwnw;
	private TextView tv_static_color_rgb_ww_nw_rgb_seekbar_progress, tv_static_color_rgb_ww_nw_wwnw_seekbar_progress;
	/**
	 * The two picker images are moved with layout() to mark the last touch on the matching plate,
	 * and onProgressChanged hides them again.
	 */
	private ImageView iv_static_color_rgb_ww_nw_big_color_plate, iv_static_color_rgb_ww_nw_small_color_plate,
			iv_static_color_rgb_ww_nw_big_color_picker, iv_static_color_rgb_ww_nw_small_color_picker,sceneSave;
	private Button bt_static_color_rgb_ww_nw_r, bt_static_color_rgb_ww_nw_g, bt_static_color_rgb_ww_nw_b, bt_static_color_rgb_ww_nw_ww,
			bt_static_color_rgb_ww_nw_nw;
	/**
	 * Pixel sources for colour lookups, read once in findViews from the plates' drawables; the big
	 * bitmap is sampled after scaling the touch position, the small one at the unscaled position.
	 */
	private Bitmap big_color_plate_bitmap, small_color_plate_bitmap;
	/**
	 * True until the first brightness-bar callback, which comes from the restore in
	 * callBackSeekbarProgress; that callback neither saves the channel buttons nor sends a
	 * command.
	 */
	private boolean first = true;
	private Context context;
	/**
	 * Built once per view creation and shared by all five channel buttons.
	 */
	private RgbwwwnwDialog dialog;

	/**
	 * The indices go straight to the base class, which supplies the controller objects that the
	 * send calls below use.
	 */
	public StaticColorRgbWwNwFragment(int controllerIndex, int subControllerIndex) {
		super(controllerIndex, subControllerIndex);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 通过inflater将页面填充到Fragment
		View view = inflater.inflate(R.layout.static_color_rgb_ww_nw_fragment, null);
		// context must be set before the dialog is built, because RgbwwwnwDialog.show() and its
		// callbacks read this outer field rather than their own.
		context = getActivity();
		dialog = new RgbwwwnwDialog(context, R.style.commondialogtheme);

		// 导入布局文件以后，通过view实例化控件
		findViews(view);
		// 设置rgb色板的大小
		Utils.setViewHeightForRgbWwNw(context, iv_static_color_rgb_ww_nw_big_color_plate);
		// 对seekbar,点击和触摸事件添加监听器
		setListeners();
		// Listeners are attached before this restore because restoring progress calls
		// onProgressChanged, and that callback is what saves the buttons and sends the restored
		// colour once first has been cleared.
		callBackSeekbarProgress();
		// 设置白光和暖白光混光后的颜色
		int ww = Integer.parseInt(bt_static_color_rgb_ww_nw_ww.getText().toString());
		// Runs after the restore so ww and nw come from the saved button text; the first three
		// entries of the array from ColorUtils.pRbg become the mixed-white swatch colour.
		int nw = Integer.parseInt(bt_static_color_rgb_ww_nw_nw.getText().toString());
		int[] rgb = ColorUtils.pRbg(ww, nw);
		ll_static_color_rgb_ww_nw_wwnw.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
		
		return view;
	}

	/**
	 * Restores the five channel values and both brightness percentages from the preferences file,
	 * or on first use writes defaults of 255 per channel and 95 percent per bar. Only the presence
	 * of the saved RGB progress decides, for all five channels, whether stored text or the default
	 * 255 is used.
	 */
	public void callBackSeekbarProgress() {
		SharedPreferences sp = context.getSharedPreferences("config_static_color_rgb_ww_nw_seekbar_progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String static_color_rgb_ww_nw_rbg_seekbar_progress = sp.getString("static_color_rgb_ww_nw_rbg_seekbar_progress", ""); // RGB的seekbar的进度
		String r = sp.getString("bt_static_color_rgb_ww_nw_r", "");
		if (!TextUtils.isEmpty(static_color_rgb_ww_nw_rbg_seekbar_progress)) {
			// 字符串不为空
			bt_static_color_rgb_ww_nw_r.setText(r);

		} else {
			// 字符串为空
			bt_static_color_rgb_ww_nw_r.setText("255");
			// Defaults are written so that the dialog's show() and later sends find a stored value
			// for this channel.
			editor.putString("bt_static_color_rgb_ww_nw_r", String.valueOf(255));
		}
		String g = sp.getString("bt_static_color_rgb_ww_nw_g", "");
		if (!TextUtils.isEmpty(static_color_rgb_ww_nw_rbg_seekbar_progress)) {
			// 字符串不为空
			bt_static_color_rgb_ww_nw_g.setText(g);

		} else {
			// 字符串为空
			bt_static_color_rgb_ww_nw_g.setText("255");
			editor.putString("bt_static_color_rgb_ww_nw_g", String.valueOf(255));
		}
			String b = sp.getString("bt_static_color_rgb_ww_nw_b", "");
			if (!TextUtils.isEmpty(static_color_rgb_ww_nw_rbg_seekbar_progress)) {
				// 字符串不为空
				bt_static_color_rgb_ww_nw_b.setText(b);

			} else {
				// 字符串为空
				bt_static_color_rgb_ww_nw_b.setText("255");
				editor.putString("bt_static_color_rgb_ww_nw_b", String.valueOf(255));
			}
			String ww = sp.getString("bt_static_color_rgb_ww_nw_ww", "");
			if (!TextUtils.isEmpty(static_color_rgb_ww_nw_rbg_seekbar_progress)) {
				// 字符串不为空
				bt_static_color_rgb_ww_nw_ww.setText(ww);

			} else {
				// 字符串为空
				bt_static_color_rgb_ww_nw_ww.setText("255");
				editor.putString("bt_static_color_rgb_ww_nw_ww", String.valueOf(255));
			}
			String nw = sp.getString("bt_static_color_rgb_ww_nw_nw", "");
			if (!TextUtils.isEmpty(static_color_rgb_ww_nw_rbg_seekbar_progress)) {
				// 字符串不为空
				bt_static_color_rgb_ww_nw_nw.setText(nw);

			} else {
				// 字符串为空
				bt_static_color_rgb_ww_nw_nw.setText("255");
				editor.putString("bt_static_color_rgb_ww_nw_nw", String.valueOf(255));
			}
				// The RGB swatch is painted from the button text just restored, so it has to
				// follow the five branches above.
				int pixel = Color.rgb(Integer.parseInt(bt_static_color_rgb_ww_nw_r.getText().toString()), 
						Integer.parseInt(bt_static_color_rgb_ww_nw_g.getText().toString()), 
						Integer.parseInt(bt_static_color_rgb_ww_nw_b.getText().toString()));
				ll_static_color_rgb_ww_nw_rgb.setBackgroundColor(pixel);
				// RGB的seekbar的进度
				if (!TextUtils.isEmpty(static_color_rgb_ww_nw_rbg_seekbar_progress)) {
					// 字符串不为空
					tv_static_color_rgb_ww_nw_rgb_seekbar_progress.setText(static_color_rgb_ww_nw_rbg_seekbar_progress + "%");
					// A SeekBar notifies its listener only when the progress actually changes, so
					// stepping to 5 first makes the next call fire even when the saved value
					// equals the current one. The first callback that actually fires clears the
					// first flag without sending, and any later one saves the buttons and sends
					// the restored colour.
					seekBar_static_color_rgb_ww_nw_rgb.setProgress(5);
					seekBar_static_color_rgb_ww_nw_rgb.setProgress(Integer.parseInt(static_color_rgb_ww_nw_rbg_seekbar_progress));

				} else {
					// 字符串为空
					tv_static_color_rgb_ww_nw_rgb_seekbar_progress.setText("95%");
					// Setting 95 also calls onProgressChanged, which stores this progress through
					// its own editor, and the put below writes the same value again.
					seekBar_static_color_rgb_ww_nw_rgb.setProgress(95);
					editor.putString("static_color_rgb_ww_nw_rbg_seekbar_progress", String.valueOf(95));
					editor.commit();
				}
				String static_color_rgb_ww_nw_wwnw_seekbar_progress = sp.getString("static_color_rgb_ww_nw_wwnw_seekbar_progress",
						"");
				if (!TextUtils.isEmpty(static_color_rgb_ww_nw_wwnw_seekbar_progress)) {
					// 字符串不为空
					tv_static_color_rgb_ww_nw_wwnw_seekbar_progress.setText(static_color_rgb_ww_nw_wwnw_seekbar_progress + "%");
					// This bar is restored without the step to 5, so when the saved value already
					// equals its progress, no callback fires for it.
					seekBar_static_color_rgb_ww_nw_wwnw.setProgress(Integer.parseInt(static_color_rgb_ww_nw_wwnw_seekbar_progress));

				} else {
					// 字符串为空
					tv_static_color_rgb_ww_nw_wwnw_seekbar_progress.setText("95%");
					seekBar_static_color_rgb_ww_nw_wwnw.setProgress(95);
					editor.putString("static_color_rgb_ww_nw_wwnw_seekbar_progress", String.valueOf(95));
				}
			
		// Covers the channel defaults and the wwnw default put above; when nothing was defaulted,
		// it writes nothing new.
		editor.commit();
	}

	/**
	 * Must run after findViews, since it dereferences every view found there.
	 */
	private void setListeners() {
		seekBar_static_color_rgb_ww_nw_rgb.setOnSeekBarChangeListener(this);
		seekBar_static_color_rgb_ww_nw_wwnw.setOnSeekBarChangeListener(this);
		ll_from_static_color_rgb_ww_nw_to_devicelist.setOnClickListener(this);
		iv_static_color_rgb_ww_nw_small_color_plate.setOnTouchListener(this);
		iv_static_color_rgb_ww_nw_big_color_plate.setOnTouchListener(this);
		bt_static_color_rgb_ww_nw_r.setOnClickListener(this);
		bt_static_color_rgb_ww_nw_g.setOnClickListener(this);
		bt_static_color_rgb_ww_nw_b.setOnClickListener(this);
		bt_static_color_rgb_ww_nw_ww.setOnClickListener(this);
		bt_static_color_rgb_ww_nw_nw.setOnClickListener(this);
		sceneSave.setOnClickListener(this);
	}

	/**
	 * The casts to BitmapDrawable require both plates to hold bitmap images; any other drawable
	 * type throws ClassCastException here.
	 */
	private void findViews(View view) {
		seekBar_static_color_rgb_ww_nw_rgb = (SeekBar) view.findViewById(R.id.seekBar_static_color_rgb_ww_nw_rgb);
		seekBar_static_color_rgb_ww_nw_wwnw = (SeekBar) view.findViewById(R.id.seekBar_static_color_rgb_ww_nw_wwnw);
		tv_static_color_rgb_ww_nw_rgb_seekbar_progress = (TextView) view
				.findViewById(R.id.tv_static_color_rgb_ww_nw_rgb_seekbar_progress);
		tv_static_color_rgb_ww_nw_wwnw_seekbar_progress = (TextView) view
				.findViewById(R.id.tv_static_color_rgb_ww_nw_wwnw_seekbar_progress);
		ll_from_static_color_rgb_ww_nw_to_devicelist = (LinearLayout) view
				.findViewById(R.id.ll_from_static_color_rgb_ww_nw_to_devicelist);
		iv_static_color_rgb_ww_nw_big_color_plate = (ImageView) view.findViewById(R.id.iv_static_color_rgb_ww_nw_big_color_plate);
		iv_static_color_rgb_ww_nw_small_color_plate = (ImageView) view.findViewById(R.id.iv_static_color_rgb_ww_nw_small_color_plate);
		iv_static_color_rgb_ww_nw_big_color_picker = (ImageView) view.findViewById(R.id.iv_static_color_rgb_ww_nw_big_color_picker);
		iv_static_color_rgb_ww_nw_small_color_picker = (ImageView) view.findViewById(R.id.iv_static_color_rgb_ww_nw_small_color_picker);
		ll_static_color_rgb_ww_nw_rgb = (LinearLayout) view.findViewById(R.id.ll_static_color_rgb_ww_nw_rgb);
		ll_static_color_rgb_ww_nw_wwnw = (LinearLayout) view.findViewById(R.id.ll_static_color_rgb_ww_nw_wwnw);
		bt_static_color_rgb_ww_nw_r = (Button) view.findViewById(R.id.bt_static_color_rgb_ww_nw_r);
		bt_static_color_rgb_ww_nw_g = (Button) view.findViewById(R.id.bt_static_color_rgb_ww_nw_g);
		bt_static_color_rgb_ww_nw_b = (Button) view.findViewById(R.id.bt_static_color_rgb_ww_nw_b);
		bt_static_color_rgb_ww_nw_ww = (Button) view.findViewById(R.id.bt_static_color_rgb_ww_nw_ww);
		bt_static_color_rgb_ww_nw_nw = (Button) view.findViewById(R.id.bt_static_color_rgb_ww_nw_nw);
		big_color_plate_bitmap = ((BitmapDrawable) iv_static_color_rgb_ww_nw_big_color_plate.getDrawable()).getBitmap();
		small_color_plate_bitmap = ((BitmapDrawable) iv_static_color_rgb_ww_nw_small_color_plate.getDrawable()).getBitmap();
		sceneSave = (ImageView)view.findViewById(R.id.sceneSave);
	}

	/**
	 * Called for both brightness bars, including the setProgress calls in callBackSeekbarProgress.
	 * It records that bar's percentage and then, except on the very first call, saves all five
	 * channel values and sends them with both brightness levels.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Both pickers are hidden because a brightness change leaves them no longer marking the
		// colour that is shown.
		iv_static_color_rgb_ww_nw_big_color_picker.setVisibility(View.INVISIBLE);
		iv_static_color_rgb_ww_nw_small_color_picker.setVisibility(View.INVISIBLE);
		SharedPreferences sp = context.getSharedPreferences("config_static_color_rgb_ww_nw_seekbar_progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		switch (seekBar.getId()) {
		case R.id.seekBar_static_color_rgb_ww_nw_rgb:
			// rgb调节部分
			tv_static_color_rgb_ww_nw_rgb_seekbar_progress.setText(progress + "%");
			editor.putString("static_color_rgb_ww_nw_rbg_seekbar_progress", String.valueOf(progress));

			break;

		case R.id.seekBar_static_color_rgb_ww_nw_wwnw:
			tv_static_color_rgb_ww_nw_wwnw_seekbar_progress.setText(progress + "%");
			editor.putString("static_color_rgb_ww_nw_wwnw_seekbar_progress", String.valueOf(progress));

			break;
		}
		// 取得按钮上的r，g，b，ww，nw值
		int r = Integer.parseInt(bt_static_color_rgb_ww_nw_r.getText().toString());
		int g = Integer.parseInt(bt_static_color_rgb_ww_nw_g.getText().toString());
		int b = Integer.parseInt(bt_static_color_rgb_ww_nw_b.getText().toString());
		int ww = Integer.parseInt(bt_static_color_rgb_ww_nw_ww.getText().toString());
		int nw = Integer.parseInt(bt_static_color_rgb_ww_nw_nw.getText().toString());
		if (!first) {
			editor.putString("bt_static_color_rgb_ww_nw_r", String.valueOf(r));
			editor.putString("bt_static_color_rgb_ww_nw_g", String.valueOf(g));
			editor.putString("bt_static_color_rgb_ww_nw_b", String.valueOf(b));
			editor.putString("bt_static_color_rgb_ww_nw_ww", String.valueOf(ww));
			editor.putString("bt_static_color_rgb_ww_nw_nw", String.valueOf(nw));
			// Percent to 0-255 with integer division: progress 95 gives 95*255/100 = 24225/100 =
			// 242, and progress 50 gives 127.
			int wholeBrigntness1 = seekBar_static_color_rgb_ww_nw_rgb.getProgress() * 255 / 100;
			int wholeBrigntness2 = seekBar_static_color_rgb_ww_nw_wwnw.getProgress() * 255 / 100;
			// isWifiRelayController comes from the base class and picks the receiver; the
			// arguments are r, g, b, ww, nw, RGB brightness, then white brightness.
			if(isWifiRelayController){
				subController.setStaticColor_1_5(r, g, b, ww, nw, wholeBrigntness1, wholeBrigntness2);
			}else{
				baseController.setStaticColor_1_5(r, g, b, ww, nw, wholeBrigntness1, wholeBrigntness2);
			}
		}
		// Cleared after the check so that only the first callback is suppressed; nothing in this
		// class sets it back to true.
		first = false;
		// Even on the first call, this commit stores the progress put in the switch.
		editor.commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * All five channel buttons open the same dialog, which loads every channel from preferences in
	 * show() rather than from the button that was clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sceneSave:
			// currentController comes from the base class and is passed to the save dialog as it
			// is.
			SaveDialog1 saveDialog1 = new SaveDialog1(context, R.style.dialog, currentController);
			saveDialog1.show();
			break;
		case R.id.ll_from_static_color_rgb_ww_nw_to_devicelist:
			// Finishing the host activity is how the back row leaves this screen.
			getActivity().finish();
			break;
		case R.id.bt_static_color_rgb_ww_nw_r:
			dialog.show();
			break;
		case R.id.bt_static_color_rgb_ww_nw_g:
			dialog.show();
			break;
		case R.id.bt_static_color_rgb_ww_nw_b:
			dialog.show();
			break;
		case R.id.bt_static_color_rgb_ww_nw_ww:
			dialog.show();
			break;
		case R.id.bt_static_color_rgb_ww_nw_nw:
			dialog.show();
			break;
		}

	}

	/**
	 * Handles drags on both plates, and only ACTION_DOWN and ACTION_MOVE do any work. Returning
	 * true for every event consumes the gesture, so the plate keeps receiving the moves that
	 * follow the down.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int acitonType = event.getAction();
		int width;// 指示器宽度
		int height;// 指示器高度
		int left;// 指示器左边的位置
		int right;// 指示器右边的位置
		int top;// 指示器上面位置
		int bottom;// 指示器下边位置
		int lastX, lastY, getY, cha, screenWidth;
		int smallPixel;// 白光的颜色
		int ww;
		int nw;
		int bigPixel;
		switch (v.getId()) {
		case R.id.iv_static_color_rgb_ww_nw_big_color_plate:// 用于选取rgb彩色
			// 手指点击屏幕，手指移动在屏幕上
			if (acitonType == MotionEvent.ACTION_DOWN || acitonType == MotionEvent.ACTION_MOVE) {
				// 显示出彩色指示器并设置指示器的位置
				iv_static_color_rgb_ww_nw_big_color_picker.setVisibility(View.VISIBLE);
				iv_static_color_rgb_ww_nw_small_color_picker.setVisibility(View.INVISIBLE);
				// 点击的位置
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				getY = (int) event.getY();
				// cha is raw Y minus view-local Y, which is the plate's top edge in screen
				// coordinates; subtracting it turns a screen Y into a plate Y. For example, raw Y
				// 900 with getY 300 gives cha 600.
				cha = lastY - getY;
				// 因为拖动的时候，指示器的位置左上角的位置而是应该用点的位置（点的位置指的是指示器中心点位)所以我们应该设置指示器的左上位置才行
				width = iv_static_color_rgb_ww_nw_big_color_picker.getWidth();
				height = iv_static_color_rgb_ww_nw_big_color_picker.getHeight();
				// The touch is used only when it lies inside the plate and the picker fits to its
				// left and above it; raw X is compared directly with the plate width, so it serves
				// as the plate X.
				if (lastX > width && lastX < iv_static_color_rgb_ww_nw_big_color_plate.getWidth() && lastY > height + cha
						&& lastY < iv_static_color_rgb_ww_nw_big_color_plate.getHeight() + cha) {
					// The picker is laid out with its bottom-right corner on the touch point,
					// which is why the check above needs X greater than the picker width and Y
					// greater than its height plus cha.
					left = lastX - iv_static_color_rgb_ww_nw_big_color_picker.getWidth();
					right = lastX;
					top = lastY - iv_static_color_rgb_ww_nw_big_color_picker.getHeight() - cha;
					bottom = lastY - cha;
					// 我们可以通过layout方法来把图标放在我们手指接触的位置(根据坐标来取得颜色探测器的位置)
					iv_static_color_rgb_ww_nw_big_color_picker.layout(left, top, right, bottom);// 指示器
																								// 的位置
					// 取得当前手指触摸的那个点的颜色值(要先拉伸)
					int bitmapPosX = (int) (lastX * 1.0 / iv_static_color_rgb_ww_nw_big_color_plate.getWidth()
							* big_color_plate_bitmap.getWidth());
					// Plate coordinates are scaled to bitmap coordinates because the view may draw
					// the bitmap at another size: on a plate 1080 px wide holding a 540 px bitmap,
					// X 540 maps to 540/1080*540 = 270. The bounds check keeps both results below
					// the bitmap's width and height.
					int bitmapPosY = (int) ((lastY - cha) * 1.0 / iv_static_color_rgb_ww_nw_big_color_plate.getHeight()
							* big_color_plate_bitmap.getHeight());
					Log.d("Touch Debug", bitmapPosX + ":" + big_color_plate_bitmap.getWidth() + "");
					bigPixel = big_color_plate_bitmap.getPixel(bitmapPosX, bitmapPosY);
					
					// 设置RGB值
					bt_static_color_rgb_ww_nw_r.setText(String.valueOf(Color.red(bigPixel)));
					bt_static_color_rgb_ww_nw_g.setText(String.valueOf(Color.green(bigPixel)));
					bt_static_color_rgb_ww_nw_b.setText(String.valueOf(Color.blue(bigPixel)));
					// The buttons and swatch take the pixel's channels before saving, so the saved
					// strings match the values sent below.
					ll_static_color_rgb_ww_nw_rgb.setBackgroundColor(bigPixel);
					// 取得ww和nw的强度
					ww = Integer.parseInt(bt_static_color_rgb_ww_nw_ww.getText().toString());
					nw = Integer.parseInt(bt_static_color_rgb_ww_nw_nw.getText().toString());

					// 保存rgb的数值到sp里面
					SharedPreferences sp = context.getSharedPreferences("config_static_color_rgb_ww_nw_seekbar_progress",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
						editor.putString("bt_static_color_rgb_ww_nw_r", bt_static_color_rgb_ww_nw_r.getText().toString());
						editor.putString("bt_static_color_rgb_ww_nw_g", bt_static_color_rgb_ww_nw_g.getText().toString());
						editor.putString("bt_static_color_rgb_ww_nw_b", bt_static_color_rgb_ww_nw_b.getText().toString());
					// Only r, g and b are saved here; ww and nw are read from their buttons and
					// sent unchanged.
					editor.commit();	
					int wholeBrigntness1 = seekBar_static_color_rgb_ww_nw_rgb.getProgress() * 255 / 100;
					int wholeBrigntness2 = seekBar_static_color_rgb_ww_nw_wwnw.getProgress() * 255 / 100;
					if(isWifiRelayController){
						subController.setStaticColor_1_5(Color.red(bigPixel), Color.green(bigPixel),
								Color.blue(bigPixel), ww, nw, wholeBrigntness1, wholeBrigntness2);
					}else{
						baseController.setStaticColor_1_5(Color.red(bigPixel), Color.green(bigPixel),
								Color.blue(bigPixel), ww, nw, wholeBrigntness1, wholeBrigntness2);
					}
					
				}
			}
			break;
		// Maps the horizontal position to a ww/nw split that always sums to 255.
		case R.id.iv_static_color_rgb_ww_nw_small_color_plate:// 用于选取rgb白光和暖白光
			// 手指点击在屏幕上，手指移动在屏幕上
			if (acitonType == MotionEvent.ACTION_DOWN || acitonType == MotionEvent.ACTION_MOVE) {
				// 显示出白光和暖白光指示器并设置指示器的位置
				iv_static_color_rgb_ww_nw_small_color_picker.setVisibility(View.VISIBLE);
				iv_static_color_rgb_ww_nw_big_color_picker.setVisibility(View.INVISIBLE);
				// 点击的位置
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				getY = (int) event.getY();
				// 手机屏幕的宽度
				screenWidth = DisplayUtil.getScreenWidth(context);
				// Integer math on the raw X: with a width of 1080, X 270 gives nw = 68850/1080 =
				// 63 and ww = 192, and X 0 gives nw 0 and ww 255.
				nw = 255 * lastX / screenWidth;// 暖白光强度
				ww = 255 - nw;// 白光强度
				// The buttons change before the bounds check below, so a touch outside it still
				// updates their text, but nothing is saved or sent for that touch.
				bt_static_color_rgb_ww_nw_ww.setText(String.valueOf(ww));
				bt_static_color_rgb_ww_nw_nw.setText(String.valueOf(nw));

				cha = lastY - getY;
				// 因为拖动的时候，指示器的位置左上角的位置而是应该用点的位置（点的位置指的是指示器中心点位)所以我们应该设置指示器的左上位置才行
				width = iv_static_color_rgb_ww_nw_small_color_picker.getWidth();
				height = iv_static_color_rgb_ww_nw_small_color_picker.getHeight();
				if (lastX > width && lastX < iv_static_color_rgb_ww_nw_small_color_plate.getWidth() && lastY > height + cha
						&& lastY < iv_static_color_rgb_ww_nw_small_color_plate.getHeight() + cha) {
					left = lastX - iv_static_color_rgb_ww_nw_small_color_picker.getWidth();
					right = lastX;
					top = lastY - iv_static_color_rgb_ww_nw_small_color_picker.getHeight() - cha;
					bottom = lastY - cha;
					// 我们可以通过layout方法来把图标放在我们手指接触的位置(根据坐标来取得颜色探测器的位置)
					iv_static_color_rgb_ww_nw_small_color_picker.layout(left, top, right, bottom);// 指示器
																									// 的位置
					// 取得当前手指触摸的那个点的像素值
					smallPixel = small_color_plate_bitmap.getPixel(lastX, lastY - cha);
					// The mixed-white swatch is computed from the new ww and nw, not from the
					// touched pixel.
					int[] rgb = ColorUtils.pRbg(ww, nw);
					ll_static_color_rgb_ww_nw_wwnw.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));

					// 取得rgb力度值
					int r = Integer.parseInt(bt_static_color_rgb_ww_nw_r.getText().toString());
					int g = Integer.parseInt(bt_static_color_rgb_ww_nw_g.getText().toString());
					int b = Integer.parseInt(bt_static_color_rgb_ww_nw_b.getText().toString());

					// 保存ww和nw数值到sp里面
					SharedPreferences sp = context.getSharedPreferences("config_static_color_rgb_ww_nw_seekbar_progress",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
						editor.putString("bt_static_color_rgb_ww_nw_ww", bt_static_color_rgb_ww_nw_ww.getText().toString());
						editor.putString("bt_static_color_rgb_ww_nw_nw", bt_static_color_rgb_ww_nw_nw.getText().toString());
						editor.commit();
					int wholeBrigntness1 = seekBar_static_color_rgb_ww_nw_rgb.getProgress() * 255 / 100;
					int wholeBrigntness2 = seekBar_static_color_rgb_ww_nw_wwnw.getProgress() * 255 / 100;
					if(isWifiRelayController){
						subController.setStaticColor_1_5(r, g, b, ww, nw,
								wholeBrigntness1, wholeBrigntness2);
					}else{
					baseController.setStaticColor_1_5(r, g, b, ww, nw,
							wholeBrigntness1, wholeBrigntness2);
					}
				}
			}
			break;
		}
		return true;
	}
	
	
	/**
	 * Non-static inner dialog with one seek bar per channel; it writes straight into the
	 * fragment's buttons, preferences file and controller, so it shares that state with the touch
	 * and brightness paths.
	 */
	public class RgbwwwnwDialog extends Dialog implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
		
		private View cancel;
		private SeekBar sbRed,sbGreen,sbBlue,sbWw,sbNw;
		/**
		 * Greater than zero while the bars hold the values set by show(); onProgressChanged
		 * ignores changes in that state until onStartTrackingTouch clears it.
		 */
		private int firstShowDialog = 0;

		public RgbwwwnwDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.static_color_rgb_ww_nw_dialog);
			cancel = findViewById(R.id.tv_static_color_cancel);
			sbRed = (SeekBar) findViewById(R.id.sb_rgbwwnw_r);
			sbGreen = (SeekBar) findViewById(R.id.sb_rgbwwnw_g);
			sbBlue = (SeekBar) findViewById(R.id.sb_rgbwwnw_b);
			sbWw = (SeekBar) findViewById(R.id.sb_rgbwwnw_ww);
			sbNw = (SeekBar) findViewById(R.id.sb_rgbwwnw_nw);
			cancel.setOnClickListener(this);
			sbRed.setOnSeekBarChangeListener(this);
			sbGreen.setOnSeekBarChangeListener(this);
			sbBlue.setOnSeekBarChangeListener(this);
			sbWw.setOnSeekBarChangeListener(this);
			sbNw.setOnSeekBarChangeListener(this);
		}
		
		@Override
		public void show() {
			// Set before the setProgress calls below, whose callbacks would otherwise write every
			// channel back and send it again.
			firstShowDialog = 1;
			SharedPreferences sp = context.getSharedPreferences("config_static_color_rgb_ww_nw_seekbar_progress",
					Context.MODE_PRIVATE);
			String r = sp.getString("bt_static_color_rgb_ww_nw_r", "");
			String g = sp.getString("bt_static_color_rgb_ww_nw_g", "");
			String b = sp.getString("bt_static_color_rgb_ww_nw_b", "");
			String w = sp.getString("bt_static_color_rgb_ww_nw_ww", "");
			String n = sp.getString("bt_static_color_rgb_ww_nw_nw", "");
			// A channel with no stored string keeps its bar's last progress. Stored 0-255 values
			// become percentages: 128 gives (int)(128/255.0*100) = 50, and onProgressChanged maps
			// 50 back to 50*255/100 = 127, so a round trip can shift a value by one.
			if(sbRed != null && r !=null && r.length()>0)
				sbRed.setProgress((int)(Integer.parseInt(r)/255.0f*100));
			if(sbGreen != null && g !=null && g.length()>0)
				sbGreen.setProgress((int)(Integer.parseInt(g)/255.0f*100));
			if(sbBlue != null && b !=null && b.length()>0)
				sbBlue.setProgress((int)(Integer.parseInt(b)/255.0f*100));
			if(sbWw != null && w !=null && w.length()>0)
				sbWw.setProgress((int)(Integer.parseInt(w)/255.0f*100));
			if(sbNw != null && n !=null && n.length()>0)
				sbNw.setProgress((int)(Integer.parseInt(n)/255.0f*100));
			
			super.show();
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_static_color_cancel:
				dismiss();
				break;
			}
		}
		
		/**
		 * Acts only on changes made after the user first touches a dialog bar. It converts the
		 * percentage to 0-255, updates that channel's button and saved value, repaints both
		 * swatches from all five buttons and sends the full command.
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// 对话框刚显示时由show()设置进度引起的回调不处理
			if(firstShowDialog>0)
				return;
			SharedPreferences sp = context.getSharedPreferences("config_static_color_rgb_ww_nw_seekbar_progress",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			switch (seekBar.getId()) {
				case R.id.sb_rgbwwnw_r:
					// Example: progress 100 gives 255, and progress 40 gives 40*255/100 = 102.
					bt_static_color_rgb_ww_nw_r.setText(String.valueOf(progress*255/100));
					editor.putString("bt_static_color_rgb_ww_nw_r", bt_static_color_rgb_ww_nw_r.getText().toString());
					break;
				case R.id.sb_rgbwwnw_g:
					bt_static_color_rgb_ww_nw_g.setText(String.valueOf(progress*255/100));
					editor.putString("bt_static_color_rgb_ww_nw_g", bt_static_color_rgb_ww_nw_g.getText().toString());
					break;
				case R.id.sb_rgbwwnw_b:
					bt_static_color_rgb_ww_nw_b.setText(String.valueOf(progress*255/100));
					editor.putString("bt_static_color_rgb_ww_nw_b", bt_static_color_rgb_ww_nw_b.getText().toString());
					break;
				case R.id.sb_rgbwwnw_ww:
					bt_static_color_rgb_ww_nw_ww.setText(String.valueOf(progress*255/100));
					editor.putString("bt_static_color_rgb_ww_nw_ww", bt_static_color_rgb_ww_nw_ww.getText().toString());
					break;
				case R.id.sb_rgbwwnw_nw:
					bt_static_color_rgb_ww_nw_nw.setText(String.valueOf(progress*255/100));
					editor.putString("bt_static_color_rgb_ww_nw_nw", bt_static_color_rgb_ww_nw_nw.getText().toString());
					break;
			}
			editor.commit();
			// 取得按钮上的r，g，b，ww，nw值
			int r = Integer.parseInt(bt_static_color_rgb_ww_nw_r.getText().toString());
			int g = Integer.parseInt(bt_static_color_rgb_ww_nw_g.getText().toString());
			int b = Integer.parseInt(bt_static_color_rgb_ww_nw_b.getText().toString());
			int ww = Integer.parseInt(bt_static_color_rgb_ww_nw_ww.getText().toString());
			int nw = Integer.parseInt(bt_static_color_rgb_ww_nw_nw.getText().toString());

			// Both swatches are repainted because the changed bar may be any of the five channels.
			ll_static_color_rgb_ww_nw_rgb.setBackgroundColor(Color.rgb(r, g, b));
			// 设置白光和暖白光混光后的颜色
			int[] rgb = ColorUtils.pRbg(ww, nw);
			ll_static_color_rgb_ww_nw_wwnw.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
			
			// Brightness still comes from the fragment's two bars, so the dialog changes only the
			// colour channels.
			int wholeBrigntness1 = seekBar_static_color_rgb_ww_nw_rgb.getProgress() * 255 / 100;
			int wholeBrigntness2 = seekBar_static_color_rgb_ww_nw_wwnw.getProgress() * 255 / 100;
			if(isWifiRelayController){
				subController.setStaticColor_1_5(r, g, b, ww, nw, wholeBrigntness1, wholeBrigntness2);
			}else{
				baseController.setStaticColor_1_5(r, g, b, ww, nw, wholeBrigntness1, wholeBrigntness2);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Touching any bar ends the setup done by show(), so progress changes after this point
			// are handled.
			firstShowDialog = 0;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

}

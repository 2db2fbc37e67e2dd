/*
 * Lets the user pick ww and nw levels (0 to 255) and an overall brightness, and sends each change
 * to subController or baseController through setStaticColor_1_5. The two buttons' text holds the
 * shared state: the brightness seek bar, the touchable color plate and the WWnwDialog seek bars
 * all write ww and nw there and read them back before sending. Every value is also stored as a
 * string in one SharedPreferences file, so callBackSeekbarProgress can restore it when the view is
 * rebuilt. onCreateView must attach the listeners before that restore, because the restore drives
 * the brightness seek bar through onProgressChanged.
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

import com.soldanix.halo.dialog.SaveDialog1;
import com.soldanix.halo.fragment.utils.Utils;
import com.soldanix.halo.utils.ColorUtils;
import com.soldanix.halo.utils.DisplayUtil;

@SuppressLint("ValidFragment")
public class StaticColorWwNwFragment extends StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnTouchListener {
	private SeekBar seekBar_static_color_ww_nw;
	private TextView tv_static_color_ww_nw_seekbar_progress;
	private LinearLayout ll_from_static_color_ww_nw_to_devicelist;
	private ImageView iv_static_color_ww_nw_color_picker;

	private RelativeLayout rl_static_color_ww_nw_wwnw;
	private ImageView sceneSave;

	/**
	 * Stays true until the first onProgressChanged call ends. That call only stores the progress
	 * and skips storing ww/nw and sending to the controller, so the throwaway first value set
	 * during restore is never sent.
	 */
	private boolean first = true;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(com.soldanix.halo.R.layout.static_color_ww_nw_fragment, null);
		context = getActivity();
		// Built once per view and shared by the ww and nw buttons; it reloads its starting values
		// from preferences each time it is shown.
		dialog = new WWnwDialog(context, com.soldanix.halo.R.style.commondialogtheme);
		findViews(view);
		Utils.setStaticColorViewHeight(context, iv_static_color_ww_nw_color_plate);
		setListeners();
		// Runs after setListeners so the restored progress reaches onProgressChanged. It also
		// fills both buttons, which the parsing below needs.
		callBackSeekbarProgress();
		
		// Colors the preview from the restored ww and nw, e.g. the defaults 15 and 15 on a first
		// run.
		int ww = Integer.parseInt(bt_static_color_ww_nw_ww.getText().toString());
		int nw = Integer.parseInt(bt_static_color_ww_nw_nw.getText().toString());
		int[] rgb = ColorUtils.pRbg(ww, nw);
		rl_static_color_ww_nw_wwnw.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
		return view;
	}

	/**
	 * 恢复上次保存的亮度进度和ww/nw值
	 */
	public void callBackSeekbarProgress() {
		SharedPreferences sp = context.getSharedPreferences("config_static_color_ww_nw_seekbar_progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// An empty stored progress marks a first run, and the same test decides whether ww and nw
		// are restored or set to the default 15.
		String static_color_ww_nw_seekbar_progress = sp.getString("static_color_ww_nw_seekbar_progress", "");
		String ww = sp.getString("bt_static_color_ww_nw_ww", "");
		if (!TextUtils.isEmpty(static_color_ww_nw_seekbar_progress)) {
			bt_static_color_ww_nw_ww.setText(ww);
		} else {
			int progress = 15;
			bt_static_color_ww_nw_ww.setText("15");
			editor.putString("bt_static_color_ww_nw_ww", String.valueOf(progress));
		}
		String nw = sp.getString("bt_static_color_ww_nw_nw", "");
		if (!TextUtils.isEmpty(static_color_ww_nw_seekbar_progress)) {
			bt_static_color_ww_nw_nw.setText(nw);
		} else {
			int progress = 15;
			bt_static_color_ww_nw_nw.setText("15");
			editor.putString("bt_static_color_ww_nw_nw", String.valueOf(progress));
		}
		if (!TextUtils.isEmpty(static_color_ww_nw_seekbar_progress)) {
			tv_static_color_ww_nw_seekbar_progress.setText(static_color_ww_nw_seekbar_progress);
			// SeekBar only notifies the listener when the value changes. The first notification is
			// swallowed by the first flag, so the saved value is set second to reach the
			// controller. If the saved value is 5, 4 is set first instead, so the saved value is
			// still a change.
			int savedProgress = Integer.parseInt(static_color_ww_nw_seekbar_progress);
			seekBar_static_color_ww_nw.setProgress(savedProgress == 5 ? 4 : 5);// 先设为5 再设置之前保存的进度
			seekBar_static_color_ww_nw.setProgress(savedProgress);
		} else {
			// The label shows progress plus 5, so progress 90 is written as 95%.
			tv_static_color_ww_nw_seekbar_progress.setText("95%");
			seekBar_static_color_ww_nw.setProgress(90);
			editor.putString("static_color_ww_nw_seekbar_progress", String.valueOf(90));
		}
		// Commits only this editor's defaults; onProgressChanged commits its own edits separately.
		editor.commit();
	}

	private void setListeners() {
		seekBar_static_color_ww_nw.setOnSeekBarChangeListener(this);
		ll_from_static_color_ww_nw_to_devicelist.setOnClickListener(this);
		sceneSave.setOnClickListener(this);
		bt_static_color_ww_nw_ww.setOnClickListener(this);
		bt_static_color_ww_nw_nw.setOnClickListener(this);
		iv_static_color_ww_nw_color_plate.setOnTouchListener(this);

	}

	private Bitmap color_plate_bitmap;
	private ImageView iv_static_color_ww_nw_color_plate;
	private Context context;
	private Button bt_static_color_ww_nw_ww;
	private Button bt_static_color_ww_nw_nw;

	private void findViews(View view) {
		seekBar_static_color_ww_nw = (SeekBar) view.findViewById(com.soldanix.halo.R.id.seekBar_static_color_ww_nw);
		tv_static_color_ww_nw_seekbar_progress = (TextView) view.findViewById(com.soldanix.halo.R.id.tv_static_color_ww_nw_seekbar_progress);
		ll_from_static_color_ww_nw_to_devicelist = (LinearLayout) view.findViewById(com.soldanix.halo.R.id.ll_from_static_color_ww_nw_to_devicelist);
		rl_static_color_ww_nw_wwnw = (RelativeLayout) view.findViewById(com.soldanix.halo.R.id.rl_static_color_ww_nw_wwnw);
		sceneSave = (ImageView) view.findViewById(com.soldanix.halo.R.id.sceneSave);
		bt_static_color_ww_nw_ww = (Button) view.findViewById(com.soldanix.halo.R.id.bt_static_color_ww_nw_ww);
		bt_static_color_ww_nw_nw = (Button) view.findViewById(com.soldanix.halo.R.id.bt_static_color_ww_nw_nw);
		iv_static_color_ww_nw_color_plate = (ImageView) view.findViewById(com.soldanix.halo.R.id.iv_static_color_ww_nw_color_plate);
		iv_static_color_ww_nw_color_picker = (ImageView) view.findViewById(com.soldanix.halo.R.id.iv_static_color_ww_nw_color_picker);
		// The cast needs the plate's drawable to be a BitmapDrawable. The bitmap is kept for
		// sampling colors in onTouch.
		color_plate_bitmap = ((BitmapDrawable) iv_static_color_ww_nw_color_plate.getDrawable()).getBitmap();

	}

	public StaticColorWwNwFragment(int controllerIndex, int subControllerIndex) {
		super(controllerIndex, subControllerIndex);
		
	}

	/**
	 * Shows the brightness as progress + 5 percent and stores the raw progress. On every call but
	 * the first, it also stores the button values and sends ww, nw and the brightness scaled to
	 * 0–255, e.g. progress 90 gives 95 * 255 / 100 = 242.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Hides the picker marker; only a touch on the plate shows it again.
		iv_static_color_ww_nw_color_picker.setVisibility(View.INVISIBLE);

		tv_static_color_ww_nw_seekbar_progress.setText((progress + 5) + "%");
		SharedPreferences sp = context.getSharedPreferences("config_static_color_ww_nw_seekbar_progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// 保存进度条的进度
		editor.putString("static_color_ww_nw_seekbar_progress", String.valueOf(progress));
		int ww = Integer.parseInt(bt_static_color_ww_nw_ww.getText().toString());
		int nw = Integer.parseInt(bt_static_color_ww_nw_nw.getText().toString());
		if (!first) {
			editor.putString("bt_static_color_ww_nw_ww", String.valueOf(ww));
			editor.putString("bt_static_color_ww_nw_nw", String.valueOf(nw));
			int wholeBrigntness = ((seekBar.getProgress() + 5) * 255) / 100;
			if (isWifiRelayController) {
				subController.setStaticColor_1_5(ww, nw, 0, 0, 0, wholeBrigntness, 0);
			} else
				baseController.setStaticColor_1_5(ww, nw, 0, 0, 0, wholeBrigntness, 0);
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

	private WWnwDialog dialog;

	/**
	 * Both the ww and nw buttons open the same dialog, which holds seek bars for both values. The
	 * device-list link ends the hosting activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.soldanix.halo.R.id.sceneSave:
			SaveDialog1 saveDialog1 = new SaveDialog1(context, com.soldanix.halo.R.style.dialog, currentController);
			saveDialog1.show();
			break;
		case com.soldanix.halo.R.id.ll_from_static_color_ww_nw_to_devicelist:
			getActivity().finish();
			break;
		case com.soldanix.halo.R.id.bt_static_color_ww_nw_ww:
			dialog.show();
			break;
		case com.soldanix.halo.R.id.bt_static_color_ww_nw_nw:
			dialog.show();
			break;
		}
	}

	/**
	 * While the finger is down or moving on the plate, the horizontal position sets ww and nw. If
	 * the picker fits at the touch point, the marker moves there, the plate pixel under it colors
	 * the preview, and the values are sent.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int acitonType = event.getAction();
		switch (v.getId()) {
		case com.soldanix.halo.R.id.iv_static_color_ww_nw_color_plate:
			if (acitonType == MotionEvent.ACTION_DOWN || acitonType == MotionEvent.ACTION_MOVE) {
				iv_static_color_ww_nw_color_picker.setVisibility(View.VISIBLE);
				int lastX = (int) event.getRawX();
				int lastY = (int) event.getRawY();
				int ww = 0;
				int nw = 0;
				int screenWidth = DisplayUtil.getScreenWidth(context);

				// ww and nw always add up to 255 and follow the raw screen x. On a 1080-wide
				// screen, x 540 gives nw 127 and ww 128.
				nw = lastX * 255 / screenWidth;
				ww = 255 - nw;
				bt_static_color_ww_nw_ww.setText(String.valueOf(ww));
				bt_static_color_ww_nw_nw.setText(String.valueOf(nw));
				// The values are stored before the bounds test below, so a touch outside it still
				// updates the buttons and preferences but sends nothing.
				SharedPreferences sp = context.getSharedPreferences("config_static_color_ww_nw_seekbar_progress", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("bt_static_color_ww_nw_ww", String.valueOf(ww));
				editor.putString("bt_static_color_ww_nw_nw", String.valueOf(nw));
				editor.commit();
				int getY = (int) event.getY();
				// cha is the plate's top offset on screen (raw y minus view-local y). It turns raw
				// y back into plate coordinates.
				int cha = lastY - getY;
				// Moves and samples only when the picker fits wholly above and to the left of the
				// touch point, inside the plate.
				if (lastX > iv_static_color_ww_nw_color_picker.getWidth()
						&& lastX < iv_static_color_ww_nw_color_plate.getWidth()
						&& lastY > iv_static_color_ww_nw_color_picker.getHeight() + cha
						&& lastY < iv_static_color_ww_nw_color_plate.getHeight() + cha) {
					// Places the picker so its bottom-right corner sits at the touch point.
					iv_static_color_ww_nw_color_picker.layout(lastX - iv_static_color_ww_nw_color_picker.getWidth(), lastY
							- iv_static_color_ww_nw_color_picker.getHeight() - cha, lastX, lastY - cha);

					// Scales plate coordinates to bitmap pixels. x 540 on a 1080-wide plate over a
					// 600-wide bitmap samples column 300.
					int bitmapPosX = (int) (lastX * 1.0 / iv_static_color_ww_nw_color_plate.getWidth() * color_plate_bitmap
							.getWidth());

					int bitmapPosY = (int) ((lastY - cha) * 1.0 / iv_static_color_ww_nw_color_plate.getHeight() * color_plate_bitmap
							.getHeight());
					Log.d("Touch Debug", bitmapPosX + ":" + color_plate_bitmap.getWidth());
					int pixel = color_plate_bitmap.getPixel(bitmapPosX, bitmapPosY);
					Log.d("ttttt", ("pixel=" + pixel));
					int wholeBrigntness = ((seekBar_static_color_ww_nw.getProgress() + 5) * 255) / 100;
					// Here the preview shows the sampled plate pixel, while the dialog and
					// onCreateView use the ColorUtils.pRbg color.
					rl_static_color_ww_nw_wwnw.setBackgroundColor(pixel);
					if (isWifiRelayController) {
						subController.setStaticColor_1_5(ww, nw, 0, 0, 0, wholeBrigntness, 0);
					} else
						baseController.setStaticColor_1_5(ww, nw, 0, 0, 0, wholeBrigntness, 0);
				}
			}
			break;
		}
		// Always consumes the event, so the plate keeps receiving ACTION_MOVE after ACTION_DOWN.
		return true;
	}

	/**
	 * Dialog with two 0–100 seek bars for ww and nw. It writes through the outer fragment's
	 * buttons, preferences and controllers.
	 */
	public class WWnwDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

		private SeekBar sbWW;
		private SeekBar sbNW;

		private View cancel;

		public WWnwDialog(Context context, int theme) {
			super(context, theme);
			setContentView(com.soldanix.halo.R.layout.static_color_ww_nw_dialog);
			cancel = findViewById(com.soldanix.halo.R.id.tv_static_color_cancel);
			sbWW = (SeekBar) findViewById(com.soldanix.halo.R.id.sb_wwnw_ww);
			sbNW = (SeekBar) findViewById(com.soldanix.halo.R.id.sb_wwnw_nw);

			cancel.setOnClickListener(this);
			sbWW.setOnSeekBarChangeListener(this);
			sbNW.setOnSeekBarChangeListener(this);
		}

		/**
		 * Loads the stored ww and nw into the seek bars scaled to 0–100, so 128 becomes 50.
		 * firstShowDialog is raised first so onProgressChanged ignores these programmatic changes.
		 */
		@Override
		public void show() {
			firstShowDialog = 1;
			SharedPreferences sp = context.getSharedPreferences("config_static_color_ww_nw_seekbar_progress", Context.MODE_PRIVATE);
			String ww = sp.getString("bt_static_color_ww_nw_ww", "");
			String nw = sp.getString("bt_static_color_ww_nw_nw", "");
			if (sbWW != null && ww != null && ww.length() > 0)
				sbWW.setProgress((int) ((Integer.parseInt(ww) / 255.0f) * 100));
			if (sbNW != null && nw != null && nw.length() > 0)
				sbNW.setProgress((int) ((Integer.parseInt(nw) / 255.0f) * 100));
			super.show();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.soldanix.halo.R.id.tv_static_color_cancel:
				dismiss();
				break;

			default:
				break;
			}

		}

		/**
		 * Ignored until the user touches a seek bar. After that it maps progress back to 0–255 (50
		 * becomes 127), stores it, repaints the preview from ColorUtils.pRbg and sends both values
		 * with the fragment's current brightness.
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (firstShowDialog > 0)
				return;
			// 获取shareReference对象
			SharedPreferences sp = context.getSharedPreferences("config_static_color_ww_nw_seekbar_progress", Context.MODE_PRIVATE);
			// 获取编辑器
			SharedPreferences.Editor editor = sp.edit();
			switch (seekBar.getId()) {
			case com.soldanix.halo.R.id.sb_wwnw_ww:
				bt_static_color_ww_nw_ww.setText(String.valueOf(progress * 255 / 100));
				editor.putString("bt_static_color_ww_nw_ww", bt_static_color_ww_nw_ww.getText().toString());
				break;
			case com.soldanix.halo.R.id.sb_wwnw_nw:
				bt_static_color_ww_nw_nw.setText(String.valueOf(progress * 255 / 100));
				editor.putString("bt_static_color_ww_nw_nw", bt_static_color_ww_nw_nw.getText().toString());
				break;
			default:
				break;
			}
			editor.commit();
			// Reads both buttons, so the value not being dragged is sent unchanged.
			int ww = Integer.parseInt(bt_static_color_ww_nw_ww.getText().toString());
			int nw = Integer.parseInt(bt_static_color_ww_nw_nw.getText().toString());
			int[] rgb = ColorUtils.pRbg(ww, nw);
			rl_static_color_ww_nw_wwnw.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));

			int wholeBrigntness = ((seekBar_static_color_ww_nw.getProgress() + 5) * 255) / 100;
			if (isWifiRelayController) {
				subController.setStaticColor_1_5(ww, nw, 0, 0, 0, wholeBrigntness, 0);
			} else
				baseController.setStaticColor_1_5(ww, nw, 0, 0, 0, wholeBrigntness, 0);
		}

		/**
		 * Nonzero while show is filling the seek bars; onStartTrackingTouch clears it.
		 */
		private int firstShowDialog = 0;

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// The first user touch re-enables onProgressChanged for the rest of this showing.
			firstShowDialog = 0;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

}

/*
 * Lets the user set one dim level for a controller, either with a seek bar or by touching a colour
 * plate image whose pixel brightness becomes the level. Both paths end in setStaticColor_1_5, with
 * the level as a 0-255 value in the first argument and zeros in the rest. The level goes through
 * subController when isWifiRelayController is set and through baseController otherwise. Seek bar
 * progress (0-99, shown as 1-100%) is saved to shared preferences on every change and restored
 * when the view is created. The settingFromPlate flag links the two paths: while the plate drives
 * the seek bar, onProgressChanged only saves and relabels.
 */
package com.soldanix.halo.fragment.staticcolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.dialog.SaveDialog1;
import com.soldanix.halo.fragment.utils.Utils;

/**
 * ClassName: StaticColorDimFragment <br/>
 * Description: static color dim
 */
@SuppressLint({ "ValidFragment", "ClickableViewAccessibility" })
public class StaticColorDimFragment extends StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnTouchListener {

	private Context context;

	private SeekBar seekBar_static_color_dim;
	private TextView tv_static_color_dim_seekbar_progress;
	private LinearLayout ll_from_static_color_dim_to_devicelist;

	private ImageView sceneSave;
	
	private ImageView iv_static_color_dim_color_plate;
	private Bitmap color_plate_bitmap;
	private ImageView iv_static_color_dim_color_picker;
	// True only around the seek bar update made from the plate, so onProgressChanged leaves the
	// picker marker visible and does not send its own level.
	private boolean settingFromPlate;
	
	/**
	 * Description: static color dim
	 * @param controllerIndex 
	 * @param subControllerIndex
	 */
	public StaticColorDimFragment(int controllerIndex, int subControllerIndex) {
		super(controllerIndex, subControllerIndex);
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.static_color_dim_fragment, null);
		context = getActivity();
		findViews(view);
		Utils.setStaticColorViewHeight(context, iv_static_color_dim_color_plate);
		// Listeners are attached before the stored progress is restored, so restoring a value that
		// differs from the bar's current one runs onProgressChanged and sends that level.
		setListeners();
		callBackSeekbarProgress();
		return view;
	}
	
	/**
	 * Description: callback seekbar's progress
	 */
	public void callBackSeekbarProgress() {
		/* call back the last seekbar progress */
		String static_color_dim_seekbar_progress = context.getSharedPreferences("config_static_color_dim_seekbar_progress", Context.MODE_PRIVATE).
				getString("static_color_dim_seekbar_progress", "");
		// Progress is stored as a string; when nothing is stored, the default is progress 94,
		// shown as 95%.
		if(!TextUtils.isEmpty(static_color_dim_seekbar_progress)) {
			tv_static_color_dim_seekbar_progress.setText(""+(Integer.parseInt(static_color_dim_seekbar_progress)+1) + "%");
			seekBar_static_color_dim.setProgress(Integer.parseInt(static_color_dim_seekbar_progress));
		} else {
			tv_static_color_dim_seekbar_progress.setText("95%");
			seekBar_static_color_dim.setProgress(94);
		}
	}
	
	/**
	 * Description: set listeners
	 */
	private void setListeners() {
		seekBar_static_color_dim.setOnSeekBarChangeListener(this);
		ll_from_static_color_dim_to_devicelist.setOnClickListener(this);
		iv_static_color_dim_color_plate.setOnTouchListener(this);
		sceneSave.setOnClickListener(this);
	}

	/**
	 * Description: find view by id
	 * @param view
	 */
	private void findViews(View view) {
		seekBar_static_color_dim = (SeekBar) view.findViewById(R.id.seekBar_static_color_dim);
		tv_static_color_dim_seekbar_progress = (TextView) view.findViewById(R.id.tv_static_color_dim_seekbar_progress);
		ll_from_static_color_dim_to_devicelist = (LinearLayout) view.findViewById(R.id.ll_from_static_color_dim_to_devicelist);
		sceneSave= (ImageView) view.findViewById(R.id.sceneSave);
		iv_static_color_dim_color_plate = (ImageView) view.findViewById(R.id.iv_static_color_dim_color_plate);
		iv_static_color_dim_color_picker = (ImageView) view.findViewById(R.id.iv_static_color_dim_color_picker);
		// The plate's drawable must be a BitmapDrawable or this cast throws; onTouch later samples
		// this bitmap.
		color_plate_bitmap = ((BitmapDrawable)iv_static_color_dim_color_plate.getDrawable()).getBitmap();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Moving the bar by hand hides the plate marker, since the level no longer comes from a
		// plate point.
		if (!settingFromPlate) {
			iv_static_color_dim_color_picker.setVisibility(View.INVISIBLE);
		}
		tv_static_color_dim_seekbar_progress.setText("" + (progress + 1) + "%");
		
		/* save last seekbar progress */
		SharedPreferences sp = context.getSharedPreferences("config_static_color_dim_seekbar_progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("static_color_dim_seekbar_progress", String.valueOf(progress));
		// commit writes synchronously on every change, including plate-driven ones, so
		// callBackSeekbarProgress finds the latest value.
		editor.commit();
		if (settingFromPlate) {
			return;
		}
		
		/* convert percentage value to byte value(0-100% convert to 0-255) */
		int gray = (progress + 1) * 255/100 ;
		// Example: progress 94 gives 95*255/100 = 242, progress 0 gives 2 and progress 99 gives
		// 255.
		if(isWifiRelayController) {
			subController.setStaticColor_1_5(gray, 0, 0, 0, 0, 0, 0);
		} else {
			baseController.setStaticColor_1_5(gray, 0, 0, 0, 0, 0, 0);
		}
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
		/* click-> show save scene dialog */
		case R.id.sceneSave:
			SaveDialog1 saveDialog1 = new SaveDialog1(context, R.style.dialog, currentController);
			saveDialog1.show();
			break;
		case R.id.ll_from_static_color_dim_to_devicelist:
			// Closes the whole hosting activity rather than just this fragment.
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/* get action  type */
		int acitonType = event.getAction();
		int x, y;
		switch (v.getId()) {
		case R.id.iv_static_color_dim_color_plate:
			if (acitonType == MotionEvent.ACTION_DOWN || acitonType == MotionEvent.ACTION_MOVE) {
				iv_static_color_dim_color_picker.setVisibility(View.VISIBLE);
				/* get finger location coordinates; only down and move events are handled */
				x = (int) event.getRawX();
				y = (int) event.getRawY();
				int getY = (int) event.getY();
				// cha is raw screen Y minus view-local Y, which is the plate's top on screen;
				// subtracting it turns raw Y back into plate coordinates, while x stays the raw
				// screen X.
				int cha = y - getY;

				/* detecting finger location coordinates whether is in the correct area of iv_static_color_dim_color_plate,
				 * the area: coordinates derivated from picture width and picture height
				 */
				if (x > iv_static_color_dim_color_picker.getWidth() && x < iv_static_color_dim_color_plate.getWidth()) {
					if (y > iv_static_color_dim_color_picker.getHeight() + cha && y < iv_static_color_dim_color_plate.getHeight() + cha ) {
						/* iv_static_color_dim_color_picker layout in finger location(x, y), 
						 * -iv_static_color_dim_color_picker.getHeight() -> make the iv_static_color_dim_color_picker offset upward
						 */
						iv_static_color_dim_color_picker.layout(x -
								iv_static_color_dim_color_picker.getWidth(), y -iv_static_color_dim_color_picker.getHeight() - cha, 
								x, y - cha);

						// The bitmap is read at the touch position in view coordinates.
						int pixel = color_plate_bitmap.getPixel(x, y - cha);
						// Example: pure red (255,0,0) gives (7650+50)/100 = 77, which becomes
						// progress 77*100/255 = 30 and the label 30%.
						int red = Color.red(pixel);
						int green = Color.green(pixel);
						int blue = Color.blue(pixel);
						/* gray = red*0.3 + green*0.59 + blue*0.11, rounded; shown as 0-100% of 0-255 */
						int gray = (red*30 + green*59 + blue*11 + 50)/100;
						// Worked values: gray 255 gives 100 and gray 128 gives 50. This call
						// re-enters onProgressChanged, which only saves progress here; the gray
						// below is the one level sent.
						settingFromPlate = true;
						seekBar_static_color_dim.setProgress(gray*100/255);
						settingFromPlate = false;
						// Replaces the label onProgressChanged just wrote, which would read
						// progress+1.
						tv_static_color_dim_seekbar_progress.setText(String.valueOf((gray*100/255) + "%")); 

						// The level is sent here because the seek bar callback skipped sending
						// while settingFromPlate was set.
						if(isWifiRelayController) {
							subController.setStaticColor_1_5(gray, 0, 0, 0, 0, 0, 0);
						} else {
							baseController.setStaticColor_1_5(gray, 0, 0, 0, 0, 0, 0);
						}
					}
				}
			} 
			break;

		default:
			break;
		}
		// Returning true consumes the touch, which keeps ACTION_MOVE events arriving after
		// ACTION_DOWN; ACTION_UP leaves the marker where it is.
		return true;
	}
}

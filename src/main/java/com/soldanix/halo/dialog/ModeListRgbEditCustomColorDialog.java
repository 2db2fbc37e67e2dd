/*
 * Lets the user choose a colour for one controller, either by touching a colour plate image or by
 * moving three sliders in the nested RgbDialog. Both paths store the result in the shared rgb
 * field, show it as the dialog background and on the three channel buttons, and send it at once to
 * the controller at controllerIndex in ApplicationUtil.controllersList. OK passes rgb to the
 * listener only if a colour was picked, then closes the dialog. Cancel only closes it, so a colour
 * already sent to the controller stays applied. RgbDialog is a non-static inner class that reads
 * and writes the outer dialog's buttons and fields.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.utils.ApplicationUtil;

public class ModeListRgbEditCustomColorDialog extends Dialog{
	
	//UI
	private ImageView plate,picker;
	private Button btR,btG,btB;
	private TextView ok,cancel;
	private RelativeLayout relativeLayout;
	private RgbDialog rgbDialog;
	
	//DATA
	private OnColorClickChangedListener onColorClickChangedListener;
	/**
	 * Holds the plate image's pixels, which the touch handler samples to find the colour under the
	 * picker.
	 */
	private Bitmap plateBitmap;
	/**
	 * Stays null until the first plate touch or slider change, so OK with no change calls no
	 * listener.
	 */
	private RGB rgb;
	private int controllerIndex;
	private int red, green, blue;
	
	
	public void setOnColorClickChangedListener(
			OnColorClickChangedListener onColorClickChangedListener) {
		this.onColorClickChangedListener = onColorClickChangedListener;
	}

	/**
	 * rgbValue only sets the starting background and button labels; it is not copied into rgb.
	 */
	public ModeListRgbEditCustomColorDialog(Context context, int theme, int controllerIndex, RGB rgbValue) {
		super(context, theme);
		setContentView(R.layout.modelist_rgb_edit_custom_color_dialog);
		
		this.controllerIndex = controllerIndex;
		
		relativeLayout = (RelativeLayout)findViewById(R.id.modelist_rgb_edit_custom_color_dialog_relativelayout);
		relativeLayout.setBackgroundColor(Color.rgb(rgbValue.R, rgbValue.G, rgbValue.B));
		
		btR = (Button)findViewById(R.id.modelist_rgb_edit_custom_color_dialog_bt_r);
		btG = (Button)findViewById(R.id.modelist_rgb_edit_custom_color_dialog_bt_g);
		btB = (Button)findViewById(R.id.modelist_rgb_edit_custom_color_dialog_bt_b);
		
		btR.setText(String.valueOf(rgbValue.R));
		btG.setText(String.valueOf(rgbValue.G));
		btB.setText(String.valueOf(rgbValue.B));
		
		plate = (ImageView)findViewById(R.id.modelist_rgb_edit_custom_color_dialog_iv_plate);
		// The cast needs the plate's drawable to be a BitmapDrawable; any other drawable type
		// throws a ClassCastException here.
		plateBitmap = ((BitmapDrawable)plate.getDrawable()).getBitmap();
		picker = (ImageView)findViewById(R.id.modelist_rgb_edit_custom_color_dialog_iv_picker);
		
		ok = (TextView)findViewById(R.id.modelist_rgb_edit_custom_color_dialog_ok);
		cancel = (TextView)findViewById(R.id.modelist_rgb_edit_custom_color_dialog_cancel);
		
		// One slider dialog is built in advance, and all three channel buttons open the same one.
		rgbDialog = new RgbDialog(context, R.style.commondialogtheme);
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rgb!=null){
					// The listener is called without a null check, so it must be set before the
					// user can pick a colour and press OK.
					onColorClickChangedListener.onColorClickChanged(rgb);
				}
				dismiss();
			}
		});
		btR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rgbDialog.show();
			}
		});
		btG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rgbDialog.show();
			}
		});
		btB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rgbDialog.show();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		plate.setOnTouchListener(new View.OnTouchListener() {
			// chaX and chaY are the gap between raw screen coordinates and plate-local
			// coordinates, which is the plate's on-screen origin.
			private int chaX;
			private int chaY;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int acitonType = event.getAction();
				switch (v.getId()) {
				case R.id.modelist_rgb_edit_custom_color_dialog_iv_plate:

					if(acitonType==MotionEvent.ACTION_DOWN || acitonType==MotionEvent.ACTION_MOVE)
					{
						picker.setVisibility(View.VISIBLE);

						int lastX = (int) event.getRawX();
						int lastY = (int) event.getRawY();
						int getX = (int)event.getX();
						int getY = (int)event.getY();
						// Example: rawX 500 and getX 120 give chaX 380, so lastX minus chaX gives
						// back the local x of 120.
						chaX = lastX - getX;
						chaY = lastY - getY;

						// A touch counts only when the local point lies past the picker's width
						// and height and inside the plate, so the whole picker fits above and to
						// the left of the finger. Other touches still show the picker but do not
						// move it.
						if( lastX > chaX + picker.getWidth() && lastX < chaX + plate.getWidth() && 
								lastY > chaY + picker.getHeight() && lastY < chaY + plate.getHeight() )
						{
							// Places the picker so that its bottom-right corner is at the touch
							// point.
							picker.layout(lastX - picker.getWidth() - chaX, lastY - picker.getHeight() - chaY, lastX - chaX, lastY - chaY);

							DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
							float screenWidth = dm.widthPixels;
							float screenHeight = dm.heightPixels;
							
							float bitmapW = plateBitmap.getWidth();
							float bitmapH = plateBitmap.getHeight();

							// Samples the picker's centre, half a picker up and left of the
							// finger, scaled from view size to bitmap size. Example: local x 400,
							// picker 40 wide, plate 600 wide, bitmap 300 wide gives
							// (400-20)*300/600 = 190. The range check above keeps the result
							// inside the bitmap.
							float w = (lastX - chaX - picker.getWidth()/2)*bitmapW / plate.getWidth();
							float h = (lastY - chaY - picker.getHeight()/2)*bitmapH / plate.getHeight();
							
							int pixel = plateBitmap.getPixel((int)w, (int)h);
							relativeLayout.setBackgroundColor(pixel);
							
							rgb = new RGB();
							rgb.R = Color.red(pixel);
							rgb.G = Color.green(pixel);
							rgb.B = Color.blue(pixel);
							
							btR.setText(String.valueOf(Color.red(pixel)));
							btG.setText(String.valueOf(Color.green(pixel)));
							btB.setText(String.valueOf(Color.blue(pixel)));
							
							//apply the picked color to the controller right away
							ApplicationUtil.controllersList.get(controllerIndex).setStaticColor_1_5(Color.red(pixel), Color.green(pixel), Color.blue(pixel), 0, 0, 255, 0);
							
							

						}

					}
					break;
				default:
					break;
				}

				// Returns true to consume the gesture; without this, the view would not receive
				// the MOVE events that follow ACTION_DOWN.
				return true;
			}
		});
		
	}
	
	public interface OnColorClickChangedListener{
		void onColorClickChanged(RGB rgb);
	}
	
	public class RgbDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

		
		private SeekBar sbRed,sbGreen,sbBlue;
		private View cancel;
		
		public RgbDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.static_color_rgb_rgbm_dialog);	
			
			cancel = findViewById(R.id.tv_static_color_cancel);
			sbRed = (SeekBar)findViewById(R.id.sb_rgbrgbm_r);
			sbGreen = (SeekBar)findViewById(R.id.sb_rgbrgbm_g);
			sbBlue = (SeekBar)findViewById(R.id.sb_rgbrgbm_b);
			
			cancel.setOnClickListener(this);
			sbRed.setOnSeekBarChangeListener(this);
			sbGreen.setOnSeekBarChangeListener(this);
			sbBlue.setOnSeekBarChangeListener(this);
			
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
			switch (seekBar.getId()) {
			case R.id.sb_rgbrgbm_r:
				// Treats progress as a percentage and scales it to 0 to 255 with integer division,
				// so 50 gives 127 and 100 gives 255.
				btR.setText(String.valueOf(progress*255/100));
				break;
			case R.id.sb_rgbrgbm_g:
				btG.setText(String.valueOf(progress*255/100));
				break;
			case R.id.sb_rgbrgbm_b:
				btB.setText(String.valueOf(progress*255/100));
				break;

			default:
				break;
			}

			// Reads all three channels back from the button labels, so moving one slider keeps the
			// other two from the last plate pick or the starting colour. parseInt works because
			// every write to these labels is a plain integer.
			red = Integer.parseInt(btR.getText().toString());
			green = Integer.parseInt(btG.getText().toString());
			blue = Integer.parseInt(btB.getText().toString());

			rgb = new RGB();
			rgb.R = red;
			rgb.G = green;
			rgb.B = blue;
			
			relativeLayout.setBackgroundColor(Color.rgb(red, green, blue));
			// Sends every intermediate slider value to the controller while the slider moves, not
			// only the final one.
			ApplicationUtil.controllersList.get(controllerIndex).setStaticColor_1_5(red, green, blue, 0, 0, 255, 0);

		}



		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}



		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
		
	}
}

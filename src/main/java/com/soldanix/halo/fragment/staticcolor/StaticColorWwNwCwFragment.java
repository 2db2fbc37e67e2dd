/*
 * Lets the user pick a static ww/nw/cw mix and an overall brightness, and sends it to the selected
 * controller through setStaticColor_1_5. The command goes to subController when
 * isWifiRelayController is set and to baseController otherwise. The three channel buttons' labels
 * hold the current channel values, and they are parsed back whenever a command or preview is
 * built, so every path that changes a channel writes the label first. Three inputs feed the labels
 * and the command: touches on a nine-band color plate, the three bars in the inner dialog, and the
 * brightness bar. All of this persists as strings in one private SharedPreferences file, which
 * onCreateView restores after the listeners are attached.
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
import com.soldanix.halo.utils.ColorUtils;
import com.soldanix.halo.utils.DisplayUtil;

@SuppressLint("ValidFragment")
public class StaticColorWwNwCwFragment extends StaticColorBaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnTouchListener {

    private SeekBar seekBar_static_color_ww_nw_cw;
    private TextView tv_static_color_ww_nw_cw_seekbar_progress;
    private Button bt_static_color_ww_nw_cw_ww, bt_static_color_ww_nw_cw_nw, bt_static_color_ww_nw_cw_cw;
    private ImageView iv_static_color_ww_nw_cw_color_plate, iv_static_color_ww_nw_cw_color_picker, sceneSave;
    /**
     * Bitmap behind the plate image, read once in findViews; onTouch scales touch points to its
     * size and samples it to tint the preview.
     */
    private Bitmap color_plate_bitmap;
    private RelativeLayout rl_static_color_ww_nw_cw_wwnwcw;
    private Context context;
    private LinearLayout ll_from_static_color_ww_nw_cw_to_devicelist;
    /**
     * One dialog instance, built per onCreateView and shared by all three channel buttons.
     */
    private WWnwcwDialog dialog;
    
    /**
     * True until the first onProgressChanged call, which saves progress but sends nothing.
     */
    private boolean first = true;
    
    /**
     * The indices go to the base class, which provides the controller fields used below.
     */
    public StaticColorWwNwCwFragment(int controllerIndex, int subControllerIndex) {
        super(controllerIndex, subControllerIndex);
    }

    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.static_color_ww_nw_cw_fragment, null);
        context = getActivity();
		// Built after context is set, because the dialog reads and writes preferences through this
		// fragment's context field.
		dialog = new WWnwcwDialog(context, R.style.commondialogtheme);
        // Order matters: views must exist before listeners are set, and the seek bar listener must
        // be attached before callBackSeekbarProgress restores progress, or the restore would not
        // reach onProgressChanged.
        findViews(view);
        Utils.setStaticColorViewHeight(context, iv_static_color_ww_nw_cw_color_plate);
        setListeners();
        callBackSeekbarProgress();
        // The labels were just filled by callBackSeekbarProgress, so this previews the restored or
        // default mix; pRbg turns the three channel values into an RGB triple.
        int ww = Integer.parseInt(bt_static_color_ww_nw_cw_ww.getText().toString());
        int nw = Integer.parseInt(bt_static_color_ww_nw_cw_nw.getText().toString());
        int cw = Integer.parseInt(bt_static_color_ww_nw_cw_cw.getText().toString());
        int[] rgb = ColorUtils.pRbg(ww, nw, cw);
        rl_static_color_ww_nw_cw_wwnwcw.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
        return view;
    }
    
    /**
     * The presence of the saved progress string alone decides the branch. If it is present, all
     * three saved channel strings are shown as they are; if not, all three are reset to 15 and
     * stored. The four keys therefore behave as one set.
     */
    public void callBackSeekbarProgress() {
		SharedPreferences sp = context.getSharedPreferences("config_static_color_ww_nw_cw_seekbar_progress", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String static_color_ww_nw_cw_seekbar_progress = sp.getString("static_color_ww_nw_cw_seekbar_progress", "");
		String ww = sp.getString("bt_static_color_ww_nw_cw_ww", "");
		if (!TextUtils.isEmpty(static_color_ww_nw_cw_seekbar_progress)) {
			bt_static_color_ww_nw_cw_ww.setText(ww);
		} else {
			bt_static_color_ww_nw_cw_ww.setText(String.valueOf(15));
			editor.putString("bt_static_color_ww_nw_cw_ww", String.valueOf(15));
		}
		String nw = sp.getString("bt_static_color_ww_nw_cw_nw", "");
		if (!TextUtils.isEmpty(static_color_ww_nw_cw_seekbar_progress)) {
			bt_static_color_ww_nw_cw_nw.setText(nw);
		} else {
			bt_static_color_ww_nw_cw_nw.setText(String.valueOf(15));
			editor.putString("bt_static_color_ww_nw_cw_nw", String.valueOf(15));
		}
		String cw = sp.getString("bt_static_color_ww_nw_cw_cw", "");
		if (!TextUtils.isEmpty(static_color_ww_nw_cw_seekbar_progress)) {
			bt_static_color_ww_nw_cw_cw.setText(cw);
		} else {
			bt_static_color_ww_nw_cw_cw.setText(String.valueOf(15));
			editor.putString("bt_static_color_ww_nw_cw_cw", String.valueOf(15));
		}
		if (!TextUtils.isEmpty(static_color_ww_nw_cw_seekbar_progress)) {
			tv_static_color_ww_nw_cw_seekbar_progress.setText(static_color_ww_nw_cw_seekbar_progress);
			// A SeekBar calls its listener only when the value actually changes. Stepping through
			// 5 first makes the restore fire onProgressChanged, which clears `first`, so the saved
			// value is sent. If the saved value is 5, 4 is set first instead, so the saved value is
			// still a change.
			int savedProgress = Integer.parseInt(static_color_ww_nw_cw_seekbar_progress);
			seekBar_static_color_ww_nw_cw.setProgress(savedProgress == 5 ? 4 : 5);
			seekBar_static_color_ww_nw_cw.setProgress(savedProgress);
		} else {
			// The label shows progress plus 5, so the default progress of 90 displays as 95%, the
			// same rule onProgressChanged uses.
			tv_static_color_ww_nw_cw_seekbar_progress.setText("95%");
			seekBar_static_color_ww_nw_cw.setProgress(90);
			editor.putString("static_color_ww_nw_cw_seekbar_progress", String.valueOf(90));
		}
		// onProgressChanged may already have committed the same progress key during setProgress;
		// this commit also stores any defaults written above.
		editor.commit();
    }

    private void setListeners() {
        seekBar_static_color_ww_nw_cw.setOnSeekBarChangeListener(this);
        ll_from_static_color_ww_nw_cw_to_devicelist.setOnClickListener(this);
        bt_static_color_ww_nw_cw_ww.setOnClickListener(this);
        bt_static_color_ww_nw_cw_nw.setOnClickListener(this);
        bt_static_color_ww_nw_cw_cw.setOnClickListener(this);
        sceneSave.setOnClickListener(this);
        // Touch rather than click, so that drags across the plate keep updating the mix.
        iv_static_color_ww_nw_cw_color_plate.setOnTouchListener(this);
    }

    private void findViews(View view) {
        seekBar_static_color_ww_nw_cw = (SeekBar) view.findViewById(R.id.seekBar_static_color_ww_nw_cw);
        tv_static_color_ww_nw_cw_seekbar_progress = (TextView) view.findViewById(R.id.tv_static_color_ww_nw_cw_seekbar_progress);
        ll_from_static_color_ww_nw_cw_to_devicelist = (LinearLayout) view.findViewById(R.id.ll_from_static_color_ww_nw_cw_to_devicelist);
        bt_static_color_ww_nw_cw_ww = (Button) view.findViewById(R.id.bt_static_color_ww_nw_cw_ww);
        bt_static_color_ww_nw_cw_nw = (Button) view.findViewById(R.id.bt_static_color_ww_nw_cw_nw);
        bt_static_color_ww_nw_cw_cw = (Button) view.findViewById(R.id.bt_static_color_ww_nw_cw_cw);
        sceneSave = (ImageView)view.findViewById(R.id.sceneSave);
        rl_static_color_ww_nw_cw_wwnwcw = (RelativeLayout) view.findViewById(R.id.rl_static_color_ww_nw_cw_wwnwcw);
        iv_static_color_ww_nw_cw_color_plate = (ImageView) view.findViewById(R.id.iv_static_color_ww_nw_cw_color_plate);
        iv_static_color_ww_nw_cw_color_picker = (ImageView) view.findViewById(R.id.iv_static_color_ww_nw_cw_color_picker);
        // The plate's drawable must be a BitmapDrawable or this cast throws.
        color_plate_bitmap = ((BitmapDrawable) iv_static_color_ww_nw_cw_color_plate.getDrawable()).getBitmap();
    }

    /**
     * Runs for user drags and for programmatic setProgress calls alike. It always hides the plate
     * marker and saves the progress; the channel values are saved and the command is sent only
     * once first is false.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	iv_static_color_ww_nw_cw_color_picker.setVisibility(View.INVISIBLE);
		// The displayed percentage is offset by 5, e.g. progress 0 shows 5% and progress 90 shows
		// 95%.
		tv_static_color_ww_nw_cw_seekbar_progress.setText(new StringBuilder(String.valueOf(progress + 5)).append("%").toString());
		SharedPreferences sp = context.getSharedPreferences("config_static_color_ww_nw_cw_seekbar_progress", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("static_color_ww_nw_cw_seekbar_progress", String.valueOf(progress));
		// Channels come from the labels, so a label left non-numeric would make parseInt throw
		// here.
		int ww = Integer.parseInt(bt_static_color_ww_nw_cw_ww.getText().toString());
		int nw = Integer.parseInt(bt_static_color_ww_nw_cw_nw.getText().toString());
		int cw = Integer.parseInt(bt_static_color_ww_nw_cw_cw.getText().toString());
		// The first change comes from restoring the saved progress; nothing is sent then
		if(!first) {
			editor.putString("bt_static_color_ww_nw_cw_ww", String.valueOf(ww));
    		editor.putString("bt_static_color_ww_nw_cw_nw", String.valueOf(nw));
    		editor.putString("bt_static_color_ww_nw_cw_cw", String.valueOf(cw));
    		// Brightness is the displayed percentage scaled to 255 with integer division: progress
    		// 90 gives 95 * 255 / 100 = 242, and progress 0 gives 12.
    		int wholeBrigntness = (seekBar.getProgress() + 5) * 255 / 100;
        	if(isWifiRelayController)
        		subController.setStaticColor_1_5(ww, nw, cw, 0, 0, wholeBrigntness, 0);
        	else baseController.setStaticColor_1_5(ww, nw, cw, 0, 0, wholeBrigntness, 0);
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
        switch (v.getId()) {
	        case R.id.sceneSave:
				// The save dialog receives currentController from the base class.
				SaveDialog1 saveDialog = new SaveDialog1(context, R.style.dialog,currentController);
				saveDialog.show();
				break;
            case R.id.ll_from_static_color_ww_nw_cw_to_devicelist:
                // Closes the hosting activity, returning to whatever screen started it.
                getActivity().finish();
                break;
            case R.id.bt_static_color_ww_nw_cw_ww:
           		// All three buttons open the same dialog, which edits all three channels together.
           		dialog.show();
                break;
            case R.id.bt_static_color_ww_nw_cw_nw:
            	dialog.show();
                break;
            case R.id.bt_static_color_ww_nw_cw_cw:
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
            case R.id.iv_static_color_ww_nw_cw_color_plate:
                // Only down and move are handled. Returning true below keeps the gesture's later
                // events coming to this listener.
                if (acitonType == MotionEvent.ACTION_DOWN || acitonType == MotionEvent.ACTION_MOVE) {
                    iv_static_color_ww_nw_cw_color_picker.setVisibility(View.VISIBLE);
                    // Raw screen coordinates, so the bands are measured against the full screen
                    // width, not the plate's width.
                    int lastX = (int) event.getRawX();
                    int lastY = (int) event.getRawY();
                    int screenWidth = DisplayUtil.getScreenWidth(context);
                    // The plate is split into nine bands, from warm white through neutral to cool white
                    int average = screenWidth / 9;
                    // A touch outside every band leaves all three channels at 0.
                    int ww = 0, nw = 0, cw = 0;
                    if (lastX >= 0 && lastX <= average) {
                        ww = 255;
                        nw = cw = 0;
                    } else if (lastX > average && lastX <= average * 2) {
                        ww = 191;
                        // 255 - 191 = 64, so each mixed band keeps the two channels summing to
                        // 255.
                        nw = 255 - ww;
                        cw = 0;
                    } else if (lastX > average * 2 && lastX <= average * 3) {
                        ww = 127;
                        nw = 255 - ww;
                        cw = 0;
                    } else if (lastX > average * 3 && lastX <= average * 4) {
                        ww = 63;
                        nw = 255 - ww;
                        cw = 0;
                    } else if (lastX > average * 4 && lastX <= average * 5) {
                        ww = 0;
                        nw = 255;
                        cw = 0;
                    } else if (lastX > average * 5 && lastX <= average * 6) {
                        ww = 0;
                        nw = 191;
                        cw = 255 - nw;
                    } else if (lastX > average * 6 && lastX <= average * 7) {
                        ww = 0;
                        nw = 127;
                        cw = 255 - nw;
                    } else if (lastX > average * 7 && lastX <= average * 8) {
                        ww = 0;
                        nw = 63;
                        cw = 255 - nw;
                    } else if (lastX > average * 8 && lastX <= screenWidth) {
                        ww = 0;
                        nw = 0;
                        cw = 255;
                    }
                    // Labels and preferences change on every down or move, even when the bounds
                    // check below then skips sending.
                    bt_static_color_ww_nw_cw_ww.setText(String.valueOf(ww));
                    bt_static_color_ww_nw_cw_nw.setText(String.valueOf(nw));
                    bt_static_color_ww_nw_cw_cw.setText(String.valueOf(cw));
                    
                    SharedPreferences sp = context.getSharedPreferences("config_static_color_ww_nw_cw_seekbar_progress", context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("bt_static_color_ww_nw_cw_ww", String.valueOf(ww));
                    editor.putString("bt_static_color_ww_nw_cw_nw", String.valueOf(nw));
                    editor.putString("bt_static_color_ww_nw_cw_cw", String.valueOf(cw));
                    editor.commit();
                    int getY = (int) event.getY();
                    // Raw Y minus view-local Y is the plate's vertical offset on screen, so lastY
                    // - cha equals the touch's local Y.
                    int cha = lastY - getY;
                    // Keeps the marker fully inside the plate and keeps the sample point inside
                    // the bitmap.
                    if (lastX > iv_static_color_ww_nw_cw_color_picker.getWidth() && lastX < iv_static_color_ww_nw_cw_color_plate.getWidth() && lastY > iv_static_color_ww_nw_cw_color_picker.getHeight() + cha && lastY < iv_static_color_ww_nw_cw_color_plate.getHeight() + cha) {
                        // Places the marker so its bottom-right corner sits at the touch point.
                        iv_static_color_ww_nw_cw_color_picker.layout(lastX - iv_static_color_ww_nw_cw_color_picker.getWidth(), lastY - iv_static_color_ww_nw_cw_color_picker.getHeight() - cha, lastX, lastY - cha);
                        // Scales view coordinates to bitmap coordinates, e.g. x 300 on a 1080-wide
                        // view with a 540-wide bitmap samples column 150.
                        int bitmapPosX = (int) ((lastX * 1.0 / iv_static_color_ww_nw_cw_color_plate.getWidth()) * color_plate_bitmap.getWidth());
                        int bitmapPosY = (int) (((lastY - cha) * 1.0 / iv_static_color_ww_nw_cw_color_plate.getHeight()) * color_plate_bitmap.getHeight());
                        Log.d("Touch Debug", new StringBuilder(String.valueOf(bitmapPosX)).append(":").append(color_plate_bitmap.getWidth()).toString());
                        int pixel = color_plate_bitmap.getPixel(bitmapPosX, bitmapPosY);
                        // Here the preview uses the sampled plate pixel, while onCreateView and
                        // the dialog use pRbg.
                        rl_static_color_ww_nw_cw_wwnwcw.setBackgroundColor(pixel);
                        // Same brightness formula as onProgressChanged, read from the main bar.
                        int wholeBrigntness = (seekBar_static_color_ww_nw_cw.getProgress() + 5) * 255 / 100;
                        if(isWifiRelayController)
                        	subController.setStaticColor_1_5(ww, nw, cw, 0, 0, wholeBrigntness, 0);
                        else baseController.setStaticColor_1_5(ww, nw, cw, 0, 0, wholeBrigntness, 0);
                    }
                }
                break;
            default:
                break;
        }
        // Always consumes the event, for every view this listener is attached to.
        return true;
    }
    
    /**
     * Three bars, one per channel, that rewrite the fragment's labels and preferences and resend
     * the command while the user drags.
     */
    public class WWnwcwDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
		private View cancel;
		private SeekBar sbWW, sbNW, sbCw;
		// Set while show() restores the bars, so those changes are not sent until the user touches a bar
		private int firstShowDialog = 0;
		
		public WWnwcwDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.static_color_ww_nw_cw_dialog);
			cancel = findViewById(R.id.tv_static_color_cancel);
			sbWW = (SeekBar) findViewById(R.id.sb_wwnwcw_ww);
			sbNW = (SeekBar) findViewById(R.id.sb_wwnwcw_nw);
			sbCw = (SeekBar) findViewById(R.id.sb_wwnwcw_cw);
	        cancel.setOnClickListener(this);
	        sbWW.setOnSeekBarChangeListener(this);
	        sbNW.setOnSeekBarChangeListener(this);
	        sbCw.setOnSeekBarChangeListener(this);
		}
		
		/**
		 * Positions the bars from the saved channel values before showing the dialog. Changes
		 * caused by this restore are ignored until the user starts dragging a bar.
		 */
		@Override
		public void show() {
			firstShowDialog = 1;
			SharedPreferences sp = context.getSharedPreferences("config_static_color_ww_nw_cw_seekbar_progress", context.MODE_PRIVATE);
			String ww = sp.getString("bt_static_color_ww_nw_cw_ww", "");
			String nw = sp.getString("bt_static_color_ww_nw_cw_nw", "");
			String cw = sp.getString("bt_static_color_ww_nw_cw_cw", "");
			if (sbWW != null && ww != null && ww.length() > 0) {
				// 0..255 is mapped to 0..100 and truncated, e.g. 191 / 255 * 100 = 74.9, which
				// becomes 74. Dragging back converts 74 to 188, so the round trip can lose a few
				// units.
				sbWW.setProgress((int)(Integer.parseInt(ww) / 255f * 100));
			}
			if (sbNW != null && nw != null && nw.length() > 0) {
				sbNW.setProgress((int)(Integer.parseInt(nw) / 255f * 100));
			}
			if (sbCw != null && cw != null && cw.length() > 0) {
				sbCw.setProgress((int)(Integer.parseInt(cw) / 255f * 100));
			}
			// The bars are set before the base show, so they appear already positioned.
			super.show();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_static_color_cancel:
				// Dismissing undoes nothing; any values already sent stay on the device and in
				// preferences.
				dismiss();
				break;
			}
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Still in the restore phase started by show, so neither labels nor device are
			// touched.
			if (firstShowDialog > 0) return;
			SharedPreferences sp = context.getSharedPreferences("config_static_color_ww_nw_cw_seekbar_progress", context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			switch (seekBar.getId()) {
		    	case R.id.sb_wwnwcw_ww:
		    		// Progress maps back to 0..255 with integer division, e.g. 74 * 255 / 100 =
		    		// 188 and 100 gives 255.
		    		bt_static_color_ww_nw_cw_ww.setText(String.valueOf(progress * 255 / 100));
		    		editor.putString("bt_static_color_ww_nw_cw_ww", bt_static_color_ww_nw_cw_ww.getText().toString());
		    		break;
		    	case R.id.sb_wwnwcw_nw:
		    		bt_static_color_ww_nw_cw_nw.setText(String.valueOf(progress * 255 / 100));
		    		editor.putString("bt_static_color_ww_nw_cw_nw", bt_static_color_ww_nw_cw_nw.getText().toString());
		    		break;
		    	case R.id.sb_wwnwcw_cw:
		    		bt_static_color_ww_nw_cw_cw.setText(String.valueOf(progress * 255 / 100));
		    		editor.putString("bt_static_color_ww_nw_cw_cw", bt_static_color_ww_nw_cw_cw.getText().toString());
		    		break;
	    	}
			editor.commit();
			// All three channels are reread from the labels, so the two bars not being moved
			// contribute their current label values.
			int ww = Integer.parseInt(bt_static_color_ww_nw_cw_ww.getText().toString());
			int nw = Integer.parseInt(bt_static_color_ww_nw_cw_nw.getText().toString());
			int cw = Integer.parseInt(bt_static_color_ww_nw_cw_cw.getText().toString());
			int[] rgb = ColorUtils.pRbg(ww, nw, cw);
			rl_static_color_ww_nw_cw_wwnwcw.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
			// Brightness comes from the fragment's main bar, using the same formula as elsewhere.
			int wholeBrigntness = (seekBar_static_color_ww_nw_cw.getProgress() + 5) * 255 / 100;
			if(isWifiRelayController)
	      		subController.setStaticColor_1_5(ww, nw, cw, 0, 0, wholeBrigntness, 0);
	      	else baseController.setStaticColor_1_5(ww, nw, cw, 0, 0, wholeBrigntness, 0);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Any bar's drag clears the flag, so changes from all three bars are handled until the
			// next show sets it again.
			firstShowDialog = 0;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
	}
    
}

/*
 * Presents ten chip-type options and a cancel view as a single-choice dialog. The constructor
 * highlights the option whose string resource equals the passed chipType. onClick is shared by all
 * eleven views: for a tapped option it repaints the backgrounds, records a literal uppercase name
 * and hands that name to the listener; every click then dismisses. The initial highlight is
 * matched against string resources, while the reported name comes from literals in onClick, so the
 * two sources are separate. A listener must be registered before any option is tapped.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soldanix.halo.R;

public class LampChipTypeSettingDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * One view per selectable chip type. After any option tap, exactly one of these ten carries
	 * the selected background.
	 */
	private TextView tm1803;
	private TextView tm1809;
	private TextView tm1829;
	private TextView tls3001;
	private TextView gw6205;
	private TextView lpd6803;
	private TextView lpd8806;
	private TextView ws2801;
	private TextView p9813;
	private TextView mbi6120;
	/**
	 * Held as a plain View because only its click is used. Its id matches no option case, so
	 * tapping it records no name.
	 */
	private View cancel;

	/**
	 * Null until an option is tapped. onClick forwards it only when it is non-empty, so on a
	 * dialog whose options were never tapped, cancel reports nothing.
	 */
	private String selectedChipTypeName;
	/**
	 * Set through setOnChipTypeChangedListener. onClick calls it without a null check whenever a
	 * name has been recorded.
	 */
	private OnChipTypeChangedListener onChipTypeChangedListener;

	public LampChipTypeSettingDialog(Context context, int theme,
			String chipType) {
		super(context, theme);
		// setContentView has to run before the lookups so that findViewById searches this dialog's
		// layout.
		setContentView(R.layout.lamp_chip_type_setting_dialog);
		tm1803 = (TextView) findViewById(R.id.lamp_chip_type_setting_dialog_textview_tm1803);
		tm1809 = (TextView) findViewById(R.id.lamp_chip_type_setting_dialog_textview_tm1809);
		tm1829 = (TextView) findViewById(R.id.lamp_chip_type_setting_dialog_textview_tm1829);
		tls3001 = (TextView) findViewById(R.id.lamp_chip_type_setting_dialog_textview_tls3001);
		gw6205 = (TextView) findViewById(R.id.lamp_chip_type_setting_dialog_textview_gw6205);
		lpd6803 = (TextView) findViewById(R.id.lamp_chip_type_setting_dialog_textview_lpd6803);
		lpd8806 = (TextView) findViewById(R.id.lamp_chip_type_setting_dialog_textview_lpd8806);
		ws2801 = (TextView) findViewById(R.id.lamp_chip_type_setting_dialog_textview_ws2801);
		p9813 = (TextView) findViewById(R.id.lamp_chip_type_setting_dialog_textview_p9813);
		mbi6120 = (TextView) findViewById(R.id.lamp_chip_type_setting_dialog_textview_mbi6120);
		cancel = findViewById(R.id.lamp_chip_type_setting_dialog_textview_cancel);
		
		// chipType must be non-null because equals is called on it. Only the first match is
		// highlighted. For example, the text of R.string.ws2801 fails the first seven comparisons
		// and highlights only ws2801. If chipType matches none of the ten resources, no option
		// starts selected and every option keeps the background from the layout.
		if(chipType.equals(context.getResources().getString(R.string.tm1803))){
			tm1803.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(chipType.equals(context.getResources().getString(R.string.tm1809))){
			tm1809.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(chipType.equals(context.getResources().getString(R.string.tm1829))){
			tm1829.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(chipType.equals(context.getResources().getString(R.string.tls3001))){
			tls3001.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(chipType.equals(context.getResources().getString(R.string.gw6205))){
			gw6205.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(chipType.equals(context.getResources().getString(R.string.lpd6803))){
			lpd6803.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(chipType.equals(context.getResources().getString(R.string.lpd8806))){
			lpd8806.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(chipType.equals(context.getResources().getString(R.string.ws2801))){
			ws2801.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(chipType.equals(context.getResources().getString(R.string.p9813))){
			p9813.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}else if(chipType.equals(context.getResources().getString(R.string.mbi6120))){
			mbi6120.setBackgroundResource(R.drawable.direction_selected_backgroud);
		}
		
		
		// All eleven views share this dialog as their click handler, so onClick tells them apart
		// only by view id.
		tm1803.setOnClickListener(this);
		tm1809.setOnClickListener(this);
		tm1829.setOnClickListener(this);
		tls3001.setOnClickListener(this);
		gw6205.setOnClickListener(this);
		lpd6803.setOnClickListener(this);
		lpd8806.setOnClickListener(this);
		ws2801.setOnClickListener(this);
		p9813.setOnClickListener(this);
		mbi6120.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	
	/**
	 * Replaces any earlier listener. It is consulted only inside onClick, so it can be set at any
	 * time before the first option tap.
	 */
	public void setOnChipTypeChangedListener(OnChipTypeChangedListener onChipTypeChangedListener){
		this.onChipTypeChangedListener = onChipTypeChangedListener;
	}

	@Override
	public void onClick(View v) {
		// Each option case stores a literal name and repaints all ten options: selected on the
		// tapped one and unselected on the other nine. This also clears the highlight set by the
		// constructor.
		switch (v.getId()) {
		case R.id.lamp_chip_type_setting_dialog_textview_tm1803:
			// Example: tapping the first option stores TM1803 and paints it selected and the rest
			// unselected. The code after the switch then reports TM1803 and dismisses.
			selectedChipTypeName = "TM1803";
			tm1803.setBackgroundResource(R.drawable.direction_selected_backgroud);
			tm1809.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1829.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tls3001.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			gw6205.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd6803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd8806.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			ws2801.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			p9813.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			mbi6120.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.lamp_chip_type_setting_dialog_textview_tm1809:
			// Same pattern for TM1809; the only difference from the previous case is which view
			// receives the selected background.
			selectedChipTypeName = "TM1809";
			tm1803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1809.setBackgroundResource(R.drawable.direction_selected_backgroud);
			tm1829.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tls3001.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			gw6205.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd6803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd8806.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			ws2801.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			p9813.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			mbi6120.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.lamp_chip_type_setting_dialog_textview_tm1829:
			// TM1829 case. The literal stored here is what the listener receives, not the string
			// resource used by the constructor.
			selectedChipTypeName = "TM1829";
			tm1803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1809.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1829.setBackgroundResource(R.drawable.direction_selected_backgroud);
			tls3001.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			gw6205.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd6803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd8806.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			ws2801.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			p9813.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			mbi6120.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.lamp_chip_type_setting_dialog_textview_tls3001:
			// TLS3001 case. The fourth view is painted selected and the nine others unselected.
			selectedChipTypeName = "TLS3001";
			tm1803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1809.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1829.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tls3001.setBackgroundResource(R.drawable.direction_selected_backgroud);
			gw6205.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd6803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd8806.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			ws2801.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			p9813.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			mbi6120.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.lamp_chip_type_setting_dialog_textview_gw6205:
			// GW6205 case. The fifth view becomes the only selected option.
			selectedChipTypeName = "GW6205";
			tm1803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1809.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1829.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tls3001.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			gw6205.setBackgroundResource(R.drawable.direction_selected_backgroud);
			lpd6803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd8806.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			ws2801.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			p9813.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			mbi6120.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.lamp_chip_type_setting_dialog_textview_mbi6120:
			// MBI6120 comes before the LPD cases, but view ids are distinct, so the order of cases
			// does not change the result.
			selectedChipTypeName = "MBI6120";
			tm1803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1809.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1829.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tls3001.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			gw6205.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd6803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd8806.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			ws2801.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			p9813.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			mbi6120.setBackgroundResource(R.drawable.direction_selected_backgroud);
			break;
		case R.id.lamp_chip_type_setting_dialog_textview_lpd6803:
			// LPD6803 case. The sixth view is painted selected; all others, including MBI6120, are
			// reset.
			selectedChipTypeName = "LPD6803";
			tm1803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1809.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1829.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tls3001.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			gw6205.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd6803.setBackgroundResource(R.drawable.direction_selected_backgroud);
			lpd8806.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			ws2801.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			p9813.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			mbi6120.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.lamp_chip_type_setting_dialog_textview_lpd8806:
			// LPD8806 case. Same full repaint, with only the seventh view selected.
			selectedChipTypeName = "LPD8806";
			tm1803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1809.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1829.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tls3001.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			gw6205.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd6803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd8806.setBackgroundResource(R.drawable.direction_selected_backgroud);
			ws2801.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			p9813.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			mbi6120.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.lamp_chip_type_setting_dialog_textview_ws2801:
			// WS2801 case. The eighth view becomes the only selected option.
			selectedChipTypeName = "WS2801";
			tm1803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1809.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1829.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tls3001.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			gw6205.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd6803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd8806.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			ws2801.setBackgroundResource(R.drawable.direction_selected_backgroud);
			p9813.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			mbi6120.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		case R.id.lamp_chip_type_setting_dialog_textview_p9813:
			// P9813 case. The ninth view is selected and MBI6120 is reset along with the rest.
			selectedChipTypeName = "P9813";
			tm1803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1809.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tm1829.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			tls3001.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			gw6205.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd6803.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			lpd8806.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			ws2801.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			p9813.setBackgroundResource(R.drawable.direction_selected_backgroud);
			mbi6120.setBackgroundResource(R.drawable.direction_unselected_backgroud);
			break;
		// Cancel and any unlisted id land here and leave selectedChipTypeName and all backgrounds
		// unchanged.
		default:
			break;
		}
		
		// TextUtils.isEmpty is true for null, so a cancel tap before any option tap reaches
		// dismiss without calling the listener. After an option tap the name is non-empty and the
		// listener fires.
		if(!TextUtils.isEmpty(selectedChipTypeName)){
			onChipTypeChangedListener.onChipTypeChanged(selectedChipTypeName);
		}
		
		// Every click, whether on an option or on cancel, ends by closing the dialog.
		dismiss();
	}
	
	/**
	 * Receives the literal chip name chosen in onClick, such as WS2801.
	 */
	public interface OnChipTypeChangedListener {

		void onChipTypeChanged(String selectedChipTypeName);
	}
}

/*
 * Activity for sending commands to a single-colour lamp controller and logging its replies as hex.
 * Choosing a spinner item stores its position in cmdIndox, and the send button runs the controller
 * method for that position. The controller comes from the SingleColorNetManager instance and
 * reports back through onResponseListener. Each reply is posted to uiHandler, which appends it to
 * a growing text log. onCreate must wire the views, handler and listener before any reply arrives,
 * and onDestroy releases the controller.
 */
package com.brabetra.socketservice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.soldanix.bean.base.OnResponseListener;
import com.soldanix.bean.base.Response;
import com.soldanix.singlecolor.bean.SingleColorController;
import com.soldanix.singlecolor.bean.SingleColorNetManager;
import com.soldanix.socket.stable.ByteUtil2;
import com.brabetra.socketservice.R;

public class SingleColorTestActivity extends Activity{

	private static final String SERVER = "10.10.100.254";

	/**
	 * The position of each label is the index the send switch uses, so reordering the labels
	 * changes which command each one sends.
	 */
	private static final String[] OPTIONS =
			{"设备查询", "灯具查询", "灯具测试(1, 2, 3开灯)", "灯具亮度调节", "定时设置", "时间校验", "读取主控灯分配信息", "读取主控灯亮度信息"};
	private SingleColorController singleColorController;

	private Handler uiHandler;

	private TextView textView;
	private Button btnSend;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	
	/**
	 * Holds every reply received so far, so the text view shows the whole log rather than only the
	 * latest reply.
	 */
	private String responseHexTextString = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		textView = (TextView) findViewById(R.id.textView);
		btnSend = (Button) findViewById(R.id.btn_send);
		btnSend.setClickable(true);
		btnSend.setOnClickListener(onBtnSendListener );


		spinner = (Spinner) this.findViewById(R.id.spinner);
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,OPTIONS);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(onSpinnerSelectedListener); 


		// Created in onCreate on the main thread, so posted work may safely update the TextView.
		uiHandler = new Handler();

		singleColorController = SingleColorNetManager.getInstance(this).getSingleColorController();
		// Set only after textView and uiHandler exist, because replies use both.
		singleColorController.onResponseListener = onResponseListener;
	}

	/**
	 * Starts at 0, the spinner's first item, so a send before any selection runs a device scan.
	 */
	int cmdIndox = 0;
	private AdapterView.OnItemSelectedListener onSpinnerSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			cmdIndox = arg2;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	private View.OnClickListener onBtnSendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cases follow the order of OPTIONS; any index outside 0 to 7 shows a toast instead.
			switch (cmdIndox) {
			case 0:
				singleColorController.sendDeviceScanPacket();
				break;
			case 1:
				singleColorController.sendLampScanPacket();
				break;
			case 2:
				singleColorController.sendLampTestPacket(true, 1, 2, 3);
				break;
			case 3:
				break;
			case 4:
			
				break;
			case 5:			
				singleColorController.timeCheck();
				break;
			case 6:
				singleColorController.readMainLampDistributionInfo();
				break;
			case 7:
				singleColorController.readMainLampBrightnessInfo();
				break;
			default:
				toast("功能未实现");
				break;
			}
		}
	};
	
	private OnResponseListener onResponseListener = new OnResponseListener() {
		
		@Override
		public void onResponse(final Response response) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					responseHexTextString += "Receive: " + ByteUtil2.bytesToHex(response.cmd.toByteArray()) + "\n";
					textView.setText(responseHexTextString);
				}
			});	
		}
	};



	@Override
	protected void onDestroy() {
		// Releases the controller before the activity is torn down.
		singleColorController.release();
		super.onDestroy();
	}


	private void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}


}

/*
 * Hosts a grid whose adapter, given the controller and sub-controller indices, handles the
 * per-lamp adjustments and reports them back through a callback. The dialog keeps only the latest
 * reported brightness and progress arrays and whether a change happened. OK copies them into the
 * entities, refreshes the grid and forwards the list to the registered OnProgressChangedEvent,
 * while cancel only closes.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.soldanix.entity.ModeDialogSingleGridViewItemEntity;
import com.soldanix.halo.R;
import com.soldanix.halo.adapter.ModeDialogDim2ToDim5GridviewAdapter;
import com.soldanix.halo.view.CustomGridView;

import java.util.List;

/**
 * @Fun 彩灯模式能调色的Dialog
 */
public class ModeDim2ToDim5Dialog extends Dialog implements View.OnClickListener{
	private OnProgressChangedEvent onProgressChangedEvent = null;
	private TextView cancel;
	private TextView ok;
	private List<ModeDialogSingleGridViewItemEntity> entities;
	private ModeDialogDim2ToDim5GridviewAdapter adapter;
	private int[] brightnessArray;			//改变的亮度值集合
	private int[] progressArray;				//改变的进度集合
	private boolean isTrue;							//进度条是否被改变
	
	
	public ModeDim2ToDim5Dialog(Context context, int theme, 
			List<ModeDialogSingleGridViewItemEntity> gridViewItemEntityList, int controllerIndex, int subControllerIndex) {
		super(context, theme);
		
		
		/*================== dim2~dim5气泡布局数据 ===================*/
		setContentView(R.layout.mode_dim2_3_4_5_dialog);
		CustomGridView gv = (CustomGridView) findViewById(R.id.gv_mode_dialog);
		cancel = (TextView) findViewById(R.id.bt_mode_dialog_cancel);
		ok = (TextView) findViewById(R.id.bt_mode_dialog_ok);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		
		
		entities = gridViewItemEntityList;
		adapter = new ModeDialogDim2ToDim5GridviewAdapter(context, gridViewItemEntityList, controllerIndex, subControllerIndex);
		gv.setAdapter(adapter);
		
		adapter.setOnProgressChangedListener(new ModeDialogDim2ToDim5GridviewAdapter.OnProgressChangedListener() {
			
			@Override
			public void onProgressChanged(int[] brightnessValueArray, int[] progressValueArray, boolean isProgressChanged) {
				// The flag follows the latest callback, while the arrays are replaced only when it
				// is true, so whenever the flag is true both arrays are non-null.
				isTrue = isProgressChanged;
				if (isProgressChanged) {
					brightnessArray = brightnessValueArray;
					progressArray = progressValueArray;
				} 
			}
		});
	}
	
	public void setOnProgressChangedEvent(OnProgressChangedEvent onProgressChangedEvent) {
		this.onProgressChangedEvent = onProgressChangedEvent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_mode_dialog_cancel:
			dismiss();
			break;
		case R.id.bt_mode_dialog_ok:
			// Without a reported change OK just closes; otherwise entity i takes
			// brightnessArray[i] and progressArray[i], so the arrays must not be longer than the
			// entity list and the event listener must be set.
			if (isTrue) {
				for (int i = 0; i < brightnessArray.length; i++) {
					entities.get(i).setBrightnessValue(brightnessArray[i]);
					entities.get(i).setProgressValue(progressArray[i]);
				}
				adapter.setEntities(entities);
				adapter.notifyDataSetChanged();
				onProgressChangedEvent.onDialogBrightnessAndProgressChanged(entities, isTrue);
				Log.d("ModeDim2ToDim5Dialog", "ModeDim2ToDim5Dialog回调了数据到上一层ModeDim2ToDim5ListViewAdapter");
			}
			dismiss();
			break;
		default:
			break;
		}
		
	}

	public interface OnProgressChangedEvent {
		public void onDialogBrightnessAndProgressChanged(List<ModeDialogSingleGridViewItemEntity> entities, boolean isProgressChanged);
	}
}

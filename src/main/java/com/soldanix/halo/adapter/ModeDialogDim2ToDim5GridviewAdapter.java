/*
 * Backs a grid of per-channel dimmer sliders, one per entity, for the controller at the given
 * position in ApplicationUtil.controllersList, or for one of its sub devices when it is
 * relay-type. The constructor copies each entity's brightness and progress into two arrays shared
 * by all rows. Moving any slider updates that row's labels and slot, then sends the whole set of
 * two to five channel values through setStaticColor_1_5. Releasing a slider passes both arrays to
 * OnProgressChangedListener.
 */
package com.soldanix.halo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.entity.ModeDialogSingleGridViewItemEntity;
import com.soldanix.halo.R;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.ArrayList;
import java.util.List;

/**
 * 点亮的灯少于6个
 */
public class ModeDialogDim2ToDim5GridviewAdapter extends BaseAdapter {
	private List<ModeDialogSingleGridViewItemEntity> entities;
	private LayoutInflater inflater;
	/**
	 * Allocated only when there are at most five entities; one slot per grid row.
	 */
	private int[] brightnessArray;// 混合颜色之后的各个灯的各个通道的亮度
	private int[] progressArray;// 混合颜色之后的各个灯的各个通道的进度
	/**
	 * Hold the values from whichever slider moved last.
	 */
	private int progressValue;
	private int brightnessValue;
	private int size;// 灯的数量
	private SkyDanceController baseController;// 当前的控制器
	private SkyDanceController subController;// 当前的子控制器

	/**
	 * Set to true on the first slider movement; no shown code resets it.
	 */
	private boolean isProgressChanged;
	public OnProgressChangedListener onProgressChangedListener;
	private boolean isWifiRelayController;// 是否是wifi继电器

	public void setEntities(List<ModeDialogSingleGridViewItemEntity> entities) {
		this.entities = entities;
	}

	public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
		this.onProgressChangedListener = onProgressChangedListener;
	}

	/**
	 * position indexes ApplicationUtil.controllersList; childPosition is used only for relay
	 * controllers.
	 */
	public ModeDialogDim2ToDim5GridviewAdapter(Context context, List<ModeDialogSingleGridViewItemEntity> gridViewItemEntityList, int position, int childPosition) {
		this.entities = gridViewItemEntityList;
		this.inflater = LayoutInflater.from(context);
		this.baseController = ApplicationUtil.controllersList.get(position);// 得到当前的控制器
		if (this.baseController.getBaseType() == -64) {// wifi继电器
			// For other controllers subController stays null and the flag stays false, so every
			// command goes to baseController.
			this.subController = (SkyDanceController) this.baseController.subDevices.get(childPosition);
			isWifiRelayController = true;
		}
		this.size = gridViewItemEntityList.size();
		if (size <= 5) {
			brightnessArray = new int[gridViewItemEntityList.size()];// 初始化brightnessArray
			progressArray = new int[gridViewItemEntityList.size()];// 初始化progressArray
			for (int i = 0; i < brightnessArray.length; i++) {
				brightnessArray[i] = gridViewItemEntityList.get(i).getBrightnessValue();
				progressArray[i] = gridViewItemEntityList.get(i).getProgressValue();
			}
		}

	}

	@Override
	public int getCount() {
		return this.entities == null ? 0 : this.entities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mode_dialog_gridview_item, null);
			holder.lamp_number = (TextView) convertView.findViewById(R.id.tv_mode_dialog_gridview_item_lamp_number);
			holder.brightness_value = (TextView) convertView.findViewById(R.id.tv_mode_dialog_gridview_item_brightness_value);
			holder.seekbar_progress_value = (TextView) convertView.findViewById(R.id.tv_mode_dialog_gridview_item_seekbar_progress_value);
			holder.seekbar = (SeekBar) convertView.findViewById(R.id.seekbar_mode_dialog_gridview_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 把进度和亮度的TextView保存到SeekBar的tag中
		List<TextView> textViewList = new ArrayList<TextView>();
		textViewList.add(holder.seekbar_progress_value);
		textViewList.add(holder.brightness_value);
		// The tag holds the progress label at index 0 and the brightness label at index 1, the
		// order the slider listener reads them back in.
		holder.seekbar.setTag(textViewList);

		holder.lamp_number.setText(String.valueOf(entities.get(position).getId()));
		// Clearing the listener first keeps setProgress on a recycled view from firing the
		// previous row's listener, which would write that row's slot and send a command.
		holder.seekbar.setOnSeekBarChangeListener(null);
		holder.seekbar.setProgress(entities.get(position).getProgressValue());
		holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Fires once per drag, after the finger lifts. The listener must already be set.
				onProgressChangedListener.onProgressChanged(brightnessArray, progressArray, isProgressChanged);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				isProgressChanged = true;
				progressValue = progress;
				// Integer scaling to 0–255 that truncates: progress 50 gives 50*255/100 = 127, and
				// 100 gives 255.
				brightnessValue = progressValue * 255 / 100;
				@SuppressWarnings("unchecked")
				ArrayList<TextView> views = (ArrayList<TextView>) seekBar.getTag();
				views.get(0).setText(String.valueOf(progressValue) + "%");// 滚动条的数字要改变
				views.get(1).setText(String.valueOf(brightnessValue));// 亮度值要改变
				// Only this row's slot changes; the other slots keep their last values and are
				// sent along with it.
				brightnessArray[position] = brightnessValue;
				progressArray[position] = progressValue;

				// The array length chooses how many channel arguments carry real values. Unused
				// channels get 0, and the last two arguments are always 255 and 0. A length of 1
				// or more than 5 sends nothing.
				if (brightnessArray.length == 2) {// 2路设备
					if (isWifiRelayController) {
						subController.setStaticColor_1_5(brightnessArray[0], brightnessArray[1], 0, 0, 0, 255, 0);
					} else {
						baseController.setStaticColor_1_5(brightnessArray[0], brightnessArray[1], 0, 0, 0, 255, 0);
					}
				} else if (brightnessArray.length == 3) {// 3路设备
					if (isWifiRelayController) {
						subController.setStaticColor_1_5(brightnessArray[0], brightnessArray[1], brightnessArray[2], 0, 0, 255, 0);
					} else {
						baseController.setStaticColor_1_5(brightnessArray[0], brightnessArray[1], brightnessArray[2], 0, 0, 255, 0);
					}
				} else if (brightnessArray.length == 4) {// 4路设备
					if (isWifiRelayController) {
						subController.setStaticColor_1_5(brightnessArray[0], brightnessArray[1], brightnessArray[2], brightnessArray[3], 0, 255, 0);
					} else {
						baseController.setStaticColor_1_5(brightnessArray[0], brightnessArray[1], brightnessArray[2], brightnessArray[3], 0, 255, 0);
					}
				} else if (brightnessArray.length == 5) {// 5路设备
					if (isWifiRelayController) {
						subController.setStaticColor_1_5(brightnessArray[0], brightnessArray[1], brightnessArray[2], brightnessArray[3], brightnessArray[4], 255, 0);
					} else {
						baseController.setStaticColor_1_5(brightnessArray[0], brightnessArray[1], brightnessArray[2], brightnessArray[3], brightnessArray[4], 255, 0);
					}
				}

			}
		});
		// The labels are filled from the entity's stored values, not from the arrays.
		holder.brightness_value.setText(String.valueOf(entities.get(position).getBrightnessValue()));
		holder.seekbar_progress_value.setText(String.valueOf(entities.get(position).getProgressValue()) + "%");
		return convertView;
	}

	final class ViewHolder {
		public TextView lamp_number;
		public TextView brightness_value;
		public TextView seekbar_progress_value;
		private SeekBar seekbar;
	}

	public interface OnProgressChangedListener {
		public void onProgressChanged(int[] brightnessValues, int[] progreessValues, boolean isProgressChanged);
	}

}

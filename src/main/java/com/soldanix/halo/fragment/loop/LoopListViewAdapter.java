/*
 * Builds the rows of a loop list, one per LoopListItemEntity, each showing a step number, a strip
 * of color swatches, speed, style icon, run time and direction. The swatch colors come from the
 * controller chosen in the constructor and are looked up by the row's color type and color
 * position. Tapping a field opens the matching selector dialog. Each dialog callback packs the new
 * value into a fresh two-level map, keyed first by field name and then by position and value, and
 * hands it to the OnSelectListener, which must be set before any dialog reports a change.
 */
package com.soldanix.halo.fragment.loop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.entity.LoopListItemEntity;
import com.soldanix.entity.ModeTabListViewItemEntity;
import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.dialog.ModeColorSelectorDialog;
import com.soldanix.halo.dialog.ModeDirectionSelectorDialog;
import com.soldanix.halo.dialog.ModeRuntimeSelectorDialog;
import com.soldanix.halo.dialog.ModeStyleSelectorDialog;
import com.soldanix.halo.fragment.utils.Utils;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoopListViewAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	public static final int LOOP_GRID_VIEW_REQUEST_CHANGE = 0;
	private List<LoopListItemEntity> list;
	private int colorCount;
	
	private LoopGridViewAdapter adapter ;
	private ViewHolder holder;
	private int deviceType;
	/**
	 * Index of the controller in ApplicationUtil.controllersList. It is also passed on to the
	 * color dialog.
	 */
	private int controllerIndex;
	private SkyDanceController controller;
	private String name;
	/**
	 * Rebuilt on every dialog callback, so each onChanged call gets a new map that holds only the
	 * keys for that one change.
	 */
	private HashMap<String, HashMap<String, String>> selectData;
	private HashMap<String, String> selectStyleMap;
	private HashMap<String, String> speedChangeMap;
	private HashMap<String, String> selectDirectionMap;
	private HashMap<String, String> runtimeChangeMap;
	private HashMap<String, String> colorChangeMap;
	private LoopSpeedSelctorDialog speedDialog;
	private ModeDirectionSelectorDialog directionDialog;
	private ModeRuntimeSelectorDialog runtimeDialog;
	private ModeColorSelectorDialog colorDialog;
	private ModeStyleSelectorDialog styleDialog;
	private OnSelectListener onSelectListener;
	
	public OnSelectListener getOnSelectListener() {
		return onSelectListener;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public List<LoopListItemEntity> getList() {
		return list;
	}

	public void setList(List<LoopListItemEntity> list) {
		this.list = list;
	}

	public LoopListViewAdapter(List<LoopListItemEntity> list, Context context, int deviceType, int controllerIndex) {
		super();
		this.list=list;
		this.context = context;
		this.deviceType = deviceType;
		this.controllerIndex = controllerIndex;
		controller = ApplicationUtil.controllersList.get(this.controllerIndex);
		inflater=LayoutInflater.from(context);
		
	}
	@Override
	public int getCount() {
		// A null list gives an empty view with no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		holder = new ViewHolder();
		if (view == null) {			
			view = inflater.inflate(R.layout.loop_list_item, null);
			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.loop_ll);
			ViewGroup.LayoutParams linearParams = linearLayout.getLayoutParams();
			//设置高度
			if (Utils.getScreenInches(context) > 6) {
				linearParams.height = 160;
			}else {
				linearParams.height = 141;
			}
			linearLayout.setLayoutParams(linearParams);
			holder.id = (TextView) view.findViewById(R.id.id);
			holder.colors = (LinearLayout) view.findViewById(R.id.colors);
			holder.gridView = (GridView) view.findViewById(R.id.gridview);
			holder.speed = (TextView) view.findViewById(R.id.speed);
			holder.style = (ImageView) view.findViewById(R.id.style);
			holder.runTime = (TextView) view.findViewById(R.id.runTime);
			holder.direction = (LinearLayout) view.findViewById(R.id.direction);
			holder.directionImageView = (ImageView) view.findViewById(R.id.directionImageView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag(); 
		}
		
		// Device type 0 shows the direction control and 1 hides it. Other values leave whatever
		// visibility a recycled view already had.
		switch (deviceType) {
		case 0:
			holder.direction.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.direction.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		if(list.get(position).getColorType().equals("staticColor")){
			List<RGB> staticColor = controller.staticColorsData;
			List<List<RGB>> staticColorList = new ArrayList<List<RGB>>();
			// Every one of the 16 inner lists holds the same single color, staticColorsData at the
			// row's color position, so the list picked afterwards is always one element long. For
			// example, color position 3 yields a one-column grid showing staticColorsData[3]. The
			// position must be below 16 and within staticColorsData.
			for (int i = 0; i < 16; i++) {
				List<RGB> colors = new ArrayList<RGB>();
				RGB rgb = staticColor.get(list.get(position).getColorPosition());
				colors.add(rgb);
				staticColorList.add(colors);
			}
			List<RGB> staticArray = staticColorList.get(list.get(position).getColorPosition());
			colorCount = staticArray.size();
			adapter=new LoopGridViewAdapter(staticArray, 0, context);
		} 
		
		// Dynamic rows show the whole color list stored at their position, with one grid column
		// per color.
		if(list.get(position).getColorType().equals("dynamicColor")){
			List<List<RGB>> dynamicColor = controller.dynamicColorsData;
			List<RGB> dynamicArray = dynamicColor.get(list.get(position).getColorPosition());
			colorCount = dynamicArray.size();
			adapter=new LoopGridViewAdapter(dynamicArray, 0, context);
		} 
		
		if(list.get(position).getColorType().equals("customColor")){
			//处理自定义颜色
			HashMap<String, List<ModeTabListViewItemEntity>> map = controller.modeData;
			// Custom colors are stored in modeData under the color position as a string. With no
			// entry, the grid gets no adapter and zero columns.
			if(map.get(String.valueOf(list.get(position).getColorPosition())) != null){
				List<RGB> customArray = LoopDataUtils.getCustomColors(map.get(String.valueOf(list.get(position).getColorPosition())));
				colorCount = customArray.size();
				adapter=new LoopGridViewAdapter(customArray, 0, context);
			}else{
				adapter = null;
				colorCount = 0;
			}
			 
		}
		
		holder.gridView.setAdapter(adapter);
		// The column count equals the number of swatches, so all of them fit on a single line.
		holder.gridView.setNumColumns(colorCount);
		// The row label is one-based, while every callback map carries the zero-based position.
		holder.id.setText(position+1+"");
		holder.speed.setText(list.get(position).getSpeed()+"");
		holder.style.setImageResource(LoopDataUtils.getStyleImageResourse(list.get(position).getStyleName(), deviceType));
		holder.runTime.setText(list.get(position).getRunTime()+"");
		holder.directionImageView.setImageResource(LoopDataUtils.getDirectionImageResourse(list.get(position).getDirectionNum()));
		holder.colors.setTag(holder.style);
		
		// Listeners are attached anew on every getView call so that they capture this call's
		// position. This stops a recycled view from reporting the row it showed earlier.
		holder.runTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int maxProgress;
				// The run time dialog opens at the row's current value and tops out at 200 for
				// device type 0 and 255 otherwise. Its result goes out under runtime with the key
				// progress.
				if(deviceType == 0){
					maxProgress = 200;
				}else{
					maxProgress = 255;
				}
				runtimeDialog = new ModeRuntimeSelectorDialog(context, R.style.dialog, list.get(position).getRunTime(), maxProgress);
				runtimeDialog.setOnProgressChanged(new ModeRuntimeSelectorDialog.OnRuntimeProgressChanged() {
					
					@Override
					public void onProgressChanged(int runtimes) {
						selectData = new HashMap<String, HashMap<String,String>>();
						runtimeChangeMap = new HashMap<String, String>();
						runtimeChangeMap.put("position", String.valueOf(position));
						runtimeChangeMap.put("progress", String.valueOf(runtimes));
						selectData.put("runtime", runtimeChangeMap);
						onSelectListener.onChanged(selectData);
					} 
				});
				runtimeDialog.show();
			}
		});
		
		holder.colors.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				colorDialog = new ModeColorSelectorDialog(
						context, 
						R.style.fullScreenDialog,
						deviceType, 
						controllerIndex, 
						list.get(position).getColorType(), 
						list.get(position).getColorPosition());
				colorDialog.setUpdateListOfColor(new ModeColorSelectorDialog.UpdateListOfColor() {
					
					@Override
					public void updateColor(String colorType, int colorPosition) {
						selectData = new HashMap<String, HashMap<String,String>>();
						colorChangeMap = new HashMap<String, String>();
						// Choosing a static or custom color also sends a style entry named static
						// or custom in the same map, so the listener gets both keys in one call. A
						// dynamic color sends only the color entry.
						if(colorType.equals("staticColor")){
							selectStyleMap = new HashMap<String, String>();
							selectStyleMap.put("position", String.valueOf(position));
							selectStyleMap.put("selectName", "static");
							selectData.put("style", selectStyleMap);
						}else if(colorType.equals("customColor")){
							selectStyleMap = new HashMap<String, String>();
							selectStyleMap.put("position", String.valueOf(position));
							selectStyleMap.put("selectName", "custom");
							selectData.put("style", selectStyleMap);
						}
						colorChangeMap.put("position", String.valueOf(position));
						colorChangeMap.put("colorType", colorType);
						colorChangeMap.put("colorPosition", String.valueOf(colorPosition));
						selectData.put("color", colorChangeMap);
						onSelectListener.onChanged(selectData);
					}
				});
				colorDialog.show();
			}
		});
		
		holder.speed.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The speed dialog opens at the row's current speed, and its result goes out under
				// speed with the key progress.
				speedDialog = new LoopSpeedSelctorDialog(context, R.style.dialog, list.get(position).getSpeed());
				speedDialog.setOnProgressChanged(new LoopSpeedSelctorDialog.OnProgressChanged() {
					
					@Override
					public void onProgressChanged(int progress) {
						selectData = new HashMap<String, HashMap<String,String>>();
						speedChangeMap = new HashMap<String, String>();
						speedChangeMap.put("position", String.valueOf(position)); 
						speedChangeMap.put("progress", String.valueOf(progress));
						selectData.put("speed", speedChangeMap);
						onSelectListener.onChanged(selectData);
					}
				});
				speedDialog.show();
			}
		});
		
		holder.direction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The direction dialog opens at the row's current direction number, and the chosen
				// number goes out under direction as selectNum.
				directionDialog = new ModeDirectionSelectorDialog(context, R.style.dialog, list.get(position).getDirectionNum());
				directionDialog.setOnDirectionItemClickListener(new ModeDirectionSelectorDialog.OnDirectionItemClickListener() {
					
					@Override
					public void onItemClicked(int directionNum) {
						selectData = new HashMap<String, HashMap<String,String>>();
						selectDirectionMap = new HashMap<String, String>();
						selectDirectionMap.put("position", String.valueOf(position));
						selectDirectionMap.put("selectNum", String.valueOf(directionNum));
						selectData.put("direction", selectDirectionMap);
						onSelectListener.onChanged(selectData);
					}
				});
				directionDialog.show();
			}
		});
		// Only dynamic rows let the style be changed. Other rows clear the listener so that a
		// recycled view does not keep one that was set for a dynamic row.
		if(list.get(position).getColorType().equals("dynamicColor")){
			holder.style.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					styleDialog = new ModeStyleSelectorDialog(context, new ModeStyleSelectorDialog.OnStyleItemClickListener() {
						@Override
						public void onItemClick(String StyleName) {
							// The chosen style name is stored in the name field and sent under
							// style as selectName.
							name = StyleName;
							selectData = new HashMap<String, HashMap<String, String>>();
							selectStyleMap = new HashMap<String, String>();
							selectStyleMap.put("position", String.valueOf(position));
							selectStyleMap.put("selectName", name);
							selectData.put("style", selectStyleMap);
							onSelectListener.onChanged(selectData);
						}
						
					}, R.style.dialog, deviceType, list.get(position).getStyleName());
					styleDialog.show();
				}
			});
		}else{
			holder.style.setOnClickListener(null);
		}
		
		return view;
	}
	
	/**
	 * Caches the row's child views in the view's tag, so recycled rows skip the findViewById
	 * calls.
	 */
	public  class ViewHolder{
			TextView id;
			LinearLayout colors;
			GridView gridView;
			TextView speed;
			ImageView style;
			TextView runTime;
			LinearLayout direction;
			ImageView directionImageView;
	}
	
	public interface OnSelectListener {
		/**
		 * Receives one outer key per changed field: runtime, color, style, speed or direction.
		 * Each maps to string values under position plus progress, selectNum, selectName, or
		 * colorType and colorPosition, with numbers written as decimal strings.
		 */
		void onChanged(HashMap<String, HashMap<String, String>> selectData);
	}
}

/*
 * Turns a list of RGB colors into swatch cells for a GridView, each cell an ImageView filled with
 * one color and reused through the cell view's tag. An integer mode, passed in as height, sets the
 * cell height. For modes 0, 1 and 4 it also resizes the enclosing grid so that its width divides
 * evenly by the color count taken at construction. Modes 2 and 3 instead draw a normal or a
 * selected border, and setSelection picks the selected cell.
 */
package com.soldanix.halo.fragment.loop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldanix.entity.RGB;
import com.soldanix.halo.R;
import com.soldanix.halo.fragment.utils.Utils;
import com.soldanix.halo.utils.ApplicationUtil;

import java.util.List;

public class LoopGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int height;
	/**
	 * Color count read once in the constructor and used as the divisor when sizing the grid. An
	 * empty list makes those divisions fail in modes 0, 1 and 4.
	 */
	private int conut=0;
	private ImageView iv;
	private int clickTemp=0;
	private int clickTemp1=0;
	private List<RGB> colors;

	public LoopGridViewAdapter(List<RGB> colors,int height,Context context){
		super();
		this.inflater=LayoutInflater.from(context);
		conut=colors.size();
		this.colors = colors;
		this.height = height;
		Log.d("customColors","LoopGridViewAdapter-->colors.size="+colors.size());		
	}
	
	public List<RGB> getColors() {
		return colors;
	}

	public void setColors(List<RGB> colors) {
		this.colors = colors;
	}

	/**
	 * Both markers take the same position. Mode 2 reads clickTemp1 and mode 3 reads clickTemp, and
	 * the change only shows once getView runs again.
	 */
	public void setSelection(int position) {
		clickTemp = position;
		clickTemp1=position;
	}
	
	@Override
	public int getCount() {
		return colors.size();
	}
	
	@Override
	public Object getItem(int position) {
		return colors.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		
		if(convertView==null){
			convertView=inflater.inflate(R.layout.loop_gridview_item, null);
			iv=(ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(iv);
		}else{
			iv=(ImageView) convertView.getTag();
		}
		Log.d("customColors","LoopGridViewAdapter-->position="+position);
		iv.setBackgroundColor(LoopDataUtils.RGB2Color(colors.get(position)));
		// The parent's layout params must be LinearLayout params, so the grid has to sit inside a
		// LinearLayout. Changing the width here resizes the whole grid, not a single cell.
		LinearLayout.LayoutParams params_gv=(LinearLayout.LayoutParams)parent.getLayoutParams();
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)iv.getLayoutParams();
		if(height==0){		
			params.height=25;
			if(!ApplicationUtil.isLoop){
				int w_screen=(int) convertView.getResources().getDimension(R.dimen.android_layout_width120);
				float scale = convertView.getResources().getDisplayMetrics().density;
				int tem=w_screen;
				// Rounds the base width from the dimension resource up to the next multiple of the
				// count, so each column gets a whole number of pixels. For example, 120 with 7
				// colors climbs to 126, and at density 2 the grid becomes 130 wide.
				while (tem % conut != 0)
				{
					tem++;
				}
				params_gv.width=tem+(int) (2 * scale);
				return convertView;
			}else{
				WindowManager wm= (WindowManager) convertView.getContext().getSystemService(Context.WINDOW_SERVICE);
				Display display =wm.getDefaultDisplay();
				DisplayMetrics dm = new DisplayMetrics();
				display.getMetrics(dm);
				float w_screen=dm.widthPixels;
				float w=Utils.dip2px(convertView.getContext(), 45);
				// Takes a third of the screen width left after 45 dp and rounds it down to a
				// multiple of the count. For example, if 45 dp comes to 135 px on a 1080 px
				// screen, the result is 315, which 4 colors turn into 312 before 4 dp is added.
				int tem=(int) ((w_screen-w)/3);
				tem=(tem/conut)*conut;
				params_gv.width=tem+Utils.dip2px(convertView.getContext(), 4);
			}
		}else if(height==1){
			params.height=120;
			WindowManager wm= (WindowManager) convertView.getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display =wm.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			float w_screen=dm.widthPixels;
			float w=Utils.dip2px(convertView.getContext(), 80);
			// Uses the same rounding on a quarter of the width left after 80 dp, so every column
			// gets an equal whole-pixel share.
			int tem=(int) ((w_screen-w)/4);
			tem=(tem/conut)*conut;
			params_gv.width=tem+Utils.dip2px(convertView.getContext(), 4);
		}else if(height==2){
			params.height=75;
			iv.setImageResource(R.drawable.mode_gridview_border_normal);
			if (clickTemp1 == position) {		    	 
		    	iv.setImageResource(R.drawable.mode_gridview_border_selected);
			 }
		}else if(height==3){
			params.height=70;
			params.width=70;
			iv.setImageResource(R.drawable.mode_gridview_border_normal);
			if (clickTemp == position) {		    	 
		    	 iv.setImageResource(R.drawable.mode_gridview_border_selected);
			 } 
		}else if(height==4){
			params.height=100;
			WindowManager wm= (WindowManager) convertView.getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display =wm.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			float w_screen=dm.widthPixels;
			float w=Utils.dip2px(convertView.getContext(), 80);
			int tem=(int) ((w_screen-w)/4);
			tem=(tem/conut)*conut;
			params_gv.width=tem+Utils.dip2px(convertView.getContext(), 4);
		}
		return convertView;
	}

}

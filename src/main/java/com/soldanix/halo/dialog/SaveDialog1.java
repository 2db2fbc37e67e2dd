/*
 * Offers a two-column grid of saved scene names and, on OK, passes the index of the tapped cell to
 * the SkyDanceController given at construction. The names come from the scene list read from
 * "scene.out", or from eight default names when that read returns null. A cell tap stores its
 * position in selectNum and rebuilds the adapter so the grid redraws with that cell highlighted.
 * OK then hands selectNum on, and cancel just closes.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.fragment.sence.SceneEntity;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.SerializableUtils;
import com.soldanix.halo.view.CustomGridView;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.ArrayList;
import java.util.List;

public class SaveDialog1 extends Dialog {


	private SkyDanceController currentController;
	private Context context;
	private List<String> data;
	private List<SceneEntity> data1;
	private CustomGridView gridView;
	private View cancel;
	private View ok;

	private lampSettingCommonAdapter adapter;

	/**
	 * targetController may be null, in which case OK only closes the dialog.
	 */
	public SaveDialog1(Context context, int theme, SkyDanceController targetController) {
		super(context, theme);
		this.currentController = targetController;
		this.context = context;
		setContentView(R.layout.sence_save_page2);
		init();
	}
	
	private void init() {
		data=new ArrayList<String>();
		// The unchecked cast assumes the file holds a list of SceneEntity.
		data1=(List<SceneEntity>) SerializableUtils.deSerialize(ApplicationUtil.getFilePath("scene.out"));
		// With no saved data, falls back to the names Scene1 through Scene8 so the grid is never
		// empty.
		if(data1==null) {
			data1=new ArrayList<SceneEntity>();
			for(int i=0;i<8;i++) {
				SceneEntity entity=new SceneEntity();
				entity.setScene("Scene"+(i+1));
				data1.add(entity);
			}
		}
		// Only the scene names are kept for display; positions in data match positions in data1.
		for(int i=0;i<data1.size();i++) {
			String scene=data1.get(i).getScene();
			data.add(scene);
		}
		gridView = (CustomGridView) findViewById(R.id.gv_lamp_setting_type_setting);
		gridView.setNumColumns(2);
		cancel = findViewById(R.id.tv_lamp_setting_type_setting_cancel);
		ok = findViewById(R.id.tv_lamp_setting_type_setting_ok);
		initData();

		cancel.setOnClickListener(cancelOnClickListener);
		ok.setOnClickListener(okClickListener);
		gridView.setOnItemClickListener(onItemClickListener);


	}
	private AdapterView.OnItemClickListener onItemClickListener =new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is recorded even when the name is empty; only the redraw is skipped
			// then.
			selectNum=position;
			String result = data.get(position);
			if (!TextUtils.isEmpty(result)) {

				initData();
			}
		}
	};
	
	/**
	 * A fresh adapter over the same data list makes the grid call getView again, which is how the
	 * new selection highlight appears.
	 */
	public void initData(){
		adapter=new lampSettingCommonAdapter(context,data);
		gridView.setAdapter(adapter);
	}
	/**
	 * -1 means no cell has been picked; it is passed to the controller unchanged if OK is pressed
	 * first.
	 */
	protected int selectNum=-1;

	public class lampSettingCommonAdapter extends BaseAdapter{
		LayoutInflater inflater;
		private List<String> list;
		private ViewHolder holder;
		
		/**
		 * Keeps a reference to the caller's list rather than a copy.
		 */
		public lampSettingCommonAdapter(Context context, List<String> data) {
			this.inflater=LayoutInflater.from(context);
			this.list=data;
		}
		

		@Override
		public int getCount() {
			return list==null?0:list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows take their holder from the tag, so findViewById runs only once per
			// inflated row.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.lamp_setting_type_setting_dialog_grideview_item, null);
				holder.typeValue = (TextView) convertView.findViewById(R.id.tv_lamp_setting_type_setting_type_value);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			
			holder.typeValue.setText(list.get(position));
			// Highlights only the selected cell, and only when it shows a name.
			if(selectNum==position&&!TextUtils.isEmpty(holder.typeValue.getText().toString())){
				convertView.setBackgroundResource(R.drawable.static_color_selected_bg_border);
			}
			return convertView;
		}
		
		private class ViewHolder {
			TextView typeValue;
		}
	
	}
	
	private android.view.View.OnClickListener okClickListener =new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Example: tapping the third cell sets selectNum to 2, and OK then calls
			// rememberScenePatterm(2).
			if(currentController!=null) {
				currentController.rememberScenePatterm(selectNum);
			}
			dismiss();
		}
	};
	private android.view.View.OnClickListener cancelOnClickListener =new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
}

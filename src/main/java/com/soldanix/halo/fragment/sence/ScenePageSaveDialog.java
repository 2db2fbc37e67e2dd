/*
 * Shows the saved scenes in a grid so the user can pick a slot, then passes that slot number to
 * the given controller's rememberScenePatterm when OK is pressed. The list comes from scene.out,
 * the same file SceneFragment writes, or is eight default names when nothing is read; this dialog
 * only reads it. Tapping a tile records a one-based slot number and moves the green highlight,
 * while back and cancel just close.
 */
package com.soldanix.halo.fragment.sence;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.fragment.utils.Utils;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.SerializableUtils;
import com.soldanix.skydance.bean.SkyDanceController;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ScenePageSaveDialog extends Dialog implements View.OnClickListener {

	private LinearLayout back;
	private Context context;
	private GridView sceneGridView;
	/**
	 * One-based slot from the last tapped tile; it stays -1 until a tile is tapped.
	 */
	private int selectNum = -1;
	private SkyDanceController currentController;
	private List<SkyDanceController> controllerList;
	private List<SceneEntity> data;

	private TextView cancle,ok;
	
	/**
	 * The layout is set before initView looks up views, so the views exist when initView runs.
	 * currentController may be null, in which case OK only closes the dialog.
	 */
	public ScenePageSaveDialog(Context context, int theme, SkyDanceController currentController) {
		super(context, theme);
		getContext().setTheme(R.style.TimerTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sence_save_page);
		this.context = context;
		this.currentController = currentController;
		data = (List<SceneEntity>) SerializableUtils
				.deSerialize(ApplicationUtil.getFilePath("scene.out"));
		initView();
	}

	void initView() {
		// Same defaults that SceneFragment builds: eight entries named Scene1 to Scene8.
		if(data == null){
			data = new ArrayList<SceneEntity>();
			for(int i = 0; i <8; i++){
				SceneEntity entity = new SceneEntity();
				entity.setScene("Scene"+(i+1));
				data.add(entity);
			}
		}
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		cancle = (TextView)findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
		ok = (TextView)findViewById(R.id.ok);
		ok.setOnClickListener(this);
		sceneGridView = (GridView) findViewById(R.id.scene_save_gridview);
		MySceneSavePageListAdapter adapter = new MySceneSavePageListAdapter();
		sceneGridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			dismiss();
			break;
		case R.id.cancle:
			dismiss();
			break;
		case R.id.ok:
			// If no tile was tapped, selectNum is still -1, and that is the value passed.
			if(currentController!=null){
				currentController.rememberScenePatterm(selectNum);
			}
			dismiss();
			break;
		}
	}

	/**
	 * Display-only version of the scene grid, showing photo, name and a highlight border with no
	 * editing.
	 */
	private class MySceneSavePageListAdapter extends BaseAdapter {

		LayoutInflater layoutInflater;
		/**
		 * One flag per tile for the highlight; lastPosition points at the only true entry, or is
		 * -1 when none is set.
		 */
		List<Boolean> view_bs = new ArrayList<Boolean>();
		int lastPosition = -1;

		public MySceneSavePageListAdapter() {
			layoutInflater = LayoutInflater.from(context);
			for (int i = 0; i < 8; i++) {
				view_bs.add(false);
			}
		}

		@Override
		public int getCount() {
			
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.sence_save_page_gridview_item, null);
				LinearLayout ll = (LinearLayout)convertView
						.findViewById(R.id.ll_sence_save_page);
				Utils.setSceneViewHeight(context, ll);
				holder.border = ((LinearLayout) convertView
						.findViewById(R.id.view_scene_highlight_border));
				holder.photoImage = ((LinearLayout) convertView
						.findViewById(R.id.photoImage));
				holder.textScene = ((TextView) convertView
						.findViewById(R.id.textScene));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A background or name is set only when the entry has one.
			if(data.get(position).getDrawable()!=null){
				holder.photoImage
						.setBackgroundDrawable(SceneImageResUtils
								.byteArray2Drawable(data.get(position)
										.getDrawable()));
			}
			if(data.get(position).getScene()!=null){
				holder.textScene.setText(data.get(position).getScene());
			}
			if (view_bs.get(position)) {
				holder.border.setBackgroundColor(context.getResources().getColor(
						R.color.nature_green));
			} else {
				holder.border.setBackgroundColor(context.getResources().getColor(
						R.color.gray));
			}
			holder.border.setOnClickListener(new View.OnClickListener() {
										
								@Override
								public void onClick(View v) {
									// Tile position 0 becomes slot 1, matching the one-based
									// numbers SceneFragment uses for recall.
									selectNum = position+1;
									if (lastPosition != -1)
										view_bs.set(lastPosition, false);
									lastPosition = position;
									view_bs.set(position, true);
									notifyDataSetChanged();
								}
							});
			return convertView;
		}

		private class ViewHolder {
			LinearLayout border;
						
			LinearLayout  photoImage;
			
			TextView textScene;
		}
	}

}

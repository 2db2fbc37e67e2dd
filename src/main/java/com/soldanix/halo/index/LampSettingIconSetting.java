/*
 * Lets the user pick a lamp icon from two grids: a fixed system set, and a custom set whose images
 * can be replaced by a cropped photo. Tapping a grid cell records the choice in the shared static
 * ApplicationUtil.iconIndex and moves the highlight; tapping in one grid clears the highlight in
 * the other. A custom cell must be selected before the camera button opens the gallery-or-camera
 * dialog. The picked or captured image then goes through a square crop, and the result is written
 * into that cell's SceneEntity. The custom list is loaded from a serialized file on create and
 * written back on every pause.
 */
package com.soldanix.halo.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldanix.halo.R;
import com.soldanix.halo.fragment.sence.SceneEntity;
import com.soldanix.halo.fragment.sence.SceneImageResUtils;
import com.soldanix.halo.fragment.sence.ScenePhotoGraphDialog;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.IndexDataUtil;
import com.soldanix.halo.utils.SerializableUtils;
import com.soldanix.halo.view.CustomGridView;
import com.soldanix.halo.view.RoundImageDrawable;

import java.io.File;
import java.util.List;

public class LampSettingIconSetting extends Activity implements View.OnClickListener {
	public static final String tag = "LampSettingIconSetting";
	private CustomGridView systemGridView;
	private CustomGridView customGridView;
	private LinearLayout back;
	private LinearLayout camera;// 照相按键监听
	/**
	 * Set only by a custom-grid tap and cleared by a system-grid tap; the camera button does
	 * nothing but show a toast while it is false.
	 */
	private boolean isClickCustomItem;// 是否点击了自定义的ITEM
	private int customSelectedItemIndex;// 被選中item索引
	private List<String> iconSystemData;
	private List<SceneEntity> iconCustomData;
	private ScenePhotoGraphDialog photoGraphDialog;
	/**
	 * One-based copy of customSelectedItemIndex, taken when the camera button is pressed; the crop
	 * result is written to the list entry at count - 1.
	 */
	private int count;// 記錄被選中自定義的圖標索引
	/**
	 * Holds the most recent crop result; stays null if the crop returned no extras.
	 */
	private Drawable drawable;
	private IconSystemAdapter iconSystemAdapter;// iconSystem適配器
	private IconCustomAdapter iconCustomAdapter;// iconCustom適配器

	/**
	 * Request codes that let onActivityResult tell the gallery pick, the camera capture and the
	 * crop result apart.
	 */
	private static final int START_SEARCH_PHOTOS = 1;
	private static final int START_MAKE_PHOTO = 2;
	private static final int START_PHOTOS_CLIPER = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews must run before setListeners, and initData before setAdapters, because each
		// step uses fields set by the step before it.
		setContentView(R.layout.lamp_setting_icon_setting);
		findViews();
		setListeners();
		initData();
		setAdapters();
	}

	private void findViews() {
		systemGridView = (CustomGridView) findViewById(R.id.lamp_setting_icon_setting_mygridview_system);
		customGridView = (CustomGridView) findViewById(R.id.lamp_setting_icon_setting_mygridview_custom);
		back = (LinearLayout) findViewById(R.id.lamp_setting_icon_setting_linearlayout_back);
		camera = (LinearLayout) findViewById(R.id.lamp_setting_icon_setting_linearlayout_camera);
	}

	private void setListeners() {
		back.setOnClickListener(this);
		camera.setOnClickListener(this);
		systemGridView
				.setOnItemClickListener(systemGridViewItemClickListener);
		customGridView
				.setOnItemClickListener(customGridViewItemClickListener);
	}

	private void initData() {
		iconSystemData = IndexDataUtil.getIconSystemData();// 系统icon
		// Falls back to the default list when deserializing yields null.
		iconCustomData = (List<SceneEntity>) SerializableUtils
				.deSerialize(ApplicationUtil.getFilePath("icon_custom_data.out"));// custom自定义icon
		if (iconCustomData == null) {
			iconCustomData = IndexDataUtil.getIconCustomData();
		}
		photoGraphDialog = new ScenePhotoGraphDialog(this, R.style.dialog);// 照相机or相册
		photoGraphDialog
				.setOnPhotoGraphListener(new ScenePhotoGraphDialog.OnPhotoGraphListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						// The picked image comes back as a content Uri in onActivityResult, which
						// passes it straight to the crop step.
						startActivityForResult(intent, START_SEARCH_PHOTOS);
						Log.d(tag, "相册功能進行中");
					}
				});
		photoGraphDialog
				.setOnMakePhotoListener(new ScenePhotoGraphDialog.OnMakePhotoListener() {

					@Override
					public void onclick(View v) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full photo to this file rather than returning it;
						// the START_MAKE_PHOTO branch rebuilds the same path to crop it.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"lxkj.jpg")));
						startActivityForResult(intent, START_MAKE_PHOTO);
						Log.d(tag, "相机功能進行中");
					}
				});
	}

	private void setAdapters() {
		iconSystemAdapter = new IconSystemAdapter(this, iconSystemData);
		systemGridView.setAdapter(iconSystemAdapter);
		// Both adapters keep the list references they are given, so edits to iconCustomData show
		// up after notifyDataSetChanged without re-creating the adapter.
		iconCustomAdapter = new IconCustomAdapter(this, iconCustomData);
		customGridView.setAdapter(iconCustomAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lamp_setting_icon_setting_linearlayout_back:
			finish();
			break;
		case R.id.lamp_setting_icon_setting_linearlayout_camera:
			if (isClickCustomItem) {
				photoGraphDialog.show();
				// Example: with custom cell 2 selected, count becomes 3, so the later crop result
				// lands in iconCustomData.get(2).
				count = customSelectedItemIndex + 1;
			} else {
				DisplayUtil.showToast(this,
						getResources().getString(R.string.please_choose_custom_style));
			}
			break;
		}
	}

	/**
	 * 照片的剪裁设置
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// With return-data set, the cropped bitmap comes back inside the result extras under
		// "data", which getPicToView reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, START_PHOTOS_CLIPER);
		Log.d("mac", "剪切圖片");
	}

	/*
	 * 绘制图片
	 */
	public Drawable getPicToView(Intent picdata) {
		// Returns null when the result carries no extras; callers treat null as a failed crop and
		// show a toast.
		Bundle extras = picdata.getExtras();
		Drawable drawable = null;
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			drawable = new BitmapDrawable(photo);
		}
		return drawable;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent picdata) {
		super.onActivityResult(requestCode, resultCode, picdata);
		switch (requestCode) {
		// 如果是直接从相册获取
		case START_SEARCH_PHOTOS:
			// 取消选择时没有返回数据
			if (picdata != null) {
				startPhotoZoom(picdata.getData());
			}
			break;
		// 如果是调用相机拍照时
		case START_MAKE_PHOTO:
			// Without RESULT_OK, the file may not have been written, so no crop is started.
			if (resultCode != RESULT_OK) {
				break;
			}
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/lxkj.jpg");
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case START_PHOTOS_CLIPER:
			if (picdata != null) {
				// 得到图片
				drawable = getPicToView(picdata);
				// count values 1 to 16 each map to index count - 1; any other value, such as 0
				// when the camera button was never pressed, changes nothing. A list shorter than
				// count would throw on get.
				switch (count) {
				case 1:
					if (drawable != null) {
						iconCustomData.get(0).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(
								this,
								getResources().getString(
										R.string.intercept_photo_fail));
					}
					break;
				case 2:
					if (drawable != null) {
						iconCustomData.get(1).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(
								this,
								getResources().getString(
										R.string.intercept_photo_fail));
					}
					break;
				case 3:
					if (drawable != null) {
						iconCustomData.get(2).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(
								this,
								getResources().getString(
										R.string.intercept_photo_fail));
					}
					break;
				case 4:
					if (drawable != null) {
						iconCustomData.get(3).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(
								this,
								getResources().getString(
										R.string.intercept_photo_fail));
					}
					break;
				case 5:
					if (drawable != null) {
						iconCustomData.get(4).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(
								this,
								getResources().getString(
										R.string.intercept_photo_fail));
					}
					break;
				case 6:
					if (drawable != null) {
						iconCustomData.get(5).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(
								this,
								getResources().getString(
										R.string.intercept_photo_fail));
					}
					break;
				case 7:
					if (drawable != null) {
						iconCustomData.get(6).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(
								this,
								getResources().getString(
										R.string.intercept_photo_fail));
					}
					break;
				case 8:
					if (drawable != null) {
						iconCustomData.get(7).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(
								this,
								getResources().getString(
										R.string.intercept_photo_fail));
					}
					break;
				case 9:
					if (drawable != null) {
						iconCustomData.get(8).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(
								this,
								getResources().getString(
										R.string.intercept_photo_fail));
					}
					break;
				case 10:
					if (drawable != null) {
						iconCustomData.get(9).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(
								this,
								getResources().getString(
										R.string.intercept_photo_fail));
					}
					break;
				case 11:
					if (drawable != null) {
						iconCustomData.get(10).setDrawable(SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(this,getResources().getString(
										R.string.intercept_photo_fail));
					}
					break;
				case 12:
					if (drawable != null) {
						iconCustomData.get(11).setDrawable(SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(this,getResources().getString(
								R.string.intercept_photo_fail));
					}
					break;
				case 13:
					if (drawable != null) {
						iconCustomData.get(12).setDrawable(SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(this,getResources().getString(
								R.string.intercept_photo_fail));
					}
					break;
				case 14:
					if (drawable != null) {
						iconCustomData.get(13).setDrawable(SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(this,getResources().getString(
								R.string.intercept_photo_fail));
					}
					break;
				case 15:
					if (drawable != null) {
						iconCustomData.get(14).setDrawable(SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(this,getResources().getString(
								R.string.intercept_photo_fail));
					}
					break;
				case 16:
					if (drawable != null) {
						iconCustomData.get(15).setDrawable(SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil.showToast(this,getResources().getString(
								R.string.intercept_photo_fail));
					}
					break;
				default:
					break;
				}
				// Runs even if no entry changed, so the grid simply redraws.
				iconCustomAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 *  GridView item点击监听 点击系统icon
	 */
	private AdapterView.OnItemClickListener systemGridViewItemClickListener =new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Taps at positions 27, 31, 35, 55 and 71 leave iconIndex unchanged, yet still move
			// the highlight and clear the custom selection below.
			switch (position) {
			case 27:
				break;
			case 31:
				break;
			case 35:
				break;
			case 55:
				break;
			case 71:
				break;
			default:
				// System icons use one-based indices: position 0 gives iconIndex 1.
				ApplicationUtil.iconIndex = position+1;
				break;
			}
			// Picking a system icon disables the camera button until a custom cell is chosen
			// again.
			isClickCustomItem = false;
			iconSystemAdapter.setSelectLocation(position);
			iconSystemAdapter.notifyDataSetChanged();
			// -1 matches no position, so every custom cell draws with the transparent overlay.
			iconCustomAdapter.setSelectLocation(-1);
			iconCustomAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * GridView item点击监听 自定义icon
	 */
	private AdapterView.OnItemClickListener customGridViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Custom icons are offset to start at 81, so position 0 gives 81 and position 3 gives
			// 84, keeping them apart from the system range.
			ApplicationUtil.iconIndex = position+81;
			isClickCustomItem = true;
			customSelectedItemIndex = position;
			iconCustomAdapter.setSelectLocation(position);
			iconCustomAdapter.notifyDataSetChanged();
			iconSystemAdapter.setSelectLocation(-1);
			iconSystemAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * iconSystem适配器
	 */
	public class IconSystemAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<String> data;
		/**
		 * Highlighted position; -1 means none. getView compares it with each position to choose
		 * the green border or the transparent overlay.
		 */
		private int temp = -1;

		@Override
		public int getCount() {
			// A null list is shown as an empty grid rather than throwing.
			return data == null ? 0 : data.size();
		}

		public IconSystemAdapter(Context context, List<String> data) {
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setSelectLocation(int positon) {
			temp = positon;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled views keep their ViewHolder in the tag, so findViewById runs only when a
			// cell is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.lamp_setting_icon_setting_gridview_item, null);
				holder.imageview = (ImageView) convertView
						.findViewById(R.id.lamp_setting_icon_setting_gridview_item_imageview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// For positions 27, 31, 35, 55 and 71 neither the background nor the overlay is set,
			// so the cell only gets its size.
			switch (position) {
			case 27:
				break;
			case 31:
				break;
			case 35:
				break;
			case 55:
				break;
			case 71:
				break;
			default:
				// Each list entry is parsed as an int and shifted by one before lookup; an entry
				// of "4" asks for resource 5. A non-numeric entry throws NumberFormatException.
				holder.imageview.setBackgroundResource(IndexDataUtil
						.getIconImageResourse(Integer.parseInt(data.get(position))+1));
				if (temp == position) {
					holder.imageview
							.setImageResource(R.drawable.icon_green_border);
				} else {
					holder.imageview
							.setImageResource(R.drawable.icon_transparent);
				}
				break;
			}
			// Cells are square, one fifth of the screen width; a 1080-pixel screen gives 216 by
			// 216.
			int width = DisplayUtil.getScreenWidth(context) / 5;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
					width);
			holder.imageview.setLayoutParams(lp);
			return convertView;
		}

		final class ViewHolder {
			public ImageView imageview;
		}
	}

	/**
	 *  IconCustomAdapter 适配器
	 */
	public class IconCustomAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<SceneEntity> data;
		/**
		 * Same selection rule as in IconSystemAdapter: -1 means no custom cell is highlighted.
		 */
		private int temp = -1;

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		public IconCustomAdapter(Context context, List<SceneEntity> data) {
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setSelectLocation(int positon) {
			temp = positon;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.lamp_setting_icon_setting_gridview_item, null);
				holder.imageview = (ImageView) convertView
						.findViewById(R.id.lamp_setting_icon_setting_gridview_item_imageview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null byte array means the entry has no photo yet, so the resource for index 0 is
			// drawn instead.
			byte[] byteArray = data.get(position).getDrawable();
			if(byteArray!=null){
				// The stored bytes are decoded back to a bitmap and wrapped in RoundImageDrawable
				// with 30.0F as its second argument.
				holder.imageview
				.setBackground(new RoundImageDrawable(
						SceneImageResUtils.convertBytes2Bimap(byteArray), 30.0F));
			}else{
				holder.imageview
				.setBackgroundResource(IndexDataUtil.getIconImageResourse(0));
			}
			if (temp == position) {
				holder.imageview
						.setImageResource(R.drawable.icon_green_border);
			} else {
				holder.imageview
						.setImageResource(R.drawable.icon_transparent);
			}
			// Same square sizing as the system grid, so both grids line up.
			int width = DisplayUtil.getScreenWidth(context) / 5;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
					width);
			holder.imageview.setLayoutParams(lp);
			return convertView;
		}

		final class ViewHolder {
			public ImageView imageview;
		}
	}

	@Override
	public void onPause() {// 保存到文件
		// onPause also runs when this activity launches the gallery, camera or crop activity, so
		// the list is saved before each result returns, and again after an edit when the user
		// leaves.
		super.onPause();
		// Writes to the same file that initData reads, so replaced photos survive a restart.
		SerializableUtils.doSerialize(iconCustomData,
				ApplicationUtil.getFilePath("icon_custom_data.out"));
	}
}

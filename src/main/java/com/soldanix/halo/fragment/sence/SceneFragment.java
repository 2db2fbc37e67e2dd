/*
 * Shows the saved scenes as a grid of tiles; each tile can recall its scene on the chosen
 * controller, be renamed in place, or get a photo from the gallery or camera. The scene list is
 * read from scene.out in onCreateView, filled with eight default entries when nothing was read,
 * and written back in onPause. Picking a photo runs as a chain of activity results: gallery or
 * camera, then the system crop screen, then the cropped bitmap is stored as bytes on the entry
 * whose tile was tapped. The field count carries that tile number across the chain, and the
 * adapter reads and edits the same data list.
 */
package com.soldanix.halo.fragment.sence;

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
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldanix.halo.R;
import com.soldanix.halo.fragment.utils.Utils;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.SerializableUtils;
import com.soldanix.skydance.bean.SkyDanceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SceneFragment extends Fragment implements View.OnClickListener {

	private View view;
	private GridView sceneGridView;
	private LinearLayout back;
	/**
	 * One-based number of the tile whose photo is being replaced. It is set when the tile's photo
	 * is tapped and read when the crop result arrives; for the third tile it is 3, and the picture
	 * lands in data.get(2).
	 */
	private int count;
	private boolean isWifiRelayController;

	private MyScenePageAdapter adapter;
	private List<SceneEntity> data;
	private Context context;

	private SkyDanceController baseController;// 基础控制器（有可能是中继传来的控制器）
	private SkyDanceController subController;// 子池（中继下的子控制器）
	private SkyDanceController currentController;// 当前的控制器（baseController 为中继时，currentController=subController）

	/**
	 * The index controller selects from the shared controllers list, and sub selects from the
	 * relay's subDevices. sub is read only when the base controller is a relay, so it is ignored
	 * otherwise.
	 */
	@SuppressLint("ValidFragment")
	public SceneFragment(int controller, int sub) {
		baseController = ApplicationUtil.controllersList.get(controller);
		currentController = baseController;
		if (baseController.getBaseType() == 0xffffffc0) {// 中继
			subController = (SkyDanceController) baseController.subDevices
					.get(sub);
			isWifiRelayController = true;
			currentController = subController;
		}
	}

	private Drawable drawable;

	private ScenePhotoGraphDialog photoGraphDialog;

	/**
	 * 跳转到相册需要的一个参数
	 */
	private final static int START_SEARCH_PHOTOS = 1;
	/**
	 * 前往获取拍照的返回值需要的参数
	 */
	private final static int START_MAKE_PHOTO = 2;
	/**
	 * 相机照完后调用lxkj.jpg进行裁剪的参数
	 */
	private final static int START_PHOTOS_CLIPER = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.scene_fragment, container, false);
		// The cast assumes scene.out holds a list of SceneEntity; a null result is handled in
		// initView by building defaults.
		data = (List<SceneEntity>) SerializableUtils
				.deSerialize(ApplicationUtil.getFilePath("scene.out"));
		initView();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Names and photos edited on this screen are written back only here, so changes made
		// before a pause are kept and later readers of scene.out see them. A name still being
		// edited reaches the list when its field loses focus, so focus is cleared first.
		view.clearFocus();
		SerializableUtils.doSerialize(data,
				ApplicationUtil.getFilePath("scene.out"));
	}

	/**
	 * This runs after data is loaded and before the view is returned, so the adapter built here
	 * can read data.size() at once. The dialog listeners set up here start the first step of the
	 * photo chain with the request codes that onActivityResult switches on.
	 */
	void initView() {
		context = getActivity();
		back = (LinearLayout) view.findViewById(R.id.back);
		back.setOnClickListener(this);

		// With no saved file, the grid starts with eight entries named Scene1 to Scene8, the same
		// count as the highlight flags the adapter creates.
		if (data == null) {
			data = new ArrayList<SceneEntity>();

			final SceneEntity scene1 = new SceneEntity();
			scene1.setScene("Scene1");
			final SceneEntity scene2 = new SceneEntity();
			scene2.setScene("Scene2");
			final SceneEntity scene3 = new SceneEntity();
			scene3.setScene("Scene3");
			final SceneEntity scene4 = new SceneEntity();
			scene4.setScene("Scene4");

			final SceneEntity scene5 = new SceneEntity();
			scene5.setScene("Scene5");
			final SceneEntity scene6 = new SceneEntity();
			scene6.setScene("Scene6");
			final SceneEntity scene7 = new SceneEntity();
			scene7.setScene("Scene7");
			final SceneEntity scene8 = new SceneEntity();
			scene8.setScene("Scene8");

			data.add(scene1);
			data.add(scene2);
			data.add(scene3);
			data.add(scene4);

			data.add(scene5);
			data.add(scene6);
			data.add(scene7);
			data.add(scene8);
		}

		if (data != null) {
			sceneGridView = (GridView) view
					.findViewById(R.id.scene_gridview);
			adapter = new MyScenePageAdapter();
			sceneGridView.setAdapter(adapter);
		}

		photoGraphDialog = new ScenePhotoGraphDialog(context,
				R.style.dialog);
		photoGraphDialog
				.setOnPhotoGraphListener(new ScenePhotoGraphDialog.OnPhotoGraphListener() {
					@Override
					public void onClick(View v) {
						// For a gallery pick, the returned intent's data URI is what
						// onActivityResult hands on to the crop step.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, START_SEARCH_PHOTOS);
						Log.d("mac", "相册功能進行中");
					}
				});

		photoGraphDialog
				.setOnMakePhotoListener(new ScenePhotoGraphDialog.OnMakePhotoListener() {
					@Override
					public void onclick(View v) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its photo to lxkj.jpg in external storage, and
						// onActivityResult rebuilds the same path to crop it, so both names must
						// stay in step.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"lxkj.jpg")));
						startActivityForResult(intent, START_MAKE_PHOTO);
						Log.d("mac", "相机功能進行中");
					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Finishing the hosting activity also pauses this fragment, so the list is saved on the
		// way out.
		case R.id.back:
			getActivity().finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square cut of the image; the result comes back under
		// the crop request code.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// return-data makes the cropper put the bitmap itself in the result extras under "data",
		// which getPicToView reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, START_PHOTOS_CLIPER);
		Log.d("mac", "剪切圖片");
	}

	/**
	 * 取得剪切后的图片并传出
	 * 
	 * @param picdata
	 * @return Drawable
	 */
	public Drawable getPicToView(Intent picdata) {
		// Returns null when the result carries no extras; onActivityResult treats null as a failed
		// crop and shows a toast.
		Bundle extras = picdata.getExtras();
		Drawable drawable = null;
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			drawable = new BitmapDrawable(photo);
		}
		return drawable;
	}

	/**
	 * 取得相片，跳转到剪切界面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery and camera results both lead to startPhotoZoom; only the crop result changes
		// data.
		switch (requestCode) {
		case START_SEARCH_PHOTOS:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case START_MAKE_PHOTO:
			// Only the camera step checks resultCode; the gallery and crop steps go on whenever an
			// intent came back.
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/lxkj.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;

		case START_PHOTOS_CLIPER:
			if (data != null) {
				drawable = getPicToView(data);
				// Maps the one-based tile number in count to a list index, so count 1 writes entry
				// 0 and count 8 writes entry 7. Any other value stores nothing but still refreshes
				// the grid.
				switch (count) {
				case 1:
					if (drawable != null) {
						this.data.get(0).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil
								.showToast(
										context,
										getResources().getString(
												R.string.intercept_photo_fail));
					}
					break;
				case 2:
					if (drawable != null) {
						this.data.get(1).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil
								.showToast(
										context,
										getResources().getString(
												R.string.intercept_photo_fail));
					}
					break;
				case 3:
					if (drawable != null) {
						this.data.get(2).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil
								.showToast(
										context,
										getResources().getString(
												R.string.intercept_photo_fail));
					}
					break;
				case 4:
					if (drawable != null) {
						this.data.get(3).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil
								.showToast(
										context,
										getResources().getString(
												R.string.intercept_photo_fail));
					}
					break;
				case 5:
					if (drawable != null) {
						this.data.get(4).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil
								.showToast(
										context,
										getResources().getString(
												R.string.intercept_photo_fail));
					}
					break;
				case 6:
					if (drawable != null) {
						this.data.get(5).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil
								.showToast(
										context,
										getResources().getString(
												R.string.intercept_photo_fail));
					}
					break;
				case 7:
					if (drawable != null) {
						this.data.get(6).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil
								.showToast(
										context,
										getResources().getString(
												R.string.intercept_photo_fail));
					}
					break;
				case 8:
					if (drawable != null) {
						this.data.get(7).setDrawable(
								SceneImageResUtils.drawable2ByteArray(drawable));
					} else {
						DisplayUtil
								.showToast(
										context,
										getResources().getString(
												R.string.intercept_photo_fail));
					}
					break;
				}
				// Redraws the tiles so the new photo shows; the photo reaches scene.out only on
				// the next onPause.
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	byte[] sceneImage1;
	byte[] sceneImage2;
	byte[] sceneImage3;
	byte[] sceneImage4;
	byte[] sceneImage5;
	byte[] sceneImage6;
	byte[] sceneImage7;
	byte[] sceneImage8;

	/**
	 * Binds data to grid tiles. Each tile shows the stored photo or the layout's own background, a
	 * green or gray border for the last recalled scene, and an editable name. Listeners are set
	 * again on every bind so they capture the current position, including on a recycled view.
	 */
	class MyScenePageAdapter extends BaseAdapter {

		LayoutInflater layoutInflater;
		/**
		 * One highlight flag per tile, indexed by position; only the entry at lastPosition is
		 * true, and -1 means no tile has been chosen yet.
		 */
		List<Boolean> view_bs = new ArrayList<Boolean>();
		int lastPosition = -1;

		public MyScenePageAdapter() {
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.sence_page_gridview_item, null);
				LinearLayout scene_ll = (LinearLayout) convertView
						.findViewById(R.id.scene_ll);
				Utils.setSceneViewHeight(context, scene_ll);
				holder.photo = ((ImageView) convertView
						.findViewById(R.id.photo));
				holder.photoImage = ((LinearLayout) convertView
						.findViewById(R.id.photoImage));
				// Keeps the inflated background before any photo replaces it, so a recycled view
				// bound to an entry without a photo can return to it.
				holder.defaultBackground = holder.photoImage.getBackground();
				holder.border = ((LinearLayout) convertView
						.findViewById(R.id.view_scene_highlight_border));
				holder.textScene = ((EditText) convertView
						.findViewById(R.id.textScene));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoGraphDialog.show();
					// Remembers which tile asked for the photo; the crop result later reads this
					// number.
					count = position + 1;
				}
			});

			// Photos are stored as byte arrays on the entry and turned back into a drawable on
			// each bind.
			byte[] drawable = data.get(position).getDrawable();
			if (drawable != null) {
				holder.photoImage
						.setBackgroundDrawable(SceneImageResUtils
								.byteArray2Drawable(drawable));
			} else {
				holder.photoImage
						.setBackgroundDrawable(holder.defaultBackground);
			}
			// 设置绿框显示
			if (view_bs.get(position)) {
				holder.border.setBackgroundColor(context.getResources()
						.getColor(R.color.nature_green));
			} else {
				holder.border.setBackgroundColor(context.getResources()
						.getColor(R.color.gray));
			}
			holder.border.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Recalls scene position + 1 on the controller, so the first tile sends 1. It
					// then moves the highlight from the previous tile to this one and redraws.
					if (currentController != null)
						currentController.recallScenePatterm(position + 1);
					if (lastPosition != -1)
						view_bs.set(lastPosition, false);
					lastPosition = position;
					view_bs.set(position, true);
					// Clearing focus on the grid takes focus off a name field being edited, so its
					// focus listener copies the text into data before the redraw.
					sceneGridView.clearFocus();
					notifyDataSetChanged();
				}
			});
			// 设置scene名字
			String str = data.get(position).getScene();
			if (str != null && "" != str)
				holder.textScene.setText(str);
			final ViewHolder textHolder = holder;
			holder.textScene
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// The name is copied into data only when the field loses focus, so
							// typing alone does not change the list.
							if (!hasFocus) {
								data.get(position).setScene(
										textHolder.textScene.getText()
												.toString());
							}
						}
					});
			return convertView;
		}

		private class ViewHolder {
			ImageView photo;
			EditText textScene;
			LinearLayout photoImage;
			LinearLayout border;
			Drawable defaultBackground;
		}
	}
}

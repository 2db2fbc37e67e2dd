/*
 * A small chooser dialog with gallery, camera and cancel buttons. It reports the choice through
 * two listener interfaces and then closes itself. SceneFragment sets both listeners and uses them
 * to start the matching activity for a picture.
 */
package com.soldanix.halo.fragment.sence;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.DisplayUtil;

public class ScenePhotoGraphDialog extends Dialog implements View.OnClickListener{

	//相册
	private TextView photoAlbum;
	//拍照
	private TextView takePhotos;
	//取消
	private TextView cancel;
	private OnPhotoGraphListener onPhotoGraphListener;
	private OnMakePhotoListener onMakePhotoListener;
	
	/**
	 * This constructor sets no layout, so the buttons and click handling exist only with the theme
	 * constructor.
	 */
	public ScenePhotoGraphDialog(Context context) {
		super(context);
	}

	public ScenePhotoGraphDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.sence_page_photograph_dialog);
		
		photoAlbum = (TextView) findViewById(R.id.sence_page_photograph_dialog_photo_album);
		takePhotos = (TextView) findViewById(R.id.sence_page_photograph_dialog_take_photos);
		cancel = (TextView) findViewById(R.id.sence_page_photograph_dialog_cancel);
		
		photoAlbum.setOnClickListener(this);
		takePhotos.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		DisplayUtil.setDialogAppearance(context, 0.89f, this);
	}
	
	/**
	 * Both listeners must be set before the dialog is shown, since the chosen one is called
	 * without a null check before dismissing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sence_page_photograph_dialog_take_photos:
			onMakePhotoListener.onclick(v);
			dismiss();
			break;
		case R.id.sence_page_photograph_dialog_photo_album:
			onPhotoGraphListener.onClick(v);
			dismiss();
			break;
		case R.id.sence_page_photograph_dialog_cancel:
			dismiss();
			break;
		}
	}
	
	public OnMakePhotoListener getOnMakePhotoListener() {
		return onMakePhotoListener;
	}

	public void setOnMakePhotoListener(OnMakePhotoListener onMakePhotoListener) {
		this.onMakePhotoListener = onMakePhotoListener;
	}

	public OnPhotoGraphListener getOnPhotoGraphListener() {
		return onPhotoGraphListener;
	}

	public void setOnPhotoGraphListener(OnPhotoGraphListener onPhotoGraphListener) {
		this.onPhotoGraphListener = onPhotoGraphListener;
	}

	/**
	 * Callback for the gallery button.
	 */
	public interface OnPhotoGraphListener {
		public void onClick(View v);
	}
	
	/**
	 * Callback for the camera button; note its method is spelled onclick in lowercase.
	 */
	public interface OnMakePhotoListener {
		public void onclick(View v);
	}
}

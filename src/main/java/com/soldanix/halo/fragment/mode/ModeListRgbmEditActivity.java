/*
 * Hosts the static and dynamic color editors as two tabs for one controller chosen by the intent.
 * The controller and sub controller positions arrive as string extras and are parsed before either
 * fragment is built. Both fragments are created once and the static one is shown first. Tab clicks
 * swap the container's content with a new transaction while recoloring the labels and toggling the
 * underlines.
 */
package com.soldanix.halo.fragment.mode;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.halo.R;

/**
 * 页面 模式列表 rgb编辑 activity
 * 
 */
public class ModeListRgbmEditActivity extends FragmentActivity implements View.OnClickListener {

	private LinearLayout back;
	private TextView dymamic, stataic;
	private View stataicUnderline, dymamicUnderline;

	private ModeListRgbEditStaticFragment staticFragment;
	private ModeListRgbEditDynamicFragment dynamicFragment;
	private FragmentManager fm;
	private FragmentTransaction ft;

	private int controllerIndex, subControllerIndex;

	/**
	 * 页面 模式列表 rgb编辑 activity 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments are built again below from the intent's indexes, so the fragment manager
		// is not handed the saved ones, which it could not rebuild.
		super.onCreate(null);
		setContentView(R.layout.modelist_rgbm_edit_activity);

		// Both extras must be present and hold decimal integers; otherwise Integer.parseInt throws
		// and the activity fails to start.
		String controllerIndexStr = getIntent().getStringExtra("controllerIndex");
		controllerIndex = Integer.parseInt(controllerIndexStr);
		String subControllerIndexStr = getIntent().getStringExtra("subControllerIndex");
		subControllerIndex = Integer.parseInt(subControllerIndexStr);

		findViews();
		setListeners();

		// Kept in fields so each tab switch reuses the same instance rather than building a new
		// one from the indexes.
		staticFragment = new ModeListRgbEditStaticFragment(controllerIndex, subControllerIndex);
		dynamicFragment = new ModeListRgbEditDynamicFragment(controllerIndex, subControllerIndex);
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.modelist_rgbm_edit_activity_fragment_container_linearlayout, staticFragment);
		ft.commit();
	}

	private void setListeners() {
		back.setOnClickListener(this);
		stataic.setOnClickListener(this);
		dymamic.setOnClickListener(this);
	}

	private void findViews() {
		back = (LinearLayout) findViewById(R.id.modelist_rgbm_edit_activity_back);
		stataic = (TextView) findViewById(R.id.modelist_rgbm_edit_activity_tv_statics);
		dymamic = (TextView) findViewById(R.id.modelist_rgbm_edit_activity_tv_dynamic);
		stataicUnderline = findViewById(R.id.modelist_rgbm_edit_activity_tv_statics_underline);
		dymamicUnderline = findViewById(R.id.modelist_rgbm_edit_activity_tv_dynamic_underline);
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun for every click, back included, and committed after the switch; a
		// FragmentTransaction cannot be committed twice, so ft is renewed each time.
		ft = fm.beginTransaction();
		switch (v.getId()) {
			case R.id.modelist_rgbm_edit_activity_back:
				finish();
			break;
			case R.id.modelist_rgbm_edit_activity_tv_statics:
				// Replace removes whatever fragment the container held, so the incoming one builds
				// its view again through onCreateView.
				ft.replace(R.id.modelist_rgbm_edit_activity_fragment_container_linearlayout, staticFragment);
				stataic.setTextColor(getResources().getColor(R.color.nature_green));
				dymamic.setTextColor(getResources().getColor(R.color.nature_gray));
				stataicUnderline.setVisibility(View.VISIBLE);
				dymamicUnderline.setVisibility(View.INVISIBLE);
			break;
			case R.id.modelist_rgbm_edit_activity_tv_dynamic:
				ft.replace(R.id.modelist_rgbm_edit_activity_fragment_container_linearlayout, dynamicFragment);
				stataic.setTextColor(getResources().getColor(R.color.nature_gray));
				dymamic.setTextColor(getResources().getColor(R.color.nature_green));
				stataicUnderline.setVisibility(View.INVISIBLE);
				dymamicUnderline.setVisibility(View.VISIBLE);
			break;
		}
		ft.commit();
	}
}

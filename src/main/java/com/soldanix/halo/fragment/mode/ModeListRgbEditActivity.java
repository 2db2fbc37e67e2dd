/*
 * Hosts three color-editing tabs (static, dynamic and custom) in one fragment container, with a
 * back row. onCreate reads the controller and sub-controller indexes from string intent extras,
 * builds all three fragments once with those indexes and shows the static one. Each tab tap
 * replaces the container's fragment with the matching instance, colors that tab's label green and
 * the other two gray, and shows only that tab's underline. The fragments are kept in fields and
 * reused, so switching back to a tab shows the same instance again.
 */
package com.soldanix.halo.fragment.mode;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.halo.R;

/**
 * The deprecation warnings come from the Resources.getColor(int) calls in onClick.
 */
@SuppressWarnings("deprecation")
public class ModeListRgbEditActivity extends FragmentActivity implements
		OnClickListener {
	private LinearLayout back;
	private TextView stataic;
	private TextView dymamic;
	private TextView custom;
	private View stataicUnderline;
	private View dymamicUnderline;
	private View customUnderline;
	/**
	 * A new transaction is begun on every click, because a FragmentTransaction can be committed
	 * only once.
	 */
	private FragmentTransaction ft;
	private FragmentManager fm;

	private ModeListRgbEditStaticFragment staticFragment;
	private ModeListRgbEditDynamicFragment dynamicFragment;
	private ModeListRgbEditCustomFragment customFragment;
	/**
	 * Both indexes are parsed with Integer.parseInt from string extras, so a missing or
	 * non-numeric extra throws a NumberFormatException during onCreate.
	 */
	private int controllerIndex, subControllerIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments are built again below from the intent's indexes, so the fragment manager
		// is not handed the saved ones, which it could not rebuild.
		super.onCreate(null);
		setContentView(R.layout.modelist_rgb_edit_activity);
		String index = getIntent().getStringExtra("controllerIndex");
		controllerIndex = Integer.parseInt(index);
		String subControllerIndexStr = getIntent().getStringExtra("subControllerIndex");
		subControllerIndex = Integer.parseInt(subControllerIndexStr);
		findViews();
		setListeners();

		// All three fragments get the same indexes, and creating them here lets every tab switch
		// reuse them.
		staticFragment = new ModeListRgbEditStaticFragment(controllerIndex,subControllerIndex);
		dynamicFragment = new ModeListRgbEditDynamicFragment(controllerIndex,subControllerIndex);
		customFragment = new ModeListRgbEditCustomFragment(controllerIndex,subControllerIndex);

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();

		// replace rather than add, so the container holds only one of the three fragments at a
		// time.
		ft.replace(R.id.modelist_rgb_edit_activity_fragment_container_linearlayout,
				staticFragment);
		ft.commit();

	}

	private void setListeners() {
		back.setOnClickListener(this);
		stataic.setOnClickListener(this);
		dymamic.setOnClickListener(this);
		custom.setOnClickListener(this);
	}

	private void findViews() {
		back = (LinearLayout) findViewById(R.id.modelist_rgb_edit_activity_back);
		stataic = (TextView) findViewById(R.id.modelist_rgb_edit_activity_tv_statics);
		dymamic = (TextView) findViewById(R.id.modelist_rgb_edit_activity_tv_dynamic);
		custom = (TextView) findViewById(R.id.modelist_rgb_edit_activity_tv_custom);
		stataicUnderline = findViewById(R.id.modelist_rgb_edit_activity_tv_statics_underline);
		dymamicUnderline = findViewById(R.id.modelist_rgb_edit_activity_tv_dynamic_underline);
		customUnderline = findViewById(R.id.modelist_rgb_edit_activity_tv_custom_underline);

	}

	public void onClick(View v) {
		// The transaction is begun for every click, including back and unmatched ids, and
		// committed at the end; for back it is committed with no operations after finish().
		ft = fm.beginTransaction();

		switch (v.getId()) {
		case R.id.modelist_rgb_edit_activity_back:
			finish();
			break;
		// Each tab case follows the same three steps: swap the fragment, recolor the three labels,
		// and toggle the three underlines.
		case R.id.modelist_rgb_edit_activity_tv_statics:
			ft.replace(
					R.id.modelist_rgb_edit_activity_fragment_container_linearlayout,
					staticFragment);
			stataic.setTextColor(getResources().getColor(R.color.nature_green));
			dymamic.setTextColor(getResources().getColor(R.color.nature_gray));
			custom.setTextColor(getResources().getColor(R.color.nature_gray));

			stataicUnderline.setVisibility(View.VISIBLE);
			dymamicUnderline.setVisibility(View.INVISIBLE);
			customUnderline.setVisibility(View.INVISIBLE);
			break;
		case R.id.modelist_rgb_edit_activity_tv_dynamic:
			ft.replace(
					R.id.modelist_rgb_edit_activity_fragment_container_linearlayout,
					dynamicFragment);
			stataic.setTextColor(getResources().getColor(R.color.nature_gray));
			dymamic.setTextColor(getResources().getColor(R.color.nature_green));
			custom.setTextColor(getResources().getColor(R.color.nature_gray));

			stataicUnderline.setVisibility(View.INVISIBLE);
			dymamicUnderline.setVisibility(View.VISIBLE);
			customUnderline.setVisibility(View.INVISIBLE);
			break;
		case R.id.modelist_rgb_edit_activity_tv_custom:
			ft.replace(
					R.id.modelist_rgb_edit_activity_fragment_container_linearlayout,
					customFragment);
			stataic.setTextColor(getResources().getColor(R.color.nature_gray));
			dymamic.setTextColor(getResources().getColor(R.color.nature_gray));
			custom.setTextColor(getResources().getColor(R.color.nature_green));

			stataicUnderline.setVisibility(View.INVISIBLE);
			dymamicUnderline.setVisibility(View.INVISIBLE);
			customUnderline.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		ft.commit();
	}
}

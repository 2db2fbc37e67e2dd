/*
 * Shows a tabbed control screen for the controller and sub-controller whose indexes arrive in the
 * launching intent. onCreate reads those indexes and the device type from the intent. It uses the
 * third type byte to enable or disable the loop and timer tabs, and the two-character type code to
 * pick a static-colour fragment and decide whether the mode tab works. That fragment fills the
 * content area first. After that, each radio-group change runs onCheckedChanged, which reads the
 * fields set in onCreate, swaps the matching fragment into the same container and recolours the
 * tabs.
 */
package com.soldanix.halo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.soldanix.halo.fragment.loop.LoopFragment;
import com.soldanix.halo.fragment.mode.ModeFragment;
import com.soldanix.halo.fragment.mode.ModeRgbFragment;
import com.soldanix.halo.fragment.mode.ModeRgbmFragment;
import com.soldanix.halo.fragment.sence.SceneFragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorDim12Fragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorDim16Fragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorDim24Fragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorDim2Fragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorDim3Fragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorDim4Fragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorDim5Fragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorDim8Fragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorDimFragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorDimmDmxFragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorRgbRgbmFragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorRgbWwNwFragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorRgbwFragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorWwNwCwFragment;
import com.soldanix.halo.fragment.staticcolor.StaticColorWwNwFragment;
import com.soldanix.halo.fragment.timer.TimerFragment;
import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.socket.stable.ByteUtil2;

public class ModuleActivity extends FragmentActivity implements
		OnCheckedChangeListener, OnClickListener {
	/**
	 * Log tag shared by every Log.d call in this class.
	 */
	private static final String tag = "ModuleActivity";
	private RadioGroup radioGroup;
	private RadioButton radioButtonStaticColor, radioButtonMode,
			radioButtonLoop, radioButtonTimer, radioButtonScene;
	private FragmentManager fragmentManager;
	/**
	 * Replaced by a fresh transaction on each tab change, because a FragmentTransaction can be
	 * committed only once.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * Built once in onCreate and reused on every visit to the loop tab, even when that tab is
	 * disabled.
	 */
	private LoopFragment loopFragment;
	/**
	 * Built once in onCreate and reused on every visit to the timer tab.
	 */
	private TimerFragment timerFragment;
	/**
	 * Parsed from the intent's string extras and passed to every fragment constructor.
	 */
	private int controllerIndex, subControllerIndex;
	/**
	 * Type code compared against fixed strings such as "0113" to choose both the static-colour and
	 * the mode fragment.
	 */
	private String deviceTypeByteOneAndTwo;
	/**
	 * Raw type bytes; only index 2 is read, for the timer and loop flag bits, so the array needs
	 * at least three bytes.
	 */
	private byte[] deviceType;
	/**
	 * staticColorFragment is built once in onCreate, while modeFragment is rebuilt each time the
	 * mode tab is chosen.
	 */
	private Fragment staticColorFragment, modeFragment;
	/**
	 * modeIsInvalid is set only for the type codes with no mode screen; the other two come from
	 * the flag bits, and all three guard their tabs in onCheckedChanged.
	 */
	private boolean modeIsInvalid, timerIsValid, loopIsValid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments are built again below from the intent's indexes, so the fragment manager
		// is not handed the saved ones, which it could not rebuild.
		super.onCreate(null);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.second_activity_main);
		findViews();
		setListeners();
		fragmentManager = getSupportFragmentManager();
		// Places the first fragment; it is committed at the end of onCreate.
		fragmentTransaction = fragmentManager.beginTransaction();

		// 获得列表项中的位置
		Intent intent = getIntent();
		String controllerIndexStr = intent.getStringExtra("controllerIndex");
		// The extras are strings, so a missing or non-numeric value makes parseInt throw and
		// creation stops here.
		controllerIndex = Integer.parseInt(controllerIndexStr);
		Log.d(tag, "controllerIndex=" + controllerIndex);
		String subControllerIndexStr = intent
				.getStringExtra("subControllerIndex");
		subControllerIndex = Integer.parseInt(subControllerIndexStr);
		Log.d(tag, "subControllerIndex=" + subControllerIndex);
		deviceTypeByteOneAndTwo = intent
				.getStringExtra("deviceTypeByteOneAndTwo");
		deviceType = intent.getByteArrayExtra("deviceType");
		Log.d(tag, "deviceTypeByteOneAndTwo=" + deviceTypeByteOneAndTwo);
		Log.d(tag, "deviceType=" + ByteUtil2.bytesToHex(deviceType));

		timerFragment = new TimerFragment(controllerIndex);
		loopFragment = new LoopFragment(controllerIndex, subControllerIndex);
		// Example: a third byte of 0x40 keeps the loop tab enabled and disables the timer tab,
		// while 0xC0 keeps both enabled.
		loopIsValid = isHasLoop(deviceType);
		timerIsValid = isHasTimer(deviceType);
		if (!loopIsValid) {//设备不支持回路控制
			// Disabling the button stops the user from checking it, and onCheckedChanged also
			// checks loopIsValid before showing the loop fragment.
			radioButtonLoop.setEnabled(false);
		}
		if (!timerIsValid) {
			radioButtonTimer.setEnabled(false);
		}
		Log.d(tag, "loopIsValid=" + loopIsValid);
		Log.d(tag, "timerIsValid=" + timerIsValid);
		// Codes that share a screen share a branch, such as "0102" and "4102". Different groups
		// can also share one: "4231" and "0113" both get StaticColorRgbRgbmFragment.
		if (deviceTypeByteOneAndTwo.equals("4211")
				|| deviceTypeByteOneAndTwo.equals("4411")) {
			staticColorFragment = new StaticColorDimmDmxFragment(
					controllerIndex, subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("4231")
				|| deviceTypeByteOneAndTwo.equals("4431")
				|| deviceTypeByteOneAndTwo.equals("0231")
				|| deviceTypeByteOneAndTwo.equals("0431")) {
			staticColorFragment = new StaticColorRgbRgbmFragment(
					controllerIndex, subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("0101")
				|| deviceTypeByteOneAndTwo.equals("4101")) {
			staticColorFragment = new StaticColorDimFragment(controllerIndex,
					subControllerIndex);
			// Only the "0101"/"4101", "0112"/"4112" and "0123"/"4123" groups do this. For them the
			// mode tab is disabled and onCheckedChanged never builds a mode fragment.
			modeIsInvalid = true;
			radioButtonMode.setEnabled(false);
		} else if (deviceTypeByteOneAndTwo.equals("0102")
				|| deviceTypeByteOneAndTwo.equals("4102")) {
			staticColorFragment = new StaticColorDim2Fragment(controllerIndex,
					subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("0103")
				|| deviceTypeByteOneAndTwo.equals("4103")) {
			staticColorFragment = new StaticColorDim3Fragment(controllerIndex,
					subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("0104")
				|| deviceTypeByteOneAndTwo.equals("4104")) {
			staticColorFragment = new StaticColorDim4Fragment(controllerIndex,
					subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("0105")) {
			staticColorFragment = new StaticColorDim5Fragment(controllerIndex,
					subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("0108")) {
			staticColorFragment = new StaticColorDim8Fragment(controllerIndex,
					subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("010B")) {
			staticColorFragment = new StaticColorDim12Fragment(controllerIndex,
					subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("010C")) {
			staticColorFragment = new StaticColorDim16Fragment(controllerIndex,
					subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("010D")) {
			staticColorFragment = new StaticColorDim24Fragment(controllerIndex,
					subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("0112")
				|| deviceTypeByteOneAndTwo.equals("4112")) {
			staticColorFragment = new StaticColorWwNwFragment(controllerIndex,
					subControllerIndex);
			modeIsInvalid = true;
			radioButtonMode.setEnabled(false);
		} else if (deviceTypeByteOneAndTwo.equals("0123")
				|| deviceTypeByteOneAndTwo.equals("4123")) {
			staticColorFragment = new StaticColorWwNwCwFragment(controllerIndex,
					subControllerIndex);
			modeIsInvalid = true;
			radioButtonMode.setEnabled(false);
		} else if (deviceTypeByteOneAndTwo.equals("0113")
				|| deviceTypeByteOneAndTwo.equals("4113")) {
			staticColorFragment = new StaticColorRgbRgbmFragment(
					controllerIndex, subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("0114")
				|| deviceTypeByteOneAndTwo.equals("4114")) {
			staticColorFragment = new StaticColorRgbwFragment(controllerIndex,
					subControllerIndex);
		} else if (deviceTypeByteOneAndTwo.equals("0115")) {
			staticColorFragment = new StaticColorRgbWwNwFragment(controllerIndex,
					subControllerIndex);
		}
		Log.d(tag, "modeIsInvalid=" + modeIsInvalid);
		// 程序启动时，显示自由调节界面
		fragmentTransaction.replace(
				R.id.second_activity_tab_fragment_ll_content,
				staticColorFragment);
		// The committed fragment matches the static-colour button that findViews already checked,
		// so tab and content agree at start.
		fragmentTransaction.commit();
	}

	// Bit 0x80 of the third device type byte marks timer support
	private boolean isHasTimer(byte[] deviceType) {
		// Masking the sign-extended byte with 0x80 keeps only that bit. For example, 0xC0 is -64
		// as a byte, but 0xC0 & 0x80 gives 128, which is > 0.
		byte flags = deviceType[2];
		if ((flags & 0x80) > 0)
			return true;

		return false;
	}

	// Bit 0x40 of the third device type byte marks loop support
	private boolean isHasLoop(byte[] deviceType) {
		// For example, 0xC0 & 0x40 gives 64, so this returns true, while 0x80 & 0x40 gives 0, so
		// it returns false.
		byte flags = deviceType[2];
		if ((flags & 0x40) > 0)
			return true;
		return false;
	}

	private void setListeners() {
		// Registered only after findViews has checked the static-colour button, so that first
		// check does not run onCheckedChanged.
		radioGroup.setOnCheckedChangeListener(this);

	}

	private void findViews() {
		radioGroup = (RadioGroup) findViewById(R.id.rg_second_main_tab);
		radioButtonStaticColor = (RadioButton) findViewById(R.id.rb_static_color);
		// Checking here, before setListeners runs, fires no callback while fragmentManager and the
		// fragments are still unset.
		radioButtonStaticColor.setChecked(true);
		radioButtonMode = (RadioButton) findViewById(R.id.rb_mode);
		radioButtonLoop = (RadioButton) findViewById(R.id.rb_loop);
		radioButtonTimer = (RadioButton) findViewById(R.id.rb_timer);
		radioButtonScene = (RadioButton) findViewById(R.id.rb_scene);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 开启事务
		fragmentTransaction = fragmentManager.beginTransaction();
		switch (checkedId) {
		case R.id.rb_static_color:
			fragmentTransaction.replace(
					R.id.second_activity_tab_fragment_ll_content,
					staticColorFragment);
			radioButtonStaticColor.setTextColor(getResources().getColor(
					R.color.nature_green));
			radioButtonMode.setTextColor(Color.GRAY);
			radioButtonLoop.setTextColor(Color.GRAY);
			radioButtonTimer.setTextColor(Color.GRAY);
			radioButtonScene.setTextColor(Color.GRAY);
			break;
		case R.id.rb_mode:
			// Choosing mode clears the shared static ApplicationUtil.isLoop and choosing loop sets
			// it; the other tabs leave it unchanged.
			ApplicationUtil.isLoop = false;
			if (!modeIsInvalid) {// 底盘支持模式
				if (deviceTypeByteOneAndTwo.equals("4211")
						|| deviceTypeByteOneAndTwo.equals("4411")) {
					// Each code maps to a number passed to ModeFragment: "4211"/"4411" give 240,
					// "0102"/"4102" give 2, "010B" gives 12 and "010D" gives 24.
					modeFragment = new ModeFragment(
							240, controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("4231")
						|| deviceTypeByteOneAndTwo.equals("4431")
						|| deviceTypeByteOneAndTwo.equals("0431")
						|| deviceTypeByteOneAndTwo.equals("0231")) {
					modeFragment = new ModeRgbmFragment(controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("0102")
						|| deviceTypeByteOneAndTwo.equals("4102")) {
					modeFragment = new ModeFragment(2, controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("0103")
						|| deviceTypeByteOneAndTwo.equals("4103")) {
					modeFragment = new ModeFragment(3, controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("0104")
						|| deviceTypeByteOneAndTwo.equals("4104")) {
					modeFragment = new ModeFragment(4, controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("0105")) {
					modeFragment = new ModeFragment(5, controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("0108")) {
					modeFragment = new ModeFragment(8, controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("010B")) {
					modeFragment = new ModeFragment(12, controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("010C")) {
					modeFragment = new ModeFragment(16, controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("010D")) {
					modeFragment = new ModeFragment(24, controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("0113")
						|| deviceTypeByteOneAndTwo.equals("4113")) {
					// The "0113"/"4113", "0114"/"4114" and "0115" groups all share
					// ModeRgbFragment, though their static-colour screens differ.
					modeFragment = new ModeRgbFragment(controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("0114")
						|| deviceTypeByteOneAndTwo.equals("4114")) {
					modeFragment = new ModeRgbFragment(controllerIndex, subControllerIndex);
				} else if (deviceTypeByteOneAndTwo.equals("0115")) {
					modeFragment = new ModeRgbFragment(controllerIndex, subControllerIndex);
				}
				// The replace and recolouring happen only when mode is allowed. Otherwise the
				// empty transaction is committed, and the current screen and colours stay.
				fragmentTransaction.replace(
						R.id.second_activity_tab_fragment_ll_content,
						modeFragment);
				radioButtonStaticColor.setTextColor(Color.GRAY);
				radioButtonMode.setTextColor(getResources().getColor(
						R.color.nature_green));
				radioButtonLoop.setTextColor(Color.GRAY);
				radioButtonTimer.setTextColor(Color.GRAY);
				radioButtonScene.setTextColor(Color.GRAY);
			}
			break;
		case R.id.rb_loop:
			// Set before the loopIsValid check, so it becomes true even when no loop fragment is
			// shown.
			ApplicationUtil.isLoop = true;
			// 如果支持回路控制，显示回路控制界面
			if (loopIsValid) {
				fragmentTransaction.replace(
						R.id.second_activity_tab_fragment_ll_content,
						loopFragment);
				radioButtonStaticColor.setTextColor(Color.GRAY);
				radioButtonMode.setTextColor(Color.GRAY);
				radioButtonLoop.setTextColor(getResources().getColor(
						R.color.nature_green));
				radioButtonTimer.setTextColor(Color.GRAY);
				radioButtonScene.setTextColor(Color.GRAY);
			}
			break;
		case R.id.rb_timer:
			// When the timer flag bit is clear, nothing is replaced and the tab colours stay as
			// they were.
			if (timerIsValid) {
				fragmentTransaction.replace(
						R.id.second_activity_tab_fragment_ll_content,
						timerFragment);
				radioButtonStaticColor.setTextColor(Color.GRAY);
				radioButtonMode.setTextColor(Color.GRAY);
				radioButtonLoop.setTextColor(Color.GRAY);
				radioButtonTimer.setTextColor(getResources().getColor(
						R.color.nature_green));
				radioButtonScene.setTextColor(Color.GRAY);
			}
			break;
		case R.id.rb_scene:
			// Unlike the other tabs, scene gets a new fragment on every visit instead of a stored
			// instance.
			fragmentTransaction.replace(
					R.id.second_activity_tab_fragment_ll_content,
					new SceneFragment(controllerIndex, subControllerIndex));
			radioButtonStaticColor.setTextColor(Color.GRAY);
			radioButtonMode.setTextColor(Color.GRAY);
			radioButtonLoop.setTextColor(Color.GRAY);
			radioButtonTimer.setTextColor(Color.GRAY);
			radioButtonScene.setTextColor(getResources().getColor(
					R.color.nature_green));
			break;
		default:
			break;
		}
		// Every branch, including default, reaches this commit, so each checked change commits
		// exactly one transaction.
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * Robolectric tests of the user setting screen `DeviceListUserSetting`, reached from the
 * controller's row on the main screen. Each test calls `start` first: it sets `standIn` and
 * `main`, which `row`, `login` and `openUserSetting` read. `login` returns the user level the app
 * stored in shared preferences under the controller's MAC, so a password change is checked by
 * logging in again. The tests cover saving the three passwords, listing and joining scanned
 * networks, renaming the module's own access point, and refusing empty or short passwords without
 * sending a frame.
 */
package com.soldanix.halo.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanix.halo.MainActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;
import com.soldanix.halo.StandInTest;
import com.soldanix.halo.utils.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceListUserSettingTest extends StandInTest {
	/**
	 * The toast text expected once a scanned network has been joined.
	 */
	private static final String SENT = "Network name and password sent; the module restarts";
	/**
	 * Set by `start`; null until it runs.
	 */
	private MainActivity main;

	@Test
	public void savedPasswordsReachTheControllerAndANewLoginWithTheNewSuperPasswordGivesLevel3() throws Exception {
		start();
		assertEquals("3", login("12345678"));
		DeviceListUserSetting screen = openUserSetting();
		// The super password field is filled in with the password just used to log in.
		assertEquals("12345678", Settings.text(screen, R.id.device_list_user_setting_edittext_super_user_passwords));
		type(screen, R.id.device_list_user_setting_edittext_normal_user_passwords, "11111111");
		type(screen, R.id.device_list_user_setting_edittext_advanced_user_passwords, "22222222");
		type(screen, R.id.device_list_user_setting_edittext_super_user_passwords, "33333333");
		screen.findViewById(R.id.device_list_user_setting_button_save_user_password).performClick();

		assertTrue(Scan.idleUntil(5000, () -> "Saved".equals(ShadowToast.getTextOfLatestToast())));
		// The controller must hold the normal, advanced and super passwords in that order.
		assertArrayEquals(new String[]{"11111111", "22222222", "33333333"}, standIn.controller(0).passwords);
		// a rescan reads the passwords back from the controller
		main.findViewById(R.id.activity_main_linearlayout_flush).performClick();
		Scan.waitForList(main, 1);
		// After the rescan the old super password gives level "0" and the new one gives "3".
		assertEquals("0", login("12345678"));
		assertEquals("3", login("33333333"));
	}

	@Test
	public void scanListsTheStandInsNetworksOnceAndJoiningOneGivesTheModuleItsSsidAndKey() throws Exception {
		start();
		// The networks are added after `start` but before the screen opens, so the scan triggered
		// on that screen can find them.
		standIn.networks.add(new String[]{"11", "Cafe", "02:00:5e:00:53:02", "OPEN/NONE", "40"});
		standIn.networks.add(new String[]{"3", "Halo-Home", "02:00:5e:00:53:03", "WPA2PSK/AES", "20"});
		DeviceListUserSetting screen = openUserSetting();
		screen.findViewById(R.id.device_list_user_setting_imagebutton_search_choose_a_network).performClick();
		ListView list = screen.findViewById(R.id.device_list_user_setting_listview);
		// Waits up to 5000 for at least two rows.
		Scan.idleUntil(5000, () -> list.getAdapter().getCount() >= 2);
		// This wait's condition is never true, so it lasts 500 and gives any repeated rows time to
		// arrive before the list is read.
		Scan.idleUntil(500, () -> false);
		// Exactly two names, with the network added second listed first.
		assertEquals("[Halo-Home, Cafe]", names(list).toString());

		// Row 0 is the first listed network, so the module is sent that network's SSID.
		list.getAdapter().getView(0, null, list).findViewById(R.id.user_setting_choose_a_network_listview_item_linearlayout_item).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.device_list_login_dialog_edittext_passwords)).setText("homekey1");
		dialog.findViewById(R.id.device_list_login_dialog_button_login).performClick();

		ControllerStandIn.Controller device = standIn.controller(0);
		assertTrue(Scan.idleUntil(5000, () -> SENT.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, device.restarts);
		assertEquals("Halo-Home", device.staSsid);
		// The slash in the network's security field becomes a comma, and the typed key is appended
		// after another comma.
		assertEquals("WPA2PSK,AES,homekey1", device.staKey);
		assertEquals("STA", device.wifiMode);
	}

	@Test
	public void applyingANetworkNameAndPasswordRenamesTheModulesOwnAccessPointButAShortPasswordIsRefused() throws Exception {
		start();
		DeviceListUserSetting screen = openUserSetting();
		assertEquals("Halo-CV4", Settings.text(screen, R.id.device_list_user_setting_edittext_network_setting_ssid));
		type(screen, R.id.device_list_user_setting_edittext_network_setting_ssid, "Kitchen");
		// Seven characters, one short of the eight required.
		type(screen, R.id.device_list_user_setting_edittext_network_setting_new_password, "1234567");
		screen.findViewById(R.id.device_list_user_setting_button_apply_network_setting).performClick();
		assertEquals("The password needs 8 characters or more", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.device_list_user_setting_edittext_network_setting_new_password, "kitchen8");
		screen.findViewById(R.id.device_list_user_setting_button_apply_network_setting).performClick();
		ControllerStandIn.Controller device = standIn.controller(0);
		// Waits for exactly one restart: the refused seven-character attempt above must not have
		// caused one.
		assertTrue(Scan.idleUntil(5000, () -> device.restarts == 1));
		assertEquals("Kitchen", device.ssid);
		assertEquals("kitchen8", device.apPassword());
		assertEquals("AP", device.wifiMode);
	}

	@Test
	public void anEmptyOrShortUserPasswordIsRefusedAndNothingIsSent() throws Exception {
		start();
		login("12345678");
		DeviceListUserSetting screen = openUserSetting();
		// An empty advanced password, then a seven-character one, must each be refused with its
		// own toast.
		type(screen, R.id.device_list_user_setting_edittext_advanced_user_passwords, "");
		screen.findViewById(R.id.device_list_user_setting_button_save_user_password).performClick();
		assertEquals("Passwords can not be empty", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.device_list_user_setting_edittext_advanced_user_passwords, "2222222");
		screen.findViewById(R.id.device_list_user_setting_button_save_user_password).performClick();
		assertEquals("Each password must have 8 characters", ShadowToast.getTextOfLatestToast());

		// Waits 1000 so that any frame sent late would be counted; none may exist under 0x32.
		Scan.idleUntil(1000, () -> false);
		assertEquals(0, standIn.controller(0).frames(0x32).size());
	}

	private void start() throws Exception {
		standIn = Scan.standIn("4114/Halo-CV4");
		main = Scan.mainActivity(1).get();
	}

	/** Taps the user-setting area of the controller's row and starts the screen it asks for. */
	private DeviceListUserSetting openUserSetting() {
		row().findViewById(R.id.activity_main_listview_item_linearlayout_usersetting).performClick();
		// Builds the activity from the intent the row click started; `getNextStartedActivity`
		// consumes that intent.
		return Robolectric.buildActivity(DeviceListUserSetting.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private View row() {
		ListView list = main.findViewById(R.id.activity_main_listview);
		return list.getAdapter().getView(0, null, list);
	}

	private String login(String password) {
		row().findViewById(R.id.activity_main_listview_item_linearlayout_click_secretlock).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.device_list_login_dialog_edittext_passwords)).setText(password);
		dialog.findViewById(R.id.device_list_login_dialog_button_login).performClick();
		// Preferences are kept per controller, named after the MAC of the first controller in
		// `controllersList`.
		String mac = ApplicationUtil.controllersList.get(0).getMac();
		// Returns null if no level was stored under "userLevel".
		return main.getSharedPreferences(mac, Context.MODE_PRIVATE).getString("userLevel", null);
	}

	private static void type(DeviceListUserSetting screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}


	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// Each row is rebuilt through the adapter and its network name is read, giving the names
		// in list order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.user_setting_choose_a_network_listview_item_textview_wifiname)).getText().toString());
		}
		return names;
	}
}

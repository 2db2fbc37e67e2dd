/*
 * Robolectric tests of MainActivity's scan against ControllerStandIn, covering several behaviours.
 * They check the listed controllers and lamps, and the clock each controller receives. They check
 * the login dialog, which stores a userLevel per controller MAC in SharedPreferences and changes
 * the lock icon, and removal of a relay lamp. Each test configures ControllerStandIn through
 * Scan.standIn specs and starts MainActivity through Scan. StandInTest's teardown releases the
 * app's controllers and stops ControllerStandIn. login taps the lock, types the password, presses
 * login, idles once and returns the stored level.
 */
package com.soldanix.halo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldanix.halo.utils.ApplicationUtil;
import com.soldanix.skydance.bean.SkyDanceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInTest {
	@Test
	public void scanListsBothControllersByNameWithTheRelayLampsAndSetsTheirClocks() throws Exception {
		standIn = Scan.standIn();
		MainActivity activity = Scan.mainActivity(2).get();

		// The list puts each controller found at its top, so the order follows the replies.
		assertEquals(new TreeSet<>(Arrays.asList("Halo-CV4: Controller1", "Halo-Relay: 1.Lamp1, 2.Lamp2")),
				new TreeSet<>(Scan.listed(activity)));
		// A non-null clock on both, relay included, shows that each controller was given a time.
		assertNotNull(standIn.controller(0).clock);
		assertNotNull(standIn.controller(1).clock);
	}

	@Test
	public void loginDialogStoresTheLevelOfThePasswordPerMacAndTheLockFollows() throws Exception {
		standIn = Scan.standIn("4114/Halo-CV4");
		ControllerStandIn.Controller device = standIn.controller(0);
		// Indexes 0 to 2 hold the passwords for levels 1 to 3, as the logins below confirm.
		device.passwords[0] = "11111111";
		device.passwords[1] = "22222222";
		device.passwords[2] = "33333333";
		MainActivity activity = Scan.mainActivity(1).get();
		ListView list = activity.findViewById(R.id.activity_main_listview);
		View row = list.getAdapter().getView(0, null, list);
		ImageView lock = row.findViewById(R.id.activity_main_listview_item_imageview_secretlock);
		SkyDanceController controller = ApplicationUtil.controllersList.get(0);

		// An empty or wrong password leaves the level at "0" and the icon locked. Each right
		// password raises the level and swaps the icon to match.
		assertEquals("0", login(row, 0, ""));
		assertEquals(R.drawable.index_icon_locked2x, shadowOf(lock.getBackground()).getCreatedFromResId());
		assertEquals("0", login(row, 0, "12345678"));
		assertEquals("1", login(row, 0, "11111111"));
		assertEquals(R.drawable.index_icon_unlocked12x, shadowOf(lock.getBackground()).getCreatedFromResId());
		assertEquals("2", login(row, 0, "22222222"));
		assertEquals(R.drawable.index_icon_unlocked22x, shadowOf(lock.getBackground()).getCreatedFromResId());
		assertEquals("3", login(row, 0, "33333333"));
		assertEquals(R.drawable.index_icon_unlocked32x, shadowOf(lock.getBackground()).getCreatedFromResId());
		// The preferences file is named after the controller's MAC, so each controller keeps its
		// own level.
		assertEquals("3", activity.getSharedPreferences(controller.getMac(), Context.MODE_PRIVATE).getString("userLevel", null));
	}

	@Test
	public void eachControllerThatIsNotARelayGetsItsClockAndItsOwnPasswordsReadNotOnlyTheFirstToAnswer() throws Exception {
		standIn = Scan.standIn("4114/Studio-CV4", "4231/Studio-SPI");
		ControllerStandIn.Controller late = standIn.controller(1);
		late.passwords[2] = "44444444";
		// The SPI's name reply waits until the CV4 has answered and the list is shown.
		late.heldCmd = 0x71;
		late.hold = new CountDownLatch(1);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.activity_main_listview);
		// Uses a plain buildActivity instead of Scan.mainActivity. That helper would wait for two
		// rows, and the second cannot appear while its reply is held.
		Scan.idleUntil(20000, () -> list.getAdapter() != null);
		late.hold.countDown();
		Scan.waitForList(activity, 2);
		int row = Scan.rowOf(activity, "Studio-SPI");

		assertNotNull(standIn.controller(0).clock);
		assertNotNull(late.clock);
		// 44444444 is level 3 only on the second controller, so "3" proves its own passwords were
		// read, not the first controller's.
		assertEquals("3", login(list.getAdapter().getView(row, null, list), row, "44444444"));
	}

	@Test
	public void aPasswordShorterThanEightCharactersLogsInAtItsLevel() throws Exception {
		standIn = Scan.standIn("4114/Halo-CV4");
		// The controller pads it to eight bytes with zeros.
		standIn.controller(0).passwords[1] = "2222";
		MainActivity activity = Scan.mainActivity(1).get();
		ListView list = activity.findViewById(R.id.activity_main_listview);

		// Typed as four characters, so a login at level 2 shows the short password matched the
		// padded stored one.
		assertEquals("2", login(list.getAdapter().getView(0, null, list), 0, "2222"));
	}

	@Test
	public void minusOnTheRelayRowRemovesTheRelaysLastLampThoughAnotherRowWasShownAfterIt() throws Exception {
		standIn = Scan.standIn();
		MainActivity activity = Scan.mainActivity(2).get();
		ListView list = activity.findViewById(R.id.activity_main_listview);
		int relay = Scan.rowOf(activity, "Halo-Relay");
		View relayRow = list.getAdapter().getView(relay, null, list);
		// Binding the other row after the relay row is the case under test: minus must still act
		// on the relay its row was bound to.
		list.getAdapter().getView(1 - relay, null, list);

		relayRow.findViewById(R.id.activity_main_listview_item_imageview_minus).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel_dialog_textview_ok).performClick();
		// Waits until the removal commands have been sent and answered before lamps are counted on
		// both sides.
		Scan.waitForQueries();

		assertEquals(1, ApplicationUtil.controllersList.get(relay).subDevices.size());
		// ControllerStandIn is looked up by the relay's IP, so the check holds whichever row the
		// relay landed in.
		assertEquals(1, standIn.controller(ApplicationUtil.controllersList.get(relay).getIp()).lamps.size());
	}

	private static String login(View row, int position, String password) {
		row.findViewById(R.id.activity_main_listview_item_linearlayout_click_secretlock).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.device_list_login_dialog_edittext_passwords)).setText(password);
		dialog.findViewById(R.id.device_list_login_dialog_button_login).performClick();
		// Idles the looper once so the login result is stored before it is read. getString returns
		// null if no level was ever stored.
		Scan.idleUntil(0, () -> true);
		String mac = ApplicationUtil.controllersList.get(position).getMac();
		return row.getContext().getSharedPreferences(mac, Context.MODE_PRIVATE).getString("userLevel", null);
	}
}

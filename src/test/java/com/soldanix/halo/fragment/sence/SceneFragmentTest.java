package com.soldanix.halo.fragment.sence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.halo.MainActivity;
import com.soldanix.halo.ModuleActivity;
import com.soldanix.halo.R;
import com.soldanix.halo.Scan;
import com.soldanix.halo.StandInTest;
import com.soldanix.halo.utils.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.ControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SceneFragmentTest extends StandInTest {
	/**
	 * The lamp screen opened in setUp, shared by the helpers and the tests.
	 */
	private ModuleActivity module;

	@Before
	public void setUp() throws Exception {
		// Deleting the stored scene file first keeps names and pictures saved by another test from
		// carrying over; sceneNamesAreTheDefaultsUntilOneIsRenamed relies on this.
		new File(ApplicationUtil.getFilePath("scene.out")).delete();
		standIn = Scan.standIn("4114/Cv4");
		MainActivity main = Scan.mainActivity(1).get();
		module = Scan.openLamp(main, 0, 0).get();
	}

	private void tab(int id) {
		module.findViewById(id).performClick();
		// Idling lets the fragment swap posted by the tab click finish before views are searched.
		Scan.idleUntil(0, () -> true);
	}

	/** The scene tab's cell as the grid shows it. */
	private View cell(int position) {
		GridView grid = module.findViewById(R.id.scene_gridview);
		// A child exists only after layout, so the grid is idled until position is covered. The
		// laid-out child, unlike a freshly bound row, is the one that shows edits and pictures.
		Scan.idleUntil(3000, () -> grid.getChildCount() > position);
		return grid.getChildAt(position);
	}

	private void setW(int progress, int expected) {
		((SeekBar) module.findViewById(R.id.seekBar_static_color_rgbw_w)).setProgress(progress);
		// Progress is set without touch callbacks. 40 gives 102 and 10 gives 25, matching progress
		// × 255 / 100 rounded down, and the assert fails if channel 3 doesn't reach that within
		// the limit.
		assertTrue(Scan.idleUntil(5000, () -> standIn.controllers.get(0).root.now.channels[3] == expected));
	}

	@Test
	public void aSceneSavedFromStaticColourIsRecalledFromTheSceneTab() {
		ControllerStandIn.Unit lamp = standIn.controllers.get(0).root;
		// W at 102 is the level Scene3 will hold.
		setW(40, 102);
		module.findViewById(R.id.sceneSave).performClick();
		Dialog save = ShadowDialog.getLatestDialog();
		GridView names = save.findViewById(R.id.gv_lamp_setting_type_setting);
		View third = names.getAdapter().getView(2, null, names);
		assertEquals("Scene3", ((TextView) third.findViewById(R.id.tv_lamp_setting_type_setting_type_value)).getText().toString());
		names.performItemClick(third, 2, 2);
		save.findViewById(R.id.tv_lamp_setting_type_setting_ok).performClick();
		assertTrue(Scan.idleUntil(5000, () -> lamp.scenes.containsKey(3)));

		// W is moved to 25 so that recalling the scene has to bring it back to 102.
		setW(10, 25);
		tab(R.id.rb_scene);
		View cell = cell(2);
		assertEquals("Scene3", ((TextView) cell.findViewById(R.id.textScene)).getText().toString());
		cell.findViewById(R.id.view_scene_highlight_border).performClick();
		assertTrue(Scan.idleUntil(5000, () -> lamp.lastScene == 3));
		assertEquals(102, lamp.now.channels[3]);
	}

	@Test
	public void sceneNamesAreTheDefaultsUntilOneIsRenamed() {
		module.findViewById(R.id.sceneSave).performClick();
		// The save dialog stays open while the scene tab is shown, so both lists can be compared
		// for each of the eight slots.
		GridView names = ShadowDialog.getLatestDialog().findViewById(R.id.gv_lamp_setting_type_setting);
		tab(R.id.rb_scene);
		for (int i = 0; i < 8; i++) {
			assertEquals("Scene" + (i + 1), saveName(names, i));
			assertEquals("Scene" + (i + 1), ((TextView) cell(i).findViewById(R.id.textScene)).getText().toString());
		}
		// a name typed in and the tab left at once is what the save dialog offers next
		EditText name = cell(0).findViewById(R.id.textScene);
		// Focus is given before the text changes, so leaving the tab is a focus loss on an edited
		// name.
		name.requestFocus();
		name.setText("Desk");
		tab(R.id.rb_static_color);
		module.findViewById(R.id.sceneSave).performClick();
		assertEquals("Desk", saveName(ShadowDialog.getLatestDialog().findViewById(R.id.gv_lamp_setting_type_setting), 0));
	}

	private static String saveName(GridView names, int i) {
		return ((TextView) names.getAdapter().getView(i, null, names)
				.findViewById(R.id.tv_lamp_setting_type_setting_type_value)).getText().toString();
	}

	@Test
	public void aPickedPictureStaysWithItsSceneAfterARestart() {
		tab(R.id.rb_scene);
		ShadowActivity shadow = shadowOf(module);

		// gallery: the picked image's uri, then the crop's bitmap
		cell(1).findViewById(R.id.photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sence_page_photograph_dialog_photo_album).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The pick returns only a uri, and the screen must then ask to crop that same uri.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		// The crop returns its bitmap in the data extra, here solid red.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", solid(Color.RED)));

		// camera: the crop opens the file the camera was told to write
		cell(4).findViewById(R.id.photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sence_page_photograph_dialog_take_photos).performClick();
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		// The camera result carries no intent, since the picture goes to the file named in
		// EXTRA_OUTPUT.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", solid(Color.BLUE)));

		// Leaving the tab and coming back builds the cells again, so the pictures must come from
		// what was stored.
		tab(R.id.rb_static_color);
		tab(R.id.rb_scene);
		assertEquals(Color.RED, pixel(cell(1)));
		assertEquals(Color.BLUE, pixel(cell(4)));
		// Cell 0 got no picture, so it has no bitmap background.
		assertFalse(cell(0).findViewById(R.id.photoImage).getBackground() instanceof BitmapDrawable);
	}

	private static Bitmap solid(int colour) {
		// 150 by 150 pixels filled with one colour, so the centre pixel at 75,75 that pixel reads
		// is that colour.
		Bitmap b = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	private static int pixel(View cell) {
		return ((BitmapDrawable) cell.findViewById(R.id.photoImage).getBackground()).getBitmap().getPixel(75, 75);
	}
}

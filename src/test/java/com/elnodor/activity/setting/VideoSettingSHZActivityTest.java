/*
 * Drives VideoSettingSHZActivity under Robolectric for cameras that are added to the shared
 * HiDataValue.CameraList. open replaces any live screen and waits until the device replies have
 * filled it. pick works the wheel popup of one row, and assertShown checks six displayed fields in
 * one call. The tests check three things: a pick switches the shown values, applied values come
 * back when the screen is reopened, and out-of-range numbers are refused on the field itself
 * without any 523 reply reaching a handler. tearDown relies on every test having called open,
 * because it destroys controller unconditionally.
 */
package com.elnodor.activity.setting;

import static com.elnodor.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.MyCamera;
import com.example.camhigh.R;
import com.pelmedor.guardian.controler.GuardianControler;
import com.pelmedor.guardian.view.IntegerEditText;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The encode settings of IPCAM-000001 (main stream 1080P/25/2048/VBR, Initquant 50). */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingSHZActivityTest {
	private static final String UID = "IPCAM-000001";
	/**
	 * This holds the screen currently open. open and tearDown use it to destroy that screen before
	 * a reopen or at the end.
	 */
	private ActivityController<VideoSettingSHZActivity> controller;

	@Before
	public void setUp() {
		HiDataValue.CameraList.clear();
		HiDataValue.CameraList.add(new MyCamera(UID, "admin", "abc123"));
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		HiDataValue.CameraList.clear();
	}

	/** Opens the screen and waits for the capabilities (1031) and the encode config (501). */
	private Activity open(String uid) throws Exception {
		// A reopen first tears down the previous screen, so only one copy of this screen is live
		// when the next one is built.
		if (controller != null) controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(VideoSettingSHZActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoSettingSHZActivity.class).putExtra("uid", uid)).setup();
		final Activity a = controller.get();
		await(() -> !text(a, R.id.tv_bit_rate_control).isEmpty());   // set from the 501 reply
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks a row, taps an item of the popup's wheel and then the popup's submit view. */
	private static void pick(Activity a, int row, int item) {
		a.findViewById(row).performClick();
		// The popup is found as the latest popup window shown by the application, so the click on
		// the row must open a new popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView wheel = (ListView) popup.getContentView().findViewById(R.id.wheelview);
		// The item is clicked with the view the adapter builds for that position, and the position
		// is used as its id. The submit view then has to close the popup.
		wheel.performItemClick(wheel.getAdapter().getView(item, null, wheel), item, item);
		popup.getContentView().findViewById(R.id.submit).performClick();
		assertFalse(popup.isShowing());
	}

	/**
	 * The argument order matches the order of the comparisons below: resolution, bit rate,
	 * bit-rate range, frame rate, bit-rate control and the quant field.
	 */
	private static void assertShown(Activity a, String res, String bitRate, String range, String fps, String brc, String quant) {
		assertEquals(res, text(a, R.id.tvresolution));
		assertEquals(bitRate, text(a, R.id.txt_bit_rate));
		assertEquals(range, text(a, R.id.tv_bit_rate_range));
		assertEquals(fps, text(a, R.id.tv_frame_rate));
		assertEquals(brc, text(a, R.id.tv_bit_rate_control));
		assertEquals(quant, text(a, R.id.txt_i_frame_interval));
	}

	@Test
	public void picksSendsAndShowsTheSentValuesWhenReopened() throws Exception {
		Activity a = open(UID);
		assertEquals(a.getString(R.string.tv_main_stream), text(a, R.id.tvstream));
		assertShown(a, "1080P", "2048", "(512-4096)", "25", "VBR", "50");
		// Item 1 of the stream wheel is the sub stream, which shows its own values, VGA at 512
		// within (64-1024) at 15 fps. Item 0 then returns to the main stream before the resolution
		// is changed.
		pick(a, R.id.streamlayout, 1);
		assertEquals(a.getString(R.string.tv_sub_stream), text(a, R.id.tvstream));
		assertShown(a, "VGA", "512", "(64-1024)", "15", "VBR", "50");
		pick(a, R.id.streamlayout, 0);
		pick(a, R.id.resolutionlayout, 1);
		assertShown(a, "720P", "1024", "(256-2048)", "25", "VBR", "50");
		// Index 19 comes back as 20 after the reopen, so this camera's frame-rate wheel starts at
		// 1. Bit-rate control item 0 comes back as CBR.
		pick(a, R.id.tvframeratelayout, 19);
		pick(a, R.id.bitratelayout, 0);
		((TextView) a.findViewById(R.id.txt_i_frame_interval)).setText("60");

		// On a successful apply the screen finishes. The test waits for that before it reopens the
		// screen and reads the values back from the camera.
		a.findViewById(R.id.video_setting_application_btn).performClick();
		await(a::isFinishing);
		a = open(UID);
		assertShown(a, "720P", "1024", "(512-4096)", "20", "CBR", "60");
	}

	/** IPCAM-000002 lists a 5MP main-stream capability first, which is not offered, and frame rates from 5. */
	@Test
	public void fiveMegapixelCapabilityAndFrameRatesFromFive() throws Exception {
		// The second camera is added next to the first, and the screen is opened for it by its
		// uid.
		HiDataValue.CameraList.add(new MyCamera("IPCAM-000002", "admin", "cam2pass"));
		Activity a = open("IPCAM-000002");
		// Its main stream opens at 1080P with 20 fps, unlike IPCAM-000001's 25 fps.
		assertShown(a, "1080P", "2048", "(512-4096)", "20", "VBR", "50");
		pick(a, R.id.resolutionlayout, 1);
		assertShown(a, "720P", "1024", "(256-2048)", "25", "VBR", "50");
	}

	@Test
	public void badNumberFieldShakesAndSendsNothing() throws Exception {
		Activity a = open(UID);
		IntegerEditText quant = a.findViewById(R.id.txt_i_frame_interval);
		IntegerEditText bitRate = a.findViewById(R.id.txt_bit_rate);
		final List<Integer> replies = new CopyOnWriteArrayList<Integer>();
		// The probe is registered with the controller singleton like any screen's handler, and it
		// records the code of every message delivered on the main looper.
		Handler probe = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.what);
			}
		};
		GuardianControler.getInstance().addHandlerList(probe);
		try {
			// The quant field accepts 1 to 200, so 0 and 201 lie just outside the range, and an
			// empty field is refused as well. The field is then reset to 50, so that the bit-rate
			// field is the only invalid one for the next checks.
			for (String bad : new String[] { "0", "201", "" }) assertShakes(a, quant, bad, "1-200");
			quant.setText("50");
			for (String bad : new String[] { "511", "4097", "" }) assertShakes(a, bitRate, bad, "512-4096");
			// Switching the resolution to 720P narrows the bit-rate range, so 3000, which lies
			// inside 512-4096, is now refused.
			pick(a, R.id.resolutionlayout, 1);   // 720P: 256-2048
			assertShakes(a, bitRate, "3000", "256-2048");
			assertFalse(a.isFinishing());

			// a read of the encode config comes after any set sent before it
			assertEquals(0, GuardianControler.getInstance().getMediaParam(UID));
			await(() -> replies.contains(501));
			assertFalse(replies.contains(523));
		} finally {
			// The probe is removed in the finally block so that the singleton stops delivering to
			// it in later tests, even when an assertion fails.
			GuardianControler.getInstance().removeHandler(probe);
		}
	}

	/**
	 * The error and the animation are cleared before the click, so the two assertions see only
	 * what this click produced. The bad value is passed as the assertion message to name the
	 * failing input.
	 */
	private static void assertShakes(Activity a, IntegerEditText field, String value, String range) {
		field.setText(value);
		field.setError(null);
		field.clearAnimation();
		a.findViewById(R.id.video_setting_application_btn).performClick();
		assertNotNull(value, field.getAnimation());
		assertEquals(value, range, String.valueOf(field.getError()));
	}
}

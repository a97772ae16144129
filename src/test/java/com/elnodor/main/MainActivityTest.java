/*
 * Drives MainActivity, the launcher, under Robolectric. The tests cover adding cameras through its
 * dialog, the list of stored cameras, the chooser that opens each camera screen, and the LAN
 * device search that leads to the firmware update. open destroys any current activity and builds a
 * fresh one, so a reopen shows whether a camera was stored, judged through HiDataValue.CameraList.
 * tearDown clears that shared static list. The LAN test reads GuardianControler's singleton device
 * list, which grows across searches, so it compares counts against a size taken before each
 * search.
 */
package com.elnodor.main;

import static com.elnodor.Wait.await;
import static com.elnodor.Wait.awaitEarlierSearchThreads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnodor.activity.LiveViewSHZAPActivity;
import com.elnodor.activity.LiveViewSHZActivity;
import com.elnodor.activity.LiveViewSHZNEActivity;
import com.elnodor.activity.setting.PasswordSHZSettingActivity;
import com.elnodor.activity.setting.StartPushingActivity;
import com.elnodor.activity.setting.VideoSettingSHZActivity;
import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.MyCamera;
import com.example.camhigh.R;
import com.example.camhigh.UpdateFirmwareActivity;
import com.pelmedor.guardian.controler.GuardianControler;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The launcher: cameras and the LAN search. With -Dcamhigh.show=true the LAN test prints what the launcher shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * This is null before the first open and after the LAN test has torn its activity down itself.
	 */
	private ActivityController<MainActivity> controller;

	@After
	public void tearDown() {
		// The null check covers the LAN test, which destroys its own activity and clears this
		// field.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		HiDataValue.CameraList.clear();
	}

	private MainActivity open() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** Fills the add dialog: uid, user, password, mac, no, authkey, domain, applyName. */
	private static void addCamera(MainActivity activity, String... fields) {
		// The fields are written into the dialog's inputs in the order of ids, so every call must
		// pass at least eight values. Empty strings are used for the inputs a test does not need.
		activity.findViewById(R.id.add_camera_ll).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		int[] ids = { R.id.add_camera_uid_edt, R.id.add_camera_username_et, R.id.add_camera_psw_et,
				R.id.add_camera_mac_et, R.id.add_camera_no_et, R.id.add_camera_authkey_et,
				R.id.add_camera_domain_et, R.id.add_camera_applyname_et };
		for (int i = 0; i < ids.length; i++) {
			((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
		}
		// Idling the main looper after the positive button runs the list updates and toasts that
		// the click posted, before the caller checks them.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The item is compared through String.valueOf, so the expected text is whatever the adapter's
	 * item gives as its string.
	 */
	private static String item(MainActivity activity, int listId, int position) {
		return String.valueOf(((ListView) activity.findViewById(listId)).getAdapter().getItem(position));
	}

	private static void tap(MainActivity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		// No item view is passed; the position and the adapter's id for it are enough to reach the
		// list's click listener.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void addedCameraIsListedStoredAndOpensEachScreen() throws Exception {
		MainActivity activity = open();
		// The uid is typed with spaces around it. Both the list text and the stored uid checked
		// below appear without them, so the uid is trimmed before it is stored.
		addCamera(activity, " IPCAM-000001 ", "admin", "abc123", "00:2A:11:00:00:01", "7", "key1", "live.example", "app1");
		assertEquals(1, ((ListView) activity.findViewById(R.id.search_list_camera)).getAdapter().getCount());
		assertEquals("IPCAM-000001  admin", item(activity, R.id.search_list_camera, 0));

		// After the reopen the list still holds one camera, so loading the stored cameras does not
		// add the same one twice.
		activity = open();
		assertEquals(1, HiDataValue.CameraList.size());
		MyCamera camera = HiDataValue.CameraList.get(0);
		assertEquals("IPCAM-000001 admin abc123 00:2A:11:00:00:01 7 key1 live.example app1",
				String.join(" ", camera.getUid(), camera.getUsername(), camera.getPassword(), camera.getMac(),
						camera.getNo(), camera.getAuthkey(), camera.getDomain(), camera.getApplyName()));

		// The chooser offers seven items in this order. The last two both open
		// StartPushingActivity and differ only in the mode extra; the other five carry no mode, so
		// null is expected for them.
		Class<?>[] screens = { LiveViewSHZActivity.class, LiveViewSHZAPActivity.class, LiveViewSHZNEActivity.class,
				PasswordSHZSettingActivity.class, VideoSettingSHZActivity.class, StartPushingActivity.class,
				StartPushingActivity.class };
		String[] whichOne = { null, null, null, null, null, StartPushingActivity.START, StartPushingActivity.SEARCH };
		for (int i = 0; i < screens.length; i++) {
			tap(activity, R.id.search_list_camera, 0);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Each tap opens a new dialog, whose number of items must equal the number of screens.
			assertEquals(screens.length, shadowOf(dialog).getItems().length);
			shadowOf(dialog).clickOnItem(i);
			// getNextStartedActivity removes the intent it returns, so each round sees only the
			// intent its own click started.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals("IPCAM-000001", started.getStringExtra("uid"));
			assertEquals(whichOne[i], started.getStringExtra(StartPushingActivity.EXTRAS_KEY_WHAT));
		}
	}

	@Test
	public void emptyOrRepeatedUidIsRefused() throws Exception {
		MainActivity activity = open();
		// A uid made only of spaces is treated as empty and refused with the null-uid toast, and
		// nothing is listed.
		addCamera(activity, "  ", "admin", "abc123", "", "", "", "", "");
		assertEquals(activity.getString(R.string.tips_null_uid), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) activity.findViewById(R.id.search_list_camera)).getAdapter().getCount());

		addCamera(activity, "IPCAM-000002", "admin", "cam2pass", "", "", "", "", "");
		// A second camera with the same uid is refused even though its user differs. After the
		// reopen the stored camera keeps its first user, admin.
		addCamera(activity, "IPCAM-000002", "guest", "guest", "", "", "", "", "");
		assertEquals(activity.getString(R.string.tips_add_camera_exists), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ListView) activity.findViewById(R.id.search_list_camera)).getAdapter().getCount());
		open();
		assertEquals(1, HiDataValue.CameraList.size());
		assertEquals("admin", HiDataValue.CameraList.get(0).getUsername());
	}

	@Test
	public void lanSearchListsEachDeviceOnceAndOpensFirmwareUpdate() throws Exception {
		awaitEarlierSearchThreads();
		MainActivity activity = open();
		addCamera(activity, "IPCAM-000001", "admin", "abc123", "", "", "", "", "");
		final GuardianControler gc = GuardianControler.getInstance();
		final ListView lan = activity.findViewById(R.id.landevicelistview);
		// searched twice: the second search must not list the devices again
		for (int round = 0; round < 2; round++) {
			// The device list keeps entries from earlier searches, so the wait asks for two more
			// than before. The adapter, however, must still show exactly two after the second
			// round.
			final int before = gc.lan_devList.size();
			activity.findViewById(R.id.search_in_lan_ll).performClick();
			await(() -> gc.lan_devList.size() >= before + 2);
			// the 101 of the last device is posted just after it joins lan_devList
			for (int i = 0; i < 10; i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(2, lan.getAdapter().getCount());
			// Each row shows the serial and the IP address separated by two spaces, in the order
			// the devices were found.
			assertEquals("SN000001  127.0.0.2", item(activity, R.id.landevicelistview, 0));
			assertEquals("SN000002  127.0.0.3", item(activity, R.id.landevicelistview, 1));
		}
		if (Boolean.getBoolean("camhigh.show")) {
			show(activity.getWindow().getDecorView(), "");
		}

		// Tapping a LAN device starts UpdateFirmwareActivity with a positive login_id, so the
		// login has already succeeded when the screen opens.
		tap(activity, R.id.landevicelistview, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpdateFirmwareActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getLongExtra("login_id", 0) > 0);

		// Pausing alone has to end the search. The activity is then destroyed and the field
		// cleared, so tearDown does not destroy it a second time.
		controller.pause();
		assertFalse(gc.isSearch);
		controller.stop().destroy();
		controller = null;
	}

	/** Prints the visible texts and list items of the launcher. */
	private static void show(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			System.out.println(indent + "list " + view.getResources().getResourceEntryName(view.getId()) + ":");
			for (int i = 0; i < adapter.getCount(); i++) {
				System.out.println(indent + "  - " + adapter.getItem(i));
			}
		} else if (view instanceof TextView) {
			System.out.println(indent + "[" + ((TextView) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}

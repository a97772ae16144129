/*
 * Drives the password-change screen under Robolectric against the simulated camera IPCAM-000001
 * (admin/abc123). setUp stores that camera in the database and in the static camera list, opens
 * the screen with its uid, and waits until the loading dialog closes. The tests then type into the
 * three password fields and click update. They check the toast, whether the screen finishes, the
 * stored password and, in one test, the user list the camera reports through a probe handler.
 * tearDown destroys the screen, detaches the probe and empties the static list so the next test
 * starts from nothing.
 */
package com.elnodor.activity.setting;

import static com.elnodor.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.MyCamera;
import com.example.camhigh.R;
import com.pelmedor.guardian.controler.GuardianControler;

import ipc.android.sdk.com.NetSDK_UserAccount;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Changing the admin password of IPCAM-000001 (admin/abc123) on the simulated camera. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSHZSettingActivityTest {
	private static final String UID = "IPCAM-000001";
	private Application app;
	private ActivityController<PasswordSHZSettingActivity> controller;
	/**
	 * Runs on the main looper and sees controller replies only after addHandlerList registers it.
	 */
	private Handler probe;
	/**
	 * Stays null until the probe receives message 203; await polls it from the test thread.
	 */
	private List<NetSDK_UserAccount> users;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		probe = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// This cast is unchecked, so a wrong element type would only fail later, when the
				// test iterates users.
				if (msg.what == 203) users = (List<NetSDK_UserAccount>) ((GuardianControler.MsgObject) msg.obj).recvObj;
			}
		};
		MyCamera camera = new MyCamera(UID, "admin", "abc123");
		// Must succeed so that loadFromDatabase later has this camera's row to compare against.
		assertTrue(camera.saveInDatabase(app));
		// Cleared first because the list is static, so the screen finds only this camera for the
		// uid.
		HiDataValue.CameraList.clear();
		HiDataValue.CameraList.add(camera);
		// setup() takes the screen through create, start and resume, and the uid extra selects the
		// camera.
		controller = Robolectric.buildActivity(PasswordSHZSettingActivity.class,
				new Intent(app, PasswordSHZSettingActivity.class).putExtra("uid", UID)).setup();
		// the user list (203) has arrived once the loading dialog is gone
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		// Without this, a probe added by one test would keep receiving 203 replies in later tests.
		GuardianControler.getInstance().removeHandler(probe);
		HiDataValue.CameraList.clear();
	}

	/**
	 * Text watchers run synchronously inside setText, so the length-limit toast below is visible
	 * without idling the looper.
	 */
	private void type(int id, String text) {
		((EditText) controller.get().findViewById(id)).setText(text);
	}

	/** Types the three passwords, clicks update and returns the toast shown (null for none). */
	private String submit(String oldPwd, String newPwd, String confirm) {
		type(R.id.edt_current_password, oldPwd);
		type(R.id.edt_new_password, newPwd);
		type(R.id.edt_confirm_password, confirm);
		// Reset so that the returned toast belongs to this click; null means no toast was shown.
		ShadowToast.reset();
		controller.get().findViewById(R.id.update_password_btn).performClick();
		// Runs main-looper tasks so that validation toasts appear. Replies from the camera may
		// arrive later, so the tests await them.
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changesThePasswordOnTheCameraAndInTheDatabase() throws Exception {
		// The return value is ignored because the success toast comes only after the camera
		// replies.
		submit("abc123", "newpw1", "newpw1");
		// Wait.await polls up to 200 times at 25 ms, so the reply has about 5 s to arrive.
		await(() -> controller.get().isFinishing());
		assertEquals(app.getString(R.string.tips_modify_security_code_ok), ShadowToast.getTextOfLatestToast());
		MyCamera stored = MyCamera.loadFromDatabase(app).get(0);
		assertEquals("admin", stored.getUsername());
		assertEquals("newpw1", stored.getPassword());

		// the camera's user list, read through the controller, now holds the new admin password
		GuardianControler.getInstance().addHandlerList(probe);
		// 0 means the request was accepted; the list itself arrives later as message 203, caught
		// by the probe.
		assertEquals(0, GuardianControler.getInstance().getFuncLib().GetP2PDevConfig(UID, 203));
		await(() -> users != null);
		String admin = null;
		// If no account is named admin, admin stays null and the next assertion fails.
		for (NetSDK_UserAccount u : users) if ("admin".equals(u.getUserName())) admin = u.getPassword();
		assertEquals("newpw1", admin);
	}

	/**
	 * A send that the SDK refuses must not change the screen's idea of the current password, so a
	 * second try with abc123 still passes the old-password check.
	 */
	@Test
	public void refusedSendKeepsTheOldPasswordForTheNextTry() throws Exception {
		// the SDK refuses a send for a uid it does not know
		Field field = PasswordSHZSettingActivity.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Object camera = field.get(controller.get());
		// Only the uid is swapped; the password stays abc123, so validation passes and the send
		// itself is what fails.
		field.set(controller.get(), new MyCamera("IPCAM-UNKNOWN", "admin", "abc123"));
		submit("abc123", "newpw1", "newpw1");
		// Waits for the failure toast and for the dialog to close, so the second submit does not
		// overlap the first.
		await(() -> "failed".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
		// With the real camera back, the same old password must be accepted, which proves the
		// failed send left it unchanged.
		field.set(controller.get(), camera);
		submit("abc123", "newpw1", "newpw1");
		await(() -> controller.get().isFinishing());
	}

	@Test
	public void rejectsBadInputAndSendsNothing() throws Exception {
		String contains = app.getString(R.string.tips_password_wrong_contains);
		// Each listed character, including a space, must give the same warning; c is the assertion
		// message, so a failure names the character.
		for (String c : new String[] { "~", "=", "&", "\\", "\"", "+", " " }) {
			assertEquals(c, contains, submit("abc123", "pw" + c + "1", "pw" + c + "1"));
		}
		String oldWrong = app.getString(R.string.tips_old_password_is_wrong);
		assertEquals(oldWrong, submit("abc124", "newpw1", "newpw1"));
		String mismatch = app.getString(R.string.tips_new_passwords_do_not_match);
		assertEquals(mismatch, submit("abc123", "newpw1", "newpw2"));
		// None of these inputs may reach the camera: the screen stays open and the stored password
		// is still abc123.
		assertFalse(controller.get().isFinishing());
		assertEquals("abc123", MyCamera.loadFromDatabase(app).get(0).getPassword());

		// the length warning comes at 31 characters, in any of the fields
		String limit = app.getString(R.string.tip_password_limit);
		// Exactly 30 characters: 26 letters plus four digits.
		String s30 = "abcdefghijklmnopqrstuvwxyz0123";
		int[] fields = { R.id.edt_current_password, R.id.edt_new_password, R.id.edt_confirm_password };
		for (int id : fields) {
			// Reset for each field, so a toast shown for the previous field cannot pass this
			// field's check.
			ShadowToast.reset();
			type(id, s30);
			assertNull(ShadowToast.getTextOfLatestToast());
			type(id, s30 + "4");
			// Adding one more character makes 31, which must trigger the warning in every field.
			assertEquals(limit, ShadowToast.getTextOfLatestToast());
		}
	}
}

/*
 * Runs StartPushingActivity under Robolectric against a local HTTP push server that each test
 * starts itself, with NetRequset's base address pointed at that server through a system property.
 * setUp fills the shared static HiDataValue.CameraList with IPCAM-000001, which the server
 * answers, and IPCAM-999999, which the last test expects it to refuse. tearDown stops the server
 * and clears both the property and the list, so no test sees another's state. Each test opens the
 * screen through open with a uid and a mode extra, then polls views with waitForText, because the
 * replies arrive off the main thread.
 */
package com.elnodor.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.MyCamera;
import com.elnodor.bean.StateList;
import com.elnodor.pushserver.PushServer;
import com.elnodor.utils.NetRequset;
import com.example.camhigh.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** StartPushingActivity against the push service stand-in, started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class StartPushingActivityTest {
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, so the real port has to be read back from the
		// server's address on the next line.
		server = PushServer.start(0, Paths.get(PushServer.DEFAULT_DATA_FILE));
		// This is set before any activity is opened, so every request made by a screen in this
		// test goes to this server's actual port.
		System.setProperty(NetRequset.BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
		// CameraList is static and shared with other test classes, so it is emptied before this
		// test's two cameras are added.
		HiDataValue.CameraList.clear();
		HiDataValue.CameraList.add(new MyCamera("IPCAM-000001", "admin", "abc123"));
		HiDataValue.CameraList.add(new MyCamera("IPCAM-999999", "admin", "admin"));
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty(NetRequset.BASE_PROPERTY);
		HiDataValue.CameraList.clear();
	}

	/**
	 * setup() drives the activity through create, start and resume. The uid selects the camera
	 * from CameraList, and the extra chooses between the START and SEARCH behaviour of the same
	 * screen.
	 */
	private StartPushingActivity open(String uid, String whichOne) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartPushingActivity.class)
				.putExtra("uid", uid)
				.putExtra(StartPushingActivity.EXTRAS_KEY_WHAT, whichOne);
		return Robolectric.buildActivity(StartPushingActivity.class, intent).setup().get();
	}

	/** Waits (bounded) for an OkHttp callback to reach the main looper and set the text. */
	private static void waitForText(TextView view, String text) throws InterruptedException {
		// The loop runs for at most 100 rounds of 50 ms, about five seconds. Each round sleeps so
		// the background reply can arrive, then runs the main-looper tasks it posted. If the text
		// never matches, the assertion on the following lines reports the text that is actually
		// shown.
		for (int i = 0; i < 100 && !text.contentEquals(view.getText()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(text, view.getText().toString());
	}

	@Test
	public void startShowsMacAndPasswordThenStarted() throws Exception {
		// In START mode the MAC and the password are filled in from the server while the screen
		// opens, and the button is enabled only after that. Clicking it then sends the start
		// request.
		StartPushingActivity activity = open("IPCAM-000001", StartPushingActivity.START);
		waitForText(activity.findViewById(R.id.start_mac), "00:2A:11:00:00:01");
		assertEquals("push001", ((TextView) activity.findViewById(R.id.start_pwd)).getText().toString());
		Button button = activity.findViewById(R.id.start_btn);
		assertTrue(button.isEnabled());

		button.performClick();
		waitForText(activity.findViewById(R.id.search_result), "启动成功");
	}

	@Test
	public void searchShowsTheStateTextBeforeAndAfterStart() throws Exception {
		// In SEARCH mode the same button reports the state. It first reports STOPPED. After a
		// second activity in START mode starts pushing, clicking the first screen's button again
		// reports LIVEING, so the server keeps the state between requests within one server
		// lifetime.
		StartPushingActivity search = open("IPCAM-000001", StartPushingActivity.SEARCH);
		waitForText(search.findViewById(R.id.start_mac), "00:2A:11:00:00:01");
		search.findViewById(R.id.start_btn).performClick();
		TextView result = search.findViewById(R.id.search_result);
		waitForText(result, StateList.STOPPED.getValue());

		StartPushingActivity start = open("IPCAM-000001", StartPushingActivity.START);
		waitForText(start.findViewById(R.id.start_mac), "00:2A:11:00:00:01");
		start.findViewById(R.id.start_btn).performClick();
		waitForText(start.findViewById(R.id.search_result), "启动成功");

		search.findViewById(R.id.start_btn).performClick();
		waitForText(result, StateList.LIVEING.getValue());
	}

	@Test
	public void unknownUidLeavesButtonDisabled() throws Exception {
		// For a camera the server does not know, the lookup fails: the result shows the failure
		// text, the MAC stays empty and the button is never enabled.
		StartPushingActivity activity = open("IPCAM-999999", StartPushingActivity.START);
		waitForText(activity.findViewById(R.id.search_result), "接口请求失败");
		assertFalse(activity.findViewById(R.id.start_btn).isEnabled());
		assertEquals("", ((TextView) activity.findViewById(R.id.start_mac)).getText().toString());
	}
}

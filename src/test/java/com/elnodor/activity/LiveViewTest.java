package com.elnodor.activity;

import static com.elnodor.Wait.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.android.opengles.OpenglesView;
import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.MyCamera;
import com.example.camhigh.R;
import com.live.netease.media.NEVideoView;

import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.PlayCtrlAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The three live-view screens, started for a camera of HiDataValue.CameraList. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

	@Before
	public void setUp() {
		HiDataValue.CameraList.clear();
	}

	@After
	public void tearDown() {
		HiDataValue.CameraList.clear();
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> screen, MyCamera camera) {
		HiDataValue.CameraList.add(camera);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("uid", camera.getUid());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The picture the render last had the view show, or null. */
	private static Bitmap shown(OpenglesView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** Log lines of this test under the tag that contain the text. */
	private static int count(String tag, String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				n++;
			}
		}
		return n;
	}

	/** Frames the decoder has handed to the controller's decDataCB in this test. */
	private static int decoded() {
		return count("MSG", "decDataCB-->data is success");
	}

	/** Counts the frames the SDK hands the controller, by wrapping the callback initSdk registered. */
	private static AtomicInteger countMedia() throws Exception {
		Field cb = FunclibAgent.class.getDeclaredField("cb");
		cb.setAccessible(true);
		final Object app = cb.get(FunclibAgent.getInstance());
		final AtomicInteger n = new AtomicInteger();
		cb.set(FunclibAgent.getInstance(), Proxy.newProxyInstance(LiveViewTest.class.getClassLoader(),
				new Class<?>[] { FunclibAgent.IFunclibAgentCB.class }, (proxy, method, args) -> {
					if (method.getName().equals("mediaRecvCB")) {
						n.incrementAndGet();
					}
					return method.invoke(app, args);
				}));
		return n;
	}

	/** The decoder port a player would get now (taken and given back at once). */
	private static int freePort() {
		int port = PlayCtrlAgent.getInstance().GetProtAgent();
		PlayCtrlAgent.getInstance().FreeProtAgent(port);
		return port;
	}

	/** Live threads of thread pools made with Executors' default names, as the views' login pools. */
	private static long poolThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
	}

	/** After leaving, nothing more arrives or is shown (the streams' period is 40-67 ms). */
	private static void assertStopped(OpenglesView view, IntSupplier arrived) throws Exception {
		// A frame already being handled when the screen left may still end: let the count settle.
		int count = -1;
		for (int i = 0, same = 0; i < 40 && same < 3; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			int now = arrived.getAsInt();
			same = now == count ? same + 1 : 0;
			count = now;
		}
		Bitmap last = shown(view);
		for (int i = 0; i < 8; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(count, arrived.getAsInt());
		assertTrue(last == shown(view));
	}

	@Test
	public void p2pLiveViewShowsTheCameraUntilLeft() throws Exception {
		AtomicInteger media = countMedia();
		int port = freePort();
		long pools = poolThreads();
		ActivityController<LiveViewSHZActivity> screen = open(LiveViewSHZActivity.class,
				new MyCamera("IPCAM-000001", "admin", "abc123"));
		final OpenglesView view = (OpenglesView) screen.get().findViewById(R.id.glVideo1);
		await(() -> shown(view) != null && decoded() >= 3);
		Bitmap frame = shown(view);
		// The sub stream (VGA), and the frame's bytes as luminance: byte 3 is the start code's 1.
		assertEquals(640, frame.getWidth());
		assertEquals(480, frame.getHeight());
		assertEquals(0xFF010101, frame.getPixel(3, 0));
		assertTrue(port != freePort());

		screen.pause().stop().destroy();
		// The watch is stopped (no more frames from the SDK) and the decoder port is free again.
		assertStopped(view, media::get);
		assertEquals(port, freePort());
		await(() -> poolThreads() <= pools);
	}

	/** A camera stored with a wrong password: the login is refused and no frame comes. */
	@Test
	public void p2pLiveViewWithAWrongPasswordShowsNothing() throws Exception {
		ActivityController<LiveViewSHZActivity> screen = open(LiveViewSHZActivity.class,
				new MyCamera("IPCAM-000001", "admin", "abc124"));
		final OpenglesView view = (OpenglesView) screen.get().findViewById(R.id.glVideo1);
		await(() -> count("zjd", "msgRspCB-->login is failed") > 0);
		assertEquals(1, count("zjd", "请求视频流失败"));
		for (int i = 0; i < 6; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertNull(shown(view));
		assertEquals(0, decoded());
		screen.pause().stop().destroy();
	}

	@Test
	public void apLiveViewShowsTheStreamUntilLeft() throws Exception {
		int port = freePort();
		long pools = poolThreads();
		ActivityController<LiveViewSHZAPActivity> screen = open(LiveViewSHZAPActivity.class,
				new MyCamera("IPCAM-000001", "admin", "abc123"));
		final OpenglesView view = (OpenglesView) screen.get().findViewById(R.id.glVideo1);
		try {
			// Every camera the search reported is logged into before the first frame comes (one SDK
			// thread); leave only once each login's stream has started and sent its header.
			await(() -> shown(view) != null && decoded() >= 3
					&& count("MSG", "StatusEvent realPaly(") == count("zjd", "AP IP：")
					&& count("MSG", "RealData::AP 2222") == count("zjd", "AP IP："));
			// The RealData header's size (main stream, 1080P) opened the decoder port.
			assertEquals(1920, shown(view).getWidth());
			assertEquals(1080, shown(view).getHeight());
			assertEquals(0xFF010101, shown(view).getPixel(3, 0));

			screen.pause().stop().destroy();
			assertStopped(view, LiveViewTest::decoded);
			assertEquals(port, freePort());
			await(() -> poolThreads() <= pools);
		} finally {
			stopStrayApStreams();
		}
	}

	/**
	 * The AP search logs into every camera the SDK reports (here both simulated cameras) and plays
	 * each, but closeApVideo stops only the last login's stream. The others would go on feeding
	 * RealData (and its 150 ms sleeps) on the SDK's one thread in later tests, so they are stopped
	 * here, by the login ids the controller logged (a fault left for the lead to judge).
	 */
	private static void stopStrayApStreams() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MSG")) {
			if (item.msg.startsWith("StatusEvent realPaly(")) {
				FunclibAgent.getInstance().StopRealPlay(Long.parseLong(item.msg.replaceAll("\\D", "")));
			}
		}
	}

	@Test
	public void cloudLiveViewPlaysTheCamerasKeys() {
		MyCamera camera = new MyCamera("IPCAM-000001", "admin", "abc123");
		camera.setMac("00:2A:11:00:00:01");
		camera.setNo("no-1");
		camera.setAuthkey("key-1");
		camera.setDomain("live.example.com");
		camera.setApplyName("app-1");
		ActivityController<LiveViewSHZNEActivity> screen = open(LiveViewSHZNEActivity.class, camera);
		LinearLayout root = (LinearLayout) screen.get().findViewById(R.id.shz_live_root);
		assertEquals(1, root.getChildCount());
		assertArrayEquals(new String[] { "00:2A:11:00:00:01", "no-1", "key-1", "live.example.com", "app-1" },
				((NEVideoView) root.getChildAt(0)).getLiveKeys());
		screen.pause().stop().destroy();
	}
}

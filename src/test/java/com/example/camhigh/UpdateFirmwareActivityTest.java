/*
 * Tests UpdateFirmwareActivity with a real login from GuardianControler. setUp searches the LAN,
 * stops the search, logs into the first device that search found, and opens the screen with that
 * login id as an extra. The tests cover the device version shown on open, picking a file through
 * the chooser's result, sending a 300 KiB file, refusing to upgrade with no file or an empty one,
 * and the checks on the download address, which are read from the requests counted by the shadow
 * DownloadManager.
 */
package com.example.camhigh;

import static com.elnodor.Wait.await;
import static com.elnodor.Wait.awaitEarlierSearchThreads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmedor.guardian.controler.GuardianControler;
import com.pelmedor.guardian.utils.PlayerDevice;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The firmware update of a camera logged into after a LAN search. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFirmwareActivityTest {
	private ActivityController<UpdateFirmwareActivity> controller;
	private UpdateFirmwareActivity activity;

	/** Searches the LAN, logs into 127.0.0.2 as the launcher does and opens the screen with that login. */
	@Before
	public void setUp() throws Exception {
		awaitEarlierSearchThreads();
		final GuardianControler gc = GuardianControler.getInstance();
		// lan_devList keeps devices from earlier searches, so the size taken here is the index of
		// the first device this search adds.
		final int before = gc.lan_devList.size();
		gc.StartSearchDev();
		await(() -> gc.lan_devList.size() >= before + 2);
		// The search is stopped before the login and before the screen is opened.
		gc.StopSearchDev();
		PlayerDevice dev = gc.lan_devList.get(before);
		assertEquals("127.0.0.2", dev.m_entry.getLanCfg().getIPAddress());
		// The login id must be positive; the screen receives it as the long extra login_id, as the
		// launcher passes it.
		long loginId = gc.loginDev(dev.m_entry, false);
		assertTrue(loginId > 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateFirmwareActivity.class)
				.putExtra("login_id", loginId);
		controller = Robolectric.buildActivity(UpdateFirmwareActivity.class, intent).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks the file through the screen's chooser, as a file manager answers it. */
	private void pick(File file) {
		// The click must start a chooser for a result. receiveResult then hands back RESULT_OK
		// with a file URI, which takes the same path as a real file manager's answer.
		activity.findViewById(R.id.selectgujianlayout).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/**
	 * The file holds size zero bytes, and it is deleted when the JVM exits.
	 */
	private File firmware(int size) throws Exception {
		File file = File.createTempFile("firmware", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	@Test
	public void showsVersionAndUpgradesPickedFile() throws Exception {
		// Once the version has arrived, no dialog may still be showing, so any dialog shown while
		// loading has been closed by then.
		await(() -> "V2.1.0_20171101".equals(text(R.id.currentgujian)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 300 * 1024 = 307200 bytes.
		File file = firmware(300 * 1024);
		pick(file);
		assertEquals(file.getPath(), text(R.id.tvchoicename));

		activity.findViewById(R.id.btn_finish).performClick();
		await(() -> activity.isFinishing());
		assertEquals("设备正在升级", ShadowToast.getTextOfLatestToast());
		String progress = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvtips)).getText().toString();
		// The last progress text shown may read 98, 99 or 100 percent; any of them passes.
		assertTrue(progress, progress.matches("正在发送固件，已发送(98|99|100)%"));
	}

	@Test
	public void upgradeRefusedWithoutFileOrWithEmptyFile() throws Exception {
		activity.findViewById(R.id.btn_finish).performClick();
		assertEquals("请先选择固件", ShadowToast.getTextOfLatestToast());

		// A zero-byte file is accepted by the chooser but refused when the upgrade is started, and
		// the screen stays open.
		pick(firmware(0));
		activity.findViewById(R.id.btn_finish).performClick();
		assertEquals("升级失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void downloadEnqueuesTypedAddress() throws Exception {
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		((EditText) activity.findViewById(R.id.editaddress)).setText("");
		activity.findViewById(R.id.tvdownload).performClick();
		assertEquals("请先输入固件下载地址", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(manager).getRequestCount());

		// firmware is fetched over https only
		String address = "http://127.0.0.1:9/firmware/V2.1.1.bin";
		((EditText) activity.findViewById(R.id.editaddress)).setText(address);
		activity.findViewById(R.id.tvdownload).performClick();
		assertEquals("请输入https固件下载地址", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(manager).getRequestCount());

		address = "https://127.0.0.1:9/firmware/V2.1.1.bin";
		((EditText) activity.findViewById(R.id.editaddress)).setText(address);
		activity.findViewById(R.id.tvdownload).performClick();
		assertEquals(1, shadowOf(manager).getRequestCount());
		// Exactly one request is queued, and its URI is the typed https address unchanged, port
		// included.
		assertEquals(Uri.parse(address), shadowOf(shadowOf(manager).getRequest(0)).getUri());
	}
}

/*
 * Exercises the GuardianControler singleton. The tests cover its device calls, which return 0 and
 * later deliver a Message with a reply code to every registered handler, and the SDK callback
 * msgRspCB, which turns device notifications into handler messages, IGuardianCallback calls, audio
 * state changes and log lines under the tag "zjd". setUp registers this test's handler and
 * callback, and tearDown removes the handler. reply polls the main looper for a code. Notification
 * payloads are built by serializing the SDK structs in native byte order, and private fields are
 * reached by reflection.
 */
package com.pelmedor.guardian.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.audio.AudioPlayer;
import com.android.opengles.OpenglesView;
import com.pelmedor.guardian.Interface.IGuardianCallback;
import com.pelmedor.guardian.utils.PlayerDevice;

import ipc.android.sdk.com.NetSDK_LANConfig;
import ipc.android.sdk.com.NetSDK_Version_config;
import ipc.android.sdk.com.TPS_AUDIO_PARAM;
import ipc.android.sdk.com.TPS_AlarmInfo;
import ipc.android.sdk.com.TPS_NotifyInfo;
import ipc.android.sdk.com.TPS_TALKRsp;
import ipc.android.sdk.impl.FunclibAgent;

import java.lang.reflect.Field;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The controller's device calls (replies to the registered handlers) and the device notifications in msgRspCB. */
@RunWith(RobolectricTestRunner.class)
public class GuardianControlerTest {
	private static final String UID = "IPCAM-000001";
	/**
	 * A singleton shared with every other test class, which is why the handler is removed in
	 * tearDown.
	 */
	private final GuardianControler controler = GuardianControler.getInstance();
	private final List<Message> received = new ArrayList<Message>();
	private final List<String> calls = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message is copied because the looper recycles the original after handleMessage
			// returns, which would clear its what and obj.
			received.add(Message.obtain(msg));
		}
	};
	/** Held here: the controller keeps its callback only weakly. */
	private final IGuardianCallback callback = new IGuardianCallback() {
		public void loginFail() { calls.add("loginFail"); }
		public void loginSuccess() { calls.add("loginSuccess"); }
		public void playSuccess() { calls.add("playSuccess"); }
		public void playFail() { calls.add("playFail"); }
		public void p2pOffline() { calls.add("p2pOffline"); }
	};

	@Before
	public void setUp() {
		controler.addHandlerList(handler);
		controler.setIGuardianCallback(callback);
	}

	@After
	public void tearDown() {
		controler.removeHandler(handler);
	}

	/** Waits (bounded) for the handler to get a message with this code and returns its object. */
	private Object reply(int what) throws Exception {
		// The loop waits at most 200 rounds of 25 ms, about five seconds. A matched message is
		// removed, so a second wait for the same code needs a new reply. It returns right after
		// the removal, so the iteration never continues over the changed list.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			for (Message m : received) {
				if (m.what == what) {
					received.remove(m);
					return m.obj;
				}
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no message " + what);
	}

	@Test
	public void deviceCallsReplyToTheRegisteredHandlers() throws Exception {
		// Each call returns 0 at once, and its answer arrives later under its own code. The
		// restart and restore replies carry no object; the net-info reply carries a LAN config,
		// the version reply a version config, and the P2P reply a MsgObject with the device id.
		assertEquals(0, controler.restartDevice(UID));
		assertNull(reply(1007));
		assertEquals(0, controler.restoreDefault(UID));
		assertNull(reply(1002));
		assertEquals(0, controler.getDevNetInfo(UID));
		assertEquals("127.0.0.2", ((NetSDK_LANConfig) reply(305)).getIPAddress());
		assertEquals(0, controler.getDevVersionInfo(UID));
		assertEquals("V2.1.0_20171101", ((NetSDK_Version_config) reply(1012)).fileSystemVersion);
		assertEquals(0, controler.startP2P(UID));
		assertEquals(UID, devId((GuardianControler.MsgObject) reply(8206)));
	}

	@Test
	public void p2pNotificationsReachHandlersAndCallback() throws Exception {
		FunclibAgent.IFunclibAgentCB sdk = sdkCallback();
		// Code 8195 with a device list logs each listed id. An empty list calls playFail, and it
		// is the first callback recorded.
		byte[] list = ("<DeviceList><Device DevId=\"" + UID + "\" DevType=\"200\"/></DeviceList>").getBytes();
		sdk.msgRspCB(8195, list, list.length);
		assertTrue(logged("设备ID:" + UID));
		byte[] empty = "<DeviceList></DeviceList>".getBytes();
		sdk.msgRspCB(8195, empty, empty.length);
		assertEquals("[playFail]", calls.toString());

		// 8236 both calls p2pOffline and forwards the notification to the handlers. 8205 and 8206
		// are checked only for the forwarded device id.
		byte[] info = notifyInfo("");
		sdk.msgRspCB(8236, info, info.length);
		assertEquals("[playFail, p2pOffline]", calls.toString());
		assertEquals(UID, devId((GuardianControler.MsgObject) reply(8236)));
		sdk.msgRspCB(8205, info, info.length);
		assertEquals(UID, devId((GuardianControler.MsgObject) reply(8205)));
		sdk.msgRspCB(8206, info, info.length);
		assertEquals(UID, devId((GuardianControler.MsgObject) reply(8206)));
	}

	@Test
	public void talkAlarmAndNotifyInfoRepliesAreHandled() throws Exception {
		controler.initGLView(new OpenglesView(RuntimeEnvironment.getApplication(), null), UID);
		// After initGLView, the private field dev holds a PlayerDevice, and the talk replies
		// switch the state of its audio player.
		AudioPlayer audio = ((PlayerDevice) field(controler, "dev")).m_audio;
		FunclibAgent.IFunclibAgentCB sdk = sdkCallback();

		TPS_AUDIO_PARAM g711 = new TPS_AUDIO_PARAM();
		g711.setAudio_encoder("G711".getBytes());
		g711.setSamplerate(8000);
		TPS_TALKRsp talk = new TPS_TALKRsp();
		talk.setSzDevId(UID.getBytes());
		talk.setAudioParam(g711);
		byte[] open = talk.objectToByteBuffer(ByteOrder.nativeOrder()).array();
		// Output audio is started first, so the test can see the open-talk reply turn it off while
		// talking turns on. The close reply 8200 reverses both flags and logs the close.
		audio.startOutAudio();
		sdk.msgRspCB(8199, open, open.length);
		assertTrue(audio.isTalking());
		assertFalse(audio.isOutAudio());
		byte[] close = notifyInfo("");
		sdk.msgRspCB(8200, close, close.length);
		assertFalse(audio.isTalking());
		assertTrue(audio.isOutAudio());
		assertTrue(logged("关闭对讲成功"));

		TPS_AlarmInfo alarm = new TPS_AlarmInfo();
		alarm.setSzDevId(UID.getBytes());
		alarm.setSzDesc("motion".getBytes());
		byte[] alarmData = alarm.objectToByteBuffer(ByteOrder.nativeOrder()).array();
		// An alarm notification is logged with the device id and the description.
		sdk.msgRspCB(8202, alarmData, alarmData.length);
		assertTrue(logged("接收到报警消息，设备ID＝" + UID + "，描述＝motion"));

		// The loop covers the 13 codes from 8208 to 8220 inclusive, and each must log the text it
		// carried.
		for (int code = 8208; code <= 8220; code++) {
			String text = "info of " + code;
			// The list, alarm and security replies carry XML text; the others a TPS_NotifyInfo.
			byte[] data = code == 8211 || code == 8216 || code == 8219 ? ("<R>" + text + "</R>").getBytes()
					: notifyInfo(text);
			sdk.msgRspCB(code, data, data.length);
			assertTrue(text, logged(text));
		}
	}

	/**
	 * The struct is serialized in native byte order, the same order used for every payload passed
	 * to msgRspCB in these tests.
	 */
	private static byte[] notifyInfo(String info) {
		TPS_NotifyInfo n = new TPS_NotifyInfo();
		n.setSzDevId(UID.getBytes());
		n.setSzInfo(info.getBytes());
		return n.objectToByteBuffer(ByteOrder.nativeOrder()).array();
	}

	private static String devId(GuardianControler.MsgObject m) {
		assertNotNull(m);
		// The device id is stored in fixed-size bytes; trim drops the NUL padding, since
		// String.trim removes every leading and trailing character up to U+0020.
		return new String(((TPS_NotifyInfo) m.recvObj).getSzDevId()).trim();
	}

	/** The callback initSdk registered with the SDK (the stand-in keeps it in its field cb). */
	private static FunclibAgent.IFunclibAgentCB sdkCallback() throws Exception {
		return (FunclibAgent.IFunclibAgentCB) field(FunclibAgent.getInstance(), "cb");
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class's own fields, so the named field must
		// be declared on that exact class and not inherited.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static boolean logged(String text) {
		// Every log entry under the tag is searched for the text as a substring, so a longer
		// message that contains it also matches.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zjd")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}

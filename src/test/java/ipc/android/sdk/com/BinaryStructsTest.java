/*
 * Each test fills one of the SDK's binary reply structs, writes it in native byte order, checks
 * the byte length, and parses it back from a buffer built the way msgRspCB builds one. Every field
 * must come back unchanged. The helpers build fixed-width text fields and a shared audio block,
 * which is checked wherever a reply embeds one. Apart from UserRight, the login reply, the replies
 * include a notify, an add-watch with video and audio, and a talk reply. The AP stream header read
 * by RealData is built through its own constructor.
 */
package ipc.android.sdk.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

/** The structs msgRspCB and RealData parse read back what they write, at the sizes checked there. */
public class BinaryStructsTest {

	/** Writes obj and hands back a buffer as msgRspCB builds it from pData, after checking the length. */
	private static ByteBuffer asReceived(AbstractDataSerialBase obj, int size) {
		// The size check runs before any parsing, so a struct that grows or shrinks fails here and
		// not as a misread field further on.
		byte[] pData = obj.objectToByteBuffer(ByteOrder.nativeOrder()).array();
		assertEquals(size, pData.length);
		ByteBuffer buf = ByteBuffer.allocate(pData.length);
		buf.order(ByteOrder.nativeOrder());
		buf.put(pData, 0, pData.length);
		// put leaves the position at the end of the data, and rewind moves it back to 0; without
		// it the parser would start past the last byte.
		buf.rewind();
		return buf;
	}

	/**
	 * Arrays.copyOf fills with zero bytes up to len and cuts longer text at len, so "G711" padded
	 * to 32 has 28 trailing zeros, which String.trim strips again on read-back.
	 */
	private static byte[] pad(String s, int len) {
		return Arrays.copyOf(s.getBytes(), len);
	}

	private static TPS_AUDIO_PARAM audio() {
		TPS_AUDIO_PARAM a = new TPS_AUDIO_PARAM();
		a.setStream_index(1);
		a.setAudio_encoder(pad("G711", 32));
		a.setSamplerate(8000);
		a.setSamplebitswitdh(16);
		a.setChannels(1);
		a.setBitrate(64);
		a.setFramerate(50);
		return a;
	}

	/**
	 * The encoder name comes back with its zero padding, hence the trim before comparing.
	 */
	private static void assertAudio(TPS_AUDIO_PARAM a) {
		assertEquals(1, a.getStream_index());
		assertEquals("G711", new String(a.getAudio_encoder()).trim());
		assertEquals(8000, a.getSamplerate());
		assertEquals(16, a.getSamplebitswitdh());
		assertEquals(1, a.getChannels());
		assertEquals(64, a.getBitrate());
		assertEquals(50, a.getFramerate());
	}

	@Test
	public void loginAndNotifyReplies() {
		UserRight r = new UserRight();
		r.setSzUserName(pad("admin", 32));
		r.setnRight(7);
		r.setnMaxStream(2);
		r.setnChannels(1);
		r.setnReserve(9);
		// 48 is the 32-byte name plus 16 bytes for the four numbers.
		r = (UserRight) UserRight.createObjectByByteBuffer(asReceived(r, 48));
		assertEquals("admin", new String(r.getSzUserName()).trim());
		assertEquals(7, r.getnRight());
		assertEquals(2, r.getnMaxStream());
		assertEquals(1, r.getnChannels());
		assertEquals(9, r.getnReserve());

		TPS_NotifyInfo n = new TPS_NotifyInfo();
		n.setSzDevId(pad("IPCAM-000001", 64));
		n.setnResult(-3);
		n.setSzInfo(pad("bound", 1412));
		// 1480 = 64 (device id) + 4 (result) + 1412 (info text).
		n = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(asReceived(n, 1480));
		assertEquals("IPCAM-000001", new String(n.getSzDevId()).trim());
		assertEquals(-3, n.getnResult());
		assertEquals("bound", new String(n.getSzInfo()).trim());
	}

	@Test
	public void addWatchReplyWithVideoAndAudio() {
		TPS_VIDEO_PARAM v = new TPS_VIDEO_PARAM();
		v.setStream_index(1);
		v.setVideo_encoder(pad("H264", 32));
		v.setWidth(1920);
		v.setHeight(1080);
		v.setFramerate(25);
		v.setIntraframerate(100);
		v.setBitrate(2048);
		v.setConfig(pad("vol", 256));
		v.setConfig_len(3);
		TPS_AddWachtRsp w = new TPS_AddWachtRsp();
		w.setSzDevId(pad("IPCAM-000001", 64));
		w.setnResult(0);
		w.setnMediaType(257);
		w.setVideoParam(v);
		w.setAudioParam(audio());

		// 444 = 64 (device id) + 4 (result) + 4 (media type) + 316 (video block) + 56 (audio
		// block).
		w = (TPS_AddWachtRsp) TPS_AddWachtRsp.createObjectByByteBuffer(asReceived(w, 444));
		assertEquals("IPCAM-000001", new String(w.getSzDevId()).trim());
		assertEquals(0, w.getnResult());
		// The test expects hasAudio to be true for the media type 257 set above.
		assertTrue(w.hasAudio());
		TPS_VIDEO_PARAM rv = w.getVideoParam();
		assertEquals(1, rv.getStream_index());
		assertEquals("H264", new String(rv.getVideo_encoder()).trim());
		assertEquals(1920, rv.getWidth());
		assertEquals(1080, rv.getHeight());
		assertEquals(25, rv.getFramerate());
		assertEquals(100, rv.getIntraframerate());
		assertEquals(2048, rv.getBitrate());
		assertEquals("vol", new String(rv.getConfig()).trim());
		assertEquals(3, rv.getConfig_len());
		assertAudio(w.getAudioParam());
		// 316 = 4 (stream index) + 32 (encoder) + 20 (five numbers) + 256 (config) + 4 (config
		// length), and 56 = 4 + 32 (encoder) + 20 (five numbers), the sizes the 444 above is built
		// from.
		assertEquals(316, rv.objectToByteBuffer(ByteOrder.nativeOrder()).array().length);
		assertEquals(56, w.getAudioParam().objectToByteBuffer(ByteOrder.nativeOrder()).array().length);
	}

	@Test
	public void talkReply() {
		TPS_TALKRsp t = new TPS_TALKRsp();
		t.setSzDevId(pad("IPCAM-000002", 32));
		t.setnResult(0);
		t.setAudioParam(audio());
		t = (TPS_TALKRsp) TPS_TALKRsp.createObjectByByteBuffer(asReceived(t, 112));
		assertEquals("IPCAM-000002", new String(t.getSzDevId()).trim());
		assertEquals(0, t.getnResult());
		assertAudio(t.getAudioParam());
	}

	@Test
	public void apStreamHeader() {
		byte[] vol = "vol-data".getBytes();
		NetSDK_STREAM_AV_PARAM p = new NetSDK_STREAM_AV_PARAM(
				new NetSDK_STREAM_AV_PARAM.VideoParam("H264", 1280, 720, 25, 1024, vol.length, vol), 1,
				new NetSDK_STREAM_AV_PARAM.AudioParam("G711", 8000, 16, 1, 64, 25));
		// The VideoParam constructor takes codec and vol data as a String and a byte[], yet both
		// read back as text; vol_length is the 8 bytes of "vol-data".
		p = (NetSDK_STREAM_AV_PARAM) NetSDK_STREAM_AV_PARAM.createObjectByByteBuffer(asReceived(p, 332));
		NetSDK_STREAM_AV_PARAM.VideoParam v = p.getVideoParam();
		assertEquals("H264", v.getCodec());
		assertEquals(1280, v.getWidth());
		assertEquals(720, v.getHeight());
		assertEquals(25, v.getFramerate());
		assertEquals(1024, v.getBitrate());
		assertEquals(8, v.getVol_length());
		assertEquals("vol-data", v.getVol_data());
		assertEquals(1, p.getbHaveAudio());
		NetSDK_STREAM_AV_PARAM.AudioParam a = p.getAudioParam();
		assertEquals("G711", a.getCodec());
		assertEquals(8000, a.getSamplerate());
		assertEquals(16, a.getBitspersample());
		assertEquals(1, a.getChannels());
		assertEquals(64, a.getBitrate());
		assertEquals(25, a.getFramerate());
	}
}

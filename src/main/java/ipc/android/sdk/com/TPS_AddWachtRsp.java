/*
 * Mirrors a 444-byte reply record: a 64-byte device id, two ints, then an embedded video parameter
 * record and an audio parameter record (64 + 4 + 4 + 316 + 56 = 444). Reading hands the shared
 * buffer to each nested type's createObjectByByteBuffer, which continues from the current
 * position. The order here must therefore follow the byte layout exactly. Writing copies in each
 * nested record's rewound buffer, and hasAudio tests one bit of the media type.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AddWachtRsp extends AbstractDataSerialBase {
	public static final int SIZE = 444;
	private byte[] szDevId = new byte[64];
	private int nResult;
	private int nMediaType;
	private TPS_VIDEO_PARAM videoParam = new TPS_VIDEO_PARAM();
	private TPS_AUDIO_PARAM audioParam = new TPS_AUDIO_PARAM();

	public Object byteBufferToObject(ByteBuffer byteBuffer) {
		szDevId = new byte[64];
		byteBuffer.get(szDevId);
		nResult = byteBuffer.getInt();
		nMediaType = byteBuffer.getInt();
		// Consumes the next 316 bytes; the audio record starts immediately after them.
		videoParam = (TPS_VIDEO_PARAM) TPS_VIDEO_PARAM.createObjectByByteBuffer(byteBuffer);
		audioParam = (TPS_AUDIO_PARAM) TPS_AUDIO_PARAM.createObjectByByteBuffer(byteBuffer);
		return this;
	}

	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
		byteBuffer.order(byteOrder);
		byteBuffer.put(getBufByLen(szDevId, 64));
		byteBuffer.putInt(nResult);
		byteBuffer.putInt(nMediaType);
		// put(ByteBuffer) copies the nested buffer's remaining bytes, which is why the nested
		// writers rewind. The same byteOrder is passed down so the whole record uses one order.
		byteBuffer.put(videoParam.objectToByteBuffer(byteOrder));
		byteBuffer.put(audioParam.objectToByteBuffer(byteOrder));
		byteBuffer.rewind();
		return byteBuffer;
	}

	public int sizeOf() {
		return SIZE;
	}

	public static Object createObjectByByteBuffer(ByteBuffer byteBuffer) {
		return new TPS_AddWachtRsp().byteBufferToObject(byteBuffer);
	}

	// nMediaType: 1 = video only, 257 (0x100 | 1) = video and audio
	public boolean hasAudio() {
		// Only bit 0x100 matters: 0x101 & 0x100 = 0x100 gives true, and 1 & 0x100 = 0 gives false,
		// whatever the low bits hold.
		return (nMediaType & 0x100) != 0;
	}

	public byte[] getSzDevId() {
		return szDevId;
	}

	public void setSzDevId(byte[] szDevId) {
		this.szDevId = szDevId;
	}

	public int getnResult() {
		return nResult;
	}

	public void setnResult(int nResult) {
		this.nResult = nResult;
	}

	public void setnMediaType(int nMediaType) {
		this.nMediaType = nMediaType;
	}

	public TPS_VIDEO_PARAM getVideoParam() {
		return videoParam;
	}

	public void setVideoParam(TPS_VIDEO_PARAM videoParam) {
		this.videoParam = videoParam;
	}

	public TPS_AUDIO_PARAM getAudioParam() {
		return audioParam;
	}

	public void setAudioParam(TPS_AUDIO_PARAM audioParam) {
		this.audioParam = audioParam;
	}
}

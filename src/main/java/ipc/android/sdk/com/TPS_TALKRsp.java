/*
 * Mirrors a 112-byte talk reply: a 32-byte device id, an int result, an embedded 56-byte audio
 * parameter record and 20 reserved bytes (32 + 4 + 56 + 20 = 112). Reading delegates the middle
 * part to the audio record's factory on the shared buffer, then takes the reserved bytes. Writing
 * mirrors that order, copying in the nested record's rewound buffer.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_TALKRsp extends AbstractDataSerialBase {
	public static final int SIZE = 112;
	private byte[] szDevId = new byte[32];
	private int nResult;
	private TPS_AUDIO_PARAM audioParam = new TPS_AUDIO_PARAM();
	/**
	 * Has no accessors; it is read and written only so that the record keeps its full 112-byte
	 * length.
	 */
	private byte[] reserve = new byte[20];

	public Object byteBufferToObject(ByteBuffer byteBuffer) {
		szDevId = new byte[32];
		byteBuffer.get(szDevId);
		nResult = byteBuffer.getInt();
		// Advances the shared position by 56 bytes, leaving it at the reserved field.
		audioParam = (TPS_AUDIO_PARAM) TPS_AUDIO_PARAM.createObjectByByteBuffer(byteBuffer);
		reserve = new byte[20];
		byteBuffer.get(reserve);
		return this;
	}

	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
		byteBuffer.order(byteOrder);
		byteBuffer.put(getBufByLen(szDevId, 32));
		byteBuffer.putInt(nResult);
		byteBuffer.put(audioParam.objectToByteBuffer(byteOrder));
		byteBuffer.put(getBufByLen(reserve, 20));
		byteBuffer.rewind();
		return byteBuffer;
	}

	public int sizeOf() {
		return SIZE;
	}

	public static Object createObjectByByteBuffer(ByteBuffer byteBuffer) {
		return new TPS_TALKRsp().byteBufferToObject(byteBuffer);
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

	public TPS_AUDIO_PARAM getAudioParam() {
		return audioParam;
	}

	public void setAudioParam(TPS_AUDIO_PARAM audioParam) {
		this.audioParam = audioParam;
	}
}

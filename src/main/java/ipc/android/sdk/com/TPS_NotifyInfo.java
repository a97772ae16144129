/*
 * Mirrors a 1480-byte notification record: a 64-byte device id, an int result and a 1412-byte info
 * field (64 + 4 + 1412 = 1480). Fields are read from the buffer's current position in the caller's
 * byte order. They are written into a new SIZE-byte buffer in the requested order, and that buffer
 * is rewound so it reads from the start.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_NotifyInfo extends AbstractDataSerialBase {
	public static final int SIZE = 1480;
	private byte[] szDevId = new byte[64];
	private int nResult;
	private byte[] szInfo = new byte[1412];

	public Object byteBufferToObject(ByteBuffer byteBuffer) {
		szDevId = new byte[64];
		byteBuffer.get(szDevId);
		nResult = byteBuffer.getInt();
		// This 1412 must stay in step with SIZE and with the writer's length, or any record that
		// follows in the same buffer would be read from the wrong offset.
		szInfo = new byte[1412];
		byteBuffer.get(szInfo);
		return this;
	}

	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
		byteBuffer.order(byteOrder);
		byteBuffer.put(getBufByLen(szDevId, 64));
		byteBuffer.putInt(nResult);
		byteBuffer.put(getBufByLen(szInfo, 1412));
		byteBuffer.rewind();
		return byteBuffer;
	}

	public int sizeOf() {
		return SIZE;
	}

	public static Object createObjectByByteBuffer(ByteBuffer byteBuffer) {
		return new TPS_NotifyInfo().byteBufferToObject(byteBuffer);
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

	public byte[] getSzInfo() {
		return szInfo;
	}

	public void setSzInfo(byte[] szInfo) {
		this.szInfo = szInfo;
	}
}

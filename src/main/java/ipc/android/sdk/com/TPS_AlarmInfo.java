/*
 * Mirrors a 324-byte alarm record: a 64-byte device id, an int type, then a 256-byte description
 * (64 + 4 + 256 = 324). Reading fills fresh arrays from the buffer's current position in the
 * caller's byte order. Writing allocates SIZE bytes in the requested order and rewinds before
 * returning.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AlarmInfo extends AbstractDataSerialBase {
	public static final int SIZE = 324;
	private byte[] szDevId = new byte[64];
	private int nType;
	private byte[] szDesc = new byte[256];

	public Object byteBufferToObject(ByteBuffer byteBuffer) {
		szDevId = new byte[64];
		byteBuffer.get(szDevId);
		// nType has no getter or setter, so it passes only through these two methods.
		nType = byteBuffer.getInt();
		szDesc = new byte[256];
		byteBuffer.get(szDesc);
		return this;
	}

	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
		byteBuffer.order(byteOrder);
		byteBuffer.put(getBufByLen(szDevId, 64));
		byteBuffer.putInt(nType);
		byteBuffer.put(getBufByLen(szDesc, 256));
		byteBuffer.rewind();
		return byteBuffer;
	}

	public int sizeOf() {
		return SIZE;
	}

	public static Object createObjectByByteBuffer(ByteBuffer byteBuffer) {
		return new TPS_AlarmInfo().byteBufferToObject(byteBuffer);
	}

	public byte[] getSzDevId() {
		return szDevId;
	}

	public void setSzDevId(byte[] szDevId) {
		this.szDevId = szDevId;
	}

	public byte[] getSzDesc() {
		return szDesc;
	}

	public void setSzDesc(byte[] szDesc) {
		this.szDesc = szDesc;
	}
}

/*
 * Mirrors a 48-byte user-rights record: a 32-byte user name field followed by four ints (32 + 16 =
 * 48). byteBufferToObject reads them from the buffer's current position in the caller's byte order
 * and advances it 48 bytes. objectToByteBuffer writes them in the same order into a new buffer in
 * the requested order, then rewinds it so it reads from the start.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UserRight extends AbstractDataSerialBase {
	public static final int SIZE = 48;
	private byte[] szUserName = new byte[32];
	private int nRight;
	private int nMaxStream;
	private int nChannels;
	private int nReserve;

	public Object byteBufferToObject(ByteBuffer byteBuffer) {
		// A fresh array per read, so a name array returned earlier by getSzUserName is not
		// overwritten; fewer than 32 remaining bytes throw BufferUnderflowException.
		szUserName = new byte[32];
		byteBuffer.get(szUserName);
		nRight = byteBuffer.getInt();
		nMaxStream = byteBuffer.getInt();
		nChannels = byteBuffer.getInt();
		nReserve = byteBuffer.getInt();
		return this;
	}

	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
		byteBuffer.order(byteOrder);
		byteBuffer.put(getBufByLen(szUserName, 32));
		byteBuffer.putInt(nRight);
		byteBuffer.putInt(nMaxStream);
		byteBuffer.putInt(nChannels);
		byteBuffer.putInt(nReserve);
		byteBuffer.rewind();
		return byteBuffer;
	}

	public int sizeOf() {
		return SIZE;
	}

	public static Object createObjectByByteBuffer(ByteBuffer byteBuffer) {
		return new UserRight().byteBufferToObject(byteBuffer);
	}

	public byte[] getSzUserName() {
		return szUserName;
	}

	public void setSzUserName(byte[] szUserName) {
		this.szUserName = szUserName;
	}

	public int getnRight() {
		return nRight;
	}

	public void setnRight(int nRight) {
		this.nRight = nRight;
	}

	public int getnMaxStream() {
		return nMaxStream;
	}

	public void setnMaxStream(int nMaxStream) {
		this.nMaxStream = nMaxStream;
	}

	public int getnChannels() {
		return nChannels;
	}

	public void setnChannels(int nChannels) {
		this.nChannels = nChannels;
	}

	public int getnReserve() {
		return nReserve;
	}

	public void setnReserve(int nReserve) {
		this.nReserve = nReserve;
	}
}

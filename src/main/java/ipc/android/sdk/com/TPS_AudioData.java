/*
 * Builds a variable-size audio packet: an 8-byte header holding length and a reserved int,
 * followed by the first length bytes of data. This class only writes packets, and sizeOf grows
 * with length.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AudioData extends AbstractDataSerialBase {
	private int length;
	private byte[] data;
	private int reserver;

	public TPS_AudioData(int length, byte[] data, int reserver) {
		this.length = length;
		this.data = data;
		this.reserver = reserver;
	}

	// int length, int reserver, then the first length bytes of data
	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(sizeOf());
		byteBuffer.order(byteOrder);
		byteBuffer.putInt(length);
		byteBuffer.putInt(reserver);
		// length must lie between 0 and data.length, or this put throws IndexOutOfBoundsException.
		byteBuffer.put(data, 0, length);
		byteBuffer.rewind();
		return byteBuffer;
	}

	public int sizeOf() {
		return 8 + length;
	}
}

/*
 * Mirrors a 316-byte video parameter record. It holds one int, a 32-byte encoder field, five ints,
 * a 256-byte config field and a trailing config length (4 + 32 + 20 + 256 + 4 = 316). Reading
 * starts at the buffer's current position, uses the byte order the caller set and advances the
 * position by 316 bytes, which is what lets other records embed it. Writing allocates exactly SIZE
 * bytes in the requested order and rewinds. Every byte array is replaced by a new one on each
 * read.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_VIDEO_PARAM extends AbstractDataSerialBase {
	public static final int SIZE = 316;
	private int stream_index;
	private byte[] video_encoder = new byte[32];
	private int width;
	private int height;
	private int framerate;
	private int intraframerate;
	private int bitrate;
	private byte[] config = new byte[256];
	/**
	 * Written after the 256-byte config field rather than before it, so it is the last 4 bytes of
	 * the record.
	 */
	private int config_len;

	public Object byteBufferToObject(ByteBuffer byteBuffer) {
		stream_index = byteBuffer.getInt();
		video_encoder = new byte[32];
		byteBuffer.get(video_encoder);
		width = byteBuffer.getInt();
		height = byteBuffer.getInt();
		framerate = byteBuffer.getInt();
		intraframerate = byteBuffer.getInt();
		bitrate = byteBuffer.getInt();
		// A new 256-byte array each time, so a config array returned earlier by getConfig keeps
		// its old content.
		config = new byte[256];
		byteBuffer.get(config);
		config_len = byteBuffer.getInt();
		return this;
	}

	/**
	 * The put order must match byteBufferToObject field for field; swapping two ints would still
	 * fit in 316 bytes but exchange their values on the other side.
	 */
	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
		byteBuffer.order(byteOrder);
		byteBuffer.putInt(stream_index);
		byteBuffer.put(getBufByLen(video_encoder, 32));
		byteBuffer.putInt(width);
		byteBuffer.putInt(height);
		byteBuffer.putInt(framerate);
		byteBuffer.putInt(intraframerate);
		byteBuffer.putInt(bitrate);
		byteBuffer.put(getBufByLen(config, 256));
		byteBuffer.putInt(config_len);
		byteBuffer.rewind();
		return byteBuffer;
	}

	public int sizeOf() {
		return SIZE;
	}

	/**
	 * Used by enclosing records partway through their buffer; it relies on the read consuming
	 * exactly SIZE bytes.
	 */
	public static Object createObjectByByteBuffer(ByteBuffer byteBuffer) {
		return new TPS_VIDEO_PARAM().byteBufferToObject(byteBuffer);
	}

	public int getStream_index() {
		return stream_index;
	}

	public void setStream_index(int stream_index) {
		this.stream_index = stream_index;
	}

	public byte[] getVideo_encoder() {
		return video_encoder;
	}

	public void setVideo_encoder(byte[] video_encoder) {
		this.video_encoder = video_encoder;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getFramerate() {
		return framerate;
	}

	public void setFramerate(int framerate) {
		this.framerate = framerate;
	}

	public int getIntraframerate() {
		return intraframerate;
	}

	public void setIntraframerate(int intraframerate) {
		this.intraframerate = intraframerate;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public byte[] getConfig() {
		return config;
	}

	public void setConfig(byte[] config) {
		this.config = config;
	}

	public int getConfig_len() {
		return config_len;
	}

	public void setConfig_len(int config_len) {
		this.config_len = config_len;
	}
}

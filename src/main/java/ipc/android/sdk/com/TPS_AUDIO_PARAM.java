/*
 * Mirrors a fixed 56-byte audio parameter record: one int, a 32-byte encoder field, then five ints
 * (4 + 32 + 20 = 56). byteBufferToObject reads the fields in that order from the buffer's current
 * position, in whatever byte order the caller set, and advances the position. objectToByteBuffer
 * writes them in the same order and in the requested byte order. Records that embed this one call
 * createObjectByByteBuffer partway through their own buffer.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AUDIO_PARAM extends AbstractDataSerialBase {
	/**
	 * Must equal the bytes that objectToByteBuffer puts. More bytes would overflow the allocated
	 * buffer, and fewer would leave trailing zeros.
	 */
	public static final int SIZE = 56;
	private int stream_index;
	private byte[] audio_encoder = new byte[32];
	private int samplerate;
	private int samplebitswitdh;
	private int channels;
	private int bitrate;
	private int framerate;

	public Object byteBufferToObject(ByteBuffer byteBuffer) {
		stream_index = byteBuffer.getInt();
		// A fresh array on every read, so an array returned earlier by getAudio_encoder is not
		// overwritten. get throws BufferUnderflowException if fewer than 32 bytes remain.
		audio_encoder = new byte[32];
		byteBuffer.get(audio_encoder);
		samplerate = byteBuffer.getInt();
		samplebitswitdh = byteBuffer.getInt();
		channels = byteBuffer.getInt();
		bitrate = byteBuffer.getInt();
		framerate = byteBuffer.getInt();
		return this;
	}

	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
		byteBuffer.order(byteOrder);
		byteBuffer.putInt(stream_index);
		byteBuffer.put(getBufByLen(audio_encoder, 32));
		byteBuffer.putInt(samplerate);
		byteBuffer.putInt(samplebitswitdh);
		byteBuffer.putInt(channels);
		byteBuffer.putInt(bitrate);
		byteBuffer.putInt(framerate);
		// Resets the position to 0 so the caller sees all 56 bytes; without it the returned buffer
		// would have nothing remaining.
		byteBuffer.rewind();
		return byteBuffer;
	}

	public int sizeOf() {
		return SIZE;
	}

	/**
	 * Reads from the current position, so an enclosing record continues exactly 56 bytes further
	 * on.
	 */
	public static Object createObjectByByteBuffer(ByteBuffer byteBuffer) {
		return new TPS_AUDIO_PARAM().byteBufferToObject(byteBuffer);
	}

	public int getStream_index() {
		return stream_index;
	}

	public void setStream_index(int stream_index) {
		this.stream_index = stream_index;
	}

	public byte[] getAudio_encoder() {
		return audio_encoder;
	}

	public void setAudio_encoder(byte[] audio_encoder) {
		this.audio_encoder = audio_encoder;
	}

	public int getSamplerate() {
		return samplerate;
	}

	public void setSamplerate(int samplerate) {
		this.samplerate = samplerate;
	}

	public int getSamplebitswitdh() {
		return samplebitswitdh;
	}

	public void setSamplebitswitdh(int samplebitswitdh) {
		this.samplebitswitdh = samplebitswitdh;
	}

	public int getChannels() {
		return channels;
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public int getFramerate() {
		return framerate;
	}

	public void setFramerate(int framerate) {
		this.framerate = framerate;
	}
}

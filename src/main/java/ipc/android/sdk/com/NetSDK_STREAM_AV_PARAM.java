/*
 * Fixed-size binary record of a stream's video and audio parameters, converted to and from a
 * ByteBuffer field by field in one shared order. The video part holds a 16-byte codec name, five
 * ints and 256 bytes of vol data. An int audio flag follows, then the audio part: a 16-byte codec
 * name and five ints. Both conversions must keep this order, because the buffer carries no field
 * names.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class NetSDK_STREAM_AV_PARAM extends AbstractDataSerialBase {
	/**
	 * Video takes 16 + 5*4 + 256 = 292 bytes, the audio flag 4, and audio 16 + 5*4 = 36, giving
	 * 292 + 4 + 36 = 332.
	 */
	public static final int SIZE = 332;
	private VideoParam videoParam;
	private int bHaveAudio;
	private AudioParam audioParam;

	public NetSDK_STREAM_AV_PARAM() {
		// Default record with zeroed numbers and zero-filled codec and vol buffers.
		this(new VideoParam("", 0, 0, 0, 0, 0, new byte[256]), 0, new AudioParam("", 0, 0, 0, 0, 0));
	}

	public NetSDK_STREAM_AV_PARAM(VideoParam videoParam, int bHaveAudio, AudioParam audioParam) {
		this.videoParam = videoParam;
		this.bHaveAudio = bHaveAudio;
		this.audioParam = audioParam;
	}

	/**
	 * Reads 332 bytes from the buffer's current position in the buffer's own byte order and
	 * advances it. If fewer bytes remain, it throws BufferUnderflowException. Fresh codec and vol
	 * arrays of the fixed sizes are allocated before each read.
	 */
	public Object byteBufferToObject(ByteBuffer byteBuffer) {
		videoParam.codec = new byte[16];
		byteBuffer.get(videoParam.codec);
		videoParam.width = byteBuffer.getInt();
		videoParam.height = byteBuffer.getInt();
		videoParam.framerate = byteBuffer.getInt();
		videoParam.bitrate = byteBuffer.getInt();
		videoParam.vol_length = byteBuffer.getInt();
		videoParam.vol_data = new byte[256];
		byteBuffer.get(videoParam.vol_data);
		bHaveAudio = byteBuffer.getInt();
		audioParam.codec = new byte[16];
		byteBuffer.get(audioParam.codec);
		audioParam.samplerate = byteBuffer.getInt();
		audioParam.bitspersample = byteBuffer.getInt();
		audioParam.channels = byteBuffer.getInt();
		audioParam.bitrate = byteBuffer.getInt();
		audioParam.framerate = byteBuffer.getInt();
		return this;
	}

	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
		// The caller chooses the byte order, and the ints only read back the same when the reader
		// uses that order too.
		byteBuffer.order(byteOrder);
		byteBuffer.put(getBufByLen(videoParam.codec, 16));
		byteBuffer.putInt(videoParam.width);
		byteBuffer.putInt(videoParam.height);
		byteBuffer.putInt(videoParam.framerate);
		byteBuffer.putInt(videoParam.bitrate);
		byteBuffer.putInt(videoParam.vol_length);
		byteBuffer.put(getBufByLen(videoParam.vol_data, 256));
		byteBuffer.putInt(bHaveAudio);
		byteBuffer.put(getBufByLen(audioParam.codec, 16));
		byteBuffer.putInt(audioParam.samplerate);
		byteBuffer.putInt(audioParam.bitspersample);
		byteBuffer.putInt(audioParam.channels);
		byteBuffer.putInt(audioParam.bitrate);
		byteBuffer.putInt(audioParam.framerate);
		// Rewound so the caller reads from the start; after the last put, the position is at 332.
		byteBuffer.rewind();
		return byteBuffer;
	}

	public int sizeOf() {
		return SIZE;
	}

	public static Object createObjectByByteBuffer(ByteBuffer byteBuffer) {
		return new NetSDK_STREAM_AV_PARAM().byteBufferToObject(byteBuffer);
	}

	public VideoParam getVideoParam() {
		return videoParam;
	}

	public int getbHaveAudio() {
		return bHaveAudio;
	}

	public AudioParam getAudioParam() {
		return audioParam;
	}

	public static class VideoParam {
		private byte[] codec;
		private int width;
		private int height;
		private int framerate;
		private int bitrate;
		private int vol_length;
		private byte[] vol_data;

		public VideoParam(String codec, int width, int height, int framerate, int bitrate,
				int vol_length, byte[] vol_data) {
			// Arrays.copyOf pads with zero bytes or truncates to 16, so the codec always fits its
			// slot. getBytes uses the platform default charset.
			this.codec = Arrays.copyOf(codec.getBytes(), 16);
			this.width = width;
			this.height = height;
			this.framerate = framerate;
			this.bitrate = bitrate;
			this.vol_length = vol_length;
			// vol_data is padded or cut to 256 bytes the same way; vol_length is stored
			// separately, as given.
			this.vol_data = Arrays.copyOf(vol_data, 256);
		}

		public String getCodec() {
			// trim drops the trailing zero bytes of the padding as well as spaces, since all of
			// these are at or below the space character.
			return new String(codec).trim();
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public int getFramerate() {
			return framerate;
		}

		public int getBitrate() {
			return bitrate;
		}

		public int getVol_length() {
			return vol_length;
		}

		public String getVol_data() {
			return new String(vol_data).trim();
		}
	}

	public static class AudioParam {
		private byte[] codec;
		private int samplerate;
		private int bitspersample;
		private int channels;
		private int bitrate;
		private int framerate;

		public AudioParam(String codec, int samplerate, int bitspersample, int channels,
				int bitrate, int framerate) {
			this.codec = Arrays.copyOf(codec.getBytes(), 16);
			this.samplerate = samplerate;
			this.bitspersample = bitspersample;
			this.channels = channels;
			this.bitrate = bitrate;
			this.framerate = framerate;
		}

		public String getCodec() {
			return new String(codec).trim();
		}

		public int getSamplerate() {
			return samplerate;
		}

		public int getBitspersample() {
			return bitspersample;
		}

		public int getChannels() {
			return channels;
		}

		public int getBitrate() {
			return bitrate;
		}

		public int getFramerate() {
			return framerate;
		}
	}
}

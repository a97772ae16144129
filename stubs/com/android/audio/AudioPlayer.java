// Stand-in for the audio library's AudioPlayer (speaker output and microphone talk): no sound
// device here, so it only keeps its talk and output state.
package com.android.audio;

public class AudioPlayer {
	private volatile boolean talking = false;
	private volatile boolean outAudio = false;

	public static class MyAudioParameter {
		public int samplerate;
		public int channels;
		public int bits;

		public MyAudioParameter(int samplerate, int channels, int bits) {
			this.samplerate = samplerate;
			this.channels = channels;
			this.bits = bits;
		}
	}

	public interface MyRecordCallback {
		void recvRecordData(byte[] data, int length, int reserver);
	}

	public AudioPlayer(int mode) {
	}

	public void initAudioParameter(MyAudioParameter parameter) {
	}

	/** With no microphone nothing is ever recorded, so the callback is never called. */
	public void addRecordCallback(MyRecordCallback callback) {
	}

	/** Ends the talk. */
	public void removeRecordCallback() {
		talking = false;
	}

	public void startTalk() {
		talking = true;
	}

	public boolean isTalking() {
		return talking;
	}

	public void startOutAudio() {
		outAudio = true;
	}

	public void stopOutAudio() {
		outAudio = false;
	}

	public boolean isOutAudio() {
		return outAudio;
	}
}

/*
 * Immutable pair of a key-frame flag and a timestamp, both ints, set at construction.
 */
package ipc.android.sdk.com;

public class FRAME_EXTDATA {
	private int bIsKey;
	private int timestamp;

	public FRAME_EXTDATA(int bIsKey, int timestamp) {
		this.bIsKey = bIsKey;
		this.timestamp = timestamp;
	}

	public int getbIsKey() {
		return bIsKey;
	}

	public int getTimestamp() {
		return timestamp;
	}
}

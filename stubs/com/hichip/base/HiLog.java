// Stand-in for the HiChip camera SDK's HiLog: logs to android.util.Log.
package com.hichip.base;

import android.util.Log;

public class HiLog {
	private static final String TAG = "HiLog";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}

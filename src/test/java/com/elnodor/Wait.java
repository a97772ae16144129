package com.elnodor;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Bounded waits for replies that come on the SDK's or OkHttp's threads and are handled on the main looper. */
public final class Wait {
	private Wait() {
	}

	public static void await(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(c.getAsBoolean());
	}

	/** An AP live view's search thread stops every search 5 s after it began: let any such thread end first. */
	public static void awaitEarlierSearchThreads() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().endsWith("GuardianControler$SearchDevThread")) {
				t.join(6000);
			}
		}
	}
}

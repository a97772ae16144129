// Stand-in for the render library's OpenglesRender (an OpenGL ES YUV renderer): hands each frame
// to its OpenglesView, which shows it.
package com.android.opengles;

import java.util.concurrent.atomic.AtomicInteger;

public class OpenglesRender {
	public volatile boolean mIsStopVideo = false;
	private final OpenglesView view;
	private final AtomicInteger frameCount = new AtomicInteger();
	private volatile FrameBuffer lastFrame;

	public OpenglesRender(OpenglesView view, int branchNo) {
		this.view = view;
	}

	/** The view shows frames as they are; there is no other mode. */
	public void setVideoMode(int mode) {
	}

	/** Shows the frame, unless the video is stopped. Called from the decoder's thread. */
	public void updateView(FrameBuffer frame) {
		if (mIsStopVideo) {
			return;
		}
		lastFrame = frame;
		frameCount.incrementAndGet();
		view.showFrame(frame);
	}

	public OpenglesView getSurface() {
		return view;
	}

	/** Nothing is scaled here. */
	public void resetScaleInfo() {
	}

	public FrameBuffer getLastFrame() {
		return lastFrame;
	}

	public int getFrameCount() {
		return frameCount.get();
	}
}

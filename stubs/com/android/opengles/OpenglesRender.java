// Stand-in for the render library's OpenglesRender (an OpenGL ES YUV renderer): hands each frame
// to its OpenglesView, which shows it.
package com.android.opengles;

public class OpenglesRender {
	public volatile boolean mIsStopVideo = false;
	private final OpenglesView view;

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
		view.showFrame(frame);
	}

	public OpenglesView getSurface() {
		return view;
	}

	/** Nothing is scaled here. */
	public void resetScaleInfo() {
	}
}

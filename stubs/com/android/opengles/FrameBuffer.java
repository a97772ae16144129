// Stand-in for the render library's FrameBuffer: one decoded frame.
package com.android.opengles;

public class FrameBuffer {
	public byte[] fData;
	public int width;
	public int height;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}
}

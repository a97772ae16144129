// Stand-in for the render library's OpenglesView (a GLSurfaceView): an ImageView showing the
// latest frame its OpenglesRender was given, as a grayscale picture of the frame's luminance.
package com.android.opengles;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OpenglesView extends ImageView {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Bitmap pending;

	public OpenglesView(Context context) {
		super(context);
	}

	public OpenglesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Frames arrive through the render's updateView, which calls showFrame. */
	public void setRenderer(OpenglesRender render) {
	}

	/** A frame is drawn whenever one arrives, whatever the mode. */
	public void setRenderMode(int mode) {
	}

	/**
	 * Called from the decoder's thread. The first width*height bytes of fData are read as
	 * luminance (the Y plane of a YUV frame) now, since the decoder may reuse its buffer; the
	 * picture is set on the UI thread, and only the latest one is kept until then.
	 */
	void showFrame(FrameBuffer frame) {
		int size = frame.width * frame.height;
		if (frame.fData == null || size <= 0 || frame.fData.length < size) {
			return;
		}
		int[] colors = new int[size];
		for (int i = 0; i < size; i++) {
			int y = frame.fData[i] & 0xFF;
			colors[i] = 0xFF000000 | (y << 16) | (y << 8) | y;
		}
		Bitmap bitmap = Bitmap.createBitmap(colors, frame.width, frame.height, Bitmap.Config.ARGB_8888);
		synchronized (this) {
			boolean posted = pending != null;
			pending = bitmap;
			if (posted) {
				return;
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Bitmap latest;
				synchronized (OpenglesView.this) {
					latest = pending;
					pending = null;
				}
				setImageBitmap(latest);
			}
		});
	}
}

// Stand-in for the HiChip camera SDK's HiChipDefines: the video parameter command body.
package com.hichip.content;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HiChipDefines {

	public static class HI_P2P_S_VIDEO_PARAM {
		/** The seven fields as little-endian ints, 28 bytes. */
		public static byte[] parseContent(int a, int b, int c, int d, int e, int f, int g) {
			ByteBuffer buf = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN);
			buf.putInt(a).putInt(b).putInt(c).putInt(d).putInt(e).putInt(f).putInt(g);
			return buf.array();
		}
	}
}

// Stand-in for the HiChip camera SDK's ICameraIOSessionCallback: what a HiCamera reports to its
// listeners.
package com.hichip.callback;

import com.hichip.control.HiCamera;

public interface ICameraIOSessionCallback {
	void receiveIOCtrlData(HiCamera camera, int type, byte[] data, int state);

	void receiveSessionState(HiCamera camera, int resultCode);
}

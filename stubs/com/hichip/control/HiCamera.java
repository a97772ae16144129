// Stand-in for the HiChip camera SDK's HiCamera: a camera with uid, user name and password and
// its IO session listeners; no device behind it, so connecting does nothing.
package com.hichip.control;

import com.hichip.callback.ICameraIOSessionCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiCamera {
	private String uid;
	private String username;
	private String password;
	private final List<ICameraIOSessionCallback> ioSessionListeners = new CopyOnWriteArrayList<ICameraIOSessionCallback>();

	public HiCamera(String uid, String username, String password) {
		this.uid = uid;
		this.username = username;
		this.password = password;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void connect() {
	}

	public void disconnect() {
	}

	/** No device answers here, so the command goes nowhere. */
	public void sendIOCtrl(int type, byte[] data) {
	}

	public void registerIOSessionListener(ICameraIOSessionCallback listener) {
		if (!ioSessionListeners.contains(listener)) {
			ioSessionListeners.add(listener);
		}
	}

	public void unregisterIOSessionListener(ICameraIOSessionCallback listener) {
		ioSessionListeners.remove(listener);
	}
}

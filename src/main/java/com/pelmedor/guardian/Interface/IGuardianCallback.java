package com.pelmedor.guardian.Interface;

/** What GuardianControler reports to the view that plays a camera. */
public interface IGuardianCallback {
	void loginFail();

	void loginSuccess();

	void playSuccess();

	void playFail();

	void p2pOffline();
}

package com.elnodor.main;

import android.app.Application;

import com.pelmedor.guardian.controler.GuardianControler;

/**
 * The camera SDK is initialised once, when the app starts, before any screen opens.
 */
public class CamApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		GuardianControler.getInstance().initSdk();
	}
}

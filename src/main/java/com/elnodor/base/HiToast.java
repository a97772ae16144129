package com.elnodor.base;

import android.content.Context;
import android.widget.Toast;

/** One toast for the whole app: a new message replaces the text of the one showing. */
public class HiToast {
	private static Toast toast;

	public static void showToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}

package com.elnodor.main;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.example.camhigh.R;

/**
 * Base of every screen: a loading dialog that can be shown, retitled and dismissed from any
 * thread. The dialog is only touched on the UI thread, and never once the activity is destroyed.
 */
public class HiActivity extends Activity {
	private Dialog mLoadingDialog;
	private TextView mLoadingTips;
	private boolean mDestroyed = false;

	public void showLoadingProgress() {
		showLoadingProgress(null);
	}

	/** Shows the dialog with this message (the default one when null), or updates the message. */
	public void showLoadingProgress(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDestroyed || isFinishing()) {
					return;
				}
				if (mLoadingDialog == null) {
					mLoadingDialog = new Dialog(HiActivity.this);
					mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mLoadingDialog.setContentView(R.layout.dialog_showing_progressbar);
					mLoadingDialog.setCanceledOnTouchOutside(false);
					mLoadingTips = mLoadingDialog.findViewById(R.id.tvtips);
				}
				if (message == null) {
					mLoadingTips.setText(R.string.tips_loading);
				} else {
					mLoadingTips.setText(message);
				}
				if (!mLoadingDialog.isShowing()) {
					mLoadingDialog.show();
				}
			}
		});
	}

	public void dismissLoadingProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the window does not leak; later calls leave the dialog alone.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;
		mDestroyed = true;
		super.onDestroy();
	}
}

// Stand-in for the NetEase cloud live player's NEVideoView: shows the keys of the stream it
// would play, as light text for the live screen's black background.
package com.live.netease.media;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class NEVideoView extends TextView {
	private String[] liveKeys;

	public NEVideoView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
	}

	public void setLiveKeys(String mac, String no, String authkey, String domain, String applyName) {
		liveKeys = new String[] { mac, no, authkey, domain, applyName };
		setText("mac: " + mac + "\nno: " + no + "\nauthkey: " + authkey + "\ndomain: " + domain
				+ "\napplyName: " + applyName);
	}

	/** The keys last given to setLiveKeys: mac, no, authkey, domain, applyName; null before. */
	public String[] getLiveKeys() {
		return liveKeys;
	}
}

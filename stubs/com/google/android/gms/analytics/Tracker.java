// Stand-in for Google's analytics tracker, which no registry here serves: it sends nothing and
// logs each hit with the screen name that was set.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String mTrackingId;
	private String mScreenName;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", mTrackingId + " " + hit.get("&t") + ": " + mScreenName);
	}
}

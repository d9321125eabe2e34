package jp.co.telvivio.android.dreamcocktaillite;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application. Every screen sends its screen view through the one tracker that it holds.
 */
public class CocktailApplication extends Application {
	private Tracker mTracker;

	/**
	 * Built on first use and shared afterwards.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(getPackageName());
		}
		return mTracker;
	}
}

// Stand-in for the AppsFlyer SDK: nothing is sent; each call is logged under the tag "AppsFlyer".
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

	static final String TAG = "AppsFlyer";
	static final AppsFlyerLib instance = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	/**
	 * The listener is ignored, so no conversion data ever arrives, unlike the SDK.
	 */
	public void init(String devKey, Object conversionListener, Context context) {
		Log.d(TAG, "init " + devKey);
	}

	public void setCollectIMEI(boolean collect) {
		Log.d(TAG, "setCollectIMEI " + collect);
	}

	public void setCollectAndroidID(boolean collect) {
		Log.d(TAG, "setCollectAndroidID " + collect);
	}

	public void startTracking(Application application) {
		Log.d(TAG, "startTracking");
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.d(TAG, "trackEvent " + eventName + " " + eventValues);
	}
}

// Stand-in for Facebook's app events: nothing is sent; the call is logged under the tag "Facebook".
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

	public static void activateApp(Application application) {
		Log.d("Facebook", "activateApp " + application.getPackageName());
	}
}

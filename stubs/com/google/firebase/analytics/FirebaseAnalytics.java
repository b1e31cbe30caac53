// Stand-in for Firebase Analytics: nothing is sent; getting the instance is logged under the tag "Firebase".
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {

	static final FirebaseAnalytics instance = new FirebaseAnalytics();

	public static FirebaseAnalytics getInstance(Context context) {
		Log.d("Firebase", "getInstance " + context.getPackageName());
		return instance;
	}
}

// Stand-in for Play Games sign-in: the sign-in screen's result names the account (EXTRA_ACCOUNT),
// which is kept in the app's preferences so that a later silent sign-in finds it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

	public static final String EXTRA_ACCOUNT = "account";
	static Context context;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		context = activity.getApplicationContext();
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
		if (name == null)
			return new Task<GoogleSignInAccount>(null, new ApiException(12501, "sign-in cancelled"));
		preferences().edit().putString(EXTRA_ACCOUNT, name).commit();
		return new Task<GoogleSignInAccount>(new GoogleSignInAccount(name), null);
	}

	static SharedPreferences preferences() {
		return context.getSharedPreferences("signin", Context.MODE_PRIVATE);
	}
}

// Stand-in for the Play Games sign-in client.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	/**
	 * Answers at once from app preferences, not from Play services.
	 */
	public Task<GoogleSignInAccount> silentSignIn() {
		String name = GoogleSignIn.preferences().getString(GoogleSignIn.EXTRA_ACCOUNT, null);
		if (name == null)
			return new Task<GoogleSignInAccount>(null, new ApiException(4, "sign-in required"));
		return new Task<GoogleSignInAccount>(new GoogleSignInAccount(name), null);
	}
}

// Stand-in for a signed-in Play Games account: its name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

	final String mName;

	public GoogleSignInAccount(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}

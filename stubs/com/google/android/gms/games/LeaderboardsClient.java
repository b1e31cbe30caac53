// Stand-in for Play Games leaderboards: a score is logged under the tag "Games"; the screen is an intent.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {

	final GoogleSignInAccount mAccount;

	LeaderboardsClient(GoogleSignInAccount account) {
		mAccount = account;
	}

	public void submitScore(String leaderboardId, long score) {
		Log.d("Games", "submitScore " + leaderboardId + " " + score + " by " + mAccount);
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return new Task<Intent>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"), null);
	}
}

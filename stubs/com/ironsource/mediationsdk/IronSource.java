// Stand-in for the ironSource ad network: a blank network whose ads load at once and show nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

	static InterstitialListener interstitialListener;
	static RewardedVideoListener rewardedVideoListener;

	public static void init(Activity activity, String appKey) {
		Log.d("IronSource", "init " + appKey);
	}

	public static void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	public static void loadInterstitial() {
		interstitialListener.onInterstitialAdReady();
	}

	public static void showInterstitial() {
		// Fires open, success and close at once, never checking readiness; the SDK fails a show
		// when no ad is loaded.
		interstitialListener.onInterstitialAdOpened();
		interstitialListener.onInterstitialAdShowSucceeded();
		interstitialListener.onInterstitialAdClosed();
	}

	public static void setRewardedVideoListener(RewardedVideoListener listener) {
		rewardedVideoListener = listener;
		// Reports availability at once; the SDK waits for a loaded video.
		listener.onRewardedVideoAvailabilityChanged(true);
	}

	public static void showRewardedVideo() {
		rewardedVideoListener.onRewardedVideoAdOpened();
		rewardedVideoListener.onRewardedVideoAdStarted();
		rewardedVideoListener.onRewardedVideoAdEnded();
		rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
		rewardedVideoListener.onRewardedVideoAdClosed();
	}

	public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
		return new IronSourceBannerLayout(activity);
	}

	public static void loadBanner(IronSourceBannerLayout banner) {
		banner.listener.onBannerAdLoaded();
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}

package com.pririzo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.iab.IabHelper;
import com.android.iab.IabResult;
import com.android.iab.Inventory;
import com.android.iab.Purchase;
import com.android.iab.SkuDetails;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.gamesunion.happyeyes.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends BaseActivity
{
	final static String TAG = "GoogleAppActivity";

	// Request codes for the UIs that we show with startActivityForResult:
	final static int RC_REQUEST_BUY = 8001;
	final static int RC_UNUSED = 5001;

	// request codes we use when invoking an external activity
	static final int RC_SIGN_IN = 9001;

	GoogleSignInClient mGoogleSignInClient = null;
	LeaderboardsClient mLeaderboardsClient = null;

	IabHelper mHelper = null;
	// The inventory we are working with
	Inventory mIabInventory = null;

	boolean mIsRewardedVideoAvailability = false;
	boolean mIsInterstitialAdReady = false;

	// Called when a purchase flow has finished.
	IabHelper.OnIabPurchaseFinishedListener _purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				// Handle error
				Log.d(TAG, "Purchase failure.");
				SendMessageToUnity("callback_failedTransaction", "");
				return;
			}

			String productId = purchase.getSku();
			SkuDetails skuDetail = mIabInventory.getSkuDetails(productId);
			if(skuDetail.getType().equals("subs")){
				completePurchase(skuDetail, purchase);
			}else{
				try {
					mHelper.consumeAsync(purchase, _consumeFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					Log.d(TAG, "Purchase failure.");
					SendMessageToUnity("callback_failedTransaction", "");
				}
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener _consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				String productId = purchase.getSku();
				SkuDetails skuDetail = mIabInventory.getSkuDetails(productId);
				completePurchase(skuDetail, purchase);
			} else {
				Log.d(TAG, "Error while consuming: " + result);
				SendMessageToUnity("callback_failedTransaction", "");
			}

			Log.d(TAG, "End consumption flow.");
		}
	};

	IabHelper.QueryInventoryFinishedListener _gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				Log.e(TAG, "Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			mIabInventory = inventory;
			// Compose json string
			Map<String, SkuDetails> skuDetailsMap = mIabInventory.getAll();
			Map<String, Purchase> skuPurchaseMap = mIabInventory.getAllPurchase();

			try
			{
				JSONObject root = new JSONObject("{}");
				for (Map.Entry<String, SkuDetails> entry : skuDetailsMap.entrySet()) {
					JSONObject sku = new JSONObject(entry.getValue().toString());

					if (skuPurchaseMap.containsKey(entry.getKey())) {
						Purchase purchaseItem = skuPurchaseMap.get(entry.getKey());
						JSONObject purchased = new JSONObject(purchaseItem.getOriginalJson());
						sku.put("purchased", purchased);
					}

					root.put(entry.getKey(), sku);
				}

				Log.d(TAG, "----------------Inventory Information-------------");
				String skuJson = root.toString();
				Log.d(TAG, skuJson);
				SendMessageToUnity("callback_updateProductIdentifiers", skuJson);
			}
			catch (JSONException exception){
				Log.e(TAG,"unable to parse SkuDetails-json!!!");
			}
		}
	};

	@Override
	protected void Init()
	{
		AppsFlyerLib.getInstance().init(GetMetaString("AF_DEV_KEY"), null, getApplicationContext());
		AppsFlyerLib.getInstance().setCollectIMEI(false);
		AppsFlyerLib.getInstance().setCollectAndroidID(false);
		AppsFlyerLib.getInstance().startTracking(this.getApplication());

		// Logs 'app installed' event to Facebook
		AppEventsLogger.activateApp(this.getApplication());

		// Configure sign-in for Google Play Games.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();

		// Build a GoogleSignInClient with the options specified by gso.
		mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

		FirebaseAnalytics.getInstance(this);

		// the SDK init should be called from the Activity's onCreate()
		// with the Activity's required params (Activity, AppKey)
		IronSource.init(this, GetMetaString("IS_APP_KEY"));
		IntegrationHelper.validateIntegration(this);

		IronSource.setInterstitialListener(new InterstitialListener() {
			/**
			 * Invoked when Interstitial Ad is ready to be shown after load function was called.
			 */
			@Override
			public void onInterstitialAdReady()
			{
				mIsInterstitialAdReady = true;
				Log.d(TAG, "onInterstitialAdReady ");
			}
			/**
			 * invoked when there is no Interstitial Ad available after calling load function.
			 * @param error - IronSourceError object which represents the reason of why the error has occured.
			 */
			@Override
			public void onInterstitialAdLoadFailed(IronSourceError error)
			{
				Log.d(TAG, "onInterstitialAdLoadFailed ");
			}

			/**
			 * Invoked when the Interstitial Ad Unit is opened
			 */
			@Override
			public void onInterstitialAdOpened()
			{
				TrackAd("interADShow");
				SendMessageToUnity("callback_didShowAdWithTag", "");
				Log.d(TAG, "onInterstitialAdOpened ");
			}
			/*
			 * Invoked when the Interstitial Ad Unit is closed
			 */
			@Override
			public void onInterstitialAdClosed()
			{
				mIsInterstitialAdReady = false;
				//重新请求一个广告
				IronSource.loadInterstitial();
				TrackAd("interADOver");
				SendMessageToUnity("callback_didHideAdWithTag", "");
				Log.d(TAG, "onInterstitialAdClosed ");
			}

			/**
			 * Invoked when the ad was opened and shown successfully.
			 */
			@Override
			public void onInterstitialAdShowSucceeded()
			{
				Log.d(TAG, "onInterstitialAdShowSucceeded ");
			}

			/**
			 * Invoked when the ad failed to show.
			 * @param error - An object which represents the reason of why the error happened.
			 */
			@Override
			public void onInterstitialAdShowFailed(IronSourceError error)
			{
				Log.d(TAG, "onInterstitialAdShowFailed ");
			}

			/**
			 * Invoked when end user clicked on the interstitial ad
			 */
			@Override
			public void onInterstitialAdClicked()
			{
				TrackAd("interADClick");
				SendMessageToUnity("callback_didClickAdWithTag", "");
				Log.d(TAG, "onInterstitialAdClicked ");
			}
		});
		// call loadInterstitial after setting the listener to enable the interstitial ads.
		IronSource.loadInterstitial();

		// Specify the Activity and the RewardedVideoListener
		IronSource.setRewardedVideoListener(new RewardedVideoListener() {
			/**
			 * Invoked when the RewardedVideo ad view has opened. Your Activity will lose focus.
			 */
			@Override
			public void onRewardedVideoAdOpened()
			{
				TrackAd("rewardADShow");
				SendMessageToUnity("callback_didShowAdWithTag", "");
				Log.d(TAG, "onRewardedVideoAdOpened: ");
			}

			/*
			 * Invoked when the RewardedVideo ad view is about to be closed.
			 * Your activity will now regain its focus.
			 */
			@Override
			public void onRewardedVideoAdClosed()
			{
				SendMessageToUnity("callback_didHideAdWithTag", "");
				Log.d(TAG, "onRewardedVideoAdClosed: ");
			}

			/**
			 * Invoked when the user completed the video and should be rewarded.
			 *
			 * @param placement - the Placement the user completed a video from.
			 */
			@Override
			public void onRewardedVideoAdRewarded(Placement placement)
			{
				TrackAd("rewardADOver");
				SendMessageToUnity("callback_didCompleteAdWithTag", "");
				Log.d(TAG, "onRewardedVideoAdRewarded ");
			}

			/**
			 * Invoked when RewardedVideo call to show a rewarded video has failed
			 * IronSourceError contains the reason for the failure.
			 */
			@Override
			public void onRewardedVideoAdShowFailed(IronSourceError error)
			{
				TrackAd("rewardADOver");
				SendMessageToUnity("callback_didFailToCompleteAdWithTag", "");
				Log.d(TAG, "onRewardedVideoAdShowFailed ");

			}

			/**
			 * Invoked when the video ad was clicked.
			 *
			 * @param placement - the Placement the user completed a video from.
			 */
			@Override
			public void onRewardedVideoAdClicked(Placement placement)
			{
				TrackAd("rewardADClick");
				SendMessageToUnity("callback_didClickAdWithTag", "");
				Log.d(TAG, "onRewardedVideoAdClicked ");
			}

			//Indicates if there is an offer available.
			@Override
			public void onRewardedVideoAvailabilityChanged(boolean available)
			{
				mIsRewardedVideoAvailability = available;
				Log.d(TAG, "onRewardedVideoAvailabilityChanged :" + available);
			}

			/** Invoked when the video ad starts playing. **/
			@Override
			public void onRewardedVideoAdStarted()
			{
				Log.d(TAG, "onRewardedVideoAdStarted ");
			}

			/** Invoked when the video ad finishes playing. **/
			@Override
			public void onRewardedVideoAdEnded()
			{
				Log.d(TAG, "onRewardedVideoAdEnded ");
			}
		});
		
		// create banner
		IronSourceBannerLayout banner = IronSource.createBanner(this, ISBannerSize.BANNER);
		View parentLayoutView = getLayoutInflater().inflate(R.layout.banner_view, mUnityPlayer);
		mBannerParentLayout = parentLayoutView.findViewById(R.id.bannerContainer);
		FrameLayout.LayoutParams layoutParams =
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
		mBannerParentLayout.addView(banner, 0, layoutParams);
		banner.setBannerListener(new BannerListener() {
			@Override
			public void onBannerAdLoaded() {
				// Called after a banner ad has been successfully loaded
				Log.d(TAG, "onBannerAdLoaded");
				mBannerParentLayout.setVisibility(mBannerVisibility);
			}

			@Override
			public void onBannerAdLoadFailed(IronSourceError error) {
				// Called after a banner has attempted to load an ad but failed.
				Log.d(TAG, "onBannerAdLoadFailed " + error);
			}

			@Override
			public void onBannerAdClicked() {
				// Called after a banner has been clicked.
				TrackAd("bannerClick");
				SendMessageToUnity("callback_bannerWasClicked", "");
				Log.d(TAG, "onBannerAdClicked");
			}

			@Override
			public void onBannerAdScreenPresented() {
				// Called when a banner is about to present a full screen content.
				TrackAd("bannerShow");
				SendMessageToUnity("callback_bannerWasShowed", "");
				Log.d(TAG, "onBannerAdScreenPresented");
			}

			@Override
			public void onBannerAdScreenDismissed() {
				// Called after a full screen content has been dismissed
				Log.d(TAG, "onBannerAdScreenDismissed");
			}

			@Override
			public void onBannerAdLeftApplication() {
				// Called when a user would be taken out of the application context.
				Log.d(TAG, "onBannerAdLeftApplication");
			}
		});

		IronSource.loadBanner(banner);
	}

	void TrackAd(String type)
	{
		Map<String,Object> params =new HashMap<String,Object>();
		params.put(AFInAppEventParameterName.CONTENT_TYPE, type);
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), AFInAppEventType.CONTENT_VIEW, params);
	}

	void completePurchase(SkuDetails skuDetails, Purchase purchase){
		Map<String,Object> params =new HashMap<String,Object>();
		params.put(AFInAppEventParameterName.REVENUE, skuDetails.getPriceAmountMicros());
		params.put(AFInAppEventParameterName.CONTENT_TYPE, purchase.getItemType());
		params.put(AFInAppEventParameterName.CONTENT_ID, purchase.getSku());
		params.put(AFInAppEventParameterName.CURRENCY, skuDetails.getPriceCurrencyCode());
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), AFInAppEventType.PURCHASE, params);

		SendMessageToUnity("callback_completeTransaction", purchase.getOriginalJson());

		Log.d(TAG, "Purchase successful.");
	}

	void SetupIab()
	{
		// the public key is read from the manifest meta-data
		mHelper = new IabHelper(this, GetMetaString("base64PublicKey"));
		try {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess()) {
						try {
							Log.d(TAG, "Setup successful. Querying inventory.");
							mHelper.queryInventoryAsync(true, mIabSkus, mIabSkus, _gotInventoryListener);
						} catch (IabHelper.IabAsyncInProgressException e) {
							Log.e(TAG, "Error querying inventory. Another async operation in progress.");
						}
					} else {
						Log.e(TAG, "Problem setting up in-app billing: " + result);
					}
				}
			});
		} catch (Exception e) {
			Log.d(TAG, "SetupIab: " + e.getMessage());
		}
	}

	void signInSilently() {
		Log.d(TAG, "signInSilently()");

		mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							Log.d(TAG, "signInSilently(): success");
							onConnected(task.getResult());
						} else {
							Log.d(TAG, "signInSilently(): failure", task.getException());
							onDisconnected();
						}
					}
				});
	}

	void onConnected(GoogleSignInAccount googleSignInAccount) {
		Log.d(TAG, "onConnected(): connected to Google APIs");
		mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
	}

	void onDisconnected() {
		mLeaderboardsClient = null;
		Log.d(TAG, "onDisconnected !");
	}

	@Override
	protected void onResume() {
		super.onResume();
		signInSilently();
		IronSource.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		IronSource.onPause(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode == RC_SIGN_IN) {
			super.onActivityResult(requestCode, responseCode, intent);
			// The Task returned from this call is always completed, no need to attach
			// a listener.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

			try {
				GoogleSignInAccount account = task.getResult(ApiException.class);
				onConnected(account);
			} catch (ApiException apiException) {
				Log.d(TAG, "onActivityResult:" + apiException.getMessage());
				onDisconnected();
			}
		}
		else if (requestCode == RC_REQUEST_BUY) {
			mHelper.handleActivityResult(requestCode, responseCode, intent);
		}
		else {
			super.onActivityResult(requestCode, responseCode, intent);
		}
	}

	//! 登录。
	@Override
	public void Login()
	{
		Intent intent = mGoogleSignInClient.getSignInIntent();
		startActivityForResult(intent, RC_SIGN_IN);
	}

	//! 充值。
	@Override
	public void RequestBuy(String productId)
	{
		if (mIabInventory == null) {
			SendMessageToUnity("callback_failedTransaction", productId);
			return;
		}

		SkuDetails skuDetails = mIabInventory.getSkuDetails(productId);
		if (skuDetails == null) {
			SendMessageToUnity("callback_failedTransaction", productId);
			return;
		}

		try
		{
			Log.d(TAG, "launchPurchaseFlow productID: " + productId + "  type:" + skuDetails.getType());
			mHelper.launchPurchaseFlow(this,
					productId,
					skuDetails.getType(),
					null,
					RC_REQUEST_BUY,
					_purchaseFinishedListener, "");
		}
		catch (Exception e) {
			Log.e(TAG, "RequestBuy: " + e.getMessage());
			SendMessageToUnity("callback_failedTransaction", productId);
		}
	}

	@Override
	public void SyncNetIapProducts(final String productIds)
	{
		super.SyncNetIapProducts(productIds);

		SetupIab();
	}

	FrameLayout mBannerParentLayout;
	int mBannerVisibility = View.GONE;

	void ResetBannerState()
	{
		if (mBannerParentLayout == null) return;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBannerParentLayout.setVisibility(mBannerVisibility);
			}
		});
	}

	//! 显示横幅。
	@Override
	public void ShowBanner(boolean top, String point)
	{
		mBannerVisibility = View.VISIBLE;
		ResetBannerState();
	}

	//! 隐藏横幅。
	@Override
	public void HideBanner()
	{
		mBannerVisibility = View.GONE;
		ResetBannerState();
	}

	//! 显示插屏。
	@Override
	public void ShowInterstitialAdForTag(String point)
	{
		if (mIsInterstitialAdReady) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					IronSource.showInterstitial();
				}
			});
		}
	}

	//! 插屏是否可以显示
	@Override
	public boolean IsInterstitialAdAvailableForTag(String point)
	{
		return mIsInterstitialAdReady;
	}

	//! 显示激励。
	@Override
	public void ShowIncentivizedAdForTag(String point)
	{
		if (mIsRewardedVideoAvailability) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					IronSource.showRewardedVideo();
				}
			});
		}
	}

	//! 激励是否可以显示
	@Override
	public boolean IsIncentivizedAdAvailableForTag(String point)
	{
		return mIsRewardedVideoAvailability;
	}

	//! 事件上报。
	@Override
	public void Track(String track)
	{
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), track, null);
	}

	//! 事件上报。
	@Override
	public void Track(String track, String info)
	{
		Map<String,Object> params =new HashMap<String,Object>();
		params.put("param", info);
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), track, params);

	}

	//! 事件上报。
	@Override
	public void Track(String track, HashMap<String,String> params)
	{
		Map<String,Object> map =new HashMap<String,Object>();
		for(String key:params.keySet()) {
			map.put(key, params.get(key));
		}

		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), track, map);
	}

	//! 上报数据到排行榜
	@Override
	public void ReportScoreToLeaderboard(long score, String leaderboardId)
	{
		if (mLeaderboardsClient != null) {
			mLeaderboardsClient.submitScore(leaderboardId, score);
		}
	}

	//! 排行榜
	@Override
	public void ShowLeaderboard()
	{
		if (mLeaderboardsClient == null) {
			return;
		}

		mLeaderboardsClient.getAllLeaderboardsIntent()
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						Log.d(TAG, "ShowLeaderboard success");
						startActivityForResult(intent, RC_UNUSED);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception exception) {
						Log.d(TAG, "ShowLeaderboard failure");
					}
				});
	}

	@Override
	public String GetChannel() { return "android_googleplay"; }

	@Override
	public boolean IsLeaderboardSupported() { return true; }
}

/*
 * Tests AppActivity through the public methods the game's scripts call, reaching the instance
 * through UBridge.activity after Robolectric's setup has run create, start and resume. Results are
 * read from Android log entries under fixed tags such as "Unity", "AppsFlyer", "Games" and
 * "IronSource", from intents the activity starts and from the dialogs it shows. The billing,
 * sign-in, task and ad classes used here answer on the calling thread, so each assertion can
 * follow its call directly. IabHelper keeps its catalogue, owned purchases and paid flag in static
 * fields. Tests that buy set the flag themselves, and each test stocks its own sku names.
 */
package com.pririzo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.iab.IabHelper;
import com.android.iab.SkuDetails;
import com.gamesunion.happyeyes.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

// Each job of shared/JOBS.md, driven as the game's scripts do: through the activity that UBridge keeps.
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/**
	 * Each call builds a new activity, so a test can call this twice to see what survives a
	 * restart; the result is null unless the activity stores itself in UBridge.activity during
	 * setup.
	 */
	static AppActivity start() {
		Robolectric.buildActivity(AppActivity.class).setup();
		return (AppActivity) UBridge.activity;
	}

	// what reached UnityPlayer.UnitySendMessage (or another stand-in's log) for one method
	static List<String> logged(String tag, String prefix) {
		List<String> found = new ArrayList<String>();
		// Keeps log order and returns only the text after the prefix, e.g. "trackEvent plain null"
		// with prefix "trackEvent plain " gives "null".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.startsWith(prefix))
				found.add(item.msg.substring(prefix.length()));
		return found;
	}

	/**
	 * Game messages are logged as "__yhapplication__.<method>: <payload>", so this returns each
	 * payload sent to that method, oldest first.
	 */
	static List<String> sent(String method) {
		return logged("Unity", "__yhapplication__." + method + ": ");
	}

	/**
	 * AppsFlyerLib.trackEvent logs the values map through its toString, so entries read like
	 * "{af_content_type=bannerShow}", or "null" when no map was given.
	 */
	static List<String> tracked(String event) {
		return logged("AppsFlyer", "trackEvent " + event + " ");
	}

	/**
	 * Puts a product priced at 990000 micros in USD into IabHelper's static catalogue, keyed by
	 * sku; the type is "inapp" or "subs".
	 */
	static void stock(String type, String sku) throws Exception {
		IabHelper.addProduct(new SkuDetails(type, "{\"productId\":\"" + sku
				+ "\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}"));
	}

	/**
	 * Login must start the sign-in screen for a result with RC_SIGN_IN. A null result comes back
	 * as RESULT_CANCELED with no data, which GoogleSignIn turns into a failed task; an account
	 * intent comes back as RESULT_OK and its name is saved in the "signin" preferences.
	 */
	static void signIn(AppActivity activity, Intent result) {
		activity.Login();
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AppActivity.RC_SIGN_IN, request.requestCode);
		shadowOf(activity).receiveResult(request.intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
	}

	/**
	 * GoogleSignIn.getSignedInAccountFromIntent reads the account name from this extra.
	 */
	static Intent account(String name) {
		return new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, name);
	}

	@Test
	public void startSetsUpTheServicesAndAHiddenBanner() {
		// The banner container must sit inside the UnityPlayer view, start hidden and hold the
		// ironSource banner, and each library must be set up exactly once.
		AppActivity activity = start();

		ViewGroup content = activity.findViewById(android.R.id.content);
		View player = content.getChildAt(0);
		assertTrue(player instanceof UnityPlayer);
		ViewGroup banner = activity.findViewById(R.id.bannerContainer);
		assertSame(player, banner.getParent());
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof IronSourceBannerLayout);
		assertNotNull(activity.mGoogleSignInClient);
		assertEquals(Arrays.asList("your-appsflyer-dev-key"), logged("AppsFlyer", "init "));
		assertEquals(1, logged("AppsFlyer", "startTracking").size());
		assertEquals(1, logged("Facebook", "activateApp").size());
		assertEquals(1, logged("Firebase", "getInstance").size());
		assertEquals(Arrays.asList("your-ironsource-app-key"), logged("IronSource", "init "));
	}

	@Test
	public void loginConnectsAndACancelDisconnects() {
		// A successful sign-in creates the leaderboards client; a cancelled one clears it again,
		// so the client is non-null only while signed in.
		AppActivity activity = start();
		signIn(activity, account("player"));
		assertNotNull(activity.mLeaderboardsClient);

		signIn(activity, null);
		assertNull(activity.mLeaderboardsClient);
	}

	@Test
	public void resumeSignsInSilentlyOnlyAfterASignIn() {
		// No account is saved yet, so silent sign-in fails on resume and the client stays null.
		AppActivity first = start();
		assertNull(first.mLeaderboardsClient);
		signIn(first, account("player"));

		// The account saved by signIn stays in preferences, so a fresh activity's silent sign-in
		// finds it on resume.
		assertNotNull(start().mLeaderboardsClient);
	}

	@Test
	public void productSyncSendsEachSkusDetails() throws Exception {
		stock("inapp", "sync_a");
		stock("subs", "sync_b");
		// Skus are joined by "#%#". sync_none is not in the catalogue, so the inventory leaves it
		// out and the JSON has 2 keys, each holding that product's JSON.
		start().SyncNetIapProducts("sync_a#%#sync_b#%#sync_none");

		JSONObject products = new JSONObject(sent("callback_updateProductIdentifiers").get(0));
		assertEquals(2, products.length());
		assertEquals("sync_a", products.getJSONObject("sync_a").getString("productId"));
		assertEquals(990000, products.getJSONObject("sync_b").getLong("price_amount_micros"));
	}

	@Test
	public void purchaseFailsWithoutInventoryForUnknownSkusAndWhenUnpaid() throws Exception {
		stock("inapp", "fail_a");
		IabHelper.setPaid(false);
		AppActivity activity = start();
		// Traced: buying before any sync fails with "fail_a" since there is no inventory yet;
		// after the sync "fail_unknown" is not in it and fails with its own name; "fail_a" then
		// reaches launchPurchaseFlow, which returns a failure with no purchase while unpaid,
		// giving the empty payload "".
		activity.RequestBuy("fail_a");
		activity.SyncNetIapProducts("fail_a");
		activity.RequestBuy("fail_unknown");
		activity.RequestBuy("fail_a");

		assertEquals(Arrays.asList("fail_a", "fail_unknown", ""), sent("callback_failedTransaction"));
		assertTrue(sent("callback_completeTransaction").isEmpty());
	}

	@Test
	public void paidItemIsConsumedTrackedAndCompleted() throws Exception {
		stock("inapp", "paid_item");
		IabHelper.setPaid(true);
		AppActivity activity = start();
		activity.SyncNetIapProducts("paid_item");
		// With paid set, launchPurchaseFlow records the purchase as owned. The activity consumes
		// it, which removes it again, sends the purchase JSON as completed and tracks af_purchase
		// with the stocked micros and currency.
		activity.RequestBuy("paid_item");

		JSONObject purchase = new JSONObject(sent("callback_completeTransaction").get(0));
		assertEquals("paid_item", purchase.getString("productId"));
		String event = tracked("af_purchase").get(0);
		assertTrue(event, event.contains("af_revenue=990000") && event.contains("af_currency=USD")
				&& event.contains("af_content_id=paid_item"));

		// The consumed item is no longer owned, so the second sync, which is entry 1, has no
		// "purchased" key for it.
		activity.SyncNetIapProducts("paid_item");
		assertFalse(new JSONObject(sent("callback_updateProductIdentifiers").get(1)).getJSONObject("paid_item").has("purchased"));
	}

	@Test
	public void paidSubscriptionIsCompletedAndStaysOwned() throws Exception {
		stock("subs", "paid_subs");
		IabHelper.setPaid(true);
		AppActivity activity = start();
		activity.SyncNetIapProducts("paid_subs");
		// A subscription is completed but not consumed, so it stays in IabHelper's owned map.
		activity.RequestBuy("paid_subs");
		assertEquals(1, sent("callback_completeTransaction").size());

		// The second sync finds the owned purchase and sends it under "purchased".
		activity.SyncNetIapProducts("paid_subs");
		JSONObject owned = new JSONObject(sent("callback_updateProductIdentifiers").get(1)).getJSONObject("paid_subs");
		assertEquals("paid_subs", owned.getJSONObject("purchased").getString("productId"));
	}

	@Test
	public void bannerShowsHidesAndReportsAClick() {
		AppActivity activity = start();
		ViewGroup banner = activity.findViewById(R.id.bannerContainer);
		// The second argument is a placement name that the test only passes along.
		activity.ShowBanner(false, "main");
		assertEquals(View.VISIBLE, banner.getVisibility());
		activity.HideBanner();
		// A load that arrives after HideBanner must not show the container again.
		IronSource.loadBanner((IronSourceBannerLayout) banner.getChildAt(0));
		assertEquals(View.GONE, banner.getVisibility());

		// The banner's click handler reports a click and then a presented screen, hence
		// bannerClick before bannerShow in the tracked events.
		banner.getChildAt(0).performClick();
		assertEquals(Arrays.asList("{af_content_type=bannerClick}", "{af_content_type=bannerShow}"), tracked("af_content_view"));
		assertEquals(1, sent("callback_bannerWasClicked").size());
	}

	@Test
	public void interstitialShowsWhenReadyAndLoadsAgain() {
		AppActivity activity = start();
		// IronSource answers loadInterstitial at once with ready, so an ad is available straight
		// after start.
		assertTrue(activity.IsInterstitialAdAvailableForTag("level"));
		// The show fires opened, succeeded and closed in turn: one show callback, one hide
		// callback, and the interADShow then interADOver events.
		activity.ShowInterstitialAdForTag("level");
		assertEquals(1, sent("callback_didShowAdWithTag").size());
		assertEquals(1, sent("callback_didHideAdWithTag").size());
		assertEquals(Arrays.asList("{af_content_type=interADShow}", "{af_content_type=interADOver}"), tracked("af_content_view"));
		// The ad must still be available after closing, so the activity has loaded a new one by
		// then.
		assertTrue(activity.IsInterstitialAdAvailableForTag("level"));

		// Clearing the ready flag must stop the show: the show count stays at 1.
		activity.mIsInterstitialAdReady = false;
		activity.ShowInterstitialAdForTag("level");
		assertEquals(1, sent("callback_didShowAdWithTag").size());
	}

	@Test
	public void rewardedVideoShowsAndRewardsOnlyWhenAvailable() {
		AppActivity activity = start();
		// Setting the rewarded video listener reports availability at once.
		assertTrue(activity.IsIncentivizedAdAvailableForTag("coins"));
		// The show fires opened, started, ended, rewarded and closed in turn, giving one show, one
		// complete and one hide callback.
		activity.ShowIncentivizedAdForTag("coins");
		assertEquals(1, sent("callback_didShowAdWithTag").size());
		assertEquals(1, sent("callback_didCompleteAdWithTag").size());
		assertEquals(1, sent("callback_didHideAdWithTag").size());
		assertEquals(Arrays.asList("{af_content_type=rewardADShow}", "{af_content_type=rewardADOver}"), tracked("af_content_view"));

		// With the availability flag cleared, the show sends nothing more.
		activity.mIsRewardedVideoAvailability = false;
		activity.ShowIncentivizedAdForTag("coins");
		assertEquals(1, sent("callback_didShowAdWithTag").size());
	}

	@Test
	public void trackSendsTheEventWithItsValues() {
		AppActivity activity = start();
		activity.Track("plain");
		activity.Track("info", "level 3");
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("level", "3");
		activity.Track("map", values);

		// Track without values passes no map, logged as "null". One text value is wrapped as
		// {param=text}, and a map is passed on as given.
		assertEquals(Arrays.asList("null"), tracked("plain"));
		assertEquals(Arrays.asList("{param=level 3}"), tracked("info"));
		assertEquals(Arrays.asList("{level=3}"), tracked("map"));
	}

	@Test
	public void leaderboardNeedsASignIn() {
		AppActivity activity = start();
		// Leaderboards are reported as supported even before sign-in.
		assertTrue(activity.IsLeaderboardSupported());
		activity.ReportScoreToLeaderboard(42, "board");
		activity.ShowLeaderboard();
		// Before sign-in, reporting a score and showing the board do nothing: no "Games" log entry
		// and no started activity.
		assertTrue(ShadowLog.getLogsForTag("Games").isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		signIn(activity, account("player"));
		activity.ReportScoreToLeaderboard(42, "board");
		activity.ShowLeaderboard();
		// The score is submitted as the board id, then the score, then the account name that
		// signIn saved.
		assertEquals(Arrays.asList("board 42 by player"), logged("Games", "submitScore "));
		// The leaderboards screen is started for a result with RC_UNUSED.
		assertEquals(AppActivity.RC_UNUSED, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void channelIsGooglePlay() {
		assertEquals("android_googleplay", start().GetChannel());
	}

	@Test
	public void quitAsksAndOnlyConfirmFinishes() {
		AppActivity activity = start();
		activity.QuitApp();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Message", shadowOf(dialog).getTitle().toString());
		assertEquals("Quit the game?", shadowOf(dialog).getMessage().toString());
		// The button click may post its work, so the main looper is run until idle before checking
		// isFinishing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.QuitApp();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateOpensTheStorePage() {
		AppActivity activity = start();
		activity.RateByUrl();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The store page address comes from the app_rate_url string resource.
		assertEquals(Uri.parse(activity.getString(R.string.app_rate_url)), intent.getData());
	}

	/**
	 * Takes the next started activity, which must be a chooser with this title, and returns the
	 * ACTION_SEND intent inside it.
	 */
	static Intent chosen(Activity activity, String title) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		return intent;
	}

	@Test
	public void shareSendsTheImage() {
		AppActivity activity = start();
		activity.Share("content://shots/1.png");
		Intent intent = chosen(activity, "Share");
		assertEquals("image/*", intent.getType());
		assertEquals(Uri.parse("content://shots/1.png"), intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void mailSendsSubjectAddressAndText() {
		AppActivity activity = start();
		activity.SendEmail("Feedback", "team@example.com", "hello");
		Intent intent = chosen(activity, "Send mail");
		assertEquals("text/plain", intent.getType());
		// The address is sent as a one-element array, as EXTRA_EMAIL requires.
		assertArrayEquals(new String[] {"team@example.com"}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("hello", intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void metaStringReadsTheManifest() {
		AppActivity activity = start();
		// Values come from the manifest's meta-data; a missing key gives null.
		assertEquals("your-play-billing-public-key", activity.GetMetaString("base64PublicKey"));
		assertNull(activity.GetMetaString("NO_SUCH_KEY"));
	}

	@Test
	public void udidIsKeptAcrossCallsAndRestarts() {
		AppActivity activity = start();
		String udid = activity.GetUDID();
		// UUID.fromString throws on anything that is not in UUID form, which fails the test.
		UUID.fromString(udid);
		assertEquals(udid, activity.GetUDID());
		// The id is stored under "_yhudid_" in the default preferences, so a restarted activity
		// reads back the same value.
		assertEquals(udid, PreferenceManager.getDefaultSharedPreferences(activity).getString("_yhudid_", null));
		assertEquals(udid, start().GetUDID());
	}
}

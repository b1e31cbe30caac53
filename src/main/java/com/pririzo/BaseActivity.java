/*
 * Hosts the Unity player and provides the shared native services for it. onCreate calls
 * UBridge.Start and then the subclass's Init. The class offers helpers for product id lists, a
 * quit dialog, share, email and rate intents, manifest meta-data lookup, a persisted device id,
 * and one route for messages into Unity. Subclasses supply login, ads, tracking and channel. The
 * defaults here report purchases as done at once and treat leaderboards as unsupported.
 */
package com.pririzo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.gamesunion.happyeyes.R;
import com.gamesunion.happyeyes.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public abstract class BaseActivity extends UnityPlayerActivity {

	// 内购商品。
	ArrayList<String> mIabSkus = new ArrayList<String>();

	// 唯一识别码。
	String identity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// UBridge.Start runs before Init, so it has already been called when the subclass starts
		// its own setup.
		UBridge.Start(this);

		Init();
	}

	protected abstract void Init();

	public abstract String GetChannel();
	public abstract void Login();

	/**
	 * Default purchase sends the completed callback at once, with the product id as its payload
	 * and no store involved.
	 */
	public void RequestBuy(String productId) { SendMessageToUnity("callback_completeTransaction", productId); }

	public void SyncNetIapProducts(final String productIds)
	{
		// Clearing first makes each call replace the id list instead of adding to it.
		mIabSkus.clear();
		// Ids arrive joined by "#%#", so "a#%#b" gives [a, b]. An empty input gives one empty id.
		String[] skuArray = productIds.split("#%#");
        for (String id : skuArray) {
            mIabSkus.add(id);
        }
	}

	public void QuitApp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.yh_title_message));
		builder.setMessage(getString(R.string.yh_title_quit));
		builder.setNegativeButton(getString(R.string.yh_title_cancel), null);
		builder.setPositiveButton(getString(R.string.yh_title_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Only the positive button has this listener, so the check passes whenever the
				// listener runs and closes the activity.
				if (DialogInterface.BUTTON_POSITIVE == i)
					finish();
			}
		});
		builder.show();
	}

	public void RateByUrl()
	{
		Uri uri = Uri.parse(getString(R.string.app_rate_url));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public void Share(String url)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
		intent.setType("image/*");
		startActivity(Intent.createChooser(intent, getString(R.string.yh_title_share)));
	}

	public void SendEmail(String feedback, String mail, String info)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		// EXTRA_EMAIL expects an array of recipient addresses
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {mail});
		intent.putExtra(Intent.EXTRA_TEXT, info);
		intent.putExtra(Intent.EXTRA_SUBJECT, feedback);
		intent.setType("text/plain");
		startActivity(Intent.createChooser(intent, getString(R.string.yh_title_mail)));
	}

	public String GetMetaString(String key)
	{
		// Comes back as "not found!" when the lookup throws, which includes a missing meta-data
		// bundle. A bundle that lacks the key gives null instead.
		String data = "not found!";
		try {

			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			data = bundle.getString(key);

		} catch (Exception e) {
			// missing package info or meta-data: keep the default value
		}

		return data;
	}

	//! 显示横幅。
	public abstract void ShowBanner(boolean top, String point);

	//! 隐藏横幅。
	public abstract void HideBanner();

	//! 显示插图。
	public abstract void ShowInterstitialAdForTag(String point);

	//! 插图是否可用。
	public abstract boolean IsInterstitialAdAvailableForTag(String point);

	//! 显示激励视频。
	public abstract void ShowIncentivizedAdForTag(String point);

	//! 激励视频是否可用。
	public abstract boolean IsIncentivizedAdAvailableForTag(String point);

	//! 事件上报。
	public abstract void Track(String track);

	//! 事件上报。
	public abstract void Track(String track, String info);

	//! 事件上报。
	public abstract void Track(String track, HashMap<String,String> params);

	public void SendMessageToUnity(String methodName, String parameter)
	{
		// Every callback goes to the Unity object "__yhapplication__", and methodName must name a
		// method on it.
		UnityPlayer.UnitySendMessage("__yhapplication__", methodName, parameter);
	}

	public String GetUDID()
	{
		// The id is cached in the field. On first use it is read from preferences, or made as a
		// random UUID and committed so that later launches reuse it.
		if (identity == null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			identity = settings.getString("_yhudid_", null);
			if (identity == null)
			{
				identity = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("_yhudid_", identity);
				editor.commit();
			}
		}

		return identity;
	}

	//! 是否支持排行榜
	public boolean IsLeaderboardSupported() { return false; }

	/**
	 * No-op default, to be overridden. The leaderboard support flag stays false here.
	 */
	public void ReportScoreToLeaderboard(long score, String leaderboardId)
	{
		// override this method
	}

	public void ShowLeaderboard()
	{
		// override this method
	}
}

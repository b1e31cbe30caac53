package com.pririzo;

import android.view.View;

import com.android.iab.IabHelper;
import com.android.iab.SkuDetails;
import com.gamesunion.happyeyes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app as Android does, then does the game scripts' part: sync two products, show the banner.
// Run: mvn -q test -Dtest=StartApp -Drobolectric.logging=stdout
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// the store's catalogue
		IabHelper.addProduct(new SkuDetails("inapp", "{\"productId\":\"coins_100\",\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}"));
		IabHelper.addProduct(new SkuDetails("subs", "{\"productId\":\"vip_month\",\"price\":\"$4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}"));

		Robolectric.buildActivity(AppActivity.class).setup();

		UBridge.activity.SyncNetIapProducts("coins_100#%#vip_month");
		UBridge.activity.ShowBanner(false, "main");
		System.out.println("banner shown: " + (UBridge.activity.findViewById(R.id.bannerContainer).getVisibility() == View.VISIBLE));
	}
}

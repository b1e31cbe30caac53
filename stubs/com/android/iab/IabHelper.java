// Stand-in for the Play billing helper and the store behind it: the catalogue holds the products
// that a caller puts in; a purchase is answered unpaid unless a test's own call set the store to paid.
package com.android.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

	static final Map<String, SkuDetails> catalogue = new HashMap<String, SkuDetails>();
	static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	static boolean paid = false;

	public static void addProduct(SkuDetails details) {
		catalogue.put(details.getSku(), details);
	}

	public static void setPaid(boolean storePaid) {
		paid = storePaid;
	}

	/**
	 * The key is ignored, so no purchase signature is checked, unlike the sample billing helper,
	 * which verifies each purchase with it.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
			QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		Inventory inventory = new Inventory();
		List<String> skus = new ArrayList<String>(moreItemSkus);
		skus.addAll(moreSubsSkus);
		for (String sku : skus) {
			if (querySkuDetails && catalogue.containsKey(sku))
				inventory.mSkuMap.put(sku, catalogue.get(sku));
			if (owned.containsKey(sku))
				inventory.mPurchaseMap.put(sku, owned.get(sku));
		}
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException, JSONException {
		if (!paid) {
			listener.onIabPurchaseFinished(new IabResult(1, "Unpaid."), null);
			return;
		}
		JSONObject json = new JSONObject().put("productId", sku).put("developerPayload", extraData)
				.put("purchaseTime", System.currentTimeMillis());
		Purchase purchase = new Purchase(itemType, json.toString());
		owned.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		owned.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
	}

	/**
	 * Always false, because the purchase already finished inside launchPurchaseFlow; the sample
	 * helper starts the Play screen and returns true here for its request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static class IabAsyncInProgressException extends Exception {
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}

// Stand-in for the Play billing helper's inventory: product details and owned purchases by sku.
package com.android.iab;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public Map<String, SkuDetails> getAll() {
		return mSkuMap;
	}

	public Map<String, Purchase> getAllPurchase() {
		return mPurchaseMap;
	}
}

// Stand-in for the Play billing helper's purchase, read from the purchase's JSON.
package com.android.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	final String mItemType;
	final String mOriginalJson;
	final String mSku;

	public Purchase(String itemType, String json) throws JSONException {
		mItemType = itemType;
		mOriginalJson = json;
		// Only productId is parsed; the sample's Purchase also reads the token and payload.
		mSku = new JSONObject(json).getString("productId");
	}

	public String getItemType() {
		return mItemType;
	}

	public String getSku() {
		return mSku;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	@Override
	public String toString() {
		return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
	}
}

// Stand-in for the Play billing helper's product details, read from the product's JSON.
package com.android.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

	final String mType;
	final String mJson;
	final JSONObject mObject;

	public SkuDetails(String itemType, String json) throws JSONException {
		mType = itemType;
		mJson = json;
		mObject = new JSONObject(json);
	}

	public String getSku() {
		return mObject.optString("productId");
	}

	public String getType() {
		return mType;
	}

	public long getPriceAmountMicros() {
		return mObject.optLong("price_amount_micros");
	}

	public String getPriceCurrencyCode() {
		return mObject.optString("price_currency_code");
	}

	@Override
	public String toString() {
		// Gives the raw JSON; the sample's SkuDetails prefixes it with "SkuDetails:".
		return mJson;
	}
}

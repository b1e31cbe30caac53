// Stand-in for AppsFlyer's event names.
package com.appsflyer;

public class AFInAppEventType {
	public static final String CONTENT_VIEW = "af_content_view";
	public static final String PURCHASE = "af_purchase";
}

// Stand-in for ironSource's banner sizes.
package com.ironsource.mediationsdk;

public class ISBannerSize {
	public static final ISBannerSize BANNER = new ISBannerSize();
}

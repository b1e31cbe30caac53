// Stand-in for ironSource's banner view: blank; a click reports the click and the ad's screen presented.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {

	BannerListener listener;

	public IronSourceBannerLayout(Activity activity) {
		super(activity);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onBannerAdClicked();
				listener.onBannerAdScreenPresented();
			}
		});
	}

	public void setBannerListener(BannerListener bannerListener) {
		listener = bannerListener;
	}
}

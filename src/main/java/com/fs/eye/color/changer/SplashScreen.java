package com.fs.eye.color.changer;

import android.os.Bundle;

/**
 * Opened once an interstitial has loaded: shows it (Facebook's, else AdMob's) and closes.
 */
public class SplashScreen extends Wrapper {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded())
			fbInterstitialAd.show();
		else if (interstitial != null && interstitial.isLoaded())
			interstitial.show();
		finish();
	}
}

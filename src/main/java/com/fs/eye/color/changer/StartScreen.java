package com.fs.eye.color.changer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

/**
 * The launcher: a Start button that opens FirstActivity, with a native ad above it once ads load.
 */
public class StartScreen extends Wrapper {

	/**
	 * Shared through Wrapper.loadFBAdManager, so every screen uses one manager.
	 */
	static NativeAdsManager adsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_screen);

		findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartScreen.this, FirstActivity.class));
			}
		});

		loadFBAdManager(1, new NativeAdsManager.Listener() {
			@Override
			public void onAdsLoaded() {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.adContainer, FbNativeFragment.newInstance(adsManager.nextNativeAd()))
						.commitAllowingStateLoss();
			}

			@Override
			public void onAdError(AdError error) {
			}
		});

		// Its load opens SplashScreen, which shows it.
		loadFBInterstitialAd();
		setFBIntersttialListener();
	}
}

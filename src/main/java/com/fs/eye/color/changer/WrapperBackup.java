/*
 * Base activity that creates, loads and shows banner, native and interstitial ads from Google's ad
 * SDK, Facebook Audience Network and the IconAd/InterstitialAD classes, for activities that extend
 * it. The static fields (visibility flag, both interstitials, the cached native ad) are shared by
 * every instance, so an ad loaded on one screen can be shown by another. loadAdmobInterstitial
 * must run before any setAdmobInterstitialListener variant, because those dereference the static
 * interstitial. The listener then shows the ad once it loads while the process is in the
 * foreground, and starts the next request. Native ads flow through createAndLoadNativeAd into
 * reloadAdContainer, which renders into nativeAdContainer.
 */
package com.fs.eye.color.changer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.advert.icon.IconAd;
import com.advert.moreapp.InterstitialAD;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

public class WrapperBackup extends FragmentActivity {
	/**
	 * Static, so it holds whatever the most recent onResume or onPause of any instance set, not
	 * this activity's own state.
	 */
	protected static boolean isVisible;
	/**
	 * Set to true by loadAdmobInterstitial and set back to false by the AdInterstitialListener
	 * callbacks.
	 */
	protected static boolean isLoadingInterstitial;
	/**
	 * Each loadAdmobInterstitial call replaces this with a fresh object, so a listener set earlier
	 * stays on the old instance and must be set again after every load.
	 */
	public static com.google.android.gms.ads.InterstitialAd interstitial;

	public static InterstitialAd fbInterstitialAd;

	AdView adView;
	/**
	 * Cached across instances: createAndLoadNativeAd reuses it while loaded, and refreshFBNativeAd
	 * swaps it only after a new ad has loaded.
	 */
	protected static NativeAd nativeAd;

	InterstitialAD moreapp;
	boolean isDestroyed;
	protected boolean fbInterstitialFailedStart;
	protected boolean fbInterstitialShown;

	ViewGroup nativeAdContainer;
	public com.facebook.ads.AdView fbAdView;
	/**
	 * Picks both the native template height and, when the native ad fails, the fallback banner
	 * size in createAndLoadNativeAd.
	 */
	public NativeAdView.Type viewType = NativeAdView.Type.HEIGHT_300;
	public NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes();
	public static final String FB_BANNERAD_ID = "YOUR_FB_PLACEMENT_ID";
	public static final String FB_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	public static final String FB_NATIVEAD_ID = "YOUR_FB_PLACEMENT_ID";
	public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
	public static final String ADMOB_BANNER_IMAGE_ID = "YOUR_ADMOB_BANNER_IMAGE_ID";
	public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static final String MOBAD_PUBLISHER_ID = "YOUR_MOBAD_PUBLISHER_ID";
	/**
	 * Used as the call-to-action button colour of the rendered native ad.
	 */
	int themeColor = Color.RED;

	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isVisible = false;
	}

	/**
	 * Each call builds a new InterstitialAD and replaces the previous one.
	 */
	public void loadMoreapp() {
		moreapp = new InterstitialAD(this);
		moreapp.load();
	}

	/**
	 * Does nothing before loadMoreapp has run or before its ad reports loaded; it never waits or
	 * retries.
	 */
	public void showMoreapp() {
		if (moreapp == null)
			return;
		if (moreapp.isAdLoaded()) {
			moreapp.show();
		}
	}

	/**
	 * The request starts before the view is attached; the view is added with the group's default
	 * layout params.
	 */
	public void loadAdmobBanner(ViewGroup viewGroup, AdSize adSize) {
		PublisherAdView mPublisherAdView = new PublisherAdView(this);
		mPublisherAdView.setAdUnitId(ADMOB_BANNER_ID);
		mPublisherAdView.setAdSizes(adSize);
		mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());
		viewGroup.addView(mPublisherAdView);
	}

	/**
	 * True only when a running process whose name equals the package name has
	 * IMPORTANCE_FOREGROUND. A null process list yields false.
	 */
	private boolean isAppOnForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the view with id adViewbanner from the current layout, so its unit id comes from XML;
	 * returns null and loads nothing if the layout lacks it. Sizes are in dp, e.g. 320 by 100.
	 */
	public PublisherAdView loadAdmobBanner(int width, int height) {
		AdSize adSize = new AdSize(width, height);
		PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.adViewbanner);
		if (mPublisherAdView != null) {
			mPublisherAdView.setAdSizes(adSize);
			mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());
		}
		return mPublisherAdView;
	}

	/**
	 * The view is returned unattached; the caller must add it to a layout for it to show.
	 */
	protected PublisherAdView loadAdmobBanner(int width, int height,
			String unitId) {
		AdSize adSize = new AdSize(width, height);
		PublisherAdView mPublisherAdView = new PublisherAdView(this);
		mPublisherAdView.setAdUnitId(unitId);
		mPublisherAdView.setAdSizes(adSize);
		mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());
		return mPublisherAdView;
	}

	/**
	 * Unit id and size both come from the layout XML; a missing view is silently skipped.
	 */
	public void loadAdmobBanner(int resourceId) {
		PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(resourceId);
		if (mPublisherAdView != null)
			mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());
	}

	/**
	 * Attached full-width and wrap-content high, using RelativeLayout params.
	 */
	public PublisherAdView loadPublisherAdMobBanner(ViewGroup viewGroup,
			String unitID, int width, int height) {
		PublisherAdView mAdView = new PublisherAdView(this);
		mAdView.setAdUnitId(unitID);
		mAdView.setAdSizes(new AdSize(width, height));
		mAdView.loadAd(new PublisherAdRequest.Builder().build());
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		viewGroup.addView(mAdView, adParams);
		return mAdView;
	}

	/**
	 * Same request as the overloads around it, but the caller must attach the returned view.
	 */
	public PublisherAdView loadPublisherAdMobBanner(String unitID,
			AdSize adSize) {
		PublisherAdView mAdView = new PublisherAdView(this);
		mAdView.setAdUnitId(unitID);
		mAdView.setAdSizes(adSize);
		mAdView.loadAd(new PublisherAdRequest.Builder().build());
		return mAdView;
	}

	public PublisherAdView loadPublisherAdMobBanner(ViewGroup viewGroup,
			String unitID, AdSize adSize) {
		PublisherAdView mAdView = new PublisherAdView(this);
		mAdView.setAdUnitId(unitID);
		mAdView.setAdSizes(adSize);
		mAdView.loadAd(new PublisherAdRequest.Builder().build());
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		viewGroup.addView(mAdView, adParams);
		return mAdView;
	}

	/**
	 * The found view is cast to ImageView, so resourceId must name an ImageView or the cast
	 * throws.
	 */
	public void loadIconad(int resourceId) {
		new IconAd(this, MOBAD_PUBLISHER_ID, (ImageView) findViewById(resourceId));
	}

	public void loadAdmobInterstitial() {
		Log.d("test", "loadAdmobInterstitial()");
		interstitial = new com.google.android.gms.ads.InterstitialAd(this);
		interstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		isLoadingInterstitial = true;
	}

	/**
	 * Both overrides only call super, so the behaviour is that of AdInterstitialListener: show on
	 * load if in the foreground.
	 */
	public void setAdmobInterstitialListenerWithDefaultAd() {
		Log.d("test", "setAdmobInterstitialListenerWithDefaultAd");
		interstitial.setAdListener(new AdInterstitialListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
	}

	/**
	 * Releases only the Facebook banner stored in fbAdView, if a caller stored one there.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		if (fbAdView != null)
			fbAdView.destroy();
	}

	/**
	 * On failure, the Facebook interstitial is shown only if it already finished loading; a new
	 * one is then requested so a loaded ad is ready next time.
	 */
	public void setAdmobInterstitialListener(final boolean disableCallback) {
		Log.d("test", "setAdmobInterstitialListener()");
		interstitial.setAdListener(new AdInterstitialListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// fall back to the Facebook interstitial when AdMob fails
				if (WrapperBackup.fbInterstitialAd != null
						&& WrapperBackup.fbInterstitialAd.isAdLoaded()) {
					WrapperBackup.fbInterstitialAd.show();
					WrapperBackup.this.loadFBInterstitialAd();
				}
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
	}

	/**
	 * Same plain AdInterstitialListener behaviour as the default-ad variant.
	 */
	public void setAdmobInterstitialListener() {
		Log.d("test", "setAdmobInterstitialListener()");
		interstitial.setAdListener(new AdInterstitialListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
	}

	/**
	 * Shared AdMob callbacks: clears the loading flag on every outcome and auto-shows a loaded ad.
	 */
	class AdInterstitialListener extends com.google.android.gms.ads.AdListener {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			Log.d("check", "onAdLoaded show " + isVisible);
			if (!isVisible) {
				Log.d("check", "activity not in foreground");
			}
			Log.d("check",
					"App in foreground "
							+ isAppOnForeground(WrapperBackup.this));
			// The loading flag is cleared on load, on failure and on open, so it never stays set
			// after the request settles; a reload below sets it again.
			isLoadingInterstitial = false;
			// show must come before loadAdmobInterstitial, because the reload swaps the static
			// field to a new unloaded ad. A load that finishes in the background is kept unshown.
			if (interstitial.isLoaded() && isAppOnForeground(WrapperBackup.this)) {
				interstitial.show();
				loadAdmobInterstitial();
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			isLoadingInterstitial = false;
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			isLoadingInterstitial = false;
		}
	}

	/**
	 * The local adView hides the field of the same name; the 50-dp-high banner is loaded and
	 * attached at once.
	 */
	protected com.facebook.ads.AdView loadFBBannerAd(ViewGroup viewGroup) {
		com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this,
				FB_BANNERAD_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		adView.loadAd();
		viewGroup.addView(adView);
		return adView;
	}

	/**
	 * Uses a separate local NativeAd, so the cached static ad keeps showing until the new one
	 * loads. Errors are ignored, leaving the old ad in place. When render is true, a successful
	 * load redraws the container.
	 */
	protected void refreshFBNativeAd(final boolean render) {
		NativeAd nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
		nativeAd.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				if (ad != null)
					WrapperBackup.nativeAd = (NativeAd) ad;
				if (render)
					reloadAdContainer();
			}

			@Override
			public void onAdClicked(Ad ad) {
				// A click requests a replacement that is rendered when ready, so the clicked ad
				// does not stay on screen.
				refreshFBNativeAd(true);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		nativeAd.loadAd();
	}

	/**
	 * A cached loaded ad is rendered at once with no network request. Otherwise a new ad is stored
	 * in the static field before loading.
	 */
	protected void createAndLoadNativeAd() {
		if (nativeAd != null && nativeAd.isAdLoaded()) {
			reloadAdContainer();
			return;
		}
		nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
		nativeAd.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// show an AdMob banner in place of the failed native ad
				if (nativeAdContainer != null)
					nativeAdContainer.removeAllViews();
				View adView = getLayoutInflater().inflate(R.layout.admobview,
						null);
				nativeAdContainer.addView(adView);
				// HEIGHT_300 and HEIGHT_400 get a 320 by 200 dp banner; every other type gets 320
				// by 100.
				switch (viewType) {
				case HEIGHT_300:
				case HEIGHT_400:
					loadAdmobBanner(320, 200);
					break;
				default:
					loadAdmobBanner(320, 100);
					break;
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// The identity check drops callbacks from an earlier request whose ad has since
				// been replaced in the static field.
				if (nativeAd == null || nativeAd != ad) {
					return;
				}
				reloadAdContainer();
			}

			@Override
			public void onAdClicked(Ad ad) {
				refreshFBNativeAd(true);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		nativeAd.loadAd();
	}

	/**
	 * Needs nativeAdContainer set whenever a loaded ad exists; without a loaded ad it returns and
	 * leaves the container as it is.
	 */
	void reloadAdContainer() {
		if (nativeAd == null || !nativeAd.isAdLoaded())
			return;
		nativeAdContainer.removeAllViews();
		adViewAttributes.setBackgroundColor(Color.DKGRAY);
		adViewAttributes.setTitleTextColor(Color.WHITE);
		adViewAttributes.setDescriptionTextColor(Color.WHITE);
		adViewAttributes.setButtonBorderColor(Color.RED);
		adViewAttributes.setButtonTextColor(Color.WHITE);
		adViewAttributes.setButtonColor(themeColor);

		View adView = NativeAdView.render(this, nativeAd, viewType,
				adViewAttributes);
		nativeAdContainer.addView(adView);

		// Id 201 lets the Sponsored label below align its bottom edge with the rendered ad.
		adView.setId(201);
		Button buttonSponsored = new Button(this);
		// Converts 2 dp to pixels: at density 3.0 this gives 6 px, truncated by the int cast.
		int margin = (int) (2 * getResources().getDisplayMetrics().density);
		buttonSponsored.setPadding(margin, 0, margin, 0);
		buttonSponsored.setText("Sponsored");
		buttonSponsored.setBackgroundColor(Color.TRANSPARENT);
		buttonSponsored.setTextColor(Color.GRAY);
		buttonSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		buttonSponsored.setClickable(false);
		buttonSponsored.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// ALIGN_BOTTOM only takes effect when nativeAdContainer is a RelativeLayout.
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 201);
		params.setMargins(margin, margin, margin, margin);
		buttonSponsored.setLayoutParams(params);
		nativeAdContainer.addView(buttonSponsored);
		// Added last, so it sits above the ad and the label in drawing order.
		AdChoicesView adChoices = new AdChoicesView(this, nativeAd, true);
		adChoices.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		nativeAdContainer.addView(adChoices);
		nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Like the no-argument overload, but draws into a caller-given container with the caller's
	 * attributes and type, and leaves nativeAdContainer untouched.
	 */
	protected void reloadAdContainer(ViewGroup adContainer,
			NativeAdViewAttributes adViewAttributes, NativeAdView.Type viewType) {
		if (nativeAd == null || !nativeAd.isAdLoaded())
			return;
		adContainer.removeAllViews();
		View adView = NativeAdView.render(this, nativeAd, viewType,
				adViewAttributes);
		adView.setId(1010);
		adContainer.addView(adView, 0);
		adContainer.setBackgroundColor(Color.TRANSPARENT);
		TextView textSponsored = new TextView(this);
		// 3 dp in pixels, e.g. 6 px at density 2.0.
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		textSponsored.setPadding(margin, 0, margin, 0);
		textSponsored.setText("Sponsored");
		textSponsored.setTextColor(Color.GRAY);
		// No placement rules are set, so in a RelativeLayout the label sits at the top-left over
		// the ad, which was inserted at index 0 beneath it.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textSponsored.setLayoutParams(params);
		adContainer.addView(textSponsored);
	}

	/**
	 * Replaces the static instance with one that has no listener; setFBIntersttialListener must be
	 * called again to get callbacks for it.
	 */
	public void loadFBInterstitialAd() {
		fbInterstitialAd = new InterstitialAd(this, FB_INTERSTITIAL_ID);
		fbInterstitialAd.loadAd();
	}

	public void setFBIntersttialListener() {
		fbInterstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDismissed(Ad ad) {
				loadFBInterstitialAd();
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// A load does not show the ad itself. It starts SplashScreen when the process is
				// in the foreground and records that in fbInterstitialShown.
				if (isAppOnForeground(WrapperBackup.this)) {
					startActivity(new Intent(WrapperBackup.this,
							SplashScreen.class));
					fbInterstitialShown = true;
				}
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Records the failure in fbInterstitialFailedStart; no retry is started here.
				fbInterstitialFailedStart = true;
			}

			@Override
			public void onAdClicked(Ad ad) {
				loadFBInterstitialAd();
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
	}
}

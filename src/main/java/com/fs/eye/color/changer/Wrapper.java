/*
 * Base activity that screens extend to place ads. It loads AdMob banners and interstitials and
 * Facebook Audience Network banners, native ads and interstitials, and puts the resulting views
 * into containers the subclass supplies. Loaded ads are kept in static fields (nativeAd,
 * interstitial, fbInterstitialAd, StartScreen.adsManager), so every screen sees the same
 * instances. Failures cascade: a failed Facebook banner or native ad is replaced by an AdMob
 * banner, and one listener variant falls back from a failed AdMob interstitial to a loaded
 * Facebook one. Create an interstitial before attaching its listener, and set nativeAdContainer
 * before the native-ad methods run.
 */
package com.fs.eye.color.changer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.advert.icon.IconAd;
import com.advert.moreapp.ExitDialog;
import com.advert.moreapp.InterstitialAD;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.wrapper.FBMediaView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Wrapper extends AppCompatActivity {
    /**
     * Set true when an AdMob interstitial request is issued. AdInterstitialListener clears it when
     * that request loads, fails or opens. It is static, so the flag is shared by every subclass.
     */
    protected static boolean isLoadingInterstitial = false;
    public static final String PRIVACY_POLICY = "http://www.privacy-policy.example/index.html";
    public static final int NATIVE_BG_COLOR = Color.TRANSPARENT;
    /**
     * The one Facebook native ad shared by all screens. It is replaced by createAndLoadNativeAd,
     * createAndLoadFBCustomNativeAd and both refresh methods. onResume registers it again against
     * this screen's custom view.
     */
    protected static NativeAd nativeAd;
    public static final int THEME_COLOR = Color.parseColor("#21b11e");
    public static final int NATIVE_TITLE_COLOR = Color.parseColor("#ffffff");
    public static final int NATIVE_DISCRIPTION_COLOR = Color.parseColor("#BDBDBD");
    /**
     * The call-to-action button uses the same green as the theme.
     */
    public static final int NATIVE_CTA_BUTTON_COLOR = THEME_COLOR;
    public static final int NATIVE_CTA_TEXT_COLOR = Color.parseColor("#ffffff");

    public static final String MOBAD_PUBLISHER_ID = "YOUR_PUBLISHER_ID";

    public static final String FB_BANNERAD_ID = "YOUR_FB_PLACEMENT_ID";
    public static final String FB_NATIVEAD_ID = "YOUR_FB_PLACEMENT_ID";
    public static final String FB_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";


    /**
     * Becomes true once this instance's onDestroy has run.
     */
    boolean isDestroyed;

    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_BANNER_IMAGE_ID = "YOUR_ADMOB_BANNER_IMAGE_ID";
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    /**
     * Static latch. The first interstitial load that happens while the process is in the
     * foreground starts SplashScreen, and later loads skip it. No listener here resets it.
     */
    static boolean shownOnLoad;
    public static InterstitialAD moreapp;
    /**
     * Template type used when rendering the native ad view
     */
    public NativeAdView.Type viewType = NativeAdView.Type.HEIGHT_300;
    /**
     * Set when the Facebook interstitial reports an error.
     */
    protected static boolean fbInterstitialFailed;
    AdView adView;
    /**
     * The inflated fb_natvead layout. createAndLoadFBCustomNativeAd creates it once and keeps it
     * GONE until inflateAd fills it with ad content.
     */
    RelativeLayout fbCustomNativeView;
    /**
     * Parent for every native-ad view. Subclasses must assign it before reloadAdContainer or
     * createAndLoadFBCustomNativeAd runs, because those methods call it directly.
     */
    protected ViewGroup nativeAdContainer;
    /**
     * AdChoices icon attached to fbCustomNativeView. While non-null it is not added again.
     * refreshFBCustomNativeAd removes it and resets it to null when a new ad replaces the old one.
     */
    AdChoicesView adChoicesView;
    protected boolean fbInterstitialFailedStart;
    public com.facebook.ads.AdView fbAdView;
    /**
     * Optional callback. createAndLoadFBCustomNativeAd forwards onError, onAdLoaded and
     * onAdClicked to it before doing its own handling.
     */
    public AdListener fbNativeCustomAdListener;

    /**
     * Shared by calls to reloadAdContainer(), which overwrites all its colors each time before
     * rendering.
     */
    public NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes();

    protected static boolean fbInterstitialShown;

    public static InterstitialAd fbInterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd interstitial;
    /**
     * True between onResume and onPause. Because it is static, it reflects the most recent
     * lifecycle call of any subclass.
     */
    protected static boolean isVisible = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers one device as a Facebook ads test device before any subclass requests an ad.
        AdSettings.addTestDevice("0c15b14309f3b52d3b462084c73eb12b");


    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // nativeAd is static, so another screen may have registered it against its own view.
        // Unregistering it and then registering it against this screen's fbCustomNativeView makes
        // taps on this screen's copy count.
        if (nativeAd != null)
            if (fbCustomNativeView != null) {
                nativeAd.unregisterView();
                nativeAd.registerViewForInteraction(fbCustomNativeView);
            }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * Creates the shared StartScreen manager on the first call only, so count matters only then.
     * If the manager has not loaded, a load starts and the listener is attached. If it is already
     * loaded, listener.onAdsLoaded runs at once, synchronously, before the manager is returned.
     */
    public NativeAdsManager loadFBAdManager(int count, NativeAdsManager.Listener listener) {
        if (StartScreen.adsManager == null)
            StartScreen.adsManager = new NativeAdsManager(this, FB_NATIVEAD_ID, count);

        if (!StartScreen.adsManager.isLoaded()) {
            StartScreen.adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
            if (listener != null)
                StartScreen.adsManager.setListener(listener);
        } else if (listener != null) {
            listener.onAdsLoaded();
        }

        return StartScreen.adsManager;
    }

    /**
     * Inflates the layout with no parent and fills it through inflateAd. If the layout lacks
     * native_ad_media, the view comes back unfilled.
     */
    public View getFBNativeView(NativeAd nativeAd, int layout) {
        ViewGroup adView = (ViewGroup) LayoutInflater.from(this).inflate(layout, null, false);
        inflateAd(nativeAd, adView, this);
        return adView;
    }

    /**
     * Builds a fresh banner for ADMOB_BANNER_ID and starts its request. It is added to root with
     * root's default layout params while the ad is still loading.
     */
    public PublisherAdView loadAdmobBanner(ViewGroup root, AdSize adSize) {
        PublisherAdView admobBannerView = new PublisherAdView(this);
        admobBannerView.setAdUnitId(ADMOB_BANNER_ID);
        admobBannerView.setAdSizes(adSize);
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        admobBannerView.loadAd(request);
        root.addView(admobBannerView);
        return admobBannerView;
    }

    public NativeExpressAdView loadAdmobBannerNative(ViewGroup root) {
        // Uses admobbignativeview as the default layout.
        return loadAdmobBannerNative(root, R.layout.admobbignativeview);
    }

    /**
     * The layout must contain a NativeExpressAdView with id adView. The whole inflated layout, not
     * just the ad view, is added to root at full width and wrapped height.
     */
    public NativeExpressAdView loadAdmobBannerNative(ViewGroup root, int layout) {

        View v = LayoutInflater.from(this).inflate(layout, null);
        NativeExpressAdView admobNativeView = (NativeExpressAdView) v.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().addTestDevice("EC4AB444C2E76838748BF4B0202669D4").build();
        admobNativeView.loadAd(request);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        root.addView(v, params);
        return admobNativeView;
    }

    /**
     * Finds the process named after this package and reports whether its importance is
     * IMPORTANCE_FOREGROUND. A null process list counts as background. The check covers the
     * process, not this activity, so it can be true while this screen is paused.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses a banner already declared in the layout as adViewbanner and sizes it width by height
     * in dp. It returns null, and makes no request, when the layout has no such view.
     */
    public PublisherAdView loadAdmobBanner(int width, int height) {
        AdSize adSize = new AdSize(width, height);
        PublisherAdView admobBannerView = (PublisherAdView) findViewById(R.id.adViewbanner);

        if (admobBannerView != null) {
            admobBannerView.setAdSizes(adSize);
            PublisherAdRequest request = new PublisherAdRequest.Builder().build();
            admobBannerView.loadAd(request);
        }
        return admobBannerView;

    }

    /**
     * No unit id or size is set here, so both must come from the banner's layout declaration.
     */
    public void loadAdmobBanner(int viewId) {
        PublisherAdView admobBannerView = (PublisherAdView) findViewById(viewId);

        if (admobBannerView != null) {
            PublisherAdRequest request = new PublisherAdRequest.Builder().addTestDevice("6936CD558F28A4B9FB10AF7145B66E31").build();
            admobBannerView.loadAd(request);
        }
    }

    /**
     * Like the ViewGroup/AdSize variant, but takes the unit id and a dp size, and adds the banner
     * at full width and wrapped height.
     */
    public PublisherAdView loadPublisherAdMobBanner(ViewGroup root, String id, int width, int height) {
        PublisherAdView admobBannerView = new PublisherAdView(this);
        admobBannerView.setAdUnitId(id);
        AdSize adSize = new AdSize(width, height);
        admobBannerView.setAdSizes(adSize);
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        admobBannerView.loadAd(request);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        root.addView(admobBannerView, params);
        return admobBannerView;
    }

    /**
     * The banner is not attached to any parent; the caller must add it.
     */
    public PublisherAdView loadPublisherAdMobBanner(String id, AdSize adSize) {
        PublisherAdView admobBannerView = new PublisherAdView(this);
        admobBannerView.setAdUnitId(id);
        admobBannerView.setAdSizes(adSize);
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        admobBannerView.loadAd(request);
        return admobBannerView;
    }

    public PublisherAdView loadPublisherAdMobBanner(ViewGroup root, String id, AdSize adSize) {
        PublisherAdView admobBannerView = new PublisherAdView(this);
        admobBannerView.setAdUnitId(id);
        admobBannerView.setAdSizes(adSize);
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        admobBannerView.loadAd(request);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        root.addView(admobBannerView, params);
        return admobBannerView;
    }

    public void loadMoreapp() {
        // The ad is created and loaded only once per process. Later calls do nothing, whatever the
        // outcome of the first load.
        if (moreapp == null) {
            moreapp = new InterstitialAD(this);
            moreapp.load();
        }
    }

    public void loadIconad(int imageViewid) {
        ImageView imageView = (ImageView) findViewById(imageViewid);
        // The IconAd instance is not kept by this class.
        new IconAd(this, MOBAD_PUBLISHER_ID, imageView);
    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate. Base64.DEFAULT appends a line break
     * to every hash.
     */
    public void getAppKeyHash() {
        Log.e("check", " getAppKeyHash()");
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // GET_SIGNATURES fills info.signatures with one entry per signing certificate, so one
            // hash is logged for each.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                System.out.println("HASH  " + keyHash);
                Log.e("check", "HASH  " + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }

    }

    /**
     * Each call replaces the static interstitial with a new instance, which drops any listener set
     * on the previous one. Attach a listener afterwards with one of the
     * setAdmobInterstitialListener methods.
     */
    public void loadAdmobInterstitial() {
        Log.d("test", "loadAdmobInterstitial()");

        interstitial = new com.google.android.gms.ads.InterstitialAd(this);

        interstitial
                .setAdUnitId(ADMOB_INTERSTITIAL_ID);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("EC4AB444C2E76838748BF4B0202669D4")
                .build();

        interstitial.loadAd(adRequest);

        // Set after the request is issued. AdInterstitialListener clears it again.
        isLoadingInterstitial = true;
    }

    /**
     * Installs AdInterstitialListener unchanged: both overrides only call super. Requires
     * interstitial to exist, so call it after loadAdmobInterstitial.
     */
    public void setAdmobInterstitialListenerWithDefaultAd() {

        Log.d("test", "setAdmobInterstitialListenerWithDefaultAd");

        interstitial.setAdListener(new AdInterstitialListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);


            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    /**
     * Base listener for AdMob interstitials. It clears isLoadingInterstitial on load, failure and
     * open. When an ad loads while the process is in the foreground, it shows the ad at once and
     * chains a new request.
     */
    class AdInterstitialListener extends com.google.android.gms.ads.AdListener {
        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);

            isLoadingInterstitial = false;
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            isLoadingInterstitial = false;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            Log.d("check", "onAdLoaded show " + isVisible);
            if (!isVisible) {
                Log.d("check", "activity not in foreground");
            }
            // isVisible is only logged. The decision below depends on the process being in the
            // foreground.
            Log.d("check", "App in foreground " + isAppOnForeground(Wrapper.this));
            // Cleared before a reload below sets it again.
            isLoadingInterstitial = false;
            if (interstitial.isLoaded() && isAppOnForeground(Wrapper.this)) {
                interstitial.show();
                // This replaces the static interstitial with a fresh one that has no listener.
                // That next ad is therefore not shown automatically when it loads unless a
                // listener is set again.
                loadAdmobInterstitial();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Releases the Facebook banner held in fbAdView, if one was stored there.
        if (fbAdView != null) {


            fbAdView.destroy();
        }
    }

    /**
     * Extends the base listener. When the AdMob ad fails and a Facebook interstitial is already
     * loaded, the Facebook ad is shown and a new one is requested immediately. Load and open
     * handling is inherited from AdInterstitialListener.
     */
    public void setAdmobInterstitialListener(final boolean showDefaultAdOnAdmobFail) {

        Log.d("test", "setAdmobInterstitialListener()");

        interstitial.setAdListener(new AdInterstitialListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                    loadFBInterstitialAd();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    /**
     * Uses the plain SDK listener, not AdInterstitialListener. isLoadingInterstitial is therefore
     * not cleared here, and the loaded ad is not shown. Instead, the first load that arrives while
     * the process is in the foreground starts SplashScreen once.
     */
    public void setAdmobInterstitialListener() {
        Log.d("test", "setAdmobInterstitialListener()");

        interstitial.setAdListener(new com.google.android.gms.ads.AdListener(
        ) {


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!shownOnLoad && isAppOnForeground(Wrapper.this)) {

                    startActivity(new Intent(Wrapper.this, SplashScreen.class));
                    shownOnLoad = true;
                }

            }


            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);


            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    /**
     * The banner is 50 dp high. It is added to root before loading finishes, so the caller can
     * attach a listener to the returned view.
     */
    protected com.facebook.ads.AdView loadFBBannerAd(ViewGroup root) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, FB_BANNERAD_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        root.addView(adView);
        return adView;
    }

    /**
     * Loads a replacement ad through its own object. The static nativeAd changes only when that
     * load succeeds, so the old ad stays in place until then, and errors leave it untouched. When
     * createNewAd is true, the container is rendered again. A click on the new ad starts another
     * refresh.
     */
    protected void refreshFBNativeAd(final boolean createNewAd) {

        NativeAd nativeAdRef = new NativeAd(this, FB_NATIVEAD_ID);

        nativeAdRef.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad != null)
                    nativeAd = (NativeAd) ad;
                if (createNewAd)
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
        nativeAdRef.loadAd();
    }

    protected void createAndLoadNativeAd() {
        // If the shared ad is already loaded, no request is made and the container is only
        // rendered again.
        if (nativeAd == null || !nativeAd.isAdLoaded()) {

            nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {

                    // On error the container takes the admobview layout, and loadAdmobBanner(int,
                    // int) then finds adViewbanner inside it. admobview must therefore declare
                    // that banner. The 300- and 400-high templates get a 320×200 banner; any other
                    // template gets 320×100.
                    if (nativeAdContainer != null)
                        nativeAdContainer.removeAllViews();
                    View v = getLayoutInflater().inflate(R.layout.admobview, null);
                    nativeAdContainer.addView(v);

                    switch (viewType) {
                        case HEIGHT_300:
                        case HEIGHT_400:
                            loadAdmobBanner(320, 200);
                            break;
                        default:
                            loadAdmobBanner(320, 100);
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Skips callbacks from an ad that a newer request has already replaced in the
                    // static field.
                    if (nativeAd == null || nativeAd != ad) return;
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
            // Initiate a request to load an ad.
            nativeAd.loadAd();
        } else {
            reloadAdContainer();
        }
    }


    /**
     * Renders the loaded ad with the SDK template and adds a Sponsored label and an AdChoices
     * icon. The id 201 lets the label's ALIGN_BOTTOM rule attach to the rendered ad, which only
     * takes effect if nativeAdContainer is a RelativeLayout.
     */
    void reloadAdContainer() {
        if (nativeAd == null || !nativeAd.isAdLoaded()) return;
        nativeAdContainer.removeAllViews();
        adViewAttributes.setBackgroundColor(Color.DKGRAY);
        adViewAttributes.setTitleTextColor(Color.WHITE);
        adViewAttributes.setDescriptionTextColor(Color.WHITE);
        adViewAttributes.setButtonBorderColor(Color.RED);
        adViewAttributes.setButtonTextColor(Color.WHITE);
        adViewAttributes.setButtonColor(THEME_COLOR);
        View adView = NativeAdView.render(Wrapper.this, nativeAd, viewType, adViewAttributes);

        nativeAdContainer.addView(adView);
        // The id can be set after addView because RelativeLayout resolves rules by id during
        // layout.
        adView.setId(201);

        Button sponsoredLabel = new Button(Wrapper.this);
        float density = getResources().getDisplayMetrics().density;
        // Margin is 2 dp in pixels. For example, density 3.0 gives (int)(3.0*2) = 6 px; density
        // 1.5 gives 3 px.
        int margin = (int) (density * 2);
        sponsoredLabel.setPadding(margin, 0, margin, 0);
        sponsoredLabel.setText("Sponsored");
        sponsoredLabel.setBackgroundColor(Color.TRANSPARENT);
        sponsoredLabel.setTextColor(Color.GRAY);
        sponsoredLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        sponsoredLabel.setClickable(false);
        sponsoredLabel.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 201);
        layoutParams.setMargins(margin, margin, margin, margin);
        sponsoredLabel.setLayoutParams(layoutParams);


        nativeAdContainer.addView(sponsoredLabel);
        // Add adChoices icon
        AdChoicesView adChoices = new AdChoicesView(Wrapper.this, nativeAd, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adChoices.setLayoutParams(params);
        nativeAdContainer.addView(adChoices);
        nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Like reloadAdContainer(), but the caller supplies the root, attributes and template type.
     * The ad goes in at index 0 with id 1010. The label uses 3 dp padding and no alignment rule.
     * Nothing happens if no ad is loaded.
     */
    protected void reloadAdContainer(ViewGroup root, NativeAdViewAttributes adViewAttributes, NativeAdView.Type style) {
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            root.removeAllViews();
            View adView = NativeAdView.render(Wrapper.this, nativeAd, style, adViewAttributes);
            adView.setId(1010);
            root.addView(adView, 0);
            root.setBackgroundColor(Color.TRANSPARENT);
            TextView sponsoredLabel = new TextView(Wrapper.this);
            float density = getResources().getDisplayMetrics().density;
            int margin = (int) (density * 3);
            sponsoredLabel.setPadding(margin, 0, margin, 0);
            sponsoredLabel.setText("Sponsored");
            sponsoredLabel.setTextColor(Color.GRAY);
            sponsoredLabel.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            root.addView(sponsoredLabel);
        }
    }

    /**
     * Returns a detached banner of width by height dp for the given unit id; the caller must add
     * it to a parent.
     */
    protected PublisherAdView loadAdmobBanner(int width, int height, String id) {
        AdSize adSize = new AdSize(width, height);
        PublisherAdView admobBannerView = new PublisherAdView(this);
        admobBannerView.setAdUnitId(id);
        admobBannerView.setAdSizes(adSize);
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        admobBannerView.loadAd(request);
        return admobBannerView;
    }

    /**
     * Replaces the static Facebook interstitial with a new, listener-less instance and starts
     * loading. setFBIntersttialListener must run after this for any callbacks to fire.
     */
    public void loadFBInterstitialAd() {
        this.fbInterstitialAd = new InterstitialAd(this, FB_INTERSTITIAL_ID);
        this.fbInterstitialAd.loadAd();
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no app does.
     */
    void showPrivacyPolicy(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    void showExitDialog() {
        ExitDialog dialog = new ExitDialog();
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Requires fbInterstitialAd to exist. The listener does not show the ad itself: the first load
     * that arrives while the process is in the foreground opens SplashScreen. A dismissal or click
     * requests a fresh interstitial, which replaces the static field and so has no listener.
     */
    public void setFBIntersttialListener() {
        this.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                fbInterstitialFailed = true;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (!shownOnLoad && isAppOnForeground(Wrapper.this)) {

                    startActivity(new Intent(Wrapper.this, SplashScreen.class));
                    fbInterstitialShown = true;
                    shownOnLoad = true;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                loadFBInterstitialAd();

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitialAd();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * The container id must exist in the current layout. Its children are cleared and a Facebook
     * banner is added in their place.
     */
    void loadFBBanner(int container) {
        final ViewGroup vg = (ViewGroup) findViewById(container);
        vg.removeAllViews();
        com.facebook.ads.AdView adView = loadFBBannerAd(vg);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Fall back to an AdMob banner when the Facebook banner fails
                vg.removeAllViews();
                // Uses ADMOB_BANNER_ID and a smart banner size, added to the same container.
                loadAdmobBanner(vg, AdSize.SMART_BANNER);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Renders the shared native ad into the custom fb_natvead layout. On the first call that
     * layout is inflated into nativeAdContainer and hidden. A new ad is requested when createNewAd
     * is set or no loaded ad exists. Otherwise the loaded ad is unregistered, given a one-time
     * AdChoices icon aligned to ad_unit, and filled in right away. The listener is attached in
     * both cases.
     */
    protected void createAndLoadFBCustomNativeAd(final boolean createNewAd) {

        if (fbCustomNativeView == null) {
            fbCustomNativeView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fb_natvead, nativeAdContainer, false);
            nativeAdContainer.addView(fbCustomNativeView);
            fbCustomNativeView.setVisibility(View.GONE);
        }
        if (createNewAd || nativeAd == null || !nativeAd.isAdLoaded()) {
            nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
        } else {
            nativeAd.unregisterView();
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(this, nativeAd, true);
                fbCustomNativeView.addView(adChoicesView);
                ((RelativeLayout.LayoutParams) adChoicesView.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
            }
            inflateAd(nativeAd, fbCustomNativeView, this);
        }


        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                if (fbNativeCustomAdListener != null)
                    fbNativeCustomAdListener.onError(ad, error);

                if (nativeAdContainer != null)
                    nativeAdContainer.removeAllViews();
                Log.e("check", "onError");
                // Fallback is a 300×250 banner from ADMOB_BANNER_IMAGE_ID. Whether it loads or
                // fails, the buttons view is made visible. On failure the adContainer view is
                // looked up in the activity layout and cleared, which need not be
                // nativeAdContainer.
                PublisherAdView v = loadAdmobBanner(300, 250, ADMOB_BANNER_IMAGE_ID);
                nativeAdContainer.addView(v);

                v.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        ((ViewGroup) findViewById(R.id.adContainer)).removeAllViews();
                        if (findViewById(R.id.buttons) != null)
                            findViewById(R.id.buttons).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (findViewById(R.id.buttons) != null)
                            findViewById(R.id.buttons).setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (fbNativeCustomAdListener != null)
                    fbNativeCustomAdListener.onAdLoaded(ad);
                // Ignores callbacks from an ad that is no longer the shared one.
                if (nativeAd == null || nativeAd != ad) return;
                nativeAd.unregisterView();
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(Wrapper.this, nativeAd, true);
                    fbCustomNativeView.addView(adChoicesView);
                    ((RelativeLayout.LayoutParams) adChoicesView.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
                }
                inflateAd(nativeAd, fbCustomNativeView, Wrapper.this);


                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Returning false lets the touch continue to the SDK's normal click
                        // handling.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.getId();
                        }
                        return false;
                    }
                });

            }

            @Override
            public void onAdClicked(Ad ad) {
                if (fbNativeCustomAdListener != null)
                    fbNativeCustomAdListener.onAdClicked(ad);
                // A click swaps in a freshly loaded ad through refreshFBCustomNativeAd.
                refreshFBCustomNativeAd(true);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Initiate a request to load an ad.
        if (createNewAd || nativeAd == null || !nativeAd.isAdLoaded())
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Fills a layout from the ad's metadata. native_ad_media and the call-to-action button must
     * exist; icon, title, body and social context are optional. The hidden custom view is made
     * visible even when adView is a different view.
     */
    public void inflateAd(NativeAd nativeAd, View adView, final Context context) {
        // Create native UI using the ad metadata.
        if (adView.findViewById(R.id.native_ad_media) == null) {
            Log.e("check", "custom native view not found");
            return;
        }
        if (fbCustomNativeView != null)
            fbCustomNativeView.setVisibility(View.VISIBLE);

        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        FBMediaView nativeAdMedia = (FBMediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdMedia.setAutoplay(true);
        if (nativeAdSocialContext != null) {
            nativeAdSocialContext.setTextColor(NATIVE_DISCRIPTION_COLOR);
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        }
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        // Set the Text.
        if (nativeAdTitle != null)
            nativeAdTitle.setText(nativeAd.getAdTitle());
        if (nativeAdBody != null)
            nativeAdBody.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        if (nativeAdIcon != null)
            NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        // Add adChoices icon, in place of the one an earlier call added
        ((ViewGroup) adView).removeView(adView.findViewWithTag("adChoices"));
        AdChoicesView adChoices = new AdChoicesView(Wrapper.this, nativeAd, true);
        adChoices.setTag("adChoices");
        ((ViewGroup) adView).addView(adChoices);
        // The media view takes the cover image's proportions. For example, a 1200×628 image sets
        // width 1200 and height 628 for the aspect ratio.
        final NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        nativeAdMedia.setmAspectRatioWidth(coverImage.getWidth());
        nativeAdMedia.setmAspectRatioHeight(coverImage.getHeight());
        Log.d("check", "Native Ad Banner Size " + coverImage.getWidth() + " , " + coverImage.getHeight());
        nativeAdMedia.setNativeAd(nativeAd);
        // Registering the whole adView makes every child count for clicks and impressions.
        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Loads a replacement through its own object. On success it detaches the old ad and AdChoices
     * icon and stores the new ad. With createNewAd, createAndLoadFBCustomNativeAd(false) then sees
     * a loaded ad and takes its reuse branch, which adds a fresh icon and fills the view without
     * another request.
     */
    protected void refreshFBCustomNativeAd(final boolean createNewAd) {

        NativeAd nativeAdRef = new NativeAd(this, FB_NATIVEAD_ID);

        nativeAdRef.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {


                if (ad != null) {
                    // The old ad lets go of the view and of its AdChoices icon first.
                    if (nativeAd != null)
                        nativeAd.unregisterView();
                    if (adChoicesView != null)
                        fbCustomNativeView.removeView(adChoicesView);
                    adChoicesView = null;
                    nativeAd = (NativeAd) ad;
                }
                // When createNewAd is false, the new ad is stored but the custom view is not
                // filled again here.
                if (createNewAd)
                    createAndLoadFBCustomNativeAd(false);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAdRef.loadAd();
    }


}

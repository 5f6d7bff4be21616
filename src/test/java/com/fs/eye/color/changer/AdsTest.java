/*
 * Runs the ad code under Robolectric, where every ad request ends in no fill. Each test checks
 * that the failure paths leave the screens usable: the Start button still works, ad spaces empty
 * or fall back, and the helper methods run to their ends.
 */
package com.fs.eye.color.changer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void onStartScreenTheAdRequestsEndInNoFillAndStartStillWorks() {
        // The flag is static, so it is reset before the screen that sets it opens.
        Wrapper.fbInterstitialFailed = false;
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(StartScreen.adsManager);
        assertTrue(Wrapper.fbInterstitialFailed);
        // A failed interstitial must not open SplashScreen.
        assertNull(shadowOf(start).getNextStartedActivity());
        // No native ad fragment was added, since the native ads never loaded.
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.adContainer)).getChildCount());
        start.findViewById(R.id.start).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** Wrapper sets its AdMob listeners after the load: the no-fill still reaches them. */
    @Test
    public void admobNoFillReachesTheListenerSetAfterTheLoad() {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        start.loadAdmobInterstitial();
        start.setAdmobInterstitialListenerWithDefaultAd();
        // The listener is set after the load has started, while the flag still reports loading.
        // Only idling the looper delivers the no-fill.
        assertTrue(Wrapper.isLoadingInterstitial);
        ShadowLooper.idleMainLooper();
        assertFalse(Wrapper.isLoadingInterstitial);

        // the failed Facebook native ad's 300x250 fallback fails too: the ad space empties, the buttons show
        ViewGroup ads = start.findViewById(R.id.adContainer);
        View buttons = start.findViewById(R.id.buttons);
        // The buttons are hidden first, so the assertion below can see the failed fallback bring
        // them back.
        buttons.setVisibility(View.GONE);
        start.nativeAdContainer = ads;
        start.createAndLoadFBCustomNativeAd(true);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ads.getChildCount());
        assertEquals(View.VISIBLE, buttons.getVisibility());
    }

    @Test
    public void splashScreenWithNoLoadedInterstitialCloses() {
        assertTrue(Robolectric.buildActivity(SplashScreen.class).setup().get().isFinishing());
    }

    @Test
    public void wrappersHelpersRunToTheirOwnFallbacks() {
        // The sample starts with no icon ad drawable.
        FirstActivity first = Phone.firstActivity();
        assertNull(((ImageView) first.findViewById(R.id.iconad)).getDrawable());
        RelativeLayout container = new RelativeLayout(first);
        // FirstActivity's layout does not hold this id, so a container with it is added to the
        // content view for the helpers to find.
        container.setId(R.id.adContainer);
        ((ViewGroup) first.findViewById(android.R.id.content)).addView(container);

        first.loadFBBanner(R.id.adContainer);
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        // The Facebook banner failed, so an AdMob PublisherAdView took its place.
        assertTrue(container.getChildAt(0) instanceof PublisherAdView);

        first.nativeAdContainer = container;
        first.createAndLoadNativeAd();
        ShadowLooper.idleMainLooper();
        // The native ad failed, and its fallback view carries the banner id.
        assertEquals(R.id.adViewbanner, container.getChildAt(0).getId());

        first.loadMoreapp();
        assertNotNull(Wrapper.moreapp);
        // Only checked to run without throwing.
        first.getAppKeyHash();
        first.showPrivacyPolicy(Wrapper.PRIVACY_POLICY);
        Intent policy = shadowOf(first).getNextStartedActivity();
        assertEquals(Uri.parse(Wrapper.PRIVACY_POLICY), policy.getData());

        first.showExitDialog();
        assertFalse(first.isFinishing());
        Phone.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The exit dialog finishes the activity only on its positive button.
        assertTrue(first.isFinishing());
    }
}

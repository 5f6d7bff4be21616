/* Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: it behaves like a phone that gets no ad. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}

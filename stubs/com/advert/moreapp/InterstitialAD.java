/* Stand-in for the more-apps ad library, which is not rebuilt here: no ad ever loads. */
package com.advert.moreapp;

import android.content.Context;

public class InterstitialAD {

    public InterstitialAD(Context context) {
    }

    public void load() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing shows. */
    public void show() {
    }
}

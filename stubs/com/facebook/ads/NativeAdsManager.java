/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it behaves like a phone that gets no ad. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** No ads come: the listener hears onAdError once the caller has returned. */
    public void loadAds(NativeAd.MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onAdError(AdError.NO_FILL);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Null, since no ad is ever loaded. */
    public NativeAd nextNativeAd() {
        return null;
    }
}

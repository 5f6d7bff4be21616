/* Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: it behaves like a phone that gets no ad. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    /** The answer to every request: no fill, heard once the caller has returned. */
    public static void noFill(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        });
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

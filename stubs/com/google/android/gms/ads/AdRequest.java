/* Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: it behaves like a phone that gets no ad. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    /** The answer to every request: the listener set by then hears no fill once the caller has returned. */
    public static void noFill(Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null)
                listener.get().onAdFailedToLoad(ERROR_CODE_NO_FILL);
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

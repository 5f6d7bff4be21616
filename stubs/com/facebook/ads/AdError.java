/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it behaves like a phone that gets no ad. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdError {

    /** The only answer this stand-in gives: no ad to show. */
    public static final AdError NO_FILL = new AdError();

    /** The answer to every request: the listener set by then hears onError once the caller has returned. */
    static void noFill(Ad ad, Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null)
                listener.get().onError(ad, NO_FILL);
        });
    }
}

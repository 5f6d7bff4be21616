/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it behaves like a phone that gets no ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No ad comes: the listener hears onError once the caller has returned. */
    public void loadAd() {
        AdError.noFill(this, () -> listener);
    }

    public void destroy() {
        listener = null;
    }
}

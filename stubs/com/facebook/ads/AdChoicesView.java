/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it behaves like a phone that gets no ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}

/* Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: it behaves like a phone that gets no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }
}

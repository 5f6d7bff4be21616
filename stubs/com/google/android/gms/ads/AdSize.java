/* Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: it behaves like a phone that gets no ad. */
package com.google.android.gms.ads;

public class AdSize {

    /** Full width, height by screen size, as the real one's -1 and -2 say. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public AdSize(int width, int height) {
    }
}

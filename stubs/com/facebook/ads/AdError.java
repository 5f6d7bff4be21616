/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it behaves like a phone that gets no ad. */
package com.facebook.ads;

public class AdError {

    /** The only answer this stand-in gives: no ad to show. */
    public static final AdError NO_FILL = new AdError();
}

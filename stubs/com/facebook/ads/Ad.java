/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it behaves like a phone that gets no ad. */
package com.facebook.ads;

public interface Ad {
}

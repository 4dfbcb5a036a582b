// Stand-in for the Google Mobile Ads SDK (an ad service, not served by any registry here).
package com.google.android.gms.ads;

/** What an ad is asked for with; the stand-in carries nothing in it. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the Google Mobile Ads SDK (an ad service, not served by any registry here).
package com.google.android.gms.ads;

/** Why an ad could not be shown. */
public class AdError {
    private final int code;
    private final String message;

    /**
     * The SDK's constructor also takes a domain.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}

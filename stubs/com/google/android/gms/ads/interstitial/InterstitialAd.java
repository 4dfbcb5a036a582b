// Stand-in for the Google Mobile Ads SDK (an ad service, not served by any registry here): it
// fetches no ads. Loads bring an empty ad, and showing one reports it shown and then closed by the
// user. Like the real SDK it answers later, on the main looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    /**
     * A switch the SDK lacks; being static, it affects every later load until cleared.
     */
    private static LoadAdError loadError;

    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd() {
    }

    /** Makes the loads after this call fail with error, or succeed again when error is null. */
    public static void failLoadsWith(LoadAdError error) {
        loadError = error;
    }

    /**
     * adUnitId and request are ignored, whereas the SDK uses them to fetch an ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        LoadAdError error = loadError;
        post(() -> {
            if (error == null) {
                callback.onAdLoaded(new InterstitialAd());
            } else {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** An ad shows once; showing it again reports a failure to show. */
    public void show(Activity activity) {
        boolean again = shown;
        shown = true;
        post(() -> {
            if (callback == null) {
                return;
            }
            if (again) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            } else {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

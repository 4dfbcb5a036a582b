/*
 * Runs the Instagram share after an interstitial ad ends. InstagramClickListener registers it on a
 * loaded ad, and it reads the adapter and the phrase position through that listener. When the ad
 * is dismissed or cannot be shown, it hides the shared loading view and clears the adapter's
 * cached instagramAd, so a later ad-path tap loads a fresh ad. It then sends the phrase text to
 * Instagram, and shows a toast instead when no app handles the intent. Its other callbacks only
 * log.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.util.ShareHelper;

import com.google.android.gms.ads.FullScreenContentCallback;

import com.phras.phrasesbeautiful.OnlinePhrase;

public class InstagramAdCallback extends FullScreenContentCallback {

    /**
     * Source of the adapter, its phrase list and context, and the row position whose text is
     * shared.
     */
    public final InstagramClickListener listener;

    public InstagramAdCallback(InstagramClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "Ad dismissed fullscreen content.");
        // Hides the spinner that the click listener made visible before loading or showing the ad.
        OnlinePhrase.loadingView.setVisibility(View.GONE);
        listener.adapter.instagramAd = null;
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        ShareHelper.putShareExtras(share, Intent.EXTRA_TEXT, listener.adapter.phrases.get(listener.position).text, "text/plain", "com.instagram.android");
        // Android requires this flag for startActivity from a context that is not an Activity, so
        // the share works whatever context the adapter holds.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            listener.adapter.context.startActivity(share);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(listener.adapter.context, "Please Install instagram\"", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        // Called when ad fails to show.
        Log.e("TAG", "Ad failed to show fullscreen content.");
        // The show-failure path ends like the dismissal path, so the user still gets the share
        // when the ad cannot appear.
        OnlinePhrase.loadingView.setVisibility(View.GONE);
        listener.adapter.instagramAd = null;
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        ShareHelper.putShareExtras(share, Intent.EXTRA_TEXT, listener.adapter.phrases.get(listener.position).text, "text/plain", "com.instagram.android");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            listener.adapter.context.startActivity(share);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(listener.adapter.context, "Please Install instagram\"", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("TAG", "Ad showed fullscreen content.");
    }

    @Override
    public void onAdClicked() {
        // Called when a click is recorded for an ad.
        Log.d("TAG", "Ad was clicked.");
    }

    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        Log.d("TAG", "Ad recorded an impression.");
    }
}

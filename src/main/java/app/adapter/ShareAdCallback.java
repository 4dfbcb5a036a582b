/*
 * Completes a share that was held back for an interstitial loaded through
 * ShareClickListener.ShareAdLoadCallback. When the ad is dismissed or fails to show, it hides the
 * shared loading view and clears the adapter's cached secondAd. It then starts an ACTION_SEND
 * intent carrying the captured phrase text, with no target package set. The other callbacks only
 * log.
 */
package app.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.phras.phrasesbeautiful.OnlinePhrase;

public class ShareAdCallback extends FullScreenContentCallback {
    /**
     * Load callback that created this object; outer.phrase supplies the text and outer.host the
     * adapter state.
     */
    public final ShareClickListener.ShareAdLoadCallback parent;
    public ShareAdCallback(ShareClickListener.ShareAdLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAdClicked() {
        Log.d("TAG", "Ad was clicked.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "Ad dismissed fullscreen content.");
        OnlinePhrase.loadingView.setVisibility(View.GONE);

        // Clearing secondAd makes ShareClickListener load a new ad on its next ad turn.
        parent.outer.host.secondAd = null;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The text comes from the Phrase captured by ShareClickListener, so it does not
        // depend on list positions. A null text is sent as "null".
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                ""+ parent.outer.phrase.text
        );
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.outer.host.context.startActivity(
                shareIntent);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Log.e("TAG", "Ad failed to show fullscreen content.");
        OnlinePhrase.loadingView.setVisibility(View.GONE);

        parent.outer.host.secondAd = null;

        // Same intent as the dismiss path, so a failed show does not cancel the share.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                ""+ parent.outer.phrase.text
        );
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.outer.host.context.startActivity(
                shareIntent);
    }

    @Override
    public void onAdImpression() {
        Log.d("TAG", "Ad recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("TAG", "Ad showed fullscreen content.");
    }
}

/*
 * Shares a phrase's text through a plain-text ACTION_SEND intent when its share button is clicked,
 * putting an interstitial ad in front of some clicks. When the static OnlinePhrase.shareClickCount
 * is a multiple of nine, the shared loading view is shown and the share waits, either for the
 * adapter's cached secondAd or for one loaded by ShareAdLoadCallback, which attaches
 * ShareAdCallback. Whichever way the ad ends, the loading view is hidden, secondAd is cleared and
 * the share is sent. The Phrase object itself is captured, so no list index is involved.
 */
package app.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.phras.phrasesbeautiful.OnlinePhrase;

public class ShareClickListener implements View.OnClickListener {
    public final PhraseAdapter host;
    /**
     * The text is read from this object when the share runs, not looked up by list position.
     */
    public final Phrase phrase;

    public ShareClickListener(PhraseAdapter host, Phrase phrase) {
        this.host = host;
        this.phrase = phrase;
    }

    @Override
    public void onClick(View v) {
        // every ninth share shows an interstitial before sharing
        if(OnlinePhrase.shareClickCount % 9 == 0){
            OnlinePhrase.loadingView.setVisibility(View.VISIBLE);
            if(host.secondAd == null){
                // Makes onAdLoaded show the ad on arrival rather than only caching it.
                host.showOnLoad = true;
                InterstitialAd.load(host.context,
                        "ca-app-pub-0000000000000000/0000000002",
                        host.secondRequest,
                        new ShareAdLoadCallback(this));
            }else {
                // Requires host.context to be the OnlinePhrase activity, or the cast throws
                // ClassCastException.
                host.secondAd.show((OnlinePhrase) host.context);
                // Replaces the ShareAdCallback set at load time with a callback bound to this
                // listener's phrase.
                host.secondAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        Log.d("TAG", "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "Ad dismissed fullscreen content.");
                        OnlinePhrase.loadingView.setVisibility(View.GONE);
                        host.secondAd = null;

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(
                                Intent.EXTRA_TEXT,
                                "" + phrase.text
                        );
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        host.context.startActivity(
                                shareIntent);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e("TAG", "Ad failed to show fullscreen content.");
                        OnlinePhrase.loadingView.setVisibility(View.GONE);

                        // A failed show still shares, so the click is not lost.
                        host.secondAd = null;

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(
                                Intent.EXTRA_TEXT,
                                ""+ phrase.text
                        );
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        host.context.startActivity(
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
                });
            }
        }else{
            // Non-ad branch: share at once with the same intent that the ad callbacks build.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "" + phrase.text
            );
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.context.startActivity(
                    shareIntent);
        }
        // Advanced on both branches and right away, even while the share is still waiting for an
        // ad.
        OnlinePhrase.shareClickCount++;
    }

    /**
     * Receives the load started in onClick and finishes the pending share for outer.
     */
    public static class ShareAdLoadCallback extends InterstitialAdLoadCallback {
        public final ShareClickListener outer;

        ShareAdLoadCallback(ShareClickListener outer) {
            this.outer = outer;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // A load error is only logged; the share then proceeds as if no ad were due.
            Log.d("TAG", loadAdError.toString());
            OnlinePhrase.loadingView.setVisibility(View.GONE);
            outer.host.secondAd = null;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "" + outer.phrase.text
            );
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            outer.host.context.startActivity(
                    shareIntent);
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // The ad stays cached in secondAd for a later ad turn when showOnLoad is false.
            outer.host.secondAd = interstitialAd;
            if (outer.host.showOnLoad) {
                interstitialAd.show((OnlinePhrase) outer.host.context);
            }
            // Hands dismissal and show failure to ShareAdCallback, which sends the pending share.
            outer.host.secondAd.setFullScreenContentCallback(new ShareAdCallback(this));
            Log.i("TAG", "onAdLoaded");
        }
    }
}

/*
 * Sends a phrase's text to one messaging app through an ACTION_SEND intent when its button is
 * clicked, putting an interstitial ad in front of some clicks. The static
 * OnlinePhrase.messengerClickCount decides which: on multiples of nine the shared loading view is
 * shown and the send waits, either for the adapter's cached thirdAd or for one loaded by
 * MessengerAdLoadCallback, which attaches MessengerAdCallback. Each ad-ending callback hides the
 * loading view, clears thirdAd and sends. On other counts the send happens at once.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.phras.phrasesbeautiful.OnlinePhrase;

public class MessengerClickListener implements View.OnClickListener {
    public final PhraseAdapter host;
    /**
     * Row index into host.phrases; it is read when the send runs, which may be after the ad
     * closes.
     */
    public final int position;

    public MessengerClickListener(PhraseAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // every ninth send shows an interstitial before opening Messenger
        if(OnlinePhrase.messengerClickCount % 9 == 0){
            OnlinePhrase.loadingView.setVisibility(View.VISIBLE);
            if(host.thirdAd == null){
                // Makes onAdLoaded show the ad as soon as it loads instead of only caching it.
                host.showOnLoad = true;
                InterstitialAd.load(host.context,
                        "ca-app-pub-0000000000000000/0000000003",
                        host.thirdRequest,
                        new MessengerAdLoadCallback(this));
            }else {
                // The cast needs host.context to be the OnlinePhrase activity; otherwise
                // ClassCastException is thrown.
                host.thirdAd.show((OnlinePhrase) host.context);
                // Replaces the MessengerAdCallback set at load time, so this listener's position
                // is the one that gets sent.
                host.thirdAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        Log.d("TAG", "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "Ad dismissed fullscreen content.");
                        OnlinePhrase.loadingView.setVisibility(View.GONE);
                        // Clearing thirdAd makes the next ad turn load a fresh ad.
                        host.thirdAd = null;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT,
                                host.phrases.get(position).text);
                        intent.setType("text/plain");
                        intent.setPackage("com.facebook.orca");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The catch covers the case where no activity in the target package
                        // handles the intent.
                        try {
                            host.context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(host.context, "Please Install Facebook Messenger", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e("TAG", "Ad failed to show fullscreen content.");
                        OnlinePhrase.loadingView.setVisibility(View.GONE);
                        // A failed show still sends, so the click is not lost.
                        host.thirdAd = null;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT,
                                host.phrases.get(position).text);
                        intent.setType("text/plain");
                        intent.setPackage("com.facebook.orca");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            host.context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(host.context, "Please Install Facebook Messenger", Toast.LENGTH_SHORT).show();

                        }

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
            // Non-ad branch: send immediately with the same intent that the ad callbacks build.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT,
                    host.phrases.get(position).text);
            intent.setType("text/plain");
            intent.setPackage("com.facebook.orca");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                host.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(host.context, "Please Install Facebook Messenger", Toast.LENGTH_SHORT).show();
            }
        }
        // Counted on both branches and before any pending ad finishes, so rapid clicks advance the
        // count while an ad is still loading.
        OnlinePhrase.messengerClickCount++;
    }

    /**
     * Handles the result of the InterstitialAd.load started in onClick and completes the pending
     * send for outer.
     */
    public static class MessengerAdLoadCallback extends InterstitialAdLoadCallback {
        public final MessengerClickListener outer;

        MessengerAdLoadCallback(MessengerClickListener outer) {
            this.outer = outer;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Unlike the clipboard loader, a load error here is only logged; the send then
            // proceeds as if no ad were due.
            Log.d("TAG", loadAdError.toString());
            OnlinePhrase.loadingView.setVisibility(View.GONE);
            outer.host.thirdAd = null;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT,
                    outer.host.phrases.get(outer.position).text);
            intent.setType("text/plain");
            intent.setPackage("com.facebook.orca");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                outer.host.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(outer.host.context, "Please Install Facebook Messenger", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // The ad stays cached in thirdAd when showOnLoad is false, for reuse on a later ad
            // turn.
            outer.host.thirdAd = interstitialAd;
            if (outer.host.showOnLoad) {
                interstitialAd.show((OnlinePhrase) outer.host.context);
            }
            // Attached so that dismissal or a show failure runs the pending send through
            // MessengerAdCallback.
            outer.host.thirdAd.setFullScreenContentCallback(new MessengerAdCallback(this));
            Log.i("TAG", "onAdLoaded");
        }
    }
}

/*
 * Copies a phrase's text to the clipboard when its copy button is clicked, putting an interstitial
 * ad in front of some clicks. The static OnlinePhrase.copyClickCount decides which: on multiples
 * of nine the shared loading view is shown and the copy waits, either for the adapter's cached
 * firstAd or for one loaded through ClipboardAdLoadCallback, which attaches AdClipboardCallback.
 * Each ad-ending callback (dismissed, failed to show, failed to load) hides the loading view,
 * clears firstAd and copies the text. On other counts the text is copied at once.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.phras.phrasesbeautiful.OnlinePhrase;

public class ClipboardAdClickListener  implements View.OnClickListener {
    public final PhraseAdapter host;
    /**
     * Index into host.phrases of the row this listener was bound to; it is read only when a copy
     * actually runs.
     */
    public final int position;

    public ClipboardAdClickListener(PhraseAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // every ninth copy shows an interstitial before copying
        if(OnlinePhrase.copyClickCount % 9 == 0){
            OnlinePhrase.loadingView.setVisibility(View.VISIBLE);
            if(host.firstAd == null){
                // Tells onAdLoaded to show the ad as soon as it arrives rather than only caching
                // it.
                host.showOnLoad = true;
                InterstitialAd.load(host.context,
                        "ca-app-pub-0000000000000000/0000000001",
                        host.firstRequest,
                        new ClipboardAdLoadCallback(this));
            }else {
                // host.context must be the OnlinePhrase activity here, or the cast throws
                // ClassCastException.
                host.firstAd.show((OnlinePhrase) host.context);
                // This replaces the callback set when the ad was loaded, so the copy uses this
                // listener's position rather than that of the listener that triggered the load.
                host.firstAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        Log.d("TAG", "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "Ad dismissed fullscreen content.");
                        OnlinePhrase.loadingView.setVisibility(View.GONE);
                        // Cleared so the next ad turn loads a new ad instead of reusing this one.
                        host.firstAd = null;
                        final ClipboardManager clipboard = (ClipboardManager) host.context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData copyData = ClipData.newPlainText("label",
                                host.phrases.get(position).text);
                        clipboard.setPrimaryClip(copyData);
                        Toast.makeText(
                                host.context,
                                "تم النسخ الي الحافظة", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e("TAG", "Ad failed to show fullscreen content.");
                        OnlinePhrase.loadingView.setVisibility(View.GONE);
                        // A failed show still copies, so the click is not lost.
                        host.firstAd = null;
                        final ClipboardManager clipboard = (ClipboardManager) host.context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData copyData = ClipData.newPlainText("label",
                                host.phrases.get(position).text);
                        clipboard.setPrimaryClip(copyData);
                        Toast.makeText(
                                host.context,
                                "تم النسخ الي الحافظة", Toast.LENGTH_SHORT)
                                .show();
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
            // Non-ad branch: copy immediately with the same clipboard and toast steps used by the
            // ad callbacks.
            final ClipboardManager clipboard = (ClipboardManager) host.context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData copyData = ClipData.newPlainText("label",
                    host.phrases.get(position).text);
            clipboard.setPrimaryClip(copyData);
            Toast.makeText(
                    host.context,
                    "تم النسخ الي الحافظة", Toast.LENGTH_SHORT)
                    .show();
        }
        // Incremented on both branches, and right away even when the copy waits for an ad, so the
        // next click already sees the new count.
        OnlinePhrase.copyClickCount++;
    }

    /**
     * Receives the result of the InterstitialAd.load started in onClick and completes the pending
     * copy for the listener in outer.
     */
    public static class ClipboardAdLoadCallback extends InterstitialAdLoadCallback {
        public final ClipboardAdClickListener outer;

        ClipboardAdLoadCallback(ClipboardAdClickListener outer) {
            this.outer = outer;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Shows the load error as a toast as well as logging it, then carries out the same
            // copy steps as the other paths.
            Toast.makeText(outer.host.context, "qqqq" + loadAdError.toString(), Toast.LENGTH_SHORT).show();
            Log.d("TAG", loadAdError.toString());
            OnlinePhrase.loadingView.setVisibility(View.GONE);
            outer.host.firstAd = null;
            final ClipboardManager clipboard = (ClipboardManager) outer.host.context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData copyData = ClipData.newPlainText("label",
                    outer.host.phrases.get(outer.position).text);
            clipboard.setPrimaryClip(copyData);
            Toast.makeText(
                    outer.host.context,
                    "تم النسخ الي الحافظة", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // The ad stays cached here for a later ad turn when showOnLoad is false and it is not
            // shown.
            outer.host.firstAd = interstitialAd;
            if (outer.host.showOnLoad) {
                interstitialAd.show((OnlinePhrase) outer.host.context);
            }
            outer.host.firstAd.setFullScreenContentCallback(new AdClipboardCallback(this));
            Log.i("TAG", "onAdLoaded");
        }
    }
}

/*
 * Finishes a clipboard copy that was held back for an interstitial loaded through
 * ClipboardAdClickListener.ClipboardAdLoadCallback. When the ad is dismissed or fails to show, it
 * hides the shared loading view and clears the adapter's cached first ad so the next ad turn loads
 * a fresh one. It then copies the phrase to the clipboard and shows a short toast. The remaining
 * callbacks only log.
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
import com.phras.phrasesbeautiful.OnlinePhrase;

public class AdClipboardCallback extends FullScreenContentCallback {
    /**
     * Load callback that created this object; its outer listener supplies the adapter and the list
     * index used to find the phrase.
     */
    public final ClipboardAdClickListener.ClipboardAdLoadCallback parent;
    public AdClipboardCallback(ClipboardAdClickListener.ClipboardAdLoadCallback parent) {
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
        // Clearing firstAd makes ClipboardAdClickListener take its load path on the next ad turn
        // instead of reusing this ad.
        parent.outer.host.firstAd = null;
        final ClipboardManager clipboard = (ClipboardManager) parent
                .outer.host.context .getSystemService(Context.CLIPBOARD_SERVICE);
        // The phrase is looked up by the stored index when this callback runs, not when the user
        // clicked, so it reads whatever host.phrases holds at that index then.
        ClipData copyData = ClipData.newPlainText("label",
                parent.outer.host.phrases.get(parent.outer.position).text);
        clipboard.setPrimaryClip(copyData);
        Toast.makeText(
                parent.outer.host.context,
                "تم النسخ الي الحافظة", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Log.e("TAG", "Ad failed to show fullscreen content.");
        OnlinePhrase.loadingView.setVisibility(View.GONE);
        // Same steps as the dismiss path, so the copy still happens when the ad cannot be shown.
        parent.outer.host.firstAd = null;
        final ClipboardManager clipboard = (ClipboardManager) parent
                .outer.host.context .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData copyData = ClipData.newPlainText("label",
                parent.outer.host.phrases.get(parent.outer.position).text);
        clipboard.setPrimaryClip(copyData);
        Toast.makeText(
                parent.outer.host.context,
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
}

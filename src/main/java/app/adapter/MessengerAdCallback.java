/*
 * Completes a send to a messaging app that was held back for an interstitial loaded through
 * MessengerClickListener.MessengerAdLoadCallback. When the ad is dismissed or fails to show, it
 * hides the shared loading view, clears the adapter's cached thirdAd and starts an ACTION_SEND
 * intent with the phrase text, limited to one package. If no activity there can take the intent, a
 * toast asks the user to install the app. The other callbacks only log.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.phras.phrasesbeautiful.OnlinePhrase;

public class MessengerAdCallback extends FullScreenContentCallback {
    /**
     * Load callback that created this object; its outer listener holds the adapter and the row
     * index.
     */
    public final MessengerClickListener.MessengerAdLoadCallback parent;
    public MessengerAdCallback(MessengerClickListener.MessengerAdLoadCallback parent) {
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
        parent.outer.host.thirdAd = null;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,
                parent.outer.host.phrases.get(parent.outer.position).text);
        intent.setType("text/plain");
        // setPackage restricts the intent to that single app, so startActivity throws
        // ActivityNotFoundException when the app is missing, and that case is caught below.
        intent.setPackage("com.facebook.orca");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            parent.outer.host.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(parent.outer.host.context, "Please Install Facebook Messenger", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Log.e("TAG", "Ad failed to show fullscreen content.");
        OnlinePhrase.loadingView.setVisibility(View.GONE);
        parent.outer.host.thirdAd = null;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,
                parent.outer.host.phrases.get(parent.outer.position).text);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.orca");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            parent.outer.host.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(parent.outer.host.context, "Please Install Facebook Messenger", Toast.LENGTH_SHORT).show();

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
}

/*
 * Handles a tap on a row's WhatsApp icon: it shares that row's phrase text to WhatsApp and
 * sometimes shows an interstitial ad first. The static whatsappClickCount on OnlinePhrase, kept
 * apart from the Instagram counter, selects the path. A multiple of 9 takes the ad path, and any
 * other count sends the share intent immediately. With no cached adapter.whatsappAd, an
 * asynchronous load shows the ad on arrival and attaches WhatsAppAdCallback; a cached ad is shown
 * at once with an inline callback of the same behaviour. Dismissal, show failure and load failure
 * each lead to the same share.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import app.util.ShareHelper;

import com.phras.phrasesbeautiful.OnlinePhrase;

/**
 * Created anew on each bind, holding the adapter and the row position captured at that moment.
 */
public class WhatsAppClickListener implements View.OnClickListener {

    public final PhraseAdapter adapter;
    /**
     * Index into adapter.phrases, also read inside asynchronous ad callbacks, so it refers to the
     * list as it stands when they run.
     */
    public final int position;

    public WhatsAppClickListener(PhraseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Every ninth count an interstitial is shown before sharing.
        if (OnlinePhrase.whatsappClickCount % 9 == 0) {
            // Shown before any ad work; the dismissal and failure callbacks below hide it again.
            OnlinePhrase.loadingView.setVisibility(View.VISIBLE);
            // Null means no ad is cached: none was passed to the adapter, or a callback cleared
            // the one that was used.
            if (this.adapter.whatsappAd == null) {
                final InterstitialAdLoadCallback loadCallBack = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d("TAG", loadAdError.toString());
                        // A load error still falls through to the share, so a missing ad does not
                        // stop the user.
                        OnlinePhrase.loadingView.setVisibility(View.GONE);
                        WhatsAppClickListener.this.adapter.whatsappAd = null;
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        ShareHelper.putShareExtras(share, Intent.EXTRA_TEXT, WhatsAppClickListener.this.adapter.phrases.get(WhatsAppClickListener.this.position).text, "text/plain", "com.whatsapp");
                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            WhatsAppClickListener.this.adapter.context.startActivity(share);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(WhatsAppClickListener.this.adapter.context, "Please Install whatsapp", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Caches the ad on the adapter so a later ad-path tap can show it without
                        // loading.
                        WhatsAppClickListener.this.adapter.whatsappAd = interstitialAd;
                        if (WhatsAppClickListener.this.adapter.showOnLoad) {
                            WhatsAppClickListener.this.adapter.whatsappAd.show((OnlinePhrase) WhatsAppClickListener.this.adapter.context);
                        }
                        // Routes the ad's dismissal or show failure back to this listener's
                        // adapter and position.
                        WhatsAppClickListener.this.adapter.whatsappAd.setFullScreenContentCallback(new WhatsAppAdCallback(WhatsAppClickListener.this));
                        Log.i("TAG", "onAdLoaded");
                    }
                };
                // Set before the load starts, so onAdLoaded shows the ad as soon as it arrives.
                this.adapter.showOnLoad = true;
                // The load is asynchronous, so its callback runs after onClick has already
                // incremented the counter.
                InterstitialAd.load(this.adapter.context, "ca-app-pub-0000000000000000/2222222222", this.adapter.whatsappRequest, loadCallBack);
            } else {
                // Reuses the cached ad and attaches an inline callback that matches
                // WhatsAppAdCallback.
                this.adapter.whatsappAd.show((OnlinePhrase) this.adapter.context);
                this.adapter.whatsappAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "Ad dismissed fullscreen content.");
                        OnlinePhrase.loadingView.setVisibility(View.GONE);
                        // Clearing the cached ad makes the next ad-path tap load a new
                        // interstitial.
                        WhatsAppClickListener.this.adapter.whatsappAd = null;
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        ShareHelper.putShareExtras(share, Intent.EXTRA_TEXT, WhatsAppClickListener.this.adapter.phrases.get(WhatsAppClickListener.this.position).text, "text/plain", "com.whatsapp");
                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            WhatsAppClickListener.this.adapter.context.startActivity(share);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(WhatsAppClickListener.this.adapter.context, "Please Install whatsapp", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when ad fails to show.
                        Log.e("TAG", "Ad failed to show fullscreen content.");
                        OnlinePhrase.loadingView.setVisibility(View.GONE);
                        WhatsAppClickListener.this.adapter.whatsappAd = null;
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        ShareHelper.putShareExtras(share, Intent.EXTRA_TEXT, WhatsAppClickListener.this.adapter.phrases.get(WhatsAppClickListener.this.position).text, "text/plain", "com.whatsapp");
                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            WhatsAppClickListener.this.adapter.context.startActivity(share);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(WhatsAppClickListener.this.adapter.context, "Please Install whatsapp", Toast.LENGTH_SHORT).show();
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
                });
            }
        } else {
            // Direct share for counts that are not multiples of 9; neither an ad nor the loading
            // view is involved.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            ShareHelper.putShareExtras(share, Intent.EXTRA_TEXT, this.adapter.phrases.get(position).text, "text/plain", "com.whatsapp");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ActivityNotFoundException means no installed app accepts the intent, and the toast
            // reports this.
            try {
                this.adapter.context.startActivity(share);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this.adapter.context, "Please Install whatsapp", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs on every tap, even while the ad path waits on its callbacks, so the next tap
        // already sees the advanced count.
        OnlinePhrase.whatsappClickCount++;
    }
}

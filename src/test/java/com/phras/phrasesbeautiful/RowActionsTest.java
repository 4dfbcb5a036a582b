/*
 * Checks the copy and send icons of each row. The @Before method resets OnlinePhrase's static
 * click counters, which outlive a single test, lets ad loads succeed, and starts an activity with
 * two phrases. After the reverse, row 0 shows "second" and row 1 shows "first". When an ad is due,
 * a tap only starts it, and the copy or intent happens once the main looper is idled.
 */
package com.phras.phrasesbeautiful;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {
    /**
     * The send icons in the order the single-target tests use them. The first targets no package,
     * so the install-toast test starts at index 1.
     */
    private static final int[] SEND_ICONS = {R.id.imageView6, R.id.imageView2, R.id.imageViewi, R.id.imageView};

    private OnlinePhrase activity;

    @Before
    public void startWithTwoPhrases() {
        OnlinePhrase.copyClickCount = 0;
        OnlinePhrase.shareClickCount = 0;
        OnlinePhrase.messengerClickCount = 0;
        OnlinePhrase.instagramClickCount = 0;
        OnlinePhrase.whatsappClickCount = 0;
        // Resets InterstitialAd's static load error so a failure set by an earlier test does not
        // carry over.
        InterstitialAd.failLoadsWith(null);
        FirebaseDatabase.getInstance().getReference("messages").setValue(null);
        OnlinePhraseTest.write("first%%new", "second");
        activity = OnlinePhraseTest.start();
    }

    private void tap(int row, int icon) {
        OnlinePhraseTest.rowViews(activity).get(row).findViewById(icon).performClick();
    }

    private String copied() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // null while nothing has been copied, which is how a tap still waiting for its ad shows
        // up.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    private Intent sent() {
        // Robolectric removes the intent it returns, so each call gives the next started activity,
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first tap goes through the ad and then sends; a later tap sends at once. */
    private void assertSends(int icon, String targetPackage) {
        tap(0, icon);
        // Nothing is sent until the ad's callbacks have run on the looper.
        assertNull(sent());
        shadowOf(getMainLooper()).idle();
        Intent intent = sent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("second", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(targetPackage, intent.getPackage());

        tap(1, icon);
        assertEquals("first", sent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyCopiesAfterTheAdThenAtOnce() {
        tap(0, R.id.imageView1);
        assertNull(copied());
        shadowOf(getMainLooper()).idle();
        assertEquals("second", copied());
        assertEquals("تم النسخ الي الحافظة", ShadowToast.getTextOfLatestToast());

        tap(1, R.id.imageView1);
        assertEquals("first", copied());
    }

    @Test
    public void shareSendsToAnyApp() {
        assertSends(R.id.imageView6, null);
    }

    @Test
    public void messengerSendsToMessenger() {
        assertSends(R.id.imageView2, "com.facebook.orca");
    }

    @Test
    public void instagramSendsToInstagram() {
        assertSends(R.id.imageViewi, "com.instagram.android");
    }

    @Test
    public void whatsAppSendsToWhatsApp() {
        assertSends(R.id.imageView, "com.whatsapp");
    }

    @Test
    public void storedWhatsAppAdIsSpentByOneTap() {
        InterstitialAd[] loaded = new InterstitialAd[1];
        InterstitialAd.load(activity, "unit", null, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loaded[0] = ad;
            }
        });
        shadowOf(getMainLooper()).idle();
        // Puts a loaded ad in the adapter's whatsappAd field; one tap and an idle must use it up
        // and leave the field null.
        activity.adapter.whatsappAd = loaded[0];

        tap(0, R.id.imageView);
        shadowOf(getMainLooper()).idle();

        assertEquals("second", sent().getStringExtra(Intent.EXTRA_TEXT));
        assertNull(activity.adapter.whatsappAd);
    }

    @Test
    public void everyActionShowsTheAdBeforeItsFirstAndTenthUse() {
        int[] icons = {R.id.imageView1, R.id.imageView6, R.id.imageView2, R.id.imageViewi, R.id.imageView};
        for (int icon : icons) {
            for (int use = 1; use <= 10; use++) {
                tap(0, icon);
                // A visible loadingView right after the tap is how the test tells that an ad is on
                // its way.
                boolean ad = OnlinePhrase.loadingView.getVisibility() == View.VISIBLE;
                assertEquals("use " + use + " of " + activity.getResources().getResourceEntryName(icon),
                        use == 1 || use == 10, ad);
                // Idling lets the pending ad finish before the next tap.
                shadowOf(getMainLooper()).idle();
            }
        }
    }

    @Test
    public void failedAdLoadStillCopiesAndSends() {
        // Loads now fail, yet the copy and each send must still happen once the failure reaches
        // the main looper.
        InterstitialAd.failLoadsWith(new LoadAdError(3, "No fill"));
        tap(0, R.id.imageView1);
        shadowOf(getMainLooper()).idle();
        assertEquals("second", copied());
        for (int icon : SEND_ICONS) {
            tap(0, icon);
            shadowOf(getMainLooper()).idle();
            assertEquals("second", sent().getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void missingTargetAppGivesInstallToast() {
        // startActivity now throws when no activity resolves the intent, as when the target app is
        // not installed.
        shadowOf(activity.getApplication()).checkActivities(true);
        String[] toasts = {"Please Install Facebook Messenger", "Please Install instagram\"", "Please Install whatsapp"};
        for (int i = 0; i < toasts.length; i++) {
            tap(0, SEND_ICONS[i + 1]);
            shadowOf(getMainLooper()).idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            int shown = ShadowToast.shownToastCount();
            tap(1, SEND_ICONS[i + 1]);
            // The second tap needs no ad, so its toast must appear at once, without idling.
            assertEquals(shown + 1, ShadowToast.shownToastCount());
        }
    }
}

/*
 * Drives OnlinePhrase under Robolectric through the main looper. write pushes entries and idles so
 * listener callbacks run, start builds the activity and idles, and rowViews lays the list out so
 * rows exist. The @Before method empties the "messages" node so each test starts with no online
 * data. The tests cover row order and labels, the VISITORS copy, the cache fallback after
 * DATA_WAIT_MILLIS and the favourite toggle.
 */
package com.phras.phrasesbeautiful;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlinePhraseTest {
    @Before
    public void emptyOnlineDatabase() {
        FirebaseDatabase.getInstance().getReference("messages").setValue(null);
        // Idling runs the callbacks this setValue triggered before the test goes on.
        shadowOf(getMainLooper()).idle();
    }

    static void write(String... entries) {
        for (String entry : entries) {
            // push() gives each entry a new child key, and the expected lists assume the children
            // come back in push order.
            FirebaseDatabase.getInstance().getReference("messages").push().setValue(entry);
        }
        shadowOf(getMainLooper()).idle();
    }

    static OnlinePhrase start() {
        OnlinePhrase activity = Robolectric.buildActivity(OnlinePhrase.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Lays the list out and gives its row views. */
    static List<View> rowViews(OnlinePhrase activity) {
        RecyclerView list = activity.recyclerView;
        // The list is measured and laid out by hand at 480x1600 so the RecyclerView creates views
        // for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The rows the list shows, as text/label pairs. */
    private static List<String> rows(OnlinePhrase activity) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(activity)) {
            rows.add(((TextView) row.findViewById(R.id.textView7)).getText() + "/"
                    + ((TextView) row.findViewById(R.id.textView8)).getText());
        }
        return rows;
    }

    @Test
    public void startShowsOnlinePhrasesNewestFirst() {
        write("first%%new", "second", "third%% new ", "%%");

        OnlinePhrase activity = start();

        // Traced: "first%%new" gets the prefix plus "new", "third%% new " keeps the marker's
        // spaces, "second" has no marker, and "%%" splits into nothing so it shows raw. The
        // reverse puts the last pushed entry first.
        List<String> expected = Arrays.asList("%%/عبارات", "third/عبارات new ", "second/عبارات", "first/عباراتnew");
        assertEquals(expected, rows(activity));
        assertEquals(View.INVISIBLE, OnlinePhrase.loadingView.getVisibility());
        activity.visitorsDb.open();
        Cursor cursor = activity.visitorsDb.database.rawQuery("select MESSAGE,MESSAGE_DEP from VISITORS", null);
        List<String> cached = new ArrayList<>();
        while (cursor.moveToNext()) {
            cached.add(cursor.getString(0) + "/" + cursor.getString(1));
        }
        cursor.close();
        // VISITORS must hold the screen's rows in the screen's order.
        assertEquals(expected, cached);

        write("fourth");
        // A later snapshot rebuilds the whole list, so the newest push is at the top.
        assertEquals("fourth/عبارات", rows(activity).get(0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(OnlinePhrase.DATA_WAIT_MILLIS));
        // The timeout still fires but finds messages non-empty, so dataTooLate stays false.
        assertFalse(activity.dataTooLate);
    }

    @Test
    public void cachedPhrasesShowWhenNoneArriveInTime() {
        write("kept%%new");
        OnlinePhrase first = start();

        // An empty snapshot keeps the list.
        emptyOnlineDatabase();
        assertEquals(Arrays.asList("kept/عباراتnew"), rows(first));

        // The second activity sees an empty online node, so only the VISITORS rows the first
        // activity wrote can fill it.
        OnlinePhrase second = start();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(OnlinePhrase.DATA_WAIT_MILLIS));
        assertTrue(second.dataTooLate);
        assertEquals(Arrays.asList("kept/عباراتnew"), rows(second));

        // A snapshot after dataTooLate changes nothing.
        write("late");
        assertEquals(Arrays.asList("kept/عباراتnew"), rows(second));
    }

    private static int favouriteIcon(View row) {
        // Tells the icon states apart by the resource id the drawable was created from, read
        // through its Robolectric shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.imageView5)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteToggleWritesTheTableAndEveryRowBindsItsIcon() {
        // Two rows with the same phrase are both favourites or neither.
        write("same", "same");
        OnlinePhrase activity = start();
        List<View> rows = rowViews(activity);
        assertEquals(R.drawable.ic_favorite_border_black_24dp, favouriteIcon(rows.get(0)));

        // One click stores a single FAVORITE row, and both equal rows must then show the red icon.
        rows.get(0).findViewById(R.id.imageView5).performClick();
        activity.visitorsDb.open();
        assertEquals(1, DatabaseUtils.queryNumEntries(activity.visitorsDb.database, "FAVORITE"));
        for (View row : rowViews(activity)) {
            assertEquals(R.drawable.ic_favorite_red_24dp, favouriteIcon(row));
        }

        // Rows are fetched again after the click, and a second click must remove the stored row
        // and turn both icons back.
        rowViews(activity).get(0).findViewById(R.id.imageView5).performClick();
        activity.visitorsDb.open();
        assertEquals(0, DatabaseUtils.queryNumEntries(activity.visitorsDb.database, "FAVORITE"));
        for (View row : rowViews(activity)) {
            assertEquals(R.drawable.ic_favorite_border_black_24dp, favouriteIcon(row));
        }
    }
}

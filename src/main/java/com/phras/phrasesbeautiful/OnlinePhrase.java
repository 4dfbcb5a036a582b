/*
 * Registers a MessagesListener on the "messages" node and schedules showCachedPhrases on the main
 * looper after DATA_WAIT_MILLIS. Both paths fill the same messages list and attach the same
 * adapter. The timeout does nothing once messages has rows; otherwise it sets dataTooLate, after
 * which the listener leaves the list alone. loadingView and the counters are static, so every
 * instance shares them.
 */
package com.phras.phrasesbeautiful;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MessagesListener;
import app.adapter.Phrase;
import app.adapter.PhraseAdapter;
import app.db.FavoriteStore;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

/**
 * Lists the phrases of the online database. When none has arrived within DATA_WAIT_MILLIS, the
 * copy kept in VISITORS is shown instead.
 */
public class OnlinePhrase extends Activity {
    static final long DATA_WAIT_MILLIS = 10000;

    public static int copyClickCount = 0;
    public static int shareClickCount = 0;
    public static int messengerClickCount = 0;
    public static int instagramClickCount = 0;
    public static int whatsappClickCount = 0;
    public static View loadingView;

    public boolean dataTooLate;
    public ArrayList<Phrase> messages;
    public FavoriteStore visitorsDb;
    public RecyclerView recyclerView;
    public PhraseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_phrase);
        loadingView = findViewById(R.id.loadingView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        visitorsDb = new FavoriteStore(this);
        messages = new ArrayList<>();
        // Built over messages but not attached here; MessagesListener or showCachedPhrases
        // attaches it once rows exist.
        adapter = new PhraseAdapter(this, messages, null, new AdRequest.Builder().build(),
                new AdRequest.Builder().build(), new AdRequest.Builder().build(),
                new AdRequest.Builder().build(), new AdRequest.Builder().build(), null, null, null, null);
        FirebaseDatabase.getInstance().getReference("messages").addValueEventListener(new MessagesListener(this));
        // The posted check is never cancelled, so it also runs after online rows have arrived, and
        // then returns at the isEmpty check.
        new Handler(Looper.getMainLooper()).postDelayed(this::showCachedPhrases, DATA_WAIT_MILLIS);
    }

    private void showCachedPhrases() {
        // An empty online node brings no rows, because the listener ignores empty snapshots, so
        // messages stays empty here and the cache is shown.
        if (!messages.isEmpty()) {
            return;
        }
        dataTooLate = true;
        visitorsDb.open();
        Cursor cursor = visitorsDb.database.rawQuery("select MESSAGE,MESSAGE_DEP from VISITORS", null);
        while (cursor.moveToNext()) {
            messages.add(new Phrase(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        visitorsDb.database.close();
        recyclerView.setAdapter(adapter);
        loadingView.setVisibility(View.INVISIBLE);
    }
}

/*
 * Applies Firebase snapshots to OnlinePhrase by writing its public fields directly. messages is
 * the list handed to the adapter's constructor, so it is changed in place and notifyDataSetChanged
 * is called afterwards. The activity must create messages, visitorsDb, recyclerView and adapter
 * before it registers this listener, since the first snapshot can use all of them. dataTooLate is
 * set only by the activity's timeout, and only while messages is still empty, so once the cache is
 * shown the listener no longer changes the list.
 */
package app.adapter;

import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.phras.phrasesbeautiful.OnlinePhrase;

import java.util.Collections;

/**
 * Rebuilds activity.messages from the snapshot, copies them into the VISITORS table and hides the
 * loading view. A snapshot that arrives after activity.dataTooLate is set changes nothing.
 */
public class MessagesListener implements ValueEventListener {

    public final OnlinePhrase activity;

    public MessagesListener(OnlinePhrase onlinePhrase) {
        activity = onlinePhrase;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // A cancelled listener is only logged. The loading view stays visible and the list stays
        // unchanged until the activity's timeout shows the cached rows, which it does only if
        // messages is still empty.
        Log.d("MessagesLogTag","onCancelled errorrrr " + error.getMessage());
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {

        Log.d("MessagesLogTag","onDataChanged");
        // A late snapshot leaves the current list untouched, but the loading view is still hidden
        // at the end.
        if( !activity.dataTooLate){
            if (snapshot.hasChildren()){
                Log.d("MessagesLogTag","snapShot has children");
                // The list is cleared only when there are children, so an empty snapshot keeps the
                // previous list on screen.
                activity.messages.clear();
                for (DataSnapshot item : snapshot.getChildren()) {
                    String text = item.getValue(String.class);
                    String first;
                    String last;
                    String type = "";
                    // entries are stored as "text%%marker"
                    String[] parts = text.split("%%");
                    // This is false only when the text is made up entirely of "%%" separators,
                    // because split drops trailing empty strings. In that case the whole text is
                    // kept.
                    if(parts.length > 0){
                        first = parts[0];
                    }else {
                        // "%%" and "%%%%" both split into no pieces, so the row shows the raw
                        // string with the bare prefix as its label.
                        first = text;
                    }
                    // Only the first two pieces count: "a%%new%%x" gives text "a" and type "new",
                    // and "x" is dropped. "a%%old" gives the bare prefix.
                    if(parts.length > 1){
                        last = parts[1];
                        // "hi%%new" gives text "hi" and type "new", so the label becomes the fixed
                        // prefix followed by "new". Any other marker leaves the bare prefix. The
                        // type keeps the marker's own spacing.
                        if(last.trim().equals("new")){
                            type= parts[1];
                        }
                    }
                    activity.messages.add(new Phrase(first,"عبارات" + type));

                }
                // The list is reversed after it is built, so rows appear in reverse of the
                // snapshot's child order.
                Collections.reverse(activity.messages);
                try{
                    // A fresh handle is opened into the shared database field for each snapshot
                    // and closed after the inserts, so no handle is held between snapshots.
                    activity.visitorsDb.database = activity.visitorsDb.dbHelper.getWritableDatabase();
                    // All rows are deleted before inserting, so the table ends up holding exactly
                    // the current list.
                    activity.visitorsDb.database.delete("VISITORS", null, null);
                    // Inserting after the reverse fills VISITORS in display order, and the cached
                    // path reads it back without sorting.
                    for (Phrase item : activity.messages) {
                        SQLiteStatement statement = activity.visitorsDb.database
                                .compileStatement("insert into VISITORS(MESSAGE,MESSAGE_DEP) values(? ,?)");
                        statement.bindString(1, item.text);
                        statement.bindString(2, item.type);
                        statement.executeInsert();
                    }
                    activity.visitorsDb.database.close();

                }catch (SQLiteException ex){
                    // the local copy is only a cache, write failures are ignored
                }

                // onCreate never attaches the adapter, so the first non-empty snapshot is what
                // puts it on the list; later snapshots attach it again.
                activity.recyclerView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
            }else{
                Log.d("MessagesLogTag","snapShot hasn't children");
            }
        }else{
            Log.d("MessagesLogTag","snapShot too late");

        }

        // This runs on every path, including late and empty snapshots.
        OnlinePhrase.loadingView.setVisibility(View.INVISIBLE);
    }
}

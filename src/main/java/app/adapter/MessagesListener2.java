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
 * Rebuilds phrase.messages from the snapshot, copies them into the VISITORS table and hides the
 * loading view. A snapshot that arrives after phrase.dataTooLate is set changes nothing.
 */
public class MessagesListener2 implements ValueEventListener {

    public final OnlinePhrase phrase;

    public MessagesListener2(OnlinePhrase onlinePhrase) {
        phrase = onlinePhrase;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Log.d("MessagesLogTag","onCancelled errorrrr " + error.getMessage());
    }

    @Override
    public void onDataChange(DataSnapshot snapshot2) {

        Log.d("MessagesLogTag","onDataChanged");
        // A late snapshot leaves the current list untouched, but the loading view is still hidden
        // at the end.
        if( !phrase.dataTooLate){
            if (snapshot2.hasChildren()){
                Log.d("MessagesLogTag","snapShot has children");
                // The list is cleared only when there are children, so an empty snapshot keeps the
                // previous list on screen.
                phrase.messages.clear();
                for (DataSnapshot item : snapshot2.getChildren()) {
                    String text = item.getValue(String.class);
                    String first;
                    String last;
                    String type = "";
                    // entries are stored as "text%%marker"
                    String[] arr = text.split("%%");
                    // This is false only when the text is made up entirely of "%%" separators,
                    // because split drops trailing empty strings. In that case the whole text is
                    // kept.
                    if(arr.length > 0){
                        first = text.split("%%")[0];
                    }else {
                        first = text;
                    }
                    if(arr.length > 1){
                        last = text.split("%%")[1];
                        // "hi%%new" gives text "hi" and type "new", so the label becomes the fixed
                        // prefix followed by "new". Any other marker leaves the bare prefix. The
                        // type keeps the marker's own spacing.
                        if(last.trim().equals("new")){
                            type= text.split("%%")[1];
                        }
                    }
                    phrase.messages.add(new Phrase(first,"عبارات" + type));

                }
                // The list is reversed after it is built, so rows appear in reverse of the
                // snapshot's child order.
                Collections.reverse(phrase.messages);
                try{
                    phrase.visitorsDb.database = phrase.visitorsDb.dbHelper.getWritableDatabase();
                    // All rows are deleted before inserting, so the table ends up holding exactly
                    // the current list.
                    phrase.visitorsDb.database.delete("VISITORS", null, null);
                    for (Phrase item : phrase.messages) {
                        SQLiteStatement statement = phrase.visitorsDb.database
                                .compileStatement("insert into VISITORS(MESSAGE,MESSAGE_DEP) values(? ,?)");
                        statement.bindString(1, item.text);
                        statement.bindString(2, item.type);
                        statement.executeInsert();
                    }
                    phrase.visitorsDb.database.close();

                }catch (SQLiteException ex){
                    // the local copy is only a cache, write failures are ignored
                }

                phrase.recyclerView.setAdapter(phrase.adapter);
                phrase.adapter.notifyDataSetChanged();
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

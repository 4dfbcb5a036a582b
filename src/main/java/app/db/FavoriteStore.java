/*
 * Wraps one SQLiteOpenHelper for phrases.db and creates both tables on first open. It keeps the
 * current handle in the public database field, which open() and MessagesListener both overwrite.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: FAVORITE holds the phrases the user marked, VISITORS the local copy of the
 * online phrases. Callers open it and close database themselves.
 */
public class FavoriteStore {
    public final SQLiteOpenHelper dbHelper;
    public SQLiteDatabase database;

    public FavoriteStore(Context context) {
        dbHelper = new SQLiteOpenHelper(context, "phrases.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table FAVORITE(MESSAGE_TEXT text, MESSAGE_TYPE text)");
                db.execSQL("create table VISITORS(MESSAGE text, MESSAGE_DEP text)");
            }

            // At version 1 this is empty, so raising the version alone leaves the tables as they
            // are.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void deleteFavorite(String text, String type) {
        // database must be open. Every row matching both text and type is deleted, so duplicates
        // are removed together.
        database.delete("FAVORITE", "MESSAGE_TEXT = ? and MESSAGE_TYPE = ?", new String[]{text, type});
    }
}

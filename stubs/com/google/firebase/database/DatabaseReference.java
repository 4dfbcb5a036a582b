// Stand-in for the Firebase Realtime Database client (not served by any registry here).
package com.google.firebase.database;

/** A place in the database's tree, given by its path of keys. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Gets the data here now, and again after each change under or above it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    /** A child under a new key; keys sort in the order they were made. */
    public DatabaseReference push() {
        return new DatabaseReference(database, path + "/" + database.newKey());
    }

    /** Writes value here; null removes what is here. */
    public void setValue(Object value) {
        // Writes in memory at once, whereas Firebase's setValue returns a Task rather than
        // nothing.
        database.write(path, value);
    }
}

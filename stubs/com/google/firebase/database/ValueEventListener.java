// Stand-in for the Firebase Realtime Database client (not served by any registry here).
package com.google.firebase.database;

/** Gets a reference's data each time it changes. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

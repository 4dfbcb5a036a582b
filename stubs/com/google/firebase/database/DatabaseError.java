// Stand-in for the Firebase Realtime Database client (not served by any registry here).
package com.google.firebase.database;

/** Why a listener was cancelled. */
public class DatabaseError {
    /**
     * Holds only a message; Firebase's DatabaseError also carries an error code.
     */
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

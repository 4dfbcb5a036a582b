// Stand-in for the Firebase Realtime Database client (not served by any registry here): the data
// lives in this process as a tree of string leaves under keys, and listeners get copies of it on
// the main looper, as the real client delivers them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new TreeMap<>();
    private final List<DatabaseReference> listenedPaths = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private long lastKey;

    /**
     * Creates the instance on first call without the FirebaseApp setup that Firebase's getInstance
     * needs.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** A new key, later in key order than every key made before it. */
    synchronized String newKey() {
        lastKey = Math.max(System.currentTimeMillis(), lastKey + 1);
        return String.format("%019d", lastKey);
    }

    synchronized void listen(DatabaseReference reference, ValueEventListener listener) {
        listenedPaths.add(reference);
        listeners.add(listener);
        deliver(reference, listener);
    }

    /** Sets the value at path, or removes it when value is null, and tells the listeners above or below it. */
    synchronized void write(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) {
            // Parents left empty stay here as empty maps, whereas Firebase drops empty nodes, so a
            // listener on the parent gets an empty map rather than null.
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], value);
        }
        // Every overlapping write is redelivered, even one that leaves the value unchanged, and
        // listeners are never removed.
        for (int i = 0; i < listeners.size(); i++) {
            String listened = listenedPaths.get(i).path;
            if (path.equals(listened) || path.startsWith(listened + "/") || listened.startsWith(path + "/")) {
                deliver(listenedPaths.get(i), listeners.get(i));
            }
        }
    }

    private void deliver(DatabaseReference reference, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(copy(read(reference.path)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private Object read(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }
}

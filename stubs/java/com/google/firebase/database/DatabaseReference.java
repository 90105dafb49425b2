// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served here): a
// node of the JSON tree in firebase-tree.json, read once and handed to the listener later on the
// main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DatabaseReference {
    static final String TREE = "firebase-tree.json";
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node;
                try {
                    node = readTree();
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError("Cannot read " + TREE + ": " + e));
                    return;
                }
                for (String segment : path.split("/")) {
                    if (segment.isEmpty()) {
                        continue;
                    }
                    // A step into a JSON array gives null, an empty snapshot, while Firebase keys
                    // array items by index, so they stay reachable there.
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
    }

    private static JSONObject readTree() throws Exception {
        InputStream in = DatabaseReference.class.getClassLoader().getResourceAsStream(TREE);
        if (in == null) {
            throw new IllegalStateException(TREE + " is not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            in.close();
        }
    }
}

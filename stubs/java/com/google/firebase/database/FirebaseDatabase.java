// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served here; its
// server can't be had): a small replacement that answers reads from the JSON tree in
// stubs/resources/firebase-tree.json, found on the class path.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Takes the path after the URL's host; "https://host/TV/BPL/Power" reads the node TV/BPL/Power. */
    public DatabaseReference getReferenceFromUrl(String url) {
        // The host is dropped unchecked, while the library throws when the URL's host is not that
        // of its database.
        String path = url.substring(url.indexOf("://") + 3);
        int slash = path.indexOf('/');
        return new DatabaseReference(slash < 0 ? "" : path.substring(slash + 1));
    }
}

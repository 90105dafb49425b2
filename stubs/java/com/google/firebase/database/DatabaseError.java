// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served here):
// why a read failed.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        // Gives a plain RuntimeException, where the library gives a DatabaseException.
        return new RuntimeException(message);
    }
}

// Stand-in for Firebase Realtime Database (not served here): the in-memory tree has no access
// rules or network, so no listener is ever cancelled and nothing creates this error.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

// Stand-in for Firebase Realtime Database (not served here): thrown when a value can't be stored
// or can't be mapped to the requested class.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}

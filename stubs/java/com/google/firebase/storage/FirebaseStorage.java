// Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage, not served here).
// Objects are files under one local folder: by default "firebase-storage" in java.io.tmpdir, which
// on a device is the app's cache folder (set by the platform when the app starts) and under
// Robolectric the JVM's temp folder. Like the in-memory database stand-in, what is stored only
// needs to outlive the app process on this device; tests may point it elsewhere with
// setStorageDirectory. Download URLs are file: URIs of the stored copies.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    private static File storageDirectory;

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** Sets the folder that holds the stored objects (for tests). */
    public static synchronized void setStorageDirectory(File directory) {
        storageDirectory = directory;
    }

    static synchronized File getStorageDirectory() {
        if (storageDirectory == null) {
            storageDirectory = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
        }
        return storageDirectory;
    }
}

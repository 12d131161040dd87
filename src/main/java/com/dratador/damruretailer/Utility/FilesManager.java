package com.dratador.damruretailer.Utility;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own files: recorded voice notes, and the photos and audio downloaded in
 * chats. They live in the app-specific external storage (internal storage when that is absent),
 * which needs no permission, and are created when missing.
 */
public class FilesManager {

    private static final String RECORDS_FOLDER = "Records";
    private static final String IMAGES_FOLDER = "Images";
    private static final String DOCUMENTS_FOLDER = "Documents";

    /**
     * A new, not yet existing path for a voice note. The ".mp3" ending is what the order lists
     * test before they offer Play.
     */
    public static synchronized String getFileRecordPath(Context context) {
        File folder = getFolder(context, RECORDS_FOLDER);
        long millis = System.currentTimeMillis();
        File file = new File(folder, "voice_" + millis + ".mp3");
        // Two recordings started within the same millisecond get different names.
        while (file.exists()) {
            millis++;
            file = new File(folder, "voice_" + millis + ".mp3");
        }
        return file.getAbsolutePath();
    }

    public static File getImagesPath(Context context) {
        return getFolder(context, IMAGES_FOLDER);
    }

    public static File getDocumentsPath(Context context) {
        return getFolder(context, DOCUMENTS_FOLDER);
    }

    private static File getFolder(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File folder = new File(root, name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}

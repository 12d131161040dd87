// Stand-in for Firebase Cloud Storage (not served here): a path in the local object folder (see
// FirebaseStorage). Uploads copy the file at once; the tasks come back already complete, and their
// listeners run on the main looper as play-services tasks do.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder builder = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty() || part.equals(".") || part.equals("..")) continue;
            if (builder.length() > 0) builder.append('/');
            builder.append(part);
        }
        return new StorageReference(builder.toString());
    }

    /** Stores a copy of a local file (file: URI) at this path. */
    public UploadTask putFile(Uri uri) {
        try {
            if (path.isEmpty()) throw new IOException("Can't upload to the storage root");
            if (uri.getPath() == null) throw new FileNotFoundException("Not a file: " + uri);
            File target = file();
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Can't create " + parent);
            }
            InputStream in = new FileInputStream(uri.getPath());
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    /** The file: URI of the stored object; fails when nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (path.isEmpty() || !file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location " + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File file() {
        return new File(FirebaseStorage.getStorageDirectory(), path);
    }
}

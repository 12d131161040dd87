// Stand-in for Fast Android Networking's UploadProgressListener (not served here): bytes sent so far, reported on the main thread.
package com.androidnetworking.interfaces;

public interface UploadProgressListener {

    void onProgress(long bytesUploaded, long totalBytes);
}

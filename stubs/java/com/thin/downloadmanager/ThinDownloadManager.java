// Stand-in for Thin Download Manager's ThinDownloadManager (not served here): downloads http(s) or file: URIs to the destination path on a thread pool, reporting on the main thread.
package com.thin.downloadmanager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike the library's manager, this stub has no way to cancel, pause or query a download once it
 * is added, nor a release call to stop the pool.
 */
public class ThinDownloadManager {

    private static final int ERROR_FILE_ERROR = 1001;
    private static final int ERROR_HTTP = 1002;

    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger lastId = new AtomicInteger();

    public ThinDownloadManager(int threadPoolSize) {
        int threads = Math.max(1, threadPoolSize);
        executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
    }

    /**
     * Queues the download and returns its id, which the callbacks carry.
     */
    public int add(DownloadRequest request) {
        if (request.getDestinationURI() == null) {
            throw new IllegalArgumentException("No destination URI");
        }
        int id = lastId.incrementAndGet();
        executor.execute(new DownloadTask(request, id));
        return id;
    }

    /**
     * One queued download; higher priority first, then the order they were added in.
     */
    private class DownloadTask implements Runnable, Comparable<DownloadTask> {
        private final DownloadRequest request;
        private final int id;
        private int lastProgress = -1;

        DownloadTask(DownloadRequest request, int id) {
            this.request = request;
            this.id = id;
        }

        @Override
        public int compareTo(DownloadTask other) {
            int byPriority = other.request.getPriority().ordinal() - request.getPriority().ordinal();
            return byPriority != 0 ? byPriority : id - other.id;
        }

        @Override
        public void run() {
            File destination = new File(request.getDestinationURI().getPath());
            DefaultRetryPolicy retryPolicy = request.getRetryPolicy();
            while (true) {
                int[] httpCode = new int[1];
                try {
                    download(destination, retryPolicy.getCurrentTimeout(), httpCode);
                    postComplete();
                    return;
                } catch (IOException e) {
                    destination.delete();
                    // An HTTP error answer is final; a timeout or broken connection is retried.
                    if (httpCode[0] != 0 || !retryPolicy.retry()) {
                        postFailed(httpCode[0] != 0 ? ERROR_HTTP : ERROR_FILE_ERROR, e.getMessage());
                        return;
                    }
                }
            }
        }

        private void download(File destination, int timeoutMs, int[] httpCode) throws IOException {
            Uri uri = request.getUri();
            InputStream in;
            long totalBytes;
            HttpURLConnection connection = null;
            // file: sources are copied straight from disk here, whereas the library downloads only
            // over http and https.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                File source = new File(uri.getPath());
                in = new FileInputStream(source);
                totalBytes = source.length();
            } else {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                connection.setInstanceFollowRedirects(true);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    connection.disconnect();
                    httpCode[0] = code;
                    throw new IOException("HTTP " + code + " for " + uri);
                }
                in = connection.getInputStream();
                totalBytes = connection.getContentLength();
            }
            try {
                File parent = destination.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(destination);
                try {
                    byte[] buffer = new byte[8192];
                    long downloaded = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        downloaded += read;
                        postProgress(totalBytes, downloaded);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void postProgress(final long totalBytes, final long downloadedBytes) {
            final int progress = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
            // Reported once per whole percent.
            if (progress == lastProgress) {
                return;
            }
            lastProgress = progress;
            final DownloadStatusListener listener = request.getDownloadListener();
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(id, totalBytes, downloadedBytes, progress);
                    }
                });
            }
        }

        private void postComplete() {
            final DownloadStatusListener listener = request.getDownloadListener();
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadComplete(id);
                    }
                });
            }
        }

        private void postFailed(final int errorCode, final String errorMessage) {
            final DownloadStatusListener listener = request.getDownloadListener();
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFailed(id, errorCode, errorMessage);
                    }
                });
            }
        }
    }
}

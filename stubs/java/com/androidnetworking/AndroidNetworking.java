// Stand-in for Fast Android Networking's AndroidNetworking (not served here): entry point for multipart uploads, with the thread pool that runs them.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AndroidNetworking {

    private static final int THREAD_COUNT = 3;
    private static ThreadPoolExecutor executor;

    /**
     * Called once from the Application: starts the request threads. A request made before it
     * starts them itself.
     */
    public static void initialize(Context context) {
        getExecutor();
    }

    /**
     * Starts a multipart/form-data POST to the url.
     */
    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    /**
     * Queues a request; the queue orders requests by their priority (ANRequest is Comparable).
     */
    public static void enqueue(ANRequest request) {
        getExecutor().execute(request);
    }

    private static synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 60, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>());
        }
        return executor;
    }
}

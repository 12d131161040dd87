// Stand-in for Thin Download Manager's DefaultRetryPolicy (not served here): timeout, retry count and backoff of one download.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {

    private int currentTimeoutMs;
    private int retryCount;
    private final int maxRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /**
     * Counts one more attempt and lengthens the timeout; false when no attempt is left.
     */
    boolean retry() {
        retryCount++;
        currentTimeoutMs += Math.round(currentTimeoutMs * backoffMultiplier);
        return retryCount <= maxRetries;
    }
}

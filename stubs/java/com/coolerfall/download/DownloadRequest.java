// Stand-in for the download manager's request and its builder: URL, destination path, retries, progress interval, priority, callback.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

/**
 * Holds a download's settings in package-visible fields that the nested builder fills one setter
 * at a time, converting both intervals to milliseconds, and build() hands back that same object.
 */
public class DownloadRequest {
    String url;
    String destinationPath;
    int retryTime;
    long retryIntervalMillis;
    long progressIntervalMillis;
    Priority priority = Priority.NORMAL;
    int allowedNetworkTypes;
    DownloadCallback callback;
    int id;
    volatile boolean cancelled;

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        /** Attempts after the first one fails. */
        public Builder retryTime(int retryTime) {
            request.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            request.retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        /** Least time between two progress calls. */
        public Builder progressInterval(long interval, TimeUnit unit) {
            request.progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder priority(Priority priority) {
            request.priority = priority;
            return this;
        }

        /** Kept, not checked (the host has one network). */
        public Builder allowedNetworkTypes(int allowedNetworkTypes) {
            request.allowedNetworkTypes = allowedNetworkTypes;
            return this;
        }

        public Builder destinationFilePath(String destinationPath) {
            request.destinationPath = destinationPath;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            request.callback = callback;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}

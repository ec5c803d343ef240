// Stand-in for the download manager's callback: start, retry, progress, success and failure, called on the main thread.
package com.coolerfall.download;

public interface DownloadCallback {
    /** The response arrived; totalBytes is its length, or -1 when unknown. */
    void onStart(int downloadId, long totalBytes);

    /** The last attempt failed and another one follows. */
    void onRetry(int downloadId);

    /** Bytes written so far out of totalBytes. */
    void onProgress(int downloadId, long bytesWritten, long totalBytes);

    /** The file is complete at filePath. */
    void onSuccess(int downloadId, String filePath);

    /** statusCode is the HTTP status, or -1 when no response came. */
    void onFailure(int downloadId, int statusCode, String errMsg);
}

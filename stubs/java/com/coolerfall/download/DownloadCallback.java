// Stand-in for the download manager's callback (c.b.a.a_2): start, retry, progress, success and failure, called on the main thread.
package c.b.a;

public interface a_2 {
    /** Start: the response arrived; totalBytes is its length, or -1 when unknown. */
    void a(int downloadId, long totalBytes);

    /** Retry: the last attempt failed and another one follows. */
    void a(int downloadId);

    /** Progress: bytes written so far out of totalBytes. */
    void a(int downloadId, long downloadedBytes, long totalBytes);

    /** Success: the file is complete at filePath. */
    void a(int downloadId, String filePath);

    /** Failure: errorCode is the HTTP status, or -1 when no response came. */
    void a(int downloadId, int errorCode, String errorReason);
}

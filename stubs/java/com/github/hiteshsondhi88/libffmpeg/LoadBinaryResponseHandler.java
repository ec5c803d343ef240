// Stand-in for the FFmpeg wrapper's load handler: onStart(), b() success, c() failure, a() finish; all empty.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    /** Success. */
    public void b() {
    }

    /** Failure. */
    public void c() {
    }

    /** Finish, after success or failure. */
    public void a() {
    }
}

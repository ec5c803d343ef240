// Stand-in for the FFmpeg wrapper's execute handler: onStart(), c(line) progress, d(output) success, b(output) failure, a() finish; all empty.
package com.github.hiteshsondhi88.libffmpeg;

public class d_2 {
    public void onStart() {
    }

    /** Progress: one line of ffmpeg's output. */
    public void c(String line) {
    }

    /** Success (exit code 0): the whole output. */
    public void d(String output) {
    }

    /** Failure (other exit code, or ffmpeg could not start): the whole output. */
    public void b(String output) {
    }

    /** Finish, after success or failure. */
    public void a() {
    }
}

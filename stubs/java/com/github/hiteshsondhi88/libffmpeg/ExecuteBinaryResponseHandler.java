// Stand-in for the FFmpeg wrapper's execute handler: onStart(), onProgress(line), onSuccess(output), onFailure(output), onFinish(); all empty.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    /** One line of ffmpeg's output. */
    public void onProgress(String line) {
    }

    /** Exit code 0: the whole output. */
    public void onSuccess(String output) {
    }

    /** Other exit code, or ffmpeg could not start: the whole output. */
    public void onFailure(String output) {
    }

    /** After success or failure. */
    public void onFinish() {
    }
}

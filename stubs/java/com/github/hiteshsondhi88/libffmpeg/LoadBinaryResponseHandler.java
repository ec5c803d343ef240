// Stand-in for the FFmpeg wrapper's load handler: onStart(), onSuccess(), onFailure(), onFinish(); all empty.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    /** After success or failure. */
    public void onFinish() {
    }
}

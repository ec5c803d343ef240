// Stand-in for the FFmpeg wrapper's exception: thrown by FFmpeg.loadBinary when no ffmpeg is on PATH.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}

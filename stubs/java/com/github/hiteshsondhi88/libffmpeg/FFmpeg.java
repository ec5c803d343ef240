// Stand-in for the FFmpeg wrapper: runs the host's ffmpeg (found on PATH) with the command's arguments on a background thread, posting every callback on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean running;
    private Process process;
    private boolean killed;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Nothing to load: reports start, success and finish, or throws when no ffmpeg is on PATH. */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (findBinary() == null) {
            throw new FFmpegNotSupportedException("ffmpeg not found on PATH");
        }
        handler.onStart();
        handler.onSuccess();
        handler.onFinish();
    }

    /**
     * Runs ffmpeg with cmd as its arguments. Each output line goes to onProgress(line), then
     * onSuccess(output) or onFailure(output) by exit code, then onFinish(). A command killed by
     * killRunningProcesses() reports nothing more.
     */
    public synchronized void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        killed = false;
        Thread thread = new Thread(() -> run(cmd, handler), "ffmpeg");
        thread.setDaemon(true);
        thread.start();
    }

    /** Destroys the running ffmpeg, if any; true when one was running. */
    public synchronized boolean killRunningProcesses() {
        if (!running) {
            return false;
        }
        killed = true;
        if (process != null) {
            process.destroy();
        }
        return true;
    }

    private void run(String[] cmd, final ExecuteBinaryResponseHandler handler) {
        mainHandler.post(handler::onStart);
        StringBuilder output = new StringBuilder();
        int exitCode = -1;
        try {
            List<String> args = new ArrayList<>();
            String binary = findBinary();
            args.add(binary != null ? binary : "ffmpeg");
            args.addAll(Arrays.asList(cmd));
            ProcessBuilder builder = new ProcessBuilder(args).redirectErrorStream(true);
            Process started = null;
            synchronized (this) {
                if (!killed) {
                    started = builder.start();
                    process = started;
                }
            }
            if (started != null) {
                // No input: a question such as "Overwrite?" reads end of file and is answered no.
                started.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    final String progress = line;
                    output.append(line).append('\n');
                    mainHandler.post(() -> handler.onProgress(progress));
                }
                exitCode = started.waitFor();
            }
        } catch (Exception e) {
            output.append(e).append('\n');
        }
        final boolean wasKilled;
        synchronized (this) {
            wasKilled = killed;
            process = null;
            running = false;
        }
        if (wasKilled) {
            return;
        }
        final String result = output.toString();
        final boolean success = exitCode == 0;
        mainHandler.post(() -> {
            if (success) {
                handler.onSuccess(result);
            } else {
                handler.onFailure(result);
            }
            handler.onFinish();
        });
    }

    private static String findBinary() {
        String path = System.getenv("PATH");
        if (path == null) {
            path = "/usr/bin";
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}

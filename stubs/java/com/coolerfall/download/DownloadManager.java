// Stand-in for the download manager and its builder: downloads each request's URL to its destination path through OkHttp on its own threads, calling back on the main thread.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private final OkHttpDownloader downloader;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private volatile boolean released;

    public static class Builder {
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        /** Not needed by the stand-in. */
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(downloader != null ? downloader : OkHttpDownloader.create(new OkHttpClient()), threadPoolSize);
        }
    }

    private DownloadManager(OkHttpDownloader downloader, int threadPoolSize) {
        this.downloader = downloader;
        this.executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), r -> {
            Thread thread = new Thread(r, "download");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Queues the request and returns its id. */
    public int add(final DownloadRequest request) {
        request.id = nextId.getAndIncrement();
        requests.put(request.id, request);
        executor.execute(() -> download(request));
        return request.id;
    }

    /** Stops the download with this id; it reports nothing more and its partial file is deleted. */
    public void cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request != null) {
            request.cancelled = true;
        }
    }

    /** Cancels every download and stops the threads. */
    public void release() {
        released = true;
        for (DownloadRequest request : requests.values()) {
            request.cancelled = true;
        }
        requests.clear();
        executor.shutdownNow();
    }

    private void download(final DownloadRequest request) {
        final int id = request.id;
        int errorCode = -1;
        String errorReason = "";
        for (int attempt = 0; attempt <= request.retryTime; attempt++) {
            if (attempt > 0) {
                post(request, cb -> cb.onRetry(id));
                try {
                    Thread.sleep(request.retryIntervalMillis);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (request.cancelled) {
                return;
            }
            File file = new File(request.destinationPath);
            Call call = downloader.client.newCall(new Request.Builder().url(request.url).build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    errorCode = response.code();
                    errorReason = "HTTP " + response.code() + " " + response.message();
                    continue;
                }
                final long total = response.body().contentLength();
                post(request, cb -> cb.onStart(id, total));
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                long written = 0;
                long lastProgress = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (request.cancelled) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        written += n;
                        long now = System.currentTimeMillis();
                        if (now - lastProgress >= request.progressIntervalMillis || written == total) {
                            lastProgress = now;
                            final long done = written;
                            post(request, cb -> cb.onProgress(id, done, total));
                        }
                    }
                }
                if (request.cancelled) {
                    file.delete();
                    return;
                }
                requests.remove(id);
                post(request, cb -> cb.onSuccess(id, file.getAbsolutePath()));
                return;
            } catch (IOException e) {
                file.delete();
                errorCode = -1;
                errorReason = e.toString();
            }
        }
        requests.remove(id);
        final int code = errorCode;
        final String reason = errorReason;
        post(request, cb -> cb.onFailure(id, code, reason));
    }

    private interface Report {
        void to(DownloadCallback callback);
    }

    /** Runs the callback on the main thread, unless the request was cancelled or the manager released. */
    private void post(final DownloadRequest request, final Report report) {
        mainHandler.post(() -> {
            if (!request.cancelled && !released && request.callback != null) {
                report.to(request.callback);
            }
        });
    }
}

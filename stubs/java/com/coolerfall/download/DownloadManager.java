// Stand-in for the download manager (c.b.a.e_2) and its builder e_2.a_2: downloads each request's URL to its destination path through OkHttp on its own threads, calling back on the main thread.
package c.b.a;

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

public class e_2 {
    private final k downloader;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, f_2> requests = new ConcurrentHashMap<>();
    private volatile boolean released;

    public static class a_2 {
        private k downloader;
        private int threadPoolSize = 3;

        /** context: not needed by the stand-in. */
        public a_2 a(Context context) {
            return this;
        }

        /** downloader. */
        public a_2 a(k downloader) {
            this.downloader = downloader;
            return this;
        }

        /** threadPoolSize. */
        public a_2 a(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        /** build. */
        public e_2 a() {
            return new e_2(downloader != null ? downloader : k.a(new OkHttpClient()), threadPoolSize);
        }
    }

    private e_2(k downloader, int threadPoolSize) {
        this.downloader = downloader;
        this.executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), r -> {
            Thread thread = new Thread(r, "download");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** add: queues the request and returns its id. */
    public int a(final f_2 request) {
        request.id = nextId.getAndIncrement();
        requests.put(request.id, request);
        executor.execute(() -> download(request));
        return request.id;
    }

    /** cancel: stops the download with this id; it reports nothing more and its partial file is deleted. */
    public void a(int downloadId) {
        f_2 request = requests.remove(downloadId);
        if (request != null) {
            request.cancelled = true;
        }
    }

    /** release: cancels every download and stops the threads. */
    public void a() {
        released = true;
        for (f_2 request : requests.values()) {
            request.cancelled = true;
        }
        requests.clear();
        executor.shutdownNow();
    }

    private void download(final f_2 request) {
        final int id = request.id;
        int errorCode = -1;
        String errorReason = "";
        for (int attempt = 0; attempt <= request.retryTime; attempt++) {
            if (attempt > 0) {
                post(request, cb -> cb.a(id));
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
                post(request, cb -> cb.a(id, total));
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
                            post(request, cb -> cb.a(id, done, total));
                        }
                    }
                }
                if (request.cancelled) {
                    file.delete();
                    return;
                }
                requests.remove(id);
                post(request, cb -> cb.a(id, file.getAbsolutePath()));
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
        post(request, cb -> cb.a(id, code, reason));
    }

    private interface Report {
        void to(c.b.a.a_2 callback);
    }

    /** Runs the callback on the main thread, unless the request was cancelled or the manager released. */
    private void post(final f_2 request, final Report report) {
        mainHandler.post(() -> {
            if (!request.cancelled && !released && request.callback != null) {
                report.to(request.callback);
            }
        });
    }
}

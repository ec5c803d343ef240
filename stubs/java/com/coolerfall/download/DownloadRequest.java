// Stand-in for the download manager's request (c.b.a.f_2) and its builder f_2.b_2: URL, destination path, retries, progress interval, priority, callback.
package c.b.a;

import java.util.concurrent.TimeUnit;

public class f_2 {
    String url;
    String destinationPath;
    int retryTime;
    long retryIntervalMillis;
    long progressIntervalMillis;
    m priority = m.NORMAL;
    int allowedNetworkTypes;
    a_2 callback;
    int id;
    volatile boolean cancelled;

    public static class b_2 {
        private final f_2 request = new f_2();

        /** url. */
        public b_2 b(String url) {
            request.url = url;
            return this;
        }

        /** retryTime: attempts after the first one fails. */
        public b_2 b(int retryTime) {
            request.retryTime = retryTime;
            return this;
        }

        /** retryInterval. */
        public b_2 b(long interval, TimeUnit unit) {
            request.retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        /** progressInterval: least time between two progress calls. */
        public b_2 a(long interval, TimeUnit unit) {
            request.progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        /** priority. */
        public b_2 a(m priority) {
            request.priority = priority;
            return this;
        }

        /** allowedNetworkTypes: kept, not checked (the host has one network). */
        public b_2 a(int allowedNetworkTypes) {
            request.allowedNetworkTypes = allowedNetworkTypes;
            return this;
        }

        /** destinationFilePath. */
        public b_2 a(String destinationPath) {
            request.destinationPath = destinationPath;
            return this;
        }

        /** downloadCallback. */
        public b_2 a(a_2 callback) {
            request.callback = callback;
            return this;
        }

        /** build. */
        public f_2 a() {
            return request;
        }
    }
}

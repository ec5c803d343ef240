// Stand-in for the download manager's OkHttp downloader (c.b.a.k): holds the OkHttp client the downloads go through.
package c.b.a;

import okhttp3.OkHttpClient;

public class k {
    final OkHttpClient client;

    private k(OkHttpClient client) {
        this.client = client;
    }

    /** create. */
    public static k a(OkHttpClient client) {
        return new k(client);
    }
}

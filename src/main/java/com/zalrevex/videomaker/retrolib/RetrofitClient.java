/*
 * Keeps one lazily built Retrofit instance for the whole process. Its OkHttp client bypasses any
 * system proxy and adds a header carrying the package name to each request, and Gson converts the
 * bodies.
 */
package com.zalrevex.videomaker.retrolib;

import com.zalrevex.videomaker.utils.Constants;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.net.Proxy;

public class RetrofitClient {
    private static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {
        // The base URL is read on every call but used only when the instance is first built. A
        // later change to Constants.baseUrl does not reach the cached instance.
        String baseUrl = Constants.baseUrl;
        if (retrofit == null) {
            // No timeouts are set here, so OkHttp's defaults apply, unlike the 30 seconds in
            // RetrofitFactory.
            OkHttpClient.Builder addInterceptor = new OkHttpClient.Builder()
                    .proxy(Proxy.NO_PROXY)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request.Builder requestBuilder = chain.request().newBuilder();
                            // header replaces any value the request already holds under this name,
                            // so each request sends exactly one.
                            requestBuilder.header("X-Requested-With", Constants.packageName);
                            return chain.proceed(requestBuilder.build());
                        }
                    });
            OkHttpClient client = addInterceptor.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(client);
            retrofit = builder.build();
        }
        return retrofit;
    }
}

/*
 * Builds a fresh OkHttp client and Retrofit instance on every call and returns an implementation
 * of the given service interface, bound to the given base URL. As in RetrofitClient, requests
 * bypass any system proxy and carry the package name header. Nothing is cached, so callers that
 * want reuse must keep the returned service themselves.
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
import java.util.concurrent.TimeUnit;

public class RetrofitFactory {

    public static <S> S createService(Class<S> cls, String baseUrl) {
        OkHttpClient.Builder addInterceptor = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        requestBuilder.header("X-Requested-With", Constants.packageName);
                        return chain.proceed(requestBuilder.build());
                    }
                });

        // The connect, read and write steps each fail after 30 seconds.
        addInterceptor.connectTimeout(30L, TimeUnit.SECONDS);
        addInterceptor.readTimeout(30L, TimeUnit.SECONDS);
        addInterceptor.writeTimeout(30L, TimeUnit.SECONDS);
        OkHttpClient client = addInterceptor.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in a slash by throwing
        // IllegalArgumentException.
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);
        // create needs cls to be an interface such as APIService.
        return builder.build().create(cls);
    }
}

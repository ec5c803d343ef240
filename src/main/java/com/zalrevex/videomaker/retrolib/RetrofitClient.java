package com.zalrevex.videomaker.retrolib;

import com.zalrevex.videomaker.utils.Constants;

import e.a0;
import e.c0;
import e.u;
import e.x;

import i.m;

import java.net.Proxy;

/**
 * Holds one lazily built instance for the whole process.
 */
public class RetrofitClient {
    private static m retrofit = null;

    /**
     * Constants.baseUrl is read only on the first call, so a later change to it has no effect
     * here.
     */
    public static m getRetrofit() {
        String baseUrl = Constants.baseUrl;
        if (retrofit == null) {
            x.b_2 addInterceptor = new x.b_2()
                    .a(Proxy.NO_PROXY)
                    .a(new u() {
                        @Override
                        public c0 a(u.a_2 chain) {
                            a0.a_2 requestBuilder = chain.d().f();
                            // Each request through this chain carries the package name under
                            // X-Requested-With.
                            requestBuilder.a("X-Requested-With", Constants.packageName);
                            return chain.a(requestBuilder.a());
                        }
                    });
            x client = addInterceptor.a();
            m.b_2 builder = new m.b_2();
            builder.a(baseUrl);
            builder.a(i.p.a.a_2.a());
            builder.a(client);
            retrofit = builder.a();
        }
        return retrofit;
    }
}

package com.zalrevex.videomaker.retrolib;

import com.zalrevex.videomaker.utils.Constants;

import e.a0;
import e.c0;
import e.u;
import e.x;

import i.m;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

/**
 * Unlike RetrofitClient, every call builds a new client, so services made here share nothing.
 */
public class RetrofitFactory {

    public static <S> S createService(Class<S> cls, String baseUrl) {
        x.b_2 addInterceptor = new x.b_2()
                .a(Proxy.NO_PROXY)
                .a(new u() {
                    @Override
                    public c0 a(u.a_2 chain) {
                        a0.a_2 requestBuilder = chain.d().f();
                        requestBuilder.a("X-Requested-With", Constants.packageName);
                        return chain.a(requestBuilder.a());
                    }
                });

        // Three 30-second limits are set; RetrofitClient sets none.
        addInterceptor.a(30L, TimeUnit.SECONDS);
        addInterceptor.b(30L, TimeUnit.SECONDS);
        addInterceptor.c(30L, TimeUnit.SECONDS);
        x client = addInterceptor.a();
        m.b_2 builder = new m.b_2();
        builder.a(baseUrl);
        builder.a(i.p.a.a_2.a());
        builder.a(client);
        return builder.a().a(cls);
    }
}

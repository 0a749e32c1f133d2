package app.devicelog;

import app.prefs.DevicePrefs;

import java.util.Collections;
import java.util.LinkedHashMap;

import ua.c0_2;
import ua.g0_2;
import ua.h0_2;
import ua.v_2;
import ua.w_2;
import ua.x_2;

import z9.l_2;

/**
 * One shared instance. It reads the token from DevicePrefs on each request, so a token saved after
 * the client was built is still sent.
 */
public final class StoredTokenInterceptor implements x_2 {
    public static final StoredTokenInterceptor instance = new StoredTokenInterceptor();

    @Override
    public h0_2 intercept(x_2.a_2 chain) {
        DeviceLogManager logManager = DeviceLogManager.instance;
        c0_2 request = chain.g();

        w_2 url = request.b;
        String method = request.c;
        g0_2 body = request.e;
        // The new request gets its own copy of request.f. An empty map becomes l_2.p.
        LinkedHashMap map = request.f.isEmpty() ? new LinkedHashMap() : new LinkedHashMap(request.f);

        v_2.a_2 headersBuilder = request.d.g();
        String accessToken = DevicePrefs.getAccessToken();
        headersBuilder.a("x-access-token", accessToken);
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        v_2 headers = headersBuilder.c();

        byte[] bytes = va.c_2.a;
        return chain.a(new c0_2(url, method, headers, body, map.isEmpty() ? l_2.p : Collections.unmodifiableMap(new LinkedHashMap(map))));
    }
}

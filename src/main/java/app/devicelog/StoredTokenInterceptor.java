package app.devicelog;

import app.prefs.DevicePrefs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared instance. It reads the token from DevicePrefs on each request, so a token saved after
 * the client was built is still sent.
 */
public final class StoredTokenInterceptor implements Interceptor {
    public static final StoredTokenInterceptor instance = new StoredTokenInterceptor();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String accessToken = DevicePrefs.getAccessToken();
        // The new request keeps url, method, body and tags, with the token header added.
        return chain.proceed(request.newBuilder().addHeader("x-access-token", accessToken).build());
    }
}

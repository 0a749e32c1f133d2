/*
 * Rebuilds each outgoing request from its URL, method, body, headers and tag, then passes the copy
 * down the chain in place of the original. The tag travels through a map keyed by class. It is
 * copied into a mutable map, frozen into an unmodifiable copy when present, and replayed onto the
 * new builder entry by entry.
 */
package security;

import com.solrolio.bringnt.Activity.MapUtils2;
import com.solrolio.bringnt.Activity.MapUtils3;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okhttp3.internal.Util;

public class RequestCopyInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        new LinkedHashMap<>();
        HttpUrl   url =  request.url();
        String method =  request.method();
        RequestBody body =  request.body();
        LinkedHashMap<Class<?>, Object> tags;
        // OkHttp 3 shows only the untyped tag, kept under Object.class.
        Map<Class<?>, Object> requestTagMap = request.tag() == null ? Collections.emptyMap() : Collections.singletonMap(Object.class, request.tag());
        // Empty tags skip the copy and later fall back to the shared empty map.
        if (requestTagMap.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            Map requestTags = requestTagMap;
            tags = MapUtils2.copyMapChecked(requestTags, "$this$toMutableMap", requestTags);
        }
        Headers.Builder headersBuilder = request.headers().newBuilder();
        // Rebuilding needs a URL, so a null one ends the interception with IllegalStateException
        // before the chain proceeds.
        if(url == null){
            throw(new IllegalStateException("url == null"));
        }
        Headers newHeaders = headersBuilder.build();
        byte[] headersSerialized = Util.EMPTY_BYTE_ARRAY;
        Map returnObj;

        if (!tags.isEmpty()) {
            returnObj = MapUtils3.unmodifiableCopy(tags, "Collections.unmodifiableMap(LinkedHashMap(this))");    }
        else {
            returnObj = Collections.emptyMap();
        }
        // The method and body come from a request that was already built, so the builder's method
        // and body checks pass again.
        Request.Builder copy = new Request.Builder().url(url).method(method, body).headers(newHeaders);
        // With no tag the map is empty and no tag call is made; otherwise its single Object.class
        // entry restores the original tag.
        for (Object tag : returnObj.entrySet()) {
            copy.tag((Class<Object>) ((Map.Entry) tag).getKey(), ((Map.Entry) tag).getValue());
        }
        Request finalReq = copy.build();
        return chain.proceed(finalReq);
    }
}

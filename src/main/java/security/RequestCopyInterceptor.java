package security;

import com.solrolio.bringnt.Activity.MapUtils2;
import com.solrolio.bringnt.Activity.MapUtils3;

import java.util.LinkedHashMap;
import java.util.Map;

import ua.Headers;
import ua.HttpUrl;
import ua.Interceptor;
import ua.Request;
import ua.RequestBody;
import ua.Response;

import va.Util;

import z9.EmptyMap;

/**
 * Rebuilds the request from its own url, method, headers, body and tags, then passes the copy down
 * the chain.
 */
public class RequestCopyInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();
        new LinkedHashMap<>();
        HttpUrl   url =  request.url;
        String method =  request.method;
        RequestBody body =  request.body;
        LinkedHashMap<Class<?>, Object> tags;
        // Empty tags skip the copy and later fall back to the shared EmptyMap.
        if (request.tags.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            Map requestTags = request.tags;
            tags = MapUtils2.copyMapChecked(requestTags, "$this$toMutableMap", requestTags);
        }
        Headers.Builder headersBuilder = request.headers.newBuilder();
        // Fails before building headers if the request has no url.
        if(url == null){
            throw(new IllegalStateException("url == null"));
        }
        Headers newHeaders = headersBuilder.build();
        byte[] headersSerialized = Util.EMPTY_BYTE_ARRAY;
        Map returnObj;

        // Only a non-empty tag map is wrapped as unmodifiable; an empty one is never passed on.
        if (!tags.isEmpty()) {
            returnObj = MapUtils3.unmodifiableCopy(tags, "Collections.unmodifiableMap(LinkedHashMap(this))");    }
        else {
            returnObj = EmptyMap.INSTANCE;
        }
        Request finalReq = new Request(url , method , newHeaders , body, returnObj);
        return chain.proceed(finalReq);
    }
}

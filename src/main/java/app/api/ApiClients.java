/*
 * Builds the Retrofit clients for the main API, the Kakao local API and the Tmap API. Each client
 * is created lazily on its first request and then shared. The base URL always goes through url()
 * first, so setting the "bringnt.api.base" property before a client's first use points it at
 * another host. Changing the property later does not move a client that already exists. Every
 * client posts its replies through a main-looper Handler.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the app's servers: the main API, the address search (Kakao local API) and the route API
 * (Tmap). The system property "bringnt.api.base" (e.g. http://127.0.0.1:8080) replaces the scheme and host of
 * every base URL, keeping its path.
 */
public class ApiClients {
    public static final String MAIN_URL = "https://devapi.service.example/api/v1/";
    public static final String KAKAO_URL = "https://dapi.kakao.com/";
    public static final String TMAP_URL = "https://apis.openapi.sk.com/";

    /**
     * Each field stays null until its getter builds it once; the getters are synchronized so only
     * one instance is ever stored.
     */
    private static Retrofit client_long, kakaoClient, tmapClient_long;

    /** The given server URL, or the same path on the host named by "bringnt.api.base". */
    public static String url(String url) {
        String base = System.getProperty("bringnt.api.base");
        if (base == null || base.isEmpty()) return url;
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return base.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    private static Retrofit build(String url, long timeoutSeconds) {
        // One timeout covers connecting, reading and writing. The main and Tmap clients use 60
        // seconds and the Kakao client uses 15.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder().baseUrl(url(url)).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Replies run on the main thread, as on Android's Retrofit platform (a JVM run would use OkHttp's threads).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }

    public static synchronized Retrofit getClient_long() {
        if (client_long == null) client_long = build(MAIN_URL, 60);
        return client_long;
    }

    public static synchronized Retrofit getKakaoCLient() {
        if (kakaoClient == null) kakaoClient = build(KAKAO_URL, 15);
        return kakaoClient;
    }

    /** Keyword search runs on the same Kakao local API host. */
    public static Retrofit getKakaoSearchCLient() {
        return getKakaoCLient();
    }

    public static synchronized Retrofit getTmapClient_long() {
        if (tmapClient_long == null) tmapClient_long = build(TMAP_URL, 60);
        return tmapClient_long;
    }
}

// Stands in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore client, not served): documents
// are read over HTTP from the project's stub server (system property "bringnt.api.base"), path /firestore/...
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    static final ExecutorService IO = Executors.newCachedThreadPool(FirebaseFirestore::daemon);

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "firestore-stand-in");
        t.setDaemon(true);
        return t;
    }

    /**
     * Unlike Firestore, there is no local cache, so every read goes to the network and fails with
     * UNAVAILABLE while offline.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    static String baseUrl() {
        return System.getProperty("bringnt.api.base", "https://firestore.googleapis.com").replaceAll("/+$", "") + "/firestore/";
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Runs the work off the main thread and hands its result (or failure) to the task. */
    static <T> Task<T> run(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        IO.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (FirebaseFirestoreException e) {
                source.setException(e);
            } catch (Exception e) {
                source.setException(new FirebaseFirestoreException(e.getMessage(), FirebaseFirestoreException.Code.UNAVAILABLE, e));
            }
        });
        return source.getTask();
    }

    /** One HTTP call to the stub server; null for 404 (no such document). */
    static JSONObject call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        String idToken = FirebaseAuth.getInstance().idToken;
        if (idToken != null) c.setRequestProperty("Authorization", "Bearer " + idToken);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        int code = c.getResponseCode();
        if (code == 404) return null;
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
        }
        if (code >= 400) {
            FirebaseFirestoreException.Code status = code == 401 || code == 403
                    ? FirebaseFirestoreException.Code.PERMISSION_DENIED : FirebaseFirestoreException.Code.UNKNOWN;
            throw new FirebaseFirestoreException("HTTP " + code + " " + buf.toString("UTF-8"), status);
        }
        return new JSONObject(buf.toString("UTF-8"));
    }

    /** JSON to the types Firestore hands out: HashMap, ArrayList, Long, Double, String, Boolean, Timestamp, null. */
    static Object fromJson(Object v) {
        if (v == null || v == JSONObject.NULL) return null;
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.length() == 2 && o.has("_seconds") && o.has("_nanoseconds")) {
                return new Timestamp(o.optLong("_seconds"), o.optInt("_nanoseconds"));
            }
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, fromJson(o.opt(k)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(fromJson(a.opt(i)));
            return list;
        }
        if (v instanceof Integer) return ((Integer) v).longValue();
        return v;
    }

    static Object toJson(Object v) {
        if (v instanceof Timestamp) {
            try {
                return new JSONObject().put("_seconds", ((Timestamp) v).getSeconds())
                        .put("_nanoseconds", ((Timestamp) v).getNanoseconds());
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        return v == null ? JSONObject.NULL : JSONObject.wrap(v);
    }
}

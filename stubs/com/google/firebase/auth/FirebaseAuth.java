// Stands in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication, not served): a custom token is
// checked by the project's stub server (system property "bringnt.api.base", POST /auth/signInWithCustomToken),
// which answers {uid, idToken}; the id token then goes with the Firestore stand-in's requests.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    public volatile String idToken;
    private volatile FirebaseUser currentUser;

    /**
     * Firebase throws IllegalStateException when no default FirebaseApp is set up, but this stub
     * always makes its own instance.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /**
     * Firebase exchanges the token with its own service, but this stub posts it to the property's
     * base URL and keeps the answer's idToken in a public field.
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        Thread worker = new Thread(() -> {
            try {
                String base = System.getProperty("bringnt.api.base", "https://identitytoolkit.googleapis.com");
                HttpURLConnection c = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/auth/signInWithCustomToken").openConnection();
                c.setRequestMethod("POST");
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(new JSONObject().put("token", token == null ? JSONObject.NULL : token).toString().getBytes("UTF-8"));
                }
                int code = c.getResponseCode();
                InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                    in.close();
                }
                if (code >= 400) throw new FirebaseException("The custom token was refused (HTTP " + code + ")");
                JSONObject json = new JSONObject(buf.toString("UTF-8"));
                currentUser = new FirebaseUser(json.getString("uid"));
                idToken = json.optString("idToken", null);
                source.setResult(new AuthResult(currentUser));
            } catch (FirebaseException e) {
                source.setException(e);
            } catch (Exception e) {
                source.setException(new FirebaseException(String.valueOf(e.getMessage()), e));
            }
        });
        worker.setDaemon(true);
        worker.start();
        return source.getTask();
    }
}

package r8;

import org.json.JSONObject;

/** Stands in for Crashlytics' settings JSON reader (obf r8.b_2, not served). */
public class b_2 {
    public b_2(int kind) {
    }

    public e7.d_2 d(b_2 source, JSONObject json) {
        return new e7.d_2(json);
    }
}

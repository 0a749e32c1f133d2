package e7;

import org.json.JSONObject;

/** Stands in for Crashlytics' settings (obf e7.d_2, not served): the settings JSON. */
public class d_2 {
    public final JSONObject json;

    public d_2(JSONObject json) {
        this.json = json;
    }
}

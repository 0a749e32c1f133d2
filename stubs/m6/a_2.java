package m6;

import android.os.Bundle;

/** Stands in for Firebase's AnalyticsConnector (obf m6.a_2, not served): logs an event. */
public interface a_2 {
    void c(String origin, String name, Bundle params);
}

package u6;

import android.os.Bundle;

/** Stands in for a Crashlytics analytics event logger interface (obf u6.b_2, not served). */
public interface b_2 {
    void c(String name, Bundle data);
}

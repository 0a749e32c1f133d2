package v6;

import android.os.Bundle;

/** Stands in for a Crashlytics analytics event receiver interface (obf v6.b_2, not served). */
public interface b_2 {
    void f(String name, Bundle params);
}

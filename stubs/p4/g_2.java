package p4;

import com.google.android.gms.location.LocationSettingsRequest;

/** Stands in for Play services location's service interface (obf p4.g_2, internal). */
public interface g_2 {
    void h0(LocationSettingsRequest request, p_2 callback, String packageName);
}

package com.naver.maps.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.naver.maps.geometry.LatLng;

/** Stands in for the Naver map SDK's CameraPosition (not served): where the camera looks, how near, tilted and turned. */
public class CameraPosition implements Parcelable {
    public final LatLng target;
    public final double zoom, tilt, bearing;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(target.latitude);
        out.writeDouble(target.longitude);
        out.writeDouble(zoom);
        out.writeDouble(tilt);
        out.writeDouble(bearing);
    }
}

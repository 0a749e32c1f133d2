package com.naver.maps.geometry;

import android.os.Parcel;
import android.os.Parcelable;

/** Stands in for the Naver map SDK's LatLngBounds (not served): a box given by its four edges in degrees. */
public class LatLngBounds implements Parcelable {
    public final double north, east, south, west;

    public LatLngBounds(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    public LatLng getCenter() {
        return new LatLng((north + south) / 2, (east + west) / 2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(north);
        out.writeDouble(east);
        out.writeDouble(south);
        out.writeDouble(west);
    }
}

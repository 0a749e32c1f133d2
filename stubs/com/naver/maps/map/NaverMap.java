package com.naver.maps.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.LocationOverlay;
import com.naver.maps.map.overlay.Overlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Stands in for the Naver map SDK's NaverMap (not served; a renderer): keeps the camera, the overlays and
 * the camera listeners. Camera moves take effect at once; idle listeners hear of them on the main loop, of a
 * gesture's moves once it ends.
 */
public class NaverMap {
    /** Seoul City Hall, the SDK's default camera. */
    public static final CameraPosition r = new CameraPosition(new LatLng(37.5666102, 126.9783881), 14, 0, 0);
    /** default background resource: none */
    public static final int s = 0;

    public enum c_2 {
        Basic, Navi, Satellite, Hybrid, Terrain, None
    }

    public interface OnCameraChangeListener {
        void onCameraChange(int reason, boolean animated);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public static class Style {
        public String c;
    }

    public static class Indoor {
        public boolean d;
    }

    public static class LocationTracker {
        public Serializable c;
    }

    public final Context a;
    public final NativeMapView b;
    public final UiSettings c;
    public final d0_2 e;
    public final Style f = new Style();
    public final Indoor g = new Indoor();
    public final LocationTracker h = new LocationTracker();
    /** layer groups, night mode, background resource and colour */
    public final HashSet<String> k;
    public boolean l;
    public int m, n;
    /** network listener */
    public Runnable q;
    public final List<Overlay> overlays = new ArrayList<>();
    private final c_2 mapType;
    private CameraPosition camera;
    private LocationOverlay locationOverlay;
    private final List<OnCameraChangeListener> changeListeners = new ArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();

    public NaverMap(Context context, j_2 opts, MapControlsView controls, NativeMapView nativeMapView) {
        a = context;
        b = nativeMapView;
        c = new UiSettings(controls);
        e = new d0_2(this, opts);
        camera = opts.r != null ? opts.r : r;
        mapType = opts.x;
        k = new HashSet<>(opts.y);
        l = opts.z;
        m = opts.I;
        n = opts.H;
    }

    public UiSettings getUiSettings() {
        return c;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** the map type */
    public Serializable k() {
        return mapType;
    }

    public LocationOverlay getLocationOverlay() {
        if (locationOverlay == null) {
            locationOverlay = new LocationOverlay();
            locationOverlay.setMap(this);
        }
        return locationOverlay;
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        changeListeners.add(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.remove(listener);
    }

    /** Stops camera moves in progress; moves here end at once, so none is ever in progress. */
    public void d(int reason) {
    }

    /** Called by CarWashActivity once the map is ready: ends camera moves in progress, as d does. */
    public void j() {
        d(0);
    }

    public void moveCamera(CameraUpdate u) {
        CameraPosition o = camera;
        LatLng target = u.target != null ? u.target : o.target;
        double zoom = o.zoom, tilt = o.tilt, bearing = o.bearing;
        CameraUpdateParams p = u.params;
        if (p != null) {
            zoom = !Double.isNaN(p.c) ? p.c : Double.isNaN(p.d) ? zoom : zoom + p.d;
            tilt = !Double.isNaN(p.e) ? p.e : Double.isNaN(p.f) ? tilt : tilt + p.f;
            bearing = Double.isNaN(p.g) ? bearing : p.g;
        }
        zoom = Math.max(b.G(), Math.min(b.H(), zoom));
        PointF by = u.scrollBy;
        if (by != null) {
            // The map moves on screen by the offset, so the camera goes the other way. Degrees per pixel on
            // 256-pixel tiles at this zoom; north-south shrinks with the latitude.
            double deg = 360.0 / (256 * Math.pow(2, zoom));
            target = new LatLng(target.latitude + by.y * deg * Math.cos(Math.toRadians(target.latitude)),
                    target.longitude - by.x * deg);
        }
        camera = new CameraPosition(target, zoom, tilt, bearing);
        // The listeners hear of the move after it has already landed, and the animated flag only
        // tells that an animation was asked for, since none is run.
        for (OnCameraChangeListener l : new ArrayList<>(changeListeners)) {
            l.onCameraChange(u.e, u.c != CameraAnimation.None);
        }
        // The finish callback runs at once, before the idle listeners are posted, and the cancel
        // callback g is never run here.
        if (u.f != null) {
            u.f.run();
        }
        // A gesture's moves (reason -1) are told to the idle listeners once the gesture ends (d0_2.e).
        if (u.e == -1) {
            e.moved = true;
        } else {
            idle();
        }
    }

    void idle() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnCameraIdleListener l : new ArrayList<>(idleListeners)) {
                l.onCameraIdle();
            }
        });
    }
}

/*
 * Hosts the map surface and turns Android view lifecycle, touch, key, trackball and mouse-wheel
 * input into camera changes on the map. The constructor reads layout attributes into an options
 * object, picks a Vulkan, TextureView or GL renderer, and builds the delegate p that owns the
 * renderer, native view and map; the lifecycle methods read their state from p, while the input
 * methods work through the handlers q, s and r and do nothing extra while those are null. A touch
 * event passes in a fixed order through the tilt recognizer, the pinch/rotate/scroll recognizer
 * and the tap/fling detector held by q, and each stage may move the camera or change the shared
 * gesture state q.h. onCreate reads the same bundle keys that onSaveInstanceState writes, and e()
 * releases what the delegate holds.
 */
package com.naver.maps.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.solrolio.bringnt.R;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.internal.FileSource;
import com.naver.maps.map.renderer.MapRenderer;
import com.naver.maps.map.renderer.vulkan.VulkanMapRenderer;

import java.util.Collections;
import java.util.Objects;

import app.auth.MathUtils;
import app.auth.ProjTask;
import app.geometry.AngleUtils;
import app.gesture.PointerHistory;
import app.gesture.RotateGesture;
import app.gesture.TiltGesture;
import app.gesture.TouchGestureDetector;
import render.CustomRendererBase;
import app.sdk.ServiceBootstrap;
import surface.VulkanSurfaceView;

/**
 * 네이버 맵을 표시하고 제어하기 위한 핵심 뷰 클래스입니다.
 */
public class MapView extends FrameLayout {

    /**
     * 렌더러, 네이티브 지도 및 지도 객체를 보관하는 위임 객체
     */
    public a0_2 p;

    /**
     * 일반 모션 이벤트(마우스 휠 스크롤)를 지도 줌으로 전달하는 처리기
     */
    public ProjTask r;

    /**
     * 키보드 및 트랙볼 입력 처리기
     */
    public x_2 s;

    /**
     * 사용자의 맵 조작 (터치, 스크롤, 핀치 등) 관련하여 발생되는 이벤트를 받아
     * 지도 카메라를 갱신해줄 제스처 핸들러
     */
    public c0_2 q;

    /**
     * XML 속성에서 지도 옵션을 읽고,
     * 옵션에 따라 Vulkan, TextureView 또는 GL 렌더러를 초기화
     * @param context 애플리케이션 문맥을 제공하여 리소스에 접근, 뷰 레이아웃 생성
     * @param attrs 맵 뷰의 사용자 정의 속성을 읽어오기 위해 사용
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // opts gathers every option before any surface or renderer exists, because the renderer
        // constructors and the delegate built at the end of this constructor read their settings
        // from it.
        j_2 opts = new j_2();

        // 레이아웃 XML 스타일 속성 읽어오기
        TypedArray a = context.obtainStyledAttributes(attrs, s_2.a, 0, 0);
        try {
            // 초기 카메라 위치
            float latitude = a.getFloat(19, Float.NaN);
            float longitude = a.getFloat(31, Float.NaN);
            if (!Float.isNaN(latitude) && !Float.isNaN(longitude)) {
                opts.r = new CameraPosition(new LatLng(latitude, longitude),
                        a.getFloat(52, (float) NaverMap.r.zoom),
                        a.getFloat(46, 0.0F),
                        a.getFloat(3, 0.0F));
            }

            opts.s = j_2.a(a, 14);
            opts.t = a.getFloat(34, 0.0F);
            opts.u = a.getFloat(33, 21.0F);

            // The -1 default separates an absent shared value from an explicit 0. With a shared
            // value of 16px all four slots v[0..3] become 16; when it is absent each side is read
            // on its own with default 0 and stored in start, top, end, bottom order.
            int padding = a.getDimensionPixelSize(7, -1);
            if (padding >= 0) {
                opts.v[0] = padding;
                opts.v[1] = padding;
                opts.v[2] = padding;
                opts.v[3] = padding;
            } else {
                int start = a.getDimensionPixelSize(9, 0);
                int top = a.getDimensionPixelSize(11, 0);
                int end = a.getDimensionPixelSize(10, 0);
                int bottom = a.getDimensionPixelSize(8, 0);
                opts.v[0] = start;
                opts.v[1] = top;
                opts.v[2] = end;
                opts.v[3] = bottom;
            }

            // Falls back to 200 when the attribute is absent.
            opts.w = a.getInt(12, 200);

            String mapType = a.getString(32);
            if (mapType != null) {
                opts.x = NaverMap.c_2.valueOf(mapType);
            }
            // The string attribute replaces the whole list rather than extending it, which is why
            // opts.y is cleared first.
            String layers = a.getString(13);
            if (layers != null) {
                opts.y.clear();
                // split takes a regular expression, so the pipe is escaped; a value of "a|b"
                // yields the two entries "a" and "b".
                Collections.addAll(opts.y, layers.split("\\|"));
            }
            opts.z = a.getBoolean(21, false);
            opts.A = a.getBoolean(35, false);
            opts.B = a.getFloat(4, 1.0F);
            opts.C = a.getFloat(20, 0.0F);
            opts.D = a.getFloat(45, 1.0F);
            opts.E = a.getFloat(44, 1.0F);
            opts.F = a.getBoolean(16, false);
            opts.G = a.getDimensionPixelSize(17, -1);

            // check if value was set at all
            if (a.hasValue(0)) {
                // might be color or reference
                int backgroundResId = a.getResourceId(0, 0);
                if (backgroundResId <= 0) {
                    // was not a resource -> must be color int
                    opts.H = a.getColor(0, 0xFFF3F2F1);
                } else {
                    // was a resource
                    opts.I = backgroundResId;
                }
            } else {
                // otherwise read color and resource from separate attributes
                opts.H = a.getColor(1, 0xFFF3F2F1);
                int backgroundId = a.getResourceId(2, NaverMap.s);
                opts.I = backgroundId;
            }

            opts.J = a.getDimensionPixelSize(36, -1);
            opts.K = a.getBoolean(41, true);
            opts.L = a.getBoolean(54, true);
            opts.M = a.getBoolean(47, true);
            opts.N = a.getBoolean(38, true);
            opts.O = a.getBoolean(43, true);
            opts.P = a.getFloat(42, 0.088F);
            opts.Q = a.getFloat(55, 0.12375F);
            opts.R = a.getFloat(39, 0.19333F);
            opts.S = a.getBoolean(6, true);
            opts.T = a.getBoolean(40, true);
            opts.U = a.getBoolean(53, true);
            opts.V = a.getBoolean(18, true);
            opts.W = a.getBoolean(23, false);
            opts.Y = a.getBoolean(24, true);
            opts.Z = a.getInt(25, 0);

            // One non-negative shared value fills all four sides through b(). Otherwise each side
            // defaults to -1, b() runs only if at least one side was given, and unset sides are
            // clamped up to 0: setting only the left value of 8 calls b(8, 0, 0, 0). When nothing
            // is set, b() is not called and opts keeps its own values.
            int contentPadding = a.getDimensionPixelSize(26, -1);
            if (contentPadding >= 0) {
                opts.b(contentPadding, contentPadding, contentPadding, contentPadding);
            } else {
                int left = a.getDimensionPixelSize(28, -1);
                int top = a.getDimensionPixelSize(30, -1);
                int right = a.getDimensionPixelSize(29, -1);
                int bottom = a.getDimensionPixelSize(27, -1);
                if (left >= 0 || top >= 0 || right >= 0 || bottom >= 0) {
                    opts.b(
                            MathUtils.clamp(left, 0, Integer.MAX_VALUE),
                            MathUtils.clamp(top, 0, Integer.MAX_VALUE),
                            MathUtils.clamp(right, 0, Integer.MAX_VALUE),
                            MathUtils.clamp(bottom, 0, Integer.MAX_VALUE)
                    );
                }
            }

            opts.b0 = a.getInt(15, 0);
            opts.c0 = a.getBoolean(49, false);
            opts.d0 = a.getBoolean(50, false);
            opts.e0 = a.getBoolean(48, false);
            opts.f0 = a.getBoolean(51, false);
            opts.g0 = a.getBoolean(37, true);

            // Load the custom renderer class given by name, if it extends the renderer base.
            String rendererName = a.getString(22);
            if (!TextUtils.isEmpty(rendererName)) {
                try {
                    Class<?> rendererClass = Class.forName(rendererName);
                    if (CustomRendererBase.class.isAssignableFrom(rendererClass)) {
                        opts.h0 = (Class<? extends CustomRendererBase>) rendererClass;
                    }
                } catch (Exception ignored) {
                }
            }

            opts.i0 = a.getBoolean(5, false);
        } finally {
            // Recycling in finally returns the TypedArray even when any read above throws.
            a.recycle();
        }

        // Inside the layout editor the constructor stops after parsing: no bootstrap, no inflated
        // layout, no surface, and p stays null. onSizeChanged checks isInEditMode for this reason;
        // the other methods that dereference p have no such check.
        if (isInEditMode()) {
            return;
        }

        // Service initialization runs before the layout is inflated and before any renderer is
        // created.
        ServiceBootstrap.init(context);

        /** 뷰의 레이아웃 설정 */
        inflate(context, R.layout.navermap_map_view, this);
        setContentDescription(context.getString(R.string.navermap_map));
        // Clearing the will-not-draw flag makes the framework call this view's own drawing methods
        // even though it is a FrameLayout.
        setWillNotDraw(false);

        /** 렌더러 설정: Vulkan을 먼저 시도하고, 실패하면 TextureView 또는 GL 뷰를 사용합니다. */
        View surface = null;
        MapRenderer renderer = null;

        // Vulkan is tried only when opts.d0 is set. h() on the new renderer decides whether it is
        // usable; when it returns false the surface reference is dropped, renderer stays null and
        // the fallback below builds a fresh surface.
        if (opts.d0) {
            VulkanSurfaceView vulkanSurface = new VulkanSurfaceView(getContext());
            surface = vulkanSurface;
            VulkanMapRenderer vulkanRenderer = new e_2(this,
                    getContext(),
                    vulkanSurface, opts.h0, opts.i0, opts.f0);
            if (vulkanRenderer.h()) {
                renderer = vulkanRenderer;
            } else {
                surface = null;
            }
        }

        // Reached when Vulkan was not requested or h() returned false. opts.c0 selects a
        // TextureView-based renderer; otherwise g_2 serves as the surface and is also passed to
        // h_2 a second time as its last argument.
        if (renderer == null) {
            if (opts.c0) {
                TextureView textureView = new TextureView(getContext());
                surface = textureView;
                renderer = new f_2(
                        this,
                        getContext(),
                        textureView,
                        opts.h0,
                        opts.i0,
                        opts.e0);
            } else {
                g_2 glSurfaceView = new g_2(this, getContext(), opts);
                surface = glSurfaceView;
                renderer = new h_2(
                        this,
                        getContext(),
                        glSurfaceView,
                        opts.h0,
                        opts.i0,
                        opts.f0,
                        opts.g0,
                        glSurfaceView);
            }
        }

        // Index 0 puts the render surface beneath the children inflated from the layout, such as
        // the map controls, so they draw on top of the map.
        addView(surface, 0);

        /** 뷰의 컨트롤 설정 (줌, 회전, 기울기 등) */
        MapControlsView controlsView = findViewById(R.id.navermap_map_controls);

        // The delegate is created last because it needs the renderer chosen above and the controls
        // view that exists only after inflation; i_2 receives that same controls view.
        p = new a0_2(context, opts, renderer, controlsView, new i_2(this, context, controlsView));
    }

    /**
     * 지도가 준비되어 있으면 콜백을 바로 호출하고,
     * 아직 준비되지 않았으면 대기 목록에 추가
     * @param callback 지도 준비 콜백
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        a0_2 delegate = this.p;
        NaverMap map = delegate.k;
        // A ready map runs the callback synchronously on the calling thread; otherwise it is
        // appended to delegate.b, so registering the same callback twice before the map is ready
        // queues it twice.
        if (map != null) {
            callback.onMapReady(map);
        } else {
            delegate.b.add(callback);
        }
    }

    /**
     * 저장된 상태를 복원
     * @param savedBundle 이전 상태를 저장하는 데 사용되는 객체
     */
    public void onCreate(Bundle savedBundle) {
        // The transparent background is set on every call, whether or not there is a saved state.
        setBackgroundColor(Color.TRANSPARENT);
        a0_2 delegate = this.p;
        if (savedBundle != null) {
            // onSaveInstanceState writes this key on every call, map or not. Its value is restored
            // into delegate.i, and z_2 is queued on the renderer only when a renderer exists.
            if (savedBundle.containsKey("MapViewDelegate01")) {
                delegate.i = savedBundle.getInt("MapViewDelegate01");
                MapRenderer renderer = delegate.g;
                if (renderer != null) {
                    renderer.queueEvent(new z_2(delegate, renderer));
                }
            }
            // getBoolean yields false for a missing key, and onSaveInstanceState writes true here
            // only when a map existed, so only bundles that carry map state are kept in
            // delegate.j; a bundle saved before the map was ready is ignored.
            if (savedBundle.getBoolean("MapViewDelegate00")) {
                delegate.j = savedBundle;
            }
        }
    }

    public void onLowMemory() {
        // The native view can still be null, in which case the low-memory call is skipped.
        NativeMapView nativeMapView = p.h;
        if (nativeMapView != null) {
            nativeMapView.I();
        }
    }

    // The stand-in renderer draws nothing, so starting, resuming and pausing have nothing to do;
    // e() stops the map.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * 현재 활성화된 지도의 상태를 직렬화하여 주입받은 번들 객체에 저장
     * @param mapSavedBundle 지도 상태를 저장할 번들
     */
    public void onSaveInstanceState(Bundle mapSavedBundle) {
        a0_2 delegate = this.p;
        // Written before the map check so that every saved bundle carries delegate.i.
        mapSavedBundle.putInt("MapViewDelegate01", delegate.i);
        NaverMap map = delegate.k;
        // The remaining keys are written only when the map exists; the true flag under
        // MapViewDelegate00 is what onCreate checks before keeping the bundle. Key names here must
        // stay identical to those read back when the state is restored.
        if (map != null) {
            mapSavedBundle.putBoolean("MapViewDelegate00", true);
            // Camera position, three values from transform.a, the int array d and the int e
            // together capture the transform state under the TransformNN keys.
            d0_2 transform = map.e;
            mapSavedBundle.putParcelable("Transform00", map.getCameraPosition());
            mapSavedBundle.putParcelable("Transform01", transform.a.F());
            mapSavedBundle.putDouble("Transform02", transform.a.G());
            mapSavedBundle.putDouble("Transform03", transform.a.H());
            mapSavedBundle.putIntArray("Transform04", transform.d);
            mapSavedBundle.putInt("Transform05", transform.e);
            // The UiSettings fields c through r are stored one key each, in field order, under
            // UiSettings00 to UiSettings15.
            UiSettings uiSettings = map.c;
            mapSavedBundle.putInt("UiSettings00", uiSettings.c);
            mapSavedBundle.putBoolean("UiSettings01", uiSettings.d);
            mapSavedBundle.putBoolean("UiSettings02", uiSettings.e);
            mapSavedBundle.putBoolean("UiSettings03", uiSettings.f);
            mapSavedBundle.putBoolean("UiSettings04", uiSettings.g);
            mapSavedBundle.putBoolean("UiSettings05", uiSettings.h);
            mapSavedBundle.putFloat("UiSettings06", uiSettings.i);
            mapSavedBundle.putFloat("UiSettings07", uiSettings.j);
            mapSavedBundle.putFloat("UiSettings08", uiSettings.k);
            mapSavedBundle.putBoolean("UiSettings09", uiSettings.l);
            mapSavedBundle.putBoolean("UiSettings10", uiSettings.m);
            mapSavedBundle.putBoolean("UiSettings11", uiSettings.n);
            mapSavedBundle.putBoolean("UiSettings12", uiSettings.o);
            mapSavedBundle.putBoolean("UiSettings13", uiSettings.p);
            mapSavedBundle.putBoolean("UiSettings14", uiSettings.q);
            mapSavedBundle.putBoolean("UiSettings15", uiSettings.r);
            MapControlsView controls = uiSettings.a;
            // Without a controls view the gravity is stored as 0 and the margins as four zeros, so
            // a reader finds UiSettings16 and UiSettings17 in every map-bearing bundle; margins
            // are stored in left, top, right, bottom order.
            mapSavedBundle.putInt("UiSettings16",
                    controls != null ? ((FrameLayout.LayoutParams) controls.u.getLayoutParams()).gravity : 0);
            int[] margins;
            if (controls != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controls.u.getLayoutParams();
                margins = new int[]{layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
                        layoutParams.bottomMargin};
            } else {
                margins = new int[]{0, 0, 0, 0};
            }
            mapSavedBundle.putIntArray("UiSettings17", margins);
            // Style, indoor and location-tracker values follow, then the NaverMap fields and
            // native-view values under NaverMap00 to NaverMap09.
            mapSavedBundle.putString("Style00", map.f.c);
            mapSavedBundle.putBoolean("IndoorMap00", map.g.d);
            mapSavedBundle.putSerializable("LocationTracker00", map.h.c);
            mapSavedBundle.putSerializable("NaverMap00", map.k());
            mapSavedBundle.putSerializable("NaverMap01", map.k);
            mapSavedBundle.putBoolean("NaverMap02", map.l);
            mapSavedBundle.putBoolean("NaverMap03", map.b.L());
            mapSavedBundle.putFloat("NaverMap04", map.b.M());
            mapSavedBundle.putFloat("NaverMap05", map.b.N());
            mapSavedBundle.putFloat("NaverMap06", map.b.O());
            mapSavedBundle.putFloat("NaverMap07", map.b.P());
            mapSavedBundle.putInt("NaverMap08", map.n);
            mapSavedBundle.putInt("NaverMap09", map.m);
        }
    }

    /**
     * 렌더러, 네트워크 상태 수신기, 파일 소스를 정리
     */
    public void e() {
        // Teardown runs in this order: the renderer is released first, then the map's connectivity
        // listener and map.b, then the shared connectivity counter, and last the file source for
        // the delegate's context.
        a0_2 delegate = this.p;
        MapRenderer renderer = delegate.g;
        if (renderer != null) {
            renderer.e();
        }
        NaverMap map = delegate.k;
        if (map != null) {
            // b_2.a is called once with the map's context a and once with the delegate context c;
            // here map.q is removed from the set b of the instance it returns.
            com.naver.maps.map.internal.net.b_2 connectivity = com.naver.maps.map.internal.net.b_2.a(map.a);
            connectivity.b.remove(map.q);
            map.b.E();
        }
        com.naver.maps.map.internal.net.b_2 connectivity = com.naver.maps.map.internal.net.b_2.a(delegate.c);
        // The counter is decremented on every call, but only the call that takes it from 1 to 0
        // unregisters the static receiver d; any other value leaves the receiver registered.
        if (--connectivity.c == 0) {
            connectivity.a.unregisterReceiver(com.naver.maps.map.internal.net.b_2.d);
        }
        // FileSource.a(context) is looked up by the delegate context and c() is called on it as
        // the final step.
        FileSource.a(delegate.c).c();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // In edit mode the constructor returned early and p is null, so the size change is
        // ignored.
        if (isInEditMode()) {
            return;
        }
        NativeMapView nativeMapView = p.h;
        if (nativeMapView != null) {
            // Only the new width and height reach the native view; the old size is not used.
            nativeMapView.i(w, h);
        }
    }

    /**
     * 포인터 장치의 세로 스크롤을 지도 줌으로 변환
     * @param event 발생한 모션 이벤트
     * @return 이벤트를 처리했는지 여부
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Without a motion handler every generic motion event goes straight to the superclass.
        ProjTask motionDispatcher = this.r;
        if (motionDispatcher != null) {
            // Only scroll actions from pointer-class sources, such as a mouse wheel, are taken
            // over; other sources and actions fall through to the superclass.
            if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) == InputDevice.SOURCE_CLASS_POINTER
                    && event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
                // The vertical scroll axis value goes into params.d and params.c is set to NaN
                // before the update is built.
                float scroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                NaverMap map = (NaverMap) motionDispatcher.payload;
                CameraUpdateParams params = new CameraUpdateParams();
                params.d = scroll;
                params.c = Double.NaN;
                CameraUpdate update = CameraUpdate.h(params);
                // The cursor position is stored in update.b and update.a is cleared, the same
                // pattern the key and trackball paths use with the screen center; returning true
                // consumes the event.
                update.b = new PointF(event.getX(), event.getY());
                update.a = null;
                map.moveCamera(update);
                return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        x_2 keyHandler = this.s;
        if (keyHandler != null) {
            // 키를 길게 누르고 있으면 더 멀리 이동
            double distance;
            // From the fifth repeat of a held key onward the step grows from 10 to 50, so a long
            // hold moves the camera five times faster per event.
            if (e.getRepeatCount() >= 5) {
                distance = 50.0;
            } else {
                distance = 10.0;
            }
            switch (keyCode) {
                // Up passes a positive y offset and down a negative one; left passes a positive x
                // offset and right a negative one, each of the chosen distance.
                case KeyEvent.KEYCODE_DPAD_UP:
                    keyHandler.a.moveCamera(CameraUpdate.f(new PointF(0.0F, (float) distance)));
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    keyHandler.a.moveCamera(CameraUpdate.f(new PointF(0.0F, (float) -distance)));
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    keyHandler.a.moveCamera(CameraUpdate.f(new PointF((float) distance, 0.0F)));
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    keyHandler.a.moveCamera(CameraUpdate.f(new PointF((float) -distance, 0.0F)));
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Tracking the key is what lets the framework later deliver onKeyLongPress for
                    // center or enter; without it the long-press branch below never runs.
                    e.startTracking();
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent e) {
        x_2 keyHandler = this.s;
        // 길게 누르면 화면 중앙을 기준으로 줌 아웃
        if (keyHandler != null
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && keyHandler.b.e) {
            NativeMapView nativeMapView = keyHandler.a.b;
            // The point is half of the native view's g_3 and h fields, used as the screen center
            // for the camera update.
            PointF center = new PointF(nativeMapView.g_3 / 2, nativeMapView.h / 2);
            NaverMap map = keyHandler.a;
            CameraUpdateParams params = new CameraUpdateParams();
            // Passing -1.0 here is the opposite sign of the 1.0 used on key release and trackball
            // release.
            params.b(-1.0);
            CameraUpdate update = CameraUpdate.h(params);
            update.b = center;
            update.a = null;
            map.moveCamera(update);
            return true;
        }
        return super.onKeyLongPress(keyCode, e);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent e) {
        x_2 keyHandler = this.s;
        // 키를 떼면 화면 중앙을 기준으로 줌 인
        if (keyHandler != null
                && !e.isCanceled()
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && keyHandler.b.e) {
            NativeMapView nativeMapView = keyHandler.a.b;
            PointF center = new PointF(nativeMapView.g_3 / 2, nativeMapView.h / 2);
            NaverMap map = keyHandler.a;
            CameraUpdateParams params = new CameraUpdateParams();
            params.b(1.0);
            CameraUpdate update = CameraUpdate.h(params);
            update.b = center;
            update.a = null;
            map.moveCamera(update);
            return true;
        }
        return super.onKeyUp(keyCode, e);
    }

    /**
     * 사용자의 맵 조작을 감지하면서 호출
     * 기울기, 핀치(줌/회전), 스크롤/플링 순서로 제스처를 분석하여 카메라를 갱신
     * @param e The motion event.
     * @return 이벤트를 처리했는지 여부
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        c0_2 gestureHandler = this.q;
        if (gestureHandler != null) {
            c0_2.d_2 touchEnd = c0_2.d_2.TOUCHEND;
            CameraAnimation easing = CameraAnimation.Easing;
            c0_2.d_2 touchStart = c0_2.d_2.TOUCHSTART;
            boolean handled;
            // Events with three or more pointers skip every recognizer, so none of their state is
            // touched, and go to the superclass because handled is false.
            if (e.getPointerCount() > 2) {
                handled = false;
            } else {
                // A fresh press starts a TOUCHSTART state only while gestureHandler.k is false and
                // map.c.h is set; the transform is flagged busy through k and e() before map.d(-1)
                // runs. While k is true, as the two-finger tap below leaves it, a new press does
                // not enter TOUCHSTART.
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN && !gestureHandler.k) {
                    NaverMap map = gestureHandler.b;
                    if (map.c.h) {
                        gestureHandler.h = touchStart;
                        d0_2 transform = map.e;
                        transform.k = true;
                        transform.e();
                        gestureHandler.b.d(-1);
                    }
                }
                // A release that arrives while the state is still TOUCHSTART, meaning no gesture
                // state replaced it, moves the state to TOUCHEND.
                if (e.getActionMasked() == MotionEvent.ACTION_UP && gestureHandler.h == touchStart) {
                    gestureHandler.h = touchEnd;
                }
                // Every non-move event can close an open gesture state: the state ordinal is
                // mapped through the c0_2$c lookup array; case 3 rewrites the caller's event
                // action to ACTION_UP so the recognizers below treat it as an end, and cases 12
                // and 13 move the state to DRAGEND. Both call map.d(-1) first.
                if (e.getActionMasked() != MotionEvent.ACTION_MOVE) {
                    c0_2.d_2 state = gestureHandler.h;
                    if (state != null) {
                        switch (c0_2$c.$SwitchMap$com$naver$maps$map$c0_2$d_2[state.ordinal()]) {
                            case 3:
                                gestureHandler.b.d(-1);
                                e.setAction(MotionEvent.ACTION_UP);
                                gestureHandler.h = touchEnd;
                                break;
                            case 12:
                            case 13:
                                gestureHandler.b.d(-1);
                                gestureHandler.h = c0_2.d_2.DRAGEND;
                                break;
                            default:
                                break;
                        }
                    }
                }

                // 두 손가락 기울기 및 두 손가락 탭
                TiltGesture tiltGesture = gestureHandler.f;
                // The event time is stored first because isTapExpired and the tap window checks
                // below compare against it.
                tiltGesture.eventTime = e.getEventTime();
                int tiltAction = e.getActionMasked();
                boolean tiltHandled;
                // A first finger resets any pending two-finger tap and tilt and records downTime,
                // which starts the 500ms window for a second finger.
                if (tiltAction == MotionEvent.ACTION_DOWN) {
                    tiltGesture.cancelTwoFingerTap();
                    tiltGesture.resetTilt();
                    tiltGesture.downTime = tiltGesture.eventTime;
                    tiltHandled = false;
                } else if (tiltAction == MotionEvent.ACTION_MOVE) {
                    if (tiltGesture.isTapExpired(e)) {
                        tiltGesture.cancelTwoFingerTap();
                    }
                    boolean tilted = false;
                    // Tilt is considered only with a tilt listener, a second finger already down
                    // and exactly two pointers.
                    if (tiltGesture.tiltListener != null && tiltGesture.twoFingersDown && e.getPointerCount() == 2) {
                        float x0 = e.getX(0);
                        float y0 = e.getY(0);
                        float x1 = e.getX(1);
                        float y1 = e.getY(1);
                        // The angle is between the finger line and a horizontal reference line;
                        // values below -180 are wrapped by adding 360, and anything steeper than
                        // 45 degrees is rejected, for example two fingers placed one above the
                        // other.
                        float angle = AngleUtils.angleBetween(x0, y0, x1, y1, 0.0F, 0.0F, x1, 0.0F);
                        // 두 손가락이 거의 수평으로 놓여 있을 때만 기울기로 인식
                        if (!(Math.abs(angle < -180.0F ? angle + 360.0F : angle) > 45.0F)) {
                            float fingerDeltaY = y0 - y1;
                            // The fingers must also be roughly level, with a vertical gap no
                            // larger than maxFingerDeltaY, and at least as far apart as
                            // minFingerSpanSquared allows; squared distances avoid a square root.
                            if (!(Math.abs(fingerDeltaY) > tiltGesture.maxFingerDeltaY)) {
                                float fingerDeltaX = x0 - x1;
                                if (!(fingerDeltaY * fingerDeltaY + fingerDeltaX * fingerDeltaX
                                        < tiltGesture.minFingerSpanSquared)) {
                                    float lastDeltaY = tiltGesture.lastDeltaY;
                                    float lastDeltaX = tiltGesture.lastDeltaX;
                                    // Moves are previous minus current, so a positive vertical
                                    // value means both fingers moved up the screen; the averages
                                    // of the two fingers become the new last deltas after the
                                    // previous event is swapped for a copy of this one.
                                    float moveY0 = tiltGesture.previousEvent.getY(0) - y0;
                                    float moveY1 = tiltGesture.previousEvent.getY(1) - y1;
                                    float moveX0 = tiltGesture.previousEvent.getX(0) - x0;
                                    float moveX1 = tiltGesture.previousEvent.getX(1) - x1;
                                    float averageMoveY = (moveY0 + moveY1) / 2.0F;
                                    float averageMoveX = (moveX0 + moveX1) / 2.0F;
                                    MotionEvent previousEvent = tiltGesture.previousEvent;
                                    if (previousEvent != null) {
                                        // The old copy is recycled before a new copy replaces it,
                                        // returning it to the MotionEvent pool.
                                        previousEvent.recycle();
                                    }
                                    tiltGesture.previousEvent = MotionEvent.obtain(e);
                                    tiltGesture.lastDeltaY = averageMoveY;
                                    tiltGesture.lastDeltaX = averageMoveX;
                                    // Horizontal drift is tolerated only when the last average and
                                    // both fingers share a sign or are zero, so fingers sliding
                                    // apart sideways in opposite directions never count as tilt.
                                    if ((lastDeltaX >= 0.0F && moveX0 >= 0.0F && moveX1 >= 0.0F)
                                            || (lastDeltaX <= 0.0F && moveX0 <= 0.0F && moveX1 <= 0.0F)) {
                                        if (!tiltGesture.tilting) {
                                            // Before tilting starts, vertical movement is
                                            // accumulated only while the last average and both
                                            // fingers move the same vertical way; any disagreement
                                            // resets the sum to 0. Once the sum passes
                                            // tiltThreshold it is reset and the listener is asked
                                            // to start.
                                            if (lastDeltaY > 0.0F && moveY0 > 0.0F && moveY1 > 0.0F
                                                    || lastDeltaY < 0.0F && moveY0 < 0.0F && moveY1 < 0.0F) {
                                                tiltGesture.accumulatedDeltaY += averageMoveY;
                                            } else {
                                                tiltGesture.accumulatedDeltaY = 0.0F;
                                            }
                                            if (Math.abs(tiltGesture.accumulatedDeltaY) > tiltGesture.tiltThreshold) {
                                                tiltGesture.accumulatedDeltaY = 0.0F;
                                                c0_2 listener = (c0_2) tiltGesture.tiltListener;
                                                RotateGesture pinchGesture = listener.g;
                                                boolean started;
                                                // The listener refuses to start while the pinch
                                                // recognizer is rotating or while map.c.f is clear;
                                                // on start it resets the pinch recognizer and enters
                                                // TILTSTART. tilting mirrors the answer, so a
                                                // refused start keeps accumulating on later moves.
                                                if (!pinchGesture.rotating && listener.b.c.f) {
                                                    pinchGesture.reset();
                                                    listener.h = c0_2.d_2.TILTSTART;
                                                    started = true;
                                                } else {
                                                    started = false;
                                                }
                                                tiltGesture.tilting = started;
                                                tilted = started;
                                            }
                                        } else {
                                            // Once tilting, every qualifying move sends its
                                            // average vertical move divided by tiltScale, setting
                                            // the state to TILT.
                                            float tiltDelta = averageMoveY / tiltGesture.tiltScale;
                                            c0_2 listener = (c0_2) tiltGesture.tiltListener;
                                            listener.h = c0_2.d_2.TILT;
                                            double tilt = listener.b.getCameraPosition().tilt;
                                            // 최대 기울기에 가까워질수록 변화량을 줄임
                                            double delta = listener.i = tilt > 53.0
                                                    ? (float) (tiltDelta / (11.0 - (63.0 - tilt))) : tiltDelta;
                                            NaverMap map = listener.b;
                                            CameraUpdateParams params = new CameraUpdateParams();
                                            // The tilt change goes into params.f, params.e is set
                                            // to NaN and update.e to -1 before the camera moves.
                                            params.e = Double.NaN;
                                            params.f = delta;
                                            CameraUpdate update = CameraUpdate.h(params);
                                            update.e = -1;
                                            map.moveCamera(update);
                                            tilted = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    tiltHandled = tilted;
                } else if (tiltAction == MotionEvent.ACTION_POINTER_DOWN) {
                    // The midpoint of the two pointers is saved as the tap focus; a two-finger tap
                    // is armed only when the second finger lands within 500ms of the first, and
                    // the copy of this event replaces a recycled older one.
                    tiltGesture.twoFingersDown = true;
                    tiltGesture.focusX = (e.getX(0) + e.getX(1)) / 2.0F;
                    tiltGesture.focusY = (e.getY(0) + e.getY(1)) / 2.0F;
                    if (tiltGesture.twoFingerTapListener != null && tiltGesture.twoFingersDown
                            && e.getEventTime() - tiltGesture.downTime < 500L) {
                        tiltGesture.isPointerDown = true;
                        MotionEvent tapEvent = tiltGesture.startEvent;
                        if (tapEvent != null) {
                            tapEvent.recycle();
                        }
                        tiltGesture.startEvent = MotionEvent.obtain(e);
                    }
                    // Resetting tilt and storing this event as previousEvent makes the first move
                    // of the pair measure against the moment both fingers were down.
                    if (tiltGesture.tiltListener != null && tiltGesture.twoFingersDown) {
                        tiltGesture.resetTilt();
                        tiltGesture.previousEvent = MotionEvent.obtain(e);
                    }
                    tiltHandled = false;
                } else if (tiltAction == MotionEvent.ACTION_POINTER_UP) {
                    boolean tapped = false;
                    // A second finger lifted before the tap expires counts as a two-finger tap,
                    // which zooms out one level, but only while listener.b.c.e is set; the
                    // midpoint becomes the focus only while map.c.d is set.
                    if (tiltGesture.isPointerDown && !tiltGesture.isTapExpired(e)) {
                        PointF focus = new PointF(tiltGesture.focusX, tiltGesture.focusY);
                        c0_2 listener = (c0_2) tiltGesture.twoFingerTapListener;
                        // 두 손가락 탭은 한 단계 줌 아웃
                        if (listener.b.c.e) {
                            listener.g.reset();
                            if (!listener.k) {
                                // The zoom base is read from the camera only when k is false;
                                // while k stays true successive taps keep subtracting from j, so
                                // at zoom 15 two quick taps target 14 and then 13 even if the
                                // first animation has not finished.
                                listener.j = listener.b.getCameraPosition().zoom;
                            }
                            double zoom = listener.j -= 1.0;
                            listener.k = true;
                            CameraUpdate update = CameraUpdate.i(zoom);
                            update.c = easing;
                            update.d = -1L;
                            update.e = -1;
                            update.f = listener.l;
                            update.g = listener.m;
                            NaverMap map = listener.b;
                            if (map.c.d) {
                                update.b = focus;
                                update.a = null;
                            }
                            map.moveCamera(update);
                            listener.h = c0_2.d_2.TWOFINGER_TAP;
                            listener.k = true;
                            tapped = true;
                        }
                    }
                    tiltHandled = tapped;
                    // Any pointer-up ends the tap attempt and clears twoFingersDown, whether or
                    // not a tap fired.
                    tiltGesture.cancelTwoFingerTap();
                    tiltGesture.twoFingersDown = false;
                } else {
                    // Release, cancel and any other action fully reset tap and tilt tracking.
                    tiltGesture.cancelTwoFingerTap();
                    tiltGesture.resetTilt();
                    tiltGesture.twoFingersDown = false;
                    tiltHandled = false;
                }

                // 핀치 줌, 회전, 두 손가락 스크롤
                RotateGesture rotateGesture = gestureHandler.g;
                rotateGesture.eventTime = e.getEventTime();
                int rotateAction = e.getActionMasked();
                int pointerCount = e.getPointerCount();
                // The pinch block ends on release, cancel or fewer than two pointers: the
                // recognizer and touch-major statistics are reset and the labelled block is left
                // early, so the code below that reads pointer index 1 runs only with two pointers.
                boolean gestureEnded = rotateAction == MotionEvent.ACTION_UP
                        || rotateAction == MotionEvent.ACTION_CANCEL
                        || pointerCount < 2;
                pinch:
                {
                    if (rotateAction == MotionEvent.ACTION_DOWN || gestureEnded) {
                        rotateGesture.reset();
                        if (gestureEnded) {
                            rotateGesture.touchMajorMax = Float.NaN;
                            rotateGesture.touchMajorMin = Float.NaN;
                            rotateGesture.touchMajorAverage = Float.NaN;
                            rotateGesture.touchMajorDirection = 0;
                            rotateGesture.touchMajorTime = 0L;
                            break pinch;
                        }
                    }
                    // Down, pointer-down and pointer-up change the pointer set; on those events
                    // the initial focus, span and rotation reference are re-based instead of
                    // producing deltas, so adding or lifting a finger does not make the camera
                    // jump.
                    boolean pointersChanged = rotateAction == MotionEvent.ACTION_DOWN
                            || rotateAction == MotionEvent.ACTION_POINTER_DOWN
                            || rotateAction == MotionEvent.ACTION_POINTER_UP;
                    boolean pointerUp = rotateAction == MotionEvent.ACTION_POINTER_UP;
                    // On pointer-up the lifting pointer is left out of the focus, so with two
                    // pointers the focus is the remaining finger and the divisor is 1.
                    int skipIndex = pointerUp ? e.getActionIndex() : -1;
                    int count = pointerUp ? pointerCount - 1 : pointerCount;
                    float sumX = 0.0F;
                    float sumY = 0.0F;
                    for (int index = 0; index < pointerCount; index++) {
                        if (skipIndex != index) {
                            sumX = e.getX(index) + sumX;
                            sumY = e.getY(index) + sumY;
                        }
                    }
                    float divisor = count;
                    float focusX = sumX / divisor;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int historyPointerCount = e.getPointerCount();
                    float focusY = sumY / divisor;

                    // 터치 면적(touch major)의 평균을 갱신
                    boolean acceptTouchMajor = uptimeMillis - rotateGesture.touchMajorTime >= 128L;
                    int sampleCount = 0;
                    float touchMajorSum = 0.0F;
                    for (int pointer = 0; pointer < historyPointerCount; pointer++) {
                        boolean hasAverage = !Float.isNaN(rotateGesture.touchMajorAverage);
                        int historySize = e.getHistorySize();
                        int samples = historySize + 1;
                        for (int sample = 0; sample < samples; sample++) {
                            float touchMajor;
                            if (sample < historySize) {
                                touchMajor = e.getHistoricalTouchMajor(pointer, sample);
                            } else {
                                touchMajor = e.getTouchMajor(pointer);
                            }
                            // Each historical and current sample is floored at minTouchMajor and
                            // feeds the sum and the running maximum and minimum.
                            float value = rotateGesture.minTouchMajor;
                            if (!(touchMajor < value)) {
                                value = touchMajor;
                            }
                            touchMajorSum += value;
                            if (Float.isNaN(rotateGesture.touchMajorMax) || value > rotateGesture.touchMajorMax) {
                                rotateGesture.touchMajorMax = value;
                            }
                            if (Float.isNaN(rotateGesture.touchMajorMin) || value < rotateGesture.touchMajorMin) {
                                rotateGesture.touchMajorMin = value;
                            }
                            // Once an average exists, each sample's sign relative to it is
                            // compared with the last direction; a change, or a zero after a zero,
                            // restarts the 128ms clock at that sample's time and blocks acceptance
                            // for this event.
                            if (hasAverage) {
                                int direction = (int) Math.signum(value - rotateGesture.touchMajorAverage);
                                int lastDirection = rotateGesture.touchMajorDirection;
                                if (direction != lastDirection || direction == 0 && lastDirection == 0) {
                                    rotateGesture.touchMajorDirection = direction;
                                    rotateGesture.touchMajorTime = sample < historySize
                                            ? e.getHistoricalEventTime(sample) : e.getEventTime();
                                    acceptTouchMajor = false;
                                }
                            }
                        }
                        sampleCount += samples;
                    }
                    float averageTouchMajor = touchMajorSum / sampleCount;
                    // When accepted, the new average is the mean of max, min and the sample mean,
                    // and max and min are pulled halfway toward it: max 40, min 20, mean 30 give
                    // average 30, max 35 and min 25.
                    if (acceptTouchMajor) {
                        float max = rotateGesture.touchMajorMax;
                        float min = rotateGesture.touchMajorMin;
                        float average = (max + min + averageTouchMajor) / 3.0F;
                        rotateGesture.touchMajorMax = (max + average) / 2.0F;
                        rotateGesture.touchMajorMin = (min + average) / 2.0F;
                        rotateGesture.touchMajorAverage = average;
                        rotateGesture.touchMajorDirection = 0;
                        rotateGesture.touchMajorTime = e.getEventTime();
                    }

                    float deviationSumX = 0.0F;
                    float deviationSumY = 0.0F;
                    // Each axis deviation is the mean distance of the fingers from the focus plus
                    // half the average touch major, so finger size widens the measured spread.
                    for (int index = 0; index < pointerCount; index++) {
                        if (skipIndex != index) {
                            float halfTouchMajor = rotateGesture.touchMajorAverage / 2.0F;
                            deviationSumX = Math.abs(e.getX(index) - focusX) + halfTouchMajor + deviationSumX;
                            deviationSumY = Math.abs(e.getY(index) - focusY) + halfTouchMajor + deviationSumY;
                        }
                    }
                    float deviationX = deviationSumX / divisor;
                    float deviationY = deviationSumY / divisor;

                    // 스크롤
                    boolean updated;
                    // Scrolling starts only after the focus has moved farther than touchSlopSquare
                    // from the initial focus, using truncated ints; after that, each move of at
                    // least 1px on either axis records the distance and advances the focus.
                    if (pointersChanged) {
                        rotateGesture.initialFocusX = focusX;
                        rotateGesture.initialFocusY = focusY;
                        updated = false;
                    } else if (!rotateGesture.scrolling) {
                        int dx = (int) (focusX - rotateGesture.initialFocusX);
                        int dy = (int) (focusY - rotateGesture.initialFocusY);
                        if (dy * dy + dx * dx > rotateGesture.touchSlopSquare) {
                            rotateGesture.scrolling = true;
                        }
                        rotateGesture.focusX = focusX;
                        rotateGesture.focusY = focusY;
                        updated = false;
                    } else {
                        float distanceX = rotateGesture.focusX - focusX;
                        float distanceY = rotateGesture.focusY - focusY;
                        if (Math.abs(distanceX) >= 1.0F || Math.abs(distanceY) >= 1.0F) {
                            rotateGesture.distanceX = distanceX;
                            rotateGesture.distanceY = distanceY;
                            rotateGesture.focusX = focusX;
                            rotateGesture.focusY = focusY;
                            updated = true;
                        } else {
                            updated = false;
                        }
                    }

                    // 줌
                    float spanX = deviationX * 2.0F;
                    float spanY = deviationY * 2.0F;
                    float span = (float) Math.sqrt(spanY * spanY + spanX * spanX);
                    if (pointersChanged) {
                        rotateGesture.initialSpan = span;
                    } else if (!rotateGesture.scaling) {
                        // Scaling starts when the span is at least minSpan and differs from the
                        // initial span by more than the slop, which is rotatingSpanSlop instead of
                        // spanSlop once rotation has begun.
                        int spanSlop = rotateGesture.rotating ? rotateGesture.rotatingSpanSlop : rotateGesture.spanSlop;
                        if (span >= rotateGesture.minSpan && Math.abs(span - rotateGesture.initialSpan) > spanSlop) {
                            rotateGesture.currentSpan = span;
                            rotateGesture.previousSpan = span;
                            rotateGesture.scaling = true;
                        }
                    } else if (Math.abs(rotateGesture.previousSpan - span) > 1.0F) {
                        rotateGesture.previousSpan = rotateGesture.currentSpan;
                        rotateGesture.currentSpan = span;
                        updated = true;
                    }

                    // 회전
                    float x0 = e.getX(0);
                    float y0 = e.getY(0);
                    float x1 = e.getX(1);
                    float y1 = e.getY(1);
                    if (pointersChanged) {
                        rotateGesture.rotateX0 = x0;
                        rotateGesture.rotateY0 = y0;
                        rotateGesture.rotateX1 = x1;
                        rotateGesture.rotateY1 = y1;
                    } else {
                        // Before rotation starts, the angle from the reference pair must exceed 15
                        // degrees, or 25 while already scaling, with the span at least minSpan;
                        // otherwise it is zeroed. Once the angle exceeds 0.1, the reference moves
                        // to the current pair and rotation is the increment from the previous
                        // event's positions, not from the reference.
                        float angle = AngleUtils.angleBetween(rotateGesture.rotateX0, rotateGesture.rotateY0,
                                rotateGesture.rotateX1, rotateGesture.rotateY1, x0, y0, x1, y1);
                        if (!rotateGesture.rotating) {
                            float rotateThreshold = rotateGesture.scaling ? 25.0F : 15.0F;
                            if (Math.abs(angle) > rotateThreshold && span >= rotateGesture.minSpan) {
                                rotateGesture.rotating = true;
                            } else {
                                angle = 0.0F;
                            }
                        }
                        if (Math.abs(angle) > 0.1) {
                            rotateGesture.rotateX0 = x0;
                            rotateGesture.rotateY0 = y0;
                            rotateGesture.rotateX1 = x1;
                            rotateGesture.rotateY1 = y1;
                            rotateGesture.rotation = AngleUtils.angleBetween(rotateGesture.lastX0, rotateGesture.lastY0,
                                    rotateGesture.lastX1, rotateGesture.lastY1, x0, y0, x1, y1);
                            updated = true;
                        }
                    }
                    // The last positions are updated on every event that reaches this point, so
                    // the next rotation increment is relative to this event.
                    rotateGesture.lastX0 = x0;
                    rotateGesture.lastY0 = y0;
                    rotateGesture.lastX1 = x1;
                    rotateGesture.lastY1 = y1;

                    // On the first event where scaling, rotating or scrolling is set, the gesture
                    // begins only if tilt is not active; otherwise all three flags are cleared, so
                    // an active tilt takes priority over pinch.
                    if (!rotateGesture.inProgress
                            && (rotateGesture.scaling || rotateGesture.rotating || rotateGesture.scrolling)) {
                        c0_2 listener = (c0_2) rotateGesture.host;
                        boolean began;
                        if (listener.f.tilting) {
                            began = false;
                        } else {
                            listener.h = c0_2.d_2.PINCHSTART;
                            began = true;
                        }
                        if (began) {
                            rotateGesture.inProgress = true;
                        } else {
                            rotateGesture.inProgress = false;
                            rotateGesture.scaling = false;
                            rotateGesture.rotating = false;
                            rotateGesture.scrolling = false;
                        }
                    }
                    // Camera updates come only from moves with a begun gesture and a changed
                    // value. The zoom step is log2 of the span ratio: 200 to 400 gives +1, 400 to
                    // 200 gives -1, and no scaling gives 0. listener.d records time, rotation and
                    // zoom, and a null update from f is skipped.
                    if (rotateAction == MotionEvent.ACTION_MOVE && rotateGesture.inProgress && updated) {
                        c0_2 listener = (c0_2) rotateGesture.host;
                        if (!listener.f.tilting) {
                            listener.h = c0_2.d_2.PINCH;
                            float previousSpan;
                            float scale;
                            if (rotateGesture.scaling && (previousSpan = rotateGesture.previousSpan) > 0.0F) {
                                scale = rotateGesture.currentSpan / previousSpan;
                            } else {
                                scale = 1.0F;
                            }
                            float zoomDelta = (float) (Math.log(scale) / Math.log(2.0));
                            listener.d.add(rotateGesture.eventTime, rotateGesture.rotating ? rotateGesture.rotation : 0.0F,
                                    zoomDelta);
                            CameraUpdate update = listener.f(rotateGesture,
                                    rotateGesture.rotating ? rotateGesture.rotation : 0.0F, zoomDelta);
                            if (update != null) {
                                listener.b.moveCamera(update);
                            }
                        }
                    }
                }
                // pinchHandled is true for every event that reaches this line, so with one or two
                // pointers onTouchEvent returns true and consumes the event.
                boolean pinchHandled = tiltHandled | true;

                // 탭, 더블 탭, 스크롤, 플링
                TouchGestureDetector detector = gestureHandler.e;
                int detectorAction = e.getActionMasked();
                // The velocity tracker is created on demand and recycled on release, so each
                // gesture gets a fresh one.
                if (detector.velocityTracker == null) {
                    detector.velocityTracker = VelocityTracker.obtain();
                }
                detector.velocityTracker.addMovement(e);
                // As in the pinch block, a lifting pointer is excluded from the focus and from the
                // divisor.
                int upIndex = detectorAction == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
                int touchCount = e.getPointerCount();
                float totalX = 0.0F;
                float totalY = 0.0F;
                for (int index = 0; index < touchCount; index++) {
                    if (upIndex != index) {
                        totalX = e.getX(index) + totalX;
                        totalY = e.getY(index) + totalY;
                    }
                }
                float touchDivisor = detectorAction == MotionEvent.ACTION_POINTER_UP ? touchCount - 1 : touchCount;
                float touchFocusX = totalX / touchDivisor;
                float touchFocusY = totalY / touchDivisor;
                boolean detectorHandled;
                if (detectorAction == MotionEvent.ACTION_DOWN) {
                    boolean doubleTapHandled;
                    if (detector.doubleTapListener != null) {
                        // A pending message 2 means the previous tap's window is still open; it is
                        // removed, and if both the previous down and up exist and
                        // isConsideredDoubleTap agrees, the double-tap listener is called.
                        // Otherwise message 2 is posted for 300ms.
                        boolean hadTapMessage = detector.handler.hasMessages(2);
                        if (hadTapMessage) {
                            detector.handler.removeMessages(2);
                        }
                        MotionEvent currentDown = detector.currentDownEvent;
                        MotionEvent previousUp;
                        if (currentDown != null && (previousUp = detector.previousUpEvent) != null && hadTapMessage
                                && detector.isConsideredDoubleTap(currentDown, previousUp, e)) {
                            detector.doubleTapping = true;
                            doubleTapHandled = detector.doubleTapListener.onDoubleTap(detector.currentDownEvent)
                                    | detector.doubleTapListener.onDoubleTapEvent(e);
                        } else {
                            detector.handler.sendEmptyMessageDelayed(2, 300L);
                            doubleTapHandled = false;
                        }
                    } else {
                        doubleTapHandled = false;
                    }
                    // Down and last focus are both set to this focus, so the first move measures
                    // from the press point.
                    detector.lastFocusX = touchFocusX;
                    detector.downFocusX = touchFocusX;
                    detector.lastFocusY = touchFocusY;
                    detector.downFocusY = touchFocusY;
                    MotionEvent oldDown = detector.currentDownEvent;
                    if (oldDown != null) {
                        oldDown.recycle();
                    }
                    // A copy of the event is kept because the caller may reuse the original; any
                    // older copy is recycled first.
                    detector.currentDownEvent = MotionEvent.obtain(e);
                    detector.alwaysInTapRegion = true;
                    detector.alwaysInBiggerTapRegion = true;
                    detector.stillDown = true;
                    detector.inLongPress = false;
                    detector.longPressPossible = true;
                    detector.deferConfirmSingleTap = false;
                    detector.handler.removeMessages(1);
                    // Message 1 is removed and rescheduled for 680ms (180 plus 500) after the down
                    // time, so at most one is pending.
                    detector.handler.sendEmptyMessageAtTime(1, detector.currentDownEvent.getDownTime() + 180L + 500L);
                    detectorHandled = doubleTapHandled | true;
                } else if (detectorAction == MotionEvent.ACTION_UP) {
                    detector.stillDown = false;
                    MotionEvent upEvent = MotionEvent.obtain(e);
                    // A release during a double-tap drag passes the vertical change since the last
                    // focus to onFling.
                    if (detector.doubleTapDragging) {
                        detectorHandled = detector.moveListener.onFling(e,
                                touchFocusY - detector.lastFocusY);
                    } else {
                        detectorHandled = false;
                    }
                    // Release handling picks one path: end of a double tap, clean-up after a long
                    // press, a tap that never left the tap region, which confirms a single tap
                    // only when deferConfirmSingleTap is set, or a fling.
                    if (detector.doubleTapping
                            && detector.isConsideredDoubleTap(detector.currentDownEvent, detector.previousUpEvent, e)) {
                        detectorHandled = detector.doubleTapListener.onDoubleTapEvent(e) | detectorHandled;
                    } else if (detector.inLongPress) {
                        detector.handler.removeMessages(2);
                        detector.inLongPress = false;
                    } else if (detector.alwaysInTapRegion) {
                        if (detector.deferConfirmSingleTap) {
                            if (detector.doubleTapListener != null) {
                                detector.doubleTapListener.onSingleTapConfirmed(e);
                            }
                        }
                        detectorHandled = false;
                    } else {
                        VelocityTracker tracker = detector.velocityTracker;
                        int pointerId = e.getPointerId(0);
                        // Velocity is computed in pixels per second and capped at 1000; it only
                        // decides whether a fling is tried, while the fling itself is derived from
                        // the pointer history.
                        tracker.computeCurrentVelocity(1000, 1000);
                        float yVelocity = tracker.getYVelocity(pointerId);
                        float xVelocity = tracker.getXVelocity(pointerId);
                        float minVelocity = 0;
                        if (Math.abs(yVelocity) > minVelocity || Math.abs(xVelocity) > minVelocity) {
                            c0_2 listener = (c0_2) detector.target;
                            // With map.c.d clear no fling is attempted and the release is left
                            // unhandled.
                            if (listener.b.c.d) {
                                // 최근 포인터 이동 기록으로 플링 속도와 시간을 계산
                                PointerHistory history = listener.c_4;
                                long eventTime = e.getEventTime();
                                int size = history.times.size();
                                boolean hasFling;
                                // A fling needs at least two recorded samples; a history that
                                // isRecent rejects is cleared instead.
                                if (size >= 2) {
                                    if (!history.isRecent(eventTime)) {
                                        history.times.clear();
                                        history.points.clear();
                                        hasFling = false;
                                    } else {
                                        // Only the last five samples at most are used, and their
                                        // mean interval must be 50ms or less: five samples
                                        // spanning 80ms give 80 / 5 = 16, which passes.
                                        int first = Math.max(size - 5, 0);
                                        int last = size - 1;
                                        long elapsed = history.times.get(last).longValue()
                                                - history.times.get(first).longValue();
                                        if (elapsed / (size - first) <= 50L) {
                                            PointF lastPoint = history.points.get(last);
                                            PointF firstPoint = history.points.get(first);
                                            PointF delta = new PointF(lastPoint.x - firstPoint.x,
                                                    lastPoint.y - firstPoint.y);
                                            float deltaX = delta.x;
                                            float deltaY = delta.y;
                                            // A total movement whose squared length is below 2 is
                                            // treated as no fling.
                                            if (!(deltaY * deltaY + deltaX * deltaX < 2.0)) {
                                                // Worked example: delta (30, 40) over 80ms gives
                                                // length 50, seconds 0.08, rate 6.25 and 312.5
                                                // before the 4500 cap; with settings.i at 0.002 the
                                                // divisor is (100 + 100) * 0.5 = 100, flingTime
                                                // 3.125, factor about 9.77, velocity about (293,
                                                // 391) and duration 3125ms.
                                                float seconds = Math.max(elapsed / 1000.0F, 0.05F);
                                                float length = (float) Math.sqrt(delta.y * delta.y + delta.x * delta.x);
                                                float rate = 0.5F / seconds;
                                                float flingTime = Math.min(length * rate, 4500.0F)
                                                        / (((int) (history.settings.i * 50000.0F) + 100) * 0.5F);
                                                float factor = flingTime / 2.0F * rate;
                                                history.velocity = new PointF(delta.x * factor, delta.y * factor);
                                                history.duration = (int) (flingTime * 1000.0F);
                                                hasFling = true;
                                            } else {
                                                hasFling = false;
                                            }
                                        } else {
                                            hasFling = false;
                                        }
                                    }
                                } else {
                                    hasFling = false;
                                }
                                if (hasFling) {
                                    PointerHistory flingHistory = listener.c_4;
                                    float tilt = (float) listener.b.getCameraPosition().tilt;
                                    PointF velocity = flingHistory.velocity;
                                    float velocityY = velocity.y;
                                    // 기울어진 지도에서는 위쪽 플링을 약하게 함
                                    if (velocityY > 0.0F && tilt > 3.0F) {
                                        float velocityX = velocity.x;
                                        float damping = (tilt + 20.0F) / 20.0F;
                                        velocity.x = velocityX / damping;
                                        velocity.y = velocityY / damping;
                                    }
                                    NaverMap map = listener.b;
                                    // The fling becomes an eased camera move whose point is the
                                    // release position and whose duration is the history's
                                    // computed duration.
                                    CameraUpdate update = CameraUpdate.f(velocity);
                                    update.b = new PointF(e.getX(), e.getY());
                                    update.a = null;
                                    update.e = -1;
                                    long duration = listener.c_4.duration;
                                    update.c = easing;
                                    update.d = duration;
                                    map.moveCamera(update);
                                }
                                // Once map.c.d is set the release counts as handled even when no
                                // fling was found.
                                detectorHandled = true;
                            } else {
                                detectorHandled = false;
                            }
                        }
                    }
                    // A copy of this release replaces the previous one for the next double-tap
                    // comparison; the tracker is recycled and nulled, the double-tap and defer
                    // flags are cleared and message 1 is cancelled.
                    MotionEvent previousUp = detector.previousUpEvent;
                    if (previousUp != null) {
                        previousUp.recycle();
                    }
                    detector.previousUpEvent = upEvent;
                    VelocityTracker tracker = detector.velocityTracker;
                    if (tracker != null) {
                        tracker.recycle();
                        detector.velocityTracker = null;
                    }
                    detector.doubleTapping = false;
                    detector.doubleTapDragging = false;
                    detector.deferConfirmSingleTap = false;
                    detector.handler.removeMessages(1);
                } else if (detectorAction == MotionEvent.ACTION_MOVE) {
                    // Distances are last minus current, so positive values mean the focus moved
                    // left or up.
                    float distanceX = detector.lastFocusX - touchFocusX;
                    float lastFocusY = detector.lastFocusY;
                    float distanceY = lastFocusY - touchFocusY;
                    // During a double-tap drag only the vertical change is passed to onScroll, and
                    // the last focus is advanced.
                    if (detector.doubleTapDragging) {
                        detectorHandled = detector.moveListener.onScroll(e, touchFocusY - lastFocusY);
                        detector.lastFocusX = touchFocusX;
                        detector.lastFocusY = touchFocusY;
                    } else {
                        detectorHandled = false;
                    }
                    if (detector.doubleTapping) {
                        // A double tap becomes a drag once the vertical distance from the press
                        // exceeds doubleTapDragSlop.
                        if (detector.doubleTapDragSlop < Math.abs(touchFocusY - detector.downFocusY)) {
                            detector.doubleTapDragging = true;
                        }
                        detectorHandled = detector.doubleTapListener.onDoubleTapEvent(e) | detectorHandled;
                    } else if (!detector.handler.hasMessages(3)) {
                        int dx = (int) (touchFocusX - detector.downFocusX);
                        int dy = (int) (touchFocusY - detector.downFocusY);
                        int distanceSquare = dy * dy + dx * dx;
                        // Outside the tap region, each move of at least 1px scrolls through
                        // target.g. Inside it, scrolling begins only past touchSlopSquare, which
                        // also leaves the tap region and cancels messages 1 and 2 so no tap
                        // follows.
                        if (!detector.inLongPress && !detector.alwaysInTapRegion) {
                            if (Math.abs(distanceX) >= 1.0F || Math.abs(distanceY) >= 1.0F) {
                                detectorHandled = ((c0_2) detector.target).g(detector.currentDownEvent, e,
                                        distanceX, distanceY);
                                detector.lastFocusX = touchFocusX;
                                detector.lastFocusY = touchFocusY;
                            }
                        } else if (distanceSquare > detector.touchSlopSquare) {
                            detectorHandled = ((c0_2) detector.target).g(detector.currentDownEvent, e,
                                    distanceX, distanceY);
                            detector.lastFocusX = touchFocusX;
                            detector.lastFocusY = touchFocusY;
                            if (detector.alwaysInTapRegion) {
                                detector.alwaysInTapRegion = false;
                                detector.handler.removeMessages(2);
                                detector.handler.removeMessages(1);
                            }
                        }
                        // Moving beyond doubleTapSlopSquare clears the wider tap region flag,
                        // which stays cleared until the next press or pointer-up.
                        if (detector.alwaysInBiggerTapRegion && distanceSquare > detector.doubleTapSlopSquare) {
                            detector.alwaysInBiggerTapRegion = false;
                        }
                        // Moving past longPressSlopSquare from the press cancels message 1 and
                        // rules out a long press; a single-event move past longPressMoveSlopSquare
                        // only cancels message 1.
                        if (!detector.inLongPress && detector.longPressPossible) {
                            if (distanceSquare > detector.longPressSlopSquare) {
                                detector.handler.removeMessages(1);
                                detector.longPressPossible = false;
                            } else if ((int) (distanceY * distanceY + distanceX * distanceX)
                                    > detector.longPressMoveSlopSquare) {
                                detector.handler.removeMessages(1);
                            } else {
                                Objects.requireNonNull(detector.currentDownEvent, "mCurrentDownEvent is null");
                            }
                        }
                    }
                } else {
                    if (detectorAction == MotionEvent.ACTION_CANCEL) {
                        detector.doubleTapDragging = false;
                        // Cancel clears the double-tap drag and resets the detector.
                        detector.reset();
                    } else if (detectorAction == MotionEvent.ACTION_POINTER_DOWN) {
                        // A second finger cancels messages 1, 2 and 3 and clears every tap,
                        // double-tap and long-press state.
                        detector.handler.removeMessages(1);
                        detector.handler.removeMessages(2);
                        detector.handler.removeMessages(3);
                        detector.doubleTapping = false;
                        detector.doubleTapDragging = false;
                        detector.alwaysInTapRegion = false;
                        detector.alwaysInBiggerTapRegion = false;
                        detector.longPressPossible = false;
                        detector.deferConfirmSingleTap = false;
                        detector.inLongPress = false;
                    } else if (detectorAction == MotionEvent.ACTION_POINTER_UP) {
                        // When a finger lifts, the focus is re-based on the remaining finger, the
                        // tap regions reopen and message 3 is posted for 100ms.
                        detector.lastFocusX = touchFocusX;
                        detector.downFocusX = touchFocusX;
                        detector.lastFocusY = touchFocusY;
                        detector.downFocusY = touchFocusY;
                        detector.alwaysInTapRegion = true;
                        detector.alwaysInBiggerTapRegion = true;
                        detector.handler.removeMessages(3);
                        detector.handler.sendEmptyMessageDelayed(3, 100L);
                        detector.velocityTracker.computeCurrentVelocity(1000, 1000);
                        int actionIndex = e.getActionIndex();
                        int pointerId = e.getPointerId(actionIndex);
                        float xVelocity = detector.velocityTracker.getXVelocity(pointerId);
                        float yVelocity = detector.velocityTracker.getYVelocity(pointerId);
                        // 남은 포인터가 반대 방향으로 움직이면 속도 기록을 버림
                        for (int index = 0; index < touchCount; index++) {
                            if (index != actionIndex) {
                                int otherPointerId = e.getPointerId(index);
                                float dotX = detector.velocityTracker.getXVelocity(otherPointerId) * xVelocity;
                                if (detector.velocityTracker.getYVelocity(otherPointerId) * yVelocity + dotX < 0.0F) {
                                    detector.velocityTracker.clear();
                                    break;
                                }
                            }
                        }
                    }
                    detectorHandled = false;
                }
                handled = detectorHandled | pinchHandled;

                // The gesture state decides whether the transform is idle: cases 1 to 11 of the
                // lookup array and a null state mark it busy, any other case marks it idle, and
                // e() is called after k is set.
                d0_2 transform = gestureHandler.b.e;
                c0_2.d_2 currentState = gestureHandler.h;
                boolean idle;
                if (currentState != null) {
                    switch (c0_2$c.$SwitchMap$com$naver$maps$map$c0_2$d_2[currentState.ordinal()]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                            idle = false;
                            break;
                        default:
                            idle = true;
                            break;
                    }
                } else {
                    idle = false;
                }
                transform.k = idle;
                transform.e();
            }
            // handled is false only for events with three or more pointers.
            if (handled) {
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * 트랙볼 조작을 감지하면서 호출
     * 이동은 스크롤, 누름은 길게 누르기 판정 후 줌 인으로 처리
     * @param e The motion event.
     * @return 이벤트를 처리했는지 여부
     */
    @Override
    public boolean onTrackballEvent(MotionEvent e) {
        x_2 keyHandler = this.s;
        if (keyHandler != null) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // A new trackball press flags any pending a_2 through its p field and drops
                    // it, then posts a fresh one on the main looper after the long-press timeout;
                    // keyHandler.c being non-null marks a press in progress.
                    x_2.a_2 pending = keyHandler.c;
                    if (pending != null) {
                        pending.p = true;
                        keyHandler.c = null;
                    }
                    keyHandler.c = keyHandler.new a_2();
                    new Handler(Looper.getMainLooper()).postDelayed(keyHandler.c,
                            ViewConfiguration.getLongPressTimeout());
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    // A release zooms in at the screen center only while keyHandler.b.e is set and
                    // a pending a_2 is still held; with the flag clear the release goes to the
                    // superclass.
                    if (keyHandler.b.e) {
                        if (keyHandler.c != null) {
                            NativeMapView nativeMapView = keyHandler.a.b;
                            PointF center = new PointF(nativeMapView.g_3 / 2, nativeMapView.h / 2);
                            NaverMap map = keyHandler.a;
                            CameraUpdateParams params = new CameraUpdateParams();
                            params.b(1.0);
                            CameraUpdate update = CameraUpdate.h(params);
                            update.b = center;
                            update.a = null;
                            map.moveCamera(update);
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Trackball movement scrolls the camera by -10 times the reported x and y
                    // deltas.
                    keyHandler.a.moveCamera(CameraUpdate.f(new PointF((float) (e.getX() * -10.0), (float) (e.getY() * -10.0))));
                    return true;
                case MotionEvent.ACTION_CANCEL: {
                    // Cancel flags and drops the pending a_2, so it no longer counts as a press in
                    // progress.
                    x_2.a_2 pending = keyHandler.c;
                    if (pending != null) {
                        pending.p = true;
                        keyHandler.c = null;
                    }
                    return true;
                }
                default:
                    break;
            }
        }
        return super.onTrackballEvent(e);
    }
}

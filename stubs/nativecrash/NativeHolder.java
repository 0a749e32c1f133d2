package nativecrash;

import java.util.concurrent.atomic.AtomicReference;

/** Stands in for the holder of the Crashlytics native component (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class NativeHolder {
    public final AtomicReference<NativeComponent> reference = new AtomicReference<>();
}

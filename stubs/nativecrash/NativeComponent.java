package nativecrash;

/** Stands in for the Crashlytics native component (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class NativeComponent {
}

package app.lifecycle;

/**
 * LifecycleCallback whose start, stop and destroy handlers all do nothing.
 */
public class NoOpLifecycleObserver implements LifecycleCallback {
    @Override
    public void onStop() {}
    @Override
    public void onDestroy() {}
    @Override
    public void onStart() {}
}

package app.lifecycle;

/**
 * LifecycleObserver whose start, stop and destroy handlers all do nothing.
 */
public class NoOpLifecycleObserver implements LifecycleObserver {
    @Override
    public void onStop() {}
    @Override
    public void onDestroy() {}
    @Override
    public void onStart() {}
}

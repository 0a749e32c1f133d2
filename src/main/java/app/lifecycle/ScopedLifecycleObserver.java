/*
 * Ties one connectivity listener to a lifecycle by adding it to the app-wide shared registry on
 * start and removing it on stop. The first listener added causes the shared registrar to register,
 * and removing the last causes it to unregister; destroy does nothing.
 */
package app.lifecycle;

import android.content.Context;

public final class ScopedLifecycleObserver implements LifecycleObserver {
    public final Context appContext;
    public final LifecycleObserver.Listener observer;
    public ScopedLifecycleObserver(Context context, LifecycleObserver.Listener observerParam) {
        // The application context is kept, so every observer looks up the same shared registry
        // whichever context it was given.
        appContext = context.getApplicationContext();
        observer = observerParam;
    }
    @Override
    public void onDestroy() {}
    @Override
    public void onStart() {
        SharedLifecycleRegistry registry = SharedLifecycleRegistry.getInstance(appContext);
        // Locking the shared registry keeps the listener change and the registered flag consistent
        // across observers.
        synchronized (registry) {
            registry.listeners.add(observer);
            // Register on the first listener
            if (!registry.registered && !registry.listeners.isEmpty()) {
                // The flag takes register()'s result, so a registration that returns false is
                // tried again on the next onStart.
                registry.registered = registry.registrar.register();
            }
        }
    }
    @Override
    public void onStop() {
        SharedLifecycleRegistry registry = SharedLifecycleRegistry.getInstance(appContext);
        synchronized (registry) {
            registry.listeners.remove(observer);
            // Unregister once the last listener is gone
            if (registry.registered && registry.listeners.isEmpty()) {
                registry.registrar.unregister();
                registry.registered = false;
            }
        }
    }
}

/*
 * Holds lifecycle observers in a weakly referenced set and fans start, stop and destroy calls out
 * to them, remembering the current state so late observers are brought up to date on registration.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.util.Util;

public class DefaultLifecycleRegistry implements LifecycleRegistry {
    /**
     * Weak keys let an observer that nothing else references drop out without removeObserver.
     */
    public final Set<LifecycleObserver> observers = Collections.newSetFromMap(new WeakHashMap<>());
    public boolean started, destroyed;
    @Override
    public void addObserver(final LifecycleObserver observer) {
        observers.add(observer);
        // Replays the current state at once: destroyed wins over started, and a never-started
        // registry sends onStop.
        if (destroyed) observer.onDestroy();
        else if (started) observer.onStart();
        else observer.onStop();
    }
    @Override
    public void removeObserver(final LifecycleObserver observer) {
        observers.remove(observer);
    }
    public void destroy() {
        destroyed = true;
        // Iterates Glide's snapshot rather than the live set, so observers may add or remove
        // themselves inside the callback; destroy leaves started unchanged.
        for (final LifecycleObserver observer : Util.getSnapshot(observers)) observer.onDestroy();
    }
    public void start() {
        started = true;
        for (final LifecycleObserver observer : Util.getSnapshot(observers)) observer.onStart();
    }
    public void stop() {
        started = false;
        for (final LifecycleObserver observer : Util.getSnapshot(observers)) observer.onStop();
    }
}

/*
 * Lets observers join or leave a lifecycle's start, stop and destroy events.
 */
package app.lifecycle;

public interface LifecycleRegistry {
    void addObserver(LifecycleObserver observer);
    void removeObserver(LifecycleObserver observer);
}

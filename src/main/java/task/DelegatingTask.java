package task;

import ha.DelayProvider;

public final class DelegatingTask extends Task {
    public final DelayProvider delegate;

    // the second and third arguments are accepted but not used; the task takes the fourth and fifth
    public DelegatingTask(DelayProvider delegate, String outerName, boolean outerDaemon, String name, boolean daemon) {
        super(name, daemon);
        this.delegate = delegate;
    }

    @Override
    public long computeDelay() {
        // Runs the delegate once per call and always returns -1, whatever the delegate did.
        this.delegate.invoke();
        return -1;
    }
}

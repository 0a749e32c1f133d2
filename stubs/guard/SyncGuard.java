package guard;

/** Stands in for a synchronization guard (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public final class SyncGuard {
    public interface CriticalSection {
        Object execute();
    }
}

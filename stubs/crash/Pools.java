package crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stands in for Crashlytics' executor holder (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public final class Pools {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}

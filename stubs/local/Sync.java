package local;

/** Stands in for a sync settings holder (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class Sync {
    public static final class Params {
        public final boolean enabled;
        public final int first, second;

        public Params(boolean enabled, int first, int second) {
            this.enabled = enabled;
            this.first = first;
            this.second = second;
        }
    }
}

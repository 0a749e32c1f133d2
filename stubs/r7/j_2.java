package r7;

/**
 * Stands in for Firestore's LocalStore (obf r7.j_2; not served) as the merged DispatchRunnable uses it:
 * k = target id generator, a = persistence, h = target cache.
 */
public class j_2 {
    public interface TargetIdGenerator {
        int b();
    }

    public interface TargetCache {
        long l();

        void b(p0_2 targetData);
    }

    public interface Persistence {
        TargetCache d();
    }

    public TargetIdGenerator k;
    public Persistence a;
    public TargetCache h;

    /** The allocation state (obf b_2): a = the target data, b = its target id. */
    public static class b_2 {
        public p0_2 a;
        public int b;
    }
}

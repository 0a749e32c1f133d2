package crash;

/** Stands in for the Crashlytics report sender (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class Reporter {
    public files.FileStore fileStore;
}

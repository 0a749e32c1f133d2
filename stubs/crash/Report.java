package crash;

/** Stands in for a Crashlytics report with its session identifier (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class Report {
    public final String identifier;

    public Report(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}

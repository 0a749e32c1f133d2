package settings;

/** Stands in for Crashlytics' feature settings (renamed, not served). */
public class FeatureSettings {
    public final boolean collectReports, collectAnrs;

    public FeatureSettings(boolean collectReports, boolean collectAnrs) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
    }
}

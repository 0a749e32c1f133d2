/*
 * Holds six settings values, each set once by the constructor and never changed.
 */
package settings;

/** Stands in for Crashlytics' settings (renamed, not served). */
public class Settings {
    public final long expiresAt;
    public final AppSettings appSettings;
    public final policy.RetryPolicy retryPolicy;
    public final FeatureSettings featureSettings;
    public final int settingsVersion, cacheDuration;

    public Settings(long expiresAt, AppSettings appSettings, policy.RetryPolicy retryPolicy, FeatureSettings featureSettings,
                    int settingsVersion, int cacheDuration) {
        this.expiresAt = expiresAt;
        this.appSettings = appSettings;
        this.retryPolicy = retryPolicy;
        this.featureSettings = featureSettings;
        this.settingsVersion = settingsVersion;
        this.cacheDuration = cacheDuration;
    }
}

/*
 * Holds its nine constructor values unchanged in public final fields; it has no logic.
 */
package settings;

/** Stands in for Crashlytics' app settings (renamed, not served). */
public class AppSettings {
    public final String status, updateUrl, reportsUrl, minidumpsUrl, bundleId, orgId;
    public final boolean updateRequired;
    public final int reportUploadVariant, nativeReportUploadVariant;

    public AppSettings(String status, String updateUrl, String reportsUrl, String minidumpsUrl, String bundleId,
                       String orgId, boolean updateRequired, int reportUploadVariant, int nativeReportUploadVariant) {
        this.status = status;
        this.updateUrl = updateUrl;
        this.reportsUrl = reportsUrl;
        this.minidumpsUrl = minidumpsUrl;
        this.bundleId = bundleId;
        this.orgId = orgId;
        this.updateRequired = updateRequired;
        this.reportUploadVariant = reportUploadVariant;
        this.nativeReportUploadVariant = nativeReportUploadVariant;
    }
}

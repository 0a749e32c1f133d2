package report;

/** Stands in for a Crashlytics report file entry (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public class ReportFile {
    public final String fileName;
    public final byte[] contents;
    public final String origin;

    public ReportFile(String fileName, byte[] contents, String origin) {
        this.fileName = fileName;
        this.contents = contents;
        this.origin = origin;
    }
}

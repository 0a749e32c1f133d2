package files;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stands in for Crashlytics' report file store (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class FileStore {
    public File reportsDir, pendingDir, closedDir;

    public static List<File> filesIn(File dir, FilenameFilter filter) {
        File[] files = dir == null ? null : dir.listFiles(filter);
        return files == null ? new ArrayList<>() : Arrays.asList(files);
    }

    @SafeVarargs
    public static List<File> merge(List<File>... lists) {
        ArrayList<File> all = new ArrayList<>();
        for (List<File> list : lists) all.addAll(list);
        return all;
    }
}

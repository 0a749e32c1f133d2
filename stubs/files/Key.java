package files;

import java.io.File;
import java.io.FilenameFilter;

/** Stands in for the report file name filter (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class Key implements FilenameFilter {
    public final String prefix;

    public Key(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }
}

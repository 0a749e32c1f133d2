/*
 * Wraps a File, rejected if null, as a data fetcher that hands the same File object straight back,
 * reports its runtime class as the data class, and has nothing to release.
 */
package app.loader;

import fetching.DataFetcher;

import java.io.File;
import java.util.Objects;

public class FileDataFetcher implements DataFetcher {
    public final Object file;

    public FileDataFetcher(File file) {
        Objects.requireNonNull(file, "Argument must not be null");
        this.file = file;
    }

    @Override
    public Class getDataClass() {
        return this.file.getClass();
    }

    @Override
    public final Object get() {
        return this.file;
    }

    @Override
    public final int getDataSource() {
        return 1;
    }

    @Override
    public void cleanup() {
    }
}

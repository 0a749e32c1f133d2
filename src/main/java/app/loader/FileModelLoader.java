/*
 * Accepts every model and wraps it, cast to File, in a FileDataFetcher, ignoring the size
 * arguments; a non-File model throws ClassCastException.
 */
package app.loader;

import loading.LoadOptions;
import loading.ModelLoaderFactory;

import fetching.DataFetcher;

import java.io.File;

public class FileModelLoader implements ModelLoaderFactory {
    @Override
    public DataFetcher buildLoadData(Object obj, int i, int i2, LoadOptions options) {
        return new FileDataFetcher((File) obj);
    }

    @Override
    public boolean handles(Object obj, LoadOptions options) {
        return true;
    }
}

package loading;

import fetching.DataFetcher;

/** Stands in for the image loader's model loader (renamed, an older shape than the served one). */
public interface ModelLoaderFactory {
    DataFetcher buildLoadData(Object model, int width, int height, LoadOptions options);

    boolean handles(Object model, LoadOptions options);
}

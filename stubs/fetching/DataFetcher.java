package fetching;

/** Stands in for the image loader's data fetcher (renamed, an older shape than the served one): gives one piece of data. */
public interface DataFetcher {
    Class getDataClass();

    Object get();

    /** where the data comes from: 1 is local */
    int getDataSource();

    void cleanup();
}

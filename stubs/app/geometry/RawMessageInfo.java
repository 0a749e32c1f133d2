package app.geometry;

/** Stands in for protobuf-lite's RawMessageInfo (renamed, not served): a message's default instance and field layout. */
public class RawMessageInfo {
    public final Object defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}

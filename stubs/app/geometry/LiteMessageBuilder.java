package app.geometry;

/** Stands in for protobuf-lite's message builder (renamed, not served): starts from a message's default instance. */
public class LiteMessageBuilder {
    public final LiteMessage<?, ?> defaultInstance;

    public LiteMessageBuilder(LiteMessage<?, ?> defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}

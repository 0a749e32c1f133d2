package app.geometry;

/** Stands in for a protobuf-lite message MessageBuilder builds (renamed, not served). */
public final class PrimaryMessage extends LiteMessage<PrimaryMessage, MessageBuilder> {
    private static final PrimaryMessage DEFAULT_INSTANCE = new PrimaryMessage();

    public static PrimaryMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int kind, Object arg, Object arg2) {
        return kind == 5 ? new MessageBuilder(0) : kind == 6 ? DEFAULT_INSTANCE : null;
    }
}

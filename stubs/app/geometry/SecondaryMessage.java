package app.geometry;

/** Stands in for a protobuf-lite message MessageBuilder builds (renamed, not served). */
public final class SecondaryMessage extends LiteMessage<SecondaryMessage, MessageBuilder> {
    private static final SecondaryMessage DEFAULT_INSTANCE = new SecondaryMessage();

    public static SecondaryMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int kind, Object arg, Object arg2) {
        return kind == 5 ? new MessageBuilder(1) : kind == 6 ? DEFAULT_INSTANCE : null;
    }
}

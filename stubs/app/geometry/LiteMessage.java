package app.geometry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for protobuf-lite's GeneratedMessageLite (renamed, not served): a message answers
 * dynamicMethod(kind) with kinds 1 to 7; 5 makes a builder, 6 gives the default instance.
 */
public abstract class LiteMessage<M extends LiteMessage<M, B>, B extends LiteMessageBuilder> implements BaseMessage {
    private static final Map<Class<?>, LiteMessage<?, ?>> DEFAULTS = new ConcurrentHashMap<>();

    public static void registerDefaultInstance(Class<?> type, LiteMessage<?, ?> instance) {
        DEFAULTS.put(type, instance);
    }

    public static <E> MessageList<E> mutableCopy(MessageList<E> list) {
        ArrayMessageList<E> copy = new ArrayMessageList<>(true);
        copy.addAll(list);
        return copy;
    }

    public final B createBuilder() {
        return (B) dynamicMethod(5, null, null);
    }

    public abstract Object dynamicMethod(int kind, Object arg, Object arg2);
}

package app.geometry;

import java.util.List;

/** Stands in for protobuf-lite's ProtobufList (renamed, not served): a list that may be frozen. */
public interface MessageList<E> extends List<E> {
    boolean isModifiable();
}

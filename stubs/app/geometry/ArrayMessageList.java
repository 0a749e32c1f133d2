package app.geometry;

import java.util.ArrayList;

/** Stands in for protobuf-lite's ProtobufArrayList (renamed, not served); EMPTY is frozen. */
public class ArrayMessageList<E> extends ArrayList<E> implements MessageList<E> {
    public static final ArrayMessageList<Object> EMPTY = new ArrayMessageList<>(false);
    private final boolean modifiable;

    public ArrayMessageList(boolean modifiable) {
        this.modifiable = modifiable;
    }

    @Override
    public boolean isModifiable() {
        return modifiable;
    }

    /**
     * Only add is refused when the list is frozen, whereas ProtobufArrayList refuses every
     * mutator.
     */
    @Override
    public boolean add(E element) {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
        return super.add(element);
    }
}

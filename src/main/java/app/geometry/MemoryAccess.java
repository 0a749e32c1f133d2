package app.geometry;

import libcore.io.Memory;

public final class MemoryAccess {
    public static final int ZERO;

    static {
        ZERO = 0;
        // Resolving the class literal fails early when Memory is unavailable
        Class<Memory> memoryClass = Memory.class;
    }

    public static Class<?> getMemoryClass() {
        return Memory.class;
    }
}

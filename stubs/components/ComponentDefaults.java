package components;

import deferred.DeferredValue;

/** Stands in for firebase-components' defaults (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public final class ComponentDefaults {
    public static final DeferredValue.Handler<Object> NOOP_HANDLER = result -> {
    };
}

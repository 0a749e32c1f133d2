package org.bson.types;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/** Stands in for BSON's ObjectId (comes with Realm, which cannot run on this host): 12 bytes = seconds, random, counter. */
public final class ObjectId {
    private static final long RANDOM = new SecureRandom().nextLong() & 0xFFFFFFFFFFL;
    private static final AtomicInteger COUNTER = new AtomicInteger(new SecureRandom().nextInt());
    /**
     * There is no equals or hashCode, so two ids with the same hex are unequal, unlike BSON's
     * ObjectId, which compares its bytes.
     */
    private final String hex;

    public ObjectId() {
        hex = String.format("%08x%010x%06x", System.currentTimeMillis() / 1000, RANDOM, COUNTER.getAndIncrement() & 0xFFFFFF);
    }

    @Override
    public String toString() {
        return hex;
    }
}

// Stands in for com.google.firebase.Timestamp (ships with Cloud Firestore, not served): seconds and nanoseconds.
package com.google.firebase;

import java.util.Date;

public class Timestamp {
    private final long seconds;
    private final int nanoseconds;

    /**
     * Firebase's Timestamp throws IllegalArgumentException for out-of-range values, but this stub
     * has no range check.
     */
    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public long getSeconds() {
        return seconds;
    }

    public int getNanoseconds() {
        return nanoseconds;
    }

    public Date toDate() {
        return new Date(seconds * 1000L + nanoseconds / 1000000);
    }
}

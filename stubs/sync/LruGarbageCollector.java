package sync;

import java.util.Collections;
import java.util.PriorityQueue;

/** Stands in for the Firestore LruGarbageCollector the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class LruGarbageCollector {
    public static class Params {
        public long threshold = -1;
    }

    public static class Results {
        public final boolean hasRun;
        public final int sequenceNumbersCollected;
        public final int targetsRemoved;
        public final int documentsRemoved;

        public Results(boolean hasRun, int sequenceNumbersCollected, int targetsRemoved, int documentsRemoved) {
            this.hasRun = hasRun;
            this.sequenceNumbersCollected = sequenceNumbersCollected;
            this.targetsRemoved = targetsRemoved;
            this.documentsRemoved = documentsRemoved;
        }
    }

    /** Keeps the n smallest sequence numbers; the head of the heap is the largest of them. */
    public static class TopNCollector {
        public final int n;
        public final PriorityQueue<Long> heap;

        public TopNCollector(int n) {
            this.n = n;
            this.heap = new PriorityQueue<>(Math.max(1, n), Collections.reverseOrder());
        }

        public void add(long sequenceNumber) {
            if (heap.size() < n) {
                heap.add(sequenceNumber);
            } else if (!heap.isEmpty() && sequenceNumber < heap.peek()) {
                heap.poll();
                heap.add(sequenceNumber);
            }
        }
    }

    public Params params = new Params();
    public PersistenceDelegate delegate;
}

package scheduling;

import runtime.Destination;

/** Stands in for DataTransport's WorkInitializer (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class Scheduler {
    public interface EventStore {
        Iterable<Destination> loadActiveContexts();
    }

    public interface WorkScheduler {
        void schedule(Destination destination, int attempt);
    }

    public EventStore eventStore;
    public WorkScheduler workScheduler;
}

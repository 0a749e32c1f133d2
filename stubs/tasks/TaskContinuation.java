package tasks;

/** Stands in for play-services Continuation (a renamed library class the merged DispatchingCallback/MultiTypeCallback fragment uses; not served). */
public interface TaskContinuation {
    Object then(Task task);
}

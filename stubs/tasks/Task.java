package tasks;

/** Stands in for play-services Task (a renamed library class the merged DispatchingCallback/MultiTypeCallback fragment uses; not served). */
public interface Task {
    boolean isSuccessful();

    Object getResult();

    Exception getException();
}

package executors;

import execution.TaskExecutor;

/** Stands in for the Firestore default executor the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public final class TaskExecutors {
    public static final TaskExecutor DEFAULT = Runnable::run;
}

package execution;

import java.util.concurrent.Executor;

/** Stands in for the Firestore task executor the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public interface TaskExecutor extends Executor {
}

package tasks;

import com.google.android.gms.tasks.Task;

/** Stands in for the Firestore Continuation the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public interface Continuation {
    Object resolveTask(Task task);
}

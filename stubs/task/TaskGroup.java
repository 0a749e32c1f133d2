package task;

/** Stands in for OkHttp 4's task queue (renamed, not served: the served OkHttp is 3.14): the queue a task is in. */
public class TaskGroup {
}

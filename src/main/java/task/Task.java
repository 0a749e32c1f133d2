/*
 * Base for named tasks whose subclasses report a delay through computeDelay; each starts with no
 * parent and a deadline of -1.
 */
package task;

public abstract class Task {
    public final boolean daemon;
    public TaskGroup parent;

    public final String name;
    public long deadline;


    public Task(String name, boolean daemon) {

        this.name = name;
        this.daemon = daemon;
        this.deadline = -1;
    }


    public abstract long computeDelay();

    @Override
    public String toString() {
        return name;
    }
}

package app.auth;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Stands in for a library request task (obf md, not served): a named task, or a request bound to the source that completes it. */
public class md {
    public final String name;
    public final Object request;
    public final TaskCompletionSource source;

    public md(String name, jd options) {
        this.name = name;
        this.request = options;
        this.source = null;
    }

    public md(Object request, TaskCompletionSource source) {
        this.name = null;
        this.request = request;
        this.source = source;
    }
}

package app.lifecycle2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/** Stands in for the loader library's manager implementation (renamed, package-private in the served library): dumps its owner. */
public class LifecycleDumperImpl extends LifecycleDumper {
    public final LifecycleOwner owner;
    public final ViewModelStore store;

    public LifecycleDumperImpl(LifecycleOwner owner, ViewModelStore store) {
        this.owner = owner;
        this.store = store;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.print(prefix);
        writer.print("owner=");
        writer.println(owner);
    }
}

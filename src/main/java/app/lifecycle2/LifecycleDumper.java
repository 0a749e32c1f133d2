package app.lifecycle2;

import androidx.lifecycle.j_2;
import androidx.lifecycle.x_2;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LifecycleDumper {

    /**
     * The provider must implement both interfaces. It is passed in twice: as itself and through
     * x().
     */
    public static <T extends j_2 & x_2> LifecycleDumper create(
            T provider) {
        return new LifecycleDumperImpl(provider, provider.x());
    }

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd,
                              PrintWriter writer, String[] args);
}

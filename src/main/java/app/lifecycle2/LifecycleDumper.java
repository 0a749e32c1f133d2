/*
 * Abstract type with one deprecated dump method that writes to a PrintWriter; its factory takes
 * one object that is both a lifecycle owner and a view-model store owner.
 */
package app.lifecycle2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LifecycleDumper {

    public static <T extends LifecycleOwner & ViewModelStoreOwner> LifecycleDumper create(
            T provider) {
        // The view-model store is fetched once, here, at creation.
        return new LifecycleDumperImpl(provider, provider.getViewModelStore());
    }

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd,
                              PrintWriter writer, String[] args);
}

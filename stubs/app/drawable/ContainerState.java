package app.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Stands in for AppCompat's drawable container state (renamed, not served in this shape): the children,
 * each copied from the original state's through its own constant state.
 */
public abstract class ContainerState extends Drawable.ConstantState {
    public final ContainerDrawable owner;
    public Drawable[] children;
    public int childCount;

    public ContainerState(ContainerState orig, ContainerDrawable owner, Resources res) {
        this.owner = owner;
        if (orig == null) {
            children = new Drawable[10];
            return;
        }
        childCount = orig.childCount;
        children = new Drawable[orig.children.length];
        for (int i = 0; i < childCount; i++) {
            Drawable.ConstantState state = orig.children[i].getConstantState();
            children[i] = state == null ? orig.children[i] : res == null ? state.newDrawable() : state.newDrawable(res);
        }
    }

    public Drawable getChild(int index) {
        return children[index];
    }

    /** Copies what a subclass shares with the original state before it is changed. */
    public void cloneStateSets() {
    }

    @Override
    public int getChangingConfigurations() {
        return 0;
    }
}

/*
 * Picks which child drawable to show from the current view state: each child has a state set, and
 * on every state change the first child whose set matches is selected, with a second lookup using
 * the empty wildcard set as the fallback. Children and their state sets live in the shared
 * StateDrawableState. Building from a state installs a fresh copy of it and applies the current
 * state at once. mutate clones the state-set arrays once, so later edits stay out of other
 * drawables built from the same state.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import androidx.annotation.NonNull;

public class StateDrawable extends ContainerDrawable {
    public StateDrawableState containerState;
    public boolean mutated;

    public StateDrawable(StateDrawableState selector) {
    }

    @Override
    public void setConstantState(ContainerState containerState) {
        // The child at the kept currentIndex is looked up again in the new state, so the shown
        // drawable follows the state that was just swapped in.
        this.drawableContainerState = containerState;
        int index = this.currentIndex;
        if (index >= 0) {
            Drawable drawable = containerState.getChild(index);
            this.currentDrawable = drawable;
            if (drawable != null) {
                initializeDrawableForDisplay(drawable);
            }
        }
        this.lastDrawable = null;
        // Other ContainerState types leave the typed reference as it was.
        if (containerState instanceof StateDrawableState) {
            this.containerState = (StateDrawableState) containerState;
        }
    }

    public StateDrawable(StateDrawableState selector, Resources res) {
        // The new state shares the selector's stateSets array until mutate clones it.
        ContainerState newState = new StateDrawableState(selector, this, res);
        setConstantState(newState);
        int[] s = getState();
        // Selects the matching child right away rather than waiting for the first state change.
        onStateChange(s);
    }

    @Override
    public void applyTheme(@NonNull Resources.Theme t) {
        super.applyTheme(t);
        // Runs the selection again with the current state once the theme is applied.
        onStateChange(getState());
    }

    public static class StateDrawableState extends ContainerState {
        public int[][] stateSets;

        public StateDrawableState(StateDrawableState orig, StateDrawable owner,
                           Resources res) {
            super(orig, owner, res);

            if (orig != null) {
                this.stateSets = orig.stateSets;
            } else {
                // Without a source there is one null slot per entry of children; indexOfStateSet
                // reads up to childCount, so childCount must not exceed this length.
                this.stateSets = new int[this.children.length][];
            }
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            return new StateDrawable(this, null);
        }

        @NonNull
        @Override
        public Drawable newDrawable(Resources res) {
            return new StateDrawable(this, res);
        }

        /**
         * The first match wins, so child order decides between overlapping sets; returns -1 when
         * nothing matches.
         */
        public int indexOfStateSet(int[] stateSet) {
            final int[][] stateSets = this.stateSets;
            final int N = this.childCount;
            for (int i = 0; i < N; i++) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void cloneStateSets() {
            final int[][] sets = this.stateSets;
            final int[][] cloneSets = new int[sets.length][];
            // Null entries stay null; each int array is copied so that edits to the clone leave
            // the source arrays alone.
            for (int i = sets.length - 1; i >= 0; i--) {
                cloneSets[i] = sets[i] != null ? sets[i].clone() : null;
            }
            this.stateSets = cloneSets;
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @NonNull
    @Override
    public ContainerState createConstantState() {
        return cloneConstantState();
    }

    public StateDrawableState cloneConstantState() {
        return new StateDrawableState(containerState, this, null);
    }

    @Override
    public Drawable mutate() {
        // The flag makes the clone happen only once; later calls just return this.
        if (!mutated) {
            super.mutate();
            containerState.cloneStateSets();
            mutated = true;
        }
        return this;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);

        int idx = containerState.indexOfStateSet(stateSet);
        if (idx < 0) {
            idx = containerState.indexOfStateSet(StateSet.WILD_CARD);
        }
        // selectDrawable is the first operand, so it runs even when the super call already
        // reported a change; idx may still be -1 when even the wildcard lookup finds no child.
        return selectDrawable(idx) || changed;
    }
}

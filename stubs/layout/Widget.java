package layout;

import java.util.ArrayList;

import solver.Solver;

/**
 * Stands in for ConstraintLayout's ConstraintWidget (renamed, not served in this shape): a box with four
 * anchors inside a parent. dimensionBehaviors holds 2 for a side that matches its parent.
 */
public class Widget {
    public final Anchor left = new Anchor(this, Anchor.Type.LEFT), top = new Anchor(this, Anchor.Type.TOP),
            right = new Anchor(this, Anchor.Type.RIGHT), bottom = new Anchor(this, Anchor.Type.BOTTOM);
    public final ArrayList<Anchor> anchors = new ArrayList<>();
    public final Anchor[] listAnchors = {left, right, top, bottom};
    public Widget parent;
    public final int[] dimensionBehaviors = new int[2];
    public int x, y, width, height;

    public Widget() {
        anchors.add(left);
        anchors.add(top);
        anchors.add(right);
        anchors.add(bottom);
    }

    public boolean isDirty() {
        return false;
    }

    public boolean hasPendingChange() {
        return false;
    }

    public boolean supportsWrapping() {
        return false;
    }

    public Anchor getAnchor(Anchor.Type type) {
        switch (type) {
            case LEFT:
                return left;
            case TOP:
                return top;
            case RIGHT:
                return right;
            case BOTTOM:
                return bottom;
            default:
                return null;
        }
    }

    /** Puts the widget's edges into the solver at its position and size. */
    public void addToSolver(Solver system, boolean optimize) {
        system.addFixedValue(system.variableFor(left), x);
        system.addFixedValue(system.variableFor(top), y);
        system.addFixedValue(system.variableFor(right), x + width);
        system.addFixedValue(system.variableFor(bottom), y + height);
    }

    /** Reads the widget's position and size back from the solver. */
    public void applyToSolver(Solver system, boolean optimize) {
        x = system.getValue(left);
        y = system.getValue(top);
        width = system.getValue(right) - x;
        height = system.getValue(bottom) - y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

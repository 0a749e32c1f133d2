package layout;

/** Stands in for ConstraintLayout's ConstraintAnchor (renamed, not served in this shape): one side of a widget. */
public class Anchor {
    public enum Type {
        NONE, LEFT, TOP, RIGHT, BOTTOM
    }

    public final Widget owner;
    public final Type type;
    public boolean hasFinalValue;
    public int finalValue;

    public Anchor(Widget owner, Type type) {
        this.owner = owner;
        this.type = type;
    }

    public int getFinalValue() {
        return finalValue;
    }
}

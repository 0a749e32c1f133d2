package layout;

/** Stands in for ConstraintLayout's ConstraintWidgetContainer (renamed, not served in this shape): a widget holding others. */
public class WidgetContainer extends Widget {
}

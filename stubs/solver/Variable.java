package solver;

/** Stands in for ConstraintLayout's SolverVariable (renamed, not served in this shape): one unknown and its value. */
public class Variable {
    public float value;
}

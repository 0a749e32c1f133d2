package solver;

import java.util.LinkedHashMap;

/** Stands in for ConstraintLayout's ArrayRow (renamed, not served in this shape): a sum of weighted variables equal to 0. */
public class Row {
    public final Terms variables = new Terms();

    public static class Terms extends LinkedHashMap<Variable, Float> {
        public void put(Variable variable, float weight) {
            super.put(variable, weight);
        }
    }
}

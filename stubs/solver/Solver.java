package solver;

import java.util.HashMap;
import java.util.Map;

import layout.Anchor;

/**
 * Stands in for ConstraintLayout's LinearSystem (renamed, an engine, not served in this shape): each
 * constraint sets its first variable from the others, in the order they are added.
 */
public class Solver {
    private final Map<Anchor, Variable> variables = new HashMap<>();

    public Variable variableFor(Anchor anchor) {
        Variable variable = variables.get(anchor);
        if (variable == null) {
            variables.put(anchor, variable = new Variable());
        }
        return variable;
    }

    public void addFixedValue(Variable variable, int value) {
        variable.value = value;
    }

    /** a = b + margin */
    public void addEquality(Variable a, Variable b, int margin, int strength) {
        // This assigns a at once and ignores strength, unlike ConstraintLayout's LinearSystem,
        // which adds a weighted row and settles all rows together.
        a.value = b.value + margin;
    }

    /** a >= b + margin */
    public void addGreaterThan(Variable a, Variable b, int margin, int strength) {
        a.value = Math.max(a.value, b.value + margin);
    }

    public Row createRow() {
        return new Row();
    }

    /** Solves the row for its first variable. */
    public void addConstraint(Row row) {
        Variable first = null;
        float weight = 0, sum = 0;
        for (Map.Entry<Variable, Float> term : row.variables.entrySet()) {
            if (first == null) {
                first = term.getKey();
                weight = term.getValue();
            } else {
                sum += term.getKey().value * term.getValue();
            }
        }
        if (first != null && weight != 0) {
            first.value = -sum / weight;
        }
    }

    public int getValue(Anchor anchor) {
        return Math.round(variableFor(anchor).value);
    }
}

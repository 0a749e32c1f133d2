/*
 * A guide line that owns a single anchor. Orientation 1 uses the left anchor and lays out as a
 * vertical line at x; any other value uses top and lays out horizontally at y. addToSolver places
 * the anchor by beginOffset, endOffset or percent, checked in that order, or pins it after
 * setAnchorOffset. applyToSolver reads the solved position back.
 */
package layout;

import solver.Row;
import solver.Solver;
import solver.Variable;

public class Guideline extends Widget {
  public boolean dirty;
  /**
   * -1 marks each of these three as unset.
   */
  public float percent = -1;
  public int beginOffset = -1;
  public int endOffset = -1;
  public Anchor anchor = top;
  public int orientation = 0;

  /**
   * Every slot of anchors and listAnchors points at the one guide anchor.
   */
  public Guideline() {
    anchors.clear();
    anchors.add(anchor);
    for (int i = 0, mAnchorsSize = listAnchors.length; i < mAnchorsSize; i++) {
      listAnchors[i] = anchor;
    }
  }

  @Override
  public boolean isDirty() {
    return dirty;
  }

  @Override
  public boolean hasPendingChange() {
    return dirty;
  }

  public void setOrientation(int orientation) {
    // Switching orientation moves to a different anchor object, so a final value set on the old
    // one no longer applies.
    if (this.orientation == orientation) {
      return;
    }
    this.orientation = orientation;
    anchors.clear();
    anchor = this.orientation == 1 ? left : top;
    anchors.add(anchor);
    for (int i = 0, mAnchorsSize = listAnchors.length; i < mAnchorsSize; i++) {
      listAnchors[i] = anchor;
    }
  }

  @Override
  public boolean supportsWrapping() {
    return true;
  }

  @Override
  public Anchor getAnchor(Anchor.Type anchorType) {
    // Only two ordinal pairs answer, each for one orientation; any other type, or a pair asked of
    // the wrong orientation, yields null.
    switch (anchorType.ordinal()) {
      case 1:
      case 3:
        if (orientation == 1) {
          return anchor;
        }
        break;
      case 2:
      case 4:
        if (orientation == 0) {
          return anchor;
        }
        break;
    }
    return null;
  }

  @Override
  public void addToSolver(Solver system, boolean bool) {
    WidgetContainer parent = (WidgetContainer) this.parent;
    if (parent == null) {
      return;
    }
    Anchor left = parent.getAnchor(Anchor.Type.LEFT);
    Anchor right = parent.getAnchor(Anchor.Type.RIGHT);
    Widget mParent = this.parent;
    boolean parentRtl = false;
    if (mParent != null && mParent.dimensionBehaviors[0] == 2) {
      parentRtl = true;
    }
    // For orientation 0, left and right are replaced by top and bottom, so below they mean the
    // near and far parent edge along the guide's axis.
    if (orientation == 0) {
      left = parent.getAnchor(Anchor.Type.TOP);
      right = parent.getAnchor(Anchor.Type.BOTTOM);
      mParent = this.parent;
      parentRtl = (mParent != null && mParent.dimensionBehaviors[1] == 2);
    }
    // A pending setAnchorOffset takes over for one pass: the anchor is fixed at its final value,
    // bounds are added only when parentRtl holds, and dirty is cleared so later passes use the
    // offsets again.
    if (dirty && anchor.hasFinalValue) {
      Variable capGuide = system.variableFor(anchor);
      system.addFixedValue(capGuide, anchor.getFinalValue());
      if (beginOffset != -1) {
        if (parentRtl) {
          system.addGreaterThan(system.variableFor(right), capGuide, 0, 5);
        }
      } else if (endOffset != -1) {
        if (parentRtl) {
          Variable parentRight = system.variableFor(right);
          system.addGreaterThan(capGuide, system.variableFor(left), 0, 5);
          system.addGreaterThan(parentRight, capGuide, 0, 5);
        }
      }
      dirty = false;
      return;
    }
    if (beginOffset != -1) {
      Variable capGuide = system.variableFor(anchor);
      system.addEquality(capGuide, system.variableFor(left), beginOffset, 8);
      if (parentRtl) {
        system.addGreaterThan(system.variableFor(right), capGuide, 0, 5);
      }
    } else if (endOffset != -1) {
      Variable capGuide = system.variableFor(anchor);
      Variable parentRight = system.variableFor(right);
      // The negated margin measures endOffset back from the far edge, not forward from it.
      system.addEquality(capGuide, parentRight, -endOffset, 8);
      if (parentRtl) {
        system.addGreaterThan(capGuide, system.variableFor(left), 0, 5);
        system.addGreaterThan(parentRight, capGuide, 0, 5);
      }
    } else if (percent != -1) {
      Variable capGuide = system.variableFor(anchor);
      Variable parentRight = system.variableFor(right);
      // The row weights the guide by -1 and the far edge by percent.
      Row row = system.createRow();
      row.variables.put(capGuide, -1);
      row.variables.put(parentRight, percent);
      system.addConstraint(row);
    }
  }

  @Override
  public void applyToSolver(Solver system, boolean bool) {
    if (parent == null) {
      return;
    }
    // For example, orientation 1 with a solved position of 120 in a parent 500 high gives x 120, y
    // 0, width 0 and height 500.
    int position = system.getValue(anchor);
    if (orientation == 1) {
      x = position;
      y = 0;
      setHeight(parent.getHeight());
      setWidth(0);
    }
    else {
      x = 0;
      y = position;
      setWidth(parent.getWidth());
      setHeight(0);
    }
  }

  /**
   * Sets dirty so the next addToSolver pins the guide at this value instead of using offsets or
   * percent.
   */
  public void setAnchorOffset(int amount) {
    anchor.finalValue = amount;
    anchor.hasFinalValue = true;
    dirty = true;
  }
}

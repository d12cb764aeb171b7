/*
 * Builds a machine for exclusion between the left and right clocks, with no counter and one state;
 * the label joins both clock names around the exclusion sign.
 */
package fr.rallarex.lightccsl.states.primitives;

import fr.rallarex.common.IFactory;
import fr.rallarex.lightccsl.states.core.CCSLStateMachine;

public class BuildExclusion implements IFactory<CCSLStateMachine> {
  private String left;
  private String right;
  
  public BuildExclusion(String left, String right) {
    this.left=left;
    this.right=right;
  }
  
  @Override
  public CCSLStateMachine build() {
    CCSLStateMachine res = new CCSLStateMachine(this, left+"|-"+right, left, right);
    // No counter is declared, so state i gets no when guard.
    res.addState("i").allows(spec -> spec.forbids(right, left));
    return res;
  }
}

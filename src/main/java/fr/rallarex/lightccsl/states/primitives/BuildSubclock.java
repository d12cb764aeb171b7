/*
 * Builds a machine for subclocking with no counter and one state; the clock names, in order, also
 * form the machine's label.
 */
package fr.rallarex.lightccsl.states.primitives;

import fr.rallarex.common.IFactory;
import fr.rallarex.lightccsl.states.core.CCSLStateMachine;

public class BuildSubclock implements IFactory<CCSLStateMachine> {
  private String left;
  private String right;
  
  public BuildSubclock(String left, String right) {
    this.left=left;
    this.right=right;
  }
  
  @Override
  public CCSLStateMachine build() {
    CCSLStateMachine res = new CCSLStateMachine(this, left+"|-"+right, left, right);
    // Right implies left, the same constraint the causality builder gives its zero-counter state,
    // here applied without any counter.
    res.addState("i").allows(spec -> spec.implies(right, left));    
    return res;
  }
}

package fr.rallarex.lightccsl.states.primitives;

import fr.rallarex.common.IFactory;
import fr.rallarex.lightccsl.states.core.CCSLStateMachine;

public class BuildPeriodic implements IFactory<CCSLStateMachine> {
  protected String left;
  protected String right;
  protected int period;
  protected int offset;
  
  public BuildPeriodic(String left, String right, int period, int offset) {
    this.left=left;
    this.right=right;
    if (period<1)
      throw new RuntimeException("Unsupported non-positive period in Periodic "+period);
    this.period=period;
    if (offset<0)
      throw new RuntimeException("Unsupported negative offset in Periodic "+offset);
    this.offset=offset;
  }

  /**
   * Without an offset, left coincides with the first right.
   */
  public BuildPeriodic(String left, String right, int period) {
    this(left,right,period, 0);
  }

  @Override
  public CCSLStateMachine build() {
    CCSLStateMachine res = new CCSLStateMachine(this, left+"="+period+"*"+right+(offset>0?"+"+offset:""), left, right);
    // The bound covers both the initial offset and the value period-1 set after each left. A right
    // together with left does not decrement, so exactly period-1 lone rights bring it back to
    // zero. Period 3, offset 2: left falls on rights 3, 6, 9.
    res.addCounter("delta", 0, Math.max(period-1,offset))//Not strictly required but better compute space
      .init(offset)//the first left occurrence is delayed by the offset
      .addValueWhen(period-1, p -> CCSLStateMachine.contains(p.getRight(),left))//increment when receiving the left clock
      .addValueWhen(-1, p -> CCSLStateMachine.contains(p.getRight(),right)&&!CCSLStateMachine.contains(p.getRight(),left));//decrease when receiving the right clock
    res.addState("W")//while the counter is still positive
      .when(t -> t[0]>0)
      .allows(spec -> spec.not(left));//left cannot happen until the counter reaches zero
    // Left alone is also excluded here, so left can only tick together with right.
    res.addState("P")//in all other cases
      .when(t -> t[0]==0)
      .allows(spec -> {spec.implies(left, right);spec.implies(right, left);});//left and right happen together
    return res;
  }
}

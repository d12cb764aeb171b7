package fr.rallarex.lightccsl.states.primitives;

import fr.rallarex.lightccsl.states.core.CCSLStateMachine;
import fr.rallarex.lightccsl.states.core.IntPredicate;

/**
 * Periodic relation that counts right occurrences only up to upTo. After that, left can never tick
 * again.
 */
public class BuildBoundedPeriodic extends BuildPeriodic{
  private int upTo;

  public BuildBoundedPeriodic(String left, String right, int period, int offset, int upTo) {
    super(left, right, period, offset);
    if (upTo<0)
      throw new RuntimeException("Unsupported value of upTo in Periodic "+upTo);
    // This guarantees that the loop below creates at least the coincidence state for the value
    // offset.
    if (offset>upTo)
      throw new RuntimeException("Unsupported offset>upTo in Periodic "+offset+" > "+upTo);
    this.upTo = upTo;
  }

  @Override
  public CCSLStateMachine build() {
    CCSLStateMachine res = new CCSLStateMachine(this, "repeat "+left+" every "+period+" "+right, left, right);
    res.addCounter("cRight", 0, upTo+1)//Not strictly required but better compute space
        .init(0)//counts the occurrences of the right clock
        .addValueWhen(1, p -> p.getLeft()<=upTo && CCSLStateMachine.contains(p.getRight(),right));
    if (offset>0)
      res.addState("ofs")
          .when(new IntPredicate(0,0,offset-1))
          .allows(spec -> spec.not(left));
    // Counter values offset, offset+period, and so on up to upTo force left and right together.
    // Values in between forbid left. Offset 1, period 3, upTo 7 gives coincidences at 1, 4 and 7.
    for (int i= offset;i<=upTo;i+=period) {
      res.addState("_"+i).when(new IntPredicate(0,i))//it is the state where the left clock should happen
          .allows(spec -> {spec.implies(left, right);spec.implies(right, left);});
      res.addState(""+i).when(new IntPredicate(0,i+1,Math.min(i+period-1,upTo)))
        .allows(spec -> spec.not(left));
    }
    res.addState("D")//upTo is passed now only right is possible
        .when(new IntPredicate(0, upTo+1))
        .allows(spec -> spec.not(left));
    return res;
  }
}

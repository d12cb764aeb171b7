package fr.rallarex.lightccsl.states.primitives;

import fr.rallarex.common.IFactory;
import fr.rallarex.lightccsl.states.core.CCSLState;
import fr.rallarex.lightccsl.states.core.CCSLStateMachine;
import fr.rallarex.lightccsl.states.core.IntPredicate;

/**
 * Non-strict precedence: the left count never falls behind the right count. A max of -1 means
 * unbounded.
 */
public class BuildCausality implements IFactory<CCSLStateMachine> {
  private String left;
  private String right;
  private int init;
  private int max;
  
  public BuildCausality(String left, String right, int init, int max) {
    this.left=left;
    this.right=right;
    if (init<0)
      throw new RuntimeException("Unsupported negative init in Causality "+init);
    if (max!=-1 && init>max)
      throw new RuntimeException("Unsupported init>max in Causality "+init+" > "+max);
    this.init=init;
    if (max<-1)
      throw new RuntimeException("Unsupported max<-1 in Causality "+max);
    this.max=max;
  }

  public BuildCausality(String left, String right) {
    this(left,right,0,-1);
  }

  @Override
  public CCSLStateMachine build() {
    CCSLStateMachine res = new CCSLStateMachine(this, left+"<="+right, left, right);
    /*
     * Step1: declare the counter and the evolution from one state to another
     */
    res.addCounter("delta", 0, max==-1?null:max)//Not strictly required but better compute space
        .init(init)//at a start only a critical instant counter is required
        .addValueWhen(1, p -> CCSLStateMachine.contains(p.getRight(),left))//increment when receiving the left clock
        .addValueWhen(-1, p -> CCSLStateMachine.contains(p.getRight(),right));//decrease when receiving the right clock
    /*
     * Step2: declare the states and their constraints
     */
    if (max==-1) {
      // Unbounded case needs only two states: counts equal, or left ahead.
      res.addState("Z")//when no critical instants are ongoing
          .when(t -> t[0]==0)
          .allows(spec -> spec.implies(right,left));//right implies left
      res.addState("P")//in all other cases
          .when(t -> t[0]>0);
    }
    else {
      // Left and right in the same instant add +1 and -1, leaving the value unchanged. With max 0,
      // both rules apply to the single state, so left and right must always coincide.
      for (int i=0;i<=max;i++) {
        CCSLState state = res.addState(""+i).when(new IntPredicate(0,i));//a state for each possible value
        if (i==0)//the minimum value only allows the right clock together with the left clock
          state.allows(spec -> spec.implies(right,left));//right implies left
        if (i==max)//the maximum only allows the left clock together with the right clock
          state.allows(spec -> spec.implies(left,right));//left implies right
      }
    }
    return res;
  }
}

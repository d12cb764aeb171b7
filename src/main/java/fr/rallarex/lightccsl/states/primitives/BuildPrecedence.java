package fr.rallarex.lightccsl.states.primitives;

import fr.rallarex.common.IFactory;
import fr.rallarex.lightccsl.states.core.CCSLState;
import fr.rallarex.lightccsl.states.core.CCSLStateMachine;
import fr.rallarex.lightccsl.states.core.IntPredicate;

/**
 * Strict precedence: right may tick only once more lefts than rights have already happened. A max
 * of -1 means unbounded.
 */
public class BuildPrecedence implements IFactory<CCSLStateMachine> {
  private String left;
  private String right;
  private int init;
  private int max;
  
  public BuildPrecedence(String left, String right, int init, int max) {
    this.left=left;
    this.right=right;
    if (init<0)
      throw new RuntimeException("Unsupported negative init in Precedence "+init);
    if (max!=-1 && init>max)
      throw new RuntimeException("Unsupported init>max in Precedence "+init+" > "+max);
    this.init=init;
    if (max<-1)
      throw new RuntimeException("Unsupported max<-1 in Precedence "+max);
    // With max 0, the only state would forbid right, as value 0, and left, as value max, so no
    // clock could ever tick.
    if (max==0)
      throw new RuntimeException("Unsupported max==0 in Precedence as nothing can happen");
    this.max=max;
  }

  public BuildPrecedence(String left, String right) {
    this(left,right,0,-1);
  }

  @Override
  public CCSLStateMachine build() {
    CCSLStateMachine res = new CCSLStateMachine(this, left+"<"+right, left, right);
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
      // Unlike causality, a left in the same instant does not permit right here.
      res.addState("Z")//when no critical instants are ongoing
          .when(t -> t[0]==0)
          .allows(spec -> spec.not(right));//right cannot happen until at least a left occurs
      res.addState("P")//in all other cases
          .when(t -> t[0]>0);//no restriction on happening
    }
    else {
      // At values strictly between 0 and max both clocks are free. Ticking together adds +1 and -1
      // and keeps the value.
      for (int i=0;i<=max;i++) {
        CCSLState state = res.addState(i+"").when(new IntPredicate(0,i));//a state for each possible value
        if (i==0)//the minimum value forbis the right clock
          state.allows(spec -> spec.not(right));//right cannot happen until at least a left occurs
        if (i==max)//the maximum forbids the left clock
          state.allows(spec -> spec.not(left));//left cannot happen if max lefts have happend
      }
    }
    return res;
  }
}

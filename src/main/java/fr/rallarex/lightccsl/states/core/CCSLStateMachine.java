package fr.rallarex.lightccsl.states.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import fr.rallarex.common.IFactory;
import fr.rallarex.timesquare.ccsl.sat.IBooleanSpecification;

/**
 * A machine made of integer counters and states. At each instant, every state that holds for the
 * current counter values adds its rules; after the step, the counters move with the clocks that
 * ticked.
 */
public class CCSLStateMachine {
  private String name;
  private String[] clocks;
  private List<Counter> counters = new ArrayList<>();
  private List<CCSLState> states = new ArrayList<>();

  /**
   * @param factory the builder of this machine, not kept
   */
  public CCSLStateMachine(IFactory<CCSLStateMachine> factory, String name, String... clocks) {
    this.name = name;
    this.clocks = clocks;
  }

  /**
   * min and max only hint at the range of values (max null is unbounded); they are not used.
   */
  public Counter addCounter(String name, int min, Integer max) {
    Counter c = new Counter(name);
    counters.add(c);
    return c;
  }

  public CCSLState addState(String name) {
    CCSLState s = new CCSLState(name);
    states.add(s);
    return s;
  }

  public static boolean contains(Set<String> ticks, String clock) {
    return ticks.contains(clock);
  }

  /**
   * Puts into spec the rules of every state that holds for the current counter values.
   */
  public void constrain(IBooleanSpecification spec) {
    int[] values = values();
    for (CCSLState s : states)
      if (s.holds(values))
        s.constrain(spec);
  }

  /**
   * Moves the counters with the clocks that ticked. Each counter's conditions see only its own
   * value before the step.
   */
  public void step(Set<String> ticks) {
    for (Counter c : counters)
      c.value = c.next(ticks);
  }

  private int[] values() {
    int[] res = new int[counters.size()];
    for (int i = 0; i < res.length; i++)
      res[i] = counters.get(i).value;
    return res;
  }

  @Override
  public String toString() {
    return name + " " + Arrays.toString(clocks);
  }
}

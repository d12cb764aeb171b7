package fr.rallarex.lightccsl.states.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import fr.rallarex.timesquare.ccsl.sat.IBooleanSpecification;

/**
 * A state of a machine: when it holds for the counter values, its rules apply. A state without a
 * condition always holds.
 */
public class CCSLState {
  private String name;
  private Predicate<int[]> when = t -> true;
  private List<Consumer<IBooleanSpecification>> rules = new ArrayList<>();

  CCSLState(String name) {
    this.name = name;
  }

  /**
   * @param when over the counter values, in the order the counters were added
   */
  public CCSLState when(Predicate<int[]> when) {
    this.when = when;
    return this;
  }

  public CCSLState allows(Consumer<IBooleanSpecification> rule) {
    rules.add(rule);
    return this;
  }

  boolean holds(int[] values) {
    return when.test(values);
  }

  void constrain(IBooleanSpecification spec) {
    for (Consumer<IBooleanSpecification> r : rules)
      r.accept(spec);
  }

  @Override
  public String toString() {
    return name;
  }
}

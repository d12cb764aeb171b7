package fr.rallarex.lightccsl.states.core;

import java.util.function.Predicate;

/**
 * Holds when the given counter is between from and to, both included. Nothing holds when from >
 * to.
 */
public class IntPredicate implements Predicate<int[]> {
  private int counter;
  private int from;
  private int to;

  public IntPredicate(int counter, int value) {
    this(counter, value, value);
  }

  public IntPredicate(int counter, int from, int to) {
    this.counter = counter;
    this.from = from;
    this.to = to;
  }

  @Override
  public boolean test(int[] values) {
    int v = values[counter];
    return from <= v && v <= to;
  }
}

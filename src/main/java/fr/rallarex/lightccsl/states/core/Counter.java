package fr.rallarex.lightccsl.states.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

/**
 * An integer counter of a state machine. Each step adds the delta of every rule whose condition
 * holds for (value before the step, clocks that ticked).
 */
public class Counter {
  private String name;
  int value;
  private List<Integer> deltas = new ArrayList<>();
  private List<Predicate<Pair<Integer, Set<String>>>> whens = new ArrayList<>();

  Counter(String name) {
    this.name = name;
  }

  public Counter init(int value) {
    this.value = value;
    return this;
  }

  public Counter addValueWhen(int delta, Predicate<Pair<Integer, Set<String>>> when) {
    deltas.add(delta);
    whens.add(when);
    return this;
  }

  // the value after a step where ticks tick
  int next(Set<String> ticks) {
    Pair<Integer, Set<String>> p = Pair.of(value, ticks);
    int res = value;
    for (int i = 0; i < deltas.size(); i++)
      if (whens.get(i).test(p))
        res += deltas.get(i);
    return res;
  }

  @Override
  public String toString() {
    return name + "=" + value;
  }
}

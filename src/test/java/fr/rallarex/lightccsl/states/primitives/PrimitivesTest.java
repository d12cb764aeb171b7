package fr.rallarex.lightccsl.states.primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import fr.rallarex.lightccsl.core.stepper.ClockCollector;
import fr.rallarex.lightccsl.core.stepper.IStep;
import fr.rallarex.lightccsl.states.core.CCSLStateMachine;
import fr.rallarex.timesquare.ccsl.sat.BooleanSolver;

/**
 * Plays each primitive over a few steps. The left clock is a and the right clock is b; a step is
 * written as the clocks that tick in it, so "ab", "a", "b" or "".
 */
class PrimitivesTest {
  private static final String[] CLOCKS = { "a", "b" };

  // the steps the solver allows for the current state of m
  private static Set<String> allowed(CCSLStateMachine m) {
    BooleanSolver solver = new BooleanSolver();
    solver.setNameMapper(new ClockCollector(null));
    solver.id("a");
    solver.id("b");
    m.constrain(solver);
    Set<String> res = new TreeSet<>();
    for (IStep step : solver.allSolutions())
      expand(step, 0, "", res);
    return res;
  }

  // adds every full assignment of the cube step
  private static void expand(IStep step, int id, String prefix, Set<String> res) {
    if (id == CLOCKS.length) {
      res.add(prefix);
      return;
    }
    switch (step.status(id)) {
    case Must -> expand(step, id + 1, prefix + CLOCKS[id], res);
    case Cannot -> expand(step, id + 1, prefix, res);
    case May -> {
      expand(step, id + 1, prefix + CLOCKS[id], res);
      expand(step, id + 1, prefix, res);
    }
    default -> fail("unexpected status " + step.status(id));
    }
  }

  private static void assertAllowed(CCSLStateMachine m, String... steps) {
    assertEquals(new TreeSet<>(Set.of(steps)), allowed(m), m.toString());
  }

  private static void step(CCSLStateMachine m, String ticks) {
    Set<String> set = new HashSet<>();
    for (char c : ticks.toCharArray())
      set.add("" + c);
    m.step(set);
  }

  @Test
  void subclock() {
    CCSLStateMachine m = new BuildSubclock("a", "b").build();
    assertAllowed(m, "", "a", "ab");
    step(m, "ab");
    assertAllowed(m, "", "a", "ab");
    step(m, "a");
    assertAllowed(m, "", "a", "ab");
  }

  @Test
  void exclusion() {
    CCSLStateMachine m = new BuildExclusion("a", "b").build();
    assertAllowed(m, "", "a", "b");
    step(m, "a");
    assertAllowed(m, "", "a", "b");
    step(m, "b");
    assertAllowed(m, "", "a", "b");
  }

  @Test
  void causality() {
    // unbounded: b alone only while a is ahead
    CCSLStateMachine m = new BuildCausality("a", "b").build();
    assertAllowed(m, "", "a", "ab");
    step(m, "ab");
    assertAllowed(m, "", "a", "ab");
    step(m, "a");
    assertAllowed(m, "", "a", "b", "ab");
    step(m, "a");
    step(m, "b");
    assertAllowed(m, "", "a", "b", "ab");
    step(m, "b");
    assertAllowed(m, "", "a", "ab");

    // bounded by 2: at 2, a only with b
    m = new BuildCausality("a", "b", 1, 2).build();
    assertAllowed(m, "", "a", "b", "ab");
    step(m, "a");
    assertAllowed(m, "", "b", "ab");
    step(m, "ab");
    assertAllowed(m, "", "b", "ab");
    step(m, "b");
    step(m, "b");
    assertAllowed(m, "", "a", "ab");

    // max 0: a and b always coincide
    m = new BuildCausality("a", "b", 0, 0).build();
    assertAllowed(m, "", "ab");
    step(m, "ab");
    assertAllowed(m, "", "ab");
  }

  @Test
  void precedence() {
    // unbounded: b only while a is strictly ahead
    CCSLStateMachine m = new BuildPrecedence("a", "b").build();
    assertAllowed(m, "", "a");
    step(m, "a");
    assertAllowed(m, "", "a", "b", "ab");
    step(m, "ab");
    assertAllowed(m, "", "a", "b", "ab");
    step(m, "b");
    assertAllowed(m, "", "a");

    // bounded by 2: at 2, no a
    m = new BuildPrecedence("a", "b", 0, 2).build();
    assertAllowed(m, "", "a");
    step(m, "a");
    assertAllowed(m, "", "a", "b", "ab");
    step(m, "a");
    assertAllowed(m, "", "b");
    step(m, "b");
    assertAllowed(m, "", "a", "b", "ab");
    step(m, "b");
    assertAllowed(m, "", "a");

    m = new BuildPrecedence("a", "b", 1, 1).build();
    assertAllowed(m, "", "b");
  }

  @Test
  void periodic() {
    // period 3, offset 2: a falls on the 3rd, 6th, ... b
    CCSLStateMachine m = new BuildPeriodic("a", "b", 3, 2).build();
    String[] bs = { "b", "b", "ab", "b", "b", "ab" };
    for (String s : bs) {
      assertAllowed(m, "", s);
      step(m, "");
      assertAllowed(m, "", s);
      step(m, s);
    }

    // no offset: a falls on the 1st b
    m = new BuildPeriodic("a", "b", 2).build();
    assertAllowed(m, "", "ab");
    step(m, "ab");
    assertAllowed(m, "", "b");
    step(m, "b");
    assertAllowed(m, "", "ab");
  }

  @Test
  void boundedPeriodic() {
    // period 3, offset 1, up to 7: a falls on b 2, 5 and 8, then never again
    CCSLStateMachine m = new BuildBoundedPeriodic("a", "b", 3, 1, 7).build();
    String[] bs = { "b", "ab", "b", "b", "ab", "b", "b", "ab", "b", "b", "b", "b" };
    for (String s : bs) {
      assertAllowed(m, "", s);
      step(m, s);
    }

    // offset 0 and upTo 0: a only on the 1st b
    m = new BuildBoundedPeriodic("a", "b", 2, 0, 0).build();
    assertAllowed(m, "", "ab");
    step(m, "ab");
    assertAllowed(m, "", "b");
    step(m, "b");
    assertAllowed(m, "", "b");
  }

  @Test
  void badValues() {
    assertThrows(RuntimeException.class, () -> new BuildCausality("a", "b", -1, -1));
    assertThrows(RuntimeException.class, () -> new BuildCausality("a", "b", 3, 2));
    assertThrows(RuntimeException.class, () -> new BuildCausality("a", "b", 0, -2));
    assertThrows(RuntimeException.class, () -> new BuildPrecedence("a", "b", -1, -1));
    assertThrows(RuntimeException.class, () -> new BuildPrecedence("a", "b", 3, 2));
    assertThrows(RuntimeException.class, () -> new BuildPrecedence("a", "b", 0, -2));
    assertThrows(RuntimeException.class, () -> new BuildPrecedence("a", "b", 0, 0));
    assertThrows(RuntimeException.class, () -> new BuildPeriodic("a", "b", -1, 0));
    assertThrows(RuntimeException.class, () -> new BuildPeriodic("a", "b", 2, -1));
    assertThrows(RuntimeException.class, () -> new BuildBoundedPeriodic("a", "b", 2, 0, -1));
    assertThrows(RuntimeException.class, () -> new BuildBoundedPeriodic("a", "b", 2, 3, 2));
    assertThrows(RuntimeException.class, () -> new BuildBoundedPeriodic("a", "b", 0, 0, 2));
  }
}

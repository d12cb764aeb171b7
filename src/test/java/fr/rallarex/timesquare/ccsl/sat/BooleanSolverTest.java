/*
 * Checks BooleanSolver's constraint encodings by expanding every solution into the full clock
 * assignments it covers and comparing them with the expected sets. allowed registers the clocks
 * through id in the given order, so each id matches the mapper's name, then applies the
 * constraints and expands each Must, Cannot or May status.
 */
package fr.rallarex.timesquare.ccsl.sat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.rallarex.lightccsl.core.stepper.ClockCollector;
import fr.rallarex.lightccsl.core.stepper.ClockStatus;
import fr.rallarex.lightccsl.core.stepper.IStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

public class BooleanSolverTest {

	/**
	 * The full assignments that the solutions cover, each as the names of its ticking clocks;
	 * fails when two solutions cover the same one.
	 */
	private static Set<String> allowed(Consumer<BooleanSolver> constraints, String... clocks) {
		BooleanSolver solver = new BooleanSolver();
		ClockCollector mapper = new ClockCollector(null);
		solver.setNameMapper(mapper);
		for (String c : clocks)
			solver.id(c);
		constraints.accept(solver);
		Set<String> res = new TreeSet<>();
		int covered = 0;
		for (IStep step : solver.allSolutions()) {
			List<String> words = new ArrayList<>();
			words.add("");
			// A status other than Cannot adds the clock, and one other than Must keeps the word
			// without it, so May doubles the words: May a, Must b gives "ab" and "b".
			for (int id = 0; id < step.size(); id++) {
				ClockStatus s = step.status(id);
				List<String> next = new ArrayList<>();
				for (String w : words) {
					if (s != ClockStatus.Cannot)
						next.add(w + mapper.getNameFromId(id));
					if (s != ClockStatus.Must)
						next.add(w);
				}
				words = next;
			}
			covered += words.size();
			res.addAll(words);
		}
		// covered counts duplicates and res does not, so equal sizes mean no two solutions
		// overlap.
		assertEquals(res.size(), covered, "a full assignment is covered twice");
		return res;
	}

	@Test
	public void definitionsHoldExactly() {
		// u is defined as exactly a or b, so it never ticks alone and never misses a tick of
		// either.
		assertEquals(Set.of("", "au", "bu", "abu"), allowed(s -> s.or("u", "a", "b"), "a", "b", "u"));
		assertEquals(Set.of("", "a", "b", "abi"), allowed(s -> s.and("i", "a", "b"), "a", "b", "i"));
	}

	@Test
	public void clausesRestrictTicks() {
		assertEquals(Set.of("", "b", "ab"), allowed(s -> s.implies("a", "b"), "a", "b"));
		assertEquals(Set.of("", "b", "c", "ab", "ac", "bc", "abc"), allowed(s -> s.implies("a", "b", "c"), "a", "b", "c"));
		// Only "ab" without d is excluded, so a and b together require d.
		assertEquals(Set.of("", "a", "b", "d", "ad", "bd", "abd"), allowed(s -> s.clause("d", "a", "b"), "a", "b", "d"));
		assertEquals(Set.of("", "a", "b"), allowed(s -> s.forbids("a", "b"), "a", "b"));
		assertEquals(Set.of("b"), allowed(s -> {
			s.not("a");
			s.forces("b");
		}, "a", "b"));
	}

	@Test
	public void noSolutionIsUnsat() {
		BooleanSolver solver = new BooleanSolver();
		solver.setNameMapper(new ClockCollector(null));
		solver.forces("a");
		// Forbidding a together with itself keeps a from ticking while forces requires it, so
		// there is no solution.
		solver.forbids("a", "a");
		assertTrue(solver.allSolutions().isEmpty());
		RuntimeException e = assertThrows(RuntimeException.class, solver::pickOneSolution);
		assertTrue(e.getMessage().contains("UNSAT"));
	}
}

/*
 * Runs EfficientCompileUtility on specifications and checks what it prints, what it writes to the
 * error stream, the extended CCSL file it exports and the clock histories its backend records.
 * treat swaps the JVM-wide standard streams for in-memory buffers, points the "folder" parameter
 * at a temporary directory, runs the utility and keeps the captured text in out and err for the
 * assertions that follow. Each test sets its own parameters (step count, backend, debug or
 * interactive mode) before calling treat, so they never share a utility.
 */
package fr.rallarex.timesquare.ccsl.eccogen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.rallarex.lightccsl.antlr.LcLexer;
import fr.rallarex.lightccsl.antlr.LcParser;
import fr.rallarex.lightccsl.antlr.TreeWalker;
import fr.rallarex.lightccsl.core.stepper.Clock;
import fr.rallarex.lightccsl.core.stepper.IBackend;
import fr.rallarex.lightccsl.core.stepper.IClock;
import fr.rallarex.lightccsl.core.stepper.IClockBuilder;
import fr.rallarex.timesquare.ccsl.extended.XCCSLBuilder;
import fr.rallarex.timesquare.ccsl.simple.AUtility;
import fr.rallarex.timesquare.ccsl.simple.ISpecificationBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.ANTLRFileStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs specifications as their generated main does, with the parameters a caller may set.
 */
public class EfficientCompileUtilityTest {
	@TempDir
	File dir;

	private String out;
	private String err;

	/**
	 * The streams are restored in finally so a failing run does not leave later tests writing into
	 * these buffers; out and err are set only after a normal return, so a throwing run leaves them
	 * unchanged.
	 */
	private void treat(EfficientCompileUtility utility, String name, ISpecificationBuilder builder, String input) {
		PrintStream oldOut = System.out, oldErr = System.err;
		InputStream oldIn = System.in;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(o));
			System.setErr(new PrintStream(e));
			// Standard input carries the scripted answers that interactive mode reads; the other
			// tests pass an empty string.
			System.setIn(new ByteArrayInputStream(input.getBytes()));
			utility.setParam("folder", dir);
			utility.treat(name, builder);
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
			System.setIn(oldIn);
		}
		out = o.toString();
		err = e.toString();
	}

	/** The example, replayed into any specification as its generated class does. */
	private static ISpecificationBuilder demo() throws Exception {
		// The path is resolved against the working directory, and the file is parsed once; the
		// returned builder walks the same tree into whatever specification it is given.
		LcParser parser = new LcParser(new CommonTokenStream(new LcLexer(new ANTLRFileStream("example/Demo.lc"))));
		CommonTree tree = parser.entryRuleSpecification().getTree();
		return spec -> new TreeWalker(spec).buildSpec(tree);
	}

	@Test
	public void simulatesAndExportsTheExample() throws Exception {
		// computeIfAbsent gives each clock name exactly one Clock, so the histories read below are
		// the ones the simulation updated.
		Map<String, IClock> clocks = new HashMap<>();
		// A one-element array lets the anonymous backend record the folder passed to finish.
		String[] finished = new String[1];
		EfficientCompileUtility utility = new EfficientCompileUtility();
		utility.setParam("nbStep", 60);
		utility.setParam("backend", new IBackend() {
			@Override
			public IClockBuilder init(AUtility u) {
				return name -> clocks.computeIfAbsent(name, n -> new Clock());
			}

			@Override
			public void finish(String folder) {
				finished[0] = folder;
			}
		});
		treat(utility, "Demo", demo(), "");
		assertEquals(dir.getPath(), finished[0]);
		// Sixty steps are numbered 0 to 59, so the history table ends with a column headed 59.
		assertTrue(out.contains("clock    | ") && out.contains(" 59\n"), out);

		IClock a = clocks.get("a"), b = clocks.get("b"), c = clocks.get("c"), d = clocks.get("d");
		IClock x = clocks.get("x");
		// Both counts still growing between steps 29 and 59 shows the run kept a and b ticking.
		assertTrue(a.getHistory(59) > a.getHistory(29) && b.getHistory(59) > b.getHistory(29), "no deadlock");
		// -1 means no b tick has been seen yet.
		int lastB = -1;
		for (int t = 0; t < 60; t++) {
			int ha = a.getHistory(t), hb = b.getHistory(t), hc = c.getHistory(t);
			assertTrue(hb <= a.getHistory(t - 1), "a < b at " + t);
			assertTrue(d.getHistory(t) <= hb, "b <= d at " + t);
			assertTrue(x.getHistory(t) <= a.getHistory(t - 1) + 1 && ha - x.getHistory(t) <= 2, "a <[init: 1 max: 3] x at " + t);
			assertTrue(!c.wasTicking(t) || a.wasTicking(t), "c sub a at " + t);
			boolean ta = a.wasTicking(t), tb = b.wasTicking(t), tc = c.wasTicking(t);
			assertEquals(ta || tb || tc, clocks.get("u").wasTicking(t), "union at " + t);
			assertEquals(ta && tb && tc, clocks.get("v").wasTicking(t), "intersection at " + t);
			assertEquals(ta && !tb && !tc, clocks.get("m").wasTicking(t), "minus at " + t);
			assertEquals(ta || tb && tc, clocks.get("w").wasTicking(t), "nested group at " + t);
			assertEquals(Math.max(ha, hb), clocks.get("i").getHistory(t), "inf at " + t);
			assertEquals(Math.min(ha, Math.min(hb, hc)), clocks.get("s").getHistory(t), "sup at " + t);
			// With b counts 1, 2, 3, 4 the delayed clock d counts 0, 0, 1, 2.
			assertEquals(Math.max(0, hb - 2), d.getHistory(t), "delay at " + t);
			// The slice follows a shifted by one and capped at 3: a count of 1 gives 0, 3 gives 2,
			// 7 gives 3.
			assertEquals(Math.max(0, Math.min(ha - 1, 3)), clocks.get("t").getHistory(t), "slice at " + t);
			// e may tick on a b tick only if a ticked since the previous b tick, which is why
			// lastB is updated after this check.
			assertEquals(b.wasTicking(t) && a.getHistory(t - 1) > a.getHistory(lastB), clocks.get("e").wasTicking(t),
					"delay on b at " + t);
			if (b.wasTicking(t))
				lastB = t;
			// q counts (hb + 1) / 2: b counts 1, 2, 3 give 1, 1, 2, so q ticks on every odd b
			// tick.
			assertEquals((hb + 1) / 2, clocks.get("q").getHistory(t), "periodic at " + t);
			assertTrue(!clocks.get("m").wasTicking(t) || !clocks.get("t").wasTicking(t), "exclusion at " + t);
		}

		String xccsl = Files.readString(new File(dir, "Demo.extendedCCSL").toPath());
		assertTrue(xccsl.contains("Clock p"), xccsl);
		// The nested union is split into an extra expression u_0 that the outer union refers to.
		assertTrue(xccsl.contains("Expression u_0 = Union(Clock1 -> b, Clock2 -> c)"), xccsl);
		assertTrue(xccsl.contains("Expression u = Union(Clock1 -> a, Clock2 -> u_0)"), xccsl);
		assertTrue(xccsl.contains("Expression v = Intersection(Clock1 -> a, Clock2 -> v_0)"), xccsl);
		assertTrue(xccsl.contains("Expression a_w = Wait(WaitingClock -> a, WaitingValue -> ten)"), xccsl);
		assertTrue(xccsl.contains("Expression p = Periodic(PeriodicBaseClock -> a_u, PeriodicPeriod -> three, PeriodicOffset -> one)"), xccsl);
		assertTrue(xccsl.contains("Expression d = DelayFor(DelayForClockToDelay -> b, DelayForClockForCounting -> b, DelayForDelay -> two)"), xccsl);
		assertTrue(xccsl.contains("Expression f = SampledOn(SampledOnSampledClock -> c, SampledOnTrigger -> b)"), xccsl);
		// The relation's generated name varies, hence \w+; (?s) lets .* cross line ends.
		assertTrue(xccsl.matches("(?s).*Relation \\w+\\[Precedes\\]\\(LeftClock -> a, RightClock -> b\\).*"), xccsl);
		// The bounded precedence on x is exported without its bounds, which the utility reports on
		// the error stream.
		assertTrue(err.contains("Ignore min/max:1 3"), err);
		assertTrue(new XCCSLBuilder().isConstraintSupported("DelayFor"));
	}

	private static final ISpecificationBuilder PRECEDENCE = spec -> {
		spec.addClock("a");
		spec.addClock("b");
		spec.precedence("a", "b");
	};

	@Test
	public void debugListsTheSolutionsOfEveryStep() {
		EfficientCompileUtility utility = new EfficientCompileUtility();
		utility.setParam("nbStep", 2);
		utility.setParam("debug", true);
		treat(utility, "Prec", PRECEDENCE, "");
		assertTrue(out.startsWith("Extended CCSL written to "), out);
		// At step 0 b cannot tick before a has, so exactly one solution is listed.
		assertTrue(out.contains("0: \n 1: ?a !b\n"), out);
		assertTrue(out.contains("1: \n"), out);
	}

	@Test
	public void interactivePlaysTheChosenSolutionsUntilZero() {
		EfficientCompileUtility utility = new EfficientCompileUtility();
		utility.setParam("interactive", true);
		// Each line answers one prompt, and the final 0 picks the stop entry.
		treat(utility, "Prec", PRECEDENCE, "1 1\n1 0\n0\n");
		assertTrue(out.contains(" 0: stop\n 1: ?a !b\n1 solutions. pick one ?"), out);
		assertTrue(out.contains("clock    |   0  1\n       a |   X\n"), out);
		// This run ends after one played step, as the table with only column 0 shows.
		treat(utility, "Prec", PRECEDENCE, "1\n\n");
		assertTrue(out.contains("clock    |   0\n"), out);
	}
}

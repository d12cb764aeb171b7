/*
 * Runs LccslAntlrMain end to end on files in a temporary folder and captures its console output.
 * The round-trip test feeds the printed specification back in and requires identical printout and
 * identical generated Java, which checks that the printout parses again into the same calls.
 */
package fr.rallarex.lightccsl.antlr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LccslAntlrMainTest {
	@TempDir
	Path dir;

	// runs main and returns {stdout, stderr}
	private static String[] run(String... args) throws Exception {
		// Keeps the real streams so that the finally block restores them even when main throws;
		// autoflush makes the captured text complete when it is read.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream bo = new ByteArrayOutputStream(), be = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(bo, true));
			System.setErr(new PrintStream(be, true));
			LccslAntlrMain.main(args);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return new String[] { bo.toString(), be.toString() };
	}

	@Test
	void printedSpecificationGivesTheSameCalls() throws Exception {
		String[] first = run("example/Demo.lc", dir.resolve("one").toString());
		assertTrue(first[0].startsWith("Specification Demo {"), first[0]);
		assertEquals("", first[1]);

		Path printed = dir.resolve("Demo.lc");
		Files.writeString(printed, first[0]);
		String[] second = run(printed.toString(), dir.resolve("two").toString());
		assertEquals(first[0], second[0]);

		String one = Files.readString(dir.resolve("one/lccsl/LcDemo.java"));
		assertEquals(one, Files.readString(dir.resolve("two/lccsl/LcDemo.java")));
		// The generated calls must include the bounded delay and the helper clock _w_0, which
		// holds b * c and is used inside the union for w.
		assertTrue(one.contains("spec.delayFor(\"t\", \"a\", 1, 3, null)"), one);
		assertTrue(one.contains("spec.intersection(\"_w_0\", \"b\", \"c\")"), one);
		assertTrue(one.contains("spec.union(\"w\", \"a\", \"_w_0\")"), one);
	}

	@Test
	void syntaxErrorWritesNothing() throws Exception {
		Path bad = dir.resolve("Bad.lc");
		Files.writeString(bad, "Specification Bad { Clock a b; a sub }");
		String[] res = run(bad.toString(), dir.resolve("out").toString());
		assertEquals("", res[0]);
		assertFalse(res[1].isEmpty());
		// A syntax error must stop the run before anything is written, so the output folder is
		// never created.
		assertFalse(Files.exists(dir.resolve("out")));
	}

	@Test
	void noArgumentPrintsUsage() throws Exception {
		String[] res = run();
		assertTrue(res[1].startsWith("Usage"), res[1]);
	}
}

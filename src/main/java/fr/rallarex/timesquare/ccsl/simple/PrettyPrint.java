/*
 * Writes one line per call inside a header that the constructor prints, listing every clock up
 * front, so the calls must come between construction and finish. Relation bounds, periodic ranges
 * and delays share the interface defaults, 0 for init and from and -1 for unbounded, and only what
 * differs from them is printed.
 */
package fr.rallarex.timesquare.ccsl.simple;

import fr.rallarex.timesquare.ccsl.ISimpleSpecification;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

/**
 * Prints a specification in the .lc syntax, one constraint a line, so that the output parses
 * again into the same calls.
 */
public class PrettyPrint implements ISimpleSpecification {
	private PrintWriter out;

	public PrettyPrint(Writer wr, String name, List<String> clocks) {
		out = new PrintWriter(wr);
		out.println("Specification " + name + " {");
		StringBuilder line = new StringBuilder("\tClock");
		for (String c : clocks)
			line.append(' ').append(c);
		out.println(line.append(';'));
	}

	/** Closes the specification and flushes, the writer stays open. */
	public void finish() {
		out.println("}");
		out.flush();
	}

	private void line(String text) {
		out.println("\t" + text);
	}

	@Override
	public void addClock(String name) {
		// the clocks were already printed from the constructor's list
	}

	@Override
	public void subclock(String left, String right) {
		line(left + " sub " + right);
	}

	@Override
	public void exclusion(String left, String right) {
		line(left + " # " + right);
	}

	@Override
	public void precedence(String left, String right) {
		precedence(left, right, 0, -1);
	}

	@Override
	public void precedence(String left, String right, int init, int max) {
		relation("<", left, right, init, max);
	}

	@Override
	public void causality(String left, String right) {
		causality(left, right, 0, -1);
	}

	@Override
	public void causality(String left, String right, int init, int max) {
		relation("<=", left, right, init, max);
	}

	// only the non-default bounds are printed
	private void relation(String op, String left, String right, int init, int max) {
		// Builds the optional bracket: init 2 with max -1 prints a <[init: 2] b, init 0 with max 3
		// prints a <[max: 3] b, and both defaults print a < b.
		String bounds = "";
		if (init != 0)
			bounds = "init: " + init;
		if (max != -1)
			bounds += (bounds.isEmpty() ? "" : " ") + "max: " + max;
		if (!bounds.isEmpty())
			bounds = "[" + bounds + "]";
		line(left + " " + op + bounds + " " + right);
	}

	private void let(String defClock, String op, String... clocks) {
		// Joins the operands with the infix operator, so union(w, a, b) prints let w = a + b; any
		// number of operands stays on one line.
		line("let " + defClock + " = " + String.join(" " + op + " ", clocks));
	}

	private void function(String f, String defClock, String... clocks) {
		line("let " + defClock + " = " + f + "(" + String.join(", ", clocks) + ")");
	}

	@Override
	public void inf(String defClock, String... clocks) {
		function("inf", defClock, clocks);
	}

	@Override
	public void sup(String defClock, String... clocks) {
		function("sup", defClock, clocks);
	}

	@Override
	public void union(String defClock, String... clocks) {
		let(defClock, "+", clocks);
	}

	@Override
	public void intersection(String defClock, String... clocks) {
		let(defClock, "*", clocks);
	}

	@Override
	public void minus(String defClock, String... clocks) {
		let(defClock, "-", clocks);
	}

	@Override
	public void periodic(String defClock, String ref, int period, int from, int upTo) {
		String text = "repeat " + defClock + " every " + period + " " + ref;
		// from is printed whenever upTo is, even when it is 0, so periodic(p, a, 3, 0, 5) prints
		// repeat p every 3 a from 0 upTo 5.
		if (from != 0 || upTo != -1)
			text += " from " + from;
		if (upTo != -1)
			text += " upTo " + upTo;
		line(text);
	}

	@Override
	public void delayFor(String defClock, String ref, int from, int upTo, String base) {
		// Three forms: a base with from 0 and no bound prints t = a sampledOn b, no base with a
		// bound prints t = a[1, 3], and every other case prints t = a $ from, followed by on base
		// when there is one.
		if (base != null && from == 0 && upTo == -1)
			line(defClock + " = " + ref + " sampledOn " + base);
		else if (base == null && upTo != -1)
			line(defClock + " = " + ref + "[" + from + ", " + upTo + "]");
		else
			line(defClock + " = " + ref + " $ " + from + (base == null ? "" : " on " + base));
	}
}

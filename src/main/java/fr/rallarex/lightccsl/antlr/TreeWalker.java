/*
 * Turns a parsed ANTLR specification tree into calls on an ISimpleSpecification. buildSpec first
 * registers the clock names held under child 1, then hands each later child to a handler chosen by
 * its node text. Let expressions are flattened recursively by seqExpression and treatRef, which
 * invent clock names from the shared local counter. Nodes with unknown text are printed and
 * skipped.
 */
package fr.rallarex.lightccsl.antlr;

import fr.rallarex.timesquare.ccsl.ISimpleSpecification;

import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

public class TreeWalker {
	private ISimpleSpecification spec;
	private int local;

	public TreeWalker(ISimpleSpecification spec) {
		this.spec = spec;
	}

	public void buildSpec(CommonTree tree) {
		// Clocks are declared before any constraint is walked, so constraints can name them.
		stringIterateChildren(0, tree.getChild(1), t -> spec.addClock(t));

		// Constraints start at child 2, since children 0 and 1 are not constraints.
		iterateChildren(2, tree, t -> {
			switch (t.getText()) {
			case "SubClocking":
				subclocking(t);
				break;
			case "$":
				delay(t);
				break;
			case "repeat":
				repeat(t);
				break;
			case "sampledOn":
				sampled(t);
				break;
			case "=":
				slice(t);
				break;
			case "Let":
				let(t);
				break;
			case "Exclusion":
				exclusion(t);
				break;
			case "Precedence":
				precedence(t);
				break;
			default:
				System.out.println("LCCSL-Main:TreeWalker:Operator not supported " + t.toStringTree());
				break;
			}
		});
	}

	private void subclocking(Tree t) {
		String left = t.getChild(0).getText();
		String right = t.getChild(1).getText();
		spec.subclock(left, right);
	}

	private void slice(Tree t) {
		String def = t.getChild(0).getText();
		String ref = t.getChild(1).getText();
		int from = Integer.parseInt(t.getChild(2).getText());
		int upTo = Integer.parseInt(t.getChild(3).getText());
		spec.delayFor(def, ref, from, upTo, null);
	}

	private void sampled(Tree t) {
		String def = t.getChild(0).getText();
		String ref = t.getChild(1).getText();
		String base = t.getChild(2).getText();
		// Handled as a delayFor with delay 0, base clock as last argument.
		spec.delayFor(def, ref, 0, -1, base);
	}

	private void delay(Tree t) {
		String def = t.getChild(0).getText();
		String ref = t.getChild(1).getText();
		int delay = Integer.parseInt(t.getChild(2).getText());
		String base = null;
		// The base clock is optional; without a fourth child it stays null.
		if (t.getChildCount() > 3)
			base = t.getChild(3).getText();
		spec.delayFor(def, ref, delay, -1, base);

	}

	private void repeat(Tree t) {
		String def = t.getChild(0).getText();
		int period = Integer.parseInt(t.getChild(1).getText());
		String ref = t.getChild(2).getText();
		int from = 0;
		int upTo = -1;
		// The from value sits at index 4 and upTo at index 6, each read only when present; indices
		// 3 and 5 are never read.
		if (t.getChildCount() > 4)
			from = Integer.parseInt(t.getChild(4).getText());
		if (t.getChildCount() > 6)
			upTo = Integer.parseInt(t.getChild(6).getText());
		spec.periodic(def, ref, period, from, upTo);
	}

	/**
	 * Returns {operator, clock name}. A leaf gives no operator and its own text; a node with one
	 * child gives its text as operator and the child as clock. A larger node is a nested
	 * expression: the sole operand reuses def, otherwise a fresh name is made, e.g. def "c" with
	 * local 0 gives "_c_0" and local becomes 1.
	 */
	private String[] treatRef(String def, Tree t, int numOperands) {
		String[] res = new String[2];
		if (t.getChildCount() == 0) {
			res[0] = null;
			res[1] = t.getText();
		} else if (t.getChildCount() == 1) {
			res[0] = t.getText();
			res[1] = t.getChild(0).getText();
		} else {
			res[0] = t.getText();
			if (numOperands == 1) {
				res[1] = def;
			} else {
				res[1] = "_" + def + "_" + local++;
			}
			seqExpression(res[1], 0, t);
		}
		return res;
	}

	private void seqExpression(String def, int start, Tree t) {
		String[] clocks = new String[t.getChildCount() - start];
		String op = null;
		for (int i = start; i < t.getChildCount(); i++) {
			Tree child = t.getChild(i);
			String[] res = treatRef(def, child, clocks.length);
			// The first operand fixes the operator; any operand with a different one aborts the
			// walk.
			if (op == null)
				op = res[0];
			else if (!op.equals(res[0]))
				throw new RuntimeException("Do not allow to change operator from " + op + " to " + res[0]);
			clocks[i - start] = res[1];
		}
		// With several plain operands, the enclosing node's text becomes the operator.
		if (op == null && clocks.length > 1)
			op = t.getText();
		nary(op, def, clocks);

	}

	private void nary(String op, String def, String[] clocks) {
		// Nothing is emitted for a single operand, and unknown operators are ignored.
		if (op == null) {
			if (clocks.length > 1)
				throw new RuntimeException("Cannot deal with multiple reference without op");
			return;
		}
		if (clocks.length == 1)
			return;
		switch (op) {
		case "*":
		case "and":
			spec.intersection(def, clocks);
			break;
		case "+":
		case "or":
			spec.union(def, clocks);
			break;
		case "-":
		case "minus":
			spec.minus(def, clocks);
			break;
		case "inf":
			spec.inf(def, clocks);
			break;
		case "sup":
			spec.sup(def, clocks);
			break;
		default:
			return;
		}
	}

	private void let(Tree t) {
		String defClock = t.getChild(0).getText();
		// Child 0 names the defined clock; children from index 1 are its operands.
		seqExpression(defClock, 1, t);
	}

	private void exclusion(Tree t) {
		String[] clocks = new String[t.getChildCount()];
		for (int i = 0; i < clocks.length; i++) {
			clocks[i] = t.getChild(i).getText();
		}
		// Every pair is made exclusive, so three clocks give three calls.
		for (int i = 0; i < clocks.length - 1; i++) {
			for (int j = i + 1; j < clocks.length; j++) {
				spec.exclusion(clocks[i], clocks[j]);
			}
		}
	}

	private void precedence(Tree t) {
		String left = t.getChild(0).getText();
		// Relations chain: left moves to each right, so a < b <= c yields precedence(a,b) then
		// causality(b,c).
		for (int i = 1; i < t.getChildCount(); i++) {
			Tree tc = t.getChild(i);
			int max = -1;
			int init = 0;
			int pos = 0;

			// Optional prefixes init: then max: are consumed in that order; defaults are init 0
			// and max -1.
			if (tc.getChild(pos).getText().equals("init:")) {
				init = Integer.parseInt(tc.getChild(pos + 1).getText());
				pos += 2;
			}
			if (tc.getChild(pos).getText().equals("max:")) {
				max = Integer.parseInt(tc.getChild(pos + 1).getText());
				pos += 2;
			}
			String right = tc.getChild(pos).getText();
			String nature = tc.getText();
			// Other relation texts emit nothing but still advance left.
			switch (nature) {
			case "<":
				spec.precedence(left, right, init, max);
				break;
			case "<=":
				spec.causality(left, right, init, max);
				break;
			}
			left = right;
		}
	}

	private static void stringIterateChildren(int start, Tree tree, final LccslAntlrMain.TreeIterator<String> it) {
		for (int i = start; i < tree.getChildCount(); i++) {
			it.iterate(tree.getChild(i).getText());
		}
	}

	private static void iterateChildren(int start, Tree tree, final LccslAntlrMain.TreeIterator<Tree> it) {
		for (int i = start; i < tree.getChildCount(); i++) {
			it.iterate(tree.getChild(i));
		}
	}
}

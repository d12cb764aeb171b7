/*
 * Collects clocks and CCSL constraints and prints them as an extended CCSL text model. Each
 * relation or definition is mapped by its name to one or more Relation or StringExpression
 * entries, and print writes their string forms in insertion order. Helper clocks get suffixed
 * names such as _w, _u or _0. Integer parameters become named constants through addInt, which
 * records extra declarations in intDefs, so every add call must come before print. Names with no
 * matching case end in a RuntimeException.
 */
package fr.rallarex.timesquare.ccsl.extended;

import fr.rallarex.timesquare.ccsl.IConstraint;
import fr.rallarex.timesquare.ccsl.IDefinition;
import fr.rallarex.timesquare.ccsl.IRelation;
import fr.rallarex.timesquare.ccsl.ISpecification;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class XCCSLBuilder implements ISpecification {

	/**
	 * A HashSet, so duplicate names collapse and print order is not the order of the addClock
	 * calls.
	 */
	private Set<String> clocks = new HashSet<>();

	/**
	 * Kept in insertion order, which is the order print writes them.
	 */
	private ArrayList<IConstraint> constraints = new ArrayList<>();

	@Override
	public void addClock(String name) {
		clocks.add(name);
	}

	/**
	 * Every name here has a case in add(IRelation) or add(IDefinition); the input spelling is
	 * "Subclock" although the emitted kernel name is "SubClock".
	 */
	private static String[] SUPPORTED_relations = { "Subclock", "Exclusion", "Alternation", "Causality", "Precedence" };

	private static String[] SUPPORTED_expressions = { "Union", "Intersection", "Minus", "Inf", "Sup", "Periodic", "DelayFor" };

	@Override
	public void add(IRelation relation) {
		switch (relation.getConstraintName()) {
		case "Subclock":
			constraints.add(new Relation("SubClock", "LeftClock -> " + relation.getLeft(),
					"RightClock -> " + relation.getRight()));
			return;

		case "Alternation":
			alternates(relation);
			return;
			
		case "Exclusion":
			constraints.add(new Relation("Exclusion", "Clock1 -> " + relation.getLeft(), "Clock2 -> " + relation.getRight()));
			return;
			
		case "Precedence":
			int min = relation.getIntParam("min", 0);
			int max = relation .getIntParam("max", -1);
			// Precedence with min 0 and max 1 is emitted as Alternates instead of Precedes.
			if (min == 0 && max == 1) {
				alternates(relation);
				return;
			}
			// Any other bound is only reported on stderr, and the Precedes that is emitted carries
			// no min or max.
			if (min != 0 || max != -1) {
				System.err.println ("Ignore min/max:" + min + " " + max);
			}
			constraints.add(new Relation("Precedes", "LeftClock -> " + relation.getLeft(), "RightClock -> " + relation.getRight()));
			return;
			
		case "Causality":
			min = relation.getIntParam("min", 0);
			max = relation .getIntParam("max", -1);
			
			if (min != 0 || max != -1) {
				System.err.println ("Ignore min/max:" + min + " " + max);
			}
			constraints.add(new Relation("Causes", "LeftClock -> " + relation.getLeft(), "RightClock -> " + relation.getRight()));
			return;	
						
		}
		throw new RuntimeException("Unsupported relation " + relation);

	}

	private void alternates(IRelation relation) {
		constraints.add(new Relation("Alternates", "AlternatesLeftClock -> " + relation.getLeft(),
				"AlternatesRightClock -> " + relation.getRight()));
	}

	@Override
	public void add(IDefinition definition) {
		// Union, Intersection, Inf and Sup bind their operands as Clock1 and Clock2, while Minus
		// uses its own parameter names. All five go through buildOther's pairwise unfolding.
		switch (definition.getConstraintName()) {
		case "Union":
			build(definition);
			return;
		case "Intersection":
			build(definition);
			return;
		case "Minus":
			build(definition, "MinusLeftClock", "MinusRightClock");
			return;
		case "Inf":
			build(definition);
			return;
		case "Sup":
			build(definition);
			return;
		case "Periodic": {
			// With upto set, base is truncated first: a Wait clock base_w counts upto + period
			// ticks, and an UpTo clock base_u follows base until base_w ticks. Periodic then runs
			// on base_u. For example, period 3 with upto 5 gives WaitingValue eight.
			int period = definition.getIntParam("period", 1);
			int from = definition.getIntParam("from", 0);
			int upto = definition.getIntParam("upto", -1);
			String defClk = definition.getDefinedClock();
			String base = definition.getRefClocks()[0];
			if (upto != -1) {
				constraints.add(new StringExpression("Wait", base + "_w", "WaitingClock -> " + base,
						"WaitingValue -> " + addInt(upto + period)));
				constraints.add(new StringExpression("UpTo", base + "_u", "ClockToFollow -> " + base,
						"KillerCLock -> " + base + "_w"));
				base = base + "_u";
			}
			constraints.add(new StringExpression("Periodic", defClk, "PeriodicBaseClock -> " + base,
					"PeriodicPeriod -> " + addInt(period), "PeriodicOffset -> " + addInt(from)));
			return;
		}
		case "DelayFor": {
			int from = definition.getIntParam("from", 0);
			int upto = definition.getIntParam("upto", -1);
			String base = definition.getRefClocks()[0];
			String b = base;
			String defClk = definition.getDefinedClock();
			if (upto != -1) {
				constraints.add(new StringExpression("Wait", defClk + "_w", "WaitingClock -> " + base,
						"WaitingValue -> " + addInt(upto)));
				constraints.add(new StringExpression("UpTo", defClk + "_u", "ClockToFollow -> " + base,
						"KillerCLock -> " + defClk+ "_w"));
				b = defClk + "_u";
			}
			// A second reference clock, when present, becomes the counting clock, while b keeps
			// the first clock or its truncated form.
			if (definition.getRefClocks().length > 1)
				base = definition.getRefClocks()[1];
			// The != compares references. With one reference clock and no upto, base and b are the
			// same object, so DelayFor is emitted. When they differ and from is 0, SampledOn is
			// emitted instead.
			if (base != b && from == 0) {
				constraints.add(new StringExpression("SampledOn", defClk, "SampledOnSampledClock -> " + b,
						"SampledOnTrigger -> " + base));
				return;
			}
			constraints.add(new StringExpression("DelayFor", defClk, "DelayForClockToDelay -> " + b,
					"DelayForClockForCounting -> " + base, "DelayForDelay -> " + addInt(from)));
			return;
			
		}
		}

		throw new RuntimeException("Unsupported definition " + definition);
	}

	/**
	 * Values 0 to 10 map to the names in intNames. A larger value gets a constant _v whose
	 * declaration goes into intDefs, and the set keeps one copy of a repeated value. For example,
	 * 12 returns _12 and records Integer _12:int = 12.
	 */
	private String addInt(int v) {
		if (v < intNames.length)
			return intNames[v];
		String name = "_" + v;
		intDefs.add("Integer " + name + ":int = " + v);
		return name;
	}

	private Set<String> intDefs = new HashSet<>();
	private static String[] intNames = { "zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
			"ten" };

	private void build(IDefinition definition, String left, String right) {
		buildOther(definition.getConstraintName(), definition.getDefinedClock(), left, right, definition.getRefClocks());
	}

	/**
	 * Unfolds an n-ary operator by right recursion. For def D over a, b, c it first adds D_0 =
	 * op(b, c) and then D = op(a, D_0), so inner definitions come before outer ones. At least two
	 * clocks are needed, because clocks[1] is always read.
	 */
	private void buildOther(String cName, String def, String left, String right, String... clocks) {

		String r = clocks[1];
		if (clocks.length > 2) {
			String newDef = def + "_0";
			buildOther(cName, newDef, left, right, Arrays.copyOfRange(clocks, 1, clocks.length));
			r = newDef;
		}
		constraints.add(new StringExpression(cName, def, left + " -> " + clocks[0], right + " -> " + r));
	}

	private void build(IDefinition definition) {
		build(definition, "Clock1", "Clock2");
	}

	@Override
	public boolean isConstraintSupported(String name) {
		for (String s : SUPPORTED_relations) {
			if (s.equals(name))
				return true;
		}
		for (String s : SUPPORTED_expressions) {
			if (s.equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Writes the header, then clocks, integer declarations and constraints in that order. It then
	 * closes the PrintWriter, which also closes wr.
	 */
	public void print(Writer wr, String name) {
		PrintWriter pw = new PrintWriter(wr);
		pw.println("ClockConstraintSystem " + name + " {");
		pw.println("    imports {");
		pw.println("\t\timport \"platform:/plugin/fr.inria.aoste.timesquare.ccslkernel.model/ccsllibrary/kernel.ccslLib\" as lib0;");
		pw.println("\t\timport \"platform:/plugin/fr.inria.aoste.timesquare.ccslkernel.model/ccsllibrary/CCSL.ccslLib\" as lib1;");
		pw.println("    }");
		pw.println("    entryBlock main");
		pw.println();
		pw.println("    Block main {");
		for (String clock : clocks) {
			pw.println("\t\tClock " + clock);
		}

		pw.println();
		for (String def : intDefs) {
			pw.println("\t\t" + def);
		}
		pw.println();

		for (IConstraint cons : constraints) {
			pw.println("        " + cons);
		}

		pw.println("\t}");
		pw.println("}");

		pw.close();

	}

	public void printTo(String name, File path) throws IOException {
		// The directory must already exist; name.extendedCCSL is written inside it, and FileWriter
		// overwrites any existing file.
		if (!path.exists())
			throw new RuntimeException("Path " + path + " does not exist. Should create before calling");
		File f = new File(path, name + ".extendedCCSL");
		FileWriter fw = new FileWriter(f);
		print(fw, name);
		fw.close();
	}
}

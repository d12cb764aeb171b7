/*
 * Turns each ISimpleSpecification call into a Constraint handed to the wrapped ISpecification:
 * two-clock relations go in as IRelation, clock expressions as IDefinition with the defined clock
 * first. Integer arguments become named params (min, max, period, from, upto) that the receiver
 * reads back with getIntParam and its own defaults. Calls without bounds set no params at all.
 */
package fr.rallarex.timesquare.ccsl;

/**
 * Hands each call on to an {@link ISpecification} as a relation or a definition.
 */
public class SpecificationAdapter implements ISimpleSpecification {
	private ISpecification spec;

	public SpecificationAdapter(ISpecification spec) {
		this.spec = spec;
	}

	@Override
	public void addClock(String name) {
		spec.addClock(name);
	}

	@Override
	public void subclock(String left, String right) {
		// Constraint implements both IRelation and IDefinition, so the cast picks which add
		// overload receives it; without the cast the call would be ambiguous.
		spec.add((IRelation) new Constraint("Subclock", left, right));
	}

	@Override
	public void exclusion(String left, String right) {
		spec.add((IRelation) new Constraint("Exclusion", left, right));
	}

	@Override
	public void precedence(String left, String right) {
		spec.add((IRelation) new Constraint("Precedence", left, right));
	}

	@Override
	public void precedence(String left, String right, int init, int max) {
		spec.add((IRelation) new Constraint("Precedence", left, right).param("min", init).param("max", max));
	}

	@Override
	public void causality(String left, String right) {
		spec.add((IRelation) new Constraint("Causality", left, right));
	}

	@Override
	public void causality(String left, String right, int init, int max) {
		spec.add((IRelation) new Constraint("Causality", left, right).param("min", init).param("max", max));
	}

	/**
	 * Puts defClock at index 0 so that getDefinedClock returns it and getRefClocks returns the
	 * rest; union("w", "a", "b") gives Union[w, a, b].
	 */
	private void define(String name, String defClock, String... clocks) {
		String[] all = new String[clocks.length + 1];
		all[0] = defClock;
		System.arraycopy(clocks, 0, all, 1, clocks.length);
		spec.add((IDefinition) new Constraint(name, all));
	}

	@Override
	public void inf(String defClock, String... clocks) {
		define("Inf", defClock, clocks);
	}

	@Override
	public void sup(String defClock, String... clocks) {
		define("Sup", defClock, clocks);
	}

	@Override
	public void union(String defClock, String... clocks) {
		define("Union", defClock, clocks);
	}

	@Override
	public void intersection(String defClock, String... clocks) {
		define("Intersection", defClock, clocks);
	}

	@Override
	public void minus(String defClock, String... clocks) {
		define("Minus", defClock, clocks);
	}

	@Override
	public void periodic(String defClock, String ref, int period, int from, int upTo) {
		spec.add((IDefinition) new Constraint("Periodic", defClock, ref).param("period", period).param("from", from)
				.param("upto", upTo));
	}

	@Override
	public void delayFor(String defClock, String ref, int from, int upTo, String base) {
		// A null base leaves ref as the only reference clock; with a base, getRefClocks gives
		// [ref, base].
		Constraint c = base == null ? new Constraint("DelayFor", defClock, ref)
				: new Constraint("DelayFor", defClock, ref, base);
		spec.add((IDefinition) c.param("from", from).param("upto", upTo));
	}
}

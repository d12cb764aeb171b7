/*
 * Contract for building a boolean encoding of one step over named clocks, with integer ids and
 * and/or, clause, implication, negation, exclusion and forcing constraints.
 */
package fr.rallarex.timesquare.ccsl.sat;

import fr.rallarex.lightccsl.core.stepper.INameToIntegerMapper;

public interface IBooleanSpecification {

	void and(String defClock, String... clocks);

	void or(String defClock, String... clocks);

	void clause(String def, String... clocks);

	void implies(String clock, String... clocks);

	int id(String clock);

	void not(String clock);

	void forbids(String left, String right);

	void forces(String clock);

	void setNameMapper(INameToIntegerMapper mapper);

}

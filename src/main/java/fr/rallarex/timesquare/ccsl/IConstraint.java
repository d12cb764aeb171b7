/*
 * Common base of relations and definitions, naming the constraint's kind.
 */
package fr.rallarex.timesquare.ccsl;

public interface IConstraint {
	String getConstraintName();
}

package fr.rallarex.timesquare.ccsl;

/**
 * Receives clocks, relations and definitions as objects.
 */
public interface ISpecification {

	void addClock(String name);

	void add(IRelation relation);

	void add(IDefinition definition);

	boolean isConstraintSupported(String name);
}

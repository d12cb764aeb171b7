package fr.rallarex.timesquare.ccsl;

/**
 * A relation between two clocks, with optional integer parameters.
 */
public interface IRelation extends IConstraint {

	String getLeft();

	String getRight();

	int getIntParam(String name, int defaut);
}

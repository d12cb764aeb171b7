package fr.rallarex.timesquare.ccsl;

/**
 * A clock defined from reference clocks, with optional integer parameters.
 */
public interface IDefinition extends IConstraint {

	String getDefinedClock();

	String[] getRefClocks();

	int getIntParam(String name, int defaut);
}

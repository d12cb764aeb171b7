package fr.rallarex.lightccsl.core.stepper;

/**
 * Numbers the clocks 0, 1, ... in the order they are first asked for.
 */
public interface INameToIntegerMapper {

	int getIdFromName(String name);

	String getNameFromId(int id);

	int size();
}

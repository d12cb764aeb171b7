package fr.rallarex.lightccsl.core.stepper;

import java.util.List;

/**
 * The steps allowed at one instant.
 */
public interface ISolutionSet {

	List<? extends IStep> allSolutions();

	/**
	 * @throws RuntimeException when no step is allowed
	 */
	IStep pickOneSolution();
}

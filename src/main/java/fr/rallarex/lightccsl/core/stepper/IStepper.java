package fr.rallarex.lightccsl.core.stepper;

public interface IStepper {

	/**
	 * play nbStep steps, then print the trace; debug lists every step's solutions first
	 */
	void stepAndPrint(int nbStep, boolean debug) throws Exception;

	/**
	 * @return the number of steps played
	 */
	int interactiveStep() throws Exception;

	Iterable<String> getClockNames();
}

package fr.rallarex.lightccsl.core.stepper;

public interface IClockManager {

	/**
	 * @return the clock of that name, null when it is not known
	 */
	IClock clock(String name);
}

package fr.rallarex.lightccsl.core.stepper;

/**
 * One allowed step: a status for each clock id from 0 to size() - 1.
 */
public interface IStep {

	/**
	 * called once before the step is played
	 */
	void tick();

	ClockStatus status(int id);

	/**
	 * @param ticks the clocks already ticking in this step, by id
	 */
	ClockStatus status(int id, boolean[] ticks);

	int size();
}

package fr.rallarex.lightccsl.core.stepper;

/**
 * Interface used to store successive values of clocks during the simulation
 */

public interface IClock {
	/**
	 * store the fact that the clock is ticking at time
	 * 
	 * @param time the time at which the clock is ticking
	 */
	void tick(int time);

	/**
	 * query if the clock is ticking at [current]
	 * 
	 * @return true if the clock is ticking at current
	 */
	boolean isTicking();

	/**
	 * get the number of ticks in the history
	 * 
	 * @return the number of ticks in the history
	 */
	int getHistory(); 

	/**
	 * get the number of ticks in the history up to time
	 * 
	 * @return the number of ticks in the history
	 */
	int getHistory(int upto);

	/**
	 * return the time at which the clock tick
	 * 
	 * @param pos
	 * @return the time at which the clock tick
	 */
	int previous(int pos);

	/**
	 * query if the clock is ticking at timepos
	 * 
	 * @param timepos the time for which to check the clock
	 * @return true if the clock is ticking at time pos
	 */
	boolean wasTicking(int timepos);

}

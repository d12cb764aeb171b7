package fr.rallarex.lightccsl.core.stepper;

/**
 * Makes the clock that records the ticks of the named clock.
 */
public interface IClockBuilder {
	IClock build(String name);
}

package fr.rallarex.lightccsl.core.stepper;

/**
 * What a step says of one clock. Undetermined clocks are decided from the ticks of the others.
 */
public enum ClockStatus {
	Must, May, Cannot, Undetermined
}

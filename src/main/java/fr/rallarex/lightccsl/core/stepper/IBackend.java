/*
 * Backend contract: init maps a utility to a clock builder; finish takes a directory.
 */
package fr.rallarex.lightccsl.core.stepper;

import fr.rallarex.timesquare.ccsl.simple.AUtility;

import java.io.IOException;

public interface IBackend {

	IClockBuilder init(AUtility utility);

	void finish(String dir) throws IOException;

}

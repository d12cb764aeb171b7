package fr.rallarex.timesquare.ccsl.simple;

import java.util.Arrays;

/**
 * Unfolds an n-ary operator into right-nested binary ones, as XCCSLBuilder does: for d over a, b,
 * c, d_0 = op(b, c) comes first, then d = op(a, d_0). At least two clocks are required.
 */
public interface IUnfoldHelper {

	void binary(String def, String clock1, String clock2);

	default void unfold(String def, String... clocks) {
		String r = clocks[1];
		if (clocks.length > 2) {
			r = def + "_0";
			unfold(r, Arrays.copyOfRange(clocks, 1, clocks.length));
		}
		binary(def, clocks[0], r);
	}
}

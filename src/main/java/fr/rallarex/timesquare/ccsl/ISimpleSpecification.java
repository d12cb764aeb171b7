package fr.rallarex.timesquare.ccsl;

/**
 * Receives a CCSL specification one call per element: clocks first, then relations and
 * expressions. An int bound of -1 means unbounded.
 */
public interface ISimpleSpecification {

	void addClock(String name);

	void subclock(String left, String right);

	void exclusion(String left, String right);

	void precedence(String left, String right);

	void precedence(String left, String right, int init, int max);

	void causality(String left, String right);

	void causality(String left, String right, int init, int max);

	void inf(String defClock, String... clocks);

	void sup(String defClock, String... clocks);

	void union(String defClock, String... clocks);

	void intersection(String defClock, String... clocks);

	void minus(String defClock, String... clocks);

	void periodic(String defClock, String ref, int period, int from, int upTo);

	/**
	 * A null base delays on the reference clock itself.
	 */
	void delayFor(String defClock, String ref, int from, int upTo, String base);
}

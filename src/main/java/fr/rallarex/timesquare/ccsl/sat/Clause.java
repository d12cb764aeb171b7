package fr.rallarex.timesquare.ccsl.sat;

/**
 * Holds when one of the clocks yes ticks or one of the clocks no does not.
 */
public class Clause {
	final int[] yes;
	final int[] no;

	public Clause(int[] yes, int... no) {
		this.yes = yes;
		this.no = no;
	}

	public void accept(IClauseVisitor visitor) {
		visitor.visit(this);
	}
}

package fr.rallarex.timesquare.ccsl.sat;

/**
 * Holds when def ticks exactly when one of the clocks does.
 */
public class OrClause {
	final int def;
	final int[] clocks;

	public OrClause(int def, int... clocks) {
		this.def = def;
		this.clocks = clocks;
	}

	public void accept(IClauseVisitor visitor) {
		visitor.visit(this);
	}
}

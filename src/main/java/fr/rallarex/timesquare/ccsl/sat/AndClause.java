package fr.rallarex.timesquare.ccsl.sat;

/**
 * Holds when def ticks exactly when all the clocks do.
 */
public class AndClause {
	final int def;
	final int[] clocks;

	public AndClause(int def, int... clocks) {
		this.def = def;
		this.clocks = clocks;
	}

	public void accept(IClauseVisitor visitor) {
		visitor.visit(this);
	}
}

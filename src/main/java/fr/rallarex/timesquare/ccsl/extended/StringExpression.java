package fr.rallarex.timesquare.ccsl.extended;

import fr.rallarex.timesquare.ccsl.IConstraint;

/**
 * An expression of the library defining a clock, printed as Expression def = declaration(params).
 */
public class StringExpression implements IConstraint {
	private String declaration;
	private String def;
	private String[] params;

	public StringExpression(String declaration, String def, String... params) {
		this.declaration = declaration;
		this.def = def;
		this.params = params;
	}

	@Override
	public String getConstraintName() {
		return declaration;
	}

	@Override
	public String toString() {
		return "Expression " + def + " = " + declaration + "(" + String.join(", ", params) + ")";
	}
}

package fr.rallarex.timesquare.ccsl.extended;

import fr.rallarex.timesquare.ccsl.IConstraint;

/**
 * A relation of the library, printed as Relation name[declaration](params). Names are numbered
 * in order of creation, so they are unique in a file and the same from run to run.
 */
public class Relation implements IConstraint {
	private static int count = 0;

	private String name;
	private String declaration;
	private String[] params;

	public Relation(String declaration, String... params) {
		this.name = "r" + count++;
		this.declaration = declaration;
		this.params = params;
	}

	@Override
	public String getConstraintName() {
		return declaration;
	}

	@Override
	public String toString() {
		return "Relation " + name + "[" + declaration + "](" + String.join(", ", params) + ")";
	}
}

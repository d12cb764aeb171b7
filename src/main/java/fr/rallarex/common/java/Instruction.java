/*
 * A Statement that prints with a semicolon added at output time.
 */
package fr.rallarex.common.java;

public class Instruction extends Statement {

	public Instruction(String statement) {
		super(statement);
	}
	
	@Override
	public String toString() {
		return super.toString() + ";";
	}

	
}

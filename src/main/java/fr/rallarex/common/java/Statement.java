/*
 * A mutable line of code; c, s and pc append to it and return the same object for chaining.
 */
package fr.rallarex.common.java;

/**
 * Class that represents a line of Java Code
 * 
 */
public class Statement implements IJavaElement {

	// content
	private String statement;
	
	public Statement(String statement) {
		this.statement = statement;
	}
	
	public Statement pc() {
		return c(")");
	}
	
	public Statement c(String newPart) {
		statement += newPart;
		return this;
	}
	
	/**
	 * Wraps the part in double quotes; for example new Statement("f(").s("x").pc() gives f("x").
	 */
	public Statement s(String newPart) {
		return c("\"").c(newPart).c("\"");
	}
	
	@Override
	public String toString() {
		return statement;
	}

	@Override
	public void accept(IJavaVisitor visitor) {
		visitor.visit(this);
	}
}

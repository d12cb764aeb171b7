/*
 * Base for elements made of a header and a body; accept routes them to the visitor's block
 * overload.
 */
package fr.rallarex.common.java;

public abstract class AbstractJavaBlock implements IJavaElement {

	public abstract IJavaElement getHeader();
	
	public abstract Iterable<IJavaElement> getBody();

	@Override
	public void accept(IJavaVisitor visitor) {
		visitor.visit(this);
	}
	
	
}

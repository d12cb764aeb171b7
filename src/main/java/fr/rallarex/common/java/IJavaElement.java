/*
 * Any printable code node; accept hands itself to the visitor's matching visit overload.
 */
package fr.rallarex.common.java;

public interface IJavaElement {
	public void accept(IJavaVisitor visitor);
}

/*
 * Two overloads, one for single lines and one for header-plus-body blocks; lists dispatch their
 * children instead.
 */
package fr.rallarex.common.java;

public interface IJavaVisitor {

	public void visit(Statement element);
	
	public void visit(AbstractJavaBlock block);
}

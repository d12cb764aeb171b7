/*
 * Visitor with one overload for each clause kind.
 */
package fr.rallarex.timesquare.ccsl.sat;

public interface IClauseVisitor {
	void visit (Clause c);
	void visit (AndClause c);
	void visit (OrClause c);

}

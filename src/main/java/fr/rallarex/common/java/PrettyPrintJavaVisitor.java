/*
 * Writes elements as indented source: each statement on its own line after the current tab prefix,
 * and each block as header, brace, body one tab deeper, then brace.
 */
package fr.rallarex.common.java;

import java.io.PrintWriter;
import java.io.Writer;

public class PrettyPrintJavaVisitor implements IJavaVisitor {

	private String tab = "";
	private PrintWriter pw;
	
	public PrettyPrintJavaVisitor(Writer wr) {
		pw = new PrintWriter(wr);
	}
	
	@Override
	public void visit(Statement statement) {
		pw.println(tab + statement);
	}

	@Override
	public void visit(AbstractJavaBlock block) {
		block.getHeader().accept(this);
		pw.println(tab + "{");
		String oldTab = tab;
		tab += '\t';
		for (IJavaElement element : block.getBody())
			element.accept(this);
		// Restoring the saved prefix keeps the closing brace and the following siblings at the
		// outer level.
		tab = oldTab;
		pw.println(tab + "}");
	}
	
	public void close() {
		pw.close();
	}
}

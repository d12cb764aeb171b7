/*
 * A braced block whose header line is kept as a plain Statement, so it prints without a semicolon;
 * its body list shares the owning ClassBlock so nested code can register imports.
 */
package fr.rallarex.common.java;

/** A simple Java block with braces */
public class Block extends AbstractJavaBlock implements IJavaElement {

	private IJavaElement header;
	private JavaElementList body;
	
	public Block(ClassBlock cb, String header) {
		this.header = new Statement(header);
		body = new JavaElementList(cb);
	}
	
	public JavaElementList body() {
		return body;
	}

	@Override
	public IJavaElement getHeader() {
		return header;
	}

	@Override
	public Iterable<IJavaElement> getBody() {
		return body;
	}
	
	@Override
	public void accept(IJavaVisitor visitor) {
		visitor.visit(this);
	}
}

/*
 * An ordered sequence of code elements that visits its children in turn without adding braces, so
 * nested lists print flat. Its ClassBlock reference lets block and lv register imports on the
 * enclosing class.
 */
package fr.rallarex.common.java;

import java.util.Iterator;
import java.util.LinkedList;

public class JavaElementList implements IJavaElement, Iterable<IJavaElement> {

	private ClassBlock classBlock;
	private LinkedList<IJavaElement> elements = new LinkedList<>();
	
	public JavaElementList(ClassBlock classBlock, IJavaElement... elements) {
		this.classBlock = classBlock;
		add(elements);
	}
	
	/**
	 * Returns the stored Instruction itself, so chained c calls still change the line in the list.
	 */
	public Instruction ins(String instruction) {
		Instruction s = new Instruction(instruction);
		elements.add(s);
		return s;
	}
	
	public JavaElementList block(String block) {
		Block newBlock = new Block(classBlock, block);
		add(newBlock);
		return newBlock.body();
	}
	
	public void add(IJavaElement... elements) {
		for (IJavaElement element : elements)
			this.elements.add(element);
	}
	
	/**
	 * ("java.util.List", "l") imports java.util.List and adds the line "List l", which prints as
	 * "List l;".
	 */
	public Statement lv(String qualifiedType, String variableName) {
		int iDot = qualifiedType.lastIndexOf('.');
		if (iDot != -1) {
			classBlock.addImport(qualifiedType);
			qualifiedType = qualifiedType.substring(iDot + 1);
		}
		return ins(qualifiedType).c(" ").c(variableName);
	}

	@Override
	public void accept(IJavaVisitor visitor) {
		for (IJavaElement element : elements) 
			element.accept(visitor);
	}

	@Override
	public Iterator<IJavaElement> iterator() {
		return elements.iterator();
	}
	
	public void newLine() {
		add(new Statement(""));
	}
}

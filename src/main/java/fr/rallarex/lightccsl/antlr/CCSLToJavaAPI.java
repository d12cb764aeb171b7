/*
 * Receives specification callbacks and turns each one into a spec call appended to the build
 * method of a generated class, named "Lc" plus the given name, in package lccsl. The constructor
 * sets up the class, its INSTANCE field and a main that passes the quoted name and INSTANCE to
 * EfficientCompileUtility. All callbacks must come before writeTo, because the source is printed
 * from the ClassBlock tree only at that point.
 */
package fr.rallarex.lightccsl.antlr;

import fr.rallarex.common.java.ClassBlock;
import fr.rallarex.common.java.JavaElementList;
import fr.rallarex.common.java.PrettyPrintJavaVisitor;
import fr.rallarex.timesquare.ccsl.ISimpleSpecification;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Transform a CCSL specification into a Java API */
public class CCSLToJavaAPI implements ISimpleSpecification {

	private ClassBlock block;
	/**
	 * Body of the generated build method; every generated line calls through its parameter, which
	 * is named spec.
	 */
	private JavaElementList buildMethod;
	
	public CCSLToJavaAPI(String name) {
		String className = "Lc" + name;
		// building of the Lc+name class, putting it in the lccsl package
		block = new ClassBlock("lccsl", className);
		// The generated class uses both types by their simple names, in the build parameter and in
		// main.
		block.addImport("fr.rallarex.timesquare.ccsl.ISimpleSpecification");
		block.addImport("fr.rallarex.timesquare.ccsl.eccogen.EfficientCompileUtility");
		block.addImplements("fr.rallarex.timesquare.ccsl.simple", "ISpecificationBuilder");
		// For the name Foo this gives "static public LcFoo INSTANCE = new LcFoo();".
		block.addField("static public", className, "INSTANCE", "new " + className + "()");
		buildMethod = block.addMethod("public void build(ISimpleSpecification spec)");
		JavaElementList mainMethod = block.addMain();
		mainMethod.ins("EfficientCompileUtility utility = new EfficientCompileUtility()");
		mainMethod.ins("utility.treat("+ str(name) + ", INSTANCE)");
	}
	
	/** 
	 * Write the generated Java API in the specified path
	 * @param path the output folder, in which the lccsl package folder is created
	 * @throws IOException 
	 */
	public void writeTo(String path) throws IOException {
		// we check the existence of the path
		File pathFile = new File(path);
		// mkdirs also creates any missing parent folders.
		if (!pathFile.exists()) pathFile.mkdirs();
		// we check that the path has the lccsl folder
		File packFile = new File(pathFile, "lccsl");
		if (!packFile.exists()) packFile.mkdir();
		
		// we write a file in this folder
		File f = new File(packFile, block.getName() + ".java");
		// The writer is closed when the block ends; a later call overwrites the file.
		try (FileWriter fw = new FileWriter(f)) {
			PrettyPrintJavaVisitor v = new PrettyPrintJavaVisitor(fw);
			block.accept(v);
		}
	}
	
	public ClassBlock getBlock() {
		return block;
	}
	
	@Override
	public void addClock(String name) {
		buildMethod.ins("spec.addClock(\"" + name + "\")");
	}
	
	/**
	 * For example clk becomes "clk", with the quotes kept in the generated code.
	 */
	private String str(String value) {
		return '"' + value + '"';
	}

	/**
	 * subclock("a", "b") adds the line spec.subclock("a", "b"); ins supplies the semicolon.
	 */
	private void relation(String rel, String... values) {
		buildMethod.ins("spec."+ rel + "(" + String.join(", ", values) + ")");
	}

	@Override
	public void subclock(String left, String right) {
		relation("subclock", str(left), str(right));
	}

	@Override
	public void exclusion(String left, String right) {
		relation("exclusion", str(left), str(right));
	}

	@Override
	public void precedence(String left, String right) {
		relation("precedence", str(left), str(right));
	}

	@Override
	public void precedence(String left, String right, int min, int max) {
		// The bounds are written as integer literals: (a, b, 1, 3) gives spec.precedence("a", "b",
		// 1, 3).
		relation("precedence", str(left), str(right), min + "", max + "");
	}

	@Override
	public void causality(String left, String right) {
		relation("causality", str(left), str(right));
	}

	@Override
	public void causality(String left, String right, int min, int max) {
		relation("causality", str(left), str(right), min + "", max + "");
	}

	/**
	 * The defined clock is quoted first, then each clock in order: union("u", "a", "b") gives
	 * spec.union("u", "a", "b").
	 */
	private void expression(String exp, String defClock, String... clocks) {
		String[] names = new String[clocks.length];
		for (int i=0; i < names.length; i++) 
			names[i] = str(clocks[i]);
		buildMethod.ins("spec."+ exp + "(" + str(defClock) + ", " 
						+ String.join(", ", names) + ")");
	}
	
	@Override
	public void inf(String defClock, String... clocks) {
		expression("inf", defClock, clocks);
	}

	@Override
	public void sup(String defClock, String... clocks) {
		expression("sup", defClock, clocks);
	}

	@Override
	public void union(String defClock, String... clocks) {
		expression("union", defClock, clocks);
	}

	@Override
	public void intersection(String defClock, String... clocks) {
		expression("intersection", defClock, clocks);
	}

	@Override
	public void minus(String defClock, String... clocks) {
		expression("minus", defClock, clocks);
	}

	@Override
	public void periodic(String defClock, String ref, int period, int from, int upTo) {
		// The integer arguments are written as literals, in the order given.
		String[] names = new String[] {
			str(defClock), str(ref), period + "", from + "", upTo + ""
		}; 
		buildMethod.ins("spec.periodic(" + String.join(", ", names) + ")");
	}

	@Override
	public void delayFor(String defClock, String ref, int from, int upTo, String base) {
		// A null base is written as the literal null, not as a quoted string.
		String[] names = new String[] {
			str(defClock), str(ref), from + "", upTo + "", base == null ? "null" : str(base)
		}; 
		buildMethod.ins("spec.delayFor(" + String.join(", ", names) + ")");
	}
}

/*
 * Builds the source of a whole Java class: the header holds the package line, the imports and the
 * class declaration, and the body holds the fields before the methods. getHeader rebuilds its list
 * on each call, so extends and implements clauses added after the methods still print. Imports are
 * deduplicated through a set. Lists created here keep a reference back to this class, so code
 * nested at any depth can add imports.
 */
package fr.rallarex.common.java;

import java.util.HashSet;

/**
 * Represents a Java class, with its package, imports, fields and methods
 * 
 */
public class ClassBlock extends AbstractJavaBlock implements IJavaElement {

	private JavaElementList imports; 
	private JavaElementList fields;
	private JavaElementList methods;
	private JavaElementList _main = null;
	private JavaElementList body;
	private String name;
	private String className;

	public ClassBlock(String pack, String name) {
		this("public", pack, name);
	}

	public ClassBlock(String modifier, String pack, String name) {
		this.className = modifier + " class " + name;
		this.name = name;
		// The Instruction adds the semicolon, so the pack "lccsl" prints as "package lccsl;". The
		// empty Statement leaves a blank line before the imports that are added later.
		imports = new JavaElementList(this, new Instruction("package ").c(pack), new Statement(""));
		fields = new JavaElementList(this);
		methods = new JavaElementList(this); 
		body = new JavaElementList(this, fields, methods);
	}

	@Override
	public IJavaElement getHeader() {
		return new JavaElementList(this, imports, new Statement(""), 
				new Statement(className + extendsName + implementsName));
	}

	@Override
	public Iterable<IJavaElement> getBody() {
		return body;
	}

	public String getName() {
		return name;
	}

	/**
	 * The method is created on the first call only; later calls return the same body list.
	 */
	public JavaElementList addMain() {
		if (_main == null) 
			_main = addMethod("static public void main(String[] args)");
		return _main;
	}

	public JavaElementList addMethod(String name) {
		Block body = new Block(this, name);
		methods.add(body);
		return body.body();
	}

	/**
	 * "java.util.List" registers that import and returns "List"; a name without a dot, such as
	 * "int", is returned unchanged.
	 */
	private String treatImport(String type) {
		int iDot = type.lastIndexOf('.');
		if (iDot != -1) {
			addImport(type);
			type = type.substring(iDot + 1);
		}
		return type;
	}
	
	public void addPrivateField(String type, String name, boolean init) {
		type = treatImport(type);
		
		if (init) addField("private", type, name, "new " + type + "()");
		else addField("private", type, name);
	}
	
	/**
	 * Only the first init value is used; with none, the declaration has no initializer.
	 */
	public void addField(String modifier, String type, String name, String... init) {
		if (init.length == 0) 
			fields.add(new Statement(modifier + " " + type + " " + name + ";"));
		else fields.add(new Statement(modifier + " " + type + " " + name + " = " + init[0] + ";"));
	}

	private HashSet<String> uniqueListOfImports = new HashSet<>();
	
	public void addImport(String string) {
		if (uniqueListOfImports.add(string)) 
			imports.add(new Statement("import " + string + ";"));
	}

	private HashSet<String> uniqueListOfExtends = new HashSet<>();
	private String extendsName = "";
	
	public void addExtends(String string) {
		if (!uniqueListOfExtends.add(string))
			return;
		if (extendsName.isEmpty()) 
			extendsName = " extends ";
		extendsName += string;
	}
	
	private HashSet<String> uniqueListOfImplements = new HashSet<>();
	private String implementsName = "";
	
	/**
	 * Deduplicates on the qualified name and imports it; for example ("a.b", "I") then ("a.b",
	 * "J") gives " implements I, J".
	 */
	public void addImplements(String pack, String string) {
		String qualifiedName = pack + "." + string;
		if (!uniqueListOfImplements.add(qualifiedName))
			return;
		
		addImport(qualifiedName);
		if (implementsName.isEmpty())
			implementsName = " implements ";
		else implementsName += ", ";
		implementsName += string;
	}
}

package fr.rallarex.lightccsl.antlr;

import fr.rallarex.timesquare.ccsl.simple.PrettyPrint;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedList;

import org.antlr.runtime.ANTLRFileStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonErrorNode;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

/**
 * This class tests the generation of the Antlr3 parser for Lc files
 * 
 */
public class LccslAntlrMain {

	/**
	 * The first argument is the input file; an optional second one is the output folder.
	 */
	public static void main(String[] args) throws IOException, RecognitionException {
		// we have to get the file we have to parse
		if (args.length == 0) {
			System.err.println("Usage: java LccslAntlrMain <lcfile.lc> [ outputPath ]\n"
					+ "\t<lcfile.lc> : input file to parse\n"
					+ "\toutputPath : can possibly specify the outputPath, src-gen by default");
			return;
		}
		// we can specify the output path, otherwise we use src-gen by default
		String path = "src-gen";
		if (args.length > 1) path = args[1];
		
		String name = args[0];
		LcLexer lexer = new LcLexer(new ANTLRFileStream(name));
		CommonTokenStream tokens = new CommonTokenStream(lexer);
		LcParser parser = new LcParser(tokens);
		LcParser.entryRuleSpecification_return res = parser.entryRuleSpecification();
		
		// A null result produces no output.
		if (res != null) treat(res.getTree(), path);
	}
	
	/**
	 * Child 0 holds the specification name, which must be non-empty; its first letter is
	 * upper-cased, e.g. "abc" gives class LcAbc. Child 1 holds the clock list.
	 */
	private static void treat(CommonTree tree, String path) throws IOException {
		// A parse failure is printed to standard error and nothing is generated.
		if (tree instanceof CommonErrorNode) {
			error((CommonErrorNode) tree);
			return;
		}
		
		// else we can actually build the java structure
		// we get the name of the specification
		String name = tree.getChild(0).getText().substring(0, 1).toUpperCase() + tree.getChild(0).getText().substring(1);

		// we get the clocks
		LinkedList<String> clocks = new LinkedList<>();
		// ClockList is at index 1
		Tree clockTree = tree.getChild(1);
		// each child is a clock
		for (int i = 0; i < clockTree.getChildCount(); i++) {
			clocks.add(clockTree.getChild(i).getText());
		}

		// now using the TreeWalker allows to recursively iterate on each node of the model
		// first visit with a PrettyPrint Visitor
		StringWriter sw = new StringWriter();
		// The tree is walked twice: once to print the specification to standard output, once to
		// generate the Java class.
		PrettyPrint pp = new PrettyPrint(sw, name, clocks);
		TreeWalker ppWalker = new TreeWalker(pp);
		ppWalker.buildSpec(tree);
		// Called before sw is printed, so whatever finish writes is included.
		pp.finish();

		System.out.println(sw);

		// then visit with a CCSLToJavaAPI builder
		CCSLToJavaAPI toJava = new CCSLToJavaAPI(name);
		TreeWalker toJavaWalker = new TreeWalker(toJava);
		toJavaWalker.buildSpec(tree);

		// The class is written under path/lccsl.
		toJava.writeTo(path);
		
	}
	
	private static void error(CommonErrorNode tree) {
		System.err.println(tree.toStringTree());
	}
	
	
	interface TreeIterator<T> {
		public void iterate(T value);
	}
}

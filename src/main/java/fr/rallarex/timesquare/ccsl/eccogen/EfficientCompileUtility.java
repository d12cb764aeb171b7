package fr.rallarex.timesquare.ccsl.eccogen;

import fr.rallarex.lightccsl.core.stepper.GenericStepper;
import fr.rallarex.lightccsl.core.stepper.IBackend;
import fr.rallarex.lightccsl.core.stepper.ISolutionSet;
import fr.rallarex.timesquare.ccsl.SpecificationAdapter;
import fr.rallarex.timesquare.ccsl.extended.XCCSLBuilder;
import fr.rallarex.timesquare.ccsl.sat.BooleanSolver;
import fr.rallarex.timesquare.ccsl.sat.SemanticBuilder;
import fr.rallarex.timesquare.ccsl.simple.AUtility;
import fr.rallarex.timesquare.ccsl.simple.ISpecificationBuilder;

import java.io.File;

/**
 * Writes a specification as extended CCSL, then simulates it: at each step a new boolean solver
 * receives the constraints that the clocks' histories give.
 * <p>
 * Parameters: <i>interactive</i> (false), <i>nbStep</i> (20), <i>debug</i> (false), and
 * <i>backend</i>, an {@link IBackend} that gives the clocks and gets the output folder.
 */
public class EfficientCompileUtility extends AUtility {

	private GenericStepper stepper;

	@Override
	public void treat(String name, ISpecificationBuilder builder) {
		try {
			File folder = createFolder("src-gen");
			XCCSLBuilder xccsl = new XCCSLBuilder();
			builder.build(new SpecificationAdapter(xccsl));
			xccsl.printTo(name, folder);
			System.out.println("Extended CCSL written to " + new File(folder, name + ".extendedCCSL"));

			// like "folder", the parameter must hold the type it names
			IBackend backend = (IBackend) getParam("backend");
			stepper = new GenericStepper(() -> solve(builder), backend == null ? null : backend.init(this));
			if (getBooleanParam("interactive", false))
				stepper.interactiveStep();
			else
				stepper.stepAndPrint(getIntParam("nbStep", 20), getBooleanParam("debug", false));
			if (backend != null)
				backend.finish(folder.getPath());
		} catch (Exception e) {
			System.err.println("Cannot treat " + name + ": " + e);
		}
	}

	private ISolutionSet solve(ISpecificationBuilder builder) {
		BooleanSolver solver = new BooleanSolver();
		solver.setNameMapper(stepper);
		builder.build(new SemanticBuilder(solver, stepper));
		return solver;
	}
}

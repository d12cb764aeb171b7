package fr.rallarex.lightccsl.core.stepper;

import fr.rallarex.common.IFactory;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

/**
 * generic stepper building a new solution set at each step
 */
public class GenericStepper implements IStepper, IClockManager, INameToIntegerMapper {
	private int current = 0;
	private ClockCollector collector;
	private IFactory<ISolutionSet> solutionBuilder;

	public GenericStepper(IFactory<ISolutionSet> solutionBuilder, IClockBuilder externalClockBuilder) {
		this.collector = new ClockCollector(externalClockBuilder);
		this.solutionBuilder = solutionBuilder;
	}

	@Override
	public IClock clock(String clock) {
		return collector.nameToClock(clock);
	}

	@Override
	public int getIdFromName(String name) {
		return collector.getIdFromName(name);
	}

	@Override
	public String getNameFromId(int id) {
		return collector.getNameFromId(id);

	}

	@Override
	public int size() {
		return collector.size();
	}

	/**
	 * do a step given a solution and update all clocks
	 * 
	 * @param sc   optional choices (1 = tick) for the clocks that may tick
	 * @param step the chosen solution
	 * @throws IOException
	 */
	private void tick(Scanner sc, IStep step) throws IOException {
		// Clocks are resolved in this order: Must, then May, then Undetermined. Undetermined
		// clocks are decided from the ticks already set by the first two groups.
		step.tick();
		boolean[] ticks = new boolean[size()];
		int nbMust = 0;
		for (int clockId : new StepIterableFilter(ClockStatus.Must, step)) {
			idToClock(clockId).tick(current);
			ticks[clockId] = true;
			nbMust++;
		}
		for (int clockId : new StepIterableFilter(ClockStatus.May, step)) {
			if (sc != null && sc.hasNextInt()) {
				if (sc.nextInt() == 1) {
					idToClock(clockId).tick(current);
					ticks[clockId] = true;
				}
			} else {
				// Without input, May clocks tick only when no Must clock ticked; otherwise the
				// remaining May clocks stay silent.
				if (nbMust != 0)
					break;
				idToClock(clockId).tick(current);
				ticks[clockId] = true;
			}
		}
		for (int clockId : new StepIterableFilter(ClockStatus.Undetermined, step)) {
			ClockStatus stat = step.status(clockId, ticks);
			if (stat == ClockStatus.Must) {
				idToClock(clockId).tick(current);
				ticks[clockId] = true;
			}
		}
		// current is the time index recorded by the next step's ticks.
		current++;
	}

	private IClock idToClock(int id) {
		return collector.idToClock(id);
	}

	void printTrace(int nbStep) {
		System.out.print("clock    | ");
		for (int i = 0; i < nbStep; i++)
			System.out.printf("%3d", i);
		System.out.println();
		int id = 0;
		// Names are looked up by position, so this relies on the collector iterating in id order.
		for (IClock c : collector) {
			System.out.printf("%8s | ", collector.getNameFromId(id));
			System.out.println(c.toString());
			id++;
		}
	}

	/**
	 * compute all solutions for the current step.
	 * 
	 * print all solutions preceded by an index. Return a list of solution allowing
	 * to pick one solution
	 * 
	 * @param boolSpec the solution set of the current step
	 * @return the list of all solutions
	 * @throws Exception
	 */
	private List<? extends IStep> printAllSolutions(ISolutionSet boolSpec) throws Exception {
		List<? extends IStep> solutions = boolSpec.allSolutions();
		boolean unsat = true;
		int nb = 1;
		for (IStep solution : solutions) {
			unsat = false;
			System.out.printf("%2d:", nb++);
			int i = 0;
			for (IClock clock : collector) {
				// i must advance for every clock, including skipped Undetermined ones, to stay
				// aligned with clock ids.
				switch (solution.status(i)) {
				case Undetermined:
					i++;
					continue;
				case May:
					System.out.print(" ?");
					break;
				case Must:
					System.out.print("  ");
					break;
				case Cannot:
					System.out.print(" !");
					break;
				}

				System.out.print(collector.getNameFromId(i));
				i++;
			}
			System.out.println();
		}
		if (unsat)
			System.out.println("UNSAT");

		return solutions;
	}

	void step(boolean debug) throws Exception {
		ISolutionSet solutions = solutionBuilder.build();

		IStep sol = solutions.pickOneSolution();
		if (debug) {
			System.out.println(current + ": ");
			printAllSolutions(solutions);
		}

		// A null scanner makes tick use the default policy for May clocks.
		this.tick(null, sol);
	}

	@Override
	public void stepAndPrint(int nbStep, boolean debug) throws Exception {
		for (int i = 0; i < nbStep; i++)
			step(debug);

		printTrace(nbStep);
	}

	/**
	 * let the user pick a solution at each step until an invalid index is given,
	 * then print the trace
	 * 
	 * @return the number of steps done
	 * @throws Exception
	 */
	@Override
	public int interactiveStep() throws Exception {
		int nbStep = 0;
		Scanner sc = new Scanner(System.in);
		sc.useDelimiter("\\s*");

		while (true) {
			ISolutionSet solver = this.solutionBuilder.build();
			System.out.println(" 0: stop");
			List<? extends IStep> solutions = printAllSolutions(solver);

			System.out.println(solutions.size() + " solutions. pick one ?");

			// The first integer is a 1-based solution index, and 0, an out-of-range value or no integer stops.
			// Further integers on the same line choose May clocks in order (1 ticks).
			String line = sc.nextLine();
			Scanner sLine = new Scanner(line);
			int v = sLine.hasNextInt() ? sLine.nextInt() : 0;
			if (v >= 1 && v <= solutions.size()) {
				IStep solution = solutions.get(v - 1);
				nbStep++;
				tick(sLine, solution);
			} else
				break;
		}
		sc.close();
		printTrace(nbStep);
		return nbStep;

	}

	@Override
	public Iterable<String> getClockNames() {
		return collector.getClockNames();
	}
}

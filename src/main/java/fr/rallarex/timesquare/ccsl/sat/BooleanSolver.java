package fr.rallarex.timesquare.ccsl.sat;

import fr.rallarex.lightccsl.core.stepper.ClockStatus;
import fr.rallarex.lightccsl.core.stepper.INameToIntegerMapper;
import fr.rallarex.lightccsl.core.stepper.ISolutionSet;
import fr.rallarex.lightccsl.core.stepper.IStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

/**
 * Collects the boolean constraints of one step and enumerates the steps that satisfy them all.
 * A solution is a partial assignment: Must or Cannot for the clocks it fixes, May for the clocks
 * that every constraint allows either way. Solutions never cover the same full assignment twice.
 */
public class BooleanSolver implements IBooleanSpecification, ISolutionSet {
	private static Random random = new Random();

	private INameToIntegerMapper mapper;
	private List<Consumer<IClauseVisitor>> clauses = new ArrayList<>();

	@Override
	public void setNameMapper(INameToIntegerMapper mapper) {
		this.mapper = mapper;
	}

	@Override
	public int id(String clock) {
		return mapper.getIdFromName(clock);
	}

	private int[] ids(String... clocks) {
		int[] res = new int[clocks.length];
		for (int i = 0; i < clocks.length; i++)
			res[i] = id(clocks[i]);
		return res;
	}

	@Override
	public void and(String defClock, String... clocks) {
		clauses.add(new AndClause(id(defClock), ids(clocks))::accept);
	}

	@Override
	public void or(String defClock, String... clocks) {
		clauses.add(new OrClause(id(defClock), ids(clocks))::accept);
	}

	@Override
	public void clause(String def, String... clocks) {
		clauses.add(new Clause(ids(def), ids(clocks))::accept);
	}

	@Override
	public void implies(String clock, String... clocks) {
		clauses.add(new Clause(ids(clocks), id(clock))::accept);
	}

	@Override
	public void not(String clock) {
		clauses.add(new Clause(new int[0], id(clock))::accept);
	}

	@Override
	public void forbids(String left, String right) {
		clauses.add(new Clause(new int[0], id(left), id(right))::accept);
	}

	@Override
	public void forces(String clock) {
		clauses.add(new Clause(ids(clock))::accept);
	}

	@Override
	public List<? extends IStep> allSolutions() {
		List<IStep> res = new ArrayList<>();
		search(new ClockStatus[mapper.size()], res, false);
		return res;
	}

	@Override
	public IStep pickOneSolution() {
		List<IStep> res = new ArrayList<>();
		if (!search(new ClockStatus[mapper.size()], res, true))
			throw new RuntimeException("UNSAT: no step satisfies the constraints");
		return res.get(0);
	}

	/**
	 * Splits on a free clock of the first clause that is neither true nor false, until every clause
	 * holds whatever the free clocks do. With pick, the branches are tried in random order and the
	 * search stops at the first solution.
	 * 
	 * @param values Must or Cannot for the clocks fixed so far, null for the free ones
	 * @return true when a solution was found
	 */
	private boolean search(ClockStatus[] values, List<IStep> res, boolean pick) {
		Evaluator eval = new Evaluator(values);
		int open = -1;
		for (Consumer<IClauseVisitor> clause : clauses) {
			eval.free = -1;
			clause.accept(eval);
			if (eval.value == Boolean.FALSE)
				return false;
			if (eval.value == null && open == -1)
				open = eval.free;
		}
		if (open == -1) {
			ClockStatus[] step = values.clone();
			for (int i = 0; i < step.length; i++)
				if (step[i] == null)
					step[i] = ClockStatus.May;
			res.add(new Step(step));
			return true;
		}
		boolean found = false;
		boolean mustFirst = !pick || random.nextBoolean();
		for (ClockStatus s : mustFirst ? MUST_CANNOT : CANNOT_MUST) {
			values[open] = s;
			found |= search(values, res, pick);
			if (found && pick)
				break;
		}
		values[open] = null;
		return found;
	}

	private static final ClockStatus[] MUST_CANNOT = { ClockStatus.Must, ClockStatus.Cannot };
	private static final ClockStatus[] CANNOT_MUST = { ClockStatus.Cannot, ClockStatus.Must };

	/**
	 * Evaluates a clause under a partial assignment: value is true or false when every completion
	 * agrees, else null, with free one of the clause's clocks not fixed yet.
	 */
	private static class Evaluator implements IClauseVisitor {
		private ClockStatus[] values;
		private Boolean value;
		private int free;

		Evaluator(ClockStatus[] values) {
			this.values = values;
		}

		private Boolean get(int id) {
			if (values[id] == null) {
				free = id;
				return null;
			}
			return values[id] == ClockStatus.Must;
		}

		/**
		 * @return whether one of the clocks has the value v, null when unknown
		 */
		private Boolean some(int[] clocks, boolean v) {
			Boolean res = false;
			for (int id : clocks) {
				Boolean b = get(id);
				if (b == null)
					res = null;
				else if (b == v)
					return true;
			}
			return res;
		}

		private void equivalent(int def, Boolean b) {
			Boolean d = get(def);
			value = d == null || b == null ? null : d.equals(b);
		}

		@Override
		public void visit(Clause c) {
			Boolean y = some(c.yes, true);
			Boolean n = some(c.no, false);
			if (y == Boolean.TRUE || n == Boolean.TRUE)
				value = true;
			else if (y == null || n == null)
				value = null;
			else
				value = false;
		}

		@Override
		public void visit(AndClause c) {
			Boolean oneNot = some(c.clocks, false);
			equivalent(c.def, oneNot == null ? null : !oneNot);
		}

		@Override
		public void visit(OrClause c) {
			equivalent(c.def, some(c.clocks, true));
		}
	}

	/**
	 * A solution fixes a status for every clock, so nothing is left to do when it is played.
	 */
	private static class Step implements IStep {
		private ClockStatus[] statuses;

		Step(ClockStatus[] statuses) {
			this.statuses = statuses;
		}

		@Override
		public void tick() {
		}

		@Override
		public ClockStatus status(int id) {
			return id < statuses.length ? statuses[id] : ClockStatus.Undetermined;
		}

		@Override
		public ClockStatus status(int id, boolean[] ticks) {
			return status(id);
		}

		@Override
		public int size() {
			return statuses.length;
		}
	}
}

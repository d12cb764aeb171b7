/*
 * Encodes CCSL constraints as boolean constraints for a single step and adds them to the
 * IBooleanSpecification given at construction. Which constraints are added depends on each clock's
 * history count, read through the IClockManager. A clock that the manager does not know counts as
 * history 0. The result therefore describes only the step whose histories were read.
 */
package fr.rallarex.timesquare.ccsl.sat;

import fr.rallarex.lightccsl.core.stepper.IClock;
import fr.rallarex.lightccsl.core.stepper.IClockManager;
import fr.rallarex.timesquare.ccsl.ISimpleSpecification;
import fr.rallarex.timesquare.ccsl.simple.IUnfoldHelper;

public class SemanticBuilder implements ISimpleSpecification {

	private IBooleanSpecification boolSpec;
	private IClockManager clockManager;

	public SemanticBuilder(IBooleanSpecification s, IClockManager cm) {
		boolSpec = s;
		clockManager = cm;
	}

	@Override
	public void addClock(String name) {
		boolSpec.id(name);
	}

	@Override
	public void subclock(String left, String right) {
		boolSpec.implies(left, right);
	}

	@Override
	public void exclusion(String left, String right) {
		boolSpec.forbids(left, right);
	}

	@Override
	public void precedence(String left, String right) {
		// Equal counts leave left no tick ahead of right, so right is forbidden in this step.
		if (history(left) == history(right)) {
			boolSpec.not(right);
		}
	}

	@Override
	public void precedence(String left, String right, int init, int max) {
		// delta counts left ticks not yet matched by right, shifted by init, and max -1 means no
		// upper bound. For example, histories 3 and 2 with init 0 give delta 1, which forbids left
		// when max is 1.
		int delta = history(left) - history(right) + init;
		if (delta == 0) {
			boolSpec.not(right);
		}
		if (max != -1 && delta == max) {
			boolSpec.not(left);
		}

	}

	@Override
	public void causality(String left, String right) {
		// With equal counts, right may tick only together with left.
		int delta = history(left) - history(right);
		if (delta == 0) {
			boolSpec.implies(right, left);
		}
	}

	@Override
	public void causality(String left, String right, int init, int max) {
		int delta = history(left) - history(right) + init;
		if (delta == 0) {
			boolSpec.implies(right, left);
		}
		if (max != -1 && delta == max) {
			boolSpec.implies(left, right);
		}
	}

	@Override
	public void inf(String defClock, String... clocks) {
		(new IUnfoldHelper() {
			@Override
			public void binary(String def, String clock1, String clock2) {
				boolSpec.id(def);
				// Inf follows the operand that has ticked more. On a tie, each operand implies def
				// and def implies the pair.
				int delta = history(clock1) - history(clock2);
				if (delta > 0) {
					boolSpec.implies(clock1, def);
					boolSpec.implies(def, clock1);
				} else if (delta < 0) {
					boolSpec.implies(clock2, def);
					boolSpec.implies(def, clock2);
				} else {
					boolSpec.implies(clock1, def);
					boolSpec.implies(clock2, def);
					boolSpec.implies(def, clock1, clock2);
				}
			}
		}).unfold(defClock, clocks);

	}

	@Override
	public void sup(String defClock, String... clocks) {
		(new IUnfoldHelper() {
			@Override
			public void binary(String def, String clock1, String clock2) {
				// Sup mirrors inf: def follows the operand with fewer ticks. On a tie, def implies
				// each operand and a clause over def, clock1 and clock2 is added.
				int delta = history(clock1) - history(clock2);
				if (delta > 0) {
					boolSpec.implies(clock2, def);
					boolSpec.implies(def, clock2);
				} else if (delta < 0) {
					boolSpec.implies(clock1, def);
					boolSpec.implies(def, clock1);
				} else {
					boolSpec.implies(def, clock1);
					boolSpec.implies(def, clock2);
					boolSpec.clause(def, clock1, clock2);
				}
			}
		}).unfold(defClock, clocks);
	}

	@Override
	public void union(String defClock, String... clocks) {
		boolSpec.or(defClock, clocks);
	}

	@Override
	public void intersection(String defClock, String... clocks) {
		boolSpec.and(defClock, clocks);
	}

	@Override
	public void minus(String defClock, String... clocks) {
		boolSpec.implies(defClock, clocks[0]);
		for (int i = 1; i < clocks.length; i++) {
			boolSpec.forbids(defClock, clocks[i]);
		}
		// Slot 0 of the varargs array is set to defClock for this one call and then restored, so
		// the caller's array is unchanged on return.
		String c0 = clocks[0];
		clocks[0] = defClock;
		boolSpec.implies(c0, clocks);
		clocks[0] = c0;
	}

	@Override
	public void periodic(String p, String ref, int period, int from, int upto) {
		boolSpec.implies(p, ref);
		int h = history(ref);
		if (h < from) {
			boolSpec.not(p);
			return;
		}
		if (upto != -1) {
			if (h > upto) {
				boolSpec.not(p);
				return;
			}
		}
		// Inside the window, p ticks with ref on every period-th tick counted from from. For
		// example, with period 3 and from 1, histories 1 and 4 allow p, while 2 and 3 forbid it.
		h = (h - from) % period;
		if (h == 0) {
			boolSpec.implies(ref, p);
		} else {
			boolSpec.not(p);
		}
	}

	@Override
	public void delayFor(String defClock, String ref, int from, int upTo, String base) {
		if (base == null) {
			delay(defClock, ref, from, upTo);
		} else {
			delay(defClock, ref, from, upTo, base);
		}
	}

	private void delay(String d, String ref, int delay, int upTo) {

		// Without a counting clock, d copies ref once ref's history reaches delay, and is silent
		// before that or after upTo.
		boolSpec.implies(d, ref);
		int h = history(ref);
		if (h < delay) {
			boolSpec.not(d);
			return;
		}
		if (upTo != -1) {
			if (h > upTo) {
				boolSpec.not(d);
				return;
			}
		}
		boolSpec.implies(ref, d);

	}

	private void delay(String d, String ref, int delay, int upTo, String base) {
		boolSpec.implies(d, base);

		int step1 = clock(base).previous(delay - 2);
		if (step1 < 0) {
			boolSpec.not(d);
			boolSpec.implies(d, ref);
			return;
		}
		int step2 = clock(base).previous(delay - 1);

		// Walks back over ref's earlier steps. The loop exits only through one of the three
		// branches below.
		for (int back = 0;; back++) {
			int step = clock(ref).previous(back);
			if (step <= step2) {
				// no value to get
				boolSpec.not(d);
				boolSpec.implies(d, ref);
				return;
				
			}
			if (step > step1) {
				// too late: reference clock was ticking after base clock
				continue;
			}
			if (upTo == -1 ||  step <= upTo) {
				// found a satisfying solution
				boolSpec.implies(base, d);
				return;
			}
		}
		

	}

	private IClock clock(String clock) {
		return clockManager.clock(clock);
	}

	private int history(String clock) {
		IClock c = clockManager.clock(clock);
		if (c == null)
			return 0;
		return c.getHistory();
	}
}

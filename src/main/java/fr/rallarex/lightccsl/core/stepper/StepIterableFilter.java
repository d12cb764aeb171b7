package fr.rallarex.lightccsl.core.stepper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ids of the clocks that have one status in a step, in increasing order.
 */
public class StepIterableFilter implements Iterable<Integer> {
	private List<Integer> ids = new ArrayList<>();

	public StepIterableFilter(ClockStatus status, IStep step) {
		for (int id = 0; id < step.size(); id++)
			if (step.status(id) == status)
				ids.add(id);
	}

	@Override
	public Iterator<Integer> iterator() {
		return ids.iterator();
	}
}

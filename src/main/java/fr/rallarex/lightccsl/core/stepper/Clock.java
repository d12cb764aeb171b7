package fr.rallarex.lightccsl.core.stepper;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the times at which a clock ticks, in increasing order.
 */
public class Clock implements IClock {
	private List<Integer> times = new ArrayList<>();

	@Override
	public void tick(int time) {
		times.add(time);
	}

	/**
	 * The clock only knows its own ticks, so its current time is its latest tick.
	 */
	@Override
	public boolean isTicking() {
		return !times.isEmpty();
	}

	@Override
	public int getHistory() {
		return times.size();
	}

	@Override
	public int getHistory(int upto) {
		int n = 0;
		while (n < times.size() && times.get(n) <= upto)
			n++;
		return n;
	}

	/**
	 * 0 is the latest tick. -1 when there is no such tick; a negative pos gives a time later than
	 * every tick.
	 */
	@Override
	public int previous(int pos) {
		if (pos < 0)
			return Integer.MAX_VALUE;
		int i = times.size() - 1 - pos;
		return i < 0 ? -1 : times.get(i);
	}

	@Override
	public boolean wasTicking(int timepos) {
		return times.contains(timepos);
	}

	/**
	 * One row of the trace, three characters a step up to the latest tick, X where it ticks.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int t = 0; t <= previous(0); t++)
			sb.append(wasTicking(t) ? "  X" : "   ");
		return sb.toString();
	}
}

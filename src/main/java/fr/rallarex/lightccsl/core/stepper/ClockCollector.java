package fr.rallarex.lightccsl.core.stepper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Gives each clock an id in order of first use and keeps its recording clock, made by the
 * builder it was given or, without one, a {@link Clock}. Iterates the clocks in id order.
 */
public class ClockCollector implements INameToIntegerMapper, Iterable<IClock> {
	private IClockBuilder builder;
	private HashMap<String, Integer> ids = new HashMap<>();
	private List<String> names = new ArrayList<>();
	private List<IClock> clocks = new ArrayList<>();

	public ClockCollector(IClockBuilder builder) {
		this.builder = builder;
	}

	@Override
	public int getIdFromName(String name) {
		Integer id = ids.get(name);
		if (id == null) {
			id = names.size();
			ids.put(name, id);
			names.add(name);
			clocks.add(builder == null ? new Clock() : builder.build(name));
		}
		return id;
	}

	@Override
	public String getNameFromId(int id) {
		return names.get(id);
	}

	@Override
	public int size() {
		return names.size();
	}

	/**
	 * @return null for a name never seen
	 */
	public IClock nameToClock(String name) {
		Integer id = ids.get(name);
		return id == null ? null : clocks.get(id);
	}

	public IClock idToClock(int id) {
		return clocks.get(id);
	}

	public Iterable<String> getClockNames() {
		return names;
	}

	@Override
	public Iterator<IClock> iterator() {
		return clocks.iterator();
	}
}

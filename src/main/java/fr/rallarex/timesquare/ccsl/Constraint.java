package fr.rallarex.timesquare.ccsl;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A named constraint over clocks: as a relation, left and right are the first two clocks; as a
 * definition, the first clock is defined from the others.
 */
public class Constraint implements IRelation, IDefinition {
	private String name;
	private String[] clocks;
	private HashMap<String, Integer> params = new HashMap<>();

	public Constraint(String name, String... clocks) {
		this.name = name;
		this.clocks = clocks;
	}

	public Constraint param(String name, int value) {
		params.put(name, value);
		return this;
	}

	@Override
	public String getConstraintName() {
		return name;
	}

	@Override
	public String getLeft() {
		return clocks[0];
	}

	@Override
	public String getRight() {
		return clocks[1];
	}

	@Override
	public String getDefinedClock() {
		return clocks[0];
	}

	@Override
	public String[] getRefClocks() {
		return Arrays.copyOfRange(clocks, 1, clocks.length);
	}

	@Override
	public int getIntParam(String name, int defaut) {
		return params.getOrDefault(name, defaut);
	}

	@Override
	public String toString() {
		return name + Arrays.toString(clocks) + params;
	}
}

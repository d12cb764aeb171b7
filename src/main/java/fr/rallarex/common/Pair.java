/*
 * Holds two elements as an unordered pair: equality accepts them in either order, so <a, b> equals
 * <b, a>, and hashCode adds the two hashes so that swapped pairs hash alike.
 */
package fr.rallarex.common;

/**
 * Simple class to build an unordered pair of elements
 * 
 */
public class Pair<T> {

	// the encapsulated elements
	private T e1;
	private T e2;
	
	public Pair(T e1, T e2) {
		this.e1 = e1;
		this.e2 = e2;
	}
	
	public T left() {
		return e1;
	}
	
	public T getRight() {
		return e2;
	}
	
	public String getName() {
		return e1.toString() + '_' + e2.toString();
	}
	
	@Override
	public int hashCode() {
		// Addition is symmetric, which keeps the hash consistent with the order-free equals.
		return e1.hashCode() + e2.hashCode();
	}
	
	public boolean equals(Pair<?> other) {
		if (e1.equals(other.e1) && e2.equals(other.e2) || 
				e1.equals(other.e2) && e2.equals(other.e1)) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Pair) {
			return equals((Pair<?>) obj);
		}
		return super.equals(obj);
	}
	
	@Override
	public String toString() {
		return "<" + e1 + ", " + e2 + ">"; 
	}
}

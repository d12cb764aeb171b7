package fr.rallarex.common;

/**
 * Builds a new object at each call.
 */
public interface IFactory<T> {
	T build();
}

package fr.rallarex.timesquare.ccsl.simple;

/**
 * Treats a specification, as its named parameters tell.
 */
public interface IUtility {

	void setParam(String name, Object value);

	void treat(String name, ISpecificationBuilder builder);
}

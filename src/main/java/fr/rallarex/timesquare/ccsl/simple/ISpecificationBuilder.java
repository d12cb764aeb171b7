package fr.rallarex.timesquare.ccsl.simple;

import fr.rallarex.timesquare.ccsl.ISimpleSpecification;

/**
 * A specification that can replay itself into any {@link ISimpleSpecification}.
 */
public interface ISpecificationBuilder {
	void build(ISimpleSpecification spec);
}

package de.dorrora.sesam.restapi.dao.filter.handler;

import java.util.Comparator;

/**
 * Default of FilterRule.comparator: marks a rule without a comparator. It is never instantiated.
 */
public abstract class NoComparator implements Comparator<Object> {

}

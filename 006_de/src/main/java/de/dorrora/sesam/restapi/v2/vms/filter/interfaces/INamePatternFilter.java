/*
 * Exposes the regular-expression name patterns of a filter through one shared getter.
 */
package de.dorrora.sesam.restapi.v2.vms.filter.interfaces;

import java.util.List;

public interface INamePatternFilter {

	List<String> getNamePatterns();
}

/*
 * Extends the generic DAO for performance records keyed by Long with a filter query; unlike its
 * sibling interfaces it carries no REST annotations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Performance;
import de.dorrora.sesam.restapi.core.filter.PerformanceFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * A {@link IGenericDao} interface
 * 
 */
public interface PerformanceDao extends IGenericDao<Performance, Long> {

	/**
	 * Re-declared without any annotation.
	 */
	@Override
	Performance get(Long pk) throws ServiceException;

	List<Performance> filter(PerformanceFilter filter) throws ServiceException;
}

/*
 * Joins the performance DAO with Long-keyed server access, without ACL or caching, and adds no
 * methods.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Performance;

public interface PerformanceDaoServer extends PerformanceDao, IServerDao<Performance, Long> {

	
}

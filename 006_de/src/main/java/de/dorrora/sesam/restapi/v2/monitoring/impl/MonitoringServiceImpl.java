/*
 * Implements the monitoring service by passing every call to the AllResultsDaoServer, which it
 * looks up through getDaos() on each call and does not cache. The class holds no state of its own.
 * getEntityClass and pkFromString give the readable base class the entity type and the key parsing
 * it needs.
 */
package de.dorrora.sesam.restapi.v2.monitoring.impl;

import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.dao.AllResultsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractReadableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.monitoring.MonitoringServiceServer;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so the REST layer can find it through MonitoringServiceServer.
 */
@Service
public class MonitoringServiceImpl extends AbstractReadableRestServiceImpl<AllResults, String> implements MonitoringServiceServer {

	@Override
	public Class<AllResults> getEntityClass() {
		// Tells the base class which entity type the generic read operations handle.
		return AllResults.class;
	}

	@Override
	public String pkFromString(String id) throws ServiceException {
		// Key parsing is left to the DAO, so string IDs arriving from requests follow the same key
		// format the DAO uses for lookups.
		return getDaos().getService(AllResultsDaoServer.class).pkFromString(id);
	}

	@Override
	public AllResults get(String pk) throws ServiceException {
		return getDaos().getService(AllResultsDaoServer.class).get(pk);
	}

	@Override
	public List<AllResults> getAll() throws ServiceException {
		return getDaos().getService(AllResultsDaoServer.class).getAll();
	}

	@Override
	public Integer count(final AllResultsFilter filter) throws ServiceException {
		return getDaos().getService(AllResultsDaoServer.class).count(filter);
	}

	@Override
	public List<AllResults> find(final AllResultsFilter filter) throws ServiceException {
		// The search is served by the DAO's filter method, and the same filter object goes to the
		// DAO's count in count.
		return getDaos().getService(AllResultsDaoServer.class).filter(filter);
	}

}

/*
 * Read-only allEvents service keyed by Long, built on IReadableRestService rather than the generic
 * DAO, so the shown interface offers lookups, filtering and client reference listing but no write
 * methods.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.restapi.core.events.filter.AllEventsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;

import java.util.List;

@RestService(name = "allEvents")
public interface AllEventsDao extends IReadableRestService<AllEvents, Long> {

	@RestMethod(permissions = "COMMON_READ")
	List<AllEvents> filter(AllEventsFilter filter) throws ServiceException;

	/**
	 * get is redeclared only to carry the read permission and the isGet flag.
	 */
	@Override
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	AllEvents get(Long id) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	ClientReferenceDto getReferences(Long id) throws ServiceException;
}

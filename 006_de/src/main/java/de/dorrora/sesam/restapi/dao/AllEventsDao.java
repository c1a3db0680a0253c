/*
 * Exposes a read-only REST view of backup events of all types under the alias "allEvents", keyed
 * by a Long id. The type-level annotation names AllEventsFilter as useFilterInsteadOfList, and
 * filter takes that same type. get fetches one event by id, and getReferences gathers what still
 * points at a client.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.restapi.dao.filter.AllEventsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.List;

@RestDao(
		alias = "allEvents",
		readonly = true,
		description = "View the events of backup actions of all types.",
		useFilterInsteadOfList = AllEventsFilter.class,
		permissionsRead = { "COMMON_READ" },
		permissionsCreate = { "COMMON_CREATE" },
		permissionsUpdate = { "COMMON_UPDATE" }
		)
public interface AllEventsDao extends IGenericDao<AllEvents, Long> {
	@RestMethod(description = "retrieve a filtered view of events.", permissions = { "COMMON_READ" })
	List<AllEvents> filter(@RestParam(value = "filter") AllEventsFilter filter) throws ServiceException;

	// Flagged isGet, unlike filter and getReferences, and its description is left empty.
	@RestMethod(description = "", permissions = { "COMMON_READ" }, isGet = true)
	AllEvents get(@RestParam(value = "id") Long id) throws ServiceException;

	@RestMethod(description = "Retrieve all references to a client. This can be used to check if a client can be deleted.", permissions = { "COMMON_READ" })
	ClientReferenceDto getReferences(@RestParam(value = "id") Long id) throws ServiceException;
}

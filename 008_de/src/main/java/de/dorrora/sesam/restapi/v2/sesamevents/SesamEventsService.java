/*
 * Declares the REST service named sesamEvents by combining the writable and searchable base
 * contracts for SesamEvents with String ids. Each overridden method re-declares its base method to
 * attach a permission: COMMON_READ for find with a SesamEventsFilter, and COMMON_CREATE,
 * COMMON_DELETE and COMMON_UPDATE for create, delete and update.
 */
package de.dorrora.sesam.restapi.v2.sesamevents;

import de.dorrora.sesam.model.SesamEvents;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.ISearchableRestService;
import de.dorrora.sesam.restapi.v2.base.IWritableRestService;
import de.dorrora.sesam.restapi.v2.sesamevents.filter.SesamEventsFilter;

import java.util.List;

@RestService(name = "sesamEvents")
public interface SesamEventsService
        extends IWritableRestService<SesamEvents, String>, ISearchableRestService<SesamEvents, String, SesamEventsFilter> {

    @Override
    @RestMethod(permissions = "COMMON_READ")
    List<SesamEvents> find(SesamEventsFilter filter) throws ServiceException;

    @Override
    @RestMethod(permissions = "COMMON_CREATE")
    SesamEvents create(SesamEvents event) throws ServiceException;

    /**
     * delete answers with a String, the same type as the id it receives.
     */
    @Override
    @RestMethod(permissions = "COMMON_DELETE")
    String delete(String id) throws ServiceException;

    @Override
    @RestMethod(permissions = "COMMON_UPDATE")
    SesamEvents update(SesamEvents event) throws ServiceException;
}

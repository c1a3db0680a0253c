/*
 * Declares the REST contract for stored credentials under the name "credentials", built like the
 * clients contract from the writable and searchable bases with Long keys and CredentialsFilter.
 * The re-declared CRUD methods and the link and unlink calls each carry their required permission.
 */
package de.dorrora.sesam.restapi.v2.credentials;

import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.restapi.dao.filter.CredentialsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.ISearchableRestService;
import de.dorrora.sesam.restapi.v2.base.IWritableRestService;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsDto;

import java.util.List;

@RestService(name = "credentials")
public interface CredentialsService extends IWritableRestService<Credentials, Long>,
        ISearchableRestService<Credentials, Long, CredentialsFilter> {
    /**
     * The overrides only attach permissions; inherited get, getAll, persist and pkFromString carry
     * no annotation here.
     */
    @Override
    @RestMethod(permissions = {"COMMON_READ"})
    List<Credentials> find(CredentialsFilter filter) throws ServiceException;

    @Override
    @RestMethod(permissions = {"COMMON_CREATE"})
    Credentials create(Credentials entity) throws ServiceException;

    @Override
    @RestMethod(permissions = {"COMMON_DELETE"})
    Long delete(Long id) throws ServiceException;

    @Override
    @RestMethod(permissions = {"COMMON_UPDATE"})
    Credentials update(Credentials entity) throws ServiceException;

    /**
     * link and unlink both take a CredentialsDto, return a Boolean and need only COMMON_UPDATE,
     * not create or delete rights.
     */
    @RestMethod( permissions = {"COMMON_UPDATE"})
    Boolean link(CredentialsDto dto) throws ServiceException;
    
    @RestMethod( permissions = {"COMMON_UPDATE"})
    Boolean unlink(CredentialsDto dto) throws ServiceException;
}

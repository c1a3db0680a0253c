/*
 * REST service contract for Credentials keyed by Long. It overrides only remove and persist, to
 * attach BACKUP_ permissions instead of the ADMIN_ ones used by the other services.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.rest.exceptions.ServiceException;

@RestService(name="credentials")
public interface CredentialsDao extends IGenericDao<Credentials, Long> {

    /**
     * Flagged isGet and carries BACKUP_DELETE.
     */
    @Override
    @RestMethod(permissions = { "BACKUP_DELETE" }, isGet = true)
    Long remove(Long id) throws ServiceException;

    /**
     * Carries BACKUP_UPDATE only, with no separate create permission.
     */
    @Override
    @RestMethod(permissions = { "BACKUP_UPDATE" })
    Credentials persist(Credentials entity) throws ServiceException;

}

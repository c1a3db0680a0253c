/*
 * REST contract for hardware loaders under the service name hwLoaders. create, update and remove
 * need ADMIN_CREATE, ADMIN_UPDATE and ADMIN_DELETE, and persist names both create and update. The
 * loader actions load, unload, importer, export and start each take an HwLoadersExActionDto,
 * return a Boolean and need ADMIN_EXECUTE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.HwLoadersFilter;

import java.util.List;

@RestService(name = "hwLoaders")
public interface HwLoadersDao extends IGenericDao<HwLoaders, Long> {

    @Override
    @RestMethod(permissions = { "ADMIN_CREATE" })
    HwLoaders create(HwLoaders hwLoader) throws ServiceException;

    @Override
    @RestMethod(permissions = { "ADMIN_UPDATE" })
    HwLoaders update(HwLoaders hwLoader) throws ServiceException;

    @Override
    @RestMethod(permissions = { "ADMIN_CREATE", "ADMIN_UPDATE" })
    HwLoaders persist(HwLoaders hwLoader) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<HwLoaders> getByClient(Long id) throws ServiceException;

    @Override
    @RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
    Long remove(Long id) throws ServiceException;

    /**
     * Needs only COMMON_READ and takes no loader id.
     */
    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    Integer slotCount() throws ServiceException;

    @RestMethod(isGet = false, permissions = { "ADMIN_EXECUTE" })
    Boolean load(HwLoadersExActionDto hwDto) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "ADMIN_EXECUTE" })
    Boolean unload(HwLoadersExActionDto hwDto) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "ADMIN_EXECUTE" })
    Boolean importer(HwLoadersExActionDto hwDto) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "ADMIN_EXECUTE" })
    Boolean export(HwLoadersExActionDto hwDto) throws ServiceException;

    /**
     * Exposes next-id lookup over REST with COMMON_READ, flagged isGet = true.
     */
    @RestMethod(isGet = true, permissions = { "COMMON_READ" })
    Long getNextId() throws ServiceException;

    @RestMethod(isGet = false, permissions = { "ADMIN_EXECUTE" })
    Boolean start(HwLoadersExActionDto hwDto) throws ServiceException;

    /**
     * Unlike getByClient and slotCount, this filter requires ADMIN_EXECUTE rather than
     * COMMON_READ.
     */
    @RestMethod(isGet = false, permissions = { "ADMIN_EXECUTE" })
    List<HwLoaders> filter(final HwLoadersFilter filter) throws ServiceException;

}

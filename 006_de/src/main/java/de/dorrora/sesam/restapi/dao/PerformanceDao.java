/*
 * Declares data access for Performance entities keyed by Long, building on a generic DAO and
 * annotated with REST metadata: an alias, permission names and parameter bindings that list
 * filtered results or fetch one by id.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Performance;
import de.dorrora.sesam.restapi.dao.filter.PerformanceFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.List;

/**
 * Reads, creates and updates each name a separate COMMON_ permission, and the key name is given as
 * device.
 */
@RestDao(alias="performance", permissionsRead="COMMON_READ", permissionsCreate="COMMON_CREATE", permissionsUpdate="COMMON_UPDATE",
pkName="device", description = "")
public interface PerformanceDao extends IGenericDao<Performance, Long>{
    /**
     * retrieve a filtered view of events.
     * @param filter
     * @return
     * @throws ServiceException 
     */
    @RestMethod(permissions="COMMON_READ", description = "retrieve a filtered view of events.")
    public List<Performance> filter(@RestParam(value = "filter") PerformanceFilter filter) throws ServiceException;

    /**
     * Redeclares the inherited get to attach COMMON_READ, the isGet flag and the id parameter
     * binding.
     */
    @RestMethod(permissions="COMMON_READ", description = "", isGet = true)
    @Override
    public Performance get(@RestParam(value = "id") Long id) throws ServiceException;
}

/*
 * Server-side DAO contract for external groups, keyed by Long. It joins the REST-facing
 * ExternalGroupsDao with ACL checks, generic server operations and mtime caching.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface ExternalGroupsDaoServer extends ExternalGroupsDao, IAclEnabledDao, IServerDao<ExternalGroups, Long>, ICachableServerDao<ExternalGroups> {

    List<ExternalGroups> getByMapping(List<String> extGroupsNames, boolean multiMapping) throws ServiceException;

}

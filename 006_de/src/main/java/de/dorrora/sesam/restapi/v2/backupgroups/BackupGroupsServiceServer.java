/*
 * Adds a server-only dependency lookup for backup groups that takes a root flag besides the group
 * name.
 */
package de.dorrora.sesam.restapi.v2.backupgroups;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface BackupGroupsServiceServer extends BackupGroupsService {


	List<DependenciesDto> getDependencies(final String groupName, final Boolean isRoot) throws ServiceException;
}

/*
 * Client-side drive-groups service, keyed by Long. Its methods pass an operation name, the
 * response class and arguments to an inherited REST helper, and list results go through the list
 * variants. Beyond CRUD, it handles the drives in a group: listing, adding and removing them by
 * group id. It also counts and cancels by filter.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.DriveGroupsFilter;
import de.dorrora.sesam.restapi.v2.drivegroups.DriveGroupsService;
import de.dorrora.sesam.restapi.v2.drivegroups.filter.CancelDriveGroupFilter;

import java.util.List;

public class DriveGroupsServiceRestImpl extends AbstractServiceRestClient<DriveGroups,Long> implements DriveGroupsService {

	public DriveGroupsServiceRestImpl(RMIDataAccess parent, RestSession restSession) {
        super("drivegroups", restSession);
	}

    @Override
    public Class<DriveGroups> getEntityClass() {
        return DriveGroups.class;
    }

	@Override
	public DriveGroups get(Long pk) throws ServiceException {
		return callRestServiceGet("get", DriveGroups.class, pk);
	}

	@Override
	public List<DriveGroups> getAll() throws ServiceException {
		return callListRestServiceGet("getAll", DriveGroups.class);
	}

	@Override
	public DriveGroups persist(DriveGroups entity) throws ServiceException {
		return callRestService("persist", DriveGroups.class, entity);
	}

	@Override
	public DriveGroups create(DriveGroups entry) throws ServiceException {
		return callRestService("create", DriveGroups.class, entry);
	}

	@Override
	public Long delete(Long pk) throws ServiceException {
		// Deletion reads a Long from the response, matching the key type.
		return callRestService("delete", Long.class, pk);
	}

	@Override
    public Long deleteByEntity(DriveGroups entity) throws ServiceException {
        return callRestService("deleteByEntity", Long.class, entity);
    }

	@Override
	public Long resolveDriveGroupToId(String name) throws ServiceException {
		// not implemented
		return null;
	}

	@Override
	public List<HwDrives> getDrives(Long groupId, List<HwDrives> drives) throws ServiceException {
		// Sends the group id and a list of drives as two arguments, and reads a list of HwDrives
		// back.
		return callListRestService("drives", HwDrives.class, groupId, drives);
	}

	@Override
	public HwDrives addDrive(Long groupId, HwDrives drive) throws ServiceException {
		// Under operation "add", the single drive goes after the group id, and one HwDrives is
		// read back.
		return callRestService("add", HwDrives.class, groupId, drive);
	}

	@Override
	public List<HwDrives> removeDrive(Long groupId, String driveNameOrId) throws ServiceException {
		// The drive is named by a name-or-id string. The response is read as a list of HwDrives,
		// not a single drive.
		return callListRestService("remove", HwDrives.class, groupId, driveNameOrId);
	}

    @Override
    public List<DriveGroups> find(DriveGroupsFilter filter) throws ServiceException {
        return callListRestService("find", DriveGroups.class, filter);
    }

    @Override
    public Integer count(DriveGroupsFilter filter) throws ServiceException {
        // The only call here that reads an Integer. It uses the single-result helper with the
        // filter as its only argument.
        return callRestService("count", Integer.class, filter);
    }

    @Override
    public Boolean cancel(CancelDriveGroupFilter filter) throws ServiceException {
        // Sends the cancel filter and reads a Boolean from the response.
        return callRestService("cancel", Boolean.class, filter);
    }

    @Override
    public DriveGroups update(DriveGroups entry) throws ServiceException {
        return callRestService("update", DriveGroups.class, entry);
    }

    @Override
    public Long deleteByNameOrId(String nameOrId) throws ServiceException {
        return callRestService("deleteByNameOrId", Long.class, nameOrId);
    }

    @Override
    public Long deleteForced(Long id, ForcedDeletableDto dto) throws ServiceException {
        // The id and force options go as two trailing arguments, and the result is read as a Long
        // like the other deletes.
        return callRestService("deleteForced", Long.class, id, dto);
    }

    @Override
    public List<DependenciesDto> getDependencies(String name) throws ServiceException {
        // Fetches dependencies by name through the read list helper, and each element is read as a
        // DependenciesDto.
        return callListRestServiceGet("dependencies", DependenciesDto.class, name);
    }
}

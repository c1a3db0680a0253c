/*
 * Forwards each drives operation to the remote REST service registered under the name drives, so
 * no drive data is kept or computed on this side. Every method hands an operation name, the
 * expected result class and its arguments to a helper inherited from AbstractServiceRestClient,
 * typed here for HwDrives entities with Long keys. The session given to the constructor is the one
 * all later calls use.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.dto.DriveActionDto;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.v2.drives.DrivesService;
import de.dorrora.sesam.restapi.v2.drives.filter.CancelDriveFilter;

import java.util.List;

public class DrivesServiceRestImpl extends AbstractServiceRestClient<HwDrives, Long> implements DrivesService{

	public DrivesServiceRestImpl(final RMIDataAccess parent, final RestSession session) {
		// The string drives is the service name that every operation name below is sent under.
		super("drives", session);
	}

	@Override
	public Class<HwDrives> getEntityClass() {
		return HwDrives.class;
	}

	@Override
	public HwDrives get(final Long pk) throws ServiceException {
		// Reads go through the Get variants of the helper (get, getAll, getDependencies), while
		// find, count and the write operations use the plain variants.
		return this.callRestServiceGet("get", HwDrives.class, pk);
	}

	@Override
	public List<HwDrives> getAll() throws ServiceException {
		return this.callListRestServiceGet("getAll", HwDrives.class);
	}

	@Override
	public HwDrives persist(final HwDrives entity) throws ServiceException {
		return this.callRestService("persist", HwDrives.class, entity);
	}

	@Override
	public HwDrives create(final HwDrives entry) throws ServiceException {
		return this.callRestService("create", HwDrives.class, entry);
	}

	@Override
	public Long delete(final Long pk) throws ServiceException {
		return this.callRestService("delete", Long.class, pk);
	}

	@Override
	public Long deleteByEntity(final HwDrives entity) throws ServiceException {
		return this.callRestService("deleteByEntity", Long.class, entity);
	}

	@Override
	public List<HwDrives> find(final HwDrivesFilter filter) throws ServiceException {
		return this.callListRestService("find", HwDrives.class, filter);
	}

	@Override
	public Integer count(final HwDrivesFilter filter) throws ServiceException {
		// count sends the same filter type as find, so a filter built for one can be reused for
		// the other.
		return this.callRestService("count", Integer.class, filter);
	}

	@Override
	public Boolean cancel(final CancelDriveFilter filter) throws ServiceException {
		return this.callRestService("cancel", Boolean.class, filter);
	}

	@Override
	public HwDrives update(final HwDrives entry) throws ServiceException {
		return this.callRestService("update", HwDrives.class, entry);
	}

	@Override
	public HwDrives execute(final Long driveId, final DriveActionDto dto) throws ServiceException {
		// The drive id goes first and the action DTO second; the server answers with the drive it
		// acted on.
		return this.callRestService("execute", HwDrives.class, driveId, dto);
	}

	@Override
	public Long deleteByNameOrId(final String nameOrId) throws ServiceException {
		return this.callRestService("deleteByNameOrId", Long.class, nameOrId);
	}

	@Override
	public Long deleteForced(final Long id, final ForcedDeletableDto dto) throws ServiceException {
		// As in execute, the id comes before the DTO that carries the forced-delete options.
		return this.callRestService("deleteForced", Long.class, id, dto);
	}

	@Override
	public List<DependenciesDto> getDependencies(final String name) throws ServiceException {
		// The operation is sent as dependencies, not under the method's own name.
		return this.callListRestServiceGet("dependencies", DependenciesDto.class, name);
	}

	@Override
	public List<String> getDriveStsByDrive(final String drivenum) throws ServiceException {
		// Unlike getDependencies, this lookup uses the plain list helper, and each element comes
		// back as a String.
		return this.callListRestService("getDriveStsByDrive", String.class, drivenum);
	}

}

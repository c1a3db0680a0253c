/*
 * Serves REST calls for drive groups by delegating each call to DAO or service objects fetched
 * from the injected DaoAccessor. Lookup, filter, count and CRUD methods pass straight through to
 * DriveGroupsDaoServer. getDrives with a non-empty list, addDrive and removeDrive all go through
 * handleUpdate, which brings a group's stored drives into line with a supplied list. cancel checks
 * execute permission and then runs a remote break command named after the group. getDependencies
 * builds one entry per group listing the dependencies of its drives and its media pools.
 */
package de.dorrora.sesam.restapi.v2.drivegroups;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.DriveGroupsFilter;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.drivegroups.filter.CancelDriveGroupFilter;
import de.dorrora.sesam.restapi.v2.drives.DrivesServiceServer;
import de.dorrora.sesam.restapi.v2.mediapools.MediaPoolsServiceServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class DriveGroupsServiceImpl extends AbstractWritableRestServiceImpl<DriveGroups, Long> implements DriveGroupsServiceServer {

	/**
	 * Source of every DAO, service and remote-access lookup in this class; it is set once in the
	 * constructor and never reassigned.
	 */
	private DaoAccessor daos;

	public DriveGroupsServiceImpl(final DaoAccessor daoAccessor) {
		assert daoAccessor != null;
		this.daos = daoAccessor;
	}

	@Override
	public Long resolveDriveGroupToId(final String name) throws ServiceException {
		final DriveGroups driveGroup = this.daos.getService(DriveGroupsDaoServer.class).getByNameOrId(name);
		// Returns null instead of throwing when nothing matches; deleteByNameOrId turns that null
		// into ObjectNotFoundException.
		return driveGroup != null ? driveGroup.getId() : null;
	}

	@Override
	public Long pkFromString(final String id) throws ServiceException {
		return this.daos.getService(DriveGroupsDaoServer.class).pkFromString(id);
	}

	@Override
	public List<DriveGroups> getAll() throws ServiceException {
		return this.daos.getService(DriveGroupsDaoServer.class).getAll();
	}

	@Override
	public Class<DriveGroups> getEntityClass() {
		return this.daos.getService(DriveGroupsDaoServer.class).getEntityClass();
	}

	@Override
	public DriveGroups get(final Long pk) throws ServiceException {
		return this.daos.getService(DriveGroupsDaoServer.class).get(pk);
	}

	/**
	 * Write an updated list of drives to the database.<br>
	 * If the list is <b>null</b> nothing will be changed and the drive from the
	 * database is returned<br>
	 * if the list is empty all drives of the drive group will be deleted and the
	 * drives in the database are returned (should be an empty list) With content,
	 * the drive group will be updated and the drives from the database are
	 * returned
	 */
	@Override
	public List<HwDrives> getDrives(final Long groupId, final List<HwDrives> drives) throws ServiceException {
		assert groupId != null;
		// A null list is a plain read, an empty list clears every drive of the group, and any
		// other list replaces the group's drives through handleUpdate; each branch re-reads from
		// the database, so the result shows what was actually stored.
		if (drives == null) {
			// nothing changed
			return this.daos.getService(HwDrivesDaoServer.class).getByGroup(groupId);
		} else if (drives.size() == 0) {
			// everything deleted
			this.daos.getService(HwDrivesDaoServer.class).removeByGroup(groupId, false);
			return this.daos.getService(HwDrivesDaoServer.class).getByGroup(groupId);
		} else {
			handleUpdate(this.daos.getService(DriveGroupsDaoServer.class).get(groupId), drives);
			return this.daos.getService(HwDrivesDaoServer.class).getByGroup(groupId);

		}
	}

	/**
	 * Incoming drives without an id are inserted only when their device is non-empty, drives with
	 * an id are persisted with this group's id, and every previously stored drive whose id is
	 * missing from the list is removed. Example: stored ids {1,2,3} and incoming {id 1, id 3, new
	 * drive with a device} persist 1, 3 and the new drive, then remove 2.
	 */
	private void handleUpdate(final DriveGroups original, final List<HwDrives> drives) throws ServiceException {
		this.daos.getService(DriveGroupsDaoServer.class).validateDriveAccessMode(original);
		// Read before any persist, so drives inserted below are not in this list and cannot be
		// removed by the second loop.
		final List<HwDrives> oldDrives = this.daos.getService(HwDrivesDaoServer.class).getByGroup(original.getId());
		final HashSet<Long> ids = new HashSet<>();
		for (final HwDrives drive : drives) {
			if (drive.getId() == null) {
				// A new drive with an empty device is skipped without error.
				if (StringUtils.isNotEmpty(drive.getDevice())) {
					drive.setDriveGroupId(original.getId());
					this.daos.getService(HwDrivesDaoServer.class).persist(drive);
				}
			} else {
				// update drive
				ids.add(drive.getId());
				// Setting the group id also moves a drive that belonged to another group into this
				// one.
				drive.setDriveGroupId(original.getId());
				this.daos.getService(HwDrivesDaoServer.class).persist(drive);
			}
		}
		for (final HwDrives drive : oldDrives) {
			if (!ids.contains(drive.getId())) {
				this.daos.getService(HwDrivesDaoServer.class).removeByObject(drive);
			}
		}
		// The group record is written only after its drives have been reconciled.
		this.daos.getService(DriveGroupsDaoServer.class).doUpdate(original);
		if (!original.getName().equals(original.getName()) && !original.getDrives().isEmpty()) {
			for (final HwDrives drive : original.getDrives()) {
				this.daos.getService(HwDrivesDaoServer.class).configDrive(drive);
			}
		}
	}

	@Override
	public HwDrives addDrive(final Long groupId, final HwDrives drive) throws ServiceException {
		assert groupId != null;
		assert drive != null;
		// The group's current drives form the target list, so they are kept and only the argument
		// is added; the argument itself is returned, and if it has no id and no device it is never
		// persisted.
		final List<HwDrives> drives = this.daos.getService(HwDrivesDaoServer.class).getByGroup(groupId);
		drives.add(drive);
		handleUpdate(this.daos.getService(DriveGroupsDaoServer.class).get(groupId), drives);
		return drive;
	}

	@Override
	public List<HwDrives> removeDrive(final Long groupId, final String driveNameOrId) throws ServiceException {
		assert groupId != null;
		assert StringUtils.isNotBlank(driveNameOrId);
		final List<HwDrives> drives = this.daos.getService(HwDrivesDaoServer.class).getByGroup(groupId);
		// The drive is looked up across all drives, not just this group's; List.remove matches by
		// equals, so when nothing matches or the lookup gives null the list is unchanged and
		// handleUpdate rewrites the current drives.
		final HwDrives driveToRemove = getDriveByIdOrName(driveNameOrId);
		drives.remove(driveToRemove);
		handleUpdate(this.daos.getService(DriveGroupsDaoServer.class).get(groupId), drives);
		return this.daos.getService(HwDrivesDaoServer.class).getByGroup(groupId);
	}

	@Override
	public List<DriveGroups> find(final DriveGroupsFilter filter) throws ServiceException {
		return this.daos.getService(DriveGroupsDaoServer.class).filter(filter);
	}

	@Override
	public Integer count(final DriveGroupsFilter filter) throws ServiceException {
		return getDaos().getService(DriveGroupsDaoServer.class).count(filter);
	}

	/**
	 * Get a drive entity for the given name or id.
	 *
	 * @param nameOrId The name or the id of the driver to fetch from the database
	 * @return The drive entity or <b>null</b> if no drive found with given name
	 *         AND / or id
	 * @throws ServiceException if the the database cannot be accessed.
	 */
	private HwDrives getDriveByIdOrName(final String nameOrId) throws ServiceException {
		assert StringUtils.isNotBlank(nameOrId);

		// Name wins over id: for "12", a drive named "12" is returned before drive id 12 is tried.
		HwDrives drive = this.daos.getService(HwDrivesDaoServer.class).getByName(nameOrId);

		if (drive == null) {
			// Only strings of digits are parsed, so "-1" or "abc" yields null without an id
			// lookup.
			if (StringUtils.isNumeric(nameOrId)) {
				return this.daos.getService(HwDrivesDaoServer.class).get(Long.valueOf(nameOrId));
			}
			return null;
		}

		return drive;
	}

	@Override
	public DriveGroups create(final DriveGroups entity) throws ServiceException {
		assert entity != null;
		return this.daos.getService(DriveGroupsDaoServer.class).create(entity);
	}

	@Override
	public DriveGroups update(final DriveGroups entity) throws ServiceException {
		assert entity != null;
		return this.daos.getService(DriveGroupsDaoServer.class).doUpdate(entity);
	}

	@Override
	public Long delete(final Long pk) throws ServiceException {
		assert pk != null;
		return this.daos.getService(DriveGroupsDaoServer.class).delete(pk);
	}

	@Override
	public Boolean cancel(final CancelDriveGroupFilter filter) throws ServiceException {
		// Validation runs first, then the group is resolved by name or id, then permission is
		// checked, and only then is the external command started.
		if (filter == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "'filter'");
		}
		if (StringUtils.isBlank(filter.getDriveGroupId())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "'driveGroupId'");
		}

		final DriveGroups driveGroup = getDaos().getService(DriveGroupsDaoServer.class).getByNameOrId(filter.getDriveGroupId());
		if (driveGroup == null) {
			throw new ObjectNotFoundException("drive group", filter.getDriveGroupId());
		}

		// When the DAO reports ACL bypass the permission check is skipped; otherwise the DAO's
		// origin is required for canExecute.
		if (!getDaos().getService(DriveGroupsDaoServer.class).isBypassAcl()) {
			final String origin = getDaos().getService(DriveGroupsDaoServer.class).getOrigin();
			assert StringUtils.isNotBlank(origin);
			final AclManager manager = AclManager.getInstance();

			if (!manager.canExecute(getSessionContext(), driveGroup, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, driveGroup.getPK(), "DB:drive_groups");
			}
		}

		final ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMBreak(false, getUserAndHost(), null, null, null, driveGroup.getName(), null, null, false, null, null, null, null, null);

		// A null result or exit code -99 is reported as failure; any other exit code counts as
		// success.
		if (exeInfo != null && exeInfo.getExitCode().intValue() != -99) {
			return Boolean.TRUE;
		} else {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
		}
	}

	@Override
	public Long deleteByNameOrId(final String nameOrId) throws ServiceException {
		// Resolving first means an unknown name or id raises ObjectNotFoundException instead of
		// reaching delete.
		Long id = resolveDriveGroupToId(nameOrId);
		if (id != null) {
			return delete(id);
		}
		throw new ObjectNotFoundException("drive group", nameOrId);
	}

	@Override
	public Long deleteForced(final Long id, final ForcedDeletableDto dto) throws ServiceException {
		assert id != null;
		// The DAO expects the id as a string; the dto's force-remove-data value is passed through
		// unchanged.
		return getDaos().getService(DriveGroupsDaoServer.class).forceRemove(String.valueOf(id), dto.getForceRemoveData());
	}

	@Override
	public List<DependenciesDto> getDependencies(final String name) throws ServiceException {
		assert StringUtils.isNotBlank(name);
		// The result always holds exactly one root entry for the group, with the drive and media
		// pool dependencies nested under it.
		List<DependenciesDto> ret = new ArrayList<>();
		DriveGroups driveGroup = getDaos().getService(DriveGroupsDaoServer.class).getByNameOrId(name);
		if (driveGroup == null) {
			throw new ObjectNotFoundException("drive group", name);
		}

		// The label falls back to the PK when the group name is blank.
		DependenciesDto dto = DependenciesDto.builder()
				.withPk(driveGroup.getId().toString())
				.withLabel(StringUtils.isNotBlank(driveGroup.getName()) ? driveGroup.getName() : String.valueOf(driveGroup.getPK()))
				.withType("DriveGroup")
				.build();

		List<HwDrives> drives = driveGroup.getDrives();
		List<MediaPools> mediapools = getDaos().getService(MediaPoolsDaoServer.class).getByDriveGroup(driveGroup.getId());

		if (CollectionUtils.isNotEmpty(drives)) {
			for (HwDrives drive : drives) {
				// A failure for one drive is logged and skipped, so the remaining drives are still
				// collected.
				try {
					List<DependenciesDto> dependenciesList = getDaos().getService(DrivesServiceServer.class).getDependencies(drive.getId().toString());
					dto.getDependencies().addAll(dependenciesList);
					// The entries are already copied into the root, so clearing the returned list
					// does not affect the result.
					dependenciesList.clear();
				} catch (ServiceException e) {
					getLogger().error("Error getting dependencies for drive group: " + drive.getName(), e);
				}
			}
		}

		if (CollectionUtils.isNotEmpty(mediapools)) {
			mediapools.forEach(mediapool -> {
				try {
					// blocksDelete is set for each pool for which isLastMediaPool returns true.
					dto.getDependencies().add(DependenciesDto.builder()
							.withPk(mediapool.getPK())
							.withLabel(mediapool.getName())
							.withType("MediaPool")
							.withBlocksDelete(getDaos().getService(MediaPoolsServiceServer.class).isLastMediaPool(mediapool))
							.build());
				} catch (ServiceException e) {
					// The forEach lambda cannot throw the checked ServiceException, so it is
					// wrapped, and unlike drive errors it aborts the whole call.
					throw new RuntimeException(e);
				}
			});
		}

		ret.add(dto);
		return ret;
	}

	@Override
	public List<DriveGroups> getByMediaPool(final MediaPools mediaPool) throws ServiceException {
		assert (mediaPool != null);
		ArrayList<DriveGroups> ret = new ArrayList<>();
		// Scans every group and keeps those whose id equals the pool's drive group id; equals
		// compares the boxed Long values, not references.
		List<DriveGroups> allDriveGroups = getAll();
		if (CollectionUtils.isNotEmpty(allDriveGroups)) {
			for (DriveGroups driveGroup : allDriveGroups) {
				if (mediaPool.getDriveGroupId().equals(driveGroup.getId()))
					ret.add(driveGroup);
			}
		}
		return ret;
	}

}

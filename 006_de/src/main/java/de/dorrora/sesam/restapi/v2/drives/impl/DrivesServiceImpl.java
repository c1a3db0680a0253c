/*
 * Serves REST operations on hardware drives by handing storage work to HwDrivesDaoServer, which is
 * fetched from getDaos() on every call rather than kept in a field. Actions on a live drive take
 * two routes: execute maps an action name onto DriveActionType for the DAO, while cancel resolves
 * the drive, checks ACL execute rights and starts a break command through the remote-access layer.
 * Dependency reporting joins the drive lookup with isLastDrive, which reads media pools and drive
 * groups to decide whether deleting the drive should be blocked.
 */
package de.dorrora.sesam.restapi.v2.drives.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.dto.DriveActionDto;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.drives.DrivesServiceServer;
import de.dorrora.sesam.restapi.v2.drives.filter.CancelDriveFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class DrivesServiceImpl extends AbstractWritableRestServiceImpl<HwDrives, Long> implements DrivesServiceServer {

	@Override
	public Long pkFromString(String id) throws ServiceException {
		return getDaos().getService(HwDrivesDaoServer.class).pkFromString(id);
	}

	@Override
	public Class<HwDrives> getEntityClass() {
		return getDaos().getService(HwDrivesDaoServer.class).getEntityClass();
	}

	@Override
	public HwDrives get(final Long pk) throws ServiceException {
		return getDaos().getService(HwDrivesDaoServer.class).get(pk);
	}

	@Override
	public List<HwDrives> getAll() throws ServiceException {
		return getDaos().getService(HwDrivesDaoServer.class).getAll();
	}

	@Override
	public List<HwDrives> find(final HwDrivesFilter filter) throws ServiceException {
		return getDaos().getService(HwDrivesDaoServer.class).filter(filter);
	}

	@Override
	public Integer count(final HwDrivesFilter filter) throws ServiceException {
		return getDaos().getService(HwDrivesDaoServer.class).count(filter);
	}

	@Override
	public HwDrives create(final HwDrives entity) throws ServiceException {
		return getDaos().getService(HwDrivesDaoServer.class).create(entity);
	}

	@Override
	public HwDrives update(final HwDrives entity) throws ServiceException {
		return getDaos().getService(HwDrivesDaoServer.class).update(entity);
	}

	@Override
	public Long delete(Long id) throws ServiceException {
		return getDaos().getService(HwDrivesDaoServer.class).delete(id);
	}

	/**
	 * EnumUtils.isValidEnum returns false for a null name as well as an unknown one. So valueOf
	 * below sees neither, and the caller gets InvalidValueException for 'action' instead.
	 */
	@Override
	public HwDrives execute(Long driveId, DriveActionDto dto) throws ServiceException {
		boolean isValidType = EnumUtils.isValidEnum(DriveActionType.class, dto.getAction());
		if (!isValidType) {
			throw new InvalidValueException("action");
		}
		DriveActionType type = DriveActionType.valueOf(dto.getAction());
		return getDaos().getService(HwDrivesDaoServer.class).execute(driveId, type);
	}

	/**
	 * Gives true or throws, never false. The drive must exist, and unless the DAO bypasses ACL,
	 * the session must be allowed to execute on it before the break command runs.
	 */
	@Override
	public Boolean cancel(CancelDriveFilter filter) throws ServiceException {
		if (filter == null) {
			throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'filter'");
		} else if (StringUtils.isBlank(filter.getDriveId())) {
			throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'driveId'");
		}

		HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).getByNameOrId(filter.getDriveId());
		if (drive == null) {
			throw new ObjectNotFoundException("drive", filter.getDriveId());
		}

		// ACL MANAGEMENT
		if (!getDaos().getService(HwDrivesDaoServer.class).isBypassAcl()) {
			// The origin passed to AclManager comes from the DAO. The assert on it only takes
			// effect when assertions are enabled.
			String origin = getDaos().getService(HwDrivesDaoServer.class).getOrigin();
			assert StringUtils.isNotBlank(origin);
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSessionContext(), drive, origin)) {
				throw new OperationNotPossibleException(ONPMessage.NOT_EXECUTABLE, drive.getPK(), "DB:drive_groups");
			}
		}

		// Only the user/host and the drive id are passed to the break command; every other
		// argument is null or false.
		ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMBreak(false, getUserAndHost(), null, null,
				drive.getId(), null, null, null, false, null, null, null, null, null);

		// A null result and an exit code of -99 both lead to the 'command not found' exception
		// below.
		if (null != exeInfo && exeInfo.getExitCode() != -99) {
			return true;
		}
		throw new OperationNotPossibleException(ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
	}

	@Override
	public Long getMaxDriveId() throws ServiceException {
		// Ids from 90000 up to, but not including, 100000 are left out of the maximum. With ids 5,
		// 91000 and 100002 the result is 100002; with 5 and 91000 it is 5; with only 95000, or
		// with no drives, it is null.
		Long maxDriveId = null;
		List<HwDrives> allDrives = getAll();
		if (CollectionUtils.isNotEmpty(allDrives)) {
			maxDriveId = allDrives.stream().map(HwDrives::getId).filter(l -> l < 90000 || l >= 100000)
					.max(Long::compareTo).orElse(null);
		}
		return maxDriveId;
	}

	@Override
	public List<DependenciesDto> getDependencies(String name) throws ServiceException {
		// Passes isRoot as true, so the single returned entry is able to block deletion.
		assert StringUtils.isNotEmpty(name);
		return getDependencies(name, true);
	}

	@Override
	public Long deleteByNameOrId(String nameOrId) throws ServiceException {
		// Matches case-sensitively against either the name or the decimal id, over every drive
		// that getAll loads. If several drives match, findAny may pick any of them.
		Optional<HwDrives> optional = getAll().stream().filter(d -> Strings.CS.equals(nameOrId, d.getName())
				|| Strings.CS.equals(nameOrId, String.valueOf(d.getId()))).findAny();
		if (optional.isEmpty()) {
			throw new ObjectNotFoundException("hwdrives", nameOrId);
		}
		Long driveId = optional.get().getId();
		return delete(driveId);
	}

	@Override
	public Long deleteForced(final Long id, ForcedDeletableDto dto) throws ServiceException {
		return getDaos().getService(HwDrivesDaoServer.class).forceRemove(id, dto);
	}

	@Override
	public List<DependenciesDto> getDependencies(final String name, final Boolean isRoot) throws ServiceException {
		assert StringUtils.isNotBlank(name);
		List<DependenciesDto> ret = new ArrayList<>();
		HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).getByNameOrId(name);
		if (null == drive) {
			throw new ObjectNotFoundException("drive", name);
		}
		DependenciesDto dto = DependenciesDto.builder().withPk(drive.getId().toString())
				.withLabel(StringUtils.isNotBlank(drive.getName()) ? drive.getName() : drive.getPK().toString())
				.withType("Drive").withBlocksDelete(isLastDrive(drive) && isRoot).build();
		ret.add(dto);
		return ret;
	}

	@Override
	public List<String> getDriveStsByDrive(final String drivenum) throws ServiceException {
		// Wraps the one return value of the drive-status command in an immutable single-element
		// list.
		return Collections
				.singletonList(getDaos().getRemoteAccess().executeSMDriveSts(true, drivenum, null, null).getRetVal());
	}

	/**
	 * Gathers the drives in the drive groups of every media pool using this drive, counts them by
	 * access mode and decides whether this drive is the last one those groups rely on. A READ or
	 * WRITE drive is not last when there are more than one WRITE and more than one READ drive, or
	 * at least one READWRITE drive. A READWRITE drive is not last when there is more than one
	 * READWRITE drive, or at least one WRITE and one READ drive. Any other mode, and a drive with
	 * no media pools, yields TRUE.
	 */
	private Boolean isLastDrive(final HwDrives drive) throws ServiceException {
		assert null != drive;
		List<MediaPools> mediapools = getDaos().getService(MediaPoolsDaoServer.class).getByDrive(drive.getId());
		// A HashSet, so drives reached through several media pools are merged according to
		// HwDrives equals and hashCode before counting.
		Set<HwDrives> drives = new HashSet<>();
		int writeCounter = 0;
		int readWriteCounter = 0;
		int readCounter = 0;
		if (CollectionUtils.isNotEmpty(mediapools)) {
			for (MediaPools mediapool : mediapools) {
				drives.addAll(getDaos().getService(HwDrivesDaoServer.class).getByGroup(mediapool.getDriveGroupId()));
			}
		}
		if (CollectionUtils.isNotEmpty(drives)) {
			for (HwDrives d : drives) {
				if (HwDriveAccessMode.WRITE.equals(d.getAccessMode())) {
					writeCounter += 1;
				} else if (HwDriveAccessMode.READWRITE.equals(d.getAccessMode())) {
					readWriteCounter += 1;
				} else if (HwDriveAccessMode.READ.equals(d.getAccessMode())) {
					readCounter += 1;
				}
			}
		}
		// Example: a WRITE drive whose groups hold 2 WRITE, 2 READ and no READWRITE drives gives
		// FALSE. With 2 WRITE and 1 READ it gives TRUE, because neither the first test nor the
		// READWRITE branch applies.
		if ((HwDriveAccessMode.WRITE.equals(drive.getAccessMode())
				|| HwDriveAccessMode.READ.equals(drive.getAccessMode()))
				&& ((writeCounter > 1 && readCounter > 1) || (readWriteCounter >= 1))) {
			return Boolean.FALSE;
		} else if (HwDriveAccessMode.READWRITE.equals(drive.getAccessMode())
				&& (readWriteCounter > 1 || (writeCounter >= 1 && readCounter >= 1))) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}
}

/*
 * Checks a loader inventory request and resolves its loader, drive or drive group, media pool and
 * media type to stored records. It then checks execute permission on those records and runs the
 * inventory command through the remote-access DAO. start changes the given DTO in place: it strips
 * spaces from the slot area, clears a NO action and may fill in a default drive. Any failed lookup
 * or denied permission throws before the command runs. The command's exit information is returned
 * as a string unless the exit code is -99.
 */
package de.dorrora.sesam.restapi.service.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.dto.LoaderInventoryDto;
import de.dorrora.sesam.model.type.LoaderInventoryAction;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.HwDrivesDao;
import de.dorrora.sesam.restapi.dao.HwLoadersDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.LoaderInventoryService;
import de.dorrora.sesam.restapi.util.ContextLoggable;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class LoaderInventoryServiceImpl implements ContextLoggable, LoaderInventoryService {

	@Autowired
	private DaoAccessor daos;

	/**
	 * Logger for the DATA_ACCESS component; the ContextLoggable contract reads it through
	 * logger().
	 */
	private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.DATA_ACCESS);

	@Override
	public ContextLogger logger() {
		return this.logger;
	}

	@Override
	public String start(LoaderInventoryDto dto) throws ServiceException {
		// The assert only runs when assertions are enabled; otherwise a null DTO fails with a
		// NullPointerException on the next line.
		assert dto != null;
		if (dto.getSlotArea() != null) {
			dto.setSlotArea(dto.getSlotArea().replace(" ", ""));
			// Spaces are already removed, so "1 - 10, 12" becomes "1-10,12" and passes. "1,,2" and
			// any number longer than six digits are rejected.
			if (!dto.getSlotArea().matches("[0-9]{1,6}([,-][0-9]{1,6})*")) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "slot area");
			}
		}
		// Mapping NO to null means no action is sent to the command, and the volume type and media
		// pool checks below are skipped.
		if (dto.getAction() == LoaderInventoryAction.NO) {
			dto.setAction(null);
		}
		if (dto.getAction() != null) {
			// StringUtils.isEmpty rejects both null and the empty string.
			if (StringUtils.isEmpty(dto.getVolumeType())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "volume type");
			}
			if (StringUtils.isEmpty(dto.getMediaPool())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "media pool");
			}
		}

		HwDrives drive = null;
		DriveGroups group = null;
		MediaPools pool = null;
		HwLoaders loader = null;
		MediaTypes type = null;

		// If neither a drive nor a drive group is given, the first drive the loader returns is
		// used. Its id is also written back into the DTO.
		if (dto.getDrive() == null && dto.getDriveGroup() == null ) {
			// Get drives by loader and use the first one
			List<HwDrives> drives = daos.getHwDrivesDao().getByLoader(dto.getLoader());
			if (drives == null || drives.isEmpty()) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "drive in loader");
			}
			dto.setDrive(drives.get(0).getId());
			drive = drives.get(0);
		} else {
			// A given drive takes priority: when both drive and drive group are set, the group is
			// never looked up and stays null.
			if (dto.getDrive() != null) {
				drive = daos.getHwDrivesDao().get(dto.getDrive());
				if (drive == null) {
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "drive");
				}
			} else {
				if (dto.getDriveGroup() != null) {
					group = daos.getDriveGroupsDao().getByName(dto.getDriveGroup());
					if (group == null) {
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "drive group");
					}
				}
			}
		}
		// The media pool is resolved whenever it is given, even when no action was requested.
		if (dto.getMediaPool() != null) {
			pool = daos.getMediaPoolsDao().get(dto.getMediaPool());
			if (pool == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "media pool");
			}
		}
		if (dto.getLoader() != null) {
			loader = daos.getHwLoadersDao().get(dto.getLoader());
			if (loader == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "loader");
			}
		}
		if (dto.getVolumeType() != null) {
			type = daos.getMediaTypesDao().get(dto.getVolumeType());
			if (type == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "type <MediaType>");
			}
		}
		// Pool and group consistency is checked only when a drive group was chosen; a pool used
		// with a single drive is not compared against anything.
		if (group != null && pool != null) {
			if (!pool.getDriveGroupId().equals(group.getId())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "drive group does not match media pool");
			}
		}
		// Permission checks run in the order loader, pool, drive, so the first denied one decides
		// the exception. Each check is skipped when its DAO bypasses ACLs.
		if (loader != null) {
			assert daos.getHwLoadersDao() instanceof IAclEnabledDao;
			if (!daos.getHwLoadersDao().isBypassAcl()) {
				AclManager manager = AclManager.getInstance();
				if (!manager.canExecute(daos.getHwLoadersDao().getSession(), loader, HwLoadersDao.class.getSimpleName())) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, loader.getPK(), "DB:hw_loaders");
				}
			}
		}
		if (pool != null) {
			assert daos.getMediaPoolsDao() instanceof IAclEnabledDao;
			if (!daos.getMediaPoolsDao().isBypassAcl()) {
				AclManager manager = AclManager.getInstance();
				if (!manager.canExecute(daos.getMediaPoolsDao().getSession(), pool, MediaPoolsDao.class.getSimpleName())) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, pool.getPK(), "DB:media_pools");
				}
			}
		}
		if (drive != null) {
			assert daos.getHwDrivesDao() instanceof IAclEnabledDao;
			if (!daos.getHwDrivesDao().isBypassAcl()) {
				AclManager manager = AclManager.getInstance();
				if (!manager.canExecute(daos.getHwDrivesDao().getSession(), drive, HwDrivesDao.class.getSimpleName())) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, drive.getPK(), "DB:hw_drives");
				}
			}
		}

		ExeInfo exeInfo = null;
		String result = null;
		// Records are passed by primary key, or null when absent, but the drive group is passed by
		// name. The action is passed as its enum name in lower case.
		exeInfo = daos.getRemoteAccess().executeSMInventory(false,
				loader != null ? loader.getPK() : null,
				pool != null ? pool.getPK() : null,
				drive != null ? drive.getPK() : null,
				dto.getAction() != null ? dto.getAction().name().toLowerCase() : null,
				type != null ? type.getPK() : null,
				dto.getSlotArea(),
				dto.toMediaPoolsEvent().getCheckFlag().toInt(),
				dto.getFastMode(),
				group != null ? group.getName() : null,
				dto.getPoolLocation(),
				null,
				dto.getForceTapeLabel()
				);
		// Only -99 is treated as a failure; every other exit code, including other non-zero ones,
		// returns the exit information as text without an exception.
		switch (exeInfo.getExitCode()) {
		// command not found
		case -99:
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
		default:
			result = exeInfo.toString();
		}
		return result;
	}

}

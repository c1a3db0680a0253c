/*
 * Checks a loader inventory request, resolves the drive, drive group, media pool, loader and media
 * type it refers to through the DAOs, and passes their keys to RemoteAccessNew.executeSMInventory.
 * The steps run in a fixed order: format and required-field checks, drive selection, lookups, a
 * group-against-pool consistency check, then the remote call. Any check or lookup that fails
 * throws IllegalParameterException before the remote call is made. Exit code -99 from the remote
 * call becomes OperationNotPossibleException.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.dto.LoaderInventoryDto;
import de.dorrora.sesam.model.type.LoaderInventoryAction;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.ModelUtils;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.net.SocketException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
@RestDao(alias = "loaderInventory", description = "Start an inventory in a loader")
public class LoaderInventoryService extends ContextLoggable {

	@Autowired
	private DaoAccessor daos;
	/**
	 * Created once in the constructor, so every request on this bean instance uses the same remote
	 * access object.
	 */
	private RemoteAccessNew remoteAccess;
	private ContextLogger sesamLogger;

	public LoaderInventoryService() {
		remoteAccess = new RemoteAccessNew(true);
		sesamLogger = new ContextLogger(this.getClass(), SesamComponent.DATA_ACCESS);
	}

	@RestMethod(description = "start the inventory of a loader")
	public String start(LoaderInventoryDto dto) throws ServiceException {
		// The slot area is optional; when it is set, it must be two runs of one to three digits
		// joined by a hyphen. For example "1-20" passes, while "1-2000" and "5" are rejected.
		if (dto.getSlotArea() != null && !dto.getSlotArea().matches("[0-9]{1,3}-[0-9]{1,3}")) {
			throw new IllegalParameterException(IPEMessage.INVALID_VALUE, "use firstDriveNr-lastDriveNr (1-4)");
		}
		// NO is turned into null, so the required-field checks below and the remote call treat it
		// the same as an absent action.
		if (dto.getAction() == LoaderInventoryAction.NO) {
			dto.setAction(null);
		}
		// Only requests that carry an action need a volume type and a media pool; a plain
		// inventory needs neither.
		if (dto.getAction() != null) {
			if (StringUtils.isEmpty(dto.getVolumeType())) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "volume type");
			}
			if (StringUtils.isEmpty(dto.getMediaPool())) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "mediaPool");
			}
		}
		HwDrives drive = null;
		DriveGroups group = null;
		MediaPools pool = null;
		HwLoaders loader = null;
		MediaTypes type = null;
		// An explicit drive wins over a drive group, and the group is ignored when both are given.
		// When neither is given, the first drive the DAO returns for the loader is used and
		// written back into the dto.
		if (dto.getDrive() == null && dto.getDriveGroup() == null) {
			List<HwDrives> drives = daos.getHwDrivesDao().getByLoader(dto.getLoader());
			if (CollectionUtils.isEmpty(drives)) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "drive in loader");
			}
			dto.setDrive(drives.get(0).getId());
			drive = drives.get(0);
		} else if (dto.getDrive() != null) {
			drive = daos.getHwDrivesDao().get(dto.getDrive());
			if (drive == null) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "drive");
			}
		} else if (dto.getDriveGroup() != null) {
			group = daos.getDriveGroupsDao().getByName(dto.getDriveGroup());
			if (group == null) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "drive group");
			}
		}
		// Each optional reference is looked up only when supplied, and an id that resolves to
		// nothing is rejected.
		if (dto.getMediaPool() != null) {
			pool = daos.getMediaPoolsDao().get(dto.getMediaPool());
			if (pool == null) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "media pool");
			}
		}
		if (dto.getLoader() != null) {
			loader = daos.getHwLoadersDao().get(dto.getLoader());
			if (loader == null) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "loader");
			}
		}
		if (dto.getVolumeType() != null) {
			type = daos.getMediaTypesDao().get(dto.getVolumeType());
			if (type == null) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "type <MediaType>");
			}
		}
		// This runs only when both a group and a pool were resolved, so it is skipped whenever a
		// drive was chosen, because group then stays null. The pool's drive group id must equal
		// the requested group's id.
		if (group != null && pool != null && !pool.getDriveGroup().getId().equals(group.getId())) {
			throw new IllegalParameterException(IPEMessage.INVALID_VALUE, "drive gorup does not match media pool");
		}
		String result = null;
		ExeInfo exeInfo = null;
		try {
			// The action is sent as its lower-cased enum name, and the drive group is sent by name
			// rather than by primary key.
			exeInfo = remoteAccess.executeSMInventory(false, ModelUtils.getPK(loader), ModelUtils.getPK(pool),
					ModelUtils.getPK(drive), dto.getAction() != null ? dto.getAction().name().toLowerCase() : null,
					ModelUtils.getPK(type), dto.getSlotArea(), dto.getCheckLabel(), dto.getFastMode(),
					group != null ? group.getName() : null, dto.getPoolLocation(), null, dto.getBarCode());
			switch (exeInfo.getExitCode()) {
				// exit code of a command that could not be found
				case -99:
					throw new OperationNotPossibleException(ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
			}
		} catch (SocketException soe) {
		}
		return result;
	}

	@Override
	public ContextLogger logger() {
		return sesamLogger;
	}
}

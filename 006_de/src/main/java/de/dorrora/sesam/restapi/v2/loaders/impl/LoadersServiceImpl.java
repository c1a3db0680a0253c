/*
 * Serves loader REST operations. Plain CRUD goes straight to the injected HwLoadersDao, while
 * forced deletion, dependency trees, inventory and initialization actions and license counts use
 * other DAO and service beans looked up through getDaos(). Forced deletion removes the loader's
 * drives and media pools first, then the loader, then any drive group left without drives.
 * Inventory and initialization requests are validated, resolved to entities and checked against
 * ACLs unless the matching DAO bypasses them. They are then either queued as a media-pool event or
 * run as an external inventory command, and the result is reported as a STATUS/MSG string.
 */
package de.dorrora.sesam.restapi.v2.loaders.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;
import de.dorrora.sesam.model.dto.InventoryDto;
import de.dorrora.sesam.model.dto.LoaderInitializationDto;
import de.dorrora.sesam.model.dto.LoaderInventoryDto;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.sesam.model.type.LoaderInventoryAction;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.HwLoadersFilter;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.HwLoadersDao;
import de.dorrora.sesam.restapi.dao.HwLoadersDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaTypesDaoServer;
import de.dorrora.sesam.restapi.dao.MediapoolsEventsDaoServer;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.drives.DrivesServiceServer;
import de.dorrora.sesam.restapi.v2.loaders.LoadersServiceServer;
import de.dorrora.sesam.restapi.v2.loaders.dto.StartLoaderResultDto;
import de.dorrora.sesam.restapi.v2.mediapools.MediaPoolsServiceServer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class LoadersServiceImpl extends AbstractWritableRestServiceImpl<HwLoaders, Long>
		implements LoadersServiceServer {

	/**
	 * Backs the plain CRUD calls and start; the other operations reach related DAOs through
	 * getDaos() instead.
	 */
	private final HwLoadersDao dao;

	public LoadersServiceImpl(HwLoadersDao dao) {
		super();
		this.dao = dao;
	}

	@Override
	public Long pkFromString(String id) throws ServiceException {
		return dao.pkFromString(id);
	}

	@Override
	public Class<HwLoaders> getEntityClass() {
		return HwLoaders.class;
	}

	@Override
	public HwLoaders get(Long pk) throws ServiceException {
		return dao.get(pk);
	}

	@Override
	public List<HwLoaders> getAll() throws ServiceException {
		return dao.getAll();
	}

	@Override
	public HwLoaders create(HwLoaders entity) throws ServiceException {
		return dao.create(entity);
	}

	@Override
	public HwLoaders update(HwLoaders entity) throws ServiceException {
		return dao.update(entity);
	}

	@Override
	public Long delete(Long pk) throws ServiceException {
		return dao.delete(pk);
	}

	/**
	 * Returns null when no loader has the id. Drives are force-deleted one by one while their
	 * group ids are collected, then media pools by name, then the loader itself. The drive-group
	 * sweep runs last so a group is checked only after its drives from this loader are gone.
	 */
	@Override
	public Long deleteForced(Long id, ForcedDeletableDto dto) throws ServiceException {
		assert id != null;

		HwLoaders loader = get(id);
		if (loader == null) {
			return null;
		}

		List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByLoader(id);
		List<MediaPools> mediapools = getDaos().getService(MediaPoolsDaoServer.class).getByLoader(id);

		// A set, so a group shared by several drives of this loader is checked and removed at most
		// once.
		Set<Long> driveGroupIdsToCheck = new HashSet<>();
		if (drives != null) {
			for (HwDrives drive : drives) {
				if (drive.getDriveGroupId() != null) {
					driveGroupIdsToCheck.add(drive.getDriveGroupId());
				}
				getDaos().getService(DrivesServiceServer.class).deleteForced(drive.getId(), dto);
			}
		}

		if (mediapools != null) {
			for (MediaPools pool : mediapools) {
				getDaos().getService(MediaPoolsServiceServer.class).deleteForced(pool.getName(), dto);
			}
		}
		Long result = dao.delete(id);

		// Example: drives in groups 5 and 7 were deleted; group 5 is removed if it now has no
		// drives, while group 7 stays if other drives still belong to it.
		for (Long groupId : driveGroupIdsToCheck) {
			List<HwDrives> drivesInGroup = getDaos().getService(HwDrivesDaoServer.class).getByGroup(groupId);
			if (CollectionUtils.isEmpty(drivesInGroup)) {
				getDaos().getService(DriveGroupsDaoServer.class).remove(groupId);
			}
		}

		return result;
	}

	/**
	 * Produces one result per input item, in input order, with success taken directly from
	 * dao.start; only inputDto and success are set. A null or empty list yields an empty list.
	 */
	@Override
	public List<StartLoaderResultDto> start(List<HwLoadersExActionDto> dto) throws ServiceException {
		List<StartLoaderResultDto> result = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(dto)) {
			for (HwLoadersExActionDto dtoItem : dto) {
				result.add(StartLoaderResultDto.builder()
						.withInputDto(dtoItem)
						.withSuccess(dao.start(dtoItem))
						.build());
			}
		}
		return result;
	}

	/**
	 * Scans all loaders and matches case-sensitively on either the name or the id rendered as
	 * text, so "12" finds the loader with id 12 or one named "12". With findAny, which of two
	 * matches wins is unspecified. Throws ObjectNotFoundException when none match.
	 */
	@Override
	public Long deleteByNameOrId(String nameOrId) throws ServiceException {
		Optional<HwLoaders> optional = getAll().stream().filter(
				loader -> Strings.CS.equals(nameOrId, loader.getName())
				|| Strings.CS.equals(nameOrId, String.valueOf(loader.getId())))
				.findAny();
		if (optional.isEmpty()) {
			throw new ObjectNotFoundException("hwLoader", nameOrId);
		}
		Long loaderId = optional.get().getId();

		return delete(loaderId);
	}

	@Override
	public List<HwLoaders> find(HwLoadersFilter filter) throws ServiceException {
		return getDaos().getService(HwLoadersDaoServer.class).filter(filter);
	}

	@Override
	public List<DependenciesDto> getDependencies(Long id) throws ServiceException {
		assert id != null;
		return getDependencies(id, true);
	}

	/**
	 * Builds a one-element list: the loader node, labelled by its name or by its PK if the name is
	 * blank. The node holds each attached drive's dependency subtree, followed by one leaf per
	 * media pool. A drive whose lookup fails is logged and skipped, so the rest of the tree still
	 * builds.
	 */
	@Override
	public List<DependenciesDto> getDependencies(Long id, Boolean isRoot) throws ServiceException {
		assert id != null;
		ArrayList<DependenciesDto> ret = new ArrayList<>();
		HwLoaders loader = get(id);
		if (loader == null) {
			throw new ObjectNotFoundException("loader", id);
		}
		DependenciesDto dto = DependenciesDto.builder()
				.withPk(loader.getId()
						.toString())
				.withLabel(
						StringUtils.isNotBlank(loader.getName())
								? loader.getName()
								: String.valueOf(loader.getPK()))
				.withType("Loader")
				.build();

		List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByLoader(loader.getId());
		List<DependenciesDto> dependenciesList = new ArrayList<>();

		List<MediaPools> mediapool = getDaos().getService(MediaPoolsDaoServer.class).getByLoader(loader.getId());

		if (CollectionUtils.isNotEmpty(drives)) {
			drives.forEach(drive -> {
				try {
					dependenciesList.addAll(getDaos().getService(DrivesServiceServer.class).getDependencies(drive.getName(), false));
					// The shared temporary list is cleared after each copy, so each drive's
					// entries are added to the loader node exactly once.
					dto.getDependencies().addAll(dependenciesList);
					dependenciesList.clear();
				} catch (ServiceException e) {
					getLogger().error("Error getting dependencies for drive: " + drive.getName(), e);
				}
			});
		}

		if (CollectionUtils.isNotEmpty(mediapool)) {
			// Pool nodes are leaves; no further dependencies are fetched for them.
			mediapool.forEach(mediaPool -> dto.getDependencies()
					.add(DependenciesDto.builder()
							.withPk(mediaPool.getId()
									.toString())
							.withLabel(
									StringUtils.isNotBlank(mediaPool.getName())
											? mediaPool.getName()
											: mediaPool.getPK())
							.withType("MediaPool")
							.build()));
		}

		ret.add(dto);
		return ret;
	}

	/**
	 * The cast requires the authentication held in the security context to be a SessionContext;
	 * the result feeds the ACL checks below.
	 */
	private SessionContext getSession() {
		if (SecurityContextHolder.getContext() == null) {
			return null;
		}
		return (SessionContext) SecurityContextHolder.getContext()
				.getAuthentication();
	}

	/**
	 * Runs in fixed stages. It normalizes and validates the request, then resolves the drive or
	 * drive group, pool, loader and media type, checks execute rights and derives the check flag.
	 * Finally it either queues the action or runs the inventory command.
	 */
	@Override
	public String startInventoryAction(LoaderInventoryDto dto) throws ServiceException {
		assert dto != null;

		// Spaces are stripped before matching and the cleaned value is written back, so "1 - 10,
		// 12" becomes "1-10,12" and passes. The pattern allows one- to six-digit numbers joined by
		// commas or hyphens.
		if (dto.getSlotArea() != null) {
			dto.setSlotArea(dto.getSlotArea()
					.replace(" ", ""));
			if (!dto.getSlotArea()
					.matches("[0-9]{1,6}([,-][0-9]{1,6})*")) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE,
						"slot area");
			}
		}
		// Volume type and media pool are required only when an action other than NO is requested.
		if (dto.getAction() != null && !LoaderInventoryAction.NO.equals(dto.getAction())) {

			if (StringUtils.isBlank(dto.getVolumeType())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING,
						"volume type");
			}
			if (StringUtils.isBlank(dto.getMediaPool())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING,
						"media pool");
			}
		}

		HwDrives drive = null;
		DriveGroups group = null;
		MediaPools pool = null;
		HwLoaders loader = null;
		MediaTypes type = null;
		// With neither a drive nor a drive group given, the loader's first drive is chosen and
		// written back into the dto, and a loader without drives fails here. A drive id takes
		// precedence when both are given, so the group is then not resolved.
		if (dto.getDrive() == null && dto.getDriveGroup() == null) {
			List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByLoader(dto.getLoader());
			if (drives == null || drives.isEmpty()) {
				throw new ObjectNotFoundException("hwDrive", dto.getLoader());
			}
			dto.setDrive(drives.get(0)
					.getId());
			drive = drives.get(0);
		} else if (dto.getDrive() != null) {
			drive = getDaos().getService(HwDrivesDaoServer.class).get(dto.getDrive());
			if (drive == null) {
				throw new ObjectNotFoundException("hwDrive", dto.getDrive());
			}
		} else if (dto.getDriveGroup() != null) {
			group = getDaos().getService(DriveGroupsDaoServer.class).getByName(dto.getDriveGroup());
			if (group == null) {
				throw new ObjectNotFoundException("driveGroup", dto.getDriveGroup());
			}
		}
		if (dto.getMediaPool() != null) {
			pool = getDaos().getService(MediaPoolsDaoServer.class).get(dto.getMediaPool());
			if (pool == null) {
				throw new ObjectNotFoundException("mediaPool", dto.getMediaPool());
			}
		}
		if (dto.getLoader() != null) {
			loader = getDaos().getService(HwLoadersDaoServer.class).get(dto.getLoader());
			if (loader == null) {
				throw new ObjectNotFoundException("hwLoader", dto.getLoader());
			}
		}
		if (dto.getVolumeType() != null) {
			type = getDaos().getService(MediaTypesDaoServer.class).get(dto.getVolumeType());
			if (type == null) {
				throw new ObjectNotFoundException("mediaType", dto.getVolumeType());
			}
		}
		// Only applies when a drive group was resolved, which happens just when no drive id was
		// given.
		if (group != null && pool != null && !pool.getDriveGroupId().equals(group.getId())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE,
					"drive group does not match media pool");
		}

		// Each resolved entity needs execute rights unless its DAO bypasses ACLs. The first denial
		// aborts with that entity's PK and table name.
		if (loader != null && !getDaos().getService(HwLoadersDaoServer.class).isBypassAcl()) {
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSession(), loader, HwLoadersDao.class.getSimpleName())) {
				throw new OperationNotPossibleException(
						OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
						loader.getPK(), "DB:hw_loaders");
			}
		}

		if (pool != null && !getDaos().getService(MediaPoolsDaoServer.class).isBypassAcl()) {
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSession(), pool, MediaPoolsDao.class.getSimpleName())) {
				throw new OperationNotPossibleException(
						OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
						pool.getPK(), "DB:media_pools");
			}
		}

		if (drive != null && !getDaos().getService(HwDrivesDaoServer.class).isBypassAcl()) {
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSession(), drive, HwDrivesDao.class.getSimpleName())) {
				throw new OperationNotPossibleException(
						OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
						drive.getPK(), "DB:hw_drives");
			}
		}
		// An explicit check flag wins. Otherwise barCode=true gives ADJUSTMENT_BY_BARCODE_ONLY,
		// else checkLabel=true gives CHECK_LABEL_ON_TAPE_ALWAYS_LOAD, and anything else falls back
		// to CHECK_LABEL_ON_TAPE. Example: barCode=false with checkLabel=true yields
		// CHECK_LABEL_ON_TAPE_ALWAYS_LOAD.
		CheckFlagType checkFlag = dto.getCheckFlag();
		if (checkFlag == null && (dto.getCheckLabel() != null || dto.getBarCode() != null)) {
			if (Boolean.TRUE.equals(dto.getBarCode())) {
				checkFlag = CheckFlagType.ADJUSTMENT_BY_BARCODE_ONLY;
			} else if (Boolean.TRUE.equals(dto.getCheckLabel())) {
				checkFlag = CheckFlagType.CHECK_LABEL_ON_TAPE_ALWAYS_LOAD;
			}
		}
		if (checkFlag == null) {
			checkFlag = CheckFlagType.CHECK_LABEL_ON_TAPE;
		}
		// Stored back because the command call below reads the flag from the dto, and the
		// immediate-start event is also built from the dto.
		dto.setCheckFlag(checkFlag);

		// Immediate start only queues a media-pool event and reports success without running the
		// command or waiting for the action.
		if (dto.isImmediateStart()) {
			MediapoolsEvents event = dto.toMediaPoolsEvent();
			getDaos().getService(MediapoolsEventsDaoServer.class)
					.immediateMediaAction(event, dto.getStartTime(), null, dto.getCancelAfter(), 0L);

			String successMessage = "Inventory action started successfully";
			return MessageFormat.format("STATUS={0} MSG=\"{1}\"", "SUCCESS", successMessage);
		}

		// Absent entities are passed as null. The action goes as its lower-case enum name, or null
		// for NO.
		ExeInfo exeInfo = getDaos().getRemoteAccess()
				.executeSMInventory(
						false,
						loader != null ? loader.getPK() : null,
						pool != null ? pool.getPK() : null,
						drive != null ? drive.getPK() : null,
						dto.getAction() != null && !LoaderInventoryAction.NO.equals(dto.getAction())
								? dto.getAction().name().toLowerCase() : null,
						type != null ? type.getPK() : null,
						dto.getSlotArea(),
						dto.getCheckFlag().toInt(),
						dto.getFastMode(),
						group != null ? group.getName() : null,
						dto.getPoolLocation(),
						null,
						StringUtils
								.isNotBlank(dto.getForceTapeLabel()) ? dto.getForceTapeLabel() : null);
		// Exit code -99 is taken to mean the command was not found and is raised as an exception
		// instead of a status string.
		if (exeInfo.getExitCode() != null && exeInfo.getExitCode() == -99) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED,
					"command not found");
		}
		// Any positive exit code reports ERROR, while zero, a negative value other than -99 or
		// null reports SUCCESS. The message is the command's return value.
		return MessageFormat.format("STATUS={0} MSG=\"{1}\"",
				(exeInfo.getExitCode() != null) && exeInfo.getExitCode() > 0 ? "ERROR" : "SUCCESS", exeInfo.getRetVal());
	}

	/**
	 * Resolves the optional media pool and drive and checks execute rights on each unless its DAO
	 * bypasses ACLs, then queues a media-pool event. There is no command path here, so SUCCESS
	 * means only that the event was queued.
	 */
	@Override
	public String startInitializationAction(LoaderInitializationDto dto) throws ServiceException {
		assert dto != null;
		MediaPools pool = null;
		HwDrives drive = null;
		if (StringUtils.isNotBlank(dto.getMediaPool())) {
			pool = getDaos().getService(MediaPoolsDaoServer.class).get(dto.getMediaPool());
			if (pool == null) {
				throw new ObjectNotFoundException("mediaPool", dto.getMediaPool());
			}
		}
		if (dto.getDrive() != null) {
			drive = getDaos().getService(HwDrivesDaoServer.class).get(dto.getDrive());
			if (drive == null) {
				throw new ObjectNotFoundException("hwDrive", dto.getDrive());
			}
		}

		if (pool != null && !getDaos().getService(MediaPoolsDaoServer.class).isBypassAcl()) {
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSession(), pool, MediaPoolsDao.class.getSimpleName())) {
				throw new OperationNotPossibleException(
						OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
						pool.getPK(), "DB:media_pools");
			}
		}

		if (drive != null && !getDaos().getService(HwDrivesDaoServer.class).isBypassAcl()) {
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSession(), drive, HwDrivesDao.class.getSimpleName())) {
				throw new OperationNotPossibleException(
						OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
						drive.getPK(), "DB:hw_drives");
			}
		}

		MediapoolsEvents event = dto.toMediaPoolsEvent();
		// A blank tape name is stored as null rather than as an empty label.
		event.setLabel(StringUtils.isNotBlank(dto.getTape()) ? dto.getTape() : null);

		getDaos().getService(MediapoolsEventsDaoServer.class)
				.immediateMediaAction(event, dto.getStartTime(), null, dto.getCancelAfter(), 0L);

		return MessageFormat.format("STATUS={0} MSG=\"{1}\"", "SUCCESS",
				"Initialization action started successfully");
	}

	/**
	 * Pairs licensed limits read from sesam defaults with used counts taken from the database. A
	 * missing or non-numeric license value leaves that field at the dto's default, and the
	 * used-slot count is set only when non-null.
	 */
	@Override
	@RestMethod(isGet = true)
	public InventoryDto getInventory() throws ServiceException {
		InventoryDto dto = new InventoryDto();
		Defaults value = getDaos().getService(DefaultsDaoServer.class)
				.get(new DefaultsKey("num_clients", "sesam"));
		try {
			if (value != null && value.getValue() != null) {
				dto.setLicensedClients(
						Integer.parseInt(value.getValue()));
			}
		} catch (NumberFormatException e) {
			// Ignore
		}
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		// Used clients are counted as those whose permit column equals "y".
		provider.getWhereClause().andEqualTo("permit", "y");
		dto.setUsedClients(
				getDaos().getService(ClientsDaoServer.class).countDynamic(provider));
		value = getDaos().getService(DefaultsDaoServer.class).get(new DefaultsKey("slots", "sesam"));
		try {
			if (value != null && value.getValue() != null) {
				dto.setLicensedSlots(
						Integer.parseInt(value.getValue()));
			}
		} catch (NumberFormatException e) {
			// Ignore
		}
		Integer slots = getDaos().getService(HwLoadersDaoServer.class).slotCount();
		if (slots != null) {
			dto.setUsedSlots(slots);
		}
		value = getDaos().getService(DefaultsDaoServer.class).get(new DefaultsKey("num_loaders", "sesam"));
		try {
			if (value != null && value.getValue() != null) {
				dto.setLicensedLoaders(
						Integer.parseInt(value.getValue()));
			}
		} catch (NumberFormatException e) {
			// Ignore
		}

		provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		// Real hardware loaders are counted as those whose loader_num is greater than 0.
		provider.getWhereClause().andGreaterThan("loader_num", 0L);
		dto.setRealHwLoaders(
				getDaos().getService(HwLoadersDaoServer.class).countDynamic(provider));

		return dto;
	}
}

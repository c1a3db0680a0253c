/*
 * Manages hardware loader records and runs load, unload, import and export actions on them through
 * a remote loader command. start checks an action DTO's loader, drive, slot and port values, then
 * routes to one of four action methods. Each action method looks the loader up again, enforces
 * execute permission unless ACL is bypassed, runs the remote command and turns its exit code or
 * output into TRUE or FALSE. create and update persist the row, keep loader devices in step for
 * DIR_DISK loaders and then trigger the remote loader configuration; remove deletes dependent
 * contents and devices before the loader itself.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.SMLoaderAction;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.LoaderCtrlType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.HwLoadersFilter;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.HwLoadersDaoServer;
import de.dorrora.sesam.restapi.dao.LoaderContentsDaoServer;
import de.dorrora.sesam.restapi.dao.LoaderDevicesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.HwLoadersMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("hwLoadersDao")
public class HwLoadersDaoImpl extends GenericLongDao<HwLoaders, HwLoadersMapper> implements HwLoadersDaoServer {

	static {
		// Runs once when the class loads, so the HwLoaders entity cache for table hw_loaders is
		// registered before any DAO method needs it.
		CacheFactory.add(HwLoaders.class, new EntityCache(HwLoadersDaoServer.class, "hw_loaders"));
	}

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		// Any entity that is not a loader yields null rather than an empty list.
		if (!(entity instanceof HwLoaders)) {
			return null;
		}
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		final HwLoaders loader = (HwLoaders)entity;
		// Only a loader with a client id has an ACL parent, identified by the client id as text
		// plus the ClientsDao simple name.
		if (loader != null && loader.getClientId() != null) {
			parents.add(new IAclEnabledDao.ParentObject(loader.getClientId().toString(), ClientsDao.class.getSimpleName()));
		}
		// An empty result is turned into null, so callers get null both for a non-loader entity
		// and for a loader without a client.
		return parents.isEmpty() ? null : Collections.unmodifiableList(parents);
	}

	@Override
	public List<String> getParentOrigins() {
		return Arrays.asList(new String[] { "Clients", "Locations" });
	}

	@Override
	public List<HwLoaders> getByClient(Long clientId) throws ServiceException {
		if (clientId == null) {
			return null;
		}
		List<HwLoaders> list = new ArrayList<>();
		for (HwLoaders candidate : getAll()) {
			if (clientId.equals(candidate.getClientId())) {
				list.add(candidate);
			}
		}
		return list;
	}

	@Override
	@Transactional
	public Long remove(Long id) throws ServiceException {
		assert id != null;
		// Dependent loader contents and loader devices are removed by loader id before the loader
		// row itself is removed.
		getDaos().getService(LoaderContentsDaoServer.class).removeByLoader(id);
		getDaos().getService(LoaderDevicesDaoServer.class).removeByLoader(id);
		return super.remove(id);
	}

	@Override
	public Integer slotCount() {
		return getMapper().countSlots();
	}

	@Override
	@Transactional
	public Boolean load(HwLoadersExActionDto dto) throws ServiceException {
		// A missing DTO or id returns null rather than FALSE; an id with no stored loader throws
		// instead.
		if (dto == null || dto.getId() == null) {
			return null;
		}
		HwLoaders loader = get(dto.getId());
		if (loader == null) {
			throw new ObjectNotFoundException("loader", dto.getId());
		}
		// With ACL bypass off, the current session must be allowed to execute on this loader for
		// the current origin.
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSession(), loader, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, loader.getPK(), "DB:hw_loaders");
			}
		}
		// A null drive number is passed on as null rather than as the text "null".
		String strDriveNum = dto.getDriveNum() != null ? String.valueOf(dto.getDriveNum()) : null;
		final ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMLoader(false, SMLoaderAction.LOAD,
			dto.getId(), strDriveNum, dto.getPort(), dto.getSlot(), "", "", "", ""
		);
		// -99 signals that the loader command could not be found
		if (exeInfo != null && exeInfo.getExitCode().intValue() == -99) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
		}
		// TRUE only when getMessage yields 0: exit code 0 without SUCCESS gives 0 and TRUE; exit
		// code 3 gives FALSE; SUCCESS with quoted "0" gives TRUE; a null ExeInfo gives FALSE.
		return exeInfo != null ? Long.valueOf(0L).equals(getMessage(exeInfo)) ? Boolean.TRUE : Boolean.FALSE : Boolean.FALSE;
	}

	@Override
	@Transactional
	public Boolean unload(HwLoadersExActionDto dto) throws ServiceException {
		// Same flow as load with the UNLOAD action; the variable named drive holds the loader.
		if (dto == null || dto.getId() == null) {
			return null;
		}
		final HwLoaders drive = get(dto.getId());
		if (drive == null) {
			throw new ObjectNotFoundException("loader", dto.getId());
		}
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSession(), drive, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, drive.getPK(), "DB:hw_loaders");
			}
		}
		String strDriveNum = dto.getDriveNum() != null ? String.valueOf(dto.getDriveNum()) : null;
		final ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMLoader(false, SMLoaderAction.UNLOAD,
				dto.getId(), strDriveNum, dto.getPort(), dto.getSlot(), "", "", "", ""
		);
		// The -99 exit code is reported as a command-not-found failure, as in load.
		if (exeInfo != null && exeInfo.getExitCode().intValue() == -99) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
		}
		return exeInfo != null ? Long.valueOf(0L).equals(getMessage(exeInfo)) ? Boolean.TRUE : Boolean.FALSE : Boolean.FALSE;
	}

	@Override
	@Transactional
	public Boolean importer(HwLoadersExActionDto dto) throws ServiceException {
		// Same flow as load with the IMPORT action.
		if (dto == null || dto.getId() == null) {
			return null;
		}
		final HwLoaders drive = get(dto.getId());
		if (drive == null) {
			throw new ObjectNotFoundException("loader", dto.getId());
		}
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSession(), drive, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, drive.getPK(), "DB:hw_loaders");
			}
		}
		String strDriveNum = dto.getDriveNum() != null ? String.valueOf(dto.getDriveNum()) : null;
		final ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMLoader(false, SMLoaderAction.IMPORT,
			dto.getId(), strDriveNum, dto.getPort(), dto.getSlot(), "", "", "", ""
		);
		if (exeInfo != null && exeInfo.getExitCode().intValue() == -99) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
		}
		return exeInfo != null ? Long.valueOf(0L).equals(getMessage(exeInfo)) ? Boolean.TRUE : Boolean.FALSE : Boolean.FALSE;
	}

	@Override
	@Transactional
	public Boolean export(HwLoadersExActionDto dto) throws ServiceException {
		// Same flow as load with the EXPORT action.
		if (dto == null || dto.getId() == null) {
			return null;
		}
		final HwLoaders drive = get(dto.getId());
		if (drive == null) {
			throw new ObjectNotFoundException("loader", dto.getId());
		}
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSession(), drive, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, drive.getPK(), "DB:hw_loaders");
			}
		}
		String strDriveNum = dto.getDriveNum() != null ? String.valueOf(dto.getDriveNum()) : null;
		final ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMLoader(false, SMLoaderAction.EXPORT,
				dto.getId(), strDriveNum, dto.getPort(), dto.getSlot(), "", "", "", ""
		);
		if (exeInfo != null && exeInfo.getExitCode().intValue() == -99) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
		}
		return exeInfo != null ? Long.valueOf(0L).equals(getMessage(exeInfo)) ? Boolean.TRUE : Boolean.FALSE : Boolean.FALSE;
	}

	/**
	 * Without SUCCESS in the output (a null output also counts), the result is the exit code; with
	 * it, the text between the first and last double quote is parsed, so SUCCESS "12" gives 12,
	 * while a quoted null or non-numeric text gives null.
	 */
	private Long getMessage(final ExeInfo result) {
		assert result != null;
		final String run = result.getRetVal();
		Long id = null;
		if (!Strings.CS.contains(run, "SUCCESS")) {
			id = (long) result.getExitCode().intValue();
		} else {
			// the loader number is the quoted part of the output
			final String loaderNum = run.substring(run.indexOf('"') + 1, run.lastIndexOf('"'));
			if (!"null".equalsIgnoreCase(loaderNum)) {
				try {
					id = Long.parseLong(loaderNum);
				}
				catch (NumberFormatException e) {
					// not a number, id stays null
				}
			}
		}
		return id;
	}

	@Override
	protected String doGetTableNameForFilter() {
		// Filter queries refer to the loader table by this alias.
		return "r";
	}

	@Override
	protected void validate(HwLoaders entry) throws ServiceException {
		assert entry != null;
		// Mutates the entry: a missing ctrl defaults to DIR_SLU, and a set client id must refer to
		// an existing client before base validation runs.
		if (entry.getCtrl() == null) {
			entry.setCtrl(LoaderCtrlType.DIR_SLU);
		}
		if (entry.getClientId() != null) {
			final Clients client = getDaos().getService(ClientsDaoServer.class).get(entry.getClientId());
			if (client == null) {
				throw new ObjectNotFoundException("client", entry.getClientId());
			}
		}
		super.validate(entry);
	}

	/**
	 * Any existing row with the same device and client id rejects the entry as a duplicate; only
	 * create calls this.
	 */
	private void checkDriveAndClientUnique(HwLoaders entry) throws ServiceException {
		assert entry != null;
		final DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo(doPrefixColumn("device"), entry.getDevice());
		provider.getWhereClause().andEqualTo(doPrefixColumn("client_id"), entry.getClientId());
		if (this.countDynamic(provider) > 0) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY, entry.getClass().getSimpleName(), entry.getDevice(), entry.getClientId());
		}
	}

	@Override
	public HwLoaders create(HwLoaders entry) throws ServiceException {
		// The id is assigned before validation so the checks, the insert and the later remote
		// configuration all see it.
		if (entry.getId() == null) {
			entry.setId(getNextId());
		}
		validate(entry);
		checkDriveAndClientUnique(entry);
		HwLoaders retVal = super.create(entry);
		// Loader devices are stored only for DIR_DISK loaders that come with a non-empty device
		// list.
		if (entry.getCtrl() == LoaderCtrlType.DIR_DISK && entry.getLoaderDevices() != null && !entry.getLoaderDevices().isEmpty()) {
			getDaos().getService(LoaderDevicesDaoServer.class).set(entry.getLoaderDevices());
		}
		// The remote loader configuration runs after the row and its devices are stored, for this
		// loader id.
		getDaos().getRemoteAccess().executeSMConfigLoaders(true, entry.getId());
		return retVal;
	}

	@Override
	public HwLoaders update(HwLoaders entry) throws ServiceException {
		// Only base validation runs here, so the ctrl default, the client existence check and the
		// device/client uniqueness check are not applied on update.
		super.validate(entry);
		HwLoaders retVal = super.update(entry);
		if (entry.getCtrl() == LoaderCtrlType.DIR_DISK) {
			// For DIR_DISK, a null or empty device list removes all devices of the loader;
			// otherwise the given list is stored.
			if (entry.getLoaderDevices() == null || entry.getLoaderDevices().isEmpty()) {
				getDaos().getService(LoaderDevicesDaoServer.class).removeByLoader(retVal.getId());
			} else {
				getDaos().getService(LoaderDevicesDaoServer.class).set(entry.getLoaderDevices());
			}
		}
		getDaos().getRemoteAccess().executeSMConfigLoaders(true, entry.getId());
		// The cache receives the entry that was passed in, after the remote configuration call.
		cache().put(entry);
		return retVal;
	}

	@Override
	public Boolean start(HwLoadersExActionDto dto) throws ServiceException {
		assert dto != null;
		// Validation runs before dispatch; CLEAN and any other action not listed fall to default
		// and return null.
		validate(dto);
		switch (dto.getAction()) {
		case EXPORT:
			return export(dto);
		case IMPORT:
			return importer(dto);
		case LOAD:
			return load(dto);
		case UNLOAD:
			return unload(dto);
		default:
			return null;
		}
	}

	@Override
	public List<HwLoaders> filter(HwLoadersFilter filter) throws ServiceException {
		return super.filter(filter);
	}

	private void validate(HwLoadersExActionDto dto) throws ServiceException {
		if (dto == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "dto");
		}
		HwLoaders loader = null;
		Long loaderNum = dto.getId();
		if (loaderNum != null) {
			// The loader is fetched through the service registry; a given id with no stored loader
			// fails here before any action runs.
			loader = getDaos().getService(HwLoadersDaoServer.class).get(loaderNum);
			if (loader == null) {
				throw new ObjectNotFoundException("loader", loaderNum);
			}
		}
		// LOAD and UNLOAD cannot run without a drive number.
		if (dto.getAction() == SMLoaderAction.LOAD || dto.getAction() == SMLoaderAction.UNLOAD) {
			String driveNum = dto.getDriveNum() != null ? String.valueOf(dto.getDriveNum()) : null;
			if (driveNum == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "drive number");
			}
		}
		String slot = dto.getSlot();
		// A slot is required for every action except UNLOAD, CLEAN and IMPORT.
		if (!dto.getAction().equals(SMLoaderAction.UNLOAD)
			&& !dto.getAction().equals(SMLoaderAction.CLEAN)
			&& !dto.getAction().equals(SMLoaderAction.IMPORT) && StringUtils.isEmpty(slot)) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "slot");
		}
		if (StringUtils.isNotEmpty(slot)) {
			// A slot of only digits, commas and hyphens must be a number list or range such as
			// 1-4,7; 1,,2 or -3 fail. Any other slot counts as a label.
			if (slot.matches("[0-9,-]+")) {
				if (!portAndSlotValuePattern.matcher(slot).matches()) {
					throw new InvalidValueException("slot must be a number or a range");
				}
			} else {
				// A label slot must contain a non-space character and be longer than 5 characters,
				// so a 5-character label is rejected.
				if (StringUtils.isBlank(slot)) {
					throw new InvalidValueException("slot must be not blank");
				}
				if (slot.length() <= 5) {
					throw new InvalidValueException("slot label must be longer than 5 characters");
				}
			}
		}
		// EXPORT and IMPORT need a port in the same number or range form; if the loader has a port
		// count, each number must not exceed it.
		if (dto.getAction() == SMLoaderAction.EXPORT || dto.getAction() == SMLoaderAction.IMPORT) {
			String port = dto.getPort();
			if (port == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "port");
			}
			if (!portAndSlotValuePattern.matcher(port).matches()) {
				throw new InvalidValueException("port must be a number or a range");
			}
			if (loader != null) {
				Long maxPorts = loader.getPorts();
				if (maxPorts != null) {
					checkForInvalidValue(port, maxPorts);
				}
			}
		}
	}

	private void checkForInvalidValue(String input, long maxValue) throws ServiceException {
		// Splits on commas and hyphens and checks each numeric part against 0..maxValue; with port
		// 2-9 and 8 ports, 9 fails with the detail 9 > 8. Empty parts do not match and are
		// skipped.
		final String[] parts = input.split("[,-]");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (part != null) {
				if (part.startsWith(",") || part.startsWith("-")) {
					part = part.substring(1);
				}
				if (part.matches("[0-9]+")) {
					try {
						long value = Long.parseLong(part);
						boolean isValid = value >= 0 && value <= maxValue;
						if (!isValid) {
							throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "port", value + " > " + maxValue);
						}
					}
					catch (NumberFormatException e) {
						// value does not fit into a long, ignored
					}
				}
			}
		}
	}

	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		// Columns matched when a regex search is applied to loaders.
		return List.of("device", "loader_type", "identifier", "ctrl");
	}

	@Override
	protected void postProcessFilterQuery(AbstractFilter filter, DynamicSqlPropertiesProvider provider) {
		super.postProcessFilterQuery(filter, provider);
	}

	/**
	 * Accepts numbers of one to six digits joined by single commas or hyphens, with no separator
	 * at the start or end.
	 */
	private static final Pattern portAndSlotValuePattern = Pattern.compile("[0-9]{1,6}([,-][0-9]{1,6})*");
}

/*
 * Spring service that serves the REST operations on backup clients. Each method fetches the DAO or
 * service it needs from the accessor given to the constructor through getDaos(), and remote
 * commands go through getDaos().getRemoteAccess(). Besides plain lookups, it picks candidate data
 * movers for a client and builds a dependency tree before deletion. Its search merges clients
 * known only from backup results in restore mode and briefly lifts the ACL check on the clients
 * DAO in virtual mode. It also lists per-client backups, tasks and restores, runs remote state
 * checks after create and update, browses client filesystems, and imports clients with their
 * credentials. Several steps flush the clients DAO cache so that a reload sees changes made by
 * remote commands.
 */
package de.dorrora.sesam.restapi.v2.clients.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.core.utils.BrowseableEntityUtils;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.DatamoverForClientDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.statistics.StatisticsSubtype;
import de.dorrora.sesam.model.statistics.StatisticsType;
import de.dorrora.sesam.model.statistics.dto.StatisticsResultDto;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.ProxyType;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.model.type.UpdateState;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.BrowseSavesetFilter;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.core.filter.InterfacesFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsTasksFilter;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandsDaoServer;
import de.dorrora.sesam.restapi.dao.CredentialsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.HwLoadersDaoServer;
import de.dorrora.sesam.restapi.dao.IFlushableCacheDao;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.dao.LocationsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationTasksDaoServer;
import de.dorrora.sesam.restapi.dao.OperSystemsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreResultsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskTypesDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.mapper.v2.ClientsServiceMapper;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.browser.BrowserService;
import de.dorrora.sesam.restapi.v2.browser.BrowserServiceServer;
import de.dorrora.sesam.restapi.v2.clients.ClientsServiceServer;
import de.dorrora.sesam.restapi.v2.clients.dto.ClientBackupDto;
import de.dorrora.sesam.restapi.v2.clients.dto.ClientImportDto;
import de.dorrora.sesam.restapi.v2.clients.dto.GetIniVarsDto;
import de.dorrora.sesam.restapi.v2.clients.filter.CancelClientFilter;
import de.dorrora.sesam.restapi.v2.clients.filter.ClientBackupsFilter;
import de.dorrora.sesam.restapi.v2.clients.filter.FsFilter;
import de.dorrora.sesam.restapi.v2.credentials.CredentialsService;
import de.dorrora.sesam.restapi.v2.restores.impl.RestoresServiceImpl;
import de.dorrora.sesam.restapi.v2.schedules.SchedulesServiceServer;
import de.dorrora.sesam.restapi.v2.statistics.StatisticsServiceServer;
import de.dorrora.sesam.restapi.v2.statistics.filter.StatisticsFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public final class ClientsServiceImpl extends AbstractWritableRestServiceImpl<Clients, Long> implements
		ClientsServiceServer {

	/**
	 * Access modes a client needs before it can be offered as a data mover in
	 * getDataMoverForClient. A client whose access mode is not in this list is skipped, whatever
	 * its platform.
	 */
	private final List<AccessMode> supportedDataMoverAccessModes = Arrays.asList(AccessMode.CTRL, AccessMode.SMSSH,
			AccessMode.SSH, AccessMode.RSH);
	/**
	 * Mapper that supplies client rows derived from backup results, used for orphaned clients in
	 * find, and the client/platform/backup-type triples used in
	 * calculateAvailableBackupsForClients.
	 */
	private final ClientsServiceMapper mapper;

	/**
	 * The DAO accessor goes to the base class, and every DAO lookup in this class goes through
	 * getDaos(). The mapper must not be null.
	 */
	public ClientsServiceImpl(final DaoAccessor daos, final ClientsServiceMapper mapper) {
		super(daos);
		assert mapper != null;
		this.mapper = mapper;
	}

	@Override
	public Long pkFromString(final String id) throws ServiceException {
		// Delegates to the clients DAO, so the rule for turning the string into a key is defined
		// there.
		return getDaos().getService(ClientsDaoServer.class).pkFromString(id);
	}

	@Override
	public Class<Clients> getEntityClass() {
		return Clients.class;
	}

	@Override
	public Clients get(final Long id) throws ServiceException {
		// Unlike the DAO, which can return null, this method throws ObjectNotFoundException.
		// Callers such as update, backupCountByDay and browseFs rely on that, so their later null
		// checks on the result never fire.
		Clients client = getDaos().getService(ClientsDaoServer.class).get(id);
		if (client == null) {
			throw new ObjectNotFoundException("Clients", id);
		}
		return client;
	}

	@Override
	public Clients getByName(final String name) throws ServiceException {
		// Same contract as get: a missing name becomes ObjectNotFoundException, which importData
		// catches to treat the name as free.
		Clients client = getDaos().getService(ClientsDaoServer.class).getByName(name);
		if (client == null) {
			throw new ObjectNotFoundException("Clients", name);
		}
		return client;
	}

	@Override
	public Clients getByUuid(final String uuid) throws ServiceException {
		// A missing UUID also becomes ObjectNotFoundException instead of a null return.
		Clients client = getDaos().getService(ClientsDaoServer.class).getByUuid(uuid);
		if (client == null) {
			throw new ObjectNotFoundException("Clients", uuid);
		}
		return client;
	}

	@Override
	public List<Clients> getAll() throws ServiceException {
		// Unfiltered list straight from the DAO. getDataMoverForClient, getByLocation, importCred
		// and getClientByVmName all scan this list in memory.
		return getDaos().getService(ClientsDaoServer.class).getAll();
	}

	@Override
	public Long removeByName(final String idOrName, final Boolean forceRemoveData) throws ServiceException {
		// The DAO accepts an id or a name in the same string. deleteForced uses this by passing a
		// numeric id converted to text.
		return getDaos().getService(ClientsDaoServer.class).removeByName(idOrName, forceRemoveData);
	}

	@Override
	public List<DependenciesDto> getDependencies(final String name) throws ServiceException {
		assert StringUtils.isNotBlank(name);

		// Always passes true as the root flag. The two-argument overload does not read that flag.
		return getDependencies(name, true);
	}

	@Override
	public List<Clients> getDataMoverForClient(final DatamoverForClientDto dto) throws ServiceException {
		// The DTO is required. Its client may be only a stub that carries an id or a name.
		assert dto != null;

		Clients client = dto.getClient();
		// A stub with an id is reloaded by id, and one with only a name is reloaded by name. A
		// stub with neither is used as given, without a reload. If the reload finds nothing, the
		// method returns null.
		if (client != null && (client.getId() != null || StringUtils.isNotBlank(client.getName()))) {
			if (client.getId() != null) {
				client = getDaos().getService(ClientsDaoServer.class).get(client.getId());
			} else {
				client = getDaos().getService(ClientsDaoServer.class).getByName(client.getName());
			}
		}
		if (client == null) {
			return null;
		}

		TaskTypes taskType = dto.getTaskType();
		// The task type is reloaded by key so that its proxy setting comes from the database. A
		// task type without a key is used as given.
		if (taskType != null && taskType.getPK() != null) {
			taskType = getDaos().getService(TaskTypesDaoServer.class).get(taskType.getPK());
		}

		Set<String> platforms = new HashSet<>();
		OperSystems operSystem = client.getOperSystem();
		// The operating system is reloaded by key because the client's reference may carry only
		// the key and no proxy, type or platform data.
		if (operSystem != null && StringUtils.isNotBlank(operSystem.getPK())) {
			operSystem = getDaos().getService(OperSystemsDaoServer.class).get(operSystem.getPK());
		}
		if (operSystem != null) {
			ProxyType proxyType = operSystem.getProxy();
			// When a task type is present, its proxy setting wins over the operating system's,
			// even when the task type's proxy is null. A null proxy then sends control to the
			// type- and platform-based rules below.
			if (taskType != null) {
				proxyType = taskType.getProxy();
			}

			if (proxyType != null) {
				// Proxy W or w allows only Windows data movers, and U or u allows only Linux ones.
				// Any other non-null value allows both. For example, proxy U adds LINUX but not
				// WINDOWS.
				if (!ProxyType.W.equals(proxyType) && !ProxyType.w.equals(proxyType)) {
					platforms.add("LINUX");
				}
				if (!ProxyType.U.equals(proxyType) && !ProxyType.u.equals(proxyType)) {
					platforms.add("WINDOWS");
				}
			}

			// Without a proxy setting, the allowed platforms come from the client's operating
			// system type, its platform, and the VM server type of the client.
			if (proxyType == null) {
				OperatingSystemType operSystemType = operSystem.getType();
				if (OperatingSystemType.ESX_SERVER.equals(operSystemType)
						|| OperatingSystemType.CITRIX_XENSERVER.equals(operSystemType)
						|| OperatingSystemType.MARATHON_EVERRUN.equals(operSystemType)) {
					platforms.add("LINUX");
					platforms.add("WINDOWS");
				}

				String platform = operSystem.getPlatform();
				if (StringUtils.isNotBlank(platform)) {
					if (Strings.CS.equals("NDMP", platform)) {
						platforms.add("LINUX");
						platforms.add("WINDOWS");
					}

					// Only for platforms that can host a virtualization server does the VM server
					// type count. vCenter and ESX allow both platforms, while RHV, Oracle VM
					// Server and Virtuozzo allow Linux only.
					if (OperSystems.canHostVirtualizationServer(platform)) {
						VmServerType serverType = client.getVmServerType();
						if (serverType != null) {
							if (VmServerType.V_CENTER.equals(serverType) || VmServerType.ESX_SERVER.equals(serverType)) {
								platforms.add("LINUX");
								platforms.add("WINDOWS");
							} else if (VmServerType.RHV.equals(serverType)
									|| VmServerType.ORACLE_VM_SERVER.equals(serverType)
									|| VmServerType.VIRTUOZZO.equals(serverType)) {
								platforms.add("LINUX");
							}

							// Hyper-V hosts have no data mover
							if (Strings.CS.startsWith(serverType.name(), "HYPER_V")) {
								// Clearing the set empties the result as well. The candidate scan
								// below runs only when at least one platform was collected, so the
								// method then returns null.
								platforms.clear();
							}
						}
					}
				}
			}
		}

		List<Clients> dataMover = new ArrayList<>();
		try {
			// Candidates are all clients, filtered in turn by access mode, platform, legacy
			// Windows name, operating-system type pairing and, for vCenter, agent version. A
			// client is added only if it passes every check.
			if (CollectionUtils.isNotEmpty(platforms)) {
				List<Clients> all = getAll();
				if (CollectionUtils.isNotEmpty(all)) {
					for (Clients c : all) {
						// The candidate must itself be reachable through one of the supported
						// access modes before its platform is even considered.
						if (!CollectionUtils.containsAny(supportedDataMoverAccessModes, c.getAccessmode())) {
							continue;
						}
						OperSystems o = c.getOperSystem();
						if (o != null && !StringUtils.isBlank(o.getPlatform())
								&& CollectionUtils.containsAny(platforms, o.getPlatform())) {
							// Legacy Windows versions cannot act as data mover
							if ("WINDOWS".equals(o.getPlatform())
									&& Strings.CS.equalsAny(o.getName(), "Windows NT", "Windows XP", "Windows 2000",
											"Windows Server 2003", "Windows Server 2003 R2", "Storage Server 2003",
											"Home Server", "Windows Vista")) {
								continue;
							}

							// The type of the client being served, not of the candidate. ESX,
							// Citrix XenServer and NetWare clients never get a candidate of one of
							// the other two types.
							OperatingSystemType operSystemType = operSystem != null ? operSystem.getType() : null;
							if (operSystemType != null
									&& ((OperatingSystemType.ESX_SERVER.equals(operSystemType)
											&& (OperatingSystemType.CITRIX_XENSERVER.equals(o.getType())
													|| OperatingSystemType.NETWARE.equals(o.getType())))
											|| (OperatingSystemType.CITRIX_XENSERVER.equals(operSystemType)
													&& (OperatingSystemType.ESX_SERVER.equals(o.getType())
															|| OperatingSystemType.NETWARE.equals(o.getType())))
											|| (OperatingSystemType.NETWARE.equals(operSystemType)
													&& (OperatingSystemType.CITRIX_XENSERVER.equals(o.getType())
															|| OperatingSystemType.ESX_SERVER.equals(o.getType()))))) {
								continue;
							}

							if (VmServerType.V_CENTER.equals(client.getVmServerType())) {
								SesamVersion sesamVersion = c.getSesamVersion();
								if (sesamVersion != null
										&& SesamVersion.compareVersion(sesamVersion.getValue(), "5.0.0.12") < 0) {
									continue;
								}
							}
							dataMover.add(c);
						}
					}
				}
			}
		} catch (ServiceException e) {

		}
		// An empty result becomes null, so callers must handle null rather than an empty list.
		return dataMover.isEmpty() ? null : dataMover;
	}

	@Override
	public RenameResponseDto rename(final String oldName, final String newName) throws ServiceException {
		// The rename is done entirely by the DAO, which also builds the response.
		return getDaos().getService(ClientsDaoServer.class).rename(oldName, newName);
	}

	@Override
	public List<DependenciesDto> getDependencies(final String name, final Boolean isRoot) throws ServiceException {
		assert StringUtils.isNotBlank(name);

		// The result always holds exactly one element: the root DTO for this client, with every
		// dependency nested in its dependency list.
		ArrayList<DependenciesDto> ret = new ArrayList<>();

		// Throws ObjectNotFoundException for an unknown name, so the lookups below can assume a
		// client with an id.
		Clients client = getByName(name);

		// Direct dependencies: drives and loaders attached to the client, commands and backup
		// tasks bound to it, and clients that use it as their data mover.
		List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByClient(client.getId());
		List<Commands> commands = getDaos().getService(CommandsDaoServer.class).getByClient(client);
		List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).getByClient(client.getId());
		List<HwLoaders> loaders = getDaos().getService(HwLoadersDaoServer.class).getByClient(client.getId());
		List<Clients> clients = getDaos().getService(ClientsDaoServer.class).getByDataMover(client);
		List<CommandEvents> commandEvent = new ArrayList<>();
		List<MigrationTasks> migrationTasks = new ArrayList<>();
		List<RestoreTasks> restoreTasks = new ArrayList<>();
		List<MediaPools> mediaPools = new ArrayList<>();
		List<Locations> locations = new ArrayList<>();

		// The root blocks deletion when another client uses this one as its data mover.
		DependenciesDto dto = DependenciesDto.builder().withPk(client.getId().toString())
				.withLabel(StringUtils.isNotBlank(client.getName()) ? client.getName() : client.getId().toString())
				.withType("Client").withBlocksDelete(isDatamover(client)).build();
		// Indirect dependencies follow the chain drive, then media pool, then migration and
		// restore tasks for that pool, then their events. A client without drives therefore
		// reports no migration or restore items.
		if (CollectionUtils.isNotEmpty(drives)) {
			for (HwDrives drive : drives) {
				mediaPools.addAll(CollectionUtils.emptyIfNull(
						getDaos().getService(MediaPoolsDaoServer.class).getByDrive(drive.getId())));
			}
			if (CollectionUtils.isNotEmpty(mediaPools)) {
				for (MediaPools media : mediaPools) {
					migrationTasks.addAll(CollectionUtils.emptyIfNull(getDaos().getService(MigrationTasksDaoServer.class)
							.getMigrationTaskForMediaPool(media)));
					restoreTasks.addAll(CollectionUtils.emptyIfNull(
							getDaos().getService(RestoreTasksDaoServer.class).getRestoreTasksForMediaPool(media)));
				}
			}
		}

		List<MigrationEvents> migrationEvents = null;
		if (CollectionUtils.isNotEmpty(migrationTasks)) {
			migrationEvents = getDaos().getService(MigrationEventsDaoServer.class)
					.getMigrationEventsForMigrationTasks(migrationTasks);
		}

		List<RestoreEvents> restoreEvents = null;
		if (CollectionUtils.isNotEmpty(restoreTasks)) {
			restoreEvents = getDaos().getService(RestoreEventsDaoServer.class).getRestoreEventsForRestoreTasks(restoreTasks);
		}

		List<TaskEvents> taskEvents = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(tasks)) {
			for (Tasks task : tasks) {
				taskEvents.addAll(CollectionUtils.emptyIfNull(
						getDaos().getService(TaskEventsDaoServer.class).getTaskEventsForTasks(task)));
			}
		}

		if (CollectionUtils.isNotEmpty(client.getDataMoverGroups())) {
			locations.addAll(client.getDataMoverGroups());
		}

		if (CollectionUtils.isNotEmpty(migrationTasks)) {
			// Dependencies are appended in a fixed order by kind: migration tasks, restore tasks,
			// backups, commands, drives, loaders, dependent clients, the event kinds, and finally
			// data mover groups.
			migrationTasks.forEach(task -> dto.getDependencies().add(DependenciesDto.builder().withPk(task.getPK())
					.withLabel(StringUtils.isNotBlank(task.getName()) ? task.getName() : task.getPK())
					.withType("MigrationTask").build()));
		}

		if (CollectionUtils.isNotEmpty(restoreTasks)) {
			restoreTasks.forEach(task -> dto.getDependencies().add(DependenciesDto.builder().withPk(task.getPK())
					.withLabel(StringUtils.isNotBlank(task.getName()) ? task.getName() : task.getPK())
					.withType("RestoreTask").build()));
		}

		if (CollectionUtils.isNotEmpty(tasks)) {
			// Backup tasks are keyed by task name, not by a numeric key. The display label is used
			// when set, and the name otherwise.
			tasks.forEach(t -> dto.getDependencies().add(DependenciesDto.builder().withPk(t.getName())
					.withLabel(StringUtils.isNotBlank(t.getDisplayLabel()) ? t.getDisplayLabel() : t.getName())
					.withType("Backup").build()));
		}

		if (CollectionUtils.isNotEmpty(commands)) {
			commands.forEach(t -> {
				dto.getDependencies().add(DependenciesDto.builder().withPk(t.getName())
						.withLabel(StringUtils.isNotBlank(t.getDisplayLabel()) ? t.getDisplayLabel() : t.getName())
						.withType("Command").build());

				// The lambda cannot throw the checked ServiceException, so a failure while loading
				// command events is rethrown unchecked and aborts the whole dependency build.
				try {
					commandEvent
							.addAll(getDaos().getService(CommandEventsDaoServer.class).getByCommand(t.getName()));
				} catch (ServiceException e) {
					throw new RuntimeException(e);
				}
			});
		}
		if (CollectionUtils.isNotEmpty(drives)) {
			// Drives and loaders always block deletion of the client.
			drives.forEach(drive -> dto.getDependencies()
					.add(DependenciesDto.builder().withPk(drive.getPK().toString())
							.withLabel(StringUtils.isNotBlank(drive.getDisplayLabel()) ? drive.getDisplayLabel()
									: drive.getName())
							.withType("Drive").withBlocksDelete(Boolean.TRUE).build()));
		}
		if (CollectionUtils.isNotEmpty(loaders)) {
			loaders.forEach(t -> dto.getDependencies()
					.add(DependenciesDto.builder().withPk(t.getName())
							.withLabel(StringUtils.isNotBlank(t.getDisplayLabel()) ? t.getDisplayLabel() : t.getName())
							.withType("Loader").withBlocksDelete(Boolean.TRUE).build()));
		}
		if (CollectionUtils.isNotEmpty(clients)) {
			for (Clients c : clients) {
				// Every client that uses this one as its data mover blocks deletion. Its type
				// label depends on isDatamover of the root client, so all entries in this loop
				// share one label.
				dto.getDependencies()
						.add(DependenciesDto.builder().withPk(c.getPK().toString())
								.withLabel(StringUtils.isNotBlank(c.getDisplayLabel()) ? c.getDisplayLabel()
										: c.getPK().toString())
								.withType(isDatamover(client) ? "DataMover" : "Client").withBlocksDelete(Boolean.TRUE)
								.build());
			}
		}

		if (CollectionUtils.isNotEmpty(migrationEvents)) {
			// Each event entry carries its schedule, which getScheduleForEvent resolves to null
			// when the lookup fails.
			migrationEvents.forEach(t -> dto.getDependencies()
					.add(DependenciesDto.builder().withPk(t.getName())
							.withLabel(StringUtils.isNotBlank(t.getDisplayLabel()) ? t.getDisplayLabel() : t.getName())
							.withType("MigrationEvents")
							.withSchedule(getScheduleForEvent(t.getScheduleName())).build()));
		}
		if (CollectionUtils.isNotEmpty(restoreEvents)) {
			restoreEvents.forEach(t -> dto.getDependencies()
					.add(DependenciesDto.builder().withPk(t.getName())
							.withLabel(StringUtils.isNotBlank(t.getDisplayLabel()) ? t.getDisplayLabel() : t.getName())
							.withType("RestoreEvent")
							.withSchedule(getScheduleForEvent(t.getScheduleName())).build()));
		}
		if (CollectionUtils.isNotEmpty(taskEvents)) {
			taskEvents.forEach(t -> dto.getDependencies()
					.add(DependenciesDto.builder().withPk(t.getName())
							.withLabel(StringUtils.isNotBlank(t.getDisplayLabel()) ? t.getDisplayLabel() : t.getName())
							.withType("TaskEvent")
							.withSchedule(getScheduleForEvent(t.getScheduleName())).build()));
		}
		if (CollectionUtils.isNotEmpty(commandEvent)) {
			commandEvent.forEach(t -> dto.getDependencies()
					.add(DependenciesDto.builder().withPk(t.getPK().toString())
							.withLabel(StringUtils.isNotBlank(t.getDisplayLabel()) ? t.getDisplayLabel() : t.getName())
							.withType("CommandEvent")
							.withSchedule(getScheduleForEvent(t.getScheduleName())).build()));
		}

		if (CollectionUtils.isNotEmpty(locations)) {
			// A data mover group blocks deletion only when it contains exactly one client. For
			// example, a group with client ids [7] blocks, while a group with [7, 9] does not.
			locations.forEach(t -> dto.getDependencies()
					.add(DependenciesDto.builder().withPk(t.getPK().toString())
							.withLabel(StringUtils.isNotBlank(t.getDisplayLabel()) ? t.getDisplayLabel() : t.getName())
							.withType("DataMoverGroup")
							.withBlocksDelete(CollectionUtils.size(t.getClientIds()) == 1 ? Boolean.TRUE : Boolean.FALSE)
							.build()));
		}

		ret.add(dto);

		return ret;
	}

	/**
	 * A failed schedule lookup yields null instead of an exception, so one bad schedule name never
	 * aborts the dependency listing.
	 */
	private Schedules getScheduleForEvent(final String scheduleName) {
		try {
			Schedules schedule = getDaos().getService(SchedulesServiceServer.class).get(scheduleName);
			return schedule;
		} catch (ServiceException e) {
			return null;
		}
	}

	/**
	 * True when at least one client names this client as its data mover, based on the same DAO
	 * query that getDependencies uses for its dependent clients.
	 */
	private Boolean isDatamover(final Clients client) throws ServiceException {
		assert client != null;
		List<Clients> listOfClients = getDaos().getService(ClientsDaoServer.class).getByDataMover(client);
		if (CollectionUtils.isNotEmpty(listOfClients)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	@Override
	public List<Clients> find(final ClientsFilter filter) throws ServiceException {
		List<Clients> clients = null;
		// Branch one, when a saveset id is given: return the clients that could receive that
		// backup, and ignore every other filter field.
		if (filter != null && filter.getMatchWithSavesetID() != null) {
			Results result = getDaos().getService(ResultsDaoServer.class).get(filter.getMatchWithSavesetID());
			BackupType backupType = result != null ? result.getBackupType() : null;
			List<Clients> allClients = new ArrayList<>();
			// GroupWise and NSS file system backups may go to any UNIX, LINUX or NETWARE client.
			// Other backup types ask the DAO for clients compatible with the result's client and
			// backup type. An unknown saveset leaves the list empty.
			if (BackupType.GROUPWISE.equals(backupType) || BackupType.NSS_FILE_SYSTEM.equals(backupType)) {
				allClients = getDaos().getService(ClientsDaoServer.class).getClientsByPlatform("UNIX", "LINUX",
						"NETWARE");
			} else if (result != null) {
				allClients = getDaos().getService(ClientsDaoServer.class).getClientsViaBackupType(
						result.getClientId(), backupType);
			}
			clients = new ArrayList<>();
			for (Clients client : allClients) {
				// For PATH backups, clients with PROXY access mode are excluded from the targets.
				if (BackupType.PATH.equals(result.getBackupType())
						&& AccessMode.PROXY.equals(client.getAccessmode())) {
					continue;
				}
				clients.add(client);
			}
		} else {
			// Keeps the DAO's previous ACL-bypass value so that the finally block restores it.
			// Otherwise virtual mode would leave the bypass switched on for later calls on the
			// same DAO.
			boolean bypassAcl = false;
			try {
				if (filter != null && QueryMode.VIRTUAL.equals(filter.getQueryMode())) {
					bypassAcl  = getDaos().getService(ClientsDaoServer.class).getBypassAcl();
					getDaos().getService(ClientsDaoServer.class).setBypassAcl(true);
				}
				// Branch two: the DAO applies the filter. A null filter is passed through
				// unchanged.
				clients = getDaos().getService(ClientsDaoServer.class).filter(filter);
			} finally {
				if (filter != null && QueryMode.VIRTUAL.equals(filter.getQueryMode())) {
					getDaos().getService(ClientsDaoServer.class).setBypassAcl(bypassAcl);
				}
			}
			// In restore mode, add clients only known from backup results (orphaned clients)
			if (filter != null && QueryMode.RESTORE.equals(filter.getQueryMode())
					&& AclManager.getInstance().isBypassACL((SessionContext)SecurityContextHolder.getContext().getAuthentication())) {
				// Orphaned clients are merged only in restore mode and only when the current
				// session may bypass the ACL. Candidates come from backup results.
				List<Clients> candidates = mapper.getClientsFromResults();
				assert candidates != null;
				Map<Long, List<Clients>> clientsFromResults = new LinkedHashMap<>();
				Map<Long, Clients> clientsFromDB = new HashMap<>();
				// Index of the clients the DAO returned, keyed by id, used to tell candidates that
				// are already listed.
				for (Clients c : clients) {
					clientsFromDB.put(c.getId(), c);
				}
				for (Clients c : candidates) {
					if (StringUtils.isBlank(c.getName())) {
						continue;
					}
					// A candidate whose id is already listed, with the same name, is dropped
					// unless both platforms are known and differ. For example, a listed srv1 on
					// LINUX plus a candidate srv1 on WINDOWS keeps the candidate.
					Long id = c.getId();
					if (id != null && clientsFromDB.containsKey(id)) {
						Clients c2 = clientsFromDB.get(id);
						assert c2 != null;
						if (Strings.CS.equals(c.getName(), c2.getName()) && isIgnoreClient(c, c2)) {
							continue;
						}
					} else if(id == null) {
						// A candidate without an id is matched by name. If a database client with
						// that name has a different platform, the candidate takes that client's
						// id, so both entries share an id group below.
						Clients c2 = getDaos().getService(ClientsDaoServer.class).getByName(c.getName());
						if (c2 != null) {
							if(isIgnoreClient(c, c2)) {
								continue;
							} else {
								id = c2.getId();
							}
						}
					}
					
					// Second check against the database record for the id, followed by the
					// filter's name, location and operating-system constraints, which the DAO
					// applied only to database clients.
					Clients c2 = getDaos().getService(ClientsDaoServer.class).get(id);
					if ((c2 != null && Strings.CS.equals(c.getName(), c2.getName()) && isIgnoreClient(c, c2))
							|| (StringUtils.isNotBlank(filter.getName()) && !Strings.CS.equals(filter.getName(), c.getName()))
							|| (filter.getLocation() != null && (c.getLocation() == null || ( c.getLocation() != null && !filter.getLocation().equals(c.getLocation().getId()))))) {
						continue;
					}
					
					if (filter.getOperSystems() != null) {
						OperSystems os = c.getOperSystem();
						if (os == null)
							continue;
						boolean match = false;
						for (OperSystems o : filter.getOperSystems()) {
							if (Strings.CS.equals(os.getName(), o.getName())) {
								match = true;
								break;
							}
						}
						if (!match) {
							continue;
						}
					}

					// The candidate's location may be only a reference, so it is replaced with the
					// full location when one exists.
					if (c.getLocation() != null && c.getLocation().getId() != null) {
						Locations l = getDaos().getService(LocationsDaoServer.class).get(c.getLocation().getId());
						if (l != null) {
							c.setLocation(l);
						}
					}

					// Marks the entry as known only from results. Network protocol and access mode
					// are cleared because they do not come from a live database record.
					c.setOrphaned(Boolean.TRUE);
					c.setNetProt(null);
					c.setAccessmode(null);

					// Candidates are grouped by id in insertion order. A later candidate joins an
					// existing group only if some member differs from it in name or in a known
					// platform, so an exact repeat is dropped.
					if (clientsFromResults.containsKey(id)) {
						List<Clients> clientList = clientsFromResults.get(id);
						assert clientList != null;
						boolean append = false;
						for (Clients candidate : clientList) {
							if (!Strings.CS.equals(candidate.getName(), c.getName())) {
								append = true;
								continue;
							}

							if (candidate.getOperSystem() != null && c.getOperSystem() != null) {
								String p = c.getOperSystem() != null ? c.getOperSystem().getPlatform() : null;
								String p2 = candidate.getOperSystem() != null ? candidate.getOperSystem()
										.getPlatform() : null;
								if (p != null && p2 != null && !p.equals(p2)) {
									append = true;
								}
							}
						}
						if (append) {
							clientList.add(c);
						}
					} else {
						List<Clients> clientList = new ArrayList<>();
						clientList.add(c);
						clientsFromResults.put(id, clientList);
					}
				}
				if (clients != null && !clientsFromResults.isEmpty()) {
					// All groups are appended, and the combined list is re-sorted with the client
					// sorter, then reversed for descending order, because the appended entries
					// would otherwise sit after the DAO's ordered page.
					clientsFromResults.values().forEach(clients::addAll);
					clients.sort(Clients.sorter());
					if (!filter.asc) {
						Collections.reverse(clients);
					}
				}
			}
		}

		if (filter != null && Boolean.TRUE.equals(filter.getIncludeAvailableBackupTypes())) {
			// Adds backup types for the listed clients in place. The list returned below is the
			// same list.
			calculateAvailableBackupsForClients(clients);
		}

		return clients;
	}

	/**
	 * True, meaning treat as the same client, when either operating system or platform is missing
	 * or when both platforms are equal. It is false only when both platforms are known and differ,
	 * for example LINUX against WINDOWS.
	 */
	private boolean isIgnoreClient(final Clients c, final Clients c2) {
		assert c != null;
		assert c2 != null;
		boolean ignore = c.getOperSystem() == null || c2.getOperSystem() == null;
		String p = c.getOperSystem() != null ? c.getOperSystem().getPlatform() : null;
		String p2 = c2.getOperSystem() != null ? c2.getOperSystem().getPlatform() : null;
		ignore |= p == null || p2 == null || Strings.CS.equals(p, p2);
		return ignore;
	}

	@Override
	public List<Clients> calculateAvailableBackupsForClients(final List<Clients> clients) throws ServiceException {
		// Returns null both for no clients and for no mapper rows. The input list is changed in
		// place otherwise.
		if (CollectionUtils.isEmpty(clients)) {
			return null;
		}

		List<ClientBackupDto> results = mapper.getBackupTypesForClient();
		if (CollectionUtils.isEmpty(results)) {
			return null;
		}

		// Group backup types by "<client>::<platform>"
		Map<String, List<BackupType>> typesGrouped = new HashMap<>();
		results
			.forEach(r -> {
				// Key for a client name and platform, for example srv1::LINUX. A missing or blank
				// platform gives srv1:: so it matches only clients that also lack a platform.
				String key = r.getClient() + "::" + (r.getOperSystem() != null && StringUtils.isNotBlank(r.getOperSystem().getPlatform()) ? r.getOperSystem().getPlatform() : StringUtils.EMPTY);
				if (!typesGrouped.containsKey(key)) {
					typesGrouped.put(key, new ArrayList<>());
				}
				typesGrouped.get(key).add(r.getBackupType());
			});

		clients.forEach(c -> {
			// Client keys are built the same way, so a client receives only the types recorded for
			// its own name and platform. Clients without a match keep their previous value.
			String key = c.getName() + "::" + (c.getOperSystem() != null && StringUtils.isNotBlank(c.getOperSystem().getPlatform()) ? c.getOperSystem().getPlatform() : StringUtils.EMPTY);
			if (typesGrouped.containsKey(key)) {
				List<BackupType> availableTypes = typesGrouped.get(key);
				if (CollectionUtils.isNotEmpty(availableTypes)) {
					c.setAvailableBackupTypes(availableTypes);
				}
			}
		});

		return clients;
	}

	@Override
	public List<Results> getBackupsForClient(final Long clientId, final ClientBackupsFilter filter) throws ServiceException {
		assert clientId != null;

		// The client id is always set. Fields from the request filter are copied only when a
		// filter is given.
		ResultsFilter resultsFilter = new ResultsFilter();
		resultsFilter.setClients(clientId);
		if (filter != null) {
			resultsFilter.setSesamDate(filter.getSesamDate());
			resultsFilter.setStartTime(filter.getStartTime());
			resultsFilter.setStopTime(filter.getStopTime());
			resultsFilter.setStates(filter.getStates());
			resultsFilter.setBackupTypes(filter.getBackupTypes());
			resultsFilter.setClientName(filter.getClientName());
			resultsFilter.setClientOs(filter.getClientOs());

			// One task name goes into the single-name field, and several become task stubs. An
			// empty array sets neither.
			if (filter.getTaskNames() != null) {
				String[] taskNames = filter.getTaskNames();
				if (taskNames.length > 0) {
					if (taskNames.length == 1) {
						resultsFilter.setTaskName(taskNames[0]);
					} else {
						resultsFilter.setTasks(Arrays.stream(taskNames).map(Tasks::new).toList().toArray(new Tasks[taskNames.length]));
					}
				}
			}

			resultsFilter.maxResults =  filter.maxResults;
			resultsFilter.offset = filter.offset;
			// Only the request order field startTime is translated, to start_time. Any other value
			// leaves the results filter's own ordering unchanged.
			if("startTime".equals(filter.orderBy)) resultsFilter.orderBy = "start_time"; 
			resultsFilter.asc = filter.asc;
		}
		// Always limits the results to full, differential, incremental and copy backups, even
		// without a request filter.
		resultsFilter.setFdiTypes(new EventFlag(ResultFdiType.FULL), new EventFlag(ResultFdiType.DIFF), new EventFlag(ResultFdiType.INCR), new EventFlag(ResultFdiType.COPY));

		return getDaos().getService(ResultsDaoServer.class).filter(resultsFilter);
	}

	@Override
	public List<Tasks> getTasksForClient(final Long id, final ClientBackupsFilter filter) throws ServiceException {
		assert id != null;

		TasksFilter tasksFilter = new TasksFilter();
		tasksFilter.setClients(new Long[] { id } );
		if (filter != null) {
			if (StringUtils.isNotBlank(filter.getClientName())) {
				tasksFilter.setClientNames(new String[] { filter.getClientName() });
			}
			tasksFilter.maxResults = filter.maxResults;
			tasksFilter.offset = filter.offset;
			if("name".equals(filter.orderBy)) tasksFilter.orderBy = "task"; 
			tasksFilter.asc = filter.asc;

			// A date, a start time or restorable-only limits the tasks to names that appear in the
			// client's results. No matching result means an empty list is returned immediately.
			if (filter.getSesamDate() != null || filter.getStartTime() != null || filter.isRestorableOnly()) {
				List<Results> results = getResultsForClient(id, filter);
				if (CollectionUtils.isEmpty(results)) {
					return new ArrayList<>();
				}
				Set<String> taskNames = new HashSet<>();
				for (Results result : results) {
					if (StringUtils.isNotBlank(result.getTask())) {
						taskNames.add(result.getTask());
					}
				}
				tasksFilter.setNames(taskNames.toArray(new String[0]));
			}

			if (filter.getBackupTypes() != null) {
				tasksFilter.setBackupTypes(filter.getBackupTypes());
			}

			ResultsTasksFilter resultFilter = null;
			// Requested states are checked on backup results of the four backup kinds, not on the
			// tasks themselves.
			if (filter.getStates() != null && filter.getStates().length > 0) {
				resultFilter = new ResultsTasksFilter();
				resultFilter.setFdiTypes(Arrays.asList(new EventFlag(ResultFdiType.FULL), new EventFlag(ResultFdiType.DIFF), new EventFlag(ResultFdiType.INCR), new EventFlag(ResultFdiType.COPY)));
				resultFilter.setStateTypes(Arrays.asList(filter.getStates()));
			}

			List<Tasks> tasksWithBackups = null;
			// With states or in restore mode, the result is the tasks filter's output reduced to
			// tasks that have matching backups. This path returns early and skips the virtual-mode
			// extension below.
			if (resultFilter != null || QueryMode.RESTORE.equals(filter.getQueryMode())) {
				if (resultFilter == null) {
					resultFilter = new ResultsTasksFilter();
				}
				resultFilter.setClientId(id);
				resultFilter.setClientName(filter.getClientName());
				resultFilter.setClientOs(filter.getClientOs());
				tasksWithBackups = getDaos().getService(ResultsDaoServer.class).getTasksFromResultsFiltered(resultFilter);
				
				assert tasksWithBackups != null;

				List<String> taskNamesWithBackups = tasksWithBackups.stream().map(Tasks::getName).toList();
				List<Tasks> tasks = new ArrayList<>();
				for (Tasks task : getDaos().getService(TasksDaoServer.class).filter(tasksFilter)) {
					if (taskNamesWithBackups.contains(task.getName())) {
						tasks.add(task);
					}
				}
				// Tasks with backups that no longer exist in the database are added as orphaned
				if (AclManager.getInstance().isBypassACL(null) && !tasksWithBackups.isEmpty()) {
					List<String> taskNames = tasks.stream().map(Tasks::getName).toList();
					List<Tasks> orphanedTasks = tasksWithBackups.stream().filter(t -> {
						boolean accept = !taskNames.contains(t.getName());
						if (ArrayUtils.isNotEmpty(filter.getBackupTypes()) && !ArrayUtils.contains(filter.getBackupTypes(), t.getBackupType())) {
							accept = false;
						}
						if (accept) {
							try {
								accept = getDaos().getService(TasksDaoServer.class).get(t.getName()) == null;
							} catch (ServiceException e) {
								accept = false;
							}
						}
						return accept;
					})
							.peek(t -> t.setOrphaned(Boolean.TRUE))
							.toList();
					tasks.addAll(orphanedTasks);
				}
				// Orphans are appended after the filtered tasks, so the list is re-sorted and then
				// reversed for descending order.
				tasks.sort(Tasks.sorter());
				if (!filter.asc) {
					Collections.reverse(tasks);
				}
				return tasks;
			}
		}

		List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).filter(tasksFilter);

		// In virtual mode, tasks whose source equals the client's VM name and whose client name
		// equals the client's VM host are added, without duplicates.
		if (filter != null && QueryMode.VIRTUAL.equals(filter.getQueryMode())) {
			if (CollectionUtils.isEmpty(tasks)) {
				tasks =  new ArrayList<>();
			}
			Clients client  = getDaos().getService(ClientsDaoServer.class).get(id);
			if (client != null) {
				for (Tasks candidate : getDaos().getService(TasksDaoServer.class).getAll()) {
					if ( CollectionUtils.containsAny(tasks, candidate)
							|| !Strings.CS.equals(client.getVmName(), candidate.getSource())
							|| !Strings.CS.equals(client.getVmHost(), candidate.getClient().getName())) {
						continue;
					}
					tasks.add(candidate);
				}
			}
		}
		return tasks;
	}

	@Override
	public StatisticsResultDto backupCountByDay(final Long id, final ClientBackupsFilter filter) throws ServiceException {
		assert id != null;

		StatisticsFilter statisticFilter = new StatisticsFilter();
		statisticFilter.setType(StatisticsType.COUNT);
		statisticFilter.setSubtype(StatisticsSubtype.BACKUP);
		// get throws for an unknown id, so the null check below only guards the name. A client
		// with a blank name leaves the statistics filter without a client restriction.
		Clients client = get(id);
		if (client != null && StringUtils.isNotBlank(client.getName())) {
			statisticFilter.setClients(Collections.singletonList(client.getName()));
		}
		if (filter != null) {
			statisticFilter.setSesamDate(filter.getSesamDate());
			statisticFilter.setStartTime(filter.getStartTime());
			statisticFilter.setStopTime(filter.getStopTime());
			// Request arrays are converted to lists for the statistics filter. Missing ones leave
			// the statistics defaults.
			if (filter.getStates() != null) {
				statisticFilter.setStates(Arrays.asList(filter.getStates()));
			}
			if (filter.getBackupTypes() != null) {
				statisticFilter.setBackupTypes(Arrays.asList(filter.getBackupTypes()));
			}
			if (filter.getTaskNames() != null) {
				statisticFilter.setTasks(Arrays.asList(filter.getTaskNames()));
			}
		}
		return getDaos().getService(StatisticsServiceServer.class).find(statisticFilter);
	}

	@Override
	public List<RestoreTasks> getRestoreTasksForClient(final Long id, final ClientBackupsFilter filter) throws ServiceException {
		assert id != null;

		Set<String> resultNames = new HashSet<>();
		// With a request filter, restore tasks are limited to savesets from the client's matching
		// results. If no result matches, an empty list is returned. Without a filter, no saveset
		// restriction applies.
		if (filter != null) {
			ResultsFilter resultsFilter = new ResultsFilter();
			resultsFilter.setClients(id);
			resultsFilter.setSesamDate(filter.getSesamDate());
			resultsFilter.setStartTime(filter.getStartTime());
			resultsFilter.setStopTime(filter.getStopTime());
			resultsFilter.setStates(filter.getStates());
			resultsFilter.setBackupTypes(filter.getBackupTypes());
			List<Results> resultsList = getDaos().getService(ResultsDaoServer.class).filter(resultsFilter);
			if (CollectionUtils.isEmpty(resultsList)) {
				return new ArrayList<>();
			}
			for (Results results : resultsList) {
				resultNames.add(results.getName());
			}
		}

		RestoreTasksFilter restoreTasksFilter = new RestoreTasksFilter();
		restoreTasksFilter.setClientId(id);
		if (!resultNames.isEmpty()) {
			restoreTasksFilter.setSavesets(resultNames.toArray(new String[0]));
		}
		if (filter != null) {
			if (filter.getTaskNames() != null) {
				restoreTasksFilter.setNames(filter.getTaskNames());
			}
			if (filter.getTemplate() != null) {
				// Tri-state flags: null leaves the criterion unset, while true and false become
				// the strings 1 and 0.
				restoreTasksFilter.setTemplate(filter.getTemplate() ? "1" : "0");
			}
			if (filter.getImmutableFlags() != null) {
				restoreTasksFilter.setImmutableFlags(filter.getImmutableFlags() ? "1" : "0");
			}
		}
		// The raw restore tasks are handed to the restores service's shared preparation step
		// together with the results, tasks and restore-task DAOs it needs.
		return RestoresServiceImpl.prepareRestoreTasksForOutput(getDaos().getService(ResultsDaoServer.class), getDaos()
				.getService(TasksDaoServer.class), getDaos().getService(RestoreTasksDaoServer.class), getDaos()
				.getService(RestoreTasksDaoServer.class).filter(restoreTasksFilter));
	}

	@Override
	public List<RestoreResults> getRestoresForClient(final Long id, final ClientBackupsFilter filter) throws ServiceException {
		assert id != null;

		RestoreResultsFilter restoreResultsFilter = new RestoreResultsFilter();
		restoreResultsFilter.setClientId(id);
		if (filter != null) {
			restoreResultsFilter.setSesamDate(filter.getSesamDate());
			restoreResultsFilter.setStartTime(filter.getStartTime());
			restoreResultsFilter.setStopTime(filter.getStopTime());
			restoreResultsFilter.setStates(filter.getStates());
			if (filter.getTaskNames() != null) {
				// Task names are turned into task stubs, and duplicates are dropped by equality of
				// those stubs.
				List<Tasks> tasks = new ArrayList<>();
				for (String taskName : filter.getTaskNames()) {
					Tasks t = new Tasks(taskName);
					if (!tasks.contains(t)) {
						tasks.add(t);
					}
				}
				if (!tasks.isEmpty()) {
					restoreResultsFilter.setTasks(tasks.toArray(new Tasks[0]));
				}
			}
			if (filter.getBackupTypes() != null) {
				// Backup types are resolved into saveset names through a results query that
				// carries only the types, not the client. The client restriction comes from the
				// client id already set on the restore filter.
				ResultsFilter resultsFilter = new ResultsFilter();
				resultsFilter.setBackupTypes(filter.getBackupTypes());
				List<Results> results = getDaos().getService(ResultsDaoServer.class).filter(resultsFilter);
				if (CollectionUtils.isEmpty(results)) {
					return new ArrayList<>();
				}
				Set<String> resultNames = new HashSet<>();
				for (Results result : results) {
					resultNames.add(result.getName());
				}
				restoreResultsFilter.setSavesets(resultNames.toArray(new String[0]));
			}
		}

		return getDaos().getService(RestoreResultsDaoServer.class).filter(restoreResultsFilter);
	}

	@Override
	public Clients create(final Clients entity) throws ServiceException {
		assert entity != null;

		// The DAO creates the record. The remote check below runs only on a successful create.
		Clients c = getDaos().getService(ClientsDaoServer.class).create(entity);

		if (c != null && entity != null && entity.getClientUpdateDto() != null) {
			ClientUpdateDto dto = entity.getClientUpdateDto();
			// A remote check runs only when the update DTO names a client and sets at least one
			// action flag.
			if (StringUtils.isNotBlank(dto.getClientName())
					&& (dto.getAddClient() != null || dto.getRemoteAccessCheck() != null
							|| dto.getSbcConnectionCheck() != null || dto.getUpdateCheck() != null || dto
							.getSetClient() != null)) {
				ExeInfo exeInfo = checkClientState(dto);
				if (Boolean.TRUE.equals(dto.getSync()) && exeInfo != null) {
					// Only in synchronous mode is a non-zero exit code turned into a message on
					// the DTO, and a null exit code counts as 0.
					int exitCode = exeInfo.getExitCode() != null ? exeInfo.getExitCode() : 0;
					if (exitCode != 0) {
						dto.setMessage(exeInfo.getErrorMessage());
					}
				}
				// The cache is flushed so the reload below sees state written by the remote
				// command. The DTO is then attached to the reloaded client for the response.
				if (getDaos().getService(ClientsDaoServer.class) instanceof IFlushableCacheDao) {
					((IFlushableCacheDao) getDaos().getService(ClientsDaoServer.class)).flushCache();
				}
				c = get(c.getId());
				c.setClientUpdateDto(dto);
			}
		}

		return c;
	}

	@Override
	public Long delete(final Long pk) throws ServiceException {
		// Deletes by key through the DAO and returns the DAO's value unchanged.
		return getDaos().getService(ClientsDaoServer.class).remove(pk);
	}

	@Override
	public Clients update(final Clients entity) throws ServiceException {
		assert entity != null;

		// get throws for an unknown id, so the name fallback is used only when the entity has no
		// id.
		Clients client = entity.getId() != null ? get(entity.getId()) : null;
		if (client == null && StringUtils.isNotBlank(entity.getName())) {
			client = getDaos().getService(ClientsDaoServer.class).getByName(entity.getName());
		}

		if (client == null) {
			throw new ObjectNotFoundException("client",
					entity.getId() != null ? entity.getId() : entity.getName());
		}

		// Properties of the incoming entity are copied onto the loaded client before it is stored,
		// so the DAO update always works on the persisted object.
		ModelUtils.updateProperties(client, entity);

		Clients c = getDaos().getService(ClientsDaoServer.class).update(client);

		// Same follow-up as create: an optional remote check, a message on failure in synchronous
		// mode, a cache flush, and a reload with the DTO attached.
		if (c != null && entity != null && entity.getClientUpdateDto() != null) {
			ClientUpdateDto dto = entity.getClientUpdateDto();
			if (StringUtils.isNotBlank(dto.getClientName())
					&& (dto.getAddClient() != null || dto.getRemoteAccessCheck() != null
							|| dto.getSbcConnectionCheck() != null || dto.getUpdateCheck() != null || dto
							.getSetClient() != null)) {
				ExeInfo exeInfo = checkClientState(dto);
				if (Boolean.TRUE.equals(dto.getSync()) && exeInfo != null) {
					int exitCode = exeInfo.getExitCode() != null ? exeInfo.getExitCode() : 0;
					if (exitCode != 0) {
						dto.setMessage(exeInfo.getErrorMessage());
					}
				}
				if (getDaos().getService(ClientsDaoServer.class) instanceof IFlushableCacheDao) {
					((IFlushableCacheDao) getDaos().getService(ClientsDaoServer.class)).flushCache();
				}
				c = get(c.getId());
				c.setClientUpdateDto(dto);
			}
		}

		return c;
	}

	@Override
	public List<LisInfo> browseFs(final Long id, final FsFilter filter) throws ServiceException {
		assert id != null;
		assert filter != null;

		Clients client = get(id);
		if (client != null && !StringUtils.isBlank(client.getName())) {
			String p = filter.getPath();
			// Browse paths always start with the client name. For client srv1, path /etc becomes
			// /srv1/etc, and an empty path becomes /srv1. A path that already begins with /srv1 is
			// passed unchanged.
			if (!Strings.CS.startsWith(p, "/" + client.getName())) {
					p = "/" + client.getName()
							+ (StringUtils.isNotBlank(p) ? "/" + StringUtils.trim(Strings.CS.removeStart(p,"/")) : "");
			}
			BrowserService browserService = getDaos().getService(BrowserServiceServer.class);
			assert browserService != null;
			BrowserFilter browserFilter = BrowserFilter.builder()
					.withPath(p)
					.withDiskFreeMode(filter.getDiskFreeMode())
					.withRestoreMode(filter.getRestoreMode())
					.withCredentialsId(filter.getCredentialsId()).build();
			assert browserFilter != null;
			
			return browserService.browse(browserFilter);
		}
		return Collections.emptyList();
	}

	@Override
	public Boolean mkdirFs(final Long id, final BrowseSavesetFilter filter) throws ServiceException {
		assert id != null;
		assert filter != null;

		Clients client = get(id);
		// Returns false only when the client has a blank name. Otherwise it either confirms the
		// new directory or throws.
		if (client != null && !StringUtils.isBlank(client.getName())) {
			ExeInfo exeInfo = getDaos().getRemoteAccess().executeRemoteBrowseDir(true, client.getName(),
					filter.getPath(), true);
			assert exeInfo != null;
			// Success is recognised only by the text newly created in the command output.
			if (exeInfo.getOutputWithError() != null && exeInfo.getOutputWithError().contains("newly created")) {
				return Boolean.TRUE;
			} else {
					String output = exeInfo.getOutputWithError();
					// The error text is cut from after the marker up to the next newline. For
					// example, CREATE_DIR_CLIENT: access denied followed by a newline gives access
					// denied. Output without either marker is passed through whole.
					if (output.contains("CREATE_DIR_CLIENT")) {
						output = output.substring(output.indexOf("CREATE_DIR_CLIENT") + "CREATE_DIR_CLIENT: ".length());
						output = output.substring(0, output.indexOf("\n"));
					} else if (output.contains("STATUS=WARNING MSG=")) {
						output = output.substring(output.indexOf("STATUS=WARNING MSG=") + "STATUS=WARNING MSG=".length());
						output = output.substring(0, output.indexOf("\n"));
					}
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST,
							"IO",
							output);
			}
		}
		return Boolean.FALSE;
	}

	@Override
	public List<String> getIniVars(final Long id, final GetIniVarsDto dto) throws ServiceException {
		assert id != null;

		Clients client = get(id);
		if (client != null && !StringUtils.isBlank(client.getName()) && dto != null
				&& !CollectionUtils.isEmpty(dto.getIniVars())) {
			ArrayList<String> vars = new ArrayList<>();
			// One remote call is made per variable. Blank names are skipped, and each output,
			// errors included, is added in request order.
			for (String var : dto.getIniVars()) {
				if (StringUtils.isBlank(var)) {
					continue;
				}
				ExeInfo exeInfo = getDaos()
						.getRemoteAccess()
						.executeRemoteSMClient(true, client.getName(), "-f", "u", "-m", "i", "-t", var);
				assert exeInfo != null;
				vars.add(exeInfo.getOutputWithError());
			}
			// Returns null instead of an empty list when every variable name was blank.
			return CollectionUtils.isEmpty(vars) ? null : vars;
		}

		return null;
	}



	private boolean isSavesetRestorable(final String saveset) throws ServiceException {
		return true;
	}

	private List<Results> getResultsForClient(final Long id, final ClientBackupsFilter filter) throws ServiceException {
		assert id != null;

		// Only the client and the time fields are copied. States and backup types from the request
		// do not narrow these results.
		ResultsFilter resultsFilter = new ResultsFilter();
		resultsFilter.setClients(id);
		
		if (filter != null) {
			resultsFilter.setSesamDate(filter.getSesamDate());
			resultsFilter.setStartTime(filter.getStartTime());
			resultsFilter.setStopTime(filter.getStopTime());
		}

		List<Results> results = getDaos().getService(ResultsDaoServer.class).filter(resultsFilter);

		if (filter != null && filter.isRestorableOnly()) {
			List<Results> restorableResults = new ArrayList<>();
			for (Results result : getDaos().getService(ResultsDaoServer.class).filter(resultsFilter)) {
				if (isSavesetRestorable(result.getName())) {
					restorableResults.add(result);
				}
			}
			return restorableResults;
		}
		return results;
	}

	@Override
	public ExeInfo checkClientState(final ClientUpdateDto dto) throws ServiceException {
		assert dto != null;

		// Install, service pack, UI server and update actions are always switched off, so this
		// call only runs checks and never installs anything.
		dto.setInstall(Boolean.FALSE);
		dto.setServicepacks(Boolean.FALSE);
		dto.setUiserver(Boolean.FALSE);
		dto.setUpdate(Boolean.FALSE);

		// Adding a client turns off the other three checks, so only the add action is run.
		if (Boolean.TRUE.equals(dto.getAddClient())) {
			dto.setRemoteAccessCheck(Boolean.FALSE);
			dto.setSbcConnectionCheck(Boolean.FALSE);
			dto.setUpdateCheck(Boolean.FALSE);
		}

		// Version data is cleared before the remote check so that the check writes fresh values.
		if (Boolean.TRUE.equals(dto.getUpdateCheck()) && Boolean.TRUE.equals(dto.getResetVersionInformation())) {
			checkResetVersionInformation(dto);
		}

		// The command runs first and the cache is flushed afterwards, so later reads of the client
		// see what the command changed.
		ExeInfo result = getDaos().getRemoteAccess().executeSMUpdateClient(null, dto);
		if (getDaos().getService(ClientsDaoServer.class) instanceof IFlushableCacheDao) {
			((IFlushableCacheDao) getDaos().getService(ClientsDaoServer.class)).flushCache();
		}
		return result;
	}

	@Override
	public ExeInfo updateClient(final ClientUpdateDto dto) throws ServiceException {
		assert dto != null;

		// Install needs a client name. The value ALL_CLIENTS skips the existence check, and any
		// other name must belong to an existing client.
		if (Boolean.TRUE.equals(dto.getInstall())) {
			if (StringUtils.isBlank(dto.getClientName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "clientName");
			} else if (!Strings.CS.equals(dto.getClientName(), "ALL_CLIENTS")) {
				Clients client = getDaos().getService(ClientsDaoServer.class).getByName(dto.getClientName());
				if (client == null) {
					throw new ObjectNotFoundException("client", dto.getClientName());
				}
			}
		}

		// Unlike checkClientState, the install and update flags in the DTO are passed to the
		// remote command unchanged.
		if (Boolean.TRUE.equals(dto.getUpdateCheck()) && Boolean.TRUE.equals(dto.getResetVersionInformation())) {
			checkResetVersionInformation(dto);
		}

		return getDaos().getRemoteAccess().executeSMUpdateClient(null, dto);
	}

	private void checkResetVersionInformation(final ClientUpdateDto dto) throws ServiceException {
		assert dto != null;

		if (!Boolean.TRUE.equals(dto.getUpdateCheck())) {
			return;
		}

		// With no specific client (blank or ALL_CLIENTS) and no location, nothing is reset.
		if (StringUtils.isBlank(dto.getClientName()) || Strings.CS.equals(dto.getClientName(), "ALL_CLIENTS")) {
			if (dto.getLocationId() == null) {
				return;
			}
		}

		// Targets are the named client and every client in the location subtree. A client found
		// both ways is reset twice.
		ArrayList<Clients> clients = new ArrayList<>();
		if (StringUtils.isNotBlank(dto.getClientName())) {
			Clients client = getDaos().getService(ClientsDaoServer.class).getByName(dto.getClientName());
			if (client != null) {
				clients.add(client);
			}
		}

		if (dto.getLocationId() != null) {
			List<Clients> candidates = getByLocation(dto.getLocationId(), true);
			if (CollectionUtils.isNotEmpty(candidates)) {
				clients.addAll(candidates);
			}
		}

		if (CollectionUtils.isNotEmpty(clients)) {
			for (Clients client : clients) {
				resetVersionInformation(client);
			}
		}
	}

	private void resetVersionInformation(final Clients client) throws ServiceException {
		assert client != null;

		// Clients with an update queued or in progress are left unchanged, so their running update
		// state is not wiped.
		UpdateState state = client.getComputedUpdateState();
		if (UpdateState.IN_PROGRESS.equals(state) || UpdateState.QUEUED.equals(state)) {
			return;
		}

		client.setSesamVersion(null);

		client.setVersionNumber(null);
		client.setAvailableNumber(null);
		client.setAvailableVersion(null);
		client.setInstallationDate(null);

		client.setServicepackAvailableNumber(null);
		client.setServicepackDate(null);
		client.setServicepackGenPack(null);
		client.setServicepackVersionNumber(null);

		client.setJarAvailableNumber(null);
		client.setJarAvailableVersion(null);
		client.setJarUpdateDate(null);
		client.setJarVersionNumber(null);
		client.setJarVersion(null);

		client.setUpdateDate(null);
		client.setUpdateState(null);
		client.setUpdateMessage(null);

		// The cleared fields are stored through this class's update, which reloads the client by
		// id and copies these values onto it.
		update(client);
	}

	@Override
	public List<Clients> getByLocation(final Long locationId, final boolean recursive) throws ServiceException {
		// A null location returns null, not an empty list.
		if (locationId == null) {
			return null;
		}

		List<Long> locations = new ArrayList<>();
		locations.add(locationId);
		if (recursive) {
			// Each location is tested by following its parent ids upward until it reaches the
			// given id or runs out of parents. For example, with 2 under 1 and 3 under 2, asking
			// for 1 yields ids 1, 2 and 3.
			for (Locations l : getDaos().getService(LocationsDaoServer.class).getAll()) {
				if (locationId.equals(l.getId())) {
					continue;
				}

				// Walk up the parent chain to find out whether the location is below the given one
				boolean isChild = false;
				Long parentId = l.getParentId();
				do {
					isChild = locationId.equals(parentId);
					if (!isChild) {
						Locations p = getDaos().getService(LocationsDaoServer.class).get(parentId);
						parentId = p != null ? p.getParentId() : null;
					}
				} while (!isChild && parentId != null);

				if (isChild) {
					locations.add(l.getId());
				}
			}
		}

		List<Clients> result = new ArrayList<>();

		List<Clients> all = getAll();
		// Clients are kept when their location id is in the collected set. Clients without a
		// location are never included.
		for (Clients client : all) {
			if (client.getLocation() != null && client.getLocation().getId() != null
					&& locations.contains(client.getLocation().getId())) {
				result.add(client);
			}
		}
		return result;
	}

	@Override
	public List<Clients> getVirtualizationHosts() throws ServiceException {
		List<Clients> result = new ArrayList<>();
		for (Clients client : getDaos().getService(ClientsDaoServer.class).getAll()) {
			// Clients whose exec value is 0 are skipped before the host check.
			if (Long.valueOf(0L).equals(client.getExec())) {
				continue;
			}

			// The contains check keeps each host only once in the result.
			if (BrowseableEntityUtils.isVirtualizationHost(client) && !result.contains(client)) {
				result.add(client);
			}
		}
		return result;
	}

	@Override
	public List<Interfaces> getInterfacesForClient(final Long id, final ClientBackupsFilter filter) throws ServiceException {
		assert id != null;

		InterfacesFilter iFilter = new InterfacesFilter();
		iFilter.setClientId(id);
		if (filter != null) {
			// A request filter only narrows by interface names. The client id is always applied.
			iFilter.setNames(filter.getInterfaceNames());
		}

		return getDaos().getService(InterfacesDaoServer.class).filter(iFilter);
	}

	@Override
	public List<HwDrives> getDrives(final String clientId) throws ServiceException {
		assert StringUtils.isNotBlank(clientId);

		// The parameter holds a client name, which is looked up by name. An unknown name throws,
		// and a known client returns the DAO's drive list as is.
		Clients client = getDaos().getService(ClientsDaoServer.class).getByName(clientId);
		List<HwDrives> drives = null;
		if (client != null && client.getId() != null) {
			drives = getDaos().getService(HwDrivesDaoServer.class).getByClient(client.getId());
			return drives;
		} else {
			throw new ObjectNotFoundException("client ID", clientId);
		}
	}

	@Override
	public Boolean cancel(final CancelClientFilter filter) throws ServiceException {
		// Both the filter and its client field are required. The client field is looked up as a
		// name.
		if (filter == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "'filter'");
		}
		if (StringUtils.isBlank(filter.getClientId())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "'clientId'");
		}

		Clients client = getDaos().getService(ClientsDaoServer.class).getByName(filter.getClientId());
		if (client == null) {
			throw new ObjectNotFoundException("client", filter.getClientId());
		}
		// Cancel proceeds only when the access state is set and differs from 1. A null state or a
		// state of 1 is rejected with the message below.
		if (client.getAccessState() != null && client.getAccessState() != 1) {
			// Unless the DAO runs with ACL bypass, the session must have execute permission on the
			// client for the DAO's origin.
			if (!getDaos().getService(ClientsDaoServer.class).isBypassAcl()) {
				String origin = getDaos().getService(ClientsDaoServer.class).getOrigin();
				assert StringUtils.isNotBlank(origin);

				AclManager manager = AclManager.getInstance();
				if (!manager.canExecute(getSessionContext(), client, origin)) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
							client.getPK(), "DB:clients");
				}
			}
			ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMBreak(false, getUserAndHost(), null,
					filter.getClientId(), null, null, null, null, false, null, null, null, null, null);
			// A missing result or exit code -99 is reported as command not found. Any other exit
			// code counts as success.
			if (exeInfo == null || exeInfo.getExitCode() == -99) {
				throw new OperationNotPossibleException(
						OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
			}
		} else {
			throw new OperationNotPossibleException(
					OperationNotPossibleException.ONPMessage.PASS_THROUGH,
					"Client with name or ID '" + filter.getClientId()
							+ "' is not accessible. The client has to be accessible to cancel any running or queued"
							+ " operations on the client.");
		}
		return true;
	}

	@Override
	public List<Clients> importData(final List<Clients> entities) throws ServiceException {
		// Two passes: every client is checked before any is created, so one duplicate aborts the
		// import with nothing created.
		List<Clients> validated = new ArrayList<>(entities.size());
		List<Clients> result = new ArrayList<>(entities.size());
		Clients c = null;
		for (Clients client : entities) {
			try {
				if (client.getPK() != null) {
					c = get(client.getPK());
				} else if (StringUtils.isNotBlank(client.getName())) {
					c = getByName(client.getName());
				}
				// An existing client with that id or name is a duplicate. ObjectNotFoundException
				// from the lookup means the client is new.
				if (c != null) {
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE,
							client.getPK() != null ? "ID: " + client.getPK() : client.getName());
				}
				validated.add(client);
			} catch (ObjectNotFoundException ex) {
				validated.add(client);
			}
		}

		// Creation goes through create, so each import also runs the optional remote check that
		// create performs.
		for (Clients client : validated) {
			result.add(create(client));
		}

		return result;
	}

	@Override
	public List<Clients> importCred(final ClientImportDto dto) throws ServiceException {
		int credCount = 0;
		int clientCount = 0;

		Queue<Long> credNewIds = new LinkedList<>();
		Boolean isLogical = dto.getLogical();

		// In logical mode, suffix counters start at the current number of credentials and clients.
		// With 10 existing credentials, the first credential gets counter 11.
		if (isLogical) {
			credCount = getDaos().getService(CredentialsService.class).getAll().size();
			clientCount = getAll().size();
		}

		if (dto.getCredentials() != null) {
			for (Credentials cred : dto.getCredentials()) {
				// Ids are cleared so that each credential is created as a new record.
				cred.setId(null);
				if (isLogical ) {
					String name;
					if ((name = cred.getName()) != null ) {

						credCount++;
						// Only names that already exist get a suffix. A clash on auth.sys with
						// counter 11 gives auth.sys_11, and the counter advances even when no
						// clash occurs.
						if (getDaos().getService(CredentialsDaoServer.class).getByName(name) != null) {
								 StringBuilder sb = checkLengthAndReduce(name, credCount, 255);
								cred.setName(sb.toString());
						}
					}else {
						// A credential without a name gets auth., then its type, a dot and a
						// generated UUID.
						cred.setName("auth." + cred.getType() + "." + UuidUtils.generate());
					}
				}
				// New credential ids are queued in creation order for the client loop below.
				credNewIds.add(getDaos().getService(CredentialsService.class).create(cred).getId());
			}
		}

		for (Clients client : dto.getClients()) {
			if (isLogical ) {
				String name;
				// Logical mode needs a client name to check for clashes.
				if ((name = client.getName()) == null){
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "client.name");
				}

				clientCount++;
				if (getDaos().getService(ClientsDaoServer.class).retrieveByName(name) != null) {
					StringBuilder sb = checkLengthAndReduce(name, clientCount, 255);
					client.setName(sb.toString());
				}
			}

			// Each client that references a credential takes the next new id in queue order, so
			// clients and credentials must be supplied in matching order. An empty queue gives
			// null.
			if (client.getOsCredentialId() != null) {
				client.setOsCredentialId(credNewIds.poll());
			}
		}
		// The renamed clients go through importData, which still rejects ids or names that already
		// exist.
		return importData(new ArrayList<>(dto.getClients()));
	}

	/**
	 * Appends "_" and the counter to the name, shortening the name if the result would exceed the maximum length.
	 */
	private StringBuilder checkLengthAndReduce(String original, int counter, int maxLen) {
		// dif2 is the length of the suffix. With counter 7 the suffix is _7, so dif2 is 2.
		int dif2 = ("_" + counter).length();
		StringBuilder sb;
		// When name plus suffix would reach the limit, the name is cut to maxLen minus dif2
		// characters, so the result is exactly maxLen long. For example, a 260-character name with
		// counter 7 and limit 255 keeps 253 characters and adds _7.
		if ((original.length() + dif2) >= maxLen) {
			int dif =  original.length() - maxLen;
			int lastIndx =  original.length() - dif - dif2;
			sb = new StringBuilder(original.substring(0, lastIndx)).append("_").append(counter);
		} else {
			sb = new StringBuilder(original).append("_").append(counter);
		}
		return sb;
	}

	@Override
	public Clients getClientByVmName(final String vmHost, final String vmName) {
		if (StringUtils.isBlank(vmHost) || StringUtils.isBlank(vmName)) {
			return null;
		}

		try {
			List<Clients> all = getAll();
			for (Clients client : all) {
				// The first client whose VM name and VM host both match exactly is returned.
				if (Strings.CS.equals(vmName, client.getVmName()) && Strings.CS.equals(vmHost, client.getVmHost())) {
					return client;
				}
			}
		} catch (ServiceException e) {
			// A failed client listing is reported as no match instead of an exception.
			return null;
		}
		return null;
	}

	@Override
	public Long deleteForced(final Long id, final ForcedDeletableDto dto) throws ServiceException {
		assert id != null;

		// The numeric id is passed as text to the DAO's id-or-name removal together with the DTO's
		// data removal flag. The DTO must not be null.
		return getDaos().getService(ClientsDaoServer.class).removeByName(String.valueOf(id), dto.getForceRemoveData());
	}
}

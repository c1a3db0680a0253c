/*
 * Stores and maintains backup client rows and keeps every record that names a client consistent
 * with it: interfaces, tasks, restore tasks, task, restore and migration events, command events,
 * drives and client-location relations. Each client that is read passes through fill, which swaps
 * stub location, data-mover-group and OS objects for full entities loaded with ACL bypassed on the
 * sibling DAOs. create runs validate under a lock, then writes the data-mover-group relations.
 * update renames data-mover references and interfaces before it saves. Removal asks getReferences
 * first, then forceRemove clears dependants in a fixed order before the client row is deleted.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.gui.common.logging.messages.MethodMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.ClientLocationRelations;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.model.dto.ClientTaskDto;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.NetProt;
import de.dorrora.sesam.model.type.TaskTypesProtectionType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.core.filter.OperSystemsFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreEventsFilter;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.ClientLocationRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CredentialsDaoServer;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.HwLoadersDaoServer;
import de.dorrora.sesam.restapi.dao.IFlushableCacheDao;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.dao.LocationsDao;
import de.dorrora.sesam.restapi.dao.LocationsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.OperSystemsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskTypesDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.util.FilterUtil;
import de.dorrora.sesam.server.buffer.DefaultBufferController;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean "clientsDao" built on the generic long-keyed DAO with ClientsMapper; most
 * cross-table work goes through sibling DAOs fetched from getDaos() by interface type.
 */
@Service("clientsDao")
public class ClientsDaoImpl extends GenericLongDao<Clients, ClientsMapper> implements ClientsDaoServer {

	/**
	 * Covers id allocation, validate (with its duplicate-name count) and the insert in create, so
	 * two create calls on this DAO instance can't both pass the name check before either row
	 * exists.
	 */
	private final ReentrantLock createClientLock = new ReentrantLock();

	private final MediaDaoImpl mediaDao;

	static {
		// Runs once at class load and registers an entity cache named "clients" for the Clients
		// type, so the cache exists before any instance serves a request.
		CacheFactory.add(Clients.class, new EntityCache(ClientsDaoServer.class, "clients"));
	}

	/**
	 * Spring supplies the media DAO through this constructor.
	 */
	public ClientsDaoImpl(final MediaDaoImpl mediaDao) {
		this.mediaDao = mediaDao;
	}

	/**
	 * Gives the client's location as its only ACL parent, tagged with the LocationsDao simple
	 * name. Returns null, never an empty list, for an entity that isn't a Clients or for a client
	 * whose location or location id is missing.
	 */
	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
		if (!(entity instanceof Clients)) {
			return null;
		}
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		Clients client = (Clients) entity;
		if (client != null && client.getLocation() != null && client.getLocation().getId() != null) {
			parents.add(new IAclEnabledDao.ParentObject(client.getLocation().getId().toString(), LocationsDao.class.getSimpleName()));
		}
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	/**
	 * Locations is the only origin ACL data is inherited from, which matches the single parent
	 * type that getParentObjects returns.
	 */
	@Override
	public List<String> getParentOrigins() {
		return Collections.singletonList("Locations");
	}

	/**
	 * Loads the row through the generic DAO and resolves its references with fill; a null result
	 * stays null.
	 */
	@Override
	public Clients get(final Long id) throws ServiceException {
		return fill(super.get(id));
	}

	@Override
	public Clients update(Clients entry) throws ServiceException {
		String METHOD = "update";
		Clients old = get(entry.getId());
		if (old != null) {
			// Rename client/interface
			if (!Strings.CS.equals(old.getName(), entry.getName())) {
				// On a name change, data-mover references that hold the old name are rewritten in
				// the clients table first, then in tasks, restore tasks and the three event
				// tables, and only then in interface names.
				updateDataMover(old.getName(), entry.getName());
				getDaos().getService(TasksDaoServer.class).updateDataMover(old.getName(), entry.getName());
				getDaos().getService(RestoreTasksDaoServer.class).updateDataMover(old.getName(), entry.getName());
				getDaos().getService(TaskEventsDaoServer.class).updateDataMover(old.getName(), entry.getName());
				getDaos().getService(RestoreEventsDaoServer.class).updateDataMover(old.getName(), entry.getName());
				getDaos().getService(MigrationEventsDaoServer.class).updateDataMover(old.getName(), entry.getName());
				// Interfaces are looked up by the old client, because the row has not been saved
				// with the new name yet.
				List<Interfaces> ifaces = getDaos().getService(InterfacesDaoServer.class).getByClient(old);
				if (CollectionUtils.isNotEmpty(ifaces)) {
					for (Interfaces iface : ifaces) {
						String oldName = iface.getName();
						String newName = null;
						// An interface named exactly like the old client takes the new name as a
						// whole. Names that already equal the new name are left alone.
						if (Strings.CS.equals(oldName, old.getName())) {
							newName = entry.getName();
						} else if (StringUtils.isNotBlank(oldName) && !Strings.CS.equals(oldName, entry.getName())) {
							try {
								URI uri = new URI(oldName);
								String host = uri.getHost();
								// When the URI host is exactly the old name, every occurrence of
								// that host text in the URI string is replaced by the new name.
								if (Strings.CS.equals(host, old.getName())) {
									newName = Strings.CS.replace(uri.toString(), host, entry.getName());
								} else if (StringUtils.isNotBlank(host) && !Strings.CS.equals(host, entry.getName())) {
									String[] parts = StringUtils.split(host, ".", 2);
									if (ArrayUtils.isNotEmpty(parts) && Strings.CS.equals(parts[0], old.getName())) {
										String newHost = entry.getName() + ((parts.length > 1 && StringUtils.isNotBlank(parts[1])) ? "." + parts[1] : "");
										newName = Strings.CS.replace(uri.toString(), host, newHost);
									}
								}
							} catch (URISyntaxException ex) {
								// A non-proper URI definition can be found, don't interrupt
								// client update here, interface stays unchanged.
							}
						}
						// When an interface with the derived name already belongs to this client,
						// the old interface is removed instead of renamed, so the client never
						// ends up with the same name twice. An interface owned by any other
						// client, or no interface at all, leads to a rename.
						if (StringUtils.isNotBlank(newName)) {
							Interfaces ifaceNew = getDaos().getService(InterfacesDaoServer.class).get(newName);
							if (ifaceNew != null && ifaceNew.getClientId() != null && ifaceNew.getClientId().equals(old.getId())) {
								// Delete interface
								getDaos().getService(InterfacesDaoServer.class).remove(oldName);
							} else {
								// Rename interface
								getDaos().getService(InterfacesDaoServer.class).rename(oldName, newName);
							}
						}
					}
				}
			}
		}
		getLogger().debug(METHOD, MethodMessages.UPDATE_ENTRY, entry.getName(), entry.getId());
		// A null access mode becomes CTRL here on update, while validate gives SMSSH to clients
		// that reach it with none.
		if (entry.getAccessmode() == null) {
			entry.setAccessmode(AccessMode.CTRL);
		}
		// An exec of 0 replaces msg with the localized ClientDialog.Disabled text. Any other exec,
		// null included, keeps the incoming msg.
		entry.setMsg(Long.valueOf(0L).equals(entry.getExec()) ? I18n.get("ClientDialog.Disabled") : entry.getMsg());
		// -> Update client
		Clients c = super.update(entry);
		// -> Update dataMoverGroups
		if (CollectionUtils.isNotEmpty(entry.getDataMoverGroups())) {
			getLogger().debug(METHOD, MethodMessages.INSERT_ENTRY, "Client/Location relations", c.getName());
			// Relations are rebuilt only when the incoming group list is non-empty; a null or
			// empty list leaves the stored relations untouched. Old rows for the client are
			// dropped, one row per location is created, and then the locations DAO cache is
			// flushed.
			getDaos().getService(ClientLocationRelationsDaoServer.class).removeByClient(c.getId());
			// clientOrder records list position: groups [A, B, C] are stored with orders 0, 1 and
			// 2. List.copyOf walks a snapshot and throws NullPointerException on a null element.
			long order = 0L;
			for (Locations l : List.copyOf(entry.getDataMoverGroups())) {
				ClientLocationRelations r = new ClientLocationRelations();
				r.setClientId(c.getId());
				r.setLocationId(l.getId());
				r.setClientOrder(order++);
				getDaos().getService(ClientLocationRelationsDaoServer.class).create(r);
			}
			((IFlushableCacheDao) getDaos().getService(LocationsDaoServer.class)).flushCache();
		}

		// Calls synchronize on the buffer controller after the write, then returns the saved row
		// resolved by fill rather than the raw mapper result.
		DefaultBufferController.getInstance().synchronize();
		return fill(c);
	}

	/**
	 * Passes the name to the mapper; forceRemove calls this with the removed client's name. The
	 * assert only runs when assertions are enabled.
	 */
	private void resetDataMover(final String name) throws ServiceException {
		assert name != null;
		getMapper().resetDataMover(name);
	}

	/**
	 * Passes both names to the mapper; update and rename call it. The blank checks are asserts and
	 * do nothing when assertions are off.
	 */
	private void updateDataMover(final String oldName, final String newName) throws ServiceException {
		assert StringUtils.isNotBlank(oldName);
		assert StringUtils.isNotBlank(newName);
		getMapper().updateDataMover(oldName, newName);
	}

	/**
	 * A null entry returns null before any logging or lookup. Only creation of the client row
	 * itself is serialized by the lock; relations and buffer synchronization run after it is
	 * released.
	 */
	@Override
	public Clients create(final Clients entry) throws ServiceException {
		String METHOD = "create";
		if (entry == null) {
			return null;
		}
		getLogger().start(METHOD); // method logging
		// An existing interface with the new client's name blocks creation. The error names the
		// owning client, or falls back to the owner's id when that client can't be loaded or has a
		// blank name.
		Interfaces iface = getDaos().getService(InterfacesDaoServer.class).get(entry.getName());
		if (iface != null) {
			assert iface.getClientId() != null;
			Clients c = get(iface.getClientId());
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "The interface with the name '" + entry.getName() + "' is already assigned to client '" + (c != null && StringUtils.isNotBlank(c.getName()) ? c.getName() : iface.getClientId()) + "'.");
		}
		entry.setMsg(Long.valueOf(0L).equals(entry.getExec()) ? I18n.get("ClientDialog.Disabled") : entry.getMsg());

		Clients c;
		try {
			// lock() is taken inside try, so the finally block always releases it, also when
			// validate or the insert throws.
			createClientLock.lock();
			// A caller-supplied id is kept; only a null id draws getNextId. Because the id is set
			// before validate, the PROXY self-reference check there also works for new clients.
			if (entry.getId() == null) {
				entry.setId(getNextId());
			}
			validate(entry);
			getLogger().debug(METHOD, MethodMessages.INSERT_ENTRY, "Clients", entry.getName());
			c = super.create(entry);
		} finally {
			createClientLock.unlock();
		}

		assert c != null;
		// -> Update dataMoverGroups
		if (CollectionUtils.isNotEmpty(entry.getDataMoverGroups())) {
			getLogger().debug(METHOD, MethodMessages.INSERT_ENTRY, "Client/Location relations", c.getName());
			// Same relation writing as in update, but without removeByClient, because a new client
			// has no relation rows yet.
			long order = 0L;
			for (Locations l : List.copyOf(entry.getDataMoverGroups())) {
				ClientLocationRelations r = new ClientLocationRelations();
				r.setClientId(c.getId());
				r.setLocationId(l.getId());
				r.setClientOrder(order++);
				getDaos().getService(ClientLocationRelationsDaoServer.class).create(r);
			}
			((IFlushableCacheDao) getDaos().getService(LocationsDaoServer.class)).flushCache();
		}
		// Logs success only after the relations and the synchronize call have completed without
		// exception.
		DefaultBufferController.getInstance().synchronize();
		getLogger().success(METHOD);
		return fill(c);
	}

	/**
	 * Drops null rows and clients whose OS name is exactly "STORAGE"; clients with no OS are kept.
	 * The test runs on the unresolved OS before fill, and each kept client is filled.
	 */
	@Override
	public List<Clients> getAll() throws ServiceException {
		List<Clients> result = new ArrayList<>();
		for (Clients cur : super.getAll()) {
			if (cur != null && (cur.getOperSystem() == null || !Strings.CS.equals(cur.getOperSystem().getName(), "STORAGE"))) {
				result.add(fill(cur));
			}
		}
		return result;
	}

	/**
	 * Tries the name first through retrieveByName, then the id. A name that isn't found raises
	 * ObjectNotFound at once only when there is no id to fall back on. Example: prefix "task",
	 * name "x", id null gives a "task.client" not-found for "x". With neither name nor id the
	 * result is null.
	 */
	@Override
	public Clients find(final Clients entity, final String prefix) throws ServiceException {
		if (entity == null) {
			return null;
		}

		Clients client = null;

		boolean useName = false;
		if (StringUtils.isNotBlank(entity.getName())) {
			useName = true;
			client = retrieveByName(entity.getName());
			if (client == null && entity.getId() == null) {
				throw new ObjectNotFoundException((StringUtils.isNotBlank(prefix) ? prefix + "." : "") + "client", entity.getName());
			}
		}

		if (client == null && entity.getId() != null) {
			// The id lookup ignores ACL; the caller's bypass flag is saved and restored in
			// finally, so an exception can't leave it switched on.
			boolean bypassAcl = getBypassAcl();
			try {
				setBypassAcl(true);
				client = get(entity.getId());
			} finally {
				setBypassAcl(bypassAcl);
			}
			if (client == null) {
				// If a name was given but matched nothing, the error reports that name rather than
				// the id it fell back to.
				throw new ObjectNotFoundException((StringUtils.isNotBlank(prefix) ? prefix + "." : "") + "client", useName ? entity.getName() : entity.getId());
			}
		}

		return client;
	}

	/**
	 * A blank name returns null. Otherwise it runs a LIKE match on the name after
	 * FilterUtil.fixWildCard, sorted by name and capped at 10 rows, and fills each row. The
	 * STORAGE exclusion of getAll and filter does not apply here.
	 */
	@Override
	public List<Clients> findByName(final String name) throws ServiceException {
		if (StringUtils.isBlank(name)) {
			return null;
		}
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andLike("name", FilterUtil.fixWildCard(name));
		provider.setOrderByClause("name");
		provider.setLimitBy(10);
		return fill(selectDynamic(provider));
	}

	/**
	 * The argument may be a name or a numeric id. The loop returns the first client from getAll
	 * whose name matches exactly or whose id equals the parsed number. "42" matches a client named
	 * "42" or the client with id 42, whichever comes first. A blank name gives null.
	 */
	@Override
	public Clients getByName(final String name) throws ServiceException {
		Clients client = null;
		if (StringUtils.isNotBlank(name)) {
			Long id = null;
			try {
				id = Long.parseLong(name);
			} catch (NumberFormatException ex) {
				// ignore, name may be text.
			}
			for (Clients c : getAll()) {
				if (Strings.CS.equals(name, c.getName())) {
					client = c;
					break;
				} else if (id != null && id.equals(c.getId())) {
					client = c;
					break;
				}
			}
			if (client == null) {
				// When the scan finds nothing, the first result of a name filter is used. That
				// path goes through filter, not getAll, so its STORAGE rule applies.
				ClientsFilter filter = new ClientsFilter();
				filter.setName(name);
				List<Clients> candidates = filter(filter);
				if (CollectionUtils.isNotEmpty(candidates)) {
					client = candidates.get(0);
					return client;
				}
			}
			return client;
		}
		return client;
	}

	/**
	 * Same lookup as getByName with ACL checks off; the previous bypass flag is restored in
	 * finally.
	 */
	@Override
	public Clients retrieveByName(final String name) throws ServiceException {
		Clients client = null;
		boolean bypassAcl = getBypassAcl();
		try {
			setBypassAcl(true);
			client = getByName(name);
		} finally {
			setBypassAcl(bypassAcl);
		}
		return client;
	}

	@Override
	public Integer count(final AbstractFilter filter) throws ServiceException {
		return super.count(filter);
	}

	/**
	 * A null filter passes to super.filter unchanged. Clients whose OS platform is "STORAGE" are
	 * dropped unless includeStorageClients is TRUE. This tests the platform, while getAll tests
	 * the OS name. Kept rows are filled.
	 */
	@Override
	public List<Clients> filter(final ClientsFilter filter) throws ServiceException {
		List<Clients> result = new ArrayList<>();
		boolean includeStorageClients = filter != null && Boolean.TRUE.equals(filter.getIncludeStorageClients());
		for (Clients cur : super.filter(filter)) {
			if (cur != null && (includeStorageClients || cur.getOperSystem() == null || !Strings.CS.equals(cur.getOperSystem().getPlatform(), "STORAGE"))) {
				result.add(fill(cur));
			}
		}
		return result;
	}

	/**
	 * Columns that the generic DAO searches when a regex search is requested.
	 */
	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		// TODO: add Location (Name) for search
		return List.of("name", "os", "comment", "sesam_version", "module_versions", "update_message");
	}

	@Override
	protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
		super.postProcessFilterQuery(filter, provider);
		if (filter instanceof ClientsFilter) {
			ClientsFilter f = (ClientsFilter) filter;
			if (f.getAccessStates() != null && f.getAccessStates().length > 0) {
				// Don't hide "NULL" access state in UI!
				StringBuilder sb = new StringBuilder("(");
				sb.append(doPrefixColumn("access_state"));
				sb.append(" IS NULL OR ");
				sb.append(doPrefixColumn("access_state"));
				// Example: access states [1, 2] add "(<prefix>access_state IS NULL OR
				// <prefix>access_state IN ( 1,2 ))". An empty or null array adds nothing.
				sb.append(" IN ( ").append(Joiner.on(',').join(f.getAccessStates())).append(" ))");
				provider.getWhereClause().andCondition(sb.toString());
			}
			// Allow to hide clients without assigned backup tasks.
			if (Boolean.TRUE.equals(f.getWithoutTasks())) {
				// Keeps only clients whose id appears in no row of tasks.
				provider.getWhereClause().andCondition(doPrefixColumn("client_id") + " NOT IN (SELECT DISTINCT client_id FROM tasks)");
			}
		}
	}

	/**
	 * Resolves each element in place and returns the same list instance.
	 */
	private List<Clients> fill(final List<Clients> clients) throws ServiceException {
		for (Clients c : clients) {
			fill(c);
		}
		return clients;
	}

	/**
	 * Mutates and returns the same entity. Any reference that can't be resolved keeps its stub,
	 * apart from data-mover groups, which become null when none of the related locations load.
	 */
	private Clients fill(final Clients entity) throws ServiceException {
		if (entity == null) {
			return null;
		}
		// Location
		if (entity.getLocation() != null && entity.getLocation().getId() != null) {
			// The bypass flag belongs to the shared locations DAO, so its earlier value is read
			// first and restored in finally.
			boolean bypass = getDaos().getService(LocationsDaoServer.class).getBypassAcl();
			try {
				getDaos().getService(LocationsDaoServer.class).setBypassAcl(true);
				Locations location = getDaos().getService(LocationsDaoServer.class).get(entity.getLocation().getId());
				if (location != null) {
					entity.setLocation(location);
				}
			} finally {
				getDaos().getService(LocationsDaoServer.class).setBypassAcl(bypass);
			}
		}
		// -> dataMoverGroups
		List<ClientLocationRelations> relations = getDaos().getService(ClientLocationRelationsDaoServer.class).getByClient(entity.getId());
		if (CollectionUtils.isNotEmpty(relations)) {
			ArrayList<Locations> dataMoverGroups = new ArrayList<>();
			boolean bypass = getDaos().getService(LocationsDaoServer.class).getBypassAcl();
			try {
				getDaos().getService(LocationsDaoServer.class).setBypassAcl(true);
				for (ClientLocationRelations r : relations) {
					Locations location = getDaos().getService(LocationsDaoServer.class).get(r.getLocationId());
					if (location != null) {
						dataMoverGroups.add(location);
					}
				}
			} finally {
				getDaos().getService(LocationsDaoServer.class).setBypassAcl(bypass);
			}
			// Groups come out in the order the relation DAO returns them; related locations that
			// no longer exist are skipped, and an all-missing result becomes null.
			entity.setDataMoverGroups(CollectionUtils.isNotEmpty(dataMoverGroups) ? dataMoverGroups : null);
		}
		// OS
		if (entity.getOperSystem() != null && entity.getOperSystem().getName() != null) {
			boolean bypass = getDaos().getService(OperSystemsDaoServer.class).getBypassAcl();
			try {
				getDaos().getService(OperSystemsDaoServer.class).setBypassAcl(true);
				OperSystems os = getDaos().getService(OperSystemsDaoServer.class).get(entity.getOperSystem().getName());
				if (os != null) {
					entity.setOperSystem(os);
				}
			} finally {
				getDaos().getService(OperSystemsDaoServer.class).setBypassAcl(bypass);
			}
		}
		return entity;
	}

	/**
	 * A null id raises IllegalParameterException and an unknown id raises ObjectNotFound. The
	 * write permission check is skipped while bypassAcl is set on this DAO.
	 */
	@Override
	public Long forceRemove(final Long clientId) throws ServiceException {
		if (clientId == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "clientId");
		}
		Clients client = get(clientId);
		if (client == null) {
			throw new ObjectNotFoundException("clients", clientId);
		}
		if (!isBypassAcl()) { // do not check ACL when parent DAO forced removal
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			if (!manager.canWrite(getSession(), client, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, client.getPK(), "DB:clients");
			}
		}

		// Check client references
		ClientReferenceDto ref = getReferences(client.getId());
		if (ref != null && ref.isHasDataMoverReferences()) {
			throw new ObjectInUseException(Clients.class, client.getName(), true, ref.getEntities());
		}

		// Cleanup references (order is important)

		// 8.10. TaskEvents
		getDaos().getService(TaskEventsDaoServer.class).resetInterfaceByClient(clientId);
		// Events of the client's interfaces are reset by client id, then event data-mover fields
		// holding this name are reset. The same pair runs for migration and restore events.
		getDaos().getService(TaskEventsDaoServer.class).resetDataMover(client.getName());
		// 8.9. MigrationEvents
		getDaos().getService(MigrationEventsDaoServer.class).resetInterfaceByClient(clientId);
		getDaos().getService(MigrationEventsDaoServer.class).resetDataMover(client.getName());
		// 8.8. RestoreEvents
		getDaos().getService(RestoreEventsDaoServer.class).resetInterfaceByClient(clientId);
		getDaos().getService(RestoreEventsDaoServer.class).resetDataMover(client.getName());
		// 8.7. Tasks
		List<Tasks> tasksList = getDaos().getService(TasksDaoServer.class).getByClient(client.getId(), false);
		for (Tasks task : tasksList) {
			getDaos().getService(TasksDaoServer.class).forceRemove(task.getName(), null);
		}
		getDaos().getService(TasksDaoServer.class).resetDataMover(client.getName());
		// 8.6. RestoreTasks
		List<RestoreTasks> restoreTasksList = getDaos().getService(RestoreTasksDaoServer.class).getByClient(client.getId());
		for (RestoreTasks rTask : restoreTasksList) {
			getDaos().getService(RestoreTasksDaoServer.class).forceRemove(rTask.getName());
		}
		// 8.5. Command events
		List<CommandEvents> commandEvents = getDaos().getService(CommandEventsDaoServer.class).getByClient(client.getId());
		// Command events are deleted one at a time by id.
		if (CollectionUtils.isNotEmpty(commandEvents)) {
			for (CommandEvents commandEvent : commandEvents) {
				getDaos().getService(CommandEventsDaoServer.class).remove(commandEvent.getId());
			}
		}

		// After per-task removal, any restore_tasks rows still carrying this client_id are deleted
		// through a dynamic where clause, and restore-task data-mover fields naming the client are
		// reset.
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo("client_id", client.getId());
		getDaos().getService(RestoreTasksDaoServer.class).deleteDynamic(provider);
		getDaos().getService(RestoreTasksDaoServer.class).resetDataMover(client.getName());

		// 8.4. Interfaces
		getDaos().getService(InterfacesDaoServer.class).removeByClient(client.getId());
		// 8.3. HWDrives
		List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByClient(client.getId());
		// Each drive attached to the client is force-removed with forceRemoveData TRUE.
		for (HwDrives drive : drives) {
			getDaos().getService(HwDrivesDaoServer.class).forceRemove(drive.getId(), ForcedDeletableDto.builder().withForceRemoveData(Boolean.TRUE).build());
		}
		// 8.2. Reset dataMover.
		resetDataMover(client.getName());
		// 8.1. Reset dataMover references in clientLocationRelations
		getDaos().getService(ClientLocationRelationsDaoServer.class).removeByClient(client.getId());

		// The row is deleted through the generic remove, not this class's remove, so the reference
		// check isn't run again. Buffers are synchronized before the generic result is returned.
		Long retVal = super.remove(client.getId());
		DefaultBufferController.getInstance().synchronize();
		return retVal;
	}

	/**
	 * A blank argument returns null. getByName accepts a name or a numeric id, and an unknown one
	 * raises ObjectNotFound.
	 */
	@Override
	public Long removeByName(final String idOrName, final Boolean forceRemoveData) throws ServiceException {
		if (StringUtils.isBlank(idOrName)) {
			return null;
		}
		Clients client = getByName(idOrName);
		if (client == null) {
			throw new ObjectNotFoundException("Client", idOrName);
		}
		Long id = null;
		if (client != null && client.getId() != null) {
			id = forceRemove(client.getId());
		}
		// Only after the rows are gone, and only for forceRemoveData TRUE, the remote-access
		// "remove_saveset" command runs with the client name.
		if (Boolean.TRUE.equals(forceRemoveData) && id != null) {
			getDaos().getRemoteAccess().executeSmSesam(false, "remove_saveset", null, null,
					null, null, null, null, null, client.getName(), null, false, null, false);
		}
		return id;
	}

	/**
	 * Runs in one transaction. Unlike forceRemove, any reference at all aborts here with
	 * ObjectInUseException carrying the data-mover flag and the referencing entities, so only
	 * unreferenced clients reach forceRemove.
	 */
	@Override
	@Transactional
	public Long remove(final Long id) throws ServiceException {
		assert id != null;
		Clients client = get(id);
		if (client == null) {
			throw new ObjectNotFoundException("Client", id);
		}
		ClientReferenceDto ref = getReferences(client.getId());
		if (ref != null) {
			throw new ObjectInUseException(Clients.class, client.getName(), ref.isHasDataMoverReferences(), ref.getEntities());
		}
		return forceRemove(id);
	}

	/**
	 * Unknown ids raise ObjectNotFound. hasDataMoverReferences becomes true when another client,
	 * task, restore task or event list names this client as data mover; direct ownership alone
	 * leaves it false.
	 */
	@Override
	public ClientReferenceDto getReferences(final Long id) throws ServiceException {
		ClientReferenceDto references = new ClientReferenceDto();
		Clients client = get(id);
		if (client == null) {
			throw new ObjectNotFoundException("Client", id);
		}
		boolean hasDataMoverReferences = false;
		List<Clients> clients = getByDataMover(client);
		references.setClients(clients);
		hasDataMoverReferences |= clients != null && !clients.isEmpty();
		references.setHwLoaders(getDaos().getService(HwLoadersDaoServer.class).getByClient(id));
		references.setHwDrives(getDaos().getService(HwDrivesDaoServer.class).getByClient(id));

		// The client's own tasks are copied into a new list so that the data-mover matches can be
		// appended. No de-duplication happens here, unlike the events below.
		List<Tasks> tasks = new ArrayList<>(getDaos().getService(TasksDaoServer.class).getByClient(id, false));
		List<Tasks> tasksWithDM = getDaos().getService(TasksDaoServer.class).getByDataMover(client);
		if (tasksWithDM != null && !tasksWithDM.isEmpty()) {
			tasks.addAll(tasksWithDM);
		}
		hasDataMoverReferences |= tasksWithDM != null && !tasksWithDM.isEmpty();
		references.setTasks(tasks);

		List<RestoreTasks> restoreTasks = new ArrayList<>(getDaos().getService(RestoreTasksDaoServer.class).getByClient(id));
		List<RestoreTasks> restoreTasksWithDM = getDaos().getService(RestoreTasksDaoServer.class).getByDataMover(client);
		if (restoreTasksWithDM != null && !restoreTasksWithDM.isEmpty()) {
			restoreTasks.addAll(restoreTasksWithDM);
		}
		hasDataMoverReferences |= restoreTasksWithDM != null && !restoreTasksWithDM.isEmpty();
		references.setRestoreTasks(restoreTasks);

		references.setCommandEvents(getDaos().getService(CommandEventsDaoServer.class).getByClient(id));
		// query for a client's events can only be known after getting interfaces
		List<EventInfoDto> events = new ArrayList<>();
		// Event lists are collected only when the client has at least one interface. Without
		// interfaces, neither events nor their data-mover flags are gathered.
		List<Interfaces> ifaces = getDaos().getService(InterfacesDaoServer.class).getByClient(client);
		if (ifaces != null && !ifaces.isEmpty()) {
			// Task events
			TaskEventsFilter tefilter = new TaskEventsFilter();
			tefilter.setInterfaces(ifaces);
			tefilter.maxResults = -1;
			List<TaskEvents> taskEvents = new ArrayList<>(getDaos().getService(TaskEventsDaoServer.class).filter(tefilter));
			List<TaskEvents> taskEventsWithDM = getDaos().getService(TaskEventsDaoServer.class).getByDataMover(client);
			if (taskEventsWithDM != null && !taskEventsWithDM.isEmpty()) {
				taskEvents.addAll(taskEventsWithDM);
			}
			hasDataMoverReferences |= taskEventsWithDM != null && !taskEventsWithDM.isEmpty();
			for (TaskEvents event : taskEvents) {
				// Each event is wrapped with the drive looked up by its drive number and added
				// only if no equal EventInfoDto is already in the list.
				EventInfoDto dto = new EventInfoDto(event, getDaos().getService(HwDrivesDaoServer.class).get(event.getDriveNum()));
				if (!events.contains(dto)) {
					events.add(dto);
				}
			}

			// Restore events
			RestoreEventsFilter refilter = new RestoreEventsFilter();
			refilter.setInterfaces(ifaces);
			refilter.maxResults = -1;
			List<RestoreEvents> restoreEvents = new ArrayList<>(getDaos().getService(RestoreEventsDaoServer.class).filter(refilter));
			List<RestoreEvents> restoreEventsWithDM = getDaos().getService(RestoreEventsDaoServer.class).getByDataMover(client);
			if (restoreEventsWithDM != null && !restoreEventsWithDM.isEmpty()) {
				restoreEvents.addAll(restoreEventsWithDM);
			}
			hasDataMoverReferences |= restoreEventsWithDM != null && !restoreEventsWithDM.isEmpty();
			for (RestoreEvents event : restoreEvents) {
				EventInfoDto dto = new EventInfoDto(event, getDaos().getService(HwDrivesDaoServer.class).get(event.getDriveNum()));
				if (!events.contains(dto)) {
					events.add(dto);
				}
			}

			// Migration events
			MigrationEventsFilter mefilter = new MigrationEventsFilter();
			mefilter.setInterfaces(ifaces);
			mefilter.maxResults = -1;
			List<MigrationEvents> migrationEvents = new ArrayList<>();
			// Needs 2 runs because data mover check does not need an
			// interface.
			migrationEvents.addAll(getDaos().getService(MigrationEventsDaoServer.class).filter(mefilter));
			migrationEvents.addAll(getDaos().getService(MigrationEventsDaoServer.class).getByDataMover(client));
			List<MigrationEvents> migrationEventsWithDM = getDaos().getService(MigrationEventsDaoServer.class).getByDataMover(client);
			if (migrationEventsWithDM != null && !migrationEventsWithDM.isEmpty()) {
				migrationEvents.addAll(migrationEventsWithDM);
			}
			hasDataMoverReferences |= migrationEventsWithDM != null && !migrationEventsWithDM.isEmpty();
			// The same contains check drops repeated migration events from the combined lists;
			// these look up their drive by target drive.
			for (MigrationEvents event : migrationEvents) {
				EventInfoDto dto = new EventInfoDto(event, getDaos().getService(HwDrivesDaoServer.class).get(event.getTargetDrive()));
				if (!events.contains(dto)) {
					events.add(dto);
				}
			}

		}
		references.setEvents(events);
		references.setHasDataMoverReferences(hasDataMoverReferences);

		// Returns null rather than an empty DTO when isReferenced is false; remove and forceRemove
		// treat null as "not referenced".
		return references.isReferenced() ? references : null;
	}

	/**
	 * The client is loaded only for a non-null id of 0 or more, so -1 goes straight to the
	 * independent-client path.
	 */
	@Override
	public List<Clients> getClientsViaBackupType(final Long clientId, final BackupType backupType) throws ServiceException {
		Clients client = null;

		if (clientId != null && clientId >= 0L) {
			client = get(clientId);
		}

		TaskTypes taskType = getDaos().getService(TaskTypesDaoServer.class).get(backupType);

		if (client != null) {

			// Groups as (flags contain "os_indep") OR NSS_FILE_SYSTEM: an NSS file-system type
			// takes the independent path even when flags is null.
			if (taskType.getFlags() != null && taskType.getFlags().contains("os_indep") || taskType.getBackupType() == BackupType.NSS_FILE_SYSTEM) {
				return getIndependentClients(taskType);
			}

			OperSystemsFilter osFilter = new OperSystemsFilter();
			// Otherwise it returns clients whose OS shares the platform of the given client's OS,
			// through filter with its STORAGE rule.
			osFilter.setPlatform(new String[] { client.getOperSystem().getPlatform() });
			List<OperSystems> operSystems = getDaos().getService(OperSystemsDaoServer.class).filter(osFilter);
			ClientsFilter filter = new ClientsFilter();
			filter.setOperSystems(operSystems.toArray(new OperSystems[operSystems.size()]));

			return filter(filter);
		}
		return getIndependentClients(taskType);
	}

	/**
	 * A null array returns null, and an empty one returns an empty list. Each client from getAll
	 * is added at most once, on the first non-null platform equal to its OS platform.
	 */
	@Override
	public List<Clients> getClientsByPlatform(final String... platforms) throws ServiceException {
		if (platforms == null) {
			return null;
		}
		List<Clients> result = new ArrayList<>();
		List<Clients> all = getAll();
		for (Clients client : all) {
			for (String p : platforms) {
				if (p != null && p.equals(client.getOperSystem().getPlatform())) {
					result.add(client);
					break;
				}
			}

		}
		return result;
	}

	/**
	 * Source and target pools of every migration task are collected, then each pool's drive group,
	 * looked up by the id's string form, then all drives of those groups. The result holds each
	 * drive's client once, in order of first appearance, skipping clients with empty names.
	 */
	@Override
	public List<Clients> getClientForMigrationTask(final List<MigrationTasks> migrationTasks) throws ServiceException {
		assert CollectionUtils.isNotEmpty(migrationTasks);

		ArrayList<Clients> clients = new ArrayList<>();
		ArrayList<MediaPools> mediaPools = new ArrayList<>();
		ArrayList<DriveGroups> driveGroups = new ArrayList<>();
		ArrayList<HwDrives> drives = new ArrayList<>();

		migrationTasks.forEach(mt -> {
			try {
				mediaPools.add(getDaos().getService(MediaPoolsDaoServer.class).get(mt.getSourcePool()));
			} catch (ServiceException e) {
				// Checked ServiceExceptions can't leave the lambda, so they are rethrown wrapped
				// in RuntimeException, which ends the whole call.
				throw new RuntimeException(e);
			}

			try {
				mediaPools.add(getDaos().getService(MediaPoolsDaoServer.class).get(mt.getTargetPool()));
			} catch (ServiceException e) {
				throw new RuntimeException(e);
			}
		});

		if (CollectionUtils.isNotEmpty(mediaPools)) {
			mediaPools.forEach(mediaPool -> driveGroups.add(getDaos().getService(DriveGroupsDaoServer.class).getByNameOrId(mediaPool.getDriveGroupId().toString())));
		}

		if (CollectionUtils.isNotEmpty(driveGroups)) {
			driveGroups.forEach(driveGroup -> drives.addAll(driveGroup.getDrives()));
		}

		if (CollectionUtils.isNotEmpty(drives)) {
			drives.forEach(drive -> {
				if (StringUtils.isNotEmpty(drive.getClient().getName()) && !CollectionUtils.containsAny(clients, new Clients[] { drive.getClient() })) {
					clients.add(drive.getClient());
				}
			});
		}
		return clients;
	}

	@Override
	public RenameResponseDto rename(final String oldName, final String newName) throws ServiceException {
		StringUtils.isNotBlank(oldName);
		StringUtils.isNotBlank(newName);

		RenameResponseDto dto = new RenameResponseDto();
		// Data-mover references are updated first, then the interface column on client rows, then
		// the interface records themselves; the reply always carries "SUCCESS" once no step
		// throws.
		updateDataMover(oldName, newName);
		updateInterface(oldName, newName);
		getDaos().getService(InterfacesDaoServer.class).rename(oldName, newName);
		dto.setMsg("SUCCESS");

		return dto;
	}

	@Override
	public void updateInterface(final String oldName, final String newName) throws ServiceException {
		assert StringUtils.isNotBlank(oldName);
		assert StringUtils.isNotBlank(newName);
		// After the mapper writes, this DAO's cache is flushed.
		getMapper().updateInterface(oldName, newName);
		flushCache();

	}

	/**
	 * Maps the task type's suitable platforms to OS platform names. Windows plus Unix gives
	 * ["WINDOWS", "UNIX", "LINUX"], because Unix also covers LINUX. The OS rows on those platforms
	 * then select the clients.
	 */
	private List<Clients> getIndependentClients(final TaskTypes backupType) throws ServiceException {
		TaskTypesProtectionType platformTypes = backupType.getSuitablePlatform();
		// netware needs to be checked additionally
		List<String> platforms = new ArrayList<>();
		if (platformTypes.isWindows()) {
			platforms.add("WINDOWS");
		}
		if (platformTypes.isNetware()) {
			platforms.add("NETWARE");
		}
		if (platformTypes.isUnix()) {
			platforms.add("UNIX");
			platforms.add("LINUX");
		}
		OperSystemsFilter osFilter = new OperSystemsFilter();
		osFilter.setPlatform(platforms.toArray(new String[platforms.size()]));

		List<OperSystems> operSystems = getDaos().getService(OperSystemsDaoServer.class).filter(osFilter);

		ClientsFilter filter = new ClientsFilter();
		filter.setOperSystems(operSystems.toArray(new OperSystems[operSystems.size()]));

		return filter(filter);
	}

	@Override
	public ClientTaskDto getByNameWithTasks(final String name) throws ServiceException {
		// getByName accepts a name or a numeric id; when neither matches, ObjectNotFound is
		// raised.
		Clients client = getByName(name);
		if (client == null) {
			throw new ObjectNotFoundException("Client", name);
		}
		ClientTaskDto c = new ClientTaskDto(client);
		c.setTasks(getDaos().getService(TasksDaoServer.class).getByClient(client.getId()));
		if (c.getTasks() != null) {
			// Each task's client back-reference is set to null, so the DTO carries its tasks
			// without nested copies of the client.
			for (Tasks t : c.getTasks()) {
				t.setClient(null);
			}
		}
		return c;
	}

	/**
	 * A null client or blank name returns null. Other clients qualify when their dataMover equals
	 * this name exactly; e.g. for B, a client A with dataMover "B" is listed, and B itself never
	 * is.
	 */
	@Override
	public List<Clients> getByDataMover(final Clients client) throws ServiceException {
		if (client == null || StringUtils.isBlank(client.getName())) {
			return null;
		}
		List<Clients> list = new ArrayList<>();
		for (Clients candidate : getAll()) {
			if (Strings.CS.equals(candidate.getName(), client.getName()) || !Strings.CS.equals(candidate.getDataMover(), client.getName())) {
				continue;
			}
			list.add(candidate);
		}
		return list;
	}

	/**
	 * Same DTO as getByNameWithTasks, with the id set to null.
	 */
	@Override
	public ClientTaskDto exportByNameWithTasks(final String name) throws ServiceException {
		ClientTaskDto c = getByNameWithTasks(name);
		c.setId(null);
		return c;
	}

	/**
	 * Looks up by primary key when one is set, otherwise by name or numeric id. Example: no key,
	 * name "srv1" found with id 7 means the entry gets id 7 and is updated; no match means create.
	 */
	@Override
	public Clients persist(final Clients entry) throws ServiceException {
		Clients entity = null;
		if (entry.getPK() != null) {
			entity = get(entry.getPK());
		} else {
			entity = getByName(entry.getName());
		}
		if (entity == null) {
			return create(entry);
		}
		entry.setId(entity.getId());
		return update(entry);
	}

	/**
	 * The client is matched by id, since its name may differ from the stored one. Example: stored
	 * tasks {t1, t2}, incoming {t1, t3}: t1 is persisted and taken out of the leftover list, t3 is
	 * persisted as new, t2 is force-removed. Removal errors are ignored and the result is always
	 * true.
	 */
	@Override
	@Transactional
	public Boolean persistWithTasks(final ClientTaskDto c) throws ServiceException {
		List<Tasks> newList = c.getTasks();
		Clients client = get(c.getId()); // Can't access by name, because it might have changed. get() exports.
		if (client != null) {
			client = update(c);
		} else {
			client = create(c);
		}
		assert client != null;

		List<Tasks> originalList = getDaos().getService(TasksDaoServer.class).getByClient(client.getId());
		boolean insert = false;
		for (Tasks cur : newList) {
			insert = true;
			cur.setClient(client);
			for (Tasks original : originalList) {
				if (original.getName().equals(cur.getName())) { // expensive persist
					// Update
					getDaos().getService(TasksDaoServer.class).persist(cur);
					// Removing from originalList inside its own loop is only followed by break, so
					// iteration never resumes over the changed list.
					originalList.remove(original);
					insert = false;
					break;
				}
			}
			if (insert) { // exclusive or
				getDaos().getService(TasksDaoServer.class).persist(cur);
			}
		}
		for (Tasks original : originalList) {
			try {
				getDaos().getService(TasksDaoServer.class).forceRemove(original.getName(), null);
			} catch (ServiceException ex) {
				// ignore
			}
		}
		return true;
	}

	/**
	 * Tries the generic key parsing first, then a name lookup. A ServiceException from the lookup
	 * is swallowed and yields null.
	 */
	@Override
	public Long pkFromString(final String key) {
		Long c = super.pkFromString(key);
		if (c == null) {
			Clients client = null;
			try {
				client = getByName(key);
			} catch (ServiceException ex) {
				// ignore
			}
			if (client != null) {
				c = client.getId();
			}
		}
		return c;
	}

	@Override
	protected void validate(final Clients entry) throws ServiceException {
		assert entry != null;

		/** sanitize input */

		if (StringUtils.isBlank(entry.getName())) {
			throw new InvalidValueException("client name cannot be empty.");
		}

		if (entry.getOperSystem() == null) {
			// A LINUX placeholder; if its name is set, the OS lookup further down replaces it with
			// the stored row like any other OS.
			entry.setOperSystem(new OperSystems("LINUX"));
		}

		if (entry.getNetProt() == null) {
			entry.setNetProt(NetProt.TCPIP);
		}

		if (entry.getExec() == null) {
			entry.setExec(1L);
		}

		if (entry.getAccessmode() == null) {
			entry.setAccessmode(AccessMode.SMSSH);
		}

		entry.setPassword(checkEncryptPassword(entry.getPassword()));
		entry.setOsPassword(checkEncryptPassword(entry.getOsPassword()));

		// Blank values and the literal text "null" in any case, e.g. "NULL", are both stored as
		// null.
		if (StringUtils.isBlank(entry.getAccessOptions()) || "null".equalsIgnoreCase(entry.getAccessOptions())) {
			entry.setAccessOptions(null);
		}

		if (StringUtils.isBlank(entry.getSshdOptions()) || "null".equalsIgnoreCase(entry.getSshdOptions())) {
			entry.setSshdOptions(null);
		}

		if (entry.getLocation() != null) {
			// A location given by id or by name is replaced by the stored row, and one that can't
			// be found raises ObjectNotFound. A location with neither id nor name is discarded.
			if (entry.getLocation().getId() != null) {
				Long locationId = entry.getLocation().getId();
				entry.setLocation(getDaos().getService(LocationsDaoServer.class).get(locationId));
				if (entry.getLocation() == null) {
					throw new ObjectNotFoundException("location", locationId);
				}
			} else if (StringUtils.isNotBlank(entry.getLocation().getName())) {
				String name = entry.getLocation().getName();
				Long locationId = getDaos().getService(LocationsDaoServer.class).pkFromString(name);
				entry.setLocation(getDaos().getService(LocationsDaoServer.class).get(locationId));
				if (entry.getLocation() == null) {
					throw new ObjectNotFoundException("location", name);
				}
			} else {
				entry.setLocation(null);
			}
		}
		if (entry.getLocation() == null) {
			// A client left without a location gets the location with id 0.
			entry.setLocation(getDaos().getService(LocationsDaoServer.class).get(0L));
		}

		// check dataMoverGroups
		if (CollectionUtils.isNotEmpty(entry.getDataMoverGroups())) {
			// Every group with an id or a name must exist and be of type SECONDARY; groups with
			// neither are skipped without error.
			for (Locations l : entry.getDataMoverGroups()) {
				if (l.getId() != null) {
					Locations candidate = getDaos().getService(LocationsDaoServer.class).get(l.getId());
					if (candidate == null) {
						throw new ObjectNotFoundException("secondary location", l.getId());
					}
					if (!LocationType.SECONDARY.equals(candidate.getLocationType())) {
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "secondary location", "Location with ID '" + l.getId() + "' is not a secondary location.");
					}
				} else if (StringUtils.isNotBlank(l.getName())) {
					Locations candidate = getDaos().getService(LocationsDaoServer.class).get(getDaos().getService(LocationsDaoServer.class).pkFromString(l.getName()));
					if (candidate == null) {
						throw new ObjectNotFoundException("secondary location", l.getName());
					}
					if (!LocationType.SECONDARY.equals(candidate.getLocationType())) {
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "secondary location", "Location with name '" + l.getName() + "' is not a secondary location.");
					}
				}
			}
		}

		if (entry.getOperSystem() != null && entry.getOperSystem().getName() != null) {
			String osName = entry.getOperSystem().getName();
			entry.setOperSystem(getDaos().getService(OperSystemsDaoServer.class).get(osName));
			if (entry.getOperSystem() == null) {
				throw new ObjectNotFoundException("operSystem", osName);
			}
		}
		// !!!: If other logic than update is needed, check whether it is
		// possible to set the properties via the mapper instead.
		// -> dataMover
		if (StringUtils.isNotBlank(entry.getDataMover()) && !entry.getName().equals(entry.getDataMover())) {
			String dataMover = entry.getDataMover();
			if (!Strings.CS.equalsAny(entry.getDataMover(), "_RDS_", "_LOCAL_")) {
				// check if the dataMover exists
				Clients c = retrieveByName(dataMover);
				if (c == null) {
					throw new ObjectNotFoundException("dataMover", dataMover);
				} else {
					entry.setDataMover(c.getName());
				}
			}
		}

		// check credentials
		if (VmServerType.V_CENTER.equals(entry.getVmServerType()) || VmServerType.ESX_SERVER.equals(entry.getVmServerType())) {
			// vCenter and ESX clients need a user name without "@" and a non-blank password. The
			// password here has already passed through checkEncryptPassword.
			if (StringUtils.isBlank(entry.getUserName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "username");
			}
			if (Strings.CS.contains(entry.getUserName(), "@")) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "username");
			}
			if (StringUtils.isBlank(entry.getPassword())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "password");
			}

		}

		if (AccessMode.PROXY.equals(entry.getAccessmode())) {
			if (StringUtils.isBlank(entry.getDataMover())) {
				throw new InvalidValueException("Datamover is required for access mode 'PROXY'.");
			} else {
				Clients dm = retrieveByName(entry.getDataMover());
				// PROXY clients must name a data mover, and that data mover may not resolve to
				// this same client id.
				if (dm != null && dm.getId().equals(entry.getId())) {
					throw new InvalidValueException("Client used as own datamover for mode access mode 'PROXY'");
				}
			}
		}

		// Enabled clients (exec greater than 0) lose the disabled message that update or create
		// may have set for exec 0.
		if (entry.getExec() != null && entry.getExec() > 0L && Strings.CS.equals(entry.getMsg(), I18n.get("ClientDialog.Disabled"))) {
			entry.setMsg(null);
		}

		if (AccessMode.PROXY.equals(entry.getAccessmode()) || AccessMode.VIRTUAL.equals(entry.getAccessmode())) {
			// PROXY and VIRTUAL clients keep msg only when it is the disabled text, and their
			// access state is forced to 0.
			if (!Strings.CS.equalsAny(entry.getMsg(), I18n.get("ClientDialog.Disabled"))) {
				entry.setMsg(null);
			}

			entry.setAccessState(0);
		}

		if (entry.getVersionNumber() == null) {
			entry.setVersionNumber(0L);
		}

		// check credentials
		if (entry.getOsCredentialId() != null) {
			// OS credentials must exist and may not be of type LDAP, AD, SSH or SSL.
			Credentials credentials = getDaos().getService(CredentialsDaoServer.class).get(entry.getOsCredentialId());
			if (credentials == null) {
				throw new ObjectNotFoundException("Credentials", entry.getOsCredentialId());
			} else if (Strings.CS.equalsAny(credentials.getType(), "LDAP", "AD", "SSH", "SSL")) {
				throw new InvalidValueException("credentials type");
			}
		}

		assert StringUtils.isNotBlank(entry.getName());
		// Counts other rows with the same name; on update the client's own id is excluded, so
		// saving it unchanged passes. Any count above 0 raises CONSTRAINT_DUPLICATE.
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo(doPrefixColumn("name"), entry.getName());
		if (entry.getId() != null) {
			provider.getWhereClause().andNotEqualTo(doPrefixColumn("client_id"), entry.getId());
		}
		if (countDynamic(provider) > 0) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE, entry.getName());
		}

		super.validate(entry);
	}

}

/*
 * Stores locations as a tree linked by parent ids, reading through the generic Long-keyed base DAO
 * and then passing each result through fill. fill builds a slash-separated path label from the
 * ancestors and, for SECONDARY locations, loads the linked client ids from the client-location
 * relations. Writes check that a non-negative parent exists, save the row and, for SECONDARY
 * locations, rewrite the relation rows in list order before flushing the clients DAO cache. remove
 * refuses while child locations or clients refer to a location, so forceRemove first moves those
 * to the parent. validate rejects negative ids, parent cycles and duplicate names among siblings.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.ClientLocationRelations;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.core.filter.LocationsFilter;
import de.dorrora.sesam.restapi.dao.ClientLocationRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.CredentialsDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.IFlushableCacheDao;
import de.dorrora.sesam.restapi.dao.LocationsDao;
import de.dorrora.sesam.restapi.dao.LocationsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.LocationsMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service(value = "locationsDao")
public class LocationsDaoImpl extends GenericLongDao<Locations, LocationsMapper> implements LocationsDaoServer {

	static {
		// Runs once at class load, registering an entity cache for Locations under "locations",
		// bound to the server DAO interface.
		CacheFactory.add(Locations.class, new EntityCache(LocationsDaoServer.class, "locations"));
	}

	/**
	 * When the base cannot parse the key, it is looked up as a name; only a single ACL-visible
	 * match gives an id, so zero or several same-named locations yield null, and a lookup failure
	 * counts as no match.
	 */
	@Override
	public Long pkFromString(String key) {
		Long c = super.pkFromString(key);
		if (c == null) {
			List<Locations> l = null;
			try {
				l = getByName(key);
			} catch (ServiceException e) {
				// do nothing
			}
			if (l != null && l.size() == 1) {
				c = l.get(0).getId();
			}
		}
		return c;
	}

	/**
	 * Only the direct parent location is reported as an ACL parent; a top-level location, or any
	 * entity that is not a Locations, gives null rather than an empty list.
	 */
	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		if (entity instanceof Locations) {
			Locations location = (Locations) entity;
			List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
			if (location != null && location.getParentId() != null) {
				parents.add(new IAclEnabledDao.ParentObject(location.getParentId().toString(), LocationsDao.class.getSimpleName()));
			}
			return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
		}
		return null;
	}

	/**
	 * Results are filled before virtual roots are added, so display labels reflect real ancestors
	 * only; roots are added only when the flag is TRUE and something matched.
	 */
	@Override
	public List<Locations> filter(LocationsFilter filter) throws ServiceException {
		List<Locations> l = super.filter(filter);
		if (CollectionUtils.isNotEmpty(l)) {
			l.forEach(this::fill);
		}
		boolean includeVirtualRoots = filter != null && Boolean.TRUE.equals(filter.getIncludeVirtualRoots());
		if (includeVirtualRoots && CollectionUtils.isNotEmpty(l)) {
			l = computeVirtualRoots(l);
		}
		return l;
	}

	@Override
	protected void postProcessFilterQuery(AbstractFilter filter, DynamicSqlPropertiesProvider provider) {
		super.postProcessFilterQuery(filter, provider);
		// Builds a condition such as (location_type IS NULL OR location_type NOT IN ( 'A', 'B' ));
		// the IS NULL branch is needed because NOT IN never matches a NULL column, so untyped
		// locations would otherwise disappear.
		if (filter instanceof LocationsFilter f && ArrayUtils.isNotEmpty(f.getExcludeLocationTypes())) {
			String condition = "(" + doPrefixColumn("location_type") + " IS NULL OR "
					+ doPrefixColumn("location_type") + " NOT IN ( ";
			condition += Arrays.stream(f.getExcludeLocationTypes()).map(LocationType::toString)
					.collect(Collectors.joining("', '", "'", "'"));
			condition += " ))";
			provider.getWhereClause().andCondition(condition);
		}
	}

	/**
	 * Groups top-level locations by type, with a null type counted as "client", and creates one
	 * synthetic root per type. Ids start at -1000 and count down: if a client-type and then a
	 * SECONDARY top-level location are met, the roots get -1000 and -1001. Each top-level location
	 * passed in is reparented onto its root. The SECONDARY root is also added when data mover
	 * groups are enabled. The result lists the roots first and cannot be modified.
	 */
	private List<Locations> computeVirtualRoots(List<Locations> l) throws ServiceException {
		boolean dataMoverGroupsEnabled = DefaultsUtil.toBool(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.enable.datamover.groups"), Boolean.FALSE);
		if (CollectionUtils.isEmpty(l) && !dataMoverGroupsEnabled) {
			return l;
		}
		HashMap<String, Locations> virtualRoots = new HashMap<>();
		AtomicLong virtualId = new AtomicLong(-1000l);
		AtomicBoolean dataMoverGroupRootCreated = new AtomicBoolean(false);
		if (CollectionUtils.isNotEmpty(l)) {
			l.stream()
			.filter(Objects::nonNull)
			.filter(loc -> loc.getParentId() == null)
			.forEach(loc -> {
				// The type label also selects the I18n key, so "client" reads
				// Locations.Root.Label.client.
				String type = loc.getLocationType() != null ? loc.getLocationType().toString() : "client";
				Locations virtualRoot = virtualRoots.get(type);
				if (virtualRoot == null) {
					virtualRoot = new Locations();
					virtualRoot.setId(virtualId.getAndDecrement());
					// The "client" pseudo-type maps back to a null location type so the root
					// matches untyped locations.
					virtualRoot.setLocationType(Strings.CS.equals(type, "client") ? null : LocationType.fromString(type));
					virtualRoot.setName(I18n.get("Locations.Root.Label." + type));
					virtualRoots.put(type, virtualRoot);
					if (LocationType.SECONDARY.equals(virtualRoot.getLocationType())) {
						dataMoverGroupRootCreated.set(true);
					}
				}
				assert virtualRoot != null;
				// This mutates the objects in the caller's list, so their parent ids now hold
				// negative virtual ids.
				loc.setParentId(virtualRoot.getId());
			});
		}
		if (dataMoverGroupsEnabled && !dataMoverGroupRootCreated.get()) {
			Locations root = new Locations();
			root.setId(virtualId.getAndDecrement());
			root.setLocationType(LocationType.SECONDARY);
			root.setName(I18n.get("Locations.Root.Label." + LocationType.SECONDARY));
			virtualRoots.put(LocationType.SECONDARY.toString(), root);
		}
		return Stream.concat(virtualRoots.values().stream(), l.stream()).toList();
	}

	@Override
	public List<Locations> getAll() throws ServiceException {
		List<Locations> list = super.getAll();
		if (CollectionUtils.isNotEmpty(list)) {
			list.forEach(this::fill);
		}
		return list;
	}

	@Override
	public Locations get(Long id) throws ServiceException {
		return fill(super.get(id));
	}

	/**
	 * Walks up the ancestors with super.get, which skips this class's filling, prepending each
	 * name and a slash: for C under B under A the label is "A/B/C". The walk ends at a missing
	 * parent, at a negative id or at a parent equal to the location itself, and a lookup failure
	 * also ends it. For SECONDARY locations the client ids are collected without duplicates in
	 * relation order, or set to null when there are none.
	 */
	private Locations fill(Locations location) {
		if (location == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		Locations p = null;
		try {
			p = super.get(location.getParentId());
		} catch (ServiceException e1) {
			// do nothing
		}
		while (p != null) {
			sb.insert(0, "/");
			sb.insert(0, p.getName());
			try {
				p = p.getParentId() != null && p.getParentId() >= 0 && !p.getParentId().equals(location.getId())
						? super.get(p.getParentId())
						: null;
			} catch (ServiceException e) {
				// do nothing
			}
		}
		sb.append(location.getName());
		location.setDisplayLabel(sb.toString());
		if (LocationType.SECONDARY.equals(location.getLocationType())) {
			try {
				ArrayList<Long> ids = new ArrayList<>();
				List<ClientLocationRelations> l = getDaos().getService(ClientLocationRelationsDaoServer.class).getByLocation(location.getId());
				if (CollectionUtils.isNotEmpty(l)) {
					for (ClientLocationRelations r : l) {
						if (r != null && r.getClientId() != null && !ids.contains(r.getClientId())) {
							ids.add(r.getClientId());
						}
					}
				}
				location.setClientIds(CollectionUtils.isNotEmpty(ids) ? ids : null);
			} catch (ServiceException e) {
				// do nothing
			}
		}
		return location;
	}

	/**
	 * Filters all filled locations in memory; a null parentId selects top-level locations,
	 * otherwise only exact parent matches.
	 */
	@Override
	public List<Locations> getByParent(Long parentId) throws ServiceException {
		List<Locations> cur = getAll();
		List<Locations> result = new ArrayList<>();
		for (Locations loc : cur) {
			if (parentId == null) {
				if (loc.getParentId() == null) {
					result.add(loc);
				}
			} else {
				if (parentId.equals(loc.getParentId())) {
					result.add(loc);
				}
			}
		}
		return result;
	}

	/**
	 * Acts as an upsert: an entry whose PK is unknown or null is created, otherwise it is updated
	 * under the stored id.
	 */
	@Override
	public Locations persist(Locations entry) throws ServiceException {
		assert entry != null;

		Locations entity = null;
		if (entry.getPK() != null) {
			entity = get(entry.getPK());
		}

		if (entity == null) {
			return create(entry);
		} else {
			entry.setId(entity.getId());
			return update(entry);

		}
	}

	/**
	 * Only parent ids of zero or more are checked, because negative ones are virtual root ids. For
	 * SECONDARY locations one relation row is created per client id with clientOrder 0, 1, 2 in
	 * list order, and then the clients cache is flushed.
	 */
	@Override
	public Locations create(Locations entry) throws ServiceException {
		assert entry != null;

		if (entry.getParentId() != null && entry.getParentId() >= 0) {
			// check if the parent exists
			Locations parent = get(entry.getParentId());
			if (parent == null) {
				throw new ObjectNotFoundException("locations", entry.getParentId());
			}
		}

		// check further entry details
		Locations l = super.create(entry);
		assert l != null;
		if (CollectionUtils.isNotEmpty(entry.getClientIds()) && LocationType.SECONDARY.equals(entry.getLocationType())) {
			long order = 0;
			for (Long id : List.copyOf(entry.getClientIds())) {
				ClientLocationRelations r = new ClientLocationRelations();
				r.setClientId(id);
				r.setLocationId(l.getId());
				r.setClientOrder(order++);
				getDaos().getService(ClientLocationRelationsDaoServer.class).create(r);
			}
			((IFlushableCacheDao)getDaos().getService(ClientsDaoServer.class)).flushCache();
		}
		return fill(l);
	}

	/**
	 * A non-empty client list on a SECONDARY entry replaces all relation rows and renumbers them
	 * from 0. An empty but non-null list removes them all. A null list, or any other location
	 * type, leaves the relations as they are.
	 */
	@Override
	public Locations update(Locations entry) throws ServiceException {
		assert entry != null;

		// The client ids are copied before the base update runs, and that copy decides the
		// relation rewrite.
		List<Long> clientIds = entry.getClientIds() != null ? List.copyOf(entry.getClientIds()) : null;
		Locations location = get(entry.getId());
		if (location == null) {
			throw new ObjectNotFoundException("locations", entry.getId());
		}

		if (entry.getParentId() != null && entry.getParentId() >= 0) {
			// check if the parent exists
			Locations parent = get(entry.getParentId());
			if (parent == null) {
				throw new ObjectNotFoundException("locations", entry.getParentId());
			}
		}

		Locations l = super.update(entry);
		assert l != null;
		if (CollectionUtils.isNotEmpty(clientIds) && LocationType.SECONDARY.equals(entry.getLocationType())) {
			long order = 0;
			getDaos().getService(ClientLocationRelationsDaoServer.class).removeByLocation(l.getId());
			for (Long id : clientIds) {
				ClientLocationRelations r = new ClientLocationRelations();
				r.setClientId(id);
				r.setLocationId(l.getId());
				r.setClientOrder(order++);
				getDaos().getService(ClientLocationRelationsDaoServer.class).create(r);
			}
			((IFlushableCacheDao)getDaos().getService(ClientsDaoServer.class)).flushCache();
		} else if (clientIds != null && CollectionUtils.isEmpty(clientIds) && LocationType.SECONDARY.equals(entry.getLocationType())) {
			getDaos().getService(ClientLocationRelationsDaoServer.class).removeByLocation(l.getId());
			((IFlushableCacheDao)getDaos().getService(ClientsDaoServer.class)).flushCache();
		}
		return fill(l);
	}

	/**
	 * The name is first tried as a numeric id, so "42" returns location 42 even if another
	 * location is named "42". Only if that finds nothing are all locations scanned for a
	 * case-sensitive name match. The matches are then filtered by the ACL for the current session
	 * and origin.
	 */
	@Override
	public List<Locations> getByName(String name) throws ServiceException {
		List<Locations> result = new ArrayList<>();

		// try an interpretation of name as id first
		try {
			Locations locationById = get(Long.valueOf(name));
			if (locationById != null) {
				result.add(locationById);
			}
		} catch (NumberFormatException e) {
			// do nothing
		}

		if (result.isEmpty()) {
			List<Locations> locations = getAll();
			for (Locations candidate : locations) {
				if (candidate.getName() != null && candidate.getName().equals(name)) {
					result.add(candidate);
				}
			}
		}

		String origin = getOrigin();
		assert origin != null;
		AclManager manager = AclManager.getInstance();
		result = manager.filter(getSession(), result, origin);
		return result;
	}

	/**
	 * Fails with ObjectInUseException while child locations or clients still point here; the
	 * relation rows are deleted before the location row.
	 */
	@Override
	public Long remove(final Long id) throws ServiceException {
		assert id != null;

		Locations location = get(id);
		if (location == null) {
			throw new ObjectNotFoundException("locations", id);
		}
		LocationReferenceDto ref = getReferences(id);
		if (ref != null) {
			throw new ObjectInUseException(Locations.class, id, ref.getEntities());
		}
		getDaos().getService(ClientLocationRelationsDaoServer.class).removeByLocation(id);
		return super.remove(location.getId());
	}

	/**
	 * A blank input returns null. A numeric string is always taken as an id; any other string must
	 * resolve to exactly one visible location. The saveset removal command runs only after the
	 * database removal succeeded, and it uses the location name.
	 */
	@Override
	public Long removeByNameOrId(final String idOrName, final Boolean forceRemoveData) throws ServiceException {
		if (StringUtils.isBlank(idOrName)) {
			return null;
		}
		Long id;

		try {
			id = Long.parseLong(idOrName);
		} catch (NumberFormatException nfe) {
			List<Locations> locations = getByName(idOrName);
			if (CollectionUtils.isEmpty(locations)) {
				throw new ObjectNotFoundException("location", idOrName);
			}
			if (CollectionUtils.size(locations) > 1) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Resolving the location name '" + idOrName + "' returned more then one match. None of these matches has been deleted. Use the location ID instead to identify the location to delete.");
			}
			id = locations.get(0).getId();
		}
		Locations location = get(id);
		if (location == null) {
			throw new ObjectNotFoundException("locations", id);
		}
		id = remove(location.getId());
		if (Boolean.TRUE.equals(forceRemoveData)) {
			getDaos().getRemoteAccess().executeSmSesam(false, "remove_saveset",
					null, null, null, null, null,
					null, location.getName(), null,
					null, false, null, false);
		}
		return id;
	}

	/**
	 * Needs write access unless the ACL is bypassed. A top-level location cannot hand its children
	 * anywhere, so it falls back to remove, which fails if it is still referenced. Otherwise child
	 * locations and clients are moved to the parent first, so the final remove finds no
	 * references.
	 */
	@Override
	public Long forceRemove(final Long id, final Boolean forceRemoveData) throws ServiceException {

		Locations location = get(id);
		if (location == null) {
			throw new ObjectNotFoundException("locations", id);
		}
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();

			if (!manager.canWrite(getSession(), location, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, location.getPK(), "DB:locations");
			}
		}

		// move all objects that are stored at this location to the parent location
		Long parentId = location.getParentId();
		if (parentId == null) {
			// move is not possible ==> fall back to plain remove
			return remove(id);
		}
		// Each move goes through update, so it is validated, and a child whose name already exists
		// under the new parent stops the removal midway.
		for (Locations loc : getChildren(location)) {
			loc.setParentId(parentId);
			update(loc);
		}
		ClientsFilter filter = new ClientsFilter();
		filter.setLocation(id);
		for (Clients cli : getDaos().getService(ClientsDaoServer.class).filter(filter)) {
			cli.setLocation(get(parentId));
			getDaos().getService(ClientsDaoServer.class).update(cli);
		}
		if (Boolean.TRUE.equals(forceRemoveData) && id != null) {
			getDaos().getRemoteAccess().executeSmSesam(false, "remove_saveset",
					null, null, null, null, null,
					null, location.getName(), null,
					null, false, null, false);
		}
		return remove(location.getId());
	}

	/**
	 * Returns only direct children, as raw mapper rows that have not been filled.
	 */
	private List<Locations> getChildren(Locations location) throws ServiceException {
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo("parent", location.getId());
		return getMapper().selectDynamic(provider);
	}

	/**
	 * Collects direct child locations and the clients assigned to the location, and returns null
	 * when neither refers to it, so callers test for null.
	 */
	@Override
	public LocationReferenceDto getReferences(final Long id) throws ServiceException {
		LocationReferenceDto references = new LocationReferenceDto();

		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo("parent", id);
		references.setLocations(getMapper().selectDynamic(provider));

		ClientsFilter filter = new ClientsFilter();
		filter.setLocation(id);
		references.setClients(getDaos().getService(ClientsDaoServer.class).filter(filter));

		if (references.isReferenced()) {
			return references;
		}

		return null;
	}

	@Override
	protected void validate(Locations entry) throws ServiceException {
		assert entry != null;
		super.validate(entry);

		// A negative id is rejected here, which keeps the virtual root ids from
		// computeVirtualRoots out of the table.
		if (entry.getId() != null) {
			if (entry.getId() < 0) {
				throw new InvalidValueException("id");
			}
		}
		if ((entry.getOsCredentialId() != null)) {
			Credentials credentials = getDaos().getService(CredentialsDaoServer.class).get(entry.getOsCredentialId());
			if (credentials == null) {
				throw new ObjectNotFoundException("Credentials", entry.getOsCredentialId());
			}
			if (!Strings.CS.equalsAny(credentials.getType(), "Generic")) {
				throw new InvalidValueException("credentials type");
			}
		}
		if (entry.getParentId() != null) {
			Long parentId = entry.getParentId();
			if (parentId >= 0) {
				if (get(parentId) == null) {
					throw new ObjectNotFoundException("location.parent", parentId);
				}
			} else {
				// A negative parent id, such as -1000 from a virtual root, is cleared so the
				// location is saved as top-level.
				entry.setParentId(null);
			}
		}

		if (CollectionUtils.isNotEmpty(entry.getClientIds()) && LocationType.SECONDARY.equals(entry.getLocationType())) {
			for (Long id : entry.getClientIds()) {
				if (id != null) {
					Clients candidate = getDaos().getService(ClientsDaoServer.class).get(id);
					if (candidate == null) {
						throw new ObjectNotFoundException("client", id);
					}
				}
			}
		}

		/*
		 * determine circle exclusion: - [A.id==A.parentId] <- not allowed -
		 * [!A.parentId].[X].[Y].[A] <- not allowed
		 */
		if (entry.getId() != null && entry.getParentId() != null) {
			if (entry.getId().equals(entry.getParentId())) {
				// a node cannot be a parent of itself
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "location.parent");
			}
			{
				// Follows the ancestors of the new parent; if one of them has this entry as its
				// parent, the move would close a loop. Example: moving A (id 1) under C, where C's
				// parent is B and B's parent is 1, throws.
				Locations p = get(entry.getParentId());
				while (p != null && p.getParentId() != null) {
					if (entry.getId().equals(p.getParentId())) {
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "location.parent");
					}
					p = get(p.getParentId());
				}
			}
		}

		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;

		// name is unique
		provider.getWhereClause().andEqualTo(doPrefixColumn("name"), entry.getName());
		if (entry.getId() != null) {
			provider.getWhereClause().andNotEqualTo(doPrefixColumn("id"), entry.getId());
		}
		// Scoping the check to the same parent makes names unique only among siblings; top-level
		// entries need IS NULL because equality never matches NULL.
		if (entry.getParentId() != null) {
			provider.getWhereClause().andEqualTo(doPrefixColumn("parent"), entry.getParentId());
		} else {
			provider.getWhereClause().andIsNull(doPrefixColumn("parent"));
		}

		if (countDynamic(provider) > 0) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY, entry.getClass().getSimpleName(), entry.getName());
		}
	}
}

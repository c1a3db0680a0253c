/*
 * Gives cached access to storage locations through the "locations" REST service. Reads come from
 * the cache and writes pass the server's reply back into it, while fill builds each location's
 * slash-separated path label from its parent chain. getByParentWithFilter lists the children of a
 * parent and can add virtual per-type root nodes with negative ids. Those roots are built on
 * cloned locations, so the cached objects keep their real parent ids. A stored default read
 * through the shared data access object decides whether a secondary root is always shown.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.core.filter.LocationsFilter;
import de.dorrora.sesam.restapi.dao.LocationsDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class LocationsDaoRestImpl extends AbstractCacheableLongDaoRestClient<Locations> implements LocationsDao {

	private final RMIDataAccess parent;

	public LocationsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient cacheUpdateHandler) {
		super("locations", session, Locations.class, DiffCacheType.LOCATIONS, cacheUpdateHandler);
		assert parent != null;
		this.parent = parent;
	}

	@Override
	protected List<Locations> sort(List<Locations> list) {
		if (CollectionUtils.isNotEmpty(list)) {
			list.sort(Locations.sorter());
		}
		return list;
	}

	/**
	 * Walks up the parent chain through the cache and prepends each ancestor's name. For example,
	 * C with parent B, whose parent is A, gets the label "A/B/C". The walk stops at a null or
	 * negative parent id, which also stops at virtual roots, and it stops when a parent points
	 * back at the starting location, so a loop through it cannot spin forever.
	 */
	@Override
	protected Locations fill(Locations location) throws ServiceException {
		if (location != null) {
			StringBuilder sb = new StringBuilder();
			Locations p = location.getParentId() != null && location.getParentId() >= 0 ? get(location.getParentId()) : null;
			while (p != null) {
				sb.insert(0, "/");
				sb.insert(0, p.getName());
				p = p.getParentId() != null && p.getParentId() >= 0 && !p.getParentId().equals(location.getId()) ? get(p.getParentId()) : null;
			}
			sb.append(location.getName());
			location.setDisplayLabel(sb.toString());
		}
		return location;
	}

	@Override
	public List<Locations> getAll() throws ServiceException {
		return cacheGetAll();
	}
	
	/**
	 * The default "gui.enable.datamover.groups" in scope "sesam" is treated as false when it is
	 * absent.
	 */
	private List<Locations> getAllWithVirtualRoots() throws ServiceException {
		Defaults value = parent.getDefaultsDao().get(new DefaultsKey("gui.enable.datamover.groups", "sesam"));
		boolean dataMoverGroupsEnabled = DefaultsUtil.toBool(value != null ? value.getValue() : null, Boolean.FALSE);
		
		List<Locations> locations = getAll();

		// With no locations and the feature off, the cached result is returned untouched, with no
		// roots added.
		if (CollectionUtils.isEmpty(locations) && !dataMoverGroupsEnabled) {
			return locations;
		}

		// Nulls are dropped and each location is cloned, so reparenting below changes only the
		// copies and never the cached objects.
		locations = fill(locations.stream().filter(Objects::nonNull).map(JsonUtil::cloneModel).toList());

		final HashMap<String, Locations> virtualRoots = new HashMap<>();
		// Virtual ids count down from -1000. Negative ids cannot clash with stored ids, and the
		// parent checks in fill and getByParentWithFilter rely on them being negative.
		final AtomicLong virtualId = new AtomicLong(-1000);
		final AtomicBoolean dataMoverGroupRootCreated = new AtomicBoolean(false);

		// Each top-level location with a type is reparented under one root per type. The first
		// FILE location, for example, creates a root with id -1000, and later top-level FILE
		// locations reuse it. Locations without a type stay at the top level.
		locations.stream().filter(l -> l.getParentId() == null).forEach(l -> {
			String type = l.getLocationType() != null ? l.getLocationType().toString() : null;
			if (StringUtils.isNotBlank(type)) {
				Locations root = virtualRoots.get(type);
				if (root == null) {
					root = new Locations();
					root.setId(virtualId.getAndDecrement());
					root.setLocationType(LocationType.fromString(type));
					root.setName(I18n.get("Locations.Root.Label." + type));
					virtualRoots.put(type, root);
					if (LocationType.SECONDARY.equals(root.getLocationType())) {
						dataMoverGroupRootCreated.set(true);
					}
				}
				assert root != null;
				l.setParentId(root.getId());
			}
		});
		
		// With the feature on, an empty secondary root is added even when no top-level secondary
		// location exists, so the group node is always shown.
		if (dataMoverGroupsEnabled && !dataMoverGroupRootCreated.get()) {
			Locations root = new Locations();
			root.setId(virtualId.getAndDecrement());
			root.setLocationType(LocationType.SECONDARY);
			root.setName(I18n.get("Locations.Root.Label." + LocationType.SECONDARY));
			virtualRoots.put(LocationType.SECONDARY.toString(), root);
		}

		// Roots come first, in HashMap order, which is unspecified; callers sort the result.
		return Stream.concat(virtualRoots.values().stream(), locations.stream()).toList();
	}

	@Override
	public Locations get(Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Locations create(Locations entry) throws ServiceException {
		return cachePut(callRestService("create", Locations.class, entry));
	}

	@Override
	public Locations update(Locations entry) throws ServiceException {
		return cachePut(callRestService("update", Locations.class, entry));
	}

	@Override
	public Locations persist(Locations entry) throws ServiceException {
		return cachePut(callRestService("persist", Locations.class, entry));
	}

	@Override
	public List<Locations> filter(LocationsFilter filter) throws ServiceException {
		// Served by the server and not passed through the cache or sort.
		return callListRestService("filter", Locations.class, filter);
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		return cacheRemove(callRestServiceGet("remove", Long.class, id));
	}

	@Override
	public Long forceRemove(Long id, Boolean withBackups) throws ServiceException {
		// Like remove, these evict the id the server returns, so the cache follows the server's
		// answer.
		return cacheRemove(callRestService("forceRemove", Long.class, id, withBackups));
	}

	@Override
	public Long removeByNameOrId(String idOrName, Boolean withBackups) throws ServiceException {
		return cacheRemove(callRestService("removeByNameOrId", Long.class, idOrName, withBackups));
	}

	@Override
	public List<Locations> getByName(String name) throws ServiceException {
		if (name == null) {
			return null;
		}
		final List<Locations> list = new ArrayList<>();
		for (final Locations location : getAll()) {
			if (name.equals(location.getName())) {
				list.add(location);
			}
		}
		return sort(list);
	}

	@Override
	public List<Locations> getByParent(final Long parent) throws ServiceException {
		return getByParentWithFilter(parent, null);
	}

	public List<Locations> getByParentWithFilter(Long parent, LocationsFilter filter) throws ServiceException {
		final ArrayList<Locations> list = new ArrayList<>();

		// Virtual roots are used only for a top-level or negative parent and only when the filter
		// asks for them.
		boolean includeSecondary = (parent == null || parent < 0) && filter != null && Boolean.TRUE.equals(filter.getIncludeVirtualRoots());

		List<Locations> locations = includeSecondary ? getAllWithVirtualRoots() : getAll();

		if (CollectionUtils.isNotEmpty(locations)) {
			// A filter with an empty exclude array excludes nothing. Otherwise its listed types
			// are excluded, except that SECONDARY is kept whenever virtual roots are included.
			List<LocationType> exclude = filter != null && (filter != null && !ArrayUtils.isNotEmpty(filter.getExcludeLocationTypes())) ? null
			        : Stream.of(filter == null ? LocationType.values() : filter.getExcludeLocationTypes()).filter(Objects::nonNull)
			                .filter(t -> !includeSecondary || !LocationType.SECONDARY.equals(t)).toList();

			locations.stream().filter(Objects::nonNull).forEach(l -> {
				if (l.getLocationType() == null || CollectionUtils.isEmpty(exclude) || !CollectionUtils.containsAny(exclude, l.getLocationType())) {
					// A non-null parent matches children by parent id, for example -1000 for a
					// virtual root's children; a null parent matches only entries with no parent.
					if (parent != null && parent.equals(l.getParentId())) {
						list.add(l);
					} else if (parent == null && l.getParentId() == null) {
						list.add(l);
					}
				}
			});
		}
		return sort(list);
	}

	@Override
	public LocationReferenceDto getReferences(Long id) throws ServiceException {
		return callRestServiceGet("getReferences", LocationReferenceDto.class, id);
	}

}

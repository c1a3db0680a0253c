/*
 * Implements the location service by delegating storage to the location DAO and layering name and
 * path resolution on top. resolveLocationToId is the hub: pkFromString, update, deleteByNameOrId
 * and createFromPath all fall back to it when given text instead of an ID. It turns "a/b/c" into
 * the ID of a location named c whose ancestors are named b and then a. matchPath checks the
 * ancestors, and findShortestPath picks the least nested candidate. getDependencies scans all
 * locations and clients to report what blocks a location's removal.
 */
package de.dorrora.sesam.restapi.v2.locations.impl;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.LocationsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.LocationsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.locations.LocationsServiceServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public final class LocationsServiceImpl extends AbstractWritableRestServiceImpl<Locations, Long> implements LocationsServiceServer {

	@Override
	public Class<Locations> getEntityClass() {
		return Locations.class;
	}

	@Override
	public Long pkFromString(final String id) throws ServiceException {
		// The DAO gets the first try. Only if it yields no key for non-blank text is the string
		// treated as a name or path, so a name or a path like "x/y" still produces a key.
		Long pk = getDaos().getService(LocationsDaoServer.class).pkFromString(id);
		if (pk == null && StringUtils.isNotBlank(id)) {
			pk = resolveLocationToId(id);
		}
		return pk;
	}

	@Override
	public Locations get(final Long id) throws ServiceException {
		return getDaos().getService(LocationsDaoServer.class).get(id);
	}

	@Override
	public List<Locations> getAll() throws ServiceException {
		return getDaos().getService(LocationsDaoServer.class).getAll();
	}

	@Override
	public List<Locations> find(final LocationsFilter filter) throws ServiceException {
		return getDaos().getService(LocationsDaoServer.class).filter(filter);
	}

	@Override
	public List<DependenciesDto> getDependencies(final Long id) throws ServiceException {
		assert id != null;
		final ArrayList<DependenciesDto> ret = new ArrayList<>();
		// All locations and all clients are loaded in full and scanned in memory, so the cost
		// grows with the total number of objects rather than with the number of dependents.
		final var location = getDaos().getService(LocationsServiceImpl.class).get(id);
		final List<Locations> locations = getDaos().getService(LocationsDaoServer.class).getAll();
		final List<Clients> clients = getDaos().getService(ClientsDaoServer.class).getAll();
		// The label falls back to the numeric key when the name is blank, so the entry is not
		// shown with an empty label.
		final DependenciesDto dto = DependenciesDto.builder().withPk(location.getId().toString())
			.withLabel(StringUtils.isNotBlank(location.getName()) ? location.getName() : String.valueOf(location.getPK()))
			.withType("Location").build();
		// child locations block the deletion
		locations.forEach(loc -> {
			// Only direct children count; a grandchild is reported under its own parent, not here.
			if (loc.getParentId() != null && loc.getParentId().equals(id)) {
				dto.getDependencies()
					.add(DependenciesDto.builder().withPk(loc.getPK().toString())
						.withLabel(StringUtils.isNotBlank(loc.getDisplayLabel()) ? loc.getDisplayLabel() : String.valueOf(loc.getPK()))
						.withType("Location").withBlocksDelete(true).build());
			}
		});
		// clients in this location or referencing it as data mover group block the deletion
		clients.forEach(client -> {
			// A client depends on the location if it sits there or if any of its data mover groups
			// has this ID. Both tests are joined in one condition, so a client meeting both is
			// still added only once.
			if (client.getLocation().getId().equals(id) || (client.getDataMoverGroups() != null
				&& client.getDataMoverGroups().stream().anyMatch(group -> group.getId() != null && group.getId().equals(id)))) {
				dto.getDependencies().add(DependenciesDto.builder().withPk(client.getPK().toString())
					.withLabel(StringUtils.isNotBlank(client.getDisplayLabel()) ? client.getDisplayLabel() : String.valueOf(client.getPK()))
					.withType("Client").withBlocksDelete(true).build());
			}
		});
		// The result holds a single element, the requested location, with its blockers nested in
		// that element's dependency list.
		ret.add(dto);
		return ret;
	}

	@Override
	public Locations create(final Locations entry) throws ServiceException {
		return getDaos().getService(LocationsDaoServer.class).create(entry);
	}

	@Override
	public Long delete(final Long pk) throws ServiceException {
		return getDaos().getService(LocationsDaoServer.class).remove(pk);
	}

	@Override
	public Long deleteForced(final Long id, final ForcedDeletableDto dto) throws ServiceException {
		// A missing DTO is passed on as null force-remove data rather than rejected.
		return getDaos().getService(LocationsDaoServer.class).forceRemove(id, dto != null ? dto.getForceRemoveData() : null);
	}

	@Override
	public Locations update(final Locations entity) throws ServiceException {
		assert entity != null;
		// An ID that is absent or unknown falls through to lookup by name, and that name may
		// itself be a numeric string or a path.
		Locations location = entity.getId() != null ? get(entity.getId()) : null;
		if (location == null && StringUtils.isNotBlank(entity.getName())) {
			final Long id = resolveLocationToId(entity.getName());
			if (id != null) {
				// The name is cleared because it was only the lookup key, possibly a path like
				// "a/b". Since only non-null properties are applied, the stored name stays as it
				// is, and the resolved ID identifies the target.
				entity.setName(null);
				entity.setId(id);
				location = get(id);
			}
		}
		if (location == null) {
			// The error reports the ID when one was given, otherwise the name that failed to
			// resolve.
			throw new ObjectNotFoundException("location", entity.getId() != null ? entity.getId() : entity.getName());
		}
		ModelUtils.updateProperties(location, entity);
		return getDaos().getService(LocationsDaoServer.class).update(location);
	}

	@Override
	public Long resolveLocationToId(final String location) throws ServiceException {
		if (StringUtils.isBlank(location)) {
			return null;
		}
		Long id = null;
		try {
			// Long.decode accepts decimal, signed and hex forms such as "0x1F" and treats a
			// leading zero as octal, so "010" resolves to ID 8. Any other text falls through to
			// name matching.
			id = Long.decode(location);
		} catch (final NumberFormatException nfe) {}
		if (id == null) {
			String l = location;
			// A single leading slash is dropped, so "/a/b" and "a/b" resolve the same way.
			if (l.startsWith("/")) {
				l = l.substring(1);
			}
			if (l.contains("/")) {
				// For "a/b/c", the last part "c" is searched by name and ["a", "b"] becomes the
				// required ancestor chain. String.split drops trailing empty strings, so "a/b/"
				// searches for "b" under "a".
				final String[] parts = l.split("/");
				final String name = parts[parts.length - 1];
				final String[] path = new String[parts.length - 1];
				System.arraycopy(parts, 0, path, 0, parts.length - 1);
				final List<Locations> locations = getDaos().getService(LocationsDaoServer.class).getByName(name);
				if (locations != null && !locations.isEmpty()) {
					// matchPath checks only the listed ancestors, not whether the first one is a
					// root, so several locations can match; the least nested one wins.
					final List<Locations> matches = locations.stream().filter(c -> matchPath(c, path)).collect(Collectors.toList());
					final Locations match = findShortestPath(matches);
					if (match != null) {
						id = match.getId();
					}
				}
			} else {
				// A bare name can match locations anywhere in the tree; the one closest to the
				// root is chosen.
				final List<Locations> locations = getDaos().getService(LocationsDaoServer.class).getByName(l);
				final Locations match = findShortestPath(locations);
				if (match != null) {
					id = match.getId();
				}
			}
		}
		return id;
	}

	// walks up the parent chain and checks the parent names against the path segments, last segment first
	private boolean matchPath(Locations l, final String[] path) {
		assert l != null;
		assert path != null;
		boolean match = true;
		// idx walks the path from the nearest ancestor outwards. For path ["a", "b"], the parent
		// must be named b and the grandparent a, after which idx reaches -1 and the loop ends with
		// a match.
		int idx = path.length - 1;
		while (match && idx >= 0) {
			final String name = path[idx];
			// An empty segment, as produced by "a//c", fails the match at once.
			if (StringUtils.isBlank(name)) {
				match = false;
				break;
			}
			Locations p = null;
			try {
				// A failed lookup leaves p null, which counts as a mismatch instead of propagating
				// the exception.
				p = getDaos().getService(LocationsDaoServer.class).get(l.getParentId());
			} catch (final ServiceException e) {}
			if (p != null && !StringUtils.isBlank(p.getName()) && p.getName().equals(name)) {
				idx--;
				l = p;
			} else {
				match = false;
			}
		}
		return match;
	}

	// picks the location with the fewest parents, a root location wins immediately
	private Locations findShortestPath(final List<Locations> locations) {
		assert locations != null;
		Locations l = null;
		// Depth counts ancestors, so a location whose parent is a root has depth 1. Only a
		// strictly smaller depth replaces the current pick, so ties keep the earlier candidate,
		// and an empty list yields null.
		int minParentDepth = Integer.MAX_VALUE;
		final Iterator<Locations> iter = locations.iterator();
		while (iter.hasNext()) {
			final Locations candidate = iter.next();
			if (candidate.getParentId() == null) {
				l = candidate;
				break;
			}
			int depth = 0;
			Long parentId = candidate.getParentId();
			// A failed parent lookup ends the walk, so a location with an unreadable parent is
			// counted as if that parent were a root.
			do {
				depth++;
				Locations p = null;
				try {
					p = getDaos().getService(LocationsDaoServer.class).get(parentId);
				} catch (final ServiceException e) {}
				parentId = p != null ? p.getParentId() : null;
			} while (parentId != null);
			if (l == null || depth < minParentDepth) {
				l = candidate;
				minParentDepth = depth;
			}
		}
		return l;
	}

	@Override
	public Locations createFromPath(final String path) throws ServiceException {
		Locations location = null;
		if (StringUtils.isNotBlank(path)) {
			// Without a slash, a new root location is created even if one with that name already
			// exists.
			if (Strings.CS.indexOf(path, "/") == -1) {
				final Locations l = new Locations();
				l.setName(path);
				location = create(l);
			} else {
				// StringUtils.split skips empty tokens, so "/a//b/" yields ["a", "b"].
				final List<String> segments = Arrays.asList(StringUtils.split(path, '/'));
				assert CollectionUtils.isNotEmpty(segments);
				Locations parent = null;
				final StringBuilder parentPath = new StringBuilder();
				for (final String segment : segments) {
					// Each segment is resolved by name alone, not under the current parent, so an
					// existing location with that name anywhere in the tree is reused. A numeric
					// segment such as "12" is taken as an ID.
					final Long id = resolveLocationToId(segment);
					if (id != null) {
						location = get(id);
					} else {
						final Locations l = new Locations();
						l.setName(segment);
						if (parent != null) {
							// A new segment hangs under the previous segment's location; if the
							// first segment is new, it becomes a root.
							l.setParentId(parent.getId());
						}
						location = create(l);
					}
					if (location != null) {
						parent = location;
						// parentPath accumulates the names walked so far. For "a/b", location b
						// gets the display label "a/b", while a keeps none because its label would
						// equal its name.
						if (!parentPath.isEmpty()) {
							parentPath.append("/");
						}
						parentPath.append(location.getName());
						if (!Strings.CS.equals(location.getName(), parentPath.toString())) {
							location.setDisplayLabel(parentPath.toString());
						}
					}
				}
			}
		}
		return location;
	}

	@Override
	public Long deleteByNameOrId(final String nameOrId) throws ServiceException {
		// Resolution accepts an ID, name or path; a null result is turned into an error here
		// rather than passed to delete.
		final Long id = resolveLocationToId(nameOrId);
		if (id == null) {
			throw new ObjectNotFoundException("locations", nameOrId);
		}
		return delete(id);
	}
}

/*
 * Caches locations and works out, per location, which permission names a set of user groups holds.
 * rebuild() loads several things from DAOs obtained through Spring: the location tree, the names
 * of enabled permissions, role-to-permission links and each location's group-role assignments. It
 * then stores every location recursively. roles() walks a location's parent chain to collect roles
 * for the given groups, and authorities() turns those roles into permission names for all
 * locations. getAuthCache() keeps that result per sorted group-id list until the next rebuild or
 * clear. roles() and authorities() call rebuild() first while the cache is not filled.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.server.utils.SpringUtils;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.LocationGroupRoles;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.LocationsDaoServer;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.security.LocationAuthCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.security.core.context.SecurityContextHolder;

/**
 * {@linkplain Locations} cache.
 *
 */
public class LocationsCache extends MtimeCache<Long, Locations> {
    /**
     * The single shared instance, created on the first getInstance() call.
     */
    private static volatile LocationsCache instance = null;

    /**
     * Maps location id to group id to the role ids assigned directly at that location, without
     * inherited ones.
     */
    private Map<Long, Map<Long, Set<Long>>> groupRolesLookup = new ConcurrentHashMap<>();

    /**
     * Maps location id to the group roles merged from that location and its ancestors, as the
     * recursive rebuild writes them.
     */
    private Map<Long, Map<Long, Set<Long>>> activeRolesLookup = new ConcurrentHashMap<>();

    /**
     * Holds the LocationAuthCache objects built so far, grouped by the highest group id of their
     * sorted group list; rebuild() and clear() empty it.
     */
    private Map<Long, List<LocationAuthCache>> locationAuthCache = new ConcurrentHashMap<>();

    /**
     * Looked up lazily from Spring by getDaos() and kept once found.
     */
    private DaoAccessor daos;

    /**
     * Maps permission id to name, for enabled permissions only; clear() does not empty it.
     */
    private Map<Long, String> permLookup = new HashMap<>();

    /**
     * Maps role id to permission ids; each rebuild() that gets this far replaces it.
     */
    private Map<Long, Set<Long>> rolePermissions;

    public static LocationsCache getInstance() {
        if (instance == null) {
            instance = new LocationsCache();
        }
        return instance;
    }

    private LocationsCache() {
        super(LocationsDaoServer.class, "locations", DiffCacheType.LOCATIONS);
    }

    /**
     * Returns null while the Spring context is unavailable, and then rebuild() returns without
     * changing anything; a null result is not stored, so the next call tries again.
     */
    private DaoAccessor getDaos() {
        if (daos != null) {
            return daos;
        }
        if (!SpringUtils.isAvailable()) {
            return null;
        }
        daos = SpringUtils.getBean(DaoAccessor.class);
        return daos;
    }

    /**
     * Put a new element into the cache.
     *
     * @param value
     *            The element to cache
     * @return The old value or <code>null</code> if no previous value was available
     */
    @Override
    public synchronized Locations put(Locations value) {
        // A location without a parent id also loses any parent object before it is stored.
        if (value.getParentId() == null) {
            value.setParent(null);
        }
        return super.put(value);
    }

    /**
     * Maps each cached location id to the permission names the groups get there through roles();
     * locations where the groups have no role are left out, and a role without mapped permissions
     * adds nothing.
     */
    private Map<Long, Set<String>> authorities(List<Long> groups) {
        if (!isFilled()) {
            rebuild();
        }
        Map<Long, Set<String>> result = new HashMap<>();
        for (Locations loc : getAll()) {
            Set<Long> a = roles(loc.getId(), groups);
            if (!a.isEmpty()) {
                HashSet<String> auths = new HashSet<>();
                for (Long role : a) {
                    Set<Long> perms = rolePermissions.get(role);
                    if (perms != null) {
                        for (Long perm : perms) {
                            auths.add(permLookup.get(perm));
                        }
                    }
                }
                result.put(loc.getId(), auths);
            }
        }
        return result;
    }

    /**
     * Get all roles set in any parent of location that correspond to the given group ids.
     *
     * @param locationId
     *            The location ID to get the parents from
     * @param groups
     *            The group IDs to look for
     * @return The set with all roles that fit to the search criteria
     */
    public Set<Long> roles(Long locationId, List<Long> groups) {
        if (!isFilled()) {
            rebuild();
        }
        // Works on a copy so that matched groups can be removed without changing the caller's
        // list; an empty list gives an empty result.
        HashSet<Long> groupset = new HashSet<>(groups);
        Set<Long> result = new HashSet<>();
        // Walks up by parent id until get returns null or every group has matched. A group is
        // removed at the nearest location that assigns it roles, so higher ancestors do not add to
        // it. Example: groups [1, 2], where location 5 gives group 1 role 10 and its parent gives
        // group 1 role 11 and group 2 role 12, so the result is {10, 12}.
        for (Locations loc = get(locationId); loc != null && !groupset.isEmpty(); loc = get(loc.getParentId())) {
            Map<Long, Set<Long>> groupMap = this.groupRolesLookup.get(loc.getId());
            if (groupMap != null) {
                List<Long> groupList = new ArrayList<>();
                // find full group matches
                for (Long cur : groupset) {
                    Set<Long> roles = groupMap.get(cur);
                    if (roles != null) {
                        groupList.add(cur);
                        result.addAll(roles);
                    }
                }
                // groups matched here are not looked up again in the parent locations
                groupset.removeAll(groupList);
            }
        }
        return result;
    }

    /**
     * Rebuild the complete cache from the database.
     */
    public synchronized void rebuild() {
        DaoAccessor daos = getDaos();
        if (daos == null) {
            return;
        }
        // Auth snapshots are dropped first, so none built from the old data survive, even if
        // loading below fails.
        locationAuthCache.clear();
        try {
            List<Locations> locs = daos.getLocationsDao().buildTree();
            // Permission names are read only while the lookup is empty, so later rebuilds reuse
            // the names that were loaded first.
            if (permLookup.isEmpty()) {
                for (Permissions perm : daos.getPermissionsDao().getAll()) {
                    if (Boolean.TRUE.equals(perm.getEnabled())) {
                        permLookup.put(perm.getId(), perm.getName());
                    }
                }
            }
            rolePermissions = daos.getRolesDao().getAllMappedPermissions();

            // Rebuilt from scratch because the loop below only adds to it.
            groupRolesLookup.clear();

            // Sorts the flat location-group-role rows into location, then group, then a set of
            // roles, creating the inner containers on first use.
            for (LocationGroupRoles groupRole : daos.getLocationsDao().getAllLocationsGroupRoles()) {
                Map<Long, Set<Long>> groupRoles = groupRolesLookup.get(groupRole.getLocation());
                if (groupRoles == null) {
                    groupRoles = new HashMap<>();
                    groupRolesLookup.put(groupRole.getLocation(), groupRoles);
                }
                Set<Long> roles = groupRoles.get(groupRole.getGroup());
                if (roles == null) {
                    roles = new HashSet<>();
                    groupRoles.put(groupRole.getGroup(), roles);
                }
                roles.add(groupRole.getRole());
            }
            // Starts the recursion at the tree roots with no inherited roles.
            rebuild(locs, new HashMap<Long, Set<Long>>());

            setFilled(true);
            // After a rebuild, the current authentication's session id is marked clean; if there
            // is no authentication, nothing is marked.
            SessionContext ses = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
            if (ses != null) {
                markClean(ses.getId());
            }
        } catch (ServiceException e) {
            // The ServiceException is printed and not rethrown, so setFilled(true) and markClean
            // are skipped and the caller sees no failure.
            e.printStackTrace();
        }
    }

    /**
     * Works depth-first: it stores each sibling list, then recurses into each child list with the
     * roles merged so far; a null or empty child list ends that branch.
     */
    private void rebuild(List<Locations> locs, Map<Long, Set<Long>> map) {
        if (locs == null || locs.isEmpty()) {
            return;
        }
        put(locs);
        activeRolesLookup.clear();
        for (Locations loc : locs) {
            // merge returns a new map, so each subtree inherits its own copy. Example: the root
            // gives group 1 role 10 and a child gives group 1 role 11 and group 2 role 12, so the
            // child gets {1: {10, 11}, 2: {12}}.
            Map<Long, Set<Long>> activeRoles = merge(map, groupRolesLookup.get(loc.getId()));
            activeRolesLookup.put(loc.getId(), activeRoles);
            rebuild(loc.getChildren(), activeRoles);
        }
    }

    /**
     * Builds the union of two group-to-roles maps in fresh sets and leaves both inputs unchanged;
     * map2 is null for a location without direct assignments.
     */
    private Map<Long, Set<Long>> merge(Map<Long, Set<Long>> map, Map<Long, Set<Long>> map2) {
        HashMap<Long, Set<Long>> merged = new HashMap<>();
        for (Map.Entry<Long, Set<Long>> entry : map.entrySet()) {
            Set<Long> cur = merged.get(entry.getKey());
            if (cur == null) {
                cur = new HashSet<>();
                merged.put(entry.getKey(), cur);
            }
            cur.addAll(entry.getValue());
        }
        if (map2 == null) {
            return merged;
        }
        for (Map.Entry<Long, Set<Long>> entry : map2.entrySet()) {
            Set<Long> cur = merged.get(entry.getKey());
            if (cur == null) {
                cur = new HashSet<>();
                merged.put(entry.getKey(), cur);
            }
            cur.addAll(entry.getValue());
        }
        return merged;
    }

    @Override
    public synchronized void clear() {
        // Besides the base entries, this drops the direct assignments and the auth snapshots;
        // permission names, role permissions and merged roles are kept.
        super.clear();
        groupRolesLookup.clear();
        locationAuthCache.clear();
    }

    /**
     * Returns null for a null list and a new object that is neither filled nor stored for an empty
     * one. Otherwise it returns the stored object for the same group ids, creating and filling it
     * on the first request.
     */
    public LocationAuthCache getAuthCache(List<Groups> groups) {
        if (groups == null) {
            return null;
        }
        LocationAuthCache result = null;
        List<Long> sortedGroupIds = new ArrayList<>();
        for (Groups g : groups) {
            sortedGroupIds.add(g.getId());
        }
        // Sorting lets the same groups in any order find the same entry; duplicate ids are kept,
        // so [1, 1, 2] and [1, 2] are different keys.
        Collections.sort(sortedGroupIds);
        if (sortedGroupIds.isEmpty()) {
            return new LocationAuthCache(sortedGroupIds);
        }
        // The bucket key is the highest id, so groups 7 and 3 give [3, 7] under key 7; the bucket
        // is then searched with list equality.
        List<LocationAuthCache> caches = locationAuthCache.get(sortedGroupIds.get(sortedGroupIds.size() - 1));
        if (caches == null) {
            caches = new ArrayList<>();
            locationAuthCache.put(sortedGroupIds.get(sortedGroupIds.size() - 1), caches);
        }
        for (LocationAuthCache c : caches) {
            if (sortedGroupIds.equals(c.getGroupIds())) {
                result = c;
                break;
            }
        }
        if (result == null) {
            result = new LocationAuthCache(sortedGroupIds);
            // Filling goes through authorities(), which may run rebuild() first when the cache is
            // not filled.
            fill(result);
            caches.add(result);
        }
        return result;
    }

    private void fill(LocationAuthCache result) {
        Map<Long, Set<String>> allAuths = authorities(result.getGroupIds());
        result.setAuths(allAuths);
    }

    /**
     * Get the store with all groups with the roles assigned to the location. Roles of any parent or child location will
     * not be included.
     *
     * @param locationId
     *            The location ID
     * @return The roles per group, an empty map if none are assigned
     */
    public Map<Long, Set<Long>> getGroupRoles(Long locationId) {
        // Reads the lookup without calling rebuild(), so it finds nothing before the first
        // rebuild. The stored map itself is returned; a miss gives a new empty map that the cache
        // does not keep.
        Map<Long, Set<Long>> result = groupRolesLookup.get(locationId);
        if (result == null) {
            return new HashMap<>();
        }
        return result;
    }
}

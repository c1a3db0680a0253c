/*
 * Client-side data access for media pools: the server handles writes, references and filtering,
 * and most lookups are derived locally. Reads start from the inherited cache helpers through
 * getAll and get. The loader, drive and drive-group queries join pools to drives through the drive
 * group id, fetching drives via the parent data access object. The data-store helpers classify a
 * pool by whether any drive in its group has a disk-store drive type. Methods differ between
 * returning null and an empty list, and in whether they fill, sort or neither, so callers must
 * check each.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.MediapoolReferenceDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MediaPoolsDaoRestImpl extends AbstractCacheableStringDaoRestClient<MediaPools> implements MediaPoolsDao {

    private final RMIDataAccess parent;

    public MediaPoolsDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
        super("mediaPools", session, MediaPools.class, DiffCacheType.MEDIAPOOLS, handler);
        // Checked only when assertions are enabled; the drive and data-store queries below all
        // depend on parent.
        assert(parent != null);
        this.parent = parent;
    }

    @Override
    protected List<MediaPools> sort(final List<MediaPools> list) {
        // Sorts in place with MediaPools.sorter(); null is returned unchanged.
        if (list != null) {
            list.sort(MediaPools.sorter());
        }
        return list;
    }

    @Override
    public List<MediaPools> getAll() throws ServiceException {
        return cacheGetAll();
    }

    @Override
    public MediaPools get(final String id) throws ServiceException {
        return cacheGet(id);
    }

    @Override
    public MediaPools create(final MediaPools entry) throws ServiceException {
        return cachePut(callRestService("create", MediaPools.class, entry));
    }

    @Override
    public MediaPools update(final MediaPools entry) throws ServiceException {
        return cachePut(callRestService("update", MediaPools.class, entry));
    }

    @Override
    public MediaPools persist(final MediaPools entry) throws ServiceException {
        return cachePut(callRestService("persist", MediaPools.class, entry));
    }

    @Override
    public String remove(final String name) throws ServiceException {
        return cacheRemove(callRestServiceGet("remove", String.class, name));
    }

    @Override
    public String forceRemove(final String name) throws ServiceException {
        return cacheRemove(callRestServiceGet("forceRemove", String.class, name));
    }

    @Override
    public String forceRemove(final MediaPools pool) throws ServiceException {
    	// Sends the whole pool object instead of just its name, then evicts the key the server
    	// returns.
    	return cacheRemove(callRestService("forceRemove", String.class, pool));
    }

    @Override
    public List<MediaPools> filter(final MediaPoolsFilter filter) throws ServiceException {
    	// Returned as the server sends it: neither filled nor sorted, and nothing is cached.
    	return callListRestService("filter", MediaPools.class, filter);
    }

    @Override
    public MediaPools find(final MediaPools pool) throws ServiceException {
        // Lookup by name wins; the id is consulted only when the name is null or blank, and a null
        // pool or a null id gives null.
        if (pool == null) {
            return null;
        }
        if (StringUtils.isNotBlank(pool.getName())) {
            return get(pool.getName());
        } else {
            if (pool.getId() == null) {
                return null;
            }
            // Linear scan of all pools comparing ids with equals; the first match is returned, and
            // an empty list or no match gives null.
            List<MediaPools> pools = getAll();
            if (pools != null && !pools.isEmpty()) {
                for (MediaPools candidate : pools) {
                    if (pool.getId().equals(candidate.getId())) {
                        return candidate;
                    }
                }
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public List<MediaPools> getByLoader(final Long loaderNum) throws ServiceException {
        if (loaderNum == null) {
            return null;
        }

        // Drives of the loader come from the hardware-drive DAO on the parent; a null list ends
        // the query with null.
        List<HwDrives> drives = parent.getHwDrivesDao().getByLoader(loaderNum);
        if (drives == null) {
            return null;
        }

        // Collects distinct non-null drive group ids, so drives without a group are ignored;
        // drives in groups 3, 3 and 5 give {3, 5}.
        Set<Long> driveGroups = new HashSet<>();
        for (HwDrives candidate : drives) {
            if (candidate.getDriveGroupId() != null) {
                driveGroups.add(candidate.getDriveGroupId());
            }
        }
        // No grouped drive means null, not an empty list.
        if (driveGroups.isEmpty()) {
            return null;
        }

        List<MediaPools> pools = new ArrayList<>();
        List<MediaPools> mediapools = getAll();
        // A pool is kept when its group id is in the set, and pools with a null group never match
        // because null is never added. With {3, 5}, pools in groups 3 and 5 are kept in getAll
        // order, and the result is filled, not sorted.
        for (MediaPools candidate : mediapools) {
            if (driveGroups.contains(candidate.getDriveGroupId())) {
                pools.add(candidate);
            }
        }
        return fill(pools);
    }
    @Override
    public List<MediaPools> getByDrive(final Long driveNum) throws ServiceException {
		if (driveNum == null) {
			return null;
		}
		// A missing drive, or a drive without a group, yields null.
		HwDrives drive = parent.getHwDrivesDao().get(driveNum);
		if (drive == null || drive.getDriveGroupId() == null) {
			return null;
		}

		List<MediaPools> pools = new ArrayList<>();
		List<MediaPools> mediapools = getAll();
		for (MediaPools candidate : mediapools) {
			// equals is called on the drive's group id, so pools with a null group simply do not
			// match; the list is filled but not re-sorted.
			if (drive.getDriveGroupId().equals(candidate.getDriveGroupId())) {
				pools.add(candidate);
			}
		}
		return fill(pools);
    }

    @Override
    public List<MediaPools> getByDriveGroup(final Long id) throws ServiceException {
        if (id == null) {
            return null;
        }
        // Filters only the pools from getAll without touching drives, and sorts rather than fills
        // the result; an unknown id gives an empty list.
        List<MediaPools> list = new ArrayList<>();
        for (MediaPools candidate : getAll()) {
            if ((candidate.getDriveGroupId() != null) && (id.equals(candidate.getDriveGroupId()))) {
                list.add(candidate);
            }
        }
        return sort(list);
    }

    public List<MediaPools> getDataStoreOnly() throws ServiceException {
        List<MediaPools> list = new ArrayList<>();
        for (MediaPools candidate : getAll()) {
            boolean hasDatastoreDrives = false;
            // Each pool's drives are fetched separately; one disk-store drive is enough to include
            // the pool, and the inner loop stops at the first.
            List<HwDrives> drives = parent.getHwDrivesByDriveGroup(candidate.getDriveGroupId());
            for (HwDrives drive : drives) {
                if ((drive.getDriveType() != null) && (drive.getDriveType().isDiskStore())) {
                    hasDatastoreDrives = true;
                    break;
                }
            }
            if (hasDatastoreDrives) {
                list.add(candidate);
            }
        }
        return sort(list);
    }

    @Override
    public List<MediaPools> getDataStoreFree(final Boolean excludeSpares) throws ServiceException {
        List<MediaPools> list = new ArrayList<>();
        // Complement of getDataStoreOnly: keeps the pools whose group has no disk-store drive.
        for (MediaPools candidate : getAll()) {
            boolean hasDatastoreDrives = false;
            List<HwDrives> drives = parent.getHwDrivesByDriveGroup(candidate.getDriveGroupId());
            for (HwDrives drive : drives) {
                if ((drive.getDriveType() != null) && (drive.getDriveType().isDiskStore())) {
                    hasDatastoreDrives = true;
                    break;
                }
            }
            if (!hasDatastoreDrives) {
                // skip SPARE pools if requested
                if (Boolean.TRUE.equals(excludeSpares) && candidate.getName().startsWith("SPARE_")) {
                    continue;
                }
                list.add(candidate);
            }
        }
        return sort(list);
    }

    @Override
    public MediapoolReferenceDto getReferences(final MediaPools pool) throws ServiceException {
    	return callRestService("getReferences", MediapoolReferenceDto.class, pool);
    }

    @Override
    public Boolean isDataStoreMedia(final MediaPools pool) throws ServiceException {
		if (pool == null) {
			return Boolean.FALSE;
		}

		// Starts as FALSE, so a pool without a group, without drives or without any disk-store
		// drive yields FALSE, never null.
		Boolean result = Boolean.FALSE;
		List<HwDrives> drives = null;
		if (pool.getDriveGroupId() != null) {
			drives = parent.getHwDrivesByDriveGroup(pool.getDriveGroupId());
		}
		if ((drives != null) && (!drives.isEmpty())) {
			for (HwDrives drive : drives) {
				if ((drive.getDriveType() != null) && (drive.getDriveType().isDiskStore())) {
					result = Boolean.TRUE;
					break;
				}
			}
		}
		return result;
    }

	public String getDataStoreOfPool(final MediaPools pool) {
		if (pool == null) {
			return null;
		}

		String datastore = null;
		List<HwDrives> drives = null;
		if (pool.getDriveGroupId() != null) {
			drives = parent.getHwDrivesByDriveGroup(pool.getDriveGroupId());
		}
		if (CollectionUtils.isNotEmpty(drives)) {
			// Takes the first drive in list order that is a disk store and names a non-blank data
			// store; if none qualifies, or the pool has no group or no drives, the result is null.
			Optional<HwDrives> drive = drives.stream()
					.filter(d -> (d.getDriveType() != null) && (d.getDriveType().isDiskStore())
							&& StringUtils.isNotBlank(d.getDataStore()))
					.findFirst();
			datastore = drive.map(HwDrives::getDataStore).orElse(null);
		}
		return datastore;
	}

	public List<MediaPools> getAllPools(final String excludePoolsList, final boolean excludeInactivePools) {
    	ArrayList<MediaPools> result = new ArrayList<>();
		try {
			for (MediaPools pool : getAll()) {
			    // A pool counts as inactive when inactive is TRUE or isAvailable is FALSE; null
			    // values for either flag keep the pool.
			    if (excludeInactivePools && ((Boolean.TRUE.equals(pool.getInactive())) || (Boolean.FALSE.equals(pool.getIsAvailable()))) ) {
			    	continue;
			    }
			    // The exclude argument is used as one case-sensitive name prefix; null or empty
			    // keeps every pool. With "SPARE", "SPARE_1" is skipped while "spare_1" is kept,
			    // and a pool with a null name is kept.
			    if ( (StringUtils.isEmpty(excludePoolsList)) || (!Strings.CS.startsWith(pool.getName(), excludePoolsList)) ) {
			    	result.add(pool);
			    }
			}
		} catch (ServiceException e) {
			// The error is reported through ExceptionHandler and the caller gets null instead of a
			// partial list, so null here signals failure.
			ExceptionHandler.handleException(e);
			result = null;
		}
		return result;
	}

	public List<MediaPools> getReplicationMediaPools(final boolean allDSTypes) throws ServiceException {
		ArrayList<MediaPools> mediaPools = new ArrayList<>();
		List<DataStores> dataStores = parent.getDataStoresDao().getAll();

		for (DataStores dataStore : dataStores) {
			if (dataStore.getType() != null) {
				// Data stores with a null type are skipped even when allDSTypes is true; otherwise
				// only the three type checks shown admit a store.
				if (allDSTypes || dataStore.getType().isSepSI3() || dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore()) {
					List<MediaPools> pools = dataStore.getPools();
					if (pools != null) {
						for (MediaPools candidate : pools) {
							if (candidate != null && !StringUtils.isBlank(candidate.getName())) {
								// Each pool is re-read by name through get, so the returned object
								// comes from this DAO rather than from the data store; pools that
								// get cannot find are dropped.
								candidate = get(candidate.getName());
								// contains uses equals, so a pool shared by several data stores is
								// added once, at its first occurrence.
								if (candidate != null && !mediaPools.contains(candidate)) {
									mediaPools.add(candidate);
								}
							}
						}
					}
				}
			}
		}
		return mediaPools;
	}

	public long countDiskStores(final Long groupId) {
		long count = 0;

		// A null group id gives 0 without a lookup; otherwise the disk-store drives in the group
		// are counted, so a group with two disk-store drives and one other drive gives 2.
		if (groupId != null) {
			List<HwDrives> drives = parent.getHwDrivesByDriveGroup(groupId);
			if (CollectionUtils.isNotEmpty(drives)) {
				count = drives.stream().filter(d -> (d.getDriveType() != null) && (d.getDriveType().isDiskStore()))
						.count();
			}
		}
		return count;
	}

}

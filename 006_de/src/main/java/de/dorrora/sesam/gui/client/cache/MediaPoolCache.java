/*
 * Caches the media pool and data store lists fetched through the connection's access object,
 * loading each lazily on first read, and derives filtered pool views from them. Insert and update
 * clear the pool list after a successful write so the next read refetches it. Delete drops the
 * pool from the cached list and then deletes it remotely.
 */
package de.dorrora.sesam.gui.client.cache;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.dto.DataStoresExtendedDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class MediaPoolCache {

	private List<MediaPools> _pools = null;
	private List<DataStoresExtendedDto> _stores = null;

	private final LocalDBConns conn;

	public MediaPoolCache(LocalDBConns conn) {
		this.conn = conn;
	}

	public List<MediaPools> getAllPools() {
		// An empty list counts as not loaded, so a server that returns no pools is queried again
		// on every call.
		if (CollectionUtils.isEmpty(_pools)) {
			_pools = conn.getAccess().getAllMediaPools();
		}
		return _pools;
	}

	public List<DataStoresExtendedDto> getAllStores() {
		if (CollectionUtils.isEmpty(_stores)) {
			_stores = conn.getAccess().getDataStoresWithDevicesAndMediapool();
		}
		return _stores;
	}

	public List<MediaPools> getSi3MediaPools() {
		List<MediaPools> mediaPools = new ArrayList<MediaPools>();
		List<DataStoresExtendedDto> dataStores = getAllStores();
		// Only pools of SI3-type stores are collected, and a pool shared by several stores is
		// added once, per the pool's equals.
		for (DataStoresExtendedDto dataStore : dataStores) {
			if (dataStore.getType().isSepSI3()) {
				List<MediaPools> dsMediaPools = dataStore.getMediaPool();
				for (MediaPools dsPool : dsMediaPools) {
					if (!mediaPools.contains(dsPool)) {
						mediaPools.add(dsPool);
					}
				}
			}
		}
		return mediaPools;
	}

	/**
	 * Resets only the pool list; the cached stores are kept.
	 */
	public void clear() {
		_pools = null;
	}

	/**
	 * Filter media pools by specified settings
	 *
	 * @param excludePoolsList
	 *            Substring if pool should be excluded
	 * @param excludeInactivePools
	 *            exclude inactive pools
	 */
	public List<MediaPools> getAllPools(String excludePoolsList, boolean excludeInactivePools) {
		List<MediaPools> result = new ArrayList<MediaPools>();
		// Lowercasing both the filter and each name makes the substring exclusion
		// case-insensitive, e.g. filter "Tape" drops a pool named "daily_TAPE"; a null or empty
		// filter excludes nothing by name.
		if (excludePoolsList != null) {
			excludePoolsList = excludePoolsList.toLowerCase();
		}
		for (MediaPools pool : getAllPools()) {
			if ((excludeInactivePools && Boolean.TRUE.equals(pool.getInactive()))
					|| (StringUtils.isNotEmpty(excludePoolsList) && pool.getName().toLowerCase().contains(excludePoolsList))) {
				continue;
			}
			result.add(pool);
		}
		return result;
	}

	public List<MediaPools> getMediaPoolsNameAndIdByHwLoadersNum(HwLoaders loader) {
		List<DriveGroups> groups = new ArrayList<DriveGroups>();

		// Gathers the distinct drive groups, compared by id, of drives attached to the given
		// loader; then each active pool whose drive group matches one of them is kept.
		for (HwDrives drive : this.conn.getClientsCache().getHwDrives()) {
			if ((drive.getLoader() != null) && (drive.getLoader().getId().equals(loader.getId()))) {
				boolean found = false;
				for (DriveGroups group : groups) {
					if (group.getId().equals(drive.getGroup().getId())) {
						found = true;
						break;
					}
				}
				if (!found)
					groups.add(drive.getGroup());
			}
		}

		List<MediaPools> result = new ArrayList<MediaPools>();
		if (groups.isEmpty()) {
			return result;
		}
		for (MediaPools pool : getAllPools()) {
			if (Boolean.TRUE.equals(pool.getInactive()))
				continue;
			boolean found = false;
			for (DriveGroups group : groups) {
				if (pool.getDriveGroup().getId().equals(group.getId())) {
					found = true;
					break;
				}
			}
			if (found) {
				result.add(pool);
			}
		}
		return result;
	}

	public boolean deletePool(String mediapool) {
		if (_pools != null) {
			for (MediaPools pool : _pools) {
				if (pool.getName().equals(mediapool)) {
					// Breaking right after the removal means the loop's iterator is not advanced
					// over the modified list.
					_pools.remove(pool);
					break;
				}
			}
		}
		// The remote delete runs whether or not the pool was cached, and its result is returned.
		return this.conn.getAccess().deleteMediapool(mediapool);
	}

	public boolean insertMediaPool(MediaPools mediaPool) {
		MediaPools pool = this.conn.getAccess().insertMediaPool(mediaPool);
		if (pool != null) {
			clear();
		}
		return pool != null;
	}

	public boolean updateMediaPool(MediaPools mediaPool) {
		if (this.conn.getAccess().updateMediaPool(mediaPool) != null) {
			clear();
			return true;
		}
		return false;
	}

}

/*
 * Loads the operating system list once at construction and indexes it two ways: platform to its
 * systems, and system name to platform. Lookups by name, type and platform scan the full list,
 * while the platform overload of getAsString reads the platform map. Update is only called from
 * the constructor, so the data is not refreshed afterwards.
 */
package de.dorrora.sesam.gui.client.cache;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.type.Platform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class OperSystemsCache {

	private HashMap<Platform, List<OperSystems>> osPlatformCache = new HashMap<Platform, List<OperSystems>>();
	private HashMap<String, Platform> platformOsCache = new HashMap<String, Platform>();
	private List<OperSystems> operSystems = new ArrayList<OperSystems>();

	/**
	 * A null list leaves the previous data untouched; otherwise both maps are rebuilt from
	 * scratch, so no entry from an earlier list survives.
	 */
	private void update(List<OperSystems> operSystems) {
		if (operSystems == null) {
			return;
		}
		this.operSystems = operSystems;
		osPlatformCache = new HashMap<Platform, List<OperSystems>>();
		platformOsCache = new HashMap<String, Platform>();
		for (OperSystems os : operSystems) {
			// Systems whose platform strings resolve to the same Platform share one list, created
			// the first time that platform is seen.
			Platform platform = Platform.fromString(os.getPlatform());
			platformOsCache.put(os.getName(), platform);
			List<OperSystems> osList = osPlatformCache.get(platform);
			if (osList == null) {
				osList = new ArrayList<OperSystems>();
				osPlatformCache.put(platform, osList);
			}
			osList.add(os);
		}
	}

	public OperSystemsCache(LocalDBConns conn) {
		if (osPlatformCache == null || osPlatformCache.isEmpty()) {
			update(new RMIDataAccess(conn).getOperSystems());
		}
	}

	public List<String> getAsString(Platform sPlatform) {

		if (sPlatform == null)
			return null;

		ArrayList<String> ret = new ArrayList<String>();

		List<OperSystems> cached = this.osPlatformCache.get(sPlatform);

		// Returns null rather than an empty list, both for a null platform and for one with no
		// known systems.
		if (cached == null)
			return null;

		for (OperSystems os : cached) {
			ret.add(os.getName());
		}
		return ret;
	}

	public Collection<String> getAsString() {
		ArrayList<String> ret = new ArrayList<String>();
		for (OperSystems os : getAll()) {
			ret.add(os.getName());
		}
		return ret;

	}

	public OperSystems get(final String os) {
		for (OperSystems op : getAll()) {
			// Names are compared ignoring case, and the first match is returned.
			if (op.getName().equalsIgnoreCase(os)) {
				return op;
			}
		}
		return null;
	}

	public OperSystems get(OperatingSystemType type) {
		for (OperSystems op : getAll()) {
			if (type == op.getType()) {
				return op;
			}
		}
		return null;
	}

	public List<OperSystems> getByPlatform(Platform... platforms) {
		if (platforms == null)
			return null;
		List<OperSystems> result = new ArrayList<OperSystems>();
		for (OperSystems os : getAll()) {
			// The break adds each system at most once, even if the same platform is passed twice.
			for (Platform p : platforms) {
				if (Platform.fromString(os.getPlatform()) == p) {
					result.add(os);
					break;
				}
			}
		}
		return result;
	}

	public List<OperSystems> getAll() {
		return this.operSystems;
	}

}

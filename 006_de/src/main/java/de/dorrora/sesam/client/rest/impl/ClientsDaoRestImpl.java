/*
 * Serves client records from the inherited cache helpers keyed as DiffCacheType.CLIENTS, and sends
 * writes and removals to the remote "clients" service. Each entry the service returns is put into
 * the cache, and each id it returns is evicted. Lookups by name, platform, location, VM server, VM
 * name, operating system and server role scan the full list from getAll in memory. The
 * RMIDataAccess parent supplies the location tree and the clients service, and most helper lookups
 * hand a ServiceException to ExceptionHandler and return null.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.model.dto.ClientTaskDto;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;
import de.dorrora.sesam.restapi.dao.ClientsDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ClientsDaoRestImpl extends AbstractCacheableLongDaoRestClient<Clients> implements ClientsDao {
	private final RMIDataAccess parent;
	private final List<AccessMode> supportedDataMoverAccessModes = Arrays.asList(AccessMode.CTRL, AccessMode.SMSSH,
			AccessMode.SSH, AccessMode.RSH);

	public ClientsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("clients", session, Clients.class, DiffCacheType.CLIENTS, handler);
		assert parent != null;
		this.parent = parent;
	}

	/**
	 * Sorts the given list in place with the model's sorter and returns the same instance; null
	 * passes through, so findByName gets back the list it built.
	 */
	@Override
	protected List<Clients> sort(List<Clients> list) {
		if (list != null) {
			list.sort(Clients.sorter());
		}
		return list;
	}

	@Override
	public List<Clients> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Clients get(Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Clients create(Clients entry) throws ServiceException {
		// The entry returned by the server goes into the cache, not the one passed in, so later
		// cached reads see the server's version.
		return cachePut(callRestService("create", Clients.class, entry));
	}

	@Override
	public Clients update(Clients entry) throws ServiceException {
		return cachePut(callRestService("update", Clients.class, entry));
	}

	@Override
	public Clients persist(Clients entry) throws ServiceException {
		return cachePut(callRestService("persist", Clients.class, entry));
	}

	@Override
	public List<Clients> filter(ClientsFilter filter) throws ServiceException {
		return callListRestService("filter", Clients.class, filter);
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		return cacheRemove(callRestServiceGet("remove", Long.class, id));
	}

	@Override
	public Long removeByName(String idOrName, Boolean forceRemoveData) throws ServiceException {
		// Sends the name-or-id string and the force flag through the non-Get call, then evicts the
		// id the server answers with.
		return cacheRemove(callRestService("removeByName", Long.class, idOrName, forceRemoveData));
	}

	@Override
	public Long forceRemove(Long clientId) throws ServiceException {
		return cacheRemove(callRestServiceGet("forceRemove", Long.class, clientId));
	}

	@Override
	public List<Clients> findByName(String name) throws ServiceException {
		// A null name yields null, while an unmatched name yields an empty sorted list; matching
		// is exact and case-sensitive via equals.
		if (name == null)
			return null;
		List<Clients> list = new ArrayList<>();
		for (Clients candidate : getAll())
			if (name.equals(candidate.getName()))
				list.add(candidate);
		return sort(list);
	}

	@Override
	public Clients getByName(String name) throws ServiceException {
		if (StringUtils.isBlank(name))
			return null;
		// the given name may also be a client id
		Long id = null;
		// A name that parses as a long is also tried as an id; on NumberFormatException the id
		// stays null and only the name is compared. For "42", whichever cached client comes first
		// in getAll order, either named "42" or with id 42, is returned.
		try {
			id = Long.parseLong(name);
		} catch (NumberFormatException e) {
		}
		for (Clients candidate : getAll())
			if (Strings.CS.equals(name, candidate.getName()) || (id != null && id.equals(candidate.getId())))
				return candidate;
		return null;
	}

	@Override
	public ClientReferenceDto getReferences(Long id) throws ServiceException {
		return callRestService("getReferences", ClientReferenceDto.class, id);
	}

	@Override
	public List<Clients> getClientsViaBackupType(Long clientId, BackupType backupType) throws ServiceException {
		return callListRestService("getClientsViaBackupType", Clients.class, clientId, backupType);
	}

	@Override
	public ClientTaskDto getByNameWithTasks(String name) throws ServiceException {
		return callRestServiceGet("getByNameWithTasks", ClientTaskDto.class, name);
	}

	@Override
	public ClientTaskDto exportByNameWithTasks(String name) throws ServiceException {
		return callRestServiceGet("exportByNameWithTasks", ClientTaskDto.class, name);
	}

	@Override
	public Boolean persistWithTasks(ClientTaskDto client) throws ServiceException {
		return callRestService("persistWithTasks", Boolean.class, client);
	}

	public List<Clients> getClientsByPlatform(String... platforms) {
		if (platforms == null)
			return null;
		List<Clients> result = new ArrayList<>();
		try {
			List<Clients> all = getAll();
			// Each client is added at most once, because the break leaves the platform loop on the
			// first match, so listing a platform twice adds no duplicate. Clients without an
			// operating system never match, and null platform entries never match.
			for (Clients client : all)
				for (String p : platforms)
					if (client.getOperSystem() != null && p != null && p.equals(client.getOperSystem().getPlatform())) {
						result.add(client);
						break;
					}
			return result;
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
			return null;
		}
	}

	public List<Clients> getByLocation(Long locationId, boolean recursive) {
		if (locationId == null)
			return null;
		// The given id is always in the set, so a non-recursive call returns only the clients
		// placed directly at that location.
		List<Long> locations = new ArrayList<>();
		locations.add(locationId);
		// collect all locations below the given one by walking up each location's parent chain
		if (recursive)
			for (Locations l : parent.getAllLocations())
				if (locationId.equals(l.getId()))
					continue;
				else {
					boolean isChild = false;
					Long parentId = l.getParentId();
					// Walks from l's parent upward until it meets locationId or runs out of
					// parents. For example, querying 1 with location 5, whose parent is 3 and
					// whose grandparent is 1, first tests 3, then fetches 3 and tests 1, so 5 is
					// added.
					do {
						isChild = locationId.equals(parentId);
						if (!isChild) {
							Locations p = parent.getLocation(parentId);
							parentId = p == null ? null : p.getParentId();
						}
					} while (!isChild && parentId != null);
					if (isChild)
						locations.add(l.getId());
				}
		List<Clients> result = new ArrayList<>();
		try {
			List<Clients> all = getAll();
			// Clients without a location id are left out, and so are clients whose platform is
			// exactly "STORAGE"; a client with no operating system is kept if its location is in
			// the set.
			for (Clients client : all)
				if (client.getLocation() != null && client.getLocation().getId() != null
						&& (client.getOperSystem() == null
								|| !Strings.CS.equals(client.getOperSystem().getPlatform(), "STORAGE")))

					if (locations.contains(client.getLocation().getId()))
						result.add(client);
			return result;
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
			return null;
		}
	}

	public List<Clients> getClientsByVmServerType(VmServerType... types) {
		// An empty array, or a single null from a bare call with null, selects the fixed list of
		// ten VM server types below.
		if (ArrayUtils.isEmpty(types) || ArrayUtils.getLength(types) == 1 && types[0] == null)
			types = new VmServerType[] { VmServerType.CITRIX_HYPERVISOR, VmServerType.ESX_SERVER,
					VmServerType.HYPER_V_CLUSTER, VmServerType.HYPER_V_SERVER, VmServerType.KVM_SERVER,
					VmServerType.NUTANIX, VmServerType.OPENNEBULA_SERVER, VmServerType.PROXMOX, VmServerType.RHV,
					VmServerType.V_CENTER };
		List<Clients> result = new ArrayList<>();
		try {
			List<Clients> all = getAll();
			for (Clients client : all) {
				// Clients whose exec equals 0 are skipped, and so are clients with no VM server
				// type.
				if (Long.valueOf(0L).equals(client.getExec()))
					continue;
				VmServerType vmServerType = client.getVmServerType();
				if (vmServerType == null)
					continue;
				// There is no break, so a type given twice adds the client twice.
				for (VmServerType type : types)
					if (vmServerType.equals(type))
						result.add(client);
			}
		} catch (ServiceException e) {
		}
		// No match gives null, not an empty list; a ServiceException from getAll is not reported
		// and arrives here with nothing collected.
		return CollectionUtils.isNotEmpty(result) ? result : null;
	}

	public Clients getClientByVmName(final String vmHost, final String dataCenter, final String vmName) {
		if (StringUtils.isBlank(vmHost) || StringUtils.isBlank(vmName))
			return null;
		// With dataCenter "dc1" and vmName "vm7" the compared name is "dc1/vm7", and a blank
		// dataCenter leaves just "vm7". Both this name and vmHost must match case-sensitively.
		String wholeVMName = (StringUtils.isNotBlank(dataCenter) ? dataCenter + "/" : "") + vmName;
		try {
			List<Clients> all = getAll();
			for (Clients client : all)
				if (Strings.CS.equals(wholeVMName, client.getVmName())
						&& Strings.CS.equals(vmHost, client.getVmHost()))
					return client;
			return null;
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
			return null;
		}
	}

	public List<Clients> getClientsByOperSystem(final OperatingSystemType osType) {
		if (osType == null)
			return null;
		List<Clients> result = new ArrayList<>();
		try {
			List<Clients> all = getAll();
			for (Clients client : all)
				if (osType.equals(client.getOperatingSystemType()))
					result.add(client);
			return result;
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
			return null;
		}
	}

	/**
	 * Gets all clients that qualify as server for the current expert mode and the SESAM server version
	 *
	 * @return a list with the matching clients
	 **/
	public List<Clients> getDeviceServer() {
		List<Clients> result = new ArrayList<>();
		try {
			List<Clients> all = getAll();
			String mode = DefaultsAccess.getExpertMode(getConnection()).toString();
			// The SESAM server is first looked up through the parent's clients service with a
			// VIRTUAL query for client id 0, and the first hit is taken.
			ClientsFilter filter = new ClientsFilter();
			filter.setQueryMode(QueryMode.VIRTUAL);
			filter.setClientId(0L);
			List<Clients> candidates = this.parent.getClientsService().find(filter);
			Clients sesamServer = null;
			if (CollectionUtils.isNotEmpty(candidates)) {
				sesamServer = candidates.get(0);
			}
			// If that query finds nothing, the cached client with id 0 is used. If that client is
			// also missing, a new default SesamVersion is passed to isServer instead.
			if (sesamServer == null)
				sesamServer = get(0L);
			SesamVersion sesamVersion = sesamServer == null ? new SesamVersion() : sesamServer.getSesamVersion();
			for (Clients client : all) {
				if (client.isServer(mode, sesamVersion))
					result.add(client);
			}
			return result;
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
			return null;
		}
	}

	public List<Clients> getSi3Server() {
		List<Clients> result = new ArrayList<>();
		try {
			List<Clients> all = getAll();
			for (Clients client : all) {
				if (client.isSi3Capable())
					result.add(client);
			}
			return result;
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
			return null;
		}
	}
}

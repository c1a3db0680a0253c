/*
 * Keeps a client-side copy of clients, locations, drives, loaders, drive groups, tasks, restore
 * tasks and task groups, all fetched through the connection's data access object. A full refresh
 * empties and rebuilds the location tree and its id and name lookups, the per-client drive and
 * loader lookups, and the client list with its per-location buckets. Each step advances a progress
 * counter that checkFilled and fillingState report. Single-client changes go through
 * refresh(Clients), which moves the cached item between location buckets. Location changes and
 * client removals force a full reload instead. Full refreshes are throttled to one per ten seconds
 * unless reload resets the timestamp, and client items older than ten minutes are refetched per
 * location when read through getClientsByLocation.
 */
package de.dorrora.sesam.gui.client.cache;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.LabelComparator;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.Platform;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class ClientsCache {
	private ContextLogger sesamLogger = new ContextLogger(ClientsCache.class, SesamComponent.SWINGUI);
	/**
	 * Every cached client in fetch order; the same CacheItem objects are shared with clientById
	 * and the location buckets, so refreshing an item updates all three views.
	 */
	private List<CacheItem<Clients>> clients = new ArrayList<CacheItem<Clients>>();
	private HashMap<Long, CacheItem<Clients>> clientById = new HashMap<Long, CacheItem<Clients>>();
	/**
	 * Clients grouped by location id, with clients that have no location under key -1; each list
	 * is kept sorted by name, ignoring case.
	 */
	private HashMap<Long, List<CacheItem<Clients>>> clientByLocation = new HashMap<Long, List<CacheItem<Clients>>>();
	/**
	 * Top-level locations as returned by the server; children are reached through getChildren, and
	 * buildLookup flattens the whole tree into the three structures below.
	 */
	private List<Locations> locationTree = new ArrayList<Locations>();
	private List<Locations> allLocations = new ArrayList<Locations>();
	private HashMap<Long, Locations> locationLookup = new HashMap<Long, Locations>();
	private HashMap<String, Locations> locationNameLookup = new HashMap<String, Locations>();
	private LocalDBConns conn;
	/**
	 * Start time of the last full refresh in milliseconds; 0 lets the next refresh run at once.
	 */
	private long lastRefresh = 0;
	private List<HwDrives> hwDrives;
	/**
	 * Drives keyed by the id of the client they belong to; drives without a client are left out.
	 */
	private HashMap<Long, List<HwDrives>> hwDriveLookup = new HashMap<Long, List<HwDrives>>();
	private HashMap<Long, List<HwLoaders>> hwLoaderLookup = new HashMap<Long, List<HwLoaders>>();
	private HashMap<Long, DriveGroups> driveGroupLookup = new HashMap<Long, DriveGroups>();
	/**
	 * These stay null until a full refresh loads them, so getTasks and getTaskGroups can return
	 * null before then.
	 */
	private List<Tasks> tasks = null;
	private List<TaskGroups> taskGroups = null;
	private List<RestoreTasks> restoreTasks = null;
	private List<DriveGroups> driveGroups = null;
	private RMIDataAccess trans;
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.SWINGUI);
	/**
	 * Tracks how far the current full refresh has come; read by checkFilled and fillingState.
	 */
	private ProgressState progress = new ProgressState();

	/**
	 * Step counter for a full refresh; the initial values (step 0 of 1, not running) make isDone
	 * false, so the cache reports unfilled until the first refresh finishes.
	 */
	class ProgressState {
		public int step = 0;
		public String description = null;
		public long start = 0;
		// set default
		public int totalSteps = 1;
		public boolean running = false;

		/**
		 * Needs both conditions: step reaching totalSteps is not enough while a refresh is still
		 * marked running.
		 */
		public boolean isDone() {
			return step >= totalSteps && !running;
		}
		
		public boolean isRunning() {
			return running;
		}

		/**
		 * Forces step to totalSteps so isDone turns true even when an exception cut the refresh
		 * short before all next calls.
		 */
		public void done() {
			description = "Done";
			step = totalSteps;
			running = false;
		}

		public void start(int steps, String description) {
			step = 0;
			running = true;
			totalSteps = steps;
			this.description = description;
			this.start = System.currentTimeMillis();
		}

		public void next(String description) {
			step++;
			this.description = description;
		}

		/**
		 * Throws with the description of the last step reached, e.g. "starting" or "drives", while
		 * a refresh has not completed.
		 */
		public void checkState() throws OperationNotPossibleException {
			if (!isDone()) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, "cache", description);
			}
		}
	}

	private synchronized void refresh() {
		// Throttle: a call within 10 * 1000 = 10000 ms of the previous start does nothing; e.g.
		// after a start at 1000 ms, calls before 11000 ms return here.
		if (lastRefresh + 10*1000 > System.currentTimeMillis()) {
			return;
		}
		if (	progress.isRunning()) {
			return;
		}
		final String method = "refresh";
		// Seven steps, matching the seven next calls below, so fillingState climbs in sevenths,
		// e.g. 3*100/7 = 42 after the loader step.
		progress.start(7, "starting");
		sesamLogger.start(method, lastRefresh);
		// Stamped before fetching, so a refresh that fails still holds off the next one for ten
		// seconds.
		lastRefresh = System.currentTimeMillis();
		try {
			locationTree = trans.getLocationTree();
			// The derived location and client structures are emptied before rebuilding, so
			// location and bucket entries gone on the server do not survive.
			allLocations.clear();
			locationLookup.clear();
			locationNameLookup.clear();
			clientByLocation.clear();
			clients.clear();
			// driveGroups may still be null if no drive group was loaded yet; the list and its
			// lookup are refilled lazily by refreshDriveGroups.
			if (driveGroups != null) {
				driveGroups.clear();
			}
			driveGroupLookup.clear();

			if (locationTree != null) {
				Collections.sort(locationTree, new LabelComparator(false));
			}
			buildLookup(locationTree);
			progress.next("location");
			List<HwDrives> alldrives = trans.getHwDrives();
			hwDrives = alldrives;
			hwDriveLookup.clear();
			// Builds client id to drive list; a client with no drives gets no entry, so lookups
			// return null rather than an empty list.
			for (HwDrives drive : alldrives) {
				if (drive.getClient() != null) {
					List<HwDrives> drives = hwDriveLookup.get(drive.getClient().getId());
					if (drives == null) {
						drives = new ArrayList<HwDrives>();
						hwDriveLookup.put(drive.getClient().getId(), drives);
					}
					drives.add(drive);
				}
			}
			progress.next("drives");

			hwLoaderLookup.clear();
			for (HwLoaders loader :  trans.getHwLoaders()) {
				List<HwLoaders> drives = hwLoaderLookup.get(loader.getClient().getId());
				if (drives == null) {
					drives = new ArrayList<HwLoaders>();
					hwLoaderLookup.put(loader.getClient().getId(), drives);
				}
				drives.add(loader);
			}
			progress.next("loader");
			for (Clients client : trans.getClients()) {
				CacheItem<Clients> item = new CacheItem<>(client);
				clients.add(item);
				clientById.put(client.getId(), item);
				// Clients without a location go into the -1 bucket, the same key locationKey
				// returns.
				if (client.getLocation() == null) {
					List<CacheItem<Clients>> list = clientByLocation
							.get(-1L);
					if (list == null) {
						list = new ArrayList<CacheItem<Clients>>();
						clientByLocation.put(-1L, list);
					}
					list.add(item);
				} else {
					List<CacheItem<Clients>> list = clientByLocation
							.get(client.getLocation().getId());
					if (list == null) {
						list = new ArrayList<CacheItem<Clients>>();
						clientByLocation.put(client.getLocation().getId(), list);
					}
					list.add(item);
				}
			}
			progress.next("client");
			// Buckets are sorted once after all clients are added rather than on each insert.
			for (List<CacheItem<Clients>> list : clientByLocation.values()) {
				sort(list);
			}
			tasks = trans.getTasks();
			progress.next("tasks");
			restoreTasks = trans.getAllRestoreTasks();
			progress.next("restoreTasks");
			taskGroups = trans.getAllTaskGroups();
			progress.next("taskGroups");
			sesamLogger.success(method);
		} catch (Exception e) {
			sesamLogger.error(method, e);
		}
		// Runs on success and failure alike, marking the cache filled either way.
		progress.done();
	}

	/**
	 * Replaces one client's cached data with c; an unknown id falls back to a full refresh, which
	 * does nothing within ten seconds of the last one.
	 */
	private void refresh(Clients c) {
		if (c == null) {
			return;
		}
		CacheItem<Clients> cachedClient = clientById.get(c.getId());
		if (cachedClient == null) {
			refresh();
			return;
		}
		List<CacheItem<Clients>> loclist;
		// The old location key must be read before cachedClient.refresh(c), because afterwards
		// data() returns the new client; e.g. a move from location 5 to 7 removes the item from
		// bucket 5 and adds it to bucket 7.
		loclist = clientByLocation.get(locationKey(cachedClient.data()));
		if (loclist != null) {
			loclist.remove(cachedClient);
		}
		cachedClient.refresh(c);
		loclist = clientByLocation.get(locationKey(c));
		if (loclist == null) {
			loclist = new ArrayList<>();
			clientByLocation.put(locationKey(c), loclist);
		}
		loclist.add(cachedClient);
		// Re-sorted because a renamed or moved client was just appended at the end.
		sort(loclist);
	}

	private static Long locationKey(Clients c) {
		return c.getLocation() == null ? Long.valueOf(-1L) : c.getLocation().getId();
	}

	/**
	 * Sorts in place by client name, case-insensitive.
	 */
	private void sort(List<CacheItem<Clients>> loclist) {
		Collections.sort(loclist, new Comparator<CacheItem<Clients>>() {
			@Override
			public int compare(CacheItem<Clients> o1,
					CacheItem<Clients> o2) {
				return o1.data().getName()
						.compareToIgnoreCase(o2.data().getName());
			}
		});
	}

	/**
	 * True when the drive lookup from the last full refresh holds at least one drive for this
	 * client id.
	 */
	public boolean clientIsRDS(long clientId) {
		List<HwDrives> drives = hwDriveLookup.get(clientId);
		return drives != null && drives.size() > 0;
	}

	public List<HwDrives> getHwDrivesByClientId(Long clientId) {
		return hwDriveLookup.get(clientId);
	}

	/**
	 * Looks the group up by id; on a miss it reloads all drive groups once and tries again,
	 * returning null if the id is still missing.
	 */
	public DriveGroups getDriveGroup(DriveGroups group) {
		if (group == null) {
			return null;
		}
		DriveGroups result = driveGroupLookup.get(group.getId());
		if (result == null) {
			refreshDriveGroups();
			result = driveGroupLookup.get(group.getId());
		}
		return result;
	}

	/**
	 * Replaces the drive group list and rebuilds the id lookup from it.
	 */
	private synchronized void refreshDriveGroups() {
		driveGroups = trans.getDriveGroups();
		driveGroupLookup.clear();
		for (DriveGroups group : driveGroups) {
			driveGroupLookup.put(group.getId(), group);
		}

	}

	/**
	 * Refetches only this location's clients and updates cached items with matching ids in place;
	 * clients newly added to or removed from the location on the server are not added or dropped
	 * here.
	 */
	private synchronized void refreshLocation(long locationId) throws ServiceException {
		List<CacheItem<Clients>> cachedList = clientByLocation.get(locationId);
		// Unknown location: fall back to a full refresh.
		if (cachedList == null) {
			refresh();
			return;
		}
		ClientsFilter filter = new ClientsFilter();
		filter.setLocation(locationId);
		List<Clients> list = trans.getClients(filter);
		// A null answer forces a full reload that bypasses the ten-second throttle.
		if (list == null) {
			reload();
			return;
		}
		// Nested scan by id, so the cost grows with cached count times fetched count.
		for (CacheItem<Clients>  cached : cachedList) {
			for (Clients c : list) {
				if (c.getId().equals(cached.data().getId())) {
					cached.refresh(c);
				}
			}
		}
	}

	/**
	 * Walks the tree depth first, sorting each level by label and recording every node by id, by
	 * name (a later duplicate name overwrites an earlier one) and in allLocations in pre-order.
	 */
	private void buildLookup(List<Locations> locations) {
		if (locations == null) {
			return;
		}
		Collections.sort(locations, new LabelComparator<>(false));
		for (Locations loc : locations) {
			locationLookup.put(loc.getId(), loc);
			locationNameLookup.put(loc.getName(), loc);
			allLocations.add(loc);
			buildLookup(loc.getChildren());
		}
	}

	/**
	 * Only wires up the connection and its data access object; nothing is loaded until reload or
	 * another path triggers a full refresh.
	 */
	public ClientsCache(LocalDBConns conn) {
		super();
		this.conn = conn;
		this.trans = conn.getAccess();
	}

	/**
	 * Returns a new list of the cached clients sorted with LabelComparator; changing that list
	 * leaves the cache as it is.
	 */
	public List<Clients> getAll() {
		List<Clients> result = new ArrayList<>();
		for (CacheItem<Clients> client : clients) {
			result.add(client.data());
		}
		Collections.sort(result, new LabelComparator<Clients>());
		return result;
	}

	/**
	 * Linear scan of the cached list; returns null when no client has this id.
	 */
	public Clients getClientById(Long clientId) {
		for (CacheItem<Clients> client : clients) {
			if (client.data().getId().equals(clientId)) {
				return client.data();
			}
		}
		return null;
	}

	/**
	 * A client qualifies when its operating system name equals the name of any system the OS cache
	 * lists for the UNIX or WNT platform; break stops at the first match so no client is added
	 * twice.
	 */
	public List<Clients> getClientsWithUnixOSAndWindowsOS() {
		List<OperSystems> allOs = conn.getOperSystemsCache().getByPlatform(Platform.UNIX, Platform.WNT);
		List<Clients> result = new ArrayList<>();
		for (CacheItem<Clients> client : clients) {
			for (OperSystems os : allOs) {
				if (client.data().getOperSystem().getName().equals(os.getName())) {
					result.add(client.data());
					break;
				}
			}
		}
		return result;
	}

	public List<Clients> getClientsWithWindowsOS() {
		List<OperSystems> allOs = conn.getOperSystemsCache().getByPlatform(Platform.WNT);
		List<Clients> result = new ArrayList<>();
		for (CacheItem<Clients> client : clients) {
			for (OperSystems os : allOs) {
				if (client.data().getOperSystem().getName().equals(os.getName())) {
					result.add(client.data());
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Unlike the two methods above, this iterates getAll(), so the result comes out in label
	 * order.
	 */
	public List<Clients> getClientsWithUnixOS() {
		List<OperSystems> allOs = conn.getOperSystemsCache().getByPlatform(Platform.UNIX);
		List<Clients> result = new ArrayList<>();
		for (Clients client : getAll()) {
			for (OperSystems os : allOs) {
				if (client.getOperSystem().getName().equals(os.getName())) {
					result.add(client);
					break;
				}
			}
		}
		return result;
	}

	public List<Clients> getVCenterClients() {
		List<Clients> result = new ArrayList<>();
		for (CacheItem<Clients> client : clients) {
			if (client.data().getVmServerType() == VmServerType.V_CENTER) {
				result.add(client.data());
			}
		}
		return result;
	}

	/**
	 * Exact, case-sensitive name match; the first hit wins, null if none.
	 */
	public Clients getClientByName(String name) {
		for (CacheItem<Clients> client : clients) {
			if (client.data().getName().equals(name)) {
				return client.data();
			}
		}
		return null;
	}

	/**
	 * Fetches the current server copy of the client by id and pushes it through the update below.
	 */
	public boolean updateClient(Long id) {
		return updateClient(trans.getClient(id));
	}

	/**
	 * Sends the client to the server and caches the copy the server returns; false when input or
	 * response is null or the call throws, in which case the error is logged and passed to
	 * ExceptionHandler.
	 */
	public boolean updateClient(Clients client) {
		if (client == null) {
			return false;
		}
		try {
			client = trans.updateClient(client);
			if (client == null) {
				return false;
			}
			refresh(client);
			return true;
		} catch (Exception e) {
			sesamLogger.error("updateClient", e, e.getMessage());
			ExceptionHandler.handleException(e);
		}
		return false;
	}

	/**
	 * Null array gives null; otherwise clients whose OS platform string parses to any of the given
	 * platforms.
	 */
	public List<Clients> getClientsByPlatform(Platform... platforms) {
		if (platforms == null) {
			return null;
		}
		List<Clients> result = new ArrayList<>();
		for (CacheItem<Clients> client : clients) {
			for (Platform p : platforms) {
				if (Platform.fromString(client.data().getOperSystem().getPlatform()) == p) {
					result.add(client.data());
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Serves one location bucket; an item older than its ten-minute limit triggers a refetch of
	 * the whole location, which updates the shared items in place so the data added afterwards is
	 * the fresh copy.
	 */
	public List<Clients> getClientsByLocation(long locationId) {
		List<Clients> result = new ArrayList<>();
		List<CacheItem<Clients>> list = clientByLocation.get(locationId);
		if (list != null) {
			for (CacheItem<Clients> client : list) {
				if (client.invalid()) {
					try {
						refreshLocation(locationId);
					} catch (ServiceException e) {
						e.printStackTrace();
					}
				}
				result.add(client.data());
			}
		}
		return result;
	}

	/**
	 * Returns the clients sharing the platform of the given client's operating system; a null or
	 * unknown id falls back to all clients.
	 */
	public List<Clients> getClientNamesFromClientsAndOperSystems(
			Long clientId) {
		Clients client = null;
		if (clientId != null) {
			client = getClientById(clientId);
		}
		if (client != null) {
			return getClientsByPlatform(Platform.fromString(client.getOperSystem().getPlatform()));
		}
		return getAll();
	}

	/**
	 * Asks the server and folds each returned client into the cache; if the server call throws,
	 * null is returned.
	 */
	public List<Clients> getClientsViaBackupType(Long clientId, BackupType backupType) {
		List<Clients> clients = null;
		try {
			clients = trans.getClientsViaBackupType(clientId, backupType);
			for (Clients c : clients) {
				refresh(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clients;
	}

	public Locations getLocationByName(String name) {
		return locationNameLookup.get(name);
	}

	public Locations getLocationById(long id) {
		return locationLookup.get(id);
	}

	/**
	 * A null id gives the top-level tree list itself; an unknown id or a location without children
	 * gives a new empty list.
	 */
	public List<Locations> getLocationsByParent(Long locationId) {
		if (locationId == null) {
			return locationTree;
		}
		Locations cur = getLocationById(locationId);
		if (cur == null) {
			return new ArrayList<>();
		}
		List<Locations> result = cur.getChildren();
		if (result == null) {
			return new ArrayList<>();
		}
		return result;
	}

	public List<HwDrives> getHwDrives() {
		return hwDrives;
	}

	/**
	 * Loads drive groups lazily when none are held yet.
	 */
	public List<DriveGroups> getDriveGroups() {
		if (driveGroups == null || driveGroups.isEmpty()) {
			refreshDriveGroups();
		}
		return driveGroups;
	}

	public List<Locations> getAllLocations() {
		return allLocations;
	}

	/**
	 * After a successful server-side delete, drops the task from the local list and refreshes its
	 * client; returning right after remove stops iterating a list that was just changed. If the
	 * task was not held locally, a full refresh is attempted instead.
	 */
	public boolean deleteTask(String taskName) {
		if (trans.deleteTaskForce(taskName)) {
			for (Tasks t : tasks) {
				if (t.getName().equals(taskName)) {
					tasks.remove(t);
					refresh(t.getClient());
					return true;
				}
			}
			refresh();
			return true;		
		}
		return false;
	}

	/**
	 * Joins the clients of one location with their tasks by client id, one ClientTask per pair
	 * with ids as strings and permit as "y" or "n"; returns null before tasks are loaded or when
	 * no pair matches.
	 */
	public ClientTask[] getValuesFromClientsAndTasks(Long locationId) {
		if (clients != null && tasks != null) {
			Vector<ClientTask> v = new Vector<ClientTask>();
			for (Clients client : getClientsByLocation(locationId)) {
				for (Tasks task : tasks) {
					if (task.getClient() != null
							&& task.getClient().getId() != null
							&& task.getClient().getId()
									.equals(client.getId())) {
						ClientTask clientTask = new ClientTask();
						clientTask.setClientId(String.valueOf(client.getId()));
						clientTask.setLocation(String.valueOf(client
								.getLocation().getId()));
						clientTask.setName(client.getName());
						clientTask.setPermit(client.getPermit() ? "y" : "n");
						if (task.getResultsSts() != null) {
							clientTask.setResultsSts(task.getResultsSts()
									.toString());
						}
						clientTask.setTask(task.getName());
						v.add(clientTask);
					}
				}
			}
			if (v.isEmpty()) {
				return null;
			}
			return v.toArray(new ClientTask[v.size()]);
		}
		return null;
	}

	/**
	 * Same join for restore tasks, returning the matching task objects themselves, or null when
	 * none match or restore tasks are not loaded.
	 */
	public List<RestoreTasks> getValuesFromClientsAndRestoreTasks(
			Long locationId) {
		if (clients != null && restoreTasks != null) {
			Vector<RestoreTasks> v = new Vector<RestoreTasks>();
			for (Clients client : getClientsByLocation(locationId)) {
				for (RestoreTasks task : restoreTasks) {
					if (task.getClient() != null
							&& task.getClient().getId()
									.equals(client.getId())) {
						v.add(task);
					}
				}
			}
			if (v.isEmpty()) {
				return null;
			}
			return v;
		}
		return null;
	}

	/**
	 * Zeroing the timestamp defeats the ten-second throttle so the refresh runs at once.
	 */
	public void reload() {
		lastRefresh = 0;
		refresh();
	}

	/**
	 * Inserts on the server and adds the returned client to all three client structures; the
	 * location bucket is not re-sorted here. Returns null if the server returns null or throws.
	 */
	public Clients insertClient(Clients newClient) {
		try {
			Clients client = trans.insertClient(newClient);
			if (client == null) {
				return null;
			}
			CacheItem<Clients> cachedClient = new CacheItem<>(client);
			clients.add(cachedClient);
			clientById.put(client.getId(), cachedClient);
			List<CacheItem<Clients>> loclist = clientByLocation.get(locationKey(client));
			if (loclist == null) {
				loclist = new ArrayList<>();
				clientByLocation.put(locationKey(client), loclist);
			}
			loclist.add(cachedClient);
			return client;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Location changes rebuild everything through reload, since the tree and its lookups are
	 * derived together.
	 */
	public Locations insertLocation(Locations location) {
		try {
			Locations loc = trans.insertLocation(location);
			reload();
			return loc;
		} catch (ServiceException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean updateLocation(Locations loc) {
		final String method = "updateLocation";
		try {
			Locations upd = trans.updateLocation(loc);
			reload();
			return upd != null;
		} catch (Exception e) {
			log.error(method, e);
			return false;
		}
	}

	public List<HwLoaders> getHwLoadersByClient(Long id) {
		return hwLoaderLookup.get(id);
	}

	public List<Clients> getClientsByOperSystem(OperatingSystemType type) {
		List<Clients> result = new ArrayList<>();
		for (CacheItem<Clients> client : clients) {
			if (client.data().getOperSystem().getType() == type) {
				result.add(client.data());
			}
		}
		return result;
	}

	public List<Clients> getClientsByVMServerType(VmServerType type) {
		List<Clients> result = new ArrayList<>();
		for (CacheItem<Clients> client : clients) {
			if (client.data().getVmServerType() == type) {
				result.add(client.data());
			}
		}
		return result;
	}

	/**
	 * Matches a stored vmName of dataCenter + "/" + vmName, e.g. "dc1/web01", together with the
	 * exact vmHost.
	 */
	public Clients getClientByVMName(String vmHost, String dataCenter,
			String vmName) {
		String wholeVMName = dataCenter
				+ "/" + vmName;
		for (CacheItem<Clients> client : clients) {
			if (wholeVMName.equals(client.data().getVmName())
					&&
					vmHost.equals(client.data().getVmHost())) {
				return client.data();
			}
		}
		return null;
	}

	public void deleteLocation(long id) {
		if (trans.deleteLocation(id)) {
			reload();
		}
	}

	public List<Clients> getDeviceServer() {
		List<Clients> result = new ArrayList<>();
		for (CacheItem<Clients> client : clients) {
			if (SesamVersion.isServer(client.data().getSesamVersion())) {
				result.add(client.data());
			}
		}
		return result;
	}

	/**
	 * A client deletion reloads fully, because the per-client refresh can only update or move an
	 * item, not remove it.
	 */
	public boolean deleteClient(Long clientId) {
		if (trans.deleteClientForce(clientId)) {
			reload();
			return true;
		}
		return false;
	}

	/**
	 * Leaves the drive lookups as they are; they change only on the next full refresh.
	 */
	public boolean deleteDrive(Long driveId) {
		return trans.deleteDriveForce(driveId);
	}

	/**
	 * Caches the server's answer; a null answer is returned without touching the cache.
	 */
	public Clients checkConnection(String sActClientName) {
		Clients client = trans.checkClientConnection(sActClientName);
		refresh(client);
		return client;
	}

	public List<Tasks> getTasks() {
		return tasks;
	}

	public List<TaskGroups> getTaskGroups() {
		return taskGroups;
	}

	/**
	 * Refetches tasks and task groups only, without the throttle or progress tracking of a full
	 * refresh.
	 */
	public void reloadTasks() {
		tasks = conn.getAccess().getTasks();
		taskGroups = conn.getAccess().getAllTaskGroups();
	}

	/**
	 * Inserts the task, links it by name to the named group when grpName is non-empty, then
	 * refreshes the passed task's client in the cache and appends the returned task to the local
	 * list.
	 */
	public Tasks insertTask(Tasks task, String grpName) throws OperationNotPossibleException {
		Tasks updated = trans.insertTask(task);
		if (updated == null) {
			return null;
		}
		if (StringUtils.isNotEmpty(grpName)) {
			TaskGroupRelations taskGroupRelation = new TaskGroupRelations();
			taskGroupRelation.setGroup(new TaskGroups(grpName));
			taskGroupRelation.setTask(updated.getName());
			trans.insertTaskGroupRelation(taskGroupRelation);
		}
		refresh(task.getClient());
		tasks.add(updated);
		return updated;
	}

	/**
	 * Removals need a full reload because refresh(Clients) can only update or move items;
	 * otherwise each listed id is refetched and updated one by one.
	 */
	public void updateClients(List<Long> ids, List<Long> removedIds) {
		if (removedIds != null && !removedIds.isEmpty()) {
			reload();
			return;
		}
		if (ids != null) {
			for (Long id : ids) {
				refresh(trans.getClient(id));
			}
		}
	}

	/**
	 * Any added, changed or removed location triggers a full reload; with both lists null or empty
	 * nothing happens.
	 */
	public void updateLocation(List<Long> ids, List<Long> removedIds) {
		if (	(removedIds != null && !removedIds.isEmpty()) ||
				(ids != null && !ids.isEmpty())) {
			reload();
			return;
		}
	}

	public void checkFilled() throws OperationNotPossibleException {
		progress.checkState();
		
	}

	/**
	 * Percentage for display: 100 once done, otherwise step*100/totalSteps with integer division,
	 * e.g. 5 of 7 steps gives 71.
	 */
	public int fillingState() {
		if (progress.isDone()) {
			return 100;
		}
		return (progress.step*100/progress.totalSteps);
	}

	/**
	 * Shared placeholder client with id -1, set up once in the static block below.
	 */
	public static final Clients NOCLIENT = new Clients();
	static {
		NOCLIENT.setName("");
		NOCLIENT.setId(-1L);
	}
}

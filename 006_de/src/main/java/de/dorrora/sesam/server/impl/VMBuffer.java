/*
 * Keeps an in-memory map of virtual machines fetched from the ESX and vCenter clients, keyed by a
 * path built from client name, backup type and datacenter, and refreshes it in the background.
 * initializeBuffer starts an endless loop that calls fillBuffer, which runs one BufferFiller per
 * permitted client into a fresh map, and a switcher thread that installs that map with setBuffer
 * once every filler has finished or been forced to stop after an hour. Query methods such as
 * getAllVM and filter first call waitUntilFillVMBufferCompleted, so they block while the first
 * refresh, or the given server's executor, is still running. Two atomic flags and the per-client
 * executor map are the state that the fill threads and the readers share, and the vSphere license
 * is cached separately.
 */
package de.dorrora.sesam.server.impl;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.PrintInventory;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMController;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDirObj;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.ESXDto;
import de.dorrora.sesam.model.dto.VAppDto;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.dto.VMLicenseDto;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.model.dto.VSphereCheckDto;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.filter.VMFilter;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Client bezogenen Daten aus vCenter um mit diesen zu rechnen
 */

@SuppressWarnings("deprecation")
public final class VMBuffer {
	/**
	 * System-default key read by refreshConfiguration; its value is the pause in seconds between
	 * two full refreshes.
	 */
	private static final String VM_BUFFER_REFRESH_INTERVAL = "vm_buffer_refresh_interval";
	/**
	 * System-default key for the pool size; refreshConfiguration accepts only digit strings of at
	 * least 1.
	 */
	private static final String VM_BUFFER_MAX_VM_THREADS = "gui.vm_buffer_max_vm_threads";
	/**
	 * Upper bound for each per-client thread pool created in fillBuffer; defaults to 4 until the
	 * system default overrides it.
	 */
	private int MAX_VM_THREADS = 4;
	/**
	 * Seconds the refresh loop sleeps between cycles; 1800 gives a full refresh every 30 minutes
	 * unless configured otherwise.
	 */
	private int refreshTime = 1800;
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.VADP);
	/**
	 * Live lookup table from path to VM data. Keys of the form "/<client>/<backup
	 * type>:<datacenter>" hold VM lists, while plain client names hold either the server version
	 * or a failure entry written by BufferFiller.
	 */
	private Map<String, VMDirObj> buffer = new ConcurrentHashMap<String, VMDirObj>();
	/**
	 * Eagerly created single instance; the constructor is private, so getInstance is the only way
	 * to reach it.
	 */
	private static final VMBuffer instance = new VMBuffer();
	private VMLicenseDto vmLicense = null;
	/**
	 * Cached result of getAllClients; the refresh loop resets it to null each cycle so the next
	 * call reads the clients again.
	 */
	private List<Clients> clients;
	/**
	 * Executor of the last full refresh for each client name, consulted by
	 * waitUntilFillVMBufferCompleted and shut down by the switcher when a filler times out.
	 */
	private final Map<String, ExecutorService> executors = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Set while a full refresh runs, so a second fillBuffer call returns at once instead of
	 * starting another round.
	 */
	private final AtomicBoolean fullRefreshInProgress = new AtomicBoolean(false);
	/**
	 * Starts as true and is cleared when the first refresh ends by any path, which releases the
	 * readers waiting in waitUntilFillVMBufferCompleted.
	 */
	private final AtomicBoolean firstRefreshInProgress = new AtomicBoolean(true);

	/**
	 * constructor
	 */
	private VMBuffer() {
	}

	/**
	 * Instanzen holen
	 * 
	 * @return
	 */
	public static VMBuffer getInstance() {
		return instance;
	}

	/**
	 * Buffer wird mit Daten vollstaendig gefuellt
	 */
	public void initializeBuffer() {
		// Logs the configuration once up front, then starts a thread that never ends: each cycle
		// clears the client cache, rereads the configuration, starts a refresh, closes the server
		// connections and sleeps refreshTime seconds. An interrupt is only logged and the loop
		// continues.
		final String method = "initializeBuffer";
		refreshConfiguration(true);
		Thread t = new Thread() {

			@Override
			public void run() {
				while (true) {
					clients = null;
					refreshConfiguration(false);
					fillBuffer();
					VMController.closeAllServerConnections();
					try {
						Thread.sleep(refreshTime * 1000);
					} catch (InterruptedException e) {
						log.info(method, "VM buffer: " + e.getMessage());
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Reads the refresh interval and the pool size from the system defaults. A lookup that throws
	 * ServiceException, or a value that is blank or not all digits, leaves the current setting
	 * unchanged. For example "900" sets refreshTime to 900, while "15min" is ignored. The log line
	 * is written on the first call or whenever a value actually changed.
	 */
	protected void refreshConfiguration(boolean initial) {
		final String method = "refreshConfiguration";
		boolean changed = false;
		DefaultsDaoServer defaultsDao = SpringUtils.getBean(DefaultsDaoServer.class);
		String defaultValue;
		if (defaultsDao != null) {
			defaultValue = null;
			try {
				defaultValue = defaultsDao.getSystemDefault(VM_BUFFER_REFRESH_INTERVAL);
			} catch (ServiceException e) {
			}
			if (StringUtils.isNotBlank(defaultValue) && defaultValue.matches("[0-9]+")) {
				int v = Integer.parseInt(defaultValue);
				if (v != refreshTime) {
					refreshTime = v;
					changed = true;
				}
			}

			defaultValue = null;
			try {
				defaultValue = defaultsDao.getSystemDefault(VM_BUFFER_MAX_VM_THREADS);
			} catch (ServiceException e) {
			}
			if (StringUtils.isNotBlank(defaultValue) && defaultValue.matches("[0-9]+")) {
				int v = Integer.parseInt(defaultValue);
				// A pool size of 0 would make Executors.newFixedThreadPool throw, so only values
				// of 1 or more are accepted.
				if (v >= 1 && v != MAX_VM_THREADS) {
					MAX_VM_THREADS = v;
					changed = true;
				}
			}
		}
		if (changed || initial) {
			log.info(method, (changed && !initial ? "Configuration Change: " : "") + "Refresh VM buffer all "
					+ refreshTime + " seconds using maximum " + MAX_VM_THREADS + " threads.");
		}
	}

	public final int getMaxVmThreads() {
		return MAX_VM_THREADS;
	}

	/**
	 * Blocks a reader until data is ready. During the first full refresh it polls every 2 seconds
	 * for up to one hour, regardless of which server is asked for. After that it waits up to 60
	 * minutes for the named server's executor to terminate. It returns immediately when the buffer
	 * is disabled at login, when no server name is given, or when that server has no executor or
	 * the executor has already terminated.
	 */
	public void waitUntilFillVMBufferCompleted(String server) {
		final String method = "waitUntilFillVMBufferCompleted";
		if (!LoginServiceImpl.getParams().startVmBuffer) {
			// VmBuffer is disabled, don't wait
			return;
		}

		if (firstRefreshInProgress.get()) {
			log.info(
					method,
					"First full refresh of the VM buffer still in progress. "
							+ "Waiting for full refresh of the VM Buffer to complete.");
			// Wait up to one hour for the initial refresh to complete
			long startTime = System.currentTimeMillis();
			long duration = 60 * 60 * 1000;
			do {
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
				}
			} while (firstRefreshInProgress.get() && startTime + duration > System.currentTimeMillis());

			if (firstRefreshInProgress.get()) {
				log.info(method, "TIMED OUT waiting for the first full refresh of the VM buffer to complete.");
			} else {
				log.info(method, "DONE waiting for the first full refresh of the VM buffer to complete.");
			}
			// While the first refresh is running, the per-server wait below is skipped, because
			// the whole-buffer wait already covers it.
			return;
		}
		if (StringUtils.isNotBlank(server)) {
			ExecutorService executor = executors.get(server);
			if (executor != null && !executor.isTerminated()) {
				try {
					log.info(method, "Waiting for VM buffer to be completely filled for '" + server + "'");
					executor.awaitTermination(60, TimeUnit.MINUTES);
					log.info(method, "DONE waiting for VM buffer to be completely filled for '" + server + "'");
				} catch (InterruptedException e) {
					log.info(method, "TIMED OUT waiting for VM buffer to be completely filled for '" + server + "'");
				}
			}
		}
	}

	/**
	 * A null client triggers a full asynchronous refresh. Any other client is filled synchronously
	 * in the calling thread, directly into the live buffer and without a start latch, so its
	 * entries become visible as soon as each datacenter is stored.
	 */
	public void fillBufferByClient(final Clients client) {
		final String method = "fillBufferByClient";
		log.info(method, "Start refresh VM buffer");
		if (client == null) {
			fillBuffer();
		} else {
			BufferFiller filler = new BufferFiller(buffer, client, null);
			filler.run();
			if (client != null) {
				log.info(method, "Add vSphere Server ''{0}'' to VM buffer completed successfully", client.getName());
			}
		}
	}

	/**
	 * daten Abholen
	 */
	public void fillBuffer() {
		final String method = "fillBuffer";

		// Re-entry guard: while the switcher of an earlier call has not yet cleared the flag, this
		// call does nothing.
		if (fullRefreshInProgress.get()) {
			return;
		}
		fullRefreshInProgress.set(true);

		log.info(method, "Start refresh VM buffer");
		try {
			List<Clients> lClients;
			// Only clients whose operating system type is ESX server, or whose VM server type is
			// vCenter, take part. Other clients are dropped before any thread is started.
			List<Clients> all = SpringUtils.getBean(ClientsDao.class).getAll();

			// Always filter vCenter or ESX
			lClients = new ArrayList<Clients>();
			for (Clients client : all) {
				if (client.getOperSystem().getType().equals(OperatingSystemType.ESX_SERVER)
						|| (client.getVmServerType() != null && client.getVmServerType().equals(VmServerType.V_CENTER))) {
					lClients.add(client);
				}
			}

			if (lClients == null || lClients.isEmpty()) {
				log.info(method, "No vCenter clients defined - VM buffer will not be used");
				fullRefreshInProgress.set(false); 
				// With nothing to fetch, both flags are cleared here, because no switcher will run
				// to clear them.
				firstRefreshInProgress.set(false); // no first refresh either
				return;
			}
			// Fillers are collected by client name so the switcher can poll their completion state
			// and start time.
			final Map<String, BufferFiller> bufferFiller = Collections.synchronizedMap(new HashMap<>());
			final long startCompleteTime = System.currentTimeMillis();
			// Fillers write into this fresh map rather than the live one, so readers keep seeing
			// the previous full buffer until the switcher swaps the maps.
			final Map<String, VMDirObj> newBuffer = new ConcurrentHashMap<String, VMDirObj>();

			// The latch counts only clients whose permit is TRUE, because only those get a
			// BufferFiller that counts down when it starts.
			long enabledClients = lClients.parallelStream().filter(c -> Boolean.TRUE.equals(c.getPermit())).count();
			final CountDownLatch startCountDown = new CountDownLatch(Long.valueOf(enabledClients).intValue());

			// Start all BufferFiller
			for (final Clients client : lClients) {
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						// Every client, permitted or not, gets its own executor registered under
						// its name. The executor is shut down right after the optional submission,
						// so it terminates once that filler finishes, which is what
						// waitUntilFillVMBufferCompleted waits for.
						ExecutorService executor = Executors.newFixedThreadPool(Math.min(lClients.size(), MAX_VM_THREADS));
						executors.put(client.getName(), executor);
						if (Boolean.TRUE.equals(client.getPermit())) {
							BufferFiller filler = new BufferFiller(newBuffer, client, startCountDown);
							bufferFiller.put(client.getName(), filler);
							executor.execute(filler);
						}
						executor.shutdown();
					}
				});
				t.start();
			}
			createVSLicense();

			// wait until all enabled BufferFiller have started
			try {
				// Waits until every permitted filler has entered run. This ensures that all of
				// them are in the bufferFiller map before the switcher starts counting active
				// fillers; otherwise the switcher could count zero too early and swap in an empty
				// map. An interrupt ends the wait early and is ignored.
				startCountDown.await();
			} catch (InterruptedException e) {
			}

			// Polls every 3 seconds. A filler still running after one hour is marked completed,
			// logged out and has its executor stopped with shutdownNow, so one hanging server
			// cannot block the swap forever. Once no filler is active, the new map replaces the
			// live buffer. The finally block clears both flags on every exit path.
			Thread switcher = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						while (true) {
							int activeCount = 0;

							for (Iterator<Clients> iterator = lClients.iterator(); iterator.hasNext();) {
								Clients client = iterator.next();

								BufferFiller filler = bufferFiller.get(client.getName());
								// Clients without a filler, because their permit is not TRUE, are
								// never counted as active.
								if (filler != null && !filler.isCompleted()) {
									if (filler.getStartTime() + (60 * 60 * 1000) < System.currentTimeMillis()) {
										// client didn't complete within an hour, force completion and continue
										filler.forceCompleted();
										ExecutorService executor = executors.remove(client.getName());
										if (executor != null) {
											executor.shutdownNow();
										}

									} else {
										activeCount++;
									}
								}
							}
							// Kein Buffer aktiv ==> fertig
							if (activeCount == 0) {
								setBuffer(newBuffer);
								log.info(method, "Refresh complete VM buffer completed successfully");
								log.trace(method,
										"Time for fill VM buffer : "
												+ DurationFormatUtils.formatDurationHMS(System.currentTimeMillis() - startCompleteTime));
								return;
							} else {
								try {
									log.trace(method, "Active VM buffer filler: " + activeCount);
									Thread.sleep(3000);
								} catch (InterruptedException e) {
								}
							}
						}
					} finally {
						fullRefreshInProgress.set(false);
						firstRefreshInProgress.set(false);
					}
				}
			});
			switcher.start();

		} catch (ServiceException e2) {
			// Reached when loading the clients fails. Both flags are cleared, so waiting readers
			// are released and the next cycle can try again.
			log.warn(method, LogGroup.SUB, "Refresh vSphere server buffer data failed. ["
					+ e2.getMessage() + "]");
			fullRefreshInProgress.set(false); 
			firstRefreshInProgress.set(false);
		}
	}

	/**
	 * vSphere Lizenz holen
	 * 
	 * @return runnable Objekt
	 */
	private Runnable createVSLicense() {
		// Builds a task that, when run, fetches the license through getVMLicense and stores it in
		// vmLicense; a ServiceException leaves null stored. The two trace lines measure only the
		// creation of the task, not the license fetch.
		final String method = "createVSLicense";
		log.trace(method, "Start buffer vm license");
		Long start = System.currentTimeMillis();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				VMLicenseDto data = null;
				try {
					data = getVMLicense();
				} catch (ServiceException e) {
				} // Verbindungsfehler intern nur aufgefangen
				vmLicense = data;

			}
		};
		log.trace(method, "Start buffer vm license completed successfully. (duration = "
				+ DurationFormatUtils.formatDurationHMS(System.currentTimeMillis() - start) + ")");
		return runnable;
	}

	/**
	 * hole den Path fuer alle passenden Pfadnamen
	 * 
	 * @param path
	 * @return
	 */
	public String retrieveByPath(String path) {
		return getVMByPath(path);
	}

	/**
	 * hole den Pfad fuer eine VM
	 * 
	 * @param path
	 * @return
	 */
	private String getVMByPath(String path) {
		// Kurzpfad, z.B. /test-vm/
		if (path.matches("[/]{0,1}[^/]+[/]{0,1}")) {
			return BackupType.VM_WARE_VSPHERE + ":";
		}

		VMDirObj vmObj = getCurrentBuffer().get(path);
		if (vmObj != null) {
			return vmObj.toString();
		} else {
			return null;
		}
	}

	/**
	 * bekomme die Lizenz
	 * 
	 * @return
	 * @throws ServiceException
	 */
	public VMLicenseDto getVSphereLicense() throws ServiceException {
		// Loaded lazily on first use. A ServiceException propagates and leaves the cache empty, so
		// the next call tries again.
		if (vmLicense == null) {
			vmLicense = getVMLicense();
		}
		return vmLicense;
	}

	/**
	 * setze Lizenz Daten
	 * 
	 * @param vmLicense
	 */
	public void setVSphereLicense(VMLicenseDto vmLicense) {
		this.vmLicense = vmLicense;
	}

	/**
	 * iteriere durch alle Path daten
	 * 
	 * @param rootPath
	 * @param elem
	 */
	public void addVMPath(String rootPath, String elem) {
		// Each newline-separated line of elem becomes one VMDto. The VMs are appended only when
		// rootPath already has an entry; otherwise the parsed data is discarded.
		StringTokenizer st = new StringTokenizer(elem, "\n");
		Vector<VMDto> v = new Vector<VMDto>();
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			v.addElement(new VMDto(item));
		}
		VMDirObj vmDirObj = getCurrentBuffer().get(rootPath);
		if (vmDirObj != null) {
			vmDirObj.addVMData(v);
			getCurrentBuffer().put(rootPath, vmDirObj);
		}
	}

	/**
	 * daten Abholen
	 * 
	 * @param client
	 *            der vSphere Client
	 */
	public void bufferVSphereServer(Clients client) throws ServiceException {
		// Only a client with permit TRUE is refilled, but the license is fetched again in every
		// case, also for a null client. A failing license fetch throws ServiceException after any
		// fill has already happened.
		if (client != null && Boolean.TRUE.equals(client.getPermit())) {
			fillBufferByClient(client);
		}
		VMBuffer
				.getInstance()
				.setVSphereLicense(new VMLicense().getVMLicense());
	}

	/**
	 * bekomme eine VM
	 * 
	 * @param server
	 *            Vsphere server
	 * @param name
	 *            name
	 * @return vm
	 */
	public VMDto getVMByClient(String server, String name) {
		// Resolves name to an address first; when resolution fails, ip stays null and only the
		// name-based rules apply. getAllVM blocks until the server's data is ready.
		assert (StringUtils.isNotBlank(name));
		if (StringUtils.isBlank(server) || StringUtils.isBlank(name)) {
			return null;
		}
		int maxEqualChars = 0;
		VMDto retVal = null;
		VMDto vcVM = null;
		String ip;

		try {
			ip = InetAddress.getByName(name).getHostAddress();
		} catch (UnknownHostException e) {
			ip = null;
		}

		VMBuffer vmBuffer = VMBuffer.getInstance();
		List<VMDto> lVMs = vmBuffer.getAllVM(server, null);
		Iterator<VMDto> it = lVMs.iterator();
		while (it.hasNext()) {
			VMDto elem = it.next();
			assert (elem != null);
			// Returns the first vCenter VM found whose IP matches the resolved address or whose VM
			// host equals name, without looking at the remaining VMs.
			if (elem.getIpAddress() != null && ip != null && elem.getIpAddress().equals(ip) && elem.isVCenter()) {
				// VM is vCenter and has matching IP use it
				return elem;
			}
			if (StringUtils.isNotBlank(name) && StringUtils.equals(name, elem.getVmHost()) && elem.isVCenter()) {
				return elem;
			}
			// StringUtils.compare returns the usual lexicographic comparison value, not a count of
			// characters. A candidate is kept only if that value is not below the best value so
			// far or if the names are equal. Example: with a maximum of 0, the name "web" against
			// "weba" gives -1 and is skipped, while against "web" it gives 0 and is kept.
			int equalChars = StringUtils.compare(name, elem.getName());

			if (equalChars < maxEqualChars && !name.equals(elem.getName())) {
				continue;
			}
			// skip VMs of other servers unless the name compares equal
			if (server == null || server.equals(elem.getServerName()) || equalChars == 0) {
				// no problem
			} else {
				continue;
			}
			// The last accepted candidate wins. vcVM remembers the last accepted candidate that is
			// a vCenter VM.
			maxEqualChars = equalChars;
			retVal = elem;
			if (elem.isVCenter()) {
				vcVM = elem;
			}
		}
		// When a vCenter VM was accepted and its name has the same length as the chosen one, it
		// replaces the chosen VM.
		if (vcVM != null && retVal != null && vcVM.getName().length() == retVal.getName().length()
				&& vcVM.getName().length() >= maxEqualChars) {
			// prefer the VM from vCenter
			retVal = vcVM;
		}
		return retVal;
	}

	/**
	 * @return the buffer
	 */
	private Map<String, VMDirObj> getCurrentBuffer() {
		return buffer;
	}

	/**
	 * @param newBuffer
	 */
	protected void setBuffer(Map<String, VMDirObj> newBuffer) {
		// Replaces the reference in one step. Readers that already fetched the old map keep
		// working on it, while later calls see the new one.
		buffer = newBuffer;
	}

	/**
	 * die VM Namen
	 * 
	 * @param path
	 * @return
	 */
	private Vector<String> getVMNamesByPath(String path) {
		// Returns an empty vector when the path has no entry, so a caller treats every VM name as
		// new.
		Vector<String> vRetVal = new Vector<String>();
		VMDirObj data = getCurrentBuffer().get(path);
		if (data != null) {
			VMDto[] vmData = data.getVMDataArray();
			for (VMDto elem : vmData) {
				vRetVal.addElement(elem.getName());
			}
		}
		return vRetVal;
	}

	/**
	 * check differenzen und update daten
	 * 
	 * @param path
	 *            VM path
	 * @param vVmName
	 *            die daten to check
	 */
	public Vector<String> refreshVMByPath(String path, Vector<String> vVmName) {
		// Compares the caller's names with the buffered names for path. For example, with buffer
		// [a, b] and vVmName [b, c], the method returns [c] as new VMs and removes a from the
		// buffer entry.
		Vector<String> vBufferVM = getVMNamesByPath(path);
		Vector<String> vRetValOfNewVM = new Vector<String>();
		Vector<String> vOrgClone = new Vector<String>();
		vOrgClone.addAll(vVmName);
		vOrgClone.removeAll(vBufferVM);

		Vector<String> vBufferClone = new Vector<String>();
		vBufferClone.addAll(vBufferVM);
		vBufferClone.removeAll(vVmName);
		if (vOrgClone.size() == 0 && vBufferClone.size() == 0) {
		}
		if (vOrgClone.size() > 0) {
			// check welche VM wurden hinzugefuegt (neue VM)
			vRetValOfNewVM.addAll(vOrgClone);
		}
		// remove VM wenn es nicht mehr gebraucht wird
		if (vBufferClone.size() > 0) {
			// The buffered names are non-empty only when an entry exists for path, so
			// removeFromBuffer can rely on finding it.
			removeFromBuffer(path, vBufferClone);
		}
		return vRetValOfNewVM;
	}

	/**
	 * removed VM aus dem Buffer
	 * 
	 * @param path
	 * @param vBufferClone
	 */
	private void removeFromBuffer(String path, Vector<String> vBufferClone) {
		// Rebuilds the entry's VM list without the given names and stores it back under the same
		// path. The path must have an entry, since the lookup result is used without a null check.
		List<VMDto> vNewBuffer = new ArrayList<VMDto>();
		VMDirObj vmData = getCurrentBuffer().get(path);
		VMDto[] data = vmData.getVMDataArray();
		for (VMDto elem : data) {
			if (!vBufferClone.contains(elem.getName())) {
				vNewBuffer.add(elem);
			}
		}
		vmData.setVMData(vNewBuffer);
		getCurrentBuffer().put(path, vmData);
	}

	/**
	 * fuege VM daten zum Buffer hinzu
	 * 
	 * @param path
	 * @param array
	 */
	public void addVMDataToBuffer(String path, VMDto[] array) {
		// VMs are added only to an entry that already has a non-empty list. An empty input array,
		// a missing path or an empty list returns without any change.
		if (array == null || array.length == 0) {
			return;
		}

		VMDirObj vmDirObj = getCurrentBuffer().get(path);
		List<VMDto> data = null;
		if (vmDirObj != null) {
			data = vmDirObj.getVMData();
		}

		if (data == null || data.isEmpty()) {
			return;
		}

		for (VMDto c : array) {
			data.add(c);
		}
		// After appending, the list is sorted by name ignoring case, so for example "alpha",
		// "Beta", "gamma" stay in that order. The list obtained from the entry is modified in
		// place before it is set again.
		Collections.sort(data, new Comparator<VMDto>() {
			@Override
			public int compare(VMDto o1, VMDto o2) {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});
		vmDirObj.setVMData(data);
		getCurrentBuffer().put(path, vmDirObj);
	}

	public Map<String, VMDirObj> getVMBuffer() {
		return getCurrentBuffer();
	}

	/**
	 * hole die Anzahl von Path im Buffer
	 * 
	 * @return
	 */
	public int getCount() {
		return getCurrentBuffer().size();
	}

	/**
	 * A blank server returns the VMs of all entries. Otherwise only keys starting with
	 * "/<server>/" are used, which leaves out the version and error entries stored under the bare
	 * client name. A non-empty folder keeps only VMs whose folder is exactly equal to it.
	 */
	public List<VMDto> getAllVM(String vSphereServer, String folder) {
		waitUntilFillVMBufferCompleted(vSphereServer);
		Map<String, VMDirObj> mVMBuffer = getCurrentBuffer();
		Set<String> s = mVMBuffer.keySet();
		List<VMDto> lRetVal = new ArrayList<VMDto>();
		for (String key : s) {
			VMDirObj vmDirObj = mVMBuffer.get(key);
			if (!StringUtils.isNotBlank(vSphereServer) || key.startsWith("/" + vSphereServer + "/")) {
				List<VMDto> vmDataArray = vmDirObj.getVMData();
				// Version and error entries carry no VM list, so null is skipped when all entries
				// are scanned.
				if (vmDataArray != null) {
					if (StringUtils.isNotEmpty(folder)) {
						for (VMDto vmDto : vmDataArray) {
							if (folder.equals(vmDto.getFolder())) {
								lRetVal.add(vmDto);
							}
						}
					} else {
						lRetVal.addAll(vmDataArray);
					}
				}
			}
		}
		return lRetVal;
	}

	public List<VMDto> filter(VMFilter filter) {
		waitUntilFillVMBufferCompleted(filter.getServer());
		Map<String, VMDirObj> mVMBuffer = getCurrentBuffer();
		Set<String> s = mVMBuffer.keySet();
		List<VMDto> lRetVal = new ArrayList<VMDto>();
		String vSphereServer = filter.getServer();
		// The filter's string form is used as the key prefix whenever a server is set. A blank
		// server scans every entry.
		String path = filter.toString();
		for (String key : s) {
			VMDirObj vmDirObj = null;
			if (!StringUtils.isNotBlank(vSphereServer) || key.startsWith(path)) {
				vmDirObj = mVMBuffer.get(key);
				List<VMDto> vmDataArray = vmDirObj.getVMData();
				if (vmDataArray != null && !vmDataArray.isEmpty()) {
					if (filter.getFolder() == null && filter.getVmRegex() == null
							&& filter.getVmExcludeRegex() == null && filter.getName() == null
							&& filter.getFilterVMWithExistingTask() == null
							&& filter.getFilterVMWithoutExistingTask() == null) {
						lRetVal.addAll(vmDataArray);
					} else {
						// The attribute name and value are used as regular expressions in the
						// attribute check further below.
						String attrName = (filter.getAttribute() == null ? null : filter.getAttribute().getName());
						String attrValue = (filter.getAttribute() == null ? null : filter.getAttribute().getValue());
						for (VMDto vmDto : vmDataArray) {
							boolean valid = true;
							// Each criterion runs only while valid is still true, so the first
							// failing criterion decides the result. Folder, power state, operating
							// system, vApp, host and datastore are matched as full regular
							// expressions with String.matches. A null field on the VM fails its
							// criterion, except for the power state.
							if (StringUtils.isNotBlank(filter.getFolder())) {
								if (vmDto.getFolder() == null || !vmDto.getFolder().matches(filter.getFolder())) {
									valid = false;
								}
							}
							if (valid) {
								if (filter.getVmRegex() != null) {
									if (!vmDto.getName().matches(filter.getVmRegex())) {
										valid = false;
									}
								}
							}
							if (valid) {
								if (filter.getVmExcludeRegex() != null) {
									if (vmDto.getName().matches(filter.getVmExcludeRegex())) {
										valid = false;
									}
								}
							}
							if (valid) {
								if (filter.getName() != null) {
									if (!vmDto.getName().equals(filter.getName())) {
										valid = false;
									}
								}
							}
							if (valid) {
								// A VM without a task is rejected when filterVMWithoutExistingTask
								// is TRUE. The next check rejects VMs that already have tasks when
								// filterVMWithExistingTask is TRUE.
								if (Boolean.TRUE.equals(filter.getFilterVMWithoutExistingTask()) && (vmDto.getTask() == null || vmDto.getTasks().isEmpty())) {
									valid = false;
								}
							}
							if (valid) {
								if (Boolean.TRUE.equals(filter.getFilterVMWithExistingTask()) && vmDto.getTasks() != null && !vmDto.getTasks().isEmpty()) {
									valid = false;
								}
							}
							if (valid) {
								if (filter.getFilterPowerState() != null) {
									if (!vmDto.getPowerState().toString().matches(filter.getFilterPowerState())) {
										valid = false;
									}
								}
							}
							if (valid) {
								if (filter.getFilterByOperSystem() != null) {
									if (vmDto.getGuestFullName() == null || !vmDto.getGuestFullName().matches(filter.getFilterByOperSystem())) {
										valid = false;
									}
								}
							}
							if (valid) {
								if (filter.getVApp() != null) {
									if (vmDto.getVApp() == null || !vmDto.getVApp().matches(filter.getVApp())) {
										valid = false;
									}
								}
							}
							if (valid) {
								if (filter.getHostSystem() != null) {
									if (vmDto.getHostSystem() == null
											|| !vmDto.getHostSystem().matches(filter.getHostSystem())) {
										valid = false;
									}
								}
							}
							if (valid) {
								// A VM passes when at least one of its non-blank datastore names
								// matches. It fails when it has no datastore list at all.
								if (filter.getDataStore() != null) {
									if (vmDto.getDataStores() != null) {
										boolean found = false;
										for (String candidate : vmDto.getDataStores()) {
											if (StringUtils.isNotBlank(candidate)
													&& candidate.matches(filter.getDataStore())) {
												found = true;
												break;
											}
										}
										if (!found) {
											valid = false;
										}
									} else {
										valid = false;
									}
								}
							}
							if (valid) {
								// Without an attribute value pattern, a name match alone is
								// enough. With one, the attribute's value must also be present and
								// match.
								if (filter.getAttribute() != null && filter.getAttribute().getName() != null) {
									boolean found = false;
									for (VMAttributesDto item : vmDto.getAttributes()) {
										StringBuilder val = new StringBuilder(item.getName());
										if (StringUtils.isNotBlank(item.getValue())) {
											val.append("=");
											val.append(item.getValue());
										}
										if (attrValue == null) {
											if (item.getName().matches(attrName)) {
												found = true;
												break;
											}
										} else {
											if (item.getName().matches(attrName) && item.getValue() != null
													&& item.getValue().matches(attrValue)) {
												found = true;
												break;
											}
										}
									}
									if (!found) {
										valid = false;
									}
								}
							}
							if (valid) {
								lRetVal.add(vmDto);
							}
						}
					}
				}
			}

		}
		return lRetVal;
	}

	public List<String> getAllDC(String vSphereServer) {
		Map<String, VMDirObj> mVMBuffer = getCurrentBuffer();
		Set<String> s = mVMBuffer.keySet();
		List<String> lRetVal = new ArrayList<String>();
		// Collects only datacenter-level keys. They must end with ":/<name>" and contain no
		// further slash after it, and when a server is given they must also start with
		// "/<server>/". Unlike getAllVM, this method does not wait for a running refresh.
		for (String key : s) {
			// path needs to end with ":/<DC>" and shouldnt contain another "/" after that
			if (!key.matches("/.*/" + BackupType.VM_WARE_VSPHERE + ":/[^/]*")) {
				continue;
			}
			if (StringUtils.isNotBlank(vSphereServer) && !key.startsWith("/" + vSphereServer + "/")) {
				continue;
			}
			lRetVal.add(key);
		}
		return lRetVal;
	}

	public List<VAppDto> getAllVApps(String vSphereServer) {
		Map<String, VMDirObj> mVMBuffer = getCurrentBuffer();
		Set<String> s = mVMBuffer.keySet();
		List<VAppDto> lRetVal = new ArrayList<VAppDto>();
		for (String key : s) {
			VMDirObj vmDirObj = mVMBuffer.get(key);
			// Collects the vApps of every entry, whatever its server, and also does not wait for a
			// refresh.
			lRetVal.addAll(vmDirObj.getvVAppDto());
		}
		return lRetVal;
	}

	protected VMLicenseDto getVMLicense() throws ServiceException {
		VMLicense vmLicense = new VMLicense();
		return vmLicense.getVMLicense();
	}

	/**
	 * Synchronized, so concurrent callers share one load of the client list, which then stays
	 * cached until the refresh loop clears it.
	 */
	public synchronized List<Clients> getAllClients() throws ServiceException {
		if (clients == null) {
			ClientsDao clientsDao = SpringUtils.getBean(ClientsDao.class);
			clients = clientsDao.getAll();
		}
		return clients;
	}

	public boolean isVMExist(Clients server, String dataCenter, String name) {
		List<VMDto> vms = new ArrayList<VMDto>();
		// Without a named server the list stays empty, so the result is false. A match requires
		// both the same VM name and the same datacenter.
		if (server != null && StringUtils.isNotBlank(server.getName())) {
			vms = getAllVM(server.getName(), null);
		}
		for (VMDto vm : vms) {
			if (vm.getName().equals(name) && vm.getDataCenter().equals(dataCenter)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * checks whether the first or a full refresh of the VM buffer is running
	 * 
	 * @return
	 */
	public boolean refreshVMBufferInProgress() {
		// True from startup until the first refresh ends, and again during each later full
		// refresh.
		return firstRefreshInProgress.get() || fullRefreshInProgress.get();
	}
	
	/**
	 * checks whether the buffer entry of the given server contains an error
	 * 
	 * @return
	 * @throws ServiceException 
	 */
	public VSphereCheckDto checkBuffer(Clients server) throws ServiceException {
		VMDirObj vmDirObj;
		// The entry under the plain server name is either the version written after a successful
		// fill or the failure stored by BufferFiller. A failure is raised again as an exception,
		// while a version is copied into the result. Without an entry, the result has no version.
		if ((vmDirObj = getCurrentBuffer().get(server.getName())) != null && vmDirObj.getException() != null) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED,
					vmDirObj.getException());
		}
		VSphereCheckDto retVal = new VSphereCheckDto();
		if (vmDirObj != null) {
			retVal.setVersion(vmDirObj.getVersion());
		}
		return retVal;
	}

	/**
	 * Fetches all datacenters and their VMs from one ESX or vCenter client and writes them into
	 * the given map, either the staging map of a full refresh or the live buffer for a single
	 * client. The completion state and start time are polled by the fillBuffer switcher.
	 */
	private class BufferFiller implements Runnable {

		private final Clients client;
		private final Map<String, VMDirObj> buffer;
		private final CountDownLatch startCountDown;
		private PrintInventory printInventory;
		/**
		 * Set in the finally block of run or by forceCompleted, and then read by the switcher
		 * thread.
		 */
		private boolean completed = false;
		private long startTime;

		public BufferFiller(Map<String, VMDirObj> buffer, Clients client, CountDownLatch startCountDown) {
			assert (buffer != null);
			this.buffer = buffer;
			assert (client != null);
			this.client = client;
			this.startCountDown = startCountDown;
			this.startTime = System.currentTimeMillis();
		}

		public final boolean isCompleted() {
			// A session that reports it is no longer connected also counts as finished, even while
			// run has not set the flag yet.
			return completed || (printInventory != null && printInventory.checkSINotConnected());
		}

		public final void forceCompleted() {
			completed = true;
			if (printInventory != null && !printInventory.checkSINotConnected()) {
				try {
					printInventory.logOut();
				} catch (Exception e) {
					// ignore
				}
			}
		}

		public final long getStartTime() {
			return this.startTime;
		}

		@Override
		public void run() {
			final String method = "run";
			// The latch is counted down before any work, so fillBuffer's wait ends even when this
			// filler returns early or fails.
			if (startCountDown != null) {
				startCountDown.countDown();
			}
			try {
				// Skips clients that are neither ESX servers nor vCenters, which matches the
				// selection done in fillBuffer.
				if (client.getOperSystem().getType() != OperatingSystemType.ESX_SERVER
						&& (client.getVmServerType() == null || client.getVmServerType() != VmServerType.V_CENTER)) {
					return;
				}
				long startTime = System.currentTimeMillis();

				try {
					log.trace(method, "Connect to VM server '" + client.getName() + "'");
					
					VMServer vmServer = new VMServer(client);
					List<String> vDataCenter = null;
					Iterator<String> itDataCenter = null;

					printInventory = new PrintInventory(vmServer);
					try {
						log.trace(method, "Get datacenter from server '" + client.getName() + "'");
						long dcStartTime = System.currentTimeMillis();
						vDataCenter = printInventory.getDataCenter();
						long duration = System.currentTimeMillis() - dcStartTime;
						log.trace(method, "Get datacenter from server '" + client.getName()
								+ "' completed successfully. Count datacenter=" + vDataCenter.size()
								+ ", duration=" + duration + "ms");
						itDataCenter = vDataCenter.iterator();
					} catch (RemoteException | NullPointerException e) {
						log.warn(method, LogGroup.SUB, "No connection to {0} ({1})",
								vmServer.getUrl(), e.getMessage());
					} catch (ConnectionException e) {
						log.warn(method, LogGroup.SUB, "Unable to connect to {0} ({1})",
								vmServer.getUrl(), e.getMessage());
					}

					while (itDataCenter != null && itDataCenter.hasNext()) {
						long startSubTime = System.currentTimeMillis();
						String dataCenter = itDataCenter.next();

						StringBuilder sbPath = new StringBuilder();
						// Builds the same key format that getAllVM and getAllDC search for, for
						// example "/<client>/<backup type>:<datacenter>".
						sbPath.append("/" + client.getName());
						sbPath.append("/" + BackupType.VM_WARE_VSPHERE + ":");
						sbPath.append(dataCenter);

						String path = sbPath.toString();

						long start = System.currentTimeMillis();
						log.info(method, "Retrieve VM data from server '" + vmServer.getUrl()
								+ "' with path '" + path + "' started.");
						// the built PrintInventory hands out the VMs of the datacenter as an array
						VMDirObj data = new VMDirObj(new Vector<ESXDto>(), new Vector<VMDto>(Arrays.asList(printInventory.retrieveVMDataObj(path))));
						int countVM = data.getVMData().size();
						long duration = System.currentTimeMillis() - start;
						
						// The difference is computed against the live buffer, so during a full
						// refresh it reports the VMs that disappeared since the previously
						// installed map.
						List<VMDto> bufferDiffs = buildBufferDiffs(getCurrentBuffer().get(path), data);
						if (bufferDiffs != null && bufferDiffs.size() > 0) {
							log.info(method, "Retrieve VM data from server '" + vmServer.getUrl()
								+ "' with path '" + path + "': count of VMs removed from the buffer = " 
									+ bufferDiffs.size() + " "+ buildVMNamesList(bufferDiffs));		
						} else {
							log.trace(method, "Retrieve VM data from server '" + vmServer.getUrl()
								+ "' with path '" + path + "': No differences detected.");
						}
					
						log.info(method, "Retrieve VM data from server '" + vmServer.getUrl()
								+ "' with path '" + path + "' completed successfully. "
								+ "(Count VM = " + countVM
								+ ", duration = " + DurationFormatUtils.formatDurationHMS(duration) + ")");
						// The datacenter's data goes into the target map only after it was fetched
						// completely. A failure part way through leaves the datacenters already
						// stored in place.
						buffer.put(path, data);
						duration = System.currentTimeMillis() - startSubTime;
						String vmNames = buildVMNamesList(data.getVMData());
						log.info(method, String.format(
								"Add VM from datacenter='" + dataCenter + "' of server '" + vmServer.getUrl() + "' completed successfully. "
										+ "(Duration = " + DurationFormatUtils.formatDurationHMS(duration)
										+ ", count of VM added = " + countVM
										+ ", VMs added = " + vmNames + ")"));
					}

					String version = printInventory.getFullName();
					VMDirObj vmDirObj = new VMDirObj();
					vmDirObj.setVersion(version);
					// Stores the server's full product name under its bare name, and checkBuffer
					// later reads this entry as the version.
					buffer.put(vmServer.getServer(), vmDirObj);

					printInventory.logOut();
					log.info(method, "Fill VM buffer from server '" + vmServer.getServer() + "' completed successfully. " +
							"(Duration=" + DurationFormatUtils.formatDurationHMS(System.currentTimeMillis() - startTime) + ")");
				} catch (Exception e) {
					// Any failure replaces that bare-name entry with an error object, which
					// checkBuffer raises again. The session is then logged out, and errors during
					// logout are only logged.
					VMDirObj error = new VMDirObj(e);
					buffer.put(client.getName(), error);
					log.warn(method, LogGroup.SUB, "fill VM buffer of server ''" + client.getName() + "'' failed.", e);
					if (printInventory != null) {
						try {
							printInventory.logOut();
						} catch (Exception e1) {
							log.info(method,
									"logout of serviceinstance '" + printInventory.getServer() + "' failed." + (e1 == null ? e
											.getClass().getSimpleName() : e1.getMessage()));
						}
					}
				}
			} finally {
				// Runs on every path, including the early return, so the switcher never waits an
				// hour for a filler that has already ended.
				completed = true;
			}
		}
		private String buildVMNamesList(List<VMDto> dtos) {
			if (dtos == null || dtos.size() == 0) {
				// Gives "" for no VMs and otherwise a form like "[ vm1, vm2 ]".
				return "";
			}
			StringBuilder names = new StringBuilder("[ ");
			List<String> nameList = new ArrayList<>();
			for (VMDto dto : dtos) {
				nameList.add(dto.getName());
			}
			Joiner joiner = Joiner.on(", ");
			names.append(joiner.join(nameList));
			names.append(" ]");
			// The result is placed into a String.format pattern, where a "%" would be read as a
			// format specifier, so it is replaced by "?".
			return names.toString().replaceAll("%", "?");
		}
		
		// returns the VMs of the old buffer which are no longer contained in the new buffer
		private List<VMDto> buildBufferDiffs(VMDirObj oldBuf, VMDirObj newBuf) {
			// Returns null, rather than an empty list, when either side has no VM list, for
			// example on the first fill of a path.
			if (   (oldBuf == null || oldBuf.getVMData() == null) 
				   || (newBuf == null || newBuf.getVMData() == null)) {
					return null;
			}
			
			// VMs are compared by their Sesam path, not by name or object identity. The lookup is
			// a linear list search for each old VM.
			List<String> newPaths = new ArrayList<>();
			for (VMDto dto : newBuf.getVMData()) {
				newPaths.add(dto.getSesamPath());
			}
			List<VMDto> diffs = new ArrayList<>();
			for (VMDto dto : oldBuf.getVMData()) {
				if (!newPaths.contains(dto.getSesamPath())) {
					diffs.add(dto);
				}
			}
			return diffs;
		}
	}
}

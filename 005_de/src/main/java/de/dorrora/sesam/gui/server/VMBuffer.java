/*
 * Keeps an in-memory cache of virtual machine listings from vCenter servers in two maps used as a
 * double buffer, keyed by paths of the form "/<client>/VMware vSphere:/<datacenter>".
 * initializeBuffer starts a thread that calls fillBuffer over and over. fillBuffer runs one
 * BufferFiller per vCenter client plus a license lookup in a thread pool, fills the map nobody
 * reads, then flips bufferSwitcher so readers move to it. Lookups, edits and refreshVMByPath all
 * go through getCurrentBuffer, so they act on the active map. bufferVSphereServer adds one
 * server's data straight into the active map without a swap.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.cli.CliVMAccess;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDirObj;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.server.vm.VsDataAccess;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class VMBuffer {
	/**
	 * Refresh interval in seconds; it starts at 1800 (30 minutes) and initializeBuffer replaces it
	 * when the configured default is all digits.
	 */
	private static int REFRESH_TIME = 30 * 60;
	private RemoteData dataAccess = null;
	/**
	 * SesamLogger for logging output
	 */
	private final SesamLogger sesamLogger = SesamLogger.getInstance();
	/**
	 * Selects the active map: true means mBuffer is read, false means mBuffer2. A full refresh
	 * writes the other map and flips this only after all its tasks have ended.
	 */
	boolean bufferSwitcher = false;
	private static Map<String, VMDirObj> mBuffer = new HashMap<String, VMDirObj>();
	private static Map<String, VMDirObj> mBuffer2 = new HashMap<String, VMDirObj>();
	/**
	 * Last license text fetched by the refresh task or by getVSphereLicense; null until the first
	 * fetch.
	 */
	private static String vmLicense = null;
	private static VMBuffer _instance = null;
	private static final String VSPHERE_LICENSE_KEY = "vslicense";

	private VMBuffer() {

	}

	/**
	 * retrieve buffered data for the specified path
	 * 
	 * @param _Path
	 * @return String
	 */
	public String retrieveByPath(String _Path) {
		return this.getVMByPath(_Path);
	}

	/**
	 * instance factory method
	 * 
	 * @return
	 */
	public static VMBuffer getInstance() {
		if (_instance == null) {
			_instance = new VMBuffer();
		}
		return _instance;
	}

	public void initializeBuffer() {
		try {
			// Reads the interval from the "sesam" defaults and uses only a pure digit string.
			// "600" gives ten-minute refreshes, while "10m", an empty value or an SQL failure keep
			// the current value.
			String defaultValue = (String) new RemoteData().getDefaultsValue(
					"vm_buffer_refresh_interval", "sesam").getData();
			if (defaultValue != null && defaultValue.matches("[0-9]+"))
				REFRESH_TIME = Integer.parseInt(defaultValue);
		} catch (SQLException e1) {
		}
		sesamLogger.info("Refresh VM buffer all " + REFRESH_TIME + " seconds");
		// The thread refreshes at once on start and then sleeps REFRESH_TIME seconds after each
		// refresh. An interrupt only cuts the sleep short and is logged; the loop goes on.
		Thread t = new Thread() {
			@Override
			public void run() {
				while (true) {
					fillBuffer();
					try {
						Thread.currentThread();
						Thread.sleep(REFRESH_TIME * 1000); // time in seconds
					} catch (InterruptedException e) {
						sesamLogger.info("VM buffer: " + e.getMessage());
					}
				}
			}
		};
		t.start();
	}

	/**
	 * asynchron search and fill the VM buffer with vSphere server data
	 */
	private void fillBuffer() {
		sesamLogger.info("Start refresh VM buffer");
		// Clears the map that is not being read, so readers keep the previous data until the flip
		// below. Example: with bufferSwitcher false, readers use mBuffer2, so mBuffer is rebuilt
		// and becomes active after the flip.
		if (!bufferSwitcher) {
			mBuffer = new HashMap<String, VMDirObj>();
		} else {
			mBuffer2 = new HashMap<String, VMDirObj>();
		}
		Client[] clients;
		try {
			clients = (Client[]) getDataAccess()
					.getClientsByVMServerType("vCenter").getData();
			// Returning here leaves bufferSwitcher unchanged, so readers keep the previous map.
			if (clients == null) {
				sesamLogger
						.info("No vCenter clients defined - VM buffer will not be used");
				return;
			}
			// One thread per client plus one for the license task, so all of them run in parallel.
			ExecutorService executor = Executors
					.newFixedThreadPool(clients.length + 1);
			// propagate jobs to executor
			if (clients != null) {
				for (Client client : clients) {
					BufferFiller filler = new BufferFiller(client, true);
					executor.execute(filler);
				}
			}
			// The license is fetched in the same pool, so it is refreshed on the same schedule as
			// the VM data.
			executor.execute(createVSLicense());

			executor.shutdown();
			// wait for execution to finish
			try {
				// After shutdown the pool takes no new tasks, and waiting with the largest timeout
				// blocks until every filler and the license task have ended. Only then does the
				// flip publish the rebuilt map; if the wait is interrupted, the flip is skipped
				// and the old map stays active.
				executor.awaitTermination(Long.MAX_VALUE,
						TimeUnit.NANOSECONDS);
				bufferSwitcher = !bufferSwitcher;
				sesamLogger.info("Refresh VM buffer completed successfully");
			} catch (InterruptedException e) {
				sesamLogger.warn("vm buffer exception: " + e.getMessage());
			}

		} catch (SQLException e) {
			sesamLogger.warn("Refresh vSphere server buffer data failed. ["
					+ e.getMessage() + "]");
		}

	}

	private Runnable createVSLicense() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// The result replaces the cached license that getVSphereLicense returns.
				String data = CliVMAccess.getVMLicense();
				vmLicense = data;
			}
		};
		return runnable;
	}

	/**
	 * asynchron search and fill the VM buffer with vSphere server data
	 */
	private void fillBufferByClient(Client client) {
		sesamLogger.info("Start refresh VM buffer");
		// A single-thread pool runs the filler in the background. shutdown lets it finish but does
		// not wait, so this method returns before the server's data is in the buffer.
		ExecutorService executor = Executors.newFixedThreadPool(1);
		BufferFiller filler = new BufferFiller(client, false);
		executor.execute(filler);
		executor.shutdown();
		sesamLogger.info("Add vSphere Server '" + client.getName()
				+ " to VM buffer completed successfully");
	}

	private String getVMByPath(String _Path) {
		// Looks up the exact path in the active map; returns the entry's string form, or null when
		// the path is not buffered.
		VMDirObj vmObj = getCurrentBuffer().get(_Path);
		if (vmObj != null)
			return vmObj.toString();
		else
			return null;
	}

	public String getVSphereLicense() {
		// Fetches the license only when none is cached; after that, the value from the last
		// refresh is returned.
		if (vmLicense == null) {
			vmLicense = CliVMAccess.getVMLicense();
			return vmLicense;
		} else {
			return vmLicense;
		}
	}

	private RemoteData getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RemoteData();
		}
		return dataAccess;
	}

	/**
	 * Internal CLASS "BufferFiller"
	 * 
	 * This class is an executable Thread and is called from the executers pool
	 * to fill the VMBuffer with Data from the vSphere Server
	 * 
	 * 
	 */
	class BufferFiller implements Runnable {
		/**
		 * With fillBufferCompletely true the filler writes the map a full refresh is building;
		 * with false it writes the map readers use right now.
		 */
		private final Client client;
		private boolean fillBufferCompletely = true;

		public BufferFiller(Client client, boolean fillBufferCompletely) {
			this.client = client;
			this.fillBufferCompletely = fillBufferCompletely;
		}

		@Override
		public void run() {
			// Only ESX servers or clients typed vCenter are queried; any other client leaves the
			// buffer untouched.
			if (client.getOs().equals("ESX-Server")
					|| (client.getVmServerType() != null && client
							.getVmServerType().equals("vCenter"))) {
				String user = client.getUserName();
				String password = null;
				PasswordController passwordController = PasswordController
						.getInstance();
				// The stored password is decrypted only when it is present; otherwise null is
				// passed to the server calls.
				if (client.getPassword() != null
						&& client.getPassword().length() > 0)
					password = passwordController.decryptPW(
							client.getPassword()
							);
				String url = "https://" + client.getName() + "/sdk";
				
				try {

					sesamLogger.info("Fill VM buffer from server '" + url + "'");
					RemoteVSphere remoteVSphere = new RemoteVSphere();
					sesamLogger
							.info("Get datacenter from server '" + url + "'");
					Vector<String> vDataCenter = remoteVSphere.getDatacenters(
							url, user, password);
					sesamLogger.info("Get datacenter from server '" + url
							+ "' completed successfully. (datacenter count="
							+ vDataCenter.size() + ")");
					// Each datacenter becomes one buffer entry; for client "vc1" and datacenter
					// "DC1" the key is "/vc1/VMware vSphere:/DC1".
					for (String dataCenter : vDataCenter) {
						StringBuffer sbPath = new StringBuffer();
						sbPath.append("/" + this.client.getName());
						sbPath.append("/VMware vSphere:/");
						sbPath.append(dataCenter);
						String path = sbPath.toString();
						Map<String, String> vSphereAuthentificationData = new HashMap<String, String>();
						vSphereAuthentificationData.put("url", url);
						vSphereAuthentificationData.put("username",
								this.client.getUserName());
						vSphereAuthentificationData.put("password", password);
						VsDataAccess vsDataAccess = new VsDataAccess(
								vSphereAuthentificationData, false);
						sesamLogger.info("Retrieve VM data from server '" + url
								+ "' with path '" + path + "'");
						VMDirObj data = vsDataAccess.retrieveVMDataObj(path);
						sesamLogger.info("Retrieve VM data from server '" + url
								+ "' with path '" + path
								+ "' completed successfully. (vm count="
								+ data.getVMData().size() + ")");
						// Fillers run in parallel pool threads and the maps are plain HashMaps, so
						// writes are serialized on this VMBuffer instance.
						synchronized (VMBuffer.this) {
							if (this.fillBufferCompletely) {
								// a full refresh fills the buffer that is not active yet
								if (!bufferSwitcher) {
									mBuffer.put(path, data);
								} else {
									mBuffer2.put(path, data);
								}
							} else {
								// A single-server add writes the map getCurrentBuffer returns, so
								// its data can be read at once.
								if (bufferSwitcher) {
									mBuffer.put(path, data);
								} else {
									mBuffer2.put(path, data);
								}
							}
						}
					}
					sesamLogger.info("Fill VM buffer from server '" + url
							+ "' completed successfully");
				} catch (Exception e) {
					// Any failure ends this client's work and keeps the datacenter entries already
					// written. The log uses the exception's class name when there is no message.
					sesamLogger.warn("fill VM buffer failed. "
							+ (e.getMessage() == null ? e.getClass()
							.getSimpleName() : e.getMessage()));
				}
			}

		}

	}

	/**
	 * parses the new content
	 * 
	 * @param rootPath
	 * @param elem
	 */
	public void addVMPath(String rootPath, String elem) {
		// Each line of elem becomes one VMData; StringTokenizer yields no empty tokens, so blank
		// lines are skipped.
		StringTokenizer st = new StringTokenizer(elem, "\n");
		Vector<VMData> v = new Vector<VMData>();
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			v.addElement(new VMData(item));
		}
		VMDirObj vmDirObj = getCurrentBuffer().get(rootPath);
		// Lines are appended only to a path already in the active buffer; for an unknown path they
		// are dropped.
		if (vmDirObj != null) {
			vmDirObj.addVMData(v);
			getCurrentBuffer().put(rootPath, vmDirObj);
		}
		return;
	}

	/**
	 * Fills the buffer with the data of the given vSphere server client
	 * 
	 * @param client
	 */
	public void bufferVSphereServer(Client client) {
		fillBufferByClient(client);
	}

	/**
	 * Returns the buffered VMData object whose host name matches the given
	 * name
	 * 
	 * @param name
	 * @return
	 */
	public VMData getVMByClient(String name) {
		// Scans every entry of the active map and returns the first VM whose host name equals name
		// exactly. When several VMs match, the map's iteration order decides which one is
		// returned.
		Map<String, VMDirObj> buffer = getCurrentBuffer();
		Collection<VMDirObj> c = buffer.values();
		Iterator<VMDirObj> it = c.iterator();
		while (it.hasNext()) {
			VMDirObj data = it.next();
			VMData[] vmData = data.getVMDataArray();
			for (VMData elem : vmData) {
				if (elem.getHostName().equals(name)) {
					return elem;
				}
			}
		}

		return null;
	}

	/**
	 * Every read and edit in this class gets its map from here.
	 */
	private Map<String, VMDirObj> getCurrentBuffer() {
		if (bufferSwitcher)
			return mBuffer;
		else
			return mBuffer2;
	}

	public boolean getIsVMNameExistAtBuffer(String vmName) {
		Map<String, VMDirObj> buffer = getCurrentBuffer();
		Collection<VMDirObj> c = buffer.values();
		Iterator<VMDirObj> it = c.iterator();
		while (it.hasNext()) {
			VMDirObj data = it.next();
			VMData[] vmData = data.getVMDataArray();
			for (VMData elem : vmData) {
				// Same scan as getVMByClient, but it matches the VM name and returns true on the
				// first hit.
				if (elem.getVmName().equals(vmName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns a list of all VM´s which are at the specified path.
	 * 
	 * @param path
	 * @return
	 */
	private Vector<String> getVMNamesByPath(String path) {
		Vector<String> vRetVal = new Vector<String>();
		VMDirObj data = getCurrentBuffer().get(path);
		if (data != null) {
			VMData[] vmData = data.getVMDataArray();
			for (VMData elem : vmData) {
				vRetVal.addElement(elem.getVmName());
			}
		}
		return vRetVal;
	}

	/**
	 * Updates the virtual machine names which are contained in the VMBuffer
	 * for the given path. VMs in the buffer that are not in the vm name list
	 * are removed from the buffer; VMs in the vm name list that are not in
	 * the buffer are returned.
	 * 
	 * @param path
	 * @param vVmName
	 *            Vector with vm names
	 * @return newVM Names that are at the moment not contained in the vm buffer.
	 */
	public Vector<String> refreshVMByPath(String path, Vector<String> vVmName) {
		// Example: buffered names {a, b} and given {b, c} make vOrgClone {c}, which is returned,
		// and vBufferClone {a}, which is removed from the buffer entry.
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
			vRetValOfNewVM.addAll(vOrgClone);
		}
		if (vBufferClone.size() > 0) {
			// removeFromBuffer needs the path to exist; that holds here, because a non-empty
			// vBufferClone can only come from names buffered under this path.
			removeFromBuffer(path, vBufferClone);
		}
		return vRetValOfNewVM;
	}

	/**
	 * removes from buffer all "VMData" objects, which have the name that is
	 * comprehensive inside vBufferClone
	 * 
	 * @param path
	 * @param vBufferClone
	 */
	private void removeFromBuffer(String path, Vector<String> vBufferClone) {
		Vector<VMData> vNewBuffer = new Vector<VMData>();
		VMDirObj vmData = getCurrentBuffer().get(path);
		VMData[] data = vmData.getVMDataArray();
		// Rebuilds the entry's VM array in its existing order, leaving out every VM whose name is
		// listed.
		for (VMData elem : data) {
			if (!vBufferClone.contains(elem.getVmName())) {
				vNewBuffer.add(elem);
			}
		}
		VMData[] value = vNewBuffer.toArray(new VMData[vNewBuffer.size()]);
		vmData.setVMData(value);
		getCurrentBuffer().put(path, vmData);
	}

	public void addVMDataToBuffer(String path, VMData[] array) {
		if (array == null || array.length == 0)
			return;
		// Nothing is stored when the path has no entry or its entry holds no VMs. Only an existing
		// non-empty entry gets the new VMs merged in and the result sorted by name.
		VMDirObj vmDirObj = getCurrentBuffer().get(path);
		VMData[] data = null;
		if (vmDirObj != null) {
			data = vmDirObj.getVMDataArray();
		}
		if (data == null || data.length == 0) {

		} else {
			VMData[] newData = MergeArrays.arrayMerge(data, array);
			newData = sortVMArrayByVMName(newData);
			vmDirObj.setVMData(newData);
			getCurrentBuffer().put(path, vmDirObj);
		}
	}

	private VMData[] sortVMArrayByVMName(VMData[] newData) {
		// Arrays.asList wraps newData, so the sort reorders the passed array itself, and the
		// returned array is a copy in that order. Case is ignored, e.g. "alpha" comes before
		// "Beta".
		List<VMData> list = Arrays.asList(newData);
		Collections.sort(list, new Comparator<VMData>() {
			@Override
			public int compare(VMData o1, VMData o2) {
				return o1.getVmName().compareToIgnoreCase(o2.getVmName());
			}
		});

		return list.toArray(new VMData[list.size()]);
	}

	public Map<String, VMDirObj> getVMBuffer() {
		// Returns the active map itself rather than a copy, so a caller sees a later swap only by
		// calling again.
		return getCurrentBuffer();
	}

}

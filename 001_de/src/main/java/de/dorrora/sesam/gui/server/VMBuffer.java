package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.cli.CliVMAccess;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDirObj;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.server.vm.VsDataAccess;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton cache of VM directory contents, keyed by buffer path. Two static maps are used in
 * turns: the background refresh rebuilds one map while reads are served from the other.
 * bufferSwitcher decides which map plays which role.
 */
public class VMBuffer {
	//~ Static fields/initializers -----------------------------------------------------------------------------------------------------------
	private static int REFRESH_TIME = 1800;
	
	//~ Instance fields ----------------------------------------------------------------------------------------------------------------------

	private RemoteData dataAccess = null;
	private final SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * false: fillBuffer rebuilds mBuffer while readers get mBuffer2 (if it is non-empty). true:
	 * the roles are reversed.
	 */
	boolean bufferSwitcher = false;
	private static Map<String, VMDirObj> mBuffer = new HashMap<String, VMDirObj>();
	private static Map<String, VMDirObj> mBuffer2 = new HashMap<String, VMDirObj>();
	/**
	 * Cached license text. null means it has not been fetched, or the last fetch returned null.
	 */
	private static String vmLicense = null;
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static VMBuffer _instance = null;
	
	// keys
	private static final String VSPHERE_LICENSE_KEY = "vslicense";
	
	//~ Constructors -------------------------------------------------------------------------------------------------------------------------

	/**
	 * Creates a new VMBuffer object.
	 */
	private VMBuffer() {
	}

	//~ Methods ------------------------------------------------------------------------------------------------------------------------------

	/**
	 * retrieve vm-dir-contents from vm-buffer
	 *
	 * @param   listMode  the buffer path
	 *
	 * @return  VMDirObj as string
	 */
	public String retrieveByPath(String listMode) {
		// Returns null when the path is not in the current buffer.
		return getVMByPath(listMode);
	}
	
	/**
	 * Returns an instance of this class
	 *
	 * @return  _instance
	 */
	public static VMBuffer getInstance() {
		if (_instance == null) {
			_instance = new VMBuffer();
		}
		return _instance;
	}

	
	public void initializeBuffer() {
		try {
			// Only an all-digit value replaces the interval. An empty, negative or non-numeric
			// value keeps the previous one, and an SQLException also leaves the interval
			// unchanged.
			String defaultValue = (String)new RemoteData().getDefaultsValue("vm_buffer_refresh_interval", "sesam").getData();
			if (defaultValue != null && defaultValue.matches("[0-9]+")) {
				REFRESH_TIME = Integer.parseInt(defaultValue);
			}
		} catch (SQLException e) {
		}
		sesamLogger.info("Refresh VM buffer all " + REFRESH_TIME + " seconds");
		// The refresh loop never ends. It fills once right away and then sleeps. An interrupt only
		// shortens the current sleep and is logged.
		Thread t = new Thread() {
				public void run() {
					while (true) {
						fillBuffer();
						try {
							// Converts seconds to milliseconds, e.g. 1800 s -> 1,800,000 ms.
							currentThread().sleep(REFRESH_TIME * 1000);
						} catch (InterruptedException e) {
							sesamLogger.info("VM buffer: " + e.getMessage());
						}
					}
				}
			};
		t.start();
	}

	
	/**
	 * refill the inactive buffer from all vCenter clients and switch the buffers afterwards
	 */
	private void fillBuffer() {
		sesamLogger.info("Start refresh VM buffer");
		// Starts the map that is not being read from as an empty map. Readers keep the other map
		// until the switch at the end.
		if (!bufferSwitcher)  mBuffer = new HashMap<String, VMDirObj>();
		else mBuffer2 = new HashMap<String, VMDirObj>();
		try {
			Client[] clients = (Client[]) getDataAccess().getClientsByVMServerType("vCenter").getData();
			// Returning here skips the switch, so readers keep the previous buffer. The map reset
			// above stays empty.
			if (clients == null) {
				sesamLogger.info("No vCenter clients defined - VM buffer will not be used");
				return;
			}
			// One thread per vCenter client plus one for the license task. For example, 3 clients
			// give a pool of 4. With no clients, only the license task runs.
			ExecutorService executor = Executors.newFixedThreadPool(clients.length + 1);
			if (clients != null) {
				BufferFiller filler;
				for (Client client : clients) {
					filler = new BufferFiller(client, true);
					executor.execute(filler);
				}
			}
			executor.execute(createVSLicense());
			executor.shutdown();
			try {
				// Waits for every filler without a time limit. The fillers read bufferSwitcher
				// when they store data, so it must not flip before they all finish.
				executor.awaitTermination(java.lang.Long.MAX_VALUE, java.util.concurrent.TimeUnit.NANOSECONDS);
				// Flipping makes the freshly filled map the one readers get. On interrupt there is
				// no flip, and the next cycle rebuilds the same map.
				bufferSwitcher = !bufferSwitcher;
				sesamLogger.info("Refresh VM buffer completed successfully");
			} catch (InterruptedException e) {
				sesamLogger.warn("vm buffer exception: " + e.getMessage());
			}
		} catch (SQLException e) {
			sesamLogger.warn("Refresh vSphere server buffer data failed. [" + e.getMessage() + "]");
		}
	}

	/**
	 * Runs in the refresh pool and replaces the cached license text on every cycle.
	 */
	private Runnable createVSLicense() {
		Runnable runnable = new Runnable() {
			// read the licenses from vsphere
			public void run() {
				String data = CliVMAccess.getVMLicense();
				vmLicense = data;
			}
		};

		return runnable;
	}
	
	/**
	 * add the vms of a single vSphere server to the buffer
	 *
	 * @param  client  the vSphere server
	 */
	private void fillBufferByClient(Client client) {
		sesamLogger.info("Start refresh VM buffer");
		ExecutorService executor = Executors.newFixedThreadPool(1);
		BufferFiller filler = new BufferFiller(client, false);
		executor.execute(filler);
		executor.shutdown();
		// Logged as soon as the task is submitted. The method does not wait for the filler to
		// finish.
		sesamLogger.info("Add vSphere Server '" + client.getName() + " to VM buffer completed successfully");
	}

	
	/**
	 * get the buffered dir contents of a path
	 *
	 * @param   path  the buffer path
	 *
	 * @return  the dir contents as string or null
	 */
	@SuppressWarnings ("null")
	private String getVMByPath(String path) {
		VMDirObj vmObj = getCurrentBuffer().get(path);
		if (vmObj != null) {
			return vmObj.toString();
		} else {
			return null;
		}
	}

	/**
	 * get the license of the vsphere server
	 * 
	 * @return text of the lcenses 
	 */
	public String getVSphereLicense() {
		//1) return stored value if is existing
		if(vmLicense == null)
		{
			//2) call vsphere if the license could not be retrieved before
			vmLicense = CliVMAccess.getVMLicense();
			return vmLicense;
		}
		
		return vmLicense;
	}
	
	/**
	 * Gets the remote data access
	 *
	 * @return  dataAccess
	 */
	private RemoteData getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RemoteData();
		}
		return dataAccess;
	}

	//~ Inner Classes ------------------------------------------------------------------------------------------------------------------------

	//~ Inner Classes ------------------------------------------------------------------------------------------------------------------------

	/**
	 * fills the buffer with the vm data of one vSphere server
	 */
	class BufferFiller implements Runnable {
		//~ Instance fields ------------------------------------------------------------------------------------------------------------------

		private final Client client;
		private boolean fillBufferCompletely = true;

		//~ Constructors ---------------------------------------------------------------------------------------------------------------------

		/**
		 * Creates a new BufferFiller object.
		 *
		 * @param  client  the vSphere server
		 * @param  fillBufferCompletely  true to fill the inactive buffer, false to fill the active one
		 */
		public BufferFiller(Client client, boolean fillBufferCompletely) {
			this.client = client;
			this.fillBufferCompletely = fillBufferCompletely;
		}

		//~ Methods --------------------------------------------------------------------------------------------------------------------------

		/*
		 * (non-Javadoc)
		 *
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			// Only ESX servers and vCenter clients are read; any other client is ignored. getOs()
			// must not be null.
			if (client.getOs().equals("ESX-Server") || (client.getVmServerType() != null && client.getVmServerType().equals("vCenter"))) {
				String user = client.getUserName();
				String password = null;

				PasswordController pc = PasswordController.getInstance();
				// An empty or missing stored password is passed on as null instead of being
				// decrypted.
				if (client.getPassword() != null && client.getPassword().length() > 0) {
					password = pc.decryptPW(client.getPassword());
				}

				String url = "https://" + client.getName() + "/sdk";
				try {
					sesamLogger.info("Fill VM buffer from server '" + url + "'");
					RemoteVSphere remoteVSphere = new RemoteVSphere();
					sesamLogger.info("Get datacenter from server '" + url + "'");
					String dataCenter = null;
					List<String> vDataCenter = remoteVSphere.getDatacenters(url, user, password);
					sesamLogger.info("Get datacenter from server '" + url + "' completed successfully. (datacenter count=" + vDataCenter.size() + ")");
					Iterator<String> it = vDataCenter.iterator();
					while (it.hasNext()) {
						dataCenter = it.next();
						StringBuffer sbPath = new StringBuffer();
						// Key format "/<client>/VMware vSphere:/<datacenter>", e.g. "/vc1/VMware
						// vSphere:/DC1". getAllVM filters on the "/<client>" prefix.
						sbPath.append("/" + client.getName()).append("/VMware vSphere:/").append(dataCenter);
						String path = sbPath.toString();
						Map<String, String> vSphereAuthentificationData = new HashMap<String, String>();
						vSphereAuthentificationData.put("url", url);
						vSphereAuthentificationData.put("username", client.getUserName());
						vSphereAuthentificationData.put("password", password);

						VsDataAccess vsDataAccess = new VsDataAccess(vSphereAuthentificationData, false);
						sesamLogger.info("Retrieve VM data from server '" + url + "' with path '" + path + "'");
						VMDirObj data = vsDataAccess.retrieveVMDataObj(path);
						sesamLogger.info("Retrieve VM data from server '" + url + "' with path '" + path + "' completed successfully. (vm count=" + data.getVMData().size() + ")");
						// true writes to the map fillBuffer just reset (mBuffer when
						// bufferSwitcher is false). false writes to the opposite map.
						synchronized (VMBuffer.class) {
						if(this.fillBufferCompletely)
						{
							if(!bufferSwitcher)
							{
								mBuffer.put(path, data);
							}
							else
							{
								mBuffer2.put(path, data);
							}
						}
						else
						{
							if(bufferSwitcher)
							{
								mBuffer.put(path, data);
							}
							else
							{
								mBuffer2.put(path, data);
							}
						}
						}
					}
					sesamLogger.info("Fill VM buffer from server '" + url + "' completed successfully");
				} catch (Exception e) {
					sesamLogger.warn("fill VM buffer failed. " + (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage()));
				}
			}
		}

	} // end BufferFiller
	
	/**
	 * insert virtual machines to buffer path
	 *
	 * @param  rootPath  : dircontent
	 * @param  elem      : the new vm to add
	 */
	public void addVMPath(String rootPath, String elem) {

		// Each non-empty line of elem becomes one VMData. StringTokenizer skips empty lines.
		StringTokenizer st = new StringTokenizer(elem, "\n");
		Vector<VMData> v = new Vector<VMData>();

		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			v.addElement(new VMData(item));
		}

		VMDirObj vmDirObj = getCurrentBuffer().get(rootPath);

		// An unknown rootPath is ignored; nothing is created for it.
		if (vmDirObj != null) {
			vmDirObj.addVMData(v);
			getCurrentBuffer().put(rootPath, vmDirObj);
		}
		return;
	}

	/**
	 * buffer the vsphere server immediately
	 * 
	 * @param client
	 */
	public void bufferVSphereServer(Client client) {

		fillBufferByClient(client);
	}
	/**
	 * try to map one of the outstanding vms 
	 *
	 * @param   server  name of the vmware server
	 * @param   name   name of the virtual machine
	 * @param   strIp  ipaddress of the virtual machine
	 *
	 * @return  the best matching vm or null
	 */
	public VMData getVMByClient(String server, String name, String strIp) {
		// Matching order: first, an exact IP match on a VM with the vSphere server flag is
		// returned at once. Otherwise the best name score wins. Because the test is >=, later VMs
		// win ties, and an exact name match is taken even with a lower score. A non-null server
		// restricts candidates to VMs whose client equals it. name must not be null.
		int maxEqualChars = 0;
		VMData retVal = null;
		VMData vcVM = null;
		VMBuffer vmBuffer = VMBuffer.getInstance();
		List<VMData> lVMs = vmBuffer.getAllVM(null);

		Iterator<VMData> it = lVMs.iterator();
		while (it.hasNext()) {
			VMData elem = it.next(); 
			
			// check if ip is identical
			if (elem.getIpAddress() != null && strIp != null && elem.getIpAddress().equals(strIp) && ((VMData)elem).getVSphereServerFlag()) {
				return elem;
			}

					int equalChars = StringUtils.compare(name, elem.getVmName());
					if (equalChars >= maxEqualChars || name.equals(elem.getVmName())) {
						if (! ( server != null && ( !server.equals(elem.getClient()) ) ) ) {
							maxEqualChars = equalChars;
							retVal = (VMData) elem;
							if(((VMData)elem).getVSphereServerFlag())
							{
								vcVM = elem;
							}
						}
					}
		}

		// Prefers the last flagged candidate over the chosen VM when the two names have equal
		// length.
		if ( vcVM != null && retVal != null &&
			 vcVM.getVmName().length() == retVal.getVmName().length()	&&
			 vcVM.getVmName().length() >= maxEqualChars ) {
			retVal = vcVM;
		}
		return retVal;
	}
	
	
	/**
	 * Returns the map readers use. On the very first fill mBuffer2 is still empty, so reads fall
	 * back to mBuffer while it is being filled.
	 */
	private Map<String, VMDirObj> getCurrentBuffer()
	{
		if(!bufferSwitcher && !mBuffer2.isEmpty())
		{
			return mBuffer2;
		}
		else
		{
			return mBuffer;
		}
	}
	
	/**
	 * is the vm name included in the current buffer
	 * 
	 * @param vmName
	 * @return boolean true or false
	 */
	public boolean getIsVMNameExistAtBuffer(String vmName) {
		Map<String, VMDirObj> buffer = getCurrentBuffer();
		Collection<VMDirObj> c = buffer.values();
		Iterator<VMDirObj> it = c.iterator();
		while(it.hasNext()) {
			VMDirObj data = it.next();
			VMData[] vmData = data.getVMDataArray();
			for(VMData elem : vmData)
			{
				if(elem.getVmName().equals(vmName))
				{
					return true;
				}
			}
		}
		return false;
	}
	

	/**
	 * get the names of the vms buffered under the path
	 * 
	 * @param path
	 * @return the vm names
	 */
	private Vector<String> getVMNamesByPath(String path)
	{
		Vector<String> vRetVal = new Vector<String>();
		VMDirObj data = getCurrentBuffer().get(path);
		if(data != null)
		{
			VMData[] vmData = data.getVMDataArray();
			for(VMData elem : vmData)
			{
				vRetVal.addElement(elem.getVmName());
			}
		}

		return vRetVal;
	}
	
	/**
	 * Compares caller names with buffered names for one path. Buffered names the caller lacks are
	 * removed, and caller names the buffer lacks are returned but not added. Example: buffer
	 * {a,b}, caller {b,c} -> returns [c] and removes a.
	 */
	public Vector<String> refreshVMByPath(String path, Vector<String> vVmName)
	{
		Vector<String> vBufferVM = getVMNamesByPath(path);
		Vector<String> vRetValOfNewVM = new Vector<String>();
		
		// 1. compare the members of both vectors
		// a. includes bufferVM the vVm
		Vector<String> vOrgClone = new Vector<String>();
		// Works on copies so that neither input vector is changed.
		vOrgClone.addAll(vVmName);
		vOrgClone.removeAll(vBufferVM);

		Vector<String> vBufferClone = new Vector<String>();
		vBufferClone.addAll(vBufferVM);
		vBufferClone.removeAll(vVmName);

		// vOrgClone.size()>0: some vms in the vVmName are new
		// vBufferClone.size()>0: some vms in the vBufferVM are dummy
		
		// 2. manage the new vms, delete the dummpy vms
		if(vOrgClone.size() == 0 && vBufferClone.size() == 0)
		{
			// there have nothing to do ???
		}
		
		if(vOrgClone.size()>0)
		{
			// return the new vms to the caller
			vRetValOfNewVM.addAll(vOrgClone);
		}
		
		if(vBufferClone.size()>0)
		{
			// delete the vms from the buffer using the relationship of path and vector-vm
			removeFromBuffer(path, vBufferClone);
		}
		
		return vRetValOfNewVM;
	}
	
	/**
	 * Only called with a non-empty list of buffered names, so the path is known to exist in the
	 * current buffer.
	 */
	private void removeFromBuffer(String path, Vector<String> vBufferClone) {
		Vector<VMData> vNewBuffer = new Vector<VMData>();
		VMDirObj vmData = getCurrentBuffer().get(path);
		VMData[] data = vmData.getVMDataArray();
		for(VMData elem : data)
		{
			if(!vBufferClone.contains(elem.getVmName()))
			{
				vNewBuffer.add(elem);
			}
		}
		VMData[] value = vNewBuffer.toArray(new VMData[vNewBuffer.size()]);
		vmData.setVMData(value);
		getCurrentBuffer().put(path, vmData);
	}

	/**
	 * Add new vms to dataset
	 * 
	 * @param path
	 * @param vNewVMs
	 */
	public void addVMDataToBuffer(String path, VMData[] vNewVMs) {
		// A null or empty array leaves the buffer unchanged.
		if(vNewVMs == null || vNewVMs.length == 0) return;
		VMDirObj vmDirObj = getCurrentBuffer().get(path);
		VMData[] data = null;
		if(vmDirObj != null)
		{
			data = vmDirObj.getVMDataArray();
		}
		
		// New VMs are merged only into a path that already holds at least one VM. Otherwise they
		// are not stored.
		if(data != null && data.length != 0) 
		{
			// merge bd-vms with new data
			VMData[] newData = MergeArrays.arrayMerge(data,vNewVMs);
			// sort the new value by VM name
			newData = sortVMArrayByVMName(newData);
			vmDirObj.setVMData(newData);
			getCurrentBuffer().put(path, vmDirObj);
		}
	}

	private VMData[] sortVMArrayByVMName(VMData[] newData) {
		// Arrays.asList is backed by newData, so the sort also reorders the array passed in. VM
		// names must not be null.
		List<VMData> list = Arrays.asList(newData); 
		Collections.sort(list, new Comparator<VMData>() {
			  @Override
			  public int compare(VMData o1, VMData o2) {
			    return o1.getVmName().compareToIgnoreCase(o2.getVmName());
			  }
		});
		return (VMData[]) list.toArray(new VMData[list.size()]);
	}

	/**
	 * get the current buffer
	 *
	 * @return  the current buffer
	 */
	public Map<String, VMDirObj> getVMBuffer() {
		return getCurrentBuffer();
	}

	/**
	 * get the buffer-size
	 *
	 * @return  int
	 */
	public int getCount() {
		return getCurrentBuffer().size();
	}
	
	/**
	 * get all vm stored in the vm buffer
	 * 
	 * @param vSphereServer restrict to this server, null for all
	 * @return the buffered vms
	 */
	public List<VMData> getAllVM(String vSphereServer) {
		Map<String, VMDirObj> mVMBuffer = getCurrentBuffer();
		Set<String> s = mVMBuffer.keySet();
		List<VMData> lRetVal = new ArrayList<VMData>();
		for (String key : s) {
			VMDirObj vmDirObj = mVMBuffer.get(key);
			// A null server returns every VM. Otherwise keys are matched by the "/<server>"
			// prefix.
			if(vSphereServer == null || key.startsWith("/" + vSphereServer))
			{
				Vector<VMData> vmDataArray = vmDirObj.getVMData();
				lRetVal.addAll(vmDataArray);
			}
		}
		return lRetVal;
	}
}
// end VMBuffer

/*
 * Builds a vSphere licensing report by connecting to every vCenter and ESX client stored in the
 * database and collecting per-host hardware and VM figures. createVMLicense sorts the clients,
 * starts one ESXThread per client, and polls until all of them end or a time limit passes. Each
 * thread walks datacenters and hosts and hands one row per host to the shared VSpherePrinter.
 * VSpherePrinter decides whether a host is standalone or belongs to a vCenter. printData then
 * writes a text report to cliOutputStream and copies the totals and maps into a VMLicenseDto.
 */
package de.dorrora.sesam.gui.server;

import com.vmware.vim25.deprecated.VirtualMachinePowerState;
import com.vmware.vim25.deprecated.mo.ClusterComputeResource;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.util.PropertyCollectorUtil;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.VMLicenseDto;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.security.PasswordController;

import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class VMLicense {
	
	private SesamLogger sesamLogger = new SesamLogger(this.getClass(), SesamComponent.CLI);;
	/**
	 * Poll interval in milliseconds; with CONNECT_TRIES = 150 the threads get at most 150 × 200 ms
	 * = 30 s before being interrupted.
	 */
	private final int TIMEOUT = 200;
	private final int CONNECT_TRIES = 150;
	/**
	 * Threads for vCenter clients and for ESX clients; both lists are cleared and refilled on each
	 * createVMLicense call and read by the polling and logging methods.
	 */
	private Vector<ESXThread> vVCThreads = new Vector<ESXThread>();
	private Vector<ESXThread> vESXThreads = new Vector<ESXThread>();
	private Vector<ESXThread> vStandaloneESX = new Vector<ESXThread>();
	
	private Vector<String> vESX = new Vector<String>();
    /**
     * Latest report row per host name, overwritten whenever any thread reports that host again.
     */
    Map<String,String> vsInformations = new HashMap<>();
	private int countDataCenter = 0;
	VSpherePrinter vSpherePrinter = new VSpherePrinter();
	private final String VC = "VC";
	private final String ESX = "ESX";	
	/**
	 * Every write(String) appends a newline, so each call forms one report line.
	 */
	StringWriter cliOutputStream = new StringWriter() {
		public void write(String str) {
			super.write(str + "\n");
		}
	};
	
	private VMLicenseDto createVMLicense() throws SQLException, InterruptedException, ServiceException {
		// the clients as the 006 RemoteData reads them (ClientsDao.getAll); the built RemoteData gives DataInfo
		List<Clients> clients = SpringUtils.getBean(ClientsDao.class).getAll();
		vVCThreads.clear();
		vESXThreads.clear();
		for (Clients client: clients) {
			// An ESX_SERVER operating system is checked first, so such a client becomes an ESX
			// thread even if its VM server type is also V_CENTER; clients matching neither are
			// skipped.
			if(client.getOperSystem() != null && client.getOperSystem().getType() == OperatingSystemType.ESX_SERVER){
				vESXThreads.addElement(buildRow(client, ESX));
			} else if(client.getVmServerType() == VmServerType.V_CENTER){
				vVCThreads.addElement(buildRow(client, VC));
			}
		}
		
		// The message is only written; the method still goes on and produces an empty report.
		if (vVCThreads.size()==0 && vESXThreads.size()==0)
			cliOutputStream.write("No vSphere- and ESX clients found");
		// vCenter threads start before ESX threads, but all run in parallel and report into the
		// one synchronized printer.
		Iterator<ESXThread> it = vVCThreads.iterator();
		while(it.hasNext()) {
			ESXThread thread = it.next();
			thread.start();
		}
		for (int i=0;i<vESXThreads.size();i++) {
			ESXThread thread = vESXThreads.get(i);	
			thread.start();
		}

		boolean success=false;
		// Stops polling as soon as every thread has ended; otherwise it gives up after the last
		// try and success stays false.
		for (int connectTry=0; connectTry<CONNECT_TRIES;connectTry++) {
			Thread.sleep(TIMEOUT);
			success = checkIfvSphereThreadsStillAlive();
			if (success)
				break;
		}
		if (!success)
			logEXSThreadsWhichAreStillActive();
	
		// Called only after the threads have ended or been interrupted, so the printer sees all
		// rows delivered so far.
		return vSpherePrinter.printData();
	}

	public VMLicenseDto getVMLicense() throws ServiceException {
		try {
			return createVMLicense();
		} catch (SQLException | InterruptedException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Logs each thread that outlived the polling window and interrupts it.
	 */
	private void logEXSThreadsWhichAreStillActive() {
		String method = "logEXSThreadsWhichAreStillActive";
		Iterator<ESXThread> it = vVCThreads.iterator();
		while(it.hasNext()) {
			ESXThread elem = it.next();
			if (elem.isAlive()) {
				this.sesamLogger.warn(method, "Create connection to vSphere client '" + elem.getClient() + "' fails due to timeout, terminate connection thread");
				elem.interrupt();
			}
		}
		it = vESXThreads.iterator();
		while(it.hasNext()) {
			ESXThread elem = it.next();
			if (elem.isAlive()) {
				this.sesamLogger.warn(method, "Create connection to esx server '" + elem.getClient() + "' fails due to timeout, terminate connection thread");
				elem.interrupt();
			}
		}
		
	}

	/**
	 * Returns true only when no vCenter or ESX thread is alive; empty lists give true on the first
	 * poll.
	 */
	private boolean checkIfvSphereThreadsStillAlive() {
		Iterator<ESXThread> it = vVCThreads.iterator();
		while(it.hasNext()) {
			if (it.next().isAlive())
				return false;
		}
		it = vESXThreads.iterator();
		while(it.hasNext()) {
			if (it.next().isAlive())
				return false;
		}
		return true;		
	}
    private ESXThread buildRow(Clients client, String serverType) {
        String clientName = client.getName();
        String user = client.getUserName();
        String password = client.getPassword();
        // The stored password is decrypted here and passed in plain form to the thread, which uses
        // it to log in.
        String decryptedPassword = PasswordController.getInstance().decryptPW(password);
        String url = "https://"  + clientName + "/sdk";
        ESXThread t = new ESXThread(clientName, serverType, url, user, decryptedPassword);
        return t;
    }

	/**
	 * Collects host rows from all threads and turns them into the report and the DTO; its public
	 * addElement is synchronized because several threads call it at once.
	 */
	class VSpherePrinter {
		private Vector<String> vEsxServerItems = new Vector<>();
		/**
		 * Datacenter name to host rows reported by ESX threads, published under the key *ESX* in
		 * printData.
		 */
		Map<String,List<String>> mDataCenter = new HashMap<>(); 
		/**
		 * vCenter name to its own datacenter map.
		 */
		Map<String,Map<String,List<String>>> mVSDataCenter = new HashMap<String,Map<String,List<String>>>();
		int countESXServer = 0;
		int completeESXCores = 0;
		long completeESXMemory = 0;
		int countVM = 0;
		int countDC = 0;
		int runningVM = 0;
		/**
		 * A host removed by a vCenter report is remembered in l, so a later ESX report of the same
		 * host is not added back; the result does not depend on which thread reports first.
		 */
		private Vector<String> vEsxStandAloneServerItems = new Vector<String>() {
			List<Object> l = new ArrayList<>();
			@Override
			public synchronized void addElement(String obj) {
				if (l.contains(obj))
					return;
				super.addElement(obj);
			}
			@Override
			public boolean remove(Object o) {
				l.add(o);
				return super.remove(o);
			}
		};
		
		public synchronized void addElement(String vCenter, String serverType, 
				String datacenter,
				String esxServer,
				short cores,
				long memory,
				long frequency,
				int countvm,
				int runningVM) {
			// An ESX report marks the host as standalone, and a vCenter report removes that mark
			// for good.
			if (serverType.equals(ESX)) {
				vEsxStandAloneServerItems.addElement(esxServer);
			} else if (serverType.equals(VC)){
				vEsxStandAloneServerItems.remove(esxServer);
			}
			if (serverType.equals(VC)) {
				// A vCenter report takes the host off the ESX-only list and files the row under
				// that vCenter.
				vEsxServerItems.remove(esxServer);
				mDataCenter.remove(esxServer);
				String row = "esx_server=" + esxServer + ",size(MB)=" + memory + ",cpucount=" + cores + ",frequency(Mhz)=" + frequency + ",countVM=" + countvm + ",runningVM=" + runningVM;
                vsInformations.put(esxServer,row);
				addElement(vCenter, datacenter, row);
			} else if (!vEsxServerItems.contains(esxServer))	{
				vEsxServerItems.addElement(esxServer);
				String row = "esx_server=" + esxServer + ",size(MB)=" + memory + ",cpucount=" + cores + ",frequency(Mhz)=" + frequency + ",countVM=" + countvm + ",runningVM=" + runningVM;
                vsInformations.put(esxServer,row);
				// A null vCenter makes the inner addElement file the row in mDataCenter.
				addElement(null, datacenter, row);
			}
			
		}


		/**
		 * Adds a row under a datacenter, either in mDataCenter (vCenter null) or in that vCenter's
		 * own map, creating missing maps and lists. When mDataCenter already holds the datacenter
		 * name, the row is only appended to an existing list in the target map and no new list is
		 * made.
		 */
		private void addElement(String vCenter, String datacenter, String data) {
			Map<String,List<String>> mDC = mDataCenter;
			if (vCenter!=null) {
				mDC = ((Map<String,List<String>>)mVSDataCenter.get(vCenter));
				if (mDC==null) {
					mDC = new HashMap<>();	
				}
			}
			if (mDataCenter.get(datacenter)==null) {
				List<String> v = mDC.get(datacenter);
				if (v==null) {
					v = new Vector<String>();	
				}
				v.add(data);
				mDC.put(datacenter, v);
			} else {
				List<String> v = mDC.get(datacenter);
				if (v!=null) {
					v.add(data);
				}
			}
			if (vCenter!=null)
				mVSDataCenter.put(vCenter, mDC);
			
		}
		public VMLicenseDto printData() {		
			VMLicenseDto retVal = new VMLicenseDto();
			StringBuffer sb;
			Vector<String> printedESXServer = new Vector<String>();
			// ESX-only rows join the loop under the key *ESX*; the rows themselves are printed
			// only when their host is standalone.
			mVSDataCenter.put("*ESX*", mDataCenter);
			Set<String> setVS = mVSDataCenter.keySet();
			Iterator<String> itVS = setVS.iterator();
			StringBuffer sbESXStandAlone = null;
			while(itVS.hasNext()) { 
				String vs = itVS.next();
				sb = new StringBuffer();
				if (!vs.equals("*ESX*")) {
					sb.append("* vCenter " + vs + "\n");
				}
				Map<String,List<String>> mDataCenter = mVSDataCenter.get(vs);		
				Set<String> set = mDataCenter.keySet();
				Iterator it = set.iterator();
				List<String> lDatacenter = new ArrayList<String>();
				while (it.hasNext()) {				
					String elem = (String)it.next();
					boolean checkESX = false;
					boolean isESXStandAlone = true;
					sb.append("** Datacenter="+elem+"\n");
					lDatacenter.add(elem);
					List<String> v = mDataCenter.get(elem);		
					for (int i=0;i<v.size();i++) {
						String str = (String)v.get(i);
						// Takes the text between the first = and the first comma, e.g.
						// esx_server=host1,size(MB)=4096 gives host1.
						String esxServer = str.substring(str.indexOf("=")+1, str.indexOf(","));	
						isESXStandAlone = vEsxStandAloneServerItems.contains(esxServer);
						if (isESXStandAlone) {
							if (sbESXStandAlone==null) {
								sbESXStandAlone = new StringBuffer();
								sbESXStandAlone.append("* Standalone ESX\n");
							}
							
							printedESXServer.addElement(esxServer);
							sbESXStandAlone.append("** " + str + "\n");
						} else if (!printedESXServer.contains(esxServer) && !vs.equals("*ESX*")) {
							printedESXServer.addElement(esxServer);
							sb.append("  "+str+"\n");
							countESXServer++;
							checkESX = true;
							addToSummary(str);
						}
					}
					// A datacenter counts only if it printed a host here and its last row was not
					// standalone.
					if (checkESX && !isESXStandAlone) {
						countDC++;
						cliOutputStream.write(sb.toString());
					}
				}			
			}
			if (sbESXStandAlone != null)
				cliOutputStream.write(sbESXStandAlone.toString());
			int countESX = vEsxStandAloneServerItems.size();
			// Standalone hosts are added to the host count but not to the memory, CPU or VM
			// totals, which only addToSummary updates.
			countESXServer = countESXServer + countESX;
			cliOutputStream.write("********************************");
			cliOutputStream.write("*           SUMMARY            *");
			cliOutputStream.write("********************************");
			cliOutputStream.write("Datacenter       : " + countDC);
			cliOutputStream.write("Standalone ESX   : " + vEsxStandAloneServerItems.size());
			cliOutputStream.write("ESX Server       : " + countESXServer);
			cliOutputStream.write("Total memory     : " + completeESXMemory);
			cliOutputStream.write("Number of CPUs   : " + completeESXCores);
			cliOutputStream.write("VM count         : " + countVM);
			cliOutputStream.write("Running VM count : " + runningVM);
			
			retVal.setmDataCenter(mDataCenter);
			retVal.setCountDataCenter(countDC);
			retVal.setvEsxStandAloneServerItems(vEsxStandAloneServerItems);
			retVal.setCountESXServer(countESXServer);
			retVal.setCompleteESXMemory(completeESXMemory);
			retVal.setCompleteESXCores(completeESXCores);
			retVal.setCountVM(countVM);
			retVal.setRunningVM(runningVM);
			retVal.setVSphereServerDataCenter(mVSDataCenter);
			
			return retVal;
		}

		/**
		 * Splits the row on commas and equals signs and adds the token after each known key to its
		 * total. For example, size(MB)=4096,cpucount=8 adds 4096 to memory and 8 to cores.
		 */
		private void addToSummary(String str) {
			StringTokenizer st = new StringTokenizer(str,",=");
			while (st.hasMoreTokens()) {
				String item = st.nextToken();
				if (item.equals("cpucount")) {
					String c = st.nextToken();
					completeESXCores += Integer.parseInt(c);
				}
				if (item.equals("size(MB)")) {
					String c = st.nextToken();
					completeESXMemory += Long.parseLong(c);
				}							
				if (item.equals("countVM")) {
					String c = st.nextToken();
					countVM += Integer.parseInt(c);
				}
				if (item.equals("runningVM")) {
					String c = st.nextToken();
					runningVM += Integer.parseInt(c);
				}
			}
			
		}

	}
		
	/**
	 * One connection per client; the result is delivered only through vSpherePrinter.addElement,
	 * never returned.
	 */
	class ESXThread extends Thread {
		private String _client;
		private String _url;
		private String _user;
		private String _password;
		private String _serverType;
		
		public ESXThread(String client, String serverType, String url, String user, String password) {
			_client = client;
			_url = url;
			_user = user;
			_password = password;
			_serverType = serverType;
			// The thread name shows the server type, e.g. client (VC).
			this.setName("client (" + serverType + ")");
		}
		
		public void run() {
			String method = "run";
			Datacenter dc;
			HostSystem hostSystem;
			ServiceInstance si = null;
			InventoryNavigator in = null;
                        try {
                            // The boolean result is not checked, and I/O errors are ignored; only
                            // a host name that cannot be resolved ends the thread here.
                            InetAddress.getByName(_client).isReachable(5000);
                        } catch (UnknownHostException uhex) {
                        	sesamLogger.info(method, "Client '" + _client + "' is not reachable");
                            return;
                        } catch (IOException ioex) {};
			try {	
				try {	
					si = new ServiceInstance(new URL(_url), _user, _password, true);
				} catch (Exception e) {
					if(e.getCause() instanceof UnknownHostException) {
						sesamLogger.warn("Host '" + _client + " does not exist.");
					} else if (e.getCause() instanceof IOException) {
						sesamLogger.warn(e.getMessage());
					} else {
						sesamLogger.warn("Buffer server '" + _client + " failed");
					}
				}	
				in = new InventoryNavigator(si.getRootFolder());
				ManagedEntity[] dcEntities = in.searchManagedEntities("Datacenter");
				if (_serverType.equals(VC)) {
					// Only vCenter threads add their datacenter count to the shared
					// countDataCenter.
					countDataCenter = countDataCenter + dcEntities.length;
				}
				for (int i=0;i<dcEntities.length;i++) {
					dc = (Datacenter) dcEntities[i];
					String dcname = dc.getName();
					InventoryNavigator inDC = new InventoryNavigator(dc);
					// Searches recursively below the datacenter for all hosts, fetching their name
					// property.
					ManagedEntity[] entities = inDC.searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);
					for(ManagedEntity entity : entities) {
						// host data: CPU cores, memory, CPU frequency and VM counts
						hostSystem = (HostSystem) entity;
						String esxname = hostSystem.getName();
						if (vESX.contains(esxname))	{	
							vESX.add(esxname);
						}
						short cpuCount = hostSystem.getHardware().getCpuInfo().getNumCpuCores();
						// Memory in bytes divided by 1024 × 1024; e.g. 17179869184 bytes gives
						// 16384.
						long lSize = (long)(hostSystem.getHardware().getMemorySize() / (1024 * 1024));
						// size in MB		
						Long frequency = (long)(hostSystem.getHardware().getCpuInfo().getHz() / (1024 * 1024));
						InventoryNavigator inHost = new InventoryNavigator(hostSystem);
						ManagedEntity []managedEntity = inHost.searchManagedEntities("VirtualMachine");
						// Fetches only the power state of each VM on this host; the number of
						// results is the host's VM count.
						Hashtable[] hashVMs = PropertyCollectorUtil.retrieveProperties(managedEntity, "VirtualMachine", 
							new String[] {"runtime.powerState"}); 
						int countvm = hashVMs.length;
						int runningVM = 0;
						for(Hashtable vmHash: hashVMs) {
							VirtualMachinePowerState vmps = (VirtualMachinePowerState)vmHash.get("runtime.powerState");
							String status = vmps.toString();
							// Only VMs whose state reads poweredOn count as running.
							if (status.equals("poweredOn")) {
								runningVM++;
							}
						}
						vSpherePrinter.addElement(_client, _serverType, dcname, esxname, cpuCount, lSize, frequency, countvm, runningVM);
					}
				}	
			} catch (Exception e) {					
                String exception = null;
                if(e != null && e.getMessage() != null)
                    exception = "[" + e.getMessage() + "]";
				if (_serverType!=null && _serverType.equals(VC))
					sesamLogger.warn(method, "get connection of virtual center (url=" + _url + ",user=" + _user + ") failed. " +
                        (exception != null ? exception : ""));
				else 
					sesamLogger.warn(method, "get connection of esx server (url=" + _url + ",user=" + _user + ") failed. " +
                        (exception != null ? exception : ""));
                if(e.getMessage() != null)
                    sesamLogger.warn(e.getMessage());
			}
		}
		
		public String getClient() {
			return _client;
		}
		public String getServerType() {
			return _serverType;
		}
		public String toString() {
			return "type=" + _serverType + ",user=" + _user + ",url=" + _url; 
		}
	}
	
	/**
	 * Walks up the parent chain from the entity and returns the first ancestor, or the entity
	 * itself, of the requested kind, or null at the top. ClusterComputeResource must match
	 * exactly, while datacenter and hostsystem are compared case-insensitively.
	 */
	public ManagedEntity retrieveVMParentComponent(ManagedEntity entity,String type) {
		ManagedEntity parent = entity;
		do {
			if(parent == null)
				return null;
			else if(type.equals("ClusterComputeResource") && parent instanceof ClusterComputeResource)
				return parent;
			else if(type.toLowerCase().equals("datacenter") && parent instanceof Datacenter)
				return parent;
			else if(type.toLowerCase().equals("hostsystem") && parent instanceof HostSystem)
				return parent;			
			else parent = parent.getParent();
		} while(true);
	}	

}

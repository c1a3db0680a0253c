/*
 * Gathers hardware and VM counts from every vCenter and ESX client the server knows of, then
 * prints them as a report grouped by datacenter, followed by a summary. printVMLicense turns each
 * matching client into an ESXThread that logs in to that host's /sdk endpoint. All threads run at
 * the same time and feed rows into one shared VSpherePrinter, whose synchronized addElement sorts
 * the rows by vCenter and datacenter. The calling thread polls until every worker has ended or the
 * wait runs out, interrupts any still running, then has the printer write the report to
 * cliOutputStream. getVMLicense runs the same path on a new instance and returns the text instead
 * of printing it.
 */
package de.dorrora.sesam.cli;

import com.vmware.vim25.deprecated.mo.ClusterComputeResource;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.server.VMBuffer;
import de.dorrora.sesam.gui.server.communication.CurlDataAccess;
import de.dorrora.sesam.model.dto.VMLicenseDto;

import gnu.getopt.Getopt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class CliVMAccess extends CliData {

	private String currentString = null;
	private int action;
	
	// for vmware only
	private final int TIMEOUT = 200;
	/**
	 * Together with TIMEOUT this caps the wait for worker threads: 150 polls spaced 200 ms apart
	 * come to about 30 seconds.
	 */
	private final int CONNECT_TRIES = 150;
	private Vector<ESXThread> vVCThreads = new Vector<ESXThread>();
	private Vector<ESXThread> vESXThreads = new Vector<ESXThread>();
	private Vector<ESXThread> vStandaloneESX = new Vector<ESXThread>();
	private Vector<String> vESX = new Vector<String>();
	/**
	 * Holds the latest row text for each ESX host name, written by VSpherePrinter.addElement; a
	 * host reported by several servers keeps whichever row was written last.
	 */
	Map<String,String> vsInformations = new HashMap<String,String>();
	private int countDataCenter = 0;
	/**
	 * One printer is shared by all worker threads, so rows from every server end up in a single
	 * report.
	 */
	VSpherePrinter vSpherePrinter = new VSpherePrinter();
	SesamLogger sesamLogger = SesamLogger.getInstance();
	private final String VC = "VC";
	private final String ESX = "ESX";
	// for vmware only - end

	public CliVMAccess() {
		// Passes null for the database connections and both streams; getVMLicense sets
		// cliOutputStream itself after using this constructor.
		this(null, null, null);
	}
	
	@SuppressWarnings("unused")
	private CliVMAccess(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "Location");
	}	
	
	public CliVMAccess(LocalDBConns localDBConns,
			PrintStream cliOutputStream, PrintStream cliErrorStream) {
		super(localDBConns, "Location", cliOutputStream, cliErrorStream);
	}
	
	/**
	 * Action 3 prints the cached vSphere license from VMBuffer when one exists and only probes the
	 * hosts live when the cache returns null; action 4 prints the esx help page; any other action
	 * does nothing.
	 */
	protected void handleVMAccess(int action, Getopt argParser, CliMain cliServer) throws Exception {
		this.cliMain = cliServer;
		this.action = action;
		this.sesamLogger = CliMain.getSesamLogger();

		switch (action) {
		case 3:
			VMLicenseDto license = VMBuffer.getInstance().getVSphereLicense();
			if (license == null) {
				printVMLicense();
			} else {
				cliOutputStream.append(license.toString());
			}
			break;
		case 4:
			CliHelp.printHelp("esx");
			break;
		default:
			break;
		}
	}
	
	private void printVMLicense() throws SQLException, Exception, InterruptedException {

		// The data access is replaced on every call, so the client list always comes from a fresh
		// CurlDataAccess.
		cliDataAccess = new CurlDataAccess();
		
		Client[] clients = cliDataAccess.getAllClients();
	    for (Client client: clients) {
	    	// The OS test comes first, so a client whose OS is ESX-Server is queued as ESX even if
	    	// its server type is also vCenter.
	    	if (client.getOs() != null && client.getOs().equals("ESX-Server")) {
	    		buildRow(client, "ESX");
	    	} else if (client.getVmServerType() != null && client.getVmServerType().equals("vCenter")) {
	    		buildRow(client, "VC");
	    	}
	    }
	    
	    // If no client matched either type, the method returns before any thread starts and prints
	    // no summary.
	    if (vVCThreads.size() == 0 && vESXThreads.size() == 0) {
	    	cliOutputStream.println("No vSphere- and ESX clients found");
	    	return;
	    }
		
		// vCenter threads are started before the standalone ESX threads, but all of them run at
		// the same time and report to the shared printer.
		Iterator<ESXThread> it = vVCThreads.iterator();
		while (it.hasNext()) {
			ESXThread thread = (ESXThread) it.next();
			thread.start();
		}
		
		for (int i=0; i < vESXThreads.size(); i++) {
			ESXThread thread = (ESXThread)vESXThreads.get(i);
			thread.start();
		}
		
		// verify that the created threads are still active
		boolean success = false;
		// Sleeps before each check, so even very fast hosts cost at least one 200 ms pause; the
		// loop stops early at the first check where no worker is alive.
		for (int connectTry = 0; connectTry < CONNECT_TRIES; connectTry++) {
			Thread.currentThread().sleep(TIMEOUT);
			success = checkIfvSphereThreadsStillAlive();
			if (success) {
				break;
			}
		}
		// After the last try, any worker still running is logged and interrupted, and the report
		// is then printed from whatever rows have already arrived.
		if (!success) {
			logEXSThreadsWhichAreStillActive();
		}
		vSpherePrinter.printData();
	}
	
	public static String getVMLicense() {
		// Sends the report into an in-memory buffer so it can be returned as a string; if an
		// exception is thrown, it is logged and the text written up to that point is still
		// returned.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		CliVMAccess access = new CliVMAccess();
		access.cliOutputStream = new PrintStream(baos);
		try {
			access.printVMLicense();
		} catch(Exception e) {
			SesamLogger.getInstance().error("Exception during retrieve VM license info (" + e.getMessage() + ")");
		}

		return baos.toString();
	}	
	
	private void logEXSThreadsWhichAreStillActive() {
		ESXThread elem;
		Iterator<ESXThread> it = vVCThreads.iterator();
		while (it.hasNext()) {
			elem = (ESXThread)it.next();
			if (elem.isAlive()) {
				sesamLogger.warn("Create connection to vSphere client '"+elem.getClient() +"' fails due to timeout, terminate connection thread");
				elem.interrupt();
			}
		}
		
		it = vESXThreads.iterator();
		while (it.hasNext()) {
			elem = (ESXThread)it.next();
			if (elem.isAlive()) {
				sesamLogger.warn("Create connection to esx server '"+elem.getClient() +"' fails due to timeout, terminate connection thread");
				elem.interrupt();
			}
		}
	}
	
	/**
	 * Returns true only when every vCenter and every ESX thread has finished; the first live
	 * thread it finds makes it return false.
	 */
	private boolean checkIfvSphereThreadsStillAlive() {
		Iterator<ESXThread> it = vVCThreads.iterator();
		while (it.hasNext()) {
			if (((ESXThread)it.next()).isAlive()) {
				return false;
			}
		}
		
		it = vESXThreads.iterator();
		while (it.hasNext()) {
			if (((ESXThread)it.next()).isAlive()) {
				return false;
			}
		}		
		return true;
	}
	
	private void buildRow(Client client, String serverType) throws Exception {
		
		String clientName = client.getName();
		String user = client.getUserName();
		String password = client.getPassword();
		// The stored password is decrypted here, and the plain text is held by the thread for its
		// login.
		String decryptedPassword = PasswordController.getInstance().decryptPW(password);

		String url = "https://" + clientName + "/sdk";

		ESXThread t = new ESXThread(clientName, serverType, url, user, decryptedPassword);
		if (serverType.equals("VC")) {
			vVCThreads.addElement(t);
		} else {
			vESXThreads.addElement(t);
		}

	}
	
	/**
	 * Retrieves the Datacenter, ClusterComputeResource, HostSystem object the VM is located on.
	 */
	public ManagedEntity retrieveVMParentComponent(ManagedEntity entity, String type) {
		// Walks up the parent chain from the entity itself and returns the first ancestor of the
		// requested kind. The ClusterComputeResource name must match exactly, while datacenter and
		// hostsystem match in any case. An unknown type, or a chain with no such ancestor, walks
		// to the root and returns null.
		ManagedEntity parent = entity;
		while( parent != null ) {
			if (type.equals("ClusterComputeResource")) {
        	    if ( parent instanceof ClusterComputeResource ) {
                    return ( parent );
        	    }				
			} else if (type.toLowerCase().equals("datacenter")) {
        	    if ( parent instanceof Datacenter ) {
                    return ( parent );
        	    }				
			} else if (type.toLowerCase().equals("hostsystem")) {
        	    if ( parent instanceof HostSystem ) {
                    return ( parent );
        	    }				
			}
			parent = parent.getParent();
        }
		return null;
	}

	/**
	 * Each instance collects data from one vCenter or ESX host on its own thread and passes every
	 * host system it finds to vSpherePrinter.
	 */
	class ESXThread extends Thread  {
		
		private String _client = null;
		private String _url = null;
		private String _user = null;
		private String _password = null;
		private String _serverType = null;
		
		public ESXThread(String client, String serverType, String url, String user, String password) {
			_client = client;
			_url = url;
			_user = user;
			_password = password;
			_serverType = serverType;
			setName("client ("+serverType+")");
		}
		
		public void run() {
			ServiceInstance si = null;
			InventoryNavigator in = null;

			try {
				// An unknown host name is logged at info level and ends the thread before any
				// login is tried; an IOException from the reachability check is ignored and the
				// login goes ahead.
				InetAddress ia = InetAddress.getByName(_client);
				boolean reachable = ia.isReachable(5000);
			} catch (UnknownHostException e1) {
				sesamLogger.info("Client '"+_client+"' is not reachable");
				return;
			} catch (IOException e1) {
			}
			
			try {
				si = new ServiceInstance(new URL(_url), _user, _password, true);
				in = new InventoryNavigator(si.getRootFolder());
				
				// search all datacenter entities per ESX
				ManagedEntity[]  dcEntities = in.searchManagedEntities("Datacenter");				
				// Only vCenter threads add to countDataCenter, which all threads share.
				if (_serverType.equals("VC")) {
					countDataCenter += dcEntities.length;
				}
				for (int i = 0; i < dcEntities.length; i++) {
					Datacenter dc = (Datacenter)dcEntities[i];
					String dcname = dc.getName();
					InventoryNavigator inDC = new InventoryNavigator(dc);
					// Searches recursively inside this datacenter for HostSystem entities,
					// retrieving their name property.
					ManagedEntity[] entities = inDC.searchManagedEntities(new String[][] { {"HostSystem", "name"}, }, true);
					for (ManagedEntity entity : entities) {
						HostSystem hostSystem = (HostSystem)entity;
						String esxname = hostSystem.getName();
						if (vESX.contains(esxname)) {
							vESX.add(esxname);
						}
						
						short cpuCount = hostSystem.getHardware().getCpuInfo().getNumCpuCores();
						// Divides the raw value by 1024*1024, so 17179869184 becomes 16384; the
						// CPU frequency on the next lines is divided the same way.
						long lSize = hostSystem.getHardware().getMemorySize() / (1024*1024);
						Datacenter datacenter = (Datacenter)retrieveVMParentComponent(hostSystem, "datacenter");
						Long frequency = (hostSystem.getHardware().getCpuInfo().getHz() / (1024*1024));						
						VirtualMachine vms[] = hostSystem.getVms();
						int countvm = vms.length;
						int runningVM = 0;
						for (VirtualMachine vm : vms) {
							String status = vm.getRuntime().getPowerState().toString();
							// A VM counts as running only when its power state string is
							// poweredOn; every other state adds only to countvm.
							if (status.equals("poweredOn")) {
								runningVM++;
							}
						}
						// append values to vector - print the values later
						vSpherePrinter.addElement(_client, _serverType, dcname, esxname, cpuCount, lSize, frequency.longValue(), countvm, runningVM);
					}					
				}
			} catch(Exception e) {
				// Any failure during login or the inventory walk is logged together with the URL
				// and user, and the thread ends; rows already passed to the printer stay there.
				String exception = null;
				if (e != null && e.getMessage() != null) {
					exception = "["+e.getMessage()+"]";
				}
				if (_serverType != null && _serverType.equals("VC")) {
					sesamLogger.warn("get connection of virtual center (url="+_url+",user="+_user+") failed. "+(exception!=null?exception:""));
				} else {
					sesamLogger.warn("get connection of esx server (url="+_url+",user="+_user+") failed. "+(exception!=null?exception:""));
				}				
				if (e.getMessage() != null) {
					sesamLogger.warn(e.getMessage());
				}
			}
		}
		
		public String getClient() {
			return _client;
		}
		
		public String getServerType() {
			return _serverType;
		}
		
		public String toString() {
			return "type="+_serverType+",user="+_user+",url="+_url;
		}
	}

	/**
	 * Gathers rows from all worker threads and prints them once all threads have finished. Rows
	 * from vCenters go into mVSDataCenter, keyed by vCenter and then by datacenter. Rows from
	 * standalone ESX hosts go into mDataCenter, keyed by datacenter. The summary counters are only
	 * filled in by printData.
	 */
	class VSpherePrinter {
		
		private Vector<String> vEsxServerItems = new Vector<String>();
		private int countESXCLients = 0;
		Map<String,Vector<String>> mDataCenter = new HashMap<String,Vector<String>>();
		Map<String,Map<String,Vector<String>>> mVSDataCenter = new HashMap<String,Map<String,Vector<String>>>();

		int countESXServer = 0;
		int completeESXCores = 0;
		long completeESXMemory = 0;
		int countVM = 0;
		int countDC = 0;
		int runningVM = 0;
		
		@SuppressWarnings("unused")
		private Vector<String> vEsxStandAloneServerItems = new Vector<String>() {
			// servers once removed (found in a vCenter) are remembered and never added again
			List<Object> l = new ArrayList<Object>(); 
			public synchronized void addElement(String obj) {
				if (!l.contains(obj)) {
					super.addElement(obj);
				} else {
					return;
				}
			}
			public boolean remove(Object o) {
				l.add(o);
				return super.remove(o);
			}
		}; 
		
		/**
		 * For ESX reports the host is added to the standalone list, and for vCenter reports it is
		 * removed from that list. So a host seen by both ends up counted as standalone only if no
		 * vCenter has reported it. vCenter rows are always stored under their vCenter, while an
		 * ESX row is stored only the first time that host name shows up in vEsxServerItems.
		 */
		public synchronized void addElement(String vCenter, String serverType, String datacenter, String esxServer, short cores, long memory, long frequency, int countvm, int runningVM) {
			if (serverType.equals("ESX")) {
				vEsxStandAloneServerItems.addElement(esxServer);
			} else if (serverType.equals("VC")) {
				vEsxStandAloneServerItems.remove(esxServer);
			}
			if (serverType.equals("VC")) {
				// now we have found that ESX server is member of vCenter
				// remove from list of stand alone esx server
				vEsxServerItems.remove(esxServer);
				this.mDataCenter.remove(esxServer);
				String row = "esx_server="+esxServer+",size(MB)="+memory+",cpucount="+cores+",frequency(Mhz)="+frequency+",countVM="+countvm+",runningVM="+runningVM;
				vsInformations.put(esxServer, row);
				addElement(vCenter, datacenter, row);
				
			} else if (!vEsxServerItems.contains(esxServer)) {
				vEsxServerItems.addElement(esxServer);
				
				String row = "esx_server="+esxServer+",size(MB)="+memory+",cpucount="+cores+",frequency(Mhz)="+frequency+",countVM="+countvm+",runningVM="+runningVM;
				vsInformations.put(esxServer, row);
				addElement(null, datacenter, row);
			}
		}

		/**
		 * A null vCenter writes into mDataCenter. Otherwise the vCenter's map is looked up,
		 * created if missing, and put back at the end, so a new vCenter gets its entry registered.
		 */
		private void addElement(String vCenter, String datacenter, String data) {
			Map<String, Vector<String>> mDC = mDataCenter;
			if (vCenter != null) {
				mDC = mVSDataCenter.get(vCenter);
				if (mDC == null) {
					mDC = new HashMap<String, Vector<String>>();
				}
			} 
			
			
			if (mDC.get(datacenter) == null) {
				Vector<String > v = mDC.get(datacenter);
				if (v == null) {
					v = new Vector<String>();
				}
				v.add(data);
				mDC.put(datacenter, v);
			} else {
				Vector<String > v = mDC.get(datacenter);
				v.add(data);
			}
			if (vCenter != null) {
				mVSDataCenter.put(vCenter, mDC);
			}
		}

		public void printData() {
			Vector<String> printedESXServer = new Vector<String>();
			// The standalone ESX map is added under the key *ESX* so that the same loop walks it.
			// Its rows are printed only through the standalone section, never as datacenter
			// blocks.
			mVSDataCenter.put("*ESX*", mDataCenter);
			Set<String> setVS = mVSDataCenter.keySet();
			Iterator<String> itVS = setVS.iterator();
			StringBuffer sbESXStandAlone = null;
			while (itVS.hasNext()) {
				String vs = itVS.next();
				StringBuffer sb = new StringBuffer();
				if (!vs.equals("*ESX*")) {
					sb.append("* vCenter "+vs + "\n");
				}
				Map<String,Vector<String>> mDataCenter = mVSDataCenter.get(vs);
				Set<String> set = mDataCenter.keySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					String elem = (String) it.next();
					boolean checkESX =  false;
					boolean isESXStandAlone = true;
					sb.append("** Datacenter="+elem+"\n");
					Vector v = mDataCenter.get(elem);
					for (int i=0; i < v.size(); i++) {
						String str = (String)v.get(i);
						// Takes the host name from between the first '=' and the first comma of
						// the row: esx_server=host1,size(MB)=... gives host1.
						String esxServer = str.substring(str.indexOf("=")+1,str.indexOf(","));
						isESXStandAlone = vEsxStandAloneServerItems.contains(esxServer);
						if (isESXStandAlone) {
							// append ESX stand alone server
							if (sbESXStandAlone == null) {
								sbESXStandAlone = new StringBuffer();
								sbESXStandAlone.append("* Standalone ESX"+"\n");
							}
							printedESXServer.addElement(esxServer);
							sbESXStandAlone.append("** "+str+"\n");
						} else if (!printedESXServer.contains(esxServer) && (!vs.equals("*ESX*"))) {
							printedESXServer.addElement(esxServer);
							sb.append("  "+str+"\n");
							countESXServer++;
							checkESX = true; // set flag, it is a vspehre
							
							// caluluate the complete vmware info
							addToSummary(str);
						}
					}
					// A datacenter block is printed only if at least one row was added to it and
					// the last row checked was not standalone; countDC counts only the blocks that
					// are printed.
					if (checkESX && !isESXStandAlone) {
						countDC++;
						cliOutputStream.println(sb.toString());
					}
				}
			}

			if (sbESXStandAlone != null) {
				cliOutputStream.println(sbESXStandAlone.toString());
			}
			
			int countESX = vEsxStandAloneServerItems.size();
			// The final ESX Server figure is the number of vCenter-managed hosts printed plus the
			// number of standalone hosts still in the list.
			countESXServer += countESX;
			cliOutputStream.println("********************************");
			cliOutputStream.println("*           SUMMARY            *");
			cliOutputStream.println("********************************");
			cliOutputStream.println("Datacenter       : "+countDC);
			cliOutputStream.println("Standalone ESX   : "+vEsxStandAloneServerItems.size());
			cliOutputStream.println("ESX Server       : "+countESXServer);
			cliOutputStream.println("Total memory     : "+completeESXMemory);
			cliOutputStream.println("Number of CPUs   : "+completeESXCores);
			cliOutputStream.println("VM count         : "+countVM);
			cliOutputStream.println("Running VM count : "+runningVM);
		}
		
		private void addToSummary(String str) {
			// Splits on both ',' and '=' so that keys and values come out as alternating tokens. A
			// matching key takes the next token as its value: cpucount=8 adds 8 to
			// completeESXCores. frequency(Mhz) is not summed.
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
}

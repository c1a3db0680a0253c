/*
 * Builds a licensing inventory of the vSphere landscape from the permitted clients in the
 * database, with one worker thread per vCenter or ESX client. Each ESXThread logs in over the SDK
 * URL and walks datacenters, hosts and VMs. Each host becomes a text row passed to the shared
 * VSpherePrinter, whose synchronized addElement is the only path by which the threads write into
 * it. createVMLicense starts all threads, polls until they finish or time out, and then has
 * printData group the rows, sum the totals into a VMLicenseDto and echo them to cliOutputStream.
 */
package de.dorrora.sesam.server.impl;

import com.vmware.vim25.deprecated.VirtualMachinePowerState;
import com.vmware.vim25.deprecated.mo.ClusterComputeResource;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.util.PropertyCollectorUtil;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.VMLicenseDto;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.security.PasswordController;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

/**
 * This routine examines the vsphere server and prepares the data for the vmlicense report
 */
public class VMLicense {

	private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);

	/**
	 * Milliseconds slept between liveness checks; together with CONNECT_TRIES this bounds the wait
	 * for all threads to 150 × 200 ms = 30 seconds.
	 */
	private final int TIMEOUT = 200;

	private final int CONNECT_TRIES = 150;

	/**
	 * Workers for vCenter clients; both thread lists are cleared and refilled on each report run.
	 */
	private List<ESXThread> vVCThreads = new ArrayList<>();

	private List<ESXThread> vESXThreads = new ArrayList<>();

	private List<String> vESX = new ArrayList<>();

	/**
	 * Host name to its most recent row text; a host reported by several clients keeps whichever
	 * row was added last.
	 */
	Map<String, String> vsInformations = new HashMap<>();

	transient VSpherePrinter vSpherePrinter = new VSpherePrinter();

	/**
	 * Tags passed to each thread and back into addElement to decide between vCenter and standalone
	 * handling.
	 */
	private final String VC = "VC";
	private final String ESX = "ESX";

	/**
	 * Every write(String) appends a newline, so each call produces one output line and write("")
	 * yields an empty line.
	 */
	transient StringWriter cliOutputStream = new StringWriter() {
		@Override
		public void write(String str) {
			super.write(str+"\n");
		}
	};

	/**
	 * Clients without an explicit TRUE permit are skipped, and the ESX operating system check
	 * comes first, so an ESX-typed client is never treated as a vCenter. After starting all
	 * threads, the loop polls until none is alive or the tries run out. The printer then reports
	 * whatever rows arrived by then.
	 */
	private VMLicenseDto createVMLicense() throws SQLException, InterruptedException, ServiceException {
		List<Clients> clients = SpringUtils.getBean(ClientsDaoServer.class).getAll();
		vVCThreads.clear();
		vESXThreads.clear();
		for (Clients client : clients) {
			if (!Boolean.TRUE.equals(client.getPermit())) {
				continue;
			}
			if (client.getOperSystem() != null && client.getOperSystem().getType() == OperatingSystemType.ESX_SERVER) {
				vESXThreads.add(buildRow(client, ESX));
			} else if (client.getVmServerType() == VmServerType.V_CENTER) {
				vVCThreads.add(buildRow(client, VC));
			}
		}
		// Only a notice is written here; printData still runs and produces an all-zero summary.
		if (vVCThreads.size() == 0 && vESXThreads.size() == 0) {
			cliOutputStream.write("No vSphere- and ESX clients found");
		}
		for (Iterator<ESXThread> it = vVCThreads.iterator(); it.hasNext(); ) {
			ESXThread thread = it.next();
			thread.start();
		}
		for (int i = 0; i < vESXThreads.size(); i++) {
			ESXThread thread = vESXThreads.get(i);
			thread.start();
		}
		boolean b = false;
		for (int i = 0; i < CONNECT_TRIES; i++) {
			Thread.sleep(TIMEOUT);
			b = checkIfvSphereThreadsStillAlive();
			if (b) {
				break;
			}
		}
		// Reached only when threads are still running after the full wait; they are interrupted,
		// and the report is built without waiting for them to stop.
		if (!b) {
			logEXSThreadsWhichAreStillActive();
		}
		return this.vSpherePrinter.printData();
	}

	/**
	 * Runs the vmLicense report
	 *
	 * @throws ServiceException
	 */
	public VMLicenseDto getVMLicense() throws ServiceException {
		try {
			return createVMLicense();
		} catch (SQLException | InterruptedException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Warns about each worker still alive, vCenter and ESX separately, and interrupts it.
	 */
	private void logEXSThreadsWhichAreStillActive() {
		final String method = "logEXSThreadsWhichAreStillActive";
		for(Iterator<ESXThread> it = vVCThreads.iterator(); it.hasNext();) {
			ESXThread elem = it.next();
			if(elem.isAlive()) {
				logger.warn(method, LogGroup.ERROR, "Create connection to vSphere client ''{0}'' fails due to timeout, terminate connection thread", elem.getClient());
				elem.interrupt();
			}
		}
		for(Iterator<ESXThread> it = vESXThreads.iterator(); it.hasNext();) {
			ESXThread elem = it.next();
			if(elem.isAlive()) {
				logger.warn(method, LogGroup.ERROR, "Create connection to esx server ''{0}'' fails due to timeout, terminate connection thread", elem.getClient());
				elem.interrupt();
			}
		}
	}

	/**
	 * Returns true only when every vCenter and ESX thread has finished, and false as soon as one
	 * is found alive.
	 */
	private boolean checkIfvSphereThreadsStillAlive() {
		for(Iterator<ESXThread> it = vVCThreads.iterator(); it.hasNext();) {
			ESXThread elem = it.next();
			if(elem.isAlive()) {
				return false;
			}
		}
		for(Iterator<ESXThread> it = vESXThreads.iterator(); it.hasNext();) {
			ESXThread elem = it.next();
			if(elem.isAlive()) {
				return false;
			}
		}
		return true;
	}

	private ESXThread buildRow(Clients client, String serverType) {

		String clientName = client.getName();
		String user = client.getUserName();
		String password = client.getPassword();
		String decryptedPassword = PasswordController.getInstance().decrypt(password);
		String url = "https://" + clientName + "/sdk";
		ESXThread t = new ESXThread(clientName, serverType, url, user, decryptedPassword);
		return t;
	}

	/**
	 * Connects to one client, reads its inventory and feeds one row per host into the shared
	 * printer; it returns no value.
	 */
	class ESXThread extends Thread {

		private String _client;
		private String _url;
		private String _user;
		private String _password;
		private String _serverType;

		public ESXThread(String client, String serverType, String url, String user, String password) {
			this._client = client;
			this._url = url;
			this._user = user;
			this._password = password;
			this._serverType = serverType;
			this.setName("client (" + serverType + ")");
		}

		@Override
		public void run() {
			final String method = "run";
			ServiceInstance si = null;
			InventoryNavigator in = null;
			try { InetAddress.getByName(_client).isReachable(5000); } catch (UnknownHostException e1) {
				logger.info(method, "Client '"+_client+ "' is not reachable");
				return;
			} catch (IOException e) {
				//ignore
			}
			// The finally block at the end also runs for the early returns, but logout happens
			// only if a service instance was created.
			try {
				try {
					// A client without a user name ends without a connection attempt or log entry.
					if(StringUtils.isBlank(_user)) {
						return;
					}
					si = new ServiceInstance(new URL(_url), _user, _password, true);
				} catch(NullPointerException e) {
					// Ignore
				} catch(RemoteException e2) {
					logger.warn(method, LogGroup.ERROR, new SimpleMessage("Buffer server {0} failed"), _client);
				}
				// Reached with a null instance after a swallowed NullPointerException or a
				// RemoteException; both end the thread after logging the URL.
				if(si == null) {
					logger.warn(method, LogGroup.ERROR, new SimpleMessage("Create serviceinstance failed (url={0})"), _url);
					return;
				}
				in = new InventoryNavigator(si.getRootFolder());
				ManagedEntity[] dcEntities;
				dcEntities = in.searchManagedEntities("Datacenter");
				for (int i = 0; i < dcEntities.length; i++) {
					Datacenter dc = (Datacenter) dcEntities[i];
					String dcname = dc.getName();
					InventoryNavigator inDC = new InventoryNavigator(dc);
					ManagedEntity[] entities;
					// Hosts are searched per datacenter, so every row carries the name of the
					// datacenter it was found in.
					entities = inDC.searchManagedEntities(new String[][]{{"HostSystem", "name"}}, true);
					for(int j = 0; j < entities.length; j++) {
						ManagedEntity entity = entities[j];
						HostSystem hostSystem = (HostSystem) entity;
						String esxname = hostSystem.getName();
						String esxVersion = null;
						if(hostSystem.getConfig() != null && hostSystem.getConfig().getProduct() != null) {
							esxVersion = hostSystem.getConfig().getProduct().getFullName();
						}

						if(vESX.contains(esxname)) {
							vESX.add(esxname);
						}
						short cpuCount = hostSystem.getHardware().getCpuInfo().getNumCpuCores();
						short cpuSockedCount = hostSystem.getHardware().getCpuInfo().getNumCpuPackages();
						// Converts the byte count to MB, e.g. 68719476736 bytes gives 65536.
						long lSize = hostSystem.getHardware().getMemorySize() / (1024 * 1024);
						Long frequency = hostSystem.getHardware().getCpuInfo().getHz() / (1024 * 1024);

						InventoryNavigator inHost = new InventoryNavigator(hostSystem);
						ManagedEntity[] managedEntity = inHost.searchManagedEntities("VirtualMachine");
						// Fetches only the power state of the host's VMs in one property-collector
						// call; each table holds that single property per VM.
						Hashtable<?, ?>[] hashVMs = PropertyCollectorUtil.retrieveProperties(managedEntity, "VirtualMachine",
								new String[]{"runtime.powerState"});

						int countvm = hashVMs.length;
						int runningVM = 0;
						// Every VM counts toward countvm, but only those whose power state prints
						// as "poweredOn" count as running.
						for (Hashtable<?, ?> vmHash : hashVMs) {
							VirtualMachinePowerState vmps = (VirtualMachinePowerState) vmHash.get("runtime.powerState");
							final String status = vmps.toString();
							if(status.equals("poweredOn")) {
								runningVM++;
							}
						}
						// Called once per host; the printer method is synchronized because all
						// worker threads share it.
						vSpherePrinter.addElement(_client, _serverType, dcname, esxname, cpuCount, cpuSockedCount,
								lSize, frequency.longValue(), countvm, runningVM, esxVersion);
					}
				}
			} catch(MalformedURLException | RemoteException | RuntimeException e) {
				// For runtime exceptions the cause's message is logged instead of the exception's
				// own; with no cause or no message nothing is logged.
				Throwable t = e;
				if(t instanceof RuntimeException) {
					t = t.getCause();
				}
				String exception = null;
				if(t != null && t.getMessage() != null) {
					exception = "[" + t.getMessage() + "]";
				}
				if(exception != null) {
					if(_serverType != null && _serverType.equals("VC")) {
						logger.warn(method, LogGroup.ERROR, "get connection of virtual center (url={0},user={1}) failed. {2}", _url, _user, exception);
					} else {
						logger.warn(method, LogGroup.ERROR, "get connection of esx server (url={0},user={1}) failed. {2}", _url, _user, exception);
					}
				}
			} finally {
				if (si!=null) {
					si.getServerConnection().logout();
				}
			}
		}

		public String getClient() {
			return this._client;
		}

		public String getServerType() {
			return this._serverType;
		}

		@Override
		public String toString() {
			return "type=" + this._serverType +
					",user=" + this._user +
					",url=" + this._url;
		}
	}

	/**
	 * Walks up the parent chain from the given entity and returns the first ancestor (or the
	 * entity itself) of the requested kind, or null if the chain ends first.
	 * "ClusterComputeResource" must match exactly, while "datacenter" and "hostsystem" are
	 * compared in lower case.
	 */
	public ManagedEntity retrieveVMParentComponent(ManagedEntity entity, String type) {
		ManagedEntity me = entity;
		while (me != null) {
			if (type.equals("ClusterComputeResource") && me instanceof ClusterComputeResource) {
				return me;
			} else {
				if (type.toLowerCase().equals("datacenter") && me instanceof Datacenter) {
					return me;
				} else {
					if (type.toLowerCase().equals("hostsystem") && me instanceof HostSystem) {
						return me;
					}
				}

			}
			me = me.getParent();
		}

		return null;
	}

	/**
	 * Collects host rows from all threads and later turns them into the report. Standalone rows
	 * live in mDataCenter, keyed by datacenter. vCenter rows live in mVSDataCenter as vCenter name
	 * to datacenter name to rows.
	 */
	private class VSpherePrinter {

		private List<String> vEsxServerItems = new ArrayList<>();
		Map<String, List<String>> mDataCenter = new HashMap<>();
		Map<String, Map<String, List<String>>> mVSDataCenter = new HashMap<>();
		int countESXServer = 0;
		int completeESXCores = 0;
		int completeESXSockets = 0;
		long completeESXMemory = 0;
		int countVM = 0;
		int countDC = 0;
		int runningVM = 0;

		/**
		 * An esx server can appear more than one time in the vSphere tree, if an esx server is maintained by more than one vcenter server
		 *
		 */
		private transient List<String> vEsxStandAloneServerItems = new ArrayList<String>() {

			private static final long serialVersionUID = 5570283128550743449L;
			List<Object> l = new ArrayList<>();

			@Override
			public boolean add(String obj) {
				if(l.contains(obj)) {
					return false;
				}
				return super.add(obj);
			}
			@Override
			public boolean remove(Object o) {
				l.add(o);
				return super.remove(o);
			}
		};

		/**
		 * vCenter rows always go into the per-vCenter map and drop the host from the standalone
		 * bookkeeping. ESX rows are added only for host names not seen before as ESX rows.
		 */
		public synchronized void addElement(String vCenter, String serverType, String datacenter, String esxServer, short cores, short sockets,
				long memory, long frequency, int countvm, int runningVM, String esxVersion) {
			// test if esx server item is part of a vsphere, due to the fact that an esx server can be maintained by more than one vsphere, we will add this server
			// temporary to a list of esx stand alone servers

			if(serverType.equals(ESX)) {
				vEsxStandAloneServerItems.add(esxServer);
			} else if(serverType.equals(VC)) {
				vEsxStandAloneServerItems.remove(esxServer);
			}
			if (serverType.equals("VC")) {
				vEsxServerItems.remove(esxServer);
				mDataCenter.remove(esxServer);
				String row = new StringBuilder().append("esx_server=").append(esxServer).append(",version=").append(esxVersion)
						.append(",size(MB)=").append(memory).append(",cpucount=").append(cores).append(",socketcount=").append(sockets)
						.append(",frequency(Mhz)=").append(frequency).append(",countVM=").append(countvm).append(",runningVM=")
						.append(runningVM).toString();
				vsInformations.put(esxServer, row);
				addElement(vCenter, datacenter, row);
			} else {
				if (!vEsxServerItems.contains(esxServer)) {
					vEsxServerItems.add(esxServer);
					String row = new StringBuilder().append("esx_server=").append(esxServer).append(",version=").append(esxVersion)
							.append(",size(MB)=").append(memory).append(",cpucount=").append(cores).append(",socketCount=")
							.append(sockets).append(",frequency(Mhz)=").append(frequency).append(",countVM=").append(countvm)
							.append(",runningVM=").append(runningVM).toString();
					vsInformations.put(esxServer, row);
					addElement(null, datacenter, row);
				}
			}
		}

		/**
		 * With a null vCenter the rows go into mDataCenter; otherwise the per-vCenter map is
		 * created on first use and stored back under the vCenter name.
		 */
		private void addElement(String vCenter, String datacenter, String data) {
			Map<String, List<String>> mDC = this.mDataCenter;
			if (vCenter != null) {
				mDC = this.mVSDataCenter.get(vCenter);
				if(mDC == null) {
					mDC = new HashMap<>();
				}
			}

			if (mDataCenter.get(datacenter) == null) {
				List<String> v = mDC.get(datacenter);
				if(v == null) {
					v = new ArrayList<>();
				}
				v.add(data);
				mDC.put(datacenter, v);
			} else {
				List<String> lDCs = mDC.get(datacenter);
				if (lDCs != null) {
					lDCs.add(data);
				}
			}
			if (vCenter != null) {
				mVSDataCenter.put(vCenter, mDC);
			}
		}

		/**
		 * Iterates every vCenter plus the standalone map under the "*ESX*" key and splits hosts by
		 * membership in the standalone list. Standalone hosts go to one shared section, and other
		 * hosts are printed once across all vCenters. Hosts that exist only in "*ESX*" rows
		 * without being standalone are skipped.
		 */
		public VMLicenseDto printData() {
			VMLicenseDto retVal = new VMLicenseDto();
			List<String> printedESXServer = new ArrayList<>();
			mVSDataCenter.put("*ESX*", mDataCenter);
			Set<String> setVS = mVSDataCenter.keySet();
			Iterator<String> itVS = setVS.iterator();
			StringBuilder sbESXStandAlone = null;
			while (itVS.hasNext()) {
				String vs = itVS.next();
				StringBuilder sb = new StringBuilder();

				if (!vs.equals("*ESX*")) {
					sb.append("* vCenter " + vs + "\n");
				}
				Map<String, List<String>> mDataCenter = mVSDataCenter.get(vs);
				Set<String> set = mDataCenter.keySet();
				Iterator<String> it = set.iterator();
				List<String> lDatacenter = new ArrayList<>();
				while (it.hasNext()) {
					String elem = it.next();
					boolean checkESX = false;
					boolean isESXStandAlone = true;
					sb.append("** Datacenter=" + elem + "\n");
					lDatacenter.add(elem);
					List<String> v = mDataCenter.get(elem);
					for (int i = 0; i < v.size(); i++) {
						String str = v.get(i);
						// Takes the text between the first '=' and the first ',' of the row, e.g.
						// "esx_server=host1,version=…" gives "host1".
						String esxServer = str.substring(str.indexOf("=") + 1, str.indexOf(","));

						isESXStandAlone = vEsxStandAloneServerItems.contains(esxServer);

						if (isESXStandAlone) {
							if(sbESXStandAlone == null) {
								sbESXStandAlone = new StringBuilder();
								sbESXStandAlone.append("* Standalone ESX" + "\n");
							}
							printedESXServer.add(esxServer);
							sbESXStandAlone.append("** " + str + "\n");
						} else {
							if (!printedESXServer.contains(esxServer) && !vs.equals("*ESX*")) {
								printedESXServer.add(esxServer);
								sb.append("  " + str + "\n");
								countESXServer++;
								checkESX = true;
								// Only hosts printed under a vCenter feed the memory, CPU, socket
								// and VM totals; standalone hosts add to the host count alone.
								addToSummary(str);
							}
						}
					}
					// A datacenter block is written only if it printed at least one vCenter host
					// and its last row was not a standalone host.
					if (checkESX && !isESXStandAlone) {
						countDC++;
						cliOutputStream.write(sb.toString());
					}
				}
			}
			if(sbESXStandAlone != null) {
				cliOutputStream.write(sbESXStandAlone.toString());
			}

			int countESX = vEsxStandAloneServerItems.size();
			// Standalone hosts are added to the host count here because the loop above counted
			// only vCenter hosts.
			countESXServer += countESX;

			// print the totals
			cliOutputStream.write("SUMMARY");
			cliOutputStream.write("");
			cliOutputStream.write("Datacenter              : " + countDC);
			cliOutputStream.write("Standalone ESX          : " + vEsxStandAloneServerItems.size());
			cliOutputStream.write("ESX Server              : " + countESXServer);
			cliOutputStream.write("Total memory            : " + this.completeESXMemory);
			cliOutputStream.write("Number of CPUs          : " + this.completeESXCores);
			cliOutputStream.write("Number of CPU Sockets   : " + this.completeESXSockets);
			cliOutputStream.write("VM count                : " + this.countVM);
			cliOutputStream.write("Running VM count        : " + this.runningVM);

			retVal.setmDataCenter(this.mDataCenter);
			retVal.setCountDataCenter(countDC);
			retVal.setvEsxStandAloneServerItems(vEsxStandAloneServerItems);
			retVal.setCountESXServer(countESXServer);
			retVal.setCompleteESXMemory(this.completeESXMemory);
			retVal.setCompleteESXCores(this.completeESXCores);
			retVal.setCompleteESXSockets(this.completeESXSockets);
			retVal.setCountVM(this.countVM);
			retVal.setRunningVM(this.runningVM);
			retVal.setVSphereServerDataCenter(this.mVSDataCenter);

			return retVal;
		}

		/**
		 * Splits on both ',' and '=', so each key token is followed by its value. For example
		 * "cpucount=8,socketcount=2" adds 8 cores and 2 sockets. The keys are matched
		 * case-sensitively.
		 */
		private void addToSummary(String str) {
			StringTokenizer st = new StringTokenizer(str, ",=");
			while (st.hasMoreTokens()) {
				String item = st.nextToken();
				if (item.equals("cpucount")) {
					String c = st.nextToken();
					completeESXCores = completeESXCores + Integer.parseInt(c);
				}
				if (item.equals("socketcount")) {
					String c = st.nextToken();
					completeESXSockets = completeESXSockets + Integer.parseInt(c);
				}
				if (item.equals("size(MB)")) {
					String c = st.nextToken();
					completeESXMemory = completeESXMemory + Long.parseLong(c);
				}
				if (item.equals("countVM")) {
					String c = st.nextToken();
					countVM = countVM + Integer.parseInt(c);
				}
				if (item.equals("runningVM")) {
					String c = st.nextToken();
					runningVM = runningVM + Integer.parseInt(c);
				}
			}
		}

	}
}

/*
 * Connects to a vSphere server through the vim25 managed-object API, binds one virtual machine
 * with its datacenter and host, and offers the VM operations a backup or restore run needs:
 * switching change block tracking, reading changed disk areas window by window, inspecting the
 * snapshot tree, power control, building disk specs and removing a VM with its files. Either
 * constructor opens a session, records it in a static list and resolves the VM by name, by
 * "datacenter/name" or by managed object reference. It rejects a name found in several datacenters
 * unless a datacenter settles it; for map input this check runs on backups only. The resolved
 * objects sit in instance fields that later methods read, mostly through getVM(), which binds the
 * VM lazily, and getSI(), which reconnects when the session is gone. Some state is static and so
 * shared by every controller in the process: the connection list, the once-only server info flag
 * and the current-snapshot override.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.DiskChangeInfo;
import com.vmware.vim25.FileAlreadyExists;
import com.vmware.vim25.FileFault;
import com.vmware.vim25.FileNotFound;
import com.vmware.vim25.HostNotConnected;
import com.vmware.vim25.InvalidArgument;
import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.InvalidState;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.SnapshotFault;
import com.vmware.vim25.TaskInProgress;
import com.vmware.vim25.VimFault;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecFileOperation;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.FileManager;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDKData;
import de.dorrora.sesam.gui.common.ByteFormatter;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.VMException;

import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.MalformedInputException;
import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class VMController {

	/* helper enum for differenciate between the VMDK types */
	private enum VMDKTypes {
		/**
		 * NONE is the result for every disk whose backing is not the flat version-2 kind, such as
		 * raw mappings and sparse disks; getDiskChanges writes no type line for it.
		 */
		NONE,
		THICK_PROVISION_LACY_ZEROED,
		THICK_PROVISION_EAGER_ZEROED,
		THIN_PROVISION;
	}

	/**
	 * Static, so the server's about info is logged only by the first map-based controller built in
	 * the process; the flag is cleared right after that log and later constructions skip it.
	 */
	protected static boolean logVSphereServer = true;

	/**
	 * Every ServiceInstance opened by a constructor or by relogToServer is appended here and
	 * shared across all controllers, so closeAllServerConnections can log them all out; logOut
	 * removes only its own entry.
	 */
	protected static Vector<ServiceInstance> vServerConnection = new Vector<ServiceInstance>();
	/* service instance */
	protected ServiceInstance si;
	/* inventory navigator */
	protected InventoryNavigator in;
	/* inventory navigator of datacenter */
	protected InventoryNavigator inOfDatacenter;
	/* host system */
	protected HostSystem host;
	/* init flag for log */
	protected boolean init = false;
	/* root folder */
	protected Folder rootFolder;
	/* logger */
	public SBCLogger sbcLogger = SBCLogger.getInstance();
	/* vsphere server url */
	protected String _url;
	/* server e.g. esxserver, vcenter, datastore core */
	protected String _server;
	/* username */
	protected String _username;
	/* password */
	protected String _password;
	/* vm name */
	protected String _vmname;
	/* vm connection parameter: url, username, password, vm, datacenter */
	protected String[] _args;
	/* parameter from map */
	protected Map<String, String> _map;
	/* datacenter */
	private String _datacentername;
	/* virtual machine */
	protected VirtualMachine _virtualMachine;

	/* describes vmdk which can be excluded from backup */
	protected Vector<String> _excludeVMDKs = new Vector<String>();

	/* data of managed object datastore */
	private String _datastore;
	/* datacenter entity */
	private ManagedEntity _dataCenterEntity;

	/* contains changeid of vmdks of all snapshotdisks of a vm */
	public static Map<String, String> originalChangeId = new HashMap<String, String>();
	/* contains current vm snapshot */
	private static VirtualMachineSnapshot currentVMSnapshot = null;

	/**
	 * constructor
	 * @param user
	 * @param password
	 */
	public VMController(String user, String password) {
	}

	/**
	 * constructor
	 * @param args
	 */
	public VMController(String args[]) throws Exception {
		// args is positional: 0 is the URL, 1 the user, 2 the password, an optional 3 the VM name
		// or "datacenter/vm", and an optional 4 the datacenter; fewer than three entries raise an
		// index exception before any check runs.
		_url = args[0];
		if (_url == null || _url.length() == 0) {
			throw new VMException("required parameter 'vcenter' not set", "3980");
		}
		/* create server name from url:
		 * e.g. url: https://203.0.113.42:9999
		 * servername: 203.0.113.42
		 */
		_server = _url != null ? _url.substring(8, _url.length() - 4) : "";
		_username = args[1];
		_password = args[2];
		/* vsphere of vmname */
		if (args.length > 3 && args[3] != null) {
			// A value of "DC1/web01" splits into datacenter "DC1" and VM "web01"; any third
			// segment is ignored, and a value with nothing on one side of the slash makes the
			// second nextToken throw NoSuchElementException.
			_vmname = args[3];

			/* check datacenter/vm parameter */
			if (_vmname.contains("/")) {
				StringTokenizer stringTokenizer = new StringTokenizer(_vmname, "/");
				String datacenter = stringTokenizer.nextToken();
				String vmName = stringTokenizer.nextToken();
				_vmname = vmName;
				_datacentername = datacenter;
			}
		}
		/* vsphere of vm datacenter */
		if (args.length > 4 && args[4] != null && !args[4].isEmpty()) {
			// A non-empty fifth argument replaces a datacenter taken from the VM name.
			_datacentername = args[4];
		}

		_args = args;
		// si is an instance field that is still null while the constructor runs, so this branch
		// always runs: it opens a new session and records it in the static connection list.
		if (si == null || si.getServerConnection() == null) {
			sbcLogger.infoL("Initialise vSphere ServiceInstance '" + _url + "' with user '" + _username + "'", "3980");
			si = new ServiceInstance(new URL(_url), _username, _password, true);
			vServerConnection.add(si);

			sbcLogger.infoL("Initialise vSphere ServiceInstance '" + _url + "' finished successfully", "3980");
			in = new InventoryNavigator(si.getRootFolder());

			/* retrieve vm object by username/password */
			if (fillVMDataWithInventoryNavigator(false) == true) {
				// Returning here skips the name search below, because the datacenter-scoped lookup
				// already bound the VM and its host and logged the VM summary.
				return;
			}
		}

		// Without a VM name the controller stays connected but unbound; getVM() later returns null
		// for it, since this constructor leaves _map null.
		if (_vmname == null) {
			return;
		}

		// This global search only proves that some VM with the name exists; the loop below decides
		// which of several same-named VMs is bound.
		VirtualMachine vm = (VirtualMachine) in.searchManagedEntity("VirtualMachine", _vmname);
		if (vm == null) {
			throw new VMException("VM '" + _vmname + "' does not exist");
		}

		// A named datacenter must exist somewhere in the inventory, otherwise construction fails
		// before any VM matching starts.
		if (_datacentername != null) {
			ManagedEntity datacenter = in.searchManagedEntity("Datacenter", _datacentername);
			if (datacenter == null) {
				throw new VMException("Datacenter '" + _datacentername + "' does not exist");
			}
			_dataCenterEntity = datacenter;
		}

		// dataCenterGiven keeps whether the caller named a datacenter, because the loop below
		// fills _datacentername from the first match and the field can then no longer tell the two
		// cases apart.
		boolean dataCenterGiven = _datacentername != null;
		// Counts every VM with exactly this name; against vCenter each match's datacenter is
		// appended to sb for the error text, and the match in the wanted datacenter becomes
		// _virtualMachine and _dataCenterEntity.
		ManagedEntity[] entities = in.searchManagedEntities("VirtualMachine");
		int foundVM = 0;
		boolean dataCenterValid = false;
		StringBuffer sb = new StringBuffer();
		for (ManagedEntity elem : entities) {
			VirtualMachine vMachine = (VirtualMachine) elem;

			if (vMachine.getName().equals(_vmname)) {
				/* ESX Server e.g. https://192.168.1.190:443 */
				if (si.getAboutInfo().getApiType().equals("VirtualCenter") == false) {
					// On a direct host connection (API type other than VirtualCenter) there are no
					// datacenters to pick from, so the first name match binds the VM, resolves its
					// host, logs the summary once without the vcenter field and ends construction.
					ManagedEntity me = in.searchManagedEntity("VirtualMachine", _vmname);
					_virtualMachine = (VirtualMachine) me;
					host = getHostOfVM(_virtualMachine);
					if (init == false) {
						/* print vm informations */
						if (host != null) {
							printVMInformations(host, false);
						}
						init = true;
					}
					return;
				}

				// retrieveVMParentComponent compares "datacenter" in lower case, so "DataCenter"
				// matches; dc is null when no Datacenter lies above the VM, and such a match is
				// still counted.
				Datacenter dc = (Datacenter) retrieveVMParentComponent(vMachine, "DataCenter");
				if (dc != null) {
					String dcName = dc.getName();
					// When no datacenter was named, the first match's datacenter is adopted, so
					// only VMs in that datacenter can set dataCenterValid.
					if (_datacentername == null) {
						_datacentername = dcName;
					}
					if (dcName.equals(_datacentername)) {
						dataCenterValid = true;
						_virtualMachine = vMachine;
						_dataCenterEntity = dc;
					}
					sb.append(dc.getName());
					sb.append(",");
				}
				foundVM++;
			}
		}

		/*
		 * virtual machine dont exists in datacenter OR
		 * there exists vm names in more than one datacenter OR
		 * when more vm name exists and no datacenter set
		 */
		String dCenter = sb.toString();
		if (dCenter.length() > 0) {
			dCenter = dCenter.substring(0, dCenter.length() - 1);
		}
		// Example: "web01" exists in DC1 and DC2 and no datacenter is named; the first match
		// adopts DC1 and sets dataCenterValid, but dataCenterGiven is false and foundVM is 2, so
		// this throws and lists "[DC1,DC2]". With DC2 named, both flags are true and the DC2 VM is
		// kept.
		if ((dataCenterValid == false || dataCenterGiven == false) && foundVM > 1) {
			throw new VMException("vm name exists at several datacenters [" + dCenter + "], datacenter parameter is required", false);
		}

		/* datacenter is invalid */
		if (dataCenterValid == false & _datacentername != null && _datacentername.length() > 0) {
			// Reached when a datacenter was named but none of the matches lies in it, for example
			// when the name only exists in another datacenter.
			throw new VMException("datacenter '" + _datacentername + "' does not contains virtual machine '" + _vmname + "'", false);
		}

		// Host resolution goes through getVM(), which returns the _virtualMachine chosen above.
		host = getHostOfVM(_virtualMachine);
		if (init == false) {
			/* print vm informations */
			if (host != null) {
				printVMInformations(host, true);
			}
			init = true;
		}
	}

	/**
	 * Returns the Datacenter found by a constructor or by fillVMDataWithInventoryNavigator; it is
	 * null until one of them finds it.
	 */
	protected Datacenter getDataCenterEntity() {
		return (Datacenter) _dataCenterEntity;
	}

	/**
	 * constructor
	 * @param map
	 */
	public VMController(Map<String, String> map) throws Exception {
		// Keys read are url, server, username, vcenter, vm, password, folder, datacenter, and
		// later vmoperation, moref and datastore. Only url is checked up front; vmoperation must
		// be present once a VM name is given, because it is compared without a null check.
		_map = map;
		_url = map.get("url");
		_server = map.get("server");

		if (_url == null || _url.length() == 0) {
			throw new VMException("required parameter 'vcenter' not set", "3980");
		}
		_username = map.get("username");
		String vcenter = map.get("vcenter");
		_vmname = map.get("vm");

		if (_vmname == null) {
			/* init logging if there isn't a specific vm */
			sbcLogger.info("Initialise vSphere ServiceInstance '" + _url + "' with user '" + _username + "'");
		}

		_password = map.get("password");
		String dataCenterFolder = map.get("folder");
		_datacentername = map.get("datacenter");

		// As in the array constructor, si is null here, so a session is always opened; the
		// server's about info is logged only by the first controller in the process, guarded by
		// the static flag.
		if (si == null || si.getServerConnection() == null) {
			sbcLogger.infoL("Initialise vSphere ServiceInstance '" + _url + "' with user '" + _username + "'", "3980");
			if (si == null) {
				si = new ServiceInstance(new URL(_url), _username, _password, true);
			}
			vServerConnection.add(si);

			sbcLogger.infoL("Initialise vSphere ServiceInstance '" + _url + "' finished successfully", "3980");
			AboutInfo info = si.getAboutInfo();
			sbcLogger.info("");
			if (logVSphereServer == true) {
				VMLogger.logVSAboutInfo(sbcLogger, info);
				logVSphereServer = false;
			}
			sbcLogger.info("");
			in = new InventoryNavigator(si.getRootFolder());

			/* retrieve vm object by username/password */
			if (fillVMDataWithInventoryNavigator(false) == true) {
				// Early return when the datacenter-scoped lookup bound the VM and its host; with a
				// map this can only happen for a backup or when an action entry is set.
				return;
			}
		}

		if (_vmname == null) {
			return;
		}
		
		// For backups a moref entry takes precedence over the name, and the VM's real name then
		// replaces _vmname, so the matching below works on the name the server reports.
		if ( map.get("vmoperation").equals("backup")) {
			String moref = _map.get("moref");
			VirtualMachine vm = null;
			if (moref != null) {
				vm = getVirtualMachineByMoRef(moref);
			}else {
				vm = (VirtualMachine) in.searchManagedEntity("VirtualMachine", _vmname);	
			}
			if (vm == null) {
				throw new VMException("VM '" + _vmname + "' does not exist");
			}
			_vmname = vm.getName();
		}

		if (_datacentername != null) {
			// The datacenter entry must name an existing datacenter; with a folder entry its
			// parent is checked as well.
			Datacenter datacenter = (Datacenter) in.searchManagedEntity("Datacenter", _datacentername);
			if (datacenter == null) {
				throw new VMException("Datacenter '" + _datacentername + "' does not exist");
			}

			/* validate datacenter of folder */
			if (dataCenterFolder != null) {
				// Only the datacenter's direct parent folder is compared with the folder entry, so
				// a folder of that name higher up the tree is not accepted.
				Folder folder = (Folder) datacenter.getParent();
				String item = folder.getName();
				if (!item.equals(dataCenterFolder)) {
					throw new VMException("Datacenter '" + _datacentername + "' does not exist at parent folder '" + dataCenterFolder + "'");
				}
			}
			_dataCenterEntity = datacenter;
		}

		/* 
		 *  fill host: ESXServer(vcenter=xyz) 
		 *  only valid at restore to the orignal host  
		 *  */
		if (_server != null && map.get("vmoperation").equals("restore") && vcenter != null) {
			// Only a restore with a vcenter entry binds the host named by the server entry, and
			// that host's datacenter must equal a named datacenter.
			HostSystem host = (HostSystem) in.searchManagedEntity("HostSystem", _server);
			if (host == null) {
				throw new VMException("Hostsystem '" + _server + "' does not exist", "3980");
			}
			this.host = host;
			/* retrieve datacenter from host */
			String center = retrieveVMParentComponent(host, "Datacenter").getName();
			/* validate datacenter */
			if (_datacentername != null && !_datacentername.equals(center)) {
				throw new VMException("Datacenter '" + _datacentername + "' does not contains ESX Server '" + _server + "'", "3980");
			}
		}

		// Unlike the array constructor, a match outside a named datacenter is skipped without
		// being counted, so one match in the named datacenter passes even when other datacenters
		// hold the same name; with no datacenter named, every match is counted and listed.
		boolean dataCenterGiven = _datacentername != null;
		ManagedEntity[] entities = in.searchManagedEntities("VirtualMachine");
		int foundVM = 0;
		boolean dataCenterValid = false;
		StringBuffer sb = new StringBuffer();
		for (ManagedEntity elem : entities) {
			VirtualMachine vMachine = (VirtualMachine) elem;

			if (vMachine.getName().equals(_vmname)) {
				/* ESX Server e.g. https://192.168.1.190:443 */
				if (si.getAboutInfo().getApiType().equals("VirtualCenter") == false) {
					// On a direct host connection the first name match is taken and counts as
					// valid; foundVM stays 0, so the backup checks below pass.
					ManagedEntity me = in.searchManagedEntity("VirtualMachine", _vmname);
					_virtualMachine = (VirtualMachine) me;
					dataCenterValid = true;
					break;
				}

				Datacenter dc = (Datacenter) retrieveVMParentComponent(vMachine, "DataCenter");
				if (dc != null) {
					String dcName = dc.getName();
					if (_datacentername == null) {
						_datacentername = dcName;
					}
					if (!dcName.equals(_datacentername)) {
						if (dataCenterGiven == false) {
							sb.append(dcName);
							sb.append(",");
							foundVM++;
						}
						continue;
					}
					dataCenterValid = true;
					_virtualMachine = vMachine;
					_dataCenterEntity = dc;
					sb.append(dc.getName());
					sb.append(",");
				}
				foundVM++;
			}
		}

		// Only backups enforce a unique match inside the datacenter; a restore does not require
		// the VM to be found and only fills the host from the server entry.
		if (map.get("vmoperation").equals("backup")) {
			/*
			 * virtual machine dont exists in datacenter OR
			 * there exists vm names in more than one datacenter OR
			 * when more vm name exists and no datacenter set
			 */
			String dCenter = sb.toString();
			if (dCenter.length() > 0) {
				dCenter = dCenter.substring(0, dCenter.length() - 1);
			}
			if ((dataCenterValid == false || dataCenterGiven == false) && foundVM > 1) {
				throw new VMException("vm name exists at several datacenters [" + dCenter + "], datacenter parameter is required", false);
			}
			
			/* datacenter is invalid */
			if (dataCenterValid == false) {
				throw new VMException("datacenter '" + _datacentername + "' does not contain virtual machine '" + _vmname + "'", false);
			}
		}else if (map.get("vmoperation").equals("restore")) {
			if (_server != null && host == null) {
				host = (HostSystem) in.searchManagedEntity("HostSystem", _server);
			}
		}

		/* retrieve hostsystem only when: host not set,
		 * not yet inited and virtualMachine is set */
		if (host == null && init == false && _virtualMachine != null) {
			// The summary is printed at most once per controller; init blocks a second print and
			// also makes later fillVMDataWithInventoryNavigator(false) calls return at once.
			host = getHostOfVM(_virtualMachine);
			if (init == false &&  host != null) {
				printVMInformations(host, true);
			}
			init = true;
		} else if (_virtualMachine != null && host == null) {
			/* restore: set host if vm is set for info messages */
			host = (HostSystem) retrieveVMParentComponent(_virtualMachine, "HostSystem");
		}

		/*
		 * validate datastore only if it is specified 
		 * */
		_datastore = map.get("datastore");
		// A datastore entry must name a datastore found by the inventory search or, failing that,
		// among the resolved host's datastores; without a host only the inventory search counts.
		boolean datastoreFound = false;
		if (_datastore != null) {
			ManagedEntity datastore = in.searchManagedEntity("Datastore", _datastore);
			if (datastore == null) {
				if (host != null) {
					Datastore[] datastores = host.getDatastores();
					for (Datastore elem : datastores) {
						if (elem.getName().equals(_datastore)) {
							datastoreFound = true;
						}
					}
				}
			} else {
				datastoreFound = true;
			}
			if (datastoreFound == false) {
				throw new VMException("Datastore '" + _datastore + "' does not exist");
			}
		}
	}

	/**
	 * fill vm data with inventory navigator
	 * @return
	 * @throws Exception 
	 */
	private boolean fillVMDataWithInventoryNavigator(boolean reconnectToServer) throws Exception {
		/* reinitialise other data of vm only after server reconnect */
		if (init == true && reconnectToServer == false) {
			// After the first successful setup only a reconnect (reconnectToServer true) repeats
			// the lookup; plain calls report success at once.
			return true;
		}
		// True only when the datacenter is named and found, the VM resolves inside it and its host
		// is found on a call that is not a reconnect; that path also prints the summary and sets
		// init. Every other outcome gives false and leaves the constructor to continue its own
		// search.
		boolean result = false;
		if (_datacentername != null) {
			_dataCenterEntity = in.searchManagedEntity("Datacenter", _datacentername);
			if (_dataCenterEntity != null) {

				/* set inventory navigator */
				inOfDatacenter = new InventoryNavigator(_dataCenterEntity);
				// inOfDatacenter is set even when the method returns false below;
				// removeVM(VirtualMachine) searches through it in its wait loop.
				ManagedEntity vmEntity = null;

				/* dont fill data when:
				 * 1. not backup a vm,
				 * 2. no (custom) pre_backup action */
				if (_map != null
						&& _map.get("vmoperation") != null && _map.get("vmoperation").equals("backup") == false
						&& _map.get("action") == null) {
					// With a map, an operation other than backup and no action entry stops here
					// and leaves VM resolution to the constructor.
					return false;
				}

				/* search vmmanagedentity */
				if (_vmname != null) {
					// A name such as "MoRef=vm-42" is resolved by reference and then replaced by
					// the VM's real name; a reference that matches no VM raises an exception at
					// getName.
					if (_vmname.startsWith("MoRef")) {
						String moref = _vmname.replaceFirst("MoRef=", "");
						vmEntity = getVirtualMachineByMoRef(moref);
						_vmname = vmEntity.getName();
					} else {
						// This search is limited to the datacenter, so same-named VMs elsewhere
						// are not found here.
						vmEntity = inOfDatacenter.searchManagedEntity("VirtualMachine", _vmname);
					}
				}
				if (vmEntity != null) {
					_virtualMachine = (VirtualMachine) vmEntity;
				}

				/* search hostsystem */
				if (_virtualMachine != null) {
					host = getHostOfVM(_virtualMachine);
					// On a reconnect the host is refreshed, but nothing is printed and init is
					// left as it was.
					if (host != null && reconnectToServer == false) {
						printVMInformations(host, true);
						result = true;
						init = true;
					}
				}
			}
		} else {
			if (_vmname != null) {
			}
		}
		return result;
	}
	
	/**
	 * Finds a VM by managed object reference value, listing every VM in the inventory and
	 * comparing getMOR().getVal(); returns null when none matches. A value without a dash gets one
	 * after "vm", so "vm42" is looked up as "vm-42".
	 */
	private VirtualMachine getVirtualMachineByMoRef(String moref) throws RemoteException {
		if ( false == moref.contains("-")) {
			moref = moref.replace("vm", "vm-");
		}
		ManagedEntity[] entities = in.searchManagedEntities(new String[][]{{"VirtualMachine","name"}},true);
		for (ManagedEntity entity : entities) {
			VirtualMachine vm = (VirtualMachine) entity;
			if ( vm.getMOR().getVal().equals(moref) ) {
				return vm;
			}

		}
		return null;
	}

	/**
	 * print vm informations
	 * @param host
	 * @param vcenter
	 * @throws RemoteException
	 * @throws RuntimeFault
	 * @throws InvalidProperty
	 */
	private void printVMInformations(HostSystem host, boolean vcenter) throws InvalidProperty, RuntimeFault, RemoteException {
		// Logs each item on its own line and also collects them into one line like
		// server=h,vcenter=v,datacenter=d,cluster=c,datastore=a;b,vm=n,vmx=p, logged under message
		// 3986; that line and the VMX line are only written when the VM config can be read.
		sbcLogger.info("Virtual machine info:");
		/* vm info: server=,vcenter=,datacenter=,cluster=,datastore=,vm=,vmx= */
		StringBuffer sb = new StringBuffer();
		String server = _url.substring(8, _url.length()-4);
		sb.append("server="+host.getName());
		sbcLogger.info("vCenter           : " + server);
		if (vcenter == true) {
			sb.append(",vcenter="+server);
		}

		if (_datacentername != null) {
			sb.append(",datacenter=" + _datacentername);
			sbcLogger.info("Datacenter        : " + _datacentername);
		}
		// The cluster is looked up from the host upward; a host outside a cluster has no such
		// ancestor and the cluster field is left out.
		ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(host, "ClusterComputeResource");
		if (entity != null) {
			String cluster = entity.getName();
			sbcLogger.info("Cluster           : " + cluster);
			sb.append(",cluster=");
			sb.append(cluster);
		}
		Datastore[] datastores = _virtualMachine.getDatastores();
		sb.append(",datastore=");
		// Datastore names are joined with semicolons so they stay one field in the comma-separated
		// line, e.g. "ds1;ds2".
		for (int i = 0; i < datastores.length; i++) {
			String cluster = datastores[i].getName();
			sbcLogger.info("Datastore[" + i + "]      : " + cluster);
			sb.append(cluster);
			if (i < datastores.length - 1) {
				sb.append(";");
			}
		}
		sb.append(",vm="+_vmname);
		
		if ( _virtualMachine.getConfig() != null) {
			String vmx = _virtualMachine.getConfig().getFiles().getVmPathName();
			sb.append(",vmx="+vmx);
			sbcLogger.info("VMX file          : " + vmx);
			sbcLogger.infoL(String.format(LocalStrings.getString("3986"), sb.toString()), "3986");
			sbcLogger.info("");
		}
	}

	/**
	 * log cbt mode of vm
	 */
	public void logCBTModeOfVM() {
		// A null changeTrackingEnabled is reported as disabled; nothing is logged while no VM or
		// config is bound.
		if (_virtualMachine != null && _virtualMachine.getConfig() != null) {
			Boolean cbt = _virtualMachine.getConfig().changeTrackingEnabled;
			if (cbt != null && cbt == true) {
				sbcLogger.info("CBT of VM '" + _vmname + "' is enabled");
			} else {
				sbcLogger.info("CBT of VM '" + _vmname + "' is disabled");
			}
		}
	}

	/**
	 * search vm on vSphere
	 * @return
	 * @throws Exception
	 */
	protected VirtualMachine getVM() throws Exception {
		// Binds the VM lazily on first use: the name comes from the field or the vm map entry, and
		// the lookup is limited to _dataCenterEntity through getVirtualMachineAtCurrentDatacenter.
		// Once set, _virtualMachine is returned without further server calls until
		// setVirtualMachine replaces it.
		if (_virtualMachine == null) {

			if (_vmname == null && _map != null) {
				_vmname = _map.get("vm");
			}
			// Returning null when there is no name lets callers such as isVMPowerState and
			// getCountVMDKs treat the controller as unbound instead of failing.
			if (_vmname == null) {
				return null;
			}

			// A VM name without a resolved datacenter is an error, because the lookup needs a
			// datacenter to search in.
			if (_dataCenterEntity == null) {
				throw new VMException("datacenter is not set for ovf importer");
			}
			if (_vmname == null) {
				throw new VMException("VM is not set at component 'OVFimporter'");
			}

			_virtualMachine = getVirtualMachineAtCurrentDatacenter(_vmname);
		}
		return _virtualMachine;
	}

	/**
	 * retrieve parent component of vm (maybe of datacenter or hostsystem)
	 */
	public ManagedEntity retrieveVMParentComponent(ManagedEntity entity, String type) {
		// The walk starts at the entity itself, so a Datacenter passed in is returned as is.
		// "ClusterComputeResource" must be spelled exactly, while datacenter and hostsystem match
		// in any case; an unknown type or no matching ancestor gives null once the root is passed.
		ManagedEntity parent = entity;
		while (parent != null) {
			if (type.equals("ClusterComputeResource") && parent instanceof ClusterComputeResource) {
				return parent;
			}
			if (type.toLowerCase().equals("datacenter") && parent instanceof Datacenter) {
				return parent;
			}
			if (type.toLowerCase().equals("hostsystem") && parent instanceof HostSystem) {
				return parent;
			}
			parent = parent.getParent();
		}
		return null;
	}

	/**
	 * helper class for storing vmdk of vm config
	 *
	 */
	class VmdkData {
		/**
		 * baseDrive is set only for unit number 0 and stays false for every other unit.
		 */
		boolean baseDrive;
		int _unitNumber;
		String _filename;

		/**
		 * constructor
		 * @param filename
		 * @param unitNumber
		 */
		public VmdkData(String filename, int unitNumber) {
			_filename = filename;
			_unitNumber = unitNumber;
			/* drive c */
			if (unitNumber == 0) {
				baseDrive = true;
			}
		}
	}

	/**
	 * print vm data
	 * @throws Exception 
	 */
	@Deprecated
	protected void printVMData() throws Exception {
		if (getVM() != null) {
			System.out.println(getVMData());
		}
	}

	/**
	 * display vm data
	 * @throws Exception 
	 */
	@Deprecated
	protected String getVMData() throws Exception {
		// Builds a comma-separated line
		// vm=,datacenter=,host=,hostsystem=,UUID=,powerstate=,cluster=,version=,guest os=,id= and
		// passes it through utf8converter; id is the VM's managed object reference value.
		String dataCenter = _datacentername;
		HostSystem host = getHostOfVM(_virtualMachine);
		String hostSystem = host.getName();
		VirtualMachineRuntimeInfo vmrtinfo = _virtualMachine.getRuntime();

		VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
		String vmState = getCurrentState(vmps);

		VirtualMachineConfigInfo info = _virtualMachine.getConfig();
		getSize(info.getHardware().getDevice());
		StringBuffer sb = new StringBuffer();
		sb.append("vm=");
		String s = _virtualMachine.getName();
		sb.append(s);if (dataCenter != null) {
			sb.append(",datacenter=");
			sb.append(dataCenter);
		}
		if (hostSystem != null) {
			sb.append(",host=");
			sb.append(hostSystem);
		}
		if (host != null) {
			sb.append(",hostsystem=");
			sb.append(host.getName());
		}
		sb.append(",UUID=");
		sb.append(info.getUuid());
		sb.append(",powerstate=");
		sb.append(vmState);
		ClusterComputeResource clusterRes = (ClusterComputeResource) retrieveVMParentComponent(host, "ClusterComputeResource");
		if (clusterRes != null) {
			sb.append(",cluster=");
			sb.append(clusterRes.getName());
		}
		sb.append(",version=");
		sb.append(info.getVersion());
		sb.append(",guest os=");
		sb.append(info.getGuestFullName());
		sb.append(",id=");
		sb.append(_virtualMachine.getMOR().getVal());
		System.out.println(utf8converter(sb.toString()));
		return utf8converter(sb.toString());
	}

	/**
	 * calculate virtual disk size
	 * @param devices
	 * @return disk size in bytes
	 */
	private String getSize(VirtualDevice[] devices) {
		// Sums the digits of each "Hard Disk" summary, read as KB, and turns the total into bytes:
		// a summary of "20,971,520 KB" gives 20971520, times 1024 is 21474836480.
		long size = 0;
		for (VirtualDevice device : devices) {
			String label = device.getDeviceInfo().getLabel();
			if (label.startsWith("Hard Disk")) {
				String summary = device.getDeviceInfo().getSummary();
				String number = summary.replaceAll("[^0-9]", "");
				size += Integer.parseInt(number);
			}
		}
		return String.valueOf((size * 1024));
	}

	/**
	 * convert to utf-8 string
	 * @param msg
	 * @return
	 */
	protected String utf8converter(String msg) {

		// Re-reads text whose UTF-8 bytes were decoded as ISO-8859-1: each char goes back to its
		// Latin-1 byte and the bytes are decoded as UTF-8, so "Ã¤" becomes "ä". Input that does
		// not form valid UTF-8 fails the strict decoder and is returned unchanged, as is an empty
		// result.
		Charset charsetIso = Charset.forName("ISO-8859-1");
		Charset charsetUtf8 = Charset.forName("UTF-8");
		CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder(); 
		/* dont replace any chars (e.g. &auml;) */
		String subString = msg;
		ByteBuffer bbuf = charsetIso.encode(subString); 
		CharBuffer cbuf = null;
		try {
			cbuf = decoderUtf8.decode(bbuf); 
		} catch(MalformedInputException e) {
			/* not valid utf-8, log original message */
			return subString;
		} catch (Exception e) {
			sbcLogger.errorL(String.format(LocalStrings.getString("1901"), e.getMessage()), "1901");
			return subString;
		}

		String retVal = cbuf.toString();
		return retVal != null && retVal.length() != 0 ? retVal : subString;
	}

	/**
	 * search reference of esx server 
	 * @param vm
	 * @return
	 * @throws Exception 
	 */
	public HostSystem getHostOfVM(VirtualMachine vm) throws Exception {
		// The host reference is read from the runtime info of getVM(), the controller's bound VM,
		// and wrapped in a HostSystem on the current session.
		return new HostSystem(si.getServerConnection(), getVM().getRuntime().getHost());
	}

	/**
	 * return vm up/down state
	 * @return
	 */
	protected static String getCurrentState(VirtualMachinePowerState vmps) {
		// Maps power states to "off", "on" and "suspended"; any other value gives null.
		String state = null;
		if (vmps.equals(VirtualMachinePowerState.poweredOff)) {
			state = "off";
		} else if (vmps.equals(VirtualMachinePowerState.poweredOn)) {
			state = "on";
		} else if (vmps.equals(VirtualMachinePowerState.suspended)) {
			state = "suspended";
		}
		return state;
	}

	/**
	 * return vm current state
	 * @throws Exception
	 */
	public String getCurrentState() throws Exception {
		// Null when no VM can be bound.
		String state = null;
		if (getVM() != null) {
			state = getCurrentState(getVM().getRuntime().getPowerState());
		}
		return state;
	}

	/**
	 * get the server type (vcenter or esxi)
	 * @return
	 */
	public String getServerType() {
		// Returns the API type from the about info, such as "VirtualCenter" for a vCenter
		// connection; isVCenter relies on that exact value.
		return si.getAboutInfo().getApiType();
	}

	/**
	 * check availability of server
	 * @param url
	 * @param user
	 * @param password
	 * @throws Exception
	 */
	public static void isAvailable(String url, String user, String password) throws Exception {
		// Opens a short-lived session and logs it out at once; any failure, including a bad URL or
		// an unreachable host, is reported as the same authorisation VMException without the
		// original cause. This session is not added to the static connection list.
		try {
			ServiceInstance siConnectCheck = new ServiceInstance(new URL(url), user, password, true);
			siConnectCheck.getServerConnection().logout();
		} catch (Exception e) {
			throw new VMException("Authorisation to server '" + url + "' with user '" + user + "' failed");
		}
	}

	private static final Charset UTF8_CHARSET = Charset.forName("UTF-8"); 
	/**
	 * encode host string
	 * @param string
	 * @return
	 */
	public String encodeUTF8(String string) {
		// The bytes are UTF-8 but are decoded with the platform default charset, so the result
		// equals the input only where that default is UTF-8; otherwise non-ASCII characters come
		// back as several characters.
		return new String(string.getBytes(UTF8_CHARSET));
	};


	/**
	 * enable change block tracking
	 * @param b
	 * @throws Exception 
	 */
	public void setTrackingEnabled(boolean b)  throws Exception {
		// Order matters: enabling is refused first if a snapshot holds a disk without a change ID,
		// then a request that matches the current state returns without a server call, and only
		// then the reconfigure task runs and is waited for. An InvalidArgument from the server is
		// logged and rethrown.
		VirtualMachine vm = getVM();
		String action = b ? "Enable" : "Disable";
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		sbcLogger.info(action + " CBT for VM '" + getVmName() + "'");

		/* check vm snapshot config, enable cbt after vm snapshot fails */
		if ( b == true ) {
			// Independent and excluded disks do not count here, because getSnaphotWithoutChangeIds
			// skips them.
			List<VirtualMachineSnapshot> lSnapshot = getSnaphotWithoutChangeIds();
			if ( lSnapshot.size() > 0) {
				String error = "Enable CBT failed, VM already contain snapshot without changeId ";
				sbcLogger.info( action + " CBT failed (" + error + ")");
				throw new VMException(error);
			}
		}

		if(b && isChangeBlockTrackingEnabled()){
			sbcLogger.info("CBT already enabled");
			return;
		}else if (false == b && isChangeBlockTrackingEnabled() == false) {
			sbcLogger.info("CBT already disabled");
			return;
		}
		String result = null;
		vmConfigSpec.setChangeTrackingEnabled(b);
		try {
			Task task = vm.reconfigVM_Task(vmConfigSpec);
			result = task.waitForMe();
		} catch (InvalidArgument e) {
			String vmVersion = null;
			sbcLogger.error("activate CBT failed, CBT will be supported at VM version '7'");
			throw e;
		}

		if (result == "success") {
			sbcLogger.info(action + " CBT successfully completed");
		} else {
			sbcLogger.info(action + " CBT failed");
		}
	}

	/**
	 * return change block tracking status of vm
	 * Note: returns false if cbt is not set
	 * @return
	 * @throws Exception 
	 */
	public boolean isChangeBlockTrackingEnabled() throws Exception {
		// Needs a bound VM with a config; when getVM() is null this raises a NullPointerException
		// rather than returning false.
		Boolean cbt = getVM().getConfig().getChangeTrackingEnabled();
		if (cbt == null) {
			return false;
		}

		return cbt.booleanValue();
	}

	/**
	 * return datacenter folder
	 * @return
	 */
	public String getDataCenterFolder() {
		// Walks from the datacenter to the root and puts each folder that has a parent in front,
		// so the root folder itself is left out. Example: root, folder Europe, datacenter DC1
		// gives "Europe/" with a trailing slash; a datacenter directly under the root gives an
		// empty string and so null.
		if (_dataCenterEntity == null) {
			return null;
		}
		ManagedEntity entity = _dataCenterEntity;
		Folder folder = null;
		String retVal = "";
		while (entity.getParent() != null) {
			entity = entity.getParent();
			folder = null;
			if (entity instanceof Folder) {
				folder = (Folder) entity;
			}
			if (entity.getParent() != null && folder != null) {
				retVal = folder.getName() + "/" + retVal;
			} 
		}
		if (retVal.length() > 0) {
			return retVal;
		}
		return null;
	}

	/**
	 * returns all changed blocks
	 * @param snapshot 
	 * @param diskDev 
	 * @param changeId 
	 * @throws Exception 
	 */
	public String getDiskChanges(VirtualMachineSnapshot snapshot, VirtualDisk diskDev, String changeId) throws Exception {
		// Returns the changed areas of one disk as text, one "start length" pair in bytes per
		// line, for the given snapshot against changeId. The change-ID check of all snapshots runs
		// first and throws when a non-independent disk lacks one; an independent disk then returns
		// null before any query.
		logDiskChangeIDsOfAllSnapshots();

		String diskMode = getDiskModeOfVMDK(diskDev);
		String vmdk = getVMDKPathOfVirtualDisk(diskDev);
		if (diskMode.startsWith("independent") == true) {
			sbcLogger.info( "Calculate change blocks failed, VMDK '" + vmdk + "' use independent mode");
			return null;
		}

		int deviceKey = diskDev.getKey();
		VirtualDeviceBackingInfo backingInfo = diskDev.getBacking();
		StringBuffer sb = new StringBuffer();
		String label = diskDev.getDeviceInfo().getLabel();

		String snapshotName = snapshot.getMOR().getVal();
		String path = getVMDKPathOfVirtualDisk(diskDev);

		// An empty or missing change ID becomes "*", which the vSphere API reads as a request for
		// all allocated areas of the disk.
		if (changeId == null || changeId.length() == 0) {
			changeId = "*";
		}

		VMUtilities.logAsHeadLine("calculate changed blocks");
		sbcLogger.info("Retrieve changed blocks with: VMDK=" + path + ",changeid=" + changeId + ",snapshotname=" + snapshotName);
		VirtualMachine vm = getVM();

		if (vm == null) {
			return null;
		}

		VMDKTypes type = getVMDKType(diskDev);
		if (type == VMDKTypes.THICK_PROVISION_EAGER_ZEROED) {
			sbcLogger.info("VMDK type: thick-provision eager-zeroed");
		} else if (type == VMDKTypes.THICK_PROVISION_LACY_ZEROED) {
			sbcLogger.info("VMDK type: thick-provision lazy-zeroed");
		} else if (type == VMDKTypes.THIN_PROVISION) {
			sbcLogger.info("VMDK type: thin provision");
		}

		DiskChangeInfo dci = null;

		// A VM without snapshots cannot be queried and fails here.
		if (getVM().getSnapshot() == null) {
			throw new VMException("Calculate changed blocks failed, VM has no snapshot");
		}



		VirtualMachineSnapshotTree[] tree = getVM().getSnapshot().getRootSnapshotList();
		VirtualMachineSnapshotTree elem = tree[0];
		boolean useRootSnapshot = false;
		long offSet = 0;
		int blockLength = 0;
		double sumChanges = 0;
		// The disk size in bytes bounds the paging loop: 20971520 KB gives 21474836480 bytes.
		long vmdkSizeInBytes = diskDev.capacityInKB * 1024;
		sbcLogger.info("Total VMDK disk size: " + diskDev.capacityInKB + " KB");

		// Each query covers one window starting at offSet, and the window length dci.length is
		// added to offSet. Example: a 40 GB disk answered in 16 GB windows is read at offsets 0,
		// 16 GB and 32 GB, and the loop ends once offSet reaches 48 GB, at or past the size.
		while (true) {
			try {
				sbcLogger.debug("Retrieve changed blocks with offset '" + offSet + "'");
				
				dci = vm.queryChangedDiskAreas(snapshot, deviceKey, offSet, changeId);

				sbcLogger.debug("Retrieve changed blocks with offset '" + offSet + "' completed successfully");

			} catch (InvalidArgument e) {
				sbcLogger.error("Calculate change blocks with offset=" + offSet + " <?> disksize=" + vmdkSizeInBytes + " failed, ");

				throw e;
			} catch (FileFault e) {
				// On an NFS datastore a file fault is answered by marking the whole disk, "0
				// capacity" without a trailing newline, as changed; on any other datastore it is
				// rethrown. If this happens on the first query dci is still null, so the null
				// check below ends the loop.
				String dsType = getDataStoreTypeByVMDK(diskDev);
				if (dsType.equals("NFS")) {
					long capacityInBytes = diskDev.getCapacityInKB() * 1024;
					String allBlocks = "0" + " " + capacityInBytes;
					sbcLogger.info( "VMDK use NFS datastore, write complete disk to CBT file ("+allBlocks+")");
					sb.append(allBlocks);
				} else {
					sbcLogger.error("Calculate changed blocks failed, VMDK blocks are corrupted, reset CBT required!");
					throw e;
				}
			}catch (Exception e) {
				// Any other failure is wrapped in a VMException with its message, or with the
				// exception's class name when the message is null.
				String error = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
				throw new VMException("Calculate disk changes cause Exception  (" + error + ")");
			}

			// A null answer ends paging and keeps whatever sb already holds.
			if (dci == null) {
				sbcLogger.info("Disk change info is null");
				sbcLogger.info("no VMDK '" + path + "' data changed");
				break;
			}
			
			if (dci.changedArea == null || dci.changedArea.length == 0) {
				// A window with no changed areas ends paging. For a level starting with "F" in any
				// case, the whole window "startOffset length" is written without a trailing
				// newline; otherwise nothing is added. The level entry must be present in the map.
				if (_map.get("level").toUpperCase().startsWith("F")) {
					sbcLogger.info("No VMDK blocks changed");
					String allBlocks = dci.startOffset + " " + dci.length;
					sbcLogger.info( "Write all blocks to CBT file ("+allBlocks+")");
					sb.append(allBlocks);
					sbcLogger.info("Backup all blocks ("+allBlocks+")");
				} else {
					sbcLogger.infoL("VMDK '" + path + "' has not be changed since last backup.", "3980");
				}

				break;
			}

			// The vmdk_size entry, when set, is parsed as an integer and caps how many areas are
			// taken from each answer; -1 means no cap, and a non-numeric value throws
			// NumberFormatException.
			String stopAtPosition = _map.get("vmdk_size");
			int stopPos = -1;
			if (stopAtPosition != null) {
				stopPos = Integer.parseInt(stopAtPosition);
			}

			long internalOffset = 0;
			for (int j = 0; j < dci.changedArea.length; j++) {
				if (j == stopPos) {
					break;
				}

				// Each area becomes one line "start length", e.g. start 1048576 and length 65536
				// give "1048576 65536"; sumChanges adds up the lengths for the size summary.
				long start = dci.getChangedArea()[j].getStart();
				long len = dci.getChangedArea()[j].getLength();
				sumChanges += len;
				internalOffset = start + len;

				String value = String.valueOf(start) + " " + String.valueOf(len) + "\n";
				sbcLogger.debug(String.format("start: %d, length: %d, endOffset: %d, size=%f",start,len, internalOffset, sumChanges));
				sb.append(value);
			}
			// blockLength counts areas over all windows and only feeds the log lines.
			blockLength += dci.getChangedArea().length;
			offSet += dci.length;

			sbcLogger.info(String.format("StartOffset %15d, Length %15d, BlockLength %7d", dci.getStartOffset(), dci.getLength(), blockLength));			

			if (offSet >= vmdkSizeInBytes) {
				break;
			}
		}

		// Paging that ended early, through a null answer or an empty window, leaves offSet below
		// the disk size and is logged as failed, yet the areas collected so far are still
		// returned.
		if ( offSet == vmdkSizeInBytes) {
			sbcLogger.info("Retrieve changed blocks completed");
		}else {
			sbcLogger.info("Retrieve changed blocks failed: offset="+offSet+" <?> disksize="+vmdkSizeInBytes);
		}
		ByteFormatter f = new ByteFormatter();
		NumberFormat form = NumberFormat.getNumberInstance(Locale.ENGLISH);
		form.setMinimumFractionDigits(1);
		form.setMaximumFractionDigits(1);
		String sizeInMB = f.formatInMegaBytes(form, sumChanges);

		sbcLogger.info("Total changed blocks     : " + blockLength);
		sbcLogger.info("Total changed block size : " + sizeInMB);

		VMUtilities.logAsHeadLine("Calculate changed blocks finished");
		String retVal = sb.toString();
		// An empty result becomes "0 0\n", so the caller always receives at least one pair.
		if (retVal.isEmpty()) {
			sbcLogger.info( "No changed blocks found for incr/diff backup, write start offset '0' with length '0' to CBT file (0 0)");
			retVal = "0 0\n";
		}
		return retVal;
	}

	/**
	 * Reads the datastore reference from the disk's backing and returns the datastore's summary
	 * type, for example "NFS" or "VMFS"; for other backing kinds the reference stays null.
	 */
	private String getDataStoreTypeByVMDK(VirtualDisk diskDev) {
		ManagedObjectReference morDatastore = null;
		VirtualDeviceBackingInfo backingInfo = diskDev.getBacking();
		if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
			morDatastore = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getDatastore();
		} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
			morDatastore = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getDatastore();
		} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
			morDatastore = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getDatastore();
		}
		Datastore datastore = new Datastore(si.getServerConnection(), morDatastore);
		return datastore.getSummary().getType();
	}

	/**
	 * Prints every datastore as "name:type" on standard output.
	 */
	@SuppressWarnings("unused")
	private void printDSTEST() throws Exception {
		ManagedEntity[] ties = in.searchManagedEntities("Datastore");
		for (ManagedEntity entity : ties) {
			Datastore dc = (Datastore) entity;
			System.out.println(dc.getName() + ":" + dc.getSummary().getType());
		}
	}

	/**
	 * retrieve type of vmdk
	 * @param disk
	 * @return
	 */
	private VMDKTypes getVMDKType(VirtualDisk disk) {
		// Only flat version-2 backings are classified: eagerlyScrub true means eager-zeroed thick,
		// otherwise thinProvisioned true means thin, otherwise lazy-zeroed thick; the eager flag
		// is tested first, so it wins when both are set.
		VMDKTypes retVal = VMDKTypes.NONE;
		VirtualDeviceBackingInfo backingInfo = disk.getBacking();
		if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
			VirtualDiskFlatVer2BackingInfo vdfv2bi = (VirtualDiskFlatVer2BackingInfo) backingInfo;
			if (vdfv2bi.getEagerlyScrub() != null && vdfv2bi.getEagerlyScrub() == true) {
				retVal = VMDKTypes.THICK_PROVISION_EAGER_ZEROED;
			} else if (vdfv2bi.getThinProvisioned()== true) {
				retVal = VMDKTypes.THIN_PROVISION;
			} else {
				retVal = VMDKTypes.THICK_PROVISION_LACY_ZEROED;
			}
		}
		return retVal;
	}

	/**
	 * return the diskmode of a vmdk
	 * @param diskDev
	 * @return
	 */
	private String getDiskModeOfVMDK(VirtualDisk diskDev) {
		// Returns the disk mode string, such as "persistent" or "independent_persistent"; other
		// backings give an empty string, which isVMDKIndependent reads as not independent.
		String retVal = "";
		VirtualDeviceBackingInfo backingInfo = diskDev.getBacking();
		if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
			retVal = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getDiskMode();
		} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
			retVal = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getDiskMode();
		} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
			retVal = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getDiskMode();
		}
		return retVal;
	}

	/**
	 * return list of snapshot which contain vmdks without changeid
	 * @return
	 * @throws Exception 
	 */
	private List<VirtualMachineSnapshot> getSnaphotWithoutChangeIds() throws Exception {
		// Returns an empty list when the VM has no snapshots and null when the info has no root
		// list. Each snapshot on a level is checked, but the walk goes down only through the
		// children of the first snapshot on each level. A snapshot is listed once if a disk that
		// is neither independent nor excluded has no change ID.
		VirtualMachine vm = getVM(); 
		VirtualMachineSnapshotInfo info = vm.getSnapshot(); 
		List<VirtualMachineSnapshot> snapshotsWithoutCBT = new ArrayList<VirtualMachineSnapshot>();

		if (info == null) {
			return snapshotsWithoutCBT;
		}
		if (info.getRootSnapshotList() == null) {
			return null;
		}

		VirtualMachineSnapshotTree[] tree = info.getRootSnapshotList();
		while (tree != null) {
			for (VirtualMachineSnapshotTree elem : tree) {
				// Each node is wrapped through getSI(), so a lost session is renewed during the
				// walk.
				VirtualMachineSnapshot snap = new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot());

				VirtualDisk[] disks = getVirtualDisc(snap.getConfig().getHardware().getDevice());
				boolean addSnapshot = false;
				for (int i = 0; i < disks.length; i++) {
					VirtualDisk disk = disks[i];

					boolean independent = isVMDKIndependent(disk);
					if (independent) {
						/* independent vmdks have no changeid */
						continue;
					}

					String vmdk = getVMDKPathOfVirtualDisk(disk);
					// Exclusion is decided by VMUtilities from the disk's index in the filtered
					// disk list and its path, against the _excludeVMDKs entries.
					boolean diskExcluded = VMUtilities.isDiscExcluded(i, vmdk, _excludeVMDKs);
					if (diskExcluded == true) {
						continue;
					}

					String changeID = retrieveChangeId(disk.getBacking());
					if (changeID == null || changeID.isEmpty() && false == snapshotsWithoutCBT.contains(snap)) {
						addSnapshot = true;
						break;
					}
				}
				if (addSnapshot == true) {
					snapshotsWithoutCBT.add(snap);
				}
			}
			tree = tree[0].getChildSnapshotList();
		}

		return snapshotsWithoutCBT;
	}

	/**
	 * log changeid of all vm snapshots 
	 * @throws Exception 
	 */
	private void logDiskChangeIDsOfAllSnapshots() throws Exception {
		// Walks the snapshot tree the same way as getSnaphotWithoutChangeIds and logs the change
		// ID of each non-independent disk, then throws after the walk if any such disk has none.
		// It does not consult _excludeVMDKs, so an excluded disk without a change ID also stops
		// the calculation. The VM must have snapshot info.
		boolean snapshotWithoutChangeIdExists = false;

		VMUtilities.logAsHeadLine("list of VM snapshots with changeID");

		VirtualMachine vm = getVM(); 
		VirtualMachineSnapshotInfo info = vm.getSnapshot(); 

		if (info.getRootSnapshotList() == null) {
			return;
		}

		VirtualMachineSnapshotTree[] tree = info.getRootSnapshotList();
		while (tree != null) {
			for (VirtualMachineSnapshotTree elem : tree) {
				VirtualMachineSnapshot snap = new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot());

				for (VirtualDisk disk : getVirtualDisc(snap.getConfig().getHardware().getDevice())) {
					String changeID = retrieveChangeId(disk.getBacking());

					boolean independent = isVMDKIndependent(disk);
					String vmdk = getVMDKPathOfVirtualDisk(disk);
					String ref = snap.getMOR().getVal();
					if ( independent == true) {
						sbcLogger.info("VMDK '" + vmdk + "' use independent mode and has no changeid");
					} else if (changeID == null || changeID.isEmpty()) {
						snapshotWithoutChangeIdExists = true;
					} else {
						sbcLogger.info("snapshotname=" + elem.getName() + ",ref=" + ref+",vmdk="+vmdk+",cid="+changeID);
					}
				}
			}
			tree = tree[0].getChildSnapshotList();
		}
		VMUtilities.logAsHeadLine("list of VM snapshots with changeID finished");

		if (snapshotWithoutChangeIdExists == true) {
			throw new VMException("Calculate VMDK change blocks of VM failed due to missing changeID");
		}
	}

	/**
	 * return true if the vmdk uses an independent disk mode
	 * @param disk
	 * @return
	 */
	protected boolean isVMDKIndependent(VirtualDisk disk) {
		// True for modes starting with "independent", such as independent_persistent and
		// independent_nonpersistent.
		String diskMode = getDiskModeOfVMDK(disk);
		return  diskMode != null && diskMode.startsWith("independent");
	}

	/**
	 * retrieve changeid
	 * @param backingInfo
	 * @return
	 */
	public static String retrieveChangeId(VirtualDeviceBackingInfo backingInfo) {
		// Returns an empty string for backings other than the three disk kinds and otherwise the
		// backing's own value, which may be null; callers test for both null and empty.
		String changeId = "";
		if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
			changeId = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getChangeId();
		} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
			changeId = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getChangeId();
		} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
			changeId = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getChangeId();
		}
		return changeId;
	}

	/**
	 * returns the disks
	 * @param devices
	 * @return
	 */
	public VirtualDisk[] getVirtualDisc(VirtualDevice[] devices) {
		// Keeps only VirtualDisk devices with a flat v2, raw mapping v1 or sparse v2 backing, in
		// device order; other disks are dropped, so an index into the result can differ from a
		// disk's position among all devices.
		Vector<VirtualDisk> vRetVal = new Vector<VirtualDisk>();
		StringBuffer sb = new StringBuffer();
		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if (device instanceof VirtualDisk) {
				/* can be VirtualDiskFlatVer2BackingInfo or VirtualDiskRawDiskMappingVer1BackingInfo or VirtualDiskSparseVer2BackingInfo*/
				if (vdbi instanceof VirtualDiskFlatVer2BackingInfo ||
						vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo ||
						vdbi instanceof VirtualDiskSparseVer2BackingInfo) {
					vRetVal.addElement((VirtualDisk) device);
				}
			}
		}
		return vRetVal.toArray(new VirtualDisk[vRetVal.size()]);
	}

	/**
	 * return the virtual disks
	 * @return
	 * @throws Exception 
	 */
	public VirtualDisk[] getVirtualDisc() throws Exception {
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
		VirtualDisk[] disks = getVirtualDisc(devices);
		return disks;
	}

	/**
	 * return the virtual disks of the root snapshot when snapshot exists
	 * @return
	 * @throws Exception
	 */
	public VirtualDisk[] getRootVirtualDisc() throws Exception {
		// With snapshots the disks come from the config of the first root snapshot; without
		// snapshots they come from the live config. The second filter pass leaves the array
		// unchanged.
		VirtualMachineSnapshotInfo snapInfo = getVM().getSnapshot();
		VirtualDisk[] devices = null;
		if (snapInfo != null) {
			VirtualMachineSnapshotTree[] tree = snapInfo.getRootSnapshotList();
			VirtualMachineSnapshotTree elem = tree[0];
			VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(((VirtualMachine)getVM()).getServerConnection(), elem.getSnapshot());
			devices = getVirtualDisc(snapshot.getConfig().getHardware().getDevice());
		} else if (getVM() != null) {
			devices = getVirtualDisc(getVM().getConfig().getHardware().getDevice());
		}
		VirtualDisk[] disks = getVirtualDisc(devices);
		return disks;
	}

	/**
	 * return the snapshot virtual disks of current (newest) snapshot 
	 * @return
	 * @throws Exception 
	 */
	public VirtualDisk[] getVirtualDiscOfCurrentSnapshot() throws Exception {
		VirtualDevice[] devices;
		// Uses getCurrentSnapShot, which prefers the static override, and falls back to the live
		// config when there is no snapshot.
		if (getCurrentSnapShot() == null) {
			devices = getVM().getConfig().getHardware().getDevice();
		} else {
			devices = getCurrentSnapShot().getConfig().getHardware().getDevice();
		}
		VirtualDisk[] disks = getVirtualDisc(devices);
		return disks;
	}

	/**
	 * returns the snapshot disks
	 * @param snapshot
	 * @return
	 * @throws Exception
	 */
	public VirtualDisk[] getVirtualDiscFromSnapShot(VirtualMachineSnapshot snapshot) throws Exception {
		// Applies the same backing filter as getVirtualDisc to the given snapshot's devices.
		VirtualDevice[] devices = snapshot.getConfig().getHardware().getDevice();
		Vector<VirtualDisk> vRetVal = new Vector<VirtualDisk>();
		StringBuffer sb = new StringBuffer();
		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if (device instanceof VirtualDisk) {
				/* can be VirtualDiskFlatVer2BackingInfo or VirtualDiskRawDiskMappingVer1BackingInfo or VirtualDiskSparseVer2BackingInfo*/
				if (vdbi instanceof VirtualDiskFlatVer2BackingInfo ||
						vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo ||
						vdbi instanceof VirtualDiskSparseVer2BackingInfo) {
					vRetVal.addElement((VirtualDisk) device);
				}
			}
		}
		return vRetVal.toArray(new VirtualDisk[vRetVal.size()]);
	}


	/**
	 * return the vm running state
	 * @return
	 * @throws Exception
	 */
	public Boolean isVMRunning() throws Exception {
		// Boxed result; false when no VM can be bound.
		return isVMPowerState(VirtualMachinePowerState.poweredOn.name());
	}

	/**
	 * return the vm suspend state
	 * @return
	 * @throws Exception
	 */
	protected Boolean isVMSuspend() throws Exception {
		return isVMPowerState(VirtualMachinePowerState.suspended.name());
	}

	/**
	 * return the vm stopped state
	 * @return
	 * @throws Exception
	 */
	private boolean isVMStopped() throws Exception {
		return isVMPowerState(VirtualMachinePowerState.poweredOff.name());
	}

	/**
	 * check the power state of the vm
	 * @param state
	 * @return
	 * @throws Exception
	 */
	private boolean isVMPowerState(String state) throws Exception {
		// Compares the enum's string form with the requested state name; an unbound controller
		// reports false for every state, which is why stopVM and suspendVM check checkIfVMIsSet
		// first.
		if (getVM() == null) {
			return false;
		}
		VirtualMachine vm = getVM();
		VirtualMachineRuntimeInfo ri = vm.getRuntime();
		VirtualMachinePowerState ps = ri.getPowerState();
		String status  =  ps.toString();
		return status.equals(state);
	}

	/**
	 * return is vm template state
	 * @return
	 * @throws Exception 
	 */
	public Boolean isVMTemplate() throws Exception {
		// Null, not false, when no VM can be bound.
		if (getVM() == null) {
			return null;
		}
		return getVM().getConfig().isTemplate();
	}

	/**
	 * return datacenter name
	 * @return
	 */
	protected String getDatacenterName() {
		return _datacentername;
	}

	/**
	 * return referenced vm
	 * @return
	 */
	public VirtualMachine getVirtualMachine() {
		return _virtualMachine;
	}

	/**
	 * reference virtual machine
	 * @param vm
	 */
	public void setVirtualMachine(VirtualMachine vm) {
		_virtualMachine = vm;
	}

	/**
	 * reference vm by name
	 * @throws Exception 
	 */
	public void setVirtualMachine(String vmName) throws Exception {
		// The search is limited to _dataCenterEntity; a name not found there sets the VM to null,
		// so the next getVM() tries its own lookup.
		InventoryNavigator inventoryNavigator = new InventoryNavigator(_dataCenterEntity);
		VirtualMachine vm = (VirtualMachine) inventoryNavigator.searchManagedEntity("VirtualMachine", vmName);
		_virtualMachine = vm;
	}

	/**
	 * 
	 * returns a virtual machine at its datacenter, ignores virtual machines at other datacenters
	 * @param vmname
	 * @return
	 * @throws Exception 
	 */
	protected VirtualMachine getVirtualMachineAtCurrentDatacenter(String vmname) throws Exception {
		// Tries three lookups in turn: a search below the datacenter, the direct children of its
		// VM folder, and a global search whose hit is accepted only if its datacenter has the same
		// name. The first hit wins, so same-named VMs in one datacenter resolve to whichever the
		// search returns first.
		Datacenter center = (Datacenter) _dataCenterEntity;
		/* first: get vm at dc-context
		 * second: iterate over vm folder, checks all vm in this folder */

		VirtualMachine vm = (VirtualMachine) new InventoryNavigator(center).searchManagedEntity("VirtualMachine", vmname);
		if (vm != null) {
			return vm;
		}
		Folder f = center.getVmFolder();
		ManagedEntity[] managedEntities = f.getChildEntity();
		for (ManagedEntity me : managedEntities) {
			if (me instanceof VirtualMachine) {
				vm = (VirtualMachine) me;
				if (vm.getName().equals(vmname)) {
					return vm;
				}
			}
		}

		ManagedEntity entity = in.searchManagedEntity("VirtualMachine", vmname);
		if (entity == null) {
			return null;
		}

		Datacenter datacenter = (Datacenter) retrieveVMParentComponent(entity, "Datacenter");
		if (datacenter.getName().equals(center.getName()) == true) {
			return (VirtualMachine) entity;
		}

		return null;
	}

	/**
	 * retrieve vm moref
	 * @return
	 * @throws Exception
	 */
	public String getVmMoref() throws Exception {
		String vmmoref = getVM().getMOR().getVal();
		return vmmoref;
	}

	/**
	 * retrieve vmmoref of current snapshot
	 * @return
	 * @throws Exception
	 */
	public String getVmMorefOfCurrentSnapshot() throws Exception {
		// The guard checks the VM's own current snapshot, while the value is taken from
		// getCurrentSnapShot, which returns the static override when one is set.
		if (getVM() == null || getVM().getCurrentSnapShot() == null) {
			return null;
		}
		String vmmoref = getCurrentSnapShot().getMOR().getVal();
		return vmmoref;
	}

	/**
	 * reconnect to vcenter server
	 */
	public void relogToServer() throws Exception {
		try {
			// The password is logged as one asterisk per character, so "abc" appears as "***".
			String cryptedPassword = _password.replaceAll(".", "\\*");
			sbcLogger.info(String.format("Create new ServiceInstance [url=%s,username=%s, password=%s]", _url, _username, cryptedPassword));
			// The new session is added to the static list alongside earlier entries; then
			// datacenter, VM and host are resolved again through
			// fillVMDataWithInventoryNavigator(true), which neither prints nor changes init.
			si = new ServiceInstance(new URL(_url), _username, _password, true);
			vServerConnection.add(si);

			sbcLogger.info("Create inventory navigator from ServiceInstance.rootDir="+si.getRootFolder());
			in = new InventoryNavigator(si.getRootFolder());

			fillVMDataWithInventoryNavigator(true);
		}catch (Exception e) {
			// A failed reconnect is logged and rethrown unchanged.
			sbcLogger.info("Reconnect to vSphere server '" + _url + "' with user '" + _username + "' failed");
			throw e;
		}
	}

	/**
	 * remove snapshots from vm
	 * @throws RemoteException 
	 * @throws RuntimeFault 
	 * @throws InvalidProperty 
	 * @throws InvalidState 
	 * @throws TaskInProgress 
	 * @throws SnapshotFault 
	 */
	private void removeSnapshotsFromVM(VirtualMachine vm) 
			throws SnapshotFault, TaskInProgress, InvalidState, RuntimeFault, RemoteException, InvalidProperty {
		/* remove vm and its snapshots */
		Task removeSnapshots = vm.removeAllSnapshots_Task();
		// The progress message is logged before the wait; the outcome message depends on the task
		// result.
		String msg = String.format(LocalStrings.getString("3950"), _vmname);
		sbcLogger.infoL(msg, "3950");
		String result = removeSnapshots.waitForMe();
		if (result == "success") {
			msg = String.format(LocalStrings.getString("3951"), _vmname);
			sbcLogger.infoL(msg, "3951");
		} else {
			msg = String.format(LocalStrings.getString("2932"), _vmname);
			sbcLogger.errorL(msg, "2932");
		}
	}

	/**
	 * remove vm
	 * @throws VMException 
	 * @throws VimFault 
	 * @throws RuntimeFault 
	 * @throws RemoteException 
	 * @throws InvalidProperty 
	 */
	private void removeVM(VirtualMachine vm) throws InvalidProperty, RuntimeFault, RemoteException, VimFault, VMException {
		// The name is read first because the wait loop searches for it. After the destroy task,
		// the datacenter-scoped navigator is asked up to eleven times with a one-second sleep
		// between tries; a VM still listed on the eleventh try raises a VMException.
		// inOfDatacenter must have been set by fillVMDataWithInventoryNavigator.
		String vmName = vm.getName();
		Task removeVM = vm.destroy_Task();
		String result = removeVM.waitForMe();

		/* Wait until remove has been completed */
		int count = 1;
		while (true) {
			ManagedEntity managedEntity = inOfDatacenter.searchManagedEntity("VirtualMachine", vmName);
			if ( managedEntity == null) {
				break;
			}
			/* 10*1s = 10s max */
			if (count >= 11) {
				String msg = String.format(LocalStrings.getString("2931"), _vmname);
				sbcLogger.errorL(msg, "2931");
				throw new VMException(msg);
			}
			try {
				String msg = "Remove VM procedure is not completed. Wait remove VM until completed ("+count+"/10)";
				sbcLogger.info(msg);
				// An interrupt only shortens the current wait; the count still advances.
				Thread.currentThread().sleep(1000);
			} catch (InterruptedException e) {
			}
			count++;
		}

		LocalStrings.getString("3939");
		String msg = String.format(LocalStrings.getString("3948"), _vmname);
		sbcLogger.infoL(msg, "3948");
		if (result == "success") {
			msg = String.format(LocalStrings.getString("3949"), _vmname);
			sbcLogger.infoL(msg, "3949");
		} else {
			msg = String.format(LocalStrings.getString("2931"), _vmname);
			sbcLogger.errorL(msg, "2931");
		}		
	}

	/**
	 * remove vm directory (only vm of path is located top level e.g. [DATASTORE] XYZ/ABC.log (!) folder XYZ is allowed)
	 * @param vmPathName (e.g. "[DATASTORE] XYZ")
	 * @throws Exception 
	 */
	private void removeVMDirectory(String vmPathName) throws Exception {
		// The directory is created first, ignoring FileAlreadyExists, so the delete that follows
		// finds a target; a FileNotFound during the delete leaves result null and is logged with
		// message 2930 at info level.
		try {
			/* create folder when it does not exist */
			si.getFileManager().makeDirectory(vmPathName, getDataCenterEntity(), false);
		}catch (FileAlreadyExists e) {
		}

		String msg = String.format(LocalStrings.getString("3946"), vmPathName, _vmname);
		sbcLogger.infoL(msg, "3946");

		FileManager fileManager = getSI().getFileManager();
		Datacenter datacenter =(Datacenter) in.searchManagedEntity("Datacenter",_datacentername);
		String result = null;
		try {
			Task remove = fileManager.deleteDatastoreFile_Task(vmPathName, datacenter);
			result = remove.waitForMe();
		} catch (FileNotFound e) {
			/* file no more exists */
		}

		if (result == "success") {
			msg = String.format(LocalStrings.getString("3947"), vmPathName, _vmname);
			sbcLogger.infoL(msg, "3947");
		} else {
			msg = String.format(LocalStrings.getString("2930"), vmPathName, _vmname);
			sbcLogger.infoL(msg, "2930");
		}
	}

	/**
	 * delete vm
	 * @return 
	 * @throws Exception 
	 */
	public boolean removeVM() throws Exception {
		// Returns true when no VM is bound, and refuses a VM that is on or suspended. Snapshots
		// are removed first (HostNotConnected is ignored), the vmx path is read before the VM is
		// destroyed because its config cannot be read afterwards, and the directory is removed
		// last; directory failures are swallowed.
		if (_virtualMachine == null) {
			return true;
		}
		VirtualMachineRuntimeInfo vmrtinfo = _virtualMachine.getRuntime();
		VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
		String vmState = getCurrentState(vmps);

		if (vmState.matches("on|suspended") == true) {
			throw new VMException("Remove VM '" + _virtualMachine.getName() + "' failed, VM still online");
		}

		try {
			removeSnapshotsFromVM(_virtualMachine);
		} catch (HostNotConnected e) {
			/* ESX running with database from vcenter, host is not connected */
		}

		VirtualMachineFileInfo files = _virtualMachine.getConfig().getFiles();
		String vmxPathName = files.getVmPathName();
		removeVM(_virtualMachine);
		try {
			// The directory is the part of the vmx path before the first slash: "[ds1]
			// web01/web01.vmx" gives "[ds1] web01".
			StringTokenizer st = new StringTokenizer(vmxPathName, "/");
			String vmPathName = st.nextToken();
			removeVMDirectory(vmPathName);
		} catch (Exception e) {
			/* path is not at top level of datastore */
		}
		return true;
	}


	/**
	 * create vmdk in vmx
	 * @param dsName datastore name
	 * @param vmdk vmdk path
	 * @param unitNumber
	 * @throws RemoteException 
	 */
	protected VirtualDeviceConfigSpec createDiskSpec(String dsName, int cKey, long diskSizeMB, String diskMode, int unitNumber, String backingType, String compatibilityMode, String lunuuid, String vmdk, String summary, Boolean eagerlyScrub, Boolean thinProvisioned) throws RemoteException {
		// Builds an add-and-create spec for one disk; null means the device is to be skipped (raw
		// mapping without compatibility mode, or in physical mode). The device key is unitNumber
		// plus 10, so unit 2 gets key 12, and the diskSizeMB value is written to capacityInKB
		// unchanged.
		VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
		diskSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
		diskSpec.setFileOperation(VirtualDeviceConfigSpecFileOperation.create);

		VirtualDisk vd = new VirtualDisk();
		vd.setCapacityInKB(diskSizeMB);
		diskSpec.setDevice(vd);
		vd.setKey(unitNumber+10);
		vd.setUnitNumber(unitNumber);
		vd.setControllerKey(cKey);

		// Only the datastore part is given as the file name, so the server names the file when it
		// creates it.
		String fileName = "[" + dsName + "]";

		if (backingType.equals("VirtualDiskRawDiskMappingVer1BackingInfo") ) {
			try {
				if (compatibilityMode == null) {
					sbcLogger.info("Compatibilitymode of VMDK '"+vmdk+"' not set, VMDK will not be restored");
					return null;
				}
			}catch (Exception e) {
					sbcLogger.info("Compatibilitymode of VMDK '"+vmdk+"' not set, VMDK will not be restored");
					return null;
			}

			if ( compatibilityMode.equals("physicalMode")) {

				sbcLogger.warn("Restore of VMDK failed bacause device is a RAW disk with physical compatibility mode");
				if (summary != null) {
					sbcLogger.info(summary);
				}
				sbcLogger.info("skip this virtual device and continue with next one");
				return null;

			} else if ( compatibilityMode.equals("virtualMode")) {
				if ( backingType.equals("VirtualDiskRawDiskMappingVer1BackingInfo") == false) {
					sbcLogger.warn("Restore of VMDK failed bacause device is a RAW disk");
					if (summary != null) {
						sbcLogger.info(summary);
					}
					sbcLogger.info("Skip this virtual device and continue with next one");
					return null;
				}

				// A virtual-mode raw mapping is placed on the datastore named by the datastore map
				// entry, which must exist in the inventory.
				VirtualDiskRawDiskMappingVer1BackingInfo rawDiskfileBacking = new VirtualDiskRawDiskMappingVer1BackingInfo();
				rawDiskfileBacking.setFileName(fileName);
				rawDiskfileBacking.setDiskMode(diskMode);
				rawDiskfileBacking.setCompatibilityMode("virtualMode");
				String datastore = _map.get("datastore");
				Datastore store = (Datastore) in.searchManagedEntity("Datastore", datastore);
				rawDiskfileBacking.setDatastore(store.getMOR());
				vd.setBacking(rawDiskfileBacking);
			}
		} else {
			// Every other backing type is restored as a flat version-2 disk with the given
			// provisioning flags.
			VirtualDiskFlatVer2BackingInfo diskfileBacking = new VirtualDiskFlatVer2BackingInfo();
			diskfileBacking.setFileName(fileName);
			diskfileBacking.setDiskMode(diskMode);
			diskfileBacking.setEagerlyScrub(eagerlyScrub);
			diskfileBacking.setThinProvisioned(thinProvisioned);
			vd.setBacking(diskfileBacking);
		}

		return diskSpec;
	}

	/**
	 * check if the restore goes to the original vm
	 * @return
	 */
	private boolean restoreToOriginalVM() {
		String oldvm = _map.get("old_vm");
		String vm = _map.get("old_vm");
		boolean original = false;

		if (oldvm != null && vm != null && oldvm.equals(vm) || oldvm == null || oldvm.length() == 0 ) {
			original = true;
		}

		return original;
	}

	/**
	 * return vmx path of the vm
	 * @throws Exception 
	 */
	public String getVmPathName() throws Exception {
		// Returns the vmx datastore path, e.g. "[ds1] web01/web01.vmx", or null while no VM has
		// been bound; getVirtualMachine does not bind one lazily.
		if (getVirtualMachine() == null) {
			return null;
		}
		return getVM().getConfig().getFiles().getVmPathName();
	}

	/**
	 * return name of the vm
	 * @throws Exception 
	 * @return
	 */
	public String getVmName() throws Exception {
		// Null while no VM has been bound; otherwise the name the server reports for it.
		if (getVirtualMachine() == null) {
			return null;
		}
		VirtualMachine vm = getVM();
		String name = vm.getName();
		return name;
	}

	/**
	 * log out of vm server
	 */
	public void logOut() {
		// Closes this controller's session and removes it from the static list; si is null
		// afterwards, so getSI() cannot be used until relogToServer opens a new session.
		if (si != null) {
			sbcLogger.infoL("Logout of "+si.toString(), "3980");
			si.getServerConnection().logout();
		}
		vServerConnection.remove(si);
		si = null;
	}

	/**
	 * start vm
	 * @throws Exception 
	 */
	public void startVM() throws Exception{

		checkIfVMIsSet();	

		if ( !isVMRunning() ) {
			sbcLogger.info("Start VM");
			// The power-on request names the host from getHostOfVM, i.e. the host the bound VM is
			// registered on.
			Task task = getVM().powerOnVM_Task(getHostOfVM(getVM()));
			if (task.waitForMe() == "success") {
				sbcLogger.info("Start VM completed successfully");
			} else {
				sbcLogger.info("Start VM failed");
			}
		} else {
			sbcLogger.info("VM is already running");
		}		
	}

	/**
	 * shutdown vm
	 * @throws Exception 
	 */
	public void stopVM() throws Exception{
		// powerOffVM_Task switches the VM off directly rather than asking the guest to shut down;
		// messages name the VM by the vm map entry.
		if ( checkIfVMIsSet() == false ) {
			sbcLogger.info("Stop VM failed. VM '" + _map.get("vm") + "' does not exist");
		} else if (!isVMStopped()) {
			sbcLogger.info("Shutdown VM '" + getVmName() + "'");
			Task task = getVM().powerOffVM_Task();
			if (task.waitForMe() == "success") {
				sbcLogger.info("Shutdown VM completed successfully");
			} else {
				sbcLogger.info("Shutdown VM failed");
			}
		} else {
			sbcLogger.info("VM is already powered off");
		}
	}

	/**
	 * suspend vm
	 * @throws Exception 
	 */
	public void suspendVM() throws Exception{
		// Suspension is refused for a VM that is already suspended or powered off, so only a
		// running VM gets the task.
		if (checkIfVMIsSet() == false) {
			sbcLogger.info("Stop VM failed. VM '" + _map.get("vm") + "' does not exist");
		} else if (isVMSuspend()) {
			sbcLogger.info("Suspend VM failed. VM '" + _map.get("vm") + "' already suspended");
		} else if (isVMStopped()) {
			sbcLogger.info("Suspend VM failed. VM '" + _map.get("vm") + "' is poweredOff");
		} else {
			sbcLogger.info("Suspend VM '" + getVmName() + "'");
			Task task = getVM().suspendVM_Task();
			if (task.waitForMe() == "success") {
				sbcLogger.info("Suspend VM completed successfully");
			} else {
				sbcLogger.info("Suspend VM failed");
			}
		}
	}

	private boolean checkIfVMIsSet() throws Exception {
		if ( getVM() == null ) {
			return false;
		}
		return true;
	}

	/**
	 * retrieve count of vmdks
	 * @return
	 * @throws Exception 
	 */
	public int getCountVMDKs() throws Exception {
		// -1 marks an unbound controller, distinct from a VM with no supported disks.
		if ( getVM() == null ) {
			return -1;
		}else {
			return getVirtualDisc().length;
		}
	}

	/**
	 * return the vmdkpath of a virtual disk backinginfo type
	 * @param disk
	 * @return
	 */
	protected String getVMDKPathOfVirtualDisk(VirtualDisk disk) {
		// Returns the datastore path of the file the disk writes to now; unsupported backings are
		// logged and give null.
		String retVal = null;
		VirtualDeviceBackingInfo backingInfo = disk.getBacking();
		if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
			retVal = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getFileName();
		} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
			retVal = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getFileName();
		} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
			retVal = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getFileName();
		} else {
			sbcLogger.info("Virtual Disk Type '" + backingInfo.getClass().getSimpleName() + "' not supported");
		}
		return retVal;
	}

	/**
	 * return the root path of a virtual disk backinginfo type
	 * @param disk
	 * @return
	 */
	protected String getVMDKRootPathOfVirtualDisk(VirtualDisk disk) {
		// Follows each backing's parent chain to the base disk, so a disk running on a snapshot
		// delta such as "[ds1] web01/web01-000002.vmdk" yields its base file, e.g. "[ds1]
		// web01/web01.vmdk".
		String retVal = null;
		VirtualDeviceBackingInfo backingInfo = disk.getBacking();
		if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
			VirtualDiskRawDiskMappingVer1BackingInfo virtualDiskRawDiskMappingVer1BackingInfo = (VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo;
			while (virtualDiskRawDiskMappingVer1BackingInfo.getParent() != null) {
				virtualDiskRawDiskMappingVer1BackingInfo = virtualDiskRawDiskMappingVer1BackingInfo.getParent();
			}
			retVal = virtualDiskRawDiskMappingVer1BackingInfo.getFileName();
		} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
			VirtualDiskFlatVer2BackingInfo virtualDiskFlatVer2BackingInfo = (VirtualDiskFlatVer2BackingInfo)backingInfo;
			while (virtualDiskFlatVer2BackingInfo.getParent() != null) {
				virtualDiskFlatVer2BackingInfo = virtualDiskFlatVer2BackingInfo.getParent();
			}
			retVal = virtualDiskFlatVer2BackingInfo.getFileName();
		} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
			VirtualDiskSparseVer2BackingInfo virtualDiskSparseVer2BackingInfo = (VirtualDiskSparseVer2BackingInfo) backingInfo;
			while (virtualDiskSparseVer2BackingInfo.getParent() != null) {
				virtualDiskSparseVer2BackingInfo = virtualDiskSparseVer2BackingInfo.getParent();
			}
			retVal = virtualDiskSparseVer2BackingInfo.getFileName();
		} else {
			sbcLogger.info("Virtual Disk Type '" + backingInfo.getClass().getSimpleName() + "' not supported");
		}
		return retVal;
	}

	/**
	 * return newest available snapshot from vm
	 * @param snapInfo
	 * @return
	 */
	protected VirtualMachineSnapshotTree getNewestSnapshot(VirtualMachineSnapshotInfo snapInfo) {
		// Goes down through the first child at each level until a node has no children and returns
		// that node; with two root snapshots only the first one's branch is followed. The root
		// list must not be empty.
		VirtualMachineSnapshotTree[] tree = snapInfo.getRootSnapshotList();
		VirtualMachineSnapshotTree elem;
		while (tree[0] != null) {
			if (tree[0] == null || tree[0].getChildSnapshotList()== null || tree[0].getChildSnapshotList().length <= 0) {
				break;						
			}
			elem  = tree[0];
			tree = elem.getChildSnapshotList();					
		}
		VirtualMachineSnapshotTree treeitem = tree[0];
		return treeitem;
	}

	/**
	 * return list of the vmdk paths of all virtual disks
	 * @throws Exception 
	 */
	public List<String> getVMDKSinglePathes() throws Exception {
		List<String> l = new ArrayList<String>();
		VirtualDisk[] disks = getVirtualDisc();
		for (VirtualDisk disk : disks) {
			String vmdk = getVMDKPathOfVirtualDisk(disk);
			String str = vmdk;
			l.add(str);
		}
		return l;
	}

	/**
	 * retrieve full path of datacenter, including parent folder (e.g. abc%2fdef%2fDatacenter)
	 */
	protected String getDatacenterFullPath() throws RemoteException {
		// Puts parent names in front with the URL-encoded slash "%2f" and stops at the child of
		// the root folder. Example: root, folder Europe, datacenter DC1 gives "Europe%2fDC1"; for
		// a datacenter directly under the root the root folder's name is prepended, since the
		// first parent is added before the stop test.
		final String SLASH = "%2f";
		StringBuffer pathBuilder = new StringBuffer();
		String path = null;
		Datacenter dc = (Datacenter) in.searchManagedEntity("Datacenter",_datacentername);
		pathBuilder.append(dc.getName());
		ManagedEntity entity =dc;
		while (entity.getParent() != null) {
			entity  = entity.getParent();
			String name = entity.getName();
			pathBuilder.insert(0, SLASH);
			pathBuilder.insert(0, name);

			try {
				if (entity != null &&
						entity.getParent() != null && entity.getParent().getParent() != null) {
					continue;
				}
			} catch (NullPointerException e) {
			}
			break;
		}
		path = pathBuilder.toString();

		return path;
	}

	/**
	 * print data of vm snapshots
	 * @throws Exception 
	 * @throws RemoteException 
	 * @throws RuntimeFault 
	 * @throws InvalidProperty 
	 */
	public void printSnapshotInfos() throws InvalidProperty, RuntimeFault, RemoteException, Exception {
		// Logs the whole tree depth-first, then the newest snapshot found by following first
		// children, then the disks and change IDs of each snapshot along that same first-child
		// chain from root to newest.
		VirtualMachineSnapshotInfo snapInfo = getVM().getSnapshot();
		if (snapInfo != null) {
			VirtualMachineSnapshotTree[] tree = snapInfo.getRootSnapshotList();
			Vector<VirtualMachineSnapshotTree> treeVec = new Vector<VirtualMachineSnapshotTree>();
			VirtualMachineSnapshotTree treeitem = getNewestSnapshot(snapInfo);

			printSnapshots(snapInfo.getRootSnapshotList());
			sbcLogger.info(String.format("Information of created snapshot: name=%s,internal_id=%s,ssmoref=%s",
					treeitem.getName(),treeitem.getId(),treeitem.getSnapshot().getVal()));

			while (tree != null) {
				if (tree[0] == null ) {
					break;
				}
				VirtualMachineSnapshotTree elem  = tree[0];
				VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(getVM().getServerConnection(), elem.getSnapshot());
				VirtualDisk[] disks = getVirtualDisc(snapshot.getConfig().getHardware().getDevice());
				sbcLogger.info("  VMDKs of snapshot '"+elem.getName()+"'");
				for (int i = 0; i < disks.length; i++) {
					VirtualDisk disk = disks[i];
					String vmdkPath = getVMDKPathOfVirtualDisk(disk);
					String id = retrieveChangeId(disk.getBacking());
					getVMDKPathOfVirtualDisk(disk);
					sbcLogger.info("      Disk["+i+"]: VMDK="+vmdkPath+",changeid="+id);
				}

				if (tree[0].getChildSnapshotList()== null || tree[0].getChildSnapshotList().length <= 0) {
					break;						
				}
				tree = elem.getChildSnapshotList();
			}
		}
	}

	/**
	 *  print snapshot tree
	 * @param snapTree
	 */
	void printSnapshots(VirtualMachineSnapshotTree [] snapTree) {
		// Each node is logged before its children, so the log reads as a pre-order listing of the
		// tree.
		for (int i = 0; snapTree != null && i < snapTree.length; i++) {
			VirtualMachineSnapshotTree node = snapTree[i];
			String state = node.getState().toString();
			String createdTime = DateUtils.dateToDateTimeStr(node.getCreateTime().getTime());
			sbcLogger.info(String.format("Snapshot information : name=%s,id=%s,ssmoref=%s,description=%s,state=%s,createdTime=%s",
					node.getName(), node.getId(),node.getSnapshot().getVal(), node.getDescription(),state,createdTime));
			VirtualMachineSnapshotTree[] childTree = node.getChildSnapshotList();
			if (childTree != null) {
				printSnapshots(childTree);
			}
		}
	}

	/**
	 * return valid service instance, revalidates service instance when it returns null
	 * @return
	 * @throws Exception 
	 */
	protected ServiceInstance getSI() throws Exception {
		// A session whose connection or service instance is null is replaced through relogToServer
		// before being returned; si itself must not be null.
		if ( si.getServerConnection() == null || si.getServerConnection().getServiceInstance() == null ) {
			sbcLogger.info("");
			relogToServer();
		}
		return si;
	}

	/**
	 * return root snapshot that contain vmdk with cbt (use for calculate of cbt)
	 * @return
	 * @throws Exception 
	 */
	VirtualMachineSnapshot getRootSnapshotWithCBT() throws Exception {
		// Follows the first-child chain from the first root snapshot and returns the first
		// snapshot whose config has CBT enabled, or null at the end of the chain. A snapshot with
		// no readable config triggers one reconnect and a second read; if it is still unreadable
		// or has no CBT flag, the walk moves on to its first child.
		VirtualMachineSnapshot snapshot = null;
		VirtualMachineSnapshotTree elem = getVM().getSnapshot().getRootSnapshotList()[0];
		if ( elem == null ) {
			return null;
		}
		while (true) {
			VirtualMachineSnapshot snap = new VirtualMachineSnapshot(si.getServerConnection(), elem.getSnapshot());
			if (snap.getConfig() == null) {
				relogToServer();
				snap = new VirtualMachineSnapshot(si.getServerConnection(), elem.getSnapshot());
			}
			if (snap != null && snap.getConfig() != null && snap.getConfig().getChangeTrackingEnabled() != null) {
				if ( snap.getConfig().getChangeTrackingEnabled() == true ) {
					return snap;
				}else if ( elem.childSnapshotList == null || elem.childSnapshotList.length == 0 ) {
					return null;
				}
				elem = elem.childSnapshotList[0];
			}else {
				if ( elem.childSnapshotList == null || elem.childSnapshotList.length == 0 ) {
					return null;
				}
				elem = elem.childSnapshotList[0];
			}
		}
	}

	/**
	 * returns the vm devices of snapshot(if available)
	 * @return
	 * @throws Exception 
	 */
	protected VirtualDevice[] getVirtualDevicesDependsOnCurrentSnapshot() throws Exception {
		// Returns all devices, not only disks, of the current snapshot or of the live config.
		if (getCurrentSnapShot() == null) {
			return getVM().getConfig().getHardware().getDevice();
		} else {
			return getCurrentSnapShot().getConfig().getHardware().getDevice();
		}
	}

	/**
	 * close all server connections
	 */
	public static void closeAllServerConnections() {
		// Logs out every listed session and empties the list. An exception from a logout also ends
		// the loop, leaving that entry and any later ones in the list.
		if (vServerConnection.size() == 0) {
			return;
		}
		SBCLogger.getInstance().info("Close all server connection (count="+vServerConnection.size()+")");
		try {
			/* ends when the list is empty and get(0) throws */
			while(true) {
				ServiceInstance elem = vServerConnection.get(0);
				if ( elem != null && elem.getServerConnection() != null ) {
					elem.getServerConnection().logout(); 
				}
				vServerConnection.remove(elem);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * retrieve current vm snapshot  
	 * @return
	 * @throws Exception
	 */
	public VirtualMachineSnapshot getCurrentSnapShot() throws Exception {
		/* return static member if set, otherwise current snapshot of the vm */
		if ( currentVMSnapshot == null) {
			// The static override from setCurrentVMSnapshot applies to every controller in the
			// process; without one, the VM's own current snapshot is returned. An override whose
			// config reads null, as after a reconnect, is looked up again by the snapshot_name map
			// entry and becomes null if no such snapshot exists.
			return getVM().getCurrentSnapShot();
		}
		/* after relog, initialise it */
		if (currentVMSnapshot.getConfig() == null) {
			String name = _map.get("snapshot_name");
			currentVMSnapshot = getSnapShotByName(name);
		}
		return currentVMSnapshot;
	}

	/**
	 * retrieve snapshot by his name
	 * @param name
	 * @return
	 * @throws Exception 
	 */
	public VirtualMachineSnapshot getSnapShotByName(String name) throws Exception {
		// Null when the VM has no snapshots.
		VirtualMachineSnapshotInfo root = getVM().getSnapshot(); 
		if (root == null) {
			return null;
		}
		return getSnapShotByName(name, root.getRootSnapshotList());
	}

	/**
	 * iterate over snapshot tree
	 * @param name
	 * @param elems
	 * @return
	 * @throws Exception 
	 */
	private VirtualMachineSnapshot getSnapShotByName(String name, VirtualMachineSnapshotTree[] elems) throws Exception {
		// Searches depth-first, testing each node before its children, and returns the first name
		// match; duplicate names resolve to the earliest node in that order.
		if (elems == null || elems.length == 0) {
			return null;
		}
		for (VirtualMachineSnapshotTree elem : elems) {
			if (elem.getName().equals(name)) {
				return new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot());	
			}
			if (elem.getChildSnapshotList() != null) {
				VirtualMachineSnapshot snapshot = getSnapShotByName(name, elem.getChildSnapshotList());
				if (snapshot != null) {
					return snapshot;
				}
			}
		}
		return null;
	}

	/**
	 * @param currentVMSnapshot the currentVMSnapshot to set
	 */
	public void setCurrentVMSnapshot(VirtualMachineSnapshot currentVMSnapshot) {
		// Writes the static field, so the override is shared by all controllers; passing null
		// restores the VM's own current snapshot.
		VMController.currentVMSnapshot = currentVMSnapshot;
	}

	/**
	 * retrieve vmdk from virtual machine snapshot by its path
	 * @param vmdk should exactly equals vmdk path of snapshot
	 * @return
	 * @throws Exception
	 */
	protected VirtualDisk getVMDKByPath(String vmdk) throws Exception {
		// Matches the exact path among the root snapshot's disks first, then among the live
		// config's disks; null when neither holds it.
		VirtualDisk[] disks = getRootVirtualDisc();
		for (VirtualDisk disk : disks) {
			String elem = getVMDKPathOfVirtualDisk(disk);
			if (elem.equals(vmdk)) {
				return disk;
			}
		}
		/* should not get vmdk from current vm snapshot, but sometimes they are equal */
		disks = getVirtualDisc();
		for (VirtualDisk disk : disks) {
			String elem = getVMDKPathOfVirtualDisk(disk);
			if (elem.equals(vmdk)) {
				return disk;
			}
		}
		return null;
	}

	/**
	 * retrieve current source vmdk from virtual machine by its path
	 * @param vmdk (without snapshot extension)
	 * @return
	 * @throws Exception 
	 */
	protected VirtualDisk getSourceVMDKByPath(String vmdk) throws Exception {
		VirtualDisk[] rootDisks = getRootVirtualDisc();
		for (VirtualDisk rootDisk : rootDisks) {
			String elem = getVMDKPathOfVirtualDisk(rootDisk);
			 // Strips a six-digit delta suffix, so "[ds1] web01/web01-000001.vmdk" compares as
			 // "[ds1] web01/web01.vmdk"; on a match the live disk with the same device key is
			 // returned, linking the root snapshot's disk to the current one.
			 elem = elem.replaceAll("-[0-9]{6}", "");
			if (elem.equals(vmdk)) {
				VirtualDisk[] disks = getVirtualDisc();
				for (VirtualDisk disk : disks) {
					if (disk.getKey() ==  rootDisk.getKey()) {
						return disk;
					}
				}
			}
		}
		return null;
	}

	/**
	 * return datastore of a virtual disk
	 * @param disk
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private Datastore getDatastoreOfDisk(VirtualDisk disk) throws Exception {
		// Resolves the backing's datastore reference through getSI(), which may renew the session;
		// null for unsupported backings.
		Datastore retVal = null;
		ManagedObjectReference dataStoreRef = null;
		VirtualDeviceBackingInfo backingInfo = disk.getBacking();
		if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
			dataStoreRef = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getDatastore();
		} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
			dataStoreRef = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getDatastore();
		} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
			dataStoreRef = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getDatastore();
		} else {
			sbcLogger.info("Virtual Disk Type '" + backingInfo.getClass().getSimpleName() + "' not supported");
		}
		if (dataStoreRef != null) {
			return new Datastore(getSI().getServerConnection(), dataStoreRef);
		}
		return null;
	}
	/**
	 * virtual machine is referenced by component as variable  
	 * @return name of virtual machine
	 */
	protected String getVMNameFromParams() {
		return _vmname;
	}

	/**
	 * build vmdk data 
	 * @param vm
	 * @return
	 */
	protected List<VMDKData> buildVMDKdata(VirtualMachine vm) {
		// Collects one VMDKData per VirtualDisk device, including disks whose backing
		// getVirtualDisc would drop; those keep only unit number, backing type, controller key and
		// key. The backing type is stored as Class.toString(), e.g. "class
		// com.vmware.vim25.VirtualDiskFlatVer2BackingInfo". A VM without config or hardware gives
		// an empty list.
		List<VMDKData> lVmdkData = new ArrayList<VMDKData>();

		if (vm == null || vm.getConfig() == null || vm.getConfig().getHardware() == null) {
			sbcLogger.info("Retrieve VM config failed, VM '" + (vm != null ? vm.getName() : _vmname) + "' has no config");
			return lVmdkData;
		}

		VirtualDevice devices[] = vm.getConfig().getHardware().getDevice();
		for (int i = 0; i < devices.length; i++) {
			VirtualDevice virtualDevice = devices[i];
			if (virtualDevice instanceof VirtualDisk) {
				VirtualDisk disk = (VirtualDisk) virtualDevice;

				VMDKData vmdkData = new VMDKData();
				vmdkData.setUnitNumber(disk.getUnitNumber());
				vmdkData.setBackingType(disk.getBacking().getClass().toString());
				vmdkData.setControllerkey(disk.getControllerKey());
				vmdkData.setKey(disk.getKey());

				VirtualDeviceBackingInfo backingInfo = disk.getBacking();
				if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
					VirtualDiskRawDiskMappingVer1BackingInfo info = (VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo;
					vmdkData.setPath(info.getFileName());
					vmdkData.setDiskMode(info.getDiskMode());
					vmdkData.setChangeId(info.getChangeId());	
				} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
					VirtualDiskFlatVer2BackingInfo info = (VirtualDiskFlatVer2BackingInfo) backingInfo;
					vmdkData.setPath(info.getFileName());
					vmdkData.setDiskMode(info.getDiskMode());
					vmdkData.setChangeId(info.getChangeId());	
				} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
					VirtualDiskSparseVer2BackingInfo info = (VirtualDiskSparseVer2BackingInfo) backingInfo;
					vmdkData.setPath(info.getFileName());
					vmdkData.setDiskMode(info.getDiskMode());
					vmdkData.setChangeId(info.getChangeId());	
				}
				lVmdkData.add(vmdkData);
			}
		}
		return lVmdkData;
	}

	/**
	 * retrieve if target is vcenter
	 * @return
	 */
	public boolean isVCenter() {
		String serverType = getServerType();
		// True only for the API type "VirtualCenter"; a directly connected host reports a
		// different value.
		return serverType != null ? serverType.equals("VirtualCenter") : false;
	}

}

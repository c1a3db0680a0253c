/*
 * Wraps one vSphere connection and one target virtual machine for backup and restore work. A
 * constructor logs in through a ServiceInstance, then resolves the VM, its datacenter and host
 * from an argument array or a parameter map, throwing VMException when a named VM, datacenter,
 * host or datastore is not found. Later calls go through getVM, which returns the resolved VM or
 * looks it up lazily, to list disks in controller/unit order, walk snapshot trees, read change
 * IDs, compute changed-block ranges, switch CBT, change power state and remove a VM with its
 * files. Connections, the chosen current snapshot and keep-alive threads are static and shared by
 * all instances; closeAllServerConnections logs out every connection and stops those threads.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.deprecated.AboutInfo;
import com.vmware.vim25.deprecated.TaskInfo;
import com.vmware.vim25.deprecated.DiskChangeInfo;
import com.vmware.vim25.deprecated.FileAlreadyExists;
import com.vmware.vim25.deprecated.FileFault;
import com.vmware.vim25.deprecated.FileNotFound;
import com.vmware.vim25.deprecated.HostNotConnected;
import com.vmware.vim25.deprecated.InvalidArgument;
import com.vmware.vim25.deprecated.InvalidLogin;
import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.InvalidRequest;
import com.vmware.vim25.deprecated.InvalidSnapshotFormat;
import com.vmware.vim25.deprecated.InvalidState;
import com.vmware.vim25.deprecated.ManagedObjectNotFound;
import com.vmware.vim25.deprecated.ManagedObjectReference;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.SnapshotFault;
import com.vmware.vim25.deprecated.TaskInProgress;
import com.vmware.vim25.deprecated.VimFault;
import com.vmware.vim25.deprecated.VirtualDevice;
import com.vmware.vim25.deprecated.VirtualDeviceBackingInfo;
import com.vmware.vim25.deprecated.VirtualDeviceConfigSpec;
import com.vmware.vim25.deprecated.VirtualDeviceConfigSpecFileOperation;
import com.vmware.vim25.deprecated.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.deprecated.VirtualDisk;
import com.vmware.vim25.deprecated.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualMachineConfigSpec;
import com.vmware.vim25.deprecated.VirtualMachineFileInfo;
import com.vmware.vim25.deprecated.VirtualMachinePowerState;
import com.vmware.vim25.deprecated.VirtualMachineRuntimeInfo;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotInfo;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotTree;
import com.vmware.vim25.deprecated.mo.ClusterComputeResource;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.Datastore;
import com.vmware.vim25.deprecated.mo.FileManager;
import com.vmware.vim25.deprecated.mo.Folder;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;
import com.vmware.vim25.deprecated.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.VMLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.vadp.core.connection.RemoteConnectionHandler;
import de.dorrora.sesam.vadp.core.formatter.ByteFormatter;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.security.SSLUtils;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.dto.VMDKDto;
import de.dorrora.sesam.model.core.types.PowerStateType;
import de.dorrora.sesam.model.vms.dto.VMSnapshotDto;
import de.dorrora.sesam.rest.exceptions.ConnectionException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each instance holds one connection and at most one resolved VM; subclasses reach them through
 * the protected fields and accessors such as getIN, getINofDatacenter, getHost and getSI.
 */
public abstract class VMController {
	/**
	 * Static, so the server's about info is logged by the first map-based construction in the
	 * process only; that constructor clears it right after logging.
	 */
	protected static boolean logVSphereServer = true;
	/**
	 * Every ServiceInstance a constructor creates is appended here; logOut removes one entry and
	 * closeAllServerConnections drains the whole list.
	 */
	protected static Vector<ServiceInstance> vServerConnection = new Vector<ServiceInstance>();
	protected ServiceInstance si;
	/**
	 * Navigator rooted at the root folder, so its searches cover the whole inventory of the
	 * connection.
	 */
	protected InventoryNavigator in;
	/**
	 * Navigator scoped to the resolved datacenter; it is set only by
	 * fillVMDataWithInventoryNavigator when the named datacenter exists, and removeVM polls
	 * through it, so it stays null when no datacenter was resolved.
	 */
	protected InventoryNavigator inOfDatacenter;
	protected HostSystem host;
	/**
	 * Set once the VM's host has been found and its info printed; fillVMDataWithInventoryNavigator
	 * returns true at once while it is set, unless asked to reconnect.
	 */
	protected boolean init = false;
	protected Folder rootFolder;
	private SBCLogger sbcLogger = SBCLogger.getInstance();
	protected String _url;
	protected String _server;
	protected String _username;
	protected String _password;
	protected String _vmname;
	protected String _args[];
	/**
	 * Call parameters keyed by names such as "vm", "vmoperation", "level", "vmdk_size",
	 * "datastore", "snapshot_name" and "urlVMMode"; several methods read it without a null check,
	 * so they need the map constructor, or the array constructor with a datacenter in args[4],
	 * which creates a map holding only "datacenter".
	 */
	protected Map<String, String> _map;
	private String _datacentername;
	protected VirtualMachine _virtualMachine;
	/**
	 * Consulted by getSnaphotWithoutChangeIds through VMUtilities.isDiscExcluded, so excluded
	 * disks never block enabling CBT.
	 */
	protected Vector<String> _excludeVMDKs = new Vector<String>();
	protected Vector<String> _includeVMDKs = new Vector<String>();
	private String _datastore;
	private ManagedEntity _dataCenterEntity;
	private RemoteConnectionHandler connectionHandler;

	public static Map<String, String> originalChangeId = new HashMap<String, String>();
	/**
	 * Static, so a snapshot set through setCurrentVMSnapshot on any instance is what
	 * getCurrentSnapShot returns on every instance until resetCurrentSnapshot clears it.
	 */
	private static VirtualMachineSnapshot currentVMSnapshot = null;

	/**
	 * Result of getVMDKType; only flat backings map to a provisioning kind, every other backing
	 * yields NONE, and getDiskChanges uses the value for logging only.
	 */
	private enum VMDKTypes {
		NONE, THICK_PROVISION_LACY_ZEROED, THICK_PROVISION_EAGER_ZEROED, THIN_PROVISION
	}

	/**
	 * Leaves every field at its default: there is no connection and no VM, so a connection must be
	 * supplied through setSI before any method that reads si is used.
	 */
	public VMController(String user, String password){

	}

	// Older form (moved from the 001/006 copy gui.server.vm.VMControllerGui; callers: server.impl.VMGuiAccess through
	// VMSnapshot and PrintInventory): works on an existing connection.
	public VMController(ServiceInstance serviceInstance) {
		this.si = serviceInstance;
		// Builds only the whole-inventory navigator; no VM is resolved and _map stays null, so
		// getVM returns null until setVirtualMachine is called.
		this.in = new InventoryNavigator(si.getRootFolder());
	}

	/**
	 * Positional parameters: args[0] URL, args[1] user, args[2] password, optional args[3] VM name
	 * or "datacenter/vm", optional args[4] datacenter, which wins over one taken from args[3].
	 */
	public VMController(String[] args) throws Exception {
		_url = args[0];
		if (_url == null || (_url.length() == 0)) {
			throw new VMException("required parameter 'vcenter' or 'server' not set. Check, if data mover is set.", "3980");
		}
		_server = _url != null ? _url.substring(8, _url.length() - 4) : "";
		_username = args[1];
		_password = args[2];
		if ((args.length > 3) && (args[3] != null)) {
			_vmname = args[3];
			if (_vmname.contains("/")) {
				// Only the first two tokens are used: "DC1/web01" gives datacenter DC1 and VM
				// web01, while "DC1/web01/x" silently drops "x".
				StringTokenizer st = new StringTokenizer(_vmname, "/");
				String datacenter = st.nextToken();
				String vmName = st.nextToken();
				_vmname = vmName;
				_datacentername = datacenter;
			}
		}
		if ((args.length > 4) && (args[4] != null) && !args[4].isEmpty()) {
			_datacentername = args[4];
			// Creating the map here lets fillVMDataWithInventoryNavigator and printVMInformations
			// read it, but it holds only "datacenter", so lookups of other keys return null.
			if (_map == null) {
				_map = new HashMap<String, String>();
			}
			_map.put("datacenter", _datacentername);
		}

		_args = args;
		// A new instance has not set si yet, so this branch runs on every construction through
		// this constructor.
		if ((si == null) || (si.getServerConnection() == null)) {
			sbcLogger.infoL("Initialise vSphere ServiceInstance '" + _url + "' with user '" + _username + "'", "3980");
			si = createServiceInstance(_url, _username, _password);
			vServerConnection.add(si);
			sbcLogger.infoL("Initialise vSphere ServiceInstance '" + _url + "' finished successfully", "3980");
			in = new InventoryNavigator(si.getRootFolder());

			// When a datacenter was named and the VM and its host are found there, everything is
			// resolved and the constructor stops; otherwise it falls through to the inventory-wide
			// search below.
			if (fillVMDataWithInventoryNavigator(false)) {
				return;
			}
		}
		if (_vmname == null) {
			return;
		}
		// This lookup only proves the name exists somewhere; the loop below may pick a different
		// VM of the same name in the requested datacenter.
		VirtualMachine vm = (VirtualMachine) in.searchManagedEntity("VirtualMachine", _vmname);
		if (vm == null) {
			throw new VMException("VM '" + _vmname + "' does not exist");
		} else {
			if (_datacentername != null) {
				ManagedEntity datacenter = in.searchManagedEntity("Datacenter", _datacentername);
				if (datacenter == null) {
					throw new VMException("Datacenter '" + _datacentername + "' does not exist");
				}
				_dataCenterEntity = datacenter;
			}
			boolean dataCenterGiven = _datacentername != null;
			// VM names are checked against every VM in the inventory because the same name can
			// exist in several datacenters; matches are counted and their datacenter names
			// collected for the error text.
			ManagedEntity entities[] = in.searchManagedEntities("VirtualMachine");
			int foundVM = 0;
			boolean dataCenterValid = false;
			StringBuilder sb = new StringBuilder();
			for (ManagedEntity elem : entities) {
				VirtualMachine vMachine = (VirtualMachine) elem;
				if (vMachine.getName().equals(_vmname)) {
					// A connection whose API type is not "VirtualCenter" has no datacenter choice
					// to make: the first match is taken, its host resolved and printed once, and
					// the constructor returns.
					if (!si.getAboutInfo().getApiType().equals("VirtualCenter")) {
						ManagedEntity me = in.searchManagedEntity("VirtualMachine", _vmname);
						_virtualMachine = (VirtualMachine) me;
						host = getHostOfVM(_virtualMachine);
						if (!init) {
							if (host != null) {
								printVMInformations(host, false);
							}
							init = true;
						}
						return;
					}
					// The type string is matched case-insensitively by retrieveVMParentComponent,
					// so "DataCenter" finds the Datacenter ancestor.
					Datacenter dc = (Datacenter) retrieveVMParentComponent(vMachine, "DataCenter");
					if (dc != null) {
						String dcName = dc.getName();
						// Without a requested datacenter, the first match's datacenter becomes the
						// requested one, so a single match is accepted and a second match
						// elsewhere is not.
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
			String dCenter = sb.toString();
			if (dCenter.length() > 0) {
				dCenter = dCenter.substring(0, dCenter.length() - 1);
			}
			// Example: "web01" in DC1 and DC2 with no datacenter given sets _datacentername to DC1
			// and marks it valid, but foundVM is 2 and dataCenterGiven is false, so this throws
			// with "[DC1,DC2]". Given DC2 explicitly, the DC2 match sets dataCenterValid and the
			// call passes.
			if ((!dataCenterValid || !dataCenterGiven) && foundVM > 1) {
				throw new VMException("vm name exists at several datacenters [" + dCenter + "], datacenter parameter is required", false);

			} else if (!dataCenterValid && (_datacentername != null) && (_datacentername.length() > 0)) {
				throw new VMException("datacenter '" + _datacentername + "' does not contains virtual machine '" + _vmname + "'", false);
			}
			// Host resolution and the one-time info print run only after the datacenter checks
			// have passed.
			host = getHostOfVM(_virtualMachine);
			if (!init) {
				if (host != null) {
					printVMInformations(host, true);
				}
				init = true;
			}
		}
	}

	/**
	 * Maps the login, request, URL and remote faults of the ServiceInstance constructor to
	 * ConnectionException messages, so callers see one exception type for every connection
	 * failure.
	 */
	private ServiceInstance createServiceInstance(String url, String username, String password) throws ConnectionException {
		ServiceInstance retVal = null;
		try {
			retVal = new ServiceInstance(new URL(url), username, password, true);
		} catch (InvalidLogin e) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_LOGIN, e);
		} catch (InvalidRequest e) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_REQUEST, e);
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, e);
		} catch (RemoteException e) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, e);
		}
		// Each successful login starts its own keep-alive thread; these threads end only when
		// stopAllConnectionRefresher interrupts them.
		startConnectionRefresher();
		return retVal;
	}

	protected Datacenter getDataCenterEntity() {
		return (Datacenter) _dataCenterEntity;
	}

	/**
	 * Map keys read: url, server, username, password, vcenter, vm, folder, datacenter, moref,
	 * vmoperation and datastore; "url" is mandatory and "vmoperation" must be present whenever
	 * "vm" is set.
	 */
	public VMController(Map<String, String> map) throws VMException, ConnectionException, IOException {
		_map = map;
		_url = map.get("url");
		_server = map.get("server");
		if (_url == null || (_url.length() == 0)) {
			throw new VMException("Required parameter 'vcenter' or 'server' not set. Check, if data mover is set.", "3980");
		}
		_username = map.get("username");
		String vcenter = map.get("vcenter");
		_vmname = map.get("vm");

		sbcLogger.info("Initialise vSphere ServiceInstance '" + _url + "' with user '" + _username + "'");

		_password = map.get("password");
		String dataCenterFolder = map.get("folder");
		_datacentername = map.get("datacenter");
		// si is still unset in a new instance, so this block, including the login, runs on every
		// construction through this constructor.
		if ((si == null) || (si.getServerConnection() == null)) {
			sbcLogger.infoL("Initialise vSphere ServiceInstance '" + _url + "' with user '" + _username + "'", "3980");
			if (si == null) {
				si = createServiceInstance(_url, _username, _password);
			}
			vServerConnection.add(si);
			sbcLogger.infoL("Initialise vSphere ServiceInstance '" + _url + "' finished successfully", "3980");
			AboutInfo info = si.getAboutInfo();
			sbcLogger.info("");
			// The static flag limits the about-info dump to the first controller built this way in
			// the process.
			if (logVSphereServer) {
				VMLogger.logVSAboutInfo(sbcLogger, info);
				logVSphereServer = false;
			}
			sbcLogger.info("");
			in = new InventoryNavigator(si.getRootFolder());

			if (fillVMDataWithInventoryNavigator(false)) {
				return;
			}
		}

		if (_vmname == null) {
			return;
		}
		String moref = _map.get("moref");
		// A managed object reference in "moref" takes precedence over a search by name; within a
		// resolved datacenter the name search is limited to that datacenter.
		if (moref != null) {
			_virtualMachine = getVirtualMachineByMoRef(moref);
		} else {
			if (inOfDatacenter != null) {
				_virtualMachine = (VirtualMachine) inOfDatacenter.searchManagedEntity("VirtualMachine", _vmname);
			} else {
				_virtualMachine = (VirtualMachine) in.searchManagedEntity("VirtualMachine", _vmname);
			}
		}
		// With a VM name set, a missing "vmoperation" key throws NullPointerException here; backup
		// and listvm require the VM to exist.
		if (map.get("vmoperation").equals("backup") || map.get("vmoperation").equals("listvm")) {
			if (_virtualMachine == null) {
				throw new VMException("VM '" + _vmname + "' does not exist");
			}
			// Replaces the given name with the VM's real name, which matters when the VM was found
			// by its reference.
			_vmname = _virtualMachine.getName();
		}
		boolean dataCenterValid = false;
		if (_datacentername != null) {
			Datacenter datacenter = (Datacenter) in.searchManagedEntity("Datacenter", _datacentername);
			if (datacenter == null) {
				throw new VMException("Datacenter '" + _datacentername + "' does not exist");
			}
			dataCenterValid = true;
			// Only the datacenter's immediate parent folder name is compared, not a full folder
			// path.
			if (dataCenterFolder != null) {
				Folder folder = (Folder) datacenter.getParent();
				String item = folder.getName();
				if (!(item.equals(dataCenterFolder))) {
					throw new VMException("Datacenter '" + _datacentername + "' does not exist at parent folder '" + dataCenterFolder + "'");
				}
			}
			_dataCenterEntity = datacenter;
		}
		// For a restore through a vCenter onto a named ESX server, the host must exist and lie in
		// the requested datacenter; its datacenter is found by walking the host's parents.
		if ((_server != null) && map.get("vmoperation").equals("restore") && (vcenter != null)) {
			HostSystem host = (HostSystem) in.searchManagedEntity("HostSystem", _server);
			if (host == null) {
				throw new VMException("Hostsystem '" + _server + "' does not exist", "3980");
			} else {
				this.host = host;
			}
			String center = retrieveVMParentComponent(host, "Datacenter").getName();
			if ((_datacentername != null) && !(_datacentername.equals(center))) {
				throw new VMException("Datacenter '" + _datacentername + "' does not contains ESX Server '" + _server + "'", "3980");
			}
		}
		ManagedEntity entities[] = in.searchManagedEntities("VirtualMachine");
		int foundVM = 0;
		StringBuilder sb = new StringBuilder();
		// Unlike the array constructor, matches in other datacenters are skipped with continue, so
		// foundVM counts only matches in the requested (or first-seen) datacenter.
		if (_virtualMachine == null) {
			for (ManagedEntity elem : entities) {
				VirtualMachine vMachine = (VirtualMachine) elem;
				if (vMachine.getName().equals(_vmname)) {
					if (!si.getAboutInfo().getApiType().equals("VirtualCenter")) {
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
		} else {
			foundVM++;
			dataCenterValid = true;
		}
		if (map.get("vmoperation").equals("backup")) {
			String dCenter = sb.toString();
			if (dCenter.length() > 0) {
				dCenter = dCenter.substring(0, dCenter.length() - 1);
			}
			if (!dataCenterValid && foundVM > 1) {
				throw new VMException("vm name exists at several datacenters [" + dCenter + "], datacenter parameter is required", false);
			} else if (!dataCenterValid) {
				throw new VMException("datacenter '" + _datacentername + "' does not contain virtual machine '" + _vmname + "'", false);
			}
		} else if (map.get("vmoperation").equals("restore") && (_server != null)) {
			if (this.host == null) {
				this.host = (HostSystem) in.searchManagedEntity("HostSystem", _server);
			}
		}
		// Resolves the host from the VM and prints the info once; if init was already set, the
		// host is found instead by walking the VM's parents to a HostSystem.
		if (this.host == null && (!init) && (_virtualMachine != null)) {
			this.host = getHostOfVM(_virtualMachine);
			if (!init && (this.host != null)) {
				printVMInformations(this.host, true);
			}
			init = true;
		} else if ((_virtualMachine != null) && (this.host == null)) {
			this.host = (HostSystem) retrieveVMParentComponent(_virtualMachine, "HostSystem");
		}
		_datastore = map.get("datastore");
		boolean datastoreFound = false;
		// A named datastore is accepted when it is found anywhere in the inventory or among the
		// resolved host's datastores; otherwise construction fails.
		if (_datastore != null) {
			ManagedEntity datastore = in.searchManagedEntity("Datastore", _datastore);
			if (datastore == null) {
				if (this.host != null) {
					Datastore[] datastores = this.host.getDatastores();
					for (Datastore elem : datastores) {
						if (elem.getName().equals(_datastore)) {
							datastoreFound = true;
						}
					}
				}
			} else {
				datastoreFound = true;
			}
			if (!datastoreFound) {
				throw new VMException("Datastore '" + _datastore + "' does not exist");
			}
		}
	}

	/**
	 * Returns true when the controller is already initialised (and not reconnecting) or when the
	 * VM and its host were found in the named datacenter and printed; false tells the constructor
	 * to continue its own lookup.
	 */
	private boolean fillVMDataWithInventoryNavigator(boolean reconnectToServer) throws VMException, ConnectionException, IOException {
		if (init && !reconnectToServer) {
			return true;
		}
		boolean result = false;
		ManagedEntity vmEntity = null;
		if (_datacentername != null) {
			_dataCenterEntity = in.searchManagedEntity("Datacenter", _datacentername);
			if (_dataCenterEntity != null) {
				inOfDatacenter = new InventoryNavigator(_dataCenterEntity);
				// Example: vmoperation "restore" without an "action" key returns false here, after
				// the datacenter navigator was set but before any VM lookup.
				if ((_map != null) && ((_map.get("vmoperation") != null) && !_map.get("vmoperation").equals("backup") && (_map.get("action") == null))) {
					return false;
				}
				if (_vmname != null) {
					if (_vmname.startsWith("MoRef")) {
						// A name like "MoRef=vm-42" is turned into "vm-42" and resolved by
						// reference; the VM's real name then replaces the parameter.
						String moref = _vmname.replaceFirst("MoRef=", "");
						vmEntity = getVirtualMachineByMoRef(moref);
						_vmname = vmEntity.getName();
					} else {
						// With urlVMMode "1" the VM name arrives URL-encoded and is decoded before
						// the search.
						if (vmEntity == null && _map != null && "1".equals(_map.get("urlVMMode"))) {
							vmEntity = inOfDatacenter.searchManagedEntity("VirtualMachine", VMUtilities.urlDecode(_vmname));
						} else {
							vmEntity = inOfDatacenter.searchManagedEntity("VirtualMachine", _vmname);
						}
					}
				}
				if (vmEntity != null) {
					_virtualMachine = (VirtualMachine) vmEntity;
				}
				if (_virtualMachine != null) {
					host = getHostOfVM(_virtualMachine);
					// On a reconnect the host is refreshed but nothing is printed and the result
					// stays false.
					if ((host != null) && !reconnectToServer) {
						printVMInformations(host, true);
						result = true;
						init = true;
					}
				}
			}
		} else if (_vmname != null) {

		}
		return result;
	}

	private VirtualMachine getVirtualMachineByMoRef(String moref) throws RemoteException {
		// References without a hyphen are normalised, e.g. "vm42" becomes "vm-42"; replace acts on
		// every "vm" in the string.
		if (!moref.contains("-")) {
			moref = moref.replace("vm", "vm-");
		}
		ManagedEntity[] entities = in.searchManagedEntities(new String[][] { { "VirtualMachine", "name" } }, true);
		// Linear scan over all VMs comparing reference values; null when none matches.
		for (ManagedEntity entity : entities) {
			VirtualMachine vm = (VirtualMachine) entity;
			if (vm.getMOR().getVal().equals(moref)) {
				return vm;
			}
		}
		return null;
	}

	/**
	 * Logs the VM's location and builds a one-line summary logged under message 3986, e.g.
	 * "server=esx01,vcenter=vc01,datacenter=DC1,cluster=C1,datastore=ds1;ds2,vm=web01,vmx=[ds1]
	 * web01/web01.vmx". Needs _virtualMachine set; the summary line is logged only when the VM's
	 * config is available.
	 */
	private void printVMInformations(HostSystem host, boolean vcenter) throws InvalidProperty, RuntimeFault, RemoteException {
		sbcLogger.info("Virtual machine info:");

		StringBuilder sb = new StringBuilder();
		// Same trimming of the URL as in the array constructor, producing the server name shown as
		// vCenter.
		String server = this._url.substring(8, this._url.length() - 4);
		sb.append("server=" + host.getName());
		sbcLogger.info("vCenter           : " + server);
		if (vcenter) {
			sb.append(",vcenter=" + server);
		}
		if (_datacentername != null) {
			sb.append(",datacenter=" + _datacentername);
			sbcLogger.info("Datacenter        : " + _datacentername);
		}
		ClusterComputeResource entity = (ClusterComputeResource) (retrieveVMParentComponent(host, "ClusterComputeResource"));
		if (entity!=null){
			String cluster = entity.getName();
			sbcLogger.info("Cluster           : " + cluster);
			sb.append(",cluster=");
			sb.append(cluster);
		}
		Datastore[] datastores = _virtualMachine.getDatastores();
		sb.append(",datastore=");
		for (int i = 0; i < datastores.length; i++) {
			String cluster = datastores[i].getName();
			sbcLogger.info("Datastore[" + i + "]      : " + cluster);
			sb.append(cluster);
			if (i < datastores.length - 1) {
				sb.append(";");
			}
		}

		sb.append(",vm=" + _vmname);
		if (_virtualMachine.getConfig() != null) {
			String vmx = _virtualMachine.getConfig().getFiles().getVmPathName();
			if (_map != null && "1".equals(_map.get("urlVMMode"))) {
				// In URL VM mode the VMX path is decoded so the logged path is readable.
				vmx = VMUtilities.parseVMDK(vmx).buildURLDecodedVMDK();
			}

			sb.append(",vmx=" + vmx);
			sbcLogger.info("VMX file          : " + vmx);
			sbcLogger.infoL(String.format(SBCStrings.getString("3986"), sb.toString()), "3986");
			sbcLogger.info("");
		}
	}

	public void logCBTModeOfVM() {
		if ((_virtualMachine != null) && (_virtualMachine.getConfig() != null)) {
			// A null flag is reported as disabled.
			Boolean cbt = _virtualMachine.getConfig().changeTrackingEnabled;
			if ((cbt != null) && cbt) {
				sbcLogger.info("CBT of VM '" + _vmname + "' is enabled");
			} else {
				sbcLogger.info("CBT of VM '" + _vmname + "' is disabled");
			}
		}
	}

	/**
	 * Returns the cached VM; otherwise takes the name from the "vm" parameter, returns null when
	 * there is none, requires a resolved datacenter and caches the VM found there.
	 */
	protected VirtualMachine getVM() throws VMException, InvalidProperty, RuntimeFault, RemoteException {

		if (_virtualMachine == null) {
			if (_vmname == null) {
				if (_map != null) {
					_vmname = _map.get("vm");
				}
			}
			if (_vmname == null) {
				return null;
			}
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
	 * Starts at the entity itself, so a Datacenter passed in is returned as is;
	 * "ClusterComputeResource" must match exactly while "datacenter" and "hostsystem" match in any
	 * case, and any other type string walks to the root and returns null.
	 */
	public ManagedEntity retrieveVMParentComponent(ManagedEntity entity, String type) {
		ManagedEntity parent = entity;
		while (parent != null) {

			if (type.equals("ClusterComputeResource")) {

				if (parent instanceof ClusterComputeResource) {
					return parent;
				}
			} else if (type.toLowerCase().equals("datacenter")) {
				if (parent instanceof Datacenter) {
					return parent;
				}
			} else if (type.toLowerCase().equals("hostsystem")) {
				if (parent instanceof HostSystem) {
					return parent;
				}
			}
			parent = parent.getParent();
		}
		return null;
	}

	/**
	 * Pairs a disk file name with its unit number; baseDrive is set only for unit number 0.
	 */
	class VmdkData {
		public VmdkData(String filename, int unitNumber) {
			_filename = filename;
			_unitNumber = unitNumber;
			if (unitNumber == 0) {
				baseDrive = true;
			}
		}

		boolean baseDrive;
		int _unitNumber;
		String _filename;
	}

	/**
	 * Builds a HostSystem from the host reference in getVM()'s runtime info, on this controller's
	 * connection.
	 */
	public HostSystem getHostOfVM(VirtualMachine vm) throws VMException, InvalidProperty, RuntimeFault, RemoteException, ConnectionException, IOException {
		return new HostSystem(si.getServerConnection(), getVM().getRuntime().getHost());
	}

	/**
	 * Maps the three power states to "off", "on" and "suspended"; any other value yields null.
	 */
	protected static String getCurrentState(VirtualMachinePowerState vmps) {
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

	public String getCurrentState() throws VMException, ConnectionException, IOException {
		return getCurrentState(false);
	}

	/**
	 * If the VM, its runtime or its host reference is missing, reconnectToServer is called and the
	 * lookup retried once; the true flag on the retry stops further recursion, and a still-missing
	 * state ends in VMException.
	 */
	private String getCurrentState(Boolean connectFailed) throws VMException, ConnectionException, IOException {
		String retVal = null;
		if (getVM() != null && getVM().getRuntime() != null && getVM().getRuntime().getHost() != null) {
			retVal = getCurrentState(getVM().getRuntime().getPowerState());
		} else if (Boolean.FALSE.equals(connectFailed)) {
			reconnectToServer();
			retVal = getCurrentState(true);
		}
		if (retVal == null) {
			throw new VMException("Retrieve current VM state  '" + getVM().getName() + "' failed.");
		}
		return retVal;
	}

	public String getServerType() {
		return si.getAboutInfo().getApiType();
	}

	private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

	/**
	 * Encodes to UTF-8 bytes and decodes them with the platform default charset, so the result
	 * equals the input only where that default is UTF-8.
	 */
	public String encodeUTF8(final String string) {
		return new String(string.getBytes(UTF8_CHARSET));
	}

	/**
	 * Enabling is refused while any snapshot has a non-independent, non-excluded disk without a
	 * change ID; this check runs before the already-enabled test, so it can throw even when CBT is
	 * already on.
	 */
	public void setTrackingEnabled(boolean b) throws Exception {
		VirtualMachine vm = getVM();
		String action = b ? "Enable" : "Disable";
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		sbcLogger.info(action + " CBT for VM '" + getVmName() + "'");
		if (b) {
			List<VirtualMachineSnapshot> lSnapshot = getSnaphotWithoutChangeIds();
			if (lSnapshot.size() > 0) {
				String error = "Enable CBT failed, VM already contain snapshot without changeId ";
				sbcLogger.info(action + " CBT failed (" + error + ")");
				throw new VMException(error);
			}
		}
		if (b && isChangeBlockTrackingEnabled()) {
			sbcLogger.info("CBT already enabled");
			return;
		}
		if (!b && !isChangeBlockTrackingEnabled()) {
			sbcLogger.info("CBT already disabled");
			return;
		}

		String result = null;
		// Only the change-tracking flag is set in the spec, so the reconfigure task changes
		// nothing else on the VM.
		vmConfigSpec.setChangeTrackingEnabled(b);
		try {
			Task task = vm.reconfigVM_Task(vmConfigSpec);
			result = task.waitForMe();
		} catch (InvalidArgument e) {
			// An InvalidArgument from the reconfigure is logged as a VM version requirement and
			// rethrown unchanged.
			sbcLogger.error("activate CBT failed, CBT will be supported at VM version '7'");
			throw e;
		}
		if (result == "success") {
			sbcLogger.info(action + " CBT successfully completed");
		} else {
			sbcLogger.info(action + " CBT failed");
		}
	}

	public boolean isChangeBlockTrackingEnabled() throws Exception {
		// A null flag counts as disabled.
		Boolean cbt = getVM().getConfig().getChangeTrackingEnabled();
		if (cbt == null) {
			return false;
		}
		return cbt;
	}

	/**
	 * Walks up from the datacenter and prepends each Folder's name, skipping the topmost entity.
	 * Example: root -> Prod -> Sub -> DC1 gives "Prod/Sub/"; a datacenter directly under the root
	 * gives an empty string and so null.
	 */
	public String getDataCenterFolder() {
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
			if (entity.getParent() != null) {
				if (folder != null) {
					retVal = folder.getName() + "/" + retVal;
				}
			}
		}
		if (retVal.length() > 0) {
			return retVal;
		}
		return null;
	}

	/**
	 * Pages through vm.queryChangedDiskAreas from offset 0 up to the disk's capacity and returns
	 * the changed areas as "start length" lines. Independent disks return null, and a snapshot
	 * with a disk lacking a change ID throws first through logDiskChangeIDsOfAllSnapshots.
	 */
	public String getDiskChanges(VirtualMachineSnapshot snapshot, VirtualDisk diskDev, String changeId) throws Exception {
		logDiskChangeIDsOfAllSnapshots();
		String diskMode = getDiskModeOfVMDK(diskDev);
		String vmdk = getVMDKPathOfVirtualDisk(diskDev);
		if (diskMode.startsWith("independent")) {
			sbcLogger.info("Calculate change blocks failed, VMDK '" + vmdk + "' use independent mode");
			return null;
		}
		String retVal = null;
		int deviceKey = diskDev.getKey();
		StringBuilder sb = new StringBuilder();
		String snapshotName = snapshot.getMOR().getVal();
		String path = getVMDKPathOfVirtualDisk(diskDev);
		// An absent change ID becomes "*", which queries every allocated area instead of the
		// changes since a given ID.
		if (changeId == null || (changeId.length() == 0)) {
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
		// Changed areas are queried against a snapshot, so a VM without any snapshot is rejected.
		if (getVM().getSnapshot() == null) {
			throw new VMException("Calculate changed blocks failed, VM has no snapshot");
		}
		long offSet = 0;
		int blockLength = 0;
		double sumChanges = 0;


		// Computed in long: a 40 GiB disk has 41943040 KB, i.e. 42949672960 bytes, beyond int
		// range.
		long vmdkSizeInBytes = (long) ((long) diskDev.capacityInKB * (long) 1024);
		sbcLogger.info("Total VMDK disk size: " + diskDev.capacityInKB + " KB");
		do {
			try {
				sbcLogger.debug("Retrieve changed blocks with offset '" + offSet + "'");
				dci = vm.queryChangedDiskAreas(snapshot, deviceKey, offSet, changeId);
				sbcLogger.debug("Retrieve changed blocks with offset '" + offSet + "' completed successfully");
			} catch (InvalidArgument e) {
				sbcLogger.error("Calculate change blocks with offset=" + offSet + " <?> disksize=" + vmdkSizeInBytes + " failed, ");
				throw e;
			} catch (RemoteException e) {
				// On an NFS datastore a FileFault makes the whole disk one range, e.g. "0
				// 10737418240" for 10 GiB; on the first page dci is still null afterwards, so the
				// check below ends the loop and that range is the result. On other datastores the
				// fault is rethrown.
				if (e instanceof FileFault || e.getCause() instanceof FileFault) {
					String dsType = getDataStoreTypeByVMDK(diskDev);
					if (dsType.equals("NFS")) {
						long capacityInBytes = diskDev.getCapacityInKB() * 1024;
						String allBlocks = "0 " + capacityInBytes;
						sbcLogger.info("VMDK use NFS datastore, write complete disk to CBT file (" + allBlocks + ")");
						sb.append(allBlocks);
					} else {
						sbcLogger.warn("Calculate changed blocks failed, VMDK blocks are corrupted");
						throw e;
					}
				} else {
					throw e;
				}
			} catch (Exception e) {
				String error = (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage());
				throw new VMException("Calculate disk changes cause Exception  (" + error + ")");
			}
			if (dci == null) {
				sbcLogger.info("Disk change info is null");
				sbcLogger.info("no VMDK '" + path + "' data changed");
				break;
			}
			if (((dci.changedArea) == null || dci.changedArea.length == 0)) {
				// Requires the "level" parameter. With no changed areas, a level starting with "F"
				// writes the reported range, startOffset and length, as one entry; other levels
				// write nothing, and either way the loop ends.
				if (_map.get("level").toUpperCase().startsWith("F")) {
					sbcLogger.info("No VMDK blocks changed");
					String allBlocks = dci.startOffset + " " + dci.length;
					sbcLogger.info("Write all blocks to CBT file (" + allBlocks + ")");
					sb.append(allBlocks);
					sbcLogger.info("Backup all blocks (" + allBlocks + ")");
				} else {
					sbcLogger.infoL("VMDK '" + path + "' has not be changed since last backup.", "3980");
				}
				break;
			} else {
				// "vmdk_size" caps how many areas of each page are taken: the loop stops when the
				// index equals it, e.g. 3 keeps areas 0 to 2; the default -1 never matches, so
				// every area is taken.
				String stopAtPosition = _map.get("vmdk_size");
				int stopPos = -1;
				if (stopAtPosition != null) {
					stopPos = Integer.parseInt(stopAtPosition);
				}
				long internalOffset = 0;
				for (int j = 0; j < dci.changedArea.length && j != stopPos; ++j) {
					long start = dci.getChangedArea()[j].getStart();
					long len = dci.getChangedArea()[j].getLength();
					sumChanges += len;
					internalOffset = start + len;
					String value = String.valueOf(start) + " " + String.valueOf(len) + "\n";
					sbcLogger.debug(String.format("start: %d, length: %d, endOffset: %d, size=%f", start, len, internalOffset, sumChanges));
					sb.append(value);
				}
				blockLength += dci.getChangedArea().length;
				// dci.length is the span this page covered, so the next query starts right after
				// it; the loop ends once the offset reaches the disk size.
				offSet += dci.length;

				sbcLogger.info(String.format("StartOffset %15d, Length %15d, BlockLength %7d", dci.getStartOffset(), dci.getLength(), blockLength));
			}
		} while (offSet < vmdkSizeInBytes);
		// Equality means the pages covered the disk exactly; stopping early through a break or
		// overshooting only logs a failure and the collected ranges are still returned.
		if (offSet == vmdkSizeInBytes) {
			sbcLogger.info("Retrieve changed blocks completed");
		} else {
			sbcLogger.info("Retrieve changed blocks failed: offset=" + offSet + " <?> disksize=" + vmdkSizeInBytes);
		}

		ByteFormatter f = new ByteFormatter();
		NumberFormat form = NumberFormat.getNumberInstance(Locale.ENGLISH);
		form.setMinimumFractionDigits(1);
		form.setMaximumFractionDigits(1);
		String sizeInMB = f.formatInMegaBytes(form, sumChanges);
		sbcLogger.info("Total changed blocks     : " + blockLength);
		sbcLogger.info("Total changed block size : " + sizeInMB);
		VMUtilities.logAsHeadLine("Calculate changed blocks finished");

		retVal = sb.toString();
		// An empty result is replaced by "0 0\n" so the CBT file always holds at least one entry.
		if (retVal.isEmpty()) {
			sbcLogger.info("No changed blocks found for incr/diff backup, write start offset '0' with length '0' to CBT file (0 0)");
			retVal = "0 0\n";
		}
		return retVal;
	}

	/**
	 * Reads the datastore reference from one of the three disk backing kinds and returns the
	 * datastore's summary type, which getDiskChanges compares with "NFS"; other backings leave the
	 * reference null.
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
	 * Only flat backings are classified: the eager-scrub flag wins over thin provisioning, and a
	 * flat disk with neither is lazy-zeroed.
	 */
	private VMDKTypes getVMDKType(VirtualDisk disk) {
		VMDKTypes retVal = VMDKTypes.NONE;
		VirtualDeviceBackingInfo backingInfo = disk.getBacking();
		if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
			VirtualDiskFlatVer2BackingInfo vdfv2bi = (VirtualDiskFlatVer2BackingInfo) backingInfo;
			if (vdfv2bi.getEagerlyScrub() != null && vdfv2bi.getEagerlyScrub()) {
				retVal = VMDKTypes.THICK_PROVISION_EAGER_ZEROED;
			} else if (vdfv2bi.getThinProvisioned()) {
				retVal = VMDKTypes.THIN_PROVISION;
			} else {
				retVal = VMDKTypes.THICK_PROVISION_LACY_ZEROED;
			}
		}
		return retVal;
	}

	/**
	 * Returns the backing's disk mode for the three known backings and an empty string otherwise;
	 * callers test for the "independent" prefix.
	 */
	private String getDiskModeOfVMDK(VirtualDisk diskDev) {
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
	 * Returns an empty list when the VM has no snapshots and null when the snapshot info has no
	 * root list; otherwise every snapshot that has a non-independent, non-excluded disk with a
	 * null or empty change ID.
	 */
	private List<VirtualMachineSnapshot> getSnaphotWithoutChangeIds() throws Exception {
		VirtualMachineSnapshotInfo info = getVM().getSnapshot();
		List<VirtualMachineSnapshot> snapshotsWithoutCBT = new ArrayList<VirtualMachineSnapshot>();
		if (info == null) {
			return snapshotsWithoutCBT;
		}
		if (info.getRootSnapshotList() == null) {
			return null;
		}
		VirtualMachineSnapshotTree tree[] = info.getRootSnapshotList();
		while (tree != null) {
			for (VirtualMachineSnapshotTree elem : tree) {
				VirtualMachineSnapshot snap = new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot());

				VirtualDisk disks[] = getVirtualDisc(snap.getConfig().getHardware().getDevice());
				boolean addSnapshot = false;
				for (int i = 0; i < disks.length; ++i) {
					VirtualDisk disk = disks[i];
					boolean independent = isVMDKIndependent(disk);
					if (!independent) {
						String vmdk = getVMDKPathOfVirtualDisk(disk);
						boolean diskExcluded = VMUtilities.isDiscExcluded(i, vmdk, _excludeVMDKs);
						if (!diskExcluded) {
							String changeID = retrieveChangeId(disk.getBacking());
							// && binds tighter than ||, so a null ID always marks the snapshot
							// while an empty one marks it only if it is not listed yet.
							if (changeID == null || changeID.isEmpty() && !snapshotsWithoutCBT.contains(snap)) {
								addSnapshot = true;
								break;
							}
						}
					}
				}
				if (addSnapshot) {
					snapshotsWithoutCBT.add(snap);
				}
			}
			// Descends through the first element's children only: every sibling at a level is
			// checked, but the subtrees of siblings after the first are never visited.
			tree = tree[0].getChildSnapshotList();
		}
		return snapshotsWithoutCBT;
	}

	/**
	 * Logs one line per non-independent disk of each snapshot and throws as soon as such a disk
	 * lacks a change ID, with a separate message when the snapshot was taken of a suspended VM. It
	 * follows the same first-child path as getSnaphotWithoutChangeIds.
	 */
	private void logDiskChangeIDsOfAllSnapshots() throws Exception {
		VMUtilities.logAsHeadLine("list of VM snapshots with changeID");
		VirtualMachineSnapshotInfo info = getVM().getSnapshot();
		if (info.getRootSnapshotList() == null) {
			return;
		}
		VirtualMachineSnapshotTree tree[] = info.getRootSnapshotList();
		while (tree != null) {
			for (VirtualMachineSnapshotTree elem : tree) {
				VirtualMachineSnapshot snap = new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot());

				VirtualDisk disks[] = getVirtualDisc(snap.getConfig().getHardware().getDevice());
				for (VirtualDisk disk : disks) {
					String changeID = retrieveChangeId(disk.getBacking());
					boolean independent = isVMDKIndependent(disk);
					String vmdk = getVMDKPathOfVirtualDisk(disk);
					String ref = snap.getMOR().getVal();
					if (independent) {
						sbcLogger.info("VMDK '" + vmdk + "' use independent mode and has no changeid");
						continue;
					}
					if (changeID == null || changeID.isEmpty()) {
						if (elem.getState() == VirtualMachinePowerState.suspended) {
							throw new VMException("Calculate VMDK change blocks of VM failed due to invalid statetype=suspended of snapshot '" + elem.getName() + "', which has no changeId");
						} else {
							throw new VMException("Calculate VMDK change blocks of VM failed due to missing changeID of snapshot '" + elem.getName() + "'");
						}
					}
					sbcLogger.info("snapshotname=" + elem.getName() + ",ref=" + ref + ",vmdk=" + vmdk + ",cid=" + changeID);
				}
			}
			tree = tree[0].getChildSnapshotList();
		}
		VMUtilities.logAsHeadLine("list of VM snapshots with changeID finished");
	}

	protected boolean isVMDKIndependent(VirtualDisk disk) {

		String diskMode = getDiskModeOfVMDK(disk);

		// A null or empty mode counts as not independent.
		if (diskMode != null && diskMode.startsWith("independent")) {
			return true;
		}
		return false;
	}

	public boolean isVMContainIndependentVMDK() throws Exception {
		// Checks only the disks of the VM's current configuration.
		VirtualDisk disks[] = getVirtualDisc();
		for (VirtualDisk disk : disks) {
			if (isVMDKIndependent(disk)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns an empty string for backings other than the three disk kinds; for those kinds the
	 * backing's own value is returned, which may be null.
	 */
	public static String retrieveChangeId(VirtualDeviceBackingInfo backingInfo) {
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
	 * Keeps only VirtualDisk devices with flat, RDM or sparse backing and orders them by
	 * controller key, then unit number, e.g. (1000,1),(1001,0),(1000,0) becomes
	 * (1000,0),(1000,1),(1001,0).
	 */
	public VirtualDisk[] getVirtualDisc(VirtualDevice[] devices) {

		Vector<VirtualDisk> vRetVal = new Vector<VirtualDisk>();
		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if (device instanceof VirtualDisk && (vdbi instanceof VirtualDiskFlatVer2BackingInfo || vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo || vdbi instanceof VirtualDiskSparseVer2BackingInfo)) {
				vRetVal.addElement((VirtualDisk) device);
			}
		}

		sortVMDK(vRetVal);
		return vRetVal.toArray(new VirtualDisk[vRetVal.size()]);
	}

	private void sortVMDK(List<VirtualDisk> list) {
		if (list == null) {
			return;
		}
		Collections.sort(list, new Comparator<VirtualDisk>() {
			@Override
			public int compare(VirtualDisk o1, VirtualDisk o2) {
				// Unlike sortDevice this comparator has no null guard, so every disk must carry a
				// controller key and a unit number.
				int sortController = o1.getControllerKey().compareTo(o2.getControllerKey());
				if (sortController == 0) {
					return o1.getUnitNumber().compareTo(o2.getUnitNumber());
				}
				return sortController;
			}
		});
	}

	/**
	 * Orders only pairs of disks, by controller key then unit number, treating missing keys as
	 * equal; any pair involving a non-disk device compares as equal.
	 */
	private void sortDevice(List<VirtualDevice> list) {
		if (list == null) {
			return;
		}
		Collections.sort(list, new Comparator<VirtualDevice>() {
			@Override
			public int compare(VirtualDevice o1, VirtualDevice o2) {
				if (o1 instanceof VirtualDisk && o2 instanceof VirtualDisk) {
					int sortController = o1.getControllerKey() != null && o2.getControllerKey() != null ? o1.getControllerKey().compareTo(o2.getControllerKey()) : 0;
					if (sortController == 0) {
						return o1.getUnitNumber() != null && o2.getUnitNumber() != null ? o1.getUnitNumber().compareTo(o2.getUnitNumber()) : 0;
					}
					return sortController;
				}
				return 0;
			}
		});
	}

	public VirtualDisk[] getVirtualDisc() throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
		VirtualDisk disks[] = getVirtualDisc(devices);
		List<VirtualDisk> lDisks = Arrays.asList(disks);
		sortVMDK(lDisks);
		// Arrays.asList is backed by disks, so the sort reorders the array itself and toArray
		// returns that same array because it is large enough.
		disks = lDisks.toArray(disks);
		return disks;
	}

	/**
	 * With snapshots, collects the disks of each snapshot along the first-child path and keeps one
	 * disk per root VMDK path, so the earliest snapshot's disk wins; without snapshots the VM's
	 * current disks are returned.
	 */
	public VirtualDisk[] getRootVirtualDisc() throws VMException, ConnectionException, IOException {
		VirtualMachineSnapshotInfo snapInfo = getVM().getSnapshot();
		List<VirtualDisk> devices = new ArrayList<VirtualDisk>();
		List<String> lVmdkOfDevices = new ArrayList<String>();
		if (snapInfo != null) {
			VirtualMachineSnapshotTree tree[] = getVM().getSnapshot().getRootSnapshotList();
			while (tree != null) {
				for (VirtualMachineSnapshotTree elem : tree) {
					VirtualMachineSnapshot snap = new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot());
					VirtualDisk[] disks = getVirtualDisc(snap.getConfig().getHardware().getDevice());
					List<VirtualDisk> lDisks = Arrays.asList(disks);
					sortVMDK(lDisks);
					disks = lDisks.toArray(disks);
					for (VirtualDisk disk : disks) {
						String vmdk = getVMDKPathOfVirtualDisk(disk);
						// Different delta files of one disk reduce to the same root path here,
						// which is what the duplicate check compares.
						vmdk = VMUtilities.toRootVMDK(vmdk);
						if (!lVmdkOfDevices.contains(vmdk)) {
							devices.add(disk);
							lVmdkOfDevices.add(vmdk);
						}
					}
				}
				tree = tree[0].getChildSnapshotList();
			}
		} else {

			if (getVM() != null) {
				devices = Arrays.asList(getVirtualDisc(getVM().getConfig().getHardware().getDevice()));
			}
		}
		sortVMDK(devices);
		return devices.toArray(new VirtualDisk[devices.size()]);
	}

	public VirtualDisk[] getVirtualDiscOfCurrentSnapshot() throws VMException, ConnectionException, IOException {
		VirtualDevice devices[];
		// Uses the current snapshot, possibly the one set through setCurrentVMSnapshot, and falls
		// back to the VM's own configuration when there is none.
		if (getCurrentSnapShot() == null) {
			devices = getVM().getConfig().getHardware().getDevice();
		} else {
			devices = getCurrentSnapShot().getConfig().getHardware().getDevice();
		}
		VirtualDisk disks[] = getVirtualDisc(devices);
		List<VirtualDisk> lDisks = Arrays.asList(disks);
		sortVMDK(lDisks);
		disks = lDisks.toArray(disks);
		return disks;
	}

	/**
	 * Same disk filter and ordering as getVirtualDisc(VirtualDevice[]), applied to the snapshot's
	 * hardware.
	 */
	public VirtualDisk[] getVirtualDiscFromSnapShot(VirtualMachineSnapshot snapshot) throws Exception {
		VirtualDevice[] devices = snapshot.getConfig().getHardware().getDevice();
		Vector<VirtualDisk> vRetVal = new Vector<VirtualDisk>();
		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if (device instanceof VirtualDisk && (vdbi instanceof VirtualDiskFlatVer2BackingInfo || vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo || vdbi instanceof VirtualDiskSparseVer2BackingInfo)) {
				vRetVal.addElement((VirtualDisk) device);
			}
		}
		sortVMDK(vRetVal);
		return vRetVal.toArray(new VirtualDisk[vRetVal.size()]);
	}

	public Boolean isVMRunning() throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		return isVMPowerState(VirtualMachinePowerState.poweredOn.name());
	}

	public Boolean isVMSuspend() throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		return isVMPowerState(VirtualMachinePowerState.suspended.name());
	}

	private boolean isVMStopped() throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		return isVMPowerState(VirtualMachinePowerState.poweredOff.name());
	}

	/**
	 * Compares the enum constant's name with the runtime power state's text; with no VM every
	 * state test is false.
	 */
	private boolean isVMPowerState(String state) throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		if (getVM() == null) {
			return false;
		}
		VirtualMachine vm = getVM();
		VirtualMachineRuntimeInfo ri = vm.getRuntime();
		VirtualMachinePowerState ps = ri.getPowerState();
		String status = ps.toString();
		return status.equals(state);
	}

	public Boolean isVMTemplate() throws Exception {
		if (getVM() == null) {
			// Null rather than false when no VM is resolved.
			return null;
		} else {
			return getVM().getConfig().isTemplate();
		}
	}

	// Written from its caller server.impl.VMGuiAccess (listSnapshots): the datacenter of the VM to work on.
	public void setDatacenterName(String datacenterName) {
		_datacentername = datacenterName;
	}

	protected String getDatacenterName() {
		return _datacentername;
	}

	public VirtualMachine getVirtualMachine() {
		return _virtualMachine;
	}

	public void setVirtualMachine(VirtualMachine vm) {
		_virtualMachine = vm;
	}

	public void setVirtualMachine(String vmName) throws Exception {
		// Searches only below the resolved datacenter; a failed search stores null.
		VirtualMachine vm = (VirtualMachine) new InventoryNavigator(_dataCenterEntity).searchManagedEntity("VirtualMachine", vmName);
		_virtualMachine = vm;
	}

	/**
	 * Tries three lookups in turn: a search below the datacenter (or the root folder when none is
	 * set), the direct children of the datacenter's VM folder, and finally a whole-inventory
	 * search accepted only when the hit's datacenter has the same name.
	 */
	protected VirtualMachine getVirtualMachineAtCurrentDatacenter(String vmname) throws InvalidProperty, RuntimeFault, RemoteException {

		Datacenter center = (Datacenter) _dataCenterEntity;
		VirtualMachine vm = null;
		if (center == null) {
			vm = (VirtualMachine) new InventoryNavigator(si.getRootFolder()).searchManagedEntity("VirtualMachine", vmname);
		} else {
			vm = (VirtualMachine) new InventoryNavigator(center).searchManagedEntity("VirtualMachine", vmname);
		}
		if (vm != null) {
			return vm;
		}
		Folder f = center.getVmFolder();
		ManagedEntity managedEntities[] = f.getChildEntity();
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
		if (datacenter.getName().equals(center.getName())) {
			return (VirtualMachine) entity;
		}
		return null;
	}

	public String getVmMoref() throws Exception {
		String vmmoref = getVM().getMOR().getVal();
		return vmmoref;
	}

	public String getVmMorefOfCurrentSnapshot() throws Exception {
		String vmmoref = null;
		// The guard looks at the VM's own current snapshot, while the value comes from
		// getCurrentSnapShot, which prefers the snapshot set through setCurrentVMSnapshot.
		if (getVM() != null && (getVM().getCurrentSnapShot() != null)) {
			vmmoref = getCurrentSnapShot().getMOR().getVal();
		}
		return vmmoref;
	}

	public void reconnectToServer() throws IOException, VMException, ConnectionException {

	}

	/**
	 * Starts removal of every snapshot and waits for the task; message 3950 is logged at the
	 * start, 3951 on success and 2932 on failure, and a RemoteException while waiting is logged
	 * and rethrown.
	 */
	private void removeSnapshotsFromVM(VirtualMachine vm) throws SnapshotFault, TaskInProgress, InvalidState, RuntimeFault, RemoteException, InvalidProperty {

		Task removeSnapshots = vm.removeAllSnapshots_Task();
		String msg = String.format(SBCStrings.getString("3950"), _vmname);
		sbcLogger.infoL(msg, "3950");
		String result = null;
		try {
			result = removeSnapshots.waitForMe();
		} catch (RemoteException e) {
			msg = String.format(SBCStrings.getString("2932"), _vmname);
			sbcLogger.errorL(msg, String.format("2932"));
			throw e;
		}
		if (result == "success") {
			msg = String.format(SBCStrings.getString("3951"), _vmname);
			sbcLogger.infoL(msg, "3951");
		} else {
			msg = String.format(SBCStrings.getString("2932"), _vmname);
			sbcLogger.errorL(msg, "2932");
		}
	}

	/**
	 * Destroys the VM, then polls the datacenter navigator once a second until the name
	 * disappears; count runs 1 to 10 with a sleep each, and a VM still present at count 11 fails
	 * the call with message 2931. Without a datacenter navigator the poll finds nothing and ends
	 * at once.
	 */
	private void removeVM(VirtualMachine vm) throws InvalidProperty, RuntimeFault, RemoteException, VimFault, VMException {
		String vmName = vm.getName();
		Task removeVM = vm.destroy_Task();
		String result = removeVM.waitForMe();
		int count = 1;
		while (true) {
			ManagedEntity managedEntity = null;
			if (inOfDatacenter == null) {
				sbcLogger.error("no datacenter of VM is set");
			} else {
				managedEntity = inOfDatacenter.searchManagedEntity("VirtualMachine", vmName);
			}
			if (!(managedEntity != null)) {
				break;
			}

			if (count >= 11) {
				String msg = String.format(SBCStrings.getString("2931"), _vmname);
				sbcLogger.errorL(msg, "2931");
				throw new VMException(msg);
			}
			try {
				String msg = "Remove VM procedure is not completed. Wait remove VM until completed (" + count + "/10)";
				sbcLogger.info(msg);
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			count++;
		}
		String msg = SBCStrings.getString("3939");
		msg = String.format(SBCStrings.getString("3948"), _vmname);
		sbcLogger.infoL(msg, "3948");
		if (result == "success") {
			msg = String.format(SBCStrings.getString("3949"), _vmname);
			sbcLogger.infoL(msg, "3949");
		} else {
			msg = String.format(SBCStrings.getString("2931"), _vmname);
			sbcLogger.errorL(msg, "2931");
		}
	}

	/**
	 * The directory is created first, an existing one being ignored, so the delete below acts on a
	 * path that is present either way; a FileNotFound during the delete leaves the result null and
	 * is logged under message 2930.
	 */
	private void removeVMDirectory(String vmPathName) throws Exception {
		String msg;
		try {
			si.getFileManager().makeDirectory(vmPathName, getDataCenterEntity(), false);
		} catch (FileAlreadyExists exists) {
			// directory exists expected
		}
		msg = String.format(SBCStrings.getString("3946"), vmPathName, _vmname);
		sbcLogger.infoL(msg, "3946");
		FileManager fileManager = getSI().getFileManager();
		Datacenter datacenter = (Datacenter) in.searchManagedEntity("Datacenter", _datacentername);
		String result = null;
		try {
			Task remove = fileManager.deleteDatastoreFile_Task(vmPathName, datacenter);
			result = remove.waitForMe();
		} catch (FileNotFound found) {
			// directory not found
		}
		if (result == "success") {
			msg = String.format(SBCStrings.getString("3947"), vmPathName, _vmname);
			sbcLogger.infoL(msg, "3947");
		} else {
			msg = String.format(SBCStrings.getString("2930"), vmPathName, _vmname);
			sbcLogger.infoL(msg, "2930");
		}
	}

	/**
	 * Returns true when no VM is resolved. Reconnects and looks the VM and host up again by the
	 * "vm" and "server" parameters when the session or the VM object is gone, refuses a VM that is
	 * on or suspended, then removes its snapshots, the VM and its directory.
	 */
	public boolean removeVM() throws VMException, ConnectionException, IOException {
		if (_virtualMachine == null) {
			sbcLogger.info("VM '" + _vmname + "' does not exist");
			return true;
		}
		VirtualMachineRuntimeInfo vmrtinfo = null;
		boolean reconnect = false;
		if (si == null || (si.getServerConnection() == null) || (si.getServerConnection().getServiceInstance() == null)) {
			reconnect = true;
		}
		try {
			vmrtinfo = _virtualMachine.getRuntime();
		} catch (Exception e) {
			if (e instanceof ManagedObjectNotFound) {
				reconnect = true;
			} else {
				throw e;
			}
		}
		if (vmrtinfo == null) {
			reconnect = true;
		}
		if (reconnect) {
			reconnectToServer();
			_virtualMachine = (VirtualMachine) in.searchManagedEntity("VirtualMachine", _map.get("vm"));
			host = (HostSystem) in.searchManagedEntity("HostSystem", _map.get("server"));
			vmrtinfo = _virtualMachine.getRuntime();
		}
		VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
		String vmState = getCurrentState(vmps);
		// The regular expression matches only the exact values "on" and "suspended"; "off" passes.
		if (vmState.matches("on|suspended")) {
			throw new VMException("Remove VM '" + _virtualMachine.getName() + "' failed, VM still online");
		}
		try {
			// These snapshot faults do not stop the removal; any other fault does.
			removeSnapshotsFromVM(_virtualMachine);
		} catch (HostNotConnected | InvalidState | InvalidSnapshotFormat fault) {
			// ignore
		}
		// Read before destroying the VM, since the destroyed VM no longer has a configuration to
		// read the path from.
		VirtualMachineFileInfo files = _virtualMachine.getConfig().getFiles();
		String vmxPathName = files.getVmPathName();
		removeVM(_virtualMachine);
		try {
			// The first "/" token is the VM directory, e.g. "[ds1] web01/web01.vmx" gives "[ds1]
			// web01"; any failure deleting it is ignored so the call still returns true.
			StringTokenizer st = new StringTokenizer(vmxPathName, "/");
			String vmPathName = st.nextToken();
			removeVMDirectory(vmPathName);
		} catch (Exception e) {
			// ignore
		}
		return true;

	}

	/**
	 * Builds an add-and-create spec for one new disk: diskSizeMB is passed unchanged into the KB
	 * capacity field, the device key is unitNumber plus 10 (unit 2 gives key 12), and the file
	 * name holds only the datastore, e.g. "[ds1]". A null return means the disk is skipped.
	 */
	protected VirtualDeviceConfigSpec createDiskSpec(String dsName, int cKey, long diskSizeMB, String diskMode, int unitNumber, String backingType, String compatibilityMode, String lunuuid, String vmdk, String summary, Boolean eagerlyScrub, Boolean thinProvisioned) throws RemoteException {
		VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
		diskSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
		diskSpec.setFileOperation(VirtualDeviceConfigSpecFileOperation.create);

		VirtualDisk vd = new VirtualDisk();
		vd.setCapacityInKB(diskSizeMB);
		diskSpec.setDevice(vd);
		vd.setKey(unitNumber + 10);
		vd.setUnitNumber(unitNumber);
		vd.setControllerKey(cKey);
		String fileName = "[" + dsName + "]";

		if (backingType.equals("VirtualDiskRawDiskMappingVer1BackingInfo")) {
			try {
				if (compatibilityMode == null) {
					sbcLogger.info("Compatibilitymode of VMDK '" + vmdk + "' not set, VMDK will not be restored");
					return null;
				}
			} catch (Exception e) {
				sbcLogger.info("Compatibilitymode of VMDK '" + vmdk + "' not set, VMDK will not be restored");
				return null;
			}
			// Physical-mode raw mappings are not restored; virtual-mode ones get an RDM backing on
			// the datastore named by the "datastore" parameter.
			if (compatibilityMode.equals("physicalMode")) {
				sbcLogger.warn("Restore of VMDK failed bacause device is a RAW disk with physical compatibility mode");
				if (summary != null) {
					sbcLogger.info(summary);
				}
				sbcLogger.info("skip this virtual device and continue with next one");
				return null;
			} else if (compatibilityMode.equals("virtualMode")) {
				if (!backingType.equals("VirtualDiskRawDiskMappingVer1BackingInfo")) {
					sbcLogger.warn("Restore of VMDK failed bacause device is a RAW disk");
					if (summary != null) {
						sbcLogger.info(summary);
					}
					sbcLogger.info("Skip this virtual device and continue with next one");
					return null;
				}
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
			// Every non-RDM disk is restored as a flat file with the given zeroing and
			// thin-provisioning flags.
			VirtualDiskFlatVer2BackingInfo diskfileBacking = new VirtualDiskFlatVer2BackingInfo();
			diskfileBacking.setFileName(fileName);
			diskfileBacking.setDiskMode(diskMode);
			diskfileBacking.setEagerlyScrub(eagerlyScrub);
			diskfileBacking.setThinProvisioned(thinProvisioned);
			vd.setBacking(diskfileBacking);
		}

		return diskSpec;
	}

	public String getVmPathName() throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		// Null, with a warning, when the VM, its config or its file info is missing.
		if (getVirtualMachine() == null || getVM().getConfig() == null || getVM().getConfig().getFiles() == null) {
			sbcLogger.warn("get VMX filepath from VM failed");
			return null;
		} else {
			return getVM().getConfig().getFiles().getVmPathName();
		}
	}

	public String getVmName() throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		if (getVirtualMachine() == null) {
			return null;
		}
		VirtualMachine vm = getVM();
		String name = vm.getName();
		return name;
	}

	/**
	 * Clears si after logging out, so any later call that needs the connection must get a new one
	 * through setSI.
	 */
	public void logOut() {
		if (si != null) {
			sbcLogger.infoL("Logout of " + si.toString(), "3980");
			si.getServerConnection().logout();
		}
		vServerConnection.remove(si);
		si = null;
	}

	public void startVM() throws Exception {
		checkIfVMIsSet();
		if (!isVMRunning()) {
			sbcLogger.info("Start VM");
			// Powers the VM on at the host it is registered on, as given by getHostOfVM.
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
	 * Logs and returns when no VM is resolved; otherwise powers off unless already off, which ends
	 * the guest without a shutdown request.
	 */
	public void stopVM() throws Exception {
		if (!checkIfVMIsSet()) {
			sbcLogger.info("Stop VM failed. VM '" + _map.get("vm") + "' does not exist");
			return;
		}
		if (!isVMStopped()) {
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
	 * Suspends only a running VM; a suspended or powered-off VM is logged and left unchanged.
	 */
	public void suspendVM() throws Exception {
		if (!checkIfVMIsSet()) {
			sbcLogger.info("Stop VM failed. VM '" + _map.get("vm") + "' does not exist");
			return;
		}
		if (isVMSuspend()) {
			sbcLogger.info("Suspend VM failed. VM '" + _map.get("vm") + "' already suspended");
			return;
		}
		if (isVMStopped()) {
			sbcLogger.info("Suspend VM failed. VM '" + _map.get("vm") + "' is poweredOff");
			return;
		}
		sbcLogger.info("Suspend VM '" + getVmName() + "'");
		Task task = getVM().suspendVM_Task();
		if (task.waitForMe() == "success") {
			sbcLogger.info("Suspend VM completed successfully");
		} else {
			sbcLogger.info("Suspend VM failed");
		}
	}

	private boolean checkIfVMIsSet() throws Exception {
		if (getVM() == null) {
			return false;
		}
		return true;
	}

	/**
	 * -1 signals that no VM is resolved, distinct from a VM with zero disks.
	 */
	public int getCountVMDKs() throws Exception {
		if (getVM() == null) {
			return -1;
		}
		return getVirtualDisc().length;
	}

	/**
	 * Returns the backing's file name, e.g. "[ds1] web01/web01-000001.vmdk" for a snapshot delta,
	 * or null with a log line for other backings.
	 */
	protected String getVMDKPathOfVirtualDisk(VirtualDisk disk) {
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
	 * Follows the backing's parent chain to the base disk, so a delta like "[ds1]
	 * web01/web01-000002.vmdk" yields the base file such as "[ds1] web01/web01.vmdk".
	 */
	protected String getVMDKRootPathOfVirtualDisk(VirtualDisk disk) {
		String retVal = null;
		VirtualDeviceBackingInfo backingInfo = disk.getBacking();
		if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
			VirtualDiskRawDiskMappingVer1BackingInfo virtualDiskRawDiskMappingVer1BackingInfo = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo);
			while (virtualDiskRawDiskMappingVer1BackingInfo.getParent() != null) {
				virtualDiskRawDiskMappingVer1BackingInfo = virtualDiskRawDiskMappingVer1BackingInfo.getParent();
			}
			retVal = virtualDiskRawDiskMappingVer1BackingInfo.getFileName();
		} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
			VirtualDiskFlatVer2BackingInfo virtualDiskFlatVer2BackingInfo = (VirtualDiskFlatVer2BackingInfo) backingInfo;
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
	 * Follows the first child at each level until a snapshot has no children; the root list must
	 * hold at least one element.
	 */
	protected VirtualMachineSnapshotTree getNewestSnapshot(VirtualMachineSnapshotInfo snapInfo) {
		VirtualMachineSnapshotTree tree[] = snapInfo.getRootSnapshotList();
		while (tree[0] != null && (tree[0].getChildSnapshotList() != null) && (tree[0].getChildSnapshotList().length > 0)) {
			VirtualMachineSnapshotTree elem = tree[0];
			tree = elem.getChildSnapshotList();
		}
		return tree[0];
	}

	/**
	 * Paths come in controller/unit order because getVirtualDisc sorts them.
	 */
	public List<String> getVMDKSinglePathes() throws VMException, ConnectionException, IOException {
		List<String> l = new ArrayList<String>();
		VirtualDisk disks[] = getVirtualDisc();
		for (VirtualDisk disk : disks) {
			String vmdk = getVMDKPathOfVirtualDisk(disk);
			l.add(vmdk);
		}
		return l;
	}

	/**
	 * Prefixes the datacenter name with its ancestors' names joined by "%2f", the URL-encoded
	 * slash. Example: root -> Prod -> DC1 gives "Prod%2fDC1", because the loop breaks once the
	 * next ancestor has no parent.
	 */
	protected String getDatacenterFullPath() throws RemoteException {
		final String SLASH = "%2f";
		StringBuilder pathBuilder = new StringBuilder();
		String path = null;
		Datacenter dc = (Datacenter) in.searchManagedEntity("Datacenter", _datacentername);
		pathBuilder.append(dc.getName());
		ManagedEntity entity = dc;
		while (entity.getParent() != null) {
			entity = entity.getParent();
			String name = entity.getName();
			pathBuilder.insert(0, SLASH);
			pathBuilder.insert(0, name);
			try {
				if (!(entity != null && entity.getParent() != null && entity.getParent().getParent() != null)) {
					break;
				}
			} catch (NullPointerException e) {
				break;
			}
		}
		path = pathBuilder.toString();
		return path;
	}

	/**
	 * Logs the whole snapshot tree, then the newest snapshot's name, id and reference, then, along
	 * the first-child path, each snapshot's disks with their change IDs.
	 */
	public void printSnapshotInfos() throws InvalidProperty, RuntimeFault, RemoteException, Exception {
		VirtualMachineSnapshotInfo snapInfo = getVM().getSnapshot();
		if (snapInfo != null) {
			VirtualMachineSnapshotTree[] tree = snapInfo.getRootSnapshotList();
			VirtualMachineSnapshotTree treeitem = getNewestSnapshot(snapInfo);
			printSnapshots(snapInfo.getRootSnapshotList());
			sbcLogger.info(String.format("Information of created snapshot: name=%s,internal_id=%s,ssmoref=%s", treeitem.getName(), treeitem.getId(), treeitem.getSnapshot().getVal()));

			while (tree != null && (tree[0] != null)) {
				VirtualMachineSnapshotTree elem = tree[0];
				VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(getVM().getServerConnection(), elem.getSnapshot());
				VirtualDisk disks[] = getVirtualDisc(snapshot.getConfig().getHardware().getDevice());
				List<VirtualDisk> lDisks = Arrays.asList(disks);
				sortVMDK(lDisks);
				disks = lDisks.toArray(disks);
				sbcLogger.info("  VMDKs of snapshot '" + elem.getName() + "'");
				for (int i = 0; i < disks.length; ++i) {
					VirtualDisk disk = disks[i];
					String vmdkPath = getVMDKPathOfVirtualDisk(disk);
					String id = retrieveChangeId(disk.getBacking());
					sbcLogger.info("      Disk[" + (i + 1) + "]: VMDK=" + vmdkPath + ",changeid=" + id);
				}
				if ((tree[0].getChildSnapshotList() != null) && (tree[0].getChildSnapshotList().length > 0)) {
					tree = elem.getChildSnapshotList();
				} else {
					return;
				}
			}
		}
	}

	/**
	 * Depth-first, each snapshot logged before its children.
	 */
	void printSnapshots(VirtualMachineSnapshotTree[] snapTree) {
		for (int i = 0; snapTree != null && i < snapTree.length; i++) {

			VirtualMachineSnapshotTree node = snapTree[i];
			final String state = node.getState().toString();
			final String createdTime = DateUtils.dateToDateTimeStr(node.getCreateTime().getTime());
			sbcLogger.info(String.format("Snapshot information : name=%s,id=%s,ssmoref=%s,description=%s,state=%s,createdTime=%s", node.getName(), node.getId(), node.getSnapshot().getVal(), node.getDescription(), state, createdTime));
			VirtualMachineSnapshotTree[] childTree = node.getChildSnapshotList();
			if (childTree != null) {
				printSnapshots(childTree);
			}
		}
	}

	/**
	 * Logs the snapshots like printSnapshots(snapTree) and adds one entry per snapshot to lSnapshots (written from the
	 * caller VMSnapshot.listSnapshots: id is the snapshot moref value, internalId the snapshot's id in the tree).
	 */
	void printSnapshots(VirtualMachineSnapshotTree[] snapTree, List<VMSnapshotDto> lSnapshots) {
		for (int i = 0; snapTree != null && i < snapTree.length; i++) {

			VirtualMachineSnapshotTree node = snapTree[i];
			final String state = node.getState().toString();
			final String createdTime = DateUtils.dateToDateTimeStr(node.getCreateTime().getTime());
			sbcLogger.info(String.format("Snapshot information : name=%s,id=%s,ssmoref=%s,description=%s,state=%s,createdTime=%s", node.getName(), node.getId(), node.getSnapshot().getVal(), node.getDescription(), state, createdTime));
			VMSnapshotDto snapshot = new VMSnapshotDto();
			snapshot.setId(node.getSnapshot().getVal());
			snapshot.setName(node.getName());
			snapshot.setDescription(node.getDescription());
			snapshot.setInternalId(node.getId());
			snapshot.setCreationTime(createdTime);
			snapshot.setPowerState(PowerStateType.fromString(state));
			lSnapshots.add(snapshot);
			// The recursion is pre-order, so each parent precedes its children in lSnapshots.
			VirtualMachineSnapshotTree[] childTree = node.getChildSnapshotList();
			if (childTree != null) {
				printSnapshots(childTree, lSnapshots);
			}
		}
	}

	protected InventoryNavigator getIN() {
		return in;
	}

	protected InventoryNavigator getINofDatacenter() {
		return inOfDatacenter;
	}

	protected HostSystem getHost() {
		return host;
	}

	protected AboutInfo getAboutInfo() {
		return si != null ? si.getAboutInfo() : null;
	}

	/**
	 * The error text of a finished task, or null when it ended without error.
	 */
	protected String checkTask(Task task) throws RemoteException {
		TaskInfo info = task.getTaskInfo();
		if (info == null || info.getError() == null) {
			return null;
		}
		return info.getError().getLocalizedMessage();
	}

	/**
	 * The handler for the services on the vSphere connection (tags, custom attributes, virtual TPM),
	 * made on first use with this controller's server and login.
	 */
	protected RemoteConnectionHandler getConnectionHandler() {
		// Built once and cached; later changes to the URL, server or credentials do not reach an
		// existing handler.
		if (connectionHandler == null) {
			connectionHandler = new RemoteConnectionHandler();
			connectionHandler.setServerUrl(_url);
			connectionHandler.setServerName(_server);
			connectionHandler.setVcenterName(_map != null ? _map.get("vcenter") : null);
			connectionHandler.setUserName(_username);
			connectionHandler.setPassword(_password);
		}
		return connectionHandler;
	}

	protected ServiceInstance getSI() throws ConnectionException, IOException, VMException {
		// When the session looks lost, reconnectToServer is called before si is returned.
		if ((si.getServerConnection() == null || (si.getServerConnection().getServiceInstance() == null))) {
			sbcLogger.info("Connection to vCenter lost, relog required.");
			reconnectToServer();
		}
		return si;
	}

	protected void setSI(ServiceInstance si) {
		this.si = si;
	}

	/**
	 * Returns the first snapshot along the first-child path whose configuration has change
	 * tracking on, or null when none has; a snapshot whose configuration cannot be read is rebuilt
	 * once after reconnectToServer.
	 */
	VirtualMachineSnapshot getRootSnapshotWithCBT() throws Exception {
		VirtualMachineSnapshotTree elem = getVM().getSnapshot().getRootSnapshotList()[0];
		if (elem == null) {
			return null;
		}
		while (true) {
			VirtualMachineSnapshot snap = new VirtualMachineSnapshot(si.getServerConnection(), elem.getSnapshot());

			if (snap.getConfig() == null) {
				reconnectToServer();
				snap = new VirtualMachineSnapshot(si.getServerConnection(), elem.getSnapshot());
			}
			if (snap != null && snap.getConfig() != null && Boolean.TRUE.equals(snap.getConfig().getChangeTrackingEnabled())) {
				return snap;
			}
			if ((elem.childSnapshotList == null) || elem.childSnapshotList.length == 0) {
				return null;
			}
			elem = elem.childSnapshotList[0];
		}
	}

	/**
	 * Same source choice as getVirtualDiscOfCurrentSnapshot but returns every device, with disks
	 * ordered by sortDevice.
	 */
	protected VirtualDevice[] getVirtualDevicesDependsOnCurrentSnapshot() throws VMException, ConnectionException, IOException {
		VirtualDevice retVal[];
		if (getCurrentSnapShot() == null) {
			retVal = getVM().getConfig().getHardware().getDevice();
		} else {
			retVal = getCurrentSnapShot().getConfig().getHardware().getDevice();
		}
		List<VirtualDevice> lDisks = Arrays.asList(retVal);
		sortDevice(lDisks);
		retVal = lDisks.toArray(retVal);
		return retVal;
	}

	public static void closeAllServerConnections() {
		if (vServerConnection.size() == 0) {
			return;
		}
		SBCLogger.getInstance().info("Close all server connection (count=" + vServerConnection.size() + ")");
		try {
			// The loop has no exit condition of its own: once the list is empty, get(0) throws and
			// the catch ends it; any other exception also ends it and leaves the remaining entries
			// in the list.
			while (true) {
				ServiceInstance elem = vServerConnection.get(0);
				// Only connections with a live session are logged out, but every entry is removed.
				if (elem != null && elem.getServerConnection() != null && (elem.getSessionManager() != null && elem.getSessionManager().getCurrentSession() != null)) {
					elem.getServerConnection().logout();
				}
				vServerConnection.remove(elem);
			}
		} catch (Exception e) {
			// nothing to do
		}
		// Runs after the loop in every case, so the keep-alive threads stop even when a logout
		// failed.
		stopAllConnectionRefresher();
	}

	/**
	 * Without a snapshot set through setCurrentVMSnapshot, the VM's own current snapshot is
	 * returned; a set snapshot whose configuration can no longer be read is looked up again by the
	 * "snapshot_name" parameter.
	 */
	public VirtualMachineSnapshot getCurrentSnapShot() throws VMException, ConnectionException, IOException {
		if (currentVMSnapshot == null) {
			return getVM().getCurrentSnapShot();
		} else {
			if (currentVMSnapshot.getConfig() == null) {
				String name = _map.get("snapshot_name");
				currentVMSnapshot = getSnapShotByName(name);
			}
		}
		return currentVMSnapshot;
	}

	public void resetCurrentSnapshot() {
		currentVMSnapshot = null;
	}

	public VirtualMachineSnapshot getSnapShotByName(String name) throws VMException, ConnectionException, IOException {
		VirtualMachineSnapshotInfo root = getVM().getSnapshot();

		if (root == null) {
			return null;
		}
		return getSnapShotByName(name, root.getRootSnapshotList());
	}

	/**
	 * Depth-first search that returns the first snapshot with the name in pre-order, e.g. a parent
	 * named "bk" wins over a child of the same name.
	 */
	private VirtualMachineSnapshot getSnapShotByName(String name, VirtualMachineSnapshotTree[] elems) throws ConnectionException, IOException, VMException {
		if (elems == null || (elems.length == 0)) {
			return null;
		}
		for (VirtualMachineSnapshotTree elem : elems) {
			if (elem.getName().equals(name)) {
				return new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot());
			} else if (elem.getChildSnapshotList() != null) {
				VirtualMachineSnapshot snapshot = getSnapShotByName(name, elem.getChildSnapshotList());
				if (snapshot != null) {
					return snapshot;
				}
			}
		}
		return null;
	}

	public void setCurrentVMSnapshot(VirtualMachineSnapshot currentVMSnapshot) {
		VMController.currentVMSnapshot = currentVMSnapshot;
	}

	/**
	 * Root disks are searched first, then the current disks, comparing exact paths.
	 */
	protected VirtualDisk getVMDKByPath(String vmdk) throws VMException, ConnectionException, IOException {
		VirtualDisk disks[] = getRootVirtualDisc();
		for (VirtualDisk disk : disks) {
			String elem = getVMDKPathOfVirtualDisk(disk);
			if (elem.equals(vmdk)) {
				return disk;
			}
		}
		disks = getVirtualDisc();
		for (VirtualDisk disk : disks) {
			String elem = getVMDKPathOfVirtualDisk(disk);
			if (elem.equals(vmdk)) {
				return disk;
			}
		}

		return null;
	}

	protected VirtualDisk getSourceVMDKByPath(String vmdk) throws VMException, ConnectionException, IOException {
		// Strips a six-digit delta suffix, e.g. "[ds1] web01/web01-000002.vmdk" becomes "[ds1]
		// web01/web01.vmdk", so a delta path matches its root disk.
		String rootVMDK = vmdk.replaceAll("-[0-9]{6}", "");
		VirtualDisk rootDisks[] = getRootVirtualDisc();
		Vector<String> vCheckVMDKPath = new Vector<String>();
		for (VirtualDisk rootDisk : rootDisks) {
			String elem = getVMDKPathOfVirtualDisk(rootDisk);
			vCheckVMDKPath.add(elem);
			elem = elem.replaceAll("-[0-9]{6}", "");

			if (elem.equals(vmdk) || elem.equals(rootVMDK)) {
				VirtualDisk disks[] = getVirtualDisc();
				for (VirtualDisk disk : disks) {
					// Root and current disks are matched by device key, which stays the same
					// across snapshots, so the current disk object of the same device is returned.
					if (disk.getKey() == rootDisk.getKey()) {
						return disk;
					}
				}
			}
		}
		sbcLogger.info("VMDK with path '" + vmdk + "' not found");
		sbcLogger.info("Search at pool: " + vCheckVMDKPath.toString());
		return null;
	}

	protected VirtualDisk getTargetVMDKByPath(String vmdk) throws Exception {
		String rootVMDK = vmdk.replaceAll("-[0-9]{6}", "");
		// Like getSourceVMDKByPath, but candidates come from the current snapshot's disks instead
		// of the root disks.
		VirtualDisk snapshotDisks[] = getVirtualDiscOfCurrentSnapshot();
		for (VirtualDisk rootDisk : snapshotDisks) {
			String elem = getVMDKPathOfVirtualDisk(rootDisk);
			elem = elem.replaceAll("-[0-9]{6}", "");
			if (elem.equals(vmdk) || elem.equals(rootVMDK)) {
				VirtualDisk disks[] = getVirtualDisc();
				for (VirtualDisk disk : disks) {
					if (disk.getKey() == rootDisk.getKey()) {
						return disk;
					}
				}
			}
		}
		return null;
	}

	protected String getVMNameFromParams() {
		return _vmname;
	}

	/**
	 * Unlike getVirtualDisc, every VirtualDisk is included whatever its backing; the backing type
	 * is stored as the class's toString text, and compatibility mode and LUN UUID are filled only
	 * for raw mappings.
	 */
	protected List<VMDKDto> buildVMDKdata(VirtualMachine vm) {
		List<VMDKDto> lVmdkData = new ArrayList<VMDKDto>();
		VirtualDevice[] devices = vm.getConfig().getHardware().getDevice();

		List<VirtualDevice> lDisks = Arrays.asList(devices);
		sortDevice(lDisks);
		devices = lDisks.toArray(devices);
		for (VirtualDevice virtualDevice : devices) {
			if (virtualDevice instanceof VirtualDisk) {
				VirtualDisk disk = (VirtualDisk) virtualDevice;
				VMDKDto vmdkData = new VMDKDto();
				vmdkData.setUnitNumber(disk.getUnitNumber());
				vmdkData.setBackingType(disk.getBacking().getClass().toString());
				vmdkData.setControllerkey(disk.getControllerKey());
				vmdkData.setKey(disk.getKey());
				vmdkData.setCapacity(disk.getCapacityInKB());
				vmdkData.setDeviceName(disk.getDeviceInfo().getLabel());
				vmdkData.setUnitNumber(disk.getUnitNumber());
				vmdkData.setLabel(disk.getDeviceInfo().getLabel());
				VirtualDeviceBackingInfo backingInfo = disk.getBacking();
				if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
					VirtualDiskRawDiskMappingVer1BackingInfo info = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo);
					vmdkData.setPath(info.getFileName());
					vmdkData.setDiskMode(info.getDiskMode());
					vmdkData.setChangeId(info.getChangeId());
					vmdkData.setDiskMode(info.getDiskMode());
					vmdkData.setCompatibilityMode(info.getCompatibilityMode());
					vmdkData.setUuid(info.getUuid());
					vmdkData.setLunuuid(info.getLunUuid());
				} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
					VirtualDiskFlatVer2BackingInfo info = (VirtualDiskFlatVer2BackingInfo) backingInfo;
					vmdkData.setPath(info.getFileName());
					vmdkData.setDiskMode(info.getDiskMode());
					vmdkData.setChangeId(info.getChangeId());
					vmdkData.setDiskMode(info.getDiskMode());
					vmdkData.setUuid(info.getUuid());
				} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
					VirtualDiskSparseVer2BackingInfo info = (VirtualDiskSparseVer2BackingInfo) backingInfo;
					vmdkData.setPath(info.getFileName());
					vmdkData.setDiskMode(info.getDiskMode());
					vmdkData.setChangeId(info.getChangeId());
					vmdkData.setDiskMode(info.getDiskMode());
					vmdkData.setUuid(info.getUuid());
				}
				lVmdkData.add(vmdkData);
			}
		}
		return lVmdkData;
	}

	public boolean isVCenter() {
		String serverType = getServerType();
		// A null API type counts as not a vCenter.
		return serverType != null ? serverType.equals("VirtualCenter") : false;
	}

	public String getSSLThumbPrint() throws UnknownHostException, IOException, NoSuchAlgorithmException, KeyManagementException, CertificateEncodingException, javax.security.cert.CertificateEncodingException {
		// The thumbprint is taken from the certificate of the server name derived from the URL or
		// given as "server".
		return SSLUtils.getSSLThumbPrint(_server);
	}

	/**
	 * Keep-alive thread: every 1200000 ms, i.e. 20 minutes, it searches the HostSystem named
	 * _server through the creating controller's navigator so the session sees traffic; failures of
	 * that search are ignored and an interrupt ends the thread.
	 */
	class Refresher extends Thread {
		final Long REFRESH = 1200000l;

		public void run() {
			while (true) {
				try {
					Thread.currentThread().sleep(REFRESH);
					if (in != null) {
						try {
							sbcLogger.info("Ping server for prevent timeout");
							in.searchManagedEntity("HostSystem", _server);
						} catch (NullPointerException e) {
							// ignore
						}
					}
				} catch (InvalidProperty | RuntimeFault e) {
				} catch (RemoteException e) {
					// ignore
				} catch (InterruptedException e) {
					// interrupted by stopAllConnectionRefresher
					return;
				}
			}
		}
	}

	/**
	 * Static, so stopAllConnectionRefresher reaches the threads started by every instance.
	 */
	private static List<Refresher> lRefresher = new ArrayList<Refresher>();

	public void startConnectionRefresher() {
		Refresher refresher = new Refresher();
		refresher.start();
		lRefresher.add(refresher);
	}

	/**
	 * The interrupt makes a sleeping thread's sleep throw InterruptedException, and run then
	 * returns.
	 */
	public static void stopAllConnectionRefresher() {
		for (Refresher refresher : lRefresher) {
			refresher.interrupt();
		}
	}
}

/*
 * Wraps a vSphere API connection (ServiceInstance) and one selected virtual machine for backup and
 * restore work. The constructors read parameters from an array or a map, open the connection and
 * resolve datacenter, VM, host and datastore, throwing VMException when a named object is missing
 * or ambiguous. Most later methods reach the VM through getVM(), which resolves it lazily within
 * the current datacenter, and they read disks and snapshots either from the VM or from its current
 * snapshot. getDiskChanges produces changed-block lists after checking that every snapshot disk
 * has a change ID. Each opened connection goes into a static vector so closeAllServerConnections
 * can log them all out, and one static current snapshot is shared by all instances.
 */
package de.dorrora.sesam.gui.server.vm;

import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.DiskChangeInfo;
import com.vmware.vim25.FileFault;
import com.vmware.vim25.FileNotFound;
import com.vmware.vim25.HostNotConnected;
import com.vmware.vim25.InvalidArgument;
import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.InvalidState;
import com.vmware.vim25.NoPermission;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.SnapshotFault;
import com.vmware.vim25.TaskInProgress;
import com.vmware.vim25.VimFault;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecFileOperation;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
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
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDKData;
import de.dorrora.sesam.gui.common.ByteFormatter;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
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

/**
 * Subclasses inherit the connection and VM state that a constructor sets up, and the other methods
 * read these fields, so they assume a constructor has already resolved what it could.
 */
public abstract class VMControllerGui  {
	/**
	 * Shared by every instance: each constructor that connects, and relogToServer, adds its
	 * ServiceInstance here; logOut removes one, and closeAllServerConnections empties it.
	 */
	protected static Vector<ServiceInstance> vServerConnection = new Vector<ServiceInstance>();
	protected ServiceInstance si;

	/**
	 * Navigator over the whole inventory, starting at the root folder; it is replaced on every new
	 * connection.
	 */
	protected InventoryNavigator in;
	/**
	 * Navigator limited to the selected datacenter, created once that datacenter has been found.
	 */
	protected InventoryNavigator inOfDatacenter;
	protected HostSystem host;
	/**
	 * Set once the VM information line has been logged, so later resolution skips the logging and
	 * fillVMDataWithInventoryNavigator can return early.
	 */
	protected boolean init = false;

	protected Folder rootFolder;
	/**
	 * This vector containts the VMDKs which should be excluded
	 */
	protected Vector<String> _excludeVMDKs = new Vector<String>();
	public SesamLogger sesamLogger = SesamLogger.getInstance();
	protected String _url;
	protected String _server;
	protected String _username;
	protected String _password;
	protected String _vmname;
	protected String[] _args;
	/**
	 * Parameter map. The map constructor keeps the caller's map as is, while the array constructor
	 * builds one holding vm, url, username and password.
	 */
	protected Map<String, String> _map;
	private String _datacentername;
	protected VirtualMachine _virtualMachine;
	private String _datastore;
	private ManagedEntity _dataCenterEntity;
	public static Map<String, String> originalChangeId = new HashMap<String, String>();

	/**
	 * Static, so every instance shares one snapshot; getCurrentSnapShot falls back to the VM's own
	 * current snapshot while this is null.
	 */
	private static VirtualMachineSnapshot currentVMSnapshot=null;
	
	/**
	 * Creates a new instance of a VMController using only a {@link ServiceInstance}
	 * @param serviceInstance
	 */
	public VMControllerGui(ServiceInstance serviceInstance) {
		// Only the connection and the root navigator are set here. getVM returns null until a VM
		// is set through setVirtualMachine, because neither a VM name nor a map is known.
		this.si=serviceInstance;
		in = new InventoryNavigator(serviceInstance.getRootFolder());
	}
	
	/**
	 *  This constructor builds an instance from an argument array
	 *  (url, username, password, [datacenter/]vm, datacenter)
	 */
	public VMControllerGui(String[] args) throws Exception {
		// Expects args as url, username, password, an optional VM name (plain or "datacenter/vm")
		// and an optional datacenter; fewer than three entries throws
		// ArrayIndexOutOfBoundsException.
		super();
		_url = args[0];
		if (_url == null || _url.length() == 0)
			throw new VMException("required parameter 'vcenter' not set");
		// Removes eight leading and four trailing characters, so a URL made of an eight-character
		// scheme prefix, a host and a four-character path suffix leaves only the host.
		_server = _url != null ? _url.substring(8, _url.length() - 4) : "";
		_username = args[1];
		_password = args[2];
		if (args.length > 3 && args[3] != null) {
			_vmname = args[3];
			// A name such as "dc1/vm1" is split into datacenter "dc1" and VM "vm1"; only the first
			// two tokens are used.
			if (_vmname.contains("/")) {
				StringTokenizer stringTokenizer = new StringTokenizer(_vmname, "/");
				String datacenter = stringTokenizer.nextToken();
				String vmName = stringTokenizer.nextToken();
				_vmname = vmName;
				_datacentername = datacenter;
			}
		}
		if (_map == null)
			_map = new HashMap<String, String>();
		_map.put("vm", _vmname);
		_map.put("url", _url);
		_map.put("username", _username);
		_map.put("password", _password);

		// A non-empty fifth argument takes precedence over a datacenter given inside the VM name.
		if (args.length > 4 && args[4] != null)
			if (!args[4].isEmpty())
				_datacentername = args[4];
		_args = args;
		// In a new instance si is still null here, so a new connection is always opened and
		// registered in the shared vector.
		if (si == null || si.getServerConnection() == null) {
			sesamLogger.info("Initialise vSphere ServiceInstance '" + _url + "' with user '" + _username + "'");
			si = new ServiceInstance(new URL(_url), _username, _password, true);
			vServerConnection.add(si);
			sesamLogger.info("Initialise vSphere ServiceInstance '" + _url + "' finished successfully");
			in = new InventoryNavigator(si.getRootFolder());
			// A true result means VM and host were already found and logged, so the remaining
			// checks are skipped.
			boolean abort = fillVMDataWithInventoryNavigator(false);
			if (abort) {
				return;
			}
		}
		if (this._vmname == null)
			return;
		
		//Test VM Name on vCenter, if not found throw Exception
		VirtualMachine vm = (VirtualMachine) in.searchManagedEntity("VirtualMachine", _vmname);
		// These name searches cover the whole inventory and only confirm that the objects exist;
		// the loop below chooses the VM that is kept.
		if (vm == null) {
			throw new VMException("VM '" + _vmname + "' does not exist");
		}
		
		//Test DataCenterName on vCenter, if not found throw Exception
		ManagedEntity datacenter = in.searchManagedEntity("Datacenter", _datacentername);
		if (datacenter == null) {
			throw new VMException("Datacenter '" + _datacentername + "' does not exist");
		}

		_dataCenterEntity = datacenter;
		
		_virtualMachine = (VirtualMachine) inOfDatacenter.searchManagedEntity("VirtualMachine", _vmname);
		if (_virtualMachine == null)
			throw new VMException("VM '" + _vmname + "' does not exist");
		
		inOfDatacenter = new InventoryNavigator(datacenter);
		
		//Get all available vCenter VMs from Navigator to check for availability in vCenter
		ManagedEntity[] entities = in.searchManagedEntities("VirtualMachine");
		int foundVM = 0;
		boolean dataCenterValid = false;
		StringBuffer sb = new StringBuffer();
		// Counts every VM with this name and collects the names of their datacenters for the error
		// message. When no datacenter was given, the datacenter of the first match becomes the
		// chosen one, so matches in DC1 and then DC2 pick DC1.
		for (ManagedEntity elem : entities) {
			VirtualMachine vMachine = (VirtualMachine) elem;
			if (vMachine.getName().equals(_vmname)) {
				// On a server whose API type is not VirtualCenter there is no datacenter to
				// choose, so the first match is taken, its host is logged once, and the
				// constructor returns.
				if (!si.getAboutInfo().getApiType().equals("VirtualCenter")) {
					//Then get the VM
					ManagedEntity me = (ManagedEntity)in.searchManagedEntity("VirtualMachine", _vmname);
					_virtualMachine = (VirtualMachine) me;
					host=getHostOfVM(_virtualMachine);
					if (!init) {
						if (host != null)
							printVMInformations(host, false);
						init = true;
					}
					return;
				}
				Datacenter dc = (Datacenter) retrieveVMParentComponent(vMachine, "DataCenter");
				if (dc != null) {
					String dcName = dc.getName();
					if (_datacentername == null)
						_datacentername = dcName;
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
		// Drops the trailing comma, so "DC1,DC2," becomes "DC1,DC2".
		String dCenter = sb.toString();
		if (dCenter.length() > 0)
			dCenter = dCenter.substring(0, dCenter.length() - 1);
		
		// Ambiguity is reported only when no datacenter matched; a named datacenter that holds
		// none of the matches produces the second error instead.
		if (!dataCenterValid && foundVM > 1 ) {
			throw new VMException("vm name exists at several datacenters [" + dCenter + "], datacenter parameter is required", false);
		} else
			if (!dataCenterValid && _datacentername != null && _datacentername.length() > 0) {
				throw new VMException("datacenter '" + _datacentername + "' does not contains virtual machine '" + _vmname + "'", false);
			}

		// The host is taken from the chosen VM, and the information line is logged at most once
		// per instance, guarded by init.
		host = getHostOfVM(_virtualMachine);
		if (!init) {
			if (host != null)
				printVMInformations(host, true);
			init = true;
		}
	}

	protected Datacenter getDataCenterEntity() {
		return (Datacenter) _dataCenterEntity;
	}

	/**
	 * To build an Instance of VMControllerGUI if a Map<String,String> will be used as Container of data
	 * @param map
	 * @throws Exception
	 */
	public VMControllerGui(Map<String, String> map) throws Exception {
		// Reads url, server, username, vcenter, vm, password, folder, datacenter and datastore
		// from the map. url is required, and "vmoperation" must be present whenever a VM name is
		// given, because its value is compared with equals.
		super();
		_map = map;
		_url = map.get("url");
		_server = map.get("server");
		if (_url == null || _url.length() == 0)
			throw new VMException("required parameter 'vcenter' not set");
		_username = map.get("username");
		String vcenter = map.get("vcenter");
		_vmname = map.get("vm");
		_password = map.get("password");
		String dataCenterFolder = map.get("folder");


		_datacentername = map.get("datacenter");
		if (si == null || si.getServerConnection() == null) {

			sesamLogger.info("Initialise vSphere ServiceInstance '" + _url + "' with user '" + _username + "'");

			try {
				// A NoPermission fault becomes a VMException naming user and url; other connection
				// errors propagate unchanged.
				if (si == null)
					si = new ServiceInstance(new URL(_url), _username, _password, true);
			} catch (NoPermission e) {
				throw new VMException("User '" + _username + "' is not granted to connect to url '" + _url + "'");
			}
			vServerConnection.add(si);
			sesamLogger.info("Initialise vSphere ServiceInstance '" + _url + "' finished successfully");

			// Logs API type, version, build, instance UUID and OS type once for each new
			// connection.
			AboutInfo info = si.getAboutInfo();
			sesamLogger.info(String.format("vSphere config: type=%s,ver=%s,build=%s,instanceUUID=%s,os=%s", info.getApiType(), info.getVersion(), info.getBuild(), info.getInstanceUuid(), info.getOsType()));

			in = new InventoryNavigator(si.getRootFolder());

			boolean abort = fillVMDataWithInventoryNavigator(false);
			if (abort)
				return;
		}

		if (this._vmname == null)
			return;

		// For a backup the VM is looked up by managed object reference when "moref" is set, and by
		// name otherwise. _vmname is then replaced with the name the server reports, so the
		// exact-name comparisons below match.
		if (map.get("vmoperation").equals("backup")) {
			String moref = _map.get("moref");
			VirtualMachine vm = null;
			if (moref != null) {
				vm = getVirtualMachineByMoRef(moref);
			}
			else {
				vm = (VirtualMachine) in.searchManagedEntity("VirtualMachine", _vmname);
			}
			if (vm == null) {
				throw new VMException("VM '" + _vmname + "' does not exist");
			}
			_vmname = vm.getName();
		}

		// When "folder" is given it must equal the name of the datacenter's direct parent folder;
		// deeper folder levels are not compared.
		if (_datacentername != null) {
			Datacenter datacenter = (Datacenter) in.searchManagedEntity("Datacenter", _datacentername);
			if (datacenter == null) {
				throw new VMException("Datacenter '" + _datacentername + "' does not exist");
			}
			if (dataCenterFolder != null) {
				Folder folder = (Folder) datacenter.getParent();
				String item = folder.getName();
				if (!item.equals(dataCenterFolder)) {
					throw new VMException("Datacenter '" + _datacentername + "' does not exist at parent folder '" + dataCenterFolder + "'");
				}
			}
			_dataCenterEntity = datacenter;
		}

		if (_server != null) {
			// For a restore addressed through a vCenter, "server" names the target host system,
			// which must exist and belong to the given datacenter.
			if (map.get("vmoperation").equals("restore") && vcenter != null) {
				HostSystem host = (HostSystem) in.searchManagedEntity("HostSystem", _server);
				if (host == null) {
					throw new VMException("Hostsystem '" + _server + "' does not exist");
				}
				this.host = host;
				// Check if HostSystem is part of Datacenter
				String center = retrieveVMParentComponent(host, "Datacenter").getName();
				if (_datacentername != null && !_datacentername.equals(center)) {
					throw new VMException("Datacenter '" + _datacentername + "' does not contains ESX Server '" + _server + "'", "3980");
				}
			}
		}

		
		ManagedEntity[] entities = in.searchManagedEntities("VirtualMachine");
		int foundVM = 0;
		boolean dataCenterValid = false;
		StringBuffer sb = new StringBuffer();
		// Unlike the array constructor, matches in another datacenter are skipped without being
		// counted, and only matching datacenters are collected for the message.
		for (ManagedEntity elem : entities) {
			VirtualMachine vMachine = (VirtualMachine) elem;
			if (vMachine.getName().equals(_vmname)) {
				if (!si.getAboutInfo().getApiType().equals("VirtualCenter")) {
					//Then get the VM
					ManagedEntity me = (ManagedEntity)in.searchManagedEntity("VirtualMachine", _vmname);
					_virtualMachine = (VirtualMachine) me;
					dataCenterValid = true;
					break;
				}
				Datacenter dc = (Datacenter) retrieveVMParentComponent(vMachine, "DataCenter");
				if (dc != null) {
					String dcName = dc.getName();
					if (_datacentername == null)
						_datacentername = dcName;
					if (dcName.equals(_datacentername)) {
						dataCenterValid = true;
						_virtualMachine=vMachine;
						_dataCenterEntity = dc;
						sb.append(dc.getName());
						sb.append(",");
					} else {
						continue;
					}
				}
				foundVM++;
			}
		}
		// Only a backup insists that the VM was found in the datacenter; a restore carries on
		// without a VM and only makes sure the target host is resolved.
		if ( map.get("vmoperation").equals("backup") ) {
			String dCenter = sb.toString();
			if (dCenter.length() > 0) {
				dCenter = dCenter.substring(0, dCenter.length() - 1);
			}

			if (!dataCenterValid && foundVM > 1) {
				throw new VMException("vm name exists at several datacenters [" + dCenter
						+ "], datacenter parameter is required", false);
			}
			
			if (!dataCenterValid) {
				throw new VMException("datacenter '" + _datacentername + "' does not contain virtual machine '" + _vmname + "'", false);
			}
		} else {
			if (map.get("vmoperation").equals("restore")) {
				if (_server != null && this.host == null) {
					this.host = (HostSystem) in.searchManagedEntity("HostSystem", _server);
				}
			}
		}

		// The host comes from the VM's runtime when neither the restore path nor earlier logging
		// has set it. When init is already true, the VM's parent chain is searched for a host
		// instead.
		if (this.host == null && !init && _virtualMachine != null) {
			this.host = getHostOfVM(_virtualMachine);
			if (this.host != null)
				printVMInformations(this.host, true);
			init = true;
		} else {
			if (_virtualMachine != null && this.host == null) {
				this.host = (HostSystem) retrieveVMParentComponent((ManagedEntity) _virtualMachine, "HostSystem");
			}
		}

		// check if datastore exists
		_datastore = map.get("datastore");
		// A named datastore is accepted when it exists anywhere in the inventory or, failing that,
		// among the datastores of the selected host.
		if (_datastore != null) {
			boolean datastoreFound = false;
			ManagedEntity datastore=(ManagedEntity)in.searchManagedEntity("Datastore", _datastore);
			if (datastore == null) {
				//Then check if the Datastore is available for Host config
				if (this.host != null) {
					Datastore[] datastores = this.host.getDatastores();
					for (Datastore elem : datastores)
						if (elem.getName().equals(_datastore))
							datastoreFound = true;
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
	 * Fills datacenter, VM and host data using the inventory navigator
	 * @param reconnectToServer
	 * @return true if the VM data has been filled and logged
	 * @throws Exception
	 */
	private boolean fillVMDataWithInventoryNavigator(boolean reconnectToServer) throws Exception {
		// Returns true when VM information was already logged and no reconnect is requested, or
		// when this call finds VM and host and logs them. A reconnect call refreshes datacenter,
		// VM and host without logging and without changing init. Without a datacenter name nothing
		// is looked up and false is returned.
		if (init && !reconnectToServer) {
			return true;
		}
		boolean result=false;
		if (_datacentername != null) {
			_dataCenterEntity = in.searchManagedEntity("Datacenter", _datacentername);
			if (_dataCenterEntity != null) {
				inOfDatacenter = new InventoryNavigator(_dataCenterEntity);
				ManagedEntity vmEntity=null;
				// For any operation other than backup, unless an "action" entry exists, resolution
				// is left to the constructor and false is returned before the VM search.
				if (_map!=null && _map.get("vmoperation") != null && !_map.get("vmoperation").equals("backup")
							&& _map.get("action") == null) {
					return false;
				}
				if (_vmname != null) {
					// A name such as "MoRef=vm-42" is looked up by the reference "vm-42", and
					// _vmname becomes the VM's real name.
					if (_vmname.startsWith("MoRef")) {
						String moref = _vmname.replaceFirst("MoRef=", "");
						vmEntity=(ManagedEntity)getVirtualMachineByMoRef(moref);
						_vmname=vmEntity.getName();
					}
					else {
						vmEntity = (ManagedEntity)inOfDatacenter.searchManagedEntity("VirtualMachine", _vmname);
					}

				}
				// A failed search keeps any VM already held, so a reconnect that cannot find the
				// name keeps the previous object.
				if (vmEntity!=null) {
					_virtualMachine = (VirtualMachine)vmEntity;
				}
				if (_virtualMachine != null) {
					host = getHostOfVM(_virtualMachine);
					if (host != null) {
						if (!reconnectToServer) {
							printVMInformations(host, true);
							result = true;
							init = true;
						}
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
	 * Accepts references with or without the hyphen, so "vm42" becomes "vm-42" (every "vm" in the
	 * string is replaced). Each VM in the inventory is fetched with only its name property and
	 * compared by reference value; null means no match.
	 */
	private VirtualMachine getVirtualMachineByMoRef(String moref) throws RemoteException {
		if (!moref.contains("-"))
			moref = moref.replace("vm", "vm-");
		ManagedEntity[] entities = in.searchManagedEntities(new String[][] { { "VirtualMachine", "name" }, }, true);
		for (ManagedEntity entity : entities) {
			VirtualMachine vm = (VirtualMachine) entity;
			if (vm.getMOR().getVal().equals(moref))
				return vm;
		}
		return null;
	}


	/**
	 * Builds a line such as
	 * "server=h1,vcenter=...,datacenter=dc1,cluster=c1,datastore=ds1;ds2,vm=vm1,vmx=..." and logs
	 * it through a localized format. The vcenter part uses the same eight-and-four character trim
	 * of the URL as the array constructor, and nothing is logged when the VM configuration is
	 * unavailable.
	 */
	private void printVMInformations(HostSystem host, boolean vcenter) throws InvalidProperty, RuntimeFault, RemoteException {
		StringBuffer sb = new StringBuffer();
		String server = "";
		server = _url.substring(8, _url.length() - 4);
		sb.append("server=" + host.getName());
		if (vcenter)
			sb.append(",vcenter=" + server);
		if (_datacentername != null)
			sb.append(",datacenter=" + _datacentername);

		ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(host,"ClusterComputeResource");
		if (entity != null) {
			String cluster = entity.getName();
			sb.append(",cluster=");
			sb.append(cluster);
		}

		Datastore[] datastores = _virtualMachine.getDatastores();
		sb.append(",datastore=");
		// Datastore names are joined with ';' because ',' already separates the fields of the
		// line.
		for ( int i=0;i < datastores.length; i++) {
			sb.append(datastores[i].getName());
			if (i < datastores.length -1)
				sb.append(";");
		}
		sb.append(",vm=" + _vmname);

		if (_virtualMachine.getConfig() != null) {
			String vmx = _virtualMachine.getConfig().getFiles().getVmPathName();
			sb.append(",vmx=" + vmx);
			sesamLogger.info(String.format(LocalStrings.getString("3986"), sb.toString()));
		}
	}


	/**
	 * A null changeTrackingEnabled flag is logged the same way as a disabled one.
	 */
	public void logCBTModeOfVM() {
		if (_virtualMachine != null && _virtualMachine.getConfig() != null) {
			Boolean cbt = _virtualMachine.getConfig().changeTrackingEnabled;
			if (cbt != null && cbt.booleanValue()) {
				sesamLogger.info("VM '" + _vmname + "' use CBT");
			} else {
				sesamLogger.info("VM '" + _vmname + "' does not use CBT");
			}

		}
	}

	/**
	 * Resolves the VM lazily from _vmname or the map's "vm" entry and caches it. Returns null when
	 * no name is known, and throws when a name exists but no datacenter entity has been set.
	 */
	protected VirtualMachine getVM() throws Exception {
		if (_virtualMachine == null) {
			if (_vmname == null)
				if (_map != null)
					_vmname = _map.get("vm");
			if (_vmname == null)
				return null;
			if (_dataCenterEntity == null)
				throw new VMException("datacenter is not set for ovf importer");
			if (_vmname == null)
				throw new VMException("VM is not set at component 'OVFimporter'");
			_virtualMachine = getVirtualMachineAtCurrentDatacenter(_vmname);
		}
		return _virtualMachine;
	}
	/**
	 * @param entity          Instance of ManagedEntity (VirtualMachine, HostSystem)
	 * @param type DataCenter Returns the Datacenter where this entity is
	 *                        part of.
	 *             HostSystem Returns the HostSystem where this entity is
	 *                        part of
	 * @return Instance of the Parent, if available, or null
	 */
	public ManagedEntity retrieveVMParentComponent(ManagedEntity entity, String type) {
		// Walks up from the entity itself through getParent and returns the first ancestor of the
		// requested type, or null at the top. "ClusterComputeResource" must match exactly, while
		// "datacenter" and "hostsystem" are compared ignoring case; any other type string walks to
		// the top and returns null.
		ManagedEntity parent = entity;
		while (parent != null) {
			if (type.equals("ClusterComputeResource"))
				if (parent instanceof ClusterComputeResource) {
					return parent;
				}
			if (type.toLowerCase().equals("datacenter"))
				if (parent instanceof Datacenter) {
					return parent;
				}
			if (type.toLowerCase().equals("hostsystem"))
				if (parent instanceof HostSystem) {
					return parent;
				}
			parent = parent.getParent();
		}
		return null;
	}


	/**
	 * Unit number 0 marks the base drive.
	 */
	class VmdkData {
		boolean baseDrive;
		int _unitNumber;
		String _filename;

		public VmdkData(String filename, int unitNumber) {
			_filename = filename;
			_unitNumber = unitNumber;
			if (unitNumber == 0)
				baseDrive = true;
		}
	}


	/**
	 * Print out the VM data to STDOUT
	 * @throws Exception
	 */
	@Deprecated
	protected void printVMData() throws Exception {
		if (getVM() != null)
			System.out.println(getVMData());
	}

	/**
	 * Get the VM data
	 * @throws Exception
	 */
	@Deprecated
	protected String getVMData() throws Exception {
		// Builds
		// "vm=...,datacenter=...,host=...,hostsystem=...,UUID=...,powerstate=...,cluster=...,version=...,guest
		// os=...,id=<moref>", prints it and returns it after utf8converter. The datacenter part
		// appears only when a datacenter name is set, and host and hostsystem both carry the host
		// name.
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
		sb.append(s);
		if (dataCenter != null) {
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

		ClusterComputeResource clusterRes = (ClusterComputeResource) retrieveVMParentComponent(
				(ManagedEntity) host, "ClusterComputeResource");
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
	 * Sums the digits of each device summary whose label starts with "Hard Disk" and multiplies
	 * the sum by 1024, so a summary "8,388,608 KB" adds 8388608. Every non-digit is removed, so a
	 * summary holding several numbers has them run together into one.
	 */
	private String getSize(VirtualDevice[] devices) {
		long size = 0;

		for (VirtualDevice device : devices) {
			String label = device.getDeviceInfo().getLabel();
			if (label.startsWith("Hard Disk")) {
				String summary = device.getDeviceInfo().getSummary();
				String number = summary.replaceAll("[^0-9]", "");
				size += Integer.parseInt(number);
			}
		}
		return String.valueOf(size * 1024);
	}

	/**
	 * Turns the characters back into single ISO-8859-1 bytes and decodes those bytes as UTF-8,
	 * which repairs text whose UTF-8 bytes were read as Latin-1 ("Ã¼" becomes "ü"). Characters
	 * outside ISO-8859-1 become '?' during encoding. Input that is not valid UTF-8 afterwards, or
	 * that decodes to an empty string, is returned unchanged.
	 */
	protected String utf8converter(String msg) {
		Charset charsetIso = Charset.forName("ISO-8859-1");
		Charset charsetUtf8 = Charset.forName("UTF-8");
		CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

		String subString = msg;
		ByteBuffer bbuf = charsetIso.encode(subString);
		CharBuffer cbuf = null;
		try {
			cbuf = decoderUtf8.decode(bbuf);
		} catch (MalformedInputException e) {
			return subString;
		} catch (Exception e) {
			// Any other decoding error is logged, and the input is still returned.
			sesamLogger.error(String.format(LocalStrings.getString("1901"), e.getMessage()));
			return subString;
		}
		String retVal = cbuf.toString();
		if (retVal == null || retVal.length() == 0)
			return subString;
		else
			return retVal;
	}

	public HostSystem getHostOfVM(VirtualMachine vm) throws Exception {
		// Wraps the host reference from the runtime info of the VM returned by getVM(), on the
		// current connection.
		return new HostSystem(this.si.getServerConnection(), getVM().getRuntime().getHost());
	}

	protected static String getCurrentState(VirtualMachinePowerState vmps) {
		// Any power state other than the three listed yields null.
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

	public String getServerType() {
		return this.si.getAboutInfo().getApiType();
	}

	public static void isAvailable(String url, String user, String password) throws Exception {
		try {
			// Opens a throwaway connection and logs out at once. Any failure, including a
			// malformed URL, becomes a VMException naming url and user, and nothing is added to
			// the shared vector.
			ServiceInstance siConnectCheck = new ServiceInstance(new URL(url), user, password, true);
			siConnectCheck.getServerConnection().logout();
		} catch (Exception e) {
			throw new VMException("Authorisation to server '" + url + "' with user '" + user + "' failed");
		}
	}

	private final static Charset UTF8_CHARSET = Charset.forName("UTF-8");

	public String encodeUTF8(String string) {
		// Encodes to UTF-8 bytes and decodes them with the platform default charset, so the result
		// equals the input only when that default is UTF-8.
		return new String(string.getBytes(UTF8_CHARSET));
	}

	public void setTrackingEnabled(boolean b) throws Exception {
		// When enabling, the method first refuses if a snapshot holds a disk without a change ID.
		// Then, for either direction, it returns early when CBT is already in the requested state.
		// Otherwise the VM is reconfigured and the task awaited, and an InvalidArgument from the
		// server becomes a VMException about VM version 7.
		VirtualMachine vm = getVM();
		String action = b ? "Enable" : "Disable";
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		sesamLogger.info(action + " CBT for VM '" + getVmName() + "'");
		if (b) {
			List<VirtualMachineSnapshot> lSnapshot = getSnaphotWithoutChangeIds();
			if (lSnapshot.size() > 0) {
				String error = "Enable CBT failed, VM already contain snapshot without changeId";
				sesamLogger.info(action + " CBT failed (" + error + ")");
				throw new VMException(error);
			}
		}
		if (b == true && isChangeBlockTrackingEnabled()) {
			sesamLogger.info("CBT already enabled");
			return;
		} else if (b == false && isChangeBlockTrackingEnabled() == false) {
			sesamLogger.info("CBT already disabled");
			return;
		}
		String result = null;
		vmConfigSpec.setChangeTrackingEnabled(b);
		try {
			Task task = vm.reconfigVM_Task(vmConfigSpec);
			result = task.waitForMe();
		} catch (InvalidArgument e) {
			String vmVersion = null;
			String msg = "activate CBT failed, CBT will be supported at VM version '7'";
			sesamLogger.error(msg);
			throw new VMException(msg);
		} catch (Exception e) {
			throw e;
		}
		// The task outcome is only logged; a failed reconfiguration does not throw.
		if (result == "success") {
			sesamLogger.info(action + " CBT successfully completed");
		} else {
			sesamLogger.info(action + " CBT failed");
		}
	}

	public boolean isChangeBlockTrackingEnabled() throws Exception {
		// A null flag counts as disabled.
		Boolean cbt = getVM().getConfig().getChangeTrackingEnabled();
		if (cbt == null)
			return false;
		return cbt;
	}

	public String getDataCenterFolder() {
		// Collects the folder names between the datacenter and the top ancestor, outermost first
		// and each followed by '/'; the top ancestor, whose parent is null, is left out. For top →
		// A → B → datacenter the result is "A/B/". Returns null when no datacenter is set or it
		// sits directly under the top folder.
		if (_dataCenterEntity == null)
			return null;
		ManagedEntity entity = (ManagedEntity) this._dataCenterEntity;
		Folder folder = null;
		String retVal="";
		while (entity.getParent() != null) {
			entity = entity.getParent();
			folder=null;
			if (entity instanceof Folder)
				folder = (Folder)entity;
			if (entity.getParent()!=null) {
				if (folder != null) {
					retVal = folder.getName() + "/" + retVal;
				}
			}
		}
		if (retVal.length() > 0)
			return retVal;
		return null;
	}

	public String getDiskChanges(VirtualMachineSnapshot snapshot, VirtualDisk diskDev, String changeId) throws Exception {
		// Returns the changed areas of one disk in the snapshot as "start length\n" lines. It
		// returns null for an independent disk or when no VM is set, and "0 0\n" when nothing was
		// collected. Every snapshot is first checked for missing change IDs, which aborts with a
		// VMException.
		logDiskChangeIDsOfAllSnapshots();

		String diskMode = getDiskModeOfVMDK(diskDev);
		String vmdk = getVMDKPathOfVirtualDisk(diskDev);
		if( diskMode.startsWith("independent")){
			sesamLogger.info("Calculate change blocks failed, VMDK '"+vmdk+"' use independent mode");
			return null;
		}
		int deviceKey = diskDev.getKey();
		VirtualDeviceBackingInfo backingInfo = diskDev.getBacking();
		String filename;
		StringBuffer sb = new StringBuffer();
		String key = diskDev.getDeviceInfo().getLabel();

		String snapshotName = snapshot.getMOR().getVal();

		String path = getVMDKPathOfVirtualDisk(diskDev);

		// An empty change ID becomes "*", which asks the server for all allocated areas instead of
		// changes since an earlier ID.
		if (changeId == null  || changeId.length()==0)
			changeId = "*";

		VMUtilities.logAsHeadLine("calculate changed blocks");
		sesamLogger.info("Retrieve changed blocks with: VMDK=" + path + ",changeid=" + changeId + ",snapshotname=" + snapshotName);

		VirtualMachine vm = getVM();
		if (vm == null)
			return null;
		String errorMsg = "No used blocks are found on VMDK during FULL backup";
		DiskChangeInfo dci = null;

		if (getVM().getSnapshot() == null) {
			throw new VMException("Calculate changed blocks failed, VM has no snapshot");
		} else {
			VirtualMachineSnapshotTree[] tree = getVM().getSnapshot().getRootSnapshotList();
			VirtualMachineSnapshotTree elem = (VirtualMachineSnapshotTree) tree[0];
			boolean useRootSnapshot = false;

			try {
				dci = vm.queryChangedDiskAreas(snapshot, deviceKey, 0L, changeId);
				sesamLogger.info("Retrieve changed blocks completed successfully");
			} catch (FileFault e) {
				// After a FileFault, the disk with the same device key in the current snapshot
				// supplies its change ID and the query is retried once. A second FileFault is
				// logged and rethrown unchanged.
				try {
					VirtualDisk[] disks = getVirtualDisc((getCurrentSnapShot().getConfig().getHardware()
							.getDevice()));
					VirtualDisk compareDisk = null;
					for (VirtualDisk disk : disks) {
						if (disk.getKey() == diskDev.getKey()) {
							compareDisk = disk;
							break;
						}
					}
					changeId = retrieveChangeId(compareDisk.getBacking());

					sesamLogger.info("Retrieve changed blocks with changeID=* failed"
							+ " ("
							+ e.getClass().getSimpleName()
							+ "), retry with changeID="
							+ changeId);
					if (changeId == null || changeId.isEmpty())
						throw new VMException("Calculate VMDK change blocks of VM failed due to missing changeID");

					dci = vm.queryChangedDiskAreas(snapshot, deviceKey, 0L, changeId);
					sesamLogger.info("Retrieve changed blocks completed successfully");
				} catch (FileFault e1) {
					sesamLogger.error("Getting changed blocks of VMDK " + path + " failed - Exception=FileFault,Message=" + e.getMessage());
					throw e1;
				}
			} catch (Exception e) {
				// Other failures of the first query are wrapped into a VMException carrying the
				// exception message, or its class name when the message is null.
				String error = e.getMessage()==null?e.getClass().getSimpleName():e.getMessage();
				throw new VMException("Calculate disk changes cause Exception "+" ("+error+")");
			}
		}

		if (dci != null) {
			filename = ((VirtualDeviceFileBackingInfo) backingInfo).getFileName();
			sesamLogger.info("Log changes of VMDK '" + filename + "', size=" + dci.getLength() + ", startOffset=" + dci.getStartOffset());
			// With no changed areas, a full backup (a "level" starting with "F") emits one line
			// "startOffset length" without a newline, covering the range the server reported.
			// Other levels emit nothing, and the method then returns "0 0\n".
			if (dci.changedArea == null ||dci.changedArea.length==0) {
				if (_map.get("level").toUpperCase().startsWith("F")) {
					sb.append((dci.startOffset + " " + dci.length));
					String message = String.format(LocalStrings.getString("3992"), path);
					sesamLogger.info(message);
				} else {
					sesamLogger.info("VMDK '" + path + "' has not be changed since last backup.");
				}
			} else {
				double sumChanges = 0;
				// "vmdk_size" caps how many areas are emitted: a value of 2 writes areas 0 and 1
				// only, while the default -1 never equals an index, so every area is written. The
				// logged total counts all areas even when the output is capped.
				String stopAtPosition = (String)_map.get("vmdk_size");
				int stopPos=-1;
				if (stopAtPosition != null) {
					stopPos = Integer.parseInt(stopAtPosition);
				}
				for (int j = 0; j < dci.changedArea.length; j++) {
					if (j == stopPos) {
						break;
					}
					long start = dci.getChangedArea()[j].getStart();
					long len = dci.getChangedArea()[j].getLength();
					// Only the lengths of emitted areas are summed; the total is logged in
					// megabytes with one decimal.
					sumChanges = sumChanges + len;
					String value = start + " " + len + "\n";
					sb.append(value);
				}
				ByteFormatter f = new ByteFormatter();
				NumberFormat form = NumberFormat.getNumberInstance(Locale.ENGLISH);
				form.setMinimumFractionDigits(1);
				form.setMaximumFractionDigits(1);
				String sizeInMB = f.formatInMegaBytes(form, sumChanges);
				sesamLogger.info("Retrieve changed blocks  completed successfully");
				sesamLogger.info("Total changed blocks     : " + dci.getChangedArea().length);
				sesamLogger.info("Total changed block size : " + sizeInMB);
				VMUtilities.logAsHeadLine("calculate changed blocks finished");
			}
		} else {
			sesamLogger.info("no VMDK '" + path + "' data changed");
		}
		String retVal = sb.toString();
		if (retVal.isEmpty())
			retVal="0 0\n";

		return retVal;
	}

	private String getDiskModeOfVMDK(VirtualDisk diskDev) {
		// Returns "" for backing types other than the three disk backings handled here.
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
	 * This method get a List of Virtual Machine Snapshots, which have configured VMDK with disabled CBT
	 * @return
	 * @throws Exception
	 */
	private List<VirtualMachineSnapshot> getSnaphotWithoutChangeIds() throws Exception {
		// Visits each level of the snapshot tree, descending only through the first snapshot of
		// each level, and collects snapshots that hold a non-independent, non-excluded disk
		// without a change ID. Returns an empty list when the VM has no snapshots, and null when
		// the snapshot info has no root list.
		VirtualMachineSnapshotInfo info = getVM().getSnapshot();
		VirtualMachineSnapshotTree[] tree;
		VirtualMachineSnapshotTree elem;
		List<VirtualMachineSnapshot> snapshotsWithoutCBT = new ArrayList<VirtualMachineSnapshot>();
		if (info == null)
			return snapshotsWithoutCBT;
		if (info.getRootSnapshotList() == null)
			return null;
		tree = info.getRootSnapshotList();

		while (tree != null) {
			for (VirtualMachineSnapshotTree elem1 : tree) {
				elem = elem1;
				VirtualMachineSnapshot snap = new VirtualMachineSnapshot(getSI().getServerConnection(),
						elem.getSnapshot());
				VirtualDisk[] disks = getVirtualDisc(snap.getConfig().getHardware().getDevice());
				boolean addSnapshot=false;
				for (int i = 0; i < disks.length; i++) {
					VirtualDisk disk = disks[i];
					boolean independent= isVMDKIndependent(disk);
					if (independent)
						continue;
					String vmdk = getVMDKPathOfVirtualDisk(disk);
					// VMUtilities decides exclusion from the disk's index within this snapshot and
					// its path, checked against _excludeVMDKs.
					boolean diskExcluded = VMUtilities.isDiscExcluded(i, vmdk, _excludeVMDKs);
					if (diskExcluded)
						continue;
					String changeID = retrieveChangeId(disk.getBacking());
					if (changeID == null || changeID.isEmpty() && !snapshotsWithoutCBT.contains(snap)) {
						addSnapshot = true;
						break;
					}
				}
				if (addSnapshot) {
					snapshotsWithoutCBT.add(snap);
				}
			}			
			// Only the first sibling's children are followed, so branches below later siblings are
			// not visited.
			tree = tree[0].getChildSnapshotList();
		}
		return snapshotsWithoutCBT;
	}


	/**
	 * This methodget all Snapshots from VM and list all DiskChangeID of every VMDK, which is configured to create change blocks 
	 * Throws an Exception if a VMDK is found in snapshot which has missing or empty changeid property
	 * @throws Exception
	 */
	private void logDiskChangeIDsOfAllSnapshots() throws Exception {
		// Walks the levels the same way as getSnaphotWithoutChangeIds but logs each disk's change
		// ID, and throws only after the whole walk has been logged. Excluded disks are not skipped
		// here.
		boolean snapshotWithoutChangeIdExists = false;
		VMUtilities.logAsHeadLine("list of vm snapshots with changeID");
		VirtualMachineSnapshotInfo info = getVM().getSnapshot();
		if (info.getRootSnapshotList() == null)
			return;
		VirtualMachineSnapshotTree[] tree = info.getRootSnapshotList();
		String changeID;
		while (tree != null) {
			for (VirtualMachineSnapshotTree elem1 : tree) {
				VirtualMachineSnapshotTree elem = elem1;
				VirtualMachineSnapshot snap = new VirtualMachineSnapshot(getSI().getServerConnection(),
						elem.getSnapshot());

				VirtualDisk[] disks = getVirtualDisc(snap.getConfig().getHardware().getDevice());
				for (VirtualDisk disk : disks) {
					changeID = retrieveChangeId(disk.getBacking());
					boolean independent= isVMDKIndependent(disk);
					String vmdk = getVMDKPathOfVirtualDisk(disk);
					String ref = snap.getMOR().getVal();
					// Independent disks carry no change ID, so they are logged and never count as
					// missing.
					if (independent) {
						sesamLogger.info("VMDK '" + vmdk + "' use independent mode and has no changeid");
					} else if( changeID==null || changeID.isEmpty()) {
						snapshotWithoutChangeIdExists=true;
					} else {
						sesamLogger.info("snapshotname=" + elem.getName() + "ref=" + ref + ",vmdk=" + vmdk + ",cid="
								+ changeID );
					}
				}
			}			
			tree = tree[0].getChildSnapshotList();
		}
		VMUtilities.logAsHeadLine("list of vm snapshots with changeID finished");
		if (snapshotWithoutChangeIdExists)
			throw new VMException("Calculate VMDK change blocks of VM failed due to missing changeID");
	}


	private boolean isVMDKIndependent(VirtualDisk disk) {
		// A null mode never counts; any mode starting with "independent", such as
		// independent_persistent, does.
		String diskMode = getDiskModeOfVMDK(disk);
		return (diskMode!=null && diskMode.startsWith("independent"));
	}

	public static String retrieveChangeId(
			VirtualDeviceBackingInfo backingInfo) {
		// Returns "" for other backing types, while a supported backing without an ID can yield
		// null, so callers test for both.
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

	public VirtualDisk[] getVirtualDisc(VirtualDevice[] devices) {
		// Keeps, in device order, only VirtualDisk devices with flat, raw-mapping or sparse
		// backings; disks with other backings are dropped.
		Vector<VirtualDisk> vRetVal = new Vector<VirtualDisk>();
		StringBuffer sb = new StringBuffer();

		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if ( device instanceof VirtualDisk
					&& (vdbi instanceof VirtualDiskFlatVer2BackingInfo || vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo
							|| vdbi instanceof VirtualDiskSparseVer2BackingInfo)) {

				vRetVal.addElement((VirtualDisk) device);
			}
		}
		return vRetVal.toArray(new VirtualDisk[vRetVal.size()]);
	}

	public VirtualDisk[] getVirtualDisc() throws Exception {
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
		VirtualDisk[] disks = getVirtualDisc(devices);
		return disks;
	}

	/**
	 * Diese Methode gibt alle Festplatten des RootSnapshot der gegebenen
	 * vorinitialisierte VM-Instanz zurück
	 * 
	 * @return
	 * @throws Exception
	 */
	public VirtualDisk[] getRootVirtualDisc() throws Exception {

		// Reads the disks of the first root snapshot and needs the VM to have at least one
		// snapshot. The second filter pass changes nothing, because its input is already filtered.
		VirtualMachineSnapshotInfo snapInfo = getVM().getSnapshot();
		VirtualMachineSnapshotTree[] tree = snapInfo.getRootSnapshotList();
		VirtualMachineSnapshotTree elem = tree[0];
		VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(
				getVM().getServerConnection(), elem.getSnapshot());
		VirtualDisk[] devices = getVirtualDisc(snapshot.getConfig().getHardware().getDevice());
		VirtualDisk[] disks = getVirtualDisc(devices);
		return disks;
	}


	public VirtualDisk[] getVirtualDiscOfCurrentSnapshot() throws Exception {
		VirtualDevice[] devices;
		
		// Falls back to the VM's live configuration when there is no current snapshot.
		if (getCurrentSnapShot( )== null) {
			devices = getVM().getConfig().getHardware().getDevice();
		}
		else {
			devices = getCurrentSnapShot().getConfig().getHardware()
					.getDevice();
		}
		VirtualDisk[] disks = getVirtualDisc(devices);
		return disks;
	}

	
	public VirtualDisk[] getVirtualDiscFromSnapShot(VirtualMachineSnapshot snapshot) throws Exception {
		// Applies the same filter as getVirtualDisc(VirtualDevice[]) to the snapshot's
		// configuration.
		VirtualDevice[] devices = snapshot.getConfig().getHardware().getDevice();
		Vector<VirtualDisk> vRetVal = new Vector<VirtualDisk>();
		StringBuffer sb = new StringBuffer();

		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if ( device instanceof VirtualDisk
					&& (vdbi instanceof VirtualDiskFlatVer2BackingInfo || vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo
							|| vdbi instanceof VirtualDiskSparseVer2BackingInfo)) {

				vRetVal.addElement((VirtualDisk) device);
			}
		}
		return vRetVal.toArray(new VirtualDisk[vRetVal.size()]);
	}


	/**
	 * Check if a VM is running
	 * @return True if VM is running else false, null if VM is not set
	 * @throws Exception
	 */
	public Boolean isVMRunning() throws Exception {
		if (getVM( ) ==  null)
			return null;
		// Only poweredOn counts as running; a suspended VM yields false.
		String status = getVM().getRuntime().getPowerState().toString();
		return ( status.equals("poweredOn")?true:false);
	}

	/**
	 * Check if a VM is a template
	 * @return True if VM is a template else false, null if VM is not set
	 * @throws Exception
	 */
	public Boolean isVMTemplate() throws Exception {
		if (getVM( ) ==  null)
			return null;
		return getVM().getConfig().isTemplate();
	}

	protected String getDatacenterName() {
		return _datacentername;
	}

	public VirtualMachine getVirtualMachine() {
		return _virtualMachine;
	}

	public void setVirtualMachine(VirtualMachine vm) {
		_virtualMachine=vm;
	}

	public void setVirtualMachine(String vmName) throws Exception {
		// Searches only the current datacenter; an unknown name sets the VM to null.
		VirtualMachine vm = (VirtualMachine)new InventoryNavigator(_dataCenterEntity).searchManagedEntity("VirtualMachine", vmName);
		_virtualMachine=vm;
	}

	/**
	 * This method checks if the specified virtual machine is available at the current datacenter
	 * @param vmname VM name
	 * @return the virtual machine, or null if it is not part of the current datacenter
	 * @throws Exception
	 */
	protected VirtualMachine getVirtualMachineAtCurrentDatacenter(String vmname) throws Exception {
		// Tries three lookups in turn: a search below the datacenter, the direct children of its
		// VM folder, then an inventory-wide search that is accepted only when the match's
		// datacenter has the same name. Requires _dataCenterEntity to be set.
		Datacenter center = (Datacenter) _dataCenterEntity;
		VirtualMachine vm = (VirtualMachine) new InventoryNavigator(center).searchManagedEntity("VirtualMachine", vmname);
		if (vm != null)
			return vm;
		Folder f = center.getVmFolder();
		ManagedEntity[] managedEntities = f.getChildEntity();
		for (ManagedEntity me : managedEntities){
			if (me instanceof VirtualMachine){
				vm = (VirtualMachine)me;
				if (vm.getName().equals(vmname)){
					return vm;
				}
			}
		}
		ManagedEntity entity = (ManagedEntity)in.searchManagedEntity("VirtualMachine", vmname);
		if (entity == null)
			return null;
		Datacenter datacenter = (Datacenter)retrieveVMParentComponent(entity, "Datacenter");
		if (datacenter.getName().equals(center.getName())) {
			return (VirtualMachine)entity;
		}
		return null;
	}

	public String getVmMoref() throws Exception {
		String vmmoref = getVM().getMOR().getVal();
		return vmmoref;
	}

	public String getVmMorefOfCurrentSnapshot() throws Exception {
		// The guard checks the VM's own current snapshot, while the value comes from
		// getCurrentSnapShot(), which prefers the shared static snapshot when one is set.
		if (getVM()==null || getVM().getCurrentSnapShot() == null)
			return null;
		String vmmoref = getCurrentSnapShot().getMOR().getVal();
		return vmmoref;
	}


	/**
	 * Relog to vCenter
	 * @throws Exception
	 */
	public void relogToServer() throws Exception {
		try {
			// Every character is replaced with '*', so "abc" is logged as "***".
			String cryptedPassword = _password.replaceAll(".", "\\*");
			sesamLogger.info(String.format("Create new ServiceInstance [url=%s,username=%s, password=%s]", 
					_url, _username, cryptedPassword));
			// The previous connection is not logged out or removed from the shared vector; the new
			// one is added alongside it.
			this.si = new ServiceInstance(new URL(_url), _username, _password, true);
			vServerConnection.add(si);
			sesamLogger.info("Create inventory navigator from ServiceInstance.rootDir=" + si.getRootFolder());
			in = new InventoryNavigator(si.getRootFolder());
			// Reconnect mode refreshes datacenter, VM and host on the new connection without
			// logging.
			fillVMDataWithInventoryNavigator(true);
		} catch (Exception e) {
			sesamLogger.info("Reconnect to vSphere server '" + _url + "' with user '" + _username + "' failed");
			throw e;
		}
	}

	private void removeSnapshotsFromVM(VirtualMachine vm) throws SnapshotFault,
	TaskInProgress, InvalidState, RuntimeFault, RemoteException,
	InvalidProperty {
		// Blocks until the server task ends; the result is only logged, and a failure does not
		// throw.
		Task removeSnapshots = vm.removeAllSnapshots_Task();
		String result;
		String msg = String.format(LocalStrings.getString("3950"), _vmname);
		sesamLogger.info(msg);
		result = removeSnapshots.waitForMe();

		if (result == Task.SUCCESS) {
			msg = String.format(LocalStrings.getString("3951"), _vmname);
			sesamLogger.info(msg);
		} else {
			msg = String.format(LocalStrings.getString("2932"), _vmname);
			sesamLogger.error(msg);
		}
	}

	private void removeVM(VirtualMachine vm) throws InvalidProperty,
	RuntimeFault, RemoteException, VimFault {
		// Destroys the VM on the server and waits for the task; the result is only logged.
		Task removeVM = vm.destroy_Task();
		String result;
		result = removeVM.waitForMe();
		String msg = LocalStrings.getString("3939");
		msg = String.format(LocalStrings.getString("3948"), _vmname);
		sesamLogger.info(msg);
		if (result == Task.SUCCESS) {
			msg = String.format(LocalStrings.getString("3949"), _vmname);
			sesamLogger.info(msg);
		} else {
			msg = String.format(LocalStrings.getString("2931"), _vmname);
			sesamLogger.error(msg);
		}
	}

	private void removeVMDirectory(String vmPathName) throws Exception {
		String msg = String.format(LocalStrings.getString("3946"), vmPathName, _vmname);
		sesamLogger.info(msg);
		FileManager fileManager = getSI().getFileManager();

		// The datacenter is looked up by name on every call, so _datacentername must be set.
		Datacenter datacenter = (Datacenter) in.searchManagedEntity("Datacenter", _datacentername);

		Task remove;
		String result = null;
		// A FileNotFound leaves result null, which takes the second logging branch.
		try {
			remove = fileManager.deleteDatastoreFile_Task(vmPathName, datacenter);
			result = remove.waitForMe();
		} catch (FileNotFound e) {
			// File already deleted
		}

		if (result == Task.SUCCESS) {
			msg = String.format(LocalStrings.getString("3947"), vmPathName, _vmname);
			sesamLogger.info(msg);
		} else {
			msg = String.format(LocalStrings.getString("2930"), vmPathName, _vmname);
			sesamLogger.info(msg);
		}
	}

	/**
	 * Remove a VM from vCenter or ESX
	 * @return true if VM is removed or not found else false
	 * @throws Exception
	 */
	public boolean removeVM() throws Exception {
		// Refuses a VM that is on or suspended. Otherwise it removes snapshots, destroys the VM
		// and deletes its directory. Returns true when there was no VM or the directory step was
		// reached, even if that step failed, and false only when the VM configuration can still be
		// read after destroy.
		if (this._virtualMachine == null) {
			return true;
		}
		VirtualMachineRuntimeInfo vmrtinfo = _virtualMachine.getRuntime();
		VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
		String vmState = getCurrentState(vmps);
		if (vmState.matches("on|suspended")) {
			throw new VMException("Remove VM '" + _virtualMachine.getName() + "' failed, VM still online");
		}
		// A HostNotConnected fault while removing snapshots does not stop the removal.
		try {
			removeSnapshotsFromVM(_virtualMachine);
		} catch (HostNotConnected e) {
		}

		// The vmx path is read before destroy, because after destroy the configuration is expected
		// to be gone.
		VirtualMachineFileInfo files = _virtualMachine.getConfig().getFiles();
		String vmxPathName = files.getVmPathName();
		removeVM(_virtualMachine);
		try {
			if (_virtualMachine.getConfig() != null) {
				return false;
			}

			//get directory from vmx
			StringTokenizer st = new StringTokenizer(vmxPathName, "/");
			// The text before the first '/', such as "[ds1] vm1" from "[ds1] vm1/vm1.vmx", names
			// the VM directory; errors while deleting it are ignored.
			String vmPathName = st.nextToken();
			removeVMDirectory(vmPathName);
		} catch (Exception e) {
		}
		return true;
	}

	protected VirtualDeviceConfigSpec createDiskSpec(String dsName, int cKey,
			long diskSizeMB, String diskMode, int unitNumber,
			String backingType, String compatibilityMode, String lunuuid,
			String vmdk, String summary, Boolean eagerlyScrub,
			Boolean thinProvisioned) throws RemoteException {

		//create new Disk
		VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
		diskSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
		diskSpec.setFileOperation(VirtualDeviceConfigSpecFileOperation.create);

		VirtualDisk vd = new VirtualDisk();

		// diskSizeMB is passed unchanged as the capacity in kilobytes.
		vd.setCapacityInKB(diskSizeMB);
		diskSpec.setDevice(vd);
		// The device key is the unit number plus 10, so unit 2 gets key 12.
		vd.setKey(unitNumber+10);
		vd.setUnitNumber(unitNumber);
		vd.setControllerKey(cKey); 
		// Only the datastore in brackets is given, so the server chooses the file path inside it.
		String fileName = "[" + dsName + "]";

		/* 
		 * Raw Disk Mapping types
		 * - physicalMode
		 * - virtualMode
		 */

		if (backingType.equals("VirtualDiskRawDiskMappingVer1BackingInfo")) {//  Raw Disk (LUN)
			try {
				if (compatibilityMode == null) {
					sesamLogger.info("Compatibilitymode of VMDK '"+vmdk+"' not set, VMDK will not be restored");
					return null;
				}
			}catch (Exception e) {
				sesamLogger.info("Compatibilitymode of VMDK '"+vmdk+"' not set, VMDK will not be restored");
				return null;
			}

			if (compatibilityMode.equals("physicalMode")) {
				sesamLogger.warn("Restore of VMDK failed bacause device is a RAW disk with physical compatibility mode");
				if (summary!=null)
					sesamLogger.info(summary);
				sesamLogger.info("skip this virtual device and continue with next one");
				return null;
			} else if (compatibilityMode.equals("virtualMode")) {
				if (!backingType.equals("VirtualDiskRawDiskMappingVer1BackingInfo")) {
					sesamLogger.warn("Restore of VMDK failed bacause device is a RAW disk");
					if (summary!=null)
						sesamLogger.info(summary);
					sesamLogger.info("Skip this virtual device and continue with next one");
					return null;
				}

				VirtualDiskRawDiskMappingVer1BackingInfo rawDiskfileBacking = new VirtualDiskRawDiskMappingVer1BackingInfo();
				rawDiskfileBacking.setFileName(fileName);
				rawDiskfileBacking.setDiskMode(diskMode);
				rawDiskfileBacking.setCompatibilityMode("virtualMode");
				String datastore = (String) _map.get("datastore");

				// The datastore from the map must exist, because its reference is read without a
				// null check.
				Datastore store = (Datastore)in.searchManagedEntity("Datastore", datastore);
				rawDiskfileBacking.setDatastore(store.getMOR());

				vd.setBacking(rawDiskfileBacking);
			}
		} else {
			VirtualDiskFlatVer2BackingInfo diskfileBacking = new VirtualDiskFlatVer2BackingInfo();
			diskfileBacking.setFileName(fileName);
			diskfileBacking.setDiskMode(diskMode);
			// EagerlyScurb would be null for VMDKs from connected RDM disk (LUN)
			diskfileBacking.setEagerlyScrub(eagerlyScrub);
			diskfileBacking.setThinProvisioned(thinProvisioned);
			vd.setBacking(diskfileBacking);
		}
		return diskSpec;
	}

	/**
	 * This method uses the map to find out if the VM has to restore to original location
	 * or to a new one.
	 * Important data are differences between "vm" and "old_vm" values of the map
	 * @return true if the VM is restored to its original location
	 */
	private boolean restoreToOriginalVM() {
		// old_vm "vm1" with vm "vm1" counts as original, as does a missing or empty old_vm; old_vm
		// "vm1" with vm "vm2" means a new location.
		String oldvm = (String) _map.get("old_vm");
		String vm = (String) _map.get("vm");
		boolean original = false;
		if (oldvm != null && vm != null && oldvm.equals(vm)) {
			original = true;
		}
		else if (oldvm == null || oldvm.length() == 0) {
			original = true;
		}

		return original;
	}

	public String getVmPathName() throws Exception {
		// Returns null until a VM object has been set; unlike getVM, this test does not trigger a
		// lookup.
		if (getVirtualMachine() == null)
			return null;
		return getVM().getConfig().getFiles().getVmPathName();
	}

	public String getVmName( ) throws Exception {
		if (getVirtualMachine() == null)
			return null;
		VirtualMachine vm = getVM();
		String name = vm.getName( );
		return name;
	}

	/**
	 * This will Logout of vCenter
	 */
	public void logOut() {
		// The instance is removed from the shared vector and si cleared even when si was already
		// null.
		if (si != null) {
			sesamLogger.info("Logout of " + si.toString());
			si.getServerConnection().logout();
		}
		vServerConnection.remove(si);
		si=null;
	}

	
	/**
	 * Start VM
	 * @throws Exception
	 */
	public void startVM() throws Exception {
		// Powers on only when not already running, on the host from getHostOfVM; a failed task is
		// logged, not thrown.
		checkIfVMIsSet();

		if (!isVMRunning()) {
			Task task = getVM().powerOnVM_Task(getHostOfVM(getVM()));
			if (task.waitForMe() == Task.SUCCESS) {
				sesamLogger.info("Start VM completed successfully");
				} else {
				sesamLogger.info("Start VM failed");
			}
		} else {
			sesamLogger.info("VM is already running");
		}
	}

	/**
	 * Shutdown VM
	 * @throws Exception
	 */
	public void stopVM() throws Exception {
		checkIfVMIsSet();

		if (isVMRunning()) {
			// powerOffVM_Task cuts power without a guest shutdown.
			Task task = getVM().powerOffVM_Task();
			if (task.waitForMe() == Task.SUCCESS) {
				sesamLogger.info("Shutdown VM completed successfully");
			} else {
				sesamLogger.info("Shutdown VM failed");
			}
		} else {
			sesamLogger.info("VM is already powered off");
		}
	}

	private void checkIfVMIsSet() throws Exception {
		if (getVM() == null) {
			throw new VMException("VM is not set");
		}
	}

	/**
	 * This method returns the number of virtual disks of the VM
	 * @return Number of virtual disks or -1 if no VM is set
	 * @throws Exception
	 */
	public int getCountVMDKs() throws Exception {
		// -1 tells "no VM" apart from a VM with zero disks.
		if (getVM() == null)
			return -1;
		return getVirtualDisc().length;
	}

	protected String getVMDKPathOfVirtualDisk(VirtualDisk disk) {
		// Returns null and logs the class name for backing types other than the three disk
		// backings.
		String retVal = null;
		VirtualDeviceBackingInfo backingInfo = disk.getBacking();
		if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
			retVal = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getFileName();
		} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
			retVal = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getFileName();
		} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
			retVal = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getFileName();
		} else {
			sesamLogger.info("Virtual Disk Type '"+backingInfo.getClass().getSimpleName()+"' not supported");
		}
		return retVal;
	}

	protected  VirtualMachineSnapshotTree getNewestSnapshot(VirtualMachineSnapshotInfo snapInfo) {
		// Follows the first child at each level down to a leaf, so for root A → B → C it returns
		// C; branches below other siblings are ignored. Requires a non-empty root list.
		VirtualMachineSnapshotTree[] tree = snapInfo.getRootSnapshotList();
		VirtualMachineSnapshotTree elem = null;
		while (tree[0] != null
				&& tree[0].getChildSnapshotList() != null
				&& tree[0].getChildSnapshotList().length > 0) {
			elem = (VirtualMachineSnapshotTree) tree[0];
			tree = elem.getChildSnapshotList();
		}
		return tree[0];
	}

	public List<String> getVMDKSinglePathes() throws Exception {
		// Holds one path per disk from getVirtualDisc(), in the same order.
		List<String> l = new ArrayList<String>();

		VirtualDisk[] disks = getVirtualDisc();
		for (VirtualDisk disk : disks) {
			String vmdk =  getVMDKPathOfVirtualDisk(disk);
			l.add(vmdk);
		}
		return l;
	}

	protected String getDatacenterFullPath() throws RemoteException {
		// "%2f" is the URL-encoded form of '/'.
		String SLASH = "%2f";
		StringBuffer pathBuilder = new StringBuffer();
		String path = null;
		Datacenter dc = (Datacenter) in.searchManagedEntity("Datacenter", _datacentername);
		pathBuilder.append(dc.getName());
		ManagedEntity entity=dc;

		// Prepends each ancestor and stops before the top folder, so top → F → DC gives "F%2fDC".
		// A datacenter directly under the top folder gets the top folder's name prepended.
		while (entity.getParent() != null) {
			entity = entity.getParent();
			String name = entity.getName();
			pathBuilder.insert(0,  SLASH);
			pathBuilder.insert(0,  name);
			if (entity.getParent() == null || entity.getParent().getParent()==null)
				break;
		}
		path = pathBuilder.toString();
		return path;
	}

	public void printSnapshotInfos() throws InvalidProperty, RuntimeFault, RemoteException, Exception {

		// Logs every snapshot in the tree, then the newest snapshot. It then walks the levels
		// through first children and logs, for the first snapshot of each level, its disks with
		// paths and change IDs. Returns quietly when the VM has no snapshots.
		VirtualMachineSnapshotInfo snapInfo = getVM().getSnapshot();
		VirtualMachineSnapshotTree[] tree;
		VirtualMachineSnapshotTree elem;
		if (snapInfo == null) {
			return;
		}
		tree = snapInfo.getRootSnapshotList();
		List<VirtualMachineSnapshot> rootSnapshots = new Vector<VirtualMachineSnapshot>();
		VirtualMachineSnapshotTree treeitem = getNewestSnapshot(snapInfo);

		printSnapshots(snapInfo.getRootSnapshotList());
		sesamLogger.info(String.format("Information of created snapshot: name=%s,internal_id=%s,ssmoref=%s",
				treeitem.getName(), treeitem.getId(), treeitem.getSnapshot().getVal()
				));
		while (tree != null && tree[0] != null) {
			elem = (VirtualMachineSnapshotTree) tree[0];

			VirtualMachineSnapshot snapshot  = new VirtualMachineSnapshot(getVM().getServerConnection(), elem.getSnapshot());
			VirtualDisk[] disks = getVirtualDisc(snapshot.getConfig().getHardware().getDevice());
			sesamLogger.info("  VMDKs of snapshot '" + elem.getName() + "'");
			for (int i = 0; i < disks.length; i++) {
				VirtualDisk disk = disks[i];
				String vmdkPath = getVMDKPathOfVirtualDisk(disk);
				String id = retrieveChangeId(disk.getBacking());
				String diskMode= getVMDKPathOfVirtualDisk(disk);
				sesamLogger.info("      Disk[" + i + "]: VMDK=" + vmdkPath
						+ ",changeid=" + id );
			}

			if (tree[0].getChildSnapshotList() != null && tree[0].getChildSnapshotList().length > 0) {
				tree = elem.getChildSnapshotList();
			} else {
				break;
			}
		}
	}

	void printSnapshots(VirtualMachineSnapshotTree[] snapTree) {
		// Depth-first: each node is logged before its children, and the next sibling only after
		// the whole subtree of the previous one.
		for (int i = 0; snapTree != null && i < snapTree.length; i++) {
			VirtualMachineSnapshotTree node = snapTree[i];
			String state = node.getState().toString();
			String createdTime = DateUtils.dateToDateTimeStr(node.getCreateTime().getTime());
			sesamLogger.info(String.format("Snapshot information : name=%s,id=%s,ssmoref=%s,description=%s,state=%s,createdTime=%s", 
					node.getName(), node.getId(), node.getSnapshot().getVal(), node.getDescription(), state, createdTime));
			VirtualMachineSnapshotTree[] childTree = node.getChildSnapshotList();
			if (childTree != null) {
				printSnapshots(childTree);
			}
		}
	}

	protected ServiceInstance getSI() throws Exception {
		// Reconnects through relogToServer when the session or its service instance is gone, so
		// callers receive a live connection.
		if (this.si.getServerConnection() == null || this.si.getServerConnection().getServiceInstance() == null) {
			sesamLogger.info("");
			relogToServer();
		}
		return this.si;
	}

	/*
	 * Search for the first snapshot with enabled CBT
	 */
	VirtualMachineSnapshot getRootSnapshotWithCBT() throws Exception {
		// Follows first children from the first root snapshot and returns the first snapshot whose
		// configuration has CBT enabled, or null. When a snapshot's configuration cannot be read,
		// the method reconnects once and reloads that snapshot.
		VirtualMachineSnapshot snapshot=null;
		VirtualMachineSnapshotTree elem = getVM().getSnapshot().getRootSnapshotList()[0];
		if (elem == null)
			return null;

		while (true) {
			VirtualMachineSnapshot snap = new VirtualMachineSnapshot(this.si.getServerConnection(), elem.getSnapshot());
			if (snap.getConfig() == null) {
				relogToServer();
				snap = new VirtualMachineSnapshot(this.si.getServerConnection(), elem.getSnapshot());
			}

			if (snap != null && snap.getConfig() != null && Boolean.TRUE.equals(snap.getConfig().getChangeTrackingEnabled())) {
				snapshot=snap;
				break;
			} else {
				if (elem.childSnapshotList == null || elem.childSnapshotList.length==0) {
					break;
				} else {
					elem = elem.childSnapshotList[0];
				}
			}
		}
		return snapshot;
	}

	/**
	 * This method returns all virtual devices depends on VM or if a currentSnapshot exist the devices of this snapshot
	 * @return
	 * @throws Exception
	 */
	protected VirtualDevice[] getVirtualDevicesDependsOnCurrentSnapshot() throws Exception {
		// Makes the same choice as getVirtualDiscOfCurrentSnapshot but returns every device,
		// unfiltered.
		if (getCurrentSnapShot() == null)
			return getVM().getConfig().getHardware().getDevice();
		else
			return getCurrentSnapShot().getConfig().getHardware().getDevice();
	}
	
	public static void closeAllServerConnections() {
		// Static: logs out every connection in the shared vector, first to last, removing each as
		// it goes.
		if (vServerConnection.size()==0)
			return;
		SesamLogger.getInstance();
		SesamLogger.getInstance().info("Close all server connection (count="+vServerConnection.size()+")");
		ServiceInstance elem = null;
		try {
			// runs until get(0) fails on the emptied vector
			while (true) {
				elem = (ServiceInstance)vServerConnection.get(0);
				if (elem!=null) {
					if (elem.getServerConnection()!=null)
						elem.getServerConnection().logout();
				}
				vServerConnection.remove(elem);
			}
		} catch (Exception e) {
			return;
		}
	}

	public VirtualMachineSnapshot getCurrentSnapShot() throws Exception {
		// Prefers the shared static snapshot. When its configuration can no longer be read, it is
		// replaced by the snapshot named by the map's "snapshot_name" entry, which may turn out
		// null.
		if (currentVMSnapshot == null)
			return getVM().getCurrentSnapShot();
		else {
			if (currentVMSnapshot.getConfig() == null) {
				String name = (String)_map.get("snapshot_name");
				currentVMSnapshot = getSnapShotByName(name);
			}
		}
		return currentVMSnapshot;
	}

	public VirtualMachineSnapshot getSnapShotByName(String name) throws Exception {
		// Returns null when the VM has no snapshots or no snapshot carries the name.
		VirtualMachineSnapshotInfo root = getVM().getSnapshot();
		if (root == null)
			return null;
		return getSnapShotByName(name, root.getRootSnapshotList());
	}

	private VirtualMachineSnapshot getSnapShotByName(String name,
			VirtualMachineSnapshotTree[] elems) throws Exception {
		// Pre-order search: a node is tested before its children, and an earlier sibling's subtree
		// before later siblings, so the first match wins when names repeat.
		if (elems == null || elems.length == 0)
			return null;

		for (VirtualMachineSnapshotTree elem : elems) {
			if (elem.getName().equals(name)) {
				return new VirtualMachineSnapshot(getSI().getServerConnection(),elem.getSnapshot());
			} else {
				if (elem.getChildSnapshotList() != null) {
					VirtualMachineSnapshot snapshot = getSnapShotByName(name, elem.getChildSnapshotList());
					if (snapshot != null)
						return snapshot;
				}
			}
		}
		return null;
	}

	protected List<VMDKData> buildVMDKdata(VirtualMachine vm) {
		// Unlike getVirtualDisc, every VirtualDisk is included, and path, mode and change ID are
		// filled only for the three known backings. The backing type is stored in Class.toString()
		// form, such as "class com.vmware.vim25.VirtualDiskFlatVer2BackingInfo". The VM's live
		// configuration is read, not a snapshot.
		List<VMDKData> lVmdkData = new ArrayList<VMDKData>();
		VirtualDevice[] devices = vm.getConfig().getHardware().getDevice();
		for (VirtualDevice virtualDevice : devices) {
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


	public boolean isVCenter() {
		// Applies the same API type test the constructors use to decide whether datacenter
		// resolution is needed.
		String serverType = getServerType();
		return serverType!=null ? serverType.equals("VirtualCenter") : false; 
	}
}

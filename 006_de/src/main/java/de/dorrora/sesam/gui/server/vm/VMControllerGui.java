/*
 * Connects to a vSphere server or vCenter through the vim25 ServiceInstance API and finds one
 * virtual machine by name or by managed object reference. It then resolves the VM's datacenter and
 * host, and offers queries and changes on that VM. Each connecting constructor fills the shared
 * fields (service instance, inventory navigators, VM, datacenter, host) and rejects missing or
 * ambiguous names before it returns. Later methods read those fields, mostly through getVM, which
 * looks up the VM by name on first use and caches it. Snapshot helpers walk the snapshot tree
 * recursively; the check for snapshots without change IDs decides whether changed block tracking
 * may be enabled. Each connection opened here is added to the static vServerConnection list, and
 * logOut removes the current one.
 */
package de.dorrora.sesam.gui.server.vm;

import com.vmware.vim25.deprecated.AboutInfo;
import com.vmware.vim25.deprecated.InvalidArgument;
import com.vmware.vim25.deprecated.InvalidLogin;
import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.InvalidRequest;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.VirtualDevice;
import com.vmware.vim25.deprecated.VirtualDeviceBackingInfo;
import com.vmware.vim25.deprecated.VirtualDisk;
import com.vmware.vim25.deprecated.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualMachineConfigInfo;
import com.vmware.vim25.deprecated.VirtualMachineConfigSpec;
import com.vmware.vim25.deprecated.VirtualMachinePowerState;
import com.vmware.vim25.deprecated.VirtualMachineRuntimeInfo;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotInfo;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotTree;
import com.vmware.vim25.deprecated.mo.ClusterComputeResource;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.Datastore;
import com.vmware.vim25.deprecated.mo.Folder;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;
import com.vmware.vim25.deprecated.mo.VirtualMachineSnapshot;
import com.vmware.vim25.deprecated.mo.util.PropertyCollectorUtil;

import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.dto.VMDKDto;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.security.PasswordController;
import de.dorrora.sesam.common.text.I18n;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.MalformedInputException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public abstract class VMControllerGui
{

	/**
	 * Shared by all instances: the array and map constructors and relogToServer append each
	 * ServiceInstance they open, and logOut removes the current one.
	 */
	protected static final List<ServiceInstance> vServerConnection = new ArrayList<>();
	/**
	 * The navigator in is always built over this instance's root folder, so it must be rebuilt
	 * whenever si changes, as relogToServer does.
	 */
	protected ServiceInstance si = null;
	protected InventoryNavigator in = null;
	/**
	 * Navigator rooted at the resolved datacenter so that VM searches stay inside it; it stays
	 * null until a datacenter name has been resolved.
	 */
	protected InventoryNavigator inOfDatacenter = null;
	protected HostSystem host = null;
	/**
	 * Once true, fillVMDataWithInventoryNavigator returns early in normal mode and the VM summary
	 * is not logged again.
	 */
	protected boolean init = false;
	/**
	 * Disk paths skipped when snapshots are checked for change IDs; each is handed, with the disk
	 * index, to VMUtilities.isDiscExcluded.
	 */
	protected List<String> _excludeVMDKs = new ArrayList<>();
	private ContextLogger log = new ContextLogger(this.getClass(), SesamComponent.CLIENT);
	protected String _url;
	protected String _server;
	protected String _username;
	protected String _password;
	protected String _vmname;
	protected String[] _args;
	/**
	 * Named parameters; keys read in this class are url, server, username, password, vm, vcenter,
	 * folder, datacenter, datastore, moref, vmoperation, action and snapshot_name.
	 */
	protected Map<String,String> _map;
	private String _datacentername;
	protected VirtualMachine _virtualMachine;
	private String _datastore;
	private ManagedEntity _dataCenterEntity;
	private boolean ignoreCert = true;

	/**
	 * Read only in getCurrentSnapShot; while it is null, that method returns the VM's own current
	 * snapshot.
	 */
	private VirtualMachineSnapshot currentVMSnapshot = null;

	/**
	 * Wraps an existing connection without resolving any VM, datacenter or host; those fields stay
	 * null until a setter or a lookup fills them.
	 */
	public VMControllerGui(ServiceInstance serviceInstance)
	{
		this.si = serviceInstance;
		this.in = new InventoryNavigator(si.getRootFolder());
	}

	/**
	 * Takes positional arguments: url, user, password, an optional VM name at index 3 and an
	 * optional datacenter at index 4, so args needs at least three elements. The VM is resolved
	 * either through the datacenter path or by counting same-named VMs across the whole inventory.
	 * A missing or ambiguous name fails with VMException.
	 */
	public VMControllerGui(String[] args) throws VMException, MalformedURLException, RemoteException, ConnectionException
	{
		String method = "VMControllerGui";

		_url = args[0];
		if (_url == null || _url.length() == 0)
		{
			throw new VMException("required parameter 'vcenter' or 'server' not set. Check, if data mover is set.");
		}
		// Drops the first 8 and last 4 characters, so a 20-character URL yields characters 8 to
		// 15. A URL shorter than 12 characters throws StringIndexOutOfBoundsException.
		_server = _url.substring(8, _url.length() - 4);
		_username = args[1];
		_password = args[2];
		// A password of 32 or more characters is taken as encrypted and replaced by its decrypted
		// form; shorter ones are used as given.
		if (StringUtils.isNotEmpty(_password) && _password.length() >= 32)
		{
			_password = PasswordController.getInstance().decrypt(_password);
		}
		if (args.length > 3 && (args[3] != null))
		{
			_vmname = args[3];
			// A name such as "DC1/vm01" splits into datacenter DC1 and VM vm01, and tokens after
			// the second are ignored. A name with fewer than two tokens, such as "DC1/", throws
			// NoSuchElementException.
			if (_vmname.contains("/"))
			{
				StringTokenizer stringTokenizer = new StringTokenizer(_vmname, "/");
				String datacenter = stringTokenizer.nextToken();
				String vmName = stringTokenizer.nextToken();
				_vmname = vmName;
				_datacentername = datacenter;
			}
		}
		
		// _map is not set before this point in this constructor, so a new map is always created
		// here.
		if (_map == null)
		{
			_map = new HashMap<String,String>();
		}
		_map.put("vm", _vmname);
		_map.put("url", _url);
		if (_username != null)
		{
			_map.put("username", _username);
		}
		if (_password != null)
		{
			_map.put("password", _password);
		}
		// A non-empty value at index 4 overrides any datacenter taken from the VM name; the
		// literal string "null" clears it.
		if (args.length > 4 && args[4] != null && !args[4].isEmpty())
		{
			if (args[4] != null && !args[4].equals("null"))
			{
				_datacentername = args[4];
			}
			else
			{
				_datacentername = null;
			}
			if (_datacentername != null && !_datacentername.equals("null"))
			{
				_map.put("datacenter", _datacentername);
			}
		}

		_args = args;
		
		// si is still null in this constructor, so a new connection is always opened here.
		if (si == null || si.getServerConnection() == null)
		{
			log.info("VMControllerGui", "Initialise vSphere ServiceInstance '" + _url + "' with user '" + _username + "'");
			this.si = createServiceInstance(_url, _username, _password, ignoreCert);
			vServerConnection.add(si);
			log.info("VMControllerGui", "Initialise vSphere ServiceInstance '" + _url + "' finished successfully");

			in = new InventoryNavigator(si.getRootFolder());

			// When a datacenter is known and both the VM and its host were found in it, the
			// summary is logged and construction ends here.
			if (fillVMDataWithInventoryNavigator(false))
			{
				return;
			}
		}
		
		// Without a VM name, only the connection and the root navigator are set up.
		if (_vmname == null)
		{
			return;
		}
		// This inventory-wide lookup only proves that the name exists; the VM may be replaced
		// below by the one found inside the named datacenter.
		_virtualMachine = (VirtualMachine) in.searchManagedEntity("VirtualMachine", _vmname);
		if (_virtualMachine == null)
		{
			throw new VMException("VM '" + _vmname + "' does not exist");
		}

		// When a datacenter is named, the VM is looked up again inside it, so a same-named VM in
		// another datacenter is not taken. An unknown datacenter name fails.
		if (StringUtils.isNotBlank(_datacentername) && !_datacentername.equals("null"))
		{
			ManagedEntity datacenter = in.searchManagedEntity("Datacenter", _datacentername);
			if (datacenter == null)
			{
				throw new VMException("Datacenter '" + _datacentername + "' does not exist");
			}
			_dataCenterEntity = datacenter;
			inOfDatacenter = new InventoryNavigator(datacenter);

			_virtualMachine = (VirtualMachine) inOfDatacenter.searchManagedEntity("VirtualMachine", _vmname);
		}
		if (_virtualMachine == null)
		{
			throw new VMException("VM '" + _vmname + "' does not exist");
		}
		
		//Count how often the VM name exists in the whole inventory
		ManagedEntity[] entities = in.searchManagedEntities("VirtualMachine");
		// Reads only name and config.uuid for all VMs in one property collector call instead of
		// one remote call per VM; only the names are compared below.
		Hashtable<?, ?>[] pTables = PropertyCollectorUtil.retrieveProperties(entities, "VirtualMachine", new String[]{"name", "config.uuid"});
		int countVM = 0;
		for(Hashtable<?, ?> table : pTables)
		{
			String name = (String) table.get("name");
			if(_vmname.equals(name))
				countVM ++;
		}
		
		boolean dataCenterValid = false;

		// With exactly one VM of that name and no datacenter given, the datacenter is derived by
		// walking up the VM's parents.
		if (_datacentername == null && _virtualMachine != null &&
				countVM == 1)
		{
			_dataCenterEntity = retrieveVMParentComponent(_virtualMachine, "DataCenter");
			_datacentername = _dataCenterEntity.getName();
			dataCenterValid = true;
			
			// getHostOfVM reads the host from getVM(), which returns _virtualMachine now that it
			// is set.
			host = getHostOfVM(_virtualMachine);
			if (!init)
			{
				if (host != null)
				{
					printVMInformations(host, true);
				}
				init = true;
			}
			return;
		} 
		else if(countVM > 1)
		{
			throw new VMException("vm name exists at several datacenters, datacenter parameter is required", false);
		} 
		else 
		{
			// Scans all VMs with the wanted name. On a vCenter it records each match's datacenter
			// for the error text and keeps the match in the target datacenter. On a standalone
			// host it takes the first match and returns.
			int foundVM = 0;
			StringBuilder sb = new StringBuilder();
			if (!dataCenterValid)
			{
				for (ManagedEntity elem : entities)
				{
					VirtualMachine vMachine = (VirtualMachine) elem;

					if (vMachine.getName().equals(_vmname))
					{
						// "VirtualCenter" is the API type a vCenter reports; any other type is
						// handled as a standalone host.
						if (si.getAboutInfo().getApiType().equals("VirtualCenter"))
						{
							Datacenter dc = (Datacenter) retrieveVMParentComponent(vMachine, "DataCenter");
							if (dc != null)
							{
								String dcName = dc.getName();
								// When no datacenter was given, the first match's datacenter
								// becomes the target, so later same-named VMs in other datacenters
								// only add to foundVM.
								if (_datacentername == null)
								{
									_datacentername = dcName;
								}
								if(dcName.equals(_datacentername))
								{
									dataCenterValid = true;
									_virtualMachine = vMachine;
									_dataCenterEntity = dc;
								}
								sb.append(dc.getName());
								sb.append(",");
							}
							foundVM++;
						} 
						else 
						{
							ManagedEntity mo = in.searchManagedEntity("VirtualMachine", _vmname);
							_virtualMachine = (VirtualMachine) mo;
	
							host = getHostOfVM(_virtualMachine);
							if (!init)
							{
								if (host != null)
								{
									printVMInformations(host, false);
								}
								init = true;
							}
							
							return;
						}
					}
				}
			}

			// Drops the trailing comma, so "DC1,DC2," becomes "DC1,DC2".
			String dCenter = sb.toString();
			if (dCenter.length() > 0)
			{
				dCenter = dCenter.substring(0, dCenter.length() - 1);
			}

			// Two or more matches with none in the target datacenter fail as ambiguous. A named
			// datacenter that holds no match fails with its own message.
			if (!dataCenterValid && foundVM > 1)
			{
				throw new VMException("vm name exists at several datacenters [" + dCenter + "], datacenter parameter is required", false);
			}
			else if (!dataCenterValid && _datacentername != null && _datacentername.length() > 0)
			{
				throw new VMException("datacenter '" + _datacentername + "' does not contains virtual machine '" + _vmname + "'", false);
			}

			host = getHostOfVM(_virtualMachine);
			if (!init)
			{
				if (host != null)
				{
					printVMInformations(host, true);
				}
				init = true;
			}
		}

	}

	/**
	 * Opens a session with the given certificate setting and maps failures to ConnectionException
	 * kinds. A bad login maps to INVALID_LOGIN, a bad request or any other exception to
	 * INVALID_REQUEST, a malformed URL to INVALID_DATA, and a remote failure to UNABLE_TO_CONNECT.
	 * A NullPointerException with an empty user name or password also becomes INVALID_DATA.
	 */
	private ServiceInstance createServiceInstance(String url, String username, String password, boolean ignoreCert) throws ConnectionException
	{
		ServiceInstance retVal = null;
		try
		{
			retVal = new ServiceInstance(new URL(url), username, password, ignoreCert);
		} catch (InvalidLogin e)
		{
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_LOGIN, e);
		} catch (InvalidRequest e)
		{
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_REQUEST, e);
		} catch (MalformedURLException e)
		{
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, e);
		} catch (RemoteException e)
		{
			throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, e);
		} catch (NullPointerException e)
		{
			if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password))
				throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, e);
		} catch (Exception e)
		{
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_REQUEST, e);
		}
		return retVal;
	}

	/**
	 * Resolves the VM from named parameters. When a VM name is given, the vmoperation key must be
	 * present, because its value is compared without a null check. A backup resolves the VM by
	 * moref or name and requires a unique match; a restore checks the target host against the
	 * datacenter. A datastore is checked whenever one is named.
	 */
	public VMControllerGui(Map<String,String> map) throws VMException, RemoteException, MalformedURLException, ConnectionException
	{
		String method = "VMControllerGui";
		_map = map;
		_url = map.get("url");
		_server = map.get("server");
		if (_url == null || _url.length() == 0)
		{
			throw new VMException("required parameter 'vcenter' or server not set. Check, if data mover is set.");
		}
		_username = map.get("username");
		String vcenter = map.get("vcenter");
		_vmname = map.get("vm");

		_password = map.get("password");
		// Here the threshold for treating the password as encrypted is 64 characters, not the 32
		// used by the array constructor.
		if (StringUtils.isNotEmpty(_password) && _password.length() >= 64)
		{
			_password = PasswordController.getInstance().decrypt(_password);
		}
		
		String dataCenterFolder = map.get("folder");

		_datacentername = map.get("datacenter");

		if (si == null || si.getServerConnection() == null)
		{
			log.info("VMControllerGui", "Initialise vSphere ServiceInstance '" + _url + "' with user '" + _username + "'");

			if (si == null)
			{
				this.si = createServiceInstance(_url, _username, _password, ignoreCert);
			}
			vServerConnection.add(si);
			log.info("VMControllerGui", "Initialise vSphere ServiceInstance '" + _url + "' finished successfully");

			// Logs the server's API type, version, build, instance UUID and OS type for
			// diagnostics.
			final AboutInfo info = si.getAboutInfo();
			log.info("VMControllerGui", String.format("vSphere config: type=%s,ver=%s,build=%s,instanceUUID=%s,os=%s",
				info.getApiType(),
				info.getVersion(),
				info.getBuild(),
				info.getInstanceUuid(),
				info.getOsType()));

			in = new InventoryNavigator(si.getRootFolder());

			if (fillVMDataWithInventoryNavigator(false))
			{
				return;
			}
		}

		if (_vmname == null)
		{
			return;
		}

		// For a backup, a moref in the map takes precedence over the name, and _vmname is replaced
		// by the found VM's actual name so that the inventory scan below matches it.
		if (map.get("vmoperation").equals("backup"))
		{
			String moref = _map.get("moref");
			VirtualMachine vm = null;
			if (moref != null)
			{
				vm = getVirtualMachineByMoRef(moref);
			}
			else
			{
				vm = (VirtualMachine) in.searchManagedEntity("VirtualMachine", _vmname);
			}
			if (vm == null)
			{
				throw new VMException("VM '" + _vmname + "' does not exist");
			}
			_vmname = vm.getName();
		}

		if (_datacentername !=null)
		{
			Datacenter datacenter = (Datacenter) in.searchManagedEntity("Datacenter", _datacentername);
			if (datacenter == null)
			{
				throw new VMException("Datacenter '" + _datacentername + "' does not exist");
			}
			// The optional folder must equal the name of the datacenter's direct parent folder;
			// higher folders are not compared.
			if (dataCenterFolder != null)
			{
				Folder folder = (Folder) datacenter.getParent();
				String item = folder.getName();
				if (!item.equals(dataCenterFolder))
				{
					throw new VMException("Datacenter '" + _datacentername + "' does not exist at parent folder '" + dataCenterFolder
							+ "'");
				}
			}

			_dataCenterEntity = datacenter;

		}

		// A restore through a vCenter needs the target ESX host to exist and to belong to the
		// named datacenter. A mismatch fails with a VMException that carries the code "3980" as
		// its second argument.
		if (_server != null && map.get("vmoperation").equals("restore") && vcenter !=null)
		{
			// check if the host system exists
			HostSystem host = (HostSystem) in.searchManagedEntity("HostSystem", _server);
			if (host == null)
			{
				throw new VMException("Hostsystem '" + _server + "' does not exist");
			}
			this.host = host;

			String center = retrieveVMParentComponent(host, "Datacenter").getName();
			if (_datacentername != null && !_datacentername.equals(center))
			{
				throw new VMException("Datacenter '" + _datacentername + "' does not contains ESX Server '" + _server + "'",
						"3980");
			}
		}

		ManagedEntity[] entities = in.searchManagedEntities("VirtualMachine");
		int foundVM = 0;
		boolean dataCenterValid = false;
		// Remembers whether the caller named a datacenter, because _datacentername is filled from
		// the first match below when it was not.
		boolean dataCenterGiven = _datacentername != null;
		StringBuilder sb = new StringBuilder();
		for (ManagedEntity elem : entities)
		{
			VirtualMachine vMachine = (VirtualMachine) elem;
			
			if (vMachine.getName().equals(_vmname))
			{
				// Not a vCenter: take the VM directly from the inventory

				if (!si.getAboutInfo().getApiType().equals("VirtualCenter"))
				{
					ManagedEntity mo = in.searchManagedEntity("VirtualMachine", _vmname);
					_virtualMachine = (VirtualMachine) mo;
					dataCenterValid = true;
					break;
				} 
				else 
				{
					// On a vCenter, each name match is judged by the datacenter found by walking
					// up its parents.
					Datacenter dc = (Datacenter) retrieveVMParentComponent(vMachine, "DataCenter");
					if (dc != null)
					{
						String dcName = dc.getName();
						if (_datacentername == null)
						{
							_datacentername = dcName;
						}
						// Matches outside the target datacenter count only when no datacenter was
						// given, so copies elsewhere do not make a named-datacenter lookup
						// ambiguous.
						if (!dcName.equals(_datacentername))
						{
							if (!dataCenterGiven)
							{
								foundVM++;
								sb.append(dcName);
								sb.append(",");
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
		}
		if (map.get("vmoperation").equals("backup"))
		{
			String dCenter = sb.toString();
			if (dCenter.length() > 0)
			{
				dCenter = dCenter.substring(0, dCenter.length() - 1);
			}

			// Example: with no datacenter given, VMs named vm01 in DC1 and DC2 give foundVM 2, and
			// the message lists "DC1,DC2". With DC2 given, the DC1 copy is skipped, foundVM is 1
			// and the DC2 VM is accepted.
			if ((!dataCenterValid || !dataCenterGiven) && foundVM > 1)
			{
				throw new VMException("vm name exists at several datacenters [" + dCenter + "], datacenter parameter is required", false);
			}
			else if (!dataCenterValid)
			{
				throw new VMException("datacenter '" + _datacentername + "' does not contain virtual machine '" + _vmname + "'", false);
			}
		}
		else 
		{
			if (map.get("vmoperation").equals("restore") && _server != null &&
			this.host == null)
			{
				this.host = (HostSystem) in.searchManagedEntity("HostSystem", _server);
			}
		}

		// On first initialisation the host comes from the VM's runtime info and the summary is
		// logged. Otherwise the host is sought by walking up the VM's parent chain for a
		// HostSystem.
		if (this.host == null && !init && _virtualMachine!=null)
		{
			this.host = getHostOfVM(_virtualMachine);
			if (this.host != null)
			{
				printVMInformations(this.host, true);

			}
			init = true;
		}
		else if(_virtualMachine != null && this.host == null)
		{
			this.host = (HostSystem) this.retrieveVMParentComponent(_virtualMachine, "HostSystem");
		}
		
		// The datastore is looked up first in the whole inventory and then among the host's
		// datastores; if neither finds it, the constructor fails.
		_datastore = map.get("datastore");
		if (_datastore != null)
		{
			ManagedEntity datastore = in.searchManagedEntity("Datastore", _datastore );
			boolean datastoreFound = false;
			if(datastore == null)
			{
				if(this.host != null)
				{
					// not found in the inventory, check the datastores of the host
					Datastore[] datastores;
					// Requires host to be set; when it is null the datastore cannot be found this
					// way and the constructor fails.
					datastores = this.host.getDatastores();
					for (Datastore el: datastores)
					{
						if(el.getName().equals(_datastore))
						{
							datastoreFound = true;
						}
					}
				}
			}
			else
			{
				datastoreFound = true;
			}
			if(!datastoreFound)
			{
				throw new VMException("Datastore '" + _datastore + "' does not exist");
			}
		}


	}
	
	/**
	 * Reuses a given connection and resolves the VM and the datacenter by name across the whole
	 * inventory, without the ambiguity checks of the other constructors. The map must contain a vm
	 * entry.
	 */
	public VMControllerGui(Map<String, String> map, ServiceInstance si)
			throws InvalidProperty, RuntimeFault, RemoteException, VMException
	{
		this.si = si;
		this.in = new InventoryNavigator(si.getRootFolder());
		_vmname = map.get("vm");

		_virtualMachine = (VirtualMachine) in.searchManagedEntity("VirtualMachine", _vmname);

		_datacentername = map.get("datacenter");
		
		if (_datacentername != null)
		{
			_dataCenterEntity = in.searchManagedEntity("Datacenter", _datacentername);
		}

		host = getHostOfVM(_virtualMachine);
	}

	/**
	 * Datacenter-first lookup used by the connecting constructors and by relogToServer. It returns
	 * true only when a datacenter name was known, the VM and its host were found there, and the
	 * call was not a reconnect; it then logs the summary and sets init. A true result lets the
	 * constructors skip the inventory-wide search.
	 */
	private boolean fillVMDataWithInventoryNavigator(boolean reconnectToServer) throws InvalidProperty, RuntimeFault, RemoteException,
			VMException
	{
		// After initialisation a normal call returns true at once. A reconnect passes true, so the
		// datacenter, navigator, VM and host are refreshed from the new session.
		if (init && !reconnectToServer)
		{
			return true;
		}
		boolean result = false;

		if (_datacentername != null)
		{
			_dataCenterEntity = in.searchManagedEntity("Datacenter", _datacentername);
			if (_dataCenterEntity != null)
			{
				inOfDatacenter = new InventoryNavigator(_dataCenterEntity);

				ManagedEntity vmEntity = null;
				// Operations other than backup that carry no action only need the datacenter
				// entity, so no VM search is done.
				if (_map != null && _map.get("vmoperation") != null && !_map.get("vmoperation").equals("backup") && _map.get("action") == null)
				{
					return false;	//VM name not needed for this ManagedEntity-searchs
				}
				
				if (_vmname != null)
				{
					// A name of the form "MoRef=vm-42" is resolved through its managed object
					// reference and then replaced by the VM's real name.
					if (_vmname.startsWith("MoRef"))
					{
						String moref = _vmname.replaceFirst("MoRef=", "");
						vmEntity = getVirtualMachineByMoRef(moref);
						_vmname = vmEntity.getName();
					}
					else
					{
						vmEntity = inOfDatacenter.searchManagedEntity("VirtualMachine", _vmname);
					}
				}
				if (vmEntity != null)
				{
					_virtualMachine = (VirtualMachine) vmEntity;
				}
				if (_virtualMachine != null)
				{
					host = getHostOfVM(_virtualMachine);
					// On a reconnect the host is refreshed, but nothing is logged and the result
					// stays false.
					if (host != null && !reconnectToServer)
					{
						printVMInformations(host, true);
						result = true;
						init = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Normalises the reference, then scans every VM and returns the one whose managed object
	 * reference value equals it, or null. For example "vm42" becomes "vm-42", while "vm-42" is
	 * kept as is.
	 */
	private VirtualMachine getVirtualMachineByMoRef(String moref) throws RemoteException
	{
		if (!moref.contains("-"))
		{
			moref = moref.replace("vm", "vm-");
		}
		// Fetches all VMs with only their name property and compares the references locally.
		ManagedEntity[] entities = in.searchManagedEntities(new String[][]{
			{"VirtualMachine", "name"}
		}, true);
		for (ManagedEntity entity : entities)
		{
			VirtualMachine vm = (VirtualMachine) entity;
			if (vm.getMOR().getVal().equals(moref))
			{
				return vm;
			}
		}
		return null;
	}

	/**
	 * Logs one summary line: host, trimmed URL (only when vcenter is true), datacenter, cluster,
	 * the VM's datastores joined by ";", the VM name and its vmx path. For example:
	 * "server=esx1,datacenter=DC1,datastore=ds1;ds2,vm=vm01,vmx=...". _virtualMachine must be set;
	 * nothing is logged when the VM has no config.
	 */
	private void printVMInformations(HostSystem host, boolean vcenter) throws InvalidProperty, RuntimeFault, RemoteException
	{
		String method = "printVMInformations";
	
		StringBuilder sb = new StringBuilder();
		
		// Same trimming of 8 leading and 4 trailing characters as in the array constructor.
		String server = _url.substring(8, _url.length() - 4);

		sb.append("server=" + host.getName());

		if (vcenter)
		{
			sb.append(",vcenter=" + server);
		}

		if (_datacentername != null)
		{
			sb.append(",datacenter=" + _datacentername);
		}

		ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(host, "ClusterComputeResource");
		if (entity != null)
		{
			String cluster = entity.getName();
			sb.append(",cluster=");
			sb.append(cluster);
		}

		Datastore[] datastores = _virtualMachine.getDatastores();
				
		sb.append(",datastore=");
		for(int i=0;i < datastores.length;i++)
		{
			sb.append(datastores[i].getName());
			if(i < datastores.length-1)
				sb.append(";");
		}
		
		sb.append(",vm=" + _vmname);
		if (_virtualMachine.getConfig() != null)
		{
			String vmx = _virtualMachine.getConfig().getFiles().getVmPathName();
			sb.append(",vmx=" + vmx);
			log.info(method, String.format(I18n.get("3986"), sb.toString()));
		}

	}

	/**
	 * Resolves the VM on first use and caches it, taking the name from _vmname or the map's vm
	 * entry and searching through getVirtualMachineAtCurrentDatacenter. With no name it returns
	 * null. When no VM matches, null is cached and the next call searches again.
	 */
	protected VirtualMachine getVM() throws VMException, InvalidProperty, RuntimeFault, RemoteException
	{
		if (_virtualMachine == null)
		{
			if (_vmname == null && _map != null)
				_vmname = _map.get("vm");
			if (_vmname == null)
			{
				return null;
			}
			if (_vmname == null)
			{
				throw new VMException("VM is not set at component 'OVFimporter'");
			}
			_virtualMachine = getVirtualMachineAtCurrentDatacenter(_vmname);
		}
		return _virtualMachine;
	}

	/**
	 * Walks from the entity itself up through getParent until an entity of the requested kind
	 * appears; the entity itself can match. Datacenter and HostSystem names match in any case, so
	 * both "DataCenter" and "Datacenter" work, while "ClusterComputeResource" must match exactly.
	 * Returns null past the top of the tree or when getParent throws.
	 */
	public ManagedEntity retrieveVMParentComponent(ManagedEntity entity, String type)
	{
		ManagedEntity parent = entity;
		while (parent != null)
		{
			if (type.equals("ClusterComputeResource") && parent instanceof ClusterComputeResource)
			{
				return parent;
			}

			if (type.toLowerCase().equals("datacenter") && parent instanceof Datacenter)
			{
				return parent;
			}

			if (type.toLowerCase().equals("hostsystem") && parent instanceof HostSystem)
			{
				return parent;
			}
			try
			{
				parent = parent.getParent();
				continue;
			} catch (Exception e)
			{
				break;
			}
		}
		return null;
	}

	/**
	 * Builds
	 * "vm=...,datacenter=...,host=...,hostsystem=...,UUID=...,powerstate=...,cluster=...,version=...,guest
	 * os=...,id=..." for the current VM. It prints the text to standard output and returns it,
	 * each time after passing it through utf8converter. _virtualMachine must be set and have
	 * runtime and config info.
	 */
	@Deprecated
	protected String getVMData() throws Exception
	{
		// get actual attributes

		// get actual data center
		String dataCenter = _datacentername;
		HostSystem host = getHostOfVM(_virtualMachine);

		String hostSystem = host != null ? host.getName() : null;

		VirtualMachineRuntimeInfo vmrtinfo = _virtualMachine.getRuntime();

		// get actual VM data
		VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
		String vmState = getCurrentState(vmps);
		VirtualMachineConfigInfo info = _virtualMachine.getConfig();

		StringBuilder sb = new StringBuilder();
		sb.append("vm=");

		String s = _virtualMachine.getName();
		sb.append(s);
		if (dataCenter != null)
		{
			sb.append(",datacenter=");
			sb.append(dataCenter);
		}
		if (hostSystem != null)
		{
			sb.append(",host=");
			sb.append(hostSystem);
		}

		if (host != null)
		{
			sb.append(",hostsystem=");
			sb.append(host.getName());
		}

		sb.append(",UUID=");
		sb.append(info.getUuid());
		sb.append(",powerstate=");
		sb.append(vmState);

		ClusterComputeResource clusterRes = (ClusterComputeResource) retrieveVMParentComponent(host, "ClusterComputeResource");
		if (clusterRes != null)
		{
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
	 * Repairs text whose UTF-8 bytes were read as ISO-8859-1: it encodes the string back to
	 * Latin-1 bytes and decodes those as UTF-8, so "Ã¼" (bytes C3 BC) becomes "ü". Text that is
	 * not valid UTF-8 afterwards, such as a lone "ü" (byte FC), raises MalformedInputException and
	 * is returned unchanged. Characters outside Latin-1 turn into "?" because Charset.encode
	 * substitutes them.
	 */
	protected String utf8converter(String msg)
	{
		String method = "utf8converter";
		Charset charsetIso = Charset.forName("ISO-8859-1");
		Charset charsetUtf8 = Charset.forName("UTF-8");
		CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

		String subString = msg;
		ByteBuffer bbuf = charsetIso.encode(subString);
		CharBuffer cbuf = null;
		try
		{
			cbuf = decoderUtf8.decode(bbuf);
		} catch (MalformedInputException e)
		{
			return subString;
		} catch (Exception e)
		{
			log.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, String.format(I18n.get("1901"), e.getMessage()));
			return subString;
		}

		String retVal = cbuf.toString();
		// An empty decode result, as from an empty input, falls back to the original string.
		return (retVal == null || retVal.length() == 0) ? subString : retVal;
	}

	/**
	 * The host reference is read from the runtime info of getVM(), the cached or newly resolved
	 * VM, and wrapped in a HostSystem proxy on the current server connection.
	 */
	public HostSystem getHostOfVM(VirtualMachine vm) throws VMException, InvalidProperty, RuntimeFault, RemoteException
	{
		return new HostSystem(si.getServerConnection(), getVM().getRuntime().getHost());
	}

	/**
	 * Maps the three power states to "off", "on" and "suspended"; any other value gives null.
	 */
	protected static String getCurrentState(VirtualMachinePowerState vmps)
	{
		String state = null;

		if (vmps.equals(VirtualMachinePowerState.poweredOff))
		{
			state = "off";
		} else if (vmps.equals(VirtualMachinePowerState.poweredOn))
		{
			state = "on";
		} else if (vmps.equals(VirtualMachinePowerState.suspended))
		{
			state = "suspended";
		}
		return state;
	}

	public String getServerType()
	{
		return si.getAboutInfo().getApiType();
	}

	/**
	 * Turns changed block tracking on or off by reconfiguring the VM and waiting for the task.
	 * Enabling is refused with VMException when a snapshot has a disk without a change ID. Nothing
	 * is changed when the state already matches. An InvalidArgument from the reconfigure becomes a
	 * VMException, while a task that finishes unsuccessfully is only logged.
	 */
	public void setTrackingEnabled(boolean b) throws InvalidProperty, RuntimeFault, RemoteException, VMException, MalformedURLException, ConnectionException
	{
		String method = "setTrackingEnabled";
		VirtualMachine vm = getVM();
		String action = b? "Enable":"Disable";
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		log.info(method, action + " CBT for VM '" + getVmName() + "'");

		if (b)
		{
			List<VirtualMachineSnapshot> lSnapshot = getSnaphotWithoutChangeIds();
			if(lSnapshot.size() > 0)
			{
				String error = "Enable CBT failed, VM already contain snapshot without changeId";
				log.info(method, action + " CBT failed ("+error+")");
				throw new VMException(error);
			}
		}
		
		if(b && isChangeBlockTrackingEnabled())
		{
			log.info(method, "CBT already enabled");
			return;
		}
		if(!b && !isChangeBlockTrackingEnabled())
		{
			log.info(method, "CBT already disabled");
			return;
		}
	
		String result = null;
		vmConfigSpec.setChangeTrackingEnabled(b);
		try
		{
			Task task = vm.reconfigVM_Task(vmConfigSpec);
			result = task.waitForMe();
		} catch (InvalidArgument e)
		{
			String msg = "activate CBT failed, CBT will be supported at VM version '7'"; 
			log.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, msg);
			throw new VMException(msg);
		}

		if (result == "success")
		{
			log.info(method, action + " CBT successfully completed");
		} 
		else
		{
			log.info(method, action + " CBT failed");
		}
	}

	/**
	 * A missing tracking flag in the VM config counts as disabled.
	 */
	public boolean isChangeBlockTrackingEnabled() throws InvalidProperty, RuntimeFault, RemoteException, VMException
	{
		Boolean cbt = getVM().getConfig().getChangeTrackingEnabled();
		if (cbt == null)
		{
			return false;
		}
		
		return cbt.booleanValue();
	}

	/**
	 * Builds the folder path from just below the root folder down to the datacenter's parent, with
	 * each name followed by "/". A datacenter in folder Germany inside Europe gives
	 * "Europe/Germany/". The root folder is left out because it has no parent; null is returned
	 * when the datacenter sits directly under the root or is unknown.
	 */
	public String getDataCenterFolder()
	{
		if (_dataCenterEntity == null)
		{
			return null;
		}
		ManagedEntity entity = _dataCenterEntity;
		Folder folder = null;
		String retVal = "";
		while (entity.getParent() != null)
		{
			entity = entity.getParent();

			folder = null;
			if (entity instanceof Folder)
			{
				folder = (Folder) entity;
			}
			if (entity.getParent() != null && folder != null)
			{
				retVal = folder.getName() + "/" + retVal;
			}
		}
		if (retVal.length() > 0)
		{
			return retVal;
		}
		return null;
	}

	/**
	 * Reads the disk mode from the three supported backing types; any other backing gives "".
	 */
	private String getDiskModeOfVMDK(VirtualDisk diskDev)
	{
		String retVal = "";
		VirtualDeviceBackingInfo backingInfo = diskDev.getBacking();

		if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
		{
			retVal = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getDiskMode();
		} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo)
		{
			retVal = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getDiskMode();
		} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo)
		{
			retVal = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getDiskMode();
		}
		return retVal;
	}

	/**
	 * Returns the snapshots that have at least one relevant disk with a null or empty change ID,
	 * and an empty list when the VM has no snapshot info. Independent disks and disks excluded
	 * through _excludeVMDKs are skipped, and the first offending disk marks the snapshot.
	 */
	private List<VirtualMachineSnapshot> getSnaphotWithoutChangeIds() throws InvalidProperty, RuntimeFault, RemoteException, VMException, MalformedURLException, ConnectionException
	{

		VirtualMachineSnapshotInfo info = getVM().getSnapshot();

		List<VirtualMachineSnapshot> snapshotsWithoutCBT = new ArrayList<>();
		if (info == null)
		{
			return snapshotsWithoutCBT;
		}
		if (info.getRootSnapshotList() == null)
		{
			return null;
		}

		// collectSnapshotLists flattens the tree into its sibling arrays, so the two loops visit
		// every snapshot exactly once.
		for (VirtualMachineSnapshotTree[] tree : collectSnapshotLists(info.getRootSnapshotList(), new ArrayList<VirtualMachineSnapshotTree[]>()))
		{
		    for (VirtualMachineSnapshotTree elem : tree)
		    {
			    // Each snapshot proxy uses the connection from getSI, which may reconnect first.
			    VirtualMachineSnapshot snap = new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot());
			    VirtualDisk[] disks = getVirtualDisc(snap.getConfig().getHardware().getDevice());

			    boolean addSnapshot = false;
				for (int i=0;i < disks.length;i++)
				{
					VirtualDisk disk = disks[i];
					boolean independent = isVMDKIndependent(disk);
					if (independent)
					{
						continue;
					}
					String vmdk = getVMDKPathOfVirtualDisk(disk);
					
					// The index i counts only the supported disks returned by getVirtualDisc, and
					// that index is what the exclusion check receives.
					boolean diskExcluded = VMUtilities.isDiscExcluded(i, vmdk, this._excludeVMDKs);
					if (diskExcluded)
					{
						continue;
					}
					
					String changeID = retrieveChangeId(disk.getBacking());
					if ((changeID == null) || (changeID.isEmpty() && !snapshotsWithoutCBT.contains(snap)))
					{
						addSnapshot = true;
						break;
					}
				}
				if (addSnapshot)
				{
					snapshotsWithoutCBT.add(snap);
				}
		    }
		}
		return snapshotsWithoutCBT;
	}

	/**
	 * Collects depth-first: it adds the given sibling array, then recurses into each element's
	 * children; a null array adds nothing. Example: root [A] with A's children [B, C] gives [[A],
	 * [B, C]].
	 */
	private List<VirtualMachineSnapshotTree[]> collectSnapshotLists(VirtualMachineSnapshotTree[] tree, List<VirtualMachineSnapshotTree[]> lists)
	{
		if (tree == null)
		{
			return lists;
		}
		lists.add(tree);
		for (VirtualMachineSnapshotTree elem : tree)
		{
			collectSnapshotLists(elem.getChildSnapshotList(), lists);
		}
		return lists;
	}

	/**
	 * Disk modes starting with "independent", such as independent_persistent and
	 * independent_nonpersistent, count as independent.
	 */
	private boolean isVMDKIndependent(VirtualDisk disk)
	{
		String diskMode = getDiskModeOfVMDK(disk);
		if (diskMode != null && diskMode.startsWith("independent"))
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns "" for backings of other types, and otherwise whatever the backing holds, which may
	 * be null; callers treat both null and empty as having no change ID.
	 */
	public static String retrieveChangeId(VirtualDeviceBackingInfo backingInfo)
	{
		String changeId = "";

		if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
		{
			changeId = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getChangeId();
		} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo)
		{
			changeId = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getChangeId();
		} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo)
		{
			changeId = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getChangeId();
		}
		return changeId;
	}
	
	

	/**
	 * Keeps, in device order, only VirtualDisk devices with a flat v2, raw mapping v1 or sparse v2
	 * backing; everything else is dropped, so positions here can differ from positions in the
	 * device list.
	 */
	public VirtualDisk[] getVirtualDisc(VirtualDevice[] devices)
	{
		Vector<VirtualDisk> vRetVal = new Vector<VirtualDisk>();

		for (VirtualDevice device : devices)
		{
			VirtualDeviceBackingInfo vdbi = device.getBacking();

			if (device instanceof VirtualDisk
					&& (vdbi instanceof VirtualDiskFlatVer2BackingInfo || vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo
							|| vdbi instanceof VirtualDiskSparseVer2BackingInfo))
			{
				vRetVal.addElement((VirtualDisk) device);
			}
		}
		return vRetVal.toArray(new VirtualDisk[vRetVal.size()]);
	}

	public VirtualDisk[] getVirtualDisc() throws Exception
	{
		VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();

		VirtualDisk[] disks = getVirtualDisc(devices);
		return disks;
	}

	/**
	 * Reads the disks recorded in the first root snapshot; the VM must have at least one snapshot,
	 * or an exception is thrown.
	 */
	public VirtualDisk[] getRootVirtualDisc() throws Exception
	{
		VirtualMachineSnapshotInfo snapInfo = getVM().getSnapshot();
		VirtualMachineSnapshotTree[] tree = snapInfo.getRootSnapshotList();
		VirtualMachineSnapshotTree elem = tree[0];
		VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(getVM().getServerConnection(), elem.getSnapshot());
		VirtualDevice[] devices = snapshot.getConfig().getHardware().getDevice();
		VirtualDisk[] disks = getVirtualDisc(devices);
		return disks;
	}

	/**
	 * Uses the current snapshot's hardware when there is one, and the live configuration
	 * otherwise.
	 */
	public VirtualDisk[] getVirtualDiscOfCurrentSnapshot() throws Exception
	{
		VirtualDevice[] devices;
		if (getCurrentSnapShot() == null)
		{
			devices = getVM().getConfig().getHardware().getDevice();
		} 
		else
		{
			devices = getCurrentSnapShot().getConfig().getHardware().getDevice();
		}
		VirtualDisk[] disks = getVirtualDisc(devices);
		return disks;
	}

	/**
	 * Returns false when no VM resolves; otherwise true only for the poweredOn state.
	 */
	public Boolean isVMRunning() throws InvalidProperty, RuntimeFault, RemoteException, VMException
	{
		if (getVM() == null)
		{
			return Boolean.FALSE;
		}
		String status = getVM().getRuntime().getPowerState().toString();
		return status.equals("poweredOn");
	}

	public VirtualMachine getVirtualMachine()
	{
		return _virtualMachine;
	}

	public void setVirtualMachine(VirtualMachine vm)
	{
		_virtualMachine = vm;
	}

	/**
	 * Searches only inside the resolved datacenter, so _dataCenterEntity must be set; a name that
	 * is not found sets the VM to null.
	 */
	public void setVirtualMachine(String vmName) throws Exception
	{
		VirtualMachine vm = (VirtualMachine) new InventoryNavigator(_dataCenterEntity).searchManagedEntity("VirtualMachine", vmName);
		_virtualMachine = vm;
	}

	/**
	 * Search order: the resolved datacenter, or the whole inventory when none is set; then the
	 * direct children of the datacenter's VM folder; then the whole inventory. That last hit is
	 * accepted only if its datacenter has the same name as the resolved one. Returns null when
	 * every step fails.
	 */
	protected VirtualMachine getVirtualMachineAtCurrentDatacenter(String vmname) throws InvalidProperty, RuntimeFault, RemoteException
	{
		Datacenter center = (Datacenter) _dataCenterEntity;
		VirtualMachine vm = null;;
		if (center == null)
		{
			vm = (VirtualMachine) new InventoryNavigator(si.getRootFolder()).searchManagedEntity("VirtualMachine", vmname);
		} 
		else
		{
			vm = (VirtualMachine) new InventoryNavigator(center).searchManagedEntity("VirtualMachine", vmname);
		}
		if(vm != null)
		{
			return vm;
		}
		// the whole inventory was searched already
		if (center == null)
		{
			return null;
		}
		
		// Only direct children of the VM folder are checked; VMs in subfolders are not reached by
		// this loop.
		Folder f = center.getVmFolder();

		ManagedEntity[] managedEntities = f.getChildEntity();
		for (ManagedEntity me : managedEntities)
		{
			if (!(me instanceof VirtualMachine))
			{
				continue;
			}
			vm = (VirtualMachine) me;

			if (vm.getName().equals(vmname))
			{
				return vm;
			}
		}

		ManagedEntity entity = in.searchManagedEntity("VirtualMachine", vmname);
		if (entity == null)
		{
			return null;
		}
		Datacenter datacenter = (Datacenter) retrieveVMParentComponent(entity, "Datacenter");
		if (datacenter.getName().equals(center.getName()))
		{
			return (VirtualMachine) entity;
		}
		return null;
	}

	/**
	 * Returns the VM's managed object reference value, such as "vm-42".
	 */
	public String getVmMoref() throws Exception
	{
		String vmmoref = getVM().getMOR().getVal();
		return vmmoref;
	}
	
	/**
	 * Returns null unless the VM reports a current snapshot; the reference then comes from
	 * getCurrentSnapShot, which may return the snapshot held in currentVMSnapshot instead.
	 */
	public String getVmMorefOfCurrentSnapshot() throws Exception
	{
		if(getVM() != null && getVM().getCurrentSnapShot() != null)
		{
			String vmmoref = getCurrentSnapShot().getMOR().getVal();
			return vmmoref;
		}
		return null;
	}

	/**
	 * Opens a fresh session with the stored credentials, registers it in vServerConnection and
	 * rebuilds the root navigator. It then refreshes datacenter, VM and host through
	 * fillVMDataWithInventoryNavigator in reconnect mode.
	 */
	public void relogToServer() throws RuntimeFault, InvalidProperty, VMException, RemoteException, MalformedURLException, ConnectionException
	{
		String method = "relogToServer";
		try
		{
			// Masks every character of the password with "*" for the log, so "abc" is logged as
			// "***".
			String cryptedPassword = _password.replaceAll(".", "\\*");
			
			log.info(method, String.format("Create new ServiceInstance [url=%s,username=%s, password=%s]", _url, _username, cryptedPassword));
			si = createServiceInstance(_url, _username, _password, ignoreCert);
			vServerConnection.add(si);
			
			log.info(method, "Create inventory navigator from ServiceInstance.rootDir=" + si.getRootFolder());
			in = new InventoryNavigator(si.getRootFolder());

			fillVMDataWithInventoryNavigator(true);
			
		} 
		catch (VMException | RemoteException e)
		{
			// Only VMException and RemoteException are logged here before being rethrown.
			log.info(method, "Reconnect to vSphere server '" + _url + "' with user '" + _username + "' failed");
			throw e;
		}
	}
	
	/**
	 * Returns null when no VM is set; otherwise the datastore path of the VM's vmx file.
	 */
	public String getVmPathName() throws Exception
	{
		if(getVirtualMachine() == null)
		{
			return null;
		}
		return getVM().getConfig().getFiles().getVmPathName();
	}
	
	public String getVmName() throws InvalidProperty, RuntimeFault, RemoteException, VMException
	{
		if(getVirtualMachine() == null)
		{
			return null;
		}
		VirtualMachine vm = getVM();
		String name = vm.getName();
		return name;
	}

	/**
	 * Logs out the current session, removes it from the shared list and clears si.
	 */
	public void logOut()
	{
		String method = "logOut";
		
		if (si != null)
		{
			log.info(method, "Logout of " + si.toString());
			si.getServerConnection().logout();
		}
		
		vServerConnection.remove(si);
		si = null;
	}

	/**
	 * Returns -1 when no VM resolves; otherwise the number of supported disks from getVirtualDisc.
	 */
	public int getCountVMDKs() throws Exception
	{
		if (getVM() == null)
			return -1;
		return getVirtualDisc().length;
	}

	/**
	 * Returns the disk's file name from the three supported backings; any other backing type is
	 * logged and gives null.
	 */
	protected String getVMDKPathOfVirtualDisk(VirtualDisk disk)
	{
		String method = "getVMDKPathOfVirtualDisk";
		
		String retVal = null;
		VirtualDeviceBackingInfo backingInfo = disk.getBacking();
		if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
		{
			retVal = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getFileName();
		} else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo)
		{
			retVal = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getFileName();
		} else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo)
		{
			retVal = ((VirtualDiskSparseVer2BackingInfo) backingInfo).getFileName();
		} else
		{
			log.info(method, "Virtual Disk Type '" + backingInfo.getClass().getSimpleName() + "' not supported");
		}

		return retVal;
	}

	/**
	 * snapInfo must hold at least one root snapshot. Only the first branch at each level is
	 * followed: root A with children [B, C], where B has child D, returns D.
	 */
	protected VirtualMachineSnapshotTree getNewestSnapshot(VirtualMachineSnapshotInfo snapInfo)
	{
		VirtualMachineSnapshotTree[] tree = snapInfo.getRootSnapshotList();
		VirtualMachineSnapshotTree elem;

		// Follow the first child down to the newest snapshot
		while (tree[0] != null && tree[0].getChildSnapshotList() != null && tree[0].getChildSnapshotList().length > 0)
		{
			elem = tree[0];
			tree = elem.getChildSnapshotList();
		}
		return tree[0];
	}

	/**
	 * Returns one path per supported disk, in getVirtualDisc order.
	 */
	public List<String> getVMDKSinglePathes() throws Exception
	{
		List<String> l = new ArrayList<>();
		VirtualDisk[] disks = getVirtualDisc();
		for (VirtualDisk disk : disks)
		{
			String vmdk = getVMDKPathOfVirtualDisk(disk);
			l.add(vmdk);
		}
		return l;
	}
	
	/**
	 * Works depth-first, parent before children. Each snapshot is logged and appended to
	 * lSnapshots as "name=...,id=...,ssmoref=...,description=...,state=...,createdTime=...". A
	 * null array adds nothing.
	 */
	void printSnapshots(VirtualMachineSnapshotTree[] snapTree, List<String> lSnapshots)
	{
		String method = "printSnapshots";
		
	      for (int i = 0; snapTree!=null && i < snapTree.length; i++) 
	      {
	         VirtualMachineSnapshotTree node = snapTree[i];
	         String state = node.getState().toString();
	         String createdTime = DateUtils.dateToDateTimeStr(node.getCreateTime().getTime()); 
	         String snapshot = String.format("name=%s,id=%s,ssmoref=%s,description=%s,state=%s,createdTime=%s",
	        		node.getName(),
	        		node.getId(),
	        		node.getSnapshot().getVal(),
	        		node.getDescription(),
	        		state,
	        		createdTime);
	         log.info(method, "Snapshot information : " + snapshot);
	         lSnapshots.add(snapshot);
	         VirtualMachineSnapshotTree[] childTree = node.getChildSnapshotList();
	         if (childTree != null) {
	             printSnapshots(childTree, lSnapshots); 
	         }
	      }
	}


	/**
	 * Returns the current connection, reconnecting first through relogToServer when the session or
	 * its service instance is gone; si itself must not be null.
	 */
	protected ServiceInstance getSI() throws RuntimeFault, InvalidProperty, RemoteException, MalformedURLException, VMException, ConnectionException
	{
		String method = "getSI";
		if (si.getServerConnection() == null || si.getServerConnection().getServiceInstance() == null)
		{
			log.info(method,"");
			relogToServer();
		}
		return si;
	}

	/**
	 * With no snapshot held in currentVMSnapshot, returns the VM's current snapshot. A held
	 * snapshot whose config reads null is looked up again by the map's snapshot_name entry.
	 */
	public VirtualMachineSnapshot getCurrentSnapShot() throws Exception
	{
		if (currentVMSnapshot == null)
		{
			return getVM().getCurrentSnapShot();
		}
		else
		{
			if (currentVMSnapshot.getConfig() == null)
			{
				String name = _map.get("snapshot_name");
				currentVMSnapshot =getSnapShotByName(name); 
			}
		}
		return currentVMSnapshot;
	}
	
	/**
	 * Finds the first snapshot with exactly that name; returns null when no VM resolves or the VM
	 * has no snapshot info.
	 */
	public VirtualMachineSnapshot getSnapShotByName(String name) throws Exception
	{
		VirtualMachineSnapshotInfo root = getVM() != null ? getVM().getSnapshot() : null;
		if (root == null)
		{
			return null;
		}
		return getSnapShotByName(name, root.getRootSnapshotList());
	}

	/**
	 * Searches in pre-order: each element is checked before its children, and the next sibling
	 * only after the previous one's whole subtree. A matching parent therefore wins over a
	 * matching descendant.
	 */
	private VirtualMachineSnapshot getSnapShotByName(String name, VirtualMachineSnapshotTree[] elems) throws Exception
	{
		if (elems == null || elems.length == 0)
		{
			return null;
		}
	    for (VirtualMachineSnapshotTree elem : elems)
	    {
	    	if (elem != null && elem.getName() != null && elem.getName().equals(name))
	    	{
				return new VirtualMachineSnapshot(getSI().getServerConnection(), elem.getSnapshot());
	    	}
	    	if (elem != null && elem.getChildSnapshotList() != null)
	    	{
	    		VirtualMachineSnapshot snapshot= getSnapShotByName(name, elem.getChildSnapshotList());
	    		if (snapshot != null)
	    		{
	    			return snapshot;
	    		}
	    	}
		}
	    return null;
	}

	/**
	 * Turns the config.hardware.device property of a property-collector result into one VMDKDto
	 * per VirtualDisk, with unit number, controller key, key, capacity in KB and label. Path, disk
	 * mode, change ID and UUID come from the three supported backings, and raw mappings also add
	 * compatibility mode and LUN UUID. A missing property gives an empty list.
	 */
	@SuppressWarnings("rawtypes")
	protected List<VMDKDto> buildVMDKdata(Hashtable vmHash)
	{
		List<VMDKDto> lVmdkData = new ArrayList<>();
		VirtualDevice[] devices = (VirtualDevice[]) (VirtualDevice[]) vmHash.get("config.hardware.device");
		if (devices != null)
		{
			for (VirtualDevice virtualDevice : devices)
			{
				if (virtualDevice instanceof VirtualDisk)
				{
					VirtualDisk disk = (VirtualDisk) virtualDevice;
					VMDKDto vmdkData = new VMDKDto();
					vmdkData.setUnitNumber(disk.getUnitNumber());
					// The backing type is stored as the backing class's toString text, for example
					// "class ...VirtualDiskFlatVer2BackingInfo".
					vmdkData.setBackingType(disk.getBacking().getClass().toString());
					vmdkData.setControllerkey(disk.getControllerKey());
					vmdkData.setKey(disk.getKey());
					vmdkData.setCapacity(disk.getCapacityInKB());
					vmdkData.setDeviceName(disk.getDeviceInfo().getLabel());
					vmdkData.setUnitNumber(disk.getUnitNumber());
					vmdkData.setLabel(disk.getDeviceInfo().getLabel());

					VirtualDeviceBackingInfo backingInfo = disk.getBacking();
					if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
					{
						VirtualDiskRawDiskMappingVer1BackingInfo info = (VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo;
						vmdkData.setPath(info.getFileName());
						vmdkData.setDiskMode(info.getDiskMode());
						vmdkData.setChangeId(info.getChangeId());
						vmdkData.setDiskMode(info.getDiskMode());
						vmdkData.setCompatibilityMode(info.getCompatibilityMode());
						vmdkData.setUuid(info.getUuid());
						vmdkData.setLunuuid(info.getLunUuid());
					}
					else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo)
					{
						VirtualDiskFlatVer2BackingInfo info = (VirtualDiskFlatVer2BackingInfo) backingInfo;
						vmdkData.setPath(info.getFileName());
						vmdkData.setDiskMode(info.getDiskMode());
						vmdkData.setChangeId(info.getChangeId());
						vmdkData.setDiskMode(info.getDiskMode());
						vmdkData.setUuid(info.getUuid());
					}
					else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo)
					{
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
		}
		return lVmdkData;
	}

	/**
	 * True only when the server reports "VirtualCenter" as its API type; a null type gives false.
	 */
	public boolean isVCenter()
	{
		String serverType = getServerType();
		return serverType != null ? (serverType.equals("VirtualCenter")) : false;
	}
}

/*
 * Reads a vSphere inventory through VMControllerGui, which receives the connection settings from
 * the constructors. The methods look up datacenters, host systems, datastores and virtual machines
 * and return their names, or name pairs, in Vectors. Other methods read the API version and type,
 * return the stored credentials, and pass change block tracking calls to the superclass.
 */
package de.dorrora.sesam.gui.server;

import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.VirtualApp;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.VMwithDS;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import de.dorrora.sesam.gui.server.vm.VMControllerGui;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Vector;

public class VMGuiAccess extends VMControllerGui {

	/**
	 * Arguments go to the superclass as an array in the order url, user, password, then optionally
	 * vm and datacenter.
	 */
	public VMGuiAccess(String url, String user, String password)
			throws Exception {
		super(new String[] { url, user, password });
	}

	public VMGuiAccess(String url, String user, String password, String vm)
			throws Exception {
		super(new String[] { url, user, password, vm });
	}

	public VMGuiAccess(String url, String user, String password, String vm,
			String datacenter) throws Exception {
		super(new String[] { url, user, password, vm, datacenter });
	}

	public VMGuiAccess(Map<String, String> mData) throws Exception {
		super(mData);
	}

	public Vector<String> getDataStores(String hostsystem)
			throws RemoteException {
		Vector<String> vRet = new Vector<String>();
		HostSystem host = null;
		// When no host system has the given name, the method returns the names of all datastores
		// the search finds instead.
		if ((host = (HostSystem) in.searchManagedEntity("HostSystem",
				hostsystem)) == null) {
			ManagedEntity[] entities = in.searchManagedEntities("Datastore");
			if (entities != null && entities.length > 0) {
				for (ManagedEntity entity : entities) {
					Datastore store = (Datastore) entity;
					vRet.add(store.getName());
				}
			}
			return vRet;
		}
		Datastore[] stores = null;
		// A failure to read the host's datastores is logged, and the result is then empty.
		try {
			stores = host.getDatastores();
		} catch (Exception e) {
			SesamLogger.getInstance().error(e.getMessage());
		}
		if (stores == null) {
			return vRet;
		}
		for (Datastore store : stores) {
			// If reading one name fails, the API version is logged and the loop stops, so the
			// names gathered before the failure are still returned.
			try {
				vRet.addElement(store.getName());
			} catch (Exception e) {
				SesamLogger
						.getInstance()
						.error("vCenter API version: '"
								+ si.getAboutInfo().getVersion()
								+ "', getDatastore() of hostsystem '"
								+ hostsystem + "' failed: " + e.getMessage());
				break;
			}
		}
		return vRet;
	}

	public Vector<String> getDataCenter() throws RemoteException {
		// Returns the names of every datacenter found, in search order and unsorted.
		ManagedEntity[] _dcs = in.searchManagedEntities(
				new String[][] { new String[] { "Datacenter", "name" } }, true);
		Vector<String> vRet = new Vector<String>();
		for (ManagedEntity managedEntity : _dcs) {
			Datacenter dc = (Datacenter) managedEntity;
			vRet.addElement(dc.getName());
		}
		return vRet;
	}

	public Vector<String> getHostSystems(String datacenter)
			throws RemoteException {
		ManagedEntity[] _dcs = in.searchManagedEntities(
				new String[][] { new String[] { "HostSystem", "name" } }, true);
		Vector<String> vRet = new Vector<String>();
		// Every host system is searched; only those whose parent datacenter has the given name are
		// kept.
		for (ManagedEntity managedEntity : _dcs) {
			HostSystem host = (HostSystem) managedEntity;
			Datacenter dc = (Datacenter) retrieveVMParentComponent(host,
					"DataCenter");
			if (dc.getName().equals(datacenter)) {
				vRet.addElement(host.getName());
			}
		}
		return vRet;
	}

	public String getApiVersion() throws Exception {
		return getSI().getAboutInfo().getVersion();
	}

	public String getUser() {
		return _username;
	}

	public String getPassword() {
		return _password;
	}

	public boolean isVCenter() {
		// True only when the endpoint reports the API type "VirtualCenter"; any other API type
		// gives false.
		return si.getAboutInfo().getApiType().equals("VirtualCenter");
	}

	public boolean isCBTEnabled() throws Exception {
		return isChangeBlockTrackingEnabled();
	}

	public void setCBT(boolean enableCBT) throws Exception {
		setTrackingEnabled(enableCBT);
	}

	/**
	 * Lists the names of the virtual apps (once per contained VM) and of the
	 * virtual machines, optionally restricted to one datacenter.
	 * 
	 * @param datacenter
	 * @return
	 * @throws RemoteException
	 */
	@Deprecated
	public Vector<String> getAllVirtualMachineNamesOld(String datacenter)
			throws RemoteException {
		ManagedEntity[] managedEntities = null;
		// A datacenter name narrows only the VM search; virtual apps below are searched across the
		// whole inventory.
		if (datacenter != null) {
			Datacenter dc = (Datacenter) in.searchManagedEntity("Datacenter",
					datacenter);
			InventoryNavigator inDC = new InventoryNavigator(dc);
			managedEntities = inDC.searchManagedEntities(
					new String[][] { new String[] { "VirtualMachine", "name" } },
					true);
		} else {
			managedEntities = in.searchManagedEntities(
					new String[][] { new String[] { "VirtualMachine", "name" } },
					true);
		}
		Vector<String> vRet = new Vector<String>();
		ManagedEntity[] virtualAppEntities = in.searchManagedEntities(
				new String[][] { new String[] { "VirtualApp", "name" } }, true);
		for (ManagedEntity me : virtualAppEntities) {
			if (me instanceof VirtualApp) {
				VirtualApp vm = (VirtualApp) me;
				VirtualMachine[] vms = ((VirtualApp) me).getVMs();
				// For example, a vApp "app1" holding three VMs adds "app1" three times, and a vApp
				// with no VMs adds nothing.
				for (VirtualMachine vmElem : vms) {
					vRet.addElement(vm.getName());
				}
			}
		}
		// Plain VM names follow the vApp names, and the result is not sorted.
		for (ManagedEntity me : managedEntities) {
			if (me instanceof VirtualMachine) {
				VirtualMachine vm = (VirtualMachine) me;
				vRet.addElement(vm.getName());
			}
		}
		return vRet;
	}

	public Vector<VMwithOS> getAllVirtualMachineNames(String datacenter)
			throws RemoteException {
		Vector<VMwithOS> vRet = new Vector<VMwithOS>();
		// Each datacenter is searched in turn with a navigator rooted at it. Each VM is paired
		// with its guest OS name, or with null when the VM has no config.
		ManagedEntity[] managedEntities = this.in.searchManagedEntities(
					new String[][] { new String[] { "Datacenter", "name" } },
					true);
		for (ManagedEntity entity : managedEntities) {
			Datacenter dc = (Datacenter) entity;
			InventoryNavigator in = new InventoryNavigator(entity);
			ManagedEntity[] vms = in.searchManagedEntities("VirtualMachine");
			for (ManagedEntity innerEntity : vms) {
				if (innerEntity instanceof VirtualMachine) {
					VirtualMachine vm = (VirtualMachine) innerEntity;
					VirtualMachineConfigInfo config = vm.getConfig();
					VMwithOS vMwithDS = new VMwithOS(vm.getName(),
							config != null ? config.getGuestFullName() : null);
					vRet.addElement(vMwithDS);
				}
			}
		}
		// The sort ignores case, so "alpha" comes before "Beta".
		Collections.sort(vRet, new Comparator<VMwithOS>() {

			@Override
			public int compare(VMwithOS o1, VMwithOS o2) {
				return o1.getVm().compareToIgnoreCase(o2.getVm());
			}
		});
		return vRet;
	}
	

	/**
	 * Lists all virtual machines together with the name of their datacenter,
	 * sorted by VM name.
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public Vector<VMwithDS> getAllVirtualMachineNamesWithItsDataCenter() throws RemoteException {
		Vector<VMwithDS> vRet = new Vector<VMwithDS>();
		ManagedEntity[] managedEntities = this.in.searchManagedEntities(
				new String[][] { new String[] { "Datacenter", "name" } },
				true);
		// Each VM is paired with the name of the datacenter whose navigator found it.
		for (ManagedEntity entity : managedEntities) {
			Datacenter dc = (Datacenter) entity;
			InventoryNavigator in = new InventoryNavigator(entity);
			ManagedEntity[] vms = in.searchManagedEntities("VirtualMachine");
			for (ManagedEntity innerEntity : vms) {
				if (innerEntity instanceof VirtualMachine) {
					VirtualMachine vm = (VirtualMachine) innerEntity;
					vRet.addElement(new VMwithDS(vm.getName(),dc.getName()));
				}
			}
		}
		Collections.sort(vRet, new Comparator<VMwithDS>() {

			@Override
			public int compare(VMwithDS o1, VMwithDS o2) {
				return o1.getVm().compareToIgnoreCase(o2.getVm());
			}
		});
		return vRet;
	}

}

package de.dorrora.sesam.gui.server;

import com.vmware.vim25.DatastoreHostMount;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.info.VMwithDC;
import de.dorrora.sesam.gui.common.vsphere.VMServer;
import de.dorrora.sesam.gui.server.vm.PrintInventoryGui;
import de.dorrora.sesam.gui.server.vm.VMControllerGui;
import de.dorrora.sesam.gui.server.vm.VMSnapshotGui;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * GUI-side vSphere access built on VMControllerGui. The constructors pass their values as an array
 * in the order url, username, password, vmName, datacenter.
 */
public class VMGuiAccess extends VMControllerGui
{
	/**
	 * Creates a new VMGuiAccess object.
	 *
	 * @param   vmServer  the vSphere server
	 */
	public VMGuiAccess(VMServer vmServer) throws Exception {		
		super(vmServer.toArray());
	}

	/**
	 * Creates a new VMGuiAccess object.
	 *
	 * @param   url       the sdk url
	 * @param   username  the user name
	 * @param   password  the password
	 */
	public VMGuiAccess(String url, String username, String password) throws Exception {
		super(new String[] { url, username, password });
	}

	public VMGuiAccess(String url, String username, String password, String vmName) throws Exception {
		super(new String[] { url, username, password, vmName });
	}
	
	public VMGuiAccess(String url, String username, String password, String vmName, String datacenter) throws Exception {
		super(new String[] { url, username, password, vmName, datacenter });
	}

	public VMGuiAccess(Map<String,String> mData) throws Exception {
		super(mData);
	}

	public List<String> getDataStores(String hostsystem)
	throws RemoteException {
		return getDataStores(hostsystem, false);
	}

	/**
	 * get the datastore names of the hostsystem or all datastores if the hostsystem is not found
	 * 
	 * @param hostsystem
	 * @param hideReadOnlyDS skip read-only datastores
	 * @return the datastore names
	 * @throws RemoteException
	 */
	public List<String> getDataStores(String hostsystem, boolean hideReadOnlyDS)
			throws RemoteException {

		List<String> lRet = new ArrayList<String>();
		HostSystem host = (HostSystem) in.searchManagedEntity("HostSystem",
				hostsystem);
		if (host == null) {
			// check if datastores found
			ManagedEntity[] p_ds = null;
			p_ds = in.searchManagedEntities("Datastore");
			if (p_ds != null && p_ds.length > 0) {
				// for each datastore
				for (ManagedEntity p_d : p_ds) {
					Datastore store = (Datastore) p_d;
					// add the name to the datastore list
					if (!hideReadOnlyDS || filterDataStoreByAccessMode(store)) {
						lRet.add(store.getName());
					}
				}
			}
			return lRet;
		}

		// resolve datastore via vSphere API
		Datastore[] stores = null;
		try {
			stores = host.getDatastores();
		} catch (Exception e) {
			SesamLogger.getInstance().error(e.getMessage());
			return lRet;
		}
		for (Datastore store : stores) {
			try {
				if (!hideReadOnlyDS || filterDataStoreByAccessMode(store)) {
					lRet.add(store.getName());
				}
			} catch (Exception e) {
				SesamLogger.getInstance().error("vCenter API version: '"
						+ si.getAboutInfo().getVersion() + "', getDatastore() of hostsystem '"
						+ hostsystem + "' failed: " + e.getMessage());
				return lRet;
			}
		}
		return lRet;
	}

	/**
	 * filter data stores for readOnly access mode
	 * @param store
	 * @return true unless read-only is detected, false if readOnly is detected
	 */
	private boolean filterDataStoreByAccessMode(Datastore store) {
		DatastoreHostMount[] mountPoints = store.getHost();
		for (DatastoreHostMount datastoreHostMount : mountPoints) {
			String accessMode = datastoreHostMount.getMountInfo().getAccessMode();
			// searching for restrictions to access with local vcenter
			// read-only access makes no sense for backup
			System.out.println("datastore=" + store.getName() + ",accessmode=" + accessMode + ",countMP=" + mountPoints.length);
			if(accessMode.equals("readOnly")) return false;
		}
		return true;
	}
	/**
	 * get the names of all datacenters
	 *
	 * @return  the datacenter names
	 *
	 * @throws  RemoteException
	 */
	public Vector<String> getDataCenter() throws RemoteException {
		ManagedEntity[] p_dcs = null;
		p_dcs = in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);

		Vector<String> vRet = new Vector<String>();
		for (ManagedEntity p_dc : p_dcs) {
			Datacenter dc = (Datacenter) p_dc;
			vRet.addElement(dc.getName());
		}

		return vRet;
	}

	/**
	 * get the names of the hostsystems of a datacenter
	 *
	 * @param   datacenter  the datacenter name
	 *
	 * @return  the hostsystem names
	 *
	 * @throws  RemoteException
	 */
	public List<String> getHostSystems(String datacenter) throws RemoteException {
		ManagedEntity[] p_dcs = null;
		p_dcs = in.searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);

		List<String> vRet = new ArrayList<String>();
		for (ManagedEntity p_dc : p_dcs) {
			HostSystem host = (HostSystem) p_dc;
			Datacenter dc = (Datacenter) retrieveVMParentComponent(host, "DataCenter");
			if (dc.getName().equals(datacenter)) {
				vRet.add(host.getName());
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

	@Override
	public boolean isVCenter() {

		// "VirtualCenter" is the API type reported by vCenter. A standalone host reports a
		// different type.
		return si.getAboutInfo().getApiType().equals("VirtualCenter");
	}

	public boolean isCBTEnabled() throws Exception {

		return isChangeBlockTrackingEnabled();
	}

	public void setCBT(boolean enableCBT) throws Exception {

		setTrackingEnabled(enableCBT);
	}

	/**
	 * retrieve name of vms from the vm buffer
	 *
	 * @return  List
	 */
	public List<VMData> getAllVMFromBuffer(String vSphereServer) {

		return VMBuffer.getInstance().getAllVM(vSphereServer);
	}
	
	/**
	 * retrieve the vm-names with its datacenter from vmware.
	 * @return the vms sorted by name
	 * @throws RemoteException
	 */
	public List<VMwithDC> getAllVirtualMachineNamesWithItsDataCenter() 
	throws RemoteException
	{
		List<VMwithDC> vRet = new ArrayList<VMwithDC>();
		ManagedEntity[] p_dcs = null;
		p_dcs = in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		for (ManagedEntity p_dc : p_dcs) {
			Datacenter dc = (Datacenter) p_dc;
			// This local navigator is rooted at the current datacenter, so only its VMs are
			// returned.
			InventoryNavigator in = new InventoryNavigator(p_dc);
			ManagedEntity[] vms = in.searchManagedEntities("VirtualMachine");
			for (ManagedEntity vm_mc : vms) {
				if (vm_mc instanceof VirtualMachine) {
					VirtualMachine vm = (VirtualMachine) vm_mc;
					vRet.add(new VMwithDC(vm.getName(), dc.getName()));
				}
			}
		}
		// Sorted by VM name, ignoring case. A name found in two datacenters appears once for each.
		Collections.sort(vRet,new Comparator<VMwithDC>() {
			@Override
			public int compare(VMwithDC o1, VMwithDC o2) {
				return o1.getVm().compareToIgnoreCase(o2.getVm());
			}
		});

		return vRet;
	}

	/**
	 * check if vm exist
	 * @param vm
	 * @return true if the vm exists
	 * @throws RemoteException
	 */
	public boolean isVMExist(String vm) 
	throws RemoteException
	{
		return in.searchManagedEntity("VirtualMachine", vm) != null;
	}

	
	/**
	 * reset CBT
	 * virtual machines must be powered off
	 * @throws Exception
	 */
	public void resetCBT(String datacenter, String vmName) 
	throws Exception
	{
		sesamLogger.info("Reset CBT of VM '" + vmName + "'");
		if(isVMRunning())
		{
			throw new VMException("VM is still running, must be powered off to reset CBT");
		}
		
		setTrackingEnabled(false);
		// These entries remain in _map after the call.
		_map.put("snapshot_name", "SEPsesam backup");
		_map.put("vmoperation", "backup");
		VMSnapshotGui vmSnapshotNew = new VMSnapshotGui(_map);
		vmSnapshotNew.createSnapshot();
		vmSnapshotNew.revertSnapshot();
		vmSnapshotNew.removeSnapshot(false, false);
		setTrackingEnabled(true);
		
		sesamLogger.info("Reset CBT of VM completed successfully");
	}

	/**
	 * reset CBT
	 * virtual machine can run
	 * @throws Exception
	 */
	public void softResetCBT(String datacenter, String vmName) 
	throws Exception
	{
		sesamLogger.info("Reset CBT of VM '" + vmName + "'");
		
		setTrackingEnabled(false);
		_map.put("snapshot_name", "SEPsesam backup");
		_map.put("vmoperation", "backup");
		VMSnapshotGui vmSnapshotNew = new VMSnapshotGui(_map);
		vmSnapshotNew.createSnapshot();
		vmSnapshotNew.removeSnapshot(false, false);
		setTrackingEnabled(true);
		
		sesamLogger.info("Reset CBT of VM completed successfully");
	}

	
	/**
	 * Uses strict >, so the first VM with the best score wins ties. Returns null when no name
	 * scores above zero.
	 */
	public VMData getVMByClient(String name)
	throws Exception {
		List<VMData> vVMs = getAllVM();
		Iterator<VMData> it = vVMs.iterator();
		int maxEqualChars = 0;
		VMData retVal = null;
		while (it.hasNext()) {
			VMData vmObj = it.next();
			String vm = vmObj.getVmName();
			int equalChars = StringUtils.compare(name, vm);
			if(equalChars > maxEqualChars) {
				maxEqualChars = equalChars;
				retVal = vmObj;
			}
		}
		return retVal;
	}

	
	
	/**
	 * Collects the VMs of each datacenter in search order, without sorting.
	 */
	public List<VMData> getAllVM()
	throws Exception {
		PrintInventoryGui printInventoryGui = new PrintInventoryGui(si);
		List<VMData> vRet = new ArrayList<VMData>();
		ManagedEntity[] p_dcs = null;
		p_dcs = in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);

		for (ManagedEntity p_dc : p_dcs) {
			Datacenter dc = (Datacenter) p_dc;
			VMData[] vmDatas = printInventoryGui.printVMsNew(dc.getName());
			vRet.addAll(Arrays.asList(vmDatas));
		}
		
		return vRet;
	}
}

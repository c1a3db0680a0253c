/*
 * Connects to a vSphere server through the inherited VMController session and turns its inventory
 * into DTOs: virtual machines, folders, resource pools, host networks and snapshots. Most lookups
 * go through the inherited navigator from getIN() and walk each data center it finds. The
 * constructors pass connection data to the superclass as a positional string array. The two forms
 * that take a VMDto also name one VM and its data center, and the CBT reset and snapshot methods
 * act on that VM through getVM(), getVmName() and the shared _map.
 */
package de.dorrora.sesam.server.impl;

import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.Folder;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.ResourcePool;
import com.vmware.vim25.deprecated.mo.VirtualApp;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.PrintInventory;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMController;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshot;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.dto.VMFolderDto;
import de.dorrora.sesam.model.dto.VMNetworkDto;
import de.dorrora.sesam.model.dto.VMResourcePoolDto;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.model.vms.dto.VMSnapshotDto;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.server.common.info.VMwithDC;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VMGuiAccess extends VMController {
	private ContextLogger log = new ContextLogger(this.getClass(), SesamComponent.DATA_ACCESS);
	
	public VMGuiAccess(VMServer vmServer) throws Exception {
		super(vmServer.toArray());
	}
	
	/**
	 * Three-element form with url, user and password only, so no VM or data center is named.
	 */
	public VMGuiAccess(String url, String user, String password) throws Exception {
		super(new String[] {
				url,
				user,
				password
			});
	}
	
	/**
	 * Element order is the same as in the other constructors: url, user, password, VM name, data
	 * center.
	 */
	public VMGuiAccess(String url, String user, String password, VMDto vmDto)
			throws Exception {
		super(new String[] { 
				url,
				user, 
				password, 
				vmDto.getName(),
				vmDto.getDataCenter() });
	}

	public VMGuiAccess(VMServer vmServer, VMDto vmDto) throws Exception {
		super(new String[] { 
				vmServer.getUrl(),
				vmServer.getUsername(), 
				vmServer.getPassword(), 
				vmDto.getName(),
				vmDto.getDataCenter() });
	}

	public String getUser() {
		return _username;
	}
	
	public String getPassword() {
		return _password;
	}
	
	public boolean isCBTEnabled() throws Exception {
		return isChangeBlockTrackingEnabled();
	}

	public void setCBT(boolean enableCBT) throws Exception {
		setTrackingEnabled(enableCBT);
	}

	public List<VMwithDC> getAllVirtualMachineNamesWithItsDataCenter()
			throws ConnectionException, IOException, VMException {
		// Only Datacenter entities are requested, so the cast in the loop holds for each result.
		String[][] typeInfo = new String[][] { new String[] { "Datacenter", "name" } };

		List<VMwithDC> vRet = new ArrayList<>();

		ManagedEntity[] managedEntities = getIN().searchManagedEntities(typeInfo, true);
		for (ManagedEntity entity : managedEntities) {
			Datacenter dc = (Datacenter) entity;
			// A navigator rooted at one data center keeps the VirtualMachine search inside it,
			// which is how each VM name gets paired with its data center name.
			InventoryNavigator in = new InventoryNavigator(entity);
			ManagedEntity[] vms = in.searchManagedEntities("VirtualMachine");
			for (ManagedEntity innerEntity : vms) {
				if (innerEntity instanceof VirtualMachine) {
					VirtualMachine vm = (VirtualMachine) innerEntity;
					vRet.add(new VMwithDC(vm.getName(), dc.getName()));
				}
			}
		}

		// Sorts by VM name without regard to case, so "alpha" comes before "Beta".
		// Collections.sort is stable, so equal names from different data centers keep their search
		// order.
		Collections.sort(vRet, new Comparator<VMwithDC>() {
			@Override
			public int compare(VMwithDC o1, VMwithDC o2) {
				return o1.getVm().compareToIgnoreCase(o2.getVm());
			}
		});

		return vRet;
	}

	public boolean isVMExist(String vm) throws ConnectionException,
			IOException, VMException {
		// True when a VirtualMachine with exactly this name is found anywhere the navigator
		// reaches.
		return getIN().searchManagedEntity("VirtualMachine", vm) != null;
	}

	public void resetCBT() throws Exception {
		final String method ="resetCBT";
		log.info(method, "Reset CBT of VM '"+ getVM().getName()+"'");
		/*
		 * precondition: the vm must not be running
		 */
		if (isVMRunning()) {
			throw new VMException("VM is still running, must be powered off to reset CBT");
		}
		// (1) deactivate CBT
		setTrackingEnabled(false);
		// These entries must be in _map before the VMSnapshot is built from it on the next step.
		_map.put("snapshot_name", "SEPsesam backup");
		_map.put("vmoperation", "backup");
		
		// (2) create a snapshot, revert to it and remove it again
		VMSnapshot vmSnapshotNew = new VMSnapshot(_map);
		// Create, revert and remove run between turning tracking off and back on. If any of these
		// steps throws, the method exits with tracking still disabled.
		vmSnapshotNew.createSnapshot(_map.get("snapshot_name"), null);
		vmSnapshotNew.revertSnapshot();
		vmSnapshotNew.removeSnapshot(false, false);
		setTrackingEnabled(true);
		vmSnapshotNew.logOut();
		log.info(method, "Reset CBT of VM completed successfully");
	}

	/**
	 * Unlike resetCBT, this does not check the power state and skips the revert. It only creates
	 * an unnamed snapshot and removes it between disabling and re-enabling tracking, with the
	 * VMSnapshot built on this session's service instance and bound by VM name.
	 */
	public void softResetCBT() throws Exception {
		final String method ="softResetCBT";
		log.info(method, "Reset CBT of VM '"+ getVM().getName()+"'");
		// (1) deactivate CBT
		setTrackingEnabled(false);
		_map.put("snapshot_name", "SEPsesam backup");
		_map.put("vmoperation", "backup");
		VMSnapshot vmSnapshotNew = new VMSnapshot(getSI());
		vmSnapshotNew.setVirtualMachine(getVmName());
		vmSnapshotNew.createSnapshot(null, null);
		vmSnapshotNew.removeSnapshot(false, false);
		setTrackingEnabled(true);
		log.info(method, "Reset CBT of VM completed successfully");
	}

	// Returns the VM whose name shares the longest common prefix with the given client name
	public VMDto getVMByClient(String name) throws ConnectionException, IOException, VMException {
		assert name != null;
		// With assertions off, a null name reaches isBlank, which treats it as blank. So null,
		// empty and whitespace-only names all return null.
		if (StringUtils.isBlank(name)) return null;
		List<VMDto> vVMs = getAllVM();
		Iterator<VMDto> it = vVMs.iterator();
		int maxEqualChars = 0;
		VMDto retVal = null;
		while (it.hasNext()) {
			VMDto vmObj = it.next();
			String vm = vmObj.getName();
			int equalChars = getCharEquals(name, vm);
			
			// The strict greater-than means a VM sharing no leading character is never chosen, and
			// on a tie the first VM in getAllVM order wins. Example: for client "web01", "web02"
			// scores 4 and "web01-clone" scores 5, so "web01-clone" is returned.
			if (equalChars > maxEqualChars){
			    maxEqualChars = equalChars;
			    retVal = vmObj;
			}
		}
		
		return retVal;
	}

	// Length of the common prefix of both strings
	private int getCharEquals(String base, String compare) {
		char[] clientArray = base.toCharArray();
		char[] vmArray = compare.toCharArray();
		int charEquals = 0;
		try {
			// Counting stops at the first mismatch or at the end of the shorter string, so "abc"
			// against "ab" gives 2.
			for (int i = 0; i < clientArray.length; i++) {
				if (i < vmArray.length) {
					if (clientArray[i] == vmArray[i]) {
						charEquals++;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		} catch (Exception e) {
		}
		return charEquals;
	}

	public List<VMDto> getAllVM() throws ConnectionException, IOException, VMException {
		final PrintInventory printInventoryGui = new PrintInventory(getSI());
		List<VMDto> vRet = new ArrayList<>();

		ManagedEntity[] managedEntities = getIN().searchManagedEntities(new String[][] { new String[] { "Datacenter", "name" } }, true);
		for (ManagedEntity entity : managedEntities) {
			Datacenter dc = (Datacenter) entity;
			// Each data center's VM array is appended in data center search order. Unlike the name
			// list above, the result is not sorted.
			List<VMDto> vmDatas = Arrays.asList(printInventoryGui.printVMsNew(dc.getName()));
			vRet.addAll(vmDatas);
		}
		return vRet;
	}

	public List<VMSnapshotDto> listSnapshots() throws ConnectionException, VMException, IOException {
		_map.put("vmoperation", "snapshot");
		// The snapshot helper reuses this controller's service instance, data center name and VM,
		// and logOut is called once the list has been read.
		VMSnapshot vmSnapshot = new VMSnapshot(getSI());
		vmSnapshot.setDatacenterName(getDatacenterName());
		vmSnapshot.setVirtualMachine(getVM());
		List<VMSnapshotDto> retVal = vmSnapshot.listSnapshot();
		vmSnapshot.logOut();
		return retVal;
	}

	// Written from the caller restapi.service.impl.VMServiceImpl.getNetworks: one entry for each network of the named
	// host system (model.dto.VMNetworkDto holds no field in any part)
	public List<VMNetworkDto> getNetworksByHostSystem(String hostSystem) throws Exception {
		List<VMNetworkDto> retVal = new ArrayList<>();
		HostSystem host = (HostSystem) in.searchManagedEntity("HostSystem", hostSystem);
		// A host name that is not found yields an empty list rather than an exception.
		for (int i = 0; host != null && i < host.getNetworks().length; i++) {
			retVal.add(new VMNetworkDto());
		}
		return retVal;
	}

	public List<VMFolderDto> getFolders() throws ConnectionException, IOException, VMException {
		List<VMFolderDto> retVal = new ArrayList<>();

		ManagedEntity[] mes = getIN().searchManagedEntities("Folder");
		for (ManagedEntity me : mes) {
				ManagedEntity parent = me.getParent();
				// Only folders whose parent is also a folder are listed.
				if (parent != null && parent instanceof Folder) {
					VMFolderDto vmFolderDto = new VMFolderDto();
					vmFolderDto.setName(me.getName());
					List<String> lParent = new ArrayList<>();
					// Names are inserted at the front, so the path reads from the top down. The
					// walk stops at a folder named "vm", which is left out, or at the first parent
					// that is not a folder. Example: folder "db" inside "prod" inside "vm" gets
					// the path [prod, db].
					while (parent instanceof Folder) {
						if (parent.getName().equals("vm")) {
							break;
						} else {
							lParent.add(0, parent.getName());
							parent = parent.getParent();
						}
					}
					vmFolderDto.setName(me.getName());
					lParent.add(me.getName());
					vmFolderDto.setPath(lParent);
					retVal.add(vmFolderDto);
				}
		}

		Collections.sort(retVal, VMFolderDto.sorter());

		return retVal;
	}

	public List<VMResourcePoolDto> getResourcePools() throws ConnectionException, IOException, VMException {
		List<VMResourcePoolDto> retVal = new ArrayList<>();

		ManagedEntity[] mes = getIN().searchManagedEntities("ResourcePool");
		for (ManagedEntity me : mes) {
			VMResourcePoolDto item = null;
			// vApps are also returned by the ResourcePool search and are flagged true, while plain
			// pools are flagged false.
			if (me instanceof VirtualApp) {
				VirtualApp vApp = (VirtualApp) me;
				item = new VMResourcePoolDto(vApp.getName(), true);
				retVal.add(item);
			} else {
				ResourcePool rp = (ResourcePool) me;
				// Pools named "Resources" are skipped, so the list holds only vApps and pools with
				// other names.
				if (!"Resources".equals(rp.getName())) {
					item = new VMResourcePoolDto(rp.getName(), false);
					retVal.add(item);
				}
			}
		}

		return retVal;
	}
}

/*
 * Classifies a browsable entity as a virtualization host and maps it to a backup type, judging
 * only by its VM server type and its operating system type. Lombok's @UtilityClass makes both
 * methods static, and both accept null, returning false or null. getBackupTypeForEntity first asks
 * isVirtualizationHost, so a hypervisor type added to only one of the two methods yields null from
 * the mapping.
 */
package de.dorrora.sesam.model.core.utils;

import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.VmServerType;

import lombok.experimental.UtilityClass;

@UtilityClass
public class BrowseableEntityUtils {

	/**
	 * Returns true when either the server type or the OS type matches a known hypervisor value.
	 * Citrix and ESX are also recognized by OS type alone, so an entity with a null server type
	 * and OS type ESX_SERVER counts. A null entity, or one with both types null, gives false.
	 */
	public boolean isVirtualizationHost(final IBrowsableEntity entity) {
		boolean virtualizationHost = false;
		if (entity != null) {
			var serverType = entity.getVmServerType();
			var osType = entity.getOperatingSystemType();
			if (serverType != null || osType != null) {
				virtualizationHost = VmServerType.CITRIX_HYPERVISOR.equals(serverType)
						|| de.dorrora.sesam.model.core.types.OperatingSystemType.CITRIX_XENSERVER.equals(osType)
						|| VmServerType.HYPER_V_SERVER.equals(serverType)
						|| VmServerType.HYPER_V_CLUSTER.equals(serverType)
						|| VmServerType.KVM_SERVER.equals(serverType) || VmServerType.NUTANIX.equals(serverType)
						|| VmServerType.OPENNEBULA_SERVER.equals(serverType)
						|| VmServerType.ORACLE_VM_SERVER.equals(serverType) || VmServerType.PROXMOX.equals(serverType)
						|| VmServerType.RHV.equals(serverType) || VmServerType.VIRTUOZZO.equals(serverType)
						|| VmServerType.V_CENTER.equals(serverType) || VmServerType.ESX_SERVER.equals(serverType)
						|| de.dorrora.sesam.model.core.types.OperatingSystemType.ESX_SERVER.equals(osType);
			}
		}
		return virtualizationHost;
	}

	/**
	 * Tests the branches in order, so the first match wins: server type HYPER_V_CLUSTER with OS
	 * type CITRIX_XENSERVER gives CITRIX_XEN_SERVER, not HYPERV. Returns null for a null entity or
	 * one that isVirtualizationHost rejects.
	 */
	public BackupType getBackupTypeForEntity(final IBrowsableEntity entity) {
		BackupType type = null;
		if (entity != null && isVirtualizationHost(entity)) {
			var serverType = entity.getVmServerType();
			var osType = entity.getOperatingSystemType();
			if (serverType != null || osType != null) {
				if (VmServerType.CITRIX_HYPERVISOR.equals(serverType)
						|| de.dorrora.sesam.model.core.types.OperatingSystemType.CITRIX_XENSERVER.equals(osType)) {
					type = BackupType.CITRIX_XEN_SERVER;
				} else if (VmServerType.HYPER_V_SERVER.equals(serverType)
						|| VmServerType.HYPER_V_CLUSTER.equals(serverType)) {
					type = BackupType.HYPERV;
				} else if (VmServerType.KVM_SERVER.equals(serverType)) {
					type = BackupType.KVM_QEMU;
				} else if (VmServerType.NUTANIX.equals(serverType)) {
					type = BackupType.NUTANIX;
				} else if (VmServerType.OPENNEBULA_SERVER.equals(serverType)) {
					type = BackupType.OPEN_NEBULA;
				} else if (VmServerType.ORACLE_VM_SERVER.equals(serverType)) {
					type = BackupType.ORACLE_VM;
				} else if (VmServerType.PROXMOX.equals(serverType)) {
					type = BackupType.PROXMOX;
				} else if (VmServerType.RHV.equals(serverType)) {
					type = BackupType.RHEV;
				} else if (VmServerType.VIRTUOZZO.equals(serverType)) {
					type = BackupType.VIRTUOZZO;
				} else if (VmServerType.V_CENTER.equals(serverType) || VmServerType.ESX_SERVER.equals(serverType)
						|| de.dorrora.sesam.model.core.types.OperatingSystemType.ESX_SERVER.equals(osType)) {
					// vCenter, the ESX server type and the ESX OS type all share one vSphere
					// backup type.
					type = BackupType.VM_WARE_VSPHERE;
				}
			}
		}
		return type;
	}

}

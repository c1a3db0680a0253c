/*
 * Classifies a browsable entity as a virtualization host and picks the backup type for it, judged
 * from its VM server type and its operating system type. getBackupTypeForEntity calls
 * isVirtualizationHost first, so both methods must accept the same values. A value added to only
 * one of them yields null. Either method returns false or null for a null entity.
 */
package de.dorrora.sesam.model.core.utils;

import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;

public final class BrowseableEntityUtils {

    	/**
    	 * Compares each constant against the getter result with constant.equals(value), so a null
    	 * type simply fails to match instead of throwing.
    	 */
    	public static boolean isVirtualizationHost(IBrowsableEntity client) {
    		boolean ret = false;
    		if (client != null) {
    			VmServerType vmServerType = client.getVmServerType();
    		    OperatingSystemType operatingSystemType = client.getOperatingSystemType();
    		    // This guard only skips the comparison when both types are null, which leaves ret
    		    // false.
    		    if (vmServerType != null || operatingSystemType != null) {
	    			ret= VmServerType.CITRIX_HYPERVISOR.equals(vmServerType) 
	    					|| OperatingSystemType.CITRIX_XENSERVER.equals(operatingSystemType)
	    					|| VmServerType.HYPER_V_SERVER.equals(vmServerType)
	    					|| VmServerType.HYPER_V_CLUSTER.equals(vmServerType)
	    					|| VmServerType.KVM_SERVER.equals(vmServerType)
	    					|| VmServerType.NUTANIX.equals(vmServerType)
	    					|| VmServerType.OPENNEBULA_SERVER.equals(vmServerType)
	    					|| VmServerType.ORACLE_VM_SERVER.equals(vmServerType)
	    					|| VmServerType.PROXMOX.equals(vmServerType)
	    					|| VmServerType.RHV.equals(vmServerType)
	    					|| VmServerType.V_CENTER.equals(vmServerType)
	    					|| VmServerType.ESX_SERVER.equals(vmServerType)
	    					|| OperatingSystemType.ESX_SERVER.equals(operatingSystemType);
    		    }        		
    		}
    		return ret;
    	}
    
	    public static BackupType getBackupTypeForEntity(IBrowsableEntity client) {
	    	BackupType ret = null;
	        // Entities that are not hosts return null here. For example, an entity whose VM server
	        // type is KVM_SERVER passes this check and maps to KVM_QEMU below.
	        if (client != null && isVirtualizationHost(client)) {
	        	VmServerType vmServerType = client.getVmServerType();
	        	OperatingSystemType operatingSystemType = client.getOperatingSystemType();
	        	if (vmServerType != null || operatingSystemType != null) {
		        	// Branch order decides conflicting pairs. A Citrix operating system wins over
		        	// any VM server type, while the ESX operating system is checked last, so ESX
		        	// plus KVM_SERVER yields KVM_QEMU.
		        	if (VmServerType.CITRIX_HYPERVISOR.equals(vmServerType) || OperatingSystemType.CITRIX_XENSERVER.equals(operatingSystemType)) {
						ret = BackupType.CITRIX_XEN_SERVER;
		        	} else if (VmServerType.HYPER_V_SERVER.equals(vmServerType) || VmServerType.HYPER_V_CLUSTER.equals(vmServerType)) {
						ret = BackupType.HYPERV;
					} else if (VmServerType.KVM_SERVER.equals(vmServerType)) {
						ret = BackupType.KVM_QEMU;
					} else if (VmServerType.NUTANIX.equals(vmServerType)) {
						ret = BackupType.NUTANIX;
					} else if (VmServerType.OPENNEBULA_SERVER.equals(vmServerType)) {
						ret = BackupType.OPEN_NEBULA;
					} else if (VmServerType.ORACLE_VM_SERVER.equals(vmServerType)) {
						ret = BackupType.ORACLE_VM;
					} else if (VmServerType.PROXMOX.equals(vmServerType)) {
						ret = BackupType.PROXMOX;
					} else if (VmServerType.RHV.equals(vmServerType)) {
						ret = BackupType.RHEV;
					} else if (VmServerType.V_CENTER.equals(vmServerType)
							|| VmServerType.ESX_SERVER.equals(vmServerType)
							|| OperatingSystemType.ESX_SERVER.equals(operatingSystemType)) {
						ret = BackupType.VM_WARE_VSPHERE;
					}  
				}
	        }
	    	// This is still null when no branch matched.
	    	return ret;
	    }

	    /**
	     * Default private constructor, should never be called (unsupported operation
	     * exception)
	     */
	    private BrowseableEntityUtils() {
	        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	    }
}

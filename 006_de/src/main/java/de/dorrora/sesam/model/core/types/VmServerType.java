/*
 * Maps virtualization server type labels to constants and supplies them as display labels; NONE
 * covers null and unknown input.
 */
package de.dorrora.sesam.model.core.types;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import org.apache.commons.lang3.StringUtils;

public enum VmServerType implements IDisplayLabelProvider {
    CITRIX_HYPERVISOR("Citrix Hypervisor"),
    ESX_SERVER("ESX-Server"), 
    HYPER_V_SERVER("Hyper-V-Server"), 
    HYPER_V_CLUSTER("Hyper-V-Cluster"),
    KVM_SERVER("KVM Server"), 
    NUTANIX("Nutanix-AHV"), 
    OPENNEBULA_SERVER("OpenNebula Server"),
    ORACLE_VM_SERVER("Oracle-VM Server"), 
    PROXMOX("Proxmox-VE"),    
    RHV("RHV-Management-Server"),
    V_CENTER("vCenter"),
    NONE("");
    
    private final String vmServerType;

    private VmServerType(final String vmServerType) {
        this.vmServerType = vmServerType;
    }

    public static VmServerType fromString(String s) {
        if (s == null) {
            return NONE;
        }
        // Leading and trailing spaces are trimmed before matching, so " vCenter " gives V_CENTER.
        s = s.trim();
        // The older "RHEV-Management-Server" label is rewritten to the RHV label before the loop;
        // this check is case-sensitive, so other casings of it give NONE.
        if (StringUtils.equals(s, "RHEV-Management-Server")) {
            s = "RHV-Management-Server";
        }
        for (final VmServerType st : values()) {
            if (st.vmServerType.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }

    @Override
    public String toString() {
        if (this == NONE) {
            return "";
        }
        return vmServerType;
    }
    
    /**
     * Returns the raw label, which for every constant is the same text toString gives.
     */
    @Override
    public String getDisplayLabel() {
        return vmServerType;
    }

}

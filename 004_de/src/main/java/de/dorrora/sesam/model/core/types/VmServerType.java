/*
 * Lists virtualization server kinds keyed by display label: fromString trims input and matches
 * labels ignoring case, toString prints the label with NONE as empty, and getDisplayLabel returns
 * the same label through IDisplayLabelProvider.
 */
package de.dorrora.sesam.model.core.types;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import org.apache.commons.lang3.Strings;

public enum VmServerType implements IDisplayLabelProvider {

	AZURE("Microsoft Azure"),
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
	VIRTUOZZO("Virtuozzo-HS"),
	V_CENTER("vCenter"),
	/**
	 * Responsible vmType for empty or unknown representation
	 */
	NONE("");

	private final String vmServerType;

	private VmServerType(final String vmServerType) {
		this.vmServerType = vmServerType;
	}

	public static VmServerType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		s = s.trim();
		// The older label is rewritten before lookup, and only on an exact-case match, so
		// "RHEV-Management-Server" gives RHV but "rhev-management-server" gives NONE.
		if (Strings.CS.equals(s, "RHEV-Management-Server")) {
			s = "RHV-Management-Server";
		}
		for (VmServerType st : values()) {
			// Constant names are not matched: "vcenter" works, but "V_CENTER" does not.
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

	@Override
	public String getDisplayLabel() {
		return vmServerType;
	}

}

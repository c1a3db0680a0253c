/*
 * Maps virtualization server type labels to constants ignoring case, with null or unknown labels
 * giving NONE.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

public enum VmServerType implements Serializable, IDisplayLabelProvider {
	V_CENTER("vCenter"),
	CITRIX("citrix"),
	KVM("KVM"),
	RHEV("RHEV"),
	HYPER_V("hyperV"),
	HYPER_V_SERVER("Hyper-V-Server"),
	HYPER_V_CLUSTER("Hyper-V-Cluster"),
	NONE("");

	private String vmServerType;

	VmServerType(String type) {
		this.vmServerType = type;
	}

	/**
	 * @param s
	 * @return the VmServerType
	 */
	public static VmServerType fromString(String s) {

		if (s == null) {
			return NONE;
		}
		// Matching is on the stored label only, so "hyper-v-server" gives HYPER_V_SERVER while the
		// constant name "HYPER_V" gives NONE.
		for (final VmServerType st : VmServerType.values()) {
			if (st.vmServerType.equalsIgnoreCase(s)) {
				return st;
			}
		}

		return NONE;
	}

	/**
	 * The stored label of every constant, NONE's empty one included.
	 */
	@Override
	public String getDisplayLabel() {
		return vmServerType;
	}

	@Override
	public String toString() {
		// Unlike getDisplayLabel, this returns null for NONE.
		if (this == NONE) {
			return null;
		}
		return this.vmServerType;
	}

}

package de.dorrora.sesam.gui.common.info;

import java.io.Serializable;

/**
 * Pairs a virtual machine name with its data centre (used by the VM lists of the older vSphere
 * access and the client dialog's VM name combo box).
 */
public class VMwithDS implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vm;
	private String dataCenter;

	public VMwithDS(String vm, String dataCenter) {
		this.vm = vm;
		this.dataCenter = dataCenter;
	}

	public String getVm() {
		return vm;
	}

	public String getDataCenter() {
		return dataCenter;
	}
}

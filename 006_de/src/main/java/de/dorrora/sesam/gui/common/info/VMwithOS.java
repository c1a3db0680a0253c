/*
 * Pairs a virtual machine name with its guest OS text, plus an optional host and data center, as a
 * serializable value. toString yields just the VM name, for display.
 */
package de.dorrora.sesam.gui.common.info;

import java.io.Serializable;

public class VMwithOS implements Serializable {

	private static final long serialVersionUID = -4280722755420292539L;

	private String vm = null;
	private String guestOs = null;
	/**
	 * Stays null unless the four-argument constructor or setEsxServer sets it.
	 */
	private String esxServer;
	private String dataCenter;

	public VMwithOS() {}

	public VMwithOS(String vm, String guestOs) {
		this.vm = vm;
		this.guestOs = guestOs;
	}

	/**
	 * Chains to the two-argument constructor, so vm and guestOs are set before the host and data
	 * center.
	 */
	public VMwithOS(String vmName, String guestFullName, String hostSystem, String dataCenter) {
		this(vmName, guestFullName);
		this.esxServer = hostSystem;
		this.dataCenter = dataCenter;
 	}

	public String getVm() {
		return vm;
	}

	public void setVm(String vm) {
		this.vm = vm;
	}

	public String getGuestOS() {
		return guestOs;
	}

	public void setDataStore(String guestOs) {
		this.guestOs = guestOs;
	}
	
	public String getEsxServer() {
		return esxServer;
	}

	public void setEsxServer(String esxServer) {
		this.esxServer = esxServer;
	}

	public String getDataCenter() {
		return dataCenter;
	}

	public void setDataCenter(String dataCenter) {
		this.dataCenter = dataCenter;
	}

	/**
	 * Returns null when no VM name was set.
	 */
	public String toString() {
		return getVm();
	}


}

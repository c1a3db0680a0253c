/*
 * Pairs a VM name with its data center, and converts between that pair and strings joined by a
 * slash or a colon.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

public class VMwithDC extends AbstractSerializableObject {

	private static final long serialVersionUID = -1519513118432681957L;
	private String vm = null;
	private String dataCenter = null;
	
	public VMwithDC(String vm, String dataStore) {
		this.vm = vm;
		this.dataCenter = dataStore;
	}
	
	/**
	 * Splits at the first slash, so "dc1/vm1" gives dataCenter "dc1" and vm "vm1". A name without
	 * a slash makes substring(0, -1) throw.
	 */
	public VMwithDC(String vmName) {
		vm = vmName.substring(vmName.indexOf("/")+1);
		dataCenter = vmName.substring(0,vmName.indexOf("/"));
	}

	public String getVm() {
		return vm;
	}
	public void setVm(String vm) {
		this.vm = vm;
	}
	public String getDataCenter() {
		return dataCenter;
	}
	public void setDataStore(String dataStore) {
		this.dataCenter = dataStore;
	}
	public String getDBEntry(){
		return dataCenter + "/" + vm ;
	}
	/**
	 * Uses the reverse order with a colon, e.g. "vm1:dc1".
	 */
	public String getAsComboBoxItemEntry(){
		return vm + ":" + dataCenter ;
	}
	@Override
	public String toString(){
		return dataCenter + "/" + vm ;
	}
}

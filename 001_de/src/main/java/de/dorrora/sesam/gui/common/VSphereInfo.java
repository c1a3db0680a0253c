/*
 * Serializable holder of one string array, which stays null until the setter stores a reference.
 */
package de.dorrora.sesam.gui.common;

import java.io.Serializable;

public class VSphereInfo implements Serializable {
	
	String vmdk[] = null;

	public String[] getVmdk() {
		return vmdk;
	}

	public void setVmdk(String[] vmdk) {
		this.vmdk = vmdk;
	}

}

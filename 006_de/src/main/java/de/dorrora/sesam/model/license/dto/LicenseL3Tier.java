/*
 * Groups a license level, a name, a vmName and a vmServerType as strings in a serializable object;
 * with only the default constructor, each field stays null until its setter is called.
 */
package de.dorrora.sesam.model.license.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

public class LicenseL3Tier extends AbstractSerializableObject {

	/**
	 * Fixed stream identifier for Java serialization of this class.
	 */
	private static final long serialVersionUID = 547665358852552050L;
	private String licenseLevel;
	private String name;
	private String vmName;
	private String vmServerType;
	
	public String getLicenseLevel() {
		return licenseLevel;
	}
	public String getName() {
		return name;
	}
	public String getVmName() {
		return vmName;
	}
	public String getVmServerType() {
		return vmServerType;
	}
	public void setLicenseLevel(String licenseLevel) {
		this.licenseLevel = licenseLevel;
	}
	public void setName(String name) {
		this.name = name;
	}	
	public void setVmName(String vmName) {
		this.vmName = vmName;
	}
	public void setVmServerType(String vmServerType) {
		this.vmServerType = vmServerType;
	}	
}

/*
 * Filter for client lists. operSystems is matched against the os column through each entry's name.
 * vmServerType, accessMode and vmName are matched against vm_server_type, accessmode and vm_name.
 * name and location carry no FilterRule. Paging and ordering come from BaseFilter with its
 * ascending default.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.VmServerType;

public class ClientsFilter extends BaseFilter {

	private static final long serialVersionUID = -245129048166794503L;

	/**
	 * Per FilterRule.source, the filter compares the name property of each OperSystems entry
	 * rather than the object itself.
	 */
	@Attributes(description = "the operating system(s)")
	@FilterRule(target = "os", source = "name")
	private OperSystems[] operSystems;

	@Attributes(description = "client name")
	private String name;

	@Attributes(description = "the id of the location the client is in")
	private Long location;

	@FilterRule(target = "vm_server_type")
	@Attributes(description = "the VM type (if any)")
	private VmServerType vmServerType;
	
	/**
	 * An array, so several access modes may be given at once.
	 */
	@Attributes(description = "the client accessmode")
	@FilterRule(target = "accessmode")
	private AccessMode[] accessMode;

	@FilterRule(target = "vm_name")
	@Attributes(description = "the VM name reference of client")
	private String vmName;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getLocation() {
		return location;
	}

	public void setLocation(Long location) {
		this.location = location;
	}

	public VmServerType getVmServerType() {
		return vmServerType;
	}

	public void setVmServerType(VmServerType vmServerType) {
		this.vmServerType = vmServerType;
	}
	
	public void setOperSystems(OperSystems[] operSystems) {
		this.operSystems = operSystems;
	}
	
	public OperSystems[] getOperSystems() {
		return operSystems;
	}

	public AccessMode[] getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(AccessMode[] accessMode) {
		this.accessMode = accessMode;
	}

	public String getVmName() {
		return vmName;
	}

	public void setVmName(String vmName) {
		this.vmName = vmName;
	}

}

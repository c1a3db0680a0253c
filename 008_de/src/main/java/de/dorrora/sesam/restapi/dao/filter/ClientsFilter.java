/*
 * Filter for client queries. operSystems maps to the os column using each element's name,
 * accessMode maps to accessmode, vmServerType and vmName map to their own columns, and permit goes
 * through the boolean type handler. name and location carry no filter annotation. accessStates,
 * matchWithSavesetID and queryMode are marked @FilterIgnore, so callers read them through their
 * getters. Every setter stores its argument directly, arrays included, without copying.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.OperSystems;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.VmServerType;
import de.dorrora.sesam.restapi.dao.filter.handler.BooleanFilterTypeHandler;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;

public class ClientsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -245129048166794503L;

	/**
	 * source = "name" means each OperSystems element contributes its name property, not the object
	 * itself, to the os column.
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

	@Attributes(description = "the client accessmode")
	@FilterRule(target = "accessmode")
	private AccessMode[] accessMode;

	@FilterIgnore
	private Integer[] accessStates;

	/**
	 * No target is given, unlike the other rules here. The value is converted by
	 * BooleanFilterTypeHandler, and null means the setter was never called.
	 */
	@FilterRule(typeHandler = BooleanFilterTypeHandler.class)
	private Boolean permit;

	@FilterRule(target = "vm_name")
	@Attributes(description = "the VM name reference of client")
	private String vmName;

	@FilterIgnore
	@Attributes(description = "savesetId")
	private String matchWithSavesetID;

	@FilterIgnore
	private QueryMode queryMode;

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

	public Integer[] getAccessStates() {
		return accessStates;
	}

	public void setAccessStates(Integer[] accessStates) {
		this.accessStates = accessStates;
	}

	public Boolean getPermit() {
		return permit;
	}

	public void setPermit(Boolean permit) {
		this.permit = permit;
	}

	public VmServerType getVmServerType() {
		return vmServerType;
	}

	public void setVmServerType(VmServerType vmServerType) {
		this.vmServerType = vmServerType;
	}

	public String getVmName() {
		return vmName;
	}

	public void setVmName(String vmName) {
		this.vmName = vmName;
	}

	public String getMatchWithSavesetID() {
		return matchWithSavesetID;
	}

	public void setMatchWithSavesetID(String matchWithSavesetID) {
		this.matchWithSavesetID = matchWithSavesetID;
	}

	public QueryMode getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(QueryMode queryMode) {
		this.queryMode = queryMode;
	}

}

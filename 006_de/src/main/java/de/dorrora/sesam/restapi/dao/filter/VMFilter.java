/*
 * Carries virtual-machine selection criteria as a plain bean. Callers set any subset of the name,
 * location, regex, task, OS, power-state, attribute, host and datastore fields and read them back,
 * with no validation or interplay between fields. ACL filter state comes from the superclass, and
 * toString renders only the server and datacenter as a path-like label.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.vms.dto.VMAttributesDto;

public class VMFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 7575200673992490589L;

	/**
	 * jjschema reads this description when it builds a JSON schema, and only this field carries
	 * one.
	 */
	@Attributes(description = "filter by vSphereServer")
	private String server;
	private String name;
	private String datacenter;
	private String folder;
	private String vmRegex;
	private String vmExcludeRegex;
	/**
	 * The four task and VM flags are boxed and start false, but their setters accept null, after
	 * which the getters return null rather than false.
	 */
	private Boolean filterTasksWithoutExistingVM = false;
	private Boolean filterVMWithoutExistingTask = false;
	private Boolean filterVMWithExistingTask = false;
	/**
	 * This field is exposed as the AddVMEntriesOfNonExistingVMs property, not under its own name.
	 */
	private Boolean addNonExistingVMsToRetval = false;
	/**
	 * Two accessor pairs share this one field, getTaskGroup/setTaskGroup and
	 * getTaskgroup/setTaskgroup, so a write through either is seen by both.
	 */
	private String taskgroup;
	private String filterByOperSystem;
	private String filterPowerState;
	private String vApp;
	private VMAttributesDto attribute;
	private String hostSystem;
	private String dataStore;
	/**
	 * This flag is primitive, so unlike the flags above it cannot be null.
	 */
	private boolean clearCache = false;

	public VMFilter() {
		super();
	}

	/**
	 * Every criterion other than the server keeps its default.
	 */
	public VMFilter(String server) {
		this.server = server;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String vSphereServer) {
		this.server = vSphereServer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDatacenter() {
		return datacenter;
	}

	public void setDatacenter(String datacenter) {
		this.datacenter = datacenter;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getVmRegex() {
		return vmRegex;
	}

	public void setVmRegex(String vmRegex) {
		this.vmRegex = vmRegex;
	}

	public String getVmExcludeRegex() {
		return vmExcludeRegex;
	}

	public void setVmExcludeRegex(String vmExcludeRegex) {
		this.vmExcludeRegex = vmExcludeRegex;
	}

	public Boolean getFilterTasksWithoutExistingVM() {
		return filterTasksWithoutExistingVM;
	}

	public void setFilterTasksWithoutExistingVM(Boolean filterTasksWithoutExistingVM) {
		this.filterTasksWithoutExistingVM = filterTasksWithoutExistingVM;
	}

	public Boolean getFilterVMWithoutExistingTask() {
		return filterVMWithoutExistingTask;
	}

	public void setFilterVMWithoutExistingTask(Boolean filterVMWithoutExistingTask) {
		this.filterVMWithoutExistingTask = filterVMWithoutExistingTask;
	}

	public Boolean getFilterVMWithExistingTask() {
		return filterVMWithExistingTask;
	}

	public void setFilterVMWithExistingTask(Boolean filterVMWithExistingTask) {
		this.filterVMWithExistingTask = filterVMWithExistingTask;
	}

	public Boolean getAddVMEntriesOfNonExistingVMs() {
		return addNonExistingVMsToRetval;
	}

	public void setAddVMEntriesOfNonExistingVMs(Boolean addVMEntriesOfNonExistingVMs) {
		this.addNonExistingVMsToRetval = addVMEntriesOfNonExistingVMs;
	}

	public String getTaskGroup() {
		return taskgroup;
	}

	public void setTaskGroup(String taskgroup) {
		this.taskgroup = taskgroup;
	}

	public String getFilterByOperSystem() {
		return filterByOperSystem;
	}

	public void setFilterByOperSystem(String filterByOperSystem) {
		this.filterByOperSystem = filterByOperSystem;
	}

	public String getFilterPowerState() {
		return filterPowerState;
	}

	/**
	 * This setter writes the field read by getFilterPowerState, even though the two names differ.
	 */
	public void setFilterByPowerState(String filterPowerState) {
		this.filterPowerState = filterPowerState;
	}

	public String getvApp() {
		return vApp;
	}

	public void setvApp(String vApp) {
		this.vApp = vApp;
	}

	/**
	 * The attribute criterion is exposed as AttributeName and holds a whole VMAttributesDto, not a
	 * string.
	 */
	public VMAttributesDto getAttributeName() {
		return attribute;
	}

	public void setAttributeName(VMAttributesDto attribute) {
		this.attribute = attribute;
	}

	public String getTaskgroup() {
		return taskgroup;
	}

	public void setTaskgroup(String taskgroup) {
		this.taskgroup = taskgroup;
	}

	public String getHostSystem() {
		return hostSystem;
	}

	public void setHostSystem(String hostSystem) {
		this.hostSystem = hostSystem;
	}

	public String getDataStore() {
		return dataStore;
	}

	public void setDataStore(String dataStore) {
		this.dataStore = dataStore;
	}

	public boolean isClearCache() {
		return clearCache;
	}

	public void setClearCache(boolean clearCache) {
		this.clearCache = clearCache;
	}

	/**
	 * For example, server "vc1" and datacenter "DC1" give "/vc1/VMware vSphere:/DC1", while both
	 * null give "/VMware vSphere:/". No other criterion ever appears.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("/");
		// A null server is skipped together with its trailing slash, so no empty segment appears.
		if (server != null) {
			sb.append(server);
			sb.append("/");
		}
		sb.append("VMware vSphere:");
		sb.append("/");
		if (datacenter != null) {
			sb.append(datacenter);
		}
		return sb.toString();
	}
}

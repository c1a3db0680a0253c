package de.dorrora.sesam.restapi.dao.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;

/**
 * Filter for vSphere VMs. No field here carries a FilterRule. The four Boolean flags start as
 * false rather than null, and the setters still accept null.
 */
public class VMFilter extends AbstractAclEnabledFilter {
	private static final long	serialVersionUID	= 7575200673992490589L;

	/**
	 * The vSphere server. It is the only field used by the String constructor and one of the two
	 * fields shown by toString.
	 */
	@Attributes(description = "filter by vSphereServer")
	private String				server;

	private String				name;

	private String				datacenter;

	private String				folder;

	/**
	 * Both patterns are kept as raw strings. They are not compiled here, so an invalid pattern is
	 * not caught when it is set.
	 */
	private String				vmRegex;

	private String				vmExcludeRegex;

	/**
	 * Starts as false, so the getter returns false rather than null until a caller stores null
	 * explicitly. The same applies to the next three flags.
	 */
	private Boolean				filterTasksWithoutExistingVM	= false;

	private Boolean				filterVMWithoutExistingTask		= false;

	private Boolean				filterVMWithExistingTask		= false;

	private Boolean				addNonExistingVMsToRetval		= false;

	private String				taskgroup;

	private String				filterByOperSystem;

	private String				filterPowerState;

	private String				vApp;

	private VMAttributesDto		attribute;

	private String				hostSystem;

	private String				dataStore;

	/**
	 * A primitive, so it is always true or false and defaults to false.
	 */
	private boolean				clearCache						= false;

	/**
	 * constructor with server param
	 * 
	 * @param server
	 */
	public VMFilter(String server) {
		// Only server is set. Every other field keeps its default.
		super();
		this.server = server;
	}

	/**
	 * Shows only server and datacenter, and no other field. For example, server "vc1" with
	 * datacenter "DC1" gives "/vc1/VMware vSphere:DC1", and both null give "/VMware vSphere:".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("/");
		// Without a server, the leading slash stays but no second slash is added.
		if (server != null) {
			sb.append(this.server);
			sb.append("/");
		}
		sb.append("VMware vSphere:");
		// A null datacenter appends nothing, so the text ends with the colon.
		if (datacenter != null)
			sb.append(this.datacenter);
		return sb.toString();
	}

	/**
	 * get server
	 *
	 * @return server
	 */
	public String getServer() {
		return this.server;
	}

	/**
	 * get name
	 *
	 * @return name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * get datacenter
	 *
	 * @return datacenter
	 */
	public String getDatacenter() {
		return this.datacenter;
	}

	/**
	 * get folder
	 *
	 * @return folder
	 */
	public String getFolder() {
		return this.folder;
	}

	/**
	 * get vmRegex
	 *
	 * @return vmRegex
	 */
	public String getVmRegex() {
		return this.vmRegex;
	}

	/**
	 * get vmExcludeRegex
	 *
	 * @return vmExcludeRegex
	 */
	public String getVmExcludeRegex() {
		return this.vmExcludeRegex;
	}

	/**
	 * get filterTasksWithoutExistingVM
	 *
	 * @return filterTasksWithoutExistingVM
	 */
	public Boolean getFilterTasksWithoutExistingVM() {
		return this.filterTasksWithoutExistingVM;
	}

	/**
	 * get filterVMWithoutExistingTask
	 *
	 * @return filterVMWithoutExistingTask
	 */
	public Boolean getFilterVMWithoutExistingTask() {
		return this.filterVMWithoutExistingTask;
	}

	/**
	 * get filterVMWithExistingTask
	 *
	 * @return filterVMWithExistingTask
	 */
	public Boolean getFilterVMWithExistingTask() {
		return this.filterVMWithExistingTask;
	}

	/**
	 * get addNonExistingVMsToRetval
	 *
	 * @return addNonExistingVMsToRetval
	 */
	public Boolean getAddNonExistingVMsToRetval() {
		return this.addNonExistingVMsToRetval;
	}

	/**
	 * get taskgroup
	 *
	 * @return taskgroup
	 */
	public String getTaskgroup() {
		return this.taskgroup;
	}

	/**
	 * get filterByOperSystem
	 *
	 * @return filterByOperSystem
	 */
	public String getFilterByOperSystem() {
		return this.filterByOperSystem;
	}

	/**
	 * get filterPowerState
	 *
	 * @return filterPowerState
	 */
	public String getFilterPowerState() {
		return this.filterPowerState;
	}

	/**
	 * get vApp
	 *
	 * @return vApp
	 */
	public String getVApp() {
		return this.vApp;
	}

	/**
	 * get attribute
	 *
	 * @return attribute
	 */
	public VMAttributesDto getAttribute() {
		return this.attribute;
	}

	/**
	 * get hostSystem
	 *
	 * @return hostSystem
	 */
	public String getHostSystem() {
		return this.hostSystem;
	}

	/**
	 * get dataStore
	 *
	 * @return dataStore
	 */
	public String getDataStore() {
		return this.dataStore;
	}

	/**
	 * get clearCache
	 *
	 * @return clearCache
	 */
	public boolean isClearCache() {
		return this.clearCache;
	}

	/**
	 * set server
	 *
	 * @param server
	 *            the server to set
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * set name
	 *
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * set datacenter
	 *
	 * @param datacenter
	 *            the datacenter to set
	 */
	public void setDatacenter(String datacenter) {
		this.datacenter = datacenter;
	}

	/**
	 * set folder
	 *
	 * @param folder
	 *            the folder to set
	 */
	public void setFolder(String folder) {
		this.folder = folder;
	}

	/**
	 * set vmRegex
	 *
	 * @param vmRegex
	 *            the vmRegex to set
	 */
	public void setVmRegex(String vmRegex) {
		this.vmRegex = vmRegex;
	}

	/**
	 * set vmExcludeRegex
	 *
	 * @param vmExcludeRegex
	 *            the vmExcludeRegex to set
	 */
	public void setVmExcludeRegex(String vmExcludeRegex) {
		this.vmExcludeRegex = vmExcludeRegex;
	}

	/**
	 * set filterTasksWithoutExistingVM
	 *
	 * @param filterTasksWithoutExistingVM
	 *            the filterTasksWithoutExistingVM to set
	 */
	public void setFilterTasksWithoutExistingVM(Boolean filterTasksWithoutExistingVM) {
		this.filterTasksWithoutExistingVM = filterTasksWithoutExistingVM;
	}

	/**
	 * set filterVMWithoutExistingTask
	 *
	 * @param filterVMWithoutExistingTask
	 *            the filterVMWithoutExistingTask to set
	 */
	public void setFilterVMWithoutExistingTask(Boolean filterVMWithoutExistingTask) {
		this.filterVMWithoutExistingTask = filterVMWithoutExistingTask;
	}

	/**
	 * set filterVMWithExistingTask
	 *
	 * @param filterVMWithExistingTask
	 *            the filterVMWithExistingTask to set
	 */
	public void setFilterVMWithExistingTask(Boolean filterVMWithExistingTask) {
		this.filterVMWithExistingTask = filterVMWithExistingTask;
	}

	/**
	 * set addNonExistingVMsToRetval
	 *
	 * @param addNonExistingVMsToRetval
	 *            the addNonExistingVMsToRetval to set
	 */
	public void setAddNonExistingVMsToRetval(Boolean addNonExistingVMsToRetval) {
		this.addNonExistingVMsToRetval = addNonExistingVMsToRetval;
	}

	/**
	 * set taskgroup
	 *
	 * @param taskgroup
	 *            the taskgroup to set
	 */
	public void setTaskgroup(String taskgroup) {
		this.taskgroup = taskgroup;
	}

	/**
	 * set filterByOperSystem
	 *
	 * @param filterByOperSystem
	 *            the filterByOperSystem to set
	 */
	public void setFilterByOperSystem(String filterByOperSystem) {
		this.filterByOperSystem = filterByOperSystem;
	}

	/**
	 * set filterPowerState
	 *
	 * @param filterPowerState
	 *            the filterPowerState to set
	 */
	public void setFilterPowerState(String filterPowerState) {
		this.filterPowerState = filterPowerState;
	}

	/**
	 * set vApp
	 *
	 * @param vApp
	 *            the vApp to set
	 */
	public void setVApp(String vApp) {
		this.vApp = vApp;
	}

	/**
	 * set attribute
	 *
	 * @param attribute
	 *            the attribute to set
	 */
	public void setAttribute(VMAttributesDto attribute) {
		this.attribute = attribute;
	}

	/**
	 * The setter names of the 006 copy that the 006 command line's BrowserParams calls (the same
	 * fields as setFilterPowerState, setVApp and setAttribute; no JSON properties of their own).
	 */
	@JsonIgnore
	public void setFilterByPowerState(String filterPowerState) {
		this.filterPowerState = filterPowerState;
	}

	@JsonIgnore
	public void setvApp(String vApp) {
		this.vApp = vApp;
	}

	@JsonIgnore
	public void setAttributeName(VMAttributesDto attribute) {
		this.attribute = attribute;
	}

	/**
	 * set hostSystem
	 *
	 * @param hostSystem
	 *            the hostSystem to set
	 */
	public void setHostSystem(String hostSystem) {
		this.hostSystem = hostSystem;
	}

	/**
	 * set dataStore
	 *
	 * @param dataStore
	 *            the dataStore to set
	 */
	public void setDataStore(String dataStore) {
		this.dataStore = dataStore;
	}

	/**
	 * set clearCache
	 *
	 * @param clearCache
	 *            the clearCache to set
	 */
	public void setClearCache(boolean clearCache) {
		this.clearCache = clearCache;
	}

	/**
	 * empty constructor
	 */
	public VMFilter() {
		super();
	}
}

package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.type.VMStateType;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * Data holder for one virtual machine. The constructors set only name, serverName and dataCenter,
 * and the path and listing formats below are built from these three.
 */
public final class VMDto extends AbstractSerializableObject implements IDisplayLabelProvider {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2028573451086090598L;

	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.Name")
	@SesamField(shortFields = "V")
	public String name;
	/**
	 * Returned by both getServerName and getClient. When null, getSesamPath omits the leading
	 * segment and toString prints an empty vCenter value.
	 */
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.ServerName")
	@SesamField(shortFields = "c")
	private String serverName;
	@Attributes(description = "Model.Dto.VMDto.Description.VmClient")
	private String vmClient;
	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.IsVCenter")
	private boolean isVCenter;
	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.Path")
	private String path;
	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.DataCenter")
	@SesamField(shortFields = "d")
	private String dataCenter;
	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.VmdkData")
	private List<VMDKDto> vmdkData;
	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.MoRef")
	private String moRef;
	/**
	 * Starts as NONE rather than null because toString calls powerState.toString() without a null
	 * check.
	 */
	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.PowerState")
	private VMStateType powerState = VMStateType.NONE;
	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.IpAddress")
	private String ipAddress;
	@Attributes(description = "Model.Dto.VMDto.Description.HostName")
	private String vmHost;
	private String vmHostLocation;
	private String vmHostOperSystem;
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.MacAddress")
	private String macAddress;
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.Network")
	private List<String> networks;
	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.HostSystem")
	private String hostSystem;
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.Cluster")
	private String cluster;
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.ChangeBlockTracking")
	private Boolean changeBlockTracking;
	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.Version")
	private String version;
	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.GuestFullName")
	private String guestFullName;
	@NotNull
	@Attributes(required = true, description = "Model.Dto.VMDto.Description.Uuid")
	private String uuid;
	@Attributes(description = "Model.Dto.VMDto.Description.Size")
	private Long size;
	/**
	 * Defaults to true and stays so until setResetCBTModeSoft is called.
	 */
	private boolean resetCBTModeSoft = true;
	@Attributes(description = "Model.Dto.VMDto.Description.Task")
	@SesamField(shortFields = "j", target = "name")
	private Tasks task;
	/**
	 * toString prints this list with List.toString formatting, e.g. "[t1, t2]".
	 */
	private List<String> tasks;
	@Attributes(description = "Model.Dto.VMDto.Description.Folder")
	private String folder;
	/**
	 * Defaults to TRUE, so a VM counts as existing unless a caller sets otherwise.
	 */
	@Attributes(description = "Model.Dto.VMDto.Description.Exist")
	private Boolean exist = true;
	@Attributes(description = "Model.Dto.VMDto.Description.VApp")
	private String vApp;
	@Attributes(description = "Model.Dto.VMDto.Description.ResourcePool")
	private String resourcepool;
	@Attributes(description = "Model.Dto.VMDto.Description.Annotation")
	private List<String> annotations;
	@Attributes(description = "Model.Dto.VMDto.Description.Attributes")
	private List<VMAttributesDto> attributes;
	@Attributes(description = "Model.Dto.VMDto.Description.TaskGroup")
	private String taskGroupRef;
	private String hostVersion;
	private List<String> dataStores;
	private boolean vmToolsRunning;

	@Attributes(required = true, description = "Model.Dto.VMDto.Description.HostName")
	private String hostName = null;

	@Attributes(description = "Model.Dto.VMDto.Description.SesamClient")
	private Clients sesamClient = null;

	public VMDto(String data) {

	}

	public VMDto(String vm, String dataCenter) {
		this.name = vm;
		this.dataCenter = dataCenter;
	}

	/**
	 * server must be non-null, and only its name is kept.
	 */
	public VMDto(Clients server, String vm, String dataCenter) {
		this.serverName = server.getName();
		this.name = vm;
		this.dataCenter = dataCenter;
	}

	public String getClient() {
		return this.serverName;
	}

	/**
	 * Gibt den SesamPath einer VMDto zurück
	 * 
	 * @return SesamPath for this {@link VMDto} in context of a {@link Tasks} with BackupType =
	 *         {@link BackupType#VM_WARE_VSPHERE}
	 */
	@JsonIgnore
	public String getSesamPath() {
		// Example: serverName "srv", dataCenter "DC1", name "vm1" gives "/srv/<type>/DC1/vm1",
		// where <type> is the text of BackupType.VM_WARE_VSPHERE. A null dataCenter is written as
		// "null". Without serverName the result starts directly with "/<type>" and has one slash
		// fewer.
		StringBuilder sb = new StringBuilder();
		if (serverName != null) {
			sb.append("/");
			sb.append(serverName);
		}
		sb.append("/");
		sb.append(BackupType.VM_WARE_VSPHERE.toString());
		sb.append("/");
		sb.append(dataCenter);
		sb.append("/");
		sb.append(name);
		return sb.toString();
	}

	/**
	 * @param path
	 *            Path a vm is expected (Client/VmWare vSphere/Datacenter/VM) <br/>
	 *            The type segment is ignored; a datacenter given as "null" is set to null.
	 */
	@JsonIgnore
	public void setSesamPath(String path) {
		// The assert only runs with assertions enabled. Otherwise a blank path finds no match and
		// leaves all fields as they were.
		assert StringUtils.isNotBlank(path);
		// Needs at least four slashes. The greedy first group takes everything up to the third
		// slash from the end, so "/a/b/T/DC/vm" gives server "a/b", datacenter "DC" and name "vm",
		// and the segment in between is discarded. Groups 1 and 3 cannot contain a double quote. A
		// path like "/T/DC/vm", as built when serverName is null, has only three slashes and does
		// not match.
		String vmPatternRegex = "/([^\"]*)/.*/(.*)/([^\"]*)";
		Pattern pattern = Pattern.compile(vmPatternRegex);
		Matcher matcher = pattern.matcher(path);
		if (matcher.find()) {
			this.setServerName(matcher.group(1));
			// Reverses getSesamPath, which writes a null dataCenter as the text "null".
			this.setDataCenter(matcher.group(2).equals("null") ? null : matcher.group(2));
			this.setName(matcher.group(3));
		}
	}

	/**
	 * Builds one listing line: the quoted source "/VMware vSphere:<dataCenter>/<name>", fixed
	 * columns, the size only when known, then comma-separated key=value pairs. Unconditional pairs
	 * print null values as "null", while optional pairs are left out.
	 */
	@Override
	@JsonIgnore
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\"/");
		sb.append("VMware vSphere:");
		sb.append(this.dataCenter);
		sb.append("/");
		sb.append(this.name);
		sb.append("\" dv - - - - ");
		// The size and its trailing space are both omitted when null, so the number of columns
		// differs between VMs.
		if (this.size != null) {
			sb.append(this.size);
			sb.append(" ");
		}
		sb.append("- ,");

		sb.append("vCenter=");
		sb.append(this.serverName == null ? "" : this.serverName);
		sb.append(",VMname=");
		sb.append(this.name);
		sb.append(",MOREF=");
		sb.append(this.moRef);
		sb.append(",powerState=");
		// Throws NullPointerException if powerState was set to null through the setter.
		sb.append(this.powerState.toString()); 
		sb.append(",VMware Tools running=");
		sb.append(Boolean.toString(this.vmToolsRunning));
		// Hostname is written only together with an IP address, and only when it is not blank.
		if (this.ipAddress != null) {
			sb.append(",IP=");
			sb.append(this.ipAddress);
			if (StringUtils.isNotBlank(this.vmHost)) {
				sb.append(",Hostname=");
				sb.append(this.vmHost);
			}
		}
		if (this.macAddress != null && this.macAddress.length() > 0) {
			sb.append(",MAC address=");
			sb.append(this.macAddress);
		}
		if (this.dataCenter != null) {
			sb.append(",Datacenter=");
			sb.append(this.dataCenter);
		}
		// A list element that is not a String raises ClassCastException here. The exception is
		// printed, the text appended so far is kept, and the remaining pairs are still added.
		try {
			if (this.dataStores != null && !this.dataStores.isEmpty()) {
				sb.append(",dataStores=[");
				for (Iterator<String> it = this.dataStores.iterator(); it.hasNext();) {
					String ds = it.next();
					sb.append(ds);
					if (it.hasNext()) {
						sb.append(", ");
					}
				}
				sb.append("]");
			}
			if (this.networks != null && !this.networks.isEmpty()) {
				// pos counts only non-null entries, so ["a", null, "b"] prints
				// network-0=a,network-1=b.
				int pos = 0;
				for (String obj : this.networks) {
					if (obj != null) {
						sb.append(",network-");
						sb.append(pos);
						sb.append("=");
						sb.append(obj);
						pos++;
					}
				}
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		sb.append(",Hostsystem=");
		sb.append(this.hostSystem);
		sb.append(",Hostversion=");
		sb.append(this.hostVersion);
		sb.append(",Cluster=");
		sb.append(this.cluster);
		sb.append(",Block tracking=");
		sb.append(this.changeBlockTracking != null ? Boolean.toString(this.changeBlockTracking) : "null"); 
		sb.append(",Version=");
		sb.append(this.version);
		sb.append(",Guest OS=");
		sb.append(this.guestFullName);
		sb.append(",UUID=");
		sb.append(this.uuid);
		sb.append(",folder=");
		sb.append(this.folder); 
		// vapp takes precedence, and resourcepool is printed only when vApp is blank.
		if (StringUtils.isNotBlank(this.vApp)) {
			sb.append(",vapp=");
			sb.append(this.vApp);
		} else if (StringUtils.isNotBlank(this.resourcepool)) {
			sb.append(",resourcepool=");
			sb.append(this.resourcepool);
		}

		if (this.tasks != null) {
			sb.append(",tasks=");
			sb.append(this.tasks);
		}
		if (this.annotations != null && !this.annotations.isEmpty()) {
			sb.append(",annotation=");
			if (this.annotations.size() > 0) {
				for (Iterator<String> it = this.annotations.iterator(); it.hasNext();) {
					sb.append(it.next());
					if (it.hasNext()) {
						sb.append(", ");
					}
				}
			}
		}
		// Each attribute is wrapped in parentheses using its own toString, e.g. attributes=[(x),
		// (y)].
		if (this.attributes != null && !this.attributes.isEmpty()) {
			sb.append(",attributes=[");
			for (Iterator<VMAttributesDto> it = this.attributes.iterator(); it.hasNext();) {
				sb.append("(");
				VMAttributesDto vmAttributesDto = it.next();
				sb.append(vmAttributesDto.toString());
				sb.append(")");
				if (it.hasNext()) {
					sb.append(", ");
				}
			}
			sb.append("]");
		}
		return sb.toString();
	}

	/**
	 * A null dataCenter yields "null/<name>".
	 */
	public String getSource() {
		return (this.getDataCenter() + "/" + this.getName());
	}
	
	@Override
	public String getDisplayLabel() {
		return this.name;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #name}
	 */
	public String getName() {
		return name;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #serverName}
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #vmClient}
	 */
	public String getVmClient() {
		return vmClient;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #isVCenter}
	 */
	public boolean isVCenter() {
		return isVCenter;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #path}
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #dataCenter}
	 */
	public String getDataCenter() {
		return dataCenter;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #vmdkData}
	 */
	public List<VMDKDto> getVmdkData() {
		return vmdkData;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #moRef}
	 */
	public String getMoRef() {
		return moRef;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #powerState}
	 */
	public VMStateType getPowerState() {
		return powerState;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #ipAddress}
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #vmHost}
	 */
	public String getVmHost() {
		return vmHost;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #vmHostLocation}
	 */
	public String getVmHostLocation() {
		return vmHostLocation;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #vmHostOperSystem}
	 */
	public String getVmHostOperSystem() {
		return vmHostOperSystem;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #macAddress}
	 */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #networks}
	 */
	public List<String> getNetworks() {
		return networks;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #hostSystem}
	 */
	public String getHostSystem() {
		return hostSystem;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #cluster}
	 */
	public String getCluster() {
		return cluster;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #changeBlockTracking}
	 */
	public Boolean getChangeBlockTracking() {
		return changeBlockTracking;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #version}
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #guestFullName}
	 */
	public String getGuestFullName() {
		return guestFullName;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #uuid}
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #size}
	 */
	public Long getSize() {
		return size;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #resetCBTModeSoft}
	 */
	public boolean isResetCBTModeSoft() {
		return resetCBTModeSoft;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #task}
	 */
	public Tasks getTask() {
		return task;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #tasks}
	 */
	public List<String> getTasks() {
		return tasks;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #folder}
	 */
	public String getFolder() {
		return folder;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #exist}
	 */
	public Boolean getExist() {
		return exist;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #vApp}
	 */
	public String getVApp() {
		return vApp;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #resourcepool}
	 */
	public String getResourcepool() {
		return resourcepool;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #annotations}
	 */
	public List<String> getAnnotations() {
		return annotations;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #attributes}
	 */
	public List<VMAttributesDto> getAttributes() {
		return attributes;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #taskGroupRef}
	 */
	public String getTaskGroupRef() {
		return taskGroupRef;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #hostVersion}
	 */
	public String getHostVersion() {
		return hostVersion;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #dataStores}
	 */
	public List<String> getDataStores() {
		return dataStores;
	}

	/**
	 * Simple standard getter
	 * 
	 * @return {@link #vmToolsRunning}
	 */
	public boolean isVmToolsRunning() {
		return vmToolsRunning;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param serverName
	 *            the serverName to set
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param vmClient
	 *            the vmClient to set
	 */
	public void setVmClient(String vmClient) {
		this.vmClient = vmClient;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param isVCenter
	 *            the isVCenter to set
	 */
	public void setVCenter(boolean isVCenter) {
		this.isVCenter = isVCenter;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param path
	 *            the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param dataCenter
	 *            the dataCenter to set
	 */
	public void setDataCenter(String dataCenter) {
		this.dataCenter = dataCenter;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param vmdkData
	 *            the vmdkData to set
	 */
	public void setVmdkData(List<VMDKDto> vmdkData) {
		this.vmdkData = vmdkData;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param moRef
	 *            the moRef to set
	 */
	public void setMoRef(String moRef) {
		this.moRef = moRef;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param powerState
	 *            the powerState to set
	 */
	public void setPowerState(VMStateType powerState) {
		this.powerState = powerState;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param ipAddress
	 *            the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param vmHost
	 *            the vmHost to set
	 */
	public void setVmHost(String vmHost) {
		this.vmHost = vmHost;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param vmHostLocation
	 *            the vmHostLocation to set
	 */
	public void setVmHostLocation(String vmHostLocation) {
		this.vmHostLocation = vmHostLocation;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param vmHostOperSystem
	 *            the vmHostOperSystem to set
	 */
	public void setVmHostOperSystem(String vmHostOperSystem) {
		this.vmHostOperSystem = vmHostOperSystem;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param macAddress
	 *            the macAddress to set
	 */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param networks
	 *            the networks to set
	 */
	public void setNetworks(List<String> networks) {
		this.networks = networks;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param hostSystem
	 *            the hostSystem to set
	 */
	public void setHostSystem(String hostSystem) {
		this.hostSystem = hostSystem;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param cluster
	 *            the cluster to set
	 */
	public void setCluster(String cluster) {
		this.cluster = cluster;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param changeBlockTracking
	 *            the changeBlockTracking to set
	 */
	public void setChangeBlockTracking(Boolean changeBlockTracking) {
		this.changeBlockTracking = changeBlockTracking;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param guestFullName
	 *            the guestFullName to set
	 */
	public void setGuestFullName(String guestFullName) {
		this.guestFullName = guestFullName;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param uuid
	 *            the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param size
	 *            the size to set
	 */
	public void setSize(Long size) {
		this.size = size;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param resetCBTModeSoft
	 *            the resetCBTModeSoft to set
	 */
	public void setResetCBTModeSoft(boolean resetCBTModeSoft) {
		this.resetCBTModeSoft = resetCBTModeSoft;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param task
	 *            the task to set
	 */
	public void setTask(Tasks task) {
		this.task = task;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param tasks
	 *            the tasks to set
	 */
	public void setTasks(List<String> tasks) {
		this.tasks = tasks;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param folder
	 *            the folder to set
	 */
	public void setFolder(String folder) {
		this.folder = folder;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param exist
	 *            the exist to set
	 */
	public void setExist(Boolean exist) {
		this.exist = exist;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param vApp
	 *            the vApp to set
	 */
	public void setVApp(String vApp) {
		this.vApp = vApp;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param resourcepool
	 *            the resourcepool to set
	 */
	public void setResourcepool(String resourcepool) {
		this.resourcepool = resourcepool;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param annotations
	 *            the annotations to set
	 */
	public void setAnnotations(List<String> annotations) {
		this.annotations = annotations;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param attributes
	 *            the attributes to set
	 */
	public void setAttributes(List<VMAttributesDto> attributes) {
		this.attributes = attributes;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param taskGroupRef
	 *            the taskGroupRef to set
	 */
	public void setTaskGroupRef(String taskGroupRef) {
		this.taskGroupRef = taskGroupRef;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param hostVersion
	 *            the hostVersion to set
	 */
	public void setHostVersion(String hostVersion) {
		this.hostVersion = hostVersion;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param dataStores
	 *            the dataStores to set
	 */
	public void setDataStores(List<String> dataStores) {
		this.dataStores = dataStores;
	}

	/**
	 * Simple standard setter
	 * 
	 * @param vmToolsRunning
	 *            the vmToolsRunning to set
	 */
	public void setVmToolsRunning(boolean vmToolsRunning) {
		this.vmToolsRunning = vmToolsRunning;
	}
	
	public VMDto() {
		super();
	}

	/**
	 * Set whether the VM is a vCenter VM.
	 *
	 * @param isVCenter true/false whether VM is a vCenter VM
	 */
	@JsonIgnore
	public void setIsVCenter(final boolean isVCenter) {
		this.isVCenter = isVCenter;
	}

	/**
	 * Returns the machines host name
	 *
	 * @return name of the host system
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * Sets the machines host name
	 *
	 * @param hostName name of the machine to be stored
	 */
	public void setHostName(final String hostName) {
		this.hostName = hostName;
	}

	/**
	 * Get the sesam client of the VM
	 * @return sesam client
	 */
	public Clients getSesamClient() {
		return sesamClient;
	}

	/**
	 * Sets the sesam client of the VM
	 * @param sesamClient the client. It can be null
	 */
	public void setSesamClient(Clients sesamClient) {
		this.sesamClient = sesamClient;
	}

	public String getvApp() {
		return vApp;
	}

	public void setvApp(String vApp) {
		this.vApp = vApp;
	}

	/*
	 * The names of the older vSphere access (gui.server.vm, 006) for isVCenter and
	 * changeBlockTracking; no JSON properties of their own.
	 */
	@JsonIgnore
	public boolean getVSphereServerFlag() {
		return isVCenter;
	}

	@JsonIgnore
	public void setVSphereServerFlag(boolean vSphereServerFlag) {
		this.isVCenter = vSphereServerFlag;
	}

	@JsonIgnore
	public void setCbt(Boolean cbt) {
		this.changeBlockTracking = cbt;
	}
}

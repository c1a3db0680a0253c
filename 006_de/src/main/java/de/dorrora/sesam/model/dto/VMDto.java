package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.type.VMStateType;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang.StringUtils;

/**
 * This Class is containing the properties of a VMWare vSphere VM.
 */
public class VMDto implements Serializable, LabelModelClass {

	/**
	 * Must stay unchanged so VMDto instances serialized under this value can still be read back.
	 */
	private static final long serialVersionUID = 2028573451086090598L;

	@NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.Name")
    @SesamField(shortFields = "V")
    public String name = null;

    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.Client")
    @SesamField(shortFields = "c", target="name")
    private Clients client = null;

    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.IsVCenter")
    private boolean isVCenter = false;

    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.Path")
    private String path = null;

    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.DataCenter")
    @SesamField(shortFields ="d")
    private String dataCenter = null;

    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.VmdkData")
    private List<VMDKDto> vmdkData = null;

    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.MoRef")
    private String moRef = null;

    /**
     * Defaults to NONE rather than null so toString can print it on a fresh object.
     */
    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.PowerState")
    private VMStateType powerState = VMStateType.NONE;

    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.IpAddress")
    private String ipAddress = null;

    @Attributes(required = true, description = "Model.Dto.VMDto.Description.HostName")
    private String hostName = null;

    @Attributes(required = true, description = "Model.Dto.VMDto.Description.MacAddress")
    private String macAddress = null;

    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.HostSystem")
    private String hostSystem = null;

    @Attributes(required = true, description = "Model.Dto.VMDto.Description.Cluster")
    private String cluster = null;

    /**
     * A Boolean that may be set to null; toString prints it as "null".
     */
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.ChangeBlockTracking")
    private Boolean changeBlockTracking = false;

    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.Version")
    private String version = null;

    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.GuestFullName")
    private String guestFullName = null;

    @NotNull
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.Uuid")
    private String uuid = null;

    @Attributes(description = "Model.Dto.VMDto.Description.SesamClient")
    private Clients sesamClient = null;

    @Attributes(description = "Model.Dto.VMDto.Description.Size")
    private Long size = null;

	/**
	 * Defaults to true, unlike most fields here.
	 */
	private boolean resetCBTModeSoft = true;
    @Attributes(description = "Model.Dto.VMDto.Description.Task")
    @SesamField(shortFields = "j", target="name")
    private Tasks task = null;

    private List<String> tasks = null;

    @Attributes(description = "Model.Dto.VMDto.Description.Folder")
    private String folder = null;

    /**
     * Defaults to true, so a new object counts as existing until told otherwise.
     */
    @Attributes(description = "Model.Dto.VMDto.Description.Exist")
    private Boolean exist = true;

    @Attributes(description = "Model.Dto.VMDto.Description.VApp")
    private String vApp = null;

    @Attributes(description = "Model.Dto.VMDto.Description.Annotation")
    private String annotation = null;

    @Attributes(description = "Model.Dto.VMDto.Description.Attributes")
    private List<VMAttributesDto> attributes = null;

    @Attributes(description = "Model.Dto.VMDto.Description.TaskGroup")
    private String taskGroupRef = null;

    private String hostVersion = null;

    private List<String> dataStores;

    /**
     * Standard constructor for empty VMDto objects
     */
    public VMDto() {}

    /**
     * Constructor for VMDto taking serialized content into the VMDto object.
     *
     * @param data {@link String} containing the data
     */
    public VMDto(final String data) {
        fillObject(data);
    }

	/**
     * Creates a VMDto with the given VM name and datacenter
     */
    public VMDto(final String vm, final String dataCenter){
        this.name = vm;
        this.dataCenter = dataCenter;
    }

    /**
     * The server becomes the client, which getSesamPath uses as its first segment. All other
     * fields keep their defaults.
     */
    public VMDto(final Clients server, final String vm, final String dataCenter) {
        this.client = server;
        this.name = vm;
        this.dataCenter = dataCenter;
    }

    /**
     * returns the set VMware vSphere VM name
     */
    public String getName() {
        return name;
    }

    /**
     * Set VMware vSphere VM name
     *
     * @param name of VMware vSphere VM
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * returns the set VMware vSphere Server connection
     */
    public Clients getClient() {
        return client;
    }

    /**
     * Set VMware vSphere Server connection
     *
     * @param vSphereServer to connect to
     */
    public void setClient(final Clients vSphereServer) {
        this.client = vSphereServer;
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
     * Returns a boolean to indicate whether VM is a vCenter VM.
     *
     * @return true/false whether VM is a vCenter VM
     */
    @JsonIgnore
    public boolean isVCenter() {
        return isVCenter;
    }

    /**
     * Returns the sesam path of the VM
     *
     * @return sesam path of the VM
     */
    public String getSesamPath() {
        // Builds "/client/type/datacenter/name", e.g. client "srv", datacenter "dc1", name "vm1"
        // gives "/srv/" + type + "/dc1/vm1". A null client drops the leading segment. A null
        // datacenter or name is written as "null".
        StringBuilder sb = new StringBuilder();
        if (client != null) {
            sb.append("/");
            sb.append(this.client.getName());
        }
        sb.append("/");
        sb.append(BackupType.VM_WARE_VSPHERE.toString());
        sb.append("/");
        sb.append(this.dataCenter);
        sb.append("/");
        sb.append(this.name);
        return sb.toString();
    }

    /**
     * Sets the client, datacenter and name of the VMDto object by parsing
     * the given sesam path
     *
     * @param path sesam path to parse
     */
    public void setSesamPath(String path) {
        // Expects four slashes around client, type, datacenter and name, e.g. "/srv/T/dc1/vm1"
        // gives client "srv", datacenter "dc1" and name "vm1". The greedy groups backtrack so the
        // last two segments become datacenter and name and the first becomes the client. With
        // fewer than four slashes nothing matches and all three fields keep their old values, so a
        // path built without a client cannot be read back.
        final String vmPatternRegex = "/([^\"]*)/.*/(.*)/([^\"]*)";
        Pattern pattern = Pattern.compile(vmPatternRegex);
        Matcher matcher = pattern.matcher(path);
        if (matcher.find()) {
            setClient(new Clients(matcher.group(1)));
            setDataCenter(matcher.group(2));
            setName(matcher.group(3));
        }
    }

    /**
     * Set VM VMware vSphere path
     *
     * @param path set VMDto path (origin path at VMware vSphere)
     */
    public void setPath(final String path) {
        this.path = path;
    }

    /**
     * Returns VMware vSphere datacenter name
     *
     * @return vSphere datacenter name
     */
    public String getDataCenter () {
        return this.dataCenter;
    }

    /**
     * Set VMware vSphere datacenter name
     *
     * @param dataCenter name of VMware vSphere
     */
    public void setDataCenter(final String dataCenter) {
        this.dataCenter = dataCenter;
    }

    /**
     * Gets the VMDK files data
     *
     * @return list of VMDKDto objects
     */

    public List<VMDKDto> getVmdkData() {
        return vmdkData;
    }

    /**
     * Set the given information about VMDK data
     *
     * @param vmdkData list of vmdk data to store
     */
    public void setVmdkData(final List<VMDKDto> vmdkData) {
        // The list is stored as given, so later changes by the caller show through here.
        this.vmdkData = vmdkData;
    }


    /**
     * The MoRef is the VMware vSphere internal reference for a specific VM
     *
     * @return VM's VMware vSphere MoRef
     */
    public String getMoRef() {
        return moRef;
    }

    /**
     * The MoRef is a VMware vSphere internal reference for a specific VM
     *
     * @param moRef VM's VMware vSphere MoRef
     */
    public void setMoRef(String moRef) {
        this.moRef = moRef;
    }


    /**
     * Returns the VM powerstate
     *
     * @return VM powerstate
     */
    public VMStateType getPowerState() {
        return powerState;
    }

    /**
     * Sets the VM powerstate
     *
     * @param powerstate to store
     */
    public void setPowerState(final VMStateType powerstate) {
        this.powerState = powerstate;
    }

    /**
     * Returns the VMs IP address
     *
     * @return IP address of VM
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Sets the IP address of the machine
     *
     * @param address of the machine to be stored
     */
    public void setIpAddress(final String address) {
        this.ipAddress = address;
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
     * Returns the VM mac address
     *
     * @return VM mac address
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Set the VM mac address
     *
     * @param macAddress mac address set
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Returns VMware vSphere host system host name
     *
     * @return hostname
     */
    public String getHostSystem() {
        return hostSystem;
    }

    /**
     * Sets the VMware vSphere hosts name
     *
     * @param hostSystem hosts name
     */
    public void setHostSystem(final String hostSystem) {
        this.hostSystem = hostSystem;
    }

    /**
     * Get the name of the cluster the host is assigned to
     *
     * @return name of the cluster
     */
    public String getCluster() {
        return cluster;
    }

    /**
     * Sets the name of the cluster the host is assigned to
     *
     * @param cluster string name of the cluster
     */
    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    /**
     * Boolean to check if CBT in VMware vSphere is enabled
     *
     * @return true/false CBT setting
     */
    public Boolean getChangeBlockTracking() {
        return changeBlockTracking;
    }

    /**
     * Boolean indicating the CBT setting from VMware vSphere
     *
     * @param changeBlockTracking true/false CBT activation status
     */
    public void setChangeBlockTracking(Boolean changeBlockTracking) {
        this.changeBlockTracking = changeBlockTracking;
    }

    /**
     * Gets the VMs version
     *
     * @return version of the VM
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the VMs version with given data
     *
     * @param version version of the VM
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public String getGuestFullName() {
        return guestFullName;
    }

    public void setGuestFullName(String guestFullName) {
        this.guestFullName = guestFullName;
    }

    /**
     * Returns the UUID of the VM
     * @return returns the UUID of the VMware vSphere VM
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Sets the UUID of the VM
     * @param uuid denoting the UUID of the set VM
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    /**
     * Returns the size of the VM
     *
     * @return the size of the VM
     */
    public Long getSize() {
        return size;
    }

    /**
     * Sets the overall size of the VMDK's
     *
     * @param size of VM
     */
    public void setSize(Long size) {
        this.size = size;
    }

    public boolean isResetCBTModeSoft() {
        return resetCBTModeSoft;
    }

    public void setResetCBTModeSoft(boolean resetCBTModeSoft) {
        this.resetCBTModeSoft = resetCBTModeSoft;
    }

    public Tasks getTask() {
        return task;
    }

    public void setTask(Tasks task) {
        this.task = task;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public List<String> getTasks() {
        return tasks;
    }

    public void setTasks(List<String> tasks) {
        this.tasks = tasks;
    }

    public Boolean getExist() {
        return exist;
    }

    public void setExist(Boolean exist) {
        this.exist = exist;
    }

    public String getvApp() {
        return vApp;
    }

    public void setvApp(String vApp) {
        this.vApp = vApp;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public List<VMAttributesDto> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<VMAttributesDto> vmAttributes) {
        this.attributes = vmAttributes;
    }

    public String getTaskGroupRef() {
        return taskGroupRef;
    }

    public void setTaskGroupRef(String taskGroupRef) {
        this.taskGroupRef = taskGroupRef;
    }

    /**
     * Returns the host version
     * @return  host version
     */
    public String getHostVersion() {
        return hostVersion;
    }

    /**
     * Sets the VMware vSphere hosts version
     * @param hostVersion     Version of the related VMware vSphere host
     */
    public void setHostVersion(final String hostVersion) {
        this.hostVersion = hostVersion;
    }

    /**
     * Initializes the VMDto object from a string with serialized content.
     * Currently only sets a placeholder name.
     *
     * @param data {@link String} containing the data
     */
    @JsonIgnore
    private void fillObject(final String data) {
        this.name = "TODO";
    }

    @Override
    @JsonIgnore
    public String toString() {
        String retVal = null;

        // The leading part is quoted and followed by fixed "-" columns. The size column appears
        // only when size is set, e.g. size 1024 gives `"/VMware vSphere:/dc1/vm1" dv - - - - 1024
        // - ,vCenter=...`.
        StringBuilder sb = new StringBuilder();
        sb.append("\"/");
        sb.append("VMware vSphere:/");
        sb.append(this.dataCenter);
        sb.append("/");
        sb.append(this.name);

        sb.append("\" dv - - - - ");
        if (size != null) {
            sb.append(size);
            sb.append(" ");
        }
        sb.append("- ,");

        // The server client is written under the vCenter label. A null client gives an empty
        // value.
        sb.append("vCenter=");
        sb.append (this.client == null ? "" : this.client.getName());
        sb.append(",VM name=");
        sb.append (this.name);
        sb.append(",MOREF=");
        sb.append (this.moRef);
        sb.append(",Powerstate=");
        // powerState must not be null here; setPowerState accepts null, and toString would then
        // throw.
        sb.append (this.powerState.toString());
        // Hostname is written only together with the IP, so a VM without an IP never shows its
        // host name.
        if (ipAddress != null) {
            sb.append(",IP=");
            sb.append(this.ipAddress);
            sb.append(",Hostname=");
            sb.append(this.hostName);
        }
        if (macAddress != null && macAddress.length() > 0) {
            sb.append(",MAC address=");
            sb.append(macAddress);
        }
        if (this.dataCenter != null) {
            sb.append(",Datacenter=");
            sb.append(this.dataCenter);
        }
        // Unlike the optional fields above and below, these fields are always written, as "null"
        // when unset.
        sb.append(",Hostsystem=");
        sb.append(this.hostSystem);
        sb.append(",Hostversion=");
        sb.append(this.hostVersion);
        sb.append(",Cluster=");
        sb.append(this.cluster);
        sb.append(",Block tracking=");
        sb.append(this.changeBlockTracking != null ? Boolean.toString(this.changeBlockTracking) :"null");
        sb.append(",Version=");
        sb.append(this.version);
        sb.append(",Guest OS=");
        sb.append(this.guestFullName);
        sb.append(",UUID=");
        sb.append(this.uuid);
        sb.append(",folder=");
        sb.append(this.folder);
        if (StringUtils.isNotBlank(vApp)) {
            sb.append(",vApp=");
            sb.append(this.vApp);
        }
        if (sesamClient != null && StringUtils.isNotBlank(sesamClient.getName())) {
            sb.append(",client=");
            sb.append(sesamClient.getName());
        }
        if (tasks != null) {
            sb.append(",tasks=");
            sb.append(this.tasks);
        }
        if (StringUtils.isNotBlank(annotation)) {
            sb.append(",annotation=");
            sb.append(this.annotation);
        }
        // Each attribute is wrapped in parentheses and separated by ", ", e.g. ",attributes=[(a),
        // (b)]". An empty list writes nothing.
        if (this.attributes != null && this.attributes.toString() != null && !this.attributes.isEmpty()){
            sb.append(",attributes=[");
            Iterator<VMAttributesDto> it = this.attributes.iterator();
            while (it.hasNext()){
                sb.append("(");
                VMAttributesDto vmAttributesDto = it.next();
                sb.append(vmAttributesDto.toString());
                sb.append(")");

                if (it.hasNext())
                    sb.append(", ");
            }
            sb.append("]");
        }

        return sb.toString();
    }

    /**
     * The label is the VM name and is null until a name is set.
     */
    @Override
    public String getDisplayLabel() {
        return name;
    }

    /**
     * Unlike getSesamPath, this leaves out the client and the backup type segment, e.g.
     * "/dc1/vm1".
     */
    public String getSource() {
        return "/" + getDataCenter() + "/" + getName();
    }

    /**
     * A null task list counts as empty. This is always the negation of isHasTasks.
     */
    public boolean isHasNoTasks() {
        return tasks == null || tasks.size() == 0;
    }

    public boolean isHasTasks() {
        return tasks != null && tasks.size() > 0;
    }

    public List<String> getDataStores() {
        return dataStores;
    }

    public void setDataStores(final List<String> dataStores) {
        this.dataStores = dataStores;
    }
}

/*
 * Turns a virtual machine's details into display key/value pairs and an attribute line, and back
 * again. The fields come from the JSON setters, from the constructors, or from a browser FileDto
 * through fromFileDto, which reads the same keys that getAdditionalInfo writes. getSesamPath and
 * setSesamPath build and split a slash-separated path. toString writes a quoted path, the type,
 * the size and then comma-separated key=value pairs. getAdditionalInfo caches its result the first
 * time it builds it, so later field changes do not show up in the cached pairs once they exist.
 */
package de.dorrora.sesam.model.vms.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.browser.dto.FileDto;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.browser.LisInfoKeyValuePair;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.PowerStateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@Schema(description = "VM DTO")
@Getter
@Setter
@NoArgsConstructor
public final class VMDto extends AbstractSerializableObject implements IDisplayLabelProvider {

	private static final long serialVersionUID = 2028573451086090598L;

	@Schema(description = "VM name", example = "vm-001")
	public String name;
	@Schema(description = "VM description", example = "VM description")
	public String description;
	@Schema(description = "vSphere server of VM", example = "vcenter.domain.com")
	private String serverName;
	@Schema(description = "clients.vm_name and show clients.name", example = "client1")
	private String vmClient;
	/**
	 * When true, getAdditionalInfo adds the pair apitype=VirtualCenter; this flag is read nowhere
	 * else here.
	 */
	@Schema(description = "vSphere server of VM", example = "true")
	private boolean isVCenter;
	@Schema(description = "VM browser path", example = "/vm/vm-001")
	private String path;
	@Schema(description = "dataCenter of VM", example = "datacenter-001")
	private String dataCenter;
	@Schema(description = "VM name", example = "vm-001")
	private List<VMDKDto> vmdkData;
	@Schema(description = "VM moRef", example = "vm-27")
	private String moRef;
	/**
	 * Starts at NONE, which getAdditionalInfo and toString treat as "no power state" and skip.
	 * fromFileDto never sets NONE either.
	 */
	@Schema(description = "VM powerstate", example = "off", defaultValue = "NONE")
	private PowerStateType powerState = PowerStateType.NONE;
	@Schema(description = "VM ip address", example = "192.168.1.1")
	private String ipAddress;
	@Schema(description = "VM host name depends on IP", example = "vm-001.domain.com")
	private String vmHost;
	@Schema(description = "VM network mac address", example = "00:50:56:96:00:01")
	private String macAddress;
	@Schema(description = "VM network mac address", example = "00:50:56:96:00:01")
	private List<String> networks;
	@Schema(description = "ESX server of VM", example = "esx-001.domain.com")
	private String hostSystem;
	@Schema(description = "cluster, which contain the VM", example = "cluster-001")
	private String cluster;
	@Schema(description = "Flag to indicated if the VM is located on a cluster (Hyper-V)", example = "true")
	private Boolean clustered;
	@Schema(description = "CBT state of VM", example = "true")
	private Boolean changeBlockTracking;
	@Schema(description = "version of VM", example = "5.5.0")
	private String version;
	@Schema(description = "OS config of VM (linux,windows,...)", example = "linux")
	private String guestFullName;
	@Schema(description = "VM internal uuid, which is distinct", example = "1234567890")
	private String uuid;
	@Schema(description = "size of VM", example = "1024")
	private Long size;
	@Schema(description = "", example = "true", defaultValue = "true")
	private boolean resetCBTModeSoft = true;
	@Schema(description = "The backup task.")
	private Tasks task;
	@Schema(description = "The backup task names list.")
	private List<String> tasks;
	@Schema(description = "parent of VM", example = "vm-001")
	private String folder;
	/**
	 * Starts at TRUE, so getAdditionalInfo writes "exists=true" unless it is set to null.
	 */
	@Schema(description = "custom flag, which describe, if VM exists", example = "true", defaultValue = "true")
	private Boolean exist = Boolean.TRUE;
	private String vApp;
	private String resourcepool;
	private List<String> annotations;
	private List<VMAttributesDto> attributes;
	private List<VMSnapshotDto> snapshots;
	/**
	 * No setter is generated, so the field can be filled only by the lazy build in
	 * getAdditionalInfo.
	 */
	@Setter(AccessLevel.NONE)
	private List<LisInfoKeyValuePair> additionalInfo;
	private List<String> tags;
	@Schema(description = "The task group name.")
	private String taskGroupRef;
	private String hostVersion;
	private List<String> dataStores;
	private Boolean guestToolsRunning;
	private BackupType backupType;
	private String type;
	@Schema(description = "The client name template of the client object, generated for a given task.", example = "{{client}}")
	private String taskGenClientName;
	@Schema(description = "The location name of the client object, generated for a given task.", example = "{{location}}")
	private String taskGenLocationName;
	@Schema(description = "The operating system name of the client object, generated for a given task.", example = "{{os}}")
	private String taskGenOperSystemName;

	/**
	 * Sets only the name and the data center; every other field keeps its default.
	 */
	public VMDto(final String vm, final String dataCenter) {
		this.name = vm;
		this.dataCenter = dataCenter;
	}

	/**
	 * Copies the server's name into serverName, so a null server throws a NullPointerException.
	 */
	public VMDto(final Clients server, final String vm, final String dataCenter) {
		this(vm, dataCenter);
		this.serverName = server.getName();
	}

	/**
	 * Another accessor for serverName, under the name "client".
	 */
	public String getClient() {
		return this.serverName;
	}

	@JsonIgnore
	public String getSesamPath() {
		// With serverName "vc1", no backupType, dataCenter "dc1" and name "vm-001", this yields
		// "/vc1/VMware vSphere:/dc1/vm-001". Each blank part is left out together with its slash.
		final StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotBlank(this.serverName)) {
			sb.append("/");
			sb.append(this.serverName);
			sb.append("/");
		}
		if (this.backupType != null) {
			sb.append(this.backupType.getTypeName());
		} else {
			sb.append("VMware vSphere");
		}
		sb.append(":");
		if (StringUtils.isNotBlank(this.dataCenter)) {
			sb.append("/");
			sb.append(this.dataCenter);
		}
		if (StringUtils.isNotBlank(this.name)) {
			sb.append("/");
			sb.append(this.name);
		}
		return sb.toString();
	}

	@JsonIgnore
	public void setSesamPath(final String path) {
		// The assert only runs when assertions are enabled; a null path would otherwise fail
		// later, in the matcher.
		assert StringUtils.isNotBlank(path);
		// The pattern needs at least four slashes. Group 1 is greedy, and the unnamed .* takes the
		// type segment. Tracing "/vc1/VMware vSphere:/dc1/vm-001" gives server "vc1", data center
		// "dc1" and name "vm-001", so getSesamPath's output reads back when a server is set.
		final String vmPatternRegex = "/([^\"]*)/.*/(.*)/([^\"]*)";
		final Pattern pattern = Pattern.compile(vmPatternRegex);
		final Matcher matcher = pattern.matcher(path);
		// If there is no match, for example a path with no server and only two slashes, all three
		// fields stay unchanged.
		if (matcher.find()) {
			this.setServerName(matcher.group(1));
			// The literal text "null" turns back into a null data center, which covers a path
			// built by string concatenation with a null data center.
			this.setDataCenter(matcher.group(2).equals("null") ? null : matcher.group(2));
			this.setName(matcher.group(3));
		}
	}

	@JsonIgnore
	public List<LisInfoKeyValuePair> getAdditionalInfo() {
		// The pairs are built only while the cache is null. An empty result is stored as null, so
		// the next call builds them again.
		if (this.additionalInfo == null) {
			final List<LisInfoKeyValuePair> pairs = new ArrayList<>();
			if (StringUtils.isNotBlank(this.serverName)) {
				pairs.add(this.makePair("vcenter", this.serverName));
			}
			if (StringUtils.isNotBlank(this.name)) {
				pairs.add(this.makePair("vmname", this.name));
			}
			if (StringUtils.isNotBlank(this.moRef)) {
				pairs.add(this.makePair("moref", this.moRef));
			}
			if (StringUtils.isNotBlank(this.dataCenter)) {
				pairs.add(this.makePair("datacenter", this.dataCenter));
			}
			if (StringUtils.isNotBlank(this.hostSystem)) {
				pairs.add(this.makePair("hostSystem", this.hostSystem));
			}
			if (StringUtils.isNotBlank(this.hostVersion)) {
				pairs.add(this.makePair("hostversion", this.hostVersion));
			}
			// NONE means no power state was set, so it gets no pair; fromFileDto follows the same
			// rule when it reads the value back.
			if (this.powerState != null && !PowerStateType.NONE.equals(this.powerState)) {
				pairs.add(this.makePair("powerState", this.powerState.toString()));
			}
			if (StringUtils.isNotBlank(this.macAddress)) {
				pairs.add(this.makePair("mac_addresses", this.macAddress));
			}
			if (this.guestToolsRunning != null) {
				// Booleans are written in lower case, "true" or "false", which fromFileDto's
				// Boolean.valueOf reads back.
				pairs.add(this.makePair("guest_tools_running", StringUtils.lowerCase(this.guestToolsRunning.toString())));
			}
			if (StringUtils.isNotBlank(this.ipAddress)) {
				pairs.add(this.makePair("ips", this.ipAddress));
			}
			if (StringUtils.isNotBlank(this.vmHost)) {
				pairs.add(this.makePair("hostnames", this.vmHost));
			}
			if (StringUtils.isNotBlank(this.guestFullName)) {
				pairs.add(this.makePair("guest_os", this.guestFullName));
			}
			if (this.changeBlockTracking != null) {
				pairs.add(this.makePair("block_tracking", StringUtils.lowerCase(this.changeBlockTracking.toString())));
			}
			if (StringUtils.isNotBlank(this.version)) {
				pairs.add(this.makePair("version", this.version));
			}
			if (StringUtils.isNotBlank(this.uuid)) {
				pairs.add(this.makePair("uuid", this.uuid));
			}
			if (CollectionUtils.isNotEmpty(this.annotations)) {
				// Lists are written as "[a,b]" with a bare comma. fromFileDto strips the brackets
				// and keeps only the first element for the single-value keys.
				pairs.add(this.makePair("annotation", "[" + Joiner.on(',').join(this.annotations) + "]"));
			}
			if (CollectionUtils.isNotEmpty(this.dataStores)) {
				pairs.add(this.makePair("datastores", "[" + Joiner.on(',').join(this.dataStores) + "]"));
			}
			if (StringUtils.isNotBlank(this.folder)) {
				pairs.add(this.makePair("folder", this.folder));
			}
			if (StringUtils.isNotBlank(this.cluster)) {
				pairs.add(this.makePair("cluster", this.cluster));
			}
			if (this.clustered != null) {
				// Written as "Yes" or "No", not as a boolean; fromFileDto compares against "Yes"
				// ignoring case.
				pairs.add(this.makePair("clustered", Boolean.TRUE.equals(this.clustered) ? "Yes" : "No"));
			}
			if (StringUtils.isNotBlank(this.vApp)) {
				pairs.add(this.makePair("vapp", this.vApp));
			}
			if (StringUtils.isNotBlank(this.resourcepool)) {
				pairs.add(this.makePair("resourcepool", this.resourcepool));
			}
			if (this.isVCenter) {
				pairs.add(this.makePair("apitype", "VirtualCenter"));
			}
			if (CollectionUtils.isNotEmpty(this.tags)) {
				pairs.add(this.makePair("tags", "[" + Joiner.on(',').join(this.tags) + "]"));
			}
			if (CollectionUtils.isNotEmpty(this.attributes)) {
				// Each attribute whose toString is not blank is wrapped in parentheses. If every
				// attribute is blank, the key is left out.
				final List<String> values = this.attributes.stream().map(VMAttributesDto::toString).filter(StringUtils::isNotBlank).map(s -> "(" + s + ")").collect(Collectors.toList());
				if (CollectionUtils.isNotEmpty(values)) {
					pairs.add(this.makePair("attributes", "[" + Joiner.on(',').join(values) + "]"));
				}
			}
			if (this.exist != null) {
				pairs.add(this.makePair("exists", StringUtils.lowerCase(this.exist.toString())));
			}
			if (StringUtils.isNotBlank(this.description)) {
				pairs.add(this.makePair("description", this.description));
			}
			this.additionalInfo = CollectionUtils.isNotEmpty(pairs) ? pairs : null;
		}
		return this.additionalInfo;
	}

	@JsonIgnore
	private LisInfoKeyValuePair makePair(final String key, final String value) {
		assert StringUtils.isNotBlank(key);
		final LisInfoKeyValuePair p = new LisInfoKeyValuePair();
		p.setKey(key);
		p.setValue(value);
		return p;
	}

	public static VMDto fromFileDto(final FileDto f) {
		// A null FileDto gives null instead of an empty DTO.
		VMDto v = null;
		if (f != null) {
			v = new VMDto();
			if (f.getTaskType() != null && f.getTaskType().getBackupType() != null) {
				v.setBackupType(f.getTaskType().getBackupType());
			}
			v.setType(f.getType());
			// The name defaults to the last path segment: "dc1/vm-001" becomes "vm-001". A name
			// with no slash is kept whole, and a "vmname" entry below replaces it.
			v.setName(Strings.CS.indexOf(f.getName(), "/") != -1 ? StringUtils.substring(f.getName(), Strings.CS.lastIndexOf(f.getName(), "/") + 1)
					: f.getName());
			v.setPath(f.getPath());
			v.setServerName(f.getClientName());
			String vmname = f.getAdditionalInformation("vmname");
			if (StringUtils.isNotBlank(vmname)) {
				v.setName(vmname);
			}
			final String datacenter = f.getAdditionalInformation("datacenter");
			if (StringUtils.isNotBlank(datacenter)) {
				v.setDataCenter(datacenter);
			}
			String ip = f.getAdditionalInformation("ips");
			if (StringUtils.isNotBlank(ip)) {
				if (Strings.CS.startsWith(ip, "[")) {
					ip = Strings.CS.removeEnd(StringUtils.split(Strings.CS.removeStart(ip, "["), ",", 2)[0], "]");
				}
				v.setIpAddress(ip);
			}
			String hostname = f.getAdditionalInformation("hostnames");
			if (StringUtils.isNotBlank(hostname)) {
				if (Strings.CS.startsWith(hostname, "[")) {
					hostname = Strings.CS.removeEnd(StringUtils.split(Strings.CS.removeStart(hostname, "["), ",", 2)[0], "]");
				}
				v.setVmHost(hostname);
			}
			final String hostversion = f.getAdditionalInformation("hostversion");
			if (StringUtils.isNotBlank(hostversion)) {
				v.setHostVersion(hostversion);
			}
			final String powerstate = f.getAdditionalInformation("powerState");
			if (StringUtils.isNotBlank(powerstate)) {
				// A string that parses to NONE is ignored, which leaves the default NONE in place.
				final PowerStateType p = PowerStateType.fromString(powerstate);
				if (!PowerStateType.NONE.equals(p)) {
					v.setPowerState(p);
				}
			}
			String macaddress = f.getAdditionalInformation("mac_addresses");
			if (StringUtils.isNotBlank(macaddress)) {
				if (Strings.CS.startsWith(macaddress, "[")) {
					macaddress = Strings.CS.removeEnd(StringUtils.split(Strings.CS.removeStart(macaddress, "["), ",", 2)[0], "]");
				}
				v.setMacAddress(macaddress);
			}
			final String guesttoolsrunning = f.getAdditionalInformation("guest_tools_running");
			if (StringUtils.isNotBlank(guesttoolsrunning)) {
				// Boolean.valueOf gives true only for "true" in any case; any other non-blank text
				// gives false.
				v.setGuestToolsRunning(Boolean.valueOf(guesttoolsrunning));
			}
			final String guestOs = f.getAdditionalInformation("guest_os");
			if (StringUtils.isNotBlank(guestOs)) {
				v.setGuestFullName(guestOs);
			}
			final String blocktracking = f.getAdditionalInformation("block_tracking");
			if (StringUtils.isNotBlank(blocktracking)) {
				v.setChangeBlockTracking(Boolean.valueOf(blocktracking));
			}
			final String version = f.getAdditionalInformation("version");
			if (StringUtils.isNotBlank(version)) {
				v.setVersion(version);
			}
			final String uuid = f.getAdditionalInformation("uuid");
			if (StringUtils.isNotBlank(uuid)) {
				v.setUuid(uuid);
			}
			final String folder = f.getAdditionalInformation("folder");
			if (StringUtils.isNotBlank(folder)) {
				v.setFolder(folder);
			}
			final String cluster = f.getAdditionalInformation("cluster");
			if (StringUtils.isNotBlank(cluster)) {
				v.setCluster(cluster);
			}
			final String vapp = f.getAdditionalInformation("vapp");
			if (StringUtils.isNotBlank(vapp)) {
				v.setVApp(vapp);
			}
			final String resourcepool = f.getAdditionalInformation("resourcepool");
			if (StringUtils.isNotBlank(resourcepool)) {
				v.setResourcepool(resourcepool);
			}
			final String clustered = f.getAdditionalInformation("clustered");
			if (StringUtils.isNotBlank(clustered)) {
				// Only "Yes", in any case, gives true, which matches the "Yes"/"No" text that
				// getAdditionalInfo writes.
				v.setClustered(Strings.CI.equals(clustered, "Yes"));
			}
			final String exists = f.getAdditionalInformation("exists");
			if (StringUtils.isNotBlank(exists)) {
				v.setExist(Boolean.valueOf(exists));
			}
			final String description = f.getAdditionalInformation("description");
			if (StringUtils.isNotBlank(description)) {
				v.setDescription(description);
			}
		}
		return v;
	}

	@Override
	@JsonIgnore
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// client
		sb.append("\"/");
		if (StringUtils.isNotBlank(this.serverName)) {
			sb.append(this.serverName);
			sb.append("/");
		}
		// A blank type name from backupType falls back to the vSphere label, just as a null
		// backupType does.
		String typeStr = this.backupType != null ? this.backupType.getTypeName() : null;
		if (StringUtils.isBlank(typeStr)) {
			typeStr = "VMware vSphere";
		}
		sb.append(typeStr).append(":");
		if (StringUtils.isNotBlank(this.path)) {
			// The trailing "/name" and any "type:" or "/type:" prefix are taken off the stored
			// path before the name is added again. Path "/dc1/vm-001" with name "vm-001" becomes
			// "VMware vSphere:/dc1/vm-001".
			String p = Strings.CS.removeEnd(this.path, "/" + this.name);
			p = Strings.CS.removeStart(p, typeStr + ":");
			p = Strings.CS.removeStart(p, "/" + typeStr + ":");
			sb.append(p).append("/").append(this.name);
		} else {
			sb.append(this.name);
		}
		// A blank type becomes "dv". A null size is written as "0", so the fixed columns always
		// come before the key list.
		sb.append("\" ").append(StringUtils.isNotBlank(this.type) ? this.type : "dv").append(" - - - - ");
		sb.append(this.size != null ? String.valueOf(this.size.longValue()) : "0");
		sb.append(" - ");
		// The vcenter key is written only for vSphere or unset backup types; other types still
		// have the server in the quoted path.
		if (StringUtils.isNotBlank(this.serverName) && (BackupType.VM_WARE_VSPHERE.equals(this.backupType) || this.backupType == null)) {
			sb.append(",vcenter=");
			sb.append(this.serverName);
		}
		// name
		if (StringUtils.isNotBlank(this.name)) {
			// A backup type that is not virtual uses the key "name"; a virtual or unset type uses
			// "vmname".
			sb.append(this.backupType != null && !this.backupType.isVirtual() ? ",name=" : ",vmname=");
			sb.append(this.name);
		}
		if (StringUtils.isNotBlank(this.moRef)) {
			sb.append(",moref=");
			sb.append(this.moRef);
		}
		// power state
		if (this.powerState != null && !PowerStateType.NONE.equals(this.powerState)) {
			sb.append(",powerState=");
			sb.append(this.powerState);
		}
		// guest tools
		if (this.guestToolsRunning != null) {
			sb.append(",guest_tools_running=");
			sb.append(this.guestToolsRunning);
		}
		if (StringUtils.isNotBlank(this.ipAddress)) {
			sb.append(",ips=");
			sb.append(this.ipAddress);
			// Host names are written only when IP addresses are present as well; a host name on
			// its own is dropped.
			if (StringUtils.isNotBlank(this.vmHost)) {
				sb.append(",hostnames=");
				sb.append(this.vmHost);
			}
		}
		if (StringUtils.isNotBlank(this.macAddress)) {
			sb.append(",mac_addresses=");
			sb.append(this.macAddress);
		}
		// datacenter
		if (StringUtils.isNotBlank(this.dataCenter)) {
			sb.append(",datacenter=");
			sb.append(this.dataCenter);
		}
		// datastores
		if (CollectionUtils.isNotEmpty(this.dataStores)) {
			// Unlike getAdditionalInfo, which joins with a bare comma, this joins data stores with
			// ", ".
			sb.append(",datastores=[");
			final Iterator<String> it = this.dataStores.iterator();
			while (it.hasNext()) {
				final String dataStore = it.next();
				sb.append(dataStore);
				if (it.hasNext()) {
					sb.append(", ");
				}
			}
			sb.append("]");
		}
		// network
		if (CollectionUtils.isNotEmpty(this.networks)) {
			// The index counts only the non-null entries. ["a", null, "b"] becomes
			// network-0=a,network-1=b.
			int pos = 0;
			for (final String network : this.networks) {
				if (network != null) {
					sb.append(",network-");
					sb.append(pos);
					sb.append("=");
					sb.append(network);
					pos++;
				}
			}
		}
		// host system
		if (StringUtils.isNotBlank(this.hostSystem)) {
			sb.append(",hostSystem=");
			sb.append(this.hostSystem);
		}
		if (StringUtils.isNotBlank(this.hostVersion)) {
			sb.append(",hostversion=");
			sb.append(this.hostVersion);
		}
		if (StringUtils.isNotBlank(this.cluster)) {
			sb.append(",cluster=");
			sb.append(this.cluster);
		}
		// clustered
		if (this.clustered != null) {
			sb.append(",clustered=");
			sb.append(Boolean.TRUE.equals(this.clustered) ? "Yes" : "No");
		}
		// block tracking
		if (this.changeBlockTracking != null) {
			sb.append(",block_tracking=");
			sb.append(this.changeBlockTracking);
		}
		// version
		if (StringUtils.isNotBlank(this.version)) {
			sb.append(",version=");
			sb.append(this.version);
		}
		if (StringUtils.isNotBlank(this.guestFullName)) {
			sb.append(",guest_os=");
			sb.append(this.guestFullName);
		}
		if (StringUtils.isNotBlank(this.uuid)) {
			sb.append(",uuid=");
			sb.append(this.uuid);
		}
		if (StringUtils.isNotBlank(this.folder)) {
			sb.append(",folder=");
			sb.append(this.folder);
		}
		// A vApp is written in place of the resource pool; the resource pool appears only when
		// there is no vApp.
		if (StringUtils.isNotBlank(this.vApp)) {
			sb.append(",vapp=");
			sb.append(this.vApp);
		}
		else if (StringUtils.isNotBlank(this.resourcepool)) {
			sb.append(",resourcepool=");
			sb.append(this.resourcepool);
		}
		// description
		if (StringUtils.isNotBlank(this.description)) {
			sb.append(",description=");
			sb.append(this.description);
		}
		// backup task(s)
		if (CollectionUtils.isNotEmpty(this.tasks)) {
			sb.append(",tasks=");
			// Appended through the list's own toString, which for standard lists looks like "[t1,
			// t2]".
			sb.append(this.tasks);
		}
		if (CollectionUtils.isNotEmpty(this.annotations)) {
			sb.append(",annotation=");
			// Annotations are joined with ", " but, unlike the other lists here, are not wrapped
			// in brackets.
			final Iterator<String> it = this.annotations.iterator();
			while (it.hasNext()) {
				sb.append(it.next());
				if (it.hasNext()) {
					sb.append(", ");
				}
			}
		}
		if (CollectionUtils.isNotEmpty(this.attributes)) {
			sb.append(",attributes=[");
			final Iterator<VMAttributesDto> it = this.attributes.iterator();
			while (it.hasNext()) {
				sb.append("(");

				final VMAttributesDto vmAttributesDto = it.next();
				// Each attribute's text goes inside parentheses, the same form that
				// getAdditionalInfo uses.
				sb.append(vmAttributesDto.toString());

				sb.append(")");
				if (it.hasNext()) {
					sb.append(", ");
				}
			}
			sb.append("]");
		}
		if (CollectionUtils.isNotEmpty(this.tags)) {
			sb.append(",tags=[");
			final Iterator<String> it = this.tags.iterator();
			while (it.hasNext()) {
				final String tag = it.next();
				// Blank tags are skipped; a separator follows a kept tag only when more tags come
				// after it.
				if (StringUtils.isNotBlank(tag)) {
					sb.append(tag);
					if (it.hasNext()) {
						sb.append(", ");
					}
				}
			}
			sb.append("]");
		}
		return sb.toString();
	}

	/**
	 * Returns own virtual machine source. <p> VM source depending on {@link #backupType}. If type is set and is not {@link BackupType#VM_WARE_VSPHERE} or {@link BackupType#NONE}, then returns the {@link #name}, otherwise,
	 * it returns '{@link #dataCenter}/{@link #name}'.
	 *
	 * @return A virtual machine source.
	 */
	public String getSource() {
		// With no backup type, dataCenter "dc1" and name "vm-001", this returns "dc1/vm-001". A
		// null data center is still concatenated, which gives "null/vm-001".
		return this.backupType != null && !BackupType.VM_WARE_VSPHERE.equals(this.backupType) && !BackupType.NONE.equals(this.backupType) ? this.getName()
				: this.getDataCenter() + "/" + this.getName();
	}

	@Override
	public String getDisplayLabel() {
		// Returns the name field directly; it is null when no name was set.
		return name;
	}
}

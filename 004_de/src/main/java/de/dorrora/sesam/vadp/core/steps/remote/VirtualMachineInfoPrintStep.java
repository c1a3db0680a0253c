/*
 * Logs a readable summary of a vSphere virtual machine: its identity, location, guest, disks and
 * network cards, read from the runtime state and the VM's configuration. Unless a restore, attach,
 * detach or NFS store operation is configured, it goes on to build a comma-separated key=value
 * parameter string and store it with setVmParams. Before any value is written, the VMX path and
 * every disk filename are tested for characters that URL encoding would change. Any such character
 * sets the shared encoding flag in the configuration, and every later branch reads that flag to
 * decide whether to write a value encoded or raw.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.model.core.types.PowerStateType;
import de.dorrora.sesam.vadp.core.data.VirtualDiskRelocInfo;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

import java.text.MessageFormat;

import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Pipeline step with no fields of its own; all inputs and outputs pass through the RuntimeState
 * given to doExecute.
 */
@NoArgsConstructor
public class VirtualMachineInfoPrintStep extends AbstractVSphereStep {

	@Override
	public String getId() {
		return "vmInfoPrint";
	}

	@Override
	public String getDisplayTitle() {
		return "Virtual machine information";
	}

	/**
	 * Runs in three phases: log the basic block, stop early for the excluded operations, then log
	 * guest, disk and network details while building the parameter string. The assertions only
	 * document preconditions; with assertions disabled, a null VM, config or VMX path fails later
	 * inside the logging calls.
	 */
	@Override
	public void doExecute(final RuntimeState rs) throws Exception {
		assert rs != null;
		assert rs.getLogger() != null;

		var vmObj = getVirtualMachine(rs);

		assert vmObj != null;

		var lisInfo = rs.getObjects().getVirtualMachineLisInfo();

		assert lisInfo != null;

		var vm = vmObj.getAdapter(VirtualMachine.class);

		assert vm != null;

		var vmConfigInfo = getVirtualMachineConfig(rs, vm);

		assert vmConfigInfo != null;

		var powerState = getVirtualMachinePowerState(rs, vm);
		var guestInfo = getVirtualMachineGuestInfo(rs, vm);
		var vmx = rs.getPaths().getVmxPath();

		assert StringUtils.isNotBlank(vmx);

		// Must run before the disk loop and before any parameter is built, because the flag it may
		// set decides how the datastore, VMX and vmdk values are written further down.
		checkEncodingRequired(rs, vmx);

		rs.getLogger().info("");
		rs.getLogger().info(rs.getLogger().align("Virtual machine info:"));
		rs.getLogger().info(rs.getLogger().align("Name: {0}"),
				StringUtils.isNotBlank(vm.getName()) ? vm.getName() : "");
		rs.getLogger().info(rs.getLogger().align("Type: {0}"),
				vmConfigInfo.isTemplate() ? "Template" : "Virtual machine");
		rs.getLogger().infoW(MessageFormat.format(rs.getLogger().align("Moref: {0}"),
				(vm.getMor() != null && StringUtils.isNotBlank(vm.getMor().getValue())) ? vm.getMor().getValue()
						: ""),
				"3983");
		rs.getLogger().info(rs.getLogger().align("UUID: {0}"),
				StringUtils.isNotBlank(vmConfigInfo.getUuid()) ? vmConfigInfo.getUuid() : "");
		rs.getLogger().info(rs.getLogger().align("Remote server: {0}"), getLisInfoProperty(lisInfo, "vcenter"));
		rs.getLogger().info(rs.getLogger().align("Datacenter: {0}"), getLisInfoProperty(lisInfo, "datacenter"));
		rs.getLogger().info(rs.getLogger().align("Cluster: {0}"), getLisInfoProperty(lisInfo, "cluster"));
		rs.getLogger().info(rs.getLogger().align("Hostsystem: {0}"), getLisInfoProperty(lisInfo, "hostSystem"));
		rs.getLogger().info(rs.getLogger().align("Datastore(s): {0}"), getLisInfoProperty(lisInfo, "datastores"));
		// The vApp name wins; the resource pool is shown only when the vApp property is blank.
		rs.getLogger().info(rs.getLogger().align("VApp/Resource pool: {0}"),
				StringUtils.isNotBlank(getLisInfoProperty(lisInfo, "vapp"))
						? getLisInfoProperty(lisInfo, "vapp")
						: getLisInfoProperty(lisInfo, "resourcepool"));
		rs.getLogger().info(rs.getLogger().align("Folder(s): {0}"),
				StringUtils.isNotBlank(rs.getObjects().getFolderPath()) ? rs.getObjects().getFolderPath()
						: "");
		rs.getLogger().info(rs.getLogger().align("MAC address(es): {0}"), getLisInfoProperty(lisInfo, "mac_addresses"));
		// A missing power state prints an empty value instead of going through PowerStateType.
		rs.getLogger().info(rs.getLogger().align("Power state: {0}"),
				(powerState != null) ? PowerStateType.fromString(powerState.value()).toString() : "");
		// Boolean.TRUE.equals treats a null change-tracking value as disabled.
		rs.getLogger().info(rs.getLogger().align("CBT state: {0}"),
				Boolean.TRUE.equals(vmConfigInfo.isChangeTrackingEnabled()) ? "enabled" : "disabled");
		rs.getLogger().info(rs.getLogger().align("VMX file: {0}"), vmx);
		rs.getLogger().info(rs.getLogger().align("VMX version: {0}"),
				StringUtils.isNotBlank(vmConfigInfo.getVersion()) ? vmConfigInfo.getVersion() : "");

		// For these operations only the basic block above is logged; no named parameters or VM
		// parameter string are produced.
		if (isSkipDetailedInformation(rs)) {
			return;
		}

		// Named parameters are set only on the detailed path, so later consumers see them only for
		// operations that are not excluded.
		rs.getConfiguration().getNamedParameter().put("cluster", getLisInfoProperty(lisInfo, "cluster"));
		rs.getConfiguration().getNamedParameter().put("datacenter", getLisInfoProperty(lisInfo, "datacenter"));
		rs.getConfiguration().getNamedParameter().put("datastores", getLisInfoProperty(lisInfo, "datastores"));
		rs.getConfiguration().getNamedParameter().put("moref",
				(vm.getMor() != null && StringUtils.isNotBlank(vm.getMor().getValue())) ? vm.getMor().getValue()
						: "");
		rs.getConfiguration().getNamedParameter().put("vm", rs.getConfiguration().getVirtualMachine());
		rs.getConfiguration().getNamedParameter().put("vmx", vmx);

		rs.getLogger().info("");
		rs.getLogger().info(rs.getLogger().align("Virtual machine guest info:"));
		rs.getLogger().info(rs.getLogger().align("Host name(s): {0}"), getLisInfoProperty(lisInfo, "hostnames"));
		rs.getLogger().info(rs.getLogger().align("IP address(es): {0}"), getLisInfoProperty(lisInfo, "ips"));
		// parseBoolean yields Yes only for the text "true" in any letter case; null or any other
		// text gives No.
		rs.getLogger().info(rs.getLogger().align("Guest tools running: {0}"),
				Boolean.parseBoolean(getLisInfoProperty(lisInfo, "guest_tools_running")) ? "Yes" : "No");
		rs.getLogger().info(rs.getLogger().align("Guest tools version: {0}"),
				getLisInfoProperty(lisInfo, "guest_tools_version"));
		if (guestInfo != null && StringUtils.isNotBlank(guestInfo.getGuestFamily())) {
			rs.getLogger().info(rs.getLogger().align("Guest OS running (family): {0}"), guestInfo.getGuestFamily());
		}
		rs.getLogger().info(rs.getLogger().align("Guest OS running (full name): {0}"),
				getLisInfoProperty(lisInfo, "guest_os"));
		rs.getLogger().info(rs.getLogger().align("Number of CPUs: {0}"), getLisInfoProperty(lisInfo, "cpu_cores"));
		rs.getLogger().info(rs.getLogger().align("Number of CPUs per Socket: {0}"),
				getLisInfoProperty(lisInfo, "cpu_cores_per_socket"));

		StringBuilder vmdkInfo = new StringBuilder();

		var disks = rs.getObjects().getVirtualDisks();

		if (CollectionUtils.isNotEmpty(disks)) {
			rs.getLogger().info("");
			rs.getLogger().info(rs.getLogger().align("Virtual machine disk info:"));

			// Every disk name counts toward the encoding flag before any vmdk entry is built.
			for (var disk : disks) {
				checkEncodingRequired(rs, disk.getFilename());
			}

			boolean first = true;
			for (var d : disks) {

				if (!first) {
					rs.getLogger().info("");
				} else {
					first = false;
				}

				rs.getLogger().info(rs.getLogger().align("Disk label: {0}"), d.getDescription());
				rs.getLogger().info(rs.getLogger().align("Disk file name: {0}"), d.getFilename());
				// A null capacity logs an empty value; otherwise the number is passed to printInMb
				// as a double.
				rs.getLogger().info(rs.getLogger().align("Disk capacity: {0}"),
						d.getCapacity() != null ? printInMb(Double.valueOf(d.getCapacity().doubleValue())) : "");

				checkEncodingRequired(rs, d.getFilename());

				String mode = null;
				String uuid = null;
				String changeId = null;
				String compatibilityMode = null;

				// Only flat version 2 and raw disk mapping backings are read; any other backing
				// leaves mode, UUID and change ID null, so those lines are skipped.
				VirtualDeviceFileBackingInfo backingInfo = d.getAdapter(VirtualDeviceFileBackingInfo.class);

				if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
					mode = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getDiskMode();
					uuid = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getUuid();
					changeId = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getChangeId();
				} else if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
					mode = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getDiskMode();
					uuid = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getUuid();
					changeId = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getChangeId();
					compatibilityMode = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo)
							.getCompatibilityMode();
				}

				if (StringUtils.isNotBlank(mode)) {
					rs.getLogger().info(rs.getLogger().align("Disk mode: {0}"), mode);
				}

				if (StringUtils.isNotBlank(compatibilityMode)) {
					// Only the exact value "virtualMode" is shown as Virtual RAW; any other
					// non-blank mode is labelled Physical RAW.
					rs.getLogger().info(rs.getLogger().align("Disk compatibility mode: {0}"),
							Strings.CS.equals(compatibilityMode, "virtualMode") ? "Virtual RAW" : "Physical RAW");
				}

				if (StringUtils.isNotBlank(uuid)) {
					rs.getLogger().info(rs.getLogger().align("Disk UUID: {0}"), uuid);
				}

				if (StringUtils.isNotBlank(changeId)) {
					rs.getLogger().info(rs.getLogger().align("Disk change ID: {0}"), changeId);
				}

				// vmdk entries are gathered only in CBS mode, each followed by a comma. With
				// encoding on, the filename goes through VirtualDiskRelocInfo's encoded form
				// instead of the plain URL encoder.
				if (VsphereModeType.VSPHERE_CBS.equals(rs.getConfiguration().getVsphereMode())) {
					vmdkInfo.append(rs.getConfiguration().isEncodingRequired()
							? VirtualDiskRelocInfo.parse(d.getFilename()).toEncodedString()
							: d.getFilename()).append(",");
				}
			}
		}

		var ethernetCards = rs.getObjects().getVirtualEthernetCards();

		if (CollectionUtils.isNotEmpty(ethernetCards)) {
			rs.getLogger().info("");
			rs.getLogger().info(rs.getLogger().align("Virtual machine network info:"));

			boolean first = true;
			for (var c : ethernetCards) {
				if (!first) {
					rs.getLogger().info("");
				} else {
					first = false;
				}

				rs.getLogger().info(rs.getLogger().align("Network label: {0}"),
						StringUtils.isNotBlank(c.getDescription()) ? c.getDescription() : "");
				rs.getLogger().info(rs.getLogger().align("Network name: {0}"),
						StringUtils.isNotBlank(c.getName()) ? c.getName() : "");
				rs.getLogger().info(rs.getLogger().align("Network MAC address: {0}"),
						StringUtils.isNotBlank(c.getMacAddress()) ? c.getMacAddress() : "");
			}
		}

		rs.getLogger().info("");
		rs.getLogger().info(rs.getLogger().align("URL encoding required: {0}"),
				rs.getConfiguration().isEncodingRequired() ? "Yes" : "No");

		// Keys are appended in a fixed order, each with a trailing comma, and a key is left out
		// when its value is blank.
		StringBuilder sb = new StringBuilder();

		if (StringUtils.isNotBlank(
				rs.getConfiguration().getDatacenter()) && StringUtils
				.isNotBlank(rs.getConfiguration().getVirtualMachine())) {
			// src is always URL-encoded, whatever the encoding flag, and is written only when both
			// the datacenter and the VM name are configured.
			sb.append("src=")
					.append(TextEncoder.urlEncode(rs.getConfiguration().getDatacenter()))
					.append("/")
					.append(TextEncoder.urlEncode(rs.getConfiguration().getVirtualMachine()))
					.append(",");
		}

		// hostSystem and vcenter are appended unencoded even when the encoding flag is set.
		String v = getLisInfoProperty(lisInfo, "hostSystem");
		if (StringUtils.isNotBlank(v)) {
			sb.append("hostSystem=")
					.append(v)
					.append(",");
		}

		v = getLisInfoProperty(lisInfo, "vcenter");
		if (StringUtils.isNotBlank(v)) {
			sb.append("vcenter=")
					.append(v)
					.append(",");
		}

		var connection = getConnection(rs);

		assert connection != null;

		// When the connection gives no AboutInfo, both app_version and api_version are omitted.
		var aboutInfo = connection.getAdapter(AboutInfo.class);

		if (aboutInfo != null) {
			if (StringUtils.isNotBlank(aboutInfo.getVersion())) {
				sb.append("app_version=")
						.append(aboutInfo.getVersion())
						.append(",");
			}

			if (StringUtils.isNotBlank(aboutInfo.getApiVersion())) {
				sb.append("api_version=")
						.append(aboutInfo.getApiVersion())
						.append(",");
			}
		}

		v = getLisInfoProperty(lisInfo, "datacenter");

		if (StringUtils.isNotBlank(v)) {
			sb.append("datacenter=")
					.append(rs.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(v) : v)
					.append(",");
		}

		v = getLisInfoProperty(lisInfo, "cluster");

		if (StringUtils.isNotBlank(v)) {
			sb.append("cluster=")
					.append(rs.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(v) : v)
					.append(",");
		}

		// The datastore comes from parsing the VMX path, not from the datastores property logged
		// above.
		v = VirtualDiskRelocInfo.parse(vmx).getOriginalDatastoreName();

		if (StringUtils.isNotBlank(v)) {
			sb.append("datastore=")
					.append(rs.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(v) : v)
					.append(",");
		}

		v = rs.getConfiguration().getVirtualMachine();

		if (StringUtils.isNotBlank(v)) {
			sb.append("vm=")
					.append(rs.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(v) : v)
					.append(",");
		}

		v = rs.getObjects().getFolderPath();

		if (StringUtils.isNotBlank(v)) {
			sb.append("folder=")
					.append(rs.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(v) : v)
					.append(",");
		}

		v = getLisInfoProperty(lisInfo, "vapp");

		if (StringUtils.isNotBlank(v)) {
			sb.append("vapp=")
					.append(rs.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(v) : v)
					.append(",");
		}

		// Resource pool is written only when there is no vApp, and the pool named exactly
		// "Resources" is left out.
		if (StringUtils.isBlank(getLisInfoProperty(lisInfo, "vapp"))) {
			v = getLisInfoProperty(lisInfo, "resourcepool");

			if (StringUtils.isNotBlank(v) && !Strings.CS.equals(v, "Resources")) {
				sb.append("resourcepool=")
						.append(rs.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(v) : v)
						.append(",");
			}
		}

		v = getLisInfoProperty(lisInfo, "uuid");

		if (StringUtils.isNotBlank(v)) {
			sb.append("uuid.bios=")
					.append(rs.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(v) : v)
					.append(",");
		}

		// This config is taken from vmObj, separately from vmConfigInfo, and provides the instance
		// UUID written as vc.uuid.
		var config = vmObj.getAdapter(VirtualMachineConfigInfo.class);

		assert config != null;

		v = config.getInstanceUuid();

		if (StringUtils.isNotBlank(v)) {
			sb.append("vc.uuid=")
					.append(rs.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(v) : v)
					.append(",");
		}

		v = rs.getPaths().getVmxPath();

		if (StringUtils.isNotBlank(v)) {
			// Like the vmdk entries, the VMX path is encoded with VirtualDiskRelocInfo rather than
			// urlEncode, so its structure is encoded part by part.
			sb.append("vmx=")
					.append(rs.getConfiguration().isEncodingRequired() ? VirtualDiskRelocInfo.parse(v).toEncodedString()
							: v)
					.append(",");
		}

		// Each card adds network-<position>=<name> unencoded; a null name is appended as the text
		// "null" by StringBuilder.
		if (CollectionUtils.isNotEmpty(ethernetCards)) {
			ethernetCards.forEach(c -> {
				sb.append("network-")
						.append(c.getPosition())
						.append("=")
						.append(c.getName())
						.append(",");
			});
		}

		// ips and guestos are appended raw, but hostnames follow the encoding flag.
		v = getLisInfoProperty(lisInfo, "ips");

		if (StringUtils.isNotBlank(v)) {
			sb.append("ips=")
					.append(v)
					.append(",");
		}

		v = getLisInfoProperty(lisInfo, "hostnames");

		if (StringUtils.isNotBlank(v)) {
			sb.append("hostnames=")
					.append(rs.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(v) : v)
					.append(",");
		}

		v = getLisInfoProperty(lisInfo, "guest_os");

		if (StringUtils.isNotBlank(v)) {
			sb.append("guestos=")
					.append(v)
					.append(",");
		}

		// vmdk comes last because its value is itself a comma-separated list; its own trailing
		// comma is removed by the final removeEnd.
		if (!vmdkInfo.isEmpty()) {
			sb.append("vmdk=")
					.append(vmdkInfo);
		}

		// removeEnd strips one trailing comma: "vm=a,vmdk=x,y," becomes "vm=a,vmdk=x,y". With
		// every value blank and no disks, the result is the empty string.
		rs.getConfiguration().setVmParams(Strings.CS.removeEnd(sb.toString(), ","));

		rs.getLogger().info("");
		rs.getLogger().infoL("3986", rs.getConfiguration().getVmParams());
	}

	/**
	 * True for a restore or for any of the six attach, detach and NFS store operations; any one of
	 * them is enough to skip the detailed output.
	 */
	private boolean isSkipDetailedInformation(final RuntimeState rs) {
		assert rs != null;
		return rs.getConfiguration().isRestore()
				|| rs.getConfiguration().getAttachConfiguration().isAttach()
				|| rs.getConfiguration().getAttachConfiguration().isAttachVirtualDisk()
				|| rs.getConfiguration().getAttachConfiguration().isDetach()
				|| rs.getConfiguration().getAttachConfiguration().isDetachVirtualDisk()
				|| rs.getConfiguration().getAttachConfiguration().isAddNfsStore()
				|| rs.getConfiguration().getAttachConfiguration().isRemoveNfsStore();
	}

	/**
	 * Sets the encoding flag when URL encoding would change the datastore name, the disk path or
	 * the disk name parsed from path. A blank path is ignored. Because the flag is never cleared
	 * and the method returns at once once it is set, repeated calls are cheap and the first hit
	 * decides. The three parts are tested in order, and the first that changes stops the checks.
	 */
	private void checkEncodingRequired(final RuntimeState rs, final String path) {
		assert rs != null;

		if (StringUtils.isBlank(path) || rs.getConfiguration().isEncodingRequired()) {
			return;
		}

		VirtualDiskRelocInfo r = VirtualDiskRelocInfo.parse(path);

		assert r != null;

		String s = null;
		String sEncoded = null;

		// check if datastore name needs encoding
		s = StringUtils.isNotBlank(r.getOriginalDatastoreName()) ? r.getOriginalDatastoreName() : null;

		if (StringUtils.isNotBlank(s)) {
			sEncoded = TextEncoder.urlEncode(s);

			if (!Strings.CS.equals(s, sEncoded)) {
				rs.getConfiguration().setEncodingRequired(true);
				return;
			}
		}

		// The extension is removed first, so the dot before it never counts. For a disk path like
		// "folder/sub/disk.vmdk", the value tested is "folder/sub/disk".
		s = StringUtils.isNotBlank(r.getOriginalDiskPath())
				? FilenameUtils.removeExtension(r.getOriginalDiskPath())
				: null;

		if (StringUtils.isNotBlank(s)) {
			// Slashes become dashes before encoding, so path separators alone never set the flag;
			// "folder/sub/disk" is tested as "folder-sub-disk".
			s = Strings.CS.replace(s, "/", "-");
			sEncoded = TextEncoder.urlEncode(s);

			if (!Strings.CS.equals(s, sEncoded)) {
				rs.getConfiguration().setEncodingRequired(true);
				return;
			}
		}

		s = StringUtils.isNotBlank(r.getOriginalDiskName())
				? FilenameUtils.removeExtension(r.getOriginalDiskName())
				: null;

		if (StringUtils.isNotBlank(s)) {
			sEncoded = TextEncoder.urlEncode(s);

			if (!Strings.CS.equals(s, sEncoded)) {
				rs.getConfiguration().setEncodingRequired(true);
				return;
			}
		}
	}
}

/*
 * Holds templates for the virtualization, remote device, storage device, bare system recovery and
 * database module sections of the license report. Most constants chain ${...} placeholders with no
 * text between them, so each substituted value must bring its own indentation and line breaks. A
 * value left empty adds nothing, not even a blank line, which lets whole entries drop out. Fixed
 * headers such as RemoteDevices and LicensedStorageDevicesHeader are separate constants so they
 * can be emitted before their lists.
 */
package de.dorrora.sesam.model.license.string;

public interface VmSummary {
	/**
	 * Prints only a total; VmSummaryHeaderLic2 prints a used-of-total pair such as "3 of 5"
	 * instead.
	 */
	public static final String VmSummaryHeaderLic = "  ${totalVCenters:-0} VMware vCenter/ESX Servers\n";
	public static final String VmSummaryHeaderUnlic = "\nSystem (Hardware) Virtual Machine Software:\n\n";
	public static final String VmSummaryHeaderLic2 = "  ${esx_server_used:-0} of ${esx_server:-0}   VMware vCenter/ESX Servers\n";
	/**
	 * The closing brace follows ${vmSummary} directly, so the value must end with a line break for
	 * the brace to stand alone.
	 */
	public static final String VmSummary = "{\n${vmSummary}}\n";
	/**
	 * Each hypervisor family contributes a server list and a VM list in this fixed order, and the
	 * output follows that order.
	 */
	public static final String Servers = "${vmEsxVmList}" +
			"${citrixServersList}" +
			"${citrixVmList}" +
			"${hyperServersList}" +
			"${hyperVmList}" +
			"${kvmServersList}" +
			"${kvmVmList}" +
			"${nebulaServersList}" +
			"${nebulaVmList}" +
			"${oracleVmServers}" +
			"${oracleVmList}" +
			"${rhevServersList}" +
			"${rhevVmList}" +
			"${proxmoxServersList}" +
			"${proxmoxVmList}" +
			"${nutanixServersList}" +
			"${nutanixVmList}" +
			"${virtuozzoServersList}" +
			"${virtuozzoVmList}" +
			"${azureVmList}";
	public static final String RemoteDevices = "Remote Devices:\n";
	public static final String RemoteDeviceServers = "${remoteDeviceServers}";
	public static final String SanRemoteDeviceServers = "${sanRemoteDeviceServers}";
	public static final String SharedDrives = "${sharedDrives}";
	public static final String LicensedStorageDevicesHeader = "Licensed Storage Devices:\n\n";
	public static final String Streams = "${streamsHeader}";
	public static final String Slots = "${slotsHeader}";
	/**
	 * Ends without a line break, unlike StorageLic, which shows only the used storage and closes
	 * its line.
	 */
	public static final String StorageUnlic = "  ${storage_tb_used:-0} of ${storage_tb:-0}   Storage TB ( Storage Base ${storage_basis_tb:-0.0} TB + Storage Extension ${storage_extension_tb:-0.0} TB ) (${usedStorage:-0.0} GB used)";
	public static final String StorageLic = "  ${storage_tb_used:-0.0} Storage TB (${usedStorage:-0.0} GB used)\n";
	public static final String DevicesPart2 = "${lblsResults}"
		+ "${easyArchiveTb}"
		+ "${hpeCatalystTb}"
		+ "${hpeCloudBank}"
		+ "${hpeCatalystRep}"
		+ "${sepSi3DedupTb}"
		+ "${si3DedupReplication}"
		+ "${si3DedupClients}"
		+ "${si3Immutable}";

	/**
	 * The header is followed directly by ${bsrLinux}, so any Linux recovery lines appear right
	 * under it.
	 */
	public static final String BareSystemRecovery = "Sesam Bare System Recovery:\n\n${bsrLinux}";
	/**
	 * WindowsBsrNoTotal is the same line without the "of ${bsr_pe}" total.
	 */
	public static final String WindowsBsr = "  ${bsr_pe_used:-0} of ${bsr_pe:-0}   BSR Windows\n";
	public static final String WindowsBsrNoTotal = "  ${bsr_pe_used:-0} BSR Windows\n";
	public static final String WindowsBsrHardware = "${winBsrWorkstation}" + "${winBsrServer}";
	/**
	 * The ${level3Blocks}, ${level2Blocks} and ${level1Blocks} placeholders sit between groups of
	 * module entries, so whatever they hold is printed between those groups.
	 */
	public static final String DatabaseModules = "Database Modules:\n\n"
		+ "${level3Blocks}"
		+ "${hclDomino}"
		+ "${ibmUdb}"
		+ "${informix}"
		+ "${oracleDbAgent}"
		+ "${oracleSids}"
		+ "${sap}"
		+ "${sapAse}"
		+ "${level2Blocks}"
		+ "${jira}"
		+ "${IMAPs}"
		+ "${kopano}"
		+ "${msDagNodes}"
		+ "${sharepoint}"
		+ "${msSharepointGb}"
		+ "${msSql}"
		+ "${mySql}"
		+ "${openLdap}"
		+ "${groupWise}"
		+ "${postgreSql}"
		+ "${scalix}"
		+ "${level1Blocks}"
		+ "${azureVmCount}"
		+ "${vmEsxVmCount}"
		+ "${citrixVmCount}"
		+ "${hyperVmCount}"
		+ "${rhevVmCount}"
		+ "${oracleVmCount}"
		+ "${kvmVmCount}"
		+ "${nebulaVmCount}"
		+ "${proxmoxVmCount}"
		+ "${nutanixVmCount}"
		+ "${virtuozzoVmCount}";
	public static final String EssentialSummary = "${essentialSockets}";
}

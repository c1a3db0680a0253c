/*
 * Groups per-platform virtualization license summaries under the JSON keys shown below. vSphere
 * uses a VmSummary, and every platform has a ServersVms entry for its machines; all platforms but
 * VMware also carry a ServersTask entry for their hosts. No field has a default, so each stays
 * null until a setter fills it.
 */
package de.dorrora.sesam.model.license.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.annotations.license.NonAutoMapped;
import de.dorrora.sesam.model.core.license.VmSummary;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Virtual environment information
 *
 */

@Getter
@Setter
@NoArgsConstructor
public class VirtualEnvironment {

    /**
     * The JSON keys are the display names exactly as written, spaces and brackets included, so
     * editing one changes the output format.
     */
    @NonAutoMapped
    @JsonProperty(value = "VMware vSphere")
    private VmSummary vmSummary;

    @NonAutoMapped
    @JsonProperty(value = "VMware VMs")
    private ServersVms vmwareVms;

    /**
     * In a ServersTask entry, configured counts distinct source names, not task entries.
     */
    @NonAutoMapped
    @JsonProperty(value = "Citrix XenServers")
    private ServersTask citrixXenServers;

    @NonAutoMapped
    @JsonProperty(value = "Citrix Virtual Machines")
    private ServersVms citrixVms;

    @NonAutoMapped
    @JsonProperty(value = "Hyper-V Servers")
    private ServersTask hyperVservers;

    @NonAutoMapped
    @JsonProperty(value = "Hyper-V Server VMs")
    private ServersVms hyperVVms;

    @NonAutoMapped
    @JsonProperty(value = "Red Hat Virtualization (RHV)")
    private ServersTask rhevServers;

    @NonAutoMapped
    @JsonProperty(value = "Red Hat Virtualization (RHV) VMs")
    private ServersVms rhevVms;

    @NonAutoMapped
    @JsonProperty(value = "Nutanix AHV")
    private ServersTask nutanixTasks;

    @NonAutoMapped
    @JsonProperty(value = "Nutanix AHV VMs")
    private ServersVms nutanixVms;

    @NonAutoMapped
    @JsonProperty(value = "Oracle Servers")
    private ServersTask oracleServers;

    @NonAutoMapped
    @JsonProperty(value = "Oracle VMs")
    private ServersVms oracleVms;

    @NonAutoMapped
    @JsonProperty(value = "Proxmox VE")
    private ServersTask proxmoxServers;

    @NonAutoMapped
    @JsonProperty(value = "Proxmox VE VMs")
    private ServersVms proxmoxVms;

    @NonAutoMapped
    @JsonProperty(value = "Kvm Servers")
    private ServersTask kvmServers;

    @NonAutoMapped
    @JsonProperty(value = "Kvm VMs")
    private ServersVms kvmVms;

    @NonAutoMapped
    @JsonProperty(value = "OpenNebula Servers")
    private ServersTask nebulaServers;

    @NonAutoMapped
    @JsonProperty(value = "OpenNebula VMs")
    private ServersVms nebulaVms;
}

/*
 * Top of the license VM report: totals over data centers, standalone and all ESX hosts, memory,
 * CPUs, sockets and VMs, plus the VM centers, each holding DataCenter and then EsxCenter entries.
 * The totals are plain fields filled through setters and are not computed from the list here.
 */
package de.dorrora.sesam.model.core.license;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public class VmSummary extends AbstractSerializableObject {
    @Getter
    @Setter
    private long totalDC;
    @Getter
    @Setter
    private long totalStandaloneESX;
    @Getter
    @Setter
    private long totalESX;
    @Getter
    @Setter
    private long totalMemory;
    @Getter
    @Setter
    private long totalCpuCount;
    @Getter
    @Setter
    private long totalSocketCount;
    @Getter
    @Setter
    private long totalVmCount;
    @Getter
    @Setter
    private long totalRunningVmCount;
    /**
     * Written and read under the JSON key vCenters.
     */
    @Getter
    @Setter
    @JsonProperty("vCenters")
    private List<VmCenter> vmCenters;
}

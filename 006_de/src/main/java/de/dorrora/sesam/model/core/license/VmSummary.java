/*
 * Top of a nested inventory: it holds overall totals plus a list of vCenters, each holding data
 * centers that in turn hold ESX entries. The totals are plain stored values set one by one; no
 * method here sums them from the list, so they match it only if whatever fills this object sets
 * them to match.
 */
package de.dorrora.sesam.model.core.license;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

public class VmSummary extends AbstractSerializableObject {

    /**
     * Primitive longs, so every total that is never set reads as 0.
     */
    private long totalDC;
    private long totalStandaloneESX;
    private long totalESX;
    private long totalMemory;
    private long totalCpuCount;
    private long totalSocketCount;
    private long totalVmCount;
    private long totalRunningVmCount;
    /**
     * The JSON key is "vCenters" while the field and accessors say vmCenters; the annotation on
     * both the field and the setter binds the two names so the list is read and written under that
     * key.
     */
    @JsonProperty("vCenters")
    private List<VmCenter> vmCenters;

    public long getTotalDC() {
        return totalDC;
    }

    public long getTotalStandaloneESX() {
        return totalStandaloneESX;
    }

    public long getTotalESX() {
        return totalESX;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public long getTotalCpuCount() {
        return totalCpuCount;
    }

    public long getTotalSocketCount() {
        return totalSocketCount;
    }

    public long getTotalVmCount() {
        return totalVmCount;
    }

    public long getTotalRunningVmCount() {
        return totalRunningVmCount;
    }

    public List<VmCenter> getVmCenters() {
        return vmCenters;
    }

    public void setTotalDC(final long totalDC) {
        this.totalDC = totalDC;
    }

    public void setTotalStandaloneESX(final long totalStandaloneESX) {
        this.totalStandaloneESX = totalStandaloneESX;
    }

    public void setTotalESX(final long totalESX) {
        this.totalESX = totalESX;
    }

    public void setTotalMemory(final long totalMemory) {
        this.totalMemory = totalMemory;
    }

    public void setTotalCpuCount(final long totalCpuCount) {
        this.totalCpuCount = totalCpuCount;
    }

    public void setTotalSocketCount(final long totalSocketCount) {
        this.totalSocketCount = totalSocketCount;
    }

    public void setTotalVmCount(final long totalVmCount) {
        this.totalVmCount = totalVmCount;
    }

    public void setTotalRunningVmCount(final long totalRunningVmCount) {
        this.totalRunningVmCount = totalRunningVmCount;
    }

    @JsonProperty("vCenters")
    public void setVmCenters(final List<VmCenter> vmCenters) {
        this.vmCenters = vmCenters;
    }
}

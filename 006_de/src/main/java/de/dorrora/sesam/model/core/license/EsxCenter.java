/*
 * Carries one ESX host's name, version and numeric figures for size, CPUs, sockets, frequency and
 * virtual machine counts, filled through setters and read back through getters with no checks or
 * derived values.
 */
package de.dorrora.sesam.model.core.license;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

public class EsxCenter extends AbstractSerializableObject {

    private String name;
    private String version;
    /**
     * The numeric fields are primitive longs, so any figure never set reads as 0 rather than null,
     * and a reader cannot tell a missing value from a real zero.
     */
    private long size;
    private long cpuCount;
    private long socketCount;
    private long frequency;
    /**
     * countVm and runningVm are stored independently; nothing here keeps runningVm at or below
     * countVm.
     */
    private long countVm;
    private long runningVm;

    public void setName(final String name) {
        this.name = name;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    public void setCpuCount(final long cpuCount) {
        this.cpuCount = cpuCount;
    }

    public void setSocketCount(final long socketCount) {
        this.socketCount = socketCount;
    }

    public void setFrequency(final long frequency) {
        this.frequency = frequency;
    }

    public void setCountVm(final long countVm) {
        this.countVm = countVm;
    }

    public void setRunningVm(final long runningVm) {
        this.runningVm = runningVm;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public long getSize() {
        return size;
    }

    public long getCpuCount() {
        return cpuCount;
    }

    public long getSocketCount() {
        return socketCount;
    }

    public long getFrequency() {
        return frequency;
    }

    public long getCountVm() {
        return countVm;
    }

    public long getRunningVm() {
        return runningVm;
    }
}

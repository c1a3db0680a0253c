/*
 * Per-host record of an ESX server: name, version, size, CPU, socket and frequency figures, and
 * total and running VM counts. Lombok generates only the setters, while the getters are written by
 * hand. The numeric fields are primitive longs, so they read 0 until set. DataCenter lists these
 * records.
 */
package de.dorrora.sesam.model.core.license;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Setter;

public class EsxCenter extends AbstractSerializableObject {
    @Setter
    private String name;
    @Setter
    private String version;
    @Setter
    private long size;
    @Setter
    private long cpuCount;
    @Setter
    private long socketCount;
    @Setter
    private long frequency;
    @Setter
    private long countVm;
    @Setter
    private long runningVm;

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

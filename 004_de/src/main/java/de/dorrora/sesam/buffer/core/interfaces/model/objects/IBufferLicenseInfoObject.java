/*
 * License data for one server and host: API type, version, data center, CPU and socket counts,
 * frequency, memory size, VM and running VM counts, two boolean setters and a String print.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

public interface IBufferLicenseInfoObject {

    String getServerName();

    String getApiType();

    String getVersion();

    String getDatacenter();

    String getHostSystem();

    Long getCpuCount();

    Long getSocketCount();

    Long getFrequency();

    Long getMemorySize();

    Long getVmCount();

    Long getRunningVmCount();

    void setObfuscate(boolean obfuscate);

    void setObfuscateV2(boolean obfuscateV2);

    String print();
}

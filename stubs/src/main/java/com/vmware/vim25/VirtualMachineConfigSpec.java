// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineConfigSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends nothing here; the SDK class extends DynamicData, inheriting dynamicType and
 * dynamicProperty.
 */
public class VirtualMachineConfigSpec {

    protected String name;
    protected String version;
    protected String guestId;
    protected Integer numCPUs;
    protected Long memoryMB;
    protected String firmware;
    protected String uuid;
    protected Boolean changeTrackingEnabled;
    protected VirtualMachineFileInfo files;
    protected List<VirtualDeviceConfigSpec> deviceChange;
    protected List<OptionValue> extraConfig;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String value) {
        this.guestId = value;
    }

    public Integer getNumCPUs() {
        return numCPUs;
    }

    public void setNumCPUs(Integer value) {
        this.numCPUs = value;
    }

    public Long getMemoryMB() {
        return memoryMB;
    }

    public void setMemoryMB(Long value) {
        this.memoryMB = value;
    }

    public Boolean isChangeTrackingEnabled() {
        return changeTrackingEnabled;
    }

    public void setChangeTrackingEnabled(Boolean value) {
        this.changeTrackingEnabled = value;
    }

    public VirtualMachineFileInfo getFiles() {
        return files;
    }

    public void setFiles(VirtualMachineFileInfo value) {
        this.files = value;
    }

    public List<VirtualDeviceConfigSpec> getDeviceChange() {
        if (deviceChange == null) {
            deviceChange = new ArrayList<>();
        }
        return deviceChange;
    }

    public List<OptionValue> getExtraConfig() {
        if (extraConfig == null) {
            extraConfig = new ArrayList<>();
        }
        return extraConfig;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String value) {
        this.firmware = value;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String value) {
        this.uuid = value;
    }
}

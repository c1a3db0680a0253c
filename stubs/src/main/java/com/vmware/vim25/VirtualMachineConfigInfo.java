// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineConfigInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends nothing here; the SDK class extends DynamicData, inheriting dynamicType and
 * dynamicProperty.
 */
public class VirtualMachineConfigInfo {

    protected String guestFullName;
    protected String version;
    protected String uuid;
    protected String instanceUuid;
    protected String annotation;
    protected String firmware;
    protected String alternateGuestName;
    protected boolean template;
    protected Boolean changeTrackingEnabled;
    protected Boolean cpuHotAddEnabled;
    protected Boolean cpuHotRemoveEnabled;
    protected Boolean memoryHotAddEnabled;
    protected Long hotPlugMemoryIncrementSize;
    protected Long hotPlugMemoryLimit;
    protected VirtualMachineFileInfo files;
    protected VirtualHardware hardware;
    protected List<OptionValue> extraConfig;
    protected VmConfigInfo vAppConfig;
    protected CryptoKeyId keyId;

    public String getGuestFullName() {
        return guestFullName;
    }

    public void setGuestFullName(String value) {
        this.guestFullName = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String value) {
        this.uuid = value;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public void setInstanceUuid(String value) {
        this.instanceUuid = value;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String value) {
        this.annotation = value;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String value) {
        this.firmware = value;
    }

    public String getAlternateGuestName() {
        return alternateGuestName;
    }

    public void setAlternateGuestName(String value) {
        this.alternateGuestName = value;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean value) {
        this.template = value;
    }

    public Boolean isChangeTrackingEnabled() {
        return changeTrackingEnabled;
    }

    public void setChangeTrackingEnabled(Boolean value) {
        this.changeTrackingEnabled = value;
    }

    public Boolean isCpuHotAddEnabled() {
        return cpuHotAddEnabled;
    }

    public void setCpuHotAddEnabled(Boolean value) {
        this.cpuHotAddEnabled = value;
    }

    public Boolean isCpuHotRemoveEnabled() {
        return cpuHotRemoveEnabled;
    }

    public void setCpuHotRemoveEnabled(Boolean value) {
        this.cpuHotRemoveEnabled = value;
    }

    public Boolean isMemoryHotAddEnabled() {
        return memoryHotAddEnabled;
    }

    public void setMemoryHotAddEnabled(Boolean value) {
        this.memoryHotAddEnabled = value;
    }

    public Long getHotPlugMemoryIncrementSize() {
        return hotPlugMemoryIncrementSize;
    }

    public void setHotPlugMemoryIncrementSize(Long value) {
        this.hotPlugMemoryIncrementSize = value;
    }

    public Long getHotPlugMemoryLimit() {
        return hotPlugMemoryLimit;
    }

    public void setHotPlugMemoryLimit(Long value) {
        this.hotPlugMemoryLimit = value;
    }

    public VirtualMachineFileInfo getFiles() {
        return files;
    }

    public void setFiles(VirtualMachineFileInfo value) {
        this.files = value;
    }

    public VirtualHardware getHardware() {
        return hardware;
    }

    public void setHardware(VirtualHardware value) {
        this.hardware = value;
    }

    public List<OptionValue> getExtraConfig() {
        if (extraConfig == null) {
            extraConfig = new ArrayList<>();
        }
        return extraConfig;
    }

    public VmConfigInfo getVAppConfig() {
        return vAppConfig;
    }

    public void setVAppConfig(VmConfigInfo value) {
        this.vAppConfig = value;
    }

    public CryptoKeyId getKeyId() {
        return keyId;
    }

    public void setKeyId(CryptoKeyId value) {
        this.keyId = value;
    }
}

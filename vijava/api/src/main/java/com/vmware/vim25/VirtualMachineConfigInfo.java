// Stand-in for the vSphere 6.5 API level of the data object VirtualMachineConfigInfo: the vijava library at the 6.0 API
// level (whose class this replaces in the relocated jar; same fields and accessors, written from the library's
// signatures) lacks keyId, the key of an encrypted virtual machine, which VMConfig reads. Relocated with the library
// into com.vmware.vim25.deprecated.

package com.vmware.vim25;

/**
 * Holds a virtual machine's configuration as public fields, each with a getter and a setter that
 * read or assign that one field directly, with no checks, copies or side effects. Direct field
 * access and the accessors therefore always see the same value, and either may be used.
 * Reference-typed fields start as null; the three primitive fields (template and the two short
 * counts) start as false or 0, so only the reference types can tell "never set" apart from a real
 * value. Arrays, the Calendar and nested objects are shared by reference between this object and
 * whoever set or read them.
 */
public class VirtualMachineConfigInfo extends DynamicData {
    public String changeVersion;
    /**
     * A Calendar is mutable, so changing the instance returned by getModified also changes the
     * time this object reports.
     */
    public java.util.Calendar modified;
    public String name;
    public String guestFullName;
    public String version;
    public String uuid;
    public String instanceUuid;
    /**
     * Both world-wide-name arrays are kept as the very array the setter received. A null array and
     * an empty array stay distinct: nothing turns one into the other.
     */
    public long[] npivNodeWorldWideName;
    public long[] npivPortWorldWideName;
    public String npivWorldWideNameType;
    /**
     * This and the next count are primitive shorts, so a value never assigned reads as 0, just
     * like one set to 0. Their range is -32768 to 32767.
     */
    public short npivDesiredNodeWwns;
    public short npivDesiredPortWwns;
    /**
     * Boolean wrapper fields such as this one are three-valued: TRUE, FALSE or null for unset.
     * Callers that unbox them, as in if (info.getNpivTemporaryDisabled()), throw
     * NullPointerException when the field is null.
     */
    public Boolean npivTemporaryDisabled;
    public Boolean npivOnNonRdmDisks;
    public String locationId;
    /**
     * Unlike the Boolean fields, template is a primitive, so it reads as false until set and can
     * never be null.
     */
    public boolean template;
    public String guestId;
    public String alternateGuestName;
    public String annotation;
    public VirtualMachineFileInfo files;
    public ToolsConfigInfo tools;
    public VirtualMachineFlagInfo flags;
    public VirtualMachineConsolePreferences consolePreferences;
    public VirtualMachineDefaultPowerOpInfo defaultPowerOps;
    public VirtualHardware hardware;
    public ResourceAllocationInfo cpuAllocation;
    public ResourceAllocationInfo memoryAllocation;
    public LatencySensitivity latencySensitivity;
    public Boolean memoryHotAddEnabled;
    public Boolean cpuHotAddEnabled;
    public Boolean cpuHotRemoveEnabled;
    /**
     * Long and Integer fields can be null. For example, long limit = getHotPlugMemoryLimit()
     * throws NullPointerException when the field was never set, rather than yielding 0.
     */
    public Long hotPlugMemoryLimit;
    public Long hotPlugMemoryIncrementSize;
    public VirtualMachineAffinityInfo cpuAffinity;
    public VirtualMachineAffinityInfo memoryAffinity;
    public VirtualMachineNetworkShaperInfo networkShaper;
    /**
     * extraConfig, cpuFeatureMask and datastoreUrl are arrays. Callers read their entries in
     * place, and a null field means no entries were given.
     */
    public OptionValue[] extraConfig;
    public HostCpuIdInfo[] cpuFeatureMask;
    public VirtualMachineConfigInfoDatastoreUrlPair[] datastoreUrl;
    public String swapPlacement;
    public VirtualMachineBootOptions bootOptions;
    public FaultToleranceConfigInfo ftInfo;
    public ReplicationConfigSpec repConfig;
    public VmConfigInfo vAppConfig;
    public Boolean vAssertsEnabled;
    public Boolean changeTrackingEnabled;
    public String firmware;
    public Integer maxMksConnections;
    public Boolean guestAutoLockEnabled;
    public ManagedByInfo managedBy;
    public Boolean memoryReservationLockedToMax;
    public VirtualMachineConfigInfoOverheadInfo initialOverhead;
    public Boolean nestedHVEnabled;
    public Boolean vPMCEnabled;
    public ScheduledHardwareUpgradeInfo scheduledHardwareUpgradeInfo;
    public VirtualMachineForkConfigInfo forkConfigInfo;
    public Long vFlashCacheReservation;
    /**
     * The checksum bytes are shared with whoever set or reads them, so writing into the returned
     * array alters this object's checksum.
     */
    public byte[] vmxConfigChecksum;
    public Boolean messageBusTunnelEnabled;
    public String vmStorageObjectId;
    public String swapStorageObjectId;
    /**
     * The only field of a type defined in this document: a CryptoKeyId whose keyId string and
     * providerId are read through its own getters. It stays null unless set.
     */
    public CryptoKeyId keyId;

    /**
     * Every getter from here on returns the field as it is, null included, and every setter
     * assigns its argument unchanged. A field holds whatever was last written, whether through a
     * setter or directly.
     */
    public String getChangeVersion() {
        return this.changeVersion;
    }

    public void setChangeVersion(String changeVersion) {
        this.changeVersion = changeVersion;
    }

    /**
     * Returns the stored Calendar, not a copy. A caller that needs to adjust the time should clone
     * it first, so this object's value stays unchanged.
     */
    public java.util.Calendar getModified() {
        return this.modified;
    }

    public void setModified(java.util.Calendar modified) {
        this.modified = modified;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGuestFullName() {
        return this.guestFullName;
    }

    public void setGuestFullName(String guestFullName) {
        this.guestFullName = guestFullName;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getInstanceUuid() {
        return this.instanceUuid;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    /**
     * Returns the stored array itself. A caller that changes an element, for example
     * getNpivNodeWorldWideName()[0] = 5L, changes this object too.
     */
    public long[] getNpivNodeWorldWideName() {
        return this.npivNodeWorldWideName;
    }

    /**
     * The array is stored without a copy. If the caller later changes its own array, the change
     * shows here as well.
     */
    public void setNpivNodeWorldWideName(long[] npivNodeWorldWideName) {
        this.npivNodeWorldWideName = npivNodeWorldWideName;
    }

    public long[] getNpivPortWorldWideName() {
        return this.npivPortWorldWideName;
    }

    public void setNpivPortWorldWideName(long[] npivPortWorldWideName) {
        this.npivPortWorldWideName = npivPortWorldWideName;
    }

    public String getNpivWorldWideNameType() {
        return this.npivWorldWideNameType;
    }

    public void setNpivWorldWideNameType(String npivWorldWideNameType) {
        this.npivWorldWideNameType = npivWorldWideNameType;
    }

    public short getNpivDesiredNodeWwns() {
        return this.npivDesiredNodeWwns;
    }

    /**
     * The parameter is a short, so an int must be cast: setNpivDesiredNodeWwns((short) 2). A value
     * such as 40000 cast this way wraps to -25536.
     */
    public void setNpivDesiredNodeWwns(short npivDesiredNodeWwns) {
        this.npivDesiredNodeWwns = npivDesiredNodeWwns;
    }

    public short getNpivDesiredPortWwns() {
        return this.npivDesiredPortWwns;
    }

    public void setNpivDesiredPortWwns(short npivDesiredPortWwns) {
        this.npivDesiredPortWwns = npivDesiredPortWwns;
    }

    /**
     * May return null. Compare with Boolean.TRUE.equals(...) rather than unboxing when the field
     * may be unset.
     */
    public Boolean getNpivTemporaryDisabled() {
        return this.npivTemporaryDisabled;
    }

    public void setNpivTemporaryDisabled(Boolean npivTemporaryDisabled) {
        this.npivTemporaryDisabled = npivTemporaryDisabled;
    }

    public Boolean getNpivOnNonRdmDisks() {
        return this.npivOnNonRdmDisks;
    }

    public void setNpivOnNonRdmDisks(Boolean npivOnNonRdmDisks) {
        this.npivOnNonRdmDisks = npivOnNonRdmDisks;
    }

    public String getLocationId() {
        return this.locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    /**
     * Uses the "is" prefix because the field is a primitive boolean. The Boolean wrapper fields
     * use "get" instead, which is what bean introspection recognises for them.
     */
    public boolean isTemplate() {
        return this.template;
    }

    /**
     * The argument is a primitive, so passing a null Boolean here fails with NullPointerException
     * at the call site while it is unboxed.
     */
    public void setTemplate(boolean template) {
        this.template = template;
    }

    public String getGuestId() {
        return this.guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public String getAlternateGuestName() {
        return this.alternateGuestName;
    }

    public void setAlternateGuestName(String alternateGuestName) {
        this.alternateGuestName = alternateGuestName;
    }

    public String getAnnotation() {
        return this.annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public VirtualMachineFileInfo getFiles() {
        return this.files;
    }

    public void setFiles(VirtualMachineFileInfo files) {
        this.files = files;
    }

    public ToolsConfigInfo getTools() {
        return this.tools;
    }

    public void setTools(ToolsConfigInfo tools) {
        this.tools = tools;
    }

    public VirtualMachineFlagInfo getFlags() {
        return this.flags;
    }

    public void setFlags(VirtualMachineFlagInfo flags) {
        this.flags = flags;
    }

    public VirtualMachineConsolePreferences getConsolePreferences() {
        return this.consolePreferences;
    }

    public void setConsolePreferences(VirtualMachineConsolePreferences consolePreferences) {
        this.consolePreferences = consolePreferences;
    }

    public VirtualMachineDefaultPowerOpInfo getDefaultPowerOps() {
        return this.defaultPowerOps;
    }

    public void setDefaultPowerOps(VirtualMachineDefaultPowerOpInfo defaultPowerOps) {
        this.defaultPowerOps = defaultPowerOps;
    }

    public VirtualHardware getHardware() {
        return this.hardware;
    }

    public void setHardware(VirtualHardware hardware) {
        this.hardware = hardware;
    }

    public ResourceAllocationInfo getCpuAllocation() {
        return this.cpuAllocation;
    }

    public void setCpuAllocation(ResourceAllocationInfo cpuAllocation) {
        this.cpuAllocation = cpuAllocation;
    }

    public ResourceAllocationInfo getMemoryAllocation() {
        return this.memoryAllocation;
    }

    public void setMemoryAllocation(ResourceAllocationInfo memoryAllocation) {
        this.memoryAllocation = memoryAllocation;
    }

    public LatencySensitivity getLatencySensitivity() {
        return this.latencySensitivity;
    }

    public void setLatencySensitivity(LatencySensitivity latencySensitivity) {
        this.latencySensitivity = latencySensitivity;
    }

    public Boolean getMemoryHotAddEnabled() {
        return this.memoryHotAddEnabled;
    }

    public void setMemoryHotAddEnabled(Boolean memoryHotAddEnabled) {
        this.memoryHotAddEnabled = memoryHotAddEnabled;
    }

    public Boolean getCpuHotAddEnabled() {
        return this.cpuHotAddEnabled;
    }

    public void setCpuHotAddEnabled(Boolean cpuHotAddEnabled) {
        this.cpuHotAddEnabled = cpuHotAddEnabled;
    }

    public Boolean getCpuHotRemoveEnabled() {
        return this.cpuHotRemoveEnabled;
    }

    public void setCpuHotRemoveEnabled(Boolean cpuHotRemoveEnabled) {
        this.cpuHotRemoveEnabled = cpuHotRemoveEnabled;
    }

    public Long getHotPlugMemoryLimit() {
        return this.hotPlugMemoryLimit;
    }

    public void setHotPlugMemoryLimit(Long hotPlugMemoryLimit) {
        this.hotPlugMemoryLimit = hotPlugMemoryLimit;
    }

    public Long getHotPlugMemoryIncrementSize() {
        return this.hotPlugMemoryIncrementSize;
    }

    public void setHotPlugMemoryIncrementSize(Long hotPlugMemoryIncrementSize) {
        this.hotPlugMemoryIncrementSize = hotPlugMemoryIncrementSize;
    }

    public VirtualMachineAffinityInfo getCpuAffinity() {
        return this.cpuAffinity;
    }

    public void setCpuAffinity(VirtualMachineAffinityInfo cpuAffinity) {
        this.cpuAffinity = cpuAffinity;
    }

    public VirtualMachineAffinityInfo getMemoryAffinity() {
        return this.memoryAffinity;
    }

    public void setMemoryAffinity(VirtualMachineAffinityInfo memoryAffinity) {
        this.memoryAffinity = memoryAffinity;
    }

    public VirtualMachineNetworkShaperInfo getNetworkShaper() {
        return this.networkShaper;
    }

    public void setNetworkShaper(VirtualMachineNetworkShaperInfo networkShaper) {
        this.networkShaper = networkShaper;
    }

    /**
     * Returns the stored array. Callers may walk it directly but must handle null when no entries
     * were set.
     */
    public OptionValue[] getExtraConfig() {
        return this.extraConfig;
    }

    public void setExtraConfig(OptionValue[] extraConfig) {
        this.extraConfig = extraConfig;
    }

    public HostCpuIdInfo[] getCpuFeatureMask() {
        return this.cpuFeatureMask;
    }

    public void setCpuFeatureMask(HostCpuIdInfo[] cpuFeatureMask) {
        this.cpuFeatureMask = cpuFeatureMask;
    }

    public VirtualMachineConfigInfoDatastoreUrlPair[] getDatastoreUrl() {
        return this.datastoreUrl;
    }

    public void setDatastoreUrl(VirtualMachineConfigInfoDatastoreUrlPair[] datastoreUrl) {
        this.datastoreUrl = datastoreUrl;
    }

    public String getSwapPlacement() {
        return this.swapPlacement;
    }

    public void setSwapPlacement(String swapPlacement) {
        this.swapPlacement = swapPlacement;
    }

    public VirtualMachineBootOptions getBootOptions() {
        return this.bootOptions;
    }

    public void setBootOptions(VirtualMachineBootOptions bootOptions) {
        this.bootOptions = bootOptions;
    }

    public FaultToleranceConfigInfo getFtInfo() {
        return this.ftInfo;
    }

    public void setFtInfo(FaultToleranceConfigInfo ftInfo) {
        this.ftInfo = ftInfo;
    }

    public ReplicationConfigSpec getRepConfig() {
        return this.repConfig;
    }

    public void setRepConfig(ReplicationConfigSpec repConfig) {
        this.repConfig = repConfig;
    }

    /**
     * Bean introspection leaves a name that starts with two capitals as it is, so it sees this
     * property as VAppConfig, not as the field name vAppConfig. Code that maps properties to
     * fields by name must allow for this. The same holds for VAssertsEnabled, VPMCEnabled and
     * VFlashCacheReservation.
     */
    public VmConfigInfo getVAppConfig() {
        return this.vAppConfig;
    }

    public void setVAppConfig(VmConfigInfo vAppConfig) {
        this.vAppConfig = vAppConfig;
    }

    public Boolean getVAssertsEnabled() {
        return this.vAssertsEnabled;
    }

    public void setVAssertsEnabled(Boolean vAssertsEnabled) {
        this.vAssertsEnabled = vAssertsEnabled;
    }

    public Boolean getChangeTrackingEnabled() {
        return this.changeTrackingEnabled;
    }

    public void setChangeTrackingEnabled(Boolean changeTrackingEnabled) {
        this.changeTrackingEnabled = changeTrackingEnabled;
    }

    public String getFirmware() {
        return this.firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public Integer getMaxMksConnections() {
        return this.maxMksConnections;
    }

    public void setMaxMksConnections(Integer maxMksConnections) {
        this.maxMksConnections = maxMksConnections;
    }

    public Boolean getGuestAutoLockEnabled() {
        return this.guestAutoLockEnabled;
    }

    public void setGuestAutoLockEnabled(Boolean guestAutoLockEnabled) {
        this.guestAutoLockEnabled = guestAutoLockEnabled;
    }

    public ManagedByInfo getManagedBy() {
        return this.managedBy;
    }

    public void setManagedBy(ManagedByInfo managedBy) {
        this.managedBy = managedBy;
    }

    public Boolean getMemoryReservationLockedToMax() {
        return this.memoryReservationLockedToMax;
    }

    public void setMemoryReservationLockedToMax(Boolean memoryReservationLockedToMax) {
        this.memoryReservationLockedToMax = memoryReservationLockedToMax;
    }

    public VirtualMachineConfigInfoOverheadInfo getInitialOverhead() {
        return this.initialOverhead;
    }

    public void setInitialOverhead(VirtualMachineConfigInfoOverheadInfo initialOverhead) {
        this.initialOverhead = initialOverhead;
    }

    public Boolean getNestedHVEnabled() {
        return this.nestedHVEnabled;
    }

    public void setNestedHVEnabled(Boolean nestedHVEnabled) {
        this.nestedHVEnabled = nestedHVEnabled;
    }

    /**
     * Same naming rule as getVAppConfig: introspection reports the property as VPMCEnabled.
     */
    public Boolean getVPMCEnabled() {
        return this.vPMCEnabled;
    }

    public void setVPMCEnabled(Boolean vPMCEnabled) {
        this.vPMCEnabled = vPMCEnabled;
    }

    public ScheduledHardwareUpgradeInfo getScheduledHardwareUpgradeInfo() {
        return this.scheduledHardwareUpgradeInfo;
    }

    public void setScheduledHardwareUpgradeInfo(ScheduledHardwareUpgradeInfo scheduledHardwareUpgradeInfo) {
        this.scheduledHardwareUpgradeInfo = scheduledHardwareUpgradeInfo;
    }

    public VirtualMachineForkConfigInfo getForkConfigInfo() {
        return this.forkConfigInfo;
    }

    public void setForkConfigInfo(VirtualMachineForkConfigInfo forkConfigInfo) {
        this.forkConfigInfo = forkConfigInfo;
    }

    /**
     * May be null; unboxing to long without a check throws NullPointerException.
     */
    public Long getVFlashCacheReservation() {
        return this.vFlashCacheReservation;
    }

    public void setVFlashCacheReservation(Long vFlashCacheReservation) {
        this.vFlashCacheReservation = vFlashCacheReservation;
    }

    /**
     * Returns the stored byte array without copying, so its length and contents are whatever the
     * last setter or direct assignment supplied.
     */
    public byte[] getVmxConfigChecksum() {
        return this.vmxConfigChecksum;
    }

    public void setVmxConfigChecksum(byte[] vmxConfigChecksum) {
        this.vmxConfigChecksum = vmxConfigChecksum;
    }

    public Boolean getMessageBusTunnelEnabled() {
        return this.messageBusTunnelEnabled;
    }

    public void setMessageBusTunnelEnabled(Boolean messageBusTunnelEnabled) {
        this.messageBusTunnelEnabled = messageBusTunnelEnabled;
    }

    public String getVmStorageObjectId() {
        return this.vmStorageObjectId;
    }

    public void setVmStorageObjectId(String vmStorageObjectId) {
        this.vmStorageObjectId = vmStorageObjectId;
    }

    public String getSwapStorageObjectId() {
        return this.swapStorageObjectId;
    }

    public void setSwapStorageObjectId(String swapStorageObjectId) {
        this.swapStorageObjectId = swapStorageObjectId;
    }

    /**
     * Returns null unless a key was set. Callers should check for null before reading getKeyId()
     * or getProviderId() on the result.
     */
    public CryptoKeyId getKeyId() {
        return this.keyId;
    }

    /**
     * Stores the CryptoKeyId reference as given, so later changes to that object's keyId or
     * providerId show through this configuration. Passing null clears it.
     */
    public void setKeyId(CryptoKeyId keyId) {
        this.keyId = keyId;
    }

}

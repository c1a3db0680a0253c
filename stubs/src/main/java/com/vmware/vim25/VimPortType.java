// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VimPortType: the web service port,
// with only the operations that the project's callers use. VimService hands out the implementation.

package com.vmware.vim25;

import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Declares the vSphere web service operations the callers use, each taking the managed object it
 * acts on as _this, with every method ending in Task returning a ManagedObjectReference. Unlike
 * the SDK interface, it declares far fewer operations and carries no JAX-WS annotations. No web
 * service client sits behind it here: VimService instantiates whatever implementing class a system
 * property names, so that class needs to implement only these methods.
 */
public interface VimPortType {

    // ---- service instance and session

    ServiceContent retrieveServiceContent(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    UserSession login(ManagedObjectReference _this, String userName, String password, String locale)
            throws InvalidLocaleFaultMsg, InvalidLoginFaultMsg, RuntimeFaultFaultMsg;

    XMLGregorianCalendar currentTime(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    List<ProductComponentInfo> retrieveProductComponents(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    // ---- virtual machine compatibility checker

    ManagedObjectReference checkCompatibilityTask(ManagedObjectReference _this, ManagedObjectReference vm,
            ManagedObjectReference host, ManagedObjectReference pool, List<String> testType)
            throws DatacenterMismatchFaultMsg, InvalidArgumentFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    // ---- host active directory authentication

    void disableSmartCardAuthentication(ManagedObjectReference _this)
            throws ActiveDirectoryFaultFaultMsg, HostConfigFaultFaultMsg, RuntimeFaultFaultMsg;

    void enableSmartCardAuthentication(ManagedObjectReference _this)
            throws ActiveDirectoryFaultFaultMsg, HostConfigFaultFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference importCertificateForCAMTask(ManagedObjectReference _this, String certPath, String camServer)
            throws FileNotFoundFaultMsg, ActiveDirectoryFaultFaultMsg, RuntimeFaultFaultMsg;

    void installSmartCardTrustAnchor(ManagedObjectReference _this, String cert)
            throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference joinDomainTask(ManagedObjectReference _this, String domainName, String userName,
            String password) throws InvalidStateFaultMsg, HostConfigFaultFaultMsg, InvalidLoginFaultMsg,
            ActiveDirectoryFaultFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference joinDomainWithCAMTask(ManagedObjectReference _this, String domainName, String camServer)
            throws InvalidStateFaultMsg, HostConfigFaultFaultMsg, ActiveDirectoryFaultFaultMsg,
            TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference leaveCurrentDomainTask(ManagedObjectReference _this, boolean force)
            throws InvalidStateFaultMsg, AuthMinimumAdminPermissionFaultMsg, ActiveDirectoryFaultFaultMsg,
            TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    List<String> listSmartCardTrustAnchors(ManagedObjectReference _this)
            throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg;

    void removeSmartCardTrustAnchorByFingerprint(ManagedObjectReference _this, String fingerprint, String digest)
            throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg;

    void replaceSmartCardTrustAnchors(ManagedObjectReference _this, List<String> certs) throws RuntimeFaultFaultMsg;

    // ---- host access manager

    void changeAccessMode(ManagedObjectReference _this, String principal, boolean isGroup, HostAccessMode accessMode)
            throws AuthMinimumAdminPermissionFaultMsg, InvalidArgumentFaultMsg, RuntimeFaultFaultMsg,
            UserNotFoundFaultMsg;

    void changeLockdownMode(ManagedObjectReference _this, HostLockdownMode mode)
            throws AuthMinimumAdminPermissionFaultMsg, RuntimeFaultFaultMsg;

    List<String> queryLockdownExceptions(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    List<String> querySystemUsers(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    List<HostAccessControlEntry> retrieveHostAccessControlEntries(ManagedObjectReference _this)
            throws RuntimeFaultFaultMsg;

    void updateLockdownExceptions(ManagedObjectReference _this, List<String> users)
            throws AuthMinimumAdminPermissionFaultMsg, RuntimeFaultFaultMsg, UserNotFoundFaultMsg;

    void updateSystemUsers(ManagedObjectReference _this, List<String> users)
            throws InvalidArgumentFaultMsg, RuntimeFaultFaultMsg, UserNotFoundFaultMsg;

    // ---- vSAN upgrade system

    ManagedObjectReference performVsanUpgradeTask(ManagedObjectReference _this, ManagedObjectReference cluster,
            Boolean performObjectUpgrade, Boolean downgradeFormat, Boolean allowReducedRedundancy,
            List<ManagedObjectReference> excludeHosts) throws RuntimeFaultFaultMsg, VsanFaultFaultMsg;

    VsanUpgradeSystemPreflightCheckResult performVsanUpgradePreflightCheck(ManagedObjectReference _this,
            ManagedObjectReference cluster, Boolean downgradeFormat) throws RuntimeFaultFaultMsg, VsanFaultFaultMsg;

    VsanUpgradeSystemUpgradeStatus queryVsanUpgradeStatus(ManagedObjectReference _this,
            ManagedObjectReference cluster) throws RuntimeFaultFaultMsg, VsanFaultFaultMsg;

    // ---- HTTP NFC lease

    void httpNfcLeaseAbort(ManagedObjectReference _this, LocalizedMethodFault fault)
            throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    void httpNfcLeaseComplete(ManagedObjectReference _this)
            throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    List<HttpNfcLeaseManifestEntry> httpNfcLeaseGetManifest(ManagedObjectReference _this)
            throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    void httpNfcLeaseProgress(ManagedObjectReference _this, int percent) throws TimedoutFaultMsg, RuntimeFaultFaultMsg;

    // ---- host vFlash manager

    ManagedObjectReference configureVFlashResourceExTask(ManagedObjectReference _this, List<String> devicePath)
            throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg;

    void hostConfigureVFlashResource(ManagedObjectReference _this, HostVFlashManagerVFlashResourceConfigSpec spec)
            throws HostConfigFaultFaultMsg, ResourceInUseFaultMsg, RuntimeFaultFaultMsg;

    void hostConfigVFlashCache(ManagedObjectReference _this, HostVFlashManagerVFlashCacheConfigSpec spec)
            throws HostConfigFaultFaultMsg, InaccessibleVFlashSourceFaultMsg, ResourceInUseFaultMsg,
            RuntimeFaultFaultMsg;

    VirtualDiskVFlashCacheConfigInfo hostGetVFlashModuleDefaultConfig(ManagedObjectReference _this,
            String vFlashModule) throws NotFoundFaultMsg, HostConfigFaultFaultMsg, RuntimeFaultFaultMsg;

    void hostRemoveVFlashResource(ManagedObjectReference _this)
            throws NotFoundFaultMsg, HostConfigFaultFaultMsg, ResourceInUseFaultMsg, RuntimeFaultFaultMsg;

    // ---- licence assignment manager

    List<LicenseAssignmentManagerLicenseAssignment> queryAssignedLicenses(ManagedObjectReference _this,
            String entityId) throws RuntimeFaultFaultMsg;

    void removeAssignedLicense(ManagedObjectReference _this, String entityId)
            throws RuntimeFaultFaultMsg, LicenseEntityNotFoundFaultMsg;

    LicenseManagerLicenseInfo updateAssignedLicense(ManagedObjectReference _this, String entity, String licenseKey,
            String entityDisplayName) throws RuntimeFaultFaultMsg, LicenseEntityNotFoundFaultMsg;

    // ---- licence manager

    LicenseManagerLicenseInfo addLicense(ManagedObjectReference _this, String licenseKey, List<KeyValue> labels)
            throws RuntimeFaultFaultMsg;

    boolean checkLicenseFeature(ManagedObjectReference _this, ManagedObjectReference host, String featureKey)
            throws InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    void configureLicenseSource(ManagedObjectReference _this, ManagedObjectReference host,
            LicenseSource licenseSource) throws CannotAccessLocalSourceFaultMsg, LicenseServerUnavailableFaultMsg,
            InvalidLicenseFaultMsg, RuntimeFaultFaultMsg;

    LicenseManagerLicenseInfo decodeLicense(ManagedObjectReference _this, String licenseKey)
            throws RuntimeFaultFaultMsg;

    void enableFeature(ManagedObjectReference _this, ManagedObjectReference host, String featureKey)
            throws LicenseServerUnavailableFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    List<LicenseAvailabilityInfo> queryLicenseSourceAvailability(ManagedObjectReference _this,
            ManagedObjectReference host) throws RuntimeFaultFaultMsg;

    LicenseUsageInfo queryLicenseUsage(ManagedObjectReference _this, ManagedObjectReference host)
            throws RuntimeFaultFaultMsg;

    List<LicenseFeatureInfo> querySupportedFeatures(ManagedObjectReference _this, ManagedObjectReference host)
            throws RuntimeFaultFaultMsg;

    void removeLicense(ManagedObjectReference _this, String licenseKey) throws RuntimeFaultFaultMsg;

    void removeLicenseLabel(ManagedObjectReference _this, String licenseKey, String labelKey)
            throws RuntimeFaultFaultMsg;

    void setLicenseEdition(ManagedObjectReference _this, ManagedObjectReference host, String featureKey)
            throws LicenseServerUnavailableFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    void updateLicense(ManagedObjectReference _this, String licenseKey, List<KeyValue> labels)
            throws RuntimeFaultFaultMsg;

    void updateLicenseLabel(ManagedObjectReference _this, String licenseKey, String labelKey, String labelValue)
            throws RuntimeFaultFaultMsg;

    // ---- host system

    HostServiceTicket acquireCimServicesTicket(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    ManagedObjectReference disconnectHostTask(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    void enterLockdownMode(ManagedObjectReference _this) throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference enterMaintenanceModeTask(ManagedObjectReference _this, int timeout,
            boolean evacuatePoweredOffVms, HostMaintenanceSpec maintenanceSpec)
            throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    void exitLockdownMode(ManagedObjectReference _this) throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference exitMaintenanceModeTask(ManagedObjectReference _this, int timeout)
            throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference powerDownHostToStandByTask(ManagedObjectReference _this, int timeoutSec,
            boolean evacuatePoweredOffVms) throws RequestCanceledFaultMsg, HostPowerOpFailedFaultMsg,
            NotSupportedFaultMsg, TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference powerUpHostFromStandByTask(ManagedObjectReference _this, int timeoutSec)
            throws HostPowerOpFailedFaultMsg, NotSupportedFaultMsg, TimedoutFaultMsg, InvalidStateFaultMsg,
            RuntimeFaultFaultMsg;

    HostConnectInfo queryHostConnectionInfo(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    long queryMemoryOverhead(ManagedObjectReference _this, long memorySize, int videoRamSize, int numVcpus)
            throws RuntimeFaultFaultMsg;

    long queryMemoryOverheadEx(ManagedObjectReference _this, VirtualMachineConfigInfo vmConfigInfo)
            throws RuntimeFaultFaultMsg;

    HostTpmAttestationReport queryTpmAttestationReport(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    ManagedObjectReference rebootHostTask(ManagedObjectReference _this, boolean force)
            throws InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference reconfigureHostForDASTask(ManagedObjectReference _this)
            throws DasConfigFaultFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference reconnectHostTask(ManagedObjectReference _this, HostConnectSpec cnxSpec,
            HostSystemReconnectSpec reconnectSpec) throws InvalidNameFaultMsg, InvalidLoginFaultMsg,
            InvalidStateFaultMsg, HostConnectFaultFaultMsg, RuntimeFaultFaultMsg;

    long retrieveHardwareUptime(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    ManagedObjectReference shutdownHostTask(ManagedObjectReference _this, boolean force)
            throws InvalidStateFaultMsg, NotSupportedFaultMsg, RuntimeFaultFaultMsg;

    void updateFlags(ManagedObjectReference _this, HostFlagInfo flagInfo) throws RuntimeFaultFaultMsg;

    void updateIpmi(ManagedObjectReference _this, HostIpmiInfo ipmiInfo)
            throws InvalidIpmiLoginInfoFaultMsg, InvalidIpmiMacAddressFaultMsg, RuntimeFaultFaultMsg;

    void updateSystemResources(ManagedObjectReference _this, HostSystemResourceInfo resourceInfo)
            throws RuntimeFaultFaultMsg;

    void updateSystemSwapConfiguration(ManagedObjectReference _this, HostSystemSwapConfiguration sysSwapConfig)
            throws RuntimeFaultFaultMsg;

    // ---- host vSAN system

    ManagedObjectReference addDisksTask(ManagedObjectReference _this, List<HostScsiDisk> disk)
            throws RuntimeFaultFaultMsg;

    ManagedObjectReference evacuateVsanNodeTask(ManagedObjectReference _this, HostMaintenanceSpec maintenanceSpec,
            int timeout) throws InvalidStateFaultMsg, RequestCanceledFaultMsg, RuntimeFaultFaultMsg,
            TimedoutFaultMsg, VsanFaultFaultMsg;

    ManagedObjectReference initializeDisksTask(ManagedObjectReference _this, List<VsanHostDiskMapping> mapping)
            throws RuntimeFaultFaultMsg;

    List<VsanHostDiskResult> queryDisksForVsan(ManagedObjectReference _this, List<String> canonicalName)
            throws RuntimeFaultFaultMsg;

    VsanHostClusterStatus queryHostStatus(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    ManagedObjectReference recommissionVsanNodeTask(ManagedObjectReference _this)
            throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, VsanFaultFaultMsg;

    ManagedObjectReference removeDiskTask(ManagedObjectReference _this, List<HostScsiDisk> disk,
            HostMaintenanceSpec maintenanceSpec, int timeout) throws RuntimeFaultFaultMsg;

    ManagedObjectReference removeDiskMappingTask(ManagedObjectReference _this, List<VsanHostDiskMapping> mapping,
            HostMaintenanceSpec maintenanceSpec, int timeout) throws RuntimeFaultFaultMsg;

    ManagedObjectReference unmountDiskMappingTask(ManagedObjectReference _this, List<VsanHostDiskMapping> mapping)
            throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, VsanFaultFaultMsg;

    ManagedObjectReference updateVsanTask(ManagedObjectReference _this, VsanHostConfigInfo config)
            throws RuntimeFaultFaultMsg;

    // ---- used by the managed object layer and the buffer services

    RetrieveResult retrievePropertiesEx(ManagedObjectReference _this, List<PropertyFilterSpec> specSet, RetrieveOptions options) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

    RetrieveResult continueRetrievePropertiesEx(ManagedObjectReference _this, String token) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

    void cancelRetrievePropertiesEx(ManagedObjectReference _this, String token) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

    void cancelTask(ManagedObjectReference _this) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    String convertNamespacePathToUuidPath(ManagedObjectReference _this, ManagedObjectReference datacenter, String namespaceUrl) throws RuntimeFaultFaultMsg;

    ManagedObjectReference createContainerView(ManagedObjectReference _this, ManagedObjectReference container, List<String> type, boolean recursive) throws RuntimeFaultFaultMsg;

    void destroyView(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    OvfCreateImportSpecResult createImportSpec(ManagedObjectReference _this, String ovfDescriptor, ManagedObjectReference resourcePool, ManagedObjectReference datastore, OvfCreateImportSpecParams cisp) throws TaskInProgressFaultMsg, VmConfigFaultFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    OvfCreateDescriptorResult createDescriptor(ManagedObjectReference _this, ManagedObjectReference obj, OvfCreateDescriptorParams cdp) throws TaskInProgressFaultMsg, VmConfigFaultFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference createNasDatastore(ManagedObjectReference _this, HostNasVolumeSpec spec) throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg;

    void removeDatastore(ManagedObjectReference _this, ManagedObjectReference datastore) throws NotFoundFaultMsg, HostConfigFaultFaultMsg, ResourceInUseFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference createSnapshotTask(ManagedObjectReference _this, String name, String description, boolean memory, boolean quiesce) throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference createSnapshotExTask(ManagedObjectReference _this, String name, String description, boolean memory, VirtualMachineGuestQuiesceSpec quiesceSpec) throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference deleteDatastoreFileTask(ManagedObjectReference _this, String name, ManagedObjectReference datacenter) throws FileFaultFaultMsg, RuntimeFaultFaultMsg;

    void makeDirectory(ManagedObjectReference _this, String name, ManagedObjectReference datacenter, Boolean createParentDirectories) throws FileFaultFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference destroyTask(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    List<GuestProcessInfo> listProcessesInGuest(ManagedObjectReference _this, ManagedObjectReference vm, GuestAuthentication auth, List<Long> pids) throws InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    long startProgramInGuest(ManagedObjectReference _this, ManagedObjectReference vm, GuestAuthentication auth, GuestProgramSpec spec) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    void logUserEvent(ManagedObjectReference _this, ManagedObjectReference entity, String msg) throws RuntimeFaultFaultMsg;

    void postEvent(ManagedObjectReference _this, Event eventToPost, TaskInfo taskInfo) throws RuntimeFaultFaultMsg;

    void logout(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    ManagedObjectReference powerOffVMTask(ManagedObjectReference _this) throws TaskInProgressFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference powerOnVMTask(ManagedObjectReference _this, ManagedObjectReference host) throws VmConfigFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg;

    void shutdownGuest(ManagedObjectReference _this) throws TaskInProgressFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    void unregisterVM(ManagedObjectReference _this) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    DiskChangeInfo queryChangedDiskAreas(ManagedObjectReference _this, ManagedObjectReference snapshot, int deviceKey, long startOffset, String changeId) throws FileFaultFaultMsg, NotFoundFaultMsg, RuntimeFaultFaultMsg;

    ConfigTarget queryConfigTarget(ManagedObjectReference _this, ManagedObjectReference host) throws RuntimeFaultFaultMsg;

    ManagedObjectReference reconfigVMTask(ManagedObjectReference _this, VirtualMachineConfigSpec spec) throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference registerVMTask(ManagedObjectReference _this, String path, String name, boolean asTemplate, ManagedObjectReference pool, ManagedObjectReference host) throws VmConfigFaultFaultMsg, InvalidNameFaultMsg, FileFaultFaultMsg, NotFoundFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg;

    CustomFieldDef addCustomFieldDef(ManagedObjectReference _this, String name, String moType, PrivilegePolicyDef fieldDefPolicy, PrivilegePolicyDef fieldPolicy) throws RuntimeFaultFaultMsg;

    void removeCustomFieldDef(ManagedObjectReference _this, int key) throws RuntimeFaultFaultMsg;

    void setCustomValue(ManagedObjectReference _this, String key, String value) throws RuntimeFaultFaultMsg;

    ManagedObjectReference removeSnapshotTask(ManagedObjectReference _this, boolean removeChildren, Boolean consolidate) throws TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference revertToCurrentSnapshotTask(ManagedObjectReference _this, ManagedObjectReference host, Boolean suppressPowerOn) throws VmConfigFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, NotFoundFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference revertToSnapshotTask(ManagedObjectReference _this, ManagedObjectReference host, Boolean suppressPowerOn) throws VmConfigFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference searchDatastoreTask(ManagedObjectReference _this, String datastorePath, HostDatastoreBrowserSearchSpec searchSpec) throws FileFaultFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference searchDatastoreSubFoldersTask(ManagedObjectReference _this, String datastorePath, HostDatastoreBrowserSearchSpec searchSpec) throws FileFaultFaultMsg, RuntimeFaultFaultMsg;

    // ---- used by the managed object layer and the buffer services

    String createTemporaryDirectoryInGuest(ManagedObjectReference _this, ManagedObjectReference vm, GuestAuthentication auth, String prefix, String suffix, String directoryPath) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    void deleteFileInGuest(ManagedObjectReference _this, ManagedObjectReference vm, GuestAuthentication auth, String filePath) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    void deleteDirectoryInGuest(ManagedObjectReference _this, ManagedObjectReference vm, GuestAuthentication auth, String directoryPath, boolean recursive) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    GuestListFileInfo listFilesInGuest(ManagedObjectReference _this, ManagedObjectReference vm, GuestAuthentication auth, String filePath, Integer index, Integer maxResults, String matchPattern) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    void makeDirectoryInGuest(ManagedObjectReference _this, ManagedObjectReference vm, GuestAuthentication auth, String directoryPath, boolean createParentDirectories) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    String initiateFileTransferToGuest(ManagedObjectReference _this, ManagedObjectReference vm, GuestAuthentication auth, String guestFilePath, GuestFileAttributes fileAttributes, long fileSize, boolean overwrite) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    FileTransferInformation initiateFileTransferFromGuest(ManagedObjectReference _this, ManagedObjectReference vm, GuestAuthentication auth, String guestFilePath) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg;

    // ---- used by the managed object layer and the buffer services

    ManagedObjectReference importVApp(ManagedObjectReference _this, ImportSpec spec, ManagedObjectReference folder, ManagedObjectReference host) throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg;

    List<VirtualMachineConfigOptionDescriptor> queryConfigOptionDescriptor(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;

    // ---- used by the managed object layer and the buffer services

    void markAsTemplate(ManagedObjectReference _this) throws VmConfigFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference relocateVMTask(ManagedObjectReference _this, VirtualMachineRelocateSpec spec, VirtualMachineMovePriority priority) throws VmConfigFaultFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, TimedoutFaultMsg, RuntimeFaultFaultMsg;

    ManagedObjectReference moveIntoFolderTask(ManagedObjectReference _this, List<ManagedObjectReference> list) throws InvalidStateFaultMsg, InvalidNameFaultMsg, RuntimeFaultFaultMsg;

    void moveIntoResourcePool(ManagedObjectReference _this, List<ManagedObjectReference> list) throws InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg;
}

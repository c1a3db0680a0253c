// Stand-in vCenter (no vCenter is rebuilt here): the web service port that VimService.getVimPort() creates when the
// system property "sesam.vim.port" names this class. It answers the calls that the project's vSphere code makes
// (login, property collector, snapshots, reconfiguration, changed block tracking, registering, importing and moving
// virtual machines, datastore files) from an inventory file: the system property "sesam.vcenter.inventory" (or the
// environment variable SESAM_VCENTER_INVENTORY) names it, see Inventory. The datastore files are served over HTTPS by
// DatastoreHttpServer, which the first port of a JVM starts. Operations that the project does not call end with a
// RuntimeFault "not served".

package de.dorrora.sesam.standin.vcenter;

import com.vmware.vim25.ActiveDirectoryFaultFaultMsg;
import com.vmware.vim25.AuthMinimumAdminPermissionFaultMsg;
import com.vmware.vim25.CannotAccessLocalSourceFaultMsg;
import com.vmware.vim25.ConfigTarget;
import com.vmware.vim25.CustomFieldDef;
import com.vmware.vim25.DasConfigFaultFaultMsg;
import com.vmware.vim25.DatacenterMismatchFaultMsg;
import com.vmware.vim25.DiskChangeInfo;
import com.vmware.vim25.Event;
import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.FileNotFoundFaultMsg;
import com.vmware.vim25.FileTransferInformation;
import com.vmware.vim25.GuestAuthentication;
import com.vmware.vim25.GuestFileAttributes;
import com.vmware.vim25.GuestListFileInfo;
import com.vmware.vim25.GuestProcessInfo;
import com.vmware.vim25.GuestProgramSpec;
import com.vmware.vim25.HostAccessControlEntry;
import com.vmware.vim25.HostAccessMode;
import com.vmware.vim25.HostConfigFaultFaultMsg;
import com.vmware.vim25.HostConnectFaultFaultMsg;
import com.vmware.vim25.HostConnectInfo;
import com.vmware.vim25.HostConnectSpec;
import com.vmware.vim25.HostDatastoreBrowserSearchSpec;
import com.vmware.vim25.HostFlagInfo;
import com.vmware.vim25.HostIpmiInfo;
import com.vmware.vim25.HostLockdownMode;
import com.vmware.vim25.HostMaintenanceSpec;
import com.vmware.vim25.HostNasVolumeSpec;
import com.vmware.vim25.HostPowerOpFailedFaultMsg;
import com.vmware.vim25.HostScsiDisk;
import com.vmware.vim25.HostServiceTicket;
import com.vmware.vim25.HostSystemReconnectSpec;
import com.vmware.vim25.HostSystemResourceInfo;
import com.vmware.vim25.HostSystemSwapConfiguration;
import com.vmware.vim25.HostTpmAttestationReport;
import com.vmware.vim25.HostVFlashManagerVFlashCacheConfigSpec;
import com.vmware.vim25.HostVFlashManagerVFlashResourceConfigSpec;
import com.vmware.vim25.HttpNfcLeaseManifestEntry;
import com.vmware.vim25.ImportSpec;
import com.vmware.vim25.InaccessibleVFlashSourceFaultMsg;
import com.vmware.vim25.InsufficientResourcesFaultFaultMsg;
import com.vmware.vim25.InvalidArgumentFaultMsg;
import com.vmware.vim25.InvalidIpmiLoginInfoFaultMsg;
import com.vmware.vim25.InvalidIpmiMacAddressFaultMsg;
import com.vmware.vim25.InvalidLicenseFaultMsg;
import com.vmware.vim25.InvalidLocaleFaultMsg;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.InvalidNameFaultMsg;
import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.KeyValue;
import com.vmware.vim25.LicenseAssignmentManagerLicenseAssignment;
import com.vmware.vim25.LicenseAvailabilityInfo;
import com.vmware.vim25.LicenseEntityNotFoundFaultMsg;
import com.vmware.vim25.LicenseFeatureInfo;
import com.vmware.vim25.LicenseManagerLicenseInfo;
import com.vmware.vim25.LicenseServerUnavailableFaultMsg;
import com.vmware.vim25.LicenseSource;
import com.vmware.vim25.LicenseUsageInfo;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NotFoundFaultMsg;
import com.vmware.vim25.NotSupportedFaultMsg;
import com.vmware.vim25.OvfCreateDescriptorParams;
import com.vmware.vim25.OvfCreateDescriptorResult;
import com.vmware.vim25.OvfCreateImportSpecParams;
import com.vmware.vim25.OvfCreateImportSpecResult;
import com.vmware.vim25.PrivilegePolicyDef;
import com.vmware.vim25.ProductComponentInfo;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.RequestCanceledFaultMsg;
import com.vmware.vim25.ResourceInUseFaultMsg;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.SnapshotFaultFaultMsg;
import com.vmware.vim25.TaskInProgressFaultMsg;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TimedoutFaultMsg;
import com.vmware.vim25.UserNotFoundFaultMsg;
import com.vmware.vim25.UserSession;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualDiskVFlashCacheConfigInfo;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigOptionDescriptor;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineGuestQuiesceSpec;
import com.vmware.vim25.VirtualMachineMovePriority;
import com.vmware.vim25.VirtualMachineRelocateSpec;
import com.vmware.vim25.VmConfigFaultFaultMsg;
import com.vmware.vim25.VsanFaultFaultMsg;
import com.vmware.vim25.VsanHostClusterStatus;
import com.vmware.vim25.VsanHostConfigInfo;
import com.vmware.vim25.VsanHostDiskMapping;
import com.vmware.vim25.VsanHostDiskResult;
import com.vmware.vim25.VsanUpgradeSystemPreflightCheckResult;
import com.vmware.vim25.VsanUpgradeSystemUpgradeStatus;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import javax.xml.datatype.XMLGregorianCalendar;

public class StandInVimPort implements VimPortType {

    /** an operation with a result; faults of the stand-in are turned into the faults the port method declares */
    private interface Call<T> {
        T run() throws VCenter.Fault, java.io.IOException;
    }

    private String session;

    public StandInVimPort() {
        DatastoreHttpServer.start(VCenter.get());
    }

    private static VCenter vc() {
        return VCenter.get();
    }

    private VmOperations ops() {
        return new VmOperations(vc());
    }

    private VCenter authenticated(final String method) {
        final VCenter vc = vc();
        synchronized (vc) {
            if (session == null || !vc.sessions.contains(session)) {
                throw sneaky(fault(new VCenter.Fault("NotAuthenticated", "The session is not authenticated."), method));
            }
        }
        return vc;
    }

    private <T> T call(final String method, final Call<T> call) {
        authenticated(method);
        try {
            return call.run();
        } catch (final VCenter.Fault f) {
            throw sneaky(fault(f, method));
        } catch (final java.io.IOException e) {
            throw sneaky(fault(new VCenter.Fault("FileFault", e.getMessage()), method));
        }
    }

    private ManagedObjectReference task(final String method, final ManagedObjectReference entity, final VCenter.TaskBody body) {
        final VCenter vc = authenticated(method);
        try {
            vc.resolve(entity);
        } catch (final VCenter.Fault f) {
            throw sneaky(fault(f, method));
        }
        return vc.runTask(method, entity, body);
    }

    /**
     * A vCenter carries these operations out, but here every method that ends in notServed does
     * nothing and throws RuntimeFault naming the method, whatever its arguments, and without first
     * checking for a login.
     */
    private static RuntimeException notServed(final String method) {
        return sneaky(new RuntimeFaultFaultMsg("The operation " + method + " is not served by this server."));
    }

    /** the fault types of the stand-in, each with the port faults it may be thrown as (first declared wins) */
    private static List<String> candidates(final String faultType) {
        switch (faultType) {
            case "InvalidProperty":
                return List.of("InvalidPropertyFaultMsg");
            case "InvalidLogin":
                return List.of("InvalidLoginFaultMsg");
            case "InvalidState":
            case "InvalidPowerState":
                return List.of("InvalidStateFaultMsg", "TaskInProgressFaultMsg");
            case "FileFault":
            case "FileAlreadyExists":
            case "FileLocked":
                return List.of("FileFaultFaultMsg");
            case "FileNotFound":
                return List.of("FileNotFoundFaultMsg", "FileFaultFaultMsg", "NotFoundFaultMsg");
            case "NotFound":
                return List.of("NotFoundFaultMsg");
            case "InvalidArgument":
                return List.of("InvalidArgumentFaultMsg");
            case "InvalidName":
            case "DuplicateName":
            case "AlreadyExists":
                return List.of("InvalidNameFaultMsg", "VmConfigFaultFaultMsg");
            case "InvalidDeviceSpec":
            case "InvalidDatastore":
                return List.of("VmConfigFaultFaultMsg", "InvalidStateFaultMsg");
            case "NotSupported":
                return List.of("NotSupportedFaultMsg");
            case "ToolsUnavailable":
                return List.of("SnapshotFaultFaultMsg", "InvalidStateFaultMsg");
            default:
                return List.of();
        }
    }

    /** The fault as one of the exceptions the port method declares (RuntimeFault when none fits). */
    private static Exception fault(final VCenter.Fault f, final String method) {
        final String message = f.faultType + ": " + f.getMessage();
        Class<?>[] declared = new Class<?>[0];
        for (final Method m : VimPortType.class.getMethods()) {
            if (m.getName().equals(method)) {
                declared = m.getExceptionTypes();
            }
        }
        for (final String c : candidates(f.faultType)) {
            for (final Class<?> d : declared) {
                if (d.getSimpleName().equals(c)) {
                    try {
                        if ("InvalidPropertyFaultMsg".equals(c)) {
                            return new InvalidPropertyFaultMsg(message, VCenter.invalidProperty(f.getMessage()));
                        }
                        final Constructor<?> ctor = d.getConstructor(String.class);
                        return (Exception) ctor.newInstance(message);
                    } catch (final ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return new RuntimeFaultFaultMsg(message);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneaky(final Throwable t) throws E {
        throw (E) t;
    }

    @Override
    public ServiceContent retrieveServiceContent(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        return vc().serviceContent();
    }

    @Override
    public UserSession login(final ManagedObjectReference _this, final String userName, final String password, final String locale) throws InvalidLocaleFaultMsg, InvalidLoginFaultMsg, RuntimeFaultFaultMsg {
        final VCenter vc = vc();
        // The locale is ignored here, so unlike a vCenter a bad locale never gives InvalidLocale
        // and the session gets no locale. Only an exact match with the user and password of the
        // inventory logs in.
        if (userName == null || !userName.equals(vc.inventory.user) || password == null || !password.equals(vc.inventory.password)) {
            throw sneaky(fault(new VCenter.Fault("InvalidLogin", "Cannot complete login due to an incorrect user name or password."), "login"));
        }
        session = UUID.randomUUID().toString();
        synchronized (vc) {
            vc.sessions.add(session);
        }
        // Only the key and the user name are filled in, while a vCenter's UserSession also carries
        // login time, full name, locale and the like.
        final UserSession us = new UserSession();
        us.setKey(session);
        us.setUserName(userName);
        return us;
    }

    @Override
    public XMLGregorianCalendar currentTime(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        authenticated("currentTime");
        return ObjectProperties.calendar(java.time.OffsetDateTime.now().toString());
    }

    @Override
    public List<ProductComponentInfo> retrieveProductComponents(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        throw notServed("retrieveProductComponents");
    }

    @Override
    public ManagedObjectReference checkCompatibilityTask(final ManagedObjectReference _this, final ManagedObjectReference vm, final ManagedObjectReference host, final ManagedObjectReference pool, final List<String> testType) throws DatacenterMismatchFaultMsg, InvalidArgumentFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("checkCompatibilityTask");
    }

    @Override
    public void disableSmartCardAuthentication(final ManagedObjectReference _this) throws ActiveDirectoryFaultFaultMsg, HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("disableSmartCardAuthentication");
    }

    @Override
    public void enableSmartCardAuthentication(final ManagedObjectReference _this) throws ActiveDirectoryFaultFaultMsg, HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("enableSmartCardAuthentication");
    }

    @Override
    public ManagedObjectReference importCertificateForCAMTask(final ManagedObjectReference _this, final String certPath, final String camServer) throws FileNotFoundFaultMsg, ActiveDirectoryFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("importCertificateForCAMTask");
    }

    @Override
    public void installSmartCardTrustAnchor(final ManagedObjectReference _this, final String cert) throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("installSmartCardTrustAnchor");
    }

    @Override
    public ManagedObjectReference joinDomainTask(final ManagedObjectReference _this, final String domainName, final String userName, final String password) throws InvalidStateFaultMsg, HostConfigFaultFaultMsg, InvalidLoginFaultMsg, ActiveDirectoryFaultFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("joinDomainTask");
    }

    @Override
    public ManagedObjectReference joinDomainWithCAMTask(final ManagedObjectReference _this, final String domainName, final String camServer) throws InvalidStateFaultMsg, HostConfigFaultFaultMsg, ActiveDirectoryFaultFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("joinDomainWithCAMTask");
    }

    @Override
    public ManagedObjectReference leaveCurrentDomainTask(final ManagedObjectReference _this, final boolean force) throws InvalidStateFaultMsg, AuthMinimumAdminPermissionFaultMsg, ActiveDirectoryFaultFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("leaveCurrentDomainTask");
    }

    @Override
    public List<String> listSmartCardTrustAnchors(final ManagedObjectReference _this) throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("listSmartCardTrustAnchors");
    }

    @Override
    public void removeSmartCardTrustAnchorByFingerprint(final ManagedObjectReference _this, final String fingerprint, final String digest) throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("removeSmartCardTrustAnchorByFingerprint");
    }

    @Override
    public void replaceSmartCardTrustAnchors(final ManagedObjectReference _this, final List<String> certs) throws RuntimeFaultFaultMsg {
        throw notServed("replaceSmartCardTrustAnchors");
    }

    @Override
    public void changeAccessMode(final ManagedObjectReference _this, final String principal, final boolean isGroup, final HostAccessMode accessMode) throws AuthMinimumAdminPermissionFaultMsg, InvalidArgumentFaultMsg, RuntimeFaultFaultMsg, UserNotFoundFaultMsg {
        throw notServed("changeAccessMode");
    }

    @Override
    public void changeLockdownMode(final ManagedObjectReference _this, final HostLockdownMode mode) throws AuthMinimumAdminPermissionFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("changeLockdownMode");
    }

    @Override
    public List<String> queryLockdownExceptions(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        throw notServed("queryLockdownExceptions");
    }

    @Override
    public List<String> querySystemUsers(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        throw notServed("querySystemUsers");
    }

    @Override
    public List<HostAccessControlEntry> retrieveHostAccessControlEntries(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        throw notServed("retrieveHostAccessControlEntries");
    }

    @Override
    public void updateLockdownExceptions(final ManagedObjectReference _this, final List<String> users) throws AuthMinimumAdminPermissionFaultMsg, RuntimeFaultFaultMsg, UserNotFoundFaultMsg {
        throw notServed("updateLockdownExceptions");
    }

    @Override
    public void updateSystemUsers(final ManagedObjectReference _this, final List<String> users) throws InvalidArgumentFaultMsg, RuntimeFaultFaultMsg, UserNotFoundFaultMsg {
        throw notServed("updateSystemUsers");
    }

    @Override
    public ManagedObjectReference performVsanUpgradeTask(final ManagedObjectReference _this, final ManagedObjectReference cluster, final Boolean performObjectUpgrade, final Boolean downgradeFormat, final Boolean allowReducedRedundancy, final List<ManagedObjectReference> excludeHosts) throws RuntimeFaultFaultMsg, VsanFaultFaultMsg {
        throw notServed("performVsanUpgradeTask");
    }

    @Override
    public VsanUpgradeSystemPreflightCheckResult performVsanUpgradePreflightCheck(final ManagedObjectReference _this, final ManagedObjectReference cluster, final Boolean downgradeFormat) throws RuntimeFaultFaultMsg, VsanFaultFaultMsg {
        throw notServed("performVsanUpgradePreflightCheck");
    }

    @Override
    public VsanUpgradeSystemUpgradeStatus queryVsanUpgradeStatus(final ManagedObjectReference _this, final ManagedObjectReference cluster) throws RuntimeFaultFaultMsg, VsanFaultFaultMsg {
        throw notServed("queryVsanUpgradeStatus");
    }

    @Override
    public void httpNfcLeaseAbort(final ManagedObjectReference _this, final LocalizedMethodFault fault) throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("httpNfcLeaseAbort");
    }

    @Override
    public void httpNfcLeaseComplete(final ManagedObjectReference _this) throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        call("httpNfcLeaseComplete", () -> {
            vc().leaseProgress(_this, null);
            return null;
        });
    }

    @Override
    public List<HttpNfcLeaseManifestEntry> httpNfcLeaseGetManifest(final ManagedObjectReference _this) throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("httpNfcLeaseGetManifest");
    }

    @Override
    public void httpNfcLeaseProgress(final ManagedObjectReference _this, final int percent) throws TimedoutFaultMsg, RuntimeFaultFaultMsg {
        call("httpNfcLeaseProgress", () -> {
            vc().leaseProgress(_this, percent);
            return null;
        });
    }

    @Override
    public ManagedObjectReference configureVFlashResourceExTask(final ManagedObjectReference _this, final List<String> devicePath) throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("configureVFlashResourceExTask");
    }

    @Override
    public void hostConfigureVFlashResource(final ManagedObjectReference _this, final HostVFlashManagerVFlashResourceConfigSpec spec) throws HostConfigFaultFaultMsg, ResourceInUseFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("hostConfigureVFlashResource");
    }

    @Override
    public void hostConfigVFlashCache(final ManagedObjectReference _this, final HostVFlashManagerVFlashCacheConfigSpec spec) throws HostConfigFaultFaultMsg, InaccessibleVFlashSourceFaultMsg, ResourceInUseFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("hostConfigVFlashCache");
    }

    @Override
    public VirtualDiskVFlashCacheConfigInfo hostGetVFlashModuleDefaultConfig(final ManagedObjectReference _this, final String vFlashModule) throws NotFoundFaultMsg, HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("hostGetVFlashModuleDefaultConfig");
    }

    @Override
    public void hostRemoveVFlashResource(final ManagedObjectReference _this) throws NotFoundFaultMsg, HostConfigFaultFaultMsg, ResourceInUseFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("hostRemoveVFlashResource");
    }

    @Override
    public List<LicenseAssignmentManagerLicenseAssignment> queryAssignedLicenses(final ManagedObjectReference _this, final String entityId) throws RuntimeFaultFaultMsg {
        throw notServed("queryAssignedLicenses");
    }

    @Override
    public void removeAssignedLicense(final ManagedObjectReference _this, final String entityId) throws RuntimeFaultFaultMsg, LicenseEntityNotFoundFaultMsg {
        throw notServed("removeAssignedLicense");
    }

    @Override
    public LicenseManagerLicenseInfo updateAssignedLicense(final ManagedObjectReference _this, final String entity, final String licenseKey, final String entityDisplayName) throws RuntimeFaultFaultMsg, LicenseEntityNotFoundFaultMsg {
        throw notServed("updateAssignedLicense");
    }

    @Override
    public LicenseManagerLicenseInfo addLicense(final ManagedObjectReference _this, final String licenseKey, final List<KeyValue> labels) throws RuntimeFaultFaultMsg {
        throw notServed("addLicense");
    }

    @Override
    public boolean checkLicenseFeature(final ManagedObjectReference _this, final ManagedObjectReference host, final String featureKey) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("checkLicenseFeature");
    }

    @Override
    public void configureLicenseSource(final ManagedObjectReference _this, final ManagedObjectReference host, final LicenseSource licenseSource) throws CannotAccessLocalSourceFaultMsg, LicenseServerUnavailableFaultMsg, InvalidLicenseFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("configureLicenseSource");
    }

    @Override
    public LicenseManagerLicenseInfo decodeLicense(final ManagedObjectReference _this, final String licenseKey) throws RuntimeFaultFaultMsg {
        throw notServed("decodeLicense");
    }

    @Override
    public void enableFeature(final ManagedObjectReference _this, final ManagedObjectReference host, final String featureKey) throws LicenseServerUnavailableFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("enableFeature");
    }

    @Override
    public List<LicenseAvailabilityInfo> queryLicenseSourceAvailability(final ManagedObjectReference _this, final ManagedObjectReference host) throws RuntimeFaultFaultMsg {
        throw notServed("queryLicenseSourceAvailability");
    }

    @Override
    public LicenseUsageInfo queryLicenseUsage(final ManagedObjectReference _this, final ManagedObjectReference host) throws RuntimeFaultFaultMsg {
        throw notServed("queryLicenseUsage");
    }

    @Override
    public List<LicenseFeatureInfo> querySupportedFeatures(final ManagedObjectReference _this, final ManagedObjectReference host) throws RuntimeFaultFaultMsg {
        throw notServed("querySupportedFeatures");
    }

    @Override
    public void removeLicense(final ManagedObjectReference _this, final String licenseKey) throws RuntimeFaultFaultMsg {
        throw notServed("removeLicense");
    }

    @Override
    public void removeLicenseLabel(final ManagedObjectReference _this, final String licenseKey, final String labelKey) throws RuntimeFaultFaultMsg {
        throw notServed("removeLicenseLabel");
    }

    @Override
    public void setLicenseEdition(final ManagedObjectReference _this, final ManagedObjectReference host, final String featureKey) throws LicenseServerUnavailableFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("setLicenseEdition");
    }

    @Override
    public void updateLicense(final ManagedObjectReference _this, final String licenseKey, final List<KeyValue> labels) throws RuntimeFaultFaultMsg {
        throw notServed("updateLicense");
    }

    @Override
    public void updateLicenseLabel(final ManagedObjectReference _this, final String licenseKey, final String labelKey, final String labelValue) throws RuntimeFaultFaultMsg {
        throw notServed("updateLicenseLabel");
    }

    @Override
    public HostServiceTicket acquireCimServicesTicket(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        throw notServed("acquireCimServicesTicket");
    }

    @Override
    public ManagedObjectReference disconnectHostTask(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        throw notServed("disconnectHostTask");
    }

    @Override
    public void enterLockdownMode(final ManagedObjectReference _this) throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("enterLockdownMode");
    }

    @Override
    public ManagedObjectReference enterMaintenanceModeTask(final ManagedObjectReference _this, final int timeout, final boolean evacuatePoweredOffVms, final HostMaintenanceSpec maintenanceSpec) throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("enterMaintenanceModeTask");
    }

    @Override
    public void exitLockdownMode(final ManagedObjectReference _this) throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("exitLockdownMode");
    }

    @Override
    public ManagedObjectReference exitMaintenanceModeTask(final ManagedObjectReference _this, final int timeout) throws TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("exitMaintenanceModeTask");
    }

    @Override
    public ManagedObjectReference powerDownHostToStandByTask(final ManagedObjectReference _this, final int timeoutSec, final boolean evacuatePoweredOffVms) throws RequestCanceledFaultMsg, HostPowerOpFailedFaultMsg, NotSupportedFaultMsg, TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("powerDownHostToStandByTask");
    }

    @Override
    public ManagedObjectReference powerUpHostFromStandByTask(final ManagedObjectReference _this, final int timeoutSec) throws HostPowerOpFailedFaultMsg, NotSupportedFaultMsg, TimedoutFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("powerUpHostFromStandByTask");
    }

    @Override
    public HostConnectInfo queryHostConnectionInfo(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        throw notServed("queryHostConnectionInfo");
    }

    @Override
    public long queryMemoryOverhead(final ManagedObjectReference _this, final long memorySize, final int videoRamSize, final int numVcpus) throws RuntimeFaultFaultMsg {
        throw notServed("queryMemoryOverhead");
    }

    @Override
    public long queryMemoryOverheadEx(final ManagedObjectReference _this, final VirtualMachineConfigInfo vmConfigInfo) throws RuntimeFaultFaultMsg {
        throw notServed("queryMemoryOverheadEx");
    }

    @Override
    public HostTpmAttestationReport queryTpmAttestationReport(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        throw notServed("queryTpmAttestationReport");
    }

    @Override
    public ManagedObjectReference rebootHostTask(final ManagedObjectReference _this, final boolean force) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("rebootHostTask");
    }

    @Override
    public ManagedObjectReference reconfigureHostForDASTask(final ManagedObjectReference _this) throws DasConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("reconfigureHostForDASTask");
    }

    @Override
    public ManagedObjectReference reconnectHostTask(final ManagedObjectReference _this, final HostConnectSpec cnxSpec, final HostSystemReconnectSpec reconnectSpec) throws InvalidNameFaultMsg, InvalidLoginFaultMsg, InvalidStateFaultMsg, HostConnectFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("reconnectHostTask");
    }

    @Override
    public long retrieveHardwareUptime(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        throw notServed("retrieveHardwareUptime");
    }

    @Override
    public ManagedObjectReference shutdownHostTask(final ManagedObjectReference _this, final boolean force) throws InvalidStateFaultMsg, NotSupportedFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("shutdownHostTask");
    }

    @Override
    public void updateFlags(final ManagedObjectReference _this, final HostFlagInfo flagInfo) throws RuntimeFaultFaultMsg {
        throw notServed("updateFlags");
    }

    @Override
    public void updateIpmi(final ManagedObjectReference _this, final HostIpmiInfo ipmiInfo) throws InvalidIpmiLoginInfoFaultMsg, InvalidIpmiMacAddressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("updateIpmi");
    }

    @Override
    public void updateSystemResources(final ManagedObjectReference _this, final HostSystemResourceInfo resourceInfo) throws RuntimeFaultFaultMsg {
        throw notServed("updateSystemResources");
    }

    @Override
    public void updateSystemSwapConfiguration(final ManagedObjectReference _this, final HostSystemSwapConfiguration sysSwapConfig) throws RuntimeFaultFaultMsg {
        throw notServed("updateSystemSwapConfiguration");
    }

    @Override
    public ManagedObjectReference addDisksTask(final ManagedObjectReference _this, final List<HostScsiDisk> disk) throws RuntimeFaultFaultMsg {
        throw notServed("addDisksTask");
    }

    @Override
    public ManagedObjectReference evacuateVsanNodeTask(final ManagedObjectReference _this, final HostMaintenanceSpec maintenanceSpec, final int timeout) throws InvalidStateFaultMsg, RequestCanceledFaultMsg, RuntimeFaultFaultMsg, TimedoutFaultMsg, VsanFaultFaultMsg {
        throw notServed("evacuateVsanNodeTask");
    }

    @Override
    public ManagedObjectReference initializeDisksTask(final ManagedObjectReference _this, final List<VsanHostDiskMapping> mapping) throws RuntimeFaultFaultMsg {
        throw notServed("initializeDisksTask");
    }

    @Override
    public List<VsanHostDiskResult> queryDisksForVsan(final ManagedObjectReference _this, final List<String> canonicalName) throws RuntimeFaultFaultMsg {
        throw notServed("queryDisksForVsan");
    }

    @Override
    public VsanHostClusterStatus queryHostStatus(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        throw notServed("queryHostStatus");
    }

    @Override
    public ManagedObjectReference recommissionVsanNodeTask(final ManagedObjectReference _this) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, VsanFaultFaultMsg {
        throw notServed("recommissionVsanNodeTask");
    }

    @Override
    public ManagedObjectReference removeDiskTask(final ManagedObjectReference _this, final List<HostScsiDisk> disk, final HostMaintenanceSpec maintenanceSpec, final int timeout) throws RuntimeFaultFaultMsg {
        throw notServed("removeDiskTask");
    }

    @Override
    public ManagedObjectReference removeDiskMappingTask(final ManagedObjectReference _this, final List<VsanHostDiskMapping> mapping, final HostMaintenanceSpec maintenanceSpec, final int timeout) throws RuntimeFaultFaultMsg {
        throw notServed("removeDiskMappingTask");
    }

    @Override
    public ManagedObjectReference unmountDiskMappingTask(final ManagedObjectReference _this, final List<VsanHostDiskMapping> mapping) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, VsanFaultFaultMsg {
        throw notServed("unmountDiskMappingTask");
    }

    @Override
    public ManagedObjectReference updateVsanTask(final ManagedObjectReference _this, final VsanHostConfigInfo config) throws RuntimeFaultFaultMsg {
        throw notServed("updateVsanTask");
    }

    @Override
    public RetrieveResult retrievePropertiesEx(final ManagedObjectReference _this, final List<PropertyFilterSpec> specSet, final RetrieveOptions options) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
        final VCenter vc = authenticated("retrievePropertiesEx");
        try {
            return vc.retrieve(specSet, options);
        } catch (final VCenter.Fault f) {
            throw sneaky(fault(f, "retrievePropertiesEx"));
        }
    }

    @Override
    public RetrieveResult continueRetrievePropertiesEx(final ManagedObjectReference _this, final String token) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
        final VCenter vc = authenticated("continueRetrievePropertiesEx");
        try {
            return vc.continueRetrieve(token);
        } catch (final VCenter.Fault f) {
            throw sneaky(fault(f, "continueRetrievePropertiesEx"));
        }
    }

    @Override
    public void cancelRetrievePropertiesEx(final ManagedObjectReference _this, final String token) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
        authenticated("cancelRetrievePropertiesEx").cancelRetrieve(token);
    }

    @Override
    public void cancelTask(final ManagedObjectReference _this) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        final VCenter vc = authenticated("cancelTask");
        try {
            vc.cancelTask(_this);
        } catch (final VCenter.Fault f) {
            throw sneaky(fault(f, "cancelTask"));
        }
    }

    @Override
    public String convertNamespacePathToUuidPath(final ManagedObjectReference _this, final ManagedObjectReference datacenter, final String namespaceUrl) throws RuntimeFaultFaultMsg {
        throw notServed("convertNamespacePathToUuidPath");
    }

    @Override
    public ManagedObjectReference createContainerView(final ManagedObjectReference _this, final ManagedObjectReference container, final List<String> type, final boolean recursive) throws RuntimeFaultFaultMsg {
        final VCenter vc = authenticated("createContainerView");
        try {
            return vc.createContainerView(container, type, recursive);
        } catch (final VCenter.Fault f) {
            throw sneaky(fault(f, "createContainerView"));
        }
    }

    @Override
    public void destroyView(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        final VCenter vc = authenticated("destroyView");
        try {
            vc.destroyView(_this);
        } catch (final VCenter.Fault f) {
            throw sneaky(fault(f, "destroyView"));
        }
    }

    @Override
    public OvfCreateImportSpecResult createImportSpec(final ManagedObjectReference _this, final String ovfDescriptor, final ManagedObjectReference resourcePool, final ManagedObjectReference datastore, final OvfCreateImportSpecParams cisp) throws TaskInProgressFaultMsg, VmConfigFaultFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        return call("createImportSpec", () -> ops().createImportSpec(ovfDescriptor, resourcePool, datastore, cisp));
    }

    @Override
    public OvfCreateDescriptorResult createDescriptor(final ManagedObjectReference _this, final ManagedObjectReference obj, final OvfCreateDescriptorParams cdp) throws TaskInProgressFaultMsg, VmConfigFaultFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        return call("createDescriptor", () -> {
            final OvfCreateDescriptorResult result = new OvfCreateDescriptorResult();
            // The descriptor parameters in cdp are ignored, so none of their options reach the OVF
            // descriptor, as they would on a vCenter.
            result.setOvfDescriptor(OvfDescriptor.of(vc().resolve(obj, Inventory.Vm.class), null, java.util.Map.of()));
            return result;
        });
    }

    @Override
    public ManagedObjectReference createNasDatastore(final ManagedObjectReference _this, final HostNasVolumeSpec spec) throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("createNasDatastore");
    }

    @Override
    public void removeDatastore(final ManagedObjectReference _this, final ManagedObjectReference datastore) throws NotFoundFaultMsg, HostConfigFaultFaultMsg, ResourceInUseFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("removeDatastore");
    }

    @Override
    public ManagedObjectReference createSnapshotTask(final ManagedObjectReference _this, final String name, final String description, final boolean memory, final boolean quiesce) throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        return task("createSnapshotTask", _this, () -> ops().createSnapshot(_this, name, description, memory, quiesce));
    }

    @Override
    public ManagedObjectReference createSnapshotExTask(final ManagedObjectReference _this, final String name, final String description, final boolean memory, final VirtualMachineGuestQuiesceSpec quiesceSpec) throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        // The quiesce spec counts only for whether it is present, as quiesce true; its settings
        // are not used, unlike a vCenter, which applies them.
        return task("createSnapshotExTask", _this, () -> ops().createSnapshot(_this, name, description, memory, quiesceSpec != null));
    }

    @Override
    public ManagedObjectReference deleteDatastoreFileTask(final ManagedObjectReference _this, final String name, final ManagedObjectReference datacenter) throws FileFaultFaultMsg, RuntimeFaultFaultMsg {
        return task("deleteDatastoreFileTask", _this, () -> ops().deleteDatastoreFile(name, datacenter));
    }

    @Override
    public void makeDirectory(final ManagedObjectReference _this, final String name, final ManagedObjectReference datacenter, final Boolean createParentDirectories) throws FileFaultFaultMsg, RuntimeFaultFaultMsg {
        call("makeDirectory", () -> {
            ops().makeDirectory(name, datacenter, createParentDirectories);
            return null;
        });
    }

    @Override
    public ManagedObjectReference destroyTask(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        return task("destroyTask", _this, () -> ops().destroy(_this));
    }

    @Override
    public List<GuestProcessInfo> listProcessesInGuest(final ManagedObjectReference _this, final ManagedObjectReference vm, final GuestAuthentication auth, final List<Long> pids) throws InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("listProcessesInGuest");
    }

    @Override
    public long startProgramInGuest(final ManagedObjectReference _this, final ManagedObjectReference vm, final GuestAuthentication auth, final GuestProgramSpec spec) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("startProgramInGuest");
    }

    @Override
    public void logUserEvent(final ManagedObjectReference _this, final ManagedObjectReference entity, final String msg) throws RuntimeFaultFaultMsg {
        call("logUserEvent", () -> {
            vc().logUserEvent(entity, msg);
            return null;
        });
    }

    @Override
    public void postEvent(final ManagedObjectReference _this, final Event eventToPost, final TaskInfo taskInfo) throws RuntimeFaultFaultMsg {
        call("postEvent", () -> {
            // The task info given with the event is ignored here, and only the event is passed on.
            vc().postEvent(eventToPost);
            return null;
        });
    }

    @Override
    public void logout(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        final VCenter vc = authenticated("logout");
        synchronized (vc) {
            vc.sessions.remove(session);
        }
        session = null;
    }

    @Override
    public ManagedObjectReference powerOffVMTask(final ManagedObjectReference _this) throws TaskInProgressFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        return task("powerOffVMTask", _this, () -> ops().powerOff(_this));
    }

    @Override
    public ManagedObjectReference powerOnVMTask(final ManagedObjectReference _this, final ManagedObjectReference host) throws VmConfigFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
        // The host argument is ignored, so unlike a vCenter no host is chosen for powering on.
        return task("powerOnVMTask", _this, () -> ops().powerOn(_this));
    }

    @Override
    public void shutdownGuest(final ManagedObjectReference _this) throws TaskInProgressFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        call("shutdownGuest", () -> {
            ops().shutdownGuest(_this);
            return null;
        });
    }

    @Override
    public void unregisterVM(final ManagedObjectReference _this) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        call("unregisterVM", () -> {
            ops().unregister(_this);
            return null;
        });
    }

    @Override
    public DiskChangeInfo queryChangedDiskAreas(final ManagedObjectReference _this, final ManagedObjectReference snapshot, final int deviceKey, final long startOffset, final String changeId) throws FileFaultFaultMsg, NotFoundFaultMsg, RuntimeFaultFaultMsg {
        return call("queryChangedDiskAreas", () -> authenticated("queryChangedDiskAreas").queryChangedDiskAreas(_this, snapshot, deviceKey, startOffset, changeId));
    }

    @Override
    public ConfigTarget queryConfigTarget(final ManagedObjectReference _this, final ManagedObjectReference host) throws RuntimeFaultFaultMsg {
        throw notServed("queryConfigTarget");
    }

    @Override
    public ManagedObjectReference reconfigVMTask(final ManagedObjectReference _this, final VirtualMachineConfigSpec spec) throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
        return task("reconfigVMTask", _this, () -> ops().reconfigure(_this, spec));
    }

    @Override
    public ManagedObjectReference registerVMTask(final ManagedObjectReference _this, final String path, final String name, final boolean asTemplate, final ManagedObjectReference pool, final ManagedObjectReference host) throws VmConfigFaultFaultMsg, InvalidNameFaultMsg, FileFaultFaultMsg, NotFoundFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
        return task("registerVMTask", _this, () -> ops().registerVm(_this, path, name, asTemplate, pool, host));
    }

    @Override
    public CustomFieldDef addCustomFieldDef(final ManagedObjectReference _this, final String name, final String moType, final PrivilegePolicyDef fieldDefPolicy, final PrivilegePolicyDef fieldPolicy) throws RuntimeFaultFaultMsg {
        throw notServed("addCustomFieldDef");
    }

    @Override
    public void removeCustomFieldDef(final ManagedObjectReference _this, final int key) throws RuntimeFaultFaultMsg {
        throw notServed("removeCustomFieldDef");
    }

    @Override
    public void setCustomValue(final ManagedObjectReference _this, final String key, final String value) throws RuntimeFaultFaultMsg {
        throw notServed("setCustomValue");
    }

    @Override
    public ManagedObjectReference removeSnapshotTask(final ManagedObjectReference _this, final boolean removeChildren, final Boolean consolidate) throws TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        // The consolidate argument is ignored, and only removeChildren reaches the model, while a
        // vCenter consolidates disks unless consolidate is false.
        return task("removeSnapshotTask", _this, () -> ops().removeSnapshot(_this, removeChildren));
    }

    @Override
    public ManagedObjectReference revertToCurrentSnapshotTask(final ManagedObjectReference _this, final ManagedObjectReference host, final Boolean suppressPowerOn) throws VmConfigFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, NotFoundFaultMsg, RuntimeFaultFaultMsg {
        // The host argument is ignored here, and only suppressPowerOn is passed on.
        return task("revertToCurrentSnapshotTask", _this, () -> ops().revertToCurrentSnapshot(_this, suppressPowerOn));
    }

    @Override
    public ManagedObjectReference revertToSnapshotTask(final ManagedObjectReference _this, final ManagedObjectReference host, final Boolean suppressPowerOn) throws VmConfigFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
        // As with the current snapshot, the host argument is ignored.
        return task("revertToSnapshotTask", _this, () -> ops().revertToSnapshot(_this, suppressPowerOn));
    }

    @Override
    public ManagedObjectReference searchDatastoreTask(final ManagedObjectReference _this, final String datastorePath, final HostDatastoreBrowserSearchSpec searchSpec) throws FileFaultFaultMsg, RuntimeFaultFaultMsg {
        return task("searchDatastoreTask", _this, () -> ops().searchDatastore(_this, datastorePath, searchSpec, false));
    }

    @Override
    public ManagedObjectReference searchDatastoreSubFoldersTask(final ManagedObjectReference _this, final String datastorePath, final HostDatastoreBrowserSearchSpec searchSpec) throws FileFaultFaultMsg, RuntimeFaultFaultMsg {
        return task("searchDatastoreSubFoldersTask", _this, () -> ops().searchDatastore(_this, datastorePath, searchSpec, true));
    }

    @Override
    public String createTemporaryDirectoryInGuest(final ManagedObjectReference _this, final ManagedObjectReference vm, final GuestAuthentication auth, final String prefix, final String suffix, final String directoryPath) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("createTemporaryDirectoryInGuest");
    }

    @Override
    public void deleteFileInGuest(final ManagedObjectReference _this, final ManagedObjectReference vm, final GuestAuthentication auth, final String filePath) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("deleteFileInGuest");
    }

    @Override
    public void deleteDirectoryInGuest(final ManagedObjectReference _this, final ManagedObjectReference vm, final GuestAuthentication auth, final String directoryPath, final boolean recursive) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("deleteDirectoryInGuest");
    }

    @Override
    public GuestListFileInfo listFilesInGuest(final ManagedObjectReference _this, final ManagedObjectReference vm, final GuestAuthentication auth, final String filePath, final Integer index, final Integer maxResults, final String matchPattern) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("listFilesInGuest");
    }

    @Override
    public void makeDirectoryInGuest(final ManagedObjectReference _this, final ManagedObjectReference vm, final GuestAuthentication auth, final String directoryPath, final boolean createParentDirectories) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("makeDirectoryInGuest");
    }

    @Override
    public String initiateFileTransferToGuest(final ManagedObjectReference _this, final ManagedObjectReference vm, final GuestAuthentication auth, final String guestFilePath, final GuestFileAttributes fileAttributes, final long fileSize, final boolean overwrite) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("initiateFileTransferToGuest");
    }

    @Override
    public FileTransferInformation initiateFileTransferFromGuest(final ManagedObjectReference _this, final ManagedObjectReference vm, final GuestAuthentication auth, final String guestFilePath) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
        throw notServed("initiateFileTransferFromGuest");
    }

    @Override
    public ManagedObjectReference importVApp(final ManagedObjectReference _this, final ImportSpec spec, final ManagedObjectReference folder, final ManagedObjectReference host) throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
        return call("importVApp", () -> ops().importVApp(_this, spec, folder, host));
    }

    @Override
    public List<VirtualMachineConfigOptionDescriptor> queryConfigOptionDescriptor(final ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
        throw notServed("queryConfigOptionDescriptor");
    }

    @Override
    public void markAsTemplate(final ManagedObjectReference _this) throws VmConfigFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
        call("markAsTemplate", () -> {
            ops().markAsTemplate(_this);
            return null;
        });
    }

    @Override
    public ManagedObjectReference relocateVMTask(final ManagedObjectReference _this, final VirtualMachineRelocateSpec spec, final VirtualMachineMovePriority priority) throws VmConfigFaultFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg, TimedoutFaultMsg, RuntimeFaultFaultMsg {
        // The move priority is ignored; only the relocate spec reaches the model.
        return task("relocateVMTask", _this, () -> ops().relocate(_this, spec));
    }

    @Override
    public ManagedObjectReference moveIntoFolderTask(final ManagedObjectReference _this, final List<ManagedObjectReference> list) throws InvalidStateFaultMsg, InvalidNameFaultMsg, RuntimeFaultFaultMsg {
        return task("moveIntoFolderTask", _this, () -> ops().moveIntoFolder(_this, list));
    }

    @Override
    public void moveIntoResourcePool(final ManagedObjectReference _this, final List<ManagedObjectReference> list) throws InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
        call("moveIntoResourcePool", () -> {
            ops().moveIntoResourcePool(_this, list);
            return null;
        });
    }
}

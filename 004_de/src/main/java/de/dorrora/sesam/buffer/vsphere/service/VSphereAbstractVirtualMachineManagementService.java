/*
 * Controls vSphere virtual machines through the vim25 managed-object API: it powers them on and
 * off, destroys and unregisters them, registers a VM from a datastore .vmx path, renders a text
 * info report, and uploads a local file to a datastore over HTTPS. Each operation turns the
 * buffer-layer summary object into a native VirtualMachine via getAdapter. It re-reads runtime,
 * config or guest properties after clearing their prefetched copies, so checks see current server
 * state. Tasks run synchronously through waitForTask, and failures surface as BufferException,
 * with task faults turned into readable text by getFaultMessageFromTask. Datacenter, host and VM
 * lookups go through services obtained as adapters of the connection.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.LocalizableMessage;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.MethodFault;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualEthernetCardObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineManagementService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemotePath;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.PowerStateType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class VSphereAbstractVirtualMachineManagementService extends VSphereAbstractService implements IBufferVirtualMachineManagementService {

    /**
     * Line separator for the getInfo report; it is a fixed "\n" rather than the platform
     * separator.
     */
    private static final String LF = "\n";
    /**
     * Column width that align pads every label to before its colon, so report values line up.
     */
    private static final int MAX_ALIGN_WIDTH = 35;
    /**
     * Shared formatter for printInMb; the English locale makes the decimal separator a point.
     */
    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance(Locale.ENGLISH);
    static {
        // With exactly one fraction digit and no grouping, 1536.0 formats as "1536.0", not
        // "1,536.0" or "1536".
        NUMBER_FORMAT.setMinimumFractionDigits(1);
        NUMBER_FORMAT.setMaximumFractionDigits(1);
        NUMBER_FORMAT.setGroupingUsed(false);
    }

    /**
     * Ctor.
     *
     * @param connection
     * @throws BufferException
     */
    public VSphereAbstractVirtualMachineManagementService(final IBufferConnection connection) throws BufferException {
        // All state lives in the superclass connection; every lookup below reads it through
        // getConnection.
        super(connection);
    }

    /**
     * Returns false without error when the summary object has no native VM, but throws when the VM
     * is already on. The result comes from re-reading the power state after the task, not from the
     * task outcome.
     */
    @Override
    public boolean start(final IBufferVirtualMachineSummaryObject virtualMachine) throws BufferException {
        assert virtualMachine != null;

        final VirtualMachine vm = getVirtualMachineNative(virtualMachine);
        if (vm == null) {
            return false;
        }

        // The power state is fetched fresh, so a VM started elsewhere since the summary object was
        // built is still detected.
        final VirtualMachinePowerState powerState = getVirtualMachinePowerState(vm);
        if (VirtualMachinePowerState.POWERED_ON.equals(powerState)) {
            throw new BufferException("Virtual machine '" + virtualMachine.getName() + "' is already powered on.");
        }

        // Power-on targets the host the runtime info reports. If no host is known, no task is
        // issued and the method returns false unless the VM is already running.
        final HostSystem hostSystem = getVirtualMachineHostSystem(vm);
        if (hostSystem != null) {
            try {
                // waitForTask blocks until the task ends; its returned state is not checked here,
                // so a failed task shows up only in the final state comparison.
                vm.powerOnVM_Task(hostSystem).waitForTask();
            } catch (Exception e) {
                throw new BufferException("Failed to power on the virtual machine '" + virtualMachine.getName() + "'.", e);
            }
        }

        return VirtualMachinePowerState.POWERED_ON.equals(getVirtualMachinePowerState(vm));
    }

    /**
     * Mirrors start: false for a missing native VM, an exception when already off, and the fresh
     * power state decides the result.
     */
    @Override
    public boolean stop(final IBufferVirtualMachineSummaryObject virtualMachine) throws BufferException {
        assert virtualMachine != null;

        final VirtualMachine vm = getVirtualMachineNative(virtualMachine);
        if (vm == null) {
            return false;
        }

        VirtualMachinePowerState powerState = getVirtualMachinePowerState(vm);
        if (VirtualMachinePowerState.POWERED_OFF.equals(powerState)) {
            throw new BufferException("Virtual machine '" + virtualMachine.getName() + "' is already powered off.");
        }

        // Unlike start, power-off needs no host, so the task is always issued once the state check
        // passes.
        try {
            vm.powerOffVM_Task().waitForTask();
        } catch (Exception e) {
            throw new BufferException("Failed to power off the virtual machine '" + virtualMachine.getName() + "'.", e);
        }

        return VirtualMachinePowerState.POWERED_OFF.equals(getVirtualMachinePowerState(vm));
    }

    /**
     * Unlike start and stop, a missing native VM is an error here. A successful destroy task
     * returns true without re-checking the VM.
     */
    @Override
    public boolean remove(final IBufferVirtualMachineSummaryObject virtualMachine) throws BufferException {
        assert virtualMachine != null;

        final VirtualMachine vm = getVirtualMachineNative(virtualMachine);
        if (vm == null) {
            throw new BufferException("A virtual machine with name '" + virtualMachine.getName() + "' does not exist.");
        }

        final VirtualMachinePowerState powerState = getVirtualMachinePowerState(vm);
        // Deletion is refused in both the powered-on and the suspended state, so only a
        // powered-off VM reaches destroy_Task. The comparison is case-sensitive on the enum value
        // strings.
        if (Strings.CS.equalsAny(powerState.value()
                , VirtualMachinePowerState.POWERED_ON.value()
                , VirtualMachinePowerState.SUSPENDED.value())) {
            throw new BufferException("Failed to delete virtual machine with name '" + virtualMachine.getName() + "'. Virtual machine is still powered on or in suspended state.");
        }

        try {
            vm.destroy_Task().waitForTask();
        } catch (Exception e) {
            throw new BufferException("Failed to delete the virtual machine with name '" + virtualMachine.getName() + "'.", e);
        }

        return true;
    }

    /**
     * Only the powered-on state blocks unregistering; a suspended VM is allowed through, unlike in
     * remove.
     */
    @Override
    public boolean unregister(final IBufferVirtualMachineSummaryObject virtualMachine) throws BufferException {
        assert virtualMachine != null;

        final VirtualMachine vm = getVirtualMachineNative(virtualMachine);
        if (vm == null) {
            throw new BufferException("A virtual machine with name '" + virtualMachine.getName() + "' does not exist.");
        }

        final VirtualMachinePowerState powerState = getVirtualMachinePowerState(vm);
        if (Strings.CS.equalsAny(powerState.value(), VirtualMachinePowerState.POWERED_ON.value())) {
            throw new BufferException("Failed to unregister virtual machine with name '" + virtualMachine.getName() + "'. Virtual machine is still powered on.");
        }

        try {
            // unregisterVM is a direct call, not a task, so any failure arrives as an exception
            // and the method returns true otherwise.
            vm.unregisterVM();
        } catch (Exception e) {
            throw new BufferException("Failed to unregister the virtual machine with name '" + virtualMachine.getName() + "'.", e);
        }

        return true;
    }

    /**
     * Registers the .vmx at remoteFile into the datacenter's VM folder on the named host, then
     * reconfigures its file directories. It returns the new VM's moref value, followed by its UUID
     * in parentheses when one is known. Each lookup failure stops the method with its own message.
     */
    @Override
    public String register(final String dcName, final String vmName, final String hostSystem, final String remoteFile) throws BufferException {
        assert StringUtils.isNotBlank(dcName);
        assert StringUtils.isNotBlank(vmName);
        assert StringUtils.isNotBlank(hostSystem);
        assert StringUtils.isNotBlank(remoteFile);

        final IBufferConnection connection = getConnection();
        assert connection != null;

        // The datacenter comes first because its VM folder is the parent the new VM is registered
        // under.
        final IBufferDataCenterSummaryObject dcObj = getDatacenterByName(connection, dcName);
        if (dcObj == null) {
            throw new BufferException("Failed to lookup datacenter with name '" + dcName + "' on server '" + connection.getConnectable().getServerName() + ".");
        }
        final Datacenter dc = dcObj.getAdapter(Datacenter.class);
        if (dc == null) {
            throw new BufferException("Failed to determine remote data center object.");
        }

        final Folder vmFolder = dc.getVmFolder();
        if (vmFolder == null) {
            throw new BufferException("Failed to determine remote virtual machine folder object of data center '" + dcName + "'.");
        }

        final IBufferHostSystemSummaryObject hostObj = getHostSystemByName(connection, hostSystem);
        if (hostObj == null) {
            throw new BufferException("Failed to lookup host system with name '" + hostSystem + "' on server '" + connection.getConnectable().getServerName() + ".");
        }
        final HostSystem host = hostObj.getAdapter(HostSystem.class);
        if (host == null) {
            throw new BufferException("Failed to determine remote host system object.");
        }

        // The resource pool is taken as an adapter of the same host summary object, so host and
        // pool come from one lookup.
        final ResourcePool resourcePool = hostObj.getAdapter(ResourcePool.class);
        if (resourcePool == null) {
            throw new BufferException("Failed to determine remote resource pool object of host system '" + hostSystem + "'.");
        }

        IBufferVirtualMachineSummaryObject vmObj;
        try {
            // The VM name is masked before registration, and getInfo and reconfigureVm unmask
            // names when displaying them. The false argument registers a plain VM rather than a
            // template.
            final Task task = vmFolder.registerVM_Task(remoteFile, DefaultBufferUtils.maskCharactersInName(vmName), false, resourcePool, host);
            assert task != null;
            // waitForTask returns the final state as a string, compared case-insensitively with
            // "success"; any other state collects the fault text from the task.
            final boolean isSuccess = Strings.CI.equals(TaskInfoState.SUCCESS.toString(), task.waitForTask());
            if (!isSuccess) {
                final String cause = getFaultMessageFromTask(task);
                throw new BufferException("Failed to register the virtual machine with name '"
                        + vmName
                        + "' at host '"
                        + hostSystem
                        + "'."
                        + (StringUtils.isNotBlank(cause) ? " Cause: " + cause : ""));
            }
            // A successful register task carries the new VM's managed object reference as its
            // result; if the result is missing or of another type, the lookup is skipped and the
            // null check below reports the VM as not found.
            final ManagedObjectReference mor = task.getTaskInfo() != null && task.getTaskInfo().getResult() instanceof ManagedObjectReference ? (ManagedObjectReference) task.getTaskInfo().getResult() : null;
            // The VM is resolved through the VM service by reference value, so the returned object
            // is the buffer-layer view of the VM just registered.
            vmObj = mor != null ? getVirtualMachineById(connection, mor) : null;
        } catch (Exception e) {
            throw new BufferException("Failed to register the virtual machine with name '"
                    + vmName
                    + "' at host '"
                    + hostSystem
                    + "'. Cause: "
                    + e.getMessage()
                    , e);
        }

        if (vmObj == null) {
            throw new BufferException("Cannot find virtual machine with name '" + vmName + "' on server '" + connection.getConnectable().getServerName() + ".");
        }
        final VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
        if (vm == null) {
            throw new BufferException("Failed to determine remote virtual machine object.");
        }

        // Log, snapshot and suspend directories are pointed at the datastore location parsed from
        // remoteFile, while the .vmx path itself is kept unchanged.
        final VirtualMachineFileInfo vmFileInfo = new VirtualMachineFileInfo();
        final VSphereRemotePath relocInfo = VSphereRemotePath.parse(remoteFile);
        // Rebuilt in the "[datastore] path" notation from the parsed parts, so all three
        // directories share one value.
        final String vmDatastorePath = "[" + relocInfo.getDatastoreName() + "] " + relocInfo.getDiskPath();
        vmFileInfo.setLogDirectory(vmDatastorePath);
        vmFileInfo.setSnapshotDirectory(vmDatastorePath);
        vmFileInfo.setSuspendDirectory(vmDatastorePath);
        vmFileInfo.setVmPathName(remoteFile);

        final VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
        vmConfigSpec.setFiles(vmFileInfo);

        // Adds an extra-config answer to the UUID-altered question that vSphere raises for a
        // copied VM, so a later power-on does not wait on that prompt.
        final OptionValue option = new OptionValue();
        option.setKey("answer.msg.uuid.altered");
        option.setValue("I copied it");
        vmConfigSpec.getExtraConfig().add(option);

        // Reconfiguration must come after registration because the spec is applied to the VM
        // object the register task produced.
        reconfigureVm(vm, vmConfigSpec);

        final VirtualMachineConfigInfo vmConfigInfo = getVirtualMachineConfig(vm);
        assert vmConfigInfo != null;

        // For moref "vm-42" and UUID "abc" the result is "vm-42 (abc)". A blank moref with UUID
        // "abc" gives " (abc)", and a blank UUID leaves just "vm-42".
        String id = vm.getMor() != null && StringUtils.isNotBlank(vm.getMor().getValue()) ? vm.getMor().getValue() : "";
        if (StringUtils.isNotBlank(vmConfigInfo.getUuid())) {
            id += " (" + vmConfigInfo.getUuid() + ")";
        }

        return id;
    }

    /**
     * Builds a multi-section report: VM details, guest info, then optional disk and network
     * sections. Values come from the native config, runtime and guest properties and from a
     * LisInfo key/value set. A missing native VM is an error; a missing LisInfo key renders as an
     * empty value.
     */
    @Override
    public String getInfo(final IBufferVirtualMachineSummaryObject virtualMachine) throws BufferException {
        assert virtualMachine != null;

        final VirtualMachine vm = getVirtualMachineNative(virtualMachine);
        if (vm == null) {
            throw new BufferException("A virtual machine with name '" + virtualMachine.getName() + "' does not exist.");
        }

        // The LisInfo is produced by a delegate adapter of the summary object. Most report values
        // are read from it by key through getLisInfoProperty.
        final IBufferLisInfoFactoryDelegate delegate = virtualMachine.getAdapter(IBufferLisInfoFactoryDelegate.class);
        assert delegate != null;
        final LisInfo lisInfo = delegate.makeLisInfoFromObject(virtualMachine, virtualMachine.getServer());
        assert lisInfo != null;

        final VirtualMachineConfigInfo vmConfigInfo = getVirtualMachineConfig(vm);
        assert vmConfigInfo != null;

        final VirtualMachineFileInfo files = vmConfigInfo.getFiles();
        final VirtualMachinePowerState powerState = getVirtualMachinePowerState(vm);
        final GuestInfo guestInfo = getVirtualMachineGuestInfo(vm);

        // The .vmx path is null when the config has no file info and then prints as empty.
        final String vmx = files != null ? files.getVmPathName() : null;

        // Builds a slash-separated folder path by walking the VM's parents upward and prepending
        // the names of Folder parents only, unmasked.
        final StringBuilder folderPath = new StringBuilder();
        ManagedEntity parent = vm.getParent();
        // The walk stops at a Datacenter or at an entity whose parent is a Datacenter, so the
        // datacenter's root VM folder is left out. For a VM in folder B inside folder A inside
        // that root folder, B yields "/B", then A yields "/A/B", and the root folder ends the
        // walk.
        while (parent != null
                && !(parent instanceof Datacenter)
                && !(parent.getParent() instanceof Datacenter)) {
            if (parent instanceof Folder) {
                folderPath.insert(0, DefaultBufferUtils.unmaskCharactersInName(parent.getName()));
                if (parent.getParent() != null) {
                    folderPath.insert(0, "/");
                }
            }
            parent = parent.getParent();
        }

        final StringBuilder sb = new StringBuilder();
        // Every label is padded by align. A blank name, moref, UUID or version prints as empty
        // text. The vApp entry is shown when present, otherwise the resource pool. "Guest tools
        // running" is Yes only when the LisInfo value parses as true. The power state is mapped
        // through PowerStateType, and CBT is reported enabled only for an explicit TRUE.
        sb
        .append(align("Virtual machine info:")).append(LF)
        .append(align("Name:")).append(" ").append(StringUtils.isNotBlank(vm.getName()) ? vm.getName() : "").append(LF)
        .append(align("Type:")).append(" ").append(vmConfigInfo.isTemplate() ? "Template" : "Virtual machine").append(LF)
        .append(align("Moref:")).append(" ").append(vm.getMor() != null && StringUtils.isNotBlank(vm.getMor().getValue()) ? vm.getMor().getValue() : "").append(LF)
        .append(align("UUID:")).append(" ").append(StringUtils.isNotBlank(vmConfigInfo.getUuid()) ? vmConfigInfo.getUuid() : "").append(LF)
        .append(align("Remote server:")).append(" ").append(getLisInfoProperty(lisInfo, "vcenter")).append(LF)
        .append(align("Datacenter:")).append(" ").append(getLisInfoProperty(lisInfo, "datacenter")).append(LF)
        .append(align("Cluster:")).append(" ").append(getLisInfoProperty(lisInfo, "cluster")).append(LF)
        .append(align("Hostsystem:")).append(" ").append(getLisInfoProperty(lisInfo, "hostSystem")).append(LF)
        .append(align("Datastore(s):")).append(" ").append(getLisInfoProperty(lisInfo, "datastores")).append(LF)
        .append(align("VApp/Resource pool:")).append(" ").append(StringUtils.isNotBlank(getLisInfoProperty(lisInfo, "vapp")) ? getLisInfoProperty(lisInfo, "vapp") : getLisInfoProperty(lisInfo, "resourcepool")).append(LF)
        .append(align("Folder(s):")).append(" ").append(!folderPath.isEmpty() ? folderPath.toString() : "").append(LF)
        .append(align("MAC address(es):")).append(" ").append(getLisInfoProperty(lisInfo, "mac_addresses")).append(LF)
        .append(align("Power state:")).append(" ").append(powerState != null ? PowerStateType.fromString(powerState.value()).toString() : "").append(LF)
        .append(align("CBT state:")).append(" ").append(Boolean.TRUE.equals(vmConfigInfo.isChangeTrackingEnabled()) ? "enabled" : "disabled").append(LF)
        .append(align("VMX file:")).append(" ")
        .append(StringUtils.isNotBlank(vmx) ? vmx : "").append(LF)
        .append(align("VMX version:")).append(" ").append(StringUtils.isNotBlank(vmConfigInfo.getVersion()) ? vmConfigInfo.getVersion() : "").append(LF)
        .append(LF)
        .append(align("Virtual machine guest info:")).append(LF)
        .append(align("Host name(s):")).append(" ").append(getLisInfoProperty(lisInfo, "hostnames")).append(LF)
        .append(align("IP address(es):")).append(" ").append(getLisInfoProperty(lisInfo, "ips")).append(LF)
        .append(align("Guest tools running:")).append(" ").append(Boolean.valueOf(getLisInfoProperty(lisInfo, "guest_tools_running")) ? "Yes" : "No").append(LF)
        .append(align("Guest tools version:")).append(" ").append(getLisInfoProperty(lisInfo, "guest_tools_version")).append(LF);
        // The guest family line is added only when the guest info reports one, so the line may be
        // missing from the report.
        if (guestInfo != null && StringUtils.isNotBlank(guestInfo.getGuestFamily())) {
            sb
            .append(align("Guest OS running (family):")).append(" ").append(guestInfo.getGuestFamily()).append(LF);
        }

        sb
        .append(align("Guest OS running (full name):")).append(" ").append(getLisInfoProperty(lisInfo, "guest_os")).append(LF)
        .append(align("Number of CPUs:")).append(" ").append(getLisInfoProperty(lisInfo, "cpu_cores")).append(LF)
        .append(align("Number of CPUs per Socket:")).append(" ").append(getLisInfoProperty(lisInfo, "cpu_cores_per_socket")).append(LF);

        // The disk section is written only when the summary object lists at least one disk; a
        // blank line separates consecutive disks but does not precede the first.
        final List<IBufferVirtualDiskObject> disks = virtualMachine.getVirtualDisks();
        if (CollectionUtils.isNotEmpty(disks)) {
            sb
            .append(LF)
            .append(align("Virtual machine disk info:")).append(LF);
            boolean first = true;
            for (final IBufferVirtualDiskObject d : disks) {
                if (!first) {
                    sb.append(LF);
                } else {
                    first = false;
                }
                sb
                .append(align("Disk label:")).append(" ").append(d.getDescription()).append(LF)
                .append(align("Disk file name:")).append(" ").append(d.getFilename()).append(LF)
                .append(align("Disk capacity:")).append(" ").append(d.getCapacity() != null ? printInMb(Double.valueOf(d.getCapacity().doubleValue())) : "").append(LF);
                String mode = null;
                String uuid = null;
                final String busId = d.getBusId();
                String changeId = null;
                // Mode, UUID and change ID are read only from flat version 2 or raw-disk-mapping
                // version 1 backings; any other backing leaves them null and those lines are
                // omitted.
                final VirtualDeviceFileBackingInfo backingInfo = d.getAdapter(VirtualDeviceFileBackingInfo.class);
                if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
                    mode = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getDiskMode();
                    uuid = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getUuid();
                    changeId = ((VirtualDiskFlatVer2BackingInfo) backingInfo).getChangeId();
                } else if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
                    mode = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getDiskMode();
                    uuid = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getUuid();
                    changeId = ((VirtualDiskRawDiskMappingVer1BackingInfo) backingInfo).getChangeId();
                }
                // Each optional disk line, including the bus ID, is written only when its value is
                // not blank.
                if (StringUtils.isNotBlank(mode)) {
                    sb.append(align("Disk mode:")).append(" ").append(mode).append(LF);
                }
                if (StringUtils.isNotBlank(uuid)) {
                    sb.append(align("Disk UUID:")).append(" ").append(uuid).append(LF);
                }
                if (StringUtils.isNotBlank(changeId)) {
                    sb.append(align("Disk change ID:")).append(" ").append(changeId).append(LF);
                }
                if (StringUtils.isNotBlank(busId)) {
                    sb.append(align("Bus ID:")).append(" ").append(busId).append(LF);
                }
            }
        }

        // The network section follows the same pattern: written only for a non-empty card list,
        // with a blank line between cards.
        final List<IBufferVirtualEthernetCardObject> ethernetCards = virtualMachine.getVirtualEthernetCards();
        if (CollectionUtils.isNotEmpty(ethernetCards)) {
            sb
            .append(LF)
            .append(align("Virtual machine network info:")).append(LF);
            boolean first = true;
            for (final IBufferVirtualEthernetCardObject c : ethernetCards) {
                if (!first) {
                    sb.append(LF);
                } else {
                    first = false;
                }
                sb
                .append(align("Network label:")).append(" ").append(StringUtils.isNotBlank(c.getDescription()) ? c.getDescription() : "").append(LF)
                .append(align("Network name:")).append(" ").append(StringUtils.isNotBlank(c.getName()) ? c.getName() : "").append(LF)
                .append(align("Network MAC address:")).append(" ").append(StringUtils.isNotBlank(c.getMacAddress()) ? c.getMacAddress() : "").append(LF);
            }
        }

        return sb.isEmpty() ? "" : sb.toString();
    }

    /**
     * Uploads localFile to the datastore path in remoteFile through the server's HTTPS file
     * endpoint. It checks the local file, then resolves the datacenter, then splits the remote
     * path into datastore, directory and file name. It returns true once the server accepts the
     * upload; every failure throws.
     */
    @Override
    public boolean uploadFile(final String dcName, final String localFile, final String remoteFile) throws BufferException {
        assert StringUtils.isNotBlank(dcName);
        assert StringUtils.isNotBlank(localFile);
        assert StringUtils.isNotBlank(remoteFile);

        // The local path is trimmed before use, but the error messages below show the untrimmed
        // input with Unix separators.
        final Path p = Path.of(StringUtils.trim(localFile));
        assert p != null;

        if (!Files.isRegularFile(p) || !Files.isReadable(p)) {
            throw new BufferException("The path '"
                    + FilenameUtils.separatorsToUnix(localFile)
                    + "' does not denote a regular file or the file is not readable.");
        }

        // A failed size read leaves size at 0, so an unreadable size is reported as an empty file;
        // the upload below also needs the exact length for its fixed-length stream.
        long size = 0;
        try {
            size = Files.size(p);
        } catch (IOException e) {
            // ignore this
        }
        if (size == 0) {
            throw new BufferException("The file denoted by the path '"
                    + FilenameUtils.separatorsToUnix(localFile)
                    + "' has no content (size = 0 bytes). Skip upload.");
        }

        // The connectable supplies both the server name for the URL and the credentials for the
        // upload.
        final IBufferConnection connection = getConnection();
        assert connection != null;
        assert connection.getConnectable() != null;

        final IBufferDataCenterSummaryObject dcObj = getDatacenterByName(connection, dcName);
        if (dcObj == null) {
            throw new BufferException("Failed to lookup datacenter with name '" + dcName + "' on server '" + connection.getConnectable().getServerName() + ".");
        }
        final Datacenter dc = dcObj.getAdapter(Datacenter.class);
        if (dc == null) {
            throw new BufferException("Failed to determine remote data center object.");
        }

        // Each of datastore, directory and file name must be non-blank, because buildRemoteUrl
        // places all three in the URL.
        final VSphereRemotePath relocInfo = VSphereRemotePath.parse(remoteFile);
        assert relocInfo != null;
        final String ds = relocInfo.getDatastoreName();
        if (StringUtils.isBlank(ds)) {
            throw new BufferException("Failed to determine the datastore name from the given remote path.");
        }

        final String vmDirectory = relocInfo.getDiskPath();
        if (StringUtils.isBlank(vmDirectory)) {
            throw new BufferException("Failed to determine the virtual machine directory from the given remote path.");
        }

        final String remoteFileName = relocInfo.getDiskName();
        if (StringUtils.isBlank(remoteFileName)) {
            throw new BufferException("Failed to determine the remote file name from the given remote path.");
        }

        // The URL is built from the datacenter name as given, while the datacenter lookup above
        // only confirms that it exists.
        final URL url = buildRemoteUrl(connection.getConnectable().getServerName(), dcName, ds, vmDirectory, remoteFileName);
        assert url != null;
        uploadVirtualMachineFileData(connection.getConnectable(), url, localFile, remoteFile, size);

        return true;
    }

    private URL buildRemoteUrl(final String server, final String dcName, final String dsName, final String vmDirectory, final String remotePath) throws BufferException {
        assert StringUtils.isNotBlank(server);
        assert StringUtils.isNotBlank(dcName);
        assert StringUtils.isNotBlank(dsName);
        assert StringUtils.isNotBlank(vmDirectory);
        assert StringUtils.isNotBlank(remotePath);

        final StringBuilder sb = new StringBuilder("https://");
        sb
          .append(server)
          .append("/folder/");
        sb
          .append(TextEncoder.urlEncode(vmDirectory))
          .append("/")
          .append(TextEncoder.urlEncode(remotePath));
        sb
          .append("?dcPath=")
          .append(TextEncoder.urlEncode(dcName));
        sb
          .append("&dsName=")
          .append(TextEncoder.urlEncode(dsName));

        URL url = null;
        try {
            url = new URL(sb.toString());
        } catch (MalformedURLException e) {
            throw new BufferException(e);
        }

        return url;
    }

    /**
     * Streams the local file as the body of an HTTP PUT with Basic authentication. Only a 200 or
     * 201 response counts as success. The connection is released in every case.
     */
    private void uploadVirtualMachineFileData(final IBufferConnectable connectable
            , final URL url
            , final String localPath
            , final String remotePath
            , final long size) throws BufferException {
        assert connectable != null;
        assert url != null;
        assert StringUtils.isNotBlank(localPath);
        assert StringUtils.isNotBlank(remotePath);
        assert size > 0;
        assert StringUtils.isNotBlank(connectable.getPrinciple());
        assert StringUtils.isNotBlank(connectable.getSecret());

        HttpURLConnection conn = null;
        // The Basic credentials are "principal:secret", with the stored secret decrypted first,
        // UTF-8 encoded and then Base64 encoded.
        final byte[] encodedAuth = new Base64().encode((connectable.getPrinciple() + ":" + EncryptUtils.getInstance().decrypt(connectable.getSecret())).getBytes(StandardCharsets.UTF_8));
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Fixed-length streaming sends the file without buffering it in memory; the bytes
            // written must equal size, so the file must not change between sizing and upload.
            conn.setFixedLengthStreamingMode(size);
            conn.setRequestProperty("Authorization", "Basic " + new String(encodedAuth));
            // Both streams close before the response code is read, which completes the request
            // body; the file is copied in 4096-byte chunks.
            try (FileInputStream in = new FileInputStream(localPath); OutputStream out = conn.getOutputStream()){
                final byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            // Any status other than 200 OK or 201 Created is reported with the server's response
            // message.
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()
                    && HttpURLConnection.HTTP_CREATED != conn.getResponseCode()) {
                throw new BufferException("Failed to upload file '"
                        + remotePath
                        + "'. Response message: "
                        + conn.getResponseMessage());
            }
        } catch (IOException e) {
            throw new BufferException(e);
        } finally {
            // disconnect runs even after an exception, so the HTTP connection is not left open.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Resolves a datacenter by name through the datacenter service adapter of the connection; null
     * means no match.
     */
    protected final IBufferDataCenterSummaryObject getDatacenterByName(final IBufferConnection connection, final String dcName) throws BufferException {
        assert connection != null;
        assert StringUtils.isNotBlank(dcName);

        final IBufferDataCenterService dcService = connection.getAdapter(IBufferDataCenterService.class);
        assert dcService != null;
        return dcService.getDataCenterByName(null, dcName);
    }

    /**
     * Same pattern as the datacenter lookup, through the host system service.
     */
    protected final IBufferHostSystemSummaryObject getHostSystemByName(final IBufferConnection connection, final String hostName) throws BufferException {
        assert connection != null;
        assert StringUtils.isNotBlank(hostName);

        final IBufferHostSystemService hostService = connection.getAdapter(IBufferHostSystemService.class);
        assert hostService != null;
        return hostService.getHostSystemByName(null, hostName);
    }

    /**
     * Looks a VM up by the value of its managed object reference and returns its summary view, or
     * null when the service finds nothing.
     */
    protected final IBufferVirtualMachineSummaryObject getVirtualMachineById(final IBufferConnection connection, final ManagedObjectReference mor) throws BufferException {
        assert connection != null;
        assert mor != null;

        final IBufferVirtualMachineService vmService = connection.getAdapter(IBufferVirtualMachineService.class);
        assert vmService != null;

        final IBufferVirtualMachineObject vm = vmService.getVirtualMachine(mor.getValue());
        return vm != null ? vm.getAdapter(IBufferVirtualMachineSummaryObject.class) : null;
    }

    /**
     * Null-tolerant, unlike the helpers below: a null summary object yields null, which callers
     * treat as a missing VM.
     */
    protected final VirtualMachine getVirtualMachineNative(final IBufferVirtualMachineSummaryObject virtualMachine) {
        return virtualMachine != null ? virtualMachine.getAdapter(VirtualMachine.class) : null;
    }

    /**
     * Clearing the prefetched "runtime" value makes getRuntime read it again, so power state and
     * host reflect the result of a task that just ran.
     */
    protected final VirtualMachineRuntimeInfo getVirtualMachineRuntimeInfo(final VirtualMachine vm) {
        assert vm != null;

        vm.clearPrefetchedProperty("runtime");
        return vm.getRuntime();
    }

    /**
     * Turns the host reference in fresh runtime info into a HostSystem object over the VM's own
     * connection; null when there is no runtime info or no host.
     */
    protected final HostSystem getVirtualMachineHostSystem(final VirtualMachine vm) {
        assert vm != null;

        final VirtualMachineRuntimeInfo runtime = getVirtualMachineRuntimeInfo(vm);
        return runtime != null && runtime.getHost() != null ? (HostSystem) MorUtil.createExactManagedObject(vm.getConnectionProvider(), runtime.getHost()) : null;
    }

    /**
     * Null when no runtime info is available; remove and unregister call value() on the result.
     */
    protected final VirtualMachinePowerState getVirtualMachinePowerState(final VirtualMachine vm) {
        assert vm != null;

        final VirtualMachineRuntimeInfo runtime = getVirtualMachineRuntimeInfo(vm);
        return runtime != null ? runtime.getPowerState() : null;
    }

    /**
     * Clearing the prefetched "config" forces a fresh read, so register sees the UUID after
     * reconfiguration.
     */
    protected final VirtualMachineConfigInfo getVirtualMachineConfig(final VirtualMachine vm) {
        assert vm != null;

        vm.clearPrefetchedProperty("config");
        return vm.getConfig();
    }

    /**
     * Clearing the prefetched "guest" forces a fresh read, as with runtime and config.
     */
    protected final GuestInfo getVirtualMachineGuestInfo(final VirtualMachine vm) {
        assert vm != null;

        vm.clearPrefetchedProperty("guest");
        return vm.getGuest();
    }

    /**
     * Applies the spec with a reconfigure task and waits for it; a non-success state throws with
     * the fault text collected from the task, and any other exception is wrapped with the VM's
     * unmasked name.
     */
    protected final void reconfigureVm(final VirtualMachine vm, final VirtualMachineConfigSpec spec) throws BufferException {
        assert vm != null;
        assert spec != null;

        try {
            final Task task = vm.reconfigVM_Task(spec);
            // The state check works as in register: the returned state string must equal "success"
            // ignoring case.
            final boolean isSuccess = Strings.CI.equals(TaskInfoState.SUCCESS.toString(), task.waitForTask());
            if (!isSuccess) {
                final String cause = getFaultMessageFromTask(task);
                throw new BufferException("Failed to reconfigure the virtual machine with name '"
                        + DefaultBufferUtils.unmaskCharactersInName(vm.getName())
                        + "'."
                        + (StringUtils.isNotBlank(cause) ? " Cause: " + cause : ""));
            }
        } catch (Exception e) {
            throw new BufferException("Failed to reconfigure the virtual machine with name '"
                    + DefaultBufferUtils.unmaskCharactersInName(vm.getName())
                    + "'. Cause: "
                    + e.getMessage()
                    , e);
        }
    }

    /**
     * Builds one line of fault text from a task: the localized error message, then the fault's
     * string form and the fault cause's message, each added only if the text so far does not
     * already contain it. Every non-blank fault message follows, with no such check. Parts are
     * separated by single spaces. It returns null for a null task, no error, or no text.
     */
    protected final String getFaultMessageFromTask(final Task task) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
        final StringBuilder sb = new StringBuilder();
        if (task != null) {
            final TaskInfo taskInfo = task.getTaskInfo();
            // The task info is read without a null check, so the task must carry info when this is
            // called.
            final LocalizedMethodFault error = taskInfo.getError();
            if (error != null) {
                if (StringUtils.isNotBlank(error.getLocalizedMessage())) {
                    sb.append(new String(error.getLocalizedMessage().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8));
                }
                final MethodFault fault = error.getFault();
                if (fault != null) {
                    String s = null;
                    if (StringUtils.isNotBlank(fault.toString())) {
                        s = new String(fault.toString().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                    }
                    if (StringUtils.isNotBlank(s) && !Strings.CS.contains(sb.toString(), s)) {
                        sb.append(' ').append(s);
                    }
                    final LocalizedMethodFault faultCause = fault.getFaultCause();
                    if (faultCause != null && StringUtils.isNotBlank(faultCause.getLocalizedMessage())) {
                        s = new String(faultCause.getLocalizedMessage().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                        if (StringUtils.isNotBlank(s) && !Strings.CS.contains(sb.toString(), s)) {
                            sb.append(' ').append(s);
                        }
                    }
                    final List<LocalizableMessage> messages = fault.getFaultMessage();
                    if (CollectionUtils.isNotEmpty(messages)) {
                        messages.stream().filter(m -> StringUtils.isNotBlank(m.getMessage())).forEach(m -> {
                            sb.append(' ').append(new String(m.getMessage().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8));
                        });
                    }
                }
            }
        }
        // Null rather than an empty string, so callers can test with isNotBlank before appending "
        // Cause: ".
        return !sb.isEmpty() ? sb.toString() : null;
    }

    /**
     * Returns the trimmed LisInfo value for a key, or "" when the LisInfo, the key or the value is
     * blank. One leading "[" and one trailing "]" are removed, so "[a, b]" becomes "a, b".
     */
    protected String getLisInfoProperty(final LisInfo lisInfo, final String property) {
        String value = "";
        if (lisInfo != null && StringUtils.isNotBlank(property)) {
            final String v = lisInfo.getKeyValuePair(property);
            if (StringUtils.isNotBlank(v)) {
                value = StringUtils.trim(v);
            }
        }
        return Strings.CS.removeEnd(Strings.CS.removeStart(value, "["), "]");
    }

    /**
     * Pads the label before the first colon to MAX_ALIGN_WIDTH and re-appends the colon plus any
     * non-blank text after it. "Name:" becomes "Name" with 31 spaces, then ":"; a label without a
     * colon gains one. Labels of 35 or more characters are not cut.
     */
    protected String align(final String msg) {
        if (StringUtils.isBlank(msg)) {
            return msg;
        }
        String m = msg;
        String r = null;
        // Only the first colon splits the text; everything after it is kept as the remainder,
        // including later colons.
        if (Strings.CS.contains(m, ":")) {
            r = StringUtils.substringAfter(m, Character.valueOf(':'));
            m = StringUtils.trim(StringUtils.substringBefore(m, Character.valueOf(':')));
        }
        if (StringUtils.length(m) < MAX_ALIGN_WIDTH) {
            m += StringUtils.repeat(' ', MAX_ALIGN_WIDTH - StringUtils.length(m));
        }
        // A blank remainder is dropped, so "Key:" and "Key" both end in a bare colon after the
        // padding.
        return m + ":" + (StringUtils.isNotBlank(r) ? r : "");
    }

    /**
     * Converts a byte count to mebibytes with one fraction digit and an " MB" suffix: 1048576
     * gives "1.0 MB" and 1572864 gives "1.5 MB".
     */
    protected String printInMb(final Double bytes) {
        assert bytes != null;

        String s;
        final Double mebi = Double.valueOf(1024.0d * 1024.0d);
        // Small positive sizes are floored to "0.1 MB" so they never print as zero: 50000 bytes is
        // about 0.048 MiB and prints as "0.1 MB", while exactly 0 bytes prints as "0.0 MB".
        if (bytes.doubleValue() / mebi.doubleValue() < 0.1d && bytes.doubleValue() > 0) {
            s = "0.1 MB";
        } else {
            s = NUMBER_FORMAT.format(bytes.doubleValue() / mebi.doubleValue()) + " MB";
        }

        return s;
    }

}

/*
 * Works on a single virtual machine given by a managed object reference: it finds its virtual TPM
 * device, adds or removes such a device, or builds an OVF descriptor for it. Each path first
 * resolves the reference to a buffer VM object through remoteExecute with the handler's runtime
 * state, then unwraps the vim25 VirtualMachine adapter to reach the device list, the reconfigure
 * call or the OVF manager. Add and remove share one private reconfiguration path that waits for
 * the server task and logs failures. The read methods swallow exceptions and return null.
 */
package de.dorrora.sesam.vadp.core.services;

import com.vmware.vim25.OvfCreateDescriptorParams;
import com.vmware.vim25.OvfCreateDescriptorResult;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualTPM;
import com.vmware.vim25.deprecated.ManagedObjectReference;
import com.vmware.vim25.mo.OvfManager;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.vadp.core.connection.RemoteConnectionHandler;

import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class RemoteVirtualMachineService extends AbstractRemoteService {

    private final RemoteConnectionHandler handler;

    public RemoteVirtualMachineService(final RemoteConnectionHandler handler) {
        super();
        assert handler != null;
        this.handler = handler;
    }

    /**
     * Returns the first VirtualTPM among the VM's devices, or null when the reference is unusable,
     * the VM or its configuration is not found, no TPM device exists, or a call fails.
     */
    public VirtualTPM getVirtualTPMForObject(ManagedObjectReference moref) {
        VirtualTPM virtualTPM = null;
        if (moref != null && StringUtils.isNotBlank(moref.getVal())) {
            final IBufferObjectId objectId = DefaultBufferObjectId.builder()
                    .withType(StringUtils.isNotBlank(moref.getType()) ? moref.getType() : "VirtualMachine")
                    .withId(moref.getVal())
                    .build();
            assert objectId != null;
            try {
                // Only the id part of the built object id reaches getVirtualMachine; the type set
                // above does not affect this lookup.
                final IBufferVirtualMachineObject vmObj = remoteExecute(handler.getRuntimeState(), connection -> {
                    assert connection != null;
                    IBufferVirtualMachineObject virtualMachine = null;
                    final IBufferVirtualMachineService service = connection.getAdapter(IBufferVirtualMachineService.class);
                    if (service != null) {
                        virtualMachine = service.getVirtualMachine(objectId.getId());
                    }
                    return virtualMachine;
                });
                if (vmObj != null && vmObj.getAdapter(VirtualMachine.class) != null) {
                    final VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
                    assert vm != null;
                    // A null configuration or hardware leaves the result null instead of failing.
                    if (vm.getConfig() != null && vm.getConfig().getHardware() != null) {
                        final List<VirtualDevice> devices = vm.getConfig().getHardware().getDevice();
                        if (CollectionUtils.isNotEmpty(devices)) {
                            // Devices are scanned in list order, so with several TPM devices the
                            // earliest one wins.
                            final Optional<VirtualDevice> candidate = devices.stream()
                                    .filter(d -> (d instanceof VirtualTPM))
                                    .findFirst();
                            virtualTPM = (VirtualTPM) candidate.orElse(null);
                        }
                    }
                }
            } catch (Exception ex) {}
        }
        return virtualTPM;
    }

    public void removeVirtualTPMForObject(final ManagedObjectReference moref, final VirtualTPM tpm) {
        // List.of rejects null elements, so a null tpm throws NullPointerException here, before
        // any remote call.
        reconfigureObject(moref, List.of(tpm), VirtualDeviceConfigSpecOperation.REMOVE);
    }

    public void addVirtualTPMForObject(final ManagedObjectReference moref, final VirtualTPM tpm) {
        reconfigureObject(moref, List.of(tpm), VirtualDeviceConfigSpecOperation.ADD);
    }

    /**
     * applies the given operation for each of the devices to the virtual machine and waits for the
     * reconfiguration task to finish
     */
    private void reconfigureObject(final ManagedObjectReference moref, List<VirtualDevice> devices,
            final VirtualDeviceConfigSpecOperation operation) {
        // An unusable reference or an empty device list makes the whole method a no-op, without
        // logging.
        if (moref != null && StringUtils.isNotBlank(moref.getVal()) && CollectionUtils.isNotEmpty(devices)) {
            final IBufferObjectId objectId = DefaultBufferObjectId.builder()
                    .withType(StringUtils.isNotBlank(moref.getType()) ? moref.getType() : "VirtualMachine")
                    .withId(moref.getVal())
                    .build();
            assert objectId != null;
            try {
                final IBufferVirtualMachineObject vmObj = remoteExecute(handler.getRuntimeState(), connection -> {
                    assert connection != null;
                    IBufferVirtualMachineObject virtualMachine = null;
                    final IBufferVirtualMachineService service = connection.getAdapter(IBufferVirtualMachineService.class);
                    if (service != null) {
                        virtualMachine = service.getVirtualMachine(objectId.getId());
                    }
                    return virtualMachine;
                });
                if (vmObj != null && vmObj.getAdapter(VirtualMachine.class) != null) {
                    final VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
                    assert vm != null;

                    // One change spec per device, all with the same operation, so the whole list
                    // is applied in a single reconfigure call.
                    final VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
                    devices.forEach(d -> {
                        final VirtualDeviceConfigSpec spec = new VirtualDeviceConfigSpec();
                        spec.setDevice(d);
                        spec.setOperation(operation);
                        vmConfigSpec.getDeviceChange().add(spec);
                    });
                    try {
                        final Task task = vm.reconfigVM_Task(vmConfigSpec);
                        assert task != null;
                        // Blocks until the reconfigure task ends, so callers see the change
                        // applied once this returns. Errors from the task are logged.
                        if (!TaskInfoState.SUCCESS.value().equals(task.waitForTask())) {
                            SBCLogger.getInstance().error("Reconfiguration task of virtual machine '" + moref.getVal() + "' did not succeed.");
                        }
                    } catch (Exception ex) {
                        SBCLogger.getInstance().error("Reconfiguration of virtual machine '" + moref.getVal() + "' failed: " + ex);
                    }
                }
            } catch (Exception ex) {
                // A failure while resolving the VM ends the method here; no reconfiguration is
                // attempted.
                SBCLogger.getInstance().error("Lookup of virtual machine '" + moref.getVal() + "' failed: " + ex);
            }
        }
    }

    public String getOvfContent(ManagedObjectReference moref) {
        String ovfContent = null;
        if (moref != null && StringUtils.isNotBlank(moref.getVal())) {
            final IBufferObjectId objectId = DefaultBufferObjectId.builder()
                    .withType(StringUtils.isNotBlank(moref.getType()) ? moref.getType() : "VirtualMachine")
                    .withId(moref.getVal())
                    .build();
            assert objectId != null;
            try {
                // The OVF manager and the VM are fetched in two separate remote calls. If the
                // ServiceInstance adapter is null and assertions are off, the failure is caught
                // below and the method returns null.
                final OvfManager ovfManager = remoteExecute(handler.getRuntimeState(), connection -> {
                    assert connection != null;
                    final ServiceInstance si = connection.getAdapter(ServiceInstance.class);
                    assert si != null;
                    return si.getOvfManager();
                });
                final IBufferVirtualMachineObject vmObj = remoteExecute(handler.getRuntimeState(), connection -> {
                    assert connection != null;
                    IBufferVirtualMachineObject virtualMachine = null;
                    final IBufferVirtualMachineService service = connection.getAdapter(IBufferVirtualMachineService.class);
                    if (service != null) {
                        virtualMachine = service.getVirtualMachine(objectId.getId());
                    }
                    return virtualMachine;
                });
                if (ovfManager != null && vmObj != null && vmObj.getAdapter(VirtualMachine.class) != null) {
                    final VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
                    assert vm != null;
                    // Empty parameters, so the descriptor is built with the server's defaults.
                    final OvfCreateDescriptorParams ovfDescParams = new OvfCreateDescriptorParams();
                    final OvfCreateDescriptorResult descriptor = ovfManager.createDescriptor(vm, ovfDescParams);
                    if (descriptor != null) {
                        // The descriptor text is returned as a string; a null descriptor or any
                        // exception leaves the result null.
                        ovfContent = descriptor.getOvfDescriptor();
                    }
                }
            } catch (Exception ex) {}
        }
        return ovfContent;
    }

}

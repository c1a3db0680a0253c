/*
 * Wraps a vSphere virtual machine as a buffer virtual machine object, answering name, power state,
 * hardware, snapshots, tags and attributes from the wrapped VM or from a map of prefetched
 * objects. Most getters go through getAdapter, which derives config, hardware and guest views by
 * calling itself, lazily builds and caches the guest OS, CPU and memory adapters, and otherwise
 * defers to the superclass lookup. The datacenter and host names are read from the prefetched map
 * and written back into it once resolved, so that map is mutable shared state. Tags and attributes
 * come from a summary object built on demand over copies of the map and tag set.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCpuObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferMemoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualEthernetCardObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferCpuObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferMemoryObject;
import de.dorrora.sesam.model.core.types.PowerStateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class VSphere5VirtualMachineObject extends DefaultBufferObject implements IBufferVirtualMachineObject {

    @JsonIgnore
    private static final long serialVersionUID = 1121139113530299872L;

    @Getter
    private final String server;

    /**
     * Keys read here are "name.datacenter" and "name.hostSystem" (String names) and
     * "obj.datacenter" and "obj.hostSystem" (Datacenter and HostSystem objects); the map is kept
     * by reference and the name getters add entries to it.
     */
    private final Map<String, Object> prefetchedObjects;

    /**
     * May be null; it is only handed on, as a copy, to the summary object built in getAdapter.
     */
    private final Set<String> tagNames;

    /**
     * Lazily built by getAdapter on the first request and reused while non-null; volatile so a
     * value set by one thread is visible to others.
     */
    @JsonIgnore
    private volatile IBufferGuestOsObject osAdapter;

    @JsonIgnore
    private volatile IBufferCpuObject cpuAdapter;

    @JsonIgnore
    private volatile IBufferMemoryObject memoryAdapter;

    /**
     * Filled by getSnapshots; stays null until at least one root snapshot has been found.
     */
    private List<IBufferSnapshotSummaryObject> snapshots;

    /**
     * The non-blank server and non-null map are checked only by asserts, so they are enforced only
     * when assertions are enabled.
     */
    public VSphere5VirtualMachineObject(final String id, final VirtualMachine vm, final String server, final Map<String, Object> prefetchedObjects, final Set<String> tagNames) {
        super(id, vm);
        assert StringUtils.isNotBlank(server);
        this.server = server;
        assert prefetchedObjects != null;
        this.prefetchedObjects = prefetchedObjects;
        this.tagNames = tagNames;
    }

    @Override
    public String getName() {
        // A wrapped VM is required here; with assertions off, a missing VM leads to a
        // NullPointerException.
        final VirtualMachine vm = getAdapter(VirtualMachine.class);
        assert vm != null;
        return vm.getName();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getDatacenter() {
        String datacenter = null;
        // A cached name is used first; a blank cached value counts as missing and falls through to
        // the object lookup.
        if (StringUtils.isNotBlank((String) prefetchedObjects.get("name.datacenter"))) {
            datacenter = (String) prefetchedObjects.get("name.datacenter");
        }
        if (StringUtils.isBlank(datacenter)) {
            // The name is fetched from the Datacenter object and cached only when non-blank, so
            // later calls skip this lookup.
            final Datacenter dc = (Datacenter) prefetchedObjects.get("obj.datacenter");
            if (dc != null) {
                datacenter = dc.getName();
                if (StringUtils.isNotBlank(datacenter)) {
                    prefetchedObjects.put("name.datacenter", datacenter);
                }
            }
        }
        return datacenter;
    }

    @Override
    public String getHostSystem() {
        // Same two-step lookup as getDatacenter: cached name first, then the HostSystem object,
        // caching a non-blank result.
        String hostSystem = null;
        if (StringUtils.isNotBlank((String) prefetchedObjects.get("name.hostSystem"))) {
            hostSystem = (String) prefetchedObjects.get("name.hostSystem");
        }
        if (StringUtils.isBlank(hostSystem)) {
            final HostSystem hs = (HostSystem) prefetchedObjects.get("obj.hostSystem");
            if (hs != null) {
                hostSystem = hs.getName();
                if (StringUtils.isNotBlank(hostSystem)) {
                    prefetchedObjects.put("name.hostSystem", hostSystem);
                }
            }
        }
        return hostSystem;
    }

    @Override
    public IBufferGuestOsObject getGuestOs() {
        return getAdapter(IBufferGuestOsObject.class);
    }

    @Override
    public IBufferCpuObject getCpu() {
        return getAdapter(IBufferCpuObject.class);
    }

    @Override
    public IBufferMemoryObject getMemory() {
        return getAdapter(IBufferMemoryObject.class);
    }

    @Override
    public PowerStateType getPowerState() {
        final VirtualMachine vm = getAdapter(VirtualMachine.class);
        assert vm != null;
        PowerStateType powerState = null;
        // Returns null when runtime info or its power state is absent.
        if (vm.getRuntime() != null && vm.getRuntime().getPowerState() != null) {
            // The enum constant name is lowercased before the lookup, so PowerStateType.fromString
            // has to match the lowercase form.
            powerState = PowerStateType.fromString(StringUtils.lowerCase(vm.getRuntime().getPowerState().name()));
        }
        return powerState;
    }

    @Override
    public boolean isTemplate() {
        final VirtualMachine vm = getAdapter(VirtualMachine.class);
        // Reports false rather than failing when the VM or its config is missing.
        return vm != null && vm.getConfig() != null ? vm.getConfig().isTemplate() : false;
    }

    @Override
    public List<IBufferVirtualDiskObject> getVirtualDisks() {
        final VirtualHardware hardware = getAdapter(VirtualHardware.class);
        List<IBufferVirtualDiskObject> disks = null;
        // Returns null, not an empty list, when there is no hardware or no device.
        if (hardware != null && CollectionUtils.isNotEmpty(hardware.getDevice())) {
            // Only virtual disks with file-based backing are kept; each disk's bus id is built
            // from the full device list so that the disk's position among the other devices can be
            // taken into account.
            disks = hardware.getDevice().stream().filter(d -> d instanceof VirtualDisk && d.getBacking() instanceof VirtualDeviceFileBackingInfo)
                    .map(d -> new VSphere5VirtualDiskObject((VirtualDisk) d, getDatacenter(), getName(),
                            VSphere5VirtualMachineSummaryObject.buildBusId(hardware.getDevice(), d)))
                    .collect(Collectors.toList());
        }
        return disks;
    }

    @Override
    public List<IBufferVirtualEthernetCardObject> getVirtualEthernetCards() {
        final VirtualHardware hardware = getAdapter(VirtualHardware.class);
        final HostSystem hostSystem = getAdapter(HostSystem.class);
        List<IBufferVirtualEthernetCardObject> cards = null;
        if (hardware != null && CollectionUtils.isNotEmpty(hardware.getDevice())) {
            // Every card gets the same host system taken from the prefetched map, which may be
            // null.
            cards = hardware.getDevice().stream().filter(d -> d instanceof VirtualEthernetCard)
                    .map(d -> new VSphere5VirtualEthernetCardObject((VirtualEthernetCard) d, getDatacenter(), getName(), hostSystem)).collect(Collectors.toList());
        }
        return cards;
    }

    @Override
    public List<IBufferSnapshotSummaryObject> getSnapshots() {
        // A null or empty cache triggers a rebuild, so a VM without snapshots is re-read on every
        // call and returns null each time.
        if (CollectionUtils.isEmpty(snapshots)) {
            final VirtualMachine vm = getAdapter(VirtualMachine.class);
            // The snapshot is read only when it was prefetched on the VM.
            if (vm != null && vm.getPrefetchedProperty("snapshot") != null) {
                final VirtualMachineSnapshotInfo info = vm.getSnapshot();
                if (info != null) {
                    final List<VirtualMachineSnapshotTree> tree = info.getRootSnapshotList();
                    if (CollectionUtils.isNotEmpty(tree)) {
                        for (VirtualMachineSnapshotTree t : tree) {
                            // Only root snapshots are listed here, each with its tree node. The id
                            // is the snapshot reference value; when that reference is missing or
                            // blank, the node's hash code is used as a string instead.
                            final VSphere5SnapshotSummaryObject snapshot = new VSphere5SnapshotSummaryObject(t.getSnapshot() != null && StringUtils.isNotBlank(t.getSnapshot().getValue()) ? t.getSnapshot().getValue() : String.valueOf(t.hashCode()), t);
                            assert snapshot != null;
                            if (snapshots == null) {
                                snapshots = new ArrayList<>();
                            }
                            assert snapshots != null;
                            snapshots.add(snapshot);
                        }
                    }
                }
            }
        }
        return snapshots;
    }

    @Override
    public List<String> getTags() {
        // Each call builds a new summary object through getAdapter, so tags are not cached here.
        final IBufferVirtualMachineSummaryObject vm = getAdapter(IBufferVirtualMachineSummaryObject.class);
        return vm != null ? vm.getTags() : null;
    }

    @Override
    public Map<String, String> getAttributes() {
        // Same delegation as getTags; null when no VM is wrapped.
        final IBufferVirtualMachineSummaryObject vm = getAdapter(IBufferVirtualMachineSummaryObject.class);
        return vm != null ? vm.getAttributes() : null;
    }

    @Override
    public <T> T getAdapter(final Class<T> clazz) {
        // Each branch matches the exact requested class with equals, so a subclass or other
        // supertype falls through to the superclass lookup.
        assert clazz != null;
        Object o = null;
        try {
            if (VirtualMachine.class.equals(clazz)) {
                // The wrapped object is taken to be the VirtualMachine; the unchecked cast at the
                // end relies on that.
                o = getObject();
            } else if (GuestInfo.class.equals(clazz)) {
                // Nested views are resolved by calling getAdapter again, so the VM is looked up
                // afresh on each call instead of being cached.
                o = getAdapter(VirtualMachine.class) != null ? getAdapter(VirtualMachine.class).getGuest() : null;
            } else if (VirtualMachineConfigInfo.class.equals(clazz)) {
                o = getAdapter(VirtualMachine.class) != null ? getAdapter(VirtualMachine.class).getConfig() : null;
            } else if (VirtualHardware.class.equals(clazz)) {
                // Hardware depends on the config view, which in turn depends on the VM, giving a
                // VM to config to hardware chain.
                o = getAdapter(VirtualMachineConfigInfo.class) != null ? getAdapter(VirtualMachineConfigInfo.class).getHardware() : null;
            } else if (IBufferGuestOsObject.class.equals(clazz)) {
                // The guest OS adapter is built only when guest info exists, and is then reused
                // even if the guest info changes later.
                if (osAdapter == null && getAdapter(GuestInfo.class) != null) {
                    final VirtualMachine vm = getAdapter(VirtualMachine.class);
                    if (vm != null && vm.getGuest() != null) {
                        this.osAdapter = new VSphere5GuestOsObject(vm.getGuest(), vm.getConfig());
                    }
                }
                o = osAdapter;
            } else if (IBufferCpuObject.class.equals(clazz)) {
                if (cpuAdapter == null && getAdapter(VirtualMachine.class) != null && getAdapter(VirtualMachine.class).getConfig() != null) {
                    final VirtualMachineConfigInfo config = getAdapter(VirtualMachine.class).getConfig();
                    assert config != null;
                    // Counts are copied from the hardware; for example numCPU 4 and
                    // numCoresPerSocket 2 give a count of 4 and 2 cores per socket, while missing
                    // hardware leaves both null.
                    this.cpuAdapter = DefaultBufferCpuObject.builder()
                            .withCount(config.getHardware() != null ? Long.valueOf(config.getHardware().getNumCPU()) : null)
                            .withCoresPerSocket(config.getHardware() != null && config.getHardware().getNumCoresPerSocket() != null ? Long.valueOf(config.getHardware().getNumCoresPerSocket().longValue()) : null)
                            .withHotAddEnabled(config.isCpuHotAddEnabled())
                            .withHotRemoveEnabled(config.isCpuHotRemoveEnabled())
                            .build();
                }
                o = cpuAdapter;
            } else if (IBufferMemoryObject.class.equals(clazz)) {
                if (memoryAdapter == null && getAdapter(VirtualMachine.class) != null && getAdapter(VirtualMachine.class).getConfig() != null) {
                    final VirtualMachineConfigInfo config = getAdapter(VirtualMachine.class).getConfig();
                    assert config != null;
                    // The size is taken from memoryMB and stored as MiB, e.g. 4096 becomes 4096;
                    // the hot-add increment and limit are passed on as the config reports them.
                    this.memoryAdapter = DefaultBufferMemoryObject.builder()
                            .withSizeMiB(config.getHardware() != null ? Long.valueOf(config.getHardware().getMemoryMB()) : null)
                            .withHotAddEnabled(config.isMemoryHotAddEnabled())
                            .withHotAddIncrementSizeMiB(config.getHotPlugMemoryIncrementSize())
                            .withHotAddLimitMiB(config.getHotPlugMemoryLimit())
                            .build();
                }
                o = memoryAdapter;
            } else if (HostSystem.class.equals(clazz)) {
                // Host and datacenter objects come only from the prefetched map, never from the
                // VM.
                o = prefetchedObjects.get("obj.hostSystem");
            } else if (Datacenter.class.equals(clazz)) {
                o = prefetchedObjects.get("obj.datacenter");
            } else if (IBufferVirtualMachineSummaryObject.class.equals(clazz)) {
                final VirtualMachine vm = getAdapter(VirtualMachine.class);
                // The summary gets new map and set instances, so entries it adds do not reach this
                // object's map or tag set.
                o = vm != null ? new VSphere5VirtualMachineSummaryObject(getId(), vm, server, new HashMap<>(prefetchedObjects), tagNames != null ? new HashSet<>(tagNames) : null) : null;
            }
        } catch (RuntimeException e) {
            // Fall back to the default adapter lookup below
        }
        // A null result, whether from no matching branch or from a caught runtime exception,
        // defers to the superclass; otherwise the cast is unchecked and relies on each branch
        // producing an instance of the requested class.
        return o != null ? (T) o : super.getAdapter(clazz);
    }

}

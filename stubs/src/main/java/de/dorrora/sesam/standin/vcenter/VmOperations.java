// Part of the stand-in vCenter: the operations on virtual machines, their snapshots and the datastore files, as the
// project's vSphere code calls them. Each change is written back to the inventory file (and the VM's VMX file).

package de.dorrora.sesam.standin.vcenter;

import com.vmware.vim25.ArrayOfHostDatastoreBrowserSearchResults;
import com.vmware.vim25.FileInfo;
import com.vmware.vim25.FileQuery;
import com.vmware.vim25.FolderFileQuery;
import com.vmware.vim25.HostDatastoreBrowserSearchResults;
import com.vmware.vim25.HostDatastoreBrowserSearchSpec;
import com.vmware.vim25.HttpNfcLeaseInfo;
import com.vmware.vim25.ImportSpec;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.OvfCreateImportSpecParams;
import com.vmware.vim25.OvfCreateImportSpecResult;
import com.vmware.vim25.OvfNetworkMapping;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecFileOperation;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualEthernetCardNetworkBackingInfo;
import com.vmware.vim25.VirtualIDEController;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineImportSpec;
import com.vmware.vim25.VirtualMachineRelocateSpec;
import com.vmware.vim25.VirtualSATAController;
import com.vmware.vim25.VirtualSCSIController;

import de.dorrora.sesam.standin.vcenter.Inventory.ComputeResource;
import de.dorrora.sesam.standin.vcenter.Inventory.Datacenter;
import de.dorrora.sesam.standin.vcenter.Inventory.Datastore;
import de.dorrora.sesam.standin.vcenter.Inventory.Device;
import de.dorrora.sesam.standin.vcenter.Inventory.Entity;
import de.dorrora.sesam.standin.vcenter.Inventory.Folder;
import de.dorrora.sesam.standin.vcenter.Inventory.Host;
import de.dorrora.sesam.standin.vcenter.Inventory.Network;
import de.dorrora.sesam.standin.vcenter.Inventory.ResourcePool;
import de.dorrora.sesam.standin.vcenter.Inventory.Snapshot;
import de.dorrora.sesam.standin.vcenter.Inventory.Vm;
import de.dorrora.sesam.standin.vcenter.Inventory.VmConfig;
import de.dorrora.sesam.standin.vcenter.VCenter.Fault;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Stream;

final class VmOperations {

    private final VCenter vc;
    private final Inventory inv;

    VmOperations(final VCenter vc) {
        this.vc = vc;
        this.inv = vc.inventory;
    }

    // ---- snapshots

    Object createSnapshot(final ManagedObjectReference vmRef, final String name, final String description,
            final boolean memory, final boolean quiesce) throws Fault, IOException {
        synchronized (inv) {
            final Vm vm = vc.resolve(vmRef, Vm.class);
            if (vm.config.template) {
                throw new Fault("InvalidState", "The operation is not allowed in the current state: the virtual machine is a template.");
            }
            if (name == null || name.isBlank()) {
                throw new Fault("InvalidName", "The snapshot name is empty.");
            }
            if (memory && !"poweredOn".equals(vm.powerState)) {
                throw new Fault("InvalidState", "A memory snapshot needs a powered on virtual machine.");
            }
            if (quiesce && "poweredOn".equals(vm.powerState) && !"toolsOk".equals(vm.toolsStatus)) {
                throw new Fault("ToolsUnavailable", "Cannot quiesce the virtual machine: VMware Tools are not running.");
            }
            final Snapshot s = new Snapshot();
            s.id = inv.newId("snapshot");
            s.snapshotId = vm.nextSnapshotId++;
            s.name = name;
            s.description = description != null ? description : "";
            s.createTime = OffsetDateTime.now().toString();
            s.powerState = memory ? vm.powerState : "poweredOff";
            s.quiesced = quiesce && "poweredOn".equals(vm.powerState);
            s.vm = vm;
            if (vm.config.changeTracking) {
                for (final Device d : vm.config.getDisks()) {
                    final Path flat = Inventory.flatFile(vc.file(vm.getDatacenter(), d.fileName));
                    d.changeId = ChangeTracking.record(flat, d.uuid, d.capacityKB * 1024L);
                }
            }
            s.config = vm.config.copy();
            s.parent = vm.currentSnapshot;
            (s.parent != null ? s.parent.children : vm.rootSnapshots).add(s);
            vm.currentSnapshot = s;
            inv.snapshots.put(s.id, s);
            vc.save();
            return VCenter.mor("VirtualMachineSnapshot", s.id);
        }
    }

    /**
     * Only inventory records change: no disk data is merged, unlike vSphere, whose snapshot
     * removal consolidates the removed snapshots' delta disks into their parent disks.
     */
    Object removeSnapshot(final ManagedObjectReference snapshotRef, final boolean removeChildren) throws Fault {
        synchronized (inv) {
            final Snapshot s = vc.resolve(snapshotRef, Snapshot.class);
            final Vm vm = s.vm;
            final List<Snapshot> siblings = s.parent != null ? s.parent.children : vm.rootSnapshots;
            final int pos = siblings.indexOf(s);
            siblings.remove(s);
            final List<Snapshot> removed = new ArrayList<>();
            removed.add(s);
            if (removeChildren) {
                collect(s.children, removed);
            } else {
                for (final Snapshot c : s.children) {
                    c.parent = s.parent;
                }
                siblings.addAll(pos, s.children);
            }
            for (final Snapshot r : removed) {
                inv.snapshots.remove(r.id);
            }
            if (removed.contains(vm.currentSnapshot)) {
                vm.currentSnapshot = s.parent;
            }
            vc.save();
            return null;
        }
    }

    private static void collect(final List<Snapshot> list, final List<Snapshot> all) {
        for (final Snapshot s : list) {
            all.add(s);
            collect(s.children, all);
        }
    }

    Object revertToSnapshot(final ManagedObjectReference snapshotRef, final Boolean suppressPowerOn) throws Fault, IOException {
        synchronized (inv) {
            final Snapshot s = vc.resolve(snapshotRef, Snapshot.class);
            revert(s.vm, s, suppressPowerOn);
            return null;
        }
    }

    Object revertToCurrentSnapshot(final ManagedObjectReference vmRef, final Boolean suppressPowerOn) throws Fault, IOException {
        synchronized (inv) {
            final Vm vm = vc.resolve(vmRef, Vm.class);
            if (vm.currentSnapshot == null) {
                throw new Fault("NotFound", "The virtual machine has no current snapshot.");
            }
            revert(vm, vm.currentSnapshot, suppressPowerOn);
            return null;
        }
    }

    private void revert(final Vm vm, final Snapshot s, final Boolean suppressPowerOn) throws IOException {
        final String name = vm.config.name;
        vm.config = s.config.copy();
        vm.config.name = name;
        vm.powerState = "poweredOn".equals(s.powerState) && Boolean.TRUE.equals(suppressPowerOn) ? "poweredOff" : s.powerState;
        vm.currentSnapshot = s;
        VmxFile.write(inv, vm);
        vc.save();
    }

    // ---- configuration

    Object reconfigure(final ManagedObjectReference vmRef, final VirtualMachineConfigSpec spec) throws Fault, IOException {
        synchronized (inv) {
            final Vm vm = vc.resolve(vmRef, Vm.class);
            final VmConfig c = vm.config.copy();
            if (spec.isChangeTrackingEnabled() != null && spec.isChangeTrackingEnabled() != c.changeTracking) {
                if (!vm.rootSnapshots.isEmpty()) {
                    throw new Fault("InvalidState", "Change tracking cannot be switched while the virtual machine has snapshots.");
                }
                c.changeTracking = spec.isChangeTrackingEnabled();
                for (final Device d : c.getDisks()) {
                    d.changeId = null;
                    ChangeTracking.reset(Inventory.flatFile(vc.file(vm.getDatacenter(), d.fileName)));
                }
            }
            if (spec.getFirmware() != null) {
                c.firmware = spec.getFirmware();
            }
            if (spec.getUuid() != null) {
                c.uuid = spec.getUuid();
            }
            if (spec.getFiles() != null && spec.getFiles().getVmPathName() != null) {
                c.vmPathName = spec.getFiles().getVmPathName();
            }
            for (final OptionValue o : spec.getExtraConfig()) {
                if (o.getValue() == null || "".equals(String.valueOf(o.getValue()))) {
                    c.extraConfig.remove(o.getKey());
                } else {
                    c.extraConfig.put(o.getKey(), String.valueOf(o.getValue()));
                }
            }
            final List<Path> created = new ArrayList<>();
            try {
                for (final VirtualDeviceConfigSpec ds : spec.getDeviceChange()) {
                    applyDeviceChange(vm, c, ds, created);
                }
            } catch (final Fault | IOException | RuntimeException e) {
                for (final Path p : created) {
                    Files.deleteIfExists(p);
                    Files.deleteIfExists(Inventory.flatFile(p));
                }
                throw e;
            }
            vm.config = c;
            VmxFile.write(inv, vm);
            vc.save();
            return null;
        }
    }

    private void applyDeviceChange(final Vm vm, final VmConfig c, final VirtualDeviceConfigSpec ds, final List<Path> created)
            throws Fault, IOException {
        final VirtualDevice dev = ds.getDevice();
        if (dev == null || ds.getOperation() == null) {
            throw new Fault("InvalidArgument", "A device change needs an operation and a device.");
        }
        if (ds.getOperation() == VirtualDeviceConfigSpecOperation.REMOVE) {
            final Device d = c.getDevice(dev.getKey());
            if (d == null) {
                throw new Fault("InvalidDeviceSpec", "The virtual machine has no device with key " + dev.getKey() + ".");
            }
            c.devices.remove(d);
            return;
        }
        if (ds.getOperation() == VirtualDeviceConfigSpecOperation.EDIT) {
            final Device d = c.getDevice(dev.getKey());
            if (d == null) {
                throw new Fault("InvalidDeviceSpec", "The virtual machine has no device with key " + dev.getKey() + ".");
            }
            fill(vm, c, d, dev, false);
            return;
        }
        final Device d = new Device();
        if (dev instanceof VirtualDisk) {
            d.kind = "disk";
        } else if (dev instanceof VirtualEthernetCard) {
            d.kind = "nic";
        } else if (dev instanceof VirtualSCSIController) {
            d.kind = "scsi";
        } else if (dev instanceof VirtualIDEController) {
            d.kind = "ide";
        } else if (dev instanceof VirtualSATAController) {
            d.kind = "sata";
        } else {
            throw new Fault("NotSupported", "The device type " + dev.getClass().getSimpleName() + " is not supported.");
        }
        d.key = dev.getKey() >= 0 && c.getDevice(dev.getKey()) == null ? dev.getKey()
                : Inventory.nextKey(c, d.isDisk() ? 2000 : d.isNic() ? 4000 : "ide".equals(d.kind) ? 200 : "sata".equals(d.kind) ? 15000 : 1000);
        fill(vm, c, d, dev, true);
        if (d.isDisk()) {
            final Path descriptor = vc.file(vm.getDatacenter(), d.fileName);
            if (ds.getFileOperation() == VirtualDeviceConfigSpecFileOperation.CREATE) {
                if (Files.exists(descriptor)) {
                    throw new Fault("FileAlreadyExists", "Cannot complete the operation because the file or folder " + d.fileName + " already exists");
                }
                if (d.uuid == null) {
                    d.uuid = UUID.randomUUID().toString();
                }
                VmxFile.createDisk(descriptor, d, c.version);
                created.add(descriptor);
            } else {
                if (!Files.exists(descriptor)) {
                    throw new Fault("FileNotFound", "File " + d.fileName + " was not found");
                }
                final long capacity = d.capacityKB;
                VmxFile.readDisk(descriptor, d);
                if (capacity > d.capacityKB) {
                    d.capacityKB = capacity;
                }
            }
        }
        c.devices.add(d);
    }

    /** Takes the values of an SDK device into the inventory's device. */
    private void fill(final Vm vm, final VmConfig c, final Device d, final VirtualDevice dev, final boolean isNew) throws Fault {
        if (dev.getDeviceInfo() != null && dev.getDeviceInfo().getLabel() != null) {
            d.label = dev.getDeviceInfo().getLabel();
        }
        if (dev instanceof VirtualSCSIController) {
            d.busNumber = ((VirtualSCSIController) dev).getBusNumber();
            if (((VirtualSCSIController) dev).getSharedBus() != null) {
                d.sharedBus = ((VirtualSCSIController) dev).getSharedBus().value();
            }
            d.controllerModel = d.controllerModel != null ? d.controllerModel : "lsilogic";
        } else if (dev instanceof VirtualIDEController || dev instanceof VirtualSATAController) {
            d.busNumber = ((com.vmware.vim25.VirtualController) dev).getBusNumber();
        }
        if (dev.getControllerKey() != null) {
            d.controllerKey = dev.getControllerKey();
        }
        if (dev.getUnitNumber() != null && dev.getUnitNumber() >= 0) {
            d.unitNumber = dev.getUnitNumber();
        }
        if (dev instanceof VirtualDisk) {
            final VirtualDisk disk = (VirtualDisk) dev;
            final long kb = disk.getCapacityInBytes() != null && disk.getCapacityInBytes() > 0 ? disk.getCapacityInBytes() / 1024
                    : disk.getCapacityInKB();
            if (kb > 0) {
                if (!isNew && kb < d.capacityKB) {
                    throw new Fault("InvalidDeviceSpec", "The disk capacity cannot be reduced.");
                }
                d.capacityKB = kb;
            }
            if (disk.getBacking() instanceof VirtualDeviceFileBackingInfo) {
                final VirtualDeviceFileBackingInfo b = (VirtualDeviceFileBackingInfo) disk.getBacking();
                if (b.getFileName() != null && !b.getFileName().isBlank()) {
                    d.fileName = diskFileName(vm, c, b);
                }
                if (b instanceof VirtualDiskFlatVer2BackingInfo) {
                    final VirtualDiskFlatVer2BackingInfo f = (VirtualDiskFlatVer2BackingInfo) b;
                    if (f.getDiskMode() != null) {
                        d.diskMode = f.getDiskMode();
                    }
                    if (f.isThinProvisioned() != null) {
                        d.thin = f.isThinProvisioned();
                    }
                    if (f.getUuid() != null) {
                        d.uuid = f.getUuid();
                    }
                } else if (b instanceof VirtualDiskSparseVer2BackingInfo && ((VirtualDiskSparseVer2BackingInfo) b).getDiskMode() != null) {
                    d.diskMode = ((VirtualDiskSparseVer2BackingInfo) b).getDiskMode();
                } else if (b instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
                    // Here a raw disk mapping backing is refused, whereas vSphere accepts it and
                    // maps the raw device through a mapping file.
                    throw new Fault("NotSupported", "Raw disk mappings are not supported by this server.");
                }
            }
            if (d.fileName == null) {
                throw new Fault("InvalidDeviceSpec", "The disk has no file name.");
            }
            if (d.controllerKey == null || c.getDevice(d.controllerKey) == null || !c.getDevice(d.controllerKey).isController()) {
                throw new Fault("InvalidDeviceSpec", "The disk's controller " + d.controllerKey + " does not exist.");
            }
            if (d.unitNumber == null) {
                d.unitNumber = Inventory.nextUnit(c, d.controllerKey);
            }
            if (d.label == null) {
                d.label = "Hard disk " + (c.getDisks().size() + (c.devices.contains(d) ? 0 : 1));
            }
        } else if (dev instanceof VirtualEthernetCard) {
            final VirtualEthernetCard nic = (VirtualEthernetCard) dev;
            if (nic.getBacking() instanceof VirtualEthernetCardNetworkBackingInfo) {
                final VirtualEthernetCardNetworkBackingInfo b = (VirtualEthernetCardNetworkBackingInfo) nic.getBacking();
                String network = b.getDeviceName();
                if (b.getNetwork() != null) {
                    final Entity e = vc.resolve(b.getNetwork(), Entity.class);
                    network = e.name;
                }
                if (network != null && inv.findByName(vm.getDatacenter(), Network.class, network) == null) {
                    throw new Fault("InvalidDeviceSpec", "The network " + network + " does not exist.");
                }
                d.network = network;
            }
            if (nic.getMacAddress() != null && !nic.getMacAddress().isBlank()) {
                d.macAddress = nic.getMacAddress();
            }
            if (nic.getConnectable() != null) {
                d.connected = nic.getConnectable().isStartConnected();
            }
            if (d.macAddress == null) {
                d.macAddress = String.format("00:50:56:%02x:%02x:%02x", (d.key >> 8) & 0x3f, d.key & 0xff, vm.name.hashCode() & 0xff);
            }
            if (d.controllerKey == null) {
                d.controllerKey = 100;
            }
            d.nicModel = d.nicModel != null ? d.nicModel : "vmxnet3";
            if (d.label == null) {
                d.label = "Network adapter " + (c.devices.stream().filter(Device::isNic).count() + (c.devices.contains(d) ? 0 : 1));
            }
        } else if (d.label == null) {
            d.label = ("scsi".equals(d.kind) ? "SCSI controller " : "ide".equals(d.kind) ? "IDE " : "SATA controller ") + d.busNumber;
        }
    }

    /** "[ds1]" alone (new disk, name chosen by the server) or "[ds1] dir/name.vmdk" */
    private String diskFileName(final Vm vm, final VmConfig c, final VirtualDeviceFileBackingInfo b) throws Fault {
        final String f = b.getFileName().trim();
        final String ds = Inventory.datastoreOf(f);
        if (ds == null || inv.findByName(vm.getDatacenter(), Datastore.class, ds) == null) {
            throw new Fault("InvalidDatastore", "The datastore of " + f + " does not exist.");
        }
        final String rest = f.substring(f.indexOf(']') + 1).trim();
        if (!rest.isEmpty()) {
            return f;
        }
        final String dir = c.vmPathName.substring(c.vmPathName.indexOf(']') + 1, c.vmPathName.lastIndexOf('/') + 1).trim();
        for (int i = 0;; i++) {
            final String name = "[" + ds + "] " + dir + vm.name + (i == 0 ? "" : "_" + i) + ".vmdk";
            boolean used = false;
            for (final Device d : c.getDisks()) {
                used |= name.equals(d.fileName);
            }
            if (!used && !Files.exists(inv.resolve(vm.getDatacenter(), name))) {
                return name;
            }
        }
    }

    // ---- power

    Object powerOn(final ManagedObjectReference vmRef) throws Fault, IOException {
        synchronized (inv) {
            final Vm vm = vc.resolve(vmRef, Vm.class);
            if (vm.config.template) {
                throw new Fault("InvalidState", "A template cannot be powered on.");
            }
            if ("poweredOn".equals(vm.powerState)) {
                throw new Fault("InvalidPowerState", "The attempted operation cannot be performed in the current state (Powered on).");
            }
            vm.powerState = "poweredOn";
            // Tools become ready at the same moment as the power-on here, whereas in vSphere their
            // status changes only once the guest has started and reported them.
            if ("toolsNotRunning".equals(vm.toolsStatus)) {
                vm.toolsStatus = "toolsOk";
            }
            vc.save();
            return null;
        }
    }

    Object powerOff(final ManagedObjectReference vmRef) throws Fault {
        synchronized (inv) {
            final Vm vm = vc.resolve(vmRef, Vm.class);
            if (!"poweredOn".equals(vm.powerState) && !"suspended".equals(vm.powerState)) {
                throw new Fault("InvalidPowerState", "The attempted operation cannot be performed in the current state (Powered off).");
            }
            vm.powerState = "poweredOff";
            if ("toolsOk".equals(vm.toolsStatus)) {
                vm.toolsStatus = "toolsNotRunning";
            }
            vc.save();
            return null;
        }
    }

    /**
     * The VM is powered off at once here, unlike vSphere, where ShutdownGuest only asks the guest
     * to shut down and returns before it has done so, the power state changing later.
     */
    void shutdownGuest(final ManagedObjectReference vmRef) throws Fault {
        synchronized (inv) {
            final Vm vm = vc.resolve(vmRef, Vm.class);
            if (!"poweredOn".equals(vm.powerState)) {
                throw new Fault("InvalidPowerState", "The attempted operation cannot be performed in the current state (Powered off).");
            }
            if (!"toolsOk".equals(vm.toolsStatus)) {
                throw new Fault("ToolsUnavailable", "Cannot complete operation because VMware Tools is not running in this virtual machine.");
            }
            vm.powerState = "poweredOff";
            vm.toolsStatus = "toolsNotRunning";
            vc.save();
        }
    }

    // ---- inventory

    Object destroy(final ManagedObjectReference ref) throws Fault, IOException {
        synchronized (inv) {
            final Entity e = vc.resolve(ref, Entity.class);
            // Every other entity is refused here, unlike vSphere, where Destroy also removes
            // folders and other managed entities.
            if (!(e instanceof Vm)) {
                throw new Fault("NotSupported", "Only virtual machines can be destroyed on this server.");
            }
            final Vm vm = (Vm) e;
            if ("poweredOn".equals(vm.powerState)) {
                throw new Fault("InvalidPowerState", "The attempted operation cannot be performed in the current state (Powered on).");
            }
            final Path dir = vc.file(vm.getDatacenter(), vm.config.vmPathName).getParent();
            for (final Device d : vm.config.getDisks()) {
                final Path p = vc.file(vm.getDatacenter(), d.fileName);
                Files.deleteIfExists(Inventory.flatFile(p));
                Files.deleteIfExists(ChangeTracking.ctkFile(Inventory.flatFile(p)));
                Files.deleteIfExists(p);
            }
            remove(vm);
            deleteTree(dir);
            vc.save();
            return null;
        }
    }

    void unregister(final ManagedObjectReference ref) throws Fault {
        synchronized (inv) {
            final Vm vm = vc.resolve(ref, Vm.class);
            if ("poweredOn".equals(vm.powerState)) {
                throw new Fault("InvalidPowerState", "The attempted operation cannot be performed in the current state (Powered on).");
            }
            remove(vm);
            vc.save();
        }
    }

    private void remove(final Vm vm) {
        ((Folder) vm.parent).children.remove(vm);
        vm.pool.vms.remove(vm);
        for (final Snapshot s : vm.getAllSnapshots()) {
            inv.snapshots.remove(s.id);
        }
        inv.unregister(vm);
    }

    Object registerVm(final ManagedObjectReference folderRef, final String path, final String name, final boolean asTemplate,
            final ManagedObjectReference poolRef, final ManagedObjectReference hostRef) throws Fault, IOException {
        synchronized (inv) {
            final Folder folder = vc.resolve(folderRef, Folder.class);
            final Datacenter dc = folder.getDatacenter();
            if (dc == null || !folder.childTypes.contains("VirtualMachine")) {
                throw new Fault("NotSupported", "The folder cannot hold virtual machines.");
            }
            final VmConfig c = VmxFile.read(inv, dc, path);
            for (final Vm other : inv.list(Vm.class)) {
                if (path.equals(other.config.vmPathName)) {
                    throw new Fault("AlreadyExists", "The virtual machine " + path + " is already registered.");
                }
            }
            if (name != null && !name.isBlank()) {
                c.name = name;
            }
            for (final Entity child : folder.children) {
                if (child instanceof Vm && c.name.equals(child.name)) {
                    throw new Fault("DuplicateName", "The name '" + c.name + "' already exists.");
                }
            }
            if (asTemplate != c.template) {
                if (asTemplate) {
                    c.template = true;
                } else {
                    throw new Fault("InvalidArgument", "A template file cannot be registered as a virtual machine.");
                }
            }
            final Vm vm = new Vm();
            vm.name = c.name;
            vm.config = c;
            Host host = null;
            ResourcePool pool = null;
            if (poolRef != null) {
                pool = vc.resolve(poolRef, ResourcePool.class);
            }
            if (hostRef != null) {
                host = vc.resolve(hostRef, Host.class);
            }
            if (pool == null && host != null) {
                pool = ((ComputeResource) host.parent).rootPool;
            }
            if (pool == null) {
                if (!asTemplate) {
                    throw new Fault("InvalidArgument", "A resource pool is required to register a virtual machine.");
                }
                for (final Host h : inv.list(Host.class)) {
                    if (h.getDatacenter() == dc && pool == null) {
                        pool = ((ComputeResource) h.parent).rootPool;
                    }
                }
            }
            if (host == null) {
                host = pool.owner.hosts.get(0);
            } else if (!pool.owner.hosts.contains(host)) {
                throw new Fault("InvalidArgument", "The host does not belong to the resource pool's compute resource.");
            }
            vm.host = host;
            vm.pool = pool;
            vm.powerState = "poweredOff";
            vm.toolsStatus = "toolsNotRunning";
            vm.parent = folder;
            folder.children.add(vm);
            pool.vms.add(vm);
            inv.register(vm);
            VmxFile.write(inv, vm);
            vc.save();
            return ObjectProperties.mor(vm);
        }
    }

    /**
     * OvfManager.CreateImportSpec: the import spec of the descriptor's VM for the resource pool and datastore; the
     * descriptor's networks go to the networks the params map them to by name, else to the datacenter's network of
     * their name.
     */
    OvfCreateImportSpecResult createImportSpec(final String descriptor, final ManagedObjectReference poolRef,
            final ManagedObjectReference dsRef, final OvfCreateImportSpecParams params) throws Fault {
        synchronized (inv) {
            final ResourcePool pool = vc.resolve(poolRef, ResourcePool.class);
            final Datastore ds = vc.resolve(dsRef, Datastore.class);
            final Datacenter dc = pool.getDatacenter();
            if (ds.getDatacenter() != dc) {
                throw new Fault("InvalidArgument", "The datastore and the resource pool belong to different datacenters.");
            }
            if (params.getHostSystem() != null && !pool.owner.hosts.contains(vc.resolve(params.getHostSystem(), Host.class))) {
                throw new Fault("InvalidArgument", "The host does not belong to the resource pool's compute resource.");
            }
            final Map<String, Network> mapped = new HashMap<>();
            for (final OvfNetworkMapping m : params.getNetworkMapping()) {
                mapped.put(m.getName(), vc.resolve(m.getNetwork(), Network.class));
            }
            final VirtualMachineImportSpec spec = new VirtualMachineImportSpec();
            spec.setConfigSpec(OvfDescriptor.configSpec(descriptor, params.getEntityName(), ds.name,
                    n -> mapped.containsKey(n) ? mapped.get(n) : inv.findByName(dc, Network.class, n)));
            // The result carries no file items, warnings or errors, unlike vSphere's, whose
            // fileItem list names each file the client is to upload.
            final OvfCreateImportSpecResult result = new OvfCreateImportSpecResult();
            result.setImportSpec(spec);
            return result;
        }
    }

    /**
     * ResourcePool.ImportVApp of a VM import spec: the VM of the spec's configuration is made in the folder, on the
     * host (else the pool's first), its files in "[datastore] name/" with its disks new and empty. The lease handed
     * back is ready; it names the VM and lists no device URLs: the data of the disks is written afterwards.
     */
    ManagedObjectReference importVApp(final ManagedObjectReference poolRef, final ImportSpec importSpec, final ManagedObjectReference folderRef,
            final ManagedObjectReference hostRef) throws Fault, IOException {
        synchronized (inv) {
            if (!(importSpec instanceof VirtualMachineImportSpec) || ((VirtualMachineImportSpec) importSpec).getConfigSpec() == null) {
                throw new Fault("NotSupported", "Only the import of a virtual machine is supported by this server.");
            }
            final VirtualMachineConfigSpec spec = ((VirtualMachineImportSpec) importSpec).getConfigSpec();
            final ResourcePool pool = vc.resolve(poolRef, ResourcePool.class);
            final Datacenter dc = pool.getDatacenter();
            final Folder folder = folderRef != null ? vc.resolve(folderRef, Folder.class) : dc.vmFolder;
            if (!folder.childTypes.contains("VirtualMachine") || folder.getDatacenter() != dc) {
                throw new Fault("InvalidArgument", "The folder cannot hold the virtual machines of the resource pool.");
            }
            final Host host = hostRef != null ? vc.resolve(hostRef, Host.class) : pool.owner.hosts.get(0);
            if (!pool.owner.hosts.contains(host)) {
                throw new Fault("InvalidArgument", "The host does not belong to the resource pool's compute resource.");
            }
            if (spec.getName() == null || spec.getName().isBlank()) {
                throw new Fault("InvalidName", "The virtual machine has no name.");
            }
            for (final Entity child : folder.children) {
                if (child instanceof Vm && spec.getName().equals(child.name)) {
                    throw new Fault("DuplicateName", "The name '" + spec.getName() + "' already exists.");
                }
            }
            final String ds = spec.getFiles() != null ? Inventory.datastoreOf(spec.getFiles().getVmPathName()) : null;
            if (ds == null || inv.findByName(dc, Datastore.class, ds) == null) {
                throw new Fault("InvalidDatastore", "The datastore of the virtual machine's files does not exist.");
            }
            final Vm vm = new Vm();
            vm.name = spec.getName();
            vm.host = host;
            vm.pool = pool;
            vm.parent = folder;
            final VmConfig c = vm.config;
            c.name = vm.name;
            c.guestId = spec.getGuestId() != null ? spec.getGuestId() : c.guestId;
            c.version = spec.getVersion() != null ? spec.getVersion() : c.version;
            c.numCpu = spec.getNumCPUs() != null ? spec.getNumCPUs() : c.numCpu;
            c.memoryMB = spec.getMemoryMB() != null ? spec.getMemoryMB().intValue() : c.memoryMB;
            c.firmware = spec.getFirmware() != null ? spec.getFirmware() : c.firmware;
            c.changeTracking = Boolean.TRUE.equals(spec.isChangeTrackingEnabled());
            c.uuid = spec.getUuid() != null ? spec.getUuid() : UUID.randomUUID().toString();
            c.instanceUuid = UUID.randomUUID().toString();
            c.vmPathName = "[" + ds + "] " + vm.name + "/" + vm.name + ".vmx";
            for (final OptionValue o : spec.getExtraConfig()) {
                c.extraConfig.put(o.getKey(), String.valueOf(o.getValue()));
            }
            final Path dir = vc.file(dc, c.vmPathName).getParent();
            if (Files.exists(dir)) {
                throw new Fault("FileAlreadyExists", "Cannot complete the operation because the file or folder [" + ds + "] " + vm.name + " already exists");
            }
            final List<Path> created = new ArrayList<>();
            try {
                for (final VirtualDeviceConfigSpec d : spec.getDeviceChange()) {
                    applyDeviceChange(vm, c, d, created);
                }
                // a VM made by the import has its two IDE controllers, though the spec names none
                final boolean noIde = c.devices.stream().noneMatch(d -> "ide".equals(d.kind));
                for (int bus = 0; noIde && bus < 2; bus++) {
                    final Device ide = new Device();
                    ide.kind = "ide";
                    ide.busNumber = bus;
                    ide.key = 200 + bus;
                    ide.label = "IDE " + bus;
                    c.devices.add(ide);
                }
                VmxFile.ensureFiles(inv, vm);
            } catch (final Fault | IOException | RuntimeException e) {
                for (final Path p : created) {
                    Files.deleteIfExists(p);
                    Files.deleteIfExists(Inventory.flatFile(p));
                }
                deleteTree(dir);
                throw e;
            }
            folder.children.add(vm);
            pool.vms.add(vm);
            inv.register(vm);
            vc.save();
            final HttpNfcLeaseInfo info = new HttpNfcLeaseInfo();
            info.setEntity(ObjectProperties.mor(vm));
            info.setLeaseTimeout(300);
            for (final Device d : c.getDisks()) {
                info.setTotalDiskCapacityInKB(info.getTotalDiskCapacityInKB() + d.capacityKB);
            }
            return vc.newLease(info);
        }
    }

    void markAsTemplate(final ManagedObjectReference ref) throws Fault, IOException {
        synchronized (inv) {
            final Vm vm = vc.resolve(ref, Vm.class);
            if (!"poweredOff".equals(vm.powerState)) {
                throw new Fault("InvalidPowerState", "The virtual machine must be powered off.");
            }
            vm.config.template = true;
            VmxFile.write(inv, vm);
            vc.save();
        }
    }

    Object moveIntoFolder(final ManagedObjectReference folderRef, final List<ManagedObjectReference> list) throws Fault {
        synchronized (inv) {
            final Folder folder = vc.resolve(folderRef, Folder.class);
            for (final ManagedObjectReference r : list) {
                final Entity e = vc.resolve(r, Entity.class);
                if (!folder.childTypes.contains(e.type)) {
                    throw new Fault("NotSupported", "The folder cannot hold objects of type " + e.type + ".");
                }
                if (e.getDatacenter() != folder.getDatacenter()) {
                    throw new Fault("InvalidArgument", "The object and the folder belong to different datacenters.");
                }
            }
            for (final ManagedObjectReference r : list) {
                final Entity e = vc.resolve(r, Entity.class);
                ((Folder) e.parent).children.remove(e);
                e.parent = folder;
                folder.children.add(e);
            }
            vc.save();
            return null;
        }
    }

    void moveIntoResourcePool(final ManagedObjectReference poolRef, final List<ManagedObjectReference> list) throws Fault {
        synchronized (inv) {
            final ResourcePool pool = vc.resolve(poolRef, ResourcePool.class);
            for (final ManagedObjectReference r : list) {
                final Vm vm = vc.resolve(r, Vm.class);
                if (!pool.owner.hosts.contains(vm.host)) {
                    throw new Fault("InvalidArgument", "The virtual machine runs on a host outside of the resource pool.");
                }
                vm.pool.vms.remove(vm);
                vm.pool = pool;
                pool.vms.add(vm);
            }
            vc.save();
        }
    }

    /**
     * Only host, pool and datastore are taken from the spec; its per-disk locators and disk
     * transform are ignored, unlike vSphere, which places each listed disk on its locator's
     * datastore.
     */
    Object relocate(final ManagedObjectReference vmRef, final VirtualMachineRelocateSpec spec) throws Fault, IOException {
        synchronized (inv) {
            final Vm vm = vc.resolve(vmRef, Vm.class);
            if (spec.getHost() != null) {
                final Host h = vc.resolve(spec.getHost(), Host.class);
                if (h.getDatacenter() != vm.getDatacenter()) {
                    throw new Fault("InvalidArgument", "The host belongs to another datacenter.");
                }
                vm.host = h;
                if (spec.getPool() == null && !((ComputeResource) h.parent).hosts.contains(vm.host)) {
                    vm.pool.vms.remove(vm);
                    vm.pool = ((ComputeResource) h.parent).rootPool;
                    vm.pool.vms.add(vm);
                }
            }
            if (spec.getPool() != null) {
                final ResourcePool p = vc.resolve(spec.getPool(), ResourcePool.class);
                vm.pool.vms.remove(vm);
                vm.pool = p;
                p.vms.add(vm);
                if (!p.owner.hosts.contains(vm.host)) {
                    vm.host = p.owner.hosts.get(0);
                }
            }
            if (spec.getDatastore() != null) {
                final Datastore target = vc.resolve(spec.getDatastore(), Datastore.class);
                if (!vm.rootSnapshots.isEmpty()) {
                    throw new Fault("InvalidState", "A virtual machine with snapshots cannot change its datastore here.");
                }
                moveFiles(vm, target);
            }
            vc.save();
            return null;
        }
    }

    private void moveFiles(final Vm vm, final Datastore target) throws Fault, IOException {
        final Datacenter dc = vm.getDatacenter();
        final String from = Inventory.datastoreOf(vm.config.vmPathName);
        if (from.equals(target.name)) {
            return;
        }
        final Path oldVmx = vc.file(dc, vm.config.vmPathName);
        final String rel = vm.config.vmPathName.substring(vm.config.vmPathName.indexOf(']') + 1).trim();
        final Path newVmx = Inventory.resolveIn(target, rel);
        Files.createDirectories(newVmx.getParent());
        try (Stream<Path> files = Files.list(oldVmx.getParent())) {
            for (final Path f : (Iterable<Path>) files::iterator) {
                Files.move(f, newVmx.getParent().resolve(f.getFileName()));
            }
        }
        Files.deleteIfExists(oldVmx.getParent());
        final String oldPrefix = "[" + from + "] ";
        vm.config.vmPathName = "[" + target.name + "] " + rel;
        for (final Device d : vm.config.getDisks()) {
            if (d.fileName.startsWith(oldPrefix)) {
                d.fileName = "[" + target.name + "] " + d.fileName.substring(oldPrefix.length());
            }
        }
        VmxFile.write(inv, vm);
    }

    // ---- datastore files

    void makeDirectory(final String name, final ManagedObjectReference dcRef, final Boolean createParents) throws Fault, IOException {
        final Datacenter dc = dcRef != null ? vc.resolve(dcRef, Datacenter.class) : null;
        final Path p = vc.file(dc, name);
        if (Files.exists(p)) {
            throw new Fault("FileAlreadyExists", "Cannot complete the operation because the file or folder " + name + " already exists");
        }
        if (!Boolean.TRUE.equals(createParents) && !Files.isDirectory(p.getParent())) {
            throw new Fault("FileNotFound", "File " + name + " was not found");
        }
        Files.createDirectories(p);
    }

    Object deleteDatastoreFile(final String name, final ManagedObjectReference dcRef) throws Fault, IOException {
        final Datacenter dc = dcRef != null ? vc.resolve(dcRef, Datacenter.class) : null;
        final Path p = vc.file(dc, name);
        if (!Files.exists(p)) {
            throw new Fault("FileNotFound", "File " + name + " was not found");
        }
        for (final Vm vm : inv.list(Vm.class)) {
            final Path vmx = inv.resolve(vm.getDatacenter(), vm.config.vmPathName);
            if (vmx != null && (vmx.startsWith(p) || p.equals(vmx))) {
                throw new Fault("FileLocked", "Cannot delete " + name + ": the files of virtual machine " + vm.name + " are in use.");
            }
        }
        if (name.toLowerCase().endsWith(".vmdk") && Files.isRegularFile(p)) {
            Files.deleteIfExists(Inventory.flatFile(p));
            Files.deleteIfExists(ChangeTracking.ctkFile(Inventory.flatFile(p)));
        }
        deleteTree(p);
        return null;
    }

    /**
     * Lists the entries of a datastore folder ("[ds1] web01") that the spec's queries and patterns match, with
     * subFolders the entries of each folder below it too (one result per folder).
     */
    Object searchDatastore(final ManagedObjectReference browserRef, final String datastorePath,
            final HostDatastoreBrowserSearchSpec spec, final boolean subFolders) throws Fault, IOException {
        vc.resolve(browserRef);
        final String owner = browserRef.getValue().substring(browserRef.getValue().indexOf('-') + 1);
        final Entity e = inv.find(owner);
        final Datacenter dc = e != null ? e.getDatacenter() : null;
        final Path root = vc.file(dc, datastorePath);
        if (!Files.isDirectory(root)) {
            throw new Fault("FileNotFound", "File " + datastorePath + " was not found");
        }
        // every query matches folders; a plain file query matches files too, a folder query only folders
        boolean files = spec == null || spec.getQuery().isEmpty();
        for (final FileQuery q : spec != null ? spec.getQuery() : List.<FileQuery>of()) {
            files |= !(q instanceof FolderFileQuery);
        }
        final boolean folders = true;
        final boolean ignoreCase = spec != null && Boolean.TRUE.equals(spec.isSearchCaseInsensitive());
        final List<Pattern> patterns = new ArrayList<>();
        for (final String m : spec != null ? spec.getMatchPattern() : List.<String>of()) {
            patterns.add(wildcard(m, ignoreCase));
        }
        final ArrayOfHostDatastoreBrowserSearchResults all = new ArrayOfHostDatastoreBrowserSearchResults();
        final List<Path> dirs = new ArrayList<>();
        dirs.add(root);
        for (int i = 0; i < dirs.size(); i++) {
            final HostDatastoreBrowserSearchResults r = new HostDatastoreBrowserSearchResults();
            try (Stream<Path> list = Files.list(dirs.get(i))) {
                for (final Path p : (Iterable<Path>) list.sorted()::iterator) {
                    final String name = p.getFileName().toString();
                    final boolean dir = Files.isDirectory(p);
                    if (name.startsWith(".") || name.toLowerCase().endsWith("-flat.vmdk")) {
                        continue;
                    }
                    if (dir && subFolders) {
                        dirs.add(p);
                    }
                    boolean match = patterns.isEmpty();
                    for (final Pattern pt : patterns) {
                        match |= pt.matcher(name).matches();
                    }
                    if (match && (dir ? folders : files)) {
                        // Only the path is set, unlike vSphere, which returns the query's FileInfo
                        // subtype (such as VmDiskFileInfo) filled with the size, modification time
                        // and other details the spec asks for.
                        final FileInfo fi = new FileInfo();
                        fi.setPath(name);
                        r.getFile().add(fi);
                    }
                }
            }
            if (spec != null && Boolean.TRUE.equals(spec.isSortFoldersFirst())) {
                final Path base = dirs.get(i);
                r.getFile().sort(Comparator.comparing((FileInfo f) -> !Files.isDirectory(base.resolve(f.getPath()))));
            }
            all.getHostDatastoreBrowserSearchResults().add(r);
        }
        return subFolders ? all : all.getHostDatastoreBrowserSearchResults().get(0);
    }

    /** A datastore browser match pattern: "*" and "?" are wildcards, a backslash takes the next character as it is. */
    private static Pattern wildcard(final String pattern, final boolean ignoreCase) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            final char c = pattern.charAt(i);
            if (c == '\\' && i + 1 < pattern.length()) {
                sb.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
            } else if (c == '*') {
                sb.append(".*");
            } else if (c == '?') {
                sb.append('.');
            } else {
                sb.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(sb.toString(), ignoreCase ? Pattern.CASE_INSENSITIVE : 0);
    }

    static void deleteTree(final Path p) throws IOException {
        if (!Files.exists(p)) {
            return;
        }
        try (Stream<Path> files = Files.walk(p)) {
            for (final Path f : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(f);
            }
        }
    }
}

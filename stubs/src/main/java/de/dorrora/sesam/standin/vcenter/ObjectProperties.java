// Part of the stand-in vCenter: the properties of its managed objects, built from the inventory as the data objects of
// the vSphere Management SDK. A property path ("config.hardware.device", "runtime.host") is followed through the
// getters of those objects. Lists of references are answered as ArrayOfManagedObjectReference and lists of strings as
// ArrayOfString, other lists as lists.

package de.dorrora.sesam.standin.vcenter;

import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.ArrayOfString;
import com.vmware.vim25.Capability;
import com.vmware.vim25.CustomFieldDef;
import com.vmware.vim25.CustomFieldStringValue;
import com.vmware.vim25.CustomFieldValue;
import com.vmware.vim25.DatastoreHostMount;
import com.vmware.vim25.DatastoreInfo;
import com.vmware.vim25.DatastoreSummary;
import com.vmware.vim25.Description;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.GuestNicInfo;
import com.vmware.vim25.HostConfigInfo;
import com.vmware.vim25.HostConfigManager;
import com.vmware.vim25.HostCpuInfo;
import com.vmware.vim25.HostFileSystemMountInfo;
import com.vmware.vim25.HostFileSystemVolume;
import com.vmware.vim25.HostFileSystemVolumeInfo;
import com.vmware.vim25.HostHardwareInfo;
import com.vmware.vim25.HostListSummary;
import com.vmware.vim25.HostMountInfo;
import com.vmware.vim25.HostRuntimeInfo;
import com.vmware.vim25.HostSystemConnectionState;
import com.vmware.vim25.HostSystemPowerState;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.UserSession;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceConnectInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualEthernetCardNetworkBackingInfo;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualIDEController;
import com.vmware.vim25.VirtualLsiLogicController;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.VirtualMachineToolsStatus;
import com.vmware.vim25.VirtualSATAController;
import com.vmware.vim25.VirtualSCSIController;
import com.vmware.vim25.VirtualSCSISharing;
import com.vmware.vim25.VirtualVmxnet3;

import de.dorrora.sesam.standin.vcenter.Inventory.ComputeResource;
import de.dorrora.sesam.standin.vcenter.Inventory.CustomField;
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

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

final class ObjectProperties {

    /** a property that names no property of the object's type */
    static final class UnknownProperty extends Exception {
        private static final long serialVersionUID = 1L;

        UnknownProperty(final String name) {
            super(name);
        }
    }

    /** the super types of the managed object types, for the type checks of the property collector */
    private static final Map<String, String> SUPER_TYPES = Map.ofEntries(Map.entry("Folder", "ManagedEntity"),
            Map.entry("Datacenter", "ManagedEntity"), Map.entry("ComputeResource", "ManagedEntity"),
            Map.entry("ClusterComputeResource", "ComputeResource"), Map.entry("HostSystem", "ManagedEntity"),
            Map.entry("ResourcePool", "ManagedEntity"), Map.entry("VirtualApp", "ResourcePool"),
            Map.entry("VirtualMachine", "ManagedEntity"), Map.entry("Datastore", "ManagedEntity"),
            Map.entry("Network", "ManagedEntity"), Map.entry("DistributedVirtualPortgroup", "Network"),
            Map.entry("ManagedEntity", "ExtensibleManagedObject"), Map.entry("ContainerView", "ManagedObjectView"),
            Map.entry("ManagedObjectView", "View"));

    /** per type, the properties it has that the stand-in leaves unset (a vCenter answers no value for them either) */
    private static final Map<String, List<String>> UNSET = Map.ofEntries(
            Map.entry("ManagedEntity", List.of("overallStatus", "configStatus", "alarmActionsEnabled", "declaredAlarmState",
                    "disabledMethod", "effectiveRole", "permission", "recentTask", "tag", "triggeredAlarmState", "value")),
            Map.entry("ComputeResource", List.of("summary", "configurationEx", "environmentBrowser")),
            Map.entry("ClusterComputeResource", List.of("configuration", "drsRecommendation", "migrationHistory")),
            Map.entry("ResourcePool", List.of("runtime", "summary", "config", "namespace")),
            Map.entry("Network", List.of("summary")), Map.entry("VirtualMachine",
                    List.of("summary", "layout", "layoutEx", "storage", "capability", "parentVApp", "environmentBrowser",
                            "guestHeartbeatStatus", "resourceConfig")),
            Map.entry("HostSystem", List.of("capability", "licensableResource", "systemResources")),
            Map.entry("Datastore", List.of("capability", "iormConfiguration")));

    private final VCenter vc;

    ObjectProperties(final VCenter vc) {
        this.vc = vc;
    }

    static boolean isA(final String type, final String required) {
        for (String t = type; t != null; t = SUPER_TYPES.get(t)) {
            if (t.equals(required)) {
                return true;
            }
        }
        return false;
    }

    // ---- property paths

    /**
     * The value of a property path of the object; null when it is unset.
     *
     * @throws UnknownProperty when the first name of the path names no property of the object's type
     */
    Object get(final ManagedObjectReference mor, final Object obj, final String path) throws UnknownProperty {
        final String[] parts = path.split("\\.");
        Object value = top(mor, obj, parts[0]);
        for (int i = 1; i < parts.length && value != null; i++) {
            value = getter(value, parts[i]);
        }
        return value;
    }

    /** The names of the properties the stand-in answers for an object of the type ("all" properties). */
    List<String> names(final ManagedObjectReference mor, final Object obj) {
        final List<String> names = new ArrayList<>();
        for (final String n : List.of("name", "parent", "childEntity", "childType", "vmFolder", "hostFolder",
                "datastoreFolder", "networkFolder", "datastore", "network", "host", "resourcePool", "owner", "vm",
                "runtime", "summary", "config", "hardware", "configManager", "datastoreBrowser", "info", "browser",
                "guest", "snapshot", "rootSnapshot", "configIssue", "customValue", "availableField", "childSnapshot",
                "view", "container", "type", "field", "capability", "serverClock", "content", "currentSession",
                "processManager", "fileManager")) {
            try {
                if (top(mor, obj, n) != null) {
                    names.add(n);
                }
            } catch (final UnknownProperty e) {
                // not a property of this type
            }
        }
        return names;
    }

    private static Object getter(final Object bean, final String name) throws UnknownProperty {
        final String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (final String prefix : List.of("get", "is")) {
            try {
                final Method m = bean.getClass().getMethod(prefix + cap);
                return m.invoke(bean);
            } catch (final NoSuchMethodException e) {
                // try the next prefix
            } catch (final ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new UnknownProperty(name);
    }

    private Object top(final ManagedObjectReference mor, final Object obj, final String name) throws UnknownProperty {
        final Object v;
        if (obj instanceof Entity) {
            v = entity((Entity) obj, name);
        } else if (obj instanceof Snapshot) {
            v = snapshot((Snapshot) obj, name);
        } else if (obj instanceof VCenter.TaskRecord) {
            v = "info".equals(name) ? ((VCenter.TaskRecord) obj).info() : unknown(name);
        } else if (obj instanceof VCenter.ViewRecord) {
            v = view((VCenter.ViewRecord) obj, name);
        } else if (obj instanceof VCenter.LeaseRecord) {
            v = lease((VCenter.LeaseRecord) obj, name);
        } else {
            v = service(mor, name);
        }
        return v;
    }

    private static Object unknown(final String name) throws UnknownProperty {
        throw new UnknownProperty(name);
    }

    private Object unsetOrUnknown(final String type, final String name) throws UnknownProperty {
        for (String t = type; t != null; t = SUPER_TYPES.get(t)) {
            if (UNSET.getOrDefault(t, List.of()).contains(name)) {
                return null;
            }
        }
        throw new UnknownProperty(name);
    }

    // ---- entities

    private Object entity(final Entity e, final String name) throws UnknownProperty {
        switch (name) {
            case "name":
                return e.name;
            case "parent":
                return e.parent != null && !(e == vc.inventory.rootFolder) ? mor(e.parent) : null;
            case "customValue":
                return customValues(e);
            case "availableField":
                return availableFields(e.type);
            default:
                break;
        }
        if (e instanceof Folder) {
            final Folder f = (Folder) e;
            switch (name) {
                case "childEntity":
                    return morArray(f.children);
                case "childType":
                    final ArrayOfString a = new ArrayOfString();
                    a.getString().addAll(f.childTypes);
                    return a;
                default:
                    return unsetOrUnknown(e.type, name);
            }
        } else if (e instanceof Datacenter) {
            final Datacenter dc = (Datacenter) e;
            switch (name) {
                case "vmFolder":
                    return mor(dc.vmFolder);
                case "hostFolder":
                    return mor(dc.hostFolder);
                case "datastoreFolder":
                    return mor(dc.datastoreFolder);
                case "networkFolder":
                    return mor(dc.networkFolder);
                case "datastore":
                    return morArray(dc.datastoreFolder.children);
                case "network":
                    return morArray(dc.networkFolder.children);
                default:
                    return unsetOrUnknown(e.type, name);
            }
        } else if (e instanceof ComputeResource) {
            final ComputeResource cr = (ComputeResource) e;
            switch (name) {
                case "host":
                    return morArray(cr.hosts);
                case "resourcePool":
                    return mor(cr.rootPool);
                case "datastore":
                    return morArray(datastoresOf(cr.getDatacenter()));
                case "network":
                    return morArray(networksOf(cr.getDatacenter()));
                default:
                    return unsetOrUnknown(e.type, name);
            }
        } else if (e instanceof Host) {
            return host((Host) e, name);
        } else if (e instanceof ResourcePool) {
            final ResourcePool rp = (ResourcePool) e;
            switch (name) {
                case "owner":
                    return mor(rp.owner);
                case "resourcePool":
                    return morArray(rp.pools);
                case "vm":
                    return morArray(rp.vms);
                default:
                    return unsetOrUnknown(e.type, name);
            }
        } else if (e instanceof Datastore) {
            return datastore((Datastore) e, name);
        } else if (e instanceof Network) {
            switch (name) {
                case "host":
                    // Every host of the datacenter is given here. A vCenter lists only the hosts
                    // that are connected to the network.
                    return morArray(hostsOf(e.getDatacenter()));
                case "vm":
                    final List<Entity> vms = new ArrayList<>();
                    for (final Vm vm : vc.inventory.list(Vm.class)) {
                        for (final Device d : vm.config.devices) {
                            if (d.isNic() && e.name.equals(d.network) && !vms.contains(vm)) {
                                vms.add(vm);
                            }
                        }
                    }
                    return morArray(vms);
                default:
                    return unsetOrUnknown(e.type, name);
            }
        } else if (e instanceof Vm) {
            return vm((Vm) e, name);
        }
        return unsetOrUnknown(e.type, name);
    }

    private Object host(final Host h, final String name) throws UnknownProperty {
        switch (name) {
            case "vm":
                final List<Entity> vms = new ArrayList<>();
                for (final Vm vm : vc.inventory.list(Vm.class)) {
                    if (vm.host == h) {
                        vms.add(vm);
                    }
                }
                return morArray(vms);
            case "datastore":
                return morArray(datastoresOf(h.getDatacenter()));
            case "network":
                return morArray(networksOf(h.getDatacenter()));
            case "runtime":
                final HostRuntimeInfo rt = new HostRuntimeInfo();
                // Only the connection and power states are set. A vCenter fills more of the
                // runtime info of a host, such as its maintenance mode and boot time.
                rt.setConnectionState(HostSystemConnectionState.valueOf(snake(h.connectionState)));
                rt.setPowerState(HostSystemPowerState.valueOf(snake(h.powerState)));
                return rt;
            case "summary":
                // An empty summary is given here. A vCenter fills the hardware, runtime, config
                // and quick stats of the host's summary.
                return new HostListSummary();
            case "config":
                final HostConfigInfo ci = new HostConfigInfo();
                ci.setProduct(about(h.version, h.build, "HostAgent"));
                final HostFileSystemVolumeInfo fsv = new HostFileSystemVolumeInfo();
                for (final Datastore ds : datastoresOf(h.getDatacenter())) {
                    final HostFileSystemMountInfo mi = new HostFileSystemMountInfo();
                    final HostFileSystemVolume vol = new HostFileSystemVolume();
                    vol.setName(ds.name);
                    vol.setType(ds.fsType);
                    mi.setVolume(vol);
                    fsv.getMountInfo().add(mi);
                }
                ci.setFileSystemVolume(fsv);
                return ci;
            case "hardware":
                final HostHardwareInfo hw = new HostHardwareInfo();
                final HostCpuInfo cpu = new HostCpuInfo();
                cpu.setNumCpuPackages((short) h.cpuPackages);
                cpu.setNumCpuCores((short) h.cpuCores);
                cpu.setHz(h.cpuHz);
                hw.setCpuInfo(cpu);
                hw.setMemorySize(h.memoryBytes);
                return hw;
            case "configManager":
                // Only the datastore system is set. A vCenter also names the host's other
                // managers, such as its network and storage systems.
                final HostConfigManager cm = new HostConfigManager();
                cm.setDatastoreSystem(VCenter.mor("HostDatastoreSystem", "dsSystem-" + h.id));
                return cm;
            case "datastoreBrowser":
                return VCenter.mor("HostDatastoreBrowser", "datastoreBrowser-" + h.id);
            default:
                return unsetOrUnknown(h.type, name);
        }
    }

    private Object datastore(final Datastore ds, final String name) throws UnknownProperty {
        switch (name) {
            case "info":
                final DatastoreInfo info = new DatastoreInfo();
                // Only the name is set. A vCenter also gives the URL, the free space and the
                // maximum file size of the datastore.
                info.setName(ds.name);
                return info;
            case "summary":
                final DatastoreSummary s = new DatastoreSummary();
                s.setUrl("ds:///vmfs/volumes/" + ds.id + "/");
                s.setType(ds.fsType);
                s.setCapacity(ds.capacity);
                // The free space is the capacity minus the bytes of the regular files under the
                // local directory, and it is never below 0. Uncommitted is always 0, and a
                // datastore counts as accessible only when that directory exists. A vCenter
                // reports these values from the storage itself.
                s.setFreeSpace(Math.max(0, ds.capacity - used(ds.path)));
                s.setUncommitted(0L);
                s.setAccessible(Files.isDirectory(ds.path));
                return s;
            case "host":
                final List<DatastoreHostMount> mounts = new ArrayList<>();
                for (final Host h : hostsOf(ds.getDatacenter())) {
                    final DatastoreHostMount m = new DatastoreHostMount();
                    m.setKey(mor(h));
                    final HostMountInfo mi = new HostMountInfo();
                    mi.setPath("/vmfs/volumes/" + ds.id);
                    // Each host of the datacenter gets a fixed read-write mount that is marked as
                    // mounted. A vCenter reports the real mount state of each host.
                    mi.setAccessMode("readWrite");
                    mi.setMounted(Boolean.TRUE);
                    mi.setAccessible(Files.isDirectory(ds.path));
                    m.setMountInfo(mi);
                    mounts.add(m);
                }
                return mounts;
            case "vm":
                final List<Entity> vms = new ArrayList<>();
                for (final Vm vm : vc.inventory.list(Vm.class)) {
                    if (datastoresOf(vm).contains(ds)) {
                        vms.add(vm);
                    }
                }
                return morArray(vms);
            case "browser":
                return VCenter.mor("HostDatastoreBrowser", "datastoreBrowser-" + ds.id);
            default:
                return unsetOrUnknown(ds.type, name);
        }
    }

    private Object vm(final Vm vm, final String name) throws UnknownProperty {
        switch (name) {
            case "resourcePool":
                return vm.config.template ? null : mor(vm.pool);
            case "runtime":
                final VirtualMachineRuntimeInfo rt = new VirtualMachineRuntimeInfo();
                rt.setHost(mor(vm.host));
                rt.setPowerState(powerState(vm.powerState));
                return rt;
            case "config":
                return config(vm.config);
            case "guest":
                final GuestInfo g = new GuestInfo();
                g.setGuestId(vm.config.guestId);
                g.setGuestFullName(vm.config.guestFullName);
                // The guest family is chosen only from whether the guest id contains "windows", so
                // it is always "windowsGuest" or "linuxGuest".
                g.setGuestFamily(vm.config.guestId.toLowerCase().contains("windows") ? "windowsGuest" : "linuxGuest");
                final boolean running = "poweredOn".equals(vm.powerState) && "toolsOk".equals(vm.toolsStatus);
                g.setToolsRunningStatus(running ? "guestToolsRunning" : "guestToolsNotRunning");
                // When the tools run, the tools status is left null here. A vCenter reports
                // toolsOk in that case.
                g.setToolsStatus("toolsNotInstalled".equals(vm.toolsStatus) ? VirtualMachineToolsStatus.TOOLS_NOT_INSTALLED
                        : running ? null : VirtualMachineToolsStatus.TOOLS_NOT_RUNNING);
                if (running) {
                    g.setHostName(vm.guestHostName);
                    g.setIpAddress(vm.ipAddress);
                    for (final Device d : vm.config.devices) {
                        if (d.isNic()) {
                            final GuestNicInfo nic = new GuestNicInfo();
                            nic.setNetwork(d.network);
                            g.getNet().add(nic);
                        }
                    }
                }
                return g;
            case "datastore":
                return morArray(datastoresOf(vm));
            case "network":
                final List<Entity> nets = new ArrayList<>();
                for (final Device d : vm.config.devices) {
                    final Network n = d.isNic() ? vc.inventory.findByName(vm.getDatacenter(), Network.class, d.network) : null;
                    if (n != null && !nets.contains(n)) {
                        nets.add(n);
                    }
                }
                return morArray(nets);
            case "snapshot":
                if (vm.rootSnapshots.isEmpty()) {
                    return null;
                }
                final VirtualMachineSnapshotInfo si = new VirtualMachineSnapshotInfo();
                for (final Snapshot s : vm.rootSnapshots) {
                    si.getRootSnapshotList().add(tree(s));
                }
                return si;
            case "rootSnapshot":
                final ArrayOfManagedObjectReference roots = new ArrayOfManagedObjectReference();
                for (final Snapshot s : vm.rootSnapshots) {
                    roots.getManagedObjectReference().add(VCenter.mor("VirtualMachineSnapshot", s.id));
                }
                return roots;
            case "configIssue":
                // The list of config issues is always empty.
                return new ArrayList<>();
            default:
                return unsetOrUnknown(vm.type, name);
        }
    }

    private VirtualMachineSnapshotTree tree(final Snapshot s) {
        final VirtualMachineSnapshotTree t = new VirtualMachineSnapshotTree();
        t.setSnapshot(VCenter.mor("VirtualMachineSnapshot", s.id));
        t.setName(s.name);
        t.setDescription(s.description);
        t.setId(s.snapshotId);
        t.setCreateTime(calendar(s.createTime));
        t.setState(powerState(s.powerState));
        for (final Snapshot c : s.children) {
            t.getChildSnapshotList().add(tree(c));
        }
        return t;
    }

    private Object snapshot(final Snapshot s, final String name) throws UnknownProperty {
        switch (name) {
            case "config":
                return config(s.config);
            case "vm":
                return mor(s.vm);
            case "childSnapshot":
                final ArrayOfManagedObjectReference a = new ArrayOfManagedObjectReference();
                for (final Snapshot c : s.children) {
                    a.getManagedObjectReference().add(VCenter.mor("VirtualMachineSnapshot", c.id));
                }
                return a;
            default:
                return unknown(name);
        }
    }

    private Object view(final VCenter.ViewRecord v, final String name) throws UnknownProperty {
        switch (name) {
            case "view":
                return morArray(vc.viewContent(v));
            case "container":
                return mor(v.container);
            case "type":
                final ArrayOfString a = new ArrayOfString();
                a.getString().addAll(v.types);
                return a;
            default:
                return unknown(name);
        }
    }

    private static Object lease(final VCenter.LeaseRecord l, final String name) throws UnknownProperty {
        synchronized (l) {
            switch (name) {
                case "state":
                    return l.state;
                case "info":
                    return l.info;
                case "transferProgress":
                    return l.progress;
                case "error":
                    // the stand-in's leases do not fail: the import's faults end the import call itself
                    return null;
                default:
                    return unknown(name);
            }
        }
    }

    private Object service(final ManagedObjectReference mor, final String name) throws UnknownProperty {
        switch (mor.getType()) {
            case "ServiceInstance":
                switch (name) {
                    case "capability":
                        return new Capability();
                    case "serverClock":
                        return calendar(OffsetDateTime.now().toString());
                    case "content":
                        return vc.serviceContent();
                    default:
                        return unknown(name);
                }
            case "CustomFieldsManager":
                if ("field".equals(name)) {
                    return availableFields(null);
                }
                return unknown(name);
            case "SessionManager":
                if ("currentSession".equals(name)) {
                    final UserSession us = new UserSession();
                    us.setUserName(vc.inventory.user);
                    return us;
                }
                return unknown(name);
            case "GuestOperationsManager":
                if ("processManager".equals(name)) {
                    return VCenter.mor("GuestProcessManager", "processManager");
                } else if ("fileManager".equals(name)) {
                    return VCenter.mor("GuestFileManager", "guestFileManager");
                }
                return unknown(name);
            case "HostDatastoreBrowser":
            case "HostDatastoreSystem":
                if ("datastore".equals(name)) {
                    final String owner = mor.getValue().substring(mor.getValue().indexOf('-') + 1);
                    final Entity e = vc.inventory.find(owner);
                    if (e instanceof Datastore) {
                        return morArray(List.of(e));
                    }
                    return morArray(datastoresOf(e != null ? e.getDatacenter() : null));
                }
                return unknown(name);
            default:
                return unknown(name);
        }
    }

    // ---- data objects

    AboutInfo about(final String version, final String build, final String apiType) {
        final AboutInfo a = new AboutInfo();
        final boolean vcenter = "VirtualCenter".equals(apiType);
        a.setFullName((vcenter ? "VMware vCenter Server " : "VMware ESXi ") + version + " build-" + build);
        a.setVersion(version);
        a.setBuild(build);
        a.setOsType(vcenter ? "linux-x64" : "vmnix-x86");
        a.setApiType(apiType);
        a.setApiVersion(version.replaceAll("^([0-9]+\\.[0-9]+).*", "$1") + ".0.0");
        a.setInstanceUuid(vc.inventory.instanceUuid);
        return a;
    }

    VirtualMachineConfigInfo config(final VmConfig c) {
        final VirtualMachineConfigInfo ci = new VirtualMachineConfigInfo();
        ci.setGuestFullName(c.guestFullName != null ? c.guestFullName : c.guestId);
        ci.setVersion(c.version);
        ci.setUuid(c.uuid);
        ci.setInstanceUuid(c.instanceUuid);
        ci.setAnnotation(c.annotation);
        ci.setFirmware(c.firmware);
        ci.setTemplate(c.template);
        ci.setChangeTrackingEnabled(c.changeTracking);
        // The hot-add and hot-remove flags are always false, whatever the VM's settings are.
        ci.setCpuHotAddEnabled(Boolean.FALSE);
        ci.setCpuHotRemoveEnabled(Boolean.FALSE);
        ci.setMemoryHotAddEnabled(Boolean.FALSE);
        final VirtualMachineFileInfo files = new VirtualMachineFileInfo();
        files.setVmPathName(c.vmPathName);
        final String dir = c.vmPathName.substring(0, c.vmPathName.lastIndexOf('/') + 1);
        files.setSnapshotDirectory(dir);
        files.setSuspendDirectory(dir);
        files.setLogDirectory(dir);
        ci.setFiles(files);
        final VirtualHardware hw = new VirtualHardware();
        hw.setNumCPU(c.numCpu);
        // The cores per socket are always 1, so the sockets reported equal the CPU count.
        hw.setNumCoresPerSocket(1);
        hw.setMemoryMB(c.memoryMB);
        for (final Device d : c.devices) {
            hw.getDevice().add(device(c, d));
        }
        ci.setHardware(hw);
        for (final Map.Entry<String, String> o : c.extraConfig.entrySet()) {
            final OptionValue ov = new OptionValue();
            ov.setKey(o.getKey());
            ov.setValue(o.getValue());
            ci.getExtraConfig().add(ov);
        }
        return ci;
    }

    private VirtualDevice device(final VmConfig c, final Device d) {
        final VirtualDevice v;
        if ("scsi".equals(d.kind)) {
            // the device types are those of the models (the stand-in makes lsilogic controllers and vmxnet3 cards)
            final VirtualSCSIController s = "lsilogic".equals(d.controllerModel) ? new VirtualLsiLogicController()
                    : new VirtualSCSIController();
            s.setBusNumber(d.busNumber);
            s.setSharedBus(VirtualSCSISharing.fromValue(d.sharedBus));
            // Every SCSI controller reports unit number 7 for itself, whatever the model.
            s.setScsiCtlrUnitNumber(7);
            v = s;
        } else if ("ide".equals(d.kind)) {
            final VirtualIDEController s = new VirtualIDEController();
            s.setBusNumber(d.busNumber);
            v = s;
        } else if ("sata".equals(d.kind)) {
            final VirtualSATAController s = new VirtualSATAController();
            s.setBusNumber(d.busNumber);
            v = s;
        } else if (d.isDisk()) {
            final VirtualDisk disk = new VirtualDisk();
            disk.setCapacityInKB(d.capacityKB);
            disk.setCapacityInBytes(d.capacityKB * 1024L);
            disk.setDiskObjectId(c.uuid + "-" + d.key);
            final VirtualDiskFlatVer2BackingInfo b = new VirtualDiskFlatVer2BackingInfo();
            b.setFileName(d.fileName);
            final Datastore ds = vc.inventory.findByName(null, Datastore.class, Inventory.datastoreOf(d.fileName));
            b.setDatastore(ds != null ? mor(ds) : null);
            b.setDiskMode(d.diskMode);
            b.setThinProvisioned(d.thin);
            // Eager scrubbing and write-through are always false for each disk.
            b.setEagerlyScrub(Boolean.FALSE);
            b.setWriteThrough(Boolean.FALSE);
            b.setUuid(d.uuid);
            b.setChangeId(c.changeTracking ? d.changeId : null);
            disk.setBacking(b);
            v = disk;
        } else {
            final VirtualEthernetCard nic = "vmxnet3".equals(d.nicModel) ? new VirtualVmxnet3() : new VirtualEthernetCard();
            // Each NIC always reports a generated address, Wake-on-LAN turned on, guest control
            // allowed and status "ok". Only the connected flags come from the inventory.
            nic.setAddressType("generated");
            nic.setMacAddress(d.macAddress);
            nic.setWakeOnLanEnabled(Boolean.TRUE);
            final VirtualEthernetCardNetworkBackingInfo b = new VirtualEthernetCardNetworkBackingInfo();
            b.setDeviceName(d.network);
            final Network n = vc.inventory.findByName(null, Network.class, d.network);
            b.setNetwork(n != null ? mor(n) : null);
            nic.setBacking(b);
            final VirtualDeviceConnectInfo ci = new VirtualDeviceConnectInfo();
            ci.setStartConnected(d.connected);
            ci.setAllowGuestControl(true);
            ci.setConnected(d.connected);
            ci.setStatus("ok");
            nic.setConnectable(ci);
            v = nic;
        }
        v.setKey(d.key);
        final Description info = new Description();
        info.setLabel(d.label);
        info.setSummary(d.isDisk() ? d.capacityKB + " KB" : d.isNic() ? d.network : d.controllerModel);
        v.setDeviceInfo(info);
        v.setControllerKey(d.controllerKey);
        v.setUnitNumber(d.unitNumber);
        if ("scsi".equals(d.kind) && d.controllerKey == null) {
            // a SCSI controller sits on the PCI controller (key 100), from slot 3 on
            v.setControllerKey(100);
            v.setUnitNumber(3 + d.busNumber);
        }
        return v;
    }

    private List<CustomFieldValue> customValues(final Entity e) {
        final List<CustomFieldValue> list = new ArrayList<>();
        for (final Map.Entry<Integer, String> v : e.customValues.entrySet()) {
            final CustomFieldStringValue s = new CustomFieldStringValue();
            s.setKey(v.getKey());
            s.setValue(v.getValue());
            list.add(s);
        }
        return list;
    }

    private List<CustomFieldDef> availableFields(final String type) {
        final List<CustomFieldDef> list = new ArrayList<>();
        for (final CustomField f : vc.inventory.customFields) {
            if (type == null || f.managedObjectType == null || isA(type, f.managedObjectType)) {
                final CustomFieldDef d = new CustomFieldDef();
                d.setKey(f.key);
                d.setName(f.name);
                d.setManagedObjectType(f.managedObjectType);
                list.add(d);
            }
        }
        return list;
    }

    // ---- helpers

    static ManagedObjectReference mor(final Entity e) {
        return e != null ? VCenter.mor(e.type, e.id) : null;
    }

    static ArrayOfManagedObjectReference morArray(final List<? extends Entity> list) {
        final ArrayOfManagedObjectReference a = new ArrayOfManagedObjectReference();
        for (final Entity e : list) {
            a.getManagedObjectReference().add(mor(e));
        }
        return a;
    }

    List<Datastore> datastoresOf(final Datacenter dc) {
        final List<Datastore> list = new ArrayList<>();
        for (final Datastore ds : vc.inventory.list(Datastore.class)) {
            if (dc == null || ds.getDatacenter() == dc) {
                list.add(ds);
            }
        }
        return list;
    }

    List<Network> networksOf(final Datacenter dc) {
        final List<Network> list = new ArrayList<>();
        for (final Network n : vc.inventory.list(Network.class)) {
            if (dc == null || n.getDatacenter() == dc) {
                list.add(n);
            }
        }
        return list;
    }

    List<Host> hostsOf(final Datacenter dc) {
        final List<Host> list = new ArrayList<>();
        for (final Host h : vc.inventory.list(Host.class)) {
            if (dc == null || h.getDatacenter() == dc) {
                list.add(h);
            }
        }
        return list;
    }

    /** the datastores that hold files of the VM: its VMX file and its disks */
    List<Datastore> datastoresOf(final Vm vm) {
        final Set<String> names = new LinkedHashSet<>();
        names.add(Inventory.datastoreOf(vm.config.vmPathName));
        for (final Device d : vm.config.getDisks()) {
            names.add(Inventory.datastoreOf(d.fileName));
        }
        final List<Datastore> list = new ArrayList<>();
        for (final String n : names) {
            final Datastore ds = vc.inventory.findByName(vm.getDatacenter(), Datastore.class, n);
            if (ds != null) {
                list.add(ds);
            }
        }
        return list;
    }

    private static long used(final Path p) {
        try (var files = Files.walk(p)) {
            return files.filter(Files::isRegularFile).mapToLong(f -> {
                try {
                    return Files.size(f);
                } catch (final IOException e) {
                    return 0;
                }
            }).sum();
        } catch (final IOException e) {
            return 0;
        }
    }

    static VirtualMachinePowerState powerState(final String s) {
        return "poweredOn".equals(s) ? VirtualMachinePowerState.POWERED_ON
                : "suspended".equals(s) ? VirtualMachinePowerState.SUSPENDED : VirtualMachinePowerState.POWERED_OFF;
    }

    /** "poweredOn" as "POWERED_ON" */
    private static String snake(final String camel) {
        return camel.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase();
    }

    static XMLGregorianCalendar calendar(final String isoTime) {
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(GregorianCalendar.from(OffsetDateTime.parse(isoTime).toZonedDateTime()));
        } catch (final DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}

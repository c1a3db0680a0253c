// Part of the stand-in vCenter (no vCenter is rebuilt here; this answers the calls of the project's vSphere code on one
// machine): the inventory it holds. It is read from an XML file of its own format (below) and written back after every
// change, so a snapshot made by one run is listed by the next.
//
// <vcenter version="7.0.3" user="admin" password="secret">
//   <datacenter name="DC1">
//     <host name="esx1"/>                                   (a standalone host: compute resource and root pool "Resources")
//     <cluster name="C1"><host name="esx2"/></cluster>
//     <datastore name="ds1" path="ds1"/>                    (folder backing the datastore, relative to the inventory file)
//     <network name="VM Network"/>
//     <folder name="linux"> <vm .../> </folder>             (folders below the datacenter's vm folder)
//     <vm name="web01" host="esx1" datastore="ds1" guestId="otherLinux64Guest" numCpu="1" memoryMB="512"
//         powerState="poweredOn" changeTracking="true">
//       <disk capacityKB="1024"/>                           (file name defaults to "[ds1] web01/web01.vmdk")
//       <nic network="VM Network"/>
//       <snapshot name="..."> <snapshot .../> </snapshot>
//       <tag category="backup" name="gold"/>
//       <customValue name="owner" value="ops"/>
//     </vm>
//   </datacenter>
// </vcenter>
//
// Missing ids (morefs, device keys, uuids) are given on the first read and kept in the file from then on.

package de.dorrora.sesam.standin.vcenter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds one shared in-memory model per absolute, normalized file. open reads the XML, registers
 * every entity in entities under its managed object id, and fills in missing ids, devices and
 * system folders; it then saves once so those ids persist, and caches the instance in OPEN. load
 * reads a separate copy marked readOnly, which creates no datastore folders and no VM files.
 * Reading first scans every element's id-like attributes so that nextId starts above the largest
 * trailing number, then builds fields, tag categories and datacenters, each with its folders,
 * datastores, networks, hosts, clusters, pools and VMs. save rebuilds the whole XML from the model
 * and replaces the file through a ".tmp" sibling.
 */
public final class Inventory {

    /** system property naming the inventory file; the environment variable SESAM_VCENTER_INVENTORY is the fallback */
    public static final String FILE_PROPERTY = "sesam.vcenter.inventory";
    public static final String FILE_ENV = "SESAM_VCENTER_INVENTORY";

    private static final Map<Path, Inventory> OPEN = new HashMap<>();

    // ---- model

    public abstract static class Entity {
        public final String type;
        public String id;
        public String name;
        public Entity parent;
        /** custom attribute values by field key */
        public final Map<Integer, String> customValues = new LinkedHashMap<>();
        /** ids of the tags attached to the entity */
        public final List<String> tagIds = new ArrayList<>();

        Entity(final String type) {
            this.type = type;
        }

        public Datacenter getDatacenter() {
            for (Entity e = this; e != null; e = e.parent) {
                if (e instanceof Datacenter) {
                    return (Datacenter) e;
                }
            }
            return null;
        }
    }

    public static final class Folder extends Entity {
        public final List<Entity> children = new ArrayList<>();
        public final List<String> childTypes = new ArrayList<>();

        Folder() {
            super("Folder");
        }
    }

    public static final class Datacenter extends Entity {
        public Folder vmFolder;
        public Folder hostFolder;
        public Folder datastoreFolder;
        public Folder networkFolder;

        Datacenter() {
            super("Datacenter");
        }
    }

    public static final class ComputeResource extends Entity {
        public final List<Host> hosts = new ArrayList<>();
        public ResourcePool rootPool;

        ComputeResource(final boolean cluster) {
            super(cluster ? "ClusterComputeResource" : "ComputeResource");
        }
    }

    public static final class Host extends Entity {
        public String version;
        public String build;
        public int cpuPackages = 1;
        public int cpuCores = 4;
        public long cpuHz = 2_400_000_000L;
        public long memoryBytes = 16L * 1024 * 1024 * 1024;
        public String connectionState = "connected";
        public String powerState = "poweredOn";

        Host() {
            super("HostSystem");
        }
    }

    public static final class ResourcePool extends Entity {
        public ComputeResource owner;
        public final List<ResourcePool> pools = new ArrayList<>();
        public final List<Vm> vms = new ArrayList<>();

        ResourcePool() {
            super("ResourcePool");
        }
    }

    public static final class Datastore extends Entity {
        /** the local folder that holds the datastore's files */
        public Path path;
        public String fsType = "VMFS";
        public long capacity = 100L * 1024 * 1024 * 1024;

        Datastore() {
            super("Datastore");
        }
    }

    public static final class Network extends Entity {
        Network() {
            super("Network");
        }
    }

    /** a device of a virtual machine's configuration */
    public static final class Device {
        /** scsi, ide, sata, disk or nic */
        public String kind;
        public int key;
        public String label;
        public Integer controllerKey;
        public Integer unitNumber;
        // controllers
        public int busNumber;
        public String controllerModel;
        public String sharedBus = "noSharing";
        // disks
        public String fileName;
        public long capacityKB;
        public String diskMode = "persistent";
        public boolean thin = true;
        public String uuid;
        public String changeId;
        // network cards
        public String network;
        public String macAddress;
        public String nicModel;
        public boolean connected = true;

        Device copy() {
            final Device d = new Device();
            d.kind = kind;
            d.key = key;
            d.label = label;
            d.controllerKey = controllerKey;
            d.unitNumber = unitNumber;
            d.busNumber = busNumber;
            d.controllerModel = controllerModel;
            d.sharedBus = sharedBus;
            d.fileName = fileName;
            d.capacityKB = capacityKB;
            d.diskMode = diskMode;
            d.thin = thin;
            d.uuid = uuid;
            d.changeId = changeId;
            d.network = network;
            d.macAddress = macAddress;
            d.nicModel = nicModel;
            d.connected = connected;
            return d;
        }

        public boolean isDisk() {
            return "disk".equals(kind);
        }

        public boolean isNic() {
            return "nic".equals(kind);
        }

        public boolean isController() {
            return "scsi".equals(kind) || "ide".equals(kind) || "sata".equals(kind);
        }
    }

    /** the configuration of a virtual machine: the VM's own and, copied, each snapshot's */
    public static final class VmConfig {
        public String name;
        public String guestId = "otherGuest64";
        public String guestFullName;
        public String version = "vmx-19";
        public String uuid;
        public String instanceUuid;
        public String annotation;
        public String firmware = "bios";
        public int numCpu = 1;
        public int memoryMB = 512;
        public boolean template;
        public boolean changeTracking;
        public String vmPathName;
        public final Map<String, String> extraConfig = new LinkedHashMap<>();
        public final List<Device> devices = new ArrayList<>();

        VmConfig copy() {
            final VmConfig c = new VmConfig();
            c.name = name;
            c.guestId = guestId;
            c.guestFullName = guestFullName;
            c.version = version;
            c.uuid = uuid;
            c.instanceUuid = instanceUuid;
            c.annotation = annotation;
            c.firmware = firmware;
            c.numCpu = numCpu;
            c.memoryMB = memoryMB;
            c.template = template;
            c.changeTracking = changeTracking;
            c.vmPathName = vmPathName;
            c.extraConfig.putAll(extraConfig);
            for (final Device d : devices) {
                c.devices.add(d.copy());
            }
            return c;
        }

        public Device getDevice(final int key) {
            for (final Device d : devices) {
                if (d.key == key) {
                    return d;
                }
            }
            return null;
        }

        public List<Device> getDisks() {
            final List<Device> disks = new ArrayList<>();
            for (final Device d : devices) {
                if (d.isDisk()) {
                    disks.add(d);
                }
            }
            return disks;
        }
    }

    public static final class Snapshot {
        public String id;
        public int snapshotId;
        public String name;
        public String description;
        public String createTime;
        public String powerState;
        public boolean quiesced;
        public Snapshot parent;
        public final List<Snapshot> children = new ArrayList<>();
        public VmConfig config;
        public Vm vm;
    }

    public static final class Vm extends Entity {
        public VmConfig config = new VmConfig();
        public Host host;
        public ResourcePool pool;
        public String powerState = "poweredOff";
        public String toolsStatus = "toolsNotInstalled";
        public String guestHostName;
        public String ipAddress;
        public final List<Snapshot> rootSnapshots = new ArrayList<>();
        public Snapshot currentSnapshot;
        public int nextSnapshotId = 1;

        Vm() {
            super("VirtualMachine");
        }

        public List<Snapshot> getAllSnapshots() {
            final List<Snapshot> all = new ArrayList<>();
            collect(rootSnapshots, all);
            return all;
        }

        private static void collect(final List<Snapshot> list, final List<Snapshot> all) {
            for (final Snapshot s : list) {
                all.add(s);
                collect(s.children, all);
            }
        }
    }

    public static final class TagCategory {
        public String id;
        public String name;
        public String description = "";
        public String cardinality = "MULTIPLE";
        public final List<String> associableTypes = new ArrayList<>();
    }

    public static final class Tag {
        public String id;
        public String name;
        public String description = "";
        public String categoryId;
    }

    public static final class CustomField {
        public int key;
        public String name;
        public String managedObjectType;
    }

    // ---- inventory

    public final Path file;
    public String version = "7.0.3";
    public String build = "21477706";
    public String apiType = "VirtualCenter";
    public String instanceUuid;
    public String user = "administrator@vsphere.local";
    public String password = "secret";
    public final Folder rootFolder = new Folder();
    public final Map<String, Entity> entities = new LinkedHashMap<>();
    public final Map<String, Snapshot> snapshots = new LinkedHashMap<>();
    public final List<TagCategory> categories = new ArrayList<>();
    public final List<Tag> tags = new ArrayList<>();
    public final List<CustomField> customFields = new ArrayList<>();
    private int nextId = 1;
    private int nextFieldKey = 101;
    /** a copy for a look only: the files of datastores and VMs are not created */
    private boolean readOnly;

    private Inventory(final Path file) {
        this.file = file;
    }

    /**
     * The inventory named by the system property {@value #FILE_PROPERTY} (or the environment variable
     * {@value #FILE_ENV}); one instance per file in a JVM.
     */
    public static Inventory get() {
        return open(configuredFile());
    }

    public static synchronized Inventory open(final Path file) {
        final Path p = file.toAbsolutePath().normalize();
        Inventory inventory = OPEN.get(p);
        if (inventory == null) {
            inventory = new Inventory(p);
            inventory.read();
            // ids given on this first read are kept from now on
            inventory.save();
            OPEN.put(p, inventory);
        }
        return inventory;
    }

    /** Reads the file for a look at it; the copy is not kept and never written. */
    public static Inventory load(final Path file) {
        final Inventory inventory = new Inventory(file.toAbsolutePath().normalize());
        inventory.readOnly = true;
        inventory.read();
        return inventory;
    }

    /** The inventory file named as for {@link #get()}. */
    public static Path configuredFile() {
        String name = System.getProperty(FILE_PROPERTY);
        if (name == null || name.isBlank()) {
            name = System.getenv(FILE_ENV);
        }
        if (name == null || name.isBlank()) {
            throw new IllegalStateException("no inventory for the stand-in vCenter: set the system property "
                    + FILE_PROPERTY + " or the environment variable " + FILE_ENV + " to the inventory file");
        }
        return Path.of(name.trim());
    }

    /** a new managed object id: "vm-12", "domain-s13", "group-v14" */
    public synchronized String newId(final String prefix) {
        return prefix + (prefix.contains("-") ? "" : "-") + nextId++;
    }

    public synchronized int newFieldKey() {
        return nextFieldKey++;
    }

    public Entity find(final String id) {
        return id != null ? entities.get(id) : null;
    }

    public List<Datacenter> getDatacenters() {
        final List<Datacenter> list = new ArrayList<>();
        for (final Entity e : entities.values()) {
            if (e instanceof Datacenter) {
                list.add((Datacenter) e);
            }
        }
        return list;
    }

    public <T extends Entity> List<T> list(final Class<T> clazz) {
        final List<T> list = new ArrayList<>();
        for (final Entity e : entities.values()) {
            if (clazz.isInstance(e)) {
                list.add(clazz.cast(e));
            }
        }
        return list;
    }

    public <T extends Entity> T findByName(final Datacenter dc, final Class<T> clazz, final String name) {
        for (final T e : list(clazz)) {
            if (e.name != null && e.name.equals(name) && (dc == null || e.getDatacenter() == dc)) {
                return e;
            }
        }
        return null;
    }

    public void register(final Entity e) {
        if (e.id == null || entities.containsKey(e.id)) {
            e.id = newId(prefix(e));
        }
        entities.put(e.id, e);
    }

    public void unregister(final Entity e) {
        entities.remove(e.id);
    }

    private static String prefix(final Entity e) {
        switch (e.type) {
            case "Folder":
                // Every folder without an id in the file gets a "group-v" id here, including a
                // datacenter's host, datastore and network folders; a real vCenter gives those
                // three "group-h", "group-s" and "group-n" ids.
                return "group-v";
            case "Datacenter":
                return "datacenter";
            case "ComputeResource":
                return "domain-s";
            case "ClusterComputeResource":
                return "domain-c";
            case "HostSystem":
                return "host";
            case "ResourcePool":
                return "resgroup";
            case "Datastore":
                return "datastore";
            case "Network":
                return "network";
            default:
                return "vm";
        }
    }

    /** The local file of a datastore path such as "[ds1] web01/web01.vmx", or null for an unknown datastore. */
    public Path resolve(final Datacenter dc, final String datastorePath) {
        if (datastorePath == null) {
            return null;
        }
        final String p = datastorePath.trim();
        if (!p.startsWith("[") || p.indexOf(']') < 0) {
            return null;
        }
        final String ds = p.substring(1, p.indexOf(']')).trim();
        final String rel = p.substring(p.indexOf(']') + 1).trim();
        final Datastore datastore = findByName(dc, Datastore.class, ds);
        return datastore != null ? resolveIn(datastore, rel) : null;
    }

    /** A path below the datastore folder; ".." cannot leave the folder. */
    public static Path resolveIn(final Datastore datastore, final String relativePath) {
        final Path root = datastore.path.toAbsolutePath().normalize();
        final Path p = root.resolve(relativePath.startsWith("/") ? relativePath.substring(1) : relativePath).normalize();
        if (!p.startsWith(root)) {
            throw new IllegalArgumentException("path outside of datastore " + datastore.name + ": " + relativePath);
        }
        return p;
    }

    public static String datastoreOf(final String datastorePath) {
        final String p = datastorePath != null ? datastorePath.trim() : "";
        return p.startsWith("[") && p.indexOf(']') > 0 ? p.substring(1, p.indexOf(']')).trim() : null;
    }

    /** The data file of a virtual disk: "web01.vmdk" keeps its data in "web01-flat.vmdk" beside it. */
    public static Path flatFile(final Path descriptor) {
        final String n = descriptor.getFileName().toString();
        final String base = n.toLowerCase().endsWith(".vmdk") ? n.substring(0, n.length() - 5) : n;
        return descriptor.resolveSibling(base + "-flat.vmdk");
    }

    // ---- reading

    private void read() {
        final Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
        } catch (final Exception e) {
            throw new IllegalStateException("cannot read the inventory " + file + ": " + e.getMessage(), e);
        }
        final Element root = doc.getDocumentElement();
        version = attr(root, "version", version);
        build = attr(root, "build", build);
        apiType = attr(root, "apiType", apiType);
        instanceUuid = attr(root, "instanceUuid", UUID.randomUUID().toString());
        user = attr(root, "user", user);
        password = attr(root, "password", password);
        nextId = Integer.parseInt(attr(root, "nextId", "1"));
        nextFieldKey = Integer.parseInt(attr(root, "nextFieldKey", "101"));
        rootFolder.id = attr(root, "rootFolder", "group-d1");
        rootFolder.name = "Datacenters";
        rootFolder.childTypes.addAll(List.of("Folder", "Datacenter"));
        entities.put(rootFolder.id, rootFolder);
        // ids given in the file first, so new ids do not collide with them
        for (final Element e : descendants(root)) {
            for (final String a : List.of("id", "computeResource", "resourcePool", "vmFolder", "hostFolder", "datastoreFolder",
                    "networkFolder")) {
                final String digits = e.getAttribute(a).replaceAll("^.*?([0-9]*)$", "$1");
                if (!digits.isEmpty()) {
                    nextId = Math.max(nextId, Integer.parseInt(digits) + 1);
                }
            }
        }
        for (final Element e : children(root, "field")) {
            final CustomField f = new CustomField();
            f.key = Integer.parseInt(attr(e, "key", String.valueOf(nextFieldKey)));
            nextFieldKey = Math.max(nextFieldKey, f.key + 1);
            f.name = e.getAttribute("name");
            f.managedObjectType = attr(e, "type", null);
            customFields.add(f);
        }
        for (final Element e : children(root, "category")) {
            final TagCategory c = new TagCategory();
            c.id = attr(e, "id", "urn:vmomi:InventoryServiceCategory:" + UUID.randomUUID() + ":GLOBAL");
            c.name = e.getAttribute("name");
            c.description = attr(e, "description", "");
            c.cardinality = attr(e, "cardinality", "MULTIPLE");
            final String types = attr(e, "types", "");
            for (final String t : types.split(",")) {
                if (!t.isBlank()) {
                    c.associableTypes.add(t.trim());
                }
            }
            categories.add(c);
            for (final Element t : children(e, "tag")) {
                final Tag tag = new Tag();
                tag.id = attr(t, "id", "urn:vmomi:InventoryServiceTag:" + UUID.randomUUID() + ":GLOBAL");
                tag.name = t.getAttribute("name");
                tag.description = attr(t, "description", "");
                tag.categoryId = c.id;
                tags.add(tag);
            }
        }
        for (final Element e : children(root, "datacenter")) {
            readDatacenter(e, rootFolder);
        }
        for (final Element e : children(root, "folder")) {
            final Folder f = newFolder(e, rootFolder, "Folder", "Datacenter");
            for (final Element d : children(e, "datacenter")) {
                readDatacenter(d, f);
            }
        }
    }

    private Folder newFolder(final Element e, final Folder parent, final String... childTypes) {
        final Folder f = new Folder();
        f.id = attr(e, "id", null);
        f.name = attr(e, "name", null);
        f.childTypes.add("Folder");
        f.childTypes.addAll(List.of(childTypes));
        attach(f, parent);
        readEntityExtras(e, f);
        return f;
    }

    private Folder newSystemFolder(final String name, final String id, final Entity parent, final String... childTypes) {
        final Folder f = new Folder();
        f.id = id;
        f.name = name;
        f.parent = parent;
        f.childTypes.add("Folder");
        f.childTypes.addAll(List.of(childTypes));
        register(f);
        return f;
    }

    private void attach(final Entity e, final Folder parent) {
        e.parent = parent;
        parent.children.add(e);
        register(e);
    }

    private void readDatacenter(final Element e, final Folder parent) {
        final Datacenter dc = new Datacenter();
        dc.id = attr(e, "id", null);
        dc.name = e.getAttribute("name");
        attach(dc, parent);
        readEntityExtras(e, dc);
        dc.vmFolder = newSystemFolder("vm", attr(e, "vmFolder", null), dc, "VirtualMachine", "VirtualApp");
        dc.hostFolder = newSystemFolder("host", attr(e, "hostFolder", null), dc, "ComputeResource");
        dc.datastoreFolder = newSystemFolder("datastore", attr(e, "datastoreFolder", null), dc, "Datastore");
        dc.networkFolder = newSystemFolder("network", attr(e, "networkFolder", null), dc, "Network");
        for (final Element d : children(e, "datastore")) {
            final Datastore ds = new Datastore();
            ds.id = attr(d, "id", null);
            ds.name = d.getAttribute("name");
            final Path p = Path.of(attr(d, "path", ds.name));
            ds.path = (p.isAbsolute() ? p : file.getParent().resolve(p)).normalize();
            ds.fsType = attr(d, "type", ds.fsType);
            ds.capacity = Long.parseLong(attr(d, "capacity", String.valueOf(ds.capacity)));
            attach(ds, dc.datastoreFolder);
            readEntityExtras(d, ds);
            try {
                if (!readOnly) {
                    Files.createDirectories(ds.path);
                }
            } catch (final IOException ex) {
                throw new IllegalStateException("cannot create the folder of datastore " + ds.name + ": " + ds.path, ex);
            }
        }
        for (final Element n : children(e, "network")) {
            final Network net = new Network();
            net.id = attr(n, "id", null);
            net.name = n.getAttribute("name");
            attach(net, dc.networkFolder);
            readEntityExtras(n, net);
        }
        for (final Element h : children(e, "host")) {
            final ComputeResource cr = new ComputeResource(false);
            cr.id = attr(h, "computeResource", null);
            cr.name = h.getAttribute("name");
            attach(cr, dc.hostFolder);
            readPool(h, cr);
            readHost(h, cr);
        }
        for (final Element c : children(e, "cluster")) {
            final ComputeResource cr = new ComputeResource(true);
            cr.id = attr(c, "id", null);
            cr.name = c.getAttribute("name");
            attach(cr, dc.hostFolder);
            readEntityExtras(c, cr);
            readPool(c, cr);
            for (final Element h : children(c, "host")) {
                readHost(h, cr);
            }
        }
        readVmFolder(e, dc, dc.vmFolder);
    }

    private void readPool(final Element e, final ComputeResource cr) {
        final ResourcePool rp = new ResourcePool();
        rp.id = attr(e, "resourcePool", null);
        rp.name = "Resources";
        rp.owner = cr;
        rp.parent = cr;
        register(rp);
        cr.rootPool = rp;
        for (final Element p : children(e, "resourcePool")) {
            final ResourcePool child = new ResourcePool();
            child.id = attr(p, "id", null);
            child.name = p.getAttribute("name");
            child.owner = cr;
            child.parent = rp;
            rp.pools.add(child);
            register(child);
        }
    }

    private void readHost(final Element h, final ComputeResource cr) {
        final Host host = new Host();
        host.id = attr(h, "id", null);
        host.name = h.getAttribute("name");
        host.version = attr(h, "version", version);
        host.build = attr(h, "build", build);
        host.cpuPackages = Integer.parseInt(attr(h, "cpuPackages", "1"));
        host.cpuCores = Integer.parseInt(attr(h, "cpuCores", "4"));
        host.memoryBytes = Long.parseLong(attr(h, "memoryBytes", String.valueOf(host.memoryBytes)));
        host.connectionState = attr(h, "connectionState", host.connectionState);
        host.powerState = attr(h, "powerState", host.powerState);
        host.parent = cr;
        cr.hosts.add(host);
        register(host);
        readEntityExtras(h, host);
    }

    private void readVmFolder(final Element e, final Datacenter dc, final Folder folder) {
        for (final Element v : children(e, "vm")) {
            readVm(v, dc, folder);
        }
        for (final Element f : children(e, "folder")) {
            final Folder sub = newFolder(f, folder, "VirtualMachine", "VirtualApp");
            readVmFolder(f, dc, sub);
        }
    }

    private void readVm(final Element e, final Datacenter dc, final Folder folder) {
        final Vm vm = new Vm();
        vm.id = attr(e, "id", null);
        vm.name = e.getAttribute("name");
        attach(vm, folder);
        readEntityExtras(e, vm);
        final VmConfig c = vm.config;
        c.name = vm.name;
        readConfig(e, c);
        vm.host = findByName(dc, Host.class, attr(e, "host", null));
        if (vm.host == null) {
            final List<Host> hosts = new ArrayList<>();
            for (final Host h : list(Host.class)) {
                if (h.getDatacenter() == dc) {
                    hosts.add(h);
                }
            }
            if (hosts.isEmpty()) {
                throw new IllegalStateException("virtual machine " + vm.name + ": the datacenter " + dc.name + " has no host");
            }
            vm.host = hosts.get(0);
        }
        final ComputeResource cr = (ComputeResource) vm.host.parent;
        vm.pool = cr.rootPool;
        final String poolName = attr(e, "resourcePool", null);
        if (poolName != null) {
            for (final ResourcePool p : cr.rootPool.pools) {
                if (poolName.equals(p.name)) {
                    vm.pool = p;
                }
            }
        }
        vm.pool.vms.add(vm);
        vm.powerState = attr(e, "powerState", vm.powerState);
        vm.toolsStatus = attr(e, "toolsStatus", "poweredOn".equals(vm.powerState) ? "toolsOk" : "toolsNotRunning");
        vm.guestHostName = attr(e, "guestHostName", null);
        vm.ipAddress = attr(e, "ipAddress", null);
        final String datastore = attr(e, "datastore", null);
        final String dsName = datastore != null ? datastore
                : !list(Datastore.class).isEmpty() ? firstDatastore(dc).name : null;
        if (c.vmPathName == null) {
            c.vmPathName = "[" + dsName + "] " + vm.name + "/" + vm.name + ".vmx";
        }
        completeDevices(c, dsName, vm.name);
        vm.nextSnapshotId = Integer.parseInt(attr(e, "nextSnapshotId", "1"));
        final String current = attr(e, "currentSnapshot", null);
        for (final Element s : children(e, "snapshot")) {
            readSnapshot(s, vm, null);
        }
        for (final Snapshot s : vm.getAllSnapshots()) {
            vm.nextSnapshotId = Math.max(vm.nextSnapshotId, s.snapshotId + 1);
            if (s.id.equals(current)) {
                vm.currentSnapshot = s;
            }
        }
        if (vm.currentSnapshot == null && !vm.rootSnapshots.isEmpty()) {
            Snapshot s = vm.rootSnapshots.get(vm.rootSnapshots.size() - 1);
            while (!s.children.isEmpty()) {
                s = s.children.get(s.children.size() - 1);
            }
            vm.currentSnapshot = s;
        }
        if (!readOnly) {
            VmxFile.ensureFiles(this, vm);
        }
    }

    private Datastore firstDatastore(final Datacenter dc) {
        for (final Datastore ds : list(Datastore.class)) {
            if (ds.getDatacenter() == dc) {
                return ds;
            }
        }
        throw new IllegalStateException("the datacenter " + dc.name + " has no datastore");
    }

    private void readConfig(final Element e, final VmConfig c) {
        c.guestId = attr(e, "guestId", c.guestId);
        c.guestFullName = attr(e, "guestFullName", null);
        c.version = attr(e, "hwVersion", c.version);
        c.uuid = attr(e, "uuid", UUID.randomUUID().toString());
        c.instanceUuid = attr(e, "instanceUuid", UUID.randomUUID().toString());
        c.annotation = attr(e, "annotation", null);
        c.firmware = attr(e, "firmware", c.firmware);
        c.numCpu = Integer.parseInt(attr(e, "numCpu", String.valueOf(c.numCpu)));
        c.memoryMB = Integer.parseInt(attr(e, "memoryMB", String.valueOf(c.memoryMB)));
        c.template = Boolean.parseBoolean(attr(e, "template", "false"));
        c.changeTracking = Boolean.parseBoolean(attr(e, "changeTracking", "false"));
        c.vmPathName = attr(e, "vmPathName", null);
        for (final Element o : children(e, "extraConfig")) {
            c.extraConfig.put(o.getAttribute("key"), o.getAttribute("value"));
        }
        for (final Element d : childrenNamed(e, "controller", "disk", "nic")) {
            final Device dev = new Device();
            dev.kind = d.getTagName().equals("controller") ? attr(d, "type", "scsi") : d.getTagName();
            dev.key = Integer.parseInt(attr(d, "key", "-1"));
            dev.label = attr(d, "label", null);
            dev.controllerKey = d.hasAttribute("controllerKey") ? Integer.valueOf(d.getAttribute("controllerKey")) : null;
            dev.unitNumber = d.hasAttribute("unitNumber") ? Integer.valueOf(d.getAttribute("unitNumber")) : null;
            dev.busNumber = Integer.parseInt(attr(d, "busNumber", "0"));
            dev.controllerModel = attr(d, "model", null);
            dev.sharedBus = attr(d, "sharedBus", dev.sharedBus);
            dev.fileName = attr(d, "file", null);
            dev.capacityKB = Long.parseLong(attr(d, "capacityKB", "0"));
            dev.diskMode = attr(d, "mode", dev.diskMode);
            dev.thin = Boolean.parseBoolean(attr(d, "thin", "true"));
            dev.uuid = attr(d, "uuid", null);
            dev.changeId = attr(d, "changeId", null);
            dev.network = attr(d, "network", null);
            dev.macAddress = attr(d, "mac", null);
            dev.nicModel = attr(d, "model", dev.isNic() ? "vmxnet3" : null);
            dev.connected = Boolean.parseBoolean(attr(d, "connected", "true"));
            c.devices.add(dev);
        }
    }

    /** Gives devices without key, controller, file name or uuid the values a vCenter would. */
    static void completeDevices(final VmConfig c, final String dsName, final String vmName) {
        Device scsi = null;
        for (final Device d : c.devices) {
            if ("scsi".equals(d.kind) && scsi == null) {
                scsi = d;
            }
        }
        boolean needsController = false;
        for (final Device d : c.devices) {
            needsController |= d.isDisk() && d.controllerKey == null;
        }
        if (needsController && scsi == null) {
            scsi = new Device();
            scsi.kind = "scsi";
            scsi.key = 1000;
            scsi.busNumber = 0;
            scsi.controllerModel = "lsilogic";
            c.devices.add(0, scsi);
        }
        int diskNo = 0;
        int nicNo = 0;
        for (final Device d : c.devices) {
            if (d.key < 0) {
                d.key = nextKey(c, d.isDisk() ? 2000 : d.isNic() ? 4000 : "ide".equals(d.kind) ? 200 : "sata".equals(d.kind) ? 15000 : 1000);
            }
            if (d.isDisk()) {
                if (d.controllerKey == null) {
                    d.controllerKey = scsi.key;
                }
                if (d.unitNumber == null) {
                    d.unitNumber = nextUnit(c, d.controllerKey);
                }
                if (d.fileName == null) {
                    d.fileName = "[" + dsName + "] " + vmName + "/" + vmName + (diskNo == 0 ? "" : "_" + diskNo) + ".vmdk";
                }
                if (d.uuid == null) {
                    d.uuid = UUID.randomUUID().toString();
                }
                if (d.label == null) {
                    d.label = "Hard disk " + (diskNo + 1);
                }
                diskNo++;
            } else if (d.isNic()) {
                if (d.controllerKey == null) {
                    d.controllerKey = 100;
                }
                if (d.unitNumber == null) {
                    d.unitNumber = 7 + nicNo;
                }
                if (d.macAddress == null) {
                    // For key 4000 the fourth and fifth octets are 0f and a0, because 4000 >> 8 is
                    // 15 and 4000 & 0xff is 160. The 0x3f mask keeps the fourth octet between 00
                    // and 3f, whereas addresses a real vCenter generates itself have a fourth
                    // octet from 80 to bf.
                    d.macAddress = String.format("00:50:56:%02x:%02x:%02x", (d.key >> 8) & 0x3f, d.key & 0xff, (vmName.hashCode() & 0xff));
                }
                if (d.label == null) {
                    d.label = "Network adapter " + (nicNo + 1);
                }
                nicNo++;
            } else if (d.isController() && d.label == null) {
                d.label = ("scsi".equals(d.kind) ? "SCSI controller " : "ide".equals(d.kind) ? "IDE " : "SATA controller ") + d.busNumber;
            }
        }
    }

    static int nextKey(final VmConfig c, final int base) {
        int key = base;
        while (c.getDevice(key) != null) {
            key++;
        }
        return key;
    }

    static int nextUnit(final VmConfig c, final int controllerKey) {
        for (int unit = 0;; unit++) {
            boolean used = unit == 7 && c.getDevice(controllerKey) != null && "scsi".equals(c.getDevice(controllerKey).kind);
            for (final Device d : c.devices) {
                used |= d.controllerKey != null && d.controllerKey == controllerKey && d.unitNumber != null && d.unitNumber == unit;
            }
            if (!used) {
                return unit;
            }
        }
    }

    private void readSnapshot(final Element e, final Vm vm, final Snapshot parent) {
        final Snapshot s = new Snapshot();
        s.id = attr(e, "id", newId("snapshot"));
        s.snapshotId = Integer.parseInt(attr(e, "snapshotId", String.valueOf(vm.nextSnapshotId++)));
        s.name = e.getAttribute("name");
        s.description = attr(e, "description", "");
        s.createTime = attr(e, "createTime", java.time.OffsetDateTime.now().toString());
        s.powerState = attr(e, "powerState", vm.powerState);
        s.quiesced = Boolean.parseBoolean(attr(e, "quiesced", "false"));
        s.vm = vm;
        s.parent = parent;
        final List<Element> configs = children(e, "config");
        if (configs.isEmpty()) {
            s.config = vm.config.copy();
        } else {
            s.config = new VmConfig();
            s.config.name = vm.name;
            readConfig(configs.get(0), s.config);
        }
        (parent != null ? parent.children : vm.rootSnapshots).add(s);
        snapshots.put(s.id, s);
        for (final Element c : children(e, "snapshot")) {
            readSnapshot(c, vm, s);
        }
    }

    private void readEntityExtras(final Element e, final Entity entity) {
        for (final Element c : children(e, "customValue")) {
            CustomField field = null;
            for (final CustomField f : customFields) {
                if (f.name.equals(c.getAttribute("name"))) {
                    field = f;
                }
            }
            if (field == null) {
                field = new CustomField();
                field.key = newFieldKey();
                field.name = c.getAttribute("name");
                customFields.add(field);
            }
            entity.customValues.put(field.key, c.getAttribute("value"));
        }
        for (final Element t : children(e, "tag")) {
            final String category = t.getAttribute("category");
            TagCategory cat = null;
            for (final TagCategory c : categories) {
                if (c.name.equals(category)) {
                    cat = c;
                }
            }
            if (cat == null) {
                cat = new TagCategory();
                cat.id = "urn:vmomi:InventoryServiceCategory:" + UUID.randomUUID() + ":GLOBAL";
                cat.name = category;
                categories.add(cat);
            }
            Tag tag = null;
            for (final Tag x : tags) {
                if (x.categoryId.equals(cat.id) && x.name.equals(t.getAttribute("name"))) {
                    tag = x;
                }
            }
            if (tag == null) {
                tag = new Tag();
                tag.id = "urn:vmomi:InventoryServiceTag:" + UUID.randomUUID() + ":GLOBAL";
                tag.name = t.getAttribute("name");
                tag.categoryId = cat.id;
                tags.add(tag);
            }
            entity.tagIds.add(tag.id);
        }
    }

    // ---- writing

    /** Writes the inventory back to its file (through a temporary file, so readers never see half a file). */
    public synchronized void save() {
        try {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = doc.createElement("vcenter");
            doc.appendChild(root);
            root.setAttribute("version", version);
            root.setAttribute("build", build);
            root.setAttribute("apiType", apiType);
            root.setAttribute("instanceUuid", instanceUuid);
            root.setAttribute("user", user);
            root.setAttribute("password", password);
            root.setAttribute("rootFolder", rootFolder.id);
            root.setAttribute("nextId", String.valueOf(nextId));
            root.setAttribute("nextFieldKey", String.valueOf(nextFieldKey));
            for (final CustomField f : customFields) {
                final Element e = add(root, "field");
                e.setAttribute("key", String.valueOf(f.key));
                e.setAttribute("name", f.name);
                set(e, "type", f.managedObjectType);
            }
            for (final TagCategory c : categories) {
                final Element e = add(root, "category");
                e.setAttribute("id", c.id);
                e.setAttribute("name", c.name);
                e.setAttribute("description", c.description);
                e.setAttribute("cardinality", c.cardinality);
                e.setAttribute("types", String.join(",", c.associableTypes));
                for (final Tag t : tags) {
                    if (t.categoryId.equals(c.id)) {
                        final Element te = add(e, "tag");
                        te.setAttribute("id", t.id);
                        te.setAttribute("name", t.name);
                        te.setAttribute("description", t.description);
                    }
                }
            }
            writeFolderChildren(root, rootFolder);
            final Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            final Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            try (OutputStream out = Files.newOutputStream(tmp)) {
                t.transform(new DOMSource(doc), new StreamResult(out));
            }
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (final Exception e) {
            throw new IllegalStateException("cannot write the inventory " + file + ": " + e.getMessage(), e);
        }
    }

    private void writeFolderChildren(final Element parent, final Folder folder) {
        for (final Entity child : folder.children) {
            if (child instanceof Datacenter) {
                writeDatacenter(parent, (Datacenter) child);
            } else if (child instanceof Folder) {
                final Element e = add(parent, "folder");
                e.setAttribute("id", child.id);
                e.setAttribute("name", child.name);
                writeEntityExtras(e, child);
                writeFolderChildren(e, (Folder) child);
            } else if (child instanceof Vm) {
                writeVm(parent, (Vm) child);
            }
        }
    }

    private void writeDatacenter(final Element parent, final Datacenter dc) {
        final Element e = add(parent, "datacenter");
        e.setAttribute("id", dc.id);
        e.setAttribute("name", dc.name);
        e.setAttribute("vmFolder", dc.vmFolder.id);
        e.setAttribute("hostFolder", dc.hostFolder.id);
        e.setAttribute("datastoreFolder", dc.datastoreFolder.id);
        e.setAttribute("networkFolder", dc.networkFolder.id);
        writeEntityExtras(e, dc);
        for (final Entity child : dc.hostFolder.children) {
            final ComputeResource cr = (ComputeResource) child;
            final Element ce;
            if ("ClusterComputeResource".equals(cr.type)) {
                ce = add(e, "cluster");
                ce.setAttribute("id", cr.id);
                ce.setAttribute("name", cr.name);
                writeEntityExtras(ce, cr);
                for (final Host h : cr.hosts) {
                    writeHost(add(ce, "host"), h);
                }
            } else {
                ce = add(e, "host");
                ce.setAttribute("computeResource", cr.id);
                writeHost(ce, cr.hosts.get(0));
            }
            ce.setAttribute("resourcePool", cr.rootPool.id);
            for (final ResourcePool p : cr.rootPool.pools) {
                final Element pe = add(ce, "resourcePool");
                pe.setAttribute("id", p.id);
                pe.setAttribute("name", p.name);
            }
        }
        for (final Entity child : dc.datastoreFolder.children) {
            final Datastore ds = (Datastore) child;
            final Element de = add(e, "datastore");
            de.setAttribute("id", ds.id);
            de.setAttribute("name", ds.name);
            final Path base = file.getParent();
            de.setAttribute("path", ds.path.startsWith(base) ? base.relativize(ds.path).toString() : ds.path.toString());
            de.setAttribute("type", ds.fsType);
            de.setAttribute("capacity", String.valueOf(ds.capacity));
            writeEntityExtras(de, ds);
        }
        for (final Entity child : dc.networkFolder.children) {
            final Element ne = add(e, "network");
            ne.setAttribute("id", child.id);
            ne.setAttribute("name", child.name);
            writeEntityExtras(ne, child);
        }
        writeFolderChildren(e, dc.vmFolder);
    }

    private void writeHost(final Element e, final Host h) {
        e.setAttribute("id", h.id);
        e.setAttribute("name", h.name);
        e.setAttribute("version", h.version);
        e.setAttribute("build", h.build);
        e.setAttribute("cpuPackages", String.valueOf(h.cpuPackages));
        e.setAttribute("cpuCores", String.valueOf(h.cpuCores));
        e.setAttribute("memoryBytes", String.valueOf(h.memoryBytes));
        e.setAttribute("connectionState", h.connectionState);
        e.setAttribute("powerState", h.powerState);
        writeEntityExtras(e, h);
    }

    private void writeVm(final Element parent, final Vm vm) {
        final Element e = add(parent, "vm");
        e.setAttribute("id", vm.id);
        e.setAttribute("name", vm.name);
        e.setAttribute("host", vm.host.name);
        if (vm.pool != ((ComputeResource) vm.host.parent).rootPool) {
            e.setAttribute("resourcePool", vm.pool.name);
        }
        e.setAttribute("powerState", vm.powerState);
        e.setAttribute("toolsStatus", vm.toolsStatus);
        set(e, "guestHostName", vm.guestHostName);
        set(e, "ipAddress", vm.ipAddress);
        e.setAttribute("nextSnapshotId", String.valueOf(vm.nextSnapshotId));
        set(e, "currentSnapshot", vm.currentSnapshot != null ? vm.currentSnapshot.id : null);
        writeConfig(e, vm.config);
        writeEntityExtras(e, vm);
        for (final Snapshot s : vm.rootSnapshots) {
            writeSnapshot(e, s);
        }
    }

    private void writeConfig(final Element e, final VmConfig c) {
        e.setAttribute("guestId", c.guestId);
        set(e, "guestFullName", c.guestFullName);
        e.setAttribute("hwVersion", c.version);
        e.setAttribute("uuid", c.uuid);
        e.setAttribute("instanceUuid", c.instanceUuid);
        set(e, "annotation", c.annotation);
        e.setAttribute("firmware", c.firmware);
        e.setAttribute("numCpu", String.valueOf(c.numCpu));
        e.setAttribute("memoryMB", String.valueOf(c.memoryMB));
        e.setAttribute("template", String.valueOf(c.template));
        e.setAttribute("changeTracking", String.valueOf(c.changeTracking));
        e.setAttribute("vmPathName", c.vmPathName);
        for (final Map.Entry<String, String> o : c.extraConfig.entrySet()) {
            final Element x = add(e, "extraConfig");
            x.setAttribute("key", o.getKey());
            x.setAttribute("value", o.getValue());
        }
        for (final Device d : c.devices) {
            final Element x = add(e, d.isController() ? "controller" : d.kind);
            if (d.isController()) {
                x.setAttribute("type", d.kind);
            }
            x.setAttribute("key", String.valueOf(d.key));
            set(x, "label", d.label);
            set(x, "controllerKey", d.controllerKey != null ? String.valueOf(d.controllerKey) : null);
            set(x, "unitNumber", d.unitNumber != null ? String.valueOf(d.unitNumber) : null);
            if (d.isController()) {
                x.setAttribute("busNumber", String.valueOf(d.busNumber));
                set(x, "model", d.controllerModel);
                x.setAttribute("sharedBus", d.sharedBus);
            } else if (d.isDisk()) {
                x.setAttribute("file", d.fileName);
                x.setAttribute("capacityKB", String.valueOf(d.capacityKB));
                x.setAttribute("mode", d.diskMode);
                x.setAttribute("thin", String.valueOf(d.thin));
                x.setAttribute("uuid", d.uuid);
                set(x, "changeId", d.changeId);
            } else if (d.isNic()) {
                set(x, "network", d.network);
                set(x, "mac", d.macAddress);
                set(x, "model", d.nicModel);
                x.setAttribute("connected", String.valueOf(d.connected));
            }
        }
    }

    private void writeSnapshot(final Element parent, final Snapshot s) {
        final Element e = add(parent, "snapshot");
        e.setAttribute("id", s.id);
        e.setAttribute("snapshotId", String.valueOf(s.snapshotId));
        e.setAttribute("name", s.name);
        e.setAttribute("description", s.description != null ? s.description : "");
        e.setAttribute("createTime", s.createTime);
        e.setAttribute("powerState", s.powerState);
        e.setAttribute("quiesced", String.valueOf(s.quiesced));
        writeConfig(add(e, "config"), s.config);
        for (final Snapshot c : s.children) {
            writeSnapshot(e, c);
        }
    }

    private void writeEntityExtras(final Element e, final Entity entity) {
        for (final Map.Entry<Integer, String> v : entity.customValues.entrySet()) {
            for (final CustomField f : customFields) {
                if (f.key == v.getKey()) {
                    final Element c = add(e, "customValue");
                    c.setAttribute("name", f.name);
                    c.setAttribute("value", v.getValue());
                }
            }
        }
        for (final String tagId : entity.tagIds) {
            for (final Tag t : tags) {
                if (t.id.equals(tagId)) {
                    for (final TagCategory c : categories) {
                        if (c.id.equals(t.categoryId)) {
                            final Element x = add(e, "tag");
                            x.setAttribute("category", c.name);
                            x.setAttribute("name", t.name);
                        }
                    }
                }
            }
        }
    }

    // ---- XML helpers

    private static Element add(final Element parent, final String name) {
        final Element e = parent.getOwnerDocument().createElement(name);
        parent.appendChild(e);
        return e;
    }

    private static void set(final Element e, final String name, final String value) {
        if (value != null) {
            e.setAttribute(name, value);
        }
    }

    static String attr(final Element e, final String name, final String def) {
        return e.hasAttribute(name) ? e.getAttribute(name) : def;
    }

    static List<Element> children(final Element e, final String name) {
        final List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static List<Element> childrenNamed(final Element e, final String... names) {
        final List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && List.of(names).contains(((Element) n).getTagName())) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static List<Element> descendants(final Element e) {
        final List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
                list.addAll(descendants((Element) n));
            }
        }
        return list;
    }
}

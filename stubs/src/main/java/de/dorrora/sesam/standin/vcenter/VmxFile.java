// Part of the stand-in vCenter: the files of a virtual machine in its datastore folder. The VMX file is written from
// the inventory's configuration (and read back when a VM is registered from it), a virtual disk is a descriptor
// "<name>.vmdk" with its data in "<name>-flat.vmdk", and the NVRAM file holds the firmware settings.

package de.dorrora.sesam.standin.vcenter;

import de.dorrora.sesam.standin.vcenter.Inventory.Datacenter;
import de.dorrora.sesam.standin.vcenter.Inventory.Device;
import de.dorrora.sesam.standin.vcenter.Inventory.Vm;
import de.dorrora.sesam.standin.vcenter.Inventory.VmConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class VmxFile {

    private static final Pattern DISK_KEY = Pattern.compile("(scsi|ide|sata)([0-9]+):([0-9]+)\\.(.*)");
    private static final Pattern CONTROLLER_KEY = Pattern.compile("(scsi|ide|sata)([0-9]+)\\.(.*)");
    private static final Pattern NIC_KEY = Pattern.compile("ethernet([0-9]+)\\.(.*)");
    private static final Pattern EXTENT = Pattern.compile("RW\\s+([0-9]+)\\s+\\S+\\s+\"([^\"]+)\".*");

    private VmxFile() {
    }

    /** Writes the VMX, NVRAM and disk files of a VM that has none yet. */
    static void ensureFiles(final Inventory inventory, final Vm vm) {
        final Datacenter dc = vm.getDatacenter();
        final Path vmx = inventory.resolve(dc, vm.config.vmPathName);
        if (vmx == null) {
            throw new IllegalStateException("virtual machine " + vm.name + ": unknown datastore in " + vm.config.vmPathName);
        }
        try {
            Files.createDirectories(vmx.getParent());
            for (final Device d : vm.config.getDisks()) {
                final Path descriptor = inventory.resolve(dc, d.fileName);
                if (descriptor != null && !Files.exists(descriptor)) {
                    createDisk(descriptor, d, vm.config.version);
                }
            }
            final Path nvram = vmx.resolveSibling(nvramName(vmx));
            if (!Files.exists(nvram)) {
                Files.write(nvram, nvramContent(vm.config));
            }
            if (!Files.exists(vmx)) {
                write(inventory, vm);
            }
        } catch (final IOException e) {
            throw new IllegalStateException("cannot write the files of virtual machine " + vm.name + ": " + e.getMessage(), e);
        }
    }

    private static String nvramName(final Path vmx) {
        final String n = vmx.getFileName().toString();
        return (n.contains(".") ? n.substring(0, n.lastIndexOf('.')) : n) + ".nvram";
    }

    private static byte[] nvramContent(final VmConfig c) {
        // the firmware settings area of a new VM: a header naming the firmware and the VM, zero padded
        final byte[] b = new byte[8192];
        // The NVRAM written here is only a text header padded with zeros, unlike a real ESXi NVRAM
        // file, which holds the firmware's binary variable store.
        final byte[] h = ("NVRAM " + c.firmware + " " + c.uuid + "\n").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(h, 0, b, 0, Math.min(h.length, b.length));
        return b;
    }

    /** Creates a disk: its descriptor and its data file of the disk's capacity (sparse, all zeros). */
    static void createDisk(final Path descriptor, final Device d, final String hwVersion) throws IOException {
        Files.createDirectories(descriptor.getParent());
        final Path flat = Inventory.flatFile(descriptor);
        if (!Files.exists(flat)) {
            try (RandomAccessFile f = new RandomAccessFile(flat.toFile(), "rw")) {
                f.setLength(d.capacityKB * 1024L);
            }
        }
        final long sectors = d.capacityKB * 2L;
        final StringBuilder sb = new StringBuilder();
        sb.append("# Disk DescriptorFile\n");
        sb.append("version=1\n");
        sb.append("encoding=\"UTF-8\"\n");
        // The content ID is a fixed value here for every disk, whereas ESXi gives each newly
        // created disk a random CID.
        sb.append("CID=fffffffe\n");
        sb.append("parentCID=ffffffff\n");
        sb.append("createType=\"vmfs\"\n\n");
        sb.append("# Extent description\n");
        sb.append("RW ").append(sectors).append(" VMFS \"").append(flat.getFileName()).append("\"\n\n");
        sb.append("# The Disk Data Base\n#DDB\n\n");
        // The adapter type is always lsilogic in this stub, whatever controller the disk is
        // attached to, while a real descriptor names the adapter the disk was created for.
        sb.append("ddb.adapterType = \"lsilogic\"\n");
        sb.append("ddb.thinProvisioned = \"").append(d.thin ? "1" : "0").append("\"\n");
        sb.append("ddb.uuid = \"").append(d.uuid).append("\"\n");
        sb.append("ddb.virtualHWVersion = \"").append(hwVersion != null ? hwVersion.replace("vmx-", "") : "19").append("\"\n");
        Files.writeString(descriptor, sb.toString(), StandardCharsets.UTF_8);
    }

    /** Reads capacity and uuid of a disk from its descriptor (the data file alone gives the capacity). */
    static void readDisk(final Path descriptor, final Device d) throws IOException {
        long sectors = 0;
        if (Files.isRegularFile(descriptor) && Files.size(descriptor) < 65536) {
            for (final String line : Files.readAllLines(descriptor, StandardCharsets.UTF_8)) {
                final Matcher m = EXTENT.matcher(line.trim());
                if (m.matches()) {
                    sectors += Long.parseLong(m.group(1));
                } else if (line.trim().startsWith("ddb.uuid")) {
                    d.uuid = unquote(line.substring(line.indexOf('=') + 1));
                } else if (line.trim().startsWith("ddb.thinProvisioned")) {
                    d.thin = "1".equals(unquote(line.substring(line.indexOf('=') + 1)));
                }
            }
        }
        if (sectors == 0 && Files.isRegularFile(Inventory.flatFile(descriptor))) {
            sectors = Files.size(Inventory.flatFile(descriptor)) / 512;
        }
        d.capacityKB = sectors / 2;
    }

    /** Writes the VM's VMX file from its configuration. */
    static void write(final Inventory inventory, final Vm vm) throws IOException {
        final Path vmx = inventory.resolve(vm.getDatacenter(), vm.config.vmPathName);
        final VmConfig c = vm.config;
        final Map<String, String> v = new LinkedHashMap<>();
        v.put(".encoding", "UTF-8");
        v.put("config.version", "8");
        v.put("virtualHW.version", c.version != null ? c.version.replace("vmx-", "") : "19");
        v.put("displayName", c.name);
        v.put("guestOS", c.guestId);
        v.put("numvcpus", String.valueOf(c.numCpu));
        v.put("memSize", String.valueOf(c.memoryMB));
        v.put("firmware", c.firmware);
        v.put("nvram", nvramName(vmx));
        v.put("uuid.bios", c.uuid);
        v.put("vc.uuid", c.instanceUuid);
        v.put("ctkEnabled", c.changeTracking ? "TRUE" : "FALSE");
        if (c.annotation != null) {
            v.put("annotation", c.annotation);
        }
        for (final Device d : c.devices) {
            if (d.isController()) {
                final String p = d.kind + d.busNumber;
                v.put(p + ".present", "TRUE");
                if (d.controllerModel != null) {
                    v.put(p + ".virtualDev", d.controllerModel);
                }
                if ("scsi".equals(d.kind)) {
                    v.put(p + ".sharedBus", "noSharing".equals(d.sharedBus) ? "none" : d.sharedBus);
                }
            }
        }
        for (final Device d : c.devices) {
            if (d.isDisk()) {
                final Device controller = c.getDevice(d.controllerKey);
                final String p = (controller != null ? controller.kind + controller.busNumber : "scsi0") + ":" + d.unitNumber;
                v.put(p + ".present", "TRUE");
                v.put(p + ".fileName", relative(vm, d.fileName));
                if (!"persistent".equals(d.diskMode)) {
                    v.put(p + ".mode", d.diskMode);
                }
                v.put(p + ".ctkEnabled", c.changeTracking ? "TRUE" : "FALSE");
            }
        }
        int nic = 0;
        for (final Device d : c.devices) {
            if (d.isNic()) {
                final String p = "ethernet" + nic++;
                v.put(p + ".present", "TRUE");
                v.put(p + ".virtualDev", d.nicModel != null ? d.nicModel : "vmxnet3");
                if (d.network != null) {
                    v.put(p + ".networkName", d.network);
                }
                v.put(p + ".addressType", "vpx");
                v.put(p + ".generatedAddress", d.macAddress);
                v.put(p + ".startConnected", d.connected ? "TRUE" : "FALSE");
            }
        }
        v.putAll(c.extraConfig);
        final StringBuilder sb = new StringBuilder();
        for (final Map.Entry<String, String> e : v.entrySet()) {
            if (e.getValue() != null) {
                // Only double quotes are encoded, as |22, and read decodes only |22 back; real VMX
                // files encode other characters the same |xx way, line breaks among them.
                sb.append(e.getKey()).append(" = \"").append(e.getValue().replace("\"", "|22")).append("\"\n");
            }
        }
        Files.createDirectories(vmx.getParent());
        Files.writeString(vmx, sb.toString(), StandardCharsets.UTF_8);
    }

    /** A disk in the VM's own folder is named by its file name alone, others by their datastore path. */
    private static String relative(final Vm vm, final String diskPath) {
        final String vmx = vm.config.vmPathName;
        final String dir = vmx.substring(0, vmx.lastIndexOf('/') + 1);
        return diskPath.startsWith(dir) ? diskPath.substring(dir.length()) : diskPath;
    }

    /**
     * Reads a VMX file into a configuration, as registering a VM does.
     *
     * @param vmPathName the datastore path of the VMX file ("[ds1] web01/web01.vmx")
     */
    static VmConfig read(final Inventory inventory, final Datacenter dc, final String vmPathName) throws IOException {
        final Path vmx = inventory.resolve(dc, vmPathName);
        if (vmx == null || !Files.isRegularFile(vmx)) {
            throw new IOException("File " + vmPathName + " was not found");
        }
        final Map<String, String> v = new LinkedHashMap<>();
        for (final String line : Files.readAllLines(vmx, StandardCharsets.UTF_8)) {
            final int eq = line.indexOf('=');
            if (eq > 0 && !line.trim().startsWith("#")) {
                v.put(line.substring(0, eq).trim(), unquote(line.substring(eq + 1)).replace("|22", "\""));
            }
        }
        final VmConfig c = new VmConfig();
        final String dir = vmPathName.substring(0, vmPathName.lastIndexOf('/') + 1);
        c.vmPathName = vmPathName;
        c.name = v.getOrDefault("displayName", vmx.getFileName().toString().replaceAll("\\.vmtx?$", ""));
        c.guestId = v.getOrDefault("guestOS", c.guestId);
        c.version = "vmx-" + v.getOrDefault("virtualHW.version", "19");
        c.numCpu = Integer.parseInt(v.getOrDefault("numvcpus", "1"));
        c.memoryMB = Integer.parseInt(v.getOrDefault("memSize", "512"));
        c.firmware = v.getOrDefault("firmware", "bios");
        c.uuid = v.getOrDefault("uuid.bios", UUID.randomUUID().toString());
        c.instanceUuid = v.getOrDefault("vc.uuid", UUID.randomUUID().toString());
        c.changeTracking = "TRUE".equalsIgnoreCase(v.get("ctkEnabled"));
        c.annotation = v.get("annotation");
        c.template = vmPathName.toLowerCase().endsWith(".vmtx");
        final TreeMap<String, Map<String, String>> controllers = new TreeMap<>();
        final TreeMap<String, Map<String, String>> disks = new TreeMap<>();
        final TreeMap<Integer, Map<String, String>> nics = new TreeMap<>();
        for (final Map.Entry<String, String> e : v.entrySet()) {
            Matcher m = DISK_KEY.matcher(e.getKey());
            if (m.matches()) {
                disks.computeIfAbsent(m.group(1) + "," + m.group(2) + "," + m.group(3), k -> new LinkedHashMap<>()).put(m.group(4), e.getValue());
                continue;
            }
            m = CONTROLLER_KEY.matcher(e.getKey());
            if (m.matches()) {
                controllers.computeIfAbsent(m.group(1) + "," + m.group(2), k -> new LinkedHashMap<>()).put(m.group(3), e.getValue());
                continue;
            }
            m = NIC_KEY.matcher(e.getKey());
            if (m.matches()) {
                nics.computeIfAbsent(Integer.valueOf(m.group(1)), k -> new LinkedHashMap<>()).put(m.group(2), e.getValue());
                continue;
            }
            if (!List.of(".encoding", "config.version", "virtualHW.version", "displayName", "guestOS", "numvcpus", "memSize",
                    "firmware", "nvram", "uuid.bios", "vc.uuid", "ctkEnabled", "annotation").contains(e.getKey())) {
                c.extraConfig.put(e.getKey(), e.getValue());
            }
        }
        final Map<String, Device> byBus = new LinkedHashMap<>();
        for (final Map.Entry<String, Map<String, String>> e : controllers.entrySet()) {
            if (!"TRUE".equalsIgnoreCase(e.getValue().get("present"))) {
                continue;
            }
            final String[] k = e.getKey().split(",");
            final Device d = new Device();
            d.kind = k[0];
            d.busNumber = Integer.parseInt(k[1]);
            d.key = ("scsi".equals(d.kind) ? 1000 : "ide".equals(d.kind) ? 200 : 15000) + d.busNumber;
            d.controllerModel = e.getValue().get("virtualDev");
            final String shared = e.getValue().get("sharedBus");
            d.sharedBus = shared == null || "none".equals(shared) ? "noSharing" : shared;
            c.devices.add(d);
            byBus.put(e.getKey(), d);
        }
        for (final Map.Entry<String, Map<String, String>> e : disks.entrySet()) {
            final Map<String, String> p = e.getValue();
            final String file = p.get("fileName");
            if (!"TRUE".equalsIgnoreCase(p.get("present")) || file == null || !file.toLowerCase().endsWith(".vmdk")) {
                continue;
            }
            final String[] k = e.getKey().split(",");
            Device controller = byBus.get(k[0] + "," + k[1]);
            if (controller == null) {
                controller = new Device();
                controller.kind = k[0];
                controller.busNumber = Integer.parseInt(k[1]);
                controller.key = ("scsi".equals(k[0]) ? 1000 : "ide".equals(k[0]) ? 200 : 15000) + controller.busNumber;
                c.devices.add(controller);
                byBus.put(k[0] + "," + k[1], controller);
            }
            final Device d = new Device();
            d.kind = "disk";
            d.controllerKey = controller.key;
            d.unitNumber = Integer.valueOf(k[2]);
            d.key = Inventory.nextKey(c, 2000);
            d.fileName = file.startsWith("[") ? file : file.startsWith("/") ? absolute(file) : dir + file;
            d.diskMode = p.getOrDefault("mode", "persistent");
            final Path descriptor = inventory.resolve(dc, d.fileName);
            if (descriptor != null) {
                readDisk(descriptor, d);
            }
            if (d.uuid == null) {
                d.uuid = UUID.randomUUID().toString();
            }
            c.devices.add(d);
        }
        for (final Map.Entry<Integer, Map<String, String>> e : nics.entrySet()) {
            final Map<String, String> p = e.getValue();
            if (!"TRUE".equalsIgnoreCase(p.get("present"))) {
                continue;
            }
            final Device d = new Device();
            d.kind = "nic";
            d.key = Inventory.nextKey(c, 4000);
            d.nicModel = p.getOrDefault("virtualDev", "vmxnet3");
            d.network = p.get("networkName");
            d.macAddress = p.containsKey("address") ? p.get("address") : p.get("generatedAddress");
            if (d.macAddress == null) {
                // a new address, as the server generates one for an adapter without
                d.macAddress = String.format("00:50:56:%02x:%02x:%02x", (d.key >> 8) & 0x3f, d.key & 0xff, c.uuid.hashCode() & 0xff);
            }
            d.connected = !"FALSE".equalsIgnoreCase(p.get("startConnected"));
            c.devices.add(d);
        }
        final List<Device> sorted = new ArrayList<>(c.devices);
        c.devices.clear();
        c.devices.addAll(sorted);
        return c;
    }

    /** "/vmfs/volumes/ds1/web01/web01.vmdk" as datastore path "[ds1] web01/web01.vmdk" */
    private static String absolute(final String file) {
        final String p = file.startsWith("/vmfs/volumes/") ? file.substring("/vmfs/volumes/".length()) : file.substring(1);
        final int slash = p.indexOf('/');
        return slash > 0 ? "[" + p.substring(0, slash) + "] " + p.substring(slash + 1) : file;
    }

    private static String unquote(final String s) {
        String t = s.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            t = t.substring(1, t.length() - 1);
        }
        return t;
    }
}

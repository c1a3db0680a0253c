// Stand-in for the sesam backup client "sbc" as the vSphere backup client runs it (no sesam data mover is rebuilt
// here). "sbc -b ... <backup type> <disk>==::==<base name> ..." stores a saveset in the store of SesamTool:
//   vsphere+config://  the configuration files that the client left in gv_rw_tmp:_vadp_/<tmpdir>/<saveset>/
//   vsphere+cbt://, vsphere+cbs://  per disk the blocks that the client's CBT file lists
//                      (gv_rw_tmp:_vadp_/<tmpdir>/<saveset>/<disk name>.cbt@<datastore>, "offset length" lines)
//   vsphere://         the configuration files and the whole disks (single saveset)
// The disk data is read from the datastore folders of the stand-in vCenter's inventory (SESAM_VCENTER_INVENTORY).
// "sbc -r ..." gives it back: the configuration files into gv_rw_tmp:_vadp_/<tmpdir>/<saveset>/ (reported as
// "sbc-3008 ... [<file>]"), the disk blocks into the disks the -R relocations name (a relocation's source is the disk's
// path or a regular expression matching it; else the disks they came from).
// "sbc -A disconnect" ends the session of a data mover, which has nothing to do here. Success ends with sbc-3007.

package de.dorrora.sesam.standin.tools;

import de.dorrora.sesam.standin.vcenter.Inventory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class Sbc extends SesamTool {

    private static final String SEPARATOR = "==::==";

    public static void main(final String[] args) {
        final Sbc sbc = new Sbc();
        int exit;
        try {
            exit = sbc.run(args);
        } catch (final Exception e) {
            System.out.println("sbc-1901 Error: " + e.getMessage());
            exit = 2;
        }
        System.out.flush();
        System.exit(exit);
    }

    private int run(final String[] args) throws IOException {
        parse(args, List.of("b", "r"));
        if (has("A")) {
            if ("disconnect".equals(option("A"))) {
                System.out.println("sbc-3007 Disconnect: no open data mover session.");
                return 0;
            }
            System.out.println("sbc-1902 Error: unknown action '" + option("A") + "'.");
            return 2;
        }
        if (!has("b") && !has("r")) {
            System.out.println("sbc-1902 Error: neither backup (-b) nor restore (-r) given.");
            return 2;
        }
        if (arguments.isEmpty()) {
            System.out.println("sbc-1904 Error: no backup type given.");
            return 2;
        }
        // the older clients (sbc_vadp) name the backup type as VSPHERE_CBT:, VSPHERE_CONFIG:, VSPHERE: (the URL forms' words),
        // in a restore after the VM ("DC1/web01r VSPHERE_CONFIG:")
        for (int i = 1; i < arguments.size(); i++) {
            if (arguments.get(i).matches("(?i)^vsphere(_[a-z]+)?:$")) {
                arguments.add(0, arguments.remove(i));
                break;
            }
        }
        arguments.set(0, arguments.get(0).replaceFirst("(?i)^vsphere_(cbt|cbs|config|img):$", "vsphere+$1://")
                .replaceFirst("(?i)^vsphere:$", "vsphere://"));
        final String type = arguments.get(0).toLowerCase();
        final List<String> disks = arguments.subList(1, arguments.size());
        final Map<String, String> a = pairs(option("a"));
        final String saveset = option("s");
        if (saveset == null || saveset.isBlank()) {
            System.out.println("sbc-1904 Error: no saveset given (-s).");
            return 2;
        }
        return has("b") ? backup(type, disks, a, saveset) : restore(type, a, saveset);
    }

    // ---- backup

    private int backup(final String type, final List<String> disks, final Map<String, String> a, final String saveset)
            throws IOException {
        final Path dir = savesetDir(saveset);
        Files.createDirectories(dir);
        final Properties info = info(dir);
        info.setProperty("type", type);
        info.setProperty("level", level(option("l")));
        info.setProperty("vm", a.getOrDefault("vm", ""));
        int files = 0;
        int disksSaved = 0;
        long bytes = 0;
        if (type.startsWith("vsphere+config") || "vsphere://".equals(type)) {
            files = saveConfig(a, saveset, dir.resolve("config"));
        }
        if (!type.startsWith("vsphere+config")) {
            final Inventory inventory = Inventory.load(Inventory.configuredFile());
            int n = 0;
            for (final String disk : disks) {
                final String source = disk.contains(SEPARATOR) ? disk.substring(0, disk.indexOf(SEPARATOR)) : disk;
                final Path descriptor = inventory.resolve(null, decode(source));
                if (descriptor == null || !Files.isRegularFile(Inventory.flatFile(descriptor))) {
                    System.out.println("sbc-1120 Error: backup source not found: [" + source + "]");
                    return 2;
                }
                final Path flat = Inventory.flatFile(descriptor);
                final long capacity = Files.size(flat);
                final List<long[]> blocks = "vsphere://".equals(type) ? List.of(new long[] { 0, capacity })
                        : cbtBlocks(a, saveset, decode(source));
                if (blocks == null) {
                    System.out.println("sbc-1120 Error: no CBT file for disk [" + source + "] in saveset " + saveset);
                    return 2;
                }
                bytes += saveDisk(dir, n, decode(source), flat, capacity, blocks);
                System.out.println("sbc-3033 Saved virtual disk [" + decode(source) + "] (" + blocks.size() + " areas)");
                n++;
                disksSaved++;
            }
            info.setProperty("disks", String.valueOf(n));
        }
        writeInfo(dir, info);
        final Saveset entry = find(catalog(), saveset) != null ? find(catalog(), saveset) : new Saveset();
        entry.name = saveset;
        entry.client = option("C");
        entry.task = option("j");
        entry.level = level(option("l"));
        if (entry.state == null || entry.state.isEmpty() || "ok".equals(entry.state)) {
            entry.state = "ok";
        }
        record(entry);
        System.out.println("sbc-3007 Backup of saveset " + saveset + " completed successfully: " + files + " files, "
                + disksSaved + " virtual disks, " + bytes + " bytes of disk data.");
        return 0;
    }

    /**
     * The configuration files the client left for the saveset; unless "-x ALL" or "-x config" excludes them, also the
     * VM's own VMX and NVRAM files from its datastore folder that the client did not leave.
     */
    private int saveConfig(final Map<String, String> a, final String saveset, final Path target) throws IOException {
        final Path source = tmpDir(a, saveset);
        Files.createDirectories(target);
        int n = 0;
        if (source != null && Files.isDirectory(source)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(source)) {
                for (final Path f : files) {
                    if (Files.isRegularFile(f) && !f.getFileName().toString().contains(".cbt@")) {
                        Files.copy(f, target.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                        System.out.println("sbc-3010 Saved file [" + f + "]");
                        n++;
                    }
                }
            }
        }
        final String vmx = a.get("vmx");
        if (vmx != null && !optionValues("x").contains("ALL") && !optionValues("x").contains("config")) {
            final Path vmxFile = Inventory.load(Inventory.configuredFile()).resolve(null, decode(vmx));
            final String base = vmxFile != null ? vmxFile.getFileName().toString().replaceAll("\\.vmtx?$", "") : null;
            for (final Path f : vmxFile != null ? List.of(vmxFile, vmxFile.resolveSibling(base + ".nvram")) : List.<Path>of()) {
                if (Files.isRegularFile(f) && !Files.exists(target.resolve(f.getFileName()))) {
                    Files.copy(f, target.resolve(f.getFileName()));
                    System.out.println("sbc-3010 Saved file [" + decode(vmx).replaceAll("[^/\\]]*$", "") + f.getFileName() + "]");
                    n++;
                }
            }
        }
        return n;
    }

    /** gv_rw_tmp:_vadp_/<tmpdir>/<saveset>/; the older clients name no tmpdir and use the folder of the VMX file */
    private static Path tmpDir(final Map<String, String> a, final String saveset) throws IOException {
        final String vmx = a.get("vmx") != null ? decode(a.get("vmx")).replaceFirst("^\\[[^]]*\\]\\s*", "") : "";
        final String tmpdir = a.getOrDefault("tmpdir", vmx.contains("/") ? vmx.substring(0, vmx.lastIndexOf('/')) : null);
        return tmpdir != null && !tmpdir.isBlank() ? sesamPath("gv_rw_tmp").resolve("_vadp_").resolve(tmpdir).resolve(saveset) : null;
    }

    /** The areas of the CBT file of the disk; null without CBT file. */
    private static List<long[]> cbtBlocks(final Map<String, String> a, final String saveset, final String source)
            throws IOException {
        final String ds = Inventory.datastoreOf(source);
        String name = source.substring(source.lastIndexOf('/') + 1);
        name = name.replaceAll("(?i)-[0-9]{6}\\.vmdk$", ".vmdk");
        final String cbtName = name + ".cbt@" + ds;
        Path cbt = null;
        final Path dir = tmpDir(a, saveset);
        if (dir != null && Files.isRegularFile(dir.resolve(cbtName))) {
            cbt = dir.resolve(cbtName);
        } else {
            final Path vadp = sesamPath("gv_rw_tmp").resolve("_vadp_");
            if (Files.isDirectory(vadp)) {
                try (DirectoryStream<Path> vms = Files.newDirectoryStream(vadp)) {
                    for (final Path vm : vms) {
                        if (cbt == null && Files.isRegularFile(vm.resolve(saveset).resolve(cbtName))) {
                            cbt = vm.resolve(saveset).resolve(cbtName);
                        }
                    }
                }
            }
        }
        if (cbt == null) {
            return null;
        }
        final List<long[]> blocks = new ArrayList<>();
        for (final String line : Files.readAllLines(cbt, StandardCharsets.UTF_8)) {
            final String[] f = line.trim().split("\\s+");
            if (f.length == 2) {
                final long offset = Long.decode(f[0]);
                final long length = Long.decode(f[1]);
                if (length > 0) {
                    blocks.add(new long[] { offset, length });
                }
            }
        }
        return blocks;
    }

    /** Stores the areas of the disk: disk<n>.properties, disk<n>.map ("offset length") and disk<n>.data. */
    private static long saveDisk(final Path dir, final int n, final String source, final Path flat, final long capacity,
            final List<long[]> blocks) throws IOException {
        final Properties p = new Properties();
        p.setProperty("path", source);
        p.setProperty("capacity", String.valueOf(capacity));
        try (OutputStream out = Files.newOutputStream(dir.resolve("disk" + n + ".properties"))) {
            p.store(out, "virtual disk of the saveset");
        }
        final StringBuilder map = new StringBuilder();
        long total = 0;
        final byte[] buf = new byte[65536];
        try (RandomAccessFile in = new RandomAccessFile(flat.toFile(), "r");
                OutputStream out = Files.newOutputStream(dir.resolve("disk" + n + ".data"))) {
            for (final long[] b : blocks) {
                if (b[0] + b[1] > capacity) {
                    throw new IOException("area " + b[0] + "+" + b[1] + " lies outside of disk [" + source + "] (" + capacity + " bytes)");
                }
                in.seek(b[0]);
                long left = b[1];
                while (left > 0) {
                    final int len = (int) Math.min(buf.length, left);
                    in.readFully(buf, 0, len);
                    out.write(buf, 0, len);
                    left -= len;
                }
                map.append(b[0]).append(' ').append(b[1]).append('\n');
                total += b[1];
            }
        }
        Files.writeString(dir.resolve("disk" + n + ".map"), map.toString(), StandardCharsets.UTF_8);
        return total;
    }

    // ---- restore

    private int restore(final String type, final Map<String, String> a, final String saveset) throws IOException {
        final Path dir = savesetDir(saveset);
        if (!Files.isDirectory(dir)) {
            System.out.println("sbc-1120 Error: saveset " + saveset + " not found.");
            return 2;
        }
        int files = 0;
        int disks = 0;
        if (type.startsWith("vsphere+config")) {
            final Path target = tmpDir(a, saveset);
            if (target == null) {
                System.out.println("sbc-1904 Error: no temporary directory given (-a tmpdir=...).");
                return 2;
            }
            Files.createDirectories(target);
            final Path config = dir.resolve("config");
            if (Files.isDirectory(config)) {
                try (DirectoryStream<Path> list = Files.newDirectoryStream(config)) {
                    for (final Path f : list) {
                        final Path t = target.resolve(f.getFileName());
                        Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                        System.out.println("sbc-3008 Restored file [" + t + "]");
                        files++;
                    }
                }
            }
        } else {
            final Map<String, String> relocations = relocations();
            final Inventory inventory = Inventory.load(Inventory.configuredFile());
            for (int n = 0; Files.isRegularFile(dir.resolve("disk" + n + ".properties")); n++) {
                final Properties p = new Properties();
                try (InputStream in = Files.newInputStream(dir.resolve("disk" + n + ".properties"))) {
                    p.load(in);
                }
                final String source = p.getProperty("path");
                String target = source;
                for (final Map.Entry<String, String> r : relocations.entrySet()) {
                    // the older clients give the source as a regular expression ("\[ds1\] web01/web01\.vmdk")
                    if (r.getKey().equals(source) || matches(source, r.getKey())) {
                        target = r.getValue();
                        break;
                    }
                }
                final Path descriptor = inventory.resolve(null, target);
                if (descriptor == null || !Files.isRegularFile(Inventory.flatFile(descriptor))) {
                    System.out.println("sbc-1121 Error: restore target not found: [" + target + "]");
                    return 2;
                }
                final long written = restoreDisk(dir, n, Inventory.flatFile(descriptor));
                System.out.println("sbc-3034 Restored virtual disk [" + source + "] to [" + target + "] (" + written + " bytes)");
                disks++;
            }
        }
        System.out.println("sbc-3007 Restore of saveset " + saveset + " completed successfully: " + files + " files, "
                + disks + " virtual disks.");
        return 0;
    }

    /** The -R options "<source>==::==<target>"; a target without datastore keeps the source's. */
    private Map<String, String> relocations() {
        final Map<String, String> map = new LinkedHashMap<>();
        for (final String r : optionValues("R")) {
            final int i = r.indexOf(SEPARATOR);
            if (i > 0) {
                final String source = decode(r.substring(0, i).trim());
                String target = decode(r.substring(i + SEPARATOR.length()).trim());
                if (!target.startsWith("[") && source.startsWith("[")) {
                    target = source.substring(0, source.indexOf(']') + 1) + " " + target;
                }
                map.put(source, target);
            }
        }
        return map;
    }

    private static boolean matches(final String s, final String regex) {
        try {
            return s.matches(regex);
        } catch (final java.util.regex.PatternSyntaxException e) {
            return false;
        }
    }

    private static long restoreDisk(final Path dir, final int n, final Path flat) throws IOException {
        long total = 0;
        final byte[] buf = new byte[65536];
        try (InputStream in = Files.newInputStream(dir.resolve("disk" + n + ".data"));
                RandomAccessFile out = new RandomAccessFile(flat.toFile(), "rw")) {
            for (final String line : Files.readAllLines(dir.resolve("disk" + n + ".map"), StandardCharsets.UTF_8)) {
                final String[] f = line.trim().split("\\s+");
                if (f.length != 2) {
                    continue;
                }
                out.seek(Long.parseLong(f[0]));
                long left = Long.parseLong(f[1]);
                while (left > 0) {
                    final int len = in.readNBytes(buf, 0, (int) Math.min(buf.length, left));
                    if (len <= 0) {
                        throw new IOException("saveset data of disk " + n + " ends early");
                    }
                    out.write(buf, 0, len);
                    left -= len;
                    total += len;
                }
            }
        }
        return total;
    }

    // ---- helpers

    private static Properties info(final Path dir) throws IOException {
        final Properties p = new Properties();
        if (Files.isRegularFile(dir.resolve("saveset.properties"))) {
            try (InputStream in = Files.newInputStream(dir.resolve("saveset.properties"))) {
                p.load(in);
            }
        }
        return p;
    }

    private static void writeInfo(final Path dir, final Properties p) throws IOException {
        try (OutputStream out = Files.newOutputStream(dir.resolve("saveset.properties"))) {
            p.store(out, "saveset");
        }
    }

    /** Disk paths may come URL encoded ("%5bds1%5d%20web01/web01.vmdk"). */
    private static String decode(final String s) {
        if (s == null || !s.contains("%")) {
            return s;
        }
        try {
            return java.net.URLDecoder.decode(s.replace("+", "%2b"), StandardCharsets.UTF_8);
        } catch (final IllegalArgumentException e) {
            return s;
        }
    }
}

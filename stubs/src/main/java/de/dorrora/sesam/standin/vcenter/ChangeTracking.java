// Part of the stand-in vCenter: changed block tracking of a virtual disk. When a snapshot of a VM with change tracking
// is taken, the state of each disk (a hash per 64 KiB block of its data file) is kept in "<name>-ctk.vmdk" beside the
// disk under a new change id; the changed areas between two change ids are the blocks whose hashes differ, and the
// areas of change id "*" are the blocks that hold data.

package de.dorrora.sesam.standin.vcenter;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChangeTracking {

    static final int BLOCK = 64 * 1024;
    private static final int KEEP = 32;
    private static final String ZERO = "0";

    private ChangeTracking() {
    }

    static Path ctkFile(final Path flat) {
        final String n = flat.getFileName().toString();
        return flat.resolveSibling(n.replaceAll("-flat\\.vmdk$", "") + "-ctk.vmdk");
    }

    /** Records the disk's current state and returns its change id. */
    static synchronized String record(final Path flat, final String diskUuid, final long capacity) throws IOException {
        final Map<String, String[]> entries = read(ctkFile(flat));
        final String[] hashes = hash(flat, capacity);
        int seq = 0;
        for (final String id : entries.keySet()) {
            seq = Math.max(seq, Integer.parseInt(id.substring(id.lastIndexOf('/') + 1)));
        }
        final String id = uuidHex(diskUuid) + "/" + (seq + 1);
        entries.put(id, hashes);
        while (entries.size() > KEEP) {
            entries.remove(entries.keySet().iterator().next());
        }
        write(ctkFile(flat), entries);
        return id;
    }

    /** Forgets all change ids of the disk (change tracking was switched). */
    static synchronized void reset(final Path flat) throws IOException {
        Files.deleteIfExists(ctkFile(flat));
    }

    /**
     * The areas ({start, length}) that changed between the change ids, "*" as base giving all areas that hold data.
     *
     * @throws IllegalArgumentException for a change id that the disk does not know
     */
    static synchronized List<long[]> changedAreas(final Path flat, final String baseChangeId, final String changeId,
            final long capacity) throws IOException {
        final Map<String, String[]> entries = read(ctkFile(flat));
        final String[] to = entries.get(changeId);
        if (to == null) {
            throw new IllegalArgumentException("change id " + changeId + " is not known for " + flat.getFileName());
        }
        final String[] from = "*".equals(baseChangeId) ? null : entries.get(baseChangeId);
        if (!"*".equals(baseChangeId) && from == null) {
            throw new IllegalArgumentException("change id " + baseChangeId + " is not known for " + flat.getFileName());
        }
        final List<long[]> areas = new ArrayList<>();
        for (int i = 0; i < to.length; i++) {
            final boolean changed = from == null ? !ZERO.equals(to[i]) : i >= from.length || !to[i].equals(from[i]);
            if (changed) {
                final long start = (long) i * BLOCK;
                final long length = Math.min(BLOCK, capacity - start);
                final long[] last = areas.isEmpty() ? null : areas.get(areas.size() - 1);
                if (last != null && last[0] + last[1] == start) {
                    last[1] += length;
                } else {
                    areas.add(new long[] { start, length });
                }
            }
        }
        return areas;
    }

    private static String[] hash(final Path flat, final long capacity) throws IOException {
        final int blocks = (int) ((capacity + BLOCK - 1) / BLOCK);
        final String[] hashes = new String[blocks];
        final MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        final byte[] buf = new byte[BLOCK];
        try (InputStream in = Files.exists(flat) ? Files.newInputStream(flat) : InputStream.nullInputStream()) {
            for (int i = 0; i < blocks; i++) {
                final int n = in.readNBytes(buf, 0, BLOCK);
                boolean zero = true;
                for (int j = 0; j < n && zero; j++) {
                    zero = buf[j] == 0;
                }
                if (zero) {
                    hashes[i] = ZERO;
                } else {
                    md.reset();
                    md.update(buf, 0, n);
                    hashes[i] = HexFormat.of().formatHex(md.digest(), 0, 8);
                }
            }
        }
        return hashes;
    }

    private static String uuidHex(final String uuid) {
        final String hex = uuid != null ? uuid.replaceAll("[^0-9a-fA-F]", "").toLowerCase() : "0";
        final StringBuilder sb = new StringBuilder("52");
        for (int i = 0; i + 2 <= hex.length() && i < 30; i += 2) {
            sb.append(' ').append(hex, i, i + 2);
        }
        return sb.toString();
    }

    private static Map<String, String[]> read(final Path ctk) throws IOException {
        final Map<String, String[]> entries = new LinkedHashMap<>();
        if (Files.isRegularFile(ctk)) {
            for (final String line : Files.readAllLines(ctk, StandardCharsets.UTF_8)) {
                final int tab = line.indexOf('\t');
                if (tab > 0) {
                    final String hashes = line.substring(tab + 1);
                    entries.put(line.substring(0, tab), hashes.isEmpty() ? new String[0] : hashes.split(","));
                }
            }
        }
        return entries;
    }

    private static void write(final Path ctk, final Map<String, String[]> entries) throws IOException {
        final StringBuilder sb = new StringBuilder();
        for (final Map.Entry<String, String[]> e : entries.entrySet()) {
            sb.append(e.getKey()).append('\t').append(String.join(",", e.getValue())).append('\n');
        }
        Files.writeString(ctk, sb.toString(), StandardCharsets.UTF_8);
    }
}

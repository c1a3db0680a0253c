// Shared part of the stand-ins for the sesam command line tools that the vSphere backup client runs (sbc,
// sbc_com_interface): their options, the sesam folders of sm.ini and the saveset store. The store is a folder (the
// environment variable SESAM_SBC_STORE, else "sbc_store" below gv_rw of sm.ini) with one folder per saveset and a
// catalog of the savesets ("catalog.txt": name, client, task, level, state, time; tab separated).

package de.dorrora.sesam.standin.tools;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class SesamTool {

    /** an option given more than once keeps all its values */
    final Map<String, List<String>> options = new LinkedHashMap<>();
    final List<String> arguments = new ArrayList<>();

    /** one entry of the saveset catalog */
    static final class Saveset {
        String name;
        String client;
        String task;
        String level;
        String state;
        String time;

        String line() {
            return String.join("\t", name, nz(client), nz(task), nz(level), nz(state), nz(time));
        }

        private static String nz(final String s) {
            return s != null ? s : "";
        }
    }

    /**
     * Reads "-x value" options; the flags are options without value.
     */
    void parse(final String[] args, final List<String> flags) {
        for (int i = 0; i < args.length; i++) {
            final String a = args[i];
            if (a.startsWith("-") && a.length() > 1 && !a.startsWith("--")) {
                final String key = a.substring(1);
                if (flags.contains(key) || i + 1 >= args.length) {
                    options.computeIfAbsent(key, k -> new ArrayList<>()).add("");
                } else {
                    options.computeIfAbsent(key, k -> new ArrayList<>()).add(args[++i]);
                }
            } else {
                arguments.add(a);
            }
        }
    }

    String option(final String key) {
        final List<String> v = options.get(key);
        return v != null && !v.isEmpty() ? v.get(v.size() - 1) : null;
    }

    List<String> optionValues(final String key) {
        return options.getOrDefault(key, List.of());
    }

    boolean has(final String key) {
        return options.containsKey(key);
    }

    /** The "key=value,key=value" list of an option. */
    static Map<String, String> pairs(final String s) {
        final Map<String, String> map = new LinkedHashMap<>();
        if (s != null) {
            for (final String part : s.split(",")) {
                final int eq = part.indexOf('=');
                if (eq > 0) {
                    map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                } else if (!part.isBlank()) {
                    map.put(part.trim(), "");
                }
            }
        }
        return map;
    }

    // ---- sesam folders

    /** A folder of the [PATHES] section of sm.ini (named by SM_INI in /etc/sesam2000.ini). */
    static Path sesamPath(final String key) throws IOException {
        final Path master = Path.of(System.getenv().getOrDefault("SESAM_MASTER_INI", "/etc/sesam2000.ini"));
        String smIni = null;
        if (Files.isRegularFile(master)) {
            for (final String line : Files.readAllLines(master, StandardCharsets.UTF_8)) {
                if (line.trim().startsWith("SM_INI=")) {
                    smIni = line.substring(line.indexOf('=') + 1).trim();
                }
            }
        }
        if (smIni == null || !Files.isRegularFile(Path.of(smIni))) {
            throw new IOException("sm.ini not found (" + master + " names no SM_INI file)");
        }
        String section = "";
        for (final String line : Files.readAllLines(Path.of(smIni), StandardCharsets.UTF_8)) {
            final String l = line.trim();
            if (l.startsWith("[") && l.endsWith("]")) {
                section = l.substring(1, l.length() - 1);
            } else if ("PATHES".equalsIgnoreCase(section) && l.startsWith(key + "=")) {
                return Path.of(l.substring(key.length() + 1).trim());
            }
        }
        throw new IOException("sm.ini " + smIni + " has no " + key);
    }

    static Path storeRoot() throws IOException {
        final String env = System.getenv("SESAM_SBC_STORE");
        final Path root = env != null && !env.isBlank() ? Path.of(env) : sesamPath("gv_rw").resolve("sbc_store");
        Files.createDirectories(root);
        return root;
    }

    /** A saveset name as folder name. */
    static Path savesetDir(final String saveset) throws IOException {
        if (saveset == null || saveset.isBlank() || saveset.contains("/") || saveset.contains("..")) {
            throw new IOException("invalid saveset name '" + saveset + "'");
        }
        return storeRoot().resolve(saveset);
    }

    // ---- catalog

    static synchronized List<Saveset> catalog() throws IOException {
        final Path file = storeRoot().resolve("catalog.txt");
        final List<Saveset> list = new ArrayList<>();
        if (Files.isRegularFile(file)) {
            for (final String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                final String[] f = line.split("\t", -1);
                if (f.length >= 6) {
                    final Saveset s = new Saveset();
                    s.name = f[0];
                    s.client = f[1];
                    s.task = f[2];
                    s.level = f[3];
                    s.state = f[4];
                    s.time = f[5];
                    list.add(s);
                }
            }
        }
        return list;
    }

    static Saveset find(final List<Saveset> catalog, final String name) {
        for (final Saveset s : catalog) {
            if (s.name.equals(name)) {
                return s;
            }
        }
        return null;
    }

    /** Adds the saveset to the catalog or replaces its entry. */
    static synchronized void record(final Saveset saveset) throws IOException {
        final List<Saveset> list = catalog();
        final Saveset old = find(list, saveset.name);
        if (old != null) {
            list.set(list.indexOf(old), saveset);
        } else {
            list.add(saveset);
        }
        if (saveset.time == null) {
            saveset.time = LocalDateTime.now().withNano(0).toString();
        }
        final StringBuilder sb = new StringBuilder();
        for (final Saveset s : list) {
            sb.append(s.line()).append('\n');
        }
        final Path file = storeRoot().resolve("catalog.txt");
        final Path tmp = file.resolveSibling("catalog.txt." + ProcessHandle.current().pid());
        Files.writeString(tmp, sb.toString(), StandardCharsets.UTF_8);
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** The level as sesam names it ("F" and "full" as "FULL"); no level is COPY. */
    static String level(final String level) {
        if (level == null) {
            return "COPY";
        }
        switch (level.trim().toUpperCase()) {
            case "F":
            case "FULL":
                return "FULL";
            case "D":
            case "DIFF":
                return "DIFF";
            case "I":
            case "INCR":
                return "INCR";
            default:
                return level.trim().toUpperCase();
        }
    }
}

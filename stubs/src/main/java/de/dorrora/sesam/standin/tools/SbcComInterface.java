// Stand-in for the sesam tool "sbc_com_interface" as the vSphere backup client runs it (no sesam server is asked here;
// the saveset catalog of SesamTool's store takes its place). Answers are "key=value" lines:
//   -b openjob:<saveset> -C <client> [-j <task>] [-l <level>] ...   opens the saveset of the backup:
//                                                                 reply=OK, saveset=, fdi_type=, jobname=, size=
//   -r openjob:<task> -C <client> -s <saveset> ...                   opens a stored saveset for a restore
//   -b|-r closejob:<id> -C <client> -s <saveset> -i 0|X [-M <text>]  closes it (X: ended with an error)
//   -q -C <client> -s <saveset> -l <level>                            lists the savesets a restore of the saveset
//                                                                 needs, oldest first: saveset=,fdi_type=,size=

package de.dorrora.sesam.standin.tools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Sends the parsed command line, with b, r and q read as flags, to one handler; each handler reads
 * the SesamTool catalog, prints key=value lines and returns 0, or 2 after reply=ERROR, which main
 * also prints for any exception. A backup close sets the entry to done only for -i 0 with an
 * existing saveset folder, and to error otherwise; a restore close leaves the catalog as it is.
 * For a level other than FULL or COPY, the query walks back over done or ok entries of the same
 * client and task until it reaches a FULL one.
 */
public final class SbcComInterface extends SesamTool {

    public static void main(final String[] args) {
        final SbcComInterface sci = new SbcComInterface();
        int exit;
        try {
            exit = sci.run(args);
        } catch (final Exception e) {
            System.out.println("reply=ERROR");
            System.out.println("message=sm_sbc_com-E " + e.getMessage());
            exit = 2;
        }
        System.out.flush();
        System.exit(exit);
    }

    private int run(final String[] args) throws IOException {
        parse(args, List.of("b", "r", "q"));
        final String command = arguments.isEmpty() ? "" : arguments.get(0);
        if (has("q")) {
            return query();
        } else if (command.startsWith("openjob:")) {
            return has("b") ? openBackup(command.substring("openjob:".length())) : openRestore();
        } else if (command.startsWith("closejob:")) {
            return close();
        }
        return error("unknown command '" + String.join(" ", args) + "'");
    }

    private static int error(final String message) {
        System.out.println("reply=ERROR");
        System.out.println("message=sm_sbc_com-E " + message);
        return 2;
    }

    private int openBackup(final String id) throws IOException {
        if (option("C") == null) {
            return error("no client given (-C)");
        }
        final List<Saveset> catalog = catalog();
        final Saveset old = find(catalog, id);
        if (old != null && !"open".equals(old.state)) {
            return error("saveset " + id + " exists already");
        }
        final Saveset s = new Saveset();
        s.name = id;
        s.client = option("C");
        s.task = option("j");
        s.level = level(option("l"));
        s.state = "open";
        record(s);
        System.out.println("reply=OK");
        System.out.println("saveset=" + id);
        System.out.println("fdi_type=" + s.level);
        if (s.task != null) {
            System.out.println("jobname=" + s.task);
        }
        final String size = sizeOption();
        if (size != null) {
            System.out.println("size=" + size);
        }
        return 0;
    }

    private String sizeOption() {
        for (final String o : optionValues("o")) {
            if (o.startsWith("size@")) {
                return o.substring("size@".length());
            }
        }
        return null;
    }

    private int openRestore() throws IOException {
        final String name = option("s");
        final Saveset s = name != null ? find(catalog(), name) : null;
        if (s == null) {
            return error("saveset " + name + " not found");
        }
        if (!"ok".equals(s.state) && !"done".equals(s.state)) {
            return error("saveset " + name + " is not complete (" + s.state + ")");
        }
        System.out.println("reply=OK");
        System.out.println("saveset=" + s.name);
        System.out.println("fdi_type=" + s.level);
        System.out.println("size=" + size(s.name));
        return 0;
    }

    private int close() throws IOException {
        final String name = option("s");
        final Saveset s = name != null ? find(catalog(), name) : null;
        if (s == null) {
            return error("saveset " + name + " not found");
        }
        if (has("b")) {
            s.state = "0".equals(option("i")) && Files.isDirectory(savesetDir(name)) ? "done" : "error";
            record(s);
        }
        System.out.println("reply=OK");
        System.out.println("saveset=" + s.name);
        return 0;
    }

    /** The savesets a restore of the saveset needs: the full one, then the last differential, then the incrementals. */
    private int query() throws IOException {
        final String name = option("s");
        final List<Saveset> catalog = catalog();
        final Saveset target = name != null ? find(catalog, name) : null;
        if (target == null) {
            return error("saveset " + name + " not found");
        }
        final List<Saveset> chain = new ArrayList<>();
        chain.add(target);
        boolean needDiff = "INCR".equals(target.level);
        if (!"FULL".equals(target.level) && !"COPY".equals(target.level)) {
            for (int i = catalog.indexOf(target) - 1; i >= 0; i--) {
                final Saveset s = catalog.get(i);
                if (!sameTask(s, target) || !"done".equals(s.state) && !"ok".equals(s.state)) {
                    continue;
                }
                if ("FULL".equals(s.level)) {
                    chain.add(0, s);
                    break;
                } else if ("DIFF".equals(s.level) && needDiff) {
                    chain.add(0, s);
                    needDiff = false;
                } else if ("INCR".equals(s.level) && "INCR".equals(target.level) && needDiff) {
                    chain.add(0, s);
                }
            }
            if (!"FULL".equals(chain.get(0).level)) {
                return error("no full backup found for saveset " + name);
            }
        }
        for (final Saveset s : chain) {
            System.out.println("saveset=" + s.name + ",fdi_type=" + s.level + ",size=" + size(s.name));
        }
        return 0;
    }

    private static boolean sameTask(final Saveset a, final Saveset b) {
        return a.client != null && a.client.equals(b.client) && (a.task == null ? b.task == null : a.task.equals(b.task));
    }

    private static long size(final String saveset) throws IOException {
        final Path dir = savesetDir(saveset);
        if (!Files.isDirectory(dir)) {
            return 0;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();
        }
    }
}

package de.dorrora.sesam.cli;

import de.dorrora.sesam.starts.Start;
import de.dorrora.sesam.starts.Start.Run;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the command line as its users do: {@link CliMainImpl#doMain} with the arguments of one
 * call, or the start (CliMain, JarLoader CLI_CLIENT) as a process of its own. A run gives the
 * exit code and what was written to standard output and standard error ({@link Start.Run}).
 */
final class Cli {

    private final List<String> base;

    /** Without a server (or for a server on the given port: {@code new Cli("-p", port)}). */
    Cli(String... base) {
        this.base = Arrays.asList(base);
    }

    /** One call of the command line in this JVM. */
    Run run(String... args) {
        List<String> all = new ArrayList<>(base);
        all.addAll(Arrays.asList(args));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        int rc;
        try (PrintStream o = new PrintStream(out, true, StandardCharsets.UTF_8);
                PrintStream e = new PrintStream(err, true, StandardCharsets.UTF_8)) {
            rc = new CliMainImpl(null).doMain(all.toArray(new String[0]), new ByteArrayInputStream(new byte[0]), o, e);
        }
        return new Run(rc, out.toString(StandardCharsets.UTF_8), err.toString(StandardCharsets.UTF_8));
    }

    /** The start as a process: java -cp classes:libraries de.dorrora.sesam.cli.CliMain args. */
    Run process(String... args) throws Exception {
        List<String> all = new ArrayList<>(base);
        all.addAll(Arrays.asList(args));
        return Start.run(new ArrayList<>(), CliMain.class.getName(), all.toArray(new String[0]));
    }
}

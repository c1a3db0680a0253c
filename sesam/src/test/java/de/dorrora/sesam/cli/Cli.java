package de.dorrora.sesam.cli;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the command line as its users do: {@link CliMainImpl#doMain} with the arguments of one
 * call, or the start (CliMain, JarLoader CLI_CLIENT) as a process of its own. A run gives the
 * exit code and what was written to standard output and standard error.
 */
final class Cli {

    /** Exit code and output of one run. */
    static final class Run {
        final int rc;
        final String out;
        final String err;

        Run(int rc, String out, String err) {
            this.rc = rc;
            this.out = out;
            this.err = err;
        }

        @Override
        public String toString() {
            return "rc=" + rc + "\nout:\n" + out + "\nerr:\n" + err;
        }
    }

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
        Path target = Paths.get(Cli.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        String cp = target.resolve("classes") + File.pathSeparator
                + new String(Files.readAllBytes(target.resolve("classpath.txt")), StandardCharsets.UTF_8).trim();
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        cmd.add("-cp");
        cmd.add(cp);
        cmd.add(CliMain.class.getName());
        cmd.addAll(base);
        cmd.addAll(Arrays.asList(args));
        Path out = Files.createTempFile("cli-out", ".txt");
        Path err = Files.createTempFile("cli-err", ".txt");
        try {
            Process p = new ProcessBuilder(cmd).redirectOutput(out.toFile()).redirectError(err.toFile()).start();
            if (!p.waitFor(120, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                throw new IllegalStateException("the command line did not end: " + cmd);
            }
            return new Run(p.exitValue(), new String(Files.readAllBytes(out), StandardCharsets.UTF_8),
                    new String(Files.readAllBytes(err), StandardCharsets.UTF_8));
        } finally {
            Files.deleteIfExists(out);
            Files.deleteIfExists(err);
        }
    }
}

package de.dorrora.sesam.starts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a start: java -cp classes:libraries &lt;class&gt; args, as a process of its
 * own, with stubs/bin (the stand-ins of the sesam programs) first on the PATH. A run gives the exit
 * code and what was written to standard output and standard error.
 */
public final class Start {

    /** Exit code and output of one run. */
    public static final class Run {
        public final int rc;
        public final String out;
        public final String err;

        public Run(int rc, String out, String err) {
            this.rc = rc;
            this.out = out;
            this.err = err;
        }

        @Override
        public String toString() {
            return "rc=" + rc + "\nout:\n" + out + "\nerr:\n" + err;
        }
    }

    private Start() {
    }

    /** The build's classes and libraries (target/classes, target/classpath.txt). */
    static String classPath() throws Exception {
        Path target = target();
        return target.resolve("classes") + File.pathSeparator
                + new String(Files.readAllBytes(target.resolve("classpath.txt")), StandardCharsets.UTF_8).trim();
    }

    static Path target() throws Exception {
        return Paths.get(Start.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
    }

    /** Runs the class with the arguments; the java options (-D...) go before the class name. */
    public static Run run(List<String> javaOptions, String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        cmd.addAll(javaOptions);
        cmd.add("-cp");
        cmd.add(classPath());
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        Path out = Files.createTempFile("start-out", ".txt");
        Path err = Files.createTempFile("start-err", ".txt");
        try {
            ProcessBuilder pb = new ProcessBuilder(cmd).redirectOutput(out.toFile()).redirectError(err.toFile())
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
            Path stubs = Paths.get(System.getProperty("basedir", ".")).toAbsolutePath().getParent().resolve("stubs").resolve("bin");
            pb.environment().put("PATH", stubs + File.pathSeparator + System.getenv("PATH"));
            Process p = pb.start();
            if (!p.waitFor(180, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                throw new IllegalStateException("the start did not end: " + cmd + "\n"
                        + new String(Files.readAllBytes(out), StandardCharsets.UTF_8)
                        + new String(Files.readAllBytes(err), StandardCharsets.UTF_8));
            }
            return new Run(p.exitValue(), new String(Files.readAllBytes(out), StandardCharsets.UTF_8),
                    new String(Files.readAllBytes(err), StandardCharsets.UTF_8));
        } finally {
            Files.deleteIfExists(out);
            Files.deleteIfExists(err);
        }
    }

    static Run run(String mainClass, String... args) throws Exception {
        return run(new ArrayList<>(), mainClass, args);
    }
}

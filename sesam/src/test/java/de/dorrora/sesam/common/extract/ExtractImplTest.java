/*
 * Tests the extractor by running ExtractImpl as a child JVM whose class path starts with a small
 * jar built here, then checking the files it writes and the text it prints. jarWithExtraFile
 * builds that jar in the test's temporary folder. extract starts the process and returns its
 * merged output, and each test passes the jar and a -t target to extract.
 */
package de.dorrora.sesam.common.extract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtractImplTest {

    /** Runs the extractor with a jar holding 'extra/' files first on the class path, as the server jar is. */
    static String extract(Path jar, String... args) throws Exception {
        // The child uses the same Java runtime as the test, taken from java.home.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        String[] command = new String[4 + args.length];
        command[0] = java;
        command[1] = "-cp";
        // The jar comes before the test's own class path, so resources under extra/ are looked up
        // in it first.
        command[2] = jar + File.pathSeparator + System.getProperty("java.class.path");
        command[3] = ExtractImpl.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Standard error is merged into this stream and read to the end before waitFor, so the
        // child cannot block on a full pipe; only the text is checked, not the exit code.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    static Path jarWithExtraFile(Path dir) throws Exception {
        Path jar = dir.resolve("sm_server.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new JarEntry("extra/"));
            out.putNextEntry(new JarEntry("extra/sample.txt"));
            out.write("extracted by sm_server\n".getBytes(StandardCharsets.UTF_8));
            // No entry is written for extra/sub/, so the test expects the extractor to create that
            // folder from the file's path.
            out.putNextEntry(new JarEntry("extra/sub/nested.txt"));
            out.write("nested\n".getBytes(StandardCharsets.UTF_8));
        }
        return jar;
    }

    /** Extracts the files below 'extra/' of its jar into the target folder, which it creates, with their sub folders. */
    @Test
    void extractsTheExtraFilesIntoTheTargetFolder(@TempDir Path tmp) throws Exception {
        File target = tmp.resolve("out").toFile();
        String out = extract(jarWithExtraFile(tmp), "-t", target.getAbsolutePath());
        assertTrue(out.contains("sample.txt ... SUCCESS"), out);
        assertEquals("extracted by sm_server\n", Files.readString(target.toPath().resolve("sample.txt")));
        assertEquals("nested\n", Files.readString(target.toPath().resolve("sub/nested.txt")), out);
    }

    /** A target path that is a file is refused. */
    @Test
    void refusesATargetThatIsAFile(@TempDir Path tmp) throws Exception {
        File file = Files.writeString(tmp.resolve("file"), "x").toFile();
        String out = extract(jarWithExtraFile(tmp), "-t", file.getAbsolutePath());
        assertTrue(out.contains("is a file but has to be a directory"), out);
    }
}

/*
 * Starts the GUI server as a separate JVM on a fixed port with the security policy from conf. It
 * waits for the server's ready line in its log, then runs two client programs against it through
 * Start.run and checks their combined output. The server process is killed and its log file
 * deleted in finally, whether or not the assertions pass.
 */
package de.dorrora.sesam.starts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The older cajo/RMI GUI server (gui.server.GUIServer with conf/guiserver.policy), and its
 * clients LogController and CliStarter against its cajo items.
 */
class CajoServerStartTest {

    @Test
    void clientsReachTheCajoServer() throws Exception {
        // The same port goes to the server's -C and to the -p of both clients.
        String port = "11521";
        // basedir, or else the working directory, is taken as the module directory; conf lies one
        // level above it.
        Path policy = Paths.get(System.getProperty("basedir", ".")).toAbsolutePath().getParent().resolve("conf/guiserver.policy");
        Path out = Files.createTempFile("guiserver-out", ".txt");
        // Standard error is merged into the output file, so the readiness poll below sees both
        // streams.
        Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.security.policy=" + policy, "-cp", Start.classPath(), "de.dorrora.sesam.gui.server.GUIServer",
                "-C", port, "-D", "-1").redirectErrorStream(true).redirectOutput(out.toFile()).start();
        try {
            String log = "";
            // Polls up to 120 times at 500 ms, about 60 s in all, rereading the whole log each
            // time.
            for (int i = 0; i < 120 && !log.contains("GUIServer is up."); i++) {
                Thread.sleep(500);
                log = new String(Files.readAllBytes(out), StandardCharsets.UTF_8);
            }
            assertTrue(log.contains("GUIServer is up."), log);

            Start.Run r = Start.run(Collections.emptyList(), "de.dorrora.sesam.gui.client.LogController", "-s", "localhost", "-p", port);
            assertTrue((r.out + r.err).contains("ExeService is available") && (r.out + r.err).contains("reset of logging done"), r.toString());

            // cli -h must end with exit code 0 and report both the service lookup and the finished
            // run.
            r = Start.run(Collections.emptyList(), "de.dorrora.sesam.gui.client.cli.CliStarter", "-s", "localhost", "-p", port, "cli", "-h");
            assertEquals(0, r.rc, r.toString());
            assertTrue((r.out + r.err).contains("CliService is available") && (r.out + r.err).contains("runCli done sucessfully"), r.toString());
        } finally {
            // waitFor after destroyForcibly makes sure the process has ended before its log file
            // is deleted.
            server.destroyForcibly().waitFor();
            Files.deleteIfExists(out);
        }
    }
}

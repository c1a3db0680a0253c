package de.dorrora.sesam.server;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.ParameterContext;
import org.junit.jupiter.api.extension.ParameterResolver;

/**
 * Starts the REST server (GUIServerImpl) once for all tests, as a process of its own: the
 * sm.ini that /etc/sesam2000.ini names (conf/home-setup.sh), the database of
 * conf/db-setup.sh (or the JDBC URL in the environment variable SESAM_DB_URL, the server's -D option), the
 * options file server.properties beside the sm.ini, a free port. The log
 * goes to target/sesam-server.log. Tests get a {@link Rest} client for it as a parameter.
 */
public class SesamServer implements BeforeAllCallback, ParameterResolver {

    private static final String STARTED = "Successfully started the REST server";

    /** A started server process; close() stops it. */
    public static final class Running implements ExtensionContext.Store.CloseableResource, AutoCloseable {
        final Process process;
        public final int port;
        final Path log;

        Running(Process process, int port, Path log) {
            this.process = process;
            this.port = port;
            this.log = log;
        }

        @Override
        public void close() throws Exception {
            process.destroy();
            if (!process.waitFor(30, TimeUnit.SECONDS)) {
                process.destroyForcibly();
            }
        }
    }

    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        running(context);
    }

    private static Running running(ExtensionContext context) {
        return context.getRoot().getStore(ExtensionContext.Namespace.GLOBAL)
                .getOrComputeIfAbsent(Running.class, k -> start(null, "sesam-server.log"), Running.class);
    }

    /**
     * A server of its own with another options file (e.g. the feed reader switched on), logging to
     * target/&lt;log&gt;; closing it stops the process.
     */
    public static Running startOwn(Path options, String log) {
        return start(options, log);
    }

    private static Running start(Path options, String logName) {
        try {
            Path smIni = smIni();
            Path target = Paths.get(SesamServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
            String cp = target.resolve("classes") + File.pathSeparator
                    + new String(Files.readAllBytes(target.resolve("classpath.txt")), StandardCharsets.UTF_8).trim();
            // the server's classes on the vijava API (the v1 vmService) are built in vijava/vadp: on its class path when built
            Path vadp = target.getParent().resolveSibling("vijava").resolve("vadp").resolve("target");
            if (Files.exists(vadp.resolve("classpath.txt"))) {
                cp += File.pathSeparator + vadp.resolve("classes") + File.pathSeparator
                        + new String(Files.readAllBytes(vadp.resolve("classpath.txt")), StandardCharsets.UTF_8).trim();
            }
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            Path log = target.resolve(logName);
            List<String> cmd = new ArrayList<>();
            cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
            // the server's vSphere code talks to the stand-in vCenter of stubs; its file
            // service on a free port, so that port 443 stays with the vSphere client's tests
            cmd.add("-Dsesam.vim.port=de.dorrora.sesam.standin.vcenter.StandInVimPort");
            cmd.add("-Dsesam.vapi.provider=de.dorrora.sesam.standin.vcenter.StandInApiProvider");
            cmd.add("-Dsesam.vcenter.inventory=" + vcenterInventory());
            cmd.add("-Dsesam.vcenter.https.port=0");
            cmd.add("-cp");
            cmd.add(cp);
            cmd.add("de.dorrora.sesam.server.impl.GUIServerImpl");
            cmd.add("-o");
            cmd.add((options != null ? options : smIni.resolveSibling("server.properties")).toString());
            cmd.add("-p");
            cmd.add(String.valueOf(port));
            String dbUrl = System.getenv("SESAM_DB_URL");
            if (dbUrl != null && !dbUrl.isEmpty()) {
                cmd.add("-D");
                cmd.add(dbUrl);
            }
            ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile());
            Path stubs = Paths.get(System.getProperty("basedir", ".")).toAbsolutePath().getParent().resolve("stubs").resolve("bin");
            pb.environment().put("PATH", stubs + File.pathSeparator + System.getenv("PATH"));
            Process p = pb.start();
            Running r = new Running(p, port, log);
            long end = System.currentTimeMillis() + 180_000;
            while (System.currentTimeMillis() < end) {
                String out = Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
                if (out.contains(STARTED) && listens(port)) {
                    return r;
                }
                if (!p.isAlive()) {
                    throw new IllegalStateException("The server stopped (exit " + p.exitValue() + "), see " + log);
                }
                Thread.sleep(500);
            }
            r.close();
            throw new IllegalStateException("The server did not start in time, see " + log);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the server: " + e.getMessage(), e);
        }
    }

    /** The inventory file of the stand-in vCenter that the server talks to: target/vcenter/inventory.xml. */
    public static Path vcenterInventory() {
        try {
            return Paths.get(SesamServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent()
                    .resolve("vcenter").resolve("inventory.xml");
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server logs its start before its port is bound. */
    private static boolean listens(int port) {
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The sm.ini the server reads on this machine: SM_INI of /etc/sesam2000.ini. */
    public static Path smIni() throws IOException {
        Path master = Paths.get("/etc/sesam2000.ini");
        if (!Files.isReadable(master)) {
            throw new IllegalStateException("No /etc/sesam2000.ini: run conf/db-setup.sh and conf/home-setup.sh first (README)");
        }
        for (String line : Files.readAllLines(master)) {
            if (line.startsWith("SM_INI=")) {
                return Paths.get(line.substring(7).trim());
            }
        }
        throw new IllegalStateException("/etc/sesam2000.ini names no SM_INI");
    }

    @Override
    public boolean supportsParameter(ParameterContext parameterContext, ExtensionContext extensionContext) {
        return parameterContext.getParameter().getType() == Rest.class;
    }

    @Override
    public Object resolveParameter(ParameterContext parameterContext, ExtensionContext extensionContext) {
        return new Rest(running(extensionContext).port);
    }
}

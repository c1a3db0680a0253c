// Part of the stand-in vCenter: the HTTPS file access of a vCenter, "https://<server>/folder/<path>?dcPath=<datacenter>
// &dsName=<datastore>" (GET reads a datastore file, PUT writes one; HTTP basic authentication with the inventory's
// user). It listens on the loopback address, port 443 (system property "sesam.vcenter.https.port"), with a self-signed
// certificate that the JDK's keytool makes once beside the inventory file. The first port of a JVM starts it, or the
// program StandInVCenter.
// Beside it, "https://<server>/sdk" is the SOAP endpoint of VimSoapAnswerer (clients on the vijava library).

package de.dorrora.sesam.standin.vcenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import de.dorrora.sesam.standin.vcenter.Inventory.Datacenter;
import de.dorrora.sesam.standin.vcenter.Inventory.Datastore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Keeps one HTTPS server per JVM in the static field server, so later calls to start return true
 * at once. Its TLS key comes from sslContext, which runs keytool into a temporary file named with
 * the process id only when the keystore is missing, then moves that file into place atomically.
 * Requests under /folder pass the Basic check, name a datacenter and a datastore in the query, and
 * map to a path below the datastore folder through Inventory.resolveIn, with 403 when the path
 * would leave it. GET then streams the file back, and PUT copies the body over the file, answering
 * 201 when it is new and 200 when it is replaced.
 */
final class DatastoreHttpServer {

    static final String PORT_PROPERTY = "sesam.vcenter.https.port";
    private static final char[] STORE_PASSWORD = "standin".toCharArray();
    private static HttpsServer server;

    private DatastoreHttpServer() {
    }

    /** Starts the service once per JVM; false when another program on this machine holds the port. */
    static synchronized boolean start(final VCenter vc) {
        if (server != null) {
            return true;
        }
        try {
            final int port = Integer.getInteger(PORT_PROPERTY, 443);
            // Binds only to the loopback address, so, unlike a real vCenter, the service cannot be
            // reached from other machines.
            final HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext(vc.inventory.file.resolveSibling(".vcenter-https.p12"))));
            s.createContext("/folder", exchange -> handle(vc, exchange));
            s.createContext("/sdk", VimSoapAnswerer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                final Thread t = new Thread(r, "standin-vcenter-https");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread takes the daemon state of the thread that starts the server, so a JVM whose
            // program ends does not wait for it
            final Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            return true;
        } catch (final BindException e) {
            // another program on this machine serves the port (a stand-in of its own, on the same datastore folders)
            return false;
        } catch (final IOException | java.security.GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("cannot start the HTTPS service of the stand-in vCenter: " + e.getMessage(), e);
        }
    }

    private static SSLContext sslContext(final Path keystore) throws IOException, java.security.GeneralSecurityException,
            InterruptedException {
        if (!Files.isRegularFile(keystore)) {
            final Path tmp = keystore.resolveSibling(keystore.getFileName() + "." + ProcessHandle.current().pid());
            final Path keytool = Path.of(System.getProperty("java.home"), "bin", "keytool");
            final Process p = new ProcessBuilder(keytool.toString(), "-genkeypair", "-alias", "vcenter", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore",
                    tmp.toString(), "-storepass", new String(STORE_PASSWORD), "-keypass", new String(STORE_PASSWORD))
                    .redirectErrorStream(true).start();
            final String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + out);
            }
            Files.move(tmp, keystore, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        final KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, STORE_PASSWORD);
        }
        final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD);
        final SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(final VCenter vc, final HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!authorized(vc, exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"VMware HTTP server\"");
                send(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "Unauthorized");
                return;
            }
            final Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            final String relative = exchange.getRequestURI().getPath().substring("/folder".length());
            final Datacenter dc = vc.inventory.findByName(null, Datacenter.class, query.get("dcPath"));
            final Datastore ds = dc != null ? vc.inventory.findByName(dc, Datastore.class, query.get("dsName")) : null;
            if (ds == null || relative.isBlank()) {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "Not Found");
                return;
            }
            final Path file;
            try {
                file = Inventory.resolveIn(ds, relative);
            } catch (final IllegalArgumentException e) {
                send(exchange, HttpURLConnection.HTTP_FORBIDDEN, "Forbidden");
                return;
            }
            switch (exchange.getRequestMethod()) {
                case "GET":
                    if (!Files.isRegularFile(file)) {
                        send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "Not Found");
                        return;
                    }
                    exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
                    exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, Files.size(file));
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file, out);
                    }
                    return;
                case "PUT":
                    if (!Files.isDirectory(file.getParent())) {
                        send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "Not Found");
                        return;
                    }
                    final boolean existed = Files.exists(file);
                    try (InputStream in = exchange.getRequestBody()) {
                        Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
                    }
                    send(exchange, existed ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_CREATED, existed ? "OK" : "Created");
                    return;
                default:
                    send(exchange, HttpURLConnection.HTTP_BAD_METHOD, "Method Not Allowed");
            }
        }
    }

    /**
     * Only a Basic header whose text is exactly the inventory's user, a colon and the password
     * passes; a session cookie from a SOAP login, which a real vCenter also accepts for file
     * access, gets 401 here.
     */
    private static boolean authorized(final VCenter vc, final String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        final String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        return decoded.equals(vc.inventory.user + ":" + vc.inventory.password);
    }

    private static Map<String, String> query(final String raw) {
        final Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (final String pair : raw.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    final String v = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).replace("%2b", "+").replace("%2B", "+");
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), v);
                }
            }
        }
        return map;
    }

    private static void send(final HttpExchange exchange, final int code, final String text) throws IOException {
        final byte[] b = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, b.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(b);
        }
    }
}

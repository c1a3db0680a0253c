/*
 * The test starts GUIServerImpl as a child java process on port 11541, using target/classes plus
 * classpath.txt as its classpath and stubs/bin at the front of PATH, and polls its output file
 * until the startup line appears. It then drives the REST API in order with a single
 * cookie-keeping HttpClient: a login, a POST of a task source, and a GET that must return that
 * source. The finally block kills the server and deletes the output file even when an assertion
 * fails.
 */
package de.dorrora.sesam.gui.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The older Netty GUI server (gui.server.GUIServerImpl --port), on the database of sm.ini (or
 * SESAM_DB_URL): a login and a task source written and read back through its older REST handler.
 */
class GUIServerImplStartTest {

    @Test
    void servesTheOlderDaos() throws Exception {
        assumeTrue(Files.isReadable(Paths.get("/etc/sesam2000.ini")), "no /etc/sesam2000.ini: run conf/home-setup.sh first");
        String url = "http://localhost:11541/sep/api/";
        Path target = Paths.get(GUIServerImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString()));
        if (System.getenv("SESAM_DB_URL") != null) {
            // When SESAM_DB_URL is set, it is passed on as the system property db_url_resolved.
            cmd.add("-Ddb_url_resolved=" + System.getenv("SESAM_DB_URL"));
        }
        cmd.addAll(List.of("-cp", target.resolve("classes") + File.pathSeparator
                + Files.readString(target.resolve("classpath.txt"), StandardCharsets.UTF_8).trim(),
                GUIServerImpl.class.getName(), "--port", "11541"));
        Path out = Files.createTempFile("guiserverimpl-out", ".txt");
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out.toFile());
        // stubs/bin is found two folders above basedir, as in the other test.
        Path stubsBin = Paths.get(System.getProperty("basedir", ".")).toAbsolutePath().getParent().getParent().resolve("stubs").resolve("bin");
        pb.environment().put("PATH", stubsBin + File.pathSeparator + System.getenv("PATH"));
        Process server = pb.start();
        try {
            String log = "";
            // The loop polls every 500 ms, at most 240 times (about 2 minutes), and ends early if
            // the server exits.
            for (int i = 0; i < 240 && server.isAlive() && !log.contains("GUI Server is up"); i++) {
                Thread.sleep(500);
                log = Files.readString(out);
            }
            // The full line is checked, including the URL on port 11541.
            assertTrue(log.contains("GUI Server is up and reachable as http://localhost:11541"), log);

            // The CookieManager keeps any cookie the login sets and sends it with the later POST
            // and GET.
            HttpClient http = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).build();
            HttpResponse<String> r = http.send(post(url + "login", "{\"name\":\"Administrator\",\"password\":null}"), HttpResponse.BodyHandlers.ofString());
            assertEquals(HttpURLConnection.HTTP_OK, r.statusCode(), r.body());
            // A name built from the current time keeps this run's row apart from rows that earlier
            // runs left in the database.
            String task = "t" + System.currentTimeMillis();
            r = http.send(post(url + "taskSources", "{\"task\":\"" + task + "\",\"versionId\":1,\"source\":\"/data/a\"}"), HttpResponse.BodyHandlers.ofString());
            assertEquals(HttpURLConnection.HTTP_OK, r.statusCode(), r.body());
            r = http.send(HttpRequest.newBuilder(URI.create(url + "taskSources")).build(), HttpResponse.BodyHandlers.ofString());
            // The match is on the exact JSON text, so the key order and the absence of spaces must
            // match the server's output.
            assertTrue(r.body().contains("{\"task\":\"" + task + "\",\"versionId\":1,\"source\":\"/data/a\"}"), r.body());
        } finally {
            // destroyForcibly returns the Process, so waitFor is chained to make sure the server
            // is gone before the output file is deleted.
            server.destroyForcibly().waitFor();
            Files.deleteIfExists(out);
        }
    }

    private static HttpRequest post(String url, String body) {
        return HttpRequest.newBuilder(URI.create(url)).POST(HttpRequest.BodyPublishers.ofString(body)).build();
    }
}

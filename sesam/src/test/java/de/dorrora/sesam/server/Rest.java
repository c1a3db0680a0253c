package de.dorrora.sesam.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.CookieManager;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Base64;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * A small HTTPS client for the server under test (the server answers plain HTTP with an error).
 * The server's certificate is self-made, so any certificate is accepted. Cookies (the session
 * cookie SEPSESSION) are kept per client.
 */
public class Rest {

    private static final ObjectMapper JSON = new ObjectMapper();

    /** A response: status code and body. */
    public static final class Response {
        public final int status;
        public final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public JsonNode json() {
            try {
                return JSON.readTree(body);
            } catch (Exception e) {
                throw new IllegalStateException("not JSON: " + body, e);
            }
        }

        @Override
        public String toString() {
            return status + " " + body;
        }
    }

    private final int port;
    private final HttpClient client;
    private String authorization;
    private String remoteAddress;

    Rest(int port) {
        this.port = port;
        try {
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[] { new AnyCertificate() }, new SecureRandom());
            this.client = HttpClient.newBuilder().sslContext(ssl).cookieHandler(new CookieManager())
                    .connectTimeout(Duration.ofSeconds(20)).build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's HTTPS port (for clients of its own, e.g. the command line's -p). */
    public int port() {
        return port;
    }

    /** A new client for the same server: no cookies, no credentials. */
    public Rest fresh() {
        return new Rest(port);
    }

    /** Sends a Basic authorization header with every request. */
    public Rest basic(String user, String password) {
        authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /**
     * Presents the requests as forwarded from the given caller address (the server's header for
     * requests that a local front end passes on), so that the rules for remote callers apply.
     */
    public Rest from(String address) {
        remoteAddress = address;
        return this;
    }

    public Response get(String path) {
        return send(request(path).GET());
    }

    public Response post(String path, Object body) {
        try {
            String json = body instanceof String ? (String) body : JSON.writeValueAsString(body);
            return send(request(path).header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(json)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Response delete(String path) {
        return send(request(path).DELETE());
    }

    private HttpRequest.Builder request(String path) {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("https://127.0.0.1:" + port + path))
                .timeout(Duration.ofSeconds(120)).header("Accept", "application/json");
        if (authorization != null) {
            b.header("Authorization", authorization);
        }
        if (remoteAddress != null) {
            b.header("Sep-address", remoteAddress);
        }
        return b;
    }

    private Response send(HttpRequest.Builder b) {
        try {
            HttpResponse<String> r = client.send(b.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            return new Response(r.statusCode(), r.body());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Accepts every certificate and host name (the test server's own certificate). */
    private static final class AnyCertificate extends X509ExtendedTrustManager {
        @Override public void checkClientTrusted(X509Certificate[] c, String a) { }
        @Override public void checkServerTrusted(X509Certificate[] c, String a) { }
        @Override public void checkClientTrusted(X509Certificate[] c, String a, Socket s) { }
        @Override public void checkServerTrusted(X509Certificate[] c, String a, Socket s) { }
        @Override public void checkClientTrusted(X509Certificate[] c, String a, SSLEngine e) { }
        @Override public void checkServerTrusted(X509Certificate[] c, String a, SSLEngine e) { }
        @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
    }
}

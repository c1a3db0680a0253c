package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Log in, session cookie, log out, server info, refused credentials. The server runs with
 * authentication on and full access for local callers (conf/server.properties): a local login gets
 * an Administrator session; a caller presented as remote (Sep-address) needs that session.
 */
@ExtendWith(SesamServer.class)
class AuthServerTest {

    private static final String REMOTE = "192.0.2.7";

    @Test
    void loginSessionCookieLogout(Rest rest) {
        Rest.Response login = rest.post("/sep/api/v2/auth/login", "{\"type\":\"WEB\"}");
        assertEquals(200, login.status, login.body);
        assertTrue(login.json().path("sessionId").asText().length() > 0, login.body);

        rest.from(REMOTE);
        Rest.Response session = rest.get("/sep/api/v2/auth/getSession");
        assertEquals(200, session.status, session.body);
        assertEquals("Administrator", session.json().path("name").asText());

        assertEquals("true", rest.get("/sep/api/v2/auth/logout").body);
        assertEquals(401, rest.get("/sep/api/v2/auth/getSession").status);
    }

    @Test
    void remoteCallerNeedsValidCredentials(Rest rest) {
        Rest remote = rest.fresh().from(REMOTE);
        Rest.Response none = remote.get("/sep/api/v2/clients");
        assertEquals(401, none.status, none.body);
        Rest.Response unknown = remote.basic("nosuchuser", "secret").get("/sep/api/v2/clients");
        assertEquals(401, unknown.status, unknown.body);
        assertEquals("credentials.invalid", unknown.json().path("error").asText());
    }

    @Test
    void serverInfo(Rest rest) {
        Rest.Response info = rest.get("/sep/api/v2/server/info");
        assertEquals(200, info.status, info.body);
        assertEquals("postgresql", info.json().path("dbType").asText());
        assertTrue(info.json().path("fullBuildString").asText().startsWith("V"), info.body);
    }
}

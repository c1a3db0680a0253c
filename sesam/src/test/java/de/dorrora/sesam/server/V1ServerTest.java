package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The v1 paths (/sep/api/&lt;service&gt;/...) in the forms the REST clients of client.rest send them
 * (AbstractRestClient): getAll as GET on the service, get as GET on the key, create as POST on the
 * service, update as POST on the key.
 */
@ExtendWith(SesamServer.class)
class V1ServerTest {

    @Test
    void v1Paths(Rest rest) {
        assertTrue(rest.get("/sep/api/clients").body.contains("\"id\":0"));
        assertEquals(0, rest.get("/sep/api/clients/0").json().path("id").asLong());
        String name = "v1" + Long.toString(System.nanoTime() % 100000000L, 36);
        JsonNode l = rest.post("/sep/api/locations", "{\"name\":\"" + name + "\"}").json();
        long id = l.path("id").asLong();
        assertEquals("v1", rest.post("/sep/api/locations/" + id,
                "{\"id\":" + id + ",\"name\":\"" + name + "\",\"usercomment\":\"v1\"}").json().path("usercomment").asText());
        assertEquals("v1", rest.get("/sep/api/locations/" + id).json().path("usercomment").asText());
        assertTrue(rest.get("/sep/api/schedules").json().isArray());
        assertTrue(rest.get("/sep/api/tasks").json().isArray());
    }

    /** The v1 notificationService (restapi.service.NotificationService): a session subscribes, then reads its queue. */
    @Test
    void notificationService(Rest rest) {
        assertEquals(200, rest.post("/sep/api/v2/auth/login", "{\"type\":\"WEB\"}").status);
        assertEquals("true", rest.get("/sep/api/notificationService/subscribe").body);
        assertTrue(rest.get("/sep/api/notificationService/retrieve").json().isArray());
    }
}

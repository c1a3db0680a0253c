package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Drive groups, media pools, media, drives, loaders and data stores. This machine has no drive or
 * data store types and no devices, so drives, loaders and data stores are refused by the code's own
 * checks; a new media pool is adjusted through sm_gui_request/sm_arch (stubs/bin).
 */
@ExtendWith(SesamServer.class)
class StorageServerTest {

    private static final String N = Long.toString(System.nanoTime() % 100000000L, 36);

    @Test
    void driveGroupsAndMediaPools(Rest rest) {
        JsonNode g = rest.post("/sep/api/v2/drivegroups/create", "{\"name\":\"dg" + N + "\"}").json();
        long id = g.path("id").asLong();
        assertEquals("SESAM", g.path("smsFlag").asText(), g.toString());
        assertEquals("dg" + N, rest.get("/sep/api/v2/drivegroups/" + id).json().path("name").asText());

        JsonNode p = rest.post("/sep/api/v2/mediapools/create", "{\"name\":\"mp" + N + "\",\"driveGroupId\":" + id + "}").json();
        assertEquals("mp" + N, p.path("name").asText(), p.toString());
        assertEquals("Invalid Value: drive group ID is required.",
                rest.post("/sep/api/v2/mediapools/create", "{\"name\":\"mq" + N + "\"}").json().path("message").asText());
        assertTrue(rest.post("/sep/api/v2/media/find", "{}").json().isArray());
    }

    @Test
    void drivesLoadersDataStoresRefused(Rest rest) {
        assertEquals("object.not.found.id", rest.post("/sep/api/v2/drives/create",
                "{\"name\":\"dr" + N + "\",\"client\":{\"id\":0},\"driveType\":{\"name\":\"DISK\"},\"path\":\"/tmp/dr\"}").json().path("error").asText());
        assertEquals("invalid.values", rest.post("/sep/api/v2/loaders/create",
                "{\"name\":\"ld" + N + "\"}").json().path("error").asText());
        assertEquals("parameter.is.missing", rest.post("/sep/api/v2/datastores/createV2",
                "{\"datastore\":{\"name\":\"ds" + N + "\"}}").json().path("error").asText());
        assertTrue(rest.get("/sep/api/v2/datastores").json().isArray());
    }
}

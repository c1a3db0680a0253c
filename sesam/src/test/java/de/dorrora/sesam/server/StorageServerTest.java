/*
 * Creates and checks the storage objects in dependency order: a drive group before the media pool
 * or drive that names it, then a loader, then a data store with its drive. Refused creates show
 * the error each endpoint returns for a missing or unknown field. Drives and loaders are deleted
 * again, while groups, pools and the data store stay.
 */
package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Drive groups, media pools, media, drives, loaders and data stores (drive and data store types are
 * seed rows of schema.sql). A new media pool is adjusted through sm_gui_request/sm_arch, a new loader
 * and data store drives are configured through sm_config_loaders/sm_config_drives (stubs/bin).
 */
@ExtendWith(SesamServer.class)
class StorageServerTest {

    /**
     * Both tests share this suffix, so their drive groups use different prefixes (dg and dh) to
     * avoid a name clash.
     */
    private static final String N = Long.toString(System.nanoTime() % 100000000L, 36);

    @Test
    void driveGroupsAndMediaPools(Rest rest) {
        JsonNode g = rest.post("/sep/api/v2/drivegroups/create", "{\"name\":\"dg" + N + "\"}").json();
        long id = g.path("id").asLong();
        // A new group gets the smsFlag SESAM without it being sent.
        assertEquals("SESAM", g.path("smsFlag").asText(), g.toString());
        assertEquals("dg" + N, rest.get("/sep/api/v2/drivegroups/" + id).json().path("name").asText());

        JsonNode p = rest.post("/sep/api/v2/mediapools/create", "{\"name\":\"mp" + N + "\",\"driveGroupId\":" + id + "}").json();
        assertEquals("mp" + N, p.path("name").asText(), p.toString());
        // Without driveGroupId the pool is refused with a message text rather than an error code.
        assertEquals("Invalid Value: drive group ID is required.",
                rest.post("/sep/api/v2/mediapools/create", "{\"name\":\"mq" + N + "\"}").json().path("message").asText());
        assertTrue(rest.post("/sep/api/v2/media/find", "{}").json().isArray());
    }

    @Test
    void drivesLoadersDataStores(Rest rest) {
        rest.post("/sep/api/v2/drivegroups/create", "{\"name\":\"dh" + N + "\"}");
        JsonNode d = rest.post("/sep/api/v2/drives/create", "{\"name\":\"dr" + N + "\",\"client\":{\"id\":0},"
                + "\"driveType\":{\"name\":\"DISK_HARD\"},\"path\":\"/tmp/dr" + N + "\",\"driveGroupName\":\"dh" + N + "\"}").json();
        long drive = d.path("id").asLong();
        // The device name is derived from the new id: id 12 gives disk12.
        assertEquals("disk" + drive, d.path("device").asText(), d.toString());
        assertEquals("DISK_HARD", rest.get("/sep/api/v2/drives/" + drive).json().path("driveType").path("name").asText());
        // An unknown drive type name is reported as object.not.found.id.
        assertEquals("object.not.found.id", rest.post("/sep/api/v2/drives/create",
                "{\"name\":\"dx" + N + "\",\"client\":{\"id\":0},\"driveType\":{\"name\":\"NO_TYPE\"}}").json().path("error").asText());
        assertEquals(Long.toString(drive), rest.post("/sep/api/v2/drives/delete", Long.toString(drive)).body);

        JsonNode l = rest.post("/sep/api/v2/loaders/create", "{\"name\":\"ld" + N + "\",\"device\":\"/dev/ld" + N
                + "\",\"clientId\":0,\"loaderType\":\"LTO-8\",\"slots\":10,\"ctrl\":\"DIR_SLU\"}").json();
        assertEquals("ld" + N, l.path("name").asText(), l.toString());
        // A loader given only a name is refused with invalid.values; the create above also
        // supplies device, client, type, slots and ctrl.
        assertEquals("invalid.values", rest.post("/sep/api/v2/loaders/create", "{\"name\":\"lx" + N + "\"}").json().path("error").asText());
        assertEquals(l.path("id").asText(), rest.post("/sep/api/v2/loaders/delete", l.path("id").asText()).body);

        // createV2 wraps the data store together with a list of drives to make for it; here one
        // drive on client 0 is requested.
        JsonNode ds = rest.post("/sep/api/v2/datastores/createV2", "{\"datastore\":{\"name\":\"ds" + N
                + "\",\"typeId\":\"Path\",\"capacity\":10,\"path\":\"/tmp/ds" + N + "\"},\"drives\":[{\"client\":{\"id\":0}}]}").json();
        assertEquals("SUCCESSFUL", ds.path("state").asText(), ds.toString());
        // The drive made for the store is of type DISK_STORE, not DISK_HARD.
        assertEquals("DISK_STORE", ds.path("drives").get(0).path("driveType").path("name").asText());
        assertEquals("LOCAL_FS", rest.get("/sep/api/v2/datastores/ds" + N).json().path("wizardSubType").asText());
        // Deleting the new store is refused with object.in.use, so the store stays in place.
        assertEquals("object.in.use", rest.post("/sep/api/v2/datastores/delete", "\"ds" + N + "\"").json().path("error").asText());
    }
}

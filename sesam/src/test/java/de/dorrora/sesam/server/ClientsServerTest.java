/*
 * Runs the client, location and interface calls against the shared test server. Each object is
 * created, read back, found, changed or deleted, and the failing creates are checked for the error
 * each endpoint returns. Names carry the class-wide suffix N, so repeated runs against the same
 * database do not collide and a search by name returns only this run's rows.
 */
package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Clients, locations and interfaces: create, get, find, update, delete; a missing name and deleting a client with a task refused. */
@ExtendWith(SesamServer.class)
class ClientsServerTest {

    /**
     * Base-36 text of the nanosecond clock modulo 100000000, at most six characters. For example
     * 12345678 gives 7clzi, which names the client cl7clzi.
     */
    private static final String N = Long.toString(System.nanoTime() % 100000000L, 36);

    @Test
    void clients(Rest rest) {
        JsonNode c = rest.post("/sep/api/v2/clients/create", "{\"name\":\"cl" + N + "\"}").json();
        long id = c.path("id").asLong();
        assertEquals("LINUX", c.path("operSystem").path("name").asText());
        assertEquals("cl" + N, rest.get("/sep/api/v2/clients/" + id).json().path("name").asText());
        // Exactly one match is expected only because the suffixed name is unique.
        assertEquals(1, rest.post("/sep/api/v2/clients/find", "{\"name\":\"cl" + N + "\"}").json().size());
        JsonNode u = rest.post("/sep/api/v2/clients/update", "{\"id\":" + id + ",\"name\":\"cl" + N + "\",\"usercomment\":\"changed\"}").json();
        assertEquals("changed", u.path("usercomment").asText());
        // A backup task on the client puts the client in use, so the next delete is refused. The
        // task must be deleted before the client can be.
        rest.post("/sep/api/v2/backups/createTask", "{\"name\":\"ct" + N + "\",\"client\":{\"id\":" + id + "},\"source\":\"/etc\"}");
        assertEquals("object.in.use", rest.post("/sep/api/v2/clients/delete", Long.toString(id)).json().path("error").asText());
        // Deletes answer with the removed key as JSON: a quoted task name here, the bare client id
        // below.
        assertEquals("\"ct" + N + "\"", rest.post("/sep/api/v2/backups/ct" + N + "/deleteTask", "{}").body);
        assertEquals(Long.toString(id), rest.post("/sep/api/v2/clients/delete", Long.toString(id)).body);
        assertEquals("object.not.found.id", rest.get("/sep/api/v2/clients/" + id).json().path("error").asText());

        Rest.Response noName = rest.post("/sep/api/v2/clients/create", "{\"usercomment\":\"x\"}");
        assertEquals("Invalid Value: client name cannot be empty.", noName.json().path("message").asText());
    }

    @Test
    void locationsAndInterfaces(Rest rest) {
        JsonNode l = rest.post("/sep/api/v2/locations/create", "{\"name\":\"lo" + N + "\"}").json();
        long id = l.path("id").asLong();
        assertEquals("lo" + N, rest.get("/sep/api/v2/locations/" + id).json().path("name").asText());
        // Locations report a missing name as the code missing.field, unlike the message text that
        // clients give.
        assertEquals("missing.field", rest.post("/sep/api/v2/locations/create", "{}").json().path("error").asText());
        assertEquals(Long.toString(id), rest.post("/sep/api/v2/locations/delete", Long.toString(id)).body);

        JsonNode i = rest.post("/sep/api/v2/interfaces/create", "{\"name\":\"if" + N + "\",\"clientId\":0}").json();
        assertEquals(0, i.path("clientId").asLong());
        assertEquals("if" + N, rest.get("/sep/api/v2/interfaces/if" + N).json().path("name").asText());
        // Without clientId the interface create fails with parameter.is.missing.
        assertEquals("parameter.is.missing",
                rest.post("/sep/api/v2/interfaces/create", "{\"name\":\"x" + N + "\"}").json().path("error").asText());
        assertEquals("\"if" + N + "\"", rest.post("/sep/api/v2/interfaces/delete", "\"if" + N + "\"").body);
        // After the delete, a lookup by name yields the body null rather than an error object.
        assertEquals("null", rest.get("/sep/api/v2/interfaces/if" + N).body);
    }
}

/*
 * Runs one backup task through its life against the server that the SesamServer extension
 * provides. It creates a task without a type, sees a create with a type refused, puts the task in
 * a new group and reads the members back, sees the delete refused while the task is a member, then
 * removes it from the group and deletes it. Each step depends on the server state left by the one
 * before, so the order of the requests must be kept.
 */
package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Backup tasks and task groups. A task without a backup type gets the type "Path" (a "free" type);
 * TasksDaoImpl.validateTaskType is passed on every create as the code calls it.
 */
@ExtendWith(SesamServer.class)
class TasksServerTest {

    /**
     * System.nanoTime modulo 100000000 written in base 36 gives at most six characters, since 36^5
     * is below 10^8 and 36^6 is above it. The suffix keeps names apart between runs against the
     * same database.
     */
    private static final String N = Long.toString(System.nanoTime() % 100000000L, 36);

    @Test
    void tasksAndGroups(Rest rest) {
        JsonNode t = rest.post("/sep/api/v2/backups/createTask",
                "{\"name\":\"ta" + N + "\",\"client\":{\"id\":0},\"source\":\"/etc\"}").json();
        // The whole task JSON is the failure message, so a wrong type shows what the server
        // answered.
        assertEquals("Path", t.path("backupType").asText(), t.toString());
        assertEquals("object.not.found.id", rest.post("/sep/api/v2/backups/createTask",
                "{\"name\":\"tb" + N + "\",\"client\":{\"id\":0},\"source\":\"/etc\",\"backupType\":\"MySQL\"}").json().path("error").asText());

        assertEquals("gr" + N, rest.post("/sep/api/v2/backupgroups/create", "{\"name\":\"gr" + N + "\"}").json().path("name").asText());
        // addTasks answers with a bare true, so the raw body is compared rather than parsed JSON.
        assertEquals("true", rest.post("/sep/api/v2/backupgroups/gr" + N + "/addTasks", "{\"taskNames\":[\"ta" + N + "\"]}").body);
        JsonNode members = rest.get("/sep/api/v2/backupgroups/gr" + N + "/tasks").json();
        assertEquals(1, members.size());
        assertEquals("ta" + N, members.get(0).path("name").asText());

        // This request must come before removeTasks: while the task is in the group, deleteTask
        // answers object.in.use.
        assertEquals("object.in.use", rest.post("/sep/api/v2/backups/ta" + N + "/deleteTask", "{}").json().path("error").asText());
        assertEquals("true", rest.post("/sep/api/v2/backupgroups/gr" + N + "/removeTasks", "{\"taskNames\":[\"ta" + N + "\"]}").body);
        assertTrue(rest.get("/sep/api/v2/backupgroups/gr" + N + "/tasks").json().isEmpty());
        // A successful delete answers with the task name as a JSON string, hence the quotes in the
        // expected body.
        assertEquals("\"ta" + N + "\"", rest.post("/sep/api/v2/backups/ta" + N + "/deleteTask", "{}").body);
    }
}

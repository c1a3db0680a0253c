/*
 * Creates a schedule, a calendar and a command, then removes the schedule and the command again. A
 * second test creates a backup event for a new task and media pool and looks for it among all
 * events. Names carry the class-wide suffix N.
 */
package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Schedules, calendars, commands and a backup event (its id comes from sm_info, stubs/bin). */
@ExtendWith(SesamServer.class)
class SchedulingServerTest {

    private static final String N = Long.toString(System.nanoTime() % 100000000L, 36);

    @Test
    void schedulesCalendarsCommands(Rest rest) {
        // A cyclic schedule that repeats every DAILY period (pCount 1); startTime is given in
        // epoch milliseconds.
        JsonNode s = rest.post("/sep/api/v2/schedules/create",
                "{\"name\":\"sc" + N + "\",\"cycFlag\":true,\"pBase\":\"DAILY\",\"pCount\":1,\"startTime\":1767304800000}").json();
        assertEquals("DAILY", s.path("pBase").asText(), s.toString());
        assertEquals("sc" + N, rest.get("/sep/api/v2/schedules/sc" + N).json().path("name").asText());

        JsonNode c = rest.post("/sep/api/v2/calendars/create", "{\"name\":\"ca" + N + "\"}").json();
        // The server fills in the calendar's uuid; only its presence is checked.
        assertTrue(c.path("uuid").asText().length() > 0, c.toString());

        JsonNode cmd = rest.post("/sep/api/v2/commands/create",
                "{\"name\":\"cm" + N + "\",\"command\":\"ls\",\"client\":{\"id\":0},\"userName\":\"root\"}").json();
        // A command created without a type comes back as EXECUTE.
        assertEquals("EXECUTE", cmd.path("type").asText(), cmd.toString());
        assertEquals("\"cm" + N + "\"", rest.post("/sep/api/v2/commands/delete", "\"cm" + N + "\"").body);

        // The schedule is removed with an HTTP DELETE on its name rather than a POST, and the body
        // is the quoted name.
        assertEquals("\"sc" + N + "\"", rest.delete("/sep/api/v2/schedules/sc" + N).body);
    }

    @Test
    void backupEvent(Rest rest) {
        rest.post("/sep/api/v2/backups/createTask", "{\"name\":\"te" + N + "\",\"client\":{\"id\":0},\"source\":\"/etc\"}");
        long group = rest.post("/sep/api/v2/drivegroups/create", "{\"name\":\"dg" + N + "\"}").json().path("id").asLong();
        rest.post("/sep/api/v2/mediapools/create", "{\"name\":\"mp" + N + "\",\"driveGroupId\":" + group + "}");
        JsonNode e = rest.post("/sep/api/v2/backupevents/create",
                "{\"object\":\"te" + N + "\",\"priority\":1,\"mediaPool\":\"mp" + N + "\"}").json();
        // Event ids are strings of exactly 17 digits.
        assertTrue(e.path("id").asText().matches("\\d{17}"), e.toString());
        assertEquals("te" + N, e.path("object").asText());
        JsonNode events = rest.post("/sep/api/v2/events/find", "{}").json();
        // A plain text search over the whole events list, so the id may appear in any field.
        assertTrue(events.toString().contains(e.path("id").asText()), events.toString());
    }
}

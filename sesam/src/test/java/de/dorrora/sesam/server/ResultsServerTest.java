/*
 * Builds a task, a drive group and two media pools, then stores a finished backup for the task
 * through the v1 results path. It then starts a backup, a restore of that saveset and a migration
 * between the pools. The steps depend on names made earlier in the method, so their order matters:
 * the restore task needs the stored saveset, the migration needs both pools, and the schedule
 * lookup needs the timed start's event.
 */
package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * A backup result stored through the v1 results path (as the v1 REST clients send it; results are
 * otherwise written by the sesam kernel), then started jobs: a backup, a restore task of that
 * saveset and a migration task. Each start makes an immediate event and its schedule
 * (sm_daily_schedule, stubs/bin).
 */
@ExtendWith(SesamServer.class)
class ResultsServerTest {

    private static final String N = Long.toString(System.nanoTime() % 100000000L, 36);

    @Test
    void resultsBackupsRestoresMigrations(Rest rest) {
        rest.post("/sep/api/v2/backups/createTask", "{\"name\":\"rt" + N + "\",\"client\":{\"id\":0},\"source\":\"/etc\"}");
        // The group id links both pools to the same drive group.
        long group = rest.post("/sep/api/v2/drivegroups/create", "{\"name\":\"rg" + N + "\"}").json().path("id").asLong();
        rest.post("/sep/api/v2/mediapools/create", "{\"name\":\"rp" + N + "\",\"driveGroupId\":" + group + "}");
        // rp holds the stored result and the started backups; rq serves only as the migration
        // target.
        rest.post("/sep/api/v2/mediapools/create", "{\"name\":\"rq" + N + "\",\"driveGroupId\":" + group + "}");

        JsonNode r = rest.post("/sep/api/results", "{\"name\":\"SS" + N + "\",\"task\":\"rt" + N + "\",\"client\":\"localhost\","
                + "\"clientId\":0,\"state\":\"SUCCESSFUL\",\"fdiType\":\"F\",\"sesamDate\":\"2026-01-02 00:00:00\","
                + "\"startTime\":\"2026-01-02 01:00:00\",\"stopTime\":\"2026-01-02 01:05:00\",\"cnt\":1,\"mediaPool\":\"rp" + N
                + "\",\"backupType\":\"Path\",\"source\":\"/etc\"}").json();
        assertEquals("SS" + N, r.path("name").asText(), r.toString());
        JsonNode b = rest.get("/sep/api/v2/backups/SS" + N).json();
        assertEquals("SUCCESSFUL", b.path("state").asText(), b.toString());
        assertEquals("rt" + N, b.path("task").asText());

        // Start takes an array of requests and answers with one entry per request, each carrying a
        // success flag.
        JsonNode started = rest.post("/sep/api/v2/backups/start", "[{\"taskName\":\"rt" + N + "\",\"mediaPoolName\":\"rp" + N + "\"}]").json();
        assertTrue(started.get(0).path("success").asBoolean(), started.toString());
        // a lifetime equal to the minutes until the end time is kept on the event's schedule
        JsonNode timed = rest.post("/sep/api/v2/backups/start", "[{\"taskName\":\"rt" + N + "\",\"mediaPoolName\":\"rp" + N
                + "\",\"startTime\":\"2030-01-02 10:00:00\",\"endTime\":\"2030-01-02 11:00:00\",\"lifetime\":60}]").json();
        // Follows the start result's eventId to the backup event, then to its scheduleName, and
        // then to that schedule.
        String schedule = rest.get("/sep/api/v2/backupevents/" + timed.get(0).path("eventId").asLong()).json().path("scheduleName").asText();
        // The schedule name doubles as the failure message, to show which schedule held a
        // different lifetime.
        assertEquals(60, rest.get("/sep/api/v2/schedules/" + schedule).json().path("lifeTime").asLong(), schedule);

        // The restore task names the saveset that was posted to the v1 path, and its response
        // embeds that result.
        JsonNode rt = rest.post("/sep/api/v2/restores/createTask", "{\"name\":\"rr" + N + "\",\"savesetId\":\"SS" + N + "\"}").json();
        assertEquals("SS" + N, rt.path("result").path("name").asText(), rt.toString());
        JsonNode rs = rest.post("/sep/api/v2/restores/start", "[{\"name\":\"rr" + N + "\"}]").json();
        assertTrue(rs.get(0).path("success").asBoolean(), rs.toString());

        JsonNode m = rest.post("/sep/api/v2/migrations/createTask",
                "{\"name\":\"rm" + N + "\",\"sourcePool\":\"rp" + N + "\",\"targetPool\":\"rq" + N + "\"}").json();
        // A migration task created without a type gets the replication type SEP Migration.
        assertEquals("SEP Migration", m.path("replicationType").path("name").asText(), m.toString());
        JsonNode ms = rest.post("/sep/api/v2/migrations/start", "[{\"migrationTask\":\"rm" + N + "\"}]").json();
        assertTrue(ms.get(0).path("success").asBoolean(), ms.toString());
    }
}

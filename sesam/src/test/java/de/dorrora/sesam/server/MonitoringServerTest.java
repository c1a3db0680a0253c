/*
 * Exercises the notification, EULA, monitoring, statistics and result-search calls, plus the
 * server's views of running processes and drive status. Each test creates what it searches for and
 * marks it with a time-based text or suffix, so the checks find this run's entries among older
 * ones.
 */
package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Notifications and the EULA, monitoring and statistics, results of backups, restores, migrations. */
@ExtendWith(SesamServer.class)
class MonitoringServerTest {

    @Test
    void notificationsAndEula(Rest rest) {
        // The nanosecond time makes the message unique, so finding it in the unfiltered list shows
        // this notification was stored.
        String text = "note " + System.nanoTime();
        JsonNode n = rest.post("/sep/api/v2/notifications/create",
                "{\"message\":\"" + text + "\",\"type\":\"LOG\",\"module\":\"CLI_INFO\"}").json();
        // A LOG notification from module CLI_INFO comes back with severity INFO.
        assertEquals("INFO", n.path("severity").asText(), n.toString());
        assertTrue(rest.post("/sep/api/v2/notifications/find", "{}").body.contains(text));
        // The check on the next line depends on this set having run first.
        assertEquals("true", rest.post("/sep/api/v2/notifications/setEulaAccepted", "true").body);
        assertEquals("true", rest.get("/sep/api/v2/notifications/checkEulaAccepted").body);
    }

    @Test
    void monitoringStatisticsResults(Rest rest) {
        assertTrue(rest.post("/sep/api/v2/monitoring/find", "{}").json().isArray());
        // Statistics find answers with a single object that echoes the requested subtype, not with
        // an array.
        JsonNode st = rest.post("/sep/api/v2/statistics/find", "{\"type\":\"STATE\",\"subtype\":\"LATEST_BACKUP\"}").json();
        assertEquals("LATEST_BACKUP", st.path("subtype").asText(), st.toString());
        assertEquals("missing.field", rest.post("/sep/api/v2/statistics/find", "{}").json().path("error").asText());
        // Each result kind must answer an empty filter with status 200 and a JSON array. The
        // kind's name in the message shows which one failed.
        for (String s : new String[] { "backups", "restores", "migrations", "mediaresults" }) {
            Rest.Response r = rest.post("/sep/api/v2/" + s + "/find", "{}");
            assertEquals(200, r.status, s + ": " + r.body);
            assertTrue(r.json().isArray(), s + ": " + r.body);
        }
        assertTrue(rest.post("/sep/api/v2/restores/findTasks", "{}").json().isArray());
        assertTrue(rest.post("/sep/api/v2/migrations/findTasks", "{}").json().isArray());
    }

    @Test
    void processesAndDrivesStatus(Rest rest) {
        // the server runs sm_process_sts (stand-in: the sesam processes of this machine, the server among them)
        String processes = rest.post("/sep/api/v2/server/view", "{\"type\":\"SERVICES\"}").body;
        // The list must name the main class that SesamServer launches the server with.
        assertTrue(processes.contains("de.dorrora.sesam.server.impl.GUIServerImpl"), processes);
        // and sm_drive_sts (stand-in: the drives of the database with their status)
        String n = Long.toString(System.nanoTime() % 100000000L, 36);
        // The drive refers to its group by name, so the group is created first.
        rest.post("/sep/api/v2/drivegroups/create", "{\"name\":\"dm" + n + "\"}");
        long drive = rest.post("/sep/api/v2/drives/create", "{\"name\":\"dm" + n + "\",\"client\":{\"id\":0},"
                + "\"driveType\":{\"name\":\"DISK_HARD\"},\"path\":\"/tmp/dm" + n + "\",\"driveGroupName\":\"dm" + n + "\"}").json().path("id").asLong();
        JsonNode one = rest.post("/sep/api/v2/drives/getDriveStsByDrive", "\"" + drive + "\"").json();
        // For drive id 12 and suffix 7clzi, the first line must start with "Drive 12: dm7clzi
        // (DISK_HARD".
        assertTrue(one.path(0).asText().startsWith("Drive " + drive + ": dm" + n + " (DISK_HARD"), one.toString());
        // The asterisk asks for every drive, but only the first element is searched for the new
        // drive.
        JsonNode all = rest.post("/sep/api/v2/drives/getDriveStsByDrive", "\"*\"").json();
        assertTrue(all.path(0).asText().contains("Drive " + drive + ": dm" + n), all.toString());
        // Only the drive is removed; the drive group stays.
        rest.post("/sep/api/v2/drives/delete", Long.toString(drive));
    }
}

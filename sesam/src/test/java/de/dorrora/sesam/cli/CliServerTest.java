/*
 * Drives the command line through Cli against the server that the SesamServer extension starts and
 * passes in as Rest. Each test creates objects whose names end in RUN, then goes through add,
 * modify, get, list and remove, and checks exit codes and the STATUS and MSG text. The helpers ok
 * and msg pull an id or name out of a MSG, and later commands of the same test take it as input,
 * so the steps within a test only work in their written order. Some tests post rows straight to
 * REST paths, or write files under the server's var folder and delete them in a finally block.
 */
package de.dorrora.sesam.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrora.sesam.server.Rest;
import de.dorrora.sesam.server.SesamServer;
import de.dorrora.sesam.starts.Start.Run;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The command line against the started server (local caller: full access, conf/server.properties).
 * Grammar as the code parses it: {@code sm_cmd [-p port] <action> <object> [id] [options]}. Options
 * that the models mark with @SesamField have short names (-L, -i ...); every other model field is
 * given as --field.
 */
@ExtendWith(SesamServer.class)
class CliServerTest {

    /** A name part of its own for each run (the database stays between runs). */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 2_000_000_000L, 36);

    /**
     * Every call made through the returned Cli starts with "-p <port>", so it addresses the test
     * server and no other.
     */
    private static Cli cli(Rest rest) {
        return new Cli("-p", String.valueOf(rest.port()));
    }

    /**
     * Fails on any exit code but 0. The message holds the joined arguments and the whole Run, so a
     * failure shows both standard output and standard error.
     */
    private static Run ok(Cli cli, String... args) {
        Run run = cli.run(args);
        assertEquals(0, run.rc, String.join(" ", args) + "\n" + run);
        return run;
    }

    /**
     * Each text is asserted on its own, so a failure names the first missing text and prints the
     * full run.
     */
    private static void contains(Run run, String... texts) {
        for (String text : texts) {
            assertTrue(run.out.contains(text), "'" + text + "' missing in\n" + run);
        }
    }

    @Test
    void versionShow(Rest rest) {
        // Besides both version lines, the server must report a postgresql database.
        contains(ok(cli(rest), "show", "version"), "GUI Client: V", "GUI Server: V", "DB Type: postgresql");
    }

    @Test
    void locationClientInterface(Rest rest) {
        Cli cli = cli(rest);
        // RUN is the current time in milliseconds modulo 2,000,000,000, written in base 36. For
        // example, 1,000,000,000 gives "gjdgxs". Since 36^6 is more than 2,000,000,000, RUN has at
        // most six characters, so loc has at most seven.
        String loc = "l" + RUN;
        // -L, -i and -c are short option names: the location name, its comment and a third value
        // that get shows again.
        contains(ok(cli, "add", "location", "-L", loc, "-i", "first", "-c", "admin"), "STATUS=SUCCESS");
        contains(ok(cli, "modify", "location", loc, "-i", "second"), "STATUS=SUCCESS");
        // The get shows the comment from the modify, "second", and still the "admin" given at add.
        contains(ok(cli, "get", "location", loc), loc, "second", "admin");
        // The list holds a LOCAL entry as well as the new location.
        contains(ok(cli, "list", "location"), "LOCAL", loc);

        String client = "c" + RUN;
        // --locationPattern is passed in its long form, and the following get shows the location
        // it names for the client.
        contains(ok(cli, "add", "client", client, "-o", "LINUX", "--locationPattern", loc), "STATUS=SUCCESS");
        contains(ok(cli, "modify", "client", client, "--usercomment", "note" + RUN), "STATUS=SUCCESS");
        contains(ok(cli, "get", "client", client), client, loc, "LINUX", "note" + RUN);
        contains(ok(cli, "list", "client"), client);
        // The sql action prints the bare column value, so trim leaves only the client id. The
        // interface add below takes that id.
        String id = ok(cli, "sql", "select client_id from clients where name = '" + client + "'").out.trim();

        String iface = "i" + RUN;
        // An add answers with the new name in MSG, while a remove answers with an empty MSG.
        contains(ok(cli, "add", "interface", iface, "--clientId", id), "STATUS=SUCCESS MSG=\"" + iface + "\"");
        contains(ok(cli, "get", "interface", iface), iface);
        contains(ok(cli, "remove", "interface", iface), "STATUS=SUCCESS MSG=\"\"");

        // Objects are removed in the reverse order of their creation: the interface, then the
        // client, then the location.
        contains(ok(cli, "remove", "client", client), "STATUS=SUCCESS MSG=\"\"");
        // A get of a missing object still exits with 0; only the output says "No objects found".
        contains(ok(cli, "get", "client", client), "No objects found");
        contains(ok(cli, "remove", "location", loc), "STATUS=SUCCESS MSG=\"\"");
        // removing what is not there succeeds (the code's rule)
        contains(ok(cli, "remove", "location", loc), "STATUS=SUCCESS");
        // Unlike remove, modify of a location that is gone fails with exit code 1 and names the
        // location as not found in DB.
        Run gone = cli.run("modify", "location", loc, "-i", "x");
        assertEquals(1, gone.rc, gone.toString());
        assertTrue(gone.err.contains("'" + loc + "' not found in DB"), gone.err);
    }

    @Test
    void taskTaskGroupRelationSchedule(Rest rest) {
        Cli cli = cli(rest);
        String task = "t" + RUN;
        String group = "g" + RUN;
        contains(ok(cli, "add", "task", task, "-c", "localhost", "--source", "/etc"), "STATUS=SUCCESS MSG=\"" + task + "\"");
        contains(ok(cli, "modify", "task", task, "--usercomment", "n" + RUN), "STATUS=SUCCESS");
        // The get shows the type Path, which the add never passed, alongside the client and the
        // source.
        contains(ok(cli, "get", "task", task), task, "Path", "localhost", "/etc", "n" + RUN);
        // A list with -O source_not_found still includes the new task.
        contains(ok(cli, "list", "task", "-O", "source_not_found"), task);
        contains(ok(cli, "add", "taskgroup", group), "STATUS=SUCCESS MSG=\"" + group + "\"");
        contains(ok(cli, "modify", "taskgroup", group, "--usercomment", "gn" + RUN), "STATUS=SUCCESS");
        contains(ok(cli, "get", "taskgroup", group), group, "gn" + RUN);
        // The relation is added under the group name, with the task given by -j and the number 1
        // given by -n.
        contains(ok(cli, "add", "taskgrouprelation", group, "-j", task, "-n", "1"), "STATUS=SUCCESS");
        // (?s) lets .* cross lines, and \n anchors a row at its start. A matching row reads "1",
        // then the task, then the group, with spaces between them.
        assertTrue(ok(cli, "list", "taskgrouprelation").out.matches("(?s).*\\n1\\s+" + task + "\\s+" + group + "\\s.*"));
        // A relation is removed by its group together with -j. After that, no row of the list
        // names the task.
        ok(cli, "remove", "taskgrouprelation", group, "-j", task);
        assertTrue(!ok(cli, "list", "taskgrouprelation").out.contains(task));
        contains(ok(cli, "remove", "taskgroup", group), "STATUS=SUCCESS MSG=\"\"");
        contains(ok(cli, "remove", "task", task), "STATUS=SUCCESS MSG=\"\"");

        String schedule = "s" + RUN;
        // A schedule needs no option but --absFlag here; the later modify flips it to true.
        contains(ok(cli, "add", "schedule", schedule, "--absFlag", "false"), "STATUS=SUCCESS MSG=\"" + schedule + "\"");
        contains(ok(cli, "get", "schedule", schedule), schedule);
        contains(ok(cli, "modify", "schedule", schedule, "--absFlag", "true"), "STATUS=SUCCESS");
        contains(ok(cli, "remove", "schedule", schedule), "STATUS=SUCCESS MSG=\"\"");
    }

    @Test
    void calendarCommandEventsAndScheduleStart(Rest rest) {
        Cli cli = cli(rest);
        String calendar = "k" + RUN;
        // The greedy (?s).* before MSG keeps only the quoted text of the last MSG. For example,
        // output ending in MSG="abc" gives "abc". If no MSG matches, replaceAll returns the whole
        // output unchanged. The calendar's MSG is its uuid, and the calendar event below takes it
        // as its parent.
        String uuid = ok(cli, "add", "calendar", calendar).out.replaceAll("(?s).*MSG=\"([^\"]+)\".*", "$1");
        contains(ok(cli, "modify", "calendar", calendar, "--comment", "cn" + RUN), "STATUS=SUCCESS");
        contains(ok(cli, "get", "calendar", calendar), calendar, uuid, "cn" + RUN);
        String event = ok(cli, "add", "calendarevent", uuid, "--summary", "meeting" + RUN, "--dateStart", "2030-01-02 10:00",
                "--dateEnd", "2030-01-02 11:00").out.replaceAll("(?s).*MSG=\"([^\"]+)\".*", "$1");
        // The start time is passed without seconds and shown back with ":00" added.
        contains(ok(cli, "get", "calendarevent", event), "meeting" + RUN, "2030-01-02 10:00:00");
        contains(ok(cli, "list", "calendarevent"), event);
        contains(ok(cli, "remove", "calendarevent", event), "STATUS=SUCCESS");
        contains(ok(cli, "remove", "calendar", calendar), "STATUS=SUCCESS");

        String schedule = "s2" + RUN;
        String command = "m" + RUN;
        ok(cli, "add", "schedule", schedule, "--absFlag", "false");
        contains(ok(cli, "add", "command", command, "--command", "ls", "--userName", "root"), "STATUS=SUCCESS");
        contains(ok(cli, "modify", "command", command, "--options", "o" + RUN), "STATUS=SUCCESS");
        contains(ok(cli, "get", "command", command), command, "root", "ls", "o" + RUN);
        // The command event takes the command and the schedule by name, and its MSG gives the id
        // that every later command event call uses.
        String id = ok(cli, "add", "commandevent", "e" + RUN, "--commandName", command, "--scheduleName", schedule,
                "--clientId", "0").out.replaceAll("(?s).*MSG=\"([^\"]+)\".*", "$1");
        contains(ok(cli, "modify", "commandevent", id, "--priority", "2"), "STATUS=SUCCESS");
        contains(ok(cli, "get", "commandevent", id), "e" + RUN, command, schedule);
        contains(ok(cli, "list", "commandevent"), id);
        contains(ok(cli, "remove", "commandevent", id), "STATUS=SUCCESS");
        // After the remove, the id appears nowhere in the list.
        assertTrue(!ok(cli, "list", "commandevent").out.contains(id));

        // start schedule: starts the events on the schedule (here a new command event), each as an
        // immediate event of its own, which then holds the command
        String started = "e2" + RUN;
        ok(cli, "add", "commandevent", started, "--commandName", command, "--scheduleName", schedule, "--clientId", "0");
        contains(ok(cli, "start", "schedule", schedule), "STATUS=SUCCESS MSG=\"\"");
        // A matching row starts with a name beginning "Immediate_", then has one more column, then
        // the command's name.
        assertTrue(ok(cli, "list", "commandevent").out.matches("(?s).*Immediate_\\S*\\s+\\S+\\s+" + command + "\\s.*"));
    }

    @Test
    void storageObjectsDefaultsAccountsNotifications(Rest rest) {
        Cli cli = cli(rest);
        String group = "d" + RUN;
        // The drive group's MSG is its id. The modify below takes that id, while the get takes the
        // name.
        String groupId = ok(cli, "add", "drivegroup", group).out.replaceAll("(?s).*MSG=\"([^\"]+)\".*", "$1");
        contains(ok(cli, "modify", "drivegroup", groupId, "--usercomment", "dn" + RUN), "STATUS=SUCCESS");
        contains(ok(cli, "get", "drivegroup", group), group, "dn" + RUN);

        String pool = "p" + RUN;
        // The pool takes its drive group by id through --driveGroupId; -e and -i carry a number
        // and the comment that the get shows.
        contains(ok(cli, "add", "mediapool", pool, "--driveGroupId", groupId, "-e", "5", "-i", "pool one"), "STATUS=SUCCESS");
        contains(ok(cli, "modify", "mediapool", pool, "-i", "pool two"), "STATUS=SUCCESS");
        contains(ok(cli, "get", "mediapool", pool), pool, "pool two");
        // init -m answers with a media pool event, which is then read and removed by that MSG.
        String init = ok(cli, "init", "-m", pool).out.replaceAll("(?s).*MSG=\"([^\"]+)\".*", "$1");
        contains(ok(cli, "get", "mediapoolevent", init), pool);
        contains(ok(cli, "remove", "mediapoolevent", init), "STATUS=SUCCESS");
        String target = "q" + RUN;
        ok(cli, "add", "mediapool", target, "--driveGroupId", groupId, "-e", "5", "-i", "target");
        String migration = "r" + RUN;
        // -m names the source pool and -M the target pool.
        contains(ok(cli, "add", "migrationtask", migration, "-m", pool, "-M", target, "-B", "-1", "-E", "0"), "STATUS=SUCCESS");
        // The modify swaps the two pools, so the get row reads the migration task, then target,
        // then pool.
        contains(ok(cli, "modify", "migrationtask", migration, "-m", target, "-M", pool), "STATUS=SUCCESS");
        assertTrue(ok(cli, "get", "migrationtask", migration).out.matches("(?s).*\\n" + migration + "\\s+" + target + "\\s+" + pool + "\\s.*"));
        contains(ok(cli, "remove", "migrationtask", migration), "STATUS=SUCCESS MSG=\"\"");
        // Both pools go before their drive group.
        contains(ok(cli, "remove", "mediapool", target), "STATUS=SUCCESS");
        contains(ok(cli, "remove", "mediapool", pool), "STATUS=SUCCESS");
        contains(ok(cli, "remove", "drivegroup", group), "STATUS=SUCCESS");

        // A loader number from 100 to 899. For example, a time ending in 1234 ms gives 1234 % 800
        // = 434, so the loader is 534.
        String loader = String.valueOf(100 + (int) (System.currentTimeMillis() % 800));
        // A loader device is keyed by loader and slot together, so every later call repeats -s 1.
        // The add answers with both in braces.
        contains(ok(cli, "add", "loaderdevice", loader, "-s", "1", "-d", "/dev/sg1"), "{loader = " + loader + ", slot = 1}");
        contains(ok(cli, "modify", "loaderdevice", loader, "-s", "1", "-d", "/dev/sg2"), "STATUS=SUCCESS");
        contains(ok(cli, "get", "loaderdevice", loader, "-s", "1"), "/dev/sg2");
        contains(ok(cli, "remove", "loaderdevice", loader, "-s", "1"), "STATUS=SUCCESS");

        String key = "cli.test." + RUN;
        // Defaults are keyed by -k; only the get's output is checked here, and the other steps are
        // checked by exit code alone.
        ok(cli, "add", "default", "-k", key, "-v", "one");
        ok(cli, "modify", "default", "-k", key, "-v", "two");
        contains(ok(cli, "get", "default", "-k", key), key, "two");
        ok(cli, "remove", "default", "-k", key);

        String group2 = "u" + RUN;
        // A group is added with --name, and its MSG is an id that the modify, get and remove all
        // take.
        String gid = ok(cli, "add", "group", "--name", group2, "--usercomment", "un" + RUN).out.replaceAll("(?s).*MSG=\"([^\"]+)\".*", "$1");
        contains(ok(cli, "modify", "group", gid, "--usercomment", "um" + RUN), "STATUS=SUCCESS");
        contains(ok(cli, "get", "group", gid), group2, "um" + RUN);
        contains(ok(cli, "remove", "group", gid), "STATUS=SUCCESS MSG=\"\"");

        String account = "a" + RUN;
        contains(ok(cli, "add", "account", account, "--smtpServer", "localhost", "--smtpEmailAddress", "me@example.org",
                "--mailTo", "you@example.org"), "STATUS=SUCCESS");
        contains(ok(cli, "modify", "account", account, "--mailTo", "they@example.org"), "STATUS=SUCCESS");
        contains(ok(cli, "get", "account", account), "me@example.org", "they@example.org");
        contains(ok(cli, "remove", "account", account), "STATUS=SUCCESS");

        // The notification's MSG is its id, which the list must show beside the subject.
        String id = ok(cli, "add", "notification", "-M", "CLI_INFO", "-S", "subject" + RUN, "-e", "INFO")
                .out.replaceAll("(?s).*MSG=\"([^\"]+)\".*", "$1");
        contains(ok(cli, "list", "notification"), id, "subject" + RUN);
    }

    /** The MSG of a STATUS=SUCCESS line. */
    private static String msg(Run run) {
        // Unlike the inline pattern elsewhere, [^"]* also matches an empty MSG, so an empty MSG
        // gives "" rather than the whole output.
        return run.out.replaceAll("(?s).*MSG=\"([^\"]*)\".*", "$1");
    }

    @Test
    void startsAndShortcuts(Rest rest) throws Exception {
        Cli cli = cli(rest);
        String task = "t9" + RUN;
        String group = "g9" + RUN;
        String drives = "d9" + RUN;
        String pool = "p9" + RUN;
        String target = "q9" + RUN;
        ok(cli, "add", "task", task, "-c", "localhost", "--source", "/etc");
        ok(cli, "add", "taskgroup", group);
        ok(cli, "add", "taskgrouprelation", group, "-j", task, "-n", "1");
        String groupId = msg(ok(cli, "add", "drivegroup", drives));
        ok(cli, "add", "mediapool", pool, "--driveGroupId", groupId, "-e", "5");
        ok(cli, "add", "mediapool", target, "--driveGroupId", groupId, "-e", "5");

        // each start answers with the started event (backups: with the saveset the event makes)
        assertTrue(msg(ok(cli, "start", "task", task, "-m", pool, "-l", "F")).matches("\\d{17}"));
        assertTrue(msg(ok(cli, "start", "taskgroup", group, "-m", pool)).matches("\\d{17}"));
        assertTrue(msg(ok(cli, "backup", "-j", task, "-m", pool)).matches("SC\\d{17}"));
        assertTrue(msg(ok(cli, "backup", "taskevent", "-G", group, "-m", pool)).matches("SG\\d{17}"));
        // A start with an unknown pool exits with 1 and names the pool.
        Run failed = cli.run("start", "task", task, "-m", "nopool" + RUN);
        assertEquals(1, failed.rc, failed.toString());
        assertTrue(failed.err.contains("media pool 'nopool" + RUN + "' not found"), failed.err);
        String command = "c9" + RUN;
        ok(cli, "add", "command", command, "--command", "ls", "--userName", "root", "--host", "localhost");
        assertTrue(msg(ok(cli, "start", "command", command)).matches("\\d{17}"));

        // a saveset of the task (otherwise written by the kernel), restored and migrated
        String saveset = "SS" + RUN;
        // The posted result is SUCCESSFUL and full (fdiType F) for this task and pool, so the
        // restore by -j task and the migration below both find this saveset.
        rest.post("/sep/api/results", "{\"name\":\"" + saveset + "\",\"task\":\"" + task + "\",\"client\":\"localhost\","
                + "\"clientId\":0,\"state\":\"SUCCESSFUL\",\"fdiType\":\"F\",\"sesamDate\":\"2026-01-02 00:00:00\","
                + "\"startTime\":\"2026-01-02 01:00:00\",\"stopTime\":\"2026-01-02 01:05:00\",\"cnt\":1,\"mediaPool\":\""
                + pool + "\",\"backupType\":\"Path\",\"source\":\"/etc\"}");
        String restore = "r9" + RUN;
        // -T names the restore task, -R its target folder and -j the task. The get then shows the
        // saveset the server picked for it.
        assertTrue(msg(ok(cli, "restore", "-T", restore, "-R", "/tmp/" + restore, "-L", "1", "-j", task)).matches("\\d{17}"));
        contains(ok(cli, "get", "restoretask", restore), restore, saveset, "/tmp/" + restore);
        assertTrue(msg(ok(cli, "start", "restoretask", restore)).matches("\\d{17}"));
        // a selection file given to a restore start is read from the selection folder only (gv_rw_sel of conf/sm.ini: <home>/var/work/sel)
        Path var = SesamServer.smIni().getParent().getParent();
        Path inside = var.resolve("work/sel/f" + restore + ".txt");
        Path outside = var.resolve("tmp/f" + restore + ".txt");
        Files.write(inside, "/etc/hosts\n".getBytes(StandardCharsets.UTF_8));
        Files.write(outside, "/etc/hosts\n".getBytes(StandardCharsets.UTF_8));
        try {
            String start = "/sep/api/v2/restores/start";
            // The v2 start takes an array of restores, and each element of the answer has its own
            // success flag. The same restore succeeds with the file under work/sel and fails with
            // the one under tmp.
            Rest.Response in = rest.post(start, "[{\"name\":\"" + restore + "\",\"selFile\":\"" + inside + "\"}]");
            assertTrue(in.json().get(0).path("success").asBoolean(), in.toString());
            Rest.Response out = rest.post(start, "[{\"name\":\"" + restore + "\",\"selFile\":\"" + outside + "\"}]");
            assertFalse(out.json().get(0).path("success").asBoolean(), out.toString());
        } finally {
            Files.deleteIfExists(inside);
            Files.deleteIfExists(outside);
        }
        ok(cli, "add", "restoretask", "a" + restore, "-s", saveset);
        // a selection file that can't be read is refused, and no task is saved without its selection
        Run unread = cli.run("add", "restoretask", "u" + restore, "-s", saveset, "--selFile", "/no/such/file");
        // The unreadable selection file gives exit code 2.
        assertEquals(2, unread.rc, unread.toString());
        contains(ok(cli, "get", "restoretask", "u" + restore), "No objects found");
        contains(ok(cli, "modify", "restoretask", "a" + restore, "-s", saveset, "-O", "overwrite"), "STATUS=SUCCESS");
        contains(ok(cli, "list", "restoretask"), "a" + restore, saveset);
        contains(ok(cli, "remove", "restoretask", "a" + restore), "STATUS=SUCCESS");
        // Migrating the posted saveset from pool to target answers with an event id.
        assertTrue(msg(ok(cli, "migrate", "-m", pool, "-M", target, "-s", saveset)).matches("\\d{17}"));

        // media pool and newday events started at once (an immediate schedule of their own)
        String drive = msg(ok(cli, "add", "drive", "auto", "-G", drives, "-S", "localhost", "-t", "DISK_HARD", "-p", "/tmp/" + drives));
        // Starting a media pool event needs the pool, an action (-a) and the drive from the add
        // above.
        String poolEvent = msg(ok(cli, "start", "mediapoolevent", "-m", pool, "-a", "close", "-d", drive));
        assertTrue(ok(cli, "get", "mediapoolevent", poolEvent).out.contains("Immediate_"));
        String newday = msg(ok(cli, "start", "newdayevent"));
        // The list shows the newday event's id.
        contains(ok(cli, "list", "newdayevent"), newday, "SEP-SESAM");
    }

    /** The licence info reports what the database holds: the test's client (no task: no backup) and its data store. */
    @Test
    void licenseReport(Rest rest) {
        Cli cli = cli(rest);
        String store = "w6" + RUN;
        // The regex captures N from "+ N Clients, M configured". If the text is not there,
        // replaceAll leaves the whole output and parseLong fails.
        String clients = "(?s).*\\+ (\\d+) Clients, \\d+ configured.*";
        long before = Long.parseLong(ok(cli, "show", "license").out.replaceAll(clients, "$1"));
        ok(cli, "add", "client", "c6" + RUN, "-o", "LINUX");
        ok(cli, "add", "datastore", store, "-S", "localhost", "-m", "x6" + RUN, "-e", "5", "-o", "0", "-p", "/tmp/" + store, "-t", "Path");
        Run report = ok(cli, "show", "license");
        // Adding the client and the data store raises the client count by exactly one.
        assertEquals(before + 1, Long.parseLong(report.out.replaceAll(clients, "$1")), report.toString());
        // The store line reads an index, then "0 B", then the store's name, then "(DISK_STORE)".
        assertTrue(report.out.matches("(?s).*\\n\\s+\\d+:\\s+0 B\\s+" + store + "\\s+\\(DISK_STORE\\)\\n.*"), report.toString());
    }

    /** A new client's task backed up into a media pool given its drive group by name (-G), then restarted; an unreadable task list is refused. */
    @Test
    void newClientTaskBackupAndRestart(Rest rest) {
        Cli cli = cli(rest);
        String client = "n7" + RUN;
        String task = "j7" + RUN;
        String pool = "o7" + RUN;
        ok(cli, "add", "client", client, "-o", "LINUX");
        ok(cli, "add", "drivegroup", "b7" + RUN);
        // The first drive group is kept by name and the second by its id from MSG.
        String other = msg(ok(cli, "add", "drivegroup", "f7" + RUN));
        contains(ok(cli, "add", "mediapool", pool, "-G", "b7" + RUN, "-e", "14", "-i", "office"), "STATUS=SUCCESS MSG=\"" + pool + "\"");
        contains(ok(cli, "modify", "mediapool", pool, "-G", other), "STATUS=SUCCESS");
        // The pool was added with -G given a name and modified with -G given an id. The row now
        // shows the second group's id after the comment.
        assertTrue(ok(cli, "get", "mediapool", pool).out.matches("(?s).*\\n" + pool + "\\s+\\d+\\s+office\\s+" + other + "\\s.*"));
        contains(ok(cli, "add", "task", task, "-c", client, "--source", "/etc"), "STATUS=SUCCESS MSG=\"" + task + "\"");
        // After Path, the row may hold a NULL column before the client's name.
        assertTrue(ok(cli, "get", "task", task).out.matches("(?s).*\\n" + task + "\\s+Path\\s+(NULL\\s+)?" + client + "\\s.*"));
        // a task list (-I) that can't be read is refused, so remove_non_existing removes none of the client's tasks
        Run unread = cli.run("add", "task", "k7" + RUN, "-c", client, "--source", "/tmp", "-O", "remove_non_existing", "-I", "/no/such/file");
        assertEquals(2, unread.rc, unread.toString());
        ok(cli, "get", "task", task);
        assertTrue(msg(ok(cli, "backup", "-j", task, "-m", pool)).matches("SC\\d{17}"));

        // the kernel's failed result of the backup (here through the v1 results path), restarted from the task event
        String event = ok(cli, "sql", "select id from task_events where object = '" + task + "'").out.trim();
        // A failed result of the task, named "SE" plus RUN, for the restart to refer back to.
        rest.post("/sep/api/results", "{\"name\":\"SE" + RUN + "\",\"task\":\"" + task + "\",\"client\":\"" + client
                + "\",\"state\":\"ERROR\",\"fdiType\":\"F\",\"sesamDate\":\"2026-01-02 00:00:00\",\"startTime\":\"2026-01-02 01:00:00\","
                + "\"cnt\":1,\"mediaPool\":\"" + pool + "\",\"backupType\":\"Path\",\"source\":\"/etc\"}");
        // The restart answers with "S", one capital letter and 17 digits.
        assertTrue(msg(ok(cli, "restart", "taskevent", event)).matches("S[A-Z]\\d{17}"));
        // The restart event records the failed result's name in reference_ssid.
        assertTrue(ok(cli, "sql", "select reference_ssid from task_events where object = '" + task + "' and reference_type = 'restart'")
                .out.contains("SE" + RUN));
    }

    /** A task event's task (-j), drive (-d) and interface (-S) reach what the server reads, also when a task is started. */
    @Test
    void taskEventOptions(Rest rest) {
        Cli cli = cli(rest);
        String client = "n8" + RUN;
        String task = "j8" + RUN;
        String group = "b8" + RUN;
        String pool = "o8" + RUN;
        String iface = "i8" + RUN;
        String schedule = "s8" + RUN;
        ok(cli, "add", "client", client, "-o", "LINUX");
        // The interface is bound to the new client by the id that the sql action prints.
        ok(cli, "add", "interface", iface, "--clientId", ok(cli, "sql", "select client_id from clients where name = '" + client + "'").out.trim());
        ok(cli, "add", "drivegroup", group);
        String drive = msg(ok(cli, "add", "drive", "auto", "-G", group, "-S", "localhost", "-t", "DISK_HARD", "-p", "/tmp/" + group));
        ok(cli, "add", "mediapool", pool, "-G", group, "-e", "5", "-i", "events");
        // a drive group not known to encrypt: the pool's encryption is refused
        Run crypt = cli.run("modify", "mediapool", pool, "-E", "1");
        // The refused encryption exits with 1.
        assertEquals(1, crypt.rc, crypt.toString());
        assertTrue(crypt.err.contains("does not support encryption"), crypt.err);
        ok(cli, "add", "task", task, "-c", client, "--source", "/etc");
        ok(cli, "add", "schedule", schedule, "--absFlag", "false");
        // -x gives the schedule, -l the level F, -d the drive and -S the interface.
        String event = msg(ok(cli, "add", "taskevent", "auto", "-x", schedule, "-j", task, "-m", pool, "-l", "F", "-d", drive, "-S", iface));
        // The get row has the event id followed by the task, and later the drive followed by the
        // interface.
        assertTrue(ok(cli, "get", "taskevent", event).out.matches("(?s).*\\s" + event + "\\s+" + task + "\\s.*\\s" + drive + "\\s+" + iface + "\\s.*"));
        String started = msg(ok(cli, "start", "task", task, "-m", pool, "-d", drive, "-S", iface));
        // The sql action joins the two columns with ";", so the row reads drive;interface.
        contains(ok(cli, "sql", "select drive_num, i_name from task_events where id = " + started), drive + ";" + iface);
    }

    @Test
    void drivesLoadersDataStoresMedia(Rest rest) {
        Cli cli = cli(rest);
        String group = "h9" + RUN;
        ok(cli, "add", "drivegroup", group);
        // -N names the drive, and the get row starts with that name followed by the drive number.
        String drive = msg(ok(cli, "add", "drive", "auto", "-G", group, "-S", "localhost", "-t", "DISK_HARD", "-p", "/tmp/" + group,
                "-N", "v9" + RUN));
        contains(ok(cli, "modify", "drive", drive, "-n", "3"), "STATUS=SUCCESS");
        assertTrue(ok(cli, "get", "drive", drive).out.matches("(?s).*\\nv9" + RUN + "\\s+" + drive + "\\s.*DISK_HARD.*"));
        // A dismount of a disk drive also exits with 0 before the drive is removed.
        contains(ok(cli, "dismount", "drive", drive), "STATUS=SUCCESS");
        contains(ok(cli, "remove", "drive", drive), "STATUS=SUCCESS");

        // The loader's MSG is its number. -s sets its slots: 10 at add, and 12 after the modify,
        // which the get row shows.
        String loader = msg(ok(cli, "add", "loader", "auto", "-N", "l9" + RUN, "-S", "localhost", "-d", "/dev/l9" + RUN, "-s", "10",
                "-t", "DISK"));
        contains(ok(cli, "modify", "loader", loader, "-s", "12"), "STATUS=SUCCESS");
        assertTrue(ok(cli, "get", "loader", loader).out.matches("(?s).*\\nl9" + RUN + "\\s+" + loader + "\\s+/dev/l9" + RUN
                + "\\s+0\\s+DISK\\s+\\S+\\s+12\\s.*"));
        contains(ok(cli, "remove", "loader", loader), "STATUS=SUCCESS");

        // a Path data store: its drive group, drive and media pool come with it
        String store = "w9" + RUN;
        // -m names a media pool that comes with the store. The get below finds it, and its drive
        // group is "dg-" followed by the store name.
        contains(ok(cli, "add", "datastore", store, "-S", "localhost", "-m", "x9" + RUN, "-e", "5", "-o", "0", "-p", "/tmp/" + store,
                "-t", "Path"), "STATUS=SUCCESS MSG=\"" + store + "\"");
        contains(ok(cli, "modify", "datastore", store, "-i", "note" + RUN), "STATUS=SUCCESS");
        contains(ok(cli, "get", "datastore", store), store, "note" + RUN, "Path");
        contains(ok(cli, "get", "drivegroup", "dg-" + store), "dg-" + store);
        contains(ok(cli, "get", "mediapool", "x9" + RUN), "x9" + RUN);
        // Without force, removing the store exits with 1 and says it is still in use.
        Run inUse = cli.run("remove", "datastore", store);
        assertEquals(1, inUse.rc, inUse.toString());
        assertTrue(inUse.err.contains("still in use"), inUse.err);
        // a medium is initialized by the kernel (sm_arch intro): handed over
        String storeDrive = ok(cli, "sql", "select drive_num from hw_drives where data_store = '" + store + "'").out.trim();
        contains(ok(cli, "add", "media", "auto", "-m", "x9" + RUN, "-d", storeDrive, "-T", "DISK-STORE", "-i", "OVER"), "STATUS=SUCCESS");
        // a medium as the kernel stores it (here through the v1 media path): read, changed, removed
        String label = "x9" + RUN + "00001";
        // The medium's id is System.nanoTime() modulo 1,000,000.
        rest.post("/sep/api/media", "{\"name\":\"" + label + "\",\"label\":\"" + label + "\",\"poolName\":\"x9" + RUN
                + "\",\"locked\":\"UNLOCKED\",\"id\":" + (System.nanoTime() % 1000000) + ",\"sesamDate\":\"2026-01-02 00:00:00\",\"mediaType\":\"DISK-STORE\"}");
        contains(ok(cli, "get", "media", label), label);
        contains(ok(cli, "modify", "media", label, "--sepcomment", "m" + RUN), "STATUS=SUCCESS");
        contains(ok(cli, "get", "media", label), "m" + RUN);
        contains(ok(cli, "remove", "media", label), "STATUS=SUCCESS");
        // forced: its drive, media pool and drive group go with it (the kernel's sm_data_store removes the store)
        contains(ok(cli, "remove", "datastore", store, "-F", "1"), "STATUS=SUCCESS");
        // After the forced remove, both the store and its media pool are gone.
        contains(ok(cli, "get", "datastore", store), "No objects found");
        contains(ok(cli, "get", "mediapool", "x9" + RUN), "No objects found");
    }

    /** The server's feed reader (options startRssFeed=true) on a feed file of this machine: its item becomes a notification. */
    @Test
    void feedReader(Rest rest) throws Exception {
        Cli cli = cli(rest);
        // The feed file is written two levels above the vCenter inventory file.
        Path target = SesamServer.vcenterInventory().getParent().getParent();
        Path feed = target.resolve("feed-" + RUN + ".xml");
        Files.write(feed, ("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>notices</title><item><title>notice " + RUN
                + "</title><description>read from a file</description><category>info</category>"
                + "<pubDate>Tue, 15 Dec 2026 06:00:00 +0000</pubDate></item></channel></rss>").getBytes(StandardCharsets.UTF_8));
        Path options = target.resolve("server-feed.properties");
        // The server's own server.properties, copied with startRssFeed=true added, become the
        // options of a second server.
        Files.write(options, (new String(Files.readAllBytes(SesamServer.smIni().resolveSibling("server.properties")), StandardCharsets.UTF_8)
                + "\nstartRssFeed=true\n").getBytes(StandardCharsets.UTF_8));
        // feed_url is set for user sesam before the second server starts, and it points to the
        // local file as a file URI.
        ok(cli, "add", "default", "-k", "feed_url", "-u", "sesam", "-v", feed.toUri().toString());
        // try-with-resources stops the second server however the checks end.
        try (SesamServer.Running own = SesamServer.startOwn(options, "sesam-server-feed.log")) {
            Cli ownCli = new Cli("-p", String.valueOf(own.port));
            // The list is polled up to 60 times, once a second, until the item's title shows. The
            // check after the loop fails with the full list if it never does.
            for (int i = 0; i < 60 && !ok(ownCli, "list", "notification").out.contains("notice " + RUN); i++) {
                Thread.sleep(1000);
            }
            // The item's category, info, shows as RSS_INFO.
            contains(ok(ownCli, "list", "notification"), "RSS_INFO", "notice " + RUN);
        } finally {
            // The default is removed through the first server's Cli, which stays up.
            ok(cli, "remove", "default", "-k", "feed_url", "-u", "sesam");
        }
    }

    @Test
    void credentialsAndLogs(Rest rest) throws Exception {
        Cli cli = cli(rest);
        String name = "y9" + RUN;
        contains(ok(cli, "add", "credential", "--type", "Generic", "--name", name, "--accessName", "root", "--hostname", "h" + RUN),
                "STATUS=SUCCESS");
        contains(ok(cli, "modify", "credential", name, "--usercomment", "note" + RUN), "STATUS=SUCCESS");
        // The row reads the name, a number, Generic, true and root, with the comment later on the
        // line. After disable, the same place reads false.
        assertTrue(ok(cli, "get", "credential", name).out.matches("(?s).*\\n" + name + "\\s+\\d+\\s+Generic\\s+true\\s+root\\s.*note" + RUN + ".*"));
        ok(cli, "disable", "credential", name);
        assertTrue(ok(cli, "get", "credential", name).out.matches("(?s).*\\n" + name + "\\s+\\d+\\s+Generic\\s+false\\s.*"));
        contains(ok(cli, "remove", "credential", name), "STATUS=SUCCESS");
        Run type = cli.run("add", "credential", "--type", "Foo");
        // An unknown credential type gives 2, the same code as a missing required option.
        assertEquals(2, type.rc, type.toString());

        // the sesam day protocol <yyyymmdd>.prt of the prot folder (written by the kernel)
        Path smIni = SesamServer.smIni();
        // Today's protocol is <yyyyMMdd>.prt in the prot folder beside the ini folder. before is
        // the file for the time 86,400,000 ms (one day) earlier.
        Path day = smIni.getParent().getParent().resolve("prot").resolve(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + ".prt");
        Path before = day.resolveSibling(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 86_400_000L)) + ".prt");
        // The files are opened with CREATE and APPEND. These flags record which files the test
        // created, so finally deletes only those and leaves existing protocols with the appended
        // line.
        boolean made = !Files.exists(day);
        boolean madeBefore = !Files.exists(before);
        Files.write(day, ("log line of " + RUN + "\n").getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.CREATE,
                java.nio.file.StandardOpenOption.APPEND);
        Files.write(before, ("earlier line of " + RUN + "\n").getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.CREATE,
                java.nio.file.StandardOpenOption.APPEND);
        try {
            // list log names today's file, and show log prints its content.
            contains(ok(cli, "list", "log", "sesam"), day.getFileName().toString());
            contains(ok(cli, "show", "log", "sesam"), "log line of " + RUN);
            // over yesterday's and today's protocol: a tail longer than both shows both, and an offset past the first starts in the second
            contains(ok(cli, "show", "log", "sesam", "-B", "-1", "--offset", "-1", "--length", "100000000"), "earlier line of " + RUN, "log line of " + RUN);
            // The offset is set 1000 bytes past the end of yesterday's file, so the ten bytes
            // shown come after yesterday's line.
            Run past = ok(cli, "show", "log", "sesam", "-B", "-1", "--offset", String.valueOf(Files.size(before) + 1000), "--length", "10");
            assertTrue(!past.out.contains("earlier line of"), past.toString());
        } finally {
            if (made) {
                Files.deleteIfExists(day);
            }
            if (madeBefore) {
                Files.deleteIfExists(before);
            }
        }
    }

    @Test
    void readOnlyActions(Rest rest) throws Exception {
        Cli cli = cli(rest);
        contains(ok(cli, "sql", "select name from clients"), "localhost");
        // The columns are joined with ";" and SQL null prints as NULL. Texts that contain "null",
        // such as "annulled" and "null or not", are printed as they are.
        assertEquals("annulled;NULL", ok(cli, "sql", "select 'annulled' as a, null as b from clients limit 1").out.trim());
        assertEquals("null or not;NULL", ok(cli, "sql", "select 'null or not' as a, null as b from clients limit 1").out.trim());
        // A statement that is not a SELECT exits with 1.
        Run write = cli.run("sql", "delete from clients");
        assertEquals(1, write.rc, write.toString());
        assertTrue(write.err.contains("not a 'SELECT' statement"), write.err);
        Run table = cli.run("sql", "select name from users");
        assertEquals(1, table.rc, table.toString());
        Run listed = cli.run("sql", "select c.name from clients c, users u");
        assertEquals(1, listed.rc, listed.toString());

        contains(ok(cli, "clear", "cache"), "STATUS=SUCCESS");
        contains(ok(cli, "list", "session"), "Administrator");
        // Each of these lists is checked only for exit code 0.
        for (String object : new String[] { "result", "allresult", "allevent", "taskevent", "media" }) {
            ok(cli, "list", object);
        }
        ok(cli, "check", "acl", "localhost");

        // the server's files by gv path
        String file = "cli_" + RUN + ".txt";
        Path smIni = SesamServer.smIni();
        // gv_rw_prot of conf/sm.ini: <home>/var/prot, beside <home>/var/ini/sm.ini
        Path prot = smIni.getParent().getParent().resolve("prot");
        // The file is written straight into the prot folder that gv_rw_prot names.
        Files.write(prot.resolve(file), ("line of " + RUN + "\n").getBytes(StandardCharsets.UTF_8));
        try {
            // list path takes the gv name, while show path takes the gv name, a colon and the file
            // name.
            contains(ok(cli, "list", "path", "--name", "gv_rw_prot"), file);
            contains(ok(cli, "show", "path", "--name", "gv_rw_prot:" + file), "line of " + RUN);
        } finally {
            Files.deleteIfExists(prot.resolve(file));
        }
    }
}

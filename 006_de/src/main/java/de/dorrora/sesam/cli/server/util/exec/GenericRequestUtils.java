/*
 * Turns names or numeric ids typed on the command line into server-side objects and ids by sending
 * REST calls through a JsonHttpRequest to the server and port held in the CliParamsDto base
 * parameters. Each method builds its own call to a "v2/..." resource, passing a filter, a plain
 * argument or an id in the path, and reads the JsonResult into a model type, a list or a Long. The
 * class keeps no state, so its methods can be called in any order. Some methods swallow
 * IOException and return null or false, while others let it reach the caller.
 */
package de.dorrora.sesam.cli.server.util.exec;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.CalendarsFilter;
import de.dorrora.sesam.restapi.core.filter.GroupsFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationTaskFilter;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.core.filter.UsersFilter;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetInfoDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetResultDto;

import java.io.IOException;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class GenericRequestUtils {

    public GenericRequestUtils() {

    }

    /**
     * Asks the datastores resource for the first drive of the named datastore. The asserts are
     * checked only when the JVM runs with assertions enabled, so in normal runs the arguments are
     * not validated here.
     */
    public HwDrives getFirstDriveFromDataStore(final CliParamsDto cmd, final String datastoreName, final JsonHttpRequest request) {
        assert cmd != null;
        assert StringUtils.isNotBlank(datastoreName);
        assert request != null;
        HwDrives firstDrive = null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        try {
            final JsonResult jres = request.call(server, port, "v2/datastores", "getFirstDrive", datastoreName, null);
            assert jres != null;
            firstDrive = jres.read(HwDrives.class);
        } catch (final IOException e) {
        }
        return firstDrive;
    }

    /**
     * Fetches every command event and matches locally rather than letting the server resolve the
     * argument. IOException is not caught and reaches the caller.
     */
    public Long resolveCommandEvent(final CliParamsDto cmd, final String idOrName, final JsonHttpRequest request) throws IOException {
        assert cmd != null;
        assert idOrName != null;
        assert request != null;
        Long eventId = null;
        List<CommandEvents> events = null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        final JsonResult jres = request.call(server, port, "v2/commandevents", "getAll", null, null);
        assert jres != null;
        events = jres.readList(CommandEvents.class);
        // The loop does not break on a match, so when several events match, the id of the last one
        // in the server's list is returned.
        for (CommandEvents event : events) {
            // Matching is case-sensitive against either the name or the decimal form of the id:
            // "12" matches an event with id 12 and also one named "12".
            if (!Strings.CS.equals(idOrName, event.getName()) && !Strings.CS.equals(idOrName, String.valueOf(event.getId()))) {
                continue;
            }
            eventId = event.getId();
        }
        return eventId;
    }

    /**
     * Leaves the name-or-id matching to the server's resolveEventToId action and reads its answer
     * as a Long; IOException reaches the caller.
     */
    public Long resolveRestoreEvent(final CliParamsDto cmd, final String idOrName, final JsonHttpRequest request) throws IOException {
        assert cmd != null;
        assert idOrName != null;
        assert request != null;
        Long eventId = null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        final JsonResult jres = request.call(server, port, "v2/restoreevents", "resolveEventToId", idOrName, null);
        assert jres != null;
        eventId = jres.read(Long.class);
        return eventId;
    }

    /**
     * Tries a name search first, then falls back to a direct lookup by id. Any IOException from
     * either call ends the method with whatever userId holds at that point.
     */
    public Long resolveUser(final CliParamsDto cmd, final String username, final JsonHttpRequest request) {
        assert cmd != null;
        assert StringUtils.isNotBlank(username);
        assert request != null;
        Long userId = null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        try {
            final UsersFilter filter = new UsersFilter();
            filter.setName(username);
            final JsonResult jres = request.call(server, port, "v2/users", "find", filter, null);
            assert jres != null;
            final List<Users> users = jres.readList(Users.class);
            // Yields null for a null or empty list or a null first element; otherwise the id of
            // the first user the server returned.
            userId = CollectionUtils.isEmpty(users) ? null : users.get(0) != null ? users.get(0).getId() : null;
            if (userId == null) {
                try {
                    // Fallback: the user id might have been passed instead of the name
                    Long.parseLong(username);
                    final JsonResult jres2 = request.call(server, port, "v2/users/" + username, null, null, null);
                    assert jres2 != null;
                    Users u = jres2.read(Users.class);
                    if (u != null) {
                        userId = u.getId();
                    }
                } catch (final NumberFormatException e) {
                }
            }
        } catch (final IOException e) {
        }
        return userId;
    }

    /**
     * Sends all saveset descriptions in one call and returns the server's results in the order it
     * reads them back; on IOException the result is null.
     */
    public List<SavesetResultDto> resolveSavesetInfo(final CliParamsDto cmd, final List<SavesetInfoDto> infoDtos, final JsonHttpRequest request) {
        assert cmd != null;
        assert CollectionUtils.isNotEmpty(infoDtos);
        assert request != null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        List<SavesetResultDto> resultDtos = null;
        try {
            final JsonResult jres = request.call(server, port, "v2/savesets", "savesetInfo", infoDtos, null);
            assert jres != null;
            resultDtos = jres.readList(SavesetResultDto.class);
        } catch (final IOException e) {
        }
        return resultDtos;
    }

    /**
     * Searches migration tasks with a one-element name array and checks the replication type of
     * the first match. The result is false when no task is found or the call fails, so the
     * returned Boolean is never null on these paths.
     */
    public Boolean isReplicationTask(final CliParamsDto cmd, final String taskName, final JsonHttpRequest request) {
        assert cmd != null;
        assert StringUtils.isNotBlank(taskName);
        assert request != null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        try {
            MigrationTaskFilter filter = new MigrationTaskFilter();
            final String[] names = { taskName };
            filter.setNames(names);
            final JsonResult jres = request.call(server, port, "v2/migrations", "findTasks", filter, null);
            assert jres != null;
            final List<MigrationTasks> tasks = jres.readList(MigrationTasks.class);
            final MigrationTasks task = CollectionUtils.isEmpty(tasks) ? null : tasks.get(0) != null ? tasks.get(0) : null;
            return task != null ? ReplicationTypes.isAnyReplication(task.getReplicationType().getName()) : false;
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * A purely numeric argument is always treated as an id and never searched as a name, so "123"
     * fetches group 123 even if a group is named "123".
     */
    public Long resolveGroup(final CliParamsDto cmd, final String groupName, final JsonHttpRequest request) {
        assert cmd != null;
        assert StringUtils.isNotBlank(groupName);
        assert request != null;
        Long groupId = null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        try {
            try {
                long id = Long.parseLong(groupName);
                final JsonResult jres = request.call(server, port, "v2/groups", "get", id, null);
                Groups group = jres.read(Groups.class);
                groupId = group != null ? group.getId() : null;
            }catch (final NumberFormatException e) {
                // Reached only when the argument is not a valid long; the first group the name
                // search returns wins.
                GroupsFilter filter = new GroupsFilter();
                filter.setName(groupName);
                final JsonResult jres = request.call(server, port, "v2/groups", "find", filter, null);
                assert jres != null;
                final List<Groups> groups = jres.readList(Groups.class);
                groupId = CollectionUtils.isEmpty(groups) ? null : groups.get(0) != null ? groups.get(0).getId() : null;
            }
        } catch (final IOException e) {
        }
        return groupId;
    }

    /**
     * Leaves resolution to the server's resolveDriveGroupToId action; on IOException the result is
     * null.
     */
    public Long resolveDriveGroup(final CliParamsDto cmd, final String driveGroup, final JsonHttpRequest request) {
        assert cmd != null;
        assert StringUtils.isNotBlank(driveGroup);
        assert request != null;
        Long driveGroupId = null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        try {
            final JsonResult jres = request.call(server, port, "v2/drivegroups", "resolveDriveGroupToId", driveGroup, null);
            assert jres != null;
            driveGroupId = jres.read(Long.class);
        } catch (final IOException e) {
        }
        return driveGroupId;
    }

    /**
     * Both branches fill the shared jres, which is then read as a single client.
     */
    public Long resolveClient(final CliParamsDto cmd, final String clientNameOrId, final JsonHttpRequest request) {
        assert cmd != null;
        assert StringUtils.isNotBlank(clientNameOrId);
        assert request != null;
        Long clientId = null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        try {
            JsonResult jres = null;
            try {
                final long id = Long.parseLong(clientNameOrId);
                // The parsed value, not the raw text, goes into the path, so "007" requests
                // v2/clients/7.
                jres = request.call(server, port, "v2/clients/" + id, null, null, null);
            } catch (final NumberFormatException e) {
                // Non-numeric text is resolved by the server's getByName action.
                jres = request.call(server, port, "v2/clients", "getByName", clientNameOrId, null);
                assert jres != null;
            }
            Clients client = jres.read(Clients.class);
            clientId = client != null ? client.getId() : null;
        } catch (final IOException e) {
        }
        return clientId;
    }

    /**
     * Only non-null is asserted, so a blank location is still sent to the server. IOException
     * reaches the caller.
     */
    public Long resolveLocation(final CliParamsDto cmd, final String location, final JsonHttpRequest request) throws IOException {
        assert cmd != null;
        assert location != null;
        assert request != null;
        Long locationId = null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        final JsonResult jres = request.call(server, port, "v2/locations", "resolveLocationToId", location, null);
        assert jres != null;
        locationId = jres.read(Long.class);
        return locationId;
    }

    /**
     * A null id returns null without a network call; otherwise the credential is fetched by id in
     * the path.
     */
    public Credentials resolveCredential(final CliParamsDto cmd, final Long credId, final JsonHttpRequest request) throws IOException {
        if (credId == null) {
            return null;
        }
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        final JsonResult jresult = request.call(server, port, "v2/credentials/" + credId, null, null, null);
        assert jresult != null;
        return jresult.read(Credentials.class);
    }

    /**
     * Takes the request before the name, unlike the resolve methods above. Returns the first
     * calendar from the name search, or null when there is none.
     */
    public Calendars resolveCalendarByName(final CliParamsDto cmd, final JsonHttpRequest request, final String name) throws IOException {
        assert name != null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        final CalendarsFilter filter = new CalendarsFilter();
        filter.setName(name);
        final JsonResult jres = request.call(server, port, "v2/calendars", "find", filter, null);
        assert jres != null;
        List<Calendars> calendars = jres.readList(Calendars.class);
        return CollectionUtils.isEmpty(calendars) ? null : calendars.get(0) != null ? calendars.get(0) : null;
    }

    /**
     * The key combines keyName and userName. The result is "" only when the server reads back no
     * Defaults object; otherwise it is whatever getValue holds.
     */
    public String getDefaultsValue(final CliParamsDto cmd, final JsonHttpRequest request, final String keyName, String userName) throws IOException {
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        final DefaultsKey key = new DefaultsKey(keyName, userName);
        final JsonResult jresult = request.call(server, port, "v2/defaults", "get", key, null);
        assert jresult != null;
        final Defaults def = jresult.read(Defaults.class);
        return def != null ? def.getValue() : "";
    }

    /**
     * Makes no assertions; name goes into the filter as given, and the first schedule found, or
     * null, is returned.
     */
    public Schedules resolveSchedule(final CliParamsDto cmd, final JsonHttpRequest request, final String name) throws IOException {
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        final SchedulesFilter filter = new SchedulesFilter();
        filter.setName(name);
        final JsonResult jRes = request.call(server, port, "v2/schedules", "find", filter, null);
        assert jRes != null;
        final List<Schedules> schedules = jRes.readList(Schedules.class);
        return CollectionUtils.isEmpty(schedules) ? null : schedules.get(0) != null ? schedules.get(0) : null;
    }

    /**
     * A blank name, or TO_EMPTY or TO_NULL in any letter case, passes without a server lookup. Any
     * other name must resolve to a schedule, or a CliInvalidParameterException is thrown whose
     * label includes the option, e.g. parameter "s" gives "schedule name (-s)".
     */
    public void checkSchedule(final CliParamsDto cmd, final JsonHttpRequest request, final String scheduleName, final String parameter, final boolean modify) throws Exception {
        if (StringUtils.isNotBlank(scheduleName) && !Strings.CI.equalsAny(scheduleName, "TO_EMPTY", "TO_NULL")) {
            final Schedules schedule = resolveSchedule(cmd, request, scheduleName);
            if (schedule == null) {
                throw new CliInvalidParameterException("schedule name (-" + parameter + ")", scheduleName, null);
            }
        }
    }

    /**
     * A numeric argument is always fetched by id from v2/drives/<id>; any other text is searched
     * by name, and the first match is returned. IOException is not caught here and reaches the
     * caller.
     */
    public HwDrives resolveDrive(CliParamsDto cmd, JsonHttpRequest request, String driveNameOrId) throws Exception {
        assert cmd != null;
        assert StringUtils.isNotBlank(driveNameOrId);
        assert request != null;
        HwDrives drive = null;
        String server = cmd.getBaseParams().getServer();
        int port = cmd.getBaseParams().getPort();
        try {
            long id = Long.parseLong(driveNameOrId);
            final JsonResult jres = request.call(server, port, "v2/drives/" + id, null, null, null);
            drive = jres.read(HwDrives.class);
        }catch (final NumberFormatException e) {
            // The name search sends its name inside a GroupsFilter; the first drive in the
            // returned list, or null, becomes the result.
            GroupsFilter filter = new GroupsFilter();
            filter.setName(driveNameOrId);
            final JsonResult jres = request.call(server, port, "v2/drives", "find", filter, null);
            assert jres != null;
            final List<HwDrives> drives = jres.readList(HwDrives.class);
            drive = CollectionUtils.isEmpty(drives) ? null : drives.get(0) != null ? drives.get(0) : null;
        }
        return drive;
    }

}

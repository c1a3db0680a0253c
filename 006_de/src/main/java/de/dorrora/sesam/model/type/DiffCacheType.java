/*
 * Enumerates the cached entity kinds, each tied to a database table name, and resolves either form
 * back to a constant. Lookup compares the input, ignoring case, with both the constant name and
 * the table name, and returns NONE for blank or unmatched text.
 */
package de.dorrora.sesam.model.type;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public enum DiffCacheType {
    /**
     * Table names may differ from constant names, for example "ui_acls" for ACLS; fromString
     * accepts both.
     */
    ACLS("ui_acls"),
    ACCOUNTS("accounts"),
    CALENDARS("calendars"),
    CALENDAREVENTS("calendar_events"),
    CAPACITIES("capacities"),
    CLIENTS("clients"),
    COMMANDS("commands"),
    COMMANDEVENTS("command_events"),
    CREDENTIALS("credentials"),
    DATASTORES("data_stores"),
    DATASTORETYPES("data_store_types"),
    DEFAULTS("defaults"),
    DRIVEGROUPS("drive_groups"),
    DRIVETYPES("drive_types"),
    EXTERNALGROUPS("ui_external_groups"),
    EXTERNALGROUPRELATIONS("ui_group_external_group_relations"),
    GROUPS("groups"),
    HWDRIVES("hw_drives"),
    HWLOADERS("hw_loaders"),
    INTERFACES("interfaces"),
    LOADERCONTENTS("loader_contents"),
    LOADERDEVICES("loader_devices"),
    LOCATIONS("locations"),
    MEDIA("media"),
    MEDIAACTIONS("media_actions"),
    MEDIAEVENTS("media_events"),
    MEDIAPOOLLOCATIONS("mediapool_locations"),
    MEDIAPOOLRELATIONS("mediapool_relations"),
    MEDIAPOOLS("media_pools"),
    MEDIAPOOLSEVENTS("mediapools_events"),
    MEDIATYPES("media_types"),
    MIGRATIONEVENTS("migration_events"),
    MIGRATIONTASKS("migration_tasks"),
    NEWDAYEVENTS("newday_events"),
    /**
     * NONE is the fallback of fromString and also matches the text "none".
     */
    NONE("none"),
    NOTIFICATIONS("notifications"),
    OPERSYSTEMS("oper_systems"),
    PARAMSFIX("params_fix"),
    PERMISSIONS("ui_permissions"),
    PERMISSIONRELATIONS("ui_role_permission_relations"),
    PREFERENCES("preferences"),
    PROFILES("profiles"),
    REPLICATIONTYPES("replication_types"),
    RESTOREEVENTS("restore_events"),
    RESTORETASKS("restore_tasks"),
    ROLES("ui_roles"),
    ROLERELATIONS("ui_group_role_relations"),
    SCHEDULES("schedules"),
    SERVERS("servers"),
    SESAMEVENTS("sesam_events"),
    SYNTAXES("syntaxes"),
    TASKGROUPRELATIONS("task_group_relations"),
    TASKGROUPS("task_groups"),
    TASKEVENTS("task_events"),
    TASKS("tasks"),
    TASKTYPES("task_types"),
    TERMS("terms"),
    USERGROUPRELATIONS("ui_user_group_relations"),
    USERS("users"),
    USERALLOWEDHOSTS("ui_user_allowed_hosts"),
    USERSCHEDS("user_scheds");

    /**
     * The table name paired with each constant, read by fromString.
     */
    private final String tableName;

    DiffCacheType(String tableName) {
        // Runs only when assertions are enabled, rejecting a blank table name when the class
        // loads.
        assert StringUtils.isNotBlank(tableName);

        this.tableName = tableName;
    }

    public static DiffCacheType fromString(String s) {
        if (StringUtils.isBlank(s)) {
            return NONE;
        }

        for (final DiffCacheType val : DiffCacheType.values()) {
            // Constants are checked in declaration order and the first hit wins, so "task_events"
            // and "TaskEvents" both give TASKEVENTS.
            if (Strings.CI.equalsAny(s, val.name(), val.tableName)) {
                return val;
            }
        }

        return NONE;
    }

}

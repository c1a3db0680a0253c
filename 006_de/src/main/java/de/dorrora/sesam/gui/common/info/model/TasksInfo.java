/*
 * Defines which Tasks properties are turned into displayable entries, with their upper-case keys
 * and optional third keys such as INFO, TASK_OPTIONS and TASK_CRYPT. A static instance created
 * when the class initializes runs the registrations once. getProperties forwards the data access
 * and task to that instance's generatePropertyList.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.Tasks;

import java.util.ArrayList;

public class TasksInfo extends BaseInfo<Tasks> {

    /**
     * Initialized with the class, before any getProperties call can read it.
     */
    private static TasksInfo info = new TasksInfo();

    /**
     * Instantiates a new tasks info.
     */
    public TasksInfo() {

        super("TASK", Tasks.class);
        // name is registered with the key TASK, the same string passed to super.
        addField("name", "TASK", null);
        // type.name and client.id are the only dotted property names here; every other entry names
        // a single property.
        addField("type.name", "BACKUP_TYPE", null);
        addField("subType", "SUB_TYPE", null);
        addField("client.id", "CLIENT_ID", null);
        addField("source");
        addField("exclude");
        addField("excludeType", "EXCLUDE_TYPE", null);
        addField("usercomment", "COMMENT", "INFO");
        addField("resultsSts", "RESULTS_STS", null);
        addField("taskSts", "TASK_STS", null);
        addField("backupCmd", "BACKUP_CMD", null);
        addField("backupOptions", "BACKUP_OPTIONS", "TASK_OPTIONS");
        addField("restoreOptions", "RESTORE_OPTIONS", "TASK_OPTIONS");
        addField("prepost", "PREPOST", "TASK_OPTIONS");
        addField("rPrepost", "R_PREPOST", "TASK_OPTIONS");
        addField("nfsMount", "NFS_MOUNT", "TASK_OPTIONS");
        addField("multiSource", "MULTI_SOURCE", "TASK_OPTIONS");
        addField("multiSourceType", "MULTI_SOURCE_TYPE", "TASK_OPTIONS");
        addField("filesystem", "FILESYSTEM", null);
        addField("granularity", "GRANULARITY", "TASK_OPTIONS");
        addField("bsrFlag", "BSR_FLAG", null);
        addField("snapshotFlags", "SNAPSHOT_FLAGS", "TASK_OPTIONS");
        addField("compressFlag", "COMPRESS_FLAG", "TASK_OPTIONS");
        // The three crypt-related fields share the TASK_CRYPT third key, separate from the
        // TASK_OPTIONS entries around them.
        addField("cryptFlag", "CRYPT_FLAG", "TASK_CRYPT");
        addField("cryptKey", "CRYPT_KEY", "TASK_CRYPT");
        addField("userName", "USER_NAME", null);
        addField("cryptSavekeyFlag", "CRYPT_SAVEKEY_FLAG", "TASK_CRYPT");
        addField("dataMover", "DATA_MOVER", null);
        addField("nodeFlag", "NODE_FLAG", null);
        addField("preferredMode", "PREFERRED_MODE", null);
        addField("allowOtherMode", "ALLOW_OTHER_MODE", null);
        addField("password");
        // exec is registered with the EXEC_FLAG key rather than a key matching its own name.
        addField("exec", "EXEC_FLAG", null);
        addField("mtime");
    }

    /**
     * Delegates to the shared instance, passing the caller's data access and task on unchanged.
     */
    public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, Tasks obj) {
        return info.generatePropertyList(dataAccess, obj);
    }
}

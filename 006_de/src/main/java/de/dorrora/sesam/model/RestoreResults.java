package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MultiServerMtimeEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.runtime.interfaces.IResultsModel;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.StateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Generated;
import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * Class for the restore results
 *
 */
@Getter
@Setter
public class RestoreResults extends AbstractModelEntity<String>
		implements IResultsModel<String>, MultiServerMtimeEntity<String>, INamedEntity, IUuidEntity {

	@JsonIgnore
	private static final long serialVersionUID = -7468115335487456169L;

	@JsonIgnore
	private static final Comparator<RestoreResults> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if ((o1 != null && o1.getName() == null) && (o2 != null && o2.getName() == null)) {
			return 0;
		}
		if (o1 == null || o1.getName() == null) {
			return -1;
		}
		if (o2 == null || o2.getName() == null) {
			return 1;
		}
		boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
		return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
	};

	@JsonIgnore
	public static Comparator<RestoreResults> sorter() {
		return comparator;
	}

	@Generated
	@NotNull
	@Length(max = 64)
	@Schema(description = "The unique name of the restore.", example = "restore_session_20250701_12345")
	private String name;
	@Generated
	@NotNull
	@Schema(description = "The date and time when the restore started.", example = "2025-07-01T10:30:00Z")
	private Date startTime;
	@Generated
	@Schema(description = "The restore state.", example = "SUCCESS")
	private StateType state;
	@Generated
	@NotNull
	@Length(max = 128)
	@Schema(description = "The name of the restore task.", example = "daily_vm_restore_task")
	private String restoreTask;
	@Generated
	@Length(max = 255)
	@Schema(description = "The name of the client, where to restore the data to.", example = "target_client_server")
	private String client;
	@Generated
	@Schema(description = "The unique ID of the client, where to restore the data to.", example = "101")
	private Long clientId;
	@Generated
	@Schema(description = "The unique ID of the drive used for the restore.", example = "1")
	private Long driveNum;
	@Generated
	@Schema(description = "The name of the drive used for the restore.", example = "TapeDrive01")
	private String driveName;
	@Generated
	@Schema(description = "The duration of the restore in seconds.", example = "3600")
	private Long duration;
	@Generated
	@Schema(description = "The end of life date and time of the restore.", example = "2025-08-01T10:30:00Z")
	private Date eol;
	@Generated
	@Length(max = 255)
	@Schema(description = "The name of the interface used for the restore.", example = "eth0")
	private String ifaceName;
	@Generated
	@Length(max = 1024)
	@Schema(description = "The comment or note from Sesam.", example = "Restore completed successfully by Sesam.")
	private String sepcomment;
	@Generated
	@Schema(description = "The restore process ID, if the restore is still running.", example = "12345")
	private Long pid;
	@Generated
	@Schema(description = "The priority the restore has been executed with.", example = "5")
	private Long priority;
	@Generated
	@Length(max = 64)
	@Schema(description = "The name of the backup to restore from.", example = "full_backup_20250630")
	private String saveset;
	@Generated
	@Schema(description = "Flag to indicate if the backup to restore from, exists.", example = "true", defaultValue = "false")
	private Boolean savesetExist;
	@Generated
	@Length(max = 30)
	@Schema(description = "The schedule name.", example = "Daily_VM_Restore")
	private String schedule;
	@Generated
	@Schema(description = "The Sesam date when the restore executed.", example = "2025-07-01T10:30:00Z")
	private Date sesamDate;
	@Generated
	@Length(max = 64)
	@Schema(description = "The version ID of the Sesam server used for the restore.", example = "Sesam 5.0.0")
	private String sesamVersion;
	@Generated
	@Length(max = 64)
	@Schema(description = "The session ID and unique ID of the parent restore.", example = "sess_1234567890abcdef")
	private String sessionId;
	@Generated
	@Schema(description = "The size of the original data in bytes.", example = "1073741824.0")
	private Double size;
	@Generated
	@Schema(description = "The date and time when the restore finished.", example = "2025-07-01T11:30:00Z")
	private Date stopTime;
	@Generated
	@Schema(description = "The throughput of the restore in B/s.", example = "104857600.0")
	private Double throughput;
	@Generated
	@Length(max = 1024)
	@Schema(description = "The comment or note from the user.", example = "This restore was performed for testing purposes.")
	private String usercomment;
	@Generated
	@Length(max = 64)
	@Schema(description = "The resolved name of the backup to restore from.", example = "resolved_backup_name_123")
	private String savesetUsed;
	@Generated
	@Length(max = 50)
	@Schema(description = "The name of the backup task.", example = "daily_full_backup")
	private String task;
	@Generated
	@Schema(description = "The backup task type.", example = "FULL")
	private BackupType backupType;
	@Generated
	@Length(max = 32)
	@Schema(description = "The backup task sub type.", example = "VMware")
	private String backupSubType;
	@Generated
	@Schema(description = "The date and time when the backup got created.", example = "2025-06-30T23:00:00Z")
	private Date savesetDate;
	@Generated
	@Schema(description = "The consecutive backup number.", example = "5")
	private Long cnt;
	@Generated
	@Schema(description = "The restore type.", example = "FULL")
	private RestoreOptions restoreType;
	@Generated
	@Schema(description = "Flag to indicate if the backup is restored in 'generation mode'.", example = "true", defaultValue = "false")
	private Boolean genmode;
	@Generated
	@Schema(description = "Flag to indicate if the existing data will be overwritten.", example = "OVERWRITE_ALL")
	private RestoreOverwriteMode overwrite;
	@Generated
	@Length(max = 32)
	@Schema(description = "The list mode. The maximum length is 32 characters.", example = "full_list")
	private String listmode;
	@Generated
	@Length(max = 1)
	@Schema(description = "The map mode.", example = "M")
	private String mapMode;
	@Generated
	@Schema(description = "The restore tree type. Valid values are 'DEEP' and 'FLAT'.", example = "DEEP")
	private RestoreTreeType treeType;
	@Generated
	@Schema(description = "The restore mount mode. Valid values are 'ATTACH', 'MOUNT' and 'MOUNT_SAVESET'.", example = "MOUNT")
	private RestoreMode mode;
	@Generated
	@Length(max = 64)
	@Schema(description = "The rename field.", example = "renamed_file.txt")
	private String rename;
	@Generated
	@Schema(description = "Flag to indicate if the data is restored to the original location.", example = "true")
	private Boolean original;
	@Generated
	@Length(max = 64)
	@Schema(description = "The recover options.", example = "--skip-errors")
	private String recover;
	@Generated
	@Length(max = 64)
	@Schema(description = "The online mode.", example = "online_fast")
	private String onlinemode;
	@Generated
	@Length(max = 64)
	@Schema(description = "The start mode.", example = "immediate")
	private String startmode;
	@Generated
	@Schema(description = "The name of the data mover.", example = "data_mover_server_01")
	private String dataMover;
	@Generated
	@Length(max = 255)
	@Schema(description = "The name of the client, where the backup is attached.", example = "attach_client_01")
	private String attachClient;
	@Generated
	@Length(max = 1024)
	@Schema(description = "The target path where to restore the data to.", example = "/mnt/restore_data")
	private String target;
	@Generated
	@Length(max = 255)
	@Schema(description = "The target server where to restore the data to.", example = "target_server_hostname")
	private String targetServer;
	@Generated
	@Length(max = 1024)
	@Schema(description = "The target store where to restore the data to.", example = "datastore_01")
	private String targetStore;
	@Generated
	@Length(max = 2048)
	@Schema(description = "The target folder where to restore the data to.", example = "/path/to/restore/folder")
	private String targetFolder;
	@Generated
	@Length(max = 2048)
	@Schema(description = "The target network.", example = "192.168.1.0/24")
	private String targetNetwork;
	@Generated
	@Length(max = 2048)
	@Schema(description = "The target resource where to restore the data to.", example = "resource_pool_prod")
	private String targetResource;
	@Generated
	@Schema(description = "Flag to indicate if the data is restored to a dump file.", example = "true")
	private Boolean dumpFlag;
	@Generated
	@Schema(description = "Flag to indicate if the data is restored to the file system.", example = "true")
	private Boolean pathFlag;
	@Generated
	@Schema(description = "Flag to indicate if the restore is created by a sub restore task.", example = "true")
	private Boolean subtaskFlag;
	@Generated
	@Length(max = 255)
	@Schema(description = "The verification options for the restore.", example = "checksum_verify")
	private String verify;
	@Generated
	@Length(max = 255)
	@Schema(description = "The name of the user who restored the data.", example = "admin_user")
	private String userName;
	@Generated
	@Length(max = 64)
	@Schema(description = "The name of the parent restore task.", example = "parent_restore_task_main")
	private String parent;
	@Generated
	@Schema(description = "The unique ID of the location the client belongs to.", example = "1")
	private Long locationId;
	@Generated
	@Length(max = 2048)
	@Schema(description = "The filter string.", example = "*.log")
	private String filter;
	@Generated
	@Length(max = 1024)
	@Schema(description = "The source relocation.", example = "/old/path/to/data")
	private String relocSource;
	@Generated
	@Length(max = 255)
	@Schema(description = "The name of the media pool used for the restore.", example = "MediaPool_A")
	private String mediaPool;
	@Generated
	@Length(max = 2)
	@Schema(description = "The mount state.", example = "MO")
	private String mountState;
	@Generated
	@Length(max = 2048)
	@Schema(description = "The mount path.", example = "/mnt/restore_mount")
	private String mountPath;
	@Generated
	@Schema(description = "The data size in bytes.", example = "1073741824.0")
	private Double dataSize;
	@Generated
	@Schema(description = "The size of the restored data in bytes.", example = "987654321.0")
	private Double restoreSize;
	@Generated
	@Length(max = 255)
	@Schema(description = "The restore options.", example = "--dry-run")
	private String options;
	@Generated
	@Length(max = 40)
	@Schema(description = "The unique identifier (UUID) of the restore result.", example = "a1b2c3d4-e5f6-7890-1234-567890abcdef")
	private String uuid;
	@Generated
	@Schema(description = "Last modification timestamp", example = "2025-07-01T10:30:00Z")
	private Date mtime;
	@Generated
	@Schema(description = "Flag indicating SSDD status.", example = "false", defaultValue = "false")
	private Boolean ssddFlag;
	@Generated
	@Schema(description = "The progress of the restore in percent.", example = "75.5")
	private Double progress;
	@Generated
	@Schema(description = "The start time of the SBC process.", example = "2025-07-01T10:29:00Z")
	private Date sbcStart;
	@Generated
	@Schema(description = "The date and time when the restore process was terminated.", example = "2025-07-01T11:29:00Z")
	private Date terminationTime;
	@Generated
	@JsonIgnore
	private String originServer;

	/**
	 * Constructor for given restore name
	 *
	 * @param restoreName the name of the restore
	 */

	public RestoreResults(final String restoreName) {
		super();
		this.name = restoreName;
	}

	@Override
	@JsonIgnore
	public String getPK() {
		return this.name;
	}

	/**
	 * Default constructor
	 */
	@Generated
	public RestoreResults() {
		super();
	}

	/**
	 * The restore task object that the older v1 mount service (restapi.service.impl.MountServiceImpl)
	 * keeps with its result. No column holds it: its name is the restoreTask.
	 */
	@JsonIgnore
	private transient RestoreTasks rTask;

	@JsonIgnore
	public RestoreTasks getrTask() {
		return rTask;
	}

	@JsonIgnore
	public void setrTask(final RestoreTasks rTask) {
		this.rTask = rTask;
		this.restoreTask = rTask != null ? rTask.getName() : null;
	}
}

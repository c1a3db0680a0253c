/*
 * Backup task model: a Lombok-generated bean whose fields carry OVal validation limits, Swagger
 * schema text and Jackson mapping rules. The task name is its identity: it is the primary key, the
 * display label and the sort key of the shared comparator. Setting the task type through setType
 * also copies that type's backup type into backupType, so the two stay in step when JSON is read.
 * Helper getters derive values from the type and from the slash-separated source path, and are
 * kept out of JSON output.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.browser.dto.FileDto;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.ICredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.BsrFlagType;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.GranularityType;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TaskSts;
import de.dorrora.sesam.model.type.TasksSnapshotFlags;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.model.vms.dto.VMDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotEmpty;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@NoArgsConstructor
public class Tasks extends AbstractModelEntity<String> implements
		IStringEntity, IDisplayLabelProvider, MtimeEntity<String>, INamedEntity, ICredentialsProvider, IUuidEntity {

	@JsonIgnore
	private static final long serialVersionUID = -6350710901497433241L;
	public static final @JsonIgnore int MAX_NAME_LENGTH = 50;
	/**
	 * A separate, shorter name limit exposed to callers as a constant; the name field's
	 * annotations here only check the 50-character limit.
	 */
	public static final @JsonIgnore int MAX_NDMP_NAME_LENGTH= 31;

	/**
	 * Double-brace placeholder template for generated task names; whatever it expands to must
	 * still pass the name field's pattern and length checks.
	 */
	public static final @JsonIgnore String DEFAULT_TASK_NAME_TEMPLATE = "{{toLower client}}_{{task_type_short}}{{underPrefix source}}";

	/**
	 * The pattern allows only ASCII letters, digits, underscore and hyphen, so spaces or dots in a
	 * name fail validation; the name also serves as getPK.
	 */
	private @NotNull @Length(max = 50) @MatchPattern(pattern = "^[a-zA-Z0-9_-]*$") @Schema(description = "The backup task name. Must be unique.", example = "backup_client_backup_full") String name;
	private @NotNull @Schema(description = "The backup type.", example = "JIRA")BackupType backupType;
	/**
	 * Hidden from JSON as a field, but still read from JSON through the annotated setType below,
	 * which also updates backupType.
	 */
	private @JsonIgnore @Schema(description = "The backup task type. The backup task type is an object from the 'task_types' database table.")TaskTypes type;
	private @Schema(description = "The backup task sub type. Primarily used with virtualization backup task types, like \"VMware vSphere\". Valid values are '_CONFIG' and '_IMG'.\n", example = "_CBT")TasksSubType subType;
	/**
	 * Only the listed client properties are written when a task is serialized, so nested client
	 * data stays small and leaves out everything else.
	 */
	private @NotNull @JsonIncludeProperties({ "id", "name", "location", "operSystem", "permit" }) @Schema(description = "The client this task belongs to.")Clients client;
	/**
	 * Marked required and non-empty, but getLastSource and getSourceSegment still check for blank
	 * values, because an instance may not have been validated.
	 */
	private @Length(max = 1024) @NotNull @NotEmpty @Schema(description = "The source path", example = "/home/user/backup/jira")String source;
	private @Length(max = 64) @Schema(description = "The source encoding.", example = "UTF-8")String sourceEncoding;
	private @Length(max = 128) @Schema(description = "The Uuid of the backup source.", example = "f6a7b8c9-d0e1-2345-6789-0abcdef12345")String sourceUuid;
	private @Length(max = 1024) @Schema(description = "The comma separated list of backup source pattern to exclude", example = "H:, I:, P:, S:, U:, Volume{60cf3502-3685-4c69-a746-d66ad049d2f0}, Volume{831d4403-8d72-4366-bd51-f52cbd913e48}, Z:")String exclude;
	private @Length(max = 16) @Schema(description = "The type of the backup source exclude pattern. Valid values are 'pattern' and 'regexp'. ", example = "pattern")ExcludeType excludeType;
	private @Length(max = 1024) @Schema(description = "The comment or note from Sesam.")String sepcomment;
	private @Schema(description = "The status of the last backup run. Valid values are '0' (success), '2' (error), 'a' (active), 'q' (in queue) and more. This property is set by the Sesam kernel.", example = "0")StateType resultsSts;
	private @Schema(description = "Flag to force a FULL backup. When set to 'F', the next INCR or DIFF backup will be forced to run as FULL backup. The flag is reset by the Sesam kernel afterwards.", example = "F")TaskSts taskSts;
	private @Schema(description = "Flag to indicate if the task has been auto generated, in example by the automatic task generation.", example = "1")Long autoGenerated;
	private @Length(max = 64) @Schema(description = "The backup command to execute.")String backupCmd;
	private @Length(max = 255) @Schema(description = "The backup options to pass to the backup command. The options are passed as a single string, separated by spaces. The options are passed to the backup command as-is, without any processing.", example = "-a trans=hotadd:san:nbd:nbdssl -v 3")String backupOptions;
	private @Length(max = 512) @Schema(description = "Options to pass on to the SEP sesam backup server process when starting a backup.")String backupSrvOptions;
	private @Length(max = 255) @Schema(description = "Options to pass on to the SEP sesam restore process when starting a restore.", example = "-a osuser=postgres")String restoreOptions;
	private @Length(max = 512) @Schema(description = "Options to pass on to the SEP sesam restore server process when starting a restore.")String restoreSrvOptions;
	private @Schema(description = "A 4 character string controlling the pre/post backup behavior. The valid values for each character are 'y' (yes) or 'n' (no). The meaning of the characters are:\n"
			+ "1. activate pre interface\n"
			+ "2. execute backup despite pre error\n"
			+ "3. activate post interface\n"
			+ "4. execute post despite backup error")PrePost prepost;
	private	@Schema(description="A 4 character string controlling the pre/post restore behavior. The valid values for each character are 'y' (yes) or 'n' (no). The meaning of the characters are:\n"
			+ "1. activate pre interface\n"
			+ "2. execute restore despite pre error\n"
			+ "3. activate post interface\n"
			+ "4. execute post despite restore error")PrePost rPrepost;
	private	@Schema(description = "Flag to control if data stored on NFS mounted paths are included or not.", example ="true")Boolean nfsMount;
	private	@Length(max = 2) @Schema(description = "Flag to control if multiple sources are used for the backup task.")String multiSource;
	private	@Length(max = 512)String multiSourceType;
	private	@Schema(description = "Flag to control if the backup process shall stop (false) or cross (true) file system boundaries.", example ="true")Boolean filesystem;
	private	@Schema(description = "Flag to control the granularity for mail system backups. Valid values are 'all', 'mailbox' or 'folder'", example ="all")GranularityType granularity;
	private	@Schema(description = "Flag to control the depth of the bare system recovery backup. Valid values are '0' (off), '1' (minimal system backup), '2' (system volume backup) and '3' (full local system backup).", example ="0")BsrFlagType bsrFlag;
	private	@Schema(description = "Flag to control if the backup process shall compress the backup data or not.", example ="true")Boolean compressFlag;
	private	@Schema(description = "Flag to control if the backup process shall encrypt the backup data or not.", example ="a")CryptFlagType cryptFlag;
	private	@Length(max = 128) @Schema(description = "The encrypted encryption key to encrypt the backup data with.")String cryptKey;
	private	@Schema(description = "Flag to control if the backup process shall save the encryption key in the database or not.", example ="true")Boolean cryptSavekeyFlag;
	private	@Schema(description = "The snapshot type used.", example ="LVM")TasksSnapshotFlags snapshotFlags;
	private	@Schema(description = "The host name or IP address of the data mover to use.", example ="TEST_Client")String dataMover;
	private	@Schema(description = "The id of the data mover to use.", example ="123456789")Long dataMoverId;
	private	@Length(max = 40) @Schema(description = "The UUID of the vcenter client to use.", example ="12345678-9abc-def0-1234-56789abcdef0")String vclientUuid;
	private	@Schema(description = "Flag to control if the backup process shall run on a node or not.", example ="true")Boolean nodeFlag;
	private	@Length(max = 8) @Schema(description = "The preffered Mode.")String preferredMode;
	private	@Schema(description = "Flag to control if the backup process shall allow other Modes or not.", example ="true")Boolean allowOtherMode;
	private	@Schema(description = "The id of the credential to use for the backup task.", example ="123456789")Long credentialId;
	private	@Length(max = 40) @Schema(description = "The UUID of the credential to use for the backup task.", example ="12345678-9abc-def0-1234-56789abcdef0")String credentialUuid;
	private	@Length(max = 255) @Schema(description = "The user name to use for connecting to the client.", example ="backup_user")String userName;
	private	@Length(max = 512) @Schema(description = "The password to use for connecting to the client.", example ="<PASSWORD>")String password;
	private @Schema(description = "Flag to control if the backup process shall be executed or not.", example ="true")Boolean exec;
	private @Length(max = 64) @Schema(description = "The id of the last executed FULL backup. This property is set by the Sesam kernel.", example ="SF20250512134732471@wPn1T35mn95")String lastFullBackup;
	private @Length(max = 64) @Schema(description = "The id of the last executed DIFF backup. This property is set by the Sesam kernel.", example ="SD20250523140004546@1NyQgjH3f08")String lastDiffBackup;
	private @Length(max = 64) @Schema(description = "The id of the last executed INC backup. This property is set by the Sesam kernel.", example ="SI20250523140004546@1NyQgjH3f08")String lastIncrBackup;
	private @Length(max = 64) @Schema(description = "The id of the last executed FDI backup. This property is set by the Sesam kernel.", example ="SF20250523140004546@1NyQgjH3f08")String lastFdiBackup;
	private @Length(max = 64) @Schema(description = "The id of the last executed COPY backup. This property is set by the Sesam kernel.", example ="SC20250523140004546@1NyQgjH3f08")String lastCopyBackup;
	private @Length(max = 1024) @Schema(description = "The comment or note from the user.", example ="This is a test comment.")String usercomment;
	private @Schema(description = "The creation time of the backup task.", example ="2025-05-12T13:47:32.471Z")Date creationTime;
	private @Schema(description = "The modification time of the backup task.", example ="2025-05-12T13:47:32.471Z")Date mtime;
	private @Length(max = 40) @Schema(description = "The UUID of the backup task.", example ="12345678-9abc-def0-1234-56789abcdef0")String uuid;
	private @Schema(description = "The VM data of the backup task.") VMDto vmDto;
	/**
	 * A single browsed-file object rather than a list, unlike schedules and events below.
	 */
	private @Schema(description = "The browsed files, which represented a backup task.") FileDto fileDto;

	private @Schema(description = "The order of the backup task in a backup group.")Long taskOrder;
	private @Schema(description = "The backup groups the backup task belongs to.")String[] taskGroups;
	private @Schema(description = "The list of schedules the backup task belongs to.", example ="[ { \"name\" : \"schedule1\" }, { \"name\" : \"schedule2\" }]")List<Schedules> schedules;
	private @Schema(description = "The list of events the backup task is associated with.", example ="[ { \"id\" : \"1\", \"name\" : \"event1\" }, { \"id\" : \"2\", \"name\" : \"event2\" }]")List<TaskEvents> events;

	private @Schema(description = "The last execution time of the task (all states, all FDI types).")Date lastExecTime;

	private @Schema(description = "Flag to mark if a backup task is orphaned. Orphaned means that backups for this backup task still exist but the backup task object has been deleted.", example ="true")Boolean orphaned;
	private @Schema(description = "Flag to mark if the license check on create shall be skipped and the task be created in any case.", example ="true")Boolean skipLicenseCheck;

	/**
	 * Returns the one shared comparator instance; it holds no per-call state, so callers may reuse
	 * it freely.
	 */
	@JsonIgnore
	public static Comparator<Tasks> sorter() { return comparator;}

	/**
	 * Orders tasks by name. A null task or a task without a name sorts before any named task, and
	 * two unnamed non-null tasks compare as equal.
	 */
	@JsonIgnore
	private static final Comparator<Tasks> comparator = (Tasks o1, Tasks o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
			return 0;
		} else if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// The system property is read on each comparison, so changing it at runtime
				// affects later sorts; if it is unset or not "true", the order is case-sensitive,
				// so "Zeta" sorts before "alpha".
				boolean sortCaseInsensitive =  Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) :  o1.getName().compareTo(o2.getName());
			}
			// o1 is named but o2 is null or unnamed, so o1 sorts after it.
			return 1;
		} else {
			// Reached when o1 is null or unnamed and o2 is named, or when o1 is null and o2 is an
			// unnamed task.
			return -1;
		}
	};

	/**
	 * Handy for lookup or comparison by key, since getPK and the comparator use only the name; all
	 * other fields stay null.
	 */
	public Tasks(String name) {
		this.name = name;
	}

	/**
	 * Hand-written accessors keep the field's lowercase "r" in the method name; Lombok skips
	 * generating an accessor when one with the same name, ignoring case, already exists.
	 */
	public PrePost getrPrepost() {
		return rPrepost;
	}

	public void setrPrepost(PrePost rPrepost) {
		this.rPrepost = rPrepost;
	}

	@JsonProperty("type")
	public void setType(TaskTypes type) {
		// A null type clears backupType as well, so the two never point to different task types
		// through this path; a later call to setBackupType can still override it.
		this.backupType = type == null ? null : type.getBackupType();
		this.type = type;
	}

	/**
	 * Prefers the type's short name; when that is blank, builds one from the full name, for
	 * example "File System Backup" becomes "file_system_backup".
	 */
	@JsonIgnore
	public String getShortType() {
		if (getType() == null)
			return null;
		String shortName = getType().getShortName();
		if (StringUtils.isBlank(shortName)) {
			shortName = getType().getName();
			if (StringUtils.isNotBlank(shortName)) {
				// Each single whitespace character becomes an underscore, so two spaces in a row
				// give two underscores; lower-casing uses the default locale.
				shortName = shortName.toLowerCase().replaceAll("\\s", "_");
			}
		}
		// Null when there is no type; when both names are blank, the blank value is returned
		// unchanged.
		return shortName;
	}

	/**
	 * Returns the last path element, for example "/home/user/jira" gives "jira". Only forward
	 * slashes split the path, so a backslash path without "/" comes back whole.
	 */
	@JsonIgnore
	public String getLastSource() {
		if (StringUtils.isBlank(getSource()))
			return null;
		// split drops trailing empty strings, so "/home/user/" yields "user", while "/" yields an
		// empty array; the emptiness check covers that case.
		String[] parts = getSource().split("/");
		return ArrayUtils.isNotEmpty(parts) ? parts[parts.length - 1] : null;
	}

	@JsonIgnore
	public String getSourceSegment(final int pos) {
		if (StringUtils.isBlank(getSource()))
			return null;
		String[] segments = getSource().split("/");
		List<String> lWithoutEmptyFields = new ArrayList<>();
		// Removing blank parts ignores leading, doubled and trailing slashes, so "//home//user/"
		// gives the segments [home, user].
		for(String s : segments) if (StringUtils.isNotBlank(s)) lWithoutEmptyFields.add(s);
		segments = lWithoutEmptyFields.toArray(new String[0]);
		String retVal = null;
		// For "/home/user/jira": pos 0 gives "home", pos 2 gives "jira", and pos 3 is out of
		// range, which gives null.
		if (pos >= 0 && pos < segments.length) {
			retVal = segments[pos];
		}else if (pos < 0 && segments.length - Math.abs(pos) >= 0) {
			// Counting from the end: pos -1 gives "jira" (index 3 - 1 = 2), pos -3 gives "home",
			// and pos -4 makes 3 - 4 negative, which gives null.
			retVal = segments[segments.length - Math.abs(pos)];
		} 
		return retVal;
	}

	/**
	 * The name is the entity key, so renaming a task changes its identity for anything keyed by
	 * getPK.
	 */
	@Override
	public @JsonIgnore String getPK() {
		return this.name;
	}

	/**
	 * Label and sort key come from the same field, so a list sorted with sorter() appears in label
	 * order.
	 */
	@Override
	public @JsonIgnore String getDisplayLabel() {
		return getName();
	}
}

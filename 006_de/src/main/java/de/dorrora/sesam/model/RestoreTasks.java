/*
 * Holds one restore task as a mutable bean that Jackson reads and writes, that OVal constraints
 * validate and that Swagger schema annotations describe. Lombok supplies most accessors; the
 * hand-written ones give a default for the restore mode, derive the client id from the nested
 * client, and add non-JSON overloads that turn a RestoreModeType or a boolean into the stored
 * enums. The task name is at once its key and its display label, and a shared comparator sorts
 * tasks by it.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.interfaces.ICredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreModeType;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTreeType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

/**
 * Lombok generates a getter and a setter for each field except where a method of that name is
 * declared below. The no-argument constructor lets Jackson create an instance before filling its
 * fields through setters.
 */
@Getter
@NoArgsConstructor
@Setter
public class RestoreTasks extends AbstractModelEntity<String> implements IStringEntity, IDisplayLabelProvider, MtimeEntity<String>, INamedEntity, ICredentialsProvider {

	/**
	 * Java serialization checks this value to match stored instances to the class.
	 */
	@JsonIgnore
	private static final long serialVersionUID = 7524843308053116456L;

	// Orders by name with null entries and null names first; case sensitivity follows a system property
	@JsonIgnore
	private static final Comparator<RestoreTasks> comparator = (o1, o2) -> {
		// The same reference, including two nulls, compares equal before any name is read.
		if (o1 == o2) return 0;
		// Two tasks that both lack a name are equal to each other.
		if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) return 0;
		// From here on, a named o1 sorts after an unnamed or null o2, and every other o1 sorts
		// before o2.
		if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// Boolean.getBoolean is true only when the property holds "true" in any letter
				// case, and it is read again on every comparison, so changing the property changes
				// later sorts. Example: case-sensitively "Beta" comes before "alpha" because 'B'
				// (66) is below 'a' (97), but with the property set to true "alpha" comes first.
				boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
			}
			// o1 has a name but o2 is null or unnamed, so o1 goes after it.
			return 1;
		}
		// Reached when o1 is null or unnamed and no earlier check returned, so o1 goes first.
		return -1;
	};
	/**
	 * The name is the primary key and the display label. The pattern admits only ASCII letters,
	 * digits, underscore and hyphen, and its * quantifier also matches an empty string.
	 */
	@NotNull
	@Length(max = 128)
	@MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
	@Schema(description = "The unique name of the restore task.", example = "launches-20111102_165448-1")
    private String name;

	/**
	 * Starts as an empty Results object, so a fresh task has a non-null result until a setter
	 * replaces it.
	 */
	@Schema(description = "The result of the restore task.", example = "new result")
    private Results result = new Results();

	/**
	 * Both this field and restoreOptions hold restore options, but they are of different classes,
	 * and only this one is required.
	 */
	@NotNull
	@Schema(description = "The restore options. When set, the corresponding fields are populated accordingly", example = "selective")
	private RestoreOptions type;

	@Schema(description = "Flag to control if a generation restore is performed.", example = "true")
	private Boolean genmode;

    @Length(max = 32)
	@Schema(description = "The list mode.", example = "NULL")
    private String listmode;

	@Schema(description = "The map mode.", example = "NULL")
	@Length(max = 1)
	private String mapMode;

	@NotNull
	@Schema(description = "The restore tree type. The maximum length of the restore tree type is 2 characters.\nValid values are 'f' (FLAT) or 'd' (DEEP)", example = "DEEP", defaultValue = "DEEP")
	private RestoreTreeType treeType = RestoreTreeType.DEEP;

	/**
	 * Read through getMode below, which reports NONE when this is null.
	 */
	@Schema(description = "The restore mode (v = create new version, o = overwrite existing items, N = overwrite\nitems with newer items from backup, O = overwrite items with older items from\nbackup, n = do not overwrite existing items).", example = "m")
	private RestoreMode mode;

	@Schema(description = "The restore overwrite mode. Valid values are 'NO_OVERWRITE', 'OVERWRITE',\n'OVERWRITE_NEWER' and 'OVERWRITE_OLDER'.", example = "1")
	private RestoreOverwriteMode overwrite;

	@Schema(description = "Flag to control the rename mode. When set to true, the restore will create a new\nversion of the item to restore, if the item already exist.", example = "true")
	private Boolean rename;

	@Schema(description = "Flag to control if the items are restored to the original location or not", example = "true")
	private Boolean original;

    @Length(max = 255)
	@Schema(description = "Flag to control the recovery mode. Used mainly for database recovery.", example = "NULL")
    private String recover;

	@Schema(description = "Flag to control the online mode.", example = "NULL")
    @Length(max = 64)
    private String onlinemode;

	@Schema(description = "Flag to control the start mode.", example = "NULL")
    @Length(max = 64)
    private String startmode;

	@Schema(description = "The name of the client to attach or mount virtual disks to.", example = "client1")
    @Length(max = 255)
    private String attachClient;

	/**
	 * Only the listed client properties are written or read as JSON, so a nested client carries
	 * its id and a few identifying fields. The client id accessors below work through this field.
	 */
	@Schema(description = "The name of the client to restore the items to.")
	@NotNull
	@JsonIncludeProperties({ "id", "name", "location", "operSystem", "permit" })
    private Clients client;

	@Schema(description = "The host name or IP address of the data mover to use", example = "client2")
    private String dataMover;

	@Schema(description = "The id of the data mover to use for the restore.", example = "1")
	private Long dataMoverId;

	@Schema(description = "Flag to control if the restore task template is read only. Has effect only if the 'template'\nproperty is set.", example = "true")
	private Boolean immutableFlags;

	@Schema(description = "The mount path to use for the restore.", example = "/mnt/restore")
    @Length(max = 2048)
    private String mountPath;

	@Schema(description = "The path on the selected client to restore the items to", example = "/")
	@NotNull
    @Length(max = 2048)
	private String targetPath;

	@Schema(description = "The virtualization host to restore the items to. Only used when restoring virtual backup\nitems. PURPOSE only used for VMWare.", example = "esxix.srv.com")
	@Length(max = 64)
	private String targetServer;

	@Schema(description = "The virtualization data store to restore the items to. Only used when restoring virtual\nbackup items. PURPOSE only used for VMWare", example = "esxi6test_local")
	private String targetStore;

	@Schema(description = "The virtualization folder to restore the items to. Only used when restoring virtual\nbackup items.", example = "esxi6test_local")
    @Length(max = 2048)
	private String targetFolder;

	@Schema(description = "The virtualization network to use for the items to restore. Only used when restoring\nvirtual backup items.", example = "network-1=isolated-VMs")
    @Length(max = 2048)
	private String targetNetwork;

	@Schema(description = "The virtualization resource to use for the items to restore. Only used when restoring\nvirtual backup items.", example = "resourcepool=ui-vadp-tests")
    @Length(max = 2048)
	private String targetResource;

	@Schema(description = "Flag to control if the restore task is a template.", example = "true")
    private Boolean template;

	@Schema(description = "Flag to mark if the restored data is written into a dump file.", example = "true")
	private Boolean dumpFlag;

	@Schema(description = "Flag to mark if the path backup type is forced. Used for some backup types, like\nVMware vSphere.", example = "true")
    private Boolean pathFlag;

	@Schema(description = "Flag to mark this restore task to be a sub task of another restore task. This property is\nset by the Sesam kernel.", example = "true")
	private Boolean subtaskFlag;

	@Schema(description = "Verify the restored data. Valid values are 'VERIFY' (check for data validity errors).", example = "NULL")
    @Length(max = 32)
    private String verify;

	@Schema(description = "The name of the parent restore tasks. This property is set by the Sesam kernel.", example = "TEST_BACKUP-20250627145253")
	private String parentTask;

	@Schema(description = "The ID of the drive to use.", example = "1")
	private Long driveNum;

	@Schema(description = "The name of the drive to use.", example = "DS@Test-Store_1")
    private String driveName;

	@Schema(description = "The name of the interface to use.", example = "http://client1.de:11000")
    private String ifaceName;

	@Schema(description = "The name of media pools to use.", example = "Test-Store_1")
    @Length(max = 255)
    private String mediaPool;

	@Schema(description = "A filter to be matched by the data elements to restore. The filter can be either an\ninclusion or an exclusion filter. More details about the format to use can be found in\nthe Restore Assistant.", example = "NULL")
    @Length(max = 2048)
    private String filter;

	@Schema(description = "The backup source relocation rules.", example = "NULL")
    @Length(max = 4096)
    private String relocSource;

	@Schema(description = "The comma separated list of restore source exclude pattern.")
    @Length(max = 1024)
    private String exclude;

	@Schema(description = "character are 'y' (yes) or 'n' (no). The meaning of the characters are:\n1. activate pre interface\n2. execute restore despite pre error\n3. activate post interface\n4. execute post despite restore error", example = "nnnn")
	private PrePost rPrepost;

    @Schema(description = "The creation time stamp of the restore task.", example = "20111102_170606")
    private Date makeStamp;

	@Schema(description = "The life time of the restore task in days. '0' means that the default life time from the\n'DB:params_fix' table is used. '-1' means that the restore task is deleted immediately\nafter completion.", example = "0")
    private Long eol;

	@Schema(description = "The life time of the restore result and logs in days. '0' means that the default life time from the\n'DB:params_fix' table is used.", example = "0")
	private Long resultsEol;

	@Schema(description = "The restore command. This property is set by the Sesam kernel.", example = "NULL")
	@Length(max = 64)
	private String restoreCmd;

	@Schema(description = "The list of options to add to the restore command.", example = "-a trans=hotadd:san:nbd:nbdssl -a \"vapp=ui-vadp-tests\"")
    @Length(max = 255)
	private String options;

	@Schema(description = "The list of server options to add to the restore command on server side.")
	@Length(max = 512)
	private String srvOptions;

	@Schema(description = "Flag to mark if the backup data is encrypted. Valid values are 'a' (AES256) or 'b'\n(Blowfish64)", example = "b")
	private CryptFlagType cryptFlag;

	@Schema(description = "The encrypted encryption key to decrypt the backup data with.")
    @Length(max = 128)
	private String cryptKey;

	/**
	 * Filled from the JVM's user.name system property when the object is built, so it names the
	 * account running this process until a setter or JSON replaces it.
	 */
	@Schema(description = "The name of the user who created the restore task.", example = "admin")
	@NotNull
    @Length(max = 255)
	private String userName = System.getProperty("user.name");

    /**
     * This is a separate property from userName, since both the accessor and the JSON names differ
     * from it in letter case. It holds a login for the remote service, not the task creator.
     */
    @Deprecated
	@Schema(description = "The user name to use for authentication with the remote service, if necessary. Use the 'credentialId' field instead.", example = "admin")
    @Length(max = 255)
    private String username;

	@Deprecated
	@Schema(description = "The user name to use for authentication with the remote service, if necessary. Use the 'credentialId' field instead.", example = "<PASSWORD>")
    @Length(max = 512)
    private String password;

	@Schema(description = "The credential ID to use for authentication with the remote service, if necessary.", example = "1234567890")
	private Long credentialId;

	@Schema(description = "The UUID of the credentials set to use for the authentication with the remote service,\nif necessary. Reserved for future use.", example = "1234567890")
	@Length(max = 40)
	private String credentialUuid;

	@Schema(description = "The comment or note from Sesam", example = "Created by user Administrator with Web Restore Assistant (Mode advanced - Version server,5.1.0.57,20241105180832)")
    @Length(max = 1024)
	private String sepcomment;

	@Schema(description = "The comment or note from the user.", example = "WebUI Restore from backup Nov 4, 2024 1:23:12 PM vcenter.example/ui-vadp-test-2disks-small to vcenter.example/ui-vadp-test-2disks-small-Guifix-Restore")
    @Length(max = 1024)
	private String usercomment;

	@Schema(description = "The backup type of the restore task.", example = "VMWARE_VSPHERE")
	private BackupType backupType;

    @Schema(description = "Last modification timestamp", example = "2025-06-30T10:00:00Z")
	private Date mtime;

	@Schema(description = "The absolute file name of a file containing a list of items to restore. Used for Single\nItem Restore (SIR) restore tasks")
	@Length(max = 1024)
	private String selFile;

	@Schema(description = "The list of schedules the restore task belongs to.", example = "[ { \"name\" : \"schedule1\" }, { \"name\" : \"schedule2\" }]")
	private List<Schedules> schedules;

	@Schema(description = "The list of events the restore task is associated with.", example = "[ { \"id\" : \"1\", \"name\" : \"event1\" }, { \"id\" : \"2\", \"name\" : \"event2\" }]")
	private List<RestoreEvents> events;

	@Schema(description = "The last execution time of the restore task (all states).")
	private Date lastExecTime;

	@Schema(description = "The ID of the backup to restore the data from. When set, the 'result' property will be\npopulated with the matching data from the DB.", example = "20250702080004323@NZrHUEHP29T")
	private String savesetId;

	@Schema(description = "The list of items to restore. When set, the list of items is written to a selection file and\nthe 'selFile' property is populated accordingly.")
	private List<LisInfo> selectedFiles;

	/**
	 * Fully qualified because the simple name RestoreOptions already refers to the imported
	 * de.dorrora.sesam.model.type class used by the type field.
	 */
	@Schema(description = "The restore options. When set, the corresponding fields are populated accordingly.\n")
	private de.dorrora.sesam.model.v2.RestoreOptions restoreOptions;

	@Schema(description = "Update", example = "true")
	private Boolean update;

	/**
	 * Returns the same comparator instance on every call.
	 */
	@JsonIgnore
	public static Comparator<RestoreTasks> sorter() {
		return comparator;
	}

	/**
	 * Sets only the name; every other field keeps its declared default.
	 */
	public RestoreTasks(final String name) {
		this.name = name;
	}

	/**
	 * Never returns null: an unset mode reads as RestoreMode.NONE while the field itself stays
	 * null. Example: after setMode((RestoreMode) null), getMode() returns NONE.
	 */
	public RestoreMode getMode() {
		return mode != null ? mode : RestoreMode.NONE;
	}

	/**
	 * Declared by hand with a lower-case r after "get", so bean introspection names the property
	 * rPrepost, matching the field.
	 */
	public PrePost getrPrepost() {
		return rPrepost;
	}

	public void setrPrepost(final PrePost rPrepost) {
		this.rPrepost = rPrepost;
	}

	/**
	 * These hand-written accessors keep userName and username as two properties, because their
	 * method names differ in letter case.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	/**
	 * Creates a client that holds only this id, and only when no client is set yet; a null id or
	 * an existing client makes the call do nothing. Example: with a client of id 5 already
	 * present, setClientId(7) leaves the id at 5.
	 */
	public void setClientId(final Long clientId) {
		if (clientId != null && client == null) {
			client = new Clients(clientId);
			return;
		}
	}

	/**
	 * Derived from the nested client rather than stored, so it is null whenever no client is set.
	 */
	public Long getClientId() {
		return client != null ? client.getId() : null;
	}

	@Override
	@JsonIgnore
	public String getPK() {
		return name;
	}

	/**
	 * Shows the bare name, so a task without a name has a null label.
	 */
	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return name;
	}

	/*
	 * The restore mode and the overwrite flag in the forms of the 006 command line's RestoreTaskParams
	 * (a RestoreModeType, a boolean); JSON uses the RestoreMode and RestoreOverwriteMode setters only.
	 */
	@JsonProperty
	public void setMode(RestoreMode mode) {
		this.mode = mode;
	}

	/**
	 * Hidden from Jackson. Maps the command-line mode type to its RestoreMode through getMode, and
	 * a null argument clears the field, which then reads as NONE.
	 */
	@JsonIgnore
	public void setMode(RestoreModeType mode) {
		this.mode = mode != null ? mode.getMode() : null;
	}

	@JsonProperty
	public void setOverwrite(RestoreOverwriteMode overwrite) {
		this.overwrite = overwrite;
	}

	@JsonIgnore
	public void setOverwrite(boolean overwrite) {
		// A primitive boolean cannot be null, so this overload always stores a value: true gives
		// OVERWRITE and false gives NO_OVERWRITE. OVERWRITE_NEWER and OVERWRITE_OLDER are
		// reachable only through the enum setter.
		this.overwrite = overwrite ? RestoreOverwriteMode.OVERWRITE : RestoreOverwriteMode.NO_OVERWRITE;
	}
}

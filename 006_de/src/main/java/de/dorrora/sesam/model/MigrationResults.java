/*
 * Holds one migration result as a plain data record. Its name doubles as the primary key, and many
 * Lombok-accessed fields hold timing, sizes, pools, drives, states and comments, each with a
 * Swagger schema description and, for several, OVal length or not-null constraints. A shared
 * static comparator, handed out by sorter(), orders records by name and rereads a JVM system
 * property on every comparison to choose case-sensitive or case-insensitive order. Most fields are
 * bare getters and setters. Only the saveset-name setter changes its input, by trimming it, and
 * the task and interface references start as fresh objects rather than null.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MultiServerMtimeEntity;
import de.dorrora.sesam.model.runtime.interfaces.IResultsModel;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * Represents the results of a migration operation in the SEP Sesam system.
 * This class encapsulates all the information about a migration task, including
 * its status, timing, source/target information, and various operational metrics.
 *
 * @see de.dorrora.sesam.model.core.AbstractModelEntity
 * @see de.dorrora.sesam.model.runtime.interfaces.IResultsModel
 * @see de.dorrora.sesam.model.core.interfaces.INamedEntity
 * @see de.dorrora.sesam.model.core.interfaces.IUuidEntity
 */
@NoArgsConstructor
public class MigrationResults extends AbstractModelEntity<String> implements IResultsModel<String>, MultiServerMtimeEntity<String>, IStringEntity, INamedEntity, IUuidEntity {

    /**
     * Fixed serialization version, so Java deserialization does not reject stored or transmitted
     * instances after a recompile; changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = -4946056219456139016L;

    @JsonIgnore
    private static final Comparator<MigrationResults> comparator = (MigrationResults o1, MigrationResults o2) -> {
            // Same reference, including both being null, counts as equal; without this check two
            // nulls would fall through to the final branch and return -1.
            if (o1 == o2) {
                return 0;
            }
            // Two existing records that both lack a name compare as equal, so nameless records
            // group together.
            if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
                return 0;
            }
            // Only a first argument that exists and has a name reaches the real comparison;
            // otherwise the final branch returns -1, placing a null or nameless first argument
            // ahead of the second.
            if (o1 != null && o1.getName() != null) {
                if (o2 != null && o2.getName() != null) {
                    // Boolean.getBoolean is true only when the property exists and equals "true"
                    // ignoring case; if it is absent or holds any other value, the order stays
                    // case-sensitive. It is read on every call, so changing the property affects
                    // later sorts without a restart. Example: "alpha" against "Beta" is positive
                    // case-sensitively, because 'a' is 97 and 'B' is 66, but negative
                    // case-insensitively, because 'a' precedes 'b'.
                    boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                    if(sortCaseInsensitive) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    } else {
                        return o1.getName().compareTo(o2.getName());
                    }
                } else {
                    // A named first argument sorts after a null or nameless second one.
                    return 1;
                }
            } else {
                return -1;
            }
        };

    /**
     * Returns a comparator for sorting MigrationResults objects.
     * The comparator sorts objects based on their name property.
     *
     * @return A comparator for MigrationResults objects
     */
    @JsonIgnore
    public static Comparator<MigrationResults> sorter() {
        // Hands out the same shared instance each time, for use as in
        // list.sort(MigrationResults.sorter()).
        return comparator;
    }

    /**
     * Acts as the primary key through getPK and as the sort key for the comparator; OVal requires
     * it to be non-null and at most 64 characters when an instance is validated.
     */
    @Schema(description = "Unique identifier of the migration result.", example = "MIG_20250627_001")
    @NotNull
    @Length(max = 64)
    @Getter
    @Setter
    private String name;
    @Getter
    @Setter
    @Schema(description = "Name of the client system.", example = "client01.example.com")
    @Length(max = 255)
    private String client;
    @Getter
    @Setter
    @Schema(description = "Unique identifier of the client.", example = "1001")
    private Long clientId;
    @Getter
    @Setter
    @Schema(description = "Duration of the migration in seconds.", example = "3600")
    private Long duration;
    @Getter
    @Setter
    @Schema(description = "End of life date for the migration result.", example = "2026-06-27T10:00:00Z")
    private Date eol;
    @Getter
    @Setter
    @Schema(description = "External identifier for the migration.", example = "EXT_001")
    private String externalId;
    @Getter
    @Setter
    @Schema(description = "Name of the interface used.", example = "eth0")
    private String ifaceName;
    @Getter
    @Setter
    @Schema(description = "System comment about the migration.", example = "Migration completed successfully")
    @Length(max = 1024)
    private String sepcomment;
    @Getter
    @Setter
    @Schema(description = "Process ID of the migration.", example = "12345")
    private Long pid;
    @Getter
    @Setter
    @Schema(description = "Priority level of the migration.", example = "1")
    private Long priority;
    @Getter
    @Setter
    @Schema(description = "ID of the associated backup.", example = "BACKUP_20250627_001")
    @Length(max = 64)
    private String backupId;
    @Getter
    @Setter
    @Schema(description = "Name of the saveset.", example = "DAILY_BACKUP_001")
    @Length(max = 64)
    private String saveset;
    @Getter
    @Setter
    @Schema(description = "Name of the schedule used.", example = "Weekly_Migration")
    @Length(max = 30)
    private String schedule;
    @Getter
    @Setter
    @Schema(description = "SEP sesam date of the migration.", example = "2025-06-27T10:00:00Z")
    private Date sesamDate;
    @Getter
    @Setter
    @Schema(description = "Version of SEP sesam used.", example = "5.0.0")
    @Length(max = 64)
    private String sesamVersion;
    @Getter
    @Setter
    @Schema(description = "ID of the session.", example = "SESSION_001")
    @Length(max = 64)
    private String sessionId;
    @Getter
    @Setter
    @Schema(description = "Size of migrated data in bytes.", example = "1073741824")
    private Long size;
    @Getter
    @Setter
    @Schema(description = "SSDD flag status.", example = "true")
    private Boolean ssddFlag;
    @Getter
    @Setter
    @Schema(description = "Progress of migration as percentage.", example = "75.5")
    private Double progress;
    @Getter
    @Setter
    @Schema(description = "Start time of the migration.", example = "2025-06-27T10:00:00Z")
    private Date startTime;
    @Getter
    @Setter
    @Schema(description = "Start time of the SBC process.", example = "2025-06-27T10:00:00Z")
    private Date sbcStart;
    /**
     * Not-null under OVal, yet neither constructor sets it, so a freshly built instance only
     * passes validation after setState has been called.
     */
    @Getter
    @Setter
    @Schema(description = "Current state of the migration.", example = "COMPLETED")
    @NotNull
    private StateType state;
    @Getter
    @Setter
    @Schema(description = "Stop time of the migration.", example = "2025-06-27T11:00:00Z")
    private Date stopTime;
    @Getter
    @Setter
    @Schema(description = "Termination time of the migration.", example = "2025-06-27T11:00:00Z")
    private Date terminationTime;
    @Getter
    @Setter
    @Schema(description = "Data throughput in bytes per second.", example = "104857600")
    private Double throughput;
    @Getter
    @Setter
    @Schema(description = "User provided comment about the migration.", example = "Monthly archive migration")
    @Length(max = 1024)
    private String usercomment;
    @Getter
    @Setter
    @Schema(description = "Username who initiated the migration.", example = "admin")
    @Length(max = 255)
    private String userName;
    /**
     * Like state, this is marked not-null but left unset by both constructors, and it is limited
     * to 49 characters.
     */
    @Getter
    @Setter
    @NotNull
    @Length(max = 49)
    @Schema(description = "Name of the migration task.", example = "Archive_Migration")
    private String migrationTask;
    @Getter
    @Setter
    @Length(max = 80)
    @Schema(description = "Type of replication used.", example = "SEP Migration")
    private String replicationType;
    @Getter
    @Setter
    @Schema(description = "Start time of data transfer.", example = "2025-06-27T10:00:00Z")
    private Date transferStart;
    @Getter
    @Setter
    @Length(max = 32)
    @Schema(description = "Name of the source media pool.", example = "SOURCE_POOL_1")
    private String sourcePool;
    @Getter
    @Setter
    @Length(max = 32)
    @Schema(description = "Name of the target media pool.", example = "TARGET_POOL_1")
    private String targetPool;
    @Getter
    @Setter
    @Schema(description = "Number of the source drive.", example = "1")
    private Long sourceDrive;
    @Getter
    @Setter
    @Schema(description = "Name of the source drive.", example = "DRIVE_1")
    private String sourceDriveName;
    @Getter
    @Setter
    @Schema(description = "Number of the target drive.", example = "2")
    private Long targetDrive;
    @Getter
    @Setter
    @Schema(description = "Name of the target drive.", example = "DRIVE_2")
    private String targetDriveName;
    /**
     * Typed as RelativeDate, unlike the Date-typed timestamps elsewhere in this record, so callers
     * must build that type rather than pass a Date.
     */
    @Getter
    @Setter
    @Schema(description = "Start date of the migration period.", example = "2025-06-01")
    private RelativeDate fromDate;
    @Getter
    @Setter
    @Schema(description = "End date of the migration period.", example = "2025-06-27")
    private RelativeDate toDate;
    @Getter
    @Setter
    @Length(max = 64)
    @Schema(description = "Name of the target saveset.", example = "TARGET_BACKUP_001")
    private String targetSavesetName;
    @Getter
    @Setter
    @Schema(description = "Flag indicating if this is a group migration.", example = "false")
    private Boolean grpflag;
    @Getter
    @Setter
    @Length(max = 50)
    @Schema(description = "Name of the associated task.", example = "MIGRATION_TASK_1")
    private String taskName;
    /**
     * Has no Lombok accessors; the hand-written setter below trims its input, and it is kept apart
     * from the untrimmed saveset field.
     */
    @Length(max = 64)
    private String savesetName;
    /**
     * Initialised eagerly, so getTask returns an object on a new instance; setTask can still
     * replace it with null.
     */
    private Tasks task = new Tasks();
    /**
     * Initialised eagerly for the same reason as task, so getiFace is non-null until a setter
     * clears it.
     */
    private Interfaces iFace = new Interfaces();
    @Getter
    @Setter
    @Schema(description = "Date of the saveset.", example = "2025-06-27T10:00:00Z")
    private Date savesetDate;
    @Getter
    @Setter
    @Schema(description = "Flag indicating if migration is complete.", example = "true")
    private Boolean migratedFlag;
    @Getter
    @Setter
    @Schema(description = "Count of savesets processed.", example = "5")
    private Long savesetCnt;
    @Getter
    @Setter
    @Schema(description = "State of the associated backup.", example = "COMPLETED")
    private StateType backupState;
    @Getter
    @Setter
    @Schema(description = "Type of CFDI used.", example = "FULL")
    private CfdiType cfdiType;
    @Getter
    @Setter
    @Length(max = 30)
    @Schema(description = "Label of the media.", example = "TAPE001")
    private String mediaLabel;
    @Getter
    @Setter
    @Length(max = 255)
    @Schema(description = "Filter criteria used for migration.", example = "*.bak")
    private String filter;
    @Getter
    @Setter
    @Length(max = 255)
    @Schema(description = "Additional options used for migration.", example = "VERIFY=true")
    private String options;
    @Getter
    @Setter
    @Schema(description = "Flag indicating if generic mode was used.", example = "false")
    private Boolean genmode;
    @Getter
    @Setter
    @Schema(description = "Mode of listing used.", example = "DETAILED")
    @Length(max = 32)
    private String listmode;
    @Getter
    @Setter
    @Schema(description = "Flag indicating if this is a subtask.", example = "false")
    private Boolean subtaskFlag;
    @Getter
    @Setter
    @Schema(description = "Name of the parent task.", example = "PARENT_TASK_1")
    private String parent;
    @Getter
    @Setter
    @Schema(description = "Amount of data transferred in bytes.", example = "1073741824")
    private Long transferred;
    @Getter
    @Setter
    @Schema(description = "Gross amount of data transferred in bytes.", example = "1073741824")
    private Long transferredBrutto;
    @Getter
    @Setter
    @Schema(description = "Speed-up factor achieved.", example = "1.5")
    private Double speedup;
    @Getter
    @Setter
    @Length(max = 64)
    @Schema(description = "Migration command executed.", example = "MIGRATE_ALL")
    private String migrationCmd;
    /**
     * Excluded by Jackson, so it never appears in serialized JSON and is not read from incoming
     * JSON.
     */
    @JsonIgnore
    @Getter
    @Setter
    private String originServer;
    /**
     * Kept separate from the primary key: getPK returns name, not this value.
     */
    @Getter
    @Setter
    @Length(max = 40)
    @Schema(description = "Unique identifier of the migration result.", example = "550e8400-e29b-41d4-a716-446655440000")
    private String uuid;
    @Getter
    @Setter
    @Schema(description = "Last modification timestamp.", example = "2025-06-27T10:00:00Z")
    private Date mtime;
    @Getter
    @Setter
    @Schema(description = "Type of reference.", example = "BACKUP")
    private String referenceType;
    @Getter
    @Setter
    @Schema(description = "ID of the reference.", example = "REF_001")
    private String referenceId;
    @Getter
    @Setter
    @Schema(description = "Total count of savesets.", example = "10")
    private Long totalSavesetCount;

    /**
     * Constructs a new MigrationResults instance with the specified unique identifier.
     *
     * @param name The unique identifier of the migration result
     */
    public MigrationResults(final String name) {
        // Sets only the name; state and migrationTask stay null, while task and iFace already hold
        // the objects from their field initialisers.
        this.name = name;
    }

    public String getSavesetName() {
        // Returns whatever setSavesetName stored, which is either null or already trimmed.
        return savesetName;
    }

    public void setSavesetName(String saveset) {
        // Trims leading and trailing whitespace and keeps null as null, so "  SS01 " is stored as
        // "SS01" and an all-blank input becomes an empty string. The separate saveset field is not
        // touched.
        this.savesetName = saveset == null ? null : saveset.trim();
    }

    public Tasks getTask() {
        return task;
    }

    public void setTask(Tasks task) {
        this.task = task;
    }

    public Interfaces getiFace() {
        return iFace;
    }

    public void setiFace(Interfaces iFace) {
        this.iFace = iFace;
    }

    /**
     * Retrieves the primary key of this migration result, which is its unique name.
     *
     * @return The unique name identifier of this MigrationResults instance
     */
    @Override
    @JsonIgnore
    public String getPK() {
        // Returns the name field directly, so the key is null until a name is set, and calling
        // setName changes the record's key.
        return name;
    }
}

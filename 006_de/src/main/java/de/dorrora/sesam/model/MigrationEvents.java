/*
 * Holds the settings of one migration event as a serializable bean. Lombok generates the getters
 * and setters, and the annotations drive JSON mapping, API schema text, validation limits and
 * single-letter short field codes. The static sorter orders events by name. The label methods
 * expose the name and the migration task. fill copies a subset of the fields into a generic
 * AllEvents record and tags that record as a migration.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import de.dorrora.sesam.model.core.AbstractEventsEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.runtime.interfaces.IAllEventsAdaptable;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

/**
 * getPK exposes the id as the primary key. getDisplayLabel returns the name, and getObjectLabel
 * returns the migration task, so the same event is labeled differently depending on which
 * interface a caller uses.
 */
public class MigrationEvents extends AbstractEventsEntity implements IDisplayLabelProvider, IAllEventsAdaptable, MtimeEntity<Long>, INamedEntity {

    /**
     * Keeping this value fixed keeps earlier serialized instances readable, because Java
     * serialization rejects a stream whose stored UID differs from the class's.
     */
    @JsonIgnore
    private static final long                      serialVersionUID = 6541062622568595036L;
    /**
     * One stateless lambda is shared by every caller of sorter(). It orders events by name, and
     * null events or events without a name come before named ones.
     */
    @JsonIgnore
    private static final Comparator<MigrationEvents> comparator       = (o1, o2) -> {
        // Identical references compare equal, and this includes the case where both arguments are
        // null.
        if (o1 == o2) {
            return 0;
        }
        // Two non-null events that both lack a name count as equal, so their relative order is
        // decided by the sorting algorithm rather than by this comparator.
        if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
            return 0;
        }
        // A named first event is compared by name only when the second event is also named.
        // Otherwise the named one sorts after the null or unnamed one by returning 1.
        if (o1 != null && o1.getName() != null) {
            if (o2 != null && o2.getName() != null) {
                // The system property is read on every comparison, and it counts as true only when
                // it equals "true" ignoring case. For "alpha" versus "Beta", the case-sensitive
                // compare gives 'a'(97) minus 'B'(66) = 31, which puts alpha after Beta. The
                // case-insensitive compare puts alpha first.
                final boolean        sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
            }
                return 1;

        }
            // This branch is reached when the first event is null or unnamed and the second is
            // named, so the first event sorts earlier.
            return -1;

    };

    /**
     * The id is written to JSON as its string form and read back as a Long. It is the value
     * returned by getPK and copied into AllEvents by fill.
     */
    @JsonSerialize(using = ToStringSerializer.class)
    @JsonDeserialize(as = Long.class)
    @Attributes(
            description="Model.MigrationEvents.Description.Id"
            )
    @Getter @Setter private Long    id;
    /**
     * The name is both the display label and the only sort key used by the comparator.
     */
    @Schema(description = "Name of the migration event.", example = "Weekly_Migration")
    @Attributes(description="Model.MigrationEvents.Description.Name")
    @SesamField(shortFields = "N")
    @Getter @Setter @Length(max = 255) private String  name;
    /**
     * This is the one field marked required in both the JSON-schema and the validation
     * annotations. It also supplies the object label and the AllEvents object.
     */
    @Schema(description = "Name of the migration task.", example = "Archive_Migration_Task")
    @Attributes(
            required=true,
            description="Model.MigrationEvents.Description.MigrationTask"
        )
    @SesamField(shortFields = "R")
    @NotNull @Length(max = 255) @Getter @Setter private String  migrationTask;
    @Schema(description = "Flag indicating if the event is executable.", example = "true")
    @Attributes(
            description="Model.MigrationEvents.Description.Exec"
        )
    @SesamField(shortFields = "X")
    @Getter @Setter private Boolean exec;
    @Schema(description = "End of life period in days.", example = "365")
    @Attributes(
            description="Model.Description.Eol"
            )
    @SesamField(shortFields = "o")
    @Getter @Setter private Long    eol;
    @Schema(description = "Name of the schedule for this event.", example = "Weekly_Friday")
    @Attributes(
            description="Model.MigrationEvents.Description.Schedule"
        )
    @SesamField(shortFields = "x")
    @Getter @Setter @Length(max = 30) private String  scheduleName;
    @Schema(description = "Follow-up action or command.", example = "/scripts/post_migration.sh")
    @Attributes(
            description="Model.Description.FollowUpEvent"
        )
    @SesamField(shortFields = "@")
    @Getter @Setter @Length(max = 1024) private String  followUp;
    @Schema(description = "Priority level of the event.", example = "1")
    @Attributes(
            description="Model.MigrationEvents.Description.Priority"
            )
    @SesamField(shortFields = "p")
    @Getter @Setter private Long    priority;
    @Schema(description = "Flag indicating if the event is suppressed.", example = "false")
    @Attributes(
            description="Model.Description.Suppress"
            )
    @SesamField(shortFields = "K")
    @Getter @Setter private Boolean suppress;
    @Schema(description = "Owner of the event.", example = "admin")
    @Getter @Setter @Length(max = 30) private String  owner;
    @Schema(description = "Name of the saveset.", example = "Daily_Backup_Set")
    @Attributes(
            description="Model.MigrationEvents.Description.Saveset"
            )
    @SesamField(shortFields = "s")
    @Getter @Setter @Length(max = 64) private String  saveset;
    @Schema(description = "Flag indicating if this is a group event.", example = "false")
    @Getter @Setter private Boolean grpflag;
    @Schema(description = "Name of the task.", example = "Migration_Task_1")
    @Attributes(
            description="Model.Dto.MigrateDto.Description.Task"
            )
    @SesamField(shortFields = "j")
    @Getter @Setter @Length(max = 64) private String  task;
    @Schema(description = "Name of the task group.", example = "Archive_Tasks")
    @Attributes(
            description="Model.Description.TaskGroup"
            )
    @SesamField(shortFields = "J")
    @Getter @Setter @Length(max = 64) private String  taskGroup;
    @Schema(description = "Count of savesets.", example = "5")
    @Attributes(
            description="Model.MigrationEvents.Description.SavesetCnt"
            )
    @SesamField(shortFields = "n")
    @Getter @Setter private Long    savesetCnt;
    /**
     * fill copies the target drive into AllEvents under the name driveNum.
     */
    @Schema(description = "Target drive number.", example = "1")
    @Attributes(
            description="Model.MigrationEvents.Description.TargetDrive"
            )
    @SesamField(shortFields = "D")
    @Getter @Setter private Long    targetDrive;
    /**
     * This field is validated as not null and is limited to 16 characters. fill copies it into
     * AllEvents as poolName.
     */
    @Schema(description = "Name of the target media pool.", example = "Archive_Pool")
    @Attributes(
            description="Model.MigrationEvents.Description.TargetPool"
            )
    @SesamField(shortFields = "M")
    @NotNull @Length(max = 16) @Getter @Setter private String  targetPool;
    @Schema(description = "Interface name.", example = "eth0")
    @Attributes(
            description="Model.Migration.Description.Interface"
        )
    @SesamField(shortFields = "S")
    @Getter @Setter @Length(max = 255) private String  ifaceName;
    @Schema(description = "Server interface name.", example = "srv_eth0")
    @Getter @Setter @Length(max = 255) private String  srvIfaceName;
    @Schema(description = "Flag indicating if migration is completed.", example = "true")
    @Attributes(
            description="Model.MigrationEvents.Description.MigratedFlag"
            )
    @SesamField(shortFields = "F")
    @Getter @Setter private Boolean migratedFlag;
    @Schema(description = "Flag for absolute date usage.", example = "false")
    @Attributes(
            description="Model.MigrationEvents.Description.AbsoluteFlag"
            )
    @SesamField(shortFields = "a")
    @Getter @Setter private Boolean absoluteFlag;
    /**
     * Unlike the other flags, this one is held as a String rather than a Boolean.
     */
    @Schema(description = "Flag indicating deletion status.", example = "Y")
    @Attributes(
            description="Model.MigrationEvents.Description.DeleteFlag"
            )
    @SesamField(shortFields = "r")
    @Getter @Setter private String  deleteFlag;
    /**
     * The start and end dates use the RelativeDate type and are marked stringEnum for the
     * short-field mapping.
     */
    @Schema(description = "Start date for the migration.", example = "2025-06-27")
    @Attributes(
            description="Model.Description.DateStart"
        )
    @SesamField(shortFields = "B", stringEnum = true)
    @Getter @Setter private RelativeDate dateStart;
    @Schema(description = "End date for the migration.", example = "2025-07-27")
    @Attributes(
            description="Model.Description.DateEnd"
        )
    @SesamField(shortFields = "E", stringEnum = true)
    @Getter @Setter private RelativeDate dateEnd;
    @Schema(description = "Type of migration CFDI.", example = "FULL")
    @Attributes(
            description="Model.Description.CfdiType"
        )
    @SesamField(shortFields = "l", stringEnum = true)
    @Getter @Setter private MigrationCfdiType cfdiType;
    @Schema(description = "Current state of the migration.", example = "RUNNING")
    @Attributes(
            description="Model.Dto.MigrateDto.Description.BackupState"
            )
    @SesamField(shortFields = "e", stringEnum = true)
    @Getter @Setter private StateType       state;
    @Schema(description = "Label of the media.", example = "TAPE001")
    @Getter @Setter @Length(max = 30) private String  mediaLabel;
    @Schema(description = "Name of the client.", example = "client01.example.com")
    @Attributes(
            description="Model.Dto.MigrateDto.Description.Client"
            )
    @SesamField(shortFields = "c")
    @Getter @Setter @Length(max = 255) private String  client;
    @Schema(description = "ID of the client.", example = "1001")
    @Getter @Setter private Long    clientId;
    @Schema(description = "Mode of listing.", example = "DETAILED")
    @Attributes(
            description="Model.MigrationEvents.Description.Listmode"
            )
    @Getter @Setter @Length(max = 32) private String  listmode;
    @Schema(description = "Flag indicating if event is submitted.", example = "true")
    @Attributes(
            description="Model.MigrationEvents.Description.SubmitFlag"
            )
    @SesamField(shortFields = "f")
    @Getter @Setter private Boolean submitFlag;
    @Schema(description = "Additional options for the migration.", example = "VERIFY=true")
    @Getter @Setter @Length(max = 255) private String  options;
    @Schema(description = "Flag indicating if event is visible in UI.", example = "true")
    @Getter @Setter private Boolean visible;
    /**
     * fill copies the data mover name into AllEvents, but it does not copy dataMoverId.
     */
    @Schema(description = "Name of the data mover.", example = "DataMover_1")
    @Getter @Setter @Length(max = 255) private String  dataMover;
    @Schema(description = "ID of the data mover.", example = "1")
    @Getter @Setter private Long    dataMoverId;
    @Schema(description = "Migration command to execute.", example = "MIGRATE_ALL")
    @Getter @Setter @Length(max = 64) private String  migrationCmd;
    @Schema(description = "Type of reference.", example = "BACKUP")
    @Getter @Setter private ReferenceType referenceType;
    @Schema(description = "ID of the reference.", example = "ref123")
    @Getter @Setter @Length(max = 80) private String  referenceId;
    @Schema(description = "Unique identifier for the migration.", example = "mig123")
    @Getter @Setter @Length(max = 80) private String  migrationId;
    @Schema(description = "User provided comment about the migration.", example = "Monthly archive migration")
    @Attributes(
            description="Model.MigrationEvents.Description.Usercomment"
        )
    @Getter @Setter @Length(max = 1024) private String  usercomment;
    /**
     * fill copies this flag into AllEvents along with exec, suppress and the other scheduling
     * values.
     */
    @Schema(description = "Flag indicating if migration should start immediately.", example = "false")
    @Getter @Setter private Boolean immediateFlag;
    @Schema(description = "Flag to overwrite event with task data.", example = "false")
    @Getter @Setter private Boolean overwriteWithMigrationTask;
    /**
     * This timestamp is a Date and is not among the fields that fill copies.
     */
    @Schema(description = "Timestamp of last modification.", example = "2025-06-27T10:00:00Z")
    @Attributes(
            description="Model.Description.Mtime"
            )
    @Getter @Setter private Date    mtime;


    /**
     * The no-argument constructor leaves every field null, so that a framework such as Jackson can
     * create the object before it fills in fields through the setters.
     */
    public MigrationEvents() {}

    /**
     * This returns the shared comparator rather than a new instance. JsonIgnore keeps the method
     * out of the JSON mapping.
     */
    @JsonIgnore
    public static Comparator<MigrationEvents> sorter() {
        return comparator;
    }

    /**
     * This constructor sets only the id and leaves every other field null. It is enough for an
     * object that identifies an event by its key.
     */
    public MigrationEvents(final Long id) {
        this.id = id;
    }

    /**
     * The primary key is simply the id. It is null when the object was built without one and setId
     * was never called.
     */
    @JsonIgnore
    @Override
    public Long getPK() {
        return this.id;
    }

    /**
     * The name is returned unchanged, so the label is null when the event has no name.
     */
    @JsonIgnore
    @Override
    public String getDisplayLabel() {
        return name;
    }

    /**
     * This never returns null. A migration task that is null, empty or whitespace only, such as "
     * ", yields "", and any other value is returned as is.
     */
    @JsonIgnore
    @Override
    public String getObjectLabel() {
        return StringUtils.isNotBlank(migrationTask) ? migrationTask : "";
    }

    /**
     * The caller must pass a non-null target. The assert checks this only when the JVM runs with
     * assertions enabled. Without assertions, a null target fails on the first setter call.
     */
    @JsonIgnore
    @Override
    public void fill(final AllEvents event) {
        assert event != null;

        // Only the values listed here are copied. Fields such as saveset, client, state and the
        // dates are not written, so the target keeps whatever it held before.
        event.setExec(getExec());
        event.setEol(getEol());
        event.setFollowUp(getFollowUp());
        event.setId(getId());
        event.setImmediateFlag(getImmediateFlag());
        event.setName(getName());
        event.setOwner(getOwner());
        event.setPriority(getPriority());
        event.setSuppress(getSuppress());
        // The migration-specific target drive and pool are mapped onto the generic driveNum and
        // poolName fields of AllEvents.
        event.setDriveNum(getTargetDrive());
        event.setPoolName(getTargetPool());
        event.setIfaceName(getIfaceName());
        event.setDataMover(getDataMover());

        // A new flag object is created on each call and tags the record as a migration event. This
        // lets consumers of AllEvents tell it apart from other event kinds.
        event.setType(new AllEventFlag(AllEventType.MIGRATION));
        // The raw migration task is copied rather than getObjectLabel, so a null task stays null
        // here instead of becoming "".
        event.setObject(migrationTask);
    }

}

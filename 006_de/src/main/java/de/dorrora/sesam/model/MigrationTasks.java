/*
 * Holds one migration task as a bean whose fields carry validation limits, API schema text and
 * short-field tags. The name is both the primary key and the display label. A shared comparator
 * also orders tasks by that name, so changing the name changes how a task is keyed, shown and
 * sorted. Besides the no-argument constructor, tasks can be built from a name alone or by copying
 * another task's properties through ModelUtils.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIncludeProperties;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.utils.ModelUtils;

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

@Schema(description = "The migration task model.")
@NoArgsConstructor
public class MigrationTasks extends AbstractModelEntity<String> implements IStringEntity, IDisplayLabelProvider, MtimeEntity<String>, INamedEntity{

    @JsonIgnore
    private static final long serialVersionUID = 5794077708248425594L;

    @JsonIgnore
    public static final int MAX_NAME_LENGTH = 49;

    /**
     * With source and target pools of up to 32 characters each, the filled template can reach 4 +
     * 32 + 1 + 32 = 69 characters, which is above MAX_NAME_LENGTH, so an expanded name still has
     * to pass the name constraints.
     */
    @JsonIgnore
    public static final String DEFAULT_TASK_NAME_TEMPLATE = "Mig-{{source_pool}}_{{target_pool}}";

    /**
     * Orders tasks by name and tolerates nulls: the same reference, or two tasks that both lack a
     * name, compare equal, and a task with a name sorts after one without a name or after null.
     */
    @JsonIgnore
    private static final Comparator<MigrationTasks> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
            return 0;
        }
        if (o1 != null && o1.getName() != null) {
            if (o2 != null && o2.getName() != null) {
                // The system property is read on every comparison, so changing it changes the
                // order without rebuilding the comparator; Boolean.getBoolean yields true only
                // when the property equals "true", ignoring case. For "alpha" against "Beta",
                // compareTo gives a positive result because 'a' is 97 and 'B' is 66, while the
                // case-insensitive branch gives a negative one.
                boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return (sortCaseInsensitive) ? o1.getName().compareToIgnoreCase(o2.getName())
                        : o1.getName().compareTo(o2.getName());
            }
            // o1 has a name but o2 is null or unnamed, so o1 is placed after it.
            return 1;
        }
        // Reached whenever o1 is null or unnamed and the earlier checks did not return, which
        // places o1 first.
        return -1;
    };

    /**
     * Returns the single shared instance rather than building a new comparator on each call.
     */
    @JsonIgnore
    public static Comparator<MigrationTasks> sorter() {
        return comparator;
    }
    @Schema(description = "Name of the migration task", example = "migration_task_1")
    @NotNull
    @Length(max = 49)
    @MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
    @Getter
    @Setter
    @Attributes(required = true, description = "Model.MigrationTasks.Description.Name")
    private String name;

    @Schema(description = "Type of replication to be performed", implementation = ReplicationTypes.class)
    @JsonIncludeProperties(value = { "name" })
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.ReplicationType")
    @SesamField(shortFields = "t", target = "name")
    private ReplicationTypes replicationType = new ReplicationTypes("SEP Migration");

    /**
     * Source and target pools are both required and capped at 32 characters, unlike the
     * 49-character task name.
     */
    @Schema(description = "Name of the source media pool", example = "source_pool_1")
    @NotNull
    @Length(max = 32)
    @Getter
    @Setter
    @Attributes(required = true, description = "Model.MigrationTasks.Description.SourcePool")
    @SesamField(shortFields = "m")
    private String sourcePool;

    @Schema(description = "Name of the target media pool", example = "target_pool_1")
    @NotNull
    @Length(max = 32)
    @Getter
    @Setter
    @Attributes(required = true, description = "Model.MigrationTasks.Description.TargetPool")
    @SesamField(shortFields = "M")
    private String targetPool;

    /**
     * The drive is referenced here by numeric ID, while sourceDriveName holds a name without a
     * short-field tag; the two are separate fields and nothing in this class keeps them in step.
     */
    @Schema(description = "ID of the source drive", example = "1")
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.SourceDrive")
    @SesamField(shortFields = "d")
    private Long sourceDrive;

    @Schema(description = "Name of the source drive", example = "tape_drive_1")
    @Getter
    @Setter
    private String sourceDriveName;

    @Schema(description = "ID of the target drive", example = "2")
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.TargetDrive")
    @SesamField(shortFields = "D")
    private Long targetDrive;

    @Schema(description = "Name of the target drive", example = "tape_drive_2")
    @Getter
    @Setter
    private String targetDriveName;

    @Schema(description = "SEP sesam date of the migration task", example = "2025-06-30T10:00:00Z")
    @Getter
    @Setter
    private Date sesamDate;

    @Schema(description = "Number of savesets to be processed", example = "5")
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.SavesetCnt")
    @SesamField(shortFields = "n")
    private Long savesetCnt;

    /**
     * dateStart, dateEnd and cfdiType are the short-field entries marked stringEnum; the others
     * are not.
     */
    @Schema(description = "Start date for the migration task", example = "-7d")
    @Getter
    @Setter
    @Attributes(description = "Model.Description.DateStart")
    @SesamField(shortFields = "B", stringEnum = true)
    private RelativeDate dateStart;

    @Schema(description = "End date for the migration task", example = "now")
    @Getter
    @Setter
    @Attributes(description = "Model.Description.DateEnd")
    @SesamField(shortFields = "E", stringEnum = true)
    private RelativeDate dateEnd;

    @Schema(description = "Flag indicating if absolute dates should be used", example = "true")
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.AbsoluteFlag")
    @SesamField(shortFields = "a")
    private Boolean absoluteFlag;

    @Schema(description = "Saveset identifier", example = "saveset_123")
    @Length(max = 64)
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.Saveset")
    @SesamField(shortFields = "s")
    private String saveset;

    @Schema(description = "Flag indicating if this is a group task", example = "false")
    @Getter
    @Setter
    private Boolean grpflag;

    @Schema(description = "Name of the associated task", example = "backup_task_1")
    @Length(max = 64)
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.Task")
    @SesamField(shortFields = "j")
    private String task;

    @Schema(description = "Name of the associated task group", example = "backup_group_1")
    @Length(max = 64)
    @Getter
    @Setter
    @Attributes(description = "Model.Description.TaskGroup")
    @SesamField(shortFields = "G")
    private String taskGroup;

    @Schema(description = "Current state of the backup", example = "COMPLETED")
    @Getter
    @Setter
    @Attributes(description = "Model.Dto.MigrateDto.Description.BackupState")
    @SesamField(shortFields = "e")
    private StateType backupState;

    /**
     * Initialized from the value returned for the string CFDI, so a task that is never given a
     * type carries this default.
     */
    @Schema(description = "Type of CFDI for migration", implementation = MigrationCfdiType.class)
    @Getter
    @Setter
    @Attributes(description = "Model.Description.CfdiType")
    @SesamField(shortFields = "l", stringEnum = true)
    private MigrationCfdiType cfdiType = MigrationCfdiType.fromString("CFDI");

    @Schema(description = "Media label", example = "TAPE001", maxLength = 30)
    @Length(max = 30)
    @Getter
    @Setter
    private String mediaLabel;

    @Schema(description = "Generation mode flag", example = "true")
    @Getter
    @Setter
    private Boolean genmode;

    @Schema(description = "Delete flag status", example = "Y")
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.DeleteFlag")
    @SesamField(shortFields = "r")
    private String deleteFlag;

    @Schema(description = "Flag indicating if the task has been migrated", example = "true")
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.MigratedFlag")
    @SesamField(shortFields = "F")
    private Boolean migratedFlag;

    @Schema(description = "Flag indicating if this is an original task", example = "true")
    @Getter
    @Setter
    private Boolean original;

    @Schema(description = "Client name", example = "client1")
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.Client")
    @SesamField(shortFields = "c")
    private String client;

    @Schema(description = "Interface name", example = "interface1")
    @Getter
    @Setter
    private String ifaceName;

    @Schema(description = "Source interface name", example = "source_interface1")
    @Getter
    @Setter
    @Attributes(description = "Model.Description.SourceInterface")
    @SesamField(shortFields = "T")
    private String sourceIfaceName;

    @Attributes(description = "Model.MigrationTasks.Description.Media")
    @SesamField(shortFields = "L", target = "name")
    private Media media;

    @Attributes(description = "Model.Migration.Description.Interface")
    @SesamField(shortFields = "S", target = "name")
    private Interfaces iface;

    @Schema(description = "Filter criteria", example = "*.txt")
    @Length(max = 255)
    @Getter
    @Setter
    private String filter;

    @Schema(description = "Flag indicating if the task has been submitted", example = "true")
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.SubmitFlag")
    @SesamField(shortFields = "f")
    private Boolean submitFlag;

    @Schema(description = "Timestamp when the task was created", example = "2025-06-30T10:00:00Z")
    @Getter
    @Setter
    private Date makeStamp;

    @Schema(description = "End of life value", example = "30")
    @Getter
    @Setter
    @Attributes(description = "Model.Description.Eol")
    @SesamField(shortFields = "o")
    private Long eol;

    @Schema(description = "Migration command", example = "migrate_data")
    @Length(max = 64)
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.MigrationCmd")
    @SesamField(shortFields = "C")
    private String migrationCmd;

    @Schema(description = "Additional options for the migration", example = "-verbose -force")
    @Length(max = 255)
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.Options")
    @SesamField(shortFields = "O")
    private String options;

    @Schema(description = "System comment", example = "Migration completed successfully")
    @Length(max = 1024)
    @Getter
    @Setter
    private String sepcomment;

    @Schema(description = "User provided comment", example = "Critical data migration")
    @Length(max = 1024)
    @Getter
    @Setter
    @Attributes(description = "Model.MigrationTasks.Description.Usercomment")
    @SesamField(shortFields = "i")
    private String usercomment;

    @Schema(description = "Generated status value", example = "1")
    @Getter
    @Setter
    private Long generated;

    @Schema(description = "Last modification timestamp", example = "2025-06-30T10:00:00Z")
    @Getter
    @Setter
    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    /**
     * Sets only the name, which is also the primary key; replicationType and cfdiType keep their
     * initial defaults and every other field stays null.
     */
    public MigrationTasks(final String name) {
        this.name = name;
    }

    public Media getMedia() {
        return this.media;
    }

    public Interfaces getIface() {
        return this.iface;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setIface(Interfaces iface) {
        this.iface = iface;
    }

    /**
     * Field initializers run before this body, so the two default-valued fields hold their
     * defaults until ModelUtils.copyProperties overwrites them. The assert takes effect only when
     * assertions are enabled; otherwise a null original is passed straight to copyProperties.
     */
    public MigrationTasks(final MigrationTasks original) {
        super();
        assert original != null;
        ModelUtils.copyProperties(this, original);
    }

    /**
     * Returns the name, so two tasks with the same name share a key, and renaming a task changes
     * its key.
     */
    @Override
    @JsonIgnore
    public String getPK() {
        return name;
    }

    /**
     * The label and the key are the same value, so a null name gives a null label.
     */
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return this.getName();
    }

    /**
     * Neither list has an initializer, so each is null on a task built from a name until a setter
     * assigns it.
     */
    @Schema(description = "The list of schedules the backup copy task belongs to.", example = "[ { \"name\" : \"schedule1\" }, { \"name\" : \"schedule2\" }]")
    @Getter
    @Setter
    private List<Schedules> schedules;

    @Schema(description = "The list of events the backup copy task is associated with.", example = "[ { \"id\" : \"1\", \"name\" : \"event1\" }, { \"id\" : \"2\", \"name\" : \"event2\" }]")
    @Getter
    @Setter
    private List<MigrationEvents> events;

    /**
     * Unlike mtime, which holds the last modification of the task, this holds the time of its last
     * run, whatever state that run ended in.
     */
    @Schema(description = "The last execution time of the copy task (all states).")
    @Getter
    @Setter
    private Date lastExecTime;
}

/*
 * Describes a migration task as a serializable bean that is keyed and labelled by its name, with
 * validation, schema and field-mapping annotations on its settings. Each field-mapping annotation
 * pairs a field with a one-letter code and, for referenced objects, names the property (name or
 * id) that stands for that object. New tasks start with fixed defaults: absoluteFlag and
 * submitFlag set to true, a saveset count of 0, a CFDI type and a replication type, while the
 * other references start as null. setDateEnd keeps absoluteFlag in step with the end date. Setters
 * store values as given, and the copy constructor fills a new task through
 * ModelUtils.copyProperties.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.restapi.v2.annotations.RestPostRule;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

public class MigrationTasks extends AbstractSerializableObject implements IStringEntity, IDisplayLabelProvider,  MtimeEntity<String> {
    @JsonIgnore
    private static final long serialVersionUID = 5794077708248425594L;

    /**
     * One stateless instance is shared by all callers; null or unnamed tasks sort first, and names
     * compare case-sensitively with String.compareTo.
     */
    @JsonIgnore
    private static final Comparator<MigrationTasks> comparator = new Comparator<MigrationTasks>() {

        @Override
        public int compare(final MigrationTasks o1, final MigrationTasks o2) {
            // The identity check comes first, so comparing a task with itself, or null with null,
            // yields 0.
            if (o1 == o2) return 0;
            // A null task, or one with a null name, is placed before the other argument.
            if (o1 == null || o1.getName() == null)
                return -1;
            if (o2 == null || o2.getName() == null)
                return 1;
            return o1.getName().compareTo(o2.getName());
        }
    };

    @JsonIgnore
    public static Comparator<MigrationTasks> sorter() {
        return comparator;
    }

    /**
     * The key must be present, at most 49 characters long, and use only ASCII letters, digits,
     * underscore and hyphen: "nightly_mig-2" passes, while "nightly mig" fails on the space.
     * Because of the star quantifier, the pattern on its own also accepts an empty string.
     */
    @NotNull
    @Length(max = 49)
    @Attributes(required = true, description = "Model.MigrationTasks.Description.Name")
    @MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
    private String name;
    /**
     * Required source pool, mapped to the code m and identified by its name property; it also
     * carries the REST post rule annotation.
     */
    @NotNull
    @Attributes(required = true, description = "Model.MigrationTasks.Description.SourcePool")
    @SesamField(shortFields = "m", target = "name")
    @RestPostRule
    private MediaPools sourcePool;
    @NotNull
    @Attributes(required = true, description = "Model.MigrationTasks.Description.TargetPool")
    @SesamField(shortFields = "M", target = "name")
    private MediaPools targetPool;
    /**
     * Both drives are optional and, unlike pools, are identified by id in the field mapping.
     */
    @Attributes(description = "Model.MigrationTasks.Description.SourceDrive")
    @SesamField(shortFields = "d", target = "id")
    private HwDrives sourceDrive;
    @Attributes(description = "Model.MigrationTasks.Description.TargetDrive")
    @SesamField(shortFields = "D", target = "id")
    private HwDrives targetDrive;
    private Date sesamDate;
    /**
     * Mapped as a string enum; only setDateEnd, not setDateStart, updates absoluteFlag.
     */
    @Attributes(description = "Model.Description.DateStart")
    @SesamField(shortFields = "B", stringEnum = true)
    private RelativeDate dateStart;
    @Attributes(description = "Model.Description.DateEnd")
    @SesamField(shortFields = "E", stringEnum = true)
    private RelativeDate dateEnd;
    /**
     * Starts as true, and setDateEnd overwrites it whenever a non-null end date is set, so an
     * explicit setAbsoluteFlag value lasts only if it is called after setDateEnd.
     */
    @Attributes(description = "Model.MigrationTasks.Description.AbsoluteFlag")
    @SesamField(shortFields = "a")
    private Boolean absoluteFlag = true;
    @Attributes(description = "Model.MigrationTasks.Description.Saveset")
    @SesamField(shortFields = "s", target = "name")
    private Results saveset;
    /**
     * Starts at 0 rather than null, so a new task reports a count of zero.
     */
    @Attributes(description = "Model.MigrationTasks.Description.SavesetCnt")
    @SesamField(shortFields = "n")
    private Long savesetCnt = 0L;
    private Boolean grpflag;
    @Attributes(description = "Model.MigrationTasks.Description.Task")
    @SesamField(shortFields = "j", target = "name")
    private Tasks task;
    @Attributes(description = "Model.Description.TaskGroup")
    @SesamField(shortFields = "G", target = "name")
    @RestPostRule
    private TaskGroups taskGroup;
    @Attributes(description = "Model.Dto.MigrateDto.Description.BackupState")
    @SesamField(shortFields = "e")
    private StateType backupState;
    /**
     * The default is built by MigrationCfdiType.fromString from the string "CFDI" each time an
     * instance is created.
     */
    @Attributes(description = "Model.Description.CfdiType")
    @SesamField(shortFields = "l", stringEnum = true)
    private MigrationCfdiType cfdiType = MigrationCfdiType.fromString("CFDI");
    @Attributes(description = "Model.MigrationTasks.Description.Media")
    @SesamField(shortFields = "L", target = "name")
    private Media media;
    private Boolean genmode;
    @Attributes(description = "Model.MigrationTasks.Description.DeleteFlag")
    @SesamField(shortFields = "r")
    private String deleteFlag;
    @Attributes(description = "Model.MigrationTasks.Description.MigratedFlag")
    @SesamField(shortFields = "F")
    private Boolean migratedFlag;
    /**
     * A plain flag with no link to the copy constructor's parameter of the same name.
     */
    private Boolean original;
    /**
     * The client is referenced by name, and its post rule gives name as the alternative key.
     */
    @Attributes(description = "Model.MigrationTasks.Description.Client")
    @SesamField(shortFields = "c", target = "name")
    @RestPostRule(keyAlternative = "name")
    private Clients client;
    @Attributes(description = "Model.Migration.Description.Interface")
    @SesamField(shortFields = "S", target = "name")
    private Interfaces iface;
    @Attributes(description = "Model.Description.SourceInterface")
    @SesamField(shortFields = "T", target = "name")
    private Interfaces sourceIFace;
    @Length(max = 255)
    private String filter;
    /**
     * Starts as true, like absoluteFlag.
     */
    @Attributes(description = "Model.MigrationTasks.Description.SubmitFlag")
    @SesamField(shortFields = "f")
    private Boolean submitFlag = true;
    private Date makeStamp;
    /**
     * The end-of-life here is a Long, unlike the Date held by a result record.
     */
    @Attributes(description = "Model.Description.Eol")
    @SesamField(shortFields = "o")
    private Long eol;
    @Length(max = 64)
    @Attributes(description = "Model.MigrationTasks.Description.MigrationCmd")
    @SesamField(shortFields = "C")
    private String migrationCmd;
    @Length(max = 255)
    @Attributes(description = "Model.MigrationTasks.Description.Options")
    @SesamField(shortFields = "O")
    private String options;
    @Length(max = 1024)
    @Attributes(description = "Model.MigrationTasks.Description.Usercomment")
    @SesamField(shortFields = "i")
    private String usercomment;
    /**
     * Starts as a replication type built from a fixed label, so new tasks carry a type without any
     * setter call.
     */
    @Attributes(description = "Model.MigrationTasks.Description.ReplicationType")
    @SesamField(shortFields = "t", target = "name")
    private ReplicationTypes replicationType = new ReplicationTypes("SEP Migration");

    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    @Override
    public Date getMtime() {
        return mtime;
    }

    @Override
    @JsonIgnore
    public String getPK() {
        return name;
    }

    /**
     * The display label and the primary key are both the name, so a task with a null name shows a
     * null label.
     */
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return getName();
    }

    /**
     * Plain assignment with no trimming; the name's length and pattern constraints are not checked
     * here.
     */
    @Override
    @JsonIgnore
    public void setPK(String id) {
        this.name = id;
    }

    public String getName() {
        return this.name;
    }

    public MediaPools getSourcePool() {
        return this.sourcePool;
    }

    public MediaPools getTargetPool() {
        return this.targetPool;
    }

    public HwDrives getSourceDrive() {
        return this.sourceDrive;
    }

    public HwDrives getTargetDrive() {
        return this.targetDrive;
    }

    public Date getSesamDate() {
        return this.sesamDate;
    }

    public RelativeDate getDateStart() {
        return this.dateStart;
    }

    public RelativeDate getDateEnd() {
        return this.dateEnd;
    }

    public Boolean getAbsoluteFlag() {
        return this.absoluteFlag;
    }

    public Results getSaveset() {
        return this.saveset;
    }

    public Long getSavesetCnt() {
        return this.savesetCnt;
    }

    public Boolean getGrpflag() {
        return this.grpflag;
    }

    public Tasks getTask() {
        return this.task;
    }

    public TaskGroups getTaskGroup() {
        return this.taskGroup;
    }

    public StateType getBackupState() {
        return this.backupState;
    }

    public MigrationCfdiType getCfdiType() {
        return this.cfdiType;
    }

    public Media getMedia() {
        return this.media;
    }

    public Boolean getGenmode() {
        return this.genmode;
    }

    public String getDeleteFlag() {
        return this.deleteFlag;
    }

    public Boolean getMigratedFlag() {
        return this.migratedFlag;
    }

    public Boolean getOriginal() {
        return this.original;
    }

    public Clients getClient() {
        return this.client;
    }

    public Interfaces getIface() {
        return this.iface;
    }

    public Interfaces getSourceIFace() {
        return this.sourceIFace;
    }

    public String getFilter() {
        return this.filter;
    }

    public Boolean getSubmitFlag() {
        return this.submitFlag;
    }

    public Date getMakeStamp() {
        return this.makeStamp;
    }

    public Long getEol() {
        return this.eol;
    }

    public String getMigrationCmd() {
        return this.migrationCmd;
    }

    public String getOptions() {
        return this.options;
    }

    public String getUsercomment() {
        return this.usercomment;
    }

    public ReplicationTypes getReplicationType() {
        return this.replicationType;
    }

    /**
     * Setters in this class store values as given, with none of the trimming that the result
     * record's string setters do.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setSourcePool(MediaPools sourcePool) {
        this.sourcePool = sourcePool;
    }

    public void setTargetPool(MediaPools targetPool) {
        this.targetPool = targetPool;
    }

    public void setSourceDrive(HwDrives sourceDrive) {
        this.sourceDrive = sourceDrive;
    }

    public void setTargetDrive(HwDrives targetDrive) {
        this.targetDrive = targetDrive;
    }

    public void setSesamDate(Date sesamDate) {
        this.sesamDate = sesamDate;
    }

    public void setDateStart(RelativeDate dateStart) {
        this.dateStart = dateStart;
    }

    /**
     * A null end date leaves absoluteFlag unchanged; otherwise the flag takes the result of
     * isAbsoluteDate, so a false result overwrites an earlier true.
     */
    public void setDateEnd(RelativeDate dateEnd) {
        this.dateEnd = dateEnd;
        // the absolute flag follows the kind of the end date
        if (dateEnd != null) {
            this.absoluteFlag = dateEnd.isAbsoluteDate();
        }
    }

    public void setAbsoluteFlag(Boolean absoluteFlag) {
        this.absoluteFlag = absoluteFlag;
    }

    public void setSaveset(Results saveset) {
        this.saveset = saveset;
    }

    public void setSavesetCnt(Long savesetCnt) {
        this.savesetCnt = savesetCnt;
    }

    public void setGrpflag(Boolean grpflag) {
        this.grpflag = grpflag;
    }

    public void setTask(Tasks task) {
        this.task = task;
    }

    public void setTaskGroup(TaskGroups taskGroup) {
        this.taskGroup = taskGroup;
    }

    public void setBackupState(StateType backupState) {
        this.backupState = backupState;
    }

    public void setCfdiType(MigrationCfdiType cfdiType) {
        this.cfdiType = cfdiType;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setGenmode(Boolean genmode) {
        this.genmode = genmode;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setMigratedFlag(Boolean migratedFlag) {
        this.migratedFlag = migratedFlag;
    }

    public void setOriginal(Boolean original) {
        this.original = original;
    }

    public void setClient(Clients client) {
        this.client = client;
    }

    public void setIface(Interfaces iface) {
        this.iface = iface;
    }

    public void setSourceIFace(Interfaces sourceIFace) {
        this.sourceIFace = sourceIFace;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setSubmitFlag(Boolean submitFlag) {
        this.submitFlag = submitFlag;
    }

    public void setMakeStamp(Date makeStamp) {
        this.makeStamp = makeStamp;
    }

    public void setEol(Long eol) {
        this.eol = eol;
    }

    public void setMigrationCmd(String migrationCmd) {
        this.migrationCmd = migrationCmd;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setUsercomment(String usercomment) {
        this.usercomment = usercomment;
    }

    public void setReplicationType(ReplicationTypes replicationType) {
        this.replicationType = replicationType;
    }

    /**
     * Keeps the field defaults above, which leaves the name and both required pools null.
     */
    public MigrationTasks() {
    }

    /**
     * Sets only the name; all other fields keep their defaults.
     */
    public MigrationTasks(final String name) {
        this.name = name;
    }

    /**
     * The assert runs only when assertions are enabled with -ea. Field initializers run before
     * copyProperties, so any property the copy does not overwrite keeps its default.
     */
    public MigrationTasks(final MigrationTasks original) {
        assert original != null;
        ModelUtils.copyProperties(this, original);
    }
}

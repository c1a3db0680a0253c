/*
 * Holds one migration result record as a serializable bean whose key is its name, with a shared
 * name-based comparator for sorting lists of results. The nested references (migration task,
 * pools, drives, task, client, media and interface) start as empty instances, so their getters
 * return non-null objects until a setter replaces them, while dates, flags, counters and the
 * required state start as null. Most string setters trim their input and pass null through, but
 * setPK and setParent store values unchanged. The origin server is kept only on the in-memory
 * object, because the Jackson ignore annotation excludes it from JSON.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MultiServer;
import de.dorrora.sesam.common.core.ResultsModel;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class MigrationResults extends AbstractSerializableObject implements ResultsModel<String>, MultiServer, IStringEntity {
    private static final long serialVersionUID = -4946056219456139016L;

    /**
     * Stateless, so one instance serves every caller of sorter(); it is also kept out of JSON
     * output.
     */
    @JsonIgnore
    private static final Comparator<MigrationResults> comparator = new Comparator<MigrationResults>() {

        @Override
        public int compare(final MigrationResults o1, final MigrationResults o2) {
            // The identity check runs before the null checks, so comparing an entry with itself,
            // or null with null, gives 0.
            if (o1 == o2) return 0;
            // A null result, or one without a name, sorts before the other argument, so unnamed
            // entries gather at the front of an ascending sort.
            if (o1 == null || o1.getName() == null)
                return -1;
            if (o2 == null || o2.getName() == null)
                return 1;
            // String.compareTo compares UTF-16 code units and is case-sensitive: "Zeta" sorts
            // before "alpha" because 'Z' is 90 and 'a' is 97.
            return o1.getName().compareTo(o2.getName());
        }
    };

    @JsonIgnore
    public static Comparator<MigrationResults> sorter() {
        return comparator;
    }

    /**
     * The name is the primary key returned by getPK; the constraints require it to be present and
     * at most 64 characters long, and the schema annotation marks it required.
     */
    @NotNull
    @Length(max = 64)
    @Attributes(required = true, description = "Model.MigrationResults.Description.Name")
    private String name;
    /**
     * Starts as an empty task, so getMigrationTask returns an object on a new record; passing null
     * to the setter can still clear it.
     */
    @NotNull
    @Attributes(required = true)
    private MigrationTasks migrationTask = new MigrationTasks();
    private Date sesamDate;
    private Date startTime;
    private Date stopTime;
    /**
     * The pools, drives, task, client, media and interface below also start as empty instances,
     * unlike the dates and flags, which start as null.
     */
    private MediaPools sourcePool = new MediaPools();
    private MediaPools targetPool = new MediaPools();
    private HwDrives sourceDrive = new HwDrives();
    private HwDrives targetDrive = new HwDrives();
    private RelativeDate fromDate;
    private RelativeDate toDate;
    @Length(max = 64)
    private String savesetName;
    @Length(max = 64)
    private String targetSavesetName;
    private Boolean grpflag;
    private Tasks task = new Tasks();
    private Date savesetDate;
    private Boolean migratedFlag;
    private Long savesetCnt;
    private StateType backupState;
    private CfdiType cfdiType;
    private Clients client = new Clients();
    private Media media = new Media();
    @Length(max = 255)
    private String filter;
    @Length(max = 255)
    private String options;
    private Boolean genmode;
    @Length(max = 32)
    @Attributes(description = "Model.MigrationResults.Description.Listmode")
    private String listmode;
    private Date eol;
    private Interfaces iFace = new Interfaces();
    private Boolean subtaskFlag;
    private String parent;
    @Length(max = 255)
    private String userName;
    @Length(max = 255)
    private String usercomment;
    private Long pid;// process ID
    /**
     * No default is set, so a newly built record fails the not-null check until setState is
     * called.
     */
    @NotNull
    @Attributes(required = true)
    private StateType state;
    private Long size;
    private Long transferred;
    private Long transferredBrutto;
    private Double speedup;
    private Double throughput;
    private Long duration;
    @Length(max = 512)
    private String sepcomment;
    @Length(max = 64)
    private String migrationCmd;

    /**
     * Kept out of JSON, and its accessors carry the same ignore annotation, so the value exists
     * only on the in-memory object.
     */
    @JsonIgnore
    private String originServer;
    @Length(max = 40)
    private String uuid;
    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    public String getName() {
        return name;
    }

    /**
     * Surrounding whitespace is dropped, so " mig-01 " is stored as "mig-01"; null stays null and
     * does not throw.
     */
    public void setName(String migrationId) {
        this.name = migrationId == null ? null : migrationId.trim();
    }

    public MigrationTasks getMigrationTask() {
        return migrationTask;
    }

    public void setMigrationTask(MigrationTasks migrationTask) {
        this.migrationTask = migrationTask;
    }

    @Override
    public Date getSesamDate() {
        return sesamDate;
    }

    public void setSesamDate(Date sesamDate) {
        this.sesamDate = sesamDate;
    }

    @Override
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getStopTime() {
        return stopTime;
    }

    public void setStopTime(Date stopTime) {
        this.stopTime = stopTime;
    }

    public MediaPools getSourcePool() {
        return sourcePool;
    }

    public void setSourcePool(MediaPools sourcePool) {
        this.sourcePool = sourcePool;
    }

    public MediaPools getTargetPool() {
        return targetPool;
    }

    public void setTargetPool(MediaPools targetPool) {
        this.targetPool = targetPool;
    }

    public HwDrives getSourceDrive() {
        return sourceDrive;
    }

    public void setSourceDrive(HwDrives sourceDrive) {
        this.sourceDrive = sourceDrive;
    }

    public HwDrives getTargetDrive() {
        return targetDrive;
    }

    public void setTargetDrive(HwDrives targetDrive) {
        this.targetDrive = targetDrive;
    }

    public RelativeDate getFromDate() {
        return fromDate;
    }

    public void setFromDate(RelativeDate fromDate) {
        this.fromDate = fromDate;
    }

    public RelativeDate getToDate() {
        return toDate;
    }

    public void setToDate(RelativeDate toDate) {
        this.toDate = toDate;
    }

    public String getSavesetName() {
        return savesetName;
    }

    /**
     * Trimmed the same way as the name, so a padded value such as "  set1 " is stored as "set1".
     */
    public void setSavesetName(String saveset) {
        this.savesetName = saveset == null ? null : saveset.trim();
    }

    public String getTargetSavesetName() {
        return targetSavesetName;
    }

    public void setTargetSavesetName(String targetSaveset) {
        this.targetSavesetName = targetSaveset == null ? null : targetSaveset.trim();
    }

    public Boolean getGrpflag() {
        return grpflag;
    }

    public void setGrpflag(Boolean grpflag) {
        this.grpflag = grpflag;
    }

    public Tasks getTask() {
        return task;
    }

    public void setTask(Tasks task) {
        this.task = task;
    }

    public Date getSavesetDate() {
        return savesetDate;
    }

    public void setSavesetDate(Date savesetDate) {
        this.savesetDate = savesetDate;
    }

    public Boolean getMigratedFlag() {
        return migratedFlag;
    }

    public void setMigratedFlag(Boolean migratedFlag) {
        this.migratedFlag = migratedFlag;
    }

    public Long getSavesetCnt() {
        return savesetCnt;
    }

    public void setSavesetCnt(Long savesetCnt) {
        this.savesetCnt = savesetCnt;
    }

    public StateType getBackupState() {
        return backupState;
    }

    public void setBackupState(StateType backupState) {
        this.backupState = backupState;
    }

    public CfdiType getCfdiType() {
        return cfdiType;
    }

    public void setCfdiType(CfdiType cfdiType) {
        this.cfdiType = cfdiType;
    }

    @Override
    public Clients getClient() {
        return client;
    }

    @Override
    public void setClient(Clients client) {
        this.client = client;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter == null ? null : filter.trim();
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options == null ? null : options.trim();
    }

    public Boolean getGenmode() {
        return genmode;
    }

    public void setGenmode(Boolean genmode) {
        this.genmode = genmode;
    }

    public String getListmode() {
        return listmode;
    }

    public void setListmode(String listmode) {
        this.listmode = listmode == null ? null : listmode.trim();
    }

    public Date getEol() {
        return eol;
    }

    public void setEol(Date eol) {
        this.eol = eol;
    }

    public Interfaces getiFace() {
        return iFace;
    }

    public void setiFace(Interfaces iFace) {
        this.iFace = iFace;
    }

    public Boolean getSubtaskFlag() {
        return subtaskFlag;
    }

    public void setSubtaskFlag(Boolean subtaskFlag) {
        this.subtaskFlag = subtaskFlag;
    }

    public String getParent() {
        return parent;
    }

    /**
     * Unlike most string setters here, the parent id is stored exactly as given, with no trimming.
     */
    public void setParent(String parentId) {
        this.parent = parentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? null : userName.trim();
    }

    public String getUsercomment() {
        return usercomment;
    }

    public void setUsercomment(String userComment) {
        this.usercomment = userComment == null ? null : userComment.trim();
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public StateType getState() {
        return state;
    }

    public void setState(StateType state) {
        this.state = state;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Long getTransferred() {
        return transferred;
    }

    public void setTransferred(Long transferred) {
        this.transferred = transferred;
    }

    public Long getTransferredBrutto() {
        return transferredBrutto;
    }

    public void setTransferredBrutto(Long transferredBrutto) {
        this.transferredBrutto = transferredBrutto;
    }

    public Double getSpeedup() {
        return speedup;
    }

    public void setSpeedup(Double speedup) {
        this.speedup = speedup;
    }

    public Double getThroughput() {
        return throughput;
    }

    public void setThroughput(Double throughput) {
        this.throughput = throughput;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getSepcomment() {
        return sepcomment;
    }

    /**
     * The message is trimmed before it is stored; null is kept as null.
     */
    public void setSepcomment(String msg) {
        this.sepcomment = msg == null ? null : msg.trim();
    }

    public String getMigrationCmd() {
        return migrationCmd;
    }

    public void setMigrationCmd(String migrationCmd) {
        this.migrationCmd = migrationCmd == null ? null : migrationCmd.trim();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid == null ? null : uuid.trim();
    }

    /**
     * Plain assignment with no trimming or checks; the ignore annotation keeps it out of JSON
     * binding.
     */
    @Override
    @JsonIgnore
    public void setOriginServer(String server) {
        this.originServer = server;
    }

    @Override
    @JsonIgnore
    public String getOriginServer() {
        return originServer;
    }

    /**
     * No setter for mtime is declared in this class.
     */
    @Override
    public Date getMtime() {
        return mtime;
    }

    /**
     * The key is the name field, so sorting with sorter() and keying by getPK use the same value.
     */
    @Override
    @JsonIgnore
    public String getPK() {
        return name;
    }

    /**
     * Writes the name directly and skips the trimming done by setName, so setPK(" a ") stores " a
     * " with its spaces.
     */
    @Override
    @JsonIgnore
    public void setPK(String id) {
        this.name = id;
    }
}

/*
 * Holds one migration event: the migration task it runs, its source selection (saveset, task, task
 * group, client, date range, state), its target pool, drive and interface, and its scheduling and
 * reference data. Fields carry OVal constraints, jjschema descriptions, @SesamField short-field
 * mappings, and on some references @RestPostRule. fill turns the event into an AllEvents row. The
 * row is typed MIGRATION, or REPLICATION when the attached migration task reports any replication
 * type. The object is set to the task name and the pool name to the target pool's name. The static
 * comparator orders events by name rather than by id.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.interfaces.IAllEventsAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.v2.annotations.RestPostRule;
import de.dorrora.sesam.restapi.v2.events.model.AbstractEventsEntity;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class MigrationEvents extends AbstractEventsEntity implements IDisplayLabelProvider, IAllEventsAdaptable, MtimeEntity<Long> {
    
    @JsonIgnore
    private static final long serialVersionUID = 6541062622568595036L;
    
    /**
     * Stateless shared instance. The same reference compares as 0, and null events or null names
     * sort first. Names compare with String.compareTo, which is case-sensitive by code point, so
     * "Weekly" sorts before "daily" because 'W' (87) is below 'd' (100).
     */
    @JsonIgnore
    private static final Comparator<MigrationEvents> comparator = new Comparator<MigrationEvents>() {
        @Override
        public int compare(MigrationEvents o1, MigrationEvents o2) {
            if (o1 == o2) {
                return 0;
            } else if (o1 == null || o1.getName() == null) {
                return -1;
            } else if (o2 == null || o2.getName() == null) {
                return 1;
            } else {
                return o1.getName().compareTo(o2.getName());
            }
        }
    };
    
    @JsonIgnore
    public static Comparator<MigrationEvents> sorter() {
        return comparator;
    }
    
    /**
     * Unlike the other event ids here, this one is not marked required. It is returned by getPK
     * and getId.
     */
    @Attributes(
            description="Model.MigrationEvents.Description.Id"
            )
    private Long id;
    
    @Length(
            max=255
            )
    @Attributes(description="Model.MigrationEvents.Description.Name")
    @SesamField(shortFields = "N")
    private String name;
    
    /**
     * Required. It decides the AllEvents type and object in fill and supplies the label in
     * getObjectLabel.
     */
    @NotNull
    @Attributes(
            required=true,
            description="Model.MigrationEvents.Description.MigrationTask"
        )
    @SesamField(shortFields = "R", target = "name")
    @RestPostRule
    private MigrationTasks migrationTask;
    
    /**
     * Starts true, so a newly built event is executable unless it is switched off.
     */
    @Attributes(
            description="Model.MigrationEvents.Description.Exec"
        )
    @SesamField(shortFields = "X")
    private Boolean exec = true;
    
    @Attributes(
            description="Model.Description.Eol"
            )
    @SesamField(shortFields = "o")
    private Long eol;
    
    @Length(
            max=30
            )
    @Attributes(
            description="Model.MigrationEvents.Description.Schedule"
        )
    @SesamField(shortFields = "x")
    private String scheduleName;
    
    @Length(
            max=1024
            )
    @Attributes(
            description="Model.Description.FollowUpEvent"
        )
    @SesamField(shortFields = "@")
    private String followUp;
    
    @Attributes(
            description="Model.MigrationEvents.Description.Priority"
            )
    @SesamField(shortFields = "p")
    private Long priority;
    
    @Attributes(
            description="Model.Description.Suppress"
            )
    @SesamField(shortFields = "K")
    private Boolean suppress=false;
    
    
    /**
     * No default owner is set here. It stays null until setOwner is called, and fill passes that
     * null on.
     */
    @Length(
            max=30
            )
    private String owner;
    
    @Attributes(
            description="Model.MigrationEvents.Description.Saveset"
            )
    @SesamField(shortFields = "s", target = "name")
    private Results saveset;
    
    
    private Boolean grpflag;
    
    @Attributes(
            description="Model.Dto.MigrateDto.Description.Task"
            )
    @SesamField(shortFields = "j", target = "name")
    private Tasks task;
    
    
    @RestPostRule
    @Attributes(
            description="Model.Description.TaskGroup"
            )
    @SesamField(shortFields = "J", target = "name")
    private TaskGroups taskGroup;
    
    
    /**
     * Starts at 0L and must not be null.
     */
    @NotNull
    @Attributes(
            description="Model.MigrationEvents.Description.SavesetCnt"
            )
    @SesamField(shortFields = "n")
    private Long savesetCnt = 0L;
    
    
    /**
     * Mapped by the drive's id, while the other referenced objects in this class map by name.
     */
    @Attributes(
            description="Model.MigrationEvents.Description.TargetDrive"
            )
    @SesamField(shortFields = "D", target = "id")
    @RestPostRule
    private HwDrives targetDrive;
    
    
    /**
     * Required. fill copies only its name into the event's pool name.
     */
    @NotNull
    @Attributes(
            description="Model.MigrationEvents.Description.TargetPool"
            )
    @SesamField(shortFields = "M", target = "name")
    @RestPostRule
    private MediaPools targetPool;
    
    
    @Attributes(
            description="Model.Migration.Description.Interface"
        )
    @SesamField(shortFields = "S", target = "name")
    private Interfaces iface;
    
    
    @Attributes(
            description="Model.MigrationEvents.Description.MigratedFlag"
            )
    @SesamField(shortFields = "F")
    private Boolean migratedFlag = false; 
    
    @Attributes(
            description="Model.MigrationEvents.Description.AbsoluteFlag"
            )
    @SesamField(shortFields = "a")
    private Boolean absoluteFlag;
    
    @Attributes(
            description="Model.MigrationEvents.Description.DeleteFlag"
            )
    @SesamField(shortFields = "r")
    private String deleteFlag;
    
    @Attributes(
            description="Model.Description.DateStart"
        )
    @SesamField(shortFields = "B", stringEnum = true)
    private RelativeDate dateStart;
    
    @Attributes(
            description="Model.Description.DateEnd"
        )
    @SesamField(shortFields = "E", stringEnum = true)
    private RelativeDate dateEnd;
    
    @NotNull
    @Attributes(
            description="Model.Description.CfdiType"
        )
    @SesamField(shortFields = "l", stringEnum = true)
    private MigrationCfdiType cfdiType;
    
    /**
     * Starts as StateType.INFO.
     */
    @NotNull
    @Attributes(
            description="Model.Dto.MigrateDto.Description.BackupState"
            )
    @SesamField(shortFields = "e", stringEnum = true)
    private StateType state = StateType.INFO;
    
    private Media media;
        
    @Length(
            max=32
            )
    @Attributes(
            description="Model.MigrationEvents.Description.Listmode"
            )
    private String listmode;
    
    @Attributes(
            description="Model.MigrationEvents.Description.SubmitFlag"
            )
    @SesamField(shortFields = "f")
    private Boolean submitFlag;
    
    private Boolean visible;
    
    @RestPostRule(keyAlternative="name")
    private Clients dataMover;
    
    @RestPostRule(keyAlternative="name")
    @Attributes(
            description="Model.Dto.MigrateDto.Description.Client"
            )
    @SesamField(shortFields = "c")
    private Clients client;
    
    @Length(
            max=64
            )
    private String migrationCmd;
    

    private ReferenceType referenceType;
    
    
    @Length(
            max=80
            )
    private String referenceId;
    
    
    @Length(
            max=1024
            )
    @Attributes(
            description="Model.MigrationEvents.Description.Usercomment"
        )
    private String usercomment;
    
    /**
     * Starts false and is copied into the AllEvents row by fill.
     */
    private Boolean immediateFlag=false;
    
    private Boolean overwriteWithMigrationTask = true;
    
    @Attributes(
            description="Model.Description.Mtime"
            )
    private Date mtime;

    /**
     * The field initialisers still run, so exec, overwriteWithMigrationTask, suppress,
     * migratedFlag, savesetCnt, state and immediateFlag keep their defaults.
     */
    public MigrationEvents(Long id) {
        super();
        this.id = id;
    }


    public MigrationEvents() {
        super();
    }
    
    @Override
    @JsonIgnore
    public Long getPK() {
        return this.id;
    }

    
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return this.name;
    }

    
    @Override
    @JsonIgnore
    public void setPK( Long id ) {
        this.id = id;
    }

    
    /**
     * Returns an empty string when no migration task is attached.
     */
    @Override
    @JsonIgnore
    public String getObjectLabel() {
        return this.migrationTask != null ? this.migrationTask.getDisplayLabel() : "";
    }
    
    /**
     * The assert runs only with assertions enabled. Without them a null event fails with a
     * NullPointerException on the first setter. Target drive, saveset and date range settings are
     * not transferred.
     */
    @Override
    @JsonIgnore
    public void fill( AllEvents event ) {
        assert(event != null);
        event.setExec(this.getExec());
        event.setEol(this.getEol());
        event.setFollowUp(this.getFollowUp());
        event.setId(this.getId());
        event.setImmediateFlag(this.getImmediateFlag());
        event.setName(this.getName());
        event.setOwner(this.getOwner());
        event.setPriority(this.getPriority());
        event.setSuppress(this.getSuppress());
        // Without a target pool the event's pool name becomes null.
        event.setPoolName(this.getTargetPool() != null ? this.getTargetPool().getName() : null);
        
        // Starts as MIGRATION. Each null check short-circuits before the next call, so a missing
        // task or a missing replication type keeps the MIGRATION type instead of throwing.
        AllEventFlag type = new AllEventFlag(AllEventType.MIGRATION);
        if(this.migrationTask != null && this.migrationTask.getReplicationType() != null && this.migrationTask.getReplicationType().isAnyReplication()) {
            type = new AllEventFlag(AllEventType.REPLICATION);
        }
        event.setType(type);
        // Unlike media pool events, the object column here is the task name, not the pool name,
        // and it is null when no task is attached.
        event.setObject(this.migrationTask != null ? this.migrationTask.getName() : null);
    }

    @Override
    public Long getId() {
        return this.id;
    }


    @Override
    public String getName() {
        return this.name;
    }


    public MigrationTasks getMigrationTask() {
        return this.migrationTask;
    }


    @Override
    public Boolean getExec() {
        return this.exec;
    }


    public Long getEol() {
        return this.eol;
    }


    @Override
    public String getScheduleName() {
        return this.scheduleName;
    }


    public String getFollowUp() {
        return this.followUp;
    }


    @Override
    public Long getPriority() {
        return this.priority;
    }


    public Boolean getSuppress() {
        return this.suppress;
    }


    public String getOwner() {
        return this.owner;
    }


    public Results getSaveset() {
        return this.saveset;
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


    public Long getSavesetCnt() {
        return this.savesetCnt;
    }


    public HwDrives getTargetDrive() {
        return this.targetDrive;
    }


    public MediaPools getTargetPool() {
        return this.targetPool;
    }


    public Interfaces getIface() {
        return this.iface;
    }


    public Boolean getMigratedFlag() {
        return this.migratedFlag;
    }


    public Boolean getAbsoluteFlag() {
        return this.absoluteFlag;
    }


    public String getDeleteFlag() {
        return this.deleteFlag;
    }


    public RelativeDate getDateStart() {
        return this.dateStart;
    }


    public RelativeDate getDateEnd() {
        return this.dateEnd;
    }


    public MigrationCfdiType getCfdiType() {
        return this.cfdiType;
    }


    public StateType getState() {
        return this.state;
    }


    public Media getMedia() {
        return this.media;
    }


    public String getListmode() {
        return this.listmode;
    }


    public Boolean getSubmitFlag() {
        return this.submitFlag;
    }


    public Boolean getVisible() {
        return this.visible;
    }


    public Clients getDataMover() {
        return this.dataMover;
    }


    public Clients getClient() {
        return this.client;
    }


    public String getMigrationCmd() {
        return this.migrationCmd;
    }


    public ReferenceType getReferenceType() {
        return this.referenceType;
    }


    public String getReferenceId() {
        return this.referenceId;
    }


    public String getUsercomment() {
        return this.usercomment;
    }


    @Override
    public Boolean getImmediateFlag() {
        return this.immediateFlag;
    }


    public Boolean getOverwriteWithMigrationTask() {
        return this.overwriteWithMigrationTask;
    }

    @Override
    public Date getMtime() {
        return this.mtime;
    }


    @Override
    public void setId( Long id ) {
        this.id = id;
    }


    @Override
    public void setName( String name ) {
        this.name = name;
    }


    /**
     * Plain assignment. fill and getObjectLabel read the new task on their next call.
     */
    public void setMigrationTask( MigrationTasks migrationTask ) {
        this.migrationTask = migrationTask;
    }


    @Override
    public void setExec( Boolean exec ) {
        this.exec = exec;
    }


    public void setEol( Long eol ) {
        this.eol = eol;
    }


    @Override
    public void setScheduleName( String scheduleName ) {
        this.scheduleName = scheduleName;
    }


    public void setFollowUp( String followUp ) {
        this.followUp = followUp;
    }


    public void setPriority( Long priority ) {
        this.priority = priority;
    }


    public void setSuppress( Boolean suppress ) {
        this.suppress = suppress;
    }


    public void setOwner( String owner ) {
        this.owner = owner;
    }


    public void setSaveset( Results saveset ) {
        this.saveset = saveset;
    }


    public void setGrpflag( Boolean grpflag ) {
        this.grpflag = grpflag;
    }


    public void setTask( Tasks task ) {
        this.task = task;
    }


    public void setTaskGroup( TaskGroups taskGroup ) {
        this.taskGroup = taskGroup;
    }


    public void setSavesetCnt( Long savesetCnt ) {
        this.savesetCnt = savesetCnt;
    }


    public void setTargetDrive( HwDrives targetDrive ) {
        this.targetDrive = targetDrive;
    }


    public void setTargetPool( MediaPools targetPool ) {
        this.targetPool = targetPool;
    }


    public void setIface( Interfaces iface ) {
        this.iface = iface;
    }


    public void setMigratedFlag( Boolean migratedFlag ) {
        this.migratedFlag = migratedFlag;
    }


    public void setAbsoluteFlag( Boolean absoluteFlag ) {
        this.absoluteFlag = absoluteFlag;
    }


    public void setDeleteFlag( String deleteFlag ) {
        this.deleteFlag = deleteFlag;
    }


    public void setDateStart( RelativeDate dateStart ) {
        this.dateStart = dateStart;
    }


    public void setDateEnd( RelativeDate dateEnd ) {
        this.dateEnd = dateEnd;
    }


    public void setCfdiType( MigrationCfdiType cfdiType ) {
        this.cfdiType = cfdiType;
    }


    public void setState( StateType state ) {
        this.state = state;
    }


    public void setMedia( Media media ) {
        this.media = media;
    }


    public void setListmode( String listmode ) {
        this.listmode = listmode;
    }


    public void setSubmitFlag( Boolean submitFlag ) {
        this.submitFlag = submitFlag;
    }


    public void setVisible( Boolean visible ) {
        this.visible = visible;
    }


    public void setDataMover( Clients dataMover ) {
        this.dataMover = dataMover;
    }


    public void setClient( Clients client ) {
        this.client = client;
    }


    public void setMigrationCmd( String migrationCmd ) {
        this.migrationCmd = migrationCmd;
    }


    public void setReferenceType( ReferenceType referenceType ) {
        this.referenceType = referenceType;
    }


    public void setReferenceId( String referenceId ) {
        this.referenceId = referenceId;
    }


    public void setUsercomment( String usercomment ) {
        this.usercomment = usercomment;
    }


    @Override
    public void setImmediateFlag( Boolean immediateFlag ) {
        this.immediateFlag = immediateFlag;
    }


    /**
     * Plain assignment of a flag that starts true.
     */
    public void setOverwriteWithMigrationTask( Boolean overwriteWithMigrationTask ) {
        this.overwriteWithMigrationTask = overwriteWithMigrationTask;
    }
}

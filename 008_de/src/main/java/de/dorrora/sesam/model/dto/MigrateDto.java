/*
 * Holds the parameters of a migration and converts them to and from two model objects.
 * toMigrationTask builds a MigrationTasks from the task-level fields. toMigrationEvent builds a
 * MigrationEvents from the event-level fields. fillFromMigrationEvent and fillFromMigrationTask
 * copy values back into this object. The optional migrationTask field is read only by
 * toMigrationEvent, which compares it with this object's own values to pick "*" placeholders and
 * the delete flag. The two fill methods write disjoint sets of fields, so calling both, in either
 * order, combines event and task data without one overwriting the other.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.v2.events.dto.EventsScheduleParamDto;

import java.io.Serializable;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * This object contains the informations of a
 * migration
 *
 */
public class MigrateDto implements Serializable {
	private static final long serialVersionUID = -1510126971935259113L;
	
	/**
	 * Copied to the event by toMigrationEvent and back by fillFromMigrationEvent, but not passed
	 * to toMigrationTask.
	 */
	@Attributes(description="Model.Description.FollowUpEvent")
	@SesamField(shortFields={"@"})
	private String followUp;
	
	/**
	 * The only flag written into both the task and the event. toMigrationEvent sets it once
	 * unconditionally and again only when it is non-null, so the result is the same value either
	 * way.
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.SubmitFlag")
	@SesamField(shortFields={"f"})
	private Boolean submitFlag;
	
	/**
	 * Never written by the fill methods or by toMigrationTask. toMigrationEvent only reads it to
	 * decide placeholders and the delete flag, and also attaches it to the event.
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.MigrationTask")
	@SesamField(shortFields={"R"})
	private MigrationTasks migrationTask;
	
	/**
	 * Start date
	 */
	@NotNull
	@Attributes(description="Model.Description.DateStart")
	@SesamField(shortFields={"B"})
	private RelativeDate dateStart;
	
	/**
	 * End date. See {@link #dateStart}
	 */
	@NotNull
	@Attributes(description="Model.Description.DateEnd")
	@SesamField(shortFields={"E"})
	private RelativeDate dateEnd;
	
	/**
	 * Event priority (long)
	 */
	@Attributes(description="Model.MigrationEvents.Description.Priority")
	@SesamField(shortFields={"p"})
	private Long priority = null;
	
	/**
	 * Saveset name (String)
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.Saveset")
	@SesamField(shortFields={"s"},target="name") 
	private Results saveset;
	
	/**
	 * Group flag (Boolean)
	 */
	private Boolean grpflag;
	
	/**
	 * Delete flag
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.DeleteFlag")
	@SesamField(shortFields={"r"})
	private String deleteFlag;
	
	/**
	 * Source pool (String)
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.SourcePool")
	@SesamField(shortFields={"m"},target="name") 
	private MediaPools sourcePool;
	
	/**
	 * Target pool (String)
	 */
	@NotNull
	@Attributes(required=true, description="Model.Dto.MigrateDto.Description.TargetPool")
	@SesamField(shortFields={"M"},target="name") 
	private MediaPools targetPool;
	
	/**
	 * Task name (String)
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.Task")
	@SesamField(shortFields={"j"},target="name") 
	private Tasks task;
	
	/**
	 * Task group name (String)
	 */
	@Attributes(description="Model.Description.TaskGroup")
	@SesamField(shortFields={"J"},target="name") 
	private TaskGroups taskGroup;
	
	/**
	 * Saveset count (long)
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.SavesetCnt")
	@SesamField(shortFields={"n"})
	private Long savesetCnt;
	
	/**
	 * Client
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.Client")
	@SesamField(shortFields={"c"})
	private Clients client;
	
	/**
	 * source drive ID (String)
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.SourceDrive")
	@SesamField(shortFields={"d"},target="id")
	private HwDrives sourceDrive;
	
	/**
	 * target drive ID (String)
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.TargetDrive")
	@SesamField(shortFields={"D"},target="id") 
	private HwDrives targetDrive;
	
	/**
	 * Interface name (String) e.g. *
	 */
	@Attributes(description="Model.Description.Interface")
	@SesamField(shortFields={"S"},target="name") 
	private Interfaces iface;
	
	/**
	 * Source interface name (String) e.g. *
	 */
	@Attributes(description="Model.Description.SourceInterface")
	@SesamField(shortFields={"T"},target="name") 
	private Interfaces sourceIFace;
	
	/**
	 * User comment (String)
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.Usercomment")
	@SesamField(shortFields={"i"})
	private String usercomment;
	
	/**
	 * CFDI type, defaults to CFDI
	 */
	@Attributes(description="Model.Description.CfdiType")
	@SesamField(shortFields={"l"})
	private MigrationCfdiType cfdiType = MigrationCfdiType.fromString("CFDI");
	
	/**
	 * Backup state
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.BackupState")
	@SesamField(shortFields={"e"})
	private StateType backupState;
	
	/**
	 * {@link de.dorrora.sesam.model.Media} with save sets (String)
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.Media")
	@SesamField(shortFields={"L"},target="name") 
	private Media media;
	
	
	/**
	 * Absolute flag
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.AbsoluteFlag")
	@SesamField(shortFields={"a"})
	private Boolean absoluteFlag  =true;
	
	/**
	 * Migrated flag
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.MigratedFlag")
	@SesamField(shortFields={"F"})
	private Boolean migratedFlag;
	
	/**
	 * Event eol (long)
	 */
	@Attributes(description="Model.Description.Eol")
	@SesamField(shortFields={"o"})
	private Long eol;
	
	/**
	 * Migration command (String)
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.MigrationCmd")
	@SesamField(shortFields={"C"})
	private String migrationCmd;
	
	/**
	 * Special options (String)
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.Options")
	@SesamField(shortFields={"O"})
	private String options;
	
	/**
	 * ID of the event to restart
	 */
	@Attributes(description="Model.Dto.MigrateDto.Description.RestartId")
	@SesamField(shortFields={"A"})
	private String restartId;
	
	/**
	 * Neither schedule field carries schema or short-field annotations. Both are passed to the
	 * event as they are, nulls included, and neither fill method sets them.
	 */
	private String scheduleName;
	private EventsScheduleParamDto scheduleParams;
	
	/**
	 * Builds a new task from the source and target, selection, flag and command fields. Null
	 * fields are copied as null, so the event-only fields (dates, priority, follow-up, grpflag,
	 * restartId, schedule) never reach the task. cfdiType and absoluteFlag start as CFDI and true,
	 * so they reach the task with those values unless a setter or fillFromMigrationEvent changed
	 * them.
	 */
	public MigrationTasks toMigrationTask() {
		MigrationTasks migrationTasks = new MigrationTasks();
		migrationTasks.setSourcePool(sourcePool);
		migrationTasks.setTargetPool(targetPool);
		migrationTasks.setTask(task);
		migrationTasks.setTaskGroup(taskGroup);
		migrationTasks.setSavesetCnt(savesetCnt);
		migrationTasks.setClient(client);
		migrationTasks.setSourceDrive(sourceDrive);
		migrationTasks.setTargetDrive(targetDrive);
		migrationTasks.setIface(iface);
		migrationTasks.setSourceIFace(sourceIFace);		
		migrationTasks.setUsercomment(usercomment);
		migrationTasks.setCfdiType(cfdiType);
		migrationTasks.setBackupState(backupState);
		migrationTasks.setMedia(media);
		migrationTasks.setAbsoluteFlag(absoluteFlag);
		migrationTasks.setDeleteFlag(deleteFlag);
		migrationTasks.setMigratedFlag(migratedFlag);
		migrationTasks.setEol(eol);
		migrationTasks.setMigrationCmd(migrationCmd);
		migrationTasks.setOptions(options);
		migrationTasks.setSaveset(saveset);
		migrationTasks.setSubmitFlag(submitFlag);
		return migrationTasks;
	};
	
	/**
	 * Builds a new event from the event-level fields. When a linked migrationTask already defines
	 * a saveset, target drive, target pool, task, task group or client, and this object leaves
	 * that value null, the event gets an object named "*" instead of null. Optional fields further
	 * down are written only when they are non-null, so the event keeps its own values for the
	 * rest.
	 */
	public MigrationEvents toMigrationEvent() {
		MigrationEvents migrationEvents = new MigrationEvents();
		migrationEvents.setMigrationTask(migrationTask);
		migrationEvents.setFollowUp(followUp);
		migrationEvents.setSubmitFlag(submitFlag);
		migrationEvents.setDateStart(dateStart);
		migrationEvents.setDateEnd(dateEnd);		
		migrationEvents.setSaveset(saveset);

		// For example, if the task's saveset is set and this object's saveset is null, the event's
		// saveset becomes a new Results named "*" rather than staying null. With no migrationTask,
		// the null is kept.
		if(migrationTask != null && saveset == null
				&& migrationTask.getSaveset() != null) {
			Results n = new Results();
			n.setName("*");
			migrationEvents.setSaveset(n);
		}
		
		migrationEvents.setGrpflag(grpflag);
		
		// Cleared first so the event carries a delete flag only when one of the branches below
		// picks it.
		migrationEvents.setDeleteFlag(null);
		// When the task has its own delete flag, this object's flag is used only if it is non-null
		// and differs. For example, task "1" with DTO "1" leaves the event null, while DTO "0"
		// gives "0". In this branch a blank but differing string is still copied, whereas the else
		// branch needs a non-blank value.
		if(migrationTask != null && migrationTask.getDeleteFlag() != null) {
			String mTaskDeleteFlag = migrationTask.getDeleteFlag();
			// only take the delete flag if it differs from the task's one
			if(deleteFlag != null && !(deleteFlag.equals(mTaskDeleteFlag))) {
				migrationEvents.setDeleteFlag(deleteFlag);
			}
		} else {
			
			// Add the deleteflag into the migration event
			if(StringUtils.isNotBlank(deleteFlag)) {
				migrationEvents.setDeleteFlag(deleteFlag);
			}
		}
		
		// The same placeholder rule as for the saveset. The DTO's own drive wins whenever it is
		// non-null.
		migrationEvents.setTargetDrive(targetDrive);
		if(migrationTask != null && targetDrive == null
				&& migrationTask.getTargetDrive() != null) {
			HwDrives n = new HwDrives();
			n.setName("*");
			migrationEvents.setTargetDrive(n);
		}
		
		migrationEvents.setTargetPool(targetPool);
		// The target pool follows the placeholder rule, so a null pool becomes "*" only when the
		// linked task names a pool.
		if(migrationTask != null && targetPool == null
				&& migrationTask.getTargetPool() != null) {
			MediaPools n = new MediaPools();
			n.setName("*");
			migrationEvents.setTargetPool(n);
		}
		
		migrationEvents.setTask(task);
		if(migrationTask != null && task == null
				&& migrationTask.getTask() != null) {
			Tasks n = new Tasks();
			n.setName("*");
			migrationEvents.setTask(n);
		}
		
		migrationEvents.setTaskGroup(taskGroup);
		if(migrationTask != null && taskGroup == null
				&& migrationTask.getTaskGroup() != null) {
			TaskGroups n = new TaskGroups();
			n.setName("*");
			migrationEvents.setTaskGroup(n);
		}		
		
		migrationEvents.setClient(client);
		if(migrationTask != null && client == null 
			&& migrationTask.getClient() != null) {
			Clients n = new Clients();
			n.setName("*");
			migrationEvents.setClient(n);
		}
		
		// From here on, each non-null DTO value overwrites the event's value. Null values leave
		// whatever the new MigrationEvents already holds.
		if(getSavesetCnt() != null)
			migrationEvents.setSavesetCnt(getSavesetCnt());
		// When non-null, this is the same drive already set above. The "*" placeholder is applied
		// only when the drive is null, so this step cannot undo it.
		if(getTargetDrive() != null)
			migrationEvents.setTargetDrive(getTargetDrive());
		
		if(getIface() != null)
			migrationEvents.setIface(getIface());
		
		if(getMigratedFlag() != null)
			migrationEvents.setMigratedFlag(getMigratedFlag());

		if(getAbsoluteFlag() != null)
			migrationEvents.setAbsoluteFlag(getAbsoluteFlag());
		
		if(getCfdiType() != null)
			migrationEvents.setCfdiType(getCfdiType());
		
		// The DTO's backup state goes into the event's general state field. fillFromMigrationEvent
		// does not read it back, and only fillFromMigrationTask restores backupState.
		if(getBackupState() != null)
			migrationEvents.setState(getBackupState());
		
		if(getMedia() != null)
			migrationEvents.setMedia(getMedia());
		
		if(getUsercomment() != null)
			migrationEvents.setUsercomment(getUsercomment());
		
		if(getSubmitFlag() != null)
			migrationEvents.setSubmitFlag(getSubmitFlag());	
		
		if(getPriority() != null)
			migrationEvents.setPriority(getPriority());
		
		// A non-blank restart id turns the event into a restart reference. A null, empty or
		// whitespace-only id leaves the reference type and id untouched.
		if(StringUtils.isNotBlank(getRestartId())) {
			migrationEvents.setReferenceType(ReferenceType.RESTART);
			migrationEvents.setReferenceId(getRestartId());
		}

		// Copied even when null, unlike the optional fields above.
		migrationEvents.setScheduleName(getScheduleName());
		migrationEvents.setScheduleParams(getScheduleParams());
		
		return migrationEvents;
	};
	
	/**
	 * Overwrites this object's event-side fields with the event's values, nulls included. For
	 * example, a null absolute flag on the event replaces the default true. A null event leaves
	 * every field unchanged. Priority, migrationTask, the schedule fields and the task-only fields
	 * are not touched. "*" placeholder objects created by toMigrationEvent come back as they are,
	 * not as nulls.
	 */
	public void fillFromMigrationEvent(MigrationEvents migrationEvent) {
		if(migrationEvent == null)
			return;
		
		setTargetPool(migrationEvent.getTargetPool());
		setTargetDrive(migrationEvent.getTargetDrive());
		setIface(migrationEvent.getIface());
		setAbsoluteFlag(migrationEvent.getAbsoluteFlag());
		setDateStart(migrationEvent.getDateStart());
		setDateEnd(migrationEvent.getDateEnd());
		setSavesetCnt(migrationEvent.getSavesetCnt());
		setCfdiType(migrationEvent.getCfdiType());
		setGrpflag(migrationEvent.getGrpflag());
		setTask(migrationEvent.getTask());
		setTaskGroup(migrationEvent.getTaskGroup());
		setClient(migrationEvent.getClient());
		setMigratedFlag(migrationEvent.getMigratedFlag());
		setDeleteFlag(migrationEvent.getDeleteFlag());
		setMedia(migrationEvent.getMedia());
		setSaveset(migrationEvent.getSaveset());
		setUsercomment(migrationEvent.getUsercomment());
		setFollowUp(migrationEvent.getFollowUp());
		setSubmitFlag(migrationEvent.getSubmitFlag());
		// The restart id is taken back only from a RESTART reference with a non-blank id. Any
		// other case clears it, so an id left from earlier does not survive a refill.
		if(ReferenceType.RESTART.equals(migrationEvent.getReferenceType())
				&& StringUtils.isNotBlank(migrationEvent.getReferenceId())) {
			setRestartId(migrationEvent.getReferenceId());
		} else {
			setRestartId(null);
		}
	};
	
	/**
	 * Takes only the source pool, source drive, backup state and source interface from the task. A
	 * null task changes nothing. None of these four fields is written by fillFromMigrationEvent,
	 * so the two fills complement each other.
	 */
	public void fillFromMigrationTask(MigrationTasks migrationTask) {
		if(migrationTask == null)
			return;
		
		setSourcePool(migrationTask.getSourcePool());
		setSourceDrive(migrationTask.getSourceDrive());
		setBackupState(migrationTask.getBackupState());
		setSourceIFace(migrationTask.getSourceIFace());
	};

	public String getFollowUp() {
		return followUp;
	}
	public Boolean getSubmitFlag() {
		return submitFlag;
	}
	public MigrationTasks getMigrationTask() {
		return migrationTask;
	}
	public RelativeDate getDateStart() {
		return dateStart;
	}
	public RelativeDate getDateEnd() {
		return dateEnd;
	}
	public Long getPriority() {
		return priority;
	}
	public Results getSaveset() {
		return saveset;
	}
	public Boolean getGrpflag() {
		return grpflag;
	}
	public String getDeleteFlag() {
		return deleteFlag;
	}
	public MediaPools getSourcePool() {
		return sourcePool;
	}
	public MediaPools getTargetPool() {
		return targetPool;
	}
	public Tasks getTask() {
		return task;
	}
	public TaskGroups getTaskGroup() {
		return taskGroup;
	}
	public Long getSavesetCnt() {
		return savesetCnt;
	}
	public Clients getClient() {
		return client;
	}
	public HwDrives getSourceDrive() {
		return sourceDrive;
	}
	public HwDrives getTargetDrive() {
		return targetDrive;
	}
	public Interfaces getIface() {
		return iface;
	}
	public Interfaces getSourceIFace() {
		return sourceIFace;
	}
	public String getUsercomment() {
		return usercomment;
	}
	public MigrationCfdiType getCfdiType() {
		return cfdiType;
	}
	public StateType getBackupState() {
		return backupState;
	}
	public Media getMedia() {
		return media;
	}
	public Boolean getAbsoluteFlag() {
		return absoluteFlag;
	}
	public Boolean getMigratedFlag() {
		return migratedFlag;
	}
	public Long getEol() {
		return eol;
	}
	public String getMigrationCmd() {
		return migrationCmd;
	}
	public String getOptions() {
		return options;
	}
	public String getRestartId() {
		return restartId;
	}
	public String getScheduleName() {
		return scheduleName;
	}
	public EventsScheduleParamDto getScheduleParams() {
		return scheduleParams;
	}
	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}
	public void setSubmitFlag(Boolean submitFlag) {
		this.submitFlag = submitFlag;
	}
	public void setMigrationTask(MigrationTasks migrationTask) {
		this.migrationTask = migrationTask;
	}
	public void setDateStart(RelativeDate dateStart) {
		this.dateStart = dateStart;
	}
	public void setDateEnd(RelativeDate dateEnd) {
		this.dateEnd = dateEnd;
	}
	public void setPriority(Long priority) {
		this.priority = priority;
	}
	public void setSaveset(Results saveset) {
		this.saveset = saveset;
	}
	public void setGrpflag(Boolean grpflag) {
		this.grpflag = grpflag;
	}
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	public void setSourcePool(MediaPools sourcePool) {
		this.sourcePool = sourcePool;
	}
	public void setTargetPool(MediaPools targetPool) {
		this.targetPool = targetPool;
	}
	public void setTask(Tasks task) {
		this.task = task;
	}
	public void setTaskGroup(TaskGroups taskGroup) {
		this.taskGroup = taskGroup;
	}
	public void setSavesetCnt(Long savesetCnt) {
		this.savesetCnt = savesetCnt;
	}
	public void setClient(Clients client) {
		this.client = client;
	}
	public void setSourceDrive(HwDrives sourceDrive) {
		this.sourceDrive = sourceDrive;
	}
	public void setTargetDrive(HwDrives targetDrive) {
		this.targetDrive = targetDrive;
	}
	public void setIface(Interfaces iface) {
		this.iface = iface;
	}
	public void setSourceIFace(Interfaces sourceIFace) {
		this.sourceIFace = sourceIFace;
	}
	public void setUsercomment(String usercomment) {
		this.usercomment = usercomment;
	}
	public void setCfdiType(MigrationCfdiType cfdiType) {
		this.cfdiType = cfdiType;
	}
	public void setBackupState(StateType backupState) {
		this.backupState = backupState;
	}
	public void setMedia(Media media) {
		this.media = media;
	}
	public void setAbsoluteFlag(Boolean absoluteFlag) {
		this.absoluteFlag = absoluteFlag;
	}
	public void setMigratedFlag(Boolean migratedFlag) {
		this.migratedFlag = migratedFlag;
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
	public void setRestartId(String restartId) {
		this.restartId = restartId;
	}
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}
	public void setScheduleParams(EventsScheduleParamDto scheduleParams) {
		this.scheduleParams = scheduleParams;
	}
}

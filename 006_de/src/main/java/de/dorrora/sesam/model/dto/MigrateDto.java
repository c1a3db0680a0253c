/*
 * Carries the parameters of one migration request and converts them to and from the persistent
 * MigrationTasks, MigrationEvents and Schedules models. toMigrationTask copies the task-level
 * settings into a new task. toMigrationEvent builds a new event and compares the request against
 * the referenced migrationTask to decide which values are written, left out or replaced by "*" or
 * 0L. The three fillFrom methods work the other way: they overwrite fields of this object from an
 * event, from its task and from a schedule, and each one ignores a null argument.
 * fillFromMigrationEvent replaces scheduleParams outright, so fillFromSchedule must run after it
 * or the schedule timings are lost.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

@Schema(description = "Migration DTO")
@Getter
@Setter
public class MigrateDto extends AbstractSerializableObject {
	@JsonIgnore
	private static final long serialVersionUID = -1510126971935259113L;

	/**
	 * Goes only to the event and is not copied into the task. fillFromMigrationEvent restores it.
	 */
	@SesamParameter(shortFields = { "@" }, description = "Model.Description.FollowUpEvent")
	@Schema(description = "Follow up (command to be run after the event completes)", example = "sm_cmd ...")
	@Attributes(description="Model.Description.FollowUpEvent")
	@SesamField(shortFields={"@"})
	private String followUp;

	/**
	 * toMigrationTask copies this value into the task. In toMigrationEvent the event ends up
	 * holding exactly this value, null included.
	 */
	@SesamParameter(shortFields = { "f" }, description = "Model.Dto.MigrateDto.Description.SubmitFlag")
	@Schema(description = "Allow parallel migration", example = "true", defaultValue = "true")
	@Attributes(description="Model.Dto.MigrateDto.Description.SubmitFlag")
	@SesamField(shortFields={"f"})
	private Boolean submitFlag;

	/**
	 * toMigrationEvent uses this reference task in two ways. The event stores only the task's
	 * name. The task's deleteFlag, targetDrive, targetPool, task, taskGroup and client decide
	 * which request values are written or replaced. toMigrationTask does not copy it.
	 */
	@SesamParameter(shortFields = { "R" }, target = "name", description = "Model.Dto.MigrateDto.Description.MigrationTask")
	@Schema(description = "Migration task that was executed by the migration event", implementation = MigrationTasks.class)
	@Attributes(description="Model.Dto.MigrateDto.Description.MigrationTask")
	@SesamField(shortFields={"R"})
	private MigrationTasks migrationTask;

	/**
	 * dateStart and dateEnd form an event-only time window. They are passed to the event and read
	 * back by fillFromMigrationEvent, but never reach the task.
	 */
	@SesamParameter(shortFields = { "B" }, description = "Model.Description.DateStart")
	@Schema(description = "Date and time when the event started", example = "-7d")
	@Attributes(description="Model.Description.DateStart")
	@SesamField(shortFields={"B"})
	private RelativeDate dateStart;

	@SesamParameter(shortFields = { "E" }, description = "Model.Description.DateEnd")
	@Schema(description = "Date and time when the event ended", example = "now")

	@Attributes(description="Model.Description.DateEnd")
	@SesamField(shortFields={"E"})
	private RelativeDate dateEnd;

	/**
	 * Written to the event only when non-null. fillFromMigrationEvent does not read it back.
	 */
	@SesamParameter(shortFields = { "p" }, description = "Model.Dto.MigrateDto.Description.Priority")
	@Schema(description = "Priority of the event", example = "1", defaultValue = "1")
	@Attributes(description="Model.MigrationEvents.Description.Priority")
	@SesamField(shortFields={"p"})
	private Long priority;

	@SesamParameter(shortFields = { "s" }, description = "Model.Dto.MigrateDto.Description.Saveset")
	@Schema(description = "Saveset to be used for the migration", example = "SI20250715120006522@cIOBNW0vEPw")
	@Attributes(description="Model.Dto.MigrateDto.Description.Saveset")
	@SesamField(shortFields={"s"})
	private String saveset;

	/**
	 * Has no short flag. It is passed to the event and restored from it unchanged, and is not part
	 * of the task.
	 */
	@Schema(description = "Flag for the group.", example = "true")
	private Boolean grpflag;

	/**
	 * Kept as text. toMigrationEvent compares it to the reference task's flag with equals, so the
	 * two values must match exactly to count as the same.
	 */
	@SesamParameter(shortFields = {
			"r" }, description = "Model.Dto.MigrateDto.Description.DeleteFlag")
	@Schema(description = "Delete original saveset after successful migration (0 \\= off, 1 \\= delete immediately, 2 \\= delete with next purge)", example = "0")
	@Attributes(description="Model.Dto.MigrateDto.Description.DeleteFlag")
	@SesamField(shortFields={"r"})
	private String deleteFlag;

	@SesamParameter(shortFields = {
			"m" }, description = "Model.Dto.MigrateDto.Description.SourcePool")
	@Schema(description = "Source pool", example = "pool1")
	@Attributes(description="Model.Dto.MigrateDto.Description.SourcePool")
	@SesamField(shortFields={"m"})
	private String sourcePool;

	/**
	 * Marked as required for validation. toMigrationEvent still turns a blank value into "*" when
	 * the reference task defines a target pool.
	 */
	@NotNull
	@SesamParameter(shortFields = {
			"M" }, description = "Model.Dto.MigrateDto.Description.TargetPool")
	@Schema(description = "Target pool", example = "pool2")
	@Attributes(required=true, description="Model.Dto.MigrateDto.Description.TargetPool")
	@SesamField(shortFields={"M"})
	private String targetPool;

	@SesamParameter(shortFields = {
			"j" }, description = "Model.Dto.MigrateDto.Description.Task")
	@Schema(description = "Task to be executed", example = "task1")
	@Attributes(description="Model.Dto.MigrateDto.Description.Task")
	@SesamField(shortFields={"j"})
	private String task;

	@SesamParameter(shortFields = { "G", "J" }, description = "Model.Description.TaskGroup")
	@Schema(description = "Task group", example = "taskgroup1")
	@Attributes(description="Model.Description.TaskGroup")
	@SesamField(shortFields={"J"})
	private String taskGroup;

	@SesamParameter(shortFields = {
			"n" }, description = "Model.Dto.MigrateDto.Description.SavesetCnt")
	@Schema(description = "Number of saveset copies ", example = "3", defaultValue = "0")
	@Attributes(description="Model.Dto.MigrateDto.Description.SavesetCnt")
	@SesamField(shortFields={"n"})
	private Long savesetCnt;

	@SesamParameter(shortFields = {
			"c" }, description = "Model.Dto.MigrateDto.Description.Client")
	@Schema(description = "Client", example = "client1")
	@Attributes(description="Model.Dto.MigrateDto.Description.Client")
	@SesamField(shortFields={"c"})
	private String client;

	/**
	 * The source-side values sourcePool, sourceDrive, sourceIfaceName and backupState go only into
	 * the task, and only fillFromMigrationTask refills them.
	 */
	@SesamParameter(shortFields = {
			"d" }, description = "Model.Dto.MigrateDto.Description.SourceDrive")
	@Schema(description = "Source drive", example = "drive1")
	@Attributes(description="Model.Dto.MigrateDto.Description.SourceDrive")
	@SesamField(shortFields={"d"})
	private Long sourceDrive;

	@SesamParameter(shortFields = {
			"D" }, description = "Model.Dto.MigrateDto.Description.TargetDrive")
	@Schema(description = "Target drive", example = "drive2")
	@Attributes(description="Model.Dto.MigrateDto.Description.TargetDrive")
	@SesamField(shortFields={"D"})
	private Long targetDrive;

	@SesamParameter(shortFields = {
			"S" }, description = "Model.Description.Interface")
	@Schema(description = "Interface name", example = "iface1")
	@Attributes(description="Model.Description.Interface")
	@SesamField(shortFields={"S"})
	private String ifaceName;

	@SesamParameter(shortFields = {
			"T" }, description = "Model.Description.SourceInterface")
	@Schema(description = "Source interface name", example = "iface2")
	@Attributes(description="Model.Description.SourceInterface")
	@SesamField(shortFields={"T"})
	private String sourceIfaceName;

	/**
	 * Written to the event by name while the event's data mover id is cleared. It is not copied
	 * into the task.
	 */
	@Length(max = 255)
	@SesamParameter(shortFields = {
			"v" }, description = "Model.Dto.MigrateDto.Description.DataMover")
	@Schema(description = "Data mover to use for copying the data", example = "client2")
	private String dataMover;

	@SesamParameter(shortFields = {
			"i" }, description = "Model.Dto.MigrateDto.Description.Usercomment")
	@Schema(description = "User comment", example = "Migration of saveset 1234567890")
	@Attributes(description="Model.Dto.MigrateDto.Description.Usercomment")
	@SesamField(shortFields={"i"})
	private String usercomment;

	@SesamParameter(shortFields = { "l" }, description = "Model.Description.CfdiType", defaultValue = "CFDI")
	@Schema(description = "CFDI type", implementation = MigrationCfdiType.class)
	@Attributes(description="Model.Description.CfdiType")
	@SesamField(shortFields={"l"})
	private MigrationCfdiType cfdiType;

	@SesamParameter(shortFields = {
			"e" }, description = "Model.Dto.MigrateDto.Description.BackupState")
	@Schema(description = "Backup state", implementation = StateType.class)
	@Attributes(description="Model.Dto.MigrateDto.Description.BackupState")
	@SesamField(shortFields={"e"})
	private StateType backupState;

	@SesamParameter(shortFields = {
			"L" }, description = "Model.Dto.MigrateDto.Description.Media")
	@Schema(description = "Media label", example = "media1")
	private String mediaLabel;

	@SesamParameter(shortFields = {
			"a" }, description = "Model.Dto.MigrateDto.Description.AbsoluteFlag", defaultValue = "true")
	@Schema(description = "Absolute flag", example = "true", defaultValue = "true")
	@Attributes(description="Model.Dto.MigrateDto.Description.AbsoluteFlag")
	@SesamField(shortFields={"a"})
	private Boolean absoluteFlag;

	@SesamParameter(shortFields = {
			"F" }, description = "Model.Dto.MigrateDto.Description.MigratedFlag")
	@Schema(description = "Flag for the migrated saveset", example = "true")
	@Attributes(description="Model.Dto.MigrateDto.Description.MigratedFlag")
	@SesamField(shortFields={"F"})
	private Boolean migratedFlag;

	/**
	 * Hidden from both the parameter list and the schema. Only toMigrationTask copies it.
	 */
	@SesamParameter(shortFields = {
			"C" }, description = "Model.Dto.MigrateDto.Description.MigrationCmd", hidden = true)
	@Schema(description = "Migration command", example = "sm_cmd ...", hidden = true)
	@Attributes(description="Model.Dto.MigrateDto.Description.MigrationCmd")
	@SesamField(shortFields={"C"})
	private String migrationCmd;

	/**
	 * Copied into both the task and the event, but neither fill method reads it back.
	 */
	@Length(max = 255)
	@SesamParameter(shortFields = {
			"O" }, description = "Model.MigrationTasks.Description.Options")
	@Schema(description = "Options for the migration command", example = "-v -f")
	@Attributes(description="Model.Dto.MigrateDto.Description.Options")
	@SesamField(shortFields={"O"})
	private String options;

	/**
	 * Turns into a RESTART reference on the event. fillFromMigrationEvent restores it only from
	 * such a reference.
	 */
	@SesamParameter(shortFields = {
			"A" }, description = "Model.Dto.MigrateDto.Description.RestartId")
	@Schema(description = "Restart id", example = "restart1")
	@Attributes(description="Model.Dto.MigrateDto.Description.RestartId")
	@SesamField(shortFields={"A"})
	private String restartId;

	@SesamParameter(shortFields = {
			"z" }, description = "Cli.MigrateParams.Description.Duration")
	@Schema(description = "Duration of start time frame (e.g. 06\\:00) which specifies the amount of time in hours for which an event can be in the queue", example = "06\\:00")
	private String duration;

	@SesamParameter(shortFields = {
			"Z" }, description = "Cli.MigrateParams.Description.LifeTime")
	@Schema(description = "lifetime")
	private String lifetime;

	/**
	 * Passed to the event by toMigrationEvent but not restored by fillFromMigrationEvent.
	 */
	@Schema(description = "Schedule name", example = "schedule1")
	private String scheduleName;

	/**
	 * fillFromSchedule creates it on demand, and fillFromMigrationEvent replaces it outright.
	 */
	@Schema(description = "Schedule Params.", implementation = EventsScheduleParamDto.class)
	private EventsScheduleParamDto scheduleParams;

	/**
	 * Builds a new task by plain copy, nulls included. Event-only values are left out: dates,
	 * priority, follow-up, grpflag, data mover, restart id and schedule data.
	 */
	public MigrationTasks toMigrationTask() {
		MigrationTasks mt = new MigrationTasks();

		mt.setSourcePool(this.sourcePool);
		mt.setTargetPool(this.targetPool);
		mt.setTask(this.task);
		mt.setTaskGroup(this.taskGroup);
		mt.setSavesetCnt(this.savesetCnt);
		mt.setClient(this.client);
		mt.setSourceDrive(this.sourceDrive);
		mt.setTargetDrive(this.targetDrive);
		mt.setIfaceName(this.ifaceName);
		mt.setSourceIfaceName(this.sourceIfaceName);
		mt.setUsercomment(this.usercomment);
		mt.setCfdiType(this.cfdiType);
		mt.setBackupState(this.backupState);
		mt.setMediaLabel(this.mediaLabel);
		mt.setAbsoluteFlag(this.absoluteFlag);
		mt.setDeleteFlag(this.deleteFlag);
		mt.setMigratedFlag(this.migratedFlag);
		mt.setMigrationCmd(this.migrationCmd);
		mt.setOptions(this.options);
		mt.setSaveset(this.saveset);
		mt.setSubmitFlag(this.submitFlag);

		return mt;
	}

	/**
	 * Builds a new event with migrationTask as the baseline. Values the task already defines are
	 * left out or replaced by placeholders. The remaining values are copied, many of them only
	 * when non-null or non-blank, so the new event's own defaults survive.
	 */
	public MigrationEvents toMigrationEvent() {
		final MigrationEvents me = new MigrationEvents();
		me.setMigrationTask(this.migrationTask != null ? this.migrationTask.getName() : null);
		me.setFollowUp(this.followUp);
		me.setSubmitFlag(this.submitFlag);

		me.setOptions(this.options);
		me.setDateStart(this.dateStart);
		me.setDateEnd(this.dateEnd);
		me.setSaveset(this.saveset);
		me.setGrpflag(this.grpflag);

		// The delete flag starts as null and is set only when it adds something. If the task flag
		// is "1", a request value of "1" gives null and "2" gives "2". Without a task flag, any
		// non-blank request value is used.
		me.setDeleteFlag(null);
		if (this.migrationTask != null && this.migrationTask.getDeleteFlag() != null) {
			final var mTaskDeleteFlag = this.migrationTask.getDeleteFlag();
			if (this.deleteFlag != null && !this.deleteFlag.equals(mTaskDeleteFlag)) {
				me.setDeleteFlag(this.deleteFlag);
			}
		} else if (StringUtils.isNotBlank(this.deleteFlag)) {
			me.setDeleteFlag(this.deleteFlag);
		}
		// If the request has no target drive but the reference task has one, 0L is stored instead
		// of null. A drive given in the request is always kept.
		me.setTargetDrive(this.targetDrive);
		if (this.migrationTask != null && this.targetDrive == null && this.migrationTask.getTargetDrive() != null) {
			me.setTargetDrive(0L);
		}
		// Target pool, task, task group and client follow the same pattern. A blank request value
		// becomes "*" when the reference task sets that field; otherwise the request value is
		// stored, even if null or blank. For example, a reference task with task "task1" and an
		// empty task here give "*".
		me.setTargetPool(this.targetPool);
		if (this.migrationTask != null && StringUtils.isBlank(this.targetPool) && this.migrationTask.getTargetPool() != null) {
			me.setTargetPool("*");
		}

		me.setTask(this.task);
		if (this.migrationTask != null && StringUtils.isBlank(this.task) && this.migrationTask.getTask() != null) {
			me.setTask("*");
		}
		me.setTaskGroup(this.taskGroup);
		if (this.migrationTask != null && StringUtils.isBlank(this.taskGroup) && this.migrationTask.getTaskGroup() != null) {
			me.setTaskGroup("*");
		}
		me.setClient(this.client);
		if (this.migrationTask != null && StringUtils.isBlank(this.client) && this.migrationTask.getClient() != null) {
			me.setClient("*");
		}

		// From here on, values are copied only when present, so null or blank fields leave
		// whatever the new event already holds.
		if (this.getSavesetCnt() != null) {
			me.setSavesetCnt(this.getSavesetCnt());
		}

		if (StringUtils.isNotBlank(this.getIfaceName())) {
			me.setIfaceName(this.getIfaceName());
		}

		// The id is cleared so that only the data mover name, possibly null, is carried over.
		me.setDataMoverId(null);
		me.setDataMover(this.dataMover);

		if (this.getMigratedFlag() != null) {
			me.setMigratedFlag(this.getMigratedFlag());
		}
		if (this.getAbsoluteFlag() != null) {
			me.setAbsoluteFlag(this.getAbsoluteFlag());
		}
		if (this.getCfdiType() != null) {
			me.setCfdiType(this.getCfdiType());
		}

		if (this.getBackupState() != null) {
			me.setState(this.getBackupState());
		}
		if (StringUtils.isNotBlank(this.getMediaLabel())) {
			me.setMediaLabel(this.getMediaLabel());
		}

		if (this.getUsercomment() != null) {
			me.setUsercomment(this.getUsercomment());
		}

		if (this.getSubmitFlag() != null) {
			me.setSubmitFlag(this.getSubmitFlag());
		}

		if (this.getPriority() != null) {
			me.setPriority(this.getPriority());
		}

		// A non-blank restart id marks the event as a restart of that id. Otherwise the reference
		// type and id are left untouched.
		if (StringUtils.isNotBlank(this.getRestartId())) {
			me.setReferenceType(ReferenceType.RESTART);
			me.setReferenceId(this.getRestartId());
		}

		// Schedule name and params are handed over as they are, without the presence checks used
		// above.
		me.setScheduleName(this.getScheduleName());
		me.setScheduleParams(this.getScheduleParams());

		return me;
	}

	/**
	 * Overwrites the target-side and event fields of this object from the event, nulls included.
	 * Source-side fields, priority, options, migrationTask and scheduleName are not touched.
	 */
	public void fillFromMigrationEvent(final MigrationEvents me) {
		if (me == null) {
			return;
		}

		this.setTargetPool(me.getTargetPool());
		this.setTargetDrive(me.getTargetDrive());
		this.setIfaceName(me.getIfaceName());

		this.setDataMover(me.getDataMover());
		this.setAbsoluteFlag(me.getAbsoluteFlag());

		this.setDateStart(me.getDateStart());
		this.setDateEnd(me.getDateEnd());
		this.setSavesetCnt(me.getSavesetCnt());
		this.setCfdiType(me.getCfdiType());
		this.setGrpflag(me.getGrpflag());

		this.setTask(me.getTask());
		this.setTaskGroup(me.getTaskGroup());
		this.setClient(me.getClient());

		this.setMigratedFlag(me.getMigratedFlag());
		this.setDeleteFlag(me.getDeleteFlag());

		this.setMediaLabel(me.getMediaLabel());

		this.setSaveset(me.getSaveset());

		this.setUsercomment(me.getUsercomment());

		this.setFollowUp(me.getFollowUp());
		this.setSubmitFlag(me.getSubmitFlag());

		// restartId is reset to null unless the event carries a RESTART reference with a non-blank
		// id. An earlier restart id therefore never survives a refill from another kind of event.
		if (ReferenceType.RESTART.equals(me.getReferenceType()) && StringUtils.isNotBlank(me.getReferenceId())) {
			this.setRestartId(me.getReferenceId());
		} else {
			this.setRestartId(null);
		}

		// Replaces scheduleParams entirely, possibly with null. Call fillFromSchedule afterwards
		// to merge schedule timings into the result.
		this.setScheduleParams(me.getScheduleParams());
	}

	/**
	 * Fills only the source-side fields, overwriting them even with nulls. None of these fields is
	 * set by fillFromMigrationEvent, so the two methods can run in either order.
	 */
	public void fillFromMigrationTask(final MigrationTasks mt) {
		if (mt == null) {
			return;
		}

		this.setSourcePool(mt.getSourcePool());
		this.setSourceDrive(mt.getSourceDrive());
		this.setBackupState(mt.getBackupState());

		this.setSourceIfaceName(mt.getSourceIfaceName());
	}

	/**
	 * Copies six timing values of the schedule into scheduleParams and keeps every other value
	 * already there. If scheduleParams is absent it is created first; otherwise the existing
	 * object is changed in place, so anything else holding that object sees the new values too.
	 */
	public void fillFromSchedule(final Schedules s) {
		if (s == null) {
			return;
		}
		EventsScheduleParamDto sp = this.getScheduleParams();
		if (sp == null) {
			sp = new EventsScheduleParamDto();
			this.setScheduleParams(sp);
		}

		sp.setDuration(s.getDuration());
		sp.setLifeTime(s.getLifeTime());
		sp.setStartDate(s.getStartDate());
		sp.setStartTime(s.getStartTime());
		sp.setEndDate(s.getEndDate());
		sp.setEndTime(s.getEndTime());
	}

}

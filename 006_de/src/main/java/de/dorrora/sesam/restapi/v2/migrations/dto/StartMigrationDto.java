/*
 * Holds the parameters for starting a migration, accepted as a REST body and annotated with
 * command-line short letters and command names. Its only behaviour, toMigrationEvent, builds a new
 * MigrationEvents from a subset of the fields. Some fields are copied as they are, even when null.
 * Others are copied only when non-null, and string fields such as taskGroup, ifaceName, comment
 * and restartId only when not blank. Fields that toMigrationEvent never reads, such as
 * targetPoolName, sesamDate, duration, lifetime, name, exec, owner, sourceDrive, sourcePool,
 * startTime, endTime, referenceType, referenceId, eventId and replicationType, do not reach the
 * event.
 */
package de.dorrora.sesam.restapi.v2.migrations.dto;

import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "Start migration task.")
public class StartMigrationDto extends AbstractSerializableObject {

	private static final long serialVersionUID = 3014830923755982607L;

	@SesamParameter(shortFields = "R", description = "Model.MigrationEvents.Description.MigrationTask")
	@Schema(description = "Migration task name.", example = "MigrationTask1")
	private String				migrationTask;

	/**
	 * Uses the same description key as targetPool but is not used by toMigrationEvent, which reads
	 * only targetPool. Its letter "m" is shared with sourcePool, and the two are told apart by
	 * command, "restart" here and "start"/"migrate" there.
	 */
	@SesamParameter(shortFields = "m", cliCommandType = { "restart" }, description = "Model.MigrationEvents.Description.TargetPool")
	@Schema(description = "Target pool name.", example = "TargetPool1")
	private String				targetPoolName;

	@Schema(description = "Result id.", example = "123456789")
	private String				resultId;

	/**
	 * Not copied into the event by toMigrationEvent.
	 */
	@SesamParameter(shortFields = "B", cliCommandType = { "restart" }, description = "Cli.Description.DateFrom")
	@Schema(description = "Start date and time, supported date formats are <today|yesterday|yyyy-MM-dd hh\\:mm\\:ss> (Date argument of this parameter must be set before -E end date. If this is the only parameter specified, all days between the given and the current date are shown.)", example = "2021-01-01")
	private Date				sesamDate;

	@Schema(description = "The amount of time in milliseconds.", example = "10000")
	private Long				duration;

	@Schema(description = "The amount of time in milliseconds.", example = "10000")
	private Long				lifetime;

	@SesamParameter(shortFields = "A", cliCommandType = { "start", "migrate" }, description = "Model.Dto.MigrateDto.Description.RestartId")
	@Schema(description = "Restart id.", example = "123456789")
	private String				restartId;

	/**
	 * Hidden both as a command-line parameter and in the API schema, and limited to 255
	 * characters.
	 */
	@Length(max = 255)
	@SesamParameter(shortFields = "N", cliCommandType = { "start", "migrate" }, description = "Model.MigrationEvents.Description.Name", hidden = true)
	@Schema(description = "Name of the migration task.", example = "MigrationTask1", hidden = true)
	private String				name;

	@SesamParameter(shortFields = "X", cliCommandType = { "start", "migrate" }, description = "Model.MigrationEvents.Description.Exec")
	@Schema(description = "Execution flag\\: 0 \\= execution is blocked | 1 \\= execution is enabled", example = "true")
	private Boolean				exec;

	/**
	 * Shares the letter "x" with startTime under different commands. It is copied into the event
	 * without a blank check, so an empty string is passed on as is.
	 */
	@Length(max = 30)
	@SesamParameter(shortFields = "x", description = "Model.MigrationEvents.Description.Schedule", cliCommandType = { "add", "modify", "remove" })
	@Schema(description = "Schedule name.", example = "Weekly")
	private String				scheduleName;

	@Length(max = 1024)
	@SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent", cliCommandType = { "add", "modify", "start", "migrate" })
	@Schema(description = "Follow up event.", example = "follow up")
	private String				followUp;

	@SesamParameter(shortFields = "p", cliCommandType = { "start", "migrate" }, description = "Model.MigrationEvents.Description.Priority")
	@Schema(description = "Priority of the event.", example = "1")
	private Long				priority;

	@SesamParameter(shortFields = "K", cliCommandType = { "start", "migrate" }, description = "Model.Description.Suppress")
	@Schema(description = "Suppress flag.", example = "true")
	private Boolean				suppress;

	@Length(max = 30)
	@Schema(description = "Owner of the event.", example = "owner")
	private String				owner;

	@SesamParameter(shortFields = "s", cliCommandType = { "start", "migrate" }, description = "Model.MigrationEvents.Description.Saveset")
	@Schema(description = "Saveset name.", example = "Saveset1")
	private String				saveset;

	@SesamParameter(shortFields = "j", cliCommandType = { "start", "migrate" }, description = "Model.Dto.MigrateDto.Description.Task")
	@Schema(description = "Task name.", example = "Task1")
	private String				task;

	@SesamParameter(shortFields = { "G", "J" }, cliCommandType = { "start", "migrate" }, description = "Model.Description.TaskGroup")
	@Schema(description = "Task group name.", example = "TaskGroup1")
	private String				taskGroup;

	/**
	 * Per its schema, 0 means an unlimited number of copies. It reaches the event only when
	 * non-null, so a missing value leaves the event's own count untouched.
	 */
	@SesamParameter(shortFields = "n", cliCommandType = { "start", "migrate" }, description = "Model.MigrationEvents.Description.SavesetCnt")
	@Schema(description = "Number of saveset copies (default\\: 0 \\= unlimited)", example = "1")
	private Long				savesetCnt;

	/**
	 * Although described as a drive name, it is held as a Long and copied unconditionally.
	 */
	@SesamParameter(shortFields = "D", cliCommandType = { "start", "migrate" }, description = "Model.MigrationEvents.Description.TargetDrive")
	@Schema(description = "Target drive name.", example = "Drive1")
	private Long				targetDrive;

	@SesamParameter(shortFields = "M", cliCommandType = { "start", "migrate" }, description = "Model.MigrationEvents.Description.TargetPool")
	@Schema(description = "Target pool name.", example = "TargetPool1")
	private String				targetPool;

	@SesamParameter(shortFields = "S", cliCommandType = { "start", "migrate" }, description = "Model.Migration.Description.Interface")
	@Schema(description = "Name of the target interface.", example = "Interface1")
	private String				ifaceName;

	@SesamParameter(shortFields = "F", cliCommandType = { "start", "migrate" }, description = "Model.MigrationEvents.Description.MigratedFlag")
	@Schema(description = "Allow copying of existing migrations.", example = "true")
	private Boolean				migratedFlag;

	@SesamParameter(shortFields = "a", cliCommandType = { "start", "migrate" }, description = "Model.MigrationEvents.Description.AbsoluteFlag")
	@Schema(description = "Start and end date based on (0 \\= calendar date, 1 \\= sesam date)", example = "true")
	private Boolean				absoluteFlag;

	/**
	 * Held as a String rather than a Boolean and copied into the event even when null.
	 */
	@SesamParameter(shortFields = "r", cliCommandType = { "start", "migrate" }, description = "Model.MigrationEvents.Description.DeleteFlag")
	@Schema(description = "Delete event after completion.", example = "true")
	private String				deleteFlag;

	@SesamParameter(shortFields = "x", cliCommandType = { "start", "migrate" }, description = "Cli.Events.Description.startTime")
	@Schema(description = "Start date and time, supported date format is \"<yyyy-MM-dd hh\\:mm\\:ss>\"")
	private Date				startTime;

	@Schema(description = "End date and time, supported date format is \"<yyyy-MM-dd hh\\:mm\\:ss>\"", example = "2021-01-01 00:00:00")
	private Date				endTime;

	@Schema(description = "Start dates.", example = "2021-01-01 00:00:00")
	private RelativeDate		dateStart;

	@Schema(description = "End dates.", example = "2021-01-01 00:00:00")
	private RelativeDate		dateEnd;

	/**
	 * Marked stringEnum, so the command-line value is given as the enum's text form; it is copied
	 * only when non-null.
	 */
	@SesamParameter(shortFields = "l", cliCommandType = { "start", "migrate" }, stringEnum = true, description = "Model.Description.CfdiType")
	@Schema(description = "Cfdi type.", example = "full")
	private MigrationCfdiType	cfdiType;

	@SesamParameter(shortFields = "d", cliCommandType = { "start", "migrate" }, description = "Model.Dto.MigrateDto.Description.SourceDrive")
	@Schema(description = "Source drive name.", example = "Drive1")
	private Long				sourceDrive;

	@SesamParameter(shortFields = "e", cliCommandType = { "start", "migrate" }, stringEnum = true, description = "Model.Dto.MigrateDto.Description.BackupState")
	@Schema(description = "State of the event.", example = "a")
	private StateType			state;

	@SesamParameter(shortFields = "f", description = "Model.MigrationEvents.Description.SubmitFlag", cliCommandType = { "start", "migrate" })
	@Schema(description = "Submit flag.", example = "true")
	private Boolean				submitFlag;

	@SesamParameter(shortFields = "c", description = "Model.Dto.MigrateDto.Description.Client", cliCommandType = { "start", "migrate" })
	@Schema(description = "Client name.", example = "client1")
	private String				client;

	@SesamParameter(shortFields = "i", description = "Model.Dto.MigrateDto.Description.Usercomment", cliCommandType = { "start", "migrate" })
	@Schema(description = "User comment.", example = "user comment")
	private String				comment;

	@SesamParameter(shortFields = "m", description = "Model.Dto.MigrateDto.Description.SourcePool", cliCommandType = { "start", "migrate" })
	@Schema(description = "Source pool name.", example = "SourcePool1")
	private String				sourcePool;

	@Length(max = 255)
	@SesamParameter(shortFields = "v", description = "Model.Dto.MigrateDto.Description.DataMover", cliCommandType = { "start", "migrate" })
	@Schema(description = "Data mover name.", example = "client2")
	private String				dataMover;

	@SesamParameter(shortFields = "L", description = "Model.Dto.MigrateDto.Description.Media", cliCommandType = { "start", "migrate" })
	@Schema(description = "Start on media <label ref. media of source pool>.", example = "media1")
	private String				media;

	@SesamParameter(shortFields = "O", description = "Options", cliCommandType = { "start", "migrate" })
	@Schema(description = "Options", example = "options")
	private String				options;

	@Schema(description = "Group flag.", example = "true")
	private Boolean				grpFlag;

	@Schema(description = "The schedule parameter for the events service.", example = "true")
	private EventsScheduleParamDto	scheduleParams;

	/**
	 * Not read by toMigrationEvent, which sets the event's reference type from restartId instead.
	 */
	@Schema(description = "The reference type.", example = "start")
	private ReferenceType		referenceType;

	@Length(max = 80)
	@Schema(description = "The reference id.", example = "123456789")
	private String				referenceId;

	@Schema(description = "Flag to restart.", example = "true")
	private Boolean				isRestart;

	@Schema(description = "The event id.", example = "123456789")
	private Long				eventId;

	@Schema(description = "The replication type.", example = "SEP Migration")
	private ReplicationTypes	replicationType;

	/**
	 * Copied into the event unconditionally, null included.
	 */
	@Length(max = 1024)
	@SesamParameter(shortFields = "k", description = "Model.Dto.MigrateDto.Description.Eol", cliCommandType = { "start", "migrate" })
	@Schema(description = "End of life date.", example = "2021-01-01 00:00:00")
	private Long				eol;

	/**
	 * Each call returns a fresh event, so repeated calls give separate objects. Fields passed
	 * without a null or blank check overwrite whatever the new event starts with, while guarded
	 * fields keep the event's own value when the DTO's value is absent.
	 */
	public MigrationEvents toMigrationEvent() {
		MigrationEvents event = new MigrationEvents();

		event.setMigrationTask(migrationTask);
		event.setFollowUp(followUp);
		event.setOptions(options);

		// Both relative dates are copied only when present, so a null leaves the event's own start
		// and end untouched.
		if (dateStart != null) {
			event.setDateStart(dateStart);
		}

		if (dateEnd != null) {
			event.setDateEnd(dateEnd);
		}

		event.setSaveset(saveset);
		event.setDeleteFlag(deleteFlag);
		event.setTargetDrive(targetDrive);
		event.setTargetPool(targetPool);
		event.setTask(task);

		// A blank taskGroup such as "" or "  " is skipped, so whitespace never becomes a group
		// name.
		if (StringUtils.isNotBlank(taskGroup)) {
			event.setTaskGroup(taskGroup);
		}

		// Reads the task group back from the event, so it must run after the step above. With
		// grpFlag null and taskGroup "TG1", the group flag becomes true. With grpFlag false and
		// taskGroup "  ", nothing is set. A false grpFlag is never written, so it cannot switch
		// the flag off.
		if (Boolean.TRUE.equals(grpFlag) || StringUtils.isNotBlank(event.getTaskGroup())) {
			event.setGrpflag(Boolean.TRUE);
		}

		event.setClient(client);

		if (getSavesetCnt() != null) {
			event.setSavesetCnt(getSavesetCnt());
		}

		if (StringUtils.isNotBlank(getIfaceName())) {
			event.setIfaceName(getIfaceName());
		}

		// The data mover id is explicitly set to null, and the name is then copied as given, null
		// included.
		event.setDataMoverId(null);
		event.setDataMover(dataMover);

		if (getMigratedFlag() != null) {
			event.setMigratedFlag(getMigratedFlag());
		}

		if (getAbsoluteFlag() != null) {
			event.setAbsoluteFlag(getAbsoluteFlag());
		}

		if (getCfdiType() != null) {
			event.setCfdiType(getCfdiType());
		}

		if (state != null) {
			event.setState(state);
		}

		// The DTO's media field lands in the event's media label, copied even when null.
		event.setMediaLabel(media);

		// A blank comment is dropped rather than stored as an empty user comment.
		if (StringUtils.isNotBlank(comment)) {
			event.setUsercomment(comment);
		}

		if (getSubmitFlag() != null) {
			event.setSubmitFlag(getSubmitFlag());
		}

		if (getSuppress() != null) {
			event.setSuppress(getSuppress());
		}

		if (getPriority() != null) {
			event.setPriority(getPriority());
		}

		// A non-blank restartId marks the event as a restart that references that id. For example,
		// "123456789" gives reference type RESTART with id "123456789". A blank or null restartId
		// leaves the reference fields unset.
		if (StringUtils.isNotBlank(getRestartId())) {
			event.setReferenceType(ReferenceType.RESTART);
			event.setReferenceId(getRestartId());
		}

		// Schedule name and schedule parameters are passed through without checks, so null values
		// reach the event as null.
		event.setScheduleName(getScheduleName());
		event.setScheduleParams(getScheduleParams());
		event.setEol(eol);
		return event;
	}
}

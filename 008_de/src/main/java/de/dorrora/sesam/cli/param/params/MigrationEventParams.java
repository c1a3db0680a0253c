/*
 * Adapts the generic CLI parameter handling to migration events. JCommander fills the option
 * fields. The constructor hands the base class one command rule per supported command and REST
 * path. The overridden hooks then turn those fields into the MigrationEvents request body, the id
 * sent to the server and the printed result. The option fields are the only state shared between
 * parsing and postProcessObject/postProcessId, so parsing must happen before those hooks run; an
 * option that was never given stays null. START replaces the event with a two-element array, and
 * getOutput prints the reference id for START or MIGRATE rules and the numeric id otherwise.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MigrationEventParams extends GenericParams<MigrationEvents> {

	/**
	 * Start date text for -B, wrapped in a RelativeDate by postProcessObject: always for ADD, and
	 * for MODIFY and START only when non-empty.
	 */
	@Parameter(names = "-B", description = "Model.Description.DateStart")
	private String dateStart;

	/**
	 * End date text for -E, handled exactly like dateStart in each command branch.
	 */
	@Parameter(names = "-E", description = "Model.Description.DateEnd")
	private String dateEnd;

	/**
	 * Schedule for -S. It is a parsed parameter of the removeBySchedule rule, and postProcessId
	 * returns it instead of the id for any REMOVE command when it is not blank.
	 */
	@Parameter(names = "-S")
	private String schedule;

	/**
	 * Duration for -z, used only by START. It is converted with
	 * HumanDate.timeNoSecondsStrToMinutes into the event's schedule parameters.
	 */
	@Parameter(names = "-z", description = "Cli.ScheduleParams.Description.Duration")
	private String duration;

	/**
	 * Lifetime for -Z, converted the same way as duration and only on START.
	 */
	@Parameter(names = "-Z", description = "Cli.BackupParams.Description.LifeTime")
	private String lifetime;

	/**
	 * Restart reference for -A. On START, a non-blank value marks the event with
	 * ReferenceType.RESTART and stores this text as its reference id.
	 */
	@Parameter(names = "-A", description = "Model.Dto.MigrateDto.Description.RestartId")
	private String restartId;

	/**
	 * No filter class is passed, so LIST takes no parameters. The two REMOVE rules differ by path:
	 * "remove" rejects the S and s options, while "removeBySchedule" parses the schedule field.
	 * START posts to "createStart" and parses the five START-only fields.
	 */
	public MigrationEventParams() {
		super(MigrationEvents.class, null,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE)
						.setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT)
						.setDisallowOptions("dateStart", "dateEnd").setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setPath("modify")
						.setParamType(CliParamType.POST_OBJECT).setDisallowOptions("dateStart", "dateEnd")
						.setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("remove")
						.setParamType(CliParamType.PK).setDisallowOptions("S", "s").setResponseType(CliCommandResponse.OK)
						.build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("removeBySchedule")
						.setParamType(CliParamType.PK).setParsedParams("schedule").setResponseType(CliCommandResponse.OK)
						.build(),
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("createStart")
						.setParamType(CliParamType.POST_OBJECT)
						.setParsedParams("duration", "lifetime", "dateStart", "dateEnd", "restartId")
						.setResponseType(CliCommandResponse.PK).build());
	}

	@Override
	public String getObject() {
		return "migration";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "migrationEvents";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		switch (cmd.getCommand()) {
			case ADD: {
				MigrationEvents event = (MigrationEvents) postObject;
				// ADD sets both dates unconditionally and takes the event name from the id
				// argument.
				event.setDateStart(new RelativeDate(dateStart));
				event.setDateEnd(new RelativeDate(dateEnd));
				event.setName(cmd.getIdparam());
				break;
			}
			case MODIFY: {
				MigrationEvents event = (MigrationEvents) postObject;
				// MODIFY overwrites a date only when its option is non-empty, so absent options
				// leave the posted object's dates as they are.
				if (StringUtils.isNotEmpty(dateStart)) {
					event.setDateStart(new RelativeDate(dateStart));
				}
				if (StringUtils.isNotEmpty(dateEnd)) {
					event.setDateEnd(new RelativeDate(dateEnd));
				}
				if (cmd.getIdparam() != null) {
					// The id argument must be numeric here; for example, "42" becomes 42L, while
					// "abc" makes Long.parseLong throw NumberFormatException.
					event.setId(Long.parseLong(cmd.getIdparam()));
				}
				break;
			}
			case START: {
				MigrationEvents event = (MigrationEvents) postObject;
				// START always marks the event as immediate, and the id argument names the
				// migration task rather than the event.
				event.setImmediateFlag(true);
				event.setMigrationTask(cmd.getIdparam());
				if (StringUtils.isNotEmpty(dateStart)) {
					event.setDateStart(new RelativeDate(dateStart));
				}
				if (StringUtils.isNotEmpty(dateEnd)) {
					event.setDateEnd(new RelativeDate(dateEnd));
				}
				boolean grpflag = false;
				// A non-null saveset must have at least two characters. For example, "aG" gives
				// grpflag true, while "ab" with no task group gives false. A non-null task group
				// sets the flag regardless of the saveset.
				if ((event.getSaveset() != null && event.getSaveset().charAt(1) == 'G')
						|| event.getTaskGroup() != null) {
					grpflag = true;
				}
				event.setGrpflag(grpflag);
				// The schedule DTO is created only if duration or lifetime is set, and each is
				// copied only when present. Unlike the date checks, this uses isNotBlank, so a
				// value of "  " is ignored here but would reach RelativeDate as a date.
				if (StringUtils.isNotBlank(duration) || StringUtils.isNotBlank(lifetime)) {
					EventsScheduleParamDto dto = new EventsScheduleParamDto();
					if (StringUtils.isNotBlank(duration)) {
						dto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
					}
					if (StringUtils.isNotBlank(lifetime)) {
						dto.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
					}
					event.setScheduleParams(dto);
				}
				if (StringUtils.isNotBlank(restartId)) {
					event.setReferenceType(ReferenceType.RESTART);
					event.setReferenceId(restartId);
				}
				// The START body is a two-element array holding the event and a null second slot,
				// rather than the bare event.
				postObject = new Object[] { postObject, null };
				break;
			}
			default:
				break;
		}
		return postObject;
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("migrationTask").setMappedByNames("object")
				.setDefaultHeader("Object").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("owner").setDefaultHeader("Owner").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Execution").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName").setMappedByNames("schedule")
				.setDefaultHeader("Schedule").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("followUp").setMappedByNames("follow_up")
				.setDefaultHeader("Follow Up").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("suppress").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Suppress").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("saveset").setMappedByNames("saveset", "backup_id")
				.setDefaultHeader("Backup ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("grpflag").setDefaultHeader("Group Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("task").setMappedByNames("task")
				.setDefaultHeader("Task").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("taskGroup").setMappedByNames("task_group")
				.setDefaultHeader("Task Group").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("savesetCnt").setMappedByNames("saveset_cnt")
				.setDefaultHeader("Saveset Count").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetDrive").setMappedByNames("target_drive")
				.setDefaultHeader("Target Drive").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("targetPool").setMappedByNames("target_pool")
				.setDefaultHeader("Target Pool").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name")
				.setDefaultHeader("Interface").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("migratedFlag").setMappedByNames("migrated_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Migrated Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("absoluteFlag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Absolute Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("deleteFlag").setMappedByNames("delete_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Delete Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateStart").setMappedByNames("date_start")
				.setDefaultHeader("Date Start").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dateEnd").setMappedByNames("date_end")
				.setDefaultHeader("Date End").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cfdiType").setMappedByNames("cfdi_type")
				.setDefaultHeader("CFDI Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("state").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("mediaLabel").setMappedByNames("media")
				.setDefaultHeader("Media").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("listmode").setDefaultHeader("List Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("submitFlag").setMappedByNames("submit_flag")
				.setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Submit Flag").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("visible").setConverter(new CliOutputBooleanConverter())
				.setDefaultHeader("Visible").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover")
				.setDefaultHeader("Data Mover").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("client").setMappedByNames("client")
				.setDefaultHeader("Client").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("migrationCmd").setMappedByNames("migration_cmd")
				.setDefaultHeader("Migration Cmd").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceType").setMappedByNames("reference_type")
				.setDefaultHeader("Reference Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("referenceId").setMappedByNames("reference_id")
				.setDefaultHeader("Reference ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment")
				.setDefaultHeader("Note").build());
		return outputFields;
	}

	@Override
	public String postProcessId(CliParams cmd, String idparam) {
		if (cmd.getCommand() == CliCommandType.REMOVE && StringUtils.isNotBlank(schedule)) {
			return schedule;
		}
		return idparam;
	}

	@Override
	protected boolean isEnumValueVisible(Class<?> enumClass, Object enumValue) {
		if (StateType.class.equals(enumClass)) {
			return StateType.INFO.equals(enumValue) || StateType.ERROR.equals(enumValue)
					|| StateType.SUCCESSFUL.equals(enumValue);
		}
		return super.isEnumValueVisible(enumClass, enumValue);
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		if (obj instanceof MigrationEvents
				&& (cmdRule.getType() == CliCommandType.MIGRATE || cmdRule.getType() == CliCommandType.START)) {
			return ((MigrationEvents) obj).getReferenceId();
		}
		return String.valueOf(((MigrationEvents) obj).getId());
	}

	@Override
	public String exportSqlStatement() {
		return "select * from migration_events where id = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "migration", "migrationevent" };
	}

}

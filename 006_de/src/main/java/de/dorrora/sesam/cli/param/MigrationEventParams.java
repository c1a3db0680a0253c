/*
 * Sets up how the command line handles migration events. Besides get, list, add, modify and
 * remove, it registers a start operation and a migrate operation whose body is a MigrateDto. The
 * -B, -E and -S options land in public fields. postProcessObject copies the dates into the posted
 * event as RelativeDate values and, depending on the command, sets the name, id or migration task
 * from the id parameter. postProcessId lets -S stand in for the id on removal, and getOutput picks
 * which value of a returned event is printed.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliInvalidParameterException;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.model.type.RelativeDate;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MigrationEventParams extends GenericParams<MigrationEvents> {

	/**
	 * Raw -B text, wrapped in a RelativeDate by postProcessObject; ADD wraps it even when the
	 * option was not given.
	 */
	@Parameter(names={"-B"})
	public String dateStart;
	@Parameter(names={"-E"})
	public String dateEnd;
	/**
	 * Raw -S text; on REMOVE a non-blank value replaces the id parameter in postProcessId.
	 */
	@Parameter(names={"-S"})
	public String schedule;

	public MigrationEventParams() {
		// START posts the event to "createStart", while MIGRATE posts a MigrateDto to
		// "startMigrate" instead of the model; of the two REMOVE rules only "remove" passes the
		// extra arguments "S" and "s".
		super(MigrationEvents.class, null,
				new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
				new CommandRule(CliCommandType.LIST, null, CommandRuleParameter.NONE, CommandRuleResponse.MODELS),
				new CommandRule(CliCommandType.ADD, null, CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK),
				new CommandRule(CliCommandType.REMOVE, "remove", CommandRuleParameter.PK, CommandRuleResponse.OK, "S", "s"),
				new CommandRule(CliCommandType.REMOVE, "removeBySchedule", CommandRuleParameter.PK, CommandRuleResponse.OK),
				new CommandRule(CliCommandType.START, "createStart", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK ),
				new CommandRule(CliCommandType.MIGRATE, "startMigrate", MigrateDto.class, CommandRuleResponse.PK )
		);
	}

	@Override
	public String getObject() {
		return "migrationEvent";
	}

	@Override
	public String getRestName() {
		return "migrationEvents";
	}

	@Override
	public String[] getSample() {
		return new String[] {
				"add migrationevent auto -x schedule_daily -R migTask01",
				"modify migrationevent 33 -p 2 -x schedule_daily",
				"remove migrationevent 33",
				"start migration D2L -j TEST_BACKUP -l FULL -m DISK -S sesamsrv -T \"2009-10-15 17:23:12\""
		};
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) throws CliInvalidParameterException, CliParameterMissingException {
		// ADD always wraps both dates, even if -B or -E is missing, whereas MODIFY and START
		// replace a date only when its option holds text.
		switch (cmd.getCommand()) {
		case ADD:
			((MigrationEvents) postObject).setDateStart(new RelativeDate(dateStart));
			((MigrationEvents) postObject).setDateEnd(new RelativeDate(dateEnd));
			((MigrationEvents) postObject).setName(cmd.getIdparam());
			break;
		case MODIFY:
			if(StringUtils.isNotEmpty(dateStart)) {
				((MigrationEvents) postObject).setDateStart(new RelativeDate(dateStart));
			}
			if(StringUtils.isNotEmpty(dateEnd)) {
				((MigrationEvents) postObject).setDateEnd(new RelativeDate(dateEnd));
			}
			((MigrationEvents) postObject).setId(Long.parseLong(cmd.getIdparam()));
			break;
		case START:
			((MigrationEvents) postObject).setImmediateFlag(true);
			((MigrationEvents) postObject).setMigrationTask(cmd.getIdparam());
			if(StringUtils.isNotEmpty(dateStart)) {
				((MigrationEvents) postObject).setDateStart(new RelativeDate(dateStart));
			}
			if(StringUtils.isNotEmpty(dateEnd)) {
				((MigrationEvents) postObject).setDateEnd(new RelativeDate(dateEnd));
			}
			// The body sent for START becomes a two-element array holding the event and null, so
			// the generic layer receives the array, not the event.
			postObject = new Object[] { postObject, null};

		default:
			break;
		}
		return postObject;
	}

	@Override
	public CliObjectWriter getObjectWriter() {
		// Columns are placed by their numeric position; dotted paths such as migrationTask.name
		// and schedule.name print the related object's name, and flag columns go through
		// CliOutputBooleanConverter.
		Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();

		writeRules.put("id", new CliOutputRule(false, 0, "id", "id"));
		writeRules.put("name", new CliOutputRule(false, 1, "name", "name"));
		writeRules.put("migrationTask", new CliOutputRule(false, 1, "object", "migrationTask.name"));
		writeRules.put("owner", new CliOutputRule(false, 2, "owner", "owner"));
		writeRules.put("exec", new CliOutputRule(false, 3, "exec", "exec", new CliOutputBooleanConverter()));
		writeRules.put("eol", new CliOutputRule(false, 4, "eol", "eol"));
		writeRules.put("schedule", new CliOutputRule(false, 5, "schedule", "schedule.name"));
		writeRules.put("followUp", new CliOutputRule(false, 6, "follow_up", "followUp"));
		writeRules.put("priority", new CliOutputRule(false, 7, "priority", "priority"));
		writeRules.put("suppress", new CliOutputRule(false, 8, "suppress", "suppress", new CliOutputBooleanConverter()));
		writeRules.put("owner", new CliOutputRule(false, 9, "owner", "owner"));
		writeRules.put("savesetName", new CliOutputRule(false, 10, "saveset_name", "savesetName"));
		writeRules.put("grpflag", new CliOutputRule(false, 11, "grpflag", "grpflag"));
		writeRules.put("task", new CliOutputRule(false, 12, "task", "task.name"));
		writeRules.put("taskGroup", new CliOutputRule(false, 13, "task_group", "taskGroup.name"));
		writeRules.put("savesetCnt", new CliOutputRule(false, 14, "saveset_cnt", "savesetCnt"));
		writeRules.put("targetDrive", new CliOutputRule(false, 15, "target_drive", "targetDrive.id"));
		writeRules.put("targetPool", new CliOutputRule(false, 16, "target_pool", "targetPool.name"));
		writeRules.put("iface", new CliOutputRule(false, 17, "i_name", "iface"));
		writeRules.put("migratedFlag", new CliOutputRule(false, 18, "migrated_flag", "migratedFlag", new CliOutputBooleanConverter()));
		writeRules.put("absoluteFlag", new CliOutputRule(false, 19, "absoluteFlag", "absoluteFlag", new CliOutputBooleanConverter()));
		writeRules.put("deleteFlag", new CliOutputRule(false, 20, "delete_flag", "deleteFlag", new CliOutputBooleanConverter()));
		writeRules.put("dateStart", new CliOutputRule(false, 21, "date_start", "dateStart"));
		writeRules.put("dateEnd", new CliOutputRule(false, 22, "date_end", "dateEnd"));
		writeRules.put("cfdiType", new CliOutputRule(false, 23, "cfdi_type", "cfdiType"));
		writeRules.put("state", new CliOutputRule(false, 24, "state", "state"));
		writeRules.put("media", new CliOutputRule(false, 25, "media", "media.name"));
		writeRules.put("listmode", new CliOutputRule(false,26, "listmode", "listmode"));
		writeRules.put("submitFlag", new CliOutputRule(false,27, "submit_flag", "submitFlag", new CliOutputBooleanConverter()));
		writeRules.put("visible", new CliOutputRule(false,28, "visible", "visible", new CliOutputBooleanConverter()));
		writeRules.put("dataMover", new CliOutputRule(false,29, "data_mover", "dataMover"));
		writeRules.put("migrationCmd", new CliOutputRule(false,30, "migration_cmd", "migrationCmd"));
		writeRules.put("referenceType", new CliOutputRule(false,31, "reference_type", "referenceType"));
		writeRules.put("referenceId", new CliOutputRule(false,32, "reference_id", "referenceId"));
		writeRules.put("usercomment", new CliOutputRule(false,33, "user_comment", "usercomment"));

		// hidden
		writeRules.put("immediateFlag", new CliOutputRule(true));

		return new CliObjectWriter(MigrationEvents.class, writeRules);
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		// Only ADD and GET have help text; ADD prints a second line stating that ids are generated
		// automatically.
		switch (type) {
		case ADD:
			out.println("   Create a new migrationevent.");
			out.println("     A migrationevent can only be created with an automatically generated ID (custom IDs are no longer supported)");
			break;
		case GET:
			out.println("   Get a single migrationevent");
			break;
		default:
			break;
		}
	}

	@Override
	public String getAdditionalInfo() {
		return null;
	}

	@Override
	public String exportSqlStatement() {
		// Export selects the migration_events row by numeric id through the {#id} token, whereas
		// pools and tasks are matched by name.
		return "select * from migration_events where id = {#id}";
	}

	@Override
	public String postProcessId(CliParams cmd, String idparam) {
		// Only REMOVE is affected: "remove migrationevent 33 -S daily" resolves to "daily", while
		// without a non-blank -S, or for any other command, idparam is returned as given.
		if(cmd.getCommand() == CliCommandType.REMOVE) {
			if(StringUtils.isNotBlank(schedule)) {
				return schedule;
			} else {
				return idparam;
			}
		}
		return idparam;
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// For START and MIGRATE results that are events, the reference id is printed; in all other
		// cases the event's numeric id is printed via String.valueOf.
		if (obj instanceof MigrationEvents && (cmdRule.getType() == de.dorrora.sesam.cli.type.CliCommandType.MIGRATE || cmdRule.getType() == de.dorrora.sesam.cli.type.CliCommandType.START)) {
			return ((MigrationEvents) obj).getReferenceId();
		} else {
			return String.valueOf(((MigrationEvents) obj).getId());
		}

	}

}

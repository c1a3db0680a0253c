/*
 * Defines the migrate command. The only rule, MIGRATE, posts a MigrateDto to the startMigrate
 * path. When -z or -Z is given, postProcessObject converts it to minutes and attaches it as
 * schedule params on that DTO. getOutput reports the migration's reference id instead of a printed
 * object, and the column list is empty.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MigrateParams extends GenericParams<MigrationEvents> {

	@Parameter(names = "-z", description = "Cli.MigrateParams.Description.Duration")
	private String duration;

	@Parameter(names = "-Z", description = "Cli.MigrateParams.Description.LifeTime")
	private String lifetime;

	public MigrateParams() {
		// The single rule overrides the object class with MigrateDto, so the posted object is that
		// DTO and not MigrationEvents.
		super(MigrationEvents.class, null,
				CommandRule.builder().setCommandType(CliCommandType.MIGRATE).setPath("startMigrate")
						.setObjectClass(MigrateDto.class).setDisallowOptions("duration", "lifetime")
						.setResponseType(CliCommandResponse.PK).build());
	}

	@Override
	public String getObject() {
		return "migrate";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "migrationEvents";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
		// Only MIGRATE changes the object; every other command returns it as given.
		switch (cmd.getCommand()) {
			case MIGRATE:
				// binding for optional (start with name only) query params
				if (StringUtils.isNotBlank(duration)
						|| StringUtils.isNotBlank(lifetime)) {
					// Built only when at least one option is non-blank. The cast to MigrateDto
					// relies on the rule's object class.
					EventsScheduleParamDto dto = new EventsScheduleParamDto();
					if (StringUtils.isNotBlank(duration)) {
						dto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
					}
					if (StringUtils.isNotBlank(lifetime)) {
						dto.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
					}
					((MigrateDto) postObject).setScheduleParams(dto);
				}
				break;
			default:
				break;
		}
		return postObject;
	}

	@Override
	public String postProcessId(CliParams cmd, String idparam) {
		// Returns idparam unchanged and never calls the base implementation.
		return idparam;
	}

	@Override
	protected boolean isEnumValueVisible(Class<?> enumClass, Object enumValue) {
		// For StateType, only INFO, ERROR and SUCCESSFUL are visible. Other enum types defer to
		// the base class.
		if (StateType.class.equals(enumClass)) {
			return StateType.INFO.equals(enumValue) ||
					StateType.ERROR.equals(enumValue) ||
					StateType.SUCCESSFUL.equals(enumValue);
		}
		return super.isEnumValueVisible(enumClass, enumValue);
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// For MIGRATE or START, a MigrationEvents result prints its reference id. Every other
		// command prints its numeric id. Any object that is not a MigrationEvents and reaches the
		// fallback throws ClassCastException.
		if (obj instanceof MigrationEvents
				&& (cmdRule.getType() == CliCommandType.MIGRATE || cmdRule.getType() == CliCommandType.START)) {
			return ((MigrationEvents) obj).getReferenceId();
		}
		return String.valueOf(((MigrationEvents) obj).getId());
	}

	@Override
	public boolean printObject(CliCommandType type) {
		// Returns false for every command type, so output goes through getOutput and not a printed
		// object.
		return false;
	}

	@Override
	public String exportSqlStatement() {
		return "select * from migration_events where id = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "migrate" };
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		// No columns are defined for migration events.
		return Collections.emptyList();
	}
}

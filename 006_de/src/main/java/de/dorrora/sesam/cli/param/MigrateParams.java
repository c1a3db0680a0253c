/*
 * Describes the "migrate" command-line object, which talks to the "migrationEvents" REST resource.
 * The constructor registers one MIGRATE rule that posts a MigrateDto through "startMigrate" and
 * names the duration and lifetime options. Before sending, postProcessObject turns the -z and -Z
 * texts into minutes on a schedule and copies it onto the DTO. Afterwards, getOutput prints the
 * event's reference id or its numeric id.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.model.type.StateType;

import org.apache.commons.lang3.StringUtils;

public class MigrateParams extends GenericParams<MigrationEvents> {
    @Parameter(names = "-z", description = "Cli.MigrateParams.Description.Duration")
    private String duration;
    @Parameter(names = "-Z", description = "Cli.MigrateParams.Description.LifeTime")
    private String lifetime;

    public MigrateParams() {
        super(MigrationEvents.class, null,
                new CommandRule(CliCommandType.MIGRATE, "startMigrate", MigrateDto.class, CommandRuleResponse.PK, "duration", "lifetime")
        );
    }

    @Override
    public String getObject() {
        return "migrate";
    }

    @Override
    public String getRestName(CliCommandType cmdType) {
        assert cmdType != null;
        // The same resource name is returned for every command type; the assert above only runs
        // when assertions are enabled.
        return "migrationEvents";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
        switch (cmd.getCommand()) {
            case MIGRATE:
                // A schedule is built only if at least one option was given, so with neither the
                // DTO is posted unchanged.
                if (StringUtils.isNotBlank(duration) || StringUtils.isNotBlank(lifetime)) {
                    Schedules schedule = new Schedules();
                    if (StringUtils.isNotBlank(duration)) {
                        // HumanDate converts the text to minutes; a blank option leaves its
                        // schedule field unset.
                        schedule.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
                    }
                    if (StringUtils.isNotBlank(lifetime)) {
                        schedule.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
                    }
                    ((MigrateDto)postObject).fillFromSchedule(schedule);
                }
                break;
            default:
                break;
        }
        return postObject;
    }

    @Override
    public String postProcessId(CliParams cmd, String idparam) {
        return idparam;
    }

    @Override
    protected boolean isEnumValueVisible(Class<?> enumClass, Object enumValue) {
        // For StateType only INFO, ERROR and SUCCESSFUL are shown; any other enum class defers to
        // the parent rule.
        if (StateType.class.equals(enumClass)) {
            return StateType.INFO.equals(enumValue) ||
                    StateType.ERROR.equals(enumValue) ||
                    StateType.SUCCESSFUL.equals(enumValue);
        }
        return super.isEnumValueVisible(enumClass, enumValue);
    }

    @Override
    public String getOutput(Object obj, CommandRule cmdRule) {
        // MIGRATE and START report the reference id the migration event carries.
        if ((obj instanceof MigrationEvents)
              && (cmdRule.getType() == de.dorrora.sesam.cli.type.CliCommandType.MIGRATE || cmdRule.getType() == de.dorrora.sesam.cli.type.CliCommandType.START)) {
            return ((MigrationEvents) obj).getReferenceId();
        }
        // Any other command reports the numeric id as text.
        return String.valueOf(((MigrationEvents) obj).getId());
    }

    @Override
    public boolean printObject(de.dorrora.sesam.cli.type.CliCommandType type) {
        // Returns false for every command type.
        return false;
    }

    @Override
    public String exportSqlStatement() {
        // Selects the single migration_events row whose id fills the {#id} placeholder.
        return "select * from migration_events where id = {#id}";
    }
}

/*
 * Builds and checks the request that starts a migration, then reports its result. The one MIGRATE
 * rule posts a StartMigrationDto to path start under v2/migrations and expects a
 * StartMigrationResultDto. The four option fields must be set before postProcessObject runs,
 * because it reads them into the DTO after checking how task, saveset and pools combine.
 * printOutput then reads the first result. It throws that result's error, prints the reference id
 * on success, or falls back to generic printing.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationResultDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

public class MigrateParams extends GenericParams<MigrationEvents> {

    /**
     * Start of the date range, option -B. When not empty it is wrapped in a RelativeDate.
     */
    @SesamParameter(shortFields = "B", description = "Model.Description.DateStart", cliCommandType = "migrate")
    @Getter
    @Setter
    private String dateStart;

    @SesamParameter(shortFields = "E", description = "Model.Description.DateEnd", cliCommandType = "migrate")
    @Getter
    @Setter
    private String dateEnd;

    /**
     * Option -z, converted to minutes by timeNoSecondsStrToMinutes. A whitespace-only value is
     * skipped, while the other three fields skip only empty values.
     */
    @SesamParameter(shortFields = "z", description = "Model.Schedules.Description.Duration", cliCommandType = "migrate")
    @Getter
    @Setter
    private String duration;

    /**
     * Option -Z. It is either an h:mm duration or a date that must lie in the future.
     */
    @SesamParameter(shortFields = "Z", description = "Model.Schedules.Description.LifeTime", cliCommandType = "migrate")
    @Getter
    @Setter
    private String lifetime;

    public MigrateParams() {
        super(MigrationEvents.class, null, CommandRule.builder()
                .setCommandType(CliCommandType.MIGRATE)
                .setPath("start")
                .setObjectClass(StartMigrationDto.class)
                .setResponseClass(StartMigrationResultDto.class)
                .setResponseType(CliCommandResponse.CUSTOM)
                .build());
    }

    @Override
    public String getObjectName() {
        return "migrate";
    }

    @Override
    public String getRestName(CliCommandType cmdType, String path) {
        assert (cmdType != null);
        return "v2/migrations";
    }

    @Override
    public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
        // postObject must be a StartMigrationDto, or the cast throws ClassCastException.
        StartMigrationDto startDto = (StartMigrationDto) postObject;
        switch (cmd.getCommand()) {
            case MIGRATE:
                // With a migration task, a source pool is rejected. With neither a task nor a
                // saveset, both pools are required, source checked first. Example: no task, no
                // saveset, source "p1", no target, so InvalidValueException("targetPool") is
                // thrown.
                if (Optional.ofNullable(startDto.getMigrationTask()).isPresent()) {
                    if (Optional.ofNullable(startDto.getSourcePool()).isPresent()) {
                        throw new InvalidValueException("sourcePool");
                    }
                } else if (!Optional.ofNullable(startDto.getSaveset()).isPresent()) {
                    Optional.ofNullable(startDto.getSourcePool()).orElseThrow(() -> new InvalidValueException("sourcePool"));
                    Optional.ofNullable(startDto.getTargetPool()).orElseThrow(() -> new InvalidValueException("targetPool"));
                }
                // isNotEmpty lets a whitespace-only value through to RelativeDate.
                if (StringUtils.isNotEmpty(dateStart)) {
                    startDto.setDateStart(new RelativeDate(dateStart));
                }
                if (StringUtils.isNotEmpty(dateEnd)) {
                    startDto.setDateEnd(new RelativeDate(dateEnd));
                }
                if (StringUtils.isNotBlank(duration)) {
                    startDto.setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
                }
                // lifetime is either a duration (h:mm) or an absolute end date in the future
                if (StringUtils.isNotEmpty(lifetime)) {
                    // Anchored: one or more digits, a colon, then exactly two digits. "12:30"
                    // matches and becomes minutes, while "1:5" fails and is tried as a date.
                    String pattern = "^\\d+:\\d{2}$";
                    Pattern regex = Pattern.compile(pattern);
                    Matcher matcher = regex.matcher(lifetime);
                    if (matcher.find()) {
                        startDto.setLifetime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
                    } else {
                        Date lifetimeDate = HumanDate.toDate(lifetime);
                        // compareTo gives a positive result only when the date is later than now.
                        // An unparsable value (null) or a date not after now throws
                        // CliInvalidParameterException.
                        if (lifetimeDate != null && lifetimeDate.compareTo(new Date()) >= 1) {
                            startDto.setEndTime(lifetimeDate);
                        } else {
                            throw new CliInvalidParameterException("lifetime", lifetime, "is not valid");
                        }
                    }
                }
                // Other command types leave the DTO unchanged.
                break;
            default:
                break;
        }
        // The DTO is returned as a single-element list.
        return Arrays.asList(postObject);
    }

    @Override
    protected boolean isEnumValueVisible(Class<?> enumClass, Object enumValue) {
        // For StateType only INFO, ERROR and SUCCESSFUL are shown. Every other enum uses the
        // superclass rule.
        if (StateType.class.equals(enumClass)) {
            return StateType.INFO.equals(enumValue) || StateType.ERROR.equals(enumValue) || StateType.SUCCESSFUL.equals(enumValue);
        } else {
            return super.isEnumValueVisible(enumClass, enumValue);
        }

    }

    @Override
    public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws Exception {
        // Only the first result is read, so the list must have at least one element.
        StartMigrationResultDto dto = (StartMigrationResultDto) response.readList(StartMigrationResultDto.class).get(0);
        // An error is checked before the success flag, so it wins even if success is also set.
        if (dto.getError() != null) {
            throw dto.getError().toServiceException();
        }
        // On success the reference id is printed through a new executor client, and 0 is returned.
        // Otherwise the generic output is used.
        if (dto.getSuccess()) {
            CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
            out.append(executorClient.printSuccess(dto.getReferenceId()).getResults());
            return 0;
        } else {
            return super.printOutput(cmd, listParams, response, out);
        }
    }

    @Override
    public String getOutput(Object obj, CommandRule cmdRule) {
        // MIGRATE and START rules show the reference id. Every other rule shows the numeric id
        // through String.valueOf.
        if (obj instanceof MigrationEvents && (cmdRule.getCommandType() == CliCommandType.MIGRATE || cmdRule.getCommandType() == CliCommandType.START)) {
            return ((MigrationEvents) obj).getReferenceId();
        } else {
            return String.valueOf(((MigrationEvents) obj).getId());
        }
    }

    @Override
    public String exportSqlStatement() {
        // The export is narrowed to one row by the {#id} placeholder.
        return "select * from migration_events where id = {#id}";
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[] {"migrate"};
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        // No output columns are defined, because output comes from printOutput instead.
        return Collections.emptyList();
    }

}

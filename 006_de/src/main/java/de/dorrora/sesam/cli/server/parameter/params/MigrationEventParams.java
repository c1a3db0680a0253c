/*
 * Builds the command-line options for migration events and maps each command onto a REST call.
 * Annotated fields receive the parsed options, and the constructor lists one rule per command.
 * getRestName sends START and CANCEL to the migrations endpoint and every other command to the
 * migration-events endpoint. Before a request goes out, postProcessObject reshapes the body per
 * command from the same fields, and postProcessId swaps in the schedule name for REMOVE. Replies
 * come back through printOutput, which reads a start result, getOutputFields for table columns and
 * getOutput for the single value echoed after a write.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationResultDto;
import de.dorrora.sesam.restapi.v2.migrations.filter.CancelMigrationFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance holds the parsed options for a whole command, so the hooks below read the fields
 * directly; postProcessId relies on this when it calls getModel to fill scheduleName before the id
 * is resolved.
 */
public class MigrationEventParams extends GenericParams<MigrationEvents> {

    /**
     * Offered only for start and restart; in START a non-blank value goes through
     * HumanDate.timeNoSecondsStrToMinutes and the result is stored as the DTO's duration.
     */
    @SesamParameter(cliCommandType = {"start",
            "restart"}, shortFields = "z", description = "Model.Schedules.Description.Duration")
    @Getter
    @Setter
    private String duration;

    /**
     * START accepts two forms: a string of digits, a colon and two digits, such as 12:30, is
     * converted like duration; anything else must parse as a date after the current time and
     * becomes the DTO's end time.
     */
    @SesamParameter(cliCommandType = {"start",
            "restart"}, shortFields = "Z", description = "Model.Schedules.Description.LifeTime")
    @Getter
    @Setter
    private String lifetime;

    /* MODEL FIELDS */
    @SesamParameter(hidden = true, shortFields = "N", description = "Model.MigrationEvents.Description.Name")
    @Getter
    @Setter
    @Length(max = 255)
    private String name;

    /**
     * Shares the short option R with migrationTaskAdd but applies only to modify; ADD never reads
     * this field and copies migrationTaskAdd into the model instead.
     */
    @SesamParameter(cliCommandType = "modify", shortFields = "R", description = "Model.MigrationEvents.Description.MigrationTask")
    @Getter
    @Setter
    private String migrationTask;

    /**
     * Required for add; postProcessObject writes it into the model, then rejects a blank value or
     * one that requestUtils reports as a replication task.
     */
    @SesamParameter(cliCommandType = "add", shortFields = "R", description = "Model.MigrationEvents.Description.MigrationTask")
    @Getter
    @Setter
    @NotNull
    private String migrationTaskAdd;

    @SesamParameter(shortFields = "X", description = "Model.MigrationEvents.Description.Exec")
    @Getter
    @Setter
    private Boolean exec;

    /**
     * Besides add and modify, remove reads this option: postProcessId returns it as the id, so the
     * deleteBySchedule rule targets a schedule rather than a single event.
     */
    @SesamParameter(shortFields = "x", description = "Model.MigrationEvents.Description.Schedule", cliCommandType = {
            "add", "modify", "remove"})
    @Getter
    @Setter
    @Length(max = 30)
    private String scheduleName;

    @SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent", cliCommandType = {
            "add", "modify"})
    @Getter
    @Setter
    @Length(max = 1024)
    private String followUp;

    @SesamParameter(shortFields = "p", description = "Model.MigrationEvents.Description.Priority")
    @Getter
    @Setter
    private Long priority;

    @SesamParameter(shortFields = "K", description = "Model.Description.Suppress")
    @Getter
    @Setter
    private Boolean suppress;

    @Getter
    @Setter
    @Length(max = 30)
    private String owner;

    @SesamParameter(shortFields = "s", description = "Model.MigrationEvents.Description.Saveset")
    @Getter
    @Setter
    private String saveset;

    @SesamParameter(shortFields = "j", description = "Model.Dto.MigrateDto.Description.Task")
    @Getter
    @Setter
    private String task;

    /**
     * Reachable through either short option G or J; in START a non-blank task group on the DTO
     * also sets its grpFlag.
     */
    @SesamParameter(shortFields = {"G", "J"}, description = "Model.Description.TaskGroup")
    @Getter
    @Setter
    private String taskGroup;

    @SesamParameter(shortFields = "n", description = "Model.MigrationEvents.Description.SavesetCnt")
    @Getter
    @Setter
    @NotNull
    private Long savesetCnt;

    @SesamParameter(shortFields = "D", description = "Model.MigrationEvents.Description.TargetDrive")
    @Getter
    @Setter
    private Long targetDrive;

    @SesamParameter(cliCommandType = {"add", "modify"}, shortFields = "M", description = "Model.MigrationEvents.Description.TargetPool")
    @Getter
    @Setter
    @NotNull
    private String targetPool;

    @SesamParameter(shortFields = "S", description = "Model.Migration.Description.Interface")
    @Getter
    @Setter
    private String ifaceName;

    @SesamParameter(shortFields = "F", description = "Model.MigrationEvents.Description.MigratedFlag")
    @Getter
    @Setter
    private Boolean migratedFlag;

    @SesamParameter(shortFields = "a", description = "Model.MigrationEvents.Description.AbsoluteFlag")
    @Getter
    @Setter
    private Boolean absoluteFlag;

    @SesamParameter(shortFields = "r", description = "Model.MigrationEvents.Description.DeleteFlag")
    @Getter
    @Setter
    private String deleteFlag;

    /**
     * Kept as text and wrapped in RelativeDate only when building the request; ADD converts any
     * non-null value, while MODIFY and START skip empty strings.
     */
    @SesamParameter(shortFields = "B", cliCommandType = {"add", "modify",
            "start"}, description = "Model.Description.DateStart")
    @Getter
    @Setter
    private String dateStart;

    @SesamParameter(shortFields = "E", cliCommandType = {"add", "modify",
            "start"}, description = "Model.Description.DateEnd")
    @Getter
    @Setter
    private String dateEnd;

    @SesamParameter(shortFields = "l", stringEnum = true, description = "Cli.MigrationEventParams.Description.CfdiTypes")
    @Getter
    @Setter
    @NotNull
    private MigrationCfdiType cfdiType;

    @SesamParameter(shortFields = "f", description = "Model.MigrationEvents.Description.SubmitFlag")
    @Getter
    @Setter
    private Boolean submitFlag;

    @SesamParameter(shortFields = "c", description = "Model.Dto.MigrateDto.Description.Client")
    @Getter
    @Setter
    private String client;

    @SesamParameter(shortFields = "i", description = "Model.Dto.MigrateDto.Description.Usercomment")
    @Getter
    @Setter
    private String usercomment;

    @SesamParameter(shortFields = "v", description = "Model.Dto.MigrateDto.Description.DataMover")
    @Getter
    @Setter
    @Length(max = 255)
    private String dataMover;

    @SesamParameter(shortFields = "L", description = "Model.Dto.MigrateDto.Description.Media")
    @Getter
    @Setter
    private String mediaLabel;

    @SesamParameter(shortFields = "O", description = "Options")
    @Getter
    @Setter
    private String options;


    /**
     * The rule list decides which commands this class supports and how each is sent and printed.
     */
    public MigrationEventParams() {
        // START is the only rule with its own object and response classes and a CUSTOM response
        // type, which matches the StartMigrationDto cast in postProcessObject and the
        // StartMigrationResultDto read in printOutput. REMOVE uses the deleteBySchedule path with
        // PK_POST, which is why postProcessId may replace the id with a schedule name. The rule
        // with setExecDelete sets no command type and disallows options x and s.
        super(MigrationEvents.class, MigrationEventsFilter.class,
                CommandRule.builder().setCommandType(CliCommandType.GET)
                        .setParamType(CliParamType.PK)
                        .setResponseType(CliCommandResponse.MODEL)
                        .build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST)
                        .setPath("find")
                        .setParamType(CliParamType.POST_FILTER)
                        .setResponseType(CliCommandResponse.MODELS)
                        .build(),
                CommandRule.builder().setCommandType(CliCommandType.ADD)
                        .setParamType(CliParamType.POST_OBJECT)
                        .setResponseType(CliCommandResponse.PK)
                        .build(),
                CommandRule.builder().setCommandType(CliCommandType.MODIFY)
                        .setPath("update")
                        .setParamType(CliParamType.POST_OBJECT)
                        .setResponseType(CliCommandResponse.PK)
                        .build(),
                CommandRule.builder()
                        .setExecDelete(true)
                        .setDisallowOptions(Arrays.asList("x", "s"))
                        .setResponseType(CliCommandResponse.OK)
                        .build(),
                CommandRule.builder().setCommandType(CliCommandType.REMOVE)
                        .setPath("deleteBySchedule")
                        .setParamType(CliParamType.PK_POST)
                        .setResponseType(CliCommandResponse.OK)
                        .build(),
                CommandRule.builder().setCommandType(CliCommandType.START)
                        .setPath("start")
                        .setObjectClass(StartMigrationDto.class)
                        .setResponseClass(StartMigrationResultDto.class)
                        .setResponseType(CliCommandResponse.CUSTOM)
                        .build(),
                CommandRule.builder().setCommandType(CliCommandType.CANCEL)
                        .setParamType(CliParamType.PK)
                        .setPath("cancel")
                        .setResponseType(CliCommandResponse.OK)
                        .build());
    }

    /**
     * Same name as the first entry returned by getHandledObjectNames.
     */
    @Override
    public String getObjectName() {
        return "migration";
    }

    @Override
    public String getRestName(final CliCommandType cmdType, final String path) {

        // Checked only when assertions are enabled; without them a null cmdType fails with
        // NullPointerException at the first equals call.
        assert cmdType != null;
        // Only the command type decides the endpoint; the path argument does not affect the
        // choice.
        if (!cmdType.equals(CliCommandType.START) && !cmdType.equals(CliCommandType.CANCEL)) {
            return "v2/migrationevents";
        } else {
            return "v2/migrations";
        }
    }

    /**
     * Returns what is actually sent, which need not be the object passed in: START wraps it in an
     * array and CANCEL replaces it. Commands without a case fall through default and return the
     * object unchanged.
     */
    @Override
    public Object postProcessObject(Object postObject, final CliParamsDto cmd, final JsonHttpRequest request)
            throws Exception {

        switch (cmd.getCommand()) {
        case ADD:
            final MigrationEvents obj = (MigrationEvents) postObject;

            // The event's name comes from the positional id argument, not from the hidden name
            // option.
            obj.setName(cmd.getIdparam());
            // Set before the blank check below; a failing check throws before the return, so a
            // model with a blank task is never handed back.
            obj.setMigrationTask(migrationTaskAdd);

            if (dateStart != null) {
                obj.setDateStart(new RelativeDate(dateStart));
            }

            if (dateEnd != null) {
                obj.setDateEnd(new RelativeDate(dateEnd));
            }

            // Example: add without the R option leaves migrationTaskAdd null, isBlank is true, and
            // CliParameterMissingException names the R option.
            if (StringUtils.isBlank(migrationTaskAdd)) {
                throw new CliParameterMissingException("R migrationTask", migrationTaskAdd);
            }
            // Asks requestUtils, over the same request, whether the named task is a replication
            // task; a migration event must not reference one.
            if (requestUtils.isReplicationTask(cmd, migrationTaskAdd, request)) {
                throw new InvalidValueException(
                        migrationTaskAdd + " has to be a migration task, but is a replication " + "task");
            }

            // Schedule validation runs after the task checks and passes false as its last flag,
            // while MODIFY passes true.
            requestUtils.checkSchedule(cmd, request, scheduleName, "x", false);
            break;
        case MODIFY:
            final MigrationEvents objm = (MigrationEvents) postObject;
            // Empty date strings are skipped, so only dates given on the command line overwrite
            // the model.
            if (StringUtils.isNotEmpty(dateStart)) {
                objm.setDateStart(new RelativeDate(dateStart));
            }
            if (StringUtils.isNotEmpty(dateEnd)) {
                objm.setDateEnd(new RelativeDate(dateEnd));
            }
            // Without an id argument the model keeps the id it already has; a non-numeric id
            // throws NumberFormatException from Long.parseLong.
            if(cmd.getIdparam() != null) {
                objm.setId(Long.parseLong(cmd.getIdparam()));
            }
            requestUtils.checkSchedule(cmd, request, scheduleName, "x", true);
            break;
        case START:
            final StartMigrationDto dto = (StartMigrationDto) postObject;
            // Exactly one of event id and migration task must be given: neither throws a
            // missing-parameter error, both throw an invalid-parameter error. This reads the DTO's
            // task before the id is interpreted below.
            if (StringUtils.isBlank(cmd.getIdparam()) && StringUtils.isBlank(dto.getMigrationTask())) {
                throw new CliParameterMissingException("either migration task or an event ID has to be provided");
            }
            if (StringUtils.isNotBlank(cmd.getIdparam()) && StringUtils.isNotBlank(dto.getMigrationTask())) {
                throw new CliInvalidParameterException(
                        "not valid to provide migration task and event ID", null, null);
            }
            // A numeric id such as 42 becomes eventId 42; a non-numeric one such as daily_mig
            // fails Long.valueOf and is stored as the migration task name, so the positional
            // argument serves both roles.
            if (StringUtils.isNotBlank(cmd.getIdparam())) {
                try {
                    dto.setEventId(Long.valueOf(cmd.getIdparam()));
                } catch (final NumberFormatException e) {
                    dto.setMigrationTask(cmd.getIdparam());
                }
            }
            if (StringUtils.isNotBlank(this.duration)) {
                dto.setDuration(HumanDate.timeNoSecondsStrToMinutes(this.duration));
            }
            if(StringUtils.isNotEmpty(this.lifetime)) {
                // The anchored pattern needs digits, a colon and exactly two digits, so 12:30 and
                // 0:05 match, while 12:3 and 1:30:00 fall through to date parsing.
                String pattern = "^\\d+:\\d{2}$";
                Pattern regex = Pattern.compile(pattern);
                Matcher matcher = regex.matcher(this.lifetime);
                if(matcher.find()) {
                    dto.setLifetime(HumanDate.timeNoSecondsStrToMinutes(this.lifetime));
                }
                else {
                    Date lifetimeDate = HumanDate.toDate(lifetime);
                    // Date.compareTo gives a negative value, zero or a positive value, so below 1
                    // means not after now; an unparsable, past or current lifetime is rejected and
                    // only a future date becomes the end time.
                    if(lifetimeDate == null || lifetimeDate.compareTo(new Date()) < 1){
                        throw new CliInvalidParameterException("lifetime", lifetime,"is not valid");
                    }
                    dto.setEndTime(lifetimeDate);

                }
            }
            if (StringUtils.isNotEmpty(dateStart)) {
                dto.setDateStart(new RelativeDate(dateStart));
            }
            if (StringUtils.isNotEmpty(dateEnd)) {
                dto.setDateEnd(new RelativeDate(dateEnd));
            }
            // a saveset ID with 'G' as second character selects all task groups
            if (StringUtils.isNotBlank(dto.getSaveset()) && StringUtils.length(dto.getSaveset()) >= 2
                    && dto.getSaveset().charAt(1) == 'G') {
                // The length check above keeps charAt(1) in range for one-character savesets.
                // Setting the group here also triggers the grpFlag step below; saveset AG1 yields
                // taskGroup * and grpFlag TRUE.
                dto.setTaskGroup("*");
            }
            if (StringUtils.isNotBlank(dto.getTaskGroup())) {
                dto.setGrpFlag(Boolean.TRUE);
            }
            // START returns a two-element array holding the DTO and null, not the DTO alone, so
            // callers must not assume the return type matches the input.
            postObject = new Object[]{postObject, null};
            break;
        // Listing restricts the posted filter to replication type migration.
        case LIST:
            ((MigrationEventsFilter) postObject).setReplicationType("migration");
            break;
        case CANCEL:
            // Cancel sends a CancelMigrationFilter built from the id argument in place of the
            // object passed in.
            postObject = CancelMigrationFilter.builder().withMigrationId(cmd.getIdparam()).build();
            break;
        default:
        }
        return postObject;
    }

    /*
     * OUTPUT TEMPLATE
     */
    @Override
    public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response,
                           final StringBuilder out) throws Exception {

        // Reads the reply as a list of StartMigrationResultDto and takes the first entry; an empty
        // list throws IndexOutOfBoundsException at get(0).
        final StartMigrationResultDto dto = (StartMigrationResultDto) response
                .readList(StartMigrationResultDto.class).get(0);
        // A reported error is raised as a plain Exception carrying its message, before success is
        // looked at.
        if (dto.getError() != null) {
            throw new Exception(dto.getError().getMessage());
        }
        // On success only the reference id is printed through CliRequestExecutorClient and 0 is
        // returned; any other reply is printed by the base class.
        if (dto.getSuccess()) {
            final CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
            out.append(executorClient.printSuccess(dto.getReferenceId()).getResults());
            return 0;
        } else {
            return super.printOutput(cmd, listParams, response, out);
        }
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        // A new list is built on every call. Each column names a field and a default header,
        // optionally extra names through setMappedByNames, such as saveset and backup_id for the
        // Backup ID column, and a CliOutputBooleanConverter for Boolean fields.
        final List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder().setFieldName("id")
                .setDefaultHeader("ID")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("name")
                .setDefaultHeader("Name")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("migrationTask")
                .setMappedByNames("object")
                .setDefaultHeader("Migration Task")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("exec")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Execution")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName")
                .setMappedByNames("schedule")
                .setDefaultHeader("Schedule")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("followUp")
                .setMappedByNames("follow_up")
                .setDefaultHeader("Follow Up")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("priority")
                .setDefaultHeader("Priority")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("suppress")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Blocking date")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("saveset")
                .setMappedByNames("saveset", "backup_id")
                .setDefaultHeader("Backup ID")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("task")
                .setMappedByNames("task")
                .setDefaultHeader("Task")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("taskGroup")
                .setMappedByNames("task_group")
                .setDefaultHeader("Task Group")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("savesetCnt")
                .setMappedByNames("saveset_cnt")
                .setDefaultHeader("Saveset Copies")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("targetDrive")
                .setMappedByNames("target_drive")
                .setDefaultHeader("Target Drive")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("targetPool")
                .setMappedByNames("target_pool")
                .setDefaultHeader("Target Pool")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName")
                .setMappedByNames("i_name")
                .setDefaultHeader("Interface")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("migratedFlag")
                .setMappedByNames("migrated_flag")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Migrated Flag")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("absoluteFlag")
                .setMappedByNames("absolute_flag")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Based on")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("deleteFlag")
                .setMappedByNames("delete_flag")
                .setDefaultHeader("Delete Flag")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("dateStart")
                .setMappedByNames("date_start")
                .setDefaultHeader("Date Start")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("dateEnd")
                .setMappedByNames("date_end")
                .setDefaultHeader("Date End")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("cfdiType")
                .setMappedByNames("cfdi_type")
                .setDefaultHeader("CFDI Type")
                .build());
        // state and migrationCmd have no matching option field in this class; their values come
        // from the listed objects.
        outputFields.add(CliOutputColumn.builder().setFieldName("state")
                .setDefaultHeader("State")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("mediaLabel")
                .setMappedByNames("label")
                .setDefaultHeader("Media")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("submitFlag")
                .setMappedByNames("submit_flag")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Parallel Migration")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("options")
                .setDefaultHeader("Options")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("dataMover")
                .setMappedByNames("data_mover")
                .setDefaultHeader("Data Mover")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("client")
                .setMappedByNames("client")
                .setDefaultHeader("Client")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("migrationCmd")
                .setMappedByNames("migration_cmd")
                .setDefaultHeader("Migration Cmd")
                .build());
        outputFields.add(CliOutputColumn.builder().setFieldName("usercomment")
                .setMappedByNames("user_comment")
                .setDefaultHeader("Note")
                .build());

        return outputFields;
    }

    @Override
    public String postProcessId(final CliParamsDto cmd, final String idparam, final JsonHttpRequest request,
                                final CliParamType paramType) throws Exception {
        // For REMOVE the command line is first parsed into this object's fields, so scheduleName
        // reflects the x option here; a non-blank schedule name then becomes the id sent to
        // deleteBySchedule.
        if (cmd.getCommand() == CliCommandType.REMOVE) {
            getModel(cmd.getPostCommand(), cmd.getCommand(), this, cmd.getBaseParams(),
                    cmd.getTimezone()); // Parse command line parameters
            if (StringUtils.isNotBlank(scheduleName)) {
                return scheduleName;
            }
        }
        // Any other command, or REMOVE without a schedule name, uses the base id handling.
        return super.postProcessId(cmd, idparam, request, paramType);
    }

    @Override
    protected boolean isEnumValueVisible(final Class<?> enumClass, final Object enumValue) {
        // Only StateType is hidden here; visibility for every other enum is left to the base
        // class.
        if (StateType.class.equals(enumClass)) {
            // state values are never listed as choices
            return false;
        }
        return super.isEnumValueVisible(enumClass, enumValue);
    }

    @Override
    public String getOutput(final Object obj, final CommandRule cmdRule) {
        // For MIGRATE and START the reference id is printed. Every other command prints the
        // numeric id, so an added event with id 7 prints 7.
        if (obj instanceof MigrationEvents &&
                (cmdRule.getCommandType() == CliCommandType.MIGRATE || cmdRule.getCommandType() == CliCommandType.START)) {
            return ((MigrationEvents) obj).getReferenceId();
        }
        return String.valueOf(((MigrationEvents)obj).getId());
    }
    @Override
    public String exportSqlStatement() {
        // Query template for a single event, with {#id} as the placeholder for the event id.
        return "select * from migration_events where id = {#id}";
    }

    @Override
    public String[] getHandledObjectNames() {
        // The names this class answers to, beginning with the one getObjectName returns.
        return new String[]{"migration","migrationevent"};
    }
}

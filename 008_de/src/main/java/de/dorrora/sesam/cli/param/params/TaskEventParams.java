/*
 * Defines how the CLI handles task events. The command rules passed to the superclass declare each
 * command, how it takes its id and what it reports, and the option fields hold the parsed flags.
 * postProcessObject reshapes the object before it is sent. ADD and MODIFY keep the TaskEvents
 * object, while BACKUP and RESTART replace it with backup start objects and set the command's
 * forced object to v2/backups. postProcessId lets a schedule name stand in for the id on REMOVE,
 * and getOutput turns each response into the single string shown to the user.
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
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.dto.ImmediateBackupDto;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupDtoConverter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.model.dto.RestartDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TaskEventParams extends GenericParams<TaskEvents> {

    /**
     * A comma-separated list of saveset names; RESTART turns each name into its own Results entry.
     */
    @Parameter(names = "-s", description = "Cli.TaskEventParams.Description.Savesets")
    public String savesets;

    /**
     * A schedule name; on REMOVE, postProcessId returns it in place of the id, and the plain
     * remove rule refuses this option.
     */
    @Parameter(names = "-S")
    public String schedule;

    /**
     * The day for RESTART: today and yesterday, in any case, set date flags, and any other text
     * goes through HumanDate.toDate. The raw text is also copied as the sesam date of each start.
     */
    @Parameter(names = "-D", description = "Cli.TaskEventParams.Description.SingleDay")
    public String singleDay;

    @Parameter(names = "-z", description = "Cli.TaskEventParams.Description.Duration")
    public String duration;

    /**
     * Private, but JCommander still fills it by reflection; only BACKUP reads it.
     */
    @Parameter(names = "-Z", description = "Cli.TaskEventParams.Description.Lifetime")
    private String lifetime;

    public TaskEventParams() {
        // Two REMOVE rules share the command type: the remove path takes a plain id and disallows
        // -S and -s, while removeBySchedule parses the schedule option. BACKUP and RESTART both
        // post to the start path and expect an array of StartBackupResultDto.
        super(TaskEvents.class, null,
                CommandRule.builder().setCommandType(CliCommandType.GET)
                    .setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL)
                    .build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST)
                    .setParamType(CliParamType.NONE).setResponseType(CliCommandResponse.MODELS)
                    .build(),
                CommandRule.builder().setCommandType(CliCommandType.ADD)
                    .setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK)
                    .build(),
                CommandRule.builder().setCommandType(CliCommandType.MODIFY)
                    .setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK)
                    .build(),
                CommandRule.builder().setCommandType(CliCommandType.BACKUP)
                    .setPath("start").setObjectClass(ImmediateBackupDto.class)
                    .setResponseClass(StartBackupResultDto[].class).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.REMOVE)
                    .setPath("remove").setParamType(CliParamType.PK)
                    .setDisallowOptions("S","s").setResponseType(CliCommandResponse.OK)
                    .build(),
                CommandRule.builder().setCommandType(CliCommandType.REMOVE)
                    .setPath("removeBySchedule").setParamType(CliParamType.PK)
                    .setParsedParams("schedule").setResponseType(CliCommandResponse.OK)
                    .build(),
                CommandRule.builder().setCommandType(CliCommandType.RESTART)
                    .setPath("start").setObjectClass(RestartDto.class).setResponseClass(StartBackupResultDto[].class)
                    .setParsedParams("savesets", "duration", "singleDay").setResponseType(CliCommandResponse.PK)
                    .build()
                );
    } 
    
    @Override
    public String getObject() {
        return "taskevent";
    }
    @Override
    public String getRestName(CliCommandType cmdType) {
        // The command type is ignored, so every command uses the same REST name; the assert only
        // runs when assertions are enabled.
        assert cmdType != null;
        return "taskEvents";
    }
    
    @Override
    public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
        switch (cmd.getCommand()) {
        case ADD: {
            TaskEvents obj = (TaskEvents) postObject;
            // The name comes from the id argument, and a missing priority defaults to 1.
            obj.setName(cmd.getIdparam());
            if (obj.getPriority() == null) {
                obj.setPriority(1L);
            }
            break;
        }
        // Here the id argument must be numeric; for a name such as nightly, Long.parseLong throws
        // NumberFormatException.
        case MODIFY: {
            ((TaskEvents) postObject).setId(Long.parseLong(cmd.getIdparam()));
            break;
        }
        case RESTART: {
            // Example: -s a,b yields two Results, a and b. An empty value leaves the results
            // unset, so the default below applies.
            if(StringUtils.isNotEmpty(savesets)) {
                String[] arraySavesets = savesets.split(",");
                List<Results> lResults = new ArrayList<>();
                
                for (String saveset : arraySavesets) {
                    lResults.add(new Results(saveset));
                }
                
                ((RestartDto) postObject).setResults(lResults);
            }
            // Blank values are skipped. Because today and yesterday match in any case, TODAY sets
            // the today flag rather than being parsed as a date.
            if (StringUtils.isNotBlank(singleDay)) {
                if (singleDay.equalsIgnoreCase("today")) {
                    ((RestartDto) postObject).setDateFlagToday(true);
                } else if (singleDay.equalsIgnoreCase("yesterday")) {
                    ((RestartDto) postObject).setDateFlagYesterday(true);
                } else {
                    ((RestartDto) postObject).setSingleDay(HumanDate.toDate(singleDay));
                }
            }
            // HumanDate converts the duration string to minutes before it is stored.
            if (StringUtils.isNotBlank(duration)) {
                ((RestartDto) postObject).setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
            }
            // The server restarts through its backups start: the task and media pool of the task
            // event, one restart per saveset (none: the task's last result), -D as the sesam date
            // whose failed backups are restarted.
            RestartDto restart = (RestartDto) postObject;
            // With an id, the task event is fetched first; a null read ends the command with
            // ObjectNotFoundException before anything is posted.
            if (StringUtils.isNotBlank(cmd.getIdparam())) {
                TaskEvents event = request.call(cmd.getBaseParams().getServer(), cmd.getBaseParams().getPort(), "taskEvents",
                        cmd.getIdparam(), null, null).read(TaskEvents.class);
                if (event == null) {
                    throw new ObjectNotFoundException("taskevent", cmd.getIdparam());
                }
                // The event's object field supplies the task name, and its media pool name is
                // wrapped in a MediaPools object.
                restart.setTaskName(event.getObject());
                restart.setMediaPool(new MediaPools(event.getMediaPool()));
            }
            // List.of gives an immutable one-element list; it is set only when -s was absent or
            // empty.
            if (restart.getResults() == null) {
                restart.setResults(List.of(new Results()));
            }
            // Each converted StartBackupDto is flagged as a restart and gets singleDay verbatim,
            // so -D today sends the word today as the sesam date alongside the today flag.
            List<StartBackupDto> starts = BackupDtoConverter.convert(restart);
            starts.forEach(start -> {
                start.setIsRestart(true);
                start.setSesamDate(singleDay);
            });
            // The list of starts is returned in place of the RestartDto, and forceObject is set to
            // v2/backups for this command.
            cmd.forceObject = "v2/backups";
            return starts;
        }
        case BACKUP: {
            // Duration and lifetime are each converted to minutes on the ImmediateBackupDto before
            // BackupParams.toStart builds the start from it.
            if (StringUtils.isNotBlank(duration)) {
                ((ImmediateBackupDto) postObject).setDuration(HumanDate.timeNoSecondsStrToMinutes(duration));
            }
            if (StringUtils.isNotBlank(lifetime)) {
                ((ImmediateBackupDto) postObject).setLifeTime(HumanDate.timeNoSecondsStrToMinutes(lifetime));
            }
            // As with RESTART, the command's forced object becomes v2/backups.
            cmd.forceObject = "v2/backups";
            return BackupParams.toStart((ImmediateBackupDto) postObject);
        }
        default: break;
        }
        // ADD, MODIFY and every command other than RESTART and BACKUP return the object they were
        // given.
        return postObject;
    }
    
    @Override
    protected List<CliOutputColumn> getOutputFields() {
        // Each column names a model field and a default header; mappedByNames adds alternate
        // names, so scheduleName also answers to schedule. The five flag columns use
        // CliOutputBooleanConverter.
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields
                .add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("object")
                .setMappedByNames("object").setDefaultHeader("Task Name").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("exec")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Execution").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("eol")
                .setDefaultHeader("EOL").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName")
                .setMappedByNames("schedule").setDefaultHeader("Schedule").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("priority")
                .setDefaultHeader("Priority").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("suppress")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Suppress").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("followUp")
                .setMappedByNames("follow_up").setDefaultHeader("Follow Up").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("grpFlag").setMappedByNames("grp_flag")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Group Flag").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("owner")
                .setDefaultHeader("Owner").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("fdiType").setMappedByNames("fdi_type")
                .setDefaultHeader("FDI Type").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("mediaPool").setMappedByNames("media_pool")
                .setDefaultHeader("Media Pool").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("media.name").setMappedByNames("label")
                .setDefaultHeader("Label").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("driveNum").setMappedByNames("drive_num")
                .setDefaultHeader("Drive No").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("ifaceName").setMappedByNames("i_name")
                .setDefaultHeader("Interface").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("dataMover").setMappedByNames("data_mover")
                .setDefaultHeader("Data Mover").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("maxSinceFull")
                .setMappedByNames("max_since_full").setDefaultHeader("Max Since Full").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("migrationTask").setMappedByNames("migration_tasks")
                .setDefaultHeader("Migration Tasks").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("referenceType").setMappedByNames("reference_ssid")
                .setDefaultHeader("Reference SSID").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("onlineFlag").setMappedByNames("online_flag")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Online Flag").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("ssddFlag").setMappedByNames("ssdd_flag")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("SSDD Flag").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("taskGroup.name")
                .setMappedByNames("grp_name").setDefaultHeader("Group Name").build());
        return outputFields;
    }

    @Override
    public String getOutput(Object obj, CommandRule cmdRule) {
        // For start results only the first element's saveset id is printed, so BACKUP or RESTART
        // show one id even when several starts were posted.
        if (obj instanceof StartBackupResultDto[]) {
            return ((StartBackupResultDto[]) obj)[0].getSavesetId();
        }
        // A TaskEvents object under BACKUP or START prints its reference ssid; every other case
        // prints the event's numeric id.
        if (obj instanceof TaskEvents
                && (cmdRule.getType() == CliCommandType.BACKUP || cmdRule.getType() == CliCommandType.START)) {
            return ((TaskEvents) obj).getReferenceSsid();
        }
        return String.valueOf(((TaskEvents) obj).getId());
    }

    @Override
    public String postProcessId(CliParams cmd, String idparam) {
        // Example: remove -S nightly returns nightly as the id, which fits the removeBySchedule
        // rule; without -S the given id is kept.
        if(cmd.getCommand() == CliCommandType.REMOVE && StringUtils.isNotBlank(schedule)) {
            return schedule;
        } else {
            return idparam;
        }
    }
    
    @Override
    public String exportSqlStatement() {
        // Export selects the task_events row by its id rather than by name.
        return  "select * from task_events where id = {#id}";
    }

    @Override
    public String[] getHandledObjectNames() {
        // Only taskevent is handled, the same string that getObject returns.
        return new String[] {"taskevent"};
    }
}

/*
 * Handles task groups on the CLI: the rules passed to the superclass define GET, LIST, ADD,
 * MODIFY, START and REMOVE, and postProcessObject shapes what each one sends. ADD and MODIFY name
 * the group from the id argument. START turns the parsed TaskEvents object into a single
 * StartBackupDto for the group, adding duration and lifetime when given. getOutput then prints the
 * event id of the first start result.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupDtoConverter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Parameters for the "taskgroup" object on the "taskGroups" resource. START posts the start of a
 * task event to "v2/backups/start" instead of a group.
 */
public class TaskGroupParams extends GenericParams<TaskGroups> {
    
    /**
     * The duration for START, converted to minutes and placed in the schedule parameters.
     */
    @Parameter(names = "-z", description = "Cli.ScheduleParams.Description.Duration")
    public String duration;

    /**
     * The lifetime for START; it is private, yet JCommander fills it like the public field.
     */
    @Parameter(names = "-Z", description = "Cli.BackupParams.Description.LifeTime")
    private String lifetime;
    
    public TaskGroupParams() {
        // MODIFY answers OK while ADD answers with the primary key; START posts a TaskEvents
        // object to the start path and expects a StartBackupResultDto array.
        super(TaskGroups.class, null,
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
                    .setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.OK)
                    .build(),
                CommandRule.builder().setCommandType(CliCommandType.START)
                    .setPath("start").setObjectClass(TaskEvents.class).setResponseClass(StartBackupResultDto[].class)
                    .setParsedParams("duration", "lifetime").setResponseType(CliCommandResponse.PK)
                    .build(),
                CommandRule.builder().setCommandType(CliCommandType.REMOVE)
                    .setPath("remove").setParamType(CliParamType.PK)
                    .setResponseType(CliCommandResponse.OK)
                    .build()
                );
    } 
    
    @Override
    public String getObject() {
        return "taskgroup";
    }
    @Override
    public String getRestName(CliCommandType cmdType) {
        // Every command type uses the same REST name; the assert only takes effect when assertions
        // are enabled.
        assert cmdType != null;
        return "taskGroups";
    }
    
    @Override
    protected List<CliOutputColumn> getOutputFields() {
        // Some columns have alternate names: usercomment also answers to text, comment and
        // userComment, and exec answers to execution.
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields
                .add(CliOutputColumn.builder().setFieldName("name")
                .setMappedByNames("grp_name")
                .setDefaultHeader("Name").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("usercomment")
                .setMappedByNames("text", "comment", "userComment")
                .setDefaultHeader("Note").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("resultsSts").setMappedByNames("results_sts")
                .setDefaultHeader("Results State").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("prepost")
                .setDefaultHeader("Prepost").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("prepostSwitch").setMappedByNames("prepost_switch")
                .setDefaultHeader("Prepost Switch").build());
        outputFields
                .add(CliOutputColumn.builder().setFieldName("exec").setMappedByNames("execution")
                .setDefaultHeader("Execution").build());
        return outputFields;
    }
    
    @Override
    public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
        if (cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) {
            TaskGroups obj = (TaskGroups) postObject;
            // For both ADD and MODIFY the id argument becomes the group name, so MODIFY addresses
            // the group by name.
            obj.setName(cmd.getIdparam());
        } else if (cmd.getCommand() == CliCommandType.START) {
            TaskEvents event = (TaskEvents) postObject;
            // The event is tied to the group named by the id.
            event.setTaskGroup(new TaskGroups(cmd.getIdparam()));
            // Schedule parameters are attached only when -z or -Z is given. Each is converted to
            // minutes by HumanDate on its own, so -z alone leaves the lifetime unset.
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
            // START builds a task event and sends it as the start of that event to the backups.
            event.setObject(cmd.getIdparam());
            StartBackupDto start = BackupDtoConverter.convert(event);
            // The backup level is the fdiType value, or null when the event has none.
            start.setBackupLevel(event.getFdiType() != null ? event.getFdiType().getValue() : null);
            cmd.forceObject = "v2/backups";
            // List.of wraps the single start, and forceObject names v2/backups as the command's
            // object.
            return List.of(start);
        }
        return postObject;
    }

    @Override
    public String getOutput(Object obj, CommandRule cmdRule) {
        if (obj instanceof StartBackupResultDto[]) {
            // Only the first result's event id is printed, turned into text by String.valueOf.
            return String.valueOf(((StartBackupResultDto[]) obj)[0].getEventId());
        }
        return super.getOutput(obj, cmdRule);
    }
    @Override
    public String exportSqlStatement() {
        // Export selects the group by grp_name, the same column shown as Name.
        return  "select * from task_groups where grp_name = {#name}";
    }
    @Override
    public String[] getHandledObjectNames() {
        return new String[] {"taskgroup"};
    }
}

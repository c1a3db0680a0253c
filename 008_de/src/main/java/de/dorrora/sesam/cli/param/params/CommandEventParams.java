/*
 * Describes how the command line works with "commandevent" objects. It declares one -S schedule
 * option, rules that map get, list, add, modify and two kinds of remove onto the "commandEvents"
 * REST name, and the columns used for printing. postProcessObject puts the command-line key into
 * the object as its name on ADD or as its numeric id on MODIFY. postProcessId swaps the key for
 * the schedule on REMOVE when -S is given, which supports the removeBySchedule rule.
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
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.restapi.dao.filter.CommandEventsFilter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommandEventParams extends
        GenericParams<CommandEvents> {

    /**
     * Schedule name from -S. A blank or absent value leaves REMOVE keyed by the given id.
     */
    @Parameter(names = "-S")
    public String schedule;

    /**
     * LIST posts a filter object to the "filter" path. MODIFY uses GET_POST_OBJECT rather than
     * POST_OBJECT. The plain "remove" rule forbids both S and s, while "removeBySchedule" names
     * schedule as a parsed param, so -S selects which remove applies.
     */
    public CommandEventParams() {
        super(CommandEvents.class, CommandEventsFilter.class,
                CommandRule.builder().setCommandType(CliCommandType.GET)
                        .setParamType(CliParamType.PK)
                        .setResponseType(CliCommandResponse.MODEL)
                        .build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST)
                        .setPath("filter")
                        .setParamType(CliParamType.POST_FILTER)
                        .setResponseType(CliCommandResponse.MODELS)
                        .build(),
                CommandRule.builder().setCommandType(CliCommandType.ADD)
                        .setParamType(CliParamType.POST_OBJECT)
                        .setResponseType(CliCommandResponse.PK)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.MODIFY)
                        .setParamType(CliParamType.GET_POST_OBJECT)
                        .setResponseType(CliCommandResponse.PK)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.REMOVE)
                        .setPath("remove")
                        .setParamType(CliParamType.PK)
                        .setDisallowOptions("S", "s")
                        .setResponseType(CliCommandResponse.OK)
                        .build(),
                CommandRule.builder()
                        .setCommandType(CliCommandType.REMOVE)
                        .setPath("removeBySchedule")
                        .setParamType(CliParamType.PK)
                        .setParsedParams("schedule")
                        .setResponseType(CliCommandResponse.OK)
                        .build()
                        );
    }

    @Override
    public String getObject() {
        return "commandevent";
    }

    @Override
    protected List<CliOutputColumn> getOutputFields() {
        List<CliOutputColumn> outputFields = new ArrayList<>();

        outputFields.add(CliOutputColumn.builder().setFieldName("id")
                .setDefaultHeader("ID").build());

        // The name column is the only one here marked optional.
        outputFields.add(CliOutputColumn.builder().setFieldName("name")
                .setDefaultHeader("Name")
                .setOptional(true)
                .build());

        // The command name is paired with the name "object".
        outputFields.add(CliOutputColumn.builder()
                .setFieldName("commandName")
                .setMappedByNames("object")
                .setDefaultHeader("Command Name").build());

        outputFields.add(CliOutputColumn.builder().setFieldName("exec")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Execution").build());

        outputFields
                .add(CliOutputColumn.builder().setFieldName("eol")
                        .setDefaultHeader("EOL")
                        .build());

        outputFields.add(CliOutputColumn.builder()
                .setFieldName("scheduleName")
                .setMappedByNames("schedule")
                .setDefaultHeader("Schedule")
                .build());

        outputFields.add(CliOutputColumn.builder()
                .setFieldName("priority").setDefaultHeader("Priority")
                .build());

        outputFields.add(CliOutputColumn.builder()
                .setFieldName("suppress")
                .setConverter(new CliOutputBooleanConverter())
                .setDefaultHeader("Suppress").build());

        outputFields.add(CliOutputColumn.builder()
                .setFieldName("followUp")
                .setMappedByNames("follow_up")
                .setDefaultHeader("Follow Up")
                .build());

        outputFields.add(CliOutputColumn.builder()
                .setFieldName("owner")
                .setDefaultHeader("Owner")
                .build());

        outputFields.add(CliOutputColumn.builder()
                .setFieldName("type").setDefaultHeader("Type")
                .build());

        outputFields.add(CliOutputColumn.builder()
                .setFieldName("host")
                .setDefaultHeader("Host")
                .build());

        outputFields.add(CliOutputColumn.builder()
                .setFieldName("userName")
                .setMappedByNames("user_name")
                .setDefaultHeader("User Name")
                .build());

        outputFields.add(CliOutputColumn.builder()
                .setFieldName("command")
                .setDefaultHeader("Command")
                .build());

        outputFields.add(CliOutputColumn.builder()
                .setFieldName("options")
                .setDefaultHeader("Options")
                .build());

        return outputFields;
    }

    @Override
    public String getRestName(CliCommandType cmdType) {
        assert (cmdType != null);
        return "commandEvents";
    }

    @Override
    public Object postProcessObject(Object postObject,
            CliParams cmd, JsonHttpRequest request) {
        // The switch reads cmd's command directly, and each case casts postObject to CommandEvents
        // without checking its type.
        switch (cmd.getCommand()) {
        case ADD:
            ((CommandEvents) postObject).setName(
                    cmd.getIdparam());
            break;
        case MODIFY:
            ((CommandEvents) postObject).setId(
                    Long.parseLong(cmd.getIdparam()));
            break;
        default:
            break;
        }

        return postObject;
    }

    @Override
    public String exportSqlStatement() {
        // The export query selects one row by id. {#id} is a placeholder filled in elsewhere.
        return "select * from command_events where id = {#id}";
    }

    @Override
    public String postProcessId(CliParams cmd, String idparam) {
        if (cmd.getCommand() == CliCommandType.REMOVE
                && StringUtils.isNotBlank(schedule)) {
            return schedule;
        }
        return idparam;
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[]{"commandevent"};
    }

}

/*
 * Maps the CLI commandevent object onto REST resources with one CommandRule per command. Get,
 * list, add and modify work on CommandEvents models, start posts a StartCommandDto to the commands
 * endpoint, and deletion works either by id or by schedule. The annotated fields hold the user's
 * options. postProcessObject fills or replaces the request body for each command, and
 * postProcessId swaps in the schedule for remove. printOutput turns a start result into a success
 * line, and getOutputFields defines the printed columns.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.CommandEventsFilter;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandDto;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandResultDto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class CommandEventParams extends GenericParams<CommandEvents> {

    /**
     * Used only by remove, under both S and x. When set, it replaces the id argument both in
     * postProcessId and as the request body.
     */
    @Getter
    @Setter
    @SesamParameter(shortFields = { "S", "x" }, cliCommandType = "remove")
    public String schedule;

    @Getter
    @Setter
    @NotNull
    @SesamParameter(shortFields = "j", description = "Model.CommandEvents.Description.CommandTask", cliCommandType = { "list", "add", "modify" })
    private String commandName;

    @Getter
    @Setter
    @SesamParameter(shortFields = "e", description = "Model.CommandEvents.Description.Retentiontime", cliCommandType = { "add", "modify" })
    private Long eol;

    /**
     * The Length annotations declare limits on option values: 30 here, 1024 and 255 below. The
     * schedule name is also checked through requestUtils.checkSchedule on add and modify.
     */
    @Getter
    @Setter
    @Length(max = 30)
    @SesamParameter(shortFields = "x", description = "Model.CommandEvents.Description.Schedule", cliCommandType = { "add", "modify" })
    private String scheduleName;

    @Getter
    @Setter
    @SesamParameter(shortFields = "p", description = "Model.CommandEvents.Description.Priority", cliCommandType = { "add", "modify" })
    private Long priority;

    @Getter
    @Setter
    @SesamParameter(shortFields = "K", description = "Model.CommandEvents.Description.Suppress", cliCommandType = { "add", "modify" })
    private Boolean suppress;

    @Getter
    @Setter
    @Length(max = 1024)
    @SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent", cliCommandType = { "add", "modify" })
    private String followUp;

    @Getter
    @Setter
    @Length(max = 255)
    @SesamParameter(shortFields = "o", description = "Model.CommandEvents.Description.Options", cliCommandType = { "add", "modify" })
    private String options;

    @Getter
    @Setter
    @SesamParameter(shortFields = "c", description = "Model.CommandEvents.Description.clientId", cliCommandType = { "add", "modify" })
    private Long clientId;

    public CommandEventParams() {
        // The generic delete rule (execDelete) disallows options S and x, so a delete by schedule
        // goes through REMOVE, which posts the key to deleteBySchedule. START is the only rule
        // with a CUSTOM response and its own request and response classes.
        super(CommandEvents.class, CommandEventsFilter.class
                , CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build()
                , CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build()
                , CommandRule.builder().setCommandType(CliCommandType.ADD).setPath("create").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build()
                , CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK).build()
                , CommandRule.builder().setCommandType(CliCommandType.START).setPath("start").setObjectClass(StartCommandDto.class).setResponseClass(StartCommandResultDto.class).setResponseType(CliCommandResponse.CUSTOM).build()
                , CommandRule.builder().setExecDelete(true).setDisallowOptions(List.of("S", "x")).setResponseType(CliCommandResponse.OK).build()
                , CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("deleteBySchedule").setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.OK).build()
        );
    }

    @Override
    public String getObjectName() {
        return "commandevent";
    }

    @Override
    public String getRestName(final CliCommandType cmdType, final String path) {
        // The asserts only run when the JVM has assertions enabled. START goes to v2/commands and
        // every other type to v2/commandevents.
        assert cmdType != null;
        if (CliCommandType.START.equals(cmdType)) {
            return "v2/commands";
        }
        return "v2/commandevents";
    }

    @Override
    public Object postProcessObject(Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
        switch (cmd.getCommand()) {
            case ADD -> {
                // The positional id argument becomes the event name when creating.
                CommandEvents obj = (CommandEvents) postObject;
                obj.setName(cmd.getIdparam());
                // Start immediately shouldn't be available by CLI
                obj.setImmediateFlag(Boolean.FALSE);
                // Add and modify run the same schedule check on the x option and differ only in
                // the last flag: false here, true below.
                requestUtils.checkSchedule(cmd, request, scheduleName, "x", false);
            }
            case MODIFY -> {
                CommandEvents obj = (CommandEvents) postObject;
                // On modify the argument must be numeric; parseLong throws NumberFormatException
                // for a name such as "backup".
                obj.setId(Long.parseLong(cmd.getIdparam()));
                requestUtils.checkSchedule(cmd, request, scheduleName, "x", true);
            }
            case START -> {
                StartCommandDto dto = (StartCommandDto) postObject;
                // A non-blank argument is first resolved through requestUtils. A non-null result
                // is sent as the event id; otherwise the raw argument is sent as the command name,
                // so an unresolved "nightly" becomes commandName "nightly". A blank argument skips
                // resolution.
                Long eventId = StringUtils.isNotBlank(cmd.getIdparam()) ? requestUtils.resolveCommandEvent(cmd, cmd.getIdparam(), request) : null;
                if (eventId != null) { // user has entered an id
                    dto.setEventId(eventId);
                } else { // user has entered a name
                    dto.setCommandName(cmd.getIdparam());
                }
                // The DTO is sent as a one-element list, and printOutput likewise reads the
                // response as an array and uses element 0.
                postObject = List.of(postObject);
            }
            case REMOVE -> {
                // A schedule given with S or x takes priority over the id argument as the request
                // body.
                if (StringUtils.isBlank(schedule)) {
                    postObject = cmd.getIdparam();
                } else {
                    postObject = schedule;
                }
            }
            default -> {
            } // preserve the postObject
        }
        return postObject;
    }

    @Override
    public String postProcessId(final CliParamsDto cmd, final String idparam, final JsonHttpRequest request, final CliParamType paramType) throws Exception {
        // Keeps the id in step with the REMOVE body; every other case uses the inherited id
        // handling.
        if (cmd.getCommand() == CliCommandType.REMOVE && StringUtils.isNotBlank(schedule)) {
            return schedule;
        }
        return super.postProcessId(cmd, idparam, request, paramType);
    }

    @Override
    public boolean isPrintPrimaryKeyLabel(final CliCommandType cmdType, final CliParamType paramType) {
        assert cmdType != null;
        assert paramType != null;

        // REMOVE uses PK_POST and GET uses PK, so both print the key label, as does START whatever
        // its parameter type. LIST with POST_FILTER does not.
        return CliParamType.PK_POST.equals(paramType) || CliParamType.PK.equals(paramType) || CliCommandType.START.equals(cmdType);
    }

    @Override
    public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws Exception {
        // An error in the first result is raised as an exception carrying its message. On success
        // a line for the reference ssid is printed and 0 is returned; otherwise the inherited
        // output is used.
        StartCommandResultDto dto = response.read(StartCommandResultDto[].class)[0];
        if (dto.getError() != null) {
            throw new Exception(dto.getError().getMessage());
        }
        if (dto.getSuccess()) {
            CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
            out.append(executorClient.printSuccess(dto.getReferenceSsid()).getResults());
            return 0;
        }
        return super.printOutput(cmd, listParams, response, out);
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        List<CliOutputColumn> outputFields = new ArrayList<>();
        // The order of the additions sets the column order. setMappedByNames pairs each field with
        // a snake_case name, such as command_name for commandName, and only the name column is
        // optional.
        outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").setOptional(true).build());
        outputFields.add(CliOutputColumn.builder().setFieldName("commandName").setMappedByNames("command_name").setDefaultHeader("Command Name").build());
        // The exec and suppress columns go through CliOutputBooleanConverter instead of printing
        // the raw value.
        outputFields.add(CliOutputColumn.builder().setFieldName("exec").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Execution").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("eol").setDefaultHeader("EOL").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("scheduleName").setMappedByNames("schedule").setDefaultHeader("Schedule").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("priority").setDefaultHeader("Priority").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("suppress").setConverter(new CliOutputBooleanConverter()).setDefaultHeader("Suppress").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("followUp").setMappedByNames("follow_up").setDefaultHeader("Follow Up").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("owner").setDefaultHeader("Owner").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("type").setDefaultHeader("Type").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("host").setDefaultHeader("Host").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("userName").setMappedByNames("user_name").setDefaultHeader("User Name").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("command").setDefaultHeader("Command").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("options").setDefaultHeader("Options").build());
        return outputFields;
    }

	@Override
	public String exportSqlStatement() {
		// {#id} is returned as it is; this method substitutes nothing into the template.
		return "select * from command_events where id = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {getObjectName()};
	}

}

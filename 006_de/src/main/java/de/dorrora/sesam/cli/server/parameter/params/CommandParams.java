/*
 * Maps the CLI "command" object onto the v2/commands REST endpoint. The constructor registers one
 * rule per supported CLI action, and each rule says how parameters are sent and how the reply is
 * read. Before a request is sent, postProcessObject reshapes the body per action: it fills in the
 * name, builds a start request, or builds a cancel filter. printOutput reads the reply as start
 * results and falls back to the superclass when no success is reported. getOutputFields and
 * exportSqlStatement describe listing and export.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandDto;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandResultDto;
import de.dorrora.sesam.restapi.v2.commands.filter.CancelCommandFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
public class CommandParams extends GenericParams<Commands> {

	/**
	 * Required; up to 64 characters, limited to letters, digits, '@', '_' and '-'. The '*' in the
	 * pattern means an empty string still passes the pattern check.
	 */
	@NotNull
	@Length(max = 64)
	@MatchPattern(pattern = "^[@a-zA-Z0-9_-]*$")
	private String name;

	@Length(max = 512)
	@SesamParameter(shortFields = { "c" }, description = "Model.Commands.Description.Host", cliCommandType = {
			"add", "modify" })
	private String host;

	@Length(max = 255)
	@SesamParameter(shortFields = { "u" }, description = "Model.Commands.Description.UserName", cliCommandType = {
			"add", "modify" })
	private String userName;

	@NotNull
	@Length(max = 2048)
	@SesamParameter(shortFields = { "C" }, description = "Model.Commands.Description.Command", cliCommandType = {
			"add", "modify" })
	private String command;

	@Length(max = 1024)
	private String followUp;

	/**
	 * Offered only for remove via -F; the plain delete rule below disallows this option.
	 */
	@SesamParameter(shortFields = { "F" }, description = "Model.Commands.Description.Force", cliCommandType = "remove")
	private Boolean force;
	@SesamParameter(shortFields = { "A" }, description = "Model.Commands.Description.AbortCommand", cliCommandType = { "add", "modify" })
	private String abortCommand;

	public String duration;
	private String lifetime;
	private Long eol;

	@Length(max = 255)
	private String options;

	private Long priority;

	/**
	 * Removal is covered by two rules: a plain delete that rejects option F, and a REMOVE rule
	 * that posts the primary key to the forceRemove path. The start rule sends a StartCommandDto
	 * and reads StartCommandResultDto replies.
	 */
	public CommandParams() {
		super(Commands.class, null, // model
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(), // get
				CommandRule.builder().setCommandType(CliCommandType.LIST).setParamType(CliParamType.NONE)
						.setResponseType(CliCommandResponse.MODELS).build(), // list
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(), // add
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT)
						.setResponseType(CliCommandResponse.PK).build(), // modify
				CommandRule.builder().setCommandType(CliCommandType.START).setPath("start")
						.setObjectClass(StartCommandDto.class).setResponseClass(StartCommandResultDto.class)
						.setResponseType(CliCommandResponse.CUSTOM).build(), // start
				CommandRule.builder().setCommandType(CliCommandType.CANCEL).setPath("cancel")
						.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.OK).build(), // cancel
				CommandRule.builder().setExecDelete(true).setDisallowOption("F").setResponseType(CliCommandResponse.OK)
						.build(), // remove (delete)
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("forceRemove")
						.setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.OK).build(), // forceRemove
				CommandRule.builder().setCommandType(CliCommandType.RENAME).setPath("rename")
						.setParamType(CliParamType.PK_SPLIT_POST).setResponseType(CliCommandResponse.OK).build() // rename
		);

	}

	@Override
	public String getObjectName() {
		return "command";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		// The assert is checked only when assertions are enabled. Every command type and path map
		// to the same endpoint.
		assert (cmdType != null);
		return "v2/commands";
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(final CliCommandType cmdType, final CliParamType paramType) {
		// Both add and start print the key label, whatever the superclass decides for them.
		return CliCommandType.ADD.equals(cmdType) || CliCommandType.START.equals(cmdType)
				|| super.isPrintPrimaryKeyLabel(cmdType, paramType);
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws IOException, CliInvalidParameterException {
		switch (cmd.getCommand()) {
		case ADD:
		case MODIFY:
			((Commands)postObject).setName(cmd.getIdparam());
			break;
		case START:
			StartCommandDto dto = (StartCommandDto)postObject;
			if (StringUtils.isNotEmpty(dto.getLifetimeString())) {
				// A value like "2:30" matches and is stored as a lifetime. "2:3" or "2:30:00" do
				// not match, because exactly two digits must follow the single colon.
				String pattern = "^\\d+:\\d{2}$";
				Pattern regex = Pattern.compile(pattern);
				Matcher matcher = regex.matcher(dto.getLifetimeString());
				if (matcher.find()) {
					dto.setLifetime(HumanDate.timeNoSecondsStrToMinutes(dto.getLifetimeString()));
				} else {
					// Any non-matching value is parsed as a date. compareTo yields 1 only when the
					// date is later than now, so the date must lie strictly in the future. An
					// unparsable, past or current date raises the exception.
					Date lifetimeDate = HumanDate.toDate(dto.getLifetimeString());
					if (lifetimeDate != null && lifetimeDate.compareTo(new Date()) >= 1) {
						dto.setEndTime(lifetimeDate);
					} else {
						throw new CliInvalidParameterException( "lifetime", dto.getLifetimeString(), "is not valid");
					}
				}
			}
			// The id is first tried as an event reference. If it resolves, the event id is sent;
			// otherwise the same id is sent as the command name.
			if (cmd.getIdparam() != null) {
				Long eventId = requestUtils.resolveCommandEvent(cmd, cmd.getIdparam(), request);
				if (eventId != null) {
					dto.setEventId(eventId);
				} else {
					dto.setCommandName(cmd.getIdparam());
				}
			}
			// The start body is sent as a one-element list.
			return List.of(dto);
		case CANCEL:
			// Cancel replaces the posted object with a filter carrying only the command id from
			// the command line.
			return CancelCommandFilter.builder()
				.withCommandId(cmd.getIdparam())
				.build();
		default:
			break;
		}
		return postObject;
	}

	@Override
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws Exception {
		// The reply is read as an array of start results, and only its first element is examined.
		StartCommandResultDto[] results = response.read(StartCommandResultDto[].class);
		StartCommandResultDto dto = results[0];
		if (dto.getError() != null) {
			// A server-reported error is surfaced as a plain Exception carrying only its message.
			throw new Exception(dto.getError().getMessage());
		}
		if (dto.getSuccess()) {
			// On success, the output is the executor client's success text for the returned
			// reference id, and the method returns 0 without superclass formatting.
			CliRequestExecutorClient executorClient = new CliRequestExecutorClient();
			out.append(executorClient.printSuccess(dto.getReferenceSsid()).getResults());
			return 0;
		}
		return super.printOutput(cmd, listParams, response, out);
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("name")
				.setDefaultHeader("Name")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("owner")
				.setDefaultHeader("Owner")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("type")
				.setDefaultHeader("Type")
				.build());		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("host")
				.setDefaultHeader("Host")
				.build());
		// The user name column also accepts the "user_name" key, so both spellings in result data
		// fill it.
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
	public String exportSqlStatement() {
		// The export selects the commands row whose name equals the {#name} placeholder.
		return "select * from commands where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// The same object name returned by getObjectName, given as the only handled name.
		return new String[] { "command" };
	}

}

/*
 * Lists sessions through a single LIST rule on the v2/auth base at "sessions", with no parameters
 * and a list of SessionDto as the response. getOutputFields turns each session into five columns:
 * name, address, type, created and last accessed. No SQL export is offered.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.SessionDto;

import java.util.ArrayList;
import java.util.List;

public class SessionParams extends GenericParams<SessionDto> {

	public SessionParams() {
		// A null filter class and CliParamType.NONE: the list call takes no options.
		super(SessionDto.class, null, CommandRule.builder()
				.setCommandType(CliCommandType.LIST)
				.setPath("sessions")
				.setParamType(CliParamType.NONE)
				.setResponseType(CliCommandResponse.MODELS)
				.build());
	
	}

	@Override
	public String getObjectName() {
		return "session";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		// A default-only switch, so every command type maps to "v2/auth".
		switch(cmdType) {
		default: return "v2/auth"; 
		}
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		final List<CliOutputColumn> outputFields = new ArrayList<>();
		
		// None of these columns sets a mapped name or converter, so only the property name and
		// header are given.
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("address").setDefaultHeader("Address").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sessionType").setDefaultHeader("Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("created").setDefaultHeader("Created").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lastAccessed").setDefaultHeader("Last Accessed").build());
		
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "session" };
	}

}

/*
 * Describes the server object, whose only rule is STOP with an empty path, DELETE parameter type
 * and an OK response. getRestName sends every command to v2/server. The class declares no output
 * columns and no SQL export.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CommandRule;

import java.util.Collections;
import java.util.List;

public class ServerParams extends GenericParams<String> {

	public ServerParams() {
		super(String.class, null, CommandRule.builder()
				.setCommandType(CliCommandType.STOP)
				.setPath("")
				.setParamType(CliParamType.DELETE)
				.setResponseType(CliCommandResponse.OK)
				.build());
	}

	@Override
	public String getObjectName() {
		return "server";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		// The switch has only a default branch, so every command type gets "v2/server"; the assert
		// is checked only when assertions are enabled.
		switch(cmdType) {
		default: return "v2/server"; 
		}
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "server" };
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

}

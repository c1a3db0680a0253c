/*
 * Binds the CLI object "cache" to a single CLEAR command. It calls clearCaches on v2/server with
 * no parameters and expects only an OK reply. There is no filter, export statement or output
 * columns.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;

import java.util.Collections;
import java.util.List;

public class CacheParams extends GenericParams<String> {

	public CacheParams() {
		super(String.class, null, CommandRule
				.builder()
				.setCommandType(CliCommandType.CLEAR)
				.setPath("clearCaches")
				.setParamType(CliParamType.NONE)
				.setResponseType(CliCommandResponse.OK)
				.build());
	}

	@Override
	public String getObject() {
		return "cache";
	}

	/**
	 * Every command type maps to the same base path.
	 */
	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "v2/server";
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String [] { "cache" };
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

}

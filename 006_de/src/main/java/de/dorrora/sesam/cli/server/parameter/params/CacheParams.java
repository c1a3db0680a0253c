/*
 * Registers a "cache" CLI object with a single CLEAR command, which posts to clearCaches on
 * v2/server. That command takes no parameters and expects a plain OK reply. No filter, SQL export
 * or output columns are defined.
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

public class CacheParams extends GenericParams<String> {

	public CacheParams() {
		super(String.class,
				null,
				CommandRule.builder().setCommandType(CliCommandType.CLEAR).setPath("clearCaches").setParamType(CliParamType.NONE)
				.setResponseType(CliCommandResponse.OK).build()
				);
	}

	@Override
	public String getObjectName() {
		return "cache";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert (cmdType != null);
		return "v2/server";
	}

	@Override
	public String exportSqlStatement() {
		// With no SQL, this object has nothing to export.
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"cache"};
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}
}

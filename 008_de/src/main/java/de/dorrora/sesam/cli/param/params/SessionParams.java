/*
 * Lists the current sessions from the v2/auth resource at its sessions path. Only the list command
 * is registered, and each SessionDto is printed as a row with its name and address.
 * exportSqlStatement returns null, so there is no query for exporting sessions.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.model.dto.SessionDto;

import java.util.ArrayList;
import java.util.List;

public class SessionParams extends GenericParams<SessionDto> {

	public SessionParams() {
		super(	SessionDto.class, null,
				CommandRule.builder()
					.setCommandType(CliCommandType.LIST)
					.setPath("sessions")
					.setParamType(CliParamType.NONE)
					.setResponseType(CliCommandResponse.MODELS)
					.build()
				);
	}

	@Override
	public String getObject() {
		return "session";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "v2/auth";
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("address").setDefaultHeader("Address").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"session"};
	}
}

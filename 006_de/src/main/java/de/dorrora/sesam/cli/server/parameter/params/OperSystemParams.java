/*
 * Defines how the CLI handles operating-system objects by configuring the generic parameter base.
 * The constructor registers two command rules: a GET by primary key that returns one model, and a
 * LIST that posts a filter to the "find" path and returns many models. The overrides then supply
 * the object name and aliases, one fixed REST endpoint, the output columns and an export query.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.restapi.core.filter.OperSystemsFilter;

import java.util.ArrayList;
import java.util.List;

public class OperSystemParams extends GenericParams<OperSystems> {

	public OperSystemParams() {
		super(OperSystems.class, OperSystemsFilter.class, 
				CommandRule.builder().setCommandType(CliCommandType.GET)
					.setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find")
					.setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build()
				);
	}

	public AbstractFilter getFilter() {
		return null;
	}

	@Override
	public String getObjectName() {
		return "opersystem";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		// The assert is checked only when assertions are enabled; neither argument changes the
		// result, so every command type and path uses the same endpoint.
		assert cmdType != null;
		return "v2/opersystems";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "opersystem", "oper_system", "os"};
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		// The model's "name" field is also matched under "os", the column name used by the export
		// query below.
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("os").setDefaultHeader("OS").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("platform").setDefaultHeader("Platform").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("proxy").setDefaultHeader("Proxy").build());
		// The camel-case field "loginType" is also matched under the snake-case name "login_type".
		outputFields.add(CliOutputColumn.builder().setFieldName("loginType").setMappedByNames("login_type").setDefaultHeader("Login Type").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// The {#name} placeholder refers to the model's name field, which is stored in the os
		// column.
		return "select * from oper_systems where os = {#name}";
	}
}

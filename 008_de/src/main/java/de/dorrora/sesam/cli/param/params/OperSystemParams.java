/*
 * Defines the read-only command-line object for operating systems. It has only get-by-key and list
 * rules, against the "operSystems" REST resource, and no filter class. Three aliases on the
 * command line select this handler.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;

import java.util.ArrayList;
import java.util.List;

public class OperSystemParams extends GenericParams<OperSystems> {

	public OperSystemParams() {
		super(OperSystems.class, null, 
				CommandRule.builder()
					.setCommandType(CliCommandType.GET)
					.setParamType(CliParamType.PK)
					.setResponseType(CliCommandResponse.MODEL)
					.build(),
				CommandRule.builder()
					.setCommandType(CliCommandType.LIST)
					.setParamType(CliParamType.NONE)
					.setResponseType(CliCommandResponse.MODELS)
					.build());
	}

	/**
	 * Returns null, matching the null filter class passed to the constructor.
	 */
	public AbstractFilter getFilter() {
		return null;
	}

	@Override
	public String getObject() {
		return "opersystem";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null;
		return "operSystems";
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		// The key column is the "name" field, which also answers to "os"; the export query matches
		// that column.
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setMappedByNames("os")
				.setDefaultHeader("OS").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("platform").setDefaultHeader("Platform").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("proxy").setDefaultHeader("Proxy").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("loginType").setMappedByNames("login_type").setDefaultHeader("Login Type").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		// Rows are selected by name rather than by a numeric id, since this table's key column in
		// the query is "os".
		return "select * from oper_systems where os = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		// "opersystem", "oper_system" and "os" all resolve to this class.
		return new String[] { "opersystem", "oper_system", "os" };
	}

}

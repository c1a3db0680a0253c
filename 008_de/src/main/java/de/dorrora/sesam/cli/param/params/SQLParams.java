/*
 * Sends a free-form SQL query to the server through the "sql" object: the only rule posts a
 * SqlParamDto to "executeSql" on "v2/cli" and prints the String[] reply via its string form.
 * postProcessObject copies the command's id parameter into the DTO as the query and, for RYTHM
 * output without a template, sets the template "sql-generic". No filter class, export statement or
 * output columns are defined, and printObject returns false.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.OutputFormat;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SQLParams extends GenericParams<SqlParamDto> {

	/**
	 * The null second argument means no filter class; the response is read as String[] and shown
	 * through CliCommandResponse.TOSTRING.
	 */
	public SQLParams() {
		super(
			SqlParamDto.class,
			null,
			CommandRule
				.builder()
				.setCommandType(CliCommandType.SQL)
				.setPath("executeSql")
				.setObjectClass(SqlParamDto.class)
				.setResponseClass(String[].class)
				.setResponseType(CliCommandResponse.TOSTRING)
				.build()
		);
	}

	@Override
	public String getObject() {
		return "sql";
	}

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert (cmdType != null);
		// All command types go to the "v2/cli" endpoint. A null type throws NullPointerException
		// at the switch.
		switch (cmdType) {
		default:
			return "v2/cli";
		}
	}

	/**
	 * Only the SQL command is accepted; any other command throws a RuntimeException naming it, so
	 * nothing is posted.
	 */
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
		if (cmd.getCommand() == CliCommandType.SQL) {
			SqlParamDto param = (SqlParamDto) postObject;
			// The query text comes from the command's id parameter, overwriting any query already
			// in the DTO.
			param.setQuery(cmd.getIdparam());
			// Comparing from the constant side keeps a null output format from throwing; a null
			// format just skips the template default.
			if (OutputFormat.RYTHM.equals(param.getOutput())) {
				String template = param.getTemplate();
				if (StringUtils.isBlank(template)) {
					// A blank or null template gets the default "sql-generic"; a template the user
					// supplied is kept.
					param.setTemplate("sql-generic");
				}
			}
		} else {
			throw new RuntimeException("Unknown command: " + cmd.getCommand());
		}
		return postObject;
	}

	@Override
	public boolean printObject(CliCommandType type) {
		return false;
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] {"sql"};
	}

	/**
	 * No table columns are defined, which fits a reply printed as plain text.
	 */
	@Override
	protected List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

}

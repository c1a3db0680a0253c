/*
 * Sends free SQL text to the v2/cli REST base at "executeSql", with an SqlParamDto as body and a
 * String[] response printed through TOSTRING. postProcessObject copies the query from the
 * command's idparam into the DTO. When the output format is RYTHM, it also falls back to the
 * "sql-generic" template if none is given. Any command other than SQL is rejected there with an
 * exception.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.rest.json.JsonHttpRequest;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SQLParams extends GenericParams<SqlParamDto> {
	
	public SQLParams() {
		// The null second argument means no filter class is registered, unlike
		// RestoreResultsParams.
		super(SqlParamDto.class, null, CommandRule.builder()
				.setCommandType(CliCommandType.SQL)
				.setPath("executeSql")
				.setObjectClass(SqlParamDto.class)
				.setResponseClass(String[].class)
				.setResponseType(CliCommandResponse.TOSTRING)
				.build());
	}

	@Override
	public String getObjectName() {
		return "sql";
	}

	@Override
	public String getRestName(final CliCommandType cmdType, String path) {
		assert cmdType != null;
		return "v2/cli";
	}
	
	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		if(cmd.getCommand() == CliCommandType.SQL) {
			// The cast requires postObject to be an SqlParamDto; null or any other type fails here
			// before the query is set.
			final SqlParamDto param = (SqlParamDto) postObject;
			param.setQuery(cmd.getIdparam());
			if(OutputFormat.RYTHM.equals(param.getFormat())) {
				final String template = param.getTemplate();
				// StringUtils.isBlank treats null, empty and whitespace-only templates alike, so
				// each of them is replaced.
				if(StringUtils.isBlank(template)) {
					param.setTemplate("sql-generic");
				}
			}
		}  else {
			// For example, a list request for the sql object ends here instead of returning the
			// DTO.
			throw new RuntimeException("Unknown command: " + cmd.getCommand());
		}
		
		return postObject;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// No columns, since the response is printed as plain strings.
		return Collections.emptyList();
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "sql" };
	}

}

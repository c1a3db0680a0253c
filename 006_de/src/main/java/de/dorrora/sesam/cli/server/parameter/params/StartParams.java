/*
 * Describes the start object, which has only a HELP rule whose String[] response is printed
 * through TOSTRING. Its object name is a usage string that lists the start targets.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CommandRule;

import java.util.Collections;
import java.util.List;

public class StartParams extends GenericParams<String> {
	
	public StartParams() {
		// No path or parameter type is set on this rule, unlike the other params classes.
		super(String.class, null, CommandRule.builder()
				.setCommandType(CliCommandType.HELP)
				.setResponseClass(String[].class)
				.setResponseType(CliCommandResponse.TOSTRING)
				.build());
	}

	@Override
	public String getObjectName() {
		// The object name carries the usage text, while getHandledObjectNames returns only
		// "start".
		return "start <backup|restore|analyzer|command|migration|replication|mediaevent|newdayevent>";
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "start" };
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		return Collections.emptyList();
	}

}

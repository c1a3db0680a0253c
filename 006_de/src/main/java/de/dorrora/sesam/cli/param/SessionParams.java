/*
 * Sets up the CLI handling for sessions: one LIST command mapped to getSessions with no parameters
 * and model results, output of the id, name and ip fields through a CliObjectWriter, and no SQL
 * export.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.dto.SessionDto;

import java.util.HashMap;
import java.util.Map;

public class SessionParams extends GenericParams<SessionDto> {

	public SessionParams() {
		// Only the LIST rule is passed to GenericParams, together with a null second argument.
		super(SessionDto.class, null,
				new CommandRule(CliCommandType.LIST, "getSessions", CommandRuleParameter.NONE, CommandRuleResponse.MODELS)
		);
	}
	
	@Override
	public String getObject() {
		return "session";
	}

	@Override
	public String getRestName() {
		// The REST name is "server" while the object name is "session", so these two values
		// differ.
		return "server";
	}

	@Override
	public CliObjectWriter getObjectWriter(CliRequestExecutor executor) {
		final Map<String, CliOutputRule> writeRules = new HashMap<String, CliOutputRule>();
		// Only the id rule is built with true, and the integer arguments run 0, 1, 2 across id,
		// name and ip.
		writeRules.put("id", new CliOutputRule(true, 0, "id", "id"));
		writeRules.put("name", new CliOutputRule(false, 1, "name", "name"));
		writeRules.put("ip", new CliOutputRule(false, 2, "ip", "ip"));
		return new CliObjectWriter(SessionDto.class, writeRules, executor);
	}
	
	@Override
	public String exportSqlStatement() {
		// Returning null means sessions supply no SQL export statement.
		return null;
	}
}

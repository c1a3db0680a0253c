/*
 * Offers one CLEAR command on the cache object: the method clearCaches is sent to the server REST
 * name with no parameters and answered with OK. No SQL export statement is provided.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;

public class CacheParams extends GenericParams<String> {
	public CacheParams() {
		super(String.class, null,
				new CommandRule(CliCommandType.CLEAR, "clearCaches", CommandRuleParameter.NONE, CommandRuleResponse.OK));
	}

	@Override
	public String getObject() {
		return "cache";
	}

	@Override
	public String getRestName() {
		return "server";
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}
}

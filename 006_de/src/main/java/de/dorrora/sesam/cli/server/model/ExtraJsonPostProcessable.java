/*
 * Hook for rewriting JSON text with access to the command, its rule and the request; the default
 * returns the JSON unchanged.
 */
package de.dorrora.sesam.cli.server.model;

import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;

public interface ExtraJsonPostProcessable {

	default String postProcessJson(String json, CliParamsDto cmd, CommandRule cmdRule, JsonHttpRequest request) throws Exception {
		return json;
	}
}

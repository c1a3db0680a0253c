/*
 * Optional hook that lets a type handle a CLI command itself; the default implementation does
 * nothing and returns null.
 */
package de.dorrora.sesam.cli.server.model;

import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;

import org.apache.hc.core5.http.message.BufferedHeader;

public interface ExecutableSpecific {

	/**
	 * Receives the parsed command, its rule, parameters, post body, request, auth header and
	 * action; implementations override this to build the result.
	 */
	default CliResultEntity executeSpecific(CliParamsDto cmd, CommandRule cmdRule, GenericParams<?> params, Object postObject, JsonHttpRequest request, BufferedHeader authHeader, String action) throws Exception {
		return null;
	}

}

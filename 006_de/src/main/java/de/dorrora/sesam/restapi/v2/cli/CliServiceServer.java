/*
 * Extends the CLI contract with processWithAdditionalParams, which takes the same CliParamsDtoV2
 * as process plus an ISepHttpRequest for the calling request.
 */
package de.dorrora.sesam.restapi.v2.cli;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.cli.CliParamsDtoV2;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;

public interface CliServiceServer extends CliService {

    @RestMethod
    CliResultEntity processWithAdditionalParams(CliParamsDtoV2 params, ISepHttpRequest request) throws Exception;

}

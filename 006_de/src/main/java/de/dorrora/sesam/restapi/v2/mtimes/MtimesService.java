/*
 * Declares a REST service for Mtimes entities with String keys, inheriting its operations from
 * IReadableRestService and published under the name mtimes.
 */
package de.dorrora.sesam.restapi.v2.mtimes;

import de.dorrora.sesam.model.Mtimes;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;

import io.swagger.v3.oas.annotations.tags.Tag;

@Tag(name = "Mtimes", description = "Modification times service REST API")
@RestService(name = "mtimes")
public interface MtimesService extends IReadableRestService<Mtimes, String> {

}

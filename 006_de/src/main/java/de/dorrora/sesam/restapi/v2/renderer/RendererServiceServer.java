/*
 * Server-side extension of the renderer contract adding generateName, which takes a named entity,
 * a render format and an index, also under COMMON_READ.
 */
package de.dorrora.sesam.restapi.v2.renderer;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;

public interface RendererServiceServer extends RendererService {
	@RestMethod(permissions = {"COMMON_READ"})
	public String generateName(INamedEntity restObject, String renderFormat, int index) throws ServiceException;

}

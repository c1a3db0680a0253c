/*
 * Declares the REST service named "renderer" with two operations that each take a parameter object
 * and return a String. render takes a RendererDto, report takes a ReportDto, and both need
 * COMMON_READ.
 */
package de.dorrora.sesam.restapi.v2.renderer;

import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IRestService;
import de.dorrora.sesam.restapi.v2.renderer.dto.RendererDto;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportDto;

@RestService(name = "renderer")
public interface RendererService extends IRestService {

	@RestMethod(permissions = "COMMON_READ")
	String render(final RendererDto renderParams) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	String report(final ReportDto reportParams) throws ServiceException;
}

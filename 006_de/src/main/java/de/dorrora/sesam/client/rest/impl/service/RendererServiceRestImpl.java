/*
 * Implements RendererService on the client by forwarding each call to the server's "v2/renderer"
 * REST service: render and report send a DTO and return the server's String result, and list
 * fetches ReportInfoDto entries.
 */
package de.dorrora.sesam.client.rest.impl.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.renderer.RendererService;
import de.dorrora.sesam.restapi.v2.renderer.dto.RendererDto;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportDto;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportInfoDto;

import java.util.List;

public class RendererServiceRestImpl extends AbstractRestClient implements RendererService {

	public RendererServiceRestImpl(RMIDataAccess parent, RestSession session) {
		super("v2/renderer", session);
	}

	@Override
	public String render(RendererDto dto) throws ServiceException {
		// The whole RendererDto is sent as one argument, and the server's answer is read back as a
		// plain String.
		return callRestService("render", String.class, dto);
	}

	@Override
	public String report(ReportDto dto) throws ServiceException {
		return callRestService("report", String.class, dto);
	}

	@Override
	public List<ReportInfoDto> list() throws ServiceException {
		return callListRestService("list", ReportInfoDto.class);
	}

}

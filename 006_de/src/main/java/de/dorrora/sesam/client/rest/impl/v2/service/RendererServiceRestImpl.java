/*
 * Calls the remote renderer service. render and report each send one DTO and get the rendered
 * output back as a String, and list returns the available report descriptions.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.renderer.RendererService;
import de.dorrora.sesam.restapi.v2.renderer.dto.RendererDto;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportDto;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportInfoDto;

import java.util.List;

public class RendererServiceRestImpl extends AbstractRestClient implements RendererService {

	public RendererServiceRestImpl(RMIDataAccess parent, RestSession session){
		super("renderer",session,true);
	}

	@Override
	public String render(RendererDto dto) throws ServiceException {
		// render and report differ only in their operation name and DTO type, and both return a
		// String.
		return this.callRestService("render", String.class,dto);
	}

	@Override
	public String report(ReportDto dto) throws ServiceException {
		return this.callRestService("report", String.class,dto);
	}

	@Override
	public List<ReportInfoDto> list() throws ServiceException {
		// Sends no arguments and expects a list of ReportInfoDto entries.
		return this.callListRestService("list", ReportInfoDto.class);
	}
}

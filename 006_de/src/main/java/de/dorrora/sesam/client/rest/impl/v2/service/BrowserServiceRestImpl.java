/*
 * Client for the "browser" service. browse sends a BrowserFilter and gets a list of LisInfo
 * entries. generateCommand sends a GenerateCommandDto and gets a String.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.browser.dto.GenerateCommandDto;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.browser.BrowserService;

import java.util.List;

public class BrowserServiceRestImpl extends AbstractRestClient implements BrowserService {

	public BrowserServiceRestImpl(RMIDataAccess parent, RestSession session) {
		super("browser", session, true);
	}

	@Override
	public List<LisInfo> browse(BrowserFilter filter) throws ServiceException {
		// The filter goes as one Object argument, and the reply is typed as a list of LisInfo
		// through the list helper.
		return callListRestService("browse", LisInfo.class, (Object)filter);
	}

	@Override
	public String generateCommand(GenerateCommandDto dto) throws ServiceException {
		// The DTO is passed without an Object cast; as a single value that is not an array, it
		// still travels as one argument.
		return callRestService("generateCommand", String.class, dto);
	}
}

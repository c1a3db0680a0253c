package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.server.communication.dto.BinaryResponse;
import de.dorrora.sesam.restapi.core.dto.SepFileItem;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.BrowseDto;
import de.dorrora.sesam.model.dto.BrowseRequestDto;
import de.dorrora.sesam.model.dto.IniErrorDto;
import de.dorrora.sesam.model.dto.IniProperty;
import de.dorrora.sesam.model.dto.InventoryDto;
import de.dorrora.sesam.model.dto.PolicyDataDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.dto.SessionDiffCacheDto;
import de.dorrora.sesam.model.dto.SessionDto;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;

import java.util.List;

/**
 * Registered under the service name "server". Every method declares ServiceException, so failures
 * reach callers as its subclasses, such as OperationNotPossibleException.
 */
@RestService(name = "server")
public interface InfoService extends IRestService {

	/**
	 * Every argument is a String except timestampLong, which is a boxed Long and may be null.
	 */
	@RestMethod(permissions = "COMMON_READ")
	ExeInfo browsePathMore(String starter, String serverName, String devicePath, String path, String user, String password, String domain, String savesetName, String provider, String clientId, Long timestampLong) throws ServiceException;

}

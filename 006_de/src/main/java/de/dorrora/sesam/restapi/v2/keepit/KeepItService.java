package de.dorrora.sesam.restapi.v2.keepit;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.keepit.dto.KeepItDto;
import de.dorrora.sesam.restapi.v2.keepit.dto.KeepItHealthDto;

import io.swagger.v3.oas.annotations.tags.Tag;

/**
 * The KeepIt service provides access to the KeepIt objects. KeepIt is the result of executing a configured KeepIt task. The ID of a KeepIt is the ID of the save set created by the KeepIt task execution.
 */
@Tag(name = "KeepIt", description = "The KeepIt service provides access to the KeepIt objects. KeepIt is the result of executing a configured KeepIt task. The ID of a KeepIt is the ID of the save set created by the KeepIt task execution.")
@RestService(name = "keepit")
public interface KeepItService extends IRestService {
	
	/**
	 * Executes a KeepIt request described by the given data transfer object.
	 *
	 * @param dto the request data
	 * @return the result of the request
	 */

	@RestMethod(permissions = {"COMMON_UPDATE"})
	String call(KeepItDto dto) throws ServiceException;
	
	/**
	 * Retrieves the health status of the KeepIt.
	 *
	 * @return the KeepItHealth object
	 */
	@RestMethod(alias= "health", permissions = {"COMMON_READ"}, isGet = true)
	KeepItHealthDto getHealth() throws ServiceException;
	
}

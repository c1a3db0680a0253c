/*
 * Declares the REST service registered as "loaderInventory", whose one operation start takes a
 * LoaderInventoryDto and returns a String; it names no permissions.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.model.dto.LoaderInventoryDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;

@RestService(name = "loaderInventory")
public interface LoaderInventoryService extends IRestService {

	@RestMethod
	String start(LoaderInventoryDto req) throws ServiceException;

}

package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.model.dto.LoaderInventoryDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

/**
 * Registered as "loaderInventory". start takes the whole request in one DTO and declares no
 * permissions value.
 */
@RestService(name = "loaderInventory")
public interface LoaderInventoryService {

	@RestMethod
	String start(LoaderInventoryDto req) throws ServiceException;

}

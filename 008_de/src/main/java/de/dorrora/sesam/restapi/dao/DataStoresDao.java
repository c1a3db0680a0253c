/*
 * dataStores service keyed by String name using the v2 annotations: datastores are created alone
 * or together with drive group, drive and media pool objects, removed normally or forcibly,
 * filtered and queried for references. checkPath returns void, so its only signal to a caller is a
 * thrown exception.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.dto.DataStoreReferenceDto;
import de.dorrora.sesam.restapi.dao.filter.DataStoresFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.List;

@RestService(name = "dataStores")
public interface DataStoresDao extends IGenericDao<DataStores, String> {

	@Override
	@RestMethod(permissions = "COMMON_CREATE")
	DataStores create(DataStores datastores) throws ServiceException;

	/**
	 * Takes the datastore plus a DriveGroups, HwDrives and MediaPools object and a Boolean
	 * createDefPool flag in one call.
	 */
	@RestMethod(permissions = "COMMON_CREATE")
	DataStores createComplete(DataStores datastores, DriveGroups driveCfg, HwDrives driveAddr,
			MediaPools pool, Boolean createDefPool) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	String remove(String dsName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ", isGet = true)
	DataStoreReferenceDto getReferences(String name) throws ServiceException;

	/**
	 * Same signature and permission as remove above.
	 */
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	String forceRemove(String dsName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<DataStores> filter(DataStoresFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	void checkPath(String dsName, String path) throws ServiceException;

}

/*
 * Declares the REST contract for datastores under the service name "datastores". The create,
 * update, delete and filtered find operations come from the generic writable and searchable base
 * interfaces, keyed by a String id, and are redeclared here to attach the permission each needs.
 * Four further methods return the drives, drive groups, media pools and media results of one
 * datastore. Each of those takes the datastore name plus a filter of the child type.
 */
package de.dorrora.sesam.restapi.v2.datastores;

import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.restapi.dao.filter.DataStoresFilter;
import de.dorrora.sesam.restapi.dao.filter.DriveGroupsFilter;
import de.dorrora.sesam.restapi.dao.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.ISearchableRestService;
import de.dorrora.sesam.restapi.v2.base.IWritableRestService;

import java.util.List;

@RestService(name = "datastores")
public interface DatastoresService extends IWritableRestService<DataStores, String>, ISearchableRestService<DataStores, String, DataStoresFilter> {

	/**
	 * find needs only COMMON_READ, while create, delete and update each need their own COMMON_
	 * permission.
	 */
	@Override
	@RestMethod(permissions = "COMMON_READ")
	public List<DataStores> find(DataStoresFilter filter) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_CREATE")
	public DataStores create(DataStores object) throws ServiceException;

	/**
	 * Takes and returns a String, the same key type the two base interfaces are parameterized
	 * with.
	 */
	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	public String delete(String id) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_UPDATE")
	public DataStores update(DataStores object) throws ServiceException;

	/**
	 * The alias names the sub-resource and allowGet lets it be called with GET; the three methods
	 * below follow the same pattern, each needing COMMON_READ.
	 */
	@RestMethod(alias = "drives", permissions = "COMMON_READ", allowGet = true)
	public List<HwDrives> getDrivesForDatastore(String datastoreName, HwDrivesFilter filter) throws ServiceException;

	@RestMethod(alias = "driveGroups", permissions = "COMMON_READ", allowGet = true)
	public List<DriveGroups> getDriveGroupsForDatastore(String datastoreName, DriveGroupsFilter filter) throws ServiceException;

	@RestMethod(alias = "mediaPools", permissions = "COMMON_READ", allowGet = true)
	public List<MediaPools> getMediaPoolsForDatastore(String datastoreName, MediaPoolsFilter filter) throws ServiceException;

	@RestMethod(alias = "mediaResults", permissions = "COMMON_READ", allowGet = true)
	public List<MediaResults> getMediaResultsForDatastore(String datastoreName, MediaResultsFilter filter) throws ServiceException;
}

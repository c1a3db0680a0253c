/*
 * Client-side datastores service, keyed by String. Each method passes an operation name, the
 * response class and its arguments to an inherited REST helper. Beyond CRUD, most calls fetch data
 * related to one datastore: drives, drive groups, media, media pools, media results and history.
 * Each of these takes the datastore name followed by a filter. Unlike the id-first calls of the
 * clients service, the name here comes after the response class rather than before the operation
 * name.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.DatastoreHistoryDto;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.DatastoreHistoryFilter;
import de.dorrora.sesam.restapi.core.filter.DatastoresFilter;
import de.dorrora.sesam.restapi.core.filter.DatastoresStateFilter;
import de.dorrora.sesam.restapi.core.filter.DriveGroupsFilter;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.v2.datastores.DatastoresService;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreResultDto;

import java.util.List;

public class DatastoresServiceRestImpl extends AbstractServiceRestClient<DataStores, String> implements DatastoresService {

    public DatastoresServiceRestImpl(RMIDataAccess parent, RestSession restSession) {
        super("datastores", restSession);
    }

    @Override
    public Class<DataStores> getEntityClass() {
        return DataStores.class;
    }

    @Override
    public List<DataStores> getAll() throws ServiceException {
        return callListRestServiceGet("getAll", DataStores.class);
    }

    @Override
    public DataStores get(String pk) throws ServiceException {
        return callRestServiceGet("get", DataStores.class, pk);
    }

    @Override
    public DataStores create(DataStores entity) throws ServiceException {
        // There are two ways to create a datastore. create sends a whole DataStores entity and
        // reads one back. createV2 sends a CreateDatastoreDto and reads a
        // CreateDatastoreResultDto.
        return callRestService("create", DataStores.class, entity);
    }

    @Override
    public CreateDatastoreResultDto createV2(CreateDatastoreDto dto) throws ServiceException {
        return callRestService("createV2", CreateDatastoreResultDto.class, dto);
    }

    @Override
    public String delete(String pk) throws ServiceException {
        return callRestService("delete", String.class, pk);
    }

    @Override
    public String deleteByEntity(DataStores entity) throws ServiceException {
        return callRestService("deleteByEntity", String.class, entity);
    }

    @Override
    public String deleteForced(String id, ForcedDeletableDto dto) throws ServiceException {
        // The id and the force options go as two trailing arguments, and the result is read as a
        // String like the other deletes.
        return callRestService("deleteForced", String.class, id, dto);
    }

    @Override
    public DataStores update(DataStores entity) throws ServiceException {
        return callRestService("update", DataStores.class, entity);
    }

    @Override
    public DataStores persist(DataStores entity) throws ServiceException {
        return callRestService("persist", DataStores.class, entity);
    }

    @Override
    public List<DataStores> find(DatastoresFilter filter) throws ServiceException {
        return callListRestService("find", DataStores.class, filter);
    }

    @Override
    public List<HwDrives> getDrivesForDatastore(String name, HwDrivesFilter filter) throws ServiceException {
        // Name and filter are both trailing arguments of the plain list helper, with the name
        // first. The same form serves the five related-data calls below.
        return callListRestService("drives", HwDrives.class, name, filter);
    }

    @Override
    public List<DriveGroups> getDriveGroupsForDatastore(String name, DriveGroupsFilter filter) throws ServiceException {
        return callListRestService("driveGroups", DriveGroups.class, name, filter);
    }

    @Override
    public List<Media> getMediaForDatastore(String name, MediaFilter filter) throws ServiceException {
        return callListRestService("media", Media.class, name, filter);
    }

    @Override
    public List<MediaPools> getMediaPoolsForDatastore(String name, MediaPoolsFilter filter) throws ServiceException {
        return callListRestService("mediaPools", MediaPools.class, name, filter);
    }

    @Override
    public List<MediaResults> getMediaResultsForDatastore(String name, MediaResultsFilter filter) throws ServiceException {
        return callListRestService("mediaResults", MediaResults.class, name, filter);
    }

    @Override
    public List<DatastoreHistoryDto> getHistoryForDatastore(String name, DatastoreHistoryFilter filter) throws ServiceException {
        // History entries are read as DatastoreHistoryDto rather than as a model class.
        return callListRestService("history", DatastoreHistoryDto.class, name, filter);
    }

    @Override
    public Boolean updateStateForDatastore(String name) throws ServiceException {
        // The operation string "updatestate" is all lower case. The name is the only argument, and
        // a Boolean is read back.
        return callRestService("updatestate", Boolean.class, name);
    }

    @Override
    public String getStateForDatastore(String name, DatastoresStateFilter filter) throws ServiceException {
        // The name and filter go as two arguments, and the state comes back as a String.
        return callRestService("state", String.class, name, filter);
    }

    @Override
    public String deleteByNameOrId(String nameOrId) throws ServiceException {
        return callRestService("deleteByNameOrId", String.class, nameOrId);
    }

    @Override
    public List<DependenciesDto> getDependencies(String name) throws ServiceException {
        return callListRestServiceGet("dependencies", DependenciesDto.class, name);
    }

    @Override
    public String repairDatastore(String dataStoreName) throws ServiceException {
        // Uses the read helper with operation "repair" and the datastore name, and reads the
        // response as a String.
        return callRestServiceGet("repair", String.class, dataStoreName);
    }
}

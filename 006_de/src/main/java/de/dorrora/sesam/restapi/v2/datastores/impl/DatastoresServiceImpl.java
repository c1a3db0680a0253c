/*
 * Implements the data store REST service: reads, lists, filters and deletes data stores through
 * DAO services and, above all, builds a new data store with its drive group, drives, backend
 * objects and media pools in one createV2 call. createV2 first fills and checks everything in
 * memory (initializeDatastore, initializeDriveGroups, initializeDrives, initializePools), then
 * persists in a fixed order (data store, drive groups, drives, backends, pools) and on a
 * ServiceException deletes what was already persisted. update merges changes into a copy of the
 * stored data store, reconciles backend credentials or rebuilds backend drives, and may rerun the
 * remote config-drives tool. The remaining query methods derive drive groups, media pools, media
 * results and an hourly history from a data store's drives.
 */
package de.dorrora.sesam.restapi.v2.datastores.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.core.types.StorageWizardSubType;
import de.dorrora.sesam.model.core.types.StorageWizardType;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.datastores.dto.DatastoreBackendDto;
import de.dorrora.sesam.model.dto.DatastoreHistoryDto;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.CredentialsFilter;
import de.dorrora.sesam.restapi.core.filter.DatastoreHistoryFilter;
import de.dorrora.sesam.restapi.core.filter.DatastoresFilter;
import de.dorrora.sesam.restapi.core.filter.DatastoresStateFilter;
import de.dorrora.sesam.restapi.core.filter.DriveGroupsFilter;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.CredentialsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DataStoreTypesDaoServer;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaResultsDaoServer;
import de.dorrora.sesam.restapi.dao.impl.MediaPoolsDaoImpl;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.DriveGroupsMapper;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.datastores.DatastoresServiceServer;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreFlagsDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreResultDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.DatastoreBackendResultDto;
import de.dorrora.sesam.restapi.v2.drivegroups.DriveGroupsServiceServer;
import de.dorrora.sesam.restapi.v2.drives.DrivesServiceServer;
import de.dorrora.sesam.restapi.v2.mediapools.MediaPoolsServiceServer;
import de.dorrora.sesam.server.utils.SpringUtils;

import inet.ipaddr.IPAddressString;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.Set;
import java.util.stream.Collectors;

import net.sf.oval.constraint.Length;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class DatastoresServiceImpl extends AbstractWritableRestServiceImpl<DataStores, String> implements DatastoresServiceServer {

    /**
     * Maximum drive group name length used when generating names in initializeNewDriveGroup; it is
     * set once by the static block below.
     */
    private static final int MAX_DG_NAME_LENGTH;

    static {
        // Reads the max of the @Length constraint on DriveGroups.name by reflection. A missing
        // field, a denied lookup or a missing annotation (the NullPointerException from l.max())
        // leaves the fallback of 32.
        int length = 32;
        try {
            Field f = DriveGroups.class.getDeclaredField("name");
            Length l = f.getAnnotation(Length.class);
            length = l.max();
        } catch (NoSuchFieldException | SecurityException | NullPointerException e) {
        }
        MAX_DG_NAME_LENGTH = length;
    }

    /**
     * The DAO accessor is handed to the base class, and every data access below goes through
     * getDaos().getService(...) for the matching DAO interface.
     */
    public DatastoresServiceImpl(final DaoAccessor daos) {
        super(daos);
    }

    @Override
    public Class<DataStores> getEntityClass() {
        return DataStores.class;
    }

    @Override
    public String pkFromString(final String id) throws ServiceException {
        // Key parsing is delegated to the data store DAO; callers in this class pass the data
        // store name as the primary key, for example in update and createV2.
        return getDaos().getService(DataStoresDaoServer.class).pkFromString(id);
    }

    @Override
    public DataStores get(final String pk) throws ServiceException {
        return getDaos().getService(DataStoresDaoServer.class).get(pk);
    }

    @Override
    public List<DataStores> getAll() throws ServiceException {
        return getDaos().getService(DataStoresDaoServer.class).getAll();
    }

    @Override
    public DataStores create(final DataStores entity) throws ServiceException {
        // The plain create entry always fails, so data stores can only be built through createV2,
        // which also creates drive groups, drives and pools.
        throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "data store 'create' endpoint",
                "Use data store 'createV2' endpoint instead.");
    }

    /**
     * Steps that end with an empty list or a null entity return the DTO with state ERROR and an
     * info text instead of throwing. Only a thrown ServiceException reaches the cleanup block at
     * the end.
     */
    @Override
    @SuppressWarnings("null")
    public CreateDatastoreResultDto createV2(final CreateDatastoreDto dto) throws ServiceException {
        assert dto != null;
        // The result echoes a deep copy of the request as its input. The password is nulled on
        // that copy just below, so the echoed input carries no password, while dto keeps it for
        // drive encryption.
        CreateDatastoreResultDto result = CreateDatastoreResultDto.builder()
                .withInput(JsonUtil.cloneModel(dto))
                .withState(StateType.SUCCESSFUL)
                .build();
        assert result != null;
        assert result.getInput() != null;
        result.getInput().setPassword(null);
        DataStores datastore = dto.getDatastore();
        if (datastore == null) {
            throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "datastore");
        }
        assert datastore != null;
        // A null configDrive counts as true. This value and the requested drive mode are captured
        // here because both fields are cleared on the entity before it is persisted.
        boolean configDrives = datastore.getConfigDrive() == null || datastore.getConfigDrive();
        DSDriveMode driveMode = datastore.getDsDriveMode();
        //For creation we eliminate the config drive execution inside create datastore operations
        CreateDatastoreFlagsDto flags = dto.getFlags();
        // Without flags, the defaults from CreateDatastoreFlagsDto.applyDefaults are used.
        // enforceSecondDrive and enforceMediaPool are later read as true unless they are
        // explicitly FALSE.
        if (flags == null) {
            flags = CreateDatastoreFlagsDto.applyDefaults(CreateDatastoreFlagsDto.builder().build());
        }
        assert flags != null;
        try {
            // The persisted entity gets configDrive FALSE and no drive mode, so nothing runs while
            // rows are created one by one. The captured configDrives and driveMode decide the
            // single run at the end.
            datastore.setConfigDrive(Boolean.FALSE);
            datastore.setDsDriveMode(null);
            // check/encrypt password
            dto.setPassword(checkEncryptPassword(dto.getPassword()));
            // initialize datastore
            initializeDatastore(datastore, dto.getDrives(), dto.getBackends());
            // initializeDatastore tries to derive missing wizard values from credentials. If they
            // are still missing, no drive groups, drives or pools can be derived, so the call
            // fails here before anything is persisted.
            StorageWizardType wizardType = datastore.getWizardType();
            StorageWizardSubType wizardSubType = datastore.getWizardSubType();
            if (wizardType == null || wizardSubType == null) {
                throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, wizardType == null ? "wizardType" : "wizardSubType");
            }
            // initialize drive group(s)
            List<DriveGroups> driveGroups = initializeDriveGroups(dto.getDrives(), datastore, wizardType, wizardSubType);
            // The initialize steps return null only on missing inputs. An empty list becomes an
            // ERROR result, and at this point nothing has been persisted yet.
            if (CollectionUtils.isEmpty(driveGroups)) {
                result.setState(StateType.ERROR);
                result.setInfo("Fatal error: Failed to initialize drive group(s) for data store '" + datastore.getName() + "'.");
                return result;
            }
            // initialize drive(s)
            List<HwDrives> drives = initializeDrives(dto.getDrives(), dto.getPassword(), driveGroups, datastore, wizardType, wizardSubType,
                    flags, dto.getBackends());
            if (CollectionUtils.isEmpty(drives)) {
                result.setState(StateType.ERROR);
                result.setInfo("Fatal error: Failed to initialize drives for data store '" + datastore.getName() + "'.");
                return result;
            }
            // Both checks run on the in-memory drives before anything is persisted. The summed
            // stream count must fit the client, and no given drive ID may already exist or repeat.
            validateMaxStreams(drives);
            validateDriveIds(drives);
            //Now we override the necessary parameter which is needed to run the config drive executable
            DSDriveMode configDrivesType = getConfigDrivesType(configDrives, driveMode, drives);
            // initialize media pool(s)
            List<MediaPools> pools = initializePools(dto.getMediaPools(), datastore, wizardType, wizardSubType);
            if (CollectionUtils.isEmpty(pools)) {
                result.setState(StateType.ERROR);
                result.setInfo("Fatal error: Failed to initialize media pools for data store '" + datastore.getName() + "'.");
                return result;
            }
            // Pool names are checked against all stored pools before the data store row exists, so
            // a duplicate stops the call without leaving rows behind.
            validatePoolNames(pools);
            // create datastore
            result.setDatastore(getDaos().getService(DataStoresDaoServer.class).create(datastore));
            // From here on objects are persisted. A null or empty result returns ERROR, while a
            // ServiceException leads to the cleanup in the catch block.
            if (result.getDatastore() == null) {
                result.setState(StateType.ERROR);
                result.setInfo("Fatal error: Failed to create data store '" + datastore.getName() + "'.");
                return result;
            }
            // create drive group(s)
            result.setDriveGroups(doCreateDriveGroups(driveGroups));
            if (CollectionUtils.isEmpty(result.getDriveGroups())) {
                result.setState(StateType.ERROR);
                result.setInfo("Fatal error: Failed to create drive groups for data store '" + datastore.getName() + "'.");
                return result;
            }
            // create drive(s)
            assert result.getDriveGroups().get(0) != null;
            // All drives are attached to the first persisted drive group. initializeDriveGroups
            // always yields exactly one group, so index 0 is the only group.
            result.setDrives(doCreateDrives(drives, result.getDriveGroups().get(0)));
            if (CollectionUtils.isEmpty(result.getDrives())) {
                result.setState(StateType.ERROR);
                result.setInfo("Fatal error: Failed to create drives for data store '" + datastore.getName() + "'.");
                return result;
            }
            // create datastore backend clients, interfaces and drives (-> NOT the already created drive!)
            if (datastore.getCredentialId() == null && CollectionUtils.isNotEmpty(dto.getBackends())) {
                // Backend objects are built only when the data store has no credential ID of its
                // own. They hang off the first drive group and the first created drive, whose ID
                // seeds the backend drive number (90000 + ID).
                result.setBackendResults(doCreateDatastoreBackends(datastore, dto.getBackends(), result.getDriveGroups().get(0),
                        result.getDrives().get(0)));
            }
            // create media pool(s)
            assert result.getDriveGroups().get(0) != null;
            // Pools are created unless enforceMediaPool is explicitly FALSE; a null flag counts as
            // true.
            if (!Boolean.FALSE.equals(flags.getEnforceMediaPool())) {
                result.setMediaPools(doCreateMediaPools(pools, result.getDriveGroups().get(0)));
                if (CollectionUtils.isEmpty(result.getDriveGroups())) {
                    result.setState(StateType.ERROR);
                    result.setInfo("Fatal error: Failed to create media pools for data store '" + datastore.getName() + "'.");
                    return result;
                }
            }
            // update datastore (add wizard settings that is only available at runtime)
            if (result.getDatastore() != null && StringUtils.isNotBlank(result.getDatastore().getName())) {
                // The stored data store is read again so the result shows the persisted state. The
                // type entity is loaded when only its ID is set, and the wizard fields are set on
                // the re-read object from the local variables.
                DataStores d = getDaos().getService(DataStoresDaoServer.class).get(result.getDatastore().getName());
                if (d != null) {
                    if (d.getType() == null && StringUtils.isNotBlank(d.getTypeId())) {
                        d.setType(getDaos().getService(DataStoreTypesDaoServer.class).get(d.getTypeId()));
                    }
                    d.setWizardType(wizardType);
                    d.setWizardSubType(wizardSubType);
                    result.setDatastore(d);
                }
            }
            //last task is to run config drives
            if (configDrives && (StateType.SUCCESSFUL.equals(result.getState()) || StateType.INFO.equals(result.getState()))) {
                //get driveNum - if configDrives is set on parameter we need to provide the lowest driveNum which gets created
                Long driveNum = null;
                // A drive number is passed only in CREATE_DS mode: the lowest created drive ID, so
                // drives 17 and 18 give 17. In any other mode, including a null mode from
                // getConfigDrivesType, the tool is called with a null drive number.
                if (DSDriveMode.CREATE_DS.equals(configDrivesType) && result.getDatastore() != null &&
                        CollectionUtils.isNotEmpty(result.getDrives())) {
                    driveNum = result.getDrives().stream()
                            .map(HwDrives::getId)
                            .min(Long::compareTo)
                            .orElse(null);
                }
                // The remote config-drives tool runs once for the whole data store, after all rows
                // exist and only while the result state is SUCCESSFUL or INFO.
                getDaos().getRemoteAccess().executeSMConfigDrives(false, driveNum, configDrivesType);
            }
            return result;
        } catch (ServiceException e) {
            // cleanup if some error occurred
            try {
                // Cleanup starts with the backend clients, interfaces, drives and credentials.
                // Then the data store is force-deleted, and any pools, drives and drive groups
                // that still exist are removed.
                if (CollectionUtils.isNotEmpty(result.getBackendResults())) {
                    for (DatastoreBackendResultDto backendResult : result.getBackendResults()) {
                        cleanupBackendResult(backendResult);
                    }
                }
                if (result.getDatastore() != null) {
                    // deleteForced with a null DTO takes the DAO's forceRemove(id) path. Each
                    // remaining pool and drive is read again by primary key before deletion, so
                    // rows that are already gone are skipped.
                    deleteForced(result.getDatastore().getName(), null);
                    if (CollectionUtils.isNotEmpty(result.getMediaPools())) {
                        for (MediaPools pool : result.getMediaPools()) {
                            MediaPools p = getDaos().getService(MediaPoolsDaoServer.class).get(pool.getPK());
                            if (p != null) {
                                getDaos().getService(MediaPoolsDaoServer.class).deleteByEntity(p);
                            }
                        }
                    }
                    if (CollectionUtils.isNotEmpty(result.getDrives())) {
                        for (HwDrives drive : result.getDrives()) {
                            HwDrives d = getDaos().getService(HwDrivesDaoServer.class).get(drive.getPK());
                            if (d != null) {
                                getDaos().getService(HwDrivesDaoServer.class).deleteByEntity(d);
                            }
                        }
                    }
                    if (CollectionUtils.isNotEmpty(result.getDriveGroups())) {
                        for (DriveGroups driveGroup : result.getDriveGroups()) {
                            DriveGroups dg = getDaos().getService(DriveGroupsServiceServer.class).get(driveGroup.getPK());
                            // A drive group is removed only if no drive of another data store
                            // still uses it, because initializeDriveGroups may have reused an
                            // existing group named on the first drive.
                            if (dg != null && !isDriveGroupShared(dg, result.getDatastore().getName())) {
                                getDaos().getService(DriveGroupsServiceServer.class).deleteByEntity(dg);
                            }
                        }
                    }
                }
            } catch (ServiceException ex) {
                // ignore
            }
            // Errors from the cleanup itself are swallowed, so the caller always receives the
            // original exception.
            throw e;
        }
    }

    /**
     * Decides the mode for the final config-drives run. It returns null when config drives are
     * off. Otherwise it returns the provided mode or CREATE_DS, unless some new drive ID is below
     * the current maximum drive ID, which also yields null. Drives without an ID yet are ignored.
     * Example: an existing maximum of 12 and new drives 5 and 13 give null, because 5 < 12; new
     * drives 13 and 14 give CREATE_DS.
     */
    private DSDriveMode getConfigDrivesType(final boolean configDrives, final DSDriveMode provided, final List<HwDrives> drives) throws ServiceException {
        if (!configDrives) {
            //then it's obviously false and won't run the config drive
            return null;
        }
        DSDriveMode type = provided == null ? DSDriveMode.CREATE_DS : provided;
        //Also when it's true and the config drive mode to on then we check if this has shared drives
        if (CollectionUtils.isNotEmpty(drives)) {
            //check if any drive ID in the provided list is not above the max existing ID
            //if so -> the config drives must not run in the CREATE_DS mode
            Long maxDriveId = getDaos().getService(DrivesServiceServer.class).getMaxDriveId();
            if (maxDriveId != null) {
                Optional<Long> candidate = drives.stream()
                        .map(HwDrives::getId)
                        .filter(n -> n != null && n.compareTo(maxDriveId) < 0)
                        .findFirst();
                if (candidate.isPresent()) {
                    //then set it to null
                    type = null;
                }
            }
        }
        return type;
    }

    /**
     * Fills defaults and checks the fields common to all wizard types, changing the data store in
     * place. It runs first in initializeDatastore, so type ID, server, path, capacity and wizard
     * type are set before the type-specific initializers read them.
     */
    private void checkCommonRequiredParameter(final DataStores datastore, final List<HwDrives> drives, final List<DatastoreBackendDto> backends)
            throws ServiceException {
        if (datastore == null) {
            return;
        }
        // check data store type identifier
        if (StringUtils.isBlank(datastore.getTypeId())) {
            // A blank type ID becomes "Path" here. getTypeIdFromDatastore later clears it again if
            // no such type is stored.
            datastore.setTypeId("Path"); // default data store type
        }
        String name = datastore.getName();
        if (StringUtils.isBlank(name)) {
            throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'name'");
        }
        // A given UUID must not belong to any other data store. The store with the same name is
        // excluded, so a record is not counted against itself.
        if (StringUtils.isNotBlank(datastore.getUuid())) {
            boolean uuidExist = getDaos().getService(DataStoresDaoServer.class).getAllInternal().stream()
                    .filter(d -> !Strings.CS.equals(d.getName(), datastore.getName()))
                    .map(DataStores::getUuid)
                    .filter(Objects::nonNull)
                    .anyMatch(s -> s.equals(datastore.getUuid()));
            if (uuidExist) {
                throw new IllegalParameterException(IPEMessage.CONSTRAINT_DUPLICATE, "'uuid' (" + datastore.getUuid() + ")");
            }
        }
        // resolve credential name to ID (if available)
        if (datastore.getCredentialId() == null && StringUtils.isNotBlank(datastore.getCredentialIdName())) {
            // Accepts either a numeric credential ID or a credential name in credentialIdName. The
            // resolved ID moves to credentialId and the name field is cleared.
            Long id = resolveCredentialNameToId(datastore.getCredentialIdName());
            assert id != null;
            datastore.setCredentialId(id);
            datastore.setCredentialIdName(null);
        }
        // retrieve client by name
        Clients client = resolveClient(datastore, drives);
        // The client comes from sesamServer or from the first drive (see resolveClient); without a
        // client, the server checks below cannot run.
        if (client == null) {
            throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'client'",
                    "Unable to resolve client from given data store or drives list.");
        }
        assert client != null;
        // -> client must be an Sesam server or Sesam remote device server
        if (client.getSesamVersion() != null && !Strings.CS.contains(client.getSesamVersion().getValue(), "server")) {
            throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'sesamServer'",
                    "Sesam client with name '" + client.getName() + "' is not a Sesam server or Sesam remote device server.");
        }
        // set data store server
        if (StringUtils.isBlank(datastore.getSesamServer())) {
            // The resolved client's name becomes the data store server only when no server was
            // given.
            datastore.setSesamServer(client.getName());
        }
        // The type is loaded from the type ID when it is not attached. Here it only decides
        // whether a missing path is allowed.
        DataStoreTypes type = datastore.getType();
        if (type == null && StringUtils.isNotBlank(datastore.getTypeId())) {
            type = getDaos().getService(DataStoreTypesDaoServer.class).get(datastore.getTypeId());
        }
        // check mandatory parameter
        String path = datastore.getPath();
        // A missing path is taken from the first drive and written back to the data store.
        if (StringUtils.isBlank(path) && CollectionUtils.isNotEmpty(drives) && drives.get(0) != null) {
            path = drives.get(0).getPath();
            datastore.setPath(path);
        }
        // Path is mandatory unless the type reports isHPEStore, isHPECloudBankStore or
        // isDellDataDomainStore. An unresolved (null) type also requires a path.
        if (StringUtils.isBlank(path) && (type == null || (!type.isHPEStore() && !type.isHPECloudBankStore() && !type.isDellDataDomainStore()))) {
            throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'path'");
        }
        // A missing capacity comes from the system default gui.min_ds_capacity_in_GIB. An absent,
        // blank or unparsable value, or any lookup error, gives 50.
        if (datastore.getCapacity() == null) {
            //try to get min-capacity from defaults.
            Double capacity = null;
            try {
                String v = getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.min_ds_capacity_in_GIB");
                if (StringUtils.isNotBlank(v)) {
                    capacity = Double.valueOf(v);
                }
            } catch (Exception ex) {
                //ignore it
            }
            datastore.setCapacity(capacity != null ? capacity : 50);
        }
        assert datastore.getCapacity() != null;
        if (datastore.getHighWaterMark() == null) {
            // The high water mark defaults to 90% of capacity with the fraction cut off: 50 gives
            // 45.0, and 55.5 gives 49.95, cut to 49.0.
            datastore.setHighWaterMark((double) (Double.valueOf(datastore.getCapacity() * 0.9).longValue()));
        }
        assert datastore.getHighWaterMark() != null;
        // The stream count (smsCnts) is taken from the first drive when the data store has none.
        if (datastore.getSmsCnts() == null && CollectionUtils.isNotEmpty(drives) && drives.get(0) != null) {
            datastore.setSmsCnts(drives.get(0).getSmsCnts());
        }
        // Every backend entry must be non-null and carry either a type or a credential ID or name,
        // because doCreateDatastoreBackends derives the drive type from one of them.
        if (CollectionUtils.isNotEmpty(backends)) {
            for (DatastoreBackendDto backend : backends) {
                if (backend == null) {
                    throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'backends'",
                            "The provided list of backends contains at least one NULL value.");
                }
                if (StringUtils.isBlank(backend.getType()) && StringUtils.isBlank(backend.getCredentialIdName())) {
                    throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'backend type'");
                }
            }
        }
        // set wizard type (if not already given)
        if (datastore.getWizardType() == null || datastore.getWizardSubType() == null) {
            Credentials creds = resolveCredentials(datastore, backends);
            if (creds == null && CollectionUtils.isNotEmpty(drives) && drives.get(0) != null && drives.get(0).getCredentialId() != null) {
                creds = getDaos().getService(CredentialsDaoServer.class).get(drives.get(0).getCredentialId());
            }
            CreateDatastoreDto.setWizardType(datastore, creds);
        }
    }

    /**
     * Parses the value as a number first and looks it up as a credential ID; only a
     * NumberFormatException leads to a lookup by name. Example: "12" resolves credential ID 12 and
     * fails if that ID does not exist, even if some credential is named "12"; "s3-backup" resolves
     * by name. A blank input returns null.
     */
    private Long resolveCredentialNameToId(final String credentialIdName) throws ServiceException {
        Credentials creds = null;
        if (StringUtils.isNotBlank(credentialIdName)) {
            try {
                Long id = Long.parseLong(credentialIdName);
                creds = getDaos().getService(CredentialsDaoServer.class).get(id);
                if (creds == null) {
                    throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'credentialId'",
                            "Unable to resolve provided credential ID (" + credentialIdName + ").");
                }
            } catch (NumberFormatException ex) {
                // assume we've got a credential name
                creds = getDaos().getService(CredentialsDaoServer.class).getByName(credentialIdName);
                if (creds == null) {
                    throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'credentialIdName'",
                            "Unable to resolve provided credential ID or name (" + credentialIdName + ").");
                }
            }
        }
        return creds != null && creds.getId() != null ? creds.getId() : null;
    }

    /**
     * Initialize (fill up, alter, supplement) data store.
     *
     * @param datastore
     *          The data store that should be initialized
     * @param drives
     *          Associated drive(s) (optional)
     * @param backends
     *          Associated backend(s) (optional)
     */
    private void initializeDatastore(final DataStores datastore, final List<HwDrives> drives, final List<DatastoreBackendDto> backends) throws ServiceException {
        if (datastore == null) {
            return;
        }
        // check required parameter and apply defaults
        checkCommonRequiredParameter(datastore, drives, backends);
        // Type-specific initialization needs both wizard values. If checkCommonRequiredParameter
        // could not derive them, the data store is left as it is and createV2 rejects it.
        StorageWizardType wizardType = datastore.getWizardType();
        StorageWizardSubType wizardSubType = datastore.getWizardSubType();
        if (wizardType == null || wizardSubType == null) {
            return;
        }
        // Each branch settles the type ID for its wizard family and attaches the type entity
        // through applyTypeIdToDatastore. Other wizard types leave the type untouched.
        switch (wizardType) {
            case CLOUD_STORAGE -> initializeCloudStorage(datastore, drives, wizardSubType);
            case IMMUTABLE_STORAGE -> initializeImmutableStorage(datastore, drives, wizardSubType);
            case LOCAL_STORAGE -> initializeLocalStorage(datastore, drives, wizardSubType);
            case STORAGE_APPLIANCE -> initializeStorageAppliance(datastore, drives, wizardSubType);
            default -> {
            }
        }
        // validate name
        if (isAlreadyExistWithCaseInsensitive(datastore)) {
            // Name uniqueness is checked last and without regard to case; for example, "ds1" is
            // rejected when "DS1" exists.
            throw new OperationNotPossibleException(ONPMessage.DUPLICATE_ENTRY_CASE_INSENSITIVE, "Data store", datastore.getName());
        }
    }

    /**
     * Returns the given type ID only if a matching type is stored, otherwise null, so the wizard
     * initializers can put in their default. For example, an unknown type ID on a Local FS wizard
     * falls back to "Path".
     */
    private String getTypeIdFromDatastore(final DataStores datastore) throws ServiceException {
        if (datastore == null) {
            return null;
        }
        String typeId = datastore.getTypeId();
        if (StringUtils.isNotBlank(typeId)) {
            DataStoreTypes type = getDaos().getService(DataStoreTypesDaoServer.class).get(typeId);
            if (type == null) {
                // invalid data store type -> defaults should be used
                typeId = null;
            }
        }
        return typeId;
    }

    /**
     * Sets both the type ID and the loaded type entity. A blank ID here means no initializer found
     * a type, and it is rejected as missing.
     */
    private void applyTypeIdToDatastore(final DataStores datastore, final String typeId) throws ServiceException {
        if (datastore == null) {
            return;
        }
        if (StringUtils.isBlank(typeId)) {
            throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'datastore type ID'");
        }
        datastore.setTypeId(typeId);
        datastore.setType(getDaos().getService(DataStoreTypesDaoServer.class).get(typeId));
    }

    /**
     * Tries three sources in order: the data store's sesamServer name, the first drive's client
     * name, then the first drive's client primary key. The name found is then looked up with
     * getByName, so the result is null when no name could be found.
     */
    private Clients resolveClient(final DataStores datastore, final List<HwDrives> drives) throws ServiceException {
        String clientName = null;
        if (datastore != null) {
            clientName = StringUtils.isNotBlank(datastore.getSesamServer()) ? datastore.getSesamServer() : null;
        }
        if (StringUtils.isBlank(clientName)) {
            clientName = (CollectionUtils.isNotEmpty(drives) && drives.get(0) != null && drives.get(0).getClient() != null
                    && StringUtils.isNotBlank(drives.get(0).getClient().getName())) ? drives.get(0).getClient().getName() : null;
        }
        if (StringUtils.isBlank(clientName)) {
            Long clientId = (CollectionUtils.isNotEmpty(drives) && drives.get(0) != null && drives.get(0).getClient() != null)
                    ? drives.get(0).getClient().getPK() : null;
            // Key 0 is looked up when the first drive carries no client.
            Clients c = getDaos().getService(ClientsDaoServer.class).get(clientId != null ? clientId : 0L);
            if (c != null) {
                clientName = c.getName();
            }
        }
        return StringUtils.isNotBlank(clientName) ? getDaos().getService(ClientsDaoServer.class).getByName(clientName) : null;
    }

    /**
     * Prefers the stored credential of the data store. Otherwise it builds an unsaved Credentials
     * whose only field is the first backend's type, which is what the type checks in
     * isReadonlyStorageType and the wizard derivation read.
     */
    private Credentials resolveCredentials(final DataStores datastore, final List<DatastoreBackendDto> backends) throws ServiceException {
        Credentials creds = null;
        if (datastore != null && datastore.getCredentialId() != null) {
            creds = getDaos().getService(CredentialsDaoServer.class).get(datastore.getCredentialId());
        }
        if (creds == null && CollectionUtils.isNotEmpty(backends) && backends.get(0) != null) {
            creds = new Credentials();
            creds.setType(backends.get(0).getType());
        }
        return creds;
    }

    /**
     * Storage is read-only when the wizard is Immutable/Read-only, or when a Si3 Read-only
     * Appliance credential is used on a SEP Si3 NG Deduplication Store. In initializeDrives,
     * read-only storage gets only READ drives.
     */
    private boolean isReadonlyStorageType(final DataStores datastore, final Credentials credentials, final StorageWizardType wizardType,
            final StorageWizardSubType wizardSubType) {
        if (StorageWizardType.IMMUTABLE_STORAGE.equals(wizardType) && StorageWizardSubType.READONLY.equals(wizardSubType)) {
            return true;
        }
        return credentials != null && Strings.CS.equals(credentials.getType(), "Si3 Read-only Appliance")
                && datastore != null && Strings.CS.equals(datastore.getTypeId(), "SEP Si3 NG Deduplication Store");
    }

    /**
     * True for the Local/Si3 dedup wizard, or whenever the type ID is the SEP Si3 NG Deduplication
     * Store. New drives of such stores get listenTlsPort 1 in initializeNewDrive.
     */
    private boolean isSi3DedupStorageType(final DataStores datastore, final Credentials credentials, final StorageWizardType wizardType,
            final StorageWizardSubType wizardSubType) {
        if (StorageWizardType.LOCAL_STORAGE.equals(wizardType) && StorageWizardSubType.SI3_DEDUP.equals(wizardSubType)) {
            return true;
        }
        return datastore != null && Strings.CS.equals(datastore.getTypeId(), "SEP Si3 NG Deduplication Store");
    }

    /**
     * Local FS defaults the type to "Path". Both Si3 dedup sub types default to their own store
     * type, then enforce the system capacity limit and the per-client limit on Si3 stores.
     */
    private void initializeLocalStorage(final DataStores datastore, final List<HwDrives> drives, final StorageWizardSubType wizardSubType)
            throws ServiceException {
        if (datastore == null || wizardSubType == null) {
            return;
        }
        String typeId = getTypeIdFromDatastore(datastore);
        Double capacity = datastore.getCapacity();
        assert capacity != null;
        switch (wizardSubType) {
            case LOCAL_FS:
                if (StringUtils.isBlank(typeId)) {
                    typeId = "Path";
                }
                break;
            case SI3_DEDUP: // fall through
            case SI3_DEDUP_V1:  {
                // create SEP Si3 NG Deduplication Store by default
                if (StringUtils.isBlank(typeId)) {
                    typeId = StorageWizardSubType.SI3_DEDUP_V1.equals(wizardSubType)
                            ? "SEP Si3 Deduplication Store"
                                    : "SEP Si3 NG Deduplication Store";
                }
                // capacity of si3 based datastores is limited
                double maxSi3Capacity = DefaultsUtil.toDouble(getDaos().getService(DefaultsDaoServer.class).
                        getSystemDefault("gv_max_dedup_store_size"));
                if (maxSi3Capacity > -1 && capacity > maxSi3Capacity) {
                    throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'capacity'",
                            "Maximum Si3 deduplication storage capacity exceeded ("
                                    + capacity + " > " + maxSi3Capacity + ")");
                }
                // check max allowed SID datastores on RDS
                Clients client = resolveClient(datastore, drives);
                if (client == null) {
                    throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'client'",
                            "Unable to resolve client from given data store or drives list.");
                }
                // Counts the distinct other data stores on this client whose type reports
                // isSepSI3, found through the client's drives. The data store being created is
                // excluded by name.
                HwDrivesFilter filter = new HwDrivesFilter();
                filter.setClient(client.getId());
                HashSet<String> dedupDatastoresOnRds = new HashSet<>();
                List<HwDrives> candidates = getDaos().getService(HwDrivesDaoServer.class).filter(filter);
                if (CollectionUtils.isNotEmpty(candidates)) {
                    for (HwDrives drive : candidates) {
                        if (StringUtils.isBlank(drive.getDataStore())) {
                            continue;
                        }
                        DataStores ds = get(drive.getDataStore());
                        DataStoreTypes dsType = ds != null && ds.getTypeId() != null
                                ? getDaos().getService(DataStoreTypesDaoServer.class).get(ds.getTypeId()) : null;
                        if (dsType != null && dsType.isSepSI3() && !Strings.CS.equals(datastore.getName(), drive.getDataStore())) {
                            dedupDatastoresOnRds.add(drive.getDataStore());
                        }
                    }
                }
                // sm_conf_max_sds_rds limits Si3 stores per client. The default is 2; the value is
                // read with Integer.decode, so hex such as 0x3 is accepted; 999 or more means
                // unlimited, 0 is raised to 1, and unparsable text keeps 2.
                Defaults value = getDaos().getService(DefaultsDaoServer.class).get(new DefaultsKey("sm_conf_max_sds_rds", "sesam"));
                int maxDedupAllowed = 2; // default is 2
                if (value != null && StringUtils.isNotBlank(value.getValue())) {
                    try {
                        maxDedupAllowed = Integer.decode(value.getValue());
                    } catch (NumberFormatException ignore) {
                    }
                }
                if (maxDedupAllowed >= 999) {
                    maxDedupAllowed = Integer.MAX_VALUE; // unlimited
                } else if (maxDedupAllowed == 0) {
                    maxDedupAllowed = 1;
                }
                // Example: two existing Si3 stores on the client and a limit of 2 give 2 + 1 > 2,
                // so the new store is refused.
                if (dedupDatastoresOnRds.size() + 1 > maxDedupAllowed) { // take into account the datastore that will be created
                    throw new OperationNotPossibleException(ONPMessage.PASS_THROUGH, I18n.get("DataStore.Message.MaxDedupAllowedExceeded", datastore.getName(),
                            client.getName(), maxDedupAllowed));
                }
                break; }
            default:
                break;
        }
        // This runs for every sub type, so an unmatched sub type without a valid type ID fails as
        // a missing type ID.
        applyTypeIdToDatastore(datastore, typeId);
    }

    /**
     * All four cloud sub types use the SEP Si3 NG Deduplication Store type unless a valid type ID
     * was given.
     */
    private void initializeCloudStorage(final DataStores datastore, final List<HwDrives> drives, final StorageWizardSubType wizardSubType)
            throws ServiceException {
        if (datastore == null || wizardSubType == null) {
            return;
        }
        String typeId = getTypeIdFromDatastore(datastore);
        switch (wizardSubType) {
            case AMAZON_S3:
            case MS_AZURE:
            case IONOS:
            case WASABI:
                // specific cloud storage based on SEP SI3 NG Deduplication Store
                if (StringUtils.isBlank(typeId)) {
                    typeId = "SEP Si3 NG Deduplication Store";
                }
                break;
            default:
                break;
        }
        applyTypeIdToDatastore(datastore, typeId);
    }

    /**
     * Immutable and read-only stores default to the SEP Si3 NG Deduplication Store type and always
     * end up with a UUID. The read-only sub type also sets access mode "read", which
     * initializeNewPool turns into a READ pool.
     */
    private void initializeImmutableStorage(final DataStores datastore, final List<HwDrives> drives, final StorageWizardSubType wizardSubType)
            throws ServiceException {
        if (datastore == null || wizardSubType == null) {
            return;
        }
        String typeId = getTypeIdFromDatastore(datastore);
        switch (wizardSubType) {
            case IMMUTABLE: // fall through
            case READONLY:
                // specific immutable storage based on SEP SI3 NG Deduplication Store
                if (StringUtils.isBlank(typeId)) {
                    typeId = "SEP Si3 NG Deduplication Store";
                }
                break;
            default:
                break;
        }
        applyTypeIdToDatastore(datastore, typeId);
        // immutable storage specific parameter
        if (StringUtils.isBlank(datastore.getUuid())) {
            // A random UUID is generated only when none was given; checkCommonRequiredParameter
            // has already rejected a given UUID that another store uses.
            datastore.setUuid(String.valueOf(UuidUtils.generate()));
        }
        // SEP Si3 NG Deduplication Store in read-only mode
        if (StorageWizardSubType.READONLY.equals(wizardSubType)) {
            datastore.setAccessMode("read");
        }
    }

    /**
     * Maps each appliance sub type to its own type name when no valid type ID was given. Other sub
     * types need a valid ID or they fail in applyTypeIdToDatastore.
     */
    private void initializeStorageAppliance(final DataStores datastore, final List<HwDrives> drives, final StorageWizardSubType wizardSubType)
            throws ServiceException {
        if (datastore == null || wizardSubType == null) {
            return;
        }
        String typeId = getTypeIdFromDatastore(datastore);
        switch (wizardSubType) {
            case HPE_SO:
                if (StringUtils.isBlank(typeId)) {
                    typeId = "HPE StoreOnce";
                }
                break;
            case HPE_CBS:
                if (StringUtils.isBlank(typeId)) {
                    typeId = "HPE Cloud Bank Store";
                }
                break;
            case NETAPP_SNAP:
                if (StringUtils.isBlank(typeId)) {
                    typeId = "NetApp Snap Store";
                }
                break;
            case DELL_DATA_DOMAIN:
                if (StringUtils.isBlank(typeId)) {
                    typeId = "Dell Data Domain";
                }
                break;
            default:
                break;
        }
        applyTypeIdToDatastore(datastore, typeId);
    }

	/*
	 * check if datastore exists, the check is performed case-insensitive.
	 * returns true if datastore with same name already exists; otherwise false.
	 */
    public boolean isAlreadyExistWithCaseInsensitive(final DataStores datastore) throws ServiceException {
        // A null store or blank name returns false. Otherwise all stored names are lowercased into
        // a set and compared with the lowercased candidate name.
        if (datastore == null || StringUtils.isBlank(datastore.getName())) {
            return false;
        }
        List<DataStores> all = getDaos().getService(DataStoresDaoServer.class).getAllInternal();
        HashSet<String> s = new HashSet<>();
        s.add("Server-Data");
        if (CollectionUtils.isNotEmpty(all)) {
            for (DataStores ds : all) {
                if (ds != null && StringUtils.isNotBlank(ds.getName())) {
                    s.add(StringUtils.lowerCase(ds.getName()));
                }
            }
        }
        return CollectionUtils.containsAny(s, StringUtils.lowerCase(datastore.getName()));
    }

    /**
     * For each backend, finds or persists credentials, a client for the backend host and an
     * interface of the derived drive type, then persists a new backend drive in the 90000 to 99999
     * range. Everything newly persisted is recorded on the backend's result so
     * cleanupBackendResult removes exactly those objects; reused credentials, clients and
     * interfaces are not recorded.
     */
    private List<DatastoreBackendResultDto> doCreateDatastoreBackends(final DataStores datastore, final List<DatastoreBackendDto> backends,
            final DriveGroups driveGroup, final HwDrives firstDrive) throws ServiceException {
        assert datastore != null;
        assert driveGroup != null && driveGroup.getId() != null;
        assert firstDrive != null && firstDrive.getId() != null && firstDrive.getClient() != null;
        if (CollectionUtils.isEmpty(backends)) {
            return null;
        }
        // iterate all backends ...
        ArrayList<DatastoreBackendResultDto> results = new ArrayList<>();
        try {
            for (DatastoreBackendDto backend : backends) {
                assert backend != null;
                DatastoreBackendResultDto result = DatastoreBackendResultDto.builder()
                        .withInput(backend)
                        .build();
                // The result is added before any work, so a failure midway still leaves its partly
                // created objects reachable for cleanup.
                results.add(result);
                // find or persist credentials (if override credential is defined)
                Long credsId = StringUtils.isNotBlank(backend.getCredentialIdName()) ? resolveCredentialNameToId(backend.getCredentialIdName()) : null;
                Credentials creds = credsId != null ? getDaos().getService(CredentialsDaoServer.class).get(credsId) : null;
                if (creds != null && StringUtils.isNotBlank(backend.getType()) && !Strings.CS.equalsAny(creds.getType(), backend.getType(), "Generic")) {
                    throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'credential ID'",
                            "Incompatible credentials provided. Expected generic credential type, but actual type is '" + creds.getType() + "'.");
                }
                if (creds == null && StringUtils.isNotBlank(backend.getAccessName())) {
                    creds = findMatchingCredentials("Generic", backend.getAccessName(), backend.getSecret());
                    if (creds == null) {
                        // Apparently we have to create new credentials ...
                        Credentials candidate = new Credentials();
                        candidate.setAutoGenerated(1L);
                        candidate.setType("Generic");
                        candidate.setAccessName(backend.getAccessName());
                        candidate.setSecret(backend.getSecret());
                        candidate.setName(generateCredentialsName(candidate, backend.getType()));
                        if (StringUtils.isBlank(candidate.getName())) {
                            throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'credentials name'",
                                    "Unable to generate credentials name from given access name.");
                        }
                        creds = getDaos().getService(CredentialsDaoServer.class).persist(candidate);
                        result.setCredentials(creds);
                    }
                    assert creds != null;
                }
                // Only backends whose type starts with "Si3 " may go without credentials; all
                // others need a credential ID or an access name.
                if (creds == null && (StringUtils.isBlank(backend.getType()) || !Strings.CS.startsWith(backend.getType(), "Si3 "))) {
                    // either credential ID or (generic) access name must be defined!
                    throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'credential ID' or 'access name'");
                }
                if (StringUtils.isBlank(backend.getType()) && creds != null) {
                    // type is mandatory field for backends
                    backend.setType(creds.getType());
                }
                if (StringUtils.isBlank(backend.getType())) {
                    throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'backend type'");
                }
                // Backslashes in the URL become slashes before parsing. With no URL, the
                // credential's hostname is used.
                String url = StringUtils.isNotBlank(backend.getUrl()) ? Strings.CS.replace(backend.getUrl(), "\\", "/")
                        : (creds != null ? creds.getHostname() : null);
                if (StringUtils.isBlank(url)) {
                    throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'backend URL'");
                }
                String hostname = null;
                Long port = null;
                try {
                    URI uri = URI.create(url);
                    assert uri != null;
                    hostname = StringUtils.isNotBlank(uri.getHost()) ? uri.getHost() : uri.getPath();
                    port = uri.getPort() >= 0 ? Long.valueOf(uri.getPort()) : null;
                } catch (IllegalArgumentException ignore) {
                }
                // URIs without a host, such as "nas1:9000", which URI reads as scheme nas1, fall
                // back to plain parsing. A valid IP address string is kept whole with no port;
                // otherwise the text is split at the last colon, giving host "nas1" and port 9000.
                if (StringUtils.isBlank(hostname)) {
                    // e.g. URL without protocol (host or IP address with optional port)
                    IPAddressString ip = new IPAddressString(url);
                    hostname = (ip != null && ip.isValid()) ? url : (StringUtils.countMatches(url, ":") >= 1 ? StringUtils.substringBeforeLast(url, ":") : url);
                    port = ((ip != null && ip.isValid()) || StringUtils.countMatches(url, ":") < 1) ? null
                            : DefaultsUtil.toLong(StringUtils.substringAfterLast(url, ":"), null);
                }
                if (StringUtils.isBlank(hostname)) {
                    throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "'backend hostname'");
                }

                // find or persist client
                Clients client = getDaos().getService(ClientsDaoServer.class).retrieveByName(hostname);
                if (client == null) {
                    Clients candidate = new Clients(hostname);
                    candidate.setAccessmode(AccessMode.PROXY); // default access mode for Si3 and AWS S3 backends is 'proxy'
                    candidate.setAutoGenerated(1L);
                    candidate.setExec(1L);
                    candidate.setDataMover(firstDrive.getClient().getName());
                    candidate.setOperSystem(determineOperSystemFromBackendType(backend.getType()));
                    client = getDaos().getService(ClientsDaoServer.class).persist(candidate);
                    result.setClient(client);
                }
                assert client != null;

                // find or persist interface
                String driveType = determineDriveTypeFromBackendType(backend.getType());
                // Backend types without a drive type mapping (see
                // determineDriveTypeFromBackendType) are rejected here, before any interface or
                // drive is written.
                if (StringUtils.isBlank(driveType)) {
                    throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'drive type'",
                            "Unable to determine drive type from given backend type.");
                }
                List<Interfaces> interfaces = getDaos().getService(InterfacesDaoServer.class).getByClient(client);
                // Read-only appliance interfaces are named by host and all others by the full URL.
                // An interface on the client with that name and drive type is reused.
                String i_name = Strings.CS.equals(backend.getType(), "Si3 Read-only Appliance") ? hostname : url;
                boolean createInterface = true;
                if (CollectionUtils.isNotEmpty(interfaces)) {
                    for (Interfaces i : interfaces) {
                        if (Strings.CS.equals(i.getName(), i_name) && Strings.CS.equals(i.getType(), driveType)) {
                            // interface already exists
                            createInterface = false;
                            break;
                        }
                    }
                }
                if (createInterface) {
                    // persist new interface
                    Interfaces iface = new Interfaces();
                    iface.setClientId(client.getPK());
                    iface.setName(i_name);
                    iface.setType(driveType);
                    result.setIface(getDaos().getService(InterfacesDaoServer.class).persist(iface));
                }

                // persist new backend drive
                HwDrives backendDrive = new HwDrives();
                // The backend drive is numbered from the first drive: first drive 5 gives 90005,
                // the name "Backend-5" and a device like "S3@DS1_5". It gets 10 streams, WRITE
                // access and the data store's name.
                backendDrive.setId(determineNextFreeBackendDriveNum(firstDrive.getId()));
                backendDrive.setCredentialId(creds != null ? creds.getId() : null);
                backendDrive.setDevice(driveType + "@" + datastore.getName() + "_" + firstDrive.getId());
                backendDrive.setClient(client);
                backendDrive.setConfigDrive(Boolean.FALSE);
                backendDrive.setDriveType(new DriveTypes(driveType));
                backendDrive.setVendor(determineBackendDriveVendorFromBackendType(backend.getType()));
                backendDrive.setName("Backend-" + firstDrive.getId());
                backendDrive.setAccessMode(HwDriveAccessMode.WRITE);
                backendDrive.setExec(1L);
                backendDrive.setDriveGroupId(driveGroup.getId());
                backendDrive.setSmsCnts(Integer.valueOf(10).longValue());
                // The path is the backend's store name; it falls back to the credential's store
                // name only when the backend has none and credentials exist.
                backendDrive.setPath(creds != null && StringUtils.isBlank(backend.getStoreName()) ? creds.getStoreName() : backend.getStoreName());
                backendDrive.setDataStore(datastore.getName());
                // Only the Si3 Read-only Appliance keeps the URL port, as the listen port of the
                // backend drive.
                if (port != null && Strings.CS.equals(backend.getType(), "Si3 Read-only Appliance")) {
                    backendDrive.setListenPort(port);
                }
                HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).persist(backendDrive);
                if (drive == null) {
                    throw new OperationNotPossibleException(ONPMessage.PASS_THROUGH,
                            I18n.get("DataStore.Message.BackendCreationFailed", datastore.getName()));
                }
                result.setDrives(List.of(drive));
            }
        } catch (ServiceException e) {
            // cleanup DB api objects that where successfully processed (account, interface, drive)
            if (CollectionUtils.isNotEmpty(results)) {
                // On failure, every recorded backend result is rolled back here before the
                // exception is rethrown. createV2's own cleanup therefore sees no backend results
                // from this call.
                for (DatastoreBackendResultDto result : results) {
                    cleanupBackendResult(result);
                }
            }
            throw e;
        }
        // Returns null rather than an empty list, as in the empty-backends case.
        return CollectionUtils.isNotEmpty(results) ? results : null;
    }

    /**
     * Deletes the newly created objects of one backend result: drives first, then interface,
     * client and credentials. Each object is read again by primary key and skipped if it is
     * already gone.
     */
    private void cleanupBackendResult(final DatastoreBackendResultDto backendResult) throws ServiceException {
        if (backendResult == null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(backendResult.getDrives())) {
            for (HwDrives drive : backendResult.getDrives()) {
                HwDrives d = getDaos().getService(HwDrivesDaoServer.class).get(drive.getPK());
                if (d != null) {
                    getDaos().getService(HwDrivesDaoServer.class).deleteByEntity(d);
                }
            }
        }
        if (backendResult.getIface() != null) {
            Interfaces iface = getDaos().getService(InterfacesDaoServer.class).get(backendResult.getIface().getPK());
            if (iface != null) {
                getDaos().getService(InterfacesDaoServer.class).deleteByEntity(iface);
            }
        }
        if (backendResult.getClient() != null) {
            Clients c = getDaos().getService(ClientsDaoServer.class).get(backendResult.getClient().getPK());
            if (c != null) {
                getDaos().getService(ClientsDaoServer.class).deleteByEntity(c);
            }
        }
        if (backendResult.getCredentials() != null) {
            Credentials creds = getDaos().getService(CredentialsDaoServer.class).get(backendResult.getCredentials().getPK());
            if (creds != null) {
                getDaos().getService(CredentialsDaoServer.class).deleteByEntity(creds);
            }
        }
    }

    /**
     * Searches credentials of the given type for the first with the same access name and a secret
     * that is equal after EncryptUtils decrypt on both sides. The new secret first goes through
     * checkEncryptPassword. Two blank secrets also match, and the first candidate in DAO order
     * wins.
     */
    private Credentials findMatchingCredentials(String type, String accessName, String secret) throws ServiceException {
        assert StringUtils.isNotBlank(type);
        assert StringUtils.isNotBlank(accessName);
        Credentials creds = null;
        String secretChecked = checkEncryptPassword(secret);
        CredentialsFilter filter = new CredentialsFilter();
        filter.setType(type);
        List<Credentials> candidates = getDaos().getService(CredentialsDaoServer.class).filter(filter);
        if (CollectionUtils.isNotEmpty(candidates)) {
            for (Credentials c : candidates) {
                // take the first match (with equal access name and equal secret)
                if (Strings.CS.equals(c.getAccessName(), accessName)
                        && ((StringUtils.isBlank(secretChecked) && StringUtils.isBlank(c.getSecret()))
                                || Strings.CS.equals(EncryptUtils.getInstance().decrypt(c.getSecret()),
                                        EncryptUtils.getInstance().decrypt(secretChecked)))) {
                    creds = c;
                    break;
                }
            }
        }
        return creds;
    }

    /**
     * Builds "<access name> @ <backend type>", with "Unknown" when there is no type, and appends "
     * (n)" until the name is free; for example, "backup @ AWS S3" taken gives "backup @ AWS S3
     * (1)". After 100 attempts, the last name is returned even if it is still taken.
     */
    private String generateCredentialsName(final Credentials creds, final String backendType) throws ServiceException {
        assert creds != null;
        if (StringUtils.isBlank(creds.getAccessName())) {
            throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'backend access name'",
                    "The access name must not be blank.");
        }
        // e.g. "myAccount @ Si3 Appliance"
        String base = creds.getAccessName() + " @ " + (StringUtils.isNotBlank(backendType) ? backendType : "Unknown");
        String name = base;
        int count = 0;
        Credentials existing = null;
        do {
            // check if credential entry with given name already exists
            existing = getDaos().getService(CredentialsDaoServer.class).getByName(name);
            if (existing != null) {
                count += 1;
                name = base + " (" + count + ")";
            }
        } while (existing != null && count < 100);
        return name;
    }

    /**
     * Maps a backend type to an OS entry: any type ending in " S3" gives S3, AZURE gives AZURE,
     * Dell Data Domain gives Dell Data Domain Appliance, and "Si3 ..." and "HPE ..." types keep
     * their own name. Other types give null.
     */
    private OperSystems determineOperSystemFromBackendType(final String type) {
        assert StringUtils.isNotBlank(type);
        String os = null;
        if (Strings.CS.endsWith(type, " S3")) {
            os = "S3";
        } else if (Strings.CS.equals(type, "AZURE")) {
            os = "AZURE";
        } else if (Strings.CS.equals(type, "Dell Data Domain")) {
            os = "Dell Data Domain Appliance";
        } else if (Strings.CS.startsWithAny(type, "Si3 ", "HPE ")) {
            os = type;
        }
        return StringUtils.isNotBlank(os) ? new OperSystems(os) : null;
    }

    /**
     * Drive type per backend type: types ending in " S3" give S3, AZURE gives AZURE, Si3 Appliance
     * gives SIS, Si3 Read-only Appliance gives CBSR, HPE StoreOnce gives CATALYST and Dell Data
     * Domain gives DDBOOST. Any other type, for example "HPE Cloud Bank Store", gives null, and
     * doCreateDatastoreBackends rejects it.
     */
    private String determineDriveTypeFromBackendType(final String type) {
        assert StringUtils.isNotBlank(type);
        String driveType = null;
        if (Strings.CS.endsWith(type, " S3")) {
            driveType = "S3";
        } else if (Strings.CS.equals(type, "AZURE")) {
            driveType = "AZURE";
        } else if (Strings.CS.equals(type, "Si3 Appliance")) {
            driveType = "SIS";
        } else if (Strings.CS.equals(type, "Si3 Read-only Appliance")) {
            driveType = "CBSR";
        } else if (Strings.CS.equals(type, "HPE StoreOnce")) {
            driveType = "CATALYST";
        } else if (Strings.CS.equals(type, "Dell Data Domain")) {
            driveType = "DDBOOST";
        }
        return driveType;
    }

    /**
     * Vendor text per backend type. Only the three named S3 providers are mapped, so another type
     * ending in " S3" gets a null vendor even though it has an S3 drive type.
     */
    private String determineBackendDriveVendorFromBackendType(final String type) {
        assert StringUtils.isNotBlank(type);
        String vendor = null;
        if (Strings.CS.equals(type, "AWS S3")) {
            vendor = "Amazon S3";
        } else if (Strings.CS.equals(type, "WASABI S3")) {
            vendor = "Wasabi S3 Cloud Storage";
        } else if (Strings.CS.equals(type, "IONOS S3")) {
            vendor = "Ionos S3 Cloud Storage";
        } else if (Strings.CS.equals(type, "AZURE")) {
            vendor = "Microsoft BLOB Space";
        } else if (Strings.CS.equals(type, "Si3 Appliance")) {
            vendor = "Sesam Immutable Store";
        } else if (Strings.CS.equals(type, "Si3 Read-only Appliance")) {
            vendor = "Sesam Cross Server Replication Store";
        } else if (Strings.CS.equalsAny(type, "HPE StoreOnce", "Dell Data Domain")) {
            vendor = type;
        }
        return vendor;
    }

    /**
     * Drive numbers 90000 to 99999 are kept for backend drives, and initializeDrive rejects them
     * for ordinary drives. The preferred number is 90000 plus the first drive's number. If that is
     * taken, the lowest free number from 90000 up is used, and null is returned when all are
     * taken.
     */
    private Long determineNextFreeBackendDriveNum(final Long firstDriveNum) throws ServiceException {
        assert firstDriveNum != null;
        // try first the drive num 90000 + firstDriveNum ...
        Long nextDriveNum = 90000L + firstDriveNum;
        if (getDaos().getService(HwDrivesDaoServer.class).get(nextDriveNum) == null) {
            return nextDriveNum;
        }
        // ... if that does not work: take next free drive num in the reserved range 90'000-99'999
        nextDriveNum = 90000L;
        while (getDaos().getService(HwDrivesDaoServer.class).get(nextDriveNum) != null && nextDriveNum < 100000L) {
            nextDriveNum += 1L;
        }
        return nextDriveNum >= 90000L && nextDriveNum < 100000L ? nextDriveNum : null;
    }

    /**
     * Always yields a single group. It is the stored group named (by name or ID) on the first
     * drive, a new group with that name if none is stored, or a new generated "dg-<store>" group
     * when the first drive names none.
     */
    private List<DriveGroups> initializeDriveGroups(final List<HwDrives> drives, final DataStores datastore, final StorageWizardType wizardType,
            final StorageWizardSubType wizardSubType) throws ServiceException {
        if (datastore == null || wizardType == null || wizardSubType == null) {
            return null;
        }
        // create list of drive groups
        ArrayList<DriveGroups> resultList = new ArrayList<>();
        String dgName = null;
        // check for drive group name or ID in drives
        if (CollectionUtils.isNotEmpty(drives) && drives.get(0) != null) {
            HwDrives drive = drives.get(0);
            dgName = drive.getDriveGroupName();
            if (StringUtils.isBlank(dgName) && drive.getGroup() != null) {
                dgName = drive.getGroup().getName();
            }
        }
        if (StringUtils.isBlank(dgName)) {
            // initialize new drive group entry
            DriveGroups dg = initializeNewDriveGroup(datastore, null);
            if (dg == null) {
                throw new OperationNotPossibleException(ONPMessage.EXCEPTION,
                        "Failed to initialize new drive group for data store '" + datastore.getName() + "'.");
            }
            resultList.add(dg);
        } else {
            DriveGroups dg = getDaos().getService(DriveGroupsDaoServer.class).getByNameOrId(dgName);
            if (dg == null) {
                dg = initializeNewDriveGroup(datastore, dgName);
            }
            if (dg == null) {
                throw new OperationNotPossibleException(ONPMessage.EXCEPTION,
                        "Failed to initialize new drive group for data store '" + datastore.getName() + "'.");
            }
            resultList.add(dg);
        }
        // initialize drive group entries
        if (CollectionUtils.isNotEmpty(resultList)) {
            // Each entry is replaced by its stored counterpart with the entry's properties merged
            // in, or kept as it is when it is not stored.
            ListIterator<DriveGroups> iterator = resultList.listIterator();
            while (iterator.hasNext()) {
                iterator.set(initializeDriveGroup(iterator.next()));
            }
        }
        return resultList;
    }

    /**
     * Looks the group up by ID when one is set, otherwise by name. For a stored group,
     * ModelUtils.updateProperties(stored, given) is applied and the stored object is returned; an
     * unknown group is returned unchanged.
     */
    private DriveGroups initializeDriveGroup(final DriveGroups driveGroup) throws ServiceException {
        if (driveGroup == null) {
            return driveGroup;
        }
        DriveGroups dg = getDaos().getService(DriveGroupsDaoServer.class).getByNameOrId(
                driveGroup.getId() != null ? String.valueOf(driveGroup.getId()) : driveGroup.getName());
        if (dg == null) {
            dg = driveGroup;
        } else {
            ModelUtils.updateProperties(dg, driveGroup);
        }
        return dg;
    }

    /**
     * Creates an unsaved group with the ID returned by DriveGroupsMapper.selectMaxId for the DB
     * product and a name that no other group holds. It returns null when the data store has no
     * name.
     */
    private DriveGroups initializeNewDriveGroup(final DataStores datastore, final String name) throws ServiceException {
        if (datastore == null || StringUtils.isBlank(datastore.getName())) {
            return null;
        }
        DriveGroups driveGroup = null;
        {// create new driver group
            int count = 1;
            DriveGroupsMapper driveGroupsMapper = getDaos().getService(DriveGroupsMapper.class);
            assert driveGroupsMapper != null;
            String dbProduct = null;
            try {
                // The DB product may not be available, for example outside a Spring context; null
                // is then passed to selectMaxId.
                dbProduct = SpringUtils.getDbProduct();
            } catch (Exception ex) {
                // should never occur (maybe in JUnit test context)
            }
            driveGroup = new DriveGroups();
            Long grpId = driveGroupsMapper.selectMaxId(dbProduct);
            driveGroup.setId(grpId);
            // The name is the given one, or "dg-" plus the store name, passed through
            // enforceMaxLength with MAX_DG_NAME_LENGTH.
            String driveGrpName = enforceMaxLength(StringUtils.isNotBlank(name) ? name : "dg-" + datastore.getName(), MAX_DG_NAME_LENGTH);
            DynamicSqlPropertiesProvider provider;
            // Each pass counts other groups that hold the current name and, if any do, appends "_"
            // plus the pass counter, so suffixes build up. Example: "dg-DS1" taken gives
            // "dg-DS1_1"; if that is taken too, the result is "dg-DS1_1_2". The loop ends once a
            // pass finds its name free.
            do {
                provider = new DynamicSqlPropertiesProvider();
                assert provider != null; // just for Eclipse warning ...
                provider.getWhereClause().andEqualTo("grp_name", driveGrpName);
                provider.getWhereClause().andNotEqualTo("grp_id", driveGroup.getId());
                if (getDaos().getService(DriveGroupsDaoServer.class).countDynamic(provider) > 0) {
                    driveGrpName = enforceMaxLength(driveGrpName + "_" + count, MAX_DG_NAME_LENGTH);
                }
                count += 1;
            } while (getDaos().getService(DriveGroupsDaoServer.class).countDynamic(provider) > 0);
            driveGroup.setName(driveGrpName);
        }
        return driveGroup;
    }

    /**
     * Persists the groups in order and returns the DAO results, which carry the stored IDs used by
     * drives and pools.
     */
    private List<DriveGroups> doCreateDriveGroups(final List<DriveGroups> driveGroups) throws ServiceException {
        if (CollectionUtils.isEmpty(driveGroups)) {
            return driveGroups;
        }
        ArrayList<DriveGroups> created = new ArrayList<>();
        for (DriveGroups driveGroup : driveGroups) {
            DriveGroups candidate = getDaos().getService(DriveGroupsDaoServer.class).persist(driveGroup);
            assert candidate != null;
            created.add(candidate);
        }
        return created;
    }

    /**
     * A group counts as shared when any of its drives belongs to another data store, or, if no
     * store name is given, to any data store at all. Example: a group with drives of DS1 and DS2,
     * checked for DS1, is shared, so createV2's cleanup keeps it.
     */
    private boolean isDriveGroupShared(final DriveGroups driveGroup, final String datastore) throws ServiceException {
        if (driveGroup == null || driveGroup.getPK() == null) {
            return false;
        }
        boolean shared = false;
        List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByGroup(driveGroup.getPK());
        if (CollectionUtils.isNotEmpty(drives)) {
            Optional<HwDrives> candidates = drives.stream()
                    .filter(d -> !(StringUtils.isNotBlank(datastore)
                            ? Strings.CS.equals(d.getDataStore(), datastore)
                                    : StringUtils.isBlank(d.getDataStore())))
                    .findFirst();
            shared = candidates.isPresent();
        }
        return shared;
    }

    /**
     * Builds the drive list in memory. Without given drives it creates a write drive and a read
     * drive as needed; with given drives it copies them and may add one partner drive. Then every
     * drive gets defaults, client, access mode and password through initializeDrive.
     */
    private List<HwDrives> initializeDrives(final List<HwDrives> drives, final String password, final List<DriveGroups> driveGroups,
            final DataStores datastore, final StorageWizardType wizardType, final StorageWizardSubType wizardSubType, final CreateDatastoreFlagsDto flags,
            final List<DatastoreBackendDto> backends) throws ServiceException {
        if (CollectionUtils.isEmpty(driveGroups) || datastore == null || wizardType == null || wizardSubType == null || flags == null) {
            return null;
        }
        // create list of drives
        ArrayList<HwDrives> resultList = new ArrayList<>();
        DriveGroups dg = driveGroups.get(0);
        Credentials creds = resolveCredentials(datastore, backends);
        boolean isReadOnlyStorage = isReadonlyStorageType(datastore, creds, wizardType, wizardSubType);
        boolean isSi3DedupStorage = isSi3DedupStorageType(datastore, creds, wizardType, wizardSubType);
        // A second drive is created unless enforceSecondDrive is explicitly FALSE.
        boolean createSecondDrive = !Boolean.FALSE.equals(flags.getEnforceSecondDrive());
        if (CollectionUtils.isEmpty(drives)) {
            // With no drives given, a normal store gets WRITE plus READ, or a single READWRITE
            // drive when the second drive is turned off. A read-only store gets only one READ
            // drive.
            if (!isReadOnlyStorage) {
                // add default 'write' drive first
                HwDrives drive = initializeNewDrive(datastore, dg, createSecondDrive ? HwDriveAccessMode.WRITE : HwDriveAccessMode.READWRITE,
                        isSi3DedupStorage);
                if (drive == null) {
                    throw new OperationNotPossibleException(ONPMessage.EXCEPTION,
                            "Failed to initialize new drive for data store '" + datastore.getName() + "' and drive group '" + dg.getName() + "'.");
                }
                resultList.add(drive);
            }
            if (createSecondDrive || isReadOnlyStorage) {
                // add 'read' drive
                HwDrives drive = initializeNewDrive(datastore, dg, HwDriveAccessMode.READ, isSi3DedupStorage);
                if (drive == null) {
                    throw new OperationNotPossibleException(ONPMessage.EXCEPTION,
                            "Failed to initialize new drive for data store '" + datastore.getName() + "' and drive group '" + dg.getName() + "'.");
                }
                resultList.add(drive);
            }
        } else {
            // Given drives are deep-copied, so the request objects stay unchanged.
            resultList.addAll(drives.stream().map(JsonUtil::cloneModel).toList());
            // A single given drive on a normal store gets a partner drive: READ when the given
            // drive is not READ, otherwise READWRITE.
            if (CollectionUtils.size(resultList) == 1 && !isReadOnlyStorage && createSecondDrive) {
                HwDriveAccessMode accessMode = resultList.get(0) != null ? resultList.get(0).getAccessMode() : null;
                HwDrives drive = initializeNewDrive(datastore, dg,
                        !HwDriveAccessMode.READ.equals(accessMode) ? HwDriveAccessMode.READ : HwDriveAccessMode.READWRITE, isSi3DedupStorage);
                if (drive == null) {
                    throw new OperationNotPossibleException(ONPMessage.EXCEPTION,
                            "Failed to initialize new drive for data store '" + datastore.getName() + "' and drive group '" + dg.getName() + "'.");
                }
                resultList.add(drive);
            }
        }
        if (CollectionUtils.isNotEmpty(resultList)) {
            Clients client = resolveClient(datastore, resultList);
            // initialize drive entries
            HwDriveAccessMode forceAccessMode = isReadOnlyStorage ? HwDriveAccessMode.READ : null;
            for (int i = 0; i < resultList.size(); i++) {
                HwDrives drive = resultList.get(i);
                initializeDrive(drive, i == 0 ? password : null, datastore, client, dg,
                        forceAccessMode != null ? forceAccessMode : (CollectionUtils.size(resultList) > 1 && drive.getAccessMode() == null
                                ? HwDriveAccessMode.WRITE : null));
            }
        }
        return resultList;
    }

    /**
     * Completes one drive in place. It rejects reserved IDs and a conflicting password state,
     * fills data store, path and stream count from the data store, sets the client and access
     * mode, and applies the encryption password.
     */
    private void initializeDrive(final HwDrives drive, final String password, final DataStores datastore, final Clients client,
            final DriveGroups driveGroup, final HwDriveAccessMode forceAccessMode) throws ServiceException {
        if (drive == null || datastore == null || client == null || driveGroup == null) {
            return;
        }
        // check drive ID (drive IDs between 90000-99999 are reserved for backend drives)
        if (drive.getId() != null && drive.getId() >= 90000L && drive.getId() < 100000L) {
            throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'drive ID'",
                    "Drive IDs between 90000 and 99999 are reserved. Choose a different drive ID.");
        }
        // handle encryption/previous password (if needed)
        if (StringUtils.isNotBlank(password) && StringUtils.isNotBlank(drive.getEncryptionPassword()) && StringUtils
                .isNotBlank(drive.getPreviousPassword()) && !Strings.CS.equals(EncryptUtils.getInstance().decrypt(password), EncryptUtils.getInstance()
                        .decrypt(drive.getEncryptionPassword()))) {
            throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'password'",
                    "New encryption password is provided, but previous encryption password is still in use.");
        }
        {// some validations and settings
            // Only the exact pattern "Drive-" plus digits on a drive without an ID is cleared; for
            // example, "Drive-3" is cleared, while "Drive-3a" or any named drive with an ID keeps
            // its name.
            if (StringUtils.isNotBlank(drive.getName()) && drive.getName().matches("Drive-[0-9]+") && drive.getId() == null) {
                // remove auto-generated name (will be re-created during server DB persist)
                drive.setName(null);
            }
            if (StringUtils.isBlank(drive.getDataStore())) {
                drive.setDataStore(datastore.getName());
            }
            if (StringUtils.isBlank(drive.getPath())) {
                drive.setPath(datastore.getPath());
            }
            if (drive.getClient() == null) {
                Clients c = null;
                if (StringUtils.isNotBlank(datastore.getSesamServer())) {
                    c = getDaos().getService(ClientsDaoServer.class).getByName(datastore.getSesamServer());
                }
                if (c == null) {
                    c = getDaos().getService(ClientsDaoServer.class).get(0L);
                }
                assert c != null;
                drive.setClient(c);
            }
            if (drive.getSmsCnts() == null && datastore.getSmsCnts() != null) {
                drive.setSmsCnts(datastore.getSmsCnts());
            }
        }
        // The client resolved in initializeDrives replaces whatever client the drive carried, so
        // all drives of one store share the same client.
        drive.setClient(client);
        // set access mode (if necessary) - forceAccessMode has highest priority
        if (forceAccessMode != null) {
            drive.setAccessMode(forceAccessMode);
        }
        // A new password is set directly when the drive has none. When it differs (compared after
        // decrypt) from the current one, the current one moves to previousPassword. An equal
        // password changes nothing.
        if (StringUtils.isNotBlank(password)) {
            if (StringUtils.isBlank(drive.getEncryptionPassword())) {
                drive.setEncryptionPassword(password);
                assert StringUtils.isBlank(drive.getPreviousPassword());
            } else if (!Strings.CS.equals(EncryptUtils.getInstance().decrypt(password), EncryptUtils.getInstance().decrypt(drive.getEncryptionPassword()))) {
                drive.setPreviousPassword(drive.getEncryptionPassword());
                drive.setEncryptionPassword(password);
            }
        }
    }

    /**
     * Creates an unsaved drive with configDrive FALSE, tied to the group and to the store by name;
     * Si3 dedup stores get listenTlsPort 1. ID, client and path are filled later by
     * initializeDrive and doCreateDrives.
     */
    private HwDrives initializeNewDrive(final DataStores datastore, final DriveGroups driveGroup, final HwDriveAccessMode accessMode,
            final boolean isSi3DedupStorage) throws ServiceException {
        if (datastore == null || driveGroup == null) {
            return null;
        }
        HwDrives drive = new HwDrives();
        assert drive != null;
        drive.setConfigDrive(Boolean.FALSE);
        if (accessMode != null) {
            drive.setAccessMode(accessMode);
        }
        drive.setGroup(driveGroup);
        drive.setDataStore(datastore.getName());
        if (isSi3DedupStorage) {
            drive.setListenTlsPort(1L);
        }
        return drive;
    }

    /**
     * Checks the new drives against the client's stream limit through one synthetic drive. It
     * carries the first drive's number and name and the summed stream counts of all new drives,
     * for example 5 + 3 = 8. The DAO compares it with the client's existing drives ordered by
     * drive_num. The check is skipped when the first drive has no client with an ID.
     */
    private void validateMaxStreams(final List<HwDrives> drives) throws ServiceException {
        if (CollectionUtils.isEmpty(drives) || drives.get(0) == null || drives.get(0).getClient() == null
                || drives.get(0).getClient().getId() == null) {
            return;
        }
        HwDrives drive = drives.get(0);
        assert drive != null;
        Clients client = drive.getClient();
        assert client != null;
        HwDrives dummyDrive = new HwDrives();
        Long driveNum = drive.getId();
        // Without a given ID, the number comes from the same getMaxDriveId and getCheckNextId
        // calls that doCreateDrives uses when no drive has an ID.
        if (driveNum == null) {
            driveNum = getDaos().getService(DrivesServiceServer.class).getMaxDriveId();
            driveNum = getDaos().getService(HwDrivesDaoServer.class).getCheckNextId(driveNum);
        }
        assert driveNum != null;
        dummyDrive.setId(driveNum);
        dummyDrive.setName(drive.getName());
        if (StringUtils.isBlank(dummyDrive.getName())) {
            dummyDrive.setName("Drive-" + dummyDrive.getId());
        }
        dummyDrive.setSmsCnts(drives.stream().filter(d -> d.getSmsCnts() != null).mapToLong(HwDrives::getSmsCnts).sum());
        HwDrivesFilter filter = new HwDrivesFilter();
        filter.setClient(client.getId());
        filter.orderBy = "drive_num";
        getDaos().getService(HwDrivesDaoServer.class).validateMaxStreams(dummyDrive,
                getDaos().getService(HwDrivesDaoServer.class).filter(filter));
    }

    /**
     * Each given drive ID must be unused in the database and unique within the request; drives
     * without an ID are skipped. For example, IDs 5 and 5 fail as duplicates.
     */
    private void validateDriveIds(final List<HwDrives> drives) throws ServiceException {
        if (CollectionUtils.isEmpty(drives)) {
            return;
        }
        // check existing drive IDs
        ArrayList<Long> seenDriveIds = new ArrayList<>();
        for (HwDrives drive : drives) {
            if (drive == null || drive.getPK() == null) {
                continue;
            }
            HwDrives d = getDaos().getService(HwDrivesDaoServer.class).get(drive.getPK());
            if (d != null) {
                throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'drive ID'",
                        "The drive ID " + drive.getPK() + " is already in use.");
            }
            if (seenDriveIds.contains(drive.getPK())) {
                throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'drive ID'",
                        "The provided drive ID (" + drive.getPK() + ") must be unique.");
            }
            seenDriveIds.add(drive.getPK());
        }
    }

    /**
     * Drives without an ID get numbers from getCheckNextId, starting after the largest given ID
     * or, if there is none, after the current maximum drive ID. For example, given IDs 20 and
     * null, the second drive is numbered from 20.
     */
    private List<HwDrives> doCreateDrives(final List<HwDrives> drives, final DriveGroups driveGroup) throws ServiceException {
        if (CollectionUtils.isEmpty(drives)) {
            return drives;
        }
        assert driveGroup != null;
        ArrayList<HwDrives> created = new ArrayList<>();
        Long driveNum = drives.stream().map(HwDrives::getPK).filter(Objects::nonNull).max(Long::compareTo).orElse(null);
        if (driveNum == null) {
            driveNum = getDaos().getService(DrivesServiceServer.class).getMaxDriveId();
        }
        assert driveNum != null;
        // create all drives (note: the last drive requires a full access mode validation)
        for (Iterator<HwDrives> iterator = drives.iterator(); iterator.hasNext();) {
            HwDrives drive = iterator.next();
            drive.setGroup(driveGroup);
            if (drive.getPK() == null) {
                // retrieve next valid drive number
                driveNum = getDaos().getService(HwDrivesDaoServer.class).getCheckNextId(driveNum);
                drive.setId(driveNum);
            }
            // iterator.hasNext() is false only for the last drive, so only that persist validates
            // access modes across the group.
            drive.setSkipAccessModeValidation(iterator.hasNext());
            HwDrives candidate = getDaos().getService(HwDrivesDaoServer.class).persist(drive);
            assert candidate != null;
            created.add(candidate);
        }
        return created;
    }

    /**
     * Uses a generated default pool when none is given, otherwise deep copies of the given pools.
     * The EOL of the first pool is then copied to all pools; for example, EOL 30 on the first pool
     * replaces EOL 10 on the second.
     */
    private List<MediaPools> initializePools(final List<MediaPools> pools, final DataStores datastore, final StorageWizardType wizardType,
            final StorageWizardSubType wizardSubType) throws ServiceException {
        if (datastore == null || wizardType == null || wizardSubType == null) {
            return null;
        }
        // create list of pools
        ArrayList<MediaPools> resultList = new ArrayList<>();
        if (CollectionUtils.isEmpty(pools)) {
            // initialize new media pool
            MediaPools pool = initializeNewPool(datastore);
            if (pool == null) {
                throw new OperationNotPossibleException(ONPMessage.EXCEPTION,
                        "Failed to initialize new media pool for data store '" + datastore.getName() + "'.");
            }
            resultList.add(pool);
        } else {
            resultList.addAll(pools.stream().map(JsonUtil::cloneModel).toList());
        }
        if (CollectionUtils.isNotEmpty(resultList)) {
            Long eol = resultList.get(0) != null ? resultList.get(0).getEol() : null;
            for (MediaPools pool : resultList) {
                initializePool(pool, datastore, eol);
            }
        }
        return resultList;
    }

    /**
     * A null eol keeps the pool's own value. A blank pool name is rejected.
     */
    private void initializePool(final MediaPools pool, final DataStores datastore, final Long eol) throws ServiceException {
        if (pool == null || datastore == null) {
            return;
        }
        if (eol != null) {
            pool.setEol(eol);
        }
        if (StringUtils.isBlank(pool.getName())) {
            throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'name'", "Media pool name cannot be blank.");
        }
    }

    /**
     * Starts from "MP-<store>" with storage OLD and change TIME. While the name exists or is
     * longer than MAX_POOL_NAME_LENGTH, it is cut to leave room for "_" plus the counter, and the
     * counter is appended, so suffixes build up: "MP-DS1" taken gives "MP-DS1_1", then
     * "MP-DS1_1_2".
     */
    private MediaPools initializeNewPool(final DataStores datastore) throws ServiceException {
        if (datastore == null || StringUtils.isBlank(datastore.getName())) {
            return null;
        }
        //get completely new pool
        MediaPools pool = new MediaPools();
        pool.setMediaStrg("OLD");
        pool.setMediaChg("TIME");
        int count = 1;
        pool.setName("MP-" + datastore.getName());
        while (getDaos().getService(MediaPoolsDaoServer.class).find(pool) != null
                || StringUtils.length(pool.getName()) > MediaPoolsDaoImpl.MAX_POOL_NAME_LENGTH) {
            String name = StringUtils.substring(pool.getName(), 0, MediaPoolsDaoImpl.MAX_POOL_NAME_LENGTH - (String.valueOf(count).length() + 1));
            pool.setName(name + "_" + count);
            count += 1;
        }
        // Stores with access mode "read" in any case, as set for the read-only wizard, get a READ
        // pool with READ access.
        if (Strings.CI.equalsAny(datastore.getAccessMode(), "read")) {
            pool.setType(MediaPoolType.READ);
            pool.setAccessMode(HwDriveAccessMode.READ);
        }
        return pool;
    }

    /**
     * Rejects the request if any given pool name equals a stored pool name; the comparison is
     * case-sensitive, through sets of names.
     */
    private void validatePoolNames(final List<MediaPools> pools) throws ServiceException {
        if (CollectionUtils.isEmpty(pools)) {
            return;
        }
        Set<String> allNames = getDaos().getService(MediaPoolsDaoServer.class).getAllInternal().stream()
                .filter(Objects::nonNull)
                .map(MediaPools::getName)
                .collect(Collectors.toSet());
        Set<String> newNames = pools.stream().filter(Objects::nonNull).map(MediaPools::getName).collect(Collectors.toSet());
        if (CollectionUtils.containsAny(allNames, newNames)) {
            throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'name'",
                    "Media pool names must be unique and at least one of the provided names is already in use.");
        }
    }

    /**
     * Each pool is bound to the first drive group by ID and name before it is persisted, and the
     * DAO results are returned.
     */
    private List<MediaPools> doCreateMediaPools(final List<MediaPools> pools, final DriveGroups driveGroup) throws ServiceException {
        if (CollectionUtils.isEmpty(pools)) {
            return pools;
        }
        assert driveGroup != null;
        ArrayList<MediaPools> created = new ArrayList<>();
        for (MediaPools pool : pools) {
            pool.setDriveGroupId(driveGroup.getId());
            pool.setDriveGroupName(driveGroup.getName());
            MediaPools candidate = getDaos().getService(MediaPoolsDaoServer.class).persist(pool);
            assert candidate != null;
            created.add(candidate);
        }
        return created;
    }

    /**
     * Merges the request into a copy of the stored data store and persists it. Backend changes
     * either update the existing credential in place or, for stores without a credential, rebuild
     * all backend drives and their objects. The config-drives tool runs afterwards when requested
     * or when a backend change was found.
     */
    @Override
    public DataStores update(final DataStores entity) throws ServiceException {
        assert entity != null;
        DataStores datastore = get(entity.getName());
        if (datastore == null) {
            throw new ObjectNotFoundException("datastore", entity.getName());
        }
        // Config drives run again only when configDrive is explicitly TRUE, unless a backend
        // change below turns them on.
        boolean runConfigDrive = Boolean.TRUE.equals(entity.getConfigDrive());
        DSDriveMode dsDriveMode = entity.getDsDriveMode();
        boolean mustCheckBackendConfigurationChanged = CollectionUtils.isNotEmpty(entity.getBackends());
        // The stored entity is cloned and then updated, so datastore keeps the old values for the
        // change checks below.
        DataStores updated = JsonUtil.cloneModel(datastore);
        assert updated != null;
        ModelUtils.updateProperties(updated, entity);
        if (mustCheckBackendConfigurationChanged) {
            // With a credential ID, only the first backend entry is compared with that credential,
            // and its changed non-blank fields are written to it.
            if (datastore.getCredentialId() != null) {
                // resolve datastore backend credential ID to get the current credential entries
                Credentials creds = getDaos().getService(CredentialsDaoServer.class).get(datastore.getCredentialId());
                if (creds == null) {
                    throw new ObjectNotFoundException("credential", datastore.getCredentialId());
                }
                assert CollectionUtils.isNotEmpty(updated.getBackends());
                DatastoreBackendDto backend = updated.getBackends().get(0);
                assert backend != null;
                boolean credentialChanged = hasCredentialChanged(creds, backend);
                if (credentialChanged) {
                    runConfigDrive = true;
                    if (StringUtils.isNotBlank(backend.getType())) {
                        creds.setType(backend.getType());
                    }
                    if (StringUtils.isNotBlank(backend.getAccessName())) {
                        creds.setAccessName(backend.getAccessName());
                    }
                    // A secret containing bullet characters is the masked value and is ignored.
                    // Otherwise surrounding whitespace, a leading "{" and a trailing "}" are
                    // removed, so "{abc}" becomes "abc", before checkEncryptPassword.
                    if (StringUtils.isNotBlank(backend.getSecret())) {
                        // check for masked secret
                        String s = !Strings.CS.contains(backend.getSecret(), "\u2022")
                                ? Strings.CS.removeEnd(Strings.CS.removeStart(StringUtils.trim(backend.getSecret()), "{"), "}")
                                        : null;
                        if (StringUtils.isNotBlank(s)) {
                            creds.setSecret(checkEncryptPassword(s));
                        }
                    }
                    if (StringUtils.isNotBlank(backend.getUrl())) {
                        creds.setHostname(backend.getUrl());
                    }
                    if (StringUtils.isNotBlank(backend.getStoreName())) {
                        creds.setStoreName(backend.getStoreName());
                    }
                    if (StringUtils.isNotBlank(backend.getCredentialName())) {
                        creds.setName(backend.getCredentialName());
                    }
                    getDaos().getService(CredentialsDaoServer.class).update(creds);
                }
            } else {
                // backend configuration (without credential ID); check if configuration of existing backends changed
                boolean backendConfigChanged = hasDatastoreBackendConfigurationChanged(datastore, updated);
                // Without a credential ID, any backend change removes all backend drives of the
                // store with their objects and recreates them from the updated list, attached to
                // the first drive's group.
                if (backendConfigChanged) {
                    runConfigDrive = true;
                    cleanupDatastoreBackends(datastore);
                    HwDrives firstDrive = getFirstDrive(datastore.getName());
                    assert firstDrive != null;
                    DriveGroups driveGrp = getDaos().getService(DriveGroupsDaoServer.class).get(firstDrive.getGroup().getId());
                    assert driveGrp != null;
                    // updated.getBackends() holds entries that
                    // hasDatastoreBackendConfigurationChanged has already completed from the old
                    // ones, so blank fields keep their previous values.
                    doCreateDatastoreBackends(datastore, updated.getBackends(), driveGrp, firstDrive);
                }
            }
        }
        // The merged copy is persisted even when no backend change was found.
        DataStores ds = getDaos().getService(DataStoresDaoServer.class).update(updated);
        if (runConfigDrive && ds != null) {
            // The tool receives the store's lowest drive number and the requested drive mode,
            // which may be null. Its non-blank output goes to the debug log only.
            Long driveNum = getDaos().getService(HwDrivesDaoServer.class).getByDatastore(ds.getName())
                    .stream()
                    .map(HwDrives::getId)
                    .min(Long::compareTo)
                    .orElse(null);
            if (driveNum != null) {
                String retVal = getDaos().getRemoteAccess().executeSMConfigDrives(false, driveNum, dsDriveMode).getRetVal();
                if (StringUtils.isNotBlank(retVal)) {
                    getLogger().debug("update", new SimpleMessage(retVal));
                }
            }
        }
        return ds;
    }

    /**
     * Compares one backend entry with a stored credential field by field and stops at the first
     * difference; blank backend fields count as unchanged. A masked secret (containing bullets) is
     * first cleared on the backend, so it never counts as a change.
     */
    private boolean hasCredentialChanged(final Credentials credentials, final DatastoreBackendDto backend) {
        assert credentials != null;
        assert backend != null;
        boolean changed = false;
        if (Strings.CS.contains(backend.getSecret(), "\u2022")) {
            backend.setSecret(null);
        }
        // compare the current secret with the provided secret
        changed = StringUtils.isBlank(credentials.getSecret()) && StringUtils.isNotBlank(backend.getSecret());
        if (!changed && StringUtils.isNotBlank(backend.getSecret())) {
            String secret = Strings.CS.removeEnd(Strings.CS.removeStart(StringUtils.trim(backend.getSecret()), "{"), "}");
            if (StringUtils.isNotBlank(secret)) {
                secret = checkEncryptPassword(secret);
                changed = !Strings.CS.equals(EncryptUtils.getInstance().decrypt(credentials.getSecret()),
                        EncryptUtils.getInstance().decrypt(secret));
            }
        }
        if (!changed && StringUtils.isNotBlank(backend.getType())) {
            changed = !Strings.CS.equals(backend.getType(), credentials.getType());
        }
        if (!changed && StringUtils.isNotBlank(backend.getAccessName())) {
            changed = !Strings.CS.equals(backend.getAccessName(), credentials.getAccessName());
        }
        if (!changed && StringUtils.isNotBlank(backend.getUrl())) {
            changed = !Strings.CS.equals(backend.getUrl(), credentials.getHostname());
        }
        if (!changed && StringUtils.isNotBlank(backend.getStoreName())) {
            changed = !Strings.CS.equals(backend.getStoreName(), credentials.getStoreName());
        }
        if (!changed && StringUtils.isNotBlank(backend.getCredentialName())) {
            changed = !Strings.CS.equals(backend.getCredentialName(), credentials.getName());
        }
        return changed;
    }

    /**
     * Reports any difference in credential ID or in the backend list. Lists of equal size are
     * sorted with DatastoreBackendDto.sorter and compared pair by pair. It also changes the
     * updated entries: masked or blank fields are filled from the original entry, so update can
     * recreate backends from them.
     */
    private boolean hasDatastoreBackendConfigurationChanged(final DataStores original, final DataStores updated) throws ServiceException {
        assert original != null;
        assert updated != null;
        if (original.getCredentialId() == null && updated.getCredentialId() != null) {
            // credential was modified (not a pure backend configuration change)
            return true;
        }
        if (original.getCredentialId() != null && !original.getCredentialId().equals(updated.getCredentialId())) {
            // credential ID was modified (not a pure backend configuration change)
            return true;
        }
        if (CollectionUtils.isEmpty(original.getBackends()) && CollectionUtils.isNotEmpty(updated.getBackends())) {
            // backend configuration was modified (not a pure backend configuration change)
            return true;
        }
        if (CollectionUtils.isNotEmpty(original.getBackends()) && CollectionUtils.isEmpty(updated.getBackends())) {
            // backend configuration was modified (not a pure backend configuration change)
            return true;
        }
        boolean changed = false;
        if (CollectionUtils.isNotEmpty(original.getBackends()) && CollectionUtils.isNotEmpty(updated.getBackends())) {
            if (CollectionUtils.size(original.getBackends()) != CollectionUtils.size(updated.getBackends())) {
                // the number of backend entries was changed
                return true;
            }
            // iterate over all items and compare (sorted as lists) ...
            ArrayList<DatastoreBackendDto> original_backends = new ArrayList<>(original.getBackends());
            original_backends.sort(DatastoreBackendDto.sorter());
            ArrayList<DatastoreBackendDto> updated_backends = new ArrayList<>(updated.getBackends());
            updated_backends.sort(DatastoreBackendDto.sorter());
            for (int i = 0; i < original_backends.size() && !changed; i++) {
                DatastoreBackendDto original_backend = original_backends.get(i);
                DatastoreBackendDto updated_backend = updated_backends.get(i);
                // An original entry without a real secret but with a credential reference takes
                // that credential's stored secret, so a masked secret in the update compares as
                // equal.
                if (StringUtils.isBlank(StringUtils.trim(Strings.CS.replace(original_backend.getSecret(), "\u2022", "")))
                        && StringUtils.isNotBlank(original_backend.getCredentialIdName())) {
                    Long id = resolveCredentialNameToId(original_backend.getCredentialIdName());
                    Credentials creds = id != null ? getDaos().getService(CredentialsDaoServer.class).get(id) : null;
                    if (creds != null && StringUtils.isNotBlank(creds.getSecret())) {
                        original_backend.setSecret(creds.getSecret());
                    }

                }
                if (Strings.CS.contains(updated_backend.getSecret(), "\u2022")) {
                    updated_backend.setSecret(original_backend.getSecret());
                }
                // An entry that names only a credential ID or name is compared by that reference
                // alone.
                if (StringUtils.isNotBlank(updated_backend.getCredentialIdName()) && StringUtils.isBlank(updated_backend.getType())
                        && StringUtils.isBlank(updated_backend.getAccessName()) && StringUtils.isBlank(updated_backend.getSecret())
                        && StringUtils.isBlank(updated_backend.getUrl()) && StringUtils.isBlank(updated_backend.getStoreName())) {
                    changed = !Strings.CS.equals(original_backend.getCredentialIdName(), updated_backend.getCredentialIdName());
                } else {
                    // Otherwise secrets are compared after decrypt and blanks are filled from the
                    // original. Then the credential reference, type, access name, URL and store
                    // name are compared; a URL changing from "a:9000" to "a:9001" alone reports a
                    // change.
                    changed = StringUtils.isBlank(original_backend.getSecret()) && StringUtils.isNotBlank(updated_backend.getSecret());
                    if (!changed && StringUtils.isNotBlank(updated_backend.getSecret())) {
                        String secret = Strings.CS.removeEnd(Strings.CS.removeStart(StringUtils.trim(updated_backend.getSecret()), "{"), "}");
                        if (StringUtils.isNotBlank(secret)) {
                            secret = checkEncryptPassword(secret);
                            changed = !Strings.CS.equals(EncryptUtils.getInstance().decrypt(original_backend.getSecret()),
                                    EncryptUtils.getInstance().decrypt(secret));
                        }
                    }
                    if (StringUtils.isBlank(updated_backend.getType())) {
                        updated_backend.setType(original_backend.getType());
                    }
                    if (StringUtils.isBlank(updated_backend.getAccessName())) {
                        updated_backend.setAccessName(original_backend.getAccessName());
                    }
                    if (StringUtils.isBlank(updated_backend.getSecret())) {
                        updated_backend.setSecret(original_backend.getSecret());
                    }
                    if (StringUtils.isBlank(updated_backend.getUrl())) {
                        updated_backend.setUrl(original_backend.getUrl());
                    }
                    if (StringUtils.isBlank(updated_backend.getStoreName())) {
                        updated_backend.setStoreName(original_backend.getStoreName());
                    }
                    if (!changed && StringUtils.isNotBlank(updated_backend.getCredentialIdName())) {
                        changed = !Strings.CS.equals(original_backend.getCredentialIdName(), updated_backend.getCredentialIdName());
                    }
                    if (!changed) {
                        changed = !Strings.CS.equals(original_backend.getType(), updated_backend.getType())
                                || !Strings.CS.equals(original_backend.getAccessName(), updated_backend.getAccessName())
                                || !Strings.CS.equals(original_backend.getUrl(), updated_backend.getUrl())
                                || !Strings.CS.equals(original_backend.getStoreName(), updated_backend.getStoreName());
                    }
                }
            }
        }
        return changed;
    }

    /**
     * For each backend drive of the store, collects its client, the client's interfaces of the
     * drive's type, and the credentials of client and drive. It deletes the drive, then has the
     * DAO remove those related objects for this store.
     */
    private void cleanupDatastoreBackends(final DataStores datastore) throws ServiceException {
        assert datastore != null;
        List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getBackendDrivesByDatastore(datastore.getName());
        if (CollectionUtils.isNotEmpty(drives)) {
            for (HwDrives drive : drives) {
                assert drive.getId() != null && drive.getId() >= 90000L && drive.getId() < 100000L;
                Set<Clients> clients = new HashSet<>();
                Set<Interfaces> interfaces = new HashSet<>();
                Set<Credentials> credentials = new HashSet<>();
                if (drive.getClient() != null) {
                    clients.add(drive.getClient());
                    List<Interfaces> ifaces = getDaos().getService(InterfacesDaoServer.class).getByClient(drive.getClient());
                    if (CollectionUtils.isNotEmpty(ifaces) && drive.getDriveType() != null) {
                        ifaces.stream()
                                .filter(Objects::nonNull)
                                .filter(iface -> Strings.CS.equals(iface.getType(), drive.getDriveType().getName()))
                                .forEach(interfaces::add);
                    }
                    if (drive.getClient().getCredentialId() != null) {
                        Credentials creds = getDaos().getService(CredentialsDaoServer.class).get(drive.getClient().getCredentialId());
                        if (creds != null) {
                            credentials.add(creds);
                        }
                    }
                }
                if (drive.getCredentialId() != null) {
                    Credentials creds = getDaos().getService(CredentialsDaoServer.class).get(drive.getCredentialId());
                    if (creds != null) {
                        credentials.add(creds);
                    }
                }
                // note: the order might be relevant
                getDaos().getService(HwDrivesDaoServer.class).deleteByEntity(drive);
                getDaos().getService(DataStoresDaoServer.class).cleanupBackendObjects(datastore.getName(), clients, interfaces, credentials);
            }
        }
    }

    @Override
    public String delete(final String pk) throws ServiceException {
        // Removes by primary key through the DAO's remove, not through the forced path.
        return getDaos().getService(DataStoresDaoServer.class).remove(pk);
    }

    @Override
    public String deleteByNameOrId(final String nameOrId) throws ServiceException {
        // Deletion by name or ID always uses the forced path with forceRemoveData TRUE. A blank
        // return value is treated as not found.
        String ret = deleteForced(nameOrId, ForcedDeletableDto.builder()
                .withForceRemoveData(Boolean.valueOf(true))
                .build());
        if (StringUtils.isBlank(ret)) {
            throw new ObjectNotFoundException("datastores", nameOrId);
        }
        return ret;
    }

    @Override
    public String deleteForced(final String id, final ForcedDeletableDto dto) throws ServiceException {
        // A DTO selects forceRemove with options; without one, the DAO's plain forceRemove(id) is
        // used, as in createV2's cleanup.
        if (dto != null) {
            return getDaos().getService(DataStoresDaoServer.class).forceRemove(id, dto);
        }
        return getDaos().getService(DataStoresDaoServer.class).forceRemove(id);
    }

    @Override
    public List<DataStores> find(final DatastoresFilter filter) throws ServiceException {
        // The DAO filter runs first, then two in-memory passes: drive group names (matching a
        // group's name or ID) and media pool names. Each pass keeps a store only if at least one
        // of its groups or pools matches, and an empty criterion keeps all stores.
        List<DataStores> result = getDaos().getService(DataStoresDaoServer.class).filter(filter);
        //Now we need to check the list pairs to be filtered
        if (result != null && !result.isEmpty() && filter != null) {
            List<DataStores> filtered = new ArrayList<>();
            //Filter the drive group names
            String[] names = filter.getDriveGroups();
            if (names != null && names.length > 0) {
                List<String> groupNames = Arrays.asList(names);
                for (DataStores candidate : result) {
                    List<DriveGroups> driveGroups = getDriveGroupsForDatastore(candidate.getName(), null);
                    if (driveGroups != null && !driveGroups.isEmpty() &&
                            driveGroups.stream().anyMatch(dg -> groupNames.contains(dg.getName()) || groupNames.contains(dg.getId().toString()))) {
                        filtered.add(candidate);
                    }
                }
            } else {
                filtered = result;
            }
            result = filtered;
            filtered = new ArrayList<>();
            //Filter the media pool names
            names = filter.getMediaPoolNames();
            if (names != null && names.length > 0) {
                List<String> poolNames = Arrays.asList(names);
                for (DataStores candidate : result) {
                    List<MediaPools> mediaPools = getMediaPoolsForDatastore(candidate.getName(), null);
                    if (mediaPools != null && !mediaPools.isEmpty() && mediaPools.stream().anyMatch(mp -> poolNames.contains(mp.getName()))) {
                        filtered.add(candidate);
                    }
                }
            } else {
                filtered = result;
            }
            result = filtered;
        }
        return result;
    }

    @Override
    public List<HwDrives> getDrivesForDatastore(final String name, final HwDrivesFilter filter) throws ServiceException {
        // Loads all drives or the filtered ones, keeps those whose data store name equals the
        // given name exactly, and sorts them with HwDrives.sorter.
        assert StringUtils.isNotBlank(name);
        List<HwDrives> drives = new ArrayList<>();
        List<HwDrives> candidates = filter != null ? getDaos().getService(HwDrivesDaoServer.class).filter(filter)
                : getDaos().getService(HwDrivesDaoServer.class).getAll();
        if (candidates != null && !candidates.isEmpty()) {
            drives = candidates.stream().filter(d -> name.equals(d.getDataStore())).collect(Collectors.toList());
        }
        if (CollectionUtils.isNotEmpty(drives)) {
            drives.sort(HwDrives.sorter());
        }
        return drives;
    }

    @Override
    public List<DriveGroups> getDriveGroupsForDatastore(final String name, final DriveGroupsFilter filter) throws ServiceException {
        // Groups are found through the drives: a group is kept if any drive of the store
        // references its ID.
        assert StringUtils.isNotBlank(name);
        List<DriveGroups> groups = new ArrayList<>();
        List<DriveGroups> candidates = filter != null ? getDaos().getService(DriveGroupsDaoServer.class).filter(filter)
                : getDaos().getService(DriveGroupsDaoServer.class).getAll();
        if (candidates != null && !candidates.isEmpty()) {
            List<HwDrives> drives = getDrivesForDatastore(name, null);
            Set<Long> groupIds = drives.stream().map(HwDrives::getDriveGroupId)
                    .collect(Collectors.toSet());
            groups = candidates.stream().filter(dg -> groupIds.contains(dg.getId())).collect(Collectors.toList());
        }
        if (CollectionUtils.isNotEmpty(groups)) {
            groups.sort(DriveGroups.sorter());
        }
        return groups;
    }

    @Override
    public List<Media> getMediaForDatastore(final String name, final MediaFilter filter) throws ServiceException {
        // The given filter object is changed in place: location is set to the store name,
        // deprecated filtering is turned on, and the datastore-media and loader criteria are
        // cleared. It never returns null.
        assert StringUtils.isNotBlank(name);
        MediaFilter f = filter;
        if (f == null) {
            f = new MediaFilter();
        }
        assert f != null;
        f.setLocation(name);
        f.setFilterDatastoreMedia(null);
        f.setFilterDeprecated(Boolean.TRUE);
        f.setLoader((Long[]) null);
        List<Media> media = getDaos().getService(MediaDaoServer.class).filter(f);
        return CollectionUtils.isNotEmpty(media) ? media : Collections.emptyList();
    }

    @Override
    public List<MediaPools> getMediaPoolsForDatastore(final String name, final MediaPoolsFilter filter) throws ServiceException {
        // A pool belongs to a store when its drive group is used by one of the store's drives, so
        // pools of a shared group are returned for every store that uses that group.
        assert StringUtils.isNotBlank(name);
        List<MediaPools> pools = new ArrayList<>();
        List<MediaPools> candidates = filter != null ? getDaos().getService(MediaPoolsDaoServer.class).filter(filter)
                : getDaos().getService(MediaPoolsDaoServer.class).getAll();
        if (candidates != null && !candidates.isEmpty()) {
            List<HwDrives> drives = getDrivesForDatastore(name, null);
            Set<Long> groupIds = drives.stream().map(HwDrives::getDriveGroupId)
                    .collect(Collectors.toSet());
            pools = candidates.stream().filter(mp -> groupIds.contains(mp.getDriveGroupId())).collect(Collectors.toList());
        }
        return pools;
    }

    @Override
    public List<MediaResults> getMediaResultsForDatastore(final String name, final MediaResultsFilter filter) throws ServiceException {
        // Any datastores criterion in the given filter is replaced, in place, by this single name.
        assert StringUtils.isNotBlank(name);
        MediaResultsFilter f = filter;
        if (f == null) {
            f = new MediaResultsFilter();
        }
        assert f != null;
        f.setDatastores(new String[] { name });
        return getDaos().getService(MediaResultsDaoServer.class).filter(f);
    }

    @Override
    public List<DatastoreHistoryDto> getHistoryForDatastore(final String name, final DatastoreHistoryFilter filter) throws ServiceException {
        // Maps the store's media results to history entries, keeping for each calendar hour only
        // the entry with the latest start time, and returns them newest first.
        assert StringUtils.isNotBlank(name);
        MediaResultsFilter mediaFilter = new MediaResultsFilter();
        mediaFilter.setDatastores(new String[] { name });
        if (filter != null) {
            if (filter.getStates() != null) {
                mediaFilter.setState(filter.getStates().toArray(new MediaResultState[] {}));
            }
            if (filter.getTypes() != null) {
                mediaFilter.setAction(filter.getTypes().toArray(new MediaActionType[] {}));
            }
            mediaFilter.setSesamDate(filter.getSesamDate());
            mediaFilter.setStartTime(filter.getStartTime());
            mediaFilter.setStopTime(filter.getStopTime());
        }
        List<MediaResults> mediaResults = getDaos().getService(MediaResultsDaoServer.class).filter(mediaFilter);

        Set<DatastoreHistoryDto> dtos = new HashSet<>();
        for (MediaResults result : mediaResults) {
            DatastoreHistoryDto dto = new DatastoreHistoryDto();
            dto.setSesamDate(result.getSesamDate());
            dto.setFilled(result.getFilled());
            dto.setStored(result.getStored());
            dto.setStartTime(result.getStartTime());
            dto.setCapacity(result.getCapacity());
            dto.setHighWaterMark(result.getHighWaterMark());
            dto.setLowWaterMark(result.getLowWaterMark());
            dto.setTotal(result.getTotal());
            dto.setUsed(result.getUsed());
            dto.setFree(result.getFree());
            if (StringUtils.isNotBlank(result.getClient())) {
                dto.setClient(result.getClient());
            }
            if (result.getDataStore() != null) {
                dto.setDataStore(result.getDataStore());
            }

            // keep only the newest result per hour
            boolean foundNewerResult = false;
            // Example: for results at 10:05 and 10:40 on the same day, 10:40 arriving second
            // replaces 10:05, and 10:05 arriving second is dropped. With equal start times in the
            // same hour, the first entry is kept.
            for (Iterator<DatastoreHistoryDto> iterator = dtos.iterator(); iterator.hasNext();) {
                DatastoreHistoryDto oldDto = iterator.next();
                if (isInSameHour(dto.getStartTime(), oldDto.getStartTime())) {
                    if (dto.getStartTime().after(oldDto.getStartTime())) {
                        iterator.remove();
                    } else {
                        foundNewerResult = true;
                    }
                }
            }
            if (!foundNewerResult) {
                dtos.add(dto);
            }
        }
        // sort dtos from new on top to old on bottom
        List<DatastoreHistoryDto> sortedDtos = new ArrayList<>(dtos);
        if (CollectionUtils.isNotEmpty(sortedDtos)) {
            // The comparator puts later start times first.
            sortedDtos.sort((dto1, dto2) -> {
                if (dto1.getStartTime().before(dto2.getStartTime())) {
                    return 1;
                }
                if (dto1.getStartTime().equals(dto2.getStartTime())) {
                    return 0;
                }
                return -1;
            });
        }
        return sortedDtos;
    }

    /**
     * Same year, day of year and hour of day in the JVM's default time zone; 23:50 and 00:10 on
     * the next day are different hours.
     */
    private boolean isInSameHour(final Date date1, final Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        boolean sameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        boolean sameHour = cal1.get(Calendar.HOUR_OF_DAY) == cal2.get(Calendar.HOUR_OF_DAY);

        return sameDay && sameHour;
    }

    @Override
    public Boolean updateStateForDatastore(final String name) throws ServiceException {
        // Asks for a fresh space check by writing the global variable
        // gv_ds_enforce_checkspace_<lowest drive ID> = 1 through executeSMGlbv; drives 7 and 8
        // give gv_ds_enforce_checkspace_7. It returns TRUE even when the store has no drives.
        assert StringUtils.isNotBlank(name);
        List<HwDrives> drives = getDrivesForDatastore(name, null);
        if (CollectionUtils.isNotEmpty(drives)) {
            OptionalLong minDriveId = drives.stream()
                    .filter(d -> d.getId() != null)
                    .mapToLong(HwDrives::getId).min();
            if (minDriveId.isPresent()) {
                getDaos().getRemoteAccess().executeSMGlbv(true, "w",
                        "gv_ds_enforce_checkspace_" + minDriveId.getAsLong(), "1");
            }
        }

        return Boolean.TRUE;
    }

    @Override
    public String getStateForDatastore(final String name, final DatastoresStateFilter filter) throws ServiceException {
        // SEP Si3 NG stores, and any call with host and port in the filter, query the dedup
        // interface. Other existing stores run check_space, and unknown stores return an empty
        // string.
        String status = null;
        DataStores ds = StringUtils.isNotBlank(name) ? get(name) : null;
        if ((ds != null && Strings.CS.equals(ds.getTypeId(), "SEP Si3 NG Deduplication Store")) ||
                (filter != null && StringUtils.isNotBlank(filter.getSisHost()) && filter.getSisPort() != null)) {
            List<String> params = new ArrayList<>();
            // Host and port take precedence over the store's drive and give arguments "-h <host>
            // -p <port> [-T <type>] status". Otherwise the arguments are "-d <first drive ID>
            // status".
            if (filter != null && StringUtils.isNotBlank(filter.getSisHost()) && filter.getSisPort() != null) {
                params.add("-h");
                params.add(filter.getSisHost());
                params.add("-p");
                params.add(String.valueOf(filter.getSisPort().intValue()));
                if (StringUtils.isNotBlank(filter.getDatastoreType())) {
                    params.add("-T");
                    params.add(filter.getDatastoreType());
                }
                params.add("status");
            } else {
                HwDrives drive = getFirstDrive(name);
                if (drive != null) {
                    params.add("-d");
                    params.add(String.valueOf(drive.getId().intValue()));
                    params.add("status");
                }
            }
            // execute dedup interface
            ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMDedupInterface(filter != null ? filter.getDeviceServer() : null,
                    params.toArray(new String[] {}));
            // Exit code 0 returns the tool output; any other code returns its error message. The
            // final value is trimmed.
            if (exeInfo != null) {
                status = Integer.valueOf(0).equals(exeInfo.getExitCode()) ? exeInfo.getRetVal() : exeInfo.getErrorMessage();
            }
        } else if (ds != null) {
            ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMDatastore("check_space", null, null, ds.getName(), null, null, null, false,
                    null, null, getUserAndHost(),
                    getDaos().getRemoteAccess().getUniqueId(), null, null, null);
            if (exeInfo != null) {
                status = Integer.valueOf(0).equals(exeInfo.getExitCode()) ? exeInfo.getRetVal() : exeInfo.getErrorMessage();
            }
        }
        return StringUtils.isNotBlank(status) ? StringUtils.trim(status) : "";
    }

    @Override
    public HwDrives getFirstDrive(final String datastoreName) throws ServiceException {
        // Returns the drive with the lowest ID among the store's drives, ignoring drives without
        // an ID. It returns null for a blank name or when there are no drives.
        HwDrives firstDrive = null;
        if (StringUtils.isBlank(datastoreName)) {
            return null;
        }
        List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByDatastore(datastoreName);
        if (CollectionUtils.isNotEmpty(drives)) {
            // search a drive with the lowest drive ID
            for (HwDrives candidate : drives) {
                if (firstDrive == null && candidate.getId() != null) {
                    firstDrive = candidate;
                } else if (candidate.getId() != null && candidate.getId().compareTo(firstDrive.getId()) < 0) {
                    firstDrive = candidate;
                }
            }
        }
        return firstDrive;
    }

    @Override
    public List<DependenciesDto> getDependencies(final String name) throws ServiceException {
        assert StringUtils.isNotBlank(name);
        // Calls from outside are marked as root by passing TRUE.
        return getDependencies(name,  Boolean.TRUE);
    }

    @Override
    public String repairDatastore(String dataStoreName) throws ServiceException {
        // Only stores whose type reports isSepSI3 are repaired; the type entity is loaded from its
        // ID when it is not attached. Other stores, and a nonzero exit code, give an ERROR status
        // string instead of an exception.
        assert StringUtils.isNotBlank(dataStoreName);
            DataStores datastore = getDaos().getService(DataStoresDaoServer.class).get(dataStoreName);
            if (datastore == null) {
                throw new ObjectNotFoundException("datastore", dataStoreName);
            }
            if ((datastore.getType() == null ? !getDaos().getService(DataStoreTypesDaoServer.class).get(datastore.getTypeId()).isSepSI3() : !datastore.getType().isSepSI3())) {
                return "STATUS=ERROR MSG=Only SEP Si3 datastores can be repaired.";
            } else {
                ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMDatastore("repair", null, null,
                        dataStoreName, null, null, null, false, null, null, null, null, null, null, null);
                if (exeInfo.getExitCode() != 0) {
                    return "STATUS=ERROR MSG=Only SEP Si3 datastores can be repaired.";
                }
                return exeInfo.getRetVal();
            }
    }

    @Override
    public List<DependenciesDto> getDependencies(String name, Boolean isRoot) throws ServiceException {
        assert StringUtils.isNotBlank(name);
        // Returns one DataStore node whose children are the dependencies of each of the store's
        // media pools, each requested with isRoot FALSE. A pool that fails is logged and skipped,
        // so the other pools still appear.
        List<DependenciesDto> ret = new ArrayList<>();
        DataStores datastore = get(name);
        if (datastore == null) {
            throw new ObjectNotFoundException("datastore", name);
        }
        DependenciesDto dto = DependenciesDto.builder()
                .withPk(name)
                .withLabel(name)
                .withType("DataStore")
                .build();
        List<DependenciesDto> dependenciesList = new ArrayList<>();
        List<MediaPools> mediaPools = getMediaPoolsForDatastore(name, null);
        if (CollectionUtils.isNotEmpty(mediaPools)) {
            for (MediaPools mediaPool : mediaPools) {
                try {
                    dependenciesList.addAll(getDaos().getService(MediaPoolsServiceServer.class).getDependencies(mediaPool.getName(), Boolean.FALSE));
                    dto.getDependencies().addAll(dependenciesList);
                    // The buffer is cleared after each pool, so each pool's dependencies are added
                    // to the node only once.
                    dependenciesList.clear();
                } catch (ServiceException e) {
                    getLogger().error("Error getting dependencies for media pool: " + mediaPool.getName(), e);
                }
            }
        }
        ret.add(dto);
        return ret;
    }
}

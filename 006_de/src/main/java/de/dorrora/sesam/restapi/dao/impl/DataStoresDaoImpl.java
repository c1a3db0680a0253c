/*
 * Data access for datastore records: creates, updates, reads and deletes them through the generic
 * string-keyed DAO and keeps dependent drives, drive groups, media, media pools and backend
 * objects in step. Every read passes its results through fillDataStore, which attaches a reduced
 * view of the media pools, a backend description with a masked secret, and a wizard type. Updates
 * run checkUuid and validate before writing, then push path and counter changes onto the
 * datastore's drives and may start an external drive reconfiguration. Deletion either refuses
 * while drives still point at the datastore, or tears down drives, media, pools, groups and
 * backend objects and runs external commands before removing the row. Two lookups switch ACL
 * bypass on temporarily and restore the earlier setting in a finally block.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.StorageWizardType;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.datastores.dto.DatastoreBackendDto;
import de.dorrora.sesam.model.dto.DataStoreReferenceDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.DatastoresFilter;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.CredentialsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DataStoreTypesDaoServer;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.DriveGroupsDao;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.DataStoresMapper;
import de.dorrora.sesam.restapi.v2.credentials.CredentialsServiceServer;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreDto;

import java.io.File;
import java.nio.file.FileSystems;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Spring service registered as dataStoresDao; the datastore DAO, keyed by the datastore name as a
 * string. The class-wide unchecked suppression covers the cast of cache() to a typed EntityCache
 * in doUpdate.
 */
@SuppressWarnings("unchecked")
@Service("dataStoresDao")
public class DataStoresDaoImpl extends GenericStringDao<DataStores, DataStoresMapper> implements DataStoresDaoServer {
    static {
        // Runs once when the class loads, so the DataStores entity cache bound to the data_stores
        // table is registered with CacheFactory before any instance handles a call.
        CacheFactory.add(DataStores.class, new EntityCache(DataStoresDaoServer.class, "data_stores"));
    }

    /**
     * The shared DaoAccessor is how every other DAO and the remote-access executor are reached,
     * through getDaos().
     */
    public DataStoresDaoImpl(final DaoAccessor daos) {
        super(daos);
    }

    /**
     * Reports the drive groups that own this datastore's drives as ACL parents. Example: drives in
     * groups 5, 5 and 7 give two parents, 5 and 7, each tagged with the DriveGroupsDao simple
     * name. Returns null rather than an empty list when the entity is not a datastore, has a blank
     * name, or has no drive with a group.
     */
    @Override
    public <U extends IEntity<?>> List<ParentObject> getParentObjects(final U entity) throws ServiceException {
        if (!(entity instanceof DataStores)) return null;
        final List<ParentObject> parents = new ArrayList<>();
        final DataStores datastore = (DataStores) entity;
        if (datastore != null && StringUtils.isNotBlank(datastore.getName())) {
            // The drives DAO's bypass flag is set only around the lookup and reset to its previous
            // value in finally, so the parent calculation sees every drive of the datastore and an
            // exception cannot leave the bypass switched on.
            final IAclEnabledDao dao = getDaos().getService(HwDrivesDaoServer.class);
            final boolean bypassAcl = dao.getBypassAcl();
            List<HwDrives> drives = null;
            try {
                dao.setBypassAcl(true);
                drives = getDaos().getService(HwDrivesDaoServer.class).getByDatastore(datastore.getName());
            } finally {
                dao.setBypassAcl(bypassAcl);
            }
            if (drives != null) {
                // Remembers group ids already added so each group appears once, in the order it is
                // first met.
                List<Long> seenDriveGroupIds = new ArrayList<>();
                for (HwDrives drive : drives) {
                    if (drive != null && drive.getDriveGroupId() != null && !seenDriveGroupIds.contains(drive.getDriveGroupId())) {
                        parents.add(new ParentObject(drive.getDriveGroupId().toString(), DriveGroupsDao.class.getSimpleName()));
                        seenDriveGroupIds.add(drive.getDriveGroupId());
                    }
                }
            }
        }
        return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
    }

    /**
     * Declares MediaPools, by its simple class name, as the single parent origin for datastores.
     */
    @Override
    public List<String> getParentOrigins() {
        return Collections.singletonList(MediaPools.class.getSimpleName());
    }

    /**
     * A null datastore yields null instead of reaching the generic create.
     */
    @Override
    public DataStores create(DataStores datastore) throws ServiceException {
        if (Objects.isNull(datastore)) return null;
        return super.create(datastore);
    }

    /**
     * Writes the entry through the generic update, then copies its non-null smsCnts and path onto
     * every drive of the datastore and persists each drive that received a value. Drives after the
     * first lose their credential id and uuid. Example: with three drives where drives two and
     * three hold a credential, both are persisted with it cleared and drive one is left as it is.
     * The cache entry is refreshed at the end.
     */
    protected DataStores doUpdate(final DataStores entry) throws ServiceException {
        super.update(entry);
        List<HwDrives> drives = null;
        if (StringUtils.isNotBlank(entry.getName()))
            drives = getDaos().getService(HwDrivesDaoServer.class).getByDatastore(entry.getName());
        // The caller's configDrive value is saved and forced to false while the drives are
        // written, then put back before the entry is cached and returned, so update() still sees
        // the value the caller sent.
        Boolean configDrive = entry.getConfigDrive();
        entry.setConfigDrive(false);
        if (CollectionUtils.isNotEmpty(drives)) {
            for (HwDrives drive : drives) {
                if (entry.getSmsCnts() != null) {
                    drive.setSmsCnts(entry.getSmsCnts());
                }
                if (entry.getPath() != null) {
                    drive.setPath(entry.getPath());
                }
                // A drive is persisted only when at least one of the two fields was copied onto
                // it, with its own configDrive flag cleared first.
                if (entry.getSmsCnts() != null || entry.getPath() != null) {
                    drive.setConfigDrive(false);
                    getDaos().getService(HwDrivesDaoServer.class).persist(drive);
                }
            }
            // Index 0 is skipped: the first drive in getByDatastore order keeps its credentials,
            // and any later drive with a credential id or non-blank uuid gets both cleared and is
            // persisted.
            if (drives.size() > 1) {
                for (int i = 1; i < drives.size(); i++) {
                    HwDrives d = drives.get(i);
                    if (d != null && (d.getCredentialId() != null || StringUtils.isNotBlank(d.getCredentialUuid()))) {
                        d.setCredentialId(null);
                        d.setCredentialUuid(null);
                        d.setConfigDrive(false);
                        getDaos().getService(HwDrivesDaoServer.class).persist(d);
                    }
                }
            }
        }
        entry.setConfigDrive(configDrive);
        // The cached copy is replaced only when a cache exists for this DAO.
        if (cache() != null) {
            ((EntityCache<String, DataStores>) cache()).put(entry);
        }
        return entry;
    }

    /**
     * Order matters: checkUuid rejects a blank name or a uuid used by another datastore, validate
     * defaults and checks values and may fill type, uuid and access mode, the row must already
     * exist, and the credential reference is resolved to an id before anything is written.
     */
    @Override
    public DataStores update(DataStores entry) throws ServiceException {
        checkUuid(entry);
        validate(entry);
        final DataStores dataStoreEntity = getMapper().selectByPrimaryKey(entry.getName());
        // Existence is checked through the mapper directly, without the filling that get() does.
        if (dataStoreEntity == null) {
            throw new ObjectNotFoundException(entry.getClass().getSimpleName(), entry.getPK());
        }
        resolveCredentialsIdName(entry);
        // The stored state is read before doUpdate so its water marks and capacity can be compared
        // with the new values afterwards.
        DataStores orgEntry = get(entry.getName());
        entry = doUpdate(entry);
        // A drive reconfiguration runs only when the caller set configDrive and the high or low
        // water mark, the capacity or the credentials changed. Double.compare checks exact
        // equality, so 100.0 against 100.0 counts as unchanged while 100.0 against 100.5 triggers
        // it.
        if (entry.getConfigDrive()
                && (Double.compare(orgEntry.getHighWaterMark(), entry.getHighWaterMark()) != 0
                        || Double.compare(orgEntry.getLowWaterMark(), entry.getLowWaterMark()) != 0
                        || Double.compare(orgEntry.getCapacity(), entry.getCapacity()) != 0
                        || entry.isCredentialsChanged()
                        )
            ) {
            // With an unchanged drive count, only the first drive found by the filter is
            // reconfigured, using the datastore's drive mode; with a changed count the
            // reconfiguration runs without a drive id or mode.
            if (!entry.isCountOfDrivesChanged()) {
                HwDrivesFilter filter = new HwDrivesFilter();
                filter.setDataStore(entry.getName());
                List<HwDrives> lDrives = getDaos().getService(HwDrivesDaoServer.class).filter(filter);
                if (CollectionUtils.isNotEmpty(lDrives)) {
                    getDaos().getRemoteAccess().executeSMConfigDrives(false, lDrives.get(0).getId(), entry.getDsDriveMode());
                }
            } else {
                getDaos().getRemoteAccess().executeSMConfigDrives(false, null, null);
            }
        }
        // The result is filled with pools, backends and wizard type like any read.
        return fillDataStore(entry);
    }

    /**
     * Plain removal refuses while any drive still references the datastore and lists those drives
     * in ObjectInUseException; with no references it delegates to forceRemove, which then has no
     * dependents to clean up.
     */
    @Override
    public String remove(final String id) throws ServiceException {
        assert StringUtils.isNotBlank(id);
        final DataStoreReferenceDto ref = getReferences(id);
        if (ref != null)
            throw new ObjectInUseException(DataStores.class, id, ref.getEntities());

        return forceRemove(id);
    }

    /**
     * References are the drives whose data_store column equals the name; null instead of an empty
     * DTO means the datastore is not in use, which remove and forceRemoveInner both test for.
     */
    @Override
    public DataStoreReferenceDto getReferences(final String name) throws ServiceException {
        DataStoreReferenceDto reference = new DataStoreReferenceDto();
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.getWhereClause().andEqualTo("data_store", name);
        reference.setDrives(getDaos().getService(HwDrivesDaoServer.class).selectDynamic(provider));
        return reference.isReferenced() ? reference : null;
    }

    /**
     * Delegates without options, so data removal is forced.
     */
    @Override
    public String forceRemove(final String id) throws ServiceException {
        return forceRemoveInner(id, null);
    }

    /**
     * Only the forceRemoveData flag of the options is read, in forceRemoveInner.
     */
    @Override
    public String forceRemove(final String id, final ForcedDeletableDto dto) throws ServiceException {
        return forceRemoveInner(id, dto);
    }

    /**
     * Removes a datastore and, when drives still refer to it, everything hanging off them:
     * dismounts drives, deprecates and removes media, runs the external datastore removal, drops
     * emptied pools, removes the drives, their groups and orphaned pools, then cleans backend
     * clients, interfaces and credentials. The row is removed last, followed by one drive
     * reconfiguration when dependents were removed.
     */
    private String forceRemoveInner(final String id, final ForcedDeletableDto dto) throws ServiceException {
        assert StringUtils.isNotBlank(id);
        final String method = "forceRemove";

        getLogger().start(method, id);

        boolean forceRemove = true;
        // forceRemove stays true for a null dto or a null flag; only an explicit Boolean.FALSE
        // turns it off. It controls dismounting, the force argument of each media removal and the
        // FORCE option of the datastore removal command.
        if (dto != null) forceRemove = !Boolean.FALSE.equals(dto.getForceRemoveData());

        // With ACL enforced the caller needs write access to the datastore under the current
        // origin; a datastore that cannot be read skips this check.
        if (!isBypassAcl()) {
            final DataStores datastore = get(id);
            if (datastore != null) {
                final String origin = getOrigin();
                assert origin != null;
                final AclManager manager = AclManager.getInstance();
                if (!manager.canWrite(getSession(), datastore, origin)) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, datastore.getPK(), "DB:data_stores");
                }
            }
        }

        final DataStoreReferenceDto ref = getReferences(id);
        boolean configDrives = false;
        if (ref != null) {
            // Sets make a client, interface, credential or pool name shared by several drives or
            // media reach cleanup once.
            final Set<Media> media = new HashSet<>();
            final Set<String> mediaPools = new HashSet<>();
            final Set<Clients> clients = new HashSet<>();
            final Set<Interfaces> interfaces = new HashSet<>();
            final Set<Credentials> credentials = new HashSet<>();

            // All referencing drives are dismounted before anything is removed, but only in forced
            // mode.
            if (forceRemove) {
                for (final HwDrives drive : ref.getDrives()) {
                    getDaos().getService(HwDrivesDaoServer.class).execute(drive.getId(), DriveActionType.DISMOUNT);
                }
            }
            for (final HwDrives drive : ref.getDrives()) {
                // Only drives with ids from 90000 up to 99999 contribute backend objects; other
                // drives are still removed below, but their clients, interfaces and credentials
                // are not collected.
                if (drive.getId() != null && (drive.getId() >= 90000 && drive.getId() < 100000)) {
                    if (drive.getClient() != null) {
                        clients.add(drive.getClient());
                        List<Interfaces> ifaces = getDaos().getService(InterfacesDaoServer.class).getByClient(drive.getClient());
                        // Only the client's interfaces whose type equals the drive type's name are
                        // collected, the same pairing fillBackends uses to build URLs.
                        if (CollectionUtils.isNotEmpty(ifaces) && drive.getDriveType() != null) {
                            ifaces.stream().filter(Objects::nonNull)
                                    .filter(iface -> Strings.CS.equals(iface.getType(), drive.getDriveType().getName()))
                                    .forEach(interfaces::add);
                        }
                        if (drive.getClient().getCredentialId() != null) {
                            final Credentials creds = getDaos().getService(CredentialsDaoServer.class).get(drive.getClient().getCredentialId());
                            if (creds != null) {
                                credentials.add(creds);
                            }
                        }
                    }
                    if (drive.getCredentialId() != null) {
                        final Credentials creds = getDaos().getService(CredentialsDaoServer.class).get(drive.getCredentialId());
                        if (creds != null) {
                            credentials.add(creds);
                        }
                    }
                }
            }
            // Media are matched by using the datastore name as their location.
            final List<Media> matching = getDaos().getService(MediaDaoServer.class).getByLocation(id);
            if (matching != null) {
                media.addAll(matching);
            }
            // Each medium is locked as DEPRECATED and persisted before the external archive
            // removal runs for it, and its pool name is remembered so pools left empty can be
            // dropped later. String.valueOf passes a null pool name to the command as the text
            // null.
            for (final Media m : media) {
                m.setLocked(MediaLockType.DEPRECATED);
                getDaos().getService(MediaDaoServer.class).persist(m);
                if (StringUtils.isNotBlank(m.getPoolName())) {
                    mediaPools.add(m.getPoolName());
                }
                getDaos().getRemoteAccess().executeSMArch(true, "remove", null, String.valueOf(m.getPoolName()), null, null, null, m.getName(),
                        null, null, null, null, null, null, null, forceRemove);
            }
            // Runs the external datastore removal with the caller's user and host and the remote
            // access's unique id. The return value must contain SUCCESS, case-sensitive;
            // otherwise, including a null return, the method stops with EXTERNAL_PROCESS_FAILED
            // before any pool, drive or group is removed.
            final String ret = getDaos()
                    .getRemoteAccess().executeSMDatastore(true, "remove", null, null, id, null, null, forceRemove ? "FORCE" : null, false,
                                                          null, getUserAndHost(), getDaos().getRemoteAccess().getUniqueId(), null)
                    .getRetVal();
            if (!Strings.CS.contains(ret, "SUCCESS"))
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "executeSMDatastore",
                                                        ret);
            // A pool named by a removed medium is force-removed only when no medium row still
            // belongs to it, so pools that still hold other media remain.
            for (final String poolName : mediaPools) {
                DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
                assert provider != null;
                provider.getWhereClause().andEqualTo("r.pool", poolName);
                if (getDaos().getService(MediaDaoServer.class).countDynamic(provider) <= 0) {
                    getDaos().getService(MediaPoolsDaoServer.class).forceRemove(poolName);
                }
            }

            // Drive groups are gathered while the drives are removed; each drive is removed with
            // skipConfigDrives, so the reconfiguration runs once at the end instead of once per
            // drive.
            Set<Long> driveGroups = new HashSet<>();
            for (final HwDrives drive : ref.getDrives()) {
                if (drive.getDriveGroupId() != null) {
                    driveGroups.add(drive.getDriveGroupId());
                }
                getDaos().getService(HwDrivesDaoServer.class).forceRemove(drive.getId(), ForcedDeletableDto.builder().withSkipConfigDrives(Boolean.TRUE).build());
            }
            // For each affected group, its pools are force-removed only if none of the group's
            // remaining drives belongs to another datastore; drives without a datastore do not
            // block this. The group itself is removed when no drive row with its grp_id is left,
            // counted with the provider built here.
            for (final Long grpId : driveGroups) {
                DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
                assert provider != null;
                provider.getWhereClause().andEqualTo("grp_id", grpId);
                List<MediaPools> pools = getDaos().getService(MediaPoolsDaoServer.class).getByDriveGroup(grpId);
                if (CollectionUtils.isNotEmpty(pools)) {
                    for (final MediaPools pool : pools) {
                        // Example: removing ds1 from a group whose remaining drives point at ds1
                        // and ds2 keeps the group's pools because of the ds2 drive.
                        List<HwDrives> drives = (pool.getDriveGroupId() != null) ? getDaos().getService(HwDrivesDaoServer.class).getByGroup(pool.getDriveGroupId()) : null;
                        boolean valid = true;
                        if (drives != null) {
                            for (HwDrives d : drives) {
                                if (d.getDataStore() != null && !d.getDataStore().equals(id)) {
                                    valid = false;
                                    break;
                                }
                            }
                        }
                        if (valid) {
                            getDaos().getService(MediaPoolsDaoServer.class).forceRemove(pool);
                        }
                    }
                }
                if (getDaos().getService(HwDrivesDaoServer.class).countDynamic(provider) == 0) {
                    getDaos().getService(DriveGroupsDaoServer.class).removeWithoutDriveConfig(grpId);
                }
            }
            // Backend objects are cleaned up only after the drives were removed, and configDrives
            // is set so a reconfiguration follows the row removal.
            cleanupBackendObjects(id, clients, interfaces, credentials);
            configDrives = true;
        }

        // The datastore row is removed whether or not dependents were found.
        String result = super.remove(id);

        // The reconfiguration without a specific drive runs only when referencing drives were
        // removed, and its return value is logged as the success result.
        if (configDrives) {
            final String ret = getDaos().getRemoteAccess().executeSMConfigDrives(false, null, null).getRetVal();
            getLogger().success(method, ret);
        }
        return result;
    }

    /**
     * Deletes backend objects of a removed datastore that nothing else needs. Interfaces go first,
     * so a client whose last interface was just deleted qualifies for deletion in the next loop;
     * credentials go last. All three sets must be non-null and may be empty.
     */
    @Override
    public void cleanupBackendObjects(final String datastoreName, final Set<Clients> clients, final Set<Interfaces> interfaces,
            final Set<Credentials> credentials) throws ServiceException {
        assert StringUtils.isNotBlank(datastoreName);
        assert clients != null;
        assert interfaces != null;
        assert credentials != null;

        // All backend drives are loaded once and reused for every interface check.
        List<HwDrives> backendDrives = getDaos().getService(HwDrivesDaoServer.class).getAllBackendDrives();
        assert backendDrives != null;

        for (final Interfaces iface : interfaces) {
            assert iface != null;
            // An interface stays when a backend drive of another, non-blank datastore runs on the
            // same client id with a drive type named like the interface type. Example: interface
            // type X on client 12 is kept if datastore ds2 has a backend drive of type X on client
            // 12.
            boolean inUse = backendDrives.stream().filter(Objects::nonNull)
                    .filter(d -> StringUtils.isNotBlank(d.getDataStore()) && !Strings.CS.equals(d.getDataStore(), datastoreName))
                    .filter(d -> d.getDriveType() != null && Strings.CS.equals(iface.getType(), d.getDriveType().getName()))
                    .anyMatch(d -> d.getClient() != null && d.getClient().getId() != null && d.getClient().getId().equals(iface.getClientId()));
            if (!inUse) {
                getDaos().getService(InterfacesDaoServer.class).deleteByEntity(iface);
            }
        }

        for (Clients client : clients) {
            assert client != null;
            // the platform can be null for a default client and backend client
            if (client.getOperSystem() == null || Strings.CS.equals(client.getOperSystem().getPlatform(), "STORAGE")) {
                // Only clients left with no interface at all are deleted.
                List<Interfaces> candidates = getDaos().getService(InterfacesDaoServer.class).getByClient(client);
                if (CollectionUtils.isEmpty(candidates)) {
                    getDaos().getService(ClientsDaoServer.class).deleteByEntity(client);
                }
            }
        }

        for (Credentials creds : credentials) {
            assert creds != null;
            if (creds.getAutoGenerated() != null && creds.getAutoGenerated() > 0) {
                try {
                    getDaos().getService(CredentialsServiceServer.class).deleteByEntity(creds);
                } catch (ServiceException se) {
                    // deletion failures are ignored
                }
            }
        }
    }

    @Override
    public List<DataStores> getAll() throws ServiceException {
        List<DataStores> datastores = super.getAll();
        // A blank type id is kept; the stream builds a new list, so the list from the generic
        // getAll is not changed in place, and each remaining datastore is then filled.
        if (CollectionUtils.isNotEmpty(datastores)) {
            // exclude Meta-Server-Data datastores
            datastores = datastores.stream().filter(d -> StringUtils.isBlank(d.getTypeId()) || !Strings.CS.equalsAny(d.getTypeId(), "Meta-Server-Data")).collect(Collectors.toList());
        }
        return fillDataStores(datastores);
    }

    /**
     * Same as getAll with ACL bypass on for the call; the earlier setting is restored in finally
     * even when getAll throws.
     */
    @Override
    public List<DataStores> getAllInternal() throws ServiceException {
        boolean bypassAcl = getBypassAcl();
        try {
            setBypassAcl(true);
            return getAll();
        } finally {
            setBypassAcl(bypassAcl);
        }
    }

    /**
     * Single reads are filled too, so callers get pools, backends and wizard type; a missing
     * datastore stays null.
     */
    @Override
    public DataStores get(final String id) throws ServiceException {
        return fillDataStore(super.get(id));
    }

    /**
     * Filtered reads are filled the same way; the Meta-Server-Data exclusion for them comes from
     * postProcessFilterQuery.
     */
    @Override
    public List<DataStores> filter(final DatastoresFilter filter) throws ServiceException {
        return fillDataStores(super.filter(filter));
    }

    /**
     * Fills each element in place and returns the same list; null or empty lists come back
     * unchanged.
     */
    private List<DataStores> fillDataStores(final List<DataStores> dataStores) throws ServiceException {
        if (CollectionUtils.isEmpty(dataStores)) return dataStores;
        for (DataStores d : dataStores) {
            fillDataStore(d);
        }
        return dataStores;
    }

    /**
     * Derives pools, backends and wizard type from related records and overwrites what the entity
     * carried. Pools are reset first and backends are reset inside fillBackends, so values from
     * the row or a caller never survive.
     */
    private DataStores fillDataStore(final DataStores dataStore) throws ServiceException {
        if (dataStore == null) return dataStore;

        // cleanup
        dataStore.setPools(null);
        // drives
        ArrayList<HwDrives> drives = new ArrayList<>();
        // Drives are found by scanning every drive and comparing the datastore name
        // case-sensitively, then sorted with HwDrives.sorter so drives.get(0) below is the first
        // in that order.
        for (final HwDrives candidate : getDaos().getService(HwDrivesDaoServer.class).getAll()) {
            if (candidate.getDataStore() != null && Strings.CS.equals(candidate.getDataStore(), dataStore.getName()))
                drives.add(candidate);
        }
        // pools
        if (CollectionUtils.isNotEmpty(drives)) {
            drives.sort(HwDrives.sorter());
            // Pools reached through the drives' groups go into a set, so a pool found through
            // several drives is kept once by its equality; each one gets its drive group name, or
            // null when the group is not found.
            final HashSet<MediaPools> pools = new HashSet<>();
            for (final HwDrives drive : drives) {
                final List<MediaPools> candidates = getDaos().getService(MediaPoolsDaoServer.class).getByDriveGroup(drive.getDriveGroupId());
                if (CollectionUtils.isNotEmpty(candidates)) {
                    for (final MediaPools pool : candidates) {
                        pool.setDriveGroupName(Optional.ofNullable(getDaos().getService(DriveGroupsDaoServer.class).get(pool.getDriveGroupId())).map(DriveGroups::getName).orElse(null));
                    }
                    pools.addAll(candidates);
                }
            }
            if (CollectionUtils.isNotEmpty(pools)) {
                // do not expose pool object entirely
                dataStore.setPools(pools.stream().map(v -> {
                    MediaPools pool = new MediaPools(v.getId());
                    pool.setName(v.getName());
                    pool.setEol(v.getEol());
                    pool.setDriveGroupId(v.getDriveGroupId());
                    pool.setDriveGroupName(v.getDriveGroupName());
                    return pool;
                }).toList());
            }
        }
        // backends
        fillBackends(dataStore);

        // populate wizard type
        if (dataStore.getWizardType() == null || dataStore.getWizardSubType() == null) {
            // The credential for the wizard type comes, in order, from the datastore's own
            // credential, from a new Credentials object carrying only the first backend's type, or
            // from the first drive's credential; it can still be null when none applies.
            Credentials credential = null;
            if (dataStore.getCredentialId() != null) {
                credential = getDaos().getService(CredentialsDaoServer.class).get(dataStore.getCredentialId());
            }
            if (credential == null && CollectionUtils.isNotEmpty(dataStore.getBackends()) && dataStore.getBackends().get(0) != null) {
                credential = new Credentials();
                credential.setType(dataStore.getBackends().get(0).getType());
            }
            if (credential == null && CollectionUtils.isNotEmpty(drives) && drives.get(0) != null && drives.get(0).getCredentialId() != null) {
                credential = getDaos().getService(CredentialsDaoServer.class).get(drives.get(0).getCredentialId());
            }
            // The wizard type and subtype are derived from the datastore and that credential,
            // which may be null.
            CreateDatastoreDto.setWizardType(dataStore, credential);
        }

        return dataStore;
    }

    /**
     * Builds the backend list from the datastore's credential when it has a credential id,
     * otherwise from its backend drives. The list is set only when non-empty, so a credential id
     * that points at no credential leaves backends null.
     */
    private void fillBackends(final DataStores dataStore) throws ServiceException {
        if (dataStore == null) return;
        dataStore.setBackends(null);

        ArrayList<DatastoreBackendDto> backends = new ArrayList<>();
        if (dataStore.getCredentialId() != null) {
            // there is a credentials object -> use it
            Credentials credential = getDaos().getService(CredentialsDaoServer.class).get(dataStore.getCredentialId());
            if (credential != null) {
                DatastoreBackendDto backend = new DatastoreBackendDto();
                backends.add(backend);
                // The credential id is exposed as text in credentialIdName.
                backend.setCredentialIdName(credential.getId() != null ? String.valueOf(credential.getId()) : null);
                backend.setCredentialName(credential.getName());
                backend.setType(credential.getType());
                backend.setAccessName(credential.getAccessName());
                // The secret itself is not copied: it is decrypted only to size a mask of bullet
                // characters, half its length but at least 10. Example: a 30-character secret
                // gives 15 bullets, an 8-character one gives 10.
                backend.setSecret(
                        StringUtils.isNotBlank(credential.getSecret())
                                ? StringUtils.repeat('\u2022',
                                        Math.max(StringUtils.length(EncryptUtils.getInstance().decrypt(credential.getSecret())) / 2, 10))
                                : null);
                backend.setStoreName(credential.getStoreName());
                backend.setUrl(credential.getHostname());
            }
        } else {
            // legacy datastores using client/interface/drive objects for backend
            List<HwDrives> backendDrives = getDaos().getService(HwDrivesDaoServer.class).getBackendDrivesByDatastore(dataStore.getName());
            if (CollectionUtils.isNotEmpty(backendDrives)) {
                for (HwDrives backendDrive : backendDrives) {
                    DatastoreBackendDto backend = new DatastoreBackendDto();
                    backends.add(backend);
                    backend.setStoreName(backendDrive.getPath());
                    // The client is reloaded by id; when no client is found the entry gets neither
                    // type nor URL.
                    Clients client =
                            backendDrive.getClient() != null ? getDaos().getService(ClientsDaoServer.class).get(backendDrive.getClient().getId())
                                    : null;
                    if (client != null) {
                        Interfaces iface = null;
                        List<Interfaces> ifaces = getDaos().getService(InterfacesDaoServer.class).getByClient(client);
                        // The first interface of the client whose type equals the drive type's
                        // name supplies the URL host.
                        for (Interfaces candidate : ifaces) {
                            if (backendDrive.getDriveType() != null
                                    && Strings.CS.equals(candidate.getType(), backendDrive.getDriveType().getName())) {
                                iface = candidate;
                                break;
                            }
                        }
                        // The type comes from the drive's vendor and stays unset for an unknown or
                        // blank vendor.
                        String backendType = getBackendTypeFromVendor(backendDrive.getVendor());
                        if (StringUtils.isNotBlank(backendType)) {
                            backend.setType(backendType);
                        }
                        if (iface != null) {
                            // With a listen port the URL joins interface name and port with a
                            // colon, e.g. name nas01 and port 8080 give nas01:8080; without a port
                            // it is the name alone.
                            String url = backendDrive.getListenPort() != null ? iface.getName() + ":" + backendDrive.getListenPort() : iface.getName();
                            backend.setUrl(url);
                        }
                    }
                    // The drive's own credential takes precedence over the client's; the secret is
                    // masked the same way as in the credential branch.
                    Long credentialId = backendDrive.getCredentialId() != null ? backendDrive.getCredentialId()
                            : (client != null ? client.getCredentialId() : null);
                    if (credentialId != null) {
                        Credentials credential = getDaos().getService(CredentialsDaoServer.class).get(credentialId);
                        if (credential != null) {
                            backend.setCredentialIdName(credential.getId() != null ? String.valueOf(credential.getId()) : null);
                            backend.setCredentialName(credential.getName());
                            backend.setAccessName(credential.getAccessName());
                            backend.setSecret(StringUtils.isNotBlank(credential.getSecret())
                                    ? StringUtils.repeat('\u2022',
                                            Math.max(
                                                    StringUtils.length(EncryptUtils.getInstance().decrypt(credential.getSecret())) / 2,
                                                    10))
                                    : null);
                        }
                    }
                }
            }
        }
        if (CollectionUtils.isNotEmpty(backends)) {
            dataStore.setBackends(backends);
        }
    }

    /**
     * Maps a drive vendor string to the backend type label used in DatastoreBackendDto and by
     * validate; matching is exact and case-sensitive. The two vendors in the last branch keep
     * their own string as type, and a blank or unknown vendor gives null.
     */
    private String getBackendTypeFromVendor(final String vendor) {
        String backendType = null;
        if (StringUtils.isNotBlank(vendor)) {
            if (Strings.CS.equals(vendor, "Amazon S3")) {
                backendType = "AWS S3";
            } else if (Strings.CS.equals(vendor, "Wasabi S3 Cloud Storage")) {
                backendType = "WASABI S3";
            } else if (Strings.CS.equals(vendor, "Ionos S3 Cloud Storage")) {
                backendType = "IONOS S3";
            } else if (Strings.CS.equals(vendor, "Microsoft BLOB Space")) {
                backendType = "AZURE";
            } else if (Strings.CS.equals(vendor, "Sesam Immutable Store")) {
                backendType = "Si3 Appliance";
            } else if (Strings.CS.equals(vendor, "Sesam Cross Server Replication Store")) {
                backendType = "Si3 Read-only Appliance";
            } else if (Strings.CS.equalsAny(vendor, "HPE StoreOnce", "Dell Data Domain")) {
                backendType = vendor;
            }
        }
        return backendType;
    }

    /**
     * Columns the generic regex search runs against: name, datastore type and disk_msg.
     */
    @Override
    protected List<String> getColumnNamesForRegexSearch() {
        return List.of("name", "data_store_type", "disk_msg");
    }

    /**
     * Only DatastoresFilter queries get the extra condition, including filters whose types array
     * is null. The condition is a fixed literal, so no filter value is put into the SQL text here.
     */
    @Override
    protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
        assert provider != null;
        super.postProcessFilterQuery(filter, provider);
        // exclude Meta-Server-Data datastores unless explicitly requested
        if (filter instanceof DatastoresFilter f && (f.getTypes() == null || !Arrays.asList(f.getTypes()).contains("Meta-Server-Data"))) {
            provider.getWhereClause().andCondition("data_store_type <> 'Meta-Server-Data'");
        }
    }

    /**
     * Defaults and checks a datastore before it is written: resolves the type from typeId, sets
     * null capacity and water marks to 0.0, enforces the water mark rules, the name pattern and
     * the maximum capacity, and for one deduplication store type fills uuid and access mode from
     * its backend types. The generic validation runs last.
     */
    @Override
    protected void validate(final DataStores entry) throws ServiceException {
        assert entry != null;
        if (entry.getTypeId() != null) {
            String typeId = entry.getTypeId();
            // A given typeId must name an existing type; the resolved type is stored on the entry
            // and read by checkMaxCapacity.
            entry.setType(getDaos().getService(DataStoreTypesDaoServer.class).get(typeId));
            if (entry.getType() == null)
                throw new ObjectNotFoundException("type", typeId);
        }

        if (entry.getCapacity() == null)
            entry.setCapacity(0.0);

        if (entry.getHighWaterMark() == null)
            entry.setHighWaterMark(0.0);

        if (entry.getLowWaterMark() == null)
            entry.setLowWaterMark(0.0);

        // Water marks follow the sign of the capacity. With positive capacity and a positive high
        // mark, high may not exceed capacity, a positive low may not exceed high, and low may not
        // be negative. Example: capacity 100, high 80, low 90 fails; capacity 100, high 80, low 0
        // passes; high 0 skips these inner checks.
        if (entry.getHighWaterMark() < 0.0 && entry.getCapacity() > 0.0)
            throw new InvalidValueException("high water mark must be use positive value for positive capacity value");
        else if (entry.getHighWaterMark() > 0.0 && entry.getCapacity() < 0.0)
            throw new InvalidValueException("high water mark must be use negative value for negative capacity value");
        else if (entry.getHighWaterMark() > 0.0 && entry.getCapacity() > 0.0) {
            if (entry.getHighWaterMark() > entry.getCapacity())
                throw new InvalidValueException("high water mark must be less than capacity");
            else if (entry.getLowWaterMark() > 0.0 && entry.getLowWaterMark() > entry.getHighWaterMark())
                throw new InvalidValueException("high water mark must be greater than low water mark");
            else if (entry.getLowWaterMark() < 0.0)
                throw new InvalidValueException("low water mark must be 0 or greater than 0");
        } else if (entry.getCapacity() != null && entry.getCapacity() < 0.0) {
            if (entry.getHighWaterMark() > entry.getCapacity())
                throw new InvalidValueException("high water mark must be less than capacity");
            else if (entry.getLowWaterMark() < 0.0 && entry.getLowWaterMark() > entry.getHighWaterMark())
                throw new InvalidValueException("low water mark must be less than high_water_mark");
            else if (entry.getLowWaterMark() > 0.0)
                throw new InvalidValueException("low water mark must be 0 or less than 0");
        }

        // Names must be non-blank and made only of ASCII letters, digits, underscore and hyphen:
        // ds_01 passes, ds 01 and ds.01 fail.
        if (StringUtils.isBlank(entry.getName()) || !entry.getName().matches("[a-zA-Z0-9_-]*")) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "datastore.name");
        }

        checkMaxCapacity(entry);

        // For this deduplication store type, a datastore whose backend types include either
        // appliance type gets a generated uuid when it has none, and one with the read-only
        // appliance type also gets access mode read when none is set.
        if (Strings.CS.equals("SEP Si3 NG Deduplication Store", entry.getTypeId())) {
            final Set<String> backendTypes = getBackendTypesForDatastore(entry);
            boolean setUuid = CollectionUtils.containsAny(backendTypes, new String[] { "Si3 Appliance", "Si3 Read-only Appliance" })
                    && StringUtils.isBlank(entry.getUuid());
            boolean setAccessModeRead = CollectionUtils.containsAny(backendTypes, new String[] { "Si3 Read-only Appliance" })
                    && StringUtils.isBlank(entry.getAccessMode());
            if (setUuid) {
                entry.setUuid(String.valueOf(UuidUtils.generate()));
            }
            if (setAccessModeRead) {
                entry.setAccessMode("read");
            }
        }

        // do not set 'null' as a uuid value!
        if (Strings.CI.equals(entry.getUuid(), "null")) {
            entry.setUuid(null);
        }

        // Generic validation sees the type, defaults and uuid already filled in.
        super.validate(entry);
    }

    /**
     * Turns credentialIdName into credentialId. Text that parses as a long is treated only as an
     * id, so an unknown numeric id fails with no name lookup; any other text is looked up by name.
     * Example: 42 loads credential 42, nightly-creds is found by name. The text field is cleared
     * once the id is set.
     */
    private void resolveCredentialsIdName(final DataStores dataStore) throws ServiceException {
        assert dataStore != null;
        if (StringUtils.isNotBlank(dataStore.getCredentialIdName())) {
            Credentials credentials;
            try {
                Long id = Long.parseLong(dataStore.getCredentialIdName());
                credentials = getDaos().getService(CredentialsDaoServer.class).get(id);
                if (credentials == null) {
                    throw new ObjectNotFoundException("Credentials", id);
                }
            } catch (NumberFormatException e) {
                credentials = getDaos().getService(CredentialsDaoServer.class).getByName(dataStore.getCredentialIdName());
                if (credentials == null) {
                    throw new ObjectNotFoundException("Credentials", dataStore.getCredentialIdName());
                }
            }
            dataStore.setCredentialId(credentials.getId());
            dataStore.setCredentialIdName(null);
        }
    }

    /**
     * Backend types come from the datastore credential's type when that credential exists,
     * otherwise from the vendor-mapped types of its backend drives. Returns null for a null
     * datastore and an empty set when nothing is found.
     */
    private Set<String> getBackendTypesForDatastore(final DataStores datastore) throws ServiceException {
        if (datastore == null) return null;
        final HashSet<String> backendTypes = new HashSet<>();
        final Credentials c =
                datastore.getCredentialId() != null ? getDaos().getService(CredentialsServiceServer.class).get(datastore.getCredentialId()) : null;
        if (c != null) {
            backendTypes.add(c.getType());
        }
        if (CollectionUtils.isEmpty(backendTypes)) {
            // legacy datastores using client/interface/drive objects for backend
            List<HwDrives> backendDrives = getDaos().getService(HwDrivesDaoServer.class).getBackendDrivesByDatastore(datastore.getName());
            if (CollectionUtils.isNotEmpty(backendDrives)) {
                backendDrives.forEach(drive -> {
                    String t = getBackendTypeFromVendor(drive.getVendor());
                    if (StringUtils.isNotBlank(t)) {
                        backendTypes.add(t);
                    }
                });
            }
        }
        return backendTypes;
    }

    /**
     * Applies only to types reporting isSepSI3 whose wizard type is not CLOUD_STORAGE. The
     * configured value is multiplied by 1024 before comparing, e.g. 4 allows a capacity up to
     * 4096; a missing default or blank value means no limit, and a non-numeric value is rejected
     * as invalid.
     */
    private void checkMaxCapacity(final DataStores entry) throws ServiceException {
        // get default 'sm_conf_max_sds_size' and check capacity limit

        if (entry == null || entry.getType() == null || !entry.getType().isSepSI3()) {
            return;
        }
        // skip storage wizard 'CloudStorage'
        if (StorageWizardType.CLOUD_STORAGE.equals(entry.getWizardType())) {
            return;
        }

        Defaults maxCapacityDef = getDaos().getService(DefaultsDaoServer.class).get(new DefaultsKey("sm_conf_max_sds_size", "sesam"));
        if (maxCapacityDef == null) return;

        final String maxCapacity = maxCapacityDef.getValue();
        if (StringUtils.isNotBlank(maxCapacity)) {
            Double dMaxCapacity = null;
            try {
                dMaxCapacity = Double.parseDouble(maxCapacity) * 1024;
            } catch (NumberFormatException e) {
                throw new InvalidValueException("Defaults.value");
            }
            if (dMaxCapacity < entry.getCapacity()) {
                throw new InvalidValueException("data_stores.capacity (" + entry.getCapacity() + " > " + dMaxCapacity + ")");
            }
        }
    }

    /**
     * Resolves the datastore type and, when a drive is given, its client, then enforces the
     * per-client limit for SI3-type datastores, checks the path and defaults the drive's smsCnts
     * to 10. A drive with no resolvable type falls back to the type named Path.
     */
    private void validateDataStoresType(final DataStores dataStore, final HwDrives hwDrive) throws ServiceException {
        assert dataStore != null;

        DataStoreTypes type = dataStore.getTypeId() != null ? getDaos().getService(DataStoreTypesDaoServer.class).get(dataStore.getTypeId()) : null;
        if (dataStore.getType() == null) {
            dataStore.setType(type);
        }

        if (hwDrive != null) {
            // The drive must carry a client object; its name takes precedence over its id, either
            // lookup must find a client, and the drive's client is replaced by the loaded one.
            Long clientId = hwDrive.getClient().getId();
            String clientName = hwDrive.getClient().getName();
            if (StringUtils.isNotBlank(clientName)) {
                hwDrive.setClient(getDaos().getService(ClientsDaoServer.class).getByName(clientName));
                if (hwDrive.getClient() == null) {
                    throw new ObjectNotFoundException("hwDrive.client", clientName);
                }
            } else if (clientId != null) {
                hwDrive.setClient(getDaos().getService(ClientsDaoServer.class).get(clientId));
                if (hwDrive.getClient() == null) {
                    throw new ObjectNotFoundException("hwDrive.client", clientId);
                }
                clientName = hwDrive.getClient().getName();
            }

            if (type == null) {
                type = getDaos().getService(DataStoreTypesDaoServer.class).get("Path");
                dataStore.setType(type);
            } else if (type != null && type.isSepSI3()) {
                final HwDrivesFilter filter = new HwDrivesFilter();
                filter.setClient(hwDrive.getClient().getId());

                // Counts other SI3-type datastores already using drives on the same client; drives
                // without a datastore and this datastore itself are skipped, and the set drops
                // repeated names.
                final HashSet<String> dedupDatastoresOnRds = new HashSet<>();
                final List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).filter(filter);
                if (CollectionUtils.isNotEmpty(drives)) {
                    for (HwDrives drive : drives) {
                        if (StringUtils.isBlank(drive.getDataStore()))
                            continue;

                        final DataStores ds = get(drive.getDataStore());
                        final DataStoreTypes dsType =
                                ds != null && ds.getTypeId() != null ? getDaos().getService(DataStoreTypesDaoServer.class).get(ds.getTypeId()) : null;

                        if (dsType != null && dsType.isSepSI3() && !Strings.CS.equals(dataStore.getName(), drive.getDataStore())) {
                            dedupDatastoresOnRds.add(drive.getDataStore());
                        }
                    }
                }
                // The limit defaults to 2; Integer.decode also accepts hex and octal forms, and an
                // unparsable value keeps 2. Values of 999 or more mean no limit and 0 becomes 1.
                // Example: limit 2 with two other such datastores on the client gives 2 + 1 > 2
                // and fails.
                Defaults val = getDaos().getService(DefaultsDaoServer.class).get(new DefaultsKey("sm_conf_max_sds_rds", "sesam"));
                int maxDedupAllowed = 2;
                if (val != null && StringUtils.isNotBlank(val.getValue())) {
                    try {
                        maxDedupAllowed = Integer.decode(val.getValue());
                    } catch (final NumberFormatException ex) {
                    }
                }
                if (maxDedupAllowed >= 999) {
                    maxDedupAllowed = Integer.MAX_VALUE;
                } else if (maxDedupAllowed == 0) {
                    maxDedupAllowed = 1;
                }
                if (dedupDatastoresOnRds.size() + 1 > maxDedupAllowed) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH,
                                                            I18n.get("DataStore.Message.MaxDedupAllowedExceeded", dataStore.getName(), clientName,
                                                                     maxDedupAllowed));
                }
            }
        }

        String credentialsType = null;
        if (dataStore.getCredentialId() != null) {
            final Credentials credentials = getDaos().getService(CredentialsDaoServer.class).get(dataStore.getCredentialId());
            if (credentials != null) {
                credentialsType = credentials.getType();
            }
        }

        // The path check is skipped without a drive or a type, for the store types excluded by the
        // two store-type flags, when forceCreate is set, and for an SI3 NG type whose credential
        // type is the appliance type.
        if (hwDrive != null && type != null && !type.isHPEStore() && !type.isHPECloudBankStore() && !Boolean.TRUE.equals(dataStore.getForceCreate())
                && (type == null || !type.isSepSI3NG() || !Strings.CS.equals(credentialsType, "Si3 Appliance"))) {
            checkPath(hwDrive.getClient() != null ? hwDrive.getClient().getName() : null, hwDrive.getPath(), dataStore.getName());
        }
        // A drive without smsCnts gets 10.
        if (hwDrive != null && hwDrive.getSmsCnts() == null) {
            hwDrive.setSmsCnts(10L);
        }
    }

    /**
     * Rejects a datastore directory that already exists below the path on the given client. Blank
     * arguments and network paths starting with two slashes, two backslashes or NETWORK: are not
     * checked. The client is looked up by name and must exist.
     */
    @Override
    public void checkPath(final String clientName, final String path, final String dsName) throws ServiceException {
        if (StringUtils.isBlank(clientName) || StringUtils.isBlank(path) || StringUtils.isBlank(dsName)) {
            return;
        }

        if (Strings.CS.startsWithAny(path, "//", "\\\\", "NETWORK:")) {
            return;
        }

        final Clients client = getDaos().getService(ClientsDaoServer.class).getByName(clientName);
        String normalizedPath = null;
        final char c0 = path.charAt(0);
        // A one-character path gets a NUL second character, so it fails the Windows drive-prefix
        // check.
        final char c1 = path.length() > 1 ? path.charAt(1) : '\0';
        // Windows paths must start with a letter and a colon, e.g. D:\data; after normalising with
        // backslashes, the part after the drive prefix may not contain < > : " | ? or *.
        if (client.getOperSystem() != null && Strings.CS.equals(client.getOperSystem().getPlatform(), "WINDOWS")) {
            if (!Character.isAlphabetic(c0) || c1 != ':') {
                throw new InvalidValueException("path is not a valid windows path");
            }
            normalizedPath = FilenameUtils.normalizeNoEndSeparator(path, false);

            if (Strings.CS.containsAny(normalizedPath.substring(2), "<", ">", ":", "\"", "|", "?", "*")) {
                throw new InvalidValueException("path contains invalid characters");
            }
        } else if (client.getOperSystem() != null && (Strings.CS.equals(client.getOperSystem().getPlatform(), "UNIX")
                || Strings.CS.equals(client.getOperSystem().getPlatform(), "LINUX"))) {
            // Unix and Linux paths must be absolute and are normalised with forward slashes.
            // Clients on other platforms get no path validation, and the directory checked is then
            // the bare datastore name.
            if (c0 != '/') {
                throw new InvalidValueException("path is not a valid unix path");
            }
            normalizedPath = FilenameUtils.normalizeNoEndSeparator(path, true);
        }

        // The check counts as remote when a client with id 0 exists and its name differs from
        // clientName; otherwise the local file system is checked.
        final Clients sesamServer = getDaos().getService(ClientsDaoServer.class).get(0L);
        final boolean isRds = sesamServer != null && !Strings.CS.equals(sesamServer.getName(), clientName);

        // A separator of the local file system is appended when the path does not already end in
        // one, then the datastore name; for remote checks backslashes become slashes. Example:
        // D:\store and ds1, checked from a host whose separator is /, give D:\store/ds1 and then
        // D:/store/ds1.
        final StringBuilder sb = new StringBuilder(StringUtils.isNotBlank(normalizedPath) ? normalizedPath : "");
        if (StringUtils.isNotBlank(normalizedPath) && !normalizedPath.matches(".*[/\\\\]")) {
            sb.append(FileSystems.getDefault().getSeparator());
        }
        sb.append(dsName);
        String fullPath = isRds ? RegExUtils.replaceAll(sb.toString(), "\\\\", "/") : sb.toString();

        assert StringUtils.isNotBlank(fullPath);
        // Locally an existing directory fails the check; remotely a dir command runs on the client
        // and exit code 0 is treated as the path existing.
        if (!isRds) {
            final File f = new File(fullPath);
            assert f != null;
            if (f.isDirectory() && f.exists()) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATASTORE_PATH_EXISTS, f.getPath());
            }
        } else {
            final ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMSho(true, "dir", null, null, null, null, null, clientName, fullPath, null,
                                                                              null, null, null);
            if (exeInfo.getExitCode() == 0) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATASTORE_PATH_EXISTS, fullPath);
            }
        }
    }

    /**
     * Type of the datastore behind a drive group, or null when the group has no such datastore.
     */
    @Override
    public DataStoreTypes getDataStoreType(final Long groupId) throws ServiceException {
        assert groupId != null;
        DataStores datastore = getDataStoreByDriveGroup(groupId);
        if (datastore == null)
            return null;
        return getDaos().getService(DataStoreTypesDaoServer.class).get(datastore.getTypeId());
    }

    /**
     * The group's first drive decides the datastore; a missing group, an empty drive list or a
     * first drive without datastore gives null.
     */
    @Override
    public DataStores getDataStoreByDriveGroup(final Long groupId) throws ServiceException {
        assert groupId != null;
        DriveGroups dg = getDaos().getService(DriveGroupsDaoServer.class).get(groupId);
        if (dg != null && !CollectionUtils.isEmpty(dg.getDrives()) && dg.getDrives().get(0).getDataStore() != null)
            return get(dg.getDrives().get(0).getDataStore());
        return null;
    }

    /**
     * Requires a non-blank name and rejects a uuid held by any other datastore returned by getAll.
     * A null uuid never collides, since null uuids are filtered out and equals against null is
     * false.
     */
    private void checkUuid(final DataStores dataStore) throws ServiceException {
        if (StringUtils.isBlank(dataStore.getPK()))
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "Name");

        boolean uuidBusy = getAll().stream().filter(d -> !d.getPK().equals(dataStore.getPK()))
                                   .map(DataStores::getUuid)
                                   .filter(Objects::nonNull)
                                   .anyMatch(s -> s.equals(dataStore.getUuid()));
        if (uuidBusy)
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE, "with uuid " + dataStore.getUuid());
    }

    /**
     * Fails when any datastore already lists a pool with this name; the pools come from getAll, so
     * they are the reduced copies built by fillDataStore.
     */
    private void checkMediaPool(String mediaPoolName) throws ServiceException {
        boolean mediaPoolBusy = getAll().stream().map(DataStores::getPools)
                .filter(Objects::nonNull)
                .flatMap(Collection::stream)
                .toList().stream()
                .map(MediaPools::getName)
                .anyMatch(n -> n.equals(mediaPoolName));
        if (mediaPoolBusy)
            throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.INVALID_VALUE, mediaPoolName + " is already used by another DataStore");
    }
}

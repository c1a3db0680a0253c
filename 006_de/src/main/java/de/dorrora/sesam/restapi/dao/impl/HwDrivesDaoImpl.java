/*
 * Stores and checks hardware drive records on top of a generic DAO keyed by a long drive number.
 * Incoming drives get defaults, and their clients, drive types, loaders, data stores, groups and
 * credentials are resolved and checked. Numbering, per-drive and per-device-server stream limits
 * and access modes are enforced, and remote drive configuration commands are run. create and
 * update both call validate, then the access-mode and stream checks, then persist, then optionally
 * configure the drive remotely. Drive numbers 90000 to 99999 are backend metadata drives: getAll
 * and SQL filter queries hide them, while the backend getters read them through super.getAll. A
 * static cache for drives clears the drive group cache whenever the drives' latest modification
 * time changes.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreEventsFilter;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.CredentialsDaoServer;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.DriveTypesDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.HwLoadersDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationTasksDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;
import de.dorrora.sesam.restapi.v2.drives.impl.DrivesServiceImpl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("hwDrivesDao")
public class HwDrivesDaoImpl extends GenericLongDao<HwDrives, HwDrivesMapper> implements HwDrivesDaoServer {

    static {
        // Registers the entity cache for drives under the "hw_drives" table name; the anonymous
        // subclass extends validate so cached drive groups are dropped whenever drive data has
        // changed.
        CacheFactory.add(HwDrives.class, new EntityCache<Long, HwDrives>(HwDrivesDaoServer.class, "hw_drives") {

            @Override
            public void validate(final Date mtimes) {
                // The latest modification time is read before and after super.validate, which may
                // refresh it from mtimes; comparing both readings detects a change to the drive
                // table.
                Date oldLatest = getLastModified();

                super.validate(mtimes);

                Date newLatest = getLastModified();
                // Fires on null to date, date to null, or two different dates; two nulls or equal
                // dates leave the group cache untouched.
                if ((oldLatest == null && newLatest != null) //
                        || (oldLatest != null && newLatest == null) //
                        || (oldLatest != null && newLatest != null && !oldLatest.equals(newLatest))) {

                    EntityCache<Long, de.dorrora.sesam.model.DriveGroups> driveGroupCache = //
                            CacheFactory.get(de.dorrora.sesam.model.DriveGroups.class);

                    // The null check covers the case where no drive group cache has been
                    // registered with the factory.
                    if (driveGroupCache != null) {
                        driveGroupCache.clear();
                    }
                }

            }
        });
    }

    public HwDrivesDaoImpl() {
        super();
    }

    @Override
    public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
        if (!(entity instanceof HwDrives)) {
            return null;
        }

        List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();

        return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
    }

    @Override
    public HwDrives get(final Long id) throws ServiceException {
        // Drive number 0 is never looked up and always yields null; getCheckNextId relies on this
        // to stop its loop at 0.
        if (Long.valueOf(0).equals(id)) {
            return null;
        }

        HwDrives entity = super.get(id);

        // After loading, a drive type known only by name is swapped for the full entry from the
        // drive types DAO; if that lookup misses, the loaded type is kept.
        if (entity != null && entity.getDriveType() != null && entity.getDriveType().getName() != null) {
            DriveTypes type = getDaos().getService(DriveTypesDaoServer.class).get(entity.getDriveType().getName());
            if (type != null) {
                entity.setDriveType(type);
            }
        }

        return entity;
    }

    @Override
    public Long getCheckNextId(final Long baseId) throws ServiceException {
        // A null or -1 base asks getNextId for a start value. Example: base 95, with 95 and 96 in
        // use, returns 97.
        Long id = baseId;
        if (Objects.isNull(id) || id == -1) {
            id = getNextId();
        }
        // A start inside the backend metadata range jumps to 100000, so a regular drive never
        // lands there; 89999 stays, 90000 becomes 100000.
        if (Objects.nonNull(id) && id >= 90000 && id < 100000) {
            id = 100000L;
        }

        // skip drive numbers already in use
        while (get(id) != null) {
            id++;
        }
        // A start of 0 leaves the loop at once because get(0) returns null, and is then mapped to
        // 1.
        return Objects.isNull(id) || id == 0 ? 1 : id;
    }

    @Override
    protected String doGetTableNameForFilter() {
        // Alias for the drive table in filter queries; it matches the "r." prefixes in the regex
        // search columns below.
        return "r";
    }

    @Override
    protected void validate(final HwDrives entity) throws ServiceException {
        assert entity != null;

        // Defaults come first: a missing type becomes a placeholder named DISK_STORE, streams 10,
        // config flag false, exec 1; the type lookup further down replaces the placeholder with
        // the stored entry.
        if (entity.getDriveType() == null) {
            entity.setDriveType(new DriveTypes("DISK_STORE"));
        }
        if (entity.getSmsCnts() == null) {
            entity.setSmsCnts(10L);
        }

        if (entity.getConfigDrive() == null) {
            entity.setConfigDrive(Boolean.FALSE);
        }

        if (entity.getExec() == null) {
            entity.setExec(1L);
        }

        // A non-blank client name wins over the id: the name is looked up and the id ignored;
        // otherwise a non-null id is used. Either miss throws, and a client with neither is kept
        // unchanged.
        if (entity.getClient() != null) {
            String clientName = entity.getClient().getName();
            Long clientId = entity.getClient().getId();
            if (StringUtils.isNotBlank(clientName)) {
                entity.setClient(getDaos().getService(ClientsDaoServer.class).getByName(clientName));
                if (entity.getClient() == null) {
                    throw new ObjectNotFoundException("hwDrive.client", clientName);
                }
            } else if (clientId != null) {
                entity.setClient(getDaos().getService(ClientsDaoServer.class).get(clientId));
                if (entity.getClient() == null) {
                    throw new ObjectNotFoundException("hwDrive.client", clientId);
                }
            }
        }

        // The stored drive type entry replaces the given one; an unknown type name throws.
        if (entity.getDriveType() != null && entity.getDriveType().getName() != null) {
            String typeName = entity.getDriveType().getName();
            entity.setDriveType(getDaos().getService(DriveTypesDaoServer.class).get(typeName));
            if (entity.getDriveType() == null) {
                throw new ObjectNotFoundException("hwDrive.type", typeName);
            }
        }

        // The loader number is only checked for existence; the entity keeps the number itself.
        if (entity.getLoaderNum() != null) {
            Long loaderId = entity.getLoaderNum();
            if (getDaos().getService(HwLoadersDaoServer.class).get(loaderId) == null) {
                throw new ObjectNotFoundException("hwDrive.loader", loaderId);
            }
        }

        // A named data store must exist; a drive without a data store gets block size 0 when none
        // is set.
        if (entity.getDataStore() != null) {
            String dataStoreName = entity.getDataStore();
            if (getDaos().getService(DataStoresDaoServer.class).get(dataStoreName) == null) {
                throw new ObjectNotFoundException("hwDrive.dataStore", dataStoreName);
            }
        } else if (entity.getBlockSize() == null) {
            entity.setBlockSize(0L);
        }

        // A group id wins over a group name; either way the resolved group object is set on the
        // entity, and a miss throws.
        if (entity.getDriveGroupId() != null) {
            Long id = entity.getDriveGroupId();
            entity.setGroup(getDaos().getService(DriveGroupsDaoServer.class).get(id));
            if (entity.getGroup() == null) {
                throw new ObjectNotFoundException("hwDrive.groupId", id);
            }
        } else if (StringUtils.isNotBlank(entity.getDriveGroupName())) {
            String groupName = entity.getDriveGroupName();
            entity.setGroup(getDaos().getService(DriveGroupsDaoServer.class).getByName(groupName));
            if (entity.getGroup() == null) {
                throw new ObjectNotFoundException("hwDrive.groupName", groupName);
            }
        }

        // without a group, take the group of another drive of the same data store
        if (entity.getDriveGroupId() == null && StringUtils.isNotBlank(entity.getDataStore())) {
            // Takes the first drive of the same data store, in the sorter order of getByDatastore,
            // whose group has an id.
            List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByDatastore(entity.getDataStore());
            if (CollectionUtils.isNotEmpty(drives)) {
                Optional<HwDrives> grp = drives.stream()
                        .filter(d -> d.getGroup() != null && d.getGroup().getId() != null)
                        .findFirst();
                grp.ifPresent(hwDrives -> entity.setGroup(hwDrives.getGroup()));

            }
        }

        // disk drives use the drive number as device name
        if (entity.getDriveType() != null //
                && (entity.getDriveType().isDiskHard() || entity.getDriveType().isDiskChange())
                && entity.getId() != null) {
            // Example: drive number 12 with a hard or changeable disk type gets device "disk12",
            // replacing any device given by the caller.
            entity.setDevice("disk" + entity.getId());
        }

        // Per-drive stream limit: 60 passes, 61 throws with a message naming the drive.
        if (entity.getSmsCnts() != null && entity.getSmsCnts() > 60L) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, //
                    MessageFormat.format("Cannot create or update drive ''{0}''. Maximum number of streams per drive exceeded ({1} > 60).", entity.getDisplayLabel(), entity.getSmsCnts().toString()));
        }

        if (entity.getCredentialId() != null) {

            Credentials credentials = getDaos().getService(CredentialsDaoServer.class).get(entity.getCredentialId());
            if (credentials == null) {
                throw new ObjectNotFoundException("credentials", entity.getCredentialId());
            } else {
                // Matching is case-sensitive. A drive without a data store accepts only "Generic"
                // credentials; a drive with a data store also accepts the listed cloud and
                // appliance types.
                boolean credentialTypeValid = StringUtils.isBlank(entity.getDataStore()) ? //
                        Strings.CS.equalsAny(credentials.getType(), "Generic") : //
                        Strings.CS.equalsAny(credentials.getType(), "AWS S3", "AZURE", "IONOS S3", "Si3 Appliance", "Si3 Read-only Appliance", "WASABI S3", "Generic", "HPE StoreOnce", "Dell Data Domain");
                if (!credentialTypeValid) {
                    throw new InvalidValueException("credentials type");
                }
                // For non-backend drives of a data store, credentials may only sit on the store's
                // lowest-numbered visible drive. Example: the store has drives 5 and 7, so
                // credentials on drive 7 throw and name drive 5.
                if (StringUtils.isNotBlank(entity.getDataStore()) && //
                        (entity.getId() == null || (entity.getId() < 90000 || entity.getId() >= 100000))) {
                    List<HwDrives> hwDrives = getDaos().getService(HwDrivesDaoServer.class).getByDatastore(entity.getDataStore());
                    if (hwDrives != null) {
                        HwDrives driveLowestId = hwDrives.stream().min(Comparator.comparing(HwDrives::getId))
                                .orElse(null);
                        if (driveLowestId != null && entity.getId().longValue() != driveLowestId.getId().longValue()) {
                            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, //
                                    "Credentials can be set only for first drive (id = " + driveLowestId.getId() + ") of datastore " + entity.getDataStore());
                        }
                    }
                }
            }
        }

        // in expert mode no RDS validation is done
        if (!Strings.CI.contains(getDaos().getService(DefaultsDaoServer.class).getUserDefault("enable_expert_mode"), "expert")) {
            checkRDS(entity);
        }

        // The name default and path normalization run after all lookups and checks, and the
        // inherited validation runs last.
        fixHwDrives(entity);

        validatePath(entity);

        super.validate(entity);
    }

    /**
     * Rewrites backslashes to forward slashes and drops one trailing slash, so "C:\data\" becomes
     * "C:/data" while "a//" becomes "a/". A blank path is left as it is.
     */
    private void validatePath(final HwDrives drive) {
        String path = drive.getPath();
        if (StringUtils.isNotBlank(path)) {
            path = RegExUtils.replaceAll(path, "\\\\", "/");
            if (path.charAt(path.length() - 1) == '/') {
                path = path.substring(0, path.length() - 1);
            }
            drive.setPath(path);
        }
    }

    /**
     * This method does an on-the-fly validation of the entity using existing
     * data of DB. Is executed in {@link #create(HwDrives)}. If the entry is not
     * unique a {@link OperationNotPossibleException} is thrown.
     * <p/>
     * <b>WARNING</b> to validate unique hardware drives this method is not
     * enough, also changing the devices for example needs to be validated.
     * <p/>
     *
     * @param entry entity to be validated w/ database
     * @throws ServiceException iff service error occurs
     */
    private void checkDriveAndClientUnique(final HwDrives entry) throws ServiceException {
        assert entry != null;

        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;

        // Counts stored rows that match both the device and the client id; any match throws a
        // duplicate entry error. The drive must have a client with an id here.
        provider.getWhereClause().andEqualTo(doPrefixColumn("device"), entry.getDevice());
        provider.getWhereClause().andEqualTo(doPrefixColumn("client_id"), entry.getClient().getId());

        if (countDynamic(provider) > 0) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY, //
                    entry.getClass().getSimpleName(), entry.getDevice(), //
                    entry.getClient().getId());
        }

    }

    /**
     * Checks the drive's client, acting as device server, against client 0, which is read as the
     * main server.
     */
    private void checkRDS(final HwDrives entry) throws ServiceException {
        assert entry != null;

        Clients deviceServer = entry.getClient();

        Clients sesamServer = null;
        // Client 0 is read with ACL checks bypassed so the caller's permissions cannot hide it;
        // the finally block restores the previous bypass flag even when the read throws.
        boolean bypassAcl = getDaos().getService(ClientsDaoServer.class).getBypassAcl();
        try {
            getDaos().getService(ClientsDaoServer.class).setBypassAcl(true);
            sesamServer = getDaos().getService(ClientsDaoServer.class).get(0L);
        } finally {
            getDaos().getService(ClientsDaoServer.class).setBypassAcl(bypassAcl);
        }

        // With no client on the drive or no client 0, the check is skipped.
        if (deviceServer == null || sesamServer == null) {
            return;
        }

        boolean isBackendMetaDataDrive = isBackendMetaDataDrive(entry);

        boolean isValid = true;
        String reason = null;

        // The checks run in order and the first failure supplies the reason. Access state 1 fails
        // for every drive; the remaining checks skip backend metadata drives and reject PROXY
        // access mode, a missing version, a version value without "server", and a version older
        // than client 0's.
        if (deviceServer.getAccessState() != null && deviceServer.getAccessState().equals(1)) {
            isValid = false;
            reason = "The device server is not accessible.";
        } else if (!isBackendMetaDataDrive && deviceServer.getAccessmode() != null && AccessMode.PROXY.equals(deviceServer.getAccessmode())) {

            isValid = false;
            reason = "The device server has access mode 'PROXY' configured.";

        } else if (!isBackendMetaDataDrive && deviceServer.getSesamVersion() == null) {
            isValid = false;
            reason = "The device server has no sesam version property.";
        } else if (!isBackendMetaDataDrive && //
                (deviceServer.getSesamVersion() != null && //
                        (deviceServer.getSesamVersion().getValue() == null || //
                                !Strings.CS.contains(deviceServer.getSesamVersion().getValue(), "server")))) {
            isValid = false;
            reason = "The device server has no valid 'server' package installed.";
        } else if (!isBackendMetaDataDrive && //
                (deviceServer.getSesamVersion() != null && sesamServer.getSesamVersion() != null && //
                        SesamVersion.compareVersion(deviceServer.getSesamVersion().getValue(), sesamServer.getSesamVersion().getValue()) < 0)) {
            isValid = false;
            reason = "The device server is running an older version than the SEP sesam server.";
        }

        if (!isValid) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, //
                    "Invalid device server '" + deviceServer.getName() + "' specified for drive '" + //
                            entry.getDisplayLabel() + "'. " + reason);
        }

    }

    private boolean isBackendMetaDataDrive(final HwDrives drive) {
        // Backend metadata drives are numbers 90000 through 99999 inclusive; a null drive or null
        // number counts as not backend.
        return drive != null && //
                (drive.getId() != null && (drive.getId() >= 90000 && drive.getId() < 100000));
    }

    private void fixHwDrives(final HwDrives entry) {
        // A blank name becomes "Drive-" plus the drive number, e.g. "Drive-12".
        if (StringUtils.isBlank(entry.getName())) {
            entry.setName("Drive-" + entry.getId());
        }
    }

    @Override
    public HwDrives create(final HwDrives entry) throws ServiceException {
        assert entry != null;

        checkDuplicate(entry.getId());

        // Drive number should be > than the lowest datastore drive number
        HwDrives driveLowestId = null;
        // Finds the lowest-numbered visible drive of the same data store; a new drive must be
        // numbered above it.
        if (StringUtils.isNotBlank(entry.getDataStore())) {
            List<HwDrives> hwDrives = getDaos().getService(HwDrivesDaoServer.class).getByDatastore(entry.getDataStore());
            if (CollectionUtils.isNotEmpty(hwDrives)) {
                driveLowestId = hwDrives.stream().min(Comparator.comparing(HwDrives::getId))
                        .orElse(null);
            }
        }

        if (entry.getId() == null) {
            // When no number is given: a drive with no type, a disk store type or a data store
            // starts from the store's lowest drive, or from getNextId when the store has none, and
            // skips numbers in use; e.g. with lowest 20 and 20 and 21 in use it gets 22. Other
            // drives take the lowest free number from 1.
            boolean isDatastore = entry.getDriveType() == null || entry.getDriveType().isDiskStore()
                    || StringUtils.isNotBlank(entry.getDataStore());
            entry.setId(isDatastore ? getCheckNextId(driveLowestId != null ? driveLowestId.getId() : Long.valueOf(-1L))
                    : getNextFreeId());
        }
        if (entry.getId() != null) {
            // Example: the store's lowest drive is 20, so asking for 15 or 20 throws. A number
            // above it must also not be used by any drive that getAll returns.
            if (driveLowestId != null && entry.getId() <= driveLowestId.getId()) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, //
                        "Invalid drive number " + entry.getId() + " specified. Use a free drive number larger than " + driveLowestId.getId() + ".");
            } else {
                List<HwDrives> hwDrives = getDaos().getService(HwDrivesDaoServer.class).getAll();
                if (hwDrives.stream().anyMatch(d -> entry.getId().equals(d.getId()))) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, //
                            "Invalid drive number " + entry.getId() + " specified. The drive number is already used. Use a free drive number.");
                }
            }
        }

        if (entry.getAccessMode() == null) {
            entry.setAccessMode(HwDriveAccessMode.READWRITE);
        }

        // set some default values
        if (StringUtils.isBlank(entry.getDevice())) {
            if (entry.getDataStore() == null) {
                entry.setDevice("DS@_" + entry.getId());
            } else {
                entry.setDevice("DS@" + entry.getDataStore() + "_" + entry.getId());
            }
        }

        if (StringUtils.isBlank(entry.getName())) {
            entry.setName("Drive-" + entry.getId());
        }

        // validate runs after the number is fixed, so the number-based rules (disk device name,
        // backend range, first drive for credentials) see the final value.
        validate(entry);

        Long driveNum = entry.getId();
        // Lists the client's stored drives in drive number order, so the last entry holds the
        // highest number; the new drive is not stored yet and is not in the list.
        HwDrivesFilter filter = new HwDrivesFilter();
        filter.setClient(entry.getClient().getId());
        filter.orderBy = "drive_num";
        List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).filter(filter);
        long maxDriveNumByRDS = -1;
        if (CollectionUtils.isNotEmpty(drives)) {
            maxDriveNumByRDS = drives.get(drives.size() - 1).getId();
        }
        DSDriveMode driveMode = null;
        // A disk store drive numbered at or above the client's highest drive is configured in
        // ADD_DS_DRIVE mode; e.g. with client drives 3 and 8, a new drive 9 qualifies. Otherwise
        // the mode stays null.
        if (entry.getDriveType() != null //
                && entry.getDriveType().isDiskStore() && driveNum >= maxDriveNumByRDS) {
            driveMode = DSDriveMode.ADD_DS_DRIVE;
        }
        // Uniqueness, access mode and stream total are checked before the insert, so any of them
        // throwing leaves no new row.
        checkDriveAndClientUnique(entry);

        validateDriveAccessMode(entry);

        validateMaxStreams(entry, drives);

        HwDrives result = super.create(entry);

        // Remote configuration uses the number captured before the insert; the flag is then
        // cleared on the passed entry.
        if (Boolean.TRUE.equals(entry.getConfigDrive())) {
            getDaos().getRemoteAccess().executeSMConfigDrives(false, driveNum, driveMode);
            entry.setConfigDrive(false);
        }

        return result;
    }

    private Long getNextFreeId() throws ServiceException {
        // Returns the lowest free number from 1 upward; with drives 1, 2 and 4 stored it returns
        // 3.
        Long id = 1L;
        while (get(id) != null) {
            id++;
        }
        return id;
    }

    @Override
    public Boolean updateTypeByGrpId(final Long grpId, final String driveType) throws ServiceException {
        // Runs the mapper update and returns true whatever the number of rows changed.
        getMapper().updateTypeByGrpId(grpId, driveType);

        return true;
    }

    @Override
    public List<EventInfoDto> getEvents(final Long driveNum) throws ServiceException {
        // Collects task and restore events by drive number and migration events by target drive,
        // without a result limit (-1). Each event is paired with the drive it names. remove uses a
        // non-empty result to refuse deletion.
        List<EventInfoDto> results = new ArrayList<>();

        TaskEventsFilter tefilter = new TaskEventsFilter();
        tefilter.setDriveNum(driveNum);
        tefilter.maxResults = -1;
        for (TaskEvents event : getDaos().getService(TaskEventsDaoServer.class).filter(tefilter)) {
            results.add(new EventInfoDto(event, get(event.getDriveNum())));
        }

        RestoreEventsFilter refilter = new RestoreEventsFilter();
        refilter.setDriveNum(driveNum);
        refilter.maxResults = -1;
        for (RestoreEvents event : getDaos().getService(RestoreEventsDaoServer.class).filter(refilter)) {
            results.add(new EventInfoDto(event, get(event.getDriveNum())));
        }

        MigrationEventsFilter mefilter = new MigrationEventsFilter();
        mefilter.setTargetDrive(driveNum);
        mefilter.maxResults = -1;
        for (MigrationEvents event : getDaos().getService(MigrationEventsDaoServer.class).filter(mefilter)) {
            results.add(new EventInfoDto(event, get(event.getTargetDrive())));
        }

        return results;
    }

    /** Remove all RDS Backend drives. */
    @Override
    public List<HwDrives> getAll() throws ServiceException {
        // Also drops drives without a number; a null or empty list from the parent is returned as
        // it is.
        List<HwDrives> drives = super.getAll();
        return CollectionUtils.isNotEmpty(drives) ? drives.stream() //
                .filter(d -> d.getId() != null) //
                .filter(d -> (d.getId() < 90000 || d.getId() >= 100000)) //
                .collect(Collectors.toList()) : drives;
    }

    // TODO make SQL work
    @Override
    public List<HwDrives> getByClient(final Long clientId) throws ServiceException {
        assert clientId != null;

        List<HwDrives> result = new ArrayList<>();
        // Scans all visible drives in memory, so backend metadata drives are never returned; the
        // result is sorted with the drive sorter.
        for (HwDrives drive : getAll()) {
            if (clientId.equals(drive.getClient().getId())) {
                result.add(drive);
            }
        }

        result.sort(HwDrives.sorter());

        return result;
    }

    // TODO make SQL work
    @Override
    public List<HwDrives> getByLoader(final Long loaderId) throws ServiceException {
        assert loaderId != null;

        List<HwDrives> result = new ArrayList<>();
        // Same in-memory scan as getByClient, matching the loader number.
        for (HwDrives drive : getAll()) {
            if (loaderId.equals(drive.getLoaderNum())) {
                result.add(drive);
            }
        }

        result.sort(HwDrives.sorter());

        return result;
    }

    // TODO make SQL work
    @Override
    public List<HwDrives> getByGroup(final Long id) throws ServiceException {
        assert id != null;

        List<HwDrives> result = new ArrayList<>();
        // Drives without a group id never match; validateDriveAccessMode uses this list to rebuild
        // a group.
        for (HwDrives drive : getAll()) {
            if (drive.getDriveGroupId() != null && //
                    (id.equals(drive.getDriveGroupId()))) {
                result.add(drive);
            }
        }

        result.sort(HwDrives.sorter());

        return result;
    }

    @Override
    public List<HwDrives> getByDatastore(final String datastore) throws ServiceException {
        assert StringUtils.isNotBlank(datastore);

        List<HwDrives> result = new ArrayList<>();
        for (HwDrives drive : getAll()) {
            // Exact, case-sensitive match on the data store name over visible drives only;
            // validate and create use the sorted result to find a store's first drive.
            if (Strings.CS.equals(drive.getDataStore(), datastore)) {
                result.add(drive);
            }
        }

        result.sort(HwDrives.sorter());

        return result;
    }

    @Override
    public List<HwDrives> getAllBackendDrives() throws ServiceException {
        List<HwDrives> result = new ArrayList<>();
        // Reads the parent's full list because getAll here hides the backend range, then keeps
        // only numbers 90000 through 99999.
        for (HwDrives drive : super.getAll()) {
            if (drive.getId() != null && (drive.getId() >= 90000 && drive.getId() < 100000)) {
                result.add(drive);
            }
        }

        result.sort(HwDrives.sorter());

        return result;
    }

    @Override
    public List<HwDrives> getBackendDrivesByDatastore(final String datastore) throws ServiceException {
        assert StringUtils.isNotBlank(datastore);

        List<HwDrives> result = new ArrayList<>();
        // Like getAllBackendDrives, limited to the given data store by case-sensitive name.
        for (HwDrives drive : super.getAll()) {
            if (Strings.CS.equals(drive.getDataStore(), datastore) &&
                    (drive.getId() != null && (drive.getId() >= 90000 && drive.getId() < 100000))) {
                result.add(drive);
            }
        }

        result.sort(HwDrives.sorter());

        return result;
    }

    // TODO make SQL work
    @Override
    public HwDrives getByName(final String name) throws ServiceException {
        if (StringUtils.isBlank(name)) {
            return null;
        }

        // Sorting first means that among drives with the same name, the one first in sorter order
        // is returned; the match is case-sensitive and backend drives are never found.
        List<HwDrives> all = getAll();
        if (CollectionUtils.isNotEmpty(all)) {
            all.sort(HwDrives.sorter());
        }

        for (HwDrives candidate : all) {
            if (Strings.CS.equals(name, candidate.getName())) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Digit-only input is looked up as a drive number. Digits that Long.parseLong rejects, such as
     * values too large for a long, yield null. Any other input is looked up by name.
     */
    @Override
    public HwDrives getByNameOrId(final String nameOrId) throws ServiceException {
        HwDrives result = null;
        // Null or empty input is not numeric, so it reaches getByName, which returns null for
        // blank names.
        if (StringUtils.isNumeric(nameOrId)) {
            try {
                result = get(Long.parseLong(nameOrId));
            } catch (NumberFormatException e) {
                // just ignore, result is null
            }
        } else {
            result = getByName(nameOrId);
        }

        return result;
    }

    @Override
    public List<HwDrives> filter(final HwDrivesFilter filter) throws ServiceException {
        // A media pool name adds the pool's drive group to any groups already in the filter and
        // replaces the filter's group array with the union, which changes the caller's filter. An
        // unknown pool throws.
        if (StringUtils.isNotEmpty(filter.getMediaPoolName())) {
            HashSet<Long> groupIds = new HashSet<>();
            MediaPools mp = getDaos().getService(MediaPoolsDaoServer.class).find(filter.getMediaPoolName());
            if (mp == null) {
                throw new ObjectNotFoundException(filter.getMediaPoolName(), null);
            }
            groupIds.add(mp.getDriveGroupId());
            if (!groupIds.isEmpty()) {
                if (filter.getGroup() != null) {
                    Collections.addAll(groupIds, filter.getGroup());
                }
                filter.setGroup(groupIds.toArray(new Long[0]));
            }
        }
        return super.filter(filter);
    }

    /** Remove all RDS Backend drives. */
    @Override
    protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
        super.postProcessFilterQuery(filter, provider);

        if (filter instanceof HwDrivesFilter hwFilter) {
            // Unless backend drives are requested with TRUE, where null counts as not requested,
            // the SQL query excludes drive numbers 90000 through 99999.
            if (!Boolean.TRUE.equals(hwFilter.getWithBackendMetaDataDrives())) {
                provider.getWhereClause().andCondition("(" + doPrefixColumn("drive_num") + " < 90000 or " + //
                        doPrefixColumn("drive_num") + " >= 100000)");
            }
        }
    }

    @Override
    @Transactional
    public Long remove(final Long id) throws ServiceException {
        assert id != null;

        // Deletion is refused while any task, restore or migration event, or any migration task
        // using the drive as source or target, refers to it.
        List<EventInfoDto> events = getEvents(id);
        if (CollectionUtils.isNotEmpty(events)) {
            throw new ObjectInUseException("drive", id.toString());
        }
        List<MigrationTasks> migrationTasks = getDaos().getService(MigrationTasksDaoServer.class)
                .selectBySourceDriveOrTargetDrive(id);
        if (CollectionUtils.isNotEmpty(migrationTasks)) {
            throw new ObjectInUseException("drive", id.toString());
        }

        // All drives are reconfigured only when the parent removal returned a value.
        Long success = super.remove(id);
        if (success != null) {
            configDrives();
        }

        return success;
    }

    @Override
    @Transactional
    public Long forceRemove(final Long id, final ForcedDeletableDto dto) throws ServiceException {
        // Removes without the reference checks of remove, then clears the drive from events and
        // migration tasks. Reconfiguration needs skipConfigDrives null or false and
        // forceRemoveData TRUE. dto must not be null.
        Long retVal = super.remove(id);

        resetReferences(id);

        if ((dto.getSkipConfigDrives() == null || Boolean.FALSE.equals(dto.getSkipConfigDrives()))
                && Boolean.TRUE.equals(dto.getForceRemoveData())) {
            configDrives();
        }
        return retVal;
    }

    /**
     * Clears the drive from task, restore and migration events and from migration tasks, each
     * through its own DAO.
     */
    public void resetReferences(final Long id) throws ServiceException {
        getDaos().getService(TaskEventsDaoServer.class).resetDriveReferences(id);
        getDaos().getService(RestoreEventsDaoServer.class).resetDriveReferences(id);
        getDaos().getService(MigrationEventsDaoServer.class).resetDriveReferences(id);
        getDaos().getService(MigrationTasksDaoServer.class).resetDriveReferences(id);
    }

    @Override
    public List<HwDrives> selectByPool(final String poolName) throws ServiceException {
        // The mapper result is reduced by the ACL manager for the current session and origin
        // unless ACL checks are bypassed.
        List<HwDrives> list = getMapper().selectByPool(poolName);
        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;

            AclManager manager = AclManager.getInstance();
            list = manager.filter(getSession(), list, origin);
        }
        return list;
    }

    @Override
    public HwDrives update(final HwDrives entry) throws ServiceException {
        assert entry != null;

        String method = "update";

        // Only an existing drive can be updated; a missing number throws before any check runs.
        HwDrives orgDrive = get(entry.getId());
        if (orgDrive == null) {
            throw new ObjectNotFoundException("drive", entry.getId());
        }

        if (entry.getAccessMode() == null) {
            entry.setAccessMode(HwDriveAccessMode.READWRITE);
        }
        validate(entry);

        // The client's drive list includes the stored copy of this drive; validateMaxStreams skips
        // it by number so its old count is not added twice. Example: drives 1 (10) and 2 (20),
        // updating 2 to 30 gives 40.
        HwDrivesFilter filter = new HwDrivesFilter();
        filter.setClient(entry.getClient().getId());
        filter.orderBy = "drive_num";
        List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).filter(filter);

        validateDriveAccessMode(entry);

        validateMaxStreams(entry, drives);

        HwDrives drive = super.update(entry);
        // Disk store drives are configured in CHANGE_DS_DRIVE mode, other drives with the mode
        // already on the entity. Failures of the remote call are only logged, and the stored drive
        // is still returned.
        if (Boolean.TRUE.equals(entry.getConfigDrive())) {
            try {
                if (entry.getDriveType() != null && entry.getDriveType().isDiskStore()) {
                    entry.setDsDriveMode(DSDriveMode.CHANGE_DS_DRIVE);
                }
                final ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMConfigDrives(false, entry.getId(),
                        entry.getDsDriveMode());
                // Exit code -99 is logged as an external process failure with "command not found".
                if (exeInfo.getExitCode() == -99) {
                    getLogger().error(method, LogGroup.ERROR, //
                            OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED,
                            "command not found");
                }
            } catch (final OperationNotPossibleException onpe) {
                if (onpe.getLogMessage() == OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED) {
                    getLogger().error(method, onpe, entry.getId());
                }
            }
        }
        return drive;
    }

    @Transactional
    @Override
    public List<HwDrives> persistMulti(final List<HwDrives> drives) throws ServiceException {
        // Persists each drive within one transaction and leaves null results out; a null or empty
        // input list is returned as it is.
        if (drives != null && !drives.isEmpty()) {
            List<HwDrives> persistedDrives = new ArrayList<>();
            for (HwDrives drive : drives) {
                HwDrives d = persist(drive);
                if (d != null) {
                    persistedDrives.add(d);
                }
            }
            return persistedDrives;
        }
        return drives;
    }

    /**
     * The sum of the max streams of all drives of an RDS shouldn't exceed the
     * configured limit (default 256).
     *
     * @param drive -the {@link HwDrives} entity to be validated.
     * @param drives the other drives of the same RDS
     * @throws ServiceException
     * @throws OperationNotPossibleException  if the maximum number of streams
     *             value exceeds the allowed limit.
     */
    @Override
    public void validateMaxStreams(final HwDrives drive, final List<HwDrives> drives) throws ServiceException {
        assert drive != null;

        // Sums this drive's streams and those of every other listed drive with a number, treating
        // missing counts as 0. Example: 40 plus 100 and 120 gives 260, which exceeds the default
        // of 256.
        long streams = drive.getSmsCnts() != null ? drive.getSmsCnts() : 0;
        if (CollectionUtils.isNotEmpty(drives)) {
            streams += drives.stream()
                    .filter(d -> d.getId() != null && !d.getId().equals(drive.getId()))
                    .mapToLong(d -> d.getSmsCnts() != null ? d.getSmsCnts() : 0)
                    .sum();
        }

        long maxStreams = 256L;

        // The system default is parsed with Long.decode, so hex such as "0x100" (256) is accepted;
        // a value that fails to parse keeps 256.
        String value = getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gv_conf_max_streams_rds");
        if (StringUtils.isNotBlank(value)) {
            try {
                maxStreams = Long.decode(value);
            } catch (NumberFormatException e) {
                // do nothing, keep the default limit
            }
        }

        if (streams > maxStreams) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, //
                    MessageFormat.format("Cannot create or update drive ''{0}''. Maximum number of streams per RDS exceeded ({1} > {2}).",
                            drive.getDisplayLabel(), String.valueOf(streams), String.valueOf(maxStreams)));
        }

    }

    /**
     * Adds the specified entity object to its drive group and performs an
     * internal validation that the group has drives with correct access mode.
     *
     * @param drive   A {@link HwDrives} to be used.
     *
     * @throws OperationNotPossibleException If the access modes of the group
     *                                       are not valid.
     * @throws ServiceException
     */
    private void validateDriveAccessMode(final HwDrives drive) throws ServiceException {
        assert drive != null;

        // TRUE on the skip flag turns the check off; a drive without a group id is not checked
        // either.
        if (Boolean.TRUE.equals(drive.getSkipAccessModeValidation())) {
            return;
        }

        if (drive.getDriveGroupId() != null) {
            // Builds the group in memory from the stored drives of the group, replacing the stored
            // copy of this drive with the entity by number, or appending the entity when it is
            // new. The drive group DAO then checks the access modes of the result.
            List<HwDrives> drives = getByGroup(drive.getDriveGroupId());
            if (drives != null && !drives.isEmpty()) {
                boolean add = true;
                for (int i = 0; i < drives.size(); i++) {
                    HwDrives d = drives.get(i);
                    if (drive.getId().equals(d.getId())) {
                        drives.set(i, drive);
                        add = false;
                        break;
                    }
                }
                if (add) {
                    drives.add(drive);
                }
            } else {
                drives = new ArrayList<>();
                drives.add(drive);
            }
            DriveGroups group = new DriveGroups();
            group.setId(drive.getDriveGroupId());
            group.setDrives(drives);

            getDaos().getService(DriveGroupsDaoServer.class).validateDriveAccessMode(group);
        }

    }

    @Override
    public void validateDriveHasAnyAccessMode(final HwDrives drive, final HwDriveAccessMode... modes) throws ServiceException {
        assert drive != null;
        assert modes != null;
        assert modes.length > 0;

        boolean passed = false;

        // a missing or NONE drive mode is treated as read-write
        HwDriveAccessMode configuredMode = drive.getAccessMode();
        // The drive passes when this effective mode equals any of the given modes; otherwise the
        // error lists each expected mode's display label in quotes, joined by commas.
        if (configuredMode == null || HwDriveAccessMode.NONE.equals(configuredMode)) {
            configuredMode = HwDriveAccessMode.READWRITE;
        }

        for (HwDriveAccessMode mode : modes) {
            if (configuredMode.equals(mode)) {
                passed = true;
                break;
            }
        }

        if (!passed) {
            List<String> expectedModes = new ArrayList<>();
            for (HwDriveAccessMode mode : modes) {
                expectedModes.add("'" + mode.getDisplayLabel() + "'");
            }

            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING, //
                    "Invalid drive access mode '" + configuredMode.getDisplayLabel() + //
                            "', for the drive number: " + drive.getId() + ". " + //
                            "Expected modes are: " + Joiner.on(',').join(expectedModes));
        }
    }

    @Override
    public HwDrives execute(final Long id, final DriveActionType action) throws ServiceException {
        // A null number returns null; an unknown drive throws, and without ACL bypass the session
        // must be allowed to execute the drive.
        if (id == null) {
            return null;
        }
        HwDrives drive = get(id);
        if (drive == null) {
            throw new ObjectNotFoundException("hw_drives", id);
        }

        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;

            AclManager manager = AclManager.getInstance();
            if (!manager.canExecute(getSession(), drive, origin)) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, //
                        drive.getPK(), "DB:hw_drives");
            }

        }

        ExeInfo exeInfo = null;
        String saction;
        switch (action) {
            case DISMOUNT ->
                exeInfo = getDaos().getRemoteAccess().executeSMDrive(true, "dismount", id, "");
            case MOUNT -> exeInfo = getDaos().getRemoteAccess().executeSMDrive(false, "mount", id, "");
            case UNLOAD -> {
                // Changeable disk drives send "UNLOAD" and other drives "unload", both as the
                // argument of a dismount command.
                if (drive.getDriveType() != null && drive.getDriveType().isDiskChange()) {
                    saction = "UNLOAD";
                } else {
                    saction = "unload";
                }
                exeInfo = getDaos().getRemoteAccess().executeSMDrive(false, "dismount", id, saction);
            }
            case RELEASE -> exeInfo = getDaos().getRemoteAccess().executeSMBreak(false, getUserAndHost(), null, null, id,
                    null, null, null, false, null, null, null, null, null);
            case INFO -> exeInfo = getDaos().getRemoteAccess().executeSMDrive(false, "info", id, "");
            case RELEASE_GROUP -> {
                // Releases by the name of the drive's group, so the drive must belong to a stored
                // group.
                DriveGroups group = getDaos().getService(DriveGroupsDaoServer.class).get(
                        drive.getDriveGroupId());
                exeInfo = getDaos().getRemoteAccess().executeSMBreak(false, getUserAndHost(), null, null, null,
                        group.getName(), null, null, false, null,
                        null, null, null, null);
            }
            case PURGE -> {
                exeInfo = getDaos().getRemoteAccess().executeSMDatastore(false, "purge", null, id.toString(),
                        drive.getDataStore(), "", "", null, false, null,
                        getUserAndHost(), null, null);
            }
            case START -> exeInfo = getDaos().getRemoteAccess().executeSMConfigDrives(false, id, null);
            case RECOVER -> {
                exeInfo = getDaos().getRemoteAccess().executeSMDatastore(false, "fsck", null, id.toString(),
                        drive.getDataStore(), "", "", "recover", false,
                        null, getUserAndHost(), null, null);
            }
            case REPAIR -> {
                exeInfo = getDaos().getRemoteAccess().executeSMDatastore(false, "repair", null, id.toString(),
                        drive.getDataStore(), "", "", null, false, null, null,
                        null, null);
            }
            case CLEANUP -> {
                exeInfo = getDaos().getRemoteAccess().executeSMDatastore(false, "fsck", null, id.toString(),
                        drive.getDataStore(), "", "", "remove_all", false,
                        null, getUserAndHost(), null, null);
            }
            case CHECK_SPACE -> {
                exeInfo = getDaos().getRemoteAccess().executeSMDatastore(false, "check_space", null, id.toString(),
                        drive.getDataStore(), "", "", null, false, null,
                        null, null, null);
            }
            case ONLINE ->
                exeInfo = getDaos().getRemoteAccess().executeSMDrive(false, "online", id, "");
            case DISABLE -> {
                // Exec 0 is saved through the drive service before the offline command runs.
                drive.setExec(0L);
                getDaos().getService(DrivesServiceImpl.class).update(drive);
                // a disabled drive is also taken offline
                exeInfo = getDaos().getRemoteAccess().executeSMDrive(false, "offline", id, "");
            }
            case OFFLINE -> exeInfo = getDaos().getRemoteAccess().executeSMDrive(false, "offline", id, "");
            case ENABLE -> {
                // The configuration step runs only if going online returned a result with an exit
                // code other than -99, and exec 1 is saved only if configuration did too.
                exeInfo = getDaos().getRemoteAccess().executeSMDrive(false, "online", id, "");
                if (exeInfo != null && exeInfo.getExitCode() != -99) {
                    exeInfo = getDaos().getRemoteAccess().executeSMConfigDrives(false, id, null);
                }
                if (exeInfo != null && exeInfo.getExitCode() != -99) {
                    drive.setExec(1L);
                    getDaos().getService(DrivesServiceImpl.class).update(drive);
                }
            }
            // An unhandled action leaves exeInfo null, so the check below throws.
            default -> {
                // nothing to do for invalid action.
            }
        }

        // On success the cached entry is evicted so the reload reflects the drive's new state; a
        // null result or exit code -99 throws an external process failure.
        if (exeInfo != null && exeInfo.getExitCode() != -99) {
            cache().remove(id);
            return get(id);
        } else {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED,
                    "command not found");
        }
    }

    @Override
    public void configDrive(final HwDrives drive) throws ServiceException {
        try {
            // Configures one drive with its data store drive mode; the cache entry is evicted only
            // when the command does not throw. External process failures are logged, and other
            // such exceptions are dropped.
            getDaos().getRemoteAccess().executeSMConfigDrives(false, drive.getId(), drive.getDsDriveMode());
            cache().remove(drive.getId());
        } catch (final OperationNotPossibleException onpe) {
            if (onpe.getLogMessage() == OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED) {
                getLogger().error("configDrive", onpe, drive.getId());
            }
        }
    }

    @Override
    public void removeByGroup(final Long id, final boolean config) throws ServiceException {
        // Deletes all drives of the group through the mapper, optionally reconfigures, and always
        // flushes the cache.
        getMapper().deleteByForeignKey(id);
        if (config) {
            configDrives();
        }
        flushCache();
    }

    @Override
    public Boolean configDrives() {
        try {
            // A null drive number and mode configure all drives; errors are ignored, the cache is
            // flushed and TRUE is always returned.
            getDaos().getRemoteAccess().executeSMConfigDrives(false, null, null);
        } catch (ServiceException e) {
            // do nothing
        }
        flushCache();
        return Boolean.TRUE;
    }

    @Override
    public String getLabel(final Long id) throws ServiceException {
        return getMapper().getLabel(id);
    }

    @Override
    protected List<String> getColumnNamesForRegexSearch() {
        // Columns searched by regex, some carrying the "r." table alias used in filter queries.
        return List.of("r.device", "drive_Type", "r.name", "sts", "access_mode", "path", "data_store");
    }
}

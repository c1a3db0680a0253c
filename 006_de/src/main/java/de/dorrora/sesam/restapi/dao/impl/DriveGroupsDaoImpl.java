/*
 * Manages drive groups and keeps each group's drives in step through HwDrivesDaoServer. validate
 * fills in defaults and rejects duplicate, blank or reserved names and unknown default interfaces.
 * create and update then check the mix of drive access modes, write the group row, and persist,
 * remove or reconfigure its drives. Reads through get and filter attach the group's stored drives
 * via fill. For ACLs, a media pool that uses the group is reported as its parent, and several
 * lookups set the bypass-ACL flag temporarily and restore it in a finally block.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.DriveGroupReferenceDto;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.SmsFlag;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.DriveGroupsFilter;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.DriveGroupsMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("driveGroupsDao")
public class DriveGroupsDaoImpl extends GenericLongDao<DriveGroups, DriveGroupsMapper> implements DriveGroupsDaoServer {

    static {
        // Registers one entity cache for DriveGroups under "drive_groups" when the class is
        // loaded.
        CacheFactory.add(DriveGroups.class, new EntityCache(DriveGroupsDaoServer.class, "drive_groups"));
    }

    /**
     * Names that are *NOT* allowed for drive groups. This is a matching pattern and not a 'String.equals' check
    */
    private static final String[] INVALID_NAMES = {
        "sesam",
        "q[m|u]_.*" //$NON-NLS-1$ //$NON_NLS-2$
    };

    @Override
    public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
        // Non-drive-group entities, groups without an id and groups with no parent found all yield
        // null rather than an empty list.
        if (!(entity instanceof DriveGroups)) {
            return null;
        }
        final List<IAclEnabledDao.ParentObject> result = new ArrayList<>();
        final DriveGroups driveGroup = (DriveGroups) entity;
        if (driveGroup == null || driveGroup.getId() == null) {
            return null;
        }

        final MediaPoolsDaoServer mediaPoolsDao = getDaos().getService(MediaPoolsDaoServer.class);
        assert mediaPoolsDao instanceof IAclEnabledDao;
        // Saves the media-pool DAO's bypass flag and restores it in finally, so that the pools are
        // listed without ACL filtering and the DAO does not stay in bypass mode if getByDriveGroup
        // throws.
        final boolean isBpA = mediaPoolsDao.getBypassAcl();
        final List<MediaPools> mps;
        try {
            mediaPoolsDao.setBypassAcl(true);
            mps = mediaPoolsDao.getByDriveGroup(driveGroup.getId());
        } finally {
            assert mediaPoolsDao instanceof IAclEnabledDao;
            mediaPoolsDao.setBypassAcl(isBpA);
        }
        if (CollectionUtils.isNotEmpty(mps)) {
            String mpName = null;
            // Remembers each named pool in turn and stops at the first one that mediaPoolsDao.get
            // returns, now with ACLs in force. With pools A and B where only B is returned, B is
            // reported; if none is returned, the last named pool is used.
            for (MediaPools mp : mps) {
                if (mp == null || !StringUtils.isNotBlank(mp.getName())) {
                    continue;
                }
                mpName = mp.getName();
                final MediaPools tmpmp = mediaPoolsDao.get(mp.getName());
                if (tmpmp != null) {
                    break;
                }
            }
            if (StringUtils.isNotBlank(mpName)) {
                result.add(new IAclEnabledDao.ParentObject(mpName, MediaPoolsDao.class.getSimpleName()));
            }
        }
        return result.isEmpty() ? null : Collections.unmodifiableList(result);
    }

    @Override
    public List<String> getParentOrigins() {
        return Collections.singletonList("MediaPools");
    }

    @Override
    public Long pkFromString(final String pk) {
        // Accepts a numeric id or a name through getByNameOrId; unknown values give null.
        final DriveGroups entity = getByNameOrId(pk);
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void validate(final DriveGroups entry) throws ServiceException {
        assert entry != null;
        if (entry.getSmsFlag() == null || entry.getSmsFlag().toString() == null) { // empty sms flag may exist
            entry.setSmsFlag(SmsFlag.SESAM); // set default if empty
        }
        // The name lookup runs with ACLs bypassed, so a same-named group hidden from the caller is
        // still found. It counts as a duplicate when its id differs, which also covers a create
        // without an id (null never equals the found id).
        boolean isBpa = getBypassAcl();
        DriveGroups tmpDg = null;
        try {
            setBypassAcl(true);
            tmpDg = getByName(entry.getName());
        } finally {
            setBypassAcl(isBpa);
        }
        if (tmpDg != null) {
            if (!tmpDg.getId().equals(entry.getId())) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY, "DriveGroups", entry.getName());
            }
        }
        // A non-blank default interface must resolve through InterfacesDaoServer.get.
        if (StringUtils.isNotBlank(entry.getDefaultInterface())) {
            Optional.ofNullable(getDaos().getService(InterfacesDaoServer.class).get(entry.getDefaultInterface()))
                    .orElseThrow(() -> new InvalidValueException("default interface must be an existing interface")); //$NON-NLS-1$
        }

        boolean nameCheckFailed = false;
        if (!(StringUtils.isNotBlank(entry.getName()))) {
            nameCheckFailed = true;
        } else {
            // String.matches must match the whole name, so "sesam" is rejected but "sesam1"
            // passes, and names like "qm_1" or "qu_1" are rejected by the second pattern.
            for (String pattern : INVALID_NAMES) {
                if (entry.getName().matches(pattern)) {
                    nameCheckFailed = true;
                    break;
                }
            }
        }

        if (nameCheckFailed) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Specified drive group name is blank or a reserved name. Please use a different drive group name.");
        }

        // A null drive list becomes empty, so that create and update can iterate it without null
        // checks.
        if (entry.getDrives() == null) {
            entry.setDrives(new ArrayList<>());
        }

        super.validate(entry);
    }

    @Override
    public DriveGroups update(final DriveGroups entry) throws ServiceException {
        // Validation and the existence check run before any drive is touched, so a rejected update
        // changes nothing.
        validate(entry);
        final List<HwDrives> tmpDrives = entry.getDrives();
        final DriveGroups old = get(entry.getId());
        if (old == null) {
            throw new ObjectNotFoundException(entry.getClass().getSimpleName(), entry.getPK());
        }
        validateDriveAccessMode(entry);
        final List<HwDrives> oldDrives = getDaos().getService(HwDrivesDaoServer.class).getByGroup(entry.getId());

        final HashSet<Long> IDList = new HashSet<Long>();
        // Drives without an id are persisted as new members only when their device is non-empty;
        // drives with an id are persisted and their ids collected.
        for (HwDrives drv : tmpDrives) {
            if (drv.getId() == null) {
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(drv.getDevice())) {
                    drv.setGroup(entry);
                    getDaos().getService(HwDrivesDaoServer.class).persist(drv);
                }
            } else {
                IDList.add(drv.getId());
                getDaos().getService(HwDrivesDaoServer.class).persist(drv);
            }
        }

        // Every stored drive of the group whose id was not submitted is removed, so submitting an
        // empty drive list removes all of the group's drives.
        for (HwDrives drv : oldDrives) {
            if (!IDList.contains(drv.getId())) {
                getDaos().getService(HwDrivesDaoServer.class).removeByObject(drv);
            }
        }
        this.doUpdate(entry);
        // After a rename, every submitted drive is reconfigured through configDrive.
        if (!old.getName().equals(entry.getName()) && !entry.getDrives().isEmpty()) {
            for (HwDrives drive : entry.getDrives()) {
                getDaos().getService(HwDrivesDaoServer.class).configDrive(drive);
            }
        }
        // Returns the group with its drive list reloaded from storage instead of the submitted
        // one.
        return fill(entry);
    }

    @Override
    public DriveGroups doUpdate(final DriveGroups entry) throws ServiceException {
        assert entry != null;
        return super.update(entry);
    }

    @Override
    public DriveGroups create(final DriveGroups entry) throws ServiceException {
        assert entry != null;
        validate(entry);
        // A caller-supplied id must not already exist; otherwise the next id is assigned. Either
        // way this happens before validateDriveAccessMode, which asserts a non-null id.
        if (entry.getId() != null) {
            checkDuplicate(entry.getId());
        } else {
            entry.setId(getNextId());
        }
        validateDriveAccessMode(entry);
        doCreate(entry);
        // The group row is created first so that each drive can then be persisted with a reference
        // to it.
        for (HwDrives drive : entry.getDrives()) {
            drive.setGroup(entry);
            getDaos().getService(HwDrivesDaoServer.class).persist(drive);
        }
        return fill(entry);
    }

    @Override
    public DriveGroups doCreate(final DriveGroups entry) throws ServiceException {
        assert entry != null;
        return super.create(entry);
    }

    @Override
    public void validateDriveAccessMode(final DriveGroups entry) throws ServiceException {
        assert entry != null;
        assert entry.getId() != null;
        List<HwDrives> drives = entry.getDrives();
        // Group rules: at least one READWRITE drive, or at least one READ drive together with a
        // WRITE drive or a read-only data store.
        if (CollectionUtils.isEmpty(drives)) { // Empty lists are valid
            return;
        }

        int read = 0, write = 0, readwrite = 0;
        boolean readonly = false;
        for (HwDrives drive : drives) { // Iterate over all drives and count drives for every access mode and store if there are any write protected drives
            // Once one drive's data store reports access mode "read" (compared
            // case-insensitively), the remaining data-store lookups are skipped.
            if (!readonly && StringUtils.isNotBlank(drive.getDataStore())) {
                DataStores ds = getDaos().getService(DataStoresDaoServer.class).get(drive.getDataStore());
                if (ds != null && org.apache.commons.lang3.StringUtils.equalsAnyIgnoreCase(ds.getAccessMode(), "read")) {
                    readonly = true;
                }
            }
            HwDriveAccessMode mode = drive.getAccessMode();
            if (mode == null) { // Empty entries are treated as "Read/Write"
                mode = HwDriveAccessMode.READWRITE;
            }
            switch (mode) {
                case READ -> read++;
                case WRITE -> write++;
                case READWRITE -> readwrite++;
            }
        }
        // Valid: at least one "Read/Write", or at least one "Read" together with one "Write" or a read-only data store
        boolean valid = readwrite > 0 || read > 0 && (write > 0 || readonly);
        // For example, READ plus WRITE is valid, two READ drives without a read-only store are
        // not, a single WRITE drive is not, and any drive with no mode counts as READWRITE and
        // makes the group valid.
        if (!valid) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING, "Invalid combination of drive access modes. At least one drive in the group has to be configured as \"Read/Write\" or two drives, configured one as \"Read\" and the other as \"Write\".");
        }
    }

    @Override
    public DriveGroups getByName(final String name) throws ServiceException {
        if (org.apache.commons.lang3.StringUtils.isBlank(name)) {
            return null;
        }
        // Scans getAll() and returns the first exact, case-sensitive name match; ACL filtering
        // applies unless bypass is set.
        final List<DriveGroups> all = getAll();

        for (DriveGroups next : all) {
            if (name.equals(next.getName())) {
                return next;
            }
        }
        return null;
    }

    @Override
    public DriveGroups getByNameOrId(final String id) {
        DriveGroups driveGroup = null;
        // isNumeric accepts digits only, so "12" is treated as an id while "-1" goes to the name
        // lookup. Too-large numbers and lookup errors are mapped to null.
        if (StringUtils.isNumeric(id)) {
            try {
                driveGroup = get(Long.parseLong(id));
            } catch (ServiceException | NumberFormatException e) {
                driveGroup = null;
            }
        } else {
            try {
                driveGroup = getByName(id);
            } catch (ServiceException e) {
                driveGroup = null;
            }
        }
        return driveGroup;
    }

    @Override
    public void updateInterface(final String oldId, final String newId) throws ServiceException {
        assert StringUtils.isNotBlank(oldId);
        assert StringUtils.isNotBlank(newId);
        // Renames interface references in bulk through the mapper; the cache is flushed so that
        // cached groups do not keep the old interface id.
        getMapper().updateInterface(oldId, newId);
        flushCache();
    }

    @Override
    public DriveGroups get(final Long id) throws ServiceException {
        // Every get by id attaches the group's current drives.
        return fill(super.get(id));
    }

    private DriveGroups fill(final DriveGroups obj) throws ServiceException {
        if (obj == null) {
            return null;
        }
        final List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByGroup(obj.getId());
        obj.setDrives(drives);
        return obj;
    }

    @Override
    public Integer getDriveGroupCount() throws ServiceException {
        // Counts only groups from getAll() that have an id.
        int count = 0;

        final List<DriveGroups> all = getAll();
        for (DriveGroups dg : all) {
            if (dg.getId() != null) {
                count++;
            }
        }

        return count;
    }

    @Override
    public DriveGroupReferenceDto getReferences(final Long id) throws ServiceException {
        final DriveGroupReferenceDto dto = new DriveGroupReferenceDto();

        final List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByGroup(id);
        dto.setDrives(drives);

        final MediaPoolsFilter filter = new MediaPoolsFilter();
        filter.setDriveGroups(id.toString());
        final List<MediaPools> list = getDaos().getService(MediaPoolsDaoServer.class).filter(filter);
        dto.setMediapools(list);

        // Returns null when the group has neither drives nor media pools that reference it.
        if (!dto.isReferenced()) {
            return null;
        }

        return dto;
    }
    @Override
    public List<DriveGroups> getByDriveType(final String driveType) throws ServiceException {
        List<DriveGroups> list = getMapper().selectByHwdriveType(driveType);

        // The mapper query applies no ACLs, so results are filtered here by the caller's session
        // unless bypass is set.
        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;

            AclManager manager = AclManager.getInstance();
            list = manager.filter(getSession(), list, origin);
        }

        return list;
    }

    @Override
    public Long removeByIdOrName(final String idOrName) throws ServiceException {
        Long l = null;
        // Numeric strings are used as ids without checking that they exist; other strings are
        // resolved by name, and an unknown name throws ObjectNotFoundException.
        try {
            l = Long.parseLong(idOrName);
        } catch (NumberFormatException nfe) {
            //Not a number
            final DriveGroups dg = getByName(idOrName);
            if (dg == null) {
                throw new ObjectNotFoundException("Drivegroup", idOrName); //$NON-NLS-1$
            } else {
                l = dg.getId();
            }
        }
        return remove(l);
    }

    @Override
    public Long remove(final Long id) throws ServiceException {
        assert id != null;
        // Removes the group's drives before the group row; this differs from
        // removeWithoutDriveConfig only in passing true.
        getDaos().getService(HwDrivesDaoServer.class).removeByGroup(id, true);
        return super.remove(id);
    }

    /**
     * Removes the drive group from the database without removing drive associations on the daemon
     */
    @Override
    public Long removeWithoutDriveConfig(final Long id) throws ServiceException {
        getDaos().getService(HwDrivesDaoServer.class).removeByGroup(id, false);
        return super.remove(id);
    }

    @Override
    public List<DriveGroups> filter(final DriveGroupsFilter filter) throws ServiceException {
        return fill(super.filter(filter));
    }

    /**
     * Deletes the drivegroup by name or id.
     *
     * @param arg
     *            The drivegroup name or the id.
     * @param forceConfig
     *            If true, the method will delete the configs (savesets) with this
     *            drivegroup.
     * @return the id of the removed drivegroup, or null
     * @throws ServiceException
     *             if the drivegroup does not exist or cannot be removed
     */
    @Override
    public Long forceRemove(final String arg, final Boolean forceConfig) throws ServiceException {
        // A blank argument returns null instead of throwing.
        if (StringUtils.isBlank(arg)) {
            return null;
        }
        final DriveGroups group = getByNameOrId(arg);
        if (group == null) {
            throw new ObjectNotFoundException("DriveGroups", arg);
        }
        Long id = null;
        if (group != null && group.getId() != null) {
            id = remove(group.getId());
        }
        if (Boolean.TRUE.equals(forceConfig) && id != null) {
            // Saveset removal runs only after the group was removed, and it is selected by the
            // group's name.
            getDaos().getRemoteAccess().executeSmSesam(false, "remove_saveset", null, //
                    null, null, null, null, null, null, group.getName(), null, false, null, false);
        }
        return id;
    }
    private List<DriveGroups> fill(final List<DriveGroups> list) throws ServiceException {
        // Fills each group in place and returns the same list.
        for (DriveGroups dGroups : list) {
            fill(dGroups);
        }
        return list;
    }

}

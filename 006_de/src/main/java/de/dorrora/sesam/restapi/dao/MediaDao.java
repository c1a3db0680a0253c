/*
 * Serves media records over the REST layer, adding lookups and checks on top of the generic
 * string-keyed base class. Reads fill in the full media type, and writes first pass through
 * validate, which swaps each referenced pool, drive, type and store for the stored record. Filter
 * queries get extra SQL criteria from MediaFilter flags before the base class runs them. Removal
 * and export go through the shared RemoteAccessNew instance, which runs the external archive
 * command; removal also marks the media deprecated in the database first.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.dto.MediaDto;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;
import de.dorrora.sesam.restapi.dao.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaFilter;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;
import de.dorrora.sesam.restapi.mapper.MediaMapper;
import de.dorrora.sesam.restapi.mapper.MediaTypesMapper;
import de.dorrora.sesam.restapi.mapper.MediapoolLocationsMapper;
import de.dorrora.sesam.restapi.mapper.example.MediaExample;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.io.IOException;
import java.net.SocketException;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * DAO Object for Media.<br>
 * Please note, that the media type is connected manually.
 */
@Service("mediaDao")
@RestDao(alias = "media")
public class MediaDao extends GenericStringDao<Media, MediaExample> {

    /**
     * Injected through setMediaMapper rather than on the field, so that the same mapper is also
     * registered with the base class.
     */
    private MediaMapper mediaMapper;

    @Autowired
    private DaoAccessor daos;

    @Autowired
    private HwDrivesMapper hwDrivesMapper;

    @Autowired
    private MediaTypesMapper mediaTypesMapper;

    @Autowired
    private MediapoolLocationsMapper mediapoolLocationsMapper;

    /**
     * Built at construction; setRemoteAccess can replace it, and both remove and runSMArch use
     * whichever instance is set.
     */
    private RemoteAccessNew remoteAccess = new RemoteAccessNew(true);

    @Autowired
    public void setMediaMapper(MediaMapper mediaMapper) {
        this.mediaMapper = mediaMapper;
        // The base class needs the mapper and the example class to build its generic queries, so
        // get, filter and update depend on this call.
        super.setMapper(mediaMapper, MediaExample.class);
    }

    @Override
    public Media get(String id) throws ServiceException {
        final Media entity = super.get(id);
        // A stored media that has a type name gets the full type record from the media types DAO;
        // if that lookup returns null, the type loaded with the media is kept.
        if (entity != null && entity.getType() != null && entity.getType().getName() != null) {
            final MediaTypes type = daos.getMediaTypesDao().get(entity.getType().getName());
            if (type != null) {
                entity.setType(type);
            }
        }
        return entity;
    }

    @Override
    void validate(Media entry) throws ServiceException {
        if (entry.getPool() != null) {
            entry.setPool(daos.getMediaPoolsDao().get(entry.getPool(), "pool"));
        }
        // A drive object without an id is left as it is and not checked.
        if (entry.getDrive() != null && entry.getDrive().getId() != null) {
            final Long driveId = entry.getDrive().getId();
            entry.setDrive(hwDrivesMapper.selectByPrimaryKey(driveId));
            if (entry.getDrive() == null) {
                throw new ObjectNotFoundException("media.drive_num", driveId);
            }
        }
        if (entry.getType() != null && entry.getType().getName() != null) {
            final String typeName = entry.getType().getName();
            entry.setType(mediaTypesMapper.selectByPrimaryKey(typeName));
            if (entry.getType() == null) {
                throw new ObjectNotFoundException("media.type", typeName);
            }
        }
        if (entry.getStore() != null) {
            final String poolLocationName = entry.getStore().getName();
            entry.setStore(daos.getDataStoresDao().get(poolLocationName));
            if (entry.getStore() == null) {
                throw new ObjectNotFoundException("media.store", poolLocationName);
            }
        }
        super.validate(entry);
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        // No example criteria are passed to the count query.
        return mediaMapper.countByExample(null);
    }

    public List<Media> getCurLabelsFromMedia() {
        // The current time is passed, so the result depends on when the method is called.
        return mediaMapper.getCurLabelsFromMedia(new Date());
    }

    @RestMethod(description = "get the media filtered")
    public List<Media> filter(MediaFilter filter) throws ServiceException {
        return super.filter(filter);
    }

    @Override
    protected void postProcessFilterQuery(BaseFilter filter, Example<MediaExample> example, MediaExample criteria) {
        if (filter instanceof MediaFilter) {
            final MediaFilter cfilter = (MediaFilter) filter;
            if (cfilter.getFilterDeprecated() != null && cfilter.getFilterDeprecated()) {
                criteria.addCustomCriterion("locked<>'X'");
            }
            // The formatted day is followed by a percent sign in LIKE, so it matches every
            // sesam_date that starts with that day, whatever the time part.
            if (cfilter.getResultDay() != null) {
                criteria.addCustomCriterion("media.label in (select label from result_lbls where saveset in "
                        + "(select saveset from results where sesam_date like '"
                        + HumanDate.fromDateOnly(cfilter.getResultDay()) + "%'))");
            }
            // The four conditions are combined, so a current medium must have no end-of-media flag
            // "y", no close_tape "y" (NULL counts as open), must not be locked, and must have an
            // eol later than now.
            if (cfilter.getCurrent() != null && cfilter.getCurrent()) {
                criteria.andEomStateNotEqualTo("y");
                criteria.addCustomCriterion("(close_tape!='y' OR close_tape is NULL)");
                criteria.andLockedNotEqualTo(true);
                criteria.andEolGreaterThan(new Date());
            }
            if (Boolean.TRUE.equals(cfilter.getFilterDatastoreMedia())) {
                // Leaves out media whose pool uses a drive group that contains at least one
                // DISK_STORE drive.
                criteria.addCustomCriterion("(media.pool NOT IN "
                        + "(select name FROM media_pools WHERE drive_grp IN (select DISTINCT grp_id FROM hw_drives WHERE drive_type='DISK_STORE')))");
            }
        }
        // The base processing runs after the media-specific criteria have been added to the same
        // criteria object.
        super.postProcessFilterQuery(filter, example, criteria);
    }

    public Boolean resetLoaderAndSlot(Long lader, Long slot) {
        mediaMapper.resetLoaderAndSlot(lader, slot);
        // Returns true whatever the mapper call did.
        return true;
    }

    @Transactional
    @RestMethod(description = "export media from hwloaders")
    public Long runSMArch(MediaDto dto) throws ServiceException {
        ExeInfo exeInfo = null;
        try {
            exeInfo = remoteAccess.executeSMArch(false, dto.getAction(), String.valueOf(dto.getDriveNum()),
                    dto.getMediaPool(), dto.getOption(), null, null, dto.getLabel(), dto.getVolumeType(),
                    dto.getFormat(), dto.getBarCode(), dto.getStoragePoolLocation(), dto.getSaveSet(), "");
        } catch (SocketException e) {
            // A socket failure while starting the command is reported as a saving error, so no
            // exit code is read.
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING, e);
        }
        // Only -99 is treated as a failure (command not found); any other exit code, including
        // other nonzero values, is returned to the caller.
        switch (exeInfo.getExitCode()) {
        case -99:
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED,
                    "command not found");
        default:
            return (long) exeInfo.getExitCode();
        }
    }

    /**
     * Marks the media as deprecated and removes it via executeSMArch.<br>
     * A missing eol counts as expired. Throws an error on
     * <ul>
     * <li>eol&lt;now and media LOCKED (write protected)
     * <li>eol&gt;=now and media UNLOCKED (locked)
     * <li>eol&gt;=now and media LOCKED (locked and write protected)
     * </ul>
     */
    @Override
    @RestMethod(isGet = true, description = "Removing a media")
    public boolean remove(String name) throws ServiceException {
        final Media media = get(name);
        final Date over = media.getEol();
        final MediaLockType locked = media.getLocked();
        // For example, an eol of yesterday or no eol gives true; the check then fails only for
        // LOCKED. An eol of tomorrow fails for both LOCKED and UNLOCKED. Any other lock value
        // passes all three checks.
        final boolean overIsOlder = over == null ? true : over.before(new Date());
        if (overIsOlder && locked == MediaLockType.LOCKED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "media",
                    "write protected");
        } else if (!overIsOlder && locked == MediaLockType.UNLOCKED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "media",
                    "locked");
        } else if (!overIsOlder && locked == MediaLockType.LOCKED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "media",
                    "locked and write protected");
        }
        final HwDrivesFilter filter = new HwDrivesFilter();
        filter.setLabel(media.getName());
        filter.maxResults = 1;
        // Looks up at most one drive that holds this label; its id is passed to the remove
        // command, or null when the media is not in a drive.
        final List<HwDrives> drives = daos.getHwDrivesDao().filter(filter);
        final Long isInDrive = CollectionUtils.isNotEmpty(drives) ? drives.get(0).getId() : null;
        // The media is saved as DEPRECATED before the external remove runs. An IOException from
        // that command is only printed, the method still returns true, and the deprecated state
        // stays.
        media.setLocked(MediaLockType.DEPRECATED);
        super.update(media);

        try {
            remoteAccess.executeSMArch(true, "remove", isInDrive != null ? String.valueOf(isInDrive) : null,
                    media.getPool().getName(), null, null, null, name, null, null, null, null, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setRemoteAccess(RemoteAccessNew remoteAccess) {
        this.remoteAccess = remoteAccess;
    }

    @Override
    public Media update(Media entry) throws ServiceException {
        return super.update(entry);
    }

}

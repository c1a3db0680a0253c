/*
 * Manages media pool records on top of the generic string-keyed DAO, adding validation, lookups by
 * name or id, reference checks and cascading removal. Pools are looked up by name first, and by
 * numeric id only when no name is given, both in find and in get(pool, fieldName). getReferences
 * gathers the media, pool events, task events, restore events and locations tied to a pool. remove
 * uses it to refuse deleting a referenced pool, while forceRemove deletes relations and events
 * before removing the pool itself. Other DAOs are reached through the shared DaoAccessor, and the
 * mapper must be injected through its setter so that the base class receives it too.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolRelations;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.dto.MediapoolReferenceDto;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.dao.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.dao.filter.RestoreEventsFilter;
import de.dorrora.sesam.restapi.dao.filter.TaskEventsFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.MediaMapper;
import de.dorrora.sesam.restapi.mapper.MediaPoolsMapper;
import de.dorrora.sesam.restapi.mapper.example.MediaPoolsExample;
import de.dorrora.sesam.restapi.util.FilterUtil;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "mediaPoolsDao")
@RestDao(alias = "mediaPools")
public class MediaPoolsDao extends GenericStringDao<MediaPools, MediaPoolsExample> {
    private final ContextLogger    log = new ContextLogger(MediaPoolsDao.class, SesamComponent.DATA_ACCESS);

    /**
     * Set only through setMediaPoolsMapper, which also registers it with the generic base, so both
     * use the same mapper.
     */
    private MediaPoolsMapper       mediaPoolsMapper;

    /**
     * Gives access to the other DAOs used here for drive groups, media, events and relations.
     */
    @Autowired
    private DaoAccessor            daos;

    @Autowired
    private MediaMapper            mediaMapper;

    @Autowired
    public void setMediaPoolsMapper(final MediaPoolsMapper mediaPoolsMapper) {
        this.mediaPoolsMapper = mediaPoolsMapper;
        super.setMapper(mediaPoolsMapper, MediaPoolsExample.class);
    }

    @Override
    void validate(MediaPools entry) throws ServiceException {
        if (entry.getDriveGroup() != null) {
            // The id wins over the name when both are set. The looked-up group replaces the one
            // sent, and a missing group raises ObjectNotFoundException naming the id or name.
            if (entry.getDriveGroup().getId() != null) {
                Long driveGroupId = entry.getDriveGroup().getId();
                entry.setDriveGroup(daos.getDriveGroupsDao().get(driveGroupId));
                if (entry.getDriveGroup() == null) {
                    throw new ObjectNotFoundException("media_pool.drive_grp", driveGroupId);
                }
            }
            else if (entry.getDriveGroup().getName() != null) {
                String name = entry.getDriveGroup().getName();
                entry.setDriveGroup(daos.getDriveGroupsDao().getByName(name));
                if (entry.getDriveGroup() == null) {
                    throw new ObjectNotFoundException("media_pool.drive_grp", name);
                }
            }
        }
        if (entry.getMedia() != null) {
            List<Media> media = entry.getMedia();
            // Each listed medium must exist by name; the first unknown name aborts validation.
            for (Media medium : media) {
                String mediumName = medium.getName();
                medium = daos.getMediaDao().get(mediumName);
                if (medium == null) {
                    throw new ObjectNotFoundException("mediaPool.media", mediumName);
                }
            }
        }
        // without media encryption, no key is kept
        if (!Boolean.TRUE.equals(entry.getCryptFlagMedia())) {
            entry.setCryptSavekeyFlagMedia(false);
            entry.setCryptKeyMedia(null);
        }
        // name has to be unique
        MediaPools entity = find(entry);
        if (entity != null && !entity.getId().equals(entry.getId())) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE, "mediaPool.name");
        }
        super.validate(entry);
    }

    @RestMethod(isGet = true, description = "get all media pools in the correct hierarchy")
    public List<MediaPools> getTree() throws ServiceException {
        Example<MediaPoolsExample> example = new Example<>(MediaPoolsExample.class);
        example.createCriteria().getAllCriteria();
        List<MediaPools> root = mediaPoolsMapper.selectByExample(example);
        Set<String> nameSet = new HashSet<>();
        for (MediaPools mp : root) {
            if (nameSet.contains(mp.getName())) {
                continue;
            }
            nameSet.add(mp.getName());
            List<Media> mediaList = mediaMapper.selectMediaByMediaPoolName(mp.getName());
            mp.setMedia(mediaList);
        }
        return root;
    }

    @RestMethod(isGet = true, description = "get the media pools by the hw loader")
    public List<MediaPools> getByLoader(Long loader) throws ServiceException {
        return mediaPoolsMapper.selectByHwLoader(loader);
    }

    /**
     * Derives a pool name. When the task type equals the Citrix Xen Server backup type string, the
     * name is "ds-" plus the drive's data store name. Otherwise it is the given name plus "_pool",
     * e.g. "daily" becomes "daily_pool", and drive is not touched.
     */
    public MediaPools generateMediaPool(String name, HwDrives drive, TaskTypes taskType) {
        String DATA_STORE_PREFIX = "ds-";
        String MEDIA_POOL_POSTFIX = "_pool";
        MediaPools mediaPool = new MediaPools();

        if (BackupType.CITRIX_XEN_SERVER.toString().equals(taskType)) {
            DataStores store = drive.getDataStore();
            String dataStoreName = store.getName();
            String mediaPoolName = DATA_STORE_PREFIX + dataStoreName;
            mediaPool.setName(mediaPoolName);
        }
        else {
            mediaPool.setName(name + MEDIA_POOL_POSTFIX);
        }
        return mediaPool;
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        return mediaPoolsMapper.countByExample(null);
    }

    /**
     * Returns null for a null pool. A non-blank name takes precedence, otherwise the id is used,
     * so a pool with both set is found by name alone.
     */
    public MediaPools find(MediaPools pool) throws ServiceException {
        if (pool == null) {
            return null;
        }
        if (StringUtils.isNotBlank(pool.getName())) {
            return get(pool.getName());
        }
        return mediaPoolsMapper.selectById(pool.getId());
    }

    /**
     * Like find, but throws ObjectNotFoundException instead of returning null, and it does not
     * test for blank names: any non-null name, even an empty one, is looked up by name. The error
     * carries the name, or the id as text; e.g. a pool with only id 7 and a null fieldName reports
     * "7" under "pool".
     */
    public MediaPools get(MediaPools pool, String fieldName) throws ServiceException {
        String poolId = pool.getName();
        if (poolId != null) {
            pool = get(poolId);
        }
        else {
            poolId = String.valueOf(pool.getId());
            pool = mediaPoolsMapper.selectById(pool.getId());
        }

        if (pool == null) {
            throw new ObjectNotFoundException((fieldName == null) ? "pool" : fieldName, poolId);
        }
        return pool;
    }

    @Override
    protected void postProcessFilterQuery(BaseFilter filter, Example<MediaPoolsExample> example, MediaPoolsExample criteria) {
        if (!(filter instanceof MediaPoolsFilter)) {
            return;
        }
        MediaPoolsFilter f = (MediaPoolsFilter) filter;

        if (f.getInactive() != null) {
            if (f.getInactive()) {
                criteria.andInactiveEqualTo(true);
            }
            else {
                // Not inactive means false or unset: the OR group from example.or() adds the
                // inactive IS NULL alternative next to the criteria's inactive = false.
                MediaPoolsExample or = example.or();
                criteria.andInactiveEqualTo(false);
                or.andInactiveIsNull();
            }
        }

        if (StringUtils.isNotBlank(f.getExcludeName())) {
            // The excluded name is passed through FilterUtil.fixWildCard before it is used as a
            // NOT LIKE pattern.
            criteria.andNameNotLike(FilterUtil.fixWildCard(f.getExcludeName()));
        }
    }

    @RestMethod(isGet = true, description = "retrieve the media pools which are still free")
    public List<MediaPools> getDataStoreFree(Boolean excludeSpares) {
        // A null excludeSpares is handled like false.
        if (Boolean.TRUE.equals(excludeSpares)) {
            return mediaPoolsMapper.selectByDataStoreFreeExcludeSpares();
        }
        else {
            return mediaPoolsMapper.selectByDataStoreFree();
        }
    }

    @RestMethod(description = "get the references to a given pool (either id or name must be filled)")
    public MediapoolReferenceDto getReferences(MediaPools pool) throws ServiceException {
        MediapoolReferenceDto reference = new MediapoolReferenceDto();
        pool = find(pool);
        if (pool == null) {
            return null;
        }
        MediaFilter mediaFilter = new MediaFilter();
        mediaFilter.setPool(pool.getName());
        List<Media> media = daos.getMediaDao().filter(mediaFilter);
        reference.setMedia(media);
        MediapoolsEventsFilter mpFilter = new MediapoolsEventsFilter();
        mpFilter.setPool(pool.getName());
        List<MediapoolsEvents> mpEvents = daos.getMediapoolsEventsDao().filter(mpFilter);
        reference.setEvents(mpEvents);
        TaskEventsFilter teFilter = new TaskEventsFilter();
        teFilter.setMediaPool(pool.getName());
        List<TaskEvents> tEvents = daos.getTaskEventsDao().filter(teFilter);
        reference.setTaskEvents(tEvents);
        RestoreEventsFilter reFilter = new RestoreEventsFilter();
        reFilter.setMediaPool(pool.getName());
        List<RestoreEvents> rEvents = daos.getRestoreEventsDao().filter(reFilter);
        reference.setRestoreEvents(rEvents);
        List<MediapoolRelations> rels = daos.getMediapoolRelationsDao().getByMediapool(pool);
        // Locations come from the pool's relations, one per relation, in the order the relations
        // DAO returns them.
        reference.setLocations(new ArrayList<>());
        for (MediapoolRelations rel : rels) {
            reference.getLocations().add(rel.getPoolLocation());
        }

        if (!reference.isReferenced()) {
            return null;
        }
        return reference;
    }

    public Boolean isDataStoreMedia(MediaPools mp) {
        // Fetches the names of all pools that have a disk store and scans them for this pool's
        // name; a pool with a null name yields false.
        List<String> diskPools = mediaPoolsMapper.selectNameFromMediaPoolsWithDiskStore();
        for (String s : diskPools) {
            if (s.equals(mp.getName())) {
                return true;
            }
        }
        return false;
    }

    public List<MediaPools> filter(MediaPoolsFilter filter) throws ServiceException {
        // After the generic filtering, any pool without media gets its media loaded through the
        // media DAO, with the filterDeprecated flag set.
        List<MediaPools> results = super.filter(filter);
        for (MediaPools pool : results) {
            if (pool.getMedia() == null) {
                MediaFilter mediafilter = new MediaFilter();
                mediafilter.setPool(pool.getName());
                mediafilter.setFilterDeprecated(true);
                List<Media> mediaList = daos.getMediaDao().filter(mediafilter);
                for (Media media : mediaList) {
                    // Clears each medium's pool so that the medium does not point back to the pool
                    // that now holds it.
                    media.setPool(null);
                }
                pool.setMedia(mediaList);
            }
        }
        return results;
    }

    public List<MediaPools> getByDrive(Long driveNum) {
        return mediaPoolsMapper.selectByDrive(driveNum);
    }

    public MediaPools getByDriveGroup(Long id) {
        return mediaPoolsMapper.selectByDriveGroup(id);
    }

    @Override
    @Transactional
    public boolean remove(MediaPools pool) throws ServiceException {
        if ((pool.getId() == null && StringUtils.isNotEmpty(pool.getName()))) {
            String name = pool.getName();
            pool = find(pool);
            if (pool == null) {
                throw new ObjectNotFoundException("mediapool", name);
            }
        }
        MediapoolReferenceDto deps = getReferences(pool);
        if (deps != null && deps.isReferenced()) {
            throw new ObjectInUseException(MediaPools.class, pool.getName(), deps.getEntities());
        }
        return forceRemove(pool);
    }

    @RestMethod(isGet = true, description = "Removing a mediapool with dependencies")
    public boolean forceRemove(String name) throws ServiceException {
        MediaPools pool = get(name);
        if (pool == null) {
            return false;
        }
        else {
            return forceRemove(pool);
        }
    }

    @Override
    @Transactional
    @RestMethod(isGet = true, description = "Removing a mediapool")
    public boolean remove(String name) throws ServiceException {
        MediaPools pool = get(name);
        if (pool == null) {
            return false;
        }
        MediapoolReferenceDto deps = getReferences(pool);
        if (deps != null && deps.isReferenced()) {
            throw new ObjectInUseException(MediaPools.class, pool.getName(), deps.getEntities());
        }
        return forceRemove(pool);
    }

    @Override
    public MediaPools create(MediaPools entry) throws ServiceException {
        MediaPools entity = mediaPoolsMapper.selectByPrimaryKey(entry.getName());
        if (entity != null) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY, "MediaPools", entry.getName());
        }
        if (entry.getId() == null) {
            entry.setId(selectMaxId() + 1L);
        }
        return super.create(entry);

    }

    /**
     * Returns 0 when the mapper gives no maximum, as with no pools stored.
     */
    public Long selectMaxId() {
        Long maxId = mediaPoolsMapper.selectMaxPoolId();
        if (maxId == null) {
            return 0L;
        }
        return maxId;
    }

    /**
     * Deletes the pool's relations first, so the following getReferences no longer lists
     * locations. Then it removes the pool's restore events, mediapool events and task events
     * before the pool itself. Media are listed by getReferences but not deleted here. The pool is
     * read again through find, so the base remove gets its stored name.
     */
    public Boolean forceRemove(MediaPools pool) throws ServiceException {
        daos.getMediapoolRelationsDao().removeBy(pool);
        MediapoolReferenceDto ref = getReferences(pool);
        if (ref != null) {
            if (ref.getRestoreEvents() != null) {
                for (RestoreEvents entity : ref.getRestoreEvents()) {
                    daos.getRestoreEventsDao().remove(entity);
                }
            }
            if (ref.getEvents() != null) {
                for (MediapoolsEvents entity : ref.getEvents()) {
                    daos.getMediapoolsEventsDao().remove(entity);
                }
            }
            if (ref.getTaskEvents() != null) {
                for (TaskEvents entity : ref.getTaskEvents()) {
                    daos.getTaskEventsDao().remove(entity);
                }
            }
        }
        super.remove(find(pool).getName());
        return true;
    }

    @Override
    public MediaPools update(MediaPools entry) throws ServiceException {
        // A missing closeOnInit flag is stored as true on update.
        if (entry.getCloseOnInit() == null) {
            entry.setCloseOnInit(true);
        }
        return super.update(entry);
    }
}

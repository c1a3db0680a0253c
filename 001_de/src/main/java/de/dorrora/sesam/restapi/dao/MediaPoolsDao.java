/*
 * Manages rows of the media_pools table in three ways. Persist saves a pool after checking that
 * its drive group and listed media exist. Remove deletes a pool only when no media, media pool
 * events or task events name it. getTree loads all pools with their media lists attached. Removal
 * queries MediaDao, MediapoolsEventsDao and TaskEventsDao through their filters and gathers every
 * hit into one ObjectInUseException, so the caller learns all blocking references at once.
 * generateMediaPool only derives a name for a new, unsaved pool object. The mapper setter must run
 * before inherited methods are used, since it registers the mapper with the base class.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.MediaFilter;
import de.dorrora.sesam.restapi.dao.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.dao.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.exception.ObjectInUseException;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.DriveGroupsMapper;
import de.dorrora.sesam.restapi.mapper.MediaMapper;
import de.dorrora.sesam.restapi.mapper.MediaPoolsMapper;
import de.dorrora.sesam.restapi.mapper.example.MediaPoolsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class to manipulate table 'media_pools'
 *
 * @see de.dorrora.sesam.restapi.mapper.MediaPoolsMapper MediaPoolsMapper
 */
@Service("mediaPoolsDao")
@RestDao(alias = "mediaPools")
public class MediaPoolsDao extends GenericStringDao<MediaPools, MediaPoolsExample> {

    /**
     * Assigned only via setMediaPoolsMapper, which also hands it to the base class for inherited
     * methods such as get.
     */
    private MediaPoolsMapper   mediaPoolsMapper;

    @Autowired
    private DriveGroupsMapper  driveGroupsMapper;

    @Autowired
    private MediaMapper        mediaMapper;

    @Autowired
    private MediaDao           mediaDao;

    @Autowired
    private MediapoolsEventsDao mediapoolsEventsDao;

    @Autowired
    private TaskEventsDao      taskEventsDao;

    @Autowired
    public void setMediaPoolsMapper(MediaPoolsMapper mediaPoolsMapper) {
        this.mediaPoolsMapper = mediaPoolsMapper;
        super.setMapper(mediaPoolsMapper);
    }

    @Override
    @Transactional
    public MediaPools persist(MediaPools mediaPool) throws ServiceException {
        if (mediaPool.getDriveGroup() != null) {
            Long driveGroupId = mediaPool.getDriveGroup().getId();
            // The drive group is replaced by its stored row; a group whose row is missing stops
            // persist, and the exception carries the group id.
            mediaPool.setDriveGroup(driveGroupsMapper.selectByPrimaryKey(driveGroupId));
            if (mediaPool.getDriveGroup() == null) {
                throw new ObjectNotFoundException("media_pool.drive_grp", driveGroupId);
            }
        }
        if (mediaPool.getMedia() != null) {
            List<Media> media = mediaPool.getMedia();
            // Each listed medium is checked for existence by its name, and the first name without
            // a stored row aborts persist before any write.
            for (Media medium : media) {
                String mediumName = medium.getName();
                medium = mediaMapper.selectByPrimaryKey(mediumName);
                if (medium == null) {
                    throw new ObjectNotFoundException("mediaPool.media", mediumName);
                }
            }
        }
        // Upsert keyed on the pool name: an existing name is updated, an unknown one is inserted.
        validate(mediaPool);
        MediaPools entity = mediaPoolsMapper.selectByPrimaryKey(mediaPool.getName());
        if (entity != null) {
            mediaPoolsMapper.updateByPrimaryKey(mediaPool);
        } else {
            mediaPoolsMapper.insert(mediaPool);
        }
        return mediaPool;
    }

    @Override
    @Transactional
    public void remove(MediaPools pool) throws ServiceException {
        // The pool must exist first, so a missing pool yields ObjectNotFoundException instead of a
        // delete that removes nothing.
        if (get(pool.getName()) == null) {
            throw new ObjectNotFoundException("mediapool", pool.getName());
        }
        // One exception collects references from all three checks before anything is decided, so a
        // pool used by both media and task events reports both lists together.
        ObjectInUseException exc = new ObjectInUseException(MediaPools.class, pool.getName());
        MediaFilter mediaFilter = new MediaFilter();
        mediaFilter.setPool(pool.getName());
        List<Media> media = mediaDao.filter(mediaFilter);
        if (media != null && media.size() > 0) {
            exc.addReferenceObject(media);
        }
        MediapoolsEventsFilter mpFilter = new MediapoolsEventsFilter();
        mpFilter.setPool(pool.getName());
        List<MediapoolsEvents> mpEvents = mediapoolsEventsDao.filter(mpFilter);
        if (mpEvents != null && mpEvents.size() > 0) {
            exc.addReferenceObject(mpEvents);
        }
        TaskEventsFilter teFilter = new TaskEventsFilter();
        teFilter.setMediaPool(pool.getName());
        List<TaskEvents> tEvents = taskEventsDao.filter(teFilter);
        if (tEvents != null && tEvents.size() > 0) {
            exc.addReferenceObject(tEvents);
        }

        // The delete runs only when none of the checks found a reference; the method is
        // transactional, so the checks and the delete share one transaction.
        if (exc.hasReferences()) {
            throw exc;
        }
        mediaPoolsMapper.deleteByPrimaryKey(pool.getName());
    }

    @Override
    @Transactional
    public void remove(String poolName) throws ServiceException {
        // Wraps the bare name in a pool object so both removal paths share the existence and
        // reference checks.
        MediaPools pool = new MediaPools();
        pool.setName(poolName);
        remove(pool);
    }
    @RestMethod(isGet = true, description = "get all media pools in the correct hierarchy")
    public List<MediaPools> getTree() throws ServiceException {
        Example<MediaPoolsExample> example = new Example<MediaPoolsExample>(MediaPoolsExample.class);
        example.createCriteria().getAllCriteria();
        List<MediaPools> root = (List<MediaPools>) mediaPoolsMapper.selectByExample(example);
        // Pool names already seen are skipped, so if the result holds the same name twice only the
        // first entry gets its media list loaded; media are attached to the returned list in
        // place.
        Set<String> nameSet = new HashSet<String>();
        for (MediaPools mp : root) {
            if (nameSet.contains(mp.getName())) {
                continue;
            } else {
                nameSet.add(mp.getName());
                List<Media> mediaList = mediaMapper.selectMediaByMediaPoolName(mp.getName());
                mp.setMedia(mediaList);
            }
        }
        return root;
    }

    @Transactional
    public MediaPools generateMediaPool(String name, HwDrives drive, TaskTypes taskType) {
        // Builds an unsaved pool with only its name set. For the one task type named below, the
        // name is the prefix plus the drive's data store name, e.g. store "st1" gives "ds-st1".
        // Otherwise the suffix is appended, e.g. "srv1" gives "srv1_pool". The drive and its data
        // store are read only on the first path.
        String DATA_STORE_PREFIX = "ds-";
        String MEDIA_POOL_POSTFIX = "_pool";
        MediaPools mediaPool = new MediaPools();
        if (taskType != null && "Citrix XenServer".equals(taskType.getName())) {
            DataStores store = drive.getDataStore();
            String dataStoreName = store.getName();
            String mediaPoolName = DATA_STORE_PREFIX + dataStoreName;
            mediaPool.setName(mediaPoolName);
        } else {
            mediaPool.setName(name + MEDIA_POOL_POSTFIX);
        }
        return mediaPool;
    }

    /**
     * count the currently available entities
     */
    @RestMethod(description = "count the currently available entities")
    public int count() {
        // Passes a null example, so no criteria narrow the count.
        return mediaPoolsMapper.countByExample(null);
    }

    public Long selectMaxId() {
        // Returns the result of the mapper's maximum pool id query as it is.
        return mediaPoolsMapper.selectMaxPoolId();
    }
}
